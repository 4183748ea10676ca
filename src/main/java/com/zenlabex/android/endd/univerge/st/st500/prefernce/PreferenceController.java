/*
 * Base for preference controllers bound to a PreferenceHost. It resolves preference keys from
 * string resources, looks up preferences by those keys, turns a false result into a
 * RemoteException, and posts the connection-error dialog to the main looper.
 */
package com.zenlabex.android.endd.univerge.st.st500.prefernce;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.preference.Preference;

import app.settings.profile.PreferenceHost;
import app.contact.PreferenceViewUtils;

public abstract class PreferenceController {

    protected PreferenceHost helper;
    private Handler handler = new Handler(Looper.getMainLooper());

    public PreferenceController(PreferenceHost helper) {
        this.helper = helper;
    }

    /**
     * Lets callers treat a false service result like a failed remote call, so both go through a
     * single catch path.
     */
    protected void checkResult(boolean result)
            throws RemoteException {
        if (!result)
            throw new RemoteException();
    }

    public Preference findPreference(int resid) {
        String s = getPreferenceKey(resid);
        if (s != null)
            return helper.findPreference(s);
        else
            return null;
    }

    public String getPreferenceKey(int resid) {
        return helper.getString(resid);
    }

    protected void refreshScreen() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                PreferenceViewUtils.showConnectError(helper.getContext());
            }
        });
    }
}

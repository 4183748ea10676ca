/*
 * Lifecycle contract that a preference activity forwards its callbacks to. Each subclass works
 * through a PreferenceHost built around the given activity and reads string resources, such as
 * preference keys, through it. onServiceConnected hands in the controller that subclasses use for
 * later service calls.
 */
package com.zenlabex.android.endd.univerge.st.st500.prefernce;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.MenuItem;

import app.settings.profile.PreferenceHost;

import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TelephoneState;

public abstract class PreferenceHandler {

    public boolean dirty = false;
    protected PreferenceHost helper;
    public int stateCode;

    public PreferenceHandler(PreferenceActivity parent) {
        helper = new PreferenceHost(parent);
    }

    /**
     * Resolves a resource id through the host; subclasses use it to turn key resources into
     * preference keys for lookups.
     */
    protected String getString2(int resId) {
        return helper.getString(resId);
    }

    public abstract void onCreate(Bundle savedInstanceState);

    public abstract boolean onCreateOptionsMenu(Menu menu);

    public abstract void onCreateDialog(int id);

    public abstract boolean onOptionsItemSelected(int id, MenuItem item);

    public abstract void onActivityResult(int request, int result, Intent data);

    public abstract void onResume();

    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public abstract void onTelephoneStateChanged(TelephoneState state);

    public abstract void onServiceConnected(IMainController controller);

    public abstract void onServiceDisconnected();
}

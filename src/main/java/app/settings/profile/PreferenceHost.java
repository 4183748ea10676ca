/*
 * Wraps one PreferenceActivity and forwards every call straight to it, so a settings handler can
 * load preference XML, swap the preference screen, look up preferences and strings, and launch
 * activities without holding the activity type itself. No state is kept here beyond the activity,
 * so a result from startActivityForResult still arrives in that activity's onActivityResult and
 * never passes through this object.
 */
package app.settings.profile;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

/**
 * What a settings screen's handler reaches of the PreferenceActivity that shows it: its
 * preferences, resources and activity starts (results come back through the activity).
 */
public class PreferenceHost {

    /**
     * Set once in the constructor; every method below forwards to this same activity.
     */
    private final PreferenceActivity activity;

    public PreferenceHost(PreferenceActivity activity) {
        this.activity = activity;
    }

    public PreferenceActivity getActivity() {
        return activity;
    }

    /**
     * Returns the activity itself as the Context, so anything created from it is bound to that
     * activity's lifetime.
     */
    public Context getContext() {
        return activity;
    }

    public String getString(int resId) {
        return activity.getString(resId);
    }

    public Preference findPreference(CharSequence key) {
        return activity.findPreference(key);
    }

    /**
     * Adds the inflated preferences to the activity's current screen, so the order of calls
     * decides what the screen ends up holding.
     */
    public void addPreferencesFromResource(int preferencesResId) {
        activity.addPreferencesFromResource(preferencesResId);
    }

    public void setPreferenceScreen(PreferenceScreen screen) {
        activity.setPreferenceScreen(screen);
    }

    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}

/*
 * Screen whose constructor gives BaseActivity a SettingsFragment, built with this activity, as its
 * content fragment.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import app.settings.profile.BaseActivity;

import com.zenlabex.android.endd.univerge.st.st500.prefernce.SettingsFragment;

public class SettingsActivity extends BaseActivity {
    public SettingsActivity() {
        contentFragment = new SettingsFragment(this);
    }
}

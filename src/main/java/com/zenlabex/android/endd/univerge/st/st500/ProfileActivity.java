package com.zenlabex.android.endd.univerge.st.st500;

import app.settings.profile.BaseActivity;
import app.settings.profile.ProfilePreferenceFragment;

public class ProfileActivity extends BaseActivity {
    /**
     * Sets the fragment the base activity shows.
     */
    public ProfileActivity() {
        contentFragment = new ProfilePreferenceFragment(this);
    }
}

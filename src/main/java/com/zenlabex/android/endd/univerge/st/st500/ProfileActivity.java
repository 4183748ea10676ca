package com.zenlabex.android.endd.univerge.st.st500;

import android.os.Bundle;

import app.settings.profile.BaseActivity;
import app.settings.profile.ProfilePreferenceFragment;

public class ProfileActivity extends BaseActivity {
    /**
     * Sets the fragment the base activity shows.
     */
    public ProfileActivity() {
        contentFragment = new ProfilePreferenceFragment(this);
    }

    /**
     * The profile to edit comes from ProfileListActivity; the fragment reads it as stateCode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        contentFragment.stateCode = getIntent().getIntExtra("PROFILE_ID", 0);
        super.onCreate(savedInstanceState);
    }
}

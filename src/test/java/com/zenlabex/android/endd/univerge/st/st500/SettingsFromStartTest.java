package com.zenlabex.android.endd.univerge.st.st500;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Settings reached from the app's start rather than from the settings screens: the advanced mode
 * the dialpad's hidden code enters, and a profile imported from a QR code at the activation key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowRealTabHost.class, ShadowRealTabHost.ShadowRealTabSpec.class})
public class SettingsFromStartTest {

    private AppRunner runner;

    @After
    public void tearDown() {
        runner.stop();
    }

    private ProfileActivity openProfile(int profileId) throws Exception {
        runner.start(new Intent(runner.app, ProfileActivity.class).putExtra("PROFILE_ID", profileId)).run(1000);
        return (ProfileActivity) runner.current;
    }

    @Test
    public void theDialpadCodeEntersTheAdvancedModeWhichShowsAProfilesAdvancedSettings() throws Exception {
        runner = new AppRunner().toActivation();
        int office = runner.profile("Office", "2001");
        runner.behindLicence("sip");
        MainActivity main = (MainActivity) runner.current;
        String advanced = runner.app.getString(R.string.key_advanced_settings);
        assertNull(openProfile(office).findPreference(advanced));

        runner.current = main;
        runner.tab("dial");
        ((EditText) main.findViewById(R.id.dial_edittext)).setText("**#*6722#1");
        main.findViewById(R.id.short_cuts).performLongClick();

        assertTrue(GuiPreferenceHelper.getAdvancedSettingMode(runner.app));
        assertNotNull(openProfile(office).findPreference(advanced));
    }
}

/*
 * Runs the whole app through AppRunner from the splash screen up to activation, with a working tab
 * host shadow. It checks two ways settings change from outside the settings screens: a dialpad
 * code, and a QR scan at the activation key. Each test builds its own runner, and tearDown stops
 * it.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ProfileListInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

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
        // Starts the profile screen for the given id, runs the runner for 1000, and then takes
        // whatever activity is current as the profile screen.
        runner.start(new Intent(runner.app, ProfileActivity.class).putExtra("PROFILE_ID", profileId)).run(1000);
        return (ProfileActivity) runner.current;
    }

    @Test
    public void theDialpadCodeEntersTheAdvancedModeWhichShowsAProfilesAdvancedSettings() throws Exception {
        // The runner is brought to activation first; only then are a profile and a sip licence
        // added.
        runner = new AppRunner().toActivation();
        int office = runner.profile("Office", "2001");
        runner.behindLicence("sip");
        MainActivity main = (MainActivity) runner.current;
        String advanced = runner.app.getString(R.string.key_advanced_settings);
        // Before the code is entered, the profile screen has no advanced-settings preference.
        assertNull(openProfile(office).findPreference(advanced));

        // openProfile made the profile screen current, so the main screen is put back before it is
        // switched to the dial tab.
        runner.current = main;
        runner.tab("dial");
        ((EditText) main.findViewById(R.id.dial_edittext)).setText("**#*6722#1");
        // The text in the dial field takes effect on a long press of the short-cuts view, after
        // which GuiPreferenceHelper reports the advanced-setting mode as on.
        main.findViewById(R.id.short_cuts).performLongClick();

        assertTrue(GuiPreferenceHelper.getAdvancedSettingMode(runner.app));
        assertNotNull(openProfile(office).findPreference(advanced));
    }

    @Test
    public void aProfileScannedFromAQrCodeAtTheActivationKeyIsImported() throws Exception {
        runner = new AppRunner().toActivation();
        SplashActivity splash = (SplashActivity) runner.current;
        AppRunner.dialogShowing(runner.app.getString(R.string.activation_key)).findViewById(R.id.icon_qr_area).performClick();
        // step lets the click's work run, after which the splash screen has started the QR capture
        // screen for a result.
        runner.step();

        ShadowActivity.IntentForResult scan = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(QrCaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(10, scan.requestCode);
        // The scanner hands back what the QR code holds, as zxing's capture screen does.
        String xml = "<config><profile><item name=\"ProfileName\">Scanned</item></profile></config>";
        shadowOf(splash).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", xml).putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
        // Gives the import time to finish before the stored profiles are read from the hub.
        runner.run(1000);

        boolean stored = false;
        for (ProfileListInfo profile : runner.hub().getProfiles()) {
            // Any profile named Scanned counts, wherever it is in the list.
            stored |= "Scanned".equals(profile.profileName);
        }
        assertTrue(stored);
    }
}

package com.zenlabex.android.endd.univerge.st.st500;

import static com.zenlabex.android.endd.univerge.st.st500.SettingsScreens.choose;
import static com.zenlabex.android.endd.univerge.st.st500.SettingsScreens.enter;
import static com.zenlabex.android.endd.univerge.st.st500.SettingsScreens.find;
import static com.zenlabex.android.endd.univerge.st.st500.SettingsScreens.open;
import static com.zenlabex.android.endd.univerge.st.st500.SettingsScreens.shows;
import static com.zenlabex.android.endd.univerge.st.st500.SettingsScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.DialogPreference;
import android.preference.ListPreference;
import android.widget.EditText;

import com.zenlabex.android.endd.univerge.st.orca.service.main.LicenceForTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

/** The common settings: a setting of each kind stored through the service, and the screens they open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SettingsActivityTest {

    private SettingsScreens screens;

    @Before
    public void setUp() throws Exception {
        screens = new SettingsScreens();
    }

    @Test
    public void aCheckBoxIsStoredAndShownAgain() throws Exception {
        SettingsActivity settings = open(SettingsActivity.class, null);
        CheckBoxPreference autoStart = (CheckBoxPreference) find(settings, R.string.key_autostart);
        boolean before = screens.controller.isPrimary();
        assertEquals(before, autoStart.isChecked());

        tap(settings, autoStart);

        assertEquals(!before, screens.controller.isPrimary());
        SettingsActivity again = open(SettingsActivity.class, null);
        assertEquals(!before, ((CheckBoxPreference) find(again, R.string.key_autostart)).isChecked());
    }

    @Test
    public void aListChoiceIsStored() throws Exception {
        SettingsActivity settings = open(SettingsActivity.class, null);
        ListPreference logLevel = (ListPreference) find(settings, R.string.key_log_level);

        tap(settings, logLevel);
        choose((AlertDialog) logLevel.getDialog(), 1);

        assertEquals(1, screens.controller.getListenerInfo().level);
        assertEquals("1", logLevel.getValue());
    }

    @Test
    public void aTextInputOutsideItsRangeIsRefusedAndOneInsideIsStored() throws Exception {
        SettingsActivity settings = open(SettingsActivity.class, null);
        DialogPreference zipSize = (DialogPreference) find(settings, R.string.key_log_zip_size);
        int before = screens.controller.getListenerInfo().batchSize;

        enter(settings, zipSize, R.id.preference_edittext, "5");
        assertEquals(before, screens.controller.getListenerInfo().batchSize);
        assertTrue(shows(ShadowAlertDialog.getLatestAlertDialog(), settings.getString(R.string.input_logZipSize_invalid_param)));

        enter(settings, zipSize, R.id.preference_edittext, "500");
        assertEquals(before, screens.controller.getListenerInfo().batchSize);

        enter(settings, zipSize, R.id.preference_edittext, "30");
        assertEquals(30, screens.controller.getListenerInfo().batchSize);
    }

    @Test
    public void aPortRangeIsCheckedThenStored() throws Exception {
        LicenceForTests.put(screens.service, "sip", 1);
        SettingsActivity settings = open(SettingsActivity.class, null);
        DialogPreference sipPorts = (DialogPreference) find(settings, R.string.key_sip_port);
        int first = screens.controller.getHandler().primaryPort.first;

        enter(settings, sipPorts, 0, "5070", "5060");
        assertEquals(first, screens.controller.getHandler().primaryPort.first);
        enter(settings, sipPorts, 0, "1000", "2000");
        assertEquals(first, screens.controller.getHandler().primaryPort.first);

        enter(settings, sipPorts, 0, "5062", "5080");
        assertEquals(5062, screens.controller.getHandler().primaryPort.first);
        assertEquals(5080, screens.controller.getHandler().primaryPort.second);
    }

    @Test
    public void aWrongActivationKeyIsRefused() throws Exception {
        String key = screens.controller.getDelegate().activationKey;
        SettingsActivity settings = open(SettingsActivity.class, null);

        tap(settings, find(settings, R.string.menu_activationkey));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edittext)).setText("0123456789abcdef");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SettingsScreens.idle();

        assertFalse(settings.isFinishing());
        assertEquals(key, screens.controller.getDelegate().activationKey);
    }

    @Test
    public void theAboutEntryTappedFiveTimesOpensTheSystemInformation() throws Exception {
        SettingsActivity settings = open(SettingsActivity.class, null);
        for (int i = 0; i < 5; i++) {
            tap(settings, find(settings, R.string.key_about));
        }

        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(SystemInfoActivity.class.getName(), next.getComponent().getClassName());
        SystemInfoActivity info = open(SystemInfoActivity.class, next);
        assertNotNull(info.findViewById(R.id.systeminfo_value));
    }

    @Test
    public void theLicenceOssAndPrivacyTextsOpenForReading() throws Exception {
        SettingsActivity settings = open(SettingsActivity.class, null);
        for (int key : new int[] {R.string.menu_eula, R.string.key_menu_oss, R.string.menu_privacy_policy}) {
            tap(settings, find(settings, key));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            SettingsScreens.idle();
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void theEmergencyNumbersOpenOnceThePhoneAppIsUsedForEmergencyCalls() throws Exception {
        SettingsActivity settings = open(SettingsActivity.class, null);
        CheckBoxPreference usePhoneApp = (CheckBoxPreference) find(settings, R.string.key_emergency_setting_use_phone_app);
        if (usePhoneApp.isChecked()) {
            tap(settings, usePhoneApp);
        }

        tap(settings, usePhoneApp);
        assertEquals(1, screens.controller.getRegistration().count);
        tap(settings, find(settings, R.string.key_emergency_call_list));

        assertEquals(EmergencyCallSettingActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLogExportAsksForTheFolderToExportTo() throws Exception {
        SettingsActivity settings = open(SettingsActivity.class, null);
        tap(settings, find(settings, R.string.key_log_file_export));

        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        assertEquals(4, picker.requestCode);
    }

    @Test
    public void withoutTheOverlayPermissionTheDefaultProximityTypeAsksForIt() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        SettingsActivity settings = open(SettingsActivity.class, null);

        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shows(ask, settings.getString(R.string.proximity_type_request_overlay)));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SettingsScreens.idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult toSettings = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, toSettings.intent.getAction());
        assertEquals(5010, toSettings.requestCode);
    }
}

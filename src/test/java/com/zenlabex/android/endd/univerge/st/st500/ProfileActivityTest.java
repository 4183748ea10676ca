/*
 * Opens ProfileActivity for the single profile added in setUp, changes its preferences through the
 * SettingsScreens helpers, and reads each stored value back from the controller by profile id.
 * setUp grants the "sip" and "im" licence items before the profile is added. Tests that need video
 * settings grant "video" before the screen is opened. The assertions pin how each UI value maps to
 * the stored one, including seek bar positions that are stored as different numbers. tearDown
 * stops the helper after every test.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import static com.zenlabex.android.endd.univerge.st.st500.SettingsScreens.choose;
import static com.zenlabex.android.endd.univerge.st.st500.SettingsScreens.enter;
import static com.zenlabex.android.endd.univerge.st.st500.SettingsScreens.find;
import static com.zenlabex.android.endd.univerge.st.st500.SettingsScreens.idle;
import static com.zenlabex.android.endd.univerge.st.st500.SettingsScreens.open;
import static com.zenlabex.android.endd.univerge.st.st500.SettingsScreens.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.preference.DialogPreference;
import android.preference.ListPreference;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.zenlabex.android.endd.univerge.st.orca.service.main.LicenceForTests;
import com.zenlabex.android.endd.univerge.st.orca.service.main.SettingKey;
import com.zenlabex.android.endd.univerge.st.orca.service.main.CallSettings2;

import app.contact.CallUiUtils;

import com.zenlabex.android.endd.univerge.st.st500.prefernce.OrderPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** One profile edited from its screen: user, server, volume, ringtone, codecs, camera and video quality. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    /**
     * Holds the service and controller that the tests set up and read back from.
     */
    private SettingsScreens screens;
    /**
     * The id returned by addProfile; it is passed to the screen as PROFILE_ID and used for every
     * read-back.
     */
    private int profileId;

    @Before
    public void setUp() throws Exception {
        screens = new SettingsScreens();
        LicenceForTests.put(screens.service, "sip", 1);
        LicenceForTests.put(screens.service, "im", 1);
        profileId = screens.controller.addProfile(0, "Edited");
    }

    @After
    public void tearDown() {
        screens.stop();
    }

    private ProfileActivity openProfile() {
        // The screen finds its profile only through the PROFILE_ID extra.
        return open(ProfileActivity.class, new Intent().putExtra("PROFILE_ID", profileId));
    }

    @Test
    public void userServerVolumeAndRingtoneAreStoredForTheProfile() throws Exception {
        ProfileActivity profile = openProfile();
        // A new profile has no dial plan: its plan list offers only "none".
        assertEquals(1, ((ListPreference) find(profile, R.string.key_using_plan)).getEntries().length);

        enter(profile, (DialogPreference) find(profile, R.string.key_user_id), R.id.preference_edittext, "2001");
        // Read back right after the dialog is confirmed, so the value is stored at that point, not
        // when the screen is left.
        assertEquals("2001", screens.controller.getUser(profileId).userId);

        ListPreference serverType = (ListPreference) find(profile, R.string.key_sv_type_1);
        tap(profile, serverType);
        choose((AlertDialog) serverType.getDialog(), 1);
        // authType stores the entry value of the chosen row parsed as an int, not the row's index.
        assertEquals(Integer.parseInt(serverType.getEntryValues()[1].toString()),
                screens.controller.getSvInfo(profileId).authType);

        // getView builds the preference's row, seek bars included, detached from the screen; the
        // test works on that view.
        View volume = find(profile, R.string.key_volume_default).getView(null, new ListView(profile));
        SeekBar speaker = (SeekBar) volume.findViewById(R.id.preference_volume_speaker);
        speaker.setProgress(30);
        // setProgress does not call onStopTrackingTouch, so the test calls it itself, and that
        // call is what stores the value.
        shadowOf(speaker).getOnSeekBarChangeListener().onStopTrackingTouch(speaker);
        // Speaker bar position 30 is stored as 10; this assertion pins that mapping.
        assertEquals(10, screens.controller.getVolumeInfo(profileId).speakerNormal);

        tap(profile, find(profile, R.string.key_extension_ringtone));
        // The ringtone chooser is started for a result, so the test plays both sides: it opens the
        // chooser with the same intent, picks the first tone, confirms, and hands the result back.
        ShadowActivity.IntentForResult toChoice = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(ChoiceRingtoneActivity.class.getName(), toChoice.intent.getComponent().getClassName());
        ChoiceRingtoneActivity choice = open(ChoiceRingtoneActivity.class, toChoice.intent);
        ListView tones = (ListView) choice.findViewById(R.id.choicelist_listview);
        tones.performItemClick(null, 0, 0);
        choice.findViewById(R.id.choicelist_button).performClick();
        Intent picked = shadowOf(choice).getResultIntent();
        // Delivers the chooser's result code and intent to the profile screen, as a real return
        // from the chooser would.
        shadowOf(profile).receiveResult(toChoice.intent, shadowOf(choice).getResultCode(), picked);
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(choice).getResultCode());
        // The stored title is the picked name after stripDefaultRingtone, kept as ringtone 1 of
        // the profile.
        assertEquals(CallUiUtils.stripDefaultRingtone(profile, picked.getStringExtra("EXTRA_SELECT_NAME")),
                screens.controller.getRingtone(profileId, 1).ringtoneTitle);
    }

    @Test
    public void audioCodecOrderCameraAndVideoQualitySeekBarAreStoredForTheProfile() throws Exception {
        LicenceForTests.put(screens.service, "video", 1);
        ProfileActivity profile = openProfile();

        OrderPreference codecs = (OrderPreference) find(profile, R.string.key_wifi_audio_codec);
        tap(profile, codecs);
        ListView rows = (ListView) codecs.getDialog().findViewById(R.id.preference_list);
        // Both codec ids are read before any click, so they can be compared with the stored order
        // afterwards.
        int second = ((OrderPreference.CodecItem) rows.getItemAtPosition(1)).codecId;
        int first = ((OrderPreference.CodecItem) rows.getItemAtPosition(0)).codecId;
        // Tapping row 1 and then row 0 makes the stored order second, first, as the assertion
        // below shows.
        rows.performItemClick(null, 1, 1);
        rows.performItemClick(null, 0, 0);
        ((AlertDialog) codecs.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertArrayEquals(new int[] {second, first}, screens.controller.getQuality(profileId).intArray1);

        ListPreference camera = (ListPreference) find(profile, R.string.key_use_device_video);
        tap(profile, camera);
        choose((AlertDialog) camera.getDialog(), 1);
        // Row 1 of the camera list is stored as deviceType 1.
        assertEquals(1, screens.controller.getDefaultDevice(profileId).deviceType);

        View quality = find(profile, R.string.key_video_encode_setting_resolution).getView(null, new ListView(profile));
        SeekBar bar = (SeekBar) quality.findViewById(R.id.preference_video_manual_title_quality_seek);
        bar.setProgress(2);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        idle();
        // Quality bar position 2 is stored as frameMode 3.
        assertEquals(3, screens.controller.getQuality(profileId).frameMode);
    }

    @Test
    public void theVideoStopCheckBoxesShowAndStoreTheItemsTheEngineReads() throws Exception {
        LicenceForTests.put(screens.service, "video", 1);
        // The video settings are written before the screen opens, so its check boxes start from
        // them.
        CallSettings2 video = screens.controller.getVideoCallSettings(profileId);
        video.offset = 0;
        video.repeat = 1;
        video.scale = 0;
        screens.controller.setVideoCallSettings(profileId, video);
        ProfileActivity profile = openProfile();

        android.preference.CheckBoxPreference speaker = (android.preference.CheckBoxPreference)
                find(profile, R.string.key_video_call_setting_audio_device_when_stopping);
        // With repeat 1 and offset 0, the speaker box shows checked and the picture box unchecked.
        assertTrue(speaker.isChecked());
        assertFalse(((android.preference.CheckBoxPreference)
                find(profile, R.string.key_video_call_setting_picture_when_stopping)).isChecked());
        tap(profile, speaker);
        // Unchecking the speaker box stores repeat 0 and leaves offset at 0.
        assertEquals(0, screens.controller.getVideoCallSettings(profileId).repeat);
        assertEquals(0, screens.controller.getVideoCallSettings(profileId).offset);
    }

    @Test
    public void anItemTheLicenceMasksIsDisabledOnTheProfileScreen() throws Exception {
        // The licence marks the item not editable for this profile, as the item table holds it.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getFileStreamPath("OrcaDB").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("UPDATE profile_item SET editable = 0 WHERE profile_id = ? AND item_id = ?",
                new Object[] {profileId, SettingKey._PBXType01.getCode()});
        db.close();

        ProfileActivity profile = openProfile();
        assertFalse(find(profile, R.string.key_sv_type_1).isEnabled());
        // Only the masked item is disabled; the user id stays editable.
        assertTrue(find(profile, R.string.key_user_id).isEnabled());
    }
}

/*
 * Drives the settings screens under Robolectric against a MainController service that
 * SettingsScreens creates, initializes and binds before each test, and destroys after it. Each
 * test opens a screen with open and works a preference through tap, enter or choose. It then reads
 * the stored value back through the controller binder, or it inspects the dialogs, toasts and
 * started intents. The log-export tests share PickedFolder's static folder. Each of them sets that
 * folder before exportLogsIntoThePickedFolder registers the provider and answers the folder picker
 * with a tree URI pointing at it.
 */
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

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.preference.CheckBoxPreference;
import android.preference.DialogPreference;
import android.preference.ListPreference;
import android.provider.DocumentsContract;
import android.provider.DocumentsProvider;
import android.widget.EditText;

import com.zenlabex.android.endd.univerge.st.orca.service.main.LicenceForTests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import net.lingala.zip4j.ZipFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/** The common settings: a setting of each kind stored through the service, and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Built anew in setUp and stopped in tearDown, so each test talks to its own service instance
     * and its own controller binder.
     */
    private SettingsScreens screens;

    @Before
    public void setUp() throws Exception {
        screens = new SettingsScreens();
    }

    @After
    public void tearDown() {
        // Destroying the service here lets the next test's SettingsScreens create and initialize a
        // new one instead of binding a leftover instance.
        screens.stop();
    }

    @Test
    public void theSettingsOpenFromTheMainMenu() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        // The click only records the started activity in the shadow and launches nothing. The test
        // therefore opens SettingsActivity itself with the recorded intent.
        shadowOf(main).clickMenuItem(R.id.menu_settings);

        org.robolectric.shadows.ShadowActivity.IntentForResult toSettings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), toSettings.intent.getComponent().getClassName());
        assertEquals(1000, toSettings.requestCode);
        SettingsActivity settings = open(SettingsActivity.class, toSettings.intent);
        assertNotNull(find(settings, R.string.key_autostart));
    }

    @Test
    public void aCheckBoxIsStoredAndShownAgain() throws Exception {
        SettingsActivity settings = open(SettingsActivity.class, null);
        CheckBoxPreference autoStart = (CheckBoxPreference) find(settings, R.string.key_autostart);
        // The starting value is read rather than assumed, so the test holds whatever the service's
        // default is; one tap must flip it.
        boolean before = screens.controller.isAutoStart();
        assertEquals(before, autoStart.isChecked());

        tap(settings, autoStart);

        assertEquals(!before, screens.controller.isAutoStart());
        // A second, separately built screen shows that the checkbox is filled from the stored
        // value and not from the first screen's state.
        SettingsActivity again = open(SettingsActivity.class, null);
        assertEquals(!before, ((CheckBoxPreference) find(again, R.string.key_autostart)).isChecked());
    }

    @Test
    public void aListChoiceIsStored() throws Exception {
        SettingsActivity settings = open(SettingsActivity.class, null);
        ListPreference logLevel = (ListPreference) find(settings, R.string.key_log_level);

        tap(settings, logLevel);
        // Position 1 of the list dialog is stored by the service as the integer level 1, while the
        // preference keeps it as the string "1".
        choose((AlertDialog) logLevel.getDialog(), 1);

        assertEquals(1, screens.controller.getAdvancedSettings().level);
        assertEquals("1", logLevel.getValue());
    }

    @Test
    public void aTextInputOutsideItsRangeIsRefusedAndOneInsideIsStored() throws Exception {
        SettingsActivity settings = open(SettingsActivity.class, null);
        DialogPreference zipSize = (DialogPreference) find(settings, R.string.key_log_zip_size);
        int before = screens.controller.getAdvancedSettings().batchSize;

        // A single field id makes enter fill only that field. "5" is refused: the stored batch
        // size stays as it was and an alert with the invalid-parameter text appears.
        enter(settings, zipSize, R.id.preference_edittext, "5");
        assertEquals(before, screens.controller.getAdvancedSettings().batchSize);
        assertTrue(shows(ShadowAlertDialog.getLatestAlertDialog(), settings.getString(R.string.input_logZipSize_invalid_param)));

        // "500" is refused as well, so both a value below and a value above the accepted range are
        // tried; only "30" below changes the stored size.
        enter(settings, zipSize, R.id.preference_edittext, "500");
        assertEquals(before, screens.controller.getAdvancedSettings().batchSize);

        enter(settings, zipSize, R.id.preference_edittext, "30");
        assertEquals(30, screens.controller.getAdvancedSettings().batchSize);
    }

    @Test
    public void aPortRangeIsCheckedThenStored() throws Exception {
        // The sip licence is put into the service before the screen is built, and the port
        // preference is looked up on that screen afterwards.
        LicenceForTests.put(screens.service, "sip", 1);
        SettingsActivity settings = open(SettingsActivity.class, null);
        DialogPreference sipPorts = (DialogPreference) find(settings, R.string.key_sip_port);
        int first = screens.controller.getServicePorts().primaryPort.first;

        // Field id 0 makes enter fill the from field and then the to field. A start above its end
        // (5070 to 5060) is refused, and so is 1000 to 2000; the first port is unchanged after
        // both.
        enter(settings, sipPorts, 0, "5070", "5060");
        assertEquals(first, screens.controller.getServicePorts().primaryPort.first);
        enter(settings, sipPorts, 0, "1000", "2000");
        assertEquals(first, screens.controller.getServicePorts().primaryPort.first);

        // 5062 to 5080 is accepted, and its two ends are stored as the pair's first and second.
        enter(settings, sipPorts, 0, "5062", "5080");
        assertEquals(5062, screens.controller.getServicePorts().primaryPort.first);
        assertEquals(5080, screens.controller.getServicePorts().primaryPort.second);
    }

    @Test
    public void aWrongActivationKeyIsRefused() throws Exception {
        // The key is read before the screen opens, so it can be compared once the entry has been
        // refused.
        String key = screens.controller.getDelegate().activationKey;
        SettingsActivity settings = open(SettingsActivity.class, null);

        tap(settings, find(settings, R.string.menu_activationkey));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edittext)).setText("0123456789abcdef");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click's posted work runs only when the main looper is idled; without this, the
        // checks below would see the state before the dialog was handled.
        SettingsScreens.idle();

        // A refused key leaves the settings screen open and the stored key untouched.
        assertFalse(settings.isFinishing());
        assertEquals(key, screens.controller.getDelegate().activationKey);
    }

    @Test
    public void theAboutEntryTappedFiveTimesOpensTheSystemInformation() throws Exception {
        SettingsActivity settings = open(SettingsActivity.class, null);
        // The started intent is checked only after all five taps; the test does not check whether
        // fewer taps would start it.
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
        // Each of the three entries is checked in turn: its dialog must be showing, and must close
        // once its positive button is pressed and the looper idled.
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
        // The checkbox is first brought to unchecked, whatever its default, so the next tap always
        // turns it on.
        if (usePhoneApp.isChecked()) {
            tap(settings, usePhoneApp);
        }

        tap(settings, usePhoneApp);
        // Turning it on leaves the service's emergency settings with a count of 1.
        assertEquals(1, screens.controller.getEmergencySettings().count);
        tap(settings, find(settings, R.string.key_emergency_call_list));

        assertEquals(EmergencyCallSettingActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /** A folder as the system's folder picker hands it out: a document tree another app serves. */
    public static class PickedFolder extends DocumentsProvider {
        /**
         * Static because Robolectric builds the provider instance itself. Each export test sets
         * this before exporting, and every method below resolves document ids against it.
         */
        static File folder;

        @Override
        public boolean onCreate() {
            // Nothing to prepare: the only state is the static folder.
            return true;
        }

        @Override
        public String createDocument(String parentId, String mimeType, String name) throws FileNotFoundException {
            // Document ids are plain file names inside folder. createNewFile's IOException, for
            // example when folder does not exist, becomes the FileNotFoundException that the
            // DocumentsProvider signature allows.
            try {
                new File(folder, name).createNewFile();
            } catch (IOException e) {
                throw new FileNotFoundException(name);
            }
            // The name is returned as the new id, which openDocument later resolves against the
            // same folder.
            return name;
        }

        @Override
        public boolean isChildDocument(String parentId, String id) {
            // Any document counts as a child of the root whose id is "root", the id the export
            // test builds its tree URI with.
            return "root".equals(parentId);
        }

        @Override
        public ParcelFileDescriptor openDocument(String id, String mode, CancellationSignal signal) throws FileNotFoundException {
            // Opens the file under folder in the requested mode, converting strings such as "w" or
            // "rw" with ParcelFileDescriptor.parseMode.
            return ParcelFileDescriptor.open(new File(folder, id), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Cursor queryRoots(String[] projection) {
            // Declares only the id column and returns no rows.
            return new MatrixCursor(new String[] {DocumentsContract.Root.COLUMN_ROOT_ID});
        }

        @Override
        public Cursor queryDocument(String id, String[] projection) {
            return new MatrixCursor(new String[] {DocumentsContract.Document.COLUMN_DOCUMENT_ID});
        }

        @Override
        public Cursor queryChildDocuments(String parentId, String[] projection, String sortOrder) {
            return new MatrixCursor(new String[] {DocumentsContract.Document.COLUMN_DOCUMENT_ID});
        }
    }

    /** Turns the log level up, exports the logs and answers the folder picker with PickedFolder's folder. */
    private SettingsActivity exportLogsIntoThePickedFolder() throws Exception {
        // Registering a provider under this authority makes the tree URI handed back as the
        // picker's result resolve to PickedFolder.
        ProviderInfo provider = new ProviderInfo();
        provider.authority = "test.picked.folders";
        provider.exported = true;
        provider.grantUriPermissions = true;
        // DocumentsProvider refuses to attach unless the provider is exported, grants URI
        // permissions and requires MANAGE_DOCUMENTS for both reads and writes, so all of these are
        // set.
        provider.readPermission = provider.writePermission = android.Manifest.permission.MANAGE_DOCUMENTS;
        Robolectric.buildContentProvider(PickedFolder.class).create(provider);
        SettingsActivity settings = open(SettingsActivity.class, null);
        ListPreference logLevel = (ListPreference) find(settings, R.string.key_log_level);
        // Log level 1 is chosen on the same screen before the export runs.
        tap(settings, logLevel);
        choose((AlertDialog) logLevel.getDialog(), 1);

        tap(settings, find(settings, R.string.key_log_file_export));
        // The export entry writes nothing at once. It starts the system folder picker for a
        // result, which is answered below with a tree URI over PickedFolder's root.
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        assertEquals(4, picker.requestCode);
        shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildTreeDocumentUri(provider.authority, "root")));
        String done = settings.getString(R.string.log_manual_export_complete_message);
        // The export finishes in the background. The looper is idled in short steps until the
        // completion toast shows or about two seconds of tries pass; the assertion after this
        // fails if the toast never came.
        SettingsScreens.idleUntil(() -> done.equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(done, ShadowToast.getTextOfLatestToast());
        // The screen is returned so a caller can look into the app's own files after the export.
        return settings;
    }

    @Test
    public void theLogsAreExportedAsAZipArchiveIntoTheFolderThePickerGives() throws Exception {
        // A fresh, existing temp directory, so exactly one zip can be looked for in it after the
        // export.
        PickedFolder.folder = java.nio.file.Files.createTempDirectory("picked").toFile();
        exportLogsIntoThePickedFolder();
        File[] zips = PickedFolder.folder.listFiles((dir, name) -> name.endsWith(".zip"));
        assertEquals(1, zips.length);
        assertTrue(new ZipFile(zips[0]).isValidZipFile());
        // zip4j opens the archive to confirm it is a valid zip with at least one entry whose name
        // contains "_MainController_".
        assertTrue(new ZipFile(zips[0]).getFileHeaders().stream().anyMatch(log -> log.getFileName().contains("_MainController_")));
    }

    @Test
    public void logsThatCannotBeWrittenIntoThePickedFolderAreKept() throws Exception {
        // This points at a directory inside the temp one that is never created. createDocument's
        // createNewFile therefore throws, and the provider reports FileNotFoundException.
        PickedFolder.folder = new File(java.nio.file.Files.createTempDirectory("picked").toFile(), "removed");
        SettingsActivity settings = exportLogsIntoThePickedFolder();
        // The completion toast still shows, and the zip is found kept in Logs under the app's
        // external downloads folder.
        File logs = new File(settings.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "Logs");
        assertEquals(1, logs.listFiles((dir, name) -> name.endsWith(".zip")).length);
    }

    @Test
    public void withoutTheOverlayPermissionTheDefaultProximityTypeAsksForIt() throws Exception {
        // The overlay permission is withdrawn before the screen is opened, so the request dialog
        // appears as soon as the screen is built, without any tap.
        ShadowSettings.setCanDrawOverlays(false);
        SettingsActivity settings = open(SettingsActivity.class, null);

        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shows(ask, settings.getString(R.string.proximity_type_request_overlay)));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SettingsScreens.idle();
        // Accepting the request starts the system overlay-permission screen for a result.
        org.robolectric.shadows.ShadowActivity.IntentForResult toSettings = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, toSettings.intent.getAction());
        assertEquals(5010, toSettings.requestCode);
    }

    @Test
    public void theDefaultProximityTypeStaysOnceTheOverlayPermissionIsGranted() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        // The activity controller is kept here, unlike with open, so the screen can be paused,
        // stopped, started and resumed as when the user leaves for the system settings and comes
        // back.
        org.robolectric.android.controller.ActivityController<SettingsActivity> screen =
                Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsScreens.idle();
        SettingsActivity settings = screen.get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SettingsScreens.idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult toSettings = shadowOf(settings).getNextStartedActivityForResult();
        // The screen goes into the background before the permission changes, as it would while the
        // system screen is on top.
        screen.pause().stop();
        SettingsScreens.idle();

        // The permission is granted before the result arrives. The result itself is
        // RESULT_CANCELED with no data, so only the permission state differs on return.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(settings).receiveResult(toSettings.intent, Activity.RESULT_CANCELED, null);
        screen.start().resume();
        SettingsScreens.idle();

        // After the round trip the stored mode is still 0.
        assertEquals(0, screens.controller.getPowerSupplyManagementInfo().mode);
    }
}

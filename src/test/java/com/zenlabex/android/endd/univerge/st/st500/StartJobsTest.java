/*
 * Each test drives the start through one AppRunner kept in runner, which tearDown stops after
 * every test. The checks then read what the start left: runner.app, runner.current, the intents in
 * runner.outside, runner.hub(), and static state such as MainController.initState. profileFile
 * serves a profile XML at a content: Uri through Robolectric's content resolver. The app receives
 * that Uri either as a picker result or in an ACTION_VIEW intent, and assertImported finds the
 * name and the Uri in what the hub reports back.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.main.DatedEntry;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ProfileListInfo;

import nativestack.ShadowNecpjwrapperJNI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The start from the launcher: the licence agreement, the permissions, the service started, bound
 * and initialized, and the activation key dialog where the start stops without a key; declining
 * the agreement or refusing the permissions ends it. A profile file, chosen at the key dialog or
 * opened with the app, is imported and the start comes back to the dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    private AppRunner runner;

    /**
     * JUnit runs this after each test even when an assertion failed, so runner.stop() is never
     * skipped; every test therefore assigns runner first.
     */
    @After
    public void tearDown() {
        runner.stop();
    }

    @Test
    public void acceptedAgreementAndPermissionsLeadToTheActivationDialog() throws Exception {
        runner = new AppRunner().toActivation();

        // Accepting the agreement clears the show-EULA flag; the declined start below finds it
        // still set.
        assertFalse(GuiPreferenceHelper.isShowEula(runner.app));
        // At least one service connection is bound here, while the declined start ends with none.
        assertTrue(shadowOf(runner.app).getBoundServiceConnections().size() > 0);
        assertEquals(2, MainController.initState);
        assertNotNull(runner.hub().getDelegate());
        assertTrue(runner.current instanceof SplashActivity);
        assertFalse(runner.current.isFinishing());
        // The dialog is picked by the text of R.string.activation_key; the import below ends by
        // waiting for the same one.
        AlertDialog key = AppRunner.dialogShowing(runner.app.getString(R.string.activation_key));
        assertNotNull(key);

        // A key file (a profile file) chosen from the dialog is imported and the dialog comes back.
        Uri file = profileFile("key.xml", "Keyed");
        key.findViewById(R.id.button_import).performClick();
        runner.run(500);
        // The newest intent the app sent outside itself; an empty list would make get(-1) throw
        // IndexOutOfBoundsException.
        Intent picker = runner.outside.get(runner.outside.size() - 1);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        // Plays the picker's answer: RESULT_OK with the registered Uri as data, delivered to the
        // current activity as the result of that same picker intent.
        shadowOf(runner.current).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(file));
        runner.awaitDialog(R.string.activation_key);
        assertImported("Keyed", file);
    }

    @Test
    @Config(shadows = {ShadowRealTabHost.class, ShadowRealTabHost.ShadowRealTabSpec.class})
    public void aProfileFileOpenedWithTheAppIsImportedAndTheStartComesBackToTheKeyDialog() throws Exception {
        runner = new AppRunner();
        Uri file = profileFile("home.xml", "Home");
        runner.start(new Intent(Intent.ACTION_VIEW, file, runner.app, SplashActivity.class));

        runner.awaitDialog(R.string.activation_key);
        assertImported("Home", file);

        // Opened with the app again while it runs, logged in on the main screen: imported too, and
        // the account the service ends is unregistered.
        int home = runner.profile("Home", "2001");
        runner.behindLicence("sip");
        runner.login(home);
        Uri again = profileFile("work.xml", "Work");
        // A second VIEW intent while logged in: the import must run again and bring the start back
        // to the key dialog.
        runner.start(new Intent(Intent.ACTION_VIEW, again, runner.app, SplashActivity.class));
        runner.awaitDialog(R.string.activation_key);
        assertImported("Work", again);
        assertEquals(-1, ShadowNecpjwrapperJNI.registeredNetwork());
        List<String> register = ShadowNecpjwrapperJNI.registerRequests();
        assertEquals("unregistered", register.get(register.size() - 1));
    }

    @Test
    public void decliningTheAgreementStopsTheApp() throws Exception {
        runner = new AppRunner();
        runner.acceptEula = false;
        runner.launch().run(3000);

        // Nothing after the agreement happened: the activity finishes, the EULA flag stays set,
        // initState stays 0 and no service is bound.
        assertTrue(runner.current.isFinishing());
        assertTrue(GuiPreferenceHelper.isShowEula(runner.app));
        assertEquals(0, MainController.initState);
        assertTrue(shadowOf(runner.app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void refusedPermissionsOpenTheAppSettingsAndEndTheStart() throws Exception {
        runner = new AppRunner();
        runner.grantPermissions = false;
        runner.launch().run(3000);

        assertTrue(runner.current.isFinishing());
        assertEquals(0, MainController.initState);
        // The last outside intent opens this app's own details page in the system settings, named
        // by "package:" followed by the app's package name.
        Intent settings = runner.outside.get(runner.outside.size() - 1);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + runner.app.getPackageName(), settings.getDataString());
    }

    /** A profile file of the user's own, as a files app hands it out (a content: Uri). */
    private static Uri profileFile(String name, String profile) {
        Uri file = Uri.parse("content://downloads/" + name);
        // A single profile whose ProfileName item carries the given name, which assertImported
        // looks for among the stored profiles.
        String xml = "<config><profile><item name=\"ProfileName\">" + profile + "</item></profile></config>";
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(file, new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        return file;
    }

    /** The profile is stored and the file is listed in the import history. */
    private void assertImported(String profile, Uri file) throws Exception {
        // Gathers every stored profile name and every import-history entry. It then requires the
        // profile in the first list and the Uri's exact string in the second. Other entries may be
        // present, so an earlier import in the same test does not break the check.
        List<String> names = new ArrayList<>();
        for (ProfileListInfo stored : runner.hub().getProfiles()) {
            names.add(stored.profileName);
        }
        assertTrue(names.contains(profile));
        List<String> history = new ArrayList<>();
        for (DatedEntry entry : runner.hub().getImportRecords()) {
            history.add(entry.name);
        }
        assertTrue(history.contains(file.toString()));
    }
}

/*
 * Drives the app with AppRunner from activation to its main screen with profiles set up, then
 * checks the login flow against the service state in MainController and the network registration
 * reported by ShadowNecpjwrapperJNI. Each test builds its own runner, and tearDown stops it.
 * Profiles are added and behindLicence is called before the main screen's dialogs are awaited. A
 * refused login shows the activation key error dialog, and runner.login then completes that login.
 * The TabHost shadows let the main screen's tabs be used.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ListView;

import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.SipAccountInfo;

import nativestack.ShadowNecpjwrapperJNI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Logging in and out from the main screen. The login a screen asks for runs the engine's key
 * check, which stays in force: without a key it is refused and the screen says so. Behind it, a
 * logged-in profile shows in the status tray, and choosing another profile logs it out; with the
 * web feature, the web tab shows the profile's UC portal.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowRealTabHost.class, ShadowRealTabHost.ShadowRealTabSpec.class})
public class LoginJobsTest {

    // Set by each test and stopped in tearDown; it stays null if the AppRunner constructor throws,
    // and tearDown then throws as well.
    private AppRunner runner;

    @After
    public void tearDown() {
        runner.stop();
    }

    @Test
    public void aProfileChosenOnTheMainScreenIsLoggedInUntilTheKeyCheckRefusesIt() throws Exception {
        runner = new AppRunner().toActivation();
        runner.profile("Office", "2001");
        // profile returns the new profile's id, which is used to match the list rows and to check
        // which profile the service holds.
        int home = runner.profile("Home", "2002");
        runner.behindLicence("sip");

        // Two profiles and none chosen yet: the main screen asks which one to log in with.
        ListView list = runner.awaitDialog(R.string.menu_select_profile).getListView();
        // Rows read "<id>: <name>" in the order the profiles were added, so row 1 is Home.
        assertEquals(home + ": Home", list.getAdapter().getItem(1));
        list.performItemClick(list.getChildAt(1), 1, 1);

        runner.awaitDialog(R.string.callback_error_login_profile_activation_key);
        MainController service = runner.service.get();
        // The refused login still records the chosen profile as the current one, with
        // sipLoginState left at 0.
        assertEquals(home, service.statesManager.telephoneState.profileId);
        assertEquals(0, service.statesManager.telephoneState.sipLoginState);
    }

    @Test
    public void aLoggedInProfileShowsInTheTrayAndIsLoggedOutWhenAnotherIsChosen() throws Exception {
        runner = new AppRunner().toActivation();
        int office = runner.profile("Office", "2001");
        int home = runner.profile("Home", "2002");
        runner.behindLicence("sip");
        // The user chooses Office; its login, refused by the key check, then passes it.
        ListView choice = runner.awaitDialog(R.string.menu_select_profile).getListView();
        choice.performItemClick(choice.getChildAt(0), 0, 0);
        // Dismissed so the error dialog no longer shows once the login goes through.
        runner.awaitDialog(R.string.callback_error_login_profile_activation_key).dismiss();
        runner.login(office);
        // runUntil keeps running the app until the tray shows the extension, and returns false if
        // it never does.
        assertTrue(runner.runUntil(() -> "Ext: 2001".equals(runner.text(R.id.status_tray_sip_extension_number))));
        // The value is non-negative while Office is logged in; after the switch below it is back
        // at -1.
        assertTrue(ShadowNecpjwrapperJNI.registeredNetwork() >= 0);

        runner.current.openOptionsMenu();
        // A profile is already chosen here, so the choice is reopened from the options menu.
        org.robolectric.Shadows.shadowOf(runner.current).clickMenuItem(R.id.menu_select_profile);
        ListView list = runner.awaitDialog(R.string.menu_select_profile).getListView();
        list.performItemClick(list.getChildAt(1), 1, 1);

        runner.awaitDialog(R.string.callback_error_login_profile_activation_key);
        // Choosing Home logs Office out and drops the registration to -1, even though Home's own
        // login is then refused.
        assertEquals(-1, ShadowNecpjwrapperJNI.registeredNetwork());
        assertEquals(home, runner.service.get().statesManager.telephoneState.profileId);
        // With no profile logged in, the tray shows "Ext: " with no number.
        assertTrue(runner.runUntil(() -> "Ext: ".equals(runner.text(R.id.status_tray_sip_extension_number))));
    }

    @Test
    public void theWebTabShowsTheProfilesPortalAfterTheLogin() throws Exception {
        // The user has let the app draw over other apps; the profile is on an on-premises UC server.
        ShadowSettings.setCanDrawOverlays(true);
        runner = new AppRunner().toActivation();
        int office = runner.profile("Office", "2001");
        SipAccountInfo account = runner.hub().getSvInfo(office);
        // The account's UC settings are written back through the hub before the licence gate
        // opens; setSipAccountInfo returns true when they are stored.
        account.authType = 3;
        account.ucAddress = "https://uc.example.test";
        account.ucPort = 8443;
        account.ucUser = "2001";
        account.ucPassword = "secret";
        assertTrue(runner.hub().setSipAccountInfo(office, account));
        // "inUc" is added to the licence items so that the web feature is available.
        runner.behindLicence("sip", "inUc");
        runner.awaitDialog(R.string.callback_error_login_profile_activation_key).dismiss();
        runner.login(office);
        runner.tab("web");

        // The portal is the overlay the service put on the window, shown over the web tab.
        WindowManager windows = runner.app.getSystemService(WindowManager.class);
        WebView portal = null;
        // The portal is not among the activity's views but is added to the WindowManager, so the
        // test scans every view the shadow recorded; if several hold webViewId, the last one wins.
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (window.findViewById(R.id.webViewId) != null) {
                assertEquals(View.VISIBLE, window.getVisibility());
                portal = window.findViewById(R.id.webViewId);
            }
        }
        assertNotNull(portal);
        // The loaded URL is built from ucAddress, ucPort, ucUser and ucPassword as set above,
        // which pins its host, port, path and query form.
        assertEquals("https://uc.example.test:8443/uc/st500?u=2001&p=secret", shadowOf(portal).getLastLoadedUrl());
    }
}

/*
 * Brings MainController up as the screens use it and then drives it only through its
 * IMainController binder. The constructor registers a SipController binder, creates
 * MainController, registers the Screen callback and initializes, then runs the main looper so the
 * SIP bind completes. The calls go in order: licence, addProfile, login, dial. Login parses the
 * key licence stored and uses the profile id addProfile saved. Login and dial poll the Screen's
 * reports through await, which runs the main looper between short sleeps. LicensedCodec.licence is
 * static and outlives one instance, so close clears it before destroying the service.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.zenlabex.android.endd.univerge.st.orca.service.sip.SipController;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The hub as the screens reach it: SipController bound, MainController started and initialized
 * with the screens SplashActivity names, a screen's callback registered, a profile stored through
 * IMainController as the profile screens store it, and the device on a network. The SIP stack is
 * the stand-in (nativestack.ShadowNecpjwrapperJNI); a test's own calls on it play the far end.
 */
final class EngineHub {

    /** The licence state of a key that allows SIP and IM (ReservationSettings.parseSettings' layout). */
    static final String SIP_AND_IM = "0000000000000001000000000001";
    /** The licence state of a key that allows IM but not SIP. */
    static final String IM_ONLY = "0000000000000001000000000000";

    /**
     * Login parses the stored activation key again. Tests cannot make a key, so the codec answers
     * with the licence state the test put in place (see {@link #licence}); without one it finds
     * the key invalid, as it does any key it cannot decrypt.
     */
    @Implements(ActivationCodec.class)
    public static class LicensedCodec {
        /**
         * Volatile so a state set on the test thread is seen by whichever thread parses the key;
         * static, so it stays set across hubs until close clears it.
         */
        static volatile String licence = null;

        @Implementation
        protected String parseActivationInfo(String key) {
            // Read once, so the null check and the returned value use the same state even if
            // another thread changes the field between them.
            String l = licence;
            // A state is returned only when one is set and the key is non-empty: with SIP_AND_IM
            // set, key "licensed" gives SIP_AND_IM, while a null or empty key still gives
            // "ACTIVATION_INVALID".
            return l != null && key != null && !key.isEmpty() ? l : "ACTIVATION_INVALID";
        }
    }

    final Application app = RuntimeEnvironment.getApplication();
    final ServiceController<MainController> service;
    final IMainController hub;
    final HubForTests.Screen screen = new HubForTests.Screen();
    int profile;

    EngineHub() throws Exception {
        BehindLicence.connect(true);
        SipController sip = Robolectric.setupService(SipController.class);
        // Registered before initialize, so the bind MainController makes to SipController there is
        // answered with this instance's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SipController.class),
                sip.onBind(new Intent(app, SipController.class)));
        service = Robolectric.buildService(MainController.class).create();
        hub = IMainController.Stub.asInterface(service.get().onBind(new Intent()));
        // Registered before initialize so the states reported during initialization are already
        // recorded.
        hub.registerCallback(screen);
        assertTrue(hub.initializeController(screens()));
        // The bind connection arrives through the main looper; idling here delivers it, which the
        // check of sipController below relies on.
        idle();
        assertNotNull(service.get().sipController);
    }

    /** The screens SplashActivity hands over at initialize. */
    private CallEvent3 screens() {
        CallEvent3 e = new CallEvent3();
        e.mode = 1;
        e.subMode = 1;
        e.splashActivity = screen("SplashActivity");
        // setting2 and setting8 open SplashActivity and the other settings CallActivity, none with
        // the ACTION extras HubForTests.screens attaches.
        e.setting2 = screen("SplashActivity");
        e.callActivity = screen("CallActivity");
        e.incomingCallActivity = screen("IncomingCallActivity");
        e.setting5 = screen("CallActivity");
        e.setting6 = screen("CallActivity");
        e.setting7 = screen("CallActivity");
        e.setting8 = screen("SplashActivity");
        return e;
    }

    private NamePair screen(String name) {
        NamePair p = new NamePair();
        p.packageName = app.getPackageName();
        p.className = "com.zenlabex.android.endd.univerge.st.st500." + name;
        p.action = Intent.ACTION_VIEW;
        p.flags = Intent.FLAG_ACTIVITY_NEW_TASK;
        return p;
    }

    /** Puts the licence state in place as the store holds it once a valid key was set. */
    void licence(String state) {
        LicensedCodec.licence = state;
        // The held settings are changed in place and given a non-empty key, so the store matches
        // now and LicensedCodec, which answers only for a non-empty key, returns the same state
        // when login parses the key again.
        ReservationSettings held = service.get().profileManager.settings.reservationSettings;
        held.activationKey = "licensed";
        held.parseSettings(state);
    }

    /** A profile (SV8500 server) stored as the profile screens store it, and selected. */
    int addProfile(String user) throws Exception {
        // The id is kept in the profile field, which login reads, so addProfile must run before
        // login.
        profile = hub.addProfile(0, "Office");
        UserInfo u = hub.getUser(profile);
        u.userId = user;
        u.password = "secret";
        assertTrue(hub.setUser(profile, u));
        SipAccountInfo a = hub.getSvInfo(profile);
        a.authType = 1;
        a.pbxAddress = "pbx.example.test";
        a.proxyUser = "example.test";
        a.port = 5060;
        assertTrue(hub.setSipAccountInfo(profile, a));
        assertTrue(hub.useProfile(profile));
        return profile;
    }

    /** With the licence and a profile in place, logs in as the main screen does and waits for it. */
    void login() throws Exception {
        hub.requestSystemLoginNumbers(profile, new String[0]);
        assertTrue("login", await(() -> screen.last().sipLoginState == 2));
    }

    /** Dials as the call screen does and waits until the far end answers; returns the call id. */
    String dial(String number) throws Exception {
        // Ids of calls already listed, so a second dial while an earlier call is up takes only an
        // id that was not there before.
        final List<String> before = new ArrayList<String>();
        for (OrcaTelState c : screen.calls) {
            before.add(c.sipCallId);
        }
        assertTrue(hub.requestOutgoingCall(number, "", 0, 2, 0, 0, 0));
        // A one-element array lets the lambda hand the id out, since it can capture only
        // effectively final locals.
        final String[] id = new String[1];
        assertTrue("connected", await(() -> {
            for (OrcaTelState c : screen.calls) {
                // State 5 counts as answered; if several new calls are connected, the last one
                // listed wins.
                if (5 == c.callState && !before.contains(c.sipCallId)) {
                    id[0] = c.sipCallId;
                }
            }
            return id[0] != null;
        }));
        return id[0];
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the engine's queue, the stack's thread and the main looper run until the condition holds. */
    boolean await(Callable<Boolean> condition) throws Exception {
        // At most 500 rounds with a 20 ms sleep, about ten seconds; returns false instead of
        // throwing, so each caller asserts with its own message.
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    void close() {
        LicensedCodec.licence = null;
        service.destroy();
    }
}

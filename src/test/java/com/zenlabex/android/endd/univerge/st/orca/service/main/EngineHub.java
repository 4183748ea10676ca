package com.zenlabex.android.endd.univerge.st.orca.service.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;

import com.zenlabex.android.endd.univerge.st.orca.service.sip.SipController;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The hub as the screens reach it: SipController bound, MainController started and initialized
 * with the screens SplashActivity names, a screen's callback registered, and a profile stored
 * through IMainController as the settings screens store it.
 */
final class EngineHub {

    /**
     * The licence state a valid activation key would leave (SIP and IM allowed). Tests cannot
     * make a key, so the codec answers the login check with the licence state the test put in
     * place (see {@link #licence}).
     */
    @Implements(ActivationCodec.class)
    public static class LicensedCodec {
        static volatile String licence = null;

        @Implementation
        protected String parseActivationInfo(String key) {
            String l = licence;
            return l != null && key != null && !key.isEmpty() ? l : "ACTIVATION_INVALID";
        }
    }

    /** One screen's callback: each event becomes one line. */
    static final class Screen extends IMainControllerCallback.Stub {
        final List<String> events = new ArrayList<String>();
        volatile TelephoneState state;
        volatile OrcaTelState[] calls = new OrcaTelState[0];

        private synchronized void add(String e) {
            events.add(e);
        }

        synchronized List<String> events() {
            return new ArrayList<String>(events);
        }

        public void onTelephoneState(TelephoneState s) {
            state = s;
        }

        public void onTelStatesChanged(TelephoneState s, OrcaTelState[] telStates) {
            state = s;
            calls = telStates == null ? new OrcaTelState[0] : telStates;
            StringBuilder b = new StringBuilder("state " + s.callMode + " login " + s.callFlags + " call " + s.retryCount);
            for (OrcaTelState c : calls) {
                b.append(" [" + c.ownId + " " + c.errorInfo + " " + c.mediaState + "]");
            }
            add(b.toString());
        }

        public void onError(int code) {
            add("error " + code);
        }

        public void onConnectionChanged(StringFlagConfig configuration) {
        }

        public void onControllerStatus(StatusRecord record) {
        }

        public void onTelephoneStateChanged(TelephoneState s, int code) {
            add("changed " + code);
        }

        public void onReset() {
        }

        public void onMessage(ScheduleEntry entry) {
        }

        public void onHistoryUpdated(StringTriple triple) {
        }

        public void onDeviceStatus(IntFlagParcel flagParcel) {
        }
    }

    final Application app = RuntimeEnvironment.getApplication();
    final ServiceController<MainController> service;
    final IMainController hub;
    final Screen screen = new Screen();
    int profile;

    EngineHub() throws Exception {
        connect(true);
        SipController sip = Robolectric.setupService(SipController.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SipController.class),
                sip.onBind(new Intent(app, SipController.class)));
        service = Robolectric.buildService(MainController.class).create();
        hub = IMainController.Stub.asInterface(service.get().onBind(new Intent()));
        hub.registerCallback(screen);
        assertTrue(hub.handleEvent(screens()));
        idle();
        assertNotNull(service.get().sipController);
    }

    TelephoneCallController engine() {
        return service.get().statesManager;
    }

    /** The screens SplashActivity hands over at initialize. */
    private CallEvent3 screens() {
        CallEvent3 e = new CallEvent3();
        e.mode = 1;
        e.subMode = 1;
        e.splashActivity = screen("SplashActivity");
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

    /** Puts the licence state in place as the store holds it after a valid key was set. */
    void licence(String bits) {
        LicensedCodec.licence = bits;
        ReservationSettings held = service.get().profileManager.settings.reservationSettings;
        held.activationKey = "licensed";
        held.parseSettings(bits);
    }

    /** A profile stored as the profile screens store it: user, server address and domain. */
    int addProfile(String user) throws Exception {
        profile = hub.findIndex(0, "Office");
        UserInfo u = hub.getUser(profile);
        u.userId = user;
        u.password = "secret";
        assertTrue(hub.setUser(profile, u));
        SipAccountInfo a = hub.getDevice(profile);
        a.authType = 1;
        a.password = "pbx.example.test";
        a.proxyUser = "example.test";
        a.port = 5060;
        assertTrue(hub.setDeviceFor(profile, a));
        assertTrue(hub.isSelected(profile));
        return profile;
    }

    /** Logs in with the profile as the main screen does, and waits for the login. */
    void login() throws Exception {
        hub.setTags(profile, new String[0]);
        assertTrue("login", await(() -> hub.getTelephoneState().callFlags == 2));
    }

    /** The device is on Wi-Fi (or on mobile data) with an address on the link. */
    void connect(boolean wifi) throws Exception {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        ShadowConnectivityManager scm = shadowOf(cm);
        int type = wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE;
        scm.clearAllNetworks();
        scm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED));
        Network network = cm.getActiveNetwork();
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(wifi ? NetworkCapabilities.TRANSPORT_WIFI : NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED);
        scm.setNetworkCapabilities(network, caps);
        LinkProperties link = new LinkProperties();
        // An address from the documentation range (RFC 5737); nothing is sent to it.
        link.addLinkAddress(new LinkAddress(InetAddress.getByAddress(new byte[] {(byte) 192, 0, 2, (byte) (wifi ? 10 : 20)}), 24));
        scm.setLinkProperties(network, link);
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the engine's queue, the stack's thread and the main looper run until the condition holds. */
    boolean await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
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

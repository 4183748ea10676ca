package com.zenlabex.android.endd.univerge.st.orca.service.main;

import static org.junit.Assert.assertEquals;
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
import com.zenlabex.android.endd.univerge.st.orca.service.sip.SipProperty;

import nativestack.ShadowNecpjwrapperJNI;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetAddress;
import java.util.function.BooleanSupplier;

/**
 * The service as the program starts it (SipController bound, MainController created, bound and
 * initialized with the screens' names) on Wi-Fi, logged in behind the licence check: the test's
 * own calls do what login does once the activation key has passed (the profile selected, the
 * login wait state, the SIP stack started with the profile's account and REGISTER sent), and the
 * stand-in's answer to the REGISTER brings the engine to the logged-in state.
 */
final class LoggedInService {

    final ServiceController<MainController> service;
    final IMainController controller;
    final TelephoneCallController engine;

    LoggedInService() throws Exception {
        // The SIP stand-in keeps its stack in statics, which Robolectric does not reset between tests.
        ShadowNecpjwrapperJNI.reset();
        Application app = RuntimeEnvironment.getApplication();
        onWifi(app);
        SipController sip = Robolectric.setupService(SipController.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SipController.class),
                sip.onBind(new Intent(app, SipController.class)));
        service = Robolectric.buildService(MainController.class).create();
        controller = IMainController.Stub.asInterface(service.get().onBind(new Intent()));
        CallEvent3 screens = new CallEvent3();
        screens.splashActivity = new NamePair();
        screens.callActivity = new NamePair();
        screens.incomingCallActivity = new NamePair();
        assertTrue(controller.handleEvent(screens));
        shadowOf(Looper.getMainLooper()).idle();
        engine = service.get().statesManager;
    }

    /** Logs in with a new profile; returns the profile. */
    ProfileData login() throws Exception {
        int profile = engine.callManager.addProfile(0, "Office", 0);
        engine.callManager.backupConfig();
        engine.callManager.selectProfile(profile);
        engine.callManager.applyCurrentProfile();
        engine.setLoginState(1);
        SipProperty account = new SipProperty();
        account.put("USER", "2001");
        account.put("PASS", "secret");
        account.put("CREDENTIAL_USER", "2001");
        account.put("DOMAIN", "example.test");
        account.put("REGISTRAR_SERVER_IP", "example.test");
        account.put("SERVER_IP", "pbx.example.test");
        account.put("SERVER_PORT", "5060");
        account.put("SERVER_TYPE", "SV8500");
        account.put("PROTOCOL", "UDP");
        account.put("REGISTER_EXPIRE", "3600");
        assertEquals(0, engine.sipController.initialize(1));
        assertEquals(0, engine.sipController.setSipInfo(account));
        assertEquals(0, engine.sipController.registration(true));
        await(engine::isCallAvailable);
        return engine.callManager.currentProfile;
    }

    /** Waits up to five seconds for what the engine's thread does; fails when it does not come. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    void stop() {
        service.destroy();
    }

    /** The device is on Wi-Fi with an address (from the documentation range; nothing is sent to it). */
    private static void onWifi(Application app) throws Exception {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        ShadowConnectivityManager scm = shadowOf(cm);
        scm.clearAllNetworks();
        scm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Network network = cm.getActiveNetwork();
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED);
        scm.setNetworkCapabilities(network, caps);
        LinkProperties link = new LinkProperties();
        link.addLinkAddress(new LinkAddress(InetAddress.getByAddress(new byte[] {(byte) 192, 0, 2, 10}), 24));
        scm.setLinkProperties(network, link);
    }
}

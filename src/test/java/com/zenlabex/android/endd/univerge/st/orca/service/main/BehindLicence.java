/*
 * Test helpers that put a MainController's call engine where a licensed login leaves it, with no
 * activation key involved. flags writes licence flags through LicenceForTests. login first calls
 * connect, then drives the engine's call manager, state, notification, worker and SIP controller
 * in the order a login takes, ending with a REGISTER. connect replaces every Robolectric network
 * with a single active one.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import com.zenlabex.android.endd.univerge.st.orca.service.sip.SipProperty;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetAddress;

/**
 * What a valid activation key lets through, put in place by a test's own calls (a test cannot make
 * a key): the licence flags in the store, and a login of a profile past the key check (the
 * profile selected, video allowed, the login wait state posted to the notification and the
 * screens, the web portal's view made when the licence has the web feature, the SIP stack started
 * with the profile's account and REGISTER sent); the SIP stand-in's answer to the REGISTER then
 * brings the engine to the logged-in state as it would after a real login.
 */
public final class BehindLicence {

    /**
     * Only static helpers are offered, so the constructor is private and the class is never
     * instantiated.
     */
    private BehindLicence() {
    }

    /** Sets each named ReservationSettings flag to 1 in the store, as a key allowing it would. */
    public static void flags(MainController service, String... flags) throws Exception {
        // Flags are written in the order given, and each one is set to 1. With no names the loop
        // does nothing and the store is left as it was.
        for (String flag : flags) {
            LicenceForTests.put(service, flag, 1);
        }
    }

    /** Logs the profile in as login does once its key check has passed; the device is on Wi-Fi. */
    public static void login(MainController service, int profileId) throws Exception {
        // The network is set up before any engine step, so every later step runs with Wi-Fi
        // already active.
        connect(true);
        TelephoneCallController engine = service.statesManager;
        // The config is backed up before the profile switch. selectProfile and applyCurrentProfile
        // then change the current profile, and the account below is read from that profile's
        // userInfo.
        engine.callManager.backupConfig();
        engine.callManager.selectProfile(profileId);
        engine.callManager.applyCurrentProfile();
        // What the key's activation refresh sets once the key has passed: video allowed.
        engine.telephoneState.pollCount = 1;
        engine.telephoneState.profileId = profileId;
        engine.setLoginState(1);
        // The login-wait state, posted to the notification and (postStateUpdate of the engine's
        // worker, a private class) to the screens.
        engine.notificationsManager.showMainNotification(new CallEvent(-1, -1, 1, 0, "", "", 0, true, "-1"));
        // postStateUpdate is private to the worker's class. It is looked up on the worker's
        // runtime class and opened with setAccessible before it is invoked with 2.
        java.lang.reflect.Method post = engine.workerThread.getClass().getDeclaredMethod("postStateUpdate", int.class);
        post.setAccessible(true);
        post.invoke(engine.workerThread, 2);
        // The web feature's portal view, made (or reconnected) as the login makes it.
        if (1 == engine.callManager.settings.reservationSettings.inUc) {
            if (engine.webView == null) {
                engine.restartWebView();
            } else {
                engine.reconnectUC();
            }
        }
        UserInfo user = engine.callManager.currentProfile.userInfo;
        // The profile's user ID serves as both the login user and the credential user. The server
        // fields are fixed, so every profile registers against the same server and port 5060 over
        // UDP, with a 3600-second expiry.
        SipProperty account = new SipProperty();
        account.put("USER", user.userId);
        account.put("PASS", user.password);
        account.put("CREDENTIAL_USER", user.userId);
        account.put("DOMAIN", "example.test");
        account.put("REGISTRAR_SERVER_IP", "example.test");
        account.put("SERVER_IP", "pbx.example.test");
        account.put("SERVER_PORT", "5060");
        account.put("SERVER_TYPE", "SV8500");
        account.put("PROTOCOL", "UDP");
        account.put("REGISTER_EXPIRE", "3600");
        // The order matters: the controller is initialised, given the account, and then told to
        // register. registration(true) sends the REGISTER whose answer completes the login.
        engine.sipController.initialize(1);
        engine.sipController.setSipInfo(account);
        engine.sipController.registration(true);
    }

    /**
     * Reads the engine's own logged-in flag. A test can poll it after login until the REGISTER
     * answer has arrived.
     */
    public static boolean loggedIn(MainController service) {
        return service.statesManager.isLoggedIn();
    }

    /** The device is on Wi-Fi (or on mobile data) with an address on the link; the other network is gone. */
    public static void connect(boolean wifi) throws Exception {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        ShadowConnectivityManager scm = shadowOf(cm);
        int type = wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE;
        // All networks are cleared first. Calling with false after a call with true then leaves
        // only mobile data, not both networks.
        scm.clearAllNetworks();
        scm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED));
        // The active network is fetched after setActiveNetworkInfo, so the capabilities and link
        // properties attach to the network just made active.
        Network network = cm.getActiveNetwork();
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(wifi ? NetworkCapabilities.TRANSPORT_WIFI : NetworkCapabilities.TRANSPORT_CELLULAR);
        // INTERNET and NOT_SUSPENDED are added next to the transport, so the network reads as
        // usable for data and not merely present.
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED);
        scm.setNetworkCapabilities(network, caps);
        LinkProperties link = new LinkProperties();
        // An address from the documentation range (RFC 5737); nothing is sent to it.
        link.addLinkAddress(new LinkAddress(InetAddress.getByAddress(new byte[] {(byte) 192, 0, 2, (byte) (wifi ? 10 : 20)}), 24));
        scm.setLinkProperties(network, link);
    }
}

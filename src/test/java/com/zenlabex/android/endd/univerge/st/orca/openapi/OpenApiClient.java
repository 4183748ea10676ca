package com.zenlabex.android.endd.univerge.st.orca.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.Looper;

import com.zenlabex.android.endd.univerge.st.orca.service.main.AppConfig;
import com.zenlabex.android.endd.univerge.st.orca.service.main.HubForTests;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.UserInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.ISipController;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.SipProperty;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Another app using the OpenAPI while the app runs: the hub service runs as SplashActivity starts
 * it (it binds the SIP service at initialize), STService is bound with its action and called
 * through the binder proxy as from another process, and the events of a session come back through
 * ISTServiceCallback.
 */
final class OpenApiClient extends ISTServiceCallback.Stub {

    final MainController app;
    private final HubForTests hub;
    final STService service;
    final ISTService api;
    private final BlockingQueue<Event> events = new LinkedBlockingQueue<Event>();

    OpenApiClient() {
        hub = HubForTests.start();
        app = hub.service;
        service = Robolectric.setupService(STService.class);
        api = ISTService.Stub.asInterface(remote(service.onBind(new Intent(ISTService.class.getName()))));
        idle();
    }

    /** Starts a session for every event, registers this client and initializes the app; returns the session id. */
    String open() throws Exception {
        String id = api.startSession(Arrays.asList(EventType.values()), "3").sessionId;
        assertTrue(api.registerCallback(id, this));
        assertTrue(api.initialize(id));
        assertEquals(2, next(EventType.InitializeStatus).initializeInfo.result);
        return id;
    }

    /**
     * Behind the licence check: the login of the profile as a valid activation key lets it through
     * (tests cannot make a key), put in place by the test's own calls. The engine waits for the
     * login of the profile as its login request leaves it, the SIP stack registers the profile's
     * account over Wi-Fi as the login does after the check, and the engine takes the result.
     */
    void loggedIn(int profile) throws Exception {
        wifi();
        AppConfig store = app.profileManager;
        store.backupConfig();
        store.selectProfile(profile);
        store.applyCurrentProfile();
        app.statesManager.telephoneState.codeA = profile;
        app.statesManager.setLoginState(1);
        UserInfo user = store.getUserInfo(profile);
        SipProperty account = new SipProperty();
        account.put("USER", user.userId);
        account.put("PASS", user.password);
        account.put("DOMAIN", "example.test");
        account.put("REGISTRAR_SERVER_IP", "example.test");
        account.put("SERVER_IP", "pbx.example.test");
        account.put("SERVER_PORT", "5060");
        account.put("SERVER_TYPE", "SV8500");
        account.put("PROTOCOL", "UDP");
        account.put("REGISTER_EXPIRE", "3600");
        account.put("USE_NETWORK_TYPE", "2");
        assertEquals(0, app.sipController.initialize(1));
        assertEquals(0, app.sipController.setSipInfo(account));
        assertEquals(0, app.sipController.registration(true));
        assertEquals(2, next(EventType.LoginStatus).loginStatus.status);
    }

    /** The device is on Wi-Fi, with an address from the documentation range (nothing is sent to it). */
    private static void wifi() throws Exception {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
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

    /** The app's service stops, then the SIP stack it left running. */
    void close() throws Exception {
        ISipController sip = app.sipController;
        hub.stop();
        if (sip != null && sip.isSipControllerRunning()) {
            sip.unInitialize();
        }
    }

    @Override
    public void update(Event event) {
        events.add(event);
    }

    /** The next event of this type; fails when none comes within five seconds. */
    Event next(EventType type) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            idle();
            Event event = events.poll(20, TimeUnit.MILLISECONDS);
            if (event != null && event.type == type) {
                return event;
            }
        }
        throw new AssertionError("no " + type + " event");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The binder as another process sees it: no local interface, so calls go through the Proxy. */
    static IBinder remote(IBinder binder) {
        return (IBinder) Proxy.newProxyInstance(IBinder.class.getClassLoader(), new Class<?>[] {IBinder.class},
                (proxy, method, args) -> method.getName().equals("queryLocalInterface") ? null : method.invoke(binder, args));
    }
}

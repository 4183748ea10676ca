package com.zenlabex.android.endd.univerge.st.orca.service.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.RingtoneManager;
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
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.net.InetAddress;

/**
 * The service as the program starts it (SipController bound, MainController created, bound and
 * initialized with the screens' names) on a device on Wi-Fi whose default ringtone is a 3 s sound
 * and whose microphone gives 20 ms frames of a square wave (+-1000), logged in behind the licence
 * check: the test's own calls do what login does once the activation key has passed (the profile
 * selected, the login wait state, the SIP stack started with the profile's account and REGISTER
 * sent), and the stand-in's answer to the REGISTER brings the engine to the logged-in state.
 */
final class LoggedInService {

    final ServiceController<MainController> service;
    final IMainController controller;
    final TelephoneCallController engine;

    LoggedInService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        onWifi(app);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return 0;
                }
                for (int i = 0; i < sizeInShorts; i++) {
                    audioData[offsetInShorts + i] = (short) (i % 2 == 0 ? 1000 : -1000);
                }
                return sizeInShorts;
            }
        });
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

    /** A new profile, as the profile list makes one; returns its id. */
    int addProfile() {
        return engine.callManager.addProfile(0, "Office", 0);
    }

    /** Logs in with a new profile. */
    void login() throws Exception {
        login(addProfile());
    }

    /** Logs in with the profile. */
    void login(int profile) throws Exception {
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
    }

    /** Dials the number as the call screen does; once the far end has answered, returns the stand-in's call. */
    ShadowNecpjwrapperJNI.Call talkTo(String number) throws Exception {
        assertTrue(controller.setDialParams(number, "", 0, 0, 0, 0, 0));
        await(() -> controller.getTelephoneState().retryCount == 5);
        return ShadowNecpjwrapperJNI.call(Integer.parseInt(engine.telephoneState.pendingNumber));
    }

    /** What a test waits for. */
    interface Condition {
        boolean holds() throws Exception;
    }

    /** Waits up to ten seconds for what the engine's threads do; fails when it does not come. */
    static void await(Condition done) throws Exception {
        for (int i = 0; i < 500 && !done.holds(); i++) {
            Thread.sleep(20);
        }
        assertTrue(done.holds());
    }

    /**
     * Stops the SIP stack as logout does (its calls end) and, once the engine has handled what
     * that brought, the service, so that nothing of this phone runs into the next test.
     */
    void stop() throws Exception {
        engine.sipController.unInitialize();
        for (int i = 0; i < 250 && !idle(); i++) {
            Thread.sleep(20);
        }
        service.destroy();
    }

    private boolean idle() {
        synchronized (engine.callLock) {
            return engine.callQueue.isEmpty() && engine.lastEventTime2 >= engine.callStartTime;
        }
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

/*
 * Brings MainController up with SipController bound and initialized, on a device whose ringtone
 * and microphone shadows are prepared. It then registers MainController's binder so screens that
 * bind it get this instance. login passes a profile to BehindLicence.login and polls isLoggedIn.
 * talkTo dials and, once the call is in state 5, returns the native stack shadow's call for the
 * engine's sipCallId. stop uninitializes the SIP controller, waits for the engine's queue to empty
 * and its last event to reach the call start time, then destroys the service. A profile's settings
 * go in between addProfile and login.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.IBinder;
import android.os.Looper;

import com.zenlabex.android.endd.univerge.st.orca.service.sip.SipController;

import nativestack.ShadowNecpjwrapperJNI;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The service as the program starts it (SipController bound, MainController created, initialized
 * with the screens' names and bindable by the screens) on a device whose default ringtone is a 3 s
 * sound and whose microphone gives 20 ms frames of a square wave (+-1000), logged in behind the
 * licence check (BehindLicence.login, with the video the key's activation refresh allows) on Wi-Fi.
 */
public final class LoggedInService {

    public final ServiceController<MainController> service;
    public final IMainController controller;
    public final TelephoneCallController engine;

    public LoggedInService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Gives the shadow media player a 3000 ms duration for the default ringtone's source, so
        // the engine can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                try {
                    // Each read takes 20 ms, pacing frames as a live microphone would; an
                    // interrupt ends the read with 0 shorts.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return 0;
                }
                for (int i = 0; i < sizeInShorts; i++) {
                    // Alternating samples: a read of 4 shorts gives 1000, -1000, 1000, -1000.
                    audioData[offsetInShorts + i] = (short) (i % 2 == 0 ? 1000 : -1000);
                }
                return sizeInShorts;
            }
        });
        SipController sip = Robolectric.setupService(SipController.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SipController.class),
                sip.onBind(new Intent(app, SipController.class)));
        service = Robolectric.buildService(MainController.class).create();
        // Kept so the same binder can be registered for the screens once initialize has run.
        IBinder binder = service.get().onBind(new Intent(app, MainController.class));
        controller = IMainController.Stub.asInterface(binder);
        CallEvent3 screens = new CallEvent3();
        screens.splashActivity = new NamePair();
        screens.callActivity = new NamePair();
        screens.incomingCallActivity = new NamePair();
        assertTrue(controller.initializeController(screens));
        shadowOf(Looper.getMainLooper()).idle();
        engine = service.get().statesManager;
        // The screens bind it once it has bound the SIP service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MainController.class), binder);
    }

    /** A new profile, as the profile list makes one; returns its id. */
    public int addProfile() {
        return engine.callManager.addProfile(0, "Office", 0);
    }

    /** Logs in with a new profile. */
    public void login() throws Exception {
        login(addProfile());
    }

    /** Logs in with the profile. */
    public void login(int profile) throws Exception {
        BehindLicence.login(service.get(), profile);
        HubForTests.await("login", engine::isLoggedIn);
    }

    /** Dials the number as the call screen does; once the far end has answered, returns the stand-in's call. */
    public ShadowNecpjwrapperJNI.Call talkTo(String number) throws Exception {
        assertTrue(controller.requestOutgoingCall(number, "", 0, 0, 0, 0, 0));
        HubForTests.await("the far end answers", () -> controller.getTelephoneState().callState == 5);
        // The engine's sipCallId is parsed as an int to find the call; a non-numeric id throws
        // NumberFormatException.
        return ShadowNecpjwrapperJNI.call(Integer.parseInt(engine.telephoneState.sipCallId));
    }

    /**
     * Stops the SIP stack as logout does (its calls end) and, once the engine has handled what
     * that brought, the service, so that nothing of this phone runs into the next test.
     */
    public void stop() throws Exception {
        // Ends the SIP calls first, then allows up to 250 rounds of 20 ms, about five seconds, for
        // the engine to settle; the service is destroyed either way.
        engine.sipController.unInitialize();
        for (int i = 0; i < 250 && !idle(); i++) {
            Thread.sleep(20);
        }
        service.destroy();
    }

    private boolean idle() {
        // Both values are read under the engine's callLock, so the queue and the two times are
        // taken together.
        synchronized (engine.callLock) {
            // Settled when nothing is queued and the last event is no earlier than the call start:
            // with a call started at 100 and the last event at 90, stop keeps waiting.
            return engine.callQueue.isEmpty() && engine.lastEventTime2 >= engine.callStartTime;
        }
    }
}

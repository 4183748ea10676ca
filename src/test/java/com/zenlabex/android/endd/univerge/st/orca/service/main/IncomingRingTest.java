package com.zenlabex.android.endd.univerge.st.orca.service.main;

import static com.zenlabex.android.endd.univerge.st.orca.service.main.HubForTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import nativestack.ShadowNecpjwrapperJNI;
import nativestack.ShadowPjmediaAudioManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * An incoming call from the SIP stand-in through the call engine rings with the ringtone and the
 * vibration the profile holds for it, and stops ringing when the call screen answers; an In-UC
 * message rings for the ringing time the profile holds for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IncomingRingTest {

    private LoggedInService phone;

    @After
    public void tearDown() throws Exception {
        phone.stop();
    }

    @Test
    public void ringsWithTheProfilesRingtoneAndVibrationUntilAnswered() throws Exception {
        phone = new LoggedInService();
        final TelephoneCallController engine = phone.engine;
        // The extension call's sound and vibration as the profile screen stores them: sound on,
        // vibration on in the long pattern (2).
        int profile = phone.addProfile();
        RingtoneInfo ext = new RingtoneInfo();
        ext.ringtoneType = 1;
        ext.vibrate = 1;
        ext.ringDuration = 2;
        assertTrue(phone.controller.setRingtoneFor(profile, 1, ext));
        phone.login(profile);

        int call = ShadowNecpjwrapperJNI.incomingCall("3002", "Bob");
        await(() -> engine.ringtonePlayer.mediaPlayer != null
                && shadowOf(engine.ringtonePlayer.mediaPlayer).getState() == ShadowMediaPlayer.State.STARTED);
        MediaPlayer ringing = engine.ringtonePlayer.mediaPlayer;
        assertTrue(ringing.isLooping());
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        await(() -> shadowOf(vibrator).isVibrating() && shadowOf(vibrator).getMilliseconds() == 1000);

        // IncomingCallActivity answers (voice).
        assertTrue(phone.controller.answerCall(String.valueOf(call), 2, 1, 1));
        await(() -> engine.ringtonePlayer.mediaPlayer == null && engine.vibrator.vibrationThread == null);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ringing).getState());
        await(() -> phone.controller.getTelephoneState().callState == 5
                && Boolean.TRUE.equals(ShadowPjmediaAudioManager.state("record")));
    }

    @Test
    public void anInUcMessageRingsForItsRingingTimeOnly() throws Exception {
        phone = new LoggedInService();
        final TelephoneCallController engine = phone.engine;
        // The In-UC message's sound as the profile screen stores it: sound on, ringing time 1 s.
        int profile = phone.addProfile();
        RingtoneInfo inUcIm = new RingtoneInfo();
        inUcIm.volume = 1;
        assertTrue(phone.controller.setRingtoneFor(profile, 7, inUcIm));
        BehindLicence.flags(phone.service.get(), "inUc");
        phone.login(profile);
        // Up for over a second: a message within 1 s of the last one does not ring.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));

        // The portal's page tells of a new message (WebBridge.notifyIncomingImOfInUC).
        ProfileSettings message = new ProfileSettings();
        message.from = "3002";
        message.message = "Hello";
        message.chatIndex = "1";
        engine.sendSipRequest(message);
        await(() -> engine.inUcImRingtonePlaying && engine.ringtonePlayer.mediaPlayer != null);
        await(() -> !engine.inUcImRingtonePlaying && engine.ringtonePlayer.mediaPlayer == null);
    }
}

/*
 * Logs in a LoggedInService and walks through each preview in turn on one IMainController. Each
 * preview is started, awaited until the device side shows it running, stopped, and awaited until
 * it is gone. The engine works on its own threads, so every check is an await poll rather than a
 * direct assertion. Each preview is stopped before the next starts, and tearDown stops the
 * service.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import static com.zenlabex.android.endd.univerge.st.orca.service.main.HubForTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;

import nativestack.ShadowPjmediaAudioManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The ringtone, vibration, lamp and hold tone tests that the choice screens and the OpenAPI start
 * and stop through IMainController, down to the media player, the vibrator, the main
 * notification's lamp and the pjmedia tone channel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PreviewTest {

    private LoggedInService phone;

    @After
    public void tearDown() throws Exception {
        phone.stop();
    }

    @Test
    public void eachTestStartsAndStops() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        phone = new LoggedInService();
        phone.login();
        final TelephoneCallController engine = phone.engine;
        IMainController controller = phone.controller;

        // ChoiceRingtoneActivity
        assertTrue(controller.previewRingtone(""));
        // The player may not exist yet when previewRingtone returns, so the null check comes
        // before asking for its state.
        await(() -> engine.ringtonePlayer.mediaPlayer != null
                && shadowOf(engine.ringtonePlayer.mediaPlayer).getState() == ShadowMediaPlayer.State.STARTED);
        // The player is kept so its END state can still be checked after the engine drops its
        // reference.
        MediaPlayer ringing = engine.ringtonePlayer.mediaPlayer;
        controller.stopRingtonePreview();
        await(() -> engine.ringtonePlayer.mediaPlayer == null);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ringing).getState());

        // ChoiceVibrationActivity
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(controller.previewVibration(2));
        // previewVibration(2) must show on the vibrator as a running 1000 ms vibration.
        await(() -> shadowOf(vibrator).isVibrating() && shadowOf(vibrator).getMilliseconds() == 1000);
        controller.stopVibrationPreview();
        // The stop is seen through the engine's vibration thread being cleared, not through the
        // vibrator.
        await(() -> engine.vibrator.vibrationThread == null);

        // ChoiceLampActivity: the lamp is the main notification's light
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(controller.previewIncomingLamp(3));
        // Each poll of lampOn idles the main looper first, so anything queued there to post the
        // notification has run.
        await(() -> lampOn(notifications));
        controller.stopIncomingLampPreview();
        await(() -> !lampOn(notifications));

        // ChoiceHoldtoneActivity and the OpenAPI: the hold tone on the tone channel
        assertTrue(controller.startHoldToneTest("holdtone"));
        // Both the tone entry and the play flag must be set to count as started, and both must be
        // cleared to count as stopped.
        await(() -> ShadowPjmediaAudioManager.state("playTone1") != null
                && Boolean.TRUE.equals(ShadowPjmediaAudioManager.state("play")));
        assertTrue(controller.stopHoldToneTest());
        await(() -> ShadowPjmediaAudioManager.state("playTone1") == null
                && Boolean.FALSE.equals(ShadowPjmediaAudioManager.state("play")));
    }

    /**
     * Returns true when any posted notification carries FLAG_SHOW_LIGHTS, after idling the main
     * looper so queued notification work is applied before reading.
     */
    private static boolean lampOn(NotificationManager notifications) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            if ((n.flags & Notification.FLAG_SHOW_LIGHTS) != 0) {
                return true;
            }
        }
        return false;
    }
}

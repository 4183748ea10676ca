/*
 * Tests a RingtonePlayer built on a MainController that was built without create(). The default
 * ringtone is registered as a 3000 ms clip so that Robolectric's MediaPlayer can prepare it. Each
 * test starts and stops ringing or a preview, then checks the player's mediaPlayer field and its
 * Robolectric state.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.RingtoneManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The ringtone of an incoming call and the ringtone test of the choice screens and the OpenAPI:
 * RingtonePlayer as the service holds it, on Robolectric's MediaPlayer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RingtonePlayerTest {

    private MainController controller;
    private RingtonePlayer player;

    @Before
    public void setUp() {
        controller = Robolectric.buildService(MainController.class).get();
        // Without this media info the default ringtone URI has no duration; the 3000 is what
        // previewRingtone returns below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(controller.getApplicationContext(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)), new ShadowMediaPlayer.MediaInfo(3000, 0));
        player = new RingtonePlayer(controller);
        player.initPlayer();
        // With a release wait of 0, the effects of stopRingtone are checked right after it
        // returns.
        player.setReleaseWait(0);
    }

    @Test
    public void ringsInALoopUntilStopped() {
        // An empty name plays the default ringtone registered in setUp.
        assertEquals(1, player.startRingtone("", false, 0));
        MediaPlayer ringing = player.mediaPlayer;
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(ringing).getState());
        assertTrue(ringing.isLooping());

        player.stopRingtone();
        // Stopping both clears the field and ends the player, so the saved reference is needed to
        // check END.
        assertNull(player.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ringing).getState());
    }

    @Test
    public void unknownRingtoneFallsBackToTheDefaultUnlessForced() {
        // With true, the unknown name is refused and nothing plays; with false, the same code
        // comes back but the default plays anyway.
        assertEquals(-2147481855, player.startRingtone("no such tone", true, 0));
        assertNull(player.mediaPlayer);

        assertEquals(-2147481855, player.startRingtone("no such tone", false, 0));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player.mediaPlayer).getState());
        player.stopRingtone();
    }

    @Test
    public void previewPlaysOnceAndNeverCutsARingingCall() {
        assertEquals(3000, player.previewRingtone("", false, true));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player.mediaPlayer).getState());
        assertEquals(false, player.mediaPlayer.isLooping());
        player.stopRingtone();

        player.startRingtone("", false, 0);
        MediaPlayer ringing = player.mediaPlayer;
        // While a call rings, a preview returns 0, and the ringing player stays the same and keeps
        // playing.
        assertEquals(0, player.previewRingtone("", false, true));
        assertEquals(ringing, player.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(ringing).getState());
        player.stopRingtone();
    }
}

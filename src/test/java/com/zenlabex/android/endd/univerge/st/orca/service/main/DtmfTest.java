/*
 * Tests the two DTMF paths on a service that is logged in before each test and stopped after it.
 * One path is dialPush on the dial pad with no call. It must play one 160 ms ToneGenerator tone
 * and start no call. The other path is sendDtmf during a call. The digit must reach the call, and
 * the local tone must go through the pjmedia audio manager instead of ToneGenerator.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import static com.zenlabex.android.endd.univerge.st.orca.service.main.HubForTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.ToneGenerator;

import nativestack.ShadowNecpjwrapperJNI;
import nativestack.ShadowPjmediaAudioManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToneGenerator;

import java.time.Duration;

/**
 * DTMF keys as the dial pad (MainActivity's dialPush) and the call screen (sendDtmf) send
 * them through IMainController to the call engine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DtmfTest {

    private LoggedInService phone;

    @Before
    public void setUp() throws Exception {
        phone = new LoggedInService();
        phone.login();
    }

    @After
    public void tearDown() throws Exception {
        phone.stop();
    }

    @Test
    public void dialPadKeyPlaysItsToneWithoutCalling() throws Exception {
        phone.controller.dialPush("5");
        await(() -> !ShadowToneGenerator.getPlayedTones().isEmpty());
        // A single key press plays exactly one tone, and callState 0 shows that no call was
        // started.
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        ShadowToneGenerator.Tone tone = ShadowToneGenerator.getPlayedTones().get(0);
        assertEquals(ToneGenerator.TONE_DTMF_5, tone.type());
        assertEquals(Duration.ofMillis(160), tone.duration());
        assertEquals(0, phone.engine.telephoneState.callState);
    }

    @Test
    public void keyInACallGoesToTheFarEndAndSoundsLocally() throws Exception {
        ShadowNecpjwrapperJNI.Call call = phone.talkTo("3001");

        assertTrue(phone.controller.sendDtmf("5"));
        // The digit is awaited on the call's own record of the DTMF it received.
        await(() -> "5".equals(call.dtmf()));
        // The local key tone (tone 52 for "5", played once) on the pjmedia tone channel.
        await(() -> String.valueOf(ShadowPjmediaAudioManager.state("playTone1")).startsWith("52,0,"));
        // In a call the local tone comes from pjmedia, so ToneGenerator plays nothing.
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());
    }
}

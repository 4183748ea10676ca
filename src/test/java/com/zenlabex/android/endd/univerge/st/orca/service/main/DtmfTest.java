package com.zenlabex.android.endd.univerge.st.orca.service.main;

import static com.zenlabex.android.endd.univerge.st.orca.service.main.LoggedInService.await;
import static org.junit.Assert.assertEquals;

import android.media.ToneGenerator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToneGenerator;

import java.time.Duration;

/**
 * DTMF keys as the dial pad (MainActivity's dialPush) and the call screen (removeNumber) send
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
    public void tearDown() {
        phone.stop();
    }

    @Test
    public void dialPadKeyPlaysItsToneWithoutCalling() throws Exception {
        phone.controller.dialPush("5");
        await(() -> !ShadowToneGenerator.getPlayedTones().isEmpty());
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        ShadowToneGenerator.Tone tone = ShadowToneGenerator.getPlayedTones().get(0);
        assertEquals(ToneGenerator.TONE_DTMF_5, tone.type());
        assertEquals(Duration.ofMillis(160), tone.duration());
        assertEquals(0, phone.engine.telephoneState.retryCount);
    }
}

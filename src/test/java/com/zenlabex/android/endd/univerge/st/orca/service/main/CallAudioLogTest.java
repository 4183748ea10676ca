package com.zenlabex.android.endd.univerge.st.orca.service.main;

import static com.zenlabex.android.endd.univerge.st.orca.service.main.HubForTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioRecord;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.AutomaticGainControl;

import audio.AudioRecordManager;

import nativestack.ShadowNecpjwrapperJNI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

/**
 * The debug recording of call audio: with the play and record logs switched on in the service's
 * special log settings, a call's played and captured audio go to WAV files under special_log,
 * closed with their sizes when the call's audio stops (after the busy tone that follows its end).
 * The capture under it (AudioRecordManager) is also started alone, on a microphone the case sets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CallAudioLogTest {

    @Test
    public void callAudioIsRecordedWhenTheLogsAreOn() throws Exception {
        LoggedInService phone = new LoggedInService();
        phone.service.get().specialLogSetting.playLog = true;
        phone.service.get().specialLogSetting.recordLog = true;
        phone.login();
        ShadowNecpjwrapperJNI.Call call = phone.talkTo("3001");

        Context app = RuntimeEnvironment.getApplication();
        final File dir = new File(app.getExternalFilesDir(null), "special_log");
        await(() -> log(dir, "_play.wav") != null && log(dir, "_rec.wav") != null
                && log(dir, "_rec.wav").length() > 44 + 5 * 640);

        // The far end hangs up; after the busy tone the call audio stops and the logs are closed.
        ShadowNecpjwrapperJNI.farEndHangsUp(call.id);
        await(() -> dataSize(log(dir, "_rec.wav")) == log(dir, "_rec.wav").length() - 44
                && dataSize(log(dir, "_play.wav")) == log(dir, "_play.wav").length() - 44);
        ByteBuffer rec = ByteBuffer.wrap(Files.readAllBytes(log(dir, "_rec.wav").toPath())).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFFWAVE", new String(rec.array(), 0, 4, StandardCharsets.US_ASCII)
                + new String(rec.array(), 8, 4, StandardCharsets.US_ASCII));
        assertEquals(16000, rec.getInt(24));
        // The microphone's square wave, as captured once the frames muted while the call's audio starts are past.
        int first = 44;
        while (rec.getShort(first) == 0) {
            first += 2;
        }
        // The wave's phase at that sample depends on where the muted part ended.
        assertEquals(1000, Math.abs(rec.getShort(first)));
        assertEquals(-rec.getShort(first), rec.getShort(first + 2));
        phone.stop();
    }

    @Test
    @Config(shadows = Mic.class)
    public void theGainControlSettingTurnsOnTheGainControlAlone() {
        Mic.minBufferSize = 640;
        for (UUID type : new UUID[] {AudioEffect.EFFECT_TYPE_AGC, AudioEffect.EFFECT_TYPE_NS}) {
            ShadowAudioEffect.addEffect(new AudioEffect.Descriptor(type.toString(), type.toString(),
                    AudioEffect.EFFECT_PRE_PROCESSING, type.toString(), ""));
        }
        AudioRecordManager mic = AudioRecordManager.getInstance();
        mic.stop(); // the manager is process-wide
        mic.setEffects(false, true, false);
        assertEquals(0, mic.start());
        Object capture = ReflectionHelpers.getField(mic, "captureProcess");
        mic.stop();
        assertTrue(ReflectionHelpers.getField(capture, "gainControl") instanceof AutomaticGainControl);
        assertNull(ReflectionHelpers.getField(capture, "noiseSuppressor"));
    }

    @Test
    @Config(shadows = Mic.class)
    public void aMicrophoneStartThatFailsWithEffectsOnFailsAgainWhenRetried() {
        Mic.minBufferSize = AudioRecord.ERROR;
        AudioRecordManager mic = AudioRecordManager.getInstance();
        mic.stop(); // the manager is process-wide
        mic.setEffects(true, true, true);
        assertEquals(2, mic.start());
        assertEquals(2, mic.start());
    }

    /** The microphone as a case sets it: the answer to its buffer size query, and audio session 1. */
    @Implements(AudioRecord.class)
    public static class Mic {
        static int minBufferSize;

        @Implementation
        protected static int native_get_min_buff_size(int sampleRate, int channels, int format) {
            return minBufferSize;
        }

        @Implementation
        protected int getAudioSessionId() {
            return 1;
        }
    }

    private static File log(File dir, String suffix) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.getName().endsWith(suffix)) {
                    return f;
                }
            }
        }
        return null;
    }

    private static long dataSize(File wav) throws IOException {
        return ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN).getInt(40);
    }
}

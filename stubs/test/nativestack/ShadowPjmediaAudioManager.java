/*
 * Robolectric sends PjmediaAudioManager's native calls to these static methods, which record each
 * setting in one static concurrent map keyed by name, with tones keyed by service id and stored as
 * a comma-joined string of their arguments, so that tests can read a setting back through state;
 * reset, as the Resetter, empties that map so one test's settings do not carry into the next.
 */
package nativestack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import com.zenlabex.android.endd.univerge.st.orca.service.media.PjmediaAudioManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the native pjmedia audio bridge of the SIP stack (PjmediaAudioManager's native
 * methods), which cannot be had here. It keeps what the Java audio side sets (play and record
 * processes, tones by channel, volumes, voice enables) and works as a bridge whose far end is
 * silent: recorded frames are taken and dropped, nothing arrives in the jitter buffer, and a
 * played frame is 20 ms of silence (320 samples at 16 kHz). As pjmedia's sound port does, it runs
 * the Java play and record processes (playProcess, recordProcess) on threads of their own once
 * they are started. Wave files are checked for a RIFF/WAVE header.
 */
@Implements(className = "com.zenlabex.android.endd.univerge.st.orca.service.media.PjmediaAudioManager")
public class ShadowPjmediaAudioManager {

	private static final int PJ_SUCCESS = 0;
	private static final int FRAME_SAMPLES = 320;

	private static final Map<String, Object> state = new ConcurrentHashMap<>();

	@Resetter
	public static void reset() {
		state.clear();
	}

	/** What the Java side set: "play", "record", "playTone1", "recordTone4", "playVolume" ... */
	public static Object state(String name) {
		return state.get(name);
	}

	/** Like pjmedia's sound port, runs the Java play (record) process on its own thread until it returns. */
	@Implementation protected static int onStartAudioPlayProcess() {
		state.put("play", true);
		run("pjmedia-play", PjmediaAudioManager::playProcess);
		return PJ_SUCCESS;
	}

	@Implementation protected static int onStopAudioPlayProcess() { state.put("play", false); return PJ_SUCCESS; }

	@Implementation protected static int onStartAudioRecordProcess() {
		state.put("record", true);
		run("pjmedia-record", PjmediaAudioManager::recordProcess);
		return PJ_SUCCESS;
	}

	private static void run(String name, Runnable process) {
		Thread thread = new Thread(process, name);
		thread.setDaemon(true);
		thread.start();
	}

	@Implementation protected static int onStopAudioRecordProcess() { state.put("record", false); return PJ_SUCCESS; }

	/** Nothing from the far end is buffered. */
	@Implementation protected static int onGetJbufSize() { return 0; }

	/** One frame of what the far end sends: silence. Returns the samples written. */
	@Implementation protected static int onPlay(short[] buffer) {
		int n = Math.min(buffer.length, FRAME_SAMPLES);
		Arrays.fill(buffer, 0, n, (short) 0);
		return n;
	}

	/** The far end takes the recorded frame. */
	@Implementation protected static int onRecord(short[] buffer, int length) { return PJ_SUCCESS; }

	@Implementation protected static int onSetPlayTone(int serviceId, int tone, int loop, int gain, int wave, String waveFile) {
		state.put("playTone" + serviceId, tone + "," + loop + "," + gain + "," + wave + "," + waveFile);
		return PJ_SUCCESS;
	}

	@Implementation protected static int onDestroyPlayTone(int serviceId) { state.remove("playTone" + serviceId); return PJ_SUCCESS; }

	@Implementation protected static int onSetRecordTone(int serviceId, int tone, int loop, int gain, int wave, String waveFile) {
		state.put("recordTone" + serviceId, tone + "," + loop + "," + gain + "," + wave + "," + waveFile);
		return PJ_SUCCESS;
	}

	@Implementation protected static int onDestroyRecordTone(int serviceId) { state.remove("recordTone" + serviceId); return PJ_SUCCESS; }
	@Implementation protected static int onSetPlayVoiceEnable(int enable) { state.put("playVoice", enable); return PJ_SUCCESS; }
	@Implementation protected static int onSetRecordVoiceEnable(int enable) { state.put("recordVoice", enable); return PJ_SUCCESS; }
	@Implementation protected static int onSetPlayVolume(float gain) { state.put("playVolume", gain); return PJ_SUCCESS; }
	@Implementation protected static int onSetRecordVolume(float gain) { state.put("recordVolume", gain); return PJ_SUCCESS; }

	/** 0 for a RIFF/WAVE file, -2 when it cannot be opened, -1 when it is not a wave file. */
	@Implementation protected static int onIsValidateWaveFile(String filePath) {
		byte[] head = new byte[12];
		try (InputStream in = new FileInputStream(filePath)) {
			if (in.read(head) != head.length) {
				return -1;
			}
		} catch (IOException | NullPointerException e) {
			return -2;
		}
		String riff = new String(head, 0, 4, StandardCharsets.US_ASCII);
		String wave = new String(head, 8, 4, StandardCharsets.US_ASCII);
		return "RIFF".equals(riff) && "WAVE".equals(wave) ? 0 : -1;
	}
}

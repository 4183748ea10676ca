/*
 * Static bridge between the native media layer and the Java audio singletons. The Java methods
 * pass play, capture, packet-loss and stop requests on to AudioPlayManager, AudioRecordManager and
 * AudioController. The native declarations give Java code entry points back into the native side.
 * Each Java method ends by returning PJ_SUCCESS, so callers cannot tell from the return value
 * whether the forwarded work happened.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.media;

import audio.AudioController;
import audio.AudioPlayManager;
import audio.AudioRecordManager;

public class PjmediaAudioManager {
    public static final int PJ_ERROR = -1;
    public static final int PJ_SUCCESS = 0;
    public static final int PJ_TRUE = 1;
    /**
     * PJ_FALSE has the value 0, the same as PJ_SUCCESS, and PJ_TRUE is 1; these are the reverse of
     * the constants with the same names in PjmediaVideoManager.
     */
    public static final int PJ_FALSE = 0;
    public static final int PJMEDIA_DIR_CAPTURE = 1;
    public static final int PJMEDIA_DIR_PLAYBACK = 2;
    /**
     * Capture-plus-playback is 3, the bitwise OR of the capture value (1) and the playback value
     * (2).
     */
    public static final int PJMEDIA_DIR_CAPTURE_PLAYBACK = 3;

    public static int playProcess() {
        // Starts the play thread on the AudioPlayManager singleton; the result reported here is
        // PJ_SUCCESS whatever that call does.
        AudioPlayManager.getInstance().runPlayThread();
        return PJ_SUCCESS;
    }
    public static int recordProcess() {
        AudioRecordManager.getInstance().runCapture();
        return PJ_SUCCESS;
    }

    public static int notifyPacketLostRate(int packetLossRate, int callPlaybackDevice) {
        AudioController audcontroller = AudioController.getInstance();
        // When AudioController.getInstance() yields null, the rate is dropped silently and success
        // is still reported.
        if(audcontroller != null) {
            audcontroller.notifyPacketLostRate(packetLossRate, callPlaybackDevice);
        }
        return PJ_SUCCESS;
    }
    public static int stopAudio() {
        AudioController audcontroller = AudioController.getInstance();
        if(audcontroller != null) {
            // Audio is marked inactive before playback and recording stop and are released.
            audcontroller.stopAudio();
        }
        return PJ_SUCCESS;
    }

    public static native int onDestroyPlayTone(int serviceId);
    public static native int onDestroyRecordTone(int serviceId);
    public static native int onGetJbufSize();
    public static native int onIsValidateWaveFile(String filePath);
    public static native int onPlay(short[] buffer);
    public static native int onRecord(short[] buffer, int length);
    public static native int onSetPlayTone(int serviceId, int FREQ_BSY, int FREQ_FDD, int FREQ_HLD, int FREQ_SDT, String waveFile);
    public static native int onSetPlayVoiceEnable(int micMute);
    public static native int onSetPlayVolume(float gain);
    public static native int onSetRecordTone(int serviceId, int FREQ_BSY, int FREQ_FDD, int FREQ_HLD, int FREQ_SDT, String waveFile);
    public static native int onSetRecordVoiceEnable(int playMute);
    public static native int onSetRecordVolume(float gain);
    public static native int onStartAudioPlayProcess();
    public static native int onStartAudioRecordProcess();
    public static native int onStopAudioPlayProcess();
    public static native int onStopAudioRecordProcess();
}

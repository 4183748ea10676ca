/*
 * Captures microphone audio as 16 kHz mono 16-bit PCM in 20 ms frames and hands each frame to
 * PjmediaAudioManager.onRecord, and optionally to a SpecialLogWriter file. One eagerly built
 * singleton holds settings that callers set from outside: source, effects, preroll, mute and
 * voice. start() builds and prepares a CaptureProcess, whose AudioRecord and audio effects come
 * from those settings. runCapture() then runs that process's blocking loop on the calling thread
 * until stop() or uninitialize() asks it to end. The loop reads voiceEnabled, muteMode and
 * preRollFrames on every frame, so those take effect at once, while source and effects apply only
 * at the next start().
 */
package audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;

import com.zenlabex.android.endd.univerge.st.orca.service.common.AppCommonSetting;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainControllerInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.media.PjmediaAudioManager;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import speciallog.SpecialLogWriter;

public final class AudioRecordManager {

    iMeRuLogger logger;

    // singleton instance
    private static AudioRecordManager instance = new AudioRecordManager();

    // interface
    private AudioController callback = null;

    // context
    private Context context = null;

    // member of AudioRecord
    private int audioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;

    // member of AudioRecord
    private CaptureProcess captureProcess;

    // member of AudioRecord state
    private boolean initialized = false;
    /**
     * Set by start() only when prepare succeeds and cleared only by stop(); it decides whether
     * start() builds a new process or returns 1.
     */
    private boolean started = false;

    // Lock object ( synchronized )
    Object lock = new Object();

    // mute mode
    private int muteMode = 0;

    // gain
    private float gain = 1.0f;

    // voiceEnabled
    boolean voiceEnabled = false;

    // 特別ログを出力するか
    private boolean specialLogEnabled = false;

    // audio effects
    private boolean aecEnabled = false;
    private boolean agcEnabled = false;
    private boolean nsEnabled = false;

    // preroll
    private int preRollFrames = 0;

    /*
     * instance
     *    Singleton.
     */
    public static AudioRecordManager getInstance() {
        return instance;
    }

    /*
     * constructor
     *    Singleton.
     */
    AudioRecordManager() {
        // Runs at class load for the static instance, so the logger exists before any caller
        // reaches getInstance().
        logger = iMeRuLogger.getLogger("MediaController");
        logger.t("AudioRecordManager constructor");
    }


    /**
     * Creates and prepares a CaptureProcess only when none exists. A second call returns 0 without
     * preparing again; a process whose prepare failed is not kept, so the next call prepares anew.
     */
    private int ensureCaptureProcess() {
        int ret = 0;
        if(this.captureProcess == null) {
            this.captureProcess = new CaptureProcess();
            ret = this.captureProcess.prepare();
            if(ret != 0) {
                this.captureProcess = null;
            }
        }
        return ret;
    }

    /**
     * Set enable effects.
     * @param aec        Enabled
     * @param agc        Enabled
     * @param ns         Enabled
     */
    public void setEffects(boolean aec, boolean agc, boolean ns) {
        // These flags are read only in CaptureProcess.prepare(), so they affect the next start()
        // and not a capture already running.
        this.aecEnabled = aec;
        this.agcEnabled = agc;
        this.nsEnabled = ns;
    }

    /**
     * Set preroll frame count.
     *    Captured frames up to this count are muted.
     * @param preRollFrames        frame count
     */
    public void setPreRoll(int preRollFrames) {
        // Compared on each frame with the count of frames since recording began, and that count
        // includes frames read while voice is disabled; for example, 25 mutes the first 500 ms of
        // recording.
        this.preRollFrames = preRollFrames;
    }

    // returns 0 when the source is one of the accepted ones, otherwise 1
    public int setAudioSource(int source)
    {
        // A value outside the listed sources leaves the current source unchanged. The source is
        // read only when prepare() builds the AudioRecord, so a change reaches capture only after
        // stop() and start().
        int ret = 1;
        switch(source) {
            case MediaRecorder.AudioSource.CAMCORDER:
            case MediaRecorder.AudioSource.DEFAULT:
            case MediaRecorder.AudioSource.MIC:
            case MediaRecorder.AudioSource.VOICE_CALL:
            case MediaRecorder.AudioSource.VOICE_COMMUNICATION:
            case MediaRecorder.AudioSource.VOICE_DOWNLINK:
            case MediaRecorder.AudioSource.VOICE_RECOGNITION:
            case MediaRecorder.AudioSource.VOICE_UPLINK:
                this.audioSource = source;
                ret = 0;
                break;
            default:
                break;
        }
        return ret;
    }

    /*
     * setSpecialLogEnabled
     *   マイクから収録したデータをファイルに出力する
     *
     * @param enabled     true:出力する false:出力しない
     */
    public void setSpecialLogEnabled(boolean enabled) {
        // Read once in capture(), just after the recorder starts, so a change during a running
        // capture waits for the next run.
        this.specialLogEnabled = enabled;
    }

    /*
     * initialize
     *   initialize AudioRecord.
     * @param callback    audio controller interface.
     * @param context     This context object.(use find file path)
     * @return            0.
     */
    public int initialize(AudioController callback, Context context) {
        logger.t("initialize");
        int ret = 0;
        // 引数のコンテキスト保持→このコンテキストからストレージにアクセスできるようにする。
        this.callback = callback;
        // The context is later passed to SpecialLogWriter.open() on the capture thread; both
        // fields are set even when the call below logs an error.
        this.context = context;

        // Only initialize() and uninitialize() hold lock, and it guards just the initialized flag;
        // a repeat call logs an error but still returns 0.
        synchronized(lock) {
            if(!this.initialized) {
                this.initialized = true;
            } else {
                logger.e("m_initializeState error");
            }
        }
        return ret;
    }

    // CAPTURE THREAD
    public int runCapture(){
        int ret = 1;
        // Before start() or after stop() there is no process, so this returns 1 at once; otherwise
        // it blocks until the loop ends, and capture() returns 0 on every path.
        if(this.captureProcess != null){
            ret = this.captureProcess.capture();
        }
        return ret;
    }

    /*
     * setAudioRecordVoice
     *   start record sound.
     * @param flag        voice enable flag.
     * @return            1.
     */
    public int setVoiceEnabled(boolean flag) {
        int ret = 0;
        logger.t("setAudioRecordVoice flag:"+flag);
        ret = 1;
        // The capture loop checks this on each frame; while it is false, frames are still read and
        // counted but passed to nothing.
        this.voiceEnabled = flag;
        return ret;
    }


    /*
     * setMute
     *    mute or unmute
     * @param muteMode    mute mode
     * @return            0.
     */
    public int setMute(int muteMode) {
        int ret = 0;
        logger.t("setMute["+muteMode+"]");
        // Value 1 zeroes every frame before it is passed on, and any other value lets audio
        // through; the change applies from the next frame read.
        this.muteMode = muteMode;
        return ret;
    }

    /*
     * start
     *    start captureProcess.
     * @return            0: success, 1: already started, 2: init error.
     */
    public int start() {
        logger.t("start");
        int ret = 0;
        if(!this.started) {
            // On prepare failure start() returns 2 with started still false, so calling start()
            // again retries from scratch.
            ret = ensureCaptureProcess();
            if(ret == 0) {
                this.started = true;
            } else {
                logger.e("initAudioRecord error");
                ret = 2;
            }
        } else {
            logger.e("m_startState error");
            ret = 1;
        }
        return ret;
    }

    /*
     * stop
     *    stop captureProcess.
     * @return            0.
     */
    public int stop() {
        int ret = 0;
        logger.t("stop");
        if(this.started) {
            if(this.captureProcess != null){
                // requestStop() only clears a flag; the capture thread finishes its current read,
                // then stops and releases the recorder itself. Dropping the reference here lets
                // the next start() build a fresh process while the old one winds down.
                this.captureProcess.requestStop();
                this.captureProcess = null;
            }
            else {
                logger.e("m_CaptureProcess is null error");
            }
            this.started = false;
        } else {
            logger.e("m_startState error");
        }
        return ret;
    }

    /**
     * uninitialize
     *   uninitialize AudioManager.
     * @return            0.
     */
    public int uninitialize() {
        logger.t("uninitialize");
        int ret = 0;
        synchronized(lock) {
            if(this.initialized) {
                // Ends capture as stop() does, but started is not cleared here, so start() keeps
                // returning 1 until stop() runs.
                if(this.captureProcess != null) {
                    this.captureProcess.requestStop();
                }
                this.captureProcess = null;
                this.initialized = false;
            }
            else {
                logger.e("m_initializeState error");
            }
        }
        return ret;
    }

    /**
     * Owns one AudioRecord for a single start/stop cycle: prepare() runs on the thread that calls
     * start(), capture() on the capture thread, and requestStop() on any thread. It reads the
     * outer manager's settings directly.
     */
    class CaptureProcess {
        //  PCM, mono, 16bit, 16kHz
        private int sampleRate = 16000;
        private final int frameMs = 20;
        /**
         * 16000 * 20 / 1000 = 320 samples, the length of each read and of buffer.
         */
        private final int frameSamples = (sampleRate * frameMs / 1000);

        private AudioRecord recorder;
        private short[] buffer;

        private int bufferSize;
        /**
         * Cleared only by requestStop(); the start-up waits and the read loop in capture() all
         * check it.
         */
        private boolean running = true;

        SpecialLogWriter specialLogWriter = null;

        CaptureProcess(){
        }

        public int prepare() {
            int ret = 1;

            running = true;

            // レコーダーの生成
            bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

            // getMinBufferSize reports failure with these codes; then ret stays 1, no recorder is
            // made and start() drops this process.
            if (bufferSize == AudioRecord.ERROR || bufferSize == AudioRecord.ERROR_BAD_VALUE) {
                logger.e("getMinBufferSize error ["+bufferSize+"]");
                ret = 1;
            } else {
                ret = 0;
            }

            logger.t("AudioRecord BufferSize="+bufferSize+" AUDIO_DATASIZE_SAMPLE="+frameSamples);
            // Keeps the recorder buffer at least 320; a negative error code is also replaced here,
            // but ret has already recorded the failure.
            if(bufferSize < frameSamples){
                bufferSize = frameSamples;
            }

            if(ret == 0){
                recorder = new AudioRecord(audioSource, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            }

            // Allocated even when ret is 1, though start() then discards the whole process.
            buffer = new short[frameSamples];

            // Echo Canceler, Gain control, Nois Suppressor
            if(ret == 0 && (aecEnabled || agcEnabled || nsEnabled)) {
                // Effects attach to the recorder's audio session, so only a made recorder gets
                // them. A session ID of 0 or below is treated as unusable.
                int sessionId = recorder.getAudioSessionId();
                if (sessionId > 0) {
                    if (aecEnabled) {
                        enableEchoCanceler(sessionId);
                    }
                    if (agcEnabled) {
                        enableGainControl(sessionId);
                    }
                    if (nsEnabled) {
                        enableNoiseSuppressor(sessionId);
                    }
                } else {
                    logger.e("AudioRecord session ID error");
                }
            }
            return ret;
        }

        /**
         * Called only from capture() on its exit paths, so the recorder is released on the capture
         * thread; the effect objects are only dropped.
         */
        public void release() {
            try{
                recorder.release();
            }catch(Exception e) {
                logger.e("AudioRecord release error.",e);
            }
            recorder = null;
            this.buffer = null;
            if(specialLogWriter != null){
                specialLogWriter.close();
                specialLogWriter = null;
                logger.t("end SpecialLog");
            }
            // sound effect
            this.echoCanceler = null;
            this.noiseSuppressor = null;
            this.gainControl = null;
        }

        public void requestStop(){
            this.running = false;
        }

        public int capture(){
            int ret = 0;
            int state;
            int recordState;

            // 上位スレッドで取得したスレッド優先順位の読み出し
            android.os.Process.setThreadPriority(AppCommonSetting.sysAudioThreadPriority);
            // setThreadPriority above applies to whichever thread called runCapture(). The logged
            // mute value is the preroll in ms at 20 ms per frame; for example, 25 frames gives
            // 500.
            logger.t("AudioCaptureThread start. mute:"+preRollFrames * 20);
            logger.i("AudioCaptureThread ThreadPriority:"+AppCommonSetting.sysAudioThreadPriority);

            state = 0;
            // Polls at most ten times: state reaches 10 after nine 100 ms sleeps, about 0.9 s, and
            // a stop request also ends the wait. Either way the recorder is released and 0 is
            // returned without recording.
            while(recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                state++;
                if((!this.running) || (state >= 10)){
                    logger.e("AudioCaptureThread AudioRecord initialize error.");
                    release();
                    return ret;
                }
                try {
                    Thread.sleep(100); // 0.1sec
                }
                catch(InterruptedException e) {
                    logger.e("AudioCaptureThread InterruptedException ["+e.toString()+"]");
                }
            }
            recorder.startRecording();

            logger.t("AudioCaptureThread recording start");
            // If open fails, the writer is dropped and capture goes on without a file; the file
            // name is the start time followed by _rec.
            if(specialLogEnabled == true){
                logger.t("AudioCaptureThread start SpecialLog");
                specialLogWriter = new SpecialLogWriter();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", MainControllerInfo.defaultLocale);
                String fileName = dateFormat.format(new Date()) +"_rec";
                if(specialLogWriter.open(context, fileName, sampleRate) == false) {
                    logger.e("AudioCaptureThread createRecodingFile error");
                    specialLogWriter = null;
                }
            }

            recordState = 0;
            // Same bounded wait as above, this time for the recording state after
            // startRecording().
            while(recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING){
                recordState++;
                if((!this.running) || (recordState >= 10)){
                    logger.e("AudioCaptureThread AudioRecord startRecording error.");
                    release();
                    return ret;
                }
                try{
                    Thread.sleep(100); // 0.1sec
                }
                catch(InterruptedException e){
                    logger.e("AudioCaptureThread InterruptedException ["+e.toString()+"]");
                }
            }

            int count = 0;
            int readSize = 0;
            while(this.running){
                try{
                    // Blocking read of up to 320 samples; count grows with every read, including
                    // frames dropped below, so preroll is measured from the start of recording.
                    readSize = recorder.read(this.buffer, 0, frameSamples);
                    count ++;
                    if(count == 1) {
                        logger.t("AudioCaptureThread read started");
                    }
                    // captured data is only passed on while voice is enabled
                    if(!voiceEnabled){
                        // continue inside try skips both muting and handing on, so this frame
                        // reaches neither the log file nor onRecord.
                        continue;
                    }
                    // 1: mute
                    if((count <= preRollFrames) || (muteMode == 1)){
                        // With preRollFrames 5, reads 1 to 5 (the first 100 ms) are zeroed; the
                        // whole buffer is cleared, not just readSize samples.
                        Arrays.fill(buffer, (short)0);
                    }
                }catch(Exception e){
                    logger.e("read error", e);
                }
                // A zero or negative result, which is an AudioRecord error code, passes nothing
                // on; the log file gets the same, possibly muted, samples as onRecord.
                if(readSize > 0){
                    if(specialLogWriter != null){
                        specialLogWriter.write(this.buffer, readSize);
                    }
                    PjmediaAudioManager.onRecord(this.buffer, readSize);
                }
            }

            recorder.stop();
            logger.t("AudioCaptureThread recording stop");
            state = 0;
            // Unlike the start-up waits, this one ignores running, which is already false, and
            // after ten checks it still falls through to release().
            while(recorder.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED){
                state++;
                if(state >= 10){
                    logger.e("AudioCaptureThread AudioRecord stop error.");
                    break;
                }
                try {
                    Thread.sleep(100); // 0.1sec
                }
                catch(InterruptedException e) {
                   logger.e("AudioCaptureThread InterruptedException ["+e.toString()+"]");
                }
            }
            release();
            logger.t("AudioCaptureThread end count["+count+"]");
            return ret;
        }

        // sound effect
        private AcousticEchoCanceler echoCanceler = null;
        private NoiseSuppressor noiseSuppressor = null;
        private AutomaticGainControl gainControl = null;

        /**
         * Creates and enables the effect on the recorder's session if the device offers it. If it
         * is unavailable, create returns null or anything throws, the method only logs, and
         * echoCanceler stays null while recording goes on.
         */
        public void enableEchoCanceler(int audioSession) {
            try {
                if (AcousticEchoCanceler.isAvailable()) {
                    this.echoCanceler = AcousticEchoCanceler.create(audioSession);
                    if (this.echoCanceler != null) {
                        this.echoCanceler.setEnabled(true);
                        logger.i("AcousticEchoCanceler is enable");
                    } else {
                        logger.e("AcousticEchoCanceler is null error");
                    }
                } else {
                    logger.e("device is not implements AcousticEchoCanceler");
                }
            } catch (IllegalArgumentException e) {
                logger.e("IllegalArgumentException error", e);
            } catch (Exception e) {
                logger.e("Exception error", e);
            }
        }

        /**
         * Same pattern for gain control: it only logs on failure and leaves gainControl null.
         */
        public void enableGainControl(int audioSession) {
            try {
                if (AutomaticGainControl.isAvailable()) {
                    this.gainControl = AutomaticGainControl.create(audioSession);
                    if (this.gainControl != null) {
                        this.gainControl.setEnabled(true);
                        logger.i("AutomaticGainControl is enable");
                    } else {
                        logger.e("AutomaticGainControl is null error");
                    }
                } else {
                    logger.e("device is not implements AutomaticGainControl");
                }
            } catch (IllegalArgumentException e) {
                logger.e("IllegalArgumentException error", e);
            } catch (Exception e) {
                logger.e("Exception error", e);
            }
        }

        /**
         * Same pattern for noise suppression: it only logs on failure and leaves noiseSuppressor
         * null.
         */
        public void enableNoiseSuppressor(int audioSession) {
            try {
                if (NoiseSuppressor.isAvailable()) {
                    this.noiseSuppressor = NoiseSuppressor.create(audioSession);
                    if (this.noiseSuppressor != null) {
                        this.noiseSuppressor.setEnabled(true);
                        logger.i("NoiseSuppressor is enable");
                    } else {
                        logger.e("NoiseSuppressor is null error");
                    }
                } else {
                    logger.e("device is not implements NoiseSuppressor");
                }
            } catch (IllegalArgumentException e) {
                logger.e("IllegalArgumentException error", e);
            } catch (Exception e) {
                logger.e("Exception error", e);
            }
        }
    }
}

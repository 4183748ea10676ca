/*
 * Plays decoded call audio through an Android AudioTrack by way of a command queue, which one
 * caller thread drains in runPlayThread. The public methods of the singleton check the initialized
 * state and post start, stop, write, volume and restart commands under queueLock. PlayThread
 * carries those commands out on the looping thread and owns the track, its helper threads and the
 * frame buffers. Audio is pulled from PjmediaAudioManager.onPlay in 320-sample frames, 20 ms at 16
 * kHz. With bufferOptimization 1, a watcher thread follows the playback head and posts WRITE
 * commands so that writeAudio keeps the track about one buffer full. With 0, a write thread pushes
 * frames without pause, optionally fed by a ring buffer that is refilled every 20 ms; callers run
 * initialize, then runPlayThread on its own thread, then start and stop, and uninitialize last.
 */
package audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.SystemClock;

import com.zenlabex.android.endd.univerge.st.orca.service.common.AppCommonSetting;
import com.zenlabex.android.endd.univerge.st.orca.service.common.ModelInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainControllerInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.media.PjmediaAudioManager;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;

import speciallog.SpecialLogWriter;
import filter.DigitalFilter;

public final class AudioPlayManager {

    /**
     * Command codes carried in Command.command. The start code 1 is posted as a bare literal by
     * startPlayAudio and handled as case 1 in dispatchCommand.
     */
    static final int COMMAND_STOP = 2;
    static final int COMMAND_WRITE = 3;
    static final int COMMAND_WRITE2 = 4;
    static final int COMMAND_SETVOLUME = 5;
    static final int COMMAND_RESTART = 6;

    /**
     * Only the periodic mode is defined; in it the watcher posts a restart after more than 100
     * polls in which the playback head has not advanced a frame.
     */
    static final int PLAYMODE_PERIODIC = 1;
    static final int PLAYMODE_DEFAULT = PLAYMODE_PERIODIC;

    /**
     * Built eagerly when the class loads, so getInstance never returns null.
     */
    private static AudioPlayManager instance = new AudioPlayManager();

    private Context context = null;
    private AudioController mediaController = null;
    /**
     * Set true by uninitialize, or by restart after five failed track builds, to end
     * runCommandLoop.
     */
    boolean terminated = false;
    /**
     * Both are created by initialize. postCommand and runCommandLoop touch the queue only while
     * holding queueLock, and uninitialize sets the queue to null to end the loop.
     */
    LinkedList<AudioPlayManager.Command> commandQueue = null;
    Object queueLock = null;
    /**
     * Code of the last command actually enqueued; postCommand uses it to fold a new WRITE into one
     * that is still waiting.
     */
    int lastCommand = 0;
    AudioPlayManager.PlayThread playThread = null;
    boolean initialized = false;
    /**
     * True while playback is started. The watcher, write and loop-buffer threads each exit once it
     * turns false, and uninitialize polls it.
     */
    boolean threadRunning = false;
    /**
     * Set by postCommand as soon as a STOP is queued, so writeAudio stops filling before the STOP
     * is processed. Cleared by stopCommand and by a start, and set again by releaseAudioTrack.
     */
    private boolean stopFlag = false;
    private int sessionSeq = 0;
    private int bufferSeq = 0;
    final iMeRuLogger logger;
    /**
     * Target length of the track buffer. initialize accepts only 200..400 ms, and createAudioTrack
     * turns it into samples at 16 per ms.
     */
    int bufferSizeInMs = 200;
    /**
     * Poll period of the watcher thread. initialize stores ten times its argument, so 2 gives 20
     * ms, while 0 or less gives 10 ms.
     */
    int writeIntervalMs = 10;
    /**
     * Output rate of the low-latency track; PlayThread keeps its own 16000 rate for the frames it
     * pulls.
     */
    int sampleRate = 48000;
    int playMode = PLAYMODE_DEFAULT;
    int trackCreateWaitMs = 0;
    int loopBufferMode = 0;
    /**
     * 1 selects the 48 kHz low-latency track with resampling. initialize drops it to 0 when the
     * native voice-call output rate differs from sampleRate.
     */
    int lowLatencyMode = 1;
    /**
     * 0 writes mono; any other value writes each sample to both stereo channels.
     */
    int channelMode = 0;
    int streamType = 1;
    /**
     * 1 selects the watcher path with command-driven writeAudio, 0 the write thread that runs
     * without pause. initialize forces 0 whenever low latency stays on.
     */
    int bufferOptimization = 1;
    /**
     * Raised by requestRestart from any thread. The watcher or write thread clears it and posts
     * COMMAND_RESTART.
     */
    boolean restartRequested = false;
    /**
     * Statistics that fillFrame gathers while quality logging is on. A start with target 4 resets
     * them and a stop with target 4 reports them.
     */
    private long jitterBufferSum = 0;
    private long jitterBufferCount = 0;
    private float jitterBufferAverage = 0;
    private int jitterBufferMax = 0;
    private int comfortNoiseCount = 0;
    private int comfortNoiseTimeMax = 0;
    int toneMode = 0;
    /**
     * Last volume per setVolume target, stored at index target-1, so that a command is posted only
     * when a value changes.
     */
    private float[] channelGains = new float[]{1.0f, 1.0f, 1.0f, 1.0f, 1.0f};
    int debugLogLevel = 0;

    /**
     * Private so that the instance built for getInstance is the only one. It leaves initialized
     * false, so every public entry point refuses work until initialize runs.
     */
    private AudioPlayManager() {
        this.logger = iMeRuLogger.getLogger("MediaController");
        this.logger.t("AudioPlayManager#constructor(Thread:" + Thread.currentThread().getName() + ")");
        this.initialized = false;
    }

    public static AudioPlayManager getInstance() {
        return instance;
    }

    /**
     * Milliseconds that createAudioTrack sleeps after building a track before checking its state;
     * 0 skips the wait.
     */
    public void setTrackCreateWaitMs(int trackCreateWaitMs) {
        this.trackCreateWaitMs = trackCreateWaitMs;
    }

    /**
     * With 1, startWithoutWatcher feeds the write thread from a ring buffer. The value is read at
     * each start.
     */
    public void setLoopBufferMode(int loopBufferMode) {
        this.loopBufferMode = loopBufferMode;
    }

    /**
     * Read at start, restart and write dispatch. initialize overrides it to 0 when low latency is
     * kept.
     */
    public void setBufferOptimization(int bufferOptimization) {
        this.bufferOptimization = bufferOptimization;
    }

    /**
     * Takes effect at the next initialize and track build, and initialize may still turn
     * lowLatencyMode off.
     */
    public void setOutputFormat(int lowLatencyMode, int channelMode) {
        this.lowLatencyMode = lowLatencyMode;
        this.channelMode = channelMode;
    }

    /**
     * 1 adds a log line for every write and every frame the watcher credits.
     */
    public void setDebugLogLevel(int debugLogLevel) {
        this.debugLogLevel = debugLogLevel;
    }

    /**
     * Only raises the flag. Nothing happens until the watcher or write thread sees it on a later
     * pass, and while playback is stopped the flag stays set until the next start.
     */
    public void requestRestart() {
        this.restartRequested = true;
    }

    /**
     * Forwards to PlayThread.setCnGain, which keeps only cnGain and stores it as noiseFloor.
     */
    public void setClCnGain(float clGain, float cnGain) {
        this.logger.i("#setClCnGain(Thread:" + Thread.currentThread().getName() + ")");
        if (!this.initialized) {
            this.logger.e("#setClCnGain State Error.(STATE:" + this.initialized + ")");
        } else if (this.playThread == null) {
            this.logger.e("#setClCnGain audioHandlerProcess is null Error.");
        } else {
            this.playThread.setCnGain(clGain, cnGain);
        }
    }

    public void setToneMode(int toneMode) {
        this.toneMode = toneMode;
    }

    /**
     * Opens the play-side recording on the calling thread; later calls do nothing while a writer
     * is already open.
     */
    public void startSpecialLog() {
        if (!this.initialized) {
            this.logger.e("#setSpecialLogSetting State Error.(STATE:" + this.initialized + ")");
        } else if (this.playThread == null) {
            this.logger.e("#setSpecialLogSetting audioHandlerProcess is null Error.");
        } else {
            this.playThread.startSpecialLog();
        }
    }

    public void setMainVolume(float volume) {
        // channelGains[4] holds target 5, so the main volume is posted only when it changes;
        // setVolume repeats the same check.
        if (volume != this.channelGains[4]) {
            this.setVolume(volume, 5);
        }
    }

    /**
     * target is 1-based and indexes the five-entry channelGains, so it must lie in 1..5. The
     * matching gain field changes only when runCommandLoop dispatches the SETVOLUME command.
     */
    public void setVolume(float vol, int target) {
        this.logger.i("#setVolume(vol:" + Float.toString(vol) + " target:" + target + ")");
        if (!this.initialized) {
            this.logger.e("#setVolume State Error.(STATE:" + this.initialized + ")");
            return;
        }
        if (vol != this.channelGains[target - 1]) {
            this.channelGains[target - 1] = vol;
            this.postCommand(COMMAND_SETVOLUME, target, vol);
        }
    }

    /**
     * Posts start (code 1) with target 4, which turns on quality logging and the pulling of
     * frames; the first start also requests audio focus and begins playback. Returns 0 without
     * waiting for the command to run.
     */
    public int startPlayAudio() {
        this.logger.i("#startPlayAudio(Thread:" + Thread.currentThread().getName() + ")");
        if (!this.initialized) {
            this.logger.e("#startPlayAudio State Error.(STATE:" + this.initialized + ")");
            return -1;
        } else {
            this.postCommand(1, 4, null);
            return 0;
        }
    }

    /**
     * Posts STOP with target 4, which only ends quality logging and reports the statistics. On the
     * watcher path the track then plays silence until writeAudio's idle count posts a full stop.
     */
    public int stopPlayAudio() {
        this.logger.i("#stopPlayAudio(Thread:" + Thread.currentThread().getName() + ")");
        if (!this.initialized) {
            this.logger.e("#stopPlayAudio State Error.(STATE:" + this.initialized + ")");
            return -1;
        } else {
            this.postCommand(COMMAND_STOP, 4, null);
            return 0;
        }
    }

    public int uninitialize() {
        this.logger.t("#Uninitialize(Thread:" + Thread.currentThread().getName() + ")");
        if(!initialized) {
            this.logger.e("#Uninitialize State Error.(STATE:" + this.initialized + ")");
            return -1;
        }

        // Cleared first so that the public setters and the helper loops stop taking work while
        // shutdown proceeds.
        this.initialized = false;
        if (this.threadRunning) {
            // Target 0 selects the full stop. Because initialized is already false, stopCommand
            // skips its keep-playing check.
            this.postCommand(AudioPlayManager.COMMAND_STOP, 0, null);
            int waitCount = 0;
            // Waits at most 100 polls of 100 ms, about 10 s, for the stop to clear threadRunning,
            // then goes on either way.
            do {
                if (++waitCount > 100) {
                    break;
                }

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
            } while(this.threadRunning);
        }

        // terminated plus notifyAll wakes runCommandLoop from its 40 ms wait, so it leaves the
        // loop and releases the track.
        this.terminated = true;
        synchronized(this.queueLock) {
            this.queueLock.notifyAll();
        }

        synchronized(this.queueLock) {
            // With the queue null, postCommand drops every later command, and runCommandLoop stops
            // even if it missed terminated.
            this.commandQueue = null;
        }

        this.sessionSeq = 0;
        this.bufferSeq = 0;
        this.context = null;
        this.mediaController = null;
        return 0;
    }

    /**
     * Sets up the queue, lock, output mode and PlayThread, and builds the track on the calling
     * thread. Returns -1 if already initialized. A failed track build still returns 0 but leaves
     * audioTrack null, so dispatchCommand rejects every command.
     */
    public int initialize(AudioController controller, Context context, int streamTypeId, int streamType, int bufferSizeInMs, int writeIntervalInMs, float noiseGain, int jbufOption, int lowMaxJbuf, int playOption) {
        this.logger.t("#initialize(Thread:" + Thread.currentThread().getName() + ")");
        int nativeSampleRate;
        if (this.initialized) {
            this.logger.e("#initialize State Error.(STATE:" + this.initialized + ")");
            return -1;
        } else {
            // A value outside the range keeps the previous bufferSizeInMs, which is 200 on the
            // first call.
            if (bufferSizeInMs >= 200 && bufferSizeInMs <= 400) {
                this.bufferSizeInMs = bufferSizeInMs;
            } else {
                this.logger.w("#initialize bufferSizeInMs out of range: " + bufferSizeInMs);
            }

            if(writeIntervalInMs <= 0) {
                this.writeIntervalMs = 10;
            }
            else {
                this.writeIntervalMs = writeIntervalInMs * 10;
            }

            this.mediaController = controller;
            this.queueLock = new Object();
            this.commandQueue = new LinkedList<AudioPlayManager.Command>();
            this.terminated = false;
            this.context = context;
            // Low latency needs the native voice-call output rate to equal 48000. If it does, the
            // write-thread path is forced; if not, low latency is turned off for this and later
            // initializations.
            if(this.lowLatencyMode == 1) {
                nativeSampleRate = AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_VOICE_CALL);
                if(nativeSampleRate == this.sampleRate) {
                    this.bufferOptimization = 0;
                }
                else {
                    this.lowLatencyMode = 0;
                    this.logger.e("initialize native sample rate error. SampleRate:" + nativeSampleRate);
                }
            }

            this.streamType = streamType;

            // Gains are reset to 1.0 so that setVolume compares against a known value after a new
            // initialize.
            for(int gainIndex = 0; gainIndex < this.channelGains.length; ++gainIndex) {
                this.channelGains[gainIndex] = 1.0f;
            }

            this.initialized = true;
            // The command loop of this PlayThread runs only once the caller calls runPlayThread;
            // the track is built here, before any command is queued.
            this.playThread = new AudioPlayManager.PlayThread();
            this.playThread.init("AudioPlayThread", streamTypeId, noiseGain, jbufOption, lowMaxJbuf, playOption);
            this.playThread.createAudioTrack();
            return 0;
        }
    }

    /**
     * Passes the session id of a newly built track to the controller; createAudioTrack calls it
     * after each successful build.
     */
    public void setAudioSessionId(int audioSessionId) {
        if (this.mediaController == null) {
            this.logger.e("mediaCtrl is null error");
        } else {
            this.mediaController.onAudioSessionId(audioSessionId);
        }
    }

    /**
     * Passes reset to the controller's onResetAudioDevice: true after a failed track build, false
     * when audio focus is regained.
     */
    public void setMediaPaused(boolean reset) {
        if (this.mediaController == null) {
            this.logger.e("mediaCtrl is null error");
        } else {
            this.mediaController.onResetAudioDevice(reset);
        }
    }

    /**
     * initialize must have run first, since the method locks queueLock.
     */
    public void postCommand(int command, int arg, Object payload) {
        synchronized(this.queueLock) {
            if (this.commandQueue != null) {
                // Folds WRITE commands together. If the last enqueued command was WRITE and the
                // queue is not empty, that WRITE is still waiting at the tail, and one writeAudio
                // call fills the track to its target anyway. Example: the watcher posts two WRITEs
                // 10 ms apart while the loop is busy, and only one is queued.
                if (command == COMMAND_WRITE && this.commandQueue.size() > 0 && this.lastCommand == COMMAND_WRITE) {
                    this.logger.i("post COMMAND_WRITE overlap.");
                } else {
                    Command cmd = new Command();
                    cmd.command = command;
                    cmd.arg = arg;
                    cmd.payload = payload;
                    this.commandQueue.offer(cmd);
                    if (command == COMMAND_STOP) {
                        this.stopFlag = true;
                    }

                    // Wakes runCommandLoop from its timed wait.
                    this.queueLock.notifyAll();
                    this.lastCommand = command;
                }
            }
        }
    }

    /**
     * Blocks the calling thread in the command loop until uninitialize or a failed restart ends
     * it. Returns 1 when initialize has not built a PlayThread, else 0.
     */
    public int runPlayThread() {
        return this.playThread == null ? 1 : this.playThread.runCommandLoop();
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }


    /**
     * One queued request. command is the code; arg is its target (tone slot, stop target or gain
     * index); payload is a ToneInfo for a tone start or a Float for SETVOLUME.
     */
    public class Command {
        public int command;
        public int arg;
        public Object payload;
    }

    /**
     * Holds all playback state and runs on the thread that calls runPlayThread. The watcher, write
     * and loop-buffer threads it starts share bufferedSamples under bufferLock and the ring buffer
     * under loopBufferLock.
     */
    private class PlayThread {
        public AudioTrack audioTrack = null;
        /**
         * Track buffer length in samples on the watcher path, a multiple of 320 set by
         * createAudioTrack. writeAudio keeps bufferedSamples near it, and fillBuffer primes it.
         */
        private int bufferSize = 0;
        private final int writeSizeMs = 20;
        /**
         * 1280 samples, 80 ms at 16 kHz. With nothing to play, writeAudio stops topping up above
         * this, and fillFrame refuses a frame when the jitter buffer is empty and this much is
         * queued.
         */
        private final int maxFillSize = 1280;
        /**
         * 320 samples is 20 ms at 16 kHz; 960 is the same 20 ms at 48 kHz, and 1920 is that length
         * as interleaved stereo.
         */
        private final int frameSize;
        private final int stereoFrameSize;
        private final int doubleFrameSize;
        int frameSamples;
        short[] frameBuffer;
        private final int chunkSize;
        private int streamTypeId;
        private int sampleRate;
        DigitalFilter digitalFilter;

        short[] resampledBuffer;
        short[] stereoBuffer;
        private long lastWriteTime;
        /**
         * Estimate of the samples queued in the track: every write adds to it, and every head step
         * the watcher credits subtracts 320.
         */
        private int bufferedSamples;
        private Object bufferLock;
        private short[][] historyBuffers;
        private int noiseCounter;
        private int silenceCounter;
        private short[] writeBuffer;
        private float noiseFloor;
        private float noiseGain;
        private int pendingWrites;
        SpecialLogWriter specialLogWriter;
        private ToneInfo playTone;
        private ToneInfo playToneSecondary;
        private ToneInfo playToneTertiary;
        /**
         * Any one of pendingStart, pendingTone1, pendingTone2 or qualityLogEnabled keeps playback
         * alive: writeAudio resets its idle count, and a full stop without reset declines.
         */
        private boolean pendingStart;
        private boolean pendingTone1;
        private boolean pendingTone2;
        private boolean qualityLogEnabled;
        /**
         * 125 frames of 20 ms each, so writeAudio writes for about 2.5 s with nothing to play
         * before it posts a stop.
         */
        private final short maxIdleCount;
        private short idleCounter;
        private float gain3;
        private float gain1;
        private float gain2;
        private float gain4;
        private float gain6;
        private float gain5;
        private final int bufferTimeUs = 20000;
        private final int channelConfig = AudioFormat.CHANNEL_OUT_MONO;
        private AudioManager.OnAudioFocusChangeListener focusListener;
        private Thread writeThread;
        private int intervalWarningCount;
        private int writeDelays;
        private int restartCount;
        private int writeCount;
        private RingBuffer loopBuffer;
        private Thread loopBufferThread;
        private Object loopBufferLock;
        /**
         * elapsedRealtime in ms of the last 20 ms slot the loop-buffer thread filled. 0 means it
         * has not begun, and fillFrame moves it on when it pulls a frame directly.
         */
        private long nextLoopTime;

        /**
         * Sizes the frame buffers; writeBuffer is allocated later by init.
         */
        private PlayThread() {
            this.frameSamples = 320;
            this.frameBuffer = new short[this.frameSamples];
            this.chunkSize = this.frameSize = 320;
            this.stereoFrameSize = 960;
            this.doubleFrameSize = 1920;
            this.streamTypeId = 0;
            this.sampleRate = 16000;
            this.digitalFilter = null;
            this.resampledBuffer = new short[this.stereoFrameSize];
            this.stereoBuffer = new short[this.doubleFrameSize];
            this.lastWriteTime = 0L;
            this.bufferedSamples = 0;
            this.bufferLock = new Object();
            this.historyBuffers = null;
            this.noiseCounter = 0;
            this.silenceCounter = 0;
            this.writeBuffer = null;
            this.noiseFloor = 0.01F;
            this.noiseGain = 1.5F;
            this.pendingWrites = 0;
            this.specialLogWriter = null;
            this.playTone = null;
            this.playToneSecondary = null;
            this.playToneTertiary = null;
            this.pendingStart = false;
            this.pendingTone1 = false;
            this.pendingTone2 = false;
            this.qualityLogEnabled = false;
            this.maxIdleCount = 125;
            this.idleCounter = this.maxIdleCount;
            this.gain3 = 1.0F;
            this.gain1 = 1.0F;
            this.gain2 = 1.0F;
            this.gain4 = 1.0F;
            this.gain6 = 1.0F;
            this.gain5 = 1.0F;
            this.focusListener = null;
            this.writeThread = null;
            this.intervalWarningCount = 0;
            this.writeDelays = 0;
            this.restartCount = 0;
            this.writeCount = 0;
            this.loopBuffer = null;
            this.loopBufferThread = null;
            this.loopBufferLock = new Object();
            this.nextLoopTime = 0L;
        }

        /**
         * Rebuilds the track at the request of the watcher or write thread. stopCommand with reset
         * true ends the helper threads but keeps the pending flags and tones, so playback resumes
         * with the same content on the new track.
         */
        private void restart() {
            logger.t("#runCommand RESTART start(" + Thread.currentThread().getName() + ")");
            // Acts only while playback runs, so a restart still queued after a stop is ignored.
            if (!threadRunning) {
                logger.w("#runCommand RESTART State Error.");
                return;
            }

            stopCommand(0, true);
            releaseAudioTrack();

            int retryCount = 0;
            // Up to five builds. Each failure costs about 100 ms inside createAudioTrack, and
            // after the fifth, terminated ends the command loop.
            while (audioTrack == null) {
                if (initialized == false) {
                    logger.e("#runCommand RESTART audioPlayManagerState Error.");
                    return;
                }
                if (retryCount >= 5) {
                    logger.e("#runCommand RESTART createAudioTrack create error");
                    terminated = true;
                    return;
                }

                createAudioTrack();
                retryCount++;
            }

            // Target 0 leaves the tones as they are, so this only restarts the helper threads and
            // the track.
            if(bufferOptimization == 1) {
                startWithWatcher(0, null);
            }
            else {
                startWithoutWatcher(0, null);
            }

            restartCount++;
            logger.t("#runCommand RESTART end");
        }

        /**
         * The tone or quality request is applied first, even when playback already runs, so that
         * later starts only change what is played.
         */
        private void startWithWatcher(int target, Object payload) {
            logger.i("#commandStart target:" + target);

            applyToneCommand(target, payload);

            if (threadRunning) {
                logger.i("#runCommand START PlayLoop already started.");
            } else {
                if (context != null) {
                    // Only AUDIOFOCUS_GAIN acts, telling the controller that the device is no
                    // longer paused; every other change is only logged.
                    focusListener = new AudioManager.OnAudioFocusChangeListener() {
                        public void onAudioFocusChange(int focusChange) {
                            if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                                logger.t("OnAudioFocusChangeListener: AUDIOFOCUS_GAIN");
                                setMediaPaused(false);
                            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) {
                                logger.e("OnAudioFocusChangeListener: AUDIOFOCUS_GAIN_TRANSIENT");
                            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK) {
                                logger.e("OnAudioFocusChangeListener: AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK");
                            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE) {
                                logger.e("OnAudioFocusChangeListener: AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE");
                            } else if (focusChange == AudioManager.AUDIOFOCUS_NONE) {
                                logger.e("OnAudioFocusChangeListener: AUDIOFOCUS_NONE");
                            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                                logger.e("OnAudioFocusChangeListener: AUDIOFOCUS_LOSS");
                            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                                logger.e("OnAudioFocusChangeListener: AUDIOFOCUS_LOSS_TRANSIENT");
                            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                                logger.e("OnAudioFocusChangeListener: AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                            } else {
                                logger.e("OnAudioFocusChangeListener: " + focusChange);
                            }
                        }
                    };

                    AudioManager audioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    int result = audioMgr.requestAudioFocus(focusListener, streamTypeId, AudioManager.AUDIOFOCUS_GAIN);
                    // A refused focus request is logged and playback starts anyway. Clearing
                    // focusListener makes stopCommand skip abandoning the focus.
                    if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                        logger.e("#runCommand START AUDIOFOCUS_REQUEST_FAILED");
                        focusListener = null;
                    } else {
                        logger.t("#runCommand START AUDIOFOCUS_REQUEST_GRANTED");
                    }
                }


                synchronized (bufferLock) {
                    // The count restarts at 0 because the new or flushed track is empty;
                    // fillBuffer and the watcher then track it together.
                    this.bufferedSamples = 0;
                }

                writeThread = new Thread(new Runnable() {
                    public void run() {
                        android.os.Process.setThreadPriority(AppCommonSetting.sysAudioThreadPriority);
                        logger.t("AudioPeriodicWatcher Start(Thread:" + Thread.currentThread().getName() + "). interval:" + writeIntervalMs);
                        logger.i("ThreadPriority:" + AppCommonSetting.sysAudioThreadPriority);

                        // Track head position already credited, advanced in 320-sample steps.
                        // errCount counts polls in a row without a credit.
                        int headPos = 0;
                        int warnCount = 0;
                        int errCount = 0;
                        for (; ; ) {
                            if (initialized == false || threadRunning == false) {
                                break;
                            }
                            try {
                                Thread.sleep(writeIntervalMs);
                            } catch (InterruptedException e) {
                                logger.e("InterruptedException error", e);
                                continue;
                            }

                            AudioPlayManager audioMgr = getOwner();

                            //AudioTrackの再作成が必要な場合
                            if (audioMgr.restartRequested) {
                                audioMgr.logger.t("AudioTrack restart");
                                audioMgr.restartRequested = false;

                                // Breaks out because COMMAND_RESTART stops playback and starts a
                                // new watcher.
                                audioMgr.postCommand(COMMAND_RESTART, 0, null);
                                break;
                            }

                            int headPosNew;
                            try {
                                headPosNew = audioTrack.getPlaybackHeadPosition();
                            } catch (Exception e) {
                                logger.e("AudioTrack.getPlaybackHeadPosition() error.", e);
                                continue;
                            }

                            int state = audioTrack.getPlayState();
                            if (AudioTrack.PLAYSTATE_PLAYING != state) {
                                logger.w("AudioTrack is not playing");
                                // warnCount is never reset inside this thread, so more than 300
                                // polls in a non-playing state over its life end it.
                                if (warnCount > 300) {
                                    logger.e("AudioTrack is not playing error");
                                    break; //exit thread
                                }
                                warnCount++;
                                continue;
                            }

                            // No step is credited until the head reaches 640 samples. After that
                            // at most one 320-sample step is credited per poll, so a head that
                            // runs ahead is caught up over later polls. Example: headPos 3200 and
                            // a head at 3900 credit 3520 now and 3840 on the next poll.
                            final int periodSamples = 640;
                            // one 320-sample frame has been consumed by the track
                            if (headPos + 320 <= headPosNew && headPosNew >= periodSamples) {
                                headPos = headPos + 320;

                                if (errCount > 20) {
                                    logger.t("AudioPeriodicWatcher loopCountMax:" + errCount);
                                }
                                errCount = 0;

                                synchronized (bufferLock) {
                                    // Each credited frame has left the track, so the estimate
                                    // drops by one frame.
                                    bufferedSamples -= 320;
                                }

                                int bufferedSize = bufferedSamples;
                                if (debugLogLevel == 1) {
                                    logger.t("AudioPeriodicWatcher Post WRITE headPos:" + headPos + " newHeadPos:" + headPosNew + " Buffer:" + bufferedSize);
                                }
                                // Each credit asks for one WRITE; postCommand folds repeats, and
                                // writeAudio refills to the target in one call.
                                postCommand(COMMAND_WRITE, 0, null);
                            } else {
                                // In periodic mode, more than 100 polls in a row without a credit,
                                // about 1 s at the 10 ms default interval, trigger a restart; any
                                // credit resets errCount.
                                if (playMode != AudioPlayManager.PLAYMODE_PERIODIC || errCount <= 100) {
                                    errCount++;
                                    continue;
                                }
                                logger.t("AudioTrack restart");
                                postCommand(COMMAND_RESTART, 0, null);
                                break;
                            }
                        }
                        logger.t("AudioPeriodicWatcher Exit(Thread:" + Thread.currentThread().getName() + ")");
                    }
                });

                writeThread.setName("periodicWatcherThread");
                // threadRunning must be true before the watcher starts, since its loop exits at
                // once while it is false; stopFlag is cleared so that writeAudio accepts writes.
                threadRunning = true;
                stopFlag = false;

                audioTrack.play();
                writeThread.start();

                // Primes the track with one bufferSize of audio, mostly silence when the jitter
                // buffer holds little beyond its safe margin.
                fillBuffer();

                logger.i("#runCommand START PlaybackHeadPos:" + audioTrack.getPlaybackHeadPosition() + " PlayState:" + audioTrack.getPlayState() + " AudioSessionId:" + audioTrack.getAudioSessionId());
            }
        }

        /**
         * Takes the same start steps as startWithWatcher, but audio is pushed by a write thread
         * without sleeps, optionally fed by a ring buffer. There is no priming and no
         * bufferedSamples bookkeeping here.
         */
        private void startWithoutWatcher(int target, Object payload) {
            logger.i("#commandStartNoWatcher target:" + target);

            applyToneCommand(target, payload);

            if (threadRunning) {
                logger.i("#commandStartNoWatcher START PlayLoop already started.");
            } else {
                if (context != null) {
                    focusListener = new AudioManager.OnAudioFocusChangeListener() {
                        public void onAudioFocusChange(int focusChange) {
                            if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                                logger.t("OnAudioFocusChangeListener: AUDIOFOCUS_GAIN");
                                setMediaPaused(false);
                            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) {
                                logger.e("OnAudioFocusChangeListener: AUDIOFOCUS_GAIN_TRANSIENT");
                            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK) {
                                logger.e("OnAudioFocusChangeListener: AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK");
                            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE) {
                                logger.e("OnAudioFocusChangeListener: AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE");
                            } else if (focusChange == AudioManager.AUDIOFOCUS_NONE) {
                                logger.e("OnAudioFocusChangeListener: AUDIOFOCUS_NONE");
                            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                                logger.e("OnAudioFocusChangeListener: AUDIOFOCUS_LOSS");
                            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                                logger.e("OnAudioFocusChangeListener: AUDIOFOCUS_LOSS_TRANSIENT");
                            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                                logger.e("OnAudioFocusChangeListener: AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                            } else {
                                logger.e("OnAudioFocusChangeListener: " + focusChange);
                            }
                        }
                    };
                    AudioManager audioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    int result = audioMgr.requestAudioFocus(focusListener, streamTypeId, AudioManager.AUDIOFOCUS_GAIN);
                    if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                        logger.e("#commandStartNoWatcher START AUDIOFOCUS_REQUEST_FAILED");
                        focusListener = null;
                    } else {
                        logger.t("#commandStartNoWatcher START AUDIOFOCUS_REQUEST_GRANTED");
                    }
                }

                if(loopBufferMode == 1) {
                    // In loop-buffer mode a separate thread pulls frames into the ring buffer on a
                    // 20 ms clock, and the write thread reads from it.
                    loopBuffer = new RingBuffer();
                    loopBuffer.allocate();

                    loopBufferThread = new Thread(new Runnable() {
                        public void run() {
                            android.os.Process.setThreadPriority(AppCommonSetting.sysAudioThreadPriority);
                            logger.t("audioLoopBufferThread Start(Thread:" + Thread.currentThread().getName() + ").");

                            //読み取りループ
                            nextLoopTime = 0;
                            // bufferLoopCount counts every pass of about 10 ms. bufferCountMax
                            // ends up as the lowest ring-buffer count seen since the last check on
                            // a hundredth pass.
                            int bufferLoopCount = 0;
                            int bufferCountMax = 0;
                            for (; ; ) {
                                if(initialized == false || threadRunning == false) {
                                    break;
                                }

                                // All access to the ring buffer and nextLoopTime holds
                                // loopBufferLock, which fillFrame also takes on the write thread.
                                synchronized (loopBufferLock) {
                                    try {
                                        long now = SystemClock.elapsedRealtime();

                                        bufferLoopCount++;
                                        // A frame is due once more than 20 ms have passed since
                                        // nextLoopTime.
                                        if (nextLoopTime != 0 && nextLoopTime + 20 >= now) {
                                            // next 20 ms frame is not due yet
                                        } else if (nextLoopTime == 0) {
                                            // Pulling begins only once the jitter buffer holds at
                                            // least one packet, and that moment sets the 20 ms
                                            // clock.
                                            if (PjmediaAudioManager.onGetJbufSize() > 0) {
                                                Arrays.fill(frameBuffer, (short) 0);
                                                PjmediaAudioManager.onPlay(frameBuffer);
                                                loopBuffer.write(frameBuffer);
                                                nextLoopTime = now;
                                                bufferCountMax = loopBuffer.maxCount;
                                            }
                                        } else {
                                            // On a due pass whose count is a multiple of 100, a
                                            // frame is pulled only if the ring buffer never held
                                            // more than two frames since the last check. Otherwise
                                            // the pull is skipped, which cuts 20 ms from the
                                            // queued audio. Example: a lowest count of 4 means
                                            // that pass pulls nothing.
                                            if(bufferLoopCount % 100 != 0) {
                                                Arrays.fill(frameBuffer, (short) 0);
                                                PjmediaAudioManager.onPlay(frameBuffer);
                                                loopBuffer.write(frameBuffer);
                                            }
                                            else {
                                                if(bufferCountMax <= 2) {
                                                    Arrays.fill(frameBuffer, (short) 0);
                                                    PjmediaAudioManager.onPlay(frameBuffer);
                                                    loopBuffer.write(frameBuffer);
                                                }

                                                bufferCountMax = loopBuffer.maxCount;
                                            }

                                            // Advancing by exactly 20 ms rather than to now keeps
                                            // the clock steady; a late thread catches up one frame
                                            // per pass.
                                            nextLoopTime = nextLoopTime + 20;
                                            // Keeps the lowest count seen, which the next
                                            // hundredth pass tests.
                                            if(bufferCountMax > loopBuffer.count) {
                                                bufferCountMax = loopBuffer.count;
                                            }
                                        }
                                    }
                                    catch (Exception e) {
                                        logger.e("audioLoopBufferThread error.", e);
                                    }
                                }

                                try {
                                    Thread.sleep(10);
                                } catch (InterruptedException e) {
                                }
                            }

                            logger.t("audioLoopBufferThread Exit(Thread:" + Thread.currentThread().getName() + ")");
                        }
                    });
                    loopBufferThread.setName("audioLoopBufferThread");
                }

                writeThread = new Thread(new Runnable() {
                    public void run() {
                        android.os.Process.setThreadPriority(AppCommonSetting.sysAudioThreadPriority);
                        logger.t("AudioWriteThread Start(Thread:" + Thread.currentThread().getName() + ").");
                        logger.i("ThreadPriority:" + AppCommonSetting.sysAudioThreadPriority);

                        //書き込みループ
                        for (; ; ) {
                            if(initialized == false || threadRunning == false) {
                                break;
                            }

                            // The loop has no sleep: AudioTrack.write on a short array blocks
                            // while the track is full, which paces this loop to the playback rate.
                            writeFrame();

                            //AudioTrackの再作成が必要な場合
                            if (restartRequested) {
                                logger.t("AudioTrack restart");
                                restartRequested = false;

                                postCommand(COMMAND_RESTART, 0, null);
                                break;
                            }
                        }
                        logger.t("AudioWriteThread Exit(Thread:" + Thread.currentThread().getName() + ")");
                    }
                });

                writeThread.setName("periodicWatcherThread");
                // Set before the threads start, since each of their loops exits at once while
                // threadRunning is false.
                threadRunning = true;
                stopFlag = false;

                audioTrack.play();

                // loopBuffer is non-null only in loop-buffer mode, where loopBufferThread was
                // created with it.
                if (loopBuffer != null) {
                    loopBufferThread.start();
                }

                writeThread.start();

                logger.i("#commandStartNoWatcher START PlayState:" + audioTrack.getPlayState() + " AudioSessionId:" + audioTrack.getAudioSessionId());
            }
        }

        /**
         * target picks what to stop: 3 does nothing, 1 and 2 end a tone slot, 4 ends quality
         * logging, and any other value stops playback. reset true, from restart, skips the
         * keep-playing check and keeps the tones and flags.
         */
        private void stopCommand(int target, boolean reset) {
            logger.i("#runCommand STOP(" + Thread.currentThread().getName() + ") target:" + target);
            int ret;
            // Clearing stopFlag lets writeAudio run again after a STOP that was only partial or
            // that is declined below.
            stopFlag = false;
            if (target == COMMAND_WRITE) {
                //Do Nothing.
            } else if (target == 1) {
                if(qualityLogEnabled) {
                    try {
                        PjmediaAudioManager.onDestroyPlayTone(1);
                    } catch (Exception e) {
                        logger.e("commandStop onDestroyPlayTone 1 error", e);
                    }
                }
                this.pendingTone1 = false;
                Arrays.fill(this.writeBuffer, (short) 0);
            } else if (target == 2) {
                if(qualityLogEnabled) {
                    try {
                        PjmediaAudioManager.onDestroyPlayTone(2);
                    } catch (Exception e) {
                        logger.e("commandStop onDestroyPlayTone 2 error", e);
                    }
                }
                this.pendingTone2 = false;
            } else if(target == 4) {
                qualityLogEnabled = false;

                if(jitterBufferCount > 0) {
                    // Average of the packet counts recorded per frame since quality logging began;
                    // with no samples it is 0.
                    jitterBufferAverage = jitterBufferSum / jitterBufferCount;
                }
                else {
                    jitterBufferAverage = 0;
                }

                logger.t("Audio play quality."
                        + "\tJitterBufferAverage\t" + jitterBufferAverage
                        + "\tJitterBufferMax\t" + jitterBufferMax
                        + "\tComfortNoiseCount\t" + comfortNoiseCount
                        + "\tComfortNoiseTimeMax\t" + comfortNoiseTimeMax);
            } else {
                if (!threadRunning) {
                    logger.w("#runCommand STOP PlayLoop already waiting.");
                    return;
                }

                if (reset == false) {
                    if (initialized) {
                        // While anything is still to be played, the stop is declined. On the
                        // watcher path the track is re-primed and a WRITE posted, since writes
                        // were held off while the STOP waited in the queue.
                        if (pendingStart || pendingTone1 || pendingTone2 || qualityLogEnabled) {
                            logger.w("#runCommand STOP Received Start Request: " + pendingStart + pendingTone1 + pendingTone2 + qualityLogEnabled);

                            if(bufferOptimization == 1) {
                                fillBuffer();

                                postCommand(COMMAND_WRITE, 0, null);
                            }
                            return;
                        }
                    }
                    pendingStart = false;
                    pendingTone1 = false;
                    pendingTone2 = false;
                    this.playTone = null;
                    this.playToneSecondary = null;
                    this.playToneTertiary = null;
                    this.qualityLogEnabled = false;
                }

                // Focus is abandoned only if it was granted at start, which left focusListener
                // non-null.
                if (context != null && focusListener != null) {
                    AudioManager audioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    ret = audioMgr.abandonAudioFocus(focusListener);
                    if (ret == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                        logger.e("#runCommand STOP AUDIOFOCUS_REQUEST_FAILED");
                    } else {
                        logger.t("#runCommand STOP AUDIOFOCUS_REQUEST_GRANTED");
                    }
                    focusListener = null;
                }

                if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                    // pause plus flush drops the samples still queued in the track, so a later
                    // start begins empty.
                    audioTrack.pause();
                    audioTrack.flush();
                }
                logger.i("#runCommand STOP PlaybackHeadPos:" + audioTrack.getPlaybackHeadPosition() + " PlayState:" + audioTrack.getPlayState());

                // threadRunning goes false before the joins because each helper loop exits only
                // when it sees it; each join waits up to 5 s.
                threadRunning = false;
                if (writeThread != null) {
                    try {
                        writeThread.join(5000);
                    } catch (InterruptedException e) {
                        logger.e("periodicWatcher join error", e);
                    }
                    writeThread = null;
                }

                if (loopBufferThread != null) {
                    try {
                        loopBufferThread.join(5000);
                    } catch (InterruptedException e) {
                        logger.e("audioLoopBufferThread join error", e);
                    }
                    loopBufferThread = null;
                }

                if (loopBuffer != null) {
                    // The ring buffer is freed only after its reader and writer threads have been
                    // joined.
                    loopBuffer.reset();
                    loopBuffer.release();
                    loopBuffer = null;
                }
            }
        }

        /**
         * Tops up the track on the watcher path. It writes 320-sample frames from fillFrame until
         * the estimate of queued samples reaches bufferSize - 320. periodicFlag 1, the WRITE2 from
         * the idle check, subtracts the time since the last write from the estimate.
         */
        private void writeAudio(int periodicFlag) {
            if (!threadRunning || audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING || stopFlag) {
                logger.w("#runCommand WRITE State Error.(AudioTrack.PLAYSTATE_PLAYING:" + audioTrack.getPlayState() + " audioHandlerThreadState:" + threadRunning + " PlayStopFlag:" + stopFlag + ")");
                return;
            }

            int bufferedSize;
            synchronized (bufferLock) {
                bufferedSize = bufferedSamples;
            }

            if (periodicFlag == 1) {
                //書き込みに時間がかかっている場合は経過時間を反映
                long elapsedMs = SystemClock.elapsedRealtime() - lastWriteTime;
                // At 16 samples per ms, 30 ms since the last write turns an estimate of 3200 into
                // 2720; gaps under 20 ms change nothing.
                if(elapsedMs >= 20) {
                    bufferedSize = (int) (bufferedSize - elapsedMs * 16L);
                }
            }

            if (debugLogLevel == 1) {
                logger.t("#runCommand WRITE  estimatedBufferedSize:" + bufferedSize + " flag:" + periodicFlag);
            }

            // Below 640 samples, 40 ms, the track is close to running dry, so the level is logged.
            if (bufferedSize < 640) {
                logger.t("#runCommand WRITE AudioTrackBuffer remain: " + bufferedSize + "sample");
            }

            // Example: with bufferSize 3200 the loop ends once the estimate reaches 2880 or more.
            while (bufferedSize < bufferSize - 320) {
                if(initialized == false || threadRunning == false) {
                    break;
                }

                if (stopFlag) {
                    logger.t("#runCommand WRITE PlayStopFlag is true");
                    break;
                }

                // Content to play keeps the idle count full, so only a run of 125 frames with
                // nothing to play stops playback.
                if (this.pendingStart || this.pendingTone1 || this.pendingTone2 || this.qualityLogEnabled) {
                    this.idleCounter = this.maxIdleCount;
                } else {
                    // nothing to play: stop after the idle count runs out
                    --this.idleCounter;
                    if (this.idleCounter < 0) {
                        postCommand(COMMAND_STOP, 0, null);
                        return;
                    }

                    // Without content, topping up stops above maxFillSize, so only about 80 ms of
                    // silence is kept queued.
                    if (bufferedSize > this.maxFillSize) {
                        break;
                    }
                }

                // -1 means the jitter buffer is empty and enough audio is already queued, so no
                // frame is written this time.
                if (this.fillFrame(bufferedSize) < 0) {
                    break;
                }

                long beforeMs = SystemClock.elapsedRealtime();
                // Blocking write of one 20 ms frame; a write taking over 20 ms is counted in
                // writeDelays.
                audioTrack.write(writeBuffer, 0, 320);
                long afterMs = SystemClock.elapsedRealtime();
                lastWriteTime = afterMs;
                writeCount++;
                long delayMs = afterMs - beforeMs;

                if (delayMs > 20) {
                    logger.w("#runCommand WRITE Unexpected writing time. wait:" + delayMs);
                    writeDelays++;
                }

                // The lock pairs this update with the watcher's decrement on its own thread.
                synchronized (bufferLock) {
                    bufferedSamples += 320;
                    bufferedSize = bufferedSamples;
                }

                if (debugLogLevel == 1) {
                    logger.t("AudioPlayManager#commandWrite Buffer:" + bufferedSize + " wait:" + delayMs + " flag:" + periodicFlag);
                }

                if (specialLogWriter != null) {
                    specialLogWriter.write(writeBuffer, 320);
                }
            }
        }

        /**
         * Primes the track with exactly bufferSize samples: silence first, then audio pulled from
         * the jitter buffer. The amount pulled is the jitter buffer content minus lowerSafeJbuf,
         * so that much stays queued there.
         */
        private void fillBuffer() {
            final short[] dummyBuffer = new short[bufferSize];
            int dummySize = 0;
            // jitter delay rounded up to whole 20 ms frames, in samples
            int lowerSafeJbuf = (mediaController.jitterDelayMs / 20 + (mediaController.jitterDelayMs % 20 == 0 ? 0 : 1)) * 320;
            // Example: bufferSize 3200, 8 packets (2560) and a 50 ms delay (960) give 1600 samples
            // of silence and 1600 pulled, leaving 3 packets. A negative packet count leaves
            // dummySize at 0, so the whole buffer is pulled.
            int jbufSize = PjmediaAudioManager.onGetJbufSize() * 320;
            if(jbufSize >= 0) {
                dummySize = bufferSize - (jbufSize - lowerSafeJbuf);
                if(dummySize < 0) {
                    dummySize = 0;
                }
                else if(dummySize > bufferSize) {
                    dummySize = bufferSize;
                }
            }

            logger.t("fillBuffer jb size:" + jbufSize + " get size:" + (bufferSize - dummySize) + " lowerSafe:" + lowerSafeJbuf);

            // Each onPlay result is appended after the silence. An exception ends the pull, and
            // the rest of dummyBuffer stays silent.
            while(dummySize < bufferSize) {
                try {
                    Arrays.fill(frameBuffer, (short)0);
                    int nout = PjmediaAudioManager.onPlay(frameBuffer);
                    System.arraycopy(this.frameBuffer, 0, dummyBuffer, 0 + dummySize, nout);
                    dummySize += nout;
                    continue;
                }
                catch (Exception e) {
                    logger.e("fillBuffer onPlay error", e);
                }
                break;
            }

            long beforeMs = SystemClock.elapsedRealtime();
            // The full buffer is written even if the pull ended early, so bufferedSamples grows by
            // bufferSize in every case.
            int ret = audioTrack.write(dummyBuffer, 0, bufferSize);
            lastWriteTime = SystemClock.elapsedRealtime();

            long delayMs = lastWriteTime - beforeMs;
            if (delayMs > 20) {
                logger.w("#runCommand fillBuffer Unexpected writing time. wait:" + delayMs);
                writeDelays++;
            }

            synchronized (bufferLock) {
                bufferedSamples += bufferSize;
            }

            logger.t("#runCommand fillBuffer WriteSize: " + ret + " wait:" + delayMs);

            if (specialLogWriter != null) {
                specialLogWriter.write(dummyBuffer, bufferSize);
            }
        }

        /**
         * Frees the track and the resampler and resets the write bookkeeping. With threadRunning
         * false, writeAudio returns before touching the track, and stopFlag stays true until the
         * next start clears it.
         */
        private void releaseAudioTrack() {
            logger.i("releaseAudioTrack start");

            if (audioTrack != null) {
                if(audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                    audioTrack.pause();
                    audioTrack.flush();
                }

                audioTrack.release();
                audioTrack = null;
            }
            threadRunning = false;
            stopFlag = true;
            lastWriteTime = 0;
            // With writeCount at 0, the first writeFrame after the next start writes without
            // pulling a frame.
            writeCount = 0;

            synchronized (bufferLock) {
                bufferedSamples = 0;
            }

            if (digitalFilter != null) {
                digitalFilter.release();
                digitalFilter = null;
            }

            logger.i("releaseAudioTrack end");
        }

        /**
         * Maps a start target to a ToneInfo slot: 3 is slot 0, 1 and 2 are slots 1 and 2, and 4
         * turns on quality logging. A tone reaches PjmediaAudioManager only while quality logging
         * is on, and only slots 1 and 2 set a pending flag. payload must be a ToneInfo for targets
         * 1, 2 and 3.
         */
        private void applyToneCommand(int target, Object payload) {
            ToneInfo toneInfo;

            if (target == COMMAND_WRITE) {
                toneInfo = (ToneInfo) payload;
                this.playTone = toneInfo;
                if(qualityLogEnabled) {
                    PjmediaAudioManager.onSetPlayTone(0, toneInfo.tone, toneInfo.loop, toneInfo.gain, toneInfo.wave, toneInfo.wavFilePath);
                }
            } else if (target == 1) {
                toneInfo = (ToneInfo) payload;
                this.playToneSecondary = toneInfo;
                if(qualityLogEnabled) {
                    PjmediaAudioManager.onSetPlayTone(1, toneInfo.tone, toneInfo.loop, toneInfo.gain, toneInfo.wave, toneInfo.wavFilePath);
                    this.pendingTone1 = true;
                }
            } else if (target == 2) {
                toneInfo = (ToneInfo) payload;
                this.playToneTertiary = toneInfo;
                if(qualityLogEnabled) {
                    PjmediaAudioManager.onSetPlayTone(2, toneInfo.tone, toneInfo.loop, toneInfo.gain, toneInfo.wave, toneInfo.wavFilePath);
                    this.pendingTone2 = true;
                }
            } else if(target == 4) {
                // A new quality session starts its statistics from zero.
                this.qualityLogEnabled = true;
                jitterBufferSum = 0;
                jitterBufferCount = 0;
                jitterBufferAverage = 0;
                jitterBufferMax = 0;
                comfortNoiseCount = 0;
                comfortNoiseTimeMax = 0;
            }
        }

        /**
         * Returns 320 when a frame was pulled into writeBuffer, 0 when silence was left there, and
         * -1 when the jitter buffer is empty and bufferedSize is at least maxFillSize.
         */
        private int fillFrame(int bufferedSize) {
            int filledFrameNum = 0;
            // Frames are pulled only in quality mode. Otherwise writeBuffer is cleared to silence
            // and 0 is returned.
            if (!this.qualityLogEnabled) {
                Arrays.fill(this.writeBuffer, (short) 0);
            }
            if (this.qualityLogEnabled) {
                if (loopBuffer != null) {
                    synchronized (loopBufferLock) {
                        // loopCount is read before the read, so the statistic counts the frame
                        // being taken.
                        int loopCount = loopBuffer.count;
                        int jbPackets = PjmediaAudioManager.onGetJbufSize();

                        // The ring buffer is used first; when it is empty, a frame is pulled
                        // directly from the jitter buffer.
                        if (loopCount > 0) {
                            Arrays.fill(frameBuffer, (short) 0);

                            loopBuffer.read(frameBuffer);
                            System.arraycopy(this.frameBuffer, 0, this.writeBuffer, 0, loopBuffer.frameSize);
                            filledFrameNum += frameSamples;
                        }
                        else {
                            Arrays.fill(frameBuffer, (short) 0);

                            int nout = PjmediaAudioManager.onPlay(this.frameBuffer);
                            System.arraycopy(this.frameBuffer, 0, this.writeBuffer, 0, nout);
                            filledFrameNum += frameSamples;

                            // nextLoopTime is moved past the frame just pulled, so the loop-buffer
                            // thread does not also pull for this 20 ms. Example: now 1000 and
                            // nextLoopTime 930 step to 950, 970, then 990, the first value above
                            // 980.
                            if (nextLoopTime > 0) {
                                long adjustTime = SystemClock.elapsedRealtime() - 20;
                                while (nextLoopTime <= adjustTime) {
                                    nextLoopTime += 20;
                                }
                            }
                        }

                        // The statistic is the number of packets waiting in both buffers; a
                        // negative jitter count records nothing.
                        if (jbPackets >= 0) {
                            int countSum = jbPackets + loopCount;
                            jitterBufferSum += countSum;
                            jitterBufferCount++;

                            if (jitterBufferMax < countSum) {
                                jitterBufferMax = countSum;
                            }
                        }
                    }
                } else {
                    int jbPackets = PjmediaAudioManager.onGetJbufSize();
                    if (jbPackets >= 0) {
                        // An empty jitter buffer with at least 1280 samples already queued returns
                        // -1, and writeAudio then stops topping up.
                        if (jbPackets < 1 && bufferedSize >= maxFillSize) {
                            return -1;
                        }

                        Arrays.fill(frameBuffer, (short) 0);

                        int nout = PjmediaAudioManager.onPlay(this.frameBuffer);
                        System.arraycopy(this.frameBuffer, 0, this.writeBuffer, 0, nout);
                        filledFrameNum += frameSamples;

                        jitterBufferSum += jbPackets;
                        jitterBufferCount++;
                        if (jitterBufferMax < jbPackets) {
                            jitterBufferMax = jbPackets;
                        }
                    } else {
                        // A negative packet count still pulls a frame but records no statistics.
                        Arrays.fill(frameBuffer, (short) 0);

                        int nout = PjmediaAudioManager.onPlay(this.frameBuffer);
                        System.arraycopy(this.frameBuffer, 0, this.writeBuffer, 0, nout);
                        filledFrameNum += frameSamples;
                    }
                }
            }

            return filledFrameNum;
        }

        /**
         * Writes one 20 ms frame on the write-thread path. It pulls the frame with fillFrame,
         * resamples it to 48 kHz in low-latency mode, and doubles it to stereo when channelMode is
         * not 0.
         */
        private void writeFrame() {
            if (!threadRunning || audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                logger.w("write State Error.(AudioTrack.PLAYSTATE_PLAYING:" + audioTrack.getPlayState() + " audioHandlerThreadState:" + threadRunning + " PlayStopFlag:" + stopFlag + ")");
                return;
            }

            if (initialized == false || threadRunning == false || stopFlag) {
                return;
            }

            int filledFrameNum = 320;
            // The first write after a start or restart sends writeBuffer as it stands instead of
            // pulling a frame.
            if(writeCount != 0) {
                // bufferedSize 0 stays below maxFillSize, so fillFrame never returns -1 here.
                filledFrameNum = fillFrame(0);
            }

            long beforeMs = SystemClock.elapsedRealtime();
            if(lowLatencyMode == 1) {
                // digitalFilter turns the 320 input samples into the 960-sample resampledBuffer. A
                // null filter gives -1, which is logged, and resampledBuffer is written as it
                // stands.
                int result = this.digitalFilter == null ? -1 : this.digitalFilter.convert(320, this.writeBuffer, 3, 1, this.resampledBuffer, 0);
                if (result != 0) {
                    logger.e("UpSampler ConvertSamplingRate error");
                }

                if(channelMode == 0) {
                    audioTrack.write(this.resampledBuffer, 0, this.stereoFrameSize);
                }
                else {
                    // duplicate each mono sample into left and right
                    for (int x = 0; x < stereoFrameSize; x++) {
                        // Example: resampled sample 5 goes to stereoBuffer positions 10 and 11.
                        int idx = x << 1;
                        this.stereoBuffer[idx]     = this.resampledBuffer[x];
                        this.stereoBuffer[idx + 1] = this.resampledBuffer[x];
                    }
                    audioTrack.write(this.stereoBuffer, 0, this.doubleFrameSize);
                }
            }
            else {
                // Without low latency, the 16 kHz frame goes straight to the track.
                audioTrack.write(this.writeBuffer, 0, 320);
            }

            long afterMs = SystemClock.elapsedRealtime();
            lastWriteTime = afterMs;
            writeCount++;
            long delayMs = afterMs - beforeMs;

            if (debugLogLevel == 1) {
                logger.t("AudioPlayManager#write wait:" + delayMs + " bufferedSize:" + filledFrameNum);
            }

            if (specialLogWriter != null) {
                specialLogWriter.write(this.writeBuffer, 320);
            }
        }

        /**
         * Builds audioTrack for the current mode. On any failure it leaves audioTrack null, tells
         * the controller through setMediaPaused(true) and sleeps 100 ms, which paces restart's
         * retries.
         */
        public void createAudioTrack() {
            logger.t("createAudioTrack start."
                    + " BufferOptimization:" + bufferOptimization
                    + " LowLatencyMode:" + lowLatencyMode);

            int minBufferSize = 0;

            try {
                // Low latency: a 48 kHz track in the low-latency performance mode, fed with 16 kHz
                // frames through digitalFilter.
                if(lowLatencyMode == 1) {
                    minBufferSize = AudioTrack.getMinBufferSize(AudioPlayManager.this.sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                    logger.i("getMinBufferSize(native):" + minBufferSize);

                    this.digitalFilter = new DigitalFilter();
                    final int result = this.digitalFilter.init(1, 0);
                    // A failed filter init leaves digitalFilter null, and writeFrame then logs an
                    // error for every frame.
                    if (result != 0) {
                        logger.e("NECDigitalFilter Initialize error");
                        this.digitalFilter = null;
                    }

                    AudioTrack.Builder trackBuilder = new AudioTrack.Builder();
                    AudioAttributes audioAttributes;
                    // streamType 3 selects media attributes; any other value selects voice
                    // communication.
                    if(streamType == 3) {
                        audioAttributes = new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                                .build();
                    }
                    else {
                        audioAttributes = new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                                .setLegacyStreamType(AudioManager.STREAM_VOICE_CALL)
                                .build();
                    }

                    trackBuilder.setAudioAttributes(audioAttributes);

                    int nativeChannelConfig;
                    if(channelMode == 0) {
                        nativeChannelConfig = AudioFormat.CHANNEL_OUT_MONO;
                        AudioFormat audioFormat = new AudioFormat.Builder()
                                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                                .setSampleRate(AudioPlayManager.this.sampleRate)
                                .setChannelMask(nativeChannelConfig)
                                .build();
                        trackBuilder.setAudioFormat(audioFormat);
                        // 5760 bytes of 16-bit mono is 2880 frames, 60 ms at 48 kHz, and
                        // setBufferSizeInFrames below asks for the same 2880.
                        trackBuilder.setBufferSizeInBytes(5760);
                    }
                    else {
                        nativeChannelConfig = AudioFormat.CHANNEL_OUT_STEREO;
                        AudioFormat audioFormat = new AudioFormat.Builder()
                                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                                .setSampleRate(AudioPlayManager.this.sampleRate)
                                .setChannelMask(nativeChannelConfig)
                                .build();
                        trackBuilder.setAudioFormat(audioFormat);
                        trackBuilder.setBufferSizeInBytes(7680);
                    }

                    trackBuilder.setPerformanceMode(AudioTrack.PERFORMANCE_MODE_LOW_LATENCY);

                    audioTrack = trackBuilder.build();
                    if(channelMode == 0) {
                        audioTrack.setBufferSizeInFrames(2880);
                    }
                    else {
                        audioTrack.setBufferSizeInFrames(3840);
                    }
                    logger.i("AudioTrack setBufferSizeInFrames"
                            + " Channel:" + audioTrack.getChannelConfiguration()
                            + " BufferSizeInFrames:" + audioTrack.getBufferSizeInFrames()
                            + " BufferCapacityInFrames:" + audioTrack.getBufferCapacityInFrames());
                }
                else {
                    // Standard path: a 16 kHz mono track in stream mode.
                    minBufferSize = AudioTrack.getMinBufferSize(this.sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                    logger.i("getMinBufferSize:" + minBufferSize);
                    // On ERROR no track is built, and the check below handles the null.
                    if (minBufferSize == AudioTrack.ERROR) {
                        logger.e("AudioTrack.getMinBufferSize error");
                    } else {
                        if(bufferOptimization == 1) {
                            // round the byte size up to an even value
                            int bufferSizeInSamples = (minBufferSize + 1) / 2 * 2;

                            // bufferSizeInMs at 16 samples per ms sets the floor; for example, 200
                            // ms is 3200.
                            int bufferOptimum = bufferSizeInMs * 16;
                            if (bufferSizeInSamples < bufferOptimum) {
                                bufferSizeInSamples = bufferOptimum;
                            }

                            // round to whole 320-sample frames
                            bufferSizeInSamples += 320;
                            // Adding 320 and then flooring rounds up to a multiple of 320: 3200
                            // stays 3200 and 3300 becomes 3520. bufferSize holds samples, and the
                            // track is given twice that in bytes.
                            this.bufferSize = (((bufferSizeInSamples - 1) / 320) * 320);
                            logger.t("AudioTrackBufferSize: " + this.bufferSize * 2 + "bytes, writeSizeInMs = " + this.writeSizeMs + "(" + Thread.currentThread().getName() + ")");
                            audioTrack = new AudioTrack(this.streamTypeId, this.sampleRate, this.channelConfig, AudioFormat.ENCODING_PCM_16BIT, this.bufferSize * 2, AudioTrack.MODE_STREAM);
                        }
                        else {
                            int bufferOptimum = bufferSizeInMs * 16;
                            if (minBufferSize < bufferOptimum) {
                                minBufferSize = bufferOptimum;
                            }

                            // round to whole 320-sample frames
                            minBufferSize += 320;
                            // The same rounding is applied here, and this.bufferSize is passed
                            // directly as the track's byte size.
                            this.bufferSize = (((minBufferSize - 1) / 320) * 320);
                            logger.t("AudioTrackBufferSize: " + this.bufferSize + "bytes, writeSizeInMs = " + this.writeSizeMs + "(" + Thread.currentThread().getName() + ")");
                            audioTrack = new AudioTrack(this.streamTypeId, this.sampleRate, this.channelConfig, AudioFormat.ENCODING_PCM_16BIT, this.bufferSize, AudioTrack.MODE_STREAM);

                            // On the device model that ModelInfo checks for here, the usable
                            // buffer is cut to 960 frames, 60 ms at 16 kHz.
                            if(ModelInfo.isGT890(null)) {
                                int result = audioTrack.setBufferSizeInFrames(960);
                                logger.i("AudioTrack setBufferSizeInFrames result:" + result
                                        + " BufferSizeInFrames:" + audioTrack.getBufferSizeInFrames()
                                        + " BufferCapacityInFrames:" + audioTrack.getBufferCapacityInFrames());
                            }
                        }
                    }
                }
            } catch (Exception e) {
                logger.e("AudioTrack create error", e);
            }

            if (audioTrack != null) {
                // The optional wait happens before the state check, so the track's state is read
                // only after trackCreateWaitMs.
                if(trackCreateWaitMs > 0) {
                    logger.i("new AudioTrack end wait.");
                    try {
                        Thread.sleep(trackCreateWaitMs);
                    } catch (InterruptedException e) {
                        logger.e("InterruptedException error", e);
                    }
                }

                // A track that is not STATE_INITIALIZED is released and dropped, so callers see it
                // as a failed build.
                if (audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                    logger.e("AudioTrack initialize error.");

                    try {
                        audioTrack.release();
                    } catch (Exception e) {
                        logger.e("AudioTrack release error.");
                    }

                    audioTrack = null;
                } else {
                    setAudioSessionId(audioTrack.getAudioSessionId());
                }
            } else {
                logger.e("AudioTrack creation failed.");
            }

            // The controller learns of the failure, and the 100 ms sleep spaces out restart's five
            // attempts.
            if (audioTrack == null) {
                setMediaPaused(true);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    logger.e("sleep error [" + e.getMessage() + "]");
                }
            }
            logger.i("createAudioTrack end");
        }

        /**
         * Stores the stream type and noise gain and allocates the 320-sample writeBuffer that
         * fillFrame and the writers share.
         */
        public void init(String threadName, int streamTypeId, float noiseGain, int jbufOption, int lowMaxJbuf, int playOption) {
            this.streamTypeId = streamTypeId;
            this.noiseGain = noiseGain;
            this.writeBuffer = new short[320];
            this.pendingWrites = 0;
        }

        public int runCommandLoop() {
            logger.t("process start.");
            logger.i("process in loop.");

            int target = 0;
            while (!terminated) {
                Command cmd = null;

                synchronized (queueLock) {
                    if (commandQueue == null) {
                        logger.w("handlerThreadQueue is null");
                        break;
                    }

                    // The queue is only polled under the lock; the command runs outside it, so
                    // posters are never held up by a slow write.
                    if (commandQueue.size() > 0) {
                        cmd = commandQueue.poll();
                    }
                }

                if (cmd != null) {
                    this.dispatchCommand(cmd.command, cmd.arg, cmd.payload);
                    // target remembers the last command other than a volume change, so a volume
                    // change does not end the idle write checks below.
                    if (cmd.command != COMMAND_SETVOLUME) {
                        target = cmd.command;
                    }
                    continue;
                }

                // On the watcher path, after a start, write or restart, a gap of over 40 ms since
                // the last write triggers a WRITE2 directly, covering watcher polls that credited
                // no frame. Example: last write at 1000 ms and now 1045 gives a write with 45 ms
                // of compensation.
                if (initialized && threadRunning && bufferOptimization == 1 && (target == COMMAND_WRITE || target == 1 || target == COMMAND_RESTART)) {
                    long elapsedMs = SystemClock.elapsedRealtime() - lastWriteTime;

                    if (elapsedMs > 40) {
                        logger.w("process Write in interval warning. time out. " + elapsedMs);
                        this.dispatchCommand(COMMAND_WRITE2, 0, null);
                        intervalWarningCount++;
                    }
                }

                try {
                    synchronized (queueLock) {
                        // Waits up to 40 ms only when the queue is empty; postCommand's notifyAll
                        // ends the wait early.
                        if(commandQueue != null && commandQueue.size() <= 0) {
                            queueLock.wait(40);
                        }
                    }
                } catch (Exception e) {
                    logger.e("wait error [" + e.getMessage() + "]");
                }
            }

            logger.t("process exit.");
            // A full stop, then release; stopCommand returns early when playback was already
            // stopped.
            this.stopCommand(0, false);
            this.releaseAudioTrack();
            this.playTone = null;
            this.playToneSecondary = null;
            this.playToneTertiary = null;
            this.writeBuffer = null;
            this.historyBuffers = null;
            this.noiseCounter = 0;
            this.silenceCounter = 0;
            this.pendingWrites = 0;

            // The recording is closed on this thread only after the track is gone, so no write to
            // it can follow.
            if (this.specialLogWriter != null) {
                this.specialLogWriter.close();
                this.specialLogWriter = null;
                logger.t("end SpecialLog");
            }

            logger.t("process end.\tIntervalWarning\t" + intervalWarningCount + "\tWriteDelay\t" + writeDelays + "\tRestart\t" + restartCount);
            return 0;
        }

        public void dispatchCommand(int target, int arg, Object payload) {
            // Every command is dropped while audioTrack is null, restart included.
            if (audioTrack == null) {
                logger.e("#runCommand audioTrack is null.");
                return;
            }

            switch(target) {
                //Start
                case 1:
                    if(bufferOptimization == 1) {
                        startWithWatcher(arg, payload);
                    }
                    else {
                        startWithoutWatcher(arg, payload);
                    }
                    break;
                //Stop
                case COMMAND_STOP: {
                    stopCommand(arg, false);
                }
                break;
                //Write
                case COMMAND_WRITE:
                    // WRITE and WRITE2 act only on the watcher path; the write thread needs no
                    // prompting.
                    if(bufferOptimization == 1) {
                        writeAudio(0);
                    }
                    break;
                //PeriodicWrite
                case COMMAND_WRITE2:
                    if(bufferOptimization == 1) {
                        writeAudio(1);
                    }
                    break;
                //SetVolume
                case COMMAND_SETVOLUME: {
                    // The payload must be a Float, as posted by setVolume. arg selects gain1
                    // through gain6, and other values are ignored.
                    Float val = (Float) payload;
                    switch(arg) {
                        case 1: {
                            gain1 = val;
                            break;
                        }
                        case 2:
                            gain2 = val;
                            break;
                        case 3:
                            gain3 = val;
                            break;
                        case 4:
                            gain4 = val;
                            break;
                        case 5:
                            gain5 = val;
                            break;
                        case 6:
                            gain6 = val;
                            break;
                    }
                }
                break;
                case COMMAND_RESTART:
                    // Runs on the command-loop thread, since the watcher and write threads that
                    // request it exit right after posting.
                    restart();
                    break;
            }
        }

        /**
         * Only the second argument is kept, as noiseFloor.
         */
        public void setCnGain(float clGain, float noiseFloor) {
            this.noiseFloor = noiseFloor;
        }

        public void startSpecialLog() {
            if (this.specialLogWriter == null) {
                logger.t("start SpecialLog");
                this.specialLogWriter = new SpecialLogWriter();
                // The file name is the current time plus "_play". If opening fails, the writer is
                // dropped so that a later call can try again.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", MainControllerInfo.defaultLocale);
                if (!this.specialLogWriter.open(context, dateFormat.format(new Date()) + "_play", this.sampleRate)) {
                    logger.e("createRecodingFile error");
                    this.specialLogWriter = null;
                }
            }
        }

        /**
         * Used by the watcher's anonymous Runnable to reach the restart flag on the outer manager.
         */
        AudioPlayManager getOwner() {
            return AudioPlayManager.this;
        }
    }
}

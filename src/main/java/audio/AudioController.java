/*
 * Controls call audio for the app through a three-step state (not initialized, initializing,
 * initialized) that initialize sets and uninitialize clears. Most public methods return -1 unless
 * that state is initialized. Most setters only store tuning values in fields. startAudio reads
 * those fields once, when it creates the playback manager and, unless sessionType is 1, the
 * recording manager. So a value set after startAudio reaches the managers only after stopAudio and
 * another startAudio. Voice, volume and tone calls go straight to PjmediaAudioManager's static
 * methods; their exceptions are logged and swallowed, so these calls still return 1. Callbacks
 * from lower layers are forwarded to MainController while holding callbackLock.
 */
package audio;

import android.content.Context;
import android.media.MediaRecorder;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ConfigData;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainSettings;
import com.zenlabex.android.endd.univerge.st.orca.service.media.PjmediaAudioManager;

import java.util.ArrayList;

/**
 * Audio再生・録音マネージャクラス 外部からの指示で音声通話再生・録音を制御
 *
 */
public class AudioController {

    /**
     * コンテキスト
     */
    Context context;
    /**
     * controller
     */
    private MainController mainController = null;

    /**
     * コールバックを保護するためのオブジェクト
     */
    Object callbackLock = new Object();

    /**
     * インスタンス
     */
    private static AudioController instance;
    /**
     * 状態：未初期化
     */
    private final int STATE_NOTINITIALIZE = 0;
    /**
     * 状態：初期化処理中
     */
    private final int STATE_INITIALIZING = 1;
    /**
     * 状態：初期化済み
     */
    private final int STATE_INITIALIZED = 2;

    /**
     * 状態
     */
    private int state = STATE_NOTINITIALIZE;

    /**
     * ロガー(Media)
     */
    private iMeRuLogger mediaLogger = iMeRuLogger.getLogger("MediaController");
    /**
     * ロガー(AV)
     */
    private iMeRuLogger avLogger = iMeRuLogger.getLogger("AVMiddle");

    /**
     * 状態ロック
     */
    Object stateLock = new Object();

    /**
     * 再生マネージャ
     */
    private AudioPlayManager player = null;
    /**
     * 録音マネージャ
     */
    private AudioRecordManager recorder = null;

    /**
     * 制御フラグ
     */
    // Audio開始フラグ
    boolean audioStarted = false;
    // 音声再生フラグ
    boolean playVoiceEnabled = false;
    // 音声録音フラグ
    boolean recordVoiceEnabled = false;
    // ミュートフラグ
    int audioMute = 0;
    // マイク音量
    float micVolume = 1.0f;
    // スピーカ音量
    float speakerVolume = 1.0f;
    // トーン再生タイプ
    private int playToneType = 0;
    // 二次トーン再生タイプ
    private int secondPlayToneType = 0;

    /**
     * 通信品質制御
     */
    // 無通信時間1
    float clCnGainA = 0.0f;
    // 無通信時間2
    float clCnGainB = 0.7f;

    /**
     * 設定値デバッグ用
     */
    // 設定値保持
    ConfigData settings = new ConfigData();
    // バッファレベル設定
    int bufferLevel = 0;
    // 再生動作モード
    int audioMode = 1;
    // サンプルレート
    int sampleRate = 200;
    // チャンネル数
    int channelCount = 1;
    // 音源モード(MIC、VOICE_COMMUNICATION)
    private int audioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
    // 再生モード
    int rescueProcessB = 1;
    // 受話再生開始遅延時間(mSec)
    int rescueProcessC = 0;
    // プリロール時間
    int rescueProcessG = 0;
    // ループバッファモード
    int rescueProcessH = 0;
    // ループバッファ充填量調整
    int rescueProcessJ = 0;
    // AudioTrackLowLatencyモード
    int trackLowLatencyMode = 1;
    // ステレオ検出モード
    int trackStereo = 0;
    // InitialBufferサイズ
    int trackBufferOptimization = 1;
    // ComfortNoise周期ログ吐き出し
    int comfortNoiseLogcat = 0;
    // AudioTrackPositionログ
    int trackPositionLog = 0;
    // AudioTrackライトログ
    boolean logAudioTrackWrite = false;
    // AudioRecordリードログ
    boolean logAudioRecordRead = false;
    // 即時応答モード
    private boolean audioEffectA = false;
    // 録音バッファリセットモード
    private boolean audioEffectB = false;
    // 受話再生SpeakerGainモード
    private boolean audioEffectC = false;
    // ジッタバッファ設定A
    int jitterBufferA = 800;
    // ジッタバッファ設定B
    int jitterBufferB = 20;
    // ジッタバッファ設定C
    int jitterBufferC = 130;
    // ジッタバッファ設定D
    int jitterDelayMs = 30;

    /**
     * コンストラクタ
     */
    public AudioController() {
        // インスタンス保持
        instance = this;
    }

    /**
     * インスタンスを提供する
     *
     * @return インスタンス
     */
    public static AudioController getInstance() {
        // Returns whatever object the constructor last stored. This is null before any
        // AudioController is constructed and again after uninitialize, and it is replaced each
        // time a new AudioController is constructed.
        return instance;
    }

    /**
     * オーディオ開始
     *
     * @param sessionType セッションタイプ(1=録音なし)
     * @return 処理結果(1=成功)
     */
    public int startAudio(int sessionType) {
        mediaLogger.t("startAudio start. mode=" + sessionType);
        // Managers are created only when their field is null. A second startAudio without
        // stopAudio keeps the running managers and does not apply any settings changed since the
        // first call.
        if (state != STATE_INITIALIZED) {
            mediaLogger.e("Initialize states[" + state + "] error");
            return -1;
        }

        // 再生マネージャ開始
        if (this.player == null) {
            // 再生マネージャ取得
            this.player = AudioPlayManager.getInstance();
            // オーディオトラック初期化待ち時間
            player.setTrackCreateWaitMs(rescueProcessC);
            // オーディオトラック出力フォーマット
            player.setOutputFormat(trackLowLatencyMode, trackStereo);
            // オーティオトラックInitialBuffer最適化
            player.setBufferOptimization(trackBufferOptimization);
            // ループバッファ充填量調整
            player.setLoopBufferMode(rescueProcessJ);
            // 再生マネージャ開始
            player.initialize(this, this.context, bufferLevel,
                    audioMode, sampleRate, channelCount,
                    1.5f,
                    0, 4, 25);
            // ComfortNoiseGain
            player.setClCnGain(clCnGainB, clCnGainA);
            // 再生マネージャに音量値設定
            player.setMainVolume(speakerVolume);
            // PlayModeの設定
            player.setPlayMode(rescueProcessB);
            // ComfortNoiseログ出力
            player.setToneMode(comfortNoiseLogcat);
            // オーディオトラックPositionログ
            player.setDebugLogLevel(trackPositionLog);
            // AudioTrackSpecialログ
            if (logAudioTrackWrite) {
                // Special write logging is switched on only when logAudioTrackWrite is true at the
                // moment the player is created. Changing the flag later has no effect on a running
                // player.
                player.startSpecialLog();
            }
            // 再生マネージャ開始
            player.startPlayAudio();
            // AudioCoreに開始を通知
            try {
                // The native side is told about playback only after the player has been configured
                // and started. A failure here is logged, and startAudio still goes on to return 1.
                PjmediaAudioManager.onStartAudioPlayProcess();
            } catch (Exception ex) {
                mediaLogger.e("startAudio onStartAudioPlayProcess error",
                        ex);
            }
        }

        // 録音マネージャ開始
        if (sessionType != 1 && this.recorder == null) {
            // 録音マネージャ取得
            this.recorder = AudioRecordManager.getInstance();
            // 録音マネージャ初期化
            this.recorder.initialize(this, this.context);
            // 保持済みのミュート・録音音声設定を反映
            this.recorder.setMute(audioMute);
            // This is how settings made before startAudio reach the recorder. For example,
            // setAudioMute(1) followed by startAudioRecordVoice() leaves audioMute=1 and
            // recordVoiceEnabled=true, and both are replayed here when the recorder is created.
            this.recorder.setVoiceEnabled(recordVoiceEnabled);
            // AudioRecord開始ログ出力
            this.recorder.setSpecialLogEnabled(logAudioRecordRead);
            // 音声入力ソース
            this.recorder.setAudioSource(audioSource);
            // プリロール時間
            this.recorder.setPreRoll(rescueProcessG);
            // 即時応答・録音バッファリセット設定
            this.recorder.setEffects(audioEffectA,
                    audioEffectB, audioEffectC);
            // 録音マネージャ開始
            this.recorder.start();
            try {
                // The native recording process is notified only after recorder.start(), in the
                // same order used for the player above.
                PjmediaAudioManager.onStartAudioRecordProcess();
            } catch (Exception ex) {
                mediaLogger.e("startAudio onStartAudioRecordProcess error",
                        ex);
            }
            // 録音パイプトーン設定
            MainSettings settingHelper = MainController.audioTestSettings;
            // MainController.audioTestSettings is a static field that can be null, so the null
            // check must come first. stopAudio tears the tone down with onDestroyRecordTone(4)
            // under the same test, evaluated again at that time.
            if (settingHelper != null && settingHelper.recordPipeMode != 0) {
                try {
                    PjmediaAudioManager.onSetRecordTone(4, 14, 1, 0, 0, null);
                } catch (Exception ex) {
                    mediaLogger.e("startAudio onSetRecordTone error", ex);
                }
            }

        }

        // The flag is set even when sessionType is 1 and no recorder was made, and even when the
        // native notifications failed. startPlayTone refuses to run until this flag is true.
        audioStarted = true;

        mediaLogger.t("startAudio end");
        // Returns 1 whenever the state check passes. Failures in the native calls do not change
        // the result.
        return 1;

    }

    /**
     * オーディオ再生開始
     *
     * @return 処理結果(1=成功)
     */
    public int startAudioPlayVoice() {
        mediaLogger.t("startAudioPlayVoice");
        if (state != STATE_INITIALIZED) {
            mediaLogger.e("Initialize states[" + state + "] error");
            return -1;
        }

        // The native side is enabled whether or not a player exists, so this can be called before
        // or after startAudio.
        playVoiceEnabled = true;
        try {
            PjmediaAudioManager.onSetPlayVoiceEnable(1);
        } catch (Exception ex) {
            mediaLogger.e("startAudioPlayVoice onSetPlayVoiceEnable error",
                    ex);
        }
        return 1;

    }

    /**
     * オーディオ録音開始
     *
     * @return 処理結果(1=成功)
     */
    public int startAudioRecordVoice() {
        mediaLogger.t("startAudioRecordVoice");
        if (state != STATE_INITIALIZED) {
            mediaLogger.e("Initialize states[" + state + "] error");
            return -1;
        }

        recordVoiceEnabled = true;
        // With no recorder yet, only the flag and the native side are updated. The recorder is
        // given the flag when startAudio later creates it.
        if (this.recorder != null) {
            this.recorder.setVoiceEnabled(true);
        }
        try {
            // The native record voice switch is changed whether or not a recorder is live.
            PjmediaAudioManager.onSetRecordVoiceEnable(1);
        } catch (Exception ex) {
            mediaLogger.e("startAudioRecordVoice onSetRecordVoiceEnable error",
                    ex);
        }

        return 1;
    }

    /**
     * トーン再生
     *
     * @param toneType
     * @param toneInfo
     * @return 処理結果(1=成功)
     */
    public int startPlayTone(int toneType, ToneInfo toneInfo) {
        // toneInfo is dereferenced by this log line before any other check, so a null toneInfo
        // throws NullPointerException here instead of returning an error code.
        mediaLogger.t("startPlayTone start type:" + toneType + " tone:" + toneInfo.tone + " loop:"
                + toneInfo.loop + " gain:" + toneInfo.gain + " wave:" + toneInfo.wave
                + " wavFilePath:" + toneInfo.wavFilePath);
        if (state != STATE_INITIALIZED) {
            mediaLogger.e("Initialize states[" + state + "] error");
            return -1;
        }

        // Tones can play only between startAudio and stopAudio, because stopAudio clears
        // audioStarted first.
        if (!audioStarted) {
            mediaLogger.e("audio states error");
            return -1;
        }

        // ファイルチェック
        if (toneInfo.wave != 0) {
            try {
                // The file is validated only when wave is non-zero. A result of -2 returns -2
                // (file open error), and any other negative result returns -3. If the validation
                // call throws, the exception is logged and playback is still attempted.
                int iValidate = PjmediaAudioManager.onIsValidateWaveFile(toneInfo.wavFilePath);
                if (iValidate == -2) {
                    mediaLogger.e("startPlayTone file open error");
                    return -2;
                } else if (iValidate < 0) {
                    mediaLogger.e("startPlayTone bad wave file error");
                    return -3;
                }
            } catch (Exception ex) {
                mediaLogger.e("startPlayTone onIsValidateWaveFile error",
                        ex);
            }
        }

        // トーン再生
        try {
            // トーンタイプ別に処理振り分け
            if (toneType >= 100) {
                // The tone type picks the first argument passed to onSetPlayTone: 100 or more
                // gives 0, 12 gives 3, 14 gives 2, and anything else gives 1. Only the 14 branch
                // and the last branch remember the type for stopPlayTone. For example,
                // startPlayTone(150, info) passes 0 and records nothing, so a later
                // stopPlayTone(150) matches neither stored type.
                PjmediaAudioManager.onSetPlayTone(
                        0, toneInfo.tone,
                        toneInfo.loop, toneInfo.gain, toneInfo.wave, toneInfo.wavFilePath);

            } else if (toneType == 12) {
                PjmediaAudioManager.onSetPlayTone(
                        3, toneInfo.tone,
                        toneInfo.loop, toneInfo.gain, toneInfo.wave, toneInfo.wavFilePath);

            } else if (toneType == 14) {
                // 二次トーン再生
                secondPlayToneType = toneType;
                PjmediaAudioManager.onSetPlayTone(
                        2, toneInfo.tone,
                        toneInfo.loop, toneInfo.gain, toneInfo.wave, toneInfo.wavFilePath);

            } else {
                // その他のトーン
                playToneType = toneType;
                // Each "other" tone overwrites playToneType. After startPlayTone(5) and then
                // startPlayTone(6), only stopPlayTone(6) matches and destroys channel 1.
                PjmediaAudioManager.onSetPlayTone(1,
                        toneInfo.tone, toneInfo.loop, toneInfo.gain, toneInfo.wave, toneInfo.wavFilePath);
            }
        } catch (Exception ex) {
            mediaLogger.e("startPlayTone onSetPlayTone error", ex);
        }
        mediaLogger.i("startPlayTone end");
        return 1;
    }

    /**
     * オーディオ停止
     *
     * @return 処理結果(1=成功)
     */
    public int stopAudio() {
        mediaLogger.t("stopAudio start");
        if (state != STATE_INITIALIZED) {
            mediaLogger.e("Initialize states[" + state + "] error");
            return -1;
        }

        // Cleared before teardown, so startPlayTone is refused from this point on.
        audioStarted = false;

        // 再生マネージャ停止
        if (player != null) {
            // 再生マネージャ停止
            player.stopPlayAudio();
            // 再生マネージャ後処理
            player.uninitialize();
            // 再生マネージャ破棄
            player = null;
            // AudioCoreに停止を通知
            try {
                PjmediaAudioManager.onStopAudioPlayProcess();
            } catch (Exception ex) {
                mediaLogger.e("stopAudio onStopAudioPlayProcess error", ex);
            }
        }

        // 録音マネージャ停止
        if (recorder != null) {
            // 録音マネージャ停止
            recorder.stop();
            // 録音マネージャ後処理
            recorder.uninitialize();
            // 録音マネージャ破棄
            recorder = null;
            // 録音パイプトーン停止
            try {
                // The record tone teardown and the record process stop share one try block. If
                // onDestroyRecordTone throws, onStopAudioRecordProcess is skipped and only the
                // error is logged.
                MainSettings settingHelper = MainController.audioTestSettings;
                if (settingHelper != null && settingHelper.recordPipeMode != 0) {
                    PjmediaAudioManager.onDestroyRecordTone(4);
                }
                // AudioCoreに停止を通知
                PjmediaAudioManager.onStopAudioRecordProcess();
            } catch (Exception ex) {
                mediaLogger.e("stopAudio onStopAudioRecordProcess error", ex);
            }
        }

        mediaLogger.t("stopAudio end");
        // Returns 1 even when there was no player and no recorder to stop.
        return 1;
    }

    /**
     * オーディオ再生停止
     *
     * @return 処理結果(1=成功)
     */
    public int stopAudioPlayVoice() {
        mediaLogger.t("stopAudioPlayVoice");
        if (state != STATE_INITIALIZED) {
            mediaLogger.e("Initialize states[" + state + "] error");
            return -1;
        }

        playVoiceEnabled = false;

        try {
            // This is the counterpart of startAudioPlayVoice. It changes the native switch whether
            // or not a player exists.
            PjmediaAudioManager.onSetPlayVoiceEnable(0);
        } catch (Exception ex) {
            mediaLogger.e("stopAudioPlayVoice onSetPlayVoiceEnable error",
                    ex);
        }
        return 1;

    }

    /**
     * オーディオ録音停止
     *
     * @return 処理結果(1=成功)
     */
    public int stopAudioRecordVoice() {
        mediaLogger.t("stopAudioRecordVoice");
        if (state != STATE_INITIALIZED) {
            mediaLogger.e("Initialize states[" + state + "] error");
            return -1;
        }

        recordVoiceEnabled = false;
        // Both the stored flag and a live recorder are cleared. A recorder created later by
        // startAudio therefore starts with voice disabled.
        if (recorder != null) {
            recorder.setVoiceEnabled(false);
        }
        try {
            PjmediaAudioManager.onSetRecordVoiceEnable(0);
        } catch (Exception ex) {
            mediaLogger
                    .e(
                            "stopAudioRecordVoice onSetRecordVoiceEnable error",
                            ex);
        }
        return 1;
    }

    /**
     * トーン停止
     *
     * @param toneType
     * @return 処理結果(1=成功)
     */
    public int stopPlayTone(int toneType) {
        mediaLogger.t("stopPlayTone start [" + toneType + "]");
        if (state != STATE_INITIALIZED) {
            mediaLogger.e("Initialize states[" + state + "] error");
            return -1;
        }
        try {
            // playToneType is checked first. Its initial and reset value is 0, so stopPlayTone(0)
            // while no tone is recorded still matches this branch and destroys channel 1. After a
            // match the stored type is reset to 0, so a second stop with the same type will not
            // match again.
            if (toneType == playToneType) {
                // 再生トーンのタイプ停止
                playToneType = 0;
                PjmediaAudioManager
                        .onDestroyPlayTone(1);
            } else if (toneType == secondPlayToneType) {
                // 二次トーンのタイプ停止
                secondPlayToneType = 0;
                PjmediaAudioManager
                        .onDestroyPlayTone(2);
            } else {
                // An unmatched type is only logged, and the method still returns 1.
                mediaLogger.e("tone type is unmatch error");
            }
        } catch (Exception ex) {
            mediaLogger.e("stopPlayTone onDestroyPlayTone error", ex);
        }
        mediaLogger.i("stopPlayTone end");
        return 1;
    }

    /**
     * 終了処理
     *
     * @return 処理結果(1=成功)
     */
    public int uninitialize() {
        mediaLogger.t("start uninitialize...");
        if (state != STATE_INITIALIZED) {
            mediaLogger.e("Initialize states[" + state + "] error");
            return -1;
        }
        // Returning to not initialized lets initialize run again. The player and recorder are not
        // touched here; stopAudio is what releases them.
        state = STATE_NOTINITIALIZE;
        mediaLogger.t("exit uninitialize successfully.");

        // logcat吸い出し終了
        avLogger.stealLogCatStop();
        // After this, getInstance returns null until a new AudioController is constructed. Calling
        // initialize again on this object does not restore it.
        instance = null;
        return 1;
    }


    /**
     * 保留トーン情報を取得する
     *
     * @return 保留トーン情報の配列
     */
    public SessionInfo2[] getHoldToneInfo() {
        mediaLogger.i("HoldToneInfo start");
        ArrayList<Object> sessions = new ArrayList<>();

        sessions.clear();
        // The list is created empty and cleared, so the array always has length 1. Its only
        // element, at index length-1 = 0, is the fixed entry filled in below.
        SessionInfo2[] result = new SessionInfo2[sessions.size() + 1];
        SessionInfo2 conf = new SessionInfo2();
        result[result.length - 1] = conf;

        conf.id = 0;
        conf.name = "Menuett";
        conf.label = 0;

        mediaLogger.i("HoldToneInfo end");
        return result;
    }

    /**
     * 初期化処理
     *
     * @param controller
     * @param context
     * @param userId
     * @param portNo
     * @param sampleRate サンプルレート
     * @param channelCount チャンネル数
     * @return 処理結果(1=成功)
     */
    public int initialize(MainController controller, Context context, int userId, int portNo,
                          int sampleRate, int channelCount) {
        mediaLogger.t("start initialize...");
        // Initialization is accepted only from the not-initialized state. A second call returns -1
        // until uninitialize has run.
        if (state != STATE_NOTINITIALIZE) {
            mediaLogger.e("Initialize states[" + state + "] error");
            return -1;
        }
        state = STATE_INITIALIZING;

        // The controller is used by the three callback methods. It is not checked for null here:
        // notifyPacketLostRate tests for null, and the other two catch the resulting exception and
        // log it.
        this.mainController = controller;
        this.context = context;
        // These values override the field defaults and are passed to the player's initialize at
        // startAudio.
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;

        // logcatコマンドでログ吐き出し
        // AVログ吐き出し開始
        ArrayList<String> logTags = new ArrayList<String>();
        // These are log tags passed to avLogger.stealLogCatStart. uninitialize stops the same
        // capture with stealLogCatStop.
        logTags.add("AVMiddle");
        logTags.add("AudioTrack");
        logTags.add("AudioTrack-JNI");
        logTags.add("AudioTrack-Java");
        logTags.add("AudioSystem");
        logTags.add("ALSAControl");
        logTags.add("ALSAModule");
        logTags.add("ALSAStreamOps");
        logTags.add("AudioHardwareALSA");
        logTags.add("AudioPolicyManagerALSA");
        logTags.add("AudioStreamInALSA");
        logTags.add("AudioStreamOutALSA");
        logTags.add("alsa_mixer");
        logTags.add("alsa_pcm");
        logTags.add("alsa_ucm");
        logTags.add("AudioRecord");
        logTags.add("AudioRecord-JNI");
        logTags.add("AudioRecord-Java");
        logTags.add("ST465_MediaLogger");
        logTags.add("libc");
        String[] strings = new String[logTags.size()];
        // toArray with an array of exactly the list's size fills that array and returns it, so
        // allTags and strings are the same object.
        String[] allTags = logTags.toArray(strings);
        avLogger.stealLogCatStart(allTags);

        // The state becomes initialized only after log capture has started. Every other
        // state-checked method works only from this point.
        state = STATE_INITIALIZED;
        mediaLogger.t("exit initialize successfully.");
        return 1;
    }

    /**
     * AudioSessionID設定
     *
     * @param id
     */
    public void onAudioSessionId(int id) {
        mediaLogger.i("notifyOnAudioSessionId start [" + id + "]");
        // onAudioSessionId and onResetAudioDevice lock the same object, so MainController receives
        // them one at a time. Neither callback checks the state.
        synchronized (callbackLock) {
            try {
                mainController.onAudioSessionId(id);
            } catch (Exception e) {
                mediaLogger.e("callback error", e);
            }
        }
        mediaLogger.i("notifyOnAudioSessionId end");
    }

    /**
     * コールバック
     *
     * @param isMedical
     */
    public void onResetAudioDevice(boolean isMedical) {
        mediaLogger.i("notifyOnResetAudioDevice start");
        synchronized (callbackLock) {
            try {
                mainController.onResetAudioDevice(isMedical);
            } catch (Exception e) {
                mediaLogger.e("callback error", e);
            }
        }
        mediaLogger.i("notifyOnResetAudioDevice end");
    }

    /**
     * 通知
     *
     * @param result 結果
     * @param status
     */
    public void notifyPacketLostRate(int result, int status) {
        // The packet loss report is dropped, with only a log line, unless initialization has
        // finished and a controller has been set.
        if (state != STATE_INITIALIZED) {
            mediaLogger.e("Initialize states[" + state + "] error");
            return;
        }
        if (mainController == null) {
            mediaLogger.e("Initialize mainCtrl is null error");
            return;
        }
        try {
            mainController.notifyPacketLostRate(result, status);

        } catch (Exception e) {
            mediaLogger.e("callback notifyPacketLostRate", e);
        }
    }

    /***********************
     ***** 設定パラメータ
     **********************/

    /**
     * 設定：Audio用CN
     *
     * @param gainA
     * @param gainB
     * @return 処理結果(1=成功)
     */
    public int setAudioClCnGain(float gainA, float gainB) {
        mediaLogger.i("setAudioClCnGain start [" + gainA + "][" + gainB + "]");
        if (state != STATE_INITIALIZED) {
            mediaLogger.e("Initialize states[" + state + "] error");
            return -1;
        }
        // gainB is passed as the first argument and gainA as the second to player.setClCnGain. For
        // example, setAudioClCnGain(0.2f, 0.9f) leads to setClCnGain(0.9f, 0.2f) at the next
        // startAudio that creates a player. A running player is not updated.
        clCnGainA = gainA;
        clCnGainB = gainB;
        mediaLogger.i("setAudioClCnGain end");
        return 1;
    }

    /**
     * 設定：Audioエフェクト
     *
     * @param effectA 即時応答
     * @param effectB 録音バッファリセット
     * @param effectC 受話再生SpeakerGain
     * @return 処理結果(1=成功)
     */
    public int setAudioEffect(boolean effectA, boolean effectB, boolean effectC) {
        mediaLogger.i("setAudioEffect start [" + effectA + "][" + effectB + "][" + effectC + "]");
        if (state != STATE_INITIALIZED) {
            mediaLogger.e("Initialize states[" + state + "] error");
            return -1;
        }

        // These values reach the recorder only through setEffects when startAudio creates it.
        this.audioEffectA = effectA;
        this.audioEffectB = effectB;
        this.audioEffectC = effectC;
        mediaLogger.i("setAudioEffect end");
        return 1;
    }

    /**
     * 設定：Audio再生モード
     *
     * @param audioMode オーディオモード
     * @return 処理結果(1=成功)
     */
    public int setAudioMode(int audioMode) {
        mediaLogger.i("setAudioMode start [" + audioMode + "]");
        if (state != STATE_INITIALIZED) {
            mediaLogger.e("Initialize states[" + state + "] error");
            return -1;
        }
        // This value is passed to player.initialize the next time startAudio creates a player.
        this.audioMode = audioMode;
        mediaLogger.i("setAudioMode end");
        return 1;
    }

    /**
     * 設定：ミュート
     *
     * @param mute ミュート
     * @return 処理結果(1=成功)
     */
    public int setAudioMute(int mute) {
        mediaLogger.i("setAudioMute start [" + mute + "]");
        if (state != STATE_INITIALIZED) {
            mediaLogger.e("Initialize states[" + state + "] error");
            return -1;
        }
        // 録音マネージャに無音処理設定
        if (this.recorder != null) {
            // Mute is pushed straight to a live recorder. audioMute itself is applied to a
            // recorder that is created later.
            this.recorder.setMute(mute);
        }
        this.audioMute = mute;
        mediaLogger.i("setAudioMute end");
        return 1;
    }

    /**
     * 設定：Audio再生動作モード設定
     *
     * @param processB 再生動作モード
     * @return 処理結果(1=成功)
     */
    public int setAudioRescueProcessB(int processB) {
        mediaLogger.i("setAudioRescueProcessB start [" + processB + "]");
        if (state != STATE_INITIALIZED) {
            mediaLogger.e("Initialize states[" + state + "] error");
            return -1;
        }
        // Applied through player.setPlayMode at the next player creation.
        this.rescueProcessB = processB;
        mediaLogger.i("setAudioRescueProcessB end");
        return 1;
    }

    /**
     * 設定：Audio初期化待ち時間設定
     *
     * @param processC 待ち時間(mSec)
     * @return 処理結果(1=成功)
     */
    public int setAudioRescueProcessC(int processC) {
        mediaLogger.i("setAudioRescueProcessC start [" + processC + "]");
        if (state != STATE_INITIALIZED) {
            mediaLogger.e("Initialize states[" + state + "] error");
            return -1;
        }
        // Applied through player.setTrackCreateWaitMs before player.initialize at the next player
        // creation.
        this.rescueProcessC = processC;
        mediaLogger.i("setAudioRescueProcessC end");
        return 1;
    }

    /**
     * 設定：プリロール時間
     *
     * @param processG プリロール時間
     * @return 処理結果(1=成功)
     */
    public int setAudioRescueProcessG(int processG) {
        mediaLogger.i("setAudioRescueProcessG start [" + processG + "]");
        if (state != STATE_INITIALIZED) {
            mediaLogger.e("Initialize states[" + state + "] error");
            return -1;
        }
        // Applied through recorder.setPreRoll the next time startAudio creates a recorder.
        this.rescueProcessG = processG;
        mediaLogger.i("setAudioRescueProcessG end");
        return 1;
    }

    /**
     * 設定：Audio LoopBuffer充填量調整
     *
     * @param processJ LoopBuffer充填量調整モード
     * @return 処理結果(1=成功)
     */
    public int setAudioRescueProcessJ(int processJ) {
        mediaLogger.i("setAudioRescueProcessJ start [" + processJ + "]");
        if (state != STATE_INITIALIZED) {
            mediaLogger.e("Initialize states[" + state + "] error");
            return -1;
        }
        // Applied through player.setLoopBufferMode at the next player creation.
        this.rescueProcessJ = processJ;
        mediaLogger.i("setAudioRescueProcessJ end");
        return 1;
    }

    /**
     * 設定：Audio音源モード
     *
     * @param audioSource 音源モード(MIC/VOICE_COMMUNICATION)
     * @return 処理結果(1=成功)
     */
    public int setAudioSource(int audioSource) {
        mediaLogger.i("setAudioSource start [" + audioSource + "]");
        if (state != STATE_INITIALIZED) {
            mediaLogger.e("Initialize states[" + state + "] error");
            return -1;
        }
        // This replaces the VOICE_COMMUNICATION default and is passed to recorder.setAudioSource
        // when the next recorder is created.
        this.audioSource = audioSource;
        mediaLogger.i("setAudioSource end");
        return 1;
    }

    /**
     * 設定：オーディオトラックバッファ最適化
     *
     * @param optimizationMode BufferOptimizationモード
     * @return 処理結果(1=成功)
     */
    public int setAudioTrackBufferOptimization(int optimizationMode) {
        mediaLogger.i("setAudioTrackBufferOptimization start [" + optimizationMode + "]");
        if (state != STATE_INITIALIZED) {
            mediaLogger.e("Initialize states[" + state + "] error");
            return -1;
        }
        // Applied through player.setBufferOptimization at the next player creation.
        this.trackBufferOptimization = optimizationMode;
        mediaLogger.i("setAudioTrackBufferOptimization end");
        return 1;
    }

    /**
     * 設定：AudioTrackLowLatencyモード
     *
     * @param mode LowLatencyモード
     * @param stereo ステレオ検出モード
     * @return 処理結果(1=成功)
     */
    public int setAudioTrackLowLatencyMode(int mode, int stereo) {
        mediaLogger.i("setAudioTrackLowLatencyMode start. mode:" + mode + " stereo:" + stereo);
        if (state != STATE_INITIALIZED) {
            mediaLogger.e("Initialize states[" + state + "] error");
            return -1;
        }
        // Both values go together into player.setOutputFormat at the next player creation.
        this.trackLowLatencyMode = mode;
        this.trackStereo = stereo;
        mediaLogger.i("setAudioTrackLowLatencyMode end");
        return 1;
    }

    /**
     * 設定：オーディオTrackポジションログ
     *
     * @param trackLog Positionログレベル
     * @return 処理結果(1=成功)
     */
    public int setAudioTrackPositionLog(int trackLog) {
        mediaLogger.i("setAudioTrackPositionLog start [" + trackLog + "]");
        if (state != STATE_INITIALIZED) {
            mediaLogger.e("Initialize states[" + state + "] error");
            return -1;
        }
        // Applied through player.setDebugLogLevel at the next player creation.
        this.trackPositionLog = trackLog;
        mediaLogger.i("setAudioTrackPositionLog end");
        return 1;
    }

    /**
     * 設定：オーディオトラック再起動リクエスト
     *
     * @return 処理結果(1=成功)
     */
    public int restartAudioTrack() {
        mediaLogger.i("setAudioTrackRestart start");
        if (state != STATE_INITIALIZED) {
            mediaLogger.e("Initialize states[" + state + "] error");
            return -1;
        }

        // This acts only on a live player. Without one, nothing happens and the method still
        // returns 1.
        if (player != null) {
            player.requestRestart();
        }
        mediaLogger.i("setAudioTrackRestart end");
        return 1;
    }

    /**
     * 設定：ComfortNoise周期ログ
     *
     * @return 処理結果(1=成功)
     */
    public int setComfortNoiseLogcat(int logcat) {
        mediaLogger.i("setConfortNoiseLogcat start [" + logcat + "]");
        if (state != STATE_INITIALIZED) {
            mediaLogger.e("Initialize states[" + state + "] error");
            return -1;
        }
        // Passed to player.setToneMode at the next player creation.
        this.comfortNoiseLogcat = logcat;
        mediaLogger.i("setConfortNoiseLogcat end");
        return 1;
    }

    /**
     * 設定：ジッタバッファ設定
     *
     * @param minPrefetchMsec 固定遅延時間(msec)
     * @param preFetchMsec 事前インストア長(msec)
     * @param maxFetchMsec 可変遅延の最大値(msec)
     * @param stepMsec ジッター変動幅(msec)
     * @return 処理結果(1=成功)
     */
    public int setJitterBufferSetting(int minPrefetchMsec, int preFetchMsec, int maxFetchMsec, int stepMsec) {
        mediaLogger.i("setJitterBufferSetting start ["
                + minPrefetchMsec + "][" + preFetchMsec + "][" + maxFetchMsec + "][" + stepMsec + "]");
        if (state != STATE_INITIALIZED) {
            mediaLogger.e("Initialize states[" + state + "] error");
            return -1;
        }
        this.jitterBufferA = minPrefetchMsec;
        this.jitterBufferB = preFetchMsec;
        this.jitterBufferC = maxFetchMsec;
        this.jitterDelayMs = stepMsec;
        mediaLogger.i("setJitterBufferSetting end");
        return 1;
    }

    /**
     * 設定：AudioRecordリードログ設定
     *
     * @param enable AudioRecordRead SpecialLog
     * @return 処理結果(1=成功)
     */
    public int setLogAudioRecordReadEnable(boolean enable) {
        mediaLogger.i("setLogAudioRecordReadEnable start [" + enable + "]");
        if (state != STATE_INITIALIZED) {
            mediaLogger.e("Initialize states[" + state + "] error");
            return -1;
        }
        // Passed to recorder.setSpecialLogEnabled when the next recorder is created.
        this.logAudioRecordRead = enable;
        mediaLogger.i("setLogAudioRecordReadEnable end");
        return 1;
    }

    /**
     * 設定：AudioTrackライトログ設定
     *
     * @param enable AudioTrackWrite SpecialLog
     * @return 処理結果(1=成功)
     */
    public int setLogAudioTrackWriteEnable(boolean enable) {
        mediaLogger.i("setLogAudioTrackWriteEnable start [" + enable + "]");
        if (state != STATE_INITIALIZED) {
            mediaLogger.e("Initialize states[" + state + "] error");
            return -1;
        }
        // This is read only when a player is created. Setting it to false later does not stop
        // special logging already started on a running player.
        this.logAudioTrackWrite = enable;
        mediaLogger.i("setLogAudioTrackWriteEnable end");
        return 1;
    }

    /**
     * 設定：RTPパケットログ設定
     *
     * @param enable ログ設定
     * @return 処理結果(1=成功)
     */
    public int setLogRtpPacketEnable(boolean enable) {
        mediaLogger.i("setLogRtpPacketEnable start [" + enable + "]");
        if (state != STATE_INITIALIZED) {
            mediaLogger.e("Initialize states[" + state + "] error");
            return -1;
        }
        // After the state check, only two log lines are written; no field or manager is changed.
        mediaLogger.i("setLogRtpPacketEnable end");
        return 1;
    }

    /**
     * マイク音量設定 録音系パス全体の音量
     *
     * @return 処理結果(1=成功)
     */
    public int setMicVolume(final float value) {
        mediaLogger.i("setMicVolume start [" + value + "]");
        if (state != STATE_INITIALIZED) {
            mediaLogger.e("Initialize states[" + state + "] error");
            return -1;
        }

        // The value is stored and sent to the native record path at once, so a change takes effect
        // during a call without restarting audio.
        micVolume = value;

        try {
            PjmediaAudioManager.onSetRecordVolume(value);
        } catch (Exception e) {
            mediaLogger.e("setMicVolume onSetRecordVolume error", e);
        }

        mediaLogger.i("setMicVolume end");
        return 1;
    }

    /**
     * スピーカ音量設定
     *
     * @return 処理結果(1=成功)
     */
    public int setSpeakerVolume(final float value) {
        mediaLogger.i("setSpeakerVolume start [" + value + "]");
        if (state != STATE_INITIALIZED) {
            mediaLogger.e("Initialize states[" + state + "] error");
            return -1;
        }
        // The value is sent to the native play path at once. It is also stored so that the next
        // player created by startAudio gets it through setMainVolume.
        speakerVolume = value;
        try {
            PjmediaAudioManager.onSetPlayVolume(value);
        } catch (Exception e) {
            mediaLogger.e("setSpeakerVolume onSetPlayVolume error", e);
        }
        mediaLogger.i("setSpeakerVolume end");

        return 1;
    }
}

/*
 * Wraps the AudioController calls for muting, for starting and stopping the audio device, for
 * voice playback and recording, and for tones. Each call is logged and any error is absorbed
 * instead of thrown. A controller return value of 1 counts as success; any other value, or an
 * exception, is only logged. Tone requests are ToneInfo objects whose tone code, loop flag and
 * gain come from the tone type and from volume values in AppConfig. Static fields shared by every
 * caller record which looping tones are playing: successful starts set them, stopPlayTone clears
 * them, and stopPlayTone resolves type 0 to the current tone.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;

import audio.AudioController;
import audio.ToneInfo;

/**
 * トーン関連の制御をサポートするクラス
 */
public class MediaToneControl {

    /**
     * 再生中のTONE種別
     */
    public static int currentToneType = 0;

    /**
     * Tone 14を再生中か
     */
    public static boolean tone14Active = false;
    /**
     * Tone 12を再生中か
     */
    public static boolean tone12Active = false;

    /**
     *  ミュートを設定する。
     * @param mute ミュート設定
     * @param audioController メディア制御処理システムのインタフェース
     * @param mLogger ロガー
     */
    public static void setAudioMute(int mute, AudioController audioController, iMeRuLogger mLogger) {
        // Failures are logged and swallowed, so callers get no sign of whether the mute took
        // effect; every wrapper below follows the same pattern.
        try {
            mLogger.i("media setAudioMute mute:" + mute);
            int ret = audioController.setAudioMute(mute);
            if(1 != ret) {
                mLogger.e("media setAudioMute error [" + ret + "]");
            }
        } catch (Exception e) {
            mLogger.e("media setAudioMute error [" + e.getMessage() + "]");
        }
    }

    /**
     * オーディオデバイスを開始する。
     * @param mode モード
     */
    public static void startAudio(int mode, AudioController audioController, iMeRuLogger mLogger) {
        try {
            mLogger.i("media startAudio mode=" + mode);
            // The mode is passed to the controller unchanged, with no range check here.
            int ret = audioController.startAudio(mode);
            if(1 != ret) {
                mLogger.e("media startAudio error [" + ret + "]");
            }
        } catch (Exception e) {
            mLogger.e("media startAudio error [" + e.getMessage() + "]");
        }
    }

    /**
     * 音声再生を開始する。
     * @param audioController メディア制御処理システムのインタフェース
     * @param mLogger ロガー
     */
    public static void startAudioPlayVoice(AudioController audioController, iMeRuLogger mLogger) {
        try {
            mLogger.i("media startAudioPlayVoice");
            int ret = audioController.startAudioPlayVoice();
            if(1 != ret) {
                mLogger.e("media startAudioPlayVoice error [" + ret + "]");
            }
        } catch (Exception e) {
            mLogger.e("media startAudioPlayVoice error [" + e.getMessage() + "]");
        }
    }

    /**
     * 音声録音を開始する。
     */
    public static void startAudioRecordVoice(AudioController audioController, iMeRuLogger mLogger) {
        try {
            mLogger.i("media startAudioRecordVoice");
            int ret = audioController.startAudioRecordVoice();
            if(1 != ret) {
                mLogger.e("media startAudioRecordVoice error [" + ret + "]");
            }
        } catch (Exception e) {
            mLogger.e("media startAudioRecordVoice error [" + e.getMessage() + "]");
        }
    }

    /**
     * TONEを再生開始する。
     *
     * 開始対象のTONE種別。第一パラメータは固定で13とする。
     * @param tone TONEコード
     * @param audioController メディア制御処理システムのインタフェース
     * @param appConfig AppConfigインスタンス
     * @param mLogger ロガー
     */
    public static void startTone13 (int tone,
                                    AudioController audioController,
                                    AppConfig appConfig,
                                    iMeRuLogger mLogger){
        // Builds a one-shot request with loop 0 and the backupSettings value23 gain, the same gain
        // that type 12 uses in startPlayTone.
        ToneInfo toneInf = new ToneInfo();
        toneInf.tone = tone;
        toneInf.loop = 0;
        toneInf.gain = (int) appConfig.backupSettings.volumeSetting.value23;

        try {
            mLogger.i("media startPlayTone type=13 tone=" + toneInf.tone + " gain=" + toneInf.gain);
            // The type is fixed at 13, and a successful start changes none of the static tone
            // state. Stopping this tone therefore needs stopPlayTone(13), not 0.
            int ret = audioController.startPlayTone(13, toneInf);
            if(1 != ret) {
                mLogger.e("media startPlayTone error [" + ret + "]");
            }
        } catch (Exception e) {
            mLogger.e("media startPlayTone error [" + e.getMessage() + "]");
        }
    }

    /**
     * パスを渡してTONEを再生開始する。
     *
     * パスが渡されない場合は通常の保留音を設定する。
     * 再生に失敗した場合は通常の保留音で再試行する（keepMoh時を除く）。
     *
     * @param wavFilePath WAVファイルパス
     * @param isShunahan true:種別6のゲイン, false:フォールバック用ゲインを使用する
     * @param keepMoh true:設定値のゲインを使用し、失敗時に再試行しない。false:バックアップ設定のゲインを使用し、失敗時に再試行する。
     * @param audioController メディア制御処理システムのインタフェース
     * @param appConfig AppConfigインスタンス
     * @param mLogger ロガー
     * @return 最初の再生開始の結果
     */
    public static int startPlayToneWithFallback (String wavFilePath,
                                                 boolean isShunahan,
                                                 boolean keepMoh,
                                                 AudioController audioController,
                                                 AppConfig appConfig,
                                                 iMeRuLogger mLogger){
        ToneInfo toneInf = new ToneInfo();
        // This is the value the method returns. It is overwritten by the first startPlayTone call,
        // and the retry's result never replaces it.
        int ret = 1;
        // Without a path the request is the looping built-in tone 14. With a path, wave is set to
        // 1 and the file path is attached, also looping.
        if (null==wavFilePath){
            toneInf.tone = 14;
            toneInf.loop = 1;
        }else {
            toneInf.loop = 1;
            toneInf.wave = 1;
            toneInf.wavFilePath = wavFilePath;
        }
        // isShunahan chooses value19 over value25, and keepMoh chooses the live settings over
        // backupSettings. For example, isShunahan false with keepMoh true uses settings value25.
        if (isShunahan){
            if(keepMoh) {
                toneInf.gain = (int) appConfig.settings.volumeSetting.value19;
            } else {
                toneInf.gain = (int) appConfig.backupSettings.volumeSetting.value19;
            }
        } else {
            if(keepMoh) {
                toneInf.gain = (int) appConfig.settings.volumeSetting.value25;
            } else {
                toneInf.gain = (int) appConfig.backupSettings.volumeSetting.value25;
            }
        }
        try {
            mLogger.i("media startPlayTone[6]");
            // The request is always sent as tone type 6, so on success currentToneType becomes 6
            // and a later stopPlayTone(0) stops this tone.
            ret = audioController.startPlayTone(6, toneInf);
            if(1 == ret) {
                currentToneType = 6;
            } else {
                mLogger.e("media startPlayTone error [" + ret + "]");
                //通常の保留音で再試行する。失敗しても戻り値は最初のものとする。
                if(keepMoh) {//keepMohの場合は再試行しない
                    return ret;
                }
                // The retry clears the WAV fields and falls back to looping tone 14, keeping the
                // gain chosen above. When wavFilePath was null, this repeats the first request
                // unchanged.
                toneInf.tone = 14;
                toneInf.loop = 1;
                toneInf.wave = 0;
                toneInf.wavFilePath = null;
                mLogger.i("media startPlayTone[6]");
                // A successful retry still records type 6 as playing, even though the method
                // reports the first failure code.
                int retryRet = audioController.startPlayTone(6, toneInf);
                if(1 == retryRet) {
                    currentToneType = 6;
                } else {
                    mLogger.e("media startPlayTone error [" + retryRet + "]");
                }
            }
        } catch (Exception e) {
            mLogger.e("media startPlayTone error [" + e.getMessage() + "]");
        }
	return ret;
    }



    /**
     * TONEを再生開始する。
     *
     * 開始対象のTONE種別
     * @param ToneType TONEコード
     * @param audioController メディア制御処理システムのインタフェース
     * @param appConfig AppConfigインスタンス
     * @param mLogger ロガー
     */
    public static void startPlayTone(int ToneType,
                                     AudioController audioController,
                                     AppConfig appConfig,
                                     iMeRuLogger mLogger) {
        ToneInfo toneInfo = new ToneInfo();
        // Maps the tone type to a controller tone code, a loop flag and a backupSettings gain.
        // Types 1 and 5 build identical requests. Any type other than 1-5, 12 and 14 is logged and
        // dropped before the controller is called.
        switch (ToneType){
            // トーン1
            case 1:
                toneInfo.tone = 0;
                toneInfo.loop = 1;
                toneInfo.gain = (int) appConfig.backupSettings.volumeSetting.value15;
                break;
            case 2:
                toneInfo.tone = 4;
                toneInfo.loop = 1;
                toneInfo.gain = (int) appConfig.backupSettings.volumeSetting.value16;
                break;
            case 3:
                toneInfo.tone = 6;
                toneInfo.loop = 1;
                toneInfo.gain = (int) appConfig.backupSettings.volumeSetting.value24;
                break;
            case 4:
                toneInfo.tone = 2;
                toneInfo.loop = 1;
                toneInfo.gain = (int) appConfig.backupSettings.volumeSetting.value17;
                break;
            case 5:
                toneInfo.tone = 0;
                toneInfo.loop = 1;
                toneInfo.gain = (int) appConfig.backupSettings.volumeSetting.value15;
                break;
            case 12:
                //単発再生
                toneInfo.tone = 7;
                toneInfo.loop = 0;
                toneInfo.gain = (int) appConfig.backupSettings.volumeSetting.value23;
                break;
            case 14:
                toneInfo.tone = 16;
                toneInfo.loop = 1;
                toneInfo.gain = (int) appConfig.backupSettings.volumeSetting.value18;
                break;
            default:
                mLogger.e("startPlayTone ToneType error [" + ToneType + "]");
                return;
        }

        try {
            mLogger.i("media startPlayTone type=" + ToneType + " tone=" + toneInfo.tone + " gain=" + toneInfo.gain);
            // The tone type, not the tone code, is passed as the controller's type, and it is also
            // the value that stopPlayTone later stops.
            int ret = audioController.startPlayTone(ToneType, toneInfo);
            if(1 != ret) {
                mLogger.e("media startPlayTone error [" + ret + "]");
                // Returning on failure leaves the static state untouched, so a failed start never
                // marks a tone as playing.
                return;
            }
        } catch (Exception e) {
            mLogger.e("media startPlayTone error [" + e.getMessage() + "]");
            return;
        }
        // Only looping tones are recorded. Types 14 and 12 use their own flags and leave
        // currentToneType alone; any other type overwrites it, so a successful startPlayTone(3)
        // sets it to 3. Case 12 sets loop to 0, so this path does not set tone12Active.
        if (toneInfo.loop == 1) {
            if (ToneType == 14) {
                tone14Active = true;
            } else if (ToneType == 12) {
                tone12Active = true;
            } else {
                currentToneType = ToneType;
            }
        }
    }

    /**
     * オーディオデバイスを終了する。
     * @param audioController メディア制御処理システムのインタフェース
     * @param mLogger ロガー
     */
    public static void stopAudio(AudioController audioController,  iMeRuLogger mLogger) {
        try {
            mLogger.i("media stopAudio");
            int ret = audioController.stopAudio();
            if(1 != ret) {
                mLogger.e("media stopAudio error [" + ret + "]");
            }
        } catch (Exception e) {
            mLogger.e("media stopAudio error [" + e.getMessage() + "]");
        }
    }

    /**
     * 音声再生を終了する。
     * @param audioController メディア制御処理システムのインタフェース
     * @param mLogger ロガー
     */
    public static void stopAudioPlayVoice(AudioController audioController, iMeRuLogger mLogger) {
        try {
            mLogger.i("media stopAudioPlayVoice");
            int ret = audioController.stopAudioPlayVoice();
            if(1 != ret) {
                mLogger.e("media stopAudioPlayVoice error [" + ret + "]");
            }
        } catch (Exception e) {
            mLogger.e("media stopAudioPlayVoice error [" + e.getMessage() + "]");
        }
    }

    /**
     * 音声録音を終了する。
     * @param audioController メディア制御処理システムのインタフェース
     * @param mLogger ロガー
     */
    public static void stopAudioRecordVoice(AudioController audioController, iMeRuLogger mLogger) {
        try {
            mLogger.i("media stopAudioRecordVoice");
            int ret = audioController.stopAudioRecordVoice();
            if(1 != ret) {
                mLogger.e("media stopAudioRecordVoice error [" + ret + "]");
            }
        } catch (Exception e) {
            mLogger.e("media stopAudioRecordVoice error [" + e.getMessage() + "]");
        }
    }

    /**
     * TONEを終了する。
     * @param ToneType 終了するTONE種別。0:現在再生中のトーンを停止する。
     * @param audioController メディア制御処理システムのインタフェース
     * @param mLogger ロガー
     */
    public static void stopPlayTone(int ToneType, AudioController audioController, iMeRuLogger mLogger) {
        // Type 0 means whatever currentToneType holds: after startPlayTone(2), stopPlayTone(0)
        // stops type 2 and resets currentToneType to 0.
        int stoppingId = (0 == ToneType) ? currentToneType : ToneType;
        try {
            mLogger.i("media stopPlayTone type=" + stoppingId);
            int ret = audioController.stopPlayTone(stoppingId);
            if(1 != ret) {
                mLogger.e("media stopPlayTone error [" + ret + "]");
            }
        } catch (Exception e) {
            mLogger.e("media stopPlayTone error [" + e.getMessage() + "]");
        }
        // State is cleared even when the controller call fails or throws. Stopping 14 or 12 clears
        // only that flag. Any other id, including an explicit one that differs from
        // currentToneType, resets currentToneType to 0.
        if (stoppingId == 14 ){
            tone14Active = false;
        }else if(stoppingId == 12){
            tone12Active = false;
        }else {
            currentToneType = 0;
        }
    }


}

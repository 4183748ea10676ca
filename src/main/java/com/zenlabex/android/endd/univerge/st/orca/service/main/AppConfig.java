package com.zenlabex.android.endd.univerge.st.orca.service.main;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;

// Holds the profiles and the common settings. Getters return clones; setters store the
// values in the database and in memory.
public class AppConfig {

    /**
     * Must be assigned before any setter or getUseProfileId runs, because those write through it.
     */
    DatabaseController dbController = null;
    iMeRuLogger logger = iMeRuLogger.getLogger("MainController");

    // プロファイル
    public LoginProfileData[] profiles = null;

    // プロファイル以外
    ConfigData3 settings = null;

    // 現在選択されているプロファイル
    public LoginProfileData currentProfile = null;

    /**
     * Kept apart from settings so that a previous state can be held next to the live one.
     */
    public ConfigData3 backupSettings = null;

    // 端末情報
    public synchronized StringIntPairParcel getTerminalInfo() {
        StringIntPairParcel ret = null;
        try {
            // On clone failure the error is only logged and null is returned. If settings has not
            // been loaded yet, the field access throws instead.
            ret = (StringIntPairParcel)settings.terminalInfo.clone();
        } catch (CloneNotSupportedException cne) {
            logger.e("TerminalInfo clone error");
        }
        return ret;
    }

    // プロファイル 設定情報 (showProgressがtrueの場合はメモリを更新しない)
    public synchronized int setProfileBluetoothSettings(int index, TimingConfig config
                                        , boolean showProgress) {
        int profilePosition = -1;
        if (!showProgress) {
            // プロファイルの位置を制御チェック
            profilePosition = findProfileIndex(index);
            if (profilePosition < 0) {
                logger.e("profile is not found error");
                return 0;
            }
        }

        // This second check repeats the first. When showProgress is true, the method returns 1
        // without looking up the profile, so even an unknown index succeeds.
        if (!showProgress) {
            profiles[profilePosition].bluetoothSettings = config;
        }
        return 1;
    }

    // プロファイル 着信動作情報
    public synchronized IncomingActionInfo getIncomingActionInfo(int index) {
        // プロファイルの位置を制御チェック
        int profilePosition = findProfileIndex(index);
        if (profilePosition < 0) {
            logger.e("profile is not found error");
            return null;
        }

        IncomingActionInfo profile = null;
        try {
            profile = (IncomingActionInfo)profiles[profilePosition].ledSettings.clone();
        } catch (CloneNotSupportedException cne) {
            logger.e("IncomingActionInfo clone error");
        }
        return profile;
    }

    public synchronized int getLastIndex() {
        return settings.lastIndex;
    }

    // プロファイル 設定情報 (showProgressがtrueの場合はメモリを更新しない)
    public synchronized int setProfileWifiSettings(int index, ConnectionConfig info
                                        , boolean showProgress) {
        int profilePosition = -1;
        if (!showProgress) {
            // プロファイルの位置を制御チェック
            profilePosition = findProfileIndex(index);
            if (profilePosition < 0) {
                logger.e("profile is not found error");
                return 0;
            }
        }

        if (!showProgress) {
            profiles[profilePosition].wifiSettings = info;
        }
        return 1;
    }

    // ログイン 設定情報
    public synchronized MessageHistory getLoginSettingInfo() {
        MessageHistory ret = null;
        try {
            // Returns a clone so callers cannot change the cached login settings; the result is
            // null if cloning fails.
            ret = (MessageHistory)settings.loginSettings.clone();
        } catch (CloneNotSupportedException cne) {
            logger.e("LoginSettingInfo clone error");
        }
        return ret;
    }

    /**
     * The id read from settings is checked against the loaded profiles on every call.
     */
    public synchronized int getUseProfileId() {
        int useProfileId = settings.useProfileId;
        // 使用中プロファイルが存在しない場合は0に変更して0を返す
        if (findProfileIndex(useProfileId) < 0) {
            logger.w("use profile is not found");
            useProfileId = 0;

            String s0 = Integer.toString(0);
            // Common items are saved as strings, so the 0 is converted with Integer.toString
            // first.
            dbController.saveCommonItem(LogPaths._UseProfile.getCode(), s0);
            settings.useProfileId = 0;
        }
        return useProfileId;
    }

    // プロファイル 設定情報 (showProgressがtrueの場合はメモリを更新しない)
    public synchronized int setProfileGpsSettings(int index, RegistrationInfo info
                                        , boolean showProgress) {
        int profilePosition = -1;
        if (!showProgress) {
            // プロファイルの位置を制御チェック
            profilePosition = findProfileIndex(index);
            if (profilePosition < 0) {
                logger.e("profile is not found error");
                return 0;
            }
        }

        if (!showProgress) {
            profiles[profilePosition].gpsSettings = info;
        }
        return 1;
    }

    // ログイン 設定情報のバージョン
    public synchronized int getLoginSettingVersion() {
        // Reads the cached object directly, so no clone is needed for a single int.
        return settings.loginSettings.version;
    }

    public synchronized int getCommonSetting() {
        return settings.commonSetting;
    }

    // 鳴動種別 (1～7) ごとの着信音設定
    public synchronized int setRingtoneInfo(int index, int type, RingtoneInfo info
                                                    , boolean showProgress) {

        // 鳴動種別の制御チェック
        if (type < 1 || type > 7) {
            logger.e("unknown type error");
            return 0;
        }

        int profilePosition = -1;
        if (!showProgress) {
            // プロファイルの位置を制御チェック
            profilePosition = findProfileIndex(index);
            if (profilePosition < 0) {
                logger.e("profile is not found error");
                return 0;
            }
        }

        // infoが存在しない場合
        if (null == info) {
            logger.e("info is null error");
            return 1;
        }

        // Each type writes the same six fields under its own set of keys. A new type needs a
        // branch here, a wider range check and a larger ringtones array.
        if (type == 1) {
            dbController.saveProfileItem(index, LogPaths._RingtoneSoundExt.getCode(), info._title);
            dbController.saveProfileItem(index, LogPaths._RingtoneUseSoundExt.getCode(), Integer.toString(info._select));
            dbController.saveProfileItem(index, LogPaths._RingtoneVibeExt.getCode(), Integer.toString(info._vibrate));
            dbController.saveProfileItem(index, LogPaths._RingtoneVibeEffectExt.getCode(), Integer.toString(info._ringDuration));
            dbController.saveProfileItem(index, LogPaths._RingtoneRumblingTimeExt.getCode(), Integer.toString(info._volume));
            dbController.saveProfileItem(index, LogPaths._RingtoneLampExt.getCode(), Integer.toString(info._ringLoop));
        } else if (type == 2) {
            dbController.saveProfileItem(index, LogPaths._RingtoneSoundTrunk.getCode(), info._title);
            dbController.saveProfileItem(index, LogPaths._RingtoneUseSoundTrunk.getCode(), Integer.toString(info._select));
            dbController.saveProfileItem(index, LogPaths._RingtoneVibeTrunk.getCode(), Integer.toString(info._vibrate));
            dbController.saveProfileItem(index, LogPaths._RingtoneVibeEffectTrunk.getCode(), Integer.toString(info._ringDuration));
            dbController.saveProfileItem(index, LogPaths._RingtoneRumblingTimeTrunk.getCode(), Integer.toString(info._volume));
            dbController.saveProfileItem(index, LogPaths._RingtoneLampTrunk.getCode(), Integer.toString(info._ringLoop));
        } else if (type == 3) {
            dbController.saveProfileItem(index, LogPaths._RingtoneSoundExLine.getCode(), info._title);
            dbController.saveProfileItem(index, LogPaths._RingtoneUseSoundExLine.getCode(), Integer.toString(info._select));
            dbController.saveProfileItem(index, LogPaths._RingtoneVibeExLine.getCode(), Integer.toString(info._vibrate));
            dbController.saveProfileItem(index, LogPaths._RingtoneVibeEffectExLine.getCode(), Integer.toString(info._ringDuration));
            dbController.saveProfileItem(index, LogPaths._RingtoneRumblingTimeExLine.getCode(), Integer.toString(info._volume));
            dbController.saveProfileItem(index, LogPaths._RingtoneLampExLine.getCode(), Integer.toString(info._ringLoop));
        } else if (type == 4) {
            dbController.saveProfileItem(index, LogPaths._RingtoneSoundAnonymous.getCode(), info._title);
            dbController.saveProfileItem(index, LogPaths._RingtoneUseSoundAnonymous.getCode(), Integer.toString(info._select));
            dbController.saveProfileItem(index, LogPaths._RingtoneVibeAnonymous.getCode(), Integer.toString(info._vibrate));
            dbController.saveProfileItem(index, LogPaths._RingtoneVibeEffectAnonymous.getCode(), Integer.toString(info._ringDuration));
            dbController.saveProfileItem(index, LogPaths._RingtoneRumblingTimeAnonymous.getCode(), Integer.toString(info._volume));
            dbController.saveProfileItem(index, LogPaths._RingtoneLampAnonymous.getCode(), Integer.toString(info._ringLoop));
        } else if (type == 5) {
            dbController.saveProfileItem(index, LogPaths._RingtoneSoundIM.getCode(), info._title);
            dbController.saveProfileItem(index, LogPaths._RingtoneUseSoundIM.getCode(), Integer.toString(info._select));
            dbController.saveProfileItem(index, LogPaths._RingtoneVibeIM.getCode(), Integer.toString(info._vibrate));
            dbController.saveProfileItem(index, LogPaths._RingtoneVibeEffectIM.getCode(), Integer.toString(info._ringDuration));
            dbController.saveProfileItem(index, LogPaths._RingtoneRumblingTimeIM.getCode(), Integer.toString(info._volume));
            dbController.saveProfileItem(index, LogPaths._RingtoneLampIM.getCode(), Integer.toString(info._ringLoop));
        } else if (type == 6) {
            dbController.saveProfileItem(index, LogPaths._RingtoneSoundVM.getCode(), info._title);
            dbController.saveProfileItem(index, LogPaths._RingtoneUseSoundVM.getCode(), Integer.toString(info._select));
            dbController.saveProfileItem(index, LogPaths._RingtoneVibeVM.getCode(), Integer.toString(info._vibrate));
            dbController.saveProfileItem(index, LogPaths._RingtoneVibeEffectVM.getCode(), Integer.toString(info._ringDuration));
            dbController.saveProfileItem(index, LogPaths._RingtoneRumblingTimeVM.getCode(), Integer.toString(info._volume));
            dbController.saveProfileItem(index, LogPaths._RingtoneLampVM.getCode(), Integer.toString(info._ringLoop));
        } else if (type == 7) {
            dbController.saveProfileItem(index, LogPaths._RingtoneSoundUCIM.getCode(), info._title);
            dbController.saveProfileItem(index, LogPaths._RingtoneUseSoundUCIM.getCode(), Integer.toString(info._select));
            dbController.saveProfileItem(index, LogPaths._RingtoneVibeUCIM.getCode(), Integer.toString(info._vibrate));
            dbController.saveProfileItem(index, LogPaths._RingtoneVibeEffectUCIM.getCode(), Integer.toString(info._ringDuration));
            dbController.saveProfileItem(index, LogPaths._RingtoneRumblingTimeUCIM.getCode(), Integer.toString(info._volume));
            dbController.saveProfileItem(index, LogPaths._RingtoneLampUCIM.getCode(), Integer.toString(info._ringLoop));
        }

        // With showProgress true, profilePosition is still -1 and must not be used as an array
        // index, so the in-memory copies are touched only inside this guard. The database writes
        // above still happen in that case.
        if (!showProgress) {
            try {
                // Ringtone types 1 to 7 map to array slots 0 to 6, so type 3 goes to ringtones[2].
                // The range check at the top keeps type-1 inside that range.
                profiles[profilePosition].ringtones[type-1] = (RingtoneInfo)info.clone();
                // The current profile is matched against the caller's index by its version field.
                // Only in that case does it get its own clone, so the two objects never share one
                // RingtoneInfo instance.
                if (currentProfile != null && currentProfile.version == index) {
                    currentProfile.ringtones[type-1] = (RingtoneInfo)info.clone();
                }
            } catch (CloneNotSupportedException cne) {
                logger.e("RingtoneInfo clone error");
            }
        }
        // applyProfiles runs even when the clone above failed or showProgress is true, so the
        // database values written above are applied either way; only an invalid type, an unknown
        // profile or a null info returns before this point.
        applyProfiles(index, true);
        return 1;
    }

    // プロファイル PhsRingerTransform情報
    public synchronized PhsRingerTransformInfo getPhsRingerTransformInfo(int index) {
        // プロファイルの位置を制御チェック
        int profilePosition = findProfileIndex(index);
        if (profilePosition < 0) {
            logger.e("profile is not found error");
            return null;
        }

        PhsRingerTransformInfo profile = null;
        try {
            profile = (PhsRingerTransformInfo)profiles[profilePosition].accessibilitySettings.clone();
        } catch (CloneNotSupportedException cne) {
            logger.e("PhsRingerTransformInfo clone error");
        }
        return profile;
    }

    // ビデオ設定
    public synchronized SimpleSettings getVideoSettingInfo() {
        SimpleSettings ret = null;
        try {
            // Returns a clone of the cached video settings, or null if cloning fails.
            ret = (SimpleSettings)settings.videoSettings.clone();
        } catch (CloneNotSupportedException cne) {
            logger.e("VideoSettingInfo clone error");
        }
        return ret;
    }

    // プロファイル SIPLibrary設定情報
    public synchronized int setSipLibrarySettingInfo(int index, ScreenSetting info
                                                    , boolean showProgress) {
        logger.t("setProfileSipLibrarySettingInfo START [" + index + "]");
        int profilePosition = -1;
        if (!showProgress) {
            // プロファイルの位置を制御チェック
            profilePosition = findProfileIndex(index);
            if (profilePosition < 0) {
                logger.e("profile is not found error");
                return 0;
            }
        }

        // The fields are saved under keys whose names differ from the field names. For example,
        // shortcutId is stored as AllowContactRewrite and flagsX as StreamKeepAlive. This mapping
        // must match whatever reads these keys back.
        if (null != info) {
            dbController.saveProfileItem(index, LogPaths._SipLibrarySettingAllowContactRewrite.getCode(), Integer.toString(info.shortcutId));
            dbController.saveProfileItem(index, LogPaths._SipLibrarySettingContactRewriteMethod.getCode(), Integer.toString(info.shortcutName));
            dbController.saveProfileItem(index, LogPaths._SipLibrarySettingContactUseSrcPort.getCode(), Integer.toString(info.accessCode));
            dbController.saveProfileItem(index, LogPaths._SipLibrarySettingAllowViaRewrite.getCode(), Integer.toString(info.type));
            dbController.saveProfileItem(index, LogPaths._SipLibrarySettingAllowSdpNatRewrite.getCode(), Integer.toString(info.priority));
            dbController.saveProfileItem(index, LogPaths._SipLibrarySettingStreamKeepAlive.getCode(), Integer.toString(info.flagsX));
            dbController.saveProfileItem(index, LogPaths._SipLibrarySettingUseNat64.getCode(), Integer.toString(info.flagsY));
            dbController.saveProfileItem(index, LogPaths._SipLibrarySettingStunIPv6.getCode(), Integer.toString(info.flagsZ));
            dbController.saveProfileItem(index, LogPaths._SipLibrarySettingStunAddress.getCode(), info.extraText);
            dbController.saveProfileItem(index, LogPaths._SipLibrarySettingUseHandover.getCode(), Integer.toString(info.extraValue));

            if (!showProgress) {
                try {
                    // A clone is stored so the caller cannot change the cached settings
                    // afterwards. If cloning fails, the database has already been written while
                    // memory keeps the old value.
                    profiles[profilePosition].securitySettings = (ScreenSetting)info.clone();
                } catch (CloneNotSupportedException cne) {
                    logger.e("SipLibrarySettingInfo clone error");
                }
            }
            logger.i("SipLibrarySettingInfo profileId:" + index
                    + "\tallowContactRewrite:" + info.shortcutId
                    + "\tcontactRewriteMethod:" + info.shortcutName
                    + "\tcontactUseSrcPort:" + info.accessCode
                    + "\tallowViaRewrite:" + info.type
                    + "\tallowSdpNatRewrite:" + info.priority
                    + "\tstreamKeepAlive:" + info.flagsX
                    + "\tuseNat64:" + info.flagsY
                    + "\tstunIPv6:" + info.flagsZ
                    + "\tstunAddress:" + info.extraText
                    + "\tuseHandover:" + info.extraValue);
        } else {
            logger.e("info is null error");
        }
        // Returns 1 even when info is null and nothing was saved.
        return 1;
    }

    // PHS設定情報
    public synchronized ConfigData2 getPhsSettingInfo() {
        ConfigData2 ret = null;
        try {
            // Returns a clone of the cached PHS settings, or null if cloning fails.
            ret = (ConfigData2)settings.phsSettings.clone();
        } catch (CloneNotSupportedException cne) {
            logger.e("PhsSettingInfo clone error");
        }
        return ret;
    }

    public synchronized int getExtraSetting() {
        return settings.extraSetting;
    }
}

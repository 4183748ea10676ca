package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.content.Context;
import android.os.Build;
import android.util.Xml;

import audio.VideoController2;

import com.zenlabex.android.endd.univerge.st.orca.openapi.STService;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.common.push.GroupCallManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

    public class AppConfig {
        
    	private MainController controller = null;

    	Context context = null;
    	DbController dbController = null;
    	iMeRuLogger logger = iMeRuLogger.getLogger("MainController");

        public LoginProfileData[] profiles = null;
        ConfigData3 settings = null;
        public int selectedIndex = 0;
        public LoginProfileData currentProfile = null;
        public ConfigData3 backupSettings = null;


        
        /**
         * The name is stored in ringtoneUri, which getProfileList reports as profileName. The
         * current profile is matched by its version field, which holds the profile id.
         */
        public synchronized int setProfileName(int profileId, String name) {
            int index = findProfileIndex(profileId);
            if (index < 0) {
                logger.e("profile is not found error");
                return 0;
            }
            dbController.saveProfileSetting(profileId, SettingKey._ProfileName.getCode(), name);
            profiles[index].ringtoneUri = name;
            if (currentProfile != null && currentProfile.version == profileId) {
            	currentProfile.ringtoneUri = name;
            }
            // Runs after both the profiles array and currentProfile hold the new name, so the
            // applied profile sees it.
            applyProfiles(profileId, true);
            return 1;
        }
        
        public synchronized int setAutoStart(boolean autoStart) {
            String value = autoStart ? "1" : "0";
            dbController.saveSetting(SettingKey._AutoStart.getCode(), value);
            settings.autoStart = autoStart;
            return 1;
        }
        
        /**
         * Unknown profiles give an empty list instead of null.
         */
        public synchronized HoldToneList getHoldToneListE(int profileId) {
            HoldToneList data = new HoldToneList();
            
            int index = findProfileIndex(profileId);
            if (index < 0) {
                logger.e("profile is not found error");
            } else {
                data.toneName = profiles[index].alarmTitle;
            }
            
            return data;
        }
        
        /**
         * This method is not synchronized, unlike the other setters. Only the in-memory activation
         * key is updated here, and nothing is written to the DB.
         */
        public int setActivationKey(String activationKey) {
            if (activationKey == null) {
                logger.e("activationKey is null error");
                return 0;
            }
        	
            ActivationCodec codec = new ActivationCodec();
            String result = codec.parseActivationInfo(activationKey);
            if (result != null) {
                logger.t("##_## activationKey is [" + result + "]");
            }
            // The codec reports a rejected key as the string ACTIVATION_INVALID. A null result is
            // passed through to set().
            if ("ACTIVATION_INVALID".equals(result)) {
            	logger.e("setActivationRank error.");
                return 0;
            }
            settings.activationKey.set(result);
            if (backupSettings != null) {
                logger.t("##_## loginConfigData Set activationKey");
            	backupSettings.activationKey.set(result);
            }

            return 1;
        }
        
        /**
         * Each port pair is saved on its own. A null pair is logged and skipped, and the result is
         * always 1, even when ports is null.
         */
        public synchronized int setPorts(RingtoneInfo2 ports) {
            if (ports != null) {
                if (ports.primaryPort != null) {
                    String value1 = Integer.toString(ports.primaryPort.first);
                    dbController.saveSetting(SettingKey._SIPPortMin.getCode(), value1);
                    String value2 = Integer.toString(ports.primaryPort.second);
                    dbController.saveSetting(SettingKey._SIPPortMax.getCode(), value2);
                    settings.ports.primaryPort.first = ports.primaryPort.first;
                    settings.ports.primaryPort.second = ports.primaryPort.second;
                } else {
                    logger.e("sipPort is null error");
                }
                if (ports.secondaryPort != null) {
                    String value1 = Integer.toString(ports.secondaryPort.first);
                    dbController.saveSetting(SettingKey._AudioPortMin.getCode(), value1);
                    String value2 = Integer.toString(ports.secondaryPort.second);
                    dbController.saveSetting(SettingKey._AudioPortMax.getCode(), value2);
                    settings.ports.secondaryPort.first = ports.secondaryPort.first;
                    settings.ports.secondaryPort.second = ports.secondaryPort.second;
                } else {
                    logger.e("audioPort is null error");
                }
                if (ports.backupPort != null) {
                    String value1 = Integer.toString(ports.backupPort.first);
                    dbController.saveSetting(SettingKey._VideoPortMin.getCode(), value1);
                    String value2 = Integer.toString(ports.backupPort.second);
                    dbController.saveSetting(SettingKey._VideoPortMax.getCode(), value2);
                    settings.ports.backupPort.first = ports.backupPort.first;
                    settings.ports.backupPort.second = ports.backupPort.second;
                } else {
                    logger.e("videoPort is null error");
                }
            } else {
                logger.e("ports is null error");
            }
            return 1;
        }
        
        /**
         * Same as getHoldToneListE but reads ringtoneTitle instead of alarmTitle.
         */
        public synchronized HoldToneList getHoldToneListD(int profileId) {
            HoldToneList data = new HoldToneList();
            
            int index = findProfileIndex(profileId);
            if (index < 0) {
                logger.e("profile is not found error");
            } else {
                data.toneName = profiles[index].ringtoneTitle;
            }
            
            return data;
        }

        /**
         * Only checks that the profile exists. The DB update result is not checked.
         */
        public synchronized int setProfileConfig(int profileId, int subId, String textValue, int intValue) {
            int index = findProfileIndex(profileId);
            if (index < 0) {
                logger.e("profile is not found error");
                return 0;
            }
        	dbController.updateAdditionalService(profileId, subId, textValue, intValue);

        	return 1;
        }
        
        /**
         * The DB keys are listed in a fixed order that pairs each AudioConfig field with its own
         * key. If cloning fails, the saved values stay but the in-memory audio settings keep their
         * old values.
         */
        public synchronized int setSoftwareAecSettings(AudioConfig info) {
            if (info == null) {
                logger.e("info is null error");
                return 0;
            }
            String value = Integer.toString(info.mode);
            dbController.saveSetting(SettingKey._SoftwareAecSettingType.getCode(), value);
            value = Integer.toString(info.channel);
            dbController.saveSetting(SettingKey._SoftwareAecSettingUseFifo.getCode(), value);
            value = Integer.toString(info.format);
            dbController.saveSetting(SettingKey._SoftwareAecSettingUseNs.getCode(), value);
            value = Integer.toString(info.codecType);
            dbController.saveSetting(SettingKey._SoftwareAecSettingAggressiveness.getCode(), value);
            value = Integer.toString(info.bitrateKbps);
            dbController.saveSetting(SettingKey._SoftwareAecSettingTailLength.getCode(), value);
            value = Integer.toString(info.frameSize);
            dbController.saveSetting(SettingKey._SoftwareAecSettingPlayLatency.getCode(), value);
            value = Integer.toString(info.gain);
            dbController.saveSetting(SettingKey._SoftwareAecSettingDelayLogMetrics.getCode(), value);

            try {
                settings.audio = info.clone();
            } catch (CloneNotSupportedException e) {
                logger.e("PhsSettingInfo clone error");
            }

            return 1;
        }

        /**
         * Always returns 1. An import error is only logged.
         */
        public int importPresetDialPlan(int profileId) {
            AccountData error = importConfigureFile("PresetDialPlan.imr", null, 1, profileId);
            if (error != null) {
                logger.e("profileManager importConfigureFile error [" + error.category + "][" + error.code + "][" + error.message + "]");
            }
            // Only profile 6 clears the reimport flag, both in the DB and in memory, so
            // checkTerminalInfo does not repeat the import.
            if (profileId == 6) {
                dbController.saveSetting(SettingKey._TerminalInfoDialPlanReimportFlag.getCode(), "0");
                settings.terminalInfo.intValue2 = 0;
            }

            return 1;
        }

        /**
         * Type 2 maps to speed dial slot 0 and type 3 to slot 1. Any other type, or an unknown
         * profile, returns null.
         */
        public synchronized ItemData getIncomingJudgeInfo(int profileId, int type) {
            ItemData info = null;
            
            int id = 0;
            if (type == 2) {
                id = 0;
            } else if (type == 3) {
                id = 1;
            } else {
                logger.e("unknown type error");
                return info;
            }
            
            int index = findProfileIndex(profileId);
            if (index < 0) {
                logger.e("profile is not found error");
                return info;
            }

            try {
                // A copy is returned, so callers cannot change the stored profile data through it.
                info = profiles[index].speedDials[id].clone();
            } catch (CloneNotSupportedException e) {
                logger.e("IncomingJudgeInfo clone error");
            }
            
            return info;
        }

        /**
         * beforeLevel is read before the null check, so settings must be loaded even when info is
         * null.
         */
        public synchronized int setAdvancedSettings(ItemParams info) {
            int beforeLevel = settings.advanced.level;
            
            if (info == null) {
                logger.e("info is null error");
                return 0;
            }
            String value = Integer.toString(info.level);
            dbController.saveSetting(SettingKey._LogLevel.getCode(), value);
            value = Integer.toString(info.timeoutMs);
            dbController.saveSetting(SettingKey._LogSize.getCode(), value);
            value = Integer.toString(info.maxRetries);
            dbController.saveSetting(SettingKey._LogGeneration.getCode(), value);
            value = Integer.toString(info.batchSize);
            dbController.saveSetting(SettingKey._ZipSize.getCode(), value);
            value = info.tag;
            dbController.saveSetting(SettingKey._LogcatPass.getCode(), value);
            value = Integer.toString(info.priority);
            dbController.saveSetting(SettingKey._LogType.getCode(), value);
            value = Integer.toString(info.offset);
            dbController.saveSetting(SettingKey._ConfortNoiseLogcat.getCode(), value);
            value = Integer.toString(info.limit);
            dbController.saveSetting(SettingKey._AudioTrackPositionLog.getCode(), value);
            value = Integer.toString(info.state);
            dbController.saveSetting(SettingKey._HandoverTone.getCode(), value);
            value = Integer.toString(info.threshold);
            dbController.saveSetting(SettingKey._MainThreadPriority.getCode(), value);
            value = Integer.toString(info.weight);
            dbController.saveSetting(SettingKey._SipThreadPriority.getCode(), value);
            value = Integer.toString(info.ceiling);
            dbController.saveSetting(SettingKey._PhsThreadPriority.getCode(), value);
            value = Integer.toString(info.multiplier);
            dbController.saveSetting(SettingKey._TouchPanelRescueProcessA.getCode(), value);
            value = Integer.toString(info.sampleRate);
            dbController.saveSetting(SettingKey._MaxFavorite.getCode(), value);
            value = Integer.toString(info.windowSize);
            dbController.saveSetting(SettingKey._MaxCallHistory.getCode(), value);
            value = Integer.toString(info.intervalMs);
            dbController.saveSetting(SettingKey._MaxIMHistory.getCode(), value);
            value = Integer.toString(info.pollSize);
            dbController.saveSetting(SettingKey._MaxIMProtectHistory.getCode(), value);
            value = Integer.toString(info.queueDepth);
            dbController.saveSetting(SettingKey._MaxIMMultiSendHistory.getCode(), value);
            value = Integer.toString(info.score);
            dbController.saveSetting(SettingKey._LockEditSettings.getCode(), value);

            try {
                settings.advanced = info.clone();
            } catch (CloneNotSupportedException e) {
                logger.e("AdvancedInfo clone error");
            }

            // The logger type must be set before getType() is read a few lines below, so that the
            // GUI preference stores the new type.
            iMeRuLogger.setType(info.priority, info.tag);
            iMeRuLogger.setLevel(info.level);
            iMeRuLogger.setLogSize(info.timeoutMs);
            iMeRuLogger.setGeneration(info.maxRetries);
            iMeRuLogger.setZipSize(info.batchSize);
            GuiPreferenceHelper.setLogLevel(context, info.level);
            GuiPreferenceHelper.setLogType(context, iMeRuLogger.getType());
            // Failures in the broadcast are only logged. The settings are already saved, and the
            // method still returns 1.
            try {
                STService.sendLogUpdate(context);
            } catch (Exception e) {
                logger.e("setAdvancedInfo sendLogUpdate error", e);
            }
            
            // Listeners are notified only when the log level actually changed, not on every save.
            if (beforeLevel != info.level) {
            	controller.statesManager.onLogLevelChanged();
            }
            return 1;
        }

        /**
         * Every value is written to the DB before memory is updated. Save results are not checked.
         */
        public synchronized int setSysAudioSettings(ServiceSettings2 info) {
            if (info == null) {
                logger.e("info is null error");
                return 0;
            }

            String value = Integer.toString(info.mode);
            dbController.saveSetting(SettingKey._SysAudioMode.getCode(), value);
            value = Integer.toString(info.channel);
            dbController.saveSetting(SettingKey._SysAudioSource.getCode(), value);
            value = Integer.toString(info.lowLatencyMode);
            dbController.saveSetting(SettingKey._SysAudioTrackLowLatencyMode.getCode(), value);
            value = Integer.toString(info.lowLatencyModeStereo);
            dbController.saveSetting(SettingKey._SysAudioTrackLowLatencyModeStereo.getCode(), value);
            value = Integer.toString(info.bufferOptimization);
            dbController.saveSetting(SettingKey._SysAudioTrackBufferOptimization.getCode(), value);
            value = Integer.toString(info.soundType);
            dbController.saveSetting(SettingKey._SysAudioEHSType.getCode(), value);
            value = Integer.toString(info.soundVolume);
            dbController.saveSetting(SettingKey._SysAudioUseHook.getCode(), value);
            value = Integer.toString(info.flagA);
            dbController.saveSetting(SettingKey._SysAudioEndHPFType.getCode(), value);
            value = Integer.toString(info.flagB);
            dbController.saveSetting(SettingKey._SysAudioDecHPFType.getCode(), value);
            value = Integer.toString(info.flagC);
            dbController.saveSetting(SettingKey._SysAcousticEchoCanceler.getCode(), value);
            value = Integer.toString(info.flagD);
            dbController.saveSetting(SettingKey._SysNoiseSuppressor.getCode(), value);
            value = Integer.toString(info.flagE);
            dbController.saveSetting(SettingKey._SysAutomaticGainControl.getCode(), value);

            settings.audioMode = info.mode;
            settings.audioSource = info.channel;
            settings.lowLatencyMode = info.lowLatencyMode;
            settings.lowLatencyModeStereo = info.lowLatencyModeStereo;
            settings.bufferOptimization = info.bufferOptimization;
            settings.ehsType = info.soundType;
            settings.useHook = info.soundVolume;
            settings.encHpfType = info.flagA;
            settings.decHpfType = info.flagB;
            settings.acousticEchoCanceler = info.flagC;
            settings.noiseSuppressor = info.flagD;
            settings.automaticGainControl = info.flagE;
            logger.i("AudioMode:" + info.mode + "\t" +
                    "AudioSource:" + info.channel + "\t" +
                    "AudioTrackLowLatencyMode:" + info.lowLatencyMode + "\t" +
                    "AudioTrackLowLatencyModeStereo:" + info.lowLatencyModeStereo + "\t" +
                    "AudioTrackBufferOptimization:" + info.bufferOptimization + "\t" +
                    "EHSType:" + info.soundType + "\t" +
                    "UseHook:" + info.soundVolume + "\t" +
                    "EncHpfType:" + info.flagA + "\t" +
                    "DecHpfType:" + info.flagB + "\t" +
                    "AcousticEchoCanceler:" + info.flagC + "\t" +
                    "NoiseSuppressor:" + info.flagD + "\t" +
                    "AutomaticGainControl:" + info.flagE);

            return 1;
        }

        /**
         * Runs a pending preset dial plan reimport first, then picks one terminal action. The
         * first matching condition wins: an unknown id, then a reimport flag, then the model,
         * release, security patch and build id compared in that order. Returns 0 only when
         * settings is not loaded.
         */
        public int checkTerminalInfo() {
            if (settings == null) {
                return 0;
            }

            int reimport = settings.terminalInfo.intValue2;
            // Reimport flag 1 imports into profile 5 and flag 2 into profile 6. Only the profile 6
            // import clears the flag, so flag 1 stays set and runs again on every call.
            if (reimport == 1) {
                importPresetDialPlan(5);
            } else if (reimport == 2) {
                importPresetDialPlan(6);
            }

            String id = settings.terminalInfo.textValue1;
            if (id == null || id.length() == 0) {
                logger.t("Unknown terminal info");
                // The first argument is false for an unknown id or a forced reimport, and true
                // when only a device property changed. The second argument tells the three causes
                // apart.
                applyTerminalSettings(false, 1);
            } else if (settings.terminalInfo.intValue1 == 1) {
                logger.t("Reimport terminal info");
                applyTerminalSettings(false, 2);
            } else if (!settings.terminalInfo.textValue2.equals(Build.MODEL)) {
                logger.t("ModelNo change");
                applyTerminalSettings(true, 3);
            } else if (!settings.terminalInfo.textValue3.equals(Build.VERSION.RELEASE)) {
                logger.t("AndroidVersion change");
                applyTerminalSettings(true, 3);
            } else if (!settings.terminalInfo.textValue4.equals(Build.VERSION.SECURITY_PATCH)) {
                logger.t("SecurityPatch change");
                applyTerminalSettings(true, 3);
            } else if (!settings.terminalInfo.textValue5.equals(Build.ID)) {
                logger.t("BildNo change");
                applyTerminalSettings(true, 3);
            } else {
                logger.t("Terminal info no change");
            }

            return 1;
        }

        /**
         * Returns "" rather than null for an unknown profile.
         */
        public synchronized String getProfileName(int profileId) {
            String name = "";
            
            int index = findProfileIndex(profileId);
            if (index < 0) {
                logger.e("profile is not found error");
            } else {
                name = profiles[index].profileName;
            }
            
            return name;
        }
        
        /**
         * The save result is ignored. Memory and the backup copy are updated regardless.
         */
        public synchronized int setBlockingIncomingCall(int flag) {
            String value = Integer.toString(flag);
            dbController.saveSetting(SettingKey._BlockingIncomingCall.getCode(), value);
            settings.blockingIncomingCall = flag;
            if (backupSettings != null) {
            	backupSettings.blockingIncomingCall = flag;
            }
            return 1;
        }
        
        /**
         * Memory is updated only after the DB save succeeds, so the two never disagree after a
         * failed write.
         */
        public synchronized int useProfile(int profileId) {
            int index = findProfileIndex(profileId);
            if (index < 0) {
                logger.e("profile is not found error");
                return 0;
            }
            
            String value = Integer.toString(profileId);
            boolean result = dbController.saveSetting(SettingKey._UseProfile.getCode(), value);
            if (!result) {
            	return 0;
            }
            settings.useProfile = profileId;
            
        	return 1;
        }

        // Returns 1 if version1 is lower than version2, 2 if higher, 0 if equal.
        public int compareVersion(String version1, String version2) {
            int result = 0;
            String[] verString1 = version1.split("\\.");
            String[] verString2 = version2.split("\\.");

            int loop = verString1.length;
            if (loop < verString2.length) {
                loop = verString2.length;
            }
            for (int i = 0; i < loop; i++) {
                int ver1 = 0;
                if (i < verString1.length) {
                    ver1 = Integer.parseInt(verString1[i]);
                }
                int ver2 = 0;
                if (i < verString2.length) {
                    ver2 = Integer.parseInt(verString2[i]);
                }
                if (ver1 < ver2) {
                    result = 1;
                    break;
                }
                if (ver1 > ver2) {
                    result = 2;
                    break;
                }
            }

            return result;
        }
        
        /**
         * Returns null, not an empty array, when no profiles are loaded. Each entry's id comes
         * from version, its name from ringtoneUri, and its detail from profileName.
         */
        public synchronized ProfileListInfo[] getProfileList() {
            ProfileListInfo[] list = null;
            if (profiles != null && profiles.length > 0) {
                list = new ProfileListInfo[profiles.length];
                for (int index=0; index<profiles.length; index++) {
                    ProfileListInfo info = new ProfileListInfo();
                    list[index] = info;
                    LoginProfileData data = profiles[index];
                    info.profileId = data.version;
                    info.profileName = data.ringtoneUri;
                    info.profileDetail = data.profileName;
                }
            }
            return list;
        }
        
        /**
         * Only profile 0 accepts items, and the item id itself is used as the DB key. For any
         * other existing profile, the change is logged and 0 is returned without saving.
         */
        public synchronized int setConfigItem(int profileId, int itemId, String settingValue) {
            String value = "";
            
            if (profileId == 0) {
                switch (itemId) {
                    case 598:
                        value = settingValue;
                        settings.notificationTone = value;
                        GroupCallManager.setGroupCallNotificationTone(context, value);
                        break;
                    case 600:
                        value = settingValue;
                        // Integer.parseInt throws on a non-numeric value before anything is saved.
                        // The memory field is assigned first, so the other call never runs in that
                        // case.
                        settings.securityLevel = Integer.parseInt(value);
                        GroupCallManager.setSecurityLevel(context, Integer.parseInt(value));
                        break;
                    case 599:
                        value = settingValue;
                        settings.sortMode = Integer.parseInt(value);
                        GroupCallManager.setSortMode(context, Integer.parseInt(value));
                        break;
                    case 609:
                        value = settingValue;
                        settings.option1 = Integer.parseInt(value);
                        if (backupSettings != null) {
                        	backupSettings.option1 = settings.option1;
                        }
                        break;
                    case 635:
                        value = settingValue;
                        settings.option2 = Integer.parseInt(value);
                        if (backupSettings != null) {
                        	backupSettings.option2 = settings.option2;
                        }
                        break;
                    default:
                        logger.e("config item error. itemId:" + itemId + " value:" + settingValue);
                        return 0;
                }
                // Memory and GroupCallManager are already updated before this save. A failed save
                // returns 0 but leaves those changes in place.
                if (!dbController.saveSetting(itemId, value)) {
                	return 0;
                }
            } else {
                int index = findProfileIndex(profileId);
                if (index < 0) {
                    logger.e("profile is not found error");
                    return 0;
                }
                
                value = settingValue;
                logger.e("profile item error. profileId:" + profileId + " itemId:" + itemId + " value:" + value);
                return 0;
            }
            
        	return 1;
        }
        
        public synchronized int setVideoQuality(int quality) {
            String value = Integer.toString(quality);
            dbController.saveSetting(SettingKey._VideoQuality.getCode(), value);
            settings.videoQuality = quality;
            return 1;
        }
        
        /**
         * Returns null if cloning fails, otherwise a copy that callers may change freely.
         */
        public synchronized RuleSet getProfilePrioritySettings() {
            RuleSet info = null;
            try {
                info = settings.profilePriority.clone();
            } catch (Exception e) {
                logger.e("ProfilePrioritySettingInfo clone error", e);
            }
            return info;
        }

        public synchronized int setDisplaySettings(DisplaySettingInfo info) {
            if (info == null) {
                logger.e("info is null error");
                return 0;
            }

            String value = Integer.toString(info.notification);
            dbController.saveSetting(SettingKey._DisplaySettingNotification.getCode(), value);
            value = Integer.toString(info.toastLevel);
            dbController.saveSetting(SettingKey._DisplaySettingToastLevel.getCode(), value);
            value = Integer.toString(info.enableCommunicationStateDisplay);
            dbController.saveSetting(SettingKey._DisplaySettingEnableCommunicationStateDisplay.getCode(), value);

            try {
                settings.displayInfo = info.clone();
            } catch (CloneNotSupportedException e) {
                logger.e("DisplaySettingInfo clone error");
            }

            logger.i("notification:" + info.notification + "\t" +
                "toastLevel:" + info.toastLevel + "\t" +
                "enableCommunicationStateDisplay:" + info.enableCommunicationStateDisplay);

            return 1;
        }

        /**
         * If the clone fails, the camera is reinitialized with the previous level, because it
         * reads settings.video rather than info.
         */
        public synchronized int setVideoSettings(SimpleSettings info) {
            if (info == null) {
                logger.e("info is null error");
                return 0;
            }

            String value = Integer.toString(info.mode);
            dbController.saveSetting(SettingKey._VideoSettingRevarseAtTopAndBottomOfPreview.getCode(), value);
            value = Integer.toString(info.level);
            dbController.saveSetting(SettingKey._VideoSettingCameraApiVer.getCode(), value);
            value = Integer.toString(info.count);
            dbController.saveSetting(SettingKey._VideoSettingEncodeOpenGLES.getCode(), value);

            try {
                settings.video = info.clone();
            } catch (CloneNotSupportedException e) {
                logger.e("PhsSettingInfo clone error");
            }
            
            // The backup copy gets the fields assigned one by one rather than a clone, so its
            // video object is kept.
            if (backupSettings != null) {
            	backupSettings.video.mode = info.mode;
            	backupSettings.video.level = info.level;
            	backupSettings.video.count = info.count;
            }
            
            VideoController2 video = controller.videoController;
            if (video != null) {
                video.reinitializeCamera(settings.video.level);
            }

            return 1;
        }

        public TerminalEntry loadTerminalEntry() {
            TerminalEntry result = new TerminalEntry();
            String id = settings.terminalInfo.textValue1;
            try {
                XmlPullParser xmlParser = Xml.newPullParser();

                InputStream is = context.getAssets().open("TerminalList.xml");
                BufferedReader br = new BufferedReader(new InputStreamReader(is));

                // Remove BOM and remove "\n"
                StringBuilder buf = new StringBuilder();
                String ios = br.readLine();
                if (ios != null) {
                    if (ios.length() > 0) {
                        // A BOM read as a character is U+FEFF, which encodes in UTF-8 as the three
                        // bytes EF BB BF. Matching those bytes means the first character is the
                        // BOM and is dropped.
                        byte[] b1 = ios.substring(0, 1).getBytes("UTF-8");
                        if (b1[0] == (byte) 0xEF && b1[1] == (byte) 0xBB && b1[2] == (byte) 0xBF) {
                            logger.i("remove BOM");
                            if (ios.length() > 1) {
                                buf.append(ios.substring(1));
                            }
                        } else {
                            buf.append(ios.trim());
                        }
                    }
                    while ((ios = br.readLine()) != null) {
                        buf.append(ios.trim());
                    }
                }
                // The whole file is already in memory as a string, so the reader can be closed
                // after the parser gets its input.
                xmlParser.setInput(new StringReader(buf.toString()));
                br.close();

                int eventType = xmlParser.getEventType();

                while (eventType != XmlPullParser.END_DOCUMENT) {
                    String name = "";

                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            break;

                        case XmlPullParser.START_TAG:
                            name = xmlParser.getName();
                            if (name.equals("Terminal")) {
                                String value = xmlParser.getAttributeValue(null, "TerminalId");
                                // The attribute is compared against the stored id, so a Terminal
                                // element without TerminalId leads into the catch below and the
                                // method returns null.
                                if (value.equals(id)) {
                                    result.terminalId = value;
                                    result.modelNo = xmlParser.getAttributeValue(null, "ModelNo");
                                    result.androidVersion = xmlParser.getAttributeValue(null, "AndroidVersion");
                                    result.securityPatch = xmlParser.getAttributeValue(null, "SecurityPatch");
                                    result.buildNo = xmlParser.getAttributeValue(null, "BildNo");
                                    result.fileName = xmlParser.getAttributeValue(null, "FileName");
                                    // Setting END_DOCUMENT stops the loop at the first match. The
                                    // inner break only leaves the switch, and the check below
                                    // skips next().
                                    eventType = XmlPullParser.END_DOCUMENT;
                                    break;
                                }
                            }
                            break;

                        case XmlPullParser.END_TAG:
                            break;
                    }

                    if (eventType != XmlPullParser.END_DOCUMENT) {
                        eventType = xmlParser.next();
                    }
                }
            } catch (Exception e) {
                logger.e("error", e);
                return null;
            }

            // An empty terminalId counts as "not found", which is the same result as a failed
            // read.
            if (result.terminalId.length() <= 0) {
                return null;
            }

            return result;
        }

        /**
         * Returns 0 for an unknown profile, so callers cannot tell that case apart from a stored
         * 0.
         */
        public synchronized int getProfileFlag(int profileId) {
            int flag = 0;
            int index = findProfileIndex(profileId);
            if (index < 0) {
                logger.e("profile is not found error");
            } else {
                flag = profiles[index].ringVolumeLevel;
            }

            return flag;
        }
        
        /**
         * Like useProfile, memory changes only after a successful save.
         */
        public synchronized int setDoNotDisturb(int flag) {
            String value = Integer.toString(flag);
            boolean result = dbController.saveSetting(SettingKey._DoNotDisturb.getCode(), value);
            if (!result) {
            	return 0;
            }
            settings.doNotDisturb = flag;
        	
        	return 1;
        }
        
        /**
         * Always succeeds. Only the in-memory index is reset, and nothing is persisted.
         */
        public synchronized int resetSelectedIndex() {
            selectedIndex = 0;
        	
        	return 1;
        }

    }

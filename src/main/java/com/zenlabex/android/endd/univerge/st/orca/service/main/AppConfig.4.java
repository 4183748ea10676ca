package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.content.Context;
import android.net.Uri;
import com.zenlabex.android.endd.univerge.st.orca.service.common.KPUtil;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.LogUtil;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;

/**
 * Holds the login profiles and common settings in memory and keeps them in step with the database.
 * Every public method is synchronized on this instance, so reads and writes of profiles,
 * currentProfile and settings never interleave.
 */
public class AppConfig {
    Context context = null;
    DatabaseController dbController = null;
    iMeRuLogger logger = iMeRuLogger.getLogger("MainController");

    public LoginProfileData[] profiles = null;

    ConfigData3 settings = null;

    /**
     * Holds the version of the selected profile, not its position in profiles. 0 means no profile
     * is selected.
     */
    public int selectedIndex = 0;
    /**
     * A clone of the selected entry in profiles, so the setters must write a change to both the
     * array entry and this copy, or the two drift apart.
     */
    public LoginProfileData currentProfile = null;

    /**
     * Set by backupConfig and cleared by clearConfigBackup. Nothing else here reads it.
     */
    public ConfigData3 backupSettings = null;

    /**
     * Valid types are 1 to 7 and map to ringtones[type - 1]. The caller gets a clone, so changing
     * it does not touch the stored profile. Returns null if the type is out of range, the profile
     * is missing or the clone fails.
     */
    public synchronized RingtoneInfo getRingtoneInfo(int version, int type) {
        if (type < 1 || 7 < type) {
            logger.e("unknown type error");
            return null;
        }

        int index = findProfileIndex(version);
        if (index < 0) {
            logger.e("profile is not found error");
            return null;
        }

        RingtoneInfo ret = null;
        try {
            ret = profiles[index].ringtones[type - 1].clone();
        } catch (CloneNotSupportedException e) {
            logger.e("RingtoneInfo clone error");
        }

        return ret;
    }

    /**
     * When setInit is true, the profile lookup is skipped and only the database rows are written.
     * This lets the call run before profiles is loaded. The -1 index is never used, because every
     * in-memory write is guarded by !setInit. The database is written before memory, and
     * applyProfiles then reloads from both. Returns 1 even when info is null, although nothing is
     * saved then.
     */
    public synchronized int setPhsRingerTransformInfo(int version, PhsRingerTransformInfo info, boolean setInit) {
        int profileIdx;

        if (!setInit) {
            profileIdx = findProfileIndex(version);
            if (profileIdx < 0) {
                logger.e("profile is not found error");
                return 0;
            }
        } else {
            profileIdx = -1;
        }

        if (info != null) {
            String data = Integer.toString(info.exLine);
            dbController.saveProfileItem(version, LogPaths._PhsRingerTransformExLine.getCode(), data);

            data = Integer.toString(info.trunk);
            dbController.saveProfileItem(version, LogPaths._PhsRingerTransformTrunk.getCode(), data);

            data = Integer.toString(info.extension);
            dbController.saveProfileItem(version, LogPaths._PhsRingerTransformExtention.getCode(), data);

            if (!setInit) {
                try {
                    // Each target gets its own clone, so the caller's object, the profile entry
                    // and currentProfile never share one instance.
                    profiles[profileIdx].accessibilitySettings = info.clone();
                    if (currentProfile != null) {
                        if (currentProfile.version == version)
                            currentProfile.accessibilitySettings = info.clone();
                    }
                } catch (CloneNotSupportedException e) {
                    logger.e("PhsRingerTransformInfo clone error");
                }
            }
            // Pushes every profile, not just this one, because created is true.
            applyProfiles(version, true);
        } else {
            logger.e("info is null error");
        }

        return 1;
    }

    /**
     * On a clone failure the error is only logged and 1 is still returned, so backupSettings keeps
     * whatever it held before.
     */
    public synchronized int backupConfig() {
        try {
            backupSettings = settings.clone();
        } catch (CloneNotSupportedException e) {
            logger.e("ConfigData clone error [" + e.getMessage() + "]");
        }

        return 1;
    }

    /**
     * Returns a clone of the profile's securitySettings, or null if the profile is missing or the
     * clone fails.
     */
    public synchronized ScreenSetting getSipLibrarySettingInfo(int version) {
        int profileIdx = findProfileIndex(version);
        if (profileIdx < 0) {
            logger.e("profile is not found error");
            return null;
        }

        ScreenSetting ret = null;
        try {
            ret = profiles[profileIdx].securitySettings.clone();
        } catch (CloneNotSupportedException e1) {
            logger.e("SipLibrarySettingInfo clone error");
        }
        return ret;
    }

    /**
     * Writes common (not per-profile) rows, so there is no version and no applyProfiles call. All
     * rows are saved before the in-memory copy is replaced. A clone failure leaves the rows saved
     * but settings.phsSettingInfo unchanged, and 1 is still returned.
     */
    public synchronized int setPhsSettingInfo(ServiceSettings info) {
        if (info != null) {
            String data = info.title;
            dbController.saveCommonItem(LogPaths._PhsSettingDeviceName.getCode(), data);

            data = Integer.toString(info.mode);
            dbController.saveCommonItem(LogPaths._PhsSettingAutoReconnect.getCode(), data);

            data = Integer.toString(info.delay);
            dbController.saveCommonItem(LogPaths._PhsSettingKeepAliveInterval.getCode(), data);

            data = Integer.toString(info.interval);
            dbController.saveCommonItem(LogPaths._PhsSettingIncomingCallKeepAliveInterval.getCode(), data);

            data = Integer.toString(info.flags);
            dbController.saveCommonItem(LogPaths._PhsSettingOs1NumberDisplayType.getCode(), data);

            data = info.user;
            dbController.saveCommonItem(LogPaths._PhsSettingOs1ExtensionNumber.getCode(), data);

            data = Integer.toString(info.level);
            dbController.saveCommonItem(LogPaths._PhsSettingOs2NumberDisplayType.getCode(), data);

            data = info.url;
            dbController.saveCommonItem(LogPaths._PhsSettingOs2ExtensionNumber.getCode(), data);

            data = Integer.toString(info.kind);
            dbController.saveCommonItem(LogPaths._PhsSettingOs3NumberDisplayType.getCode(), data);

            data = info.key;
            dbController.saveCommonItem(LogPaths._PhsSettingOs3ExtensionNumber.getCode(), data);

            try {
                settings.phsSettingInfo = info.clone();
            } catch (CloneNotSupportedException e) {
                logger.e("PhsSettingInfo clone error");
            }

        } else {
            logger.e("info is null error");
            return 0;
        }

        return 1;
    }

    /**
     * Returns 1 only when a profile with this version is found and cloned. Every failure path
     * leaves currentProfile null, so callers never see the previous selection after a failed call.
     */
    public synchronized int selectProfile(int version) {
        int ret = 0;

        if (profiles == null) {
            logger.e("no profile error 2");
            currentProfile = null;
            return ret;
        }

        if (profiles.length <= 0) {
            logger.e("no profile error 1");
            currentProfile = null;
            return ret;
        }

        int idx;
        for (idx = 0; idx < profiles.length; idx++) {
            if (profiles[idx].version == version) {
                try {
                    currentProfile = profiles[idx].clone();
                    // The version is stored here, not idx.
                    selectedIndex = version;
                    ret = 1;
                } catch (CloneNotSupportedException e) {
                    logger.e("profileData clone error [" + e.getMessage() + "]");
                    currentProfile = null;
                }
                break;
            }
        }

        // idx only reaches profiles.length when the loop finished without a break, that is, when
        // no profile matched.
        if (idx >= profiles.length) {
            logger.e("profile is not found error");
            currentProfile = null;
        }

        return ret;
    }

    /**
     * Valid types are 1 to 15 and map to shortcuts[type - 1].
     */
    public synchronized ToneSetting getSpecialIncomingCallInfo(int version, int type) {
        if (type < 1 || 15 < type) {
            logger.e("unknown type error");
            return null;
        }

        int index = findProfileIndex(version);
        if (index < 0) {
            logger.e("profile is not found error");
            return null;
        }

        ToneSetting ret = null;
        try {
            ret = profiles[index].shortcuts[type - 1].clone();
        } catch (CloneNotSupportedException e) {
            logger.e("SpecialIncomingCallInfo clone error");
        }

        return ret;
    }

    /**
     * Writes all fourteen power-management rows before the in-memory copy is replaced. Like
     * setPhsSettingInfo, it is common data, so no profile is reapplied.
     */
    public synchronized int setPowerSupplyManagementInfo(ConfigParams info) {
        if (info != null) {
            String data = Integer.toString(info.networkMaintenanceType);
            dbController.saveCommonItem(LogPaths._PowerManageNetworkMaintenanceType.getCode(), data);

            data = Integer.toString(info.proximityType);
            dbController.saveCommonItem(LogPaths._PowerManageProximityType.getCode(), data);

            data = Integer.toString(info.registerTimerType);
            dbController.saveCommonItem(LogPaths._PowerManageRegisterTimerType.getCode(), data);

            data = Integer.toString(info.autoWifiRestore);
            dbController.saveCommonItem(LogPaths._PowerManageAutoWiFiRestore.getCode(), data);

            data = Integer.toString(info.autoBluetoothRestore);
            dbController.saveCommonItem(LogPaths._PowerManageAutoBluetoothRestore.getCode(), data);

            data = Integer.toString(info.udpKeepAliveInterval);
            dbController.saveCommonItem(LogPaths._PowerManageUDPKeepAliveInterval.getCode(), data);

            data = Integer.toString(info.tlsKeepAliveInterval);
            dbController.saveCommonItem(LogPaths._PowerManageTLSKeepAliveInterval.getCode(), data);

            data = Integer.toString(info.reloginInterval);
            dbController.saveCommonItem(LogPaths._PowerManageReloginInterval.getCode(), data);

            data = Integer.toString(info.reloginWifiScan);
            dbController.saveCommonItem(LogPaths._PowerManageReloginWifiScan.getCode(), data);

            data = Integer.toString(info.wifiScanActive);
            dbController.saveCommonItem(LogPaths._PowerManageWifiScanActive.getCode(), data);

            data = Integer.toString(info.retryWifiInterval);
            dbController.saveCommonItem(LogPaths._PowerManageRetryWifiInterval.getCode(), data);

            data = Integer.toString(info.retryWifiEnableNetwork);
            dbController.saveCommonItem(LogPaths._PowerManageRetryWifiEnableNW.getCode(), data);

            data = Integer.toString(info.uliveConnectAutoWifiOff);
            dbController.saveCommonItem(LogPaths._PowerManageULiveConnectAutoWiFiOff.getCode(), data);

            data = Integer.toString(info.pushPowerSavingMode);
            dbController.saveCommonItem(LogPaths._PowerManagePushPowerSavingMode.getCode(), data);

            try {
                settings.powerSupplyInfo = info.clone();
            } catch (CloneNotSupportedException e) {
                logger.e("PowerSupplyManagementInfo clone error");
            }
        } else {
            logger.e("info is null error");
            return 0;
        }

        return 1;
    }

    public synchronized int clearConfigBackup() {
        backupSettings = null;
        return 1;
    }

    /**
     * The result always has 15 slots. Slots beyond shortcuts.length stay null. If one clone fails,
     * the array is returned filled only up to that slot.
     */
    public synchronized ToneSetting[] getSpecialIncomingCallInfos(int version) {
        int index = findProfileIndex(version);
        if (index < 0) {
            logger.e("profile is not found error");
            return null;
        }

        ToneSetting[] ret = null;
        try {
            ret = new ToneSetting[15];
            for (int idx = 0; idx < profiles[index].shortcuts.length; idx++)
                ret[idx] = profiles[index].shortcuts[idx].clone();
        } catch (CloneNotSupportedException e) {
            logger.e("SpecialIncomingCallInfo clone error");
        }

        return ret;
    }

    /**
     * Types 1 to 8 each select one pair of database keys (the additional number and the number)
     * and the slot contacts[type - 1]. For example, type 3 writes the _CFNASet pair into
     * contacts[2].
     */
    public synchronized int setAdditionalServiceInfo(int version, int type, DeviceInfo info, boolean setInit) {
        if (type < 1 || 8 < type) {
            logger.e("unknown type error");
            return 0;
        }

        int profileIdx;

        if (!setInit) {
            profileIdx = findProfileIndex(version);
            if (profileIdx < 0) {
                logger.e("profile is not found error");
                return 0;
            }
        } else {
            profileIdx = -1;
        }

        if (info != null) {
            if (type == 1) {
                String data = Integer.toString(info.id);
                dbController.saveProfileItem(version, LogPaths._CFAllSetAdditionalNumber.getCode(), data);
                dbController.saveProfileItem(version, LogPaths._CFAllSetNumber.getCode(), info.title);
            } else if (type == 2) {
                String data = Integer.toString(info.id);
                dbController.saveProfileItem(version, LogPaths._CFAllResetAdditionalNumber.getCode(), data);
                dbController.saveProfileItem(version, LogPaths._CFAllResetNumber.getCode(), info.title);
            } else if (type == 3) {
                String data = Integer.toString(info.id);
                dbController.saveProfileItem(version, LogPaths._CFNASetAdditionalNumber.getCode(), data);
                dbController.saveProfileItem(version, LogPaths._CFNASetNumber.getCode(), info.title);
            } else if (type == 4) {
                String data = Integer.toString(info.id);
                dbController.saveProfileItem(version, LogPaths._CFNAResetAdditionalNumber.getCode(), data);
                dbController.saveProfileItem(version, LogPaths._CFNAResetNumber.getCode(), info.title);
            } else if (type == 5) {
                String data = Integer.toString(info.id);
                dbController.saveProfileItem(version, LogPaths._CFBusySetAdditionalNumber.getCode(), data);
                dbController.saveProfileItem(version, LogPaths._CFBusySetNumber.getCode(), info.title);
            } else if (type == 6) {
                String data = Integer.toString(info.id);
                dbController.saveProfileItem(version, LogPaths._CFBusyResetAdditionalNumber.getCode(), data);
                dbController.saveProfileItem(version, LogPaths._CFBusyResetNumber.getCode(), info.title);
            } else if (type == 7) {
                String data = Integer.toString(info.id);
                dbController.saveProfileItem(version, LogPaths._CFOutOfZoneSetAdditionalNumber.getCode(), data);
                dbController.saveProfileItem(version, LogPaths._CFOutOfZoneSetNumber.getCode(), info.title);
            } else if (type == 8) {
                String data = Integer.toString(info.id);
                dbController.saveProfileItem(version, LogPaths._CFOutOfZoneResetAdditionalNumber.getCode(), data);
                dbController.saveProfileItem(version, LogPaths._CFOutOfZoneResetNumber.getCode(), info.title);
            }

            if (!setInit) {
                try {
                    profiles[profileIdx].contacts[type - 1] = info.clone();
                    if (currentProfile != null) {
                        if (currentProfile.version == version)
                            currentProfile.contacts[type - 1] = info.clone();
                    }
                } catch (CloneNotSupportedException e) {
                    logger.e("AdditionalServiceInfo clone error");
                }
            }

            applyProfiles(version, true);
        } else {
            logger.e("judge is null error");
        }

        return 1;
    }

    /**
     * Resets the selection to the same state as startup: no clone and version 0.
     */
    public synchronized int clearSelectedProfile() {
        currentProfile = null;
        selectedIndex = 0;

        return 1;
    }

    /**
     * Returns a clone of the profile's sipAccount, or null if the profile is missing or the clone
     * fails.
     */
    public synchronized DeviceStatus getSvInfo(int version) {
        int profileIdx = findProfileIndex(version);
        if (profileIdx < 0) {
            logger.e("profile is not found error");
            return null;
        }

        DeviceStatus ret = null;
        try {
            ret = profiles[profileIdx].sipAccount.clone();
        } catch (CloneNotSupportedException e1) {
            logger.e("SvInfo clone error");
        }
        return ret;
    }

    /**
     * Fields are copied one by one instead of replacing displaySettings, so the stored object
     * keeps its identity.
     */
    public synchronized int setAddressbookInfo(int version, PlayTone conf, boolean setInit) {
        int profileIdx;

        if (!setInit) {
            profileIdx = findProfileIndex(version);
            if (profileIdx < 0) {
                logger.e("profile is not found error");
                return 0;
            }
        } else {
            profileIdx = -1;
        }

        if (conf != null) {
            String data = Integer.toString(conf.version);
            dbController.saveProfileItem(version, LogPaths._UseLocalAddressbook.getCode(), data);

            data = Integer.toString(conf.type);
            dbController.saveProfileItem(version, LogPaths._UseServerAddressbook.getCode(), data);

            dbController.saveProfileItem(version, LogPaths._KP_addressbook.getCode(), conf.host);

            dbController.saveProfileItem(version, LogPaths._KP_addressbook_transfer.getCode(), conf.userId);

            dbController.saveProfileItem(version, LogPaths._KP_addressbook_org.getCode(), conf.token);

            dbController.saveProfileItem(version, LogPaths._KP_addressbook_transfer_org.getCode(), conf.url);

            data = Integer.toString(conf.port);
            dbController.saveProfileItem(version, LogPaths._UseLocalAddressbookRingtone.getCode(), data);

            if (!setInit) {
                profiles[profileIdx].displaySettings.version = conf.version;
                profiles[profileIdx].displaySettings.type = conf.type;
                profiles[profileIdx].displaySettings.host = conf.host;
                profiles[profileIdx].displaySettings.userId = conf.userId;
                profiles[profileIdx].displaySettings.token = conf.token;
                profiles[profileIdx].displaySettings.url = conf.url;
                profiles[profileIdx].displaySettings.port = conf.port;

                logger.i("useLocalAddressbook:" + conf.version + "\t"
                        + "useLocalAddressbookRingtone:" + conf.port + "\t"
                        + "useServerAddressbook:" + conf.type + "\t"
                        + "kp_addressbook:" + conf.host + "\t"
                        + "kp_addressbook_transfer:" + conf.userId + "\t"
                        + "kp_addressbook_org:" + conf.token + "\t"
                        + "kp_addressbook_transfer_org:" + conf.url);
            }
            applyProfiles(version, true);

            // Only port is mirrored into the selected copy, and it happens after applyProfiles and
            // even when setInit is true. The other display fields in currentProfile keep their
            // values from selectProfile.
            if (currentProfile != null) {
                if (currentProfile.version == version) {
                    currentProfile.displaySettings.port = conf.port;
                }
            }
        } else {
            logger.e("conf is null error");
        }

        return 1;
    }

    /**
     * A null or empty path falls back to LogUtil.WRITE_LOG_PATH. Returns 1 only if the database
     * controller reports success.
     */
    public synchronized int exportDatabase(String path) {
        String filePath;
        if (path != null && path.length() > 0) {
            filePath = path;
        } else {
            filePath = LogUtil.WRITE_LOG_PATH;
        }

        boolean ret = dbController.exportDatabase(filePath, 0);
        if (!ret) {
            logger.e("DBControll exportDataBase error");
            return 0;
        }

        return 1;
    }

    /**
     * Reports the profile's silentMode flag. A missing profile gives false and only logs a
     * warning.
     */
    public synchronized boolean isPhsEnabled(int version) {
        int index = findProfileIndex(version);
        if (index < 0) {
            logger.w("profile is not found error");
            return false;
        } else {
            return profiles[index].silentMode;
        }
    }

    /**
     * Saves the same _CallHistoryDisplayMode key that setCallHistoryInfo also writes.
     */
    public synchronized int setCallHistoryDisplayMode(int version, int mode, boolean setInit) {
        int profileIdx = -1;
        if (!setInit) {
            profileIdx = findProfileIndex(version);
            if (profileIdx < 0) {
                logger.e("profile is not found error");
                return 0;
            }
        }

        String data = Integer.toString(mode);
        dbController.saveProfileItem(version, LogPaths._CallHistoryDisplayMode.getCode(), data);
        if (!setInit) {
            profiles[profileIdx].notificationSettings.mode = mode;
            if (currentProfile != null) {
                if (currentProfile.version == version)
                    currentProfile.notificationSettings.mode = mode;
            }
        }

        applyProfiles(version, true);

        return 1;
    }

    // Builds the configuration for the given profile (0 = any profile) and hands it to KP.
    public synchronized int applyProfiles(int version, boolean created) {
        // profileIdx is only read when found is true.
        int profileIdx = 0;
        ProfileConfigBuilder configBuilder = null;
        LoginProfileData[] profs = null;

        boolean found = false;
        int idx = 0;
        if (profiles != null) {
            for (idx = 0; idx < profiles.length; idx++) {
                // A version of 0 matches the first profile, whatever its version.
                if (version != 0) {
                    if (profiles[idx].version != version)
                        continue;
                }

                // Profiles without a name are skipped. If no named profile matches, nothing is
                // sent and 1 is returned, the same result as a successful send.
                if (profiles[idx].profileName != null && profiles[idx].profileName.length() > 0) {
                    profileIdx = idx;
                    found = true;
                    break;
                }
            }
        }

        if (!found)
            return 1;

        // When created is false, only the matched profile is built. When it is true, the whole
        // array is built, and the match only serves to confirm that a named profile exists.
        if (!created) {
            profs = new LoginProfileData[1];
            profs[0] = profiles[profileIdx];
        } else {
            profs = profiles;
            if (profs.length <= 0) {
                logger.e("profile zero error");
                return 0;
            }
        }

        configBuilder = new ProfileConfigBuilder();
        configBuilder.setDbController(dbController);
        final String data = configBuilder.buildConfig(profs, settings);
        if (data == null) {
            return 0;
        }

        try {
            boolean ret = KPUtil.setProfile(context, data);

            // A false result from KP is only logged and 1 is still returned. Only an exception
            // gives 0.
            if (!ret) {
                logger.e("KP setProfile error");
            }
        } catch (Exception e) {
            logger.e("KP setProfile error", e);
            return 0;
        }
        return 1;
    }

    /**
     * Builds a new ProfileData rather than a clone. mode comes from brightness and count comes
     * from fontSize.
     */
    public synchronized ProfileData getProfilePlanInfo(int version) {

        int index = findProfileIndex(version);
        if (index < 0) {
            logger.e("profile is not found error");
            return null;
        }

        ProfileData profileData = new ProfileData();
        profileData.mode = profiles[index].brightness;
        profileData.count = profiles[index].fontSize;

        logger.i("profileId:"+version+"\t"
                +"planId:"+profileData.mode+"\t"
                +"type:"+profileData.count
        );

        return profileData;
    }


    /**
     * All seven fields go to the database and the profile entry, but only mode is mirrored into
     * currentProfile.
     */
    public synchronized int setCallHistoryInfo(int version, CallConfig conf, boolean setInit) {
        int profileIdx = -1;

        if (!setInit) {
            profileIdx = findProfileIndex(version);
            if (profileIdx < 0) {
                logger.e("profile is not found error");
                return 0;
            }
        }

        if (conf != null) {
            String data = Integer.toString(conf.mode);
            dbController.saveProfileItem(version, LogPaths._CallHistoryDisplayMode.getCode(), data);

            data = Integer.toString(conf.level);
            dbController.saveProfileItem(version, LogPaths._UseLocalCallhistory.getCode(), data);

            data = Integer.toString(conf.repeat);
            dbController.saveProfileItem(version, LogPaths._AllowNurseCallHistoryDial.getCode(), data);

            data = Integer.toString(conf.type);
            dbController.saveProfileItem(version, LogPaths._UseServerCallhistory.getCode(), data);

            dbController.saveProfileItem(version, LogPaths._KP_callhistory.getCode(), conf.title);

            dbController.saveProfileItem(version, LogPaths._KP_callhistory_transfer.getCode(), conf.uri);

            dbController.saveProfileItem(version, LogPaths._KP_callhistory_org.getCode(), conf.extra);

            if (!setInit) {
                profiles[profileIdx].notificationSettings.mode = conf.mode;
                profiles[profileIdx].notificationSettings.level = conf.level;
                profiles[profileIdx].notificationSettings.repeat = conf.repeat;
                profiles[profileIdx].notificationSettings.type = conf.type;
                profiles[profileIdx].notificationSettings.title = conf.title;
                profiles[profileIdx].notificationSettings.uri = conf.uri;
                profiles[profileIdx].notificationSettings.extra = conf.extra;

                if (currentProfile != null) {
                    if (currentProfile.version == version) {
                        currentProfile.notificationSettings.mode = conf.mode;
                    }
                }

                logger.i("callHistoryDisplayMode:" + conf.mode + "\t"
                        + "useLocalCallhistory:" + conf.level + "\t"
                        + "allow_nursecall_history_dial:" + conf.repeat + "\t"
                        + "useServerCallhistory:" + conf.type + "\t"
                        + "kp_callhistory:" + conf.title + "\t"
                        + "kp_callhistory_transfer:" + conf.uri + "\t"
                        + "kp_callhistory_org:" + conf.extra);
            }

            applyProfiles(version, true);
        } else {
            logger.e("conf is null error");
        }

        return 1;
    }

    /**
     * A null file path is accepted when a Uri is given, but an empty file path is rejected. A
     * version of 0 exports every profile.
     */
    public synchronized int exportProfile(int version, String expFilePath, Uri expUri) {
        if (expFilePath == null && expUri == null) {
            logger.e("path is null error");
            return 0;
        }

        if (expFilePath != null && expFilePath.length() <= 0) {
            logger.e("path size error");
            return 0;
        }

        LoginProfileData[] p = null;

        if (version != 0) {
            int index = findProfileIndex(version);
            if (index < 0) {
                logger.e("profile is not found error");
                return 0;
            }

            p = new LoginProfileData[1];
            // The entry is passed directly, without a clone.
            p[0] = profiles[index];
        } else {
            p = profiles;
            if (p.length <= 0) {
                logger.e("profile zero error");
                return 0;
            }
        }

        ProfileConfigBuilder configBuilder = new ProfileConfigBuilder();
        configBuilder.setDbController(dbController);

        if (!configBuilder.exportToFile(context, p, null, expFilePath, expUri, 1)) {
            return 0;
        }

        // The history row is recorded only after the export succeeds, and it stores expFilePath,
        // which is null for a Uri-only export.
        if (dbController != null) {
            dbController.insertExportHistory(expFilePath, version);
        } else {
            logger.e("DBControll is null error");
        }

        return 1;
    }

    /**
     * Reports the profile's useDefaultTone flag, or false if the profile is missing.
     */
    public synchronized boolean isCallPickupEnabled(int version) {
        int index = findProfileIndex(version);
        if (index < 0) {
            logger.e("profile is not found error");
            return false;
        } else {
            return profiles[index].useDefaultTone;
        }
    }


    /**
     * A null code is rejected before the lookup, even when setInit is true. The code is stored in
     * the profile's language field.
     */
    public synchronized int setCallPickupAccessCode(int version, String code, boolean setInit) {
        if (code == null) {
            logger.e("accessCode is null error");
            return 0;
        }

        int profileIdx = -1;
        if (!setInit) {
            profileIdx = findProfileIndex(version);
            if (profileIdx < 0) {
                logger.e("profile is not found error");
                return 0;
            }
        }

        dbController.saveProfileItem(version, LogPaths._CallPickupAccessCode.getCode(), code);
        if (!setInit) {
            profiles[profileIdx].language = code;
            if (currentProfile != null) {
                if (currentProfile.version == version)
                    currentProfile.language = code;
            }
        }

        applyProfiles(version, true);

        return 1;
    }

    /**
     * Returns a clone of settings.reservationSettings, or null if the clone fails.
     */
    public synchronized ReservationSettings getActivationInfo() {
        ReservationSettings ret = null;
        try {
            ret = settings.reservationSettings.clone();
        } catch (CloneNotSupportedException e) {
            logger.e("ActivationInfo clone error");
        }
        return ret;
    }

    /**
     * Reports the profile's vibrateEnabled flag, or false if the profile is missing.
     */
    public synchronized boolean isDefaultDeviceEnabled(int version) {
        int index = findProfileIndex(version);
        if (index < 0) {
            logger.e("profile is not found error");
            return false;
        } else {
            return profiles[index].vibrateEnabled;
        }
    }

    /**
     * Follows the same setInit rules as setPhsRingerTransformInfo: rows first, memory only when
     * setInit is false, then all profiles are reapplied.
     */
    public synchronized int setDefaultDeviceInfo(int version, DefaultDeviceInfo info, boolean setInit) {
        int profileIdx;

        if (!setInit) {
            profileIdx = findProfileIndex(version);
            if (profileIdx < 0) {
                logger.e("profile is not found error");
                return 0;
            }
        } else {
            profileIdx = -1;
        }

        if (info != null) {
            String data = Integer.toString(info.deviceId);
            dbController.saveProfileItem(version, LogPaths._UseDefaultSoundDevice.getCode(), data);

            data = Integer.toString(info.deviceType);
            dbController.saveProfileItem(version, LogPaths._UseDefaultVideoDevice.getCode(), data);

            if (!setInit) {
                try {
                    profiles[profileIdx].deviceInfo = info.clone();
                    if (currentProfile != null) {
                        if (currentProfile.version == version)
                            currentProfile.deviceInfo = info.clone();
                    }
                } catch (CloneNotSupportedException e) {
                    logger.e("DefaultDeviceInfo clone error");
                }
            }

            applyProfiles(version, true);
        } else {
            logger.e("devInfo is null error");
        }

        return 1;
    }

    /**
     * Returns a clone of settings.advancedInfo, or null if the clone fails.
     */
    public synchronized ItemParams getAdvancedInfo() {
        ItemParams ret = null;
        try {
            ret = settings.advancedInfo.clone();
        } catch (CloneNotSupportedException e) {
            logger.e("AdvancedInfo clone error");
        }
        return ret;
    }

}

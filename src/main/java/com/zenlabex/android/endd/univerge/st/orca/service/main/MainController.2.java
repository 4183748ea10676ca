package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.content.Context;
import android.os.Build;
import android.util.Xml;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;

public class MainController {
    iMeRuLogger logger = iMeRuLogger.getLogger("MainController");


    Context context = null;
    MainDatabaseHelper dbController = null;
    /**
     * Reads assets/TerminalList.xml and picks the Terminal entry for this device model, Android
     * version, patch level and build. Returns null on any parse error or when nothing matches.
     */
    public StringBundle loadTerminalInfo() {
        StringBundle terminalEntry = new StringBundle();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        try {
            // 機種番号からターミナルIDを取得する
            XmlPullParser parser = Xml.newPullParser();
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(
                            context.getAssets().open("TerminalList.xml")));
            // Lines are trimmed and joined with no separator, so text split across lines inside an
            // attribute value loses the line break and surrounding spaces.
            StringBuilder str = new StringBuilder();
            String line = reader.readLine();
            if (line != null) {
                if (line.length() > 0) {
                    // A UTF-8 byte order mark decodes to the single char U+FEFF, whose UTF-8
                    // encoding is the three bytes EF BB BF (-17, -69, -65 as signed Java bytes);
                    // only the first line can carry it. Any first character outside the BMP or
                    // ASCII yields fewer bytes, and a one-byte ASCII first char would make bt[1]
                    // throw, which the outer catch turns into a null result.
                    byte[] bt = line.substring(0, 1).getBytes("UTF-8");
                    if (bt[0] == -17 && bt[1] == -69 && bt[2] == -65) {
                        logger.i("remove BOM");
                        if (line.length() > 1) {
                            // The BOM line is appended untrimmed, unlike every other line, so
                            // leading spaces after the mark are kept.
                            str.append(line.substring(1));
                        }
                    } else {
                        str.append(line.trim());
                    }
                }
                while ((line = reader.readLine()) != null) {
                    str.append(line.trim());
                }
            }

            parser.setInput(new StringReader(str.toString()));
            int eventType = parser.getEventType();
            // Every matching Terminal element overwrites text1 and text6, so the last matching
            // entry in document order wins.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equals("Terminal")) {
                            // Throws if a Terminal element lacks ModelNo; the catch then discards
                            // the whole file and the method returns null.
                            if (parser.getAttributeValue(null, "ModelNo").equals(Build.MODEL)) {
                                String versionDesc = parser.getAttributeValue(null, "AndroidVersion");

                                // compareRet 0 means the listed AndroidVersion equals the running
                                // release; 1 accepts the entry outright with no patch or build
                                // check, and any other value skips it.
                                int compareRet = compareVersion(versionDesc, Build.VERSION.RELEASE);
                                if (compareRet == 0) {
                                    String patchDesc = parser.getAttributeValue(null, "SecurityPatch");
                                    // An empty SecurityPatch attribute means the entry applies to
                                    // every patch level of this Android version; a missing
                                    // attribute throws instead.
                                    if (patchDesc.length() == 0) {
                                        terminalEntry.text1 = parser.getAttributeValue(null, "TerminalId");
                                        terminalEntry.text6 = parser.getAttributeValue(null, "FileName");
                                    } else {
                                        // Only a result of 1 from compareDates accepts the entry;
                                        // equal patch dates are not treated as a match here unless
                                        // compareDates returns 1 for them.
                                        int ret = compareDates(Build.VERSION.SECURITY_PATCH, patchDesc);
                                        if (ret == 1) {
                                            String buildId = parser.getAttributeValue(null, "BildNo");
                                            // An empty BildNo accepts any build; otherwise it must
                                            // equal Build.ID exactly.
                                            if (buildId.length() == 0) {
                                                terminalEntry.text1 = parser.getAttributeValue(null, "TerminalId");
                                                terminalEntry.text6 = parser.getAttributeValue(null, "FileName");
                                            } else {
                                                if (buildId.equals(Build.ID)) {
                                                    terminalEntry.text1 = parser.getAttributeValue(null, "TerminalId");
                                                    terminalEntry.text6 = parser.getAttributeValue(null, "FileName");
                                                }
                                            }
                                        }
                                    }
                                } else if (compareRet == 1) {
                                    terminalEntry.text1 = parser.getAttributeValue(null, "TerminalId");
                                    terminalEntry.text6 = parser.getAttributeValue(null, "FileName");
                                }
                            }
                        }
                        break;
                }
                eventType = parser.next();
            }
            // The reader is closed only on the success path; on an exception it is left open.
            reader.close();
        } catch (Exception e) {
            logger.e("error", e);
            return null;
        }
        // Assumes StringBundle initialises text1 to a non-null value; no matching entry leaves it
        // empty and yields null.
        if (terminalEntry.text1.length() <= 0) return null;

        return terminalEntry;
    }
    /**
     * Returns a copy so callers cannot alter the stored profile; returns null when the profile is
     * missing or cloning fails.
     */
    public synchronized QualityInfo getQualityInfo(int profileId) {
        int index;
        index = findProfileIndex(profileId);
        if (index < 0) {
            logger.e("profile is not found error");
            return null;
        }

        QualityInfo clone = null;
        try {
            clone = profiles[index].networkSettings.clone();
        } catch (CloneNotSupportedException e) {
            logger.e("QualityInfo clone error");
        }
        return clone;
    }

    ConfigData settings = null;
    public synchronized int setDoNotDisturbNotification(int doNotDisturbId) {
        String value = Integer.toString(doNotDisturbId);
        // The database is written first; the in-memory value changes only if the save succeeded,
        // keeping the two in step on failure.
        if (!dbController.saveCommonItem(SettingKey._DoNotDisturbNotification.getCode(), value)) return 0;
        settings.doNotDisturbId = doNotDisturbId;
        return 1;
    }

    /**
     * applyMode 1 forces Camera2 on and Wi-Fi enable retry off; applyMode 3 does the same only on
     * API 28 after an OS release change. Both database and in-memory settings are updated.
     */
    public int applyTerminalSettings(boolean force, int applyMode) {
        if( applyMode == 1 ) {
            // Camera2 APIデフォルトON
            logger.t("Camera2 API ON");
            settings.videoSettings.cameraApiVersion = 2;
            dbController.saveCommonItem(SettingKey._VideoSettingCameraApiVer.getCode(), "2");

            // Wi-Fi再有効化リトライ（retryWifiEnableNW）をOFFに設定する
            logger.t("retryWifiEnableNW OFF");
            settings.powerSettings.retryWifiEnable = 0;
            dbController.saveCommonItem(SettingKey._PowerManageRetryWifiEnableNW.getCode(), "0");
        }

        if( applyMode == 3 ) {
            if (Build.VERSION.SDK_INT == 28) {
                // OSのバージョンが変わった場合のみ下記処理を行う
                String oldOsVersion = settings.terminalInfo.textValue3;
                if (!oldOsVersion.equals(Build.VERSION.RELEASE)) {
                    // Camera2 API OFFからON変更に対する対応
                    logger.t("Camera2 API ON (OS Update)");
                    settings.videoSettings.cameraApiVersion = 2;
                    dbController.saveCommonItem(SettingKey._VideoSettingCameraApiVer.getCode(), "2");

                    // 全プロファイルのビデオ通話縦向き設定をONにする
                    for (ProfileData data : profiles) {
                        data.wallpaperSettings.wallpaperType = 1;
                        dbController.saveProfileItem(data.version, SettingKey._VideoCallSettingPortrait.getCode(), "1");
                    }

                    // Wi-Fi再有効化リトライ（retryWifiEnableNW）をOFFに設定する
                    logger.t("retryWifiEnableNW OFF");
                    settings.powerSettings.retryWifiEnable = 0;
                    dbController.saveCommonItem(SettingKey._PowerManageRetryWifiEnableNW.getCode(), "0");
                }
            }
        }

        StringBundle terminal = loadTerminalInfo();
        if (terminal == null) {
            // With no matching entry the terminal id is recorded as "Unknown" and no config is
            // imported.
            saveTerminalInfo(null);
            return 0;
        }
        // 前回の端末リストと比較
        if(force) {
            StringBundle oldTerminal = loadTerminalEntry();
            if ((oldTerminal != null) && (terminal.text6.equals(oldTerminal.text6))) {
                saveTerminalInfo(terminal);
                return 1;
            }
        }
        // configファイルをOrcaDBに登録する
        importConfigFile(terminal, applyMode);
        saveTerminalInfo(terminal);
        return 1;
    }

    public ProfileData[] profiles = null;
    public int status = 0;
    public ProfileData currentProfile = null;
    public EntryInfo[] entries = null;
    public ConfigData backupSettings = null;
    /**
     * Returns 0 both for a missing profile and for a stored vibrateMode of 0, so callers cannot
     * tell them apart.
     */
    public synchronized int getProfileSetting(int profileId) {
        int index = findProfileIndex(profileId);
        if(index < 0) {
            logger.e("profile is not found error");
            return (0);
        }
        else {
            return (profiles[index].vibrateMode);
        }
    }

    public synchronized int setEmergencySettings(SlotArrays info){
        if(null != info && null != info.names && null != info.values && null != info.flags){
            // All three arrays must hold exactly eight slots, one per emergency number key 01 to
            // 08.
            if(info.names.length == 8 && info.values.length == 8 && info.flags.length == 8){
                // OrcaDBへ保存
                String usePhoneApp = Integer.toString(info.count);
                // Each slot's value is saved with its editable flag; saves are not checked, so a
                // partial write is possible.
                dbController.saveCommonItem(SettingKey._EmergencySettingUsePhoneApp.getCode(), usePhoneApp);
                dbController.saveCommonItemEditable(SettingKey._EmergencySettingNumber01.getCode(), info.names[0], info.flags[0]);
                usePhoneApp = Integer.toString(info.values[0]);
                dbController.saveCommonItemEditable(SettingKey._EmergencySettingNumberEnable01.getCode(), usePhoneApp, info.flags[0]);
                dbController.saveCommonItemEditable(SettingKey._EmergencySettingNumber02.getCode(), info.names[1], info.flags[1]);
                usePhoneApp = Integer.toString(info.values[1]);
                dbController.saveCommonItemEditable(SettingKey._EmergencySettingNumberEnable02.getCode(), usePhoneApp, info.flags[1]);
                dbController.saveCommonItemEditable(SettingKey._EmergencySettingNumber03.getCode(), info.names[2], info.flags[2]);
                usePhoneApp = Integer.toString(info.values[2]);
                dbController.saveCommonItemEditable(SettingKey._EmergencySettingNumberEnable03.getCode(), usePhoneApp, info.flags[2]);
                dbController.saveCommonItemEditable(SettingKey._EmergencySettingNumber04.getCode(), info.names[3], info.flags[3]);
                usePhoneApp = Integer.toString(info.values[3]);
                dbController.saveCommonItemEditable(SettingKey._EmergencySettingNumberEnable04.getCode(), usePhoneApp, info.flags[3]);
                dbController.saveCommonItemEditable(SettingKey._EmergencySettingNumber05.getCode(), info.names[4], info.flags[4]);
                usePhoneApp = Integer.toString(info.values[4]);
                dbController.saveCommonItemEditable(SettingKey._EmergencySettingNumberEnable05.getCode(), usePhoneApp, info.flags[4]);
                dbController.saveCommonItemEditable(SettingKey._EmergencySettingNumber06.getCode(), info.names[5], info.flags[5]);
                usePhoneApp = Integer.toString(info.values[5]);
                dbController.saveCommonItemEditable(SettingKey._EmergencySettingNumberEnable06.getCode(), usePhoneApp, info.flags[5]);
                dbController.saveCommonItemEditable(SettingKey._EmergencySettingNumber07.getCode(), info.names[6], info.flags[6]);
                usePhoneApp = Integer.toString(info.values[6]);
                dbController.saveCommonItemEditable(SettingKey._EmergencySettingNumberEnable07.getCode(), usePhoneApp, info.flags[6]);
                dbController.saveCommonItemEditable(SettingKey._EmergencySettingNumber08.getCode(), info.names[7], info.flags[7]);
                usePhoneApp = Integer.toString(info.values[7]);
                dbController.saveCommonItemEditable(SettingKey._EmergencySettingNumberEnable08.getCode(), usePhoneApp, info.flags[7]);
            }
            else{
                logger.e("data size error. number:" + info.names.length + " enable:" + info.values.length + " editable:" + info.flags.length);
                return(0);
            }

            try {
                // The stored copies are clones so later changes to info by the caller do not reach
                // the settings.
                settings.emergencySettings = info.clone();
                if(backupSettings != null) backupSettings.emergencySettings = info.clone();
            } catch (CloneNotSupportedException e) {
                logger.e("EmergencySettingInfo clone error");
            }
            logger.i("usePhoneApp:" + info.count + "\tnumber:" + info.names[0]+ "_" + info.values[0] + "_" + info.flags[0] + " " + info.names[1]+ "_" + info.values[1] + "_" + info.flags[1]  + " "
            + info.names[2]+ "_" + info.values[2] + "_" + info.flags[2]  + " " + info.names[3]+ "_" + info.values[3]+ "_" + info.flags[3]  + " "
            + info.names[4]+ "_" + info.values[4]+ "_" + info.flags[4]  + " " + info.names[5]+ "_" + info.values[5]+ "_" + info.flags[5]  + " "
            + info.names[6]+ "_" + info.values[6]+ "_" + info.flags[6]  + " " + info.names[7]+ "_" + info.values[7]+ "_" + info.flags[7]);
        }
        else{
            logger.e("info is null error");
            return(0);
        }
        return(1);
    }

    public int importConfigFile(StringBundle terminal, int mode) {
        // configファイルをOrcaDBに登録する
        ImportResult result = importConfigUri(terminal.text6, null, 1, mode);
        if (result.result != 1) {
            logger.e("profileManager importConfigureFile error [" + result.detail1 + "][" + result.detail2 + "][" + result.detail3 + "]");
        }
        return 1;
    }

    public synchronized TimingConfig getRecCommonInfo(int profileId) {
        int index = findProfileIndex(profileId);
        if(index < 0) {
            logger.e("profile is not found error");
            return (null);
        }
        else{
            TimingConfig clone = null;
            try {
                clone = profiles[index].bluetoothSettings.clone();
            } catch (CloneNotSupportedException e) {
                logger.e("RecCommon clone error");
            }
            return (clone);
        }
    }

    /**
     * With backup true the profile need not exist in memory; values go only to the database under
     * profileId.
     */
    public synchronized int setHCLiteSettings(int profileId, StringIntParcel info, boolean backup) {
        logger.t("setHCLiteSettingInfo START [" + profileId + "]");
        int index = -1;
        if(backup == false) {
            index = findProfileIndex(profileId);
            if (index < 0) {
                logger.e("profile is not found error");
                return (0);
            }
        }

        if(info != null){
            // OrcaDBへ保存
            String NamedValue = info.textValue;
            dbController.saveProfileItem(profileId, SettingKey._HCLiteSettingDefaultURL.getCode(), NamedValue);
            NamedValue = Integer.toString(info.intValue);
            dbController.saveProfileItem(profileId, SettingKey._HCLiteSettingEnableWebStorage.getCode(), NamedValue);
            if(backup == false) {
                try {
                    // The HC Lite values are kept in the lockSettings field of the profile.
                    profiles[index].lockSettings = info.clone();
                } catch (CloneNotSupportedException e) {
                    logger.e("setHCLiteSettingInfo clone error");
                }
            }
            logger.i("HCLiteSettingInfo profileId:" + profileId + "\tdefaultURL:" +  info.textValue + "\tenableWebStorage:" + info.intValue);
        }
        return 1;
    }


    /**
     * A null terminal records the id "Unknown"; the reimport flags are cleared in both database
     * and memory every time.
     */
    public int saveTerminalInfo(StringBundle terminal) {

        String terminalId = "Unknown";
        if (terminal != null) terminalId = terminal.text1;
        dbController.saveCommonItem(SettingKey._TerminalInfoTerminalId.getCode(),  terminalId);
        dbController.saveCommonItem(SettingKey._TerminalInfoModelNo.getCode(),  Build.MODEL);
        dbController.saveCommonItem(SettingKey._TerminalInfoAndroidVersion.getCode(),  Build.VERSION.RELEASE);
        dbController.saveCommonItem(SettingKey._TerminalInfoSecurityPatch.getCode(),  Build.VERSION.SECURITY_PATCH);
        dbController.saveCommonItem(SettingKey._TerminalInfoBildNo.getCode(),  Build.ID);
        dbController.saveCommonItem(SettingKey._TerminalInfoImrReimportFlag.getCode(),  "0");		//フラグ情報をクリア
        dbController.saveCommonItem(SettingKey._TerminalInfoDialPlanReimportFlag.getCode(),  "0");	//フラグ情報をクリア

        settings.terminalInfo.textValue1 = terminalId;
        settings.terminalInfo.textValue2 = Build.MODEL;
        settings.terminalInfo.textValue3 = Build.VERSION.RELEASE;
        settings.terminalInfo.textValue4 = Build.VERSION.SECURITY_PATCH;
        settings.terminalInfo.textValue5 = Build.ID;
        settings.terminalInfo.intValue1 = 0;
        settings.terminalInfo.intValue2 = 0;
        return 1;
    }
    public synchronized ConnectionConfig getRecSaveInfo(int profileId) {
        int index = findProfileIndex(profileId);
        if(index < 0) {
            logger.e("profile is not found error");
            return (null);
        }
        else{
            ConnectionConfig clone = null;
            try {
                clone = profiles[index].wifiSettings.clone();
            } catch (CloneNotSupportedException e) {
                logger.e("RecSaveInfo clone error");
            }
            return (clone);
        }
    }

    /**
     * With backup true only the database is written; otherwise the in-memory profile and, if it is
     * the current one, currentProfile get their own clones.
     */
    public synchronized int setHiddenLabelSettings(int profileId, ArrayParcel info, boolean backup) {
        int index = -1;
        if(backup == false) {
            index = findProfileIndex(profileId);
            if (index < 0) {
                logger.e("profile is not found error");
                return (0);
            }
        }
        // intArray2 must be present and eight long but is only logged, never saved.
        if(info != null && null != info.textArray && null != info.intArray1 && null != info.intArray2){
            if(info.textArray.length == 8 && info.intArray1.length == 8 && info.intArray2.length == 8){
                // OrcaDBへ保存
                dbController.saveProfileItem(profileId, SettingKey._HiddenLabelString01.getCode(), info.textArray[0]);
                String integer = Integer.toString(info.intArray1[0]);
                dbController.saveProfileItem(profileId, SettingKey._HiddenLabelStringEnable01.getCode(), integer);
                dbController.saveProfileItem(profileId, SettingKey._HiddenLabelString02.getCode(), info.textArray[1]);
                integer = Integer.toString(info.intArray1[1]);
                dbController.saveProfileItem(profileId, SettingKey._HiddenLabelStringEnable02.getCode(), integer);
                dbController.saveProfileItem(profileId, SettingKey._HiddenLabelString03.getCode(), info.textArray[2]);
                integer = Integer.toString(info.intArray1[2]);
                dbController.saveProfileItem(profileId, SettingKey._HiddenLabelStringEnable03.getCode(), integer);
                dbController.saveProfileItem(profileId, SettingKey._HiddenLabelString04.getCode(), info.textArray[3]);
                integer = Integer.toString(info.intArray1[3]);
                dbController.saveProfileItem(profileId, SettingKey._HiddenLabelStringEnable04.getCode(), integer);
                dbController.saveProfileItem(profileId, SettingKey._HiddenLabelString05.getCode(), info.textArray[4]);
                integer = Integer.toString(info.intArray1[4]);
                dbController.saveProfileItem(profileId, SettingKey._HiddenLabelStringEnable05.getCode(), integer);
                dbController.saveProfileItem(profileId, SettingKey._HiddenLabelString06.getCode(), info.textArray[5]);
                integer = Integer.toString(info.intArray1[5]);
                dbController.saveProfileItem(profileId, SettingKey._HiddenLabelStringEnable06.getCode(), integer);
                dbController.saveProfileItem(profileId, SettingKey._HiddenLabelString07.getCode(), info.textArray[6]);
                integer = Integer.toString(info.intArray1[6]);
                dbController.saveProfileItem(profileId, SettingKey._HiddenLabelStringEnable07.getCode(), integer);
                dbController.saveProfileItem(profileId, SettingKey._HiddenLabelString08.getCode(), info.textArray[7]);
                integer = Integer.toString(info.intArray1[7]);
                dbController.saveProfileItem(profileId, SettingKey._HiddenLabelStringEnable08.getCode(), integer);
            }
            else{
                logger.e("data size error. string:" + info.textArray.length + " enable:" + info.intArray1.length + " editable:" + info.intArray2.length);
                return(0);
            }

            if(backup == false) {
                try {
                    profiles[index].backupSettings = info.clone();
                    if (currentProfile != null && currentProfile.version == profileId) {
                        currentProfile.backupSettings = info.clone();
                    }
                } catch (CloneNotSupportedException e) {
                    logger.e("HiddenLabelOfContactsSettingInfo clone error");
                }
            }
            logger.i("string:" + info.textArray[0]+ "_" + info.intArray1[0] + "_" + info.intArray2[0] + " " + info.textArray[1]+ "_" + info.intArray1[1] + "_" + info.intArray2[1] + " "
            + info.textArray[2]+ "_" + info.intArray1[2] + "_" + info.intArray2[2] + " " + info.textArray[3]+ "_" + info.intArray1[3] + "_" + info.intArray2[3] + " "
            + info.textArray[4]+ "_" + info.intArray1[4] + "_" + info.intArray2[4] + " " + info.textArray[5]+ "_" + info.intArray1[5] + "_" + info.intArray2[5] + " "
            + info.textArray[6]+ "_" + info.intArray1[6] + "_" + info.intArray2[6] + " " + info.textArray[7]+ "_" + info.intArray1[7] + "_" + info.intArray2[7]);
        }
        else{
            logger.e("info is null error");
            return(0);
        }
        return(1);
    }

    /**
     * Returns the first profile whose version equals profileId, or -1 when none matches or
     * profiles is null.
     */
    public int findProfileIndex(int profileId) {
        if(profiles == null) return (-1);
        for(int trip = 0; trip < profiles.length; trip++) {
            if(profileId == profiles[trip].version) {
                return (trip);
            }
        }
        return (-1);
    }
    public synchronized RegistrationInfo getRecServerInfo(int profileId) {
        int index = findProfileIndex(profileId);
        if(index < 0) {
            logger.e("profile is not found error");
            return (null);
        }
        else{
            RegistrationInfo clone = null;
            try {
                clone = profiles[index].gpsSettings.clone();
            } catch (CloneNotSupportedException e) {
                logger.e("RecServerInfo clone error");
            }
            return (clone);
        }
    }

    public synchronized int setLoginSettings(TimeoutSettings info) {
        if(info != null){
            // OrcaDBへ保存
            String value = Integer.toString(info.timeoutMs);
            dbController.saveCommonItem(SettingKey._LogoutDetectTimer.getCode(), value);
            value = Integer.toString(info.retries);
            dbController.saveCommonItem(SettingKey._LoginSettingSV8100.getCode(), value);
            value = Integer.toString(info.interval);
            dbController.saveCommonItem(SettingKey._LoginSettingSV8500IM.getCode(), value);
            value = Integer.toString(info.limit);
            dbController.saveCommonItem(SettingKey._LoginSettingSV8300IM.getCode(), value);
            value = Integer.toString(info.offset);
            dbController.saveCommonItem(SettingKey._LoginSettingSV8100IM.getCode(), value);
            value = Integer.toString(info.backoff);
            dbController.saveCommonItem(SettingKey._LoginSettingToHeaderCheck.getCode(), value);
            value = Integer.toString(info.period);
            dbController.saveCommonItem(SettingKey._LoginSettingDisplayNameEOLCheck.getCode(), value);
            value = Integer.toString(info.maxRetries);
            dbController.saveCommonItem(SettingKey._LoginSettingTagParamAlphanum.getCode(), value);

            try {
                settings.loginSettings = info.clone();
            } catch (CloneNotSupportedException e) {
                logger.e("LoginSettingInfo clone error");
            }
        }
        else{
            logger.e("info is null error");
            return(0);
        }
        return (1);
    }

    /**
     * lockType 1 copies a rule from the profile's own list, 0 from the common list; the name is
     * limited to 64 chars and a profile to 20 plans.
     */
    public synchronized int addDialPlan(int profileId, int ruleId, int lockType, String planName) {
        int index = -1;
        index = findProfileIndex(profileId);
        if (index < 0) {
            logger.e("profile is not found error");
            return (0);
        }

        if (lockType != 1 && lockType != 0) {
            logger.e("Type error [" + lockType + "]");
            return (0);
        }

        if (planName == null) {
            logger.e("planName is null error");
            return (0);
        } else if (planName.length() > 64) {
            logger.e("planName is size error [" + planName.length() + "][" + planName + "]");
            return (0);
        }

        // The 20-plan limit guarantees the id search below finds a free id from 1 to 20.
        if(profiles[index].alarms.size() >= 20) {
            logger.e("DialPlanList size over");
            return (0);
        }

        DialPlan dial_plan = null;
        if (lockType == 1) {
            for (int trip = 0; trip < profiles[index].alarms.size(); trip++) {
                if (profiles[index].alarms.get(trip).id == ruleId) {
                    //元となるDialPlanを取得
                    try {
                        dial_plan = (profiles[index].alarms.get(trip)).clone();
                    } catch (CloneNotSupportedException e) {
                        logger.e("DialPlanInfo clone error", e);
                    }
                    break;
                }
            }
        } else {
            for (int trip = 0; trip < settings.dialPlans.size(); trip++) {
                if (settings.dialPlans.get(trip).id == ruleId) {
                    try {
                        //元となるDialPlanを取得
                        dial_plan = settings.dialPlans.get(trip).clone();
                    } catch (CloneNotSupportedException e) {
                        logger.e("DialPlanInfo clone error", e);
                    }
                    break;
                }
            }
        }

        if (dial_plan == null) {
            logger.e("DialPlan is not found error");
            return (0);
        }

        //ルールＩＤの重複チェック
        boolean existFlag;
        int plannewIndex;
        // Picks the lowest id from 1 to 20 not already used in this profile; e.g. ids 1, 2, 4 give
        // 3.
        for (plannewIndex = 1; plannewIndex <= 20; plannewIndex++) {
            existFlag = false;
            for (int trip = 0; trip < profiles[index].alarms.size(); trip++) {
                if (plannewIndex == profiles[index].alarms.get(trip).id) {
                    existFlag = true;
                }
            }
            if (!existFlag) {
                //追加するDialPlanに設定するＩＤを取得
                break;
            }
        }

        //DialPlan追加
        dial_plan.id = plannewIndex;
        dial_plan.name = planName;
        dial_plan.editable = 1;
        dial_plan.enabled = 1;
        // Copied rules are re-pointed at the new plan id and all enabled.
        for (int dialplancount = 0; dialplancount < dial_plan.rules.size(); dialplancount++) {
            dial_plan.rules.get(dialplancount).dialPlanId = dial_plan.id;
            dial_plan.rules.get(dialplancount).enabled = 1;
        }
        if (!dbController.saveDialPlan(profileId, dial_plan)) {
            logger.e("OrcaDBUpdateDialPlan error");
            return (0);
        }
        //DialPlanListを更新
        dbController.loadDialPlans(profiles[index]);

        if ((currentProfile != null) && (currentProfile.version == profileId)) {
            try {
                // currentProfile gets fresh clones so it never shares DialPlan objects with
                // profiles.
                currentProfile.alarms = new ArrayList<DialPlan>();
                currentProfile.alarms.clear();
                for (int dialplancount = 0; dialplancount < profiles[index].alarms.size(); dialplancount++) {
                    DialPlan landmarkInfo = (profiles[index].alarms.get(dialplancount)).clone();
                    currentProfile.alarms.add(landmarkInfo);
                }
            } catch (CloneNotSupportedException e) {
                logger.e("DialPlanInfo clone error", e);
            }
        }
        applyProfiles(profileId, true);

        return (1);
    }
}

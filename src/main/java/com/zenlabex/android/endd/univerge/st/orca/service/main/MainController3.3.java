package com.zenlabex.android.endd.univerge.st.orca.service.main;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MainController3 {
    MainDatabaseHelper dbController = null;
    iMeRuLogger logger = iMeRuLogger.getLogger("MainController");
    public ProfileData[] profiles = null;
    ConfigData settings = null;
    public ProfileData currentProfile = null;

    /**
     * @return UserInfo情報
     */
    public synchronized UserInfo getUserInfo(int profile) {
        UserInfo ret = null;
        int index = findProfileIndex(profile);
        if (index < 0) {
            logger.e("profile is not found error");
            return null;
        }
        try {
            ret = this.profiles[index].userInfo.clone();
        } catch (CloneNotSupportedException e) {
            logger.e("UserInfo clone error");
        }
        return ret;
    }

    /**
     * ダイアルプラン設定保存
     */
    public synchronized int setDialPlan(int profile, DialPlan info, boolean skip) {
        int res = 0;
        int index = -1;
        boolean add = false;
        // The do/while(false) gives every check a single exit: each break leaves res at 0 and
        // skips the save and applyProfiles.
        do {
            // With skip set, index stays -1, so only the database is written and the cached lists
            // are left alone.
            if (!skip) {
                //DB直接更新ではない場合は、キャッシュの更新となるため、プロファイル存在チェック
                index = findProfileIndex(profile);
                if (index < 0) {
                    logger.e("profile is not found error");
                    break;
                }
            }

            if (info == null) {
                logger.e("DialPlan is null error");
                break;
            }

            //info.planId 0 -> DialPlan追加
            if (info.planId < 0 || 20 < info.planId) {
                logger.e("planId error [" + info.planId + "]");
                break;
            }

            if (info.planName == null) {
                logger.e("planName is null error");
                break;
            }

            if (info.planName.length() > 64) {
                logger.e("planName is size error [" + info.planName.length() + "][" + info.planName + "]");
                break;
            }

            if (info.type != 1) {
                logger.e("Type error [" + info.type + "]");
                break;
            }

            if (info.editable != 1 && info.editable != 0) {
                logger.e("editable error [" + info.editable + "]");
                break;
            }

            // Adding needs a free slot. At most 20 plans are kept, and new ids come from 1 to 20.
            if (info.planId == 0) {
                add = true;

                if (this.profiles[index].alarms.size() >= 20) {
                    logger.e("DialPlanList size over");
                    break;
                }

                int pid = 0;
                int n = 0;
                // Picks the lowest planId from 1 to 20 that is not used yet. For example, existing
                // ids {1, 2, 4} give 3. The size check above means a free id is always found
                // before pid passes 20.
                for (pid = 1; pid <= 20; pid++) {
                    boolean find = false;
                    for (n = 0; n < this.profiles[index].alarms.size(); n++) {
                        if (pid == this.profiles[index].alarms.get(n).planId) {
                            find = true;
                        }
                    }

                    if (!find) {
                        break;
                    }
                }

                // The id is written back into the caller's object, so the caller sees the assigned
                // planId after the call.
                info.planId = pid;

                // A new plan always starts with exactly one default rule (ruleId 1, pattern "0").
                // Any rules the caller supplied are dropped.
                info.rules.clear();

                DialPlanRule rule = new DialPlanRule();
                rule.planId = pid;
                rule.ruleId = 1;
                rule.ruleName = AppStrings.labelSettingB1;
                rule.pattern = "0";
                info.rules.add(rule);
            }

            // The database is written before the cache, so a failed save leaves the cache
            // unchanged.
            if (!this.dbController.saveDialPlan(profile, info)) {
                logger.e("OrcaDBUpdateDialPlan error");
                res = 0;
                break;
            }

            if (!skip) {
                // An edit copies only name, type and editable into the cached plan; its rules are
                // kept. An add reloads the whole plan list from the database so the cache gets the
                // stored rows.
                if (!add) {
                    for (int n = 0; n < this.profiles[index].alarms.size(); n++) {
                        DialPlan tmp = this.profiles[index].alarms.get(n);
                        if (tmp.planId == info.planId) {
                            tmp.planName = info.planName;
                            tmp.type = info.type;
                            tmp.editable = info.editable;
                            break;
                        }
                    }
                } else {
                    this.dbController.loadDialPlans(this.profiles[index]);
                }

                if (this.currentProfile != null && this.currentProfile.profileId == profile) {
                    if (!add) {
                        for (int n = 0; n < this.currentProfile.alarms.size(); n++) {
                            DialPlan tmp = this.currentProfile.alarms.get(n);
                            if (tmp.planId == info.planId) {
                                tmp.planName = info.planName;
                                tmp.type = info.type;
                                tmp.editable = info.editable;
                                break;
                            }
                        }
                    } else {
                        try {
                            // currentProfile gets its own cloned plans, so changes to it do not
                            // reach profiles[index].
                            this.currentProfile.alarms = new ArrayList<DialPlan>();
                            this.currentProfile.alarms.clear();
                            for (int n = 0; n < this.profiles[index].alarms.size(); n++) {
                                DialPlan tmp = this.profiles[index].alarms.get(n).clone();
                                this.currentProfile.alarms.add(tmp);
                            }
                        } catch (CloneNotSupportedException e) {
                            logger.e("DialPlanInfo clone error", e);
                        }
                    }
                }

                logger.i("profileId:" + profile +
                        "\tplanId:" + info.planId +
                        "\tplanName:" + info.planName +
                        "\ttype:" + info.type +
                        "\teditable:" + info.editable
                );
            }

            res = 1;

            // Runs only after a successful save, for both the skip and non-skip paths.
            this.applyProfiles(profile, true);
        } while (false);

        return res;
    }

    public synchronized int getGlobalLogLevel() {
        int ret = this.settings.globalLogLevel;
        return ret;
    }

    /**
     * @return VideoCallSettingInfo情報
     */
    public synchronized UserInfo2 getVideoCallSettings(int profile) {
        UserInfo2 ret = null;
        int index = findProfileIndex(profile);
        if (index < 0) {
            logger.e("profile is not found error");
            return null;
        }
        try {
            ret = this.profiles[index].wallpaperSettings.clone();
        } catch (CloneNotSupportedException e) {
            logger.e("VideoCallSettingInfo clone error");
        }
        return ret;
    }

    /**
     * Saves one rule of a dial plan. A ruleId of 0 adds a rule, and 1 to 50 edits one. The plan
     * must already exist in the cached profile. Returns 1 on success, 0 otherwise.
     */
    public synchronized int setDialPlanRule(int profile, DialPlanRule info, boolean skip) {
        int res = 0;
        int index = -1;
        boolean add = false;
        do {
            if (!skip) {
                //DB直接更新ではない場合は、キャッシュの更新となるため、プロファイル存在チェック
                index = findProfileIndex(profile);
                if (index < 0) {
                    logger.e("profile is not found error");
                    break;
                }
            }

            if (info == null) {
                logger.e("DialPlan is null error");
                break;
            }

            // planId is checked only for range here. Whether the plan exists is checked below
            // against the cached list.
            if (info.planId < 0 || 20 < info.planId) {
                logger.e("planId error [" + info.planId + "]");
                break;
            }

            //info.ruleId 0 -> DialPlanRule追加
            if (info.ruleId < 0 || 50 < info.ruleId) {
                logger.e("RuleId error [" + info.ruleId + "]");
                break;
            }

            if (info.ruleName == null) {
                logger.e("RuleName is null error");
                break;
            }

            if (info.ruleName.length() > 64) {
                logger.e("RuleName is size error [" + info.ruleName.length() + "][" + info.ruleName + "]");
                break;
            }

            if (info.enable != 1 && info.enable != 0) {
                logger.e("Enable error [" + info.enable + "]");
                break;
            }

            if (info.pattern == null) {
                logger.e("Pattern is null error");
                break;
            }

            if (info.pattern.length() > 64) {
                logger.e("Pattern is size error [" + info.pattern.length() + "][" + info.pattern + "]");
                break;
            }

            if (info.prefixAdd == null) {
                logger.e("PrefixAdd is null error");
                break;
            }

            if (info.prefixAdd.length() > 64) {
                logger.e("PrefixAdd is size error [" + info.prefixAdd.length() + "][" + info.prefixAdd + "]");
                break;
            }

            if (info.prefixDel == null) {
                logger.e("PrefixDel is null error");
                break;
            }

            if (info.prefixDel.length() > 64) {
                logger.e("PrefixDel is size error [" + info.prefixDel.length() + "][" + info.prefixDel + "]");
                break;
            }

            if (info.editable != 1 && info.editable != 0) {
                logger.e("editable error [" + info.editable + "]");
                break;
            }

            DialPlan tmp = null;
            // Finds the cached plan with the same planId. tmp is left null when no plan matches.
            for (int n = 0; n < this.profiles[index].alarms.size(); n++) {
                tmp = this.profiles[index].alarms.get(n);
                if (tmp.planId == info.planId) {
                    break;
                }
                tmp = null;
            }
            if (tmp == null) {
                logger.e("DialPlan is not found error");
                break;
            }

            // A new rule gets the id size + 1. For example, a plan with 3 rules gives the new rule
            // ruleId 4. Each plan holds at most 50 rules.
            if (info.ruleId == 0) {
                if (tmp.rules.size() >= 50) {
                    logger.e("DialPlan size over error");
                    break;
                }
                // The assigned ruleId is written back into the caller's object.
                info.ruleId = tmp.rules.size() + 1;
                add = true;
            }

            if (!this.dbController.saveDialPlanRule(profile, info)) {
                logger.e("OrcaDBUpdateDialPlanRule error");
                res = 0;
                break;
            }

            if (!skip) {
                try {
                    if (!add) {
                        for (int n = 0; n < tmp.rules.size(); n++) {
                            DialPlanRule ruleTemp = tmp.rules.get(n);
                            if (ruleTemp.ruleId == info.ruleId) {
                                ruleTemp.ruleName = info.ruleName;
                                ruleTemp.enable = info.enable;
                                ruleTemp.pattern = info.pattern;
                                ruleTemp.prefixAdd = info.prefixAdd;
                                ruleTemp.prefixDel = info.prefixDel;
                                ruleTemp.editable = info.editable;
                                break;
                            }
                        }
                    } else {
                        // The rule is stored as a clone, so later changes to info do not reach the
                        // cache.
                        DialPlanRule add1 = info.clone();
                        tmp.rules.add(add1);
                    }
                } catch (CloneNotSupportedException e) {
                    logger.e("DialPlanRuleInfo clone error",e);
                    break;
                }

                if (this.currentProfile != null && this.currentProfile.profileId == profile) {
                    for (int n = 0; n < this.currentProfile.alarms.size(); n++) {
                        DialPlan plan = this.currentProfile.alarms.get(n);
                        if (plan.planId == info.planId) {
                            plan.rules.clear();
                            // ArrayList.clone is shallow. currentProfile gets a new list, but it
                            // holds the same rule objects as the cached plan.
                            plan.rules = (ArrayList<DialPlanRule>) tmp.rules.clone();
                            break;
                        }
                    }
                }

                logger.i("profileId:" + profile +
                        "\tplanId:" + info.planId +
                        "\truleId:" + info.ruleId +
                        "\truleName:" + info.ruleName +
                        "\tenable:" + info.enable +
                        "\tpattern:" + info.pattern +
                        "\tprefixAdd:" + info.prefixAdd +
                        "\tprefixDel:" + info.prefixDel +
                        "\teditable:" + info.editable
                );
            }

            res = 1;

            this.applyProfiles(profile, true);
        } while (false);

        return res;
    }

    /**
     * port番号などゲットメソッド
     */
    public synchronized HashMap<String, Integer> getNetworkPortMap(int profileId) {
        HashMap<String, Integer> hashs = this.dbController.loadItemEditableMap(profileId, 0);
        hashs.put("SIPPort", hashs.get("SIPPortMin").intValue());
        hashs.put("AudioPort", hashs.get("AudioPortMin").intValue());
        hashs.put("VideoPort", hashs.get("VideoPortMin").intValue());
        hashs.put("WiFiAudioCodec", hashs.get("WiFi1stAudioCodec").intValue());
        hashs.put("WiFiVideoCodec", hashs.get("WiFi1stVideoCodec").intValue());
        hashs.put("3GAudioCodec", hashs.get("3G1stAudioCodec").intValue());
        hashs.put("3GVideoCodec", hashs.get("3G1stVideoCodec").intValue());
        return hashs;
    }

    public synchronized String getTimeZone(int profile) {
        String ret = null;
        int index = findProfileIndex(profile);
        if (index < 0) {
            logger.e("profile is not found error");
            return null;
        }
        ret = this.profiles[index].timeZone;
        return ret;
    }

    /**
     * ダイアルプラン設定保存
     */
    public synchronized int setDialPlanRules(int profile, DialPlanRule[] dps, boolean skip) {
        int res = 0;
        int index = -1;

        do {
            if (!skip) {
                //DB直接更新ではない場合は、キャッシュの更新となるため、プロファイル存在チェック
                index = findProfileIndex(profile);
                if (index < 0) {
                    logger.e("profile is not found error");
                    break;
                }
            }
            // A null or empty array is rejected, because dps[0] supplies the target planId.
            if (dps == null || dps.length == 0) {
                logger.e("DialPlan is null error");
                break;
            }

            int planId = dps[0].planId;

            DialPlan info = null;
            for (int n = 0; n < this.profiles[index].alarms.size(); n++) {
                info = this.profiles[index].alarms.get(n);
                if (info.planId == planId) {
                    break;
                }
                info = null;
            }
            if (info == null) {
                logger.e("DialPlan is not found error");
                break;
            }

            // Logging each rule is skipped unless the logger is at a high level, so large lists
            // cost nothing otherwise.
            if (logger.isLevelHigh()) {
                for (DialPlanRule rule : dps) {
                    logger.i("profileId:" + profile +
                            "\tplanId:" + rule.planId +
                            "\truleId:" + rule.ruleId +
                            "\truleName:" + rule.ruleName +
                            "\tenable:" + rule.enable +
                            "\tpattern:" + rule.pattern +
                            "\tprefixAdd:" + rule.prefixAdd +
                            "\tprefixDel:" + rule.prefixDel +
                            "\teditable:" + rule.editable
                    );
                }
            }

            if (!this.dbController.replaceDialPlanRules(profile, planId, dps)) {
                logger.e("OrcaDBUpdateDialPlanRuleList error");
                res = 0;
                break;
            }

            if (!skip) {
                // After the replace, the cached plan's rules are reloaded from the database rather
                // than built from dps. The cache then holds the stored ids.
                if (!this.dbController.loadDialPlanRules(profile, info)) {
                    logger.e("OrcaDBSelectDialPlanRuleList error");
                    res = 0;
                    break;
                }

                if (this.currentProfile != null && this.currentProfile.profileId == profile) {
                    for (int n = 0; n < this.currentProfile.alarms.size(); n++) {
                        DialPlan tmp = this.currentProfile.alarms.get(n);
                        if (tmp.planId == planId) {
                            tmp.rules.clear();
                            // This is a shallow list copy; the rule objects are shared with the
                            // cached plan.
                            tmp.rules = (ArrayList<DialPlanRule>) info.rules.clone();
                            break;
                        }
                    }
                }
            }

            res = 1;

            this.applyProfiles(profile, true);
        } while (false);

        return res;
    }

    /**
     * setting固定値Get
     */
    public synchronized String getSettingValue(int profileId, int item) {
        // A profileId of 0 reads the common settings. Any other value reads that profile's
        // settings.
        if (profileId == 0) {
            return this.dbController.getCommonItemValue(item);
        } else {
            return this.dbController.getProfileItemValue(profileId, item);
        }
    }

    /**
     * The parameter is a profile id and is replaced by its array index. Returns a clone of the
     * volume info, or null.
     */
    public synchronized VolumeInfo getVolumeInfo(int index) {
        VolumeInfo result = null;
        index = findProfileIndex(index);
        if (index < 0) {
            logger.e("profile is not found error");
            return null;
        }
        try {
            result = this.profiles[index].volumeInfo.clone();
        } catch (CloneNotSupportedException e) {
            logger.e("VolumeInfo clone error");
        }
        return result;
    }

    /**
     * Saves the dial prefix targets, add number and exceptions. res starts at 1, so a null prefix
     * returns 1 without writing anything. Only a missing profile returns 0.
     */
    public synchronized int setDialPrefixSetting(
        int profile,
        CallSettings prefix, boolean skip) {
        int res = 1;
        int index = -1;
        do {
            if (!skip) {
                index = findProfileIndex(profile);
                if (index < 0) {
                    logger.e("profile is not found error");
                    res = 0;
                    break;
                }
            } else {
                index = -1;
            }

            if (prefix == null) {
                logger.e("prefix is null error");
                break;
            }

            // Each target has its spaces removed, then the targets are joined with single spaces.
            // For example, ["0 3", "9"] gives "03 9". A null or empty list stores "".
            StringBuilder target = new StringBuilder();
            List<String> ls = prefix.prefixTargets;
            if (ls != null) {
                int size = ls.size();
                for (int n = 0; n < size; n++) {
                    if (n == 0) {
                        // 空白を削除
                        target.append(prefix.prefixTargets.get(n).replaceAll(" ",""));
                    } else {
                        target.append(" ");
                        target.append(prefix.prefixTargets.get(n).replaceAll(" ",""));
                    }
                }
            }
            this.dbController.saveProfileItem(profile, SettingKey._DialPrefixTarget.getCode(), target.toString());
            this.dbController.saveProfileItem(profile, SettingKey._DialPrefixAddNumber.getCode(), prefix.prefixAddNumber);

            // Exceptions are joined the same way as targets.
            StringBuilder except = new StringBuilder();
            ls = prefix.prefixExceptions;
            if (ls != null) {
                int size = ls.size();
                for (int n = 0; n < size; n++) {
                    if (n == 0) {
                        // 空白を削除
                        except.append(prefix.prefixExceptions.get(n).replaceAll(" ",""));
                    } else {
                        except.append(" ");
                        except.append(prefix.prefixExceptions.get(n).replaceAll(" ",""));
                    }
                }
            }
            this.dbController.saveProfileItem(profile, SettingKey._DialPrefixException.getCode(), except.toString());

            if (!skip) {
                try {
                    // Cache and currentProfile each get their own clone. If cloning fails, the
                    // database is already written, and the method still returns 1.
                    this.profiles[index].callSettings = prefix.clone();
                    if (this.currentProfile != null && this.currentProfile.profileId == profile) {
                        this.currentProfile.callSettings = prefix.clone();
                    }
                } catch (CloneNotSupportedException e) {
                    logger.e("DialPrefixSettingInfo clone error");
                }
            }

            this.applyProfiles(profile, true);

            res = 1;
        } while (false);

        return res;
    }

    /**
     * 表示設定Get
     */
    public synchronized CallInfoState getDisplaySettings() {
        CallInfoState result = null;
        try {
            result = this.settings.displaySettings.clone();
        } catch (CloneNotSupportedException e) {
            logger.e("DisplaySettingInfo clone error");
        }
        return result;
    }

    public synchronized IntThreeStringParcel getProvisioningInfo() {
        IntThreeStringParcel result = null;
        try {
            result = this.settings.provisioningInfo.clone();
        } catch (CloneNotSupportedException e) {
            logger.e("ProvisioningInfo clone error");
        }
        return result;
    }

    /**
     * Saves the hold confirm sound name. The database item is _HoldConfirmSound, and the cached
     * field is alarmTitle. A null name returns 0.
     */
    public synchronized int setHoldConfirmSound(int profile, String sound, boolean skip) {
        int res = 0;
        int index = -1;
        do {
            if (!skip) {
                index = findProfileIndex(profile);
                if (index < 0) {
                    logger.e("profile is not found error");
                    break;
                }
            }
            if (sound == null) {
                logger.e("name is null error");
                break;
            }
            this.dbController.saveProfileItem(profile, SettingKey._HoldConfirmSound.getCode(), sound);

            if (!skip) {
                this.profiles[index].alarmTitle = sound;
                if (this.currentProfile != null && this.currentProfile.profileId == profile) {
                    this.currentProfile.alarmTitle = sound;
                }
            }

            this.applyProfiles(profile, true);

            res = 1;
        } while (false);

        return res;
    }

    public synchronized int getDebugLogLevel() {
        int ret = this.settings.debugLogLevel;
        return ret;
    }

    /**
     * @return RefusalIMInfo 情報
     */
    public synchronized RefusalIMInfo getRefusalIMInfo(int profile) {
        RefusalIMInfo ret = null;
        int index = findProfileIndex(profile);
        if (index < 0) {
            logger.e("profile is not found error");
            return null;
        }
        try {
            ret = this.profiles[index].screenSettings.clone();
        } catch (CloneNotSupportedException e) {
            logger.e("RefusalIMInfo clone error");
        }
        return ret;
    }

    /**
     * Saves the hold sound name. The database item is _HoldSound, and the cached field is
     * ringtoneTitle. A null name returns 0.
     */
    public synchronized int setHoldSound(int profile, String sound, boolean skip) {
        int res = 0;
        int index = -1;
        do {
            if (!skip) {
                index  = findProfileIndex(profile);
                if (index < 0) {
                    logger.e("profile is not found error");
                    break;
                }
            }

            if (sound == null) {
                logger.e("name is null error");
                break;
            }
            this.dbController.saveProfileItem(profile, SettingKey._HoldSound.getCode(), sound);

            if (!skip) {
                this.profiles[index].ringtoneTitle = sound;
                if (this.currentProfile != null && this.currentProfile.profileId == profile) {
                    this.currentProfile.ringtoneTitle = sound;
                }
            }

            this.applyProfiles(profile, true);

            res = 1;
        } while (false);

        return res;
    }

    public synchronized int getNoticeWarningSetting() {
        int ret = this.settings.noticeWarningSetting;
        return ret;
    }

    /**
     * @return センサー設定
     */
    public synchronized AudioSettings2 getSenserSettings() {
        AudioSettings2 result = null;
        try {
            result = this.settings.senserSettings.clone();
        } catch (CloneNotSupportedException e) {
            logger.e("SenserSettingInfo clone error");
        }
        return result;
    }

    /**
     * IncomingAction設定保存
     */
    public synchronized int setIncomingActionInfo(int profile, AppLaunchConfig ledsetting, boolean skip) {
        int res = 1;
        int index = -1;
        do {
            if (!skip) {
                index = findProfileIndex(profile);
                if (index < 0) {
                    logger.e("profile is not found error");
                    res = 0;
                    break;
                }
            }

            if (ledsetting == null) {
                logger.e("action is null error");
                break;
            }

            // keys and values are parallel arrays, and entry n of each must describe the same
            // setting. Reordering one without the other stores values under the wrong keys.
            int[] keys = {
                    SettingKey._NoticeIncomingCall.getCode(), //$$着信時の画面表示
                    SettingKey._NoticeBackGround.getCode(), //$$バックグランド時の着信通知
                    SettingKey._NoticeAbsenceCall.getCode(), //$$不在着呼発生時の画面表示
                    SettingKey._NoticeAbsenceCallLamp.getCode(), //$$不在着呼発生時のランプ点灯
                    SettingKey._NoticeIMRecv.getCode(), //$$IM受信時の画面表示
                    SettingKey._NoticeIMRecvContext.getCode(), //$$IM受信内容表示
                    SettingKey._NoticeIMBackGround.getCode(), //$$IM受信通知(バックグランド)
                    SettingKey._NoticeVM.getCode(), //$$ボイスメール受信時の画面表示
                    SettingKey._NoticeVMBackGround.getCode(), //$$ボイスメール受信時(バックグランド)
                    SettingKey._NoticeUCIMRecv.getCode(), //$$UC IM受信時の画面表示
                    SettingKey._NoticeUCIMRecvContext.getCode(), //$$UC IM受信内容表示
                    SettingKey._NotificationOutOfRange.getCode(), //$$圏外通知
                    SettingKey._NotificationOutOfRangeThreshold.getCode(), //$$圏外通知閾値
                    SettingKey._NotificationPhsConnection.getCode() //$$PHS接続情報通知
            };
            String[] values = {
                    Integer.toString(ledsetting.noticeIncomingCall), //$$着信時の画面表示
                    Integer.toString(ledsetting.noticeBackGround), //$$バックグランド時の着信通知
                    Integer.toString(ledsetting.noticeAbsenceCall), //$$不在着呼発生時の画面表示
                    Integer.toString(ledsetting.noticeAbsenceCallLamp), //$$不在着呼発生時のランプ点灯
                    Integer.toString(ledsetting.noticeIMRecv), //$$IM受信時の画面表示
                    Integer.toString(ledsetting.noticeIMRecvContext), //$$IM受信内容表示
                    Integer.toString(ledsetting.noticeIMBackGround), //$$IM受信通知(バックグランド)
                    Integer.toString(ledsetting.noticeVM), //$$ボイスメール受信時の画面表示
                    Integer.toString(ledsetting.noticeVMBackGround), //$$ボイスメール受信時(バックグランド)
                    Integer.toString(ledsetting.noticeUCIMRecv), //$$UC IM受信時の画面表示
                    Integer.toString(ledsetting.noticeUCIMRecvContext), //$$UC IM受信内容表示
                    Integer.toString(ledsetting.notificationOutOfRange), //$$圏外通知
                    Integer.toString(ledsetting.notificationOutOfRangeThreshold), //$$圏外通知閾値
                    Integer.toString(ledsetting.notificationPhsConnection) //$$PHS接続情報通知
            };

            // updateProfileItems takes one profile id per key, so the same profile is repeated for
            // every entry.
            int[] intArgs = new int[keys.length];
            Arrays.fill(intArgs, profile);
            this.dbController.updateProfileItems(intArgs, keys, values);

            if (!skip) {
                try {
                    // Cache and currentProfile each get their own clone of the settings.
                    this.profiles[index].ledSettings = ledsetting.clone();
                    if (this.currentProfile != null && this.currentProfile.profileId == profile) {
                        this.currentProfile.ledSettings = ledsetting.clone();
                    }
                } catch (CloneNotSupportedException e) {
                    logger.e("IncomingActionInfo clone error");
                }
            }

            this.applyProfiles(profile, true);

            res = 1;
        } while (false);

        return res;
    }

}

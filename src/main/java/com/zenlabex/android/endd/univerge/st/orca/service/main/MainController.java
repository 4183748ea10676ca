package com.zenlabex.android.endd.univerge.st.orca.service.main;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Keeps in-memory copies of the profile list, the common settings and the logged-in profile, and
 * writes changes through to dbController. Every public method is synchronized on this instance, so
 * cache and database updates from one call are never interleaved with another call.
 */
public class MainController {

    MainDatabaseHelper dbController = null;

    iMeRuLogger logger = iMeRuLogger.getLogger("MainController");

    /**
     * Reloaded from the database after every add or delete, so indexes from findProfileIndex are
     * only valid within a single synchronized call.
     */
    public ProfileData[] profiles = null;

    ConfigData settings = null;
    public ProfileData currentProfile = null;
    public ConfigData backupSettings = null;

    /**
     * type 1 searches the profile's own plans, and any other value searches the common plans. The
     * result is a new object with planId, name, type and editable copied. Rules are not copied, so
     * changing the result leaves the cache untouched. Returns null when no plan matches.
     */
    public synchronized DialPlan getDialPlan(int profileId, int planId, int type) {
        DialPlan resultPlan = null;

        int index = findProfileIndex(profileId);
        if (index < 0) {
            logger.e("profile is not found error");
            return null;
        }

        if (type == 1) {
            for (int j = 0; j < profiles[index].alarms.size(); j++) {
                DialPlan dialPlan = profiles[index].alarms.get(j);
                if (dialPlan.planId == planId) {
                    resultPlan = new DialPlan();

                    resultPlan.planId = dialPlan.planId;
                    resultPlan.planName = dialPlan.planName;
                    resultPlan.type = dialPlan.type;
                    resultPlan.editable = dialPlan.editable;

                    logger.i("profileId:" + profileId + "\tplanId:" + dialPlan.planId + "\tplanName:" + dialPlan.planName + "\ttype:" + dialPlan.type + "\teditable:" + dialPlan.editable);
                    break;
                }
            }
        } else {
            for (int i = 0; i < settings.commonDialPlans.size(); i++) {
                DialPlan dialPlan = settings.commonDialPlans.get(i);
                if (dialPlan.planId == planId) {
                    resultPlan = new DialPlan();

                    resultPlan.planId = dialPlan.planId;
                    resultPlan.planName = dialPlan.planName;
                    resultPlan.type = dialPlan.type;
                    resultPlan.editable = dialPlan.editable;

                    logger.i("profileId:0" + "\tplanId:" + dialPlan.planId + "\tplanName:" + dialPlan.planName + "\ttype:" + dialPlan.type + "\teditable:" + dialPlan.editable);
                    break;
                }
            }
        }
        return resultPlan;
    }

    public synchronized int addProfile(int profileId, String profileName, int version){

        // profileId 0 builds a profile from defaults. Any other id clones that existing profile as
        // the template.
        ProfileData copyPf = null;

        if(profileId != 0) {
            int index = findProfileIndex(profileId);
            if (index < 0) {
                logger.e("profile is not found error");
                return 0;
            }

            try {
                copyPf = profiles[index].clone();
            } catch (CloneNotSupportedException e) {
                logger.e("profile clone error");
                return 0;
            }
        }else{
            // new profile
            copyPf = new ProfileData();

            copyPf.ringtones[0] = new RingtoneInfo();
            copyPf.ringtones[0].ringtoneId = 1;
            copyPf.ringtones[1] = new RingtoneInfo();
            copyPf.ringtones[1].ringtoneId = 2;
            copyPf.ringtones[2] = new RingtoneInfo();
            copyPf.ringtones[2].ringtoneId = 3;
            copyPf.ringtones[3] = new RingtoneInfo();
            copyPf.ringtones[3].ringtoneId = 4;
            copyPf.ringtones[4] = new RingtoneInfo();
            copyPf.ringtones[4].ringtoneId = 5;
            copyPf.ringtones[5] = new RingtoneInfo();
            copyPf.ringtones[5].ringtoneId = 6;
            copyPf.ringtones[6] = new RingtoneInfo();
            copyPf.ringtones[6].ringtoneId = 7; copyPf.ringtones[6].volume = 2;

            copyPf.speedDials[0] = new ListState();
            copyPf.speedDials[0].version = 2;
            copyPf.speedDials[1] = new ListState();
            copyPf.speedDials[1].version = 3;

            copyPf.contacts[0] = new ScheduledEvent();
            copyPf.contacts[1] = new ScheduledEvent();
            copyPf.contacts[2] = new ScheduledEvent();
            copyPf.contacts[3] = new ScheduledEvent();
            copyPf.contacts[4] = new ScheduledEvent();
            copyPf.contacts[5] = new ScheduledEvent();
            copyPf.contacts[6] = new ScheduledEvent();
            copyPf.contacts[7] = new ScheduledEvent();

            copyPf.shortcuts[0] = new ToneSetting();
            copyPf.shortcuts[0].type = 1;
            copyPf.shortcuts[1] = new ToneSetting();
            copyPf.shortcuts[0].type = 2;
            copyPf.shortcuts[2] = new ToneSetting();
            copyPf.shortcuts[0].type = 3;
            copyPf.shortcuts[3] = new ToneSetting();
            copyPf.shortcuts[0].type = 4;
            copyPf.shortcuts[4] = new ToneSetting();
            copyPf.shortcuts[0].type = 5;
            copyPf.shortcuts[5] = new ToneSetting();
            copyPf.shortcuts[0].type = 6;
            copyPf.shortcuts[6] = new ToneSetting();
            copyPf.shortcuts[0].type = 7;
            copyPf.shortcuts[7] = new ToneSetting();
            copyPf.shortcuts[0].type = 8;
            copyPf.shortcuts[8] = new ToneSetting();
            copyPf.shortcuts[0].type = 9;
            copyPf.shortcuts[9] = new ToneSetting();
            copyPf.shortcuts[0].type = 10;
            copyPf.shortcuts[10] = new ToneSetting();
            copyPf.shortcuts[0].type = 11;
            copyPf.shortcuts[11] = new ToneSetting();
            copyPf.shortcuts[0].type = 12;
            copyPf.shortcuts[12] = new ToneSetting();
            copyPf.shortcuts[0].type = 13;
            copyPf.shortcuts[13] = new ToneSetting();
            copyPf.shortcuts[0].type = 14;
            copyPf.shortcuts[14] = new ToneSetting();
            copyPf.shortcuts[0].type = 15;

            copyPf.networkSettings.primaryList = new int[6];
            copyPf.networkSettings.primaryList[0] = 125;
            copyPf.networkSettings.primaryList[1] = 118;
            copyPf.networkSettings.primaryList[2] = 9;
            copyPf.networkSettings.primaryList[3] = 0;
            copyPf.networkSettings.primaryList[4] = 8;
            copyPf.networkSettings.primaryList[5] = 18;
            copyPf.networkSettings.primaryExtra = new int[1];
            copyPf.networkSettings.primaryExtra[0] = 109;
            copyPf.networkSettings.secondaryList = new int[6];
            copyPf.networkSettings.secondaryList[0] = 125;
            copyPf.networkSettings.secondaryList[1] = 18;
            copyPf.networkSettings.secondaryList[2] = 0;
            copyPf.networkSettings.secondaryList[3] = 8;
            copyPf.networkSettings.secondaryList[4] = 118;
            copyPf.networkSettings.secondaryList[5] = 9;
            copyPf.networkSettings.secondaryExtra = new int[1];
            copyPf.networkSettings.secondaryExtra[0] = 109;

            if(settings.terminalConfig.terminalType == 2){
                copyPf.wallpaperSettings.mode = 1;
            }

            // Must be loaded before the network-mode branch below, which adds a key to this map.
            // For a cloned profile it is replaced later with the source profile's own map.
            copyPf.extras = dbController.loadItemEditableMap(0, 2);

            // Network-mode defaults are applied first. The dial-mode branch below runs afterwards,
            // so its transport value of 3 wins when both conditions hold.
            if(settings.systemConfig.networkMode == 0) {
                copyPf.sipAccount.useDtmf = 2;
                copyPf.sipAccount.port = 5061;
                copyPf.sipAccount.transport = 2;

                copyPf.extras.put(SettingKey._UseNetwork01.toString(),Integer.valueOf(0));
                copyPf.sipAccount.useIce = 2;
            }

            if(settings.systemConfig.dialMode == 1) {
                copyPf.backupSettings.textArray[0] = "#";
                copyPf.backupSettings.intArray1[0] = 1;
                copyPf.sipAccount.transport = 3;
            }
        }

        // Only a cloned profile inherits the source's shortcut entries and editable map. A new
        // profile keeps the defaults built above.
        if(profileId != 0){

            MainController4 scheduleController = MainController4.getInstance();
            if(scheduleController != null) {
                ProfileEntry[] schedules = scheduleController.getShortcuts(profileId);
                // A null or empty result leaves the clone's own schedules untouched.
                if (schedules != null && schedules.length > 0) {
                    ArrayList<ProfileEntry> profileEntries = new ArrayList<>();
                    profileEntries.addAll(Arrays.asList(schedules));
                    copyPf.schedules = profileEntries;
                }
            }

            copyPf.extras = dbController.loadItemEditableMap(profileId, 2);
        }

        // A nonzero version is used directly as the new profile id and the name is left empty.
        // Zero means allocate a free id and build a unique name.
        int newId = version;
        String setProName;

        if (version != 0) {
            setProName = "";
        } else {
            newId = dbController.findFreeProfileId();
            // Ids are limited to 1..20. Anything outside that range from findFreeProfileId means
            // no slot is free, and nothing is saved.
            if (1 > newId || newId > 20) {
                logger.e("max profile count error");
                return 0;
            }

            if (profileName != null && profileName.length() != 0) {
                setProName = profileName;
            } else {
                // Default name is the label plus the id, for example "<label>_7" when id 7 is
                // allocated.
                setProName = ActivityLockViewFactory.labelSettingA1 + "_" + newId;
            }

            // The name is compared against ringtoneUri, because that field is where the profile
            // name is stored (see the assignment below). For example, if "A" and "A_2" both exist,
            // the loop tries "A", then "A_2", and settles on "A_3". When profiles is null, no
            // uniqueness check is done.
            if (profiles != null) {
                // append a counter until the name differs from every existing profile name
                String baseName = setProName;
                int i = 1;
                boolean change = false;

                while (true) {
                    change = false;
                    for (ProfileData d : profiles) {
                        if (d.ringtoneUri.equals(setProName)) {
                            change = true;
                            break;
                        }
                    }

                    if (!change) {
                        break;
                    }

                    i++;
                    setProName = baseName + "_" + i;
                }
            }
        }

        copyPf.version = newId;
        copyPf.ringtoneUri = setProName;
        ArrayList<ProfileData> saveList = new ArrayList<>();
        saveList.add(copyPf);

        dbController.saveSettings(null, saveList);
        // Read back after saving, so the caller gets whatever id the save left on copyPf.
        newId = copyPf.version;
        // Refreshes the whole cache so the new profile can be found by later lookups.
        profiles = dbController.getAllProfiles();

        return newId;
    }

    /**
     * With direct set, the profile lookup and cache update are skipped and only the database row
     * is written. This lets a caller target an id that is not in the cache. A null code is
     * rejected before anything is written.
     */
    public synchronized int setAccessCode(int profileId, String code, boolean direct){

        if(code == null) {
            logger.e("accessCode is null error");
            return 0;
        }

        int index = -1;
        if(!direct) {
            index = findProfileIndex(profileId);
            if (index < 0) {
                logger.e("profile is not found error");
                return 0;
            }
        }

        dbController.updateProfileItem(profileId,SettingKey._VoiceMailAccessCode.getCode(),code);

        if(!direct) {
            // The access code is kept in the timeZone field of the cached profile.
            profiles[index].timeZone = code;

            if (currentProfile != null && currentProfile.version == profileId) {
                currentProfile.timeZone = code;
            }
        }

        // Runs after both the database write and the cache update, so it sees the new value
        // whichever path was taken.
        applyProfiles(profileId,true);
        return 1;
    }

    /**
     * Profile plans come first, then the common plans, all as field copies without rules. Returns
     * null, not an empty array, when both lists are empty.
     */
    public synchronized DialPlan[] getDialPlans(int profileId) {
        DialPlan[] resultList = null;
        int index = findProfileIndex(profileId);
        if (index < 0) {
            logger.e("profile is not found error");
            return null;
        }

        int arrayInt = 0;
        // The array is sized to exactly hold both lists. For example, 2 profile plans and 3 common
        // plans give 5 slots, filled at indexes 0..4 in that order.
        int rCount = settings.commonDialPlans.size() + profiles[index].alarms.size();
        if (rCount > 0) {
            resultList = new DialPlan[rCount];
            for (int j = 0; j < profiles[index].alarms.size(); j++) {
                DialPlan dialPlan = profiles[index].alarms.get(j);
                resultList[arrayInt] = new DialPlan();
                resultList[arrayInt].planId = dialPlan.planId;
                resultList[arrayInt].planName = dialPlan.planName;
                resultList[arrayInt].type = dialPlan.type;
                resultList[arrayInt].editable = dialPlan.editable;

                arrayInt++;
                logger.i("profileId:" + profileId + "\tplanId:" + dialPlan.planId + "\tplanName:" + dialPlan.planName + "\ttype:" + dialPlan.type + "\teditable:" + dialPlan.editable);
            }

            for (int i = 0; i < settings.commonDialPlans.size(); i++) {
                DialPlan dialPlan = settings.commonDialPlans.get(i);
                resultList[arrayInt] = new DialPlan();
                resultList[arrayInt].planId = dialPlan.planId;
                resultList[arrayInt].planName = dialPlan.planName;
                resultList[arrayInt].type = dialPlan.type;
                resultList[arrayInt].editable = dialPlan.editable;

                arrayInt++;
                logger.i("profileId:" + profileId + "\tplanId:" + dialPlan.planId + "\tplanName:" + dialPlan.planName + "\ttype:" + dialPlan.type + "\teditable:" + dialPlan.editable);
            }
        }

        return resultList;
    }

    /**
     * The logged-in profile can only be deleted when ignoreLogin is true. The cache is left
     * unchanged if the database delete fails.
     */
    public synchronized int deleteProfile(int profileId, boolean ignoreLogin) {
        int index = findProfileIndex(profileId);
        if (index < 0) {
            logger.e("profile is not found error");
            return 0;
        }

        if(!ignoreLogin && currentProfile != null && currentProfile.version == profileId){
            logger.e("login profile error");
            return 0;
        }

        if(!dbController.deleteProfile(profileId)){
            return 0;
        }

        profiles = dbController.getAllProfiles();
        return 1;
    }

    /**
     * Same direct rule as setAccessCode. Each of the fourteen levels is written as its own
     * database item.
     */
    public synchronized int setVolumeInfo(int profileId, VolumeInfo vInfo, boolean direct){

        int index = -1;
        if(!direct) {
            index = findProfileIndex(profileId);
            if (index < 0) {
                logger.e("profile is not found error");
                return 0;
            }
        }

        if(vInfo != null) {
            dbController.updateProfileItem(profileId, SettingKey._ProfSpeakerNormal.getCode(), Integer.toString(vInfo.speakerNormal));
            dbController.updateProfileItem(profileId,SettingKey._ProfMicNormal.getCode(),Integer.toString(vInfo.micNormal));
            dbController.updateProfileItem(profileId,SettingKey._ProfSpeakerHandsFree.getCode(),Integer.toString(vInfo.speakerHandsFree));
            dbController.updateProfileItem(profileId,SettingKey._ProfMicHandsFree.getCode(),Integer.toString(vInfo.micHandsFree));
            dbController.updateProfileItem(profileId,SettingKey._ProfSpeakerBluetooth.getCode(),Integer.toString(vInfo.speakerBluetooth));
            dbController.updateProfileItem(profileId,SettingKey._ProfMicBluetooth.getCode(),Integer.toString(vInfo.micBluetooth));
            dbController.updateProfileItem(profileId,SettingKey._ProfSpeakerEarphone.getCode(),Integer.toString(vInfo.speakerEarphone));
            dbController.updateProfileItem(profileId,SettingKey._ProfMicEarphone.getCode(),Integer.toString(vInfo.micEarphone));
            dbController.updateProfileItem(profileId,SettingKey._ProfSpeakerUsb.getCode(),Integer.toString(vInfo.speakerUsb));
            dbController.updateProfileItem(profileId,SettingKey._ProfMicUsb.getCode(),Integer.toString(vInfo.micUsb));
            dbController.updateProfileItem(profileId,SettingKey._ProfSpeakerHdmi.getCode(),Integer.toString(vInfo.speakerHdmi));
            dbController.updateProfileItem(profileId,SettingKey._ProfMicHdmi.getCode(),Integer.toString(vInfo.micHdmi));
            dbController.updateProfileItem(profileId,SettingKey._ProfSpeakerEhs.getCode(),Integer.toString(vInfo.speakerEhs));
            dbController.updateProfileItem(profileId,SettingKey._ProfMicEhs.getCode(),Integer.toString(vInfo.micEhs));

            if(!direct) {
                try {
                    // The cached profile and currentProfile each get their own clone, so they do
                    // not share a VolumeInfo with each other or with the caller.
                    profiles[index].volumeInfo = vInfo.clone();

                    if (currentProfile != null && currentProfile.version == profileId) {
                        currentProfile.volumeInfo = vInfo.clone();
                    }
                } catch (CloneNotSupportedException e) {
                    logger.e("VolumeInfo clone error");
                }
            }

            applyProfiles(profileId,true);
        }else{
            logger.e("info is null error");
        }
        return 1;
    }

    /**
     * Finds the plan the same way as getDialPlan, then returns a clone of the rule with a matching
     * ruleId. If cloning fails, the loop moves on to later rules, and null is returned if none
     * succeeds.
     */
    public synchronized DialPlanRule getDialPlanRule(int profileId, int planId, int type, int ruleId) {
        DialPlanRule resultRule = null;

        int index = findProfileIndex(profileId);
        if(index < 0){
            logger.e("profile is not found error");
            return null;
        }

        DialPlan dialPlan = null;
        if(type == 1) {
            for (int i = 0;i < profiles[index].alarms.size(); i ++) {
                DialPlan  d= profiles[index].alarms.get(i);
                if (d.planId == planId) {
                    dialPlan = d;
                    break;
                }
            }
        }else{
            for (int i = 0;i < settings.commonDialPlans.size(); i ++) {
                DialPlan  d= settings.commonDialPlans.get(i);
                if (d.planId == planId) {
                    dialPlan = d;
                    break;
                }
            }
        }

        if(dialPlan == null) {
            logger.e("DialPlan is not found error");
            return null;
        }

        for(int j = 0; j < dialPlan.rules.size(); j ++){
            DialPlanRule dialPlanRule = dialPlan.rules.get(j);
            if(dialPlanRule.ruleId == ruleId) {
                try {
                    resultRule = dialPlanRule.clone();

                    logger.i("profileId:" + profileId + "\tplanId:" + dialPlanRule.planId + "\truleId:" + dialPlanRule.ruleId + "\truleName:" + dialPlanRule.ruleName + "\tenable:" + dialPlanRule.enable + "\tpattern:" + dialPlanRule.pattern + "\tprefixAdd:" + dialPlanRule.prefixAdd + "\tprefixDel:" + dialPlanRule.prefixDel + "\teditable:" + dialPlanRule.editable);
                    break;
                } catch (CloneNotSupportedException e) {
                    logger.e("dialPlanRuleInfo clone error", e);
                }
            }
        }

        if(resultRule == null) {
            logger.e("DialPlanRuleInfo is not found error");
        }

        return resultRule;
    }

    public synchronized int deleteDialPlan(int profileId, int planId){
        int index = findProfileIndex(profileId);
        if(index < 0){
            logger.e("profile is not found error");
            return 0;
        }

        // Accepts plan ids 0..20 inclusive.
        if (planId < 0 || 20 < planId) {
            logger.e("planId error [" + planId + "]");
            return 0;
        }

        // The database is changed first. On failure the cache still holds the plan, so both stay
        // consistent.
        if(!dbController.deleteDialPlan(profileId,planId)) {
            logger.e("OrcaDBDeleteDialPlan error");
            return 0;
        }

        for (int j = 0; j < profiles[index].alarms.size(); j ++) {
            DialPlan dialPlan = profiles[index].alarms.get(j);

            if(dialPlan.planId == planId){
                logger.i("profileId:" + profileId + "\tplanId:" + dialPlan.planId + "\tplanName:" + dialPlan.planName + "\ttype:" + dialPlan.type + "\teditable:" + dialPlan.editable);

                dialPlan.rules.clear();
                // Removing by index and breaking straight away avoids skipping elements after the
                // shift. Only the first plan with a matching id is removed.
                profiles[index].alarms.remove(j);
                break;
            }
        }

        // currentProfile is a separate object, so the plan has to be removed from it as well.
        if(currentProfile != null && currentProfile.version == profileId){
            for (int j = 0; j < currentProfile.alarms.size(); j ++) {
                DialPlan dialPlan = currentProfile.alarms.get(j);

                if(dialPlan.planId == planId){
                    dialPlan.rules.clear();
                    currentProfile.alarms.remove(j);
                    break;
                }
            }
        }

        applyProfiles(profileId,true);
        return 1;
    }

    /**
     * Writes the four provisioning values to the common settings. If the clone fails, the cached
     * copy keeps its old value but the call still returns 1.
     */
    public synchronized int setProvisioningInfo(IntThreeStringParcel info) {
        if(info != null) {

            dbController.updateCommonItem(SettingKey._ProvisioningInfoUseIEM4000.getCode(), Integer.toString(info.intValue));
            dbController.updateCommonItem(SettingKey._ProvisioningInfoIEM4000Address.getCode(), info.textValue1);
            dbController.updateCommonItem(SettingKey._ProvisioningInfoIEM4000LocationTag.getCode(), info.textValue2);
            dbController.updateCommonItem(SettingKey._ProvisioningInfoIEM4000ID.getCode(), info.textValue3);

            try {
                settings.provisioningInfo = info.clone();
            } catch (CloneNotSupportedException e) {
                logger.e("ProvisioningInfo clone error");
            }
        }else{
            logger.e("info is null error");
            return 0;
        }
        return 1;
    }

    /**
     * Returns clones of every rule in the plan. A single clone failure discards the whole result
     * and returns null. A plan with no rules also gives null.
     */
    public synchronized DialPlanRule[] getDialPlanRules(int profileId, int planId, int type){
        DialPlanRule[] resultList = null;
        int index = findProfileIndex(profileId);
        if(index < 0){
            logger.e("profile is not found error");
            return null;
        }

        DialPlan dialPlan = null;
        if(type == 1) {
            for (int i = 0;i < profiles[index].alarms.size(); i ++) {
                DialPlan  d= profiles[index].alarms.get(i);
                if (d.planId == planId) {
                    dialPlan = d;
                    break;
                }
            }
        }else{
            for (int i = 0;i < settings.commonDialPlans.size(); i ++) {
                DialPlan  d= settings.commonDialPlans.get(i);
                if (d.planId == planId) {
                    dialPlan = d;
                    break;
                }
            }
        }

        if(dialPlan == null) {
            logger.e("DialPlan is not found error");
            return null;
        }

        int rCount =  dialPlan.rules.size();
        if( rCount > 0) {
            resultList = new DialPlanRule[rCount];
            for (int j = 0; j < rCount; j++) {
                DialPlanRule d = dialPlan.rules.get(j);
                try {
                    resultList[j] = d.clone();

                    logger.i("profileId:" + profileId + "\tplanId:" + d.planId + "\truleId:" + d.ruleId + "\truleName:" + d.ruleName + "\tenable:" + d.enable + "\tpattern:" + d.pattern + "\tprefixAdd:" + d.prefixAdd + "\tprefixDel:" + d.prefixDel + "\teditable:" + d.editable);
                } catch (CloneNotSupportedException e) {
                    logger.e("DialPlanRuleInfo clone error",e);
                    return null;
                }
            }
        }else{
            logger.e("DialPlanRuleInfo is not found error");
        }

        return resultList;
    }

    /**
     * Searches only the profile's own plans, not the common ones. The do/while(false) gives one
     * exit point, and index set to -1 marks failure.
     */
    public synchronized int setDialPlanRules(int profileId, int planId, int ruleId){

        DialPlan dialPlan = null;
        int index = -1;
        do {
            index = findProfileIndex(profileId);
            if (index < 0) {
                logger.e("profile is not found error");
                break;
            }

            for (int i = 0; i < profiles[index].alarms.size(); i++) {
                DialPlan d = profiles[index].alarms.get(i);
                if (d.planId == planId) {
                    dialPlan = d;
                    break;
                }
            }

            if (dialPlan == null) {
                logger.e("DialPlan is not found error");
                index = -1;
                break;
            }

            if(!dbController.saveDialPlanRule(profileId,planId,ruleId)) {
                logger.e("OrcaDBDeleteDialPlanRule error");
                index = -1;
                break;
            }

            // Reloads the cached plan's rules from the database after the save, so the cache
            // reflects what was actually stored.
            if (!dbController.loadDialPlanRules(profileId, dialPlan)) {
                logger.e("OrcaDBSelectDialPlanRuleList error");
                index = -1;
                break;
            }

        }while(false);

        if(index < 0){
            return 0;
        }

        if(currentProfile != null && currentProfile.version == profileId){
            for(int i=0; i < currentProfile.alarms.size(); i ++){
                DialPlan temp = currentProfile.alarms.get(i);
                if (temp.planId == planId) {
                    temp.rules.clear();
                    // ArrayList.clone copies the list but not its elements, so currentProfile
                    // shares the rule objects with the cached profile.
                    temp.rules = (ArrayList<DialPlanRule>) dialPlan.rules.clone();
                    break;
                }
            }
        }

        return 1;
    }

    /**
     * Same direct rule as setAccessCode. The four refusal values are written to both the cached
     * profile and currentProfile.
     */
    public synchronized int setRefusalReason(int profileId, UserInfo2 conf, boolean direct){

        int index = -1;
        if(!direct) {
            index = findProfileIndex(profileId);
            if (index < 0) {
                logger.e("profile is not found error");
                return 0;
            }
        }

        if(conf != null) {
            dbController.updateProfileItem(profileId,SettingKey._RefusalReasonIMType.getCode(),Integer.toString(conf.userId));
            dbController.updateProfileItem(profileId,SettingKey._RefusalReasonIMMessage1.getCode(),conf.name);
            dbController.updateProfileItem(profileId,SettingKey._RefusalReasonIMMessage2.getCode(),conf.email);
            dbController.updateProfileItem(profileId,SettingKey._RefusalReasonIMMessage3.getCode(),conf.phone);

            if(!direct) {
                profiles[index].screenSettings.userId = conf.userId;
                profiles[index].screenSettings.name = conf.name;
                profiles[index].screenSettings.email = conf.email;
                profiles[index].screenSettings.phone = conf.phone;

                if (currentProfile != null && currentProfile.version == profileId) {
                    currentProfile.screenSettings.userId = conf.userId;
                    currentProfile.screenSettings.name = conf.name;
                    currentProfile.screenSettings.email = conf.email;
                    currentProfile.screenSettings.phone = conf.phone;
                }

                logger.i("type:" + conf.userId + "\tmessage1:" + conf.name + "\tmessage2:" + conf.email + "\tmessage3:" + conf.phone);
            }

            applyProfiles(profileId,true);
        }else{
            logger.e("conf is null error");
        }
        return 1;
    }

    /**
     * Returns a clone of the profile's call settings, or null if the profile is missing or the
     * clone fails.
     */
    public synchronized CallSettings getDialPrefixSetting(int profileId){
        CallSettings result = null;
        int index = findProfileIndex(profileId);
        if(index < 0){
            logger.e("profile is not found error");
            return null;
        }

        try {
            result = profiles[index].callSettings.clone();
        } catch (CloneNotSupportedException e) {
            logger.e("DialPrefixSettingInfo clone error");
        }

        return result;
    }
}

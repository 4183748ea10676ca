/*
 * Gathers one profile's settings and produces independent copies through clone(). The settings
 * range from plain values and strings to nested setting objects, arrays of them, a dial plan list
 * and an editable-item map. clone() takes Object.clone()'s shallow copy, then copyFrom replaces
 * most nested objects with their own clones, so editing the copy leaves the source unchanged.
 * hiddenLabelSettingInfo and shortcuts stay shared, and the String fields need no copy because
 * they are immutable. copyFrom runs inside one try block, so a failure partway through is logged,
 * and the copy keeps the source's references for every field not yet replaced.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;

import java.util.ArrayList;
import java.util.HashMap;

public class ProfileData implements Cloneable
{
   int profileId = 0;
   String kpProfileId = "";
   String kpOtherCustomField = "";
   String profileName = "";
   String ringtoneName = "";
   /**
    * Seven null slots by default. A copy takes the length of the source's array, so a source array
    * of another length is copied at that length.
    */
   RingtoneInfo[] ringtones = new RingtoneInfo[7];
   boolean useOtherPhoneApp = false;
   int quickSilent = 0;
   int puttingFlatly = 0;
   DefaultDeviceInfo deviceInfo = new DefaultDeviceInfo();
   boolean touchSoundEffect = true;
   String holdSound = "Menuett";
   String holdConfirmSound = "Menuett";
   VolumeInfo volumeInfo = new VolumeInfo();
   AppLaunchConfig incomingActionInfo = new AppLaunchConfig();
   ServerInfo addressbookInfo = new ServerInfo();
   NotificationSettings callHistoryDisplayInfo = new NotificationSettings();
   CallSettings2 videoCallSettings = new CallSettings2();
   UserInfo2 refusalIMInfo = new UserInfo2();
   boolean useTransceiverMode = false;
   UserInfo userInfo = new UserInfo();
   SipAccountInfo sipAccount = new SipAccountInfo();
   QualityInfo qualityInfo = new QualityInfo();
   CallSettings dialPrefixSetting = new CallSettings();
   /**
    * Two null slots by default. Like the other arrays, it is copied element by element only when
    * the source array is non-null.
    */
   ListState[] incomingJudgeInfos = new ListState[2];
   ScheduledEvent[] additionalServiceInfos = new ScheduledEvent[8];
   TimingConfig bluetoothSettings = new TimingConfig();
   ConnectionConfig wifiSettings = new ConnectionConfig();
   RegistrationInfo gpsSettings = new RegistrationInfo();
   String callPickupAccessCode = "";
   String voiceMailAccessCode = "";
   PhsRingerTransformInfo phsRingerTransformInfo = new PhsRingerTransformInfo();
   /**
    * Fifteen null slots by default. If the source array is null, the copy keeps the null reference
    * from super.clone().
    */
   ToneSetting[] specialIncomingCallInfos = new ToneSetting[15];
   ShortcutSettings sipLibrarySettingInfo = new ShortcutSettings();
   StringIntParcel hcLiteSettingInfo = new StringIntParcel();
   int useDialPlanId = 0;
   int useDialPlanType = 0;
   ArrayList<DialPlan> dialPlans = new ArrayList<DialPlan>();
   int useSilentSound = 1;
   int silentSoundInterval = 0;
   /**
    * Starts null rather than empty, and copyFrom never assigns it. A clone therefore shares the
    * source's list, or both hold null.
    */
   ArrayList<ProfileEntry> shortcuts = null;
   ArrayParcel hiddenLabelSettingInfo = new ArrayParcel();
   /**
    * HashMap.clone() in copyFrom is shallow, but the keys are Strings and the values Integers.
    * Adding, removing or replacing entries in the copy therefore leaves the source map untouched.
    */
   HashMap<String, Integer> itemEditableMap = new HashMap<String, Integer>();
   boolean modified = false;
   /**
    * Numbers are dialled and sent as IM addresses as given, without the dial plan or reduction to
    * dial characters. No setting key stores it.
    */
   boolean rawNumberMode = false;

   private void copyFrom(ProfileData other)
   {
      // Any exception lands in the catch below and is only logged. One example is a
      // NullPointerException from a nested field set to null or from a null DialPlan element.
      // Fields assigned before the failure hold copies, and fields after it still share the
      // source's objects from super.clone().
      try {
       this.profileId = other.profileId;
       this.kpProfileId = other.kpProfileId;
       this.kpOtherCustomField = other.kpOtherCustomField;
       // profileName and kpOtherCustomField are among the strings copied shallowly by super.clone().
       // profileName is not set here.
       this.ringtoneName = other.ringtoneName;
       if (other.ringtones != null) {
           // Each element is cloned into a new array of the source's length. Null slots stay null.
           this.ringtones = new RingtoneInfo[other.ringtones.length];
           for (int i = 0; i < other.ringtones.length; i++)
               this.ringtones[i] = other.ringtones[i] == null ? null : other.ringtones[i].clone();
       }
       this.useOtherPhoneApp = other.useOtherPhoneApp;
       this.quickSilent = other.quickSilent;
       this.puttingFlatly = other.puttingFlatly;
       // These direct clone() calls, unlike the array copies, have no null check, so a null nested
       // object stops the copy here. The nested clone() methods are protected, and the calls
       // compile because those classes share this package.
       this.deviceInfo = other.deviceInfo.clone();
       this.touchSoundEffect = other.touchSoundEffect;
       this.holdSound = other.holdSound;
       this.holdConfirmSound = other.holdConfirmSound;
       this.volumeInfo = other.volumeInfo.clone();
       this.incomingActionInfo = other.incomingActionInfo.clone();
       this.addressbookInfo = other.addressbookInfo.clone();
       this.callHistoryDisplayInfo = other.callHistoryDisplayInfo.clone();
       this.videoCallSettings = other.videoCallSettings.clone();
       this.refusalIMInfo = other.refusalIMInfo.clone();
       this.useTransceiverMode = other.useTransceiverMode;
       this.userInfo = other.userInfo.clone();
       this.sipAccount = other.sipAccount.clone();
       this.qualityInfo = other.qualityInfo.clone();
       this.dialPrefixSetting = other.dialPrefixSetting.clone();
       if (other.incomingJudgeInfos != null) {
           // The same copying applies to incomingJudgeInfos.
           this.incomingJudgeInfos = new ListState[other.incomingJudgeInfos.length];
           for (int i = 0; i < other.incomingJudgeInfos.length; i++)
               this.incomingJudgeInfos[i] = other.incomingJudgeInfos[i] == null ? null : other.incomingJudgeInfos[i].clone();
       }
       if (other.additionalServiceInfos != null) {
           // The same copying applies to additionalServiceInfos.
           this.additionalServiceInfos = new ScheduledEvent[other.additionalServiceInfos.length];
           for (int i = 0; i < other.additionalServiceInfos.length; i++)
               this.additionalServiceInfos[i] = other.additionalServiceInfos[i] == null ? null : other.additionalServiceInfos[i].clone();
       }
       this.bluetoothSettings = other.bluetoothSettings.clone();
       this.wifiSettings = other.wifiSettings.clone();
       this.gpsSettings = other.gpsSettings.clone();
       this.callPickupAccessCode = other.callPickupAccessCode;
       this.voiceMailAccessCode = other.voiceMailAccessCode;
       this.phsRingerTransformInfo = other.phsRingerTransformInfo.clone();
       if (other.specialIncomingCallInfos != null) {
           // The same copying applies to specialIncomingCallInfos.
           this.specialIncomingCallInfos = new ToneSetting[other.specialIncomingCallInfos.length];
           for (int i = 0; i < other.specialIncomingCallInfos.length; i++)
               this.specialIncomingCallInfos[i] = other.specialIncomingCallInfos[i] == null ? null : other.specialIncomingCallInfos[i].clone();
       }
       this.sipLibrarySettingInfo = other.sipLibrarySettingInfo.clone();
       this.hcLiteSettingInfo = other.hcLiteSettingInfo.clone();
       this.useDialPlanId = other.useDialPlanId;
       this.useDialPlanType = other.useDialPlanType;
       // A fresh list of cloned elements, so edits to the dialPlans in the clone do not touch the
       // source.
       this.dialPlans = new ArrayList<DialPlan>();
       this.dialPlans.clear();
       // other.dialPlans is read without a null check. A null list fails here, and through the
       // catch the clone keeps sharing the source's list.
       for (int i = 0; i < other.dialPlans.size(); i++) {
           DialPlan a = other.dialPlans.get(i).clone();
           this.dialPlans.add(a);
       }
       this.useSilentSound = other.useSilentSound;
       this.silentSoundInterval = other.silentSoundInterval;
       // This is a reference copy, so the clone and the source share one hiddenLabelSettingInfo.
       this.hiddenLabelSettingInfo = other.hiddenLabelSettingInfo;
       // HashMap.clone() returns Object, hence the unchecked cast.
       this.itemEditableMap = (HashMap<String, Integer>) other.itemEditableMap.clone();
       this.modified = other.modified;
       } catch(Exception e) {
           iMeRuLogger logger = iMeRuLogger.getLogger("MainController");
           logger.e("ProfileData clone error", e);
       }
   }

   @Override
   public ProfileData clone() throws CloneNotSupportedException
   {
        // Must run before copyFrom. copyFrom only replaces the fields it names and relies on this
        // shallow copy for the rest, including profileName, shortcuts and rawNumberMode. Because
        // copyFrom catches its own exceptions, a partial copy is still returned rather than an
        // error.
        ProfileData clone = (ProfileData) super.clone();
        clone.copyFrom(this);
        return clone;	}
}

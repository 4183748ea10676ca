package com.zenlabex.android.endd.univerge.st.orca.service.main;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Profile container that deep-copies its nested settings objects on clone.
 */
public class ProfileData implements Cloneable
{
   int version = 0;
   String profileName = "";
   String description = "";
   String ringtoneUri = "";
   String ringtoneName = "";
   /**
    * Array of 7 slots whose elements start out null.
    */
   RingtoneInfo[] ringtones = new RingtoneInfo[7];
   boolean vibrateEnabled = false;
   int vibrateMode = 0;
   int ringVolumeLevel = 0;
   DefaultDeviceInfo deviceInfo = new DefaultDeviceInfo();
   boolean useDefaultTone = true;
   String ringtoneTitle = "Menuett";
   String alarmTitle = "Menuett";
   VolumeInfo volumeInfo = new VolumeInfo();
   AppLaunchConfig ledSettings = new AppLaunchConfig();
   ServerInfo displaySettings = new ServerInfo();
   NotificationSettings notificationSettings = new NotificationSettings();
   CallSettings2 wallpaperSettings = new CallSettings2();
   UserInfo2 screenSettings = new UserInfo2();
   boolean silentMode = false;
   UserInfo userInfo = new UserInfo();
   SipAccountInfo sipAccount = new SipAccountInfo();
   QualityInfo networkSettings = new QualityInfo();
   CallSettings callSettings = new CallSettings();
   /**
    * The arrays of 2, 8 and 15 slots also start with null elements.
    */
   ListState[] speedDials = new ListState[2];
   ScheduledEvent[] contacts = new ScheduledEvent[8];
   TimingConfig bluetoothSettings = new TimingConfig();
   ConnectionConfig wifiSettings = new ConnectionConfig();
   RegistrationInfo gpsSettings = new RegistrationInfo();
   String language = "";
   String timeZone = "";
   PhsRingerTransformInfo accessibilitySettings = new PhsRingerTransformInfo();
   ToneSetting[] shortcuts = new ToneSetting[15];
   ShortcutSettings securitySettings = new ShortcutSettings();
   StringIntParcel lockSettings = new StringIntParcel();
   int brightness = 0;
   int fontSize = 0;
   ArrayList<DialPlan> alarms = new ArrayList<DialPlan>();
   int sortOrder = 1;
   int activeIndex = 0;
   /**
    * Starts as null and copyFrom never copies it, so a clone keeps the source's reference from
    * super.clone().
    */
   ArrayList<ProfileEntry> schedules = null;
   ArrayParcel backupSettings = new ArrayParcel();
   HashMap<String, Integer> extras = new HashMap<String, Integer>();
   boolean modified = false;
   /**
    * Numbers are dialled and sent as IM addresses as given, without the dial plan or reduction to
    * dial characters. No setting key stores it.
    */
   boolean rawNumberMode = false;

   /**
    * Any exception is caught and logged. The copy then stops partway, and the fields not yet
    * replaced still share the source's objects from super.clone().
    */
   private void copyFrom(ProfileData other)
   {
      try {
       this.version = other.version;
       this.profileName = other.profileName;
       this.description = other.description;
       // ringtoneUri and description are among the strings copied shallowly by super.clone().
       // ringtoneUri is not set here.
       this.ringtoneName = other.ringtoneName;
       if (other.ringtones != null) {
           // Each element is cloned into a new array of the source's length. Null slots stay null.
           this.ringtones = new RingtoneInfo[other.ringtones.length];
           for (int i = 0; i < other.ringtones.length; i++)
               this.ringtones[i] = other.ringtones[i] == null ? null : other.ringtones[i].clone();
       }
       this.vibrateEnabled = other.vibrateEnabled;
       this.vibrateMode = other.vibrateMode;
       this.ringVolumeLevel = other.ringVolumeLevel;
       this.deviceInfo = other.deviceInfo.clone();
       this.useDefaultTone = other.useDefaultTone;
       this.ringtoneTitle = other.ringtoneTitle;
       this.alarmTitle = other.alarmTitle;
       this.volumeInfo = other.volumeInfo.clone();
       this.ledSettings = other.ledSettings.clone();
       this.displaySettings = other.displaySettings.clone();
       this.notificationSettings = other.notificationSettings.clone();
       this.wallpaperSettings = other.wallpaperSettings.clone();
       this.screenSettings = other.screenSettings.clone();
       this.silentMode = other.silentMode;
       this.userInfo = other.userInfo.clone();
       this.sipAccount = other.sipAccount.clone();
       this.networkSettings = other.networkSettings.clone();
       this.callSettings = other.callSettings.clone();
       if (other.speedDials != null) {
           // The same copying applies to speedDials.
           this.speedDials = new ListState[other.speedDials.length];
           for (int i = 0; i < other.speedDials.length; i++)
               this.speedDials[i] = other.speedDials[i] == null ? null : other.speedDials[i].clone();
       }
       if (other.contacts != null) {
           // The same copying applies to contacts.
           this.contacts = new ScheduledEvent[other.contacts.length];
           for (int i = 0; i < other.contacts.length; i++)
               this.contacts[i] = other.contacts[i] == null ? null : other.contacts[i].clone();
       }
       this.bluetoothSettings = other.bluetoothSettings.clone();
       this.wifiSettings = other.wifiSettings.clone();
       this.gpsSettings = other.gpsSettings.clone();
       this.language = other.language;
       this.timeZone = other.timeZone;
       this.accessibilitySettings = other.accessibilitySettings.clone();
       if (other.shortcuts != null) {
           // The same copying applies to shortcuts.
           this.shortcuts = new ToneSetting[other.shortcuts.length];
           for (int i = 0; i < other.shortcuts.length; i++)
               this.shortcuts[i] = other.shortcuts[i] == null ? null : other.shortcuts[i].clone();
       }
       this.securitySettings = other.securitySettings.clone();
       this.lockSettings = other.lockSettings.clone();
       this.brightness = other.brightness;
       this.fontSize = other.fontSize;
       // A fresh list of cloned elements, so edits to the alarms in the clone do not touch the
       // source.
       this.alarms = new ArrayList<DialPlan>();
       this.alarms.clear();
       for (int i = 0; i < other.alarms.size(); i++) {
           DialPlan a = other.alarms.get(i).clone();
           this.alarms.add(a);
       }
       this.sortOrder = other.sortOrder;
       this.activeIndex = other.activeIndex;
       // This is a reference copy, so the clone and the source share one backupSettings.
       this.backupSettings = other.backupSettings;
       // HashMap.clone copies the table but shares the keys and values. Those are immutable String
       // and Integer objects.
       this.extras = (HashMap<String, Integer>) other.extras.clone();
       this.modified = other.modified;
       } catch(Exception e) {
           iMeRuLogger logger = iMeRuLogger.getLogger("MainController");
           logger.e("ProfileData clone error", e);
       }
   }

   @Override
   public ProfileData clone() throws CloneNotSupportedException
   {
        // copyFrom replaces the shared references that super.clone() left with clones.
        ProfileData clone = (ProfileData) super.clone();
        clone.copyFrom(this);
        return clone;	}
}

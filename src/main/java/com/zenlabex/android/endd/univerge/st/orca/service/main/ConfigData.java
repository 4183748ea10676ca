/*
 * Holds the full set of service settings in one object: nested setting objects, a dial plan list,
 * a string-to-Integer map and many primitive defaults for audio, jitter buffer and call handling.
 * clone() builds the copy in two steps. super.clone() first copies every field by reference.
 * copyFrom(this) then runs on the new object and replaces the nested objects, the dial plan list
 * and the map with fresh clones, so later edits to the copy do not reach the source. A failure
 * inside copyFrom is logged under the "MainController" tag and not rethrown, so clone() still
 * returns an object.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Deep copy of the whole configuration. The nested objects, dial plans and integer map are cloned.
 * Primitives and the immutable groupCallRingTone string are copied as values.
 */
public class ConfigData implements Cloneable {
	// fields
	ServicePorts ports = new ServicePorts();
	boolean autoStart = false;
	/**
	 * Every nested object starts out constructed rather than null. copyFrom relies on this, since
	 * it calls clone() on each one without a null check; a null nested field makes that call throw
	 * and ends the copy early.
	 */
	ReservationSettings reservationSettings = new ReservationSettings();
	AudioConfig softwareAecSetting = new AudioConfig();
	int videoQuality = 2;
	SimpleSettings videoSetting = new SimpleSettings();
	ConfigData2 phsSettingInfo = new ConfigData2();
	TimeoutSettings loginSetting = new TimeoutSettings();
	int waitMakeCallResponseTimer = 300;
	int wakelockWhenReceiving = 1000;
	AudioSettings2 senserSettings = new AudioSettings2();
	ConfigParams powerManage = new ConfigParams();
	CallInfoState displaySettings = new CallInfoState();
	ConnectionSettings logSetting = new ConnectionSettings();
	FloatParcel volumeSetting = new FloatParcel();
	int useProfile = 1;
	StringIntPairParcel terminalInfo = new StringIntPairParcel();
	IntThreeStringParcel provisioningInfo = new IntThreeStringParcel();
	IntArrayParcel profilePrioritySetting = new IntArrayParcel();
	int blockingIncomingCall = 0;
	int sysAudioMode = 1;
	int sysAudioSource = 3;
	int sysToneAudioStream = 1;
	int sysBluetooth = 1;
	int sysAudioTrackLowLatencyMode = 1;
	int sysAudioTrackLowLatencyModeStereo = 0;
	int sysAudioTrackBufferOptimization = 1;
	int sysAudioTrackBufferSize = 200;
	int sysAudioTrackWatchInterval = 1;
	int sysAudioEHSType = 0;
	int sysAudioUseHook = 1;
	int sysAudioRtpPacketLossDetectionThreshold = 5;
	int sysAudioThreadPriority = -2;
	int sysAudioSocketThreadPriority = -1;
	/**
	 * The default jitter buffer bounds nest from the outside in: lower limit 20, lower safe 30,
	 * upper safe 130, upper limit 800, with a separate size maximum of 300.
	 */
	int sysJitterBufferSizeMax = 300;
	int sysJitterBufferUpperLimit = 800;
	int sysJitterBufferLowerLimit = 20;
	int sysJitterBufferUpperSafe = 130;
	int sysJitterBufferLowerSafe = 30;
	int sysJitterBufferControllerType = 2;
	float sysJitterBufferCopyGain = 0.7f;
	int sysSortBufferThreshold = 2;
	int sysComfortNoiseSize = 0;
	float sysComfortNoisePlayGain = 0.01f;
	int sysCopyLastDataSize = 4;
	int sysCopyLastDataPlayMax = 25;
	float sysCopyLastDataPlayGain = 0.7f;
	int sysRtpReceiveQueueSize = 40;
	int sysAudioEndLPFType = 2;
	int sysAudioDecLPFType = 2;
	int sysAudioEndHPFType = 0;
	int sysAudioDecHPFType = 0;
	int sysAcousticEchoCanceler = 0;
	int sysNoiseSuppressor = 0;
	int sysAutomaticGainControl = 0;
	int sysAudioRescueProcessA = 0;
	int sysAudioRescueProcessB = 1;
	int sysAudioRescueProcessC = 0;
	int sysAudioRescueProcessD = 100;
	int sysAudioRescueProcessE = 20;
	int sysAudioRescueProcessF = 0;
	int sysAudioRescueProcessG = 0;
	int sysAudioRescueProcessH = 0;
	int sysAudioRescueProcessI = 0;
	int sysAudioRescueProcessJ = 0;
	int callKitUseCallKit = 0;
	int callKitRecordCallHistoryOnPhoneApp = 1;
	int doNotDisturb = 0;
	int doNotDisturbNotification = 0;
	int directShortcutCall = 0;
	/**
	 * Starts as an empty list rather than null, since copyFrom reads other.dialPlans.size()
	 * directly.
	 */
	ArrayList<DialPlan> dialPlans = new ArrayList<DialPlan>();
	String groupCallRingTone = "";
	int groupCallSortMode = 1;
	int securityLevel = 0;
	SlotArrays emergencySetting = new SlotArrays();
	int addGeolocationHeader = 0;
	int terminalInport = 0;
	IntHolder contactSetting = new IntHolder();
	HashMap<String,Integer> valueTypes = new HashMap<String,Integer>();
	boolean available = false;
	int limit = 0;
	int debugLogLevel = 0;
	int noticeWarningSetting = 0;
	int lastIndex = 0;
	int commonSetting = 0;
	int extraSetting = 0;
	int loginSettingVersion = 0;
	int terminalType = 0;
	int networkMode = 1;
	int dialMode = 0;
	int profileLimit = 20;
	// Device and product values the call engine reads that no setting key stores:
	// how a device (mobile network) call is forced down (1 platform API, 2 MEDIAS API, 3 SHARP API,
	// 4 call waiting tone), product variant 0 (uLive: device details in the User-Agent, IS_ULIVE),
	// User-Agent type 0 (the ORCA agent instead of the profile's own), audio track restart on the
	// earphone route (0 restarts), notification mode 1 (the main notification is rebuilt at login
	// rather than removed) and dial device reset at shutdown (1 sets device 0, otherwise none).
	int disconnectMode = 0;
	int productVariant = 1;
	int userAgentType = 1;
	int trackRestart = 0;
	int notificationMode = 1;
	int autoDialMode = 0;

	/**
	 * Must be called on the object returned by super.clone(), with the source as other. Any field
	 * not assigned here, such as available through autoDialMode, keeps the value or reference
	 * super.clone() copied.
	 */
	private void copyFrom(ConfigData other)
	{
		// One try wraps every sysAudioRescueProcessB. If a nested clone throws, the error is only logged and copying
		// stops there. Fields from that point on keep their shallow values, so the caller still
		// gets a partly shared copy with no exception.
		try{
			this.ports = other.ports.clone();
		this.autoStart = other.autoStart;
			// The cast is needed because ReservationSettings.clone() is declared with a wider
			// return type. A ClassCastException here would also land in the catch below.
			this.reservationSettings = (ReservationSettings)other.reservationSettings.clone();
		this.videoQuality = other.videoQuality;
			this.videoSetting = other.videoSetting.clone();
			this.phsSettingInfo = other.phsSettingInfo.clone();
			this.loginSetting = other.loginSetting.clone();
		this.waitMakeCallResponseTimer = other.waitMakeCallResponseTimer;
		this.wakelockWhenReceiving = other.wakelockWhenReceiving;
			this.senserSettings = other.senserSettings.clone();
			this.powerManage = other.powerManage.clone();
			this.displaySettings = other.displaySettings.clone();
			this.logSetting = other.logSetting.clone();
			this.volumeSetting = other.volumeSetting.clone();
		this.useProfile = other.useProfile;
			this.terminalInfo = other.terminalInfo.clone();
			this.provisioningInfo = other.provisioningInfo.clone();
			this.profilePrioritySetting = other.profilePrioritySetting.clone();
		this.blockingIncomingCall = other.blockingIncomingCall;
		this.sysAudioMode = other.sysAudioMode;
		this.sysAudioSource = other.sysAudioSource;
		this.sysToneAudioStream = other.sysToneAudioStream;
		this.sysBluetooth = other.sysBluetooth;
		this.sysAudioTrackLowLatencyMode = other.sysAudioTrackLowLatencyMode;
		this.sysAudioTrackLowLatencyModeStereo = other.sysAudioTrackLowLatencyModeStereo;
		this.sysAudioTrackBufferOptimization = other.sysAudioTrackBufferOptimization;
		this.sysAudioTrackBufferSize = other.sysAudioTrackBufferSize;
		this.sysAudioTrackWatchInterval = other.sysAudioTrackWatchInterval;
		this.sysAudioEHSType = other.sysAudioEHSType;
		this.sysAudioUseHook = other.sysAudioUseHook;
		this.sysAudioRtpPacketLossDetectionThreshold = other.sysAudioRtpPacketLossDetectionThreshold;
		this.sysAudioThreadPriority = other.sysAudioThreadPriority;
		this.sysAudioSocketThreadPriority = other.sysAudioSocketThreadPriority;
		this.sysJitterBufferSizeMax = other.sysJitterBufferSizeMax;
		this.sysJitterBufferUpperLimit = other.sysJitterBufferUpperLimit;
		this.sysJitterBufferLowerLimit = other.sysJitterBufferLowerLimit;
		this.sysJitterBufferUpperSafe = other.sysJitterBufferUpperSafe;
		this.sysJitterBufferLowerSafe = other.sysJitterBufferLowerSafe;
		this.sysJitterBufferControllerType = other.sysJitterBufferControllerType;
		this.sysJitterBufferCopyGain = other.sysJitterBufferCopyGain;
		this.sysSortBufferThreshold = other.sysSortBufferThreshold;
		this.sysComfortNoiseSize = other.sysComfortNoiseSize;
		this.sysComfortNoisePlayGain = other.sysComfortNoisePlayGain;
		this.sysCopyLastDataSize = other.sysCopyLastDataSize;
		this.sysCopyLastDataPlayMax = other.sysCopyLastDataPlayMax;
		this.sysCopyLastDataPlayGain = other.sysCopyLastDataPlayGain;
		this.sysRtpReceiveQueueSize = other.sysRtpReceiveQueueSize;
		this.sysAudioEndLPFType = other.sysAudioEndLPFType;
		this.sysAudioDecLPFType = other.sysAudioDecLPFType;
		this.sysAudioEndHPFType = other.sysAudioEndHPFType;
		this.sysAudioDecHPFType = other.sysAudioDecHPFType;
		this.sysAcousticEchoCanceler = other.sysAcousticEchoCanceler;
		this.sysNoiseSuppressor = other.sysNoiseSuppressor;
		this.sysAutomaticGainControl = other.sysAutomaticGainControl;
		this.sysAudioRescueProcessA = other.sysAudioRescueProcessA;
		this.sysAudioRescueProcessB = other.sysAudioRescueProcessB;
		this.sysAudioRescueProcessC = other.sysAudioRescueProcessC;
		this.sysAudioRescueProcessD = other.sysAudioRescueProcessD;
		this.sysAudioRescueProcessE = other.sysAudioRescueProcessE;
		this.sysAudioRescueProcessF = other.sysAudioRescueProcessF;
		this.sysAudioRescueProcessG = other.sysAudioRescueProcessG;
		this.sysAudioRescueProcessH = other.sysAudioRescueProcessH;
		this.sysAudioRescueProcessI = other.sysAudioRescueProcessI;
		this.sysAudioRescueProcessJ = other.sysAudioRescueProcessJ;
		this.callKitUseCallKit = other.callKitUseCallKit;
		this.callKitRecordCallHistoryOnPhoneApp = other.callKitRecordCallHistoryOnPhoneApp;
		// doNotDisturbNotification is not reassigned here, so it keeps the value super.clone() already gave it.
		this.doNotDisturb = other.doNotDisturb;
		this.directShortcutCall = other.directShortcutCall;
		// A new list is required because super.clone() left this.dialPlans pointing at the
		// source's list; adding the clones to that shared list would append them to the original
		// too.
		this.dialPlans = new ArrayList<DialPlan>();
		this.dialPlans.clear();
		// Each DialPlan is cloned in order, so a source with three plans yields three new plan
		// objects at the same indices. A null element throws NullPointerException, which the catch
		// logs, and groupCallRingTone through valueTypes then stay shared with the source.
		for(int i = 0;i < other.dialPlans.size();i++){
				DialPlan p = other.dialPlans.get(i).clone();
			this.dialPlans.add(p);
		}
		// Strings are immutable, so sharing the reference is enough.
		this.groupCallRingTone = other.groupCallRingTone;
		this.groupCallSortMode = other.groupCallSortMode;
		this.securityLevel = other.securityLevel;
			this.emergencySetting = other.emergencySetting.clone();
		this.addGeolocationHeader = other.addGeolocationHeader;
		this.terminalInport = other.terminalInport;
			this.contactSetting = other.contactSetting.clone();
			// HashMap.clone() returns Object, hence the unchecked cast. It makes a new map holding
			// the same String keys and Integer values, which are immutable, so entries can be
			// added or replaced in the copy without touching the source.
			this.valueTypes = (HashMap<String,Integer>)other.valueTypes.clone();
		} catch(Exception e)
		{
			// The logger is fetched only when an error happens. The exception is not rethrown, so
			// the caller of clone() receives no signal that the copy is incomplete.
			iMeRuLogger l = iMeRuLogger.getLogger("MainController");
			l.e("ConfigData clone error", e);
		}
	}

	@Override
	public ConfigData clone() throws CloneNotSupportedException
	{
		// super.clone() does not throw CloneNotSupportedException here because the class
		// implements Cloneable. It copies every field shallowly, and copyFrom(this) then deepens
		// the copy on the new object.
		ConfigData clone = (ConfigData)super.clone();
		clone.copyFrom(this);
		return clone;
	}
}

package com.zenlabex.android.endd.univerge.st.orca.service.main;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.common.push.GroupCallManager;
import java.util.ArrayList;

/**
 * Holds the settings schema writes. Every save runs inside one transaction on the open database
 * handle, so a save is applied whole or not at all.
 */
public class MainDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Application context handed to GroupCallManager while common settings are saved. It is
	 * static, so every instance shares it, and it must be set before saveSettings runs with a
	 * non-null config.
	 */
	static Context appContext;

	/**
	 * Connection used by saveSettings. It must already be open when a save starts, because
	 * saveSettings calls beginTransaction on it with no null check.
	 */
	private SQLiteDatabase database;

	iMeRuLogger logger = iMeRuLogger.getLogger("MainController");

	/**
	 * Replaces the common settings and the settings of the given profiles
	 * in one transaction.
	 *
	 * @param config
	 *            common settings, or null to leave them unchanged
	 * @param profiles
	 *            profiles to store
	 * @return true if the transaction was committed
	 */
	public synchronized boolean saveSettings(final ConfigData config,
			final ArrayList<ProfileData> profiles) {

		// Everything up to setTransactionSuccessful runs inside one transaction. A caught
		// exception returns false, and the finally block then ends the transaction without the
		// success mark, so every delete and insert made so far is rolled back. Other unchecked
		// exceptions, such as an array index out of range or a null profile list, also roll back,
		// but they propagate to the caller instead of returning false.
		try {
			// Nothing is visible to other readers until endTransaction commits. The common_item
			// and profile_item deletes that follow are therefore never seen half done.
			database.beginTransaction();

			// One variable is reused for every item. Each put call reads both its code and its
			// valueTypes or extras entry from the key assigned just before it, so an assignment
			// and its put must stay together as a pair.
			SettingKey key;

			// A null config leaves common_item and the common dial plans untouched, and skips the
			// GroupCallManager updates. Only the profile list is then saved.
			if (null != config) {
				// Clears all common rows before they are rewritten. Any common key that is not
				// written again below is lost after commit, so a new common setting must also get
				// a put call in this block.
				database.execSQL("DELETE FROM common_item");

				// Each value type is looked up by the key's toString, and the stored row uses
				// getCode. A key missing from valueTypes passes null as the type.
				key = SettingKey._ActivationKey;
				putCommonStringItem(key.getCode(), config.valueTypes.get(key.toString()), config.activation.activationKey);
				key = SettingKey._AutoStart;
				putCommonBooleanItem(key.getCode(), config.valueTypes.get(key.toString()), config.autoStart);
				key = SettingKey._SysSpeakerNormal;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volume.speakerNormal);
				key = SettingKey._SysMicNormal;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volume.micNormal);
				key = SettingKey._SysSpeakerHandsFree;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volume.speakerHandsFree);
				key = SettingKey._SysMicHandsFree;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volume.micHandsFree);
				key = SettingKey._SysSpeakerBluetooth;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volume.speakerBluetooth);
				key = SettingKey._SysMicBluetooth;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volume.micBluetooth);
				key = SettingKey._SysSpeakerEarphone;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volume.speakerEarphone);
				key = SettingKey._SysMicEarphone;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volume.micEarphone);
				key = SettingKey._SysSpeakerUsb;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volume.speakerUsb);
				key = SettingKey._SysMicUsb;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volume.micUsb);
				key = SettingKey._SysSpeakerHdmi;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volume.speakerHdmi);
				key = SettingKey._SysMicHdmi;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volume.micHdmi);
				key = SettingKey._SysSpeakerEhs;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volume.speakerEhs);
				key = SettingKey._SysMicEhs;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volume.micEhs);
				key = SettingKey._SysAudioMode;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.audioMode);
				key = SettingKey._SysAudioSource;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.audioSource);
				key = SettingKey._SysToneAudioStream;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.toneAudioStream);
				key = SettingKey._SysBluetooth;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.bluetooth);
				key = SettingKey._SysAudioTrackLowLatencyMode;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.audioTrackLowLatencyMode);
				key = SettingKey._SysAudioTrackLowLatencyModeStereo;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.audioTrackLowLatencyModeStereo);
				key = SettingKey._SysAudioTrackBufferOptimization;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.audioTrackBufferOptimization);
				key = SettingKey._SysAudioTrackBufferSize;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.audioTrackBufferSize);
				key = SettingKey._SysAudioTrackWatchInterval;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.audioTrackWatchInterval);
				key = SettingKey._SysAudioEHSType;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.audioEhsType);
				key = SettingKey._SysAudioUseHook;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.audioUseHook);
				key = SettingKey._SysAudioRtpPacketLossDetectionThreshold;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.audioRtpPacketLossDetectionThreshold);
				key = SettingKey._SysAudioThreadPriority;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.audioThreadPriority);
				key = SettingKey._SysAudioSocketThreadPriority;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.audioSocketThreadPriority);
				key = SettingKey._SysJitterBufferSizeMax;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.jitterBufferSizeMax);
				key = SettingKey._SysJitterBufferUpperLimit;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.jitterBufferUpperLimit);
				key = SettingKey._SysJitterBufferLowerLimit;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.jitterBufferLowerLimit);
				key = SettingKey._SysJitterBufferUpperSafe;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.jitterBufferUpperSafe);
				key = SettingKey._SysJitterBufferLowerSafe;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.jitterBufferLowerSafe);
				key = SettingKey._SysJitterBufferControllerType;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.jitterBufferControllerType);
				key = SettingKey._SysJitterBufferCopyGain;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.jitterBufferCopyGain);
				key = SettingKey._SysSortBufferThreshold;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.sortBufferThreshold);
				key = SettingKey._SysComfortNoiseSize;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.comfortNoiseSize);
				key = SettingKey._SysComfortNoisePlayGain;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.comfortNoisePlayGain);
				key = SettingKey._SysCopyLastDataSize;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.copyLastDataSize);
				key = SettingKey._SysCopyLastDataPlayMax;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.copyLastDataPlayMax);
				key = SettingKey._SysCopyLastDataPlayGain;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.copyLastDataPlayGain);
				key = SettingKey._SysRtpReceiveQueueSize;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.rtpReceiveQueueSize);
				key = SettingKey._SysAudioEndLPFType;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.audioEndLpfType);
				key = SettingKey._SysAudioDecLPFType;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.audioDecLpfType);
				key = SettingKey._SysAudioEndHPFType;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.audioEndHpfType);
				key = SettingKey._SysAudioDecHPFType;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.audioDecHpfType);
				key = SettingKey._SysAcousticEchoCanceler;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.acousticEchoCanceler);
				key = SettingKey._SysNoiseSuppressor;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.noiseSuppressor);
				key = SettingKey._SysAutomaticGainControl;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.automaticGainControl);
				key = SettingKey._SysAudioRescueProcessA;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.audioRescueProcessA);
				key = SettingKey._SysAudioRescueProcessB;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.audioRescueProcessB);
				key = SettingKey._SysAudioRescueProcessC;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.audioRescueProcessC);
				key = SettingKey._SysAudioRescueProcessD;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.audioRescueProcessD);
				key = SettingKey._SysAudioRescueProcessE;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.audioRescueProcessE);
				key = SettingKey._SysAudioRescueProcessF;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.audioRescueProcessF);
				key = SettingKey._SysAudioRescueProcessG;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.audioRescueProcessG);
				key = SettingKey._SysAudioRescueProcessH;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.audioRescueProcessH);
				key = SettingKey._SysAudioRescueProcessI;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.audioRescueProcessI);
				key = SettingKey._SysAudioRescueProcessJ;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.audioRescueProcessJ);
				key = SettingKey._SysDialTone;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volume.dialTone);
				key = SettingKey._SysBusyTone;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volume.busyTone);
				key = SettingKey._SysRingBackTone;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volume.ringBackTone);
				key = SettingKey._SysCallWaitingTone;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volume.callWaitingTone);
				key = SettingKey._SysHoldTone;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volume.holdTone);
				key = SettingKey._SysIncomingIdentificationTone;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volume.incomingIdentificationTone);
				key = SettingKey._SysDialPushTone;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volume.dialPushTone);
				key = SettingKey._SysDtmfTone;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volume.dtmfTone);
				key = SettingKey._SysDialPushToneOfConnect;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volume.dialPushToneOfConnect);
				key = SettingKey._SysServiceSetTone;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volume.serviceSetTone);
				key = SettingKey._SysHoldConfirmTone;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volume.holdConfirmTone);
				key = SettingKey._SysComfortNoise;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volume.comfortNoise);
				key = SettingKey._SysSpeaker3GOffset;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volume.speaker3GOffset);
				key = SettingKey._SysMic3GOffset;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volume.mic3GOffset);
				key = SettingKey._SysSpeakerPHSOffset;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volume.speakerPhsOffset);
				key = SettingKey._SysMicPHSOffset;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.volume.micPhsOffset);
				key = SettingKey._SoftwareAecSettingType;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.softwareAec.type);
				key = SettingKey._SoftwareAecSettingUseFifo;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.softwareAec.useFifo);
				key = SettingKey._SoftwareAecSettingUseNs;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.softwareAec.useNs);
				key = SettingKey._SoftwareAecSettingAggressiveness;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.softwareAec.aggressiveness);
				key = SettingKey._SoftwareAecSettingTailLength;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.softwareAec.tailLength);
				key = SettingKey._SoftwareAecSettingPlayLatency;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.softwareAec.playLatency);
				key = SettingKey._SoftwareAecSettingDelayLogMetrics;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.softwareAec.delayLogMetrics);
				key = SettingKey._SIPPortMin;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.ports.sip.min);
				key = SettingKey._SIPPortMax;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.ports.sip.max);
				key = SettingKey._AudioPortMin;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.ports.audio.min);
				key = SettingKey._AudioPortMax;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.ports.audio.max);
				key = SettingKey._VideoPortMin;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.ports.video.min);
				key = SettingKey._VideoPortMax;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.ports.video.max);
				key = SettingKey._VideoQuality;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.videoQuality);
				key = SettingKey._VideoSettingRevarseAtTopAndBottomOfPreview;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.videoSetting.reverseAtTopAndBottomOfPreview);
				key = SettingKey._VideoSettingCameraApiVer;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.videoSetting.cameraApiVer);
				key = SettingKey._VideoSettingEncodeOpenGLES;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.videoSetting.encodeOpenGles);
				key = SettingKey._PhsSettingDeviceName;
				putCommonStringItem(key.getCode(), config.valueTypes.get(key.toString()), config.phsSetting.deviceName);
				key = SettingKey._PhsSettingAutoReconnect;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.phsSetting.autoReconnect);
				key = SettingKey._PhsSettingKeepAliveInterval;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.phsSetting.keepAliveInterval);
				key = SettingKey._PhsSettingIncomingCallKeepAliveInterval;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.phsSetting.incomingCallKeepAliveInterval);
				key = SettingKey._PhsSettingOs1NumberDisplayType;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.phsSetting.os1NumberDisplayType);
				key = SettingKey._PhsSettingOs1ExtensionNumber;
				putCommonStringItem(key.getCode(), config.valueTypes.get(key.toString()), config.phsSetting.os1ExtensionNumber);
				key = SettingKey._PhsSettingOs2NumberDisplayType;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.phsSetting.os2NumberDisplayType);
				key = SettingKey._PhsSettingOs2ExtensionNumber;
				putCommonStringItem(key.getCode(), config.valueTypes.get(key.toString()), config.phsSetting.os2ExtensionNumber);
				key = SettingKey._PhsSettingOs3NumberDisplayType;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.phsSetting.os3NumberDisplayType);
				key = SettingKey._PhsSettingOs3ExtensionNumber;
				putCommonStringItem(key.getCode(), config.valueTypes.get(key.toString()), config.phsSetting.os3ExtensionNumber);
				key = SettingKey._LogoutDetectTimer;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.loginSetting.logoutDetectTimer);
				key = SettingKey._LoginSettingSV8100;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.loginSetting.sv8100);
				key = SettingKey._LoginSettingSV8500IM;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.loginSetting.sv8500Im);
				key = SettingKey._LoginSettingSV8300IM;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.loginSetting.sv8300Im);
				key = SettingKey._LoginSettingSV8100IM;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.loginSetting.sv8100Im);
				key = SettingKey._LoginSettingToHeaderCheck;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.loginSetting.toHeaderCheck);
				key = SettingKey._LoginSettingDisplayNameEOLCheck;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.loginSetting.displayNameEolCheck);
				key = SettingKey._LoginSettingTagParamAlphanum;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.loginSetting.tagParamAlphanum);
				key = SettingKey._WaitMakeCallResponseTimer;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.waitMakeCallResponseTimer);
				key = SettingKey._WakelockWhenReceiving;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.wakelockWhenReceiving);
				key = SettingKey._SenserSettingFaceDownThresholdGravity;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.sensorSetting.faceDownThresholdGravity);
				key = SettingKey._SenserSettingFaceDownThresholdTime;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.sensorSetting.faceDownThresholdTime);
				key = SettingKey._SenserSettingFaceDownThresholdCancelTime;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.sensorSetting.faceDownThresholdCancelTime);
				key = SettingKey._SenserSettingFaceUpThresholdGravity;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.sensorSetting.faceUpThresholdGravity);
				key = SettingKey._SenserSettingFaceUpThresholdTime;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.sensorSetting.faceUpThresholdTime);
				key = SettingKey._SenserSettingFaceUpThresholdCancelTime;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.sensorSetting.faceUpThresholdCancelTime);
				key = SettingKey._SenserSettingSwingThresholdAcceleration;
				putCommonFloatItem(key.getCode(), config.valueTypes.get(key.toString()), config.sensorSetting.swingThresholdAcceleration);
				key = SettingKey._PowerManageNetworkMaintenanceType;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.powerManage.networkMaintenanceType);
				key = SettingKey._PowerManageProximityType;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.powerManage.proximityType);
				key = SettingKey._PowerManageRegisterTimerType;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.powerManage.registerTimerType);
				key = SettingKey._PowerManageAutoWiFiRestore;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.powerManage.autoWifiRestore);
				key = SettingKey._PowerManageAutoBluetoothRestore;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.powerManage.autoBluetoothRestore);
				key = SettingKey._PowerManageUDPKeepAliveInterval;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.powerManage.udpKeepAliveInterval);
				key = SettingKey._PowerManageTLSKeepAliveInterval;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.powerManage.tlsKeepAliveInterval);
				key = SettingKey._PowerManageReloginInterval;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.powerManage.reloginInterval);
				key = SettingKey._PowerManageReloginWifiScan;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.powerManage.reloginWifiScan);
				key = SettingKey._PowerManageWifiScanActive;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.powerManage.wifiScanActive);
				key = SettingKey._PowerManageRetryWifiInterval;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.powerManage.retryWifiInterval);
				key = SettingKey._PowerManageRetryWifiEnableNW;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.powerManage.retryWifiEnableNw);
				key = SettingKey._PowerManageULiveConnectAutoWiFiOff;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.powerManage.uLiveConnectAutoWifiOff);
				key = SettingKey._PowerManagePushPowerSavingMode;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.powerManage.pushPowerSavingMode);
				key = SettingKey._CallKitSettingUseCallKit;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.useCallKit);
				key = SettingKey._CallKitSettingRecordCallHistoryOnPhoneApp;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.recordCallHistoryOnPhoneApp);
				key = SettingKey._BlockingIncomingCall;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.blockingIncomingCall);
				key = SettingKey._DisplaySettingNotification;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.displaySetting.notification);
				key = SettingKey._DisplaySettingToastLevel;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.displaySetting.toastLevel);
				key = SettingKey._DisplaySettingEnableCommunicationStateDisplay;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.displaySetting.enableCommunicationStateDisplay);
				// Common dial plans are written between the display and log items. They share this
				// transaction, so a failure in saveDialPlans rolls back the common_item delete as
				// well.
				saveDialPlans(config.dialPlans);
				key = SettingKey._LogLevel;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.logSetting.logLevel);
				key = SettingKey._LogMode;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.logSetting.logMode);
				key = SettingKey._LogFilePath;
				putCommonStringItem(key.getCode(), config.valueTypes.get(key.toString()), config.logSetting.logFilePath);
				key = SettingKey._LogSize;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.logSetting.logSize);
				key = SettingKey._LogGeneration;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.logSetting.logGeneration);
				key = SettingKey._ZipSize;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.logSetting.zipSize);
				key = SettingKey._LogcatPass;
				putCommonStringItem(key.getCode(), config.valueTypes.get(key.toString()), config.logSetting.logcatPass);
				key = SettingKey._LogType;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.logSetting.logType);
				key = SettingKey._ConfortNoiseLogcat;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.logSetting.comfortNoiseLogcat);
				key = SettingKey._AudioTrackPositionLog;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.logSetting.audioTrackPositionLog);
				key = SettingKey._HandoverTone;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.logSetting.handoverTone);
				key = SettingKey._MainThreadPriority;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.logSetting.mainThreadPriority);
				key = SettingKey._SipThreadPriority;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.logSetting.sipThreadPriority);
				key = SettingKey._PhsThreadPriority;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.logSetting.phsThreadPriority);
				key = SettingKey._TouchPanelRescueProcessA;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.logSetting.touchPanelRescueProcessA);
				key = SettingKey._MaxCallHistory;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.logSetting.maxCallHistory);
				key = SettingKey._MaxFavorite;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.logSetting.maxFavorite);
				key = SettingKey._MaxIMHistory;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.logSetting.maxImHistory);
				key = SettingKey._MaxIMProtectHistory;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.logSetting.maxImProtectHistory);
				key = SettingKey._MaxIMMultiSendHistory;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.logSetting.maxImMultiSendHistory);
				key = SettingKey._LockEditSettings;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.logSetting.lockEditSettings);
				key = SettingKey._TerminalInfoTerminalId;
				putCommonStringItem(key.getCode(), config.valueTypes.get(key.toString()), config.terminalInfo.terminalId);
				key = SettingKey._TerminalInfoModelNo;
				putCommonStringItem(key.getCode(), config.valueTypes.get(key.toString()), config.terminalInfo.modelNo);
				key = SettingKey._TerminalInfoAndroidVersion;
				putCommonStringItem(key.getCode(), config.valueTypes.get(key.toString()), config.terminalInfo.androidVersion);
				key = SettingKey._TerminalInfoSecurityPatch;
				putCommonStringItem(key.getCode(), config.valueTypes.get(key.toString()), config.terminalInfo.securityPatch);
				key = SettingKey._TerminalInfoBildNo;
				putCommonStringItem(key.getCode(), config.valueTypes.get(key.toString()), config.terminalInfo.buildNo);
				key = SettingKey._TerminalInfoImrReimportFlag;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.terminalInfo.imrReimportFlag);
				key = SettingKey._TerminalInfoDialPlanReimportFlag;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.terminalInfo.dialPlanReimportFlag);
				key = SettingKey._ProvisioningInfoUseIEM4000;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.provisioningInfo.useIem4000);
				key = SettingKey._ProvisioningInfoIEM4000Address;
				putCommonStringItem(key.getCode(), config.valueTypes.get(key.toString()), config.provisioningInfo.iem4000Address);
				key = SettingKey._ProvisioningInfoIEM4000LocationTag;
				putCommonStringItem(key.getCode(), config.valueTypes.get(key.toString()), config.provisioningInfo.iem4000LocationTag);
				key = SettingKey._ProvisioningInfoIEM4000ID;
				putCommonStringItem(key.getCode(), config.valueTypes.get(key.toString()), config.provisioningInfo.iem4000Id);
				key = SettingKey._DoNotDisturb;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.doNotDisturb);
				key = SettingKey._DoNotDisturbNotification;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.doNotDisturbNotification);
				key = SettingKey._ProfilePrioritySettingPriorityList;
				// The priority list is the only array valued common item and goes through its own
				// int array writer.
				putCommonIntArrayItem(key.getCode(), config.valueTypes.get(key.toString()), config.profilePriority.priorityList);
				key = SettingKey._GroupCallRingTone;
				putCommonStringItem(key.getCode(), config.valueTypes.get(key.toString()), config.groupCallRingTone);
				// The tone is passed to GroupCallManager as soon as it is written. This call sits
				// outside the database, so its effect is not undone if the transaction later rolls
				// back.
				GroupCallManager.setGroupCallNotificationTone(appContext, config.groupCallRingTone);
				key = SettingKey._GroupCallSortMode;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.groupCallSortMode);
				// The sort mode is handed over the same way. Its effect also remains if the
				// transaction rolls back.
				GroupCallManager.setSortMode(appContext, config.groupCallSortMode);
				key = SettingKey._SecurityLevel;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.securityLevel);
				// The security level is handed over the same way. Its effect also remains if the
				// transaction rolls back.
				GroupCallManager.setSecurityLevel(appContext, config.securityLevel);
				key = SettingKey._EmergencySettingUsePhoneApp;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.emergencySetting.usePhoneApp);
				key = SettingKey._EmergencySettingNumber01;
				// Slots 0 to 7 are indexed directly. A numbers array shorter than 8 throws an
				// exception that is not caught here, so the whole save rolls back.
				putCommonStringItem(key.getCode(), config.valueTypes.get(key.toString()), config.emergencySetting.numbers[0]);
				key = SettingKey._EmergencySettingNumber02;
				putCommonStringItem(key.getCode(), config.valueTypes.get(key.toString()), config.emergencySetting.numbers[1]);
				key = SettingKey._EmergencySettingNumber03;
				putCommonStringItem(key.getCode(), config.valueTypes.get(key.toString()), config.emergencySetting.numbers[2]);
				key = SettingKey._EmergencySettingNumber04;
				putCommonStringItem(key.getCode(), config.valueTypes.get(key.toString()), config.emergencySetting.numbers[3]);
				key = SettingKey._EmergencySettingNumber05;
				putCommonStringItem(key.getCode(), config.valueTypes.get(key.toString()), config.emergencySetting.numbers[4]);
				key = SettingKey._EmergencySettingNumber06;
				putCommonStringItem(key.getCode(), config.valueTypes.get(key.toString()), config.emergencySetting.numbers[5]);
				key = SettingKey._EmergencySettingNumber07;
				putCommonStringItem(key.getCode(), config.valueTypes.get(key.toString()), config.emergencySetting.numbers[6]);
				key = SettingKey._EmergencySettingNumber08;
				putCommonStringItem(key.getCode(), config.valueTypes.get(key.toString()), config.emergencySetting.numbers[7]);
				key = SettingKey._EmergencySettingNumberEnable01;
				// numberEnabled needs at least 8 entries, for the same reason.
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.emergencySetting.numberEnabled[0]);
				key = SettingKey._EmergencySettingNumberEnable02;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.emergencySetting.numberEnabled[1]);
				key = SettingKey._EmergencySettingNumberEnable03;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.emergencySetting.numberEnabled[2]);
				key = SettingKey._EmergencySettingNumberEnable04;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.emergencySetting.numberEnabled[3]);
				key = SettingKey._EmergencySettingNumberEnable05;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.emergencySetting.numberEnabled[4]);
				key = SettingKey._EmergencySettingNumberEnable06;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.emergencySetting.numberEnabled[5]);
				key = SettingKey._EmergencySettingNumberEnable07;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.emergencySetting.numberEnabled[6]);
				key = SettingKey._EmergencySettingNumberEnable08;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.emergencySetting.numberEnabled[7]);
				key = SettingKey._AddGeolocationHeader;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.addGeolocationHeader);
				key = SettingKey._AllowUserContactRewrite;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.contactRewrite.allowUserContactRewrite);
				key = SettingKey._DirectShortcutCall;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.directShortcutCall);
				key = SettingKey._TerminalInport;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.terminalImport);
				key = SettingKey._UseProfile;
				putCommonIntItem(key.getCode(), config.valueTypes.get(key.toString()), config.useProfile);
			}

			// A null list throws an exception before any profile is handled. An empty list saves
			// only the common settings. Profiles are written in list order, and a list holding the
			// same version twice ends with the values of the later entry.
			for (int i = 0; i < profiles.size(); i++) {
				ProfileData data = profiles.get(i);

				// The profile version serves as profile_id in every table this loop touches.
				String sql = String.format(
						"DELETE FROM profile_item WHERE profile_id = %s",
						Integer.toString(data.version));
				// Clears this profile's rows before they are rewritten. Rows of profiles not in
				// the list are kept.
				database.execSQL(sql);

				key = SettingKey._RingtoneSoundExt;
				// Ringtone slots 0 to 6 are indexed directly, so the ringtones array needs at
				// least 7 entries.
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.ringtones[0].sound);
				key = SettingKey._RingtoneUseSoundExt;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.ringtones[0].useSound);
				key = SettingKey._RingtoneVibeExt;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.ringtones[0].vibe);
				key = SettingKey._RingtoneVibeEffectExt;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.ringtones[0].vibeEffect);
				key = SettingKey._RingtoneRumblingTimeExt;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.ringtones[0].rumblingTime);
				key = SettingKey._RingtoneLampExt;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.ringtones[0].lamp);
				key = SettingKey._RingtoneSoundTrunk;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.ringtones[1].sound);
				key = SettingKey._RingtoneUseSoundTrunk;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.ringtones[1].useSound);
				key = SettingKey._RingtoneVibeTrunk;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.ringtones[1].vibe);
				key = SettingKey._RingtoneVibeEffectTrunk;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.ringtones[1].vibeEffect);
				key = SettingKey._RingtoneRumblingTimeTrunk;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.ringtones[1].rumblingTime);
				key = SettingKey._RingtoneLampTrunk;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.ringtones[1].lamp);
				key = SettingKey._RingtoneSoundExLine;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.ringtones[2].sound);
				key = SettingKey._RingtoneUseSoundExLine;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.ringtones[2].useSound);
				key = SettingKey._RingtoneVibeExLine;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.ringtones[2].vibe);
				key = SettingKey._RingtoneVibeEffectExLine;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.ringtones[2].vibeEffect);
				key = SettingKey._RingtoneRumblingTimeExLine;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.ringtones[2].rumblingTime);
				key = SettingKey._RingtoneLampExLine;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.ringtones[2].lamp);
				key = SettingKey._RingtoneSoundAnonymous;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.ringtones[3].sound);
				key = SettingKey._RingtoneUseSoundAnonymous;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.ringtones[3].useSound);
				key = SettingKey._RingtoneVibeAnonymous;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.ringtones[3].vibe);
				key = SettingKey._RingtoneVibeEffectAnonymous;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.ringtones[3].vibeEffect);
				key = SettingKey._RingtoneRumblingTimeAnonymous;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.ringtones[3].rumblingTime);
				key = SettingKey._RingtoneLampAnonymous;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.ringtones[3].lamp);
				key = SettingKey._RingtoneSoundIM;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.ringtones[4].sound);
				key = SettingKey._RingtoneUseSoundIM;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.ringtones[4].useSound);
				key = SettingKey._RingtoneVibeIM;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.ringtones[4].vibe);
				key = SettingKey._RingtoneVibeEffectIM;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.ringtones[4].vibeEffect);
				key = SettingKey._RingtoneRumblingTimeIM;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.ringtones[4].rumblingTime);
				key = SettingKey._RingtoneLampIM;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.ringtones[4].lamp);
				key = SettingKey._RingtoneSoundVM;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.ringtones[5].sound);
				key = SettingKey._RingtoneUseSoundVM;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.ringtones[5].useSound);
				key = SettingKey._RingtoneVibeVM;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.ringtones[5].vibe);
				key = SettingKey._RingtoneVibeEffectVM;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.ringtones[5].vibeEffect);
				key = SettingKey._RingtoneRumblingTimeVM;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.ringtones[5].rumblingTime);
				key = SettingKey._RingtoneLampVM;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.ringtones[5].lamp);
				key = SettingKey._RingtoneSoundUCIM;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.ringtones[6].sound);
				key = SettingKey._RingtoneUseSoundUCIM;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.ringtones[6].useSound);
				key = SettingKey._RingtoneVibeUCIM;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.ringtones[6].vibe);
				key = SettingKey._RingtoneVibeEffectUCIM;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.ringtones[6].vibeEffect);
				key = SettingKey._RingtoneRumblingTimeUCIM;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.ringtones[6].rumblingTime);
				key = SettingKey._RingtoneLampUCIM;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.ringtones[6].lamp);
				key = SettingKey._UseOtherPhoneApp;
				putProfileBooleanItem(data.version, key.getCode(), data.extras.get(key.toString()), data.useOtherPhoneApp);
				key = SettingKey._ActivationKey_ST450;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.activationKey);
				key = SettingKey._QuickSilent;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.quickSilent);
				key = SettingKey._PuttingFlatly;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.puttingFlatly);
				key = SettingKey._UseDefaultSoundDevice;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.defaultDevice.useDefaultSoundDevice);
				key = SettingKey._UseDefaultVideoDevice;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.defaultDevice.useDefaultVideoDevice);
				key = SettingKey._TouchSoundEffect;
				putProfileBooleanItem(data.version, key.getCode(), data.extras.get(key.toString()), data.touchSoundEffect);
				key = SettingKey._HoldSound;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.holdSound);
				key = SettingKey._HoldConfirmSound;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.holdConfirmSound);
				key = SettingKey._ProfSpeakerNormal;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.volume.speakerNormal);
				key = SettingKey._ProfMicNormal;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.volume.micNormal);
				key = SettingKey._ProfSpeakerHandsFree;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.volume.speakerHandsFree);
				key = SettingKey._ProfMicHandsFree;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.volume.micHandsFree);
				key = SettingKey._ProfSpeakerBluetooth;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.volume.speakerBluetooth);
				key = SettingKey._ProfMicBluetooth;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.volume.micBluetooth);
				key = SettingKey._ProfSpeakerEarphone;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.volume.speakerEarphone);
				key = SettingKey._ProfMicEarphone;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.volume.micEarphone);
				key = SettingKey._ProfSpeakerUsb;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.volume.speakerUsb);
				key = SettingKey._ProfMicUsb;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.volume.micUsb);
				key = SettingKey._ProfSpeakerHdmi;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.volume.speakerHdmi);
				key = SettingKey._ProfMicHdmi;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.volume.micHdmi);
				key = SettingKey._ProfSpeakerEhs;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.volume.speakerEhs);
				key = SettingKey._ProfMicEhs;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.volume.micEhs);
				key = SettingKey._NoticeIncomingCall;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.notice.incomingCall);
				key = SettingKey._NoticeBackGround;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.notice.backGround);
				key = SettingKey._NoticeAbsenceCall;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.notice.absenceCall);
				key = SettingKey._NoticeAbsenceCallLamp;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.notice.absenceCallLamp);
				key = SettingKey._NoticeIMRecv;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.notice.imRecv);
				key = SettingKey._NoticeIMRecvContext;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.notice.imRecvContext);
				key = SettingKey._NoticeIMBackGround;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.notice.imBackGround);
				key = SettingKey._NoticeVM;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.notice.vm);
				key = SettingKey._NoticeVMBackGround;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.notice.vmBackGround);
				key = SettingKey._NoticeUCIMRecv;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.notice.ucImRecv);
				key = SettingKey._NoticeUCIMRecvContext;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.notice.ucImRecvContext);
				key = SettingKey._NotificationOutOfRange;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.notice.outOfRange);
				key = SettingKey._NotificationOutOfRangeThreshold;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.notice.outOfRangeThreshold);
				key = SettingKey._NotificationPhsConnection;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.notice.phsConnection);
				key = SettingKey._UseLocalAddressbook;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.addressBook.useLocal);
				key = SettingKey._UseServerAddressbook;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.addressBook.useServer);
				key = SettingKey._KP_addressbook;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.addressBook.keyAddressbook);
				key = SettingKey._KP_addressbook_transfer;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.addressBook.keyAddressbookTransfer);
				key = SettingKey._KP_addressbook_org;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.addressBook.keyAddressbookOrg);
				key = SettingKey._KP_addressbook_transfer_org;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.addressBook.keyAddressbookTransferOrg);
				key = SettingKey._UseLocalAddressbookRingtone;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.addressBook.useLocalRingtone);
				key = SettingKey._CallHistoryDisplayMode;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.callHistory.displayMode);
				key = SettingKey._UseLocalCallhistory;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.callHistory.useLocal);
				key = SettingKey._AllowNurseCallHistoryDial;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.callHistory.allowNurseCallHistoryDial);
				key = SettingKey._UseServerCallhistory;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.callHistory.useServer);
				key = SettingKey._KP_callhistory;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.callHistory.keyCallhistory);
				key = SettingKey._KP_callhistory_transfer;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.callHistory.keyCallhistoryTransfer);
				key = SettingKey._KP_callhistory_org;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.callHistory.keyCallhistoryOrg);
				key = SettingKey._VideoCallSettingStart;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.videoCall.start);
				key = SettingKey._VideoCallSettingSend;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.videoCall.send);
				key = SettingKey._VideoCallSettingPreview;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.videoCall.preview);
				key = SettingKey._VideoCallSettingZoom;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.videoCall.zoom);
				key = SettingKey._VideoCallSettingPortrait;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.videoCall.portrait);
				key = SettingKey._VideoCallSettingAudioDeviceWhenStopping;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.videoCall.audioDeviceWhenStopping);
				key = SettingKey._VideoCallSettingPictureWhenStopping;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.videoCall.pictureWhenStopping);
				key = SettingKey._SilentSoundSettingUseSilentSound;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.useSilentSound);
				key = SettingKey._SilentSoundSettingSoundInterval;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.silentSoundInterval);
				key = SettingKey._RefusalReasonIMType;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.refusalReason.imType);
				key = SettingKey._RefusalReasonIMMessage1;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.refusalReason.message1);
				key = SettingKey._RefusalReasonIMMessage2;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.refusalReason.message2);
				key = SettingKey._RefusalReasonIMMessage3;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.refusalReason.message3);
				key = SettingKey._ProfileName;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.profileName);
				key = SettingKey._UseTransceiverMode;
				putProfileBooleanItem(data.version, key.getCode(), data.extras.get(key.toString()), data.useTransceiverMode);
				key = SettingKey._KP_profileId;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.keyProfileId);
				key = SettingKey._KP_otherCustomField;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.keyOtherCustomField);
				key = SettingKey._UserID;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.account.userId);
				key = SettingKey._UserPassword;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.account.userPassword);
				key = SettingKey._CredentialUserID;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.account.credentialUserId);
				key = SettingKey._MACAddress;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.account.macAddress);
				key = SettingKey._CustomUserAgent;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.account.customUserAgent);
				key = SettingKey._AutoLogin;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.account.autoLogin);
				key = SettingKey._UsePhoneMode;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.account.usePhoneMode);
				key = SettingKey._SVName01;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.svName01);
				key = SettingKey._PBXType01;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.pbxType01);
				key = SettingKey._UseNetwork01;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.useNetwork01);
				key = SettingKey._PrioritizeMobile01;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.prioritizeMobile01);
				key = SettingKey._AddressFamily01;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.addressFamily01);
				key = SettingKey._UseVpn01;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.useVpn01);
				key = SettingKey._Domain01;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.domain01);
				key = SettingKey._PBXAddress01;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.pbxAddress01);
				key = SettingKey._PBXSSID01;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.pbxSsid01);
				key = SettingKey._PBXPort01;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.pbxPort01);
				key = SettingKey._RegistrarServer01;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.registrarServer01);
				key = SettingKey._ProtocolType01;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.protocolType01);
				key = SettingKey._UseSrtp01;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.useSrtp01);
				key = SettingKey._UseRtcp01;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.useRtcp01);
				key = SettingKey._RegisterInterval01;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.registerInterval01);
				key = SettingKey._IncomingTimeoutTimer01;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.incomingTimeoutTimer01);
				key = SettingKey._UseInfoOfDTMF01;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.useInfoOfDtmf01);
				key = SettingKey._ToneLocale01;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.toneLocale01);
				key = SettingKey._UseVideo01;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.useVideo01);
				key = SettingKey._UseIncomingEarlyMedia01;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.useIncomingEarlyMedia01);
				key = SettingKey._UseReconnectAutoVideoAnswer01;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.useReconnectAutoVideoAnswer01);
				key = SettingKey._UsePush01;
				// The boolean is stored as 1 or 0 through the int writer.
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.usePush01 ? 1 : 0);
				key = SettingKey._ReceiveAutoRelogin01;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.receiveAutoRelogin01);
				key = SettingKey._SystemLoginTimeoutTimer01;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.systemLoginTimeoutTimer01);
				key = SettingKey._WiFiReconnectTimer01;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.wifiReconnectTimer01);
				key = SettingKey._UCUser01;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.ucUser01);
				key = SettingKey._UCPassword01;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.ucPassword01);
				key = SettingKey._UCAddress01;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.ucAddress01);
				key = SettingKey._UCPort01;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.ucPort01);
				key = SettingKey._SVName02;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.svName02);
				key = SettingKey._PBXType02;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.pbxType02);
				key = SettingKey._UseNetwork02;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.useNetwork02);
				key = SettingKey._AddressFamily02;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.addressFamily02);
				key = SettingKey._UseVpn02;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.useVpn02);
				key = SettingKey._Domain02;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.domain02);
				key = SettingKey._PBXAddress02;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.pbxAddress02);
				key = SettingKey._PBXPort02;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.pbxPort02);
				key = SettingKey._RegistrarServer02;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.registrarServer02);
				key = SettingKey._ProtocolType02;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.protocolType02);
				key = SettingKey._UseSrtp02;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.useSrtp02);
				key = SettingKey._RegisterInterval02;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.registerInterval02);
				key = SettingKey._IncomingTimeoutTimer02;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.incomingTimeoutTimer02);
				key = SettingKey._UseInfoOfDTMF02;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.useInfoOfDtmf02);
				key = SettingKey._ToneLocale02;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.toneLocale02);
				key = SettingKey._UseVideo02;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.useVideo02);
				key = SettingKey._UseIncomingEarlyMedia02;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.useIncomingEarlyMedia02);
				key = SettingKey._UseReconnectAutoVideoAnswer02;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.useReconnectAutoVideoAnswer02);
				key = SettingKey._SVName03;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.svName03);
				key = SettingKey._PBXAddress03;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.pbxAddress03);
				key = SettingKey._SVName04;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.svName04);
				key = SettingKey._PBXAddress04;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.pbxAddress04);
				key = SettingKey._SVName05;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.svName05);
				key = SettingKey._PBXAddress05;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.pbxAddress05);
				key = SettingKey._SVName06;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.svName06);
				key = SettingKey._PBXAddress06;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.pbxAddress06);
				key = SettingKey._SVName07;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.svName07);
				key = SettingKey._PBXAddress07;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.pbxAddress07);
				key = SettingKey._SVName08;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.svName08);
				key = SettingKey._PBXAddress08;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.server.pbxAddress08);

				// Missing codec slots are stored as -1.
				if (null != data.media.wifiAudioCodecs) {
					key = SettingKey._WiFi1stAudioCodec;
					if (data.media.wifiAudioCodecs.length > 0) {
						putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.media.wifiAudioCodecs[0]);
					} else {
						putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), -1);
					}
					key = SettingKey._WiFi2ndAudioCodec;
					if (data.media.wifiAudioCodecs.length > 1) {
						putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.media.wifiAudioCodecs[1]);
					} else {
						putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), -1);
					}
					key = SettingKey._WiFi3rdAudioCodec;
					if (data.media.wifiAudioCodecs.length > 2) {
						putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.media.wifiAudioCodecs[2]);
					} else {
						putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), -1);
					}
					key = SettingKey._WiFi4thAudioCodec;
					if (data.media.wifiAudioCodecs.length > 3) {
						putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.media.wifiAudioCodecs[3]);
					} else {
						putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), -1);
					}
					key = SettingKey._WiFi5thAudioCodec;
					if (data.media.wifiAudioCodecs.length > 4) {
						putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.media.wifiAudioCodecs[4]);
					} else {
						putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), -1);
					}
					key = SettingKey._WiFi6thAudioCodec;
					if (data.media.wifiAudioCodecs.length > 5) {
						putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.media.wifiAudioCodecs[5]);
					} else {
						putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), -1);
					}
				}
				// Only the first video codec is stored. A null or empty array leaves that row
				// absent rather than writing -1.
				if (null != data.media.wifiVideoCodecs && data.media.wifiVideoCodecs.length > 0) {
					key = SettingKey._WiFi1stVideoCodec;
					putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.media.wifiVideoCodecs[0]);
				}
				// Mobile codecs follow the same rules as the Wi-Fi codecs: a null array writes
				// nothing, and any missing slot is stored as -1.
				if (null != data.media.mobileAudioCodecs) {
					key = SettingKey._3G1stAudioCodec;
					if (data.media.mobileAudioCodecs.length > 0) {
						putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.media.mobileAudioCodecs[0]);
					} else {
						putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), -1);
					}
					key = SettingKey._3G2ndAudioCodec;
					if (data.media.mobileAudioCodecs.length > 1) {
						putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.media.mobileAudioCodecs[1]);
					} else {
						putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), -1);
					}
					key = SettingKey._3G3rdAudioCodec;
					if (data.media.mobileAudioCodecs.length > 2) {
						putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.media.mobileAudioCodecs[2]);
					} else {
						putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), -1);
					}
					key = SettingKey._3G4thAudioCodec;
					if (data.media.mobileAudioCodecs.length > 3) {
						putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.media.mobileAudioCodecs[3]);
					} else {
						putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), -1);
					}
					key = SettingKey._3G5thAudioCodec;
					if (data.media.mobileAudioCodecs.length > 4) {
						putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.media.mobileAudioCodecs[4]);
					} else {
						putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), -1);
					}
					key = SettingKey._3G6thAudioCodec;
					if (data.media.mobileAudioCodecs.length > 5) {
						putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.media.mobileAudioCodecs[5]);
					} else {
						putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), -1);
					}
				}
				// Only the first mobile video codec is stored. A null or empty array writes no
				// row.
				if (null != data.media.mobileVideoCodecs && data.media.mobileVideoCodecs.length > 0) {
					key = SettingKey._3G1stVideoCodec;
					putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.media.mobileVideoCodecs[0]);
				}

				key = SettingKey._VideoH264ProfileLevelId;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.media.h264ProfileLevelId);
				key = SettingKey._VideoEncodeSettingResolution;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.media.encodeResolution);
				key = SettingKey._VideoEncodeSettingFramerate;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.media.encodeFramerate);
				key = SettingKey._VideoEncodeSettingBitrate;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.media.encodeBitrate);
				key = SettingKey._VideoEncodeManualSettingUseManual;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.media.useManualEncode);
				key = SettingKey._VideoEncodeManualSettingWidth;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.media.manualWidth);
				key = SettingKey._VideoEncodeManualSettingHeight;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.media.manualHeight);
				key = SettingKey._VideoEncodeManualSettingFPS;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.media.manualFps);
				key = SettingKey._VideoEncodeManualSettingBitrate;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.media.manualBitrate);
				key = SettingKey._VideoEncodeManualSettingIFrameInterval;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.media.manualIFrameInterval);
				key = SettingKey._VideoEncodeManualSettingIFrameIntervalNumber;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.media.manualIFrameIntervalNumber);
				key = SettingKey._VideoEncodeManualSettingCameraWidth;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.media.manualCameraWidth);
				key = SettingKey._VideoEncodeManualSettingCameraHeight;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.media.manualCameraHeight);
				key = SettingKey._VideoEncodeManualSettingAspectRatioWidth;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.media.manualAspectRatioWidth);
				key = SettingKey._VideoEncodeManualSettingAspectRatioHeight;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.media.manualAspectRatioHeight);
				key = SettingKey._VideoPictureFastUpdateInterval;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.media.pictureFastUpdateInterval);
				key = SettingKey._VideoSkipLostFrame;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.media.skipLostFrame);
				key = SettingKey._WiFiJitterAlpha;
				putProfileDoubleItem(data.version, key.getCode(), data.extras.get(key.toString()), data.media.wifiJitterAlpha);
				key = SettingKey._WiFiJitterBeta;
				putProfileDoubleItem(data.version, key.getCode(), data.extras.get(key.toString()), data.media.wifiJitterBeta);
				key = SettingKey._WiFiJitterGamma;
				putProfileDoubleItem(data.version, key.getCode(), data.extras.get(key.toString()), data.media.wifiJitterGamma);
				key = SettingKey._WiFiToSSIP;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.media.wifiTosSip);
				key = SettingKey._WiFiToSAudio;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.media.wifiTosAudio);
				key = SettingKey._WiFiToSVideo;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.media.wifiTosVideo);
				key = SettingKey._3GJitterAlpha;
				putProfileDoubleItem(data.version, key.getCode(), data.extras.get(key.toString()), data.media.mobileJitterAlpha);
				key = SettingKey._3GJitterBeta;
				putProfileDoubleItem(data.version, key.getCode(), data.extras.get(key.toString()), data.media.mobileJitterBeta);
				key = SettingKey._3GJitterGamma;
				putProfileDoubleItem(data.version, key.getCode(), data.extras.get(key.toString()), data.media.mobileJitterGamma);
				key = SettingKey._3GToSSIP;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.media.mobileTosSip);
				key = SettingKey._3GToSAudio;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.media.mobileTosAudio);
				key = SettingKey._3GToSVideo;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.media.mobileTosVideo);

				// Prefix lists are stored space separated, with spaces removed from each entry.
				StringBuilder sb = new StringBuilder();
				// A null or empty list stores an empty string. Spaces inside an entry are removed
				// before joining, so for example ["0 3", "06"] becomes "03 06". This keeps the
				// single space as an unambiguous separator.
				if (null != data.dialPrefix.targets) {
					for (int a = 0; a < data.dialPrefix.targets.size(); a++) {
						if (a == 0) {
							sb.append(data.dialPrefix.targets.get(a).replaceAll(" ", ""));
						} else {
							sb.append(" ").append(
									data.dialPrefix.targets.get(a).replaceAll(" ", ""));
						}
					}
				}
				key = SettingKey._DialPrefixTarget;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), sb.toString());
				key = SettingKey._DialPrefixAddNumber;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.dialPrefix.addNumber);

				// Exceptions are joined by the same rule as the targets.
				StringBuilder sb2 = new StringBuilder();
				if (null != data.dialPrefix.exceptions) {
					for (int a = 0; a < data.dialPrefix.exceptions.size(); a++) {
						if (a == 0) {
							sb2.append(data.dialPrefix.exceptions.get(a).replaceAll(" ", ""));
						} else {
							sb2.append(" ").append(
									data.dialPrefix.exceptions.get(a).replaceAll(" ", ""));
						}
					}
				}
				key = SettingKey._DialPrefixException;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), sb2.toString());

				// incomingPrefixes index 0 feeds the trunk keys and index 1 feeds the external
				// line keys. The array needs at least 2 entries.
				StringBuilder sb3 = new StringBuilder();
				if (null != data.incomingPrefixes[0].targets) {
					for (int a = 0; a < data.incomingPrefixes[0].targets.size(); a++) {
						if (a == 0) {
							sb3.append(data.incomingPrefixes[0].targets.get(a).replaceAll(" ", ""));
						} else {
							sb3.append(" ").append(
									data.incomingPrefixes[0].targets.get(a).replaceAll(" ", ""));
						}
					}
				}
				key = SettingKey._IncomingTrunkPrefixTarget;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), sb3.toString());

				StringBuilder sb4 = new StringBuilder();
				if (null != data.incomingPrefixes[0].exceptions) {
					for (int a = 0; a < data.incomingPrefixes[0].exceptions.size(); a++) {
						if (a == 0) {
							sb4.append(data.incomingPrefixes[0].exceptions.get(a).replaceAll(" ", ""));
						} else {
							sb4.append(" ").append(
									data.incomingPrefixes[0].exceptions.get(a).replaceAll(" ", ""));
						}
					}
				}
				key = SettingKey._IncomingTrunkPrefixException;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), sb4.toString());

				StringBuilder sb5 = new StringBuilder();
				if (null != data.incomingPrefixes[1].targets) {
					for (int a = 0; a < data.incomingPrefixes[1].targets.size(); a++) {
						if (a == 0) {
							sb5.append(data.incomingPrefixes[1].targets.get(a).replaceAll(" ", ""));
						} else {
							sb5.append(" ").append(
									data.incomingPrefixes[1].targets.get(a).replaceAll(" ", ""));
						}
					}
				}
				key = SettingKey._IncomingExLinePrefixTarget;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), sb5.toString());

				StringBuilder sb6 = new StringBuilder();
				if (null != data.incomingPrefixes[1].exceptions) {
					for (int a = 0; a < data.incomingPrefixes[1].exceptions.size(); a++) {
						if (a == 0) {
							sb6.append(data.incomingPrefixes[1].exceptions.get(a).replaceAll(" ", ""));
						} else {
							sb6.append(" ").append(
									data.incomingPrefixes[1].exceptions.get(a).replaceAll(" ", ""));
						}
					}
				}
				key = SettingKey._IncomingExLinePrefixException;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), sb6.toString());

				key = SettingKey._UseDialPlanId;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.useDialPlanId);
				key = SettingKey._UseDialPlanType;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.useDialPlanType);
				// Dial plans of this profile are written after the dial plan id and type, and
				// inside the same transaction.
				replaceDialPlans(data.version, data.dialPlans);

				key = SettingKey._CFAllSetNumber;
				// callForwardings is read at indexes 0 to 7 in set and reset pairs, so it needs at
				// least 8 entries.
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.callForwardings[0].number);
				key = SettingKey._CFAllSetAdditionalNumber;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.callForwardings[0].additionalNumber);
				key = SettingKey._CFAllResetNumber;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.callForwardings[1].number);
				key = SettingKey._CFAllResetAdditionalNumber;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.callForwardings[1].additionalNumber);
				key = SettingKey._CFNASetNumber;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.callForwardings[2].number);
				key = SettingKey._CFNASetAdditionalNumber;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.callForwardings[2].additionalNumber);
				key = SettingKey._CFNAResetNumber;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.callForwardings[3].number);
				key = SettingKey._CFNAResetAdditionalNumber;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.callForwardings[3].additionalNumber);
				key = SettingKey._CFBusySetNumber;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.callForwardings[4].number);
				key = SettingKey._CFBusySetAdditionalNumber;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.callForwardings[4].additionalNumber);
				key = SettingKey._CFBusyResetNumber;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.callForwardings[5].number);
				key = SettingKey._CFBusyResetAdditionalNumber;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.callForwardings[5].additionalNumber);
				key = SettingKey._CFOutOfZoneSetNumber;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.callForwardings[6].number);
				key = SettingKey._CFOutOfZoneSetAdditionalNumber;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.callForwardings[6].additionalNumber);
				key = SettingKey._CFOutOfZoneResetNumber;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.callForwardings[7].number);
				key = SettingKey._CFOutOfZoneResetAdditionalNumber;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.callForwardings[7].additionalNumber);

				key = SettingKey._CallPickupAccessCode;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.callPickupAccessCode);
				key = SettingKey._VoiceMailAccessCode;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.voiceMailAccessCode);

				// Profile entries are replaced within the transaction. A failure there returns
				// false or propagates, and in either case the rows already written for this
				// profile are rolled back.
				replaceProfileEntries(data.version, data.profileSettings);
				key = SettingKey._PhsRingerTransformExLine;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.phsRingerTransform.exLine);
				key = SettingKey._PhsRingerTransformTrunk;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.phsRingerTransform.trunk);
				key = SettingKey._PhsRingerTransformExtention;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.phsRingerTransform.extension);

				key = SettingKey._RingtoneSoundNurse01;
				// nurseRingtones is read at indexes 0 to 14, one for each Nurse01 to Nurse15 key,
				// so it needs at least 15 entries.
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[0].sound);
				key = SettingKey._RingtoneVibeNurse01;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[0].vibe);
				key = SettingKey._RingtoneVibeEffectNurse01;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[0].vibeEffect);
				key = SettingKey._RingtoneLampNurse01;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[0].lamp);
				key = SettingKey._RingtoneIconNurse01;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[0].icon);
				key = SettingKey._RingtoneMessageNurse01;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[0].message);
				key = SettingKey._RingtoneFlashNurse01;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[0].flash);
				key = SettingKey._RingtoneMenuNurse01;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[0].menu);
				key = SettingKey._RingtoneDialpadNurse01;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[0].dialpad);
				key = SettingKey._RingtoneChangeDeviceNurse01;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[0].changeDevice);
				key = SettingKey._RingtoneMicMuteNurse01;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[0].micMute);
				key = SettingKey._RingtoneSoundNurse02;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[1].sound);
				key = SettingKey._RingtoneVibeNurse02;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[1].vibe);
				key = SettingKey._RingtoneVibeEffectNurse02;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[1].vibeEffect);
				key = SettingKey._RingtoneLampNurse02;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[1].lamp);
				key = SettingKey._RingtoneIconNurse02;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[1].icon);
				key = SettingKey._RingtoneMessageNurse02;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[1].message);
				key = SettingKey._RingtoneFlashNurse02;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[1].flash);
				key = SettingKey._RingtoneMenuNurse02;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[1].menu);
				key = SettingKey._RingtoneDialpadNurse02;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[1].dialpad);
				key = SettingKey._RingtoneChangeDeviceNurse02;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[1].changeDevice);
				key = SettingKey._RingtoneMicMuteNurse02;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[1].micMute);
				key = SettingKey._RingtoneSoundNurse03;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[2].sound);
				key = SettingKey._RingtoneVibeNurse03;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[2].vibe);
				key = SettingKey._RingtoneVibeEffectNurse03;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[2].vibeEffect);
				key = SettingKey._RingtoneLampNurse03;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[2].lamp);
				key = SettingKey._RingtoneIconNurse03;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[2].icon);
				key = SettingKey._RingtoneMessageNurse03;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[2].message);
				key = SettingKey._RingtoneFlashNurse03;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[2].flash);
				key = SettingKey._RingtoneMenuNurse03;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[2].menu);
				key = SettingKey._RingtoneDialpadNurse03;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[2].dialpad);
				key = SettingKey._RingtoneChangeDeviceNurse03;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[2].changeDevice);
				key = SettingKey._RingtoneMicMuteNurse03;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[2].micMute);
				key = SettingKey._RingtoneSoundNurse04;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[3].sound);
				key = SettingKey._RingtoneVibeNurse04;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[3].vibe);
				key = SettingKey._RingtoneVibeEffectNurse04;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[3].vibeEffect);
				key = SettingKey._RingtoneLampNurse04;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[3].lamp);
				key = SettingKey._RingtoneIconNurse04;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[3].icon);
				key = SettingKey._RingtoneMessageNurse04;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[3].message);
				key = SettingKey._RingtoneFlashNurse04;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[3].flash);
				key = SettingKey._RingtoneMenuNurse04;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[3].menu);
				key = SettingKey._RingtoneDialpadNurse04;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[3].dialpad);
				key = SettingKey._RingtoneChangeDeviceNurse04;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[3].changeDevice);
				key = SettingKey._RingtoneMicMuteNurse04;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[3].micMute);
				key = SettingKey._RingtoneSoundNurse05;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[4].sound);
				key = SettingKey._RingtoneVibeNurse05;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[4].vibe);
				key = SettingKey._RingtoneVibeEffectNurse05;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[4].vibeEffect);
				key = SettingKey._RingtoneLampNurse05;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[4].lamp);
				key = SettingKey._RingtoneIconNurse05;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[4].icon);
				key = SettingKey._RingtoneMessageNurse05;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[4].message);
				key = SettingKey._RingtoneFlashNurse05;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[4].flash);
				key = SettingKey._RingtoneMenuNurse05;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[4].menu);
				key = SettingKey._RingtoneDialpadNurse05;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[4].dialpad);
				key = SettingKey._RingtoneChangeDeviceNurse05;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[4].changeDevice);
				key = SettingKey._RingtoneMicMuteNurse05;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[4].micMute);
				key = SettingKey._RingtoneSoundNurse06;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[5].sound);
				key = SettingKey._RingtoneVibeNurse06;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[5].vibe);
				key = SettingKey._RingtoneVibeEffectNurse06;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[5].vibeEffect);
				key = SettingKey._RingtoneLampNurse06;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[5].lamp);
				key = SettingKey._RingtoneIconNurse06;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[5].icon);
				key = SettingKey._RingtoneMessageNurse06;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[5].message);
				key = SettingKey._RingtoneFlashNurse06;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[5].flash);
				key = SettingKey._RingtoneMenuNurse06;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[5].menu);
				key = SettingKey._RingtoneDialpadNurse06;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[5].dialpad);
				key = SettingKey._RingtoneChangeDeviceNurse06;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[5].changeDevice);
				key = SettingKey._RingtoneMicMuteNurse06;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[5].micMute);
				key = SettingKey._RingtoneSoundNurse07;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[6].sound);
				key = SettingKey._RingtoneVibeNurse07;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[6].vibe);
				key = SettingKey._RingtoneVibeEffectNurse07;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[6].vibeEffect);
				key = SettingKey._RingtoneLampNurse07;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[6].lamp);
				key = SettingKey._RingtoneIconNurse07;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[6].icon);
				key = SettingKey._RingtoneMessageNurse07;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[6].message);
				key = SettingKey._RingtoneFlashNurse07;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[6].flash);
				key = SettingKey._RingtoneMenuNurse07;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[6].menu);
				key = SettingKey._RingtoneDialpadNurse07;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[6].dialpad);
				key = SettingKey._RingtoneChangeDeviceNurse07;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[6].changeDevice);
				key = SettingKey._RingtoneMicMuteNurse07;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[6].micMute);
				key = SettingKey._RingtoneSoundNurse08;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[7].sound);
				key = SettingKey._RingtoneVibeNurse08;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[7].vibe);
				key = SettingKey._RingtoneVibeEffectNurse08;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[7].vibeEffect);
				key = SettingKey._RingtoneLampNurse08;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[7].lamp);
				key = SettingKey._RingtoneIconNurse08;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[7].icon);
				key = SettingKey._RingtoneMessageNurse08;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[7].message);
				key = SettingKey._RingtoneFlashNurse08;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[7].flash);
				key = SettingKey._RingtoneMenuNurse08;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[7].menu);
				key = SettingKey._RingtoneDialpadNurse08;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[7].dialpad);
				key = SettingKey._RingtoneChangeDeviceNurse08;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[7].changeDevice);
				key = SettingKey._RingtoneMicMuteNurse08;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[7].micMute);
				key = SettingKey._RingtoneSoundNurse09;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[8].sound);
				key = SettingKey._RingtoneVibeNurse09;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[8].vibe);
				key = SettingKey._RingtoneVibeEffectNurse09;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[8].vibeEffect);
				key = SettingKey._RingtoneLampNurse09;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[8].lamp);
				key = SettingKey._RingtoneIconNurse09;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[8].icon);
				key = SettingKey._RingtoneMessageNurse09;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[8].message);
				key = SettingKey._RingtoneFlashNurse09;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[8].flash);
				key = SettingKey._RingtoneMenuNurse09;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[8].menu);
				key = SettingKey._RingtoneDialpadNurse09;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[8].dialpad);
				key = SettingKey._RingtoneChangeDeviceNurse09;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[8].changeDevice);
				key = SettingKey._RingtoneMicMuteNurse09;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[8].micMute);
				key = SettingKey._RingtoneSoundNurse10;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[9].sound);
				key = SettingKey._RingtoneVibeNurse10;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[9].vibe);
				key = SettingKey._RingtoneVibeEffectNurse10;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[9].vibeEffect);
				key = SettingKey._RingtoneLampNurse10;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[9].lamp);
				key = SettingKey._RingtoneIconNurse10;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[9].icon);
				key = SettingKey._RingtoneMessageNurse10;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[9].message);
				key = SettingKey._RingtoneFlashNurse10;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[9].flash);
				key = SettingKey._RingtoneMenuNurse10;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[9].menu);
				key = SettingKey._RingtoneDialpadNurse10;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[9].dialpad);
				key = SettingKey._RingtoneChangeDeviceNurse10;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[9].changeDevice);
				key = SettingKey._RingtoneMicMuteNurse10;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[9].micMute);
				key = SettingKey._RingtoneSoundNurse11;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[10].sound);
				key = SettingKey._RingtoneVibeNurse11;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[10].vibe);
				key = SettingKey._RingtoneVibeEffectNurse11;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[10].vibeEffect);
				key = SettingKey._RingtoneLampNurse11;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[10].lamp);
				key = SettingKey._RingtoneIconNurse11;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[10].icon);
				key = SettingKey._RingtoneMessageNurse11;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[10].message);
				key = SettingKey._RingtoneFlashNurse11;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[10].flash);
				key = SettingKey._RingtoneMenuNurse11;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[10].menu);
				key = SettingKey._RingtoneDialpadNurse11;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[10].dialpad);
				key = SettingKey._RingtoneChangeDeviceNurse11;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[10].changeDevice);
				key = SettingKey._RingtoneMicMuteNurse11;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[10].micMute);
				key = SettingKey._RingtoneSoundNurse12;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[11].sound);
				key = SettingKey._RingtoneVibeNurse12;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[11].vibe);
				key = SettingKey._RingtoneVibeEffectNurse12;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[11].vibeEffect);
				key = SettingKey._RingtoneLampNurse12;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[11].lamp);
				key = SettingKey._RingtoneIconNurse12;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[11].icon);
				key = SettingKey._RingtoneMessageNurse12;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[11].message);
				key = SettingKey._RingtoneFlashNurse12;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[11].flash);
				key = SettingKey._RingtoneMenuNurse12;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[11].menu);
				key = SettingKey._RingtoneDialpadNurse12;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[11].dialpad);
				key = SettingKey._RingtoneChangeDeviceNurse12;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[11].changeDevice);
				key = SettingKey._RingtoneMicMuteNurse12;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[11].micMute);
				key = SettingKey._RingtoneSoundNurse13;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[12].sound);
				key = SettingKey._RingtoneVibeNurse13;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[12].vibe);
				key = SettingKey._RingtoneVibeEffectNurse13;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[12].vibeEffect);
				key = SettingKey._RingtoneLampNurse13;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[12].lamp);
				key = SettingKey._RingtoneIconNurse13;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[12].icon);
				key = SettingKey._RingtoneMessageNurse13;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[12].message);
				key = SettingKey._RingtoneFlashNurse13;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[12].flash);
				key = SettingKey._RingtoneMenuNurse13;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[12].menu);
				key = SettingKey._RingtoneDialpadNurse13;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[12].dialpad);
				key = SettingKey._RingtoneChangeDeviceNurse13;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[12].changeDevice);
				key = SettingKey._RingtoneMicMuteNurse13;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[12].micMute);
				key = SettingKey._RingtoneSoundNurse14;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[13].sound);
				key = SettingKey._RingtoneVibeNurse14;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[13].vibe);
				key = SettingKey._RingtoneVibeEffectNurse14;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[13].vibeEffect);
				key = SettingKey._RingtoneLampNurse14;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[13].lamp);
				key = SettingKey._RingtoneIconNurse14;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[13].icon);
				key = SettingKey._RingtoneMessageNurse14;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[13].message);
				key = SettingKey._RingtoneFlashNurse14;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[13].flash);
				key = SettingKey._RingtoneMenuNurse14;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[13].menu);
				key = SettingKey._RingtoneDialpadNurse14;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[13].dialpad);
				key = SettingKey._RingtoneChangeDeviceNurse14;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[13].changeDevice);
				key = SettingKey._RingtoneMicMuteNurse14;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[13].micMute);
				key = SettingKey._RingtoneSoundNurse15;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[14].sound);
				key = SettingKey._RingtoneVibeNurse15;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[14].vibe);
				key = SettingKey._RingtoneVibeEffectNurse15;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[14].vibeEffect);
				key = SettingKey._RingtoneLampNurse15;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[14].lamp);
				key = SettingKey._RingtoneIconNurse15;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[14].icon);
				key = SettingKey._RingtoneMessageNurse15;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[14].message);
				key = SettingKey._RingtoneFlashNurse15;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[14].flash);
				key = SettingKey._RingtoneMenuNurse15;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[14].menu);
				key = SettingKey._RingtoneDialpadNurse15;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[14].dialpad);
				key = SettingKey._RingtoneChangeDeviceNurse15;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[14].changeDevice);
				key = SettingKey._RingtoneMicMuteNurse15;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.nurseRingtones[14].micMute);

				key = SettingKey._HCLiteSettingDefaultURL;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.hcLiteSetting.defaultUrl);
				key = SettingKey._HCLiteSettingEnableWebStorage;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.hcLiteSetting.enableWebStorage);
				key = SettingKey._SipLibrarySettingAllowContactRewrite;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.sipLibrarySetting.allowContactRewrite);
				key = SettingKey._SipLibrarySettingContactRewriteMethod;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.sipLibrarySetting.contactRewriteMethod);
				key = SettingKey._SipLibrarySettingContactUseSrcPort;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.sipLibrarySetting.contactUseSrcPort);
				key = SettingKey._SipLibrarySettingAllowViaRewrite;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.sipLibrarySetting.allowViaRewrite);
				key = SettingKey._SipLibrarySettingAllowSdpNatRewrite;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.sipLibrarySetting.allowSdpNatRewrite);
				key = SettingKey._SipLibrarySettingStreamKeepAlive;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.sipLibrarySetting.streamKeepAlive);
				key = SettingKey._SipLibrarySettingUseNat64;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.sipLibrarySetting.useNat64);
				key = SettingKey._SipLibrarySettingStunIPv6;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.sipLibrarySetting.stunIpv6);
				key = SettingKey._SipLibrarySettingStunAddress;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.sipLibrarySetting.stunAddress);
				key = SettingKey._SipLibrarySettingUseHandover;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.sipLibrarySetting.useHandover);

				key = SettingKey._HiddenLabelString01;
				// hiddenLabels strings and enabled flags are read at indexes 0 to 7, so both
				// arrays need at least 8 entries.
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.hiddenLabels.strings[0]);
				key = SettingKey._HiddenLabelString02;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.hiddenLabels.strings[1]);
				key = SettingKey._HiddenLabelString03;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.hiddenLabels.strings[2]);
				key = SettingKey._HiddenLabelString04;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.hiddenLabels.strings[3]);
				key = SettingKey._HiddenLabelString05;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.hiddenLabels.strings[4]);
				key = SettingKey._HiddenLabelString06;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.hiddenLabels.strings[5]);
				key = SettingKey._HiddenLabelString07;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.hiddenLabels.strings[6]);
				key = SettingKey._HiddenLabelString08;
				putProfileStringItem(data.version, key.getCode(), data.extras.get(key.toString()), data.hiddenLabels.strings[7]);
				key = SettingKey._HiddenLabelStringEnable01;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.hiddenLabels.enabled[0]);
				key = SettingKey._HiddenLabelStringEnable02;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.hiddenLabels.enabled[1]);
				key = SettingKey._HiddenLabelStringEnable03;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.hiddenLabels.enabled[2]);
				key = SettingKey._HiddenLabelStringEnable04;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.hiddenLabels.enabled[3]);
				key = SettingKey._HiddenLabelStringEnable05;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.hiddenLabels.enabled[4]);
				key = SettingKey._HiddenLabelStringEnable06;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.hiddenLabels.enabled[5]);
				key = SettingKey._HiddenLabelStringEnable07;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.hiddenLabels.enabled[6]);
				key = SettingKey._HiddenLabelStringEnable08;
				putProfileIntItem(data.version, key.getCode(), data.extras.get(key.toString()), data.hiddenLabels.enabled[7]);

				// Checks whether this profile already has any group row. Groups are not deleted by
				// this method, so existing group names survive a save.
				String correXPath = "SELECT group_id FROM group_name WHERE profile_id = ?;";
				String[] argValues = { Integer.toString(data.version) };

				Cursor cursor = database.rawQuery(correXPath, argValues);

				// Only the presence of a row matters. The cursor is closed at once because no
				// values are read from it.
				boolean next = cursor.moveToFirst();

				cursor.close();

				// Create the default groups when the profile has none yet.
				if (!next) {
					String groupSql = String
							.format(
									"INSERT INTO group_name VALUES(%s,1,'Group1')",
									Integer.toString(data.version));
					database.execSQL(groupSql);

					String groupSql2 = String
							.format(
									"INSERT INTO group_name VALUES(%s,2,'Group2')",
									Integer.toString(data.version));
					database.execSQL(groupSql2);
					String groupSql3 = String
							.format(
									"INSERT INTO group_name VALUES(%s,3,'Group3')",
									Integer.toString(data.version));
					database.execSQL(groupSql3);
				}
			}

			// Marks the transaction for commit. It is reached only when every step above
			// succeeded.
			database.setTransactionSuccessful();

		} catch (SQLException | IllegalStateException e) {
			// The stack trace is logged for SQL and state errors, and the method reports failure
			// after the rollback.
			logger.e("error [" + e.getMessage() + "]", e);
			return false;
		} catch (ServiceException e) {
			// ServiceException is logged with its message only. It also reports failure after the
			// rollback.
			logger.e("error [" + e.getMessage() + "]");
			return false;
		} finally {
			// Always ends the transaction: it commits if setTransactionSuccessful ran and rolls
			// back otherwise, even when an uncaught exception is leaving the method.
			database.endTransaction();
		}

		// Reached only when no caught exception occurred, which means the commit was requested.
		return true;
	}
}

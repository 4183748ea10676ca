package com.zenlabex.android.endd.univerge.st.orca.service.main;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.common.push.GroupCallManager;

public class DatabaseController extends SQLiteOpenHelper {
	/**
	 * This logger is created under the name "MainController", so trace lines from this class, such
	 * as the upgrade message, show up under that name.
	 */
	iMeRuLogger logger = iMeRuLogger.getLogger("MainController");
	private SQLiteDatabase database;
	/**
	 * appContext is static and shared across instances. applySetting passes it to
	 * GroupCallManager, so it must be assigned before any group-call or security-level item is
	 * applied.
	 */
	static Context appContext;

	/**
	 * Copies one stored setting into the in-memory config: itemId picks the field, sValue is the
	 * text form of its value. An itemId that matches no branch is ignored and leaves configData3
	 * unchanged. Numeric branches throw NumberFormatException when sValue is empty or not a
	 * number, so a stored row whose text does not fit its field type stops this call at that
	 * branch. A null sValue also throws in every branch that parses.
	 */
	private void applySetting(ConfigData3 configData3, int itemId, String sValue) {
		if (itemId == LogPaths._ActivationKey.getCode()) {
			// String settings are stored as given, with no parsing. An empty string is kept as an
			// empty string.
			configData3.license.activationKey = sValue;
		} else if (itemId == LogPaths._AutoStart.getCode()) {
			// Only the stored value "1" turns autoStart on. Any other integer, such as 0 or 2,
			// turns it off. Non-numeric text throws instead of counting as off.
			configData3.autoStart = (1 == Integer.parseInt(sValue)) ? true : false;
		} else if (itemId == LogPaths._SysSpeakerNormal.getCode()) {
			configData3.volumeSetting.sysSpeakerNormal = Float.parseFloat(sValue);
		} else if (itemId == LogPaths._SysMicNormal.getCode()) {
			configData3.volumeSetting.sysMicNormal = Float.parseFloat(sValue);
		} else if (itemId == LogPaths._SysSpeakerHandsFree.getCode()) {
			configData3.volumeSetting.sysSpeakerHandsFree = Float.parseFloat(sValue);
		} else if (itemId == LogPaths._SysMicHandsFree.getCode()) {
			configData3.volumeSetting.sysMicHandsFree = Float.parseFloat(sValue);
		} else if (itemId == LogPaths._SysSpeakerBluetooth.getCode()) {
			configData3.volumeSetting.sysSpeakerBluetooth = Float.parseFloat(sValue);
		} else if (itemId == LogPaths._SysMicBluetooth.getCode()) {
			configData3.volumeSetting.sysMicBluetooth = Float.parseFloat(sValue);
		} else if (itemId == LogPaths._SysSpeakerEarphone.getCode()) {
			configData3.volumeSetting.sysSpeakerEarphone = Float.parseFloat(sValue);
		} else if (itemId == LogPaths._SysMicEarphone.getCode()) {
			configData3.volumeSetting.sysMicEarphone = Float.parseFloat(sValue);
		} else if (itemId == LogPaths._SysSpeakerUsb.getCode()) {
			configData3.volumeSetting.sysSpeakerUsb = Float.parseFloat(sValue);
		} else if (itemId == LogPaths._SysMicUsb.getCode()) {
			configData3.volumeSetting.sysMicUsb = Float.parseFloat(sValue);
		} else if (itemId == LogPaths._SysSpeakerHdmi.getCode()) {
			configData3.volumeSetting.sysSpeakerHdmi = Float.parseFloat(sValue);
		} else if (itemId == LogPaths._SysMicHdmi.getCode()) {
			configData3.volumeSetting.sysMicHdmi = Float.parseFloat(sValue);
		} else if (itemId == LogPaths._SysSpeakerEhs.getCode()) {
			configData3.volumeSetting.sysSpeakerEhs = Float.parseFloat(sValue);
		} else if (itemId == LogPaths._SysMicEhs.getCode()) {
			configData3.volumeSetting.sysMicEhs = Float.parseFloat(sValue);
		} else if (itemId == LogPaths._SysAudioMode.getCode()) {
			configData3.sysAudioMode = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SysAudioSource.getCode()) {
			configData3.sysAudioSource = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SysToneAudioStream.getCode()) {
			configData3.sysToneAudioStream = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SysBluetooth.getCode()) {
			configData3.sysBluetooth = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SysAudioTrackLowLatencyMode.getCode()) {
			configData3.sysAudioTrackLowLatencyMode = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SysAudioTrackLowLatencyModeStereo.getCode()) {
			configData3.sysAudioTrackLowLatencyModeStereo = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SysAudioTrackBufferOptimization.getCode()) {
			configData3.sysAudioTrackBufferOptimization = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SysAudioTrackBufferSize.getCode()) {
			configData3.sysAudioTrackBufferSize = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SysAudioTrackWatchInterval.getCode()) {
			configData3.sysAudioTrackWatchInterval = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SysAudioEHSType.getCode()) {
			configData3.sysAudioEHSType = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SysAudioUseHook.getCode()) {
			configData3.sysAudioUseHook = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SysAudioRtpPacketLossDetectionThreshold.getCode()) {
			configData3.sysAudioRtpPacketLossDetectionThreshold = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SysAudioThreadPriority.getCode()) {
			configData3.sysAudioThreadPriority = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SysAudioSocketThreadPriority.getCode()) {
			configData3.sysAudioSocketThreadPriority = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SysJitterBufferSizeMax.getCode()) {
			configData3.sysJitterBufferSizeMax = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SysJitterBufferUpperLimit.getCode()) {
			configData3.sysJitterBufferUpperLimit = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SysJitterBufferLowerLimit.getCode()) {
			configData3.sysJitterBufferLowerLimit = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SysJitterBufferUpperSafe.getCode()) {
			configData3.sysJitterBufferUpperSafe = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SysJitterBufferLowerSafe.getCode()) {
			configData3.sysJitterBufferLowerSafe = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SysJitterBufferControllerType.getCode()) {
			configData3.sysJitterBufferControllerType = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SysJitterBufferCopyGain.getCode()) {
			configData3.sysJitterBufferCopyGain = Float.parseFloat(sValue);
		} else if (itemId == LogPaths._SysSortBufferThreshold.getCode()) {
			configData3.sysSortBufferThreshold = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SysComfortNoiseSize.getCode()) {
			configData3.sysComfortNoiseSize = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SysComfortNoisePlayGain.getCode()) {
			configData3.sysComfortNoisePlayGain = Float.parseFloat(sValue);
		} else if (itemId == LogPaths._SysCopyLastDataSize.getCode()) {
			configData3.sysCopyLastDataSize = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SysCopyLastDataPlayMax.getCode()) {
			configData3.sysCopyLastDataPlayMax = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SysCopyLastDataPlayGain.getCode()) {
			configData3.sysCopyLastDataPlayGain = Float.parseFloat(sValue);
		} else if (itemId == LogPaths._SysRtpReceiveQueueSize.getCode()) {
			configData3.sysRtpReceiveQueueSize = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SysAudioEndLPFType.getCode()) {
			configData3.sysAudioEndLPFType = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SysAudioDecLPFType.getCode()) {
			configData3.sysAudioDecLPFType = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SysAudioEndHPFType.getCode()) {
			configData3.sysAudioEndHPFType = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SysAudioDecHPFType.getCode()) {
			configData3.sysAudioDecHPFType = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SysAcousticEchoCanceler.getCode()) {
			configData3.sysAcousticEchoCanceler = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SysNoiseSuppressor.getCode()) {
			configData3.sysNoiseSuppressor = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SysAutomaticGainControl.getCode()) {
			configData3.sysAutomaticGainControl = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SysAudioRescueProcessA.getCode()) {
			configData3.sysAudioRescueProcessA = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SysAudioRescueProcessB.getCode()) {
			configData3.sysAudioRescueProcessB = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SysAudioRescueProcessC.getCode()) {
			configData3.sysAudioRescueProcessC = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SysAudioRescueProcessD.getCode()) {
			configData3.sysAudioRescueProcessD = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SysAudioRescueProcessE.getCode()) {
			configData3.sysAudioRescueProcessE = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SysAudioRescueProcessF.getCode()) {
			configData3.sysAudioRescueProcessF = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SysAudioRescueProcessG.getCode()) {
			configData3.sysAudioRescueProcessG = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SysAudioRescueProcessH.getCode()) {
			configData3.sysAudioRescueProcessH = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SysAudioRescueProcessI.getCode()) {
			configData3.sysAudioRescueProcessI = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SysAudioRescueProcessJ.getCode()) {
			configData3.sysAudioRescueProcessJ = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SysDialTone.getCode()) {
			configData3.volumeSetting.sysDialTone = Float.parseFloat(sValue);
		} else if (itemId == LogPaths._SysBusyTone.getCode()) {
			configData3.volumeSetting.sysBusyTone = Float.parseFloat(sValue);
		} else if (itemId == LogPaths._SysRingBackTone.getCode()) {
			configData3.volumeSetting.sysRingBackTone = Float.parseFloat(sValue);
		} else if (itemId == LogPaths._SysCallWaitingTone.getCode()) {
			configData3.volumeSetting.sysCallWaitingTone = Float.parseFloat(sValue);
		} else if (itemId == LogPaths._SysHoldTone.getCode()) {
			configData3.volumeSetting.sysHoldTone = Float.parseFloat(sValue);
		} else if (itemId == LogPaths._SysIncomingIdentificationTone.getCode()) {
			configData3.volumeSetting.sysIncomingIdentificationTone = Float.parseFloat(sValue);
		} else if (itemId == LogPaths._SysDialPushTone.getCode()) {
			configData3.volumeSetting.sysDialPushTone = Float.parseFloat(sValue);
		} else if (itemId == LogPaths._SysDtmfTone.getCode()) {
			configData3.volumeSetting.sysDtmfTone = Float.parseFloat(sValue);
		} else if (itemId == LogPaths._SysDialPushToneOfConnect.getCode()) {
			configData3.volumeSetting.sysDialPushToneOfConnect = Float.parseFloat(sValue);
		} else if (itemId == LogPaths._SysServiceSetTone.getCode()) {
			configData3.volumeSetting.sysServiceSetTone = Float.parseFloat(sValue);
		} else if (itemId == LogPaths._SysHoldConfirmTone.getCode()) {
			configData3.volumeSetting.sysHoldConfirmTone = Float.parseFloat(sValue);
		} else if (itemId == LogPaths._SysComfortNoise.getCode()) {
			configData3.volumeSetting.sysComfortNoise = Float.parseFloat(sValue);
		} else if (itemId == LogPaths._SysSpeaker3GOffset.getCode()) {
			configData3.volumeSetting.sysSpeaker3GOffset = Float.parseFloat(sValue);
		} else if (itemId == LogPaths._SysMic3GOffset.getCode()) {
			configData3.volumeSetting.sysMic3GOffset = Float.parseFloat(sValue);
		} else if (itemId == LogPaths._SysSpeakerPHSOffset.getCode()) {
			configData3.volumeSetting.sysSpeakerPHSOffset = Float.parseFloat(sValue);
		} else if (itemId == LogPaths._SysMicPHSOffset.getCode()) {
			configData3.volumeSetting.sysMicPHSOffset = Float.parseFloat(sValue);
		} else if (itemId == LogPaths._SoftwareAecSettingType.getCode()) {
			configData3.softwareAecSetting.type = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SoftwareAecSettingUseFifo.getCode()) {
			configData3.softwareAecSetting.useFifo = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SoftwareAecSettingUseNs.getCode()) {
			configData3.softwareAecSetting.useNs = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SoftwareAecSettingAggressiveness.getCode()) {
			configData3.softwareAecSetting.aggressiveness = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SoftwareAecSettingTailLength.getCode()) {
			configData3.softwareAecSetting.tailLength = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SoftwareAecSettingPlayLatency.getCode()) {
			configData3.softwareAecSetting.playLatency = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SoftwareAecSettingDelayLogMetrics.getCode()) {
			configData3.softwareAecSetting.delayLogMetrics = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SIPPortMin.getCode()) {
			// Each port range is filled from two separate items, one for min and one for max.
			// Nothing here checks that min is not greater than max, because each call sees only
			// one value.
			configData3.portSetting.sipPort.min = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SIPPortMax.getCode()) {
			configData3.portSetting.sipPort.max = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._AudioPortMin.getCode()) {
			configData3.portSetting.audioPort.min = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._AudioPortMax.getCode()) {
			configData3.portSetting.audioPort.max = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._VideoPortMin.getCode()) {
			configData3.portSetting.videoPort.min = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._VideoPortMax.getCode()) {
			configData3.portSetting.videoPort.max = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._VideoQuality.getCode()) {
			configData3.videoQuality = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._VideoSettingRevarseAtTopAndBottomOfPreview.getCode()) {	// DBから読み込んだ設定値を保持
			configData3.videoSetting.reverseAtTopAndBottomOfPreview = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._VideoSettingCameraApiVer.getCode()) {	// DBから読み込んだ設定値を保持
			configData3.videoSetting.cameraApiVer = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._VideoSettingEncodeOpenGLES.getCode()) {	// DBから読み込んだ設定値を保持
			configData3.videoSetting.encodeOpenGLES = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._PhsSettingDeviceName.getCode()) {
			configData3.phsSetting.deviceName = sValue;
		} else if (itemId == LogPaths._PhsSettingAutoReconnect.getCode()) {
			configData3.phsSetting.autoReconnect = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._PhsSettingKeepAliveInterval.getCode()) {
			configData3.phsSetting.keepAliveInterval = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._PhsSettingIncomingCallKeepAliveInterval.getCode()) {
			configData3.phsSetting.incomingCallKeepAliveInterval = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._PhsSettingOs1NumberDisplayType.getCode()) {
			configData3.phsSetting.os1NumberDisplayType = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._PhsSettingOs1ExtensionNumber.getCode()) {
			configData3.phsSetting.os1ExtensionNumber = sValue;
		} else if (itemId == LogPaths._PhsSettingOs2NumberDisplayType.getCode()) {
			configData3.phsSetting.os2NumberDisplayType = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._PhsSettingOs2ExtensionNumber.getCode()) {
			configData3.phsSetting.os2ExtensionNumber = sValue;
		} else if (itemId == LogPaths._PhsSettingOs3NumberDisplayType.getCode()) {
			configData3.phsSetting.os3NumberDisplayType = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._PhsSettingOs3ExtensionNumber.getCode()) {
			configData3.phsSetting.os3ExtensionNumber = sValue;
		} else if (itemId == LogPaths._LogoutDetectTimer.getCode()) {
			configData3.loginSetting.logoutDetectTimer = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._LoginSettingSV8100.getCode()) {
			configData3.loginSetting.sv8100 = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._LoginSettingSV8500IM.getCode()) {
			configData3.loginSetting.sv8500IM = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._LoginSettingSV8300IM.getCode()) {
			configData3.loginSetting.sv8300IM = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._LoginSettingSV8100IM.getCode()) {
			configData3.loginSetting.sv8100IM = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._LoginSettingToHeaderCheck.getCode()) {
			configData3.loginSetting.toHeaderCheck = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._LoginSettingDisplayNameEOLCheck.getCode()) {
			configData3.loginSetting.displayNameEOLCheck = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._LoginSettingTagParamAlphanum.getCode()) {
			configData3.loginSetting.tagParamAlphanum = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._WaitMakeCallResponseTimer.getCode()) {
			configData3.waitMakeCallResponseTimer = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._WakelockWhenReceiving.getCode()) {
			configData3.wakelockWhenReceiving = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SenserSettingFaceDownThresholdGravity.getCode()) {
			configData3.sensorSetting.faceDownThresholdGravity = Float.parseFloat(sValue);
		} else if (itemId == LogPaths._SenserSettingFaceDownThresholdTime.getCode()) {
			configData3.sensorSetting.faceDownThresholdTime = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SenserSettingFaceDownThresholdCancelTime.getCode()) {
			configData3.sensorSetting.faceDownThresholdCancelTime = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SenserSettingFaceUpThresholdGravity.getCode()) {
			configData3.sensorSetting.faceUpThresholdGravity = Float.parseFloat(sValue);
		} else if (itemId == LogPaths._SenserSettingFaceUpThresholdTime.getCode()) {
			configData3.sensorSetting.faceUpThresholdTime = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SenserSettingFaceUpThresholdCancelTime.getCode()) {
			configData3.sensorSetting.faceUpThresholdCancelTime = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SenserSettingSwingThresholdAcceleration.getCode()) {
			configData3.sensorSetting.swingThresholdAcceleration = Float.parseFloat(sValue);
		} else if (itemId == LogPaths._PowerManageNetworkMaintenanceType.getCode()) {
			configData3.powerManage.networkMaintenanceType = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._PowerManageProximityType.getCode()) {
			configData3.powerManage.proximityType = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._PowerManageRegisterTimerType.getCode()) {
			configData3.powerManage.registerTimerType = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._PowerManageAutoWiFiRestore.getCode()) {
			configData3.powerManage.autoWiFiRestore = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._PowerManageAutoBluetoothRestore.getCode()) {
			configData3.powerManage.autoBluetoothRestore = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._PowerManageUDPKeepAliveInterval.getCode()) {
			configData3.powerManage.udpKeepAliveInterval = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._PowerManageTLSKeepAliveInterval.getCode()) {
			configData3.powerManage.tlsKeepAliveInterval = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._PowerManageReloginInterval.getCode()) {
			configData3.powerManage.reloginInterval = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._PowerManageReloginWifiScan.getCode()) {
			configData3.powerManage.reloginWifiScan = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._PowerManageWifiScanActive.getCode()) {
			configData3.powerManage.wifiScanActive = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._PowerManageRetryWifiInterval.getCode()) {
			configData3.powerManage.retryWifiInterval = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._PowerManageRetryWifiEnableNW.getCode()) {
			configData3.powerManage.retryWifiEnableNW = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._PowerManageULiveConnectAutoWiFiOff.getCode()) {
			configData3.powerManage.uLiveConnectAutoWiFiOff = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._PowerManagePushPowerSavingMode.getCode()) {
			configData3.powerManage.pushPowerSavingMode = Integer.parseInt(sValue);
		}else if (itemId == LogPaths._BlockingIncomingCall.getCode()) {
			configData3.blockingIncomingCall = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._CallKitSettingUseCallKit.getCode()) {
			configData3.callKitUseCallKit = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._CallKitSettingRecordCallHistoryOnPhoneApp.getCode()) {
			configData3.callKitRecordCallHistoryOnPhoneApp = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._DisplaySettingNotification.getCode()) {
			configData3.displaySetting.notification = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._DisplaySettingToastLevel.getCode()) {
			configData3.displaySetting.toastLevel = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._DisplaySettingEnableCommunicationStateDisplay.getCode()) {	// DBから読み込んだ設定値を保持
			configData3.displaySetting.enableCommunicationStateDisplay = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._LogLevel.getCode()) {
			configData3.logSetting.logLevel = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._LogMode.getCode()) {
			configData3.logSetting.logMode = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._LogFilePath.getCode()) {
			configData3.logSetting.logFilePath = sValue;
		} else if (itemId == LogPaths._LogSize.getCode()) {
			configData3.logSetting.logSize = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._LogGeneration.getCode()) {
			configData3.logSetting.logGeneration = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._ZipSize.getCode()) {
			configData3.logSetting.zipSize = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._LogcatPass.getCode()) {
			configData3.logSetting.logcatPass = sValue;
		} else if (itemId == LogPaths._LogType.getCode()) {
			configData3.logSetting.logType = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._ConfortNoiseLogcat.getCode()) {
			configData3.logSetting.confortNoiseLogcat = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._AudioTrackPositionLog.getCode()) {
			configData3.logSetting.audioTrackPositionLog = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._HandoverTone.getCode()) {
			configData3.logSetting.handoverTone = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._MainThreadPriority.getCode()) {
			configData3.logSetting.mainThreadPriority = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._SipThreadPriority.getCode()) {
			configData3.logSetting.sipThreadPriority = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._PhsThreadPriority.getCode()) {
			configData3.logSetting.phsThreadPriority = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._TouchPanelRescueProcessA.getCode()) {
			configData3.logSetting.touchPanelRescueProcessA = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._MaxCallHistory.getCode()) {
			configData3.logSetting.maxCallHistory = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._MaxFavorite.getCode()) {
			configData3.logSetting.maxFavorite = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._MaxIMHistory.getCode()) {
			configData3.logSetting.maxIMHistory = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._MaxIMProtectHistory.getCode()) {
			configData3.logSetting.maxIMProtectHistory = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._MaxIMMultiSendHistory.getCode()) {
			configData3.logSetting.maxIMMultiSendHistory = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._LockEditSettings.getCode()) {
			configData3.logSetting.lockEditSettings = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._TerminalInfoTerminalId.getCode()) {
			configData3.terminalInfo.terminalId = sValue;
		} else if (itemId == LogPaths._TerminalInfoModelNo.getCode()) {
			configData3.terminalInfo.modelNo = sValue;
		} else if (itemId == LogPaths._TerminalInfoAndroidVersion.getCode()) {
			configData3.terminalInfo.androidVersion = sValue;
		} else if (itemId == LogPaths._TerminalInfoSecurityPatch.getCode()) {
			configData3.terminalInfo.securityPatch = sValue;
		} else if (itemId == LogPaths._TerminalInfoBildNo.getCode()) {
			configData3.terminalInfo.buildNo = sValue;
		} else if (itemId == LogPaths._TerminalInfoImrReimportFlag.getCode()) {
			configData3.terminalInfo.imrReimportFlag = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._TerminalInfoDialPlanReimportFlag.getCode()) {
			configData3.terminalInfo.dialPlanReimportFlag = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._ProvisioningInfoUseIEM4000.getCode()) {
			configData3.provisioningInfo.useIEM4000 = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._ProvisioningInfoIEM4000Address.getCode()) {
			configData3.provisioningInfo.iem4000Address = sValue;
		} else if (itemId == LogPaths._ProvisioningInfoIEM4000LocationTag.getCode()) {
			configData3.provisioningInfo.iem4000LocationTag = sValue;
		} else if (itemId == LogPaths._ProvisioningInfoIEM4000ID.getCode()) {
			configData3.provisioningInfo.iem4000Id = sValue;
		}else if (itemId == LogPaths._DoNotDisturb.getCode()) {
			configData3.doNotDisturb = Integer.parseInt(sValue);
		}else if (itemId == LogPaths._DoNotDisturbNotification.getCode()) {
			configData3.doNotDisturbNotification = Integer.parseInt(sValue);
		}else if (itemId == LogPaths._ProfilePrioritySettingPriorityList.getCode()) {
			// The priority list is stored as one text value and turned into an int array by
			// parseIntArray. Its handling of empty or malformed text decides whether this branch
			// throws.
			configData3.profilePrioritySetting.priorityList = parseIntArray(sValue);
		} else if (itemId == LogPaths._GroupCallRingTone.getCode()) {
			configData3.groupCallRingTone = sValue;
			// This branch and the next two also push the value into GroupCallManager through the
			// static appContext, so appContext must be set before any of these items is applied.
			// Unlike the other branches, applying them has an effect outside configData3.
			GroupCallManager.setGroupCallNotificationTone(appContext, sValue);
		} else if (itemId == LogPaths._GroupCallSortMode.getCode()) {
			configData3.groupCallSortMode = Integer.parseInt(sValue);
			// The value is parsed twice, once for the config field and once for GroupCallManager.
			// A malformed value throws on the first parse, so neither side sees a partial update.
			GroupCallManager.setSortMode(appContext, Integer.parseInt(sValue));
		} else if (itemId == LogPaths._SecurityLevel.getCode()) {
			configData3.securityLevel = Integer.parseInt(sValue);
			// The same ordering holds here: configData3.securityLevel is written before
			// GroupCallManager.setSecurityLevel is called, so if that call throws, the config
			// field already holds the new value.
			GroupCallManager.setSecurityLevel(appContext, Integer.parseInt(sValue));
		} else if (itemId == LogPaths._EmergencySettingUsePhoneApp.getCode()) {
			configData3.emergencySetting.usePhoneApp = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._EmergencySettingNumber01.getCode()) {
			// Emergency numbers use fixed slots: item Number01 maps to index 0 and Number08 to
			// index 7. The numbers and numberEnables arrays must hold at least eight entries, or
			// these branches throw ArrayIndexOutOfBoundsException.
			configData3.emergencySetting.numbers[0] = sValue;
		} else if (itemId == LogPaths._EmergencySettingNumberEnable01.getCode()) {
			// Each enable flag shares its slot index with the number of the same suffix. For
			// example, NumberEnable03 and Number03 both use index 2.
			configData3.emergencySetting.numberEnables[0] = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._EmergencySettingNumber02.getCode()) {
			configData3.emergencySetting.numbers[1] = sValue;
		} else if (itemId == LogPaths._EmergencySettingNumberEnable02.getCode()) {
			configData3.emergencySetting.numberEnables[1] = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._EmergencySettingNumber03.getCode()) {
			configData3.emergencySetting.numbers[2] = sValue;
		} else if (itemId == LogPaths._EmergencySettingNumberEnable03.getCode()) {
			configData3.emergencySetting.numberEnables[2] = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._EmergencySettingNumber04.getCode()) {
			configData3.emergencySetting.numbers[3] = sValue;
		} else if (itemId == LogPaths._EmergencySettingNumberEnable04.getCode()) {
			configData3.emergencySetting.numberEnables[3] = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._EmergencySettingNumber05.getCode()) {
			configData3.emergencySetting.numbers[4] = sValue;
		} else if (itemId == LogPaths._EmergencySettingNumberEnable05.getCode()) {
			configData3.emergencySetting.numberEnables[4] = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._EmergencySettingNumber06.getCode()) {
			configData3.emergencySetting.numbers[5] = sValue;
		} else if (itemId == LogPaths._EmergencySettingNumberEnable06.getCode()) {
			configData3.emergencySetting.numberEnables[5] = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._EmergencySettingNumber07.getCode()) {
			configData3.emergencySetting.numbers[6] = sValue;
		} else if (itemId == LogPaths._EmergencySettingNumberEnable07.getCode()) {
			configData3.emergencySetting.numberEnables[6] = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._EmergencySettingNumber08.getCode()) {
			configData3.emergencySetting.numbers[7] = sValue;
		} else if (itemId == LogPaths._EmergencySettingNumberEnable08.getCode()) {
			configData3.emergencySetting.numberEnables[7] = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._AddGeolocationHeader.getCode()) {	// DBから読み込んだ設定値を保持
			configData3.addGeolocationHeader = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._AllowUserContactRewrite.getCode()) {
			configData3.contactSetting.allowUserContactRewrite = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._DirectShortcutCall.getCode()) {
			configData3.directShortcutCall = Integer.parseInt(sValue);
		} else if (itemId == LogPaths._TerminalInport.getCode()) {	// DBから読み込んだ設定値を保持
			configData3.terminalInport = Integer.parseInt(sValue);
		}else if(itemId == LogPaths._UseProfile.getCode()) {
			configData3.useProfile = Integer.parseInt(sValue);
		}

	}

	/**
	 * Moves the settings schema from version 28 to 29. It adds five new items, sets a
	 * model-specific value, and then stamps the version. The version number is written last, so a
	 * failure in an earlier step leaves the stored version at 28.
	 */
	private void upgradeFrom28To29() {
		logger.logTrace("db upgrade 28->29");
		// Default values for the new items, taken in the same order as the names passed below.
		// Here SysAudioRescueProcessJ gets "0", GroupCallRingTone gets "", GroupCallSortMode gets
		// "1", SecurityLevel gets "0" and SysAudioTrackLowLatencyModeStereo gets "0".
		String[] itemValues = new String[] {
			"0",
			"",
			"1",
			"0",
			"0"
		};
		// The new items are registered starting at 597. The names, the two int arrays and
		// itemValues are parallel arrays, so all four must have the same length and order. Adding
		// or reordering an entry in one without the others pairs a name with the wrong value.
		insertItemMappings(
			597,
			new String[] {
				"SysAudioRescueProcessJ",
				"GroupCallRingTone",
				"GroupCallSortMode",
				"SecurityLevel",
				"SysAudioTrackLowLatencyModeStereo"
			},
			new int[] {
				1,
				1,
				1,
				1,
				1
			},
			new int[] {
				0,
				1,
				1,
				1,
				1
			},
			itemValues
		);

		// model-specific value for item 401
		String model = Build.MODEL;
		// Build.MODEL is compared by exact, case-sensitive match, so only these four model strings
		// get the override. On all other devices item 401 keeps its current value.
		if ((model.equals("SH-03G")) || (model.equals("SH-01H")) || (model.equals("SH-M12")) || (model.equals("ITX-3370"))) {
			// This updates the existing common_item row for item 401. It does not insert one, so
			// it has no effect if that row is absent.
			database.execSQL("UPDATE common_item SET value = " + "1" + " WHERE item_id = " + 401 + ";");
		}

		// The version is set only after all the item changes above have run, so it always marks a
		// completed set of 29 changes. The UPDATE has no WHERE clause, so every row in
		// version_info is set to 29.
		database.execSQL("UPDATE version_info SET version = " + 29 + ";");
	}
}

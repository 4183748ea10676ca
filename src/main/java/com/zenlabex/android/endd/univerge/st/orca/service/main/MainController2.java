/*
 * Keeps one record per call in a concurrent map keyed by SIP call id, mirrors a chosen record into
 * the shared active TelephoneState, and drives tones, voice streams, audio routing and gain for
 * the call states. setController must run first: it takes the collaborators, the active state and
 * the session map by reference from a TelephoneCallController, so changes here are seen there. The
 * setMedia entry points share one order: resolve and apply the device through updateAudioDevice,
 * stop any connect tone, start or stop voice, then reconcile the call-waiting tone from the
 * session map. Tone flags on telephoneState stop a tone from being started or stopped twice.
 * Session reads go through getCallSession, which hands back a clone, so each updater writes its
 * result back with replace. release clears every reference, and setController must run again
 * before any further call.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Build;
import android.os.SystemClock;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;

import audio.AudioController;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MainController2 {

    iMeRuLogger log = iMeRuLogger.getLogger("MainController");
    /**
     * Source of the readiness and login checks, the appVisible and isTablet flags, and the
     * collaborators that setController and bindControllers copy.
     */
    TelephoneCallController callController = null;
    /**
     * Read for backupSettings, settings and currentProfile. Routing, volume, tone and ringer
     * decisions all look up their thresholds here.
     */
    AppConfig profileManager = null;
    public AudioDeviceManager audioDeviceManager = null;
    AudioController audioController = null;
    /**
     * The active call's state. The tone flags, audioRoute and the hardware connection flags live
     * here and are shared with callController.
     */
    public TelephoneState telephoneState = null;
    /**
     * After setController this is the same instance as callController.telStateMap. Iterating a
     * ConcurrentHashMap does not throw when another thread writes, and the order is unspecified,
     * so first-match lookups may return any match.
     */
    public ConcurrentHashMap<String, OrcaTelState> callSessions = null;

    /**
     * Decides the tone passed as 14 from the whole session map, not from the active call. Any
     * session in state 3 turns it on. Otherwise a callState3G of 3 keeps it on under the rule
     * below, and every other case turns it off.
     */
    private void updateCallWaitingTone() {
        if (hasIncomingCallInSession()) {
            if (!telephoneState.callWaitingTonePlaying) {
                log.t("setMediaCallWaitingTone start call waiting tone");
                MediaToneControl.startPlayTone(14, audioController, profileManager, log);
                telephoneState.callWaitingTonePlaying = true;
            }
        }
        else {
            if (telephoneState.callState3G == 3) {
                // The second disjunct is reached only when isReady() is true, so the test means
                // "not ready, or disconnectMode is 4". For example, a ready controller with
                // disconnectMode 2 falls to the stop branch.
                if (!callController.isReady() || (callController.isReady() && (4 == profileManager.backupSettings.disconnectMode))) {
                    if (!telephoneState.callWaitingTonePlaying) {
                        log.t("setMediaCallWaitingTone start call waiting tone (3G)");
                        MediaToneControl.startPlayTone(14, audioController, profileManager, log);
                        telephoneState.callWaitingTonePlaying = true;
                    }
                } else if (telephoneState.callWaitingTonePlaying) {
                    log.t("setMediaCallWaitingTone stop call waiting tone");
                    MediaToneControl.stopPlayTone(14, audioController, log);
                    telephoneState.callWaitingTonePlaying = false;
                }
            } else if (telephoneState.callWaitingTonePlaying) {
                log.t("setMediaCallWaitingTone stop call waiting tone");
                MediaToneControl.stopPlayTone(14, audioController, log);
                telephoneState.callWaitingTonePlaying = false;
            }
        }
    }

    /**
     * When the controller is ready, both branches make the same call. When it is not ready, a
     * request to turn the call mode off is dropped while callState3G is non-zero. A request to
     * turn it on always reaches the device manager.
     */
    private void applyAudioRoute(boolean isOn) {
        if (callController.isReady()) {
            if (4 == profileManager.backupSettings.disconnectMode) {
                audioDeviceManager.setAudioModeForCall(isOn);
            } else {
                audioDeviceManager.setAudioModeForCall(isOn);
            }
        } else {
            if (!isOn && telephoneState != null && telephoneState.callState3G != 0) {
                return;
            }
            audioDeviceManager.setAudioModeForCall(isOn);
        }
    }

    /**
     * The order matters: the route is set, the device is resolved and stored into the session, and
     * then audio is started. Volume and mute are applied last, using the device just stored in
     * audioRoute.
     */
    private void updateAudioDevice(int playStatus) {
        // The call audio mode is switched on before the device is resolved and applied, so the
        // route change happens under that mode.
        applyAudioRoute(true);
        int deviceType = getDefaultAudioDevice(false);
        // A sysAudioRescueProcessA of 1 or 2 asks the device manager to reapply the route even
        // when it is unchanged. Any other value leaves forceReset false.
        boolean forceReset = (profileManager.settings.sysAudioRescueProcessA == 1) || (profileManager.settings.sysAudioRescueProcessA == 2);
        // changeAudioDevice may hand back a substitute from getDefaultAudioDevice(true), or 0 on
        // any failure. Either way its result becomes the device used below.
        int updatedDevice = changeAudioDevice(deviceType, forceReset);
        if (updatedDevice != deviceType) {
            deviceType = updatedDevice;
        }
        // The session is written only when the route changed. updateCallSession with a
        // TelephoneState merges the whole active state into the session for sipCallId, or adds a
        // new one when that id is not in the map.
        if (telephoneState.audioRoute != deviceType) {
            log.t("change activeTelState audioDevice[" + deviceType + "]");
            telephoneState.audioRoute = deviceType;
            updateCallSession(telephoneState.sipCallId, telephoneState);
        }
        MediaToneControl.startAudio(playStatus, audioController, log);
        // telephoneState.audioRoute equals deviceType at this point, so the gain matches the
        // device just applied.
        setAudioVolume(telephoneState.audioRoute);
        MediaToneControl.setAudioMute(telephoneState.micMuteState, audioController, log);
    }

    /**
     * A single stopPlayTone(0) call stops whatever connect tone is playing, and all five flags are
     * cleared together. Every tone start in this class calls it first, so at most one of these
     * tones is flagged at a time.
     */
    private void stopMediaConnectTone() {
        if (telephoneState.ringBackTonePlaying || telephoneState.dialTonePlaying || telephoneState.holdTonePlaying || telephoneState.busyTonePlaying || telephoneState.speakerOn) {
            log.t("stopMediaConnectTone stop tone. RBT:" + telephoneState.ringBackTonePlaying + " DT:" + telephoneState.dialTonePlaying + " HT:" + telephoneState.holdTonePlaying + " BT:" + telephoneState.busyTonePlaying + " SST:" + telephoneState.speakerOn);
            MediaToneControl.stopPlayTone(0, audioController, log);
            telephoneState.ringBackTonePlaying = false;
            telephoneState.dialTonePlaying = false;
            telephoneState.holdTonePlaying = false;
            telephoneState.busyTonePlaying = false;
            telephoneState.speakerOn = false;
        }
    }

    /**
     * Uses isActiveCallState, which leaves out states 6 and 8. hasActiveCallSession uses
     * isActiveStateCode, which counts them.
     */
    public boolean hasActiveCall() {
        for (Map.Entry<String, OrcaTelState> activeSession : this.callSessions.entrySet()) {
            if (isActiveCallState(activeSession.getValue().callState)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for 1, 2, 4, 5, 9, 10, 16, 17 and 18, and false for every other code. It writes
     * a trace line on each call, so loops over the map log once per session.
     */
    public boolean isActiveCallState(int tempState) {
        log.t("isActiveCall() Start. [" + CallStates.getStateName(tempState) + "]");
        switch (tempState) {
            case 1:
            case 2:
            case 4:
            case 5:
            case 9:
            case 10:
                return true;
            default:
                break;
        }
        return ((tempState == 16) || (tempState == 17) || (tempState == 18)) ? true : false;
    }

    /**
     * Returns the first session in state 5 whose id differs from excludeCallId, or null if there
     * is none. excludeCallId must not be null, because equals is called on it.
     */
    public String findOtherDialingCallId(String excludeCallId) {
        for (Map.Entry<String, OrcaTelState> session : this.callSessions.entrySet()) {
            if (!excludeCallId.equals(session.getValue().sipCallId) && 5 == session.getValue().callState) {
                return session.getValue().sipCallId;
            }
        }
        return null;
    }

    public boolean hasCallSessions() {
        return this.callSessions.size() > 0;
    }

    /**
     * The state is idle only when callState is 0 and no incoming or held session exists.
     */
    public boolean isIdle() {
        return (telephoneState.callState != 0 || hasIncomingCallInSession() || hasHoldCallInSession()) ? false : true;
    }

    /**
     * Returns true at the first session whose sipCallId differs from ownCallId. An empty map, or a
     * map holding only ownCallId, gives false.
     */
    public boolean hasOtherCallSession(String ownCallId) {
        for (Map.Entry<String, OrcaTelState> session : this.callSessions.entrySet()) {
            if (!ownCallId.equals(session.getValue().sipCallId)) {
                log.t("callID[" + ownCallId + "] >< [" + session.getValue().sipCallId + "]");
                return true;
            }
        }
        log.t("callID[" + ownCallId + "] (" + this.callSessions.size() + ")");
        return false;
    }

    /**
     * Diagnostic only: logs every field that identifies a session and changes nothing.
     */
    public void printCallSessions() {
        for (Map.Entry<String, OrcaTelState> session : this.callSessions.entrySet()) {
            OrcaTelState sessionState = session.getValue();
            String key = session.getKey();
            String sipCallId = sessionState.sipCallId;
            String telephoneNumber = sessionState.telNumber;
            String displayName = sessionState.sipDisplayName;
            String conferencePartnerCallId = sessionState.conferencePartnerCallId;
            String stateName = CallStates.getStateName(sessionState.callState);
            int notificationId = sessionState.notificationId;
            int callHistoryId = sessionState.callHistoryId;
            log.t("printCallSession() [" + key + "] == callID[" + sipCallId + "] telNumber[" + telephoneNumber + "] displayName[" + displayName + "] conferencePartnerCallID[" + conferencePartnerCallId + "] State[" + stateName + "] notificationId[" + notificationId + "] callHistoryId[" + callHistoryId + "]");
        }
    }

    /**
     * Copies a session into the active telephone state. The previous callState is saved in previousCallState
     * before it is overwritten. The phone number is copied only when the active one is empty, and
     * a mismatch is logged and left as it is.
     */
    public void copyToActiveTelState(TelephoneState telState, OrcaTelState sessionState) {
        log.t("ActiveTelState CallID[" + telState.sipCallId + "] <- [" + sessionState.sipCallId + "] State[" + telState.callState + "] <- [" + sessionState.callState + "]");
        telState.sipCallId = sessionState.sipCallId;
        // The partner is taken over only while its session is still in the map. Otherwise both
        // partner fields are reset, to "-1" and null, so the active state never names a partner
        // that has been removed.
        if (!"-1".equals(sessionState.conferencePartnerCallId)) {
            log.t("setActiveTelInfo() conferencePartnerCallID");
            OrcaTelState partnerSession = getCallSession(sessionState.conferencePartnerCallId);
            if (partnerSession != null) {
                log.t("setActiveTelInfo() conferencePartnerCallID [" + sessionState.conferencePartnerCallId + "]");
                telState.conferencePartnerCallId = sessionState.conferencePartnerCallId;
                telState.conferencePartnerNumber = partnerSession.telNumber;
            } else {
                telState.conferencePartnerCallId = "-1";
                telState.conferencePartnerNumber = null;
            }
        } else {
            telState.conferencePartnerCallId = "-1";
            telState.conferencePartnerNumber = null;
        }
        telState.previousCallState = telState.callState;
        telState.callState = sessionState.callState;
        // sphereCallId is copied only when the current profile's authType is 4. In every other
        // case the active value is kept.
        if (4 == profileManager.currentProfile.sipAccount.authType) {
            telState.sphereCallId = sessionState.sphereCallId;
        }
        // The same flag also gates the display name further down, so a name is taken only from the
        // session whose number was taken.
        boolean shouldCopyPhoneNumber = false;
        if (telState.telNumber != null && !telState.telNumber.isEmpty()) {
            if (!sessionState.telNumber.equals(telState.telNumber)) {
                log.e("Not copy Telephone number, [" + telState.telNumber + "] ><- [" + sessionState.telNumber + "]");
            }
        } else {
            shouldCopyPhoneNumber = true;
            log.t("Copy Telephone number, [" + telState.telNumber + "] <- [" + sessionState.telNumber + "]");
            telState.telNumber = sessionState.telNumber;
        }
        telState.callerName = sessionState.callerName;
        // Several fields change name between the two classes, for example detailB to simSerial and
        // detailC to imsi. copyTelephoneState does the reverse mapping, so a field added here must
        // be added there too.
        telState.simSerial = sessionState.detailB;
        if (sessionState.sipDisplayName != null && !sessionState.sipDisplayName.isEmpty() && shouldCopyPhoneNumber) {
            telState.sipDisplayName = sessionState.sipDisplayName;
        }
        telState.callHistoryId = sessionState.callHistoryId;
        log.t("notificationID[" + sessionState.notificationId + "] ->< [" + telState.notificationId + "]");
        log.t("callSessionStartTime[" + telState.callSessionStartTime + "] <- [" + sessionState.startTime + "]");
        telState.callSessionStartTime = sessionState.startTime;
        telState.endTimeMillis = sessionState.endTime;
        telState.dtmfDigits = sessionState.dtmfDigits;
        telState.sequence = sessionState.retryCount;
        telState.codeE = sessionState.priorityLevel;
        telState.imsi = sessionState.detailC;
        telState.imei = sessionState.detailD;
        // The ringer info is taken only when it is non-empty and not "No-Ringer". Otherwise the
        // active value from an earlier copy survives.
        if (sessionState.xRingerInfo != null && !sessionState.xRingerInfo.isEmpty() && !"No-Ringer".equals(sessionState.xRingerInfo)) {
            log.t("X-Ringer-Info[" + telState.xRingerInfo + "] <- [" + sessionState.xRingerInfo + "]");
            telState.xRingerInfo = sessionState.xRingerInfo;
        }
        if (StringHelper.isNotNullAndNone(sessionState.xUrlInfo)) {
            log.t("X-URL-Info[" + telState.xUrlInfo + "] <- [" + sessionState.xUrlInfo + "]");
            telState.xUrlInfo = sessionState.xUrlInfo;
        }
        // Cross-named fields such as holdState to savedSlot and muteState to savedLine mirror the
        // assignments in copyTelephoneState.
        telState.savedSlot = sessionState.holdState;
        telState.savedLine = sessionState.muteState;
        telState.codeE = sessionState.priorityLevel;
        telState.ringerType = sessionState.ringerType;
        telState.useVideo = sessionState.useVideo;
        telState.videoSend = sessionState.videoSend;
        telState.videoPreview = sessionState.videoPreview;
        telState.micMuteState = sessionState.micMuteState;
        telState.audioRoute = sessionState.audioRoute;
        telState.holdCount = sessionState.encryptState;
        // These boolean pairs are the reverse of the assignments in copyTelephoneState. A session
        // saved and copied back returns the same values.
        telState.ready = sessionState.isIncoming;
        telState.ucConnected = sessionState.isOutgoing;
        telState.handsfree = sessionState.isVideo;
        telState.pendingDtmf = sessionState.pendingDtmf;
        telState.paused = sessionState.isRinging;
        telState.pushGroupCall = sessionState.pushGroupCall;
        telState.pickUp = sessionState.pickUp;
    }

    /**
     * When the id is not in the map, the error is only logged and the active state stays
     * unchanged.
     */
    public void setActiveTelInfo(String callId) {
        log.t("setActiveTelInfo CallID[" + callId + "]");
        OrcaTelState sessionState = getCallSession(callId);
        if (sessionState != null) {
            copyToActiveTelState(telephoneState, sessionState);
        } else {
            log.e("OrcaTelState is NULL.");
        }
    }

    /**
     * Steps: require login, accept only 0, 1, 2, 4 or 6, force 0 on the rk3288 model, substitute a
     * default when chkAudioDevice rejects the device, then apply it. It returns the applied
     * device, or 0 on any failure. For example, 2 with bluetoothConnectionState 0 fails the check,
     * and getDefaultAudioDevice(true) then picks by priority, giving 0 when an earphone is
     * connected.
     */
    public int changeAudioDevice(int deviceType, boolean forceReset) {
        if (!callController.isLoggedIn()) {
            log.e(callController.getLoginStateError());
            return 0;
        }
        if (deviceType != 0 && deviceType != 1 && deviceType != 2 && deviceType != 4 && deviceType != 6) {
            log.e("deviceType[" + deviceType + "] error");
            return 0;
        }
        if (Build.MODEL.equals("rk3288")) {
            deviceType = 0;
        }
        if (!chkAudioDevice(deviceType)) {
            deviceType = getDefaultAudioDevice(true);
        }
        // Only a result of 1 counts as success. Any other value is logged and turned into 0 for
        // the caller.
        int switchResult = audioDeviceManager.applyAudioRoute(deviceType, profileManager.backupSettings.sysAudioMode, forceReset);
        if (switchResult != 1) {
            log.e("changeAudioDevice error [" + switchResult + "]");
            return 0;
        }
        return deviceType;
    }

    /**
     * Gains come from backupSettings together with the profile's user levels when both exist.
     * Otherwise they come from settings.volumeSetting with the user levels left at 0. An unknown
     * device gives 0 dB speaker gain; the mic gain falls through as its initial 0.
     */
    public void setAudioVolume(int deviceType) {
        // the default device is replaced by the earphone or headset volume when one is plugged in
        if (callController.appVisible && deviceType == 0) {
            if (telephoneState.earphoneState == 1) {
                deviceType = 3;
            } else if (telephoneState.usbConnectState == 1) {
                deviceType = 5;
            }
        }
        AppConfig controller = this.profileManager;
        ConfigData backupSettings = controller.backupSettings;
        float micGain = 0.0F;
        int micLevel = 0;
        ProfileData profile;
        float speakerGain;
        int speakerLevel;
        // The full path needs both backupSettings and currentProfile. Example for device 1:
        // micGain is value4, speakerGain is value3, and the user levels are micHandsFree and
        // speakerHandsFree. Two optional offsets are then added on top.
        if (backupSettings != null && (profile = controller.currentProfile) != null) {
            if (deviceType == 0) {
                FloatParcel gain = backupSettings.volumeSetting;
                micGain = gain.value2;
                speakerGain = gain.value1;
                VolumeInfo volume = profile.volumeInfo;
                micLevel = volume.micNormal;
                speakerLevel = volume.speakerNormal;
            } else if (deviceType == 1) {
                FloatParcel gain = backupSettings.volumeSetting;
                micGain = gain.value4;
                speakerGain = gain.value3;
                VolumeInfo volume = profile.volumeInfo;
                micLevel = volume.micHandsFree;
                speakerLevel = volume.speakerHandsFree;
            } else if (deviceType == 2) {
                FloatParcel gain = backupSettings.volumeSetting;
                micGain = gain.value6;
                speakerGain = gain.value5;
                VolumeInfo volume = profile.volumeInfo;
                micLevel = volume.micBluetooth;
                speakerLevel = volume.speakerBluetooth;
            } else if (deviceType == 3) {
                FloatParcel gain = backupSettings.volumeSetting;
                micGain = gain.value8;
                speakerGain = gain.value7;
                VolumeInfo volume = profile.volumeInfo;
                micLevel = volume.micEarphone;
                speakerLevel = volume.speakerEarphone;
            } else if (deviceType == 6) {
                FloatParcel gain = backupSettings.volumeSetting;
                micGain = gain.value12;
                speakerGain = gain.value11;
                VolumeInfo volume = profile.volumeInfo;
                micLevel = volume.micHdmi;
                speakerLevel = volume.speakerHdmi;
            } else if (deviceType == 5) {
                FloatParcel gain = backupSettings.volumeSetting;
                micGain = gain.value10;
                speakerGain = gain.value9;
                VolumeInfo volume = profile.volumeInfo;
                micLevel = volume.micUsb;
                speakerLevel = volume.speakerUsb;
            } else if (deviceType == 4) {
                FloatParcel gain = backupSettings.volumeSetting;
                micGain = gain.value14;
                speakerGain = gain.value13;
                VolumeInfo volume = profile.volumeInfo;
                micLevel = volume.micEhs;
                speakerLevel = volume.speakerEhs;
            } else {
                speakerGain = 0.0F;
                speakerLevel = 0;
            }
            // A sipAccount.useNetwork other than 1 adds value28 to the mic gain and value27 to the
            // speaker gain, whatever the device.
            if (profile.sipAccount.useNetwork != 1) {
                FloatParcel gain = backupSettings.volumeSetting;
                micGain += gain.value28;
                speakerGain += gain.value27;
            }
            // codeE 2 on the active state adds value30 and value29. Together with the offset
            // above, up to three dB terms are summed per direction.
            if (telephoneState.codeE == 2) {
                FloatParcel gain = backupSettings.volumeSetting;
                micGain += gain.value30;
                speakerGain += gain.value29;
            }
        } else {
            if (deviceType == 0) {
                FloatParcel gain = controller.settings.volumeSetting;
                micGain = gain.value2;
                speakerGain = gain.value1;
            } else if (deviceType == 1) {
                FloatParcel gain = controller.settings.volumeSetting;
                micGain = gain.value4;
                speakerGain = gain.value3;
            } else if (deviceType == 2) {
                FloatParcel gain = controller.settings.volumeSetting;
                micGain = gain.value6;
                speakerGain = gain.value5;
            } else if (deviceType == 3) {
                FloatParcel gain = controller.settings.volumeSetting;
                micGain = gain.value8;
                speakerGain = gain.value7;
            } else if (deviceType == 6) {
                FloatParcel gain = controller.settings.volumeSetting;
                micGain = gain.value12;
                speakerGain = gain.value11;
            } else if (deviceType == 5) {
                FloatParcel gain = controller.settings.volumeSetting;
                micGain = gain.value10;
                speakerGain = gain.value9;
            } else if (deviceType == 4) {
                FloatParcel gain = controller.settings.volumeSetting;
                micGain = gain.value14;
                speakerGain = gain.value13;
            } else {
                speakerGain = 0.0F;
            }
            // Without a profile, no user level is applied, so only the system gain from
            // settings.volumeSetting counts.
            speakerLevel = 0;
        }
        // Each direction is converted on its own. For example, a speakerGain of -3 with a
        // speakerLevel of 3 sums to 0 dB, which gives 1.0.
        float micVolume = calcGain(micGain, micLevel);
        float speakerVolume = calcGain(speakerGain, speakerLevel);
        log.i("setAudioVolume device:" + deviceType + " spk sys:" + speakerGain + " user:" + speakerLevel + " vol:" + speakerVolume + " mic sys:" + micGain + " user:"
                + micLevel + " vol:" + micVolume);
        // Each volume call has its own try, so a failure setting the mic gain does not stop the
        // speaker gain from being set.
        try {
            int micResult = this.audioController.setMicVolume(micVolume);
            if (micResult != 1) {
                log.e("media setMicVolume error [" + micResult + "]");
            }
        } catch (Exception e) {
            log.e("media setMicVolume error [" + e.getMessage() + "]");
        }
        try {
            int speakerResult = this.audioController.setSpeakerVolume(speakerVolume);
            if (speakerResult != 1) {
                log.e("media setSpeakerVolume error [" + speakerResult + "]");
            }
        } catch (Exception e) {
            log.e("media setSpeakerVolume error [" + e.getMessage() + "]");
        }
    }

    /**
     * Resolves and applies the device, then turns the call audio mode off and stops both voice
     * streams before any tone. dialTypeWTAI 4 plays tone 3 under the speakerOn flag, and any other
     * value plays tone 2 under busyTonePlaying. Either tone starts only when its own flag is
     * clear.
     */
    public void setMediaBusyTone(int dialTypeWTAI) {
        log.t("setMediaBusyTone toneType:" + dialTypeWTAI);
        updateAudioDevice(0);
        applyAudioRoute(false);
        MediaToneControl.stopAudioRecordVoice(audioController, log);
        MediaToneControl.stopAudioPlayVoice(audioController, log);
        if (dialTypeWTAI == 4) {
            if (!telephoneState.speakerOn) {
                stopMediaConnectTone();
                MediaToneControl.startPlayTone(3, audioController, profileManager, log);
                telephoneState.speakerOn = true;
            }
        } else {
            if (!telephoneState.busyTonePlaying) {
                stopMediaConnectTone();
                MediaToneControl.startPlayTone(2, audioController, profileManager, log);
                telephoneState.busyTonePlaying = true;
            }
        }
        updateCallWaitingTone();
    }

    public void setMediaServiceTone(String sipMethod) {
        // Only the method name "Service-Set-Tone" selects DEFAULT_LIMIT. Every other name,
        // including null, passes UNSET, so setMediaBusyTone gets whatever branch those constants
        // select.
        int toneType = MainControllerInfo.SentinelValues.UNSET;
        if ("Service-Set-Tone".equals(sipMethod)) {
            toneType = MainControllerInfo.SentinelValues.DEFAULT_LIMIT;
        }
        setMediaBusyTone(toneType);
    }

    /**
     * An explicit on or off switch for the same tone that updateCallWaitingTone manages from the
     * session map. The flag makes a repeated call with the same argument do nothing.
     */
    public void setMediaCallWaitingTone(boolean enable) {
        log.t("setMediaCallWaitingTone(" + enable + ") Start.");
        if (enable) {
            if (!telephoneState.callWaitingTonePlaying) {
                log.t("setMediaCallWaitingTone start call waiting tone");
                MediaToneControl.startPlayTone(14, audioController, profileManager, log);
                telephoneState.callWaitingTonePlaying = true;
            }
        } else if (telephoneState.callWaitingTonePlaying) {
            log.t("setMediaCallWaitingTone stop call waiting tone");
            MediaToneControl.stopPlayTone(14, audioController, log);
            telephoneState.callWaitingTonePlaying = false;
        }
    }

    /**
     * Route first, then stop any connect tone so it does not overlap the voice, then start
     * recording and playback. The waiting tone is reconciled last because another session may
     * still be in state 3.
     */
    public void setMediaConnectCall() {
        log.t("setMediaConnectCall");
        updateAudioDevice(0);
        stopMediaConnectTone();
        MediaToneControl.startAudioRecordVoice(audioController, log);
        MediaToneControl.startAudioPlayVoice(audioController, log);
        updateCallWaitingTone();
    }

    /**
     * callType 2 keeps playback, stops recording and plays no hold tone. Any other type starts the
     * hold tone once through startPlayToneWithFallback and returns that call's result. Every other
     * path returns 1.
     */
    public int setMediaHeldCall(int callType) {
        log.t("setMediaHeldCall type:" + callType);
        updateAudioDevice(0);
        int toneResult = 1;
        if (2 == callType) {
            stopMediaConnectTone();
            MediaToneControl.stopAudioRecordVoice(audioController, log);
            MediaToneControl.startAudioPlayVoice(audioController, log);
        } else if (!telephoneState.holdTonePlaying) {
            stopMediaConnectTone();
            toneResult = MediaToneControl.startPlayToneWithFallback(null, true, false, audioController, profileManager, log);
            telephoneState.holdTonePlaying = true;
        }
        updateCallWaitingTone();
        return toneResult;
    }

    /**
     * Everything runs inside one try, so an exception is logged and the rest is skipped. The
     * speakerphone is turned off only when the app is not visible and 3G is idle. Streams, audio
     * and the audio mode are released only when 3G is idle. applyAudioRoute(false) is always
     * attempted.
     */
    public void setMediaIdle() {
        log.t("setMediaIdle");
        try {
            stopMediaConnectTone();
            setMediaCallWaitingTone(false);
            if (!callController.appVisible && telephoneState.callState3G == 0) {
                audioDeviceManager.setSpeakerphoneOff();
            }
            if (telephoneState.callState3G == 0) {
                MediaToneControl.stopAudioRecordVoice(audioController, log);
                MediaToneControl.stopAudioPlayVoice(audioController, log);
                MediaToneControl.stopAudio(audioController, log);
                resetAudioDeviceIfIdle();
            }
            applyAudioRoute(false);
        } catch (Exception e) {
            log.e(e);
        }
    }

    /**
     * audioRoute is set to -1 on both the active state and the session, so the next
     * updateAudioDevice picks a fresh device through getDefaultAudioDevice. The session's
     * resultCode is also set to -1.
     */
    public void setMediaIncomingCall(String callID) {
        log.t("setMediaIncomingCall");
        applyAudioRoute(false);
        stopMediaConnectTone();
        setMediaCallWaitingTone(false);
        MediaToneControl.stopAudioRecordVoice(audioController, log);
        MediaToneControl.stopAudioPlayVoice(audioController, log);
        MediaToneControl.stopAudio(audioController, log);
        telephoneState.audioRoute = -1;
        updateCallSessionDevice(callID, -1);
    }

    public void setMediaOutgoingCall() {
        log.t("setMediaOutgoingCall");
        updateAudioDevice(0);
        // A ready call or a phs call (codeE 2) goes straight to voice. Otherwise tone 4 plays once
        // under the ringBackTonePlaying flag.
        if (telephoneState.ready || telephoneState.codeE == 2) {
            stopMediaConnectTone();
            MediaToneControl.startAudioPlayVoice(audioController, log);
            MediaToneControl.startAudioRecordVoice(audioController, log);
        } else {
            MediaToneControl.stopAudioRecordVoice(audioController, log);
            MediaToneControl.stopAudioPlayVoice(audioController, log);
            if (!telephoneState.ringBackTonePlaying) {
                stopMediaConnectTone();
                MediaToneControl.startPlayTone(4, audioController, profileManager, log);
                telephoneState.ringBackTonePlaying = true;
            }
        }
        updateCallWaitingTone();
    }

    /**
     * Stops the send and receive voice of an early-media or connected call, leaving tones and the
     * audio route alone. The engine calls it when such a call is released or taken over.
     */
    public void stopMediaVoice() {
        log.t("stopMediaVoice");
        MediaToneControl.stopAudioRecordVoice(audioController, log);
        MediaToneControl.stopAudioPlayVoice(audioController, log);
    }

    /**
     * Resolves the route, silences any connect tone and both voice streams, then starts the
     * waiting tone through setMediaCallWaitingTone(true), which skips the start if it is already
     * flagged.
     */
    public void startCallWaitingMedia() {
        updateAudioDevice(0);
        stopMediaConnectTone();
        MediaToneControl.stopAudioRecordVoice(audioController, log);
        MediaToneControl.stopAudioPlayVoice(audioController, log);
        setMediaCallWaitingTone(true);
    }

    /**
     * The audio mode is reset to normal only while callState3G is 0. A missing active state is
     * only logged.
     */
    public void resetAudioDeviceIfIdle() {
        if (telephoneState == null) {
            log.e("activeTelState is null error");
        } else if (telephoneState.callState3G == 0) {
            audioDeviceManager.setAudioModeNormal(0);
        }
    }

    /**
     * The id is set before copying, so the trace line in copyTelephoneState shows the new id. All
     * other fields come from telState.
     */
    public OrcaTelState createOrcaTelState(String callId, TelephoneState telState) {
        OrcaTelState sessionState = new OrcaTelState();
        sessionState.sipCallId = callId;
        copyTelephoneState(sessionState, telState);
        return sessionState;
    }

    /**
     * Keeps the previous callState in previousCallState before overwriting it. A stored number
     * containing "," is not replaced by one without a comma. A null telState.telNumber counts
     * as a number without a comma.
     */
    public void copyTelephoneState(OrcaTelState sessionState, TelephoneState telState) {
        log.t("#_#_# CallID[" + sessionState.sipCallId + "] State[" + sessionState.callState + "] -> [" + telState.callState + "] [" + sessionState.telNumber + "] -> [" + telState.telNumber + "]");
        // A sphereCallId of 0 is not copied, so a value already stored in the session is kept.
        if (telState.sphereCallId != 0) {
            sessionState.sphereCallId = telState.sphereCallId;
        }
        log.t("notificationID[" + sessionState.notificationId + "] <- [" + telState.notificationId + "]");
        sessionState.notificationId = telState.notificationId;
        sessionState.previousCallState = sessionState.callState;
        sessionState.callState = telState.callState;
        // incomingTime is stamped on every copy that lands in state 3, not only the first. A
        // session updated again while still in state 3 gets a later time, and this moves it back
        // in getEarliestIncomingCallId.
        if (3 == sessionState.callState) {
            sessionState.incomingTime = SystemClock.elapsedRealtime();
        }
        if (StringHelper.isNotNullAndNone(sessionState.telNumber) && sessionState.telNumber.contains(",") && (telState.telNumber == null || !telState.telNumber.contains(","))) {
            log.e("Not update number");
        } else {
            sessionState.telNumber = telState.telNumber;
        }
        sessionState.callerName = telState.callerName;
        sessionState.detailB = telState.simSerial;
        // Only a non-empty display name replaces the stored one, so a later update without a name
        // keeps the earlier name.
        if (telState.sipDisplayName != null && !telState.sipDisplayName.isEmpty()) {
            sessionState.sipDisplayName = telState.sipDisplayName;
        }
        sessionState.callHistoryId = telState.callHistoryId;
        log.t("callSessionStartTime[" + sessionState.startTime + "] <- [" + telState.callSessionStartTime + "]");
        sessionState.startTime = telState.callSessionStartTime;
        sessionState.endTime = telState.endTimeMillis;
        sessionState.dtmfDigits = telState.dtmfDigits;
        sessionState.retryCount = telState.sequence;
        sessionState.priorityLevel = telState.codeE;
        sessionState.detailC = telState.imsi;
        sessionState.detailD = telState.imei;
        // The message is copied only when StringHelper.isNotNullAndNone accepts it. Otherwise the
        // stored message is kept.
        if (StringHelper.isNotNullAndNone(telState.lastMessage)) {
            sessionState.message = telState.lastMessage;
        }
        if (telState.xRingerInfo != null && !telState.xRingerInfo.isEmpty() && !"No-Ringer".equals(telState.xRingerInfo)) {
            log.t("X-Ringer-Info[" + sessionState.xRingerInfo + "] <- [" + telState.xRingerInfo + "]");
            sessionState.xRingerInfo = telState.xRingerInfo;
        }
        if (StringHelper.isNotNullAndNone(telState.xUrlInfo)) {
            log.t("X-URL-Info[" + sessionState.xUrlInfo + "] <- [" + telState.xUrlInfo + "]");
            sessionState.xUrlInfo = telState.xUrlInfo;
        }
        sessionState.holdState = telState.savedSlot;
        sessionState.muteState = telState.savedLine;
        sessionState.priorityLevel = telState.codeE;
        sessionState.ringerType = telState.ringerType;
        sessionState.isIncoming = telState.ready;
        sessionState.isOutgoing = telState.ucConnected;
        sessionState.isVideo = telState.handsfree;
        sessionState.pendingDtmf = telState.pendingDtmf;
        sessionState.isRinging = telState.paused;
        sessionState.pushGroupCall = telState.pushGroupCall;
        sessionState.pickUp = telState.pickUp;
        sessionState.useVideo = telState.useVideo;
        // Both useVideo and videoCallType take the same source value.
        sessionState.videoCallType = telState.useVideo;
        sessionState.videoSend = telState.videoSend;
        sessionState.videoPreview = telState.videoPreview;
        sessionState.micMuteState = telState.micMuteState;
        sessionState.audioRoute = telState.audioRoute;
        sessionState.encryptState = telState.holdCount;
    }

    /**
     * Re-reads only the audio device manager and the media controller from callController. The
     * active state, the map and the profile manager are left as they were.
     */
    public void bindControllers() {
        audioDeviceManager = callController.audioDeviceManager;
        audioController = callController.mediaController;
    }

    /**
     * putIfAbsent keeps an existing session under the same id, so adding twice does not overwrite
     * the first record. It returns 1 in every case, including an empty id, which is only logged.
     */
    public int addCallSession(String callId, TelephoneState telState) {
        log.t("addCallSession() Start.");
        if (callId == null || callId.isEmpty()) {
            log.e("addCallSession() Error [" + callId + "]");
        } else {
            OrcaTelState sessionState = createOrcaTelState(callId, telState);
            log.t("addCallSession() Call-ID[" + callId + "] Number[" + telState.telNumber + "] notificationID[" + telState.notificationId + "] conferencePartnerCallID[" + sessionState.conferencePartnerCallId + "]");
            callSessions.putIfAbsent(callId, sessionState);
            printCallSessions();
        }
        return 1;
    }

    /**
     * The speakerphone is forced off only when the route is 0, no earphone is connected and
     * sysAudioRescueProcessA is 3.
     */
    public void rescueAudioIfSpeakerOff() {
        if (telephoneState.audioRoute == 0 && telephoneState.earphoneState == 0 && profileManager.settings.sysAudioRescueProcessA == 3) {
            log.i("AudioRescueProcessA-3(speakerphone off)");
            audioDeviceManager.setSpeakerphoneOff();
        }
    }

    /**
     * Bluetooth (2) needs bluetoothConnectionState 1 and an idle 3G state. When the app is visible, the
     * default device 0 needs an earphone, headset or handset flag. The EHS checks return false at
     * once, while the other failures only clear chkOK.
     */
    public boolean chkAudioDevice(int deviceType) {
        boolean chkOK = true;
        if (deviceType == 2) {
            if (telephoneState.bluetoothConnectionState != 1) {
                log.e("chkAudioDevice error. bluetooth off");
                chkOK = false;
            } else if (telephoneState.callState3G != 0) {
                log.e("chkAudioDevice error. 3G state is not idle.");
                chkOK = false;
            }
        }
        if (callController.appVisible && deviceType == 0 && telephoneState.earphoneState != 1 && telephoneState.usbConnectState != 1 && telephoneState.handsetState != 1) {
            log.e("chkAudioDevice error. GT890 default fail");
            chkOK = false;
        }
        if (deviceType == 4) {
            if (profileManager.settings.sysAudioEHSType == 0 && telephoneState.ehsConnectState != 1) {
                log.e("chkAudioDevice error. ehs no connect");
                return false;
            } else if (profileManager.settings.sysAudioEHSType == 1 && telephoneState.ehsHookState != 1) {
                log.e("chkAudioDevice error. ehs on hook");
                return false;
            }
        }
        return chkOK;
    }

    /**
     * The source session stays in place. Its clone is stored under dstCallId with sipCallId
     * rewritten, but only if dstCallId is absent. Otherwise the existing destination is kept.
     */
    public void copyCallSession(String srcCallId, String dstCallId) {
        log.t("copyCallSession() Start. Call-ID[" + srcCallId + "](OLD) -> [" + dstCallId + "](NEW)");
        try {
            OrcaTelState oldState = callSessions.get(srcCallId);
            if (oldState != null) {
                OrcaTelState orcaTelState = oldState.clone();
                orcaTelState.sipCallId = dstCallId;
                log.t("copyCallSession() copy........");
                callSessions.putIfAbsent(dstCallId, orcaTelState);
                printCallSessions();
                return;
            }
            log.t("copyCallSession() src is NULL.");
        } catch (Exception e) {
            log.e("copyCallSession() error Call-ID[" + srcCallId + "]", e);
        }
    }

    /**
     * Runs only while the app is visible, soundVolume is non-zero and no dial tone is flagged. It
     * plays tone 5 when any session is in state 7, otherwise tone 1, after turning the call audio
     * mode off and stopping voice.
     */
    public void startDialTone() {
        log.t("startDialTone() isPlay_Dial_Tone[" + telephoneState.dialTonePlaying + "]");
        try {
            ServiceSettings2 serviceSettings = profileManager.getSettingsSnapshot();
            if (callController.appVisible) {
                if (serviceSettings.soundVolume != 0 && !telephoneState.dialTonePlaying) {
                    updateAudioDevice(0);
                    applyAudioRoute(false);
                    MediaToneControl.stopAudioRecordVoice(audioController, log);
                    MediaToneControl.stopAudioPlayVoice(audioController, log);
                    if (hasHoldCallInSession()) {
                        MediaToneControl.startPlayTone(5, audioController, profileManager, log);
                    } else {
                        MediaToneControl.startPlayTone(1, audioController, profileManager, log);
                    }
                    telephoneState.dialTonePlaying = true;
                }
            }
        } catch (Exception e) {
            log.e("startDialTone Error", e);
        }
    }

    /**
     * Removes every session and always returns 1. A null map is skipped instead of cleared.
     */
    public int clearCallSessions() {
        log.t("delCallSession() Start.");
        if (callSessions != null && !callSessions.isEmpty()) {
            log.t("delCallSession() All clear.");
            callSessions.clear();
        }
        return 1;
    }

    /**
     * After the tone stops, media is released only in 3G state 0. The short sleep happens only
     * when priority and ehsHookState are both 0, before the audio mode is reset.
     */
    public void stopDialTone() {
        log.t("stopDialTone() isPlay_Dial_Tone[" + telephoneState.dialTonePlaying + "]");
        try {
            ServiceSettings2 serviceSettings = profileManager.getSettingsSnapshot();
            if (callController.appVisible) {
                if (serviceSettings.soundVolume != 0 && telephoneState.dialTonePlaying) {
                    MediaToneControl.stopPlayTone(0, audioController, log);
                    telephoneState.dialTonePlaying = false;
                    if (telephoneState.callState3G == 0) {
                        MediaToneControl.stopAudioRecordVoice(audioController, log);
                        MediaToneControl.stopAudioPlayVoice(audioController, log);
                        MediaToneControl.stopAudio(audioController, log);
                        log.t("change activeTelState audioDevice[-1]");
                        // The route is marked unset so the next updateAudioDevice chooses the
                        // device again through getDefaultAudioDevice.
                        telephoneState.audioRoute = -1;
                        if (telephoneState.handsetState == 0 && telephoneState.ehsHookState == 0) {
                            try {
                                Thread.sleep(100);
                            } catch (Exception e) {
                            }
                        }
                        resetAudioDeviceIfIdle();
                    }
                }
            }
        } catch (Exception e2) {
            log.e("stopDialTone Error", e2);
        }
    }

    /**
     * Removes the mapping for callId if present. An empty or null id is only logged, and 1 is
     * returned either way.
     */
    public int removeCallSession(String callId) {
        if (callId == null || callId.isEmpty()) {
            log.t("delCallSession() ... Call-ID[" + callId + "]");
        } else {
            log.t("delCallSession() Start. Call-ID[" + callId + "]");
            callSessions.remove(callId);
        }
        return 1;
    }

    /**
     * Returns true at the first session in state 7. Each session checked before it is logged.
     */
    public boolean hasHoldCallInSession() {
        log.t("doseHoldCallExistInCallSession() Start.");
        for (Map.Entry<String, OrcaTelState> session : this.callSessions.entrySet()) {
            OrcaTelState sessionState = session.getValue();
            if (7 == sessionState.callState) {
                log.t("doseHoldCallExistInCallSession() End (true)");
                return true;
            }
            log.t("doseHoldCallExistInCallSession() CallID[" + sessionState.sipCallId + "] State[" + CallStates.getStateName(sessionState.callState) + "]");
        }
        log.t("doseHoldCallExistInCallSession() End (false)");
        return false;
    }

    /**
     * After this every reference is null, so any other method fails until setController is called
     * again.
     */
    public void release() {
        this.profileManager = null;
        this.audioDeviceManager = null;
        this.audioController = null;
        this.telephoneState = null;
        this.callSessions = null;
        this.callController = null;
    }

    /**
     * Returns true at the first session in state 3. This check drives the waiting tone in
     * updateCallWaitingTone and feeds isIdle.
     */
    public boolean hasIncomingCallInSession() {
        log.t("doseIncomingCallExistInCallSession() Start.");
        for (Map.Entry<String, OrcaTelState> session : this.callSessions.entrySet()) {
            OrcaTelState sessionState = session.getValue();
            if (3 == sessionState.callState) {
                log.t("doseIncomingCallExistInCallSession() End (true)");
                return true;
            }
            log.t("doseIncomingCallExistInCallSession() CallID[" + sessionState.sipCallId + "] State[" + CallStates.getStateName(sessionState.callState) + "]");
        }
        log.t("doseIncomingCallExistInCallSession() End (false)");
        return false;
    }

    /**
     * Replaces only an existing mapping: an id not in the map is silently ignored. This differs
     * from the TelephoneState overload, which adds a new session in that case.
     */
    public int updateCallSession(String callId, OrcaTelState sessionState) {
        try {
            if (callId == null || callId.isEmpty()) {
                log.e("updateCallSession() Error [" + callId + "]");
            } else if (callSessions.containsKey(callId)) {
                log.t("updateCallSession() Add Call-ID[" + callId + "] conferencePartnerCallID[" + sessionState.conferencePartnerCallId + "] CallStates[" + CallStates.getStateName(sessionState.callState) + "]");
                callSessions.replace(callId, sessionState);
            }
        } catch (Exception e) {
            log.e(e);
        }
        return 1;
    }

    /**
     * Like hasIncomingCallInSession but skips callId. callId must not be null.
     */
    public boolean hasOtherIncomingCallInSession(String callId) {
        log.t("doseOtherIncomingCallExistInCallSession(" + callId + ") Start.");
        for (Map.Entry<String, OrcaTelState> session : this.callSessions.entrySet()) {
            OrcaTelState sessionState = session.getValue();
            if (3 == sessionState.callState && !callId.equals(sessionState.sipCallId)) {
                log.t("doseOtherIncomingCallExistInCallSession() End (true)");
                return true;
            }
            log.t("doseOtherIncomingCallExistInCallSession() CallID[" + sessionState.sipCallId + "] State[" + CallStates.getStateName(sessionState.callState) + "]");
        }
        log.t("doseOtherIncomingCallExistInCallSession() End (false)");
        return false;
    }

    /**
     * Merges the active state into a clone of the stored session through copyTelephoneState and
     * writes it back with replace. An unknown id is added through addCallSession instead.
     */
    public int updateCallSession(String callId, TelephoneState telState) {
        log.t("updateCallSession() Start. Call-ID[" + callId + "] notificationID[" + telState.notificationId + "]");
        if (callId == null || callId.isEmpty()) {
            log.e("updateCallSession() Error [" + callId + "]");
        } else {
            OrcaTelState sessionState = getCallSession(callId);
            if (sessionState != null) {
                copyTelephoneState(sessionState, telState);
                log.t("updateCallSession() Add Call-ID[" + callId + "] conferencePartnerCallID[" + sessionState.conferencePartnerCallId + "] CallStates[" + CallStates.getStateName(sessionState.callState) + "]");
                callSessions.replace(callId, sessionState);
            } else {
                addCallSession(callId, telState);
            }
        }
        return 1;
    }

    /**
     * Counts a session only when its priorityLevel is 2 and its callState is neither 17 nor 18.
     */
    public boolean hasPhsCallInSession() {
        log.t("dosePhsCallExistInCallSession() Start.");
        for (Map.Entry<String, OrcaTelState> session : this.callSessions.entrySet()) {
            if (2 == session.getValue().priorityLevel && 18 != session.getValue().callState && 17 != session.getValue().callState) {
                log.t("dosePhsCallExistInCallSession() End (true)");
                return true;
            }
        }
        log.t("dosePhsCallExistInCallSession() End (false)");
        return false;
    }

    /**
     * Sets the device with a resultCode of -1.
     */
    public int updateCallSessionDevice(String callId, int deviceType) {
        return updateCallSessionDeviceAndResult(callId, deviceType, -1);
    }

    public boolean hasPhsHoldCallInSession() {
        log.t("dosePhsHoldCallExistInCallSession() Start.");
        for (Map.Entry<String, OrcaTelState> session : this.callSessions.entrySet()) {
            OrcaTelState sessionState = session.getValue();
            if (7 == sessionState.callState && 2 == sessionState.priorityLevel) {
                log.t("dosePhsHoldCallExistInCallSession() End (true)");
                return true;
            }
            log.t("dosePhsHoldCallExistInCallSession() CallID[" + sessionState.sipCallId + "] State[" + CallStates.getStateName(sessionState.callState) + "]");
        }
        log.t("dosePhsHoldCallExistInCallSession() End (false)");
        return false;
    }

    /**
     * Writes audioRoute and resultCode into a clone and replaces the mapping. An unknown id
     * changes nothing, and 1 is returned either way.
     */
    public int updateCallSessionDeviceAndResult(String callId, int deviceType, int resultCode) {
        OrcaTelState sessionState = getCallSession(callId);
        if (sessionState != null) {
            sessionState.audioRoute = deviceType;
            sessionState.resultCode = resultCode;
            log.t("#_#_# updateCallSessionAudioDevice() Add Call-ID[" + callId + "] CallStates[" + CallStates.getStateName(sessionState.callState) + "] device[" + deviceType + "]");
            callSessions.replace(callId, sessionState);
        }
        return 1;
    }

    public boolean hasPhsIncomingCallInSession() {
        log.t("dosePhsIncomingCallExistInCallSession() Start.");
        for (Map.Entry<String, OrcaTelState> session : this.callSessions.entrySet()) {
            OrcaTelState sessionState = session.getValue();
            if (3 == sessionState.callState && 2 == sessionState.priorityLevel) {
                log.t("dosePhsIncomingCallExistInCallSession() End (true)");
                return true;
            }
            log.t("dosePhsIncomingCallExistInCallSession() CallID[" + sessionState.sipCallId + "] State[" + CallStates.getStateName(sessionState.callState) + "]");
        }
        log.t("dosePhsIncomingCallExistInCallSession() End (false)");
        return false;
    }

    /**
     * Links the two sessions to each other. If either one already had a different partner, that
     * partner's link is cleared first. Example: A linked to C, then (A, B) resets C to "-1" and
     * sets A to B and B to A. A side missing from the map is skipped while the other is still set.
     */
    public int updateCallSessionConference(String callId, String conferenceCallId) {
        log.t("updateCallSessionConference() Start. Call-ID[" + callId + "] conferencePartnerCallID[" + conferenceCallId + "]");
        OrcaTelState sessionState1 = getCallSession(callId);
        if (sessionState1 != null) {
            log.t("updateCallSessionConference() Start. Call-ID[" + callId + "] conferencePartnerCallID[" + conferenceCallId + "] orcaTelState1.conferencePartnerCallID[" + sessionState1.conferencePartnerCallId + "]");
            if (!sessionState1.conferencePartnerCallId.equals(conferenceCallId) && !"-1".equals(sessionState1.conferencePartnerCallId)) {
                cancelCallSessionConference(sessionState1.conferencePartnerCallId);
            }
            sessionState1.conferencePartnerCallId = conferenceCallId;
            log.t("updateCallSessionConference() Add Call-ID[" + sessionState1.sipCallId + "] conferencePartnerCallID[" + sessionState1.conferencePartnerCallId + "]");
            callSessions.replace(callId, sessionState1);
        }
        OrcaTelState sessionState2 = getCallSession(conferenceCallId);
        if (sessionState2 != null) {
            log.t("updateCallSessionConference() Start. Call-ID[" + callId + "] conferencePartnerCallID[" + conferenceCallId + "] orcaTelState2.conferencePartnerCallID[" + sessionState2.conferencePartnerCallId + "]");
            if (!sessionState2.conferencePartnerCallId.equals(callId) && !"-1".equals(sessionState2.conferencePartnerCallId)) {
                cancelCallSessionConference(sessionState2.conferencePartnerCallId);
            }
            sessionState2.conferencePartnerCallId = callId;
            log.t("updateCallSessionConference() Add Call-ID[" + sessionState2.sipCallId + "] conferencePartnerCallID[" + sessionState2.conferencePartnerCallId + "]");
            callSessions.replace(conferenceCallId, sessionState2);
        }
        return 1;
    }

    /**
     * Returns true at the first session with priorityLevel 1, whatever its call state.
     */
    public boolean hasSipCallInSession() {
        log.t("doseSipCallExistInCallSession() Start.");
        for (Map.Entry<String, OrcaTelState> session : this.callSessions.entrySet()) {
            if (1 == session.getValue().priorityLevel) {
                log.t("doseSipCallExistInCallSession() End (true)");
                return true;
            }
        }
        log.t("doseSipCallExistInCallSession() End (false)");
        return false;
    }

    /**
     * The session is read as a clone, removed, given conferencePartnerCallId "-1" and re-inserted. If remoteId is
     * not in the map, nothing is changed.
     */
    public int cancelCallSessionConference(String remoteId) {
        log.t("updateCallSessionConferenceCancel() Start. [" + remoteId + "]");
        OrcaTelState sessionState = getCallSession(remoteId);
        if (sessionState == null) {
            return 1;
        }
        removeCallSession(remoteId);
        sessionState.conferencePartnerCallId = "-1";
        callSessions.putIfAbsent(remoteId, sessionState);
        return 1;
    }

    /**
     * The array is sized from the map before iterating. Any exception while filling it is logged
     * and gives null instead of an array.
     */
    public OrcaTelState[] getCallSessionCopies() {
        try {
            OrcaTelState[] sessionStates = new OrcaTelState[callSessions.size()];
            int index = 0;
            for (Map.Entry<String, OrcaTelState> session : this.callSessions.entrySet()) {
                sessionStates[index] = session.getValue().clone();
                index++;
            }
            return sessionStates.clone();
        } catch (Exception e) {
            log.e("getCallSession() error", e);
            return null;
        }
    }

    /**
     * Only statusCode 0 clears the partner link, and only on callId's own session. The partner's
     * session keeps its link to callId.
     */
    public int resetConferencePartner(String callId, int statusCode) {
        if (statusCode == 0) {
            OrcaTelState sessionState = getCallSession(callId);
            if (sessionState != null) {
                sessionState.conferencePartnerCallId = "-1";
                callSessions.replace(callId, sessionState);
            }
        }
        return 1;
    }

    // converts a level in dB into a linear gain factor
    public float calcGain(float systemVolume, int userVolume) {
        // Worked numbers: a system level of -6 and a user level of 0 give 10^(-6/20), about 0.501.
        // A sum of 0 gives 1.0, and +6 gives about 1.995.
        return (float) Math.pow(10.0d, (systemVolume + userVolume) / 20.0d);
    }

    /**
     * Sets callState directly. Unlike copyTelephoneState, it leaves previousCallState unchanged
     * and does not stamp incomingTime on entering state 3.
     */
    public int updateCallSessionState(String callId, int mediaState) {
        log.t("#_#_# updateCallSessionState() Start. Call-ID[" + callId + "]");
        OrcaTelState sessionState = getCallSession(callId);
        if (sessionState != null) {
            sessionState.callState = mediaState;
            log.t("#_#_# updateCallSessionState() Add Call-ID[" + callId + "] CallStates[" + CallStates.getStateName(sessionState.callState) + "]");
            callSessions.replace(callId, sessionState);
        }
        return 1;
    }

    /**
     * Returns the clone, not the stored object. Each updater here changes the returned object and
     * writes it back with replace. Unknown ids and exceptions give null.
     */
    public OrcaTelState getCallSession(String callId) {
        try {
            OrcaTelState orcaTelState = callSessions.get(callId);
            if (orcaTelState != null) {
                return orcaTelState.clone();
            }
            return null;
        } catch (Exception e) {
            log.e("getCallSession() error Call-ID[" + callId + "]", e);
            return null;
        }
    }

    /**
     * Returns the device already in use (audioRoute) unless it is unset (-1), fails chkAudioDevice,
     * or a reset is forced. In those cases a device is chosen by priority: handsfree flag, then
     * bluetooth when the 3G state is idle, then earphone or headset, then EHS, then the handset
     * state, then the foreground or video rules.
     */
    public int getDefaultAudioDevice(boolean isTablet) {
        int deviceType = telephoneState.audioRoute;
        // With isTablet false, a stored device that fails chkAudioDevice sets the flag, forcing
        // reselection. Example: audioRoute 2 with bluetooth dropped fails the check, and the
        // priority chain below runs. With isTablet true, reselection happens anyway.
        if ((deviceType != -1 || !isTablet) && !chkAudioDevice(deviceType)) {
            isTablet = true;
        }
        if (deviceType == -1 || isTablet) {
            if (telephoneState.handsfree && telephoneState.useVideo != 1 && !callController.appVisible) {
                deviceType = 1;
            } else if (telephoneState.bluetoothConnectionState == 1 && telephoneState.callState3G == 0) {
                deviceType = 2;
            } else if (telephoneState.earphoneState == 1 || telephoneState.usbConnectState == 1) {
                deviceType = 0;
            } else if ((profileManager.settings.sysAudioEHSType == 0 && telephoneState.ehsConnectState == 1) || (profileManager.settings.sysAudioEHSType == 1 && telephoneState.ehsHookState == 1)) {
                deviceType = 4;
            } else if (telephoneState.handsetState == 0) {
                deviceType = 1;
            } else if (callController.isTablet || (!callController.appVisible && telephoneState.useVideo == 1)) {
                deviceType = 1;
            } else {
                deviceType = 0;
            }
        }
        // This model override runs after selection, so on rk3288 the result is 0 whatever the
        // priority chain chose.
        if (Build.MODEL.equals("rk3288")) {
            deviceType = 0;
        }
        log.t("getDefaultAudioDevice device[" + deviceType + "] old[" + telephoneState.audioRoute + "] reset[" + isTablet + "] mIsTablet[" + callController.isTablet + "] isHandsfree[" + telephoneState.handsfree + "] bluetooth[" + telephoneState.bluetoothConnectionState + "] earphone[" + telephoneState.earphoneState + "] handset[" + telephoneState.handsetState + "] ehs[" + profileManager.settings.sysAudioEHSType + "," + telephoneState.ehsConnectState + "," + telephoneState.ehsHookState + "] video[" + telephoneState.useVideo + "] 3G[" + telephoneState.callState3G + "]");
        return deviceType;
    }

    /**
     * Returns the first session in state 7 in map iteration order, or null if there is none. When
     * several are held, which one is returned is not fixed.
     */
    public String getHoldCallId() {
        for (Map.Entry<String, OrcaTelState> session : this.callSessions.entrySet()) {
            if (7 == session.getValue().callState) {
                return session.getValue().sipCallId;
            }
        }
        return null;
    }

    /**
     * Counts sessions in state 7. Combined with getHoldCallId, this tells whether the returned id
     * is the only held call.
     */
    public int countHoldCalls() {
        int holdCount = 0;
        for (Map.Entry<String, OrcaTelState> session : this.callSessions.entrySet()) {
            if (7 == session.getValue().callState) {
                holdCount++;
            }
        }
        return holdCount;
    }

    /**
     * Picks any session in state 3 in map iteration order. getEarliestIncomingCallId orders by
     * incomingTime instead.
     */
    public String getIncomingCallId() {
        for (Map.Entry<String, OrcaTelState> session : this.callSessions.entrySet()) {
            if (3 == session.getValue().callState) {
                return session.getValue().sipCallId;
            }
        }
        return null;
    }

    /**
     * Counts sessions in state 3. A count above 1 means getIncomingCallId's choice among them is
     * not fixed.
     */
    public int countIncomingCalls() {
        int incomingCount = 0;
        for (Map.Entry<String, OrcaTelState> session : this.callSessions.entrySet()) {
            if (3 == session.getValue().callState) {
                incomingCount++;
            }
        }
        return incomingCount;
    }

    /**
     * Returns the lamp (LED) setting of the line's ringtone. defaultRingtoneId is 1-based, and a
     * non-zero shortcut index overrides it. A bad index is caught, logged, and leaves 1 or the
     * ringtone level.
     */
    public int getRingerLevel(int defaultRingtoneId, String callerPhone) {
        int ringerLevel = 1;
        int defaultRingtoneId2 = defaultRingtoneId - 1;
        try {
            int shortcutIndex = CallHistoryManager.getRingerIndex(callerPhone);
            ProfileData profile = profileManager.currentProfile;
            // Example: defaultRingtoneId 1 reads ringtones[0], and shortcutIndex 3 then reads
            // specialIncomingCallInfos[2]. An out-of-range index throws, and the value last
            // assigned is returned.
            ringerLevel = profile.ringtones[defaultRingtoneId2].ringLoop;
            if (shortcutIndex != 0) {
                ringerLevel = profile.specialIncomingCallInfos[shortcutIndex - 1].volume;
            }
        } catch (Exception e) {
            log.e(e);
        }
        return ringerLevel;
    }

    /**
     * The pending number on the active state wins over the map whenever it is non-empty. Otherwise
     * the incoming session (callState 3) with the smallest incomingTime is chosen, and that value
     * is set in copyTelephoneState when a session enters state 3. If no such session exists, it
     * returns null.
     */
    public String getEarliestIncomingCallId() {
        String currentPending = telephoneState.sipCallId;
        if (currentPending != null && !currentPending.isEmpty()) {
            return currentPending;
        }
        String earliestSession = null;
        long earliestTime = 0;
        for (OrcaTelState session : getCallSessionCopies()) {
            // Example: sessions A with incomingTime 500 and B with 300, both in state 3. A is
            // taken first, then 500 > 300 replaces it with B, so B is returned.
            if (3 == session.callState && (earliestSession == null || earliestTime > session.incomingTime)) {
                earliestSession = session.sipCallId;
                earliestTime = session.incomingTime;
            }
        }
        return earliestSession;
    }

    /**
     * Shares callController's telephoneState and telStateMap by reference, so writes here are seen
     * by callController. It must run before any method that reads these fields.
     */
    public void setController(TelephoneCallController callController) {
        this.callController = callController;
        this.profileManager = callController.callManager;
        this.audioDeviceManager = callController.audioDeviceManager;
        this.audioController = callController.mediaController;
        this.telephoneState = callController.telephoneState;
        this.callSessions = callController.telStateMap;
    }

    /**
     * Returns true for 1, 2, 4, 5, 6, 8, 9, 10, 16, 17 and 18, and false for all other codes. It
     * includes 6 and 8, which isActiveCallState leaves out.
     */
    public boolean isActiveStateCode(int tempState) {
        log.t("isActiveCall() Start. [" + CallStates.getStateName(tempState) + "]");
        switch (tempState) {
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
                return true;
            default:
                switch (tempState) {
                    case 16:
                    case 17:
                    case 18:
                        return true;
                    default:
                        return false;
                }
        }
    }

    /**
     * Returns true at the first session whose state passes isActiveStateCode. An empty map gives
     * false.
     */
    public boolean hasActiveCallSession() {
        for (Map.Entry<String, OrcaTelState> activeSession : this.callSessions.entrySet()) {
            if (isActiveStateCode(activeSession.getValue().callState)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same test as hasActiveCallSession but skips excludeCallId. excludeCallId must not be null,
     * because equals is called on it.
     */
    public boolean hasOtherActiveCall(String excludeCallId) {
        for (Map.Entry<String, OrcaTelState> session : this.callSessions.entrySet()) {
            if (!excludeCallId.equals(session.getValue().sipCallId) && isActiveStateCode(session.getValue().callState)) {
                return true;
            }
        }
        return false;
    }
}

package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.RemoteException;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import audio.AudioController;
import com.zenlabex.android.endd.univerge.st.orca.service.common.customview.OrcaWebView;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.common.push.GroupCallManager;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.CallInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.ISipController;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

public class TelephoneCallController {
    // class member variable
    MainController mainController = null;
    TelephoneCallController peerController = null;
    AppConfig callManager = null;
    CallDataManager callDataManager = null;
    DialerHelper eventHandler = null;
    NotificationsManager notificationsManager = null;
    ISipController sipController = null;
    AudioController mediaController = null;
    public VibrationController vibrator = null;
    public RingtoneController callSessionManager = null;
    public AudioRouter audioHelper = null;
    public DisplayHelper ringtonePlayer = null;
    public AudioDeviceManager audioDeviceManager = null;
    public CallStateManager callStateStore = null;
    public ToneGenerator toneGenerator = null;
    iMeRuLogger logger = iMeRuLogger.getLogger("MainController");
    iMeRuLogger wifiScanLogger = iMeRuLogger.getLogger("WI-FI_SCAN");
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    WindowManager windowManager = null;
    View overlayView = null;
    int overlayState = 0;
    boolean overlayShown2 = false;
    OrcaWebView webView = null;
    WindowManager overlayWindowManager = null;
    ImageView imageView = null;
    int overlayId = -1;
    ConstraintLayout callLayout = null;
    TextView statusText = null;
    TextView statusText2 = null;
    TextView infoText = null;
    Animation fadeAnimation = null;
    ConstraintLayout overlayLayout2 = null;
    public String currentUrl = "";
    boolean overlayVisible = false;
    String currentUrl2 = null;
    public TelephoneState telephoneState = null;
    Object stateLock2 = null;
    private PowerManager.WakeLock wakeLock3;
    private PowerManager.WakeLock partialWakeLock;
    ServiceException connectThread = null;
    KeepAliveTask timeoutThread = null;
    boolean inUcImRingtonePlaying = false;
    long retryIntervalMs = 2000L;
    long lastEventTime = 0L;
    public int audioPort = 0;
    public String currentBssid = null;
    public boolean isCallActive = false;
    public boolean isNetworkReady = false;
    public int lastStatus = 0;
    public String lastCallId = "";
    public boolean appVisible = false;
    Thread workerThread = null;
    CallbackThread deviceChangeThread = null;
    PushHandler callHandler = null;
    LinkedList<Integer> pendingCodes = null;
    LinkedList<String> pendingCallIds = null;
    Object callLock = null;
    Object queueLock = null;
    Object audioLock = null;
    public int activeProfileId = 0;
    PowerManager.WakeLock wakeLock = null;
    private boolean alarmPathEnabled = true;
    private boolean ringing = false;
    private final Object alarmLock = new Object();
    int retryCount = 0;
    int callHistoryId = 0;
    private boolean dialing = false;
    public boolean isPushSuspended = false;
    private int lastCallState = -1;
    private int retryCount2 = 0;
    public ConcurrentHashMap<String, OrcaTelState> telStateMap = new ConcurrentHashMap<>();
    int callCount = 0;

    // Posts event 3002 once the delay has passed, unless interrupted
    private class DelayedEventThread extends Thread {
        public int delayMs = 3000;

        @Override
        public void run() {
            super.run();
            try {
                // An interrupt cancels the event; delayPending is cleared, but delayThread is only
                // cleared when the sleep completes and event 3002 is posted.
                Thread.sleep(delayMs);
            } catch (InterruptedException e) {
                logger.i("sleep error [" + e.getMessage() + "]");
                TelephoneCallController.this.delayPending = false;
                return;
            }
            TelephoneCallController.this.delayThread = null;
            ControllerEvent event = new ControllerEvent();
            event.eventType = 3002;
            TelephoneCallController.this.postEvent(event);
        }
    }

    private class CallActionThread extends Thread {
        CallDialpadController dialpadController = null;
        CallQueue eventQueue = new CallQueue();
        Object lock = new Object();
        boolean callbackPending = false;
        iMeRuLogger apiLogger = iMeRuLogger.getLogger("API_CALLBACK_TEST");
        boolean busy = false;

        public int connectCall3(CallInfo callInfo) {
            logMethodStart();

            // "-1" marks no conference partner; makeCall sets it the same way for outgoing calls.
            boolean hasConferencePartner = !"-1".equals(callInfo.conferencePartnerCallID);

            if (!isCallAvailable()) {
                logger.e(getLoginStateError());
                return 0;
            }
            int callState = telephoneState.callState;
            // Only states 7 and 8 may be connected from here; any other state returns 0 before
            // anything under stateLock2 is touched.
            if (callState != 8 && callState != 7) {
                logger.e("call states[" + telephoneState.callState + "] error");
                return 0;
            }

            int reasonCode;
            synchronized (stateLock2) {
                logger.t("change activeTelState call connect");
                // getOrcaTelState is read before removeOrcaTelState below, because reasonCode and
                // the errorInfo/detailE fields come from this entry and are lost once it is
                // removed.
                OrcaTelState orcaTelState = callStateStore.getOrcaTelState(callInfo.callID);
                reasonCode = orcaTelState.reasonCode;

                // 会議パートナーのIDを保持
                if (hasConferencePartner) {
                    callStateStore.setConferencePartner(callInfo.callID, callInfo.conferencePartnerCallID);
                }

                // With serverType 4 the contact fields are filled from the dialled number and the
                // original callInfo is used; otherwise a copy is built whose number and display
                // name come from the stored state.
                if (4 == callManager.currentProfile.serverInfo.serverType) {
                    String[] contacts = new String[3];
                    callDataManager.fillContactInfo(callInfo.number, contacts);
                    telephoneState.contactName = contacts[0];
                    telephoneState.contactSubName = contacts[1];
                    telephoneState.contactDetail = contacts[2];
                    callStateStore.removeOrcaTelState(callInfo.callID);
                    setTelState2(5, callInfo, 1, telephoneState, null);
                } else {
                    try {
                        CallInfo tmpCallInfo = new CallInfo();
                        tmpCallInfo.number = orcaTelState.errorInfo;
                        tmpCallInfo.displayName = orcaTelState.detailE;
                        tmpCallInfo.callID = callInfo.callID;
                        tmpCallInfo.conferencePartnerCallID = callInfo.conferencePartnerCallID;
                        tmpCallInfo.sphere_call_id = callInfo.sphere_call_id;
                        tmpCallInfo.XRingerInfo = callInfo.XRingerInfo;
                        tmpCallInfo.XToneInfo = callInfo.XToneInfo;
                        tmpCallInfo.setURL(callInfo.getURL());
                        tmpCallInfo.isAudio = callInfo.isAudio;
                        tmpCallInfo.isVideo = callInfo.isVideo;
                        tmpCallInfo.disconnectType = callInfo.disconnectType;
                        callStateStore.removeOrcaTelState(callInfo.callID);
                        setTelState2(5, tmpCallInfo, 1, telephoneState, null);
                    } catch (Exception e) {
                        logger.e("tmpOrcaTelState is NULL.");
                        callStateStore.removeOrcaTelState(callInfo.callID);
                        setTelState2(5, callInfo, 1, telephoneState, null);
                    }
                }
                // The state is stored back under the same callID after setTelState2, so later
                // lookups by callID see the connected state.
                callStateStore.updateTelState(callInfo.callID, telephoneState);
            }

            // 通知
            if (1 == callManager.currentProfile.notificationSetting.value) {
                OrcaTelState tmpOrcaTelState = null;
                // The partner's state is looked up only when a partner ID other than "-1" was
                // given; otherwise null goes into the notification event.
                if (hasConferencePartner) {
                    tmpOrcaTelState = callStateStore.getOrcaTelState(callInfo.conferencePartnerCallID);
                }

                String displayName = TelephoneCallController.this.resolveDisplayName(telephoneState.contactName,
                        telephoneState.displaySetting, telephoneState.displayFormat);

                CallEvent callEvent = new CallEvent(reasonCode, 1, 2, 5,
                        telephoneState.callerNumber, displayName, 0, true, telephoneState.callId, tmpOrcaTelState);
                notificationsManager.showMainNotification(callEvent);
            }

            if (3 == callManager.callSettings.callRejectMode) {
                logger.t("<SHARP> 通話中(保留解除)のため、3G着信拒否設定をします(for SHARP)");
                TelephoneCallController.this.offerSharpEvent(1);
            }

            if (callInfo.isVideo) {
                startVideoActivity(0, null);
            }
            // When the app is visible the display mode is cleared to -1.
            if (appVisible) {
                telephoneState.displayMode = -1;
            }

            notifyCallStateChange(callInfo.callID);
            postStateUpdate(3);

            logMethodEnd();
            return 1;
        }

        public void stopTestTones() {
            // Each test tone or vibration flag (stepA..stepD) is stopped and cleared only if it is
            // 1, so calling this again is harmless.
            if (telephoneState.stepA == 1) {
                logger.i("ringtone test stop");
                ringtonePlayer.stopRingtone();
                telephoneState.stepA = 0;
            }
            if (telephoneState.stepB == 1) {
                logger.i("vibrate test stop");
                vibrator.stopVibration();
                telephoneState.stepB = 0;
            }
            if (telephoneState.stepC == 1) {
                logger.i("lec test stop");
                telephoneState.stepC = 0;
            }
            if (telephoneState.stepD == 1) {
                logger.i("holdtone test stop");
                MediaToneControl.stopPlayTone(6, mediaController, logger);
                telephoneState.stepD = 0;
            }
        }

        public int makeCall(String dialNumber, String displayName, int callType, boolean silent, int profileId, CallCallback callback) {
            logMethodStart();

            String displayName2;
            if (null != displayName) {
                displayName2 = displayName;
            } else {
                displayName2 = "";
            }

            if (!isCallAvailable()) {
                logger.e(getLoginStateError());
                // Each failure path posts its own negative result code before returning 0.
                postTestResult(-2147482367);
                return 0;
            }

            String enabled = MainController.getStateName(0, SettingKey._AddGeolocationHeader.getCode());
            double latitude;
            double longitude;
            // Only the setting value "1" sends the stored position.
            if (enabled != null && enabled.equals("1")) {
                logger.t("[NG911] makeCall - lat / lot[" + AudioDeviceManager.latitude + " " + AudioDeviceManager.longitude + "]");
                latitude = AudioDeviceManager.latitude;
                longitude = AudioDeviceManager.longitude;
            } else {
                latitude = 0.0;
                longitude = 0.0;
            }

            // One-element array used as an out-parameter for the post-dial part (text after a
            // pause); it stays "" when splitPostDial throws, and the unsplit number is kept.
            String[] dialNumberPause = new String[]{""};
            String number = dialNumber;
            try {
                number = DialableNumberUtils.splitPostDial(dialNumber, dialNumberPause);
            } catch (Exception e) {
                logger.e("getDialNumberPause error [" + e.getMessage() + "]");
            }

            telephoneState.note = dialNumberPause[0];

            String cid = null;
            String note = null;
            if (StringHelper.isNotNullAndNone(dialNumberPause[0])) {
                note = dialNumberPause[0];
            }

            if (!isCallConnected()) {
                logger.e(getLoginStateError());
                postTestResult(-2147482367);
                return 0;
            }
            // Any non-zero resumeCount blocks a new call with its own result code.
            if (telephoneState.resumeCount != 0) {
                logger.e("3G call states error [" + telephoneState.resumeCount + "]");
                postTestResult(-2147482365);
                return 0;
            }

            String cgnosns;
            if (!callManager.currentProfile.directDial) {
                try {
                    String number2;
                    // A number holding "PUSH_GROUP_CALL" is split into the dial part and the
                    // group-call ID; that group call is deleted, its timer stopped and the push
                    // notification redrawn before dialling. Only the text up to the next marker is
                    // kept, and a number that ends in the marker makes pushGroupCall[1] throw,
                    // which is caught below and the number is left unchanged.
                    if (number.indexOf("PUSH_GROUP_CALL") == -1) {
                        number2 = DialableNumberUtils.stripToDialChars(number);
                    } else {
                        String[] pushGroupCall = number.split("PUSH_GROUP_CALL");
                        String secondaryId = "PUSH_GROUP_CALL" + pushGroupCall[1];
                        number2 = pushGroupCall[0];

                        GroupCallManager.delGroupCall(mainController.getApplicationContext(), secondaryId, true, false);
                        GroupCallManager.stopGroupCallTimer(mainController.getApplicationContext(), secondaryId);
                        NotificationsManager.showPushNotification2(mainController.getApplicationContext(),
                                GroupCallManager.getGroupCallList(mainController.getApplicationContext()), false);
                        telephoneState.enabledF = true;
                    }
                    number = number2;
                } catch (Exception e) {
                    logger.e("getDialNumber error [" + e.getMessage() + "]");
                }

                cgnosns = getSipCallId(number);
                // A comma in the converted SIP number starts another post-dial part, which is put
                // in front of the existing note so both pauses are kept in order.
                if (cgnosns.contains(",")) {
                    String[] dialNumberPause2 = new String[]{""};
                    try {
                        cgnosns = DialableNumberUtils.splitPostDial(cgnosns, dialNumberPause2);
                    } catch (Exception e) {
                        logger.e("getDialNumberPause error [" + e.getMessage() + "]");
                    }
                    telephoneState.note = dialNumberPause2[0] + telephoneState.note;
                }

                try {
                    // Group-call numbers skip this step; other numbers keep dial characters for
                    // serverType 4 and digits only otherwise.
                    if (!telephoneState.enabledF) {
                        if (4 == callManager.currentProfile.serverInfo.serverType) {
                            cgnosns = DialableNumberUtils.stripToDialChars(cgnosns);
                        } else {
                            cgnosns = DialableNumberUtils.stripToDigits(cgnosns);
                        }
                    }
                } catch (Exception e) {
                    logger.e("getDialNumber2 error", e);
                }
            } else {
                cgnosns = number;
            }

            int resizeMode22 = callDataManager.getCallRingerType(number, null);
            // The history number combines the dialled part and every post-dial part, and is
            // captured before the note is added back to number.
            String historyNumber = cgnosns + telephoneState.note;

            if (StringHelper.isNotNullAndNone(note)) {
                number = number + note;
            }

            int accountId = callManager.accountId;
            // Text after the first "cid" is taken as the caller ID for group calls; with no "cid"
            // in the number, cid stays null.
            String[] cidParts = number.split("cid");

            CallRecord deviceType22;
            if (telephoneState.enabledF && cidParts != null) {
                if (cidParts.length > 1) {
                    cid = cidParts[1];
                }

                // An anonymous group call is logged with empty number and name; for an operator
                // answer only the name is blanked.
                if (StringHelper.isGroupCallAnonymous(cid)) {
                    deviceType22 = callDataManager.addIncomingCallHistory(accountId, 1, resizeMode22, "", 2, "", "");
                    cid = "";
                } else {
                    // オペレーター応答の場合は履歴をブランクにする
                    if (!StringHelper.isGroupCallOperator(cid)) {
                        displayName2 = displayName;
                    } else {
                        displayName2 = "";
                    }
                    deviceType22 = callDataManager.addIncomingCallHistory(accountId, 1, resizeMode22, cid, 2, displayName2, "");
                }
                historyNumber = cid;
            } else {
                deviceType22 = callDataManager.addIncomingCallHistory(accountId, 1, resizeMode22, number, 1, displayName2, "");
            }

            synchronized (stateLock2) {
                logger.t("change activeTelState call outgoing start wait");

                CallInfo callInfo = new CallInfo();
                callInfo.number = historyNumber;
                callInfo.displayName = displayName2;
                callInfo.conferencePartnerCallID = "-1";

                // The profile and outgoing state are set under stateLock2 before the audio port
                // and SIP call, so a failure below must reset them through resetActiveTalkState2.
                activeProfileId = profileId;
                setTelState2(1, callInfo, 1, telephoneState, callback);
                applyCallHistory(deviceType22, telephoneState);
            }

            if (assignAudioPort() == 0) {
                logger.e("audio port error");

                // The networkType field is read as the history ID, before the reset clears the
                // state, so the history row from above can be closed with code 32.
                int callID = telephoneState.networkType;

                synchronized (stateLock2) {
                    resetActiveTalkState2();
                }

                callDataManager.endCallHistory(accountId, callID, 0, 32, 0);
                postStateWithValue(3, -2147482363);
                return 0;
            }

            boolean enabled2;
            if (1 == telephoneState.videoCallFlag) {
                enabled2 = true;
            } else {
                enabled2 = false;
            }

            String[] callIDHolder = new String[]{""};

            // -998.0 is passed as latitude / longitude when the geolocation header is off
            try {
                boolean sendToSip = isPushNotificationUsed();
                int ret;
                // Push sending is requested only when no other call is active and the server type
                // is not 4; when the network type does not match, ret becomes 1 and the call fails
                // without reaching SIP.
                if (!callStateStore.isAnyCallActive() && !isServerTypeFour()) {
                    if (isNetworkTypeMatched(callManager.currentProfile.serverInfo)) {
                        logger.t("sip makeCall dialNumber[" + cgnosns + "] video[" + enabled2 + "] isPushEnabled[" + sendToSip + "]");
                        if (enabled != null && enabled.equals("1")) {
                            ret = sipController.makeCall(cgnosns, enabled2, callIDHolder, sendToSip, latitude, longitude);
                        } else {
                            ret = sipController.makeCall(cgnosns, enabled2, callIDHolder, sendToSip, -998.0, -998.0);
                        }
                    } else {
                        ret = 1;
                    }
                } else {
                    logger.t("sip makeCall dialNumber[" + cgnosns + "] video[" + enabled2 + "] false");
                    if (enabled != null && enabled.equals("1")) {
                        ret = sipController.makeCall(cgnosns, enabled2, callIDHolder, false, latitude, longitude);
                    } else {
                        ret = sipController.makeCall(cgnosns, enabled2, callIDHolder, false, -998.0, -998.0);
                    }
                }

                // A non-zero result from SIP undoes the outgoing state and closes the history, the
                // same way the audio-port failure does.
                if (ret != 0) {
                    logger.e("sip makeCall error [" + ret + "]");

                    int callID = telephoneState.networkType;

                    synchronized (stateLock2) {
                        resetActiveTalkState2();
                    }

                    callDataManager.endCallHistory(accountId, callID, 0, 32, 0);
                    postStateWithValue(3, -2147482364);
                    return 0;
                }

                // The silent flag is only set while the app is not visible.
                if (silent && !appVisible) {
                    telephoneState.silent = silent;
                }

                synchronized (stateLock2) {
                    // The state is registered under the ID SIP returned in callIDHolder, and the
                    // same ID is then kept as telephoneState.callId.
                    callStateStore.addOrcaTelState(callIDHolder[0], telephoneState);
                }

                telephoneState.callId = callIDHolder[0];
                notifyCallStateChange(telephoneState.callId);
                postStateUpdate(3);
            } catch (RemoteException e) {
                logger.e("sip makeCall error [" + e.getMessage() + "]");
            }

            cancelNotification();
            logMethodEnd();
            return 1;
        }

        public int stopRingtoneTest2() {
            // Returns 0 when no ringtone test is running; otherwise every stored call state is
            // cleared as well.
            if (telephoneState.stepA != 1) {
                logger.w("testRingtone states error");
                return 0;
            }

            ringtonePlayer.stopRingtone();
            callStateStore.clearOrcaTelStates();

            synchronized (stateLock2) {
                logger.t("change activeTelState ringtone test off");
                telephoneState.stepA = 0;
            }

            postStateUpdate(12);
            return 1;
        }

        public int sendDtmf(String dialKey) {
            int state = 0;

            if (null == telephoneState) {
                logger.e("activeTelState is null error");
                postTestResult(-2147469567);
                return 0;
            }

            if (!isCallAvailable()) {
                logger.e(getLoginStateError());
                postTestResult(-2147469567);
                return 0;
            }

            // Treats every callState except 0 and 19 as connected; only then is the key sent to
            // the peer and appended to the label.
            boolean isCallConnected2 = 0 != telephoneState.callState && 19 != telephoneState.callState;
            String chars = "123456789*0#ABCD";

            // Uses indexOf on a string, so a multi-character dialKey that matches a run (e.g. "23"
            // gives 1) also passes; only keys missing from the table, or empty-string edge cases,
            // are rejected here.
            int index = chars.indexOf(dialKey);
            if (index < 0) {
                logger.e("dialKey[" + dialKey + "] error");
                postTestResult(-2147469568);
                return 0;
            }

            if (callManager.currentProfile.dtmfToneEnabled) {
                if (isCallConnected2) {
                    // Sends '0' plus the key's index (0..15) for keys in "123456789*0#ABCD", not
                    // the key's own digit: '1' gives 48, '0' (index 10) gives 58, '#' (index 11)
                    // gives 59.
                    int retPlayTone4 = index + (int) (char) '0';
                    MediaToneControl.startTone13(retPlayTone4, mediaController, callManager, logger);
                } else {
                    // The local ToneGenerator path only runs when maxRetries is 2; with any other
                    // value no local tone plays before connection, but the key is still accepted.
                    if (telephoneState.maxRetries == 2) {
                        if (index == 0) {
                            state = ToneGenerator.TONE_DTMF_1;
                        } else if (index == 1) {
                            state = ToneGenerator.TONE_DTMF_2;
                        } else if (index == 2) {
                            state = ToneGenerator.TONE_DTMF_3;
                        } else if (index == 3) {
                            state = ToneGenerator.TONE_DTMF_4;
                        } else if (index == 4) {
                            state = ToneGenerator.TONE_DTMF_5;
                        } else if (index == 5) {
                            state = ToneGenerator.TONE_DTMF_6;
                        } else if (index == 6) {
                            state = ToneGenerator.TONE_DTMF_7;
                        } else if (index == 7) {
                            state = ToneGenerator.TONE_DTMF_8;
                        } else if (index == 8) {
                            state = ToneGenerator.TONE_DTMF_9;
                        } else if (index == 9) {
                            state = ToneGenerator.TONE_DTMF_S;
                        } else if (index == 10) {
                            state = ToneGenerator.TONE_DTMF_0;
                        } else if (index == 11) {
                            state = ToneGenerator.TONE_DTMF_P;
                        } else if (index == 12) {
                            state = ToneGenerator.TONE_DTMF_A;
                        } else if (index == 13) {
                            state = ToneGenerator.TONE_DTMF_B;
                        } else if (index == 14) {
                            state = ToneGenerator.TONE_DTMF_C;
                        } else if (index == 15) {
                            state = ToneGenerator.TONE_DTMF_D;
                        }

                        logger.i("ToneGenerator startTone [" + state + "]");
                        // Plays the mapped DTMF tone for 160 ms; the if chain follows the same key
                        // order as the chars table, so index 9 is '*' (TONE_DTMF_S) and index 11
                        // is '#' (TONE_DTMF_P).
                        toneGenerator.startTone(state, 160);
                    }
                }
            }

            if (isCallConnected2) {
                // With dtmfType 1 no DTMF event is offered from here; the label and the state
                // update still happen.
                if (callManager.currentProfile.serverInfo.dtmfType != 1) {
                    offerDtmfEvent(dialKey);
                }

                synchronized (stateLock2) {
                    // The label accumulates every key sent during the call, so it grows by one
                    // character per accepted key.
                    String callflag = telephoneState.label + dialKey;
                    logger.t("change activeTelState dtmf[" + callflag + "]");
                    telephoneState.label = callflag;
                }

                postStateUpdate(19);
            }
            return 1;
        }

        public int receivePushMessages(ParcelRecord data, boolean isFinishPushProcess) {
            try {
                logger.t("[PUSH] receivePushMessages() type[" + data.textValue1 + "] profileId[" + data.intValue
                        + "] isServiceRunning[" + data.flag + "] isFinishPushProcess[" + isFinishPushProcess + "]");
                // "on_new_token" is handled first; "register", "mwi" and "grp-call" go to the
                // registration handler. Any other type, or any exception, returns 1.
                if ("on_new_token".equals(data.textValue1)) {
                    return handleNewToken(data, isFinishPushProcess);
                }
                if ("register".equals(data.textValue1)
                        || "mwi".equals(data.textValue1)
                        || "grp-call".equals(data.textValue1)) {
                    return handleRegistrationPush(data, isFinishPushProcess);
                }
            } catch (Exception e) {
                logger.e(e);
            }

            return 1;
        }
    }
}

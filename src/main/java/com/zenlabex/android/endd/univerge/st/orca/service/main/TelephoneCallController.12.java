package com.zenlabex.android.endd.univerge.st.orca.service.main;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.RemoteException;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zenlabex.android.endd.univerge.st.orca.service.common.customview.OrcaWebView;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.PermissionUtil;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.CallInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.ISipController;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;
import media.AudioController;

public class TelephoneCallController {

    MainController mainController = null;

    TelephoneCallController peerController = null;
    AppConfig callManager = null;
    CallDataManager callDataManager = null;
    DialerHelper eventHandler = null;
    ConcurrentHashMap<Integer, Integer> callHistoryIds = new ConcurrentHashMap<>();
    NotificationsManager notificationsManager = null;
    ISipController sipController = null;
    AudioController mediaController = null;

    public VibrationController vibrator = null;

    public RingtoneController callSessionManager = null;
    public AudioRouter audioHelper = null;
    public RingtonePlayer ringtonePlayer = null;
    public AudioDeviceManager audioDeviceManager = null;
    public CallStateManager callStateStore = null;
    public ToneGenerator toneGenerator = null;
    iMeRuLogger logger = iMeRuLogger.getLogger("MainController");

    public TelephoneState telephoneState = null;
    Object stateLock2 = null;

    boolean imRingtonePlaying = false;

    boolean busy = false;
    Object stateLock = new Object();
    long lastActionTime = 0L;
    long lastEventTime = 0L;

    public int audioPort = 0;

    public int rtpPort = 0;

    public boolean isCallActive = false;

    public int lastStatus = 0;

    public String lastCallId = "";

    public int lastErrorCode = 0;

    public boolean callAnswered = false;

    public int dialDevice = 0;

    public String lastError = "";

    public boolean inForeground = false;

    public boolean appVisible = false;

    Thread workerThread = null;

    Thread sharpApiThread = null;

    CallbackThread deviceChangeThread = null;

    LinkedList<ApiEvent> eventQueue = null;

    LinkedList<Integer> pendingCodes = null;

    LinkedList<String> pendingCallIds = null;

    Object callLock = null;

    Object queueLock = null;

    Object mediaLock = null;

    Object audioLock = null;

    public int activeProfileId = 0;

    PowerManager.WakeLock wakeLock = null;

    private PowerManager.WakeLock wakeLock3;

    private boolean alarmPathEnabled = true;

    private boolean autoAnswer = false;

    private boolean ringing = false;

    private final Object alarmLock = new Object();

    int retryCount = 0;

    int callHistoryId = 0;

    Resources resources = null;

    private boolean dialing = false;

    public boolean isPushSuspended = false;

    private int lastCallState = -1;

    private int retryCount2 = 0;

    public ConcurrentHashMap<String, OrcaTelState> telStateMap = new ConcurrentHashMap<>();

    int callCount = 0;
    int layoutMargin = 0;
    boolean audioTrackRestart = false;

    final Handler mainHandler = new Handler(Looper.getMainLooper());
    WindowManager windowManager = null;
    View overlayView = null;
    int nextLoginServerCount = 0;

    int overlayState = 0;
    boolean overlayShown2 = false;
    View overlayView2 = null;

    OrcaWebView webView = null;
    SwipeRefreshLayout refreshLayout = null;
    WindowManager overlayWindowManager = null;

    RelativeLayout overlayLayout = null;
    boolean overlayShown3 = false;
    int overlayId = -1;

    ConstraintLayout callLayout = null;

    TextView statusText2 = null;

    Animation fadeAnimation = null;

    public String currentUrl = "";

    Runnable pendingTask = null;

    boolean busy2 = false;

    boolean animating = false;

    boolean overlayVisible = false;

    String currentUrl2 = null;

    /**
     * Inner worker that carries out call actions (hold, answer, incoming call, display change)
     * against the enclosing controller's shared state. Each public action returns 1 when handled
     * and 0 when it was rejected early.
     */
    private class CallActionThread extends Thread {

        TimeoutThread timeoutThread = null;

        // Call event queue
        CallQueue eventQueue = new CallQueue();
        PushProcessThread callDetails = null;
        Object lock = new Object();

        boolean callbackPending = false;
        iMeRuLogger apiLogger = iMeRuLogger.getLogger("API_CALLBACK_TEST");
        boolean busy = false;

        /**
         * handler on Call held method
         *
         * @param isHold   call state
         * @param callId   target call id
         * @param callInfo call information
         */
        public int onCallHeld(boolean isHold, String callId, CallInfo callInfo) {

            // Holds or resumes a call and moves the other call of the pair into its place. If the
            // call has no stored state yet, one is built first from callInfo so the hold path
            // always has something to work on.
            logger.t("holdCallResult() Start. " +
                    "Call-ID[" + callId + "] Active(" + telephoneState.pendingNumber + "]");


            // Every action checks this guard first. When it fails, nothing is changed and 0 is
            // returned, so callers must not assume any state moved.
            if (!isCallAvailable()) {
                logger.e(getLoginStateError());
                return 0;
            }

            OrcaTelState orcaTelState = callStateStore.getTelState(callId);
            if (orcaTelState == null) {
                logger.t("orcaTelState is NULL.");

                // The stored entry is missing, so the active TelephoneState is rebuilt from
                // callInfo in state 7, the same state that isHold sets below.
                setTelState2(7, callInfo, 1, telephoneState, null);

                // A history id saved under this sphere_call_id is taken over and then removed, so
                // it applies to one call only. A second hold for the same sphere id finds nothing
                // and leaves networkType unchanged.
                if (callHistoryIds.containsKey(callInfo.sphere_call_id)) {
                    int callHistoryId = callHistoryIds.get(callInfo.sphere_call_id);

                    logger.t("[Seamless HO] CallHistory ID is 0? " +
                            "Call-ID[" + telephoneState.pendingNumber + "] " +
                            "sphere_call_id[" + telephoneState.pendingSlot + "] " +
                            "CallHistory-ID A[" + telephoneState.networkType + "] O[" + callHistoryId + "] " +
                            "conferencePartnerCallID[" + callInfo.conferencePartnerCallID + "]");
                    callHistoryIds.remove(callInfo.sphere_call_id);
                    telephoneState.networkType = callHistoryId;
                }
                telephoneState.lastError = callInfo.conferencePartnerCallID;
                callStateStore.putTelState(callId, telephoneState);

                // Read back from the store after the put so that the code below uses the stored
                // object, whatever putTelState keeps.
                orcaTelState = callStateStore.getTelState(callId);
            }

            // The partner is looked up by remoteId. When remoteId is "-1", the result is not used
            // below, because the block at 292 is skipped.
            OrcaTelState orcaTelState2 = callStateStore.getTelState(orcaTelState.remoteId);

            if (isHold) {
                // 保留
                synchronized (stateLock2) {

                    logger.t("change activeTelState call hold");

                    // The active state is changed only when the held call is the active one. For a
                    // background call, only its stored copy is updated, at 347.
                    if (callId.equals(telephoneState.pendingNumber)) {

                        logger.t("setTelState() [" +
                                CallStates.getStateName(telephoneState.retryCount) + "] -> [" +
                                CallStates.getStateName(7) + "]");

                        // 保留
                        setTelState2(7, null, 1, telephoneState, null);
                    }
                }

                // Stays -1 when notifications are off. That -1 is then written into selectedIndex
                // for the held call.
                int notificationID = -1;

                // HOLD時、Statusバーに表示する
                if (1 == callManager.currentProfile.notifySettings.enabled) {

                    String comment = orcaTelState.errorInfo;
                    String displayName = orcaTelState.detailA;
                    int linNumber = orcaTelState.reasonCode;
                    // A reasonCode of -1 means there is no sub-status notification to cancel.
                    if (-1 != linNumber) {
                        notificationsManager.cancelSubStatusNotification2(linNumber);
                    }

                    displayName = resolveDisplayName(displayName,
                            orcaTelState.detailE,
                            orcaTelState.detailF);

                    // Two main notifications go out when the held call is active: the first with
                    // state 7 (held), the second with state 0. Only the id of the first is kept.
                    notificationID = notificationsManager.showMainNotification(
                            new CallEvent(
                                    -1,
                                    1,
                                    2,
                                    7,
                                    comment,
                                    displayName,
                                    0,
                                    true,
                                    callId,
                                    orcaTelState2)
                    );

                    if (telephoneState.pendingNumber.equals(callId)) {
                        notificationsManager.showMainNotification(
                                new CallEvent(
                                        -1,
                                        1,
                                        2,
                                        0,
                                        comment,
                                        displayName,
                                        0,
                                        true,
                                        callId,
                                        orcaTelState2)
                        );
                    }
                }

                if (!"-1".equals(orcaTelState.remoteId)) {

                    // The partner is resumed into the active slot only when it is in media state 5
                    // or 9. In any other state it stays as it is.
                    if ((5 == orcaTelState2.mediaState) ||
                            (9 == orcaTelState2.mediaState)) {

                        CallInfo callInfo2 = new CallInfo();
                        callInfo2.callID = orcaTelState2.ownId;
                        callInfo2.number = orcaTelState2.errorInfo;
                        callInfo2.displayName = orcaTelState2.detailE;
                        callInfo2.sphere_call_id = orcaTelState2.callState;
                        callInfo2.conferencePartnerCallID = orcaTelState2.remoteId;

                        // 状態遷移
                        setTelState2(orcaTelState2.mediaState, callInfo2,
                                1, telephoneState, null);
                        telephoneState.networkType = orcaTelState2.sessionState;
                        telephoneState.operatorCode =
                                orcaTelState2.detailA;
                        telephoneState.imsi =
                                orcaTelState2.detailC;
                        telephoneState.imei =
                                orcaTelState2.detailD;
                        telephoneState.startTimeMillis =
                                orcaTelState2.startTime;

                        // 復帰した呼は、Statusバーに表示する
                        if (1 == callManager.currentProfile.notifySettings.enabled) {

                            notificationsManager.showMainNotification(
                                    new CallEvent(
                                            orcaTelState2.reasonCode,
                                            1,
                                            2,
                                            5,
                                            callInfo2.number,
                                            callInfo2.displayName,
                                            0,
                                            true,
                                            callInfo2.callID,
                                            orcaTelState)
                            );
                            // The partner's line notification is now folded into the main one, so
                            // reasonCode is set to -1 to stop it from being cancelled again later.
                            orcaTelState2.reasonCode = -1;
                        }

                        callStateStore.updateTelState(orcaTelState2.ownId, telephoneState);
                    }
                }

                // Set only for the store updates that follow, then reset to -1 at 355, so the
                // shared state does not keep this call's notification id.
                telephoneState.selectedIndex = notificationID;

                if (telephoneState.pendingNumber.equals(callId)) {
                    callStateStore.updateTelState(callId, telephoneState);
                    resetActiveTalkState2();
                }
                else {
                    TelephoneState ts = new TelephoneState();
                    callStateStore.copyTelState(ts, orcaTelState);
                    // A background call that is held is stored as a copy in state 7, which leaves
                    // the active state untouched.
                    ts.retryCount = 7;
                    ts.selectedIndex = notificationID;

                    callStateStore.updateTelState(callId, ts);
                }

                telephoneState.selectedIndex = -1;

                // Runs only when no call is left active (retryCount 0) and refusalMode is 3. It
                // sends event 2 through offerSharpEvent.
                if (telephoneState.retryCount == 0 && 3 == callManager.backupSettings.refusalMode) {
                    logger.t("<SHARP> \u4fdd\u7559\u3057\u305f\u305f\u3081\u30013G\u7740\u4fe1\u62d2\u5426\u8a2d\u5b9a\u3092\u89e3\u9664\u3057\u307e\u3059(for SHARP)");
                    offerSharpEvent(2);
                }
            }
            else {
                // 復帰
                synchronized (stateLock2) {
                    logger.t("change activeTelState call connect");

                    // On resume the active state goes straight to 5 under the lock. The real
                    // completion arrives through the state posted next.
                    telephoneState.retryCount = 5;
                }

                postStateWithValue(3, -2147479550);
            }

            // 呼状態の変更通知
            notifyCallStateChange(callId);

            // 保留時
            if (isHold) {
                // The UI refresh with code 3 is sent only for a hold, and only after the listeners
                // have been told of the change.
                postStateUpdate(3);
            }

            logMethodEnd();
            return 1;
        }

        /**
         * register SIP client
         */
        public int registerSip() {
            // The result of the registration is ignored and any exception is only logged, so this
            // method always returns 1.
            try {
                if (null != sipController) {
                    sipController.registration(true);
                }
            }
            catch (Exception e) {
                logger.e(e);
            }
            return 1;
        }

        /**
         * answer the call
         *
         * @param callId call id
         */
        public int answerCall(String callId) {

            // Answers from a waiting state and moves it to its matching "end wait" state: 9
            // becomes 10, 7 becomes 8, and 20 becomes 21.
            logMethodStart();

            if (!isCallAvailable()) {
                logger.e(getLoginStateError());
                return 0;
            }

            // 状態チェック
            if ((telephoneState.retryCount != 9) &&
                    (telephoneState.retryCount != 7) &&
                    (telephoneState.retryCount != 20)) {

                logger.e("call states error [" + telephoneState.retryCount + "]");
                return 0;
            }

            // 状態変更
            synchronized (stateLock2) {

                // The change happens under stateLock2 so that readers of retryCount never see a
                // value outside this mapping.
                if (telephoneState.retryCount == 9) {

                    logger.t("change activeTelState call held end wait");

                    telephoneState.retryCount = 10;
                }
                else if (telephoneState.retryCount == 7) {

                    logger.t("change activeTelState call hold end wait");

                    telephoneState.retryCount = 8;
                }
                else {

                    logger.t("change activeTelState call transfer held end wait");

                    telephoneState.retryCount = 21;
                }
                // The stored entry is updated under the previous pendingNumber. pendingNumber
                // itself is changed only later, at 471.
                callStateStore.updateTelState(telephoneState.pendingNumber, telephoneState);
            }

            // 状態変更通知
            postStateUpdate(3);

            // オーディオポートの取得
            if (assignAudioPort() == 0) {
                logger.e("audio port error");

                // Without an audio port the call cannot carry media, so it is dropped with this
                // error code and 0 is returned. The state was already moved to a wait state and a
                // refresh was already posted before this point.
                dropCall2(callId,
                        false,
                        0,
                        -2147469055);

                return 0;
            }

            MediaToneControl.stopPlayTone(6, mediaController, logger);

            // ビデオ有無の設定
            boolean isVideo = (1 == telephoneState.failCount);

            int rtp = audioPort;
            int rtcp = rtpPort;

            // For a transfer-held answer (21), the active call id is kept and not replaced with
            // the answered call.
            if (telephoneState.retryCount != 21) {
                telephoneState.pendingNumber = callId;
            }

            try {
                logger.i("sip answerCall["
                        + callId + "][" + isVideo + "][" + rtp + "][" + rtcp + "]");

                // The answer status from SIP is only logged. callAnswered is set, and 1 is
                // returned, even when SIP reports an error or throws.
                int ansRet = sipController.answerCall(callId, isVideo);
                if (ansRet != 0) {
                    logger.e("sip answerCall error [" + ansRet + "]");
                }
            }
            catch (RemoteException e) {
                logger.e("sip answerCall error [" + e.getMessage() + "]");
            }

            callAnswered = true;

            logMethodEnd();

            return 1;

        }

        /**
         * Screen display mode change postEvent
         *
         * @param displayId   display device
         * @param parameters  parameters
         */
        public int onDisplayChanged(int displayId, String parameters) {

            // Records the new display device and its parameters. A null parameters value is stored
            // as "" so lastError is never null.
            int oldDev = dialDevice;

            dialDevice = displayId;

            if (null != parameters) {
                lastError = parameters;
            }
            else {
                lastError = "";
            }

            if (oldDev != displayId) {

                // When the device leaves 3 while no call is active, all stored call states are
                // cleared and dropCount is set to -1.
                if (oldDev == 3
                        && telephoneState.retryCount == 0) {

                    callStateStore.clearAllStates();

                    telephoneState.dropCount = -1;
                }

                // When the device enters 3, the audio device is refreshed only if there is no
                // active or resuming call.
                if (dialDevice == 3
                        && telephoneState.retryCount == 0
                        && telephoneState.resumeCount == 0) {

                    updateAudioDevice(true);
                }
            }

            if (appVisible && 1 == dialDevice && telephoneState.retryCount == 0
                    && !callStateStore.isIdle() && telephoneState.resumeCount == 0) {

                logger.i("changeAppDisplay set dial device");

                // 表示先切替
                audioDeviceManager.setDialDevice(0);
            }

            // Without overlay permission the overlay web view cannot stay shown, so it is stopped
            // on every display change.
            if (!hasOverlayPermission()) {
                stopWebView2();
            }

            return 1;
        }

        /**
         * Handles an incoming call notification.
         */
        public int onIncomingCall(CallInfo callInfo) {

            // Handles an incoming call. It is either logged as missed and dropped, or stored,
            // announced, and made to ring.
            logMethodStart();

            logger.t("incomingCall Start. Call-ID[" + callInfo.callID + "] "
                    + "Number[" + callInfo.number + "] "
                    + "video[" + callInfo.isVideo + "] "
                    + "sphere_call_id[" + callInfo.sphere_call_id + "] "
                    + "UTF-8 ? [" + callInfo.isEncodingUtf8Base64 + "]");

            if (!isCallAvailable()) {
                logger.e(getLoginStateError());
                return 0;
            }

            // Video is turned off if the camera permission is missing. Otherwise it is turned off
            // unless pollCount is 1. Only one of the two checks runs.
            if (callInfo.isVideo && !PermissionUtil.checkPermissionCamera(mainController)) {
                logger.e("incomingCall Camera Permission error");
                callInfo.isVideo = false;
            }
            else if (telephoneState.pollCount != 1) {
                logger.t("incomingCall video is disable");
                callInfo.isVideo = false;
            }

            boolean callConnect = callStateStore.hasActiveCalls();

            String ringerIndex = filterRingerInfo(callInfo);

            int resumeCount = telephoneState.resumeCount;
            // The call is treated as missed if the phone is already busy in any of these ways. It
            // is then dropped and the method returns 0 without ringing.
            if ((resumeCount != 0 && resumeCount != 3)
                    || telephoneState.codeE == 2
                    || callStateStore.hasRingingCalls()
                    || callConnect
                    || hasActiveConnection()) {

                logger.t("MissedCall. terminal call states connect or incoming call");

                // 不在着信
                int retryState;
                // Picks the missed-call reason. A busy flag (codeE 2) or a connected call gives
                // 10. Otherwise resumeCount 2 gives 23, 3 gives 22, and anything else gives 21. An
                // active connection overrides all of these with 7.
                if (telephoneState.codeE != 2 && !callConnect) {
                    if (telephoneState.resumeCount == 2) {
                        retryState = 23;
                    }
                    else if (telephoneState.resumeCount == 3) {
                        retryState = 22;
                    }
                    else {
                        retryState = 21;
                    }
                }
                else {
                    retryState = 10;
                }

                int absentReason;
                if (hasActiveConnection()) {
                    absentReason = 7;
                }
                else {
                    absentReason = retryState;
                }

                // 不在着信履歴登録
                CallRecord record = callDataManager.addCallHistory(
                        callManager.selectedIndex,
                        1,
                        callInfo.getNumber(),
                        null,
                        callInfo.getDisplayName(),
                        ringerIndex,
                        absentReason
                );

                dropSipCall(callInfo.getCallID());

                int callRingerType;
                // If the ringer type cannot be worked out, it falls back to 1, so the missed-call
                // notice is still shown.
                try {
                    callRingerType = callStateStore.registerCall(
                            telephoneState.codeF, ringerIndex);
                }
                catch (Exception e) {
                    logger.e(e);
                    callRingerType = 1;
                }

                // The record from addCallHistory is used without a null check.
                notifyMissedCall(record.callId,
                        record.displayName,
                        1,
                        callRingerType);

                return 0;
            }

            String phoneNumber = callInfo.getNumber();
            String displayName = callInfo.getDisplayName();
            String url = callInfo.getURL();

            int tmpStatus = telephoneState.retryCount;

            DialableNumberUtils.DialableCheckResult checkResult = DialableNumberUtils.classifyDialable(phoneNumber);

            boolean isDialableChar =
                    DialableNumberUtils.DialableCheckResult.Charactor_exist == checkResult
                    || DialableNumberUtils.DialableCheckResult.Not_Exist_Dialable_Dight == checkResult;

            // A number that holds characters or no dialable digits is shown as the name, but only
            // when no name came with the call and the ringer index is nonzero.
            if (isDialableChar && null == displayName) {
                if (0 != CallDataManager.getRingerIndex(ringerIndex)) {
                    callInfo.setDisplayName(phoneNumber);
                    displayName = phoneNumber;
                }
            }

            try {
                // If stripping fails, the raw number is kept and the call continues.
                phoneNumber = DialableNumberUtils.stripToDialChars(phoneNumber);
                callInfo.setNumber(phoneNumber);
            } catch (Exception e) {
                logger.e("getDialNumber error [" + e.getMessage() + "]");
            }

            telephoneState.codeF = callDataManager.getCallRingerType(phoneNumber, ringerIndex);

            CallRecord newCallRecord = callDataManager.addIncomingCallHistory(
                    callManager.selectedIndex,
                    1,
                    telephoneState.codeF,
                    phoneNumber,
                    2,
                    displayName,
                    ringerIndex
            );

            if (newCallRecord == null) {
                logger.e("insertCallHistory error");
            }

            // 着信状態の初期化
            logger.t("change subTelState call incoming " +
                    "[" + phoneNumber + "]" +
                    "[" + telephoneState.codeF + "]" +
                    "[" + displayName + "]" +
                    "[" + ringerIndex + "]" +
                    "[" + callInfo.isVideo + "]"
            );

            TelephoneState orcaTelState = new TelephoneState();
            orcaTelState.codeF = telephoneState.codeF;
            orcaTelState.pollCount = telephoneState.pollCount;
            orcaTelState.paused = callInfo.isEncodingUtf8Base64;
            orcaTelState.serialTag = url; // Location URL
            // The history id is stored only when call recording is enabled and the insert
            // succeeded.
            if ((newCallRecord != null) && (1 ==
                            callManager.currentProfile.callRecordSettings.enabled)) {

                orcaTelState.lastMessage = newCallRecord.recordId; // 着信履歴ID
            }

            activeProfileId = 0;

            setTelState2(3, callInfo,
                    1, orcaTelState, null);


            applyCallHistory(newCallRecord, orcaTelState);

            // The previous state was 18, and the leftover states 17 and 18 are cleared before this
            // call takes the active slot. The audio is stopped and the label and start time are
            // reset.
            if (18 == tmpStatus) {

                synchronized (stateLock2) {
                    resetActiveTalkState2();

                    for (OrcaTelState notificationState : callStateStore.getAllTelStates()) {
                        logger.t("stopBusyTone() Del? " +
                                "callID[" + notificationState.ownId + "] " +
                                "States[" + CallStates.getStateName(notificationState.mediaState) + "]");
                        if (17 == notificationState.mediaState ||
                                18 == notificationState.mediaState) {
                            callStateStore.removeTelState(notificationState.ownId);
                        }
                    }

                    if (1 == callManager.currentProfile.notifySettings.enabled) {

                        notificationsManager.showMainNotification(
                                new CallEvent(
                                        -1,
                                        1,
                                        2,
                                        0,
                                        "",
                                        "",
                                        0,
                                        true,
                                        "-1")
                        );

                    }
                    else {
                        notificationsManager.showMainNotification(
                                new CallEvent(
                                        -1,
                                        1,
                                        2,
                                        0,
                                        "",
                                        "",
                                        0,
                                        false,
                                        "-1")
                        );
                    }

                    telephoneState.pendingNumber = "";
                }

                int ret = mediaController.stopAudio();
                if (ret != 1) {
                    logger.e("media stopAudio error [" + ret + "]");
                }

                telephoneState.label = "";
                telephoneState.startTimeMillis = 0L;
            }

            busy = false;

            int ringerType = callStateStore.registerCall(
                    telephoneState.codeF, ringerIndex);

            int notified;

            if (1 == callManager.currentProfile.notifySettings.enabled) {

                String address = resolveDisplayName(
                        orcaTelState.operatorCode,
                        orcaTelState.phoneTag,
                        orcaTelState.carrierLabel);

                // The entry is stored before the notification is shown and updated after it, so
                // the stored state carries the notification id.
                callStateStore.putTelState(callInfo.callID, orcaTelState);

                // 着信情報をStatusバーに表示する
                orcaTelState.selectedIndex = notificationsManager.showMainNotification(
                        new CallEvent(
                                -1,
                                1,
                                2,
                                3,
                                orcaTelState.operatorName,
                                address,
                                ringerType,
                                true,
                                callInfo.callID,
                                callInfo.isVideo)
                );
                logger.t("notificationID[" + orcaTelState.selectedIndex + "]");

                callStateStore.updateTelState(callInfo.callID, orcaTelState);

                postTelStateWithId(3, url);

                // The incoming-call activity is started only when all four conditions hold. These
                // include displayMode being at least 1 and resumeCount not being 3.
                if (!callStateStore.containsCall(callInfo.callID)
                        && telephoneState.resumeCount != 3
                        && mainController.displaySetting != null
                        && 1 <= callManager.currentProfile.notifySettings.displayMode) {

                    View overlay = overlayView2;
                    if (mainController.isIncomingCallDisplay()
                            || (null != overlay
                            && View.VISIBLE == overlay.getVisibility())) {

                        logger.t("[incoming call] IncomingCallActivity");

                        try {
                            refreshCallLayout(8);

                            String packageName2 = mainController.displaySetting.incomingActivity.packageName;
                            String className = mainController.displaySetting.incomingActivity.className;

                            logger.t("intent incomingCall Activity["
                                    + packageName2 + "]" + "[" + className + "]");

                            Intent fIntent = new Intent();
                            fIntent.setClassName(packageName2, className);
                            fIntent.setAction(Intent.ACTION_VIEW);
                            fIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Started through an immutable PendingIntent with NEW_TASK, because it
                            // is launched from a non-activity context. busy is set to true only
                            // after the send succeeds.
                            PendingIntent pi = PendingIntent.getActivity(
                                    mainController, 0,
                                    fIntent,
                                    PendingIntent.FLAG_IMMUTABLE);
                            pi.send();

                            busy = true;
                        }
                        catch (Exception e) {
                            logger.e("incoming startActivity error (IncomingCallActivity)", e);
                        }
                    }
                }

                notified = 1;
            }
            else {
                callStateStore.putTelState(callInfo.callID, orcaTelState);

                notified = 0;
            }

            // Ringing starts only when no other states are pending, so a second call does not
            // restart the ringer.
            if (!callStateStore.hasPendingStates()) {
                // 着信鳴動開始
                duringVoIPprocessingStart2();

                if (1 == telephoneState.lockLevel) {
                    lockScreen();
                }
            }

            // 着信状態へ変更
            notifyCallStateChange(callInfo.callID);

            // When notifications are off, the state is posted here instead, so listeners get code
            // 3 either way.
            if (notified == 0) {
                postTelStateWithId(3, url);
            }

            // A video call with profile codec 1 opens the video screen with mode 0.
            if (orcaTelState.failCount == 1 && getProfileCodec() == 1) {
                startVideoActivity(0, orcaTelState.pendingNumber);
            }

            logMethodEnd();

            return 1;
        }
    }

}

package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.CallInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.ISipController;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

import media.AudioController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StringResourceIds;

public class StatesManager {

    String lastText;

    // main controller reference
    MainController mainController = null;
    AppConfig callManager = null;
    CallDataManager callDataManager = null;

    DialerHelper eventHandler = null;

    NotificationsManager notificationsManager = null;

    ISipController sipController = null;

    AudioController mediaController = null;

    public VibrationController vibrator = null;
    public RingtoneController callSessionManager = null;
    public RingtonePlayer ringtonePlayer = null;
    public CallStateStore callStateStore = null;

    iMeRuLogger logger = iMeRuLogger.getLogger("MainController");

    iMeRuLogger wifiScanLogger = iMeRuLogger.getLogger("WI-FI_SCAN");

    public TelephoneState telephoneState = null;
    Object callStateLock = null;

    // connect thread ref
    ConnectThread connectThread = null;

    ClearPendingThread clearThread = null;

    // time of the last in-UC IM notification
    long lastImNotifyTime = 0L;

    CallAnswerThread retryThread = null;

    // in-UC IM ringtone timer thread
    DelayedNotifyThread timeoutThread = null;

    boolean inUcImRingtonePlaying = false;

    boolean busy = false;

    Object stateLock = new Object();

    /**
     * This is a one-shot timer for the in-UC IM ringtone. After delayMs it clears its own
     * reference and queues event 7201. If interrupted, it only resets the playing flag and posts
     * nothing.
     */
    private class DelayedNotifyThread extends Thread {
        public int delayMs = 3000;

        @Override
        public void run() {
            super.run();
            try { Thread.sleep(this.delayMs); }
            catch (InterruptedException e) {
                StatesManager.this.logger.i("sleep error [" + e.getMessage() + "]");
                StatesManager.this.inUcImRingtonePlaying = false;
                return;
            }
            // The reference is cleared before posting, so the handler for 7201 sees no running
            // timer.
            StatesManager.this.timeoutThread = null;
            ServiceCommand service = new ServiceCommand();
            service.commandCode = 7201;
            StatesManager.this.offerStateEvent(service);
        }
    }

    long retryIntervalMs = 2000L;
    long lastEventTime = 0L;
    int pendingCount = 0;

    int loginServerId = -1;

    public boolean isCallActive = false;
    public int displayState = 0;
    public String displayText = "";
    public int displayFlag = 0;
    public boolean activeCallFlag = false;
    public int eventCount = 0;
    public int requestCount = 0;
    public boolean appVisible = false;
    Thread workerThread = null;
    Thread watchThread = null;
    long startTime = 0L;
    long stopTime = 0L;
    boolean starting = false;
    boolean stopping = false;
    LinkedList<Integer> codeQueue = null;
    LinkedList<String> textQueue = null;
    Object queueLock = null;
    Object listLock = null;
    Object sendLock = null;
    Object waitLock = null;
    public int lineIndex = 0;
    PowerManager.WakeLock wakeLock = null;
    private boolean firstRun = true;
    private boolean stopRequested = false;
    private final Object syncLock = new Object();
    int retryTotal = 0;
    int errorCount = 0;
    public boolean overlayEnabled = false;
    public int selectedIndex = -1;
    private int previousIndex = -1;
    private int changeCount = 0;
    public ConcurrentHashMap<String, OrcaTelState> telStates = new ConcurrentHashMap<>();
    int notifyCount = 0;
    boolean notified = false;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    WindowManager windowManager = null;
    boolean overlayAdded = false;
    int overlayX = 0;
    int overlayY = 0;
    int overlaySize = 0;
    View overlayView = null;
    WindowManager overlayWindowManager = null;
    ImageView overlayImage = null;
    boolean overlayShowing = false;
    int overlayKind = -1;
    TextView titleView = null;
    TextView messageView = null;
    Animation animation = null;
    ConstraintLayout overlayLayout = null;
    ImageView leftImage = null;
    ImageView rightImage = null;
    AlphaAnimation alphaAnimation = null;
    int imNotifyType = 1;
    Runnable pendingRunnable = null;
    boolean animating = false;
    boolean dismissing = false;
    boolean restarting = false;
    boolean suspended = false;
    private String connectionType = "unknown";

    /**
     * This thread runs the call and login actions for the manager. It reads and writes the outer
     * manager's telephone and call-store state directly.
     */
    private class CallActionThread extends Thread {
        TimeoutThread pushTimeoutThread = null;

        IntFlagParcel eventQueue = new IntFlagParcel();

        PushProcessThread callDetails = null;

        Object lock = new Object();
        boolean callbackPending = false;
        iMeRuLogger apiLogger = iMeRuLogger.getLogger("API_CALLBACK_TEST");

        boolean busy = false;

        public int changeSystemProfile(int profileId, String[] serverAddresses, boolean skipRegister) {
            StatesManager.this.logger.t("systemLoginChangeProfile() Start. [" + profileId + "] isNotSendRegister[" + skipRegister + "]");
            // A profile change is refused unless the phone state is exactly 0. A test result is
            // posted and 0 is returned, and pendingCount stays unchanged.
            if (0 != StatesManager.this.telephoneState.retryCount) {
                StatesManager.this.logger.e("call states error [" + StatesManager.this.telephoneState.retryCount + "]");
                postTestResult(-2147482590);
                return 0;
            }
            StatesManager.this.logger.t("systemLoginChangeProfile() ID[" + StatesManager.this.pendingCount + "] -> [" + profileId + "]");

            // IDs of 100 or more select a login server instead of a profile. The profile in use is
            // kept, and the server index is the ID minus 100, so 103 gives loginServerId 3. IDs
            // below 100 are used directly as the profile ID.
            if (100 <= profileId) {
                //IDS
                StatesManager.this.pendingCount = StatesManager.this.callManager.getUseProfileId();
                StatesManager.this.loginServerId = profileId - 100;
                StatesManager.this.logger.i("[IDS] loginServerId [" + StatesManager.this.loginServerId + "] #2");
            } else {
                //ID
                StatesManager.this.pendingCount = profileId;
            }

            MainController.clearFavorite();
            // What happens depends on the phone state. If idle, the profile logs in now and
            // pendingCount goes back to 0. If a call is possible, it logs out first. If ringing or
            // calling, the login is cancelled. Otherwise only the profile is switched. Except in
            // the idle case, pendingCount keeps the chosen profile after this method returns.
            if (StatesManager.this.isTelephoneIdle()) {
                StatesManager.this.mainController.profileManager.useProfile(StatesManager.this.pendingCount);
                StatesManager.this.logger.t("systemLoginChangeProfile login(" + StatesManager.this.pendingCount + ")");
                login(StatesManager.this.pendingCount, false, serverAddresses);
                StatesManager.this.pendingCount = 0;
            } else if (StatesManager.this.isCallAvailable()) {
                StatesManager.this.logger.t("systemLoginChangeProfile logout(true)");
                logout(true);
                StatesManager.this.mainController.profileManager.useProfile(StatesManager.this.pendingCount);
            } else if ((!StatesManager.this.isTelephoneRinging()) && (!StatesManager.this.isCallingState())) {
                StatesManager.this.mainController.profileManager.useProfile(StatesManager.this.pendingCount);
            } else {
                StatesManager.this.logger.t("systemLoginChangeProfile loginCancel()");
                loginCancel(skipRegister);
                StatesManager.this.mainController.profileManager.useProfile(StatesManager.this.pendingCount);
            }
            StatesManager.this.logger.t("systemLoginChangeProfile() End.");
            return 1;
        }

        /**
         * Drops a call. An empty call ID means the active call. The method returns 1 once the drop
         * is processed, and 0 when no call is possible or no stored state is found. On the 0 paths
         * a test result is posted only when no call is possible.
         */
        public int dropCall(String callId, boolean forced, int callMode, int resultCode) {
            logMethodStart();
            StatesManager.this.logger.t("dropCall() Start. CallID[" + callId + "]");
            int callStateAtStart = StatesManager.this.telephoneState.retryCount;
            int codeEAtStart = StatesManager.this.telephoneState.codeE;
            if (StatesManager.this.isCallAvailable()) {
                // A null or empty ID falls back to the active call's ID.
                if (StatesManager.this.isNullOrEmpty(callId)) {
                    StatesManager.this.logger.t("CallID -> [" + StatesManager.this.telephoneState.pendingNumber + "]");
                    callId = StatesManager.this.telephoneState.pendingNumber;
                }
                OrcaTelState orcaState = StatesManager.this.callStateStore.getOrcaState(callId);
                if (orcaState == null) {
                    StatesManager.this.logger.w("OrcaTelState is NULL.");
                    return 0;
                }
                OrcaTelState pendingState = StatesManager.this.callStateStore.getOrcaState(orcaState.partnerCallId);

                String errorInfo = null;
                String detailA = null;
                int priority = -1;
                int notificationId = -1;
                int callHistoryId = -1;
                int initialCallState = orcaState.callState;
                int callState;
                // A stored state of 16 means this entry is not the one to drop. The drop is
                // redirected to the call ID held in telephoneState.errorInfo, and the partner and
                // state are looked up again from that call. If no state is stored for it, the
                // method returns 0 before any state has changed.
                if (16 == initialCallState) {
                    StatesManager.this.logger.w("System[AspireWX/SV91] State[" + CallStates.getStateName(StatesManager.this.telephoneState.retryCount) + "]");
                    callId = StatesManager.this.telephoneState.errorInfo;
                    orcaState = StatesManager.this.callStateStore.getOrcaState(callId);
                    if (orcaState == null) {
                        StatesManager.this.logger.w("OrcaTelState is NULL.");
                        return 0;
                    }
                    pendingState = StatesManager.this.callStateStore.getOrcaState(orcaState.partnerCallId);
                    callState = orcaState.callState;
                } else {
                    callState = initialCallState;
                }
                priority = orcaState.priorityLevel;
                notificationId = orcaState.reasonCode;
                callHistoryId = orcaState.sessionState;
                errorInfo = orcaState.errorInfo;
                detailA = orcaState.detailA;

                StatesManager.this.logger.t("callID[" + callId + "] notificationID [" + notificationId + "] callHistoryId[" + callHistoryId + "] PickUp[" + StatesManager.this.telephoneState.enabledG + "] GroupCall[" + StatesManager.this.telephoneState.enabledF + "]");
                // While the phone state is 18, nothing is disconnected: the busy tone is stopped
                // and its result is returned. This check sits after the lookups, so a missing
                // OrcaTelState still returns 0 first.
                if (18 == StatesManager.this.telephoneState.retryCount) {
                    return stopBusyTone(true);
                }

                // pick the disconnect reason
                boolean specialMode = false;
                int disconnectReason;
                // The disconnect reason is picked in priority order. resumeCount 5 goes first and
                // is chosen by callMode (2 gives 23, 3 gives 22, anything else 21), and it also
                // sets specialMode. After that come forced (8), pickup or group call (11), call
                // state 3 (7), call states 1 or 2 (6), and finally 1.
                if (5 == StatesManager.this.telephoneState.resumeCount) {

                    if (2 == callMode) {
                        disconnectReason = 23;
                    } else if (3 == callMode) {
                        disconnectReason = 22;
                    } else {
                        disconnectReason = 21;
                    }
                    specialMode = true;
                } else if (forced) {
                    disconnectReason = 8;
                } else if ((StatesManager.this.telephoneState.enabledF) || (StatesManager.this.telephoneState.enabledG)) {
                    disconnectReason = 11;
                } else if (3 == callState) {
                    disconnectReason = 7;
                } else if ((1 == callState) || (2 == callState)) {
                    disconnectReason = 6;
                } else {
                    disconnectReason = 1;
                }

                synchronized (StatesManager.this.callStateLock) {
                    StatesManager.this.logger.t("change activeTelState call disconnect wait");
                    if (callId.equals(StatesManager.this.telephoneState.pendingNumber)) {
                        TelephoneState telephoneState = StatesManager.this.telephoneState;
                        telephoneState.level2 = telephoneState.retryCount;
                        // Marks the active call as state 17 before the SIP drop is sent, and keeps
                        // its previous state in level2. This is done under callStateLock so other
                        // threads see the change together with activeCallFlag. Only the active
                        // call's record is touched here; any other call ID only gets its stored
                        // state set to 17.
                        telephoneState.retryCount = 17;
                        StatesManager.this.activeCallFlag = false;
                    }
                    StatesManager.this.callStateStore.setCallState(callId, 17);
                }
                if (1 == resultCode) {
                    postStateWithVolume(3, disconnectReason, 0);
                } else {
                    // These three result codes replace whatever reason was picked above with 99.
                    // Result 1 skips this and posts its own volume-state event instead.
                    if ((-2147481341 == resultCode) ||
                            (-2147469055 == resultCode) || (-2147467263 == resultCode)) {
                        disconnectReason = 99;
                    }
                    postStateWithParams(3, disconnectReason, 0, resultCode);
                }
                // The SIP drop is sent only after the local state is marked 17 and the state event
                // is posted.
                dropCallSip(callId, forced, callMode, resultCode, callState, specialMode);

                boolean needsReset = false;
                if (callId.equals(StatesManager.this.telephoneState.pendingNumber)) {
                    needsReset = true;
                    // a held or waiting partner call becomes the active call
                    if (!("-1".equals(orcaState.partnerCallId))) {
                        if (pendingState != null) {
                            int partnerState = pendingState.callState;
                            // A partner call in state 5 or 9 is promoted to the active call. Its
                            // CallInfo and detail fields are copied into telephoneState, and its
                            // stored entry is removed after updateActiveState. needsReset is
                            // cleared so the active talk state is not wiped. A partner in any
                            // other state leaves needsReset true.
                            if ((5 == partnerState) || (9 == partnerState)) {
                                needsReset = false;
                                CallInfo talkInfo = new CallInfo();
                                talkInfo.callID = pendingState.callId;
                                talkInfo.number = pendingState.errorInfo;
                                talkInfo.displayName = pendingState.displayName;
                                talkInfo.sphere_call_id = pendingState.callFlags;
                                talkInfo.conferencePartnerCallID = "-1";
                                setTelState(pendingState.callState, talkInfo, 1, StatesManager.this.telephoneState, null);
                                StatesManager.this.telephoneState.detailB = pendingState.detailA;
                                StatesManager.this.telephoneState.favoriteLock = pendingState.detailC;
                                StatesManager.this.telephoneState.lineCount = pendingState.detailD;
                                StatesManager.this.telephoneState.networkType = pendingState.sessionState;
                                StatesManager.this.telephoneState.lastError = "-1";
                                if (1 == StatesManager.this.callManager.currentProfile.useIce.optionA) {
                                    StatesManager.this.notificationsManager.showMainNotification(new CallEvent(pendingState.reasonCode, 1, 2, 5, talkInfo.number, talkInfo.displayName, 0, true, talkInfo.callID, orcaState));
                                    // The partner's notification ID has now been used, and -1
                                    // marks it as consumed.
                                    pendingState.reasonCode = -1;
                                }
                                StatesManager.this.callStateStore.updateActiveState(pendingState.callId, StatesManager.this.telephoneState);
                                StatesManager.this.callStateStore.removeState(pendingState.callId);
                            }
                        }
                    }
                    if (needsReset) {
                        resetActiveTalkState();
                        if (pendingState != null) {
                            StatesManager.this.callStateStore.removeState(pendingState.callId);
                        }
                        if (1 == StatesManager.this.callManager.currentProfile.useIce.optionA) {
                            StatesManager.this.notificationsManager.showMainNotification(new CallEvent(notificationId, priority, 2, 0, "", "", 0, true, "-1"));
                        } else {
                            StatesManager.this.notificationsManager.showMainNotification(new CallEvent(notificationId, priority, 2, 0, "", "", 0, false, "-1"));
                        }
                    }
                } else {
                    StatesManager.this.telephoneState.lastError = "-1";
                    if ((!("-1".equals(orcaState.partnerCallId))) && (pendingState != null)) {
                        StatesManager.this.callStateStore.removeState(pendingState.callId);
                    }
                    if (1 == StatesManager.this.callManager.currentProfile.useIce.optionA) {
                        StatesManager.this.notificationsManager.showMainNotification(new CallEvent(notificationId, priority, 2, 0, "", "", 0, true, "-1"));
                    } else {
                        StatesManager.this.notificationsManager.showMainNotification(new CallEvent(notificationId, priority, 2, 0, "", "", 0, false, "-1"));
                    }
                }
                StatesManager.this.callStateStore.endCall(callId);
                if (forced) {
                    int callFlags = StatesManager.this.callStateStore.resolveCallFlags(StatesManager.this.telephoneState.callFlagBase, StatesManager.this.telephoneState.callFlagMode);
                    StatesManager.this.reportForcedDrop(errorInfo, detailA, priority, callFlags);
                }
                // The idle state is updated only once no state is left stored for the dropped call
                // ID. endCall above has the first say in whether one is left.
                if (!StatesManager.this.callStateStore.hasState(callId)) {
                    StatesManager.this.updateIdleState(true);
                }
                int callType = StatesManager.this.callManager.callType;
                int historyResult;
                // Call states 1 to 4 give history result 0, all others give 1. The entry is ended
                // when no call is active or the result is nonzero. Only result 0 during an active
                // call just updates the existing entry's status.
                if ((1 == callState) || (2 == callState) || (3 == callState) || (4 == callState)) {
                    historyResult = 0;
                } else {
                    historyResult = 1;
                }
                if ((!StatesManager.this.isCallActive) || (0 != historyResult)) {
                    StatesManager.this.callDataManager.endCallHistory(callType, callHistoryId, historyResult, disconnectReason, 0);
                } else {
                    StatesManager.this.callDataManager.updateStatus(callType, callHistoryId);
                }
                notifyCallStateChange(callId);
                if (!specialMode) {
                    postStateUpdate(3);
                } else {
                    // In specialMode a distinct update code is posted in place of the normal 3, so
                    // listeners can tell this drop path apart.
                    postStateUpdate(-2147477759);
                }
                if (2 == priority) {
                    StatesManager.this.notifyNetworkChanged();
                }
                logMethodEnd();
                return 1;
            }
            StatesManager.this.logger.e(getLoginStateError());
            postTestResult(-2147478015);
            return 0;
        }

        public int dropCallSip(String callId, boolean forced, int callMode, int resultCode, int callState, boolean specialMode) {
            logMethodStart();
            StatesManager.this.logger.t("dropCall_Sip() Start. CallID[" + callId + "]");
            StatesManager.this.sendSipDrop(callId);
            // States 2 and 14 clear the sequence only when the phone is ready. The states in the
            // next check clear it no matter what.
            if ((2 == callState) || (14 == callState)) {
                if (StatesManager.this.telephoneState.ready) {
                    StatesManager.this.telephoneState.sequence = 0;
                }
            }

            if ((5 == callState) || (15 == callState) || (6 == callState) || (11 == callState) || (16 == callState)) {
                StatesManager.this.telephoneState.sequence = 0;
            }
            logMethodEnd();
            return 1;
        }

        public int notifyIncomingMessage(ProfileSettings imMessage) {
            StatesManager.this.logger.t("recvInUcIm() Start.");
            if (0 == StatesManager.this.callManager.backupSettings.license.activationRank) {
                StatesManager.this.logger.e("activation rank error");
                return 0;
            }
            if (imMessage == null) {
                // A null message means the trigger came from push. If the overlay is already
                // visible, the method returns at once and skips both ringing and the popup.
                StatesManager.this.logger.t("recvInUcIm() fromm PUSH.");
                View localOverlayView = StatesManager.this.overlayView;
                if ((localOverlayView != null) && (localOverlayView.getVisibility() == View.VISIBLE)) {
                    return 1;
                }
            }
            long now = SystemClock.elapsedRealtime();
            boolean notifyAllowed = true;
            // Messages that arrive within 1000 ms of the last accepted one neither ring nor
            // vibrate. The timestamp moves forward only when a message is accepted, so a steady
            // stream at 900 ms gaps rings only once. The popup below is still shown for suppressed
            // messages.
            if (now - StatesManager.this.lastImNotifyTime < 1000L) {
                StatesManager.this.logger.i("not notified. short time(" + (now - StatesManager.this.lastImNotifyTime) + ")");
                notifyAllowed = false;
            } else {
                StatesManager.this.lastImNotifyTime = now;
            }
            // The ringtone plays only when the phone state is 0 or 19, resumeCount is 0, no call
            // is stored as active, and the manager is not busy.
            if ((notifyAllowed) && (((0 == StatesManager.this.telephoneState.retryCount) || (19 == StatesManager.this.telephoneState.retryCount)) && (0 == StatesManager.this.telephoneState.resumeCount) && (!StatesManager.this.callStateStore.hasActiveCall()) && (!StatesManager.this.busy))) {
                if (0 == StatesManager.this.telephoneState.retryCount) {
                    stopTestTones();
                }
                if ((StatesManager.this.telephoneState.held) && (StatesManager.this.appVisible)) {
                    StatesManager.this.callStateStore.resetActiveCall();
                }
                // Any running clear, retry or ringtone timer thread is interrupted before a new
                // timer starts. An interrupted timer only clears inUcImRingtonePlaying and never
                // posts 7201, so only the newest timer fires.
                if (StatesManager.this.clearThread != null) {
                    StatesManager.this.clearThread.interrupt();
                    StatesManager.this.clearThread = null;
                }
                if (StatesManager.this.retryThread != null) {
                    StatesManager.this.retryThread.interrupt();
                    StatesManager.this.retryThread = null;
                }
                if (StatesManager.this.timeoutThread != null) {
                    StatesManager.this.timeoutThread.interrupt();
                    StatesManager.this.timeoutThread = null;
                }
                RingtoneInfo ringParams = StatesManager.this.callManager.currentProfile.ringtones[6];
                boolean hasVolume = ringParams.volume != 0;
                String ringtoneName = ringParams.ringtoneTitle;
                int playDuration = 0;
                if (1 == ringParams.ringtoneType) {
                    stopAudioTone(true);
                    playDuration = StatesManager.this.ringtonePlayer.previewRingtone(ringtoneName, hasVolume, true);
                }
                // fixed ring time when the ringtone length is not used
                if ((hasVolume) || (playDuration <= 0)) {
                    switch (ringParams.volume) {
                        case 1:
                            playDuration = 1000;
                            break;
                        case 2:
                        default:
                            playDuration = 3000;
                            break;
                        case 3:
                            playDuration = 5000;
                            break;
                        case 4:
                            playDuration = 7000;
                            break;
                        case 5:
                            playDuration = 10000;
                            break;
                        case 6:
                            playDuration = 15000;
                            break;
                        case 7:
                            playDuration = 20000;
                            break;
                        case 8:
                            playDuration = 25000;
                            break;
                        case 9:
                            playDuration = 30000;
                            break;
                    }
                }
                StatesManager.this.inUcImRingtonePlaying = true;
                StatesManager.this.timeoutThread = new DelayedNotifyThread();
                StatesManager.this.timeoutThread.delayMs = playDuration;
                StatesManager.this.timeoutThread.start();

                // Vibration starts when maxRetries is 1, or when it is 2 and the ringtone URI
                // field is 1. Every other mode only logs.
                if ((1 != StatesManager.this.telephoneState.maxRetries) && ((2 != StatesManager.this.telephoneState.maxRetries) || (1 != StatesManager.this.callManager.currentProfile.ringtones[6].ringtoneUri))) {
                    StatesManager.this.logger.i("not start vibration (mode)");
                } else {
                    int vibratePattern = StatesManager.this.callManager.currentProfile.ringtones[6].vibrate;
                    StatesManager.this.vibrator.startPattern(vibratePattern);
                }

                int ringDuration = StatesManager.this.callManager.currentProfile.ringtones[6].ringDuration;
                StatesManager.this.notificationsManager.showMainNotification(new CallEvent(-1, -1, StatesManager.this.telephoneState.callFlags, StatesManager.this.telephoneState.retryCount, "", "", ringDuration, false, "-1"));
            } else if (notifyAllowed) {
                StatesManager.this.logger.i("not play ringtone");
            }
            if (StatesManager.this.callManager.currentProfile.useIce.optionH == 1) {
                boolean popupEnabled;
                if (StatesManager.this.callManager.currentProfile.useIce.optionI != 0) {
                    popupEnabled = true;
                } else {
                    popupEnabled = false;
                }
                if (imMessage != null) {
                    StatesManager.this.notificationsManager.showInucImNotification(popupEnabled, imMessage.subtitle, imMessage.sound, imMessage.ringtone);
                } else {
                    StatesManager.this.notificationsManager.showInucImNotification(popupEnabled, "ST500", StatesManager.this.mainController.getApplicationContext().getString(StringResourceIds.systemConnecting), "-1");
                    // The connecting event is posted only the first time. Setting info to "0"
                    // stops repeat push notifications from posting it again.
                    if (StatesManager.this.telephoneState.info.equals("")) {
                        StatesManager.this.telephoneState.info = "0";
                        postEventWithValue(30003, StatesManager.this.imNotifyType);
                    }
                }
            }
            return 1;
        }

        /**
         * Sends an IM and records it in history. Returns 0 with a test result posted when no call
         * is possible or the number is missing or empty. A null text is sent as an empty message.
         */
        public int sendInstantMessage(int requestId, String number, String textMessage) {
            if (!StatesManager.this.isCallAvailable()) {
                StatesManager.this.logger.e(getLoginStateError());
                postTestResult(-2147473663);
                return 0;
            }
            if (number == null) {
                StatesManager.this.logger.e("number is null error");
                postTestResult(-2147473661);
                return 0;
            }
            if (number.length() == 0) {
                StatesManager.this.logger.e("number size zero error");
                postTestResult(-2147473661);
                return 0;
            }
            if (textMessage == null) {
                StatesManager.this.logger.w("textMessage is null");
                textMessage = "";
            }
            String dialNumber = number;
            if (!StatesManager.this.callManager.currentProfile.muteOnStart) {
                try {
                    // Dial characters are stripped only when muteOnStart is false. If stripping
                    // throws, the raw number is used, but a null or empty result still rejects the
                    // send.
                    dialNumber = DialableNumberUtils.stripToDialChars(number);
                } catch (Exception e) {
                    StatesManager.this.logger.e("getDialNumber error [" + e.getMessage() + "]");
                    dialNumber = number;
                }
                if (dialNumber == null) {
                    StatesManager.this.logger.e("dialNumber is null error");
                    postTestResult(-2147473661);
                    return 0;
                }
                if (dialNumber.length() == 0) {
                    StatesManager.this.logger.e("dialNumber size zero error");
                    postTestResult(-2147473661);
                    return 0;
                }
            }
            // sendIM writes the message ID into this one-element array, and that ID goes into the
            // history record.
            String[] messageIds = {""};
            try {
                StatesManager.this.logger.i("sip sendIM[" + dialNumber + "][" + textMessage + "][" + messageIds[0] + "]");
                int sendResult = StatesManager.this.sipController.sendIM(dialNumber, textMessage, messageIds);
                if (sendResult != 0) {
                    StatesManager.this.logger.e("sip sendIM error [" + sendResult + "]");
                    // A nonzero SIP result records a failed IM in history and returns 0. A
                    // RemoteException, however, only logs and then falls through to the success
                    // history and a return of 1.
                    postTelStateWithHistoryCode(17, 1, StatesManager.this.eventHandler.buildFailedImHistory(StatesManager.this.telephoneState.codeA, dialNumber, textMessage, messageIds[0], requestId), -2147473662);
                    return 0;
                }
            } catch (RemoteException e) {
                StatesManager.this.logger.e("sip sendIM error [" + e.getMessage() + "]");
            }
            postTelStateWithHistory(17, 1, StatesManager.this.eventHandler.buildImHistory(StatesManager.this.telephoneState.codeA, dialNumber, textMessage, messageIds[0], requestId));
            return 1;
        }

        public void callIdChange(String oldCallId, String newCallId) {
            logMethodStart();
            StatesManager.this.logger.t("callIDChange() activeTelState.callID[" + StatesManager.this.telephoneState.pendingNumber + "]");
            // The rename applies only when the old ID is the active call. The new ID is activated
            // first, and then the old entry is looked up. If the old entry is still in state 1, it
            // is ended; otherwise, or if it is gone, it is marked 17.
            if (StatesManager.this.telephoneState.pendingNumber.equals(oldCallId)) {
                StatesManager.this.logger.t("callIDChange() oldCallID[" + oldCallId + "] -> newCallID[" + newCallId + "]");
                StatesManager.this.callStateStore.changeCallId(oldCallId, newCallId);
                StatesManager.this.callStateStore.activateCall(newCallId);
                OrcaTelState orcaState = StatesManager.this.callStateStore.getOrcaState(oldCallId);
                if (orcaState != null && 1 == orcaState.callState) {
                    StatesManager.this.callStateStore.endCall(oldCallId);
                } else {
                    StatesManager.this.callStateStore.setCallState(oldCallId, 17);
                }
            }
            StatesManager.this.logger.t("callIDChange() activeTelState.callID[" + StatesManager.this.telephoneState.pendingNumber + "]");
            logMethodEnd();
        }
    }
}

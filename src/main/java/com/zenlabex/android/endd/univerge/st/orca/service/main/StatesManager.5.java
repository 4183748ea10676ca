package com.zenlabex.android.endd.univerge.st.orca.service.main;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.TextView;
import audio.AudioController;
import com.zenlabex.android.endd.univerge.st.orca.service.common.customview.OrcaWebView;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.CallInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.ISipController;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

public class StatesManager {

    private PowerManager.WakeLock partialWakeLock;
    private PowerManager.WakeLock wakeLock3;
    MainController mainController;
    AppConfig callManager;
    CallDataManager callDataManager;
    DialerHelper eventHandler;
    NotificationsManager notificationsManager;
    ISipController sipController;
    AudioController mediaController;
    public VibrationController vibrator;
    public CallStateManager callStateStore;
    iMeRuLogger logger = iMeRuLogger.getLogger("MainController");
    iMeRuLogger wifiScanLogger = iMeRuLogger.getLogger("WI-FI_SCAN");
    public TelephoneState activeTelState;
    Object stateLock2;
    ConnectThread connectThread;
    long lastEventTime3;
    KeepAliveTask timeoutThread;
    boolean inUcImRingtonePlaying;
    Object stateLock = new Object();
    long lastActionTime;
    long retryIntervalMs = 2000L;
    long lastEventTime;
    public int requestCount;
    public int lastStatus;
    public String lastCallId = "";
    public int lastErrorCode;
    public boolean callActive;
    public int dialDevice;
    PushHandler pushHandler;
    long tpStartTime;
    long lastEventTime2;
    LinkedList<Integer> notificationIdQueue;
    LinkedList<String> callIDqueue;
    Object notificationIdQueueLock;
    Object callIDqueueLock;
    Object mediaLock;
    Object audioLock;
    PowerManager.WakeLock wakeLock;
    private boolean autoAnswer;
    private final Object alarmLock = new Object();
    int callRestoreRetryCount;
    int dialNumberRetry;
    private boolean dialing;
    public boolean isPushSuspended;
    public int activeCallIndex = -1;
    private int lastCallState = -1;
    private int retryCount2 = 0;
    public ConcurrentHashMap<String, OrcaTelState> telStateMap = new ConcurrentHashMap<>();
    int callCount;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    WindowManager overlayWindowManager;
    int nextLoginServerCount;
    int overlayState;
    boolean overlayShown;
    boolean isReLoginPending;
    View overlayView;
    OrcaWebView webView;
    WindowManager overlayWindowManager2;
    TextView statusText;
    Animation fadeAnimation;
    boolean busy2;
    boolean overlayVisible;
    boolean overlayDismissed;
    boolean finishing;

    /**
     * Waits delayMs and then queues state event 2096. An interrupt ends the thread without
     * clearing connectThread and without queueing the event.
     */
    private class ConnectThread extends Thread {
        public int delayMs = 5000;

        @Override
        public void run() {
            super.run();
            try {
                sleep(delayMs);
            } catch (InterruptedException e) {
                logger.i("sleep error [" + e.getMessage() + "]");
                return;
            }
            connectThread = null;
            StateEvent stateEvent = new StateEvent();
            stateEvent.code = 2096;
            offerStateEvent(stateEvent);
        }
    }

    private class CallActionThread extends Thread {
        TimeoutThread timeoutThread;
        CallQueue eventQueue;
        PushProcessThread callDetails;
        Object lock;
        boolean callbackPending;
        iMeRuLogger apiLogger;
        boolean busy;

        public CallActionThread() {
            eventQueue = new CallQueue();
            callDetails = null;
            callbackPending = false;
            apiLogger = iMeRuLogger.getLogger("API_CALLBACK_TEST");
            busy = false;
            lock = new Object();
        }

        /**
         * Ends one call. It works out the disconnect source and cause, updates the shared and
         * stored call states, and shows notifications and tones. It returns 1 when done and 0 when
         * the call is unknown or calls are unavailable.
         */
        public int disconnectCall(CallInfo callInfo) {
            logMethodStart();
            logger.t(
                    "disconnectCall Start. Call-ID[" + callInfo.callID + "] video[" + callInfo.isVideo + "] sphere_call_id[" + callInfo.sphere_call_id +
                            "]");
            TelephoneState telephoneState;

            // The method works on a copy of activeTelState, so the values read from it below do
            // not change while the shared state is updated under stateLock2.
            try {
                telephoneState = activeTelState.clone();
            } catch (Exception e) {
                logger.e("activeTelState.clone", e);
                telephoneState = null;
            }

            OrcaTelState orcaTelState = callStateStore.getOrcaTelState(callInfo.callID);

            // When the call id has no stored record, the method returns 0 and changes nothing.
            if (orcaTelState == null) {
                logger.e("orcaTelState is NULL.");
                return 0;
            }

            int reconnectDisable = orcaTelState.priorityLevel;
            callStateStore.applyTelState(telephoneState, orcaTelState);
            telephoneState.pendingNumber = callInfo.callID;

            boolean missedCallIdFlag = !"-1".equals(orcaTelState.remoteId);
            String missedCallId = orcaTelState.remoteId;
            int notificationId = orcaTelState.reasonCode;

            logger.t("callID    activeTelState[" +
                    activeTelState.pendingNumber + "] callInfo[" +
                    callInfo.callID + "] tmp[" +
                    telephoneState.pendingNumber + "]");
            logger.t("callState activeTelState[" +
                    activeTelState.retryCount + "] orcaTelState[" +
                    orcaTelState.mediaState + "] tmp[" +
                    telephoneState.retryCount + "] notificationID[" +
                    notificationId + "]");

            int oldCallState = telephoneState.retryCount;

            // The availability check comes after the copy and record lookup, so a failed check
            // still returns 0 before any state changes.
            if (!isCallAvailable()) {
                logger.e(getLoginStateError());
                return 0;
            }

            // A call counts as active when the copied state is 3 or the stored record is locked or
            // active. This flag decides the disconnect source codes below and whether a
            // missed-call notice is sent.
            boolean activeCall = (3 == telephoneState.retryCount) ||
                    orcaTelState.isLocked ||
                    orcaTelState.isActive;

            int disconnectCause = 0;
            int disconnectSource = 0;

            // This one disconnect type skips every other branch: the source is 31 and the cause
            // stays 0.
            if (-2147477757 == callInfo.disconnectType) {
                disconnectSource = 31;
            } else {
                logger.t(
                        "####_#### Disconnect type [" + callInfo.disconnectType +
                                "] missedCallIdFlag[" + activeCall + "] [" +
                                CallStates.getStateName(telephoneState.retryCount) + "](" +
                                telephoneState.retryCount + ")");

                if (activeCall) {
                    if (orcaTelState.isLocked || orcaTelState.isActive) {
                        disconnectSource = 11;
                    } else {
                        disconnectSource = 8;
                    }
                    // Types below 100 give a cause of 0; anything from 100 up is passed on as the
                    // cause. For example, 486 stays 486 and 99 becomes 0.
                    if (callInfo.disconnectType < 100) {
                        disconnectCause = 0;
                    } else {
                        disconnectCause = callInfo.disconnectType;
                    }
                } else if (4 == telephoneState.retryCount) {
                    logger.t(
                            "####_#### Disconnect type tmpTelephoneState.callState == CallStates.CONNECT_START_WAIT");
                    disconnectSource = 32;
                    disconnectCause = 0;
                } else if (1 != telephoneState.retryCount && 2 != telephoneState.retryCount) {
                    if (99 == callInfo.disconnectType) {
                        logger.t("3PCC Canceled.");
                        disconnectSource = 6;
                    } else {
                        disconnectSource = 2;
                    }
                    disconnectCause = 0;
                } else {
                    // In states 1 and 2, types 486 and 487 get their own source codes and 99 gets
                    // source 6. Any other type falls back to 32.
                    if (486 == callInfo.disconnectType) {
                        disconnectSource = 4;
                    } else if (487 == callInfo.disconnectType) {
                        disconnectSource = 5;
                    } else if (99 == callInfo.disconnectType) {
                        logger.t("3PCC Canceled.");
                        disconnectSource = 6;
                    } else {
                        disconnectSource = 32;
                    }
                    if (callInfo.disconnectType < 100) {
                        disconnectCause = 0;
                    } else {
                        disconnectCause = callInfo.disconnectType;
                    }
                }
            }

            String name = telephoneState.operatorName;
            String intentUrl = telephoneState.carrierLabel;
            String key = telephoneState.operatorCode;

            // For ringer URLs starting with "Nurse-Call-Ringer", a non-empty phoneTag replaces
            // operatorCode as the key for the missed-call notice.
            if (null != intentUrl && intentUrl.startsWith("Nurse-Call-Ringer")) {
                String tag = telephoneState.phoneTag;
                if (null != tag && !tag.isEmpty()) {
                    key = telephoneState.phoneTag;
                }
            }

            // slot and mediaConfigType are read from the copied state before the lock, because the
            // block below can change activeTelState.
            int slot = telephoneState.codeF;
            int mediaConfigType = telephoneState.networkType;

            // Inside stateLock2 the call record is marked 17 and the shared state is updated, so
            // other threads never see them out of step.
            synchronized (stateLock2) {
                logger.t("change activeTelState call disconnect wait ?");
                callStateStore.setStateCode(callInfo.callID, 17);

                // Only the call that owns activeTelState, and only when it has no "-1" remote id,
                // moves the shared state here; any other call leaves activeTelState alone.
                if (activeTelState.pendingNumber.equals(telephoneState.pendingNumber) && !missedCallIdFlag) {
                    String heldCallId = callStateStore.findHeldCallId(callInfo.callID);
                    // A held call tied to this one is dropped instead of changing activeTelState,
                    // so the previous state code is not saved into level2 in that case.
                    if (heldCallId != null) {
                        callStateStore.removeTelState(heldCallId);
                        callActive = false;
                    } else {
                        // The old value of retryCount is kept in level2 before it is overwritten,
                        // so later code can still see what state the call was in before the
                        // disconnect.
                        activeTelState.level2 = activeTelState.retryCount;
                        activeTelState.retryCount = 17;
                        callActive = false;
                    }
                }

                // A linked remote call id, that is any value other than "-1", is reset to state 0.
                // Its record is removed only while its mediaState is 5 or 9.
                if (missedCallIdFlag) {
                    callStateStore.setCallState(missedCallId, 0);
                    OrcaTelState missedLogRecord = callStateStore.getOrcaTelState(missedCallId);
                    if (missedLogRecord != null &&
                            (5 == missedLogRecord.mediaState ||
                                    9 == missedLogRecord.mediaState)) {
                        callStateStore.removeTelState(missedCallId);
                    }
                }
            }

            // Of the posts below, only a connected owner of activeTelState uses
            // postStateWithParams with the extra code. Every other case goes through
            // postStateWithVolume.
            if (activeTelState.pendingNumber.equals(telephoneState.pendingNumber)) {
                if (activeTelState.connected) {
                    postStateWithParams(3, disconnectSource, disconnectCause,
                            -2147469311);
                } else {
                    postStateWithVolume(3, disconnectSource, disconnectCause);
                }
            } else {
                postStateWithVolume(3, disconnectSource, disconnectCause);
            }

            logger.t("disconnectCall() notificationId[" + notificationId + "]");

            // The branch follows the state saved before this method changed anything, so the
            // updates above do not affect which path is taken.
            if (3 == oldCallState) {
                logger.t(
                        "duringVoIPprocessingStop ??? CallStates.INCOMING_RING == oldCallStates");

                // VoIP processing is stopped only when this call is no longer tracked and no other
                // call is active. activeTelState.pendingNumber is cleared under the lock first.
                if (!callStateStore.hasCallState(callInfo.callID) &&
                        !callStateStore.hasActiveCalls()) {
                    synchronized (stateLock2) {
                        resetActiveTalkState2();
                        activeTelState.pendingNumber = "";
                    }
                    duringVoIPprocessingStop2(true);
                }

                callStateStore.removeCall(callInfo.callID);

                // Mode 1 in the profile's video settings sets the boolean flag of the main
                // notification to true; otherwise it is false.
                if (1 == callManager.currentProfile.videoSettings.mode) {
                    notificationsManager.showMainNotification(
                            new CallEvent(notificationId, 1, 2, 0, "",
                                    "", 0, true, "-1"));
                } else {
                    notificationsManager.showMainNotification(
                            new CallEvent(notificationId, 1, 2, 0, "",
                                    "", 0, false, "-1"));
                }

                if (activeCall) {
                    notifyMissedCall(name, key, 1, callStateStore.resolveCallSlot(slot, intentUrl));
                }

                notifyToneInfo(callInfo.callID, callInfo.getXToneInfo());
            } else {
                logger.t("activeTelState.callState[" +
                        activeTelState.retryCount + "] tmpTelephoneState.callState[" +
                        telephoneState.retryCount + "]");

                boolean playBusyTone = false;
                int toneCode = 0;

                // The busy tone is used only for the active call, when no other call is left or it was still connecting
                if (!activeTelState.pendingNumber.equals(telephoneState.pendingNumber) ||
                        (callStateStore.hasActiveCalls() && !(callStateStore.hasActiveCalls() &&
                                (5 == oldCallState || 9 == oldCallState))) ||
                        16 == oldCallState) {
                    logger.t("#__#__# activeTelState.callID[" +
                            activeTelState.pendingNumber + "] tmpTelephoneState.callID[" +
                            telephoneState.pendingNumber + "]");

                    if (activeTelState.pendingNumber.equals(telephoneState.pendingNumber)) {
                        logger.t("resetActiveTalkState");
                        resetActiveTalkState2();
                    }

                    callStateStore.removeCall(callInfo.callID);
                    notifyToneInfo(callInfo.callID, callInfo.getXToneInfo());
                } else {
                    // Busy-tone path: the state moves to 18, and the earlier value is kept in
                    // level2 as on the wait path.
                    synchronized (stateLock2) {
                        logger.t("change tmpTelephoneState call disconnect busy tone");
                        activeTelState.level2 = activeTelState.retryCount;
                        activeTelState.retryCount = 18;
                        callStateStore.setStateCode(callInfo.callID, 18);
                    }

                    // After delayMs, ConnectThread queues state event 2096. This field is cleared
                    // only when that sleep finishes normally.
                    connectThread = new ConnectThread();
                    connectThread.start();

                    // The tone code 18 and the busy-tone flag are only set when the profile video
                    // mode is 1.
                    if (1 == callManager.currentProfile.videoSettings.mode) {
                        toneCode = 18;
                        playBusyTone = true;
                    } else {
                        toneCode = 0;
                        playBusyTone = false;
                    }
                    notifyToneInfo(callInfo.callID, callInfo.getXToneInfo());
                }

                // The main notification is shown when the state is 0 or 18, or when the call
                // carried a notification id other than -1.
                if (0 == activeTelState.retryCount || 18 == activeTelState.retryCount ||
                        -1 != notificationId) {
                    logger.t("activeTelState.callState[" +
                            activeTelState.retryCount + "] tmpTelephoneState.callState[" +
                            telephoneState.retryCount + "]");
                    notificationsManager.showMainNotification(
                            new CallEvent(notificationId, 1, 2,
                                    toneCode, "", "", 0, playBusyTone, "-1"));
                }

                // VoIP processing is stopped once the copied call id is no longer tracked.
                if (!callStateStore.isCallTracked(telephoneState.pendingNumber)) {
                    duringVoIPprocessingStop2(true);
                }
            }

            int slotPosition = callManager.selectedIndex;
            // Calls that ended in states 1 to 4 are written with record type 0; every other state
            // gives type 1.
            int callRecordType = (1 == oldCallState || 2 == oldCallState || 3 == oldCallState ||
                    4 == oldCallState) ? 0 : 1;

            // A connected call only has its status updated. An unconnected call gets a history
            // entry with the source and cause worked out above.
            if (telephoneState.connected) {
                callDataManager.updateStatus(slotPosition, mediaConfigType);
            } else {
                callDataManager.endCallHistory(slotPosition, mediaConfigType, callRecordType,
                        disconnectSource,
                        disconnectCause);
            }

            postStateUpdate(3);

            // A priorityLevel of 2, read before the state was changed, also triggers a
            // network-changed notice.
            if (2 == reconnectDisable) {
                notifyNetworkChanged();
            }

            clearNotificationIfIdle();
            logMethodEnd();
            return 1;
        }

        /**
         * Handles a login push for the profile id in info.intValue. It returns 1 on every path,
         * including when an exception is caught and logged.
         */
        public int receivePushMessagesLogin(final CallOptions info, final boolean isFinishPushProcess) {
            try {
                logger.t(
                        "[PUSH] receivePushMessagesLogin() type[" + info.textValue1 + "] profileId[" +
                                info.intValue + "] isFinishPushProcess[" + isFinishPushProcess + "]");

                int profileId = callManager.getUseProfileId();
                SipAccountInfo activeSvInfo = callManager.getSvInfo(profileId);
                SipAccountInfo pushSvInfo = callManager.getSvInfo(info.intValue);

                // A push for an unknown profile, or for one with push turned off, is ignored.
                if (pushSvInfo == null || !isPushEnabledForAccount(pushSvInfo)) {
                    logger.t(
                            "[PUSH] ## 31 ## Push notification is disable. profileid[" + info.intValue + "]");
                    return 1;
                } else {
                    logger.t("[PUSH] ## 1 ## Push notification is enable. profileid[" + info.intValue + "]");
                }

                String pushToken = GuiPreferenceHelper.getFirebaseToken(mainController.getApplicationContext());
                // Without a stored push token nothing is registered. The failure result is posted
                // only when isFinishPushProcess is set.
                if (StringHelper.isNotNullAndNone(pushToken)) {
                    logger.t("[PUSH] ## 2 ## pushToken[***]");

                    // When calls are unavailable, the profile is changed again instead of just
                    // re-sending REGISTER.
                    boolean shouldRestartSipLibrary = !isCallAvailable();
                    RuleSet profilePrioritySettings = callManager.getProfilePrioritySettings();
                    boolean priorityFlag = false;

                    if (profilePrioritySettings != null && profilePrioritySettings.values != null) {
                        // The push counts as priority when its profile id appears in the profile
                        // priority list. A null list or null values mean no priority.
                        for (int profileValue : profilePrioritySettings.values) {
                            if (info.intValue == profileValue) {
                                priorityFlag = true;
                                break;
                            }
                        }
                    }

                    if (priorityFlag) {
                        logger.t(
                                "[PUSH] ## 3 ## priorityFlag[" + priorityFlag + "] pushType[" + info.textValue1 + "]");
                        if (activeSvInfo != null && isNetworkTypeMatched(activeSvInfo)) {
                            logger.t(
                                    "[PUSH] ## 4 ## useProfileId[" + profileId + "] svInfo.network[" + activeSvInfo.transport + "]");
                            if (info.intValue == profileId) {
                                logger.t("[PUSH] ## 5 ## useProfileId[" + profileId + "]");
                                lastCallState = -1;
                                // A "broadcast" subtype sets the PBX endpoint flag and resets the
                                // retry and re-login counters before the profile change.
                                if ("broadcast".equals(info.textValue2)) {
                                    logger.t("[PUSH] ## 6 ## info.subType[" + info.textValue2 + "]");
                                    logger.i("needPbxRegisterEndpoint = + needPbxRegisterEndpoint +");
                                    GuiPreferenceHelper.setKeyNeedPbxRegisterEndpoint(
                                            mainController.getApplicationContext(), 1);
                                    retryCount2 = 1;
                                    isReLoginPending = false;
                                    nextLoginServerCount = 0;

                                    // If a fail-back request is pending, only the dialing flag is
                                    // set and the profile change is skipped.
                                    if (callStateStore.hasPendingFailBack()) {
                                        dialing = true;
                                        logger.t(
                                                "[PUSH] ## 8 ## End. existFailBackRequestOnCalling[" + dialing + "]");
                                        return 1;
                                    }

                                    logger.t("[PUSH] ## 7 ## systemLoginChangeProfile(" + profileId + ")");
                                    changeSystemProfile(profileId, null, false);
                                } else {
                                    logger.t("[PUSH] ## 9 ## info.subType[" + info.textValue2 + "]");
                                    if (shouldRestartSipLibrary) {
                                        logger.t(
                                                "[PUSH] ## 10 ## shouldRestartSipLibrary[" + shouldRestartSipLibrary + "] -> systemLoginChangeProfile(" + profileId + ")");
                                        changeSystemProfile(profileId, null, false);
                                    } else {
                                        logger.t(
                                                "[PUSH] ## 11 ## shouldRestartSipLibrary[" + shouldRestartSipLibrary + "] -> sendREGISTER()");
                                        registerSip();
                                    }
                                }
                            } else {
                                logger.t(
                                        "[PUSH] ## 12 ## useProfileId[" + profileId + "] info.pushProfileId[" + info.intValue + "]");
                                if ("broadcast".equals(info.textValue2)) {
                                    logger.t(
                                            "[PUSH] ## 13 ## End. info.subType[" + info.textValue2 + "]");
                                    logger.i("needPbxRegisterEndpoint = + needPbxRegisterEndpoint +");
                                    GuiPreferenceHelper.setKeyNeedPbxRegisterEndpoint(
                                            mainController.getApplicationContext(), 1);
                                    retryCount2 = 1;
                                    isReLoginPending = false;
                                    nextLoginServerCount = 0;
                                } else {
                                    logger.t("[PUSH] ## 14 ## info.subType[" + info.textValue2 + "]");
                                    // For a non-broadcast push on another profile, that profile id
                                    // is kept in lastCallState; the matching profile resets it to
                                    // -1.
                                    lastCallState = info.intValue;
                                    if (shouldRestartSipLibrary) {
                                        logger.t(
                                                "[PUSH] ## 15 ## shouldRestartSipLibrary[" + shouldRestartSipLibrary + "] -> systemLoginChangeProfile(" + profileId + ")");
                                        changeSystemProfile(profileId, null, false);
                                    } else {
                                        logger.t(
                                                "[PUSH] ## 16 ## shouldRestartSipLibrary[" + shouldRestartSipLibrary + "] -> sendREGISTER()");
                                        registerSip();
                                    }
                                }
                            }
                        } else {
                            // When the network type does not match, the push either waits (as the
                            // log says) or ends here with lastCallState reset.
                            if (shouldSuspendPushForWifi(pushSvInfo, info)) {
                                logger.t("[PUSH] ## 17 ## Wait 12 seconds.");
                            } else {
                                logger.t("[PUSH] ## 18 ## End.");
                                lastCallState = -1;
                                return 1;
                            }
                        }
                    } else {
                        logger.t(
                                "[PUSH] ## 19 ## priorityFlag[" + priorityFlag + "]");
                        if (info.intValue == profileId) {
                            logger.t("[PUSH] ## 20 ## useProfileId[" + profileId + "]");
                            if (shouldSuspendPushForWifi(pushSvInfo, info)) {
                                logger.t("[PUSH] ## 21 ## Wait 12 seconds.");
                            } else {
                                // activeSvInfo is read here without a null check, unlike on the
                                // priority path.
                                logger.t(
                                        "[PUSH] ## 22 ## svInfo.network[" + activeSvInfo.transport + "]");
                                lastCallState = -1;
                                if ("broadcast".equals(info.textValue2)) {
                                    logger.t(
                                            "[PUSH] ## 23 ## info.subType[" + info.textValue2 + "]");
                                    logger.i("needPbxRegisterEndpoint = + needPbxRegisterEndpoint +");
                                    retryCount2 = 1;
                                    isReLoginPending = false;
                                    nextLoginServerCount = 0;
                                    if (callStateStore.hasPendingFailBack()) {
                                        dialing = true;
                                        logger.t(
                                                "[PUSH] ## 25 ## End. existFailBackRequestOnCalling[" + dialing + "]");
                                        return 1;
                                    }

                                    logger.t("[PUSH] ## 24 ## systemLoginChangeProfile(" + profileId + ")");
                                    changeSystemProfile(profileId, null, false);
                                } else {
                                    logger.t("[PUSH] ## 26 ## info.subType[" + info.textValue2 + "]");
                                    if (shouldRestartSipLibrary) {
                                        logger.t("[PUSH] ## 27 ## systemLoginChangeProfile(" + profileId + ")");
                                        changeSystemProfile(profileId, null, false);
                                    } else {
                                        logger.t("[PUSH] ## 28 ## sendREGISTER()");
                                        registerSip();
                                    }
                                }
                            }
                        } else {
                            // A push for another profile without priority is ignored.
                            logger.t(
                                    "[PUSH] ## 29 ## useProfileId[" + profileId + "] info.pushProfileId[" + info.intValue + "]");
                            return 1;
                        }
                    }
                } else {
                    logger.w("[PUSH] ## 30 ## TOKEN is empty.");
                    if (isFinishPushProcess) {
                        logger.t("showNotificationFailPushToken()");
                        postTestResult(-2147463167);
                    }
                }
            } catch (Exception e) {
                logger.e(e);
            }

            logger.t("[PUSH] receivePushMessagesLogin() End.");
            return 1;
        }

        public int stopVibrationTest() {
            // This only works while the vibration test flag is 1; otherwise it returns 0.
            if (activeTelState.stepB != 1) {
                logger.w("testVibration states error");
                return 0;
            }

            vibrator.stopVibration();

            synchronized (stateLock2) {
                logger.t("change activeTelState vibrate test off");
                activeTelState.stepB = 0;
            }

            postStateUpdate(13);
            return 1;
        }

        public int disconnectCallTransfer(String callID) {
            logMethodStart();
            logger.t("disconnectCallTransfer() Start. callID[" + callID + "]");

            if (!isCallAvailable()) {
                logger.e(getLoginStateError());
                return 0;
            }

            // All stored calls are cleared before the lock, so the record lookup below may no
            // longer find callID.
            callStateStore.clearCalls();
            activeTelState.sequence = 0;
            int mediaConfigType = activeTelState.networkType;
            int notificationId = -1;

            synchronized (stateLock2) {
                resetActiveTalkState2();
                OrcaTelState callRecord = callStateStore.getOrcaTelState(callID);
                if (callRecord != null) {
                    logger.t("disconnectCallTransfer() notificationId[" + callRecord.reasonCode + "]");
                    notificationId = callRecord.reasonCode;
                } else {
                    logger.t("disconnectCallTransfer() notificationId is NULL.");
                }

                callStateStore.removeCall(callID);
            }

            activeTelState.displayNumber = "";

            // The notification is shown only in video mode 1. History is always written with type
            // 1, source 3 and cause 0.
            if (1 == callManager.currentProfile.videoSettings.mode) {
                notificationsManager.showMainNotification(new CallEvent(notificationId, 1, 2, 0, "", "", 0, true, "-1"));
            }

            duringVoIPprocessingStop2(true);
            int slotPosition = callManager.selectedIndex;
            callDataManager.endCallHistory(slotPosition, mediaConfigType, 1, 3, 0);
            postStateUpdate(3);
            logMethodEnd();
            return 1;
        }

        /**
         * Only logs the new-token push; it always returns 1.
         */
        public int receivePushMessagesNewToken(final CallOptions info, final boolean isFinishPushProcess) {
            logger.t(
                    "[PUSH] receivePushMessagesNewToken() type[" + info.textValue1 + "] profileId[" +
                            info.intValue + "] isServiceRunning[" + info.flag + "] isFinishPushProcess[" +
                            isFinishPushProcess + "]");
            return 1;
        }
    }

}

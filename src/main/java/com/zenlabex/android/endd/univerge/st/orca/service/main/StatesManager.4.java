package com.zenlabex.android.endd.univerge.st.orca.service.main;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.PermissionUtil;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.CallInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.ISipController;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Coordinates call state transitions of the telephony service.
 */
public class StatesManager {

    public static int defaultInterval = 2000;
    PowerManager.WakeLock wakeLock2;
    private PowerManager.WakeLock wakeLock3;
    MainController mainController = null;
    StatesManager self = null;
    AppConfig callManager = null;
    CallHistoryManager callDataManager = null;
    ServiceComponent serviceComponent = null;
    ConcurrentHashMap<Integer, Integer> callHistoryIds = new ConcurrentHashMap<>();
    NotificationsManager notificationsManager = null;
    ISipController sipController = null;
    public VibrationController vibrator = null;
    public AlertController alertController = null;
    public RingtonePlayer ringtonePlayer = null;
    public AudioDeviceManager audioDeviceManager = null;
    public CallStateStore callStateStore = null;
    iMeRuLogger logger = iMeRuLogger.getLogger("MainController");
    iMeRuLogger networkLogger = iMeRuLogger.getLogger("Network");
    public TelephoneState telephoneState = null;
    Object stateLock2 = null;
    MonitorThread monitorThread = null;
    long lastTimestamp = 0L;
    public int status = 0;
    public int subStatus = 0;
    public int mode = 0;
    public String currentNumber = null;
    public String currentName = null;
    public boolean active = false;
    public int lastStatus = 0;
    public String lastCallId = "";
    public int lastReason = 0;
    public boolean initialized = false;
    public boolean reconnectPending = false;
    Thread serviceThread = null;
    DispatchThread dispatchThread = null;
    LinkedList<CallEvent2> pendingEvents = null;
    LinkedList<Integer> pendingCodes = null;
    LinkedList<String> pendingMessages = null;
    Object codeLock = null;
    Object queueLock = null;
    Object messageLock = null;
    Object threadLock = null;
    public int activeProfileId = 0;
    PowerManager.WakeLock wakeLock = null;
    private boolean enabled = true;
    private boolean stopped = false;
    private final Object syncLock = new Object();
    int retryCounter = 0;
    int errorCounter = 0;
    private boolean paused = false;
    public boolean foreground = false;
    private int selectedSlot = -1;
    private int slotCount = 0;
    public ConcurrentHashMap<String, OrcaTelState> telStates = new ConcurrentHashMap<>();
    int overlayOffsetX = 0;
    int overlayOffsetY = 0;
    boolean overlayShown = false;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    WindowManager windowManager = null;
    View overlayView = null;
    boolean overlayAttached = false;
    int overlayWidth = 0;
    int overlayHeight = 0;
    int overlayGravity = 0;
    boolean bannerShown = false;
    WindowManager bannerWindowManager = null;
    boolean bannerAttached = false;
    int bannerType = -1;
    ConstraintLayout bannerLayout = null;
    TextView bannerTitle = null;
    TextView bannerMessage = null;
    TextView bannerDetail = null;
    Animation bannerAnimation = null;
    AlphaAnimation fadeAnimation = null;
    public String statusText = "";
    boolean callNotified = false;
    boolean videoShown = false;
    boolean permissionRequested = false;
    private String networkState = "unknown";

    private class CallActionThread extends Thread {
        TimeoutThread workerThread;
        PushProcessThread callDetails;
        boolean callbackPending;
        boolean busy;
        IntFlagParcel eventQueue;
        Object lock;
        iMeRuLogger apiLogger;

        public CallActionThread() {
            this.workerThread = null;
            this.eventQueue = new IntFlagParcel();
            this.callDetails = null;
            this.lock = new Object();
            this.callbackPending = false;
            this.apiLogger = iMeRuLogger.getLogger("API_CALLBACK_TEST");
            this.busy = false;

        }

        public void onCstaRecordAndStopEvent(ScheduleEntry call) {
            StatesManager.this.logger.t("[CSTA] on_csta_record_and_stop_event Start.");
            CallEvent2 callEvent = new CallEvent2();
            callEvent.eventType = 1012;
            callEvent.payload = call;

            synchronized (queueLock) {
                if(pendingEvents != null) {
                    pendingEvents.offer(callEvent);
                    queueLock.notifyAll();
                }
            }
            StatesManager.this.logger.t("[CSTA] on_csta_record_and_stop_event End.");
        }

        public synchronized void stopWorker() {
            synchronized (this.lock) {
                try {
                    if (this.callDetails != null) {
                        this.callDetails.interrupt();
                        this.callDetails.join(100L);
                        this.callDetails = null;
                    }
                } catch (Exception e) {
                    logger.e(e);
                }
            }
        }

        public int connectCallAnswer(CallInfo c) {
            logMethodStart();
            if (!isCallAvailable()) {
                logger.e(getLoginStateError());
                return 0;
            }

            // Answering is accepted only while retryCount is 3 or 4; any other state is logged and
            // the method returns 0 with nothing changed.
            if (4 == telephoneState.retryCount || 3 == telephoneState.retryCount) {
                // A device call is dropped by force only when resumeCount is 3, vendorType is 1
                // and isReady() holds, so the answered call does not run alongside it.
                if (3 == telephoneState.resumeCount && 1 == callManager.backupSettings.vendorType) {
                    if(isReady()) {
                        logger.t("connectCallAnswer Forced disconnection of Device Call");
                        audioDeviceManager.disconnectDeviceCall();
                    }
                }
                String callNumber = c.getNumber();
                String callName = c.getDisplayName();
                String xRingerInfo = c.getXRingerInfo();
                DialableNumberUtils.DialableCheckResult dialableCheckResult = DialableNumberUtils.classifyDialable(callNumber);

                // When the number is not fully dialable and no display name came with the call,
                // the raw number becomes the display name, but only if getRingerIndex gives a
                // nonzero ringer type for the X-Ringer info.
                if ((DialableNumberUtils.DialableCheckResult.Charactor_exist == dialableCheckResult
                        || DialableNumberUtils.DialableCheckResult.Not_Exist_Dialable_Dight == dialableCheckResult)
                        && callName == null) {
                    int ringerType = CallHistoryManager.getRingerIndex(xRingerInfo);
                    if (0 != ringerType) {
                        callName = callNumber;
                        c.setDisplayName(callName);
                    }
                }

                // If the number cannot be reduced to dial characters, the error is logged and the
                // call keeps its original number, so answering still goes on.
                try {
                    String dialNumber = DialableNumberUtils.stripToDialChars(callNumber);
                    c.setNumber(dialNumber);
                } catch (Exception e) {
                    logger.e("getDialNumber error [" + e.getMessage() + "]");
                }

                int notificationID;
                boolean hasConnected;
                // The state switch to 5, the pendingNumber update and the save must happen under
                // stateLock2 together, so other threads never see a half-updated state.
                synchronized (stateLock2) {
                    logger.t("change activeTelState call connect");
                    setTelState2(5, c, 1, telephoneState, null);
                    telephoneState.pendingNumber = c.callID;
                    // The stored state is read back after setTelState2 so that its reasonCode can
                    // become the notification ID and its isConnected flag can be captured before
                    // it is cleared.
                    OrcaTelState info = callStateStore.getState(telephoneState.pendingNumber);
                    notificationID = info.reasonCode;
                    logger.t("notificationID[" + notificationID + "]");
                    hasConnected = info.isConnected;
                    // isConnected is read once and then reset, so the video decision below uses
                    // the value from before this answer.
                    info.isConnected = false;
                    activeProfileId = 0;
                    callStateStore.saveState(telephoneState.pendingNumber, telephoneState);
                }

                if (1 == callManager.currentProfile.displaySettings.notificationMode) {
                    callStateStore.updateCarrierInfo(telephoneState.codeF, telephoneState.carrierLabel);
                    String decodechar = resolveDisplayName(telephoneState.operatorCode, telephoneState.phoneTag,
                            telephoneState.carrierLabel);
                    notificationsManager.showMainNotification(new CallEvent(notificationID, 1, 2, 5,
                            telephoneState.operatorName, decodechar, 0, true, c.callID));
                } else {
                    notificationsManager.showMainNotification(new CallEvent(notificationID, 1, 2, 0, "", "", 0, false, c.callID));
                }
                callDataManager.updateCallHistoryName(callManager.selectedIndex, telephoneState.networkType, null);
                if (3 == callManager.backupSettings.vendorType) {
                    logger.t("<SHARP> 通話中のため、3G着信拒否設定をします(for SHARP)");
                    offerSharpEvent(1);
                }

                audioDeviceManager.setDeviceCallEnabled(false);
                notifyCallStateChange(c.callID);
                // A video call that was already connected opens the video screen. If it was not
                // connected, the call was answered with voice only, so video media is turned off
                // on the SIP side.
                if (c.isVideo && hasConnected) {
                    startVideoActivity(0, null);
                } else if (c.isVideo && !hasConnected) {
                    try {
                        logger.t("Only answered the voice so it disable the video.");
                        logger.t("sip mediaReplacesCall["+c.callID+"][false]");
                        int result = sipController.mediaReplacesCall(c.callID, false);
                        // A nonzero result from mediaReplacesCall is only logged; the answer still
                        // reports success.
                        if (result != 0) {
                            logger.e("sip mediaReplacesCall error ["+result+"]");
                        }
                    } catch (Exception e) {
                        logger.e(e);
                    }
                }
                postStateUpdate(3);
            } else {
                logger.e("call states[" + telephoneState.retryCount + "] error");
                return 0;
            }

            logMethodEnd();
            return 1;
        }

        public int connectCallAnswerReconnect(CallInfo info) {
            logMethodStart();
            logger.t("connectCallAnswerReconnect Start.");
            if (!isCallAvailable()) {
                logger.e(getLoginStateError());
                return 0;
            }

            // Reconnect is allowed only from state 5 or 15. It clears reconnectPending and saves
            // the state, and does not change the state number.
            if (5 != telephoneState.retryCount && 15 != telephoneState.retryCount) {
                logger.e("call states[" + telephoneState.retryCount + "] error");
                return 0;
            }

            synchronized (stateLock2) {
                reconnectPending = false;
                callStateStore.saveState(telephoneState.pendingNumber, telephoneState);
            }
            // Listeners are notified outside stateLock2, after the save, so they read the state
            // that was just stored.
            callStateStore.notifyStateChanged();

            if (info.isVideo) {
                startVideoActivity(0, null);
            }

            logMethodEnd();
            return 1;
        }

        public int testLed() {
            // Only valid while level2 is 1; the notification is shown first and level2 is then
            // cleared under the lock.
            if (1 != telephoneState.level2) {
                logger.w("testLed states error");
                return 0;
            }

            notificationsManager.showMainNotification(new CallEvent(-1, 1, telephoneState.failCount, 0, "", "", 0, false, "-1"));
            synchronized (stateLock2) {
                logger.t("change activeTelState led test off");
                telephoneState.level2 = 0;
            }
            postStateUpdate(14);
            return 1;
        }

        public int connectCall2(CallInfo c) {
            logMethodStart();
            // retryCount is captured before the availability check so that, after it is
            // overwritten with 15, the code can still tell whether the call came from state 14.
            int backup_retryCount = telephoneState.retryCount;
            if (!isCallAvailable()) {
                logger.e(getLoginStateError());
                return 0;
            }

            // Only states 13 and 14 can move to the connected-reconnect state 15.
            if (14 == telephoneState.retryCount || 13 == telephoneState.retryCount) {
                synchronized (stateLock2) {
                    logger.t("change activeTelState call connect");
                    telephoneState.retryCount = 15;
                    telephoneState.endTimeMillis = 0;
                    reconnectPending = false;
                }
                // The sequence is reset only on the 14-to-15 path when telephoneState.ready is
                // set.
                if (14 == backup_retryCount && telephoneState.ready) {
                    callStateStore.resetSequence();
                    telephoneState.sequence = 0;
                }
                callStateStore.notifyStateChanged();
                if (1 == callManager.currentProfile.displaySettings.notificationMode) {
                    notificationsManager.showMainNotification(new CallEvent(-1, 1, 2, 15,
                            telephoneState.operatorName, telephoneState.operatorCode, 0, true, "-1"));
                }
                postStateUpdate(3);
                if (c.isVideo) {
                    startVideoActivity(0, null);
                }
            } else {
                logger.e("call states[" + telephoneState.retryCount + "] error");
                return 0;
            }

            logMethodEnd();
            return 1;
        }

        public int outgoingCall(CallInfo outgoingCall) {
            logMethodStart();
            logger.t("outgoingCall Start. Call-ID[" + outgoingCall.callID + "] video[" + outgoingCall.isVideo + "] sphere_call_id[" + outgoingCall.sphere_call_id + "]");
            // retryCount and ready are captured before they change, because the notification
            // choice and the sequence reset below depend on the earlier values.
            int displayNameID = telephoneState.retryCount;
            boolean openProfile = telephoneState.ready;
            if (!isCallAvailable()) {
                logger.e(getLoginStateError());
                return 0;
            }
            int failCount;
            // Video is turned off when the camera permission is missing or video is disabled in
            // the state. Without the permission, the call falls back to audio whatever
            // videoEnabled is.
            if (outgoingCall.isVideo && !PermissionUtil.checkPermissionCamera(mainController)) {
                logger.e("outgoingCall Camera Permission error");
                outgoingCall.isVideo = false;
            } else if (1 != telephoneState.videoEnabled) {
                logger.t("outgoingCall video is disable");
                outgoingCall.isVideo = false;
            }

            telephoneState.ready = outgoingCall.isAudio;
            // State 2 marks the call as already outgoing (failCount 1). That case skips the
            // notification and the final postStateUpdate(3), and resets the sequence only if ready
            // was set before.
            if (2 == telephoneState.retryCount) {
                failCount = 1;
            } else {
                failCount = 0;
            }

            synchronized (stateLock2) {
                logger.t("change activeTelState call outgoing. video:" + outgoingCall.isVideo);
                OrcaTelState info = callStateStore.getState(telephoneState.pendingNumber);
                // An errorInfo stored for the pending call takes the place of the dialed number
                // before the state is set.
                if (info != null && StringHelper.isNotNullAndNone(info.errorInfo)) {
                    outgoingCall.number = info.errorInfo;
                }
                setTelState2(2, outgoingCall, 1, telephoneState, null);
                info = callStateStore.getState(outgoingCall.callID);
                // A call ID with no stored state is new, so a history entry is added and it
                // becomes the pending call. A known call ID keeps the existing pendingNumber.
                if (info == null) {
                    String[] contactInfo = new String[3];
                    callDataManager.fillContactInfo(outgoingCall.number, contactInfo);

                    int ringerType = callDataManager.getCallRingerType(outgoingCall.number, null);
                    applyCallHistory(callDataManager.addIncomingCallHistory(callManager.selectedIndex, 1, ringerType, outgoingCall.number, 1, "", ""), telephoneState);
                    telephoneState.pendingNumber = outgoingCall.callID;
                }
                callStateStore.saveState(telephoneState.pendingNumber, telephoneState);
            }
            if (0 == failCount) {
                int value2 = 0;
                // level2 decides the fallback notification only when the state before the call was
                // 1; otherwise value2 stays 0 and no plain notification is shown.
                if (1 == displayNameID) {
                    value2 = telephoneState.level2;
                }

                if (1 == callManager.currentProfile.displaySettings.notificationMode) {
                    notificationsManager.showMainNotification(new CallEvent(-1, 1, 2, 2,
                            telephoneState.operatorName, telephoneState.operatorCode, 0, true, telephoneState.pendingNumber));
                } else if (1 == value2) {
                    notificationsManager.showMainNotification(new CallEvent(-1, 1, 2, 0, "", "", 0, false, telephoneState.pendingNumber));
                }
            } else if (openProfile) {
                callStateStore.resetSequence();
                telephoneState.sequence = 0;
            }
            refreshState();
            notifyCallStateChange(outgoingCall.callID);
            if (1 == telephoneState.videoAutoStart) {
                startVideoActivity(0, null);
            }
            // The call activity is started only when activeProfileId is 1. callActivityClass must
            // contain a dot, because the text before the last dot is used as the package name.
            // Errors are logged, and activeProfileId stays 1 either way.
            if (1 == activeProfileId) {
                try {
                    String className = callManager.currentProfile.displaySettings.callActivityClass;
                    String componentName = className.substring(0, className.lastIndexOf("."));
                    logger.t("intent outgoingCall Activity[" + componentName + "][" + className + "]");
                    PendingIntent pendingIntent = null;
                    Intent sendIntent = new Intent();
                    sendIntent.setClassName(componentName, className);
                    sendIntent.setAction("android.intent.action.VIEW");
                    sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // FLAG_IMMUTABLE is needed for PendingIntent creation on newer Android
                    // versions, and NEW_TASK is needed because this runs outside an Activity.
                    pendingIntent = PendingIntent.getActivity(mainController.getApplicationContext(), 0, sendIntent, PendingIntent.FLAG_IMMUTABLE);
                    pendingIntent.send();
                } catch (Exception e) {
                    logger.e("outgoing startActivity error", e);
                }
                activeProfileId = 1;
            }
            if (0 == failCount) {
                postStateUpdate(3);
            }
            logMethodEnd();
            return 1;
        }

        public int handleSeamlessConnect(CallInfo info) {
            logMethodStart();

            if (!isCallAvailable()) {
                logger.e(getLoginStateError());
                return 0;
            }

            synchronized (stateLock2) {
                logger.t("change activeTelState call connect");
                // A history ID saved for this sphere call ID is moved into the state and removed
                // from the map, so it is applied only once.
                if (true == callHistoryIds.containsKey(info.sphere_call_id)) {
                    int callHistoryId = callHistoryIds.get(info.sphere_call_id);
                    logger.t("[Seamless HO] CallHistory ID is 0? Call-ID[" + telephoneState.pendingNumber + "] sphere_call_id[" + telephoneState.pendingSlot + "] CallHistory-ID A[" + telephoneState.networkType + "] O[" + callHistoryId + "] conferencePartnerCallID["+info.conferencePartnerCallID+"]");
                    telephoneState.networkType = callHistoryId;
                    callHistoryIds.remove(info.sphere_call_id);
                }

                // With numberFormat 4, contact data for the incoming number fills operatorCode,
                // imsi and imei. Otherwise the number and display name come from the stored state
                // for this call.
                if (4 == callManager.currentProfile.numberSettings.numberFormat) {
                    String[] contactInfo = new String[3];
                    callDataManager.fillContactInfo(info.number, contactInfo);
                    telephoneState.operatorCode = contactInfo[0];
                    telephoneState.imsi = contactInfo[1];
                    telephoneState.imei = contactInfo[2];
                    setTelState2(5, info, 1, telephoneState, null);
                } else {

                    // If no state is stored for the call ID, reading it throws; the exception is
                    // caught and the incoming CallInfo is used as it is.
                    try {
                        OrcaTelState tmpOrcaTelState = callStateStore.getState(info.callID);
                        CallInfo c = new CallInfo();
                        c.number = tmpOrcaTelState.errorInfo;
                        c.displayName = tmpOrcaTelState.detailE;
                        c.callID = info.callID;
                        c.conferencePartnerCallID = info.conferencePartnerCallID;
                        c.sphere_call_id = info.sphere_call_id;
                        c.XRingerInfo = info.XRingerInfo;
                        c.XToneInfo = info.XToneInfo;
                        c.setURL(info.getURL());
                        c.isAudio = info.isAudio;
                        c.isVideo = info.isVideo;
                        c.disconnectType = info.disconnectType;
                        setTelState2(5, c, 1, telephoneState, null);
                    } catch (Exception e) {
                        logger.e("tmpOrcaTelState is NULL.");
                        setTelState2(5, info, 1, telephoneState, null);
                    }
                }

                callStateStore.saveState(info.callID, telephoneState);

                // "-1" means there is no conference partner. Otherwise the two calls are linked in
                // both directions so that either one can find the other.
                if(!"-1".equals(info.conferencePartnerCallID)) {
                    callStateStore.setPartnerCallId(info.callID, info.conferencePartnerCallID);
                    callStateStore.setPartnerCallId(info.conferencePartnerCallID, info.callID);
                }
            }

            // This may be null when there is no partner; it is passed to the notification as
            // given.
            OrcaTelState tmpOrcaTelState = callStateStore.getState(info.conferencePartnerCallID);
            if (1 == callManager.currentProfile.displaySettings.notificationMode) {
                String decodechar = resolveDisplayName(telephoneState.operatorCode, telephoneState.phoneTag,
                        telephoneState.carrierLabel);
                notificationsManager.showMainNotification(new CallEvent(-1, 1, 2, 5,
                        telephoneState.operatorName, decodechar, 0, true, info.callID, tmpOrcaTelState));
            }

            if (true == info.isVideo) {
                startVideoActivity(0, null);
            }

            notifyCallStateChange(info.callID);
            postStateUpdate(3);
            logMethodEnd();
            return 1;
        }

        public int releaseCall(int isDialCall, CallInfo callH) {
            if (!isCallAvailable()) {
                logger.e(getLoginStateError());
                return 0;
            }

            if (19 != telephoneState.retryCount) {
                logger.e("call states[" + telephoneState.retryCount + "] error");
                return 0;
            }
            int z;
            int codeA = telephoneState.codeA;
            // isDialCall 0 is passed on as 1 to setProfileConfig and the other way round.
            if (0 == isDialCall) {
                z = 1;
            } else {
                z = 0;
            }
            callManager.setProfileConfig(codeA, lastStatus, lastCallId, z);
            synchronized (stateLock2) {
                resetActiveTalkState2();
            }
            if (1 == callManager.currentProfile.displaySettings.notificationMode) {
                notificationsManager.showMainNotification(new CallEvent(-1, 1, 2, 0,
                        "", "", 0, true, "-1"));
            }
            // A released dial call posts state 3 with an extra code value; any other release posts
            // plain state 3.
            if (0 == isDialCall) {
                postStateUpdate(3);
            } else {
                postStateWithValue(3, -2147473917);
            }
            return 1;
        }

        public int checkCallReady() {
            if (!isCallAvailable()) {
                logger.e(getLoginStateError());
                postTestResult(-2147475424);
                return 0;
            }

            // State 0 means there is no call, so the check fails and posts a test result in place
            // of a state update.
            if (0 == telephoneState.retryCount) {
                logger.e("call states error [" + telephoneState.retryCount + "]");
                postTestResult(-2147475424);
                return 0;
            }

            // A locked state (1) fails the check but still returns 1. Only login or state errors
            // return 0.
            if (1 != telephoneState.locked) {
                postStateUpdate(4);
            } else {
                postTestResult(-2147475424);
            }
            return 1;
        }

        public int processStopCommand(String params) {
            logMethodStart();
            if (!isCallAvailable()) {
                logger.e(getLoginStateError());
                postTestResult(-2147481343);
                return 0;
            }

            boolean stopRingtone = false;
            boolean stopVibe = false;
            boolean stopLED = false;
            // The parameters must be exactly three comma-separated flags in the order ringtone,
            // vibration, LED. Only the exact text "true" turns a flag on. For example,
            // "true,false,true" stops the ringtone and the LED. A wrong count returns 0 and posts
            // no test result.
            String[] args = params.split(",");
            if (args == null || args.length != 3) {
                logger.e("message error. [" + params + "]");
                return 0;
            }

            if (args[0].equals("true")) {
                stopRingtone = true;
            }
            if (args[1].equals("true")) {
                stopVibe = true;
            }
            if (args[2].equals("true")) {
                stopLED = true;
            }

            if (stopRingtone) {
                logger.t("stop ringtone");
                ringtonePlayer.stop();
            }
            if (stopVibe) {
                logger.t("stop vibration");
                vibrator.stop();
            }
            if (stopLED) {
                // The LED is switched off only in notification mode 1, by showing the notification
                // again with state 3.
                if (1 == callManager.currentProfile.displaySettings.notificationMode) {
                    logger.t("stop lamp");
                    notificationsManager.showMainNotification(new CallEvent(-1, 1, 2, 3,
                            telephoneState.operatorName, telephoneState.operatorCode, 0, false, "-1"));
                }
            }

            logMethodEnd();
            return 1;
        }
    }
}

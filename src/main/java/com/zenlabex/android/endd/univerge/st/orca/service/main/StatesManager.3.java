package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.content.res.Resources;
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
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.ISipController;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the shared call, audio, overlay and queue state of the service. The inner threads post
 * CallEvent2 objects to eventQueue under queueLock and wake the consumer with notifyAll.
 */
public class StatesManager {
    String displayName;
    MainController mainController = null;
    StatesManager peerController = null;
    AppConfig callManager = null;
    CallDataManager callDataManager = null;
    DialerHelper eventHandler = null;
    NotificationsManager notificationsManager = null;
    ISipController sipController = null;
    AudioController mediaController = null;
    public VibrationController vibrator = null;
    public RingtonePlayer ringtonePlayer = null;
    public AudioDeviceManager audioDeviceManager = null;
    public CallStateManager callStateStore = null;
    iMeRuLogger logger = iMeRuLogger.getLogger("MainController");
    public TelephoneState telephoneState = null;
    Object stateLock2 = null;
    SettingKey clearThread = null;
    boolean busy = false;
    Object stateLock = new Object();
    long lastActionTime = 0;
    long retryIntervalMs = 2000;
    long lastEventTime = 0;
    long timeoutMillis = 3000;
    CallCounter callCounter = new CallCounter();
    int pendingCount = 0;
    public int lastStatus = 0;
    public String lastCallId = "";
    public int lastErrorCode = 0;
    public boolean flagB0 = false;
    public int dialDevice = 0;
    PushHandler callHandler = null;
    long callStartTime = 0;
    LinkedList<CallEvent2> eventQueue = null;
    LinkedList<String> pendingCallIds = null;
    Object callLock = null;
    Object queueLock = null;
    Object mediaLock = null;
    Object audioLock = null;
    public int activeProfileId = 0;
    PowerManager.WakeLock wakeLock = null;
    private PowerManager.WakeLock wakeLock3;
    private boolean autoAnswer = false;
    private boolean ringing = false;
    private final Object alarmLock = new Object();
    int retryCount = 0;
    int callHistoryId = 0;
    Resources resources = null;
    private boolean dialing = false;
    public boolean isPushSuspended = false;
    public int activeCallIndex = -1;
    private int lastCallState = -1;
    private int retryCount2 = 0;
    public ConcurrentHashMap<String, OrcaTelState> telStateMap = new ConcurrentHashMap<>();
    boolean audioTrackRestart = false;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    WindowManager windowManager = null;
    int nextLoginServerCount = 0;
    int overlayState = 0;
    View overlayView2 = null;
    int overlayId = -1;
    TextView statusText2 = null;
    TextView infoText = null;
    Animation fadeAnimation = null;
    ConstraintLayout overlayLayout2 = null;
    ImageView avatarView = null;
    ImageView badgeImage = null;
    public String currentUrl = "";
    final Object pollLock = new Object();
    boolean busyToneActive = false;
    boolean animating = false;
    boolean overlayVisible = false;
    String currentUrl2 = null;

    /**
     * Runs call actions such as transfer, hold, swap and login checks against the outer
     * StatesManager. It reports results by queuing events rather than through return values alone.
     */
    private class CallActionThread extends Thread {
        TimeoutThread timeoutThread = null;
        CallQueue eventQueue = new CallQueue();
        PushProcessThread callDetails = null;
        boolean callbackPending = false;
        iMeRuLogger apiLogger = iMeRuLogger.getLogger("API_CALLBACK_TEST");
        boolean busy = false;

        /**
         * One-shot timer that posts a 1050 event once timeoutMillis has passed. Interrupting it
         * during the sleep cancels it, and nothing is posted.
         */
        private class TimeoutThread extends Thread {
            public int lastState = -1;
            public int timeoutMillis = 5000;

            public TimeoutThread() {
            }

            @Override
            public void run() {
                super.run();
                try {
                    // Any exception here, including an interrupt, ends the thread before the
                    // timeout event is built. That makes an interrupt a cancel.
                    Thread.sleep(this.timeoutMillis);
                } catch (Exception unused) {
                    return;
                }
                // The reference is cleared before posting, so a thread that sees the event can
                // start a new timer without finding this finished one still set.
                CallActionThread.this.timeoutThread = null;
                // Marks the queue as timed out before it travels as the event payload. The
                // consumer therefore sees the flag together with the event.
                CallActionThread.this.eventQueue.flag = true;
                CallEvent2 callEvent = new CallEvent2();
                callEvent.code = 1050;
                callEvent.payload = CallActionThread.this.eventQueue;
                synchronized (CallActionThread.this.getOuter().queueLock) {
                    // If the outer queue has already been set to null, the timeout is dropped
                    // silently.
                    if (StatesManager.this.eventQueue != null) {
                        StatesManager.this.eventQueue.offer(callEvent);
                        StatesManager.this.queueLock.notifyAll();
                        StatesManager.this.logger.t("CommunicationStateThread Timeout");
                    }
                }
            }
        }

        /**
         * Checks the current login profile field by field. It returns 1 when every check passes,
         * otherwise the negative code of the first failing check. Order matters: when several
         * fields are bad, only the earliest is reported. On success, connection mode 3 may also be
         * reset to 0.
         */
        public int checkLoginProfile() {
            if (StatesManager.this.callManager.currentProfile == null) {
                StatesManager.this.logger.e("login profile is not found error");
                return -2147482863;
            }
            String str = StatesManager.this.callManager.backupSettings.activationInfo.activationKey;
            if (str == null) {
                StatesManager.this.logger.e("login profile activationInfo.key is null error");
                return -2147482862;
            }
            if (str.length() <= 0) {
                StatesManager.this.logger.e("login profile activationInfo.key is zero error");
                return -2147482862;
            }
            // The key must be non-empty and must parse to something other than ACTIVATION_INVALID
            // before its settings are applied.
            String parseActivationInfo = new ActivationCodec().parseActivationInfo(StatesManager.this.callManager.backupSettings.activationInfo.activationKey);
            if ("ACTIVATION_INVALID".equals(parseActivationInfo)) {
                StatesManager.this.logger.e("login profile activationInfo.key is error.");
                return -2147482862;
            }
            // This fills in phs, dect and sip from the parsed text, so the checks below read the
            // freshly parsed values.
            StatesManager.this.callManager.backupSettings.activationInfo.parseSettings(parseActivationInfo);
            int i = StatesManager.this.callManager.currentProfile.serverInfo.authType;
            ReservationSettings reservationSettings = StatesManager.this.callManager.backupSettings.activationInfo;
            // In both branches, an activation with sip equal to 0 rejects authType 1 through 5.
            // Other auth types pass regardless of sip.
            if (1 == reservationSettings.phs || 1 == reservationSettings.dect) {
                ReservationSettings reservationSettings2 = StatesManager.this.callManager.backupSettings.activationInfo;
                if (reservationSettings2.sip == 0 && (1 == i || 2 == i || 3 == i || 4 == i || 5 == i)) {
                    StatesManager.this.logger.e("login profile activationInfo SV -- sv error [" + i + "]");
                    return -2147482814;
                }
            } else if (reservationSettings.sip == 0 && (1 == i || 2 == i || 3 == i || 4 == i || 5 == i)) {
                StatesManager.this.logger.e("login profile activationInfo SV -- sv error [" + i + "]");
                return -2147482814;
            }
            // serverInfo.password must be non-null and non-empty. The log text below names it as
            // the address.
            String str2 = StatesManager.this.callManager.currentProfile.serverInfo.password;
            if (str2 == null) {
                StatesManager.this.logger.e("login profile svInfo.address is null error");
                return -2147482861;
            }
            if (str2.length() <= 0) {
                StatesManager.this.logger.e("login profile svInfo.address is zero error");
                return -2147482861;
            }
            // The domain is only required for server types other than 2, 3 and 5
            if (2 != i && 3 != i && 5 != i) {
                String proxyUser = StatesManager.this.callManager.currentProfile.serverInfo.proxyUser;
                if (proxyUser == null) {
                    StatesManager.this.logger.e("login profile svInfo.domain is null error");
                    return -2147482859;
                }
                if (proxyUser.length() <= 0) {
                    StatesManager.this.logger.e("login profile svInfo.domain is zero error");
                    return -2147482859;
                }
            }
            // All three port pairs must exist before any range check runs. Without this order, the
            // checks below would dereference null pairs.
            if (StatesManager.this.callManager.backupSettings.portSettings.primaryPort == null) {
                StatesManager.this.logger.e("login profile sipPort is null error");
                return -2147482858;
            }
            if (StatesManager.this.callManager.backupSettings.portSettings.secondaryPort == null) {
                StatesManager.this.logger.e("login profile audioPort is null error");
                return -2147482857;
            }
            if (StatesManager.this.callManager.backupSettings.portSettings.backupPort == null) {
                StatesManager.this.logger.e("login profile videoPort is null error");
                return -2147482856;
            }
            // A result of 0 from checkPortRanges means the ranges conflict.
            if (checkPortRanges() == 0) {
                StatesManager.this.logger.e("login profile checkPortRangeCompetition error");
                return -2147482851;
            }
            int isPortPairValid = isPortPairValid(StatesManager.this.callManager.backupSettings.portSettings.primaryPort.first, StatesManager.this.callManager.backupSettings.portSettings.primaryPort.second, 0);
            if (isPortPairValid == 0) {
                StatesManager.this.logger.e("login profile checkPortRange sip rtp error");
                return -2147482858;
            }
            int isPortPairValid2 = isPortPairValid(StatesManager.this.callManager.backupSettings.portSettings.secondaryPort.first, StatesManager.this.callManager.backupSettings.portSettings.secondaryPort.second, 0);
            if (isPortPairValid2 == 0) {
                StatesManager.this.logger.e("login profile checkPortRange audio rtp error");
                return -2147482857;
            }
            // The audio pair is checked twice, once as given for RTP and once shifted by one for
            // RTCP. The RTCP ports sit one above the RTP ports.
            int isPortPairValid3 = isPortPairValid(StatesManager.this.callManager.backupSettings.portSettings.secondaryPort.first + 1, StatesManager.this.callManager.backupSettings.portSettings.secondaryPort.second + 1, 0);
            if (isPortPairValid3 == 0) {
                StatesManager.this.logger.e("login profile checkPortRange audio rtcp error");
                return -2147482857;
            }
            // The audio range needs room for both RTP and RTCP. For example, first=5000 and
            // second=5001 is rejected because 5001 >= 5001, while second=5002 passes.
            if (StatesManager.this.callManager.backupSettings.portSettings.secondaryPort.first + 1 >= StatesManager.this.callManager.backupSettings.portSettings.secondaryPort.second) {
                StatesManager.this.logger.e("login profile audio port error");
                return -2147482857;
            }
            int isPortPairValid4 = isPortPairValid(StatesManager.this.callManager.backupSettings.portSettings.backupPort.first, StatesManager.this.callManager.backupSettings.portSettings.backupPort.second, 0);
            if (isPortPairValid4 == 0) {
                StatesManager.this.logger.e("login profile checkPortRange video rtp error");
                return -2147482856;
            }
            // The video pair follows the same RTP/RTCP rule as audio: the pair shifted by one must
            // also be valid.
            int isPortPairValid5 = isPortPairValid(StatesManager.this.callManager.backupSettings.portSettings.backupPort.first + 1, StatesManager.this.callManager.backupSettings.portSettings.backupPort.second + 1, 0);
            if (isPortPairValid5 == 0) {
                StatesManager.this.logger.e("login profile checkPortRange video rtcp error");
                return -2147482856;
            }
            // Video needs first + 1 < second, the same as audio.
            if (StatesManager.this.callManager.backupSettings.portSettings.backupPort.first + 1 >= StatesManager.this.callManager.backupSettings.portSettings.backupPort.second) {
                StatesManager.this.logger.e("login profile video port error");
                return -2147482856;
            }
            if (StatesManager.this.callManager.currentProfile.userInfo.id == null) {
                StatesManager.this.logger.e("login profile userInfo.id is null error");
                return -2147482855;
            }
            if (StatesManager.this.callManager.currentProfile.userInfo.id.length() <= 0) {
                StatesManager.this.logger.e("login profile userInfo.id is zero error");
                return -2147482855;
            }
            if (StatesManager.this.callManager.currentProfile.userInfo.passwd == null) {
                StatesManager.this.logger.e("login profile userInfo.passwd is null error");
                return -2147482854;
            }
            if (StatesManager.this.callManager.currentProfile.userInfo.passwd.length() <= 0) {
                StatesManager.this.logger.e("login profile userInfo.passwd is zero error");
                return -2147482854;
            }
            if (StatesManager.this.callManager.currentProfile.codecInfo.audioCodec == null) {
                StatesManager.this.logger.e("login profile audioCodec is null error");
                return -2147482853;
            }
            // An empty codec array counts as missing, not just a null one.
            if (StatesManager.this.callManager.currentProfile.codecInfo.audioCodec.length <= 0) {
                StatesManager.this.logger.e("login profile audioCodec is zero error");
                return -2147482853;
            }
            if (StatesManager.this.callManager.currentProfile.codecInfo.videoCodec == null) {
                StatesManager.this.logger.e("login profile videoCodec is null error");
                return -2147482852;
            }
            if (StatesManager.this.callManager.currentProfile.codecInfo.videoCodec.length <= 0) {
                StatesManager.this.logger.e("login profile videoCodec is zero error");
                return -2147482852;
            }
            // Mode 3 is downgraded to 0 when the outer manager is not ready. This rewrites
            // backupSettings on a profile that is otherwise valid.
            if (3 == StatesManager.this.callManager.backupSettings.connectionMode && !StatesManager.this.isReady()) {
                StatesManager.this.callManager.backupSettings.connectionMode = 0;
            }
            return 1;
        }

        /**
         * Blind-transfers the active call to str. It returns 0 when the login or call state does
         * not allow it. Otherwise it returns 1, even when the SIP request fails; that failure is
         * reported through postStateWithValue.
         */
        public int blindTransfer(String str) {
            logMethodStart();
            if (!StatesManager.this.isCallAvailable()) {
                StatesManager statesManager = StatesManager.this;
                statesManager.logger.e(statesManager.getLoginStateError());
                postTestResult(-2147478527);
                return 0;
            } else if (14 == StatesManager.this.telephoneState.retryCount || 2 == StatesManager.this.telephoneState.retryCount) {
                // The state moves to 16 under stateLock2 before the SIP request, so readers see
                // the transfer-wait state while the request is in flight.
                synchronized (StatesManager.this.stateLock2) {
                    StatesManager.this.logger.t("change activeTelState call transfer complete wait");
                    TelephoneState telephoneState = StatesManager.this.telephoneState;
                    telephoneState.retryCount = 16;
                    StatesManager.this.callStateStore.updateState(telephoneState.pendingNumber, 16);
                }
                postStateWithVolume(3, 3, 0);
                try {
                    StatesManager.this.telephoneState.displayNumber = str;
                    StatesManager.this.logger.i("sip blindTransfer[" + StatesManager.this.telephoneState.pendingNumber + "][" + StatesManager.this.telephoneState.displayNumber + "]");
                    StatesManager statesManager2 = StatesManager.this;
                    ISipController iSipController = statesManager2.sipController;
                    TelephoneState telephoneState2 = statesManager2.telephoneState;
                    int blindTransfer = iSipController.blindTransfer(telephoneState2.pendingNumber, telephoneState2.displayNumber);
                    if (blindTransfer != 0) {
                        StatesManager.this.logger.e("sip blindTransfer error [" + blindTransfer + "]");
                        synchronized (StatesManager.this.stateLock2) {
                            StatesManager.this.logger.t("change activeTelState call transfer outgoing");
                            // On a SIP error the active state returns to 2, even if it was 14
                            // before the transfer.
                            StatesManager.this.telephoneState.retryCount = 2;
                        }
                        postStateWithValue(3, -2147478526);
                    }
                } catch (RemoteException e) {
                    StatesManager.this.logger.e("sip blindTransfer error [" + e.getMessage() + "]");
                }
                logMethodEnd();
                return 1;
            } else {
                postTestResult(-2147478527);
                StatesManager.this.logger.e("call states error [" + StatesManager.this.telephoneState.retryCount + "]");
                return 0;
            }
        }

        /**
         * Queues a 1001 event carrying a clone of telephoneState. Later changes to the live state
         * do not alter an event that is already queued.
         */
        public void postTelStateWithId(int i, String str) {
            CallEvent2 callEvent = new CallEvent2();
            callEvent.code = 1001;
            try {
                callEvent.telState = StatesManager.this.telephoneState.clone();
                callEvent.telState.callMode = i;
                callEvent.telState.serialTag = str;
                callEvent.payload = StatesManager.this.callStateStore.getStates();
            } catch (CloneNotSupportedException e) {
                StatesManager.this.logger.e("activeTelState clone error [" + e.getMessage() + "]");
            }
            synchronized (StatesManager.this.queueLock) {
                // When the queue is null, the event is dropped.
                if (StatesManager.this.eventQueue != null) {
                    StatesManager.this.eventQueue.offer(callEvent);
                    StatesManager.this.queueLock.notifyAll();
                }
            }
        }

        /**
         * Same as postTelStateWithId, except it carries a history entry and stepG instead of a
         * serial tag and no state list.
         */
        public void postTelStateWithHistory(int i, int i2, ImHistory imHistory) {
            CallEvent2 callEvent = new CallEvent2();
            callEvent.code = 1001;
            try {
                callEvent.telState = StatesManager.this.telephoneState.clone();
                callEvent.telState.callMode = i;
                callEvent.telState.stepG = i2;
                callEvent.telState.history = imHistory;
            } catch (CloneNotSupportedException e) {
                StatesManager.this.logger.e("activeTelState clone error [" + e.getMessage() + "]");
            }
            synchronized (StatesManager.this.queueLock) {
                if (StatesManager.this.eventQueue != null) {
                    StatesManager.this.eventQueue.offer(callEvent);
                    StatesManager.this.queueLock.notifyAll();
                }
            }
        }

        /**
         * Same as postTelStateWithHistory, with codeD added to the cloned state.
         */
        public void postTelStateWithHistoryCode(int i, int i2, ImHistory imHistory, int i3) {
            CallEvent2 callEvent = new CallEvent2();
            callEvent.code = 1001;
            try {
                callEvent.telState = StatesManager.this.telephoneState.clone();
                callEvent.telState.callMode = i;
                callEvent.telState.stepG = i2;
                callEvent.telState.history = imHistory;
                callEvent.telState.codeD = i3;
            } catch (CloneNotSupportedException e) {
                StatesManager.this.logger.e("activeTelState clone error [" + e.getMessage() + "]");
            }
            synchronized (StatesManager.this.queueLock) {
                if (StatesManager.this.eventQueue != null) {
                    StatesManager.this.eventQueue.offer(callEvent);
                    StatesManager.this.queueLock.notifyAll();
                }
            }
        }

        /**
         * Returns 1 without scanning when there is no telephone state yet. When a state exists,
         * the scan runs only while ringing, calling or in the second idle state; otherwise it
         * returns 0.
         */
        public int startWifiScan() {
            StatesManager statesManager = StatesManager.this;
            if (statesManager.telephoneState == null) {
                return 1;
            }
            if (!statesManager.isTelephoneRinging() && !StatesManager.this.isCallingState() && !StatesManager.this.isTelephoneIdle2()) {
                StatesManager statesManager2 = StatesManager.this;
                statesManager2.logger.e(statesManager2.getLoginStateError());
                return 0;
            }
            StatesManager.this.logger.t("[Wi-Fi Scan] Wi-Fi Scan.");
            StatesManager.this.audioDeviceManager.startWifiScan();
            return 1;
        }

        /**
         * Stops the busy tone, removes calls in state 17 or 18, and posts a state update.
         * notifyActive only takes effect when at least one call was removed or the list is empty.
         */
        public int stopBusyTone(boolean notifyActive) {
            logMethodStart();
            if (!StatesManager.this.isCallAvailable()) {
                StatesManager statesManager = StatesManager.this;
                statesManager.logger.e(statesManager.getLoginStateError());
                return 0;
            }
            prepareToneStop();
            boolean shouldNotify;
            synchronized (StatesManager.this.stateLock2) {
                StatesManager statesManager = StatesManager.this;
                int activeState = statesManager.telephoneState.retryCount;
                boolean hasActiveCall;
                // States 17 and 18 never count as active, even if callStateStore would say
                // otherwise. The tone is then always stopped.
                if (activeState != 18 && activeState != 17) {
                    hasActiveCall = statesManager.callStateStore.isActiveState(activeState);
                } else {
                    hasActiveCall = false;
                }
                if (!hasActiveCall) {
                    stopTonePlayback();
                }
                OrcaTelState[] states = StatesManager.this.callStateStore.getStates();
                int remainingCount = 0;
                for (OrcaTelState state : states) {
                    StatesManager.this.logger.t("stopBusyTone() Del? callID[" + state.callId + "] States[" + CallStates.getName(state.mediaState) + "]");
                    int callState = state.mediaState;
                    // Calls outside 17 and 18 are kept and counted. Those in 17 or 18 are removed,
                    // with a notification when notificationInfo.mode is 1.
                    if (17 != callState && 18 != callState) {
                        remainingCount++;
                    } else {
                        StatesManager statesManager2 = StatesManager.this;
                        if (1 == statesManager2.callManager.currentProfile.notificationInfo.mode) {
                            statesManager2.notificationsManager.showNotification(new CallNotification(-1, state.lineInfo, 2, 0, "", "", 0, true, "-1"));
                        }
                        StatesManager.this.callStateStore.remove(state.callId);
                    }
                }
                // The pending call id is cleared only when no active call remains. A live call
                // keeps its id.
                if (!hasActiveCall) {
                    StatesManager.this.telephoneState.pendingNumber = "";
                }
                // No notification when every remaining call is still alive
                shouldNotify = states.length > 0 && states.length == remainingCount ? false : notifyActive;
            }
            // The flag is read outside stateLock2, so handleActiveCall runs without holding the
            // lock.
            if (shouldNotify) {
                StatesManager.this.setCallUpdated(true);
                handleActiveCall(StatesManager.this.telephoneState.pendingNumber);
            }
            postStateUpdate(3);
            logMethodEnd();
            return 1;
        }

        /**
         * Returns 1 without posting when there is no telephone state.
         */
        public int startCallState25() {
            StatesManager statesManager = StatesManager.this;
            if (statesManager.telephoneState == null) {
                return 1;
            }
            postStateUpdate(25);
            return 1;
        }

        /**
         * Same guard as startCallState25, posting 26 instead.
         */
        public int startCallState26() {
            StatesManager statesManager = StatesManager.this;
            if (statesManager.telephoneState == null) {
                return 1;
            }
            postStateUpdate(26);
            return 1;
        }

        /**
         * Puts both the active call and its paired remoteId call on hold. A SIP error on the first
         * call does not stop the second attempt. The returned value is the result of the last
         * holdCall, or 0 if a RemoteException occurs.
         */
        public int holdAllCalls() {
            logMethodStart();
            OrcaTelState o = StatesManager.this.callStateStore.findState(StatesManager.this.telephoneState.pendingNumber);
            synchronized (StatesManager.this.stateLock2) {
                StatesManager.this.logger.t("change activeTelState call hold start wait");
                setTelState2(6, null, 1, StatesManager.this.telephoneState, null);
                StatesManager statesManager = StatesManager.this;
                statesManager.callStateStore.updateState(statesManager.telephoneState.pendingNumber, 6);
                // The paired state is looked up before the lock is taken, and is updated to 6
                // along with the active call.
                StatesManager.this.callStateStore.updateState(o.remoteId, 6);
            }
            postStateUpdate(3);
            int i = 0;
            try {
                StatesManager.this.logger.i("sip holdCall[true][" + StatesManager.this.telephoneState.pendingNumber + "]");
                StatesManager statesManager2 = StatesManager.this;
                i = statesManager2.sipController.holdCall(true, statesManager2.telephoneState.pendingNumber);
                if (i != 0) {
                    StatesManager.this.logger.e("sip holdCall error [" + i + "]");
                    postStateWithValue(3, -2147479550);
                }
                StatesManager.this.logger.i("sip holdCall[true][" + o.remoteId + "]");
                i = StatesManager.this.sipController.holdCall(true, o.remoteId);
                if (i != 0) {
                    StatesManager.this.logger.e("sip holdCall error [" + i + "]");
                    postStateWithValue(3, -2147479550);
                }
            } catch (RemoteException e) {
                StatesManager.this.logger.e("sip holdCall error [" + e.getMessage() + "]");
            }
            return i;
        }

        /**
         * Adds the lost and empty rates and clamps the sum to 0..100. For example, 70 + 45 = 115
         * is stored as 100, and -5 + 2 = -3 becomes 0.
         */
        public void notifyPacketLostRate(int i, int i2, int i3) {
            int i4 = i + i2;
            if (i4 > 100) {
                i4 = 100;
            } else if (i4 < 0) {
                i4 = 0;
            }
            StatesManager.this.logger.i("notifyPacketLostRate lost:" + i + " empty:" + i2 + " lostRate:" + i4);
            StatesManager.this.telephoneState.slotA = i4;
            communicationState(i4, i3);
        }

        public void resetCallStates() {
            StatesManager.this.callStateStore.reset();
        }

        /**
         * Attendant-transfers a call to str. str2 selects the call to transfer; null or the active
         * id means the active call. Returns 0 on a state error, otherwise 1, even when the SIP
         * request fails.
         */
        public int completeAttendantTransfer(String str, String str2) {
            int i;
            String str3;
            logMethodStart();
            StatesManager.this.logger.t("completeTransferAttendant() callID[" + str + "] callIdSub[" + str2 + "]");
            if (!StatesManager.this.isCallAvailable()) {
                StatesManager statesManager = StatesManager.this;
                statesManager.logger.e(statesManager.getLoginStateError());
                postTestResult(-2147478527);
                return 0;
            }
            // With no explicit call id, the active call must be in state 14, 15, 2 or 5.
            if (str2 == null) {
                StatesManager statesManager2 = StatesManager.this;
                int i2 = statesManager2.telephoneState.retryCount;
                if (14 != i2 && 15 != i2 && 2 != i2 && 5 != i2) {
                    statesManager2.logger.e("call states error [" + StatesManager.this.telephoneState.retryCount + "]");
                    postTestResult(-2147478527);
                    return 0;
                }
            }
            StatesManager statesManager3 = StatesManager.this;
            int i3 = statesManager3.telephoneState.retryCount;
            // From state 14 or 2, auth types other than 4 and 5 fall back to a blind transfer of
            // the active call to str.
            if (14 == i3 || 2 == i3) {
                int i4 = statesManager3.callManager.currentProfile.serverInfo.authType;
                if (4 != i4 && 5 != i4) {
                    return blindTransfer(str);
                }
            }
            // The prior state is saved in i so it can be restored if the SIP request fails.
            if (str2 == null || str2.equals(StatesManager.this.telephoneState.pendingNumber)) {
                StatesManager.this.logger.t("アクティブ呼を指定されたCallIDに転送");
                i = StatesManager.this.telephoneState.retryCount;
                str3 = StatesManager.this.telephoneState.pendingNumber;
            } else {
                StatesManager.this.logger.t("指定されたCallIDに転送");
                i = StatesManager.this.callStateStore.findState(str2).mediaState;
                str3 = str2;
            }
            synchronized (StatesManager.this.stateLock2) {
                StatesManager.this.logger.t("change activeTelState call transfer complete wait");
                // Only an active-call transfer changes the active state. Any other call is changed
                // only in callStateStore.
                if (str2 == null || str2.equals(StatesManager.this.telephoneState.pendingNumber)) {
                    StatesManager.this.telephoneState.retryCount = 16;
                }
                StatesManager.this.callStateStore.updateState(str3, 16);
            }
            postStateWithVolume(3, 3, 0);
            try {
                StatesManager.this.telephoneState.displayNumber = str;
                StatesManager.this.logger.i("sip attendantTransfer[" + str3 + "][" + StatesManager.this.telephoneState.displayNumber + "]");
                StatesManager statesManager4 = StatesManager.this;
                int attendantTransfer = statesManager4.sipController.attendantTransfer(str3, statesManager4.telephoneState.displayNumber);
                if (attendantTransfer != 0) {
                    StatesManager.this.logger.e("sip attendantTransfer error [" + attendantTransfer + "]");
                    // On failure, the saved state is restored to the same store it was taken from.
                    if (str2 == null || str2.equals(StatesManager.this.telephoneState.pendingNumber)) {
                        synchronized (StatesManager.this.stateLock2) {
                            StatesManager.this.logger.t("change activeTelState call transfer connect");
                            StatesManager.this.telephoneState.retryCount = i;
                        }
                    } else {
                        StatesManager.this.callStateStore.updateState(str3, i);
                    }
                    postStateWithValue(3, -2147478526);
                }
            } catch (RemoteException e) {
                StatesManager.this.logger.e("sip attendantTransfer error [" + e.getMessage() + "]");
            }
            logMethodEnd();
            return 1;
        }

        /**
         * Blind-transfers the call str to str2. A null str means the active call. Unlike
         * blindTransfer, there is no check of the current call state. Returns 1 once the login
         * check passes.
         */
        public int blindTransferFor3C(String str, String str2) {
            int i;
            String str3;
            logMethodStart();
            if (!StatesManager.this.isCallAvailable()) {
                StatesManager statesManager = StatesManager.this;
                statesManager.logger.e(statesManager.getLoginStateError());
                postTestResult(-2147478527);
                return 0;
            }
            if (str == null) {
                i = StatesManager.this.telephoneState.retryCount;
                str3 = StatesManager.this.telephoneState.pendingNumber;
            } else {
                // The prior state of the chosen call is kept so it can be restored on a SIP error.
                i = StatesManager.this.callStateStore.findState(str).mediaState;
                str3 = str;
            }
            synchronized (StatesManager.this.stateLock2) {
                StatesManager.this.logger.t("change activeTelState call transfer complete wait");
                if (str == null) {
                    StatesManager.this.telephoneState.retryCount = 16;
                }
                StatesManager.this.callStateStore.updateState(str3, 16);
            }
            postStateWithVolume(3, 3, 0);
            try {
                StatesManager.this.logger.i("sip blindTransfer for 3C [" + str3 + "][" + str2 + "]");
                int blindTransferFor3C = StatesManager.this.sipController.blindTransferFor3C(str3, str2);
                if (blindTransferFor3C != 0) {
                    StatesManager.this.logger.e("sip blindTransfer error [" + blindTransferFor3C + "]");
                    if (str == null) {
                        synchronized (StatesManager.this.stateLock2) {
                            StatesManager.this.logger.t("change activeTelState call transfer outgoing");
                            StatesManager.this.telephoneState.retryCount = i;
                        }
                    } else {
                        StatesManager.this.callStateStore.updateState(str3, i);
                    }
                    postStateWithValue(3, -2147478526);
                }
            } catch (RemoteException e) {
                StatesManager.this.logger.e("sip blindTransfer error [" + e.getMessage() + "]");
            }
            logMethodEnd();
            return 1;
        }

        /**
         * Drops the call str, then the call paired with the active one. Always returns 0.
         */
        public int swapCalls(String str) {
            logMethodStart();
            // The pair is looked up before any drop, while the active id still refers to the
            // current call.
            OrcaTelState o = StatesManager.this.callStateStore.findState(StatesManager.this.telephoneState.pendingNumber);
            dropCall2(str, false, 0, 1);
            StatesManager.this.telephoneState.lastError = "-1";
            // The partner's sub-state is reset to 0 before it is dropped.
            StatesManager.this.callStateStore.setSubState(o.remoteId, 0);
            dropCall2(o.remoteId, false, 0, 1);
            return 0;
        }
    }
}

package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.graphics.drawable.TransitionDrawable;
import android.media.ToneGenerator;
import android.os.PowerManager;
import android.os.Process;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import audio.AudioController;
import audio.SessionInfo2;

import com.zenlabex.android.endd.univerge.st.orca.service.common.AppCommonSetting;
import com.zenlabex.android.endd.univerge.st.orca.service.common.customview.OrcaWebView;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.CallInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.ISipController;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

public class StatesManager
{
    public static int defaultInterval = 2000;
    private static final Object staticLock = new Object();
    String displayName;
    PowerManager.WakeLock wakeLock2;
    MainController mainController = null;
    StatesManager peerController = null;
    CallDataManager callDataManager = null;
    AppConfig callManager = null;
    DialerHelper eventHandler = null;
    /**
     * A concurrent map, so readers on other threads can use it while the queue thread writes,
     * without holding callLock.
     */
    ConcurrentHashMap<Integer, Integer> callHistoryIds = new ConcurrentHashMap<>();
    NotificationsManager notificationsManager = null;
    ISipController sipController = null;
    AudioController mediaController = null;
    public CallStateManager callStateStore = null;
    public VmNotificationManager vmNotificationManager = null;
    public SessionHelper sessionHelper = null;
    public ConnectionHelper connectionHelper = null;
    public DeviceHelper deviceHelper = null;
    public ScreenHelper screenHelper = null;
    public ToneGenerator toneGenerator = null;
    iMeRuLogger logger = iMeRuLogger.getLogger("MainController");
    iMeRuLogger networkLogger = iMeRuLogger.getLogger("Network");
    iMeRuLogger wifiScanLogger = iMeRuLogger.getLogger("WI-FI_SCAN");
    public TelephoneState telephoneState = null;
    Object stateObject = null;
    SessionInfo2[] sessionInfos = null;
    StateWatcher stateWatcher = null;
    WifiScanner wifiScanner = null;
    boolean wifiScanActive = false;
    long wifiScanTime = 0L;
    RetryTask retryTask = null;
    boolean retryScheduled = false;
    ReconnectTask reconnectTask = null;
    boolean reconnectScheduled = false;
    long retryDelay = 2000L;
    long lastRetryTime = 0L;
    long reconnectDelay = 3000L;
    StateHistory stateHistory = new StateHistory();
    int callCount = 0;
    int currentCallState = -1;
    public String currentServer = "";
    public int networkState = 0;
    public int networkSubState = 0;
    public int wifiRssi = 0;
    public int wifiLinkSpeed = 0;
    public String mySsid = null;
    public String currentBssid = null;
    public boolean isForeground = false;
    public boolean isScreenOn = false;
    public int retryCount = 0;
    public String serverAddress = "";
    public int serverPort = 0;
    public boolean wifiConnected = false;
    public boolean mobileConnected = false;
    Thread queueThread = null;
    Thread apiThread = null;
    Thread timerThread = null;
    TimeoutThread timeoutThread = null;
    long callStartTime = 0L;
    long lastEventTime2 = 0L;
    boolean isLoggingOut = false;
    boolean queueStarted = false;
    boolean apiQueueStarted = false;
    /**
     * Only the queue thread takes items out, always under callLock. It becomes null when that
     * thread exits.
     */
    LinkedList<StateEvent> callQueue = null;
    LinkedList<ApiEvent> eventQueue = null;
    /**
     * This one object guards callQueue and is also the monitor the queue thread waits on.
     * Producers must notify on this lock after adding an event.
     */
    Object callLock = null;
    Object eventLock = null;
    Object apiLock = null;
    public int loginState = 0;
    PowerManager.WakeLock wakeLock = null;
    private boolean dialing = false;
    public boolean isCalling = false;
    public int selectedAudioDevice = -1;
    private int lastCallState = -1;
    private int linkDownCount = 0;
    /**
     * Keyed by String and concurrent, so it may be read and updated from more than one thread
     * without extra locking.
     */
    public ConcurrentHashMap<String, OrcaTelState> telStateMap = new ConcurrentHashMap<>();
    int activeCallCount = 0;
    int heldCallCount = 0;
    boolean overlayEnabled = false;
    boolean overlayPending = false;
    View overlayView = null;
    boolean overlayShown = false;
    int layoutMargin = 0;
    int overlayState = 0;
    boolean webViewShown = false;
    boolean webViewLoading = false;
    View webContainer = null;
    OrcaWebView webView = null;
    SwipeRefreshLayout refreshLayout = null;
    WindowManager windowManager = null;
    ImageView imageView = null;
    RelativeLayout overlayLayout = null;
    TextView statusText2 = null;
    TextView infoText = null;
    Animation fadeAnimation = null;
    TransitionDrawable transitionBackground = null;
    ConstraintLayout overlayLayout2 = null;
    ImageView avatarView = null;
    AlphaAnimation fadeInAnimation = null;
    AlphaAnimation alphaAnimation = null;
    int overlayMode = 1;
    Runnable pendingRunnable = null;
    boolean runnablePosted = false;
    /**
     * Final, so every thread synchronizing on it always uses the same monitor. This differs from
     * callLock, eventLock and apiLock, which start out null and must be assigned before use.
     */
    final Object syncLock = new Object();
    boolean syncing = false;
    String currentUrl2 = null;
    boolean urlLoaded = false;
    private String networkType = "unknown";
    boolean networkChanged = false;

    /**
     * Single consumer thread for callQueue. It runs every queued StateEvent in arrival order, one
     * at a time, so handlers never run concurrently with each other on this thread. It exits only
     * after isLoggingOut becomes true.
     */
    private class CallActionThread extends Thread {
        ApiCallback apiCallback;
        CallQueue apiQueue;
        PushProcessThread callDetails;
        iMeRuLogger apiLogger;
        boolean busy;

        @Override
        public void run() {
            // The thread is subclassed without a Runnable, so Thread.run() does nothing here.
            // Raising the priority first means every handler below runs at
            // AppCommonSetting.mainThreadPriority.
            super.run();
            Process.setThreadPriority(AppCommonSetting.mainThreadPriority);
            StatesManager.this.logger.t("[Queue] START");
            StatesManager.this.logger.i("ThreadPriority:" + AppCommonSetting.mainThreadPriority);
            // The loop condition is checked only after a wait returns or the queue drains, so
            // setting isLoggingOut alone does not stop a thread blocked in wait(); something must
            // also call notify on callLock. Once the condition is false the thread exits even if
            // events are still queued, and those events are never handled.
            while (!StatesManager.this.isLoggingOut) {
                // Keep handling queued events until the queue is empty or an event fails
                while (true) {
                    StateEvent event = null;
                    try {
                        // callQueue is a plain LinkedList, so every producer must add under this
                        // same callLock. Otherwise poll and add can interleave and corrupt the
                        // list.
                        synchronized (StatesManager.this.callLock) {
                            try {
                                // An empty queue, or a poll that throws, leaves event null, which
                                // ends the inner loop and moves on to the wait check below.
                                if (StatesManager.this.callQueue.size() > 0) {
                                    event = StatesManager.this.callQueue.poll();
                                }
                            } catch (Exception e) {
                                StatesManager.this.logger.e("[Queue] poll error", e);
                            }
                        }
                        if (event == null) {
                            break;
                        }
                        int type = event.what;
                        StatesManager.this.logger.i("[Queue] poll " + EventFormatter.describeEventCode(type));
                        // callStartTime is stamped before the handler runs and lastEventTime2
                        // after it returns, so together they give the start and end of the latest
                        // handled event. elapsedRealtime is monotonic and counts deep sleep, so
                        // wall-clock changes do not skew the gap. If a handler throws,
                        // lastEventTime2 is not updated, and callStartTime stays newer than
                        // lastEventTime2.
                        StatesManager.this.callStartTime = SystemClock.elapsedRealtime();
                        // Codes not listed fall through to default and are dropped silently. Each
                        // case reads only the event fields its handler needs, and casts event.obj
                        // to the type that code expects. A producer that puts a different type in
                        // obj gets a ClassCastException, which the catch below logs.
                        switch (type) {
                            case 2023:
                                answerCall(event.callId, (CallCallback) event.obj);
                                break;
                            case 2024:
                                processStopCommand(event.message);
                                break;
                            case 2201:
                                checkCallReady();
                                break;
                            case 2202:
                                applyLoggingLevel();
                                break;
                            case 1001:
                                login2(event.intValue, false, (String[]) event.obj);
                                break;
                            case 1002:
                                requestLogin(event.intValue3, 0, event.intValue2, event.flag);
                                break;
                            case 1003:
                                // An intValue of 0 selects logout3; any other value selects
                                // logout22. Both receive the same flag.
                                if (event.intValue == 0) {
                                    logout3(event.flag);
                                } else {
                                    logout22(event.flag);
                                }
                                break;
                            case 1004:
                                onLogoutResult(false);
                                break;
                            case 1005:
                                stopLogin(false);
                                break;
                            case 1006:
                                // The reregister wake lock is released only when login2 returns 0.
                                // For any other result it stays held, so some other path must
                                // release it.
                                if (login2(event.intValue, true, null) == 0) {
                                    StatesManager.this.releaseReregisterWakeLock();
                                }
                                break;
                            case 1007:
                                loginWithSso(event.intValue, (String[]) event.obj, event.flag);
                                break;
                            case 2011:
                                connectCall(event.stringValue, event.message, event.intValue2, event.flag, event.intValue3, (CallCallback) event.obj);
                                break;
                            case 2018:
                                releaseCall(event.intValue3, event.callValue);
                                break;
                            case 2021:
                                onIncomingCall(event.callValue);
                                break;
                            case 2051:
                                updateCallStatus();
                                break;
                            case 2058:
                                updateVoiceMail(event.intValue2);
                                break;
                            case 2341:
                                applyStatus(event.stringValue);
                                break;
                            case 2342:
                                clearStatus();
                                break;
                            case 2343:
                                applyStatusCode(event.intValue);
                                break;
                            case 2344:
                                resetStatus();
                                break;
                            case 2345:
                                applyMode(event.intValue);
                                break;
                            case 2346:
                                clearMode();
                                break;
                            case 2347:
                                applyLabel(event.stringValue);
                                break;
                            case 2348:
                                clearLabel();
                                break;
                            case 2402:
                                terminalIncomingCall2();
                                break;
                            case 2403:
                                connectTerminalCall();
                                break;
                            case 2404:
                                onCallStateIdle();
                                break;
                            case 2405:
                                changeDeviceOnIdle(event.intValue);
                                break;
                            case 2406:
                                switchAudioDevice(event.intValue, event.intValue2);
                                break;
                            case 2421:
                                stopVideoRequest(event.intValue);
                                break;
                            case 2422:
                                onBluetoothDeviceChange(event.intValue);
                                break;
                            case 2423:
                                updateVideoState(event.intValue, event.flag, event.flag2);
                                break;
                            case 2431:
                                onEarphoneDisconnect(event.intValue);
                                break;
                            case 2432:
                                onHeadsetPlugOut(event.intValue);
                                break;
                            case 2441:
                                onProximityChanged(event.intValue);
                                break;
                            case 2451:
                                onHoldToneChanged(event.intValue);
                                break;
                            case 2461:
                                changePasswordLock(event.intValue);
                                break;
                            case 2481:
                                onCallEvent(event.intValue);
                                break;
                            case 2491:
                                onHeadsetOffHook(event.intValue2);
                                break;
                            case 2492:
                                onHandsetOffHook(event.intValue2);
                                break;
                            case 2493:
                                setEhsHookState(event.intValue2);
                                break;
                            case 2494:
                                onEhsConnectChange(event.intValue);
                                break;
                            case 2501:
                                onHdmiConnectChanged(event.intValue);
                                break;
                            case 2511:
                                onUsbConnectChanged(event.intValue);
                                break;
                            case 3001:
                                playIm(event.stringValue, event.message);
                                break;
                            case 3002:
                                stopRingTone();
                                break;
                            case 3011:
                                sendIm(event.stringValue, event.message, 0);
                                break;
                            case 3012:
                                sendImDisplay(event.intValue, event.stringValue, event.message);
                                break;
                            case 3013:
                                sendImInvite(event.inviteValue, event.message);
                                break;
                            case 3014:
                                loadIm(event.intValue3, event.callId);
                                break;
                            case 3021:
                                stopNotification(event.stringValue);
                                break;
                            case 3102:
                                startNotification();
                                break;
                            case 3121:
                                sendNotification();
                                break;
                            case 5001:
                                onLoginTimer();
                                break;
                            case 5003:
                                showLoginErrorDialog(event.flag);
                                break;
                            case 5004:
                                testLoginTimeout();
                                break;
                            case 5006:
                                notifyPacketLostRate(event.intValue3, event.intValue, event.intValue2);
                                break;
                            case 5101:
                                refreshRingtone(0, (CallCallback) event.obj);
                                break;
                            case 5102:
                                stopRefreshRingtone();
                                break;
                            case 5103:
                                resumeRingtone();
                                break;
                            case 5104:
                                checkRingtone();
                                break;
                            case 5105:
                                setRingtoneVolume(event.intValue);
                                break;
                            case 5106:
                                startVibration();
                                break;
                            case 5107:
                                stopVibration();
                                break;
                            case 5201:
                                handleWakeUp();
                                break;
                            case 6058:
                                checkNetwork();
                                break;
                            case 7000:
                                onUpdateCallId(event.callId, event.newCallId);
                                break;
                            case 7010:
                                stopForwarding((ForwardingRequest) event.obj);
                                break;
                            case 7011:
                                onForwarding((ForwardingInfo) event.obj);
                                break;
                            case 7012:
                                stopRecording((RecordingRequest) event.obj);
                                break;
                            case 7020:
                                onContactListChange((ContactListChange) event.obj);
                                break;
                            case 7030:
                                checkSync();
                                break;
                            case 7200:
                                notifyIncomingMessage((IncomingMessage) event.obj);
                                break;
                            case 7201:
                                cancelNotification();
                                break;
                            case 7202:
                                stopInUcImRingtone();
                                break;
                            case 7205:
                                postActiveStateWithDevice(event.intValue, event.intValue2);
                                break;
                            case 7206:
                                reconnectIfIdle();
                                break;
                            case 7207:
                                openMainActivity();
                                break;
                            case 8000:
                                registerSip();
                                break;
                            case 8001:
                                receivePushMessages2((ParcelRecord) event.obj, event.flag);
                                break;
                            case 9000:
                                startRingtoneTest2(event.stringValue);
                                break;
                            case 9001:
                                stopRingtoneTest();
                                break;
                            case 9002:
                                startGroupCallRingtone();
                                break;
                            case 9003:
                                stopGroupCallRingtone();
                                break;
                            case 10001:
                                postStateUpdate(event.intValue);
                                break;
                            case 10002:
                                postTestResult(event.intValue);
                                break;
                            case 2014:
                                pickupCall(event.stringValue, event.intValue2, event.intValue3);
                                break;
                            case 2015:
                                callVoiceMail(event.intValue2, event.intValue3);
                                break;
                            case 2016:
                                startCallRequest(event.callValue);
                                break;
                            case 2031:
                                reconnectCall(event.callValue);
                                break;
                            case 2032:
                                connectCallByBye(event.callValue);
                                break;
                            case 2033:
                                connectCall2(event.callValue);
                                break;
                            case 2034:
                                refreshSession(event.callValue);
                                break;
                            case 2035:
                                handleSeamlessConnect(event.callValue);
                                break;
                            case 2036:
                                connectCallAnswerReconnect(event.callValue);
                                break;
                            case 2041:
                                holdCall2(event.callId);
                                break;
                            case 2042:
                                onCallHeld(event.flag, event.callId, (CallInfo) event.obj);
                                break;
                            case 2043:
                                unholdCall(event.callId, event.flag);
                                break;
                            case 2044:
                                handleCallResume(event.flag, (CallInfo) event.obj);
                                break;
                            case 2045:
                                switchActiveCall(event.callId, event.intValue2, (CallInfo) event.obj);
                                break;
                            case 2046:
                                answerIncomingCall(event.callId);
                                break;
                            case 2053:
                                blindTransfer(event.callId);
                                break;
                            case 2054:
                                completeAttendantTransfer(event.callId, (String) event.obj);
                                break;
                            case 2055:
                                // The arguments are fixed here; code 2055 carries no data from the
                                // event.
                                releaseCalls(true, 0, 0);
                                break;
                            case 2091:
                                disconnectCall(event.callValue);
                                break;
                            case 2092:
                                dropCall(event.callId);
                                break;
                            case 2093:
                                onCallConnected(event.callId);
                                break;
                            case 2094:
                                dropCall2(event.callId, false, 0, 1);
                                break;
                            case 2095:
                                forceTerminateCall();
                                break;
                            case 2096:
                                stopBusyTone2(true);
                                break;
                            case 2098:
                                blindTransferFor3C(event.callId, event.stringValue);
                                break;
                            case 2099:
                                conferenceTwoCalls(event.callId, (String) event.obj);
                                break;
                            case 2100:
                                // The returned count is discarded, so this case runs only for the
                                // call's side effects.
                                getActiveCallCount();
                                break;
                            case 2101:
                                conferenceWithCall(event.callId);
                                break;
                            case 2102:
                                swapCalls(event.callId);
                                break;
                            case 2103:
                                holdFirstCall();
                                break;
                            case 2104:
                                updateCallId((IntTriple) event.obj);
                                break;
                            case 2301:
                                sendDtmf(event.stringValue);
                                break;
                            case 2302:
                                setMicMute(event.flag);
                                break;
                            case 2303:
                                changeAudioDevice(event.intValue);
                                break;
                            case 2304:
                                onDisplayChanged(event.intValue, event.stringValue);
                                break;
                            case 2305:
                                updateAudioDevice(true);
                                break;
                            case 2306:
                                restoreAudioDevice();
                                break;
                            default:
                                break;
                        }
                        // The continue takes the next event right away. The break below it is
                        // reached only from the catch, so one failing event ends this drain pass.
                        // The thread still survives and returns to the wait check.
                        StatesManager.this.lastEventTime2 = SystemClock.elapsedRealtime();
                        continue;
                    } catch (Exception e2) {
                        // event is null here only when the failure happened before a poll returned
                        // anything. In that case the event code is unknown and a generic message
                        // is logged.
                        if (event != null) {
                            StatesManager.this.logger.e("[Queue] Error[" + EventFormatter.describeEventCode(event.what) + "]", e2);
                        } else {
                            StatesManager.this.logger.e("[Queue] Error", e2);
                        }
                    }
                    break;
                }
                // Emptiness is rechecked under the same lock that wait() releases, so an event
                // added between the drain and this check is not missed. If the queue is non-empty,
                // for example after a handler failed, the thread skips the wait and drains again.
                try {
                    synchronized (StatesManager.this.callLock) {
                        if (StatesManager.this.callQueue.size() <= 0) {
                            // The stop decision is made only when the queue is empty. While logout
                            // is in progress, events that are already queued are handled first,
                            // unless the outer condition ends the loop sooner.
                            if (StatesManager.this.isLoggingOut) {
                                StatesManager.this.logger.t("[Queue] stop...");
                                break;
                            } else {
                                StatesManager.this.logger.i("[Queue] wait() before");
                                // wait() releases callLock until a producer calls notify on
                                // callLock. A spurious wakeup is harmless, because the outer loop
                                // rechecks both the flag and the queue.
                                StatesManager.this.callLock.wait();
                                StatesManager.this.logger.i("[Queue] wait() after");
                            }
                        }
                    }
                } catch (Exception e3) {
                    StatesManager.this.logger.w("wait [" + e3.getMessage() + "]");
                }
            }
            StatesManager.this.logger.t("[Queue] END");
            // The queue reference is cleared when the thread ends. Anything that enqueues after
            // this sees null, and any leftover events are discarded with the list.
            StatesManager.this.callQueue = null;
        }

        /**
         * The constructor is private, so only StatesManager code can create this consumer. busy
         * starts false and apiCallback and callDetails start null. The loop in run() reads none of
         * these.
         */
        private CallActionThread() {
            this.apiCallback = null;
            this.apiQueue = new CallQueue();
            this.callDetails = null;
            this.apiLogger = iMeRuLogger.getLogger("API_CALLBACK_TEST");
            this.busy = false;
        }
    }

    /**
     * Holds three ints as one object so they fit in StateEvent.obj. Code 2104 casts obj to this
     * type before calling updateCallId.
     */
    class IntTriple
    {
        int first;
        int second;
        int third;

        public IntTriple(int a, int b, int c)
        {
            this.first = a;
            this.second = b;
            this.third = c;
        }
    }
}

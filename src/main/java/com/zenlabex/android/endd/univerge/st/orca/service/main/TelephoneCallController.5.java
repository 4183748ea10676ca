package com.zenlabex.android.endd.univerge.st.orca.service.main;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.ToneGenerator;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.transition.AutoTransition;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import audio.AudioController;
import com.zenlabex.android.endd.univerge.st.orca.service.common.customview.OrcaWebView;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.AlarmRecv;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.CallInfo;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;
import resources.ViewIds;

public class TelephoneCallController {

    private static final Object LOCK = new Object();

    MainController mainController = null;
    TelephoneCallController peerController = null;

    AppConfig callManager = null;
    CallHistoryManager callDataManager = null;
    AudioSettings eventHandler = null;
    ConcurrentHashMap<Integer, Integer> callHistoryIds = new ConcurrentHashMap<Integer, Integer>();
    NotificationsManager notificationsManager = null;
    AudioController mediaController = null;

    public VibrationController vibrator = null;
    public RingtoneController callSessionManager = null;
    public CallTimings audioHelper = null;
    public RingtonePlayer ringtonePlayer = null;
    public AudioDeviceManager audioDeviceManager = null;
    public MainController2 callStateStore = null;
    public ToneGenerator toneGenerator = null;

    iMeRuLogger logger = iMeRuLogger.getLogger("MainController");
    iMeRuLogger networkLogger = iMeRuLogger.getLogger("Network");
    iMeRuLogger wifiScanLogger = iMeRuLogger.getLogger("WI-FI_SCAN");

    public TelephoneState telephoneState = null;
    Object stateLock2 = null;

    ConnectThread connectThread = null;
    Object stateLock = new Object();
    boolean audioResetFlag = false;
    int pendingCount = 0;

	public boolean isNetworkReady = false;
    public int lastStatus = 0;
    public String lastCallId = "";
    public int lastErrorCode = 0;
    public String lastError = "";
    public boolean inForeground = false;
    public boolean appVisible = false;

    Thread workerThread = null;
    Thread callActionThread = null;
    Thread sharpApiThread = null;
    DeviceChangeThread2 deviceChangeThread = null;
    Thread dtmfApiThread = null;
    DeviceChangeThread callHandler = null;

    long callStartTime = 0;
    long lastEventTime2 = 0;
    boolean isLoggingOut = false;

    // Thread control flags
    boolean apiStopped = false;
    boolean dtmfStopped = false;
    boolean dtmfApiStarted = false;

    LinkedList<ServiceCommand> callQueue = null;
    LinkedList<CallEvent2> eventQueue = null;
    LinkedList<Integer> pendingCodes = null;
    LinkedList<String> pendingCallIds = null;
    Object callLock = null;
    Object queueLock = null;
    Object mediaLock = null;
    Object audioLock = null;

    public int activeProfileId = 0;
    PowerManager.WakeLock wakeLock = null;
    PowerManager.WakeLock wakeLock2;
    private PowerManager.WakeLock partialWakeLock;
    private PowerManager.WakeLock wakeLock3;
    private boolean alarmPathEnabled = true;
    private boolean autoAnswer = false;
    private final Object alarmLock = new Object();
    int retryCount = 0;
    int callHistoryId = 0;
    public boolean isPushSuspended = false;
    public int activeCallIndex = -1;
    private int lastIndex = -1;
    private int stepCount = 0;
    public ConcurrentHashMap<String, OrcaTelState> telStates = new ConcurrentHashMap<String, OrcaTelState>();
    int callCount = 0;
    int layoutMargin = 0;
    boolean audioTrackRestart = false;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    View overlayView = null;
    int nextLoginServerCount = 0;
    int loginRetryCount = 0;
    boolean overlayFlag = false;
    View overlayView2 = null;
    OrcaWebView webView = null;
    SwipeRefreshLayout swipeRefreshLayout = null;
    WindowManager windowManager = null;
    ImageView iconImage = null;
    RelativeLayout rootLayout = null;
    boolean overlayShown3 = false;
    int lastViewState = -1;
    ConstraintLayout callLayout = null;
    ConstraintLayout buttonLayout = null;
    TextView messageText = null;
    Animation animation = null;
    ImageView statusImage = null;
    int displayMode = 1;
    boolean busy2 = false;
    boolean busyToneActive = false;
    boolean animating = false;
    boolean overlayVisible = false;

    public int getDialDevice() {
        // Returns 0 without queueing anything when calls are unavailable.
        if (false == isCallAvailable()) {
            logger.e(getLoginStateError());
            return 0;
        }
        // Send methods like this one only queue a ServiceCommand for the states thread. The 1 they
        // return means queued, not handled.
        ServiceCommand com = new ServiceCommand();
        com.code = 3121;
        offerStateEvent(com);
        return 1;
    }

    /**
     * Get a list of available vibration patterns.
     * @return array of vibration lists
     */
    public VibrationList[] getVibrationLists() {
        return vibrator.getVibrationLists();
    }

    public int sendMediaRequest(ParcelRecord record) {
        ServiceCommand com = new ServiceCommand();
        com.code = 8001;
        com.payload = record;
        // The flag is set to false explicitly here, unlike most send methods.
        com.flag = false;
        offerStateEvent(com);
        return 1;
    }

    public int sendHangupAll() {
        ServiceCommand com = new ServiceCommand();
        com.code = 2051;
        offerStateEvent(com);
        return 1;
    }

    /**
     * Cancel the suspend-push Wi-Fi AP connection timer.
     */
    public void cancelSuspendPushTimer() {
        // Cancelling and resetting the flags are one step under the class-wide LOCK, so concurrent
        // callers cannot both see isPushSuspended as true.
        synchronized (LOCK) {
            logger.t("[PUSH] cancelSuspendPushWifiAPConnectionTimer() Start. isPushSuspended[" + isPushSuspended + "]");
            // Does nothing unless a suspend timer is marked active, so repeated calls are
            // harmless.
            if (isPushSuspended) {
                try {
                    // AlarmManager.cancel matches by Intent.filterEquals, so the component, type
                    // and request code 0 must match the ones used when the alarm was set.
                    // Otherwise nothing is cancelled.
                    Intent intent = new Intent(mainController.getApplicationContext(), AlarmRecv.class);
                    intent.setType("com.zenlabex.android.endd.univerge.st.orca.service.main.COMMAND.PUSH_SUSPEND_WIFI_CONNECT");
                    PendingIntent alarmIntent = PendingIntent.getBroadcast(
                            mainController.getApplicationContext(), 0, intent,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager alarmManager = (AlarmManager) mainController.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                    alarmManager.cancel(alarmIntent);
                } catch (Exception e) {
                    logger.e(e);
                }
                // A separate try block, so the receiver is still unregistered when cancelling the
                // alarm throws.
                try {
                    logger.t("[AlarmManager] SuspendPushWifiAPConnectionTimer Delete");
                    mainController.unregisterReceiver(pushSuspendReceiver);
                } catch (Exception e) {
                    logger.e(e);
                }
                // Flags are reset even if either step above failed.
                isPushSuspended = false;
                activeCallIndex = -1;
            }
        }
    }

    /**
     * Reconnect the web view to the UC server.
     */
    public void reconnectUC() {
        logger.t("reconnectUC() Start.");
        if (callManager != null) {
            // A server port of 0 means no UC server is set up, so there is nothing to reconnect
            // to.
            if (0 == callManager.settings.serverInfo.serverPort) {
                return;
            }

            if (null == overlayView2 || null == webView) {
                return;
            }

            // overlayVisible acts as an in-progress guard: only one reconnect runs at a time. The
            // web view callback clears it, and so does the exception handler.
            if (false == overlayVisible) {
                overlayVisible = true;
                int profileId = callManager.getUseProfileId();
                SipAccountInfo svInfo = callManager.getSvInfo(profileId);
                if (svInfo != null) {
                    webView.setAccount(svInfo);
                    // evaluateJavascript must run on the main thread, so the call is posted to
                    // mainHandler.
                    mainHandler.post(new Runnable() {
                        public void run() {
                            try {
                                logger.t("reConnect() mobApi_reconnect()");
                                if (webView != null) {
                                    // Values are passed as quoted JavaScript string literals.
                                    String webLoginAccount = JSONObject.quote(String.valueOf(webView.mUcUser));
                                    String webLoginPassword = JSONObject.quote(String.valueOf(webView.mUcPasswd));
                                    String ucAddress = JSONObject.quote(String.valueOf(webView.mUcAddress));
                                    String ucPort = JSONObject.quote(String.valueOf(webView.mUcPort));
                                    String setParamFunction = "mobApi_reconnect(" + ucAddress + ", " + ucPort + ", " + webLoginAccount + ", " + webLoginPassword + ")";
                                    webView.evaluateJavascript(setParamFunction, new ValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(String value) {
                                            logger.t("mobApi_reconnect result[" + value + "]");
                                            // A result of "null" (no return value from the
                                            // function) or "1" triggers a full web view restart.
                                            // "0" needs no further action.
                                            if (value.equals("null") || value.equals("1")) {
                                                restartWebView();
                                                logger.t("reconnectUC() End. startWebView Start...");
                                            } else if (value.equals("0")) {
                                                logger.t("reconnectUC() End. result = 0");
                                            }
                                            overlayVisible = false;
                                        }
                                    });
                                } else {
                                    logger.e("reconnectUC() mOrcaWebView is NULL.");
                                }
                            } catch (Exception e) {
                                logger.e(e);
                                overlayVisible = false;
                            }
                        }
                    });
                }
            }
        }
    }

    public int sendPushMode(int code) {
        ServiceCommand com = new ServiceCommand();
        com.code = 2343;
        com.value = code;
        offerStateEvent(com);
        return 1;
    }

    public int sendStartSession() {
        ServiceCommand com = new ServiceCommand();
        com.code = 2055;
        offerStateEvent(com);
        return 1;
    }

    public int sendAddressUpdate(String folderName, String newString) {
        ServiceCommand com = new ServiceCommand();
        com.code = 3001;
        com.text = folderName;
        com.text2 = newString;
        offerStateEvent(com);
        return 1;
    }

    public int sendVibrationLevel(int level, int intensity) {
        ServiceCommand com = new ServiceCommand();
        com.code = 5101;
        IntTriple data = new IntTriple();
        // width is always 1 here. height carries the level and depth carries the intensity.
        data.width = 1;
        data.height = level;
        data.depth = intensity;
        com.payload = data;
        offerStateEvent(com);
        return 1;
    }

    public int sendStateChange(int oldState, String newState) {
        ServiceCommand com = new ServiceCommand();
        com.code = 2304;
        com.value = oldState;
        com.text = newState;
        offerStateEvent(com);
        return 1;
    }

    public int sendSipRequest(ProfileSettings request) {
        ServiceCommand com = new ServiceCommand();
        com.code = 7200;
        com.payload = request;
        offerStateEvent(com);
        return 1;
    }

    public int sendSuspendPush() {
        ServiceCommand com = new ServiceCommand();
        com.code = 5102;
        offerStateEvent(com);
        return 1;
    }

    public int sendDialStatus(int status) {
        ServiceCommand com = new ServiceCommand();
        com.code = 2303;
        com.value = status;
        offerStateEvent(com);
        return 1;
    }

    public WifiInfo getWifiInfo() {
        Context context = mainController.getApplicationContext();
        WifiManager wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Returns null when the Wi-Fi service is unavailable, so callers must handle null.
        if (wifimanager != null) {
            return wifimanager.getConnectionInfo();
        }
        networkLogger.e("WifiManager is null.");
        return null;
    }

    public void releaseDimWakeLock() {
        // Releasing a wake lock that is not held throws. Clearing the field afterwards makes
        // repeated calls do nothing.
        if (wakeLock != null && wakeLock.isHeld()) {
            logger.t("[SCREEN LOCK]"
                    + "[SCREEN_DIM_WAKE_LOCK]"
                    + " release()");
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * Restart UC Web View.
     */
    public synchronized void restartWebView() {
        // The old view is stopped first. The restart is then posted, so it runs later on the main
        // thread.
        stopWebView2();
        mainHandler.post(new RestartWebViewTask(this));
    }

    public int sendStopTimer() {
        ServiceCommand com = new ServiceCommand();
        com.code = 2306;
        offerStateEvent(com);
        return 1;
    }

    /**
     * Returns the call's ringer info, clearing it when it contains "Nurse"
     * and isPrimaryAccountFlagEnabled() is false.
     * @param info : Call Info
     * @return Ringer Info
     */
    public String filterRingerInfo(CallInfo info) {
        String ringerInfo = null;

        if (info != null) {
            ringerInfo = info.getXRingerInfo();
        }
        if (ringerInfo != null) {
            // This modifies info itself, so callers reading info afterwards also see the ringer
            // info cleared.
            if (ringerInfo.contains("Nurse")) {
                if (!isPrimaryAccountFlagEnabled()) {
                    if (info != null) {
                        info.setXRingerInfo(null);
                    }
                    ringerInfo = null;
                }
            }
        }
        return ringerInfo;
    }

    public void releaseProximityWakeLock() {
        // Same pattern as the dim lock: release only if held, then drop the reference.
        if (wakeLock2 != null && wakeLock2.isHeld()) {
            logger.t("[SCREEN LOCK]"
                    + "[PROXIMITY_SCREEN_OFF_WAKE_LOCK]"
                    + " release()");
            wakeLock2.release();
            wakeLock2 = null;
        }
    }

    public int sendUnregister() {
        ServiceCommand com = new ServiceCommand();
        com.code = 5004;
        offerStateEvent(com);
        return 1;
    }

    public int sendDtmfStatus(int status) {
        ServiceCommand com = new ServiceCommand();
        com.code = 2421;
        com.value = status;
        offerStateEvent(com);
        return 1;
    }

    public int sendCallRequest(String number, int mode, CallInfo info) {
        ServiceCommand com = new ServiceCommand();
        com.code = 2045;
        com.label = number;
        com.index = mode;
        com.payload = info;
        offerStateEvent(com);
        return 1;
    }

    public void releaseReregisterWakeLock() {
        logger.t("releaseReREGISTER() Start.");
        // Unlike the screen locks, this is released without an isHeld() check.
        if (partialWakeLock != null) {
            logger.t("Release [PARTIAL_WAKE_LOCK]");
            partialWakeLock.release();
            partialWakeLock = null;
        }
    }

    /**
     * Create Transition Runnable.
     * @return Runnable
     */
    public Runnable createTransitionRunnable() {
        Runnable r = new Runnable() {
            public void run() {
                // The panel is not collapsed while the app is visible, or when the overlay is
                // already hidden.
                if (appVisible) {
                    return;
                }
                if ((null != overlayView2) && (View.GONE == overlayView2.getVisibility())) {
                    return;
                }
                if (buttonLayout != null) {
                    // The button layout is hidden only when the 100 ms transition ends, and busy2
                    // is cleared at the same point. A cancelled transition leaves both unchanged.
                    TransitionManager.beginDelayedTransition(callLayout,
                            new AutoTransition()
                                    .setDuration(100)
                                    .addListener(new Transition.TransitionListener() {
                                        public void onTransitionStart(Transition transition) {}
                                        @Override
                                        public void onTransitionPause(Transition transition) {}
                                        @Override
                                        public void onTransitionResume(Transition transition) {}
                                        @Override
                                        public void onTransitionCancel(Transition transition) {}
                                        @Override
                                        public void onTransitionEnd(Transition transition) {
                                            buttonLayout.setVisibility(View.GONE);
                                            busy2 = false;
                                        }
                                    })
                    );
                    ConstraintSet cs = new ConstraintSet();
                    cs.g(callLayout);
                    cs.u(
                            ViewIds.transitionPanel,
                            getDp80InPixels()
                    );
                    cs.c(callLayout);
                }
            }
        };
        return r;
    }

    public int sendFlagCommand(int muted, boolean externalMode, boolean callId) {
        ServiceCommand com = new ServiceCommand();
        com.code = 2423;
        com.value = muted;
        com.flag = externalMode;
        com.enabledFlag = callId;
        offerStateEvent(com);
        return 1;
    }

    public int sendDeviceName(String name) {
        ServiceCommand com = new ServiceCommand();
        com.code = 2041;
        com.label = name;
        offerStateEvent(com);
        return 1;
    }

    public void releaseScanWakeLock() {
        if (wakeLock3 != null) {
            wifiScanLogger.i("Release [PARTIAL_WAKE_LOCK]");
            wakeLock3.release();
            wakeLock3 = null;
        }
    }

    public int sendSessionId(int sessionId) {
        ServiceCommand com = new ServiceCommand();
        com.code = 5105;
        com.value = sessionId;
        offerStateEvent(com);
        return 1;
    }

    public int sendRegisterCall(boolean withApn, String address, CallInfo info) {
        ServiceCommand com = new ServiceCommand();
        com.code = 2042;
        com.flag = withApn;
        com.label = address;
        com.payload = info;
        offerStateEvent(com);
        return 1;
    }

    /**
     * Release the screen wake locks.
     */
    public void releaseAllWakeLocks() {
        releaseDimWakeLock();
        releaseProximityWakeLock();
    }

    public int sendHold() {
        ServiceCommand com = new ServiceCommand();
        com.code = 7207;
        offerStateEvent(com);
        return 1;
    }

    public int sendVolumeLevel(int level) {
        ServiceCommand com = new ServiceCommand();
        com.code = 2431;
        com.value = level;
        offerStateEvent(com);
        return 1;
    }

    public int sendCallInfo(CallInfo info) {
        ServiceCommand com = new ServiceCommand();
        com.code = 2021;
        com.callInfo = info;
        offerStateEvent(com);
        return 1;
    }

    public void reloadPage() {
        logger.t("reload() Start.");
        // This dereferences webView before the post, so webView must be non-null here. The null
        // check inside run() covers only a later clear.
        webView.getHandler().post(new Runnable() {
            public void run() {
                logger.t("reload() run() Start. mIsLoading = " + overlayShown3);
                // While overlayShown3 is set the reload is skipped, so a page load already in
                // progress is not restarted.
                if ((null != webView) && !overlayShown3) {
                    logger.t("loading...");
                    telephoneState.locked = false;
                    sendSwitchCommand(30001, displayMode);
                    notificationsManager.cancelAllInucNotifications();
                    postRetryScanTimeout();
                    telephoneState.info = "";
                    sendSwitchCommand(30003, displayMode);
                    // Cache, history and form data are cleared before the home URL loads, so the
                    // page starts without stored state.
                    webView.clearCache(true);
                    webView.clearHistory();
                    webView.clearFormData();
                    busyToneActive = true;
                    animating = false;
                    webView.loadHomeUrl();
                }
            }
        });
    }

    public int sendDisplayOff() {
        ServiceCommand com = new ServiceCommand();
        com.code = 9003;
        offerStateEvent(com);
        return 1;
    }

    public int sendPriority(int mode) {
        ServiceCommand com = new ServiceCommand();
        com.code = 2461;
        com.value = mode;
        offerStateEvent(com);
        return 1;
    }

    /**
     * Checks whether the proximity screen-off wake lock is supported.
     */
    public void initPowerSupport() {
        // callCount is copied from the backup settings before the reflective checks, so it is set
        // even if they fail.
        callCount = callManager.backupSettings.callTiming.maxCalls;
        PowerManager pm = null;
        Field fieldProximityScreenOff;
        Method methodIsWakeLockLevelSupported;
        boolean isWakeLockLevelSupported = false;

        try {
            Context context = mainController.getApplicationContext();

            pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

            // Reflection reads PROXIMITY_SCREEN_OFF_WAKE_LOCK and calls isWakeLockLevelSupported.
            // Any failure, such as a missing field or method, leaves audioTrackRestart false.
            Class classPowerManager = PowerManager.class;
            fieldProximityScreenOff = classPowerManager.getDeclaredField("PROXIMITY_SCREEN_OFF_WAKE_LOCK");
            // layoutMargin holds the wake lock level constant read above, which is later passed to
            // isWakeLockLevelSupported.
            layoutMargin = (Integer) fieldProximityScreenOff.get(null);

            Class classPowerManager2 = pm.getClass();
            methodIsWakeLockLevelSupported = classPowerManager2.getDeclaredMethod("isWakeLockLevelSupported", int.class);
            isWakeLockLevelSupported = (Boolean) methodIsWakeLockLevelSupported.invoke(pm, layoutMargin);
            // audioTrackRestart is true only when the device reports the proximity level as
            // supported.
            audioTrackRestart = isWakeLockLevelSupported;
        } catch (Exception e) {
            audioTrackRestart = false;
        }
    }

    public int sendServerInfo(int expires, String serverAddress, String serverPort) {
        ServiceCommand com = new ServiceCommand();
        com.code = 3012;
        com.value = expires;
        com.text = serverAddress;
        com.text2 = serverPort;
        offerStateEvent(com);
        return 1;
    }

    public int sendWakeUp() {
        ServiceCommand com = new ServiceCommand();
        com.code = 9001;
        offerStateEvent(com);
        return 1;
    }

    public int getSpeakerState(int externalMode) {
        ServiceCommand com = new ServiceCommand();
        com.code = 2441;
        com.value = externalMode;
        offerStateEvent(com);
        return 1;
    }

    /**
     * Initialize managers, state and worker threads.
     * @return 1 on success, 0 on an initialization error
     */
    public int initialize() {
        // Each manager is created and checked in order. The first one that does not return 1 makes
        // this return 0, and later managers and threads are then not created.
        int result;

        callManager = mainController.profileManager;
        callDataManager = mainController.callHistoryManager;
        eventHandler = mainController.imHistoryManager;
        vibrator = new VibrationController(mainController);
        result = vibrator.getPatternCount();
        if (result != 1) {
            logger.e("VibrationManager initialize error [" + result + "]");
            return 0;
        }

        callSessionManager = new RingtoneController(mainController);
        result = callSessionManager.prepare();
        if (result != 1) {
            logger.e("VibrationManagerForOutOfRange initialize error [" + result + "]");
            return 0;
        }
        audioHelper = new CallTimings(mainController);
        result = audioHelper.checkState();
        if (result != 1) {
            logger.e("VibrationManagerForOutOfRangeBluetooth initialize error [" + result + "]");
            return 0;
        }
        ringtonePlayer = new RingtonePlayer(mainController);
        result = ringtonePlayer.initPlayer();
        if (result != 1) {
            logger.e("RingtonePlayManager initialize error [" + result + "]");
            return 0;
        }
        ringtonePlayer.setReleaseWait(callManager.settings.ringtoneMode);

        stateLock2 = new Object();
        telephoneState = new TelephoneState();
        telephoneState.callSubMode = 1;
        callStateStore = new MainController2();
        callStateStore.attach(peerController);
        callLock = new Object();
        queueLock = new Object();
        mediaLock = new Object();
        audioLock = new Object();
        callQueue = new LinkedList<ServiceCommand>();
        eventQueue = new LinkedList<CallEvent2>();
        pendingCodes = new LinkedList<Integer>();
        pendingCallIds = new LinkedList<String>();
        callStartTime = 0;
        lastEventTime2 = 0;
        isLoggingOut = false;
        // The thread names matter: sendStateSync() checks for "statesThread" to avoid waiting on
        // itself.
        workerThread = new CallActionThread();
        workerThread.setName("statesThread");
        workerThread.start();
        apiStopped = false;
        callActionThread = new EventDispatchThread();
        callActionThread.setName("statesCallbackThread");
        callActionThread.start();
        dtmfStopped = false;
        sharpApiThread = new DialPlanRule();
        sharpApiThread.setName("sharpapiThread");
        sharpApiThread.start();
        dtmfApiStarted = false;
        dtmfApiThread = new DtmfEventThread();
        dtmfApiThread.setName("dtmfapiThread");
        dtmfApiThread.start();

        audioDeviceManager = new AudioDeviceManager(mainController, peerController);
        logger.t("[Power supply management]MODE " + callManager.settings.powerSupply.mode + ".");
        // Modes 32 and 34 select value 2 and modes 31 and 33 select 1. Any other mode leaves
        // callHistoryId at 0, and the manager is then not started below.
        switch (callManager.settings.powerSupply.mode) {
            case 32:
            case 34:
                logger.t("[WIFI_LOCK] MODE DUAL.");
                callHistoryId = 2;
                break;
            case 31:
            case 33:
                logger.t("[WIFI_LOCK] MODE SWITCH.");
                callHistoryId = 1;
                break;
            default:
                break;
        }
        result = audioDeviceManager.initialize();
        if (result != 1) {
            logger.e("DeviceManager initialize error [" + result + "]");
            return 0;
        }
        audioDeviceManager.setDefaultDevice(callManager.settings.audioRouting);
        audioDeviceManager.setVolumeLevel(callManager.settings.powerSupply.lockLevel);
        if (callHistoryId != 0) {
            audioDeviceManager.start();
            audioDeviceManager.setLowLatency(true);
        }
        telephoneState.resumeCount = audioDeviceManager.getDeviceMode();
        telephoneState.maxRetries = audioDeviceManager.getDeviceVolume();
        telephoneState.signalLevel = audioDeviceManager.getRingerMode();
        // batteryLevel takes the default device only in phone mode 1, otherwise 0.
        if (callManager.settings.phoneMode == 1) {
            telephoneState.batteryLevel = audioDeviceManager.getDefaultDevice();
        } else {
            telephoneState.batteryLevel = 0;
        }
        telephoneState.codeB = audioDeviceManager.getLockLevel();
        telephoneState.priority = audioDeviceManager.getPriority();
        int systemVolume = (int)callManager.settings.toneSetting.dialToneVolume;
        // ToneGenerator volume must be in 0..100, so out-of-range settings are clamped. For
        // example, 150 becomes 100 and -5 becomes 0.
        if (systemVolume < 0) {
            logger.e("systemVolume DialPushTone error [" + systemVolume + "]");
            systemVolume = 0;
        } else if (systemVolume > 100) {
            logger.e("systemVolume DialPushTone error [" + systemVolume + "]");
            systemVolume = 100;
        }
        // Stream type 3 is AudioManager.STREAM_MUSIC.
        toneGenerator = new ToneGenerator(3, systemVolume);
        requestSystemStatus();
        pendingCount = 0;
        audioDeviceManager.startMonitor();
        retryWiFiConnect();
        audioDeviceManager.setTimeout(1800);
        nextLoginServerCount = GuiPreferenceHelper.getKeyRegisteredServerIndex(mainController.getApplicationContext());
        logger.i("[IDS] nextLoginServerCount [" + nextLoginServerCount + "] #0");

        return 1;
    }

    /**
     * With mode true and off the states thread, waits up to 5 seconds after queueing the command.
     * @param mode command flag
     * @return 1
     */
    public int sendStateSync(boolean mode) {
        // With mode true the command is queued and the caller blocks until notified or 5 seconds
        // pass. Mode false only queues it and returns at once.
        if (mode) {
            String name = Thread.currentThread().getName();
            // On the states thread the update runs directly. Queueing it and waiting here would
            // block the only thread that drains the queue, so the wait would always run the full 5
            // seconds. This relies on the name set in initialize().
            if (name.equals("statesThread")) {
                audioDeviceManager.updateState(telephoneState.dropCount, callManager.backupSettings.retryMode, true);
            } else {
                // The command is queued while stateLock is held, so a notify on stateLock cannot
                // arrive before wait() begins.
                synchronized (stateLock) {
                    // audioResetFlag stays true only for the length of this wait and is cleared
                    // whether the wait ends by notify, by timeout or by an exception.
                    audioResetFlag = true;
                    ServiceCommand com = new ServiceCommand();
                    com.code = 5003;
                    com.flag = true;
                    offerStateEvent(com);
                    try {
                        // The 5000 ms is a timeout: the call returns after 5 seconds even if
                        // nothing notifies stateLock.
                        stateLock.wait(5000);
                    } catch (Exception e) {
                        logger.e("wait error", e);
                    }
                    audioResetFlag = false;
                }
            }
        } else {
            ServiceCommand com = new ServiceCommand();
            com.code = 5003;
            com.flag = false;
            offerStateEvent(com);
        }
        return 1;
    }

    public int sendDisconnect() {
        ServiceCommand com = new ServiceCommand();
        com.code = 2348;
        offerStateEvent(com);
        return 1;
    }

    public int sendRingMode(int mode) {
        ServiceCommand com = new ServiceCommand();
        com.code = 2451;
        com.value = mode;
        offerStateEvent(com);
        return 1;
    }

    /**
     * Check if an active call exists.
     * @return true if an active call exists
     */
    public boolean hasActiveCall() {
        String address = telephoneState.pendingNumber;
        // A null or empty pending number both count as no active call.
        if (address == null || address.isEmpty()) {
            logger.t("Active call is not exist.");
            return false;
        }
        logger.t("Active call is exist.");
        return true;
    }


    public int sendCallStatus(int subMode, CallInfo callInfo) {
        ServiceCommand com = new ServiceCommand();
        com.code = 2018;
        com.number = subMode;
        com.callInfo = callInfo;
        offerStateEvent(com);
        return 1;
    }

    public int sendSubscribe() {
        ServiceCommand com = new ServiceCommand();
        com.code = 3002;
        offerStateEvent(com);
        return 1;
    }

    public int sendMuteLevel(int level) {
        ServiceCommand com = new ServiceCommand();
        com.code = 2481;
        com.value = level;
        offerStateEvent(com);
        return 1;
    }

    public boolean isCurrentModeSupported() {
        int[] supportedModes = callManager.settings.supportedModes.values;
        // With no supported mode list, no mode is treated as supported.
        if (supportedModes == null) {
            return false;
        }
        int length = supportedModes.length;
        for (int i = 0; i < length; i++) {
            int nearMode = supportedModes[i];
            if (nearMode == callManager.selectedIndex) {
                return true;
            }
        }
        return false;
    }


}

package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.content.Intent;
import android.content.res.Resources;
import android.media.ToneGenerator;
import android.os.PowerManager;
import android.os.RemoteException;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenlabex.android.endd.univerge.st.orca.service.common.AppCommonSetting;
import com.zenlabex.android.endd.univerge.st.orca.service.common.customview.OrcaWebView;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.PermissionUtil;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.ISipController;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

import media.MediaManager;
import media.VideoController;

public class StatesManager {
    String pendingMessage;
    MainController mainController = null;
    StatesManager self = null;
    AppConfig callManager = null;
    ConnectionManager connectionManager = null;
    PresenceManager presenceManager = null;
    ConcurrentHashMap<Integer, Integer> idMap = new ConcurrentHashMap<>();
    NotificationsManager notificationsManager = null;
    ISipController sipController = null;
    MediaManager mediaManager = null;
    public VibratorController vibrator = null;
    public LampController lampController = null;
    public RingtonePlayer ringtonePlayer = null;
    public AudioDeviceManager audioDeviceManager = null;
    public CallStateStore callStateStore = null;
    public ToneGenerator toneGenerator = null;
    iMeRuLogger logger = iMeRuLogger.getLogger("MainController");
    public TelephoneState telephoneState = null;
    Object stateLock = null;
    CallWorkerThread callWorkerThread = null;
    EventDispatchThread eventDispatchThread = null;
    boolean eventDispatchRunning = false;
    RequestThread requestThread = null;
    boolean requestThreadRunning = false;
    long lastRequestTime = 0L;
    long requestIntervalMs = 3000L;
    int requestCount = 0;
    public int serviceState = 0;
    public String serviceStateText = "";
    public int registerState = 0;
    public int registerError = 0;
    public int dialDevice = 0;
    public boolean screenOn = false;
    public boolean appVisible = false;
    Thread startupThread = null;
    Thread shutdownThread = null;
    MonitorThread monitorThread = null;
    ReconnectThread reconnectThread = null;
    long lastEventTime = 0L;
    boolean initialized = false;
    boolean stopped = false;
    boolean restarting = false;
    LinkedList<StateEvent> eventQueue = null;
    LinkedList<Integer> requestQueue = null;
    LinkedList<String> messageQueue = null;
    Object requestLock = null;
    Object queueLock = null;
    Object messageLock = null;
    public int networkType = 0;
    PowerManager.WakeLock wakeLock = null;
    private boolean firstStart = true;
    private boolean pausing = false;
    private boolean resuming = false;
    private final Object resumeLock = new Object();
    Resources resources = null;
    private boolean serviceBound = false;
    public boolean foreground = false;
    public int selectedLine = -1;
    private int retryCounter = 0;
    public ConcurrentHashMap<String, OrcaTelState> telStateMap = new ConcurrentHashMap<>();
    WindowManager windowManager = null;
    boolean overlayShown = false;
    int overlayX = 0;
    int overlayY = 0;
    boolean overlayMoving = false;
    boolean webViewShown = false;
    OrcaWebView webView = null;
    WindowManager webWindowManager = null;
    ImageView overlayIcon = null;
    RelativeLayout overlayLayout = null;
    boolean bannerShown = false;
    ConstraintLayout bannerLayout = null;
    TextView bannerTitle = null;
    TextView bannerMessage = null;
    TextView bannerDetail = null;
    Animation bannerAnimation = null;
    AlphaAnimation fadeInAnimation = null;
    AlphaAnimation fadeOutAnimation = null;
    int bannerMode = 1;
    public String displayName = "";
    Runnable bannerHideTask = null;
    boolean bannerHiding = false;
    boolean loginChecked = false;

    private class CallActionThread extends Thread {
        TimeoutThread timeoutThread = null;
        IntFlagParcel intFlagParcel = new IntFlagParcel();
        PushProcessThread callDetails = null;
        Object lock = new Object();
        boolean callbackPending = false;
        iMeRuLogger apiLogger = iMeRuLogger.getLogger("API_CALLBACK_TEST");
        boolean busy = false;

        public int onProximityChanged(int param) {
            logger.t("changeProximityState[" + param + "] telState[" + telephoneState.retryCount + "]");
            telephoneState.lockLevel = param;
            if (1 == param) {
                if (callStateStore.isDeviceDependentLock()) {
                    // With a device-dependent lock, the screen stays unlocked whenever dropCount
                    // or signalLevel is non-zero, even if a call is active.
                    if ((telephoneState.dropCount != 0) || (telephoneState.signalLevel != 0)) {
                        logger.t("Not Screen Lock.");
                        onScreenUnlocked();
                    } else {
                        logger.t("Screen Lock.");
                        lockScreen();
                    }
                } else if (callStateStore.isCallActive()) {
                    logger.t("Screen Lock.");
                    lockScreen();
                } else {
                    logger.t("Not Screen Lock.");
                    onScreenUnlocked();
                }
            } else {
                // On the release value the screen is unlocked only when retryCount is non-zero or
                // a call is active; otherwise the call is just logged.
                if ((telephoneState.retryCount == 0) && (!callStateStore.isCallActive())) {
                    logger.t("Not Screen UnLock. [" + CallStates.getStateName(telephoneState.retryCount) + "]");
                } else {
                    logger.t("Screen UnLock.");
                    onScreenUnlocked();
                }
            }
            // Every path returns 1; the return value carries no outcome.
            return 1;
        }

        /**
         * Queues a result event of type 1002 for the event thread. If eventQueue is already null
         * the event is dropped without notice.
         */
        public void postTestResult(int exitCode) {
            StateEvent event = new StateEvent();
            event.eventType = 1002;
            event.value = exitCode;
            synchronized (queueLock) {
                if (eventQueue != null) {
                    eventQueue.offer(event);
                    // notifyAll wakes every thread waiting on queueLock, so a consumer blocked on
                    // an empty queue picks this event up.
                    queueLock.notifyAll();
                }
            }
        }

        public int runCallTest() {
            if (!isCallAvailable()) {
                logger.e(getLoginStateError());
                postTestResult(-2147475440);
                return 0;
            }
            // A retryCount of 0 is treated as a call-state error, so the call test needs a
            // non-idle active state.
            if (telephoneState.retryCount == 0) {
                logger.e("call states error [" + telephoneState.retryCount + "]");
                postTestResult(-2147475440);
                return 0;
            }
            // Only cellId 1 sends state update 4; any other value reports the same failure code as
            // the checks above but still returns 1.
            if (telephoneState.cellId == 1) {
                postStateUpdate(4);
            } else {
                postTestResult(-2147475440);
            }
            return 1;
        }

        public int onHoldToneChanged(int param) {
            // maxRetries is written before the null check below, so a null telephoneState throws
            // here; the later null test never protects this line.
            telephoneState.maxRetries = param;
            // The hold tone audio path is applied only while the hold tone test (stepD) is
            // running.
            if ((telephoneState != null) && (telephoneState.stepD == 1)) {
                setHoldState(true);
                callStateStore.applyAudioDevice(telephoneState.dropCount);
            }
            return 1;
        }

        /**
         * Event type 1040 carries a clone of the active state with callMode set to i2, plus the
         * audio mode and i3 as extra.
         */
        public void postActiveStateWithDevice(int i2, int i3) {
            StateEvent event = new StateEvent();
            event.eventType = 1040;
            try {
                // The state is cloned so later edits to telephoneState do not change the queued
                // event. If cloning fails the event is still queued with whatever fields were set
                // before the failure.
                event.telState = telephoneState.clone();
                event.telState.callMode = i2;
                event.audioMode = callStateStore.getAudioMode();
                event.extra = i3;
            } catch (CloneNotSupportedException e) {
                logger.e("activeTelState clone error [" + e.getMessage() + "]");
            }
            synchronized (queueLock) {
                if (eventQueue != null) {
                    eventQueue.offer(event);
                    queueLock.notifyAll();
                }
            }
        }

        /**
         * Order of checks: call state, then 3G call state, then each running test (ringtone,
         * vibration, lamp, hold tone). The first failing check decides the error code, so only one
         * test runs at a time.
         */
        public int startRingtoneTest(String ringtonePath) {
            if (telephoneState.retryCount != 0) {
                logger.e("call states error [" + telephoneState.retryCount + "]");
                postTestResult(-2147470078);
                return 0;
            } else if (telephoneState.resumeCount != 0) {
                logger.e("3G call states error [" + telephoneState.resumeCount + "]");
                postTestResult(-2147470078);
                return 0;
            } else if (telephoneState.stepA == 1) {
                logger.e("ringtone test conflict error");
                postTestResult(-2147470063);
                return 0;
            } else if (telephoneState.stepB == 1) {
                logger.e("vibration test conflict error");
                postTestResult(-2147470062);
                return 0;
            } else if (telephoneState.stepC == 1) {
                logger.e("incoming lamp test conflict error");
                postTestResult(-2147470061);
                return 0;
            } else if (telephoneState.stepD == 1) {
                logger.e("holdtone test conflict error");
                postTestResult(-2147470060);
                return 0;
            } else {
                // The test-running flag is set before playback starts and is not cleared on the
                // playback failure path below.
                setTestRunning(true);
                // While Bluetooth is connected and SCO is not in state 1, playback is put off by
                // storing the path as pending. The stepA flag is still set and update 12 still
                // posted.
                if ((audioDeviceManager.isBluetoothConnected()) && (audioDeviceManager.getScoState() != 1)) {
                    logger.t("startRintoneTest Bluetooth SCO connecting");
                    ringtonePlayer.setPendingName(ringtonePath);
                } else if (ringtonePlayer.startRingtone(ringtonePath, true, audioDeviceManager.audioOutput) == -2147481855) {
                    postTestResult(-2147473149);
                    return 0;
                }
                // stepA is set under stateLock so it does not race with other writers of
                // telephoneState.
                synchronized (stateLock) {
                    logger.t("change activeTelState ringtone test on");
                    telephoneState.stepA = 1;
                }
                postStateUpdate(12);
                return 1;
            }
        }

        public int onCallEvent(int code) {
            return 1;
        }

        /**
         * Posts a plain state-change event of type 1001 whose callMode is i2. The other post*
         * helpers use the same type and also fill in extra fields.
         */
        public void postStateUpdate(int i2) {
            StateEvent event = new StateEvent();
            event.eventType = 1001;
            try {
                event.telState = telephoneState.clone();
                event.telState.callMode = i2;
                event.audioMode = callStateStore.getAudioMode();
            } catch (CloneNotSupportedException e) {
                logger.e("activeTelState clone error [" + e.getMessage() + "]");
            }
            synchronized (queueLock) {
                if (eventQueue != null) {
                    eventQueue.offer(event);
                    queueLock.notifyAll();
                }
            }
        }

        public int runVideoTest() {
            logMethodStart();
            if (!isCallAvailable()) {
                logger.e(getLoginStateError());
                postTestResult(-2147478783);
                return 0;
            }
            return 1;
        }

        public int onUsbConnectChanged(int param) {
            if (telephoneState != null) {
                // The USB state is saved before any branch so later checks, such as the one in
                // startVideoActivity, see the new value.
                telephoneState.slotD = param;
                if (telephoneState.stepD == 1) {
                    logger.t("changeUsbConnectState audioDevice reset");
                    callStateStore.setAudioDevice(telephoneState.dropCount, false);
                } else if (isCallAvailable()) {
                    // The audio device is reselected only for retryCount values other than 0, 19
                    // and 3.
                    if ((telephoneState.retryCount != 0)
                            && (telephoneState.retryCount != 19)
                            && (telephoneState.retryCount != 3)) {
                        logger.t("changeUsbConnectState reset audioDevice");
                        // The old device is kept so update 8 goes out only when the selection
                        // actually changed; update 30 is sent either way.
                        int previousDevice = telephoneState.dropCount;
                        telephoneState.dropCount = callStateStore.selectAudioDevice(true);
                        // The updated state is stored in callStateStore before the device is
                        // applied, so the stored copy matches the active state.
                        callStateStore.updateTelState(telephoneState.pendingNumber, telephoneState);
                        callStateStore.setAudioDevice(telephoneState.dropCount, false);
                        callStateStore.applyAudioDevice(telephoneState.dropCount);
                        if (previousDevice != telephoneState.dropCount) {
                            postStateUpdate(8);
                        }
                        postStateUpdate(30);
                    }
                }
                // The dial device is reset only when the app is visible, dial device 1 is in use,
                // and there is no active call, ringing state or 3G call.
                if ((appVisible) && (1 == dialDevice)) {
                    if ((telephoneState.retryCount == 0) && (!callStateStore.isCallActive())) {
                        if (telephoneState.resumeCount == 0) {
                            logger.i("changeUsbConnectState set dial device");
                            audioDeviceManager.setDialDevice(0);
                        }
                    }
                }

            }
            return 1;
        }

        public void postStateWithCallId(int i1, String i2) {
            StateEvent event = new StateEvent();
            event.eventType = 1001;
            try {
                event.telState = telephoneState.clone();
                event.telState.callMode = i1;
                event.telState.summary = i2;
                event.audioMode = callStateStore.getAudioMode();
            } catch (CloneNotSupportedException e) {
                logger.e("activeTelState clone error [" + e.getMessage() + "]");
            }
            synchronized (queueLock) {
                if (eventQueue != null) {
                    eventQueue.offer(event);
                    queueLock.notifyAll();
                }
            }
        }

        public int startVibrationTest(int pattern) {
            if (telephoneState.retryCount != 0) {
                logger.e("call states error [" + telephoneState.retryCount + "]");
                postTestResult(-2147470078);
                return 0;
            } else if (telephoneState.resumeCount != 0) {
                logger.e("3G call states error [" + telephoneState.resumeCount + "]");
                postTestResult(-2147470078);
                return 0;
            } else if (telephoneState.stepA == 1) {
                logger.e("ringtone test conflict error");
                postTestResult(-2147470063);
                return 0;
            } else if (telephoneState.stepB == 1) {
                logger.e("vibration test conflict error");
                postTestResult(-2147470062);
                return 0;
            } else if (telephoneState.stepC == 1) {
                logger.e("incoming lamp test conflict error");
                postTestResult(-2147470061);
                return 0;
            } else if (telephoneState.stepD == 1) {
                logger.e("holdtone test conflict error");
                postTestResult(-2147470060);
                return 0;
            } else if ((pattern < 1) || (pattern > 7)) {
                postTestResult(-2147470591);
                return 0;
            } else {
                // stepB is set before vibration starts, so a test started right after this sees
                // the conflict.
                synchronized (stateLock) {
                    logger.t("change activeTelState vibrate test on");
                    telephoneState.stepB = 1;
                }
                vibrator.startPattern(pattern);
                postStateUpdate(13);
                return 1;
            }
        }

        public void postStateWithVolume(int i1, int i2, int i3) {
            StateEvent event = new StateEvent();
            event.eventType = 1001;
            try {
                event.telState = telephoneState.clone();
                event.telState.callMode = i1;
                event.telState.savedSlot = i2;
                event.telState.savedLine = i3;
                event.audioMode = callStateStore.getAudioMode();
            } catch (CloneNotSupportedException e) {
                logger.e("activeTelState clone error [" + e.getMessage() + "]");
            }
            synchronized (queueLock) {
                if (eventQueue != null) {
                    eventQueue.offer(event);
                    queueLock.notifyAll();
                }
            }
        }

        public int startVideoActivity(int param, String callId) {
            // Every early exit returns 1 as well, so the caller cannot tell whether the activity
            // was launched.
            if (telephoneState == null) {
                return 1;
            }
            // Leaving here when the video activity is already on top avoids stacking a second
            // copy.
            if (isTopVideoActivity()) {
                logger.t("not video startActivity. VideoActivity is topActivity");
                return 1;
            }
            int retryCount = telephoneState.retryCount;
            int videoSend = telephoneState.okCount;
            int videoPreview = telephoneState.timeoutCount;
            if ((retryCount == 0) && (callId != null)) {
                // A callId only stands in for the idle active state when it is the sole tracked
                // call; with two or more entries the active-state values are kept.
                if (telStateMap.size() == 1) {
                    OrcaTelState telState = telStateMap.get(callId);
                    // Only a tracked call whose mediaState is 3 may start video from here; a
                    // missing entry or any other state ends the request with 1 and no activity is
                    // launched.
                    if ((telState == null) || (telState.mediaState != 3)) {
                        logger.t("not video start. call states error");
                        return 1;
                    }
                    // retryCount is set to 3 so the later branch posts update 27 for this call,
                    // and the video send and preview flags are taken from the tracked call rather
                    // than the active state.
                    retryCount = 3;
                    videoSend = telState.transferState;
                    videoPreview = telState.forwardState;
                }
            }
            VideoController videoController = VideoController.getInstance();
            if (videoController != null) {
                if (videoController.isVideoStarted()) {
                    logger.t("not video startActivity. VideoActivity is started");
                    return 1;
                }
                videoController.setVideoTestMode(param);
                AppConfig manager = callManager;
                // Encode and display settings are pushed into the video controller before the
                // activity starts, so the activity reads them when it opens.
                videoController.setVideoEncodeSetting(manager.currentProfile.encodeSetting, manager.settings.videoConfig.encodeMode);
                videoController.setReverseAtTopAndBottomOfPreview(callManager.settings.videoConfig.reversePreview);
                videoController.setPictureWhenStopping(callManager.currentProfile.videoSettings.pictureWhenStopping);
                videoController.setUseDefaultVideoDevice(callManager.currentProfile.deviceSettings.useDefaultVideoDevice);
                videoController.setSkipLostFrame(callManager.currentProfile.encodeSetting.skipLostFrame);
                videoController.setRemoteZoom(callManager.currentProfile.videoSettings.remoteZoom);
                videoController.setPortrait(callManager.currentProfile.videoSettings.portrait);
                if (appVisible) {
                    videoController.setDirectEncodeFromCamera(true);
                }
                // Test mode 1 forces send and preview on and uses encode profile level 51,
                // whatever the call's own settings are.
                if (param == 1) {
                    videoController.setVideoStartInfo(1, 1);
                    videoController.setEncodeProfileLevel(51);
                } else {
                    videoController.setVideoStartInfo(videoSend, videoPreview);
                    // If no headset-like route is in use (signalLevel and slotD not 1, dropCount
                    // 0) and the app is in the background, audio is switched to device 1 before
                    // video starts.
                    if ((telephoneState.signalLevel != 1) && (telephoneState.slotD != 1) && (telephoneState.dropCount == 0)) {
                        if (!appVisible) {
                            changeAudioDevice(1);
                        }
                    }
                    onScreenUnlocked();

                }
            }
            // Update 27 is posted for retryCount 2 and 3 only.
            if (retryCount == 2) {
                postStateUpdate(27);
            } else if (retryCount == 3) {
                postStateUpdate(27);
            }
            try {
                String pkgName = AppCommonSetting.packageName;
                Intent intent = new Intent();
                logger.t("intent video Activity[" + pkgName + "][com.zenlabex.android.endd.univerge.st.orca.VideoActivity]");
                intent.setClassName(pkgName, "com.zenlabex.android.endd.univerge.st.orca.VideoActivity");
                intent.setAction("android.intent.action.VIEW");
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
                // non-activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainController.startActivity(intent);
            } catch (Exception e) {
                logger.e("video startActivity error", e);
            }
            return 1;
        }

        public void postStateWithValue(int i1, int i2) {
            StateEvent event = new StateEvent();
            event.eventType = 1001;
            try {
                event.telState = telephoneState.clone();
                event.telState.callMode = i1;
                event.telState.codeD = i2;
                event.audioMode = callStateStore.getAudioMode();
            } catch (CloneNotSupportedException e) {
                logger.e("activeTelState clone error [" + e.getMessage() + "]");
            }
            synchronized (queueLock) {
                if (eventQueue != null) {
                    eventQueue.offer(event);
                    queueLock.notifyAll();
                }
            }
        }

        public int startVideoRequest(int param, IntTriple intTriple) {
            logger.t("startVideoRequest mode:" + param);

            if (telephoneState == null) {
                return 1;
            }
            VideoController videoController = VideoController.getInstance();
            if (videoController != null) {
                if (videoController.isVideoStarted()) {
                    return 1;
                }
            }

            // pendingNumber serves as the SIP session id for mediaReplacesCall. A non-zero result
            // or a RemoteException is only logged, and the video setup goes on anyway.
            String sessionId = telephoneState.pendingNumber;
            try {
                logger.i("sip mediaReplacesCall[" + sessionId + "][true]");
                int result = sipController.mediaReplacesCall(sessionId, true);
                if (result != 0) {
                    logger.e("sip mediaReplacesCall error [" + result + "]");
                }
            } catch (RemoteException ex) {
                logger.e("sip mediaReplacesCall error [" + ex.getMessage() + "]");
            }
            synchronized (stateLock) {
                telephoneState.failCount = 1;
                // A zero in the triple means "use the profile default" for send (height) and
                // preview (depth).
                if (intTriple.height != 0) {
                    telephoneState.okCount = intTriple.height;
                } else {
                    telephoneState.okCount = callManager.currentProfile.videoSettings.videoSend;
                }
                if (intTriple.depth != 0) {
                    telephoneState.timeoutCount = intTriple.depth;
                } else {
                    telephoneState.timeoutCount = callManager.currentProfile.videoSettings.videoPreview;
                }
                logger.t("change useVideo:" + telephoneState.failCount + " videoSend:" + telephoneState.okCount + " videoPreview:" + telephoneState.timeoutCount);
            }
            // The store is updated after the lock is released, so it gets the already-changed
            // video fields.
            callStateStore.updateTelState(telephoneState.pendingNumber, telephoneState);
            postStateUpdate(5);
            // A null callId skips the single-call override in startVideoActivity.
            startVideoActivity(param, null);
            return 1;
        }

        public void postStateWithParams(int callId, int retryCount, int code1, int code2) {
            StateEvent event = new StateEvent();
            event.eventType = 1001;
            try {
                event.telState = telephoneState.clone();
                event.telState.callMode = callId;
                event.telState.savedSlot = retryCount;
                event.telState.savedLine = code1;
                event.telState.codeD = code2;
                event.audioMode = callStateStore.getAudioMode();
            } catch (CloneNotSupportedException e) {
                logger.e("activeTelState clone error [" + e.getMessage() + "]");
            }
            synchronized (queueLock) {
                if (eventQueue != null) {
                    eventQueue.offer(event);
                    queueLock.notifyAll();
                }
            }
        }

        public int startVideoTest() {
            if (telephoneState == null) {
                return 1;
            }
            // Only pollCount 1 permits the video test. A missing camera permission is logged and
            // returns 1 without posting a failure result.
            if (telephoneState.pollCount != 1) {
                logger.t("startVideoTest video is disable");
                return 1;
            }
            if (!PermissionUtil.checkPermissionCamera(mainController)) {
                logger.e("startVideoTest Camera Permission error");
                return 1;
            }
            synchronized (stateLock) {
                telephoneState.failCount = 1;
                telephoneState.okCount = 1;
                telephoneState.timeoutCount = 1;
                logger.t("change useVideo:" + telephoneState.failCount + " videoSend:" + telephoneState.okCount + " videoPreview:" + telephoneState.timeoutCount);
            }
            // The stored call state is updated only when a call exists; otherwise just the active
            // state carries the video flags.
            if (hasActiveCall()) {
                callStateStore.updateTelState(telephoneState.pendingNumber, telephoneState);
            }
            postStateUpdate(5);
            startVideoActivity(1, null);
            return 1;
        }
    }
}

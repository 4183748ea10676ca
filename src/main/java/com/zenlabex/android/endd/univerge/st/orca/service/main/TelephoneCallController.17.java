package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.content.res.Resources;
import android.graphics.drawable.TransitionDrawable;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.RemoteException;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import audio.AudioController;
import com.zenlabex.android.endd.univerge.st.orca.service.common.customview.OrcaWebView;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.ISipController;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

public class TelephoneCallController {
    static final int DEVICE_CHANGE_EVENT = 2405;
    static final int DEVICE_CHANGE_EVENT_TEST = 2432;
    String lastText;
    MainController mainController = null;
    TelephoneCallController peerController = null;
    AppConfig callManager = null;
    CallHistoryManager callDataManager = null;
    AudioSettings eventHandler = null;
    ConcurrentHashMap<Integer, Integer> callHistoryIds = new ConcurrentHashMap<>();
    NotificationsManager notificationsManager = null;
    ISipController sipController = null;
    AudioController mediaController = null;
    public DeviceSettings vibrator = null;
    public CallTimings audioHelper = null;
    public RingtonePlayer ringtonePlayer = null;
    public AudioDeviceManager audioDeviceManager = null;
    public CallStateManager callStateStore = null;
    public ToneGenerator toneGenerator = null;
    iMeRuLogger logger = iMeRuLogger.getLogger("MainController");
    iMeRuLogger wifiScanLogger = iMeRuLogger.getLogger("WI-FI_SCAN");
    public TelephoneState telephoneState = null;
    Object stateLock2 = null;
    boolean imRingtonePlaying = false;
    boolean isHeld = false;
    boolean inUcImRingtonePlaying = false;
    boolean busy = false;
    long lastEventTime = 0;
    long timeoutMillis = 3000;
    int pendingCount = 0;
    public int pendingStatus = 0;
    public int lastStatus = 0;
    public String lastCallId = "";
    public int lastErrorCode = 0;
    public int routeState = 0;
    public int dialDevice = 0;
    public boolean appVisible = false;
    Thread workerThread = null;
    DeviceChangeThread2 deviceChangeThread = null;
    long lastEventTime2 = 0;
    boolean isLoggingOut = false;
    boolean dtmfApiStarted = false;
    LinkedList<ServiceCommand> callQueue = null;
    LinkedList<CallEvent2> eventQueue = null;
    LinkedList<String> pendingCallIds = null;
    Object callLock = null;
    Object mediaLock = null;
    Object audioLock = null;
    PowerManager.WakeLock wakeLock = null;
    private final Object alarmLock = new Object();
    Resources resources = null;
    public int activeCallIndex = -1;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    boolean overlayShown = false;
    int pendingCounter = 0;
    int pendingValue = 0;
    boolean viewShown = false;
    View overlayView = null;
    OrcaWebView webView = null;
    SwipeRefreshLayout swipeRefreshLayout = null;
    WindowManager windowManager = null;
    boolean viewAdded = false;
    int selectedIndex = -1;
    ConstraintLayout constraintLayout = null;
    TextView primaryTextView = null;
    TextView secondaryTextView = null;
    Animation animation = null;
    TransitionDrawable transitionDrawable = null;
    ImageView imageView = null;
    AlphaAnimation firstAlphaAnimation = null;
    AlphaAnimation secondAlphaAnimation = null;
    boolean stateFlag = false;
    boolean activeFlag = false;
    boolean pendingFlag = false;

    // Queues a device-change event once per interval, up to maxAttempts times.
    private class DeviceChangeThread2 extends Thread {
        public int intervalMillis = 1000;
        public int maxAttempts = 5;
        public int deviceEventType = TelephoneCallController.DEVICE_CHANGE_EVENT;

        @Override
        public void run() {
            super.run();
            TelephoneCallController.this.logger.i("DeviceChangeThread start");
            int attempts = 0;
            while (attempts < this.maxAttempts) {
                try {
                    // The sleep comes before each event, so the first event is queued one interval
                    // after start, not immediately.
                    Thread.sleep(this.intervalMillis);
                    ServiceCommand command = new ServiceCommand();
                    command.type = this.deviceEventType;
                    attempts += 1;
                    // The sequence is numbered from 1 because attempts is incremented before it is
                    // copied, so a run with maxAttempts 3 queues events with sequence 1, 2 and 3.
                    command.sequence = attempts;
                    TelephoneCallController.this.offerStateEvent(command);
                } catch (InterruptedException ex) {
                    TelephoneCallController.this.logger.i("DeviceChangeThread end. sleep interrupted");
                    return;
                }
            }
            // Cleared only after a full run, so a thread that finished on its own does not stay
            // referenced as still running.
            TelephoneCallController.this.deviceChangeThread = null;
            TelephoneCallController.this.logger.i("DeviceChangeThread end");
        }
    }

    private class CallActionThread extends Thread {
        TimeoutThread timeoutThread = null;
        IntFlagParcel flagParcel = new IntFlagParcel();
        PushProcessThread callDetails = null;
        boolean callbackPending = false;
        iMeRuLogger apiLogger = iMeRuLogger.getLogger("API_CALLBACK_TEST");

        public int updateCallId(IntTriple eventData) {
            String callId = String.valueOf(eventData.first);
            int previousState = eventData.second;
            int newState = eventData.third;
            TelephoneCallController.this.logger.t("sphere_call_id_update() Start. call_id[" + callId + "] sphere_call_id_old[" + previousState + "] sphere_call_id_new[" + newState + "]");
            try {
                OrcaTelState telState = TelephoneCallController.this.callStateStore.getOrcaTelState(callId);
                // The new id is applied only if the stored state still holds the expected old id
                // and differs from the new one, so a stale or repeated update changes nothing and
                // posts no state update.
                if (telState != null && telState.callState == previousState && telState.callState != newState) {
                    telState.callState = newState;
                    TelephoneCallController.this.callStateStore.updateOrcaTelState(callId, telState);
                    // The shared active state is touched only when it belongs to this same call,
                    // and under stateLock2 like the other changes to that state.
                    if (TelephoneCallController.this.telephoneState != null && TelephoneCallController.this.telephoneState.pendingNumber.equals(callId)) {
                        synchronized (TelephoneCallController.this.stateLock2) {
                            TelephoneCallController.this.telephoneState.pendingSlot = newState;
                        }
                    }
                    postStateUpdate(3);
                }
            } catch (Exception ex) {
                TelephoneCallController.this.logger.e(ex);
            }
            // Always returns 1, even when the call is unknown or the update throws; failures show
            // only in the log.
            return 1;
        }

        public int logoutResult2(boolean isRestart) {
            TelephoneCallController.this.logger.t("logoutResult() Start.");
            // Logout clean-up runs only while busy or registered; otherwise the login-state error
            // is logged and 0 is returned with nothing changed.
            if ((TelephoneCallController.this.isTelephoneBusy()) || (TelephoneCallController.this.isLoginStateRegistered())) {
                TelephoneCallController.this.ringtonePlayer.stopRingtone();
                TelephoneCallController.this.vibrator.stopVibration();
                stopTestTones();
                notifyStatusChange();
                stopVmRingtone();
                TelephoneCallController.this.duringVoIPprocessingStop2(true);
                TelephoneCallController.this.callStateStore.clearPendingStates();
                resetActiveTalkState2();
                TelephoneCallController.this.callStateStore.resetCallStates();
                TelephoneCallController.this.callManager.clearConfigBackup();
                TelephoneCallController.this.callManager.clearSelectedProfile();
                // Login state and its related fields are reset together under stateLock2 so other
                // threads never see a logged-out state with stale codes.
                synchronized (TelephoneCallController.this.stateLock2) {
                    TelephoneCallController.this.logger.t("change activeTelState logout");
                    TelephoneCallController.this.setLoginState(0);
                    TelephoneCallController.this.telephoneState.codeA = 0;
                    TelephoneCallController.this.telephoneState.codeH = MainControllerInfo.FlagValues.counter;
                    TelephoneCallController.this.telephoneState.networkSubtype = 0;
                }
                TelephoneCallController.this.notificationsManager.cancelMissedCallNotification();
                TelephoneCallController.this.notificationsManager.cancelVmNotification();
                TelephoneCallController.this.notificationsManager.cancelAllImNotifications();
                TelephoneCallController.this.notificationsManager.cancelCommStatusNotification();
                TelephoneCallController.this.notificationsManager.cancelFailPushNotification();
                TelephoneCallController.this.notificationsManager.cancelDoNotDisturbNotification();
                refreshActivation();
                // The device state update is skipped while overlayShown is set; the flag is then
                // cleared, so it suppresses this update for only one logout.
                if (!TelephoneCallController.this.overlayShown) {
                    TelephoneCallController.this.logger.t("[RE_LOGIN] logoutResult 端末状態通知");
                    postStateUpdate(2);
                }
                TelephoneCallController.this.notificationsManager.showMainNotification(new CallEvent(-1, -1, 0, 0, "", "", 0, true, "-1"));
                TelephoneCallController.this.logger.t("logoutResult isAutoProfileChange = false;");
                TelephoneCallController.this.overlayShown = false;
                // A non-zero pendingCount is a profile index queued for re-login: that profile is
                // selected and logged in straight away instead of tearing down SIP, and the field
                // is reset to 0 afterwards.
                if (TelephoneCallController.this.pendingCount != 0) {
                    TelephoneCallController.this.logger.t("logoutResult login(" + TelephoneCallController.this.pendingCount + ")");
                    final int profileIdx = TelephoneCallController.this.pendingCount;
                    TelephoneCallController.this.mainController.profileManager.useProfile(profileIdx);
                    login2(profileIdx, isRestart, null);
                    TelephoneCallController.this.pendingCount = 0;
                } else {
                    TelephoneCallController.this.uninitializeSip();
                }
                TelephoneCallController.this.logger.t("logoutResult() End.");
                return 1;
            }
            TelephoneCallController.this.logger.e(TelephoneCallController.this.getLoginStateError());
            return 0;
        }

        public int onEhsConnectChange(int event_id) {
            // Returns 1 without doing anything when there is no active state or audio device
            // manager yet, so early events are dropped quietly.
            if ((TelephoneCallController.this.telephoneState == null) || (TelephoneCallController.this.audioDeviceManager == null)) {
                return 1;
            }
            TelephoneCallController.this.logger.t("changeEhsConnectState[" + event_id + "]");
            TelephoneCallController.this.telephoneState.slotE = event_id;
            postStateUpdate(31);
            if (TelephoneCallController.this.telephoneState.active == 1) {
                updateAudioDevice(true);
                TelephoneCallController.this.callStateStore.applyAudioDevice(TelephoneCallController.this.telephoneState.dropCount);
            } else if ((TelephoneCallController.this.isCallAvailable()) && (TelephoneCallController.this.telephoneState.retryCount != 0) &&
                    (TelephoneCallController.this.telephoneState.retryCount != 19) && (TelephoneCallController.this.telephoneState.retryCount != 3)) {
                int preferredAudioRoute = TelephoneCallController.this.callStateStore.getPreferredDevice(true);
                int resolvedAudioDevice = TelephoneCallController.this.callStateStore.resolveAudioDevice(preferredAudioRoute, false);
                // The stored state is written and an update is posted only when the resolved
                // device really changed, so repeated events do not send duplicate notifications.
                if (resolvedAudioDevice != TelephoneCallController.this.telephoneState.dropCount) {
                    TelephoneCallController.this.logger.t("change activeTelState audioDevice[" + resolvedAudioDevice + "]");
                    TelephoneCallController.this.telephoneState.dropCount = resolvedAudioDevice;
                    TelephoneCallController.this.callStateStore.updateTelState(TelephoneCallController.this.telephoneState.pendingNumber, TelephoneCallController.this.telephoneState);
                    postStateUpdate(8);
                }
                TelephoneCallController.this.callStateStore.applyAudioDevice(TelephoneCallController.this.telephoneState.dropCount);
            }
            // With the app visible, dial device 1 selected and no call, audio or resume activity,
            // the dial device falls back to 0 after a headset change.
            if ((TelephoneCallController.this.appVisible) && (1 == TelephoneCallController.this.dialDevice) &&
                    (TelephoneCallController.this.telephoneState.retryCount == 0) && !TelephoneCallController.this.callStateStore.isAudioBusy() &&
                    (TelephoneCallController.this.telephoneState.resumeCount == 0)) {
                TelephoneCallController.this.logger.i("changeEhsConnectState set dial device");
                TelephoneCallController.this.audioDeviceManager.setDialDevice(0);
            }
            return 1;
        }

        // Reacts to an earphone connect/disconnect by re-routing audio for the active call.
        public int onEarphoneConnectChange(int audioRoute) {
            if (TelephoneCallController.this.telephoneState == null) {
                return 1;
            }
            TelephoneCallController.this.telephoneState.signalLevel = audioRoute;
            if (TelephoneCallController.this.telephoneState.active == 1) {
                updateAudioDevice(true);
                TelephoneCallController.this.callStateStore.applyAudioDevice(TelephoneCallController.this.telephoneState.dropCount);
            } else if ((TelephoneCallController.this.isCallAvailable()) && (TelephoneCallController.this.telephoneState.retryCount != 0) &&
                    (TelephoneCallController.this.telephoneState.retryCount != 19) && (TelephoneCallController.this.telephoneState.retryCount != 3)) {
                // signalLevel 1 switches to the route chosen for 0 and stops any pending retry
                // thread, since no further checks are needed for this change.
                if (TelephoneCallController.this.telephoneState.signalLevel == 1) {
                    interruptRetryThread(TelephoneCallController.DEVICE_CHANGE_EVENT_TEST);
                    if (TelephoneCallController.this.telephoneState.silent) {
                        TelephoneCallController.this.telephoneState.silent = false;
                    }
                    int resolvedAudioDevice = TelephoneCallController.this.callStateStore.resolveAudioDevice(0, false);
                    if (resolvedAudioDevice != TelephoneCallController.this.telephoneState.dropCount) {
                        TelephoneCallController.this.logger.t("change activeTelState audioDevice[" + resolvedAudioDevice + "]");
                        TelephoneCallController.this.telephoneState.dropCount = resolvedAudioDevice;
                        TelephoneCallController.this.callStateStore.updateTelState(TelephoneCallController.this.telephoneState.pendingNumber, TelephoneCallController.this.telephoneState);
                        postStateUpdate(8);
                    }
                    TelephoneCallController.this.callStateStore.applyAudioDevice(TelephoneCallController.this.telephoneState.dropCount);
                } else if (TelephoneCallController.this.telephoneState.dropCount == 0) {
                    if (TelephoneCallController.this.telephoneState.batteryLevel == 1) {
                        TelephoneCallController.this.logger.t("change activeTelState audioDevice bluetooth");
                        TelephoneCallController.this.telephoneState.dropCount = TelephoneCallController.ADEV_BLUETOOTH;
                        TelephoneCallController.this.callStateStore.updateTelState(TelephoneCallController.this.telephoneState.pendingNumber, TelephoneCallController.this.telephoneState);
                    } else if (TelephoneCallController.this.telephoneState.slotD == 1) {
                        TelephoneCallController.this.logger.t("change activeTelState audioDevice usb");
                        TelephoneCallController.this.telephoneState.dropCount = TelephoneCallController.ADEV_USB;
                        TelephoneCallController.this.callStateStore.updateTelState(TelephoneCallController.this.telephoneState.pendingNumber, TelephoneCallController.this.telephoneState);
                    } else if ((TelephoneCallController.this.telephoneState.failCount == 1) && (!TelephoneCallController.this.appVisible)) {
                        TelephoneCallController.this.logger.t("change activeTelState audioDevice speaker.(video)");
                        TelephoneCallController.this.telephoneState.dropCount = TelephoneCallController.ADEV_SPEAKER;
                        TelephoneCallController.this.callStateStore.updateTelState(TelephoneCallController.this.telephoneState.pendingNumber, TelephoneCallController.this.telephoneState);
                    } else if ((TelephoneCallController.this.callManager.settings.ehsMode == 0) && (TelephoneCallController.this.telephoneState.slotE == 1)) {
                        TelephoneCallController.this.logger.t("change activeTelState audioDevice ehs.(normal)");
                        TelephoneCallController.this.telephoneState.dropCount = TelephoneCallController.ADEV_EWP;
                        TelephoneCallController.this.callStateStore.updateTelState(TelephoneCallController.this.telephoneState.pendingNumber, TelephoneCallController.this.telephoneState);
                    } else if ((TelephoneCallController.this.callManager.settings.ehsMode == 1) && (TelephoneCallController.this.telephoneState.slotC == 1)) {
                        TelephoneCallController.this.logger.t("change activeTelState audioDevice ehs.(hook)");
                        TelephoneCallController.this.telephoneState.dropCount = TelephoneCallController.ADEV_EWP;
                        TelephoneCallController.this.callStateStore.updateTelState(TelephoneCallController.this.telephoneState.pendingNumber, TelephoneCallController.this.telephoneState);
                    } else if (TelephoneCallController.this.telephoneState.priority == 0) {
                        TelephoneCallController.this.logger.t("change activeTelState audioDevice speaker.(onhook)");
                        TelephoneCallController.this.telephoneState.dropCount = TelephoneCallController.ADEV_SPEAKER;
                        TelephoneCallController.this.callStateStore.updateTelState(TelephoneCallController.this.telephoneState.pendingNumber, TelephoneCallController.this.telephoneState);
                    }
                    // If the chosen device cannot be used with the backup profile, the store
                    // resolves a replacement before the route is applied.
                    if (!TelephoneCallController.this.audioDeviceManager.isDeviceAvailable(TelephoneCallController.this.telephoneState.dropCount, TelephoneCallController.this.callManager.backupSettings.profileIndex)) {
                        TelephoneCallController.this.callStateStore.resolveAudioDevice(TelephoneCallController.this.telephoneState.dropCount, false);
                        TelephoneCallController.this.callStateStore.applyAudioDevice(TelephoneCallController.this.telephoneState.dropCount);
                    }
                    if (TelephoneCallController.this.deviceChangeThread != null) {
                        TelephoneCallController.this.deviceChangeThread.interrupt();
                        TelephoneCallController.this.deviceChangeThread = null;
                    }
                    // Any earlier device-change thread is interrupted above before this one
                    // starts, so at most one of these threads is queueing events at a time.
                    TelephoneCallController.this.deviceChangeThread = new DeviceChangeThread2();
                    TelephoneCallController.this.deviceChangeThread.intervalMillis = 1000;
                    // Three attempts one second apart re-check the route for about three seconds
                    // after an earphone change, fewer than the default of five.
                    TelephoneCallController.this.deviceChangeThread.maxAttempts = 3;
                    TelephoneCallController.this.deviceChangeThread.deviceEventType = DEVICE_CHANGE_EVENT_TEST;
                    TelephoneCallController.this.deviceChangeThread.start();
                    TelephoneCallController.this.logger.i("start DeviceChangeThread.");
                    // Value 0 is ADEV_USB, so no audio-device update is posted when the route
                    // stays on USB.
                    if (TelephoneCallController.this.telephoneState.dropCount != 0) {
                        postStateUpdate(8);
                    }
                }
                postStateUpdate(10);
            }
            if ((TelephoneCallController.this.appVisible) && (1 == TelephoneCallController.this.dialDevice) &&
                    (TelephoneCallController.this.telephoneState.retryCount == 0) && !TelephoneCallController.this.callStateStore.isAudioBusy() &&
                    (TelephoneCallController.this.telephoneState.resumeCount == 0)) {
                TelephoneCallController.this.logger.i("changeEarphoneConnectState set dial device");
                TelephoneCallController.this.audioDeviceManager.setDialDevice(0);
            }
            return 1;
        }

        public int onEarphoneDisconnect(int event_id) {
            TelephoneCallController.this.logger.i("earphone disconnect change device. count:" + event_id);
            if (TelephoneCallController.this.telephoneState == null) {
                TelephoneCallController.this.logger.e("activeTelState is null");
                interruptRetryThread(DEVICE_CHANGE_EVENT_TEST);
                return 0;
            } else if ((!TelephoneCallController.this.isCallAvailable()) || (TelephoneCallController.this.telephoneState.retryCount == 0) || (TelephoneCallController.this.telephoneState.retryCount == 19) ||
                    (TelephoneCallController.this.telephoneState.retryCount == 3) || (TelephoneCallController.this.telephoneState.retryCount == 4) || (TelephoneCallController.this.telephoneState.retryCount == 16)) {
                TelephoneCallController.this.logger.t("call state is not connected.");
                interruptRetryThread(DEVICE_CHANGE_EVENT_TEST);
                return 1;
            } else {
                // The route is reset only when the current device is no longer available;
                // otherwise the existing route is kept.
                if (!TelephoneCallController.this.audioDeviceManager.isDeviceAvailable(TelephoneCallController.this.telephoneState.dropCount, TelephoneCallController.this.callManager.backupSettings.profileIndex)) {
                    TelephoneCallController.this.logger.t("earphone disconnect change device. reset audio device. count:" + event_id);
                    TelephoneCallController.this.callStateStore.resolveAudioDevice(TelephoneCallController.this.telephoneState.dropCount, false);
                    TelephoneCallController.this.callStateStore.applyAudioDevice(TelephoneCallController.this.telephoneState.dropCount);
                }
                return 1;
            }
        }

        public int logout3(boolean flag) {
            TelephoneCallController.this.logger.t("logout() Start. [" + flag + "]");
            // Logout is refused with a negative result code when no call is available or a retry
            // is in progress, and the login state is left unchanged.
            if (!TelephoneCallController.this.isCallAvailable()) {
                TelephoneCallController.this.logger.e(TelephoneCallController.this.getLoginStateError());
                postTestResult(-2147482623);
                return 0;
            } else if (TelephoneCallController.this.telephoneState.retryCount != 0) {
                TelephoneCallController.this.logger.e("call states error [" + TelephoneCallController.this.telephoneState.retryCount + "]");
                postTestResult(-2147482622);
                return 0;
            } else {
                int profile = TelephoneCallController.this.telephoneState.callFlags;
                synchronized (TelephoneCallController.this.stateLock2) {
                    TelephoneCallController.this.logger.t("change activeTelState logout wait");
                    // The login state is set to 3 before deregistering so any concurrent reader
                    // sees logout in progress.
                    TelephoneCallController.this.setLoginState(3);
                }
                TelephoneCallController.this.notificationsManager.showMainNotification(new CallEvent(-1, -1, 3, 0, "", "", 0, true, "-1"));
                postStateUpdate(2);
                if (flag) {
                    if (2 == profile) {
                        try {

                            TelephoneCallController.this.logger.i("sip registration[false]");
                            // With push notifications in use the SIP deregistration is skipped and
                            // logout completes at once; otherwise only a non-zero registration
                            // result completes it here.
                            if ((TelephoneCallController.this.callManager.currentProfile != null && TelephoneCallController.this.isPushNotificationUsed())) {
                                logoutResult2(false);
                            } else {
                                int result = TelephoneCallController.this.sipController.registration(false);
                                if (result != 0) {
                                    TelephoneCallController.this.logger.e("sip registration error [" + result + "]");
                                    logoutResult2(false);
                                }
                            }
                        } catch (RemoteException e) {
                            TelephoneCallController.this.logger.e("sip registration error [" + e.getMessage() + "]");
                        }
                    } else {
                        logoutResult2(false);
                    }
                } else {
                    logoutResult2(false);
                }
                TelephoneCallController.this.logger.t("logout() End.");
                return 1;
            }
        }

        public int logout22(boolean flag) {
            TelephoneCallController.this.logger.t("logout2() Start.");
            // logout22 sends an available call through the full logout and a ringing or calling
            // state to logoutSession; any other state returns 1 with no action.
            if ((TelephoneCallController.this.isTelephoneIdle())) {
                TelephoneCallController.this.logger.e(TelephoneCallController.this.getLoginStateError());
                postTestResult(-2147482623);
                return 0;
            } else if (TelephoneCallController.this.telephoneState.retryCount != 0) {
                TelephoneCallController.this.logger.e("call states error [" + TelephoneCallController.this.telephoneState.retryCount + "]");
                postTestResult(-2147482622);
                return 0;
            } else {
                if ((TelephoneCallController.this.isCallAvailable())) {
                    logout3(flag);
                } else if ((TelephoneCallController.this.isTelephoneRinging()) || (TelephoneCallController.this.isCallingState())) {
                    logoutSession(false);
                }
                TelephoneCallController.this.logger.t("logout2() End.");
                return 1;
            }
        }

        public void reconnectIfIdle() {
            if (TelephoneCallController.this.telephoneState == null) {
                return;
            }
            // The states are flushed only with callFlags 2 and nothing active: no retry, audio,
            // ringtone, hold or busy state.
            if (TelephoneCallController.this.telephoneState.callFlags != 2 || TelephoneCallController.this.telephoneState.retryCount != 0 ||
                    TelephoneCallController.this.callStateStore.isAudioBusy() || TelephoneCallController.this.imRingtonePlaying ||
                    TelephoneCallController.this.isHeld || TelephoneCallController.this.inUcImRingtonePlaying ||
                    TelephoneCallController.this.busy) {
                return;
            }
            TelephoneCallController.this.callStateStore.flushStates();
        }
    }

    class IntTriple {
        int first;
        int second;
        int third;

        public IntTriple(int f, int s, int t) {
            this.first = f;
            this.second = s;
            this.third = t;
        }
    }

    /**
     * These device codes are stored in telephoneState.dropCount; USB is 0, which is also the value
     * the earphone handler treats as not yet chosen.
     */
    public static final int ADEV_BLUETOOTH = 2;
    public static final int ADEV_EWP = 4;
    public static final int ADEV_SPEAKER = 1;
    public static final int ADEV_USB = 0;

}

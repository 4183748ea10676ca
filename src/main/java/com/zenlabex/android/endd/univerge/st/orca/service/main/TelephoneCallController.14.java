package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.content.res.Resources;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zenlabex.android.endd.univerge.st.orca.service.common.customview.OrcaWebView;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.ISipController;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

public class TelephoneCallController {
    String dialNumber;
    private PowerManager.WakeLock proximityWakeLock;
    private PowerManager.WakeLock screenWakeLock;
    MainController mainController = null;
    TelephoneCallController instance = null;
    SettingsStore settings = null;
    CallSupport callSupport = null;
    ConcurrentHashMap<Integer, Integer> requestIdMap = new ConcurrentHashMap<>();
    NotificationsManager notificationsManager = null;
    ISipController sipController = null;
    extension.ExtensionController extensionController = null;
    public VibrationController vibrationController = null;
    public StatusController statusController = null;
    public RingtonePlayer ringtonePlayer = null;
    public AudioDeviceManager audioDeviceManager = null;
    public CallMediaController mediaController = null;
    public ToneGenerator toneGenerator = null;
    iMeRuLogger logger = iMeRuLogger.getLogger("MainController");
    iMeRuLogger wifiScanLogger = iMeRuLogger.getLogger("WI-FI_SCAN");
    public TelephoneState activeTelState = null;
    Object telStateLock = null;
    long lastMediaActionTime = 0L;
    long mediaActionGuardTime = 3000L;
    int retryCount = 0;
    public String statusText = "";
    public int statusCode = 0;
    public int errorCode = 0;
    public int reasonCode = 0;
    public int detailCode = 0;
    public String statusMessage = null;
    public String errorMessage = null;
    public int resultCode = 0;
    public String resultMessage = "";
    public int operationMode = 0;
    public boolean initialized = false;
    public int dialDevice = 0;
    public String networkName = "";
    public boolean connected = false;
    public boolean appVisible = false;
    Thread workerThread = null;
    boolean stopping = false;
    LinkedList<PendingCommand> commandQueue = null;
    LinkedList<String> pendingCallIds = null;
    Object queueLock = null;
    Object audioLock = null;
    Object notificationLock = null;
    Object wakeLockLock = null;
    PowerManager.WakeLock cpuWakeLock = null;
    private boolean wakeLockHeld = false;
    private final Object stateLock = new Object();
    Resources resources = null;
    public int selectedLine = -1;
    public ConcurrentHashMap<String, OrcaTelState> telStateMap = new ConcurrentHashMap<>();
    int incomingCount = 0;
    int outgoingCount = 0;
    View overlayView = null;
    OrcaWebView overlayWebView = null;
    WindowManager windowManager = null;
    ImageView overlayImage = null;
    RelativeLayout overlayLayout = null;
    boolean overlayShown = false;
    int overlayType = -1;
    TextView overlayText = null;
    Animation overlayAnimation = null;
    ImageView blinkImage = null;
    AlphaAnimation blinkAnimation = null;
    boolean overlayEnabled = false;
    boolean blinking = false;
    boolean overlayPending = false;

    /**
     * Worker-side helper that drives audio routing, ringtone, vibration and media state for the
     * active call, reading and writing the outer controller's fields directly.
     */
    private class CallRunnerThread extends Thread {
        TimeoutThread timeoutThread = null;
        EventQueue eventQueue = new EventQueue();
        CallDetailsTask callDetails = null;
        boolean callbackPending = false;
        iMeRuLogger apiLogger = iMeRuLogger.getLogger("API_CALLBACK_TEST");
        boolean busy = false;

        /**
         * Audio is switched only when there is an active call state and an audio device manager;
         * otherwise nothing changes and an error is logged, so callers cannot tell from the result
         * whether the switch happened.
         */
        public void setActiveAudioState(boolean active) {
            TelephoneCallController controller = TelephoneCallController.this;
            if (controller.activeTelState != null) {
                AudioDeviceManager deviceManager = controller.audioDeviceManager;
                if (deviceManager != null) {
                    deviceManager.setAudioActive(active);
                    return;
                }
            }
            controller.logger.e("activeTelState is null error");
        }

        /**
         * Convenience form of updateMediaInfo with no held type (-1), no terminal call end and no
         * forced ringtone restart.
         */
        public void updateMediaInfoBasic(String callId, String xToneInfo) {
            updateMediaInfo(callId, xToneInfo, -1, false, false);
        }

        /**
         * Every path returns 1, so the result never reports whether the route actually changed;
         * callers must look at activeTelState instead.
         */
        public int changeBluetoothConnectState(int bluetoothConnect) {
            TelephoneState telState = activeTelState;
            if (telState == null) {
                return 1;
            }
            // A repeated report of the same connection state is ignored, so duplicate Bluetooth
            // events cause no re-routing.
            if (telState.bluetoothConnect == bluetoothConnect) {
                return 1;
            }
            // Bluetooth is not in use
            if (settings.bluetoothSettings.bluetoothUse == 0) {
                return 1;
            }
            logger.t("change activeTelState bluetooth connect [" + bluetoothConnect + "]");
            // The new connection state is stored before the remaining checks, so later early
            // returns still leave bluetoothConnect updated.
            TelephoneState changedState = activeTelState;
            changedState.bluetoothConnect = bluetoothConnect;
            // States 18 and an audio test in progress skip the call-specific routing below and
            // fall through to the general device update at the end of this method.
            if (changedState.callState != 18 && changedState.audioTestState != 1) {
                if (!TelephoneCallController.this.isCallAvailable()) {
                    return 1;
                }
                // When the app is visible, dialing through device 1, idle and with no incoming
                // call, the dial device is reset to 0 instead of moving audio.
                if (appVisible && 1 == dialDevice && activeTelState.callState == 0 && !mediaController.isIncoming()) {
                    if (activeTelState.terminalCallState == 0) {
                        logger.i("changeBluetoothConnectState set dial device");
                        audioDeviceManager.setDialDevice(0);
                        return 1;
                    }
                }
                boolean isIncoming = mediaController.isIncoming();
                logger.t("changeBluetoothConnectState bluetooth:" + activeTelState.bluetoothConnect + " audioDevice:"
                        + activeTelState.audioDevice + " callState:" + activeTelState.callState + " isIncoming:" + isIncoming + " terminalCallState:"
                        + activeTelState.terminalCallState);
                TelephoneState currentState = activeTelState;
                int callState = currentState.callState;
                // States 0, 3, 16, 17, 18 and 19 are handled by the incoming and ringtone-test
                // branch below; every other state already has call audio and is re-routed here.
                if (callState != 0 && callState != 3 && callState != 16 && callState != 17 && callState != 18 && callState != 19) {
                    if (currentState.terminalCallState == 0) {
                        // On connect the device is forced to Bluetooth (2) and any earlier manual
                        // speaker choice is dropped, so the headset takes over.
                        if (currentState.bluetoothConnect == 1) {
                            if (currentState.userSelectedSpeaker) {
                                currentState.userSelectedSpeaker = false;
                            }
                            logger.t("changeBluetoothConnectState change activeTelState audioDevice bluetooth");
                            int sdkVersion = Build.VERSION.SDK_INT;
                            // API levels 31 and 32 only get an extra Bluetooth rescue call before
                            // routing.
                            if (31 <= sdkVersion && sdkVersion <= 32) {
                                logger.t("changeBluetoothConnectState Bluetooth rescue for Android12 only.");
                                audioDeviceManager.setBluetoothRescue(1, false);
                            }
                            activeTelState.audioDevice = 2;
                            audioDeviceManager.setAudioDevice(2, settings.audioSettings.audioMode, false);
                            mediaController.notifyAudioDevice(activeTelState.audioDevice);
                            TelephoneState updatedState = activeTelState;
                            mediaController.updateCallState(updatedState.activeCallId, updatedState);
                            // Stamping the time lets later media actions be measured against
                            // mediaActionGuardTime.
                            lastMediaActionTime = SystemClock.elapsedRealtime();
                        } else if (currentState.audioDevice == 2) {
                            // The timer and the Bluetooth route are cleared before a replacement
                            // device is chosen, so the old route is gone first.
                            stopTimer(2422);
                            resetBluetoothRoute();
                            int audioDevice = mediaController.selectAudioDevice(true);
                            audioDeviceManager.setAudioDevice(audioDevice, settings.audioSettings.audioMode, false);
                            mediaController.notifyAudioDevice(audioDevice);
                            logger.t("changeBluetoothConnectState change activeTelState audioDevice:" + audioDevice);
                            TelephoneState updatedState = activeTelState;
                            // The chosen device is written to activeTelState only after the audio
                            // manager has switched, which keeps the stored state matching the
                            // applied route.
                            updatedState.audioDevice = audioDevice;
                            mediaController.updateCallState(updatedState.activeCallId, updatedState);
                        }
                    }
                    postStateUpdate(9);
                    return 1;
                }
                // An incoming call that is still ringing restarts ringtone handling with
                // forceRestart set, so the ringtone plays again on the new device even if it is
                // already sounding.
                if (isIncoming && currentState.terminalCallState == 0) {
                    logger.t("changeBluetoothConnectState audioDevice:" + activeTelState.audioDevice);
                    String callId = mediaController.getIncomingCallId();
                    if (callId != null) {
                        int sdkVersion = Build.VERSION.SDK_INT;
                        if (31 <= sdkVersion && sdkVersion <= 32) {
                            logger.t("changeBluetoothConnectState Bluetooth rescue for Android12 only.");
                            audioDeviceManager.setBluetoothRescue(1, false);
                        }
                        updateMediaInfo(callId, null, -1, false, true);
                    } else {
                        logger.e("changeBluetoothConnectState callId is null error");
                    }
                } else if (currentState.ringtoneTestState == 1) {
                    logger.t("changeBluetoothConnectState stop ringtone test");
                    stopRingtoneTest2();
                }
                return 1;
            }
            updateAudioDevice(true);
            mediaController.notifyAudioDevice(activeTelState.audioDevice);
            return 1;
        }

        /**
         * Returns 0 and posts an error result when no login is ringing or calling; otherwise
         * cancels the login and returns 1.
         */
        public int loginCancel(boolean addLine) {
            logger.t("loginCancel() Start.");
            if (!TelephoneCallController.this.isTelephoneRinging() && !TelephoneCallController.this.isCallingState()) {
                logger.e(TelephoneCallController.this.getLoginStateError());
                postTestResult(-2147482607);
                return 0;
            }
            // Login state and retry count change together under telStateLock, so other threads
            // never see one without the other.
            synchronized (telStateLock) {
                logger.t("change activeTelState login cancel wait");
                if (TelephoneCallController.this.isTelephoneRinging()) {
                    // A ringing login becomes state 5, any other calling login becomes state 6.
                    TelephoneCallController.this.setLoginState(5);
                } else {
                    TelephoneCallController.this.setLoginState(6);
                }
                activeTelState.loginRetryCount = 0;
            }
            // The state update is posted before the logout result so listeners see the cancelled
            // state first.
            postStateUpdate(2);
            logoutResult2(addLine);
            logger.t("loginCancel() End.");
            return 1;
        }

        /**
         * Applies ringtone, vibration and media settings for the current call state; forceRestart
         * replays the ringtone even when the priority call is already ringing.
         */
        public void updateMediaInfo(String callId, String xToneInfo, int heldType, boolean terminalCallEnded, boolean forceRestart) {
            logger.t("+++ updateMediaInfo Start callID[" + callId + "] xToneInfo[" + xToneInfo + "] heldType[" + heldType + "] +++");
            OrcaTelState[] states = mediaController.getTelStates();
            long earliestTime = 0L;
            String priorityCallId = null;
            boolean isIncoming = false;
            int oldState = 0;
            int incomingCallCount = 0;
            int ringtoneIndex = 0;
            // The earliest incoming call has priority
            for (OrcaTelState state : states) {
                int stateCallState = state.callState;
                if (3 == stateCallState) {
                    // Ties on incomingTime keep the call seen first; ringtoneIndex is zero-based,
                    // so line 1 uses ringtones[0].
                    if (priorityCallId == null || earliestTime > state.incomingTime) {
                        priorityCallId = state.callId;
                        ringtoneIndex = state.lineNumber - 1;
                        earliestTime = state.incomingTime;
                    }
                    incomingCallCount++;
                    isIncoming = true;
                } else if ((2 == stateCallState || 5 == stateCallState) && callId.equals(state.callId)) {
                    // Only the previous state of the call being updated is kept; oldState stays 0
                    // when no such call is found.
                    oldState = state.previousCallState;
                }
            }
            logger.t("++ priorityCallId[" + priorityCallId + "] isIncoming[" + isIncoming + "] oldState[" + CallStates.getName(oldState)
                    + "] activeTelState.terminalCallState[" + CallStates.getName(activeTelState.terminalCallState) + "] ++");
            int callState = activeTelState.callState;
            if (callState != 17) {
                if (callState != 18) {
                    switch (callState) {
                        case 0:
                            {
                                if (isIncoming) {
                                    logger.t("+++++ updateMediaInfo [CallStates.IDLE / INCOMING_CALL] +++++");
                                    OrcaTelState state = mediaController.getTelState(callId);
                                    // With several ringing calls, an update for a call that is not
                                    // the earliest one only refreshes the notification of the
                                    // earliest one.
                                    if (incomingCallCount > 1 && !priorityCallId.equals(callId) && state != null && state.callState == 3) {
                                        logger.t("+++++ \u512a\u5148\u7740\u4fe1\u304c\u3042\u308b\u5834\u5408\u306f\u3001\u51e6\u7406\u7121\u3057 +++++");
                                        updateIncomingNotification(priorityCallId, false);
                                        break;
                                    }
                                    String ringingCallId = ringtonePlayer.getRingingCallId();
                                    // The ringtone is not restarted if the priority call is
                                    // already the one ringing, unless forceRestart is set.
                                    if (!forceRestart && priorityCallId.equals(ringingCallId)) {
                                        logger.t("+++++ \u5bfe\u8c61\u7740\u4fe1\u97f3\u9cf4\u52d5\u4e2d\u306e\u5834\u5408\u306f\u3001\u51e6\u7406\u7121\u3057 +++++");
                                        updateIncomingNotification(priorityCallId, false);
                                        break;
                                    }
                                    int terminalCallState = activeTelState.terminalCallState;
                                    // When terminalCallState is 3 nothing is started or refreshed
                                    // here.
                                    if (3 == terminalCallState) {
                                        logger.t("+++++ 3G\u7740\u4fe1\u97f3\u9cf4\u52d5\u4e2d\u306e\u5834\u5408\u306f\u3001\u30a2\u30af\u30c6\u30a3\u30d6\u30c7\u30d0\u30a4\u30b9\u518d\u8a2d\u5b9a +++++");
                                        break;
                                    }
                                    if (5 == terminalCallState) {
                                        logger.t("+++++ 3G\u901a\u8a71\u4e2d\u306b\u79fb\u884c\u3057\u305f\u5834\u5408\u306f\u3001\u901a\u77e5\u30d0\u30fc\u66f4\u65b0 +++++");
                                        updateIncomingNotification(priorityCallId, true);
                                        break;
                                    }
                                    if (terminalCallEnded) {
                                        logger.t("+++++ 3G\u7d42\u8a71\u53ca\u3073\u767a\u4fe1\u30ad\u30e3\u30f3\u30bb\u30eb\u3057\u305f\u5834\u5408\u306f\u3001\u51e6\u7406\u7121\u3057 +++++");
                                        updateIncomingNotification(priorityCallId, true);
                                        break;
                                    }
                                    // All other sounds are stopped before the incoming call media
                                    // and ringtone start, so only one audio source plays.
                                    ringtonePlayer.stop();
                                    vibrationController.stopVibration();
                                    stopRingtoneTest();
                                    stopBusyTone();
                                    stopVoiceMailRingtone();
                                    logger.t("+++++ \u7740\u4fe1\u97f3\u505c\u6b62/\u30d0\u30a4\u30d6\u505c\u6b62/\u30d3\u30b8\u30fc\u30c8\u30fc\u30f3\u505c\u6b62/\u7740\u4fe1\u97f3\u30c6\u30b9\u30c8\u505c\u6b62 +++++");
                                    mediaController.setMediaIncomingCall(priorityCallId);
                                    logger.t("+++++ \u30e1\u30c7\u30a3\u30a2\u8a2d\u5b9a(setMediaIncomingCall) :\u30c8\u30fc\u30f3\u97f3\u505c\u6b62(CWT\u542b\u3080)/\u9001\u53d7\u8a71\u505c\u6b62/\u30aa\u30fc\u30c7\u30a3\u30aa\u30c7\u30d0\u30a4\u30b9\u8a2d\u5b9a +++++");
                                    OrcaTelState priorityState = mediaController.getTelState(priorityCallId);
                                    // A non-zero index selects a special ringtone instead of the line ringtone
                                    int specialIndex = RingtoneSelector.getSpecialRingtoneIndex(priorityState.callerNumber);
                                    // The ringtone only plays when the line's ringtone is enabled;
                                    // vibration below is decided separately and can run while the
                                    // ringtone is off.
                                    if (settings.ringtoneSettings.ringtones[ringtoneIndex].enabled == 1) {
                                        setActiveAudioState(true);
                                        // While Bluetooth is on but SCO is not yet up, the
                                        // ringtone is not started and no ringing call id is
                                        // recorded, so a later call with forceRestart false will
                                        // still start it.
                                        if (audioDeviceManager.getBluetoothState() == 1 && audioDeviceManager.getScoState() != 1) {
                                            logger.t("+++++ \u7740\u4fe1\u97f3\u958b\u59cb +++++ (Bluetooth SCO connecting)");
                                        } else {
                                            RingtoneSettings ringtoneSettings = settings.ringtoneSettings;
                                            String ringtonePath = ringtoneSettings.ringtones[ringtoneIndex].path;
                                            // Special ringtone indexes start at 1, so index 2
                                            // reads specialRingtones[1]; a per-call custom
                                            // ringtone overrides both.
                                            if (specialIndex != 0) {
                                                ringtonePath = ringtoneSettings.specialRingtones[specialIndex - 1].path;
                                            }
                                            if (StringHelper.isNotNullAndNone(priorityState.customRingtone)) {
                                                ringtonePlayer.playCustom(priorityState.customRingtone, false, audioDeviceManager.streamType, true);
                                            } else {
                                                ringtonePlayer.play(ringtonePath, false, audioDeviceManager.streamType);
                                            }
                                            ringtonePlayer.setRingingCallId(priorityCallId);
                                            logger.t("+++++ \u7740\u4fe1\u97f3\u958b\u59cb +++++");
                                        }
                                        lastMediaActionTime = SystemClock.elapsedRealtime();
                                    }
                                    RingtoneSettings ringtoneSettings = settings.ringtoneSettings;
                                    RingtoneInfo info = ringtoneSettings.ringtones[ringtoneIndex];
                                    int vibrate = info.vibrate;
                                    int vibrationPattern = info.vibrationPattern;
                                    if (specialIndex != 0) {
                                        SpecialRingtone specialRingtone = ringtoneSettings.specialRingtones[specialIndex - 1];
                                        vibrate = specialRingtone.vibrate;
                                        vibrationPattern = specialRingtone.vibrationPattern;
                                    }
                                    int vibrationMode = activeTelState.vibrationMode;
                                    // Mode 1 always vibrates; mode 2 vibrates only when the chosen
                                    // ringtone's vibrate flag is 1.
                                    if (vibrationMode == 1 || vibrationMode == 2 && vibrate == 1) {
                                        vibrationController.startVibration(vibrationPattern);
                                        logger.t("+++++ \u30d0\u30a4\u30d6\u958b\u59cb +++++");
                                    }
                                    updateIncomingNotification(priorityCallId, false);
                                    break;
                                }
                                logger.t("+++++ updateMediaInfo [CallStates.IDLE] +++++");
                                ringtonePlayer.stop();
                                vibrationController.stopVibration();
                                logger.t("+++++ \u7740\u4fe1\u97f3\u505c\u6b62/\u30d0\u30a4\u30d6\u505c\u6b62 +++++");
                                mediaController.setMediaIdle();
                                logger.t("+++++ \u30e1\u30c7\u30a3\u30a2\u8a2d\u5b9a(setMediaIdle) :\u30c8\u30fc\u30f3\u97f3\u505c\u6b62(CWT\u542b\u3080)/\u9001\u53d7\u8a71\u505c\u6b62/Audio\u505c\u6b62/\u30aa\u30fc\u30c7\u30a3\u30aa\u30c7\u30d0\u30a4\u30b9\u8a2d\u5b9a(\u30ce\u30fc\u30de\u30eb\u30e2\u30fc\u30c9)/ +++++");
                                break;
                            }
                        case 1:
                            {
                                logger.t("+++++ updateMediaInfo [CallStates.OUTGOING_START_WAIT] +++++");
                                stopRingtoneTest();
                                ringtonePlayer.stop();
                                vibrationController.stopVibration();
                                logger.t("+++++ \u7740\u4fe1\u97f3\u505c\u6b62/\u30d0\u30a4\u30d6\u505c\u6b62/\u7740\u4fe1\u97f3\u30c6\u30b9\u30c8\u505c\u6b62 +++++");
                                // The outgoing start-wait media is set only when another call is
                                // ringing or terminalCallState is 3.
                                if (!isIncoming && 3 != activeTelState.terminalCallState) {
                                    break;
                                }
                                logger.t("+++++ updateMediaInfo [CallStates.OUTGOING_START_WAIT / INCOMING_CALL] +++++");
                                mediaController.setMediaOutgoingStartWait();
                                logger.t("+++++ \u30e1\u30c7\u30a3\u30a2\u8a2d\u5b9a(setMediaOutgoingStartWait) :Audio\u958b\u59cb(play&record)/\u30c8\u30fc\u30f3\u97f3\u505c\u6b62(CWT\u542b\u3080)/\u9001\u53d7\u8a71\u505c\u6b62/CWT\u958b\u59cb +++++");
                                break;
                            }
                        case 2:
                            logger.t("+++++ updateMediaInfo [CallStates.OUTGOING_RING] +++++");
                            // Ringing sounds are stopped only on the first entry into state 2;
                            // repeated updates while already in 2 leave them alone.
                            if (2 != oldState) {
                                stopRingtoneTest();
                                stopVoiceMailRingtone();
                                ringtonePlayer.stop();
                                vibrationController.stopVibration();
                                logger.t("+++++ \u7740\u4fe1\u97f3\u505c\u6b62/\u30d0\u30a4\u30d6\u505c\u6b62/\u7740\u4fe1\u97f3\u30c6\u30b9\u30c8\u505c\u6b62/VM\u7740\u4fe1\u97f3\u505c\u6b62 +++++");
                            }
                            mediaController.setMediaOutgoingCall();
                            logger.t("+++++ \u30e1\u30c7\u30a3\u30a2\u8a2d\u5b9a(setMediaOutgoingCall) :Audio\u958b\u59cb(play&record)/earlyMedia\u4ee5\u5916(\u30c8\u30fc\u30f3\u97f3\u505c\u6b62(CWT\u542b\u3080)/RBT\u958b\u59cb/\u9001\u53d7\u8a71\u505c\u6b62)/earlyMedia(\u30c8\u30fc\u30f3\u97f3\u505c\u6b62(CWT\u542b\u3080)/\u53d7\u8a71\u958b\u59cb) /CWT\u958b\u59cb +++++");
                            lastMediaActionTime = SystemClock.elapsedRealtime();
                            break;
                        case 3:
                            logger.t("+++++ updateMediaInfo [CallStates.INCOMING_RING] +++++");
                            break;
                        case 4:
                            logger.t("+++++ updateMediaInfo [CallStates.CONNECT_START_WAIT] +++++");
                            break;
                        case 5:
                            {
                                logger.t("+++++ updateMediaInfo [CallStates.CONNECT] +++++");
                                ringtonePlayer.stop();
                                vibrationController.stopVibration();
                                stopRingtoneTest();
                                logger.t("+++++ \u7740\u4fe1\u97f3\u505c\u6b62/\u30d0\u30a4\u30d6\u505c\u6b62/\u7740\u4fe1\u97f3\u30c6\u30b9\u30c8\u505c\u6b62 +++++");
                                // The Bluetooth rescue and 100 ms pause apply only to a call
                                // moving from state 4 on API 31 or 32 when Bluetooth is on but SCO
                                // is not connected.
                                if (4 == oldState) {
                                    int sdkVersion = Build.VERSION.SDK_INT;
                                    if (31 <= sdkVersion && sdkVersion <= 32 && !audioDeviceManager.isScoConnected() && audioDeviceManager.getBluetoothState() == 1) {
                                        logger.t("+++++ updateMediaInfo Bluetooth button rescue for Android12 only. +++++");
                                        audioDeviceManager.setBluetoothRescue(1, false);
                                        try {
                                            Thread.sleep(100L);
                                        } catch (InterruptedException e) {
                                            logger.e("+++++ updateMediaInfo Bluetooth button rescue for Android12 only error. +++++",
                                                    e);
                                        }
                                    }
                                }
                                mediaController.setMediaConnectCall();
                                logger.t("+++++ \u30e1\u30c7\u30a3\u30a2\u8a2d\u5b9a(setMediaConnectCall) :Audio\u958b\u59cb(play&record)/\u9001\u53d7\u8a71\u958b\u59cb/\u30c8\u30fc\u30f3\u97f3\u505c\u6b62(CWT\u542b\u3080)/CWT\u958b\u59cb +++++");
                                lastMediaActionTime = SystemClock.elapsedRealtime();
                                break;
                            }
                        case 6:
                            logger.t("+++++ updateMediaInfo [CallStates.HOLD_START_WAIT] +++++");
                            break;
                        case 7:
                            logger.t("+++++ updateMediaInfo [CallStates.HOLD] +++++");
                            break;
                        case 8:
                            logger.t("+++++ updateMediaInfo [CallStates.HOLD_END_WAIT] +++++");
                            break;
                        case 9:
                            {
                                logger.t("+++++ updateMediaInfo [CallStates.HELD] +++++");
                                setHeld(false);
                                // A held type of 0 or more sets held-call media and skips the call
                                // waiting tone and device update.
                                if (heldType >= 0) {
                                    mediaController.setMediaHeldCall(heldType);
                                    logger.t("+++++ \u30e1\u30c7\u30a3\u30a2\u8a2d\u5b9a(setMediaHeldCall) :Audio\u958b\u59cb(play&record)/RECV_ONLY(\u53d7\u8a71\u958b\u59cb)/RECVONLY\u4ee5\u5916(\u30c8\u30fc\u30f3\u97f3\u505c\u6b62(CWT\u542b\u3080)/\u4fdd\u7559\u97f3\u518d\u751f\u958b\u59cb) +++++");
                                    break;
                                }
                                // The call waiting tone plays while held only if another call is
                                // ringing.
                                if (isIncoming) {
                                    mediaController.setCallWaitingTone(true);
                                    logger.t("+++++ CWT\u958b\u59cb +++++");
                                } else {
                                    mediaController.setCallWaitingTone(false);
                                    logger.t("+++++ CWT\u505c\u6b62 +++++");
                                }
                                audioDeviceManager.setAudioDevice(activeTelState.audioDevice, settings.audioSettings.audioMode, false);
                                break;
                            }
                        case 10:
                            logger.t("+++++ updateMediaInfo [CallStates.HELD_END_WAIT] +++++");
                            break;
                        default:
                            break;
                    }
                } else {
                    logger.t("+++++ updateMediaInfo [CallStates.DISCONNECT_BUSY_TONE] +++++");
                    // A busy tone is played only when xToneInfo is given; a null value leaves
                    // current sounds running.
                    if (xToneInfo != null) {
                        ringtonePlayer.stop();
                        vibrationController.stopVibration();
                        mediaController.playXTone(xToneInfo);
                    }
                }
            } else {
                logger.t("+++++ updateMediaInfo [CallStates.DROP_COMPLETE_WAIT] +++++");
            }
        }
    }
}

package com.zenlabex.android.endd.univerge.st.orca.service.main;
import android.content.res.Resources;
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
import com.zenlabex.android.endd.univerge.st.orca.service.common.customview.OrcaWebView;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.PermissionUtil;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.ISipController;
import java.util.LinkedList;
import media.AudioController;
import media.VideoController;

public class TelephoneCallController {
    private PowerManager.WakeLock partialWakeLock;
    private boolean alarmPathEnabled = true;

    MainController mainController = null;
    TelephoneCallController peerController = null;
    AppConfig callManager = null;
    AudioSettings eventHandler = null;
    NotificationsManager notificationsManager = null;
    ISipController sipController = null;
    AudioController mediaController = null;
    public VibrationController vibrator = null;
    public RingtoneController callSessionManager = null;
    public CallTimings audioHelper = null;
    public RingtonePlayer ringtonePlayer = null;
    public AudioDeviceManager audioDeviceManager = null;
    public CallStateManager callStateStore = null;

    iMeRuLogger logger = iMeRuLogger.getLogger("MainController");

    public TelephoneState telephoneState = null;

    Object stateLock2 = null;

    ConnectThread connectThread = null;

    ClearPendingThread clearThread = null;

    boolean imRingtonePlaying = false;
    long lastEventTime3 = 0L;
    CallAnswerThread retryThread = null;

    boolean isHeld = false;
    DelayedNotifyThread timeoutThread = null;

    boolean inUcImRingtonePlaying = false;
    boolean busy = false;
    long lastActionTime = 0L;
    long retryIntervalMs = 2000L;

    long lastEventTime = 0L;
    long timeoutMillis = 3000L;
    int pendingCount = 0;

    public boolean isCallActive = false;
    public int lastStatus = 0;
    public String lastCallId = "";
    public int lastErrorCode = 0;
    public boolean callWaitingToneOn = false;
    public boolean awaitingConnect = false;
    public int dialDevice = 0;
    public String lastError = "";

    public boolean appVisible = false;
    Thread workerThread = null;
    Thread callActionThread = null;
    CountedEvent callHandler = null;
    long callStartTime = 0L;
    LinkedList<Integer> pendingCodes = null;
    LinkedList<String> pendingCallIds = null;
    Object callLock  = null;
    Object queueLock = null;
    Object mediaLock = null;
    Object audioLock = null;

    public int activeProfileId = 0;
    PowerManager.WakeLock wakeLock = null;

    private boolean ringing = false;

    private final Object alarmLock = new Object();

    int retryCount = 0;
    Resources resources = null;

    private boolean dialing = false;
    public boolean isPushSuspended = false;
    boolean uiPending = false;

    final Handler mainHandler = new Handler(Looper.getMainLooper());

    WindowManager windowManager = null;

    View overlayView = null;
    boolean overlayShown = false;

    int overlayState = 0;

    boolean overlayShown2 = false;
    OrcaWebView webView = null;
    WindowManager overlayWindowManager = null;
    ImageView imageView = null;
    boolean overlayShown3 = false;
    int overlayId = -1;

    ConstraintLayout buttonLayout = null;
    TextView statusText2 = null;
    Animation fadeAnimation = null;

    ConstraintLayout overlayLayout2 = null;

    AlphaAnimation alphaAnimation = null;

    boolean busy2 = false;
    boolean overlayVisible = false;

    // Stops the IM ringtone once the delay has passed.
    private class ClearPendingThread extends Thread {
        /**
         * Overwritten before start() with the computed play time; 3000 applies only if the caller
         * leaves it unset.
         */
        public int delayMillis = 3000;

        @Override
        public void run() {
            super.run();
            try {  Thread.sleep(delayMillis); }
			catch (InterruptedException e) {
                logger.i("sleep error [" + e.getMessage() + "]");
				// An interrupt means another path cancelled this stop; clearing the flag here lets
				// a new ringtone start without waiting for command 3002.
				imRingtonePlaying = false;
				return;
			}

            // Reached only when the sleep ran its full course; an interrupted thread returns
            // before this line and leaves clearThread as it was.
            clearThread = null;

            // Command 3002 goes through offerStateEvent, so the actual stop runs on the
            // state-event path and not on this thread.
            ServiceCommand command = new ServiceCommand();
            command.code = 3002;
            offerStateEvent(command);
        }
    }

    private class CallActionThread extends Thread {

        TimeoutThread timeoutThread = null;
        IntFlagParcel eventQueue= new IntFlagParcel();
        PushProcessThread callDetails = null;

        Object lock = new Object();

        boolean callbackPending = false;
        iMeRuLogger apiLogger = iMeRuLogger.getLogger("API_CALLBACK_TEST");

        boolean busy = false;



        public int onCallConnected(String str)
        {
            logMethodStart();

            if (!isCallAvailable()) {
                logger.e(getLoginStateError());
                return 0;
            }

            // A retryCount of 0 means no call is pending, so a connect event has nothing to attach
            // to.
            if (telephoneState.retryCount == 0) {
                logger.e("call states error [" + telephoneState.retryCount + "]");
                return 0;
            }

            if (!str.equals(telephoneState.pendingNumber)) {
                logger.e("call callID error [" + str + "]");
                // A call ID that differs from the pending one returns 1 rather than 0, so a
                // mismatch is logged but not reported as a failure.
                return 1;
            }

            synchronized (stateLock2) {
                logger.t("change activeTelState call connect");
                // A retryCount of 20 moves to 9 and any other non-zero value moves to 5; the whole
                // change runs under stateLock2 so readers never see a half-updated state.
                if (telephoneState.retryCount == 20) {
                    telephoneState.retryCount = 9;
                } else {
                    telephoneState.retryCount = 5;
                }
                // The pending number takes the displayed number and the incoming caller fields are
                // emptied, so later lookups by pendingNumber use the connected call.
                telephoneState.pendingNumber = telephoneState.displayNumber;
                telephoneState.displayNumber = "";
                telephoneState.incomingInfo = "";
                telephoneState.incomingName = "";
                telephoneState.incomingUri = "";
                telephoneState.incomingDomain = "";
                telephoneState.incomingNote = "";
                
                awaitingConnect = false;
            }

            if (1  == callManager.currentProfile.ledSettings.ledBlink) {
                CallEvent callEvent = new CallEvent(-1, 1, 2, 5, telephoneState.operatorName, telephoneState.operatorCode, 0, true, "-1");
                notificationsManager.showMainNotification(callEvent);
            }

            postStateUpdate(3);
            logMethodEnd();

            return 1;
        }


        public int onImReceived(String number, String message)
        {
            if (number == null) {
                logger.e("dstNumber is null error");
                return 0;
            }

            if (!isCallAvailable()) {
                logger.e(getLoginStateError());
                return 0;
            }

            if (callManager.licenseInfo.activation.rank == 0) {
                logger.e("activation rank error");
                return 0;
            }

            ImHistory history = eventHandler.insertImHistory(telephoneState.ownNumber, number, message);
            if (history == null) {
                logger.e("DB insert error");
                return 0;
            }

            // Messages arriving within one second of the last one are not signalled again.
            long now = SystemClock.elapsedRealtime();
            // This throttle affects only the sound and vibration; the IM notification, the
            // imReceive flag and the history post below run for every message.
            boolean notify;
            // Example: messages at 10000 ms and 10800 ms of elapsed time give a gap of 800, so the
            // second is stored but gets no tone, vibration or LED; lastEventTime3 stays at 10000,
            // so a third at 11100 is signalled.
            if (now - lastEventTime3 < 1000L) {
                logger.i("not notified. short time(" + (now - lastEventTime3) + ")");
                notify = false;
            } else {
                lastEventTime3 = now;
                notify = true;
            }

            if (notify) {
                int callState = telephoneState.retryCount;
                // A tone is played only in states 0 or 19 with resumeCount 0 and no incoming ring,
                // so an IM never plays over a call.
                if ((callState == 0 || callState == 19) && telephoneState.resumeCount == 0 && !callStateStore.isIncomingRinging()) {
                    if (!TelephoneCallController.this.busy) {
                        if (telephoneState.retryCount == 0) {
                            prepareIdleRinging();
                        }

                        if (telephoneState.needsStateRefresh && appVisible) {
                            callStateStore.refreshState();
                        }

                        // Any stop timer still running is cancelled before a new one starts, so an
                        // old timer cannot cut the new tone short.
                        if (clearThread != null) {
                            clearThread.interrupt();
                            clearThread = null;
                        }

                        if (retryThread != null) {
                            retryThread.interrupt();
                            retryThread = null;
                        }

                        if (TelephoneCallController.this.timeoutThread != null) {
                            TelephoneCallController.this.timeoutThread.interrupt();
                            TelephoneCallController.this.timeoutThread = null;
                        }

                        RingtoneInfo info = callManager.currentProfile.ringtones[4];
                        int duration = info.duration;
                        String soundPath = info.soundPath;
                        // A duration of 0 means play once; any other value repeats the sound until
                        // the stop timer fires.
                        boolean repeat = duration != 0;

                        int playMillis;
                        if (info.soundEnabled == 1) {
                            setRingtoneAudio(true);
                            playMillis = ringtonePlayer.play(soundPath, repeat, true);
                        } else {
                            playMillis = 0;
                        }

                        // A repeating tone, or one without a known length, stops after the configured duration.
                        if (repeat || playMillis <= 0) {
                            playMillis = 3000;
                            switch (duration) {
                                case 1:
                                    playMillis = 1000;
                                    break;
                                case 3:
                                    playMillis = 5000;
                                    break;
                                case 4:
                                    playMillis = 7000;
                                    break;
                                case 5:
                                    playMillis = 10000;
                                    break;
                                case 6:
                                    playMillis = 15000;
                                    break;
                                case 7:
                                    playMillis = 20000;
                                    break;
                                case 8:
                                    playMillis = 25000;
                                    break;
                                case 9:
                                    playMillis = 30000;
                                    break;
                                default:
                                    break;
                            }
                        }

                        // Set before the stop thread starts, so stopVmRingtone sees the IM tone as
                        // playing for the whole delay.
                        imRingtonePlaying = true;
                        clearThread = new ClearPendingThread();
                        ClearPendingThread stopThread = clearThread;
                        stopThread.delayMillis = playMillis;
                        stopThread.start();

                        int vibrationMode = telephoneState.vibrationMode;
                        // Vibration starts in mode 1, or in mode 2 only when the IM ringtone slot
                        // allows it; every other mode skips it.
                        if (vibrationMode != 1 && (vibrationMode != 2 || callManager.currentProfile.ringtones[4].vibrationEnabled != 1)) {
                            logger.i("not start vibration (mode)");
                        } else {
                            int vibrationPattern = callManager.currentProfile.ringtones[4].vibrationPattern;
                            vibrator.startVibration(vibrationPattern);
                        }

                        int ledColor = callManager.currentProfile.ringtones[4].ledColor;
                        notificationsManager.showMainNotification(new CallEvent(-1, -1, 2, 0, "", "", ledColor, false, "-1"));
                    } else {
                        logger.i("not play ringtone");
                    }
                } else {
                    logger.i("not play ringtone");
                }
            }

            // Device 5 with a number equal to lastError skips only the visible notification; the
            // message is still stored and flagged.
            if (dialDevice == 5 && number.equals(lastError)) {
                logger.i("not show notification");
            } else {
                if (callManager.currentProfile.ledSettings.showIm == 1) {
                    boolean headsUp = callManager.currentProfile.ledSettings.imHeadsUp != 0;
                    // The contact name is looked up only when the address book is enabled and the
                    // permission check passes; otherwise an empty name is shown.
                    String displayName = callManager.currentProfile.addressBook.enabled == 1
                            && PermissionUtil.checkPermissionContactAndUseAddressBook(mainController)
                            ? ContactLookup.findDisplayName(mainController, number) : "";
                    notificationsManager.showImNotification(headsUp, number, displayName, message);
                }
            }

            synchronized (stateLock2) {
                logger.i("change imReceive on");
                telephoneState.imReceive = 1;
            }

            postImHistory(16, 1, history);
            return 1;
        }


        public int answerCall(String pendingNumber, IntTriple callParcel)
        {
            logMethodStart();

            if (!isCallAvailable()) {
                logger.e(getLoginStateError());
                postTestResult(-2147481343);
                return 0;
            }

            // Read before pendingNumber is replaced, so an empty argument gives the state stored
            // under the empty ID, and a null result returns 1 after setting the active call.
            OrcaTelState orcaTelState = callStateStore.getTelState(pendingNumber);

            // If no audio port can be assigned, the call is dropped before any state changes.
            if (assignAudioPort() == 0) {
                logger.e("audio port error");
                dropCall2(pendingNumber, false, 0, -2147481341);
                return 0;
            }

            if (isNullOrEmpty(pendingNumber)) {
                pendingNumber = telephoneState.pendingNumber;
            }

            logger.t("#####_##### statesManagerHelper.setActiveTelInfo(callID)");
            callStateStore.setActiveTelInfo(pendingNumber);

            if (orcaTelState == null) {
                return 1;
            }

            int selectedIndex = orcaTelState.reasonCode;

            // The state changes to 4 and the store is updated under the lock before the SIP
            // answer, so the UI shows connecting while the answer is in flight.
            synchronized (stateLock2) {
                logger.t("change activeTelState call connect start wait");
                setTelState2(4, null, 1, telephoneState, callParcel);
                telephoneState.selectedIndex = selectedIndex;
                callStateStore.updateTelState(pendingNumber, telephoneState);
            }

            postStateUpdate(3);


            // failCount 1 marks a video call, so the answer carries media replacement and the same
            // flag is stored as isConnected on success.
            boolean isMediaReplacingCall = (1 == telephoneState.failCount);
            try {
                logger.i("sip answerCall[" + pendingNumber + "][" + isMediaReplacingCall + "]");

                int result = sipController.answerCall(pendingNumber, isMediaReplacingCall);

                // On a non-zero SIP result the state goes back to incoming (0 and call state 3),
                // and the error code is posted to listeners.
                if (result != 0) {
                    logger.e("sip answerCall error [" + result + "]");
                    synchronized (stateLock2) {
                        logger.t("change activeTelState call incoming");
                        telephoneState.retryCount = 0;
                        callStateStore.setCallState(pendingNumber, 3);
                    }

                    postStateWithValue(3, -2147481342);
                } else {
                    orcaTelState = callStateStore.getTelState(pendingNumber);
                    orcaTelState.isConnected = isMediaReplacingCall;
                    callStateStore.putTelState(pendingNumber, orcaTelState);
                }
            }
            catch (RemoteException e) {
                logger.e("sip answerCall error [" + e.getMessage() + "]");
            }

            awaitingConnect = true;
            refreshCallLayout(8);
            logMethodEnd();

            return 1;
        }


        public void stopVmRingtone()
        {

            // The stop thread is cancelled first so it cannot run again after this manual stop.
            if (retryThread != null) {
                logger.i("stop vmRingtoneStopThread");
                retryThread.interrupt();
                retryThread = null;
            }

            if (telephoneState == null) {
                logger.e("activeTelState is null error");
                return;
            }

            // isHeld marks the voicemail ringtone as playing; it is cleared before the other
            // checks, so a tone kept for an incoming call or IM is no longer tracked as voicemail.
            if (!isHeld) {
                logger.i("vm ringtone is stop");
                return;
            }

            isHeld = false;

            if (callStateStore.isIncomingRinging()) {
                logger.i("call states incoming ring");
                return;
            }

            if (imRingtonePlaying) {
                logger.i("im ringtone is playing");
                return;
            }

            if (inUcImRingtonePlaying) {
                logger.i("InUC im ringtone is playing");
                return;
            }

            logger.i("ringtone stop");
            ringtonePlayer.stopRingtone();

            // In idle states 0 and 19 the audio is released; during a call it goes back to the
            // call's route (dropCount).
            if (telephoneState.retryCount == 0 || telephoneState.retryCount == 19) {
                callStateStore.releaseAudio();
            }
            else {
                callStateStore.resumeAudio(telephoneState.dropCount, false);
            }

            callStateStore.setAudioDevice(telephoneState.dropCount);

            logger.i("vibrate test stop");
            vibrator.stopVibration();
            logger.i("lec test stop");

            notificationsManager.showMainNotification(new CallEvent(-1, -1, telephoneState.callFlags, telephoneState.retryCount,  telephoneState.operatorName, telephoneState.operatorCode, 0, false, "-1" ));

            if (appVisible) {
                postStateUpdate(30005);
            }
        }


        public int stopVideoRequest2()
        {
            logger.t("stopVideoRequest() Start.");
            if (telephoneState == null) {
                return 1;
            }

            VideoController controller = VideoController.getInstance();
            if (controller != null && controller.isVideoStarted()) {
                controller.stopVideo();
            }

            // Read before failCount is reset, so the later store update and route reset use the
            // state as it was at entry.
            boolean isCallInProgress = hasActiveCall();

            if (telephoneState.failCount == 1) {
                // SIP media changes are made only for a connected call in state 5; other states
                // only clear the video flag.
                if (telephoneState.retryCount == 5) {
                    String callID = telephoneState.pendingNumber;

                    try {
                        if (isServerTypeFour()) {
                            // On server type four, resumeCount 5 or route type 2 puts the call on
                            // hold instead of switching media back to audio.
                            if (5 == telephoneState.resumeCount
                                    || 2 == audioDeviceManager.getRouteType()) {
                                logger.t("holdCall[" + callID + "]");
                                holdCall2(callID);
                                OrcaTelState orcaTelState = callStateStore.getTelState(callID);
                                if (orcaTelState != null) {
                                    callStateStore.applyHoldState(telephoneState, orcaTelState);
                                }
                            } else {
                                logger.t("sip mediaReplacesCall[" + callID + "][fales]");

                                int result = sipController.mediaReplacesCall(callID, false);
                                if (result != 0) {
                                    logger.e("sip mediaReplacesCall error [" + result + "]");
                                }
                            }
                        } else {
                            logger.t("sip mediaReplacesCall[" + callID + "][fales]");

                            int result = sipController.mediaReplacesCall(callID, false);
                            if (result != 0) {
                                logger.e("sip mediaReplacesCall error [" + result + "]");
                            }
                        }
                    } catch (RemoteException e) {
                        logger.e("sip mediaReplacesCall error [" + e.getMessage() + "]");
                    }
                }

                synchronized (stateLock2) {
                    telephoneState.failCount = 0;
                    logger.t("change useVideo " + telephoneState.failCount);
                }

                if (isCallInProgress) {
                    if (callStateStore.getTelState(telephoneState.pendingNumber) != null) {
                        callStateStore.updateTelState(telephoneState.pendingNumber, telephoneState);
                    }
                }

                postStateUpdate(5);
            }

            // With the app in the background and the profile option set, a call on route 1 is
            // moved to route 0 when video stops.
            if (isCallInProgress && !appVisible && 1 == callManager.currentProfile.wallpaperSettings.resetRouteOnVideoStop) {
                if (telephoneState.dropCount == 1) {
                    changeAudioDevice(0);
                }
            }

            logger.t("stopVideoRequest() End.");

            return 1;
        }

    }
}

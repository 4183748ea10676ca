package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.RemoteException;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import audio.AudioController;

import com.zenlabex.android.endd.univerge.st.orca.service.common.AppCommonSetting;
import com.zenlabex.android.endd.univerge.st.orca.service.common.customview.OrcaWebView;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.ApplicationHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.ISipController;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Controller shared by the call-handling worker threads. Each worker drains its own LinkedList
 * under its own monitor (eventQueue/queueLock, pendingCallIds/audioLock, pendingCodes/alarmLock)
 * and exits once its stop flag is set, after which it nulls its queue. Producers therefore check
 * the queue for null inside the lock before offering.
 */
public class TelephoneCallController {
    PowerManager.WakeLock wakeLock;

    MainController mainController = null;

    TelephoneCallController peerController = null;

    AppConfig callManager = null;

    CallHistoryManager callDataManager = null;

    AudioSettings eventHandler = null;

    ConcurrentHashMap<Integer, Integer> callHistoryIds = new ConcurrentHashMap<>();

    NotificationsManager notificationsManager = null;

    ISipController sipController = null;

    AudioController mediaController = null;

    public VibrationController vibrator = null;

    public RingtoneController callSessionManager = null;

    public RingtonePlayer ringtonePlayer = null;

    public AudioDeviceManager audioDeviceManager = null;

    public MainController2 callStateStore = null;

    iMeRuLogger logger = iMeRuLogger.getLogger("MainController");

    public TelephoneState telephoneState = null;

    Object stateLock = null;

    BackgroundThread backgroundThread = null;

    ClearPendingThread clearThread = null;

    long lastEventTime = 0L;

    CallAnswerThread retryThread = null;

    boolean isHeld = false;

    PendingTimerThread pendingTimerThread = null;

    boolean busy = false;

    private class CallAnswerThread extends Thread {
        public int delayMillis = 3000;

        @Override
        public void run() {
            super.run();
            try {
                // Waits for the ring duration that notifyMWI computed. If interrupted, it clears
                // isHeld and returns without sending command 3102. In that case retryThread is
                // left to the interrupter to null.
                Thread.sleep(delayMillis);
            } catch (InterruptedException ex) {
                TelephoneCallController.this.logger.i("sleep error [" + ex.getMessage() + "]");
                isHeld = false;
                return;
            }
            // Clears its own reference before queuing 3102, so a new MWI can start a fresh timer.
            retryThread = null;
            ServiceCommand command = new ServiceCommand();
            command.commandId = 3102;
            offerStateEvent(command);
        }
    }

    private class EventDispatchThread extends Thread {

        public void resendRegistration() {
            // Only one resend per dialing attempt: the flag is cleared before the profile change
            // request so repeated empty state lists do not resend.
            if (dialing) {
                dialing = false;
                requestChangeProfileWithNumbers(callManager.getUseProfileId(), null);
            }
        }

        public void handleTelephonyStop() {
            mainController.notifyOnCheckSync();
        }

        public void handleCommunicationState(IntFlagParcel eventInfo) {
            mainController.notifyOnCommunicationState(eventInfo);
            // The comm-status notification is shown only for this package, with retryCount 5 and
            // codeE not 2. Every other case only notifies the main controller.
            if ("com.zenlabex.android.endd.univerge.st.st500".equals(AppCommonSetting.packageName)) {
                if ((5 == telephoneState.retryCount)
                        && (2 != telephoneState.codeE)) {
                    notificationsManager.showCommStatusNotification(eventInfo);
                }
            }
        }

        public void handleEventA(StringFlagConfig eventInfo) {
            mainController.notifyOnCstaDoNotDisturb(eventInfo);
        }

        public void handleEventB(StatusRecord eventInfo) {
            mainController.notifyOnCstaForwarding(eventInfo);
        }

        public void handleEventC(ScheduleEntry eventInfo) {
            mainController.notifyOnCstaRecordAndStop(eventInfo);
        }

        public void handleEventCode(int eventCode) {
            mainController.notifyOnError(eventCode);
        }

        public void handleStateChange(TelephoneState currentState, int eventCode) {
            mainController.notifyOnStateChangeCode(currentState, eventCode);
        }

        public void handleEventD(StringTriple eventInfo) {
            mainController.notifyOnPresence(eventInfo);
        }

        public void handleTelStates(TelephoneState currentState,
                                    OrcaTelState[] states) {
            // Called with an empty status before the state list is processed.
            reportCallingStatus("");
            if (states != null) {
                // An empty (not null) state list while callMode is 3 or 40000 triggers
                // resendRegistration.
                if (states.length == 0) {
                    int mode = currentState.callMode;
                    if (3 == mode || 40000 == mode) {
                        resendRegistration();
                    }
                }
            }
            mainController.notifyOnTelStateChangeWithStates(currentState, states);
            refreshActionBar();
        }

        @Override
        public void run() {
            super.run();
            CallEvent2 event = null;
            // Outer loop only rechecks apiStopped after the inner loop breaks, which happens when
            // the queue was found empty and the wait returned or was interrupted. A stop needs a
            // notifyAll on queueLock to be noticed.
            while (false == apiStopped) {
                while (true) {
                    synchronized (queueLock) {
                        try {
                            // Polls under queueLock because producers offer from other threads.
                            // Any exception from the poll is logged and treated as an empty queue.
                            if (0 < eventQueue.size()) {
                                event = eventQueue.poll();
                            } else {
                                event = null;
                            }
                        } catch (Exception ex) {
                            logger.e("poll error", ex);
                            event = null;
                        }
                    }
                    // The size is rechecked under the lock before waiting, so an event offered
                    // between the poll and the wait is not missed. The break returns to the outer
                    // loop, which tests apiStopped again.
                    if (event == null) {
                        try {
                            synchronized (queueLock) {
                                if (eventQueue.size() <= 0) {
                                    queueLock.wait();
                                }
                                break;
                            }
                        } catch (InterruptedException ex) {
                            logger.e("wait error [" + ex.getMessage() + "]");
                            break;
                        }
                    }
                    // Events are dispatched on this thread, so a slow handler delays every later
                    // event. An unknown eventType is silently dropped.
                    switch (event.eventType) {
                        case 1040:
                            handleStateChange(event.param1, event.param3);
                            break;
                        case 1001:
                            Object param = event.payload;
                            // The payload of a 1001 event must be an OrcaTelState array, or null.
                            // A wrong type throws ClassCastException and ends this thread.
                            handleTelStates(event.param1, (OrcaTelState[]) param);
                            break;
                        case 1002:
                            handleEventCode(event.param2);
                            break;
                        case 1050:
                            handleCommunicationState((IntFlagParcel) event.payload);
                            break;
                        case 1010:
                            StringFlagConfig eventA = (StringFlagConfig) event.payload;
                            handleEventA(eventA);
                            break;
                        case 1011:
                            StatusRecord eventB = (StatusRecord) event.payload;
                            handleEventB(eventB);
                            break;
                        case 1012:
                            ScheduleEntry eventC = (ScheduleEntry) event.payload;
                            handleEventC(eventC);
                            break;
                        case 1020:
                            StringTriple eventD = (StringTriple) event.payload;
                            handleEventD(eventD);
                            break;
                        case 1030:
                            handleTelephonyStop();
                            break;
                        default:
                            break;
                    }
                }
            }
            // Nulling the queue tells producers such as communicationState and TimeoutThread that
            // the dispatcher is gone, so later events are discarded instead of queued.
            eventQueue = null;
        }
    }

    private class DtmfEventThread extends Thread {
        @Override
        public void run() {
            super.run();
            logger.t("<DTMF> Start");
            String subCmd = "";
            // Loops while dtmfApiStarted is false, so setting that flag to true is what stops this
            // thread.
            while (false == dtmfApiStarted) {
                while (true) {
                    subCmd = "";
                    synchronized (audioLock) {
                        try {
                            if (0 < pendingCallIds.size()) {
                                subCmd = pendingCallIds.poll();
                            }
                        } catch (Exception ex) {
                            logger.e("<DTMF> poll error", ex);
                        }
                    }
                    // An empty or null entry is the same as an empty queue and falls through to
                    // the wait.
                    if (!isNullOrEmpty(subCmd)) {
                        // Each non-comma entry is sent as one DTMF string to the SIP controller,
                        // and the loop continues without waiting. It is sent only when a SIP
                        // controller exists, codeE is not 2 and the current profile does not block
                        // DTMF. Otherwise the digit is dropped.
                        if (!",".equals(subCmd)) {
                            if (null != sipController) {
                                if (telephoneState.codeE != 2) {
                                    if (1 != callManager.currentProfile.dtmfSettings.dtmfBlocked) {
                                        try {
                                            int sendResult = sipController.sendDTMF(telephoneState.pendingNumber, subCmd);
                                            if (0 != sendResult) {
                                                logger.e("sip sendDtmf error [" + sendResult + "]");
                                            }
                                        } catch (RemoteException ex) {
                                            logger.e("sip sendDtmf error [" + ex.getMessage() + "]");
                                        }
                                    }
                                }
                            }
                            continue;
                        }
                        // a comma in the digit queue is a pause
                        try {
                            // Each comma in the queue adds a 2000 ms pause before the next digit.
                            // If the sleep is interrupted, the loop falls through to the wait
                            // check instead.
                            Thread.sleep(2000L);
                            continue;
                        } catch (InterruptedException ex) {    // nop
                        }
                    }
                    try {
                        synchronized (audioLock) {
                            if (pendingCallIds.size() <= 0) {
                                audioLock.wait();
                            }
                            break;
                        }
                    } catch (InterruptedException ex) {
                        logger.e("<DTMF> wait error [" + ex.getMessage() + "]");
                        break;
                    }
                }
            }
            // Nulling the list tells producers the DTMF thread has ended.
            pendingCallIds = null;
            logger.t("<DTMF> End");
        }
    }

    private class DialPlanRule extends Thread {
        @Override
        public void run() {
            super.run();

            logger.t("<SHARP> Start");
            int event = 0;
            // Runs until dtmfStopped is set. A code of 0 in pendingCodes is indistinguishable from
            // an empty queue, so 0 is never dispatched.
            while (false == dtmfStopped) {
                while (true) {
                    synchronized (alarmLock) {
                        event = 0;
                        try {
                            if (0 < pendingCodes.size()) {
                                // A null Integer in the list throws here and is logged. The event
                                // then stays 0 and is treated as empty.
                                event = pendingCodes.poll().intValue();
                            }
                        } catch (Exception ex) {
                            logger.e("<SHARP> poll error", ex);
                        }
                    }
                    if (0 == event) {
                        try {
                            synchronized (alarmLock) {
                                if (pendingCodes.size() <= 0) {
                                    alarmLock.wait();
                                }
                                break;
                            }
                        } catch (InterruptedException ex) {
                            logger.e("<SHARP> wait error [" + ex.getMessage() + "]");
                            break;
                        }
                    }

                    switch (event) {
                        case 1:
                            // Code 1 calls the speaker key and then the record key without a null
                            // check, so audioDeviceManager must be set before code 1 is queued.
                            audioDeviceManager.onSpeakerKey();
                            audioDeviceManager.onRecordKey();
                            break;
                        case 2:
                            if (null != audioDeviceManager) {
                                audioDeviceManager.onHoldKey();
                            }
                            if (null != audioDeviceManager) {
                                audioDeviceManager.onMuteKey();
                            }
                            break;
                        default:
                            logger.t("<SHARP> Event: Other(" + event
                                    + ")");
                            break;
                    }
                }
            }
            // Nulling the list tells producers the key-code thread has ended.
            pendingCodes = null;
            logger.t("<SHARP> End");
        }
    }

    Object stateLock2 = new Object();

    long lastEventTime3 = 0L;

    CallCounter callCounter = new CallCounter();

    int pendingCount = 0;

    int loginServerId = -1;

    public String currentServer = "";

    public int audioPort = 0;

    public int audioRtcpPort = 0;

    public int signalingPort = 0;

    public int lastEventCode = 0;

    public String mySsid = null;

    public String currentBssid = null;

    public boolean isNetworkReady = false;

    public int lastStatus = 0;

    public String lastCallId = "";

    public int lastErrorCode = 0;

    public int activeProfileId = 0;

    public boolean appVisible = false;

    boolean apiStopped = false;

    boolean dtmfStopped = false;

    boolean dtmfApiStarted = false;

    LinkedList<CallEvent2> eventQueue = null;

    LinkedList<Integer> pendingCodes = null;

    LinkedList<String> pendingCallIds = null;

    Object mediaLock = null;

    Object queueLock = null;

    Object alarmLock = null;

    Object audioLock = null;

    public int dialDevice = 0;

    PowerManager.WakeLock wakeLock2 = null;

    private boolean ringing = false;

    private boolean audioInternalStarted = false;

    private final Object mLock4 = new Object();

    int retryCount = 0;

    private boolean dialing = false;

    private int lastCallState = -1;

    private class CallActionThread extends Thread {
        TimeoutThread timeoutThread = null;

        IntFlagParcel commState = new IntFlagParcel();

        PushProcessThread callDetails = null;

        boolean busy = false;

        Object lock = new Object();

        boolean callbackPending = false;

        iMeRuLogger apiLogger = iMeRuLogger.getLogger("API_CALLBACK_TEST");

        public void notifyMWI(int count) {
            logger.t("notifyMWI() Start.");
            // MWI is ignored entirely while calls are unavailable. mwiState is not updated in that
            // case.
            if (false == isCallAvailable()) {
                logger.e(getLoginStateError());
                return;
            }
            // A repeat of the same "messages waiting" count already stored does nothing, so the
            // ringtone does not replay.
            if ((MainControllerInfo.FlagValues.initialValue == count)
                    && (count == telephoneState.mwiState)) {
                logger.t("notifyMWI NOP.");
                return;
            }
            // If the profile state is not ready, the voicemail notice is deferred through
            // markVmPending and mwiState is left unchanged.
            if (!callStateStore.currentProfileStateOk()
                    && (MainControllerInfo.FlagValues.initialValue == count)) {
                logger.t("notifyMWI NOP.");
                notificationsManager.markVmPending();
                return;
            }
            if (MainControllerInfo.FlagValues.initialValue == count) {
                int callState = telephoneState.retryCount;
                // Plays the MWI alert only when retryCount is 0 or 19, no resume is pending, the
                // state store is not blocked and the controller is not busy.
                if (((callState == 0) || (callState == 19))
                        && (telephoneState.resumeCount == 0)
                        && (callStateStore.isStateBlocked() != true)) {
                    if (TelephoneCallController.this.busy != true) {
                        if (telephoneState.retryCount == 0) {
                            stopTestTones();
                        }
                        if (telephoneState.held) {
                            if (appVisible) {
                                callStateStore.clearState();
                            }
                        }
                        // Cancels the clear, pending and retry timers so only one MWI ring timer
                        // runs at a time.
                        if (null != clearThread) {
                            clearThread.interrupt();
                            clearThread = null;
                        }
                        if (null != pendingTimerThread) {
                            pendingTimerThread.interrupt();
                            pendingTimerThread = null;
                        }
                        if (null != retryThread) {
                            retryThread.interrupt();
                            retryThread = null;
                        }
                        // Slot 5 of ringtoneInfos holds the MWI ring settings. This array must
                        // have at least six entries.
                        RingtoneInfo info = callManager.currentProfile.ringtoneInfos[5];
                        int volume = info.volume;
                        String ringtoneTitle = info.ringtoneTitle;
                        int seconds = 0;
                        boolean repeat;
                        // A volume of 0 means the preview plays once. Any other volume repeats,
                        // and the ring length then comes from the table below.
                        if (0 == volume) {
                            repeat = false;
                        } else {
                            repeat = true;
                        }

                        if (1 == info.ringtoneType) {
                            setRingingInfo(true);
                            seconds = ringtonePlayer.previewRingtone(ringtoneTitle, repeat, true);
                        }
                        // ring duration setting in milliseconds
                        if ((true == repeat) || (seconds <= 0)) {
                            seconds = 3000;
                            switch (volume) {
                                case 1:
                                    seconds = 1000;
                                    break;
                                case 3:
                                    seconds = 5000;
                                    break;
                                case 4:
                                    seconds = 7000;
                                    break;
                                case 5:
                                    seconds = 10000;
                                    break;
                                case 6:
                                    seconds = 15000;
                                    break;
                                case 7:
                                    seconds = 20000;
                                    break;
                                case 8:
                                    seconds = 25000;
                                    break;
                                case 9:
                                    seconds = 30000;
                                    break;
                                default:
                                    break;
                            }
                        }
                        // isHeld stays true until CallAnswerThread is interrupted. After that
                        // thread's delay it queues command 3102.
                        isHeld = true;
                        retryThread = new CallAnswerThread();
                        retryThread.delayMillis = seconds;
                        retryThread.start();
                        int vibrationMode = telephoneState.vibrationMode;
                        // Vibration runs in mode 1 always, and in mode 2 only when the MWI
                        // ringDuration is 1.
                        if ((1 == vibrationMode)
                                || ((2 == vibrationMode)
                                && (1 == callManager.currentProfile.ringtoneInfos[5].ringDuration))) {
                            int vibrate = callManager.currentProfile.ringtoneInfos[5].vibrate;
                            vibrator.startPattern(vibrate);
                        } else {
                            logger.i("not start vibration (mode)");
                        }
                        int lampOption = callManager.currentProfile.ringtoneInfos[5].ringLoop;
                        CallEvent incomingEvent = new CallEvent(-1, -1, 2, 0, "",
                                "", lampOption, false, "-1");
                        notificationsManager.showMainNotification(incomingEvent);
                    } else {
                        logger.i("not play ringtone");
                    }
                } else {
                    logger.i("not play ringtone");
                }
            } else {
                // Any count other than initialValue stops an MWI ringtone that is still playing.
                stopMwiRingtone();
            }
            // mwiState is written under stateLock for every count that gets this far, including
            // those that did not ring.
            synchronized (stateLock) {
                telephoneState.mwiState = count;
            }
            // The voicemail notification is only touched when the profile lamp is enabled.
            if (callManager.currentProfile.lampSettings.lampEnabled == 1) {
                if (MainControllerInfo.FlagValues.initialValue == count) {
                    notificationsManager.showVmNotification();
                } else {
                    notificationsManager.cancelVmNotification();
                }
            }

            notifyApiCallback(22);
        }

        public int startLedTest(int level) {
            // The LED test is refused during a call, a 3G resume, or while another test (ringtone,
            // vibration, lamp, holdtone) is running. Each case reports its own error code and
            // returns 0.
            if (telephoneState.retryCount != 0) {
                logger.e("call states error [" + telephoneState.retryCount + "]");
                notifyApiError(-2147470078);
                return 0;
            }
            if (telephoneState.resumeCount != 0) {
                logger.e("3G call states error [" + telephoneState.resumeCount + "]");
                notifyApiError(-2147470078);
                return 0;
            }
            if (telephoneState.stepA == 1) {
                logger.e("ringtone test conflict error");
                notifyApiError(-2147470063);
                return 0;
            }
            if (telephoneState.stepB == 1) {
                logger.e("vibration test conflict error");
                notifyApiError(-2147470062);
                return 0;
            }
            if (telephoneState.stepC == 1) {
                logger.e("incoming lamp test conflict error");
                notifyApiError(-2147470061);
                return 0;
            }
            if (telephoneState.stepD == 1) {
                logger.e("holdtone test conflict error");
                notifyApiError(-2147470060);
                return 0;
            }
            // Only levels 0 through 7 are accepted.
            if (0 > level || 7 < level) {
                notifyApiError(-2147470335);
                return 0;
            }
            synchronized (stateLock) {
                logger.t("change activeTelState led test on");
                // stepC marks the lamp test as running. It blocks a second LED test until
                // something clears it.
                telephoneState.stepC = 1;
            }

            CallEvent incomingEvent = new CallEvent(-1, 1,
                    telephoneState.callFlags, 0, "", "",
                    level, false, "-1");
            notificationsManager.showMainNotification(incomingEvent);

            notifyApiCallback(14);
            return 1;
        }

        public int changePasswordLock(int lock) {
            // A missing telephoneState still returns 1, but the lock is not recorded.
            if (null == telephoneState) {
                return 1;
            }
            if (1 == lock) {
                // The view is changed on the main looper because Android views may only be touched
                // on the UI thread.
                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if ((overlayView2 != null) && (webView != null)) {
                            updateWebViewVisibility(View.GONE);
                        }
                    }
                });
            }
            synchronized (stateLock) {
                logger.t("change password lock [" + lock + "]");
                telephoneState.codeB = lock;
                return 1;
            }
        }

        public void communicationState(int arg1, int arg2) {
            // Ignored when push is disabled or no call is in progress (retryCount 0).
            if (callManager.settings.pushSettings.enabledState == 0) {
                return;
            }
            if (telephoneState.retryCount == 0) {
                return;
            }

            CallEvent2 commStatusEvent = new CallEvent2();
            commStatusEvent.eventType = 1050;

            int netResult = getNetworkType3();
            // A network result of -100 gives value3 0, and arg2 of 1000 gives 3. A change from a
            // known network type gives 1 and forces arg1 to -1, so the level is treated as lost.
            // Otherwise value3 is 2.
            if (-100 == netResult) {
                commState.value3 = 0;
            } else if (1000 == arg2) {
                commState.value3 = 3;
            } else {
                IntFlagParcel event2 = commState;
                // The inner check repeats the outer one, so the else branch is never reached.
                if ((event2.value4 != netResult) && (-1 != event2.value4)) {
                    if (event2.value4 != netResult) {
                        event2.value3 = 1;
                        arg1 = -1;
                    } else {
                        logger.w("ELSE");
                    }

                } else {
                    event2.value3 = 2;
                }
            }
            commState.value4 = netResult;
            // A non-negative level marks the link as up. A level at or above switchThreshold
            // restarts the 5000 ms timeout, which later re-sends the state with flag set.
            if (0 <= arg1) {
                commState.value2 = arg1;
                commState.value1 = 1;
                if (mainController.specialLogSetting.logEnabled) {
                    commState.flag = true;
                } else {
                    if (null != timeoutThread) {
                        if ((0 != timeoutThread.lastState)
                                && (commState.value2 >= callManager.backupSettings.switchThreshold)) {
                            try {
                                timeoutThread.interrupt();
                                timeoutThread = null;
                            } catch (Exception ex) {    // nop
                            }
                            timeoutThread = new TimeoutThread();
                            timeoutThread.lastState = 1;
                            timeoutThread.start();
                            commState.flag = true;
                        } else {
                            commState.flag = false;
                        }
                    } else {
                        if (commState.value2 >= callManager.backupSettings.switchThreshold) {
                            timeoutThread = new TimeoutThread();
                            timeoutThread.lastState = 1;
                            timeoutThread.start();
                        }
                        commState.flag = true;
                    }
                }
            } else {
                // A lost link always restarts the timeout with lastState 0.
                commState.value1 = 0;

                if (null != timeoutThread) {
                    try {
                        timeoutThread.interrupt();
                        timeoutThread = null;
                    } catch (Exception ex) {    // nop
                    }
                }
                timeoutThread = new TimeoutThread();
                commState.flag = true;
                timeoutThread.lastState = 0;
                timeoutThread.start();
            }
            // The same commState object is queued every time, so the dispatcher sees whatever
            // values it holds when the event is handled, not a snapshot.
            commStatusEvent.payload = commState;
            synchronized (queueLock) {
                if (null != eventQueue) {
                    eventQueue.offer(commStatusEvent);
                    queueLock.notifyAll();
                }
            }
        }

        /**
         * Synchronizes on both this and lock, and stops any running push worker before starting a
         * new one, so at most one runs.
         */
        public synchronized void startPushProcess(String cmsUrl, int cmsPort) {
            synchronized (lock) {
                try {
                    stopWorker();
                    callDetails = new PushProcessThread();
                    callDetails.pushToken = cmsUrl;
                    callDetails.pushResult = cmsPort;
                    callDetails.start();
                } catch (Exception ex) {
                    logger.e(ex);
                }
            }
        }

        /**
         * Lets a checked Throwable be thrown without declaring it, through an unchecked generic
         * cast.
         */
        private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable e) throws T {
            throw (T) e;
        }

        private class TimeoutThread extends Thread {
            public int lastState = -1;

            public int timeoutMillis = 5000;

            public TimeoutThread() {
                super();
            }

            @Override
            public void run() {
                super.run();

                try {
                    // Any interruption, as when the timer is restarted, cancels it silently.
                    Thread.sleep(timeoutMillis);
                } catch (Exception ex) {
                    return;
                }
                // On expiry, forces flag true and re-queues the shared commState, unless the
                // dispatcher has already ended.
                timeoutThread = null;
                commState.flag = true;

                CallEvent2 timeoutEvent = new CallEvent2();
                timeoutEvent.eventType = 1050;
                timeoutEvent.payload = commState;

                synchronized (queueLock) {
                    if (null != eventQueue) {
                        eventQueue.offer(timeoutEvent);
                        queueLock.notifyAll();
                        logger.t("CommunicationStateThread Timeout");
                    }
                }
            }
        }

        private class PushProcessThread extends Thread {
            public int sleepMillis = 3000;

            public int pushResult = 0;

            public String pushToken = null;

            @Override
            public void run() {
                super.run();
                logger.t("[PUSH] PushProcessThread run()...");
                try {
                    // Requests the push token, then waits sleepMillis before queuing command 8001
                    // with the URL and port. needsAck is set on the command. An interrupt during
                    // the sleep cancels it.
                    ApplicationHelper.getPushToken(mainController.getApplicationContext());
                    Thread.sleep(sleepMillis);
                } catch (InterruptedException ex) {
                    logger.e("[PUSH] PushProcessThread interrupt. [" + ex.getMessage() + "]");
                    return;
                }
                CallOptions opts = new CallOptions();
                opts.textValue1 = pushToken;
                opts.intValue = pushResult;
                opts.flag = true;
                ServiceCommand command = new ServiceCommand();
                command.commandId = 8001;
                command.callOptions = opts;
                command.needsAck = true;

                offerStateEvent(command);
            }
        }
    }

    private class WifiRetryTimerThread extends Thread {
        public int retryDelayMs = 60000;

        @Override
        public void run() {
            super.run();
            // A delay of -1 connects immediately. An interrupted sleep is logged and still
            // connects.
            if (-1 != retryDelayMs) {
                try {
                    Thread.sleep(retryDelayMs);
                } catch (InterruptedException ex) {
                    wifiScanLogger.e("sleep error [" + ex.getMessage() + "]");

                }
            }
            wifiScanLogger.t("_/_/_/_/_/_/_/_/_/_/_/_/_/ [Retry Wi-Fi Connect Timer Expired.] _/_/_/_/_/_/_/_/_/_/_/_/_/");
            connectWifi();
            // The scan wake lock is released only after the connect attempt.
            releaseScanWakeLock();
        }
    }

    class IntTriple {
        int first;

        int second;

        int third;

        public IntTriple(int f, int s, int t) {
            first = f;
            second = s;
            third = t;
        }
    }

    /**
     * Handler bound to the main looper, for posting UI work from worker threads.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    View overlayView = null;

    int overlayState = 0;

    View overlayView2 = null;

    OrcaWebView webView = null;

    WindowManager overlayWindowManager = null;

    ImageView imageView = null;

    RelativeLayout overlayLayout = null;

    boolean overlayShown3 = false;

    TextView statusText = null;

    TextView statusText2 = null;

    TextView infoText = null;

    Animation fadeAnimation = null;

    ConstraintLayout overlayLayout2 = null;

    ImageView avatarView = null;

    ImageView badgeImage = null;

    int displayMode = 1;

    Runnable pendingTask = null;

    boolean busyToneActive = false;

    boolean overlayVisible = false;

    boolean overlayDismissed = false;
}

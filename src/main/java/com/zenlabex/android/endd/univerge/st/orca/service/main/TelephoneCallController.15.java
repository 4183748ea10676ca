package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.content.res.Resources;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.TextView;
import audio.AudioController;
import audio.SessionInfo2;
import audio.VideoController2;
import com.zenlabex.android.endd.univerge.st.orca.service.common.customview.OrcaWebView;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.ISipController;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * サービスのメイン制御
 */
public class TelephoneCallController {

    private PowerManager.WakeLock wakeLock;
    TelephoneCallController peerController = null;
    AppConfig callManager = null;
    CallDataManager callDataManager = null;
    AudioSettings eventHandler = null;
    ConcurrentHashMap<Integer, Integer> callHistoryIds = new ConcurrentHashMap<>();
    NotificationsManager notificationsManager = null;
    ISipController sipController = null;
    AudioController mediaController = null;
    public DeviceSettings vibrator = null;
    public AudioRouter audioHelper = null;
    public RingtonePlayer ringtonePlayer = null;
    public AudioDeviceManager audioDeviceManager = null;
    public CallStateManager callStateStore = null;
    iMeRuLogger logger = iMeRuLogger.getLogger("MainController");
    iMeRuLogger networkLogger = iMeRuLogger.getLogger("Network");
    iMeRuLogger wifiScanLogger = iMeRuLogger.getLogger("WI-FI_SCAN");
    public TelephoneState telephoneState = null;
    SessionInfo2[] channels = null;
    ConnectThread connectThread = null;

    long lastStepTime = 0L;
    long minStepDelay = 2000L;

    long lastEventTime = 0L;
    long longEventTimeout = 3000L;

    public int lastStatus = 0;
    public String lastCallId = "";
    public int lastErrorCode = 0;
    public boolean statusFlag = false;
    LinkedList<String> pendingCallIds = null;
    Object callLock = null;
    Object queueLock = null;
    private boolean autoAnswer = false;

    Resources resources = null;
    int callCount = 0;
    int overlayState = 0;
    OrcaWebView webView = null;
    WindowManager windowManager = null;
    boolean flagWindow = false;
    int callId = -1;
    TextView overlayText = null;
    Animation blinkAnim = null;
    boolean flagBusy = false;

    private class CallActionThread extends Thread {
        TimeoutThread timeoutThread = null;
        CallQueue eventQueue = new CallQueue();
        PushProcessThread callDetails = null;
        boolean callbackPending = false;
        iMeRuLogger apiLogger = iMeRuLogger.getLogger("API_CALLBACK_TEST");
        boolean isActive = false;

        /**
         * Always returns 1, on every guard failure and after every branch, so the result carries
         * no success signal. state 0 means SCO off and 1 means SCO on; any other value passes the
         * guards and does nothing.
         */
        public int changeBluetoothSco(int state, boolean connectionState, boolean boolState) {

            if (telephoneState == null) {
                return 1;
            }
            if (!isLoggedIn()) {
                logger.i("changeBluetoothSco login state fail. state:" + state);
                return 1;
            }

            logger.t("changeBluetoothSco state:" + state +
                    " preceding:" + connectionState +
                    " isBluetoothScoOn:" + audioDeviceManager.isBluetoothScoOn() +
                    " bluetooth:" + telephoneState.batteryLevel +
                    " audioDevice:" + telephoneState.dropCount +
                    " callState:" + telephoneState.retryCount +
                    " 3G:" + telephoneState.resumeCount);

            TelephoneState currentState = telephoneState;
            if (currentState.batteryLevel == 0) {
                logger.t("changeBluetoothSco fail. bluetooth is disconnected.");
                return 1;
            }
            if (currentState.resumeCount != 0) {
                logger.t("changeBluetoothSco fail. 3G state is not IDLE.");
                return 1;
            }
            // On SDK 30 and below the requested state must match the current SCO state: off only
            // when SCO is already off, on only when it is already on. Otherwise the call is
            // ignored.
            if (Build.VERSION.SDK_INT <= 30 && ((state == 0 && audioDeviceManager.isBluetoothScoOn()) || (state == 1 && !audioDeviceManager.isBluetoothScoOn()))) {
                logger.t("changeBluetoothSco fail. sco unmatch");
                return 1;
            }

            if (state == 0) {
                // SCO off
                TelephoneState offState = telephoneState;
                int callState = offState.retryCount;
                // Call states 0, 3, 16, 17, 18 and 19 are the set handled as the incoming or idle
                // side. The SCO on branch tests exactly the same six values, so change both lists
                // together.
                if (callState != 0 && callState != 3 && callState != 16 && callState != 17 && callState != 18 && callState != 19) {
                    // When connectionState is true the SCO loss follows an earlier connection and
                    // nothing is dropped.
                    if (!connectionState) {
                        if (offState.dropCount == 2) {
                            if (!isNullOrEmpty(offState.pendingNumber)) {
                                long curTime = SystemClock.elapsedRealtime();
                                long stepDelta = curTime - lastStepTime;
                                long eventDelta = curTime - lastEventTime;
                                // Both gaps must be exceeded, more than 2000 ms since lastStepTime
                                // and more than 3000 ms since lastEventTime. For example, a step
                                // 2500 ms ago and an event 3500 ms ago allows the drop, while a
                                // step only 1500 ms ago falls to the wait path.
                                if (stepDelta > minStepDelay && eventDelta > longEventTimeout) {
                                    logger.t("changeBluetoothSco sco off. dropCall");
                                    // The call id is read again from telephoneState, not from
                                    // offState, which was tested for emptiness above.
                                    dropCall2(telephoneState.pendingNumber, false, 0, 0);
                                } else {
                                    try {
                                        // This blocks the calling thread for 200 ms before falling
                                        // back, and an interrupt is only logged.
                                        Thread.sleep(200L);
                                    } catch (Exception wex) {
                                        logger.e("ringtone wait error", wex);
                                    }
                                    logger.t("changeBluetoothSco sco off. TerminalIncomingCall wait fail." +
                                            " startWaitTime:" + stepDelta + " waitTime:" + eventDelta);
                                    setVideoMode(2);
                                }
                            } else {
                                logger.t("changeBluetoothSco sco off. callID fail");
                            }
                        } else {
                            logger.t("changeBluetoothSco sco off. device fail. device:" + telephoneState.dropCount);
                        }
                    }
                } else if (callStateStore.getIncomingCallState() == 1) {
                    if (!connectionState) {
                        long curTime = SystemClock.elapsedRealtime();
                        long stepDelta = curTime - lastStepTime;
                        long eventDelta = curTime - lastEventTime;
                        // Same 2000 ms and 3000 ms gates as the drop path, so a very recent step
                        // or event leads to the fallback instead of answering.
                        if (stepDelta > minStepDelay && eventDelta > longEventTimeout) {
                            logger.t("changeBluetoothSco sco off. answerCall");
                            String voiceState = callStateStore.getAnsweringCallId();
                            if (voiceState != null) {
                                // conferenceState 1 maps to type 1, and any other value maps to
                                // type 2. getCallState must not return null for the answering id,
                                // otherwise this line throws.
                                int tmpType = 1 == callStateStore.getCallState(voiceState).conferenceState ? 1 : 2;
                                peerController.sendEvent2023(voiceState, tmpType, 0, 0);
                            } else {
                                logger.e("changeBluetoothSco sco off. answerCall. callId is null error");
                            }
                        } else {
                            try {
                                Thread.sleep(200L);
                            } catch (Exception wex) {
                                logger.e("ringtone wait error", wex);
                            }
                            logger.t("changeBluetoothSco sco off. (answerCall) TerminalIncomingCall wait fail." +
                                    " startWaitTime:" + stepDelta + " waitTime:" + eventDelta);
                            setTestRunning(true);
                        }
                    } else {
                        // On the preceding-connection path the ringtone is stopped instead of
                        // answering.
                        ringtonePlayer.stopRingtone();
                    }
                } else {
                    logger.t("changeBluetoothSco sco off. not answerCall");
                    // stepA 1 marks a ringtone test, which is stopped when SCO goes off.
                    if (telephoneState.stepA == 1) {
                        logger.t("changeBluetoothSco stop ringtone test");
                        sendEvent7030();
                    }
                }
            } else if (state == 1) {
                // SCO on
                int callState = telephoneState.retryCount;
                if (callState == 0 || callState == 3 || callState == 16 || callState == 17 || callState == 18 || callState == 19) {
                    if (callStateStore.hasRingingCall()) {
                        String voiceState = callStateStore.getRingingCallId();
                        if (voiceState != null) {
                            logger.t("changeBluetoothSco sco on. start ringtone. callId:" + voiceState);
                            OrcaTelState tmpVal = callStateStore.getCallState(voiceState);
                            // Ringer index 0 means the profile's per-media ringtone is used. A
                            // value n above 0 selects shortcuts[n - 1] instead.
                            int ringTone = CallDataManager.getRingerIndex(tmpVal.detailF);
                            // lineCount is 1-based here, and ringtones is indexed 0-based. A
                            // lineCount of 0 would give index -1 and throw.
                            int mediaType = tmpVal.lineCount - 1;
                            ProfileSettings profile = callManager.currentProfile;
                            RingtoneInfo info = profile.ringtones[mediaType];
                            // Only ringtoneType 1 is played. Other types restart nothing when SCO
                            // comes on.
                            if (info.ringtoneType == 1) {
                                String tmpAuth = info.ringtoneTitle;
                                if (ringTone != 0) {
                                    tmpAuth = profile.shortcuts[ringTone - 1].ringtoneTitle;
                                }
                                // A non-empty per-call message is played in preference to the
                                // resolved ringtone title.
                                if (StringHelper.isNotNullAndNone(tmpVal.message)) {
                                    ringtonePlayer.playRingtone(tmpVal.message, false,
                                            audioDeviceManager.ringtoneStreamType, true);
                                } else {
                                    ringtonePlayer.startRingtone(tmpAuth, false,
                                            audioDeviceManager.ringtoneStreamType);
                                }
                                // Records which call the ringtone belongs to.
                                ringtonePlayer.setSelectedName(voiceState);
                            }
                        }
                    } else {
                        // With no ringing call, only a pending ringtone test (stepA 1) is
                        // restarted, with a null title.
                        if (telephoneState.stepA == 1) {
                            logger.t("changeBluetoothSco sco on. start test ringtone");
                            ringtonePlayer.startRingtone(null, true, audioDeviceManager.ringtoneStreamType);
                        }
                    }
                }
            }

            return 1;
        }

        /**
         * Passes a null secondary value, -1 and false for the remaining sendServerInfoEx
         * arguments.
         */
        public void sendServerInfoSimple(String parameter, boolean controlDisable) {
            sendServerInfoEx(parameter, null, -1, controlDisable, false);
        }

        /**
         * Returns 1 whether or not a camera change was requested. A null VideoController2 instance
         * is skipped silently.
         */
        public int changeCameraById(int cameraId) {
            if (telephoneState == null) {
                return 1;
            }
            VideoController2 vController = VideoController2.getInstance();
            if (vController != null) {
                vController.changeCameraId(cameraId);
            }
            return 1;
        }
    }
}

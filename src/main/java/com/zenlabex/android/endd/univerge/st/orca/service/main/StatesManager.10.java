package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.TransitionDrawable;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.zenlabex.android.endd.univerge.st.orca.service.common.customview.OrcaWebView;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.common.push.GroupCallManager;
import com.zenlabex.android.endd.univerge.st.orca.service.main.audio.AudioController;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.ISipController;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class StatesManager {

    MainController mainController = null;

    StatesManager peerController = null;

    AppConfig callManager = null;

    DialerHelper dialerHelper = null;

    ConcurrentHashMap<Integer,Integer> callHistoryIds = new ConcurrentHashMap<>();

    NotificationsManager notificationsManager = null;

    ISipController sipController = null;

    AudioController mediaController = null;

    public VibrationController vibrator = null;

    public RingtoneController callSessionManager = null;

    public RingtonePlayer ringtonePlayer = null;

    public AudioDeviceManager audioDeviceManager = null;

    public CallStateManager callStateStore = null;

    iMeRuLogger logger = iMeRuLogger.getLogger("MainController");
    iMeRuLogger networkLogger = iMeRuLogger.getLogger("Network");
    iMeRuLogger wifiScanLogger = iMeRuLogger.getLogger("WI-FI_SCAN");

    public TelephoneState telephoneState = null;

    Object stateLock2 = null;

    ConnectThread connectThread = null;

    ClearPendingThread clearThread = null;

    private class CallActionThread extends Thread {
        TimeoutThread timeoutThread = null;

        IntFlagParcel eventQueue = new IntFlagParcel();

        PushProcessThread callDetails = null;

        Object lock = new Object();

        boolean callbackPending = false;

        iMeRuLogger apiLogger = iMeRuLogger.getLogger("API_CALLBACK_TEST");

        public int onHandsetOffHook(int onHook) {
            logger.logTrace("changeHandsetOffHook[" + onHook + "]");

            if (telephoneState == null) {
                return 1;
            }

            // Repeated reports of the same hook state are ignored, so nothing below runs twice for
            // one hook change. The new state is stored before the init and login checks, so it is
            // kept even when those checks make the method return early.
            if (telephoneState.priority == onHook) {
                return 1;
            }
            else {
                telephoneState.priority = onHook;
            }

            // Hook handling needs initState 2. The return value is always 1, so callers cannot
            // tell an ignored call from a handled one.
            if (telephoneState.initState != 2) {
                logger.logTrace("changeHandsetOffHook init error [" + telephoneState.initState + "]");

                return 1;
            }

            if (!isCallAvailable()) {
                logger.logTrace("changeHandsetOffHook login error [" + telephoneState.loginState + "]");

                return 1;
            }

            int callState = 0;

            postStateUpdate(24);

            String packageName = mainController.getPackageName();

            // Only the st500 package reacts to the handset hook. Every other package stores the
            // state, posts update 24 and returns.
            if (packageName != null && packageName.equals("com.zenlabex.android.endd.univerge.st.st500")) {

                if (callManager.settings.sysAudioUseHook == 0) {
                    logger.logInfo("changeHandsetOffHook sysAudioUseHook is disable");
                }
                else {
                    if (telephoneState.priority == 1) {

                        // Off hook with retryCount 0 means no call is in progress. If exactly one
                        // call is tracked, it is answered; otherwise the main screen is brought
                        // forward.
                        if (telephoneState.retryCount == 0) {
                            int answered = 0;

                            if (callStateStore.getCallCount() == 1) {
                                String callId = callStateStore.getActiveCallId();

                                if (callId != null) {
                                    OrcaTelState orcaTelState = callStateStore.getCallState(callId);

                                    if (orcaTelState != null) {
                                        int video;

                                        // Video mode is 1 only when conferenceState is 1 and 2
                                        // otherwise; the value is passed to sendEvent2023 as
                                        // given.
                                        if (1 != orcaTelState.conferenceState) {
                                            video = 2;
                                        }
                                        else {
                                            video = 1;
                                        }

                                        logger.logTrace("changeHandsetOffHook answer call. callId:" + callId + " video:" + video);

                                        peerController.sendEvent2023(callId, video, 0, 0);
                                        answered = 1;

                                        if (!isTopCallActivity()) {
                                            try {
                                                Intent intent = new Intent();

                                                logger.logTrace("changeHandsetOffHook start CallActivity.");
                                                intent.setClassName("com.zenlabex.android.endd.univerge.st.st500", "com.zenlabex.android.endd.univerge.st.st500.CallActivity");
                                                intent.setAction(Intent.ACTION_VIEW);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                PendingIntent.getActivity(mainController, 0, intent, PendingIntent.FLAG_IMMUTABLE).send();
                                            } catch (Exception e) {
                                                logger.logErrorWithCause("changeHandsetOffHook startActivity error.", e);
                                            }
                                        }

                                    }
                                }
                            }

                            // The main screen is opened only when no call was answered above, so
                            // answering never also brings up the splash screen.
                            if (answered == 0) {
                                if (!isTopMainActivity()) {
                                    try {
                                        Intent intent = new Intent();

                                        logger.logTrace("changeHandsetOffHook start MainActivity");

                                        intent.setClassName("com.zenlabex.android.endd.univerge.st.st500", "com.zenlabex.android.endd.univerge.st.st500.SplashActivity");
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        PendingIntent.getActivity(mainController, 0, intent, PendingIntent.FLAG_IMMUTABLE).send();
                                    } catch (Exception e) {
                                        logger.logErrorWithCause("changeHandsetOffHook startActivity error", e);
                                    }
                                }
                            }
                        }
                        else {
                            if (!isTopCallActivity()) {
                                try {
                                    Intent intent = new Intent();

                                    logger.logTrace("changeHandsetOffHook start CallActivity");

                                    intent.setClassName("com.zenlabex.android.endd.univerge.st.st500", "com.zenlabex.android.endd.univerge.st.st500.CallActivity");
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    PendingIntent.getActivity(mainController, 0, intent, PendingIntent.FLAG_IMMUTABLE).send();
                                } catch (Exception e) {
                                    logger.logErrorWithCause("changeHandsetOffHook startActivity error", e);
                                }
                            }

                        }
                    }
                    else {
                        // on hook

                        if (telephoneState.retryCount == 0) {
                            // On hook with no call only refreshes the overlay layout, and only
                            // when an overlay view exists.
                            if (overlayView2 != null) {
                                refreshCallLayout(8);
                            }
                        }
                        else {
                            // When a transfer is pending, hanging up completes it with the held
                            // call; otherwise the current call is passed to requestCallTransfer.
                            // Either branch runs only when dropCount, signalLevel and slotD are
                            // all 0.
                            if (callStateStore.getTransferCount() > 0) {
                                if (telephoneState.dropCount == 0
                                        && telephoneState.signalLevel == 0
                                        && telephoneState.slotD == 0) {
                                    String holdId = callStateStore.getHeldCallId();

                                    logger.logTrace("changeHandsetOffHook complete transfer. callId:" + telephoneState.pendingNumber + " callState:" + telephoneState.retryCount + " hold callId:" + holdId);

                                    peerController.postKeyValue(holdId, null);
                                    // callState 1 records that hanging up already acted on the
                                    // call, so the on-hook audio routing below is skipped.
                                    callState = 1;
                                }
                            }
                            else {
                                if (telephoneState.dropCount == 0
                                        && telephoneState.signalLevel == 0
                                        && telephoneState.slotD == 0) {
                                    logger.logTrace("changeHandsetOffHook drop call. callId:" + telephoneState.pendingNumber + " callState:" + telephoneState.retryCount);

                                    peerController.requestCallTransfer(telephoneState.pendingNumber);
                                    callState = 1;
                                }
                            }
                        }
                    }

                }

                // oldState is kept so that update 8 is posted only when the audio device actually
                // changes.
                int oldState = telephoneState.dropCount;

                // Audio routing is left alone when there is no call (0) and for call states 19, 3,
                // 4 and 16.
                if (telephoneState.retryCount != 0
                        && telephoneState.retryCount != 19
                        && telephoneState.retryCount != 3
                        && telephoneState.retryCount != 4
                        && telephoneState.retryCount != 16) {

                    if (telephoneState.priority == 1) {
                        // Off hook routes to device 2 when headset priority is set and
                        // batteryLevel is 1, and to device 0 otherwise.
                        if (callManager.settings.headsetPriority == 1
                                && telephoneState.batteryLevel == 1) {
                            telephoneState.dropCount = 2;
                        }
                        else {
                            telephoneState.dropCount = 0;
                        }

                        logger.logTrace("changeHandsetOffHook off hook. set audio device. " + oldState + "->" + telephoneState.dropCount);

                        // Order matters here: the state is stored for the call first, then the
                        // device is set, then the audio mode is applied for the same device.
                        callStateStore.applyTelephoneState(telephoneState.pendingNumber, telephoneState);
                        callStateStore.setAudioDevice(telephoneState.dropCount,false);
                        callStateStore.applyAudioMode(telephoneState.dropCount);

                        if (oldState != telephoneState.dropCount) {
                            postStateUpdate(8);
                        }
                    }
                    else {
                        // on hook

                        if (oldState == 0 && callState == 0) {
                            if (callManager.settings.headsetPriority == 1
                                    && telephoneState.batteryLevel == 1) {
                                telephoneState.dropCount = 2;
                            }
                            else {
                                if (telephoneState.signalLevel != 1 && telephoneState.slotD != 1) {
                                    telephoneState.dropCount = 1;
                                }
                                else {
                                    telephoneState.dropCount = 0;
                                }
                            }

                            logger.logTrace("changeHandsetOffHook on hook. set audio device. " + oldState + "->" + telephoneState.dropCount);

                            callStateStore.applyTelephoneState(telephoneState.pendingNumber, telephoneState);
                            callStateStore.setAudioDevice(telephoneState.dropCount,false);
                            callStateStore.applyAudioMode(telephoneState.dropCount);

                            if (oldState != telephoneState.dropCount) {
                                postStateUpdate(8);
                            }
                        }
                    }
                }
            }

            return 1;
        }

        /**
         * Adds addNumber in front of the number when it starts with a non-empty prefixList entry
         * and with no non-empty excludeList entry. If no prefix matches, the number is returned
         * unchanged. Null lists count as empty; a null number is not handled.
         */
        public String translateDialNumber(String number) {
            CallSettings callSettings = callManager.currentProfile.callSettings;
            List<String> list = callSettings.prefixList;
            List<String> list2 = callSettings.excludeList;
            String addNum = callSettings.addNumber;
            int i;
            int i2;
            int fl = 0;

            if (list != null) {
                i = list.size();
            }
            else {
                i = 0;
            }

            if (list2 != null) {
                i2 = list2.size();
            }
            else {
                i2 = 0;
            }


            // 番号変換機能

            if (i != 0) {
                for (int index = 0; index < i; index++) {
                    if (list.get(index).length() > 0) {
                        if (number.indexOf(list.get(index)) == 0) {
                            if (i2 != 0) {
                                int index2;

                                for (index2 = 0; index2 < i2; index2++) {
                                    if (list2.get(index2).length() > 0) {
                                        // Any one exclusion match makes the loop end with index2
                                        // below i2, and that prefix is skipped.
                                        if (number.indexOf(list2.get(index2)) == 0) {
                                            break;
                                        }
                                    }
                                }

                                if (index2 < i2) {
                                    // 除外番号と一致
                                    continue;
                                }
                            }

                            fl = 1;
                            break;
                        }
                    }
                }

            }

            if (fl != 0) {
                String data;

                try {
                    // If stripping fails, the plain concatenation is used instead, so the method
                    // still returns a number.
                    data = DialableNumberUtils.stripToDialChars(addNum + number);
                } catch (Exception e) {
                    logger.logError("getDialNumber error [" + e.getMessage() + "]");

                    data = addNum + number;
                }

                logger.logTrace("change number. number:" + data);

                number = data;
            }

            return number;
        }

        /**
         * The test is refused while a call is active, while a 3G call is active, or while any
         * other test is running. Each case posts its own error code.
         */
        public int startRingtoneTest2(String name) {
            String text;
            ValueSetting vs;
            int ret;
            logger.logTrace("startGroupCallRintoneTest ringToneName[" + name + "]");

            if (telephoneState.retryCount != 0) {
                logger.logError("call states error [" + telephoneState.retryCount + "]");

                postTestResult(-2147470078);
                return 0;
            }
            if (telephoneState.resumeCount != 0) {
                logger.logError("3G call states error [" + telephoneState.resumeCount + "]");

                postTestResult(-2147470078);
                return 0;
            }
            if (telephoneState.stepA == 1) {
                logger.logError("ringtone test conflict error");

                postTestResult(-2147470063);
                return 0;
            }
            if (telephoneState.stepB == 1) {
                logger.logError("vibration test conflict error");

                postTestResult(-2147470062);
                return 0;
            }
            if (telephoneState.stepC == 1) {
                logger.logError("incoming lamp test conflict error");

                postTestResult(-2147470061);
                return 0;
            }
            if (telephoneState.stepD == 1) {
                logger.logError("holdtone test conflict error");

                postTestResult(-2147470060);
                return 0;
            }

            // The running flag is cleared before the ringtone starts.
            setTestRunning(false);

            String data = name;

            // Names other than the two built-in GCN sounds get "#count" appended, using maxItems
            // from the stored notification tone setting. When that setting cannot be parsed, 5 is
            // used. For example "Tone1" becomes "Tone1#5".
            if (StringHelper.isNotNullAndNone(data) && !data.equals("GCNSound1") && !data.equals("GCNSound2")) {
                text = GroupCallManager.getGroupCallNotificationTone(mainController.getApplicationContext());
                vs = (ValueSetting) StringHelper.changeJsonStrToClass(text, ValueSetting.class);

                if (vs != null) {
                    data += "#" + vs.maxItems;
                }
                else {
                    data += "#5";
                }
            }

            ret = ringtonePlayer.startGroupCallRingtone(data);

            if (ret == -2147481855) {
                postTestResult(-2147473149);
                return 0;
            }

            // store running state

            synchronized (stateLock2) {
                logger.logTrace("change activeTelState ringtone test on");

                telephoneState.stepA = 1;
            }

            postStateUpdate(12);

            return 1;
        }

        /**
         * The parameter is the HDMI connect state, stored in slotB.
         */
        public int onHdmiConnectChanged(int onHook) {
            if (telephoneState != null) {
                telephoneState.slotB = onHook;

                // While a hold tone test runs, the current device is only reapplied and the call
                // state is not consulted.
                if (telephoneState.stepD == 1) {
                    logger.logTrace("changeHdmiConnectState audioDevice reset");

                    callStateStore.setAudioDevice(telephoneState.dropCount,false);
                }
                else if (isCallAvailable()) {
                    if (telephoneState.retryCount != 0
                        && telephoneState.retryCount != 19
                        && telephoneState.retryCount != 3) {

                        if (telephoneState.slotB == 1) {
                            logger.logTrace("changeHdmiConnectState audioDevice reset.");

                            callStateStore.setAudioDevice(telephoneState.dropCount,false);
                        }
                        else {
                            // Device 6 is only left when HDMI disconnects. The call then falls
                            // back to device 1, and update 8 reports the change.
                            if (telephoneState.dropCount == 6) {
                                logger.logTrace("changeHdmiConnectState audioDevice speaker");

                                telephoneState.dropCount = 1;
                                callStateStore.applyTelephoneState(telephoneState.pendingNumber, telephoneState);
                                callStateStore.setAudioDevice(telephoneState.dropCount,false);
                                callStateStore.applyAudioMode(telephoneState.dropCount);
                                postStateUpdate(8);
                            }
                        }

                        postStateUpdate(28);
                    }
                }

                // The dial device is reset to 0 only while the app is visible with dial device 1
                // and there is no call, no occupied line and no 3G call.
                if (appVisible && 1 == dialDevice) {
                    if (telephoneState.retryCount == 0 && !callStateStore.isOccupied()) {
                        if (telephoneState.resumeCount == 0) {
                            logger.logInfo("changeHdmiConnectState set dial device");
                            audioDeviceManager.setDialDevice(0);
                        }
                    }
                }
            }

            return 1;
        }

        /**
         * This test has the same preconditions as the ringtone test, plus it is refused while the
         * telephone is idle per isTelephoneIdle2. The name must be non-null and non-empty, but the
         * tone is started with a null name.
         */
        public int startHoldToneTest(String name) {
            float volume;
            float volume2;
            int ret;

            if (isTelephoneIdle2()) {
                logger.logError("login states error [" + telephoneState.retryCount + "]");

                postTestResult(-2147470078);
                return 0;
            }
            if (telephoneState.retryCount != 0) {
                logger.logError("call states error [" + telephoneState.retryCount + "]");

                postTestResult(-2147470078);
                return 0;
            }
            if (telephoneState.resumeCount != 0) {
                logger.logError("3G call states error [" + telephoneState.resumeCount + "]");

                postTestResult(-2147470078);
                return 0;
            }
            if (telephoneState.stepA == 1) {
                logger.logError("ringtone test conflict error");

                postTestResult(-2147470063);
                return 0;
            }
            if (telephoneState.stepB == 1) {
                logger.logError("vibration test conflict error");

                postTestResult(-2147470062);
                return 0;
            }
            if (telephoneState.stepC == 1) {
                logger.logError("incoming lamp test conflict error");

                postTestResult(-2147470061);
                return 0;
            }
            if (telephoneState.stepD == 1) {
                logger.logError("holdtone test conflict error");

                postTestResult(-2147470060);
                return 0;
            }

            /* validate parameter */

            if (name == null) {
                logger.logError("name is null error");

                postTestResult(-2147479039);
                return 0;
            }
            if (name.length() <= 0) {
                logger.logError("name size error");

                postTestResult(-2147479039);
                return 0;
            }

            /* compute gain */

            volume = callStateStore.computeVolume(callManager.settings.volumeSettings.micLevel,0);
            volume2 = callStateStore.computeVolume(callManager.settings.volumeSettings.speakerLevel,0);

            // When calls are available, the volume combines the backup level with the current
            // profile level; otherwise only the settings level is used with 0.
            if (isCallAvailable()) {
                volume = callStateStore.computeVolume(callManager.backupSettings.volumeSettings.micLevel,callManager.currentProfile.volumeInfo.micLevel);
                volume2 = callStateStore.computeVolume(callManager.backupSettings.volumeSettings.speakerLevel,callManager.currentProfile.volumeInfo.speakerLevel);
            }

            /* start mic audio */
            try {
                logger.logInfo("media setMicVolume[" + volume + "]");
                int ret2 = mediaController.setMicVolume(volume);

                if (ret2 != 1) {
                    logger.logError("media setMicVolume error [" + ret2 + "]");
                }
            }
            catch (Exception e) {
                logger.logError("media setMicVolume error [" + e.getMessage() + "]");
            }

            try {
                logger.logInfo("media setSpeakerVolume[" + volume2 + "]");
                int ret2 = mediaController.setSpeakerVolume(volume2);

                if (ret2 != 1) {
                    logger.logError("media setSpeakerVolume error [" + ret2 + "]");
                }
            }
            catch (Exception e) {
                logger.logError("media setSpeakerVolume error [" + e.getMessage() + "]");
            }

            // Hold state is set before audio starts. A startAudio failure is only logged, and the
            // tone start below decides success.
            setHoldState(true);

            ret = mediaController.startAudio(1);

            if (ret != 1) {
                logger.logError("media startAudio error [" + ret + "]");
            }

            /* start playing holdtone */

            int ret3 = MediaToneControl.startPlayToneWithFallback(null, true, true, mediaController, callManager, logger);


            if (ret3 != 1) {
                logger.logError("media startPlayTone error [" + ret3 + "]");

                logger.logInfo("media stopPlayTone[6]");

                // The tone is stopped with id 6 after a failed start. Return value -2 maps to the
                // parameter error code; any other failure maps to the generic tone error.
                MediaToneControl.stopPlayTone(6,mediaController,logger);

                if (ret3 == -2) {
                    postTestResult(-2147479039);
                    return 0;
                }
                else {
                    postTestResult(-2147479038);
                    return 0;
                }
            }


            // stepD is set under stateLock2, like the other test flags, so conflict checks see it.
            synchronized (stateLock2) {
                logger.logTrace("change activeTelState holdtone test on");

                telephoneState.stepD = 1;
            }

            postStateUpdate(15);

            return 1;
        }

        /**
         * Stores the headset hook state and posts update 23 only when the state changes.
         */
        public int onHeadsetOffHook(int onHook) {
            logger.logTrace("changeHeadsetOffHook[" + onHook + "]");

            if (telephoneState == null) {
                return 1;
            }

            if (telephoneState.headsetHook == onHook) {
                return 1;
            }
            else {
                telephoneState.headsetHook = onHook;
            }

            postStateUpdate(23);

            return 1;
        }

    }

    /**
     * Holds three int values with no other behaviour.
     */
    class IntTriple {
        int first;
        int second;
        int third;

        public IntTriple(int first, int second, int third) {
            this.first = first;
            this.second = second;
            this.third = third;
        }
    }

    boolean imRingtonePlaying = false;

    long lastEventTime3 = 0;

    CallAnswerThread retryThread = null;

    long lastEventTime = 0;

    /**
     * Timeout of 3000 ms, which is 3 seconds.
     */
    long timeoutMillis = 3000L;

    public int lastStatus = 0;
    public String lastCallId = "";
    public int lastErrorCode = 0;

    public int dialDevice = 0;

    public boolean appVisible = false;

    Thread workerThread = null;

    LinkedList<Integer> pendingCodes = null;
    LinkedList<String> pendingCallIds = null;

    Object callLock = null;
    Object audioLock = null;

    PowerManager.WakeLock wakeLock = null;

    private boolean ringing = false;
    private final Object alarmLock = new Object();
    Resources resources = null;

    private boolean dialing = false;

    public ConcurrentHashMap<String, OrcaTelState> telStateMap = new ConcurrentHashMap<>();

    WindowManager windowManager = null;
    int overlayState = 0;
    View overlayView2 = null;
    OrcaWebView webView = null;
    WindowManager overlayWindowManager = null;
    boolean overlayShown3 = false;
    int overlayId = -1;
    ConstraintLayout callLayout = null;
    ConstraintLayout buttonLayout = null;
    TextView statusText = null;
    TextView statusText2 = null;
    TextView infoText = null;
    Animation fadeAnimation = null;
    TransitionDrawable transitionBackground = null;
    ConstraintLayout overlayLayout2 = null;
    ImageView avatarView = null;
    ImageView badgeImage = null;

    boolean busyToneActive = false;

    boolean animating = false;
}

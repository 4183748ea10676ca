package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import audio.AudioController;
import audio.SessionInfo2;
import com.zenlabex.android.endd.univerge.st.orca.service.common.customview.OrcaWebView;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.ISipController;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

public class TelephoneCallController {

    MainController mainController = null;
    TelephoneCallController peerController = null;
    AppConfig callManager = null;
    DialerHelper eventHandler = null;
    ConcurrentHashMap<Integer, Integer> callHistoryIds = new ConcurrentHashMap<>();
    NotificationsManager notificationsManager = null;
    ISipController sipController = null;
    AudioController mediaController = null;
    public VibrationController vibrator = null;
    public RingtonePlayer ringtonePlayer = null;
    public AudioDeviceManager audioDeviceManager = null;
    public MainController2 callStateStore = null;
    iMeRuLogger logger = iMeRuLogger.getLogger("MainController");
    iMeRuLogger networkLogger = iMeRuLogger.getLogger("Network");
    iMeRuLogger wifiScanLogger = iMeRuLogger.getLogger("WI-FI_SCAN");
    public TelephoneState telephoneState = null;
    SessionInfo2[] channels = null;
    ClearPendingThread clearThread = null;
    RetryTimerThread retryThread = null;
    WaitTimerThread waitTimerThread = null;
    boolean groupCallRinging = false;
    long lastEventTime = 0L;
    long eventIntervalMillis = 3000L;
    public int status = 0;
    public String statusText = "";
    public int statusDetail = 0;
    public int dialDevice = 0;
    public boolean appVisible = false;
    Thread workerThread = null;
    LinkedList<Integer> eventCodeQueue = null;
    LinkedList<String> eventDataQueue = null;
    Object queueLock = null;
    Object stateLock = null;
    Object threadLock = null;
    public int requestCount = 0;
    PowerManager.WakeLock wakeLock = null;
    private boolean firstRun = true;
    private final Object syncLock = new Object();
    Resources resources = null;
    private boolean alarmPathEnabled = false;
    private int waitCount = 0;
    public ConcurrentHashMap<String, OrcaTelState> telStates = new ConcurrentHashMap<>();
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    WindowManager windowManager = null;
    boolean overlayShown = false;
    int overlayX = 0;
    int overlayY = 0;
    int overlayState = 0;
    View overlayView = null;
    OrcaWebView webView = null;
    WindowManager webWindowManager = null;
    boolean webViewShown = false;
    int selectedIndex = -1;
    TextView titleText = null;
    TextView messageText = null;
    Animation animation = null;
    ConstraintLayout layout = null;
    boolean viewAttached = false;
    boolean viewVisible = false;
    boolean viewClosing = false;

    /**
     * Waits delayMillis, then posts event 3002. An interrupt cancels the post.
     */
    private class ClearPendingThread extends Thread {
        public int delayMillis = 3000;
        @Override
        public void run() {
            super.run();
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException ie) {
                logger.i("sleep error [" + ie.getMessage() + "]");
                imRingtonePlaying = false;
                return;
            }
            // The reference is cleared before posting, so code handling 3002 sees no pending clear
            // thread.
            clearThread = null;
            ServiceCommand e = new ServiceCommand();
            e.code = 3002;
            offerStateEvent(e);
        }
    }

    /**
     * Waits retryDelayMs, then retries the Wi-Fi connection and releases the scan wake lock.
     */
    private class WifiRetryTimerThread extends Thread {
        public int retryDelayMs = 60000;
        @Override
        public void run() {
            super.run();
            int delay = retryDelayMs;
            // -1 means retry immediately
            if (-1 != delay) {
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException ie) {
                    wifiScanLogger.e("sleep error [" + ie.getMessage() + "]");
                }
            }
            wifiScanLogger.t("_/_/_/_/_/_/_/_/_/_/_/_/_/ [Retry Wi-Fi Connect Timer Expired.] _/_/_/_/_/_/_/_/_/_/_/_/_/");
            connectWifi();
            releaseScanWakeLock();
        }
    }

    /**
     * Holds the hook handling, group ringtone and dial plan logic. It uses the outer controller's
     * state.
     */
    private class CallAnswerThread extends Thread {

        TimeoutThread timeoutThread = null;
        IntFlagParcel eventQueue = new IntFlagParcel();
        PushProcessThread callDetails = null;
        Object lock = new Object();
        boolean callbackPending = false;
        iMeRuLogger apiLogger = iMeRuLogger.getLogger("API_CALLBACK_TEST");
        boolean busy = false;

        /**
         * Handles an EHS hook state change (1 is off-hook). Every path shown returns 1, so callers
         * cannot tell success from rejection by the result.
         */
        public int setEhsHookState(int state) {
            if (null == telephoneState) return 1;
            if (null == audioDeviceManager) return 1;
            if( state == 1 ) {
                // Off-hook waits 200 ms first. If an event of type 2493 is queued by then, the
                // change is refused and slotC keeps its old value.
                try { Thread.sleep(200L); } catch(Exception e) {}
                if( containsEventType(2493) ) {
                    logger.t("changeEhsOffHook[" + state + "] fail");
                    return 1;
                }
            }
            // A repeated report of the current state is ignored, so nothing is re-triggered.
            if(state == telephoneState.slotC) {
                logger.t("changeEhsOffHook[" + state + "] fail(not change)");
                return 1;
            }
            logger.t("changeEhsOffHook[" + state + "]");
            // The new state is stored before the mode and login checks. It stays stored even when
            // those checks return early.
            telephoneState.slotC = state;
            if(telephoneState.callSubMode == 2) {
                if (isCallAvailable()) {
                    // With numberingMode 0, only off-hook is accepted. It switches soundType to 1
                    // through a settings snapshot.
                    if(callManager.settings.numberingMode == 0) {
                        if(telephoneState.slotC == 1) {
                            logger.t("changeEhsOffHook ehs type setting. normal -> hook");
                            ServiceSettings2 setting = callManager.getSettingsSnapshot();
                            setting.soundType = 1;
                            callManager.setSysAudioSettings(setting);
                        } else {
                            logger.t("changeEhsOffHook ehs type error");
                            return 1;
                        }
                    }

                    postStateUpdate(29);

                    String appName = mainController.getPackageName();
                    // Call answering, activity launching and transfer handling run only for this
                    // package.
                    if(appName != null && appName.equals("com.zenlabex.android.endd.univerge.st.st500")) {
                        boolean requestDrop = false;
                        boolean requestAnswer = false;
                        if(callManager.settings.sysAudioUseHook == 0) {
                            logger.i("changeEhsOffHook sysAudioUseHook is disable");
                        } else {
                            if(telephoneState.slotC == 1) {
                                if(telephoneState.retryCount == 0) {
                                    String pendingNumber = null;

                                    // Auto-answer needs exactly one call and a non-null active
                                    // call id.
                                    if(callStateStore.getCallCount() == 1
                                            && null != (pendingNumber = callStateStore.getActiveCallId())) {

                                        OrcaTelState telephoneCall = callStateStore.getCallState(pendingNumber);
                                        if(null != telephoneCall) {
                                            requestAnswer = true;
                                            // The call is answered with video 1 only when
                                            // conferenceState is 1, otherwise with 2.
                                            int video = 1;
                                            if( 1 != telephoneCall.conferenceState) {
                                                video = 2;
                                            }
                                            logger.t("changeEhsOffHook answer call. callId:" + pendingNumber + " video:" + video);
                                            peerController.sendEvent2023(pendingNumber, video, 0,0);

                                            if (!isTopCallActivity()) {
                                                try {
                                                    Intent intent = new Intent();
                                                    logger.t("changeEhsOffHook start CallActivity.");
                                                    intent.setClassName("com.zenlabex.android.endd.univerge.st.st500", "com.zenlabex.android.endd.univerge.st.st500.CallActivity");
                                                    intent.setAction(Intent.ACTION_VIEW);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    PendingIntent.getActivity(mainController, 0, intent, PendingIntent.FLAG_IMMUTABLE).send();
                                                } catch (Exception e) {
                                                    logger.e("changeEhsOffHook startActivity error.", e);
                                                }
                                            }
                                        }
                                    }

                                    // If no answer was requested and the main activity is not on
                                    // top, the splash activity is brought forward. CLEAR_TOP with
                                    // SINGLE_TOP reuses an existing instance.
                                    if(!requestAnswer && !isTopMainActivity()) {
                                        try {
                                            Intent intent = new Intent();
                                            logger.t("changeEhsOffHook start MainActivity");
                                            intent.setClassName("com.zenlabex.android.endd.univerge.st.st500", "com.zenlabex.android.endd.univerge.st.st500.SplashActivity");
                                            intent.setAction(Intent.ACTION_VIEW);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                            PendingIntent.getActivity(mainController, 0, intent, PendingIntent.FLAG_IMMUTABLE).send();
                                        } catch (Exception e) {
                                            logger.e("changeEhsOffHook startActivity error", e);
                                        }
                                    }
                                } else {
                                    if (!isTopCallActivity()) {
                                        try {
                                            Intent intent = new Intent();
                                            logger.t("changeEhsOffHook start CallActivity");
                                            intent.setClassName("com.zenlabex.android.endd.univerge.st.st500", "com.zenlabex.android.endd.univerge.st.st500.CallActivity");
                                            intent.setAction(Intent.ACTION_VIEW);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            PendingIntent.getActivity(mainController, 0, intent, PendingIntent.FLAG_IMMUTABLE).send();
                                        } catch (Exception e) {
                                            logger.e("changeEhsOffHook startActivity error", e);
                                        }
                                    }
                                }
                            } else {
                                // On-hook with retryCount non-zero and dropCount 4 ends the call.
                                // If calls are held and retryCount is 2, the held call's id is
                                // posted instead of the pending number. Without held calls, a
                                // transfer is requested.
                                if (telephoneState.retryCount != 0) {
                                    if(callStateStore.getHeldCount() > 0
                                            && telephoneState.dropCount == 4) {
                                        if (telephoneState.retryCount == 2) {
                                            String holdCallId = callStateStore.getHeldCallId();
                                            logger.t("changeEhsOffHook complete transfer. callId:" + telephoneState.pendingNumber + " callState:" + telephoneState.retryCount + " hold callId:" + holdCallId);
                                            peerController.postKeyValue(holdCallId, null);
                                        } else {
                                            logger.t("changeEhsOffHook complete transfer. callId:" + telephoneState.pendingNumber + " callState:" + telephoneState.retryCount);
                                            peerController.postKeyValue(telephoneState.pendingNumber, null);
                                        }
                                        requestDrop = true;
                                    } else if(callStateStore.getHeldCount() <= 0 && telephoneState.dropCount == 4) {
                                        logger.t("changeEhsOffHook drop call. callId:" + telephoneState.pendingNumber + " callState:" + telephoneState.retryCount);
                                        peerController.requestCallTransfer(telephoneState.pendingNumber);
                                        requestDrop = true;
                                    }
                                }
                            }
                        }
                        // The old device is kept so that the update event 8 is posted only when
                        // dropCount actually changes.
                        int befDropCount = telephoneState.dropCount;
                        // Retry counts 0, 19, 3, 4 and 16 leave the audio device untouched.
                        if( telephoneState.retryCount != 0
                                && telephoneState.retryCount != 19
                                && telephoneState.retryCount != 3
                                && telephoneState.retryCount != 4
                                && telephoneState.retryCount != 16) {
                            if(telephoneState.slotC == 1) {
                                // Priority order: fadeSteps 1 with batteryLevel 1 gives 2, then
                                // signalLevel or slotD at 1 gives 0. Otherwise off-hook gives 4.
                                if (callManager.settings.fadeSteps == 1 && 1 == telephoneState.batteryLevel) {
                                    telephoneState.dropCount = 2;
                                } else if (telephoneState.signalLevel == 1 || 1 == telephoneState.slotD) {
                                    telephoneState.dropCount = 0;
                                } else {
                                    telephoneState.dropCount = 4;
                                }
                                logger.t("changeEhsOffHook off hook. set audio device. " + befDropCount + "->" + telephoneState.dropCount);
                                // The state is stored before the device is applied, so both apply
                                // calls see the updated dropCount.
                                callStateStore.updateTelephoneState(telephoneState.pendingNumber, telephoneState);
                                callStateStore.applyAudioDevice(telephoneState.dropCount, false);
                                callStateStore.applyDeviceState(telephoneState.dropCount);
                                if(befDropCount != telephoneState.dropCount) {
                                    postStateUpdate(8);
                                }
                            } else if(befDropCount == 4 && requestDrop == false) {
                                if(callManager.settings.fadeSteps == 1 && 1 == telephoneState.batteryLevel) {
                                    telephoneState.dropCount = 2;
                                } else if(telephoneState.signalLevel == 1 || 1 == telephoneState.slotD) {
                                    telephoneState.dropCount = 0;
                                } else {
                                    telephoneState.dropCount = 1;
                                }
                                logger.t("changeEhsOffHook on hook. set audio device. " + befDropCount + "->" + telephoneState.dropCount);
                                callStateStore.updateTelephoneState(telephoneState.pendingNumber, telephoneState);
                                callStateStore.applyAudioDevice(telephoneState.dropCount, false);
                                callStateStore.applyDeviceState(telephoneState.dropCount);
                                if(befDropCount != telephoneState.dropCount) {
                                    postStateUpdate(8);
                                }
                            }
                        }
                        // The dial device is reset to 0 only while the app is visible, dialDevice
                        // is 1, retryCount is 0, calls exist and resumeCount is 0.
                        if (appVisible
                                && (1 == dialDevice )
                                && ( 0 == telephoneState.retryCount ) && !callStateStore.hasNoCalls()) {

                            if( 0 == telephoneState.resumeCount ) {
                                logger.i("changeEhsOffHook set dial device");
                                audioDeviceManager.setDialDevice(0);
                            }
                        }
                    }
                } else {
                    logger.t("changeEhsOffHook login error [" + telephoneState.callFlags + "]");
                    return 1;
                }
            } else {
                logger.t("changeEhsOffHook init error [" + telephoneState.callSubMode + "]");
                return 1;
            }
            return 1;
        }

        /**
         * Starts the group call ringtone. It returns 0 only when the player reports the specific
         * failure code; every other path returns 1.
         */
        public int startGroupCallRingtone() {
            logger.t("startGroupCallRintone() start.");

            // The ringtone starts only with retryCount 0 or 19, resumeCount 0 and at least one
            // call. Otherwise only the flag and vibration steps below run.
            if ((telephoneState.retryCount == 0 || telephoneState.retryCount == 19) &&
                    (0 == telephoneState.resumeCount) && !callStateStore.hasNoCalls()) {

                if (telephoneState.retryCount == 0) {
                    stopTestTones();
                }

                if (telephoneState.held && appVisible) {
                    callStateStore.resetHeldState();
                }

                // Pending timers are interrupted so that, for example, ClearPendingThread cannot
                // post its 3002 event after the ringtone has started.
                if (null != clearThread) {
                    clearThread.interrupt();
                    clearThread = null;
                }
                if (null != retryThread) {
                    retryThread.interrupt();
                    retryThread = null;
                }
                if (null != waitTimerThread) {
                    waitTimerThread.interrupt();
                    waitTimerThread = null;
                }

                String ringtone = MainController.getStateName(0,
                        SettingKey._GroupCallRingTone.getCode());

                ValueSetting settingData = (ValueSetting) StringHelper.changeJsonStrToClass(ringtone, ValueSetting.class);
                if (null != settingData) {
                    // Labels other than GCNSound1 and GCNSound2 get "#" and maxItems appended. For
                    // example, "Chime" with 3 gives "Chime#3". If the JSON does not parse, the raw
                    // setting string is passed on.
                    if (StringHelper.isNotNullAndNone(settingData.label)
                            && !settingData.label.equals("GCNSound1") && !settingData.label.equals("GCNSound2")) {
                        ringtone = settingData.label + "#" + settingData.maxItems;
                    } else {
                        ringtone = settingData.label;
                    }
                }

                // On this failure code the method returns before groupCallRinging is set and
                // before vibration is stopped.
                if(ringtonePlayer.startGroupCallRingtone(ringtone) == -2147481855) {
                    logger.e("startGroupCallRintone() End.");
                    return 0;
                }
            }

            // Ringing is flagged and vibration stopped even when the start conditions above were
            // not met.
            groupCallRinging = true;
            vibrator.stopVibration();

            logger.t("startGroupCallRintone() End.");
            return 1;
        }

        /**
         * Rewrites a dialed number with the first matching rule of the selected dial plan. If no
         * rule applies, it falls back to translateDialNumber.
         */
        public String applyDialPlan(String number) {

            int dialPlanId = 0;
            int dialPlanKind = 0;

            dialPlanId = callManager.currentProfile.brightness;
            dialPlanKind = callManager.currentProfile.fontSize;

            // Null or empty input is returned unchanged, before any plan lookup.
            if(number == null || number.length() == 0) {
                return number;
            }
            String tempNumber = number;
            boolean applyDialPlan = false;
            ArrayList<DialPlanRule> rules = null;
            // A dialPlanId of 0 or less means no plan is used. Kind 1 searches the current
            // profile's list, and any other kind searches the backup settings. The first plan with
            // a matching id is used.
            if (dialPlanId > 0) {
                if(dialPlanKind == 1) {
                    for(int i = 0; i < callManager.currentProfile.alarms.size(); i++) {
                        DialPlan plan = callManager.currentProfile.alarms.get(i);
                        if (plan.id == dialPlanId) {
                            rules = plan.rules;
                            break;
                        }
                    }
                } else {
                    for (int i = 0; i < callManager.backupSettings.dialPlans.size(); i++) {
                        DialPlan plan = callManager.backupSettings.dialPlans.get(i);
                        if (plan.id == dialPlanId) {
                            rules = plan.rules;
                            break;
                        }
                    }
                }
            }
            if(null != rules) {
                for(int i = 0; i < rules.size(); i++) {
                    DialPlanRule rule = rules.get(i);
                    try {
                        if(rule.matchMode == 1
                                && StringHelper.isNotNullAndNone(rule.pattern)
                                && (number.matches(rule.pattern)
                                    || (number + telephoneState.note).matches(rule.pattern))) {
                            if(StringHelper.isNotNullAndNone(rule.prefixAdd)) {
                                if(StringHelper.isNotNullAndNone(rule.prefixDel)
                                        && number.startsWith(rule.prefixDel)) {
                                    // The delete prefix is stripped before the add prefix is
                                    // prepended. For example, number "0312", prefixDel "0" and
                                    // prefixAdd "81" give "81312".
                                    tempNumber = number.substring(rule.prefixDel.length());
                                    tempNumber = rule.prefixAdd + tempNumber;
                                } else if(StringHelper.isNotNullAndNone(rule.prefixDel)) {
                                    // a delete prefix that does not match ends the rule search
                                    break;
                                } else {
                                    tempNumber = rule.prefixAdd + number;
                                }
                            } else if(StringHelper.isNotNullAndNone(rule.prefixDel)
                                    && number.startsWith(rule.prefixDel)) {
                                tempNumber = number.substring(rule.prefixDel.length());
                            }
                            logger.t("change number. number:" + tempNumber + " id:" + rule.ruleId + " pattern:" + rule.pattern + " prefixAdd:" + rule.prefixAdd + " prefixDel:" + rule.prefixDel);
                            applyDialPlan = true;
                            // The first matching rule wins. Later rules are never tried once one
                            // has been applied.
                            break;
                        }
                    } catch(Exception e) {
                        logger.e("DialPlanRule matches error. number:" + tempNumber + " id:" + rule.ruleId + " pattern:" + rule.pattern + " prefixAdd:" + rule.prefixAdd + " prefixDel:" + rule.prefixDel, e);
                    }
                }
            }
            // translateDialNumber runs only when no rule was applied. That includes the case where
            // a non-matching delete prefix ended the search early.
            if(!applyDialPlan) {
                tempNumber = translateDialNumber(number);
            }
            return tempNumber;
        }

    }

}

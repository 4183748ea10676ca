package com.zenlabex.android.endd.univerge.st.orca.service.main;
import android.graphics.drawable.TransitionDrawable;
import android.media.ToneGenerator;
import android.os.PowerManager;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.zenlabex.android.endd.univerge.st.orca.service.common.customview.OrcaWebView;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.common.push.GroupCallManager;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.ISipController;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

public class TelephoneCallController {
    String statusText;
    PowerManager.WakeLock partialWakeLock;
    MainController mainController = null;
    AppConfig callManager = null;
    CallDataManager callDataManager = null;
    ServiceHelper serviceHelper = null;
    ConcurrentHashMap<Integer, Integer> callHistoryIds = new ConcurrentHashMap<>();
    NotificationsManager notificationsManager = null;
    ISipController sipController = null;
    media.MediaController mediaController = null;
    public VibratorController vibrator = null;
    public SoundController soundController = null;
    public DisplayController displayController = null;
    public RingtonePlayer ringtonePlayer = null;
    public com.zenlabex.android.endd.univerge.st.orca.service.main.AudioDeviceManager audioDeviceManager = null;
    public CallStateStore callStateStore = null;
    public ToneGenerator toneGenerator = null;
    iMeRuLogger logger = iMeRuLogger.getLogger("MainController");
    iMeRuLogger networkLogger = iMeRuLogger.getLogger("Network");
    iMeRuLogger wifiScanLogger = iMeRuLogger.getLogger("WI-FI_SCAN");
    public TelephoneState telephoneState = null;
    Object stateLock2 = null;
    media.MediaEntry[] mediaEntries = null;
    WorkerThread workerThread = null;
    long lastTimestamp = 0L;
    CallCounter callCounter = new CallCounter();
    public int currentMode = 0;
    public int currentSubMode = 0;
    public String currentNumber = "";
    public int currentStatus = 0;
    public String currentName = "";
    boolean initialized = false;
    LinkedList<PendingEvent> pendingEvents = null;
    LinkedList<PendingRequest> pendingRequests = null;
    LinkedList<Integer> pendingIds = null;
    LinkedList<String> pendingMessages = null;
    Object queueLock = null;
    Object requestLock = null;
    Object messageLock = null;
    public int retryCount = 0;
    PowerManager.WakeLock wakeLock = null;
    private boolean serviceStopping = false;
    private boolean screenLocked = false;
    int loginRetryCount = 0;
    public boolean loginRequested = false;
    public int selectedProfileId = -1;
    private int lastCallState = -1;
    private int pendingCount = 0;
    public ConcurrentHashMap<String, OrcaTelState> telStates = new ConcurrentHashMap<>();
    int screenWidth = 0;
    int screenHeight = 0;
    boolean overlayShown = false;
    WindowManager windowManager = null;
    boolean overlayAttached = false;
    int callActiveCount = 0;
    int nextLoginServerCount = 0;
    int overlayState = 0;
    boolean isReLoginPending = false;
    OrcaWebView webView = null;
    ImageView overlayImage = null;
    RelativeLayout overlayLayout = null;
    int overlayType = -1;
    ConstraintLayout headerLayout = null;
    ConstraintLayout footerLayout = null;
    TextView titleText = null;
    TextView messageText = null;
    TextView subText = null;
    TransitionDrawable transitionDrawable = null;
    ConstraintLayout bannerLayout = null;
    ImageView bannerImage = null;
    AlphaAnimation alphaAnimation = null;
    public String extraInfo = "";
    boolean released = false;

    private class CallActionThread extends Thread {

        IntFlagParcel eventQueue = new IntFlagParcel();
        HangupThread callDetails = null;
        Object eventLock = new Object();
        boolean eventReceived = false;

        iMeRuLogger logger2 = iMeRuLogger.getLogger("API_CALLBACK_TEST");

        /**
         * Handles a login result. Success applies the saved audio and media settings when a call
         * is ringing or being placed. Failure may drop active calls, close their call history and
         * start an automatic re-login or a profile switch.
         */
        public int loginResult2(int resultCode, int callState, int callType, boolean flag) {
            logger.t("loginResult() Start. [" + resultCode + "] expiration[" + callType + "] ipdtg:[" + flag + "]");
            // vibrateEnabled is cleared for every result. Only resultCode 100 in the logged-in
            // failure branch sets it back to true.
            telephoneState.vibrateEnabled = false;
            telephoneState.active = flag;
            // The wake lock is released and reconnect() is called before any early return, so
            // these steps happen even when the result is ignored or redirected to logout.
            releaseReregisterWakeLock();
            reconnect();

            // The registered check runs before the result code is read, so a login result that
            // arrives while already registered is always handed to logoutResult2(false), whatever
            // its code.
            if (isLoginStateRegistered()) {
                logger.t("[RE_LOGIN] loginResult() -> logoutResult()");
                return logoutResult2(false);
            }
            // A busy telephone discards the result, and the method returns 0. Every other path
            // returns 1.
            if (isTelephoneBusy()) {
                logger.t("loginResult() Failure.");
                return 0;
            }

            if (resultCode == 0) {
                // Success while neither ringing nor calling only posts state 2. The server index,
                // the audio settings and the notification below are applied only when a call is
                // ringing or being placed.
                if (!isTelephoneRinging() && !isCallingState()) {
                    logger.w("login login");
                    postStateUpdate(2);
                } else {
                    callActiveCount = 0;
                    // The registered server index and nextLoginServerCount are both taken from
                    // overlayState, so the next login starts from the server that just succeeded.
                    GuiPreferenceHelper.setKeyRegisteredServerIndex(mainController.getApplicationContext(), overlayState);
                    isReLoginPending = false;
                    nextLoginServerCount = overlayState;
                    logger.i("[IDS] nextLoginServerCount [" + nextLoginServerCount + "] #3");
                    // Clearing lastCallState here means a later failure cannot fall back to an
                    // older profile.
                    lastCallState = -1;

                    synchronized (stateLock2) {
                        logger.t("change activeTelState login");
                        // The login state becomes 2 only when callState is 0. Any other callState
                        // leaves it as it was.
                        if (callState == 0) {
                            setLoginState(2);
                        }
                        logger.t("change activeTelState idle");

                        // batteryLevel takes the audio device mode only in connectMode 1. In every
                        // other mode it is 0.
                        if (callManager.settings.connectMode == 1) {
                            telephoneState.batteryLevel = audioDeviceManager.getDeviceMode();
                        } else {
                            telephoneState.batteryLevel = 0;
                        }

                        resetActiveTalkState2();
                        callStateStore.resetStates();
                    }

                    // Each media setting sits in its own try block, so an exception or a non-1
                    // result from one call is logged and the remaining settings are still applied.
                    // A result of 1 counts as success.
                    try {
                        float clCnGainA = callManager.backupSettings.clCnGainA;
                        float clCnGainB = callManager.backupSettings.clCnGainB;
                        logger.i("media setAudioClCnGain[" + clCnGainA + "][" + clCnGainB + "]");

                        int result = mediaController.setAudioClCnGain(
                                clCnGainA,
                                clCnGainB);

                        if (result != 1) {
                            logger.e("media setAudioClCnGain error [" + result + "]");
                        }

                    } catch (Exception e2) {
                        logger.e("media setAudioClCnGain error [" + e2.getMessage() + "]");
                    }

                    try {
                        boolean effectA = callManager.backupSettings.effectFlagA == 1;
                        boolean effectB = callManager.backupSettings.effectFlagB == 1;
                        boolean effectC = callManager.backupSettings.effectFlagC == 1;
                        logger.i("media setAudioEffect[" + effectA + "][" + effectB + "][" + effectC + "]");

                        int result = mediaController.setAudioEffect(
                                effectA,
                                effectB,
                                effectC);

                        if (result != 1) {
                            logger.e("media setAudioEffect error [" + result + "]");
                        }

                    } catch (Exception e2) {
                        logger.e("media setAudioEffect error [" + e2.getMessage() + "]");
                    }


                    try {
                        int rescueB = callManager.backupSettings.rescueB;
                        logger.i("media setAudioRescueProcessB[" + rescueB + "]");
                        int result = mediaController.setAudioRescueProcessB(rescueB);
                        if (result != 1) {
                            logger.e("media setAudioRescueProcessB error [" + result + "]");
                        }
                    } catch (Exception e2) {
                        logger.e("media setAudioRescueProcessB error [" + e2.getMessage() + "]");
                    }


                    try {
                        int rescueC = callManager.backupSettings.rescueC;
                        logger.i("media setAudioRescueProcessC[" + rescueC + "]");
                        int result = mediaController.setAudioRescueProcessC(rescueC);
                        if (result != 1) {
                            logger.e("media setAudioRescueProcessC error [" + result + "]");
                        }
                    } catch (Exception e2) {
                        logger.e("media setAudioRescueProcessC error [" + e2.getMessage() + "]");
                    }

                    try {
                        int rescueG = callManager.backupSettings.rescueG;

                        logger.i("media setAudioRescueProcessG[" + rescueG + "]");

                        int result = mediaController.setAudioRescueProcessG(rescueG);

                        if (result != 1) {
                            logger.e("media setAudioRescueProcessG error [" + result + "]");
                        }
                    } catch (Exception e2) {
                        logger.e("media setAudioRescueProcessG error [" + e2.getMessage() + "]");
                    }


                    try {
                        int rescueJ = callManager.backupSettings.rescueJ;

                        logger.i("media setAudioRescueProcessJ[" + rescueJ + "]");

                        int result = mediaController.setAudioRescueProcessJ(rescueJ);

                        if (result != 1) {
                            logger.e("media setAudioRescueProcessJ error [" + result + "]");
                        }
                    } catch (Exception e2) {
                        logger.e("media setAudioRescueProcessJ error [" + e2.getMessage() + "]");
                    }


                    try {
                        int modeB = callManager.backupSettings.lowLatencyMode;
                        int sec = callManager.backupSettings.lowLatencyLevel;
                        logger.i("media setAudioTrackLowLatencyMode[" + modeB + "][" + sec + "]");
                        int result = mediaController.setAudioTrackLowLatencyMode(modeB, sec);

                        if (result != 1) {
                            logger.e("media setAudioTrackLowLatencyMode error [" + result + "]");
                        }
                    } catch (Exception e2) {
                        logger.e("media setAudioTrackLowLatencyMode error [" + e2.getMessage() + "]");
                    }


                    try {
                        int c = callManager.backupSettings.bufferOptimization;
                        logger.i("media setAudioTrackBufferOptimization[" + c + "]");

                        int result = mediaController.setAudioTrackBufferOptimization(c);
                        if (result != 1) {
                            logger.e("media setAudioTrackBufferOptimization error [" + result + "]");
                        }
                    } catch (Exception e2) {
                        logger.e("media setAudioTrackBufferOptimization error [" + e2.getMessage() + "]");
                    }

                    try {
                        int min = callManager.backupSettings.jitterMin;
                        int max = callManager.backupSettings.jitterMax;
                        int interval = callManager.backupSettings.jitterInit;
                        int cal = callManager.backupSettings.jitterStep;

                        logger.i("media setJitterBufferSetting[" + min + "][" + max + "][" + interval + "][" + cal + "]");
                        int result = mediaController.setJitterBufferSetting(min, max, interval, cal);
                        if (result != 1) {
                            logger.e("media setJitterBufferSetting error [" + result + "]");
                        }
                    } catch (Exception e2) {
                        logger.e("media setJitterBufferSetting error [" + e2.getMessage() + "]");
                    }


                    try {
                        int c = callManager.backupSettings.noiseConfig.logLevel;

                        logger.i("media setConfortNoiseLogcat[" + c + "]");
                        int result = mediaController.setComfortNoiseLogcat(c);

                        if (result != 1) {
                            logger.e("media setConfortNoiseLogcat error [" + result + "]");
                        }
                    } catch (Exception e2) {
                        logger.e("media setConfortNoiseLogcat error [" + e2.getMessage() + "]");
                    }

                    try {
                        int c = callManager.backupSettings.noiseConfig.positionLog;
                        logger.i("media setAudioTrackPositionLog[" + c + "]");
                        int result = mediaController.setAudioTrackPositionLog(c);

                        if (result != 1) {
                            logger.e("media setAudioTrackPositionLog error [" + result + "]");

                        }
                    } catch (Exception e2) {
                        logger.e("media setAudioTrackPositionLog error [" + e2.getMessage() + "]");
                    }


                    try {
                        mediaController.setLogAudioTrackWriteEnable(mainController.specialLogSetting.playLog);
                        mediaController.setLogAudioRecordReadEnable(mainController.specialLogSetting.recordLog);
                        logger.i("media special log play:" + mainController.specialLogSetting.playLog
                                + " rec:" + mainController.specialLogSetting.recordLog);
                    } catch (Exception e2) {
                        logger.e("media special log setting error [" + e2.getMessage() + "]");
                    }


                    // getInstance() may return null, in which case the video settings are skipped
                    // without an error.
                    media.VideoController videoController = media.VideoController.getInstance();
                    if (null != videoController) {
                        int result;
                        result = videoController.setVideoPictureFastUpdateInterval(
                                callManager.currentProfile.videoConfig.fastUpdateInterval);
                        if (result != 1) {
                            logger.e("video setVideoPictureFastUpdateInterval error [" + result + "]");
                        }
                        videoController.setVideoFpsDisplay(mainController.specialLogSetting.videoLog);
                    }

                    GuiPreferenceHelper.setMainActivityTabRefresh(mainController.getApplicationContext(), true);
                    postStateUpdate(2);

                    if (callState == 0) {
                        notificationsManager.showMainNotification(new CallEvent(-1, 1, 2, 0, "", "", 0, true, "-1"));
                    }
                }

                // The group call for the active group is removed on every success path, and the
                // push notification is rebuilt from the list that remains.
                GroupCallManager.delGroupCall(mainController.getApplicationContext(), mainController.profileManager.getActiveGroupId());
                NotificationsManager.showPushNotification2(
                        mainController.getApplicationContext(),
                        GroupCallManager.getGroupCallList(mainController.getApplicationContext()),
                        false);
            } else {
                // On any failure the call counter is replaced with a new one before the state
                // checks run.
                callCounter = newCallCounter();

                if (!isTelephoneRinging() && !isCallingState()) {
                    // When the phone was not logged in and no call is ringing or being placed, the
                    // failure changes nothing further.
                    if (isLoggedIn()) {
                        synchronized (stateLock2) {
                            logger.t("change activeTelState relogin wait");
                            // The login state is set to 4 under stateLock2, the same lock used on
                            // the success path, so the two paths do not change it at the same
                            // time.
                            setLoginState(4);
                        }

                        boolean idle = false;
                        boolean autoRetry = false;
                        // 31 when active calls were dropped, 0 when there were none
                        int dropType;

                        // A null array means there were no active states, and dropType becomes 0.
                        OrcaTelState[] activeStates = callStateStore.getActiveStates();

                        if (null != activeStates) {
                            int priority = callManager.selectedIndex;
                            int release = 0;

                            for (OrcaTelState item : activeStates) {
                                logger.t("updateCallHistoryEnd... History ID[" + item.sessionState + "] State[" + CallStates.getStateName(item.mediaState) + "]");

                                int state = item.mediaState;

                                // If any active state has mediaState 5, 7 or 9, release becomes 1
                                // and stays 1. It is passed to endCallHistory for that state and
                                // for every state after it.
                                if (5 == state
                                        || 7 == state
                                        || 9 == state) {
                                    release = 1;
                                }

                                if (1 == state) {
                                    idle = true;
                                }

                                if (item.callState > 0) {
                                    logger.t("[Seamless HO] sphere_call_id[" + item.callState + "] CallHistory ID[" + item.sessionState + "]");
                                    // putIfAbsent keeps the first history ID seen for a given
                                    // callState, so a later state with the same callState cannot
                                    // overwrite it.
                                    callHistoryIds.putIfAbsent(item.callState, item.sessionState);
                                }

                                callDataManager.endCallHistory(priority, item.sessionState, release, 31, 0);

                                // If any state has priorityLevel 1 and a mediaState other than 3,
                                // autoRetry is set. That decides whether the drop is announced
                                // below with postStateWithVolume.
                                if (3 != item.mediaState && 1 == item.priorityLevel) {
                                    autoRetry = true;
                                }
                            }
                            // dropType stays 31 even when the array holds no elements, because
                            // only a null array selects 0.
                            dropType = 31;
                        } else {
                            dropType = 0;
                        }

                        // The ringtone, vibration, tones and VoIP processing are stopped in one
                        // try block. If an earlier step throws, the later steps in that block,
                        // including clearStates(), are skipped. resetStates() below still runs.
                        try {
                            ringtonePlayer.stopRingtone();
                            vibrator.stopVibration();
                            stopTestTones();

                            notifyStatusChange();
                            stopVmRingtone();
                            duringVoIPprocessingStop2(true);
                            callStateStore.clearStates();

                        } catch (Exception error) {
                            logger.e(error);
                        }

                        resetActiveTalkState2();
                        callStateStore.resetStates();
                        notificationsManager.cancelAllSubStatusNotifications();

                        // The main notification is replaced with a CallEvent whose third argument
                        // is 4, where the success path uses 2.
                        notificationsManager.showMainNotification(new CallEvent(-1, 1, 4, 0, "", "", 0, true, "-1"));

                        if (100 == resultCode) {
                            logger.t("Force");
                            telephoneState.vibrateEnabled = true;
                        } else {
                            logger.t("Not Force");
                        }

                        logger.t("dropType[" + dropType + "]");


                        // When active calls were dropped but no state set autoRetry, no state
                        // update is posted here at all.
                        if (dropType == 0) {
                            postStateUpdate(2);
                        } else if (autoRetry) {
                            postStateWithVolume(2, dropType, 0);
                        }

                        // A failed login after a multi-login profile switch goes back to the
                        // profile recorded in lastCallState, and returns early, so none of the
                        // re-login branches below run in that case.
                        if (callType > 0 && callManager.currentProfile.profileEntry.multiLogin && lastCallState != -1) {
                            logger.t("login failed. log in to profileId[" + lastCallState + "]");
                            changeSystemProfile(lastCallState, null, false);
                            lastCallState = -1;
                            return 1;
                        }

                        lastCallState = -1;

                        // Automatic re-login is attempted only when no call has been recorded for
                        // handover. Any active state with a positive callState adds an entry in
                        // the loop above, and this method never clears the map.
                        if (callHistoryIds.size() == 0) {
                            // Result code 3 takes the branch driven by networkSetting and by the
                            // current network type from getNetworkType2. Other codes choose by
                            // whether a state had mediaState 1.
                            if (3 == resultCode) {
                                int network = getNetworkType2(null);

                                // With networkSetting 2, a network type that is neither 1 nor 0
                                // only posts state 2. Types 1 and 0 do nothing here.
                                if (2 == callManager.currentProfile.profileEntry.networkSetting) {
                                    if (1 != network && network != 0) {
                                        logger.t("[RE_LOGIN] \u30ed\u30b0\u30a4\u30f3\u4e2d NW\u5207\u308a\u66ff\u3048 \u570f\u5916 NOP");
                                        postStateUpdate(2);
                                    }
                                } else {
                                    logger.t("[RE_LOGIN] \u30ed\u30b0\u30a4\u30f3\u4e2d NW\u5207\u308a\u66ff\u3048 Settings[" + (
                                            (callManager.currentProfile.profileEntry.networkSetting == 1) ? "Wi-Fi" :
                                                    "Mobile") + "] OS[" + ((network == 1) ? "Wi-Fi" :
                                            (network == 0) ? "Mobile" : "\u570f\u5916") + "]");

                                    // Network type 1 with networkSetting 1 re-logs in only when
                                    // checkLoginProfileSsid() fails. Any other setting always
                                    // re-logs in.
                                    if (1 == network) {
                                        if (1 == callManager.currentProfile.profileEntry.networkSetting) {
                                            logger.t("[RE_LOGIN] \u77ac\u65ad");

                                            if (!checkLoginProfileSsid()) {
                                                logger.t("[RE_LOGIN] SSID\u9055\u3044\u3067\u30d7\u30ed\u30d5\u30a1\u30a4\u30eb\u5207\u308a\u66ff\u3048");
                                                autoRelogin2(0);
                                            }
                                        } else {
                                            logger.t("[RE_LOGIN] \u30d7\u30ed\u30d5\u30a1\u30a4\u30eb\u5207\u308a\u66ff\u3048");
                                            autoRelogin2(0);
                                        }
                                    } else if (network == 0) {
                                        // Network type 0 with networkSetting 3 only logs a
                                        // message. Any other setting re-logs in.
                                        if (3 == callManager.currentProfile.profileEntry.networkSetting) {
                                            logger.t("[RE_LOGIN] \u77ac\u65ad");
                                        } else {
                                            logger.t("[RE_LOGIN] \u30d7\u30ed\u30d5\u30a1\u30a4\u30eb\u5207\u308a\u66ff\u3048");
                                            autoRelogin2(0);
                                        }
                                    } else {
                                        logger.t("[RE_LOGIN] \u570f\u5916 -> \u30d7\u30ed\u30d5\u30a1\u30a4\u30eb\u5207\u308a\u66ff\u3048");
                                        autoRelogin2(0);
                                    }
                                }
                            } else if (idle) {
                                logger.t("[RE_LOGIN] \u30ed\u30b0\u30a4\u30f3\u4e2d !NW\u5207\u308a\u66ff\u3048(\u767a\u4fe1\u4e2d) -> \u30d7\u30ed\u30d5\u30a1\u30a4\u30eb\u5207\u308a\u66ff\u3048(\u4eca\u306eID\u3067) ID[" + callManager.selectedIndex + "]");
                                // When a state had mediaState 1, autoRelogin2 is called with 2
                                // instead of 0.
                                autoRelogin2(2);
                            } else {
                                logger.t("[RE_LOGIN] \u30ed\u30b0\u30a4\u30f3\u4e2d !NW\u5207\u308a\u66ff\u3048 -> \u30d7\u30ed\u30d5\u30a1\u30a4\u30eb\u5207\u308a\u66ff\u3048");
                                autoRelogin2(0);
                            }
                        }
                    }
                } else {
                    // This is the same fallback to the previous profile as in the logged-in
                    // branch, applied when a call is ringing or being placed, or when the phone
                    // was not logged in.
                    if (callType > 0 && callManager.currentProfile.profileEntry.multiLogin && lastCallState != -1) {
                        logger.t("login failed. log in to profileId[" + lastCallState + "]");
                        changeSystemProfile(lastCallState, null, false);
                        lastCallState = -1;
                        return 1;
                    }

                    lastCallState = -1;

                    // Result code 3 when not logged in re-logs in for every networkSetting except
                    // 2. With setting 2 it only logs a message, and only for network types other
                    // than 1 and 0.
                    if (3 == resultCode) {
                        int network = getNetworkType2(null);
                        if (2 != callManager.currentProfile.profileEntry.networkSetting) {
                            logger.t("[RE_LOGIN] \u672a\u30ed\u30b0\u30a4\u30f3\u4e2d NW\u5207\u308a\u66ff\u3048 -> \u30d7\u30ed\u30d5\u30a1\u30a4\u30eb\u5207\u308a\u66ff\u3048");
                            autoRelogin2(0);
                        } else if (1 != network && network != 0) {
                            logger.t("[RE_LOGIN] \u672a\u30ed\u30b0\u30a4\u30f3\u4e2d NW\u5207\u308a\u66ff\u3048 \u570f\u5916 NOP");
                        }
                    } else if (callType > 0) {
                        logger.t("[RE_LOGIN] \u672a\u30ed\u30b0\u30a4\u30f3\u4e2d !NW\u5207\u308a\u66ff\u3048 Expires["
                                + callType + "] -> \u30d7\u30ed\u30d5\u30a1\u30a4\u30eb\u5207\u308a\u66ff\u3048");
                        autoRelogin2(1);
                    }
                }
            }

            logger.t("loginResult() End.");
            return 1;
        }

    }

}

package com.zenlabex.android.endd.univerge.st.orca.service.main;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.zenlabex.android.endd.univerge.st.orca.service.common.customview.OrcaWebView;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.CallInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.ISipController;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;
import media.AudioController;
import media.MediaStream;

public class TelephoneCallController {
    MainController mainController = null;
    AppConfig callManager = null;
    CallDataManager callDataManager = null;
    DialerHelper eventHandler = null;
    ConcurrentHashMap<Integer, Integer> pendingCallIds = new ConcurrentHashMap<>();
    NotificationsManager notificationsManager = null;
    ISipController sipController = null;
    AudioController mediaController = null;
    public VibrationController vibrator = null;
    public CallSessionManager callSessionManager = null;
    public AudioRouter audioHelper = null;
    public RingtonePlayer ringtonePlayer = null;
    public AudioDeviceManager audioDeviceManager = null;
    public CallStateManager callStateStore = null;
    iMeRuLogger logger = iMeRuLogger.getLogger("MainController");
    iMeRuLogger wifiScanLogger = iMeRuLogger.getLogger("WI-FI_SCAN");
    public TelephoneState telephoneState = null;
    Object stateLock2 = null;
    MediaStream[] mediaStreams = null;
    WorkerThread workerThread = null;
    boolean stopped = false;
    Object stateLock = new Object();
    boolean audioResetFlag = false;
    long lastEventTime = 0L;
    long timeoutMillis = 3000L;
    public int audioPort = 0;
    public int videoPort = 0;
    public boolean videoCall = false;
    public int callCount = 0;
    public int holdCount = 0;
    public boolean callWaitingToneOn = false;
    public boolean muted = false;
    public int lastError = 0;
    public String lastNumber = "";
    Thread workThread = null;
    MonitorThread monitorThread = null;
    LinkedList<String> numberQueue = null;
    Object queueLock = null;
    Object monitorLock = null;
    Object pushLock = null;
    Object windowLock = null;
    public int activeProfileId = 0;
    PowerManager.WakeLock wakeLock = null;
    private boolean screenOn = false;
    int connectRetryCount = 0;
    int registerRetryCount = 0;
    public boolean pushReceived = false;
    public int pushCallId = -1;
    private int pushIndex = -1;
    boolean overlayShown = false;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    WindowManager windowManager = null;
    int overlayX = 0;
    int overlayY = 0;
    boolean overlayAttached = false;
    View overlayView = null;
    OrcaWebView webView = null;
    WindowManager webWindowManager = null;
    RelativeLayout webLayout = null;
    int webViewMode = -1;
    ConstraintLayout bannerLayout = null;
    TextView bannerTitle = null;
    TextView bannerMessage = null;
    Animation bannerAnimation = null;
    ConstraintLayout toastLayout = null;
    AlphaAnimation fadeAnimation = null;
    boolean bannerShown = false;
    boolean toastShown = false;

    /**
     * Handles call, pickup, voice mail, instant message and audio device requests.
     */
    private class CallActionThread extends Thread {
        ConnectThread connectThread = null;
        TimeoutThread timeoutThread = null;
        boolean cancelled = false;
        iMeRuLogger testLogger = iMeRuLogger.getLogger("API_CALLBACK_TEST");
        boolean finished = false;

        /**
         * Returns the connectivity type of the network in use, or -100 when it cannot be determined.
         */
        public int getNetworkType3() {
            // -100 is the "unknown" result; it is returned when no case below sets a type or when
            // any exception is caught.
            int ret = -100;

            try {
                ConnectivityManager connMgr = (ConnectivityManager) mainController.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                // When the profile's transport is Wi-Fi, every network is scanned, not only the
                // active one, and the first one with a Wi-Fi transport wins.
                int transport = callManager.currentProfile.deviceStatus.transport;

                if (ConnectivityManager.TYPE_WIFI == transport) {
                    Network[] allNws = connMgr.getAllNetworks();

                    for (Network network : allNws) {
                        NetworkCapabilities networkCapabilities = connMgr.getNetworkCapabilities(network);

                        // If this call throws for a network that has gone away, the catch below
                        // turns the whole lookup into -100.
                        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {

                            LinkProperties linkProperties = connMgr.getLinkProperties(network);
                            logger.t("[NetworkMonitor] LinkProperties [" + linkProperties.toString());
                            logger.t("[NetworkMonitor] Capabilities   [" + networkCapabilities.toString() + "]");

                            // A missing VALIDATED capability is only logged. The network is still
                            // used, since a local PBX can be reached without internet access.
                            if (!networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                                logger.e("[NetworkMonitor] No internet connection. Use local network.");
                            }

                            ret = ConnectivityManager.TYPE_WIFI;
                            break;
                        }
                    }
                } else {
                    // Transports other than Wi-Fi, cellular and Ethernet leave the result at -100.
                    Network network = connMgr.getActiveNetwork();
                    LinkProperties linkProperties = connMgr.getLinkProperties(network);
                    logger.t("[NetworkMonitor] LinkProperties [" + linkProperties.toString());

                    NetworkCapabilities networkCapabilities = connMgr.getNetworkCapabilities(network);

                    if (networkCapabilities != null) {
                        logger.t("[NetworkMonitor] Capabilities   [" + networkCapabilities.toString() + "]");

                        if (!networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                            logger.e("[NetworkMonitor] No internet connection. Use local network.");
                        }

                        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            ret = ConnectivityManager.TYPE_WIFI;
                        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                            ret = ConnectivityManager.TYPE_MOBILE;
                        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                            ret = ConnectivityManager.TYPE_ETHERNET;
                        }
                    } else {
                        logger.e("[NetworkMonitor] Capabilities   [null]");
                    }
                }
            } catch (Exception e) {
                logger.e(e);
            }
            return ret;
        }

        public int connectTerminalCall() {

            logger.t("terminalConnectCall() Start.");
            // The terminal thread is interrupted before resumeCount is changed, so it cannot act
            // on the old value.
            interruptTerminalThread();

            // The drop mode follows the previous resumeCount: 3 gives 3, 5 gives 5, and anything
            // else gives 2. It must be read before resumeCount is overwritten on the next lines.
            int dropMode = 2;
            int resume = telephoneState.resumeCount;

            if (resume == 3) {
                dropMode = 3;
            } else if (resume == 5) {
                dropMode = 5;
            }

            // 5 marks the terminal side as connected. onCallStateIdle reads this value to treat
            // the end as an end-button press.
            telephoneState.resumeCount = 5;
            logger.i("3G call state connect");
            reportCallingStatus("");

            logger.i("terminalConnectCall login:" + telephoneState.callFlags + " callState:" + telephoneState.retryCount);

            // If no call is possible the method still returns 1, but only after resumeCount has
            // already been set to 5.
            if (!isCallAvailable()) {
                logger.t("terminalConnectCall() End.");
                return 1;
            }

            int callState = telephoneState.retryCount;
            // In these call states, the ringtone and vibration are stopped, and calls in media
            // state 3 are notified, but no call is dropped.
            if (callState == 0 || callState == 16 || callState == 17 || callState == 19) {

                // リングトーンが鳴動中の場合
                if (callStateStore.isRingingActive()) {
                    // リングトーン停止
                    logger.t("terminalConnectCall stop ringtone");
                    ringtonePlayer.stopRingtone();
                    vibrator.stopVibration();
                }

                OrcaTelState[] stateArray = callStateStore.getTelStates();
                for (OrcaTelState telState : stateArray) {
                    if (3 == telState.mediaState) {
                        notifyCallStateChange(telState.ownId);
                    }
                }

                postStateUpdate(3);
            } else if (callState == 18) {
                logger.t("terminalConnectCall stop busy tone");
                // In state 18 the pending call is dropped, with outgoing set to false and mode 0.
                dropCall2(telephoneState.pendingNumber, false, 0, 1);
            } else {
                logger.t("terminalConnectCall drop call");
                OrcaTelState[] stateArray = callStateStore.getTelStates();
                // carries over from the previous entry when a talking call is dropped
                boolean outgoing = false;
                for (OrcaTelState telState : stateArray) {
                    int mediaState = telState.mediaState;
                    // Entries in media states 7 and 6 are skipped. Every other entry is held or
                    // dropped.
                    if (5 == mediaState) {

                        // On server type four a talking call is held instead of dropped.
                        if (isServerTypeFour()) {
                            holdCall2(telState.ownId);
                        } else {
                            dropCall2(telState.ownId, outgoing, dropMode, 1);
                        }
                    } else if (7 != mediaState && 6 != mediaState) {
                        outgoing = 3 == mediaState;
                        dropCall2(telState.ownId, outgoing, dropMode, 1);
                    }
                }
            }

            logger.t("terminalConnectCall() End.");
            return 1;
        }

        public int pickupCall(String callerNumber, int pickupMode, int profile) {
            logger.t("callPickup [" + callerNumber + "] [" + pickupMode + "] [" + profile + "]");

            // 未ログイン
            if (!isCallAvailable()) {
                // Each early exit posts its own result code, so callers can tell which check
                // failed.
                logger.e(getLoginStateError());
                postTestResult(-2147469310);
                return 0;
            }

            // 発信可能状態かチェック
            if (telephoneState.retryCount != 0) {
                logger.e("call states[" + telephoneState.retryCount + "] error");
                postTestResult(-2147469309);
                return 0;
            }

            if (telephoneState.resumeCount != 0) {
                logger.e("3G call states error [" + telephoneState.resumeCount + "]");
                postTestResult(-2147469307);
                return 0;
            }

            // 番号生成
            // 接頭辞を取得
            String matchedDialPlan = "";

            String dialPlan = callManager.currentProfile.pickupAccessCode;
            // A missing pickup access code is reported, but the pickup still goes ahead with an
            // empty prefix.
            if (dialPlan == null || dialPlan.length() == 0) {
                logger.e("access code error");
                postTestResult(-2147469308);
            } else {
                matchedDialPlan = callManager.currentProfile.pickupAccessCode;
            }

            // 接頭辞部分と接尾辞部分を結合
            String telNumber;
            try {
                // If stripping fails, the raw caller number is appended unchanged.
                telNumber = matchedDialPlan + DialableNumberUtils.stripToDigits(callerNumber);
            } catch (Exception e) {
                logger.e("getDialNumber2 error [" + e.getMessage() + "]");
                telNumber = matchedDialPlan + callerNumber;
            }

            if (!isCallConnected()) {
                logger.e(getLoginStateError());
                postTestResult(-2147482367);
                return 0;
            }

            // 選択中のユーザを取得
            int callProfile = callManager.selectedIndex;

            // 履歴登録
            CallHistoryEntry historyEntry = callDataManager.addIncomingCallHistory(callProfile, 1, 1, telNumber, 3, "", "");

            synchronized (stateLock2) {
                logger.t("change activeTelState call outgoing start wait");

                // 発信状態に変更
                CallInfo callInfo = new CallInfo();
                callInfo.number = telNumber;
                callInfo.conferencePartnerCallID = "-1";

                //発信プロファイル
                activeProfileId = profile;

                // The state change and the profile selection happen under stateLock2, so readers
                // never see a half-set outgoing call.
                setTelState2(1, callInfo, 1, telephoneState, null);

                applyCallHistory(historyEntry, telephoneState);
            }

            postStateUpdate(3);

            // 0 means no audio port could be assigned. The outgoing state set above is then rolled
            // back.
            int key = assignAudioPort();
            if (key == 0) {
                logger.e("audio port error");

                // The network type is read before the reset, so the status update uses the value
                // the call had.
                int networkType = telephoneState.networkType;

                synchronized (stateLock2) {
                    resetActiveTalkState2();
                }

                //ステータス変更
                callDataManager.updateStatus(callProfile, networkType);

                postStateWithValue(3, -2147469306);
                return 0;
            }

            boolean vbool = false;
            // A failCount of exactly 1 makes the call request video. Any other value makes it
            // audio only.
            if (1 == telephoneState.failCount) {
                vbool = true;
            }

            int audio = audioPort;
            int video = videoPort;

            String[] callID = {""};
            int number;
            try {
                logger.i("sip makeCall[" + telNumber + "][" + vbool + "][" + audio + "][" + video + "]");
                boolean isHugeSystem = isPushNotificationUsed();
                // When an outgoing call already exists, or on server type four, the push flag is
                // always false. Otherwise the call is placed only if the network type matches. A
                // mismatch is treated as error 1, and the state is rolled back like any other
                // failure.
                if (callStateStore.hasOutgoingCall() || isServerTypeFour()) {
                    number = sipController.makeCall(telNumber, vbool, callID, false, 0.0, 0.0);
                } else if (isNetworkTypeMatched(callManager.currentProfile.deviceStatus)) {
                    number = sipController.makeCall(telNumber, vbool, callID, isHugeSystem, 0.0, 0.0);
                } else {
                    number = 1;
                }

                if (number != 0) {
                    logger.e("sip makeCall error [" + number + "]");

                    int networkType = telephoneState.networkType;

                    synchronized (stateLock2) {
                        resetActiveTalkState2();
                    }

                    //ステータス変更
                    callDataManager.updateStatus(callProfile, networkType);

                    postStateWithValue(3, -2147469311);
                    return 0;
                }
            } catch (RemoteException e) {
                logger.e("sip makeCall error [" + e.getMessage() + "]");
            }

            // The SIP call ID is kept so that a later terminal-side connect in state 18 can drop
            // this call.
            telephoneState.pendingNumber = callID[0];

            // 発信時業務開始
            duringVoIPprocessingStart2();

            // 成功
            return 1;
        }

        public int resetAudioDevice(boolean isFailedReset) {

            logger.t("resetAudioDevice START. speakerOnOff:" + isFailedReset + " resetAudioDeviceFlag:" + audioResetFlag);

            // 未ログイン
            if (!isCallAvailable()) {
                logger.e(getLoginStateError());
            } else {
                int callState = telephoneState.retryCount;
                // The audio device is changed only while a call is in progress, that is, outside
                // the idle and ringing-type states listed here.
                if (callState != 0 && callState != 17 && callState != 18 && callState != 16 && callState != 19) {

                    // This applies only to API levels 31 and 32 (Android 12 and 12L), only when no
                    // reset is already in progress, and only when dropCount is 2 and the device
                    // state is 1.
                    if (Build.VERSION_CODES.S <= Build.VERSION.SDK_INT
                            && Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2
                            && !audioResetFlag
                            && 2 == telephoneState.dropCount
                            && 1 == audioDeviceManager.getAudioDeviceState()) {
                        logger.t("resetAudioDevice Bluetooth rescue for Android12 only.");
                        audioDeviceManager.applyRescueMode(1, false);
                    }

                    int audioRoute = callManager.backupSettings.audioRoute;

                    int number = audioDeviceManager.changeAudioDevice(telephoneState.dropCount, audioRoute, isFailedReset);
                    // Any result other than 1 is logged only, and the method still returns 1.
                    if (number != 1) {
                        logger.e("changeAudioDevice error [" + number + "]");
                    }
                } else {
                    logger.e("callState states[" + telephoneState.retryCount + "] error");
                }
            }

            // This runs on every path, including the not-logged-in path, so a thread waiting on
            // stateLock during a reset is always woken.
            synchronized (stateLock) {
                if (audioResetFlag) {
                    // wake up the thread waiting for the audio device reset
                    stateLock.notify();
                }
            }

            logger.i("resetAudioDevice END");
            return 1;
        }

        public int onCallStateIdle() {

            interruptTerminalThread();
            int call;
            // resumeCount must be read before it is cleared below, because both the call-end
            // decision and the end-button flag depend on it.
            int ret = telephoneState.resumeCount;

            if (ret == 0) {
                call = 0;
            } else {
                call = 1;
            }

            boolean bEndButton = false;
            // 5 is set by connectTerminalCall, so the end counts as an end-button press only when
            // the terminal call had connected.
            if (5 == ret) {
                bEndButton = true;
            }

            telephoneState.resumeCount = 0;

            logger.i("3G call state idle");

            // The idle time is recorded before the call-end events are sent.
            lastEventTime = SystemClock.elapsedRealtime();
            reportCallingStatus("");

            if (callWaitingToneOn) {
                logger.t("stop call waiting tone");
                MediaToneControl.stopPlayTone(14, mediaController, logger);
                callWaitingToneOn = false;
            }

            // Call-end handling runs only if a terminal-side call was active, that is, if
            // resumeCount was not 0.
            if (call != 0) {
                String telNumber = callStateStore.getActiveNumber();

                // While ringing with a wired headset present, the end is sent as an event.
                // Otherwise it is processed synchronously.
                if (callStateStore.isRingingActive()
                        && audioDeviceManager.isWiredHeadsetPresent()) {

                    sendCallEndEvent(telNumber, null, -1, bEndButton, true);
                } else {
                    sendCallEndSync(telNumber, bEndButton);
                }

                postStateUpdate(3);
            }

            return 1;
        }

        public int callVoiceMail(int callProfile, int callMode) {

            // 未ログイン
            if (!isCallAvailable()) {
                logger.e(getLoginStateError());
                postTestResult(-2147482367);
                return 0;
            }

            // 発信可能状態かチェック
            if (telephoneState.retryCount != 0) {
                logger.e("call states[" + telephoneState.retryCount + "] error");
                postTestResult(-2147482366);
                return 0;
            }

            if (telephoneState.resumeCount != 0) {
                logger.e("3G call states error [" + telephoneState.resumeCount + "]");
                postTestResult(-2147482365);
                return 0;
            }

            // 番号生成
            String vmAccessCode = callManager.currentProfile.voiceMailAccessCode;
            // A missing voice mail code is reported, but the call is still placed with an empty
            // number, so the result comes from makeCall.
            if (vmAccessCode == null || vmAccessCode.length() == 0) {
                logger.e("voiceMailAccessCode error");
                postTestResult(-2147466492);
                vmAccessCode = "";
            } else {
                vmAccessCode = callManager.currentProfile.voiceMailAccessCode;
            }

            logger.t("callVm dialCall [" + vmAccessCode + "][" + callProfile + "][" + callMode + "]");
            return makeCall(vmAccessCode, null, callProfile, false, callMode, null);
        }

        public int sendInstantMessage(String aStr, String aBody, int aHistoryId) {
            //接続状況チェック
            if (!isCallAvailable()) {
                logger.e(getLoginStateError());
                postTestResult(-2147473663);
                return 0;
            }

            if (aStr == null) {
                logger.e("number is null error");
                postTestResult(-2147473661);
                return 0;
            }

            if (aStr.length() == 0) {
                logger.e("number size zero error");
                postTestResult(-2147473661);
                return 0;
            }

            String atBody = aBody;

            if (atBody == null) {
                logger.w("textMessage is null");
                atBody = "";
            }

            String number = aStr;

            // In raw number mode the number is sent exactly as given, without being reduced to
            // dial characters.
            if (!callManager.currentProfile.rawNumberMode) {

                try {
                    number = DialableNumberUtils.stripToDialChars(aStr);
                } catch (Exception e) {
                    logger.e("getDialNumber error [" + e.getMessage() + "]");
                    number = aStr;
                }

                // These checks apply only after stripping, because stripping can empty a number
                // that was valid before.
                if (number == null) {
                    logger.e("dialNumber is null error");
                    postTestResult(-2147473661);
                    return 0;
                }

                if (number.length() == 0) {
                    logger.e("dialNumber size zero error");
                    postTestResult(-2147473661);
                    return 0;
                }
            }

            String[] id = {""};
            int error2;
            try {
                // id[0] is always empty at this point. It is filled only by sendIM.
                logger.i("sip sendIM[" + number + "][" + atBody + "][" + id[0] + "]");
                error2 = sipController.sendIM(number, atBody, id);

                if (error2 != 0) {
                    logger.e("sip sendIM error [" + error2 + "]");

                    // A failed send is still recorded in history with its error code, so the
                    // message is not lost from the list.
                    ImHistory history = eventHandler.buildFailedImHistory(telephoneState.codeA, number, atBody, id[0], aHistoryId);
                    postTelStateWithHistoryCode(17, 1, history, -2147473662);
                    return 0;
                }
            } catch (RemoteException e) {
                logger.e("sip sendIM error [" + e.getMessage() + "]");
            }

            ImHistory history = eventHandler.buildImHistory(telephoneState.codeA, number, atBody, id[0], aHistoryId);
            postTelStateWithHistory(17, 1, history);

            return 1;
        }

        public void setImReceive(String aNumber) {

            // telephoneState is checked here because this method does not go through
            // isCallAvailable.
            if (telephoneState == null) {
                logger.e("telState is null error");
                return;
            }

            // A null or empty number clears every IM notification, not just one.
            if (aNumber == null || aNumber.isEmpty()) {
                notificationsManager.cancelAllImNotifications();
            } else {
                notificationsManager.cancelImNotification(aNumber);
            }

            // The IM-received flag is cleared under stateLock2, the same lock that the other state
            // changes use.
            synchronized (stateLock2) {
                logger.i("change imReceive off");
                telephoneState.stepF = 0;
            }
        }

        public int sendInstantMessages(String[] aStr, String aBody) {

            if (!isCallAvailable()) {
                logger.e(getLoginStateError());
                postTestResult(-2147473663);
                return 0;
            }

            if (aStr == null) {
                logger.e("number list is null error");
                postTestResult(-2147473661);
                return 0;
            }

            if (aStr.length == 0) {
                logger.e("number list zero error");
                postTestResult(-2147473661);
                return 0;
            }

            String body = aBody;

            if (body == null) {
                logger.w("textMessage is null");
                body = "";
            }

            // Null entries are copied through here and removed in the compaction below. Entries
            // that come out empty after stripping are also removed.
            String[] number = new String[aStr.length];

            for (int i = 0; i < aStr.length; i++) {
                if (!callManager.currentProfile.rawNumberMode) {
                    if (aStr[i] != null) {
                        try {
                            number[i] = DialableNumberUtils.stripToDialChars(aStr[i]);
                        } catch (Exception e) {
                            logger.e("getDialNumber error [" + e.getMessage() + "]");
                            number[i] = aStr[i];
                        }
                    } else {
                        logger.e("numberList is null error [" + i + "]");
                        number[i] = aStr[i];
                    }
                } else {
                    number[i] = aStr[i];
                }
            }

            //nullの削除
            int i;
            // l counts the usable numbers. For example, ["1", "", null, "2"] gives l = 2 and num =
            // ["1", "2"].
            int l = 0;
            for (i = 0; i < number.length; i++) {
                String n = number[i];

                if (n == null || n.length() == 0) {
                    logger.e("number error [" + i + "]");
                } else {
                    // 正常のnumber編集
                    l++;
                }
            }

            if (l > 0) {
                String[] num = new String[l];
                int j = 0;
                for (i = 0; i < number.length; i++) {
                    String n = number[i];

                    if (n != null && n.length() > 0) {
                        // 正常のnumber編集
                        num[j] = n;
                        j++;
                    }
                }

                // DB NULL check
                int key = eventHandler.insertImMessages(telephoneState.codeA, num, body);
                if (key == 0) {
                    logger.e("DB insert error");
                    postTestResult(-2147473664);
                    return 0;
                }

                // A failed single send is reported through its own state post. It does not change
                // this method's return value of 1.
                for (i = 0; i < l; i++) {
                    sendInstantMessage(num[i], body, key);
                }
            } else {
                logger.e("dialnumber is zero error");
                postTestResult(-2147473661);

                return 0;
            }

            return 1;
        }


        /**
         * device only matters when it is 3, and only on the path where dropCount is not 2.
         */
        public int changeDeviceOnIdle(int device) {
            logger.t("3G call state idle change device. count:" + device);

            if (telephoneState != null && telephoneState.resumeCount == 0 && isCallAvailable()) {
                int callState = telephoneState.retryCount;
                // States 0, 19 and 3 are left alone. In those states no device refresh is needed.
                if (callState != 0 && callState != 19 && callState != 3) {

                    int dropCount = telephoneState.dropCount;
                    // With dropCount 2 the state is refreshed only when Bluetooth is not active,
                    // and the audio track is never restarted.
                    if (2 == dropCount) {

                        if (!audioDeviceManager.isBluetoothActive()) {
                            logger.t("[RE_LOGIN] 3G call state idle change device. count:" + device);

                            callStateStore.updateCallState(telephoneState.dropCount, false);
                            callStateStore.refreshCallState(telephoneState.dropCount);
                        }
                    } else {
                        int restartResult;

                        callStateStore.updateCallState(dropCount, false);
                        callStateStore.refreshCallState(telephoneState.dropCount);

                        if (device == 3) {

                            // The track is restarted only when the backup setting trackRestart is
                            // 0. A result other than 1 is logged only.
                            if (callManager.backupSettings.trackRestart == 0) {

                                logger.i("media setAudioTrackRestart");

                                restartResult = mediaController.restartAudioTrack();
                                if (restartResult != 1) {
                                    logger.e("media setAudioTrackRestart error [" + restartResult + "]");
                                }
                            }
                        }
                    }
                }
            }

            return 1;
        }

    }

}

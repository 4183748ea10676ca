package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.TransitionDrawable;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zenlabex.android.endd.univerge.st.orca.service.common.customview.OrcaWebView;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.AlarmRecv;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.ISipController;

import java.util.AbstractCollection;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

import audio.AudioController;
import audio.SessionInfo;
import resource.Bools;
import resource.Colors;

// Telephone call controller: helper threads, state fields, broadcast receivers and push and login checks.
public class TelephoneCallController {

    //--------------------------------------------------------------------------
    // クラス: 待機後にイベント(2096)を通知するスレッド
    //--------------------------------------------------------------------------
    private class ConnectThread extends Thread {

        /**
         * Fixed five-second wait (5 * 1000 ms) before event 2096 is offered; set it before start()
         * because run() reads it only once.
         */
        public int delayMs = 5 * 1000;

        @Override
        public void run() {
            super.run();

            try {
                // An interrupt ends the thread here without offering the event and without
                // clearing connectThread, so the field still points at this dead thread.
                Thread.sleep(delayMs);
            } catch (InterruptedException e) {
                logger.i("sleep error [" + e.getMessage() + "]");
                return;
            }

            // Cleared before the event is offered, so a handler reacting to 2096 already sees no
            // pending connect thread and may start a new one.
            connectThread = null;

            ServiceEvent event = new ServiceEvent();
            event.eventId = 2096;
            offerStateEvent(event);
        }
    }

    //--------------------------------------------------------------------------
    // クラス: 待機後にイベント(3002)を通知するスレッド
    //--------------------------------------------------------------------------
    private class ClearPendingThread extends Thread {

        /**
         * Three-second wait (3 * 1000 ms) before event 3002 is offered.
         */
        public int delayMillis = 3 * 1000;

        @Override
        public void run() {
            super.run();

            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                // On interrupt only imRingtonePlaying is reset; callActionThread keeps referring
                // to this thread and event 3002 is never offered.
                logger.i("sleep error [" + e.getMessage() + "]");
                imRingtonePlaying = false;
                return;
            }

            // Cleared before offering 3002 so the handler can schedule a new thread without seeing
            // this one as still pending.
            callActionThread = null;

            ServiceEvent event = new ServiceEvent();
            event.eventId = 3002;
            offerStateEvent(event);
        }
    }

    //--------------------------------------------------------------------------
    // クラス: 待機後にイベント(3102)を通知するスレッド
    //--------------------------------------------------------------------------
    private class CallAnswerThread extends Thread {

        /**
         * Three-second wait before event 3102 is offered.
         */
        public int delayMillis = 3 * 1000;

        @Override
        public void run() {
            super.run();

            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                logger.i("sleep error [" + e.getMessage() + "]");
                // An interrupt resets isHeld but leaves retryThread set and skips event 3102.
                isHeld = false;
                return;
            }

            // Cleared ahead of the event so a fresh CallAnswerThread can be assigned from the 3102
            // handler.
            retryThread = null;

            ServiceEvent event = new ServiceEvent();
            event.eventId = 3102;
            offerStateEvent(event);
        }
    }

    //--------------------------------------------------------------------------
    // クラス: 待機後にイベント(7201)を通知するスレッド
    //--------------------------------------------------------------------------
    private class DelayedNotifyThread extends Thread {

        /**
         * Three-second wait before event 7201 is offered.
         */
        public int delayMs = 3 * 1000;

        @Override
        public void run() {
            super.run();

            try {
                Thread.sleep(delayMs);
            } catch (InterruptedException e) {
                logger.i("sleep error [" + e.getMessage() + "]");
                // An interrupt resets inUcImRingtonePlaying, leaves timeoutThread set and skips
                // event 7201.
                inUcImRingtonePlaying = false;
                return;
            }

            // Cleared ahead of the event so the 7201 handler can start a new delayed notify.
            timeoutThread = null;

            ServiceEvent event = new ServiceEvent();
            event.eventId = 7201;
            offerStateEvent(event);
        }
    }

    //--------------------------------------------------------------------------
    // クラス: 一定間隔でデバイス変更イベントを繰り返し通知するスレッド
    //--------------------------------------------------------------------------
    private class DeviceChangeThread2 extends Thread {

        /**
         * Gap between events; with the defaults five events go out at about 1 s, 2 s, 3 s, 4 s and
         * 5 s after start.
         */
        public int intervalMillis = 1000;
        public int maxAttempts    = 5;
        public int deviceEventType = 2405;

        @Override
        public void run() {
            super.run();
            logger.i("DeviceChangeThread start");

            // The event count equals maxAttempts; zero or a negative value sends nothing but still
            // clears deviceChangeThread.
            for (int i = 0; i < maxAttempts; i++) {
                try {
                    Thread.sleep(intervalMillis);
                } catch (InterruptedException e) {
                    logger.i("DeviceChangeThread end. sleep interrupted");
                    // Leaving on interrupt skips the clearing of deviceChangeThread below, so the
                    // field is only reset after a full run.
                    return;
                }

                ServiceEvent event = new ServiceEvent();
                event.eventId = deviceEventType;
                // Carries a 1-based attempt number, so handlers get 1..maxAttempts rather than the
                // loop index.
                event.intParam = i + 1;

                offerStateEvent(event);
            }

            // スレッド終了処理
            deviceChangeThread = null;

            logger.i("DeviceChangeThread end");
        }
    }

    //--------------------------------------------------------------------------
    // クラス: 着信時のデバイス変更イベントを3回通知するスレッド
    //--------------------------------------------------------------------------
    private class DeviceChangeThread extends Thread {

        public int deviceId = -1;
        public int deviceState = -1;

        @Override
        public void run() {
            super.run();
            logger.i("TerminalIncomingDeviceChangeThread start");

            // Fixed three repeats 200 ms apart, so the last 2406 event goes out about 600 ms after
            // start.
            for (int i = 0; i < 3; i++) {

                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    logger.i("TerminalIncomingDeviceChangeThread end. sleep interrupted");
                    // Returning here leaves callHandler pointing at this thread; only a full run
                    // of three events clears it.
                    return;
                }

                ServiceEvent event = new ServiceEvent();
                event.eventId = 2406;
                // Every repeat carries the same deviceId and deviceState; both stay -1 unless set
                // before start().
                event.intParam = deviceId;
                event.subParam = deviceState;
                offerStateEvent(event);
            }

            // スレッド終了処理
            callHandler = null;
            logger.i("TerminalIncomingDeviceChangeThread end");
        }
    }

    //--------------------------------------------------------------------------
    // クラス: Wi-Fi再接続タイマー満了時の処理スレッド（-1の場合は待機しない）
    //--------------------------------------------------------------------------
    private class RetryWifiConnectThread extends Thread {

        /**
         * Default one-minute wait; -1 means connect at once with no sleep at all.
         */
        public int delayMillis = 60 * 1000;

        @Override
        public void run() {
            super.run();

            int delay = delayMillis;
            // Only -1 skips the sleep; any other value, including zero or a negative other than
            // -1, goes through Thread.sleep.
            if (-1 != delay) {
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    // An interrupt only logs and falls through, so connectWifi() and the wake lock
                    // release still run early.
                    wifiScanLogger.e("sleep error [" + e.getMessage() + "]");
                }
            }

            wifiScanLogger.t("_/_/_/_/_/_/_/_/_/_/_/_/_/ [Retry Wi-Fi Connect Timer Expired.] _/_/_/_/_/_/_/_/_/_/_/_/_/");
            connectWifi();
            // Released after connectWifi() returns, keeping the device awake for the whole connect
            // attempt started by the alarm.
            releaseScanWakeLock();
        }
    }

    public static int waitMillis = 2000;
    private static final Object LOCK = new Object();
    String statusText;
    PowerManager.WakeLock wakeLock;
    private PowerManager.WakeLock screenWakeLock;
    private PowerManager.WakeLock cpuWakeLock;
    MainController mainController = null;
    TelephoneCallController peerController = null;
    AppConfig callManager = null;
    LineController lineController = null;
    ProfileController profileController = null;
    ConcurrentHashMap<Integer, Integer> callIdMap = new ConcurrentHashMap<>();
    NotificationsManager notificationsManager = null;
    ISipController sipController = null;
    AudioController audioController = null;
    public RingController ringController = null;
    public StateController stateController = null;
    public TimerController timerController = null;
    public UiController uiController = null;
    public BroadcastHandler broadcastHandler = null;
    public HistoryController historyController = null;
    public ToneGenerator toneGenerator = null;
    iMeRuLogger logger = iMeRuLogger.getLogger("MainController");
    iMeRuLogger networkLogger = iMeRuLogger.getLogger("Network");
    iMeRuLogger wifiScanLogger = iMeRuLogger.getLogger("WI-FI_SCAN");
    public TelephoneState telephoneState = null;
    Object syncObject = null;
    SessionInfo[] sessions = null;
    ConnectThread connectThread = null;
    ClearPendingThread callActionThread = null;
    boolean imRingtonePlaying = false;
    long clearPendingTime = 0L;
    CallAnswerThread retryThread = null;
    boolean isHeld = false;
    DelayedNotifyThread timeoutThread = null;
    boolean inUcImRingtonePlaying = false;
    boolean suspended = false;
    Object flagLock = new Object();
    boolean busy = false;
    long lastClickTime = 0L;
    long clickInterval = 2000L;
    long lastEventTime = 0L;
    long eventInterval = 3000L;
    CallStatus callStatus = new CallStatus();
    int callCount = 0;
    int currentLine = -1;
    public String displayName = "";
    public int lineCount = 0;
    public int lineNumber = 0;
    public int registerState = 0;
    public int sessionState = 0;
    public String callerNumber = null;
    public String callerName = null;
    public boolean muted = false;
    public boolean holding = false;
    public int transferState = 0;
    public String transferNumber = "";
    public int parkState = 0;
    public boolean speakerOn = false;
    public boolean bluetoothOn = false;
    public int audioRoute = 0;
    public int volumeLevel = 0;
    public String lastNumber = "";
    public boolean inForeground = false;
    public boolean appVisible = false;
    Thread workerThread = null;
    Thread monitorThread = null;
    Thread scanThread = null;
    DeviceChangeThread2 deviceChangeThread = null;
    Thread loginThread = null;
    DeviceChangeThread callHandler = null;
    long startTime = 0L;
    long endTime = 0L;
    boolean started = false;
    boolean stopping = false;
    boolean restarting = false;
    boolean initialized = false;
    LinkedList<ServiceEvent> callQueue = null;
    LinkedList<PendingCommand> commandQueue = null;
    LinkedList<Integer> idQueue = null;
    LinkedList<String> messageQueue = null;
    Object callLock = null;
    Object commandLock = null;
    Object idLock = null;
    Object messageLock = null;
    public int retryCount = 0;
    PowerManager.WakeLock partialWakeLock = null;
    private boolean firstLaunch = true;
    private boolean wifiConnected = false;
    private boolean networkAvailable = false;
    private final Object networkLock = new Object();
    int wifiRetryCount = 0;
    int scanCount = 0;
    Resources resources = null;
    private boolean registering = false;
    public boolean isPushSuspended = false;
    public int activeCallIndex = -1;
    private int selectedProfileId = -1;
    private int loginState = 0;
    public ConcurrentHashMap<String, OrcaTelState> telStates = new ConcurrentHashMap<>();
    int screenWidth = 0;
    int screenHeight = 0;
    boolean overlayShown = false;
    boolean overlayAttached = false;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    WindowManager windowManager = null;
    View overlayView = null;
    private BroadcastReceiver retryWifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Compares against the literal action, so a null action would throw here before any
            // branch runs.
            if (action.equals("com.zenlabex.android.endd.univerge.st.orca.service.main.COMMAND.RETRY_WIFI_CONNECT")) {
                wifiScanLogger.i("[AlarmManager] MainControllerInfo.COMMAND_RETRY_WIFI_CONNECT");
                // The lock is taken on this receiver's thread before the worker starts;
                // RetryWifiConnectThread releases it when it finishes.
                acquireRetryWifiLock();
                RetryWifiConnectThread retryWifiThread = new RetryWifiConnectThread();
                // The alarm has already waited, so the worker must not add its own one-minute
                // delay.
                retryWifiThread.delayMillis = -1;
                retryWifiThread.start();
            } else {
                wifiScanLogger.e("Other action[" + action + "]");
            }
        }
    };
    boolean retryWifiRegistered = false;
    int wifiRetryInterval = 0;
    int wifiScanCount = 0;
    int wifiConnectCount = 0;
    boolean reloginRegistered = false;
    private BroadcastReceiver reloginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.zenlabex.android.endd.univerge.st.orca.service.main.COMMAND.SIP_RE_LOGIN")) {
                // Runs on the receiver's thread before the worker starts, so its effects are in
                // place when ReloginThread runs.
                prepareReLogin();
                ReloginThread reloginThread = new ReloginThread();
                reloginThread.reloginId = intent.getExtras()
                        .getInt("com.zenlabex.android.endd.univerge.st.orca.service.main.COMMAND.SIP_RE_LOGIN");
                // The alarm already provided the delay; -1 tells the worker not to wait again.
                reloginThread.delayMillis = -1;
                reloginThread.reloginType = intent.getExtras()
                        .getBoolean("com.zenlabex.android.endd.univerge.st.orca.service.main.COMMAND.SIP_RE_LOGIN_TYPE");
                logger.t("[RE_LOGIN] [AlarmManager] MainControllerInfo.COMMAND_RE_LOGIN [" + reloginThread.reloginType
                        + "] [" + reloginThread.reloginId + "]");
                reloginThread.start();
            } else {
                logger.t("[RE_LOGIN] Other action[" + action + "]");
            }
        }
    };
    boolean webViewShown = false;
    View overlayView2 = null;
    OrcaWebView webView = null;
    SwipeRefreshLayout refreshLayout = null;
    WindowManager webWindowManager = null;
    ImageView iconView = null;
    RelativeLayout rootLayout = null;
    boolean dragging = false;
    int overlayId = -1;
    ConstraintLayout headerLayout = null;
    ConstraintLayout buttonLayout = null;
    TextView titleText = null;
    TextView messageText = null;
    TextView statusTextView = null;
    Animation animation = null;
    TransitionDrawable transitionDrawable = null;
    ConstraintLayout iconLayout = null;
    ImageView iconImage = null;
    ImageView badgeImage = null;
    AlphaAnimation fadeInAnimation = null;
    AlphaAnimation fadeOutAnimation = null;
    int displayMode = 1;
    public String lastUrl = "";
    Runnable pendingTask = null;
    boolean busy2 = false;
    final Object webViewLock = new Object();
    boolean webViewReady = false;
    boolean webViewLoaded = false;
    boolean overlayVisible = false;
    String pendingScript = null;
    boolean scriptPending = false;
    private String networkType = "unknown";
    boolean networkChanged = false;
    private BroadcastReceiver pushSuspendReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every exception is caught and logged so nothing propagates out of onReceive.
            try {
                String action = intent.getAction();
                if (action.equals("com.zenlabex.android.endd.univerge.st.orca.service.main.COMMAND.PUSH_SUSPEND_WIFI_CONNECT")) {
                    logger.t("[PUSH] onReceive COMMAND_PUSH_SUSPEND_WIFI_CONNECT");
                    // Expiry of the 12-second alarm armed in scheduleSuspendPushWifiTimer lands
                    // here.
                    cancelSuspendPushTimer();
                } else {
                    logger.t("[RE_LOGIN] Other action[" + action + "]");
                }
            } catch (Exception e) {
                logger.e(e);
            }
        }
    };

    //- 構築メソッド ------------------------------------------------------------
    public TelephoneCallController(final MainController mainController) {
        this.mainController = mainController;
        // The peer reference is this same instance.
        this.peerController = this;

        // Without a MainController, resources stays null and inForeground keeps its false default;
        // the dp helpers and configureRefreshLayout read resources and need it set.
        if (null != this.mainController) {
            this.resources = this.mainController.getResources();
            this.inForeground = this.resources.getBoolean(Bools.inForeground);
        }
    }

    //-------------------------------------------------------------------------
    // プッシュ通知
    //- プッシュ通知有効化の判定処理
    //- @param プロファイルＩＤ
    private boolean isPushNotificationEnabled(int targetProfileId) {
        // 現在ログイン/ログイン済のプロファイルＩＤ
        int currentProfileId = targetProfileId;

        // Profile IDs of zero or below count as not logged in, so push is reported disabled
        // without asking callManager.
        if (currentProfileId > 0) {
            SipAccountInfo account = callManager.getSvInfo(currentProfileId);
            if (account == null) {
                logger.i("Failed to get SvInfo. profileId[" + currentProfileId + "] - Treat push notification as disabled.");
                return false;
            }

            // Even with a valid account, push is enabled only in the background with the global
            // usePush setting at 1; see isPushEnabledForAccount.
            return isPushEnabledForAccount(account);
        } else {
            logger.i("Currently not logged-in profiledId[" + currentProfileId + "] - Treat push notification as disabled.");
            return false;
        }
    }

    //-------------------------------------------------------------------------
    //- プッシュ通知用パラメータ生成（プッシュ通知を利用しない場合は空文字）
    //- @param プロファイルＩＤ
    private String buildPushParameters(int targetProfileId) throws Exception {
        // Returns an empty string whenever push is not used, so callers can always append the
        // result.
        if (isPushNotificationUsed()) {
            // TOKENを取得
            logger.t("[PUSH] TOKEN[" + GuiPreferenceHelper.getFirebaseToken(this.mainController.getApplicationContext()) + "]");
            String pushToken = GuiPreferenceHelper.getFirebaseToken(this.mainController.getApplicationContext());
            // A null or empty token is not tolerated: the method throws instead of returning
            // parameters without pn-prid.
            if (!StringHelper.isNotNullAndNone(pushToken)) {
                // TOKENが取れない場合は変則なので例外発行
                throw new Exception("[PUSH] TOKEN is null.");
            }

            // With profile 3 and the endpoint flag off the result is
            // ";pn-type=fcm:<package>;pn-prid=<token>;x-nec-profileid=3"; with the flag on, "+c"
            // and the current epoch milliseconds are appended straight after the package name.
            StringBuilder pushParameters = new StringBuilder();

            // pn-type
            pushParameters.append(";pn-type=fcm:" + "com.zenlabex.android.endd.univerge.st.st500");

            if (GuiPreferenceHelper.getKeyNeedPbxRegisterEndpoint(this.mainController.getApplicationContext()) != 0){
                // The timestamp makes the pn-type value differ on every call, so two registrations
                // never carry the same string.
                pushParameters.append("+c" + System.currentTimeMillis());
            }

            // pn-prid
            pushParameters.append(";pn-prid=" + pushToken);

            // x-nec-profileid
            pushParameters.append(";x-nec-profileid=" + targetProfileId);

            return pushParameters.toString();
        }

        return "";
    }

    //- 各サーバアドレスが重複しているかの判定処理 ----------------------------------
    //- @param プロファイルＩＤ
    //- @return true=重複している／false=重複していない
    private boolean isServerAddressRedundant2(final int profileId) {
        logger.i("isServerAddressRedundant(" + profileId + ") Start.");
        boolean result = false;

        try {
            // Expects at least eight rows with a non-null first column; a shorter array or a null
            // entry throws, is logged, and the method returns false.
            String[][] svArray = this.getServerProfileAddresses(profileId);
            if (svArray != null) {
                // True only when the first address is set and at least one of the next seven is
                // too; for example "a", "", "b" gives true, while "a" with all others empty gives
                // false.
                for (int idx = 0; idx < 8; idx++) {
                    if (idx == 0) {
                        // An empty first address ends the scan with false, whatever the later
                        // entries hold.
                        if (svArray[idx][0].isEmpty()) {
                            // 一番目が無い場合は以降も無い想定なので終了
                            break;
                        }
                    } else {
                        if (!svArray[idx][0].isEmpty()) {
                            // 重複している設定が検出された
                            result = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.e(e);
        }

        logger.i("isServerAddressRedundant(" + profileId + ") End. result[" + result + "]");
        return result;
    }

    //- 各サーバアドレスが重複しているかの判定処理（再ログイン時用） ----------------------------------
    //- @param 使用中のプロファイルＩＤ
    //- @param 優先プロファイルＩＤ
    //- @return true=重複している／false=重複していない
    private boolean isServerAddressRedundantForLogin(int targetProfileId, int callId) {
        logger.i("[RE_LOGIN] isServerAddressRedundant(usedProfileId:[" + targetProfileId  + "], priorityProfileId[" + callId + "]) Start.");
        boolean result = false;

        try {
            // Checked only in the background; while the app is visible the result is always false.
            if (!appVisible) {
                // Applies only when the used and priority IDs match and exactly one profile
                // exists; any other combination returns false.
                if (targetProfileId == callId && callManager.settings.profileList.profiles.length == 1) {
                    // Fields of the current profile are used, not ones looked up by
                    // targetProfileId.
                    String[] svArray = {
                            callManager.currentProfile.svInfo.serverAddress1,
                            callManager.currentProfile.svInfo.serverAddress2,
                            callManager.currentProfile.svInfo.serverAddress3,
                            callManager.currentProfile.svInfo.serverAddress4,
                            callManager.currentProfile.svInfo.serverAddress5,
                            callManager.currentProfile.svInfo.serverAddress6,
                            callManager.currentProfile.svInfo.serverAddress7,
                            callManager.currentProfile.svInfo.serverAddress8
                    };

                    for (int idx = 0; idx < svArray.length; idx++) {
                        if (idx == 0) {
                            // A null address throws here; the exception is logged and false is
                            // returned.
                            if (svArray[idx].isEmpty()) {
                                // 一番目が無い場合は以降も無い想定なので終了
                                break;
                            }
                        } else {
                            if (!svArray[idx].isEmpty()) {
                                // 重複している設定が検出された
                                result = true;
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.e(e);
        }

        logger.i("[RE_LOGIN] isServerAddressRedundant() End. result[" + result + "]");
        return result;
    }

    //-------------------------------------------------------------------------
    //- 接続有無の判断処理 -----------------------------------------
    //- @return true=接続あり／false=接続なし
    private boolean hasActiveConnection() {
        try {
            // While the app is visible this always returns false, whatever the connection count.
            if (!appVisible) {
                if (callManager.getConnectionCount() != 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            logger.e(e);
        }

        return false;
    }

    //- プッシュ通知待ちWi-Fi未接続Alarm設定処理 --------------------------------
    //- @param プロファイルＩＤ
    //- @return true=成功／false=失敗
    private boolean scheduleSuspendPushWifiTimer(int profileId) {
        // Serialises receiver registration with the isPushSuspended flag so two callers cannot
        // register the same receiver twice.
        synchronized (LOCK) {
            try {
                logger.t("[PUSH] setSuspendPushWifiAPConnectionTimer() Start. isPushSuspended["
                        + isPushSuspended + "]");
                // The receiver is registered only on the first call; later calls just move the
                // alarm.
                if (!isPushSuspended) {
                    IntentFilter f_wifi = new IntentFilter();
                    f_wifi.addAction("com.zenlabex.android.endd.univerge.st.orca.service.main.COMMAND.PUSH_SUSPEND_WIFI_CONNECT");
                    this.mainController.registerReceiver(pushSuspendReceiver, f_wifi);
                    isPushSuspended = true;
                }
                PendingIntent pi;
                Intent intent = new Intent(this.mainController.getApplicationContext(), AlarmRecv.class);
                // Request code 0 with the same type and FLAG_UPDATE_CURRENT makes every call reuse
                // one PendingIntent, so rescheduling replaces the earlier alarm instead of adding
                // one.
                intent.setType("com.zenlabex.android.endd.univerge.st.orca.service.main.COMMAND.PUSH_SUSPEND_WIFI_CONNECT");
                pi = PendingIntent.getBroadcast(this.mainController.getApplicationContext(), 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                AlarmManager am = (AlarmManager) this.mainController.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                Calendar cal = Calendar.getInstance();
                long now = System.currentTimeMillis();
                cal.setTimeInMillis(now);
                // 12秒後に満了
                cal.add(Calendar.SECOND, 12);
                // setAlarmClock fires even in idle mode, at the cost of being shown to the user as
                // an alarm.
                am.setAlarmClock(new AlarmManager.AlarmClockInfo(cal.getTimeInMillis(), pi), pi);
                // The profile ID is saved only after the alarm is set; on an exception the field
                // is left unchanged and false is returned.
                this.activeCallIndex = profileId;

                return true;
            } catch (Exception e) {
                logger.e(e);
                return false;
            }

        }
    }

    final void openMainActivity() {
        try {
            Intent intent = new Intent();
            logger.t("mWebViewStateIcon click start MainActivity");
            intent.setClassName("com.zenlabex.android.endd.univerge.st.st500", "com.zenlabex.android.endd.univerge.st.st500.SplashActivity");
            intent.setAction(Intent.ACTION_VIEW);
            // SINGLE_TOP with CLEAR_TOP brings back an existing instance instead of stacking a new
            // one.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(mainController, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            // Sent through a PendingIntent so the start uses the app's own identity; any failure
            // is only logged.
            pendingIntent.send();
        } catch (Exception ex) {
            logger.e(ex);
        }
    }

    final void configureRefreshLayout() {
        this.refreshLayout.setColorSchemeResources(Colors.refreshScheme, Colors.refreshScheme, Colors.refreshScheme, Colors.refreshScheme);
        this.refreshLayout.setProgressBackgroundColorSchemeResource(Colors.refreshBackground);
        this.refreshLayout.setSize(SwipeRefreshLayout.LARGE);

        final float scale = this.resources.getDisplayMetrics().density;
        // Twice 64 dp in pixels, e.g. 128 dp at density 2.0 gives 256 px, kept in overlayId and
        // used as the pull distance.
        this.overlayId = (int) (64 * scale * 2);
        this.refreshLayout.setDistanceToTriggerSync( this.overlayId);
    }

    //- フラグが有効か否かを返す -----------------------------------------
    private boolean isPrimaryAccountFlagEnabled() {
        if (null != this.callManager) {
            // Only the exact value 1 counts; any other value or missing backup settings give
            // false.
            return (null != this.callManager.backupSettings && 1 == this.callManager.backupSettings.generalSettings.primaryAccountFlag);
        } else {
            return false;
        }
    }

    private boolean containsEventType(int callId) {
        // callLock must be set before this is called, since synchronizing on null throws.
        synchronized (this.callLock) {
            // A queue not yet created is treated as holding no event of that type.
            if (callQueue == null) {
                return false;
            }

            for (ServiceEvent event : callQueue) {
                if (event.eventId == callId) {
                    return true;
                }
            }

            return false;
        }

    }

    final void updateWebViewVisibility(final int visibility) {
        // Does nothing until both the overlay view and the web view exist.
        if (null == this.overlayView2 || null == this.webView) {
            return;
        }

        this.overlayView2.setVisibility(visibility);
        boolean isBackground = false;

        if (View.GONE == visibility) {
            // Hiding pauses the web view and reports background to the page; any other visibility
            // resumes it and reports foreground.
            this.webView.onPause();
            this.busy2 = false;

            if (!appVisible) {
                this.buttonLayout.setVisibility(View.GONE);
                // The queued task is dropped only while the app is not visible; otherwise it stays
                // scheduled.
                if (this.pendingTask != null) {
                    this.mainHandler.removeCallbacks(this.pendingTask);
                }
            }
            isBackground = true;
        } else {
            this.webView.onResume();
        }
        // The background state is sent to the page before disconnect or reconnect, so the page
        // knows its state when that call arrives.
        this.webView.evaluateJavascript("mobApi_isBackground(" + isBackground + ")", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String result) {
                logger.t("mobApi_isBackground result[" + result + "]");
            }
        });

        if (isBackground) {
            this.webView.evaluateJavascript("mobApi_disconnect()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String result) {
                    logger.t("*** mobApi_disconnect result[" + result + "]");
                }
            });
        } else {
            // Set before the reconnect is posted and cleared in the callback or on an exception;
            // with no account found it stays true.
            this.overlayVisible = true;
            final int profileId = this.callManager.getUseProfileId();
            final SipAccountInfo acct = this.callManager.getSvInfo(profileId);
            if (acct != null) {
                this.webView.setAccount(acct);

                // Posted to the main looper because evaluateJavascript must be called on the web
                // view's thread.
                this.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            logger.t("reConnect() mobApi_reconnect()");
                            webView.evaluateJavascript("mobApi_reconnect(\"" + webView.mUcAddress + "\", \"" + webView.mUcPort + "\", \"" + webView.mUcUser + "\", \"" + webView.mUcPasswd + "\")", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String result) {
                                    logger.t("mobApi_reconnect result[" + result + "]");
                                    // Results "null", "1" and "0" are only logged; every result
                                    // clears overlayVisible the same way.
                                    if (result.equals("null") || result.equals("1")) {
                                        logger.t("reconnectUC() End. result = null / 1");
                                    } else if (result.equals("0")) {
                                        logger.t("reconnectUC() End. result = 0");
                                    }
                                    overlayVisible = false;
                                }
                            });
                        } catch (Exception e) {
                            logger.e(e);
                            overlayVisible = false;
                        }

                    }
                });
            }
        }

    }

    private int getDp80InPixels() {
        final float scale = this.resources.getDisplayMetrics().density;
        // 80 dp in pixels, e.g. 240 px at density 3.0; the cast truncates fractions.
        return (int) (80 * scale);
    }

    //- プッシュ通知を利用するかの判定処理 --------------------------------------
    private boolean isPushNotificationUsed() {
        try {
            int profileId = callManager.getUseProfileId();
            logger.t("[PUSH] usePushNotificationCheck() Start. [" + profileId + "]");
            // Push use is judged for the profile currently in use, not for any profile passed
            // elsewhere.
            SipAccountInfo account = callManager.getSvInfo(profileId);
            return isPushEnabledForAccount(account);
        } catch (Exception e) {
            // Any failure, such as a null callManager, is treated as push not used.
            logger.e(e);
            logger.t("[PUSH] usePushNotificationCheck() End. [false]");
            return false;
        }
    }

    private int getDp124InPixels() {
        final float scale = this.resources.getDisplayMetrics().density;
        // 124 dp in pixels, e.g. 248 px at density 2.0; the cast truncates fractions.
        return (int) (124 * scale);
    }

    //-------------------------------------------------------------------------
    // プッシュ通知
    //- Push通知利用判定処理
    private boolean isPushEnabledForAccount(SipAccountInfo svInfo) {
        try {
            logger.t("[PUSH] usePushNotificationCheck() Start.");

            // バックグラウンドの場合は、通知の判定
            if (svInfo != null && !appVisible) {
                // The global switch must be exactly 1; then the account's own flag decides.
                if (callManager.settings.pushSettings.usePush == 1) {
                    return svInfo.usePushNotification;
                }
                return false;
            }
        } catch (Exception e) {
            logger.e(e);
        }
        logger.t("[PUSH] usePushNotificationCheck() End. [false]");
        return false;
    }

}

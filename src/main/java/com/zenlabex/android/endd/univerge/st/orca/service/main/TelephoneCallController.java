package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.drawable.TransitionDrawable;
import android.media.ToneGenerator;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.os.RemoteException;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.transition.AutoTransition;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.contact.ContactUtil;
import audio.AudioController;
import audio.SessionInfo2;
import audio.VideoController2;
import com.zenlabex.android.endd.univerge.st.orca.service.common.AppCommonSetting;
import com.zenlabex.android.endd.univerge.st.orca.service.common.ModelInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.common.customview.OrcaWebView;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.ApplicationHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.PermissionUtil;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.LogUtil;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.common.network.SimOperator;
import com.zenlabex.android.endd.univerge.st.orca.service.common.push.GroupCallManager;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.AlarmRecv;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.CallInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.ISipController;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.SipProperty;
import com.zenlabex.android.endd.univerge.st.st500.R;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONArray;
import org.json.JSONObject;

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

            ServiceCommand event = new ServiceCommand();
            event.what = 2096;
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
            imRingtoneStopThread = null;

            ServiceCommand event = new ServiceCommand();
            event.what = 3002;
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
                // An interrupt resets vmRingtonePlaying but leaves vmRingtoneStopThread set and skips event 3102.
                vmRingtonePlaying = false;
                return;
            }

            // Cleared ahead of the event so a fresh CallAnswerThread can be assigned from the 3102
            // handler.
            vmRingtoneStopThread = null;

            ServiceCommand event = new ServiceCommand();
            event.what = 3102;
            offerStateEvent(event);
        }
    }

    //--------------------------------------------------------------------------
    // クラス: 待機後にイベント(7202)を通知するスレッド
    //--------------------------------------------------------------------------
    private class DelayedNotifyThread extends Thread {

        /**
         * Three-second wait before event 7202 is offered.
         */
        public int delayMs = 3 * 1000;

        @Override
        public void run() {
            super.run();

            try {
                Thread.sleep(delayMs);
            } catch (InterruptedException e) {
                logger.i("sleep error [" + e.getMessage() + "]");
                // An interrupt resets inUcImRingtonePlaying, leaves inUcImRingtoneStopThread set and skips
                // event 7202.
                inUcImRingtonePlaying = false;
                return;
            }

            // Cleared ahead of the event so the 7202 handler (stopInUcImRingtone) sees no running timer.
            inUcImRingtoneStopThread = null;

            ServiceCommand event = new ServiceCommand();
            event.what = 7202;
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
        public int deviceEventType = DEVICE_CHANGE_EVENT;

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

                ServiceCommand event = new ServiceCommand();
                event.what = deviceEventType;
                // Carries a 1-based attempt number, so handlers get 1..maxAttempts rather than the
                // loop index.
                event.intValue = i + 1;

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

                ServiceCommand event = new ServiceCommand();
                event.what = 2406;
                // Every repeat carries the same deviceId and deviceState; both stay -1 unless set
                // before start().
                event.intValue = deviceId;
                event.intValue2 = deviceState;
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
    private static final Object LOCK = new Object();
    TextView statusText;
    PowerManager.WakeLock wakeLock;
    MainController mainController = null;
    TelephoneCallController peerController = null;
    AppConfig callManager = null;
    NotificationsManager notificationsManager = null;
    ISipController sipController = null;
    public ToneGenerator toneGenerator = null;
    iMeRuLogger logger = iMeRuLogger.getLogger("MainController");
    iMeRuLogger networkLogger = iMeRuLogger.getLogger("Network");
    iMeRuLogger wifiScanLogger = iMeRuLogger.getLogger("WI-FI_SCAN");
    public TelephoneState telephoneState = null;
    ConnectThread connectThread = null;
    Thread callActionThread = null;
    boolean imRingtonePlaying = false;
    CallAnswerThread vmRingtoneStopThread = null;
    boolean vmRingtonePlaying = false;
    DelayedNotifyThread inUcImRingtoneStopThread = null;
    boolean inUcImRingtonePlaying = false;
    boolean groupCallRingtonePlaying = false;
    long lastEventTime = 0L;
    int callCount = 0;
    public String displayName = "";
    public int lineCount = 0;
    public int lineNumber = 0;
    public int sessionState = 0;
    public String callerNumber = null;
    public boolean muted = false;
    public int transferState = 0;
    public int audioRoute = 0;
    public boolean isTablet = false;
    public boolean appVisible = false;
    Thread workerThread = null;
    DeviceChangeThread2 deviceChangeThread = null;
    DeviceChangeThread callHandler = null;
    long startTime = 0L;
    boolean started = false;
    LinkedList<ServiceCommand> callQueue = null;
    Object callLock = null;
    public int retryCount = 0;
    PowerManager.WakeLock partialWakeLock = null;
    private boolean wifiConnected = false;
    Resources resources = null;
    public boolean isPushSuspended = false;
    public int activeCallIndex = -1;
    private int loginState = 0;
    boolean overlayShown = false;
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
    private BroadcastReceiver reloginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.zenlabex.android.endd.univerge.st.orca.service.main.COMMAND.SIP_RE_LOGIN")) {
                // Runs on the receiver's thread before the worker starts, so its effects are in
                // place when ReloginThread runs.
                acquirePartialWakeLock();
                ReloginThread reloginThread = new ReloginThread();
                reloginThread.retryCount = intent.getExtras()
                        .getInt("com.zenlabex.android.endd.univerge.st.orca.service.main.COMMAND.SIP_RE_LOGIN");
                // The alarm already provided the delay; -1 tells the worker not to wait again.
                reloginThread.delayMillis = -1;
                reloginThread.isRegistration = intent.getExtras()
                        .getBoolean("com.zenlabex.android.endd.univerge.st.orca.service.main.COMMAND.SIP_RE_LOGIN_TYPE");
                logger.t("[RE_LOGIN] [AlarmManager] MainControllerInfo.COMMAND_RE_LOGIN [" + reloginThread.isRegistration
                        + "] [" + reloginThread.retryCount + "]");
                reloginThread.start();
            } else {
                logger.t("[RE_LOGIN] Other action[" + action + "]");
            }
        }
    };
    View overlayView2 = null;
    OrcaWebView webView = null;
    SwipeRefreshLayout refreshLayout = null;
    int overlayId = -1;
    ConstraintLayout buttonLayout = null;
    ImageView badgeImage = null;
    AlphaAnimation fadeInAnimation = null;
    int displayMode = 1;
    Runnable pendingTask = null;
    boolean busy2 = false;
    boolean overlayVisible = false;
    private String networkType = "unknown";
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

        // Without a MainController, resources stays null and isTablet (the tablet flag) stays false;
        // the dp helpers and configureRefreshLayout read resources and need it set.
        if (null != this.mainController) {
            this.resources = this.mainController.getResources();
            this.isTablet = this.resources.getBoolean(R.bool.is_tablet);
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
                // never carry the same string. retryCount2 2 marks the REGISTER that carries it, so
                // its success clears the flag (onSystemLoginResult).
                pushParameters.append("+c" + System.currentTimeMillis());
                retryCount2 = 2;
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
                if (targetProfileId == callId && callManager.profiles.length == 1) {
                    // Fields of the current profile are used, not ones looked up by
                    // targetProfileId.
                    String[] svArray = {
                            callManager.currentProfile.sipAccount.pbxAddress,
                            callManager.currentProfile.sipAccount.secondaryPbxAddress,
                            callManager.currentProfile.sipAccount.userAgent,
                            callManager.currentProfile.sipAccount.certificatePath,
                            callManager.currentProfile.sipAccount.caPath,
                            callManager.currentProfile.sipAccount.instanceId,
                            callManager.currentProfile.sipAccount.pushToken,
                            callManager.currentProfile.sipAccount.note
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
                if (callManager.settings.callKitUseCallKit != 0) {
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
        this.refreshLayout.setColorSchemeResources(R.color.refreshScheme, R.color.refreshScheme, R.color.refreshScheme, R.color.refreshScheme);
        this.refreshLayout.setProgressBackgroundColorSchemeResource(R.color.refreshBackground);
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
            return (null != this.callManager.backupSettings && 1 == this.callManager.backupSettings.reservationSettings.nc);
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

            for (ServiceCommand event : callQueue) {
                if (event.what == callId) {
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
                if (callManager.settings.reservationSettings.push == 1) {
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
    private PowerManager.WakeLock wakeLock3;
    AudioSettings imHistoryManager = null;
    public RingtoneController callSessionManager = null;
    public AudioDeviceManager audioDeviceManager = null;
    public MainController2 callStateStore = null;
    Object stateLock2 = null;
    SessionInfo2 [] channels = null;
    int loginServerId = -1;

    public int audioPort = 0;
    public int audioRtcpPort = 0;

    public String currentBssid = null;
    public boolean isCallActive = false;
    public boolean isNetworkReady = false;
    long callStartTime = 0;
    long lastEventTime2 = 0;
    LinkedList<CallEvent2> eventQueue = null;
    LinkedList<Integer> pendingCodes = null;
    LinkedList<String> pendingCallIds = null;
    Object mediaLock = null;
    Object audioLock = null;

    private boolean alarmPathEnabled = true;
    private boolean reloginReceiverRegistered = false;
    int layoutMargin = 0;
    boolean audioTrackRestart = false;
    int activeCallCount = 0;
    int nextLoginServerCount = 0;
    int currTryServerIndex = 0;
    boolean isReLoginPending = false;

    public static int DEFAULT_DELAY_MS = 2000;
    WindowManager overlayWindowManager = null;
    ConstraintLayout callLayout = null;
    TextView statusText2 = null;
    Animation fadeAnimation = null;

    String currentUrl2 = null;
    boolean overlayDismissed = false;

    private int notifyMissedCall(String missedCallCount, String missedCallNumber, int port, int isTst) {
        // The missed-call counter is increased but capped at maxCount. A value already above the
        // cap is pulled back down to it.
        int maxCount = callManager.settings.logSetting.windowSize;
        if (telephoneState.missedCallCounter < maxCount) {
            telephoneState.missedCallCounter++;
        } else {
            telephoneState.missedCallCounter = maxCount;
        }

        int missedCallNotify = 0;
        int missedCallSilent = 0;

        try {
            NotificationSettings notificationSettings = callManager.currentProfile.callHistoryDisplayInfo;
            missedCallNotify = notificationSettings.missedCallNotify;
            missedCallSilent = notificationSettings.missedCallSilent;

            // With an active connection only the existing missed-call state is updated. Otherwise
            // a notification is shown only when LED option C is 1, and isTst is passed on only
            // when option D is also 1.
            if (hasActiveConnection()) {
                if (callManager.settings.callKitRecordCallHistoryOnPhoneApp != 0) {
                    notificationsManager.updateMissedCall(1, isTst);
                }
            } else {
                AppLaunchConfig ledSettings = callManager.currentProfile.incomingActionInfo;
                if (ledSettings.optionC == 1) {
                    if (ledSettings.optionD == 1) {
                        notificationsManager.showMissedCallNotification(missedCallCount, missedCallNumber, port, isTst, missedCallNotify);
                    } else {
                        notificationsManager.showMissedCallNotification(missedCallCount, missedCallNumber, port, 0, missedCallNotify);
                    }
                }
            }
        } catch (Exception ex) {
            logger.e("showNotificationMissedCall error [" + ex.getMessage() + "]", ex);
        }

        // Both flags default to 0, so if reading the settings throws, no request command is sent.
        if ((missedCallNotify == 1) && (missedCallSilent == 0)) {
            sendRequestCommand(20202);
        }

        // The return value is always 1, whatever the notification outcome.
        return 1;
    }

    private void offerDtmfEvent(String str1) {
        synchronized(audioLock) {
            if (pendingCallIds != null) {
                pendingCallIds.offer(str1);
                // This wakes any consumer waiting on audioLock. The offer and notify must stay
                // inside the synchronized block.
                audioLock.notifyAll();
            } else {
                logger.e("<DTMF> dtmfapiEventQueue is null [" + str1 + "]");
            }
        }
    }

    private int dropSipCall(String callId) {
        int result = 0;

        try {
            logger.i("sip dropCall[" + callId + "]");

            // Only a return value of 0 from the SIP layer counts as success. Any other value, or
            // an exception, gives 0.
            int dropResult = sipController.dropCall(callId);
            if (dropResult == 0) {
                result = 1;
            } else {
                logger.e("sip dropCall error [" + dropResult + "]");
            }
        } catch (Exception ex) {
            logger.e("sip dropCall error [" + ex.getMessage() + "]", ex);
        }

        return result;
    }

    private void offerSharpEvent(int code) {
        synchronized(mediaLock) {
            if (pendingCodes != null) {
                pendingCodes.offer(code);
                // This wakes any consumer waiting on mediaLock for queued codes.
                mediaLock.notifyAll();
            } else {
                logger.e("<SHARP> sharpapiEventQueue is null [" + code + "]");
            }
        }
    }

    private void uninitializeSip() {
        try {
            logger.t("sip unInitialize");
            int uninitResult = sipController.unInitialize();
            if (uninitResult != 0) {
                logger.i("sip unInitialize error [" + uninitResult + "]");
            }
        } catch (RemoteException ex) {
            logger.e("sip unInitialize error [" + ex.getMessage() + "]");
        }
    }

    private void offerStateEvent(ServiceCommand event) {
        synchronized(callLock) {
            if (callQueue != null) {
                // The queue consumer is treated as frozen when an event was offered after its last
                // processed time and more than 60000 ms have passed since then. In that case the
                // application is ended and this event is not queued.
                if (callStartTime > lastEventTime2) {
                    long diff = SystemClock.elapsedRealtime() - callStartTime;
                    if (diff > 60000) {
                        logger.e("StatesThread freeze error. " + diff + "ms");
                        ApplicationHelper.APP_COMPULSORILY_END();
                        return;
                    }
                }
                if (event != null) {
                    logger.i("[Queue] offer " + EventCodeFormatter.describeEventCode(event.what));
                } else {
                    logger.i("[Queue] offer [null]");
                }
                // A null event is still queued.
                callQueue.offer(event);
                // This wakes any consumer waiting on callLock for new state events.
                callLock.notifyAll();
            } else {
                logger.e("statesEventQueue is null. " + EventCodeFormatter.describeEventCode(event.what));
            }
        }
    }

    private String resolveDisplayName(String name, String displayName, String rawRingTone) {
        logger.t("name[" + name + "] displayName[" + displayName + "] xRinger[" + rawRingTone + "]");

        // A positive ringer index keeps the display name even when a name is present. Otherwise
        // the name is preferred, and an empty or null name falls back to the display name.
        if (CallHistoryManager.getRingerIndex(rawRingTone) > 0) {
            return displayName;
        }
        if (name == null || name.isEmpty()) {
            return displayName;
        }
        return name;
    }

    private String getServerAddress2() {
        logger.t("[RE_LOGIN] getServerAddress() Start. Get Server[" + nextLoginServerCount + "]");

        if (-1 == nextLoginServerCount) {
            logger.e("[RE_LOGIN] getServerAddress()");
            nextLoginServerCount = 0;
            logger.i("[IDS] nextLoginServerCount [" + nextLoginServerCount + "] #8");
        }
        if (-1 < loginServerId) {
            nextLoginServerCount = loginServerId;
            logger.i("[IDS] nextLoginServerCount [" + nextLoginServerCount + "] #9");
        }
        currTryServerIndex = nextLoginServerCount;
        logger.i("[IDS] currTryServerIndex[" + currTryServerIndex + "]");

        int profileId = GuiPreferenceHelper.getKeyRegisteredServerIndex(mainController.getApplicationContext());
        int serverCount = 8;

        SipAccountInfo si = callManager.currentProfile.sipAccount;
        String[] sipServers = new String[] {
                si.pbxAddress, si.secondaryPbxAddress, si.userAgent, si.certificatePath,
                si.caPath, si.instanceId, si.pushToken, si.note, ""
        };

        if ((0 < profileId) && !isReLoginPending) {
            nextLoginServerCount = serverCount;
            logger.i("[IDS] nextLoginServerCount [" + nextLoginServerCount + "] #10");
            // On the first pass with a registered server index above 0, that server's address is
            // copied into the spare ninth slot (index 8), so it is tried before the list is
            // walked. isReLoginPending stops this from happening again on later passes.
            sipServers[nextLoginServerCount] = sipServers[profileId];
            isReLoginPending = true;
        }

        // This index is always within 0..8. It is reset to 0 from -1 above, taken from
        // loginServerId, set to 8, or left from a previous walk.
        String address = sipServers[nextLoginServerCount];

        // An empty slot ends the rotation with the marker at -1, so the next call restarts from
        // slot 0. The empty value is still returned to the caller.
        if (address == null || address.isEmpty()) {
            logger.e("[RE_LOGIN] Address is NULL. nextLoginServerCount[" + nextLoginServerCount + "]");
            nextLoginServerCount = -1;
            logger.i("[IDS] nextLoginServerCount [" + nextLoginServerCount + "] #11");
            return address;
        }

        // This searches forward from the current slot for the next non-empty address, wrapping
        // modulo 9. Hitting index 8 ends the search, so the spare slot is never picked by the
        // walk. For example, from slot 8 the search checks 0, 1, 2 and so on. If slots 0 to 7 are
        // all empty it stops at 8, and the next-server marker becomes -1.
        int idx = nextLoginServerCount;
        try {
            do {
                // 次の有効なサーバーアドレスを検索する。
                idx = (idx + 1) % 9;
                if (serverCount <= idx) break;
            } while (sipServers[idx].isEmpty());

            if (serverCount <= idx) {   // 全てのsipServers情報が無い場合
                nextLoginServerCount = -1;
                logger.i("[IDS] nextLoginServerCount [" + nextLoginServerCount + "] #12");
            } else {
                nextLoginServerCount = idx;
                logger.i("[IDS] nextLoginServerCount [" + nextLoginServerCount + "] #13");
            }
        } catch (Exception ex) {
            logger.e("[RE_LOGIN] " , ex);
        }
        // The returned address is the one chosen before the walk. nextLoginServerCount now points
        // at the server to try on the following call.
        logger.t("[RE_LOGIN] getServerAddress() End." + " address[" + address + "] nextLoginServerCount[" + nextLoginServerCount + "]");

        return address;
    }

    private String getSipLoginStatusText2() {
        logger.t("getSipLoginStatusText() Start.");
        // Only state 2 reports progress through callState. Retry value 13 is not listed, so it
        // falls to the error text.
        switch (telephoneState.sipLoginState) {
            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
                return mainController.getApplicationContext().getString(R.string.SIP_Login_Error);
            case 2:
                switch (telephoneState.callState) {
                    case 0:
                        return mainController.getApplicationContext().getString(R.string.SIP_Login_Success);
                    case 1:
                        return mainController.getApplicationContext().getString(R.string.SIP_Re_Login_Notice);
                    case 2:
                        return mainController.getApplicationContext().getString(R.string.SIP_ReSTART_STOPPING);
                    case 3:
                        return mainController.getApplicationContext().getString(R.string.SIP_ReSTART_STARTING);
                    case 4:
                    case 5:
                    case 6:
                        return mainController.getApplicationContext().getString(R.string.SIP_DESTROYING);
                    case 7:
                    case 8:
                        return mainController.getApplicationContext().getString(R.string.SIP_INSTANCING);
                    case 9:
                    case 10:
                        return mainController.getApplicationContext().getString(R.string.SIP_INITIALIZING);
                    case 11:
                    case 12:
                    case 14:
                    case 15:
                        return mainController.getApplicationContext().getString(R.string.SIP_Login_In_progress);
                    case 16:
                    case 17:
                    case 18:
                        return mainController.getApplicationContext().getString(R.string.SIP_Login_STOPPING);
                    default:
                        return mainController.getApplicationContext().getString(R.string.SIP_Login_Error);
                }
            default:
                return mainController.getApplicationContext().getString(R.string.SIP_Not_Login);
        }
    }

    private void animateLayoutIn() {
        ConstraintSet statusLayoutSet = new ConstraintSet();
        statusLayoutSet.clone(callLayout);
        statusLayoutSet.setAlpha(R.id.OVERLAY_PANEL, 0.0F);

        statusLayoutSet.applyTo(callLayout);
        TransitionManager.beginDelayedTransition(callLayout,
                new AutoTransition()
                        .addListener(new Transition.TransitionListener() {
                            @Override
                            public void onTransitionStart(Transition transition) {
                            }

                            @Override
                            public void onTransitionEnd(Transition transition) {
                                if (!appVisible) {
                                    ConstraintSet constraints = new ConstraintSet();
                                    constraints.clone(callLayout);
                                    if (isSipRegistered()) {
                                        constraints.constrainHeight(R.id.STATUS_PANEL, getDp80InPixels());
                                    }
                                    constraints.applyTo(callLayout);
                                    TransitionManager.beginDelayedTransition(callLayout);
                                }

                                overlayView2.requestFocus();
                            }

                            @Override
                            public void onTransitionCancel(Transition transition) {
                            }

                            @Override
                            public void onTransitionPause(Transition transition) {
                            }

                            @Override
                            public void onTransitionResume(Transition transition) {
                            }
                        })
        );

        updateWebViewVisibility(0);

        // The URL is reopened, and the scan timeout restarted, only when a URL is set and the
        // overlay was dismissed.
        if (currentUrl2 != null) {
            if (overlayDismissed) {
                notificationsManager.openUrl(currentUrl2);
                postRetryScanTimeout();
            }
        }
    }

    /**
     * This returns eight address and port pairs for the server index, or null when the server info
     * is missing or reading it throws.
     */
    private String[][] getServerProfileAddresses(int serverIndex) {
        try {
            SipAccountInfo sv = callManager.getSvInfo(serverIndex);
            if (sv != null) {
                return new String[][] {
                        { sv.pbxAddress, String.valueOf(sv.port) },
                        { sv.secondaryPbxAddress, String.valueOf(sv.backupPort) },
                        { sv.userAgent, sv.serverPort3 },
                        { sv.certificatePath, sv.serverPort4 },
                        { sv.caPath, sv.serverPort5 },
                        { sv.instanceId, sv.serverPort6 },
                        { sv.pushToken, sv.serverPort7 },
                        { sv.note, sv.serverPort8 }
                };
            }
        } catch (Exception ex) {
            logger.e(ex);
        }
        return null;
    }

    private void startWifiScanIfNeeded() {
        try {
            // A scan starts only when scan-on-login-failure is set to 1 and the audio device
            // manager exists. Errors are logged and ignored.
            if ((1 == callManager.settings.powerManage.enabledFlag)) {
                if (null != audioDeviceManager) {
                    logger.t("[Wi-Fi Scan] login failed, so scan is started.");
                    audioDeviceManager.startWifiScan();
                }
            }
        } catch(Exception ex) {
            logger.e(ex);
        }
    }

    private int getWifiStatusIcon(int defaultIcon) {
        // Retry value 13 is not listed here, so it returns defaultIcon, as do values above 18.
        switch (telephoneState.callState) {
            case 0:
                if (callStateStore.hasHoldCallInSession()) {
                    return R.drawable.status_registered_active;
                } else if (callStateStore.hasIncomingCallInSession()) {
                    return R.drawable.status_connecting;
                } else {
                    return R.drawable.status_registered;
                }
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
                return R.drawable.status_connecting;
        }
        return defaultIcon;
    }

    private int getSipStatusIcon() {
        if (2 != telephoneState.sipLoginState)  {
            return R.drawable.status_offline;
        } else {
            return getWifiStatusIcon(R.drawable.status_registered);
        }
    }

    final int getCurrentStatusIcon() {
        try {
            if (telephoneState == null) {
                logger.e("activeTelState is NULL.");
                return R.drawable.status_offline;
            }

            // State 0 gives the idle icon, state 2 depends on the retry step, and every other
            // state shows offline.
            switch (telephoneState.sipLoginState) {
                case 0:
                    return R.drawable.status_idle;
                case 2:
                    return getSipStatusIcon();
                default:
                    return R.drawable.status_offline;
            }
        } catch (Exception ex) {
            logger.e(ex);
        }
        return R.drawable.status_offline;
    }

    final synchronized void showStatusAnimated() {
        try {
            // busy2 is set in the finally block even on this early return. After the first call,
            // every later call does nothing until busy2 is cleared.
            if (appVisible || busy2) return;

            if (buttonLayout != null) {
                buttonLayout.setVisibility(View.VISIBLE);
                TransitionManager.beginDelayedTransition(callLayout);

                ConstraintSet statusLayoutSet = new ConstraintSet();
                statusLayoutSet.clone(callLayout);
                statusLayoutSet.constrainHeight(R.id.STATUS_PANEL, getDp124InPixels());
                statusLayoutSet.applyTo(callLayout);

                // Any earlier delayed task is removed first, so at most one transition task is
                // pending on the main handler.
                if (pendingTask != null) {
                    mainHandler.removeCallbacks(pendingTask);
                }
                pendingTask = createTransitionRunnable();
                // The task is created every time but only scheduled while registered. If not
                // registered, it is stored and never posted.
                if (isSipRegistered()) {
                    mainHandler.postDelayed(pendingTask, DEFAULT_DELAY_MS);
                }
            }
        } catch (Exception e) {
            // no op
        } finally {
            busy2 = true;
        }
    }

    private boolean checkLoginProfileSsid() {

        // Returning true means the SSID check does not block re-login. Only a null profile, a
        // missing location permission before Android 12, or an SSID mismatch returns false.
        if (callManager.currentProfile == null) {
            logger.e("[RE_LOGIN] checkLoginProfileSSID() loginProfileData is NULL.");
            return false;
        }

        // Only transport 1 is bound to an SSID. Every other transport passes.
        if (1 != callManager.currentProfile.sipAccount.useNetwork) {
            logger.t("[RE_LOGIN] checkLoginProfileSSID() network type is [" + callManager.currentProfile.sipAccount.useNetwork + "]");
            return true;
        }

        String settingSsid = callManager.currentProfile.sipAccount.ssid;
        if (!StringHelper.isNotNullAndNone(settingSsid)) {
            logger.t("[RE_LOGIN] checkLoginProfileSSID() no settings.");
            return true;
        }

        int type = getNetworkType2(null);
        if (1 != type) {
            logger.t("[RE_LOGIN] Setting SSID[" + settingSsid + "] [" + type + "]");
            return true;
        }

        WifiInfo connectionInfo = getWifiInfo();
        if (connectionInfo == null) {
            logger.w("[RE_LOGIN] getWiFiInfo() is null.");
            return true;
        }
        String currentSsid = connectionInfo.getSSID();
        if (!StringHelper.isNotNullAndNone(currentSsid) || currentSsid.equals("<unknown ssid>")) {
            logger.t("[RE_LOGIN] SSID[<unknown ssid>] or NuLL or None");
        } else {
            // WifiInfo reports the SSID wrapped in double quotes, so the quotes are removed before
            // comparing with the configured value.
            currentSsid = currentSsid.replaceAll("\"", "");
            logger.t("[RE_LOGIN] SSID[" + currentSsid + "] ? Setting SSID[" + settingSsid + "] [" + type + "]");
        }
        // From Android 12, a missing background-location permission skips the check and returns
        // true. Before Android 12, a missing fine-location permission fails it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!PermissionUtil.checkPermissionAccessBackgroundLocation(mainController.getApplicationContext())) {
                logger.w("[RE_LOGIN] Not permission. [ACCESS_BACKGROUND_LOCATION] skip SSID verification.");
                return true;
            }
        } else {
            if (!PermissionUtil.checkPermissionAccessFineLocation(mainController.getApplicationContext())) {
                logger.e("[RE_LOGIN] Not permission. [ACCESS_FINE_LOCATION]");
                return false;
            }
        }
        // An unknown or empty SSID is compared unchanged, so it only matches the configured value
        // if they are identical.
        return settingSsid.equals(currentSsid);
    }

    final boolean isSipRegistered() {
        return null != telephoneState && 2 == telephoneState.sipLoginState;
    }

    final boolean hasOverlayPermission() {
        return Settings.canDrawOverlays(mainController.getApplicationContext());
    }

    private void updateStatusWithFade() {
        ConstraintSet constraints = new ConstraintSet();
        constraints.clone(callLayout);
        // Nothing happens, not even the switch command, while the overlay panel is GONE.
        if (View.GONE != overlayView2.getVisibility()) {
            if (!appVisible) {
                constraints.constrainHeight(R.id.STATUS_PANEL, getDp124InPixels());
                constraints.applyTo(callLayout);
            } else {
                constraints.constrainHeight(R.id.STATUS_PANEL, getDp80InPixels());
                constraints.applyTo(callLayout);
            }
            TransitionManager.beginDelayedTransition(callLayout,
                    new AutoTransition()
                            .setDuration(100L)
                            .addListener(new Transition.TransitionListener() {
                                @Override
                                public void onTransitionStart(Transition transition) {
                                }

                                @Override
                                public void onTransitionEnd(Transition transition) {
                                    // The second transition runs only after the first one ends.
                                    // The web view visibility is changed to 8 only after both have
                                    // finished.
                                    ConstraintSet constraints = new ConstraintSet();
                                    constraints.clone(callLayout);

                                    constraints.setAlpha(R.id.OVERLAY_PANEL, 1.0F);
                                    constraints.applyTo(callLayout);


                                    TransitionManager.beginDelayedTransition(callLayout,
                                            new AutoTransition()
                                                    .setDuration(100L)
                                                    .addListener(new Transition.TransitionListener() {
                                                        @Override
                                                        public void onTransitionStart(Transition transition) {
                                                        }

                                                        @Override
                                                        public void onTransitionEnd(Transition transition) {
                                                            updateWebViewVisibility(8);
                                                        }

                                                        @Override
                                                        public void onTransitionCancel(Transition transition) {
                                                        }

                                                        @Override
                                                        public void onTransitionPause(Transition transition) {
                                                        }

                                                        @Override
                                                        public void onTransitionResume(Transition transition) {
                                                        }
                                                    })
                                    );
                                }

                                @Override
                                public void onTransitionCancel(Transition transition) {
                                }

                                @Override
                                public void onTransitionPause(Transition transition) {
                                }

                                @Override
                                public void onTransitionResume(Transition transition) {
                                }
                            })
            );
            sendSwitchCommand(30000, displayMode);
        }
    }

    private void lockScreen() {
        // Any previous overlay removal is posted first. Posts run in order on the main looper, so
        // the old view is removed before the new one is added.
        if (callCount == 0) {
            onScreenUnlocked();
            logger.t("Screen Lock.");

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            PixelFormat.TRANSLUCENT);

                    windowManager = (WindowManager) mainController.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                    try {
                        overlayView = AppStrings.inflateLayout(mainController.getApplicationContext());
                    } catch (Exception e) {
                        logger.e("getActivityLockView error", e);
                    }

                    // If inflation failed, overlayView keeps its previous value.
                    windowManager.addView(overlayView, params);
                }
            });
        }

        // Count 5 drops the dim and proximity wake locks. onScreenUnlocked acquires them again for
        // the same count.
        if (callCount == 5) {
            releaseDimWakeLock();
            releaseProximityWakeLock();
        }
    }

    private void onScreenUnlocked() {
        if (callCount == 0) {
            logger.t("Screen UnLock.");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (windowManager != null) {
                        // windowManager is cleared after removal, so a second unlock does not
                        // remove the view twice.
                        windowManager.removeView(overlayView);
                        windowManager = null;
                    }
                }
            });
        }

        if (callCount == 5) {
            acquireProximityLock();

            // The dim lock is acquired only when a call is available, but the proximity lock is
            // always acquired for count 5.
            if (isLoggedIn()) {
                logger.t("Screen UnLock. acquireDim().");
                acquireScreenDimLock();
            } else {
                logger.t("Screen Not UnLock.");
            }
        }
    }

    /**
     * The event is only queued and handled later by the state consumer. The return value is always
     * 1.
     */
    public int sendLoginEvent(String id, String password) {
        ServiceCommand event = new ServiceCommand();
        event.what = 2099;
        event.callId = id;
        event.obj = password;
        offerStateEvent(event);
        return 1;
    }

    public boolean isTelephoneIdle() {
        // A missing telephone state counts as idle.
        if (telephoneState == null) return true;
        return telephoneState.sipLoginState == 0;
    }

    /**
     * The event is queued with code 3014 for asynchronous handling. The return value is always 1.
     */
    public int sendGroupEvent(int source, String destination) {
        ServiceCommand event = new ServiceCommand();
        event.what = 3014;
        event.intValue3 = source;
        event.callId = destination;
        offerStateEvent(event);
        return 1;
    }
    AudioController mediaController = null;
    ClearPendingThread imRingtoneStopThread = null;
    long lastEventTime3 = 0L;

    Object stateLock = new Object();
    boolean audioResetFlag = false;
    long timeoutMillis = 3000L;
    CallCounter callCounter = new CallCounter();
    int changeProfileId = 0;
    public String mySsid = null;
    public int routeState = 0;
    public int displayType2 = 0;
    public boolean growToLarge = false;
    int callHistoryId = 0;
    private int retryCount2 = 0;
    boolean wifiTurnedOff = false;
    int loginServerCount = 0;
    ImageView imageView = null;
    RelativeLayout overlayLayout = null;
    boolean overlayShown3 = false;
    TextView infoText = null;
    TransitionDrawable transitionBackground = null;
    ConstraintLayout overlayLayout2 = null;
    ImageView avatarView = null;
    AlphaAnimation alphaAnimation = null;
    int displayType3 = 1;
    final Object pollLock = new Object();
    boolean busyToneActive = false;

    public synchronized void stopWebView2()
    {
        if (this.overlayView2 != null) {

            // Everything below runs on the main looper, because the overlay and WebView may only
            // be touched from the UI thread. The method being synchronized only orders the posting
            // of the task, not the teardown itself.
            this.mainHandler.post(new Runnable() {
                public void run() {

                    // pollLock serialises this teardown against other code that guards the overlay
                    // fields with the same lock.
                    synchronized (pollLock) {
                        try
                        {
                            logger.t("[In-UC] stopWebView() Start.");

                            if (webView != null)
                            {
                                // Loading is stopped and both clients are detached before
                                // destroy(), so no callback can reach this controller while the
                                // view is being torn down.
                                webView.stopLoading();
                                webView.setWebChromeClient(null);
                                webView.setWebViewClient(null);
                                webView.destroy();
                                webView.clearAnimation();
                                webView.uninitFunc();
                                // Clearing the field makes a repeated teardown, and showLocalHtml,
                                // skip the WebView once it is destroyed.
                                webView = null;
                            }

                            if (overlayWindowManager == null)
                            {
                                // The window manager is fetched lazily from the application
                                // context when no earlier overlay stored one, so removeView can
                                // still run.
                                overlayWindowManager = ((WindowManager)mainController.getApplicationContext().getSystemService("window"));
                            }

                            if (overlayWindowManager != null) {
                                if (overlayView2 != null) {
                                    overlayWindowManager.removeView(overlayView2);
                                }
                            }

                            logger.t("stopWebView() End.");
                        }
                        catch (Exception localException)
                        {
                            logger.e(localException);
                        }
                        finally
                        {
                            // The reset sits in finally, so the overlay fields and flags return to
                            // their empty state even if destroy or removeView throws. A later show
                            // then starts from a clean slate.
                            imageView = null;
                            overlayLayout = null;
                            overlayShown3 = false;
                            buttonLayout = null;
                            statusText = null;
                            statusText2 = null;
                            infoText = null;
                            overlayDismissed = false;
                            currentUrl2 = null;
                            overlayVisible = false;
                            busyToneActive = false;
                            overlayLayout2 = null;
                            avatarView = null;
                            badgeImage = null;
                            alphaAnimation = null;
                            fadeInAnimation = null;
                            fadeAnimation = null;
                            transitionBackground = null;
                            // overlayView2 is cleared last among the fields. stopWebView2 checks
                            // it before posting, so once this line runs, further calls do nothing.
                            overlayView2 = null;

                            // This has its own try so that a failure in the state reset or in
                            // sendSwitchCommand cannot escape the finally block of the outer
                            // handler.
                            try
                            {
                                if (telephoneState != null)
                                {
                                    telephoneState.ucLogin = false;
                                    telephoneState.ucBadge = "";
                                    // With the lock and info text cleared, the display is switched
                                    // back to the type held in displayType3, which defaults to 1.
                                    sendSwitchCommand(30003, displayType3);
                                }
                            }
                            catch (Exception localException2)
                            {
                                logger.e(localException2);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Each request* method only queues a StateEvent with its code and payload, and returns 1. The
     * real work happens when the event is consumed, so a return of 1 means the event was queued,
     * not that the action succeeded.
     */
    public int requestSipRefresh(){
        ServiceCommand se = new ServiceCommand();
        se.what = 2103;
        offerStateEvent(se);
        return 1;
    }

    public boolean isLoginStateRegistered(){
        if (this.telephoneState == null) {
            return false;
        }
        // The login state is taken as registered only when sipLoginState equals 3.
        return 3 == this.telephoneState.sipLoginState;
    }

    public int requestCancelLogin(){
        ServiceCommand se = new ServiceCommand();
        se.what = 5104;
        offerStateEvent(se);
        return 1;
    }

    public int requestSystemLogin(int profileId){

        logger.t("systemLogin");
        ServiceCommand se = new ServiceCommand();
        se.what = 1001;
        // The profile id travels in intValue. requestSystemLoginNumbers uses the same code, 1001,
        // and adds the number list in extra.
        se.intValue =  profileId;
        offerStateEvent(se);
        return 1;
    }

    public int requestDialNumber(String number){

        ServiceCommand se = new ServiceCommand();
        se.what = 2101;
        // The dial number goes in stringValue2, not in stringValue as it does for outgoing calls.
        se.callId = number;
        offerStateEvent(se);
        return 1;
    }

    public int requestSystemStatus(){
        ServiceCommand se = new ServiceCommand();
        se.what = 5001;
        offerStateEvent(se);
        return 1;
    }

    public int requestSystemLoginNumbers(int profileId, String[] numbers){
        logger.t("systemLogin [" + profileId + "] Numbers[" + Arrays.toString(numbers) + "]");
        ServiceCommand se = new ServiceCommand();
        se.what = 1001;
        se.intValue =  profileId;
        se.obj = numbers;
        offerStateEvent(se);
        return 1;
    }

    public int requestCallInfoUpdate(CallInfo callInfo){

        ServiceCommand se = new ServiceCommand();
        se.what = 2031;
        se.callInfo = callInfo;
        offerStateEvent(se);
        return 1;
    }

    public boolean isCallingState()
    {
        if (this.telephoneState == null) {
            return false;
        }
        // The calling state is sipLoginState equal to 4. isLoginStateRegistered uses 3, so the two
        // checks never both return true.
        return 4 == this.telephoneState.sipLoginState;
    }

    /**
     * This only records the value in routeState. No event is queued.
     */
    public int setCallDisplayType(int displayType){
        this.routeState = displayType;
        return 1;
    }

    public int requestSystemLoginCancel(){
        logger.t("systemLoginCancel");
        ServiceCommand se = new ServiceCommand();
        se.what = 1005;
        offerStateEvent(se);
        return 1;
    }

    public void showLocalHtml(String url) {
        try {
            if (this.webView == null) {
                return;
            }
            if (url == null) {
                // With a null url, the page type is taken from the URL the WebView last accessed.
                url = this.webView.accessUrl;
            }
            String jsString = "";
            String title = "";
            String line1 = "";
            String line2 = "";
            String line3 = "";
            // 0: certificate error page, 1: logout page, 2: error page, -1: any other page
            int pageType;
            // Switching on hashCode, then confirming with equals, is how a switch over strings
            // works. A hash collision with an unrelated URL therefore still falls through to -1.
            switch (url.hashCode())
            {
                case -1457692547:
                    pageType = url.equals("file:///android_asset/inuc_error.html") ? 2 : -1;
                    break;
                case -1155958494:
                    pageType = url.equals("file:///android_asset/inuc_certificationerr.html") ? 0 : -1;
                    break;
                case 1676786275:
                    pageType = url.equals("file:///android_asset/inuc_logout.html") ? 1 : -1;
                    break;
                default:
                    pageType = -1;
            }
            switch (pageType)
            {
                case 0:
                    title = this.mainController.getString(R.string.inucCertErrorTitle);
                    line1 = this.mainController.getString(R.string.inucErrorGuide);
                    // The menu path and check items are built as HTML. The segments are joined by
                    // " > ", and each check item starts on a new line with "<br />・".
                    line2 = this.mainController.getString(R.string.menuPathRoot) + " > " + this.mainController.getString(R.string.menuPathSecond) + " > " + this.mainController.getString(R.string.menuPathThird) + " > " + this.mainController.getString(R.string.menuPathItem) + "<br />・" + this.mainController.getString(R.string.inucCertCheckItem1) + "<br />・" + this.mainController.getString(R.string.inucCertCheckItem2) + "<br />・" + this.mainController.getString(R.string.inucCheckItemCommon);
                    line3 = this.mainController.getString(R.string.inucCertErrorNote);
                    // The values are put inside double quotes in the script without escaping. A
                    // string resource containing a double quote or a backslash would break the
                    // script.
                    jsString = jsString + "setTitle(\"" + title + "\");setText1(\"" + line1 + "\");setText2(\"" + line2 + "\");setText3(\"" + line3 + "\");";
                    break;
                case 1:
                    title = this.mainController.getString(R.string.inucLogoutTitle);
                    line1 = this.mainController.getString(R.string.inucLogoutText);
                    jsString = jsString + "setTitle(\"" + title + "\");setText1(\"" + line1 + "\");";
                    break;
                case 2:
                    title = this.mainController.getString(R.string.inucErrorTitle);
                    line1 = this.mainController.getString(R.string.inucErrorText);
                    line2 = this.mainController.getString(R.string.inucErrorGuide);
                    line3 = this.mainController.getString(R.string.menuPathRoot) + " > " + this.mainController.getString(R.string.menuPathSecond) + " > " + this.mainController.getString(R.string.menuPathThird) + " > " + this.mainController.getString(R.string.menuPathItem) + "<br />・" + this.mainController.getString(R.string.inucErrorCheckItem) + "<br />・" + this.mainController.getString(R.string.inucCheckItemCommon);
                    jsString = jsString + "setTitle(\"" + title + "\");setText1(\"" + line1 + "\");setText2(\"" + line2 + "\");setText3(\"" + line3 + "\");";
                    break;
                default:
                    title = this.mainController.getString(R.string.inucDefaultTitle);
                    line1 = this.mainController.getString(R.string.inucDefaultText1);
                    line2 = this.mainController.getString(R.string.inucDefaultText2);
                    jsString = jsString + "setTitle(\"" + title + "\");setText1(\"" + line1 + "\");setText2(\"" + line2 + "\");";
            }
            // Font size and text direction are always appended after the page text, whatever the
            // page type.
            if (this.growToLarge)
            {
                jsString = jsString + "setFontSizeForGT890();";
            }
            else {
                jsString = jsString + "setFontSizeNormal();";
            }
            // getLayoutDirection returns 1 for right-to-left layouts, so RTL styling follows the
            // current locale configuration.
            int currentLang = this.resources.getConfiguration().getLayoutDirection();
            if (1 == currentLang) {
                jsString = jsString + "setRTLStyle();";
            } else {
                jsString = jsString + "setLTRStyle();";
            }
            // The result is only logged. A failure of the page script does not change any state
            // here.
            this.webView.evaluateJavascript(jsString, new ValueCallback<String>()
            {
                public void onReceiveValue(String value)
                {
                    TelephoneCallController.this.logger.t("LocalHtml show result[" + value + "]");
                }
            });
        }
        catch (Exception localException)
        {
            this.logger.e(localException);
        }
    }

    public int requestChangeProfile(int profileId)
    {
        ServiceCommand se = new ServiceCommand();
        se.what = 1007;
        se.intValue = profileId;
        // boolValue false marks a profile change without a number list.
        // requestChangeProfileWithNumbers queues the same code, 1007, with numbers in extra.
        se.flag = false;
        offerStateEvent(se);
        return 1;
    }

    public int requestOutgoingCall(String number, String subNumber, int routeState, int networkType, int signalStrength, int isDriving, int outgoingType) {
	    // Outgoing calls are refused, returning 0, unless isLoggedIn allows them.
	    if (!isLoggedIn()) {
	            logger.e(getLoginStateError());
	            return 0;
	    }
        // A call is refused while callState3G is nonzero but callState is zero. The log reports
        // this as a 3G call state error.
        if ((telephoneState.callState == 0) && (telephoneState.callState3G != 0)) {
            logger.e("3G call states error [" + telephoneState.callState3G + "]");
            return 0;
        }
        ServiceCommand se = new ServiceCommand();
        se.what = 2011;
        se.stringValue = number;
        // routeState goes in intValue2 and outgoingType in intValue3. The network type, signal
        // strength and driving flag ride along in an IntTriple in extra.
        se.intValue2 = routeState;
        se.flag = false;
        se.intValue3 = outgoingType;
        IntTriple triple = new IntTriple();
        triple.width = networkType;
        triple.height = signalStrength;
        triple.depth = isDriving;
        // A sub number is sent only by this variant. The one without confirmation leaves
        // stringValue3 unset.
        se.message = subNumber;
        se.obj = triple;
        offerStateEvent(se);
        return 1;
    }

    public int requestStartMonitor() {
        ServiceCommand se = new ServiceCommand();
        se.what = 5201;
        offerStateEvent(se);
        return 1;
    }

    public int requestChangeProfileWithNumbers(int profileId, String[] numbers)
    {
        logger.t("systemLoginChangeProfile ID[" + profileId + "] Numbers[" + Arrays.toString(numbers) + "]");
        // The re-login flag and both login server counters are reset before the profile change is
        // queued, so a new login sequence starts from zero.
        this.isReLoginPending = false;
        this.loginServerCount = 0;
        this.nextLoginServerCount = 0;
        this.logger.i("[IDS] nextLoginServerCount [" + this.nextLoginServerCount + "] #1");

        ServiceCommand se = new ServiceCommand();
        se.what = 1007;
        se.intValue = profileId;
        se.obj = numbers;
        se.flag = false;
        offerStateEvent(se);
        return 1;
    }

    public int requestOutgoingCallWithoutConfirm(String toNumber, int routeState, int networkType, int signalStrength, int isDriving, int outgoingType){
        if (!isLoggedIn()) {
            logger.e(getLoginStateError());
            return 0;
        }
        if ((telephoneState.callState == 0) && (telephoneState.callState3G != 0))
        {
            logger.e("3G call states error [" + telephoneState.callState3G + "]");
            return 0;
        }

        ServiceCommand se = new ServiceCommand();
        se.what = 2011;
        se.stringValue = toNumber;
        se.intValue2 = routeState;
        // boolValue true marks this as an outgoing call without confirmation. requestOutgoingCall
        // sends the same code, 2011, with false.
        se.flag = true;
        se.intValue3 = outgoingType;
        IntTriple triple = new IntTriple();
        triple.width = networkType;
        triple.height = signalStrength;
        triple.depth = isDriving;
        se.obj = triple;

        offerStateEvent(se);

        return 1;
    }

    public boolean isNullOrEmpty(String string) {
        return (string == null) || (string.isEmpty());
    }

    public void setTelephoneMode(int mode)
    {
        synchronized (this.stateLock2)
        {
            // stateLock2 is null unless something assigns it. Entering synchronized on null throws
            // a NullPointerException, and the same holds for setLoginState.
            this.telephoneState.initializeState = mode;
        }
    }

    public int onSystemLoginResult(int result, int cause, boolean retry) {
   	    logger.t("systemLoginResult");
        logger.i("needPbxRegisterEndpoint = + needPbxRegisterEndpoint +");
        // The endpoint registration preference is cleared only when retryCount2 is 2 and the
        // result is 0. The result is queued either way.
        if( retryCount2 == 2) {
            if( result == 0 ) {
                GuiPreferenceHelper.setKeyNeedPbxRegisterEndpoint(mainController.getApplicationContext(), 0);
                retryCount2 = 0;
            }
        }
        ServiceCommand se = new ServiceCommand();
        se.what = 1002;
        se.intValue3 = result;
        se.intValue2 = cause;
        se.flag = retry;
        offerStateEvent(se);
        return 1;
    }

    public int requestDisplayName(String name) {
        ServiceCommand se = new ServiceCommand();
        se.what = 2301;
        se.stringValue = name;
        offerStateEvent(se);
        return 1;
    }

    public int canLogin() {
        // Login is allowed only when the telephone is idle and no profile change is pending,
        // meaning changeProfileId is 0.
        if (!isTelephoneIdle()) {
            logger.w(getLoginStateError());
            return 0;
        }
        if( 0 != changeProfileId ){
            logger.w("login states is change profile");
            return 0;
        }
        return 1;
    }

    public int requestCallStatus(boolean status) {
        ServiceCommand se = new ServiceCommand();
        se.what = 2302;
        se.flag = status;
        offerStateEvent(se);
        return 1;
    }

    public int requestSystemLogout(boolean withServer, boolean forceLogoff) {
        this.logger.t("systemLogout");
        ServiceCommand se = new ServiceCommand();
        se.what = 1003;
        se.flag = withServer;
        // forceLogoff is sent as an int: 1 for forced, 0 otherwise.
        if (!forceLogoff) {
            se.intValue = 0;
        }
        else {
            se.intValue = 1;
        }
        offerStateEvent(se);
        return 1;
    }

    public int requestCallEnd(CallInfo callInfo) {
        ServiceCommand se = new ServiceCommand();
        se.what = 2091;
        se.callInfo = callInfo;
        offerStateEvent(se);
        return 1;
    }

    public boolean isTopCallActivity()
    {
        boolean topFlag = false;
        // displayType2 values 8 and 4 count as the call screen being on top.
        if ((8 == this.displayType2) || (4 == this.displayType2)) {
            topFlag = true;
        }
        this.logger.i("isTopCallActivity " + topFlag + " appDisplayType:" + this.displayType2);
        return topFlag;
    }

    public void bindControllers()
    {
        // These references are copied from mainController when this method is called. They stay
        // null until then, and later changes in mainController are not picked up.
        this.notificationsManager = this.mainController.notificationsManager;
        this.sipController = this.mainController.sipController;
        this.mediaController = this.mainController.mediaController;
        if (this.callStateStore != null) {
            this.callStateStore.bindControllers();
        }
    }

    public int requestCallHold() {
        ServiceCommand se = new ServiceCommand();
        se.what = 2403;
        offerStateEvent(se);
        return 1;
    }

    public boolean isTopMainActivity()
    {
        // displayType2 values 7, 1, 9 and 10 count as the main screen being on top.
        boolean topFlag = (7 == this.displayType2) || (1 == this.displayType2) || (9 == this.displayType2) || (10 == this.displayType2);

        this.logger.i("isTopMainActivity " + topFlag + " appDisplayType:" + this.displayType2);
        return topFlag;
    }

    public void setLoginState(int state)
    {
        synchronized (this.stateLock2)
        {
            this.logger.t("login states of SIP is changed [" + MainControllerInfo.describeState(this.telephoneState.sipLoginState) + "] ->| [" + MainControllerInfo.describeState(state) + "]");

            // The old state is logged before it is overwritten, under the same lock.
            this.telephoneState.sipLoginState = state;
            this.telephoneState.sipLoginState = state;
        }
    }

    public int requestCallResume() {
    	       ServiceCommand se = new ServiceCommand();
    	        se.what = 2404;
    	        offerStateEvent(se);
        return 1;
    }

    public int requestCallTransfer(String number) {
        ServiceCommand se = new ServiceCommand();
        se.what = 2094;
        se.callId = number;
        offerStateEvent(se);
        return 1;
    }

    public String getLoginStateError()
    {
        // This dereferences telephoneState without a null check. Callers reach it only after a
        // check that already used telephoneState.
        return "Login states error System[" + MainControllerInfo.describeState(this.telephoneState.sipLoginState) + "](" + this.telephoneState.sipLoginState + ")";
    }

    public int requestCallMute() {
        ServiceCommand se = new ServiceCommand();
        se.what = 2402;
        offerStateEvent(se);
        return 1;
    }
    
    void duringVoIPprocessingStart2()
    {
        logger.t("duringVoIPprocessingStart() Start.");
        // The active count is captured before the call audio starts, so the Wi-Fi step below can
        // tell whether this is the first active call.
        int preActiveCount = this.callCounter.activeCount;

        audioDeviceManager.startProximitySensor();
        // The proximity state from the audio device manager must be stored before updateScreenLock and
        // getSpeakerState, which use it.
        this.telephoneState.proximitySensorState = audioDeviceManager.getProximityState();

        updateScreenLock();

        if (3 == this.callManager.backupSettings.disconnectMode)
        {
            logger.t("<SHARP> 通話中のため、3G着信拒否設定をします(for SHARP)");
            if (this.callStateStore.hasSipCallInSession()) {
                // For model type 3, rejection of incoming 3G calls is enabled during a VoIP call,
                // but only for a SIP call. The event with code 2 in the
                // stop method reverses this.
                offerSharpEvent(1);
            }
        }

        // Wi-Fi is switched off only on the first active call, for device type 1. wifiTurnedOff
        // records that this code did it, so the stop method turns Wi-Fi back on only in that case.
        if ((1 == this.callManager.settings.powerManage.errorCode) && (preActiveCount == 0))
        {
            WifiManager wm = (WifiManager)this.mainController.getApplicationContext().getSystemService("wifi");
            if (wm.isWifiEnabled())
            {
                logger.t("<ULIVE> 3G/LTEで通話中のため、端末のWi-FiをOFFに設定します。");
                this.wifiTurnedOff = true;
                wm.setWifiEnabled(false);
            }
        }

        if (0 != this.callHistoryId)
        {
            // callHistoryId 1 also disables the default sound. Any other nonzero value only
            // activates the call sound.
            if (1 == this.callHistoryId)
            {
                this.audioDeviceManager.setWifiLockFull(false);
            }
            this.audioDeviceManager.setWifiLockHighPerf(true);
        }
        getSpeakerState(this.telephoneState.proximitySensorState);

        ProfileData curProfile = this.callManager.currentProfile;
        // The accelerometer is skipped only when vibration and ring volume are both zero.
        if ((curProfile.quickSilent == 0) && (curProfile.puttingFlatly == 0))
        {
            logger.i("Accelerometer sensor doesn't start.");
        }
        else
        {
            audioDeviceManager.startAccelerometer(false);
        }
    }

    public int requestCallRelease() {
        ServiceCommand se = new ServiceCommand();
        se.what = 2095;
        offerStateEvent(se);
        return 1;
    }
    
    void duringVoIPprocessingStop2(boolean boolean1)
    {
        this.logger.t("duringVoIPprocessingStop(" + boolean1 + ") Start.");
        if (boolean1)
        {
            // Screen, wake lock and call audio are released only when the argument is true. The
            // SHARP, Wi-Fi and sound steps below run either way.
            onScreenUnlocked();
            releaseAllWakeLocks();

            this.audioDeviceManager.stopProximitySensor();
            // The lock level is reset between the audio reset and the audio stop, which mirrors
            // the order used at start.
            this.telephoneState.proximitySensorState = 0;
            this.audioDeviceManager.stopAccelerometer();

        }
        if (3 == this.callManager.backupSettings.disconnectMode)
        {
            this.logger.t("<SHARP> 終話したため、3G着信拒否設定を解除します(for SHARP)");
            // This is sent without the support check that guards the matching enable at start.
            offerSharpEvent(2);
        }

        if (1 == this.callManager.settings.powerManage.errorCode)
        {
            WifiManager wm = (WifiManager)this.mainController.getApplicationContext().getSystemService("wifi");
            // Wi-Fi is turned back on only if this controller turned it off and it is still off.
            // The flag is then cleared in every case, so a later stop cannot re-enable it.
            if ((this.wifiTurnedOff) && (!wm.isWifiEnabled()))
            {
                this.logger.t("<ULIVE> 3G/LTEでの通話が終了したため、端末のWi-FiをONに設定します。");
                wm.setWifiEnabled(true);
            }
        }
        this.wifiTurnedOff = false;

        if (0 != this.callHistoryId) {
            this.audioDeviceManager.setWifiLockHighPerf(false);
            if (1 == this.callHistoryId) {
                this.audioDeviceManager.setWifiLockFull(true);
            }
        }
        // Any ringing left over from the call is stopped last, after the audio has been torn down.
        if ((null != this.callSessionManager) && this.callSessionManager.isRinging())
        {
            this.logger.t("[STOP] VibrationManagerForOutOfRange");
            this.callSessionManager.stopRinging();
        }
    } 
    PowerManager.WakeLock wakeLock2;
    CallHistoryManager       callDataManager  = null;
    ConcurrentHashMap<Integer, Integer> requestMap = new ConcurrentHashMap<>();
    public VibrationController    vibrator           = null;
    public CallTimings          audioHelper     = null;
    public RingtonePlayer          ringtonePlayer      = null;
    public int callState = 0;
    public int dialDevice = 0;
    Thread sharpApiThread = null;
    Thread dtmfApiThread = null;
    boolean isLoggingOut = false;
    boolean apiStopped = false;
    boolean dtmfStopped = false;
    boolean dtmfApiStarted = false;
    Object queueLock = null;
    private boolean retryWifiReceiverRegistered = false;
    private final Object alarmLock = new Object();
    int proximityWakeLockLevel = 0;
    int overlayState = 0;
    boolean overlayShown2 = false;
    public String currentUrl = "";
    boolean finishing = false;

    public void reportCallingStatus(final String requestId) {
        if (telephoneState == null) return;
        if (callManager == null) return;

        if (callManager.settings.reservationSettings.inUc == 0) return;
        if (overlayView2 == null || webView == null) return;

        int profileId = callManager.getUseProfileId();
        SipAccountInfo sipInfo = callManager.getSvInfo(profileId);
        if (sipInfo == null) return;
        if (3 != sipInfo.authType) return;

        mainHandler.post(new Runnable() {
            public void run() {
                logger.t("mobApi_isInCalling() Start.");
                try {
                    String oldType = networkType;

                    networkType = "0";
                    if (telephoneState.callState3G == 0) {
                        if (telephoneState.callState != 0 || callStateStore.hasIncomingCallInSession() || callStateStore.hasHoldCallInSession()) {
                            networkType = "2";
                        }
                    } else {
                        networkType = "3";
                    }
                    logger.t("mobApi_isInCalling() Status[" + networkType + "] requestId[" + requestId + "]");

                    if (oldType.equals(networkType) && !oldType.equals("unknown") && requestId.isEmpty()) {
                        logger.t("mobApi_isInCalling() not need End.");
                        return;
                    }

                    String call = "mobApi_isInCalling(\"" + networkType + "\", \"" + requestId + "\")";
                    webView.evaluateJavascript(call, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            logger.t("mobApi_isInCalling result[" + value + "]");
                        }
                    });
                } catch (Exception ex) {
                    logger.e(ex);
                    networkType = "unknown";
                }
            }
        });
    }

    public void refreshCallLayout(final int mode) {
        mainHandler.post(new Runnable() {
            public void run() {
                if (overlayView2 != null) {
                    if (8 == mode) {
                        updateStatusWithFade();
                    } else {
                        animateLayoutIn();
                    }
                }
            }
        });
    }

    public int sendStringCommand(String text, int next) {
        ServiceCommand cmd  = new ServiceCommand();
        cmd.what = 2046;
        cmd.callId    = text;
        offerStateEvent(cmd);
        return 1;
    }

    public int sendFlagCommand(int flag) {
        ServiceCommand cmd  = new ServiceCommand();
        cmd.what = 2058;
        cmd.intValue2 = flag;
        offerStateEvent(cmd);
        return 1;
    }

    public void refreshActionBar() {
        try {
            mainHandler.post(new Runnable() {
                public void run() {
                    try {
                        if ((overlayView2 != null) && (callStateStore != null)) {
                            if (imageView != null) {
                                imageView.setImageResource(getCurrentStatusIcon());
                                imageView.invalidate();
                                avatarView.setImageResource(R.drawable.avatar_icon);
                                badgeImage.setImageResource(R.drawable.badge_icon);
                                boolean holdStatus = callStateStore.hasHoldCallInSession();
                                boolean miniStatus = callStateStore.hasIncomingCallInSession();
                                if ((holdStatus) || (miniStatus)) {
                                    if (holdStatus) {
                                        imageView.clearAnimation();
                                        imageView.setVisibility(8);
                                        overlayLayout2.setVisibility(0);
                                        avatarView.startAnimation(fadeInAnimation);
                                        badgeImage.startAnimation(alphaAnimation);
                                    } else {
                                        avatarView.clearAnimation();
                                        badgeImage.clearAnimation();
                                        overlayLayout2.setVisibility(8);
                                        imageView.setVisibility(0);
                                        imageView.startAnimation(fadeAnimation);
                                    }
                                } else {
                                    avatarView.clearAnimation();
                                    badgeImage.clearAnimation();
                                    overlayLayout2.setVisibility(8);
                                    imageView.setVisibility(0);
                                    imageView.clearAnimation();
                                }
                            }
                            if (overlayLayout != null) {
                                if (callStateStore.hasHoldCallInSession()) {
                                    overlayLayout.setBackgroundColor(resources.getColor(R.color.holdColor));
                                    if (!appVisible) {
                                        buttonLayout.setBackgroundColor(resources.getColor(R.color.holdColor));
                                    }
                                } else {
                                    overlayLayout.setBackgroundColor(resources.getColor(R.color.normalColor));
                                    if (!appVisible) {
                                        buttonLayout.setBackgroundColor(resources.getColor(R.color.normalColor));
                                    }
                                }
                                overlayLayout.invalidate();
                            }
                            updateActionBarText();
                        }
                    } catch (Exception ex) {
                        logger.e("setWebViewActionBar post error", ex);
                    }
                }
            });
        } catch (Exception ex) {
            logger.e("setWebViewActionBar error", ex);
        }
    }

    public int sendBooleanCommand(String text, boolean flag) {
        ServiceCommand cmd  = new ServiceCommand();
        cmd.what    = 2043;
        cmd.callId    = text;
        cmd.flag    = flag;
        offerStateEvent(cmd);
        return 1;
    }

    public void sendCodedCommand(int code) {
        ServiceCommand cmd = new ServiceCommand();

        cmd.what = 5006;
        cmd.intValue3 = -1;
        cmd.intValue2 = code;
        offerStateEvent(cmd);
    }

    public void setDialType(int aType) {
        displayMode = aType;
        refreshActionBar();
    }

    public int sendCallInfoCommand(boolean started, String Id, CallInfo area) {
        ServiceCommand cmd = new ServiceCommand();
        cmd.what = 2044;
        cmd.flag = started;
        cmd.callId    = Id;
        cmd.obj = area;
        offerStateEvent(cmd);
        return 1;
    }

    /**
     * Acquires the SCREEN_DIM_WAKE_LOCK wake lock.
     */
    public void acquireScreenDimLock() {
        releaseDimWakeLock();
        logger.t("[SCREEN LOCK][SCREEN_DIM_WAKE_LOCK] acquire()");
        wakeLock = ((PowerManager) mainController.getApplicationContext().getSystemService(
                Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.ON_AFTER_RELEASE, "ORCA:com.zenlabex.android.endd.univerge.st.orca.service.main.proximity");
        wakeLock.acquire();
    }

    public OrcaTelState[] getAllCallSessions() {
        MainController2 callStateHelper = callStateStore;
        if (callStateHelper != null) {
            try {
                return callStateHelper.getCallSessionCopies();
            } catch (Exception e) {
                this.logger.e("getAllCallSession error", e);
            }
        } else {
            this.logger.e("getAllCallSession statesManagerHelper is null error");
        }
        return null;
    }


    public void notifyNetworkChanged() {
        try {
            logger.t("notifyNowNetwork() Start.");
            if (!callStateStore.hasCallSessions()) {
                logger.t("notifyNowNetwork()...");
                sipController.notifyNowNetwork();
            } else {
                logger.t("not notifyNowNetwork()");
            }
        } catch (Exception ex) {
            logger.e(ex);
        }
        logger.t("notifyNowNetwork() End.");
    }

    public int shutdownController() {
        if ( telephoneState != null ) {
            telephoneState.initializeState = 3;
        }
        requestMap.clear();
        synchronized ( alarmLock ) {
            if ( alarmPathEnabled ) {
                if ( reloginReceiverRegistered ) {
                    try {
                        Intent	lIntent = new Intent( mainController.getApplicationContext(), AlarmRecv.class );
                        lIntent.setType( "com.zenlabex.android.endd.univerge.st.orca.service.main.COMMAND.SIP_RE_LOGIN" );
                        PendingIntent	lP_Itent = PendingIntent.getBroadcast( mainController.getApplicationContext(), 0, lIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        AlarmManager la = (AlarmManager)mainController.getApplicationContext().getSystemService( Context.ALARM_SERVICE );
                        la.cancel( lP_Itent );
                    }
                    catch ( Exception ex ) {
                        logger.t( "Exception[" + ex.getMessage() + "] [" + ex.getCause() + "]" );
                    }
                    try {
                        logger.t( "[AlarmManager] reLoginTimer Delete" );
                        mainController.unregisterReceiver(reloginReceiver);
                    } catch ( Exception ex ) {
                        logger.e( "unregisterReceiver is fail, but processing is continued.", ex );
                    }
                    reloginReceiverRegistered = false;
                }
                if ( retryWifiReceiverRegistered ) {
                    try {
                        Intent	lIntent = new Intent( mainController.getApplicationContext(), AlarmRecv.class );
                        lIntent.setType( "com.zenlabex.android.endd.univerge.st.orca.service.main.COMMAND.RETRY_WIFI_CONNECT" );
                        PendingIntent	lP_Itent = PendingIntent.getBroadcast( mainController.getApplicationContext(), 0, lIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        AlarmManager la = (AlarmManager)mainController.getApplicationContext().getSystemService( Context.ALARM_SERVICE );
                        la.cancel( lP_Itent );
                    }
                    catch ( Exception ex ) {
                        logger.t( "Exception[" + ex.getMessage() + "] [" + ex.getCause() + "]" );
                    }
                    try {
                        logger.t( "[AlarmManager] retryWifiConnectTimer Delete" );
                        mainController.unregisterReceiver(retryWifiReceiver);
                    } catch ( Exception ex ) {
                        logger.e( "unregisterReceiver is fail, but processing is continued.", ex );
                    }
                    retryWifiReceiverRegistered = false;
                }
            }
        }
        cancelSuspendPushTimer();
        if (audioDeviceManager != null) {
            audioDeviceManager.stopBatteryWatch();
        }
        releaseReregisterWakeLock();
        if (audioDeviceManager != null && (dialDevice == 1
                || dialDevice == 3 )) {
            if (telephoneState != null && telephoneState.callState3G == 0) {
                if (callManager.settings.autoDialMode == 1) {
                    audioDeviceManager.setAudioModeNormal(0);
                } else {
                    audioDeviceManager.setAudioModeNormal(-1);
                }
            }
        }
        dialDevice = 0;

        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }

        if (wakeLock2 != null) {
            wakeLock2.release();
            wakeLock2 = null;
        }

        if (deviceChangeThread != null) {
            deviceChangeThread.interrupt();
            deviceChangeThread = null;
        }

        offerSharpEvent(2);

        if (vibrator != null) {
            vibrator.stopAll();
            vibrator = null;
        }

        if (callSessionManager != null) {
            callSessionManager.cancel();
            callSessionManager = null;
        }

        if (audioHelper != null) {
            audioHelper.verifyStatus();
            audioHelper = null;
        }

        if (ringtonePlayer != null) {
            ringtonePlayer.resetRingtone();
            ringtonePlayer = null;
        }

        if (audioDeviceManager != null) {
            if ( callHistoryId != 0 ) {
                audioDeviceManager.releaseWifiLocks();
                callHistoryId = 0;
            }
            audioDeviceManager.unInitialize();
            audioDeviceManager = null;
        }

        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }

        isLoggingOut = true;
        // Queue
        synchronized (callLock) {
            logger.i("[Queue] notifyAll() before");
            callLock.notifyAll();
            logger.i("[Queue] notifyAll() after");
        }

        if ( workerThread != null ) {
            try {
                workerThread.interrupt();
                workerThread.join( 5000L );
            } catch (Exception ex) {
                logger.e("statesThread join error [" + ex.toString() + "]");
            }
        }

        apiStopped = true;
        synchronized (queueLock) {
            queueLock.notifyAll();
        }

        if ( callActionThread != null ) {
            try {
                callActionThread.join( 5000L );
            } catch (InterruptedException ex) {
                logger.e("statesThread join error [" + ex.toString() + "]");
            }
        }

        dtmfStopped = true;
        synchronized (mediaLock) {
            mediaLock.notifyAll();
        }

        if ( sharpApiThread != null ) {
            try {
                sharpApiThread.join( 5000L );
            } catch (InterruptedException ex) {
                logger.e("<SHARP> sharpapiThread join error [" + ex.toString() + "]");
            }
        }

        dtmfApiStarted = true;
        synchronized (audioLock) {
            audioLock.notifyAll();
        }

        if ( dtmfApiThread != null ) {
            try {
                dtmfApiThread.join( 5000L );
            } catch (InterruptedException ex) {
                logger.e("<DTMF> dtmfapiThread join error [" + ex.toString() + "]");
            }
        }

        if (callStateStore != null) {
            callStateStore.release();
            callStateStore = null;
        }

        if ((telephoneState != null) && (telephoneState.testLampState == 1)) {
            notificationsManager.showMainNotification(new CallEvent(-1, -1, telephoneState.sipLoginState, 0, "", "", 0, false, "-1"));
        }

        stopWebView2();

        telephoneState = null;

        callManager = null;
        notificationsManager = null;
        callDataManager = null;
        sipController = null;
        mediaController = null;
        imHistoryManager = null;

        return 1;
    }

    public void acquireProximityLock() {
        releaseProximityWakeLock();
        if (wakeLock2 == null) {
            wakeLock2 = ((PowerManager) mainController.getApplicationContext().getSystemService(
                    Context.POWER_SERVICE)).newWakeLock(proximityWakeLockLevel, "ORCA:com.zenlabex.android.endd.univerge.st.orca.service.main.proximity");
            wakeLock2.setReferenceCounted(false);
        }
        logger.t("[SCREEN LOCK][PROXIMITY_SCREEN_OFF_WAKE_LOCK] acquire()");
        wakeLock2.acquire();
    }

    public int getRouteState() {
        return routeState;
    }

    public int sendSwitchCommand(int mode, int flag) {
        ServiceCommand cmd = new ServiceCommand();

        cmd.what = 7205;
        cmd.intValue = mode;
        cmd.intValue2 = flag;
        offerStateEvent(cmd);
        return 1;
    }

    public synchronized boolean setWifiEnabled(boolean mode) {

        if (mode) {
            if (finishing) {
                networkLogger.t("Wi-Fi processing has started already.");
                return true;
            }
            finishing = true;
            new Thread(new Runnable() {
                public void run() {
                    int RetryCount = 10;
                    int count      = 0;
                    WifiManager wm = (WifiManager) mainController.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

                    while (count < RetryCount) {
                        try {
                            boolean isWiFi = wm.isWifiEnabled();
                            if (isWiFi) {
                                networkLogger.t("Wi-Fi is already ON.");
                                finishing = false;
                                return;
                            } else {
                                networkLogger.t("Wi-Fi [ON...]");
                                wm.setWifiEnabled(true);
                                Thread.sleep(500);
                            }
                        } catch (Exception ex) { }
                        count++;
                    }
                    finishing = false;
                }
            }).start();
        } else {
            WifiManager wm = (WifiManager) mainController.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            networkLogger.t("Wi-Fi [OFF...]");
            wm.setWifiEnabled(false);
        }
        return true;
    }

    public void updateActionBarText() {
        logger.t("updateWebViewActionBar() Start.");
        try {
            String statusNet = getSipLoginStatusText2();

            statusText2.setText("SIP: " + statusNet);
            if ((telephoneState != null) && (telephoneState.sipLoginState == 2)) {
                infoText.setText("Ext: " + callManager.currentProfile.sipAccount.extension);
            } else {
                infoText.setText("Ext: ");
            }
            statusText2.setVisibility(View.VISIBLE);
            infoText.setVisibility(View.VISIBLE);
            if ( ("".equals( currentUrl ) ) || ( currentUrl.equals( statusNet ) ) ) {
                if (!isCallConnected()) {
                    showStatusAnimated();
                }
            } else {
                showStatusAnimated();
            }
            currentUrl = statusNet;
        } catch (Exception ex) {
            if (callManager.currentProfile != null) {
                logger.e(ex);
            }
        }
        logger.t("updateWebViewActionBar End.");
    }


    public void acquirePartialWakeLock() {
        int flags = PowerManager.PARTIAL_WAKE_LOCK;
        logger.t("Set [PARTIAL_WAKE_LOCK]");
        partialWakeLock = ((PowerManager) mainController.getApplicationContext().getSystemService(
                Context.POWER_SERVICE)).newWakeLock(flags, "ORCA:com.zenlabex.android.endd.univerge.st.orca.service.main.MAIN_RE_REGISTER");
        partialWakeLock.acquire();
    }

    public int sendRequestCommand(int mode) {
        ServiceCommand cmd = new ServiceCommand();

        cmd.what = 10001;
        cmd.intValue = mode;
        offerStateEvent(cmd);
        return 1;
    }


    public boolean shouldOverrideUrl( Uri uri ) {
        Intent intent = null;
        try {
            logger.t("URI[" + uri + "]");
            String webViewHost = Uri.parse( webView.ucConfUrl).getHost();
            String webViewPath = Uri.parse( webView.ucConfUrl).getPath();
            if (uri.getScheme().equals("st500")) {
                logger.t("*** shouldOverrideUrlLoadingFunc : scheme [st500] ***");
                intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(uri);
                intent.putExtra( "INUC_DIAL_TYPE", displayMode );
                mainController.startActivity(intent);
                refreshCallLayout(8);
                return true;
            }
            if ( (uri.getHost() != null && uri.getHost().equals( webViewHost )
                    && uri.getPath() != null && uri.getPath().equals( webViewPath ))
                    || uri.getScheme().equals("ftp")
            ) {
                intent = new Intent( Intent.ACTION_VIEW, uri );
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (android.os.Build.VERSION.SDK_INT < 33) {
                    intent.setClassName( "com.android.chrome",  "com.google.android.apps.chrome.Main" );
                } else {
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setPackage("com.android.chrome");
                }
                mainController.startActivity(intent);
                webView.stopLoading();
                refreshCallLayout(8);
                return true;
            }
            if  ( ( uri.getScheme().equals("http") ) || ( uri.getScheme().equals("https") ) ) {
                intent = new Intent( Intent.ACTION_VIEW, uri );
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainController.startActivity(intent);
                webView.stopLoading();
                refreshCallLayout(8);
                return true;
            }
            if ( uri.getScheme().equals("mailto") ) {
                intent = new Intent( Intent.ACTION_SENDTO, Uri.fromParts( "mailto", uri.getSchemeSpecificPart(), null ) );
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainController.startActivity(intent);
                webView.stopLoading();
                refreshCallLayout(8);
                return true;
            }
        } catch (Exception ex) {
            logger.e(ex);
        }
        return true;
    }

    public void acquireRetryWifiLock() {
        int flags = PowerManager.PARTIAL_WAKE_LOCK;
        wifiScanLogger.i("Set [PARTIAL_WAKE_LOCK]");
        wakeLock3 = ((PowerManager) mainController.getApplicationContext().getSystemService(
                Context.POWER_SERVICE)).newWakeLock(flags, "ORCA:com.zenlabex.android.endd.univerge.st.orca.service.main.MAIN_RETRY_WIFI_CONNECT");
        wakeLock3.acquire();
    }

    public void sendCodedPairCommand(int secondArg, int firstArg) {
        ServiceCommand cmd = new ServiceCommand();

        cmd.what = 5006;
        cmd.intValue3 = secondArg;
        cmd.intValue = firstArg;
        cmd.intValue2 = -1000;
        offerStateEvent(cmd);
    }

    public void openInUcApi(String url) {
        logger.t( "[In-UC] mobApi_imopen(" + url + ")" );
        String call = "mobApi_imopen(" + url + ")";
        webView.evaluateJavascript(call, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                logger.t("mobApi_imopen result[" + value + "]");
            }
        });
        refreshCallLayout(0);
        setDialType(1);
    }

    public void updateScreenLock() {
        if (callCount != 4) {
            if ( ( ( callCount == 1 ) || ( callCount == 3 ) ) && ( audioTrackRestart ) ) {
                acquireProximityLock();
            }
            if ( ( callCount == 0 ) || ( callCount == 2 ) || ( callCount == 1 ) || ( callCount == 5 ) ) {
                acquireScreenDimLock();
            }
        }
    }
    ConcurrentHashMap<Integer, Integer> callHistoryIds = new ConcurrentHashMap<Integer, Integer>();
    public int lastStatus = 0;
    public String lastCallId = "";
    public int lastErrorCode = 0;
    public String lastError = "";

    public int activeProfileId = 0;
    int loginRetryCount = 0;
    boolean animating = false;

    public int getDialDevice() {
        // Returns 0 without queueing anything when calls are unavailable.
        if (false == isLoggedIn()) {
            logger.e(getLoginStateError());
            return 0;
        }
        // Send methods like this one only queue a ServiceCommand for the states thread. The 1 they
        // return means queued, not handled.
        ServiceCommand com = new ServiceCommand();
        com.what = 3121;
        offerStateEvent(com);
        return 1;
    }

    /**
     * Get a list of available vibration patterns.
     * @return array of vibration lists
     */
    public VibrationList[] getVibrationLists() {
        return vibrator.getVibrationLists();
    }

    public int sendMediaRequest(ParcelRecord record) {
        ServiceCommand com = new ServiceCommand();
        com.what = 8001;
        com.obj = record;
        // The flag is set to false explicitly here, unlike most send methods.
        com.flag = false;
        offerStateEvent(com);
        return 1;
    }

    /** The SIP stack is up (SipController's onSipStackStateChanged): register. */
    public int sendRegisterSip() {
        ServiceCommand com = new ServiceCommand();
        com.what = 8000;
        offerStateEvent(com);
        return 1;
    }

    /** The SIP stack stopped (SipController's onSipStackStop): finish the logout. */
    public int sendLogoutResult() {
        ServiceCommand com = new ServiceCommand();
        com.what = 1004;
        offerStateEvent(com);
        return 1;
    }

    public int sendHangupAll() {
        ServiceCommand com = new ServiceCommand();
        com.what = 2051;
        offerStateEvent(com);
        return 1;
    }

    /**
     * Cancel the suspend-push Wi-Fi AP connection timer.
     */
    public void cancelSuspendPushTimer() {
        // Cancelling and resetting the flags are one step under the class-wide LOCK, so concurrent
        // callers cannot both see isPushSuspended as true.
        synchronized (LOCK) {
            logger.t("[PUSH] cancelSuspendPushWifiAPConnectionTimer() Start. isPushSuspended[" + isPushSuspended + "]");
            // Does nothing unless a suspend timer is marked active, so repeated calls are
            // harmless.
            if (isPushSuspended) {
                try {
                    // AlarmManager.cancel matches by Intent.filterEquals, so the component, type
                    // and request code 0 must match the ones used when the alarm was set.
                    // Otherwise nothing is cancelled.
                    Intent intent = new Intent(mainController.getApplicationContext(), AlarmRecv.class);
                    intent.setType("com.zenlabex.android.endd.univerge.st.orca.service.main.COMMAND.PUSH_SUSPEND_WIFI_CONNECT");
                    PendingIntent alarmIntent = PendingIntent.getBroadcast(
                            mainController.getApplicationContext(), 0, intent,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager alarmManager = (AlarmManager) mainController.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                    alarmManager.cancel(alarmIntent);
                } catch (Exception e) {
                    logger.e(e);
                }
                // A separate try block, so the receiver is still unregistered when cancelling the
                // alarm throws.
                try {
                    logger.t("[AlarmManager] SuspendPushWifiAPConnectionTimer Delete");
                    mainController.unregisterReceiver(pushSuspendReceiver);
                } catch (Exception e) {
                    logger.e(e);
                }
                // Flags are reset even if either step above failed.
                isPushSuspended = false;
                activeCallIndex = -1;
            }
        }
    }

    /**
     * Reconnect the web view to the UC server.
     */
    public void reconnectUC() {
        logger.t("reconnectUC() Start.");
        if (callManager != null) {
            // A server port of 0 means no UC server is set up, so there is nothing to reconnect
            // to.
            if (0 == callManager.currentProfile.sipAccount.ucPort) {
                return;
            }

            if (null == overlayView2 || null == webView) {
                return;
            }

            // overlayVisible acts as an in-progress guard: only one reconnect runs at a time. The
            // web view callback clears it, and so does the exception handler.
            if (false == overlayVisible) {
                overlayVisible = true;
                int profileId = callManager.getUseProfileId();
                SipAccountInfo svInfo = callManager.getSvInfo(profileId);
                if (svInfo != null) {
                    webView.setAccount(svInfo);
                    // evaluateJavascript must run on the main thread, so the call is posted to
                    // mainHandler.
                    mainHandler.post(new Runnable() {
                        public void run() {
                            try {
                                logger.t("reConnect() mobApi_reconnect()");
                                if (webView != null) {
                                    // Values are passed as quoted JavaScript string literals.
                                    String webLoginAccount = JSONObject.quote(String.valueOf(webView.mUcUser));
                                    String webLoginPassword = JSONObject.quote(String.valueOf(webView.mUcPasswd));
                                    String ucAddress = JSONObject.quote(String.valueOf(webView.mUcAddress));
                                    String ucPort = JSONObject.quote(String.valueOf(webView.mUcPort));
                                    String setParamFunction = "mobApi_reconnect(" + ucAddress + ", " + ucPort + ", " + webLoginAccount + ", " + webLoginPassword + ")";
                                    webView.evaluateJavascript(setParamFunction, new ValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(String value) {
                                            logger.t("mobApi_reconnect result[" + value + "]");
                                            // A result of "null" (no return value from the
                                            // function) or "1" triggers a full web view restart.
                                            // "0" needs no further action.
                                            if (value.equals("null") || value.equals("1")) {
                                                restartWebView();
                                                logger.t("reconnectUC() End. startWebView Start...");
                                            } else if (value.equals("0")) {
                                                logger.t("reconnectUC() End. result = 0");
                                            }
                                            overlayVisible = false;
                                        }
                                    });
                                } else {
                                    logger.e("reconnectUC() mOrcaWebView is NULL.");
                                }
                            } catch (Exception e) {
                                logger.e(e);
                                overlayVisible = false;
                            }
                        }
                    });
                }
            }
        }
    }

    public int sendPushMode(int code) {
        ServiceCommand com = new ServiceCommand();
        com.what = 2343;
        com.intValue = code;
        offerStateEvent(com);
        return 1;
    }

    public int sendStartSession() {
        ServiceCommand com = new ServiceCommand();
        com.what = 2055;
        offerStateEvent(com);
        return 1;
    }

    public int sendAddressUpdate(String folderName, String newString) {
        ServiceCommand com = new ServiceCommand();
        com.what = 3001;
        com.stringValue = folderName;
        com.message = newString;
        offerStateEvent(com);
        return 1;
    }

    public int sendVibrationLevel(int level, int intensity) {
        ServiceCommand com = new ServiceCommand();
        com.what = 5101;
        IntTriple data = new IntTriple();
        // width is always 1 here. height carries the level and depth carries the intensity.
        data.width = 1;
        data.height = level;
        data.depth = intensity;
        com.obj = data;
        offerStateEvent(com);
        return 1;
    }

    public int sendStateChange(int oldState, String newState) {
        ServiceCommand com = new ServiceCommand();
        com.what = 2304;
        com.intValue = oldState;
        com.stringValue = newState;
        offerStateEvent(com);
        return 1;
    }

    public int sendSipRequest(ProfileSettings request) {
        ServiceCommand com = new ServiceCommand();
        com.what = 7200;
        com.obj = request;
        offerStateEvent(com);
        return 1;
    }

    public int sendSuspendPush() {
        ServiceCommand com = new ServiceCommand();
        com.what = 5102;
        offerStateEvent(com);
        return 1;
    }

    public int sendDialStatus(int status) {
        ServiceCommand com = new ServiceCommand();
        com.what = 2303;
        com.intValue = status;
        offerStateEvent(com);
        return 1;
    }

    public WifiInfo getWifiInfo() {
        Context context = mainController.getApplicationContext();
        WifiManager wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Returns null when the Wi-Fi service is unavailable, so callers must handle null.
        if (wifimanager != null) {
            return wifimanager.getConnectionInfo();
        }
        networkLogger.e("WifiManager is null.");
        return null;
    }

    public void releaseDimWakeLock() {
        // Releasing a wake lock that is not held throws. Clearing the field afterwards makes
        // repeated calls do nothing.
        if (wakeLock != null && wakeLock.isHeld()) {
            logger.t("[SCREEN LOCK]"
                    + "[SCREEN_DIM_WAKE_LOCK]"
                    + " release()");
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * Restart UC Web View.
     */
    public synchronized void restartWebView() {
        // The old view is stopped first. The restart is then posted, so it runs later on the main
        // thread.
        stopWebView2();
        mainHandler.post(new StartWebViewTask(this));
    }

    public int sendStopTimer() {
        ServiceCommand com = new ServiceCommand();
        com.what = 2306;
        offerStateEvent(com);
        return 1;
    }

    /**
     * Returns the call's ringer info, clearing it when it contains "Nurse"
     * and isPrimaryAccountFlagEnabled() is false.
     * @param info : Call Info
     * @return Ringer Info
     */
    public String filterRingerInfo(CallInfo info) {
        String ringerInfo = null;

        if (info != null) {
            ringerInfo = info.getXRingerInfo();
        }
        if (ringerInfo != null) {
            // This modifies info itself, so callers reading info afterwards also see the ringer
            // info cleared.
            if (ringerInfo.contains("Nurse")) {
                if (!isPrimaryAccountFlagEnabled()) {
                    if (info != null) {
                        info.setXRingerInfo(null);
                    }
                    ringerInfo = null;
                }
            }
        }
        return ringerInfo;
    }

    public void releaseProximityWakeLock() {
        // Same pattern as the dim lock: release only if held, then drop the reference.
        if (wakeLock2 != null && wakeLock2.isHeld()) {
            logger.t("[SCREEN LOCK]"
                    + "[PROXIMITY_SCREEN_OFF_WAKE_LOCK]"
                    + " release()");
            wakeLock2.release();
            wakeLock2 = null;
        }
    }

    public int sendUnregister() {
        ServiceCommand com = new ServiceCommand();
        com.what = 5004;
        offerStateEvent(com);
        return 1;
    }

    public int sendDtmfStatus(int status) {
        ServiceCommand com = new ServiceCommand();
        com.what = 2421;
        com.intValue = status;
        offerStateEvent(com);
        return 1;
    }

    public int sendCallRequest(String number, int mode, CallInfo info) {
        ServiceCommand com = new ServiceCommand();
        com.what = 2045;
        com.callId = number;
        com.intValue2 = mode;
        com.obj = info;
        offerStateEvent(com);
        return 1;
    }

    public void releaseReregisterWakeLock() {
        logger.t("releaseReREGISTER() Start.");
        // Unlike the screen locks, this is released without an isHeld() check.
        if (partialWakeLock != null) {
            logger.t("Release [PARTIAL_WAKE_LOCK]");
            partialWakeLock.release();
            partialWakeLock = null;
        }
    }

    /**
     * Create Transition Runnable.
     * @return Runnable
     */
    public Runnable createTransitionRunnable() {
        Runnable r = new Runnable() {
            public void run() {
                // The panel is not collapsed while the app is visible, or when the overlay is
                // already hidden.
                if (appVisible) {
                    return;
                }
                if ((null != overlayView2) && (View.GONE == overlayView2.getVisibility())) {
                    return;
                }
                if (buttonLayout != null) {
                    // The button layout is hidden only when the 100 ms transition ends, and busy2
                    // is cleared at the same point. A cancelled transition leaves both unchanged.
                    TransitionManager.beginDelayedTransition(callLayout,
                            new AutoTransition()
                                    .setDuration(100)
                                    .addListener(new Transition.TransitionListener() {
                                        public void onTransitionStart(Transition transition) {}
                                        @Override
                                        public void onTransitionPause(Transition transition) {}
                                        @Override
                                        public void onTransitionResume(Transition transition) {}
                                        @Override
                                        public void onTransitionCancel(Transition transition) {}
                                        @Override
                                        public void onTransitionEnd(Transition transition) {
                                            buttonLayout.setVisibility(View.GONE);
                                            busy2 = false;
                                        }
                                    })
                    );
                    ConstraintSet cs = new ConstraintSet();
                    cs.clone(callLayout);
                    cs.constrainHeight(
                            R.id.transitionPanel,
                            getDp80InPixels()
                    );
                    cs.applyTo(callLayout);
                }
            }
        };
        return r;
    }

    public int sendFlagCommand(int muted, boolean externalMode, boolean callId) {
        ServiceCommand com = new ServiceCommand();
        com.what = 2423;
        com.intValue = muted;
        com.flag = externalMode;
        com.flag2 = callId;
        offerStateEvent(com);
        return 1;
    }

    public int sendDeviceName(String name) {
        ServiceCommand com = new ServiceCommand();
        com.what = 2041;
        com.callId = name;
        offerStateEvent(com);
        return 1;
    }

    public void releaseScanWakeLock() {
        if (wakeLock3 != null) {
            wifiScanLogger.i("Release [PARTIAL_WAKE_LOCK]");
            wakeLock3.release();
            wakeLock3 = null;
        }
    }

    public int sendSessionId(int sessionId) {
        ServiceCommand com = new ServiceCommand();
        com.what = 5105;
        com.intValue = sessionId;
        offerStateEvent(com);
        return 1;
    }

    public int sendRegisterCall(boolean withApn, String address, CallInfo info) {
        ServiceCommand com = new ServiceCommand();
        com.what = 2042;
        com.flag = withApn;
        com.callId = address;
        com.obj = info;
        offerStateEvent(com);
        return 1;
    }

    /**
     * Release the screen wake locks.
     */
    public void releaseAllWakeLocks() {
        releaseDimWakeLock();
        releaseProximityWakeLock();
    }

    public int sendHold() {
        ServiceCommand com = new ServiceCommand();
        com.what = 7207;
        offerStateEvent(com);
        return 1;
    }

    public int sendVolumeLevel(int level) {
        ServiceCommand com = new ServiceCommand();
        com.what = 2431;
        com.intValue = level;
        offerStateEvent(com);
        return 1;
    }

    public int sendCallInfo(CallInfo info) {
        ServiceCommand com = new ServiceCommand();
        com.what = 2021;
        com.callInfo = info;
        offerStateEvent(com);
        return 1;
    }

    public void reloadPage() {
        logger.t("reload() Start.");
        // This dereferences webView before the post, so webView must be non-null here. The null
        // check inside run() covers only a later clear.
        webView.getHandler().post(new Runnable() {
            public void run() {
                logger.t("reload() run() Start. mIsLoading = " + overlayShown3);
                // While overlayShown3 is set the reload is skipped, so a page load already in
                // progress is not restarted.
                if ((null != webView) && !overlayShown3) {
                    logger.t("loading...");
                    telephoneState.ucLogin = false;
                    sendSwitchCommand(30001, displayMode);
                    notificationsManager.cancelAllInucNotifications();
                    postRetryScanTimeout();
                    telephoneState.ucBadge = "";
                    sendSwitchCommand(30003, displayMode);
                    // Cache, history and form data are cleared before the home URL loads, so the
                    // page starts without stored state.
                    webView.clearCache(true);
                    webView.clearHistory();
                    webView.clearFormData();
                    busyToneActive = true;
                    animating = false;
                    webView.loadHomeUrl();
                }
            }
        });
    }

    public int sendDisplayOff() {
        ServiceCommand com = new ServiceCommand();
        com.what = 9003;
        offerStateEvent(com);
        return 1;
    }

    public int sendPriority(int mode) {
        ServiceCommand com = new ServiceCommand();
        com.what = 2461;
        com.intValue = mode;
        offerStateEvent(com);
        return 1;
    }

    /**
     * Checks whether the proximity screen-off wake lock is supported.
     */
    public void initPowerSupport() {
        // callCount is copied from the backup settings before the reflective checks, so it is set
        // even if they fail.
        callCount = callManager.backupSettings.powerManage.mode;
        PowerManager pm = null;
        Field fieldProximityScreenOff;
        Method methodIsWakeLockLevelSupported;
        boolean isWakeLockLevelSupported = false;

        try {
            Context context = mainController.getApplicationContext();

            pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

            // Reflection reads PROXIMITY_SCREEN_OFF_WAKE_LOCK and calls isWakeLockLevelSupported.
            // Any failure, such as a missing field or method, leaves audioTrackRestart false.
            Class classPowerManager = PowerManager.class;
            fieldProximityScreenOff = classPowerManager.getDeclaredField("PROXIMITY_SCREEN_OFF_WAKE_LOCK");
            // proximityWakeLockLevel holds the wake lock level constant read above, which is passed
            // to isWakeLockLevelSupported and later to newWakeLock in acquireProximityLock.
            proximityWakeLockLevel = (Integer) fieldProximityScreenOff.get(null);

            Class classPowerManager2 = pm.getClass();
            methodIsWakeLockLevelSupported = classPowerManager2.getDeclaredMethod("isWakeLockLevelSupported", int.class);
            isWakeLockLevelSupported = (Boolean) methodIsWakeLockLevelSupported.invoke(pm, proximityWakeLockLevel);
            // audioTrackRestart is true only when the device reports the proximity level as
            // supported.
            audioTrackRestart = isWakeLockLevelSupported;
        } catch (Exception e) {
            audioTrackRestart = false;
        }
    }

    public int sendServerInfo(int expires, String serverAddress, String serverPort) {
        ServiceCommand com = new ServiceCommand();
        com.what = 3012;
        com.intValue = expires;
        com.stringValue = serverAddress;
        com.message = serverPort;
        offerStateEvent(com);
        return 1;
    }

    public int sendWakeUp() {
        ServiceCommand com = new ServiceCommand();
        com.what = 9001;
        offerStateEvent(com);
        return 1;
    }

    public int getSpeakerState(int externalMode) {
        ServiceCommand com = new ServiceCommand();
        com.what = 2441;
        com.intValue = externalMode;
        offerStateEvent(com);
        return 1;
    }

    /**
     * Initialize managers, state and worker threads.
     * @return 1 on success, 0 on an initialization error
     */
    public int initialize() {
        // Each manager is created and checked in order. The first one that does not return 1 makes
        // this return 0, and later managers and threads are then not created.
        int result;

        callManager = mainController.profileManager;
        callDataManager = mainController.callHistoryManager;
        imHistoryManager = mainController.imHistoryManager;
        vibrator = new VibrationController(mainController);
        result = vibrator.getPatternCount();
        if (result != 1) {
            logger.e("VibrationManager initialize error [" + result + "]");
            return 0;
        }

        callSessionManager = new RingtoneController(mainController);
        result = callSessionManager.prepare();
        if (result != 1) {
            logger.e("VibrationManagerForOutOfRange initialize error [" + result + "]");
            return 0;
        }
        audioHelper = new CallTimings(mainController);
        result = audioHelper.checkState();
        if (result != 1) {
            logger.e("VibrationManagerForOutOfRangeBluetooth initialize error [" + result + "]");
            return 0;
        }
        ringtonePlayer = new RingtonePlayer(mainController);
        result = ringtonePlayer.initPlayer();
        if (result != 1) {
            logger.e("RingtonePlayManager initialize error [" + result + "]");
            return 0;
        }
        ringtonePlayer.setReleaseWait(callManager.settings.sysAudioRescueProcessD);

        stateLock2 = new Object();
        telephoneState = new TelephoneState();
        telephoneState.initializeState = 1;
        callStateStore = new MainController2();
        callStateStore.setController(peerController);
        callLock = new Object();
        queueLock = new Object();
        mediaLock = new Object();
        audioLock = new Object();
        callQueue = new LinkedList<ServiceCommand>();
        eventQueue = new LinkedList<CallEvent2>();
        pendingCodes = new LinkedList<Integer>();
        pendingCallIds = new LinkedList<String>();
        callStartTime = 0;
        lastEventTime2 = 0;
        isLoggingOut = false;
        // The thread names matter: sendStateSync() checks for "statesThread" to avoid waiting on
        // itself.
        workerThread = new CallActionThread();
        workerThread.setName("statesThread");
        workerThread.start();
        apiStopped = false;
        callActionThread = new EventDispatchThread();
        callActionThread.setName("statesCallbackThread");
        callActionThread.start();
        dtmfStopped = false;
        sharpApiThread = new SharpApiThread();
        sharpApiThread.setName("sharpapiThread");
        sharpApiThread.start();
        dtmfApiStarted = false;
        dtmfApiThread = new DtmfEventThread();
        dtmfApiThread.setName("dtmfapiThread");
        dtmfApiThread.start();

        audioDeviceManager = new AudioDeviceManager(mainController, peerController);
        logger.t("[Power supply management]MODE " + callManager.settings.powerManage.timeoutDays + ".");
        // Modes 32 and 34 select value 2 and modes 31 and 33 select 1. Any other mode leaves
        // callHistoryId at 0, and the manager is then not started below.
        switch (callManager.settings.powerManage.timeoutDays) {
            case 32:
            case 34:
                logger.t("[WIFI_LOCK] MODE DUAL.");
                callHistoryId = 2;
                break;
            case 31:
            case 33:
                logger.t("[WIFI_LOCK] MODE SWITCH.");
                callHistoryId = 1;
                break;
            default:
                break;
        }
        result = audioDeviceManager.initialize();
        if (result != 1) {
            logger.e("DeviceManager initialize error [" + result + "]");
            return 0;
        }
        // Bluetooth is switched on when the Bluetooth auto-restore setting is 1.
        audioDeviceManager.initBluetooth(callManager.settings.powerManage.retryCount);
        audioDeviceManager.setWifiScanActive(callManager.settings.powerManage.pageMode);
        if (callHistoryId != 0) {
            audioDeviceManager.createWifiLocks();
            audioDeviceManager.setWifiLockFull(true);
        }
        telephoneState.callState3G = audioDeviceManager.getCallState3G();
        telephoneState.ringerMode = audioDeviceManager.getRingerMode();
        telephoneState.earphoneState = audioDeviceManager.getEarphoneState();
        // bluetoothConnectionState takes the Bluetooth headset state only when Bluetooth is used, otherwise 0.
        if (callManager.settings.sysBluetooth == 1) {
            telephoneState.bluetoothConnectionState = audioDeviceManager.getBluetoothConnectionState();
        } else {
            telephoneState.bluetoothConnectionState = 0;
        }
        telephoneState.codeB = audioDeviceManager.getScreenState();
        telephoneState.handsetState = audioDeviceManager.getDefaultValue();
        int systemVolume = (int)callManager.settings.volumeSetting.value21;
        // ToneGenerator volume must be in 0..100, so out-of-range settings are clamped. For
        // example, 150 becomes 100 and -5 becomes 0.
        if (systemVolume < 0) {
            logger.e("systemVolume DialPushTone error [" + systemVolume + "]");
            systemVolume = 0;
        } else if (systemVolume > 100) {
            logger.e("systemVolume DialPushTone error [" + systemVolume + "]");
            systemVolume = 100;
        }
        // Stream type 3 is AudioManager.STREAM_MUSIC.
        toneGenerator = new ToneGenerator(3, systemVolume);
        requestSystemStatus();
        changeProfileId = 0;
        audioDeviceManager.initChangeInCallSound();
        retryWiFiConnect();
        audioDeviceManager.startBatteryWatch(1800);
        nextLoginServerCount = GuiPreferenceHelper.getKeyRegisteredServerIndex(mainController.getApplicationContext());
        logger.i("[IDS] nextLoginServerCount [" + nextLoginServerCount + "] #0");

        return 1;
    }

    /**
     * With mode true and off the states thread, waits up to 5 seconds after queueing the command.
     * @param mode command flag
     * @return 1
     */
    public int sendStateSync(boolean mode) {
        // With mode true the command is queued and the caller blocks until notified or 5 seconds
        // pass. Mode false only queues it and returns at once.
        if (mode) {
            String name = Thread.currentThread().getName();
            // On the states thread the update runs directly. Queueing it and waiting here would
            // block the only thread that drains the queue, so the wait would always run the full 5
            // seconds. This relies on the name set in initialize().
            if (name.equals("statesThread")) {
                audioDeviceManager.applyAudioRoute(telephoneState.audioRoute, callManager.backupSettings.sysAudioMode, true);
            } else {
                // The command is queued while stateLock is held, so a notify on stateLock cannot
                // arrive before wait() begins.
                synchronized (stateLock) {
                    // audioResetFlag stays true only for the length of this wait and is cleared
                    // whether the wait ends by notify, by timeout or by an exception.
                    audioResetFlag = true;
                    ServiceCommand com = new ServiceCommand();
                    com.what = 5003;
                    com.flag = true;
                    offerStateEvent(com);
                    try {
                        // The 5000 ms is a timeout: the call returns after 5 seconds even if
                        // nothing notifies stateLock.
                        stateLock.wait(5000);
                    } catch (Exception e) {
                        logger.e("wait error", e);
                    }
                    audioResetFlag = false;
                }
            }
        } else {
            ServiceCommand com = new ServiceCommand();
            com.what = 5003;
            com.flag = false;
            offerStateEvent(com);
        }
        return 1;
    }

    public int sendDisconnect() {
        ServiceCommand com = new ServiceCommand();
        com.what = 2348;
        offerStateEvent(com);
        return 1;
    }

    public int sendRingMode(int mode) {
        ServiceCommand com = new ServiceCommand();
        com.what = 2451;
        com.intValue = mode;
        offerStateEvent(com);
        return 1;
    }

    /**
     * Check if an active call exists.
     * @return true if an active call exists
     */
    public boolean hasActiveCall() {
        String address = telephoneState.sipCallId;
        // A null or empty pending number both count as no active call.
        if (address == null || address.isEmpty()) {
            logger.t("Active call is not exist.");
            return false;
        }
        logger.t("Active call is exist.");
        return true;
    }


    public int sendCallStatus(int subMode, CallInfo callInfo) {
        ServiceCommand com = new ServiceCommand();
        com.what = 2018;
        com.intValue3 = subMode;
        com.callInfo = callInfo;
        offerStateEvent(com);
        return 1;
    }

    public int sendSubscribe() {
        ServiceCommand com = new ServiceCommand();
        com.what = 3002;
        offerStateEvent(com);
        return 1;
    }

    public int sendMuteLevel(int level) {
        ServiceCommand com = new ServiceCommand();
        com.what = 2481;
        com.intValue = level;
        offerStateEvent(com);
        return 1;
    }

    public boolean isCurrentModeSupported() {
        int[] supportedModes = callManager.settings.profilePrioritySetting.values;
        // With no supported mode list, no mode is treated as supported.
        if (supportedModes == null) {
            return false;
        }
        int length = supportedModes.length;
        for (int i = 0; i < length; i++) {
            int nearMode = supportedModes[i];
            if (nearMode == callManager.selectedProfileId) {
                return true;
            }
        }
        return false;
    }
    public boolean active = false;
    public int status = 0;
    private int counter = 0;

/*********************
* Wi-Fi management
*********************/
    public void retryWiFiConnect() {
        wifiScanLogger.i("retryWiFiConnect Start.");
        if (null == mainController) {
            wifiScanLogger.e("retryWiFiConnect End. mainCtrl is null");
            return;
        }

        // callManager is dereferenced without a null check; only mainController is checked above.
        AppConfig settings_ = this.callManager;
        ConfigData setting_ = settings_.settings;
        // Retries run only while SIP is enabled and the Wi-Fi retry setting is 1 and Wi-Fi is not
        // blocked.
        if (0 == setting_.reservationSettings.sip) {
            wifiScanLogger.e("retryWiFiConnect End. SIP is disabled.");
            return;
        }

        try {
            if (((1 == setting_.powerManage.skipCount)
                    && (!this.wifiTurnedOff))) {
                WifiInfo info_ = getWifiInfo();
                if (null != info_) {
                    SupplicantState state_ = info_.getSupplicantState();
                    String ssid_ = info_.getSSID();
                    if (null != ssid_) {
                        wifiScanLogger.t("mySSID[" + this.mySsid + "] wifiInfo.getSSID()[" + ssid_.replace("\"", "") +"] SupplicantState Name [" + state_.name() + "]");

                        // A retry is armed when the connected SSID differs from mySsid, with the
                        // surrounding quotes that getSSID adds removed, or when the supplicant has
                        // not reached COMPLETED. When mySsid is null, only the supplicant state
                        // decides.
                        if (((null != this.mySsid) && (!this.mySsid.equals(ssid_.replace("\"", ""))))
                                || (!SupplicantState.COMPLETED.name().equals(state_.name()))) {
                            int interval_ = this.callManager.settings.powerManage.limit;

                            wifiScanLogger.t("_/_/_/_/_/_/_/_/_/_/_/_/_/ [Retry Wi-Fi Connect Timer Start.] _/_/_/_/_/_/_/_/_/_/_/_/_/ ["
                                    + interval_ + "]sec.");

                            if (alarmPathEnabled) {
                                // The old alarm is cancelled first, so each call restarts the full
                                // interval instead of keeping an earlier deadline.
                                cancelRetryWifiTimer();
                                setRetryWifiTimer(interval_);
                            } else {
                                RetryWifiConnectThread timer_ = new RetryWifiConnectThread();
                                // The interval is in seconds and the thread takes milliseconds.
                                // For example, 30 s becomes 30000 ms.
                                timer_.delayMillis = interval_ * 1000;
                                timer_.start();
                            }
                        } else {
                            // Connected to the expected network in COMPLETED state, so any pending
                            // retry alarm is dropped.
                            cancelRetryWifiTimer();
                        }
                    } else {
                        wifiScanLogger.e("getSSID is null.");
                    }
                } else {
                    wifiScanLogger.e("WifiInfo is null.");
                }
            } else {
                wifiScanLogger.i("RETRY_WIFI_ENABLENW_ON is OFF.");
            }
        } catch (Exception e) {
            wifiScanLogger.e("retryWiFiConnect Error.", e);
        }

        wifiScanLogger.i("retryWiFiConnect End.");
    }

    public int postRetryScanTimeout() {
        ServiceCommand command_ = new ServiceCommand();
        command_.what = 7201;
        offerStateEvent(command_);
        return 1;
    }

    public void cancelRetryWifiTimer() {
        // This holds alarmLock, the same lock setRetryWifiTimer takes, so a cancel and a set
        // cannot interleave their flag and receiver changes.
        synchronized (alarmLock) {
            wifiScanLogger.i("[AlarmManager] retryWifiConnectTimerCancel");
            try {
                // this timer is processed by AlarmManager, which must be received by Broadcast Receiver.
                Intent iWifiConnect = new Intent(mainController.getApplicationContext(), AlarmRecv.class);
                iWifiConnect.setType("com.zenlabex.android.endd.univerge.st.orca.service.main.COMMAND.RETRY_WIFI_CONNECT");
                PendingIntent intentWifiConnect = PendingIntent.getBroadcast(mainController.getApplicationContext(), 0, iWifiConnect, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                AlarmManager alrmManagerWifiConnect = (AlarmManager) mainController.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                alrmManagerWifiConnect.cancel(intentWifiConnect);

                // unregister receiver if already registered..
                if (retryWifiReceiverRegistered) {
                    mainController.unregisterReceiver(retryWifiReceiver);
                }
            } catch (Exception e) {
                wifiScanLogger.e("Exception[" + e.getMessage() + "] [" + e.getCause() + "]");
            } finally {
                // The flag is cleared even when the cancel or unregister throws, so the next
                // setRetryWifiTimer registers again.
                retryWifiReceiverRegistered = false;
            }
        }
    }

    public int postDeviceStateFlags(boolean flag, boolean bKey, boolean bEp) {
        ServiceCommand command = new ServiceCommand();
        command.what = 2024;
        // The three flags travel as comma-joined text in this order. For example, true, false,
        // true becomes "true,false,true".
        command.message = flag + "," + bKey + "," + bEp;
        offerStateEvent(command);
        return 1;
    }

    public boolean isReady() {
        return true;
    }

    @SuppressLint("NewApi")
    public void setRetryWifiTimer(int wifiTimeout){
        synchronized (alarmLock) {
            wifiScanLogger.i("[AlarmManager] retryWifiConnectTimerSet");

            // retryWifiReceiverRegistered records whether wifiRetryReceiver is registered. It keeps a re-arm from
            // registering the receiver twice, and cancelRetryWifiTimer uses it to decide whether
            // to unregister.
            if (!retryWifiReceiverRegistered) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.zenlabex.android.endd.univerge.st.orca.service.main.COMMAND.RETRY_WIFI_CONNECT");
                mainController.registerReceiver(retryWifiReceiver, filter);
                retryWifiReceiverRegistered = true;
            }

            // this timer is processed by AlarmManager, which must be received by Broadcast Receiver.
            Intent iWifiConnect = new Intent(mainController.getApplicationContext(), AlarmRecv.class);
            iWifiConnect.setType("com.zenlabex.android.endd.univerge.st.orca.service.main.COMMAND.RETRY_WIFI_CONNECT");
            // This must build the same PendingIntent as cancelRetryWifiTimer (same component, type
            // and request code 0), or a cancel will not match this alarm. Because of
            // FLAG_UPDATE_CURRENT, a second set replaces the earlier alarm instead of adding one.
            PendingIntent intentWifiConnect = PendingIntent.getBroadcast(mainController.getApplicationContext(), 0, iWifiConnect, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // The Calendar only does the arithmetic here: it starts at elapsedRealtime, not
            // wall-clock time, so its date fields mean nothing. Only getTimeInMillis is used.
            Calendar wifiConnectTime = Calendar.getInstance();
            wifiConnectTime.setTimeInMillis(SystemClock.elapsedRealtime());
            wifiConnectTime.add(Calendar.SECOND, wifiTimeout);
            AlarmManager alrmManagerWifiConnect = (AlarmManager) mainController.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            // The alarm-clock path uses wall-clock time because setAlarmClock takes an RTC time,
            // unlike the elapsed-time value built above. A zero timeout leaves it at the current
            // time.
            if(ModelInfo.necessaryToUseAlarmClockManufacturer() || 2 == callManager.settings.powerManage.revision) {
                wifiScanLogger.t("MANUFACTURER[" + Build.MANUFACTURER + "] or AlarmClock[" + (2 == callManager.settings.powerManage.revision) + "]");
                Calendar clockAlarm = Calendar.getInstance();
                clockAlarm.setTimeInMillis(System.currentTimeMillis());
                if(0 != wifiTimeout) {
                    clockAlarm.add(Calendar.SECOND, wifiTimeout);
                }
                alrmManagerWifiConnect.setAlarmClock(new AlarmManager.AlarmClockInfo(clockAlarm.getTimeInMillis(), intentWifiConnect), intentWifiConnect);
            } else {
                // ELAPSED_REALTIME_WAKEUP expects milliseconds since boot, so this uses the
                // boot-relative value built above. For example, with elapsedRealtime 1,000,000 ms
                // and wifiTimeout 60, the alarm fires at 1,060,000 ms and wakes the device.
                alrmManagerWifiConnect.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, wifiConnectTime.getTimeInMillis(), intentWifiConnect);
            }
            return;
        }
    }

    public int postEvent2346() {
        ServiceCommand command = new ServiceCommand();
        command.what = 2346;
        offerStateEvent(command);
        return 1;
    }

    public boolean isLoggedIn() {
        // A null telephoneState means no call, so this and the other busy and ringing checks
        // return false. isTelephonyIdle returns true in that case.
        if (null == telephoneState) {
            return false;
        }
        boolean ret_ = false;
        // sipLoginState 2 is the value that isCallConnected also tests, so the two methods currently
        // agree.
        if (2 == telephoneState.sipLoginState) {
            ret_ = true;
        }
        return ret_;
    }

    public int postCallInfo(CallInfo callInfo) {
        ServiceCommand command = new ServiceCommand();
        command.what = 2047;
        command.callInfo = callInfo;
        offerStateEvent(command);
        return 1;
    }

    public int postEvent2202() {
        ServiceCommand command = new ServiceCommand();
        command.what = 2202;
        offerStateEvent(command);
        return 1;
    }

    public int postKeyPair(String strKey, String strValue) {
        ServiceCommand command = new ServiceCommand();
        command.what = 2054;
        command.callId = strKey;
        command.obj = strValue;
        offerStateEvent(command);
        return 1;
    }

    public boolean isTelephoneBusy() {
        if (null == telephoneState) {
            return false;
        }
        boolean ret_ = false;
        // Both 5 and 6 count as busy.
        if (5 == telephoneState.sipLoginState) {
            ret_ = true;
        } else if (6 == telephoneState.sipLoginState) {
            ret_ = true;
        }
        return ret_;
    }

    public int postEvent2342() {
        ServiceCommand command = new ServiceCommand();
        command.what = 2342;
        offerStateEvent(command);
        return 1;
    }

    public int postKeyValue(String strKey, String payload) {
        ServiceCommand command = new ServiceCommand();
        command.what = 2098;
        command.callId = strKey;
        command.stringValue = payload;
        offerStateEvent(command);
        return 1;
    }

    public boolean isCallConnected() {
        if (null == telephoneState) {
            return false;
        }
        boolean ret_ = false;
        if (2 == telephoneState.sipLoginState) {
            ret_ = true;
        }
        return ret_;
    }

    public int postEvent2344() {
        ServiceCommand command = new ServiceCommand();
        command.what = 2344;
        offerStateEvent(command);
        return 1;
    }

    public int postKey(String key) {
        ServiceCommand command = new ServiceCommand();
        command.what = 2102;
        command.callId = key;
        offerStateEvent(command);
        return 1;
    }

    public boolean isTelephoneRinging() {
        if (null == telephoneState) {
            return false;
        }
        boolean ret_ = false;
        if (1 == telephoneState.sipLoginState) {
            ret_ = true;
        }
        return ret_;
    }

    public int postHostMessage(String value, String text) {
        ServiceCommand command = new ServiceCommand();
        command.what = 3011;
        command.stringValue = value;
        command.message = text;
        offerStateEvent(command);
        return 1;
    }

    public int postEvent5103() {
        ServiceCommand command = new ServiceCommand();
        command.what = 5103;
        offerStateEvent(command);
        return 1;
    }

    public int postEvent2100() {
        ServiceCommand command = new ServiceCommand();
        command.what = 2100;
        offerStateEvent(command);
        return 1;
    }

    public boolean isTelephonyIdle() {
        if (null == telephoneState) {
            // With no state yet, the phone is treated as idle.
            return true;
        }
        boolean ret_ = false;
        if (0 == telephoneState.sipLoginState) {
            ret_ = true;
        }
        return ret_;
    }

    public int postArrayMessage(String[] codes_, String parmFlag_) {
        ServiceCommand command_ = new ServiceCommand();
        command_.what = 3013;
        command_.inviteValue = codes_;
        command_.message = parmFlag_;
        offerStateEvent(command_);
        return 1;
    }

    public int postEvent3102() {
        ServiceCommand command = new ServiceCommand();
        command.what = 3102;
        offerStateEvent(command);
        return 1;
    }
    public String currentServer = "";
    public int videoPort = 0;
    public int lastEventCode = 0;
    public boolean callFlag = false;
    public boolean isGT890 = false;
    public ConcurrentHashMap<String, OrcaTelState> orcaTelStates = new ConcurrentHashMap<>();
	public boolean callWaitingToneOn = false;
	public boolean  reconnectEnabled = false;
	private boolean dialing = false;
	private int lastCallState = -1;



	public ConcurrentHashMap<String, OrcaTelState> telStateMap = new ConcurrentHashMap<String, OrcaTelState>();
	public String lastMessage = "";
    public boolean awaitingConnect = false;

    public int rtpPort = 0;

    public boolean callAnswered = false;

  public int lastSipStatus = 0;

  public boolean unholdPending = false;
    String dialNumber;
    ProfileData settings = null;
    long lastMediaActionTime = 0L;
    public int errorCode = 0;
    public int reasonCode = 0;
    public int resultCode = 0;
    public boolean connected = false;

    long lastStepTime = 0L;
    long minStepDelay = 2000L;
    long longEventTimeout = 3000L;
    int callId = -1;
    int callActiveCount = 0;
    static final int DEVICE_CHANGE_EVENT = 2405;
    static final int DEVICE_CHANGE_EVENT_TEST = 2432;
    int selectedIndex = -1;

    class IntTriple2 {
        int first;
        int second;
        int third;

        public IntTriple2(int f, int s, int t) {
            this.first = f;
            this.second = s;
            this.third = t;
        }
    }

    /**
     * These device codes are stored in telephoneState.audioRoute; USB is 0, which is also the value
     * the earphone handler treats as not yet chosen.
     */
    public static final int ADEV_BLUETOOTH = 2;
    public static final int ADEV_EWP = 4;
    public static final int ADEV_SPEAKER = 1;
    public static final int ADEV_USB = 0;
    Thread waitTimerThread = null;
    boolean groupCallRinging = false;

    Thread pendingTimerThread = null;

    private class EventDispatchThread extends Thread {

        public void resendRegistration() {
            // Only one resend per dialing attempt: the flag is cleared before the profile change
            // request so repeated empty state lists do not resend.
            if (dialing) {
                dialing = false;
                requestChangeProfileWithNumbers(callManager.getUseProfileId(), null);
            }
        }

        public void handleCheckSync() {
            mainController.notifyOnCheckSync();
        }

        public void handleCommunicationState(IntFlagParcel eventInfo) {
            mainController.notifyOnCommunicationState(eventInfo);
            // The comm-status notification is shown only for this package, with callState 5 and
            // codeE not 2. Every other case only notifies the main controller.
            if ("com.zenlabex.android.endd.univerge.st.st500".equals(AppCommonSetting.packageName)) {
                if ((5 == telephoneState.callState)
                        && (2 != telephoneState.codeE)) {
                    notificationsManager.showCommStatusNotification(eventInfo);
                }
            }
        }

        public void handleCstaDoNotDisturb(StringFlagConfig eventInfo) {
            mainController.notifyOnCstaDoNotDisturb(eventInfo);
        }

        public void handleCstaForwarding(StatusRecord eventInfo) {
            mainController.notifyOnCstaForwarding(eventInfo);
        }

        public void handleCstaRecordAndStop(ScheduleEntry eventInfo) {
            mainController.notifyOnCstaRecordAndStop(eventInfo);
        }

        public void handleError(int eventCode) {
            mainController.notifyOnError(eventCode);
        }

        public void handleStateChange(TelephoneState currentState, int eventCode) {
            mainController.notifyOnInUcInfo(currentState, eventCode);
        }

        public void handlePresence(StringTriple eventInfo) {
            mainController.notifyOnPresence(eventInfo);
        }

        public void handleTelStates(TelephoneState currentState,
                                    OrcaTelState[] states) {
            // Called with an empty status before the state list is processed.
            reportCallingStatus("");
            if (states != null) {
                // An empty (not null) state list while eventType is 3 or 40000 triggers
                // resendRegistration.
                if (states.length == 0) {
                    int mode = currentState.eventType;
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
                    // The size and the stop are rechecked under the lock before waiting, so an
                    // event offered, or a stop notified, between the poll and the wait is not
                    // missed. The break returns to the outer loop, which tests apiStopped again.
                    if (event == null) {
                        try {
                            synchronized (queueLock) {
                                if (eventQueue.size() <= 0 && !apiStopped) {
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
                            handleStateChange(event.state, event.index);
                            break;
                        case 1001:
                            Object param = event.data;
                            // The payload of a 1001 event must be an OrcaTelState array, or null.
                            // A wrong type throws ClassCastException and ends this thread.
                            handleTelStates(event.state, (OrcaTelState[]) param);
                            break;
                        case 1002:
                            handleError(event.arg);
                            break;
                        case 1050:
                            handleCommunicationState((IntFlagParcel) event.data);
                            break;
                        case 1010:
                            StringFlagConfig eventA = (StringFlagConfig) event.data;
                            handleCstaDoNotDisturb(eventA);
                            break;
                        case 1011:
                            StatusRecord eventB = (StatusRecord) event.data;
                            handleCstaForwarding(eventB);
                            break;
                        case 1012:
                            ScheduleEntry eventC = (ScheduleEntry) event.data;
                            handleCstaRecordAndStop(eventC);
                            break;
                        case 1020:
                            StringTriple eventD = (StringTriple) event.data;
                            handlePresence(eventD);
                            break;
                        case 1030:
                            handleCheckSync();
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
                                    if (1 != callManager.currentProfile.sipAccount.useInfoOfDtmf) {
                                        try {
                                            int sendResult = sipController.sendDTMF(telephoneState.sipCallId, subCmd);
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
                            if (pendingCallIds.size() <= 0 && !dtmfApiStarted) {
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

    private class SharpApiThread extends Thread {
        @Override
        public void run() {
            super.run();

            logger.t("<SHARP> Start");
            int event = 0;
            // Runs until dtmfStopped is set. A code of 0 in pendingCodes is indistinguishable from
            // an empty queue, so 0 is never dispatched.
            while (false == dtmfStopped) {
                while (true) {
                    synchronized (mediaLock) {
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
                            synchronized (mediaLock) {
                                if (pendingCodes.size() <= 0 && !dtmfStopped) {
                                    mediaLock.wait();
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
                            audioDeviceManager.startChangeInCallSound();
                            audioDeviceManager.setAliveNotify();
                            break;
                        case 2:
                            if (null != audioDeviceManager) {
                                audioDeviceManager.endChangeInCallSound();
                            }
                            if (null != audioDeviceManager) {
                                audioDeviceManager.cancelAliveNotify();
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


    public int sendEvent2345(int i) {
        ServiceCommand ev = new ServiceCommand();
        ev.what = 2345;
        ev.intValue = i;

        offerStateEvent(ev);

        return 1;
    }

    public int sendEvent2104(int i, int i2, int i3) {
        IntTriple2 val = new IntTriple2(i, i2, i3);

        ServiceCommand ev = new ServiceCommand();
        ev.what = 2104;
        ev.obj = val;

        offerStateEvent(ev);

        return 1;
    }

    /**
     * Returns 0 and queues nothing when calls are unavailable. The sendEvent methods without this
     * check always return 1.
     */
    public int sendEvent3021(String str) {
        if (!isLoggedIn()) {
            logger.e(getLoginStateError());

            return 0;
        }

        ServiceCommand ev = new ServiceCommand();
        ev.what = 3021;
        ev.stringValue = str;

        offerStateEvent(ev);

        return 1;
    }

    public int sendEvent2341(String str) {
        ServiceCommand ev = new ServiceCommand();
        ev.what = 2341;
        ev.stringValue = str;

        offerStateEvent(ev);

        return 1;
    }

    public RingtoneList[] getRingtoneLists() {
        return this.ringtonePlayer.getRingtoneList();
    }

    public HoldToneList[] getHoldToneLists() {
        // channels is cached here and later read by findProfileId, so getHoldToneLists must have
        // run first or findProfileId dereferences null.
        channels = mediaController.getHoldToneInfo();

        int size = channels.length;

        HoldToneList[] toneLists = new HoldToneList[ size ];

        for (int ix =0; ix <size; ix++) {
            HoldToneList tmp =  new HoldToneList();
            toneLists[ix] = tmp;
            tmp.toneId = channels[ix].id;
            tmp.toneName = channels[ix].name;
        }

        return toneLists;
    }

    /**
     * Returns the id of the first hold-tone entry whose name equals str, or 0 when none matches.
     * str must be non-null.
     */
    public int findProfileId(String str) {
        int id = 0;
        for (SessionInfo2 channel : channels) {
            if (str.equals(channel.name)) {
                id = channel.id;
                break;
            }
        }

        return id;
    }

    public IncomingLampList[] getIncomingLamps() {
        return notificationsManager.buildLampList();
    }

    /**
     * Returns 0 without touching lamps when calls are unavailable, else resets lampState and
     * clears all notifications.
     */
    public int clearNotifications() {
        int res;

        if (!isLoggedIn()) {
            res = 0;
        } else {
            telephoneState.lampState = 0;
            notificationsManager.clearAll();
            res = 1;
        }

        return res;
    }

    public int resetLampState() {
        int res;

        if (!isLoggedIn()) {
            res = 0;
        } else {
            telephoneState.lampState = 0;
            notificationsManager.resetLamps();
            res = 1;
        }

        return res;
    }

    /**
     * Returns 0 until telephoneState exists.
     */
    public int getTelStateCode() {
        if (telephoneState == null) {
            return 0;
        } else {
            return telephoneState.callState;
        }
    }

    /**
     * Returns a clone so callers cannot change the live telephoneState. It returns null if cloning
     * fails.
     */
    public TelephoneState getTelephoneStateCopy() {
        TelephoneState state = null;

        try {
            state = telephoneState.clone();

        } catch (CloneNotSupportedException e) {
            logger.e("activeTelState clone error [" + e.getMessage() + "]");
        }

        return state;
    }

    /**
     * Picks the next profile from settings.autoProfileChange.profileIds and posts event 1007 to
     * re-login with it. i == 0 restarts the list from the head. i == 2, or a mode that is not
     * supported, keeps the current profile instead.
     */
    public void autoRelogin2(int i) {
        logger.t("[RE_LOGIN] autoRelogin(" + i + ") Start.");
        overlayShown = true;

        // The else branch at the end handles mode-unsupported or i == 2: it resets activeCallCount
        // and re-posts the current profile.
        if ((isCurrentModeSupported()) && (2 != i)) {
            ServiceCommand ev = new ServiceCommand();
            ev.what = 1007;
            ev.obj = null;

            GuiPreferenceHelper.setMainActivityTabRefresh(mainController.getApplicationContext(), true);

            if (i == 0) {
                logger.t("[RE_LOGIN] AUTO_RELOGIN_RESET");
                activeCallCount = 0;
                nextLoginServerCount = 0;
                logger.i("[IDS] nextLoginServerCount [" + nextLoginServerCount + "] #5");
            }

            // isReset holds only when the last list index has been reached and
            // nextLoginServerCount is -1. In that case the list wraps to index 0 with flag true
            // ("setting only").
            boolean isSettingOnly = activeCallCount == this.callManager.settings.profilePrioritySetting.values.length - 1;
            boolean isException = -1 == nextLoginServerCount;
            boolean isReset = !isSettingOnly || !isException ? false : true;

            logger.t("[RE_LOGIN] prevLoginCount[" + activeCallCount + "] autoProfileChangeID.length[" + this.callManager.settings.profilePrioritySetting.values.length + "] isReset[" + isReset + "]");

            if ((i == 0) || (isReset)) {
                logger.t("[RE_LOGIN] \u30ea\u30b9\u30c8\u30ea\u30bb\u30c3\u30c8");
                activeCallCount = 0;
                nextLoginServerCount = 0;
                logger.i("[IDS] nextLoginServerCount [" + nextLoginServerCount + "] #6");
                // profileIds must hold at least one entry here. activeCallCount was just set to 0,
                // so the head entry is used.
                int profileId = callManager.settings.profilePrioritySetting.values[activeCallCount];

                mainController.profileManager.useProfile(profileId);
                ev.intValue = profileId;


                logger.t("[RE_LOGIN] autoRelogin() Next Profile ID [" + ev.intValue + "] Server address [" + nextLoginServerCount + "]");
                if (isReset) {
                    logger.t("[RE_LOGIN] Setting only.");
                    ev.flag = true;
                } else {
                    ev.flag = false;
                }
                logger.t("[RE_LOGIN] event.flag = [" + ev.flag + "]");

                offerStateEvent(ev);

            } else {
                logger.t("[RE_LOGIN] nextLoginServerCount[" + nextLoginServerCount + "]");
                int profileId;
                // A nextLoginServerCount of -1 means the servers of the current profile are used
                // up, so the index moves to the next profile.
                if (-1 == nextLoginServerCount) {
                    logger.t("[RE_LOGIN] ##########################");

                    // overlayShown2 set means the current profile was run ahead of the list head
                    // (see below). The index then stays at 0 so the head is still tried next.
                    if (!overlayShown2) {
                        if (activeCallCount == 0) {
                            // At index 0 the index is advanced only if the head is already the
                            // running profile, which avoids logging into it twice.
                            if (this.callManager.settings.profilePrioritySetting.values[0] == this.callManager.selectedProfileId) {
                                activeCallCount++;
                            }
                        } else {
                            activeCallCount++;
                        }
                    }

                    final int listNo = activeCallCount;

                    logger.t("[RE_LOGIN] listNo[" + listNo + "] headUnacted(" + overlayShown2 + ")");

                    overlayShown2 = false;

                    // activeCallCount must stay below profileIds.length. The isReset check above
                    // wraps it to 0 only at length - 1 together with -1.
                    profileId = callManager.settings.profilePrioritySetting.values[activeCallCount];
                    nextLoginServerCount = 0;
                    logger.i("[IDS] nextLoginServerCount [" + nextLoginServerCount + "] #7");
                } else {
                    int[] apId = this.callManager.settings.profilePrioritySetting.values;
                    profileId = apId[activeCallCount];
                    // At index 0, when the head differs from the running profile, the running
                    // profile is retried first and overlayShown2 marks it. The next -1 round then
                    // moves to the head without advancing.
                    if ((activeCallCount == 0) && (profileId != this.callManager.selectedProfileId)) {
                        logger.t("[RE_LOGIN] \u30ea\u30b9\u30c8\u306e\u5148\u982d\u3060\u304c\u3001\u5b9f\u884c\u4e2d\u306eID\u3068\u4e00\u81f4\u3057\u306a\u3044\u5834\u5408\u306f\u5b9f\u884c\u4e2d\u3092\u4e00\u5de1\u3055\u305b\u3001\u305d\u306e\u5f8c\u5148\u982d\u306b");
                        profileId = this.callManager.selectedProfileId;
                        overlayShown2 = true;
                    }
                }

                // The server index is carried over only when the two profiles share redundant
                // server addresses. Otherwise loginServerId keeps its value.
                if (isServerAddressRedundantForLogin(this.callManager.selectedProfileId, profileId)) {
                    loginServerId = nextLoginServerCount;
                    logger.i("[IDS] loginServerId [" + loginServerId + "] #3");
                }

                logger.t("[RE_LOGIN] autoRelogin() Next Profile ID [" + profileId + "] Server address [" + nextLoginServerCount + "]");
                mainController.profileManager.useProfile(profileId);
                ev.intValue = profileId;
                ev.flag = false;

                offerStateEvent(ev);
            }

            logger.t("[RE_LOGIN] autoRelogin(" + i + ") End.");
        } else {
            activeCallCount = 0;

            ServiceCommand ev = new ServiceCommand();
            ev.what = 1007;
            ev.obj = null;
            ev.flag = false;
            ev.intValue = callManager.selectedProfileId;

            // Only a spent server list (-1) is reset here, and flag true is set only for i == 1.
            if (-1 == nextLoginServerCount) {
                if (1 == i) {
                    ev.flag = true;
                }
                nextLoginServerCount = 0;
                logger.i("[IDS] nextLoginServerCount [" + nextLoginServerCount + "] #4");
            }
            logger.t("[RE_LOGIN] event.flag = [" + ev.flag + "]");

            offerStateEvent(ev);
            logger.t("[RE_LOGIN] autoRelogin() End.");
        }
    }

    @SuppressLint({"NewApi"})
    public void scheduleReloginTimer(int sec, int serverCount, boolean flag) {
        synchronized (alarmLock) {
            logger.t("[RE_LOGIN] [AlarmManager] reLoginTimerSet ?[" + this.reloginReceiverRegistered + "] sendonly[" + flag + "]");
            try {
                // reloginReceiverRegistered records that reLoginReceiver is already registered, so repeated timer
                // starts register it only once.
                if (!this.reloginReceiverRegistered) {
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("com.zenlabex.android.endd.univerge.st.orca.service.main.COMMAND.SIP_RE_LOGIN");
                    mainController.registerReceiver(reloginReceiver, filter);
                    this.reloginReceiverRegistered = true;
                }

                // The Intent is keyed by its explicit AlarmRecv component plus the type string.
                // cancelReloginTimer rebuilds the same component, type and request code 0 to find
                // this PendingIntent. Extras do not take part in that match.
                Intent intent = new Intent(mainController.getApplicationContext(), AlarmRecv.class);
                intent.putExtra("com.zenlabex.android.endd.univerge.st.orca.service.main.COMMAND.SIP_RE_LOGIN", serverCount);
                intent.putExtra("com.zenlabex.android.endd.univerge.st.orca.service.main.COMMAND.SIP_RE_LOGIN_TYPE", flag);
                intent.setType("com.zenlabex.android.endd.univerge.st.orca.service.main.COMMAND.SIP_RE_LOGIN");
                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK (0x10000000).
                intent.addFlags(268435456);

                // 201326592 is FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE (0x08000000 | 0x04000000).
                // Each call replaces the extras of the single pending alarm, so only the newest
                // serverCount and flag are delivered.
                PendingIntent pi = PendingIntent.getBroadcast(mainController.getApplicationContext(), 0, intent, 201326592);

                Calendar cal = Calendar.getInstance();
                // This Calendar holds elapsed-realtime milliseconds, not wall time. It is used
                // only to add sec seconds: a boot age of 100000 ms with sec 30 gives 130000, the
                // trigger for the ELAPSED_REALTIME_WAKEUP alarm below.
                cal.setTimeInMillis(SystemClock.elapsedRealtime());
                cal.add(Calendar.SECOND, sec);

                AlarmManager alm = (AlarmManager) mainController.getApplicationContext().getSystemService(Context.ALARM_SERVICE);

                // A Wi-Fi scan is requested each time the timer is armed, before the alarm type is
                // chosen.
                startWifiScanIfNeeded();

                boolean isAlarmClock = 2 == this.callManager.settings.powerManage.revision;

                logger.t("[RE_LOGIN] _/_/_/_/_/_/_/_/_/_/_/_/_/ [Relogin Timer Start.] _/_/_/_/_/_/_/_/_/_/_/_/_/ [" + sec + "]sec.");
                // Alarm-clock alarms use wall-clock time, so they need their own Calendar based on
                // System.currentTimeMillis. The elapsed-realtime value above would be wrong here.
                if ((ModelInfo.necessaryToUseAlarmClockManufacturer()) || (isAlarmClock)) {
                    logger.t("MANUFACTURER[" + Build.MANUFACTURER + "] or AlarmClock[" + isAlarmClock + "]");

                    Calendar calAlarmClock = Calendar.getInstance();
                    calAlarmClock.setTimeInMillis(System.currentTimeMillis());
                    // With sec 0 the alarm-clock trigger is "now". The elapsed-realtime branch
                    // also gets sec 0 added as a no-op.
                    if (sec != 0) {
                        calAlarmClock.add(Calendar.SECOND, sec);
                    }

                    // The same PendingIntent is both the fired action and the "show intent" of the
                    // AlarmClockInfo.
                    AlarmManager.AlarmClockInfo info = new AlarmManager.AlarmClockInfo(calAlarmClock.getTimeInMillis(), pi);
                    alm.setAlarmClock(info, pi);
                } else {
                    // Type 2 is AlarmManager.ELAPSED_REALTIME_WAKEUP, which matches the
                    // elapsed-realtime base of cal.
                    alm.setExact(2, cal.getTimeInMillis(), pi);
                }
            } catch (Exception e) {
                logger.e("[RE_LOGIN] ", e);
            }
        }
    }

    public void cancelReloginTimer() {
        synchronized (alarmLock) {
            logger.t("[RE_LOGIN] _/_/_/_/_/_/_/_/_/_/_/_/_/ [Relogin Timer Cancel.] _/_/_/_/_/_/_/_/_/_/_/_/_/");
            try {
                Intent intent = new Intent(mainController.getApplicationContext(), AlarmRecv.class);
                intent.setType("com.zenlabex.android.endd.univerge.st.orca.service.main.COMMAND.SIP_RE_LOGIN");
                // The flags and request code must stay equal to those in scheduleReloginTimer, or
                // cancel will not match the armed alarm.
                PendingIntent pi = PendingIntent.getBroadcast(mainController.getApplicationContext(), 0, intent, 201326592);
                AlarmManager alm = (AlarmManager) mainController.getApplicationContext().getSystemService(Context.ALARM_SERVICE);

                alm.cancel(pi);
            } catch (Exception e) {
                logger.t("[RE_LOGIN] Exception[" + e.getMessage() + "] [" + e.getCause() + "]");
            }
        }
    }


    public int sendEvent7000(int service, int value) {

        String str1 = String.valueOf(service);
        String str2 = String.valueOf(value);

        ServiceCommand ev = new ServiceCommand();
        ev.what = 7000;
        ev.callId = str1;
        ev.newCallId = str2;

        offerStateEvent(ev);

        return 1;
    }

    public int sendEvent7010(int service, String text, boolean flag) {

        ServiceCommand ev = new ServiceCommand();
        ev.what = 7010;

        StringFlagConfig tmp = new StringFlagConfig();
        tmp.code = service;
        tmp.label = text;
        tmp.enabled = flag;

        ev.obj = tmp;

        offerStateEvent(ev);

        return 1;
    }

    public int sendEvent7011(int service, String text, boolean flag, String info) {

        ServiceCommand ev = new ServiceCommand();
        ev.what = 7011;

        StatusRecord tmp = new StatusRecord();
        tmp.code = service;
        tmp.message = text;
        tmp.enabled = flag;
        tmp.detail = info;

        ev.obj = tmp;

        offerStateEvent(ev);

        return 1;
    }

    public int sendEvent7012(int i, int i2, String str, String str2, String str3) {
        ServiceCommand ev = new ServiceCommand();
        ev.what = 7012;

        ScheduleEntry info = new ScheduleEntry();
        info.identifier =i;
        info.priority = i2;
        info.title = str;
        info.description = str2;
        info.location = str3;

        ev.obj = info;

        offerStateEvent(ev);

        return 1;
    }

    public int sendEvent7020(String str, String str2, String str3) {
        ServiceCommand ev = new ServiceCommand();
        ev.what = 7020;

        StringTriple data = new StringTriple();
        data.first = str;
        data.second = str2;
        data.third = str3;

        ev.obj = data;

        offerStateEvent(ev);

        return 1;
    }

    public int sendEvent7030() {
        ServiceCommand ev = new ServiceCommand();
        ev.what = 7030;

        offerStateEvent(ev);

        return 1;
    }

    public int sendEvent7206() {
        ServiceCommand ev = new ServiceCommand();
        ev.what = 7206;

        offerStateEvent(ev);

        return 1;
    }

    public int sendEvent5106() {
        ServiceCommand ev = new ServiceCommand();
        ev.what = 5106;

        offerStateEvent(ev);

        return 1;
    }

    public int sendEvent5107() {
        ServiceCommand ev = new ServiceCommand();
        ev.what = 5107;

        offerStateEvent(ev);

        return 1;
    }

    public int sendEvent6058() {
        ServiceCommand ev = new ServiceCommand();
        ev.what = 6058;

        offerStateEvent(ev);

        return 1;
    }

    public int sendEvent2347(String str) {
        ServiceCommand ev = new ServiceCommand();
        ev.what = 2347;
        ev.stringValue = str;

        offerStateEvent(ev);

        return 1;
    }

    public int sendEvent2016(CallInfo info) {
        ServiceCommand ev = new ServiceCommand();
        ev.what = 2016;
        ev.callInfo = info;

        offerStateEvent(ev);

        return 1;
    }

    public int sendEvent2023(String str, int i, int i2, int i3) {
        ServiceCommand ev = new ServiceCommand();
        ev.what = 2023;
        ev.callId = str;

        IntTriple tmp = new IntTriple();
        tmp.width = i;
        tmp.height = i2;
        tmp.depth = i3;

        ev.obj = tmp;

        offerStateEvent(ev);

        return 1;
    }

    /**
     * Outgoing call request. It is refused (returns 0) unless calls are available, the call state
     * is 0 or 12, and there is no mobile call. Returns 1 once queued.
     */
    public int sendEvent2014(String str, int i, int i2) {
        if (!isLoggedIn()) {
            logger.e(getLoginStateError());

            return 0;
        }
        if ((telephoneState.callState != 0) && (telephoneState.callState != 12)) {
            logger.e("call states[" + telephoneState.callState + "] error");

            return 0;
        }

        if (telephoneState.callState3G != 0) {
            logger.e("3G call states error [" + telephoneState.callState3G + "]");

            return 0;
        }

        ServiceCommand ev = new ServiceCommand();
        ev.what = 2014;
        ev.stringValue = str;
        ev.intValue2 = i;
        ev.intValue3 = i2;

        offerStateEvent(ev);

        return 1;
    }

    /**
     * Same preconditions as sendEvent2014, but with no text parameter.
     */
    public int sendEvent2015(int i, int i2) {
        if (!isLoggedIn()) {
            logger.e(getLoginStateError());

            return 0;
        }
        if ((this.telephoneState.callState != 0) && (this.telephoneState.callState != 12)) {
            logger.e("call states[" + this.telephoneState.callState + "] error");

            return 0;
        }

        if (telephoneState.callState3G != 0) {
            logger.e("3G call states error [" + this.telephoneState.callState3G + "]");

            return 0;
        }

        ServiceCommand ev = new ServiceCommand();
        ev.what = 2015;
        ev.intValue2 = i;
        ev.intValue3 = i2;

        offerStateEvent(ev);

        return 1;
    }

    public int sendEvent2201() {
        ServiceCommand ev = new ServiceCommand();
        ev.what = 2201;

        offerStateEvent(ev);

        return 1;
    }

    /**
     * An active media state from callStateStore overrides telephoneState.callState. It returns
     * null when the store has no states.
     */
    public TalkState getTalkState() {
        TalkState st = new TalkState();

        st.callState = telephoneState.callState;
        st.callStartTime = telephoneState.callStartTime;
        st.talkStartTime = telephoneState.talkStartTime;
        st.talkParam1 = telephoneState.talkParam1;
        st.talkParam2 = telephoneState.talkParam2;

        OrcaTelState [] orcaTelStates = callStateStore.getCallSessionCopies();

        if (orcaTelStates != null) {
            for (OrcaTelState ms : orcaTelStates) {
                if (callStateStore.isActiveStateCode(ms.callState)) {
                    st.callState = ms.callState;
                    break;
                }
            }

            long now = SystemClock.elapsedRealtime();

            // A start time of 0 means "not started", so the elapsed fields keep their defaults.
            // Elapsed values are in ms of elapsedRealtime, e.g. now 50000 minus start 20000 gives
            // 30000.
            if (telephoneState.callStartTime != 0L) {
                st.callElapsed = (now - telephoneState.callStartTime);
            }
            if (telephoneState.talkStartTime != 0L) {
                st.talkElapsed = (now - telephoneState.talkStartTime);
            }

            return st;
        }

        return null;
    }

    /**
     * Re-enables the own SSID and then every other configured SSID, then scans and retries. It
     * returns 1 when telephoneState is null as well, and 0 only when the WifiManager or its
     * configured list cannot be obtained.
     */
    public int connectWifi() {
        int res;

        wifiScanLogger.i("WifiConnect Start.");
        if (this.telephoneState == null) {
            res = 1;
        } else {
            if (this.mySsid != null) {
                wifiScanLogger.t("WifiConnect() ### mySSID[" + this.mySsid + "]");
                this.audioDeviceManager.enableWifiNetwork(this.mySsid);
            }

            WifiManager wifiManager = (WifiManager) this.mainController.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                wifiScanLogger.e("WifiConnect() Get WifiConfiguration is fail, because WifiManager is null.");
                res = 0;
            } else {
                List<WifiConfiguration> wcs = wifiManager.getConfiguredNetworks();
                if (wcs == null) {
                    wifiScanLogger.e("WifiConnect() Get WifiConfiguration is fail, because WifiManager.getConfiguredNetworks() is null.");
                    res = 0;
                } else {
                    try {
                        for (WifiConfiguration conf : wcs) {
                            if (conf != null) {
                                try {
                                    String ssid = conf.SSID;

                                    // Configured SSIDs are stored with surrounding quotes. They
                                    // are stripped so the value compares equal to mySsid.
                                    ssid = ssid.replace("\"", "");
                                    // The own SSID was already enabled above, so it is skipped
                                    // here.
                                    if ((ssid == null) || (ssid.equals(this.mySsid))) {
                                        wifiScanLogger.i("WifiConnect() It's identical SSID[" + ssid + "], so enableNetwork isn't performed."); continue;
                                    }
                                    wifiScanLogger.t("WifiConnect() ### ssid[" + ssid + "]");
                                    this.audioDeviceManager.enableWifiNetwork(ssid);
                                } catch (Exception e) {
                                    wifiScanLogger.e("WifiConnect() SSID error.", e);
                                }
                            }
                        }
                    } catch (Exception e) {
                        wifiScanLogger.e("WifiConnect() WifiConfiguration ", e);
                    }

                    if (this.audioDeviceManager != null) {
                        wifiScanLogger.t("[Wi-Fi Scan] Wi-Fi Scan. [Marshmallow]");
                        this.audioDeviceManager.startWifiScan();
                    }
                    this.retryWiFiConnect();

                    wifiScanLogger.i("WifiConnect End."); res = 1;
                }
            }
        }

        return res;
    }

    public int sendEvent9000(String str) {
        ServiceCommand ev = new ServiceCommand();
        ev.what = 9000;
        ev.stringValue = str;

        offerStateEvent(ev);

        return 1;
    }

    public int sendEvent9002() {
        ServiceCommand ev = new ServiceCommand();
        ev.what = 9002;

        offerStateEvent(ev);

        return 1;
    }

    /**
     * Returns 1 for Wi-Fi, 0 for mobile and -1 for none or unknown. A null status0 falls back to
     * the stored device status.
     */
    public int getNetworkType2(SipAccountInfo status0) {
        try {
            SipAccountInfo status = status0;
            if(status0 == null) {
                status = this.callManager.currentProfile.sipAccount;
            }

            ConnectivityManager cm = (ConnectivityManager) this.mainController.getApplicationContext().getSystemService(
                    Context.CONNECTIVITY_SERVICE);

            // 必要な条件を満たしているかをチェックする
            if (((1 == status.useNetwork) && (status.wifiConnected))
                    || ((3 == status.useNetwork)
                    && (1 == status.useProxy)
                    && (1 == status.mobileState))) {

                // 必要な条件を満たしている場合のみ実行
                int networkType = 1 == status.useNetwork ? NetworkCapabilities.TRANSPORT_WIFI
                        : NetworkCapabilities.TRANSPORT_CELLULAR;

                // Only the first network with the wanted transport decides the result. An
                // unvalidated network is still accepted for local use.
                Network[] networks = cm.getAllNetworks();
                for (Network network : networks) {
                    NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(network);

                    // 指定した接続のみの状態監視
                    if (networkCapabilities.hasTransport(networkType)) {
                        LinkProperties linkProperties = cm.getLinkProperties(network);

                        this.logger.t("[NetworkMonitor] LinkProperties [" + linkProperties.toString());
                        this.logger.t("[NetworkMonitor] Capabilities   ["
                                + networkCapabilities.toString()
                                + "]");

                        if (!networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                            // インターネットへの接続ができない状態
                            this.logger.e("[NetworkMonitor] No internet connection. Use local network.");
                        }

                        // networkType 1 maps to 1, networkType 3 maps to 0, and any other value
                        // maps to -1.
                        int result = 0;
                        if (status.useNetwork == 1) {
                            result = 1;
                        } else if (status.useNetwork != 3) {
                            result = -1;
                        }
                        this.logger.t("[NetworkMonitor] getNetworkType() return " + result + ".");
                        return result;
                    }

                }
            } else {
                // 接続状態の取得
                Network network = null;

                // Without the preconditions, the active network decides. VPN is resolved through
                // Wi-Fi state, the configured type and SIM presence.
                network = cm.getActiveNetwork();
                LinkProperties linkProperties = cm.getLinkProperties(network);

                if(linkProperties != null) {
                    this.logger.t("[NetworkMonitor] LinkProperties [" + linkProperties.toString());
                } else {
                    this.logger.t("[NetworkMonitor] LinkProperties is NULL.");
                }

                NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(network);

                if(networkCapabilities != null) {
                    this.logger.t("[NetworkMonitor] Capabilities   ["
                            + networkCapabilities.toString()
                            + "]");

                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        return 1;
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        return 0;
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                        int networkW;

                        WifiManager wifiManager = (WifiManager) this.mainController.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        if ((wifiManager != null) && (wifiManager.isWifiEnabled())) {
                            if (3 != status.useNetwork ) {
                                logger.w("VPN -> Wi-FI");
                                networkW =  1;
                            } else {
                                TelephonyManager tManager = (TelephonyManager) this.mainController.getSystemService(Context.TELEPHONY_SERVICE);
                                // With Wi-Fi on and mobile configured, no SIM means no usable
                                // mobile path.
                                if(TelephonyManager.SIM_STATE_ABSENT == tManager.getSimState()) {
                                    logger.e("VPN -> None");
                                    networkW = -1;
                                } else {
                                    logger.w("VPN -> Mobile");
                                    networkW = 0;
                                }
                            }
                        } else {
                            if (1 == status.useNetwork) {
                                logger.e("VPN -> None");
                                networkW = -1;
                            } else {
                                logger.w("VPN -> Mobile");
                                networkW = 0;
                            }
                        }
                        return networkW;
                    }
                } else {
                    this.logger.t("[NetworkMonitor] Capabilities is NULL.");
                }

            }

        } catch (Exception e) {
            this.logger.e(e);
        }
        logger.t("[NetworkMonitor] getNetworkType() return UNKNOWN.");
        return -1;
    }
    public int mode = 0;
    public boolean reconnectPending = false;
    private boolean enabled = true;
    private boolean paused = false;
    public boolean callActive;

    // time of the last in-UC IM notification
    long lastImNotifyTime = 0L;
    public boolean activeCallFlag = false;
    boolean notified = false;
    int imNotifyType = 1;
   public boolean videoEnabled = false;
    public String serverAddress = "";
    public int serverPort = 0;

    class WebBridge {
        private final iMeRuLogger uiLogger = iMeRuLogger.getLogger("iMeRuUI");
        private OrcaWebView webView;

        public WebBridge(OrcaWebView webView) {
            this.webView = webView;
        }
        @JavascriptInterface
        public void notifyDisplayBadgeOfInUC(String message) {
            uiLogger.logTrace("*** notifyDisplayBadgeOfInUC Start. ***");
            // A badge message of "0" is stored as an empty string, so a zero count shows no badge
            // text.
            if (message.equals("0")) {
                telephoneState.ucBadge = "";
            } else {
                telephoneState.ucBadge = message;
            }
            sendSwitchCommand(30003, displayMode);
            uiLogger.logTrace("*** notifyDisplayBadgeOfInUC End. ***");
        }

        @JavascriptInterface
        public void notifyIncomingImOfInUC(String message) {
            uiLogger.logTrace("*** IncomingIm Start. ***");
            uiLogger.logTrace(message);
            try {
                // A payload that is a single object rather than an array is wrapped in brackets so
                // JSONArray can parse it; only the first element is read.
                if (0 != message.indexOf("["))
                {
                    message = "[" + message + "]";
                }

                ProfileSettings profile = new ProfileSettings();
                JSONArray jArray = new JSONArray(message);
                profile.from= jArray.getJSONObject(0).getString("from");
                profile.message = jArray.getJSONObject(0).getString("message");
                profile.chatIndex = jArray.getJSONObject(0).getString("index");
                // Only the exact string "true" counts as chatting; any other value, including
                // "True", is false.
                profile.chatting = jArray.getJSONObject(0).getString("isChatting").equals("true");
                currentUrl2 = profile.chatIndex;

                // When the user is already chatting in that room, the request is sent only if the
                // overlay is hidden.
                overlayDismissed = profile.chatting;
                if (null != overlayView2) {
                    if (!profile.chatting || View.GONE == overlayView2.getVisibility()) {
                        sendSipRequest(profile);
                    }
                }
            } catch (Exception e) {
                uiLogger.logException(e);
            }
            uiLogger.logTrace("*** IncomingIm End. ***");
        }

        @JavascriptInterface
        public void notifyLoginStateOfInUC(String state) {
            uiLogger.logTrace("*** notifyLoginStateOfInUC Start. ***");
            try {
                // Only "1" means logged in; every other value, including an unknown one, is
                // treated as logged out.
                telephoneState.ucLogin = state.equals("1");
                sendSwitchCommand(30001, displayMode);
                uiLogger.logTrace("*** LoginState state[" + state +"] isUcLogin[" + telephoneState.ucLogin +"] ***");
                // Reconnects only when logged out while the state is visible and the overlay is on
                // screen.
                if (state.equals("0") && telephoneState.visible) {
                    if (null != overlayView2) {
                        if (overlayView2.getVisibility() == View.VISIBLE) {
                            reconnectUC();
                        }
                    } else {
                        uiLogger.logTrace("*** notifyLoginStateOfInUC not need reconnect End. ***");
                    }
                } else if (state.equals("1")) {
                    if (null != overlayView2) {
                        if (null != overlayView2
                                && View.GONE == overlayView2.getVisibility())
                        {
                            // evaluateJavascript must be called on the main thread, hence the post
                            // from this bridge thread.
                            if (null != mainHandler) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            TelephoneCallController.this.webView.evaluateJavascript("mobApi_disconnect()", new ValueCallback<String>() {
                                                @Override
                                                public void onReceiveValue(String s) {
                                                    uiLogger.logTrace("*** mobApi_disconnect result[" + s + "]");
                                                }
                                            });
                                        } catch (Exception e) {
                                            uiLogger.logException(e);
                                        }
                                    }
                                });
                            }
                        } else {
                            // A leftover badge of "0" is cleared and pushed out again with the
                            // same 30003 command used by the badge callback.
                            if (telephoneState.ucBadge.equals("0")) {
                                telephoneState.ucBadge = "";
                                sendSwitchCommand(30003, displayMode);
                            }
                            if (notificationsManager.hasUnknownInucNotification()) {
                                notificationsManager.cancelInucNotification("-1");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                uiLogger.logException(e);
            }
            uiLogger.logTrace("*** notifyLoginStateOfInUC End. ***");
        }

        @JavascriptInterface
        public void notifyLogoutOfInUC() {
            uiLogger.logTrace("*** Logout Start. ***");
            // Clearing and reloading the web view has to happen on the main thread; this method
            // returns before the logout page has loaded.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        uiLogger.logTrace("*** loadUrl Start. *** [" + webView.getUrl() + "]");
                        webView.clearCache(true);
                        webView.clearHistory();
                        webView.clearFormData();
                        webView.loadUrl("file:///android_asset/inuc_logout.html");
                        uiLogger.logTrace("*** loadUrl End. *** [" + webView.getUrl() + "]");
                    } catch (Exception e) {
                        uiLogger.logErrorWithCause("*** Logout ***", e);
                    }
                }
            });
            uiLogger.logTrace("*** Logout End. ***");
        }

        @JavascriptInterface
        public void notifyOpenImOfInUC(String chatRoomId) {
            uiLogger.logTrace("*** notifyOpenImOfInUC Start. ***");
            if (null != notificationsManager) {
                notificationsManager.cancelInucNotification(chatRoomId);
                // Only opening the room of the latest incoming message schedules the retry
                // timeout.
                if (chatRoomId.equals(currentUrl2))
                {
                    postRetryScanTimeout();
                }
            }
            uiLogger.logTrace("*** notifyOpenImOfInUC End. ***");
        }

        @JavascriptInterface
        public void requestCallingStatus(String politeCallsingStatus) {
            uiLogger.logTrace("*** requestCallingStatus Start. ***");
            reportCallingStatus(politeCallsingStatus);
            uiLogger.logTrace("*** requestCallingStatus End. ***");
        }
    }

    /**
     * One-shot worker that waits and then either re-registers SIP or restarts the automatic login
     * from the start.
     */
    private class ReloginThread extends Thread {

        public int retryCount;
        public int delayMillis;
        public boolean isRegistration;

        public ReloginThread() {
            super();
            // Default wait is 1 * 60 * 1000 = 60000 ms, one minute; a delayMillis of -1 skips the
            // wait.
            delayMillis = 1 * 60 * 1000;
            retryCount = 0;
            isRegistration = false;
        }

        @Override
        public void run() {
            super.run();

            int ret;

            logger.logTrace("[RE_LOGIN] ReloginThread run()...");

            // 再ログイン用遅延処理
            if (-1 != delayMillis) {
                try {
                    sleep(delayMillis);
                } catch (InterruptedException ex) {
                    logger.logError("sleep error [" + ex.getMessage() + "]");
                }
            }

            logger.logTrace("[RE_LOGIN] _/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/ [Relogin Timer Expired.] _/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/ [" + isRegistration + "]");

            // SIP再REGISTER or 自動ログイン処理
            ret = 0;
            try {
                if (true == isRegistration) {
                    logger.logTrace("[RE_LOGIN] sip registration Start.");
                    // A non-zero result is an error and is handled after the try block.
                    ret = sipController.registration(true);
                } else {
                    logger.logTrace("[RE_LOGIN] 最初から");
                    // The automatic login path leaves ret at 0, so the failure report below only
                    // covers SIP registration.
                    autoRelogin2(0);
                }
            } catch (Exception e) {
                logger.logErrorWithCause("[RE_LOGIN] ", e);
            }

            // SIP再REGISTER処理結果チェック
            if ((true == isRegistration) && (0 != ret)) {
                // SIP再REGISTER ERROR
                logger.logError("[RE_LOGIN] sip registration error [" + ret +"]");

                // ログイン失敗通知(疑似通知)
                onSystemLoginResult(1, callManager.currentProfile.sipAccount.registerExpires, false);
            }


        }
    }

    private class CallActionThread extends Thread {

        private class TimeoutThread extends Thread {
            public int lastState = -1;
            public int timeoutMillis = 5000;

            public TimeoutThread() {}

            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(timeoutMillis);
                } catch (Exception e) {
                    return;
                }
                // The outer field is cleared before the timeout event is queued.
                commStatusTimeoutThread = null;
                // mark the communication state as timed out and hand it to the event queue.
                commStatus.flag = true;
                CallEvent2 event = new CallEvent2();
                event.eventType = 1050;
                event.data = commStatus;
                // This synchronizes on the outer controller's queueLock, the monitor the queue
                // consumer waits on. notifyAll must be called while holding it, or it throws
                // IllegalMonitorStateException.
                synchronized (TelephoneCallController.this.queueLock) {
                    // A null queue means there is no consumer, and the timeout is dropped.
                    if (null != TelephoneCallController.this.eventQueue) {
                        TelephoneCallController.this.eventQueue.offer(event);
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
                    // The token returned here is not stored. pushToken and pushResult keep
                    // whatever the creator set before start, or null and 0 by default.
                    ApplicationHelper.getPushToken(TelephoneCallController.this.mainController.getApplicationContext());
                    // The 8001 command is posted only after this wait completes. An interrupt
                    // drops it.
                    Thread.sleep(sleepMillis);
                } catch (InterruptedException e) {
                    logger.e("[PUSH] PushProcessThread interrupt. [" + e.getMessage() + "]");
                    return ;
                }

                ParcelRecord parcel = new ParcelRecord();
                parcel.textValue1 = pushToken;
                parcel.intValue = pushResult;
                parcel.flag = true;
                ServiceCommand command = new ServiceCommand();
                command.what = 8001;
                command.obj = parcel;
                command.flag = true;
                offerStateEvent(command);
            }
        }

        TimeoutThread commStatusTimeoutThread = null;
        IntFlagParcel commStatus= new IntFlagParcel();
        PushProcessThread pushProcessThread = null;

        Object lock = new Object();

        boolean callbackPending = false;
        iMeRuLogger apiLogger = iMeRuLogger.getLogger("API_CALLBACK_TEST");

        boolean incomingActivityStarting = false;

        public CallActionThread() {
            this.commStatusTimeoutThread = null;
            this.commStatus = new IntFlagParcel();
            this.pushProcessThread = null;
            this.lock = new Object();
            this.callbackPending = false;
            this.apiLogger = iMeRuLogger.getLogger("API_CALLBACK_TEST");
            this.incomingActivityStarting = false;

        }

        /**
         * Returns 1 when both ports fit the range for the type, otherwise 0. Type 0 allows 1024 to
         * 65535, type 1 allows 1 to 65535, and any other type allows 0 to 65535. For example, type
         * 0 with ports 5060 and 80 gives 0.
         */
        private int isPortPairValid(int port1or1, int port2or1,
                                    int port1Type) {
            int port1 = port1or1;
            int port2 = port2or1;
            int portType = port1Type;

            // All the ports SHOULD be ranged from 0 to 65535
            if (0 == portType) {
                // such port MUST be from 1024 to 65535
                if ((port1 < 1024) || (65535 < port1)) {
                    return 0;
                }
                if ((port2 < 1024) || (65535 < port2)) {
                    return 0;
                }
            } else if (1 == portType) {
                if ((port1 < 1) || (65535 < port1)) {
                    return 0;
                }
                if ((port2 < 1) || (65535 < port2)) {
                    return 0;
                }
            } else {
                if ((port1 < 0) || (65535 < port1)) {
                    return 0;
                }
                if ((port2 < 0) || (65535 < port2)) {
                    return 0;
                }
            }
            return 1;
        }

        // Returns 0 when a port of one service range falls into another service's range, 1 otherwise.
        private int isComparePorts() {
            // Ports are read from backupSettings, not the live settings.
            ServicePorts servicePort = callManager.backupSettings.ports;
            int Ref_PP1 = servicePort.primaryPort.first;
            int Ref_PP2 = servicePort.primaryPort.second;
            int Ref_SP1 = servicePort.secondaryPort.first;
            int Ref_SP2 = servicePort.secondaryPort.second;
            int Ref_BP1 = servicePort.backupPort.first;
            int Ref_BP2 = servicePort.backupPort.second;

            ArrayList<Integer> Ref_SP = new ArrayList<Integer>();
            Ref_SP.add(Ref_SP1);
            Ref_SP.add(Ref_SP2);
            Ref_SP.add(Ref_BP1);
            Ref_SP.add(Ref_BP2);

            // A port p counts as a clash when first <= p - 1 and p <= second + 1, that is, when p
            // lies in [first + 1, second + 1]. For example, with a primary range of 5060 to 5061,
            // a secondary start of 5062 clashes because 5061 >= 5060 and 5062 <= 5062.
            for (int i = 0; i < Ref_SP.size(); i++) {
                if ((Ref_PP1 <= Ref_SP.get(i) - 1) &&
                        (Ref_SP.get(i) <= Ref_PP2 + 1)) {
                    return 0;
                }
            }

            ArrayList<Integer> Ref_PP = new ArrayList<Integer>();
            Ref_PP.add(Ref_SP1);
            Ref_PP.add(Ref_SP2);
            Ref_PP.add(Ref_PP1);
            Ref_PP.add(Ref_PP2);

            // Each of the three loops tests the other two ranges' endpoints against one range, so
            // every pair of ranges is checked from both sides.
            for (int i = 0; i < Ref_PP.size(); i++) {
                if ((Ref_BP1 <= Ref_PP.get(i) - 1) &&
                        (Ref_PP.get(i) <= Ref_BP2 + 1)) {
                    return 0;
                }
            }

            ArrayList<Integer> Ref_BSP = new ArrayList<Integer>();
            Ref_BSP.add(Ref_BP1);
            Ref_BSP.add(Ref_BP2);
            Ref_BSP.add(Ref_PP1);
            Ref_BSP.add(Ref_PP2);

            for (int i = 0; i < Ref_BSP.size(); i++) {
                if ((Ref_SP1 <= Ref_BSP.get(i) - 1) &&
                        (Ref_BSP.get(i) <= Ref_SP2 + 1)) {
                    return 0;
                }
            }

            return 1;
        }

        /**
         * Returns true only when it found Wi-Fi disabled and turned it on. Every other path,
         * including a missing backup or profile, returns false without changing anything.
         */
        private boolean checkWiFiStatusAndRestore() {
            logger.t("checkWiFiStatusAndRestore() Start.");

            if (null == callManager.backupSettings) {
                logger.t("checkWiFiStatusAndRestore() End.");
                return false;
            }
            if (null != callManager.currentProfile) {
                // A restore happens only when restoreOnExit is on and the current profile's SIP
                // account mode is 1.
                if (0 == callManager.backupSettings.powerManage.offset) {
                    logger.t("checkWiFiStatusAndRestore() End.");
                    return false;
                }
                if (1 != callManager.currentProfile.sipAccount.useNetwork) {
                    logger.t("checkWiFiStatusAndRestore() End.");
                    return false;
                }

                WifiManager wifiManager = (WifiManager)mainController.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (!wifiManager.isWifiEnabled()) {
                    logger.t("Wi-Fi restore");
                    setWifiEnabled(true);
                    logger.t("checkWiFiStatusAndRestore() End.");
                    return true;
                }
                logger.t("checkWiFiStatusAndRestore() End.");
                return false;
            }
            logger.t("checkWiFiStatusAndRestore() End.");
            return false;
        }

        private void notifyStatusChange() {
            // Only the reference is dropped; the thread is not interrupted, so a pending 2096 post
            // can still arrive.
            if (null != connectThread) {
                connectThread = null;
            }

            // Only error codes 2 and 3 have a tone to stop; other codes leave playback alone.
            if(2 == lastErrorCode) {
                MediaToneControl.stopPlayTone(2, mediaController, logger);
            } else	if(3 == lastErrorCode) {
                MediaToneControl.stopPlayTone(3, mediaController, logger);
            }
        }

        private int interruptDeviceChangeThread(int interruptCode) {
            DeviceChangeThread2 changeThread = deviceChangeThread;
            if (null != changeThread) {
                // The thread is stopped only when its event type matches, so a caller cannot
                // cancel a device-change run posting another code. This always returns 1.
                if (changeThread.deviceEventType == interruptCode) {
                    changeThread.interrupt();
                    deviceChangeThread = null;
                }
            }

            return 1;
        }

        private void onCheckSync() {
            logger.t("[3C] on_check_sync Start.");
            CallEvent2 event = new CallEvent2();
            event.eventType = 1030;
            // The event is offered and waiters are woken under queueLock. When the queue is null,
            // the event is silently dropped.
            synchronized (queueLock) {
                if (null != TelephoneCallController.this.eventQueue) {
                    TelephoneCallController.this.eventQueue.offer(event);
                    queueLock.notifyAll();
                }
            }
            logger.t("[3C] on_presence End.");
        }

        private void onPresence(StringTriple requestInfo) {
            logger.t("[CSTA] on_presence Start.");
            CallEvent2 event = new CallEvent2();
            event.eventType = 1020;
            event.data = requestInfo;
            synchronized (queueLock) {
                if (null != TelephoneCallController.this.eventQueue) {
                    TelephoneCallController.this.eventQueue.offer(event);
                    queueLock.notifyAll();
                }
            }
            logger.t("[CSTA] on_presence End.");
        }

        private void logMethodEnd() {
            // Frame 3 is taken as the method to name, so these helpers must be called directly
            // from the method being logged. An extra wrapper shifts which name is printed.
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            // telephoneState is dereferenced here, so it must be set before these log helpers run.
            apiLogger.t(stackTrace[3].getMethodName() + "() End. Active CallID[" + telephoneState.sipCallId + "]");
        }

        private void logMethodStart() {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            apiLogger.t(stackTrace[3].getMethodName() + "() Start. Active CallID[" + telephoneState.sipCallId + "]");
        }

        private int interruptTerminalThread() {
            // The field is read once into a local, so a concurrent clear of callHandler cannot
            // cause a null dereference between the check and the interrupt.
            Thread terminalThread = callHandler;
            if (null != terminalThread) {
                terminalThread.interrupt();
                callHandler = null;
            }
            return 1;
        }

        /**
         * Returns false when no profile is selected. Otherwise the result depends on the failover
         * mode and the SIP account's auth type.
         */
        private boolean checkActivationState() {
            ProfileData profileData = callManager.currentProfile;
            if (profileData == null) {
                logger.e("profileData is null");
                return false;
            }
            boolean result = false;
            int authType = profileData.sipAccount.authType;

            // In failover mode 0, auth types 1 to 5 are rejected and every other type is accepted.
            // In any other mode only types 1 to 5 are accepted.
            if (0 == callManager.backupSettings.reservationSettings.sip) {
                if (1 == authType ||
                        2 == authType ||
                        3 == authType ||
                        4 == authType ||
                        5 == authType) {
                    logger.e("login profile activationInfo SV -- sv error [" + authType + "]");
                } else {
                    result = true;
                }
            } else {
                if (1 == authType ||
                        2 == authType ||
                        3 == authType ||
                        4 == authType ||
                        5 == authType) {
                    result = true;
                }
            }
            // Auth type 4 always passes, whatever the failover mode, because this check runs after
            // both branches. In mode 0 it is logged as an error and then still accepted.
            if (4 == authType) {
                result = true;
            }

            return result;
        }

        private boolean isNetworkTypeMatched(SipAccountInfo svInfo)  {
            logger.t("[PUSH] usedNetWorkTypeCheck() Start.");

            // When isGT890 is set, the transport setting is not compared at all and any network
            // counts as a match.
            if (isGT890) {
                logger.t("[PUSH] mIsGT890[" + isGT890 + "] usedNetWorkTypeCheck() return True");
                return true;
            }

            // A null account never matches and falls through to return false.
            if (null == svInfo) {
            } else {
                int networkType = getNetworkType2(svInfo);
                int settingNetworkType = svInfo.useNetwork;
                logger.t("[PUSH] networkType[" + networkType + "] settingNetworkType[" + settingNetworkType + "]");
                // Only three transport settings can match. Setting 1 needs network type 1, setting
                // 3 needs type 0, and setting 2 accepts 0 or 1. Any other setting, or network type
                // 9, falls through and returns false.
                if ((1 == settingNetworkType && 1 == networkType) ||
                        (3 == settingNetworkType && 0 == networkType) ||
                        (2 == settingNetworkType && (1 == networkType || 0 == networkType))) {
                    logger.t("[PUSH] usedNetWorkTypeCheck() return True");
                    return true;
                }
                logger.w("[PUSH] Not match network settings. OS[" + networkType + "] Settings[" + settingNetworkType + "]");
            }

            logger.t("[PUSH] usedNetWorkTypeCheck() return False");
            return false;
        }

        /**
         * Returns true only if the push was not already suspended and a wait timer was scheduled.
         * The caller is then expected to hold the push until the timer fires. Any exception,
         * including a null svInfo, gives false.
         */
        private boolean shouldSuspendPushForWifi(SipAccountInfo svInfo, ParcelRecord pushOption) {
            logger.t("[PUSH] suspendPushNotificationProcessUntilWifiAPConnectionIfNeeded() Start.");
            try {
                // Only transport setting 1 can be suspended. Every other setting goes on right
                // away.
                if (1 != svInfo.useNetwork) {
                    logger.t("[PUSH] svInfo.network[" + svInfo.useNetwork + "] return false");
                    return false;
                }
                
                // If the current network already fits the setting, there is nothing to wait for.
                if (isNetworkTypeMatched(svInfo)) {
                    logger.t("[PUSH] !usedNetWorkTypeCheck() return false");
                    return false;
                }

                // In the foreground the push goes on at once without waiting.
                if (!mainController.isAppBackground()) {
                    logger.t("[PUSH] !isAppBackground() return false");
                    return false;
                }

                // isPushSuspended keeps a second timer from being scheduled while one is already
                // pending.
                if (!isPushSuspended && scheduleSuspendPushWifiTimer(pushOption.intValue)) {
                    return true;
                }
                logger.t("[PUSH] Not wait 12 seconds. return false");
                return false;
            }
            catch (Exception ex) {
                logger.e(ex);
            }
            return false;
        }

        /**
         * The video RTP port is the configured base and RTCP is base + 1. For example, base 5004
         * gives 5004/5005. The RTCP value is kept in lastEventCode, not in a video-specific field.
         */
        private int assignVideoPort() {
            audio.ToneInfoBase Tone0 = new audio.ToneInfoBase();
            Tone0.tone = callManager.backupSettings.ports.backupPort.first;
            Tone0.loop = Tone0.tone + 1;
            videoPort = Tone0.tone;
            lastEventCode = Tone0.loop;
            logger.t("video port[" + videoPort + "][" + lastEventCode + "]");
            return 1;
        }

        private int getMuteOnStart() {
            return callManager.currentProfile.sipAccount.useIncomingEarlyMedia;
        }

        private int getAutoAnswer() {
            return callManager.currentProfile.sipAccount.autoAnswer;
        }

        // The profile's video use setting (_UseVideo01): 1 opens the video screen for a video call.
        private int getProfileCodec() {
            return callManager.currentProfile.sipAccount.useVideo;
        }

        /**
         * The audio RTP port is the configured base and RTCP is base + 1. For example, base 3456
         * gives audioPort 3456 and audioRtcpPort 3457. Always returns 1.
         */
        private int assignAudioPort() {
            audio.ToneInfoBase Tone0 = new audio.ToneInfoBase();
            Tone0.tone = callManager.backupSettings.ports.secondaryPort.first;
            Tone0.loop = Tone0.tone + 1;

            audioPort = Tone0.tone;
            audioRtcpPort = Tone0.loop;
            logger.t("audio port[" + audioPort + "][" + audioRtcpPort + "]");
            return 1;
        }

        /**
         * Computes the same base/base + 1 pair as the audio ports but stores nothing. It only
         * returns 1.
         */
        private int assignSignalingPort() {
            audio.ToneInfoBase Tone0 = new audio.ToneInfoBase();
            Tone0.tone = callManager.backupSettings.ports.secondaryPort.first;
            Tone0.loop = Tone0.tone + 1;
            return 1;
        }

        /**
         * Records the previous state before overwriting it, under stateLock2. videoSettings fields
         * override the profile's wallpaper settings only when they are non-zero. A zero in width,
         * height or depth means "use the profile value".
         */
        private void setTelState2(int state, CallInfo callInfo, int xDeviceOwner, TelephoneState telState, IntTriple videoSettings) {
            logger.t("setTelState() Start. [" + CallStates.getStateName(state) + "]");
            // Captured before the lock so that a change from video to audio can be detected after
            // the state is updated.
            int previousVideoState = telState.useVideo;
            int currentVideoState;

            synchronized (stateLock2) {
                telState.previousCallState = telState.callState;
                telState.callState = state;
                telState.deviceOwner = xDeviceOwner;
                // A null callInfo leaves the number, name and other caller fields as they were.
                // Only the state, previous state and owner change.
                if (null != callInfo) {
                    telState.telNumber = callInfo.number;
                    if (callInfo.displayName == null || callInfo.displayName.isEmpty()) {
                        telState.sipDisplayName = "";
                    } else {
                        logger.t("Copy Display-Name, [" + telState.sipDisplayName + "] <- [" + callInfo.displayName + "]");
                        telState.sipDisplayName = callInfo.displayName;
                    }
                    // A sphere call ID of 0 or less never overwrites the stored ID.
                    if (callInfo.sphere_call_id > 0) {
                        telState.sphereCallId = callInfo.sphere_call_id;
                    }
                    // An empty ringer info or "No-Ringer" keeps the earlier value. Only a real
                    // ringer info replaces it.
                    if ((null != callInfo.getXRingerInfo()) && (!callInfo.getXRingerInfo().isEmpty()) && !"No-Ringer".equals(callInfo.getXRingerInfo())) {
                        logger.t("X-Ringer-Info[" + telState.xRingerInfo + "] <- [" + callInfo.getXRingerInfo() + "]");
                        telState.xRingerInfo = callInfo.getXRingerInfo();
                    }

                    if (StringHelper.isNotNullAndNone(callInfo.getURL())) {
                        telState.xUrlInfo = callInfo.getURL();
                    }

                    if (callInfo.diversion == null || callInfo.diversion.isEmpty()) {
                        telState.diversion = "";
                    } else {
                        telState.diversion = callInfo.diversion;
                    }

                    // An empty callID does not erase the stored one.
                    if (callInfo.callID == null || callInfo.callID.isEmpty()) {
                    } else {
                        telState.sipCallId = callInfo.callID;
                    }

                    logger.t("setTelState() conferencePartnerCallID[" + callInfo.conferencePartnerCallID + "]");
                    telState.conferencePartnerCallId = callInfo.conferencePartnerCallID;
                }
                // State 1 starts a fresh call, so the ring, hold and transfer flags are reset
                // before the video mode is chosen.
                if (1 == state) {
                    telState.ringCount = 0;
                    telState.transferState = 0;
                    telState.holdState = 0;
                    telState.isHeld = false;
                    telState.isRemoteHeld = false;
                    isCallActive = false;
                    isNetworkReady = false;
                    callFlag = false;
                    if (1 == telState.pollCount) {
                        if (null != videoSettings) {
                            if (0 != videoSettings.width) {
                                telState.useVideo = videoSettings.width;
                            } else {
                                telState.useVideo = callManager.currentProfile.videoCallSettings.mode;
                            }
                            if (0 != videoSettings.height) {
                                telState.videoSend = videoSettings.height;
                            } else {
                                telState.videoSend = callManager.currentProfile.videoCallSettings.level;
                            }
                            if (0 != videoSettings.depth) {
                                telState.videoPreview = videoSettings.depth;
                            } else {
                                telState.videoPreview = callManager.currentProfile.videoCallSettings.count;
                            }
                        } else {
                            telState.useVideo = callManager.currentProfile.videoCallSettings.mode;
                            telState.videoSend = callManager.currentProfile.videoCallSettings.level;
                            telState.videoPreview = callManager.currentProfile.videoCallSettings.count;
                        }
                    } else {
                        telState.useVideo = 0;
                    }
                } else if (2 == state) {
                } else if (3 == state) {
                    telState.isHeld = false;
                    telState.isRemoteHeld = false;
                    isCallActive = false;
                    isNetworkReady = false;
                    callFlag = false;
                    telState.holdState = 0;
                    if (1 == telState.pollCount &&
                            callInfo != null &&
                            callInfo.isVideo) {
                        telState.useVideo = 1;
                        // With mute on start set to 1, video send is forced to 2 instead of the
                        // profile level.
                        if (1 == callManager.currentProfile.sipAccount.useIncomingEarlyMedia) {
                            telState.videoSend = 2;
                        } else {
                            telState.videoSend = callManager.currentProfile.videoCallSettings.level;
                        }
                        telState.videoPreview = callManager.currentProfile.videoCallSettings.count;
                    } else {
                        logger.t("telState.useVideo = MainControllerInfo.VIDEO_DISABLE");
                        telState.useVideo = 0;
                    }
                } else if (4 == state) {
                    if (1 == telState.pollCount) {
                        if (null != videoSettings) {
                            if (0 != videoSettings.width) {
                                telState.useVideo = videoSettings.width;
                            } else {
                                telState.useVideo = callManager.currentProfile.videoCallSettings.mode;
                            }
                            if (0 != videoSettings.height) {
                                telState.videoSend = videoSettings.height;
                            } else {
                                telState.videoSend = callManager.currentProfile.videoCallSettings.level;
                            }
                            if (0 != videoSettings.depth) {
                                telState.videoPreview = videoSettings.depth;
                            } else {
                                telState.videoPreview = callManager.currentProfile.videoCallSettings.count;
                            }
                        } else {
                            telState.useVideo = callManager.currentProfile.videoCallSettings.mode;
                            telState.videoSend = callManager.currentProfile.videoCallSettings.level;
                            telState.videoPreview = callManager.currentProfile.videoCallSettings.count;
                        }
                    } else {
                        telState.useVideo = 0;
                    }
                } else if (5 == state) {
                    logger.t("callSessionStartTime[" + telState.callSessionStartTime + "]");
                    // The session start is set only once. Going back to state 5 after a hold keeps
                    // the original start time, so the call duration stays continuous.
                    if (0 == telState.callSessionStartTime) {
                        telState.callSessionStartTime = SystemClock.elapsedRealtime();
                    }
                    telState.endTimeMillis = 0;
                    telState.isRemoteHeld = false;
                    callFlag = false;
                    telState.pendingLineId = -1;
                    if (1 == telState.pollCount) {
                        if (null != callInfo &&
                                callInfo.isVideo) {
                            telState.useVideo = 1;
                        } else {
                            telState.useVideo = 0;
                        }
                    } else {
                        telState.useVideo = 0;
                    }
                } else if (6 == state) {
                } else if (7 == state) {
                    // The hold start is stamped every time state 7 is entered.
                    telState.endTimeMillis = SystemClock.elapsedRealtime();
                    callFlag = false;
                }

                // With video off, send and preview always fall back to the profile defaults. This
                // keeps stale per-call values from carrying into the next video call.
                currentVideoState = telState.useVideo;
                if (0 == currentVideoState) {
                    telState.videoSend = callManager.currentProfile.videoCallSettings.level;
                    telState.videoPreview = callManager.currentProfile.videoCallSettings.count;
                }
            }

            // Compared outside the lock. The audio device is changed only when video turns from 1
            // to 0, route 1 is active, the profile repeat flag is 1, the device is not a GT890 and
            // it is not IP-DTG.
            if (previousVideoState != currentVideoState) {
                logger.t("change video useVideo:" + telState.useVideo + " videoSend:" + telState.videoSend + " videoPreview:" + telState.videoPreview);
                if (previousVideoState == 1 && telState.useVideo == 0) {
                    if (1 == telephoneState.audioRoute &&
                            1 == callManager.currentProfile.videoCallSettings.repeat &&
                            !isGT890) {
                        if (telephoneState.ipDtg != 1) {
                            changeAudioDevice(0);
                        } else {
                            logger.t("Not change IP-DTG");
                        }
                    }
                }
            }
        }

        /**
         * A null entry clears the type, name and number but leaves historyExtra untouched.
         */
        private void applyCallHistory(CallHistoryEntry historyEntry, TelephoneState telState) {
            if (null != historyEntry) {
                logger.t("change telState call history [" + historyEntry.historyId + "][" + historyEntry.name + "][" + historyEntry.number + "]");
                telState.callHistoryId = historyEntry.historyId;
                telState.historyName = historyEntry.name;
                telState.historyNumber = historyEntry.number;
                telState.historyExtra = historyEntry.extra;
            } else {
                telState.callHistoryId = 0;
                telState.historyName = "";
                telState.historyNumber = "";
            }
        }

        /**
         * Logs out under the lock before SIP is torn down, so readers never see a logged-in state
         * without a SIP stack. The selected profile and backup are cleared, then the error code is
         * posted with event 2. Always returns 1.
         */
        private int handleLoginError(int xErrorCode) {
            logger.t("loginError() Start. Error Code[" + xErrorCode + "]");
            synchronized (stateLock2) {
                logger.t("change activeTelState logout");
                setLoginState(0);
                telephoneState.loginState = 0;
            }
            uninitializeSip();
            callManager.clearConfigBackup();
            callManager.clearSelectedProfile();
            refreshActivation();
            notificationsManager.showMainNotification(new CallEvent(-1,
                    1, 0, 0, "", "",
                    0, true, "-1"));
            postStateWithValue(2, xErrorCode);
            return 1;
        }

        /**
         * Only runs when priority notify is 1. For an incoming call it updates nothing unless
         * another incoming call exists besides previousCallId.
         */
        private void updatePriorityNotification(String previousCallId, boolean xOutgoing) {
            if (1 == callManager.currentProfile.incomingActionInfo.optionB) {
                if (xOutgoing || (callStateStore.hasOtherIncomingCallInSession(previousCallId))) {
                } else {
                    logger.t("+++++ 着信が自身の1件のみなので通知バーをアップデートしない +++++");
                    return;
                }

                OrcaTelState callStateModel = callStateStore.getCallSession(previousCallId);
                if (null != callStateModel) {
                    logger.t("+++++ 優先着信の通知バーをアップデート +++++ notificationId[" + callStateModel.notificationId + "]" );
                    int viewType = callStateStore.getRingerLevel(callStateModel.ringerType, callStateModel.xRingerInfo);
                    String resultName = resolveDisplayName(callStateModel.callerName, callStateModel.sipDisplayName, callStateModel.xRingerInfo);
                    notificationsManager.showIncomingCallNotification(callStateModel.notificationId,
                            callStateModel.telNumber,
                            resultName,
                            viewType,
                            true,
                            previousCallId, callStateModel.useVideo, incomingActivityStarting, callStateModel.priorityLevel);
                    // incomingActivityStarting is passed to only one notification and then cleared, so it applies a
                    // single time.
                    incomingActivityStarting = false;
                }
            }
        }

        private void clearNotificationIfIdle() {
            if (callManager.currentProfile.incomingActionInfo.optionH == 1 && callStateStore.isIdle()) {
                notificationsManager.flushVmNotification();
            }
        }

        /**
         * Resets the active call to idle under stateLock2, then clears the pending call IDs under
         * audioLock. The two locks are never held together here.
         */
        private void resetActiveTalkState2() {
            logger.t("resetActiveTalkState() change activeTelState call idle");
            synchronized (stateLock2) {
                telephoneState.sipCallId = "";
                telephoneState.sphereCallId = 0;
                telephoneState.conferencePartnerCallId = "-1";
                lastCallId = "";
                lastStatus = 0;
                telephoneState.callSessionStartTime = 0;
                callFlag = false;
                telephoneState.callMemo = "";
                telephoneState.callHistoryId = 0;

                telephoneState.callState = 0;
                telephoneState.deviceOwner = -1;
                telephoneState.historyName = "";
                telephoneState.diversion = "";
                telephoneState.historyNumber = "";
                telephoneState.sipDisplayName = "";
                telephoneState.telNumber = "";

                telephoneState.useVideo = 0;
                telephoneState.xRingerInfo = "";
                telephoneState.xUrlInfo = "";

                telephoneState.callOptionFlag = false;
                telephoneState.previousCallState = 0;

                telephoneState.audioRoute = -1;
                telephoneState.handsfree = false;

                telephoneState.retryTone = null;
                telephoneState.ahsEnabled = false;
                telephoneState.bluetoothAudioEnabled = false;

                activeProfileId = 0;

                commStatus.value2 = 0;
                commStatus.value3 = 0;
                commStatus.value4 = -1;
                try {
                    // The timeout thread is interrupted and dropped so a stale timeout cannot act
                    // on the next call. Errors from interrupting are ignored.
                    if (null != commStatusTimeoutThread) {
                        commStatusTimeoutThread.interrupt();
                        commStatusTimeoutThread = null;
                    }
                } catch (Exception e) {
                }
                notificationsManager.cancelCommStatusNotification();

                if (null != mainController) {
                    GuiPreferenceHelper.setDialPadVisible(mainController.getApplicationContext(), false);
                    GuiPreferenceHelper.setDialpadDial(mainController.getApplicationContext(), "");
                }
                clearNotificationIfIdle();
            }

            synchronized (audioLock) {
                // Clearing is skipped when the list is null or already empty.
                if (null != pendingCallIds && 0 < pendingCallIds.size()) {
                    pendingCallIds.clear();
                }
            }
        }

        private String getUsableIpAddress(LinkProperties linkProperties) {
            try {
                List<LinkAddress> addresses =
                        linkProperties != null ? linkProperties.getLinkAddresses() : null;
                if (addresses == null)
                    return null;
                for (LinkAddress address : addresses) {
                    String ip = address.getAddress().getHostAddress();
                    if (ip == null) {
                        continue;
                    }
                    if ("127.0.0.1".equals(ip)) {
                        continue;
                    }
                    if ("0.0.0.0".equals(ip)) {
                        continue;
                    }
                    if (ip.contains(":")) {
                        continue;
                    }
                    if(isLinkLocalAddress(ip)) {
                        continue;
                    }
                    return ip;
                }
            } catch (Exception e) {
                logger.e(e);
                return null;
            }

            return null;
        }

        private boolean isLinkLocalAddress(String ip) {
            return ip.startsWith("169.254");
        }

        /**
         * Scans every network, not just the active one. If several networks are validated, the
         * last one scanned sets networkType and currentServer. Network types: Wi-Fi 1, cellular 0,
         * Ethernet 9.
         */
        private CallCounter collectNetworkStatus() {
            CallCounter callCounter = new CallCounter();
            Context context = mainController.getApplicationContext();
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (null != connectivityManager) {
                Network defaultNetwork = connectivityManager.getActiveNetwork();
                logger.t( "AllNetworks Size[" + connectivityManager.getAllNetworks().length + "]");
                    int i = 0;
                    for (Network network : connectivityManager.getAllNetworks()) {
                        // getNetworkCapabilities can return null for a network that has just
                        // disappeared. A null here would throw.
                        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                        LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
                        // "[ ] " marks a network that is not the active one
                        String isUsedString = "[x] ";
                        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            callCounter.wifi.connected = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                            callCounter.wifi.ipAddress = getUsableIpAddress(linkProperties);
                            if (callCounter.wifi.connected) {
                                logger.t( "Wi-Fi is connected to the Internet.");
                                callCounter.networkType = 1;
                                currentServer = callCounter.wifi.ipAddress;
                            }
                            // The marker is only for logging and has no effect on the result.
                            if ((null == defaultNetwork) || !defaultNetwork.equals(network)) {
                                isUsedString = "[ ] ";
                            }
                        }
                        else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                            callCounter.mobile.connected = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                            callCounter.mobile.ipAddress = getUsableIpAddress(linkProperties);

                            if (callCounter.mobile.connected) {
                                logger.t( "Mobile is connected to the Internet.");
                                callCounter.networkType = 0;
                                currentServer = callCounter.mobile.ipAddress;
                            }
                            if ((null == defaultNetwork) || !defaultNetwork.equals(network)) {
                                isUsedString = "[ ] ";
                            }
                        }
                        else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                            callCounter.ethernet.connected = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                            callCounter.ethernet.ipAddress = getUsableIpAddress(linkProperties);

                            if (callCounter.ethernet.connected) {
                                logger.t( "Ether is connected to the Internet.");
                                callCounter.networkType = 9;
                                currentServer = callCounter.ethernet.ipAddress;
                            }
                            if ((null == defaultNetwork) || !defaultNetwork.equals(network)) {
                                isUsedString = "[ ] ";
                            }
                        } else if (!networkCapabilities.hasTransport(
                                NetworkCapabilities.TRANSPORT_VPN) ||
                                (null == defaultNetwork) ||
                                !defaultNetwork.equals(network)) {
                            isUsedString = "[ ] ";
                        }
                        logger.t(isUsedString + "[" + String.format(MainControllerInfo.defaultLocale,"%1$02d", ++i) + "] LinkProperties [" + linkProperties.toString());
                logger.t( isUsedString + "[" + String.format(MainControllerInfo.defaultLocale,"%1$02d", i) + "] Capabilities   [" + networkCapabilities.toString() + "]");
            }

                    // Forced Wi-Fi overrides the detected type even when Wi-Fi is not validated.
                    // In that case currentServer may become null.
                    if (null != callManager.currentProfile &&
                            1 == callManager.currentProfile.sipAccount.forceWifi) {
                        logger.w( "Force use of Wi-Fi.");
                        callCounter.networkType = 1;
                        currentServer = callCounter.wifi.ipAddress;
                    }
                    logger.t( "Set My NW IP Address[" + currentServer + "]");
            }
            return callCounter;
        }


		/**
		 * stopGroupCallRingtone
		 * グループ着信音停止処理
		 * 着信中でなければ着信音を停止し、音声デバイスを切り替える。
		 */
		public void stopGroupCallRingtone() {
			if (telephoneState == null) {
				logger.e("telState is null error");
				return;
			}

			// groupCallRingtonePlaying serves as the group ringtone playing flag; it is cleared before the
			// incoming-call check, so a later call returns early even when the ringtone was left
			// playing for an incoming call.
			if (!TelephoneCallController.this.groupCallRingtonePlaying) {
				logger.i("group call ringtone is stop");
				return;
			}

			TelephoneCallController.this.groupCallRingtonePlaying = false;

			logger.t("stopGroupCallRintone() Start.");

			// While a call is still ringing in, the shared ringtone and audio route belong to that
			// call and are left untouched.
			if (callStateStore.hasIncomingCallInSession()) {
				logger.i("call states incoming ring");
				return;
			}

			logger.i("ringtone test stop");
			ringtonePlayer.stopRingtone();
			// callState 0 or 19 sends audio back to the default route; any other state restores
			// the device saved in audioRoute before it is applied.
			if (telephoneState.callState == 0 || telephoneState.callState == 19){
				callStateStore.resetAudioDeviceIfIdle();
			}else{
				callStateStore.changeAudioDevice(telephoneState.audioRoute, false);
			}
			logger.t("change audio device[" + telephoneState.audioRoute+ "]");
			callStateStore.changeAudioDevice(telephoneState.audioRoute, false);
			logger.t("stopGroupCallRintone() End.");
		}

		/**
		 * conferenceTwoCalls
		 * 二者通話を三者通話に変更する。
		 * 失敗時は両コールの状態を戻してエラーを通知する。
		 *
		 * @param a        callID1
		 * @param b        callID2
		 * @result sipcommand.conference : 0 or Error
		 */
		public int conferenceTwoCalls(String a, String b) {
			logMethodStart();
			int r = 0;

			try {
				/** 引数調整 */
				if (a == null) {
					a = telephoneState.sipCallId;
				} else if (b == null) {
					b = telephoneState.sipCallId;
				}
				logger.t("#__#__# conference !!! [" + a + "] ["+ b + "]");
				// Calls are linked before the SIP request and reverted to status 0 on failure,
				// under stateLock so readers never see one call linked and the other reset.
				callStateStore.updateCallSessionConference(b, a);
				r = sipController.conference(b, a);
				if (r == 0) {
					return r;
				}

				logger.e("sip conference error ["+ r + "]");
				synchronized (stateLock) {
					callStateStore.updateCallSessionState(b, 0);
					callStateStore.updateCallSessionState(a, 0);
				}
				// Failure is reported to the UI as state 3 with a fixed error value; a thrown
				// exception skips this report and returns the last value of r.
				postStateWithValue(3, -2147478526);

			} catch (Exception e) {
				logger.e("#__#__# conference !!!", e);
			}

			return r;
		}

		/**
		 * reLogin
		 * 再ログイン処理を行う。
		 * 発着信操作が可能な場合に再ログイン要求を行う。
		 *
		 * @result 1
		 */
		public int reLogin() {
			logger.t("[RE_LOGIN] onSipStackStateChanged() Start. ["+ MainControllerInfo.describeState(telephoneState.sipLoginState) + "]");

			try {
				cancelReloginTimer();

				if (sipController == null) {
					return 1;
				}

				if (checkLoginProfileSsid()) {
					// Registration is requested only when the profile SSID check passes and the
					// phone is ringing or calling; every path returns 1, even when sipController
					// is null or an exception is caught.
					if (isTelephoneRinging() || isCallingState()) {

						logger.t("[RE_LOGIN] onSipStackStateChanged() registration!!!");
						sipController.registration(true);
					}
				}
			} catch (Exception ee) {
				logger.e("[RE_LOGIN] ", ee);
			}

			return 1;
		}

		/**
		 * stopRingtoneTest
		 * 着メロ試聴で再生されている着信音を停止する。
		 */
		public int stopRingtoneTest() {
			logger.t("stopGroupCallRintoneTest");

			// Stopping runs only while the ringtone test is active (testRingtoneState 1), which makes a
			// repeated stop return 0 without touching audio.
			if (telephoneState.testRingtoneState != 1) {
				logger.w("testRingtone states error");
				return 0;
			}

			ringtonePlayer.stopRingtone();
			callStateStore.resetAudioDeviceIfIdle();

			synchronized (stateLock) {
				logger.t("change activeTelState ringtone test off");

				telephoneState.testRingtoneState = 0;
			}

			/**
			 * 画面操作を更新する
			 */
			postStateUpdate(12);

			return 1;
		}

		/**
		 * holdFirstCall
		 * 最初に見つかった通話中のコールをホールド状態にする。
		 */
		public int holdFirstCall() {
			logMethodStart();
			try {
				for (OrcaTelState state : callStateStore.getCallSessionCopies()) {
					// Only the first call whose callState is 7 is held; the result is 0 whether
					// or not such a call exists.
					if (7 == state.callState) {
						holdActiveCall(state.sipCallId, true);
						return 0;
					}
				}

			} catch (Exception ee) {
				logger.e(ee);
			}

			return 0;
		}

		/**
		 * stopHoldToneTest
		 * 保留音再生停止処理
		 */
		public int stopHoldToneTest() {
			if (telephoneState.testHoldToneState != 1) {
				logger.w("testHoldtone states error");
				return 0;
			}

			// 保留音停止処理
			MediaToneControl.stopPlayTone(6, mediaController, logger);
			mediaController.stopAudio();

			synchronized (stateLock) {
				logger.t("change activeTelState holdtone test off");

				telephoneState.testHoldToneState = 0;
				// audioRoute -1 clears the remembered audio device together with the hold tone test
				// flag.
				telephoneState.audioRoute = -1;
			}

			// 画面表示を変更
			postStateUpdate(15);

			return 1;
		}

		/**
		* conferenceWithCall
		* 指定したコールと通話中のコールの三者通話を開始する。
		*
		* @param callID
		* @result sipcommand.conference : 0 or Error
		*/
		public int conferenceWithCall(String callID) {
			logMethodStart();
			int r = 0;

			try {
				logger.t("#__#__# conference !!! [" + callID + "]");

				OrcaTelState tmpstate = callStateStore.getCallSession(callID);
				// findCallState may return null, which makes this throw; the catch then logs it
				// and returns 0, so the caller cannot tell it apart from success.
				String connectedID = tmpstate.conferencePartnerCallId;
				r = sipController.conference(callID, connectedID);
				if (r != 0) {
					logger.e("sip conference error [" + r + "]");
					postStateWithValue(3, -2147478526);
				}
			} catch (Exception e) {
				logger.e("#__#__# conference !!!", e);
			}

			return r;
		}

		/**
		 * onDoNotDisturbEvent
		 * 着信拒否設定イベントをキューに投入する。
		 *
		 * @param config
		 */
		public void onDoNotDisturbEvent(StringFlagConfig config) {
			logger.t("[CSTA] on_csta_do_not_disturb_event Start.");

			CallEvent2 tmp = new CallEvent2();

			tmp.eventType = 1010;
			tmp.data = config;

			// Events are queued and waiters woken under queueLock; when eventQueue is null the
			// event is silently dropped.
			synchronized (queueLock) {
				if (TelephoneCallController.this.eventQueue != null) {
					TelephoneCallController.this.eventQueue.offer(tmp);
					queueLock.notifyAll();
				}
			}

			logger.t("[CSTA] on_csta_do_not_disturb_event End.");
		}

		/**
		 * stopImRingtone
		 * IMメロディ停止処理
		 * VM着信音または割込IMCall着信音の再生中はメロディ停止を行わない。
		 */
		public void stopImRingtone() {
			// A pending delayed stop thread is cancelled first, even when nothing is playing, so
			// it cannot stop a ringtone started afterwards.
			if (imRingtoneStopThread != null) {
				logger.i("stop imRingtoneStopThread");
				imRingtoneStopThread.interrupt();
				imRingtoneStopThread = null;
			}
			if (telephoneState == null) {
				logger.e("telState is null error");
				return;
			}

			if (!imRingtonePlaying) {
				logger.i("im ringtone is stop");
				return;
			}

			// The flag is cleared before the other checks, so the ringtone keeps playing while a
			// VM, interrupt IM or incoming call tone still needs it, and the last tone to stop
			// runs the shared stop.
			imRingtonePlaying = false;

			if (callStateStore.hasIncomingCallInSession()) {
				logger.i("call states incoming ring");
				return;
			}

			if (vmRingtonePlaying) {
				logger.i("vm ringtone is playing");
				return;
			}

			if (inUcImRingtonePlaying) {
				logger.i("InUC im ringtone is playing");
				return;
			}

			logger.i("ringtone test stop");
			ringtonePlayer.stopRingtone();

			if (telephoneState.callState == 0 || telephoneState.callState == 19){
				callStateStore.resetAudioDeviceIfIdle();
			}else{
				callStateStore.changeAudioDevice(telephoneState.audioRoute, false);
			}
			logger.t("change audio device[" + telephoneState.audioRoute+ "]");
			callStateStore.changeAudioDevice(telephoneState.audioRoute, false);

			logger.i("vibrate test stop");
			vibrator.stopVibration();

			logger.i("lec test stop");
			// Notification event with -1 and a fixed state of 2 sets the main notification back to
			// the idle display with operator name and code.
			notificationsManager.showMainNotification(new CallEvent(-1,
					-1, 2, 0, telephoneState.telNumber,
					telephoneState.callerName, 0, false,
					"-1"));


			if (appVisible) {
			 	postStateUpdate(30005);
			}
		}

		// 応答処理
		/**
		 * connectCall
		 * 着信応答処理を行う。
		 * 通話状態に応じて各応答処理に振り分ける。
		 *
		 * @param callInfoParcel
		 * @result 1:成功 0:失敗
		 */
		public int connectCall(CallInfo callInfoParcel) {
			logMethodStart();

			logger.t("connectCall Start. Call-ID[" + callInfoParcel.callID + "] video[" + callInfoParcel.isVideo
					+ "] sphere_call_id[" + callInfoParcel.sphere_call_id + "]");
			// callState is captured before any state change so that, after setTelState2 rewrites
			// the tel state, the notification choice can still depend on the state the call was in
			// when answering began.
			int previousState = telephoneState.callState;
			boolean status = callInfoParcel.isVideo;

			if (!isLoggedIn()) {
				logger.e(getLoginStateError());
				return 0;
			}

			int errorCode;

			boolean roleFlag2 = false;

			// Any conferencePartnerCallID other than "-1" marks this answer as joining a
			// conference, which also forces audio-only below.
			if (!"-1"
							.equals(callInfoParcel.conferencePartnerCallID)) {
				roleFlag2 = true;
			}

			// Video接続且つカメラ権限NGの場合は音声のみで応答
			if (callInfoParcel.isVideo && !PermissionUtil.checkPermissionCamera(mainController)) {
				logger.e("connectCall [Video] Camera Permission error");
				callInfoParcel.isVideo = false;
				errorCode = 1;
			} else {
				if (true == roleFlag2) { // 会議通話はビデオ非対応
					logger.t("connectCall [Video] Conference is not support video");

					callInfoParcel.isVideo = false;
				} else if (telephoneState.pollCount != 1) {
					logger.t("connectCall [Video] video is disable");
					callInfoParcel.isVideo = false;
				}
				errorCode = 0;
			}

			callStateStore.setActiveTelInfo(callInfoParcel.callID);

			{
				// Every state except 3/4, 7/8, 9/10/21 and 13/14 falls through to the default
				// answer path, and 5 or 15 goes to reconnect answering only while reconnectEnabled
				// is set; the branches are checked innermost last, so a state listed in an outer
				// pair never reaches the reconnect check.
				int localState = telephoneState.callState;
				if (localState != 4 && localState != 3) {
					if (localState != 14 && localState != 13) {
						if (localState != 8 && localState != 7) {
							if (localState != 10 && localState != 9 && localState != 21) {
								if ((localState == 5 || localState == 15) && reconnectEnabled) {
									return connectCallAnswerReconnect(callInfoParcel); // 応答処理再接続
								} else {
									synchronized (stateLock) {
										logger.t("change activeTelState call connect");

										// Call mode 4 fills operator code, IMSI and IMEI from the
										// contact lookup into a three-element array whose slot
										// order matters; other modes rebuild the CallInfo from the
										// stored call state and abort with 0 when that state
										// cannot be found.
										if (4 == callManager.currentProfile.sipAccount.authType) {
											String[] b = new String[3];
											callDataManager.fillContactInfo(
													callInfoParcel.number, b);
											telephoneState.callerName = b[0];
											telephoneState.imsi = b[1];
											telephoneState.imei = b[2];
											setTelState2(
													5,
													callInfoParcel, 1,
													telephoneState, null);
										} else {
											try {
												OrcaTelState tmptelState = callStateStore
														.getCallSession(callInfoParcel.callID);

												CallInfo call = new CallInfo();

												call.number = tmptelState.telNumber;
												call.displayName = tmptelState.sipDisplayName;

												call.callID = callInfoParcel.callID;
												call.conferencePartnerCallID = callInfoParcel.conferencePartnerCallID;
												call.sphere_call_id = callInfoParcel.sphere_call_id;
												call.XRingerInfo = callInfoParcel.XRingerInfo;
												call.XToneInfo = callInfoParcel.XToneInfo;
												call.setURL(callInfoParcel
														.getURL());
												call.isEarly = callInfoParcel.isEarly;
												call.isVideo = callInfoParcel.isVideo;
												call.disconnectType = callInfoParcel.disconnectType;


												setTelState2(
														5,
														call, 1, telephoneState,
														null);
											} catch (Exception eee) {
												logger.e("tmpOrcaTelState is NULL.");
												return 0;
											}

										}

										callStateStore.updateCallSession(callInfoParcel.callID, telephoneState);

										/* 三者通話保持 */
										if (roleFlag2 == true) {
											logger.t("Conference conferencePartnerCallID["
													+ callInfoParcel.conferencePartnerCallID
													+ "]");
											callStateStore
													.updateCallSessionConference(
															callInfoParcel.callID,
															callInfoParcel.conferencePartnerCallID);
										}
									}

									// previousState is reused: a prior state of 1 is replaced by
									// testLampState, anything else becomes 0, and only the resulting value
									// 1 produces the plain answer notification further down.
									if (previousState == 1) {
										previousState = telephoneState.testLampState;
									} else {
										previousState = 0;
									}

									if (telephoneState.ready == true) {
										callStateStore.stopMediaVoice();

										telephoneState.sequence = 0;
									}

									/** 通信履歴のコールID更新 */
									int localNetworkType = telephoneState.callHistoryId;
									// When a history ID was recorded for this sphere_call_id, it
									// replaces callHistoryId and is removed from the map, so each
									// recorded ID is used by one answer only; without an entry the
									// current callHistoryId is passed to the history update.
									if (callHistoryIds.containsKey(callInfoParcel.sphere_call_id) == true) {
										localNetworkType = callHistoryIds.get(callInfoParcel.sphere_call_id);
										logger.t("[Seamless HO] CallHistory ID is 0? Call-ID[" + telephoneState.sipCallId
												+ "] sphere_call_id["+ telephoneState.sphereCallId
												+ "] CallHistory-ID A["	+ telephoneState.callHistoryId
												+ "] O["+ localNetworkType
												+ "] conferencePartnerCallID["	+ callInfoParcel.conferencePartnerCallID
												+ "]");

										telephoneState.callHistoryId = localNetworkType;
										callHistoryIds.remove(callInfoParcel.sphere_call_id);

										callStateStore.updateCallSession(telephoneState.sipCallId, telephoneState);
									}

									if (1 == callManager.currentProfile.incomingActionInfo.optionA) {

										String tmpStr = "";
										OrcaTelState tmpOrcaTelState = null;
										if (roleFlag2) {
											tmpOrcaTelState = callStateStore.getCallSession(callInfoParcel.conferencePartnerCallID);
										}

										tmpStr = resolveDisplayName(
												telephoneState.callerName,
												telephoneState.sipDisplayName,
												telephoneState.xRingerInfo);

										notificationsManager.showMainNotification(
												new CallEvent(-1, 1, 2,
														5,
														telephoneState.telNumber,
														tmpStr, 0, true,
														telephoneState.sipCallId,
														tmpOrcaTelState));
									}
									else if (previousState == 1) {
										notificationsManager.showMainNotification(new CallEvent(
												-1, 1, 2,
												0, "",
												"", 0,
												false,
												telephoneState.sipCallId));
									}

									callDataManager.setCallConnected(
											callManager.selectedProfileId,
											localNetworkType, null);

									if (telephoneState.useVideo == 1) {
										startVideoActivity(0, null);
									}

									// The media replacement command is queued only when the caller
									// asked for video but the answer went out audio-only, either
									// because the call joins a conference or because camera
									// permission was missing (errorCode 1).
									if ((status == true) && ((roleFlag2 == true) || (errorCode != 0))) {
										logger.t("mediaReplacesCall()....");
										ServiceCommand command = new ServiceCommand();
										command.what = 5103;

										offerStateEvent(command);
									}
									// 保留中のDTMFを1文字ずつ送出
									if (telephoneState.pendingDtmf.length() > 0) {
										// Digits buffered before the call connected are sent one
										// character per DTMF event, in order; the buffer is then
										// cleared and stored so that a later connect does not send
										// them again.
										for (int noteIdx = 0; noteIdx < telephoneState.pendingDtmf.length(); noteIdx++) {
											String str = telephoneState.pendingDtmf
													.substring(noteIdx,
															noteIdx + 1);
											offerDtmfEvent(str);
										}
										telephoneState.pendingDtmf = "";

										callStateStore.updateCallSession(telephoneState.sipCallId,telephoneState);
									}

									notifyCallStateChange(callInfoParcel.callID);

			/**
			 * 画面操作を更新する
			 */
			postTelStateWithId(3, callInfoParcel.getURL());

			/** 設定されたActivityを直接立ち上げる */
			if (activeProfileId == 1) {
				try {
									String tmpActivityName = callManager.currentProfile.incomingActionInfo.callActivityName;

									// The activity class name must contain a dot; the package is
									// everything before the last dot, so a name such as "a.b.Main"
									// yields package "a.b". A name without a dot throws, which the
									// catch below logs.
									String packageStr = tmpActivityName.substring(0,tmpActivityName.lastIndexOf("."));
									logger.t("intent connectCall Activity[" + packageStr + "][" + tmpActivityName + "]");

									Intent intent = new Intent();
									intent.setClassName(packageStr, tmpActivityName);

									// アクションを設定
									intent.setAction("android.intent.action.VIEW");
									// フラグを付与
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

									mainController.startActivity(intent);

								} catch (Exception e2) {
									logger.e("connect startActivity error", e2);
								}
								activeProfileId = 1;
				}
				// For server type four, the just-answered call is put on hold right away when
				// callState3G is 5 or the audio device state is 2.
				if (isServerTypeFour()) {
				if (5 == telephoneState.callState3G
						|| 2 == audioDeviceManager.getCallStateFromTelephony()) {
					holdCall(callInfoParcel.callID);
				}
			}

									logMethodEnd();
									return 1;
								}
							}

							return handleSeamlessConnect(callInfoParcel);
						}

						return connectCall3(callInfoParcel);
					}

					return connectCall2(callInfoParcel);
				}

				return connectCallAnswer(callInfoParcel);
			}
		}

		/**
		 * onForwardingEvent
		 * 転送設定イベントをキューに投入する。
		 *
		 * @param record
		 */
		public void onForwardingEvent(StatusRecord record) {
			logger.t("[CSTA] on_csta_forwarding_event Start.");

			CallEvent2 tmp = new CallEvent2();

			tmp.eventType = 1011;
			tmp.data = record;

			synchronized (queueLock) {
				if (TelephoneCallController.this.eventQueue != null) {
					TelephoneCallController.this.eventQueue.offer(tmp);
					queueLock.notifyAll();
				}
			}

			logger.t("[CSTA] on_csta_forwarding_event End.");
		}

		/**
		 * stopInUcImRingtone
		 * 割込IMCallメロディ停止処理
		 * IM着信音またはVM着信音の再生中はメロディ停止を行わない。
		 */
		public void stopInUcImRingtone() {
			if (TelephoneCallController.this.inUcImRingtoneStopThread != null) {
				logger.i("stop inUcImRingtoneStopThread");
				TelephoneCallController.this.inUcImRingtoneStopThread.interrupt();
				TelephoneCallController.this.inUcImRingtoneStopThread = null;
			}
			if (telephoneState == null) {
				logger.e("telState is null error");
				return;
			}

			if (!inUcImRingtonePlaying) {
				logger.i("im ringtone is stop");
				return;
			}

			inUcImRingtonePlaying = false;

			if (callStateStore.hasIncomingCallInSession()) {
				logger.i("call states incoming ring");
				return;
			}

			// The mirror of stopImRingtone: the shared ringtone stops only once no IM, VM or
			// incoming call tone is left using it.
			if (imRingtonePlaying) {
				logger.i("im ringtone is playing");
				return;
			}

			if (vmRingtonePlaying) {
				logger.i("vm ringtone is playing");
				return;
			}

			logger.i("ringtone test stop");
			ringtonePlayer.stopRingtone();

			if (telephoneState.callState == 0 || telephoneState.callState == 19){
				callStateStore.resetAudioDeviceIfIdle();
			}else{
				callStateStore.changeAudioDevice(telephoneState.audioRoute,false);
			}
			logger.t("change audio device["+ telephoneState.audioRoute+ "]");
			callStateStore.changeAudioDevice(telephoneState.audioRoute, false);

			logger.i("vibrate test stop");
			vibrator.stopVibration();

			logger.i("lec test stop");
			// Unlike stopImRingtone, this notification passes the current sipLoginState and callState
			// instead of fixed idle values.
			notificationsManager.showMainNotification(new CallEvent(-1,
					-1, telephoneState.sipLoginState,
					telephoneState.callState, telephoneState.telNumber,
					telephoneState.callerName, 0, false,
					"-1"));


			if (appVisible) {
			 	postStateUpdate(30005);
			}
		}

        public int connectCall3(CallInfo callInfo) {
            logMethodStart();

            // "-1" marks no conference partner; makeCall sets it the same way for outgoing calls.
            boolean hasConferencePartner = !"-1".equals(callInfo.conferencePartnerCallID);

            if (!isLoggedIn()) {
                logger.e(getLoginStateError());
                return 0;
            }
            int callState = telephoneState.callState;
            // Only states 7 and 8 may be connected from here; any other state returns 0 before
            // anything under stateLock2 is touched.
            if (callState != 8 && callState != 7) {
                logger.e("call states[" + telephoneState.callState + "] error");
                return 0;
            }

            int notificationId;
            synchronized (stateLock2) {
                logger.t("change activeTelState call connect");
                // getOrcaTelState is read before removeOrcaTelState below, because notificationId and
                // the telNumber/sipDisplayName fields come from this entry and are lost once it is
                // removed.
                OrcaTelState orcaTelState = callStateStore.getCallSession(callInfo.callID);
                notificationId = orcaTelState.notificationId;

                // 会議パートナーのIDを保持
                if (hasConferencePartner) {
                    callStateStore.updateCallSessionConference(callInfo.callID, callInfo.conferencePartnerCallID);
                }

                // With serverType 4 the contact fields are filled from the dialled number and the
                // original callInfo is used; otherwise a copy is built whose number and display
                // name come from the stored state.
                if (4 == callManager.currentProfile.sipAccount.authType) {
                    String[] contacts = new String[3];
                    callDataManager.fillContactInfo(callInfo.number, contacts);
                    telephoneState.contactName = contacts[0];
                    telephoneState.contactSubName = contacts[1];
                    telephoneState.contactDetail = contacts[2];
                    callStateStore.removeCallSession(callInfo.callID);
                    setTelState2(5, callInfo, 1, telephoneState, null);
                } else {
                    try {
                        CallInfo tmpCallInfo = new CallInfo();
                        tmpCallInfo.number = orcaTelState.telNumber;
                        tmpCallInfo.displayName = orcaTelState.sipDisplayName;
                        tmpCallInfo.callID = callInfo.callID;
                        tmpCallInfo.conferencePartnerCallID = callInfo.conferencePartnerCallID;
                        tmpCallInfo.sphere_call_id = callInfo.sphere_call_id;
                        tmpCallInfo.XRingerInfo = callInfo.XRingerInfo;
                        tmpCallInfo.XToneInfo = callInfo.XToneInfo;
                        tmpCallInfo.setURL(callInfo.getURL());
                        tmpCallInfo.isEarly = callInfo.isEarly;
                        tmpCallInfo.isVideo = callInfo.isVideo;
                        tmpCallInfo.disconnectType = callInfo.disconnectType;
                        callStateStore.removeCallSession(callInfo.callID);
                        setTelState2(5, tmpCallInfo, 1, telephoneState, null);
                    } catch (Exception e) {
                        logger.e("tmpOrcaTelState is NULL.");
                        callStateStore.removeCallSession(callInfo.callID);
                        setTelState2(5, callInfo, 1, telephoneState, null);
                    }
                }
                // The state is stored back under the same callID after setTelState2, so later
                // lookups by callID see the connected state.
                callStateStore.updateCallSession(callInfo.callID, telephoneState);
            }

            // 通知
            if (1 == callManager.currentProfile.incomingActionInfo.optionA) {
                OrcaTelState tmpOrcaTelState = null;
                // The partner's state is looked up only when a partner ID other than "-1" was
                // given; otherwise null goes into the notification event.
                if (hasConferencePartner) {
                    tmpOrcaTelState = callStateStore.getCallSession(callInfo.conferencePartnerCallID);
                }

                String displayName = TelephoneCallController.this.resolveDisplayName(telephoneState.contactName,
                        telephoneState.displaySetting, telephoneState.displayFormat);

                CallEvent callEvent = new CallEvent(notificationId, 1, 2, 5,
                        telephoneState.callerNumber, displayName, 0, true, callInfo.callID, tmpOrcaTelState);
                notificationsManager.showMainNotification(callEvent);
            }

            if (3 == callManager.backupSettings.disconnectMode) {
                logger.t("<SHARP> 通話中(保留解除)のため、3G着信拒否設定をします(for SHARP)");
                TelephoneCallController.this.offerSharpEvent(1);
            }

            if (callInfo.isVideo) {
                startVideoActivity(0, null);
            }
            // When the app is visible the display mode is cleared to -1.
            if (appVisible) {
                telephoneState.displayMode = -1;
            }

            notifyCallStateChange(callInfo.callID);
            postStateUpdate(3);

            logMethodEnd();
            return 1;
        }

        public void stopTestTones() {
            // Each test tone or vibration flag (testRingtoneState..testHoldToneState) is stopped and cleared only if it is
            // 1, so calling this again is harmless.
            if (telephoneState.testRingtoneState == 1) {
                logger.i("ringtone test stop");
                ringtonePlayer.stopRingtone();
                telephoneState.testRingtoneState = 0;
            }
            if (telephoneState.testVibrateState == 1) {
                logger.i("vibrate test stop");
                vibrator.stopVibration();
                telephoneState.testVibrateState = 0;
            }
            if (telephoneState.testLampState == 1) {
                logger.i("lec test stop");
                telephoneState.testLampState = 0;
            }
            if (telephoneState.testHoldToneState == 1) {
                logger.i("holdtone test stop");
                MediaToneControl.stopPlayTone(6, mediaController, logger);
                telephoneState.testHoldToneState = 0;
            }
        }

        public int makeCall(String dialNumber, String displayName, int callType, boolean silent, int profileId, IntTriple callback) {
            logMethodStart();

            String displayName2;
            if (null != displayName) {
                displayName2 = displayName;
            } else {
                displayName2 = "";
            }

            if (!isLoggedIn()) {
                logger.e(getLoginStateError());
                // Each failure path posts its own negative result code before returning 0.
                postError(-2147482367);
                return 0;
            }

            String enabled = MainController.getSettingValue(0, SettingKey._AddGeolocationHeader.getCode());
            double latitude;
            double longitude;
            // Only the setting value "1" sends the stored position.
            if (enabled != null && enabled.equals("1")) {
                logger.t("[NG911] makeCall - lat / lot[" + AudioDeviceManager.latitude + " " + AudioDeviceManager.longitude + "]");
                latitude = AudioDeviceManager.latitude;
                longitude = AudioDeviceManager.longitude;
            } else {
                latitude = 0.0;
                longitude = 0.0;
            }

            // One-element array used as an out-parameter for the post-dial part (text after a
            // pause); it stays "" when splitPostDial throws, and the unsplit number is kept.
            String[] dialNumberPause = new String[]{""};
            String number = dialNumber;
            try {
                number = DialableNumberUtils.splitPostDial(dialNumber, dialNumberPause);
            } catch (Exception e) {
                logger.e("getDialNumberPause error [" + e.getMessage() + "]");
            }

            telephoneState.pendingDtmf = dialNumberPause[0];

            String cid = null;
            String note = null;
            if (StringHelper.isNotNullAndNone(dialNumberPause[0])) {
                note = dialNumberPause[0];
            }

            if (!isCallConnected()) {
                logger.e(getLoginStateError());
                postError(-2147482367);
                return 0;
            }
            // Any non-zero callState3G blocks a new call with its own result code.
            if (telephoneState.callState3G != 0) {
                logger.e("3G call states error [" + telephoneState.callState3G + "]");
                postError(-2147482365);
                return 0;
            }

            String cgnosns;
            if (!callManager.currentProfile.rawNumberMode) {
                try {
                    String number2;
                    // A number holding "PUSH_GROUP_CALL" is split into the dial part and the
                    // group-call ID; that group call is deleted, its timer stopped and the push
                    // notification redrawn before dialling. Only the text up to the next marker is
                    // kept, and a number that ends in the marker makes pushGroupCall[1] throw,
                    // which is caught below and the number is left unchanged.
                    if (number.indexOf("PUSH_GROUP_CALL") == -1) {
                        number2 = DialableNumberUtils.stripToDialChars(number);
                    } else {
                        String[] pushGroupCall = number.split("PUSH_GROUP_CALL");
                        String secondaryId = "PUSH_GROUP_CALL" + pushGroupCall[1];
                        number2 = pushGroupCall[0];

                        GroupCallManager.delGroupCall(mainController.getApplicationContext(), secondaryId, true, false);
                        GroupCallManager.stopGroupCallTimer(mainController.getApplicationContext(), secondaryId);
                        NotificationsManager.showPushNotification2(mainController.getApplicationContext(),
                                GroupCallManager.getGroupCallList(mainController.getApplicationContext()), false);
                        telephoneState.pushGroupCall = true;
                    }
                    number = number2;
                } catch (Exception e) {
                    logger.e("getDialNumber error [" + e.getMessage() + "]");
                }

                cgnosns = applyDialPlan(number);
                // A comma in the converted SIP number starts another post-dial part, which is put
                // in front of the existing note so both pauses are kept in order.
                if (cgnosns.contains(",")) {
                    String[] dialNumberPause2 = new String[]{""};
                    try {
                        cgnosns = DialableNumberUtils.splitPostDial(cgnosns, dialNumberPause2);
                    } catch (Exception e) {
                        logger.e("getDialNumberPause error [" + e.getMessage() + "]");
                    }
                    telephoneState.pendingDtmf = dialNumberPause2[0] + telephoneState.pendingDtmf;
                }

                try {
                    // Group-call numbers skip this step; other numbers keep dial characters for
                    // serverType 4 and digits only otherwise.
                    if (!telephoneState.pushGroupCall) {
                        if (4 == callManager.currentProfile.sipAccount.authType) {
                            cgnosns = DialableNumberUtils.stripToDialChars(cgnosns);
                        } else {
                            cgnosns = DialableNumberUtils.stripToDigits(cgnosns);
                        }
                    }
                } catch (Exception e) {
                    logger.e("getDialNumber2 error", e);
                }
            } else {
                cgnosns = number;
            }

            int resizeMode22 = callDataManager.getCallRingerType(number, null);
            // The history number combines the dialled part and every post-dial part, and is
            // captured before the note is added back to number.
            String historyNumber = cgnosns + telephoneState.pendingDtmf;

            if (StringHelper.isNotNullAndNone(note)) {
                number = number + note;
            }

            int accountId = callManager.selectedProfileId;
            // Text after the first "cid" is taken as the caller ID for group calls; with no "cid"
            // in the number, cid stays null.
            String[] cidParts = number.split("cid");

            CallHistoryEntry deviceType22;
            if (telephoneState.pushGroupCall && cidParts != null) {
                if (cidParts.length > 1) {
                    cid = cidParts[1];
                }

                // An anonymous group call is logged with empty number and name; for an operator
                // answer only the name is blanked.
                if (StringHelper.isGroupCallAnonymous(cid)) {
                    deviceType22 = callDataManager.addIncomingCallHistory(accountId, 1, resizeMode22, "", 2, "", "");
                    cid = "";
                } else {
                    // オペレーター応答の場合は履歴をブランクにする
                    if (!StringHelper.isGroupCallOperator(cid)) {
                        displayName2 = displayName;
                    } else {
                        displayName2 = "";
                    }
                    deviceType22 = callDataManager.addIncomingCallHistory(accountId, 1, resizeMode22, cid, 2, displayName2, "");
                }
                historyNumber = cid;
            } else {
                deviceType22 = callDataManager.addIncomingCallHistory(accountId, 1, resizeMode22, number, 1, displayName2, "");
            }

            synchronized (stateLock2) {
                logger.t("change activeTelState call outgoing start wait");

                CallInfo callInfo = new CallInfo();
                callInfo.number = historyNumber;
                callInfo.displayName = displayName2;
                callInfo.conferencePartnerCallID = "-1";

                // The profile and outgoing state are set under stateLock2 before the audio port
                // and SIP call, so a failure below must reset them through resetActiveTalkState2.
                activeProfileId = profileId;
                setTelState2(1, callInfo, 1, telephoneState, callback);
                applyCallHistory(deviceType22, telephoneState);
            }

            if (assignAudioPort() == 0) {
                logger.e("audio port error");

                // The callHistoryId field is read as the history ID, before the reset clears the
                // state, so the history row from above can be closed with code 32.
                int callID = telephoneState.callHistoryId;

                synchronized (stateLock2) {
                    resetActiveTalkState2();
                }

                callDataManager.endCallHistory(accountId, callID, 0, 32, 0);
                postStateWithValue(3, -2147482363);
                return 0;
            }

            boolean enabled2;
            if (1 == telephoneState.useVideo) {
                enabled2 = true;
            } else {
                enabled2 = false;
            }

            String[] callIDHolder = new String[]{""};

            // -998.0 is passed as latitude / longitude when the geolocation header is off
            try {
                boolean sendToSip = isPushNotificationUsed();
                int ret;
                // Push sending is requested only when no other call is active and the server type
                // is not 4; when the network type does not match, ret becomes 1 and the call fails
                // without reaching SIP.
                if (!callStateStore.hasActiveCallSession() && !isServerTypeFour()) {
                    if (isNetworkTypeMatched(callManager.currentProfile.sipAccount)) {
                        logger.t("sip makeCall dialNumber[" + cgnosns + "] video[" + enabled2 + "] isPushEnabled[" + sendToSip + "]");
                        if (enabled != null && enabled.equals("1")) {
                            ret = sipController.makeCall(cgnosns, enabled2, callIDHolder, sendToSip, latitude, longitude);
                        } else {
                            ret = sipController.makeCall(cgnosns, enabled2, callIDHolder, sendToSip, -998.0, -998.0);
                        }
                    } else {
                        ret = 1;
                    }
                } else {
                    logger.t("sip makeCall dialNumber[" + cgnosns + "] video[" + enabled2 + "] false");
                    if (enabled != null && enabled.equals("1")) {
                        ret = sipController.makeCall(cgnosns, enabled2, callIDHolder, false, latitude, longitude);
                    } else {
                        ret = sipController.makeCall(cgnosns, enabled2, callIDHolder, false, -998.0, -998.0);
                    }
                }

                // A non-zero result from SIP undoes the outgoing state and closes the history, the
                // same way the audio-port failure does.
                if (ret != 0) {
                    logger.e("sip makeCall error [" + ret + "]");

                    int callID = telephoneState.callHistoryId;

                    synchronized (stateLock2) {
                        resetActiveTalkState2();
                    }

                    callDataManager.endCallHistory(accountId, callID, 0, 32, 0);
                    postStateWithValue(3, -2147482364);
                    return 0;
                }

                // The silent flag is only set while the app is not visible.
                if (silent && !appVisible) {
                    telephoneState.handsfree = silent;
                }

                synchronized (stateLock2) {
                    // The state is registered under the ID SIP returned in callIDHolder, and the
                    // same ID is then kept as telephoneState.callId.
                    callStateStore.addCallSession(callIDHolder[0], telephoneState);
                }

                telephoneState.sipCallId = callIDHolder[0];
                notifyCallStateChange(telephoneState.sipCallId);
                postStateUpdate(3);
            } catch (RemoteException e) {
                logger.e("sip makeCall error [" + e.getMessage() + "]");
            }

            cancelNotification();
            logMethodEnd();
            return 1;
        }

        public int stopRingtoneTest2() {
            // Returns 0 when no ringtone test is running; otherwise every stored call state is
            // cleared as well.
            if (telephoneState.testRingtoneState != 1) {
                logger.w("testRingtone states error");
                return 0;
            }

            ringtonePlayer.stopRingtone();
            callStateStore.clearCallSessions();

            synchronized (stateLock2) {
                logger.t("change activeTelState ringtone test off");
                telephoneState.testRingtoneState = 0;
            }

            postStateUpdate(12);
            return 1;
        }

        public int sendDtmf(String dialKey) {
            int state = 0;

            if (null == telephoneState) {
                logger.e("activeTelState is null error");
                postError(-2147469567);
                return 0;
            }

            if (!isLoggedIn()) {
                logger.e(getLoginStateError());
                postError(-2147469567);
                return 0;
            }

            // Treats every callState except 0 and 19 as connected; only then is the key sent to
            // the peer and appended to the label.
            boolean isCallConnected2 = 0 != telephoneState.callState && 19 != telephoneState.callState;
            String chars = "123456789*0#ABCD";

            // Uses indexOf on a string, so a multi-character dialKey that matches a run (e.g. "23"
            // gives 1) also passes; only keys missing from the table, or empty-string edge cases,
            // are rejected here.
            int index = chars.indexOf(dialKey);
            if (index < 0) {
                logger.e("dialKey[" + dialKey + "] error");
                postError(-2147469568);
                return 0;
            }

            if (callManager.currentProfile.touchSoundEffect) {
                if (isCallConnected2) {
                    // Sends '0' plus the key's index (0..15) for keys in "123456789*0#ABCD", not
                    // the key's own digit: '1' gives 48, '0' (index 10) gives 58, '#' (index 11)
                    // gives 59.
                    int retPlayTone4 = index + (int) '0';
                    MediaToneControl.startTone13(retPlayTone4, mediaController, callManager, logger);
                } else {
                    // The local ToneGenerator path only runs when ringerMode is 2; with any other
                    // value no local tone plays before connection, but the key is still accepted.
                    if (telephoneState.ringerMode == 2) {
                        if (index == 0) {
                            state = ToneGenerator.TONE_DTMF_1;
                        } else if (index == 1) {
                            state = ToneGenerator.TONE_DTMF_2;
                        } else if (index == 2) {
                            state = ToneGenerator.TONE_DTMF_3;
                        } else if (index == 3) {
                            state = ToneGenerator.TONE_DTMF_4;
                        } else if (index == 4) {
                            state = ToneGenerator.TONE_DTMF_5;
                        } else if (index == 5) {
                            state = ToneGenerator.TONE_DTMF_6;
                        } else if (index == 6) {
                            state = ToneGenerator.TONE_DTMF_7;
                        } else if (index == 7) {
                            state = ToneGenerator.TONE_DTMF_8;
                        } else if (index == 8) {
                            state = ToneGenerator.TONE_DTMF_9;
                        } else if (index == 9) {
                            state = ToneGenerator.TONE_DTMF_S;
                        } else if (index == 10) {
                            state = ToneGenerator.TONE_DTMF_0;
                        } else if (index == 11) {
                            state = ToneGenerator.TONE_DTMF_P;
                        } else if (index == 12) {
                            state = ToneGenerator.TONE_DTMF_A;
                        } else if (index == 13) {
                            state = ToneGenerator.TONE_DTMF_B;
                        } else if (index == 14) {
                            state = ToneGenerator.TONE_DTMF_C;
                        } else if (index == 15) {
                            state = ToneGenerator.TONE_DTMF_D;
                        }

                        logger.i("ToneGenerator startTone [" + state + "]");
                        // Plays the mapped DTMF tone for 160 ms; the if chain follows the same key
                        // order as the chars table, so index 9 is '*' (TONE_DTMF_S) and index 11
                        // is '#' (TONE_DTMF_P).
                        toneGenerator.startTone(state, 160);
                    }
                }
            }

            if (isCallConnected2) {
                // With dtmfType 1 no DTMF event is offered from here; the label and the state
                // update still happen.
                if (callManager.currentProfile.sipAccount.useInfoOfDtmf != 1) {
                    offerDtmfEvent(dialKey);
                }

                synchronized (stateLock2) {
                    // The label accumulates every key sent during the call, so it grows by one
                    // character per accepted key.
                    String callflag = telephoneState.dtmfDigits + dialKey;
                    logger.t("change activeTelState dtmf[" + callflag + "]");
                    telephoneState.dtmfDigits = callflag;
                }

                postStateUpdate(19);
            }
            return 1;
        }

        public int receivePushMessages(ParcelRecord data, boolean isFinishPushProcess) {
            try {
                logger.t("[PUSH] receivePushMessages() type[" + data.textValue1 + "] profileId[" + data.intValue
                        + "] isServiceRunning[" + data.flag + "] isFinishPushProcess[" + isFinishPushProcess + "]");
                // "on_new_token" is handled first; "register", "mwi" and "grp-call" go to the
                // registration handler. Any other type, or any exception, returns 1.
                if ("on_new_token".equals(data.textValue1)) {
                    return receivePushMessagesNewToken(data, isFinishPushProcess);
                }
                if ("register".equals(data.textValue1)
                        || "mwi".equals(data.textValue1)
                        || "grp-call".equals(data.textValue1)) {
                    return receivePushMessagesLogin(data, isFinishPushProcess);
                }
            } catch (Exception e) {
                logger.e(e);
            }

            return 1;
        }



        public int onCallConnected(String str)
        {
            logMethodStart();

            if (!isLoggedIn()) {
                logger.e(getLoginStateError());
                return 0;
            }

            // A callState of 0 means no call is pending, so a connect event has nothing to attach
            // to.
            if (telephoneState.callState == 0) {
                logger.e("call states error [" + telephoneState.callState + "]");
                return 0;
            }

            if (!str.equals(telephoneState.sipCallId)) {
                logger.e("call callID error [" + str + "]");
                // A call ID that differs from the pending one returns 1 rather than 0, so a
                // mismatch is logged but not reported as a failure.
                return 1;
            }

            synchronized (stateLock2) {
                logger.t("change activeTelState call connect");
                // A callState of 20 moves to 9 and any other non-zero value moves to 5; the whole
                // change runs under stateLock2 so readers never see a half-updated state.
                if (telephoneState.callState == 20) {
                    telephoneState.callState = 9;
                } else {
                    telephoneState.callState = 5;
                }
                // The pending number takes the displayed number and the incoming caller fields are
                // emptied, so later lookups by sipCallId use the connected call.
                telephoneState.sipCallId = telephoneState.transferNumber;
                telephoneState.transferNumber = "";
                telephoneState.incomingInfo = "";
                telephoneState.incomingName = "";
                telephoneState.incomingUri = "";
                telephoneState.incomingDomain = "";
                telephoneState.incomingNote = "";
                
                awaitingConnect = false;
            }

            if (1  == callManager.currentProfile.incomingActionInfo.optionA) {
                CallEvent callEvent = new CallEvent(-1, 1, 2, 5, telephoneState.telNumber, telephoneState.callerName, 0, true, "-1");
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

            if (!isLoggedIn()) {
                logger.e(getLoginStateError());
                return 0;
            }

            if (callManager.settings.reservationSettings.im == 0) {
                logger.e("activation rank error");
                return 0;
            }

            ImHistory history = imHistoryManager.addImHistory(telephoneState.profileId, number, message);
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
                int callState = telephoneState.callState;
                // A tone is played only in states 0 or 19 with callState3G 0 and no incoming ring,
                // so an IM never plays over a call.
                if ((callState == 0 || callState == 19) && telephoneState.callState3G == 0 && !callStateStore.hasIncomingCallInSession()) {
                    if (!TelephoneCallController.this.groupCallRingtonePlaying) {
                        if (telephoneState.callState == 0) {
                            stopTestTones();
                        }

                        if (telephoneState.dialTonePlaying && appVisible) {
                            callStateStore.stopDialTone();
                        }

                        // Any stop timer still running is cancelled before a new one starts, so an
                        // old timer cannot cut the new tone short.
                        if (imRingtoneStopThread != null) {
                            imRingtoneStopThread.interrupt();
                            imRingtoneStopThread = null;
                        }

                        if (vmRingtoneStopThread != null) {
                            vmRingtoneStopThread.interrupt();
                            vmRingtoneStopThread = null;
                        }

                        if (TelephoneCallController.this.inUcImRingtoneStopThread != null) {
                            TelephoneCallController.this.inUcImRingtoneStopThread.interrupt();
                            TelephoneCallController.this.inUcImRingtoneStopThread = null;
                        }

                        RingtoneInfo info = callManager.currentProfile.ringtones[4];
                        int duration = info.volume;
                        String soundPath = info.ringtoneTitle;
                        // A duration of 0 means play once; any other value repeats the sound until
                        // the stop timer fires.
                        boolean repeat = duration != 0;

                        int playMillis;
                        if (info.ringtoneType == 1) {
                            setActiveAudioState(true);
                            playMillis = ringtonePlayer.previewRingtone(soundPath, repeat, true);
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
                        imRingtoneStopThread = new ClearPendingThread();
                        ClearPendingThread stopThread = imRingtoneStopThread;
                        stopThread.delayMillis = playMillis;
                        stopThread.start();

                        int vibrationMode = telephoneState.ringerMode;
                        // Vibration starts in mode 1, or in mode 2 only when the IM ringtone slot
                        // allows it; every other mode skips it.
                        if (vibrationMode != 1 && (vibrationMode != 2 || callManager.currentProfile.ringtones[4].vibrate != 1)) {
                            logger.i("not start vibration (mode)");
                        } else {
                            int vibrationPattern = callManager.currentProfile.ringtones[4].ringDuration;
                            vibrator.startPattern(vibrationPattern);
                        }

                        int ledColor = callManager.currentProfile.ringtones[4].ringLoop;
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
                if (callManager.currentProfile.incomingActionInfo.optionE == 1) {
                    boolean headsUp = callManager.currentProfile.incomingActionInfo.optionG != 0;
                    // The contact name is looked up only when the address book is enabled and the
                    // permission check passes; otherwise an empty name is shown.
                    String displayName = callManager.currentProfile.addressbookInfo.version == 1
                            && PermissionUtil.checkPermissionContactAndUseAddressBook(mainController)
                            ? ContactUtil.findDisplayNameByPhone(mainController.getContentResolver(), number) : "";
                    notificationsManager.showImNotification(headsUp, number, displayName, message);
                }
            }

            synchronized (stateLock2) {
                logger.i("change imReceive on");
                telephoneState.imReceive = 1;
            }

            postTelStateWithHistory(16, 1, history);
            return 1;
        }


        public int answerCall(String pendingNumber, IntTriple callParcel)
        {
            logMethodStart();

            if (!isLoggedIn()) {
                logger.e(getLoginStateError());
                postError(-2147481343);
                return 0;
            }

            // Read before pendingNumber is replaced, so an empty argument gives the state stored
            // under the empty ID, and a null result returns 1 after setting the active call.
            OrcaTelState orcaTelState = callStateStore.getCallSession(pendingNumber);

            // If no audio port can be assigned, the call is dropped before any state changes.
            if (assignAudioPort() == 0) {
                logger.e("audio port error");
                dropCall(pendingNumber, false, 0, -2147481341);
                return 0;
            }

            if (isNullOrEmpty(pendingNumber)) {
                pendingNumber = telephoneState.sipCallId;
            }

            logger.t("#####_##### statesManagerHelper.setActiveTelInfo(callID)");
            callStateStore.setActiveTelInfo(pendingNumber);

            if (orcaTelState == null) {
                return 1;
            }

            int selectedIndex = orcaTelState.notificationId;

            // The state changes to 4 and the store is updated under the lock before the SIP
            // answer, so the UI shows connecting while the answer is in flight.
            synchronized (stateLock2) {
                logger.t("change activeTelState call connect start wait");
                setTelState2(4, null, 1, telephoneState, callParcel);
                telephoneState.notificationId = selectedIndex;
                callStateStore.updateCallSession(pendingNumber, telephoneState);
            }

            postStateUpdate(3);


            // useVideo 1 marks a video call, so the answer carries media replacement and the same
            // flag is stored as isConnected on success.
            boolean isMediaReplacingCall = (1 == telephoneState.useVideo);
            try {
                logger.i("sip answerCall[" + pendingNumber + "][" + isMediaReplacingCall + "]");

                int result = sipController.answerCall(pendingNumber, isMediaReplacingCall);

                // On a non-zero SIP result the state goes back to incoming (0 and call state 3),
                // and the error code is posted to listeners.
                if (result != 0) {
                    logger.e("sip answerCall error [" + result + "]");
                    synchronized (stateLock2) {
                        logger.t("change activeTelState call incoming");
                        telephoneState.callState = 0;
                        callStateStore.updateCallSessionState(pendingNumber, 3);
                    }

                    postStateWithValue(3, -2147481342);
                } else {
                    orcaTelState = callStateStore.getCallSession(pendingNumber);
                    orcaTelState.isConnected = isMediaReplacingCall;
                    callStateStore.updateCallSession(pendingNumber, orcaTelState);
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
            if (vmRingtoneStopThread != null) {
                logger.i("stop vmRingtoneStopThread");
                vmRingtoneStopThread.interrupt();
                vmRingtoneStopThread = null;
            }

            if (telephoneState == null) {
                logger.e("activeTelState is null error");
                return;
            }

            // vmRingtonePlaying marks the voicemail ringtone as playing; it is cleared before the other
            // checks, so a tone kept for an incoming call or IM is no longer tracked as voicemail.
            if (!vmRingtonePlaying) {
                logger.i("vm ringtone is stop");
                return;
            }

            vmRingtonePlaying = false;

            if (callStateStore.hasIncomingCallInSession()) {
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
            // call's route (audioRoute).
            if (telephoneState.callState == 0 || telephoneState.callState == 19) {
                callStateStore.resetAudioDeviceIfIdle();
            }
            else {
                callStateStore.changeAudioDevice(telephoneState.audioRoute, false);
            }

            callStateStore.changeAudioDevice(telephoneState.audioRoute, false);

            logger.i("vibrate test stop");
            vibrator.stopVibration();
            logger.i("lec test stop");

            notificationsManager.showMainNotification(new CallEvent(-1, -1, telephoneState.sipLoginState, telephoneState.callState,  telephoneState.telNumber, telephoneState.callerName, 0, false, "-1" ));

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

            VideoController2 controller = VideoController2.getInstance();
            if (controller != null && controller.isVideoStarted()) {
                controller.stopVideo();
            }

            // Read before useVideo is reset, so the later store update and route reset use the
            // state as it was at entry.
            boolean isCallInProgress = hasActiveCall();

            if (telephoneState.useVideo == 1) {
                // SIP media changes are made only for a connected call in state 5; other states
                // only clear the video flag.
                if (telephoneState.callState == 5) {
                    String callID = telephoneState.sipCallId;

                    try {
                        if (isServerTypeFour()) {
                            // On server type four, callState3G 5 or route type 2 puts the call on
                            // hold instead of switching media back to audio.
                            if (5 == telephoneState.callState3G
                                    || 2 == audioDeviceManager.getCallStateFromTelephony()) {
                                logger.t("holdCall[" + callID + "]");
                                holdCall(callID);
                                OrcaTelState orcaTelState = callStateStore.getCallSession(callID);
                                if (orcaTelState != null) {
                                    callStateStore.copyToActiveTelState(telephoneState, orcaTelState);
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
                    telephoneState.useVideo = 0;
                    logger.t("change useVideo " + telephoneState.useVideo);
                }

                if (isCallInProgress) {
                    if (callStateStore.getCallSession(telephoneState.sipCallId) != null) {
                        callStateStore.updateCallSession(telephoneState.sipCallId, telephoneState);
                    }
                }

                postStateUpdate(5);
            }

            // With the app in the background and the profile option set, a call on route 1 is
            // moved to route 0 when video stops.
            if (isCallInProgress && !appVisible && 1 == callManager.currentProfile.videoCallSettings.repeat) {
                if (telephoneState.audioRoute == 1) {
                    changeAudioDevice(0);
                }
            }

            logger.t("stopVideoRequest() End.");

            return 1;
        }

        /**
         * Returns the connectivity type of the network in use, or -100 when it cannot be determined.
         */
        public int getNetworkType3() {
            // -100 is the "unknown" result; it is returned when no case below sets a type or when
            // any exception is caught.
            int ret = -100;

            try {
                ConnectivityManager connMgr = (ConnectivityManager) mainController.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                // When the profile's useNetwork is Wi-Fi, every network is scanned, not only the
                // active one, and the first one with a Wi-Fi transport wins.
                int useNetwork = callManager.currentProfile.sipAccount.useNetwork;

                if (ConnectivityManager.TYPE_WIFI == useNetwork) {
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
            // The terminal thread is interrupted before callState3G is changed, so it cannot act
            // on the old value.
            interruptTerminalThread();

            // The drop mode follows the previous callState3G: 3 gives 3, 5 gives 5, and anything
            // else gives 2. It must be read before callState3G is overwritten on the next lines.
            int dropMode = 2;
            int resume = telephoneState.callState3G;

            if (resume == 3) {
                dropMode = 3;
            } else if (resume == 5) {
                dropMode = 5;
            }

            // 5 marks the terminal side as connected. onCallStateIdle reads this value to treat
            // the end as an end-button press.
            telephoneState.callState3G = 5;
            logger.i("3G call state connect");
            reportCallingStatus("");

            logger.i("terminalConnectCall login:" + telephoneState.sipLoginState + " callState:" + telephoneState.callState);

            // If no call is possible the method still returns 1, but only after callState3G has
            // already been set to 5.
            if (!isLoggedIn()) {
                logger.t("terminalConnectCall() End.");
                return 1;
            }

            int callState = telephoneState.callState;
            // In these call states, the ringtone and vibration are stopped, and calls in media
            // state 3 are notified, but no call is dropped.
            if (callState == 0 || callState == 16 || callState == 17 || callState == 19) {

                // リングトーンが鳴動中の場合
                if (callStateStore.hasIncomingCallInSession()) {
                    // リングトーン停止
                    logger.t("terminalConnectCall stop ringtone");
                    ringtonePlayer.stopRingtone();
                    vibrator.stopVibration();
                }

                OrcaTelState[] stateArray = callStateStore.getCallSessionCopies();
                for (OrcaTelState telState : stateArray) {
                    if (3 == telState.callState) {
                        notifyCallStateChange(telState.sipCallId);
                    }
                }

                postStateUpdate(3);
            } else if (callState == 18) {
                logger.t("terminalConnectCall stop busy tone");
                // In state 18 the pending call is dropped, with outgoing set to false and mode 0.
                dropCall(telephoneState.sipCallId, false, 0, 1);
            } else {
                logger.t("terminalConnectCall drop call");
                OrcaTelState[] stateArray = callStateStore.getCallSessionCopies();
                // carries over from the previous entry when a talking call is dropped
                boolean outgoing = false;
                for (OrcaTelState telState : stateArray) {
                    int mediaState = telState.callState;
                    // Entries in media states 7 and 6 are skipped. Every other entry is held or
                    // dropped.
                    if (5 == mediaState) {

                        // On server type four a talking call is held instead of dropped.
                        if (isServerTypeFour()) {
                            holdCall(telState.sipCallId);
                        } else {
                            dropCall(telState.sipCallId, outgoing, dropMode, 1);
                        }
                    } else if (7 != mediaState && 6 != mediaState) {
                        outgoing = 3 == mediaState;
                        dropCall(telState.sipCallId, outgoing, dropMode, 1);
                    }
                }
            }

            logger.t("terminalConnectCall() End.");
            return 1;
        }

        public int pickupCall(String callerNumber, int pickupMode, int profile) {
            logger.t("callPickup [" + callerNumber + "] [" + pickupMode + "] [" + profile + "]");

            // 未ログイン
            if (!isLoggedIn()) {
                // Each early exit posts its own result code, so callers can tell which check
                // failed.
                logger.e(getLoginStateError());
                postError(-2147469310);
                return 0;
            }

            // 発信可能状態かチェック
            if (telephoneState.callState != 0) {
                logger.e("call states[" + telephoneState.callState + "] error");
                postError(-2147469309);
                return 0;
            }

            if (telephoneState.callState3G != 0) {
                logger.e("3G call states error [" + telephoneState.callState3G + "]");
                postError(-2147469307);
                return 0;
            }

            // 番号生成
            // 接頭辞を取得
            String matchedDialPlan = "";

            String dialPlan = callManager.currentProfile.callPickupAccessCode;
            // A missing pickup access code is reported, but the pickup still goes ahead with an
            // empty prefix.
            if (dialPlan == null || dialPlan.length() == 0) {
                logger.e("access code error");
                postError(-2147469308);
            } else {
                matchedDialPlan = callManager.currentProfile.callPickupAccessCode;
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
                postError(-2147482367);
                return 0;
            }

            // 選択中のユーザを取得
            int callProfile = callManager.selectedProfileId;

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
                int callHistoryId = telephoneState.callHistoryId;

                synchronized (stateLock2) {
                    resetActiveTalkState2();
                }

                //ステータス変更
                callDataManager.deleteCallHistory(callProfile, callHistoryId);

                postStateWithValue(3, -2147469306);
                return 0;
            }

            boolean vbool = false;
            // A useVideo of exactly 1 makes the call request video. Any other value makes it
            // audio only.
            if (1 == telephoneState.useVideo) {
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
                if (callStateStore.hasCallSessions() || isServerTypeFour()) {
                    number = sipController.makeCall(telNumber, vbool, callID, false, 0.0, 0.0);
                } else if (isNetworkTypeMatched(callManager.currentProfile.sipAccount)) {
                    number = sipController.makeCall(telNumber, vbool, callID, isHugeSystem, 0.0, 0.0);
                } else {
                    number = 1;
                }

                if (number != 0) {
                    logger.e("sip makeCall error [" + number + "]");

                    int callHistoryId = telephoneState.callHistoryId;

                    synchronized (stateLock2) {
                        resetActiveTalkState2();
                    }

                    //ステータス変更
                    callDataManager.deleteCallHistory(callProfile, callHistoryId);

                    postStateWithValue(3, -2147469311);
                    return 0;
                }
            } catch (RemoteException e) {
                logger.e("sip makeCall error [" + e.getMessage() + "]");
            }

            // The SIP call ID is kept so that a later terminal-side connect in state 18 can drop
            // this call.
            telephoneState.sipCallId = callID[0];

            // 発信時業務開始
            duringVoIPprocessingStart2();

            // 成功
            return 1;
        }

        public int resetAudioDevice(boolean isFailedReset) {

            logger.t("resetAudioDevice START. speakerOnOff:" + isFailedReset + " resetAudioDeviceFlag:" + audioResetFlag);

            // 未ログイン
            if (!isLoggedIn()) {
                logger.e(getLoginStateError());
            } else {
                int callState = telephoneState.callState;
                // The audio device is changed only while a call is in progress, that is, outside
                // the idle and ringing-type states listed here.
                if (callState != 0 && callState != 17 && callState != 18 && callState != 16 && callState != 19) {

                    // This applies only to API levels 31 and 32 (Android 12 and 12L), only when no
                    // reset is already in progress, and only when audioRoute is 2 and the device
                    // state is 1.
                    if (Build.VERSION_CODES.S <= Build.VERSION.SDK_INT
                            && Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2
                            && !audioResetFlag
                            && 2 == telephoneState.audioRoute
                            && 1 == audioDeviceManager.getBluetoothConnectionState()) {
                        logger.t("resetAudioDevice Bluetooth rescue for Android12 only.");
                        audioDeviceManager.setAudioDevice(1, false);
                    }

                    int audioRoute = callManager.backupSettings.sysAudioMode;

                    int number = audioDeviceManager.applyAudioRoute(telephoneState.audioRoute, audioRoute, isFailedReset);
                    // Any result other than 1 is logged only, and the method still returns 1.
                    if (number != 1) {
                        logger.e("changeAudioDevice error [" + number + "]");
                    }
                } else {
                    logger.e("callState states[" + telephoneState.callState + "] error");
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
            // callState3G must be read before it is cleared below, because both the call-end
            // decision and the end-button flag depend on it.
            int ret = telephoneState.callState3G;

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

            telephoneState.callState3G = 0;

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
            // callState3G was not 0.
            if (call != 0) {
                String telNumber = callStateStore.getEarliestIncomingCallId();

                // While ringing with a Bluetooth headset available, the ringtone is restarted.
                // Otherwise it is processed synchronously.
                if (callStateStore.hasIncomingCallInSession()
                        && audioDeviceManager.isBluetoothHeadsetAvailable()) {

                    updateMediaInfo(telNumber, null, -1, bEndButton, true);
                } else {
                    sendServerInfoSimple(telNumber, bEndButton);
                }

                postStateUpdate(3);
            }

            return 1;
        }

        public int callVoiceMail(int callProfile, int callMode) {

            // 未ログイン
            if (!isLoggedIn()) {
                logger.e(getLoginStateError());
                postError(-2147482367);
                return 0;
            }

            // 発信可能状態かチェック
            if (telephoneState.callState != 0) {
                logger.e("call states[" + telephoneState.callState + "] error");
                postError(-2147482366);
                return 0;
            }

            if (telephoneState.callState3G != 0) {
                logger.e("3G call states error [" + telephoneState.callState3G + "]");
                postError(-2147482365);
                return 0;
            }

            // 番号生成
            String vmAccessCode = callManager.currentProfile.voiceMailAccessCode;
            // A missing voice mail code is reported, but the call is still placed with an empty
            // number, so the result comes from makeCall.
            if (vmAccessCode == null || vmAccessCode.length() == 0) {
                logger.e("voiceMailAccessCode error");
                postError(-2147466492);
                vmAccessCode = "";
            } else {
                vmAccessCode = callManager.currentProfile.voiceMailAccessCode;
            }

            logger.t("callVm dialCall [" + vmAccessCode + "][" + callProfile + "][" + callMode + "]");
            return makeCall(vmAccessCode, null, callProfile, false, callMode, null);
        }

        public int sendInstantMessage(String aStr, String aBody, int aHistoryId) {
            //接続状況チェック
            if (!isLoggedIn()) {
                logger.e(getLoginStateError());
                postError(-2147473663);
                return 0;
            }

            if (aStr == null) {
                logger.e("number is null error");
                postError(-2147473661);
                return 0;
            }

            if (aStr.length() == 0) {
                logger.e("number size zero error");
                postError(-2147473661);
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
                    postError(-2147473661);
                    return 0;
                }

                if (number.length() == 0) {
                    logger.e("dialNumber size zero error");
                    postError(-2147473661);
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
                    ImHistory history = imHistoryManager.addImHistoryUnflagged(telephoneState.profileId, number, atBody, id[0], aHistoryId);
                    postTelStateWithHistoryCode(17, 1, history, -2147473662);
                    return 0;
                }
            } catch (RemoteException e) {
                logger.e("sip sendIM error [" + e.getMessage() + "]");
            }

            ImHistory history = imHistoryManager.addImHistoryFlagged(telephoneState.profileId, number, atBody, id[0], aHistoryId);
            postTelStateWithHistory(17, 1, history);

            return 1;
        }

        public void setImReceive(String aNumber) {

            // telephoneState is checked here because this method does not go through
            // isLoggedIn.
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

            if (!isLoggedIn()) {
                logger.e(getLoginStateError());
                postError(-2147473663);
                return 0;
            }

            if (aStr == null) {
                logger.e("number list is null error");
                postError(-2147473661);
                return 0;
            }

            if (aStr.length == 0) {
                logger.e("number list zero error");
                postError(-2147473661);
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
                int key = imHistoryManager.addMultiSendHistory(telephoneState.profileId, num, body);
                if (key == 0) {
                    logger.e("DB insert error");
                    postError(-2147473664);
                    return 0;
                }

                // A failed single send is reported through its own state post. It does not change
                // this method's return value of 1.
                for (i = 0; i < l; i++) {
                    sendInstantMessage(num[i], body, key);
                }
            } else {
                logger.e("dialnumber is zero error");
                postError(-2147473661);

                return 0;
            }

            return 1;
        }


        /**
         * device only matters when it is 3, and only on the path where dropCount is not 2.
         */
        public int changeDeviceOnIdle(int device) {
            logger.t("3G call state idle change device. count:" + device);

            if (telephoneState != null && telephoneState.callState3G == 0 && isLoggedIn()) {
                int callState = telephoneState.callState;
                // States 0, 19 and 3 are left alone. In those states no device refresh is needed.
                if (callState != 0 && callState != 19 && callState != 3) {

                    int dropCount = telephoneState.audioRoute;
                    // With dropCount 2 the state is refreshed only when Bluetooth is not active,
                    // and the audio track is never restarted.
                    if (2 == dropCount) {

                        if (!audioDeviceManager.isBluetoothScoOn()) {
                            logger.t("[RE_LOGIN] 3G call state idle change device. count:" + device);

                            callStateStore.changeAudioDevice(telephoneState.audioRoute, false);
                            callStateStore.setAudioVolume(telephoneState.audioRoute);
                        }
                    } else {
                        int restartResult;

                        callStateStore.changeAudioDevice(dropCount, false);
                        callStateStore.setAudioVolume(telephoneState.audioRoute);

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

        /**
         * handler on Call held method
         *
         * @param isHold   call state
         * @param callId   target call id
         * @param callInfo call information
         */
        public int onCallHeld(boolean isHold, String callId, CallInfo callInfo) {

            // Holds or resumes a call and moves the other call of the pair into its place. If the
            // call has no stored state yet, one is built first from callInfo so the hold path
            // always has something to work on.
            logger.t("holdCallResult() Start. " +
                    "Call-ID[" + callId + "] Active(" + telephoneState.sipCallId + "]");


            // Every action checks this guard first. When it fails, nothing is changed and 0 is
            // returned, so callers must not assume any state moved.
            if (!isLoggedIn()) {
                logger.e(getLoginStateError());
                return 0;
            }

            OrcaTelState orcaTelState = callStateStore.getCallSession(callId);
            if (orcaTelState == null) {
                logger.t("orcaTelState is NULL.");

                // The stored entry is missing, so the active TelephoneState is rebuilt from
                // callInfo in state 7, the same state that isHold sets below.
                setTelState2(7, callInfo, 1, telephoneState, null);

                // A history id saved under this sphere_call_id is taken over and then removed, so
                // it applies to one call only. A second hold for the same sphere id finds nothing
                // and leaves callHistoryId unchanged.
                if (callHistoryIds.containsKey(callInfo.sphere_call_id)) {
                    int callHistoryId = callHistoryIds.get(callInfo.sphere_call_id);

                    logger.t("[Seamless HO] CallHistory ID is 0? " +
                            "Call-ID[" + telephoneState.sipCallId + "] " +
                            "sphere_call_id[" + telephoneState.sphereCallId + "] " +
                            "CallHistory-ID A[" + telephoneState.callHistoryId + "] O[" + callHistoryId + "] " +
                            "conferencePartnerCallID[" + callInfo.conferencePartnerCallID + "]");
                    callHistoryIds.remove(callInfo.sphere_call_id);
                    telephoneState.callHistoryId = callHistoryId;
                }
                telephoneState.conferencePartnerCallId = callInfo.conferencePartnerCallID;
                callStateStore.updateCallSession(callId, telephoneState);

                // Read back from the store after the put so that the code below uses the stored
                // object, whatever putTelState keeps.
                orcaTelState = callStateStore.getCallSession(callId);
            }

            // The partner is looked up by conferencePartnerCallId. When conferencePartnerCallId is "-1", the result is not used
            // below, because the block at 292 is skipped.
            OrcaTelState orcaTelState2 = callStateStore.getCallSession(orcaTelState.conferencePartnerCallId);

            if (isHold) {
                // 保留
                synchronized (stateLock2) {

                    logger.t("change activeTelState call hold");

                    // The active state is changed only when the held call is the active one. For a
                    // background call, only its stored copy is updated, at 347.
                    if (callId.equals(telephoneState.sipCallId)) {

                        logger.t("setTelState() [" +
                                CallStates.getStateName(telephoneState.callState) + "] -> [" +
                                CallStates.getStateName(7) + "]");

                        // 保留
                        setTelState2(7, null, 1, telephoneState, null);
                    }
                }

                // Stays -1 when notifications are off. That -1 is then written into notificationId
                // for the held call.
                int notificationID = -1;

                // HOLD時、Statusバーに表示する
                if (1 == callManager.currentProfile.incomingActionInfo.optionA) {

                    String comment = orcaTelState.telNumber;
                    String displayName = orcaTelState.callerName;
                    int linNumber = orcaTelState.notificationId;
                    // A notificationId of -1 means there is no sub-status notification to cancel.
                    if (-1 != linNumber) {
                        notificationsManager.cancelSubStatusNotification2(linNumber);
                    }

                    displayName = resolveDisplayName(displayName,
                            orcaTelState.sipDisplayName,
                            orcaTelState.xRingerInfo);

                    // Two main notifications go out when the held call is active: the first with
                    // state 7 (held), the second with state 0. Only the id of the first is kept.
                    notificationID = notificationsManager.showMainNotification(
                            new CallEvent(
                                    -1,
                                    1,
                                    2,
                                    7,
                                    comment,
                                    displayName,
                                    0,
                                    true,
                                    callId,
                                    orcaTelState2)
                    );

                    if (telephoneState.sipCallId.equals(callId)) {
                        notificationsManager.showMainNotification(
                                new CallEvent(
                                        -1,
                                        1,
                                        2,
                                        0,
                                        comment,
                                        displayName,
                                        0,
                                        true,
                                        callId,
                                        orcaTelState2)
                        );
                    }
                }

                if (!"-1".equals(orcaTelState.conferencePartnerCallId)) {

                    // The partner is resumed into the active slot only when it is in media state 5
                    // or 9. In any other state it stays as it is.
                    if ((5 == orcaTelState2.callState) ||
                            (9 == orcaTelState2.callState)) {

                        CallInfo callInfo2 = new CallInfo();
                        callInfo2.callID = orcaTelState2.sipCallId;
                        callInfo2.number = orcaTelState2.telNumber;
                        callInfo2.displayName = orcaTelState2.sipDisplayName;
                        callInfo2.sphere_call_id = orcaTelState2.sphereCallId;
                        callInfo2.conferencePartnerCallID = orcaTelState2.conferencePartnerCallId;

                        // 状態遷移
                        setTelState2(orcaTelState2.callState, callInfo2,
                                1, telephoneState, null);
                        telephoneState.callHistoryId = orcaTelState2.callHistoryId;
                        telephoneState.callerName =
                                orcaTelState2.callerName;
                        telephoneState.imsi =
                                orcaTelState2.detailC;
                        telephoneState.imei =
                                orcaTelState2.detailD;
                        telephoneState.callSessionStartTime =
                                orcaTelState2.startTime;

                        // 復帰した呼は、Statusバーに表示する
                        if (1 == callManager.currentProfile.incomingActionInfo.optionA) {

                            notificationsManager.showMainNotification(
                                    new CallEvent(
                                            orcaTelState2.notificationId,
                                            1,
                                            2,
                                            5,
                                            callInfo2.number,
                                            callInfo2.displayName,
                                            0,
                                            true,
                                            callInfo2.callID,
                                            orcaTelState)
                            );
                            // The partner's line notification is now folded into the main one, so
                            // notificationId is set to -1 to stop it from being cancelled again later.
                            orcaTelState2.notificationId = -1;
                        }

                        callStateStore.updateCallSession(orcaTelState2.sipCallId, telephoneState);
                    }
                }

                // Set only for the store updates that follow, then reset to -1 at 355, so the
                // shared state does not keep this call's notification id.
                telephoneState.notificationId = notificationID;

                if (telephoneState.sipCallId.equals(callId)) {
                    callStateStore.updateCallSession(callId, telephoneState);
                    resetActiveTalkState2();
                }
                else {
                    TelephoneState ts = new TelephoneState();
                    callStateStore.copyToActiveTelState(ts, orcaTelState);
                    // A background call that is held is stored as a copy in state 7, which leaves
                    // the active state untouched.
                    ts.callState = 7;
                    ts.notificationId = notificationID;

                    callStateStore.updateCallSession(callId, ts);
                }

                telephoneState.notificationId = -1;

                // Runs only when no call is left active (callState 0) and refusalMode is 3. It
                // sends event 2 through offerSharpEvent.
                if (telephoneState.callState == 0 && 3 == callManager.backupSettings.disconnectMode) {
                    logger.t("<SHARP> \u4fdd\u7559\u3057\u305f\u305f\u3081\u30013G\u7740\u4fe1\u62d2\u5426\u8a2d\u5b9a\u3092\u89e3\u9664\u3057\u307e\u3059(for SHARP)");
                    offerSharpEvent(2);
                }
            }
            else {
                // 復帰
                synchronized (stateLock2) {
                    logger.t("change activeTelState call connect");

                    // On resume the active state goes straight to 5 under the lock. The real
                    // completion arrives through the state posted next.
                    telephoneState.callState = 5;
                }

                postStateWithValue(3, -2147479550);
            }

            // 呼状態の変更通知
            notifyCallStateChange(callId);

            // 保留時
            if (isHold) {
                // The UI refresh with code 3 is sent only for a hold, and only after the listeners
                // have been told of the change.
                postStateUpdate(3);
            }

            logMethodEnd();
            return 1;
        }

        /**
         * register SIP client
         */
        public int registerSip() {
            // The result of the registration is ignored and any exception is only logged, so this
            // method always returns 1.
            try {
                if (null != sipController) {
                    sipController.registration(true);
                }
            }
            catch (Exception e) {
                logger.e(e);
            }
            return 1;
        }

        /**
         * answer the call
         *
         * @param callId call id
         */
        public int answerCall(String callId) {

            // Answers from a waiting state and moves it to its matching "end wait" state: 9
            // becomes 10, 7 becomes 8, and 20 becomes 21.
            logMethodStart();

            if (!isLoggedIn()) {
                logger.e(getLoginStateError());
                return 0;
            }

            // 状態チェック
            if ((telephoneState.callState != 9) &&
                    (telephoneState.callState != 7) &&
                    (telephoneState.callState != 20)) {

                logger.e("call states error [" + telephoneState.callState + "]");
                return 0;
            }

            // 状態変更
            synchronized (stateLock2) {

                // The change happens under stateLock2 so that readers of callState never see a
                // value outside this mapping.
                if (telephoneState.callState == 9) {

                    logger.t("change activeTelState call held end wait");

                    telephoneState.callState = 10;
                }
                else if (telephoneState.callState == 7) {

                    logger.t("change activeTelState call hold end wait");

                    telephoneState.callState = 8;
                }
                else {

                    logger.t("change activeTelState call transfer held end wait");

                    telephoneState.callState = 21;
                }
                // The stored entry is updated under the previous sipCallId. sipCallId
                // itself is changed only later, at 471.
                callStateStore.updateCallSession(telephoneState.sipCallId, telephoneState);
            }

            // 状態変更通知
            postStateUpdate(3);

            // オーディオポートの取得
            if (assignAudioPort() == 0) {
                logger.e("audio port error");

                // Without an audio port the call cannot carry media, so it is dropped with this
                // error code and 0 is returned. The state was already moved to a wait state and a
                // refresh was already posted before this point.
                dropCall(callId,
                        false,
                        0,
                        -2147469055);

                return 0;
            }

            MediaToneControl.stopPlayTone(6, mediaController, logger);

            // ビデオ有無の設定
            boolean isVideo = (1 == telephoneState.useVideo);

            int rtp = audioPort;
            int rtcp = rtpPort;

            // For a transfer-held answer (21), the active call id is kept and not replaced with
            // the answered call.
            if (telephoneState.callState != 21) {
                telephoneState.sipCallId = callId;
            }

            try {
                logger.i("sip answerCall["
                        + callId + "][" + isVideo + "][" + rtp + "][" + rtcp + "]");

                // The answer status from SIP is only logged. callAnswered is set, and 1 is
                // returned, even when SIP reports an error or throws.
                int ansRet = sipController.answerCall(callId, isVideo);
                if (ansRet != 0) {
                    logger.e("sip answerCall error [" + ansRet + "]");
                }
            }
            catch (RemoteException e) {
                logger.e("sip answerCall error [" + e.getMessage() + "]");
            }

            callAnswered = true;

            logMethodEnd();

            return 1;

        }

        /**
         * Screen display mode change postEvent
         *
         * @param displayId   display device
         * @param parameters  parameters
         */
        public int onDisplayChanged(int displayId, String parameters) {

            // Records the new display device and its parameters. A null parameters value is stored
            // as "" so lastError is never null.
            int oldDev = dialDevice;

            dialDevice = displayId;

            if (null != parameters) {
                lastError = parameters;
            }
            else {
                lastError = "";
            }

            if (oldDev != displayId) {

                // When the device leaves 3 while no call is active, all stored call states are
                // cleared and audioRoute is set to -1.
                if (oldDev == 3
                        && telephoneState.callState == 0) {

                    callStateStore.clearCallSessions();

                    telephoneState.audioRoute = -1;
                }

                // When the device enters 3, the audio device is refreshed only if there is no
                // active or resuming call.
                if (dialDevice == 3
                        && telephoneState.callState == 0
                        && telephoneState.callState3G == 0) {

                    updateAudioDevice(true);
                }
            }

            if (appVisible && 1 == dialDevice && telephoneState.callState == 0
                    && !callStateStore.isIdle() && telephoneState.callState3G == 0) {

                logger.i("changeAppDisplay set dial device");

                // 表示先切替
                audioDeviceManager.setAudioModeNormal(0);
            }

            // Without overlay permission the overlay web view cannot stay shown, so it is stopped
            // on every display change.
            if (!hasOverlayPermission()) {
                stopWebView2();
            }

            return 1;
        }

        /**
         * Handles an incoming call notification.
         */
        public int onIncomingCall(CallInfo callInfo) {

            // Handles an incoming call. It is either logged as missed and dropped, or stored,
            // announced, and made to ring.
            logMethodStart();

            logger.t("incomingCall Start. Call-ID[" + callInfo.callID + "] "
                    + "Number[" + callInfo.number + "] "
                    + "video[" + callInfo.isVideo + "] "
                    + "sphere_call_id[" + callInfo.sphere_call_id + "] "
                    + "UTF-8 ? [" + callInfo.isEncodingUtf8Base64 + "]");

            if (!isLoggedIn()) {
                logger.e(getLoginStateError());
                return 0;
            }

            // Video is turned off if the camera permission is missing. Otherwise it is turned off
            // unless pollCount is 1. Only one of the two checks runs.
            if (callInfo.isVideo && !PermissionUtil.checkPermissionCamera(mainController)) {
                logger.e("incomingCall Camera Permission error");
                callInfo.isVideo = false;
            }
            else if (telephoneState.pollCount != 1) {
                logger.t("incomingCall video is disable");
                callInfo.isVideo = false;
            }

            boolean callConnect = callStateStore.hasActiveCallSession();

            String ringerIndex = filterRingerInfo(callInfo);

            int callState3G = telephoneState.callState3G;
            // The call is treated as missed if the phone is already busy in any of these ways. It
            // is then dropped and the method returns 0 without ringing.
            if ((callState3G != 0 && callState3G != 3)
                    || telephoneState.codeE == 2
                    || callStateStore.hasIncomingCallInSession()
                    || callConnect
                    || hasActiveConnection()) {

                logger.t("MissedCall. terminal call states connect or incoming call");

                // 不在着信
                int retryState;
                // Picks the missed-call reason. A busy flag (codeE 2) or a connected call gives
                // 10. Otherwise callState3G 2 gives 23, 3 gives 22, and anything else gives 21. An
                // active connection overrides all of these with 7.
                if (telephoneState.codeE != 2 && !callConnect) {
                    if (telephoneState.callState3G == 2) {
                        retryState = 23;
                    }
                    else if (telephoneState.callState3G == 3) {
                        retryState = 22;
                    }
                    else {
                        retryState = 21;
                    }
                }
                else {
                    retryState = 10;
                }

                int absentReason;
                if (hasActiveConnection()) {
                    absentReason = 7;
                }
                else {
                    absentReason = retryState;
                }

                // 不在着信履歴登録
                CallHistoryEntry record = callDataManager.addCallHistory(
                        callManager.selectedProfileId,
                        1,
                        callInfo.getNumber(),
                        null,
                        callInfo.getDisplayName(),
                        ringerIndex,
                        absentReason
                );

                dropSipCall(callInfo.getCallID());

                int callRingerType;
                // If the ringer type cannot be worked out, it falls back to 1, so the missed-call
                // notice is still shown.
                try {
                    callRingerType = callStateStore.getRingerLevel(
                            telephoneState.ringerType, ringerIndex);
                }
                catch (Exception e) {
                    logger.e(e);
                    callRingerType = 1;
                }

                // The record from addCallHistory is used without a null check.
                notifyMissedCall(record.number,
                        record.displayName,
                        1,
                        callRingerType);

                return 0;
            }

            String phoneNumber = callInfo.getNumber();
            String displayName = callInfo.getDisplayName();
            String url = callInfo.getURL();

            int tmpStatus = telephoneState.callState;

            DialableNumberUtils.DialableCheckResult checkResult = DialableNumberUtils.classifyDialable(phoneNumber);

            boolean isDialableChar =
                    DialableNumberUtils.DialableCheckResult.Charactor_exist == checkResult
                    || DialableNumberUtils.DialableCheckResult.Not_Exist_Dialable_Dight == checkResult;

            // A number that holds characters or no dialable digits is shown as the name, but only
            // when no name came with the call and the ringer index is nonzero.
            if (isDialableChar && null == displayName) {
                if (0 != CallHistoryManager.getRingerIndex(ringerIndex)) {
                    callInfo.setDisplayName(phoneNumber);
                    displayName = phoneNumber;
                }
            }

            try {
                // If stripping fails, the raw number is kept and the call continues.
                phoneNumber = DialableNumberUtils.stripToDialChars(phoneNumber);
                callInfo.setNumber(phoneNumber);
            } catch (Exception e) {
                logger.e("getDialNumber error [" + e.getMessage() + "]");
            }

            telephoneState.ringerType = callDataManager.getCallRingerType(phoneNumber, ringerIndex);

            CallHistoryEntry newCallRecord = callDataManager.addIncomingCallHistory(
                    callManager.selectedProfileId,
                    1,
                    telephoneState.ringerType,
                    phoneNumber,
                    2,
                    displayName,
                    ringerIndex
            );

            if (newCallRecord == null) {
                logger.e("insertCallHistory error");
            }

            // 着信状態の初期化
            logger.t("change subTelState call incoming " +
                    "[" + phoneNumber + "]" +
                    "[" + telephoneState.ringerType + "]" +
                    "[" + displayName + "]" +
                    "[" + ringerIndex + "]" +
                    "[" + callInfo.isVideo + "]"
            );

            TelephoneState orcaTelState = new TelephoneState();
            orcaTelState.ringerType = telephoneState.ringerType;
            orcaTelState.pollCount = telephoneState.pollCount;
            orcaTelState.paused = callInfo.isEncodingUtf8Base64;
            orcaTelState.xUrlInfo = url; // Location URL
            // The history id is stored only when call recording is enabled and the insert
            // succeeded.
            if ((newCallRecord != null) && (1 ==
                            callManager.currentProfile.callHistoryDisplayInfo.level)) {

                orcaTelState.lastMessage = String.valueOf(newCallRecord.historyId); // 着信履歴ID
            }

            activeProfileId = 0;

            setTelState2(3, callInfo,
                    1, orcaTelState, null);


            applyCallHistory(newCallRecord, orcaTelState);

            // The previous state was 18, and the leftover states 17 and 18 are cleared before this
            // call takes the active slot. The audio is stopped and the label and start time are
            // reset.
            if (18 == tmpStatus) {

                synchronized (stateLock2) {
                    resetActiveTalkState2();

                    for (OrcaTelState notificationState : callStateStore.getCallSessionCopies()) {
                        logger.t("stopBusyTone() Del? " +
                                "callID[" + notificationState.sipCallId + "] " +
                                "States[" + CallStates.getStateName(notificationState.callState) + "]");
                        if (17 == notificationState.callState ||
                                18 == notificationState.callState) {
                            callStateStore.removeCallSession(notificationState.sipCallId);
                        }
                    }

                    if (1 == callManager.currentProfile.incomingActionInfo.optionA) {

                        notificationsManager.showMainNotification(
                                new CallEvent(
                                        -1,
                                        1,
                                        2,
                                        0,
                                        "",
                                        "",
                                        0,
                                        true,
                                        "-1")
                        );

                    }
                    else {
                        notificationsManager.showMainNotification(
                                new CallEvent(
                                        -1,
                                        1,
                                        2,
                                        0,
                                        "",
                                        "",
                                        0,
                                        false,
                                        "-1")
                        );
                    }

                    telephoneState.sipCallId = "";
                }

                int ret = mediaController.stopAudio();
                if (ret != 1) {
                    logger.e("media stopAudio error [" + ret + "]");
                }

                telephoneState.dtmfDigits = "";
                telephoneState.callSessionStartTime = 0L;
            }

            incomingActivityStarting = false;

            int ringerType = callStateStore.getRingerLevel(
                    telephoneState.ringerType, ringerIndex);

            int notified;

            if (1 == callManager.currentProfile.incomingActionInfo.optionA) {

                String address = resolveDisplayName(
                        orcaTelState.callerName,
                        orcaTelState.sipDisplayName,
                        orcaTelState.xRingerInfo);

                // The entry is stored before the notification is shown and updated after it, so
                // the stored state carries the notification id.
                callStateStore.updateCallSession(callInfo.callID, orcaTelState);

                // 着信情報をStatusバーに表示する
                orcaTelState.notificationId = notificationsManager.showMainNotification(
                        new CallEvent(
                                -1,
                                1,
                                2,
                                3,
                                orcaTelState.telNumber,
                                address,
                                ringerType,
                                true,
                                callInfo.callID,
                                callInfo.isVideo)
                );
                logger.t("notificationID[" + orcaTelState.notificationId + "]");

                callStateStore.updateCallSession(callInfo.callID, orcaTelState);

                postTelStateWithId(3, url);

                // The incoming-call activity is started only when all four conditions hold. These
                // include displayMode being at least 1 and callState3G not being 3.
                if (!callStateStore.hasOtherCallSession(callInfo.callID)
                        && telephoneState.callState3G != 3
                        && mainController.activitySetting != null
                        && 1 <= callManager.currentProfile.incomingActionInfo.optionB) {

                    View overlay = overlayView2;
                    if (mainController.isIncomingCallDisplay()
                            || (null != overlay
                            && View.VISIBLE == overlay.getVisibility())) {

                        logger.t("[incoming call] IncomingCallActivity");

                        try {
                            refreshCallLayout(8);

                            String packageName2 = mainController.activitySetting.incomingCallActivity.packageName;
                            String className = mainController.activitySetting.incomingCallActivity.className;

                            logger.t("intent incomingCall Activity["
                                    + packageName2 + "]" + "[" + className + "]");

                            Intent fIntent = new Intent();
                            fIntent.setClassName(packageName2, className);
                            fIntent.setAction(Intent.ACTION_VIEW);
                            fIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Started through an immutable PendingIntent with NEW_TASK, because it
                            // is launched from a non-activity context. incomingActivityStarting is set to true only
                            // after the send succeeds.
                            PendingIntent pi = PendingIntent.getActivity(
                                    mainController, 0,
                                    fIntent,
                                    PendingIntent.FLAG_IMMUTABLE);
                            pi.send();

                            incomingActivityStarting = true;
                        }
                        catch (Exception e) {
                            logger.e("incoming startActivity error (IncomingCallActivity)", e);
                        }
                    }
                }

                notified = 1;
            }
            else {
                callStateStore.updateCallSession(callInfo.callID, orcaTelState);

                notified = 0;
            }

            // Ringing starts only when no other states are pending, so a second call does not
            // restart the ringer.
            if (!callStateStore.hasOtherCallSession(callInfo.callID)) {
                // 着信鳴動開始
                duringVoIPprocessingStart2();

                if (1 == telephoneState.proximitySensorState) {
                    lockScreen();
                }
            }

            // 着信状態へ変更
            notifyCallStateChange(callInfo.callID);

            // When notifications are off, the state is posted here instead, so listeners get code
            // 3 either way.
            if (notified == 0) {
                postTelStateWithId(3, url);
            }

            // A video call with profile codec 1 opens the video screen with mode 0.
            if (orcaTelState.useVideo == 1 && getProfileCodec() == 1) {
                startVideoActivity(0, orcaTelState.sipCallId);
            }

            logMethodEnd();

            return 1;
        }

    /**
     * Returns 1 when the activation state was refreshed and 0 when there is no telephone state or
     * the activation key cannot be parsed.
     */
    public int refreshActivation( )
    { TelephoneCallController ctrl = TelephoneCallController.this;
      if (ctrl.telephoneState == null)
      { ctrl.logger.e("activeTelState is null error");
        return 0;
      }
      ReservationSettings settings = ctrl.callManager.settings.reservationSettings;
      ActivationCodec codec = new ActivationCodec( );
      // The parsed status is stored before validation, so an invalid key still leaves
      // ACTIVATION_INVALID in the state when 0 is returned.
      ctrl.telephoneState.activationStatus = codec.parseActivationInfo(settings.activationKey);
      if ( "ACTIVATION_INVALID".equals(ctrl.telephoneState.activationStatus) )
      { ctrl.logger.e("login profile activationInfo.key is error.");
        return 0;
      }
      // The settings are parsed only after the status has passed the invalid check.
      ctrl.callManager.settings.reservationSettings.parseSettings(ctrl.telephoneState.activationStatus);
      if (settings.im == 0)
      { ctrl.telephoneState.stepE = 0;
      }
      else
      { ctrl.telephoneState.stepE = 1;
      }
      // The poll count is reset to 1 on every successful refresh.
      ctrl.telephoneState.pollCount = 1;
      // When the activation step is 1 and the telephone is busy, the server type of the current
      // profile decides it: types 1 and 2 keep step 1, any other type resets it to 0. Without
      // backup settings or a current profile the step is left as is.
      if ((ctrl.telephoneState.stepE == 1) && !ctrl.isTelephoneIdle())
      { if (ctrl.callManager.backupSettings != null)
        { if (ctrl.callManager.currentProfile != null)
          { int serverType = ctrl.callManager.currentProfile.sipAccount.authType;
            switch (serverType)
            { case 1:
                ctrl.telephoneState.stepE = 1;
                break;
              case 2:
                ctrl.telephoneState.stepE = 1;
                break;
              default:
                ctrl.telephoneState.stepE = 0;
                break;
            }
          }
        }
      }
      ctrl.logger.t("activeTelState change activation [" + ctrl.telephoneState.pollCount + "][" + ctrl.telephoneState.stepE + "]");
      return 1;
    }

    /**
     * 指定番号のコールの保留を解除する。
     *
     * @param  callId  保留を解除する相手のコールID
     * @param  check   true: holdCall で解除、false: 会議メンバーとして解除
     */
    public int holdActiveCall(String callId, boolean check)
    {
      logMethodStart();

      if (false == isLoggedIn())
      {
        logger.e(getLoginStateError());
        postError(-2147479295);
        return 0;
      }

      OrcaTelState telState = callStateStore.getCallSession(callId);
      // Unhold is accepted only for a known call whose media state is 7; anything else is reported
      // as a state error.
      if ( (telState != null) && (7 == telState.callState) )
      {
        // State 8 is written before the SIP request, so the unhold-in-progress state is already
        // visible to the state update posted next.
        synchronized (stateLock2)
        {
          logger.t("change activeTelState call hold end wait");
          telephoneState.callState= 8;
          callStateStore.updateCallSessionState(callId, 8);
        }
        telephoneState.sipCallId = callId;
        postStateUpdate(3);
        int status;

        // 保留解除要求
        try
        {
          status = audioPort;
          int sipError = lastSipStatus;
          logger.i("sip holdCall[false][" + callId + "][" + status + "][" + sipError + "]");
          // check selects a plain holdCall(false) or the conference-member unhold.
          if (check == true)
          {
            status = sipController.holdCall(false, callId);
          }
          else
          {
            status = sipController.unholdCallForConferenceMember(callId);
          }
          // On a non-zero SIP result the state goes back to 7 (held) and an error value is posted
          // with state update 3.
          if (status != 0)
          {
            logger.e("sip holdCall error [" + status + "]");
            synchronized (stateLock2)
            {
              logger.t("change activeTelState call hold");
              telephoneState.callState=7;
            }
            postStateWithValue(3, -2147479294);
          }
        }
        catch (RemoteException e)
        {
          // A RemoteException is only logged; the method still returns 1 and the state stays at 8.
          logger.e("sip holdCall error [" + e.getMessage() + "]");
        }

        logMethodEnd();
        return 1;
      }
      else
      { logger.e("call states error [" + telephoneState.callState + "]");
        postError(-2147479295);
        return 0;
      }
    }

    /**
     * 音声の出力先を変更する。
     *
     * @param  deviceType  切り替え先の音声出力先
     */
    public int changeAudioDevice(int deviceType)
    {
      int errorCode = 0;

      if (false == isLoggedIn())
      { logger.e(getLoginStateError());
        postError(-2147477503);
        return 0;
      }

      // Retry count 0 is treated as no call, so the output cannot be changed.
      if (telephoneState.callState == 0)
      { logger.e("call states[" + telephoneState.callState + "] error");
        postError(-2147477503);
        return 0;
      }

      // Only device types 0, 1, 2, 4 and 6 are accepted.
      if ( (deviceType != 0) &&
           (deviceType != 1) &&
           (deviceType != 2) &&
           (deviceType != 4) &&
           (deviceType != 6) )
      {
        logger.e("deviceType[" + deviceType + "] error");
        postError(-2147477504);
        return 0;
      }

      // Type 2 needs a connected device (battery level not 0) and Bluetooth enabled in the
      // settings.
      if (deviceType == 2)
      {
        if (telephoneState.bluetoothConnectionState == 0)
        { logger.e("Bluetooth device disconnect error");
          postError(-2147477502);
          return 0;
        }
        if (callManager.settings.sysBluetooth == 0)
        {
          logger.e("Bluetooth disable error");
          postError(-2147477502);
          return 0;
        }
      }

      // For type 4, EHS mode 0 checks ehsConnectState for a connected device, while other modes check ehsHookState
      // for off-hook.
      if (deviceType == 4)
      { if (callManager.settings.sysAudioEHSType == 0)
        { if (telephoneState.ehsConnectState == 0)
          {
            logger.e("EHS device disconnect error");
            postError(-2147477501);
            return 0;
          }
        }
        else
        { if (telephoneState.ehsHookState == 0)
          {
            logger.e("EHS device on hook error");
            postError(-2147477501);
            return 0;
          }
        }
      }

      // When not ready, type 2 is refused while the resume count is non-zero.
      if ( !isReady() &&
           (deviceType == 2) &&
           (telephoneState.callState3G != 0))
      {
        postError(-2147477502);
        return 0;
      }

      // switchDevice reports success as 1; any other value is a failure. backupSettings is read
      // without a null check here.
      errorCode = audioDeviceManager.applyAudioRoute(deviceType, callManager.backupSettings.sysAudioMode, false);
      if (errorCode != 1)
      {
        logger.e("changeAudioDevice error [" + errorCode + "]");
        postError(-2147477504);
        return 0;
      }

      callStateStore.changeAudioDevice(deviceType, false);

      synchronized (stateLock2)
      {
        logger.t("change activeTelState audioDevice[" + deviceType + "]");
        // The selected device is kept in audioRoute and saved under the pending number, so
        // restoreAudioDevice can apply it again later.
        telephoneState.audioRoute = deviceType;
        callStateStore.updateCallSession(telephoneState.sipCallId, telephoneState);
      }

      postStateUpdate(8);
      return 1;
    }

    public void updateAudioDevice(boolean wired)
    {
      int errorCode = 0;
      int deviceType = 0;

      TelephoneState state = telephoneState;
      if (state == null)
      {
        logger.e("activeTelState is null error");
      }
      else
      {
        //  Bluetoothデバイス接続切り替え判断
        if ( (callManager.settings.sysBluetooth == 1) &&
             (state.bluetoothConnectionState == 1) &&
             (state.callState3G == 0)  &&
             (callManager.currentProfile != null) )
        {
          deviceType = 2;
        }
        else if ( (state.earphoneState == 1) ||
                  (state.usbConnectState == 1) )
        {
          deviceType = 0;
        }
        else if ( ( (callManager.settings.sysAudioEHSType == 0) &&
                    (state.ehsConnectState == 1) ) ||
                  ( (callManager.settings.sysAudioEHSType == 1) &&
                    (state.ehsHookState == 1) ) )
        {
          deviceType = 4;
        }
        else if (state.ringerMode == 2)
        {
          deviceType = 1;
        }
        else
        {
          deviceType = 0;
        }
        int deviceState = 0;
        // Without wired, the preferred device passed on is 0; with wired it comes from the backup
        // settings if present, else from the main settings.
        if (wired == true)
        {
          if (callManager.backupSettings != null)
          {
            deviceState = callManager.backupSettings.sysAudioMode;
          }
          else
          {
            deviceState = callManager.settings.sysAudioMode;
          }
        }
        errorCode = audioDeviceManager.applyAudioRoute(deviceType, deviceState, false);
        // A failed switch is only logged; audioRoute is still overwritten with the chosen device.
        if (errorCode != 1)
        {
          logger.e("changeAudioDevice error [" + errorCode + "]");
        }
        logger.t("change activeTelState audioDevice[" + deviceType + "]");
        telephoneState.audioRoute = deviceType;
        callStateStore.updateCallSession(telephoneState.sipCallId, telephoneState);
      }
    }

    public int handleCallResume(boolean bleConnected, CallInfo callInfo)
    {
      logMethodStart();

      if (false == isLoggedIn())
      {
        logger.e(getLoginStateError());
        return 0;
      }
      // Resume results are handled only while the state is 8, the unhold-in-progress value set by
      // holdActiveCall.
      if (telephoneState.callState != 8)
      {
        logger.e("call states error [" + telephoneState.callState + "]");
        return 0;
      }

      if (bleConnected == true)
      { unholdPending = false;
      }
      else
      { synchronized (stateLock2)
        {
          logger.t("change activeTelState call hold");
          telephoneState.callState=7;
        }
        if (callStateStore.getCallSession(callInfo.callID) == null)
        { logger.t("notifyOnTelephoneStateError() call.");
          callStateStore.updateCallSessionState(callInfo.callID, 7);
          resetActiveTalkState2();
          postStateWithValue(3, -2147479294);
          if (callManager.settings.displaySettings.toastLevel == 1)
          {
            mainController.showUnholdResultFail();
          }
        }
        else
        { logger.t("notifyOnTelephoneStateError() not call.");
        }
      }
      // The call info is notified in both the success and the failure path.
      notifyCallStateChange(callInfo.callID);
      logMethodEnd();
      return 1;
    }

    public boolean isServerTypeFour( )
    { logger.t("Server type [" + callManager.currentProfile.sipAccount.authType + "]");
      if (4 == callManager.currentProfile.sipAccount.authType)
      { return true;
      }
      return false;
    }

    public int applyLoggingLevel( )
    { if (telephoneState == null)
      { return 1;
      }
      try
      {
        int loggingLevel = callManager.settings.logSetting.level;
        logger.i("sip setLoggingLevel[" + loggingLevel + "]");

        int result = sipController.setLoggingLevel(loggingLevel);
        if (result != 0)
        {
          logger.e("sip setLoggingLevel error [" + result + "]");
        }
      }
      catch (RemoteException e)
      {
        logger.e("sip setLoggingLevel error [" + e.getMessage() + "]");
      }
      return 1;
    }

    public void notifyCallStateChange(String callId)
    { updateMediaInfo(callId, null, -1, false, false);
    }

    public int restoreAudioDevice( )
    {
      if (false == isLoggedIn())
      {
        return 0;
      }
      callStateStore.changeAudioDevice(telephoneState.audioRoute, false);
      return 1;
    }

    public boolean isTopVideoActivity( )
    {
      boolean result = false;
      try
      {
        ActivityManager manager = (ActivityManager)mainController.getSystemService("activity");
        // Only the top task is inspected; any exception, including an empty task list, yields
        // false.
        ActivityManager.RunningTaskInfo info = manager.getRunningTasks(1).get(0);

        String className = info.topActivity.getClassName();
        if ( (className != null) && className.equals("com.zenlabex.android.endd.univerge.st.orca.VideoActivity") )
        {
          result = true;
        }
      }
      catch (Exception e)
      {
        logger.e("isTopVideoActivity error", e);
      }
      return result;
    }

    public int setMicMute(boolean mute)
    {
      if (!isLoggedIn())
      {
        logger.e(getLoginStateError());
        postError(-2147469823);
        return 0;
      }

      TelephoneState state = telephoneState;
      if (state.callState == 0)
      {
        logger.e("call states error [" + telephoneState.callState + "]");
        postError(-2147469823);
        return 0;
      }

      // 通話中のときだけメディアへミュートを反映する
      if ( (state.callState == 5) ||
           (state.callState == 15) ||
           (state.codeE == 2) )
      {
        try
        { int muteFlag = mute ? 1 : 0;
          logger.i("media setAudioMute[" + muteFlag + "]");
          int result = mediaController.setAudioMute(muteFlag);
          if (result != 1)
          {
            logger.e("media setAudioMute error [" + result + "]");
            postError(-2147469824);
            return 0;
          }
        }
        catch (Exception e)
        {
          logger.e("media setAudioMute error [" + e.getMessage() + "]");
        }
      }

      synchronized (stateLock2)
      {
        logger.t("change activeTelState mic mute[" + (mute ? 1 : 0) + "]");
        // micMuteState holds the mute flag as 1 or 0.
        telephoneState.micMuteState = mute ? 1 : 0;
        callStateStore.updateCallSession(telephoneState.sipCallId, telephoneState);
      }

      postStateUpdate(7);
      return 1;
    }

    public void notifyCallState(String callId, int state)
    { updateMediaInfo(callId, null, state, false, false);
    }

    public int onBluetoothDeviceChange(int count)
    {
      logger.i("bluetooth connect change device. count:" + count);

      if (telephoneState == null)
      {
        logger.e("activeTelState is null");
        interruptDeviceChangeThread(2422);
        return 0;
      }
      if (isLoggedIn())
      {
        TelephoneState state = telephoneState;
        // States 0, 19, 3, 4 and 16 count as not connected and fall through to the retry interrupt
        // at the end.
        if ( (state.callState != 0) &&
             (state.callState != 19) &&
             (state.callState != 3) &&
             (state.callState != 4) &&
             (state.callState != 16) )
        {
          if (state.callState3G == 0)
          {
            if (state.bluetoothConnectionState == 1)
            {
              // The current device is reapplied only when Bluetooth (2) is selected, a device is
              // present and it is not already active; this path returns without interrupting the
              // retry thread.
              if (2 == state.audioRoute)
              {
                if (audioDeviceManager.checkAudioState(state.audioRoute, callManager.backupSettings.sysAudioMode) == false)
                {
                  logger.t("bluetooth connect change device. set audio device. count:" + count);
                  callStateStore.changeAudioDevice(telephoneState.audioRoute, false);
                  callStateStore.changeAudioDevice(telephoneState.audioRoute, false);
                }
                return 1;
              }
            }
            logger.t("device state was changed.");
            interruptDeviceChangeThread(2422);
            return 1;
          }
          else
          {
            logger.t("3G call state is not idle.");
            interruptDeviceChangeThread(2422);
            return 1;
          }
        }
      }
      logger.t("call state is not connected.");
      interruptDeviceChangeThread(2422);
      return 1;
    }

        /**
         * Audio is switched only when there is an active call state and an audio device manager;
         * otherwise nothing changes and an error is logged, so callers cannot tell from the result
         * whether the switch happened.
         */
        public void setActiveAudioState(boolean active) {
            TelephoneCallController controller = TelephoneCallController.this;
            if (controller.telephoneState != null) {
                AudioDeviceManager deviceManager = controller.audioDeviceManager;
                if (deviceManager != null) {
                    deviceManager.setAudioModeForCall(active);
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
            TelephoneState telState = telephoneState;
            if (telState == null) {
                return 1;
            }
            // A repeated report of the same connection state is ignored, so duplicate Bluetooth
            // events cause no re-routing.
            if (telState.bluetoothConnectionState == bluetoothConnect) {
                return 1;
            }
            // Bluetooth is not in use
            if (callManager.settings.sysBluetooth == 0) {
                return 1;
            }
            logger.t("change activeTelState bluetooth connect [" + bluetoothConnect + "]");
            // The new connection state is stored before the remaining checks, so later early
            // returns still leave bluetoothConnect updated.
            TelephoneState changedState = telephoneState;
            changedState.bluetoothConnectionState = bluetoothConnect;
            // States 18 and an audio test in progress skip the call-specific routing below and
            // fall through to the general device update at the end of this method.
            if (changedState.callState != 18 && changedState.audioTestState != 1) {
                if (!TelephoneCallController.this.isLoggedIn()) {
                    return 1;
                }
                // When the app is visible, dialing through device 1, idle and with no incoming
                // call, the dial device is reset to 0 instead of moving audio.
                if (appVisible && 1 == dialDevice && telephoneState.callState == 0 && !callStateStore.hasIncomingCallInSession()) {
                    if (telephoneState.callState3G == 0) {
                        logger.i("changeBluetoothConnectState set dial device");
                        audioDeviceManager.setAudioModeNormal(0);
                        return 1;
                    }
                }
                boolean isIncoming = callStateStore.hasIncomingCallInSession();
                logger.t("changeBluetoothConnectState bluetooth:" + telephoneState.bluetoothConnectionState + " audioDevice:"
                        + telephoneState.audioRoute + " callState:" + telephoneState.callState + " isIncoming:" + isIncoming + " terminalCallState:"
                        + telephoneState.callState3G);
                TelephoneState currentState = telephoneState;
                int callState = currentState.callState;
                // States 0, 3, 16, 17, 18 and 19 are handled by the incoming and ringtone-test
                // branch below; every other state already has call audio and is re-routed here.
                if (callState != 0 && callState != 3 && callState != 16 && callState != 17 && callState != 18 && callState != 19) {
                    if (currentState.callState3G == 0) {
                        // On connect the device is forced to Bluetooth (2) and any earlier manual
                        // speaker choice is dropped, so the headset takes over.
                        if (currentState.bluetoothConnectionState == 1) {
                            if (currentState.userSelectedSpeaker) {
                                currentState.userSelectedSpeaker = false;
                            }
                            logger.t("changeBluetoothConnectState change activeTelState audioDevice bluetooth");
                            int sdkVersion = Build.VERSION.SDK_INT;
                            // API levels 31 and 32 only get an extra Bluetooth rescue call before
                            // routing.
                            if (31 <= sdkVersion && sdkVersion <= 32) {
                                logger.t("changeBluetoothConnectState Bluetooth rescue for Android12 only.");
                                audioDeviceManager.setAudioDevice(1, false);
                            }
                            telephoneState.audioRoute = 2;
                            audioDeviceManager.applyAudioRoute(2, callManager.backupSettings.sysAudioMode, false);
                            callStateStore.setAudioVolume(telephoneState.audioRoute);
                            TelephoneState updatedState = telephoneState;
                            callStateStore.updateCallSession(updatedState.sipCallId, updatedState);
                            // Stamping the time lets later media actions be measured against
                            // mediaActionGuardTime.
                            lastMediaActionTime = SystemClock.elapsedRealtime();
                        } else if (currentState.audioRoute == 2) {
                            // The timer and the Bluetooth route are cleared before a replacement
                            // device is chosen, so the old route is gone first.
                            interruptDeviceChangeThread(2422);
                            audioDeviceManager.setAudioDevice(0, false);
                            int audioDevice = callStateStore.getDefaultAudioDevice(true);
                            audioDeviceManager.applyAudioRoute(audioDevice, callManager.backupSettings.sysAudioMode, false);
                            callStateStore.setAudioVolume(audioDevice);
                            logger.t("changeBluetoothConnectState change activeTelState audioDevice:" + audioDevice);
                            TelephoneState updatedState = telephoneState;
                            // The chosen device is written to activeTelState only after the audio
                            // manager has switched, which keeps the stored state matching the
                            // applied route.
                            updatedState.audioRoute = audioDevice;
                            callStateStore.updateCallSession(updatedState.sipCallId, updatedState);
                        }
                    }
                    postStateUpdate(9);
                    return 1;
                }
                // An incoming call that is still ringing restarts ringtone handling with
                // forceRestart set, so the ringtone plays again on the new device even if it is
                // already sounding.
                if (isIncoming && currentState.callState3G == 0) {
                    logger.t("changeBluetoothConnectState audioDevice:" + telephoneState.audioRoute);
                    String callId = callStateStore.getIncomingCallId();
                    if (callId != null) {
                        int sdkVersion = Build.VERSION.SDK_INT;
                        if (31 <= sdkVersion && sdkVersion <= 32) {
                            logger.t("changeBluetoothConnectState Bluetooth rescue for Android12 only.");
                            audioDeviceManager.setAudioDevice(1, false);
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
            callStateStore.setAudioVolume(telephoneState.audioRoute);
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
                postError(-2147482607);
                return 0;
            }
            // Login state and retry count change together under stateLock2, so other threads
            // never see one without the other.
            synchronized (stateLock2) {
                logger.t("change activeTelState login cancel wait");
                if (TelephoneCallController.this.isTelephoneRinging()) {
                    // A ringing login becomes state 5, any other calling login becomes state 6.
                    TelephoneCallController.this.setLoginState(5);
                } else {
                    TelephoneCallController.this.setLoginState(6);
                }
                telephoneState.loginRetryCount = 0;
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
            OrcaTelState[] states = callStateStore.getCallSessionCopies();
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
                        priorityCallId = state.sipCallId;
                        ringtoneIndex = state.ringerType - 1;
                        earliestTime = state.incomingTime;
                    }
                    incomingCallCount++;
                    isIncoming = true;
                } else if ((2 == stateCallState || 5 == stateCallState) && callId.equals(state.sipCallId)) {
                    // Only the previous state of the call being updated is kept; oldState stays 0
                    // when no such call is found.
                    oldState = state.previousCallState;
                }
            }
            logger.t("++ priorityCallId[" + priorityCallId + "] isIncoming[" + isIncoming + "] oldState[" + CallStates.getStateName(oldState)
                    + "] activeTelState.terminalCallState[" + CallStates.getStateName(telephoneState.callState3G) + "] ++");
            int callState = telephoneState.callState;
            if (callState != 17) {
                if (callState != 18) {
                    switch (callState) {
                        case 0:
                            {
                                if (isIncoming) {
                                    logger.t("+++++ updateMediaInfo [CallStates.IDLE / INCOMING_CALL] +++++");
                                    OrcaTelState state = callStateStore.getCallSession(callId);
                                    // With several ringing calls, an update for a call that is not
                                    // the earliest one only refreshes the notification of the
                                    // earliest one.
                                    if (incomingCallCount > 1 && !priorityCallId.equals(callId) && state != null && state.callState == 3) {
                                        logger.t("+++++ \u512a\u5148\u7740\u4fe1\u304c\u3042\u308b\u5834\u5408\u306f\u3001\u51e6\u7406\u7121\u3057 +++++");
                                        updatePriorityNotification(priorityCallId, false);
                                        break;
                                    }
                                    String ringingCallId = ringtonePlayer.getSelectedName();
                                    // The ringtone is not restarted if the priority call is
                                    // already the one ringing, unless forceRestart is set.
                                    if (!forceRestart && priorityCallId.equals(ringingCallId)) {
                                        logger.t("+++++ \u5bfe\u8c61\u7740\u4fe1\u97f3\u9cf4\u52d5\u4e2d\u306e\u5834\u5408\u306f\u3001\u51e6\u7406\u7121\u3057 +++++");
                                        updatePriorityNotification(priorityCallId, false);
                                        break;
                                    }
                                    int terminalCallState = telephoneState.callState3G;
                                    // When terminalCallState is 3 nothing is started or refreshed
                                    // here.
                                    if (3 == terminalCallState) {
                                        logger.t("+++++ 3G\u7740\u4fe1\u97f3\u9cf4\u52d5\u4e2d\u306e\u5834\u5408\u306f\u3001\u30a2\u30af\u30c6\u30a3\u30d6\u30c7\u30d0\u30a4\u30b9\u518d\u8a2d\u5b9a +++++");
                                        break;
                                    }
                                    if (5 == terminalCallState) {
                                        logger.t("+++++ 3G\u901a\u8a71\u4e2d\u306b\u79fb\u884c\u3057\u305f\u5834\u5408\u306f\u3001\u901a\u77e5\u30d0\u30fc\u66f4\u65b0 +++++");
                                        updatePriorityNotification(priorityCallId, true);
                                        break;
                                    }
                                    if (terminalCallEnded) {
                                        logger.t("+++++ 3G\u7d42\u8a71\u53ca\u3073\u767a\u4fe1\u30ad\u30e3\u30f3\u30bb\u30eb\u3057\u305f\u5834\u5408\u306f\u3001\u51e6\u7406\u7121\u3057 +++++");
                                        updatePriorityNotification(priorityCallId, true);
                                        break;
                                    }
                                    // All other sounds are stopped before the incoming call media
                                    // and ringtone start, so only one audio source plays.
                                    ringtonePlayer.stopRingtone();
                                    vibrator.stopVibration();
                                    stopRingtoneTest();
                                    stopBusyTone(false);
                                    stopVmRingtone();
                                    logger.t("+++++ \u7740\u4fe1\u97f3\u505c\u6b62/\u30d0\u30a4\u30d6\u505c\u6b62/\u30d3\u30b8\u30fc\u30c8\u30fc\u30f3\u505c\u6b62/\u7740\u4fe1\u97f3\u30c6\u30b9\u30c8\u505c\u6b62 +++++");
                                    callStateStore.setMediaIncomingCall(priorityCallId);
                                    logger.t("+++++ \u30e1\u30c7\u30a3\u30a2\u8a2d\u5b9a(setMediaIncomingCall) :\u30c8\u30fc\u30f3\u97f3\u505c\u6b62(CWT\u542b\u3080)/\u9001\u53d7\u8a71\u505c\u6b62/\u30aa\u30fc\u30c7\u30a3\u30aa\u30c7\u30d0\u30a4\u30b9\u8a2d\u5b9a +++++");
                                    OrcaTelState priorityState = callStateStore.getCallSession(priorityCallId);
                                    // A non-zero index selects a special ringtone instead of the line ringtone
                                    int specialIndex = CallHistoryManager.getRingerIndex(priorityState.xRingerInfo);
                                    // The ringtone only plays when the line's ringtone is enabled;
                                    // vibration below is decided separately and can run while the
                                    // ringtone is off.
                                    if (callManager.currentProfile.ringtones[ringtoneIndex].ringtoneType == 1) {
                                        setActiveAudioState(true);
                                        // While Bluetooth is on but SCO is not yet up, the
                                        // ringtone is not started and no ringing call id is
                                        // recorded, so a later call with forceRestart false will
                                        // still start it.
                                        if (audioDeviceManager.getBluetoothConnectionState() == 1 && audioDeviceManager.getScoState() != 1) {
                                            logger.t("+++++ \u7740\u4fe1\u97f3\u958b\u59cb +++++ (Bluetooth SCO connecting)");
                                        } else {
                                            ProfileData ringtoneSettings = callManager.currentProfile;
                                            String ringtonePath = ringtoneSettings.ringtones[ringtoneIndex].ringtoneTitle;
                                            // Special ringtone indexes start at 1, so index 2
                                            // reads specialRingtones[1]; a per-call custom
                                            // ringtone overrides both.
                                            if (specialIndex != 0) {
                                                ringtonePath = ringtoneSettings.specialIncomingCallInfos[specialIndex - 1].name;
                                            }
                                            if (StringHelper.isNotNullAndNone(priorityState.customRingtone)) {
                                                ringtonePlayer.playRingtone(priorityState.customRingtone, false, audioDeviceManager.getScoState(), true);
                                            } else {
                                                ringtonePlayer.startRingtone(ringtonePath, false, audioDeviceManager.getScoState());
                                            }
                                            ringtonePlayer.setSelectedName(priorityCallId);
                                            logger.t("+++++ \u7740\u4fe1\u97f3\u958b\u59cb +++++");
                                        }
                                        lastMediaActionTime = SystemClock.elapsedRealtime();
                                    }
                                    ProfileData ringtoneSettings = callManager.currentProfile;
                                    RingtoneInfo info = ringtoneSettings.ringtones[ringtoneIndex];
                                    int vibrate = info.vibrate;
                                    int vibrationPattern = info.ringDuration;
                                    if (specialIndex != 0) {
                                        ToneSetting specialRingtone = ringtoneSettings.specialIncomingCallInfos[specialIndex - 1];
                                        vibrate = specialRingtone.vibrate;
                                        vibrationPattern = specialRingtone.vibrationPattern;
                                    }
                                    int vibrationMode = telephoneState.ringerMode;
                                    // Mode 1 always vibrates; mode 2 vibrates only when the chosen
                                    // ringtone's vibrate flag is 1.
                                    if (vibrationMode == 1 || vibrationMode == 2 && vibrate == 1) {
                                        vibrator.startPattern(vibrationPattern);
                                        logger.t("+++++ \u30d0\u30a4\u30d6\u958b\u59cb +++++");
                                    }
                                    updatePriorityNotification(priorityCallId, false);
                                    break;
                                }
                                logger.t("+++++ updateMediaInfo [CallStates.IDLE] +++++");
                                ringtonePlayer.stopRingtone();
                                vibrator.stopVibration();
                                logger.t("+++++ \u7740\u4fe1\u97f3\u505c\u6b62/\u30d0\u30a4\u30d6\u505c\u6b62 +++++");
                                callStateStore.setMediaIdle();
                                logger.t("+++++ \u30e1\u30c7\u30a3\u30a2\u8a2d\u5b9a(setMediaIdle) :\u30c8\u30fc\u30f3\u97f3\u505c\u6b62(CWT\u542b\u3080)/\u9001\u53d7\u8a71\u505c\u6b62/Audio\u505c\u6b62/\u30aa\u30fc\u30c7\u30a3\u30aa\u30c7\u30d0\u30a4\u30b9\u8a2d\u5b9a(\u30ce\u30fc\u30de\u30eb\u30e2\u30fc\u30c9)/ +++++");
                                break;
                            }
                        case 1:
                            {
                                logger.t("+++++ updateMediaInfo [CallStates.OUTGOING_START_WAIT] +++++");
                                stopRingtoneTest();
                                ringtonePlayer.stopRingtone();
                                vibrator.stopVibration();
                                logger.t("+++++ \u7740\u4fe1\u97f3\u505c\u6b62/\u30d0\u30a4\u30d6\u505c\u6b62/\u7740\u4fe1\u97f3\u30c6\u30b9\u30c8\u505c\u6b62 +++++");
                                // The outgoing start-wait media is set only when another call is
                                // ringing or terminalCallState is 3.
                                if (!isIncoming && 3 != telephoneState.callState3G) {
                                    break;
                                }
                                logger.t("+++++ updateMediaInfo [CallStates.OUTGOING_START_WAIT / INCOMING_CALL] +++++");
                                callStateStore.startCallWaitingMedia();
                                logger.t("+++++ \u30e1\u30c7\u30a3\u30a2\u8a2d\u5b9a(setMediaOutgoingStartWait) :Audio\u958b\u59cb(play&record)/\u30c8\u30fc\u30f3\u97f3\u505c\u6b62(CWT\u542b\u3080)/\u9001\u53d7\u8a71\u505c\u6b62/CWT\u958b\u59cb +++++");
                                break;
                            }
                        case 2:
                            logger.t("+++++ updateMediaInfo [CallStates.OUTGOING_RING] +++++");
                            // Ringing sounds are stopped only on the first entry into state 2;
                            // repeated updates while already in 2 leave them alone.
                            if (2 != oldState) {
                                stopRingtoneTest();
                                stopVmRingtone();
                                ringtonePlayer.stopRingtone();
                                vibrator.stopVibration();
                                logger.t("+++++ \u7740\u4fe1\u97f3\u505c\u6b62/\u30d0\u30a4\u30d6\u505c\u6b62/\u7740\u4fe1\u97f3\u30c6\u30b9\u30c8\u505c\u6b62/VM\u7740\u4fe1\u97f3\u505c\u6b62 +++++");
                            }
                            callStateStore.setMediaOutgoingCall();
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
                                ringtonePlayer.stopRingtone();
                                vibrator.stopVibration();
                                stopRingtoneTest();
                                logger.t("+++++ \u7740\u4fe1\u97f3\u505c\u6b62/\u30d0\u30a4\u30d6\u505c\u6b62/\u7740\u4fe1\u97f3\u30c6\u30b9\u30c8\u505c\u6b62 +++++");
                                // The Bluetooth rescue and 100 ms pause apply only to a call
                                // moving from state 4 on API 31 or 32 when Bluetooth is on but SCO
                                // is not connected.
                                if (4 == oldState) {
                                    int sdkVersion = Build.VERSION.SDK_INT;
                                    if (31 <= sdkVersion && sdkVersion <= 32 && audioDeviceManager.getScoState() != 1 && audioDeviceManager.getBluetoothConnectionState() == 1) {
                                        logger.t("+++++ updateMediaInfo Bluetooth button rescue for Android12 only. +++++");
                                        audioDeviceManager.setAudioDevice(1, false);
                                        try {
                                            Thread.sleep(100L);
                                        } catch (InterruptedException e) {
                                            logger.e("+++++ updateMediaInfo Bluetooth button rescue for Android12 only error. +++++",
                                                    e);
                                        }
                                    }
                                }
                                callStateStore.setMediaConnectCall();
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
                                    callStateStore.setMediaHeldCall(heldType);
                                    logger.t("+++++ \u30e1\u30c7\u30a3\u30a2\u8a2d\u5b9a(setMediaHeldCall) :Audio\u958b\u59cb(play&record)/RECV_ONLY(\u53d7\u8a71\u958b\u59cb)/RECVONLY\u4ee5\u5916(\u30c8\u30fc\u30f3\u97f3\u505c\u6b62(CWT\u542b\u3080)/\u4fdd\u7559\u97f3\u518d\u751f\u958b\u59cb) +++++");
                                    break;
                                }
                                // The call waiting tone plays while held only if another call is
                                // ringing.
                                if (isIncoming) {
                                    callStateStore.setMediaCallWaitingTone(true);
                                    logger.t("+++++ CWT\u958b\u59cb +++++");
                                } else {
                                    callStateStore.setMediaCallWaitingTone(false);
                                    logger.t("+++++ CWT\u505c\u6b62 +++++");
                                }
                                audioDeviceManager.applyAudioRoute(telephoneState.audioRoute, callManager.backupSettings.sysAudioMode, false);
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
                        ringtonePlayer.stopRingtone();
                        vibrator.stopVibration();
                        callStateStore.setMediaServiceTone(xToneInfo);
                    }
                }
            } else {
                logger.t("+++++ updateMediaInfo [CallStates.DROP_COMPLETE_WAIT] +++++");
            }
        }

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
                    " bluetooth:" + telephoneState.bluetoothConnectionState +
                    " audioDevice:" + telephoneState.audioRoute +
                    " callState:" + telephoneState.callState +
                    " 3G:" + telephoneState.callState3G);

            TelephoneState currentState = telephoneState;
            if (currentState.bluetoothConnectionState == 0) {
                logger.t("changeBluetoothSco fail. bluetooth is disconnected.");
                return 1;
            }
            if (currentState.callState3G != 0) {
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
                int callState = offState.callState;
                // Call states 0, 3, 16, 17, 18 and 19 are the set handled as the incoming or idle
                // side. The SCO on branch tests exactly the same six values, so change both lists
                // together.
                if (callState != 0 && callState != 3 && callState != 16 && callState != 17 && callState != 18 && callState != 19) {
                    // When connectionState is true the SCO loss follows an earlier connection and
                    // nothing is dropped.
                    if (!connectionState) {
                        if (offState.audioRoute == 2) {
                            if (!isNullOrEmpty(offState.sipCallId)) {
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
                                    dropCall(telephoneState.sipCallId, false, 0, 0);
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
                                    changeAudioDevice(2);
                                }
                            } else {
                                logger.t("changeBluetoothSco sco off. callID fail");
                            }
                        } else {
                            logger.t("changeBluetoothSco sco off. device fail. device:" + telephoneState.audioRoute);
                        }
                    }
                } else if (callStateStore.countIncomingCalls() == 1) {
                    if (!connectionState) {
                        long curTime = SystemClock.elapsedRealtime();
                        long stepDelta = curTime - lastStepTime;
                        long eventDelta = curTime - lastEventTime;
                        // Same 2000 ms and 3000 ms gates as the drop path, so a very recent step
                        // or event leads to the fallback instead of answering.
                        if (stepDelta > minStepDelay && eventDelta > longEventTimeout) {
                            logger.t("changeBluetoothSco sco off. answerCall");
                            String voiceState = callStateStore.getIncomingCallId();
                            if (voiceState != null) {
                                // useVideo 1 maps to type 1, and any other value maps to
                                // type 2. getCallState must not return null for the answering id,
                                // otherwise this line throws.
                                int tmpType = 1 == callStateStore.getCallSession(voiceState).useVideo ? 1 : 2;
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
                    // testRingtoneState 1 marks a ringtone test, which is stopped when SCO goes off.
                    if (telephoneState.testRingtoneState == 1) {
                        logger.t("changeBluetoothSco stop ringtone test");
                        sendEvent7030();
                    }
                }
            } else if (state == 1) {
                // SCO on
                int callState = telephoneState.callState;
                if (callState == 0 || callState == 3 || callState == 16 || callState == 17 || callState == 18 || callState == 19) {
                    if (callStateStore.hasIncomingCallInSession()) {
                        String voiceState = callStateStore.getIncomingCallId();
                        if (voiceState != null) {
                            logger.t("changeBluetoothSco sco on. start ringtone. callId:" + voiceState);
                            OrcaTelState tmpVal = callStateStore.getCallSession(voiceState);
                            // Ringer index 0 means the profile's per-media ringtone is used. A
                            // value n above 0 selects specialIncomingCallInfos[n - 1] instead.
                            int ringTone = CallHistoryManager.getRingerIndex(tmpVal.xRingerInfo);
                            // ringerType is 1-based here, and ringtones is indexed 0-based. A
                            // ringerType of 0 would give index -1 and throw.
                            int mediaType = tmpVal.ringerType - 1;
                            ProfileData profile = callManager.currentProfile;
                            RingtoneInfo info = profile.ringtones[mediaType];
                            // Only ringtoneType 1 is played. Other types restart nothing when SCO
                            // comes on.
                            if (info.ringtoneType == 1) {
                                String tmpAuth = info.ringtoneTitle;
                                if (ringTone != 0) {
                                    tmpAuth = profile.specialIncomingCallInfos[ringTone - 1].name;
                                }
                                // A non-empty per-call message is played in preference to the
                                // resolved ringtone title.
                                if (StringHelper.isNotNullAndNone(tmpVal.message)) {
                                    ringtonePlayer.playRingtone(tmpVal.message, false,
                                            audioDeviceManager.getScoState(), true);
                                } else {
                                    ringtonePlayer.startRingtone(tmpAuth, false,
                                            audioDeviceManager.getScoState());
                                }
                                // Records which call the ringtone belongs to.
                                ringtonePlayer.setSelectedName(voiceState);
                            }
                        }
                    } else {
                        // With no ringing call, only a pending ringtone test (testRingtoneState 1) is
                        // restarted, with a null title.
                        if (telephoneState.testRingtoneState == 1) {
                            logger.t("changeBluetoothSco sco on. start test ringtone");
                            ringtonePlayer.startRingtone(null, true, audioDeviceManager.getScoState());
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
            updateMediaInfo(parameter, null, -1, controlDisable, false);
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

        /**
         * Handles a login result. Success applies the saved audio and media settings when a call
         * is ringing or being placed. Failure may drop active calls, close their call history and
         * start an automatic re-login or a profile switch.
         */
        public int loginResult2(int resultCode, int callState, int callType, boolean flag) {
            logger.t("loginResult() Start. [" + resultCode + "] expiration[" + callType + "] ipdtg:[" + flag + "]");
            // forceDeregistration is cleared for every result. Only resultCode 100 in the logged-in
            // failure branch sets it back to true.
            telephoneState.forceDeregistration = false;
            telephoneState.ipDtg = flag ? 1 : 0;
            // The wake lock is released and reconnect() is called before any early return, so
            // these steps happen even when the result is ignored or redirected to logout.
            releaseReregisterWakeLock();
            reconnectUC();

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
                    // currTryServerIndex, so the next login starts from the server that just succeeded.
                    GuiPreferenceHelper.setKeyRegisteredServerIndex(mainController.getApplicationContext(), currTryServerIndex);
                    isReLoginPending = false;
                    nextLoginServerCount = currTryServerIndex;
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

                        // bluetoothConnectionState takes the Bluetooth headset state only when Bluetooth is used. In every
                        // other mode it is 0.
                        if (callManager.settings.sysBluetooth == 1) {
                            telephoneState.bluetoothConnectionState = audioDeviceManager.getBluetoothConnectionState();
                        } else {
                            telephoneState.bluetoothConnectionState = 0;
                        }

                        resetActiveTalkState2();
                        callStateStore.clearCallSessions();
                    }

                    // Each media setting sits in its own try block, so an exception or a non-1
                    // result from one call is logged and the remaining settings are still applied.
                    // A result of 1 counts as success.
                    try {
                        float clCnGainA = callManager.backupSettings.sysComfortNoisePlayGain;
                        float clCnGainB = callManager.backupSettings.sysCopyLastDataPlayGain;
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
                        boolean effectA = callManager.backupSettings.sysAcousticEchoCanceler == 1;
                        boolean effectB = callManager.backupSettings.sysAutomaticGainControl == 1;
                        boolean effectC = callManager.backupSettings.sysNoiseSuppressor == 1;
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
                        int rescueB = callManager.backupSettings.sysAudioRescueProcessB;
                        logger.i("media setAudioRescueProcessB[" + rescueB + "]");
                        int result = mediaController.setAudioRescueProcessB(rescueB);
                        if (result != 1) {
                            logger.e("media setAudioRescueProcessB error [" + result + "]");
                        }
                    } catch (Exception e2) {
                        logger.e("media setAudioRescueProcessB error [" + e2.getMessage() + "]");
                    }


                    try {
                        int rescueC = callManager.backupSettings.sysAudioRescueProcessC;
                        logger.i("media setAudioRescueProcessC[" + rescueC + "]");
                        int result = mediaController.setAudioRescueProcessC(rescueC);
                        if (result != 1) {
                            logger.e("media setAudioRescueProcessC error [" + result + "]");
                        }
                    } catch (Exception e2) {
                        logger.e("media setAudioRescueProcessC error [" + e2.getMessage() + "]");
                    }

                    try {
                        int rescueG = callManager.backupSettings.sysAudioRescueProcessG;

                        logger.i("media setAudioRescueProcessG[" + rescueG + "]");

                        int result = mediaController.setAudioRescueProcessG(rescueG);

                        if (result != 1) {
                            logger.e("media setAudioRescueProcessG error [" + result + "]");
                        }
                    } catch (Exception e2) {
                        logger.e("media setAudioRescueProcessG error [" + e2.getMessage() + "]");
                    }


                    try {
                        int rescueJ = callManager.backupSettings.sysAudioRescueProcessJ;

                        logger.i("media setAudioRescueProcessJ[" + rescueJ + "]");

                        int result = mediaController.setAudioRescueProcessJ(rescueJ);

                        if (result != 1) {
                            logger.e("media setAudioRescueProcessJ error [" + result + "]");
                        }
                    } catch (Exception e2) {
                        logger.e("media setAudioRescueProcessJ error [" + e2.getMessage() + "]");
                    }


                    try {
                        int modeB = callManager.backupSettings.sysAudioTrackLowLatencyMode;
                        int sec = callManager.backupSettings.sysAudioTrackLowLatencyModeStereo;
                        logger.i("media setAudioTrackLowLatencyMode[" + modeB + "][" + sec + "]");
                        int result = mediaController.setAudioTrackLowLatencyMode(modeB, sec);

                        if (result != 1) {
                            logger.e("media setAudioTrackLowLatencyMode error [" + result + "]");
                        }
                    } catch (Exception e2) {
                        logger.e("media setAudioTrackLowLatencyMode error [" + e2.getMessage() + "]");
                    }


                    try {
                        int c = callManager.backupSettings.sysAudioTrackBufferOptimization;
                        logger.i("media setAudioTrackBufferOptimization[" + c + "]");

                        int result = mediaController.setAudioTrackBufferOptimization(c);
                        if (result != 1) {
                            logger.e("media setAudioTrackBufferOptimization error [" + result + "]");
                        }
                    } catch (Exception e2) {
                        logger.e("media setAudioTrackBufferOptimization error [" + e2.getMessage() + "]");
                    }

                    try {
                        int min = callManager.backupSettings.sysJitterBufferUpperLimit;
                        int max = callManager.backupSettings.sysJitterBufferLowerLimit;
                        int interval = callManager.backupSettings.sysJitterBufferUpperSafe;
                        int cal = callManager.backupSettings.sysJitterBufferLowerSafe;

                        logger.i("media setJitterBufferSetting[" + min + "][" + max + "][" + interval + "][" + cal + "]");
                        int result = mediaController.setJitterBufferSetting(min, max, interval, cal);
                        if (result != 1) {
                            logger.e("media setJitterBufferSetting error [" + result + "]");
                        }
                    } catch (Exception e2) {
                        logger.e("media setJitterBufferSetting error [" + e2.getMessage() + "]");
                    }


                    try {
                        int c = callManager.backupSettings.logSetting.offset;

                        logger.i("media setConfortNoiseLogcat[" + c + "]");
                        int result = mediaController.setComfortNoiseLogcat(c);

                        if (result != 1) {
                            logger.e("media setConfortNoiseLogcat error [" + result + "]");
                        }
                    } catch (Exception e2) {
                        logger.e("media setConfortNoiseLogcat error [" + e2.getMessage() + "]");
                    }

                    try {
                        int c = callManager.backupSettings.logSetting.limit;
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
                    VideoController2 videoController = VideoController2.getInstance();
                    if (null != videoController) {
                        int result;
                        result = videoController.setVideoPictureFastUpdateInterval(
                                callManager.currentProfile.qualityInfo.delay);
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
                GroupCallManager.delGroupCall(mainController.getApplicationContext(), mainController.profileManager.getUseProfileId());
                NotificationsManager.showPushNotification2(
                        mainController.getApplicationContext(),
                        GroupCallManager.getGroupCallList(mainController.getApplicationContext()),
                        false);
            } else {
                // On any failure the call counter is replaced with a new one before the state
                // checks run.
                callCounter = new CallCounter();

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
                        OrcaTelState[] activeStates = callStateStore.getCallSessionCopies();

                        if (null != activeStates) {
                            int priority = callManager.selectedProfileId;
                            int release = 0;

                            for (OrcaTelState item : activeStates) {
                                logger.t("updateCallHistoryEnd... History ID[" + item.callHistoryId + "] State[" + CallStates.getStateName(item.callState) + "]");

                                int state = item.callState;

                                // If any active state has callState 5, 7 or 9, release becomes 1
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

                                if (item.sphereCallId > 0) {
                                    logger.t("[Seamless HO] sphere_call_id[" + item.sphereCallId + "] CallHistory ID[" + item.callHistoryId + "]");
                                    // putIfAbsent keeps the first history ID seen for a given
                                    // sphereCallId, so a later state with the same sphereCallId cannot
                                    // overwrite it.
                                    callHistoryIds.putIfAbsent(item.sphereCallId, item.callHistoryId);
                                }

                                callDataManager.endCallHistory(priority, item.callHistoryId, release, 31, 0);

                                // If any state has priorityLevel 1 and a callState other than 3,
                                // autoRetry is set. That decides whether the drop is announced
                                // below with postStateWithVolume.
                                if (3 != item.callState && 1 == item.priorityLevel) {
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
                            callStateStore.clearCallSessions();

                        } catch (Exception error) {
                            logger.e(error);
                        }

                        resetActiveTalkState2();
                        callStateStore.clearCallSessions();
                        notificationsManager.cancelAllSubStatusNotifications();

                        // The main notification is replaced with a CallEvent whose third argument
                        // is 4, where the success path uses 2.
                        notificationsManager.showMainNotification(new CallEvent(-1, 1, 4, 0, "", "", 0, true, "-1"));

                        if (100 == resultCode) {
                            logger.t("Force");
                            telephoneState.forceDeregistration = true;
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
                        if (callType > 0 && callManager.currentProfile.sipAccount.usePushNotification && lastCallState != -1) {
                            logger.t("login failed. log in to profileId[" + lastCallState + "]");
                            changeSystemProfile(lastCallState, null, false);
                            lastCallState = -1;
                            return 1;
                        }

                        lastCallState = -1;

                        // Automatic re-login is attempted only when no call has been recorded for
                        // handover. Any active state with a positive sphereCallId adds an entry in
                        // the loop above, and this method never clears the map.
                        if (callHistoryIds.size() == 0) {
                            // Result code 3 takes the branch driven by networkSetting and by the
                            // current network type from getNetworkType2. Other codes choose by
                            // whether a state had callState 1.
                            if (3 == resultCode) {
                                int network = getNetworkType2(null);

                                // With networkSetting 2, a network type that is neither 1 nor 0
                                // only posts state 2. Types 1 and 0 do nothing here.
                                if (2 == callManager.currentProfile.sipAccount.useNetwork) {
                                    if (1 != network && network != 0) {
                                        logger.t("[RE_LOGIN] \u30ed\u30b0\u30a4\u30f3\u4e2d NW\u5207\u308a\u66ff\u3048 \u570f\u5916 NOP");
                                        postStateUpdate(2);
                                    }
                                } else {
                                    logger.t("[RE_LOGIN] \u30ed\u30b0\u30a4\u30f3\u4e2d NW\u5207\u308a\u66ff\u3048 Settings[" + (
                                            (callManager.currentProfile.sipAccount.useNetwork == 1) ? "Wi-Fi" :
                                                    "Mobile") + "] OS[" + ((network == 1) ? "Wi-Fi" :
                                            (network == 0) ? "Mobile" : "\u570f\u5916") + "]");

                                    // Network type 1 with networkSetting 1 re-logs in only when
                                    // checkLoginProfileSsid() fails. Any other setting always
                                    // re-logs in.
                                    if (1 == network) {
                                        if (1 == callManager.currentProfile.sipAccount.useNetwork) {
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
                                        if (3 == callManager.currentProfile.sipAccount.useNetwork) {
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
                                logger.t("[RE_LOGIN] \u30ed\u30b0\u30a4\u30f3\u4e2d !NW\u5207\u308a\u66ff\u3048(\u767a\u4fe1\u4e2d) -> \u30d7\u30ed\u30d5\u30a1\u30a4\u30eb\u5207\u308a\u66ff\u3048(\u4eca\u306eID\u3067) ID[" + callManager.selectedProfileId + "]");
                                // When a state had callState 1, autoRelogin2 is called with 2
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
                    if (callType > 0 && callManager.currentProfile.sipAccount.usePushNotification && lastCallState != -1) {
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
                        if (2 != callManager.currentProfile.sipAccount.useNetwork) {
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

        public int updateCallId(IntTriple2 eventData) {
            String callId = String.valueOf(eventData.first);
            int previousState = eventData.second;
            int newState = eventData.third;
            TelephoneCallController.this.logger.t("sphere_call_id_update() Start. call_id[" + callId + "] sphere_call_id_old[" + previousState + "] sphere_call_id_new[" + newState + "]");
            try {
                OrcaTelState telState = TelephoneCallController.this.callStateStore.getCallSession(callId);
                // The new id is applied only if the stored state still holds the expected old id
                // and differs from the new one, so a stale or repeated update changes nothing and
                // posts no state update.
                if (telState != null && telState.sphereCallId == previousState && telState.sphereCallId != newState) {
                    telState.sphereCallId = newState;
                    TelephoneCallController.this.callStateStore.updateCallSession(callId, telState);
                    // The shared active state is touched only when it belongs to this same call,
                    // and under stateLock2 like the other changes to that state.
                    if (TelephoneCallController.this.telephoneState != null && TelephoneCallController.this.telephoneState.sipCallId.equals(callId)) {
                        synchronized (TelephoneCallController.this.stateLock2) {
                            TelephoneCallController.this.telephoneState.sphereCallId = newState;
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
                TelephoneCallController.this.callStateStore.setMediaIdle();
                resetActiveTalkState2();
                TelephoneCallController.this.callStateStore.clearCallSessions();
                TelephoneCallController.this.callManager.clearConfigBackup();
                TelephoneCallController.this.callManager.clearSelectedProfile();
                // Login state and its related fields are reset together under stateLock2 so other
                // threads never see a logged-out state with stale codes.
                synchronized (TelephoneCallController.this.stateLock2) {
                    TelephoneCallController.this.logger.t("change activeTelState logout");
                    TelephoneCallController.this.setLoginState(0);
                    TelephoneCallController.this.telephoneState.profileId = 0;
                    TelephoneCallController.this.telephoneState.voiceMailStatus = MainControllerInfo.FlagValues.counter;
                    TelephoneCallController.this.telephoneState.missedCallCounter = 0;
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
                // A non-zero changeProfileId is a profile index queued for re-login: that profile is
                // selected and logged in straight away instead of tearing down SIP, and the field
                // is reset to 0 afterwards.
                if (TelephoneCallController.this.changeProfileId != 0) {
                    TelephoneCallController.this.logger.t("logoutResult login(" + TelephoneCallController.this.changeProfileId + ")");
                    final int profileIdx = TelephoneCallController.this.changeProfileId;
                    TelephoneCallController.this.mainController.profileManager.useProfile(profileIdx);
                    login2(profileIdx, isRestart, null);
                    TelephoneCallController.this.changeProfileId = 0;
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
            TelephoneCallController.this.telephoneState.ehsConnectState = event_id;
            postStateUpdate(31);
            if (TelephoneCallController.this.telephoneState.ipDtg == 1) {
                updateAudioDevice(true);
                TelephoneCallController.this.callStateStore.changeAudioDevice(TelephoneCallController.this.telephoneState.audioRoute, false);
            } else if ((TelephoneCallController.this.isLoggedIn()) && (TelephoneCallController.this.telephoneState.callState != 0) &&
                    (TelephoneCallController.this.telephoneState.callState != 19) && (TelephoneCallController.this.telephoneState.callState != 3)) {
                int preferredAudioRoute = TelephoneCallController.this.callStateStore.getDefaultAudioDevice(true);
                int resolvedAudioDevice = TelephoneCallController.this.callStateStore.getDefaultAudioDevice(false);
                // The stored state is written and an update is posted only when the resolved
                // device really changed, so repeated events do not send duplicate notifications.
                if (resolvedAudioDevice != TelephoneCallController.this.telephoneState.audioRoute) {
                    TelephoneCallController.this.logger.t("change activeTelState audioDevice[" + resolvedAudioDevice + "]");
                    TelephoneCallController.this.telephoneState.audioRoute = resolvedAudioDevice;
                    TelephoneCallController.this.callStateStore.updateCallSession(TelephoneCallController.this.telephoneState.sipCallId, TelephoneCallController.this.telephoneState);
                    postStateUpdate(8);
                }
                TelephoneCallController.this.callStateStore.changeAudioDevice(TelephoneCallController.this.telephoneState.audioRoute, false);
            }
            // With the app visible, dial device 1 selected and no call, audio or resume activity,
            // the dial device falls back to 0 after a headset change.
            if ((TelephoneCallController.this.appVisible) && (1 == TelephoneCallController.this.dialDevice) &&
                    (TelephoneCallController.this.telephoneState.callState == 0) && TelephoneCallController.this.callStateStore.isIdle() &&
                    (TelephoneCallController.this.telephoneState.callState3G == 0)) {
                TelephoneCallController.this.logger.i("changeEhsConnectState set dial device");
                TelephoneCallController.this.audioDeviceManager.setAudioModeNormal(0);
            }
            return 1;
        }

        // Reacts to an earphone connect/disconnect by re-routing audio for the active call.
        public int onEarphoneConnectChange(int audioRoute) {
            if (TelephoneCallController.this.telephoneState == null) {
                return 1;
            }
            TelephoneCallController.this.telephoneState.earphoneState = audioRoute;
            if (TelephoneCallController.this.telephoneState.ipDtg == 1) {
                updateAudioDevice(true);
                TelephoneCallController.this.callStateStore.changeAudioDevice(TelephoneCallController.this.telephoneState.audioRoute, false);
            } else if ((TelephoneCallController.this.isLoggedIn()) && (TelephoneCallController.this.telephoneState.callState != 0) &&
                    (TelephoneCallController.this.telephoneState.callState != 19) && (TelephoneCallController.this.telephoneState.callState != 3)) {
                // earphoneState 1 switches to the route chosen for 0 and stops any pending retry
                // thread, since no further checks are needed for this change.
                if (TelephoneCallController.this.telephoneState.earphoneState == 1) {
                    interruptDeviceChangeThread(TelephoneCallController.DEVICE_CHANGE_EVENT_TEST);
                    if (TelephoneCallController.this.telephoneState.handsfree) {
                        TelephoneCallController.this.telephoneState.handsfree = false;
                    }
                    int resolvedAudioDevice = TelephoneCallController.this.callStateStore.getDefaultAudioDevice(false);
                    if (resolvedAudioDevice != TelephoneCallController.this.telephoneState.audioRoute) {
                        TelephoneCallController.this.logger.t("change activeTelState audioDevice[" + resolvedAudioDevice + "]");
                        TelephoneCallController.this.telephoneState.audioRoute = resolvedAudioDevice;
                        TelephoneCallController.this.callStateStore.updateCallSession(TelephoneCallController.this.telephoneState.sipCallId, TelephoneCallController.this.telephoneState);
                        postStateUpdate(8);
                    }
                    TelephoneCallController.this.callStateStore.changeAudioDevice(TelephoneCallController.this.telephoneState.audioRoute, false);
                } else if (TelephoneCallController.this.telephoneState.audioRoute == 0) {
                    if (TelephoneCallController.this.telephoneState.bluetoothConnectionState == 1) {
                        TelephoneCallController.this.logger.t("change activeTelState audioDevice bluetooth");
                        TelephoneCallController.this.telephoneState.audioRoute = TelephoneCallController.ADEV_BLUETOOTH;
                        TelephoneCallController.this.callStateStore.updateCallSession(TelephoneCallController.this.telephoneState.sipCallId, TelephoneCallController.this.telephoneState);
                    } else if (TelephoneCallController.this.telephoneState.usbConnectState == 1) {
                        TelephoneCallController.this.logger.t("change activeTelState audioDevice usb");
                        TelephoneCallController.this.telephoneState.audioRoute = TelephoneCallController.ADEV_USB;
                        TelephoneCallController.this.callStateStore.updateCallSession(TelephoneCallController.this.telephoneState.sipCallId, TelephoneCallController.this.telephoneState);
                    } else if ((TelephoneCallController.this.telephoneState.useVideo == 1) && (!TelephoneCallController.this.appVisible)) {
                        TelephoneCallController.this.logger.t("change activeTelState audioDevice speaker.(video)");
                        TelephoneCallController.this.telephoneState.audioRoute = TelephoneCallController.ADEV_SPEAKER;
                        TelephoneCallController.this.callStateStore.updateCallSession(TelephoneCallController.this.telephoneState.sipCallId, TelephoneCallController.this.telephoneState);
                    } else if ((TelephoneCallController.this.callManager.settings.sysAudioEHSType == 0) && (TelephoneCallController.this.telephoneState.ehsConnectState == 1)) {
                        TelephoneCallController.this.logger.t("change activeTelState audioDevice ehs.(normal)");
                        TelephoneCallController.this.telephoneState.audioRoute = TelephoneCallController.ADEV_EWP;
                        TelephoneCallController.this.callStateStore.updateCallSession(TelephoneCallController.this.telephoneState.sipCallId, TelephoneCallController.this.telephoneState);
                    } else if ((TelephoneCallController.this.callManager.settings.sysAudioEHSType == 1) && (TelephoneCallController.this.telephoneState.ehsHookState == 1)) {
                        TelephoneCallController.this.logger.t("change activeTelState audioDevice ehs.(hook)");
                        TelephoneCallController.this.telephoneState.audioRoute = TelephoneCallController.ADEV_EWP;
                        TelephoneCallController.this.callStateStore.updateCallSession(TelephoneCallController.this.telephoneState.sipCallId, TelephoneCallController.this.telephoneState);
                    } else if (TelephoneCallController.this.telephoneState.handsetState == 0) {
                        TelephoneCallController.this.logger.t("change activeTelState audioDevice speaker.(onhook)");
                        TelephoneCallController.this.telephoneState.audioRoute = TelephoneCallController.ADEV_SPEAKER;
                        TelephoneCallController.this.callStateStore.updateCallSession(TelephoneCallController.this.telephoneState.sipCallId, TelephoneCallController.this.telephoneState);
                    }
                    // If the chosen device cannot be used with the backup profile, the store
                    // resolves a replacement before the route is applied.
                    if (!TelephoneCallController.this.audioDeviceManager.checkAudioState(TelephoneCallController.this.telephoneState.audioRoute, TelephoneCallController.this.callManager.backupSettings.sysAudioMode)) {
                        TelephoneCallController.this.callStateStore.getDefaultAudioDevice(false);
                        TelephoneCallController.this.callStateStore.changeAudioDevice(TelephoneCallController.this.telephoneState.audioRoute, false);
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
                    if (TelephoneCallController.this.telephoneState.audioRoute != 0) {
                        postStateUpdate(8);
                    }
                }
                postStateUpdate(10);
            }
            if ((TelephoneCallController.this.appVisible) && (1 == TelephoneCallController.this.dialDevice) &&
                    (TelephoneCallController.this.telephoneState.callState == 0) && TelephoneCallController.this.callStateStore.isIdle() &&
                    (TelephoneCallController.this.telephoneState.callState3G == 0)) {
                TelephoneCallController.this.logger.i("changeEarphoneConnectState set dial device");
                TelephoneCallController.this.audioDeviceManager.setAudioModeNormal(0);
            }
            return 1;
        }

        public int onEarphoneDisconnect(int event_id) {
            TelephoneCallController.this.logger.i("earphone disconnect change device. count:" + event_id);
            if (TelephoneCallController.this.telephoneState == null) {
                TelephoneCallController.this.logger.e("activeTelState is null");
                interruptDeviceChangeThread(DEVICE_CHANGE_EVENT_TEST);
                return 0;
            } else if ((!TelephoneCallController.this.isLoggedIn()) || (TelephoneCallController.this.telephoneState.callState == 0) || (TelephoneCallController.this.telephoneState.callState == 19) ||
                    (TelephoneCallController.this.telephoneState.callState == 3) || (TelephoneCallController.this.telephoneState.callState == 4) || (TelephoneCallController.this.telephoneState.callState == 16)) {
                TelephoneCallController.this.logger.t("call state is not connected.");
                interruptDeviceChangeThread(DEVICE_CHANGE_EVENT_TEST);
                return 1;
            } else {
                // The route is reset only when the current device is no longer available;
                // otherwise the existing route is kept.
                if (!TelephoneCallController.this.audioDeviceManager.checkAudioState(TelephoneCallController.this.telephoneState.audioRoute, TelephoneCallController.this.callManager.backupSettings.sysAudioMode)) {
                    TelephoneCallController.this.logger.t("earphone disconnect change device. reset audio device. count:" + event_id);
                    TelephoneCallController.this.callStateStore.getDefaultAudioDevice(false);
                    TelephoneCallController.this.callStateStore.changeAudioDevice(TelephoneCallController.this.telephoneState.audioRoute, false);
                }
                return 1;
            }
        }

        public int logout3(boolean flag) {
            TelephoneCallController.this.logger.t("logout() Start. [" + flag + "]");
            // Logout is refused with a negative result code when no call is available or a retry
            // is in progress, and the login state is left unchanged.
            if (!TelephoneCallController.this.isLoggedIn()) {
                TelephoneCallController.this.logger.e(TelephoneCallController.this.getLoginStateError());
                postError(-2147482623);
                return 0;
            } else if (TelephoneCallController.this.telephoneState.callState != 0) {
                TelephoneCallController.this.logger.e("call states error [" + TelephoneCallController.this.telephoneState.callState + "]");
                postError(-2147482622);
                return 0;
            } else {
                int profile = TelephoneCallController.this.telephoneState.sipLoginState;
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
                postError(-2147482623);
                return 0;
            } else if (TelephoneCallController.this.telephoneState.callState != 0) {
                TelephoneCallController.this.logger.e("call states error [" + TelephoneCallController.this.telephoneState.callState + "]");
                postError(-2147482622);
                return 0;
            } else {
                if ((TelephoneCallController.this.isLoggedIn())) {
                    logout3(flag);
                } else if ((TelephoneCallController.this.isTelephoneRinging()) || (TelephoneCallController.this.isCallingState())) {
                    loginCancel(false);
                }
                TelephoneCallController.this.logger.t("logout2() End.");
                return 1;
            }
        }

        public void reconnectIfIdle() {
            if (TelephoneCallController.this.telephoneState == null) {
                return;
            }
            // The states are flushed only with sipLoginState 2 and nothing active: no retry, audio,
            // ringtone, hold or busy state.
            if (TelephoneCallController.this.telephoneState.sipLoginState != 2 || TelephoneCallController.this.telephoneState.callState != 0 ||
                    !TelephoneCallController.this.callStateStore.isIdle() || TelephoneCallController.this.imRingtonePlaying ||
                    TelephoneCallController.this.vmRingtonePlaying || TelephoneCallController.this.inUcImRingtonePlaying ||
                    TelephoneCallController.this.groupCallRingtonePlaying) {
                return;
            }
            TelephoneCallController.this.callStateStore.clearCallSessions();
        }

        /**
         * Handles an EHS hook state change (1 is off-hook). Every path shown returns 1, so callers
         * cannot tell success from rejection by the result.
         */
        public int setEhsHookState(int state) {
            if (null == telephoneState) return 1;
            if (null == audioDeviceManager) return 1;
            if( state == 1 ) {
                // Off-hook waits 200 ms first. If an event of type 2493 is queued by then, the
                // change is refused and ehsHookState keeps its old value.
                try { Thread.sleep(200L); } catch(Exception e) {}
                if( containsEventType(2493) ) {
                    logger.t("changeEhsOffHook[" + state + "] fail");
                    return 1;
                }
            }
            // A repeated report of the current state is ignored, so nothing is re-triggered.
            if(state == telephoneState.ehsHookState) {
                logger.t("changeEhsOffHook[" + state + "] fail(not change)");
                return 1;
            }
            logger.t("changeEhsOffHook[" + state + "]");
            // The new state is stored before the mode and login checks. It stays stored even when
            // those checks return early.
            telephoneState.ehsHookState = state;
            if(telephoneState.initializeState == 2) {
                if (isLoggedIn()) {
                    // With numberingMode 0, only off-hook is accepted. It switches soundType to 1
                    // through a settings snapshot.
                    if(callManager.settings.sysAudioEHSType == 0) {
                        if(telephoneState.ehsHookState == 1) {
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
                            if(telephoneState.ehsHookState == 1) {
                                if(telephoneState.callState == 0) {
                                    String pendingNumber = null;

                                    // Auto-answer needs exactly one call and a non-null active
                                    // call id.
                                    if(callStateStore.countIncomingCalls() == 1
                                            && null != (pendingNumber = callStateStore.getIncomingCallId())) {

                                        OrcaTelState telephoneCall = callStateStore.getCallSession(pendingNumber);
                                        if(null != telephoneCall) {
                                            requestAnswer = true;
                                            // The call is answered with video 1 only when
                                            // useVideo is 1, otherwise with 2.
                                            int video = 1;
                                            if( 1 != telephoneCall.useVideo) {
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
                                // On-hook with callState non-zero and audioRoute 4 ends the call.
                                // If calls are held and callState is 2, the held call's id is
                                // posted instead of the pending number. Without held calls, a
                                // transfer is requested.
                                if (telephoneState.callState != 0) {
                                    if(callStateStore.countHoldCalls() > 0
                                            && telephoneState.audioRoute == 4) {
                                        if (telephoneState.callState == 2) {
                                            String holdCallId = callStateStore.getHoldCallId();
                                            logger.t("changeEhsOffHook complete transfer. callId:" + telephoneState.sipCallId + " callState:" + telephoneState.callState + " hold callId:" + holdCallId);
                                            peerController.postKeyValue(holdCallId, null);
                                        } else {
                                            logger.t("changeEhsOffHook complete transfer. callId:" + telephoneState.sipCallId + " callState:" + telephoneState.callState);
                                            peerController.postKeyValue(telephoneState.sipCallId, null);
                                        }
                                        requestDrop = true;
                                    } else if(callStateStore.countHoldCalls() <= 0 && telephoneState.audioRoute == 4) {
                                        logger.t("changeEhsOffHook drop call. callId:" + telephoneState.sipCallId + " callState:" + telephoneState.callState);
                                        peerController.requestCallTransfer(telephoneState.sipCallId);
                                        requestDrop = true;
                                    }
                                }
                            }
                        }
                        // The old device is kept so that the update event 8 is posted only when
                        // audioRoute actually changes.
                        int befDropCount = telephoneState.audioRoute;
                        // Retry counts 0, 19, 3, 4 and 16 leave the audio device untouched.
                        if( telephoneState.callState != 0
                                && telephoneState.callState != 19
                                && telephoneState.callState != 3
                                && telephoneState.callState != 4
                                && telephoneState.callState != 16) {
                            if(telephoneState.ehsHookState == 1) {
                                // Priority order: fadeSteps 1 with bluetoothConnectionState 1 gives 2, then
                                // earphoneState or usbConnectState at 1 gives 0. Otherwise off-hook gives 4.
                                if (callManager.settings.sysBluetooth == 1 && 1 == telephoneState.bluetoothConnectionState) {
                                    telephoneState.audioRoute = 2;
                                } else if (telephoneState.earphoneState == 1 || 1 == telephoneState.usbConnectState) {
                                    telephoneState.audioRoute = 0;
                                } else {
                                    telephoneState.audioRoute = 4;
                                }
                                logger.t("changeEhsOffHook off hook. set audio device. " + befDropCount + "->" + telephoneState.audioRoute);
                                // The state is stored before the device is applied, so both apply
                                // calls see the updated audioRoute.
                                callStateStore.updateCallSession(telephoneState.sipCallId, telephoneState);
                                callStateStore.changeAudioDevice(telephoneState.audioRoute, false);
                                callStateStore.setAudioVolume(telephoneState.audioRoute);
                                if(befDropCount != telephoneState.audioRoute) {
                                    postStateUpdate(8);
                                }
                            } else if(befDropCount == 4 && requestDrop == false) {
                                if(callManager.settings.sysBluetooth == 1 && 1 == telephoneState.bluetoothConnectionState) {
                                    telephoneState.audioRoute = 2;
                                } else if(telephoneState.earphoneState == 1 || 1 == telephoneState.usbConnectState) {
                                    telephoneState.audioRoute = 0;
                                } else {
                                    telephoneState.audioRoute = 1;
                                }
                                logger.t("changeEhsOffHook on hook. set audio device. " + befDropCount + "->" + telephoneState.audioRoute);
                                callStateStore.updateCallSession(telephoneState.sipCallId, telephoneState);
                                callStateStore.changeAudioDevice(telephoneState.audioRoute, false);
                                callStateStore.setAudioVolume(telephoneState.audioRoute);
                                if(befDropCount != telephoneState.audioRoute) {
                                    postStateUpdate(8);
                                }
                            }
                        }
                        // The dial device is reset to 0 only while the app is visible, dialDevice
                        // is 1, callState is 0, calls exist and callState3G is 0.
                        if (appVisible
                                && (1 == dialDevice )
                                && ( 0 == telephoneState.callState ) && !!callStateStore.hasCallSessions()) {

                            if( 0 == telephoneState.callState3G ) {
                                logger.i("changeEhsOffHook set dial device");
                                audioDeviceManager.setAudioModeNormal(0);
                            }
                        }
                    }
                } else {
                    logger.t("changeEhsOffHook login error [" + telephoneState.sipLoginState + "]");
                    return 1;
                }
            } else {
                logger.t("changeEhsOffHook init error [" + telephoneState.initializeState + "]");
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

            // The ringtone starts only with callState 0 or 19, callState3G 0 and no call (as
            // GroupCallManager.startTone asks). Otherwise only the flag and vibration steps below run.
            if ((telephoneState.callState == 0 || telephoneState.callState == 19) &&
                    (0 == telephoneState.callState3G) && !callStateStore.hasCallSessions()) {

                if (telephoneState.callState == 0) {
                    stopTestTones();
                }

                if (telephoneState.dialTonePlaying && appVisible) {
                    callStateStore.stopDialTone();
                }

                // Pending timers are interrupted so that, for example, ClearPendingThread cannot
                // post its 3002 event after the ringtone has started.
                if (null != imRingtoneStopThread) {
                    imRingtoneStopThread.interrupt();
                    imRingtoneStopThread = null;
                }
                if (null != vmRingtoneStopThread) {
                    vmRingtoneStopThread.interrupt();
                    vmRingtoneStopThread = null;
                }
                if (null != waitTimerThread) {
                    waitTimerThread.interrupt();
                    waitTimerThread = null;
                }

                String ringtone = MainController.getSettingValue(0,
                        SettingKey._GroupCallRingTone.getCode());

                ValueSetting settingData = StringHelper.changeJsonStrToClass(ringtone, ValueSetting.class);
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

                // On this failure code the method returns before the ringing flag (groupCallRingtonePlaying) is set
                // and before vibration is stopped.
                if(ringtonePlayer.startGroupCallRingtone(ringtone) == -2147481855) {
                    logger.e("startGroupCallRintone() End.");
                    return 0;
                }
            }

            // Ringing is flagged (the controller's groupCallRingtonePlaying, which stopGroupCallRingtone reads) and
            // vibration stopped even when the start conditions above were not met.
            TelephoneCallController.this.groupCallRingtonePlaying = true;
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

            dialPlanId = callManager.currentProfile.useDialPlanId;
            dialPlanKind = callManager.currentProfile.useDialPlanType;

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
                    for(int i = 0; i < callManager.currentProfile.dialPlans.size(); i++) {
                        DialPlan plan = callManager.currentProfile.dialPlans.get(i);
                        if (plan.planId == dialPlanId) {
                            rules = plan.rules;
                            break;
                        }
                    }
                } else {
                    for (int i = 0; i < callManager.backupSettings.dialPlans.size(); i++) {
                        DialPlan plan = callManager.backupSettings.dialPlans.get(i);
                        if (plan.planId == dialPlanId) {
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
                        if(rule.enable == 1
                                && StringHelper.isNotNullAndNone(rule.pattern)
                                && (number.matches(rule.pattern)
                                    || (number + telephoneState.pendingDtmf).matches(rule.pattern))) {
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

        public void notifyMWI(int count) {
            logger.t("notifyMWI() Start.");
            // MWI is ignored entirely while calls are unavailable. mwiState is not updated in that
            // case.
            if (false == isLoggedIn()) {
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
            if (!callStateStore.isIdle()
                    && (MainControllerInfo.FlagValues.initialValue == count)) {
                logger.t("notifyMWI NOP.");
                notificationsManager.markVmPending();
                return;
            }
            if (MainControllerInfo.FlagValues.initialValue == count) {
                int callState = telephoneState.callState;
                // Plays the MWI alert only when callState is 0 or 19, no resume is pending, the
                // state store is not blocked and no group call ringtone is playing.
                if (((callState == 0) || (callState == 19))
                        && (telephoneState.callState3G == 0)
                        && (callStateStore.hasIncomingCallInSession() != true)) {
                    if (TelephoneCallController.this.groupCallRingtonePlaying != true) {
                        if (telephoneState.callState == 0) {
                            stopTestTones();
                        }
                        if (telephoneState.dialTonePlaying) {
                            if (appVisible) {
                                callStateStore.stopDialTone();
                            }
                        }
                        // Cancels the clear, pending and retry timers so only one MWI ring timer
                        // runs at a time.
                        if (null != imRingtoneStopThread) {
                            imRingtoneStopThread.interrupt();
                            imRingtoneStopThread = null;
                        }
                        if (null != pendingTimerThread) {
                            pendingTimerThread.interrupt();
                            pendingTimerThread = null;
                        }
                        if (null != vmRingtoneStopThread) {
                            vmRingtoneStopThread.interrupt();
                            vmRingtoneStopThread = null;
                        }
                        // Slot 5 of ringtoneInfos holds the MWI ring settings. This array must
                        // have at least six entries.
                        RingtoneInfo info = callManager.currentProfile.ringtones[5];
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
                            setActiveAudioState(true);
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
                        // vmRingtonePlaying stays true until CallAnswerThread is interrupted. After that
                        // thread's delay it queues command 3102.
                        vmRingtonePlaying = true;
                        vmRingtoneStopThread = new CallAnswerThread();
                        vmRingtoneStopThread.delayMillis = seconds;
                        vmRingtoneStopThread.start();
                        int vibrationMode = telephoneState.ringerMode;
                        // Vibration runs in mode 1 always, and in mode 2 only when the MWI
                        // vibrate setting is 1; the pattern is the vibration effect setting.
                        if ((1 == vibrationMode)
                                || ((2 == vibrationMode)
                                && (1 == callManager.currentProfile.ringtones[5].vibrate))) {
                            int vibrate = callManager.currentProfile.ringtones[5].ringDuration;
                            vibrator.startPattern(vibrate);
                        } else {
                            logger.i("not start vibration (mode)");
                        }
                        int lampOption = callManager.currentProfile.ringtones[5].ringLoop;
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
                stopVmRingtone();
            }
            // mwiState is written under stateLock for every count that gets this far, including
            // those that did not ring.
            synchronized (stateLock) {
                telephoneState.mwiState = count;
            }
            // The voicemail notification is only touched when the profile lamp is enabled.
            if (callManager.currentProfile.incomingActionInfo.optionH == 1) {
                if (MainControllerInfo.FlagValues.initialValue == count) {
                    notificationsManager.showVmNotification();
                } else {
                    notificationsManager.cancelVmNotification();
                }
            }

            postStateUpdate(22);
        }

        public int startLedTest(int level) {
            // The LED test is refused during a call, a 3G resume, or while another test (ringtone,
            // vibration, lamp, holdtone) is running. Each case reports its own error code and
            // returns 0.
            if (telephoneState.callState != 0) {
                logger.e("call states error [" + telephoneState.callState + "]");
                postError(-2147470078);
                return 0;
            }
            if (telephoneState.callState3G != 0) {
                logger.e("3G call states error [" + telephoneState.callState3G + "]");
                postError(-2147470078);
                return 0;
            }
            if (telephoneState.testRingtoneState == 1) {
                logger.e("ringtone test conflict error");
                postError(-2147470063);
                return 0;
            }
            if (telephoneState.testVibrateState == 1) {
                logger.e("vibration test conflict error");
                postError(-2147470062);
                return 0;
            }
            if (telephoneState.testLampState == 1) {
                logger.e("incoming lamp test conflict error");
                postError(-2147470061);
                return 0;
            }
            if (telephoneState.testHoldToneState == 1) {
                logger.e("holdtone test conflict error");
                postError(-2147470060);
                return 0;
            }
            // Only levels 0 through 7 are accepted.
            if (0 > level || 7 < level) {
                postError(-2147470335);
                return 0;
            }
            synchronized (stateLock) {
                logger.t("change activeTelState led test on");
                // testLampState marks the lamp test as running. It blocks a second LED test until
                // something clears it.
                telephoneState.testLampState = 1;
            }

            CallEvent incomingEvent = new CallEvent(-1, 1,
                    telephoneState.sipLoginState, 0, "", "",
                    level, false, "-1");
            notificationsManager.showMainNotification(incomingEvent);

            postStateUpdate(14);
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
            // Ignored when push is disabled or no call is in progress (callState 0).
            if (callManager.settings.displaySettings.enableCommunicationStateDisplay == 0) {
                return;
            }
            if (telephoneState.callState == 0) {
                return;
            }

            CallEvent2 commStatusEvent = new CallEvent2();
            commStatusEvent.eventType = 1050;

            int netResult = getNetworkType3();
            // A network result of -100 gives value3 0, and arg2 of 1000 gives 3. A change from a
            // known network type gives 1 and forces arg1 to -1, so the level is treated as lost.
            // Otherwise value3 is 2.
            if (-100 == netResult) {
                commStatus.value3 = 0;
            } else if (1000 == arg2) {
                commStatus.value3 = 3;
            } else {
                IntFlagParcel event2 = commStatus;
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
            commStatus.value4 = netResult;
            // A non-negative level marks the link as up. A level at or above switchThreshold
            // restarts the 5000 ms timeout, which later re-sends the state with flag set.
            if (0 <= arg1) {
                commStatus.value2 = arg1;
                commStatus.value1 = 1;
                if (mainController.specialLogSetting.enabled) {
                    commStatus.flag = true;
                } else {
                    if (null != commStatusTimeoutThread) {
                        if ((0 != commStatusTimeoutThread.lastState)
                                && (commStatus.value2 >= callManager.backupSettings.sysAudioRtpPacketLossDetectionThreshold)) {
                            try {
                                commStatusTimeoutThread.interrupt();
                                commStatusTimeoutThread = null;
                            } catch (Exception ex) {    // nop
                            }
                            commStatusTimeoutThread = new TimeoutThread();
                            commStatusTimeoutThread.lastState = 1;
                            commStatusTimeoutThread.start();
                            commStatus.flag = true;
                        } else {
                            commStatus.flag = false;
                        }
                    } else {
                        if (commStatus.value2 >= callManager.backupSettings.sysAudioRtpPacketLossDetectionThreshold) {
                            commStatusTimeoutThread = new TimeoutThread();
                            commStatusTimeoutThread.lastState = 1;
                            commStatusTimeoutThread.start();
                        }
                        commStatus.flag = true;
                    }
                }
            } else {
                // A lost link always restarts the timeout with lastState 0.
                commStatus.value1 = 0;

                if (null != commStatusTimeoutThread) {
                    try {
                        commStatusTimeoutThread.interrupt();
                        commStatusTimeoutThread = null;
                    } catch (Exception ex) {    // nop
                    }
                }
                commStatusTimeoutThread = new TimeoutThread();
                commStatus.flag = true;
                commStatusTimeoutThread.lastState = 0;
                commStatusTimeoutThread.start();
            }
            // The same commState object is queued every time, so the dispatcher sees whatever
            // values it holds when the event is handled, not a snapshot.
            commStatusEvent.data = commStatus;
            synchronized (queueLock) {
                if (null != TelephoneCallController.this.eventQueue) {
                    TelephoneCallController.this.eventQueue.offer(commStatusEvent);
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
                    pushProcessThread = new PushProcessThread();
                    pushProcessThread.pushToken = cmsUrl;
                    pushProcessThread.pushResult = cmsPort;
                    pushProcessThread.start();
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

        public int onProximityChanged(int param) {
            logger.t("changeProximityState[" + param + "] telState[" + telephoneState.callState + "]");
            telephoneState.proximitySensorState = param;
            if (1 == param) {
                if (callStateStore.hasActiveCall()) {
                    // During a call with audio, the screen stays unlocked whenever audioRoute
                    // or earphoneState is non-zero, even if a call is active.
                    if ((telephoneState.audioRoute != 0) || (telephoneState.earphoneState != 0)) {
                        logger.t("Not Screen Lock.");
                        onScreenUnlocked();
                    } else {
                        logger.t("Screen Lock.");
                        lockScreen();
                    }
                } else if (callStateStore.hasActiveCallSession()) {
                    logger.t("Screen Lock.");
                    lockScreen();
                } else {
                    logger.t("Not Screen Lock.");
                    onScreenUnlocked();
                }
            } else {
                // On the release value the screen is unlocked only when callState is non-zero or
                // a call is active; otherwise the call is just logged.
                if ((telephoneState.callState == 0) && (!callStateStore.hasActiveCallSession())) {
                    logger.t("Not Screen UnLock. [" + CallStates.getStateName(telephoneState.callState) + "]");
                } else {
                    logger.t("Screen UnLock.");
                    onScreenUnlocked();
                }
            }
            // Every path returns 1; the return value carries no outcome.
            return 1;
        }

        /**
         * Queues an error event of type 1002 for the event thread. If eventQueue is already null
         * the event is dropped without notice.
         */
        public void postError(int exitCode) {
            CallEvent2 event = new CallEvent2();
            event.eventType = 1002;
            event.arg = exitCode;
            synchronized (queueLock) {
                if (TelephoneCallController.this.eventQueue != null) {
                    TelephoneCallController.this.eventQueue.offer(event);
                    // notifyAll wakes every thread waiting on queueLock, so a consumer blocked on
                    // an empty queue picks this event up.
                    queueLock.notifyAll();
                }
            }
        }

        public int runCallTest() {
            if (!isLoggedIn()) {
                logger.e(getLoginStateError());
                postError(-2147475440);
                return 0;
            }
            // A callState of 0 is treated as a call-state error, so the call test needs a
            // non-idle active state.
            if (telephoneState.callState == 0) {
                logger.e("call states error [" + telephoneState.callState + "]");
                postError(-2147475440);
                return 0;
            }
            // Only cellId 1 sends state update 4; any other value reports the same failure code as
            // the checks above but still returns 1.
            if (telephoneState.cellId == 1) {
                postStateUpdate(4);
            } else {
                postError(-2147475440);
            }
            return 1;
        }

        public int onHoldToneChanged(int param) {
            // ringerMode is written before the null check below, so a null telephoneState throws
            // here; the later null test never protects this line.
            telephoneState.ringerMode = param;
            // The hold tone audio path is applied only while the hold tone test (testHoldToneState) is
            // running.
            if ((telephoneState != null) && (telephoneState.testHoldToneState == 1)) {
                setHoldState(true);
                callStateStore.changeAudioDevice(telephoneState.audioRoute, false);
            }
            return 1;
        }

        /**
         * Event type 1040 carries a clone of the active state with eventType set to i2, plus the
         * audio mode and i3 as extra.
         */
        public void postActiveStateWithDevice(int i2, int i3) {
            CallEvent2 event = new CallEvent2();
            event.eventType = 1040;
            try {
                // The state is cloned so later edits to telephoneState do not change the queued
                // event. If cloning fails the event is still queued with whatever fields were set
                // before the failure.
                event.state = telephoneState.clone();
                event.state.eventType = i2;
                event.data = callStateStore.getCallSessionCopies();
                event.index = i3;
            } catch (CloneNotSupportedException e) {
                logger.e("activeTelState clone error [" + e.getMessage() + "]");
            }
            synchronized (queueLock) {
                if (TelephoneCallController.this.eventQueue != null) {
                    TelephoneCallController.this.eventQueue.offer(event);
                    queueLock.notifyAll();
                }
            }
        }

        /**
         * Order of checks: call state, then 3G call state, then each running test (ringtone,
         * vibration, lamp, hold tone). The first failing check decides the error code, so only one
         * test runs at a time.
         */
        public int startRingtoneTest(String ringtonePath) {
            if (telephoneState.callState != 0) {
                logger.e("call states error [" + telephoneState.callState + "]");
                postError(-2147470078);
                return 0;
            } else if (telephoneState.callState3G != 0) {
                logger.e("3G call states error [" + telephoneState.callState3G + "]");
                postError(-2147470078);
                return 0;
            } else if (telephoneState.testRingtoneState == 1) {
                logger.e("ringtone test conflict error");
                postError(-2147470063);
                return 0;
            } else if (telephoneState.testVibrateState == 1) {
                logger.e("vibration test conflict error");
                postError(-2147470062);
                return 0;
            } else if (telephoneState.testLampState == 1) {
                logger.e("incoming lamp test conflict error");
                postError(-2147470061);
                return 0;
            } else if (telephoneState.testHoldToneState == 1) {
                logger.e("holdtone test conflict error");
                postError(-2147470060);
                return 0;
            } else {
                // The test-running flag is set before playback starts and is not cleared on the
                // playback failure path below.
                setTestRunning(true);
                // While Bluetooth is connected and SCO is not in state 1, playback is put off by
                // storing the path as pending. The testRingtoneState flag is still set and update 12 still
                // posted.
                if ((1 == audioDeviceManager.getBluetoothConnectionState()) && (audioDeviceManager.getScoState() != 1)) {
                    logger.t("startRintoneTest Bluetooth SCO connecting");
                    ringtonePlayer.setPendingName(ringtonePath);
                } else if (ringtonePlayer.startRingtone(ringtonePath, true, audioDeviceManager.getScoState()) == -2147481855) {
                    postError(-2147473149);
                    return 0;
                }
                // testRingtoneState is set under stateLock so it does not race with other writers of
                // telephoneState.
                synchronized (stateLock) {
                    logger.t("change activeTelState ringtone test on");
                    telephoneState.testRingtoneState = 1;
                }
                postStateUpdate(12);
                return 1;
            }
        }

        public int onCallEvent(int code) {
            return 1;
        }

        /**
         * Posts a plain state-change event of type 1001 whose eventType is i2. The other post*
         * helpers use the same type and also fill in extra fields.
         */
        public void postStateUpdate(int i2) {
            CallEvent2 event = new CallEvent2();
            event.eventType = 1001;
            try {
                event.state = telephoneState.clone();
                event.state.eventType = i2;
                event.data = callStateStore.getCallSessionCopies();
            } catch (CloneNotSupportedException e) {
                logger.e("activeTelState clone error [" + e.getMessage() + "]");
            }
            synchronized (queueLock) {
                if (TelephoneCallController.this.eventQueue != null) {
                    TelephoneCallController.this.eventQueue.offer(event);
                    queueLock.notifyAll();
                }
            }
        }

        public int runVideoTest() {
            logMethodStart();
            if (!isLoggedIn()) {
                logger.e(getLoginStateError());
                postError(-2147478783);
                return 0;
            }
            return 1;
        }

        public int onUsbConnectChanged(int param) {
            if (telephoneState != null) {
                // The USB state is saved before any branch so later checks, such as the one in
                // startVideoActivity, see the new value.
                telephoneState.usbConnectState = param;
                if (telephoneState.testHoldToneState == 1) {
                    logger.t("changeUsbConnectState audioDevice reset");
                    callStateStore.changeAudioDevice(telephoneState.audioRoute, false);
                } else if (isLoggedIn()) {
                    // The audio device is reselected only for callState values other than 0, 19
                    // and 3.
                    if ((telephoneState.callState != 0)
                            && (telephoneState.callState != 19)
                            && (telephoneState.callState != 3)) {
                        logger.t("changeUsbConnectState reset audioDevice");
                        // The old device is kept so update 8 goes out only when the selection
                        // actually changed; update 30 is sent either way.
                        int previousDevice = telephoneState.audioRoute;
                        telephoneState.audioRoute = callStateStore.getDefaultAudioDevice(true);
                        // The updated state is stored in callStateStore before the device is
                        // applied, so the stored copy matches the active state.
                        callStateStore.updateCallSession(telephoneState.sipCallId, telephoneState);
                        callStateStore.changeAudioDevice(telephoneState.audioRoute, false);
                        callStateStore.changeAudioDevice(telephoneState.audioRoute, false);
                        if (previousDevice != telephoneState.audioRoute) {
                            postStateUpdate(8);
                        }
                        postStateUpdate(30);
                    }
                }
                // The dial device is reset only when the app is visible, dial device 1 is in use,
                // and there is no active call, ringing state or 3G call.
                if ((appVisible) && (1 == dialDevice)) {
                    if ((telephoneState.callState == 0) && (!callStateStore.hasActiveCallSession())) {
                        if (telephoneState.callState3G == 0) {
                            logger.i("changeUsbConnectState set dial device");
                            audioDeviceManager.setAudioModeNormal(0);
                        }
                    }
                }

            }
            return 1;
        }

        public void postStateWithCallId(int i1, String i2) {
            CallEvent2 event = new CallEvent2();
            event.eventType = 1001;
            try {
                event.state = telephoneState.clone();
                event.state.eventType = i1;
                event.state.connectingIp = i2;
                event.data = callStateStore.getCallSessionCopies();
            } catch (CloneNotSupportedException e) {
                logger.e("activeTelState clone error [" + e.getMessage() + "]");
            }
            synchronized (queueLock) {
                if (TelephoneCallController.this.eventQueue != null) {
                    TelephoneCallController.this.eventQueue.offer(event);
                    queueLock.notifyAll();
                }
            }
        }

        public int startVibrationTest(int pattern) {
            if (telephoneState.callState != 0) {
                logger.e("call states error [" + telephoneState.callState + "]");
                postError(-2147470078);
                return 0;
            } else if (telephoneState.callState3G != 0) {
                logger.e("3G call states error [" + telephoneState.callState3G + "]");
                postError(-2147470078);
                return 0;
            } else if (telephoneState.testRingtoneState == 1) {
                logger.e("ringtone test conflict error");
                postError(-2147470063);
                return 0;
            } else if (telephoneState.testVibrateState == 1) {
                logger.e("vibration test conflict error");
                postError(-2147470062);
                return 0;
            } else if (telephoneState.testLampState == 1) {
                logger.e("incoming lamp test conflict error");
                postError(-2147470061);
                return 0;
            } else if (telephoneState.testHoldToneState == 1) {
                logger.e("holdtone test conflict error");
                postError(-2147470060);
                return 0;
            } else if ((pattern < 1) || (pattern > 7)) {
                postError(-2147470591);
                return 0;
            } else {
                // testVibrateState is set before vibration starts, so a test started right after this sees
                // the conflict.
                synchronized (stateLock) {
                    logger.t("change activeTelState vibrate test on");
                    telephoneState.testVibrateState = 1;
                }
                vibrator.startPattern(pattern);
                postStateUpdate(13);
                return 1;
            }
        }

        public void postStateWithVolume(int i1, int i2, int i3) {
            CallEvent2 event = new CallEvent2();
            event.eventType = 1001;
            try {
                event.state = telephoneState.clone();
                event.state.eventType = i1;
                event.state.savedSlot = i2;
                event.state.savedLine = i3;
                event.data = callStateStore.getCallSessionCopies();
            } catch (CloneNotSupportedException e) {
                logger.e("activeTelState clone error [" + e.getMessage() + "]");
            }
            synchronized (queueLock) {
                if (TelephoneCallController.this.eventQueue != null) {
                    TelephoneCallController.this.eventQueue.offer(event);
                    queueLock.notifyAll();
                }
            }
        }

        public int startVideoActivity(int param, String callId) {
            // Every early exit returns 1 as well, so the caller cannot tell whether the activity
            // was launched.
            if (telephoneState == null) {
                return 1;
            }
            // Leaving here when the video activity is already on top avoids stacking a second
            // copy.
            if (isTopVideoActivity()) {
                logger.t("not video startActivity. VideoActivity is topActivity");
                return 1;
            }
            int callState = telephoneState.callState;
            int videoSend = telephoneState.videoSend;
            int videoPreview = telephoneState.videoPreview;
            if ((callState == 0) && (callId != null)) {
                // A callId only stands in for the idle active state when it is the sole tracked
                // call; with two or more entries the active-state values are kept.
                if (telStateMap.size() == 1) {
                    OrcaTelState telState = telStateMap.get(callId);
                    // Only a tracked call whose callState is 3 may start video from here; a
                    // missing entry or any other state ends the request with 1 and no activity is
                    // launched.
                    if ((telState == null) || (telState.callState != 3)) {
                        logger.t("not video start. call states error");
                        return 1;
                    }
                    // callState is set to 3 so the later branch posts update 27 for this call,
                    // and the video send and preview flags are taken from the tracked call rather
                    // than the active state.
                    callState = 3;
                    videoSend = telState.videoSend;
                    videoPreview = telState.videoPreview;
                }
            }
            VideoController2 videoController = VideoController2.getInstance();
            if (videoController != null) {
                if (videoController.isVideoStarted()) {
                    logger.t("not video startActivity. VideoActivity is started");
                    return 1;
                }
                videoController.setVideoTestMode(param);
                AppConfig manager = callManager;
                // Encode and display settings are pushed into the video controller before the
                // activity starts, so the activity reads them when it opens.
                videoController.setVideoEncodeSetting(manager.currentProfile.qualityInfo, manager.settings.videoSetting.count);
                videoController.setReverseAtTopAndBottomOfPreview(callManager.settings.videoSetting.mode);
                videoController.setPictureWhenStopping(callManager.currentProfile.videoCallSettings.scale);
                videoController.setUseDefaultVideoDevice(callManager.currentProfile.deviceInfo.deviceType);
                videoController.setSkipLostFrame(callManager.currentProfile.qualityInfo.enabled);
                videoController.setRemoteZoom(callManager.currentProfile.videoCallSettings.step);
                videoController.setPortrait(callManager.currentProfile.videoCallSettings.offset);
                if (appVisible) {
                    videoController.setDirectEncodeFromCamera(true);
                }
                // Test mode 1 forces send and preview on and uses encode profile level 51,
                // whatever the call's own settings are.
                if (param == 1) {
                    videoController.setVideoStartInfo(1, 1);
                    videoController.setEncodeProfileLevel(51);
                } else {
                    videoController.setVideoStartInfo(videoSend, videoPreview);
                    // If no headset-like route is in use (earphoneState and usbConnectState not 1, audioRoute
                    // 0) and the app is in the background, audio is switched to device 1 before
                    // video starts.
                    if ((telephoneState.earphoneState != 1) && (telephoneState.usbConnectState != 1) && (telephoneState.audioRoute == 0)) {
                        if (!appVisible) {
                            changeAudioDevice(1);
                        }
                    }
                    onScreenUnlocked();

                }
            }
            // Update 27 is posted for callState 2 and 3 only.
            if (callState == 2) {
                postStateUpdate(27);
            } else if (callState == 3) {
                postStateUpdate(27);
            }
            try {
                String pkgName = AppCommonSetting.packageName;
                Intent intent = new Intent();
                logger.t("intent video Activity[" + pkgName + "][com.zenlabex.android.endd.univerge.st.orca.VideoActivity]");
                intent.setClassName(pkgName, "com.zenlabex.android.endd.univerge.st.orca.VideoActivity");
                intent.setAction("android.intent.action.VIEW");
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
                // non-activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainController.startActivity(intent);
            } catch (Exception e) {
                logger.e("video startActivity error", e);
            }
            return 1;
        }

        public void postStateWithValue(int i1, int i2) {
            CallEvent2 event = new CallEvent2();
            event.eventType = 1001;
            try {
                event.state = telephoneState.clone();
                event.state.eventType = i1;
                event.state.resultCode = i2;
                event.data = callStateStore.getCallSessionCopies();
            } catch (CloneNotSupportedException e) {
                logger.e("activeTelState clone error [" + e.getMessage() + "]");
            }
            synchronized (queueLock) {
                if (TelephoneCallController.this.eventQueue != null) {
                    TelephoneCallController.this.eventQueue.offer(event);
                    queueLock.notifyAll();
                }
            }
        }

        public int startVideoRequest(int param, IntTriple intTriple) {
            logger.t("startVideoRequest mode:" + param);

            if (telephoneState == null) {
                return 1;
            }
            VideoController2 videoController = VideoController2.getInstance();
            if (videoController != null) {
                if (videoController.isVideoStarted()) {
                    return 1;
                }
            }

            // sipCallId serves as the SIP session id for mediaReplacesCall. A non-zero result
            // or a RemoteException is only logged, and the video setup goes on anyway.
            String sessionId = telephoneState.sipCallId;
            try {
                logger.i("sip mediaReplacesCall[" + sessionId + "][true]");
                int result = sipController.mediaReplacesCall(sessionId, true);
                if (result != 0) {
                    logger.e("sip mediaReplacesCall error [" + result + "]");
                }
            } catch (RemoteException ex) {
                logger.e("sip mediaReplacesCall error [" + ex.getMessage() + "]");
            }
            synchronized (stateLock) {
                telephoneState.useVideo = 1;
                // A zero in the triple means "use the profile default" for send (height) and
                // preview (depth).
                if (intTriple.height != 0) {
                    telephoneState.videoSend = intTriple.height;
                } else {
                    telephoneState.videoSend = callManager.currentProfile.videoCallSettings.level;
                }
                if (intTriple.depth != 0) {
                    telephoneState.videoPreview = intTriple.depth;
                } else {
                    telephoneState.videoPreview = callManager.currentProfile.videoCallSettings.count;
                }
                logger.t("change useVideo:" + telephoneState.useVideo + " videoSend:" + telephoneState.videoSend + " videoPreview:" + telephoneState.videoPreview);
            }
            // The store is updated after the lock is released, so it gets the already-changed
            // video fields.
            callStateStore.updateCallSession(telephoneState.sipCallId, telephoneState);
            postStateUpdate(5);
            // A null callId skips the single-call override in startVideoActivity.
            startVideoActivity(param, null);
            return 1;
        }

        public void postStateWithParams(int callId, int retryCount, int code1, int code2) {
            CallEvent2 event = new CallEvent2();
            event.eventType = 1001;
            try {
                event.state = telephoneState.clone();
                event.state.eventType = callId;
                event.state.savedSlot = retryCount;
                event.state.savedLine = code1;
                event.state.resultCode = code2;
                event.data = callStateStore.getCallSessionCopies();
            } catch (CloneNotSupportedException e) {
                logger.e("activeTelState clone error [" + e.getMessage() + "]");
            }
            synchronized (queueLock) {
                if (TelephoneCallController.this.eventQueue != null) {
                    TelephoneCallController.this.eventQueue.offer(event);
                    queueLock.notifyAll();
                }
            }
        }

        public int startVideoTest() {
            if (telephoneState == null) {
                return 1;
            }
            // Only pollCount 1 permits the video test. A missing camera permission is logged and
            // returns 1 without posting a failure result.
            if (telephoneState.pollCount != 1) {
                logger.t("startVideoTest video is disable");
                return 1;
            }
            if (!PermissionUtil.checkPermissionCamera(mainController)) {
                logger.e("startVideoTest Camera Permission error");
                return 1;
            }
            synchronized (stateLock) {
                telephoneState.useVideo = 1;
                telephoneState.videoSend = 1;
                telephoneState.videoPreview = 1;
                logger.t("change useVideo:" + telephoneState.useVideo + " videoSend:" + telephoneState.videoSend + " videoPreview:" + telephoneState.videoPreview);
            }
            // The stored call state is updated only when a call exists; otherwise just the active
            // state carries the video flags.
            if (hasActiveCall()) {
                callStateStore.updateCallSession(telephoneState.sipCallId, telephoneState);
            }
            postStateUpdate(5);
            startVideoActivity(1, null);
            return 1;
        }

        /**
         * Checks the current login profile field by field. It returns 1 when every check passes,
         * otherwise the negative code of the first failing check. Order matters: when several
         * fields are bad, only the earliest is reported. On success, connection mode 3 may also be
         * reset to 0.
         */
        public int checkLoginProfile() {
            if (TelephoneCallController.this.callManager.currentProfile == null) {
                TelephoneCallController.this.logger.e("login profile is not found error");
                return -2147482863;
            }
            String str = TelephoneCallController.this.callManager.backupSettings.reservationSettings.activationKey;
            if (str == null) {
                TelephoneCallController.this.logger.e("login profile activationInfo.key is null error");
                return -2147482862;
            }
            if (str.length() <= 0) {
                TelephoneCallController.this.logger.e("login profile activationInfo.key is zero error");
                return -2147482862;
            }
            // The key must be non-empty and must parse to something other than ACTIVATION_INVALID
            // before its settings are applied.
            String parseActivationInfo = new ActivationCodec().parseActivationInfo(TelephoneCallController.this.callManager.backupSettings.reservationSettings.activationKey);
            if ("ACTIVATION_INVALID".equals(parseActivationInfo)) {
                TelephoneCallController.this.logger.e("login profile activationInfo.key is error.");
                return -2147482862;
            }
            // This fills in phs, dect and sip from the parsed text, so the checks below read the
            // freshly parsed values.
            TelephoneCallController.this.callManager.backupSettings.reservationSettings.parseSettings(parseActivationInfo);
            int i = TelephoneCallController.this.callManager.currentProfile.sipAccount.authType;
            ReservationSettings reservationSettings = TelephoneCallController.this.callManager.backupSettings.reservationSettings;
            // In both branches, an activation with sip equal to 0 rejects authType 1 through 5.
            // Other auth types pass regardless of sip.
            if (1 == reservationSettings.phs || 1 == reservationSettings.dect) {
                ReservationSettings reservationSettings2 = TelephoneCallController.this.callManager.backupSettings.reservationSettings;
                if (reservationSettings2.sip == 0 && (1 == i || 2 == i || 3 == i || 4 == i || 5 == i)) {
                    TelephoneCallController.this.logger.e("login profile activationInfo SV -- sv error [" + i + "]");
                    return -2147482814;
                }
            } else if (reservationSettings.sip == 0 && (1 == i || 2 == i || 3 == i || 4 == i || 5 == i)) {
                TelephoneCallController.this.logger.e("login profile activationInfo SV -- sv error [" + i + "]");
                return -2147482814;
            }
            // serverInfo.pbxAddress must be non-null and non-empty. The log text below names it as
            // the address.
            String str2 = TelephoneCallController.this.callManager.currentProfile.sipAccount.pbxAddress;
            if (str2 == null) {
                TelephoneCallController.this.logger.e("login profile svInfo.address is null error");
                return -2147482861;
            }
            if (str2.length() <= 0) {
                TelephoneCallController.this.logger.e("login profile svInfo.address is zero error");
                return -2147482861;
            }
            // The domain is only required for server types other than 2, 3 and 5
            if (2 != i && 3 != i && 5 != i) {
                String proxyUser = TelephoneCallController.this.callManager.currentProfile.sipAccount.proxyUser;
                if (proxyUser == null) {
                    TelephoneCallController.this.logger.e("login profile svInfo.domain is null error");
                    return -2147482859;
                }
                if (proxyUser.length() <= 0) {
                    TelephoneCallController.this.logger.e("login profile svInfo.domain is zero error");
                    return -2147482859;
                }
            }
            // All three port pairs must exist before any range check runs. Without this order, the
            // checks below would dereference null pairs.
            if (TelephoneCallController.this.callManager.backupSettings.ports.primaryPort == null) {
                TelephoneCallController.this.logger.e("login profile sipPort is null error");
                return -2147482858;
            }
            if (TelephoneCallController.this.callManager.backupSettings.ports.secondaryPort == null) {
                TelephoneCallController.this.logger.e("login profile audioPort is null error");
                return -2147482857;
            }
            if (TelephoneCallController.this.callManager.backupSettings.ports.backupPort == null) {
                TelephoneCallController.this.logger.e("login profile videoPort is null error");
                return -2147482856;
            }
            // A result of 0 from checkPortRanges means the ranges conflict.
            if (isComparePorts() == 0) {
                TelephoneCallController.this.logger.e("login profile checkPortRangeCompetition error");
                return -2147482851;
            }
            int isPortPairValid = isPortPairValid(TelephoneCallController.this.callManager.backupSettings.ports.primaryPort.first, TelephoneCallController.this.callManager.backupSettings.ports.primaryPort.second, 0);
            if (isPortPairValid == 0) {
                TelephoneCallController.this.logger.e("login profile checkPortRange sip rtp error");
                return -2147482858;
            }
            int isPortPairValid2 = isPortPairValid(TelephoneCallController.this.callManager.backupSettings.ports.secondaryPort.first, TelephoneCallController.this.callManager.backupSettings.ports.secondaryPort.second, 0);
            if (isPortPairValid2 == 0) {
                TelephoneCallController.this.logger.e("login profile checkPortRange audio rtp error");
                return -2147482857;
            }
            // The audio pair is checked twice, once as given for RTP and once shifted by one for
            // RTCP. The RTCP ports sit one above the RTP ports.
            int isPortPairValid3 = isPortPairValid(TelephoneCallController.this.callManager.backupSettings.ports.secondaryPort.first + 1, TelephoneCallController.this.callManager.backupSettings.ports.secondaryPort.second + 1, 0);
            if (isPortPairValid3 == 0) {
                TelephoneCallController.this.logger.e("login profile checkPortRange audio rtcp error");
                return -2147482857;
            }
            // The audio range needs room for both RTP and RTCP. For example, first=5000 and
            // second=5001 is rejected because 5001 >= 5001, while second=5002 passes.
            if (TelephoneCallController.this.callManager.backupSettings.ports.secondaryPort.first + 1 >= TelephoneCallController.this.callManager.backupSettings.ports.secondaryPort.second) {
                TelephoneCallController.this.logger.e("login profile audio port error");
                return -2147482857;
            }
            int isPortPairValid4 = isPortPairValid(TelephoneCallController.this.callManager.backupSettings.ports.backupPort.first, TelephoneCallController.this.callManager.backupSettings.ports.backupPort.second, 0);
            if (isPortPairValid4 == 0) {
                TelephoneCallController.this.logger.e("login profile checkPortRange video rtp error");
                return -2147482856;
            }
            // The video pair follows the same RTP/RTCP rule as audio: the pair shifted by one must
            // also be valid.
            int isPortPairValid5 = isPortPairValid(TelephoneCallController.this.callManager.backupSettings.ports.backupPort.first + 1, TelephoneCallController.this.callManager.backupSettings.ports.backupPort.second + 1, 0);
            if (isPortPairValid5 == 0) {
                TelephoneCallController.this.logger.e("login profile checkPortRange video rtcp error");
                return -2147482856;
            }
            // Video needs first + 1 < second, the same as audio.
            if (TelephoneCallController.this.callManager.backupSettings.ports.backupPort.first + 1 >= TelephoneCallController.this.callManager.backupSettings.ports.backupPort.second) {
                TelephoneCallController.this.logger.e("login profile video port error");
                return -2147482856;
            }
            if (TelephoneCallController.this.callManager.currentProfile.userInfo.userId == null) {
                TelephoneCallController.this.logger.e("login profile userInfo.id is null error");
                return -2147482855;
            }
            if (TelephoneCallController.this.callManager.currentProfile.userInfo.userId.length() <= 0) {
                TelephoneCallController.this.logger.e("login profile userInfo.id is zero error");
                return -2147482855;
            }
            if (TelephoneCallController.this.callManager.currentProfile.userInfo.password == null) {
                TelephoneCallController.this.logger.e("login profile userInfo.passwd is null error");
                return -2147482854;
            }
            if (TelephoneCallController.this.callManager.currentProfile.userInfo.password.length() <= 0) {
                TelephoneCallController.this.logger.e("login profile userInfo.passwd is zero error");
                return -2147482854;
            }
            if (TelephoneCallController.this.callManager.currentProfile.qualityInfo.intArray1 == null) {
                TelephoneCallController.this.logger.e("login profile audioCodec is null error");
                return -2147482853;
            }
            // An empty codec array counts as missing, not just a null one.
            if (TelephoneCallController.this.callManager.currentProfile.qualityInfo.intArray1.length <= 0) {
                TelephoneCallController.this.logger.e("login profile audioCodec is zero error");
                return -2147482853;
            }
            if (TelephoneCallController.this.callManager.currentProfile.qualityInfo.intArray2 == null) {
                TelephoneCallController.this.logger.e("login profile videoCodec is null error");
                return -2147482852;
            }
            if (TelephoneCallController.this.callManager.currentProfile.qualityInfo.intArray2.length <= 0) {
                TelephoneCallController.this.logger.e("login profile videoCodec is zero error");
                return -2147482852;
            }
            // Mode 3 is downgraded to 0 when the outer manager is not ready. This rewrites
            // backupSettings on a profile that is otherwise valid.
            if (3 == TelephoneCallController.this.callManager.backupSettings.disconnectMode && !TelephoneCallController.this.isReady()) {
                TelephoneCallController.this.callManager.backupSettings.disconnectMode = 0;
            }
            return 1;
        }

        /**
         * Blind-transfers the active call to str. It returns 0 when the login or call state does
         * not allow it. Otherwise it returns 1, even when the SIP request fails; that failure is
         * reported through postStateWithValue.
         */
        public int blindTransfer(String str) {
            logMethodStart();
            if (!TelephoneCallController.this.isLoggedIn()) {
                TelephoneCallController statesManager = TelephoneCallController.this;
                statesManager.logger.e(statesManager.getLoginStateError());
                postError(-2147478527);
                return 0;
            } else if (14 == TelephoneCallController.this.telephoneState.callState || 2 == TelephoneCallController.this.telephoneState.callState) {
                // The state moves to 16 under stateLock2 before the SIP request, so readers see
                // the transfer-wait state while the request is in flight.
                synchronized (TelephoneCallController.this.stateLock2) {
                    TelephoneCallController.this.logger.t("change activeTelState call transfer complete wait");
                    TelephoneState telephoneState = TelephoneCallController.this.telephoneState;
                    telephoneState.callState = 16;
                    TelephoneCallController.this.callStateStore.updateCallSessionState(telephoneState.sipCallId, 16);
                }
                postStateWithVolume(3, 3, 0);
                try {
                    TelephoneCallController.this.telephoneState.transferNumber = str;
                    TelephoneCallController.this.logger.i("sip blindTransfer[" + TelephoneCallController.this.telephoneState.sipCallId + "][" + TelephoneCallController.this.telephoneState.transferNumber + "]");
                    TelephoneCallController statesManager2 = TelephoneCallController.this;
                    ISipController iSipController = statesManager2.sipController;
                    TelephoneState telephoneState2 = statesManager2.telephoneState;
                    int blindTransfer = iSipController.blindTransfer(telephoneState2.sipCallId, telephoneState2.transferNumber);
                    if (blindTransfer != 0) {
                        TelephoneCallController.this.logger.e("sip blindTransfer error [" + blindTransfer + "]");
                        synchronized (TelephoneCallController.this.stateLock2) {
                            TelephoneCallController.this.logger.t("change activeTelState call transfer outgoing");
                            // On a SIP error the active state returns to 2, even if it was 14
                            // before the transfer.
                            TelephoneCallController.this.telephoneState.callState = 2;
                        }
                        postStateWithValue(3, -2147478526);
                    }
                } catch (RemoteException e) {
                    TelephoneCallController.this.logger.e("sip blindTransfer error [" + e.getMessage() + "]");
                }
                logMethodEnd();
                return 1;
            } else {
                postError(-2147478527);
                TelephoneCallController.this.logger.e("call states error [" + TelephoneCallController.this.telephoneState.callState + "]");
                return 0;
            }
        }

        /**
         * Queues a 1001 event carrying a clone of telephoneState. Later changes to the live state
         * do not alter an event that is already queued.
         */
        public void postTelStateWithId(int i, String str) {
            CallEvent2 callEvent = new CallEvent2();
            callEvent.eventType = 1001;
            try {
                callEvent.state = TelephoneCallController.this.telephoneState.clone();
                callEvent.state.eventType = i;
                callEvent.state.xUrlInfo = str;
                callEvent.data = TelephoneCallController.this.callStateStore.getCallSessionCopies();
            } catch (CloneNotSupportedException e) {
                TelephoneCallController.this.logger.e("activeTelState clone error [" + e.getMessage() + "]");
            }
            synchronized (TelephoneCallController.this.queueLock) {
                // When the queue is null, the event is dropped.
                if (TelephoneCallController.this.eventQueue != null) {
                    TelephoneCallController.this.eventQueue.offer(callEvent);
                    TelephoneCallController.this.queueLock.notifyAll();
                }
            }
        }

        /**
         * Same as postTelStateWithId, except it carries a history entry and stepG instead of a
         * serial tag and no state list.
         */
        public void postTelStateWithHistory(int i, int i2, ImHistory imHistory) {
            CallEvent2 callEvent = new CallEvent2();
            callEvent.eventType = 1001;
            try {
                callEvent.state = TelephoneCallController.this.telephoneState.clone();
                callEvent.state.eventType = i;
                callEvent.state.stepG = i2;
                callEvent.state.imHistory = imHistory;
            } catch (CloneNotSupportedException e) {
                TelephoneCallController.this.logger.e("activeTelState clone error [" + e.getMessage() + "]");
            }
            synchronized (TelephoneCallController.this.queueLock) {
                if (TelephoneCallController.this.eventQueue != null) {
                    TelephoneCallController.this.eventQueue.offer(callEvent);
                    TelephoneCallController.this.queueLock.notifyAll();
                }
            }
        }

        /**
         * Same as postTelStateWithHistory, with resultCode added to the cloned state.
         */
        public void postTelStateWithHistoryCode(int i, int i2, ImHistory imHistory, int i3) {
            CallEvent2 callEvent = new CallEvent2();
            callEvent.eventType = 1001;
            try {
                callEvent.state = TelephoneCallController.this.telephoneState.clone();
                callEvent.state.eventType = i;
                callEvent.state.stepG = i2;
                callEvent.state.imHistory = imHistory;
                callEvent.state.resultCode = i3;
            } catch (CloneNotSupportedException e) {
                TelephoneCallController.this.logger.e("activeTelState clone error [" + e.getMessage() + "]");
            }
            synchronized (TelephoneCallController.this.queueLock) {
                if (TelephoneCallController.this.eventQueue != null) {
                    TelephoneCallController.this.eventQueue.offer(callEvent);
                    TelephoneCallController.this.queueLock.notifyAll();
                }
            }
        }

        /**
         * Returns 1 without scanning when there is no telephone state yet. When a state exists,
         * the scan runs only while ringing, calling or in the second idle state; otherwise it
         * returns 0.
         */
        public int startWifiScan() {
            TelephoneCallController statesManager = TelephoneCallController.this;
            if (statesManager.telephoneState == null) {
                return 1;
            }
            if (!statesManager.isTelephoneRinging() && !TelephoneCallController.this.isCallingState() && !TelephoneCallController.this.isTelephoneIdle()) {
                TelephoneCallController statesManager2 = TelephoneCallController.this;
                statesManager2.logger.e(statesManager2.getLoginStateError());
                return 0;
            }
            TelephoneCallController.this.logger.t("[Wi-Fi Scan] Wi-Fi Scan.");
            TelephoneCallController.this.audioDeviceManager.startWifiScan();
            return 1;
        }

        /**
         * Stops the busy tone, removes calls in state 17 or 18, and posts a state update.
         * notifyActive only takes effect when at least one call was removed or the list is empty.
         */
        public int stopBusyTone(boolean notifyActive) {
            logMethodStart();
            if (!TelephoneCallController.this.isLoggedIn()) {
                TelephoneCallController statesManager = TelephoneCallController.this;
                statesManager.logger.e(statesManager.getLoginStateError());
                return 0;
            }
            notifyStatusChange();
            boolean shouldNotify;
            synchronized (TelephoneCallController.this.stateLock2) {
                TelephoneCallController statesManager = TelephoneCallController.this;
                int activeState = statesManager.telephoneState.callState;
                boolean hasActiveCall;
                // States 17 and 18 never count as active, even if callStateStore would say
                // otherwise. The tone is then always stopped.
                if (activeState != 18 && activeState != 17) {
                    hasActiveCall = statesManager.callStateStore.isActiveStateCode(activeState);
                } else {
                    hasActiveCall = false;
                }
                if (!hasActiveCall) {
                    callStateStore.setMediaIdle();
                }
                OrcaTelState[] states = TelephoneCallController.this.callStateStore.getCallSessionCopies();
                int remainingCount = 0;
                for (OrcaTelState state : states) {
                    TelephoneCallController.this.logger.t("stopBusyTone() Del? callID[" + state.sipCallId + "] States[" + CallStates.getStateName(state.callState) + "]");
                    int callState = state.callState;
                    // Calls outside 17 and 18 are kept and counted. Those in 17 or 18 are removed,
                    // with a notification when notificationInfo.mode is 1.
                    if (17 != callState && 18 != callState) {
                        remainingCount++;
                    } else {
                        TelephoneCallController statesManager2 = TelephoneCallController.this;
                        if (1 == statesManager2.callManager.currentProfile.incomingActionInfo.optionA) {
                            statesManager2.notificationsManager.showMainNotification(new CallEvent(-1, state.ringerType, 2, 0, "", "", 0, true, "-1"));
                        }
                        TelephoneCallController.this.callStateStore.removeCallSession(state.sipCallId);
                    }
                }
                // The pending call id is cleared, and the phone is idle again, only when no active
                // call remains. A live call keeps its id.
                if (!hasActiveCall) {
                    TelephoneCallController.this.telephoneState.sipCallId = "";
                    TelephoneCallController.this.telephoneState.callState = 0;
                }
                // No notification when every remaining call is still alive
                shouldNotify = states.length > 0 && states.length == remainingCount ? false : notifyActive;
            }
            // The flag is read outside stateLock2, so handleActiveCall runs without holding the
            // lock.
            if (shouldNotify) {
                TelephoneCallController.this.telephoneState.dialTonePlaying = true;
                TelephoneCallController.this.callStateStore.setActiveTelInfo(TelephoneCallController.this.telephoneState.sipCallId);
            }
            postStateUpdate(3);
            logMethodEnd();
            return 1;
        }

        /**
         * Returns 1 without posting when there is no telephone state.
         */
        public int startCallState25() {
            TelephoneCallController statesManager = TelephoneCallController.this;
            if (statesManager.telephoneState == null) {
                return 1;
            }
            postStateUpdate(25);
            return 1;
        }

        /**
         * Same guard as startCallState25, posting 26 instead.
         */
        public int startCallState26() {
            TelephoneCallController statesManager = TelephoneCallController.this;
            if (statesManager.telephoneState == null) {
                return 1;
            }
            postStateUpdate(26);
            return 1;
        }

        /**
         * Puts both the active call and its paired conferencePartnerCallId call on hold. A SIP error on the first
         * call does not stop the second attempt. The returned value is the result of the last
         * holdCall, or 0 if a RemoteException occurs.
         */
        public int holdAllCalls() {
            logMethodStart();
            OrcaTelState o = TelephoneCallController.this.callStateStore.getCallSession(TelephoneCallController.this.telephoneState.sipCallId);
            synchronized (TelephoneCallController.this.stateLock2) {
                TelephoneCallController.this.logger.t("change activeTelState call hold start wait");
                setTelState2(6, null, 1, TelephoneCallController.this.telephoneState, null);
                TelephoneCallController statesManager = TelephoneCallController.this;
                statesManager.callStateStore.updateCallSessionState(statesManager.telephoneState.sipCallId, 6);
                // The paired state is looked up before the lock is taken, and is updated to 6
                // along with the active call.
                TelephoneCallController.this.callStateStore.updateCallSessionState(o.conferencePartnerCallId, 6);
            }
            postStateUpdate(3);
            int i = 0;
            try {
                TelephoneCallController.this.logger.i("sip holdCall[true][" + TelephoneCallController.this.telephoneState.sipCallId + "]");
                TelephoneCallController statesManager2 = TelephoneCallController.this;
                i = statesManager2.sipController.holdCall(true, statesManager2.telephoneState.sipCallId);
                if (i != 0) {
                    TelephoneCallController.this.logger.e("sip holdCall error [" + i + "]");
                    postStateWithValue(3, -2147479550);
                }
                TelephoneCallController.this.logger.i("sip holdCall[true][" + o.conferencePartnerCallId + "]");
                i = TelephoneCallController.this.sipController.holdCall(true, o.conferencePartnerCallId);
                if (i != 0) {
                    TelephoneCallController.this.logger.e("sip holdCall error [" + i + "]");
                    postStateWithValue(3, -2147479550);
                }
            } catch (RemoteException e) {
                TelephoneCallController.this.logger.e("sip holdCall error [" + e.getMessage() + "]");
            }
            return i;
        }

        /**
         * Adds the lost and empty rates and clamps the sum to 0..100. For example, 70 + 45 = 115
         * is stored as 100, and -5 + 2 = -3 becomes 0.
         */
        public void notifyPacketLostRate(int i, int i2, int i3) {
            int i4 = i + i2;
            if (i4 > 100) {
                i4 = 100;
            } else if (i4 < 0) {
                i4 = 0;
            }
            TelephoneCallController.this.logger.i("notifyPacketLostRate lost:" + i + " empty:" + i2 + " lostRate:" + i4);
            TelephoneCallController.this.telephoneState.slotA = i4;
            communicationState(i4, i3);
        }

        public void resetCallStates() {
            TelephoneCallController.this.callStateStore.clearCallSessions();
        }

        /**
         * Attendant-transfers a call to str. str2 selects the call to transfer; null or the active
         * id means the active call. Returns 0 on a state error, otherwise 1, even when the SIP
         * request fails.
         */
        public int completeAttendantTransfer(String str, String str2) {
            int i;
            String str3;
            logMethodStart();
            TelephoneCallController.this.logger.t("completeTransferAttendant() callID[" + str + "] callIdSub[" + str2 + "]");
            if (!TelephoneCallController.this.isLoggedIn()) {
                TelephoneCallController statesManager = TelephoneCallController.this;
                statesManager.logger.e(statesManager.getLoginStateError());
                postError(-2147478527);
                return 0;
            }
            // With no explicit call id, the active call must be in state 14, 15, 2 or 5.
            if (str2 == null) {
                TelephoneCallController statesManager2 = TelephoneCallController.this;
                int i2 = statesManager2.telephoneState.callState;
                if (14 != i2 && 15 != i2 && 2 != i2 && 5 != i2) {
                    statesManager2.logger.e("call states error [" + TelephoneCallController.this.telephoneState.callState + "]");
                    postError(-2147478527);
                    return 0;
                }
            }
            TelephoneCallController statesManager3 = TelephoneCallController.this;
            int i3 = statesManager3.telephoneState.callState;
            // From state 14 or 2, auth types other than 4 and 5 fall back to a blind transfer of
            // the active call to str.
            if (14 == i3 || 2 == i3) {
                int i4 = statesManager3.callManager.currentProfile.sipAccount.authType;
                if (4 != i4 && 5 != i4) {
                    return blindTransfer(str);
                }
            }
            // The prior state is saved in i so it can be restored if the SIP request fails.
            if (str2 == null || str2.equals(TelephoneCallController.this.telephoneState.sipCallId)) {
                TelephoneCallController.this.logger.t("アクティブ呼を指定されたCallIDに転送");
                i = TelephoneCallController.this.telephoneState.callState;
                str3 = TelephoneCallController.this.telephoneState.sipCallId;
            } else {
                TelephoneCallController.this.logger.t("指定されたCallIDに転送");
                i = TelephoneCallController.this.callStateStore.getCallSession(str2).callState;
                str3 = str2;
            }
            synchronized (TelephoneCallController.this.stateLock2) {
                TelephoneCallController.this.logger.t("change activeTelState call transfer complete wait");
                // Only an active-call transfer changes the active state. Any other call is changed
                // only in callStateStore.
                if (str2 == null || str2.equals(TelephoneCallController.this.telephoneState.sipCallId)) {
                    TelephoneCallController.this.telephoneState.callState = 16;
                }
                TelephoneCallController.this.callStateStore.updateCallSessionState(str3, 16);
            }
            postStateWithVolume(3, 3, 0);
            try {
                TelephoneCallController.this.telephoneState.transferNumber = str;
                TelephoneCallController.this.logger.i("sip attendantTransfer[" + str3 + "][" + TelephoneCallController.this.telephoneState.transferNumber + "]");
                TelephoneCallController statesManager4 = TelephoneCallController.this;
                int attendantTransfer = statesManager4.sipController.attendantTransfer(str3, statesManager4.telephoneState.transferNumber);
                if (attendantTransfer != 0) {
                    TelephoneCallController.this.logger.e("sip attendantTransfer error [" + attendantTransfer + "]");
                    // On failure, the saved state is restored to the same store it was taken from.
                    if (str2 == null || str2.equals(TelephoneCallController.this.telephoneState.sipCallId)) {
                        synchronized (TelephoneCallController.this.stateLock2) {
                            TelephoneCallController.this.logger.t("change activeTelState call transfer connect");
                            TelephoneCallController.this.telephoneState.callState = i;
                        }
                    } else {
                        TelephoneCallController.this.callStateStore.updateCallSessionState(str3, i);
                    }
                    postStateWithValue(3, -2147478526);
                }
            } catch (RemoteException e) {
                TelephoneCallController.this.logger.e("sip attendantTransfer error [" + e.getMessage() + "]");
            }
            logMethodEnd();
            return 1;
        }

        /**
         * Blind-transfers the call str to str2. A null str means the active call. Unlike
         * blindTransfer, there is no check of the current call state. Returns 1 once the login
         * check passes.
         */
        public int blindTransferFor3C(String str, String str2) {
            int i;
            String str3;
            logMethodStart();
            if (!TelephoneCallController.this.isLoggedIn()) {
                TelephoneCallController statesManager = TelephoneCallController.this;
                statesManager.logger.e(statesManager.getLoginStateError());
                postError(-2147478527);
                return 0;
            }
            if (str == null) {
                i = TelephoneCallController.this.telephoneState.callState;
                str3 = TelephoneCallController.this.telephoneState.sipCallId;
            } else {
                // The prior state of the chosen call is kept so it can be restored on a SIP error.
                i = TelephoneCallController.this.callStateStore.getCallSession(str).callState;
                str3 = str;
            }
            synchronized (TelephoneCallController.this.stateLock2) {
                TelephoneCallController.this.logger.t("change activeTelState call transfer complete wait");
                if (str == null) {
                    TelephoneCallController.this.telephoneState.callState = 16;
                }
                TelephoneCallController.this.callStateStore.updateCallSessionState(str3, 16);
            }
            postStateWithVolume(3, 3, 0);
            try {
                TelephoneCallController.this.logger.i("sip blindTransfer for 3C [" + str3 + "][" + str2 + "]");
                int blindTransferFor3C = TelephoneCallController.this.sipController.blindTransferFor3C(str3, str2);
                if (blindTransferFor3C != 0) {
                    TelephoneCallController.this.logger.e("sip blindTransfer error [" + blindTransferFor3C + "]");
                    if (str == null) {
                        synchronized (TelephoneCallController.this.stateLock2) {
                            TelephoneCallController.this.logger.t("change activeTelState call transfer outgoing");
                            TelephoneCallController.this.telephoneState.callState = i;
                        }
                    } else {
                        TelephoneCallController.this.callStateStore.updateCallSessionState(str3, i);
                    }
                    postStateWithValue(3, -2147478526);
                }
            } catch (RemoteException e) {
                TelephoneCallController.this.logger.e("sip blindTransfer error [" + e.getMessage() + "]");
            }
            logMethodEnd();
            return 1;
        }

        /**
         * Drops the call str, then the call paired with the active one. Always returns 0.
         */
        public int swapCalls(String str) {
            logMethodStart();
            // The pair is looked up before any drop, while the active id still refers to the
            // current call.
            OrcaTelState o = TelephoneCallController.this.callStateStore.getCallSession(TelephoneCallController.this.telephoneState.sipCallId);
            dropCall(str, false, 0, 1);
            TelephoneCallController.this.telephoneState.conferencePartnerCallId = "-1";
            // The partner's sub-state is reset to 0 before it is dropped.
            TelephoneCallController.this.callStateStore.updateCallSessionState(o.conferencePartnerCallId, 0);
            dropCall(o.conferencePartnerCallId, false, 0, 1);
            return 0;
        }

        public void onCstaRecordAndStopEvent(ScheduleEntry call) {
            TelephoneCallController.this.logger.t("[CSTA] on_csta_record_and_stop_event Start.");
            CallEvent2 callEvent = new CallEvent2();
            callEvent.eventType = 1012;
            callEvent.data = call;

            synchronized (queueLock) {
                if(TelephoneCallController.this.eventQueue != null) {
                    TelephoneCallController.this.eventQueue.offer(callEvent);
                    queueLock.notifyAll();
                }
            }
            TelephoneCallController.this.logger.t("[CSTA] on_csta_record_and_stop_event End.");
        }

        public synchronized void stopWorker() {
            synchronized (this.lock) {
                try {
                    if (this.pushProcessThread != null) {
                        this.pushProcessThread.interrupt();
                        this.pushProcessThread.join(100L);
                        this.pushProcessThread = null;
                    }
                } catch (Exception e) {
                    logger.e(e);
                }
            }
        }

        public int connectCallAnswer(CallInfo c) {
            logMethodStart();
            if (!isLoggedIn()) {
                logger.e(getLoginStateError());
                return 0;
            }

            // Answering is accepted only while callState is 3 or 4; any other state is logged and
            // the method returns 0 with nothing changed.
            if (4 == telephoneState.callState || 3 == telephoneState.callState) {
                // A device call is dropped by force only when callState3G is 3, vendorType is 1
                // and isReady() holds, so the answered call does not run alongside it.
                if (3 == telephoneState.callState3G && 1 == callManager.backupSettings.disconnectMode) {
                    if(isReady()) {
                        logger.t("connectCallAnswer Forced disconnection of Device Call");
                        audioDeviceManager.endCall();
                    }
                }
                String callNumber = c.getNumber();
                String callName = c.getDisplayName();
                String xRingerInfo = c.getXRingerInfo();
                DialableNumberUtils.DialableCheckResult dialableCheckResult = DialableNumberUtils.classifyDialable(callNumber);

                // When the number is not fully dialable and no display name came with the call,
                // the raw number becomes the display name, but only if getRingerIndex gives a
                // nonzero ringer type for the X-Ringer info.
                if ((DialableNumberUtils.DialableCheckResult.Charactor_exist == dialableCheckResult
                        || DialableNumberUtils.DialableCheckResult.Not_Exist_Dialable_Dight == dialableCheckResult)
                        && callName == null) {
                    int ringerType = CallHistoryManager.getRingerIndex(xRingerInfo);
                    if (0 != ringerType) {
                        callName = callNumber;
                        c.setDisplayName(callName);
                    }
                }

                // If the number cannot be reduced to dial characters, the error is logged and the
                // call keeps its original number, so answering still goes on.
                try {
                    String dialNumber = DialableNumberUtils.stripToDialChars(callNumber);
                    c.setNumber(dialNumber);
                } catch (Exception e) {
                    logger.e("getDialNumber error [" + e.getMessage() + "]");
                }

                int notificationID;
                boolean hasConnected;
                // The state switch to 5, the sipCallId update and the save must happen under
                // stateLock2 together, so other threads never see a half-updated state.
                synchronized (stateLock2) {
                    logger.t("change activeTelState call connect");
                    setTelState2(5, c, 1, telephoneState, null);
                    telephoneState.sipCallId = c.callID;
                    // The stored state is read back after setTelState2 so that its notificationId can
                    // become the notification ID and its isConnected flag can be captured before
                    // it is cleared.
                    OrcaTelState info = callStateStore.getCallSession(telephoneState.sipCallId);
                    notificationID = info.notificationId;
                    logger.t("notificationID[" + notificationID + "]");
                    // The answered call moves onto the main notification below, so it no longer
                    // keeps its own id (-1): its end then updates the main notification.
                    telephoneState.notificationId = -1;
                    hasConnected = info.isConnected;
                    // isConnected is read once and then reset, so the video decision below uses
                    // the value from before this answer.
                    info.isConnected = false;
                    activeProfileId = 0;
                    callStateStore.updateCallSession(telephoneState.sipCallId, telephoneState);
                }

                if (1 == callManager.currentProfile.incomingActionInfo.optionA) {
                    callStateStore.getRingerLevel(telephoneState.ringerType, telephoneState.xRingerInfo);
                    String decodechar = resolveDisplayName(telephoneState.callerName, telephoneState.sipDisplayName,
                            telephoneState.xRingerInfo);
                    notificationsManager.showMainNotification(new CallEvent(notificationID, 1, 2, 5,
                            telephoneState.telNumber, decodechar, 0, true, c.callID));
                } else {
                    notificationsManager.showMainNotification(new CallEvent(notificationID, 1, 2, 0, "", "", 0, false, c.callID));
                }
                callDataManager.setCallConnected(callManager.selectedProfileId, telephoneState.callHistoryId, null);
                if (3 == callManager.backupSettings.disconnectMode) {
                    logger.t("<SHARP> 通話中のため、3G着信拒否設定をします(for SHARP)");
                    offerSharpEvent(1);
                }

                audioDeviceManager.muteRinger(false);
                notifyCallStateChange(c.callID);
                // A video call that was already connected opens the video screen. If it was not
                // connected, the call was answered with voice only, so video media is turned off
                // on the SIP side.
                if (c.isVideo && hasConnected) {
                    startVideoActivity(0, null);
                } else if (c.isVideo && !hasConnected) {
                    try {
                        logger.t("Only answered the voice so it disable the video.");
                        logger.t("sip mediaReplacesCall["+c.callID+"][false]");
                        int result = sipController.mediaReplacesCall(c.callID, false);
                        // A nonzero result from mediaReplacesCall is only logged; the answer still
                        // reports success.
                        if (result != 0) {
                            logger.e("sip mediaReplacesCall error ["+result+"]");
                        }
                    } catch (Exception e) {
                        logger.e(e);
                    }
                }
                postStateUpdate(3);
            } else {
                logger.e("call states[" + telephoneState.callState + "] error");
                return 0;
            }

            logMethodEnd();
            return 1;
        }

        public int connectCallAnswerReconnect(CallInfo info) {
            logMethodStart();
            logger.t("connectCallAnswerReconnect Start.");
            if (!isLoggedIn()) {
                logger.e(getLoginStateError());
                return 0;
            }

            // Reconnect is allowed only from state 5 or 15. It clears reconnectPending and saves
            // the state, and does not change the state number.
            if (5 != telephoneState.callState && 15 != telephoneState.callState) {
                logger.e("call states[" + telephoneState.callState + "] error");
                return 0;
            }

            synchronized (stateLock2) {
                reconnectPending = false;
                callStateStore.updateCallSession(telephoneState.sipCallId, telephoneState);
            }
            // Listeners are notified outside stateLock2, after the save, so they read the state
            // that was just stored.
            callStateStore.setMediaConnectCall();

            if (info.isVideo) {
                startVideoActivity(0, null);
            }

            logMethodEnd();
            return 1;
        }

        public int testLed() {
            // Only valid while the lamp test runs (testLampState 1, as startLedTest sets it); the
            // notification is shown first and testLampState is then cleared under the lock.
            if (1 != telephoneState.testLampState) {
                logger.w("testLed states error");
                return 0;
            }

            notificationsManager.showMainNotification(new CallEvent(-1, 1, telephoneState.sipLoginState, 0, "", "", 0, false, "-1"));
            synchronized (stateLock2) {
                logger.t("change activeTelState led test off");
                telephoneState.testLampState = 0;
            }
            postStateUpdate(14);
            return 1;
        }

        public int connectCall2(CallInfo c) {
            logMethodStart();
            // callState is captured before the availability check so that, after it is
            // overwritten with 15, the code can still tell whether the call came from state 14.
            int backup_retryCount = telephoneState.callState;
            if (!isLoggedIn()) {
                logger.e(getLoginStateError());
                return 0;
            }

            // Only states 13 and 14 can move to the connected-reconnect state 15.
            if (14 == telephoneState.callState || 13 == telephoneState.callState) {
                synchronized (stateLock2) {
                    logger.t("change activeTelState call connect");
                    telephoneState.callState = 15;
                    telephoneState.endTimeMillis = 0;
                    reconnectPending = false;
                }
                // The sequence is reset only on the 14-to-15 path when telephoneState.ready is
                // set.
                if (14 == backup_retryCount && telephoneState.ready) {
                    callStateStore.stopMediaVoice();
                    telephoneState.sequence = 0;
                }
                callStateStore.setMediaConnectCall();
                if (1 == callManager.currentProfile.incomingActionInfo.optionA) {
                    notificationsManager.showMainNotification(new CallEvent(-1, 1, 2, 15,
                            telephoneState.telNumber, telephoneState.callerName, 0, true, "-1"));
                }
                postStateUpdate(3);
                if (c.isVideo) {
                    startVideoActivity(0, null);
                }
            } else {
                logger.e("call states[" + telephoneState.callState + "] error");
                return 0;
            }

            logMethodEnd();
            return 1;
        }

        public int outgoingCall(CallInfo outgoingCall) {
            logMethodStart();
            logger.t("outgoingCall Start. Call-ID[" + outgoingCall.callID + "] video[" + outgoingCall.isVideo + "] sphere_call_id[" + outgoingCall.sphere_call_id + "]");
            // callState and ready are captured before they change, because the notification
            // choice and the sequence reset below depend on the earlier values.
            int displayNameID = telephoneState.callState;
            boolean openProfile = telephoneState.ready;
            if (!isLoggedIn()) {
                logger.e(getLoginStateError());
                return 0;
            }
            int failCount;
            // Video is turned off when the camera permission is missing or video is disabled in
            // the state. Without the permission, the call falls back to audio whatever
            // videoEnabled is.
            if (outgoingCall.isVideo && !PermissionUtil.checkPermissionCamera(mainController)) {
                logger.e("outgoingCall Camera Permission error");
                outgoingCall.isVideo = false;
            } else if (1 != telephoneState.pollCount) {
                logger.t("outgoingCall video is disable");
                outgoingCall.isVideo = false;
            }

            telephoneState.ready = outgoingCall.isEarly;
            // State 2 marks the call as already outgoing (failCount 1). That case skips the
            // notification and the final postStateUpdate(3), and resets the sequence only if ready
            // was set before.
            if (2 == telephoneState.callState) {
                failCount = 1;
            } else {
                failCount = 0;
            }

            synchronized (stateLock2) {
                logger.t("change activeTelState call outgoing. video:" + outgoingCall.isVideo);
                OrcaTelState info = callStateStore.getCallSession(telephoneState.sipCallId);
                // A telNumber stored for the pending call takes the place of the dialed number
                // before the state is set.
                if (info != null && StringHelper.isNotNullAndNone(info.telNumber)) {
                    outgoingCall.number = info.telNumber;
                }
                setTelState2(2, outgoingCall, 1, telephoneState, null);
                info = callStateStore.getCallSession(outgoingCall.callID);
                // A call ID with no stored state is new, so a history entry is added and it
                // becomes the pending call. A known call ID keeps the existing sipCallId.
                if (info == null) {
                    String[] contactInfo = new String[3];
                    callDataManager.fillContactInfo(outgoingCall.number, contactInfo);

                    int ringerType = callDataManager.getCallRingerType(outgoingCall.number, null);
                    applyCallHistory(callDataManager.addIncomingCallHistory(callManager.selectedProfileId, 1, ringerType, outgoingCall.number, 1, "", ""), telephoneState);
                    telephoneState.sipCallId = outgoingCall.callID;
                }
                callStateStore.updateCallSession(telephoneState.sipCallId, telephoneState);
            }
            if (0 == failCount) {
                int value2 = 0;
                // previousCallState decides the fallback notification only when the state before the call was
                // 1; otherwise value2 stays 0 and no plain notification is shown.
                if (1 == displayNameID) {
                    value2 = telephoneState.previousCallState;
                }

                if (1 == callManager.currentProfile.incomingActionInfo.optionA) {
                    notificationsManager.showMainNotification(new CallEvent(-1, 1, 2, 2,
                            telephoneState.telNumber, telephoneState.callerName, 0, true, telephoneState.sipCallId));
                } else if (1 == value2) {
                    notificationsManager.showMainNotification(new CallEvent(-1, 1, 2, 0, "", "", 0, false, telephoneState.sipCallId));
                }
            } else if (openProfile) {
                callStateStore.stopMediaVoice();
                telephoneState.sequence = 0;
            }
                        callStateStore.stopDialTone();
            notifyCallStateChange(outgoingCall.callID);
            if (1 == telephoneState.videoAutoStart) {
                startVideoActivity(0, null);
            }
            // The call activity is started only when activeProfileId is 1. callActivityClass must
            // contain a dot, because the text before the last dot is used as the package name.
            // Errors are logged, and activeProfileId stays 1 either way.
            if (1 == activeProfileId) {
                try {
                    String className = callManager.currentProfile.incomingActionInfo.callActivityName;
                    String componentName = className.substring(0, className.lastIndexOf("."));
                    logger.t("intent outgoingCall Activity[" + componentName + "][" + className + "]");
                    PendingIntent pendingIntent = null;
                    Intent sendIntent = new Intent();
                    sendIntent.setClassName(componentName, className);
                    sendIntent.setAction("android.intent.action.VIEW");
                    sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // FLAG_IMMUTABLE is needed for PendingIntent creation on newer Android
                    // versions, and NEW_TASK is needed because this runs outside an Activity.
                    pendingIntent = PendingIntent.getActivity(mainController.getApplicationContext(), 0, sendIntent, PendingIntent.FLAG_IMMUTABLE);
                    pendingIntent.send();
                } catch (Exception e) {
                    logger.e("outgoing startActivity error", e);
                }
                activeProfileId = 1;
            }
            if (0 == failCount) {
                postStateUpdate(3);
            }
            logMethodEnd();
            return 1;
        }

        public int handleSeamlessConnect(CallInfo info) {
            logMethodStart();

            if (!isLoggedIn()) {
                logger.e(getLoginStateError());
                return 0;
            }

            synchronized (stateLock2) {
                logger.t("change activeTelState call connect");
                // A history ID saved for this sphere call ID is moved into the state and removed
                // from the map, so it is applied only once.
                if (true == callHistoryIds.containsKey(info.sphere_call_id)) {
                    int callHistoryId = callHistoryIds.get(info.sphere_call_id);
                    logger.t("[Seamless HO] CallHistory ID is 0? Call-ID[" + telephoneState.sipCallId + "] sphere_call_id[" + telephoneState.sphereCallId + "] CallHistory-ID A[" + telephoneState.callHistoryId + "] O[" + callHistoryId + "] conferencePartnerCallID["+info.conferencePartnerCallID+"]");
                    telephoneState.callHistoryId = callHistoryId;
                    callHistoryIds.remove(info.sphere_call_id);
                }

                // With numberFormat 4, contact data for the incoming number fills callerName,
                // imsi and imei. Otherwise the number and display name come from the stored state
                // for this call.
                if (4 == callManager.currentProfile.sipAccount.authType) {
                    String[] contactInfo = new String[3];
                    callDataManager.fillContactInfo(info.number, contactInfo);
                    telephoneState.callerName = contactInfo[0];
                    telephoneState.imsi = contactInfo[1];
                    telephoneState.imei = contactInfo[2];
                    setTelState2(5, info, 1, telephoneState, null);
                } else {

                    // If no state is stored for the call ID, reading it throws; the exception is
                    // caught and the incoming CallInfo is used as it is.
                    try {
                        OrcaTelState tmpOrcaTelState = callStateStore.getCallSession(info.callID);
                        CallInfo c = new CallInfo();
                        c.number = tmpOrcaTelState.telNumber;
                        c.displayName = tmpOrcaTelState.sipDisplayName;
                        c.callID = info.callID;
                        c.conferencePartnerCallID = info.conferencePartnerCallID;
                        c.sphere_call_id = info.sphere_call_id;
                        c.XRingerInfo = info.XRingerInfo;
                        c.XToneInfo = info.XToneInfo;
                        c.setURL(info.getURL());
                        c.isEarly = info.isEarly;
                        c.isVideo = info.isVideo;
                        c.disconnectType = info.disconnectType;
                        setTelState2(5, c, 1, telephoneState, null);
                    } catch (Exception e) {
                        logger.e("tmpOrcaTelState is NULL.");
                        setTelState2(5, info, 1, telephoneState, null);
                    }
                }

                callStateStore.updateCallSession(info.callID, telephoneState);

                // "-1" means there is no conference partner. Otherwise the two calls are linked in
                // both directions so that either one can find the other.
                if(!"-1".equals(info.conferencePartnerCallID)) {
                    callStateStore.updateCallSessionConference(info.callID, info.conferencePartnerCallID);
                    callStateStore.updateCallSessionConference(info.conferencePartnerCallID, info.callID);
                }
            }

            // This may be null when there is no partner; it is passed to the notification as
            // given.
            OrcaTelState tmpOrcaTelState = callStateStore.getCallSession(info.conferencePartnerCallID);
            if (1 == callManager.currentProfile.incomingActionInfo.optionA) {
                String decodechar = resolveDisplayName(telephoneState.callerName, telephoneState.sipDisplayName,
                        telephoneState.xRingerInfo);
                notificationsManager.showMainNotification(new CallEvent(-1, 1, 2, 5,
                        telephoneState.telNumber, decodechar, 0, true, info.callID, tmpOrcaTelState));
            }

            if (true == info.isVideo) {
                startVideoActivity(0, null);
            }

            notifyCallStateChange(info.callID);
            postStateUpdate(3);
            logMethodEnd();
            return 1;
        }

        public int releaseCall(int isDialCall, CallInfo callH) {
            if (!isLoggedIn()) {
                logger.e(getLoginStateError());
                return 0;
            }

            if (19 != telephoneState.callState) {
                logger.e("call states[" + telephoneState.callState + "] error");
                return 0;
            }
            int z;
            int profileId = telephoneState.profileId;
            // isDialCall 0 is passed on as 1 to setProfileConfig and the other way round.
            if (0 == isDialCall) {
                z = 1;
            } else {
                z = 0;
            }
            callManager.setProfileConfig(profileId, lastStatus, lastCallId, z);
            synchronized (stateLock2) {
                resetActiveTalkState2();
            }
            if (1 == callManager.currentProfile.incomingActionInfo.optionA) {
                notificationsManager.showMainNotification(new CallEvent(-1, 1, 2, 0,
                        "", "", 0, true, "-1"));
            }
            // A released dial call posts state 3 with an extra code value; any other release posts
            // plain state 3.
            if (0 == isDialCall) {
                postStateUpdate(3);
            } else {
                postStateWithValue(3, -2147473917);
            }
            return 1;
        }

        public int checkCallReady() {
            if (!isLoggedIn()) {
                logger.e(getLoginStateError());
                postError(-2147475424);
                return 0;
            }

            // State 0 means there is no call, so the check fails and posts an error in place
            // of a state update.
            if (0 == telephoneState.callState) {
                logger.e("call states error [" + telephoneState.callState + "]");
                postError(-2147475424);
                return 0;
            }

            // A locked state (1) fails the check but still returns 1. Only login or state errors
            // return 0.
            if (!telephoneState.ucLogin) {
                postStateUpdate(4);
            } else {
                postError(-2147475424);
            }
            return 1;
        }

        public int processStopCommand(String params) {
            logMethodStart();
            if (!isLoggedIn()) {
                logger.e(getLoginStateError());
                postError(-2147481343);
                return 0;
            }

            boolean stopRingtone = false;
            boolean stopVibe = false;
            boolean stopLED = false;
            // The parameters must be exactly three comma-separated flags in the order ringtone,
            // vibration, LED. Only the exact text "true" turns a flag on. For example,
            // "true,false,true" stops the ringtone and the LED. A wrong count returns 0 and posts
            // no error.
            String[] args = params.split(",");
            if (args == null || args.length != 3) {
                logger.e("message error. [" + params + "]");
                return 0;
            }

            if (args[0].equals("true")) {
                stopRingtone = true;
            }
            if (args[1].equals("true")) {
                stopVibe = true;
            }
            if (args[2].equals("true")) {
                stopLED = true;
            }

            if (stopRingtone) {
                logger.t("stop ringtone");
                ringtonePlayer.stopRingtone();
            }
            if (stopVibe) {
                logger.t("stop vibration");
                vibrator.stopVibration();
            }
            if (stopLED) {
                // The LED is switched off only in notification mode 1, by showing the notification
                // again with state 3.
                if (1 == callManager.currentProfile.incomingActionInfo.optionA) {
                    logger.t("stop lamp");
                    notificationsManager.showMainNotification(new CallEvent(-1, 1, 2, 3,
                            telephoneState.telNumber, telephoneState.callerName, 0, false, "-1"));
                }
            }

            logMethodEnd();
            return 1;
        }

        /**
         * Ends one call. It works out the disconnect source and cause, updates the shared and
         * stored call states, and shows notifications and tones. It returns 1 when done and 0 when
         * the call is unknown or calls are unavailable.
         */
        public int disconnectCall(CallInfo callInfo) {
            logMethodStart();
            logger.t(
                    "disconnectCall Start. Call-ID[" + callInfo.callID + "] video[" + callInfo.isVideo + "] sphere_call_id[" + callInfo.sphere_call_id +
                            "]");
            TelephoneState telephoneState;

            // The method works on a copy of activeTelState, so the values read from it below do
            // not change while the shared state is updated under stateLock2.
            try {
                telephoneState = TelephoneCallController.this.telephoneState.clone();
            } catch (Exception e) {
                logger.e("activeTelState.clone", e);
                telephoneState = null;
            }

            OrcaTelState orcaTelState = callStateStore.getCallSession(callInfo.callID);

            // When the call id has no stored record, the method returns 0 and changes nothing.
            if (orcaTelState == null) {
                logger.e("orcaTelState is NULL.");
                return 0;
            }

            int reconnectDisable = orcaTelState.priorityLevel;
            callStateStore.copyToActiveTelState(telephoneState, orcaTelState);
            telephoneState.sipCallId = callInfo.callID;

            boolean missedCallIdFlag = !"-1".equals(orcaTelState.conferencePartnerCallId);
            String missedCallId = orcaTelState.conferencePartnerCallId;
            int notificationId = orcaTelState.notificationId;

            logger.t("callID    activeTelState[" +
                    TelephoneCallController.this.telephoneState.sipCallId + "] callInfo[" +
                    callInfo.callID + "] tmp[" +
                    telephoneState.sipCallId + "]");
            logger.t("callState activeTelState[" +
                    TelephoneCallController.this.telephoneState.callState + "] orcaTelState[" +
                    orcaTelState.callState + "] tmp[" +
                    telephoneState.callState + "] notificationID[" +
                    notificationId + "]");

            int oldCallState = telephoneState.callState;

            // The availability check comes after the copy and record lookup, so a failed check
            // still returns 0 before any state changes.
            if (!isLoggedIn()) {
                logger.e(getLoginStateError());
                return 0;
            }

            // A call counts as active when the copied state is 3 or the stored record is locked or
            // active. This flag decides the disconnect source codes below and whether a
            // missed-call notice is sent.
            boolean activeCall = (3 == telephoneState.callState) ||
                    orcaTelState.pushGroupCall ||
                    orcaTelState.pickUp;

            int disconnectCause = 0;
            int disconnectSource = 0;

            // This one disconnect type skips every other branch: the source is 31 and the cause
            // stays 0.
            if (-2147477757 == callInfo.disconnectType) {
                disconnectSource = 31;
            } else {
                logger.t(
                        "####_#### Disconnect type [" + callInfo.disconnectType +
                                "] missedCallIdFlag[" + activeCall + "] [" +
                                CallStates.getStateName(telephoneState.callState) + "](" +
                                telephoneState.callState + ")");

                if (activeCall) {
                    if (orcaTelState.pushGroupCall || orcaTelState.pickUp) {
                        disconnectSource = 11;
                    } else {
                        disconnectSource = 8;
                    }
                    // Types below 100 give a cause of 0; anything from 100 up is passed on as the
                    // cause. For example, 486 stays 486 and 99 becomes 0.
                    if (callInfo.disconnectType < 100) {
                        disconnectCause = 0;
                    } else {
                        disconnectCause = callInfo.disconnectType;
                    }
                } else if (4 == telephoneState.callState) {
                    logger.t(
                            "####_#### Disconnect type tmpTelephoneState.callState == CallStates.CONNECT_START_WAIT");
                    disconnectSource = 32;
                    disconnectCause = 0;
                } else if (1 != telephoneState.callState && 2 != telephoneState.callState) {
                    if (99 == callInfo.disconnectType) {
                        logger.t("3PCC Canceled.");
                        disconnectSource = 6;
                    } else {
                        disconnectSource = 2;
                    }
                    disconnectCause = 0;
                } else {
                    // In states 1 and 2, types 486 and 487 get their own source codes and 99 gets
                    // source 6. Any other type falls back to 32.
                    if (486 == callInfo.disconnectType) {
                        disconnectSource = 4;
                    } else if (487 == callInfo.disconnectType) {
                        disconnectSource = 5;
                    } else if (99 == callInfo.disconnectType) {
                        logger.t("3PCC Canceled.");
                        disconnectSource = 6;
                    } else {
                        disconnectSource = 32;
                    }
                    if (callInfo.disconnectType < 100) {
                        disconnectCause = 0;
                    } else {
                        disconnectCause = callInfo.disconnectType;
                    }
                }
            }

            String name = telephoneState.telNumber;
            String intentUrl = telephoneState.xRingerInfo;
            String key = telephoneState.callerName;

            // For ringer URLs starting with "Nurse-Call-Ringer", a non-empty sipDisplayName replaces
            // callerName as the key for the missed-call notice.
            if (null != intentUrl && intentUrl.startsWith("Nurse-Call-Ringer")) {
                String tag = telephoneState.sipDisplayName;
                if (null != tag && !tag.isEmpty()) {
                    key = telephoneState.sipDisplayName;
                }
            }

            // slot and mediaConfigType are read from the copied state before the lock, because the
            // block below can change activeTelState.
            int slot = telephoneState.ringerType;
            int mediaConfigType = telephoneState.callHistoryId;

            // Inside stateLock2 the call record is marked 17 and the shared state is updated, so
            // other threads never see them out of step.
            synchronized (stateLock2) {
                logger.t("change activeTelState call disconnect wait ?");
                callStateStore.updateCallSessionState(callInfo.callID, 17);

                // Only the call that owns activeTelState, and only when it has no "-1" remote id,
                // moves the shared state here; any other call leaves activeTelState alone.
                if (TelephoneCallController.this.telephoneState.sipCallId.equals(telephoneState.sipCallId) && !missedCallIdFlag) {
                    String heldCallId = callStateStore.findOtherDialingCallId(callInfo.callID);
                    // A held call tied to this one is dropped instead of changing activeTelState,
                    // so the previous state code is not saved into previousCallState in that case.
                    if (heldCallId != null) {
                        callStateStore.removeCallSession(heldCallId);
                        callActive = false;
                    } else {
                        // The old value of callState is kept in previousCallState before it is overwritten,
                        // so later code can still see what state the call was in before the
                        // disconnect.
                        TelephoneCallController.this.telephoneState.previousCallState = TelephoneCallController.this.telephoneState.callState;
                        TelephoneCallController.this.telephoneState.callState = 17;
                        callActive = false;
                    }
                }

                // A linked remote call id, that is any value other than "-1", is reset to state 0.
                // Its record is removed only while its callState is 5 or 9.
                if (missedCallIdFlag) {
                    callStateStore.updateCallSessionState(missedCallId, 0);
                    OrcaTelState missedLogRecord = callStateStore.getCallSession(missedCallId);
                    if (missedLogRecord != null &&
                            (5 == missedLogRecord.callState ||
                                    9 == missedLogRecord.callState)) {
                        callStateStore.removeCallSession(missedCallId);
                    }
                }
            }

            // Of the posts below, only a connected owner of activeTelState uses
            // postStateWithParams with the extra code. Every other case goes through
            // postStateWithVolume.
            if (TelephoneCallController.this.telephoneState.sipCallId.equals(telephoneState.sipCallId)) {
                if (TelephoneCallController.this.telephoneState.ucConnected) {
                    postStateWithParams(3, disconnectSource, disconnectCause,
                            -2147469311);
                } else {
                    postStateWithVolume(3, disconnectSource, disconnectCause);
                }
            } else {
                postStateWithVolume(3, disconnectSource, disconnectCause);
            }

            logger.t("disconnectCall() notificationId[" + notificationId + "]");

            // The branch follows the state saved before this method changed anything, so the
            // updates above do not affect which path is taken.
            if (3 == oldCallState) {
                logger.t(
                        "duringVoIPprocessingStop ??? CallStates.INCOMING_RING == oldCallStates");

                callStateStore.removeCallSession(callInfo.callID);

                // VoIP processing is stopped only when this call is no longer tracked and no other
                // call is active. activeTelState.sipCallId is cleared under the lock first.
                if (!(callStateStore.getCallSession(callInfo.callID) != null) &&
                        !callStateStore.hasActiveCallSession()) {
                    synchronized (stateLock2) {
                        resetActiveTalkState2();
                        TelephoneCallController.this.telephoneState.sipCallId = "";
                    }
                    duringVoIPprocessingStop2(true);
                }

                // Mode 1 in the profile's video settings sets the boolean flag of the main
                // notification to true; otherwise it is false.
                if (1 == callManager.currentProfile.videoCallSettings.mode) {
                    notificationsManager.showMainNotification(
                            new CallEvent(notificationId, 1, 2, 0, "",
                                    "", 0, true, "-1"));
                } else {
                    notificationsManager.showMainNotification(
                            new CallEvent(notificationId, 1, 2, 0, "",
                                    "", 0, false, "-1"));
                }

                if (activeCall) {
                    notifyMissedCall(name, key, 1, callStateStore.getRingerLevel(slot, intentUrl));
                }

                updateMediaInfoBasic(callInfo.callID, callInfo.getXToneInfo());
            } else {
                logger.t("activeTelState.callState[" +
                        TelephoneCallController.this.telephoneState.callState + "] tmpTelephoneState.callState[" +
                        telephoneState.callState + "]");

                boolean playBusyTone = false;
                int toneCode = 0;

                // The busy tone is used only for the active call, when no other call is left or it was still connecting
                if (!TelephoneCallController.this.telephoneState.sipCallId.equals(telephoneState.sipCallId) ||
                        (callStateStore.hasActiveCallSession() && !(callStateStore.hasActiveCallSession() &&
                                (5 == oldCallState || 9 == oldCallState))) ||
                        16 == oldCallState) {
                    logger.t("#__#__# activeTelState.callID[" +
                            TelephoneCallController.this.telephoneState.sipCallId + "] tmpTelephoneState.callID[" +
                            telephoneState.sipCallId + "]");

                    if (TelephoneCallController.this.telephoneState.sipCallId.equals(telephoneState.sipCallId)) {
                        logger.t("resetActiveTalkState");
                        resetActiveTalkState2();
                    }

                    callStateStore.removeCallSession(callInfo.callID);
                    updateMediaInfoBasic(callInfo.callID, callInfo.getXToneInfo());
                } else {
                    // Busy-tone path: the state moves to 18, and the earlier value is kept in
                    // previousCallState as on the wait path.
                    synchronized (stateLock2) {
                        logger.t("change tmpTelephoneState call disconnect busy tone");
                        TelephoneCallController.this.telephoneState.previousCallState = TelephoneCallController.this.telephoneState.callState;
                        TelephoneCallController.this.telephoneState.callState = 18;
                        callStateStore.updateCallSessionState(callInfo.callID, 18);
                    }

                    // After delayMs, ConnectThread queues state event 2096. This field is cleared
                    // only when that sleep finishes normally.
                    connectThread = new ConnectThread();
                    connectThread.start();

                    // The tone code 18 and the busy-tone flag are only set when the profile video
                    // mode is 1.
                    if (1 == callManager.currentProfile.videoCallSettings.mode) {
                        toneCode = 18;
                        playBusyTone = true;
                    } else {
                        toneCode = 0;
                        playBusyTone = false;
                    }
                    updateMediaInfoBasic(callInfo.callID, callInfo.getXToneInfo());
                }

                // The main notification is shown when the state is 0 or 18, or when the call
                // carried a notification id other than -1.
                if (0 == TelephoneCallController.this.telephoneState.callState || 18 == TelephoneCallController.this.telephoneState.callState ||
                        -1 != notificationId) {
                    logger.t("activeTelState.callState[" +
                            TelephoneCallController.this.telephoneState.callState + "] tmpTelephoneState.callState[" +
                            telephoneState.callState + "]");
                    notificationsManager.showMainNotification(
                            new CallEvent(notificationId, 1, 2,
                                    toneCode, "", "", 0, playBusyTone, "-1"));
                }

                // VoIP processing is stopped once the copied call id is no longer tracked.
                if (!(callStateStore.getCallSession(telephoneState.sipCallId) != null)) {
                    duringVoIPprocessingStop2(true);
                }
            }

            int slotPosition = callManager.selectedProfileId;
            // Calls that ended in states 1 to 4 are written with record type 0; every other state
            // gives type 1.
            int callRecordType = (1 == oldCallState || 2 == oldCallState || 3 == oldCallState ||
                    4 == oldCallState) ? 0 : 1;

            // A connected call only has its status updated. An unconnected call gets a history
            // entry with the source and cause worked out above.
            if (telephoneState.ucConnected) {
                callDataManager.deleteCallHistory(slotPosition, mediaConfigType);
            } else {
                callDataManager.endCallHistory(slotPosition, mediaConfigType, callRecordType,
                        disconnectSource,
                        disconnectCause);
            }

            postStateUpdate(3);

            // A priorityLevel of 2, read before the state was changed, also triggers a
            // network-changed notice.
            if (2 == reconnectDisable) {
                notifyNetworkChanged();
            }

            clearNotificationIfIdle();
            logMethodEnd();
            return 1;
        }

        /**
         * Handles a login push for the profile id in info.intValue. It returns 1 on every path,
         * including when an exception is caught and logged.
         */
        public int receivePushMessagesLogin(final ParcelRecord info, final boolean isFinishPushProcess) {
            try {
                logger.t(
                        "[PUSH] receivePushMessagesLogin() type[" + info.textValue1 + "] profileId[" +
                                info.intValue + "] isFinishPushProcess[" + isFinishPushProcess + "]");

                int profileId = callManager.getUseProfileId();
                SipAccountInfo activeSvInfo = callManager.getSvInfo(profileId);
                SipAccountInfo pushSvInfo = callManager.getSvInfo(info.intValue);

                // A push for an unknown profile, or for one with push turned off, is ignored.
                if (pushSvInfo == null || !isPushEnabledForAccount(pushSvInfo)) {
                    logger.t(
                            "[PUSH] ## 31 ## Push notification is disable. profileid[" + info.intValue + "]");
                    return 1;
                } else {
                    logger.t("[PUSH] ## 1 ## Push notification is enable. profileid[" + info.intValue + "]");
                }

                String pushToken = GuiPreferenceHelper.getFirebaseToken(mainController.getApplicationContext());
                // Without a stored push token nothing is registered. The failure result is posted
                // only when isFinishPushProcess is set.
                if (StringHelper.isNotNullAndNone(pushToken)) {
                    logger.t("[PUSH] ## 2 ## pushToken[***]");

                    // When calls are unavailable, the profile is changed again instead of just
                    // re-sending REGISTER.
                    boolean shouldRestartSipLibrary = !isLoggedIn();
                    IntArrayParcel profilePrioritySettings = callManager.getProfilePrioritySettings();
                    boolean priorityFlag = false;

                    if (profilePrioritySettings != null && profilePrioritySettings.values != null) {
                        // The push counts as priority when its profile id appears in the profile
                        // priority list. A null list or null values mean no priority.
                        for (int profileValue : profilePrioritySettings.values) {
                            if (info.intValue == profileValue) {
                                priorityFlag = true;
                                break;
                            }
                        }
                    }

                    if (priorityFlag) {
                        logger.t(
                                "[PUSH] ## 3 ## priorityFlag[" + priorityFlag + "] pushType[" + info.textValue1 + "]");
                        if (activeSvInfo != null && isNetworkTypeMatched(activeSvInfo)) {
                            logger.t(
                                    "[PUSH] ## 4 ## useProfileId[" + profileId + "] svInfo.network[" + activeSvInfo.useNetwork + "]");
                            if (info.intValue == profileId) {
                                logger.t("[PUSH] ## 5 ## useProfileId[" + profileId + "]");
                                lastCallState = -1;
                                // A "broadcast" subtype sets the PBX endpoint flag and resets the
                                // retry and re-login counters before the profile change.
                                if ("broadcast".equals(info.textValue2)) {
                                    logger.t("[PUSH] ## 6 ## info.subType[" + info.textValue2 + "]");
                                    logger.i("needPbxRegisterEndpoint = + needPbxRegisterEndpoint +");
                                    GuiPreferenceHelper.setKeyNeedPbxRegisterEndpoint(
                                            mainController.getApplicationContext(), 1);
                                    retryCount2 = 1;
                                    isReLoginPending = false;
                                    nextLoginServerCount = 0;

                                    // If a fail-back request is pending, only the dialing flag is
                                    // set and the profile change is skipped.
                                    if (callStateStore.hasCallSessions()) {
                                        dialing = true;
                                        logger.t(
                                                "[PUSH] ## 8 ## End. existFailBackRequestOnCalling[" + dialing + "]");
                                        return 1;
                                    }

                                    logger.t("[PUSH] ## 7 ## systemLoginChangeProfile(" + profileId + ")");
                                    changeSystemProfile(profileId, null, false);
                                } else {
                                    logger.t("[PUSH] ## 9 ## info.subType[" + info.textValue2 + "]");
                                    if (shouldRestartSipLibrary) {
                                        logger.t(
                                                "[PUSH] ## 10 ## shouldRestartSipLibrary[" + shouldRestartSipLibrary + "] -> systemLoginChangeProfile(" + profileId + ")");
                                        changeSystemProfile(profileId, null, false);
                                    } else {
                                        logger.t(
                                                "[PUSH] ## 11 ## shouldRestartSipLibrary[" + shouldRestartSipLibrary + "] -> sendREGISTER()");
                                        registerSip();
                                    }
                                }
                            } else {
                                logger.t(
                                        "[PUSH] ## 12 ## useProfileId[" + profileId + "] info.pushProfileId[" + info.intValue + "]");
                                if ("broadcast".equals(info.textValue2)) {
                                    logger.t(
                                            "[PUSH] ## 13 ## End. info.subType[" + info.textValue2 + "]");
                                    logger.i("needPbxRegisterEndpoint = + needPbxRegisterEndpoint +");
                                    GuiPreferenceHelper.setKeyNeedPbxRegisterEndpoint(
                                            mainController.getApplicationContext(), 1);
                                    retryCount2 = 1;
                                    isReLoginPending = false;
                                    nextLoginServerCount = 0;
                                } else {
                                    logger.t("[PUSH] ## 14 ## info.subType[" + info.textValue2 + "]");
                                    // For a non-broadcast push on another profile, that profile id
                                    // is kept in lastCallState; the matching profile resets it to
                                    // -1.
                                    lastCallState = info.intValue;
                                    if (shouldRestartSipLibrary) {
                                        logger.t(
                                                "[PUSH] ## 15 ## shouldRestartSipLibrary[" + shouldRestartSipLibrary + "] -> systemLoginChangeProfile(" + profileId + ")");
                                        changeSystemProfile(profileId, null, false);
                                    } else {
                                        logger.t(
                                                "[PUSH] ## 16 ## shouldRestartSipLibrary[" + shouldRestartSipLibrary + "] -> sendREGISTER()");
                                        registerSip();
                                    }
                                }
                            }
                        } else {
                            // When the network type does not match, the push either waits (as the
                            // log says) or ends here with lastCallState reset.
                            if (shouldSuspendPushForWifi(pushSvInfo, info)) {
                                logger.t("[PUSH] ## 17 ## Wait 12 seconds.");
                            } else {
                                logger.t("[PUSH] ## 18 ## End.");
                                lastCallState = -1;
                                return 1;
                            }
                        }
                    } else {
                        logger.t(
                                "[PUSH] ## 19 ## priorityFlag[" + priorityFlag + "]");
                        if (info.intValue == profileId) {
                            logger.t("[PUSH] ## 20 ## useProfileId[" + profileId + "]");
                            if (shouldSuspendPushForWifi(pushSvInfo, info)) {
                                logger.t("[PUSH] ## 21 ## Wait 12 seconds.");
                            } else {
                                // activeSvInfo is read here without a null check, unlike on the
                                // priority path.
                                logger.t(
                                        "[PUSH] ## 22 ## svInfo.network[" + activeSvInfo.useNetwork + "]");
                                lastCallState = -1;
                                if ("broadcast".equals(info.textValue2)) {
                                    logger.t(
                                            "[PUSH] ## 23 ## info.subType[" + info.textValue2 + "]");
                                    logger.i("needPbxRegisterEndpoint = + needPbxRegisterEndpoint +");
                                    retryCount2 = 1;
                                    isReLoginPending = false;
                                    nextLoginServerCount = 0;
                                    if (callStateStore.hasCallSessions()) {
                                        dialing = true;
                                        logger.t(
                                                "[PUSH] ## 25 ## End. existFailBackRequestOnCalling[" + dialing + "]");
                                        return 1;
                                    }

                                    logger.t("[PUSH] ## 24 ## systemLoginChangeProfile(" + profileId + ")");
                                    changeSystemProfile(profileId, null, false);
                                } else {
                                    logger.t("[PUSH] ## 26 ## info.subType[" + info.textValue2 + "]");
                                    if (shouldRestartSipLibrary) {
                                        logger.t("[PUSH] ## 27 ## systemLoginChangeProfile(" + profileId + ")");
                                        changeSystemProfile(profileId, null, false);
                                    } else {
                                        logger.t("[PUSH] ## 28 ## sendREGISTER()");
                                        registerSip();
                                    }
                                }
                            }
                        } else {
                            // A push for another profile without priority is ignored.
                            logger.t(
                                    "[PUSH] ## 29 ## useProfileId[" + profileId + "] info.pushProfileId[" + info.intValue + "]");
                            return 1;
                        }
                    }
                } else {
                    logger.w("[PUSH] ## 30 ## TOKEN is empty.");
                    if (isFinishPushProcess) {
                        logger.t("showNotificationFailPushToken()");
                        postError(-2147463167);
                    }
                }
            } catch (Exception e) {
                logger.e(e);
            }

            logger.t("[PUSH] receivePushMessagesLogin() End.");
            return 1;
        }

        public int stopVibrationTest() {
            // This only works while the vibration test flag is 1; otherwise it returns 0.
            if (telephoneState.testVibrateState != 1) {
                logger.w("testVibration states error");
                return 0;
            }

            vibrator.stopVibration();

            synchronized (stateLock2) {
                logger.t("change activeTelState vibrate test off");
                telephoneState.testVibrateState = 0;
            }

            postStateUpdate(13);
            return 1;
        }

        public int disconnectCallTransfer(String callID) {
            logMethodStart();
            logger.t("disconnectCallTransfer() Start. callID[" + callID + "]");

            if (!isLoggedIn()) {
                logger.e(getLoginStateError());
                return 0;
            }

            // All stored calls are cleared before the lock, so the record lookup below may no
            // longer find callID.
            callStateStore.clearCallSessions();
            telephoneState.sequence = 0;
            int mediaConfigType = telephoneState.callHistoryId;
            int notificationId = -1;

            synchronized (stateLock2) {
                resetActiveTalkState2();
                OrcaTelState callRecord = callStateStore.getCallSession(callID);
                if (callRecord != null) {
                    logger.t("disconnectCallTransfer() notificationId[" + callRecord.notificationId + "]");
                    notificationId = callRecord.notificationId;
                } else {
                    logger.t("disconnectCallTransfer() notificationId is NULL.");
                }

                callStateStore.removeCallSession(callID);
            }

            telephoneState.transferNumber = "";

            // The notification is shown only in video mode 1. History is always written with type
            // 1, source 3 and cause 0.
            if (1 == callManager.currentProfile.videoCallSettings.mode) {
                notificationsManager.showMainNotification(new CallEvent(notificationId, 1, 2, 0, "", "", 0, true, "-1"));
            }

            duringVoIPprocessingStop2(true);
            int slotPosition = callManager.selectedProfileId;
            callDataManager.endCallHistory(slotPosition, mediaConfigType, 1, 3, 0);
            postStateUpdate(3);
            logMethodEnd();
            return 1;
        }

        /**
         * Only logs the new-token push; it always returns 1.
         */
        public int receivePushMessagesNewToken(final ParcelRecord info, final boolean isFinishPushProcess) {
            logger.t(
                    "[PUSH] receivePushMessagesNewToken() type[" + info.textValue1 + "] profileId[" +
                            info.intValue + "] isServiceRunning[" + info.flag + "] isFinishPushProcess[" +
                            isFinishPushProcess + "]");
            return 1;
        }

        public int changeSystemProfile(int profileId, String[] serverAddresses, boolean skipRegister) {
            TelephoneCallController.this.logger.t("systemLoginChangeProfile() Start. [" + profileId + "] isNotSendRegister[" + skipRegister + "]");
            // A profile change is refused unless the phone state is exactly 0. An error is
            // posted and 0 is returned, and changeProfileId stays unchanged.
            if (0 != TelephoneCallController.this.telephoneState.callState) {
                TelephoneCallController.this.logger.e("call states error [" + TelephoneCallController.this.telephoneState.callState + "]");
                postError(-2147482590);
                return 0;
            }
            TelephoneCallController.this.logger.t("systemLoginChangeProfile() ID[" + TelephoneCallController.this.changeProfileId + "] -> [" + profileId + "]");

            // IDs of 100 or more select a login server instead of a profile. The profile in use is
            // kept, and the server index is the ID minus 100, so 103 gives loginServerId 3. IDs
            // below 100 are used directly as the profile ID.
            if (100 <= profileId) {
                //IDS
                TelephoneCallController.this.changeProfileId = TelephoneCallController.this.callManager.getUseProfileId();
                TelephoneCallController.this.loginServerId = profileId - 100;
                TelephoneCallController.this.logger.i("[IDS] loginServerId [" + TelephoneCallController.this.loginServerId + "] #2");
            } else {
                //ID
                TelephoneCallController.this.changeProfileId = profileId;
            }

            MainController.clearFavorite();
            // What happens depends on the phone state. If idle, the profile logs in now and
            // changeProfileId goes back to 0. If a call is possible, it logs out first. If ringing or
            // calling, the login is cancelled. Otherwise only the profile is switched. Except in
            // the idle case, changeProfileId keeps the chosen profile after this method returns.
            if (TelephoneCallController.this.isTelephoneIdle()) {
                TelephoneCallController.this.mainController.profileManager.useProfile(TelephoneCallController.this.changeProfileId);
                TelephoneCallController.this.logger.t("systemLoginChangeProfile login(" + TelephoneCallController.this.changeProfileId + ")");
                login2(TelephoneCallController.this.changeProfileId, false, serverAddresses);
                TelephoneCallController.this.changeProfileId = 0;
            } else if (TelephoneCallController.this.isLoggedIn()) {
                TelephoneCallController.this.logger.t("systemLoginChangeProfile logout(true)");
                logout3(true);
                TelephoneCallController.this.mainController.profileManager.useProfile(TelephoneCallController.this.changeProfileId);
            } else if ((!TelephoneCallController.this.isTelephoneRinging()) && (!TelephoneCallController.this.isCallingState())) {
                TelephoneCallController.this.mainController.profileManager.useProfile(TelephoneCallController.this.changeProfileId);
            } else {
                TelephoneCallController.this.logger.t("systemLoginChangeProfile loginCancel()");
                loginCancel(skipRegister);
                TelephoneCallController.this.mainController.profileManager.useProfile(TelephoneCallController.this.changeProfileId);
            }
            TelephoneCallController.this.logger.t("systemLoginChangeProfile() End.");
            return 1;
        }

        /**
         * Drops a call. An empty call ID means the active call. The method returns 1 once the drop
         * is processed, and 0 when no call is possible or no stored state is found. On the 0 paths
         * an error is posted only when no call is possible.
         */
        public int dropCall(String callId, boolean forced, int callMode, int resultCode) {
            logMethodStart();
            TelephoneCallController.this.logger.t("dropCall() Start. CallID[" + callId + "]");
            int callStateAtStart = TelephoneCallController.this.telephoneState.callState;
            int codeEAtStart = TelephoneCallController.this.telephoneState.codeE;
            if (TelephoneCallController.this.isLoggedIn()) {
                // A null or empty ID falls back to the active call's ID.
                if (TelephoneCallController.this.isNullOrEmpty(callId)) {
                    TelephoneCallController.this.logger.t("CallID -> [" + TelephoneCallController.this.telephoneState.sipCallId + "]");
                    callId = TelephoneCallController.this.telephoneState.sipCallId;
                }
                OrcaTelState orcaState = TelephoneCallController.this.callStateStore.getCallSession(callId);
                if (orcaState == null) {
                    TelephoneCallController.this.logger.w("OrcaTelState is NULL.");
                    return 0;
                }
                OrcaTelState pendingState = TelephoneCallController.this.callStateStore.getCallSession(orcaState.conferencePartnerCallId);

                String errorInfo = null;
                String detailA = null;
                int priority = -1;
                int notificationId = -1;
                int callHistoryId = -1;
                int initialCallState = orcaState.callState;
                int callState;
                // A stored state of 16 means this entry is not the one to drop. The drop is
                // redirected to the call ID held in telephoneState.errorInfo, and the partner and
                // state are looked up again from that call. If no state is stored for it, the
                // method returns 0 before any state has changed.
                if (16 == initialCallState) {
                    TelephoneCallController.this.logger.w("System[AspireWX/SV91] State[" + CallStates.getStateName(TelephoneCallController.this.telephoneState.callState) + "]");
                    callId = TelephoneCallController.this.telephoneState.errorInfo;
                    orcaState = TelephoneCallController.this.callStateStore.getCallSession(callId);
                    if (orcaState == null) {
                        TelephoneCallController.this.logger.w("OrcaTelState is NULL.");
                        return 0;
                    }
                    pendingState = TelephoneCallController.this.callStateStore.getCallSession(orcaState.conferencePartnerCallId);
                    callState = orcaState.callState;
                } else {
                    callState = initialCallState;
                }
                priority = orcaState.priorityLevel;
                notificationId = orcaState.notificationId;
                callHistoryId = orcaState.callHistoryId;
                errorInfo = orcaState.telNumber;
                detailA = orcaState.callerName;

                TelephoneCallController.this.logger.t("callID[" + callId + "] notificationID [" + notificationId + "] callHistoryId[" + callHistoryId + "] PickUp[" + TelephoneCallController.this.telephoneState.pickUp + "] GroupCall[" + TelephoneCallController.this.telephoneState.pushGroupCall + "]");
                // While the phone state is 18, nothing is disconnected: the busy tone is stopped
                // and its result is returned. This check sits after the lookups, so a missing
                // OrcaTelState still returns 0 first.
                if (18 == TelephoneCallController.this.telephoneState.callState) {
                    return stopBusyTone(true);
                }

                // pick the disconnect reason
                boolean specialMode = false;
                int disconnectReason;
                // The disconnect reason is picked in priority order. callState3G 5 goes first and
                // is chosen by callMode (2 gives 23, 3 gives 22, anything else 21), and it also
                // sets specialMode. After that come forced (8), pickup or group call (11), call
                // state 3 (7), call states 1 or 2 (6), and finally 1.
                if (5 == TelephoneCallController.this.telephoneState.callState3G) {

                    if (2 == callMode) {
                        disconnectReason = 23;
                    } else if (3 == callMode) {
                        disconnectReason = 22;
                    } else {
                        disconnectReason = 21;
                    }
                    specialMode = true;
                } else if (forced) {
                    disconnectReason = 8;
                } else if ((TelephoneCallController.this.telephoneState.pushGroupCall) || (TelephoneCallController.this.telephoneState.pickUp)) {
                    disconnectReason = 11;
                } else if (3 == callState) {
                    disconnectReason = 7;
                } else if ((1 == callState) || (2 == callState)) {
                    disconnectReason = 6;
                } else {
                    disconnectReason = 1;
                }

                synchronized (TelephoneCallController.this.stateLock2) {
                    TelephoneCallController.this.logger.t("change activeTelState call disconnect wait");
                    if (callId.equals(TelephoneCallController.this.telephoneState.sipCallId)) {
                        TelephoneState telephoneState = TelephoneCallController.this.telephoneState;
                        telephoneState.previousCallState = telephoneState.callState;
                        // Marks the active call as state 17 before the SIP drop is sent, and keeps
                        // its previous state in previousCallState. This is done under stateLock2 so other
                        // threads see the change together with activeCallFlag. Only the active
                        // call's record is touched here; any other call ID only gets its stored
                        // state set to 17.
                        telephoneState.callState = 17;
                        TelephoneCallController.this.activeCallFlag = false;
                    }
                    TelephoneCallController.this.callStateStore.updateCallSessionState(callId, 17);
                }
                if (1 == resultCode) {
                    postStateWithVolume(3, disconnectReason, 0);
                } else {
                    // These three result codes replace whatever reason was picked above with 99.
                    // Result 1 skips this and posts its own volume-state event instead.
                    if ((-2147481341 == resultCode) ||
                            (-2147469055 == resultCode) || (-2147467263 == resultCode)) {
                        disconnectReason = 99;
                    }
                    postStateWithParams(3, disconnectReason, 0, resultCode);
                }
                // The SIP drop is sent only after the local state is marked 17 and the state event
                // is posted.
                dropCallSip(callId, forced, callMode, resultCode, callState, specialMode);

                boolean needsReset = false;
                if (callId.equals(TelephoneCallController.this.telephoneState.sipCallId)) {
                    needsReset = true;
                    // a held or waiting partner call becomes the active call
                    if (!("-1".equals(orcaState.conferencePartnerCallId))) {
                        if (pendingState != null) {
                            int partnerState = pendingState.callState;
                            // A partner call in state 5 or 9 is promoted to the active call. Its
                            // CallInfo and detail fields are copied into telephoneState, and its
                            // stored entry is removed after updateActiveState. needsReset is
                            // cleared so the active talk state is not wiped. A partner in any
                            // other state leaves needsReset true.
                            if ((5 == partnerState) || (9 == partnerState)) {
                                needsReset = false;
                                CallInfo talkInfo = new CallInfo();
                                talkInfo.callID = pendingState.sipCallId;
                                talkInfo.number = pendingState.telNumber;
                                talkInfo.displayName = pendingState.sipDisplayName;
                                talkInfo.sphere_call_id = pendingState.sphereCallId;
                                talkInfo.conferencePartnerCallID = "-1";
                                setTelState2(pendingState.callState, talkInfo, 1, TelephoneCallController.this.telephoneState, null);
                                TelephoneCallController.this.telephoneState.callerName = pendingState.callerName;
                                TelephoneCallController.this.telephoneState.imsi = pendingState.detailC;
                                TelephoneCallController.this.telephoneState.imei = pendingState.detailD;
                                TelephoneCallController.this.telephoneState.callHistoryId = pendingState.callHistoryId;
                                TelephoneCallController.this.telephoneState.conferencePartnerCallId = "-1";
                                if (1 == TelephoneCallController.this.callManager.currentProfile.incomingActionInfo.optionA) {
                                    TelephoneCallController.this.notificationsManager.showMainNotification(new CallEvent(pendingState.notificationId, 1, 2, 5, talkInfo.number, talkInfo.displayName, 0, true, talkInfo.callID, orcaState));
                                    // The partner's notification ID has now been used, and -1
                                    // marks it as consumed.
                                    pendingState.notificationId = -1;
                                }
                                TelephoneCallController.this.callStateStore.updateCallSession(pendingState.sipCallId, TelephoneCallController.this.telephoneState);
                                TelephoneCallController.this.callStateStore.removeCallSession(pendingState.sipCallId);
                            }
                        }
                    }
                    if (needsReset) {
                        resetActiveTalkState2();
                        if (pendingState != null) {
                            TelephoneCallController.this.callStateStore.removeCallSession(pendingState.sipCallId);
                        }
                        if (1 == TelephoneCallController.this.callManager.currentProfile.incomingActionInfo.optionA) {
                            TelephoneCallController.this.notificationsManager.showMainNotification(new CallEvent(notificationId, priority, 2, 0, "", "", 0, true, "-1"));
                        } else {
                            TelephoneCallController.this.notificationsManager.showMainNotification(new CallEvent(notificationId, priority, 2, 0, "", "", 0, false, "-1"));
                        }
                    }
                } else {
                    TelephoneCallController.this.telephoneState.conferencePartnerCallId = "-1";
                    if ((!("-1".equals(orcaState.conferencePartnerCallId))) && (pendingState != null)) {
                        TelephoneCallController.this.callStateStore.removeCallSession(pendingState.sipCallId);
                    }
                    if (1 == TelephoneCallController.this.callManager.currentProfile.incomingActionInfo.optionA) {
                        TelephoneCallController.this.notificationsManager.showMainNotification(new CallEvent(notificationId, priority, 2, 0, "", "", 0, true, "-1"));
                    } else {
                        TelephoneCallController.this.notificationsManager.showMainNotification(new CallEvent(notificationId, priority, 2, 0, "", "", 0, false, "-1"));
                    }
                }
                TelephoneCallController.this.callStateStore.removeCallSession(callId);
                if (forced) {
                    int callFlags = TelephoneCallController.this.callStateStore.getRingerLevel(orcaState.ringerType, orcaState.xRingerInfo);
                    TelephoneCallController.this.notifyMissedCall(errorInfo, detailA, priority, callFlags);
                }
                // The idle state is updated only once no state is left stored for the dropped call
                // ID. endCall above has the first say in whether one is left.
                if (!(TelephoneCallController.this.callStateStore.getCallSession(callId) != null)) {
                    TelephoneCallController.this.duringVoIPprocessingStop2(true);
                }
                int callType = TelephoneCallController.this.callManager.selectedProfileId;
                int historyResult;
                // Call states 1 to 4 give history result 0, all others give 1. The entry is ended
                // when no call is active or the result is nonzero. Only result 0 during an active
                // call just updates the existing entry's status.
                if ((1 == callState) || (2 == callState) || (3 == callState) || (4 == callState)) {
                    historyResult = 0;
                } else {
                    historyResult = 1;
                }
                if ((!TelephoneCallController.this.isCallActive) || (0 != historyResult)) {
                    TelephoneCallController.this.callDataManager.endCallHistory(callType, callHistoryId, historyResult, disconnectReason, 0);
                } else {
                    TelephoneCallController.this.callDataManager.deleteCallHistory(callType, callHistoryId);
                }
                notifyCallStateChange(callId);
                if (!specialMode) {
                    postStateUpdate(3);
                } else {
                    // In specialMode a distinct update code is posted in place of the normal 3, so
                    // listeners can tell this drop path apart.
                    postStateUpdate(-2147477759);
                }
                if (2 == priority) {
                    TelephoneCallController.this.notifyNetworkChanged();
                }
                logMethodEnd();
                return 1;
            }
            TelephoneCallController.this.logger.e(getLoginStateError());
            postError(-2147478015);
            return 0;
        }

        public int dropCallSip(String callId, boolean forced, int callMode, int resultCode, int callState, boolean specialMode) {
            logMethodStart();
            TelephoneCallController.this.logger.t("dropCall_Sip() Start. CallID[" + callId + "]");
            TelephoneCallController.this.dropSipCall(callId);
            // States 2 and 14 clear the sequence only when the phone is ready. The states in the
            // next check clear it no matter what.
            if ((2 == callState) || (14 == callState)) {
                if (TelephoneCallController.this.telephoneState.ready) {
                    TelephoneCallController.this.telephoneState.sequence = 0;
                }
            }

            if ((5 == callState) || (15 == callState) || (6 == callState) || (11 == callState) || (16 == callState)) {
                TelephoneCallController.this.telephoneState.sequence = 0;
            }
            logMethodEnd();
            return 1;
        }

        public int notifyIncomingMessage(ProfileSettings imMessage) {
            TelephoneCallController.this.logger.t("recvInUcIm() Start.");
            if (0 == TelephoneCallController.this.callManager.backupSettings.reservationSettings.inUc) {
                TelephoneCallController.this.logger.e("activation rank error");
                return 0;
            }
            if (imMessage == null) {
                // A null message means the trigger came from push. If the overlay is already
                // visible, the method returns at once and skips both ringing and the popup.
                TelephoneCallController.this.logger.t("recvInUcIm() fromm PUSH.");
                View localOverlayView = TelephoneCallController.this.overlayView;
                if ((localOverlayView != null) && (localOverlayView.getVisibility() == View.VISIBLE)) {
                    return 1;
                }
            }
            long now = SystemClock.elapsedRealtime();
            boolean notifyAllowed = true;
            // Messages that arrive within 1000 ms of the last accepted one neither ring nor
            // vibrate. The timestamp moves forward only when a message is accepted, so a steady
            // stream at 900 ms gaps rings only once. The popup below is still shown for suppressed
            // messages.
            if (now - TelephoneCallController.this.lastImNotifyTime < 1000L) {
                TelephoneCallController.this.logger.i("not notified. short time(" + (now - TelephoneCallController.this.lastImNotifyTime) + ")");
                notifyAllowed = false;
            } else {
                TelephoneCallController.this.lastImNotifyTime = now;
            }
            // The ringtone plays only when the phone state is 0 or 19, callState3G is 0, no call
            // is stored as active, and no group call ringtone is playing.
            if ((notifyAllowed) && (((0 == TelephoneCallController.this.telephoneState.callState) || (19 == TelephoneCallController.this.telephoneState.callState)) && (0 == TelephoneCallController.this.telephoneState.callState3G) && (!TelephoneCallController.this.callStateStore.hasActiveCall()) && (!TelephoneCallController.this.groupCallRingtonePlaying))) {
                if (0 == TelephoneCallController.this.telephoneState.callState) {
                    stopTestTones();
                }
                if ((TelephoneCallController.this.telephoneState.dialTonePlaying) && (TelephoneCallController.this.appVisible)) {
                    TelephoneCallController.this.callStateStore.stopDialTone();
                }
                // Any running clear, retry or ringtone timer thread is interrupted before a new
                // timer starts. An interrupted timer only clears inUcImRingtonePlaying and never
                // posts 7202, so only the newest timer fires.
                if (TelephoneCallController.this.imRingtoneStopThread != null) {
                    TelephoneCallController.this.imRingtoneStopThread.interrupt();
                    TelephoneCallController.this.imRingtoneStopThread = null;
                }
                if (TelephoneCallController.this.vmRingtoneStopThread != null) {
                    TelephoneCallController.this.vmRingtoneStopThread.interrupt();
                    TelephoneCallController.this.vmRingtoneStopThread = null;
                }
                if (TelephoneCallController.this.inUcImRingtoneStopThread != null) {
                    TelephoneCallController.this.inUcImRingtoneStopThread.interrupt();
                    TelephoneCallController.this.inUcImRingtoneStopThread = null;
                }
                RingtoneInfo ringParams = TelephoneCallController.this.callManager.currentProfile.ringtones[6];
                boolean hasVolume = ringParams.volume != 0;
                String ringtoneName = ringParams.ringtoneTitle;
                int playDuration = 0;
                if (1 == ringParams.ringtoneType) {
                    setActiveAudioState(true);
                    playDuration = TelephoneCallController.this.ringtonePlayer.previewRingtone(ringtoneName, hasVolume, true);
                }
                // fixed ring time when the ringtone length is not used
                if ((hasVolume) || (playDuration <= 0)) {
                    switch (ringParams.volume) {
                        case 1:
                            playDuration = 1000;
                            break;
                        case 2:
                        default:
                            playDuration = 3000;
                            break;
                        case 3:
                            playDuration = 5000;
                            break;
                        case 4:
                            playDuration = 7000;
                            break;
                        case 5:
                            playDuration = 10000;
                            break;
                        case 6:
                            playDuration = 15000;
                            break;
                        case 7:
                            playDuration = 20000;
                            break;
                        case 8:
                            playDuration = 25000;
                            break;
                        case 9:
                            playDuration = 30000;
                            break;
                    }
                }
                TelephoneCallController.this.inUcImRingtonePlaying = true;
                TelephoneCallController.this.inUcImRingtoneStopThread = new DelayedNotifyThread();
                TelephoneCallController.this.inUcImRingtoneStopThread.delayMs = playDuration;
                TelephoneCallController.this.inUcImRingtoneStopThread.start();

                // Vibration starts when the ringer mode (ringerMode) is 1, or when it is 2 and the
                // vibrate setting is 1; the pattern is the vibration effect setting. Every other
                // mode only logs.
                if ((1 != TelephoneCallController.this.telephoneState.ringerMode) && ((2 != TelephoneCallController.this.telephoneState.ringerMode) || (1 != TelephoneCallController.this.callManager.currentProfile.ringtones[6].vibrate))) {
                    TelephoneCallController.this.logger.i("not start vibration (mode)");
                } else {
                    int vibratePattern = TelephoneCallController.this.callManager.currentProfile.ringtones[6].ringDuration;
                    TelephoneCallController.this.vibrator.startPattern(vibratePattern);
                }

                int lampOption = TelephoneCallController.this.callManager.currentProfile.ringtones[6].ringLoop;
                TelephoneCallController.this.notificationsManager.showMainNotification(new CallEvent(-1, -1, TelephoneCallController.this.telephoneState.sipLoginState, TelephoneCallController.this.telephoneState.callState, "", "", lampOption, false, "-1"));
            } else if (notifyAllowed) {
                TelephoneCallController.this.logger.i("not play ringtone");
            }
            if (TelephoneCallController.this.callManager.currentProfile.incomingActionInfo.optionJ == 1) {
                boolean popupEnabled;
                if (TelephoneCallController.this.callManager.currentProfile.incomingActionInfo.optionK != 0) {
                    popupEnabled = true;
                } else {
                    popupEnabled = false;
                }
                if (imMessage != null) {
                    TelephoneCallController.this.notificationsManager.showInucImNotification(popupEnabled, imMessage.from, imMessage.message, imMessage.chatIndex);
                } else {
                    TelephoneCallController.this.notificationsManager.showInucImNotification(popupEnabled, "ST500", TelephoneCallController.this.mainController.getApplicationContext().getString(R.string.systemConnecting), "-1");
                    // The connecting event is posted only the first time. Setting info to "0"
                    // stops repeat push notifications from posting it again.
                    if (TelephoneCallController.this.telephoneState.ucBadge.equals("")) {
                        TelephoneCallController.this.telephoneState.ucBadge = "0";
                        postStateWithValue(30003, TelephoneCallController.this.imNotifyType);
                    }
                }
            }
            return 1;
        }

        /**
         * Sends an IM and records it in history. Returns 0 with an error posted when no call
         * is possible or the number is missing or empty. A null text is sent as an empty message.
         */
        public int sendInstantMessage(int requestId, String number, String textMessage) {
            if (!TelephoneCallController.this.isLoggedIn()) {
                TelephoneCallController.this.logger.e(getLoginStateError());
                postError(-2147473663);
                return 0;
            }
            if (number == null) {
                TelephoneCallController.this.logger.e("number is null error");
                postError(-2147473661);
                return 0;
            }
            if (number.length() == 0) {
                TelephoneCallController.this.logger.e("number size zero error");
                postError(-2147473661);
                return 0;
            }
            if (textMessage == null) {
                TelephoneCallController.this.logger.w("textMessage is null");
                textMessage = "";
            }
            String dialNumber = number;
            if (!TelephoneCallController.this.callManager.currentProfile.rawNumberMode) {
                try {
                    // Dial characters are stripped only when rawNumberMode is false. If stripping
                    // throws, the raw number is used, but a null or empty result still rejects the
                    // send.
                    dialNumber = DialableNumberUtils.stripToDialChars(number);
                } catch (Exception e) {
                    TelephoneCallController.this.logger.e("getDialNumber error [" + e.getMessage() + "]");
                    dialNumber = number;
                }
                if (dialNumber == null) {
                    TelephoneCallController.this.logger.e("dialNumber is null error");
                    postError(-2147473661);
                    return 0;
                }
                if (dialNumber.length() == 0) {
                    TelephoneCallController.this.logger.e("dialNumber size zero error");
                    postError(-2147473661);
                    return 0;
                }
            }
            // sendIM writes the message ID into this one-element array, and that ID goes into the
            // history record.
            String[] messageIds = {""};
            try {
                TelephoneCallController.this.logger.i("sip sendIM[" + dialNumber + "][" + textMessage + "][" + messageIds[0] + "]");
                int sendResult = TelephoneCallController.this.sipController.sendIM(dialNumber, textMessage, messageIds);
                if (sendResult != 0) {
                    TelephoneCallController.this.logger.e("sip sendIM error [" + sendResult + "]");
                    // A nonzero SIP result records a failed IM in history and returns 0. A
                    // RemoteException, however, only logs and then falls through to the success
                    // history and a return of 1.
                    postTelStateWithHistoryCode(17, 1, TelephoneCallController.this.imHistoryManager.insertImHistoryAlt(TelephoneCallController.this.telephoneState.profileId, dialNumber, textMessage, messageIds[0], requestId), -2147473662);
                    return 0;
                }
            } catch (RemoteException e) {
                TelephoneCallController.this.logger.e("sip sendIM error [" + e.getMessage() + "]");
            }
            postTelStateWithHistory(17, 1, TelephoneCallController.this.imHistoryManager.insertImHistory(TelephoneCallController.this.telephoneState.profileId, dialNumber, textMessage, messageIds[0], requestId));
            return 1;
        }

        public void callIdChange(String oldCallId, String newCallId) {
            logMethodStart();
            TelephoneCallController.this.logger.t("callIDChange() activeTelState.callID[" + TelephoneCallController.this.telephoneState.sipCallId + "]");
            // The rename applies only when the old ID is the active call. The new ID is activated
            // first, and then the old entry is looked up. If the old entry is still in state 1, it
            // is ended; otherwise, or if it is gone, it is marked 17.
            if (TelephoneCallController.this.telephoneState.sipCallId.equals(oldCallId)) {
                TelephoneCallController.this.logger.t("callIDChange() oldCallID[" + oldCallId + "] -> newCallID[" + newCallId + "]");
                TelephoneCallController.this.callStateStore.copyCallSession(oldCallId, newCallId);
                TelephoneCallController.this.callStateStore.setActiveTelInfo(newCallId);
                OrcaTelState orcaState = TelephoneCallController.this.callStateStore.getCallSession(oldCallId);
                if (orcaState != null && 1 == orcaState.callState) {
                    TelephoneCallController.this.callStateStore.removeCallSession(oldCallId);
                } else {
                    TelephoneCallController.this.callStateStore.updateCallSessionState(oldCallId, 17);
                }
            }
            TelephoneCallController.this.logger.t("callIDChange() activeTelState.callID[" + TelephoneCallController.this.telephoneState.sipCallId + "]");
            logMethodEnd();
        }

      public int terminalIncomingCall() {
         logger.t("terminalIncomingCall() Start.");
         telephoneState.callState3G = 3;
         logger.i("3G call state incoming");
         reportCallingStatus("");
         if (!isLoggedIn()) {
            logger.i("login states [" + telephoneState.loginState + "]");
            logger.t("terminalIncomingCall() End.");
            return 1;
         }
         lastEventTime = SystemClock.elapsedRealtime();
         boolean deviceCallActive = callStateStore.hasIncomingCallInSession();
         boolean deviceCallPending = callStateStore.hasHoldCallInSession();
         int callState = telephoneState.callState;
         // Call state 0 means no VoIP call is in progress; a device call that is active or pending
         // is then handled according to the configured disconnect mode.
         if (callState == 0 && (deviceCallActive || deviceCallPending)) {
            // Mode 1 forces the device call down through the platform API only when isReady()
            // holds; otherwise the branch falls through to the other modes.
            if (1 == callManager.backupSettings.disconnectMode && isReady()) {
               logger.t("Forced disconnection of Device Call (Android API)");
               audioDeviceManager.endCall();
            } else {
               int disconnectMode = callManager.backupSettings.disconnectMode;
               if (2 == disconnectMode) {
                  logger.t("Forced disconnection of Device Call (MEDIAS API)");
               } else if (3 == disconnectMode) {
                  logger.t("Forced disconnection of Device Call (SHARP API)");
                  if (deviceCallActive) {
                     ringtonePlayer.stopRingtone();
                     vibrator.stopVibration();
                  }
               } else {
                  postError(-2147477756);
                  if (deviceCallActive) {
                     ringtonePlayer.stopRingtone();
                     vibrator.stopVibration();
                  }
               }
            }
         } else if (callState != 0 && callState != 16 && callState != 17 && callState != 18 && callState != 19) {
            if (isReady()) {
               int disconnectMode = callManager.backupSettings.disconnectMode;
               if (1 == disconnectMode) {
                  logger.t("Forced disconnection of Device Call (Android API)");
                  // On API 31 and later, a Bluetooth route (device 2) is switched to device 0
                  // before the device call is forced down.
                  if (2 == telephoneState.audioRoute && 31 <= Build.VERSION.SDK_INT) {
                     logger.t("terminalIncomingCall Bluetooth rescue for Android12 or later.(Android API)(Bluetooth Device)");
                     changeAudioDevice(0);
                  }
                  audioDeviceManager.endCall();
               } else if (2 == disconnectMode) {
                  logger.t("Forced disconnection of Device Call (MEDIAS API)");
               } else if (3 == disconnectMode) {
                  logger.t("Forced disconnection of Device Call (SHARP API)");
                  if (2 == telephoneState.audioRoute) {
                     logger.t("Forced disconnection of Device Call (SHARP API)(Bluetooth Device)");
                     if (31 <= Build.VERSION.SDK_INT) {
                        logger.t("terminalIncomingCall Bluetooth rescue for Android12 or later.(SHARP API)(Bluetooth Device)");
                        changeAudioDevice(0);
                     }
                     audioDeviceManager.endCall();
                  }
               } else {
                  TelephoneState active = telephoneState;
                  if (2 == active.audioRoute) {
                     logger.t("Forced disconnection of Device Call (Other)(Bluetooth Device)");
                     if (31 <= Build.VERSION.SDK_INT) {
                        logger.t("terminalIncomingCall Bluetooth rescue for Android12 or later.(Other)(Bluetooth Device)");
                        changeAudioDevice(0);
                     }
                     audioDeviceManager.endCall();
                  } else {
                     // With disconnect mode 4 and no Bluetooth route, a call in state 1 gets a
                     // state change notification instead of the call waiting tone.
                     if (4 == disconnectMode) {
                        if (1 == active.callState) {
                           notifyCallStateChange(active.sipCallId);
                        } else {
                           logger.t("start call waiting tone");
                           callStateStore.setMediaCallWaitingTone(true);
                           callWaitingToneOn = true;
                        }
                     }
                     postError(-2147477756);
                  }
               }
            } else {
               int disconnectMode = callManager.backupSettings.disconnectMode;
               if (2 == disconnectMode) {
                  logger.t("Forced disconnection of Device Call (MEDIAS API)");
               } else if (3 == disconnectMode) {
                  logger.t("Forced disconnection of Device Call (SHARP API)");
                  if (2 == telephoneState.audioRoute) {
                     logger.t("Forced disconnection of Device Call (Bluetooth Device)");
                     audioDeviceManager.endCall();
                  }
               } else {
                  TelephoneState active = telephoneState;
                  if (1 == active.callState) {
                     notifyCallStateChange(active.sipCallId);
                  } else {
                     logger.t("start call waiting tone");
                     int audioDevice = telephoneState.audioRoute;
                     // A Bluetooth route is replaced by the device selectAudioDevice returns
                     // before it is handed to the device change thread.
                     if (audioDevice == 2) {
                        audioDevice = callStateStore.getDefaultAudioDevice(true);
                     }
                     if (telephoneState != null) {
                        // Only one DeviceChangeThread runs at a time; an earlier one is
                        // interrupted so its remaining 2406 events are not sent.
                        Thread previous = callHandler;
                        if (previous != null) {
                           previous.interrupt();
                           callHandler = null;
                        }
                        callHandler = new DeviceChangeThread();
                        DeviceChangeThread thread = callHandler;
                        thread.deviceId = audioDevice;
                        thread.start();
                     }
                     callStateStore.setMediaCallWaitingTone(true);
                     callWaitingToneOn = true;
                  }
                  postError(-2147477756);
               }
            }
         } else if (callState == 18) {
            logger.t("Forced terminate call");
            forceTerminateCall();
         } else {
            logger.i("call states [" + telephoneState.callState + "]");
         }
         logger.t("terminalIncomingCall() End.");
         return 1;
      }

      public void cancelNotification() {
         logger.t("cancelNotificationInUcIM");
         NotificationsManager manager = notificationsManager;
         if (manager != null) {
            manager.cancelAllInucNotifications();
         }
      }

      public int switchActiveCall(String callId, int holdType, CallInfo info) {
         logMethodStart();
         OrcaTelState state = callStateStore.getCallSession(callId);
         int currentHistoryId = telephoneState.callHistoryId;
         // When no saved state exists for the call ID, one is built from the active state and
         // CallInfo, and any call history ID saved under the sphere call ID is moved onto it and
         // removed from the map.
         if (state == null) {
            logger.t("orcaTelState is NULL.");
            setTelState2(9, info, 1, telephoneState, null);
            if (callHistoryIds.containsKey(info.sphere_call_id)) {
               int savedHistoryId = callHistoryIds.get(info.sphere_call_id).intValue();
               logger.t("[Seamless HO] CallHistory ID is 0? Call-ID[" + callId + "] sphere_call_id["
                     + telephoneState.sphereCallId + "] CallHistory-ID A[" + telephoneState.callHistoryId + "] O[" + savedHistoryId
                     + "] conferencePartnerCallID[" + info.conferencePartnerCallID + "]");
               telephoneState.callHistoryId = savedHistoryId;
               callHistoryIds.remove(Integer.valueOf(info.sphere_call_id));
            }
            callStateStore.addCallSession(callId, telephoneState);
            // The string "-1" marks no conference partner; otherwise the two call IDs are linked
            // in both directions.
            if (!"-1".equals(info.conferencePartnerCallID)) {
               callStateStore.updateCallSessionConference(callId, info.conferencePartnerCallID);
               callStateStore.updateCallSessionConference(info.conferencePartnerCallID, callId);
            }
            state = callStateStore.getCallSession(callId);
         }
         if (!isLoggedIn()) {
            logger.e(getLoginStateError());
            return 0;
         }
         TelephoneState active = telephoneState;
         String callAddress = active.telNumber;
         String callType = active.callerName;
         synchronized (stateLock2) {
            // Holding the active call changes telephoneState itself; holding another call changes
            // a copy of its saved state, so the active state is left as it was.
            if (callId.equals(telephoneState.sipCallId)) {
               logger.t("change activeTelState call held");
               setTelState2(9, null, 1, telephoneState, null);
               telephoneState.useVideo = 0;
               logger.t("change useVideo " + telephoneState.useVideo);
               videoEnabled = false;
               callStateStore.updateCallSession(callId, telephoneState);
               notifyCallState(callId, holdType);
            } else {
               TelephoneState secondaryState = new TelephoneState();
               callAddress = state.telNumber;
               callStateStore.copyToActiveTelState(secondaryState, state);
               setTelState2(9, null, 1, secondaryState, null);
               secondaryState.useVideo = 0;
               logger.t("change useVideo " + secondaryState.useVideo);
               callStateStore.updateCallSession(callId, secondaryState);
            }
         }
         postStateUpdate(3);
         // The main notification is refreshed only for the active call when waiting mode is 1 and
         // the saved state's conferencePartnerCallId is "-1".
         if (1 == callManager.currentProfile.incomingActionInfo.optionA && callId.equals(telephoneState.sipCallId) && "-1".equals(state.conferencePartnerCallId)) {
            TelephoneState current = telephoneState;
            String displayName = resolveDisplayName(current.callerName, current.sipDisplayName, current.xRingerInfo);
            notificationsManager.showMainNotification(new CallEvent(-1, 1, 2, 9, callAddress, displayName, 0, true, callId));
         }
         logMethodEnd();
         return 1;
      }

      public int loadImHistory(int direction, String callId) {
         boolean available = isLoggedIn();
         int typeFlag = 0;
         if (!available) {
            logger.e(getLoginStateError());
            return 0;
         }
         // Direction 0 selects history type flag 1; any other direction uses 0.
         if (direction == 0) {
            typeFlag = 1;
         }
         ImHistory history = imHistoryManager.updateImHistorySendResult(telephoneState.profileId, callId, typeFlag);
         if (history != null) {
            postTelStateWithHistory(17, 2, history);
         }
         return 1;
      }

      public int switchAudioDevice(int deviceId, int option) {
         TelephoneState active = telephoneState;
         if (active == null) {
            logger.e("activeTelState is null");
            interruptTerminalThread();
            return 0;
         }
         // Mobile call state 3 means incoming; once it changes, the device switch is skipped and
         // the terminal thread is interrupted.
         if (active.callState3G != 3) {
            logger.t("3G call state is changed.");
            interruptTerminalThread();
            return 1;
         }
         if (isLoggedIn()) {
            TelephoneState current = telephoneState;
            int callState = current.callState;
            // The audio device is rerouted only in call states other than 0, 3, 4, 16 and 19; in
            // every other case the terminal thread is interrupted.
            if (callState != 0 && callState != 19 && callState != 3 && callState != 4 && callState != 16) {
               current.audioRoute = deviceId;
               audioDeviceManager.applyAudioRoute(deviceId, callManager.backupSettings.sysAudioMode, false);
               callStateStore.changeAudioDevice(telephoneState.audioRoute, false);
               synchronized (stateLock2) {
                  callStateStore.updateCallSessionDevice(telephoneState.sipCallId, telephoneState.audioRoute);
               }
               postStateUpdate(8);
               return 1;
            }
         }
         interruptTerminalThread();
         return 1;
      }

      public int releaseCall(boolean keepHold, int mode, int status) {
         logMethodStart();
         int previousState = telephoneState.callState;
         boolean available = isLoggedIn();
         int error = 0;
         if (!available) {
            logger.e(getLoginStateError());
            postError(-2147478271);
            return 0;
         }
         TelephoneState active = telephoneState;
         int state = active.callState;
         if (state != 12 && state != 13 && state != 14 && state != 15 && state != 20) {
            logger.e("call states error [" + telephoneState.callState + "]");
            postError(-2147478271);
            return 0;
         }
         // The SIP call is dropped at the end only when the caller asked to keep hold and the
         // state is 13, 14, 15 or 20; state 12 never triggers the drop.
         int isReleaseCall = keepHold && (state == 13 || state == 14 || state == 15 || state == 20) ? 1 : 0;
         int busyType = 4;
         if (state == 15) {
            callStateStore.stopMediaVoice();
            telephoneState.sequence = 0;
         } else if (state == 14) {
            if (!active.ready) {
               MediaToneControl.stopPlayTone(4, mediaController, logger);
            } else {
               callStateStore.stopMediaVoice();
               telephoneState.sequence = 0;
            }
         } else if (state == 20) {
            MediaToneControl.stopPlayTone(6, mediaController, logger);
         } else {
            MediaToneControl.stopPlayTone(1, mediaController, logger);
         }
         // An empty pending number means no held call remains, so media and audio routing are torn
         // down; otherwise the held call's operator details are swapped back into the active state
         // and it becomes state 7.
         if (telephoneState.sipCallId.equals("")) {
            int ret = mediaController.stopAudio();
            if (ret != 1) {
               logger.e("media stopAudio error [" + ret + "]");
            }
            callStateStore.clearCallSessions();
            if (4 == callManager.backupSettings.disconnectMode) {
               audioDeviceManager.setSpeakerphoneOff();
            } else {
               audioDeviceManager.setAudioModeForCall(false);
            }
            synchronized (stateLock2) {
               resetActiveTalkState2();
               callStateStore.removeCallSession(telephoneState.sipCallId);
            }
            duringVoIPprocessingStop2(true);
         } else {
            synchronized (stateLock2) {
               logger.t("change activeTelState call hold [" + telephoneState.heldTelNumber + "][" + telephoneState.heldCallerName + "]["
                     + telephoneState.heldImsi + "][" + telephoneState.heldSipDisplayName + "][" + telephoneState.heldXRingerInfo + "]");
               TelephoneState current = telephoneState;
               current.callState = 7;
               current.telNumber = current.heldTelNumber;
               current.callerName = current.heldCallerName;
               current.imsi = current.heldImsi;
               current.sipDisplayName = current.heldSipDisplayName;
               current.xRingerInfo = current.heldXRingerInfo;
               // The end time is set only once, so repeated releases keep the first end timestamp.
               if (current.endTimeMillis == 0L) {
                  current.endTimeMillis = SystemClock.elapsedRealtime();
               }
               videoEnabled = false;
            }
            int deviceType = telephoneState.audioRoute;
            int resolvedDevice = callStateStore.getDefaultAudioDevice(false);
            // The state is saved again only when the resolved audio device differs, which avoids
            // an extra store write.
            if (resolvedDevice != deviceType) {
               synchronized (stateLock2) {
                  logger.i("change activeTelState audioDevice[" + resolvedDevice + "]");
                  TelephoneState current = telephoneState;
                  current.audioRoute = resolvedDevice;
                  callStateStore.updateCallSession(current.sipCallId, current);
               }
            }
            callStateStore.changeAudioDevice(telephoneState.audioRoute, false);
            MediaToneControl.startPlayToneWithFallback(null, false, false, mediaController, callManager, logger);
         }
         // Map the release mode and SIP status to the reported end reason.
         int systemType = 2;
         if (mode != 2 && mode != 5) {
            if (mode == 1 || mode == 3) {
               if (status != 486) {
                  busyType = status == 487 ? 5 : 32;
               }
               // Only real SIP response codes (100 and up) are reported as the error value; lower
               // values leave it at 0.
               if (status >= 100) {
                  error = status;
               }
               systemType = busyType;
            } else if (mode != 4) {
               systemType = 99;
            }
         } else {
            systemType = 99;
         }
         if (mode == 0) {
            postStateUpdate(3);
         } else if (mode == 5) {
            postStateWithParams(3, systemType, error, -2147478237);
         } else {
            postStateWithVolume(3, systemType, error);
         }
         // If the SIP drop fails, the call state captured on entry is restored under stateLock2
         // before the failure is reported, so the UI does not show a release that did not happen.
         if (isReleaseCall == 1) {
            if (dropSipCall(telephoneState.lastCallId) != 1) {
               synchronized (stateLock2) {
                  logger.t("change activeTelState call [" + previousState + "]");
                  telephoneState.callState = previousState;
               }
               postStateWithValue(3, -2147478270);
            }
         }
         if (1 == callManager.currentProfile.incomingActionInfo.optionA) {
            TelephoneState current = telephoneState;
            notificationsManager.showMainNotification(new CallEvent(-1, 1, 2, current.callState, current.telNumber, current.callerName, 0, true, "-1"));
         }
         logMethodEnd();
         return 1;
      }

      public int holdCall(String callId) {
         logMethodStart();
         logger.t("holdCall() Start. [" + callId + "]");
         if (!isLoggedIn()) {
            logger.e(getLoginStateError());
            postError(-2147479551);
            return 0;
         }
         int callState;
         String pendingNumber;
         // With a call ID, the state comes from the store; getTelState must return non-null for
         // that ID, or this line throws.
         if (callId != null) {
            callState = callStateStore.getCallSession(callId).callState;
            pendingNumber = callId;
         } else {
            TelephoneState active = telephoneState;
            pendingNumber = active.sipCallId;
            callState = active.callState;
         }
         // Only a connected call (state 5) can be held.
         if (5 != callState) {
            logger.e("call states error [" + callState + "]");
            postError(-2147479551);
            return 0;
         }
         // The state is set to hold-wait (6) before the SIP request; on a nonzero SIP result it
         // goes back to 5, and the active state is reverted only when no call ID was passed.
         synchronized (stateLock2) {
            logger.t("change activeTelState call hold start wait");
            setTelState2(6, null, 1, telephoneState, null);
            callStateStore.updateCallSessionState(pendingNumber, 6);
         }
         postStateUpdate(3);
         try {
            logger.i("sip holdCall[true][" + pendingNumber + "][0][0]");
            int ret = sipController.holdCall(true, pendingNumber);
            if (ret != 0) {
               logger.e("sip holdCall error [" + ret + "]");
               synchronized (stateLock2) {
                  logger.t("change activeTelState call connect");
                  if (callId == null) {
                     telephoneState.callState = 5;
                  }
                  callStateStore.updateCallSessionState(pendingNumber, 5);
               }
               postStateWithValue(3, -2147479550);
            }
         } catch (RemoteException e) {
            logger.e("sip holdCall error [" + e.getMessage() + "]");
         }
         logMethodEnd();
         return 1;
      }

      public int sendInfoVideo() {
         TelephoneState active = telephoneState;
         if (active == null) {
            return 1;
         }
         // INFO for video is sent only when the active call uses video (useVideo 1); otherwise
         // this does nothing.
         if (active.useVideo != 1) {
            return 1;
         }
         try {
            logger.i("sip sendInfoVideo[" + telephoneState.sipCallId + "]");
            int ret = sipController.sendInfoVideo(telephoneState.sipCallId);
            if (ret != 0) {
               logger.e("sip sendInfoVideo error [" + ret + "]");
            }
         } catch (RemoteException e) {
            logger.e("sip sendInfoVideo error [" + e.getMessage() + "]");
         }
         return 1;
      }

      public int forceTerminateCall() {
         logMethodStart();
         if (!isLoggedIn()) {
            logger.e(getLoginStateError());
            return 0;
         }
         // Outside state 18, a call in state 16 on server type 3 is dropped instead of reported as
         // an error.
         if (telephoneState.callState != 18) {
            logger.e("call states error [" + telephoneState.callState + "]");
            if (16 == telephoneState.callState && 3 == callManager.currentProfile.sipAccount.authType) {
               logger.t("System[AspireUX/SV91] State[" + CallStates.getStateName(telephoneState.callState) + "] .");
               return dropCall(null, false, 0, 1);
            }
            postError(-2147467007);
            return 0;
         }
         return stopBusyTone(true);
      }

      public void stopNotifications() {
         if (telephoneState == null) {
            logger.e("activeTelState is null error");
            return;
         }
         notificationsManager.cancelVmNotification();
      }

        /**
         * Runs one login attempt for profileId. It returns 1 only when it reaches the end:
         * registration has been sent, or a relogin timer has been scheduled. Every early exit
         * returns 0, after reporting the error, scheduling a retry, or only logging.
         * paramStringArray may be null.
         */
        public int login2(int profileId, boolean relogin, String[] paramStringArray) {
            logger.t("login() Start." + " profileId[" + profileId + "]" + " reloginFlag[" + relogin + "]");
            // telephoneState is shared with other threads and is written under stateLock2. Keep
            // later writes to it under the same lock.
            synchronized (stateLock2) {
                telephoneState.voiceMailStatus = MainControllerInfo.FlagValues.counter;
                telephoneState.missedCallCounter = 0;
            }

            // The same flag is reused for the busy check, then the idle check, and later the
            // notification mode. Its meaning depends on where it is read.
            boolean mayAutoAnswer = isTelephoneBusy();
            // A login is only attempted when the telephone is neither busy nor already registered.
            // The relogin timer and the worker are stopped first, so a pending retry cannot race
            // this attempt.
            if (!mayAutoAnswer && !isLoginStateRegistered()) {
                cancelReloginTimer();
                stopWorker();
                mayAutoAnswer = isTelephoneIdle();
                if (!mayAutoAnswer) {
                    logger.e(getLoginStateError());
                    postError(-2147482878);
                } else {

                    // The current config is backed up before another profile is selected and
                    // loaded. Everything below reads the newly loaded currentProfile, while port,
                    // SIP, echo and log values come from backupSettings.
                    callManager.backupConfig();
                    callManager.selectProfile(profileId);
                    callManager.applyCurrentProfile();

                    refreshActivation();
                    synchronized (stateLock2) {
                        logger.t("change activeTelState login wait");
                        // The state goes to 1 and the profile id is recorded under the lock before
                        // any listener is notified. Observers of the event therefore see a
                        // consistent login-wait state.
                        setLoginState(1);
                        telephoneState.profileId = profileId;
                    }
                    notificationsManager.showMainNotification(new CallEvent(-1, -1, 1, 0, "", "", 0, true, "-1"));
                    postStateUpdate(2);

                    // Only a result of exactly 1 continues. Any other value goes to
                    // handleLoginError and falls through to return 0.
                    int result = checkLoginProfile();
                    if (result != 1) {
                        handleLoginError(result);
                    } else {

                        checkWiFiStatusAndRestore();
                        mainController.dbController.backupDatabase();
                        // Setup only proceeds in the ringing or calling state and with a matching
                        // activation state. Otherwise the method logs and returns 0 without
                        // calling handleLoginError.
                        if (isTelephoneRinging() || isCallingState()) {
                            logger.i("login state login[" + telephoneState.sipLoginState + "] callState[" + telephoneState.callState + "]");
                            if (!checkActivationState()) {
                                logger.e("activation rank is unmatch");
                            } else {
                                if (!isLoggedIn()) {
                                    // Notification mode 1 switches notifications over. Any other
                                    // mode uninitializes them. This only happens when no call is
                                    // available.
                                    mayAutoAnswer = 1 == callManager.settings.notificationMode;
                                    if (mayAutoAnswer) {
                                        notificationsManager.switchNotification2();
                                    } else {
                                        notificationsManager.uninitialize2();
                                    }
                                }

                                // When the web feature is enabled, the web view is created if it
                                // does not exist yet; otherwise the existing one is reconnected.
                                if (1 == callManager.settings.reservationSettings.inUc) {
                                    if (webView == null) {
                                        restartWebView();
                                    } else {
                                        reconnectUC();
                                    }
                                }
                                // Cleared before the new registration so that no stale server name
                                // remains from the previous login.
                                currentServer = "";

                                callCounter = collectNetworkStatus();
                                callDataManager.setCallHistoryEnabled(callManager.currentProfile.profileId,
                                        callManager.currentProfile.callHistoryDisplayInfo.level,
                                        callManager.currentProfile.addressbookInfo.version);

                                initPowerSupport();

                                int networkType = callManager.currentProfile.sipAccount.useNetwork;
                                boolean isPushEnabled = isPushNotificationEnabled(profileId);
                                boolean isRedundant = isServerAddressRedundant2(profileId);

                                String protocol = "";
                                // Transport type 0 maps to UDP, 1 to TCP and 2 to TLS. Any other
                                // value also falls back to UDP, so protocol is always one of the
                                // three strings used by the keep-alive switch below.
                                if (callManager.currentProfile.sipAccount.protocolType == 0) {
                                    protocol = "UDP";
                                } else if (2 == callManager.currentProfile.sipAccount.protocolType) {
                                    protocol = "TLS";
                                } else if (1 == callManager.currentProfile.sipAccount.protocolType) {
                                    protocol = "TCP";
                                } else {
                                    protocol = "UDP";
                                }

                                // portRange holds the SIP port start and end. Both values are
                                // later sent unchanged as SIP_PORT and SIP_PORT_RANGE.
                                int[] portRange = new int[2];
                                portRange[0] = callManager.backupSettings.ports.primaryPort.first;
                                portRange[1] = callManager.backupSettings.ports.primaryPort.second;

                                try {
                                    logger.i("sip initialize[" + portRange[0] + "-" + portRange[1] + "]");
                                    // An inverted range such as 5100..5060 is rejected before the
                                    // SIP stack is initialized.
                                    if (portRange[0] > portRange[1]) {
                                        logger.e("SIP setPort no success error");

                                        int errorCode = -2147482816;
                                        handleLoginError(errorCode);
                                        return 0;
                                    }

                                    audioDeviceManager.setAccelerometerSettings(callManager.backupSettings.senserSettings);
                                    sipController.setPowerSupplyManagementLevel(callManager.backupSettings.powerManage.timeoutDays);
                                    result = sipController.initialize(callManager.backupSettings.powerManage.revision);
                                    // A nonzero initialize result only logs and returns 0. Unlike
                                    // the RemoteException path, it does not call handleLoginError.
                                    if (result != 0) {
                                        logger.e("sip initialize error [" + result + "]");
                                        return 0;
                                    }
                                } catch (RemoteException e) {
                                    logger.e("sip initialize error [" + e.getMessage() + "]");

                                    int errorCode = -2147482816;
                                    handleLoginError(errorCode);
                                    return 0;
                                }

                                int serverPort = callManager.currentProfile.sipAccount.port;
                                int registerType = callManager.currentProfile.sipAccount.authType;

                                String serverAddress = getServerAddress2();
                                // A missing server address aborts only while nextLoginServerCount
                                // is not -1. After an SSID failure has set it to -1, login
                                // continues with the empty address.
                                if (serverAddress == null || serverAddress.isEmpty()) {
                                    if (-1 != nextLoginServerCount) {
                                        logger.e("[RE_LOGIN] Server address error.");
                                        return 0;
                                    }
                                }

                                if (relogin) {
                                    logger.t("[RE_LOGIN] setting... "
                                            + "Profile ID ["
                                            + callManager.currentProfile.profileId
                                            + "] "
                                            + "Server address ["
                                            + serverAddress
                                            + "]");
                                } else {
                                    logger.t("[RE_LOGIN] regist... "
                                            + "Profile ID ["
                                            + callManager.currentProfile.profileId
                                            + "] "
                                            + "Server address ["
                                            + serverAddress
                                            + "]");
                                }

                                logger.t("[RE_LOGIN] reloginFlag[" + relogin + "] "
                                        + "loginServerId[" + loginServerId + "]");

                                // The address being registered to is posted as update 50000 when a server id is pending
                                // or this is a relogin. The id is then reset to -1, so the next
                                // plain login without an id does not post it again.
                                if (-1 < loginServerId || relogin) {
                                    postStateWithCallId(50000, serverAddress);

                                    loginServerId = -1;
                                    logger.i("[IDS] loginServerId [" + loginServerId + "] #1");
                                }

                                String domain = callManager.currentProfile.sipAccount.registrarServer;
                                // Server type 1, and any unknown type, registers as the first
                                // registrar name. Types 2 to 5 select the others.
                                String registerRegistrar = "SV8500";
                                if (registerType == 1) {
                                    registerRegistrar = "SV8500";
                                } else if (registerType == 2) {
                                    registerRegistrar = "SV8300";
                                } else if (registerType == 3) {
                                    registerRegistrar = "SV8100";
                                } else if (registerType == 4) {
                                    registerRegistrar = "SMP";
                                } else if (registerType == 5) {
                                    registerRegistrar = "SIP@Net";
                                }

                                String registerUsername = callManager.currentProfile.userInfo.userId;
                                String registerPassword = callManager.currentProfile.userInfo.password;
                                String registerDomain = callManager.currentProfile.sipAccount.proxyUser;

                                // For server types 2, 3 and 5, an empty or null domain falls back
                                // to the server address. Other types send the configured domain as
                                // it is, even if it is empty.
                                if (registerType == 2 || registerType == 3 || registerType == 5) {
                                    if (registerDomain == null || (registerDomain.isEmpty())) {
                                        registerDomain = serverAddress;
                                    } else {
                                        registerDomain = callManager.currentProfile.sipAccount.proxyUser;
                                    }
                                }

                                int registerExpire = callManager.currentProfile.sipAccount.registerExpires;
                                try {
                                    String registerCredential = callManager.currentProfile.userInfo.credentialUserId;
                                    // When no credential user is configured, the login user name
                                    // is used as the credential.
                                    if (registerCredential == null ||
                                            (registerCredential.isEmpty())) {
                                        registerCredential = registerUsername;
                                    }

                                    logger.i("sip setSipProperty[" + registerUsername + "][****][" + registerDomain + "]");
                                    SipProperty sipUserInfoProperty = new SipProperty();
                                    sipUserInfoProperty.put("USER", registerUsername);
                                    sipUserInfoProperty.put("PASS", registerPassword);
                                    sipUserInfoProperty.put("CREDENTIAL_USER", registerCredential);
                                    sipUserInfoProperty.put("MAC_ADDRESS", callManager.currentProfile.userInfo.macAddress);

                                    // Product variant 0 appends a device description to the base
                                    // user agent: maker, model, release, SDK level, a build id,
                                    // patch level, SIM operator and a fixed network tag. Other
                                    // variants send only the base string.
                                    if (callManager.backupSettings.productVariant == 0) {
                                        String userAgent = "/[" + Build.MANUFACTURER + "]";
                                        userAgent += "[" + Build.MODEL + "]";
                                        userAgent += "[" + Build.VERSION.RELEASE + "]";
                                        userAgent += "[" + Build.VERSION.SDK_INT + "]";
                                        // The build field differs by maker. One maker gets the
                                        // incremental version, all others the build id.
                                        userAgent += Build.MANUFACTURER.equals("SHARP") ? "[" + Build.VERSION.INCREMENTAL + "]" : "[" + Build.ID + "]";
                                        userAgent += "[" + Build.VERSION.SECURITY_PATCH + "]";

                                        String mobileNetworkName = new String("none");
                                        String mobileNetworkCode = new String("-----");
                                        // A failing telephony lookup is logged and leaves the
                                        // "none" and "-----" defaults in place. It does not abort
                                        // the login.
                                        try {
                                            TelephonyManager telephonyManager = (TelephonyManager)mainController.getSystemService(Context.TELEPHONY_SERVICE);
                                            if (!telephonyManager.getSimOperatorName().isEmpty()) {
                                                mobileNetworkName = telephonyManager.getSimOperatorName();
                                            }

                                            if (!telephonyManager.getSimOperator().isEmpty()) {
                                                mobileNetworkCode = telephonyManager.getSimOperator();
                                            }

                                        } catch (Exception e) {
                                            logger.e("Exception [" + e.getMessage() + "] [" + e.getCause() + "]", e);
                                        }

                                        String mobileNetwork = "[" + mobileNetworkName + " (" + mobileNetworkCode + ")]";
                                        userAgent += mobileNetwork;

                                        String networkType2 = "[NetworkType]";
                                        userAgent += networkType2;

                                        // The cloud user agent applies only when cloud is enabled
                                        // and the server type is 3. Otherwise userAgentType 0
                                        // picks the second string. Any other type uses the
                                        // profile's own agent, with the third string as fallback
                                        // when that is empty.
                                        if (1 == callManager.backupSettings.reservationSettings.aspireUa &&
                                                callManager.currentProfile.sipAccount.authType == 3) {
                                            String cloudUserAgent = "ACME-ST500-A-ANDROID/8.3.13.2";
                                            sipUserInfoProperty.put("CUSTOM_USER_AGENT", cloudUserAgent + userAgent);
                                        } else if (callManager.backupSettings.userAgentType == 0) {
                                            String orcaUserAgent = "ACME-R-ST500-ANDROID/8.3.13.2";
                                            sipUserInfoProperty.put("CUSTOM_USER_AGENT", orcaUserAgent + userAgent);
                                        } else {
                                            if (callManager.currentProfile.userInfo.customUserAgent == null ||
                                                    callManager.currentProfile.userInfo.customUserAgent.isEmpty()) {
                                                String stUserAgent = "ACME-ST500-ANDROID/8.3.13.2";
                                                sipUserInfoProperty.put("CUSTOM_USER_AGENT", stUserAgent + userAgent);
                                            } else {
                                                sipUserInfoProperty.put("CUSTOM_USER_AGENT", callManager.currentProfile.userInfo.customUserAgent);
                                            }
                                        }
                                    } else {
                                        if (1 == callManager.backupSettings.reservationSettings.aspireUa &&
                                                callManager.currentProfile.sipAccount.authType == 3) {
                                            String cloudUserAgent = "ACME-ST500-A-ANDROID/8.3.13.2";
                                            sipUserInfoProperty.put("CUSTOM_USER_AGENT", cloudUserAgent);
                                        } else if (callManager.backupSettings.userAgentType == 0) {
                                            String orcaUserAgent = "ACME-R-ST500-ANDROID/8.3.13.2";
                                            sipUserInfoProperty.put("CUSTOM_USER_AGENT", orcaUserAgent);
                                        } else {
                                            if (callManager.currentProfile.userInfo.customUserAgent == null ||
                                                    callManager.currentProfile.userInfo.customUserAgent.isEmpty()) {
                                                String stUserAgent = "ACME-ST500-ANDROID/8.3.13.2";
                                                sipUserInfoProperty.put("CUSTOM_USER_AGENT", stUserAgent);
                                            } else {
                                                sipUserInfoProperty.put("CUSTOM_USER_AGENT", callManager.currentProfile.userInfo.customUserAgent);
                                            }
                                        }
                                    }

                                    sipUserInfoProperty.put("DOMAIN", registerDomain);
                                    sipUserInfoProperty.put("ADDRESS_FAMILY", String.valueOf(callManager.currentProfile.sipAccount.useTls));
                                    sipUserInfoProperty.put("SERVER_IP", serverAddress);

                                    // An explicit registrar server wins. When it is empty, the
                                    // resolved register domain is used as the registrar address.
                                    if (domain == null || (domain.isEmpty())) {
                                        sipUserInfoProperty.put("REGISTRAR_SERVER_IP", registerDomain);
                                    } else {
                                        sipUserInfoProperty.put("REGISTRAR_SERVER_IP", domain);
                                    }

                                    sipUserInfoProperty.put("SERVER_PORT", String.valueOf(serverPort));
                                    sipUserInfoProperty.put("SERVER_TYPE", registerRegistrar);
                                    sipUserInfoProperty.put("PROTOCOL", protocol);
                                    sipUserInfoProperty.put("SECURE_RTP", String.valueOf(callManager.currentProfile.sipAccount.useDtmf));
                                    sipUserInfoProperty.put("REGISTER_EXPIRE", String.valueOf(registerExpire));
                                    sipUserInfoProperty.put("SIP_PORT", String.valueOf(portRange[0]));
                                    sipUserInfoProperty.put("SIP_PORT_RANGE", String.valueOf(portRange[1]));
                                    sipUserInfoProperty.put("RTP_PORT", String.valueOf(callManager.backupSettings.ports.secondaryPort.first));
                                    // RTP ranges are sent as a width, not as an end port. For
                                    // example, 5004..5104 gives RTP_PORT 5004 and RTP_PORT_RANGE
                                    // 100. The SIP range above is sent as a raw end port instead.
                                    sipUserInfoProperty.put("RTP_PORT_RANGE", String.valueOf(callManager.backupSettings.ports.secondaryPort.second - callManager.backupSettings.ports.secondaryPort.first));
                                    sipUserInfoProperty.put("RTP_VIDEO_PORT", String.valueOf(callManager.backupSettings.ports.backupPort.first));
                                    sipUserInfoProperty.put("RTP_VIDEO_PORT_RANGE", String.valueOf(callManager.backupSettings.ports.backupPort.second - callManager.backupSettings.ports.backupPort.first));
                                    sipUserInfoProperty.put("USE_INCOMING_EARLYMEDIA", String.valueOf(getMuteOnStart()));
                                    sipUserInfoProperty.put("USE_RECONNECT_AUTO_VIDEO_ANSWER", String.valueOf(getAutoAnswer()));
                                    sipUserInfoProperty.put("SSID", callManager.currentProfile.sipAccount.ssid);

                                    // Mobile prioritization is passed through only for network
                                    // type 3 and when the device allows it. In every other case it
                                    // is forced to 0.
                                    if ((3 == networkType) && (1 == callManager.backupSettings.reservationSettings.sxgp)) {
                                        sipUserInfoProperty.put("IS_PRIORITIZE_MOBILE_NETWORKS", String.valueOf(callManager.currentProfile.sipAccount.useProxy));
                                    } else {
                                        sipUserInfoProperty.put("IS_PRIORITIZE_MOBILE_NETWORKS", String.valueOf(0));
                                    }

                                    if (callManager.backupSettings.productVariant == 0) {
                                        sipUserInfoProperty.put("IS_ULIVE", String.valueOf(1));
                                    } else {
                                        sipUserInfoProperty.put("IS_ULIVE", String.valueOf(0));
                                    }

                                    // Server type 4 disables every NAT rewrite option and fixes
                                    // the rewrite method at 6. Other types take the profile
                                    // values, unless forced contact rewrite also pins the method
                                    // at 6.
                                    if (4 == registerType) {
                                        sipUserInfoProperty.put("ALLOW_CONTACT_REWRITE", String.valueOf(0));
                                        sipUserInfoProperty.put("ALLOW_VIA_REWRITE", String.valueOf(0));
                                        sipUserInfoProperty.put("ALLOW_SDP_NAT_REWRITE", String.valueOf(0));
                                        sipUserInfoProperty.put("CONTACT_USE_SRC_PORT", String.valueOf(0));
                                        sipUserInfoProperty.put("CONTACT_REWRITE_METHOD", String.valueOf(6));
                                    } else {
                                        if (callManager.currentProfile.sipLibrarySettingInfo.forceContactRewrite == 1) {
                                            sipUserInfoProperty.put("ALLOW_CONTACT_REWRITE", String.valueOf(1));
                                            sipUserInfoProperty.put("CONTACT_REWRITE_METHOD", String.valueOf(6));
                                        } else {
                                            sipUserInfoProperty.put("ALLOW_CONTACT_REWRITE", String.valueOf(callManager.currentProfile.sipLibrarySettingInfo.shortcutId));
                                            sipUserInfoProperty.put("CONTACT_REWRITE_METHOD", String.valueOf(callManager.currentProfile.sipLibrarySettingInfo.shortcutName));
                                        }
                                        sipUserInfoProperty.put("ALLOW_VIA_REWRITE", String.valueOf(callManager.currentProfile.sipLibrarySettingInfo.type));
                                        sipUserInfoProperty.put("ALLOW_SDP_NAT_REWRITE", String.valueOf(callManager.currentProfile.sipLibrarySettingInfo.priority));
                                        sipUserInfoProperty.put("CONTACT_USE_SRC_PORT", String.valueOf(callManager.currentProfile.sipLibrarySettingInfo.accessCode));
                                    }

                                    sipUserInfoProperty.put("STUN_ADDRESS", callManager.currentProfile.sipLibrarySettingInfo.extraText);
                                    sipUserInfoProperty.put("STUN_IPV6", String.valueOf(callManager.currentProfile.sipLibrarySettingInfo.tertiaryFlags));
                                    sipUserInfoProperty.put("USE_NAT64", String.valueOf(callManager.currentProfile.sipLibrarySettingInfo.secondaryFlags));

                                    // With push in use, the contact params must be built. If
                                    // building fails, the push process is started for "register"
                                    // and the login fails. Auto refresh then depends on whether
                                    // the video activity is on top, and MWI is resubscribed on
                                    // each register.
                                    if (isPushNotificationUsed()) {
                                        String additionalContactParam;
                                        try {
                                            additionalContactParam = buildPushParameters(profileId);
                                        } catch (Exception e) {
                                            logger.e(e);

                                            startPushProcess("register", profileId);

                                            int errorCode = -2147482816;
                                            handleLoginError(errorCode);
                                            return 0;
                                        }
                                        sipUserInfoProperty.put("REG_CONTACT_PARAMS", additionalContactParam);
                                        if (isTopVideoActivity()) {
                                            sipUserInfoProperty.put("ALLOW_AUTO_REGISTRATION_REFRESH", "1");
                                        } else {
                                            sipUserInfoProperty.put("ALLOW_AUTO_REGISTRATION_REFRESH", "0");
                                        }
                                        sipUserInfoProperty.put("MWI_RENEW_SUBSCRIBE_ON_REGISTER", "1");
                                    } else {
                                        sipUserInfoProperty.put("REG_CONTACT_PARAMS", (String) null);
                                        sipUserInfoProperty.put("ALLOW_AUTO_REGISTRATION_REFRESH", "1");
                                        sipUserInfoProperty.put("MWI_RENEW_SUBSCRIBE_ON_REGISTER", "0");
                                    }

                                    if (telephoneState.stepE == 1) {
                                        sipUserInfoProperty.put("IM_USE", String.valueOf(1));
                                    } else {
                                        sipUserInfoProperty.put("IM_USE", String.valueOf(0));
                                    }

                                    // Monitoring extensions are joined with commas. For example,
                                    // {"100","200"} gives "100,200", and an empty array gives "".
                                    // When the array is null, the key is not set at all.
                                    if (paramStringArray != null) {
                                        StringBuilder stringBuilder = new StringBuilder();
                                        for (int i = 0; i < paramStringArray.length; i++) {
                                            if (i > 0) {
                                                stringBuilder.append(",");
                                            }
                                            stringBuilder.append(paramStringArray[i]);
                                        }
                                        sipUserInfoProperty.put("MONITORING_EXTENSION_NUMBERS", stringBuilder.toString());
                                    }
                                    sipUserInfoProperty.put("REGION", callManager.currentProfile.sipAccount.countryCode);
                                    // Network type 1 selects the Wi-Fi QoS values. Every other
                                    // type uses the mobile values. The codec order below follows
                                    // the same rule.
                                    sipUserInfoProperty.put("SIP_QOS", String.valueOf(1 == networkType ? callManager.currentProfile.qualityInfo.audioBitrateA : callManager.currentProfile.qualityInfo.audioBitrateD));
                                    sipUserInfoProperty.put("AUDIO_QOS", String.valueOf(1 == networkType ? callManager.currentProfile.qualityInfo.audioBitrateB : callManager.currentProfile.qualityInfo.audioBitrateE));
                                    sipUserInfoProperty.put("VIDEO_QOS", String.valueOf(1 == networkType ? callManager.currentProfile.qualityInfo.audioBitrateC : callManager.currentProfile.qualityInfo.audioBitrateF));

                                    // MWI is switched on exactly when the profile's voiceMailAccessCode field
                                    // is non-empty.
                                    if (callManager.currentProfile.voiceMailAccessCode == null ||
                                            (callManager.currentProfile.voiceMailAccessCode.isEmpty())) {
                                        sipUserInfoProperty.put("MWI", String.valueOf(0));
                                    } else {
                                        sipUserInfoProperty.put("MWI", String.valueOf(1));
                                    }
                                    sipUserInfoProperty.put("SESSION_EXPIRES", String.valueOf(180));
                                    sipUserInfoProperty.put("SESSION_EXPIRES_MIN", String.valueOf(90));

                                    int tcpKeepAliveInterval = 0;
                                    int udpKeepAliveInterval = 0;
                                    int tlsKeepAliveInterval = 0;
                                    int loginRetryInterval = callManager.backupSettings.powerManage.delaySeconds;
                                    // At most one of the three keep-alive intervals is ever
                                    // nonzero, and only the one matching the protocol. Wi-Fi, sXGP
                                    // over UDP with mobile priority, and push with power saving
                                    // all send zero.
                                    if (1 == callManager.currentProfile.sipAccount.useNetwork) {
                                        logger.t("Not set keep-alive. (Wi-Fi)");
                                        udpKeepAliveInterval = 0;
                                        tcpKeepAliveInterval = 0;
                                        tlsKeepAliveInterval = 0;

                                    } else if ((3 == networkType) && (1 == callManager.currentProfile.sipAccount.useProxy) && SimOperator.isSimOperatorSXGP(mainController) && "UDP".equals(protocol)) {
                                        logger.t("Not set keep-alive. (sXGP)");
                                        udpKeepAliveInterval = 0;
                                        tcpKeepAliveInterval = 0;
                                        tlsKeepAliveInterval = 0;

                                    } else if (isPushNotificationUsed() && 1 == callManager.backupSettings.powerManage.flagEnabled) {
                                        logger.t("Not set keep-alive. (PUSH ON x Enable power saving)");
                                        udpKeepAliveInterval = 0;
                                        tcpKeepAliveInterval = 0;
                                        tlsKeepAliveInterval = 0;
                                        // Only the push with power saving branch also clears the
                                        // login retry interval that is passed to the stack. The
                                        // relogin timers further down still read the configured
                                        // interval.
                                        loginRetryInterval = 0;

                                    } else {
                                        switch (protocol) {
                                            case "UDP":
                                                logger.t("Set keep-alive. (UDP)");
                                                udpKeepAliveInterval = callManager.backupSettings.powerManage.pollSeconds;
                                                break;
                                            case "TCP":
                                                logger.t("Set keep-alive. (TCP)");
                                                tcpKeepAliveInterval = callManager.backupSettings.powerManage.timeoutSeconds;
                                                break;
                                            case "TLS":
                                                logger.t("Set keep-alive. (TLS)");
                                                tlsKeepAliveInterval = callManager.backupSettings.powerManage.timeoutSeconds;
                                                break;
                                        }
                                    }
                                    sipUserInfoProperty.put("KEEPALIVE_INTERVAL", String.valueOf(udpKeepAliveInterval));
                                    sipUserInfoProperty.put("TCP_KEEPALIVE_INTERVAL", String.valueOf(tcpKeepAliveInterval));
                                    sipUserInfoProperty.put("TLS_KEEPALIVE_INTERVAL", String.valueOf(tlsKeepAliveInterval));
                                    sipUserInfoProperty.put("LOGIN_RETRY_INTERVAL", String.valueOf(loginRetryInterval));

                                    sipUserInfoProperty.put("DTMF_INBAND_TEMPO", String.valueOf(64));
                                    sipUserInfoProperty.put("DTMF_INBAND_GAIN", String.valueOf(0));

                                    int[] codecOrders = null;
                                    if (1 == networkType)
                                        codecOrders = callManager.currentProfile.qualityInfo.intArray1;
                                    else {
                                        codecOrders = callManager.currentProfile.qualityInfo.intArray3;
                                    }

                                    // Each known codec gets the next priority number; unknown or disabled codecs are skipped.
                                    int codecEnabled = 0;
                                    // Example: with order {0, 125, 8} and Opus disabled, G711U
                                    // gets 0 and G711A gets 1. Code 118 uses two numbers, one for
                                    // each G.722.1 rate. The continue statements skip the
                                    // increment, so no gaps appear.
                                    for (int i = 0; i < codecOrders.length; i++) {
                                        switch (codecOrders[i]) {
                                            case 0:
                                                sipUserInfoProperty.put("G711U", String.valueOf(codecEnabled));
                                                break;
                                            case 8:
                                                sipUserInfoProperty.put("G711A", String.valueOf(codecEnabled));
                                                break;
                                            case 18:
                                                sipUserInfoProperty.put("G729A", String.valueOf(codecEnabled));
                                                break;
                                            case 9:
                                                sipUserInfoProperty.put("G722", String.valueOf(codecEnabled));
                                                break;
                                            case 118:
                                                sipUserInfoProperty.put("G7221_16_24", String.valueOf(codecEnabled));
                                                codecEnabled++;
                                                sipUserInfoProperty.put("G7221_16_32", String.valueOf(codecEnabled));
                                                break;
                                            case 125:
                                                if (1 != callManager.backupSettings.reservationSettings.opus) {
                                                    continue;
                                                }
                                                sipUserInfoProperty.put("OPUS", String.valueOf(codecEnabled));
                                                break;
                                            default:
                                                continue;
                                        }
                                        codecEnabled++;
                                    }

                                    // Echo canceller options are packed as bit fields into one value.
                                    long ecp = 0;
                                    // When echo mode is 0, the options stay 0, the tail stays 0
                                    // and the play latency stays 160.
                                    int wba = 160;
                                    int aecAutoFlag = 0;
                                    int echoTail = 0;
                                    if (0 != callManager.backupSettings.softwareAecSetting.operationMode) {
                                        // Example: mode 2, both flags on, level 3 and delay 1 give
                                        // 2+0x40+0x20+0x80+0x300+0x1000 = 5090. Level and delay
                                        // are added by multiplication, so large values spill into
                                        // the higher fields.
                                        ecp = callManager.backupSettings.softwareAecSetting.operationMode + 0x40;
                                        if (1 == callManager.backupSettings.softwareAecSetting.audioChannel) {
                                            ecp += 0x20;
                                        }

                                        if (1 == callManager.backupSettings.softwareAecSetting.audioFormat) {
                                            ecp += 0x80;
                                        }

                                        ecp += callManager.backupSettings.softwareAecSetting.codecType * 0x100;
                                        ecp += callManager.backupSettings.softwareAecSetting.volumeLevel * 0x1000;

                                        // Any positive AEC delay also turns on the AEC delay
                                        // special log below.
                                        if (0 < callManager.backupSettings.softwareAecSetting.volumeLevel) {
                                            aecAutoFlag = 1;
                                        }

                                        echoTail = callManager.backupSettings.softwareAecSetting.samplingRate;
                                        wba = callManager.backupSettings.softwareAecSetting.frameSize;
                                    }

                                    sipUserInfoProperty.put("EC_OPTIONS", String.valueOf(ecp));
                                    sipUserInfoProperty.put("ECHO_TAIL_MS", String.valueOf(echoTail));
                                    sipUserInfoProperty.put("SND_REC_LATENCY", String.valueOf(0x64));
                                    sipUserInfoProperty.put("SND_PLAY_LATENCY", String.valueOf(wba));
                                    sipUserInfoProperty.put("JB_INIT", String.valueOf(-1));
                                    sipUserInfoProperty.put("JB_MIN_PRE", String.valueOf(-1));
                                    sipUserInfoProperty.put("JB_MAX_PRE", String.valueOf(-1));
                                    sipUserInfoProperty.put("JB_MAX", String.valueOf(-1));
                                    sipUserInfoProperty.put("JB_UPPER_LIMIT", String.valueOf(callManager.backupSettings.sysJitterBufferUpperLimit));
                                    sipUserInfoProperty.put("JB_LOWER_LIMIT", String.valueOf(callManager.backupSettings.sysJitterBufferLowerLimit));
                                    sipUserInfoProperty.put("JB_UPPER_SAFE", String.valueOf(callManager.backupSettings.sysJitterBufferUpperSafe));
                                    sipUserInfoProperty.put("JB_LOWER_SAFE", String.valueOf(callManager.backupSettings.sysJitterBufferLowerSafe));
                                    sipUserInfoProperty.put("USE_RTCP", String.valueOf(callManager.currentProfile.sipAccount.useRtcp));
                                    sipUserInfoProperty.put("USE_STREAM_KA", String.valueOf(callManager.currentProfile.sipLibrarySettingInfo.primaryFlags));
                                    sipUserInfoProperty.put("VIDEO_H264_PROFILE_LEVEL_ID", callManager.currentProfile.qualityInfo.profileLevel);
                                    sipUserInfoProperty.put("VIDEO_H264_PACKETIZATION_MODE", "1");

                                    sipUserInfoProperty.put("LEVEL", String.valueOf(callManager.backupSettings.logSetting.level));
                                    sipUserInfoProperty.put("TYPE", String.valueOf(callManager.backupSettings.logSetting.priority));
                                    sipUserInfoProperty.put("SIZE", String.valueOf(callManager.backupSettings.logSetting.timeoutMs));
                                    sipUserInfoProperty.put("GENERATION", String.valueOf(callManager.backupSettings.logSetting.maxRetries));

                                    sipUserInfoProperty.put("FOLDER_PATH", LogUtil.WRITE_LOG_PATH);

                                    File specialLogPath = mainController.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                                    String specialLogFolderPath = specialLogPath.getPath() + "/special_log";
                                    sipUserInfoProperty.put("SPECIAL_LOG_PATH", specialLogFolderPath);

                                    sipUserInfoProperty.put("SPECIAL_LOG_TYPE_AUDIO_RTP_SEND", mainController.specialLogSetting.audioRtp ? "1" : "0");
                                    sipUserInfoProperty.put("SPECIAL_LOG_TYPE_AUDIO_RTP_RECV", mainController.specialLogSetting.audioRtp ? "1" : "0");
                                    sipUserInfoProperty.put("SPECIAL_LOG_TYPE_AUDIO_JB", mainController.specialLogSetting.audioJb ? "1" : "0");
                                    sipUserInfoProperty.put("SPECIAL_LOG_TYPE_AUDIO_ENCODE_PCM", mainController.specialLogSetting.audioEncodePcm ? "1" : "0");
                                    sipUserInfoProperty.put("SPECIAL_LOG_TYPE_AUDIO_DECODE_PCM", mainController.specialLogSetting.audioDecodePcm ? "1" : "0");
                                    sipUserInfoProperty.put("SPECIAL_LOG_TYPE_VIDEO_RTP_SEND", mainController.specialLogSetting.videoRtp ? "1" : "0");
                                    sipUserInfoProperty.put("SPECIAL_LOG_TYPE_VIDEO_RTP_RECV", mainController.specialLogSetting.videoRtp ? "1" : "0");
                                    sipUserInfoProperty.put("SPECIAL_LOG_TYPE_VIDEO_JB", mainController.specialLogSetting.videoJb ? "1" : "0");
                                    sipUserInfoProperty.put("SPECIAL_LOG_TYPE_AEC_DELAY", String.valueOf(aecAutoFlag));

                                    // The audio and video test overrides are only sent when their
                                    // static holders exist. Otherwise the stack keeps its own
                                    // defaults.
                                    if (null != MainController.audioTestSettings) {
                                        sipUserInfoProperty.put("TEST_AUDIO_SEND_LOST_ENABLE", String.valueOf(MainController.audioTestSettings.sendLostEnable));
                                        sipUserInfoProperty.put("TEST_AUDIO_SEND_LOST_INTERVAL", String.valueOf(MainController.audioTestSettings.sendLostInterval));
                                        sipUserInfoProperty.put("TEST_AUDIO_SEND_LOST_SIZE", String.valueOf(MainController.audioTestSettings.sendLostSize));
                                        sipUserInfoProperty.put("TEST_AUDIO_SEND_REPLACE_ENABLE", String.valueOf(MainController.audioTestSettings.sendReplaceEnable));
                                        sipUserInfoProperty.put("TEST_AUDIO_SEND_REPLACE_INTERVAL", String.valueOf(MainController.audioTestSettings.sendReplaceInterval));
                                        sipUserInfoProperty.put("TEST_AUDIO_SEND_REPLACE_SIZE", String.valueOf(MainController.audioTestSettings.sendReplaceSize));
                                        sipUserInfoProperty.put("TEST_AUDIO_SEND_OVERLAP_ENABLE", String.valueOf(MainController.audioTestSettings.sendOverlapEnable));
                                        sipUserInfoProperty.put("TEST_AUDIO_SEND_OVERLAP_INTERVAL", String.valueOf(MainController.audioTestSettings.sendOverlapInterval));
                                        sipUserInfoProperty.put("TEST_AUDIO_SEND_DELAY_ENABLE", String.valueOf(MainController.audioTestSettings.sendDelayEnable));
                                        sipUserInfoProperty.put("TEST_AUDIO_SEND_DELAY_INTERVAL", String.valueOf(MainController.audioTestSettings.sendDelayInterval));
                                        sipUserInfoProperty.put("TEST_AUDIO_SEND_DELAY_SIZE", String.valueOf(MainController.audioTestSettings.sendDelaySize));
                                        sipUserInfoProperty.put("TEST_AUDIO_SEND_DELAY_LOST_SIZE", String.valueOf(MainController.audioTestSettings.sendDelayLostSize));
                                        sipUserInfoProperty.put("TEST_AUDIO_PTIME", String.valueOf(MainController.audioTestSettings.ptime));
                                        sipUserInfoProperty.put("TEST_AUDIO_MINPTIME", String.valueOf(MainController.audioTestSettings.minPtime));
                                        sipUserInfoProperty.put("TEST_AUDIO_MAXPLAYBACKRATE", String.valueOf(MainController.audioTestSettings.maxPlaybackRate));
                                    }
                                    if (null != MainController.videoTestSettings) {
                                        sipUserInfoProperty.put("TEST_VIDEO_SEND_LOST_ENABLE", String.valueOf(MainController.videoTestSettings.sendLostEnable));
                                        sipUserInfoProperty.put("TEST_VIDEO_SEND_LOST_INTERVAL", String.valueOf(MainController.videoTestSettings.sendLostInterval));
                                        sipUserInfoProperty.put("TEST_VIDEO_SEND_LOST_SIZE", String.valueOf(MainController.videoTestSettings.sendLostSize));
                                        sipUserInfoProperty.put("TEST_VIDEO_SEND_REPLACE_ENABLE", String.valueOf(MainController.videoTestSettings.sendReplaceEnable));
                                        sipUserInfoProperty.put("TEST_VIDEO_SEND_REPLACE_INTERVAL", String.valueOf(MainController.videoTestSettings.sendReplaceInterval));
                                        sipUserInfoProperty.put("TEST_VIDEO_SEND_REPLACE_SIZE", String.valueOf(MainController.videoTestSettings.sendReplaceSize));
                                        sipUserInfoProperty.put("TEST_VIDEO_SEND_OVERLAP_ENABLE", String.valueOf(MainController.videoTestSettings.sendOverlapEnable));
                                        sipUserInfoProperty.put("TEST_VIDEO_SEND_OVERLAP_INTERVAL", String.valueOf(MainController.videoTestSettings.sendOverlapInterval));
                                        sipUserInfoProperty.put("TEST_VIDEO_SEND_DELAY_ENABLE", String.valueOf(MainController.videoTestSettings.sendDelayEnable));
                                        sipUserInfoProperty.put("TEST_VIDEO_SEND_DELAY_INTERVAL", String.valueOf(MainController.videoTestSettings.sendDelayInterval));
                                        sipUserInfoProperty.put("TEST_VIDEO_SEND_DELAY_SIZE", String.valueOf(MainController.videoTestSettings.sendDelaySize));
                                        sipUserInfoProperty.put("TEST_VIDEO_SEND_DELAY_LOST_SIZE", String.valueOf(MainController.videoTestSettings.sendDelayLostSize));
                                    }

                                    // The detect timer is stored in milliseconds and sent in whole
                                    // seconds. For example, 30000 becomes 30 and 1500 becomes 1.
                                    sipUserInfoProperty.put("LOGOUT_DETECT_TIMER", String.valueOf(callManager.backupSettings.loginSetting.timeoutMs / 1000));
                                    sipUserInfoProperty.put("USE_NETWORK_TYPE", String.valueOf(callManager.currentProfile.sipAccount.useNetwork));

                                    sipUserInfoProperty.put("WAKELOCK_WHEN_RECEIVING", String.valueOf(callManager.backupSettings.wakelockWhenReceiving));
                                    sipUserInfoProperty.put("USE_VPN", String.valueOf(callManager.currentProfile.sipAccount.useSrtp));
                                    sipUserInfoProperty.put("TOHEADER_CHECK_TYPE", String.valueOf(callManager.backupSettings.loginSetting.backoff));
                                    // Redundant registration is enabled only when push is enabled
                                    // and the server address is redundant for this profile.
                                    if (isPushEnabled && isRedundant) {
                                        sipUserInfoProperty.put("REDANDUNCY_REGISTER_ENABLE", String.valueOf(1));
                                    } else {
                                        sipUserInfoProperty.put("REDANDUNCY_REGISTER_ENABLE", String.valueOf(0));
                                    }
                                    // retCode starts at 1, so a null sipController counts as a
                                    // failure and ends in the catch below.
                                    int retCode = 1;
                                    if (sipController != null) {
                                        retCode = sipController.setSipInfo(sipUserInfoProperty);
                                    }

                                    if (retCode != 0) {
                                        logger.e("sip setSipUserInfo error [" + retCode + "]");
                                        throw new Exception("sip setSipUserInfo error");
                                    }
                                } catch (Exception e) {
                                    logger.e("sip setSipUserInfo error [" + e.getMessage() + "]");
                                    // A relogin that fails to configure is retried after the retry
                                    // interval. A first login instead reports result 1 together
                                    // with the register expiry.
                                    if (relogin) {
                                        scheduleReloginTimer(callManager.backupSettings.powerManage.delaySeconds, telephoneState.profileId, false);
                                    } else {
                                        onSystemLoginResult(1, callManager.currentProfile.sipAccount.registerExpires, false);
                                    }
                                    return 0;
                                }

                                // The LCD-off alarm is turned off exactly in the push with power
                                // saving case. The static flag and the device manager are kept in
                                // step.
                                if (isPushNotificationUsed()
                                        && callManager.backupSettings.powerManage.flagEnabled != 0) {
                                    AlarmRecv.useLcdOffAlarm = false;
                                    audioDeviceManager.setDefaultNetworkActiveListener(false);
                                } else {
                                    AlarmRecv.useLcdOffAlarm = true;
                                    audioDeviceManager.setDefaultNetworkActiveListener(true);
                                }

                                // Audio source setting values 1 to 8 are remapped to the stack's
                                // source ids. Unknown values keep the default 7.
                                int audioSource = 7;
                                int audioFlag = callManager.backupSettings.sysAudioSource;
                                if (3 == audioFlag) {
                                    audioSource = 7;
                                } else if (1 == audioFlag) {
                                    audioSource = 1;
                                } else if (7 == audioFlag) {
                                    audioSource = 5;
                                } else if (8 == audioFlag) {
                                    audioSource = 0;
                                } else if (2 == audioFlag) {
                                    audioSource = 4;
                                } else if (4 == audioFlag) {
                                    audioSource = 3;
                                } else if (5 == audioFlag) {
                                    audioSource = 6;
                                } else if (6 == audioFlag) {
                                    audioSource = 2;
                                }

                                try {

                                    logger.i("media setAudioSource[" + audioSource + "]");
                                    result = mediaController.setAudioSource(audioSource);
                                    // The media calls treat 1 as success, while the SIP calls
                                    // above treat 0 as success. A media failure only logs and does
                                    // not stop the login.
                                    if (result != 1) {
                                        logger.e("media setAudioSource error [" + result + "]");
                                    }
                                } catch (Exception e) {
                                    logger.e("media setAudioSource error [" + e.getMessage() + "]");
                                }

                                try {
                                    int audioMode = callManager.backupSettings.sysAudioMode;
                                    logger.i("media setAudioMode[" + audioMode + "]");
                                    result = mediaController.setAudioMode(audioMode);
                                    if (result != 1) {
                                        logger.e("media setAudioMode error [" + result + "]");
                                    }
                                } catch (Exception e) {
                                    logger.e("media setAudioMode error [" + e.getMessage() + "]");
                                }

                                // The signaling port is only assigned when callState is 0. The
                                // video port is assigned on every attempt.
                                if (telephoneState.callState == 0) {
                                    result = assignSignalingPort();
                                    if (result == 0) {
                                        logger.e("audio port error");
                                        int errorCode = -2147482830;
                                        handleLoginError(errorCode);
                                        return 0;
                                    }
                                }

                                result = assignVideoPort();
                                if (result == 0) {
                                    logger.e("video port error");
                                    int errorCode = -2147482816;
                                    handleLoginError(errorCode);
                                    return 0;
                                }

                                // An SSID mismatch sets nextLoginServerCount to -1, which later
                                // lets an empty server address pass the address check. It then
                                // retries or reports in the same way as a configuration failure.
                                if (!checkLoginProfileSsid()) {
                                    logger.e("[RE_LOGIN] SSID Error.");
                                    nextLoginServerCount = -1;
                                    logger.i("[IDS] nextLoginServerCount [" + nextLoginServerCount + "] #2");
                                    if (relogin) {
                                        scheduleReloginTimer(callManager.backupSettings.powerManage.delaySeconds, telephoneState.profileId, false);
                                    } else {
                                        onSystemLoginResult(1, callManager.currentProfile.sipAccount.registerExpires, false);
                                    }
                                    return 0;
                                }

                                // Only a first login registers immediately. A relogin defers
                                // registration to the timer, scheduled with true.
                                if (!relogin) {
                                    try {
                                        logger.t("sip registration[" + true + "]");
                                        result = sipController.registration(true);
                                        if (result != 0) {
                                            logger.e("sip registration error [" + result + "]");
                                            onSystemLoginResult(1, callManager.currentProfile.sipAccount.registerExpires, false);
                                            return 0;
                                        }
                                    } catch (RemoteException e) {
                                        logger.e("sip registration error [" + e.getMessage() + "]");
                                        int errorCode = -2147482816;
                                        handleLoginError(errorCode);
                                        return 0;
                                    }
                                } else {
                                    scheduleReloginTimer(callManager.backupSettings.powerManage.delaySeconds, telephoneState.profileId, true);
                                }

                                logger.t("login() End.");
                                return 1;
                            }
                        } else {
                            logger.i("login state unmatch [" + telephoneState.sipLoginState + "]");
                        }
                    }
                }
            }
            return 0;
        }

        @Override
        public void run() {
            // The thread is subclassed without a Runnable, so Thread.run() does nothing here.
            // Raising the priority first means every handler below runs at
            // AppCommonSetting.mainThreadPriority.
            super.run();
            Process.setThreadPriority(AppCommonSetting.mainThreadPriority);
            TelephoneCallController.this.logger.t("[Queue] START");
            TelephoneCallController.this.logger.i("ThreadPriority:" + AppCommonSetting.mainThreadPriority);
            // The loop condition is checked only after a wait returns or the queue drains, so
            // setting isLoggingOut alone does not stop a thread blocked in wait(); something must
            // also call notify on callLock. Once the condition is false the thread exits even if
            // events are still queued, and those events are never handled.
            while (!TelephoneCallController.this.isLoggingOut) {
                // Keep handling queued events until the queue is empty or an event fails
                while (true) {
                    ServiceCommand event = null;
                    try {
                        // callQueue is a plain LinkedList, so every producer must add under this
                        // same callLock. Otherwise poll and add can interleave and corrupt the
                        // list.
                        synchronized (TelephoneCallController.this.callLock) {
                            try {
                                // An empty queue, or a poll that throws, leaves event null, which
                                // ends the inner loop and moves on to the wait check below.
                                if (TelephoneCallController.this.callQueue.size() > 0) {
                                    event = TelephoneCallController.this.callQueue.poll();
                                }
                            } catch (Exception e) {
                                TelephoneCallController.this.logger.e("[Queue] poll error", e);
                            }
                        }
                        if (event == null) {
                            break;
                        }
                        int type = event.what;
                        TelephoneCallController.this.logger.i("[Queue] poll " + EventCodeFormatter.describeEventCode(type));
                        // callStartTime is stamped before the handler runs and lastEventTime2
                        // after it returns, so together they give the start and end of the latest
                        // handled event. elapsedRealtime is monotonic and counts deep sleep, so
                        // wall-clock changes do not skew the gap. If a handler throws, the catch
                        // below updates lastEventTime2 too, so a failed event does not look like
                        // a frozen queue.
                        TelephoneCallController.this.callStartTime = SystemClock.elapsedRealtime();
                        // Codes not listed fall through to default and are dropped silently. Each
                        // case reads only the event fields its handler needs, and casts event.obj
                        // to the type that code expects. A producer that puts a different type in
                        // obj gets a ClassCastException, which the catch below logs.
                        switch (type) {
                            case 2023:
                                answerCall(event.callId, (IntTriple) event.obj);
                                break;
                            case 2024:
                                processStopCommand(event.message);
                                break;
                            case 2201:
                                checkCallReady();
                                break;
                            case 2202:
                                applyLoggingLevel();
                                break;
                            case 1001:
                                login2(event.intValue, false, (String[]) event.obj);
                                break;
                            case 1002:
                                loginResult2(event.intValue3, 0, event.intValue2, event.flag);
                                break;
                            case 1003:
                                // An intValue of 0 selects logout3; any other value selects
                                // logout22. Both receive the same flag.
                                if (event.intValue == 0) {
                                    logout3(event.flag);
                                } else {
                                    logout22(event.flag);
                                }
                                break;
                            case 1004:
                                logoutResult2(false);
                                break;
                            case 1005:
                                loginCancel(false);
                                break;
                            case 1006:
                                // The reregister wake lock is released only when login2 returns 0.
                                // For any other result it stays held, so some other path must
                                // release it.
                                if (login2(event.intValue, true, null) == 0) {
                                    TelephoneCallController.this.releaseReregisterWakeLock();
                                }
                                break;
                            case 1007:
                                changeSystemProfile(event.intValue, (String[]) event.obj, event.flag);
                                break;
                            case 2011:
                                makeCall(event.stringValue, event.message, event.intValue2, event.flag, event.intValue3, (IntTriple) event.obj);
                                break;
                            case 2018:
                                releaseCall(event.intValue3, event.callInfo);
                                break;
                            case 2021:
                                onIncomingCall(event.callInfo);
                                break;
                            case 2051:
                                runCallTest();
                                break;
                            case 2058:
                                notifyMWI(event.intValue2);
                                break;
                            case 2341:
                                startRingtoneTest(event.stringValue);
                                break;
                            case 2342:
                                stopRingtoneTest2();
                                break;
                            case 2343:
                                startVibrationTest(event.intValue);
                                break;
                            case 2344:
                                stopVibrationTest();
                                break;
                            case 2345:
                                startLedTest(event.intValue);
                                break;
                            case 2346:
                                testLed();
                                break;
                            case 2347:
                                startHoldToneTest(event.stringValue);
                                break;
                            case 2348:
                                stopHoldToneTest();
                                break;
                            case 2402:
                                terminalIncomingCall();
                                break;
                            case 2403:
                                connectTerminalCall();
                                break;
                            case 2404:
                                onCallStateIdle();
                                break;
                            case 2405:
                                changeDeviceOnIdle(event.intValue);
                                break;
                            case 2406:
                                switchAudioDevice(event.intValue, event.intValue2);
                                break;
                            case 2421:
                                changeBluetoothConnectState(event.intValue);
                                break;
                            case 2422:
                                onBluetoothDeviceChange(event.intValue);
                                break;
                            case 2423:
                                changeBluetoothSco(event.intValue, event.flag, event.flag2);
                                break;
                            case 2431:
                                onEarphoneConnectChange(event.intValue);
                                break;
                            case 2432:
                                onEarphoneDisconnect(event.intValue);
                                break;
                            case 2441:
                                onProximityChanged(event.intValue);
                                break;
                            case 2451:
                                onHoldToneChanged(event.intValue);
                                break;
                            case 2461:
                                changePasswordLock(event.intValue);
                                break;
                            case 2481:
                                onCallEvent(event.intValue);
                                break;
                            case 2491:
                                onHeadsetOffHook(event.intValue2);
                                break;
                            case 2492:
                                onHandsetOffHook(event.intValue2);
                                break;
                            case 2493:
                                setEhsHookState(event.intValue2);
                                break;
                            case 2494:
                                onEhsConnectChange(event.intValue);
                                break;
                            case 2501:
                                onHdmiConnectChanged(event.intValue);
                                break;
                            case 2511:
                                onUsbConnectChanged(event.intValue);
                                break;
                            case 3001:
                                onImReceived(event.stringValue, event.message);
                                break;
                            case 3002:
                                stopImRingtone();
                                break;
                            case 3011:
                                sendInstantMessage(event.stringValue, event.message, 0);
                                break;
                            case 3012:
                                sendInstantMessage(event.intValue, event.stringValue, event.message);
                                break;
                            case 3013:
                                sendInstantMessages(event.inviteValue, event.message);
                                break;
                            case 3014:
                                loadImHistory(event.intValue3, event.callId);
                                break;
                            case 3021:
                                setImReceive(event.stringValue);
                                break;
                            case 3102:
                                stopVmRingtone();
                                break;
                            case 3121:
                                stopNotifications();
                                break;
                            case 5001:
                                refreshActivation();
                                break;
                            case 5003:
                                resetAudioDevice(event.flag);
                                break;
                            case 5004:
                                startWifiScan();
                                break;
                            case 5006:
                                notifyPacketLostRate(event.intValue3, event.intValue, event.intValue2);
                                break;
                            case 5101:
                                startVideoRequest(0, (IntTriple) event.obj);
                                break;
                            case 5102:
                                startVideoTest();
                                break;
                            case 5103:
                                stopVideoRequest2();
                                break;
                            case 5104:
                                sendInfoVideo();
                                break;
                            case 5105:
                                changeCameraById(event.intValue);
                                break;
                            case 5106:
                                startCallState25();
                                break;
                            case 5107:
                                startCallState26();
                                break;
                            case 5201:
                                applyLoggingLevel();
                                break;
                            case 6058:
                                reLogin();
                                break;
                            case 7000:
                                callIdChange(event.callId, event.newCallId);
                                break;
                            case 7010:
                                onDoNotDisturbEvent((StringFlagConfig) event.obj);
                                break;
                            case 7011:
                                onForwardingEvent((StatusRecord) event.obj);
                                break;
                            case 7012:
                                onCstaRecordAndStopEvent((ScheduleEntry) event.obj);
                                break;
                            case 7020:
                                onPresence((StringTriple) event.obj);
                                break;
                            case 7030:
                                onCheckSync();
                                break;
                            case 7200:
                                notifyIncomingMessage((ProfileSettings) event.obj);
                                break;
                            case 7201:
                                cancelNotification();
                                break;
                            case 7202:
                                stopInUcImRingtone();
                                break;
                            case 7205:
                                postActiveStateWithDevice(event.intValue, event.intValue2);
                                break;
                            case 7206:
                                reconnectIfIdle();
                                break;
                            case 7207:
                                openMainActivity();
                                break;
                            case 8000:
                                registerSip();
                                break;
                            case 8001:
                                receivePushMessages((ParcelRecord) event.obj, event.flag);
                                break;
                            case 9000:
                                startRingtoneTest2(event.stringValue);
                                break;
                            case 9001:
                                stopRingtoneTest();
                                break;
                            case 9002:
                                startGroupCallRingtone();
                                break;
                            case 9003:
                                stopGroupCallRingtone();
                                break;
                            case 10001:
                                postStateUpdate(event.intValue);
                                break;
                            case 10002:
                                postError(event.intValue);
                                break;
                            case 2014:
                                pickupCall(event.stringValue, event.intValue2, event.intValue3);
                                break;
                            case 2015:
                                callVoiceMail(event.intValue2, event.intValue3);
                                break;
                            case 2016:
                                outgoingCall(event.callInfo);
                                break;
                            case 2031:
                                connectCall(event.callInfo);
                                break;
                            case 2032:
                                connectCallAnswer(event.callInfo);
                                break;
                            case 2033:
                                connectCall2(event.callInfo);
                                break;
                            case 2034:
                                connectCall3(event.callInfo);
                                break;
                            case 2035:
                                handleSeamlessConnect(event.callInfo);
                                break;
                            case 2036:
                                connectCallAnswerReconnect(event.callInfo);
                                break;
                            case 2041:
                                holdCall(event.callId);
                                break;
                            case 2042:
                                onCallHeld(event.flag, event.callId, (CallInfo) event.obj);
                                break;
                            case 2043:
                                holdActiveCall(event.callId, event.flag);
                                break;
                            case 2044:
                                handleCallResume(event.flag, (CallInfo) event.obj);
                                break;
                            case 2045:
                                switchActiveCall(event.callId, event.intValue2, (CallInfo) event.obj);
                                break;
                            case 2046:
                                answerCall(event.callId);
                                break;
                            case 2053:
                                blindTransfer(event.callId);
                                break;
                            case 2054:
                                completeAttendantTransfer(event.callId, (String) event.obj);
                                break;
                            case 2055:
                                // The arguments are fixed here; code 2055 carries no data from the
                                // event.
                                releaseCall(true, 0, 0);
                                break;
                            case 2091:
                                disconnectCall(event.callInfo);
                                break;
                            case 2092:
                                disconnectCallTransfer(event.callId);
                                break;
                            case 2093:
                                onCallConnected(event.callId);
                                break;
                            case 2094:
                                dropCall(event.callId, false, 0, 1);
                                break;
                            case 2095:
                                forceTerminateCall();
                                break;
                            case 2096:
                                stopBusyTone(true);
                                break;
                            case 2098:
                                blindTransferFor3C(event.callId, event.stringValue);
                                break;
                            case 2099:
                                conferenceTwoCalls(event.callId, (String) event.obj);
                                break;
                            case 2100:
                                // The returned count is discarded, so this case runs only for the
                                // call's side effects.
                                holdAllCalls();
                                break;
                            case 2101:
                                conferenceWithCall(event.callId);
                                break;
                            case 2102:
                                swapCalls(event.callId);
                                break;
                            case 2103:
                                holdFirstCall();
                                break;
                            case 2104:
                                updateCallId((IntTriple2) event.obj);
                                break;
                            case 2301:
                                sendDtmf(event.stringValue);
                                break;
                            case 2302:
                                setMicMute(event.flag);
                                break;
                            case 2303:
                                changeAudioDevice(event.intValue);
                                break;
                            case 2304:
                                onDisplayChanged(event.intValue, event.stringValue);
                                break;
                            case 2305:
                                updateAudioDevice(true);
                                break;
                            case 2306:
                                restoreAudioDevice();
                                break;
                            default:
                                break;
                        }
                        // The continue takes the next event right away. The break below it is
                        // reached only from the catch, so one failing event ends this drain pass.
                        // The thread still survives and returns to the wait check.
                        TelephoneCallController.this.lastEventTime2 = SystemClock.elapsedRealtime();
                        continue;
                    } catch (Exception e2) {
                        // event is null here only when the failure happened before a poll returned
                        // anything. In that case the event code is unknown and a generic message
                        // is logged.
                        if (event != null) {
                            TelephoneCallController.this.logger.e("[Queue] Error[" + EventCodeFormatter.describeEventCode(event.what) + "]", e2);
                        } else {
                            TelephoneCallController.this.logger.e("[Queue] Error", e2);
                        }
                        TelephoneCallController.this.lastEventTime2 = SystemClock.elapsedRealtime();
                    }
                    break;
                }
                // Emptiness is rechecked under the same lock that wait() releases, so an event
                // added between the drain and this check is not missed. If the queue is non-empty,
                // for example after a handler failed, the thread skips the wait and drains again.
                try {
                    synchronized (TelephoneCallController.this.callLock) {
                        if (TelephoneCallController.this.callQueue.size() <= 0) {
                            // The stop decision is made only when the queue is empty. While logout
                            // is in progress, events that are already queued are handled first,
                            // unless the outer condition ends the loop sooner.
                            if (TelephoneCallController.this.isLoggingOut) {
                                TelephoneCallController.this.logger.t("[Queue] stop...");
                                break;
                            } else {
                                TelephoneCallController.this.logger.i("[Queue] wait() before");
                                // wait() releases callLock until a producer calls notify on
                                // callLock. A spurious wakeup is harmless, because the outer loop
                                // rechecks both the flag and the queue.
                                TelephoneCallController.this.callLock.wait();
                                TelephoneCallController.this.logger.i("[Queue] wait() after");
                            }
                        }
                    }
                } catch (Exception e3) {
                    TelephoneCallController.this.logger.w("wait [" + e3.getMessage() + "]");
                }
            }
            TelephoneCallController.this.logger.t("[Queue] END");
            // The queue reference is cleared when the thread ends. Anything that enqueues after
            // this sees null, and any leftover events are discarded with the list.
            TelephoneCallController.this.callQueue = null;
        }

        public int onHandsetOffHook(int onHook) {
            logger.logTrace("changeHandsetOffHook[" + onHook + "]");

            if (telephoneState == null) {
                return 1;
            }

            // Repeated reports of the same hook state are ignored, so nothing below runs twice for
            // one hook change. The new state is stored before the init and login checks, so it is
            // kept even when those checks make the method return early.
            if (telephoneState.handsetState == onHook) {
                return 1;
            }
            else {
                telephoneState.handsetState = onHook;
            }

            // Hook handling needs initState 2. The return value is always 1, so callers cannot
            // tell an ignored call from a handled one.
            if (telephoneState.initState != 2) {
                logger.logTrace("changeHandsetOffHook init error [" + telephoneState.initState + "]");

                return 1;
            }

            if (!isLoggedIn()) {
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
                    if (telephoneState.handsetState == 1) {

                        // Off hook with callState 0 means no call is in progress. If exactly one
                        // call is tracked, it is answered; otherwise the main screen is brought
                        // forward.
                        if (telephoneState.callState == 0) {
                            int answered = 0;

                            if (callStateStore.countIncomingCalls() == 1) {
                                String callId = callStateStore.getIncomingCallId();

                                if (callId != null) {
                                    OrcaTelState orcaTelState = callStateStore.getCallSession(callId);

                                    if (orcaTelState != null) {
                                        int video;

                                        // Video mode is 1 only when useVideo is 1 and 2
                                        // otherwise; the value is passed to sendEvent2023 as
                                        // given.
                                        if (1 != orcaTelState.useVideo) {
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

                        if (telephoneState.callState == 0) {
                            // On hook with no call only refreshes the overlay layout, and only
                            // when an overlay view exists.
                            if (overlayView2 != null) {
                                refreshCallLayout(8);
                            }
                        }
                        else {
                            // When a transfer is pending, hanging up completes it with the held
                            // call; otherwise the current call is passed to requestCallTransfer.
                            // Either branch runs only when audioRoute, earphoneState and usbConnectState are
                            // all 0.
                            if (callStateStore.countHoldCalls() > 0) {
                                if (telephoneState.audioRoute == 0
                                        && telephoneState.earphoneState == 0
                                        && telephoneState.usbConnectState == 0) {
                                    String holdId = callStateStore.getHoldCallId();

                                    logger.logTrace("changeHandsetOffHook complete transfer. callId:" + telephoneState.sipCallId + " callState:" + telephoneState.callState + " hold callId:" + holdId);

                                    peerController.postKeyValue(holdId, null);
                                    // callState 1 records that hanging up already acted on the
                                    // call, so the on-hook audio routing below is skipped.
                                    callState = 1;
                                }
                            }
                            else {
                                if (telephoneState.audioRoute == 0
                                        && telephoneState.earphoneState == 0
                                        && telephoneState.usbConnectState == 0) {
                                    logger.logTrace("changeHandsetOffHook drop call. callId:" + telephoneState.sipCallId + " callState:" + telephoneState.callState);

                                    peerController.requestCallTransfer(telephoneState.sipCallId);
                                    callState = 1;
                                }
                            }
                        }
                    }

                }

                // oldState is kept so that update 8 is posted only when the audio device actually
                // changes.
                int oldState = telephoneState.audioRoute;

                // Audio routing is left alone when there is no call (0) and for call states 19, 3,
                // 4 and 16.
                if (telephoneState.callState != 0
                        && telephoneState.callState != 19
                        && telephoneState.callState != 3
                        && telephoneState.callState != 4
                        && telephoneState.callState != 16) {

                    if (telephoneState.handsetState == 1) {
                        // Off hook routes to device 2 when headset priority is set and
                        // bluetoothConnectionState is 1, and to device 0 otherwise.
                        if (callManager.settings.sysBluetooth == 1
                                && telephoneState.bluetoothConnectionState == 1) {
                            telephoneState.audioRoute = 2;
                        }
                        else {
                            telephoneState.audioRoute = 0;
                        }

                        logger.logTrace("changeHandsetOffHook off hook. set audio device. " + oldState + "->" + telephoneState.audioRoute);

                        // Order matters here: the state is stored for the call first, then the
                        // device is set, then the audio mode is applied for the same device.
                        callStateStore.updateCallSession(telephoneState.sipCallId, telephoneState);
                        callStateStore.changeAudioDevice(telephoneState.audioRoute,false);
                        callStateStore.setAudioVolume(telephoneState.audioRoute);

                        if (oldState != telephoneState.audioRoute) {
                            postStateUpdate(8);
                        }
                    }
                    else {
                        // on hook

                        if (oldState == 0 && callState == 0) {
                            if (callManager.settings.sysBluetooth == 1
                                    && telephoneState.bluetoothConnectionState == 1) {
                                telephoneState.audioRoute = 2;
                            }
                            else {
                                if (telephoneState.earphoneState != 1 && telephoneState.usbConnectState != 1) {
                                    telephoneState.audioRoute = 1;
                                }
                                else {
                                    telephoneState.audioRoute = 0;
                                }
                            }

                            logger.logTrace("changeHandsetOffHook on hook. set audio device. " + oldState + "->" + telephoneState.audioRoute);

                            callStateStore.updateCallSession(telephoneState.sipCallId, telephoneState);
                            callStateStore.changeAudioDevice(telephoneState.audioRoute,false);
                            callStateStore.setAudioVolume(telephoneState.audioRoute);

                            if (oldState != telephoneState.audioRoute) {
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
            CallSettings callSettings = callManager.currentProfile.dialPrefixSetting;
            List<String> list = callSettings.includedNumbers;
            List<String> list2 = callSettings.excludedNumbers;
            String addNum = callSettings.label;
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

            if (telephoneState.callState != 0) {
                logger.logError("call states error [" + telephoneState.callState + "]");

                postError(-2147470078);
                return 0;
            }
            if (telephoneState.callState3G != 0) {
                logger.logError("3G call states error [" + telephoneState.callState3G + "]");

                postError(-2147470078);
                return 0;
            }
            if (telephoneState.testRingtoneState == 1) {
                logger.logError("ringtone test conflict error");

                postError(-2147470063);
                return 0;
            }
            if (telephoneState.testVibrateState == 1) {
                logger.logError("vibration test conflict error");

                postError(-2147470062);
                return 0;
            }
            if (telephoneState.testLampState == 1) {
                logger.logError("incoming lamp test conflict error");

                postError(-2147470061);
                return 0;
            }
            if (telephoneState.testHoldToneState == 1) {
                logger.logError("holdtone test conflict error");

                postError(-2147470060);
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
                vs = StringHelper.changeJsonStrToClass(text, ValueSetting.class);

                if (vs != null) {
                    data += "#" + vs.maxItems;
                }
                else {
                    data += "#5";
                }
            }

            ret = ringtonePlayer.startGroupCallRingtone(data);

            if (ret == -2147481855) {
                postError(-2147473149);
                return 0;
            }

            // store running state

            synchronized (stateLock2) {
                logger.logTrace("change activeTelState ringtone test on");

                telephoneState.testRingtoneState = 1;
            }

            postStateUpdate(12);

            return 1;
        }

        /**
         * The parameter is the HDMI connect state, stored in hdmiConnectState.
         */
        public int onHdmiConnectChanged(int onHook) {
            if (telephoneState != null) {
                telephoneState.hdmiConnectState = onHook;

                // While a hold tone test runs, the current device is only reapplied and the call
                // state is not consulted.
                if (telephoneState.testHoldToneState == 1) {
                    logger.logTrace("changeHdmiConnectState audioDevice reset");

                    callStateStore.changeAudioDevice(telephoneState.audioRoute,false);
                }
                else if (isLoggedIn()) {
                    if (telephoneState.callState != 0
                        && telephoneState.callState != 19
                        && telephoneState.callState != 3) {

                        if (telephoneState.hdmiConnectState == 1) {
                            logger.logTrace("changeHdmiConnectState audioDevice reset.");

                            callStateStore.changeAudioDevice(telephoneState.audioRoute,false);
                        }
                        else {
                            // Device 6 is only left when HDMI disconnects. The call then falls
                            // back to device 1, and update 8 reports the change.
                            if (telephoneState.audioRoute == 6) {
                                logger.logTrace("changeHdmiConnectState audioDevice speaker");

                                telephoneState.audioRoute = 1;
                                callStateStore.updateCallSession(telephoneState.sipCallId, telephoneState);
                                callStateStore.changeAudioDevice(telephoneState.audioRoute,false);
                                callStateStore.setAudioVolume(telephoneState.audioRoute);
                                postStateUpdate(8);
                            }
                        }

                        postStateUpdate(28);
                    }
                }

                // The dial device is reset to 0 only while the app is visible with dial device 1
                // and there is no call, no occupied line and no 3G call.
                if (appVisible && 1 == dialDevice) {
                    if (telephoneState.callState == 0 && callStateStore.isIdle()) {
                        if (telephoneState.callState3G == 0) {
                            logger.logInfo("changeHdmiConnectState set dial device");
                            audioDeviceManager.setAudioModeNormal(0);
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

            if (isTelephoneIdle()) {
                logger.logError("login states error [" + telephoneState.callState + "]");

                postError(-2147470078);
                return 0;
            }
            if (telephoneState.callState != 0) {
                logger.logError("call states error [" + telephoneState.callState + "]");

                postError(-2147470078);
                return 0;
            }
            if (telephoneState.callState3G != 0) {
                logger.logError("3G call states error [" + telephoneState.callState3G + "]");

                postError(-2147470078);
                return 0;
            }
            if (telephoneState.testRingtoneState == 1) {
                logger.logError("ringtone test conflict error");

                postError(-2147470063);
                return 0;
            }
            if (telephoneState.testVibrateState == 1) {
                logger.logError("vibration test conflict error");

                postError(-2147470062);
                return 0;
            }
            if (telephoneState.testLampState == 1) {
                logger.logError("incoming lamp test conflict error");

                postError(-2147470061);
                return 0;
            }
            if (telephoneState.testHoldToneState == 1) {
                logger.logError("holdtone test conflict error");

                postError(-2147470060);
                return 0;
            }

            /* validate parameter */

            if (name == null) {
                logger.logError("name is null error");

                postError(-2147479039);
                return 0;
            }
            if (name.length() <= 0) {
                logger.logError("name size error");

                postError(-2147479039);
                return 0;
            }

            /* compute gain */

            volume = callStateStore.calcGain(callManager.settings.volumeSetting.value2, 0);
            volume2 = callStateStore.calcGain(callManager.settings.volumeSetting.value1, 0);

            // When calls are available, the volume combines the backup level with the current
            // profile level; otherwise only the settings level is used with 0.
            if (isLoggedIn()) {
                volume = callStateStore.calcGain(callManager.backupSettings.volumeSetting.value2, callManager.currentProfile.volumeInfo.micNormal);
                volume2 = callStateStore.calcGain(callManager.backupSettings.volumeSetting.value1, callManager.currentProfile.volumeInfo.speakerNormal);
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
                    postError(-2147479039);
                    return 0;
                }
                else {
                    postError(-2147479038);
                    return 0;
                }
            }


            // testHoldToneState is set under stateLock2, like the other test flags, so conflict checks see it.
            synchronized (stateLock2) {
                logger.logTrace("change activeTelState holdtone test on");

                telephoneState.testHoldToneState = 1;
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

        // Flags of the active state that the media and test handlers read.
        private void setTestRunning(boolean running) {
            telephoneState.ringtoneTestState = running ? 1 : 0;
        }

        private void setHoldState(boolean on) {
            telephoneState.audioTestState = on ? 1 : 0;
        }

        private void setHeld(boolean held) {
            telephoneState.dialTonePlaying = held;
        }
    }
}

package com.zenlabex.android.endd.univerge.st.orca.service.main;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.ToneGenerator;
import android.net.Uri;
import android.net.wifi.WifiManager;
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
import com.zenlabex.android.endd.univerge.st.orca.service.common.customview.OrcaWebView;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.AlarmRecv;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.CallInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.ISipController;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;
import media.MediaController;
import resourceids.ColorResourceIds;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IconResourceIds;

public class TelephoneCallController {
    public static int DEFAULT_DELAY_MS = 2000;
    private static final Object LOCK = new Object();
    PowerManager.WakeLock wakeLock2;
    private PowerManager.WakeLock partialWakeLock;
    private PowerManager.WakeLock wakeLock3;
    MainController        mainController   = null;
    TelephoneCallController instance = null;
    AppConfig             callManager      = null;
    CallDataManager       callDataManager  = null;
    AudioSettings         eventHandler  = null;
    ConcurrentHashMap<Integer, Integer> requestMap = new ConcurrentHashMap<>();
    NotificationsManager      notificationsManager  = null;
    ISipController       sipController    = null;
    MediaController      mediaController  = null;
    public VibrationController    vibrator           = null;
    public RingtoneController     callSessionManager = null;
    public CallTimings          audioHelper     = null;
    public RingtonePlayer          ringtonePlayer      = null;
    public AudioDeviceManager       audioDeviceManager    = null;
    public MainController2 callStateStore = null;
    public ToneGenerator          toneGenerator      = null;
    iMeRuLogger            logger          = iMeRuLogger.getLogger("MainController");
    iMeRuLogger networkLogger = iMeRuLogger.getLogger("Network");
    iMeRuLogger wifiScanLogger = iMeRuLogger.getLogger("WI-FI_SCAN");
    public  TelephoneState telephoneState   = null;
    public int sipState = 0;
    public int networkState = 0;
    public int callState = 0;
    public int serviceState = 0;
    public String statusMessage = null;
    public boolean isStarted = false;
    public boolean isLoggedIn = false;
    public String profileName = "";
    public int modeType = 0;
    public int routeState = 0;
    public int dialDevice = 0;
    public boolean appVisible = false;
    Thread workerThread = null;
    Thread callActionThread = null;
    Thread sharpApiThread = null;
    DeviceChangeThread deviceChangeThread = null;
    Thread dtmfApiThread = null;
    long lastEventTime2 = 0L;
    boolean isLoggingOut = false;
    boolean apiStopped = false;
    boolean dtmfStopped = false;
    boolean dtmfApiStarted = false;
    LinkedList<Integer> eventQueue = null;
    LinkedList<String> messageQueue = null;
    Object callLock = null;
    Object queueLock = null;
    Object mediaLock = null;
    Object audioLock = null;
    PowerManager.WakeLock wakeLock = null;
    private boolean alarmPathEnabled = true;
    private boolean autoAnswer = false;
    private boolean ringing = false;
    private final Object alarmLock = new Object();
    int layoutMargin = 0;
    int callHistoryId = 0;
    Resources resources = null;
    public ConcurrentHashMap<String, OrcaTelState> telStates = new ConcurrentHashMap<>();
    int callCount = 0;
    int proximityWakeLockLevel = 0;
    boolean audioTrackRestart = false;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    int overlayState = 0;
    boolean overlayShown2 = false;
    View overlayView2 = null;
    OrcaWebView webView = null;
    WindowManager overlayWindowManager = null;
    ImageView imageView = null;
    RelativeLayout overlayLayout = null;
    ConstraintLayout buttonLayout = null;
    TextView statusText = null;
    TextView statusText2 = null;
    TextView infoText = null;
    Animation fadeAnimation = null;
    ConstraintLayout overlayLayout2 = null;
    ImageView avatarView = null;
    ImageView badgeImage = null;
    AlphaAnimation fadeInAnimation = null;
    AlphaAnimation alphaAnimation = null;
    int displayMode = 1;
    public String currentUrl = "";
    boolean webViewLoaded = false;
    // in-call status last reported to the web view
    private String networkType = "unknown";
    boolean finishing = false;

    public void reportCallingStatus(final String requestId) {
        if (telephoneState == null) return;
        if (callManager == null) return;

        if (callManager.settings.callConfig.enabledFlag == 0) return;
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
                    if (telephoneState.resumeCount == 0) {
                        if (telephoneState.retryCount != 0 || callStateStore.isWaiting() || callStateStore.isHeld()) {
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
        cmd.code = 2046;
        cmd.text    = text;
        offerStateEvent(cmd);
        return 1;
    }

    public int sendFlagCommand(int flag) {
        ServiceCommand cmd  = new ServiceCommand();
        cmd.code = 2058;
        cmd.value = flag;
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
                                avatarView.setImageResource(IconResourceIds.avatarIcon);
                                badgeImage.setImageResource(IconResourceIds.badgeIcon);
                                boolean holdStatus = callStateStore.isHeld();
                                boolean miniStatus = callStateStore.isWaiting();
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
                                if (callStateStore.isHeld()) {
                                    overlayLayout.setBackgroundColor(resources.getColor(ColorResourceIds.holdColor));
                                    if (!appVisible) {
                                        buttonLayout.setBackgroundColor(resources.getColor(ColorResourceIds.holdColor));
                                    }
                                } else {
                                    overlayLayout.setBackgroundColor(resources.getColor(ColorResourceIds.normalColor));
                                    if (!appVisible) {
                                        buttonLayout.setBackgroundColor(resources.getColor(ColorResourceIds.normalColor));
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
        cmd.code    = 2043;
        cmd.text    = text;
        cmd.flag    = flag;
        offerStateEvent(cmd);
        return 1;
    }

    public void sendCodedCommand(int code) {
        ServiceCommand cmd = new ServiceCommand();

        cmd.code = 5006;
        cmd.secondArg = -1;
        cmd.value = code;
        offerStateEvent(cmd);
    }

    public void setDialType(int aType) {
        displayMode = aType;
        refreshActionBar();
    }

    public int sendCallInfoCommand(boolean started, String Id, CallInfo area) {
        ServiceCommand cmd = new ServiceCommand();
        cmd.code = 2044;
        cmd.flag = started;
        cmd.text    = Id;
        cmd.callInfo = area;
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
                return callStateHelper.getAllStates();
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
            if (!callStateStore.isNetworkStable()) {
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
            telephoneState.callSubMode = 3;
        }
        requestMap.clear();
        synchronized ( alarmLock ) {
            if ( alarmPathEnabled ) {
                if ( autoAnswer ) {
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
                        mainController.unregisterReceiver(reLoginReceiver);
                    } catch ( Exception ex ) {
                        logger.e( "unregisterReceiver is fail, but processing is continued.", ex );
                    }
                    autoAnswer = false;
                }
                if ( ringing ) {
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
                        mainController.unregisterReceiver(wifiRetryReceiver);
                    } catch ( Exception ex ) {
                        logger.e( "unregisterReceiver is fail, but processing is continued.", ex );
                    }
                    ringing = false;
                }
            }
        }
        cancelSuspendPushTimer();
        if (audioDeviceManager != null) {
            audioDeviceManager.prepareShutdown();
        }
        releaseReregisterWakeLock();
        if (audioDeviceManager != null && (dialDevice == 1
                || dialDevice == 3 )) {
            if (telephoneState != null && telephoneState.resumeCount == 0) {
                if (callManager.settings.autoDialMode == 1) {
                    audioDeviceManager.setDevice(0);
                } else {
                    audioDeviceManager.setDevice(-1);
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
                audioDeviceManager.clearCallHistory();
                callHistoryId = 0;
            }
            audioDeviceManager.destroy();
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
            callStateStore.shutdown();
            callStateStore = null;
        }

        if ((telephoneState != null) && (telephoneState.stepC == 1)) {
            notificationsManager.showMainNotification(new CallEvent(-1, -1, telephoneState.callFlags, 0, "", "", 0, false, "-1"));
        }

        stopWebView2();

        telephoneState = null;

        callManager = null;
        notificationsManager = null;
        callDataManager = null;
        sipController = null;
        mediaController = null;
        eventHandler = null;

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

        cmd.code = 7205;
        cmd.firstArg = mode;
        cmd.value = flag;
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
            if ((telephoneState != null) && (telephoneState.callFlags == 2)) {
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

        cmd.code = 10001;
        cmd.firstArg = mode;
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

        cmd.code = 5006;
        cmd.secondArg = secondArg;
        cmd.firstArg = firstArg;
        cmd.value = -1000;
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
}

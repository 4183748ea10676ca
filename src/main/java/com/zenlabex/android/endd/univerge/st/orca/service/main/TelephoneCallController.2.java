package com.zenlabex.android.endd.univerge.st.orca.service.main;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.SystemClock;
import android.provider.Settings;
import android.transition.AutoTransition;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import com.zenlabex.android.endd.univerge.st.orca.service.common.customview.OrcaWebView;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.ApplicationHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.PermissionUtil;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.ISipController;
import java.util.LinkedList;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IconResourceIds;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StringResourceIds;
import resource.ViewIds;

public class TelephoneCallController {
    private PowerManager.WakeLock wakeLock3;
    MainController mainController = null;
    AppConfig callManager = null;
    AudioSettings eventHandler = null;
    NotificationsManager notificationsManager = null;
    ISipController sipController = null;
    public RingtoneController callSessionManager = null;
    public AudioDeviceManager audioDeviceManager = null;
    public MainController2 callStateStore = null;
    iMeRuLogger logger = iMeRuLogger.getLogger("MainController");
    public TelephoneState telephoneState = null;
    private static final Object LOCK = new Object();
    Object stateLock2 = null;
    audio.SessionInfo2 [] channels = null;
    int loginServerId = -1;

    public int audioPort = 0;
    public int audioRtcpPort = 0;

    public String currentBssid = null;
    public boolean isCallActive = false;
    public boolean isNetworkReady = false;
    public boolean appVisible = false;
    long callStartTime = 0;
    long lastEventTime2 = 0;
    LinkedList<ServiceCommand> callQueue = null;
    LinkedList<CallEvent2> eventQueue = null;
    LinkedList<Integer> pendingCodes = null;
    LinkedList<String> pendingCallIds = null;
    Object callLock = null;
    Object mediaLock = null;
    Object audioLock = null;

    private boolean alarmPathEnabled = true;
    private boolean autoAnswer = false;
    Resources resources = null;
    int callCount = 0;
    int layoutMargin = 0;
    boolean audioTrackRestart = false;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    WindowManager windowManager = null;
    View overlayView = null;
    int activeCallCount = 0;
    int nextLoginServerCount = 0;
    int currTryServerIndex = 0;
    boolean isReLoginPending = false;

    public static int DEFAULT_DELAY_MS = 2000;
    View overlayView2 = null;
    OrcaWebView webView = null;
    WindowManager overlayWindowManager = null;
    ConstraintLayout callLayout = null;
    ConstraintLayout buttonLayout = null;
    TextView statusText2 = null;
    Animation fadeAnimation = null;
    AlphaAnimation fadeInAnimation = null;
    int displayMode = 1;
    Runnable pendingTask = null;
    boolean busy2 = false;

    String currentUrl2 = null;
    boolean overlayDismissed = false;

    private int notifyMissedCall(String missedCallCount, String missedCallNumber, int port, int isTst) {
        // The missed-call counter is increased but capped at maxCount. A value already above the
        // cap is pulled back down to it.
        int maxCount = callManager.callSettings.missedCallSettings.maxCount;
        if (telephoneState.networkSubtype < maxCount) {
            telephoneState.networkSubtype++;
        } else {
            telephoneState.networkSubtype = maxCount;
        }

        int missedCallNotify = 0;
        int missedCallSilent = 0;

        try {
            NotificationSettings notificationSettings = callManager.loginProfileData.notificationSettings;
            missedCallNotify = notificationSettings.missedCallNotify;
            missedCallSilent = notificationSettings.missedCallSilent;

            // With an active connection only the existing missed-call state is updated. Otherwise
            // a notification is shown only when LED option C is 1, and isTst is passed on only
            // when option D is also 1.
            if (hasActiveConnection()) {
                if (callManager.getGlobalI1() != 0) {
                    notificationsManager.updateMissedCall(1, isTst);
                }
            } else {
                LedSettings ledSettings = callManager.loginProfileData.ledSettings;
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
                    logger.i("[Queue] offer " + EventCodeFormatter.describeEventCode(event.eventCode));
                } else {
                    logger.i("[Queue] offer [null]");
                }
                // A null event is still queued.
                callQueue.offer(event);
                // This wakes any consumer waiting on callLock for new state events.
                callLock.notifyAll();
            } else {
                logger.e("statesEventQueue is null. " + EventCodeFormatter.describeEventCode(event.eventCode));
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

        SipAccountInfo si = callManager.loginProfileData.sipAccount;
        String[] sipServers = new String[] {
                si.serverAddress1, si.serverAddress2, si.serverAddress3, si.serverAddress4,
                si.serverAddress5, si.serverAddress6, si.serverAddress7, si.serverAddress8, ""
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
        // Only state 2 reports progress through retryCount. Retry value 13 is not listed, so it
        // falls to the error text.
        switch (telephoneState.callFlags) {
            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
                return mainController.getApplicationContext().getString(StringResourceIds.SIP_Login_Error);
            case 2:
                switch (telephoneState.retryCount) {
                    case 0:
                        return mainController.getApplicationContext().getString(StringResourceIds.SIP_Login_Success);
                    case 1:
                        return mainController.getApplicationContext().getString(StringResourceIds.SIP_Re_Login_Notice);
                    case 2:
                        return mainController.getApplicationContext().getString(StringResourceIds.SIP_ReSTART_STOPPING);
                    case 3:
                        return mainController.getApplicationContext().getString(StringResourceIds.SIP_ReSTART_STARTING);
                    case 4:
                    case 5:
                    case 6:
                        return mainController.getApplicationContext().getString(StringResourceIds.SIP_DESTROYING);
                    case 7:
                    case 8:
                        return mainController.getApplicationContext().getString(StringResourceIds.SIP_INSTANCING);
                    case 9:
                    case 10:
                        return mainController.getApplicationContext().getString(StringResourceIds.SIP_INITIALIZING);
                    case 11:
                    case 12:
                    case 14:
                    case 15:
                        return mainController.getApplicationContext().getString(StringResourceIds.SIP_Login_In_progress);
                    case 16:
                    case 17:
                    case 18:
                        return mainController.getApplicationContext().getString(StringResourceIds.SIP_Login_STOPPING);
                    default:
                        return mainController.getApplicationContext().getString(StringResourceIds.SIP_Login_Error);
                }
            default:
                return mainController.getApplicationContext().getString(StringResourceIds.SIP_Not_Login);
        }
    }

    private void animateLayoutIn() {
        ConstraintSet statusLayoutSet = new ConstraintSet();
        statusLayoutSet.g(callLayout);
        statusLayoutSet.v(ViewIds.OVERLAY_PANEL, 0.0F);

        statusLayoutSet.c(callLayout);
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
                                    constraints.g(callLayout);
                                    if (isSipRegistered()) {
                                        constraints.u(ViewIds.STATUS_PANEL, getDp80InPixels());
                                    }
                                    constraints.c(callLayout);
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
                        { sv.serverAddress1, sv.serverPort1 },
                        { sv.serverAddress2, sv.serverPort2 },
                        { sv.serverAddress3, sv.serverPort3 },
                        { sv.serverAddress4, sv.serverPort4 },
                        { sv.serverAddress5, sv.serverPort5 },
                        { sv.serverAddress6, sv.serverPort6 },
                        { sv.serverAddress7, sv.serverPort7 },
                        { sv.serverAddress8, sv.serverPort8 }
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
            if ((1 == callManager.settings.wifiSettings.scanOnLoginFailure)) {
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
        switch (telephoneState.retryCount) {
            case 0:
                if (callStateStore.showsActiveIcon()) {
                    return IconResourceIds.STATUS_REGISTERED_ACTIVE;
                } else if (callStateStore.showsProgressIcon()) {
                    return IconResourceIds.STATUS_CONNECTING;
                } else {
                    return IconResourceIds.STATUS_REGISTERED;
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
                return IconResourceIds.STATUS_CONNECTING;
        }
        return defaultIcon;
    }

    private int getSipStatusIcon() {
        if (2 != telephoneState.callFlags)  {
            return IconResourceIds.STATUS_OFFLINE;
        } else {
            return getWifiStatusIcon(IconResourceIds.STATUS_REGISTERED);
        }
    }

    final int getCurrentStatusIcon() {
        try {
            if (telephoneState == null) {
                logger.e("activeTelState is NULL.");
                return IconResourceIds.STATUS_OFFLINE;
            }

            // State 0 gives the idle icon, state 2 depends on the retry step, and every other
            // state shows offline.
            switch (telephoneState.callFlags) {
                case 0:
                    return IconResourceIds.STATUS_IDLE;
                case 2:
                    return getSipStatusIcon();
                default:
                    return IconResourceIds.STATUS_OFFLINE;
            }
        } catch (Exception ex) {
            logger.e(ex);
        }
        return IconResourceIds.STATUS_OFFLINE;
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
                statusLayoutSet.g(callLayout);
                statusLayoutSet.u(ViewIds.STATUS_PANEL, getDp124InPixels());
                statusLayoutSet.c(callLayout);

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
        if (callManager.loginProfileData == null) {
            logger.e("[RE_LOGIN] checkLoginProfileSSID() loginProfileData is NULL.");
            return false;
        }

        // Only transport 1 is bound to an SSID. Every other transport passes.
        if (1 != callManager.loginProfileData.sipAccount.transport) {
            logger.t("[RE_LOGIN] checkLoginProfileSSID() network type is [" + callManager.loginProfileData.sipAccount.transport + "]");
            return true;
        }

        String settingSsid = callManager.loginProfileData.sipAccount.realm;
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
        return null != telephoneState && 2 == telephoneState.callFlags;
    }

    final boolean hasOverlayPermission() {
        return Settings.canDrawOverlays(mainController.getApplicationContext());
    }

    private void updateStatusWithFade() {
        ConstraintSet constraints = new ConstraintSet();
        constraints.g(callLayout);
        // Nothing happens, not even the switch command, while the overlay panel is GONE.
        if (View.GONE != overlayView2.getVisibility()) {
            if (!appVisible) {
                constraints.u(ViewIds.STATUS_PANEL, getDp124InPixels());
                constraints.c(callLayout);
            } else {
                constraints.u(ViewIds.STATUS_PANEL, getDp80InPixels());
                constraints.c(callLayout);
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
                                    constraints.g(callLayout);

                                    constraints.v(ViewIds.OVERLAY_PANEL, 1.0F);
                                    constraints.c(callLayout);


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
                        overlayView = ActivityLockViewFactory.inflateLayout(mainController.getApplicationContext());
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
            if (isCallAvailable()) {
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
        event.eventCode = 2099;
        event.stringParam = id;
        event.stringParam2 = password;
        offerStateEvent(event);
        return 1;
    }

    public boolean isTelephoneIdle() {
        // A missing telephone state counts as idle.
        if (telephoneState == null) return true;
        return telephoneState.callFlags == 0;
    }

    /**
     * The event is queued with code 3014 for asynchronous handling. The return value is always 1.
     */
    public int sendGroupEvent(int source, String destination) {
        ServiceCommand event = new ServiceCommand();
        event.eventCode = 3014;
        event.intParam = source;
        event.stringParam = destination;
        offerStateEvent(event);
        return 1;
    }
}

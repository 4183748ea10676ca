package com.zenlabex.android.endd.univerge.st.orca.service.main;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zenlabex.android.endd.univerge.st.orca.service.common.customview.OrcaWebView;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.LogUtil;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.common.network.SimOperator;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.AlarmRecv;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.ISipController;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.SipProperty;
import java.io.File;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;
import media.AudioController;

public class StatesManager {
    MainController mainController = null;
    StatesManager peerController = null;
    AppConfig callManager = null;
    CallDataManager callDataManager = null;
    DialerHelper eventHandler = null;
    ConcurrentHashMap<Integer, Integer> callHistoryIds = new ConcurrentHashMap<>();
    NotificationsManager notificationsManager = null;
    ISipController sipController = null;
    AudioController mediaController = null;
    public DeviceSettings vibrator = null;
    public RingtoneHelper callSessionManager = null;
    public AudioRouter audioHelper = null;
    public DisplayHelper ringtonePlayer = null;
    public AudioDeviceManager audioDeviceManager = null;
    public CallStateManager callStateStore = null;
    iMeRuLogger logger = iMeRuLogger.getLogger("MainController");

    public TelephoneState telephoneState = null;

    Object stateLock2 = null;

    boolean audioResetFlag = false;
    long lastActionTime = 0;
    long lastEventTime = 0;
    CallCounter callCounter = new CallCounter();
    int loginServerId = -1;
    public String currentServer = "";

    public int lastEventCode = 0;
    public String mySsid = null;

    public int lastStatus = 0;
    public String lastCallId = "";

    public int lastErrorCode = 0;
    public boolean inForeground = false;
    public boolean appVisible = false;

    PushHandler callHandler = null;

    long lastEventTime2 = 0;
    boolean apiStopped = false;
    LinkedList<StateEvent> callQueue = null;
    LinkedList<Integer> pendingCodes = null;
    LinkedList<String> pendingCallIds = null;

    Object callLock = null;
    Object queueLock = null;
    Object mediaLock = null;
    Object audioLock = null;

    public int activeProfileId = 0;
    PowerManager.WakeLock wakeLock = null;
    private boolean alarmPathEnabled = true;
    private boolean autoAnswer = false;
    private boolean ringing = false;
    private final Object alarmLock = new Object();
    String displayName;
    int retryCount = 0;
    int callHistoryId = 0;
    Resources resources = null;
    private boolean dialing = false;
    public int activeCallIndex = -1;
    private int lastCallState = -1;
    PowerManager.WakeLock wakeLock2;

    private int retryCount2 = 0;
    boolean audioTrackRestart = false;
    boolean stateFlag = false;
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    WindowManager windowManager = null;
    View overlayView = null;
    boolean overlayShown = false;
    int activeCallCount = 0;
    int nextLoginServerCount = 0;
    int overlayState = 0;
    boolean overlayShown2 = false;
    OrcaWebView webView = null;
    SwipeRefreshLayout refreshLayout = null;
    private PowerManager.WakeLock partialWakeLock;
    WindowManager overlayWindowManager = null;
    boolean overlayShown3 = false;
    int overlayId = -1;
    ConstraintLayout buttonLayout = null;
    TextView statusText = null;
    TextView statusText2 = null;
    Animation fadeAnimation = null;
    TransitionDrawable transitionBackground = null;
    ImageView avatarView = null;
    ImageView badgeImage = null;
    AlphaAnimation alphaAnimation = null;
    int displayMode = 1;
    public String currentUrl = "";
    private PowerManager.WakeLock wakeLock3;
    final Object pollLock = new Object();
    boolean busyToneActive = false;
    boolean overlayVisible = false;

    /**
     * Worker thread that carries out call and login actions. login2 runs the whole login sequence
     * inline on whatever thread calls it.
     */
    private class CallActionThread extends Thread {
        TimeoutThread timeoutThread = null;
        CallQueue eventQueue = new CallQueue();
        PushProcessThread callDetails = null;
        Object lock = new Object();
        boolean callbackPending = false;
        iMeRuLogger apiLogger = iMeRuLogger.getLogger("API_CALLBACK_TEST");
        boolean busy = false;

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
                telephoneState.codeH = MainControllerInfo.FlagValues.counter;
                telephoneState.networkSubtype = 0;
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
                mayAutoAnswer = isTelephoneIdle2();
                if (!mayAutoAnswer) {
                    logger.e(getLoginStateError());
                    postTestResult(-2147482878);
                } else {

                    // The current config is backed up before another profile is selected and
                    // loaded. Everything below reads the newly loaded currentProfile, while port,
                    // SIP, echo and log values come from backupSettings.
                    callManager.backupConfig();
                    callManager.selectProfile(profileId);
                    callManager.loadProfile();

                    refreshActivation();
                    synchronized (stateLock2) {
                        logger.t("change activeTelState login wait");
                        // The state goes to 1 and the profile id is recorded under the lock before
                        // any listener is notified. Observers of the event therefore see a
                        // consistent login-wait state.
                        setLoginState(1);
                        telephoneState.loginProfileId = profileId;
                    }
                    notificationsManager.notifyEvent(new CallEvent(-1, -1, 1, 0, "", "", 0, true, "-1"));
                    postStateUpdate(2);

                    // Only a result of exactly 1 continues. Any other value goes to
                    // handleLoginError and falls through to return 0.
                    int result = getLoginResult();
                    if (result != 1) {
                        handleLoginError(result);
                    } else {

                        restoreWiFiIfNeeded();
                        mainController.dbController.prepareLogin();
                        // Setup only proceeds in the ringing or calling state and with a matching
                        // activation state. Otherwise the method logs and returns 0 without
                        // calling handleLoginError.
                        if (isTelephoneRinging() || isCallingState()) {
                            logger.i("login state login[" + telephoneState.callFlags + "] callState[" + telephoneState.retryCount + "]");
                            if (!checkActivationState()) {
                                logger.e("activation rank is unmatch");
                            } else {
                                if (!isCallAvailable()) {
                                    // Notification mode 1 switches notifications over. Any other
                                    // mode uninitializes them. This only happens when no call is
                                    // available.
                                    mayAutoAnswer = 1 == callManager.settings.notificationConfig.mode;
                                    if (mayAutoAnswer) {
                                        notificationsManager.switchNotification2();
                                    } else {
                                        notificationsManager.uninitialize2();
                                    }
                                }

                                // When the web feature is enabled, the web view is created if it
                                // does not exist yet; otherwise the existing one is reconnected.
                                if (1 == callManager.settings.webConfig.enabled) {
                                    if (webView == null) {
                                        restartWebView();
                                    } else {
                                        reconnect();
                                    }
                                }
                                // Cleared before the new registration so that no stale server name
                                // remains from the previous login.
                                currentServer = "";

                                callCounter = collectNetworkStatus();
                                callDataManager.initialize(callManager.currentProfile.version,
                                        callManager.currentProfile.callDataConfig.limit,
                                        callManager.currentProfile.callLogConfig.mode);

                                initPowerSupport();

                                int networkType = callManager.currentProfile.sipAccount.networkType;
                                boolean isPushEnabled = isPushNotificationEnabled(profileId);
                                boolean isRedundant = isServerAddressRedundant2(profileId);

                                String protocol = "";
                                // Transport type 0 maps to UDP, 1 to TCP and 2 to TLS. Any other
                                // value also falls back to UDP, so protocol is always one of the
                                // three strings used by the keep-alive switch below.
                                if (callManager.currentProfile.sipAccount.transportType == 0) {
                                    protocol = "UDP";
                                } else if (2 == callManager.currentProfile.sipAccount.transportType) {
                                    protocol = "TLS";
                                } else if (1 == callManager.currentProfile.sipAccount.transportType) {
                                    protocol = "TCP";
                                } else {
                                    protocol = "UDP";
                                }

                                // portRange holds the SIP port start and end. Both values are
                                // later sent unchanged as SIP_PORT and SIP_PORT_RANGE.
                                int[] portRange = new int[2];
                                portRange[0] = callManager.backupSettings.portSettings.sipPorts.start;
                                portRange[1] = callManager.backupSettings.portSettings.sipPorts.end;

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

                                    audioDeviceManager.setDeviceMode(callManager.backupSettings.sipSettings.audioDeviceMode);
                                    sipController.setPowerSupplyManagementLevel(callManager.backupSettings.sipSettings.powerSupplyLevel);
                                    result = sipController.initialize(callManager.backupSettings.sipSettings.initMode);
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

                                int serverPort = callManager.currentProfile.sipAccount.serverPort;
                                int registerType = callManager.currentProfile.sipAccount.serverType;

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
                                            + callManager.currentProfile.version
                                            + "] "
                                            + "Server address ["
                                            + serverAddress
                                            + "]");
                                } else {
                                    logger.t("[RE_LOGIN] regist... "
                                            + "Profile ID ["
                                            + callManager.currentProfile.version
                                            + "] "
                                            + "Server address ["
                                            + serverAddress
                                            + "]");
                                }

                                logger.t("[RE_LOGIN] reloginFlag[" + relogin + "] "
                                        + "loginServerId[" + loginServerId + "]");

                                // A server timer of 50000 is started when a server id is pending
                                // or this is a relogin. The id is then reset to -1, so the next
                                // plain login without an id does not start the timer again.
                                if (-1 < loginServerId || relogin) {
                                    scheduleServerTimer(50000, serverAddress);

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

                                String registerUsername = callManager.currentProfile.userInfo.user;
                                String registerPassword = callManager.currentProfile.userInfo.password;
                                String registerDomain = callManager.currentProfile.sipAccount.domain;

                                // For server types 2, 3 and 5, an empty or null domain falls back
                                // to the server address. Other types send the configured domain as
                                // it is, even if it is empty.
                                if (registerType == 2 || registerType == 3 || registerType == 5) {
                                    if (registerDomain == null || (registerDomain.isEmpty())) {
                                        registerDomain = serverAddress;
                                    } else {
                                        registerDomain = callManager.currentProfile.sipAccount.domain;
                                    }
                                }

                                int registerExpire = callManager.currentProfile.sipAccount.registerExpire;
                                try {
                                    String registerCredential = callManager.currentProfile.userInfo.credentialUser;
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
                                    if (callManager.backupSettings.deviceConfig.productVariant == 0) {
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
                                        if (1 == callManager.backupSettings.deviceConfig.cloudEnabled &&
                                                callManager.currentProfile.sipAccount.serverType == 3) {
                                            String cloudUserAgent = "ACME-ST500-A-ANDROID/8.3.13.2";
                                            sipUserInfoProperty.put("CUSTOM_USER_AGENT", cloudUserAgent + userAgent);
                                        } else if (callManager.backupSettings.deviceConfig.userAgentType == 0) {
                                            String orcaUserAgent = "ACME-R-ST500-ANDROID/8.3.13.2";
                                            sipUserInfoProperty.put("CUSTOM_USER_AGENT", orcaUserAgent + userAgent);
                                        } else {
                                            if (callManager.currentProfile.userInfo.userAgent == null ||
                                                    callManager.currentProfile.userInfo.userAgent.isEmpty()) {
                                                String stUserAgent = "ACME-ST500-ANDROID/8.3.13.2";
                                                sipUserInfoProperty.put("CUSTOM_USER_AGENT", stUserAgent + userAgent);
                                            } else {
                                                sipUserInfoProperty.put("CUSTOM_USER_AGENT", callManager.currentProfile.userInfo.userAgent);
                                            }
                                        }
                                    } else {
                                        if (1 == callManager.backupSettings.deviceConfig.cloudEnabled &&
                                                callManager.currentProfile.sipAccount.serverType == 3) {
                                            String cloudUserAgent = "ACME-ST500-A-ANDROID/8.3.13.2";
                                            sipUserInfoProperty.put("CUSTOM_USER_AGENT", cloudUserAgent);
                                        } else if (callManager.backupSettings.deviceConfig.userAgentType == 0) {
                                            String orcaUserAgent = "ACME-R-ST500-ANDROID/8.3.13.2";
                                            sipUserInfoProperty.put("CUSTOM_USER_AGENT", orcaUserAgent);
                                        } else {
                                            if (callManager.currentProfile.userInfo.userAgent == null ||
                                                    callManager.currentProfile.userInfo.userAgent.isEmpty()) {
                                                String stUserAgent = "ACME-ST500-ANDROID/8.3.13.2";
                                                sipUserInfoProperty.put("CUSTOM_USER_AGENT", stUserAgent);
                                            } else {
                                                sipUserInfoProperty.put("CUSTOM_USER_AGENT", callManager.currentProfile.userInfo.userAgent);
                                            }
                                        }
                                    }

                                    sipUserInfoProperty.put("DOMAIN", registerDomain);
                                    sipUserInfoProperty.put("ADDRESS_FAMILY", String.valueOf(callManager.currentProfile.sipAccount.addressFamily));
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
                                    sipUserInfoProperty.put("SECURE_RTP", String.valueOf(callManager.currentProfile.sipAccount.secureRtp));
                                    sipUserInfoProperty.put("REGISTER_EXPIRE", String.valueOf(registerExpire));
                                    sipUserInfoProperty.put("SIP_PORT", String.valueOf(portRange[0]));
                                    sipUserInfoProperty.put("SIP_PORT_RANGE", String.valueOf(portRange[1]));
                                    sipUserInfoProperty.put("RTP_PORT", String.valueOf(callManager.backupSettings.portSettings.rtpPorts.start));
                                    // RTP ranges are sent as a width, not as an end port. For
                                    // example, 5004..5104 gives RTP_PORT 5004 and RTP_PORT_RANGE
                                    // 100. The SIP range above is sent as a raw end port instead.
                                    sipUserInfoProperty.put("RTP_PORT_RANGE", String.valueOf(callManager.backupSettings.portSettings.rtpPorts.end - callManager.backupSettings.portSettings.rtpPorts.start));
                                    sipUserInfoProperty.put("RTP_VIDEO_PORT", String.valueOf(callManager.backupSettings.portSettings.videoPorts.start));
                                    sipUserInfoProperty.put("RTP_VIDEO_PORT_RANGE", String.valueOf(callManager.backupSettings.portSettings.videoPorts.end - callManager.backupSettings.portSettings.videoPorts.start));
                                    sipUserInfoProperty.put("USE_INCOMING_EARLYMEDIA", String.valueOf(getDialDevice()));
                                    sipUserInfoProperty.put("USE_RECONNECT_AUTO_VIDEO_ANSWER", String.valueOf(cancelSuspendPushTimer()));
                                    sipUserInfoProperty.put("SSID", callManager.currentProfile.sipAccount.ssid);

                                    // Mobile prioritization is passed through only for network
                                    // type 3 and when the device allows it. In every other case it
                                    // is forced to 0.
                                    if ((3 == networkType) && (1 == callManager.backupSettings.deviceConfig.prioritizeMobileAllowed)) {
                                        sipUserInfoProperty.put("IS_PRIORITIZE_MOBILE_NETWORKS", String.valueOf(callManager.currentProfile.sipAccount.prioritizeMobileNetworks));
                                    } else {
                                        sipUserInfoProperty.put("IS_PRIORITIZE_MOBILE_NETWORKS", String.valueOf(0));
                                    }

                                    if (callManager.backupSettings.deviceConfig.productVariant == 0) {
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
                                        if (callManager.currentProfile.securitySettings.forceContactRewrite == 1) {
                                            sipUserInfoProperty.put("ALLOW_CONTACT_REWRITE", String.valueOf(1));
                                            sipUserInfoProperty.put("CONTACT_REWRITE_METHOD", String.valueOf(6));
                                        } else {
                                            sipUserInfoProperty.put("ALLOW_CONTACT_REWRITE", String.valueOf(callManager.currentProfile.securitySettings.allowContactRewrite));
                                            sipUserInfoProperty.put("CONTACT_REWRITE_METHOD", String.valueOf(callManager.currentProfile.securitySettings.contactRewriteMethod));
                                        }
                                        sipUserInfoProperty.put("ALLOW_VIA_REWRITE", String.valueOf(callManager.currentProfile.securitySettings.allowViaRewrite));
                                        sipUserInfoProperty.put("ALLOW_SDP_NAT_REWRITE", String.valueOf(callManager.currentProfile.securitySettings.allowSdpNatRewrite));
                                        sipUserInfoProperty.put("CONTACT_USE_SRC_PORT", String.valueOf(callManager.currentProfile.securitySettings.contactUseSrcPort));
                                    }

                                    sipUserInfoProperty.put("STUN_ADDRESS", callManager.currentProfile.securitySettings.stunAddress);
                                    sipUserInfoProperty.put("STUN_IPV6", String.valueOf(callManager.currentProfile.securitySettings.stunIpv6));
                                    sipUserInfoProperty.put("USE_NAT64", String.valueOf(callManager.currentProfile.securitySettings.useNat64));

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
                                        if (isVideoActivityTop()) {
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
                                    sipUserInfoProperty.put("REGION", callManager.currentProfile.sipAccount.region);
                                    // Network type 1 selects the Wi-Fi QoS values. Every other
                                    // type uses the mobile values. The codec order below follows
                                    // the same rule.
                                    sipUserInfoProperty.put("SIP_QOS", String.valueOf(1 == networkType ? callManager.currentProfile.networkSettings.wifiSipQos : callManager.currentProfile.networkSettings.mobileSipQos));
                                    sipUserInfoProperty.put("AUDIO_QOS", String.valueOf(1 == networkType ? callManager.currentProfile.networkSettings.wifiAudioQos : callManager.currentProfile.networkSettings.mobileAudioQos));
                                    sipUserInfoProperty.put("VIDEO_QOS", String.valueOf(1 == networkType ? callManager.currentProfile.networkSettings.wifiVideoQos : callManager.currentProfile.networkSettings.mobileVideoQos));

                                    // MWI is switched on exactly when the profile's timeZone field
                                    // is non-empty.
                                    if (callManager.currentProfile.timeZone == null ||
                                            (callManager.currentProfile.timeZone.isEmpty())) {
                                        sipUserInfoProperty.put("MWI", String.valueOf(0));
                                    } else {
                                        sipUserInfoProperty.put("MWI", String.valueOf(1));
                                    }
                                    sipUserInfoProperty.put("SESSION_EXPIRES", String.valueOf(180));
                                    sipUserInfoProperty.put("SESSION_EXPIRES_MIN", String.valueOf(90));

                                    int tcpKeepAliveInterval = 0;
                                    int udpKeepAliveInterval = 0;
                                    int tlsKeepAliveInterval = 0;
                                    int loginRetryInterval = callManager.backupSettings.sipSettings.loginRetryInterval;
                                    // At most one of the three keep-alive intervals is ever
                                    // nonzero, and only the one matching the protocol. Wi-Fi, sXGP
                                    // over UDP with mobile priority, and push with power saving
                                    // all send zero.
                                    if (1 == callManager.currentProfile.sipAccount.networkType) {
                                        logger.t("Not set keep-alive. (Wi-Fi)");
                                        udpKeepAliveInterval = 0;
                                        tcpKeepAliveInterval = 0;
                                        tlsKeepAliveInterval = 0;

                                    } else if ((3 == networkType) && (1 == callManager.currentProfile.sipAccount.prioritizeMobileNetworks) && SimOperator.isSimOperatorSXGP(mainController) && "UDP".equals(protocol)) {
                                        logger.t("Not set keep-alive. (sXGP)");
                                        udpKeepAliveInterval = 0;
                                        tcpKeepAliveInterval = 0;
                                        tlsKeepAliveInterval = 0;

                                    } else if (isPushNotificationUsed() && 1 == callManager.backupSettings.sipSettings.powerSaving) {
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
                                                udpKeepAliveInterval = callManager.backupSettings.sipSettings.udpKeepAliveInterval;
                                                break;
                                            case "TCP":
                                                logger.t("Set keep-alive. (TCP)");
                                                tcpKeepAliveInterval = callManager.backupSettings.sipSettings.keepAliveInterval;
                                                break;
                                            case "TLS":
                                                logger.t("Set keep-alive. (TLS)");
                                                tlsKeepAliveInterval = callManager.backupSettings.sipSettings.keepAliveInterval;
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
                                        codecOrders = callManager.currentProfile.networkSettings.wifiCodecOrder;
                                    else {
                                        codecOrders = callManager.currentProfile.networkSettings.mobileCodecOrder;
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
                                                if (1 != callManager.backupSettings.deviceConfig.opusEnabled) {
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
                                    if (0 != callManager.backupSettings.echoSettings.mode) {
                                        // Example: mode 2, both flags on, level 3 and delay 1 give
                                        // 2+0x40+0x20+0x80+0x300+0x1000 = 5090. Level and delay
                                        // are added by multiplication, so large values spill into
                                        // the higher fields.
                                        ecp = callManager.backupSettings.echoSettings.mode + 0x40;
                                        if (1 == callManager.backupSettings.echoSettings.flag32Enabled) {
                                            ecp += 0x20;
                                        }

                                        if (1 == callManager.backupSettings.echoSettings.flag128Enabled) {
                                            ecp += 0x80;
                                        }

                                        ecp += callManager.backupSettings.echoSettings.level * 0x100;
                                        ecp += callManager.backupSettings.echoSettings.aecDelay * 0x1000;

                                        // Any positive AEC delay also turns on the AEC delay
                                        // special log below.
                                        if (0 < callManager.backupSettings.echoSettings.aecDelay) {
                                            aecAutoFlag = 1;
                                        }

                                        echoTail = callManager.backupSettings.echoSettings.echoTailMs;
                                        wba = callManager.backupSettings.echoSettings.playLatency;
                                    }

                                    sipUserInfoProperty.put("EC_OPTIONS", String.valueOf(ecp));
                                    sipUserInfoProperty.put("ECHO_TAIL_MS", String.valueOf(echoTail));
                                    sipUserInfoProperty.put("SND_REC_LATENCY", String.valueOf(0x64));
                                    sipUserInfoProperty.put("SND_PLAY_LATENCY", String.valueOf(wba));
                                    sipUserInfoProperty.put("JB_INIT", String.valueOf(-1));
                                    sipUserInfoProperty.put("JB_MIN_PRE", String.valueOf(-1));
                                    sipUserInfoProperty.put("JB_MAX_PRE", String.valueOf(-1));
                                    sipUserInfoProperty.put("JB_MAX", String.valueOf(-1));
                                    sipUserInfoProperty.put("JB_UPPER_LIMIT", String.valueOf(callManager.backupSettings.jbUpperLimit));
                                    sipUserInfoProperty.put("JB_LOWER_LIMIT", String.valueOf(callManager.backupSettings.jbLowerLimit));
                                    sipUserInfoProperty.put("JB_UPPER_SAFE", String.valueOf(callManager.backupSettings.jbUpperSafe));
                                    sipUserInfoProperty.put("JB_LOWER_SAFE", String.valueOf(callManager.backupSettings.jbLowerSafe));
                                    sipUserInfoProperty.put("USE_RTCP", String.valueOf(callManager.currentProfile.sipAccount.useRtcp));
                                    sipUserInfoProperty.put("USE_STREAM_KA", String.valueOf(callManager.currentProfile.securitySettings.useStreamKa));
                                    sipUserInfoProperty.put("VIDEO_H264_PROFILE_LEVEL_ID", callManager.currentProfile.networkSettings.h264ProfileLevelId);
                                    sipUserInfoProperty.put("VIDEO_H264_PACKETIZATION_MODE", "1");

                                    sipUserInfoProperty.put("LEVEL", String.valueOf(callManager.backupSettings.logSettings.level));
                                    sipUserInfoProperty.put("TYPE", String.valueOf(callManager.backupSettings.logSettings.type));
                                    sipUserInfoProperty.put("SIZE", String.valueOf(callManager.backupSettings.logSettings.size));
                                    sipUserInfoProperty.put("GENERATION", String.valueOf(callManager.backupSettings.logSettings.generation));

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
                                    if (null != MainController.commonHelper) {
                                        sipUserInfoProperty.put("TEST_AUDIO_SEND_LOST_ENABLE", String.valueOf(MainController.commonHelper.sendLostEnable));
                                        sipUserInfoProperty.put("TEST_AUDIO_SEND_LOST_INTERVAL", String.valueOf(MainController.commonHelper.sendLostInterval));
                                        sipUserInfoProperty.put("TEST_AUDIO_SEND_LOST_SIZE", String.valueOf(MainController.commonHelper.sendLostSize));
                                        sipUserInfoProperty.put("TEST_AUDIO_SEND_REPLACE_ENABLE", String.valueOf(MainController.commonHelper.sendReplaceEnable));
                                        sipUserInfoProperty.put("TEST_AUDIO_SEND_REPLACE_INTERVAL", String.valueOf(MainController.commonHelper.sendReplaceInterval));
                                        sipUserInfoProperty.put("TEST_AUDIO_SEND_REPLACE_SIZE", String.valueOf(MainController.commonHelper.sendReplaceSize));
                                        sipUserInfoProperty.put("TEST_AUDIO_SEND_OVERLAP_ENABLE", String.valueOf(MainController.commonHelper.sendOverlapEnable));
                                        sipUserInfoProperty.put("TEST_AUDIO_SEND_OVERLAP_INTERVAL", String.valueOf(MainController.commonHelper.sendOverlapInterval));
                                        sipUserInfoProperty.put("TEST_AUDIO_SEND_DELAY_ENABLE", String.valueOf(MainController.commonHelper.sendDelayEnable));
                                        sipUserInfoProperty.put("TEST_AUDIO_SEND_DELAY_INTERVAL", String.valueOf(MainController.commonHelper.sendDelayInterval));
                                        sipUserInfoProperty.put("TEST_AUDIO_SEND_DELAY_SIZE", String.valueOf(MainController.commonHelper.sendDelaySize));
                                        sipUserInfoProperty.put("TEST_AUDIO_SEND_DELAY_LOST_SIZE", String.valueOf(MainController.commonHelper.sendDelayLostSize));
                                        sipUserInfoProperty.put("TEST_AUDIO_PTIME", String.valueOf(MainController.commonHelper.ptime));
                                        sipUserInfoProperty.put("TEST_AUDIO_MINPTIME", String.valueOf(MainController.commonHelper.minPtime));
                                        sipUserInfoProperty.put("TEST_AUDIO_MAXPLAYBACKRATE", String.valueOf(MainController.commonHelper.maxPlaybackRate));
                                    }
                                    if (null != MainController.appState) {
                                        sipUserInfoProperty.put("TEST_VIDEO_SEND_LOST_ENABLE", String.valueOf(MainController.appState.sendLostEnable));
                                        sipUserInfoProperty.put("TEST_VIDEO_SEND_LOST_INTERVAL", String.valueOf(MainController.appState.sendLostInterval));
                                        sipUserInfoProperty.put("TEST_VIDEO_SEND_LOST_SIZE", String.valueOf(MainController.appState.sendLostSize));
                                        sipUserInfoProperty.put("TEST_VIDEO_SEND_REPLACE_ENABLE", String.valueOf(MainController.appState.sendReplaceEnable));
                                        sipUserInfoProperty.put("TEST_VIDEO_SEND_REPLACE_INTERVAL", String.valueOf(MainController.appState.sendReplaceInterval));
                                        sipUserInfoProperty.put("TEST_VIDEO_SEND_REPLACE_SIZE", String.valueOf(MainController.appState.sendReplaceSize));
                                        sipUserInfoProperty.put("TEST_VIDEO_SEND_OVERLAP_ENABLE", String.valueOf(MainController.appState.sendOverlapEnable));
                                        sipUserInfoProperty.put("TEST_VIDEO_SEND_OVERLAP_INTERVAL", String.valueOf(MainController.appState.sendOverlapInterval));
                                        sipUserInfoProperty.put("TEST_VIDEO_SEND_DELAY_ENABLE", String.valueOf(MainController.appState.sendDelayEnable));
                                        sipUserInfoProperty.put("TEST_VIDEO_SEND_DELAY_INTERVAL", String.valueOf(MainController.appState.sendDelayInterval));
                                        sipUserInfoProperty.put("TEST_VIDEO_SEND_DELAY_SIZE", String.valueOf(MainController.appState.sendDelaySize));
                                        sipUserInfoProperty.put("TEST_VIDEO_SEND_DELAY_LOST_SIZE", String.valueOf(MainController.appState.sendDelayLostSize));
                                    }

                                    // The detect timer is stored in milliseconds and sent in whole
                                    // seconds. For example, 30000 becomes 30 and 1500 becomes 1.
                                    sipUserInfoProperty.put("LOGOUT_DETECT_TIMER", String.valueOf(callManager.backupSettings.detectSettings.logoutDetectTimer / 1000));
                                    sipUserInfoProperty.put("USE_NETWORK_TYPE", String.valueOf(callManager.currentProfile.sipAccount.networkType));

                                    sipUserInfoProperty.put("WAKELOCK_WHEN_RECEIVING", String.valueOf(callManager.backupSettings.wakeLockWhenReceiving));
                                    sipUserInfoProperty.put("USE_VPN", String.valueOf(callManager.currentProfile.sipAccount.useVpn));
                                    sipUserInfoProperty.put("TOHEADER_CHECK_TYPE", String.valueOf(callManager.backupSettings.detectSettings.toHeaderCheckType));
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
                                        scheduleReloginTimer(callManager.backupSettings.sipSettings.loginRetryInterval, telephoneState.loginProfileId, false);
                                    } else {
                                        onSystemLoginResult(1, callManager.currentProfile.sipAccount.registerExpire, false);
                                    }
                                    return 0;
                                }

                                // The LCD-off alarm is turned off exactly in the push with power
                                // saving case. The static flag and the device manager are kept in
                                // step.
                                if (isPushNotificationUsed()
                                        && callManager.backupSettings.sipSettings.powerSaving != 0) {
                                    AlarmRecv.useLcdOffAlarm = false;
                                    audioDeviceManager.setLcdOffAlarm(false);
                                } else {
                                    AlarmRecv.useLcdOffAlarm = true;
                                    audioDeviceManager.setLcdOffAlarm(true);
                                }

                                // Audio source setting values 1 to 8 are remapped to the stack's
                                // source ids. Unknown values keep the default 7.
                                int audioSource = 7;
                                int audioFlag = callManager.backupSettings.audioSourceSetting;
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
                                    int audioMode = callManager.backupSettings.audioMode;
                                    logger.i("media setAudioMode[" + audioMode + "]");
                                    result = mediaController.setAudioMode(audioMode);
                                    if (result != 1) {
                                        logger.e("media setAudioMode error [" + result + "]");
                                    }
                                } catch (Exception e) {
                                    logger.e("media setAudioMode error [" + e.getMessage() + "]");
                                }

                                // The signaling port is only assigned when retryCount is 0. The
                                // video port is assigned on every attempt.
                                if (telephoneState.retryCount == 0) {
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
                                        scheduleReloginTimer(callManager.backupSettings.sipSettings.loginRetryInterval, telephoneState.loginProfileId, false);
                                    } else {
                                        onSystemLoginResult(1, callManager.currentProfile.sipAccount.registerExpire, false);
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
                                            onSystemLoginResult(1, callManager.currentProfile.sipAccount.registerExpire, false);
                                            return 0;
                                        }
                                    } catch (RemoteException e) {
                                        logger.e("sip registration error [" + e.getMessage() + "]");
                                        int errorCode = -2147482816;
                                        handleLoginError(errorCode);
                                        return 0;
                                    }
                                } else {
                                    scheduleReloginTimer(callManager.backupSettings.sipSettings.loginRetryInterval, telephoneState.loginProfileId, true);
                                }

                                logger.t("login() End.");
                                return 1;
                            }
                        } else {
                            logger.i("login state unmatch [" + telephoneState.callFlags + "]");
                        }
                    }
                }
            }
            return 0;
        }
    }
}

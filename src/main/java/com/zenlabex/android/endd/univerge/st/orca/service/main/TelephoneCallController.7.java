package com.zenlabex.android.endd.univerge.st.orca.service.main;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zenlabex.android.endd.univerge.st.orca.service.common.customview.OrcaWebView;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.CallInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.ISipController;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class TelephoneCallController {
    private PowerManager.WakeLock screenWakeLock;
    MainController mainController = null;
    TelephoneCallController peerController = null;
    AppConfig callManager = null;
    LineController lineController = null;
    PresenceController presenceController = null;
    ConcurrentHashMap<Integer, Integer> callIdMap = new ConcurrentHashMap<>();
    NotificationsManager notificationsManager = null;
    ISipController sipController = null;
    public RingtoneController ringtoneController = null;
    public TimerController timerController = null;
    public UiController uiController = null;
    public BluetoothController bluetoothController = null;
    public CallStateStore callStateStore = null;
    iMeRuLogger logger = iMeRuLogger.getLogger("MainController");
    public TelephoneState telephoneState = null;
    Object stateLock2 = null;
    MonitorThread monitorThread = null;
    boolean monitorRunning = false;
    long lastEventTime = 0L;
    long lastCheckTime = 0L;
    long checkInterval = 3000L;
    public String currentServer = "";
    public int audioPort = 0;
    public int audioRtcpPort = 0;
    public int videoPort = 0;
    public int lastEventCode = 0;
    public boolean isCallActive = false;
    public boolean isNetworkReady = false;
    public int lastStatus = 0;
    public String lastCallId = "";
    public int callCount = 0;
    public boolean callFlag = false;
    public String extraNumber = "";
    public boolean featureEnabled = false;
    public boolean isGT890 = false;
    Thread workerThread = null;
    boolean workerRunning = false;
    LinkedList<Integer> pendingEvents = null;
    LinkedList<String> pendingCallIds = null;
    Object eventLock = null;
    Object threadLock = null;
    Object eventQueueLock = null;
    Object audioLock = null;
    public int activeProfileId = 0;
    PowerManager.WakeLock cpuWakeLock = null;
    private boolean firstLaunch = true;
    private boolean initialized = false;
    private boolean started = false;
    private final Object syncLock = new Object();
    int retryCount = 0;
    Resources resources = null;
    private boolean suspended = false;
    public boolean isPushSuspended = false;
    public int selectedLine = -1;
    private int lastNetworkType = -1;
    private int networkRetryCount = 0;
    public ConcurrentHashMap<String, OrcaTelState> orcaTelStates = new ConcurrentHashMap<>();
    int overlayX = 0;
    int overlayY = 0;
    boolean overlayShown = false;
    WindowManager windowManager = null;
    View overlayView = null;
    boolean overlayAttached = false;
    int touchStartX = 0;
    int touchStartY = 0;
    boolean dragging = false;
    boolean webViewShown = false;
    View webViewLayout = null;
    OrcaWebView webView = null;
    SwipeRefreshLayout swipeRefreshLayout = null;
    int webViewMode = -1;
    ConstraintLayout headerLayout = null;
    ConstraintLayout footerLayout = null;
    TextView titleText = null;
    TextView messageText = null;
    AlphaAnimation fadeAnimation = null;
    Runnable fadeRunnable = null;
    boolean fadeRunning = false;
    boolean pendingShow = false;
    boolean pendingHide = false;
    String pendingUrl = null;
    boolean reloadRequested = false;
    private String networkName = "unknown";
    boolean networkChanged = false;

    private class CallActionThread extends Thread {
        boolean busy = false;
        CallRunnerThread timeoutThread = null;
        IntFlagParcel eventQueue = new IntFlagParcel();
        HangupThread callDetails = null;
        Object lock = new Object();
        boolean callbackPending = false;
        iMeRuLogger apiLogger = iMeRuLogger.getLogger("API_CALLBACK_TEST");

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
            if (0 == callManager.backupSettings.failoverSettings.mode) {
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
                int settingNetworkType = svInfo.transport;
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
        private boolean shouldSuspendPushForWifi(SipAccountInfo svInfo, CallOptions pushOption) {
            logger.t("[PUSH] suspendPushNotificationProcessUntilWifiAPConnectionIfNeeded() Start.");
            try {
                // Only transport setting 1 can be suspended. Every other setting goes on right
                // away.
                if (1 != svInfo.transport) {
                    logger.t("[PUSH] svInfo.network[" + svInfo.transport + "] return false");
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
            Tone0.tone = callManager.backupSettings.portSettings.video.basePort;
            Tone0.loop = Tone0.tone + 1;
            videoPort = Tone0.tone;
            lastEventCode = Tone0.loop;
            logger.t("video port[" + videoPort + "][" + lastEventCode + "]");
            return 1;
        }

        private int getMuteOnStart() {
            return callManager.currentProfile.sipAccount.muteOnStart;
        }

        private int getAutoAnswer() {
            return callManager.currentProfile.sipAccount.autoAnswer;
        }

        /**
         * The audio RTP port is the configured base and RTCP is base + 1. For example, base 3456
         * gives audioPort 3456 and audioRtcpPort 3457. Always returns 1.
         */
        private int assignAudioPort() {
            audio.ToneInfoBase Tone0 = new audio.ToneInfoBase();
            Tone0.tone = callManager.backupSettings.portSettings.audio.basePort;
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
            Tone0.tone = callManager.backupSettings.portSettings.audio.basePort;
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
                telState.previousState = telState.state;
                telState.state = state;
                telState.deviceOwner = xDeviceOwner;
                // A null callInfo leaves the number, name and other caller fields as they were.
                // Only the state, previous state and owner change.
                if (null != callInfo) {
                    telState.number = callInfo.number;
                    if (callInfo.displayName == null || callInfo.displayName.isEmpty()) {
                        telState.displayName = "";
                    } else {
                        logger.t("Copy Display-Name, [" + telState.displayName + "] <- [" + callInfo.displayName + "]");
                        telState.displayName = callInfo.displayName;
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
                        telState.url = callInfo.getURL();
                    }

                    if (callInfo.diversion == null || callInfo.diversion.isEmpty()) {
                        telState.diversion = "";
                    } else {
                        telState.diversion = callInfo.diversion;
                    }

                    // An empty callID does not erase the stored one.
                    if (callInfo.callID == null || callInfo.callID.isEmpty()) {
                    } else {
                        telState.callID = callInfo.callID;
                    }

                    logger.t("setTelState() conferencePartnerCallID[" + callInfo.conferencePartnerCallID + "]");
                    telState.conferencePartnerCallID = callInfo.conferencePartnerCallID;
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
                    if (1 == telState.useP2PVideo) {
                        if (null != videoSettings) {
                            if (0 != videoSettings.width) {
                                telState.useVideo = videoSettings.width;
                            } else {
                                telState.useVideo = callManager.currentProfile.wallpaperSettings.mode;
                            }
                            if (0 != videoSettings.height) {
                                telState.videoSend = videoSettings.height;
                            } else {
                                telState.videoSend = callManager.currentProfile.wallpaperSettings.level;
                            }
                            if (0 != videoSettings.depth) {
                                telState.videoPreview = videoSettings.depth;
                            } else {
                                telState.videoPreview = callManager.currentProfile.wallpaperSettings.count;
                            }
                        } else {
                            telState.useVideo = callManager.currentProfile.wallpaperSettings.mode;
                            telState.videoSend = callManager.currentProfile.wallpaperSettings.level;
                            telState.videoPreview = callManager.currentProfile.wallpaperSettings.count;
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
                    if (1 == telState.useP2PVideo &&
                            callInfo != null &&
                            callInfo.isVideo) {
                        telState.useVideo = 1;
                        // With mute on start set to 1, video send is forced to 2 instead of the
                        // profile level.
                        if (1 == callManager.currentProfile.sipAccount.muteOnStart) {
                            telState.videoSend = 2;
                        } else {
                            telState.videoSend = callManager.currentProfile.wallpaperSettings.level;
                        }
                        telState.videoPreview = callManager.currentProfile.wallpaperSettings.count;
                    } else {
                        logger.t("telState.useVideo = MainControllerInfo.VIDEO_DISABLE");
                        telState.useVideo = 0;
                    }
                } else if (4 == state) {
                    if (1 == telState.useP2PVideo) {
                        if (null != videoSettings) {
                            if (0 != videoSettings.width) {
                                telState.useVideo = videoSettings.width;
                            } else {
                                telState.useVideo = callManager.currentProfile.wallpaperSettings.mode;
                            }
                            if (0 != videoSettings.height) {
                                telState.videoSend = videoSettings.height;
                            } else {
                                telState.videoSend = callManager.currentProfile.wallpaperSettings.level;
                            }
                            if (0 != videoSettings.depth) {
                                telState.videoPreview = videoSettings.depth;
                            } else {
                                telState.videoPreview = callManager.currentProfile.wallpaperSettings.count;
                            }
                        } else {
                            telState.useVideo = callManager.currentProfile.wallpaperSettings.mode;
                            telState.videoSend = callManager.currentProfile.wallpaperSettings.level;
                            telState.videoPreview = callManager.currentProfile.wallpaperSettings.count;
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
                    telState.holdStartTime = 0;
                    telState.isRemoteHeld = false;
                    callFlag = false;
                    telState.pendingLineId = -1;
                    if (1 == telState.useP2PVideo) {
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
                    telState.holdStartTime = SystemClock.elapsedRealtime();
                    callFlag = false;
                }

                // With video off, send and preview always fall back to the profile defaults. This
                // keeps stale per-call values from carrying into the next video call.
                currentVideoState = telState.useVideo;
                if (0 == currentVideoState) {
                    telState.videoSend = callManager.currentProfile.wallpaperSettings.level;
                    telState.videoPreview = callManager.currentProfile.wallpaperSettings.count;
                }
            }

            // Compared outside the lock. The audio device is changed only when video turns from 1
            // to 0, route 1 is active, the profile repeat flag is 1, the device is not a GT890 and
            // it is not IP-DTG.
            if (previousVideoState != currentVideoState) {
                logger.t("change video useVideo:" + telState.useVideo + " videoSend:" + telState.videoSend + " videoPreview:" + telState.videoPreview);
                if (previousVideoState == 1 && telState.useVideo == 0) {
                    if (1 == telephoneState.audioRoute &&
                            1 == callManager.currentProfile.wallpaperSettings.repeat &&
                            !isGT890) {
                        if (!telephoneState.isIpDtg) {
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
                logger.t("change telState call history [" + historyEntry.type + "][" + historyEntry.name + "][" + historyEntry.number + "]");
                telState.historyType = historyEntry.type;
                telState.historyName = historyEntry.name;
                telState.historyNumber = historyEntry.number;
                telState.historyExtra = historyEntry.extra;
            } else {
                telState.historyType = 0;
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
            if (1 == callManager.currentProfile.ledSettings.priorityNotify) {
                if (xOutgoing || (callStateStore.hasOtherIncoming(previousCallId))) {
                } else {
                    logger.t("+++++ 着信が自身の1件のみなので通知バーをアップデートしない +++++");
                    return;
                }

                OrcaTelState callStateModel = callStateStore.getPriorityIncoming(previousCallId);
                if (null != callStateModel) {
                    logger.t("+++++ 優先着信の通知バーをアップデート +++++ notificationId[" + callStateModel.reasonCode + "]" );
                    int viewType = callStateStore.getViewType(callStateModel.lineCount, callStateModel.callType);
                    String resultName = resolveDisplayName(callStateModel.number, callStateModel.displayName, callStateModel.callType);
                    notificationsManager.showIncomingCallNotification(callStateModel.reasonCode,
                            callStateModel.errorInfo,
                            resultName,
                            viewType,
                            true,
                            previousCallId, callStateModel.conferenceState, busy, callStateModel.priorityLevel);
                    // busy is passed to only one notification and then cleared, so it applies a
                    // single time.
                    busy = false;
                }
            }
        }

        private void clearNotificationIfIdle() {
            if (callManager.currentProfile.ledSettings.clearOnIdle == 1 && callStateStore.isIdle()) {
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
                telephoneState.callID = "";
                telephoneState.sphereCallId = 0;
                telephoneState.conferencePartnerCallID = "-1";
                lastCallId = "";
                lastStatus = 0;
                telephoneState.callSessionStartTime = 0;
                callFlag = false;
                telephoneState.callMemo = "";
                telephoneState.historyType = 0;

                telephoneState.state = 0;
                telephoneState.deviceOwner = -1;
                telephoneState.historyName = "";
                telephoneState.diversion = "";
                telephoneState.historyNumber = "";
                telephoneState.displayName = "";
                telephoneState.number = "";

                telephoneState.useVideo = 0;
                telephoneState.xRingerInfo = "";
                telephoneState.url = "";

                telephoneState.callOptionFlag = false;
                telephoneState.previousState = 0;

                telephoneState.audioRoute = -1;

                telephoneState.retryTone = null;
                telephoneState.ahsEnabled = false;
                telephoneState.bluetoothAudioEnabled = false;

                activeProfileId = 0;

                eventQueue.value2 = 0;
                eventQueue.value3 = 0;
                eventQueue.value4 = -1;
                try {
                    // The timeout thread is interrupted and dropped so a stale timeout cannot act
                    // on the next call. Errors from interrupting are ignored.
                    if (null != timeoutThread) {
                        timeoutThread.interrupt();
                        timeoutThread = null;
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

    }

}

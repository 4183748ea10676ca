package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.TextView;
import audio.AudioController;
import audio.SessionInfo2;
import com.zenlabex.android.endd.univerge.st.orca.service.common.ModelInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.AlarmRecv;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.CallInfo;
import java.util.Calendar;
import java.util.List;

public class StatesManager {

    MainController mainController = null;

    AppConfig callManager = null;

    NotificationsManager notificationsManager = null;
    AudioController mediaController = null;
    public RingtonePlayer ringtonePlayer = null;
    public AudioDeviceManager audioDeviceManager = null;

    public CallStateManager callStateStore = null;

    iMeRuLogger logger = iMeRuLogger.getLogger("MainController");

    iMeRuLogger wifiScanLogger = iMeRuLogger.getLogger("WI-FI_SCAN");

    public TelephoneState telephoneState = null;
    SessionInfo2[] channels = null;

    int loginServerId = -1;

    public String mySsid = null;

    public boolean isNetworkReady = false;

    public int lastStatus = 0;
    public String lastCallId = "";
    public int lastErrorCode = 0;
    public boolean callWaitingToneOn = false;

    public boolean optionFlag = false;

    public int routeState = 0;
    public int dialDevice = 0;
    public String lastMessage = "";

    Object userObject = null;


    public int sendEvent2345(int i) {
        StateEvent ev = new StateEvent();
        ev.eventId = 2345;
        ev.intParam = i;

        offerStateEvent(ev);

        return 1;
    }

    public int sendEvent2104(int i, int i2, int i3) {
        IntTriple val = new IntTriple(i, i2, i3);

        StateEvent ev = new StateEvent();
        ev.eventId = 2104;
        ev.data = val;

        offerStateEvent(ev);

        return 1;
    }

    /**
     * Returns 0 and queues nothing when calls are unavailable. The sendEvent methods without this
     * check always return 1.
     */
    public int sendEvent3021(String str) {
        if (!isCallAvailable()) {
            logger.e(getLoginStateError());

            return 0;
        }

        StateEvent ev = new StateEvent();
        ev.eventId = 3021;
        ev.text = str;

        offerStateEvent(ev);

        return 1;
    }

    public int sendEvent2341(String str) {
        StateEvent ev = new StateEvent();
        ev.eventId = 2341;
        ev.text = str;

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

        if (!isCallAvailable()) {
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

        if (!isCallAvailable()) {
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

    boolean overlayShown = false;
    int activeCallCount = 0;
    int nextLoginServerCount = 0;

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
            StateEvent ev = new StateEvent();
            ev.eventId = 1007;
            ev.data = null;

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
            boolean isSettingOnly = activeCallCount == this.callManager.settings.autoProfileChange.profileIds.length - 1;
            boolean isException = -1 == nextLoginServerCount;
            boolean isReset = !isSettingOnly || !isException ? false : true;

            logger.t("[RE_LOGIN] prevLoginCount[" + activeCallCount + "] autoProfileChangeID.length[" + this.callManager.settings.autoProfileChange.profileIds.length + "] isReset[" + isReset + "]");

            if ((i == 0) || (isReset)) {
                logger.t("[RE_LOGIN] \u30ea\u30b9\u30c8\u30ea\u30bb\u30c3\u30c8");
                activeCallCount = 0;
                nextLoginServerCount = 0;
                logger.i("[IDS] nextLoginServerCount [" + nextLoginServerCount + "] #6");
                // profileIds must hold at least one entry here. activeCallCount was just set to 0,
                // so the head entry is used.
                int profileId = callManager.settings.autoProfileChange.profileIds[activeCallCount];

                mainController.profileManager.useProfile(profileId);
                ev.intParam = profileId;


                logger.t("[RE_LOGIN] autoRelogin() Next Profile ID [" + ev.intParam + "] Server address [" + nextLoginServerCount + "]");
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
                            if (this.callManager.settings.autoProfileChange.profileIds[0] == this.callManager.currentProfileId) {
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
                    profileId = callManager.settings.autoProfileChange.profileIds[activeCallCount];
                    nextLoginServerCount = 0;
                    logger.i("[IDS] nextLoginServerCount [" + nextLoginServerCount + "] #7");
                } else {
                    int[] apId = this.callManager.settings.autoProfileChange.profileIds;
                    profileId = apId[activeCallCount];
                    // At index 0, when the head differs from the running profile, the running
                    // profile is retried first and overlayShown2 marks it. The next -1 round then
                    // moves to the head without advancing.
                    if ((activeCallCount == 0) && (profileId != this.callManager.currentProfileId)) {
                        logger.t("[RE_LOGIN] \u30ea\u30b9\u30c8\u306e\u5148\u982d\u3060\u304c\u3001\u5b9f\u884c\u4e2d\u306eID\u3068\u4e00\u81f4\u3057\u306a\u3044\u5834\u5408\u306f\u5b9f\u884c\u4e2d\u3092\u4e00\u5de1\u3055\u305b\u3001\u305d\u306e\u5f8c\u5148\u982d\u306b");
                        profileId = this.callManager.currentProfileId;
                        overlayShown2 = true;
                    }
                }

                // The server index is carried over only when the two profiles share redundant
                // server addresses. Otherwise loginServerId keeps its value.
                if (isServerAddressRedundantForLogin(this.callManager.currentProfileId, profileId)) {
                    loginServerId = nextLoginServerCount;
                    logger.i("[IDS] loginServerId [" + loginServerId + "] #3");
                }

                logger.t("[RE_LOGIN] autoRelogin() Next Profile ID [" + profileId + "] Server address [" + nextLoginServerCount + "]");
                mainController.profileManager.useProfile(profileId);
                ev.intParam = profileId;
                ev.flag = false;

                offerStateEvent(ev);
            }

            logger.t("[RE_LOGIN] autoRelogin(" + i + ") End.");
        } else {
            activeCallCount = 0;

            StateEvent ev = new StateEvent();
            ev.eventId = 1007;
            ev.data = null;
            ev.flag = false;
            ev.intParam = callManager.currentProfileId;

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

    private boolean autoAnswer = false;
    private final Object alarmLock = new Object();

    @SuppressLint({"NewApi"})
    public void scheduleReloginTimer(int sec, int serverCount, boolean flag) {
        synchronized (alarmLock) {
            logger.t("[RE_LOGIN] [AlarmManager] reLoginTimerSet ?[" + this.autoAnswer + "] sendonly[" + flag + "]");
            try {
                // autoAnswer records that reLoginReceiver is already registered, so repeated timer
                // starts register it only once.
                if (!this.autoAnswer) {
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("com.zenlabex.android.endd.univerge.st.orca.service.main.COMMAND.SIP_RE_LOGIN");
                    mainController.registerReceiver(reLoginReceiver, filter);
                    this.autoAnswer = true;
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

                boolean isAlarmClock = 2 == this.callManager.settings.timerSetting.timerMode;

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

    boolean pendingOverlay = false;


    public int sendEvent7000(int service, int value) {

        String str1 = String.valueOf(service);
        String str2 = String.valueOf(value);

        StateEvent ev = new StateEvent();
        ev.eventId = 7000;
        ev.strParam1 = str1;
        ev.strParam2 = str2;

        offerStateEvent(ev);

        return 1;
    }

    public int sendEvent7010(int service, String text, boolean flag) {

        StateEvent ev = new StateEvent();
        ev.eventId = 7010;

        StringFlagConfig tmp = new StringFlagConfig();
        tmp.code = service;
        tmp.label = text;
        tmp.enabled = flag;

        ev.data = tmp;

        offerStateEvent(ev);

        return 1;
    }

    public int sendEvent7011(int service, String text, boolean flag, String info) {

        StateEvent ev = new StateEvent();
        ev.eventId = 7011;

        StatusRecord tmp = new StatusRecord();
        tmp.code = service;
        tmp.message = text;
        tmp.enabled = flag;
        tmp.detail = info;

        ev.data = tmp;

        offerStateEvent(ev);

        return 1;
    }

    public int sendEvent7012(int i, int i2, String str, String str2, String str3) {
        StateEvent ev = new StateEvent();
        ev.eventId = 7012;

        ScheduleEntry info = new ScheduleEntry();
        info.identifier =i;
        info.priority = i2;
        info.title = str;
        info.description = str2;
        info.location = str3;

        ev.data = info;

        offerStateEvent(ev);

        return 1;
    }

    public int sendEvent7020(String str, String str2, String str3) {
        StateEvent ev = new StateEvent();
        ev.eventId = 7020;

        StringTriple data = new StringTriple();
        data.first = str;
        data.second = str2;
        data.third = str3;

        ev.data = data;

        offerStateEvent(ev);

        return 1;
    }

    public int sendEvent7030() {
        StateEvent ev = new StateEvent();
        ev.eventId = 7030;

        offerStateEvent(ev);

        return 1;
    }

    public int sendEvent7206() {
        StateEvent ev = new StateEvent();
        ev.eventId = 7206;

        offerStateEvent(ev);

        return 1;
    }

    public int sendEvent5106() {
        StateEvent ev = new StateEvent();
        ev.eventId = 5106;

        offerStateEvent(ev);

        return 1;
    }

    public int sendEvent5107() {
        StateEvent ev = new StateEvent();
        ev.eventId = 5107;

        offerStateEvent(ev);

        return 1;
    }

    public int sendEvent6058() {
        StateEvent ev = new StateEvent();
        ev.eventId = 6058;

        offerStateEvent(ev);

        return 1;
    }

    public int sendEvent2347(String str) {
        StateEvent ev = new StateEvent();
        ev.eventId = 2347;
        ev.text = str;

        offerStateEvent(ev);

        return 1;
    }

    public int sendEvent2016(CallInfo info) {
        StateEvent ev = new StateEvent();
        ev.eventId = 2016;
        ev.callInfo = info;

        offerStateEvent(ev);

        return 1;
    }

    public int sendEvent2023(String str, int i, int i2, int i3) {
        StateEvent ev = new StateEvent();
        ev.eventId = 2023;
        ev.strParam1 = str;

        CallCallback tmp = new CallCallback();
        tmp.width = i;
        tmp.height = i2;
        tmp.depth = i3;

        ev.data = tmp;

        offerStateEvent(ev);

        return 1;
    }

    /**
     * Outgoing call request. It is refused (returns 0) unless calls are available, the call state
     * is 0 or 12, and there is no mobile call. Returns 1 once queued.
     */
    public int sendEvent2014(String str, int i, int i2) {
        if (!isCallAvailable()) {
            logger.e(getLoginStateError());

            return 0;
        }
        if ((telephoneState.callState != 0) && (telephoneState.callState != 12)) {
            logger.e("call states[" + telephoneState.callState + "] error");

            return 0;
        }

        if (telephoneState.mobileCallState != 0) {
            logger.e("3G call states error [" + telephoneState.mobileCallState + "]");

            return 0;
        }

        StateEvent ev = new StateEvent();
        ev.eventId = 2014;
        ev.text = str;
        ev.intParam1 = i;
        ev.intParam2 = i2;

        offerStateEvent(ev);

        return 1;
    }

    /**
     * Same preconditions as sendEvent2014, but with no text parameter.
     */
    public int sendEvent2015(int i, int i2) {
        if (!isCallAvailable()) {
            logger.e(getLoginStateError());

            return 0;
        }
        if ((this.telephoneState.callState != 0) && (this.telephoneState.callState != 12)) {
            logger.e("call states[" + this.telephoneState.callState + "] error");

            return 0;
        }

        if (telephoneState.mobileCallState != 0) {
            logger.e("3G call states error [" + this.telephoneState.mobileCallState + "]");

            return 0;
        }

        StateEvent ev = new StateEvent();
        ev.eventId = 2015;
        ev.intParam1 = i;
        ev.intParam2 = i2;

        offerStateEvent(ev);

        return 1;
    }

    public int sendEvent2201() {
        StateEvent ev = new StateEvent();
        ev.eventId = 2201;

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

        OrcaTelState [] orcaTelStates = callStateStore.getStates();

        if (orcaTelStates != null) {
            for (OrcaTelState ms : orcaTelStates) {
                if (callStateStore.isActiveState(ms.mediaState)) {
                    st.callState = ms.mediaState;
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
                this.audioDeviceManager.enableNetwork(this.mySsid);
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
                                    this.audioDeviceManager.enableNetwork(ssid);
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
        StateEvent ev = new StateEvent();
        ev.eventId = 9000;
        ev.text = str;

        offerStateEvent(ev);

        return 1;
    }

    public int sendEvent9002() {
        StateEvent ev = new StateEvent();
        ev.eventId = 9002;

        offerStateEvent(ev);

        return 1;
    }

    /**
     * Returns 1 for Wi-Fi, 0 for mobile and -1 for none or unknown. A null status0 falls back to
     * the stored device status.
     */
    public int getNetworkType2(DeviceStatus status0) {
        try {
            DeviceStatus status = status0;
            if(status0 == null) {
                status = this.callManager.deviceInfo.deviceStatus;
            }

            ConnectivityManager cm = (ConnectivityManager) this.mainController.getApplicationContext().getSystemService(
                    Context.CONNECTIVITY_SERVICE);

            // 必要な条件を満たしているかをチェックする
            if (((1 == status.networkType) && (status.wifiConnected))
                    || ((3 == status.networkType)
                    && (1 == this.callManager.networkOptions.mobileData.useMobile)
                    && (1 == status.mobileState))) {

                // 必要な条件を満たしている場合のみ実行
                int networkType = 1 == status.networkType ? NetworkCapabilities.TRANSPORT_WIFI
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
                        if (status.networkType == 1) {
                            result = 1;
                        } else if (status.networkType != 3) {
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
                            if (3 != status.networkType ) {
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
                            if (1 == status.networkType) {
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
////////////////////////////////// Inner Class ///////////

    class IntTriple {
        int first;
        int second;
        int third;

        public IntTriple(int i, int i2, int i3) {
            first = i;
            second = i2;
            third = i3;
        }
    }
/////////////////////////////////
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    WindowManager windowManager = null;
    boolean overlayShown2 = false;
    View overlayView2 = null;
    int overlayState = 0;
    TextView statusText = null;
    Animation fadeAnimation = null;
    boolean overlayVisible = false;
    Runnable pendingTask = null;

     PowerManager.WakeLock wakeLock2 = null;

    private PowerManager.WakeLock partialWakeLock = null;
}

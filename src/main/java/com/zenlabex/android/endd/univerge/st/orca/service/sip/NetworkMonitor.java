/*
 * Decides which network the SIP stack should use, binds the process to it, and tells a registered
 * listener when that choice really changes. Connectivity broadcasts, data-SIM connection callbacks
 * and a delayed worker thread all lead into the synchronized updateNetwork. It classifies the
 * bound or active network as Wifi, Wwan or None, then isNetworkInterruption compares that reading
 * with mPrevNetwork, the Wi-Fi SSID and a sorted IP address snapshot to decide whether it counts
 * as a change. Changes go through notifyNetworkEvent, which calls networkChanged when the SIP
 * controller's session state allows it and otherwise records a deferral that notifyNowNetwork
 * later acts on. Losing the network, or landing on one the configured type excludes, arms an alarm
 * that, if not cancelled by recovery, resets the state to None and reports it. start must run
 * before timers, receivers and listeners take effect, and stop undoes those registrations.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.sip;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;

import com.zenlabex.android.endd.univerge.st.orca.service.common.ModelInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.common.network.IpAddressUtil;
import com.zenlabex.android.endd.univerge.st.orca.service.common.network.SimOperator;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainControllerInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TelephoneState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * The {@link NetworkMonitor} class watches network status changes (Wwan<->Wifi) and notifies them to the SIP layer.
 */
public class NetworkMonitor {
    private static final String CLAT_PREFIX = "v4-";
    /**
     * Marker appended to an address list by getIpAddressList when a network's link properties
     * mention a NAT64 prefix or a "v4-" interface; isValidIpAddressExist counts it as usable IPv4
     * even though it is not an address.
     */
    private static final String NAT64PREFIX = "Nat64Prefix";
    /**
     * Value passed to bindProcessToNetwork to skip the transport-specific search and clear the
     * process binding, so the system's active network is used.
     */
    private static final int TRANSPORT_ANY = -1;
    final private static iMeRuLogger logger = iMeRuLogger.getLogger("NECPJSIP");

    /**
     * Android 12+ callback registered through dataSimManager; dataSimConnectionListener plays the
     * same role on older releases. Each is set to null when listening stops, so the next start
     * builds a new one.
     */
    private MyDataConnectionStateListener dataConnectionStateListener;

    /**
     * TelephonyManager scoped to the default data subscription; created on the first
     * startDataSimConnectionListener call and kept across stop, so later starts reuse the
     * subscription chosen then.
     */
    TelephonyManager dataSimManager;
    Handler mHandler = new Handler(Looper.getMainLooper());
    private PhoneStateListener dataSimConnectionListener;
    /**
     * Delayed re-evaluation started by the data-connection listeners; they start no new one while
     * this thread is alive, so a burst of callbacks leads to at most one pending updateNetwork.
     */
    private UpdateNetworkThread updateNetworkThread;

    /**
     * Timer mode from start; when it equals SIPUTIL.TIMER_TYPE.USE_ALARM_CLOCK the out-of-range
     * alarm is armed with setAlarmClock instead of setExact.
     */
    private int mTimerType;

    /**
     * The network type.
     */
    enum Network {
        /**
         * No network.
         */
        None,
        Wifi,

        /**
         * Cellular.
         */
        Wwan,

        Disable,

        Enable
    }

    /**
     * The call back interface to get network status changed
     */
    interface OnNetworkChangeListener {
        /**
         * Receives mCurrentNetwork from notifyNetwork after a 200 ms pause, on whichever thread
         * raised the event: the main thread for broadcasts and alarms, or a worker thread for
         * UpdateNetworkThread and the internet check.
         */
        void networkChanged(Network net);
    }

    /**
     * Partial wake lock taken for 4000 ms on each connectivity broadcast so the device stays awake
     * while the new network is evaluated.
     */
    private final PowerManager.WakeLock wakeLock;

    private final Context mContext;
    private final ConnectivityManager mConnectivityManager;
    private OnNetworkChangeListener mCallback;


    /**
     * mPrevNetwork is the network last accepted as a change and is what each new reading is
     * compared with; mCurrentNetwork is the latest reading, forced to None when the configured
     * type rejects it. Both start as None and are reset to None when the out-of-range timer fires.
     */
    private Network mPrevNetwork;
    private Network mCurrentNetwork;

    /**
     * Supplies the out-of-range timeout, the IPv6 setting, the account state, the SIP controller
     * used for session checks and the UI notification sink.
     */
    private final NECPJSIPManager mSipManager;

    /**
     * Filled from SimOperator only when updateNetwork classifies a non-suspended cellular network;
     * cleared at construction and when the timer fires, so null means no cellular reading since
     * then.
     */
    private String mSimOperator = null;
    private String mSimOperatorName = null;


    /**
     * Quote-stripped SSID of the last Wi-Fi reading; isNetworkInterruption compares the next SSID
     * with it to detect a move between Wi-Fi networks while the type stays Wifi.
     */
    private String mSSID = "";

    /**
     * The only timer id armed here; it travels both in the intent's data URI and in an extra, and
     * the receiver ignores alarms carrying any other id.
     */
    private final int NETWORK_MONITOR_TIMER_ID = 0;
    private final String TIMER_ACTION = "com.zenlabex.no_network_confirmation_timer_action";
    private final String TIMER_SCHEME = "timerid";
    private final String EXTRA_TIMER_ID = "timer_id";
    /**
     * Obtained in start and set back to null at the end of stop; scheduleTimer and cancelTimer do
     * nothing while it is null, and stop uses it to tell whether start ran.
     */
    private AlarmManager mSysAlarmManager = null;
    /**
     * Prevents registering mTimerReceiver twice across repeated start calls and unregistering it
     * when it was never registered.
     */
    private boolean mTimeoutReceiverRegistered = false;
    /**
     * Non-null while an out-of-range alarm is armed; scheduleTimer refuses to re-arm while it is
     * set, so the first deadline stands until the alarm fires or cancelTimer runs.
     */
    private PendingIntent mTimerPendingIntent = null;
    private final Object TIMER_LOCK = new Object();

    /**
     * Sorted snapshot of addresses on the networks matching the configured type, read and replaced
     * under mIpAddressListLock; a differing snapshot counts as a change even when the network type
     * is the same.
     */
    private List<String> mIpAddressList = new ArrayList<>();
    private final Object mIpAddressListLock = new Object();

    /**
     * From start and reset by stop; lets a UDP mobile-only setup report a return to the same
     * network, lets bindProcessToNetwork bind a cellular network that has MMS capability, and
     * enables the data-connection listeners.
     */
    private boolean mIsPrioritizeMobileNetworks = false;

    /**
     * Set once in the constructor; when true, bindProcessToNetwork never binds a specific
     * transport, the UDP push reconnect case no longer counts as a change, and a VPN with Wi-Fi
     * enabled under the mobile-only type maps to None.
     */
    private boolean mNoSIMCardIsAvailableInTheDevice = false;

    /**
     * The {@link BroadcastReceiver} receiver for timer of out of range.
     * The {@see Intent} and {@see PendingIntent} are used for timer for special devices.
     */
    private final BroadcastReceiver mTimerReceiver = new BroadcastReceiver() {

        // Runs when the out-of-range alarm fires because the network was not restored in time: the
        // previous network, the address snapshot and the SIM operator are forgotten and None is
        // reported through the usual path. Holding TIMER_LOCK keeps it from interleaving with
        // scheduleTimer or cancelTimer.
        @Override
        public void onReceive(Context context, Intent i) {
            synchronized (TIMER_LOCK) {
                if (TIMER_ACTION.equalsIgnoreCase(i.getAction())) {
                    logger.t(String.format(MainControllerInfo.defaultLocale, "TimerId=%d fired after timeout=%d ms. Network disconnected.", i.getIntExtra(EXTRA_TIMER_ID, -1), mSipManager.getOutOfRangeTimer() * 1000L));

                    // Intents with another timer id, or none (read as -1), are only logged.
                    if (i.getIntExtra(EXTRA_TIMER_ID, -1) == NETWORK_MONITOR_TIMER_ID) {
                        // Setting mPrevNetwork to None too makes the next accepted non-None
                        // reading differ from it, so the recovery is reported as a change.
                        mPrevNetwork = mCurrentNetwork = Network.None;

                        synchronized (mIpAddressListLock) {
                            mIpAddressList.clear();
                        }
                        clearSimOperator();

                        logger.t("[NetworkMonitor] onReceive() Callback.networkChanged(" + mCurrentNetwork + ")");

                        synchronized (NOTIFY_NW_EV_LOCK) {
                            logger.t("[NetworkMonitor] NotifyNetworkEvent run...");
                            notifyNetworkEvent();
                        }

                        // Clearing the handle lets scheduleTimer arm a fresh alarm the next time
                        // the network is lost.
                        mTimerPendingIntent = null;
                    } else {
                        logger.t("Received timer intent with invalid timer id!");
                    }
                }
                logger.t("onReceive() End.");
            }
        }
    };

    /**
     * Configured network type, replaced in start. The code treats 1 as Wi-Fi only, 3 as mobile
     * only and 2 as following whichever of the two is current, both when filtering addresses and
     * when deciding whether a reading is accepted; the initial value is the Wi-Fi transport
     * constant.
     */
    private int mUseNetworkType = NetworkCapabilities.TRANSPORT_WIFI;

    /**
     * SIP transport from start; when the same network returns after a None period, TCP and TLS
     * always count it as a change, UDP only under the push or prioritize-mobile conditions.
     */
    private StartInfo.Transport mTransport = StartInfo.Transport.UDP;

    /**
     * Push setting from start; it gates the Wi-Fi-only path of updateNetwork, binding to a
     * transport other than 0 in bindProcessToNetwork, and the UDP reconnect case in
     * isNetworkInterruption.
     */
    private boolean mIsPushSettings = false;
    /**
     * Action of the broadcast being handled, set only for the duration of that onReceive so
     * isValidIpAddressExist can log it; null for updates from start or UpdateNetworkThread.
     */
    private String mNetworkIntentAction = null;

    /**
     * The {@link BroadcastReceiver} receiver for network change.
     */
    private final BroadcastReceiver mNetworkChangeReceiver = new BroadcastReceiver() {
        // Every registered connectivity or Wi-Fi broadcast triggers a full re-evaluation with
        // timers and notifications enabled.
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // No release call follows, so the 4000 ms timeout ends the hold; since the lock is
                // not reference counted, overlapping broadcasts do not stack holds.
                wakeLock.acquire(4000);
                mNetworkIntentAction = intent.getAction();
                logger.t("### NW ### Wakelock 4000msec. (" + mNetworkIntentAction + "}");
                updateNetwork(true);
            } catch (Exception e) {
                logger.e(e);
            }
            finally {
                // Cleared in finally so later updates from other sources are not logged under this
                // broadcast's action.
                mNetworkIntentAction = null;
            }
        }
    };
    /**
     * Thread started after a change to a Wi-Fi network lacking internet capability; a newer such
     * change interrupts and replaces it.
     */
    InternetConnectionCheckThread internetConnectionCheckThread = null;

    /**
     * Whether the active network carries the VPN transport, refreshed at the top of each
     * updateNetwork; when set it disables transport binding and adds VPN networks to the address
     * snapshot.
     */
    boolean isVPN = false;

    /**
     * Set by isNetworkInterruption when the SSID reads "0x", read right afterwards by
     * updateNetwork to treat the reading as None for timer handling, then cleared.
     */
    boolean unKnownSSIDforAndroid6 = false;

    /**
     * Serializes notification delivery and guards mNotNotifyAndWait; Java monitors are re-entrant,
     * so notifyNetworkEvent can take it again while a caller already holds it.
     */
    private final Object NOTIFY_NW_EV_LOCK = new Object();
    private boolean mNotNotifyAndWait = false;   // not notify, but want to notify later.

    /**
     * Create an instance of {@link NetworkMonitor}.
     *
     * @param sipManager     an instance of {@link NECPJSIPManager}
     * @param ctx            the Android context
     */
    NetworkMonitor(final NECPJSIPManager sipManager, final Context ctx) {
        // Creates the wake lock, throwing NullPointerException if the power service is missing,
        // and leaves both networks None and the callback unset, so nothing is reported before
        // start.
        logger.t("[NetworkMonitor] NetworkMonitor() Start.");

        clearSimOperator();
        isVPN = false;

        mPrevNetwork = mCurrentNetwork = Network.None;

        mCallback = null;
        mSipManager = sipManager;
        mContext = ctx;
        mConnectivityManager = (ConnectivityManager) ctx.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        final PowerManager powerManager = (PowerManager) ctx.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        Objects.requireNonNull(powerManager);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ORCA:com.zenlabex.android.endd.univerge.st.orca.service.sip.NETWORK_MONITOR");

        wakeLock.setReferenceCounted(false);
        try {
            TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            int simState = telephonyManager.getSimState();
            // Only SIM_STATE_ABSENT counts as no SIM; every other state, or a failure reading it,
            // leaves the flag false. The state is read once here and never refreshed.
            if (TelephonyManager.SIM_STATE_ABSENT == simState) {
                mNoSIMCardIsAvailableInTheDevice = true;
            } else {
                mNoSIMCardIsAvailableInTheDevice = false;
            }
            logger.t("[NetworkMonitor] SIM State[" + simState + "] mNoSIMCardIsAvailableInTheDevice(" + mNoSIMCardIsAvailableInTheDevice + ")");
        } catch (Exception e) {
            logger.e(e);
        }

    }

    /**
     * Get the current network type
     *
     * @return  the network type as {@link Network}
     */
    Network getNetwork() {
        return mCurrentNetwork;
    }

    // decide whether notify current network when network has been changed.
    public void notifyNowNetwork() {
        try {
            // Delivers only when doNotify earlier deferred a notification; the session-state check
            // is not repeated and notifyNetwork clears the deferral.
            synchronized (NOTIFY_NW_EV_LOCK) {
                if (null != mCallback) {    // Already listener has been registered?
                    if (mNotNotifyAndWait) {
                        // notify current network state immediately.
                        notifyNetwork();
                    } else {
                        logger.t("[NetworkMonitor] NotifyNetworkEvent not notify.");
                    }
                }
            }
        } catch (Exception e) {
            logger.e(e);
        }
    }

    private void clearSimOperator() {
        mSimOperator = null;
        mSimOperatorName = null;
    }

    /**
     * Arms the one-shot out-of-range alarm, e.g. a getOutOfRangeTimer() of 30 arrives as 30000 ms.
     * It does nothing before start or after stop (no AlarmManager) and while an alarm is pending,
     * so repeated losses do not push the deadline back.
     */
    private synchronized void scheduleTimer(long timeoutMillisec) {
        synchronized (TIMER_LOCK) {
            if (null != mSysAlarmManager) {

                if(null != mTimerPendingIntent) {
                    logger.w("[NetworkMonitor] scheduleTimer() already running.");
                }
                else
                {
                    logger.t("[NetworkMonitor] scheduleTimer() Start. [" + timeoutMillisec + "]msec");

                    long sleepUntil = SystemClock.elapsedRealtime() + timeoutMillisec;

                    mTimerPendingIntent = getIntentForTimer(timeoutMillisec);

                    // setAlarmClock needs a wall-clock trigger time, so this branch adds the
                    // timeout to currentTimeMillis, while setExact below uses the elapsed-realtime
                    // base computed above; both wake the device.
                    if(SIPUTIL.TIMER_TYPE.USE_ALARM_CLOCK == mTimerType || ModelInfo.necessaryToUseAlarmClockManufacturer()){
                        logger.i("[TIMER] setAlarmClock()... TimerType[" + mTimerType + "] Build.MANUFACTURER["+ Build.MANUFACTURER + "]");
                        long sleepUntil_rtcWakeup = System.currentTimeMillis() + timeoutMillisec;
                        AlarmManager.AlarmClockInfo info = new AlarmManager.AlarmClockInfo(sleepUntil_rtcWakeup, mTimerPendingIntent);
                        mSysAlarmManager.setAlarmClock(info, mTimerPendingIntent);
                    } else {//calling setExact
                        mSysAlarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, sleepUntil, mTimerPendingIntent);
                    }

                }
            }
        }
    }


    private PendingIntent getIntentForTimer(long timeoutMillisec) {
        Uri data = Uri.parse(String.format(MainControllerInfo.defaultLocale, "%s://%d", TIMER_SCHEME, NETWORK_MONITOR_TIMER_ID));
        Intent timerIntent = new Intent(TIMER_ACTION, data);
        timerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        timerIntent.putExtra(EXTRA_TIMER_ID, NETWORK_MONITOR_TIMER_ID);
        timerIntent.putExtra("delay", timeoutMillisec);
        // Request code 1 with FLAG_CANCEL_CURRENT means each arming replaces any earlier pending
        // intent built here.
        return PendingIntent.getBroadcast(mContext, 1, timerIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Disarms the pending alarm, if any, and clears the handle so scheduleTimer can arm again;
     * AlarmManager exceptions are logged and swallowed.
     */
    private synchronized void cancelTimer() {
        synchronized (TIMER_LOCK) {
            try {
                if (null != mSysAlarmManager && null != mTimerPendingIntent) {
                    logger.t("[NetworkMonitor] cancelTimer() Start.");

                    mSysAlarmManager.cancel(mTimerPendingIntent);
                    mTimerPendingIntent = null;
                }
            } catch (Exception e) {
                logger.e(e);
            }
        }
    }

    /**
     * Returns null when the Wi-Fi service is unavailable; the caller wraps the result in
     * Objects.requireNonNull inside a try, so that case is logged and the SSID check skipped.
     */
    private WifiInfo getWiFiInfo() {
        WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (null != wifiManager) {
            return wifiManager.getConnectionInfo();
        }
        return null;
    }

    /**
     * Collects every link address of every network, or of Wi-Fi networks only when isWifi is true,
     * without filtering by family, plus the NAT64 marker for each qualifying network showing
     * 464XLAT. Errors are logged and the addresses gathered so far are returned, so the result is
     * never null.
     */
    private List<String> getIpAddressList(boolean isWifi) {

        List<String> ipAddressList = new ArrayList<>();
        try {
            android.net.Network[] networks = mConnectivityManager.getAllNetworks();
            for (final android.net.Network network : networks) {
                NetworkCapabilities capabilities = mConnectivityManager.getNetworkCapabilities(network);
                if (null != capabilities && (!isWifi || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))) {
                    LinkProperties link_properties = mConnectivityManager.getLinkProperties(network);
                    List<LinkAddress> linkAddressList = null;
                    if(null != link_properties) {
                        linkAddressList = link_properties.getLinkAddresses();
                    }
                    if (linkAddressList != null) {
                        for (LinkAddress linkAddress : linkAddressList) {
                            ipAddressList.add(linkAddress.getAddress().getHostAddress());
                        }
                    }
                    // A NAT64 prefix or a CLAT interface means that 464XLAT is in use.
                    if (link_properties != null) {
                        // Matching text in LinkProperties.toString() adds the marker for that
                        // network even if it has no IPv4 address of its own.
                        if (link_properties.toString().contains("Nat64Prefix") || link_properties.toString().contains("v4-")) {
                            logger.w("[NetworkMonitor] Add 464XLAT address.");
                            ipAddressList.add(NAT64PREFIX);
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.e("[NetworkMonitor]", e);
        }
        return ipAddressList;
    }

    private String getSimOperator() {
        return mSimOperator;
    }

    private String getSimOperatorName() {
        return mSimOperatorName;
    }

    // Returns true when the network status has changed.
    private boolean isNetworkInterruption(Network aNet) {
        logger.t("[NetworkMonitor] isNetworkInterruption() Start. UseNetworkType[" + mUseNetworkType + "]" + " current[" + aNet + "] mPrevNetwork[" + mPrevNetwork + "]" + " mCurrentNetwork[" + mCurrentNetwork + "]" + " Transport[" + mTransport + "] <#1520>");

        // The UI hint sent at the end of the block is 0 for a Wwan change, 1 for a Wifi change and
        // 1000 when nothing changed.
        boolean ret = false; //true :status changed. false :status is not changed.

        // The do-while(false) lets the None and "0x" SSID cases break straight to the final
        // assignment of mCurrentNetwork, skipping the comparison and the end-of-block hint.
        do {
            // A None reading is never a change; mPrevNetwork stays as it was so updateNetwork can
            // decide whether a loss timer is needed, while mCurrentNetwork becomes None below.
            if(Network.None.equals(aNet)) {
                logger.t("[NetworkMonitor] isNetworkInterruption() ## 012 <#1520>");

                notifyNetworkEventUI(-100);
                ret = false;
                break;
            }

            boolean bSsid=false;
            try {
                if (Network.Wifi.equals(aNet)) {
                    // Only Wifi readings look at the SSID; bSsid becomes true only when a stored
                    // SSID exists and differs, e.g. SSID-B read after SSID-A.
                    String ssid = Objects.requireNonNull(getWiFiInfo()).getSSID();
                    if(StringHelper.isNotNullAndNone(ssid)) {
                        //if SSID is <"SSID">, delete double quote.
                        ssid = ssid.replaceAll("\"", "");

                        // "<unknown ssid>" is logged and neither stored nor compared; "0x" also
                        // ends the evaluation with false and sets the flag that makes
                        // updateNetwork treat the reading as None.
                        if (("<unknown ssid>".equals(ssid)) || ("0x".equals(ssid))) {
                            logger.w("[NetworkMonitor] SSID[" + ssid + "]");
                            if("0x".equals(ssid)) {
                                unKnownSSIDforAndroid6 = true;
                                notifyNetworkEventUI(-100);
                                break;
                            }
                        } else {
                            logger.t("[NetworkMonitor] SSID[" + ssid + "] Prev SSID[" + mSSID + "]");
                            if (StringHelper.isNotNullAndNone(mSSID)) {
                                bSsid = !mSSID.equals(ssid);
                            }

                            mSSID = ssid;
                        }
                    }
                }
            } catch (Exception e) {
                logger.e(e);
            }

            logger.t("[NetworkMonitor] isNetworkInterruption() ## 001 <#1520>");

            // With type 2 every reading passes, with 3 only Wwan and with 1 only Wifi. A rejected
            // reading sets mCurrentNetwork to None but keeps mPrevNetwork, so returning to the
            // allowed network later compares against the last accepted one.
            if (!((2 == mUseNetworkType) || (Network.Wwan.equals(aNet) && 3 == mUseNetworkType) || (Network.Wifi.equals(aNet) && 1 == mUseNetworkType)) ) {
                logger.t("[NetworkMonitor] isNetworkInterruption() ## 011 un-match. mCurrentNetwork ["  + mCurrentNetwork + "] -> [" + Network.None + "] <#1520>");
                mCurrentNetwork =  Network.None;
                notifyNetworkEventUI(-100);
                logger.t("[NetworkMonitor] isNetworkInterruption() End. " + "((((" + false + "))))" + " <#1520>");
                return false;
            }

            // Called before the comparison so the stored snapshot is refreshed even when the
            // network type changed, keeping later same-network comparisons against current
            // addresses.
            boolean isChangeIpAddress = updateIpAddressListIfNeeded(aNet);

            logger.t("[NetworkMonitor] isNetworkInterruption() ## 002 <#1520>");

            // NW changes?
            if (mPrevNetwork.equals(aNet)) {
                // Same type as last accepted: only an address change, an SSID change under type 1,
                // or a return from None under the transport rules below counts as a change.
                logger.t("[NetworkMonitor] isNetworkInterruption() ## 003 [" + mTransport + "]. SSID is " + (bSsid?"":"not ") + "change. <#1520>");

                // If current IP address list is changed.
                if (!isChangeIpAddress) {   // not change IP address
                    if (1 == mUseNetworkType && bSsid) { // Wi-Fi

                        logger.t("[NetworkMonitor] isNetworkInterruption() ## 004 mPrevNetwork [" + mPrevNetwork + "](" + mCurrentNetwork + ") -> [" + aNet + "] <#1520>");

                        mPrevNetwork = aNet;
                        ret = true;
                    } else {
                        // mCurrentNetwork is None here when the previous reading was None or was
                        // rejected, i.e. the same network is coming back after a gap.
                        if ((Network.None.equals(mCurrentNetwork))) {
                            boolean flag;
                            switch (mTransport) {

                              case TCP:
                              case TLS: {
                                logger.t("[NetworkMonitor] isNetworkInterruption() ## 007 mPrevNetwork [" + mPrevNetwork + "](" + mCurrentNetwork + ") -> [" + aNet + "]");
                                flag = true;
                              }
                              break;

                              case UDP: {
                                // UDP counts the return only with a SIM present and push enabled,
                                // or under the mobile-only type with mobile networks prioritized;
                                // otherwise the listener is not told.
                                if (!mNoSIMCardIsAvailableInTheDevice && mIsPushSettings) {  // Wi-Fi push?
                                    logger.t("[NetworkMonitor] isNetworkInterruption() ## 005 mPrevNetwork [" + mPrevNetwork + "](" + mCurrentNetwork + ") -> [" + aNet + "]");
                                    flag = true;
                                }
                                else if ((3 == mUseNetworkType && mIsPrioritizeMobileNetworks)   // Mobile and prioritize mobile networks?
                                        ) {
                                    logger.t("[NetworkMonitor] isNetworkInterruption() ## 006 mPrevNetwork [" + mPrevNetwork + "](" + mCurrentNetwork + ") -> [" + aNet + "]");
                                    flag = true;
                                } else {
                                    flag = false;   // not notify
                                }
                              }
                              break;

                              default:
                                flag = false;
                            }

                            if (flag) {
                                logger.t("[NetworkMonitor] isNetworkInterruption() ## 008 mPrevNetwork [" + mPrevNetwork + "](" + mCurrentNetwork + ") -> [" + aNet + "] <#1520>");

                                mPrevNetwork = aNet;
                                ret = true;
                            } else {
                                ret = false;
                            }
                        } else {
                            ret = false;
                        }
                    }
                } else {
                    logger.t("[NetworkMonitor] isNetworkInterruption() ## 004 mPrevNetwork [" + mPrevNetwork + "](" + mCurrentNetwork + ") -> [" + aNet + "] <#1520>");

                    mPrevNetwork = aNet;
                    ret = true;
                }
            } else {
                // Different type from the last accepted one, e.g. Wifi after Wwan, or any network
                // after the timer reset mPrevNetwork to None: always a change.
                logger.t("[NetworkMonitor] isNetworkInterruption() ## 010 mPrevNetwork [" + mPrevNetwork + "] -> [" + aNet + "] <#1520>");

                mPrevNetwork = aNet;
                ret = true;
            }

            notifyNetworkEventUI(ret ?  Network.Wwan.equals(aNet)?0:1 : 1000);
        } while (false);

        logger.i("[NetworkMonitor] isNetworkInterruption() mCurrentNetwork [" + mCurrentNetwork + "] -> [" + aNet + "] <#1520>");
        // Reached by every path except the type mismatch, which returns early after setting None
        // itself.
        mCurrentNetwork = aNet;

        logger.t("[NetworkMonitor] isNetworkInterruption() End. " + "((((" + ret + "))))" + " <#1520>");
        return ret;
    }

    // notify network event to UI
    private void notifyNetworkEventUI(int notificationType) {
        // Forwards the code to the SIP manager only while MainController reports a telephone state
        // whose callState is non-zero; otherwise, or on any exception, it is just logged.
        try {
            TelephoneState telephoneState = MainController.getTelephoneState();
            if (null != telephoneState && 0 != telephoneState.callState) {
                mSipManager.notifyNetworkEventUI(notificationType);
            } else {
                logger.i("notifyNetworkEventUI() not notice.");
            }
        } catch (Exception e) {
            logger.e(e);
        }
    }

    /**
     * Rebuilds the address snapshot and reports whether it differs from the stored one. Networks
     * qualify by the configured type (for type 2, by the transport matching aNet) or, while a VPN
     * is active, by the VPN transport; only IPv6 addresses are kept when IPv6 is forced, otherwise
     * only IPv4.
     */
    private boolean updateIpAddressListIfNeeded(Network aNet) {
        logger.t("[NetworkMonitor] updateIpAddressListIfNeeded() Start.");

        synchronized (mIpAddressListLock) {
            List<String> newIpAddressList = new ArrayList<>();
            try {
                android.net.Network[] networks = mConnectivityManager.getAllNetworks();
                for (final android.net.Network network : networks) {
                    NetworkCapabilities capabilities = mConnectivityManager.getNetworkCapabilities(network);

                    if(null !=capabilities
                            && (1 == mUseNetworkType && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            || 3 == mUseNetworkType && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            || 2 == mUseNetworkType && (
                                          Network.Wifi == aNet && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                        ||	Network.Wwan == aNet && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                )
                            || isVPN && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) )) {
                        LinkProperties link_properties = mConnectivityManager.getLinkProperties(network);
                        List<LinkAddress> linkAddressList = null;
                        if(null != link_properties) {
                            linkAddressList = link_properties.getLinkAddresses();
                        }
                        if(linkAddressList != null){

                            for(LinkAddress linkAddress : linkAddressList){

                                String ipAddress = linkAddress.getAddress().getHostAddress();

                                // isForceUseIPv6 is asked per address; an exception there yields
                                // false, which selects IPv4.
                                if((isForceUseIPv6() && IpAddressUtil.isIpv6Address(ipAddress))
                                        || (!isForceUseIPv6() && IpAddressUtil.isIpv4Address(ipAddress)))
                                {
                                    newIpAddressList.add(ipAddress);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                logger.e(e);
            }

            // Both lists are sorted in place so equals compares contents regardless of the order
            // in which the system lists networks.
            Collections.sort(newIpAddressList);
            Collections.sort(mIpAddressList);
            logger.t("[NetworkMonitor] ##### IP address list: ########################### {" + mCurrentNetwork + "}");
            logger.t(String.format("[NetworkMonitor] Old   IP address list: %s", mIpAddressList.toString()));
            logger.t(String.format("[NetworkMonitor] New   IP address list: %s", newIpAddressList.toString()));

            // An empty snapshot is neither stored nor a change, so the last non-empty addresses
            // survive an outage and the comparison after reconnection is against them.
            if (newIpAddressList.isEmpty()) {   // e.g. current Network is Wi-Fi only and Wi-Fi disconnected.
                logger.w("[NetworkMonitor] IP address list is empty.");
                return false;
            }
            // Adopting the new list when nothing was stored makes the equals below true, so the
            // first snapshot after start or after the timer cleared the list never counts as a
            // change.
            if (mIpAddressList.isEmpty()){
                // network list is empty. e.g. The 1st network changes.
                mIpAddressList = newIpAddressList;
            }
            if (!mIpAddressList.equals(newIpAddressList)) {
                mIpAddressList = newIpAddressList;

                logger.t("[NetworkMonitor] IP address list is changed.");
                return true;
            }
            logger.t("[NetworkMonitor] IP address list is not changed.");
            return false;
        }
    }

    /**
     * True when at least one usable address exists for the current IP mode: a valid IPv4 address
     * when IPv6 is not forced, a valid IPv6 address when it is, or the 464XLAT marker in either
     * mode. With isCheckOnlyWIFI only Wi-Fi networks are looked at.
     */
    private boolean isValidIpAddressExist(boolean isCheckOnlyWIFI) {
        logger.t("isValidIpAddressExist() Start.");
        boolean isIpv4 = false;
        boolean isIpv6 = false;
        try {
            List<String> ipAddressList = getIpAddressList(isCheckOnlyWIFI);

            if (null != ipAddressList) {

                logger.t("Check IP[" + ipAddressList.toString() + "] (" + mNetworkIntentAction + ")");

                String[] ips = ipAddressList.toArray(new String[0]);
                for (String ip : ips) {
                    if(IpAddressUtil.isValidIpv4Address(ip) && !isForceUseIPv6()) {
                        isIpv4=true;
                        logger.t("IPv4[" + ip + "] (" + mNetworkIntentAction + ")");
                    }
                    else if(IpAddressUtil.isValidIpv6Address(ip) && isForceUseIPv6()) {
                        isIpv6=true;
                        logger.t("IPv6[" + ip + "] (" + mNetworkIntentAction + ")");
                    }
                    else if(NAT64PREFIX.equals(ip)){
                        logger.w("Maybe IPv6 -> IPv4 (464XLAT) is working.");
                        isIpv4=true;
                    }
                }
            }
        } catch (Exception e) {
            logger.e("[NetworkMonitor]",e);
        }
        boolean ret = (isIpv4 || isIpv6);
        logger.t("isValidIpAddressExist() End. (" + ret + ")");
        return ret;
    }

    // Called when the internet connection check finds a usable Wi-Fi network.
    private void notifyInternetConnection() {
        // Used by InternetConnectionCheckThread once Wi-Fi gains internet access; it re-sends the
        // current network without re-running isNetworkInterruption, still subject to doNotify.
        try {
            synchronized (NOTIFY_NW_EV_LOCK) {
                logger.t("[NetworkMonitor] NotifyNetworkEvent run...");
                notifyNetworkEvent();
            }
        }
        catch (Exception e) {
            logger.e(e);
        }
    }

    private void notifyNetwork() {
        // For Wifi the SIP controller gets the first chance: when notifyWiFiConnect returns true
        // the listener is skipped and the deferral flag is cleared.
        if ((Network.Wifi == mCurrentNetwork) && mSipManager.sipController.notifyWiFiConnect()) {
            logger.t("[NetworkMonitor] PUSH re-login ?");
            mNotNotifyAndWait = false;
            return;
        }

        // Callers hold NOTIFY_NW_EV_LOCK, so any other notification waits out this 200 ms pause as
        // well.
        SystemClock.sleep(200L);

        logger.t("[NetworkMonitor] NotifyNetworkEvent networkChanged -> pjsip [" + mCurrentNetwork.name() + "] ("+ mCurrentNetwork +")");
        // Callers check mCallback for null first; the value sent is whatever mCurrentNetwork holds
        // now, not necessarily the reading that triggered the call.
        mCallback.networkChanged(mCurrentNetwork);
        mNotNotifyAndWait = false;
    }

    private void notifyNetworkEvent() {
        try {
            synchronized (NOTIFY_NW_EV_LOCK) {
                logger.t("[NetworkMonitor] NotifyNetworkEvent Start.");
                // With no listener registered nothing is sent and nothing is deferred; otherwise
                // doNotify decides between sending now and deferring.
                if(null!=mCallback){
                    if (doNotify()) {
                        notifyNetwork();
                    } else {
                        logger.t("[NetworkMonitor] NotifyNetworkEvent not notify.");
                    }
                }
            }
        } catch (Exception e) {
            logger.e("[NetworkMonitor] NotifyNetworkEvent run()", e);
        }
    }

    private boolean doNotify() {
        try {
            // Session states 0 and 1 allow an immediate notification; any other state, or an
            // exception while asking, defers it by setting mNotNotifyAndWait.
            int sessionState = mSipManager.sipController.doesCallSessionExist();

            if(0 == sessionState || 1 == sessionState) {
                return true;
            }
        } catch (Exception e) {
            logger.e(e);
        }
        // not notify. but want to do notify later.
        mNotNotifyAndWait = true;
        return false;
    }

    /**
     * udpate network
     */
    private synchronized void updateNetwork(boolean bInterruption) {

        // Classifies the network the process should use and, when bInterruption is true, acts on
        // it with timers and notifications; start passes false so only state and the address
        // snapshot are initialised. Being synchronized, a broadcast on the main thread and an
        // UpdateNetworkThread run one at a time.
        logger.t("[NetworkMonitor] updateNetwork() Start. (" + bInterruption + ")");

        try {
            Network network = Network.None;
            boolean checkInternet = false;

            // The VPN check uses the system's active network, read before any binding below; null
            // capabilities leave isVPN as it was.
            android.net.Network activeNetwork = mConnectivityManager.getActiveNetwork();
            // get current active network capabilities
            NetworkCapabilities capabilities = mConnectivityManager.getNetworkCapabilities(activeNetwork);

            if(null != capabilities) {
                if(capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)){
                    logger.t("[NetworkMonitor] VPN I/F exist. Capabilities[" + capabilities.toString() + "]");

                    isVPN = true;
                } else {
                    logger.t("[NetworkMonitor] VPN I/F does not exist.");
                    isVPN = false;
                }
            }

            // Wi-Fi-only path for type 1 with push and no VPN: the process is bound to Wi-Fi and
            // only Wi-Fi addresses are checked, so a live cellular network cannot make the reading
            // non-None.
            if (1 == mUseNetworkType && !isVPN  && mIsPushSettings) {  // use WiFi I/F and No VPN?
                bindProcessToNetwork(NetworkCapabilities.TRANSPORT_WIFI);

                if (isValidIpAddressExist(true)) {
                    WifiManager manager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

                    // Defaults that fail the test below, so a missing WifiManager or WifiInfo
                    // yields no network.
                    int state = WifiManager.WIFI_STATE_DISABLING;
                    SupplicantState supState = SupplicantState.DISCONNECTED;
                    if (null != manager) {
                        state = manager.getWifiState();
                        WifiInfo wifiInfo = manager.getConnectionInfo();
                        if(null !=wifiInfo){
                            supState = wifiInfo.getSupplicantState();
                        }
                    }
                    logger.t("[NetworkMonitor] Wi-Fi state          [" + state + "]");
                    logger.t("[NetworkMonitor] Wi-Fi SupplicantState[" + supState + "]");

                    // Wi-Fi must be neither disabling nor disabled and the supplicant must report
                    // COMPLETED before any Wi-Fi network is accepted.
                    if (WifiManager.WIFI_STATE_DISABLING != state &&  WifiManager.WIFI_STATE_DISABLED != state && SupplicantState.COMPLETED == supState) {
                        android.net.Network[] networks = mConnectivityManager.getAllNetworks();
                        for (final android.net.Network network1 : networks) {
                            NetworkCapabilities capabilities2 = mConnectivityManager.getNetworkCapabilities(network1);
                            // Only the first Wi-Fi network lacking the capability named in the
                            // inline comment is examined, because both outcomes below leave the
                            // loop.
                            if (null != capabilities2
                                    && capabilities2.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                    && !capabilities2.hasCapability(6)/*NetworkCapabilities.NET_CAPABILITY_WIFI_P2P*/
                            ) {
                                LinkProperties link_properties = mConnectivityManager.getLinkProperties(network1);

                                if (null != link_properties) {
                                    logger.t("[NetworkMonitor] LinkProperties [" + link_properties.toString());
                                }
                                logger.t("[NetworkMonitor] Capabilities   [" + capabilities2.toString() + "]");

                                // Without internet access a non-suspended network is still Wifi,
                                // but checkInternet makes updateNetwork start
                                // InternetConnectionCheckThread after a reported change, so the
                                // listener hears again once access appears.
                                if (!capabilities2.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                                    logger.w("[NetworkMonitor] No internet connection. Use local network.");
                                    checkInternet = true;
                                }

                                if (capabilities2.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED)) {
                                    network = Network.Wifi;
                                    break;
                                } else {
                                    logger.w("Wi-Fi is suspended.");
                                }
                                break;
                            }
                        }
                    } else {
                        logger.w("[NetworkMonitor] WIFI_STATE_DISABLING or WIFI_STATE_DISABLED or !SupplicantState.COMPLETED...");
                    }
                }
            } else {
                android.net.Network bindNetwork;
                // Mobile-only type without VPN binds to cellular, anything else clears the
                // binding; the returned network, which may be the active one as fallback, is what
                // gets classified.
                if (3 == mUseNetworkType && !isVPN) {  // use Mobile I/F and No VPN?
                    logger.t("[NetworkMonitor] Use mobile network I/F?");

                    bindNetwork = bindProcessToNetwork(NetworkCapabilities.TRANSPORT_CELLULAR);
                } else {
                    bindNetwork = bindProcessToNetwork(TRANSPORT_ANY);
                    logger.t("[NetworkMonitor] Use active network I/F.");
                }

                // Needs both a usable address on some network and a bound or active network;
                // otherwise the reading stays None.
                if(isValidIpAddressExist(false) && null != bindNetwork) {
                    capabilities = mConnectivityManager.getNetworkCapabilities(bindNetwork);
                    LinkProperties link_properties = mConnectivityManager.getLinkProperties(bindNetwork);
                    if (null != link_properties) {
                        logger.t("[NetworkMonitor] LinkProperties [" + link_properties.toString());
                    }

                    if (capabilities != null) {
                        logger.t("[NetworkMonitor] Capabilities   [" + capabilities.toString() + "]");

                        // Transports are tested as Wi-Fi, cellular, Ethernet, then VPN, so a
                        // network carrying several is classified by the first match.
                        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            network = (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED))
                                    ? Network.Wifi
                                    : Network.None;
                            if(Network.None == network) {
                                logger.w("Wi-Fi is suspended.");
                            }
                        }
                        else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                            network = (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED))
                                    ? Network.Wwan
                                    : Network.None;
                            if(Network.None == network) {
                                logger.w("MOBILE is suspended.");
                            }
                            else {
                                // Operator data is refreshed only on a non-suspended cellular
                                // reading; Wi-Fi readings keep the last values until the timer
                                // clears them.
                                mSimOperatorName = SimOperator.getSimOperatorName(mContext);
                                mSimOperator = SimOperator.getSimOperator(mContext);

                                logger.t("MOBILE [" + mSimOperator + "](" + mSimOperatorName + ")");
                            }
                        }
                        else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                            // Ethernet reports as Wifi and is therefore subject to the Wi-Fi type
                            // rules and timers.
                            network = Network.Wifi;
                            logger.w("updateNetwork() It's ETHERNET, but it's handled as Wi-Fi.");
                        }
                        else if(capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)){
                            logger.w("VPN ");

                            // A VPN hides the underlying transport, so one is inferred: Wi-Fi
                            // enabled gives Wifi unless the type is mobile-only, where Wwan needs
                            // a SIM; Wi-Fi off gives Wwan unless the type is Wi-Fi-only. The None
                            // cases leave network unchanged.
                            WifiManager manager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                            if (null != manager && manager.isWifiEnabled()) {
                                if(3 != mUseNetworkType) {  // Not Mobile Only Type ?

                                    network = Network.Wifi;
                                    logger.w("VPN -> Wi-FI");
                                } else if (!mNoSIMCardIsAvailableInTheDevice) {
                                    network = Network.Wwan;
                                    logger.w("VPN -> Mobile");
                                } else {
                                    logger.e("VPN -> None");
                                }
                            } else {
                                if(1 != mUseNetworkType) {  // Not Wi-Fi Only Type ?
                                    network = Network.Wwan;
                                    logger.w("VPN -> Mobile");
                                } else {
                                    logger.e("VPN -> None");
                                }
                            }
                        }
                        else {
                            logger.w("[NetworkMonitor] updateNetwork(" + network + ")");
                        }

                        // On this path missing internet access is only logged; checkInternet stays
                        // false, so no check thread starts.
                        if (!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                            logger.w("[NetworkMonitor] No internet connection. Use local network.");
                        }
                    }
                    else {
                        logger.w("[NetworkMonitor] updateNetwork(" + network + ")");
                    }
                }
                else {
                    logger.w("[NetworkMonitor] updateNetwork(" + network + ")");
                }
            }

            logger.t("[NetworkMonitor] updateNetwork(" + network + ")");

            logger.t(String.format("[NetworkMonitor] updateNetwork from %s to %s. Prev:%s", mCurrentNetwork.toString(), network.toString(), mPrevNetwork.toString()));

            // Runs on every call, including start's, so the networks, mSSID and the address
            // snapshot stay current even when bInterruption is false.
            boolean bChange = isNetworkInterruption(network);
            // An SSID of "0x" makes the reading count as None for the timer decision below,
            // although isNetworkInterruption already stored Wifi as mCurrentNetwork.
            if (unKnownSSIDforAndroid6) {
              network = Network.None;
            }

            if(bInterruption) {
                if (!Network.None.equals(network)) {
                    // A network the type excludes (Wwan under type 1, Wifi under type 3) is
                    // handled like a loss, arming the timer with getOutOfRangeTimer seconds
                    // converted to milliseconds.
                    if ((Network.Wwan.equals(network) && 1 == mUseNetworkType) || (Network.Wifi.equals(network) && 3 == mUseNetworkType)) {
                        scheduleTimer((long) mSipManager.getOutOfRangeTimer() * 1000);
                    } else {
                        // An acceptable network cancels any pending loss timer first, so
                        // recovering within the timeout never produces a None report.
                        cancelTimer();

                        if (bChange) {
                            synchronized (NOTIFY_NW_EV_LOCK) {
                                logger.t("[NetworkMonitor] NotifyNetworkEvent run...");
                                notifyNetworkEvent();
                                // Any earlier check thread is interrupted, ending its sleep,
                                // before a new 10-attempt check starts for this change.
                                if (checkInternet) {
                                    if (null != internetConnectionCheckThread) {
                                        internetConnectionCheckThread.interrupt();
                                        internetConnectionCheckThread = null;
                                    }
                                    internetConnectionCheckThread = new InternetConnectionCheckThread();
                                    internetConnectionCheckThread.start();
                                }
                            }
                        } else {
                            logger.t("[NetworkMonitor] notifyNetworkEvent not notify.");
                        }
                    }
                } else { // status is none
                    // A None reading never updates mPrevNetwork, so it still holds the last
                    // accepted network; if that is None too, e.g. at start-up without a network or
                    // after the timer fired, there is nothing to time out.
                    if (Network.None.equals(mPrevNetwork)) {
                        logger.t("[NetworkMonitor] Not set timer, because None to None.");
                    } else {
                        scheduleTimer((long) mSipManager.getOutOfRangeTimer() * 1000);
                    }
                }
            }

            // Reset even when bInterruption is false so a stale flag cannot affect the next
            // reading.
            unKnownSSIDforAndroid6 = false;

        } catch (Exception e) {
            logger.e("[NetworkMonitor] updateNetwork()",e);
        }

        logger.t("[NetworkMonitor] updateNetwork() End.");

    }

    /**
     * Binds the whole process to a network of transportType and returns it, or clears the binding
     * and returns the active network. The specific search runs only without VPN, with a SIM
     * present, and for transport 0 or with push enabled; a failed search recurses once with
     * TRANSPORT_ANY, which always takes the clearing branch, so recursion stops there.
     */
    private android.net.Network bindProcessToNetwork(int transportType) {
        if(-1 != transportType && !isVPN
                && !mNoSIMCardIsAvailableInTheDevice
                && (0 == transportType || mIsPushSettings)) {
            // Use transportType(Wi-Fi or Mobile) I/F, because isVPN is false.
            String type;
            if(NetworkCapabilities.TRANSPORT_WIFI == transportType) {
                type = "Wi-Fi";
            }
            else {
                type = "Mobile";
            }

            try {
                // The current binding lets a matching network that is already bound be returned
                // without rebinding.
                android.net.Network bindnet = mConnectivityManager.getBoundNetworkForProcess();
                    // scan networks
                android.net.Network[] networks = mConnectivityManager.getAllNetworks();

                for (final android.net.Network network : networks) {
                    NetworkCapabilities capabilities = mConnectivityManager.getNetworkCapabilities(network);
                    if (null != capabilities && capabilities.hasTransport(transportType)) {
                        // Wi-Fi Direct groups also carry the Wi-Fi transport and are skipped so
                        // only an ordinary Wi-Fi network is bound.
                        if(NetworkCapabilities.TRANSPORT_WIFI == transportType && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_WIFI_P2P)) {
                            logger.w("[NetworkMonitor] Wi-Fi Direct(P2P) is not supported.");
                            continue;
                        }
                        if(network.equals(bindnet)) {
                            logger.w("[NetworkMonitor] Already use " + type + ".");
                            logger.t("[NetworkMonitor] Capabilities[" + capabilities.toString() + "]");
                            return network;
                        }
                        else if(NetworkCapabilities.TRANSPORT_CELLULAR == transportType && !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_MMS)){
                            logger.w("[NetworkMonitor] has not MMS.");
                            continue;
                        } else if (NetworkCapabilities.TRANSPORT_CELLULAR == transportType) {
                            logger.t("[NetworkMonitor] has MMS.");
                            if (!mIsPrioritizeMobileNetworks) {
                                logger.w("[NetworkMonitor] Do not prioritize mobile networks.");
                                logger.t("[NetworkMonitor] bindProcessToNetwork(" + null + ")");
                                mConnectivityManager.bindProcessToNetwork(null);
                                return mConnectivityManager.getActiveNetwork();
                            }
                        }
                        // force use of the network of the transport type
                        logger.w("[NetworkMonitor] Force use of " + type + ". [" + bindnet + "] -> [" + network.getNetworkHandle() + "]"+"("+network.hashCode()+")");
                        logger.t("[NetworkMonitor] Capabilities[" + capabilities.toString() + "]");
                        // From here on the process's sockets use this network instead of the
                        // system default.
                        mConnectivityManager.bindProcessToNetwork(network);
                        return network;
                    }
                }
            } catch (Exception e) {
                logger.e(e);
            }

            logger.e("[NetworkMonitor] " + type + " I/F is not found.");

            // No matching network: recursing with TRANSPORT_ANY clears the binding and falls back
            // to the active network.
            return bindProcessToNetwork(TRANSPORT_ANY);
        }

        // A null binding returns the process to the system default network; getActiveNetwork below
        // may still be null when nothing is connected.
        try {
            logger.t("[NetworkMonitor] bindProcessToNetwork(" + null + ")");
            mConnectivityManager.bindProcessToNetwork(null);
        } catch (Exception e) {
            logger.e(e);
        }
         logger.t("[NetworkMonitor] <#1735> return getActiveNetwork.");
        return mConnectivityManager.getActiveNetwork();
    }

    /**
     * Any exception from the SIP manager is logged and treated as not forced, i.e. IPv4 mode.
     */
    private boolean isForceUseIPv6() {
        try {
            return mSipManager.isForceUseIPv6();
        } catch (Exception e) {
            logger.e("[NetworkMonitor]",e);
        }
        return false;
    }

    /**
     * Start the NetworkMonitor
     *
     * @param callback      The call back interface to get network status changed
     * @param useNetworkType                 The user setting
     */
    void start(final OnNetworkChangeListener callback,
               final int useNetworkType,
               final StartInfo.Transport transport,
               final String ssid,
               final int timerType,
               final boolean isPush,
               final boolean isNetClosePrioritizeMobileNetworks) {
        // Stores the configuration, logs every network with the active one marked, then evaluates
        // with bInterruption false so the initial state fires no timer or notification. Only
        // afterwards are the receivers, the AlarmManager and the data-SIM listener set up, so
        // later events are compared against that baseline.
        logger.t("[NetworkMonitor] start() Start. Use NW["+ useNetworkType + "]");

        mCallback = callback;

        mUseNetworkType = useNetworkType;

        mTransport = transport;

        mTimerType = timerType;

        mIsPushSettings = isPush;

        mIsPrioritizeMobileNetworks = isNetClosePrioritizeMobileNetworks;

//Dump all networks
        android.net.Network activeNetwork = mConnectivityManager.getActiveNetwork();

        android.net.Network[] networks = mConnectivityManager.getAllNetworks();

        for (final android.net.Network network : networks) {
            boolean cactive = (null != activeNetwork && activeNetwork.equals(network));

            LinkProperties link_properties = mConnectivityManager.getLinkProperties(network);

            logger.t("[NetworkMonitor] ##############################################################");

            if(null != link_properties) {
                logger.t("[NetworkMonitor] " + (cactive ? "[x] ":"[ ] ") + "LinkProperties [" + link_properties.toString());
            }

            NetworkCapabilities capabilities = mConnectivityManager.getNetworkCapabilities(network);
            if(null != capabilities) {
                logger.t("[NetworkMonitor] " + (cactive?"[x] ":"[ ] ") + "Capabilities   [" + capabilities.toString() + "]");
            }
        }
        logger.t("[NetworkMonitor] ##############################################################");

        updateNetwork(false);
        // Seeds the address snapshot for the network just found, adopting it if none was stored;
        // the return value is not needed here.
        updateIpAddressListIfNeeded(mCurrentNetwork);

        // register network state changes broadcast receiver

        IntentFilter filter = new IntentFilter();
        // Connectivity changes are always watched; the two Wi-Fi actions are added unless the type
        // is mobile-only, which rejects Wifi readings anyway.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        if(3 != useNetworkType) {
            filter.addAction("android.net.wifi.LINK_CONFIGURATION_CHANGED");
            filter.addAction(android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION);
        }
        mContext.registerReceiver(mNetworkChangeReceiver, filter);

        // Kept across repeated start calls; having it set is what enables scheduleTimer,
        // cancelTimer and stop.
        if (null == mSysAlarmManager) {
            mSysAlarmManager = (AlarmManager) mContext.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        }

        if (!mTimeoutReceiverRegistered) {
            IntentFilter timeout_filter = new IntentFilter(TIMER_ACTION);
            timeout_filter.addDataScheme(TIMER_SCHEME);
            // API 33 and later need an explicit export flag, and the timer receiver is registered
            // as not exported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(mTimerReceiver, timeout_filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(mTimerReceiver, timeout_filter);
            }
            mTimeoutReceiverRegistered = true;
        }

        // The listener is attached later on the main looper, not during this call.
        startDataSimConnectionListener(mContext);
    }

    /**
     * Attaches a data-connection listener for the default data subscription on the main looper. It
     * returns at once on a null context or missing telephony service; dataSimManager and each
     * listener are created only when null, so a repeated call registers the existing objects
     * again.
     */
    public void startDataSimConnectionListener(Context appContext) {
        if(appContext == null) {
            return;
        }
        TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        if(telephonyManager != null) {
            // Read only when dataSimManager is first created; since that manager is kept
            // afterwards, a later change of default data subscription is not followed.
            int dataSubId = SubscriptionManager.getDefaultDataSubscriptionId();
            if(dataSimManager == null) {
                dataSimManager = telephonyManager.createForSubscriptionId(dataSubId);
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    logger.t("[NetworkMonitor] startDataSimConnectionListener() run Start.");
                    // Android 12 and later use TelephonyCallback on the main executor; older
                    // releases use PhoneStateListener with LISTEN_DATA_CONNECTION_STATE. Both
                    // react the same way.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {   // for Android 12 (API 31) or later
                        try {
                            if(dataConnectionStateListener==null) {
                                dataConnectionStateListener = new MyDataConnectionStateListener();
                            }
                            dataSimManager.registerTelephonyCallback(appContext.getMainExecutor(), dataConnectionStateListener);
                        } catch (Exception e) {
                            logger.e("[NetworkMonitor]",e);
                        }
                    } else {    // before Android 12
                        try {
                            if (dataSimConnectionListener==null) {
                                dataSimConnectionListener = new PhoneStateListener(){
                                    @Override
                                    public void onDataConnectionStateChanged(int state, int networkType) {
                                        logger.t("[NetworkMonitor] onDataConnectionStateChanged state[" + SimOperator.getNetworkState(state) + "(" + state + ")] type[" + SimOperator.getNetworkType(networkType) + "(" + networkType +")]");
                                        super.onDataConnectionStateChanged(state, networkType);
                                        // Transient CONNECTING and DISCONNECTING states are
                                        // ignored, and nothing happens unless mobile networks are
                                        // prioritized; a settled state schedules one delayed
                                        // updateNetwork.
                                        if(mIsPrioritizeMobileNetworks &&
                                                TelephonyManager.DATA_CONNECTING != state &&
                                                TelephonyManager.DATA_DISCONNECTING != state) {
                                            //if thread is already happened, quit processing
                                            if (updateNetworkThread != null) {
                                                // A running thread will re-read everything after its
                                                // delay and so covers this event; only a finished
                                                // thread is replaced.
                                                if (updateNetworkThread.isAlive()) {
                                                    logger.t("[NetworkMonitor] updateNetwork thread is already exists.");
                                                    return;
                                                } else {
                                                    updateNetworkThread = null;
                                                }
                                            }

                                            updateNetworkThread = new UpdateNetworkThread();

                                            try {
                                                logger.t("[NetworkMonitor] updateNetwork thread start.");
                                                updateNetworkThread.start();
                                            } catch (Exception e) {
                                                logger.e("[NetworkMonitor]", e);
                                            }
                                        }
                                    }
                                };
                            }
                        } catch (Exception e) {
                            logger.e("[NetworkMonitor]",e);
                        }

                    try {
                        if (dataSimConnectionListener!=null) {
                            dataSimManager.listen(dataSimConnectionListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
                        }
                    } catch(Exception e) {
                        logger.e("[NetworkMonitor]",e);
                    }
                }
                    logger.t("[NetworkMonitor] startDataSimConnectionListener() run End.");
            }
            });
        }
    }

    /**
     * Stop the NetworkMonitor
     */
    void stop() {
        // Undoes start: listeners, both receivers, the pending timer and the process binding.
        // Before start or on a second call it returns early because mSysAlarmManager is null; an
        // exception part way is logged and skips the remaining steps, but mSysAlarmManager is
        // still cleared.
        try {
            if (null == mSysAlarmManager) return ;

            logger.t("[NetworkMonitor] stop() Start.");

            stopDataSimConnectionListener();
            mContext.unregisterReceiver(mNetworkChangeReceiver);

            if (mTimeoutReceiverRegistered) {
                mContext.unregisterReceiver(mTimerReceiver);
                mTimeoutReceiverRegistered = false;
            }
            cancelTimer();

            // Clears any Wi-Fi or cellular binding so the process uses the system default network
            // again.
            bindProcessToNetwork(TRANSPORT_ANY);

            // Reset so a data-connection callback arriving after stop starts no
            // UpdateNetworkThread.
            mIsPrioritizeMobileNetworks = false;

        } catch (Exception e) {
            logger.e(e);
        }

        mSysAlarmManager = null;
    }

    /**
     * Unregisters whichever listener matches the running Android release and drops it, keeping
     * dataSimManager for the next start; does nothing if no manager was created.
     */
    public void stopDataSimConnectionListener() {
        try {
            if (dataSimManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    dataSimManager.unregisterTelephonyCallback(dataConnectionStateListener);
                    dataConnectionStateListener = null;
                } else {
                    dataSimManager.listen(dataSimConnectionListener, PhoneStateListener.LISTEN_NONE);
                    dataSimConnectionListener = null;
                }
            }
        } catch (Exception e) {
            logger.e("[NetworkMonitor]",e);
        }
    }

/**
     * Checking thread
     */
    private class InternetConnectionCheckThread extends Thread {

        /**
         * Polls once a second for up to 10 attempts, about 10 s, until the first Wi-Fi network has
         * internet access and is not suspended, then re-sends the current network through
         * notifyInternetConnection and ends. It stops early once the account is registered over
         * Wi-Fi or cellular, and an interrupt from a newer check ends it during sleep.
         */
        @Override
        public void run() {
            super.run();
            try {
                int count_limit = 10;
                for(int count = 0;count < count_limit;) {
                    // 1000 msec.
                    Thread.sleep(1000);
                    SIPUTIL.AccountState as = mSipManager.getAccountState();
                    if(as.equals(SIPUTIL.AccountState.RegisteredOverWifi)
                            || as.equals(SIPUTIL.AccountState.RegisteredOverCellular)) {
                        logger.t("[NetworkMonitor] No Check internet, because login completed.");

                        break;
                    }

                    logger.t("[NetworkMonitor] Check internet..........[" + count + "]");

                    android.net.Network[] networks = mConnectivityManager.getAllNetworks();

                    for (final android.net.Network network : networks) {
                        NetworkCapabilities capabilities = mConnectivityManager.getNetworkCapabilities(network);
                        if (null != capabilities && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                          LinkProperties link_properties = mConnectivityManager.getLinkProperties(network);
                          if (null != link_properties) {
                              logger.t("[NetworkMonitor] LinkProperties [" + link_properties.toString());
                          }
                               logger.t("[NetworkMonitor] Capabilities   [" + capabilities.toString() + "]");
                          if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                                  && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED)) {
                            logger.t("[NetworkMonitor] Internet !!!!!!!!");

                              notifyInternetConnection();

                            return;
                          }
                          // Only the first Wi-Fi network in the list is examined per attempt.
                          break;
                        }
                    }
                    count++;
                }
            } catch(InterruptedException e) {
                logger.i("[NetworkMonitor] sleep error [" + e.getMessage() + "]");
            }
        }
    }

    /**
     * Waits 1000 ms after the data-connection callback, then runs a full updateNetwork with timers
     * and notifications enabled; updateNetwork's synchronization orders it against
     * broadcast-driven updates.
     */
    public class UpdateNetworkThread extends Thread {

        @Override
        public void run() {
            try {
                logger.t("[NetworkMonitor] updateNetwork... Wait 1000msec.");
                Thread.sleep(1000);

                logger.t("[NetworkMonitor] updateNetwork... mCurrentNetwork[" + mCurrentNetwork + "] mPrevNetwork[" + mPrevNetwork + "]");

                updateNetwork(true);
            } catch(Exception e) {
                logger.e("[NetworkMonitor]",e);
            }
        }
    }

    /**
     * Android 12+ data-connection listener, registered with the main executor so callbacks run on
     * the main thread; it starts at most one UpdateNetworkThread at a time, under the same
     * conditions as the older PhoneStateListener.
     */
    public class MyDataConnectionStateListener extends TelephonyCallback implements TelephonyCallback.DataConnectionStateListener  {
        @Override
        public void onDataConnectionStateChanged(int state, int networkType) {
            logger.t("[NetworkMonitor] onDataConnectionStateChanged state[" + SimOperator.getNetworkState(state) + "(" + state + ")] type[" + SimOperator.getNetworkType(networkType) + "(" + networkType +")]");
            if(mIsPrioritizeMobileNetworks &&
                    TelephonyManager.DATA_CONNECTING != state &&
                    TelephonyManager.DATA_DISCONNECTING != state) {
                //if thread is already happened, quit processing
                if (updateNetworkThread != null) {
                    if (updateNetworkThread.isAlive()) {
                        logger.t("[NetworkMonitor] updateNetwork thread is already exists.");
                        return;
                    } else {
                        updateNetworkThread = null;
                    }
                }

                updateNetworkThread = new UpdateNetworkThread();

                try {
                    logger.t("[NetworkMonitor] updateNetwork thread start.");
                    updateNetworkThread.start();
                } catch (Exception e) {
                    logger.e("[NetworkMonitor]", e);
                }
            }
        }
    }

}

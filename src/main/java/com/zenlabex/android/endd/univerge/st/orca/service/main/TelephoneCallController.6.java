package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.TransitionDrawable;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.zenlabex.android.endd.univerge.st.orca.service.common.ModelInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.common.customview.OrcaWebView;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.ApplicationHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.AlarmRecv;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.CallInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.ISipController;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;
import media.MediaController;

public class TelephoneCallController {
    MainController mainController = null;
    TelephoneCallController instance = null;
    AppConfig callManager = null;
    StateManager stateManager = null;
    ConcurrentHashMap<Integer, Integer> idMap = new ConcurrentHashMap<>();
    ISipController sipController = null;
    MediaController mediaController = null;
    public RequestHandler requestHandler = null;
    public SessionHandler sessionHandler = null;
    iMeRuLogger logger = iMeRuLogger.getLogger("MainController");
    iMeRuLogger wifiScanLogger = iMeRuLogger.getLogger("WI-FI_SCAN");
    public TelephoneState telephoneState = null;
    ConnectThread connectThread = null;
    ClearPendingThread clearThread = null;
    boolean imRingtonePlaying = false;
    CallAnswerThread retryThread = null;
    boolean isHeld = false;
    DelayedNotifyThread delayedNotifyThread = null;
    boolean inUcImRingtonePlaying = false;
    boolean waitingFlag = false;
    Object stateLock = new Object();
    boolean startedFlag = false;
    public String mySsid = null;
    public boolean active = false;
    public int status = 0;
    public String statusText = "";
    public int lastErrorCode = 0;
    DeviceChangeThread deviceChangeThread = null;
    TerminalIncomingDeviceChangeThread callHandler = null;
    LinkedList<CallEvent2> eventQueue = null;
    LinkedList<Integer> idQueue = null;
    LinkedList<String> textQueue = null;
    Object commandLock = null;
    Object queueLock = null;
    Object textLock = null;
    private boolean alarmPathEnabled = true;
    private boolean ringing = false;
    private final Object alarmLock = new Object();
    private int currentIndex = -1;
    private int counter = 0;
    boolean shown = false;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    WindowManager windowManager = null;
    int windowState = 0;
    View overlayView = null;
    OrcaWebView webView = null;
    TextView titleText = null;
    TextView messageText = null;
    Animation animation = null;
    TransitionDrawable transitionDrawable = null;
    ConstraintLayout constraintLayout = null;
    ImageView iconImage = null;
    ImageView secondIconImage = null;
    boolean viewAdded = false;
    boolean viewVisible = false;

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
        if (0 == setting_.sipSettings.enabled) {
            wifiScanLogger.e("retryWiFiConnect End. SIP is disabled.");
            return;
        }

        try {
            if (((1 == setting_.wifiSettings.wifiRetryEnabled)
                    && (!settings_.isWifiBlocked()))) {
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
                            int interval_ = this.callManager.settings.wifiSettings.retryIntervalSec;

                            wifiScanLogger.t("_/_/_/_/_/_/_/_/_/_/_/_/_/ [Retry Wi-Fi Connect Timer Start.] _/_/_/_/_/_/_/_/_/_/_/_/_/ ["
                                    + interval_ + "]sec.");

                            if (alarmPathEnabled) {
                                // The old alarm is cancelled first, so each call restarts the full
                                // interval instead of keeping an earlier deadline.
                                cancelRetryWifiTimer();
                                setRetryWifiTimer(interval_);
                            } else {
                                WifiRetryTimerThread timer_ = new WifiRetryTimerThread();
                                // The interval is in seconds and the thread takes milliseconds.
                                // For example, 30 s becomes 30000 ms.
                                timer_.retryDelayMs = interval_ * 1000;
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
        command_.code = 7201;
        offerStateEvent(command_);
        return 1;
    }

    /**
     * This is the fallback timer when the alarm path is off. Each call starts a new thread, and
     * nothing here keeps a reference to cancel it.
     */
    private class WifiRetryTimerThread extends Thread {
        public int retryDelayMs = 60 * 1000;

        @Override
        public void run() {
            super.run();

            try {
                // A delay of -1 skips the wait and connects at once.
                if (-1 != retryDelayMs) {
                    Thread.sleep(retryDelayMs);
                }
            } catch (InterruptedException e) {
                wifiScanLogger.e("sleep error [" + e.getMessage() + "]");
            }
            wifiScanLogger.t("_/_/_/_/_/_/_/_/_/_/_/_/_/ [Retry Wi-Fi Connect Timer Expired.] _/_/_/_/_/_/_/_/_/_/_/_/_/");
            connectWifi();

            // The scan wake lock is released after the connect attempt, so it stays held for the
            // whole wait.
            releaseScanWakeLock();
        }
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
                if (ringing) {
                    mainController.unregisterReceiver(wifiRetryReceiver);
                }
            } catch (Exception e) {
                wifiScanLogger.e("Exception[" + e.getMessage() + "] [" + e.getCause() + "]");
            } finally {
                // The flag is cleared even when the cancel or unregister throws, so the next
                // setRetryWifiTimer registers again.
                ringing = false;
            }
        }
    }

    public int postDeviceStateFlags(boolean flag, boolean bKey, boolean bEp) {
        ServiceCommand command = new ServiceCommand();
        command.code = 2024;
        // The three flags travel as comma-joined text in this order. For example, true, false,
        // true becomes "true,false,true".
        command.text = flag + "," + bKey + "," + bEp;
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

            // ringing records whether wifiRetryReceiver is registered. It keeps a re-arm from
            // registering the receiver twice, and cancelRetryWifiTimer uses it to decide whether
            // to unregister.
            if (!ringing) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.zenlabex.android.endd.univerge.st.orca.service.main.COMMAND.RETRY_WIFI_CONNECT");
                mainController.registerReceiver(wifiRetryReceiver, filter);
                ringing = true;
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
            if(ModelInfo.necessaryToUseAlarmClockManufacturer() || 2 == callManager.settings.wifiSettings.alarmType) {
                wifiScanLogger.t("MANUFACTURER[" + Build.MANUFACTURER + "] or AlarmClock[" + (2 == callManager.settings.wifiSettings.alarmType) + "]");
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
        command.code = 2346;
        offerStateEvent(command);
        return 1;
    }

    public boolean isCallAvailable() {
        // A null telephoneState means no call, so this and the other busy and ringing checks
        // return false. isTelephonyIdle returns true in that case.
        if (null == telephoneState) {
            return false;
        }
        boolean ret_ = false;
        // callFlags 2 is the value that isCallConnected also tests, so the two methods currently
        // agree.
        if (2 == telephoneState.callFlags) {
            ret_ = true;
        }
        return ret_;
    }

    public int postCallInfo(CallInfo callInfo) {
        ServiceCommand command = new ServiceCommand();
        command.code = 2047;
        command.callInfo = callInfo;
        offerStateEvent(command);
        return 1;
    }

    public int postEvent2202() {
        ServiceCommand command = new ServiceCommand();
        command.code = 2202;
        offerStateEvent(command);
        return 1;
    }

    public int postKeyPair(String strKey, String strValue) {
        ServiceCommand command = new ServiceCommand();
        command.code = 2054;
        command.key = strKey;
        command.payload = strValue;
        offerStateEvent(command);
        return 1;
    }

    public boolean isTelephoneBusy() {
        if (null == telephoneState) {
            return false;
        }
        boolean ret_ = false;
        // Both 5 and 6 count as busy.
        if (5 == telephoneState.callFlags) {
            ret_ = true;
        } else if (6 == telephoneState.callFlags) {
            ret_ = true;
        }
        return ret_;
    }

    public int postEvent2342() {
        ServiceCommand command = new ServiceCommand();
        command.code = 2342;
        offerStateEvent(command);
        return 1;
    }

    public int postKeyValue(String strKey, String payload) {
        ServiceCommand command = new ServiceCommand();
        command.code = 2098;
        command.key = strKey;
        command.value = payload;
        offerStateEvent(command);
        return 1;
    }

    public boolean isCallConnected() {
        if (null == telephoneState) {
            return false;
        }
        boolean ret_ = false;
        if (2 == telephoneState.callFlags) {
            ret_ = true;
        }
        return ret_;
    }

    public int postEvent2344() {
        ServiceCommand command = new ServiceCommand();
        command.code = 2344;
        offerStateEvent(command);
        return 1;
    }

    public int postKey(String key) {
        ServiceCommand command = new ServiceCommand();
        command.code = 2102;
        command.key = key;
        offerStateEvent(command);
        return 1;
    }

    public boolean isTelephoneRinging() {
        if (null == telephoneState) {
            return false;
        }
        boolean ret_ = false;
        if (1 == telephoneState.callFlags) {
            ret_ = true;
        }
        return ret_;
    }

    public int postHostMessage(String value, String text) {
        ServiceCommand command = new ServiceCommand();
        command.code = 3011;
        command.value = value;
        command.text = text;
        offerStateEvent(command);
        return 1;
    }

    public int postEvent5103() {
        ServiceCommand command = new ServiceCommand();
        command.code = 5103;
        offerStateEvent(command);
        return 1;
    }

    public int postEvent2100() {
        ServiceCommand command = new ServiceCommand();
        command.code = 2100;
        offerStateEvent(command);
        return 1;
    }

    public boolean isTelephonyIdle() {
        if (null == telephoneState) {
            // With no state yet, the phone is treated as idle.
            return true;
        }
        boolean ret_ = false;
        if (0 == telephoneState.callFlags) {
            ret_ = true;
        }
        return ret_;
    }

    public int postArrayMessage(String[] codes_, String parmFlag_) {
        ServiceCommand command_ = new ServiceCommand();
        command_.code = 3013;
        command_.values = codes_;
        command_.text = parmFlag_;
        offerStateEvent(command_);
        return 1;
    }

    public int postEvent3102() {
        ServiceCommand command = new ServiceCommand();
        command.code = 3102;
        offerStateEvent(command);
        return 1;
    }

    /**
     * Each delayed thread below posts its command only if its sleep finishes. On interrupt it
     * returns without posting.
     */
    private class ConnectThread extends Thread {
        public int delayMs = 5000;

        @Override
        public void run() {
            super.run();
            try {
                Thread.sleep(delayMs);
            } catch (InterruptedException e) {
                logger.i("sleep error [" + e.getMessage() + "]");
                return;
            }
            // The field is cleared before posting, so code reacting to the command sees no pending
            // connect thread.
            connectThread = null;
            ServiceCommand command = new ServiceCommand();
            command.code = 2096;
            offerStateEvent(command);
        }
    }

    private class ClearPendingThread extends Thread {
        public int delayMillis = 3000;

        @Override
        public void run() {
            super.run();
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                logger.i("sleep error [" + e.getMessage() + "]");
                // On interrupt, only the ringtone flag is reset; the clearThread field keeps its
                // value.
                imRingtonePlaying = false;
                return;
            }
            clearThread = null;
            ServiceCommand command = new ServiceCommand();
            command.code = 3002;
            offerStateEvent(command);
        }
    }

    private class CallAnswerThread extends Thread {
        public int delayMillis = 3000;

        @Override
        public void run() {
            super.run();
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                logger.i("sleep error [" + e.getMessage() + "]");
                // On interrupt, isHeld is reset; retryThread is left set.
                isHeld = false;
                return;
            }
            retryThread = null;
            ServiceCommand command = new ServiceCommand();
            command.code = 3102;
            offerStateEvent(command);
        }
    }

    private class DelayedNotifyThread extends Thread {
        public int delayMs = 3000;

        @Override
        public void run() {
            super.run();
            try {
                Thread.sleep(delayMs);
            } catch (InterruptedException e) {
                logger.i("sleep error [" + e.getMessage() + "]");
                // On interrupt, inUcImRingtonePlaying is reset; delayedNotifyThread keeps its
                // value.
                inUcImRingtonePlaying = false;
                return;
            }
            delayedNotifyThread = null;
            ServiceCommand command = new ServiceCommand();
            command.code = 7201;
            offerStateEvent(command);
        }
    }

    private class DeviceChangeThread extends Thread {
        public int intervalMs = 1000;
        public int repeatCount = 5;
        public int deviceEventType = 2405;

        @Override
        public void run() {
            super.run();
            logger.i("DeviceChangeThread start");
            int count = 0;
            // The command is posted repeatCount times, one intervalMs apart. With the defaults
            // that is five events at about 1 s, 2 s, 3 s, 4 s and 5 s, with index 1 to 5.
            while (count < repeatCount) {
                try {
                    Thread.sleep(intervalMs);
                } catch (InterruptedException e) {
                    logger.i("DeviceChangeThread end. sleep interrupted");
                    return;
                }
                ServiceCommand command = new ServiceCommand();
                command.code = deviceEventType;
                // count is incremented before being copied into index, so the first event carries
                // 1, not 0.
                count++;
                command.index = count;
                offerStateEvent(command);
            }
            // The field is cleared only after the last post. An interrupted run returns early and
            // leaves this to interruptRetryThread.
            deviceChangeThread = null;
            logger.i("DeviceChangeThread end");
        }
    }

    private class TerminalIncomingDeviceChangeThread extends Thread {
        public int deviceId = -1;
        public int deviceType = -1;

        @Override
        public void run() {
            super.run();
            logger.i("TerminalIncomingDeviceChangeThread start");
            // Three identical 2406 events are posted 200 ms apart, each carrying the same deviceId
            // and deviceType.
            for (int count = 0; count < 3; count++) {
                try {
                    Thread.sleep(200L);
                } catch (InterruptedException e) {
                    logger.i("TerminalIncomingDeviceChangeThread end. sleep interrupted");
                    return;
                }
                ServiceCommand command = new ServiceCommand();
                command.code = 2406;
                command.index = deviceId;
                command.extra = deviceType;
                offerStateEvent(command);
            }
            callHandler = null;
            logger.i("TerminalIncomingDeviceChangeThread end");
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
                timeoutThread = null;
                // mark the communication state as timed out and hand it to the event queue.
                communicationState.timedOut = true;
                CallEvent2 event = new CallEvent2();
                event.code = 1050;
                event.payload = communicationState;
                // This synchronizes on the outer controller's queueLock, the monitor the queue
                // consumer waits on. notifyAll must be called while holding it, or it throws
                // IllegalMonitorStateException.
                synchronized (CallActionThread.this.getOuter().queueLock) {
                    // A null queue means there is no consumer, and the timeout is dropped.
                    if (null != eventQueue) {
                        eventQueue.offer(event);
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
                command.code = 8001;
                command.payload = parcel;
                command.flag = true;
                offerStateEvent(command);
            }
        }

        TimeoutThread timeoutThread = null;

        CommunicationState communicationState = new CommunicationState();

        PushProcessThread pushProcessThread = null;

        Object syncLock = new Object();

        boolean busy = false;

        iMeRuLogger apiLogger = iMeRuLogger.getLogger("API_CALLBACK_TEST");

        boolean waiting = false;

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
            ServicePorts servicePort = callManager.backupSettings.servicePorts;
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
                if (0 == callManager.backupSettings.wifiSettings.restoreOnExit) {
                    logger.t("checkWiFiStatusAndRestore() End.");
                    return false;
                }
                if (1 != callManager.currentProfile.sipAccount.mode) {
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

        private int interruptRetryThread(int interruptCode) {
            DeviceChangeThread changeThread = deviceChangeThread;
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
            event.code = 1030;
            // The event is offered and waiters are woken under queueLock. When the queue is null,
            // the event is silently dropped.
            synchronized (queueLock) {
                if (null != eventQueue) {
                    eventQueue.offer(event);
                    queueLock.notifyAll();
                }
            }
            logger.t("[3C] on_presence End.");
        }

        private void onPresence(StringTriple requestInfo) {
            logger.t("[CSTA] on_presence Start.");
            CallEvent2 event = new CallEvent2();
            event.code = 1020;
            event.payload = requestInfo;
            synchronized (queueLock) {
                if (null != eventQueue) {
                    eventQueue.offer(event);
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
            apiLogger.t(stackTrace[3].getMethodName() + "() End. Active CallID[" + telephoneState.pendingNumber + "]");
        }

        private void logMethodStart() {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            apiLogger.t(stackTrace[3].getMethodName() + "() Start. Active CallID[" + telephoneState.pendingNumber + "]");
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
    }
}

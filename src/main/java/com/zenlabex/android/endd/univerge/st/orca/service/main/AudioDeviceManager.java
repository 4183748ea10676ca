package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.ApplicationHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.LocationHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.PermissionUtil;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.common.network.ChannelUtil;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.AlarmRecv;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AudioDeviceManager {

    /**
     * Classifies device orientation into state 0 (undecided), 1 (face up), 2 (sideways) or 3 (face
     * down), using the names from its log lines, and calls sendMuteLevel each time a state is
     * confirmed. Face up and face down must hold without interruption for activeDurationMs;
     * sideways is confirmed when its own timer runs for activeIntervalMs without being pushed back
     * by a pending face-up or face-down candidate.
     */
    public class AccelerometerListener implements SensorEventListener {

        /**
         * センサの精度が変更された場合に呼ばれる
         */
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        /**
         * データを取得した場合に呼ばれる
         */
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Logged once per start: startAccelerometer sets awaitingReliable, and the first
            // sample whose accuracy is not SENSOR_STATUS_UNRELIABLE clears it. This runs outside
            // accelerometerLock and filters nothing; unreliable samples are still processed below.
            if ((SensorManager.SENSOR_STATUS_UNRELIABLE != event.accuracy) && (true == awaitingReliable)) {
                awaitingReliable = false;
                logger.t("AccelerometerSensorEvent Sensor status is reliable");
            }

            // The state, timer and filter fields are also written by resetAccelerometerState and
            // startAccelerometer under this lock, so a reset cannot interleave with a
            // half-finished transition.
            synchronized (accelerometerLock) {
                // The state machine only reacts to accelerometer events; anything else is ignored.
                if (Sensor.TYPE_ACCELEROMETER != event.sensor.getType())
                    return;

                // デバイスイベントの発生した時間（ミリ秒）を取得（OS起動時からの経過時間）
                long currentTime = SystemClock.elapsedRealtime();

                // 制限緩和モードに合わせた検出条件を設定する
                if (relaxedMode) {
                    // The active limits are re-selected on every sample, so a relaxedMode change
                    // made by resetAccelerometerState applies from the next event. Relaxed mode
                    // uses threshold, durationMs and intervalMs (7.0, 1000 ms, 1000 ms by
                    // default); normal mode uses the default* fields (9.0, 1000 ms, 1000 ms).
                    activeThreshold = threshold;
                    activeDurationMs = durationMs;
                    activeIntervalMs = intervalMs;
                } else {
                    activeThreshold = defaultThreshold;
                    activeDurationMs = defaultDurationMs;
                    activeIntervalMs = defaultIntervalMs;
                }

                // Seeding the filter with the first raw sample avoids a ramp up from 0: starting
                // from 0, a phone lying still face down at z = -9.8 would need about a dozen
                // samples (9.8 × (1 - 0.8^n) ≥ 9.0 gives n ≥ 12) before filteredZ crossed -9.0.
                if (true == firstSample) {
                    filteredX = event.values[0];
                    filteredY = event.values[1];
                    filteredZ = event.values[2];
                    firstSample = false;
                }

                // 加速度センサーの値にローパスフィルターを適用する
                filteredX = smoothing * filteredX + (1 - smoothing) * event.values[0];
                // Each axis is an exponential moving average keeping smoothing (0.8) of the old
                // value: filteredZ 9.8 followed by a raw -9.8 gives 0.8 × 9.8 + 0.2 × (-9.8) =
                // 5.88, so a flip takes several samples to cross a threshold and brief jolts are
                // damped.
                filteredY = smoothing * filteredY + (1 - smoothing) * event.values[1];
                filteredZ = smoothing * filteredZ + (1 - smoothing) * event.values[2];

                // 現在の加速度とフィルター適用後の値の差分を絶対値化する
                deltaX = Math.abs(event.values[0] - filteredX);
                // deltaX and deltaY measure how far the raw sample strays from its smoothed value,
                // i.e. how much the phone is moving; in normal mode both must stay below factor
                // (0.1 by default) for a face-up or face-down candidate to count, while relaxed
                // mode skips this steadiness test.
                deltaY = Math.abs(event.values[1] - filteredY);

                // State 0 is the undecided state set by startAccelerometer and
                // resetAccelerometerState; here face down, face up and sideways compete and the
                // first timer to expire decides the state.
                if (0 == accelerometerState) {
                    // 表裏
                    if ((filteredZ <= -activeThreshold) && (1 == proximityState) &&
                            ((true == relaxedMode) ||
                                    // 加速度(x/y軸)　共に閾値未満の場合
                                    ((deltaX < factor) && (deltaY < factor)))
                    ) {
                        // Face down needs filteredZ at or below -activeThreshold, proximityState 1
                        // (near) and, in normal mode, a steady phone. The first qualifying sample
                        // stamps faceDownStart; a later sample more than activeDurationMs after it
                        // confirms state 3, e.g. stamped at 5000 ms and confirmed by the first
                        // sample after 6000 ms with the 1000 ms default.
                        if (0 != faceDownStart) {
                            if (activeDurationMs < (currentTime - faceDownStart)) {
                                logger.t("AccelerometerSensorEvent set face down. ax=" + deltaX + " ay=" + deltaY + " gz=" + filteredZ + " proximity=" + proximityState);
                                // Both orientation timers are cleared on confirmation so the new
                                // state starts without stale candidates.
                                accelerometerState = 3;
                                faceDownStart = 0;
                                faceUpStart = 0;
                                statesManager.sendMuteLevel(accelerometerState);
                            }
                            // 表裏ルートの判定途中で、横ルートの待機を解除する
                            else if ((activeDurationMs / 3) < (currentTime - faceDownStart)) {
                                // Once face down has been pending for more than a third of
                                // activeDurationMs (333 ms at the 1000 ms default), the sideways
                                // timer is cleared; the sideways block below restarts it at this
                                // same sample's time, so on every such sample the sideways
                                // deadline moves forward and a steady face-down candidate confirms
                                // first.
                                if (0 != sidewaysStart) {
                                    sidewaysStart = 0;
                                    logger.i("AccelerometerSensorEvent sideways wait chancel. ax=" + deltaX + " ay=" + deltaY + " gz=" + filteredZ + " proximity=" + proximityState);
                                }
                            }
                        } else {
                            faceDownStart = currentTime;
                            logger.i("AccelerometerSensorEvent face down wait start. ax=" + deltaX + " ay=" + deltaY + " gz=" + filteredZ + " proximity=" + proximityState);
                        }

                    } else if (0 != faceDownStart) {
                        faceDownStart = 0;
                        logger.i("AccelerometerSensorEvent face down wait chancel. ax=" + deltaX + " ay=" + deltaY + " gz=" + filteredZ + " proximity=" + proximityState);
                    }

                    // 裏表
                    if ((filteredZ >= activeThreshold) && (0 == proximityState) &&
                            ((true == relaxedMode) ||
                                    // 加速度(x/y軸)　共に閾値未満の場合
                                    ((deltaX < factor) && (deltaY < factor)))) {

                        // Face up mirrors face down with the opposite sign and needs
                        // proximityState 0 (far): with the 9.0 normal threshold, filteredZ 9.5
                        // qualifies and 8.8 does not.
                        if (0 != faceUpStart) {
                            if (activeDurationMs < (currentTime - faceUpStart)) {
                                logger.t("AccelerometerSensorEvent set face up. ax=" + deltaX + " ay=" + deltaY + " gz=" + filteredZ + " proximity=" + proximityState);
                                accelerometerState = 1;
                                faceDownStart = 0;
                                faceUpStart = 0;
                                statesManager.sendMuteLevel(accelerometerState);
                            }
                            // 裏表ルートの判定途中で、横ルートの待機を解除する
                            else if ((activeDurationMs / 3) < (currentTime - faceUpStart)) {
                                // Same one-third rule as the face-down path: a face-up candidate
                                // pending longer than activeDurationMs / 3 keeps pushing the
                                // sideways timer forward.
                                if (0 != sidewaysStart) {
                                    sidewaysStart = 0;
                                    logger.i("AccelerometerSensorEvent sideways wait chancel. ax=" + deltaX + " ay=" + deltaY + " gz=" + filteredZ + " proximity=" + proximityState);
                                }
                            }
                        } else {
                            faceUpStart = currentTime;
                            logger.i("AccelerometerSensorEvent face up wait start. ax=" + deltaX + " ay=" + deltaY + " gz=" + filteredZ + " proximity=" + proximityState);
                        }

                    } else if (0 != faceUpStart) {
                        faceUpStart = 0;
                        logger.i("AccelerometerSensorEvent face up wait chancel. ax=" + deltaX + " ay=" + deltaY + " gz=" + filteredZ + " proximity=" + proximityState);
                    }

                    // The sideways timer has no orientation test of its own: it starts on the
                    // first sample in state 0 and confirms state 2 once neither orientation
                    // candidate has reset it for more than activeIntervalMs, e.g. a phone held
                    // upright so that filteredZ stays between -activeThreshold and
                    // activeThreshold.
                    if (0 == sidewaysStart) {
                        sidewaysStart = currentTime;
                        logger.i("AccelerometerSensorEvent sideways wait start. ax=" + deltaX + " ay=" + deltaY + " gz=" + filteredZ + " proximity=" + proximityState);
                    }
                    // 横表示の判定状態を変える
                    else if (activeIntervalMs < (currentTime - sidewaysStart)) {
                        logger.t("AccelerometerSensorEvent set sideways. ax=" + deltaX + " ay=" + deltaY + " gz=" + filteredZ + " proximity=" + proximityState);
                        accelerometerState = 2;
                        sidewaysStart = 0;
                        statesManager.sendMuteLevel(accelerometerState);
                    }

                } else if (3 == accelerometerState) {
                    // In state 3 a sample that still meets the face-down geometry with proximity
                    // near keeps the state, whatever the shaking, and cancels any pending face-up
                    // or sideways candidate; leaving face down therefore needs a face-up or
                    // sideways run that no such sample interrupts.
                    if (!(filteredZ > -activeThreshold) && (0 != proximityState)) {

                        if (0 != faceUpStart) {
                            faceUpStart = 0;
                            logger.i("AccelerometerSensorEvent face up wait chancel. ax=" + deltaX + " ay=" + deltaY + " gz=" + filteredZ + " proximity=" + proximityState);
                        }

                        if (0 != sidewaysStart) {
                            sidewaysStart = 0;
                            logger.i("AccelerometerSensorEvent sideways wait chancel. ax=" + deltaX + " ay=" + deltaY + " gz=" + filteredZ + " proximity=" + proximityState);
                        }
                    } else {
                        // 裏表
                        if ((filteredZ >= activeThreshold) && (0 == proximityState) &&
                                ((true == relaxedMode) ||
                                        // 加速度(x/y軸)　共に閾値未満の場合
                                        ((deltaX < factor) && (deltaY < factor)))) {
                            // Leaving face down for face up needs the full face-up condition for
                            // activeDurationMs; there is no one-third rule here, and confirmation
                            // clears sidewaysStart as well.
                            if (0 != faceUpStart) {
                                if (activeDurationMs < (currentTime - faceUpStart)) {
                                    logger.t("AccelerometerSensorEvent set face up. ax=" + deltaX + " ay=" + deltaY + " gz=" + filteredZ + " proximity=" + proximityState);
                                    accelerometerState = 1;
                                    faceUpStart = 0;
                                    sidewaysStart = 0;
                                    statesManager.sendMuteLevel(accelerometerState);
                                }
                            } else {
                                faceUpStart = currentTime;
                                logger.i("AccelerometerSensorEvent face up wait start. ax=" + deltaX + " ay=" + deltaY + " gz=" + filteredZ + " proximity=" + proximityState);
                            }

                        } else if (0 != faceUpStart) {
                            faceUpStart = 0;
                            logger.i("AccelerometerSensorEvent face up wait chancel. ax=" + deltaX + " ay=" + deltaY + " gz=" + filteredZ + " proximity=" + proximityState);
                        }

                        // Off the face-down position the sideways timer runs as in state 0: picked
                        // up at 10000 ms and held upright, the first sample after 11000 ms reports
                        // state 2 with the 1000 ms default.
                        if (0 == sidewaysStart) {
                            sidewaysStart = currentTime;
                            logger.i("AccelerometerSensorEvent sideways wait start. ax=" + deltaX + " ay=" + deltaY + " gz=" + filteredZ + " proximity=" + proximityState);
                        }
                        // 横表示の判定状態を変える
                        else if (activeIntervalMs < (currentTime - sidewaysStart)) {
                            logger.t("AccelerometerSensorEvent set sideways. ax=" + deltaX + " ay=" + deltaY + " gz=" + filteredZ + " proximity=" + proximityState);
                            accelerometerState = 2;
                            sidewaysStart = 0;
                            statesManager.sendMuteLevel(accelerometerState);
                        }
                    }

                } else if (1 == accelerometerState) {
                    // State 1 mirrors state 3: a sample with filteredZ at or above activeThreshold
                    // and proximity not near keeps face up and cancels pending face-down and
                    // sideways candidates.
                    if (!(filteredZ < activeThreshold) && (1 != proximityState)) {
                        if (0 != faceDownStart) {
                            faceDownStart = 0;
                            logger.i("AccelerometerSensorEvent face down wait chancel. ax=" + deltaX + " ay=" + deltaY + " gz=" + filteredZ + " proximity=" + proximityState);
                        }

                        if (0 != sidewaysStart) {
                            sidewaysStart = 0;
                            logger.i("AccelerometerSensorEvent sideways wait chancel. ax=" + deltaX + " ay=" + deltaY + " gz=" + filteredZ + " proximity=" + proximityState);
                        }
                    } else {
                        // 表裏
                        if ((filteredZ <= -activeThreshold) && (1 == proximityState) &&
                                ((true == relaxedMode) ||
                                        // 加速度(x/y軸)　共に閾値未満の場合
                                        ((deltaX < factor) && (deltaY < factor)))) {
                            // Turning over from face up needs the full face-down condition for
                            // activeDurationMs; confirmation also clears sidewaysStart.
                            if (0 != faceDownStart) {
                                if (activeDurationMs < (currentTime - faceDownStart)) {
                                    logger.t("AccelerometerSensorEvent set face down. ax=" + deltaX + " ay=" + deltaY + " gz=" + filteredZ + " proximity=" + proximityState);
                                    accelerometerState = 3;
                                    faceDownStart = 0;
                                    sidewaysStart = 0;
                                    statesManager.sendMuteLevel(accelerometerState);
                                }
                            } else {
                                faceDownStart = currentTime;
                                logger.i("AccelerometerSensorEvent turn over wait start. ax=" + deltaX + " ay=" + deltaY + " gz=" + filteredZ + " proximity=" + proximityState);
                            }

                        } else if (0 != faceDownStart) {
                            faceDownStart = 0;
                            logger.i("AccelerometerSensorEvent face down wait chancel. ax=" + deltaX + " ay=" + deltaY + " gz=" + filteredZ + " proximity=" + proximityState);
                        }

                        // Sideways detection from face up works as from face down: started on the
                        // first sample off the face-up position and confirmed after
                        // activeIntervalMs.
                        if (0 == sidewaysStart) {
                            sidewaysStart = currentTime;
                            logger.i("AccelerometerSensorEvent sideways wait start. ax=" + deltaX + " ay=" + deltaY + " gz=" + filteredZ + " proximity=" + proximityState);
                        }
                        // 横表示の判定状態を変える
                        else if (activeIntervalMs < (currentTime - sidewaysStart)) {
                            logger.t("AccelerometerSensorEvent set sideways. ax=" + deltaX + " ay=" + deltaY + " gz=" + filteredZ + " proximity=" + proximityState);
                            accelerometerState = 2;
                            sidewaysStart = 0;
                            statesManager.sendMuteLevel(accelerometerState);
                        }
                    }
                } else {
                    // 表裏
                    if ((filteredZ <= -activeThreshold) && (1 == proximityState) &&
                            ((true == relaxedMode) ||
                                    // 加速度(x/y軸)　共に閾値未満の場合
                                    ((deltaX < factor) && (deltaY < factor)))) {
                        // The remaining branch covers state 2, the only other value this listener
                        // assigns; it has no sideways timer, so the phone stays sideways until
                        // face down or face up is confirmed.
                        if (0 != faceDownStart) {
                            if (activeDurationMs < (currentTime - faceDownStart)) {
                                logger.t("AccelerometerSensorEvent set face down. ax=" + deltaX + " ay=" + deltaY + " gz=" + filteredZ + " proximity=" + proximityState);
                                accelerometerState = 3;
                                faceDownStart = 0;
                                faceUpStart = 0;
                                statesManager.sendMuteLevel(accelerometerState);
                            }
                        } else {
                            faceDownStart = currentTime;
                            logger.i("AccelerometerSensorEvent face down wait start. ax=" + deltaX + " ay=" + deltaY + " gz=" + filteredZ + " proximity=" + proximityState);
                        }

                    } else if (0 != faceDownStart) {
                        faceDownStart = 0;
                        logger.i("AccelerometerSensorEvent face down wait chancel. ax=" + deltaX + " ay=" + deltaY + " gz=" + filteredZ + " proximity=" + proximityState);
                    }

                    // 裏表
                    if ((filteredZ >= activeThreshold) && (0 == proximityState) &&
                            ((true == relaxedMode) ||
                                    // 加速度(x/y軸)　共に閾値未満の場合
                                    ((deltaX < factor) && (deltaY < factor)))) {
                        if (0 != faceUpStart) {
                            if (activeDurationMs < (currentTime - faceUpStart)) {
                                logger.t("AccelerometerSensorEvent set face up. ax=" + deltaX + " ay=" + deltaY + " gz=" + filteredZ + " proximity=" + proximityState);
                                accelerometerState = 1;
                                faceDownStart = 0;
                                faceUpStart = 0;
                                statesManager.sendMuteLevel(accelerometerState);
                            }
                        } else {
                            faceUpStart = currentTime;
                            logger.i("AccelerometerSensorEvent face up wait start. ax=" + deltaX + " ay=" + deltaY + " gz=" + filteredZ + " proximity=" + proximityState);
                        }

                    } else if (0 != faceUpStart) {
                        faceUpStart = 0;
                        logger.i("AccelerometerSensorEvent face up wait chancel. ax=" + deltaX + " ay=" + deltaY + " gz=" + filteredZ + " proximity=" + proximityState);
                    }
                }
            }
        }
    }

    /**
     * Static so the static location, alarm and battery helpers can log; it uses the
     * "MainController" logger name.
     */
    static iMeRuLogger logger = iMeRuLogger.getLogger("MainController");
    /**
     * Shared last-known position written by updateLocation and by the startLocation listener; both
     * start at -998.0 and keep that value until a result is delivered, and being static they are
     * the same for every instance.
     */
    public static double latitude = -998.0;
    public static double longitude = -998.0;
    /**
     * Looked up by reflection in initialize and made accessible; stays null when WifiManager has
     * no such method.
     */
    public Method startScanActiveMethod;
    NetworkActiveListener networkActiveListener;
    private TelephonyCallStateListener telephonyCallback;
    /**
     * Proxy for the hidden telephony service obtained by each init*ChangeInCallSound and
     * initSetAliveNotify call and used as the target of the reflective Method fields; null until
     * one of them succeeds and again after unInitialize.
     */
    public Object telephonyService;
    public Method reservedMethod;
    /**
     * Invoked reflectively by getCallStateFromTelephony only when both it and telephonyService are
     * non-null; cleared by unInitialize.
     */
    public Method getCallStateMethod;
    private MainController mainController = null;
    /**
     * Receives this class's state reports (mute level, priority, DTMF status, ring mode, flag
     * commands, speaker state) and supplies call, login and Wi-Fi state to the network logic.
     */
    private TelephoneCallController statesManager = null;

    iMeRuLogger networkLogger = iMeRuLogger.getLogger("Network");
    iMeRuLogger wifiScanLogger = iMeRuLogger.getLogger("WI-FI_SCAN");

    /**
     * Mobile call state in this class's codes: 0 idle, 3 ringing, 5 off-hook, set by initialize
     * and by both telephony listeners.
     */
    int callState3G = 0;
    /**
     * 1 while a Bluetooth headset is connected, else 0; written under bluetoothLock and compared
     * with its previous value so sendDtmfStatus fires only on changes.
     */
    int bluetoothState = 0;
    /**
     * SCO link state: 1 connected, 2 connecting, 0 disconnected, -1 error; a disconnect that
     * arrives while it is still 2 is reported as a failed connection.
     */
    int scoState = 0;
    Object bluetoothLock = new Object();
    /**
     * 1 while a wired headset is plugged in, else 0; sent to sendVolumeLevel on each plug
     * broadcast.
     */
    int earphoneState = 0;
    int flagJ = 0;
    int flagK = 0;
    int ehsState = 0;
    int defaultValue = 1;
    int flagN = 1;
    /**
     * Last ringer mode seen from AudioManager or its broadcast; starts at 2,
     * AudioManager.RINGER_MODE_NORMAL.
     */
    int ringerMode = 2;
    /**
     * Ringer mode restored by setRingerMute(false); while ringerMuted is set, getRingerMode
     * returns it so callers see the mode from before muting.
     */
    int savedRingerMode = 2;
    /**
     * Interruption filter saved by setInterruptionFilterMode; 0
     * (NotificationManager.INTERRUPTION_FILTER_UNKNOWN) means nothing is saved.
     */
    int savedInterruptionFilter = 0;
    /**
     * True between setRingerMute(true) and setRingerMute(false); while set, the ringer-mode
     * receiver forces silent mode back on instead of reporting the change.
     */
    boolean ringerMuted = false;
    /**
     * 0 screen on, 1 screen off; passed to sendPriority on every change.
     */
    int screenState = 0;
    /**
     * 0 far, 1 near, from ProximityListener; the accelerometer state machine reads it without a
     * lock to require far for face up and near for face down.
     */
    int proximityState = 0;
    /**
     * True once the first reading has arrived or startProximitySensor's one-second wait has ended;
     * it also turns a second start into a no-op until stopProximitySensor.
     */
    boolean proximityStarted = false;
    /**
     * Checked by ProximityListener under proximityLock, so events delivered after
     * stopProximitySensor clears it are ignored.
     */
    boolean proximityActive = false;
    Object proximityLock = new Object();
    /**
     * Monitor for startProximitySensor's wait for the first reading; created in initialize and set
     * to null in unInitialize.
     */
    Object proximityWaitLock = null;
    ProximityListener proximityListener = null;

    /** 加速度センサーの状態 */
    private int accelerometerState = 3;
    /** 制限緩和モード時の表裏のしきい値 */
    private float threshold = 7.0f;
    /** 制限緩和モード時の検知時間（ミリ秒) */
    private long durationMs = 1000;
    /** 制限緩和モード時の横表示の検知時間（ミリ秒) */
    private long intervalMs = 1000;

    /** 通常モード時の表裏のしきい値 */
    private float defaultThreshold = 9.0f;
    /** 通常モード時の検知時間（ミリ秒） */
    private long defaultDurationMs = 1000;
    /** 通常モード時の横表示の検知時間（ミリ秒) */
    private long defaultIntervalMs = 1000;

    /** x/y軸の加速度差分の許容値 */
    private float factor = 0.1f;

    /** 表裏検知のタイマースタート時間（ミリ秒) */
    private long faceDownStart = 0;
    /** 裏表検知のタイマースタート時間（ミリ秒) */
    private long faceUpStart = 0;
    /** 横表示検知のタイマースタート時間（ミリ秒) */
    private long sidewaysStart = 0;

    /** ローパスフィルター係数 */
    private float smoothing = 0.8f;
    /** ローパスフィルター適用後の加速度　x軸*/
    private float filteredX = 0.0f;
    /** ローパスフィルター適用後の加速度　y軸*/
    private float filteredY = 0.0f;
    /** ローパスフィルター適用後の加速度　z軸*/
    private float filteredZ = 0.0f;
    /** 初回取得値をローパスフィルターの初期値にする */
    private boolean firstSample = true;

    /** 現在の加速度とフィルター適用後の値の差分 x軸*/
    private float deltaX = 0.0f;
    /** 現在の加速度とフィルター適用後の値の差分 y軸*/
    private float deltaY = 0.0f;

    /**
     * Non-null while the accelerometer listener is registered; startAccelerometer refuses a second
     * start and setAccelerometerSettings refuses changes while it is set.
     */
    AccelerometerListener accelerometerListener = null;
    /**
     * Guards the accelerometer state, timer and filter fields between the sensor callback thread
     * and resetAccelerometerState/startAccelerometer.
     */
    Object accelerometerLock = new Object();

    /** センサー精度が信頼できる状態になるのを待っているか */
    private boolean awaitingReliable = true;
    /** 制限緩和モード */
    private boolean relaxedMode = false;

    /**
     * Fetched in initialize and set to null in unInitialize; methods that use audioManager without
     * a null check must only run between those two calls.
     */
    AudioManager audioManager = null;
    SensorManager sensorManager = null;
    PowerManager powerManager = null;
    /**
     * Partial wake lock recreated on each supplicant state change and acquired for 10 s only when
     * the supplicant reports COMPLETED.
     */
    PowerManager.WakeLock supplicantWakeLock = null;
    TelephonyManager telephonyManager = null;
    WifiManager wifiManager = null;
    /**
     * Set only by initBluetooth; enableBluetooth and isBluetoothEnabled treat null as no Bluetooth
     * support.
     */
    BluetoothAdapter bluetoothAdapter = null;

    /**
     * Serialises the ringer-mode broadcast handler with muteRinger so ringerMode, ringerMuted and
     * the forced silent mode change together.
     */
    private Object ringerLock = new Object();
    /**
     * True only when muteRinger itself muted STREAM_RING because the ringer was normal, so the
     * matching unmute undoes just that extra mute.
     */
    boolean streamMuted = false;

    /**
     * Sequence number stamped on each Wi-Fi or connectivity broadcast and carried in the queued
     * command's time field, which pairs the worker's start and end log lines; it wraps back to 1
     * at Long.MAX_VALUE.
     */
    private long evendId = 0;

    /**
     * Work queue between the broadcast receiver (producer, through enqueueEvent) and
     * NetworkLogThread (consumer); guarded by queueLock, created in initialize and set to null
     * when the worker exits.
     */
    private LinkedList<ServiceCommand> eventQueue = null;
    private final Object queueLock = new Object();
    /**
     * Set by unInitialize; the worker checks it before waiting, so it exits once the queue is
     * drained.
     */
    boolean stopRequested = false;
    /**
     * Elapsed-realtime stamps around each processed command: while start is later than end a
     * command is in progress, which enqueueEvent uses to detect a stuck worker.
     */
    private long processStartTime = 0;
    private long processEndTime = 0;

    iMeRuLogger networkDetailLogger = iMeRuLogger.getLogger("Network");

    /**
     * Only stores the collaborators; no system service is touched until initialize runs.
     */
    public AudioDeviceManager(MainController mainController, TelephoneCallController statesManager) {
        this.mainController = mainController;
        this.statesManager = statesManager;
    }

    /**
     * Single consumer of eventQueue: it polls commands one at a time, handles the network code
     * 2471 outside the lock, and waits on queueLock when the queue is empty until enqueueEvent or
     * unInitialize wakes it.
     */
    private class NetworkLogThread extends Thread {

            /**
             * Turns Wi-Fi back on only when settings and telephoneState exist, powerManage.offset
             * is non-zero, statesManager.wifiTurnedOff is set and Wi-Fi is currently disabled; it
             * returns true only in that case and false for every early exit.
             */
            private boolean restoreWifiIfNeeded() {

                logger.t("checkWiFiStatusAndRestore() Start.");
                if ((null == statesManager.callManager.settings) ||
                        (null == statesManager.telephoneState)) {
                    logger.t("checkWiFiStatusAndRestore() End.");
                    return false;
                } else if (0 == statesManager.callManager.settings.powerManage.offset) {
                    logger.t("checkWiFiStatusAndRestore() End.");
                    return false;
                } else if (!statesManager.wifiTurnedOff) {
                    logger.t("checkWiFiStatusAndRestore() End.");
                    return false;
                }

                WifiManager wifiManager = (WifiManager) mainController.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

                if (!wifiManager.isWifiEnabled()) {
                    logger.t("Wi-Fi restore");
                    statesManager.setWifiEnabled(true);
                    logger.t("checkWiFiStatusAndRestore() End.");
                    return true;
                }

                logger.t("checkWiFiStatusAndRestore() End.");
                return false;
            }

            /**
             * Logs the current access point and tracks it in statesManager.currentBssid. Returns
             * true whenever the BSSID differs from the stored one, including the first BSSID after
             * null, but plays the handover tone only when a previous BSSID existed: a change from
             * AA to BB plays it, null to AA does not.
             */
            private boolean logConnectedAp() {
            WifiInfo wifiInfo = statesManager.getWifiInfo();
            boolean bHandover = false;

            if (null != wifiInfo) {
                String ssid = wifiInfo.getSSID();
                if (null != ssid) {
                    // WifiInfo.getSSID wraps names in double quotes, so they are stripped before
                    // logging and storing.
                    ssid = ssid.replace("\"", "");
                }
                String bssid = wifiInfo.getBSSID();
                networkDetailLogger.t("Now connection AP.\t" + ssid + "\t" + bssid + "\t" + wifiInfo.getNetworkId());

                if (null != bssid) {
                    if (!bssid.equals(statesManager.currentBssid)) {
                        networkDetailLogger.t("BSSID is changed [" + statesManager.currentBssid + "]\t->\t[" + bssid + "]");

                        if (null != statesManager.currentBssid) {
                            // ハンドオーバーあり
                            startHandoverTone();
                        }
                        bHandover = true;
                    } else {
                        networkDetailLogger.t("BSSID is same [" + statesManager.currentBssid + "]\t->\t[" + bssid + "]");
                    }

                    // The BSSID is stored even when unchanged or when the SSID below is rejected,
                    // so the next comparison always uses the latest reading.
                    statesManager.currentBssid = bssid;

                    // mySsid is only overwritten with a usable name: the placeholder SSIDs "0x"
                    // and "<unknown ssid>", a null SSID, or a BSSID of all zeros leave the
                    // previous value in place.
                    if ((null != ssid) &&
                            (false == "0x".equals(ssid)) &&
                            (false == "<unknown ssid>".equals(ssid)) &&
                            (!"00:00:00:00:00:00".equals(statesManager.currentBssid))) {
                        networkDetailLogger.t("Set mySSID [" + ssid + "]");
                        statesManager.mySsid = ssid;
                    } else {
                        networkDetailLogger.t("SSID is null or unknown or BSSID is 0[" + ssid + "]");
                    }
                } else {
                    try {
                        networkDetailLogger.t("BSSID is null [" + statesManager.currentBssid + "]\t--\t[" + bssid + "]");
                    } catch (Exception ignore) {
                    }
                }

            } else {
                networkDetailLogger.t("Not connection AP.");
            }

            return bHandover;
        }

        /**
         * Plays tone 12 through MediaToneControl and returns 1 only when telephoneState exists,
         * the user is logged in, logSetting.state is non-zero, and the call state is none of 0, 1,
         * 3, 4, 16, 17, 18 or 19; each refusal logs its reason and returns 0.
         */
        private int startHandoverTone() {
            if (null == statesManager.telephoneState) {
                logger.e("activeTelState is null error");
                return 0;
            } else if (false == statesManager.isLoggedIn()) {
                logger.e(statesManager.getLoginStateError());
                return 0;
            } else if (0 == statesManager.callManager.settings.logSetting.state) {
                logger.i("config handover tone off");
                return 0;
            } else if ((statesManager.telephoneState.callState != 3) &&
                    (statesManager.telephoneState.callState != 4) &&
                    (statesManager.telephoneState.callState != 0) &&
                    (statesManager.telephoneState.callState != 1) &&
                    (statesManager.telephoneState.callState != 19) &&
                    (statesManager.telephoneState.callState != 17) &&
                    (statesManager.telephoneState.callState != 18) &&
                    (statesManager.telephoneState.callState != 16)) {
                MediaToneControl.startPlayTone(12, statesManager.mediaController, statesManager.callManager, logger);
                return 1;
            } else {
                logger.i("callState fail [" + statesManager.telephoneState.callState + "]");
                return 0;
            }
        }

        /**
         * Writes one tab-separated row per scan result under a header; without
         * ACCESS_FINE_LOCATION the platform withholds scan results, so the method logs and returns
         * first.
         */
        private void logScanResults() {
            if (!PermissionUtil.checkPermissionAccessFineLocation(mainController)) {
                logger.i("It failed in acquisition of the scan result, because it don't have ACCESS_FINE_LOCATION.");
                return;
            }

            WifiManager wifiManager = (WifiManager) mainController.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                logger.e("It failed in acquisition of the scan result, because WifiManager is null.");
                return;
            }

            List<ScanResult> scanResults = wifiManager.getScanResults();
            if (scanResults == null) {
                logger.e("It failed in acquisition of the scan result, because List<ScanResult> is null.");
                return;
            }

            networkDetailLogger.i("SSID\tBSSID\tCapabilities\tFrequency(MHz)\tChannel\tLevel(dBm)");
            // An exception in any row ends the listing; it is logged once and the rows already
            // written stay in the log.
            try {
                for (ScanResult scanResult : scanResults) {
                    if (scanResult != null) {
                        // 周波数はチャンネルに変換してログ出力
                        int channelNo = ChannelUtil.getChannel(scanResult.frequency);
                        networkDetailLogger.i(scanResult.SSID + "\t"
                                + scanResult.BSSID + "\t"
                                + scanResult.capabilities + "\t"
                                + scanResult.frequency + "\t"
                                + channelNo + "\t"
                                + scanResult.level);

                    }
                }
            } catch (Exception e) {
                networkDetailLogger.e("ScanResult ", e);
            }
        }

        /**
         * Logs every saved network as SSID, BSSID, status, network id and hidden flag; a null
         * wifiManager or null list from getConfiguredNetworks ends the method after an error line.
         */
        private void logWifiConfigurations() {
            WifiManager wifiManager = (WifiManager) mainController.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                networkDetailLogger.e("Get WifiConfiguration is fail, because WifiManager is null.");
                return;
            }

            List<WifiConfiguration> wifiConfigurations = wifiManager.getConfiguredNetworks();
            if (wifiConfigurations == null) {
                networkDetailLogger.e("Get WifiConfiguration is fail, because WifiManager.getConfiguredNetworks() is null.");
                return;
            }

            networkDetailLogger.i("SSID\tBSSID\tStatus\tNetworkID\tis Hidden SSID");
            try {
                for (WifiConfiguration wifiConfiguration : wifiConfigurations) {
                    if (wifiConfiguration != null) {
                        // WifiConfigurationのログ出力
                        networkDetailLogger.i(wifiConfiguration.SSID + "\t"
                                + wifiConfiguration.BSSID + "\t"
                                + wifiConfiguration.status + "\t"
                                + wifiConfiguration.networkId + "\t"
                                + wifiConfiguration.hiddenSSID);
                    }
                }
            } catch (Exception e) {
                networkDetailLogger.e("WifiConfiguration ", e);
            }
        }

        /**
         * Handles one queued network event on the worker thread. value names the source: 3 link
         * configuration, 4 scan results, 5 supplicant, network-id, Wi-Fi-state or connectivity
         * change, 6 network state change; flag is true for link-configuration events and for
         * connectivity events that found at least one network; time is the broadcast's sequence
         * ID. Outside a call only the access point is logged and Wi-Fi restored; during a call the
         * value picks extra work. Always returns 1.
         */
        public int handleNetworkEvent(int value, boolean flag, long time) {
            WifiManager wifiManager = (WifiManager) mainController.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            networkDetailLogger.t("-------------------------------------------------------------- Start. ID:" + time);

            try {
                if (null != statesManager.telephoneState) {
                    // Value 5 with flag true comes only from CONNECTIVITY_ACTION with at least one
                    // network, since the other value-5 sources pass false; with loginState 3 that
                    // marks a reconnect request and calls reconnectUC.
                    if ((3 == statesManager.telephoneState.loginState) &&
                            (5 == value) &&
                            (true == flag)) {
                        statesManager.telephoneState.reconnectRequested = true;
                        statesManager.reconnectUC();
                    }
                }
            } catch (Exception e) {
                logger.e(e);
            }

            // With no call connected, ringing or in the calling state, only the access-point log
            // and Wi-Fi restore run; the per-value handling below happens only during calls.
            if (!statesManager.isCallConnected() &&
                    !statesManager.isTelephoneRinging() &&
                    !statesManager.isCallingState()) {
                logConnectedAp();
                restoreWifiIfNeeded();
                networkDetailLogger.t("-------------------------------------------------------------- End. ID:" + time);
                return 1;
            }

            // The supplicant state and Wi-Fi state are read here only to build the log line below.
            SupplicantState supp_state = wifiManager.getConnectionInfo().getSupplicantState();

            int wifiState = wifiManager.getWifiState();
            networkDetailLogger.t("Wi-Fi State ["
                    + ((WifiManager.WIFI_STATE_DISABLING == wifiState) ? "WIFI_STATE_DISABLING"
                    : (WifiManager.WIFI_STATE_DISABLED == wifiState) ? "WIFI_STATE_DISABLED"
                    : (WifiManager.WIFI_STATE_ENABLING == wifiState) ? "WIFI_STATE_ENABLING"
                    : (WifiManager.WIFI_STATE_ENABLED == wifiState) ? "WIFI_STATE_ENABLED"
                    : (WifiManager.WIFI_STATE_UNKNOWN == wifiState) ? "WIFI_STATE_UNKNOWN"
                    : "Other state"
            ) + "(" + wifiState + ")] SupplicantState Name [" + supp_state.name() + "]");

            // Scan results log the scan table and access point, then write their own end line and
            // return before the shared one below.
            if (4 == value) {
                networkDetailLogger.i("### NW ### Wi-Fi Scan results.");
                try {
                    // Wi-Fi scan情報のログ出力
                    logScanResults();
                    // 接続情報を取得する
                    logConnectedAp();
                } catch (Exception ex) {
                    logger.e("Network error.", ex);
                }
                networkDetailLogger.t("-------------------------------------------------------------- End. ID:" + time);
                return 1;
            } else if (3 == value) {
                networkDetailLogger.i("### NW ### Link configuration change.");
                // Wi-Fi設定情報のログ出力
                logWifiConfigurations();
                logConnectedAp();
            } else if (6 == value) {

                // A network state change during a call restores Wi-Fi if needed and asks the
                // controller to retry the Wi-Fi connection before logging the access point.
                networkDetailLogger.i("### NW ### Wi-Fi state change.");

                restoreWifiIfNeeded();

                statesManager.retryWiFiConnect();
                logConnectedAp();

            } else {
                logConnectedAp();
            }

            networkDetailLogger.t("-------------------------------------------------------------- End. ID:" + time);
            return 1;
        }

        /**
         * The outer loop alternates draining and waiting until stopRequested; eventQueue is set to
         * null on exit, so later enqueueEvent calls log an error instead of queuing to a worker
         * that is gone.
         */
        @Override
        public void run() {
            super.run();

            ServiceCommand queueCmd = null;

            while (!stopRequested) {
                try {
                    while (true) {
                        // Only the poll happens under queueLock, so producers are not blocked
                        // while a command is being handled.
                        synchronized (queueLock) {
                            try {
                                if (eventQueue.size() > 0) {
                                    queueCmd = eventQueue.poll();
                                } else {
                                    queueCmd = null;
                                }
                            } catch (Exception ex) {
                                logger.e("[Queue] poll error", ex);
                                queueCmd = null;
                            }
                        }
                        if(queueCmd == null) {
                            break;
                        }
                        int processTargetCode = queueCmd.code;
                        logger.i("[Queue] poll " + EventCodeFormatter.describeEventCode(processTargetCode));
                        // The finally block stamps processEndTime even when handling throws, so
                        // the enqueueEvent watchdog does not mistake a failed command for a stuck
                        // one.
                        processStartTime = SystemClock.elapsedRealtime();
                        try {
                            // Only code 2471, the one queueNetworkEvent uses, is handled; other
                            // codes are polled and dropped.
                            if (processTargetCode == 2471){
                                handleNetworkEvent(queueCmd.value, queueCmd.flag, queueCmd.time);
                            }
                        } finally {
                            processEndTime = SystemClock.elapsedRealtime();
                        }
                    }
                }
                catch (Exception ex){}
                try {
                    synchronized (queueLock) {
                        // The empty check and wait happen under the same lock as enqueueEvent's
                        // offer and notifyAll, so a command queued between the drain and the wait
                        // is seen; stopRequested is checked first so a stop posted while busy ends
                        // the loop without waiting.
                        if (eventQueue.size() <= 0) {
                            if (stopRequested) {
                                logger.t("[Queue] stop...");
                                break;
                            }
                            logger.i("[Queue] wait() before");
                            queueLock.wait();
                            logger.i("[Queue] wait() after");
                        }
                    }
                } catch (Exception ex) {
                    logger.w("wait [" + ex.getMessage() + "]");
                }
            }
            eventQueue = null;
        }
    }


    /**
     * Receives the HEADSET profile proxy requested in initialize and seeds bluetoothState from
     * headsets already connected; later changes arrive as ACTION_CONNECTION_STATE_CHANGED in
     * stateReceiver.
     */
    private BluetoothProfile.ServiceListener bluetoothServiceListener = new BluetoothProfile.ServiceListener() {

        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            switch (profile) {
                case BluetoothProfile.HEADSET:

                    BluetoothHeadset mBluetoothHeadset = (BluetoothHeadset) proxy;
                    List<BluetoothDevice> deviceList = mBluetoothHeadset.getConnectedDevices();

                    for (BluetoothDevice device : deviceList) {
                        int state = mBluetoothHeadset.getConnectionState(device);
                        boolean isConnect = mBluetoothHeadset.isAudioConnected(device);

                        // A connection found here only sets bluetoothState; unlike the broadcast
                        // path, it does not call sendDtmfStatus.
                        if (state == BluetoothHeadset.STATE_CONNECTED) {
                            synchronized (bluetoothLock) {
                                bluetoothState = 1;
                            }

                            logger.t("BluetoothHeadset connected[" + device.getName() + "][" + isConnect + "]");
                        } else {
                            logger.t("BluetoothHeadset [" + device.getName() + "][" + state + "][" + isConnect + "]");
                        }
                    }
                    break;
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            switch (profile) {
                case BluetoothProfile.HEADSET:
                    logger.t("BluetoothHeadset disconnect");

                    // The controller is notified only when a headset had been marked connected, so
                    // a disconnect with nothing connected sends no report.
                    if (bluetoothState != 0) {
                        synchronized (bluetoothLock) {
                            bluetoothState = 0;
                        }
                        statesManager.sendDtmfStatus(bluetoothState);
                    }

                    break;
            }
        }
    };

    /**
     * 端末の状態変化を受信する
     */
    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {

        // Dispatches on the action string; most branches wrap their work in try/catch so a failing
        // handler logs instead of propagating out of onReceive.
        @Override
        @SuppressLint("NewApi")
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            switch (action) {
                case Intent.ACTION_SCREEN_ON:
                    try {
                        // elapsedTime measures only how long sendPriority took and is written with
                        // the change log line.
                        final long startTime = SystemClock.elapsedRealtime();
                        screenState = 0;
                        statesManager.sendPriority(screenState);
                        long elapsedTime = SystemClock.elapsedRealtime() - startTime;
                        // Screen on cancels the LCD-off alarm that screen off may have armed.
                        if (AlarmRecv.useLcdOffAlarm) {
                            cancelAlarmClock(mainController.getApplicationContext(), "com.zenlabex.android.endd.univerge.st.orca.service.main.COMMAND_LCD_OFF_ALARM");
                        }

                        logger.t("change screen on\t" + elapsedTime);
                    }catch (Exception ex){
                        logger.e("[ACTION_SCREEN_ON] error:", ex);
                    }

                    break;
                case Intent.ACTION_SCREEN_OFF:
                    try {
                        final long startTime = SystemClock.elapsedRealtime();

                        screenState = 1;
                        statesManager.sendPriority(screenState);
                        long elapsedTime = SystemClock.elapsedRealtime() - startTime;
                        // The LCD-off alarm is armed only when getTelStateCode() returns 0; screen
                        // off at time t schedules the command for t + 240 s (4 minutes) of
                        // wall-clock time.
                        if (AlarmRecv.useLcdOffAlarm && statesManager.getTelStateCode() == 0) {
                            // OFFアラームを起動する（指定時間後にservice実行）
                            setAlarmClock(mainController.getApplicationContext(), "com.zenlabex.android.endd.univerge.st.orca.service.main.COMMAND_LCD_OFF_ALARM", 240);
                        }

                        logger.t("change screen off\t" + elapsedTime);
                    }catch (Exception ex){
                        logger.e("[ACTION_SCREEN_OFF] error:", ex);
                    }

                    break;
                case Intent.ACTION_LOCALE_CHANGED:
                    logger.t("[ACTION_LOCALE_CHANGED] change.");
                    try {
                        statesManager.showLocalHtml(null);
                    } catch (Exception ex) {
                        logger.e("onCreate read resource error", ex);
                    }
                    break;
                case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED:
                    try {
                        // A missing state extra counts as disconnected, and any state other than
                        // STATE_CONNECTED, such as connecting or disconnecting, clears
                        // bluetoothState.
                        int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                        if (state == BluetoothProfile.STATE_CONNECTED) {
                            // Only a change from the stored value is reported through
                            // sendDtmfStatus, so repeated broadcasts with the same state are not
                            // passed on.
                            if (bluetoothState != 1) {
                                synchronized (bluetoothLock) {
                                    bluetoothState = 1;
                                }
                                statesManager.sendDtmfStatus(bluetoothState);
                            }

                            if (null != device) {
                                logger.t("change bluetooth connect [" + device.getName() + "][" + device.getBondState() + "]");
                            } else {
                                logger.t("change bluetooth connect");
                            }
                        } else {
                            if (bluetoothState != 0) {
                                synchronized (bluetoothLock) {
                                    bluetoothState = 0;
                                }
                                statesManager.sendDtmfStatus(bluetoothState);
                            }

                            if (null != device) {
                                logger.t("change bluetooth disconnect [" + state + "][" + device.getName() + "][" + device.getBondState() + "]");
                            } else {
                                logger.t("change bluetooth disconnect [" + state + "]");
                            }
                        }
                    }catch (Exception ex){
                        logger.e("[ACTION_CONNECTION_STATE_CHANGED] error:", ex);
                    }

                    break;
                case BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED:
                    try {
                        // This broadcast only acts on disconnect: a link that the SCO update below
                        // had marked connected (1) is reset to 0 and reported with
                        // sendFlagCommand(0, true, false).
                        int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);

                        if (state == BluetoothHeadset.STATE_AUDIO_CONNECTED) {
                            logger.t("[ACTION_AUDIO_STATE_CHANGED] state:(CONNECTED) isBluetoothScoOn:" + audioManager.isBluetoothScoOn() + " isBluetoothScoAvailableOffCall:" + audioManager.isBluetoothScoAvailableOffCall());
                        } else if (state == BluetoothHeadset.STATE_AUDIO_DISCONNECTED) {
                            logger.t("[ACTION_AUDIO_STATE_CHANGED] state:(DISCONNECTED) isBluetoothScoOn:" + audioManager.isBluetoothScoOn() + " isBluetoothScoAvailableOffCall:" + audioManager.isBluetoothScoAvailableOffCall());

                            if (scoState == 1) {
                                synchronized (bluetoothLock) {
                                    scoState = 0;
                                }

                                statesManager.sendFlagCommand(0, true, false);
                            }
                        }
                    }catch (Exception ex){
                        logger.e("[ACTION_AUDIO_STATE_CHANGED] error:", ex);
                    }

                    break;
                case AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED:
                    try {
                        // scoState follows the SCO broadcast; sendFlagCommand is called on connect
                        // as (1, false, false) and on disconnect as (0, false, fail), where fail
                        // is true when the link dropped while still connecting.
                        int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);

                        if (AudioManager.SCO_AUDIO_STATE_CONNECTED == state) {
                            synchronized (bluetoothLock) {
                                scoState = 1;
                            }
                            logger.t("[ACTION_SCO_AUDIO_STATE_UPDATED] state:" + state + "(CONNECTED) isBluetoothScoOn:" + audioManager.isBluetoothScoOn() + " isBluetoothScoAvailableOffCall:" + audioManager.isBluetoothScoAvailableOffCall());
                            statesManager.sendFlagCommand(1, false, false);
                        } else if (AudioManager.SCO_AUDIO_STATE_DISCONNECTED == state) {
                            boolean bFail = false;

                            synchronized (bluetoothLock) {
                                // The old value is read and replaced in one synchronized block, so
                                // the failure decision uses exactly the state this disconnect
                                // overwrote.
                                if (scoState == 2) {
                                    bFail = true;
                                }
                                scoState = 0;
                            }
                            logger.t("[ACTION_SCO_AUDIO_STATE_UPDATED] state:" + state + "(DISCONNECTED) isBluetoothScoOn:" + audioManager.isBluetoothScoOn() + " isBluetoothScoAvailableOffCall:" + audioManager.isBluetoothScoAvailableOffCall() + " fail:" + bFail);

                            statesManager.sendFlagCommand(0, false, bFail);
                        } else if (AudioManager.SCO_AUDIO_STATE_CONNECTING == state) {
                            synchronized (bluetoothLock) {
                                scoState = 2;
                            }
                            logger.t("[ACTION_SCO_AUDIO_STATE_UPDATED] state:" + state + "(CONNECTING) isBluetoothScoOn:" + audioManager.isBluetoothScoOn() + " isBluetoothScoAvailableOffCall:" + audioManager.isBluetoothScoAvailableOffCall());
                        } else if (AudioManager.SCO_AUDIO_STATE_ERROR == state) {
                            synchronized (bluetoothLock) {
                                scoState = -1;
                            }
                            logger.t("[ACTION_SCO_AUDIO_STATE_UPDATED] state:" + state + "(ERROR) isBluetoothScoOn:" + audioManager.isBluetoothScoOn() + " isBluetoothScoAvailableOffCall:" + audioManager.isBluetoothScoAvailableOffCall());
                        } else {
                            logger.t("[ACTION_SCO_AUDIO_STATE_UPDATED] state:" + state + " isBluetoothScoOn:" + audioManager.isBluetoothScoOn() + " isBluetoothScoAvailableOffCall:" + audioManager.isBluetoothScoAvailableOffCall());
                        }
                    }catch (Exception ex){
                        logger.e("[ACTION_SCO_AUDIO_STATE_UPDATED] error:", ex);
                    }

                    break;
                case AudioManager.RINGER_MODE_CHANGED_ACTION:
                    try {
                        synchronized (ringerLock) {
                            // A missing extra yields -1; every value other than vibrate or silent,
                            // including -1, is recorded as normal.
                            int newRingerMode = intent.getIntExtra(AudioManager.EXTRA_RINGER_MODE, -1);

                            if (newRingerMode == AudioManager.RINGER_MODE_VIBRATE) {
                                ringerMode = AudioManager.RINGER_MODE_VIBRATE;
                                logger.t("change ringer mode vibrate");
                            } else if (newRingerMode == AudioManager.RINGER_MODE_SILENT) {
                                ringerMode = AudioManager.RINGER_MODE_SILENT;
                                logger.t("change ringer mode silent");
                            } else {
                                ringerMode = AudioManager.RINGER_MODE_NORMAL;
                                logger.t("change ringer mode normal");
                            }

                            // While muted, any move away from silent, e.g. to vibrate, is undone
                            // at once and not reported; the silent mode set here raises another
                            // broadcast, which records silent and does nothing further.
                            if (ringerMuted) {
                                if (ringerMode != AudioManager.RINGER_MODE_SILENT) {
                                    logger.t("set ringer mode " + AudioManager.RINGER_MODE_SILENT);
                                    audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                                }
                            } else {
                                statesManager.sendRingMode(ringerMode);
                            }
                        }
                    }catch (Exception ex){
                        logger.e("[RINGER_MODE_CHANGED_ACTION] error:", ex);
                    }

                    break;
                case Intent.ACTION_HEADSET_PLUG:
                    try {
                        // The headset plug extra "state" is 1 when plugged and 0 when unplugged; a
                        // missing extra counts as unplugged.
                        int state = intent.getIntExtra("state", 0);

                        if (state > 0) {
                            earphoneState = 1;
                            logger.t("earphone plug connect");
                        } else {
                            earphoneState = 0;
                            logger.t("earphone plug disconnect");
                        }

                        statesManager.sendVolumeLevel(earphoneState);
                    }catch (Exception ex){
                        logger.e("[ACTION_HEADSET_PLUG] error:", ex);
                    }

                    break;
                case Intent.ACTION_USER_PRESENT:
                    // Unlocking only clears the unlock-for-transfer flag when it is set; nothing
                    // else happens on this action.
                    if (GuiPreferenceHelper.isUnlockForTransfer(context)) {
                        logger.t("ACTION_USER_PRESENT - start CallActivity");
                        GuiPreferenceHelper.setUnlockForTransfer(context, false);
                    }
                    break;
                case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                    // wifi状態変更
                case WifiManager.NETWORK_IDS_CHANGED_ACTION:
                    // NW識別IDが変更に
                case WifiManager.SUPPLICANT_STATE_CHANGED_ACTION:
                    // 接続プロセスの状態変更
                case WifiManager.WIFI_STATE_CHANGED_ACTION:
                    // WI-FI設定のON/OFF状態変更
                case WifiManager.SCAN_RESULTS_AVAILABLE_ACTION:
                    // WI-FIスキャン結果
                case "android.net.wifi.LINK_CONFIGURATION_CHANGED":
                    // リンク設定変更
                    if (Long.MAX_VALUE <= evendId) {
                        // Wraps to 1 instead of overflowing to a negative ID.
                        evendId = 1;
                    } else {
                        ++evendId;
                    }
                    // All six Wi-Fi actions share one sequence ID and are queued for
                    // NetworkLogThread with a value naming their kind, so the logging and Wi-Fi
                    // work do not run inside onReceive.
                    networkLogger.t("### NW ### [" + action + "] ID:" + evendId);

                    switch (action) {
                        case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                            queueNetworkEvent(6, false, evendId);
                            break;
                        case "android.net.wifi.LINK_CONFIGURATION_CHANGED":
                            queueNetworkEvent(3, true, evendId);
                            break;
                        case WifiManager.SCAN_RESULTS_AVAILABLE_ACTION:
                            queueNetworkEvent(4, false, evendId);
                            break;
                        default:
                            // Supplicant, network-id and Wi-Fi-state changes all fall to this
                            // default and queue value 5 with flag false.
                            if (action.equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
                                // A previous lock is released and dropped first so at most one is
                                // held; a new lock is created on every supplicant change but
                                // acquired only on COMPLETED, and its 10 s timeout releases it if
                                // nothing else does.
                                if (null != supplicantWakeLock) {
                                    if (supplicantWakeLock.isHeld()) {
                                        networkLogger.t("### NW ### Wakelock is released once. ID:" +evendId);
                                        supplicantWakeLock.release();
                                    }

                                    supplicantWakeLock = null;
                                }


                                supplicantWakeLock = ((PowerManager) mainController.getApplicationContext().getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ORCA:com.zenlabex.android.endd.univerge.st.orca.service.main.SUPPLICANT_STATE_CHANGED_ACTION");

                                SupplicantState supp_state = wifiManager.getConnectionInfo().getSupplicantState();

                                if (SupplicantState.COMPLETED.name().equals(supp_state.name())) {
                                    supplicantWakeLock.acquire(10 * 1000); // 10sec
                                    networkLogger.t("### NW ### Wakelock 10000msec, because SupplicantState is COMPLETED. ID:" +evendId);
                                }
                            }
                            queueNetworkEvent(5, false, evendId);
                            break;
                    }
                    break;
                case ConnectivityManager.CONNECTIVITY_ACTION:

                    // Connectivity changes draw from the same counter as the Wi-Fi branch, so IDs
                    // across both log streams are ordered together.
                    if (Long.MAX_VALUE <= evendId) {
                        evendId = 1;
                    } else {
                        ++evendId;
                    }

                    // Check whether there is a communicable network
                    networkLogger.t("Network connection change event. ID:" + evendId);
                    try {
                        ConnectivityManager connectivity = (ConnectivityManager) mainController.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                        // Getting all network information
                        Network[] networks = connectivity.getAllNetworks();
                        // counter always ends equal to networks.length, so the queued flag is true
                        // whenever any network exists, validated or not: one Wi-Fi network without
                        // Internet access still queues (5, true), and no networks at all queues
                        // (5, false).
                        int length = networks.length;
                        int counter = 0;
                        for (int i = 0; i < length; ++i) {
                            ++counter;
                            Network network = networks[i];
                            NetworkCapabilities caps = connectivity.getNetworkCapabilities(network);
                            LinkProperties lp = connectivity.getLinkProperties(network);
                            // Network indices are formatted as two digits with
                            // MainControllerInfo.defaultLocale, so the first network logs as [01].
                            networkLogger.t("[" + String.format(MainControllerInfo.defaultLocale, "%1$02d" , counter) + "] LinkProperties [" + lp.toString());
                            networkLogger.t("[" + String.format(MainControllerInfo.defaultLocale, "%1$02d" , counter) + "] Capabilities   [" + caps.toString() + "]");

                            // Determine the network type
                            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                                // Check whether the network has validated Internet access.
                                if (caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                                    networkLogger.t("Wi-Fi is connected to the Internet.");
                                } else {
                                    networkLogger.w("Wi-Fi is not connected to the Internet.");
                                }
                            } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                                if (caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                                    networkLogger.t("Mobile is connected to the Internet.");
                                } else {
                                    networkLogger.w("Mobile is not connected to the Internet.");
                                }
                            } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                                if (caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                                    networkLogger.t("Ether is connected to the Internet.");
                                } else {
                                    networkLogger.w("Ether is not connected to the Internet.");
                                }
                            }
                        }

                        queueNetworkEvent(5, counter > 0, evendId);
                    } catch (Exception ex) {
                        logger.e(ex);
                    }

                    break;
                case PowerManager.ACTION_POWER_SAVE_MODE_CHANGED:
                    // Power-save changes are only logged.
                    if (powerManager.isPowerSaveMode()) logger.t("[ACTION_POWER_SAVE_MODE_CHANGED] Power Save Mode...");
                    else logger.t("[ACTION_POWER_SAVE_MODE_CHANGED] Not Power Save Mode.");
                    break;
                case PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED:
                    try {
                        // Entering Doze arms the doze alarm with 0 seconds, which schedules it at
                        // the current time so it fires right away; leaving Doze cancels it. Both
                        // happen only when AlarmRecv.useLcdOffAlarm is set.
                        if (powerManager.isDeviceIdleMode()) {
                            logger.t("[ACTION_DEVICE_IDLE_MODE_CHANGED] Doze Mode...");
                            if(AlarmRecv.useLcdOffAlarm) {
                                setAlarmClock(mainController.getApplicationContext(), "com.zenlabex.android.endd.univerge.st.orca.service.main.COMMAND_DOZE_ALARM", 0);
                            }
                        } else {
                            logger.t("[ACTION_DEVICE_IDLE_MODE_CHANGED] Not Doze Mode.");
                            if(AlarmRecv.useLcdOffAlarm) {
                                // アラームキャンセル
                                cancelAlarmClock(mainController.getApplicationContext(), "com.zenlabex.android.endd.univerge.st.orca.service.main.COMMAND_DOZE_ALARM");
                            }
                        }
                    }catch (Exception ex){
                        logger.e("[ACTION_DEVICE_IDLE_MODE_CHANGED] error:", ex);
                    }

                    break;
                case Intent.ACTION_SHUTDOWN:
                    logger.t("A shutdown event of a OS.");

                    break;
                case Intent.ACTION_BATTERY_LOW:
                    logger.t("A battery decline event of a OS.");
                    break;
                case (Intent.ACTION_MY_PACKAGE_SUSPENDED):
                    logger.t("change PackageSuspended true");
                    try {
                        // A suspended package logs out through requestSystemLogout(true, true);
                        // unsuspending requests a change to the profile id the call manager
                        // reports as in use.
                        statesManager.requestSystemLogout(true, true);
                    } catch (Exception e) {
                        logger.e(e);
                    }
                    break;
                case (Intent.ACTION_MY_PACKAGE_UNSUSPENDED):
                    logger.t("change PackageSuspended false");
                    try {
                        statesManager.requestChangeProfile(statesManager.callManager.getUseProfileId());
                    } catch (Exception e) {
                        logger.e(e);
                    }
                    break;
                // Registered actions without a case here, such as
                // BluetoothAdapter.ACTION_STATE_CHANGED, are received and ignored.
                default:
                    break;
            }
        }
    };

    /*
     * 通話状態変更をチェックする
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {

        // Used below API 31: maps the mobile call state to 0/3/5 and calls requestCallResume,
        // requestCallMute or requestCallHold on the controller.
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    callState3G = 0;
                    logger.t("change 3G call state idle");
                    statesManager.requestCallResume();
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    callState3G = 3;
                    logger.t("change 3G call state ringing");
                    statesManager.requestCallMute();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    callState3G = 5;
                    logger.t("change 3G call state offhook");
                    statesManager.requestCallHold();
                    break;
                default:
                    logger.e("unknoun 3G call state [" + state + "]");
                    break;
            }

            super.onCallStateChanged(state, incomingNumber);
        }
    };

    /**
     * Same mapping and controller calls as phoneStateListener, for API 31 and later, where
     * initialize registers it with registerTelephonyCallback on the main executor.
     */
    public class TelephonyCallStateListener extends TelephonyCallback implements TelephonyCallback.CallStateListener {

        public TelephonyCallStateListener() {
        }

        @Override
        public void onCallStateChanged(int state) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    callState3G = 0;
                    logger.t("change Telephony call state idle");
                    statesManager.requestCallResume();
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    callState3G = 3;
                    logger.t("change Telephony call state ringing");
                    statesManager.requestCallMute();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    callState3G = 5;
                    logger.t("change Telephony call state offhook");
                    statesManager.requestCallHold();
                    break;
                default:
                    logger.e("unknoun Telephony call state [" + state + "]");
                    break;
            }
        }
    }

    /** 現在の表裏閾値 制限緩和モードに応じて設定 */
    float activeThreshold = 9.0f;
    /** 現在の検知時間（ミリ秒） 制限緩和モードに応じて設定 */
    long activeDurationMs = 1000;
    /** 現在の横表示の検知時間（ミリ秒） 制限緩和モードに応じて設定 */
    long activeIntervalMs = 1000;

    /** Wi-Fiスキャンの実行可否（2:実行しない） */
    private int wifiScanActive = 1;
    /**
     * Created by createWifiLocks and dropped by releaseWifiLocks; setWifiLockFull and
     * setWifiLockHighPerf only log an error while these are null.
     */
    private WifiManager.WifiLock wifiFullLock = null;
    private WifiManager.WifiLock wifiFullHighPerfLock = null;

    /**
     * Reflective hooks used below API 29 (Build.VERSION_CODES.Q); from API 29 the same actions are
     * sent as broadcasts instead.
     */
    Method startChangeInCallSoundMethod = null;
    Method endChangeInCallSoundMethod = null;
    Method setAliveNotifyMethod = null;

    /**
     * Period of the alive-notify timer: 20000 ms, with the first run at once.
     */
    int aliveIntervalMs = 20000;
    Timer aliveTimer = null;

    /**
     * Worker started by initialize and given up to 5 s to finish in unInitialize.
     */
    Thread networkLogThread = null;

    /**
     * Interface to notify when a requested position is ready.
     */
    public interface LocationCallback {
        /**
         * Called when done.
         */
        void onLocationDone();
    }

    /**
     * 位置情報 設定を行う
     *
     * @param lat 緯度
     * @param lot 経度
     */
    public static void updateLocation(double lat, double lot) {
        // Writes the shared static position; values are stored as given, with no range check.
        latitude = lat;
        longitude = lot;
        logger.t("[NG911] lat/lot[" + latitude + " " + longitude + "] --");
    }

    /**
     * 設定した位置情報の取得を停止する
     *
     * @param locationHelper .
     */
    public static void stopLocation(LocationHelper locationHelper) {

        // A null helper is ignored, so callers can pass a helper that was never created.
        if (null != locationHelper) {
            locationHelper.stopLocation();
        }
    }

    /**
     * 位置情報の取得を開始する
     *
     * @param context .
     */
    public static LocationHelper startLocation(Context context, LocationCallback callback) {
        // The listener stores each result in the shared static position and then calls the
        // callback, if one was given.
        LocationHelper locationHelper = new LocationHelper(context, new LocationHelper.LocationListener() {
            @Override
            public void onLocationResult(double lat, double lot) {
                latitude = lat;
                longitude = lot;
                logger.t("[NG911] lat/lot[" + latitude + " " + longitude + "] --");
                if (null != callback) {
                    callback.onLocationDone();
                }
            }
        });
        // The helper is told whether a callback was supplied; the returned helper must be kept and
        // passed to stopLocation to end updates.
        locationHelper.startLocation(null != callback);

        return locationHelper;
    }

    public boolean isRingtoneMode() {
        // True only while AudioManager is in MODE_RINGTONE, the mode setAudioModeForCall sets when
        // no Bluetooth call route applies.
        int mode = audioManager.getMode();
        return AudioManager.MODE_RINGTONE == mode;
    }

    @SuppressLint("NewApi")
    public static void setAlarmClock(Context context, String command, int second) {
        logger.i("setAlarmClock [" + command + "] (" + second + "sec)");

        // The command travels as the intent's MIME type; Intent.filterEquals compares the type, so
        // each command gets its own PendingIntent despite the shared request code 0, and
        // cancelAlarmClock with the same string matches it.
        Intent intent = new Intent(context.getApplicationContext(), AlarmRecv.class);
        intent.setType(command);

        PendingIntent sender = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // second 0 schedules the alarm at the current wall-clock time; 240 adds 4 minutes.
        if (0 != second) {
            calendar.add(Calendar.SECOND, second);
        }
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // The same PendingIntent serves as the alarm's show intent; setting an alarm again for the
        // same command replaces the earlier one in AlarmManager.
        am.setAlarmClock(new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), sender), sender);
    }

    /**
     * Adds a command to eventQueue and wakes NetworkLogThread. It also acts as a watchdog: if the
     * worker has been inside one command for more than 60 s, the application is ended through
     * ApplicationHelper.APP_COMPULSORILY_END and the command is not queued.
     */
    private void enqueueEvent(ServiceCommand com) {
        synchronized (queueLock) {
            if (eventQueue != null) {
                // processStartTime > processEndTime means a command is in progress; with start
                // 100000, end 90000 and now 170001, the wait is 70001 ms > 60000, so the app is
                // ended.
                if(processStartTime > processEndTime) {
                    long waitTime = SystemClock.elapsedRealtime() - processStartTime;
                    if(waitTime > 60 * 1000) {
                        logger.e("NetworkLogThread freeze error. " + waitTime + "ms");
                        ApplicationHelper.APP_COMPULSORILY_END();
                        return;
                    }
                }
                if (com != null) {
                    logger.i("[Queue] offer " +  EventCodeFormatter.describeEventCode(com.code));
                    eventQueue.offer(com);
                } else {
                    logger.i("[Queue] offer [null]");
                    eventQueue.offer(com);
                }
                // notifyAll under queueLock wakes the worker's wait in run().
                queueLock.notifyAll();
            } else {
                logger.e("statesEventQueue is null. " + EventCodeFormatter.describeEventCode(com.code));
            }
        }
    }

    /**
     * Rebuilds the PendingIntent exactly as setAlarmClock does (same receiver class, type, request
     * code 0 and flag), so AlarmManager.cancel matches the armed alarm.
     */
    public static void cancelAlarmClock(Context context, String command) {
        logger.i("cancelAlarmClock [" + command + "]");

        Intent intent = new Intent(context.getApplicationContext(), AlarmRecv.class);
        intent.setType(command);

        PendingIntent sender = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
    }

    public void logStreamVolumes() {
        // The three volume queries are made only when the logger level is 3 or above, so nothing
        // is read when the line would not be written.
        if (logger.getLevel() >= 3) {
            int call = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            int music = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int ring = audioManager.getStreamVolume(AudioManager.STREAM_RING);
            logger.i("stream volume call[" + call + "] music[" + music + "] ring[" + ring + "]");
        }
    }

    /**
     * Returns the state machine to state 0 with no pending timers and sets relaxedMode; the filter
     * is reseeded from the next sample unless the phone is currently sideways (state 2), in which
     * case the smoothed values carry over. Always returns 1.
     */
    public int resetAccelerometerState(boolean relaxed) {
        synchronized (accelerometerLock) {
            if (2 != accelerometerState)
                firstSample = true;
            accelerometerState = 0;
            faceDownStart = 0;
            faceUpStart = 0;
            sidewaysStart = 0;
            relaxedMode = relaxed;
        }

        logger.t("Accelerometer sensor state reset. " + accelerometerState );

        return 1;
    }

    /**
     * Copies the detection limits from AudioSettings2 and returns 1, or returns 0 without changes
     * while the accelerometer is registered, so new values apply from the next startAccelerometer.
     * threshold, durationMs and intervalMs feed relaxed mode; ratio, timeoutMs and delayMs feed
     * normal mode; factor is the steadiness limit used in normal mode.
     */
    public int setAccelerometerSettings(AudioSettings2 setting) {
        if (null != accelerometerListener) {
            logger.e("Accelerometer sensor state error"  );
            return 0;
        }

        threshold = setting.threshold;
        durationMs = setting.durationMs;
        intervalMs = setting.intervalMs;
        defaultThreshold = setting.ratio;
        defaultDurationMs = setting.timeoutMs;
        defaultIntervalMs = setting.delayMs;
        factor = setting.factor;


        return 1;
    }

    /**
     * Adds or removes a NetworkActiveListener on the default network, with setMillis(1000) applied
     * before adding as in initialize. Adding when one exists and removing when none exists do
     * nothing; a failed removal is logged and the reference is kept.
     */
    public void setDefaultNetworkActiveListener(boolean add) {
        if (add) {
            // デフォルトネットワークにリスナを追加する
            try {
                if (null == networkActiveListener) {
                    networkActiveListener = new NetworkActiveListener(mainController);
                    networkActiveListener.setMillis(1000);

                    logger.t("addDefaultNetworkActiveListener()");
                    networkActiveListener.addDefaultNetworkActiveListener();
                }
            } catch (Exception ex) {
                logger.e("addDefaultNetworkActiveListener() failure.", ex);
            }


        } else {
            // デフォルトネットワークのリスナを解除する
            try {
                if (null != networkActiveListener) {
                    logger.t("removeDefaultNetworkActiveListener()");
                    networkActiveListener.removeDefaultNetworkActiveListener();
                    networkActiveListener = null;
                }
            } catch (Exception ex) {
                logger.e("removeDefaultNetworkActiveListener() faileure.", ex);
            }
        }
    }

    /**
     * Routes to audioDevice first unless it is -1, with isOnce false, and then switches
     * AudioManager to MODE_NORMAL. Always returns 1, even if routing returned 0.
     */
    public int setAudioModeNormal(int audioDevice)
    {
        if (-1 != audioDevice)
        {
            setAudioDevice(audioDevice, false);
        }

        audioManager.setMode(AudioManager.MODE_NORMAL);
        logger.t("change audio mode [normal]");

        return 1;
    }

    /**
     * When muting and the current filter is INTERRUPTION_FILTER_NONE, saves it and switches to
     * INTERRUPTION_FILTER_ALARMS; any other filter is left alone and nothing is saved. Unmuting
     * restores the saved filter only when the saved ringer mode is silent and a filter was saved,
     * then clears the saved value.
     */
    public void setInterruptionFilterMode(boolean mute) {
        if(mute) {
            // Outside setRingerMute (ringerMuted still false), an already saved filter makes the
            // call return without changes, and otherwise the current ringer mode is saved for the
            // restore check; setRingerMute sets ringerMuted first, so it skips this block.
            if (!ringerMuted) {
                if (0 != savedInterruptionFilter) {
                    return;
                }
                savedRingerMode = ringerMode;
            }

            savedInterruptionFilter = 0;
            NotificationManager notificationManager = (NotificationManager)mainController.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            int currentFilter = notificationManager.getCurrentInterruptionFilter();

            if(NotificationManager.INTERRUPTION_FILTER_NONE == currentFilter) {
                // NONEの場合のみ保存してALARMSに変更する
                savedInterruptionFilter = currentFilter;
                logger.t("set ringer mode(filter) " + currentFilter + "->" + NotificationManager.INTERRUPTION_FILTER_ALARMS);
                notificationManager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALARMS);
            }

        } else {
            // Example: muted from silent mode with the filter at NONE saves NONE and sets ALARMS,
            // and unmuting puts NONE back; muted from normal or vibrate mode, unmuting does not
            // touch the filter.
            if(AudioManager.RINGER_MODE_SILENT == savedRingerMode && 0 != savedInterruptionFilter) {
                NotificationManager notificationManager = (NotificationManager)mainController.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                int currentFilter = notificationManager.getCurrentInterruptionFilter();

                logger.t("set ringer mode(filter) " + currentFilter + "->" + savedInterruptionFilter);
                notificationManager.setInterruptionFilter(savedInterruptionFilter);
                savedInterruptionFilter = 0;
            }
        }

    }

    /**
     * Muting saves ringerMode, forces RINGER_MODE_SILENT, adjusts the interruption filter and
     * mutes STREAM_RING; unmuting reverses those steps in the opposite order. Repeated calls with
     * the same value do nothing. ringerMuted is set before the mode changes so the
     * RINGER_MODE_CHANGED broadcast that follows is not reported to the controller. Always returns
     * 1.
     */
    public int setRingerMute(boolean mute) {

        if (mute) {
            if (!ringerMuted) {
                savedRingerMode = ringerMode;
                ringerMuted = true;

                if (AudioManager.RINGER_MODE_SILENT != ringerMode) {
                    logger.t("set ringer mode " + AudioManager.RINGER_MODE_SILENT);
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                }

                setInterruptionFilterMode(mute);

                logger.t("set ringer mute");
                audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_MUTE, 0);

            }

        } else {
            if (ringerMuted) {
                ringerMuted = false;
                logger.t("set ringer unmute");
                audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_UNMUTE, 0);
                // While muted the receiver keeps ringerMode at silent, so a saved vibrate (1) or
                // normal (2) mode differs from silent (0) and is put back here; a saved silent
                // mode needs no change.
                if (savedRingerMode != ringerMode) {
                    logger.t("set ringer mode " + savedRingerMode);
                    audioManager.setRingerMode(savedRingerMode);
                }

                setInterruptionFilterMode(mute);
            }
        }

        return 1;
    }

    public int setAudioModeForCall(boolean isActive) {
        if ((true == isActive) && (1 == bluetoothState)) {
            logger.t("change audio mode [communication]");
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            setAudioDevice(2, false);
        } else {
            logger.t("change audio mode [ringtone]");
            audioManager.setMode(AudioManager.MODE_RINGTONE);
        }

        return 1;
    }

    public int setSpeakerphoneOff() {
        if (audioManager.isSpeakerphoneOn()) {
            logger.t("change speakerphone off");
        }
        audioManager.setSpeakerphoneOn(false);
        return 1;
    }

    /**
     * Synchronised entry point over setRingerMute. The ringer mode is read before muting; if it
     * was normal, STREAM_RING gets an additional ADJUST_MUTE tracked by streamMuted, and the
     * unmute path removes that mute before calling setRingerMute(false). Does nothing while
     * audioManager is null.
     */
    public void muteRinger(boolean mute) {
        synchronized (ringerLock) {
            if (audioManager != null) {
                int currentRingerMode = audioManager.getRingerMode();
                if (mute) {
                    setRingerMute(mute);
                    if (currentRingerMode == AudioManager.RINGER_MODE_NORMAL) {
                        audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_MUTE, 0);
                        streamMuted = true;
                    }
                } else {
                    if (streamMuted) {
                        audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_UNMUTE, 0);
                        streamMuted = false;
                    }
                    setRingerMute(mute);
                }
            }
        }
    }

    /**
     * Turns proximity readings into proximityState (0 far, 1 near) under proximityLock. The first
     * reading after a start only releases startProximitySensor's wait; later readings call
     * statesManager.getSpeakerState with the new state only when it differs from the old one.
     */
    public class ProximityListener implements SensorEventListener {

        /**
         * センサの精度が変更された場合に呼ばれる
         */
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        /**
         * データを取得した場合に呼ばれる
         */
        @Override
        public void onSensorChanged(SensorEvent event) {
            logger.t("onSensorChanged() Start.");
            synchronized (proximityLock) {
                if (false == proximityActive) {
                    logger.t("Proximity sensor is not running.");
                    return;
                }

                if (Sensor.TYPE_PROXIMITY != event.sensor.getType())
                    return;

                float event_range = event.values[0];
                float sensor_range = event.sensor.getMaximumRange();

                logger.t("Event Value[" + event_range + "] MAX Value[" + sensor_range + "]");
                int currentState = proximityState;

                // Any positive distance counts as far and 0 or less as near, e.g. 5.0 gives 0 and
                // 0.0 gives 1; the sensor's maximum range is logged but not used.
                if (event_range > 0) {
                    logger.t("ProximityState [" + proximityState + "] -> [false]");
                    proximityState = 0;
                } else {
                    logger.t("ProximityState [" + proximityState + "] -> [true]");
                    proximityState = 1;
                }


                // 初回のセンサ情報取得の時に真にする
                if (false == proximityStarted) {
                    // proximityWaitLock is taken inside proximityLock; startProximitySensor holds
                    // only proximityWaitLock while it waits and never takes proximityLock inside
                    // it, so the two locks are always taken in the same order.
                    synchronized (proximityWaitLock) {
                        proximityStarted = true;
                        proximityWaitLock.notifyAll();
                    }

                } else {
                    if (proximityState == currentState) {
                        logger.t("Processing is ended because the proximity state is same.");
                    } else {
                        logger.t("Notified to StatesManager.");
                        statesManager.getSpeakerState(proximityState);
                    }
                }
            }
        }
    }

    /**
     * Routes call audio by code: 0 default, 1 speaker, 2 Bluetooth SCO, 4 EHS, 6 HDMI, as named in
     * its log lines. Each route first turns off the competing speaker or SCO path, and every call
     * that passes the checks ends by clearing microphone mute. Returns 0 only when route 2 has no
     * connected headset or route 4 has ehsState 0; an unknown code logs an error and still returns
     * 1.
     */
    public int setAudioDevice(int audioDevice, boolean isOnce) {

        if (0 == audioDevice) {
            if (audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(false);
                logger.t("change speakerphone off");
            } else if (isOnce) {
                audioManager.setSpeakerphoneOn(true);
                logger.t("change speakerphone on");
                audioManager.setSpeakerphoneOn(false);
                logger.t("change speakerphone off");
            }

            if (audioManager.isBluetoothScoOn()) {
                audioManager.stopBluetoothSco();
                audioManager.setBluetoothScoOn(false);
                logger.t("change bluetooth sco off");
            }

            logger.i("change audio device default");
        } else if (1 == audioDevice) {
            if (audioManager.isBluetoothScoOn()) {
                audioManager.stopBluetoothSco();
                audioManager.setBluetoothScoOn(false);
                logger.t("change bluetooth sco off");
            }

            if (!audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(true);
                logger.t("change speakerphone on");
            }

            logger.i("change audio device speaker");
        } else if (2 == audioDevice) {
            if (0 == bluetoothState) {
                logger.e("bluetooth audio device disconnect error");
                return 0;
            } else {
                if (audioManager.isSpeakerphoneOn()) {
                    audioManager.setSpeakerphoneOn(false);
                    logger.t("change speakerphone off");
                }

                // SCO is started only when a bonded headset-type device exists and SCO is
                // available off call; below API 31 (Build.VERSION_CODES.S) it is also skipped when
                // SCO is already on, while from API 31 it is set and started again each time.
                if (isBluetoothHeadsetAvailable()
                        && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S || !audioManager.isBluetoothScoOn())) {
                    audioManager.setBluetoothScoOn(true);
                    audioManager.startBluetoothSco();
                    logger.t("change bluetooth sco on");
                }

                logger.i("change audio device bluetooth");
            }
        } else if (6 == audioDevice) {
            if (audioManager.isBluetoothScoOn()) {
                audioManager.stopBluetoothSco();
                audioManager.setBluetoothScoOn(false);
                logger.t("change bluetooth sco off");
            }

            if (audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(false);
                logger.t("change speakerphone off");
            }

            logger.i("change audio device HDMI");
        } else if (4 == audioDevice) {
            if (0 == ehsState) {
                logger.e("EHS audio device disconnect error");
                return 0;
            } else {
                if (audioManager.isBluetoothScoOn()) {
                    audioManager.stopBluetoothSco();
                    audioManager.setBluetoothScoOn(false);
                    logger.t("change bluetooth sco off");
                }

                if (audioManager.isSpeakerphoneOn()) {
                    audioManager.setSpeakerphoneOn(false);
                    logger.t("change speakerphone off");
                }

                logger.i("change audio device EHS");
            }
        } else {
            logger.e("unknown audio device [" + audioDevice + "]");
        }

        if (audioManager.isMicrophoneMute()) {
            audioManager.setMicrophoneMute(false);
            logger.t("change microphone mute off");
        }

        return 1;
    }

    /**
     * Registers the first accelerometer at SENSOR_DELAY_UI after resetting the state machine to 0,
     * clearing the filter and timers, re-arming the reliability log and setting relaxedMode from
     * isDisplay. A missing sensor manager, a missing accelerometer or a second start only logs;
     * every path returns 1.
     */
    public int startAccelerometer(boolean isDisplay) {

        if (null == sensorManager) {
            logger.e("sensorManager is null");
            return 1;
        }

        if (null == accelerometerListener) {
            List<Sensor> accelerometerSensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);

            if (accelerometerSensors.size() > 0) {
                // The state is reset before the listener is created and registered, so the first
                // callback never sees values left from an earlier run.
                synchronized (accelerometerLock) {
                    accelerometerState = 0;
                    faceDownStart = 0;
                    faceUpStart = 0;
                    sidewaysStart = 0;
                    // ローパスフィルター適用後の加速度センサー値を初期化
                    filteredX = 0.0f;
                    filteredY = 0.0f;
                    filteredZ = 0.0f;
                    awaitingReliable = true;
                    relaxedMode = isDisplay;
                    firstSample = true;
                }

                accelerometerListener = new AccelerometerListener();

                Sensor accelerometerSensor = accelerometerSensors.get(0);
                sensorManager.registerListener(accelerometerListener, accelerometerSensor, SensorManager.SENSOR_DELAY_UI);
                logger.t("Accelerometer sensor start");
            } else {
                logger.e("Accelerometer sensor not supported");
            }
        } else {
            logger.e("Accelerometer sensor is started");
        }

        return 1;
    }

    /**
     * バッテリーステータス出力。
     */
    public static void logBatteryInfo(Context context) {
        // Uses its own logger instance so the static method needs no object; the output is one
        // tab-separated line of health, level, temperature, plugged and status.
        iMeRuLogger myLog =  iMeRuLogger.getLogger("MainController");
        try {
            IntentFilter batteryFilter = new IntentFilter();
            batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            // Gets battery status information
            Intent batteryStatus = context.registerReceiver(null, batteryFilter);
            // registerReceiver with a null receiver only returns the current sticky
            // ACTION_BATTERY_CHANGED intent without registering anything, so there is nothing to
            // unregister; null means no battery broadcast is available.
            if (null != batteryStatus){
                String batteryStatusStr = "[Battery]";

                // Health
                batteryStatusStr = batteryStatusStr + "\t" + getBatteryValue(batteryStatus, BatteryManager.EXTRA_HEALTH);

                // Level
                batteryStatusStr = batteryStatusStr + "\t" + getBatteryValue(batteryStatus, BatteryManager.EXTRA_LEVEL);

                // Temperature
                batteryStatusStr = batteryStatusStr + "\t" + getBatteryValue(batteryStatus, BatteryManager.EXTRA_TEMPERATURE);

                // Plugged
                batteryStatusStr = batteryStatusStr + "\t" + getBatteryValue(batteryStatus, BatteryManager.EXTRA_PLUGGED);

                // Status
                batteryStatusStr = batteryStatusStr + "\t" + getBatteryValue(batteryStatus, BatteryManager.EXTRA_STATUS);

                myLog.t(batteryStatusStr);
            }else{
                myLog.t("[Battery]\tBattery information couldn't be acquired.");
            }
        } catch (Exception e) {
            myLog.t(e.getMessage());
        }
    }

    /**
     * Formats one battery extra as its raw number followed by a label; a missing extra reads as 0,
     * and a key with no case here returns an empty string.
     */
    private static String getBatteryValue(Intent intent, String SearchString){
        StringBuilder stringBuilder = new StringBuilder();
        int intValue = intent.getIntExtra(SearchString, 0);
        switch (SearchString){
            case BatteryManager.EXTRA_HEALTH:
                stringBuilder.append(intValue);
                switch (intValue) {
                    case BatteryManager.BATTERY_HEALTH_COLD:
                        stringBuilder.append("(COLD)");
                        break;
                    case BatteryManager.BATTERY_HEALTH_DEAD:
                        stringBuilder.append("(DEAD)");
                        break;
                    case BatteryManager.BATTERY_HEALTH_GOOD:
                        stringBuilder.append("(GOOD)");
                        break;
                    case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                        stringBuilder.append("(OVERHEAT)");
                        break;
                    case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                        stringBuilder.append("(OVER_VOLTAGE)");
                        break;
                    case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                        stringBuilder.append("(UNKNOWN)");
                        break;
                    case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                        stringBuilder.append("(UNSPECIFIED_FAILURE)");
                        break;
                    default:
                        stringBuilder.append("(OTHER)");
                }
                break;
            case BatteryManager.EXTRA_LEVEL:
                stringBuilder.append(intValue);
                stringBuilder.append("%");
                break;
            // Temperature arrives in tenths of a degree Celsius: 285 becomes 28.5℃.
            case BatteryManager.EXTRA_TEMPERATURE:
                // 0.1℃単位の値を℃に変換
                stringBuilder.append(intValue / 10.0f);
                stringBuilder.append("℃");
                break;
            // Any plugged value other than AC or USB, including 0 when unplugged, is labelled
            // (OTHER).
            case BatteryManager.EXTRA_PLUGGED:
                stringBuilder.append(intValue);
                switch(intValue){
                    case BatteryManager.BATTERY_PLUGGED_AC:
                        stringBuilder.append("(AC)");
                        break;
                    case BatteryManager.BATTERY_PLUGGED_USB:
                        stringBuilder.append("(USB)");
                        break;
                    default:
                        stringBuilder.append("(OTHER)");
                }break;
            case BatteryManager.EXTRA_STATUS:
                stringBuilder.append(intValue);
                switch(intValue) {
                    case BatteryManager.BATTERY_STATUS_CHARGING:
                        stringBuilder.append("(CHARGING)");
                        break;
                    case BatteryManager.BATTERY_STATUS_DISCHARGING:
                        stringBuilder.append("(DISCHARGING)");
                        break;
                    case BatteryManager.BATTERY_STATUS_FULL:
                        stringBuilder.append("(FULL)");
                        break;
                    case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                        stringBuilder.append("(NOT_CHARGING)");
                        break;
                    case BatteryManager.BATTERY_STATUS_UNKNOWN:
                        stringBuilder.append("(UNKNOWN)");
                        break;
                    default:
                        stringBuilder.append("(OTHER)");
                }
                break;
        }
        return stringBuilder.toString();
    }

    /**
     * Schedules a one-shot exact wake-up alarm on the elapsed-realtime clock that delivers the
     * BATTERY_LOG command type to AlarmRecv; Calendar here only adds 5000 ms to
     * SystemClock.elapsedRealtime(), so the alarm fires about 5 s after the call.
     */
    @SuppressLint("NewApi")
    public void startBatteryWatch(int time){
            if (mainController != null) {

                Intent intent = new Intent(mainController.getApplicationContext(), AlarmRecv.class);
                intent.setType("com.zenlabex.android.endd.univerge.st.orca.service.main.COMMAND.BATTERY_LOG");

                PendingIntent sender = PendingIntent.getBroadcast(mainController.getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);

                AlarmManager am = (AlarmManager) mainController.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                logger.t("[Battery] Watch start.");

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(SystemClock.elapsedRealtime());
                calendar.add(Calendar.SECOND, 5);

                am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, calendar.getTimeInMillis(), sender);
            }
    }

    /**
     * Cancels the battery alarm by rebuilding the same PendingIntent that startBatteryWatch armed.
     */
    public void stopBatteryWatch(){
            if (mainController != null) {

                Intent intent = new Intent(mainController.getApplicationContext(), AlarmRecv.class);
                intent.setType("com.zenlabex.android.endd.univerge.st.orca.service.main.COMMAND.BATTERY_LOG");

                PendingIntent sender = PendingIntent.getBroadcast(mainController.getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);

                AlarmManager am = (AlarmManager) mainController.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                logger.t("[Battery] Watch stop.");
                am.cancel(sender);
            }
    }

    /**
     * Registers the first proximity sensor and blocks the caller for up to 1 s until the first
     * reading, so getProximityState reflects the sensor on return. proximityStarted makes repeated
     * calls no-ops until stopProximitySensor and is set true after the wait even if no reading
     * arrived. Relies on proximityWaitLock from initialize. Always returns 1.
     */
    public int startProximitySensor() {

        if (null == sensorManager) {
            return 1;
        } else if (true == proximityStarted) {
            return 1;
        }

        List<Sensor> proximitySensor = sensorManager.getSensorList(Sensor.TYPE_PROXIMITY);

        if (proximitySensor.size() > 0) {
            logger.t("proximity sensor start");

            synchronized (proximityLock) {
                logger.t("isProximitySensorStart = true");
                proximityActive = true;
            }
            // Until the first reading the state is far, which is what the accelerometer sees in
            // the meantime.
            proximityState = 0;

            Sensor sensor = proximitySensor.get(0);
            proximityListener = new ProximityListener();
            sensorManager.registerListener(proximityListener, sensor, SensorManager.SENSOR_DELAY_UI);

            try {
                // 初回のセンサ値取得を最大1秒待つ
                synchronized (proximityWaitLock) {
                    // The flag is re-checked under the wait lock because the listener may already
                    // have set it and notified before this thread got here, in which case no wait
                    // is needed.
                    if (false == proximityStarted)
                        proximityWaitLock.wait(1000);
                }

            } catch (Exception ex) {
                logger.e("wait error", ex);
            }

            proximityStarted = true;

        } else {
            logger.e("proximity sensor not supported");
        }

        return 1;
    }

    public int stopAccelerometer() {
        if (null == sensorManager) {
            return 1;
        }

        if (null != accelerometerListener) {
            sensorManager.unregisterListener(accelerometerListener);
            accelerometerListener = null;
            logger.t("Accelerometer sensor stop");
        }

        return 1;
    }

    /**
     * Unregisters and resets under proximityLock, so a callback already running finishes first and
     * any later callback sees proximityActive false.
     */
    public int stopProximitySensor() {

        if ((null == sensorManager) || (false == proximityStarted)) {
            return 1;
        }

        logger.t("proximity sensor stop");
        synchronized (proximityLock) {
            logger.t("isProximitySensorStart = false");
            proximityActive = false;
            sensorManager.unregisterListener(proximityListener);
            proximityStarted = false;
            proximityListener = null;
            proximityState = 0;
        }

        return 1;
    }

    /**
     * Releases both locks if held and drops the references; createWifiLocks must run again before
     * either lock can be acquired.
     */
    public void releaseWifiLocks() {
        logger.t("[WIFI_LOCK] Start.");

        // 各WIFIロックの解除
        setWifiLockFull(false);
        setWifiLockHighPerf(false);

        // 各WIFIロックの開放
        wifiFullLock = null;
        wifiFullHighPerfLock = null;
        logger.t("[WIFI_LOCK] End.");
    }

    /**
     * 終了処理を行う
     */
    public int unInitialize() {
        logger.t("dm unInitialize START");

        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, e.g. if initialize never ran; that case is logged and shutdown
            // continues.
            mainController.unregisterReceiver(stateReceiver);
        } catch (IllegalArgumentException e) {
            logger.e("unregisterReceiver error [" + e.getMessage() + "]");
        }

        // stopRequested is set before notifyAll so the worker, once woken, sees it and exits after
        // draining.
        stopRequested = true;
        // スレッドを停止させる
        synchronized (queueLock) {
            logger.i("[Queue] notifyAll() before");
            queueLock.notifyAll();
            logger.i("[Queue] notifyAll() after");
        }

        if (null != networkLogThread) {
            try {
                // interrupt makes a pending wait throw, which run() logs before looping back to
                // the stopRequested check; join waits at most 5 s.
                networkLogThread.interrupt();
                networkLogThread.join(5000);
            } catch (Exception ex) {
                logger.e("networkLogThread join error [" + ex.toString() + "]");
            }
        }

        // Zeroed timestamps keep the enqueueEvent watchdog from acting on stale values after a
        // later initialize.
        processStartTime = 0;
        processEndTime = 0;

        try {
            if (null != networkActiveListener) {
                logger.t("removeDefaultNetworkActiveListener()");
                networkActiveListener.removeDefaultNetworkActiveListener();
                networkActiveListener = null;
            }
        } catch (Exception ex) {
            logger.e("removeDefaultNetworkActiveListener() failure.", ex);
        }

        if (null != wifiManager) {
            wifiManager = null;
        }

        // Sensors are stopped before sensorManager is cleared because both stop methods return
        // early when it is null.
        if (null != sensorManager) {
            stopProximitySensor();
            stopAccelerometer();
            sensorManager = null;
        }

        proximityWaitLock = null;

        if (null != telephonyManager) {
            // Removes whichever telephony listener initialize registered at this API level,
            // TelephonyCallback from 31 and PhoneStateListener below.
            if (Build.VERSION.SDK_INT >= 31) {
                telephonyManager.unregisterTelephonyCallback(telephonyCallback);
                telephonyCallback = null;
            } else {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
            telephonyManager = null;
        }

        if (null != audioManager) {
            audioManager = null;
        }

        if (null != powerManager) {
            powerManager = null;
        }

        reservedMethod = null;
        getCallStateMethod = null;
        telephonyService = null;

        startChangeInCallSoundMethod = null;
        endChangeInCallSoundMethod = null;

        setAliveNotifyMethod = null;

        logger.t("dm unInitialize END");
        return 1;
    }

    /**
     * Bluetoothを有効にする
     *
     * @return r 成否
     */
    public boolean enableBluetooth() {
        logger.t("[Bluetooth] blueToothEnable() Start.");

        // 有効化
        if (null == bluetoothAdapter) {
            logger.t("[Bluetooth] adapter is null.");
            return false;
        } else {
            // Returns what BluetoothAdapter.enable reports; bluetoothAdapter is set only by
            // initBluetooth, so before that this returns false.
            return bluetoothAdapter.enable();
        }
    }

    /**
     * Re-enables the saved network whose SSID, quotes removed, equals ssid, but only when Wi-Fi is
     * on and the supplicant is DISCONNECTED or SCANNING; other supplicant states end the method
     * early. The first matching configuration wins, and enableNetwork gets disableOthers false so
     * other saved networks stay enabled.
     */
    public void enableWifiNetwork(String ssid) {
        wifiScanLogger.i("wifiEnableNW Start. [" + ssid + "]");

        if (null != wifiManager) {

            if (wifiManager.isWifiEnabled()) {
                // 接続先APを検索してイネーブルにする
                SupplicantState supp_state = wifiManager.getConnectionInfo().getSupplicantState();

                if (!(SupplicantState.DISCONNECTED.name().equals(supp_state.name())) && !(SupplicantState.SCANNING.name().equals(supp_state.name()))) {
                    wifiScanLogger.t("wifiEnableNW End. [" + ssid + "] SupplicantState is [" + supp_state.name() + "]");
                    return;
                }

                List<WifiConfiguration> listWIFI = wifiManager.getConfiguredNetworks();

                if (null != listWIFI) {
                    WifiConfiguration wc = null;

                    for (WifiConfiguration w : listWIFI) {
                        if (w.SSID.replace("\"", "").equals(ssid)) {
                            wc = w;
                            break;
                        }
                    }

                    if (null != wc) {
                        wifiScanLogger.i("Wi-Fi enableNetwork(SSID[" + ssid + "], false)");
                        if (!wifiManager.enableNetwork(wc.networkId, false)) {
                            wifiScanLogger.e("Wi-Fi enableNetwork(SSID[" + ssid + "], false) failed.");
                        }

                    } else {
                        wifiScanLogger.w("It isn't enableNW because doesn't found SSID[" + ssid + "] in WifiConfiguration.");
                    }
                } else {
                    wifiScanLogger.t("wifiEnableNW End. getConfiguredNetworks() is NULL.");
                    return;
                }
            } else {
                wifiScanLogger.i("It isn't enableNW because Wi-Fi setting is off.");
            }
        }

        wifiScanLogger.i("wifiEnableNW End. [" + ssid + "]");
    }

    /**
     * Bluetoothの初期化を行う
     *
     * @param forceConnect 1の場合は無効時に強制的にオンにする
     * @return r 対応可否
     */
    public boolean initBluetooth(int forceConnect) {
        logger.t("[Bluetooth] bluetoothInitialize() Start.");
        boolean blnBlueToothSupport = false;

        // ブルートゥースアダプタの取得
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // 対応確認
        blnBlueToothSupport = isBluetoothSupported();

        // forceConnect 1 turns Bluetooth on when it is supported but off; the return value reports
        // support only, not whether enabling succeeded.
        if (true == blnBlueToothSupport) {
            // 有効化確認
            boolean blnIsBluetoothEnale = isBluetoothEnabled();

            if (false == blnIsBluetoothEnale) {
                // 有効でない場合
                if (1 == forceConnect) {
                    // 強制的にONにする場合
                    logger.t("[Bluetooth] bluetoothInitialize() OFF -> ON");
                    enableBluetooth();
                }
            }
        }

        return blnBlueToothSupport;
    }

    /**
     * WI-FIモードFullロックする
     *
     * @param bLock 有効化
     */
    public void setWifiLockFull(boolean bLock) {

        // The locks are not reference counted (see createWifiLocks), so one release undoes any
        // number of acquires and repeated acquires do not stack.
        if (null == wifiFullLock) {
            logger.e("[WIFI_LOCK][WIFI_MODE_FULL] Error.");
        } else {
            if (bLock) {
                logger.t("[WIFI_LOCK][WIFI_MODE_FULL] acquire.");
                wifiFullLock.acquire();
            } else {
                if (wifiFullLock.isHeld()) {
                    logger.t("[WIFI_LOCK][WIFI_MODE_FULL] release.");
                    wifiFullLock.release();
                }
            }
        }
    }

    /**
     * Unlike most methods here, it tolerates a null audioManager and then returns false.
     */
    public boolean isBluetoothScoOn() {
        boolean enable = false;
        if (audioManager != null) {
            enable = audioManager.isBluetoothScoOn();
        } else {
            logger.t("audioManager is null");
        }
        return enable;
    }

    /**
     * Checks bonded, not necessarily connected, devices for any audio renderer or a car-audio,
     * hands-free or wearable-headset class, and also requires AudioManager to report SCO available
     * off call. It takes the adapter itself, so it works before initBluetooth, but audioManager
     * must already be set by initialize.
     */
    public boolean isBluetoothHeadsetAvailable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (null == adapter) return false;
        boolean isHeadset = false;

        if (adapter.isEnabled()) {
            for (BluetoothDevice dev : adapter.getBondedDevices()) {
                BluetoothClass bc = dev.getBluetoothClass();
                if (null != bc) {
                    int deviceClass = bc.getDeviceClass();

                    if (bc.hasService(BluetoothClass.Service.RENDER)
                            || BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO == deviceClass
                            || BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE == deviceClass
                            || BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET == deviceClass) {
                        isHeadset = true;
                        break;
                    }
                }
            }
        }

        if (isHeadset && audioManager.isBluetoothScoAvailableOffCall()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * WI-FIモードHighPerfロックする
     *
     * @param bLock 有効化
     */
    public void setWifiLockHighPerf(boolean bLock) {

        if (null == wifiFullHighPerfLock) {
            logger.e("[WIFI_LOCK][WIFI_MODE_FULL_HIGH_PERF] Error.");
        } else {
            if (bLock) {
                logger.t("[WIFI_LOCK][WIFI_MODE_FULL_HIGH_PERF] acquire.");
                wifiFullHighPerfLock.acquire();
            } else {
                if (wifiFullHighPerfLock.isHeld()) {
                    logger.t("[WIFI_LOCK][WIFI_MODE_FULL_HIGH_PERF] release.");
                    wifiFullHighPerfLock.release();
                }
            }
        }
    }

    /**
     * Starts a scan only when wifiManager exists, Wi-Fi is on and wifiScanActive is not 2; results
     * arrive later as SCAN_RESULTS_AVAILABLE_ACTION and are logged by the worker.
     */
    public void startWifiScan() {
        if (null != wifiManager) {
            if (wifiManager.isWifiEnabled()) {
                if (2 == wifiScanActive) {
                    wifiScanLogger.t("Not start Wi-Fi scan.");
                }else{
                    wifiScanLogger.t("Start Wi-Fi scan.");
                    wifiManager.startScan();
                }
            } else {
                wifiScanLogger.i("It isn't scanned because Wi-Fi setting is off.");
            }
        }
    }

    /**
     * From API 29 sends the SUPERIMPOSED_SOUND_END action to the com.android.phone package; below
     * that invokes the reflected endChangeInCallSound on telephonyService when
     * initEndChangeInCallSound found both. Failures are only logged.
     */
    public void endChangeInCallSound() {
        logger.t("<SHARP> endChangeInCallSound Start.");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                logger.t("<SHARP> intent SUPERIMPOSED_SOUND_END");
                Intent intent = new Intent(
                        "jp.co.sharp.android.phone.SUPERIMPOSED_SOUND_END");
                intent.setPackage("com.android.phone");
                mainController.sendBroadcast(intent);
            } catch (Exception e) {
                logger.e("<SHARP> SUPERIMPOSED_SOUND_END", e);
            }
        } else {
            try {
                if (null != endChangeInCallSoundMethod) {
                    if (null != telephonyService) {
                        logger.t("<SHARP> endChangeInCallSound.invoke!");
                        endChangeInCallSoundMethod.invoke(telephonyService);
                    }
                }
            } catch (Exception e) {
                logger.i("<SHARP> endChangeInCallSound.invoke", e);
            }
        }
    }

    /**
     * Maps state to an audio mode (1 MODE_IN_COMMUNICATION, 2 MODE_IN_CALL, 3 MODE_NORMAL; other
     * values keep the current mode), then routes with setAudioDevice using isDisplay as its isOnce
     * flag and logs the volumes. Returns 1 even when setAudioDevice returns 0.
     */
    public int applyAudioRoute(int audioRoute, int state, boolean isDisplay) {
        int modeId = AudioManager.MODE_IN_COMMUNICATION;
        boolean changeMode = false;

        if (state == 1) {
            modeId = AudioManager.MODE_IN_COMMUNICATION;
            changeMode = true;
        } else if (state == 2) {
            modeId = AudioManager.MODE_IN_CALL;
            changeMode = true;
        } else if (state == 3) {
            modeId = AudioManager.MODE_NORMAL;
            changeMode = true;
        }

        if (changeMode) {
            audioManager.setMode(modeId);
            logger.t("change audio mode [call(" + modeId + ")]");
        }

        setAudioDevice(audioRoute, isDisplay);
        logStreamVolumes();

        return 1;
    }

    /**
     * Ends the current call through TelecomManager only when ANSWER_PHONE_CALLS is granted;
     * without it the method returns silently, and exceptions are logged.
     */
    public void endCall() {
        try {
            TelecomManager telecomManager = (TelecomManager) mainController.getApplicationContext().getSystemService(Context.TELECOM_SERVICE);

            if (PackageManager.PERMISSION_GRANTED != androidx.core.content.ContextCompat.checkSelfPermission(mainController.getApplicationContext(), Manifest.permission.ANSWER_PHONE_CALLS)) {
                return;
            } else {
                telecomManager.endCall();
            }
        } catch (Exception e) {
            logger.e(e);
        }
    }


    /**
     * Wraps a network event as ServiceCommand code 2471 for NetworkLogThread: event goes to value,
     * flag to flag and the broadcast sequence ID to time. Always returns 1, even when enqueueEvent
     * drops the command.
     */
    public int queueNetworkEvent(int event, boolean flag, long time) {
        ServiceCommand com = new ServiceCommand();
        com.code = 2471;
        com.value = event;
        com.flag = flag;
        com.time = time;

        enqueueEvent(com);

        return 1;
    }

    /**
     * Counterpart of endChangeInCallSound: the SUPERIMPOSED_SOUND_START broadcast from API 29, or
     * the reflected startChangeInCallSound below it when initStartChangeInCallSound found it.
     */
    public void startChangeInCallSound() {
        logger.t("<SHARP> StartChangeInCallSound Start.");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                logger.t("<SHARP> intent SUPERIMPOSED_SOUND_START");
                Intent intent = new Intent(
                        "jp.co.sharp.android.phone.SUPERIMPOSED_SOUND_START");
                intent.setPackage("com.android.phone");
                mainController.sendBroadcast(intent);
            } catch (Exception e) {
                logger.e("<SHARP> SUPERIMPOSED_SOUND_START", e);
            }
        } else {
            try {
                if (null != startChangeInCallSoundMethod) {
                    if (null != telephonyService) {
                        logger.t("<SHARP> startChangeInCallSound.invoke!");
                        startChangeInCallSoundMethod.invoke(telephonyService);
                    }
                }
            } catch (Exception e) {
                logger.i("<SHARP> startChangeInCallSound.invoke", e);
            }
        }
    }

    /**
     * Checks, without changing anything, whether the current mode and route match state and route:
     * state 2 expects MODE_IN_CALL, 3 MODE_NORMAL, and any other value MODE_IN_COMMUNICATION.
     * Route 0 needs speaker and SCO off, 1 speaker on and SCO off, 2 a connected headset with
     * speaker off and SCO on; other routes, including 4 and 6, fail. Every mismatch is logged
     * before false is returned.
     */
    public boolean checkAudioState(int route, int state) {

        if (audioManager == null) {
            logger.e("audioManager is null");
            return false;
        }

        int modeId = AudioManager.MODE_IN_COMMUNICATION;

        boolean isCorrect = true;

        if (state == 2) {
            modeId = AudioManager.MODE_IN_CALL;
        } else if (state == 3) {
            modeId = AudioManager.MODE_NORMAL;
        }

        if (audioManager.getMode() != modeId) {
            logger.t("AudioMode is unmatch");
            isCorrect = false;

        }

        if (route == 0) {
            if (audioManager.isSpeakerphoneOn()) {
                logger.t("SpeakerphoneOn is unmatch");
                isCorrect = false;
            }

            if (audioManager.isBluetoothScoOn()) {
                logger.t("BluetoothScoOn is unmatch");
                isCorrect = false;
            }

        } else if (route == 1) {
            if (audioManager.isBluetoothScoOn()) {
                logger.t("BluetoothScoOn is unmatch");
                isCorrect = false;
            }

            if (!audioManager.isSpeakerphoneOn()) {
                logger.t("SpeakerphoneOn is unmatch");
                isCorrect = false;
            }

        } else if (route == 2) {
            if (bluetoothState == 0) {
                logger.t("bluetooth device disconnect");
                isCorrect = false;
            }

            if (audioManager.isSpeakerphoneOn()) {
                logger.t("SpeakerphoneOn is unmatch");
                isCorrect = false;
            }

            if (!audioManager.isBluetoothScoOn()) {
                logger.t("BluetoothScoOn is unmatch");
                isCorrect = false;
            }

        } else {
            logger.e("unknown audio device [" + route + "]");
            isCorrect = false;
        }

        return isCorrect;
    }

    /**
     * Replaces any existing timer with a new Timer thread that runs at once and then every
     * aliveIntervalMs (20 s) at fixed rate, sending SUPERIMPOSED_SOUND_ALIVE from API 29 or
     * invoking the reflected setAliveNotify below it. The task runs on the timer's thread and
     * continues until cancelAliveNotify.
     */
    public void setAliveNotify() {
        logger.t("<SHARP> setAliveNotify Start.");

        if (null != aliveTimer) {
            cancelAliveNotify();
        }

        aliveTimer = new Timer("setAliveNotify");

        aliveTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    try {
                        logger.t("<SHARP> intent SUPERIMPOSED_SOUND_ALIVE");
                        Intent intent = new Intent(
                                "jp.co.sharp.android.phone.SUPERIMPOSED_SOUND_ALIVE");
                        intent.setPackage("com.android.phone");
                        mainController.sendBroadcast(intent);
                    } catch (Exception e) {
                        logger.e("<SHARP> SUPERIMPOSED_SOUND_ALIVE", e);
                    }
                } else {
                    try {
                        if (null != setAliveNotifyMethod) {
                            if (null != telephonyService) {
                                logger.t("<SHARP> setAliveNotify.invoke!");
                                setAliveNotifyMethod.invoke(telephonyService);
                            }
                        }
                    } catch (Exception e) {
                        logger.i("<SHARP> setAliveNotify.invoke", e);
                    }
                }
            }
        }, 0, aliveIntervalMs);
    }

    /**
     * Timer.cancel stops future runs but lets a run already in progress finish.
     */
    public void cancelAliveNotify() {

        if (null != aliveTimer) {
            logger.t("<SHARP> StopSetAliveNotify Start.");
            aliveTimer.cancel();
            aliveTimer = null;
        }
    }

    /**
     * Reads under bluetoothLock to pair with the writers in the receiver and the profile listener.
     */
    public int getBluetoothConnectionState() {
        synchronized (bluetoothLock) {
            int state = bluetoothState;
            return state;
        }
    }

    public int getScoState() {
        synchronized (bluetoothLock) {
            int state = scoState;
            return state;
        }
    }

    public int getEarphoneState() {
        return earphoneState;
    }

    public int getDefaultValue() {
        return defaultValue;
    }

    public int getProximityState() {
        return proximityState;
    }

    /**
     * While muted, returns the saved mode from before muting instead of the silent mode forced by
     * setRingerMute.
     */
    public int getRingerMode() {
        if (ringerMuted) {
            return savedRingerMode;
        } else {
            return ringerMode;
        }
    }

    /**
     * Queries the hidden telephony service by reflection; returns CALL_STATE_IDLE when the method
     * or proxy is missing or the call throws.
     */
    public int getCallStateFromTelephony() {
        int iCallState = TelephonyManager.CALL_STATE_IDLE;

        try {
            if (null != getCallStateMethod) {
                if (null != telephonyService) {
                    iCallState = (Integer) getCallStateMethod.invoke(telephonyService);
                }
            }
        } catch (Exception ex) {
            logger.e(ex);
        }

        return iCallState;
    }

    public int getCallState3G() {
        return callState3G;
    }

    public int getScreenState() {
        return screenState;
    }

    /**
     * Below API 29 looks up the three reflective hooks; from API 29 nothing is looked up because
     * the broadcasts are used instead.
     */
    public void initChangeInCallSound() {
        logger.t("<SHARP> initChangeInCallSound Start.");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            logger.t("<SHARP> initChangeInCallSound End.(skip)");
        } else {
            initStartChangeInCallSound();
            initEndChangeInCallSound();
            initSetAliveNotify();

            logger.t("<SHARP> initChangeInCallSound End.");
        }
    }

    /**
     * Obtains the "phone" binder from the hidden android.os.ServiceManager, converts it with
     * ITelephony.Stub.asInterface into telephonyService, and looks up a no-argument
     * endChangeInCallSound on it. Every failure is logged at info level and leaves the method
     * null, which callers check; each init method repeats the proxy lookup and overwrites
     * telephonyService.
     */
    public void initEndChangeInCallSound() {
        logger.t("<SHARP> initEndChangeInCallSound Start.");

        try {
            Class<?> smClass = Class.forName("android.os.ServiceManager");

            Method getService = smClass.getMethod("getService",
                    String.class);

            Object oRemoter = getService.invoke(null, "phone");

            Class<?> stubClass = Class
                    .forName("com.android.internal.telephony.ITelephony$Stub");

            Method asInterface = stubClass.getMethod("asInterface",
                    IBinder.class);

            telephonyService = asInterface.invoke(null, oRemoter);

            Object ivt = telephonyService;

            endChangeInCallSoundMethod = ivt.getClass().getMethod("endChangeInCallSound");

            if ((null == startChangeInCallSoundMethod)) {
                logger.i("<SHARP> endChangeInCallSound is null.");
            }
        } catch (ClassNotFoundException e) {
            logger.i("<SHARP> ClassNotFoundException [" + e.getMessage() + "] [" + e.getCause() + "]");
        } catch (NoSuchMethodException e) {
            logger.i("<SHARP> NoSuchMethodException [" + e.getMessage() + "] [" + e.getCause() + "]");
        } catch (IllegalArgumentException e) {
            logger.i("<SHARP> IllegalArgumentException [" + e.getMessage() + "] [" + e.getCause() + "]");
        } catch (IllegalAccessException e) {
            logger.i("<SHARP> IllegalAccessException [" + e.getMessage() + "] [" + e.getCause() + "]");
        } catch (InvocationTargetException e) {
            logger.i("<SHARP> InvocationTargetException [" + e.getMessage() + "] [" + e.getCause() + "]");
        } catch (Exception e) {
            logger.i("<SHARP> Exception [" + e.getMessage() + "] [" + e.getCause() + "]");
        }
        logger.t("initEndChangeInCallSound End.");
    }

    /**
     * 2 stops startWifiScan from scanning; any other value allows it.
     */
    public void setWifiScanActive(int scan) {
        wifiScanActive = scan;
        logger.t("Wi-Fi scan active is [" + wifiScanActive + "]");
    }

    /**
     * Same lookup as initEndChangeInCallSound, ending with the no-argument setAliveNotify method
     * used by the alive timer.
     */
    public void initSetAliveNotify() {
        logger.t("<SHARP> initSetAliveNotify Start.");

        try {
            Class<?> smClass = Class.forName("android.os.ServiceManager");

            Method getService = smClass.getMethod("getService",
                    String.class);

            Object oRemoter = getService.invoke(null, "phone");

            Class<?> stubClass = Class
                    .forName("com.android.internal.telephony.ITelephony$Stub");

            Method asInterface = stubClass.getMethod("asInterface",
                    IBinder.class);

            telephonyService = asInterface.invoke(null, oRemoter);

            Object ivt = telephonyService;

            setAliveNotifyMethod = ivt.getClass().getMethod("setAliveNotify");

            if ((null == startChangeInCallSoundMethod)) {
                logger.i("<SHARP> setAliveNotify is null.");
            }
        } catch (ClassNotFoundException e) {
            logger.i("<SHARP> ClassNotFoundException [" + e.getMessage() + "] [" + e.getCause() + "]");
        } catch (NoSuchMethodException e) {
            logger.i("<SHARP> NoSuchMethodException [" + e.getMessage() + "] [" + e.getCause() + "]");
        } catch (IllegalArgumentException e) {
            logger.i("<SHARP> IllegalArgumentException [" + e.getMessage() + "] [" + e.getCause() + "]");
        } catch (IllegalAccessException e) {
            logger.i("<SHARP> IllegalAccessException [" + e.getMessage() + "] [" + e.getCause() + "]");
        } catch (InvocationTargetException e) {
            logger.i("<SHARP> InvocationTargetException [" + e.getMessage() + "] [" + e.getCause() + "]");
        } catch (Exception e) {
            logger.i("<SHARP> Exception [" + e.getMessage() + "] [" + e.getCause() + "]");
        }

        logger.t("<SHARP> initSetAliveNotify End.");
    }

    /**
     * Same lookup as initEndChangeInCallSound, ending with the no-argument startChangeInCallSound
     * method.
     */
    public void initStartChangeInCallSound() {
        logger.t("<SHARP> initStartChangeInCallSound Start.");

        try {
            Class<?> smClass = Class.forName("android.os.ServiceManager");

            Method getService = smClass.getMethod("getService",
                    String.class);

            Object oRemoter = getService.invoke(null, "phone");

            Class<?> stubClass = Class
                    .forName("com.android.internal.telephony.ITelephony$Stub");

            Method asInterface = stubClass.getMethod("asInterface",
                    IBinder.class);

            telephonyService = asInterface.invoke(null, oRemoter);

            Object ivt = telephonyService;

            startChangeInCallSoundMethod = ivt.getClass().getMethod("startChangeInCallSound");

            if ((null == startChangeInCallSoundMethod)) {
                logger.i("<SHARP> startChangeInCallSound is null.");
            }
        } catch (ClassNotFoundException e) {
            logger.i("<SHARP> ClassNotFoundException [" + e.getMessage() + "] [" + e.getCause() + "]");
        } catch (NoSuchMethodException e) {
            logger.i("<SHARP> NoSuchMethodException [" + e.getMessage() + "] [" + e.getCause() + "]");
        } catch (IllegalArgumentException e) {
            logger.i("<SHARP> IllegalArgumentException [" + e.getMessage() + "] [" + e.getCause() + "]");
        } catch (IllegalAccessException e) {
            logger.i("<SHARP> IllegalAccessException [" + e.getMessage() + "] [" + e.getCause() + "]");
        } catch (InvocationTargetException e) {
            logger.i("<SHARP> InvocationTargetException [" + e.getMessage() + "] [" + e.getCause() + "]");
        } catch (Exception e) {
            logger.i("<SHARP> Exception [" + e.getMessage() + "] [" + e.getCause() + "]");
        }

        logger.t("<SHARP> initStartChangeInCallSound End.");
    }

    /**
     * WI-FIロックを生成する
     */
    public void createWifiLocks() {

        // Creates FULL and FULL_HIGH_PERF locks without acquiring them; it needs wifiManager from
        // initialize and otherwise only logs an error.
        if (null != wifiManager) {
            logger.t("[WIFI_LOCK] Start.");

            // 各種必要となるWIFIロックの生成する。
            wifiFullLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "ST500_WIFI_MODE_FULL");
            wifiFullHighPerfLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "ST500_WIFI_MODE_FULL_HIGH_PERFORMANCE");

            // 参照カウントを無効化とする。
            wifiFullLock.setReferenceCounted(false);
            wifiFullHighPerfLock.setReferenceCounted(false);

            logger.t("[WIFI_LOCK] End.");
        } else {
            logger.e("[WIFI_LOCK] Error.");
        }
    }

    /**
     * 音声制御前の初期化を行う
     */
    public int initialize() {
        logger.t("dm initialize START");

        // Most other methods rely on this having run: it sets audioManager, sensorManager,
        // powerManager, wifiManager and telephonyManager, proximityWaitLock, the receiver, and the
        // event queue with its worker. Call state, ringer mode and screen state are read and
        // stored before the receiver is registered.
        audioManager = (AudioManager) mainController.getSystemService(Context.AUDIO_SERVICE);
        sensorManager = (SensorManager) mainController.getSystemService(Context.SENSOR_SERVICE);
        powerManager = (PowerManager) mainController.getSystemService(Context.POWER_SERVICE);
        wifiManager = (WifiManager) mainController.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        try {
            // startScanActive is looked up on WifiManager and made accessible; its absence only
            // logs a warning and leaves the field null.
            startScanActiveMethod = WifiManager.class.getMethod("startScanActive");
            if (null != startScanActiveMethod) {
                logger.t("startScanActive.setAccessible(true)");
                startScanActiveMethod.setAccessible(true);
            }
        } catch (NoSuchMethodException e) {
            logger.w("[Android API (less than 4.2)] startScanActive");
        }

        int mode = audioManager.getMode();
        logger.t("audio mode [" + mode + "]");

        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (null == defaultAdapter) {
            logger.t("not support Bluetooth");
        } else {
            // getProfileProxy answers asynchronously; bluetoothState is seeded later in
            // bluetoothServiceListener.onServiceConnected.
            defaultAdapter.getProfileProxy(mainController.getApplicationContext(), bluetoothServiceListener, BluetoothProfile.HEADSET);
        }

        telephonyManager = (TelephonyManager) mainController.getSystemService(Context.TELEPHONY_SERVICE);
        // Seeds callState3G with the same 0/3/5 codes the listeners use, without calling the
        // controller.
        int iCallState = telephonyManager.getCallState();

        switch (iCallState) {
            case TelephonyManager.CALL_STATE_IDLE:
                callState3G = 0;
                logger.t("3G call state idle");
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                callState3G = 3;
                logger.t("3G call state ringing");
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                callState3G = 5;
                logger.t("3G call state offhook");
                break;
            default:
                logger.e("3G call state [" + iCallState + "]");
        }

        // API 31 and later register TelephonyCallback on the main executor; older releases use
        // PhoneStateListener with LISTEN_CALL_STATE, and unInitialize checks the same level to
        // undo it.
        if (Build.VERSION.SDK_INT >= 31) {
            telephonyCallback = new TelephonyCallStateListener();
            telephonyManager.registerTelephonyCallback(mainController.getMainExecutor(), telephonyCallback);
        } else {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        int audioRingerMode = audioManager.getRingerMode();

        if (audioRingerMode == AudioManager.RINGER_MODE_VIBRATE) {
            ringerMode = AudioManager.RINGER_MODE_VIBRATE;
            logger.t("ringer mode vibrate");
        } else if (audioRingerMode == AudioManager.RINGER_MODE_SILENT) {
            ringerMode = AudioManager.RINGER_MODE_SILENT;
            logger.t("ringer mode silent");
        } else {
            ringerMode = AudioManager.RINGER_MODE_NORMAL;
            logger.t("ringer mode normal");
        }
        // Each initialize starts unmuted; a mute from an earlier session is not carried over.
        ringerMuted = false;

        // Mirrors the receiver's screen handling for the state at start: screen on cancels the
        // LCD-off alarm, screen off arms it for 240 s when the telephone state code is 0.
        if (powerManager.isInteractive()) {
            screenState = 0;
            logger.t("lcd on");
            if (AlarmRecv.useLcdOffAlarm) {
                cancelAlarmClock(mainController.getApplicationContext(), "com.zenlabex.android.endd.univerge.st.orca.service.main.COMMAND_LCD_OFF_ALARM");
            }

        } else {
            screenState = 1;
            logger.t("lcd off");

            if (AlarmRecv.useLcdOffAlarm && statesManager.getTelStateCode() == 0) {
                // OFFアラームを起動する（指定時間後にservice実行）
                setAlarmClock(mainController.getApplicationContext(), "com.zenlabex.android.endd.univerge.st.orca.service.main.COMMAND_LCD_OFF_ALARM", 240);
            }
        }

        if (powerManager.isPowerSaveMode()) logger.t("Power save mode ON.");
        else logger.t("Power save mode OFF.");
        if (powerManager.isDeviceIdleMode()) logger.t("Doze mode ON.");
        else logger.t("Doze mode OFF.");

        // Must exist before startProximitySensor, which waits on it.
        proximityWaitLock = new Object();

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
        filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);

        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_SHUTDOWN);
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        // The package suspend and unsuspend actions exist from API 29 only.
        if(29 <= Build.VERSION.SDK_INT) {
            filter.addAction(Intent.ACTION_MY_PACKAGE_SUSPENDED);
            filter.addAction(Intent.ACTION_MY_PACKAGE_UNSUSPENDED);

        }

        filter.addAction(android.bluetooth.BluetoothAdapter.ACTION_STATE_CHANGED);     // Bluetooth状態変更通知

        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);                   // BTヘッドセットの音声処理ステータス
        // ネットワーク関連の汎用監視
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);             // WIFI通信状況（接続状況）変更通知
        filter.addAction(WifiManager.NETWORK_IDS_CHANGED_ACTION);               // WIFIネットワークID変更通知
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);          // SUPPLICANT状態変更通知
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);                // WIFI状態更新通知
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);            // スキャン結果通知
        filter.addAction("android.net.wifi.LINK_CONFIGURATION_CHANGED");        // リンク設定変更通知

        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        // パワーセーブモード／Dozeモードの変更
        filter.addAction(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);
        filter.addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED);
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        mainController.registerReceiver(stateReceiver, filter);

        // Registered unconditionally here; setDefaultNetworkActiveListener(false) or unInitialize
        // removes it.
        networkActiveListener = new NetworkActiveListener(mainController);
        networkActiveListener.setMillis(1000);
        // デフォルトネットワークにリスナを追加する
        try {
            logger.t("addDefaultNetworkActiveListener()");
            networkActiveListener.addDefaultNetworkActiveListener();
        } catch (Exception ex) {
            logger.e("addDefaultNetworkActiveListener() failure.", ex);
        }

        // Queue, timestamps and stop flag are reset before the worker starts, so initialize after
        // unInitialize begins with an empty queue and a cleared stop request.
        eventQueue = new LinkedList<>();
        processStartTime = 0;
        processEndTime = 0;
        stopRequested = false;

        networkLogThread = new NetworkLogThread();
        networkLogThread.setName("networkLogThread");
        networkLogThread.start();

        logger.i("dm initialize END");

        return 1;
    }

    /**
     * Bluetoothの対応可否を判定する
     *
     * @return r true:対応 false:非対応
     */
    private boolean isBluetoothSupported() {
        // Support here means only that initBluetooth found a default adapter.
        boolean blnBlueToothSupport = false;

        logger.t("[Bluetooth] isBlueToothSupport() Start.");

        // ブルートゥースアダプタの対応確認
        if (null == bluetoothAdapter) {
            // 未対応の場合
            blnBlueToothSupport = false;
            logger.t("[Bluetooth] not support.");
        } else {
            // 対応の場合
            blnBlueToothSupport = true;
            logger.t("[Bluetooth] support.");
        }

        return blnBlueToothSupport;
    }

    /**
     * Bluetoothの有効状況を判定する
     *
     * @return r true:有効 false:無効
     */
    public boolean isBluetoothEnabled() {
        // Without an adapter it returns false instead of calling into a null reference.
        boolean blnIsBluetoothEnale = false;

        logger.t("[Bluetooth] isBlueToothEnable() Start.");

        // ブルートゥースアダプタの状態を確認
        if (null == bluetoothAdapter) {
            // 未対応の場合
            blnIsBluetoothEnale = false;
            logger.t("[Bluetooth] not enable.");
        } else {
            // 対応の場合
            blnIsBluetoothEnale = bluetoothAdapter.isEnabled();
        }

        return blnIsBluetoothEnale;
    }

}

/*
 * Schedules numbered timers for a native SIP library and reports their expiry back to it.
 * scheduleTimer records each (id, random_extra) pair with its delay in a shared map. It then arms
 * an in-process java.util.Timer for delays under 5000 ms, or an AlarmManager alarm for longer
 * delays or when the Timer call throws. Both paths end in a broadcast PendingIntent, which the
 * registered receiver turns into a TimerRunnable passed to the callback. The runnable fires
 * necpjwrapper.smp_timer_fired only if the map still holds that pair with the same delay, so a
 * cancel in between suppresses it. start must run before scheduling, and stop undoes what it set
 * up and cancels the alarms listed in the map.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.sip;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.os.SystemClock;
import android.util.Pair;

import com.zenlabex.android.endd.univerge.st.orca.service.common.ModelInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainControllerInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated.necpjwrapper;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

class TimerController {
    private final static String TIMER_ACTION = "com.zenlabex.scheduled_timer_action";
    private final static String TIMER_SCHEME = "timerid";
    private final static String TIMER_URI_FORMAT = TIMER_SCHEME + "://%d/%d";
    private final static String EXTRA_TIMER_ID = "timer_id";
    private final static String EXTRA_TIMER_DELAY = "delay";
    private final static String EXTRA_RANDOM_EXTRA = "random_extra";
    private final static String TIMER_LOCK = "ORCA:com.zenlabex.android.endd.univerge.st.orca.service.sip.timer_lock";
    private final static String TIMER_TASK_LOCK = "ORCA:com.zenlabex.android.endd.univerge.st.orca.service.sip.timer_task_lock";
    private final iMeRuLogger logger = iMeRuLogger.getLogger("TIMER");
    private TimerActionCallback mCallback;
    private Context mContext;
    private AlarmManager mSysAlarmManager = null;
    private WakeLock mCpuLock = null;
    private boolean mTimeoutReceiverRegistered = false;
    /**
     * Maps (timer id, random_extra) to the delay most recently scheduled for that pair. An entry
     * marks the timer as live, and TimerRunnable consumes it on expiry. It is guarded by this.
     */
    private final Map<Pair<Integer,Long>, Long> mScheduledTimers = new HashMap<Pair<Integer,Long>, Long>();
    /**
     * Compared with SIPUTIL.TIMER_TYPE.USE_ALARM_CLOCK in scheduleTimer to choose setAlarmClock
     * over setExact.
     */
    private int mTimerType;

    public TimerController(TimerActionCallback callback, Context context, int timerType ) {
        logger.t("TimerController::TimerController() Timer type[" + timerType + "]");
        mCallback = callback;
        mContext = context;
        mTimerType = timerType;
    }

    /**
     * With no_create false, FLAG_CANCEL_CURRENT replaces any existing PendingIntent with the same
     * URI, so the new delay extra is carried. With no_create true, only FLAG_IMMUTABLE is set,
     * which is enough to build an intent for AlarmManager.cancel, since cancel matches by action
     * and data.
     */
    private PendingIntent getIntentForTimer(int timerId, long delay, long random_extra, boolean no_create) {
        Uri uri = Uri.parse(String.format(MainControllerInfo.defaultLocale, TIMER_URI_FORMAT, timerId, random_extra));

        Intent timerIntent = new Intent(TIMER_ACTION, uri);
        timerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        timerIntent.putExtra(EXTRA_TIMER_ID, timerId);
        timerIntent.putExtra(EXTRA_TIMER_DELAY, delay);
        timerIntent.putExtra(EXTRA_RANDOM_EXTRA, random_extra);
        final int flags;
        if (no_create) {
            flags = PendingIntent.FLAG_IMMUTABLE;
        } else {
            flags = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getBroadcast(mContext, 1, timerIntent, flags);
    }

    /**
     * Runs for both the alarm path and the in-process Timer path. It does not call the native
     * library itself: it hands a TimerRunnable to the callback, which chooses the thread. Building
     * that runnable acquires mCpuLock, so the CPU stays awake until the runnable's finally
     * releases it.
     */
    private final BroadcastReceiver mTimerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            logger.i("onReceive [" + intent.getAction() + "]");
            try {

                if (TIMER_ACTION.equalsIgnoreCase(intent.getAction())) {
                    int timerId = intent.getIntExtra(EXTRA_TIMER_ID, -1);
                    long delay = intent.getLongExtra(EXTRA_TIMER_DELAY, 0);
                    long random_extra = intent.getLongExtra(EXTRA_RANDOM_EXTRA, -1);
                    // A missing id extra reads as -1, so an intent without an id is logged and
                    // dropped.
                    if (timerId >= 0) {
                        if (mCallback != null) {
                            logger.i(String.format(MainControllerInfo.defaultLocale,
                                    "[TIMER] {Expired} Executing TimerRunnable for timer: ID[%d], delay[%d]," +
                                            " random_extra[%d]",
                                    timerId, delay, random_extra));
                            mCallback.execute(new TimerRunnable(timerId, delay, random_extra));
                        }
                    } else {
                        if (mCallback != null) {
                            logger.e("Received timer intent with invalid timer id!");
                        }
                    }
                }
            } catch (Exception e) {
                logger.e(e);
            }
        }
    };

    /**
     * Returns true only when the pair was in the map. In that case the matching alarm is cancelled
     * and the entry removed. It does nothing before start has set mSysAlarmManager. A queued Timer
     * task is left in place, but when it delivers, TimerRunnable finds no entry and does not fire.
     */
    public boolean cancelTimer(int id, long random_extra) {
        boolean result = false;
        synchronized (this) {
            logger.i("[TIMER] cancelTimer() ID[" + id + "] random_extra[" + random_extra + "]");

            try {
                if ( null != mSysAlarmManager ) {
                    Pair<Integer, Long> id_random_extra = new Pair<Integer, Long>(id, random_extra);

                    synchronized (this) {
                        if (mScheduledTimers.containsKey(id_random_extra)) {
                            logger.i(String.format(MainControllerInfo.defaultLocale,
                                    "[TIMER] Cancelling timer: ID[%d], random_extra[%d]", id, random_extra));
                            // The stored delay is used only to rebuild an intent with the same
                            // action and URI as the scheduled one.
                            long time = mScheduledTimers.get(id_random_extra);
                            PendingIntent intent = getIntentForTimer(id, time, random_extra, true);
                            mSysAlarmManager.cancel(intent);
                            mScheduledTimers.remove(id_random_extra);
                            result = true;
                        }
                    }
                }
            } catch (Exception e) {
                logger.e( "[TIMER]", e);
            }
        }
        return result;
    }

    @SuppressLint("NewApi")
    public void scheduleTimer(int id, long delay, long random_extra) {
        synchronized (this) {

            try {
                logger.i(String.format(MainControllerInfo.defaultLocale,
                        "[TIMER] scheduleTimer() ID[%d], delay[%d]," +
                                " random_extra[%d]",
                        id, delay, random_extra));

                if ( null != mSysAlarmManager ) {
                    boolean bScheduled = false;

                    // Cancelling the same pair first makes a reschedule replace the earlier timer.
                    // The new map entry then carries the new delay that TimerRunnable compares
                    // against.
                    cancelTimer(id, random_extra);

                    synchronized (this) {
                        mScheduledTimers.put(new Pair<Integer, Long>(id, random_extra), delay);
                    }

                    logger.i(String.format(MainControllerInfo.defaultLocale,
                            "[TIMER] Scheduling timer: ID[%d], delay[%d], random_extra[%d]",
                            id, delay, random_extra));
                    PendingIntent intent = getIntentForTimer(id, delay, random_extra, false);
                    // Delays below 5000 ms use the in-process Timer. Any exception from
                    // Timer.schedule leaves bScheduled false and falls through to AlarmManager.
                    // For example, a negative delay is rejected by Timer.schedule, and st500Timer
                    // is null before start or after stop, so such a timer becomes an alarm
                    // instead.
                    if ( 5000 > delay ) {
                        long schedule_delay = delay;

                        if ( 0 == delay ) {
                            // A zero delay is scheduled as 100 ms.
                            schedule_delay = 100;
                        }

                        try {
                            logger.i( "[TIMER] timerId[" + id + "] delayMillis[" + delay + "] scheduleMillis[" + schedule_delay + "] Start..." );

                            ST500TimerTask TimerExecutor = new ST500TimerTask(id, delay, random_extra);

                            //	Execute timer structure
                            st500Timer.schedule(TimerExecutor, schedule_delay);
                            bScheduled = true;

                        } catch (Exception e) {
                            logger.e( "[TIMER] ", e );
                            logger.w("[TIMER] TimerTask failed, start AlarmManager process..." );
                        }
                    }

                    // On the Timer path, the process-local wake lock is held with a timeout of
                    // delay plus 1000 ms, so a 3000 ms timer keeps the CPU awake for 4000 ms. This
                    // covers the Timer firing, with margin.
                    if ( true == bScheduled ) {
                        // Localized WakeLock
                        timerTaskWakeLock.acquire(delay + 1000);
                    } else {
                        // Uses the elapsedRealtime base because ELAPSED_REALTIME_WAKEUP counts
                        // time spent asleep and wakes the device.
                        long triggerAtMillis = SystemClock.elapsedRealtime() + delay;
                        // The alarm-clock path is used when the type asks for it or when ModelInfo
                        // says the manufacturer needs it. Otherwise setExact is used.
                        if ((mTimerType == SIPUTIL.TIMER_TYPE.USE_ALARM_CLOCK) || ModelInfo.necessaryToUseAlarmClockManufacturer() ) {
                            logger.i("[TIMER] setAlarmClock()..." + " TimerType["+mTimerType+"] Build.MANUFACTURER["+Build.MANUFACTURER+"]");
                            synchronized (this) {
                                // AlarmClockInfo takes a wall-clock trigger time, so
                                // currentTimeMillis is used here instead of elapsedRealtime. The
                                // same intent is also passed as the info's show intent.
                                AlarmManager.AlarmClockInfo info = new AlarmManager.AlarmClockInfo(System.currentTimeMillis() + delay, intent);
                                mSysAlarmManager.setAlarmClock(info, intent);
                            }
                        } else {
                            logger.i("[TIMER] setExact()...");
                            //	Timer starts by AlarmManager.
                            synchronized (this) {
                                mSysAlarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtMillis, intent);
                            }
                        }
                    }
                } else {
                    logger.e("[TIMER] scheduleTimer() mSysAlarmManager is NULL.");
                }
            } catch (Exception e) {
                logger.e( "[TIMER]", e );
            }
        } // synchronized (this) ...
    }


    /**
     * Created by start and cancelled by start, stop and st500TimerUninitialize. A single Timer
     * thread runs every short-delay task.
     */
    private Timer st500Timer = null;

    /**
     * Builds its broadcast PendingIntent when constructed and sends it on expiry. This routes
     * short timers through the same receiver and delay check as alarms.
     */
    class ST500TimerTask extends TimerTask {
        final int timerId;
        final long delayMillis;
        final long randomExtra;
        PendingIntent pendingIntent;

        ST500TimerTask( int timer_id, long delay_time, long random_extra)
        {
            logger.i("[TIMER] ST500TimerTask " + "ID[" + timer_id + "] delayMillis[" + delay_time + "] randomExtra[" + random_extra + "] Start!!");
            this.timerId = timer_id;
            this.delayMillis = delay_time;
            this.randomExtra = random_extra;
            pendingIntent = getIntentForTimer(timer_id, delay_time, random_extra, false);
        }

        @Override
        public void run()
        {
            try {
                logger.i( "[TIMER] timerId[" + timerId + "] delayMillis[" + delayMillis + "] randomExtra[" + randomExtra + "] Expired!!" );

                pendingIntent.send();

            } catch(Exception e){
                logger.e(e);
            }
        }
    }

    /**
     * Each instance acquires one count of the reference-counted mCpuLock when constructed and
     * releases it in run's finally, so acquires and releases stay balanced per expiry.
     */
    private class TimerRunnable implements Runnable {
        private final int mTimerId;
        private final long mDelayMillis;
        private final long mRandomExtra;

        TimerRunnable(int timerId, long delay, long random_extra) {
            mTimerId = timerId;
            mDelayMillis = delay;
            mRandomExtra = random_extra;
            try {
                mCpuLock.acquire();
            } catch (Exception e) {
                logger.e(e);
            }
        }

        void releaseLock() {
            try {
                // The isHeld check keeps this from throwing after stop has already released every
                // count.
                if (mCpuLock.isHeld()) {
                    mCpuLock.release();
                }
            } catch (Exception e) {
                logger.e(e);
            }
        }

        @Override
        public void run() {
            try {
                boolean tryToFire = false;
                synchronized (TimerController.this) {
                    Pair<Integer, Long> id_random_extra = new Pair<Integer, Long>(mTimerId, mRandomExtra);
                    // Removing the entry here means each scheduled pair can fire at most once. A
                    // later delivery for the same pair finds no entry.
                    if (mScheduledTimers.containsKey(id_random_extra)) {
                        long scheduledDelay = mScheduledTimers.get(id_random_extra);
                        // The delay is compared so that only a delivery carrying the delay
                        // currently stored for the pair can fire.
                        tryToFire = (scheduledDelay == mDelayMillis);
                        mScheduledTimers.remove(id_random_extra);
                    }
                }
                // The native call is skipped when the callback reports that the library is not
                // loaded. The map entry has already been removed at that point.
                if (tryToFire && mCallback != null && mCallback.isLibraryLoaded()) {
                    logger
                            .i(String.format(MainControllerInfo.defaultLocale,
                                    "Firing timer: timer_id:%d, random_extra:%d", mTimerId, mRandomExtra));
                    necpjwrapper.smp_timer_fired(mTimerId, mRandomExtra);
                }
            } catch (Exception e) {
                logger.e(e);
                logger.e(String.format("Exception when executing timer: %s", e.getMessage()));
            } finally {
                releaseLock();
            }
        }
    }

    private WakeLock timerTaskWakeLock;

    /**
     * Each resource is created only if missing, so repeated calls do not register the receiver
     * twice. The Timer, however, is always recreated, which discards any tasks queued on the
     * previous one.
     */
    public synchronized void start() {
        logger.t("TimerController::start() Start.");
        try {
            if (mSysAlarmManager == null) {
                mSysAlarmManager = (AlarmManager) mContext.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            }

            if (mCpuLock == null) {
                PowerManager manager = (PowerManager) mContext.getApplicationContext().getSystemService(Context.POWER_SERVICE);
                mCpuLock = manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TIMER_LOCK);
                // Reference counting means each acquire needs its own release. TimerRunnable and
                // stop both rely on this.
                mCpuLock.setReferenceCounted(true);
            }

            //Localized WakeLock
            if (timerTaskWakeLock == null) {
                PowerManager manager = (PowerManager) mContext.getApplicationContext().getSystemService(Context.POWER_SERVICE);
                timerTaskWakeLock = manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TIMER_TASK_LOCK);
                timerTaskWakeLock.setReferenceCounted(true);
            }

            if (!mTimeoutReceiverRegistered) {
                IntentFilter filter = new IntentFilter(TIMER_ACTION);
                // The scheme is required because the timer intents carry a timerid URI. A filter
                // with only the action would not match intents that have data.
                filter.addDataScheme(TIMER_SCHEME);
                mContext.registerReceiver(mTimerReceiver, filter);
                mTimeoutReceiverRegistered = true;
            }

            try {
                // Cancel the Timer if it has already started.
                st500TimerUninitialize();
            } catch (Exception e) {
                logger.e(e);
            }

            st500Timer = new Timer();
        } catch (Exception e) {
            logger.e(e);
        }
    }

    public void stop() {
        synchronized(this) {
            logger.t("TimerController::stop() Start.");

            try {
                if (mTimeoutReceiverRegistered) {
                    logger.t("TimerController::stop() unregisterReceiver...");
                    mContext.unregisterReceiver(mTimerReceiver);
                    mTimeoutReceiverRegistered = false;
                }

                if (mCpuLock != null) {
                    // Releases every outstanding count, including those taken by TimerRunnables
                    // that have not run yet.
                    while (mCpuLock.isHeld()) {
                        mCpuLock.release();
                    }
                }

                if (mSysAlarmManager != null) {
                    synchronized (this) {
                        // Rebuilds each alarm's intent from the map to cancel it. Tasks on the
                        // in-process Timer are dropped afterwards by st500TimerUninitialize.
                        for (Map.Entry<Pair<Integer, Long>, Long> entry : mScheduledTimers.entrySet()) {
                            PendingIntent intent =
                                    getIntentForTimer(entry.getKey().first, entry.getValue(), entry.getKey().second, true);
                            mSysAlarmManager.cancel(intent);
                        }
                        mScheduledTimers.clear();
                    }
                }

                try {
                    st500TimerUninitialize();
                } catch (Exception e) {
                    logger.e(e);
                }
            } catch (Exception e) {
                logger.e("error", e);
            }

            logger.t("TimerController::stop() End.");
        }
    }

    /**
     * Timer.cancel discards all scheduled tasks. Setting the field to null sends later short-delay
     * schedules into the AlarmManager fallback until start runs again.
     */
    private void st500TimerUninitialize() {
        if (null != st500Timer) {
            st500Timer.cancel();
            st500Timer = null;
        }
    }

    /**
     * execute decides which thread a TimerRunnable runs on. isLibraryLoaded gates the native
     * smp_timer_fired call.
     */
    interface TimerActionCallback {
        void execute(Runnable r);
        boolean isLibraryLoaded();
    }
}

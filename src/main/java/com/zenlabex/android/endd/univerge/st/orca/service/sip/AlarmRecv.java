/*
 * Receives alarm broadcasts, which it tells apart by their MIME type rather than their action. It
 * relays most of them as a broadcast limited to this package, whose action equals that type.
 * Before relaying, it takes a partial wake lock that keeps the CPU on for one second. Two types
 * are handled here and end without a relay: the battery-log alarm, which logs and re-arms itself,
 * and the screen-off alarm, which re-arms itself only while the switch is on and the screen is
 * off.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.sip;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.SystemClock;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.AudioDeviceManager;

import java.util.Calendar;

public class AlarmRecv extends BroadcastReceiver {

    iMeRuLogger sipLogger = iMeRuLogger.getLogger("SipController");

    iMeRuLogger mainLogger = iMeRuLogger.getLogger("MainController");

    iMeRuLogger rLogger = iMeRuLogger.getLogger("WI-FI_SCAN");

    private PowerManager.WakeLock wakeLockAlarm;

    /**
     * Public static switch read on each screen-off alarm; when it is false, the screen-off alarm
     * is not re-armed.
     */
    public static boolean useLcdOffAlarm = true;

    private static final int wakeLockTime = 1000;	// 1sec.
    @SuppressLint("Wakelock")
    private void acquireAlarm(Context context) {		// PARTIAL_WAKE_LOCK
    	sipLogger.logInfo("Set [PARTIAL_WAKE_LOCK] " + wakeLockTime + "msec");
		PowerManager powerManager =(PowerManager)context.getSystemService(Context.POWER_SERVICE);
        // Each call replaces the field with a new lock; the timed acquire releases it by itself
        // after wakeLockTime milliseconds.
        wakeLockAlarm = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ORCA:com.zenlabex.android.endd.univerge.st.orca.service.sip.ALARM");
        wakeLockAlarm.acquire(wakeLockTime);
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent();
        // Setting the package makes the relay reach only receivers inside this app.
        service.setPackage( context.getPackageName() );
        // A null type matches none of the branches, so it ends in the final else and relays an
        // intent with no action.
        String intentType = intent.getType();
        service.setAction(intentType);

        if("com.zenlabex.android.endd.univerge.st.orca.service.main.COMMAND.SIP_RE_LOGIN".equals(intentType))
        {
            // The profile ID is stored under the type string itself as its key, with -1 when
            // absent, and is copied to the relay under the same key.
            int profileID = intent.getIntExtra(intentType, -1);
            boolean sendOnly = intent.getBooleanExtra(
                    "com.zenlabex.android.endd.univerge.st.orca.service.main.COMMAND.SIP_RE_LOGIN_TYPE", false);
            mainLogger.logTrace("[RE_LOGIN] onReceive [" + intentType
                    + "] profileID[" + profileID
                    + "] sendonly[" + sendOnly
                    + "]");
            service.putExtra(intentType, profileID);
            service.putExtra("com.zenlabex.android.endd.univerge.st.orca.service.main.COMMAND.SIP_RE_LOGIN_TYPE", sendOnly);

            service.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		else if("com.zenlabex.android.endd.univerge.st.orca.service.sip.COMMAND.SIP_RE_REGISTER".equals(intentType))
		{
            sipLogger.logInfo("onReceive [" + intentType + "]");

		} else if("com.zenlabex.android.endd.univerge.st.orca.service.main.COMMAND.BATTERY_LOG".equals(intentType)) {

            mainLogger.logInfo("onReceive [" + intentType + "]");

			AudioDeviceManager.logBatteryInfo(context);

            Intent batteryLog = new Intent(context, AlarmRecv.class);
			batteryLog.setType("com.zenlabex.android.endd.univerge.st.orca.service.main.COMMAND.BATTERY_LOG");

			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, batteryLog, PendingIntent.FLAG_IMMUTABLE);
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(SystemClock.elapsedRealtime());
			// Calendar only does arithmetic here: the elapsed-realtime milliseconds plus 30*60 =
			// 1800 seconds, so the next battery log fires 1,800,000 ms later on the
			// ELAPSED_REALTIME clock.
			calendar.add(Calendar.SECOND, 30*60);
			alarmManager.setExact(AlarmManager.ELAPSED_REALTIME, calendar.getTimeInMillis(), pendingIntent);

            return;
		} else if("com.zenlabex.android.endd.univerge.st.orca.service.main.COMMAND_DOZE_ALARM".equals(intentType)) {

            mainLogger.logTrace("onReceive [" + intentType + "]");
		} else if("com.zenlabex.android.endd.univerge.st.orca.service.main.COMMAND_LCD_OFF_ALARM".equals(intentType)) {

            mainLogger.logInfo("onReceive [" + intentType + "]");
            if (useLcdOffAlarm) {
                PowerManager powerManager =(PowerManager)context.getSystemService(Context.POWER_SERVICE);
                if(!powerManager.isInteractive()) {
                    // Re-arms only while the screen is off; once the device is interactive, this
                    // branch sets no further alarm.
                    AudioDeviceManager.setAlarmClock(context, "com.zenlabex.android.endd.univerge.st.orca.service.main.COMMAND_LCD_OFF_ALARM", 240);
                }
            }
			return;
		}
		else if("com.zenlabex.android.endd.univerge.st.orca.service.main.COMMAND.RETRY_WIFI_CONNECT".equals(intentType)) {
            rLogger.logInfo("onReceive [" + intentType + "]");

		} else {
            mainLogger.logInfo("onReceive [" + intentType + "]");
        }
		// Reached by every branch except the battery-log and screen-off ones, which return early.
		acquireAlarm(context);
		context.sendBroadcast(service);
    }
}

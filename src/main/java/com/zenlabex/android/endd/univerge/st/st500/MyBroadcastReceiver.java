/*
 * On boot completion, reopens the app through SplashActivity when the MainController service is
 * not already running and either auto-start is enabled or a forced stop was recorded. Any other
 * broadcast only logs its start and end.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenlabex.android.endd.univerge.st.orca.service.common.ModelInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;

import java.util.List;

public class MyBroadcastReceiver extends BroadcastReceiver {
    iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");

    /**
     * Scans the running-service list for the MainController class name by exact string match; an
     * empty list gives false.
     */
    private boolean isServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> infoList = manager.getRunningServices(Integer.MAX_VALUE);
        for (int index = 0; index < infoList.size(); index++) {
            if (infoList.get(index).service.getClassName().equals("com.zenlabex.android.endd.univerge.st.orca.service.main.MainController")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        logger.logTrace("Start.");
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            logger.logTrace("ACTION_BOOT_COMPLETED.");
            boolean autoStart = GuiPreferenceHelper.isAutoStartEnabled(context);
            // The forced-stop preference counts only when ModelInfo.isGT890(null) is false, so on
            // that model forceStop is always false.
            boolean forceStop = (!ModelInfo.isGT890(null) && GuiPreferenceHelper.isForcedStop(context)) ? true : false;
            boolean mainService = isServiceRunning(context);
            logger.logTrace("ST500 AUTO START? Auto Start[" + autoStart + "] Force Stop[" + forceStop + "] Service[" + mainService + "]");
            // Example: auto-start off, a forced stop recorded and the service not running gives a
            // launch that carries NOTIFICATION_IS_FORCED_STOP. A running service blocks any
            // launch.
            if (!mainService && (autoStart || forceStop)) {
                Intent launchIntent = new Intent(context, SplashActivity.class);
                if (forceStop) {
                    launchIntent.putExtra("NOTIFICATION_IS_FORCED_STOP", true);
                }
                // A receiver's context is not an activity, so Android requires
                // FLAG_ACTIVITY_NEW_TASK for startActivity here.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
            }
        }
        logger.logTrace("End.");
    }
}

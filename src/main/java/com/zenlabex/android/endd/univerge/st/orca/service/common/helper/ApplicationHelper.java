/*
 * Static utilities that act outside any one screen: they end the process, request the Firebase
 * instance token and save it through GuiPreferenceHelper, look for the MainController service
 * among running services, and check for the ULIVE Access package. The methods share only the
 * static logger and need no call order. All but isServiceRunning catch and log their own
 * exceptions.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.common.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.google.firebase.FirebaseApp;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;

import java.util.List;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class ApplicationHelper {

	public static final String ULIVE_ACCESS_PACKAGE_NAME = "com.zenlabex.android.smnw.ulive.daccess";

	static iMeRuLogger logger = iMeRuLogger.getLogger("MainController");

	/**
	 * Logs first so the forced end is recorded, then kills the current process by its own PID; any
	 * exception is swallowed.
	 */
	public static void APP_COMPULSORILY_END() {
		try
		{
			logger.e("ORCA is ended compulsorily.");
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		catch (Exception e) {}
		return;
	}

	public static void getPushToken(final Context context) {
		try
		{
			// Clears the stored token before the asynchronous request, so a failed request leaves
			// an empty token rather than an old one.
			GuiPreferenceHelper.setFirebaseToken(context, "");

			FirebaseApp.initializeApp(context);

			FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
				@Override
				public void onComplete(Task<InstanceIdResult> task) {
					// On failure the token cleared above stays empty in preferences.
					if(!task.isSuccessful())
					{
						logger.e("[PUSH] Get TOKEN failure.");
						return;
					}
					// A null result stores an empty string instead of throwing.
					String token = task.getResult() == null ? "" : task.getResult().getToken();
					logger.t("[PUSH] TOKEN received.");

					GuiPreferenceHelper.setFirebaseToken(context, token);
				}
			});

		} catch (Exception e) {
			logger.e(e);
		}
	}

	public static boolean isServiceRunning(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service; the loop then needs an exact match on
		// the fully qualified class name.
		List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(Integer.MAX_VALUE);

		for (int i = 0; i < serviceList.size(); i++) {
			if ( (serviceList.get(i).service.getClassName().equals("com.zenlabex.android.endd.univerge.st.orca.service.main.MainController") == true) ) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the package's icon when it is installed, or null when it is absent or the lookup
	 * throws, so callers test the Drawable for null as the yes-or-no answer.
	 */
	public static Drawable isUliveAccessInstalled(Context context) {
		try {
			final PackageManager pm = context.getPackageManager();
			List<PackageInfo> packages = pm.getInstalledPackages(0);

			for (PackageInfo packageInfo : packages) {
				if(ULIVE_ACCESS_PACKAGE_NAME.equals(packageInfo.packageName))
				{
					logger.t("ULIVE Access is installed.");
					return pm.getApplicationIcon(packageInfo.packageName);
				}
			}
		} catch (Exception e) {
			logger.e(e);
		}
		return null;
	}
}

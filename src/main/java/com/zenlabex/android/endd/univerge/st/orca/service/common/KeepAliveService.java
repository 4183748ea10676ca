/*
 * Bound service that binds onward to the MainController service when it is bound and
 * MainController is found running. It hands clients an IKeepAliveService stub that declares no
 * methods of its own. The MainController interface is stored once its connection arrives and is
 * unbound on destroy. If that connection drops and the component belongs to the fixed package, the
 * service launches that package's splash activity and stops itself.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.common;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;

import java.util.List;

/**
 * メインコントローラへバインドするサービス.
 */
public class KeepAliveService extends Service
{
	/**
	 * Compared against running service class names, so it must match MainController's fully
	 * qualified name exactly.
	 */
	private static final String SERVICE_CLASS_NAME_MAIN = "com.zenlabex.android.endd.univerge.st.orca.service.main.MainController";
    private static final String ST500_PACKAGE_NAME = "com.zenlabex.android.endd.univerge.st.st500";

	private iMeRuLogger logger = iMeRuLogger.getLogger("MainController");

	Intent mainCtrlIntent = null;
	IMainController mainCtrl = null;

	private boolean isServiceRunning(String serviceClassName) {
		final ActivityManager activityManager = (ActivityManager) getSystemService(Service.ACTIVITY_SERVICE);
		final List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);

		for (int i = 0; i < services.size(); i++) {
			if (services.get(i).service.getClassName().equals(serviceClassName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * バインド時処理.
	 */
	@Override
	public IBinder onBind(Intent intent)
	{
		logger.logTrace("[KeepAlive] onBind");		

		if (mainCtrlIntent == null)
			mainCtrlIntent = new Intent(this, MainController.class);
				
		// The running check means this service never starts MainController itself, even though
		// BIND_AUTO_CREATE would create it.
		if(isServiceRunning(SERVICE_CLASS_NAME_MAIN)) {
			logger.logTrace("[KeepAlive]->[Main] bindService()");

			// Main へバインド
			boolean bRet = bindService(mainCtrlIntent, mainCtrlConnection, Context.BIND_AUTO_CREATE);

			if (bRet == false)
			{
                logger.logError("[KeepAlive] main bindService error");
			}
		}else{
			logger.logTrace("[KeepAlive]->[Main] not bindService()");
		}
		
		// The stub is returned whether or not the onward bind happened or succeeded.
		return mBinder;
	}

	/**
	 * サービスの作成時の処理.
	 */
	@Override
    public void onCreate() {
        super.onCreate();
		logger.logTrace("[KeepAlive] onCreate()");		
	}

	/**
	 * サービスが破棄される場合の処理.
	 */
	@Override
    public void onDestroy() {
        super.onDestroy();
		logger.logTrace("[KeepAlive] onDestroy()");

		// mainCtrl is set only in onServiceConnected, so unbinding is skipped if the connection
		// never arrived.
		if (mainCtrl != null)
		{
			// Main コントローラをアンバインド
			try {

				logger.logTrace("[KeepAlive] unbindService()");

				unbindService(mainCtrlConnection);
			} catch (IllegalArgumentException e) {
				logger.logError("[KeepAlive] unbindService error");
			}

			mainCtrl = null;
		}
    }

	/**
	 * 起動要求時の処理.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		logger.logTrace("[KeepAlive] Start... ID["+startId+"] Flags["+flags+"] Intent["+intent+"]");

		if (null == intent) // OSより起動された場合
		{
			logger.logTrace("[KeepAlive] There is a possibility that ST500 was restarted by OS.");
		}
		// START_STICKY asks the system to recreate the service after it is killed and to call
		// onStartCommand again with a null intent.
		return START_STICKY;
	}

	/**
	 * アンバインド時の処理.
	 */
	@Override
	public boolean onUnbind(Intent intent)
	{
		super.onUnbind(intent);

		logger.logTrace("[KeepAlive] onUnbind");

		// Returning true makes the system call onRebind when new clients bind after all earlier
		// clients had unbound.
		return true;
	}

	/**
	 * 他のIPC接続が行われる場合に呼ばれる処理.
	 */
	@Override
    public void onRebind(Intent intent) {
		logger.logTrace("[KeepAlive] onRebind");

		super.onRebind(intent);
    }

	/**
	 * メモリ低下時の割り込み処理.
	 */
	@Override
	public void onLowMemory()
	{
		try
		{
			if (null != logger)
			{
				logger.logTrace("[KeepAlive] Low Memory...");
			}
		}
		catch (Exception e)
		{
			// ログ出力時の例外は無視する。
		}
		
		super.onLowMemory();
	}

	/**
	 * メモリ低下時レベルの情報取得.
	 */
	@Override
	public void onTrimMemory(int level)
	{
		try
		{
			if (null != logger)
			{
				logger.logTrace("[KeepAlive] Trim Memory...["+level+"]");
			}
		}
		catch (Exception e)
		{
			// ログ出力時の例外は無視する。
		}

		super.onTrimMemory(level);		
	}

	/**
	 * IBinder インタフェース.
	 */
    private final IKeepAliveService.Stub mBinder = new IKeepAliveService.Stub()
    {
    };

	/**
	 * ServiceConnection インタフェース.
	 */
	private ServiceConnection mainCtrlConnection = new ServiceConnection()
	{
		@Override
		public void onServiceConnected(ComponentName className, IBinder service)
		{
			logger.logTrace("[KeepAlive]->[Main] onServiceConnected()");
			mainCtrl = IMainController.Stub.asInterface(service);
		}

		@Override
		public void onServiceDisconnected(ComponentName className)
		{
			logger.logTrace("[KeepAlive]->[Main] onServiceDisconnected()");

			// The package comes from the disconnected component, so the restart below only fires
			// for a MainController running under the fixed package name.
			String packageName = className.getPackageName();

			logger.logTrace("[KeepAlive] My package name is [" + packageName + "]");
			if (ST500_PACKAGE_NAME.equals(packageName)) // 自パッケージ名と合致した場合
			{
				logger.logTrace("[KeepAlive] Re-Start main application.");

				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				// FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-activity
				// context such as this application context.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setClassName(ST500_PACKAGE_NAME, "com.zenlabex.android.endd.univerge.st.st500.SplashActivity");
				intent.putExtra("NOTIFICATION_IS_FORCED_STOP", true);

				getApplicationContext().startActivity(intent);

				logger.logTrace("[KeepAlive] stopSelf()");
				// The service only asks to stop here. While clients stay bound, it is not
				// destroyed.
				stopSelf();
			}
		}
	};

}

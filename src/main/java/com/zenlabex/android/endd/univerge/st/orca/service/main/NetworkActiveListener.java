/*
 * Keeps the CPU awake for a short time whenever the default network becomes active. The
 * constructor obtains a partial wake lock and the ConnectivityManager. Once
 * addDefaultNetworkActiveListener has registered this instance, each onNetworkActive call acquires
 * the lock with a timeout of acquireMsec. removeDefaultNetworkActiveListener unregisters the same
 * instance.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.PowerManager;
import android.util.Log;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;

/**
 * ネットワーク通信開始時に一定時間スリープを解除するリスナ
 * 
 */

public class NetworkActiveListener implements ConnectivityManager.OnNetworkActiveListener {

	/** ログ出力用タグ */
    private static final String TAG = "ST500_NWActiveListener";
    
    /** コンテキストの格納 */
    private Context mContext = null;
    
    /** wakelockインスタンス */
    private PowerManager.WakeLock wakeLock = null;
    
    /** connectivityManagerインスタンス */
    private ConnectivityManager connectivityManager = null;

    /** スリープ解除時間 */
	private long acquireMsec = 1000;
    
    iMeRuLogger logger = iMeRuLogger.getLogger("Network");
	
	/**
     * コンストラクタ
     * @param context コンテキスト
     */
    @SuppressWarnings("deprecation")
    public NetworkActiveListener(Context context) {
    	mContext = context;

    	// スリープ解除
    	PowerManager.WakeLock lock = ((PowerManager)mContext.getSystemService(Context.POWER_SERVICE))
				.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ORCA:com.zenlabex.android.endd.univerge.st.orca.service.main.ON_NETWORK_ACTIVE");
    	
    	// The lock is created once and reused for every activation. A timed acquire is released by
    	// the system when its timeout runs out, so no explicit release call appears here.
    	wakeLock = lock;
    	
    	// ネットワーク(ConnectivityManager)インスタンスの取得
    	connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        
    }
    
    /**
     * ネットワーク通信開始の通知
     */
    @SuppressWarnings("deprecation")
    public void onNetworkActive() {

    	if (wakeLock != null) {
    		
    		// With the default value, one call keeps the CPU running for 1000 ms. Another
    		// activation arriving within that time acquires the lock again with its own timeout.
    		wakeLock.acquire(acquireMsec);
    		
    		Log.v(TAG, "onNetworkActive(): PARTIAL_WAKE_LOCK " + acquireMsec + "msec");
    		logger.t("onNetworkActive() wakelock " + acquireMsec + "msec");
    	}
    }
    
    /**
     * スリープ解除の間隔を設定値に変更
     * @param millis 時間[ms]
     */
    public void setMillis(long millis) {
    	logger.t("Set millis [" + acquireMsec + "] -> [" + millis + "]");
    	// Only later acquires use the new value; a lock already held keeps its earlier timeout.
    	acquireMsec = millis;
    }
    
    /**
     * ネットワーク通信開始通知の受信登録
     */
    public void addDefaultNetworkActiveListener() {
    	Log.v(TAG, "addDefaultNetworkActiveListener()");
    	logger.t("addDefaultNetworkActiveListener()");
    	connectivityManager.addDefaultNetworkActiveListener(this);
    }
    
    public void removeDefaultNetworkActiveListener() {
    	Log.v(TAG, "removeDefaultNetworkActiveListener()");
    	logger.t("removeDefaultNetworkActiveListener()");
    	connectivityManager.removeDefaultNetworkActiveListener(this);
    }

}

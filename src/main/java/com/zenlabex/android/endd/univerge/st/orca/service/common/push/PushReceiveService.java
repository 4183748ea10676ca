/*
 * Receives Firebase Cloud Messaging pushes and token refreshes for the app. onMessageReceived acts
 * only when the package is not suspended, the MainController service is running, the app state
 * enables push and MainController.canProcessPush() agrees. It then takes a short partial wake
 * lock, normalises key names, unwraps nested "default" wrappers and parses the text with Gson into
 * a PushMessage. It routes group calls to GroupCallManager, In-UC IM pushes to notification
 * cancellation, and everything else to MainController.dispatchEvent as a ParcelRecord. onNewToken
 * stores the token in preferences and notifies the service when it runs.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.common.push;

import com.google.gson.Gson;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ParcelRecord;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ReservationSettings;

import java.util.List;

import org.json.JSONObject;

public class PushReceiveService extends FirebaseMessagingService {
	/**
	 * Passed to acquire as a timeout in milliseconds, so each acquisition releases itself after
	 * 5000 ms without an explicit release call.
	 */
	private static final int PUSH_WAKE_LOCK_TIME = 5000;			// [5秒]
    private iMeRuLogger logger = iMeRuLogger.getLogger("PUSH");
    /**
     * Created lazily on first use and reused for later messages; each acquire renews the timed
     * hold on this single instance.
     */
    private android.os.PowerManager.WakeLock pushWakeLock;

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
	    String remoteMessageData = "";
	    String temp, org;
	    
	    if(remoteMessage == null) {
	        logger.logError("[PUSH] onMessageReceived() RemoteMessage is NULL.");
	        return;
        }

	    logger.logTrace("[PUSH] onMessageReceived() Priority[" + remoteMessage.getPriority() + "]");

        // Suspendedの判断
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && getPackageManager().isPackageSuspended()) {
            logger.logWarn("[PUSH] onMessageReceived() Application is paused.");
            return;
        }

        // サービスが始動しているのか判断
        if(!isServiceRunning(SERVICE_CLASS_NAME_MAIN, getApplicationContext())){
            logger.logTrace("[PUSH] onMessageReceived() Service not started.");
            return;
        }

        // PUSH受信可能か？
        boolean push = false;
        // A null app state or a push value of 0 leaves push false, so the message is dropped at
        // the next check without taking a wake lock.
        ReservationSettings appState = MainController.getAppState();
        if(appState != null) {
            if(appState.push != 0) {
                logger.logTrace("[PUSH] onMessageReceived() [Push] CanItBePushProcessed()...");

                // PUSH処理可能か？
                if(!MainController.canProcessPush()) {
                    logger.logTrace("[PUSH] onMessageReceived() [Push] REGISTER processing.");
                    return;
                }
                
                // Taken only after every gate has passed, so dropped messages never keep the CPU
                // awake.
                wakeLock();
                
                push = true;
            }
        }
        
        // Pushを受信するか
        if(!push){
            // PUSHをつかわないならPUSH受信を排除
            logger.logTrace("[PUSH] onMessageReceived() [Push] Activation NOTUSE.");
            return;
        }

	    try{
            // PUSH受信
            logger.logTrace("[PUSH] ORG[" + remoteMessage.getData().toString() + "]");
            // Map.toString produces unquoted text such as {default=...}, not strict JSON. The
            // "{default" test below covers that form, and Android's org.json tokenizer accepts =
            // as a key separator.
            org = remoteMessage.getData().toString();

            // 文字置換
            temp = org.replaceAll("ph-sid", "ph_sid");
            temp = temp.replaceAll("calr-no", "calr_no");
            temp = temp.replaceAll("calr-nm", "calr_nm");
            temp = temp.replaceAll("plt-no", "plt_no");
            temp = temp.replaceAll("plt-nm", "plt_nm");
            temp = temp.replaceAll("pkup-no", "pkup_no");
            temp = temp.replaceAll("svr-pb-tm", "svr_pb_tm");
            
            remoteMessageData = temp;
            logger.logTrace("[PUSH] " + remoteMessageData);
            
            // 受信したPUSH文字情報をPUSHデータクラスに変換する
            try{
                JSONObject json = null;
                // Peels one "default" wrapper per pass, replacing the text with that key's value
                // until it no longer starts with a default key. For example, a doubly wrapped
                // payload is unwrapped twice. A missing key or bad JSON throws into the inner
                // catch.
                while(true){
                    if(remoteMessageData.startsWith("{\"default") || remoteMessageData.startsWith("{default")){
                        json = new JSONObject(remoteMessageData);
                        remoteMessageData = json.get("default").toString();
                        logger.logWarn("[PUSH] Multiple default. " + remoteMessageData);
                    }else{
                        break;
                    }
                }
                
                Gson parser = new Gson();
                
                // Gson returns null for empty text, and Integer.valueOf throws
                // NumberFormatException on a null or non-numeric profileId. Either case ends in
                // the inner catch, and the message is dropped after logging.
                PushMessage message = parser.fromJson(remoteMessageData, PushMessage.class);
                int pid = Integer.valueOf(message.profileId).intValue();
                
                if("grp-call".equals(message.type)) {
                    // PUSHのタイプが [grp-call]
                    if(appState.push == 0) {
                        logger.logTrace("[PUSH] onMessageReceived() [GroupCall] Activation NOTUSE.");
                        return;
                    }else{
                        // Receives both the parsed message and the unwrapped text, so
                        // GroupCallManager can read fields that PushMessage does not model.
                        GroupCallManager.receivePushGroupCall(getApplicationContext(), message, remoteMessageData);
                        return;
                    }
                    
                } else if("im".equals(message.type) && "In-UC".equals(message.data.subtype)){
                    // タイプが[IM] ＆＆ サブタイプが[IN-UC] = IMメッセージ着信
                    logger.logTrace("[PUSH] onMessageReceived() [In-UC] IM !!!");
                    // The subtype check runs only when the type is "im", so a missing data block
                    // throws only in that branch and is caught below.
                    MainController.cancelInUcImNotifications();
                    
                }else {
                    // それ以外のPUSH
                    ParcelRecord cmdBlock = new ParcelRecord();
                    // ParcelRecord carries the type in textValue1 and the profile id in intValue.
                    // The subtype goes in textValue2 only when a data block exists; otherwise
                    // textValue2 keeps its default.
                    cmdBlock.textValue1 = message.type;				// PUSHタイプ
                    cmdBlock.intValue = pid;				// プロファイルID
                    PushMessageDestinationsData data = message.data;
                    if(data != null) {
                        cmdBlock.textValue2 = message.data.subtype;
                    }
                    cmdBlock.flag = true;
                    MainController.dispatchEvent(cmdBlock);		// 作ったデータを渡す
                    return;
                }
            }catch(Exception e){
                logger.logException(e);
            }
        }catch(Exception e){
		    logger.logException(e);
        }
    }

    // トークンの変更
    @Override
    public void onNewToken(String token_val) {
        // The token is saved even when the service is not running, so it is available later. The
        // event goes out only to a running MainController, with intValue -100 in place of a
        // profile id.
        try {
            logger.logTrace("[PUSH] onNewToken");
            // Firebase Cloud Messaging Tokenをprefに書き込む
            GuiPreferenceHelper.setFirebaseToken(getApplicationContext(), token_val);

            if (isServiceRunning(SERVICE_CLASS_NAME_MAIN, getApplicationContext())) {
                // 新しい通知をサービスに伝える
                ParcelRecord cmdBlock = new ParcelRecord();
                cmdBlock.textValue1 = "on_new_token";    // トークンが変化した
                cmdBlock.intValue = -100;
                cmdBlock.flag = true;
                MainController.dispatchEvent(cmdBlock);        // 作ったデータを渡す
            }
        } catch (Exception e) {
            logger.logException(e);
        }
    }

    //---------------------------------------------------------------
    // wakeLock
    //---------------------------------------------------------------
    private void wakeLock() {
        // The lock is built once from PowerManager as PARTIAL_WAKE_LOCK, then acquired with the
        // timeout on every call.
        try {
            if(pushWakeLock == null) {
                PowerManager service = (PowerManager)getApplicationContext().getSystemService(Context.POWER_SERVICE);
                pushWakeLock = service.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ORCA:com.zenlabex.android.endd.univerge.st.orca.service.common.push");
            }
            logger.logTrace("[PUSH] wakeLock() [" + PUSH_WAKE_LOCK_TIME + "]msec");
            pushWakeLock.acquire(PUSH_WAKE_LOCK_TIME);
        }catch (Exception e){
            logger.logException(e);
        }
    }

    //---------------------------------------------------------------
    // isServiceRunning
    //---------------------------------------------------------------
    public boolean isServiceRunning(String serviceClassName, Context context){
        // Scans the running-service list for an exact class-name match. On newer Android versions
        // getRunningServices reports only the caller's own services, which is all this check needs
        // because it looks for a class of this app.
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(MainController.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
        for(int i=0;i<services.size();i++) {
            if (services.get(i).service.getClassName().equals(serviceClassName)) {
                return true;
            }
        }
        // 見つからなかったら起動していないと判断させる
        return false;
    }
    
    /**
     * Compared with ComponentName.getClassName, so the name must be fully qualified and must
     * change if MainController is moved or renamed.
     */
    private static final String SERVICE_CLASS_NAME_MAIN = "com.zenlabex.android.endd.univerge.st.orca.service.main.MainController";
}

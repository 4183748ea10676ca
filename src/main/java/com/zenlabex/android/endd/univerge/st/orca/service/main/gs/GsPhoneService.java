/*
 * Phone service subclass that reacts to hardware events from its base class by launching
 * activities of a phone app in a fixed package. An off-hook event opens that app's splash screen
 * only when MainController is not among the running services and isUseHook allows it. The
 * defined-view event opens the splash screen whenever that app is the default phone application.
 * The emergency button picks a screen from MainController's telephone state and call states, and
 * can attach the configured emergency numbers. Each launch goes through an immutable
 * PendingIntent, and errors are logged rather than thrown.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main.gs;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.gs.nvram.NvramManager;
import com.gs.phone.service.BasePhoneService;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.OrcaTelState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TelephoneState;

import java.util.List;

public class GsPhoneService extends BasePhoneService {
    @SuppressWarnings("PMD.UnusedPrivateField")
    private static final String TAG = GsPhoneService.class.getSimpleName();

    iMeRuLogger logger = iMeRuLogger.getLogger("MainController");

    /*
     * サービスが起動しているか
     */
    public boolean isServiceRunning(final String PKG_NAME, Context context) {

        boolean ret = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for all running services. ret is true if any entry's class name equals PKG_NAME,
        // which startST500 passes as a fully qualified class name.
        List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(Integer.MAX_VALUE);
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(PKG_NAME)) {
                ret = true;
            }
        }
        return ret;
    }

    /*
     * GSハードキーは利用可能か
     */
    public boolean isUseHook(){
        boolean ret = false;
        try {
            // Reads the item that GsNvramItemMap maps item 77, profile 1 to. Any non-null value
            // other than "0" enables hook handling, but only while the package is the default
            // phone app; exceptions yield false.
            String val = NvramManager.instance().get(Integer.toString(GsNvramItemMap.getId(77, 1)));
            if( GsNvramManager.isDefaultApplicationPhone() && (val != null && !val.equals("0")) ){
                ret = true;
            }
        } catch (Exception e) {
            logger.e("GT890 isUseHook ApiClient build error..", e);
        }
        return ret;
    }

    @Override
    public void onEHSHookEvent(boolean isOpen) {
        super.onEHSHookEvent(isOpen);

        // EHSハードキーの状態が取得できる
        logger.t("GT890 onEHSHookEvent isOffHook:" + isOpen);
    }

    public boolean onEmergencyCallButtonClicked() {

        try {
            // The value is split on commas, so "a,b" becomes two entries in
            // EMERGENCY_CALL_NUMBERS.
            String val = NvramManager.instance().get(Integer.toString(25675));
            logger.t("GT890 onEmergencyCallButtonClicked number:"+ val);

            // アプリを起動
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            TelephoneState ps = MainController.getTelephoneState();
            // With no telephone state, or callState 0 (no call), the button opens an idle screen; any other
            // status goes straight to the call screen.
            if( ps == null
                    || ps.callState == 0 ) {
                intent.putExtra("ACTION", 0);
                intent.putExtra("DIAL_TYPE", 1);
                intent.putExtra("VIDEO_CALL", 0);

                // アクティビティ起動準備
                // 表示遷移を明示的にさせるため起動フラグを切り替える
                boolean isExistEmergencyCalling = false;
                boolean isExistIncoming = false;
                boolean isFirstBoot = false;
                try {
                    // isFirstBoot is set when either the call states or the telephone state is
                    // null. A state with callState 7 sets isExistEmergencyCalling, and one with
                    // callState 3 sets isExistIncoming.
                    OrcaTelState states[] = MainController.getTelStates();
                    if (states != null && ps != null) {
                        for (OrcaTelState state : states) {
                            if (7 == state.callState) {
                                isExistEmergencyCalling = true;
                            } else if (3 == state.callState) {
                                isExistIncoming = true;
                            }
                        }
                    } else {
                        isFirstBoot = true;
                    }
                } catch (Exception e) {
                    logger.e("GT890 onEmergencyCallButtonClicked", e);
                }

                // The emergency extras are added only when no state has callState 7 or 3.
                // Otherwise the press just opens a screen without them.
                if (!isExistEmergencyCalling && !isExistIncoming) {
                    if( StringHelper.isNotNullAndNone(val) ) {
                        final String[] numbers = val.split(",");
                        if (numbers != null) {
                            intent.putExtra("EMERGENCY_CALL_NUMBERS", numbers);
                        }
                    }
                    intent.putExtra("EMERGENCY_CALL", true);
                }
                // Splash screen when not yet started, else the incoming-call screen, else the main
                // screen.
                if (isFirstBoot) {
                    //アプリ未起動状態ではスプラッシュ画面から開始
                    intent.setClassName("com.zenlabex.android.endd.univerge.st.st500",
                            "com.zenlabex.android.endd.univerge.st.st500.SplashActivity");
                } else if (isExistIncoming) {
                    //着信中は着信画面
                    intent.setClassName("com.zenlabex.android.endd.univerge.st.st500",
                            "com.zenlabex.android.endd.univerge.st.st500.IncomingCallActivity");
                } else {
                    //アプリ起動済みでかつ着信中でない状態はメイン画面
                    intent.setClassName("com.zenlabex.android.endd.univerge.st.st500",
                            "com.zenlabex.android.endd.univerge.st.st500.MainActivity");
                }
            }else{
                //発・着信コール中
                intent.setClassName("com.zenlabex.android.endd.univerge.st.st500",
                        "com.zenlabex.android.endd.univerge.st.st500.CallActivity");
            }
            // With request code 0 and FLAG_UPDATE_CURRENT, each press replaces the extras of a
            // matching earlier PendingIntent instead of creating a new one.
            final PendingIntent pending = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            pending.send();
        } catch (Exception e) {
            logger.e("GT890 onEmergencyCallButtonClicked error", e);
        }

        // Returns true even when the lookup or launch failed.
        return true;
    }

    @Override
    public void onHookEvent(boolean isEnable) {
        // Only an isEnable of true leads to a launch, and startST500 adds its own service and
        // setting checks.
        super.onHookEvent(isEnable);

        // 入力パネル：ハードキーイベントは取れる
        logger.t("GT890 onHookEvent isOffHook:" + isEnable);

        // ST500を起動する
        if( isEnable ){

            // ST500起動
            startST500();
        }
    }

    @Override
    public void onLineStateChanged(int lineUniqueId, int status) {
        super.onLineStateChanged(lineUniqueId, status);

        // 入力パネル：ラインキーイベントは取れる
        logger.t("GT890 onLineStateChanged:" + lineUniqueId + ", new status:" + status);
    }

    @Override
    public void onShowDefinedView() {
        // The base handler runs first. Exceptions from isDefaultApplicationPhone are caught below,
        // so they never reach the caller.
        super.onShowDefinedView();

        // ここでST500のメイン画面を出す。
        try {

            // 既定の電話アプリがST500の場合だけ画面を出す
            if( GsNvramManager.isDefaultApplicationPhone() ){
                logger.t("GT890 onShowDefinedView start MainActivity");
                startMainActivity();
            } else {
                // 画面は出さない
                logger.t("GT890 onShowDefinedView");
            }
        } catch (Exception e) {
            logger.e("GT890 onShowDefinedView error", e);
        }
    }

    /*
     * スプラッシュ画面からST500を起動する
     */
    public void startMainActivity(){

        Context context = getApplicationContext();
        try {
            Intent intent = new Intent();
            intent.setClassName("com.zenlabex.android.endd.univerge.st.st500",
                    "com.zenlabex.android.endd.univerge.st.st500.SplashActivity");
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // FLAG_IMMUTABLE stops the receiver from altering the intent, and FLAG_UPDATE_CURRENT
            // refreshes any matching earlier PendingIntent.
            PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            pIntent.send();

        } catch (Exception e) {
            logger.e("GT890 startMainActivity error.", e);
        }
    }

    /*
     * ST500起動
     */
    public void startST500() {

        // No launch happens while MainController is running as a service, or when isUseHook
        // returns false.
        Context context = getApplicationContext();

        // サービスが動いていなければ起動
        if( !isServiceRunning("com.zenlabex.android.endd.univerge.st.orca.service.main.MainController" ,context) ){
            // GSのハードキーの利用設定
            if( isUseHook() ) {

                logger.t("GT890 startST500 start ST500");
                startMainActivity();

            }
        }
    }

}

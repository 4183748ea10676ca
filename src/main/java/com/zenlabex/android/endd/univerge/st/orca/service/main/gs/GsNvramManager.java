/*
 * Wraps the NVRAM library so the service can read and write numbered settings, apply
 * configuration, and import profile settings into the app's AppConfig. Reads return "" instead of
 * null, and a write is committed only after the set call returns 0, with failures logged and
 * reported as false. initialize builds the callback object on a new looper thread, startCallback
 * and stopCallback register or unregister it with NvramApi, and uninitialize tears it down. When a
 * profile import returns 2, a background thread waits until no call states remain and then asks
 * MainController to log in again with the profile in use.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main.gs;

import android.os.HandlerThread;
import android.os.SystemClock;

import com.gs.core.config.ConfigManager;
import com.gs.nvram.NvramManager;
import com.gs.nvram.api.NvramApi;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.OrcaTelState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.AppConfig;

public class GsNvramManager {
    private static final String TAG = "GsNvramManager";
    iMeRuLogger logger = iMeRuLogger.getLogger("MainController");
    /**
     * Static instance set by the most recent constructor call; getInstance returns null until one
     * has been constructed.
     */
    private static GsNvramManager gsNvramManager = null;
    /**
     * Created by initialize and cleared by uninitialize; startCallback and stopCallback do nothing
     * while it is null.
     */
    GsNvramCallback gsNvramCallback = null;

    /*
     * コンストラクタ
     */
    public GsNvramManager(){
        this.gsNvramManager = this;
    }

    /**
     * singletonInstance
     */
    public static GsNvramManager getInstance() {
        return gsNvramManager;
    }

    public static final String SHORTCUT_SPLIT = "___";

    /**
     * Codec
     */
    public static final String AUDIO_CODEC_G7221 = "98";
    public static final String AUDIO_CODEC_OPUS = "123";

    /**
     * 映像エンコード既定値
     */
    public static final int VIDEO_ENCODE_SETTING_RESOLUTION_DEFAULT = 3;
    public static final int VIDEO_ENCODE_SETTING_BITRATE_DEFAULT = 1;
    public static final int VIDEO_ENCODE_SETTING_FRAME_RATE_DEFAULT = 2;
    public static final String VIDEO_H264_PROFILE_LEVEL_ID_DEFAULT = "42801f";
    public static final String VIDEO_H264_PROFILE_LEVEL_DEFAULT = "3.1";

    /**
     * Must be set through setProfileManager before importGT890 or a relogin can work; uninitialize
     * clears it.
     */
    private AppConfig profileManager = null;

    /**
     *  リログイン待ち用スレッド
     */
    ReloginWaitThread reloginWaitThread = null;
    /**
     * Polls once a second. Once at least 3000 ms have passed since startTime, it checks
     * MainController's call states and logs in again only when none remain. Otherwise startTime is
     * set 2000 ms back, so the next check comes about 1 s later: with now = 10000, startTime
     * becomes 8000 and the wait lasts until 11000.
     */
    class ReloginWaitThread extends Thread {

        /**
         * Elapsed-realtime milliseconds. startReloginWaitThread moves it forward to restart the 3
         * s wait, so repeated imports postpone the relogin.
         */
        public long startTime = 0;
        /**
         * Set by stopReloginWaitThread; the loop reads it right after every sleep and before each
         * pass.
         */
        public boolean cancel = false;

        @Override
        public void run() {
            logger.t("ReloginWaitThread start");

            while(!this.cancel) {

                // 1秒待つ
                try {
                    // interrupt() from stopReloginWaitThread ends the sleep early. The exception
                    // is swallowed and the cancel check below decides what happens.
                    Thread.sleep(1000);
                } catch (Exception e) {}
                if( this.cancel ){
                    logger.t("ReloginWaitThread end(cancel)");
                    // continue re-tests the while condition, which is now false, so the loop exits
                    // without a relogin.
                    continue;
                }

                // 待ち時間が経過するのを待つ
                if( SystemClock.elapsedRealtime() < this.startTime + 3000 ){
                    continue;
                }
                logger.t("ReloginWaitThread relogin");

                try {
                    OrcaTelState states[] = MainController.getTelStates();
                    // Only a null or empty call-state array triggers the relogin; any remaining
                    // state rewinds the timer instead.
                    if( states == null || states.length == 0 ){
                        // Do relogin
                        MainController.relogin(profileManager.getUseProfileId());
                        // Ends the thread after the call, so each wait thread performs at most one
                        // relogin.
                        break;
                    }

                    // 状態が残っているので待ち直す
                    this.startTime = SystemClock.elapsedRealtime() - 2000;
                    logger.t("ReloginWaitThread state fail. " + this.startTime);

                } catch (Exception e){
                    logger.e("ReloginWaitThread relogin error",e);
                    // Any failure, including a null profileManager, stops the thread without
                    // retrying.
                    break;
                }
            }

            // Clears the outer reference so the next startReloginWaitThread creates a fresh
            // thread.
            reloginWaitThread = null;
            logger.t("ReloginWaitThread end");
        }
    }

    /*
     * 設定の適用
     */
    public void applyConfig() {
        try {
            // Exceptions are logged and swallowed, so callers get no signal that applying failed.
            ConfigManager.instance().applyConfig();
        } catch (Exception e) {
            logger.e("applyConfig error", e);
        }
    }

    /*
     * NVRAM値取得
     */
    public String getNvram(int id) {
        String val = null;
        try {
            // NVRAM keys are the decimal string of the numeric id, e.g. 25675 becomes "25675".
            val = NvramManager.instance().get(Integer.toString(id));
        } catch (Exception e) {
            logger.e("getNvram error", e);
        }
        // A missing value and a failed read both yield "", so callers cannot tell them apart.
        if( val == null ){
            val = "";
        }
        return val;
    }

    /*
     * NVRAM値設定
     */
    public boolean setNvram(int id, String val) {
        int result = 0;
        try {
            // A non-zero result from set or commit counts as failure, and commit is reached only
            // after set returns 0.
            result = NvramManager.instance().set(Integer.toString(id), val);
        } catch (Exception e) {
            logger.e("setNvram set error", e);
            return false;
        }
        if (result != 0) {
            logger.e("setNvram set error. id:"+id+" val:"+val+" result:"+result);
            return false;
        }

        try {
            result = NvramManager.instance().commit();
        } catch (Exception e) {
            logger.e("setNvram commit error", e);
            return false;
        }
        if (result != 0) {
            logger.e("setNvram commit error. id:"+id+" val:"+val+" result:"+result);
            return false;
        }

        return true;
    }

    /* NVRAM値設定(プロファイル全件)
     */
    public boolean setNvramProfile(int item, String val) {
        int profile = 0;
        boolean ret = true;
        try {
            // Writes the same value to the item's id for each of profiles 1 through 16. It keeps
            // going past a failed write so the other profiles are still set, and ret becomes false
            // if any write failed.
            for( profile = 1; profile <= 16; profile++ ){
                if( setNvram(GsNvramItemMap.getId(item,profile),val) == false ){
                    logger.e("setNvramProfile setNvram error. item:" + item + " profile:" + profile + " val:" +val);
                    ret = false;
                }
            }

        } catch (Exception e) {
            // An exception, for example from GsNvramItemMap.getId, abandons the remaining profiles
            // and returns false even though earlier writes were already committed.
            logger.e("setNvramProfile set error. item:"+item+" val:"+val, e);
            return false;
        }

        return ret;
    }

    /*
    * 既定の電話アプリがST500か
    */
    public static boolean isDefaultApplicationPhone() {
        boolean ret = false;
        // Unlike the instance methods, this does not catch exceptions from NvramManager. Any value
        // that contains the fixed package name, even as a substring, counts as a match.
        String val = NvramManager.instance().get(Integer.toString(22289));
        if( val != null && val.length() > 0 ){
            if( val.indexOf("com.zenlabex.android.endd.univerge.st.st500") >= 0 ){
                ret = true;
            }
        }
        return ret;
    }

    /*
    * カメラ：無効?
    */
    public boolean isDisableCamera() {

        boolean ret = false;
        try {
            String val = NvramManager.instance().get(Integer.toString(22236));
            // Only the exact value "0" returns true; null, any other value, and read errors return
            // false.
            if (val != null && val.equals("0")) {
                ret = true;
            }

        } catch (Exception e) {
            logger.e("isDisableCamera error", e);
        }

        return ret;
    }

    /*
     * プロファイル設定取込み
     */
    public int importGT890(int profile) {
        int ret = -1;
        try {
            // ret stays -1 if profileManager is null or the import throws. Only a positive result
            // can import common items, and only 2 starts the relogin wait.
            ret = profileManager.importProfile(profile);
        } catch (Exception e) {
            logger.e("importGT890 error", e);
        }

        // 成功で共通項目も取込み
        if( ret > 0 ){
            // Common items are imported only when the profile number equals the id that
            // GsNvramItemMap maps item 27, profile 1 to.
            if( profile == GsNvramItemMap.getId(27, 1) ) {
                try {
                    profileManager.importCommonItems(false);
                } catch (Exception e) {
                    logger.e("importGT890 all error", e);
                }
            }
        }

        if( ret == 2 ){
            // リログイン待ち開始
            startReloginWaitThread();
        }

        return ret;
    }

    /*
     * 初期化処理
     */
    public void initialize() {

        logger.t("initialize");
        try {
             // スレッド生成
            HandlerThread handlerThread = new HandlerThread("gs_nvram_callback_thread");
            handlerThread.start();

            // コールバック生成
            gsNvramCallback = new GsNvramCallback(handlerThread.getLooper());

            logger.t("GT890 addCallback " + GsNvramItemMap.getCallbackListString());

            // Only logs current values of selected items for diagnosis; nothing is written.
            logger.t("GT890 Emergency Call Number:" + getNvram(25675));
            logger.t("GT890 DisableCamera:" + isDisableCamera());
            logger.t("GT890 Disable USB Port:" + getNvram(22036));
            logger.t("GT890 Handset Option:" + getNvram(22290));
            logger.t("GT890 3rd Party App Package Name:" + getNvram(22276));
            logger.t("GT890 Default Application(Phone):" + getNvram(22289));

        } catch (Exception e) {
            logger.e("initialize addCallback error", e);
        }
    }

    /*
     * 終了処理
     */
    public void uninitialize() {

        logger.t("uninitialize");

        // スレッド停止
        if( gsNvramCallback != null ) {

            // コールバックの停止
            logger.t("stopCallback");
            // A pending relogin wait is cancelled here only when gsNvramCallback is set.
            stopReloginWaitThread();
            try {
                stopCallback();
                gsNvramCallback.destroy();
            } catch (Exception e) {
                logger.e("uninitialize removeCallback error", e);
            }
            gsNvramCallback = null;
        }

        // Cleared even when no callback existed, so setProfileManager must be called again after a
        // later initialize.
        profileManager = null;
    }

    public void setProfileManager(AppConfig pm){
        profileManager = pm;
    }

    public void startCallback() {
        // コールバックの開始
        if( gsNvramCallback != null ) {
            logger.t("startCallback");
            try {
                // Registers for the item ids in GsNvramItemMap's callback list. initialize must
                // run first, since this does nothing while gsNvramCallback is null.
                NvramApi.addCallback(gsNvramCallback.callback, GsNvramItemMap.getCallbackListString());
                logger.t("GT890 addCallback " + GsNvramItemMap.getCallbackListString());
            } catch (Exception e) {
                logger.e("initialize addCallback error", e);
            }
        }
    }

    public void stopCallback() {
        // コールバックの停止
        if( gsNvramCallback != null ) {
            logger.t("stopCallback");
            try {
                NvramApi.removeCallback(gsNvramCallback.callback);
            } catch (Exception e) {
                logger.e("uninitialize removeCallback error", e);
            }
        }
    }

    /*
     *  リログイン待ち開始
     */
    public void startReloginWaitThread() {

        try {
            // Only one wait thread exists at a time. A second call restarts the running thread's 3
            // s countdown instead of starting another thread.
            if( reloginWaitThread == null ){
                // 作成
                logger.t("startReloginWaitThread create");
                reloginWaitThread = new ReloginWaitThread();
                reloginWaitThread.startTime = SystemClock.elapsedRealtime();
                reloginWaitThread.cancel = false;
                reloginWaitThread.setName("ReloginWaitThread " + reloginWaitThread.startTime);
                reloginWaitThread.start();

            } else {
                // 時間更新をかける
                reloginWaitThread.startTime = SystemClock.elapsedRealtime();
                logger.t("startReloginWaitThread reset " + reloginWaitThread.startTime);
            }

        } catch (Exception e) {
            logger.e("startReloginWaitThread error", e);
        }
    }

    /*
     *  リログイン待ち停止
     */
    public void stopReloginWaitThread() {
        try {
            if( reloginWaitThread != null ){
                logger.t("stopReloginWaitThread cancel");
                // The interrupt wakes the sleep, and the flag is checked right after it, so the
                // thread ends without a relogin.
                reloginWaitThread.cancel = true;
                reloginWaitThread.interrupt();
                reloginWaitThread = null;
            }

        } catch (Exception e) {
            logger.e("stopReloginWaitThread error", e);
        }
    }
}

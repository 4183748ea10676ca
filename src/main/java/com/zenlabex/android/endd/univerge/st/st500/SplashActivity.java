/*
 * Runs the app's launch screen. It takes the user through the EULA and runtime permissions, starts
 * and binds the MainController service, and drives the controller through initialization, profile
 * import, activation and system login before handing off to MainActivity, CallActivity or
 * IncomingCallActivity. The control path runs from onCreate to showEula or checkAllPermissions,
 * then to bindMainService, and then to registerCallback once the connection is up; after that,
 * onTelephoneState and onError from the service decide each next step. Many boolean fields record
 * which prompt or system settings screen is open. startNextActivity2 reads them and sets
 * startPending to wait, and the handlers in onActivityResult, onRequestPermissionsResult and the
 * dialog buttons clear them and resume. stopServiceRequested is the shared shutdown flag: once it
 * is set, later state events log out or uninitialize, and the last one unbinds, stops the service
 * and finishes.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import app.dialog.ConfirmDialogFragment;
import app.dialog.DialogFragmentBase;
import app.dialog.EulaDialog;
import app.dialog.FatalErrorDialog;
import app.dialog.KeyImportDialogFragment;
import app.dialog.MessageDialogFragment;
import app.dialog.NeverShowAgainDialog;
import app.contact.ErrorMessages;
import app.contact.PreferenceViewUtils;

import com.zenlabex.android.endd.univerge.st.orca.service.common.ModelInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.PermissionUtil;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.common.push.GroupCallManager;
import com.zenlabex.android.endd.univerge.st.orca.service.common.push.PushMessage;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ActivationCodec;
import com.zenlabex.android.endd.univerge.st.orca.service.main.CallEvent3;
import com.zenlabex.android.endd.univerge.st.orca.service.main.HoldToneThread;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainControllerCallback;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ImportResult;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IntFlagParcel;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.NamePair;
import com.zenlabex.android.endd.univerge.st.orca.service.main.NotificationSettings;
import com.zenlabex.android.endd.univerge.st.orca.service.main.OrcaTelState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ParcelRecord;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ProfileListInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ReservationSettings;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ScheduleEntry;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ServerInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StatusRecord;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StringFlagConfig;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StringTriple;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TelephoneState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.UserInfo;

import java.util.ArrayList;

/**
 * Each path that hands off to another activity calls unregisterCallback and finish, so the service
 * stops calling back into this screen once it is leaving.
 */
public class SplashActivity extends androidx.appcompat.app.AppCompatActivity
{
    // システムログイン時に渡す引数
    private static String[] helpPermissionList;


	// オーバーレイ許可ダイアログ表示中
    private boolean overlayDialogShown = false;

    // 通知ポリシー許可ダイアログ表示中
    private boolean notificationPolicyDialogShown = false;

    // 位置情報パーミッションダイアログの表示中を示す
    private boolean locationDialog02Shown = false;
    // 位置情報(OS設定)ダイアログの表示中を示す
    private boolean locationDialog03Shown = false;
    // パーミッションダイアログの表示待ち
    private boolean pendingPermissionDialog = false;
    // ログ出力
    private iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");
    /**
     * Set to this in onCreate and used where a call needs the Activity itself, such as
     * requestPermissions and the PermissionUtil checks. It stays null until onCreate has run, so
     * none of the permission helpers may be called earlier.
     */
    private SplashActivity selfActivity = null;
    // アクティビティ破棄済み
    public boolean destroyed = false;
    /**
     * Monitor for destroyed. onServiceConnected reads the flag under it, and onCreate and
     * onDestroy write it under it, so a connection that completes after onDestroy is seen and
     * undone instead of registering a callback on a dead activity.
     */
    private final Object lock = new Object();
    // ハンドラ
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    // 初期化済み
    private boolean startupPending = false;
    // サービス停止要求
    private boolean stopServiceRequested = false;
    // EULAの表示を行った
    private boolean eulaShown = false;
    // Intentで受け取ったアクションを保持
    private int actionType = -1;
    /**
     * True when the launch intent carried the string extra ACTION equal to OS-REBOOT. It
     * suppresses the EULA in onCreate and counts as a reason to log in automatically in
     * onTelephoneState.
     */
    private boolean osRebooted = false;
    /**
     * Read from the NOTIFICATION_IS_FORCED_STOP extra. It also allows automatic login, but when
     * auto start is off, startNextActivity2 finishes without opening MainActivity.
     */
    private boolean forceStopped = false;
    // セルフパーミッション要求コード
    private int permissionRequestCode = 1;
    // セルフパーミッション許可状況有無
    private boolean permissionDeniedPermanently = false;
    // セルフパーミッション許可状況有無
    private boolean permissionRationaleShown = false;
    // セルフパーミッション待機中のメッセージ
    private MessageDialogFragment selfPermissionRequestDialog = null;
    // セルフパーミッション禁止状況のメッセージ
    private MessageDialogFragment selfPermissionFinishDialog = null;
    // Wi-Fi
    private boolean wifiScan = false;
    // インポートファイルパス
    private Uri importUri = null;
    // チャットインデックスを保持
    private String notificationChatIndex = null;
    // IM番号を保持
    private String notificationImNumber = null;
    // 位置情報許可要求コード
    private int locationRequestCode = 2;
    // 全体制御インスタンス
    private IMainController mainController = null;
    // サービス用Intent
    private Intent serviceIntent = null;
    // サービス用ServiceConnection
    private ServiceConnection serviceConnection = new ServiceConnection()
    {
        // サービス接続時に呼び出される
        @Override
        public void onServiceConnected(
                ComponentName arg0,
                // サービスからのIBinderオブジェクト
                IBinder arg1)
        {
            // Runs on the main thread once the bind made in bindMainService succeeds; from here
            // on, the controller's state callbacks drive the rest of startup.
            logger.t("onServiceConnected");
            synchronized (lock)
            {
                // An activity destroyed while the bind was pending must not keep the connection,
                // so it unbinds and returns without storing the binder or registering the
                // callback.
                if (destroyed)
                {
                    logger.t("Activity is destroyed");
                    try
                    {
                        unbindService(serviceConnection);
                    }
                    catch (Exception e)
                    {
                        logger.e("unbindService. ", e);
                    }
                    return;
                }
            }
            // 全体制御インスタンスを取得
            mainController = IMainController.Stub.asInterface(arg1);
            // コールバック登録
            registerCallback();
        }

        // サービス切断時に呼び出される
        @Override
        public void onServiceDisconnected(
                // サービスコンポーネント
                ComponentName arg0)
        {
            // Only the reference is dropped. The null checks in registerCallback,
            // unregisterCallback, initialize3 and the shutdown paths then skip the service.
            logger.t("onServiceDisconnected");
            // 全体制御インスタンスを破棄
            mainController = null;
        }
    };

    // 全体制御通知リスナー
    private IMainControllerCallback mainControllerCallback = new IMainControllerCallback.Stub()
    {
        // Empty. Of the callback methods, this screen acts only on onError and onTelephoneState;
        // the other overrides below are empty in the same way.
        @Override
        public void onCstaForwarding(
                StatusRecord status)
        {
        }

        // エラーが発生した
        @Override
        public void onError(
                // 問題の内容
                int problem)
        {
            // Binder callbacks from an AIDL stub run on a binder thread rather than the main
            // thread, which is why the toast in the first case is posted to mainHandler instead of
            // being shown directly.
            logger.e("error = " + Integer.toHexString(problem));
            switch (problem)
            {
            // These two codes only warn the user with a toast. Startup keeps running and no stop
            // is requested.
            case -2147483388:
            case -2147483386:
                // ハンドラにトースト表示のPostを登録
                mainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Toast.makeText(getApplicationContext(), R.string.database_restore, Toast.LENGTH_LONG).show();
                    }
                });
                break;
            // For these two codes, a pending stop request turns the error into a shutdown step
            // chosen from the current login state. Without one, the break is not reached and
            // execution falls into default, which shows the fatal error dialog.
            case -2147483135:
            case -2147483134:
                // 終了フラグが立っている場合、停止する
                if (stopServiceRequested)
                {
                    try
                    {
                        // 端末状態を取得
                        TelephoneState apiResult = mainController.getTelephoneState();
                        // getTelephoneState can return null; then no shutdown step is taken and
                        // only an error is logged.
                        if (apiResult != null)
                        {
                            // The same sipLoginState dispatch appears in onTelephoneState: 0 is
                            // handled only when initializeState is 2 (logged as unInitialize), 1 and 4
                            // go to the call logged as systemLoginCancel, 2 goes to the call
                            // logged as systemLogout, and any other value does nothing.
                            switch (apiResult.sipLoginState)
                            {
                            case 0:
                                if (apiResult.initializeState == 2)
                                {
                                    logger.t("mStopService is TRUE .unInitialize.");
                                    mainController.uninitializeController();
                                }
                                break;
                            case 1:
                            case 4:
                                logger.t("mStopService is TRUE. systemLoginCancel.");
                                mainController.requestSystemLoginCancel();
                                break;
                            case 2:
                                logger.t("mStopService is TRUE. systemLogout.");
                                mainController.requestSystemLogout(true, true);
                                break;
                            }
                        }
                        else
                        {
                            logger.e("main api result is null");
                        }
                    }
                    catch (Exception e)
                    {
                        // 全体制御ｻｰﾋﾞｽの呼び出しでエラー発生
                        logger.e("onError error", e);
                    }
                    break;
                }
                // 終了フラグが立っていない場合はエラーダイアログを表示
            default:
                // showErrorDialog sets stopServiceRequested for any code. It shows a dialog and
                // stops the service only when ErrorMessages has text for the code.
                showErrorDialog(problem);
                break;
            }
        }
        @Override
        public void onTelephoneState(
                // 端末状態
                TelephoneState states)
        {
            // Every telephone-state change from the controller lands here. This is the main driver
            // of the startup sequence, from initialization through login to the handoff to the
            // next screen.
            logger.t("onTelStateChange profile[" + states.profileId + "]" + " state[" + states.callState + "]" + " error[" +
                    Integer.toHexString(states.resultCode) + "]");
            // resultCode of 1 is the only value handled as a normal state change; any other value is
            // passed to showErrorDialog as an error code, which also sets stopServiceRequested.
            if (states.resultCode == 1)
            {
                // 終了設定を再設定
                if (states.callState == 0 && GuiPreferenceHelper.isInFinish(getApplicationContext()))
                {
                    // A finish requested earlier is stored in preferences. On an idle state
                    // (callState 0), the flag is consumed and turned into a stop request, so the
                    // shutdown branches below carry it out.
                    GuiPreferenceHelper.setInFinish(getApplicationContext(), false);
                    stopServiceRequested = true;
                }

                // codeC 1 bypasses the initialization switch and goes straight to navigation.
                // startNextActivity2 then skips its activation and permission-dialog checks, which
                // it runs only for codeC 0.
                if (1 == states.codeC)
                {
                    logger.e("startNextActivity. reinitialize state");
                    startNextActivity2(states);
                    return;
                }

                // initializeState 2 drives login and screen start, 0 drives initialization or
                // shutdown, and any other value is ignored.
                switch (states.initializeState)
                {
                case 2:
                    // A stop request, whether from the Back button, an error, the stored finish
                    // flag or a service failure, is served by asking the controller to leave its
                    // current login stage. Once the controller reports initializeState 0, case 0
                    // below unbinds, stops the service and finishes.
                    if (stopServiceRequested)
                    {
                        try
                        {
                            // 状態で処理を分ける
                            switch (states.sipLoginState)
                            {
                            case 0:
                                logger.t("mStopService is TRUE. unInitialize.");
                                mainController.uninitializeController();
                                break;
                            // ログイン処理中
                            case 1:
                            case 4:
                                logger.t("mStopService is TRUE. systemLoginCancel.");
                                mainController.requestSystemLoginCancel();
                                break;
                            case 2:
                                logger.t("mStopService is TRUE. systemLogout.");
                                mainController.requestSystemLogout(true, true);
                                break;
                            default:
                                break;
                            }
                        }
                        catch (Exception e)
                        {
                            // 全体制御ｻｰﾋﾞｽの呼び出しでエラー発生
                            handleServiceError();
                        }
                    }
                    else
                    {
                        // Copies the server-side auto-start setting into preferences.
                        // startNextActivity2 reads it back to decide whether a force-stopped
                        // launch may open MainActivity.
                        GuiPreferenceHelper.setAutoStartEnabled(getApplicationContext(), isAutoStartEnabledOnServer());
                        // The controller is initialized: set before the import (which needs it) and
                        // before the login attempt, so that a later initializeState 0 event does not run
                        // initialize3 again.
                        startupPending = true;
                        // A profile file from the launch intent is imported instead of logging in.
                        // importProfile uninitializes the controller afterwards and clears
                        // startupPending, so startup begins again from initializeState 0.
                        if (importUri != null)
                        {
                            importProfile(null, importUri, null);
                            // Cleared so that the next initializeState 2 event logs in instead of
                            // importing the same file again.
                            importUri = null;
                        }
                        else
                        {
                            // Login is attempted only while not logged in (sipLoginState 0).
                            // Navigation through startNextActivity2 below happens either way.
                            if (states.sipLoginState == 0)
                            {
                                logger.t("login?...");
                                try
                                {
                                    // 前回ログインしたプロファイルIDを取得
                                    int pf = mainController.getProfileInUse();
                                    logger.t("前回ログイン プロファイルID[" + pf + "]");

                                    ProfileListInfo[] pl4s = mainController.getProfiles();

                                    // Automatic login needs a previously used profile (pf above 0)
                                    // and a launch that did not come from a push message
                                    // (pushProfileId still -1).
                                    if (pf > 0 && -1 == pushProfileId)
                                    {
                                        UserInfo info = mainController.getUser(pf);
                                        // 設定情報を取得
                                        ReservationSettings settings = mainController.getDelegate();
                                        if (settings != null)
                                        {
                                            // アクティベーション(認証チェック)する
                                            if (isActivated2(settings))
                                            {
                                                logger.t("アクティベーションOK. OSからの再起動[" + osRebooted + "] 異常終了["
                                                        + forceStopped + "]");
                                                // Any one of these allows login: auto-login set on
                                                // the profile, a restart after an OS reboot, a
                                                // restart after a forced stop, or exactly one stored
                                                // profile. For example, a profile with autoLogin 0
                                                // is still logged in when pl4s holds that single
                                                // profile.
                                                if ((info != null && info.autoLogin == 1) || osRebooted ||
                                                        forceStopped ||
                                                        (pl4s != null && 1 == pl4s.length))
                                                {
                                                    // パーミッションダイアログ表示の状態でシステムログインしない
                                                    if (overlayDialogShown || notificationPolicyDialogShown ||
                                                            locationDialog02Shown ||
                                                            locationDialog03Shown || pendingPermissionDialog)
                                                    {
                                                        // Nothing is done here. With a permission prompt or
                                                        // settings screen open, this pass skips login, and
                                                        // startNextActivity2 below sets startPending instead
                                                        // of navigating.
                                                        ;
                                                    }
                                                    else
                                                    {
                                                        // システムログイン処理
                                                        logger.t("systemLogin()...");
                                                        // Copies the profile's address book and call history
                                                        // server settings into preferences before the login
                                                        // request is sent.
                                                        applyAddressBookAndHistorySettings(pf);
                                                        // 全体制御ｻｰﾋﾞｽのログイン要求
                                                        mainController.requestSystemLoginNumbers(pf, helpPermissionList);
                                                    }
                                                }
                                            	else if (isGT890 && emergencyCall)
                                            	{
                                                    // With isGT890 set and an emergency call requested
                                                    // by the launch intent, a profile that does not
                                                    // otherwise qualify is still logged in. This branch
                                                    // does not check for open permission prompts.
                                                    logger.t("systemLogin()...");
                                                    applyAddressBookAndHistorySettings(pf);
                                                    // 全体制御ｻｰﾋﾞｽのログイン要求
                                                    mainController.requestSystemLoginNumbers(pf,helpPermissionList);
                                            	}
                                            }
                                        }
                                    }
                                }
                                catch (Exception ex)
                                {
                                    logger.e("onTelStateChange error", ex);
                                }
                            }

                            logger.t("MainActivity start...");
                            // Runs right after the login request without waiting for its outcome.
                            // startNextActivity2 sees the sipLoginState carried by this event, not
                            // the state after login.
                            startNextActivity2(states);
                        }
                    }
                    break;
                case 0:
                    // With a stop request, initializeState 0 means the controller has nothing left to
                    // do, so the activity unbinds, stops the service, marks a log export and
                    // finishes.
                    if (stopServiceRequested)
                    {
                        // 終了フラグが立っている場合、停止する
                        if (mainController != null)
                        {
                            // The callback is removed before unbinding so that no further events
                            // reach this activity during teardown.
                            unregisterCallback();
                            try
                            {
                                logger.t("unbindService");
                                unbindService(serviceConnection);
                            }
                            catch (Exception e)
                            {
                                // ログを出力
                                try
                                {
                                    logger.e("unbindService. ", e);
                                }
                                catch (Exception e1)
                                {
                                    logger.e("unbindService Error.[" + e1.getMessage() + "][" + e1.getCause() + "]");
                                }
                            }
                        }
                        else
                        {
                            logger.w("Already unbindService.");
                        }

                        logger.t("ST500 Finish.");
                        try
                        {
                            // The service was started with startForegroundService in
                            // bindMainService, so it is stopped explicitly here after unbinding.
                            stopService(serviceIntent);
                        }
                        catch (Exception e)
                        {
                            logger.e(e);
                        }
                        // 端末を終了させた時にログを取得して終了をマーク
                        GuiPreferenceHelper.setLogExport(getApplicationContext(), true);
                        logger.t("LogExport is true");
                        // 終了
                        finish();
                    }
                    else if (!startupPending)
                    {
                        // With no stop request and no successful initialize3 yet, the controller
                        // is initialized now. The exception is when checkDozeMode has launched the
                        // battery-optimization request; its result in onActivityResult (code 3104)
                        // takes over in that case.
                        if(!checkDozeMode())
                        {
                            // 初期化
                            startupPending = initialize3();
                        }
                    }
                    break;
                }
            }
            else
            {
                // エラーダイアログを表示
                showErrorDialog(states.resultCode);
            }
        }

        @Override
        public void onPresence(
                StringTriple codes)
        {
        }

        @Override
        public void onCommunicationState(
                IntFlagParcel codes)
        {
        }

        @Override
        public void onCstaDoNotDisturb(StringFlagConfig codes)
        {
        }

        @Override
        public void onCheckSync()
        {
        }

        @Override
        public void onCstaRecordAndStop(
                ScheduleEntry message)
        {
        }

        @Override
        public void onTelStatesChanged(
                // 端末状態
                TelephoneState states,
                OrcaTelState[] codes)
        {
        }

        @Override
        public void onInUcInfo(
                // 端末状態
                TelephoneState states,
                int code)
        {
        }
    };

    // GT890端末かどうか
    private boolean isGT890 = false;
    // 緊急通報値の格納
    private boolean emergencyCall = false;
    // 緊急通報番号値の格納
    private String[] emergencyCallNumbers = null;

    // プッシュ機能のためパラメータ受け取り
    // プロファイルID
    int pushProfileId = -1;
    // プッシュの詳細タイプ
    String pushType = null;

    // urlSchemeでの発信要求有無
    private boolean urlSchemeCall = false;
    /**
     * Dial data from the URL_SCHEME_DATA extra. startNextActivity2 passes it to MainActivity once
     * and clears it; onStop drops it with a toast if it was never passed.
     */
    private String urlSchemeData = null;

    // アクティベーションキー設定用ハンドラ
    private final Handler activationKeyHandler = new Handler(Looper.getMainLooper())
    {
        // Runs on the main thread. msg.obj carries the key to try: either the stored key sent by
        // startNextActivity2 or the text the user typed into the dialog built below.
        @Override
        public void handleMessage(
                Message msg)
        {
            logger.t("handleMessage");
            // A missing key becomes the empty string, which selects the first-time prompt text
            // instead of the retry text further down.
            String activationKey = "";
            if (msg.obj != null)
            {
                activationKey = msg.obj.toString();
            }

            // アクティベーションキーの設定を要求
            boolean setted = false;
            try
            {
                // The controller is given the key through isNamed, and its boolean answer decides
                // whether activation is checked at all. A false answer, or a failed call, leads
                // straight to the key dialog again.
                setted = mainController.isNamed(activationKey);
            }
            catch (Exception e)
            {
                // 全体制御ｻｰﾋﾞｽの呼び出しでエラー発生
                handleServiceError();
                logger.e(e.toString());
            }

            boolean activated = false;

            // Only after the key is accepted is activation re-checked, against freshly read
            // settings, because isActivated2 decodes settings.activationKey.
            if (setted)
            {
                // 設定情報を取得
                ReservationSettings settings = null;
                try
                {
                    settings = mainController.getDelegate();
                }
                catch (Exception e)
                {
                    // 全体制御ｻｰﾋﾞｽの呼び出しでエラー発生
                    handleServiceError();
                    logger.e(e.toString());
                }

                if (settings != null)
                {
                    // アクティベーション(認証チェック)する
                    activated = isActivated2(settings);
                }
            }
            else
            {
                logger.e("setActivationKey error");
            }

            // A successful activation resumes the normal navigation path with the current
            // telephone state.
            if (activated)
            {
                // 端末状態を取得
                TelephoneState stat = null;
                try
                {
                    stat = mainController.getTelephoneState();
                }
                catch (Exception e)
                {
                    // 全体制御ｻｰﾋﾞｽの呼び出しでエラー発生
                    handleServiceError();
                    logger.e(e.toString());
                }

                if (stat != null)
                {
                    startNextActivity2(stat);
                }
                else
                {
                    logger.e("info is NULL.");
                }
            }
            else
            {
                // アクティベーションキー入力ダイアログ表示
                final KeyImportDialogFragment dialog = new KeyImportDialogFragment();
                // The input accepts only hexadecimal digits, up to 256 characters, and shows the
                // last key tried so the user can correct it. For example, a rejected key ABC12
                // reopens the dialog with ABC12 filled in and the retry message.
                dialog.setTitleId(R.string.activation_key);
                dialog.setInputType(32);
                dialog.setValidationPattern("^[0-9a-fA-F]+$");
                InputFilter[] filters =
                { new InputFilter.LengthFilter(256) };
                dialog.setInputFilters(filters);
                dialog.setInitialText(activationKey);

                if (activationKey.length() != 0)
                {
                    dialog.setMessageId(R.string.activation_retry_input_key);
                }
                else
                {
                    dialog.setMessageId(R.string.activation_input_key);
                }
                // OK feeds the typed text back into this same handler through sendMessage. The
                // check therefore repeats until a key activates or the user cancels.
                dialog.setPositiveButton(new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(
                            DialogInterface dlg,
                            int which)
                    {
                        logger.t("onClick ActivationKeyDialog Ok");
                        Message msg = Message.obtain();
                        msg.obj = dialog.getInputText();
                        sendMessage(msg);
                    }
                });
                // Not cancelable. The user must enter a key, import one from a file, scan one, or
                // quit with the negative button.
                dialog.setCancelable(false);
                // キャンセルを押したときにはアプリケーションを終了
                dialog.setNegativeButton(new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(
                            DialogInterface dlg,
                            int which)
                    {
                        logger.t("onClick ActivationKeyDialog Cancel");
                        // Cancel requests shutdown. With stopServiceRequested set, the
                        // initializeState 0 event that follows uninitializing unbinds, stops the
                        // service and finishes.
                        stopServiceRequested = true;
                        try
                        {
                            mainController.uninitializeController();
                        }
                        catch (Exception e)
                        {
                            // 全体制御ｻｰﾋﾞｽの呼び出しでエラー発生
                            handleServiceError();
                            logger.e(e.toString());
                        }
                    }
                });
                // Both import paths close the dialog. Their results arrive in onActivityResult,
                // code 5 for a file and code 10 for a QR scan, and are passed on to importProfile.
                dialog.setImportListener(new KeyImportDialogFragment.ImportListener()
                {
                    @Override
                    public void onImportClick()
                    {
                        try
                        {
                            // ファイル選択画面を開く
                            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            intent.setType("application/octet-stream");
                            intent.putExtra("android.provider.extra.INITIAL_URI", "");
                            startActivityForResult(intent, 5);
                            dialog.dismiss();
                        }
                        catch (Exception e)
                        {
                            logger.e("onClick ActivationKeyDialog Ok error", e);
                        }
                    }

                    @Override
                    public void onQrClick()
                    {
                        // The camera may first need permission. requestCameraPermissionForQr
                        // starts the scan directly when permission is already granted.
                        requestCameraPermissionForQr();
                        dialog.dismiss();
                    }
                });

                try
                {
                    // ダイアログ表示
                    FragmentTransaction fth = getSupportFragmentManager().beginTransaction();
                    fth.add(dialog, null);
                    // commitAllowingStateLoss lets the dialog be added even after the activity
                    // state has been saved, where commit would throw; the dialog may then be lost
                    // if the activity is recreated.
                    fth.commitAllowingStateLoss();
                }
                catch (Exception fe)
                {
                    logger.e("Dialog exception", fe);
                }
            }
        }
    };

    // 次の画面に遷移する
    private void startNextActivity2(TelephoneState states)
    {
        // Picks the next screen from the telephone state. With codeC 0, it first requires
        // activation and no open permission prompt; otherwise it sets startPending and returns, so
        // the handler that closes the last prompt can call it again. A push launch is handed to
        // the controller and ends this activity, unless it is a group call for a known profile.
        // The call state then selects CallActivity, IncomingCallActivity for a nurse-call ring, or
        // MainActivity with the launch extras.
        logger.t("startNextActivity() Start");
        // アクティベーションとパーミッションダイアログの状態を確認する
        if (states != null && 0 == states.codeC)
        {
            ReservationSettings settings = null;
            try
            {
                settings = mainController.getDelegate();
            }
            catch (Exception e)
            {
                // 全体制御ｻｰﾋﾞｽの呼び出しでエラー発生
                handleServiceError();
                logger.e(e.toString());
            }

            // When getDelegate failed, settings stays null, the activation check is skipped and
            // navigation goes on.
            if (settings != null && !isActivated2(settings))
            {
                // アクティベーションキーの設定を要求
                Message msg = Message.obtain();
                // The stored key is handed to activationKeyHandler, which calls startNextActivity2
                // again once a key is accepted.
                msg.obj = settings.activationKey;
                activationKeyHandler.sendMessage(msg);
                return;
            }

            // Video権限の許可ダイアログが表示されている状態で、次の画面に遷移しない。
            if (videoPermissionPending)
            {
                // Each wait below sets startPending. The matching code in onActivityResult,
                // onRequestPermissionsResult or a dialog button clears it and calls
                // startNextActivity2 again.
                startPending = true;
                logger.t("startNextActivity() End, wait Video permission...");
                return;
            }

            // Overlay権限の許可ダイアログが表示されている状態で、次の画面に遷移しない。
            if (overlayDialogShown)
            {
                startPending = true;
                logger.t("startNextActivity() End, wait Overlay permission...");
                return;
            }

            // OtherPermission01の許可ダイアログ表示中は、次の画面に遷移しない。
            if (notificationPolicyDialogShown)
            {
                startPending = true;
                logger.t("startNextActivity() End, wait Overlay permission...");
                return;
            }

            // OtherPermission02の許可ダイアログ表示中は、次の画面に遷移しない。
            if (locationDialog02Shown || pendingPermissionDialog)
            {
                startPending = true;
                logger.t("startNextActivity() End, wait Location permission...");
                return;
            }

            // OtherPermission03の許可ダイアログ表示中は、次の画面に遷移しない。
            if (locationDialog03Shown)
            {
                startPending = true;
                logger.t("startNextActivity() End, wait OS Location...");
                return;
            }
        }
        else
        {
            logger.i("skip activation.");
        }

        // プッシュからの起動
        if (pushProfileId != -1)
        {
            // pushProfileId differs from -1 only for a push launch. Any push type other than
            // grp-call is forwarded to the controller as a ParcelRecord holding the type and
            // profile ID, and this activity ends.
            try
            {
                if (!"grp-call".equals(pushType))
                {
                    ParcelRecord pRecord = new ParcelRecord();
                    pRecord.textValue1 = pushType;
                    pRecord.intValue = pushProfileId;
                    pRecord.flag = false;
                    mainController.receivePushMessage(pRecord);
                }

                // 終了させる
                unregisterCallback();
                // finish only marks the activity to end. For a group call on a known profile, the
                // code below still starts MainActivity.
                finish();
                // グループコール着信時のみ動作を継続
                if (!"grp-call".equals(pushType))
                {
                    return;
                }
                else if ("grp-call".equals(pushType) && !isProfileExists(pushProfileId))
                {
                    // A group call for a profile that is no longer stored ends here without
                    // opening any screen.
                    return;
                }
            }
            catch (Exception ex)
            {
                // An exception from the push handling is logged, and navigation continues below as
                // for a normal launch.
                logger.e(ex);
            }
        }

        if (states != null)
        {
            int callState = states.callState;
            // A callState other than 0 or 19 goes straight to CallActivity without the nurse-call
            // or MainActivity checks.
            if (callState != 0 && callState != 19)
            {
                logger.t("CallActivity Start.");
                startActivity(new Intent(getApplicationContext(), CallActivity.class));
                unregisterCallback();
                finish();
            }
            else
            {
                // Reads the static MainController.getTelStates directly rather than going through
                // the bound interface.
                OrcaTelState[] orca = MainController.getTelStates();

                if (orca != null)
                {
                    // The first line found ringing (callState 3) whose ringer info starts with
                    // Nurse-Call-Ringer opens the incoming call screen instead of MainActivity.
                    for (OrcaTelState tm : orca)
                    {
                        // ナースコール着信中は着信画面を表示
                        if (3 == tm.callState && StringHelper.isNotNullAndNone(tm.xRingerInfo)
                                && tm.xRingerInfo.startsWith("Nurse-Call-Ringer"))
                        {
                            logger.t("InComingCallActivity Start.");
                            // 着信画面を生成開始
                            Intent incomingIntent = new Intent(getApplicationContext(), IncomingCallActivity.class);
                            // Intentにフラグを設置
                            incomingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            unregisterCallback();
                            startActivity(incomingIntent);
                            // The fade transition is skipped when sipLoginState is 2; the same rule
                            // applies to the MainActivity start below.
                            if (2 != states.sipLoginState)
                            {
                                overridePendingTransition(R.animator.splash_fade_in, R.animator.splash_fade_out);
                            }
                            finish();

                            return;
                        }
                    }
                }

                // Stored earlier by onTelephoneState from isAutoStartEnabledOnServer. A failed
                // server call left it false there.
                boolean autoStart = GuiPreferenceHelper.isAutoStartEnabled(getApplicationContext());

                // forceStoppedがtrueで自動起動抑制時はMainActivityを起動しない
                if (forceStopped && !autoStart)
                {
                    logger.t("MainActivitiy nonStart because Force Stopped and nonAutoStart.");
                    unregisterCallback();
                    finish();
                }
                else
                {
				    // 次の画面を生成開始
                    logger.t("MainActivity Start.");
                    Intent nextIntent = new Intent(getApplicationContext(), MainActivity.class);
                    // CLEAR_TOP together with SINGLE_TOP reuses a MainActivity that is already at
                    // the top, which then receives these extras through onNewIntent instead of
                    // being recreated.
                    nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    // Wi-Fiリストスキャンを要求
                    nextIntent.putExtra("WiFi_Scan", wifiScan);

                    // 緊急通報要求
                    nextIntent.putExtra("EMERGENCY_CALL", emergencyCall);

                    // 緊急通報番号
                    nextIntent.putExtra("EMERGENCY_CALL_NUMBERS", emergencyCallNumbers);

                    // urlSchemeでの発信要求有り
                    if (urlSchemeCall && urlSchemeData != null)
                    {
                        // A scheme call is passed on only when both the flag and the data are
                        // present.
                        nextIntent.putExtra("URL_SCHEME_CALL", urlSchemeCall);
                        nextIntent.putExtra("URL_SCHEME_DATA", urlSchemeData);
                        // urlSchemeでの発信要求有無クリア
                        urlSchemeCall = false;
                        // Clearing both fields means the call is passed only once, and it also
                        // keeps onStop from showing the cancellation toast.
                        urlSchemeData = null;
                    }

                    // 起動アクションを保持
                    if (-1 != actionType)
                    {
                        // actionType is the integer ACTION extra, with -1 meaning none. This
                        // includes the OS-REBOOT launch, where the extra holds a string.
                        nextIntent.putExtra("historyType", actionType);
                    }

                    // Asks the controller whether this state's profile is in transceiver mode. On
                    // a service error, handleServiceError sets the stop flag and false is passed.
                    nextIntent.putExtra("transceiver", isTransceiverEnabled(states.profileId));
                    // チャットインデックス情報を送信
                    nextIntent.putExtra("NOTIFICATION_CHAT_INDEX", notificationChatIndex);
                    // IM番号を送信
                    nextIntent.putExtra("NOTIFICATION_IM_NUMBER", notificationImNumber);
                    // プッシュ種別がグループコールの場合は情報を保持
                    if (StringHelper.isNotNullAndNone(pushType) && "grp-call".equals(pushType))
                    {
                        // Every grp-call launch carries PUSH_GROUP_CALL. PUSH_DIAL_GROUP_CALL is
                        // added on top only under the condition that follows.
                        ArrayList<PushMessage> grpList = GroupCallManager.getGroupCallList(getApplicationContext());

                        // A direct group-call dial is requested only for a single pending group
                        // call, with sipLoginState 2, and a security level other than 2.
                        if (grpList != null && 2 == states.sipLoginState && 1 == grpList.size()
                                && 2 != GroupCallManager.getSecurityLevel(getApplicationContext()))
                        {
                            nextIntent.putExtra("PUSH_DIAL_GROUP_CALL", true);
                        }
                        nextIntent.putExtra("PUSH_GROUP_CALL", true);
                    }
                    unregisterCallback();
                    startActivity(nextIntent);

                    if (2 != states.sipLoginState)
                    {
                        overridePendingTransition(R.animator.splash_fade_in, R.animator.splash_fade_out);
                    }

                    finish();
                }
            }
        }
        else
        {
            // A null state leaves this activity on screen with nothing started and the callback
            // still registered.
            logger.e("info is NULL.");
        }
    }

    // パーミッション処理後に起動待ちのアクティビティを立ち上げる
    private void continueStartup()
    {
        // Called when a permission step resolves. If navigation is waiting, it resumes; otherwise
        // startup had not yet reached the service, so it binds and initializes. For example, after
        // the first runtime permission grant startPending is false, so bindMainService runs.
        if (startPending)
        {
            startPending = false;
            try
            {
                startNextActivity2(mainController.getTelephoneState());
            }
            catch (Exception e)
            {
                logger.e("Error", e);
            }
        }
        else
        {
            // 全体制御サービスをバインド
            bindMainService();
            // startupPending prevents a second initialization. checkDozeMode may instead open the
            // battery-optimization screen and leave initialization to its result.
            if (!startupPending)
            {
                if(!checkDozeMode()){
                    startupPending = initialize3();
                }
            }
        }
    }

    // コールバック登録
    private void registerCallback()
    {
        // Registers only once the binder is known; called from onServiceConnected right after
        // mainController is set.
        if (mainController != null)
        {
            // コールバックを登録
            try
            {
                mainController.registerCallback(mainControllerCallback);
            }
            catch (Exception e)
            {
                // 全体制御ｻｰﾋﾞｽの呼び出しでエラー発生
                handleServiceError();
                logger.e(e.toString());
            }
        }
    }

    // Notification Policy 許可確認
    private boolean checkNotificationPolicyAccess()
    {
        // Asks NotificationManager whether this app has notification policy (Do Not Disturb)
        // access. showOtherPermission01Dialog skips its prompt when this is true.
        logger.t("checkOtherPermission01() Start.");
        boolean ret = false;

        NotificationManager notificationManager = (NotificationManager) getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        ret = notificationManager.isNotificationPolicyAccessGranted();
        logger.t("checkOtherPermission01() End. [" + ret + "]");
        return ret;
    }

    // 位置情報を必要とする機能が有効か
    private boolean isAnyFeatureEnabled()
    {
        // Returns true as soon as one of four conditions holds: log level 3, isActive, DECT or PHS
        // enabled in settings, or isReconnecting. Any exception yields false. The result decides
        // whether location permission and the OS location setting are requested.
        logger.t("checkOtherPermission02() Start.");

        try
        {
            // ログレベルチェック
            if (3 == logger.getLevel())
            {
                logger.t("checkOtherPermission02() End. LogLevel:High");
                return true;
            }

            // SSIDチェック
            if (mainController.isActive())
            {
                logger.t("checkOtherPermission02() End. SSID:ON");
                return true;
            }

            // 設定情報を取得
            ReservationSettings settings = mainController.getDelegate();
            // PHS/DECTの利用可否チェック
            if (settings != null && (settings.dect == 1 || settings.phs == 1))
            {
                logger.t("checkOtherPermission02() End. PHS/DECT:ON");
                return true;
            }

            // NG911の利用可否チェック
            if (mainController.isReconnecting())
            {
                logger.t("checkOtherPermission02() End. NG911:ON");
                return true;
            }
        }
        catch (Exception e)
        {
            logger.e(e);
        }

        logger.t("checkOtherPermission02() End. False");
        return false;
    }

    // オーバーレイ許可確認
    private boolean checkOverlayPermission()
    {
        // When the platform check says no, canDrawOverlaysForOreo2 tries to add a real overlay
        // window and reports whether that worked. Either check passing counts as permission.
        boolean ret = Settings.canDrawOverlays(getApplicationContext());
        logger.t("checkOverlayPermissionForMarshmallow() [" + ret + "]");
        if (!ret)
        {
            ret = canDrawOverlaysForOreo2();
            logger.t("checkOverlayPermissionForMarshmallow() -> canDrawOverlaysForOreo()... [" + ret + "]");
        }
        return ret;
    }

    // 連絡先権限の説明要否
    private boolean shouldShowContactsRationale()
    {
        // True when the system would show a rationale for READ_CONTACTS. checkAllPermissions then
        // asks the user instead of binding with only the minimal permissions.
        try
        {
            return shouldShowRequestPermissionRationale("android.permission.READ_CONTACTS");
        }
        catch (Exception ex)
        {
            logger.e(ex);
        }

        return false;
    }

    /**
     * Builds the profile passed to initializeController in initialize3, naming the activities the service
     * may launch. The reboot and reset-profile entries reach SplashActivity with an ACTION extra,
     * and onCreate treats "OS-REBOOT" as an OS restart.
     */
    private CallEvent3 buildDefaultProfile()
    {
        // Every entry uses ACTION_VIEW with FLAG_ACTIVITY_NEW_TASK, the flag Android needs to
        // start an activity from a non-activity context such as a service.
        CallEvent3 profile = new CallEvent3();

        profile.mode = 1;
        profile.subMode = 1;

        NamePair splashIntent = new NamePair();
        splashIntent.packageName = getPackageName();
        splashIntent.className = SplashActivity.class.getName();
        splashIntent.action = Intent.ACTION_VIEW;
        splashIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK;
        profile.splashActivity = splashIntent;

        NamePair osRebootIntent = new NamePair();
        osRebootIntent.packageName = getPackageName();
        osRebootIntent.className = SplashActivity.class.getName();
        osRebootIntent.action = Intent.ACTION_VIEW;
        osRebootIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK;
        // Each HoldToneThread holds one key and value that is attached as an extra to the intent
        // built from this entry.
        HoldToneThread osRebootData = new HoldToneThread();
        osRebootData.key = "ACTION";
        osRebootData.value = "OS-REBOOT";
        osRebootIntent.extras = new HoldToneThread[1];
        osRebootIntent.extras[0] = osRebootData;
        profile.setting2 = osRebootIntent;

        NamePair callIntent = new NamePair();
        callIntent.packageName = getPackageName();
        callIntent.className = CallActivity.class.getName();
        callIntent.action = Intent.ACTION_VIEW;
        callIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK;
        profile.callActivity = callIntent;

        NamePair inCallIntent = new NamePair();
        inCallIntent.packageName = getPackageName();
        inCallIntent.className = IncomingCallActivity.class.getName();
        inCallIntent.action = Intent.ACTION_VIEW;
        inCallIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK;
        profile.incomingCallActivity = inCallIntent;

        NamePair incomingCallIntentB = new NamePair();
        incomingCallIntentB.packageName = getPackageName();
        incomingCallIntentB.className = CallActivity.class.getName();
        incomingCallIntentB.action = Intent.ACTION_VIEW;
        incomingCallIntentB.flags = Intent.FLAG_ACTIVITY_NEW_TASK;
        profile.setting5 = incomingCallIntentB;

        NamePair callIntentC = new NamePair();
        callIntentC.packageName = getPackageName();
        callIntentC.className = CallActivity.class.getName();
        callIntentC.action = Intent.ACTION_VIEW;
        callIntentC.flags = Intent.FLAG_ACTIVITY_NEW_TASK;
        profile.setting6 = callIntentC;

        NamePair callIntentD = new NamePair();
        callIntentD.packageName = getPackageName();
        callIntentD.className = CallActivity.class.getName();
        callIntentD.action = Intent.ACTION_VIEW;
        callIntentD.flags = Intent.FLAG_ACTIVITY_NEW_TASK;
        profile.setting7 = callIntentD;

        NamePair resetProfileIntent = new NamePair();
        resetProfileIntent.packageName = getPackageName();
        resetProfileIntent.className = SplashActivity.class.getName();
        resetProfileIntent.action = Intent.ACTION_VIEW;
        resetProfileIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK;
        HoldToneThread resetProfileData = new HoldToneThread();
        resetProfileData.key = "ACTION";
        resetProfileData.value = "KP-RESET-PROFILE";
        resetProfileIntent.extras = new HoldToneThread[1];
        resetProfileIntent.extras[0] = resetProfileData;
        profile.setting8 = resetProfileIntent;

        return profile;
    }

    /**
     * Returns false when the service call fails; handleServiceError then also requests shutdown.
     */
    private boolean isAutoStartEnabledOnServer()
    {
        boolean ret = false;

        try
        {
            ret = mainController.isAutoStart();
        }
        catch (Exception e)
        {
            // 全体制御ｻｰﾋﾞｽの呼び出しでエラー発生
            handleServiceError();
            logger.e(e.toString());
        }

        return ret;
    }

    /**
     * Same pattern as isAutoStartEnabledOnServer: a failed call gives false and marks the stop
     * request.
     */
    private boolean isTransceiverEnabled(
            int profileId)
    {
        boolean status = false;

        try
        {
            status = mainController.isTransceiverMode(profileId);
        }
        catch (Exception e)
        {
            // 全体制御ｻｰﾋﾞｽの呼び出しでエラー発生
            handleServiceError();
            logger.e(e.toString());
        }

        return status;

    }

    private void importProfile(
            final String targetId,
            final Uri fileUri,
            final String xmlString)
    {
        // Imports need an initialized controller, which startupPending marks. An XML string from a
        // QR scan takes precedence over a file. With all three arguments null nothing is imported,
        // and the failure toast appears without details. Every completed import uninitializes the
        // controller and clears startupPending, so the next initializeState 0 event initializes
        // again.
        if (startupPending)
        {
            ImportResult result = null;

            try
            {
                if (xmlString != null)
                {
                    // The first call passes 0 in the last position. A non-empty targetName in the
                    // result sends the user to a yes/no dialog naming it, and the import is
                    // repeated with 1 only after yes.
                    result = mainController.importXml(xmlString, 0, 0);
                }
                else if (targetId != null || fileUri != null)
                {
                    result = mainController.importFromUri(targetId, fileUri, 0);
                }
            }
            catch (Exception e)
            {
                // 全体制御ｻｰﾋﾞｽの呼び出しでエラー発生
                handleServiceError();
                logger.e(e.toString());
            }

            if (result != null && result.targetName != null && result.targetName.length() != 0)
            {
                logger.t("update YesNo Dialog displayed. ID=" + result.targetName);
                ConfirmDialogFragment dialog = new ConfirmDialogFragment();
                dialog.setTitleId(R.string.import_profile);
                dialog.setMessage(String.format(getApplicationContext().getString(R.string.message_update_profile),
                        result.targetName));
                dialog.setCancelable(false);
                // Yes repeats the import with 1 in place of 0, then uninitializes and shows a
                // toast, like the direct path below.
                dialog.setPositiveButton(new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(
                            DialogInterface dialog,
                            int which)
                    {
                        logger.t("update yes");
                        ImportResult result = null;

                        try
                        {
                            if (xmlString != null)
                            {
                                result = mainController.importXml(xmlString, 1, 0);
                            }
                            else
                            {
                                result = mainController.importFromUri(targetId, fileUri, 1);
                            }
                        }
                        catch (Exception e)
                        {
                            // 全体制御ｻｰﾋﾞｽの呼び出しでエラー発生
                            handleServiceError();
                            logger.e(e.toString());
                        }

                        try
                        {
                            // The controller call made after every import outcome is followed by
                            // startupPending = false, so the next initializeState 0 event runs
                            // initialize3 again.
                            mainController.uninitializeController();
                        }
                        catch (Exception e)
                        {
                            // 全体制御ｻｰﾋﾞｽの呼び出しでエラー発生
                            handleServiceError();
                            logger.e(e.toString());
                        }
                        startupPending = false;

                        // Only resultCode 1 counts as success; any other code, or a null result,
                        // is logged as a failure without a toast.
                        if (result != null && result.resultCode == 1)
                        {
                            logger.t("import profile success.");
                            mainHandler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    Toast.makeText(getApplicationContext(), R.string.toast_import_profile, Toast.LENGTH_LONG)
                                            .show();
                                }
                            });
                        }
                        else
                        {
                            logger.e("import profile fail.");
                        }
                    }
                });
                // No skips the second import but still uninitializes and resets startupPending,
                // then tells the user that the import was canceled.
                dialog.setNegativeButton(new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(
                            DialogInterface dialog,
                            int which)
                    {
                        logger.t("update no");

                        try
                        {
                            mainController.uninitializeController();
                        }
                        catch (Exception e)
                        {
                            // 全体制御ｻｰﾋﾞｽの呼び出しでエラー発生
                            handleServiceError();
                            logger.e(e.toString());
                        }
                        startupPending = false;

                        mainHandler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                String message = getString(R.string.toast_import_profile_cancel);
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG)
                                        .show();
                            }
                        });
                    }
                });
                try
                {
                    // ダイアログ表示
                    FragmentTransaction fth = getSupportFragmentManager().beginTransaction();
                    fth.add(dialog, null);
                    fth.commitAllowingStateLoss();
                }
                catch (Exception fe)
                {
                    logger.e("Dialog exception", fe);
                }
                return;
            }

            try
            {
                mainController.uninitializeController();
            }
            catch (Exception e)
            {
                // 全体制御ｻｰﾋﾞｽの呼び出しでエラー発生
                handleServiceError();
                logger.e(e.toString());
            }

            startupPending = false;

            if (result != null && result.resultCode == 1)
            {
                logger.t("import profile success");
                mainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Toast.makeText(getApplicationContext(), R.string.toast_import_profile, Toast.LENGTH_LONG)
                                .show();
                    }
                });
            }
            else
            {
                logger.t("import profile fail");
                String tmpMessage = null;

                if (result != null)
                {
                    tmpMessage = result.message;
                }

                // A missing message becomes empty, so the toast shows only the base text. For
                // example, a message X produces the base text followed by [X].
                final String errorMessage = tmpMessage != null ? tmpMessage : "";

                mainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        String message = getString(R.string.toast_import_profile_error);

                        if (errorMessage != null && !errorMessage.isEmpty())
                        {
                            StringBuilder builder = new StringBuilder();
                            builder.append(message);
                            builder.append("[");
                            builder.append(errorMessage);
                            builder.append("]");
                            message = builder.toString();
                        }

                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG)
                                .show();
                    }
                });

            }
        }
        else
        {
            // 初期化前はインポート失敗ダイアログを出す
            MessageDialogFragment dialog1 = new MessageDialogFragment();
            // Before initialization an import cannot run. After the user acknowledges, navigation
            // continues with the current telephone state.
            dialog1.setTitleId(R.string.import_profile_failure_title);
            dialog1.setMessageId(R.string.import_profile_failure);
            dialog1.setCancelable(false);
            dialog1.setPositiveButton(new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(
                        DialogInterface dialog,
                        int which)
                {
                    TelephoneState stat = null;
                    try
                    {
                        stat = mainController.getTelephoneState();
                    }
                    catch (Exception e)
                    {
                        // 全体制御ｻｰﾋﾞｽの呼び出しでエラー発生
                        handleServiceError();
                        logger.e(e.toString());
                    }

                    if (stat != null)
                    {
                        startNextActivity2(stat);
                    }
                    else
                    {
                        logger.e("info is NULL.");
                    }
                }
            });
            try
            {
                // ダイアログ表示
                FragmentTransaction fth = getSupportFragmentManager().beginTransaction();
                fth.add(dialog1, null);
                fth.commitAllowingStateLoss();
            }
            catch (Exception fe)
            {
                logger.e("Dialog exception", fe);
            }
        }
    }

    // 初期化
    private boolean initialize3()
    {
        // Passes the launch profile from buildDefaultProfile to the controller and returns its
        // answer, which callers store in startupPending. A false answer, a null controller or an
        // exception leaves it false, so case 0 or continueStartup can try again.
        logger.t("initialize() Start.");

        boolean ret = false;
        try
        {
            if (mainController != null)
            {
                ret = mainController.initializeController(buildDefaultProfile());
            }
            else
            {
                logger.t("mMainController is NULL.");
            }
        }
        catch (Exception e)
        {
            // 全体制御ｻｰﾋﾞｽの呼び出しでエラー発生
            logger.e(e.toString());
        }
        return ret;
    }

    // アクティベーションチェック
    private boolean isActivated2(
            ReservationSettings settings)
    {
        // Besides checking activation, this applies the decoded settings and may open several
        // permission prompts. Because startNextActivity2 calls it on every pass, a prompt left
        // open makes navigation wait. It returns true once the key decodes, whatever the prompts
        // do, and false on ACTIVATION_INVALID or any exception.
        logger.t("isActivated() Start.");

        try
        {
            ActivationCodec acrivationCodec = new ActivationCodec();
            // アクティベーションキーを解析
            String str = acrivationCodec.parseActivationInfo(settings.activationKey);

            // A key the codec rejects is reported as the string ACTIVATION_INVALID. Any other
            // string is parsed into this same settings object, so im, video and inUc below come
            // from the key.
            if ("ACTIVATION_INVALID".equals(str))
            {
                logger.e("isActivated() error.");
                return false;
            }

            // 設定情報ﾊﾟｰｽ
            settings.parseSettings(str);
            // The IM preference is rewritten on every check, so it follows whichever key is
            // currently stored.
            if (settings.im == 0)
            {
                logger.t("##_## isActivated() IM not use.");
                GuiPreferenceHelper.setImEnabled(getApplicationContext(), false);
            }
            else
            {
                logger.t("##_## isActivated() IM use.");
                GuiPreferenceHelper.setImEnabled(getApplicationContext(), true);
            }

            if (settings.video == 0)
            {
                logger.t("##_## isActivated() Video not use.");
            }
            else
            {
                logger.t("##_## isActivated() Video use.");

                // Video is enabled but the camera is not allowed. If either request was made
                // before, the prompt goes to app settings once. If neither was made, a runtime
                // request is made. For example, an earlier QR scan set only the QR flag, so this
                // sets the general flag and shows the settings dialog, whose result (code 12)
                // resumes navigation.
                if (!PermissionUtil.checkPermissionCamera(getApplicationContext()))
                {
                    if (GuiPreferenceHelper.isVideoPermissionRequeustDone(getApplicationContext())
                            ||
                            GuiPreferenceHelper.isVideoPermissionRequeustDoneForQR(getApplicationContext()))
                    {
                        if (!GuiPreferenceHelper.isVideoPermissionRequeustDone(getApplicationContext()))
                        {
                            GuiPreferenceHelper.setVideoPermissionRequeustDone(getApplicationContext(), true);
                            videoPermissionRequested = true;
                            showQrPermissionDialog(R.string.self_permission_request_message_video);
                        }
                    }
                    else
                    {
                        requestSelfPermission2(selfActivity, 1);
                    }
                }
            }

            // On API 29 and later the overlay prompt is considered even without In-UC.
            // showOverlaySettings2 still returns early when overlay drawing is already allowed.
            if (1 == settings.inUc ||
                    29 <= android.os.Build.VERSION.SDK_INT)
            {
                logger.t("##_## isActivated() In-UC use.");

                if (!checkOverlayPermission()
                        || 29 <= Build.VERSION.SDK_INT)
                {
                    if (!videoPermissionPending)
                    {
                        // The prompt is skipped once its request is stored as done, and, through
                        // overlayCancelled, after the user has refused it in this activity
                        // instance.
                        if (!GuiPreferenceHelper.isOverlayPermissionRequeustDone(getApplicationContext()) && !overlayCancelled)
                        {
                            showOverlaySettings2();
                        }
                    }
                }
            }
            else
            {
                logger.t("##_## isActivated() In-UC not use.");
            }

            logger.t("mIsShowRequestOtherPermission02Dialog[" + locationDialog02Shown + "]");
            logger.t("mIsShowRequestOtherPermission03Dialog[" + locationDialog03Shown + "]");
            // 通知ポリシー許可ダイアログの表示
            if (!overlayDialogShown &&
                    !videoPermissionPending &&
                    !locationDialog02Shown &&
                    !locationDialog03Shown)
            {
                // The three prompts below share guards: each is started only while none of the
                // others is open, so one prompt is started per pass and the others wait for a
                // later activation check.
                showOtherPermission01Dialog();
            }

            // 位置情報パーミッション要求
            if (!overlayDialogShown &&
                    !videoPermissionPending &&
                    !notificationPolicyDialogShown &&
                    !locationDialog03Shown &&
                    !GuiPreferenceHelper.isLocationPermissionRequestDone(getApplicationContext()) &&
                    isAnyFeatureEnabled())
            {
                // requestLocationPermission returns without asking on API 31 and later.
                requestLocationPermission();
            }

            // showOtherPermission03 is set once fine location is held and a location-dependent
            // feature is on; the dialog then asks the user to turn on the OS location setting.
            if (!overlayDialogShown &&
                    !videoPermissionPending &&
                    !notificationPolicyDialogShown &&
                    !locationDialog02Shown &&
                    showOtherPermission03)
            {
                showOtherPermission03Dialog();
            }
        }
        catch (Exception ex)
        {
            logger.e(ex);
            return false;
        }

        logger.t("isActivated() End.");
        return true;
    }

    // バッテリー最適化未設定時の終了ダイアログの表示
    private void showBatteryOptimizationDialog()
    {
        // Shows a non-cancelable notice with doze_finish_message. It is also reached when
        // notification-policy access is refused, and on API 29 and later when the overlay
        // permission is refused. Its OK button ends the app.
        logger.t("Battery Optimization isn't settings");
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Dialog表示
                selfPermissionFinishDialog = new MessageDialogFragment();
                selfPermissionFinishDialog.setCancelable(false);
                selfPermissionFinishDialog.setMessageId(R.string.doze_finish_message);
                selfPermissionFinishDialog.setPositiveButton(new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(
                            DialogInterface dialog,
                            int which)
                    {
                        logger.t("onClick SelfPermissionFinishDialog Ok(No Permission)");
                        // ログアウトもしくは終了処理をしてServiceを終了させる
                        if (mainController != null)
                        {
                            try
                            {
                                // 端末状態を取得
                                TelephoneState stat;
                                stat = mainController.getTelephoneState();
                                // While sipLoginState is 2, the controller is asked to log out and
                                // stopServiceRequested stays true, so the state callback finishes
                                // the activity later. Otherwise the service is stopped here at
                                // once.
                                if (2 == stat.sipLoginState)
                                {
                                    logger.t("logout");
                                    // ログアウト
                                    mainController.requestSystemLogout(true, true);
                                    // 終了
                                    stopServiceRequested = true;
                                }
                                else
                                {
                                    logger.t("uninitialize");
                                    mainController.uninitializeController();
                                    // コールバック解除
                                    unregisterCallback();
                                    stopServiceRequested = false;
                                    try
                                    {
                                        logger.t("unbindService");
                                        unbindService(serviceConnection);
                                    }
                                    catch (Exception ex)
                                    {
                                        logger.e(ex);
                                    }
                                }
                            }
                            catch (Exception e)
                            {
                                // 全体制御ｻｰﾋﾞｽの呼び出しでエラー発生
                                logger.e(e);
                            }
                        }
                        else
                        {
                            logger.w("Already unbindService.");
                        }
                        try
                        {
                            // サービス終了
                            if (!stopServiceRequested)
                            {
                                // Skipped after a logout request, which leaves
                                // stopServiceRequested true; onTelephoneState then finishes the
                                // activity once the controller reports initializeState 0.
                                stopService(serviceIntent);
                                // 端末を終了させた時にログを取得して終了をマーク
                                GuiPreferenceHelper.setLogExport(getApplicationContext(), true);
                                logger.t("LogExport is true");
                                finish();
                            }
                        }
                        catch (Exception e)
                        {
                            logger.e(e);
                        }
                    }
                });

                try
                {
                    // ダイアログ表示
                    FragmentTransaction fth = getSupportFragmentManager().beginTransaction();
                    fth.add(selfPermissionFinishDialog, null);
                    fth.commitAllowingStateLoss();
                }
                catch (Exception fe)
                {
                    logger.e("Dialog exception", fe);
                }
            }
        });
    }

    // アプリケーション詳細画面を開き、パーミッションの設定を行ってもらう
    private void openAppDetailsSettings()
    {
        // Sends the user to this app's system settings page. Both callers follow it with finish,
        // so permissions are changed while this screen is closed.
        logger.t("open ApplicationDetailsSettings");
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    // コールバック登録解除
    private void unregisterCallback()
    {
        // Mirror of registerCallback. It is called before each handoff to another screen and
        // during shutdown, and it is skipped when no controller is bound.
        if (mainController != null)
        {
            // コールバックを登録解除
            try
            {
                mainController.unregisterObserver(mainControllerCallback);
            }
            catch (Exception e)
            {
                // 全体制御ｻｰﾋﾞｽの呼び出しでエラー発生
                handleServiceError();
                logger.e(e.toString());
            }
        }
    }

    // Videoパーミッション要求ダイアログ待ち
    private boolean videoPermissionPending = false;

    /**
     * Set when the camera settings dialog comes from the activation check. onActivityResult code
     * 12 then resumes navigation instead of starting a QR scan.
     */
    private boolean videoPermissionRequested = false;

    // QRキャプチャ用のカメラ許可
    private void requestCameraPermissionForQr()
    {
        // The QR flag limits the runtime camera request to once. Later attempts send the user to
        // app settings through showQrPermissionDialog, and the runtime request returns through
        // onRequestPermissionsResult with code 11.
        logger.t("requestCameraPermissionsForQR() Start.");
        if (!PermissionUtil.checkPermissionCamera(getApplicationContext()))
        {
            if (GuiPreferenceHelper.isVideoPermissionRequeustDoneForQR(getApplicationContext()))
            {
                showQrPermissionDialog(R.string.qr_camera_permission);
            }
            else
            {
                GuiPreferenceHelper.setVideoPermissionRequeustDoneForQR(getApplicationContext(), true);
                requestPermissions(new String[]
                {
                    "android.permission.CAMERA"
                },
                        11);
            }
        }
        else
        {
            startQrCapture();
        }
        logger.t("requestCameraPermissionsForQR() End.");
    }

    // 位置情報の使用を許可してもらう
    private void requestLocationPermission()
    {
        // Only asks when no request is already open. The answer comes back through
        // onRequestPermissionsResult with locationRequestCode 2. When the permission is already
        // held, the request is stored as done and the OS location check is armed if a location
        // feature is on.
        try
        {
            logger.t("requestPermissions02() Start.");

            // 許可ダイアログ表示中は、パーミッションダイアログを上げない
            if (locationDialog02Shown)
            {
                logger.t("requestPermissions02() End.");
                return;
            }

            // From API 31 it returns before checking or storing anything, so the done flag stays
            // unset and isActivated2 reaches this call again on later checks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            {
                logger.t("requestPermissions02() End.");
                return;
            }

            if (!PermissionUtil.checkPermissionAccessFineLocation(selfActivity))
            {
                logger.t("mIsShowRequestOtherPermission02Dialog[" + locationDialog02Shown + "]->[true]");
                // 許可ダイアログの表示を記録
                locationDialog02Shown = true;
                // パーミッション許可ダイアログを表示
                selfActivity.requestPermissions(new String[]
                {
                    "android.permission.ACCESS_FINE_LOCATION"
                }, locationRequestCode);
            }
            else
            {
                GuiPreferenceHelper.setLocationPermissionRequestDone(getApplicationContext(), true);

                if (isAnyFeatureEnabled())
                {
                    showOtherPermission03 = true;
                }
            }
        }
        catch (Exception ex)
        {
            logger.e(ex);
        }
        logger.t("requestPermissions02() End.");
    }

    // 要求中のパーミッション種別
    int permissionType = 0;

    /**
     * Requests PermissionUtil.requestList (type 0) or the video set (type 1). Each denied
     * permission is sorted by shouldShowRequestPermissionRationale into permissionRationaleShown
     * or permissionDeniedPermanently. A runtime request is made only when exactly one of the two
     * flags is set. When both are set, type 0 opens app settings and finishes, while type 1
     * returns quietly. For example, two denied permissions, one with a rationale and one without,
     * set both flags and lead to app settings.
     */
    private void requestSelfPermission2(
            Activity self,
            // 項目タイプ
            int permissionTypes)
    {
        logger.t("requestSelfPermission() Start. [" + permissionTypes + "]");

        int requestSize = 0;
        String[] requests = null;
        int[] permissions = null;

        requestSize = PermissionUtil.requestListSize;
        requests = PermissionUtil.requestList;

        // Videoパーミッション
        if (1 == permissionTypes)
        {
            requestSize = 1;
            requests = PermissionUtil.VIDEO_PERMISSION;
        }

        // Kept for onRequestPermissionsResult, which uses it to choose the permission list and the
        // follow-up for the results.
        permissionType = permissionTypes;
        permissions = new int[requestSize];
        permissionDeniedPermanently = false;
        permissionRationaleShown = false;
        int deniedCount = 0;

        for (int i = 0; i < requestSize; i++)
        {
            permissions[i] = self.checkSelfPermission(requests[i]);
            if (permissions[i] == PackageManager.PERMISSION_DENIED)
            {
                deniedCount++;
                boolean show = self.shouldShowRequestPermissionRationale(requests[i]);
                if (!show)
                {
                    permissionDeniedPermanently = true;
                }
                else
                {
                    permissionRationaleShown = true;
                }
                logger.e("checkSelfPermission error. Permission=" + requests[i] + " show=" + show);
            }
        }

        if (deniedCount > 0)
        {
            logger.t("Type[" + permissionType + "] On[" + permissionRationaleShown + "]" + " Off["
                    + permissionDeniedPermanently + "]");
            if (permissionRationaleShown != permissionDeniedPermanently)
            {
                if (1 == permissionType)
                {
                    // The video request is made at most once, tracked in preferences. While it is
                    // open, videoPermissionPending holds back navigation.
                    if (GuiPreferenceHelper.isVideoPermissionRequeustDone(getApplicationContext()))
                    {
                        return;
                    }
                    videoPermissionPending = true;
                    GuiPreferenceHelper.setVideoPermissionRequeustDone(getApplicationContext(), true);
                }

                logger.t("RequestPermissions Start");
                String[] permission_array = new String[deniedCount];
                int count = 0;
                for (int i = 0; i < requestSize; i++)
                {
                    permissions[i] = self.checkSelfPermission(requests[i]);
                    if (permissions[i] == PackageManager.PERMISSION_DENIED)
                    {
                        permission_array[count++] = requests[i];
                    }
                }
                // Only the denied permissions are requested. The results return to
                // onRequestPermissionsResult with permissionRequestCode 1.
                self.requestPermissions(permission_array, permissionRequestCode);
            }
            else
            {
                if (1 == permissionType)
                {
                    return;
                }

                openAppDetailsSettings();
                finish();
            }
        }
    }

    // QRキャプチャ開始
    private void startQrCapture()
    {
        // Scanning uses ZXing's IntentIntegrator with QrCaptureActivity and accepts QR codes only.
        // The result returns to onActivityResult with request code 10.
        IntentIntegrator intent = new IntentIntegrator(this);
        intent.setCaptureActivity(QrCaptureActivity.class)
                .setRequestCode(10)
                .setBeepEnabled(false)
                .setPrompt(getString(R.string.qrcode_scan_massage))
                .setOrientationLocked(false)
                .setDesiredBarcodeFormats("QR_CODE")
                .initiateScan();
    }

    // アドレスブック、着信履歴の設定をプロファイル設定から反映
    private void applyAddressBookAndHistorySettings(int profile)
    {
        // Translates two server flags into a preference value from 0 to 3: 3 when version and type
        // are both 1, 1 for version only, 2 for type only, and 0 for neither. Call history uses
        // level and type in the same way. The tab refresh flag is set only when the value changes.
        // For example, a stored 1 with version 1 and type 1 stores 3 and sets the refresh flag.
        logger.t("setAddressBookAndHistoryPreferencesSetting Start.");

        ServerInfo info = null;

        try
        {
            info = mainController.getAddressbookInfo(profile);
        }
        catch (Exception e)
        {
            handleServiceError();
            logger.e(e.toString());
        }
        if (info != null)
        {
            int originId = GuiPreferenceHelper.getUseAddressBook(getApplicationContext());

            if (info.version == 1 &&
                    info.type == 1)
            {
                GuiPreferenceHelper.setUseAddressBook(getApplicationContext(), 3);
                if (3 != originId)
                {
                    GuiPreferenceHelper.setMainActivityTabRefresh(getApplicationContext(), true);
                }
            }
            else if (info.version == 1)
            {
                GuiPreferenceHelper.setUseAddressBook(getApplicationContext(), 1);
                if (1 != originId)
                {
                    GuiPreferenceHelper.setMainActivityTabRefresh(getApplicationContext(), true);
                }
            }
            else if (info.type == 1)
            {
                GuiPreferenceHelper.setUseAddressBook(getApplicationContext(), 2);
                if (2 != originId)
                {
                    GuiPreferenceHelper.setMainActivityTabRefresh(getApplicationContext(), true);
                }
            }
            else
            {
                GuiPreferenceHelper.setUseAddressBook(getApplicationContext(), 0);
                if (originId != 0)
                {
                    GuiPreferenceHelper.setMainActivityTabRefresh(getApplicationContext(), true);
                }
            }

            // The host and user ID are stored whichever mode was chosen, including mode 0.
            GuiPreferenceHelper.setServerAddressbook(getApplicationContext(), info.host);
            GuiPreferenceHelper.setServerAddressbookTransfer(getApplicationContext(), info.userId);
        }
        else
        {
            logger.e("getProfileAddressbookSettingInfo error.");
        }

        NotificationSettings settings = null;

        try
        {
            settings = mainController.getCallHistoryDisplayInfo(profile);
        }
        catch (Exception e)
        {
            handleServiceError();
            logger.e(e.toString());
        }
        if (settings != null)
        {
            int originId = GuiPreferenceHelper.getUseCallHistory(getApplicationContext());

            if (settings.level == 1 &&
                    settings.type == 1)
            {
                GuiPreferenceHelper.setUseCallHistory(getApplicationContext(), 3);
                if (3 != originId)
                {
                    GuiPreferenceHelper.setMainActivityTabRefresh(getApplicationContext(), true);
                }
            }
            else if (settings.level == 1)
            {
                GuiPreferenceHelper.setUseCallHistory(getApplicationContext(), 1);
                if (1 != originId)
                {
                    GuiPreferenceHelper.setMainActivityTabRefresh(getApplicationContext(), true);
                }
            }
            else if (settings.type == 1)
            {
                GuiPreferenceHelper.setUseCallHistory(getApplicationContext(), 2);
                if (2 != originId)
                {
                    GuiPreferenceHelper.setMainActivityTabRefresh(getApplicationContext(), true);
                }
            }
            else
            {
                GuiPreferenceHelper.setUseCallHistory(getApplicationContext(), 0);
                if (originId != 0)
                {
                    GuiPreferenceHelper.setMainActivityTabRefresh(getApplicationContext(), true);
                }
            }

            GuiPreferenceHelper.setServerCallHistory(getApplicationContext(), settings.title);
            GuiPreferenceHelper.setServerCallHistoryTransfer(getApplicationContext(), settings.uri);
        }
        else
        {
            logger.e("getProfileCallHistoryDisplaySettingInfo error.");
        }
    }

    // 全体制御サービスの呼び出しでエラー発生時の終了設定
    private void handleServiceError()
    {
        // Used after failed service calls. The stop request makes the next state event shut down,
        // and PreferenceViewUtils.showConnectError is shown to the user.
        stopServiceRequested = true;
        PreferenceViewUtils.showConnectError(getApplicationContext());
    }

    // バッテリー最適化設定画面の表示中
    private boolean batteryDialogShown = false;

    // バッテリー最適化の除外を要求する
    private boolean checkDozeMode(){
        // Returns true while the battery-optimization exemption request is outstanding, which
        // tells callers to hold off initialize3. It returns false when the app is already exempt
        // or the check failed. The request opens only once, until batteryDialogShown is cleared in
        // onActivityResult code 3104 or in onStop.
        try{
            boolean isIgnoredPermission = false;
            final String packageName = getPackageName();
            isIgnoredPermission = PermissionUtil.isIgnoringBatteryOptimizations(getApplicationContext());
            if (!isIgnoredPermission && !batteryDialogShown)
            {
                final Intent intent1 = new Intent();
                logger.t("showBatteryOptimizationSettings Start.");
                logger.t("showBatteryOptimizationSettings packageName[" + packageName + "]");
                logger.t("showBatteryOptimizationSettings isIgnoringBatteryOptimizations[" + isIgnoredPermission + "]");
                intent1.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent1.setData(Uri.parse("package:" +packageName));
                batteryDialogShown = true;
                // Request code 3104 returns to onActivityResult. There, a granted exemption leads
                // to initialize3 and a refused one to the closing notice.
                startActivityForResult(intent1, 3104);
                return true;
            }else if(batteryDialogShown) {
                return true;
            }
        }catch (Exception ex) {
            logger.e("checkDozeMode error", ex);
        }
        return false;
    }

    // Error Dialog表示
    private void showErrorDialog(int errorcode)
    {
        // The stop request is set even when ErrorMessages has no text for the code. In that case
        // no dialog is shown, and the service keeps running until a later state event acts on the
        // flag.
        stopServiceRequested = true;
        if (ErrorMessages.getMessage(getApplicationContext(), errorcode) != null)
        {
            // 終了メッセージダイアログ生成
            DialogFragmentBase dlg = new FatalErrorDialog();
            dlg.setMessage(ErrorMessages.getMessage(getApplicationContext(), errorcode));

            try
            {
                // ダイアログ表示
                FragmentTransaction fth = getSupportFragmentManager().beginTransaction();
                fth.add(dlg, null);
                fth.commitAllowingStateLoss();
            }
            catch (Exception fe)
            {
                logger.e("Dialog exception", fe);
            }
            // サービス終了
            stopService(serviceIntent);
            GuiPreferenceHelper.setLogExport(getApplicationContext(), true);
            logger.t("LogExport is true");
        }
    }

    // EULAダイアログ表示
    private void showEula()
    {
        // Not shown while the battery-optimization screen is up. Accepting continues with
        // checkAllPermissions; declining tears down the service and finishes.
        logger.t("showEula Start.");

        // バッテリー最適化設定画面の表示中は表示しない
        if (batteryDialogShown)
        {
            logger.t("It ends because show battery optimization settings.");

            return;
        }

        // Eulaダイアログ表示フラグ
        eulaShown = true;
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                final EulaDialog aDialogg = new EulaDialog(SplashActivity.this);
                aDialogg.setAcceptanceRequired(true);
                aDialogg.setAcceptListener(new EulaDialog.OnOkClickListener()
                {
                    @Override
                    public void onAccept(DialogInterface dialog)
                    {
                        // パーミッション関連のチェック
                        checkAllPermissions();
                    }
                });

                aDialogg.setDeclineListener(new EulaDialog.DeclineListener()
                {
                    @Override
                    public void onDecline(DialogInterface dialog)
                    {
                        // Declining performs the same teardown as onTelephoneState case 0 without
                        // waiting for the controller: unregister, unbind, stop the service, mark
                        // the log export and finish.
                        logger.t("onClick EULADialog Cancel");
                        if (mainController != null)
                        {
                            unregisterCallback();
                            try
                            {
                                logger.t("unbindService");
                                unbindService(serviceConnection);
                            }
                            catch (Exception e)
                            {
                                // ログを出力
                                try
                                {
                                    logger.e("unbindService. ", e);
                                }
                                catch (Exception e1)
                                {
                                    logger.e("unbindService Error.[" + e1.getMessage() + "][" + e1.getCause() + "]");
                                }
                            }
                        }
                        else
                        {
                            logger.w("Already unbindService.");
                        }
                        try
                        {
                            stopService(serviceIntent);
                        }
                        catch (Exception e)
                        {
                        }
                        // 端末を終了させた時にログを取得して終了をマーク
                        GuiPreferenceHelper.setLogExport(getApplicationContext(), true);
                        logger.t("LogExport is true");
                        finish();
                    }
                });

                aDialogg.show();
            }
        });
    }

    // 位置情報(OS設定)ダイアログの表示要求
    private boolean showOtherPermission03 = false;

    // 通知ポリシー許可ダイアログの表示
    private boolean showOtherPermission01Dialog()
    {
        // Returns false when access is already granted, and true when the prompt is shown now or
        // was already showing. OK opens the system notification-policy access screen (result
        // 3105); Cancel leads to the closing notice.
        try
        {
            logger.t("showOtherPermission01() Start.");

            if (checkNotificationPolicyAccess())
            {
                logger.t("showOtherPermission01() End, Permission OK.");
                return false;
            }

            if (notificationPolicyDialogShown)
            {
                logger.t("showOtherPermission01() End.");
                return true;
            }

            ConfirmDialogFragment dialog = new ConfirmDialogFragment();
            dialog.setCancelable(false);
            dialog.setMessage(String.format(getString(R.string.self_permission_request_message_etc), getString(R.string.app_name)));
            dialog.setPositiveButton(R.string.ok,
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                            startActivityForResult(intent, 3105);
                            dialog.dismiss();
                        }
                    });
            dialog.setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            notificationPolicyDialogShown = false;
                            dialog.dismiss();

                            showBatteryOptimizationDialog();
                        }
                    });

            FragmentTransaction fth = getSupportFragmentManager().beginTransaction();
            fth.add(dialog, "other_permission01_dialog");
            fth.commitAllowingStateLoss();
            notificationPolicyDialogShown = true;
            logger.t("showOtherPermission01() End. (Dialog)");
            return true;
        }
        catch (Exception ex)
        {
            logger.e("showOtherPermission01() error", ex);
            logger.t("showOtherPermission01() End.");
            return false;
        }
    }

    // 位置情報パーミッション要求ダイアログ
    private void showOtherPermission02Dialog()
    {
        // Shown after fine location was refused. If the system would still show a rationale, OK
        // asks again at runtime; otherwise it opens this app's settings page with request code
        // 3106. Cancel stores the request as done and continues startup.
        try
        {
            logger.t("showOtherPermission02() Start.");

            MessageDialogFragment dialog = new MessageDialogFragment();
            // API 31 and later get their own message text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            {
                dialog.setMessage(getString(R.string.self_permission_request_message_location_over_12));
            }
            else
            {
                dialog.setMessage(getString(R.string.self_permission_request_message_location));
            }
            dialog.setPositiveButton(R.string.menu_settings,
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            if (selfActivity.shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION"))
                            {
                                selfActivity.requestPermissions(new String[]
                                {
                                    "android.permission.ACCESS_FINE_LOCATION"
                                }, locationRequestCode);
                            }
                            else
                            {
                                // アプリケーション詳細画面で設定してもらう
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivityForResult(intent,
                                        3106);
                            }
                            dialog.dismiss();
                        }
                    }
            );
            dialog.setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Stored as done so that isActivated2 stops asking for location on
                            // later checks.
                            GuiPreferenceHelper.setLocationPermissionRequestDone(getApplicationContext(), true);
                            logger.t("mIsShowRequestOtherPermission02Dialog[" + locationDialog02Shown + "]->[false]");
                            locationDialog02Shown = false;
                            dialog.dismiss();
                            continueStartup();
                        }
                    }
            );
            dialog.setCancelable(false);
            FragmentTransaction fth = getSupportFragmentManager().beginTransaction();
            fth.add(dialog, "other_permission02_dialog");
            fth.commitAllowingStateLoss();
            logger.t("mIsShowRequestOtherPermission02Dialog[" + locationDialog02Shown + "]->[true]");
            // 許可ダイアログ表示を記録
            locationDialog02Shown = true;
        }
        catch (Exception ex)
        {
            logger.e(ex);
        }
        logger.t("showOtherPermission02() End.");
    }

    // 位置情報(OS設定)の有効化を要求するダイアログ
    private void showOtherPermission03Dialog()
    {
        // Asks the user to turn on the OS location setting when it is off, except when isGT890 is
        // set. OK opens the location settings (result 3107); Cancel drops the request and resumes
        // any waiting navigation.
        logger.t("showOtherPermission03() Start.");
        if (locationDialog03Shown)
        {
            logger.t("showOtherPermission03() End.");
            return;
        }
        try
        {
            mainController.isReconnecting();
            if (!PermissionUtil.isGPSEnabled(selfActivity) && !isGT890)
            {
                MessageDialogFragment dialog = new MessageDialogFragment();
                dialog.setMessage(getString(R.string.setting_request_message_location));
                dialog.setPositiveButton(R.string.menu_settings,
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // Keeps showOtherPermission03 set while the user is in the
                                // location settings screen.
                                showOtherPermission03 = true;
                                Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(intent, 3107);
                                dialog.dismiss();
                            }
                        });
                dialog.setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                locationDialog03Shown = false;
                                showOtherPermission03 = false;
                                if (startPending)
                                {
                                    startPending = false;
                                    try
                                    {
                                        startNextActivity2(mainController.getTelephoneState());
                                    }
                                    catch (Exception e)
                                    {
                                        logger.e("Error", e);
                                    }
                                }
                                dialog.dismiss();
                            }
                        });
                dialog.setCancelable(false);
                FragmentTransaction fth = getSupportFragmentManager().beginTransaction();
                fth.add(dialog, "other_permission03_dialog");
                fth.commitAllowingStateLoss();
                locationDialog03Shown = true;
            }
            else
            {
                logger.t("showOtherPermission03() End.");
                showOtherPermission03 = false;
            }
        }
        catch (Exception ex)
        {
            logger.e(ex);
        }
    }

    // オーバーレイ許可設定ダイアログの表示
    private boolean showOverlaySettings2()
    {
        // Returns false when overlays are allowed or the request is stored as done, and true when
        // the prompt is shown now or was already showing. The message names app_name from API 29
        // and web_app_name below it. OK opens the overlay permission screen with request code
        // 3103. Cancel sets overlayCancelled, which keeps isActivated2 from asking again in this
        // instance, and shows the follow-up.
        try
        {
            logger.t("showOverlaySettings() Start.");
            if (checkOverlayPermission())
            {
                logger.t("showOverlaySettings() End, Permission OK.");
                return false;
            }
            if (GuiPreferenceHelper.isOverlayPermissionRequeustDone(getApplicationContext()))
            {
                logger.t("showOverlaySettings() End, Already permission requested.");
                return false;
            }
            if (overlayDialogShown)
            {
                logger.t("showOverlaySettings() End.");
                return true;
            }
            ConfirmDialogFragment dialog = new ConfirmDialogFragment();
            if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT)
            {
                dialog.setMessage(String.format(getString(R.string.self_permission_request_message_etc),
                        getString(R.string.app_name)));
            }
            else
            {
                dialog.setMessage(String.format(getString(R.string.self_permission_request_message_etc),
                        getString(R.string.web_app_name)));
            }
            dialog.setCancelable(false);
            dialog.setPositiveButton(R.string.ok,
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.parse("package:" + getPackageName()));
                            startActivityForResult(intent, 3103);
                            dialog.dismiss();
                        }
                    });
            dialog.setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            overlayDialogShown = false;
                            overlayCancelled = true;
                            dialog.dismiss();
                            showOverlayCancelDialog();
                        }
                    });
            FragmentTransaction fth = getSupportFragmentManager().beginTransaction();
            fth.add(dialog, "overlay_dialog");
            fth.commitAllowingStateLoss();
            overlayDialogShown = true;
            logger.t("showOverlaySettings End. (Dialg)");
            return true;
        }
        catch (Exception ex)
        {
            logger.e("showOverlaySettings error", ex);
            logger.t("showOverlaySettings End.");
            return false;
        }
    }

    // カメラ許可をアプリケーション詳細画面で設定してもらうダイアログ
    private void showQrPermissionDialog(int messageRes)
    {
        // Used for both the QR scan and the video check. It sets videoPermissionPending so
        // navigation waits; the settings page returns with request code 12, where the flag is
        // cleared.
        logger.t("showQRcodePermissionDialog() start");
        videoPermissionPending = true;
        MessageDialogFragment dialog = new MessageDialogFragment();
        dialog.setCancelable(false);
        dialog.setMessageId(messageRes);
        dialog.setPositiveButton(new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivityForResult(intent, 12);
                dialog.dismiss();
            }
        });
        try
        {
            FragmentTransaction fth = getSupportFragmentManager().beginTransaction();
            fth.add(dialog, null);
            fth.commitAllowingStateLoss();
        }
        catch (Exception fe)
        {
            logger.e("Dialog exception", fe);
        }
        logger.t("showQRcodePermissionDialog() end");
    }

    /**
     * Set when startNextActivity2 had to wait for an open prompt. Whichever handler resumes
     * navigation clears it first, so navigation resumes only once.
     */
    private boolean startPending = false;

    // オーバーレイ許可をキャンセルした
    public boolean overlayCancelled = false;

    /**
     * From API 29, a refused overlay permission ends the app through the closing notice. Below API
     * 29, a dialog lets the user continue without it and resumes any waiting navigation.
     */
    public void showOverlayCancelDialog()
    {
        try
        {
            logger.t("showOverlayPermissionCancelDialog() Start.");
            if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT)
            {
                showBatteryOptimizationDialog();
            }
            else
            {
                final NeverShowAgainDialog dialog = new NeverShowAgainDialog(this, 0);
                dialog.setMessage(String.format(getString(R.string.self_permission_request_message_cancel_continuation), getString(R.string.web_app_name)));
                dialog.setOkListener(new NeverShowAgainDialog.OnOkListener()
                {
                    @Override
                    public void onOk(DialogInterface dialog)
                    {
                        overlayDialogShown = false;

                        overlayCancelled = true;

                        if (startPending)
                        {
                            startPending = false;
                            try
                            {
                                startNextActivity2(mainController.getTelephoneState());
                            }
                            catch (Exception e)
                            {
                                logger.e(e);
                            }
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
        catch (Exception ex)
        {
            logger.e(ex);
        }
    }

    /**
     * Starts MainController as a foreground service, then binds with flags 0, so the binding alone
     * does not create the service. serviceIntent is kept for the later stopService calls.
     */
    public void bindMainService()
    {
        // サービス用Intent生成
        serviceIntent = new Intent(this, MainController.class);
        // サービス起動
        ComponentName component = selfActivity.startForegroundService(serviceIntent);
        // A null component means the start failed, and a false bind means the bind failed. Each
        // failure is logged and iMeRuLogger.zip is called; a failed bind also sets
        // stopServiceRequested.
        if (component != null)
        {
            boolean result = bindService(serviceIntent, serviceConnection, 0);
            if (!result)
            {
                logger.e("bindService Error." + result);
                stopServiceRequested = true;
                iMeRuLogger.zip(selfActivity);
            }
        }
        else
        {
            logger.e("startService Error." + component);
            iMeRuLogger.zip(selfActivity);
        }
    }

    /**
     * Probes the overlay permission by adding a zero-size, non-focusable, non-touchable
     * TYPE_APPLICATION_OVERLAY view and removing it at once. If addView throws, false is returned.
     */
    public boolean canDrawOverlaysForOreo2()
    {
        boolean ret = false;
        try
        {
            logger.t("canDrawOverlaysForOreo() Start.");
            android.view.WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            if (mWindowManager == null)
            {
                return ret;
            }

            View mView = new View(getApplicationContext());
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(0, 0,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    -2
            );
            mView.setLayoutParams(params);
            mWindowManager.addView(mView, params);
            mWindowManager.removeView(mView);
            ret = true;
            logger.t("canDrawOverlaysForOreo() End.");
        }
        catch (Exception ex)
        {
            ret = false;
            logger.t("canDrawOverlaysForOreo() End.");
        }

        return ret;
    }

    /**
     * Decides whether startup may bind the service. With all permissions, or with the minimal set
     * and no contacts rationale pending, it binds at once. Otherwise a push launch binds with the
     * minimal set or finishes quietly, and a normal launch asks the user through
     * showSelfPermissionRequestDialog.
     */
    public void checkAllPermissions()
    {
        if (PermissionUtil.checkPermissionAll(this, logger))
        {
            bindMainService();
        }
        else
        {
            logger.e("check permission error");
            if (PermissionUtil.checkMinimalPermission(getApplicationContext())
                    && !shouldShowContactsRationale())
            {
                bindMainService();
            }
            else
            {
                // プッシュから呼び出された場合はダイアログを表示しない
                if (pushProfileId != -1 || StringHelper.isNotNullAndNone(pushType))
                {
                    if (PermissionUtil.checkMinimalPermission(getApplicationContext()))
                    {
                        bindMainService();
                    }
                    else
                    {
                        finish();
                    }
                }
                else
                {
                    showSelfPermissionRequestDialog();
                }
            }
        }
    }

    /**
     * Final notice when the minimal permissions are still missing after the runtime request. In
     * this flow the service has not been bound yet, so OK only finishes.
     */
    private void showSelfPermissionFinishDialog()
    {
        logger.t("show SelfPermissionFinishDialog");
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // パーミッションダイアログ表示
                selfPermissionFinishDialog = new MessageDialogFragment();
                selfPermissionFinishDialog.setCancelable(false);
                selfPermissionFinishDialog.setMessageId(R.string.self_permission_finish_message);
                selfPermissionFinishDialog.setPositiveButton(new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        logger.t("onClick SelfPermissionFinishDialog Ok");
                        finish();
                    }
                });
                try
                {
                    // ダイアログ表示
                    FragmentTransaction fth = getSupportFragmentManager().beginTransaction();
                    fth.add(selfPermissionFinishDialog, null);
                    fth.commitAllowingStateLoss();
                }
                catch (Exception fe)
                {
                    logger.e("Dialog exception", fe);
                }
            }
        });
    }

    /**
     * Explains the need for permissions first; OK starts the runtime request for the full list
     * (type 0).
     */
    private void showSelfPermissionRequestDialog()
    {
        logger.t("show SelfPermissionRequestDialog");
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // パーミッションダイアログ表示
                selfPermissionRequestDialog = new MessageDialogFragment();
                selfPermissionRequestDialog.setCancelable(false);
                selfPermissionRequestDialog.setMessageId(R.string.self_permission_request_message);
                selfPermissionRequestDialog.setPositiveButton(new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        logger.t("onClick SelfPermissionDialog Ok");
                        requestSelfPermission2(selfActivity, 0);

                    }
                });

                try
                {
                    // ダイアログ表示
                    FragmentTransaction fth = getSupportFragmentManager().beginTransaction();
                    fth.add(selfPermissionRequestDialog, null);
                    fth.commitAllowingStateLoss();
                }
                catch (Exception fe)
                {
                    logger.e("Dialog exception", fe);
                }
            }
        });
    }

    /**
     * Returns true when profileId is among the controller's stored profiles. A failed call counts
     * as not found.
     */
    public boolean isProfileExists(
            int profileId)
    {
        try
        {
            // プロファイル情報の取得
            ProfileListInfo[] prof = mainController.getProfiles();
            if (prof != null)
            {
                for (ProfileListInfo info : prof)
                {
                    if (info.profileId == profileId)
                    {
                        return true;
                    }
                }
            }
        }
        catch (Exception e)
        {
            logger.e(e);
        }

        return false;
    }

    @Override
    protected void onActivityResult(
            int requestCode,
            int resultCode,
            Intent result)
    {
        // Handled request codes: 5 for a file chosen for import, 10 for a QR result, 12 for app
        // settings after the camera prompt, 3103 for overlay, 3104 for battery optimization, 3105
        // for notification policy, 3106 for app settings after the location prompt, and 3107 for
        // OS location. All handled codes except 12 return without calling super.
        logger.t("onActivityResult Start.[" + requestCode + "][" + resultCode + "]");
        switch (requestCode)
        {
        case 1:
            return;
        // ファイル選択
        case 5:
            try
            {
                // A canceled picker gives a null result and still calls importProfile with nulls,
                // which ends in the failure toast or the failure dialog.
                if (result != null)
                {
                    // 選択したファイルを設定
                    Uri uri = result.getData();
                    logger.t("onActivityResult OPEN_FILE URI:" + uri.getPath());
                    importProfile(null, uri, null);
                }
                else
                {
                    logger.t("onActivityResult OPEN_FILE URI:null");
                    importProfile(null, null, null);
                }
            }
            catch (Exception e)
            {
                logger.e("onActivityResult OPEN_FILE error", e);
            }

            return;
        case 3104:
            // batteryDialogShown is still true only if onStop did not run while the settings
            // screen was up. In that case the exemption decides between initialize3 and the
            // closing notice; otherwise checkDozeMode checks again.
            if (batteryDialogShown)
            {
                batteryDialogShown = false;
                try
                {
                    boolean isIgnoredPermission = false;
                    isIgnoredPermission = PermissionUtil.isIgnoringBatteryOptimizations(getApplicationContext());
                    if (isIgnoredPermission)
                    {
                        startupPending = initialize3();
                    }else {
                        showBatteryOptimizationDialog();
                    }
                }catch (Exception ex){
                    logger.e("isIgnoringBatteryOptimizations error", ex);
                }
            }else {
                checkDozeMode();
            }
            return;
        case 3103:
            // A grant resumes any waiting navigation and, below API 29, stores the request as
            // done. A refusal goes to showOverlayCancelDialog. Without the prompt open,
            // showOverlaySettings2 is called to ask again.
            if (this.overlayDialogShown)
            {
                this.overlayDialogShown = false;
                // Overlay許可状態チェック
                if (checkOverlayPermission())
                {
                    if (Build.VERSION_CODES.Q > Build.VERSION.SDK_INT)
                    {
                        GuiPreferenceHelper.setOverlayPermissionRequeustDone(getApplicationContext(), true);
                    }
                    if (startPending)
                    {
                        // 起動待ちの画面を出す
                        startPending = false;
                        try
                        {
                            startNextActivity2(mainController.getTelephoneState());
                        }
                        catch (Exception e)
                        {
                            logger.e("Error", e);
                        }
                    }
                }
                // 許可状態ではない
                else
                {
                    showOverlayCancelDialog();
                }
            }
            else
            {
                showOverlaySettings2();
            }
            return;
        case 3105:
            // Granted access resumes any waiting navigation. Anything else, including a return
            // with no prompt open, ends in the closing notice.
            if (this.notificationPolicyDialogShown)
            {
                this.notificationPolicyDialogShown = false;
                // 許可状態チェック
                if (checkNotificationPolicyAccess())
                {
                    if (startPending)
                    {
                        // 起動待ちの画面を出す
                        startPending = false;
                        try
                        {
                            startNextActivity2(mainController.getTelephoneState());
                        }
                        catch (Exception e)
                        {
                            logger.e("Error", e);
                        }
                    }
                }
                // 許可状態ではない場合
                else
                {
                    showBatteryOptimizationDialog();
                }
            }
            else
            {
                showBatteryOptimizationDialog();
            }
            return;
        case 3106:
            // Returning from app settings without fine location repeats the explanation dialog.
            // With fine location granted, the request is stored as done, the OS location prompt is
            // armed if a location feature is on, and startup continues.
            logger.t("mIsShowRequestOtherPermission02Dialog[" + locationDialog02Shown + "]->[false]");
            locationDialog02Shown = false;

            if (!PermissionUtil.checkPermissionAccessFineLocation(selfActivity))
            {
                logger.t("FineLocation:PERMISSION_DENIED");
                showOtherPermission03 = false;
                // パーミッションの設定を行ってもらう
                showOtherPermission02Dialog();
            }
            else
            {
                logger.t("FineLocation:PERMISSION_GRANTED");
                // 許可ダイアログの表示済みを記録
                GuiPreferenceHelper.setLocationPermissionRequestDone(getApplicationContext(), true);

                if (isAnyFeatureEnabled())
                {
                    showOtherPermission03 = true;
                }
                else
                {
                    showOtherPermission03 = false;
                }

                continueStartup();
            }
            return;
        case 3107:
            // If OS location is still off, the prompt is shown again; if it is on, any waiting
            // navigation resumes.
            locationDialog03Shown = false;

            if (!PermissionUtil.isGPSEnabled(selfActivity))
            {
                showOtherPermission03Dialog();
            }
            else
            {
                showOtherPermission03 = false;
                // 待機中の画面を表示
                if (startPending)
                {
                    startPending = false;
                    try
                    {
                        startNextActivity2(mainController.getTelephoneState());
                    }
                    catch (Exception e)
                    {
                        logger.e("Error", e);
                    }
                }
            }
            return;
        case 12:
            // The camera prompt is closed either way. After the activation-time prompt, navigation
            // resumes; after a QR prompt, a granted camera starts the scan. A refusal resumes
            // navigation with the static MainController.getTelephoneState.
            videoPermissionPending = false;

            if (PermissionUtil.checkPermissionCamera(getApplicationContext()))
            {
                if (videoPermissionRequested)
                {
                    videoPermissionRequested = false;
                    startNextActivity2(MainController.getTelephoneState());
                }
                else
                {
                    // 許可後カメラキャプチャ起動
                    startQrCapture();
                }
            }
            else
            {
                startNextActivity2(MainController.getTelephoneState());
            }
            break;

        // QRコード読み取り結果
        case 10:
            logger.t("[" + requestCode + "] !!!!!!");
            // The scanned text is passed through StringHelper.changeXmlToString and imported as
            // XML. A failed conversion or an empty scan still calls importProfile with nulls, so
            // the user sees the failure.
            IntentResult scanResult = IntentIntegrator.parseActivityResult(resultCode, result);

            if (scanResult != null)
            {
                String resultContents = scanResult.getContents();

                if (resultContents != null)
                {
                    logger.t("resultContents[" + resultContents.length() + "]");
                    try
                    {
                        importProfile(null, null, StringHelper.changeXmlToString(resultContents));
                    }
                    catch (Exception e)
                    {
                        logger.e(e);
                        importProfile(null, null, null);
                    }
                }
                else
                {
                    logger.t("result.getContents() is NULL.");
                    importProfile(null, null, null);
                }
            }
            else
            {
                logger.t("result is NULL.");
                importProfile(null, null, null);
            }
            return;
        default:
            break;
        }

        super.onActivityResult(requestCode, resultCode, result);
    }

    @Override
    public void onBackPressed()
    {
        // super is not called, so Back does not close this screen. It only requests shutdown,
        // which a later state event carries out by logging out or uninitializing.
        logger.t("onBackPressed Start.");
        // 終了要求
        stopServiceRequested = true;
    }

    @Override
    protected void onCreate(
            Bundle savedInstanceState)
    {
        // ログセットアップ
        try
        {
            // Applies the log level and type from preferences unless iMeRuLogger.isSettingUpdated
            // is already set. A failure is logged and startup continues.
            if (!iMeRuLogger.isSettingUpdated)
            {
                iMeRuLogger.setLevel(GuiPreferenceHelper.getLogLevel(this));
                iMeRuLogger.setType(GuiPreferenceHelper.getLogType(this), "77778465");
                logger.t("onCreate log setting");
            }
        }
        catch (Exception ex)
        {
            logger.e("onCreate() log setting error", ex);
        }

        logger.t("onCreate() Start.");

        Intent intent = getIntent();

        // プッシュ値の取得
        pushProfileId = intent.getIntExtra("PUSH_PROFILE_ID", -1);
        pushType = intent.getStringExtra("PUSH_TYPE");

        // urlスキーム
        urlSchemeCall = intent.getBooleanExtra("URL_SCHEME_CALL", false);
        urlSchemeData = intent.getStringExtra("URL_SCHEME_DATA");
        logger.t("mUrlSchemeCall:[" + urlSchemeCall + "]" + " " + "mUrlSchemeData:[" + urlSchemeData + "]");
        // Extras are removed after reading, so later reads through getIntent, which returns this
        // same object, do not see them again.
        intent.removeExtra("URL_SCHEME_CALL");
        intent.removeExtra("URL_SCHEME_DATA");
        // intent削除
        intent.removeExtra("PUSH_PROFILE_ID");
        intent.removeExtra("PUSH_TYPE");

        // プッシュ機能の呼び出しでない場合はスプラッシュテーマにする
        if (pushProfileId == -1)
        {
            // A theme must be set before super.onCreate to take effect. Push launches keep the
            // default theme.
            setTheme(R.style.Orca_Theme_AppCompatActivity_Splash);
        }
        // スクリーンの向き(縦)
        try
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        catch (Exception ignore)
        {
        }
        // 基本クラス
        super.onCreate(savedInstanceState);
        // 自身
        selfActivity = this;
        // destroyed is reset under lock so that a bind completing for this instance is accepted in
        // onServiceConnected.
        synchronized (lock)
        {
            destroyed = false;
        }

        // セーフモードでは起動しない
        if (getApplicationContext().getPackageManager().isSafeMode()) {
            // In safe mode, startup stops here: no service is bound and OK finishes the activity.
            logger.t("is SafeMode");
            DialogFragmentBase dialog = new MessageDialogFragment();
            dialog.setMessageId(R.string.is_safemode);
            dialog.setTitleId(R.string.title_main);
            dialog.setPositiveButton(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    logger.t("onClick SafeMode Dialog.");
                    stopServiceRequested = true;
                    finish();
                }
            });
            try
            {
                // ダイアログ表示
                FragmentTransaction fth = getSupportFragmentManager().beginTransaction();
                fth.add(dialog, null);
                fth.commitAllowingStateLoss();
            }
            catch (Exception fe)
            {
                logger.e("Dialog exception", fe);
            }
            return;
        }

        isGT890 = ModelInfo.isGT890(getApplicationContext());
        // 起動アクション
        actionType = intent.getIntExtra("ACTION", -1);

        // Wi-Fi scan
        wifiScan = intent.getBooleanExtra("WiFi_Scan", false);
        forceStopped = intent.getBooleanExtra("NOTIFICATION_IS_FORCED_STOP", false);
        // Notification Chat Index
        notificationChatIndex = intent.getStringExtra("NOTIFICATION_CHAT_INDEX");
        intent.removeExtra("NOTIFICATION_CHAT_INDEX");
        // Notification IM Number
        notificationImNumber = intent.getStringExtra("NOTIFICATION_IM_NUMBER");
        intent.removeExtra("NOTIFICATION_IM_NUMBER");

        // 緊急通報要求
        emergencyCall = intent.getBooleanExtra("EMERGENCY_CALL", false);
        intent.removeExtra("EMERGENCY_CALL");
        // 緊急通報番号
        emergencyCallNumbers = intent.getStringArrayExtra("EMERGENCY_CALL_NUMBERS");
        intent.removeExtra("EMERGENCY_CALL_NUMBERS");

        // OS rebooted
        final String action = getIntent().getStringExtra("ACTION");
        // The reboot entry from buildDefaultProfile puts ACTION in as a string, so getIntExtra
        // above yields -1 for it and this string check is what detects the reboot.
        if (action != null && action.equals("OS-REBOOT"))
        {
            logger.t("OS-REBOOT!");
            Toast.makeText(getApplicationContext(), getString(R.string.os_reboot), Toast.LENGTH_LONG).show();
            osRebooted = true;
        }
        else
        {
            osRebooted = false;
        }

        getIntent().removeExtra("ACTION");

        // Profileインポート
        if (Intent.ACTION_VIEW.equals(getIntent().getAction()))
        {
            // An ACTION_VIEW launch with data is a profile import. The URI is kept until the
            // controller reports initializeState 2, and it is then imported instead of logging in.
            importUri = null;
            try
            {
                Uri uri = getIntent().getData();

                if (uri != null)
                {
                    logger.t("Import Uri [" + uri.getPath() + "]" + " " + "Scheme[" + uri.getScheme() + "]");
                    importUri = uri;
                }
            }
            catch (Exception e)
            {
                logger.e(e);
            }

            logger.t("Import path [" + importUri + "]");
        }

        // The EULA is skipped after an OS reboot even when it is still due.
        if (GuiPreferenceHelper.isShowEula(getApplicationContext()) && !eulaShown && !osRebooted)
        {
            // EULA表示
            showEula();
        }
        else
        {
            // パーミッションのチェック
            checkAllPermissions();
        }

        logger.t("onCreate End.");
    }

    @Override
    protected void onDestroy()
    {
        // destroyed is set first so that a late onServiceConnected unbinds. With a bound
        // controller, an activation check decides the shutdown. If not activated, the controller
        // is uninitialized, the service is stopped and the log export is marked; otherwise only
        // the callback and the binding are released and the service keeps running.
        logger.t("onDestroy Start");

        synchronized (lock)
        {
            destroyed = true;
        }

        if (mainController != null)
        {
            try
            {
                // 設定情報を取得
                boolean isFinish = false;
                ReservationSettings reserve = mainController.getDelegate();
                if (reserve != null)
                {
                    if (!isActivated2(reserve))
                    {
                        logger.t("onDestroy is not activated. isFinish:true");
                        isFinish = true;
                    }
                }

                if (isFinish)
                {
                    try
                    {
                        mainController.uninitializeController();
                    }
                    catch (Exception ex)
                    {
                        logger.e(ex);
                    }
                    stopServiceRequested = false;
                }

                try
                {
                    // コールバック解除
                    unregisterCallback();
                }
                catch (Exception ex)
                {
                    logger.e(ex);
                }

                try
                {
                    unbindService(serviceConnection);
                }
                catch (Exception ex)
                {
                    // Unbinding a connection that is no longer bound throws with a message
                    // starting Service not registered; only other failures are logged.
                    if (ex.getMessage() == null ||
                            !ex.getMessage().startsWith("Service not registered"))
                    {
                        logger.e(ex);
                    }
                }

                if (isFinish)
                {
                    try
                    {
                        stopService(serviceIntent);
                        // 端末を終了させた時のみログを取得して終了をマーク
                        GuiPreferenceHelper.setLogExport(getApplicationContext(), true);
                        logger.t("LogExport is true");
                    }
                    catch (Exception ex)
                    {
                        logger.e(ex);
                    }
                    // 終了
                    finish();
                }
            }
            catch (Exception e)
            {
                // 全体制御ｻｰﾋﾞｽの呼び出しでエラー発生
                logger.e(e.toString());
            }
        }
        else
        {
            logger.w("Already unbindService.");
        }

        // 基本クラス
        super.onDestroy();
        logger.t("onDestroy End.");
    }

    @Override
    public void onLowMemory()
    {
        // Forces a collection and then logs the maximum, total and free heap sizes in bytes.
        logger.t("onLowMemory Start.");
        Runtime systemEnv = Runtime.getRuntime();
        systemEnv.gc();
        /** 最大利用可能メモリ */
        long maxMemory = systemEnv.maxMemory();
        /** 現在確保されているメモリ */
        long totalMemory = systemEnv.totalMemory();
        /** 空きメモリ */
        long freeMemory = systemEnv.freeMemory();
        logger.t("M[" + maxMemory + "]" + " T[" + totalMemory + "] F[" + freeMemory + "]");
        // 基本クラス
        super.onLowMemory();
    }

    @Override
    protected void onNewIntent(
            Intent intent)
    {
        // 基本クラス
        super.onNewIntent(intent);
        // Only replaces the intent. This activity reads its extras only in onCreate, so a new
        // intent's extras are not acted on here.
        logger.t("onNewIntent Start.");
        // Intent置き換え
        setIntent(intent);
    }

    @Override
    protected void onPause()
    {
        logger.t("onPause Start.");
        // 基本クラス
        super.onPause();
        logger.t("onPause End");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Code 1 (permissionRequestCode) evaluates the self-permission request, code 2 the
        // location request and code 11 the QR camera request.
        logger.t("onRequestPermissionsResult() requestCode[" + requestCode + "]");
        // セルフパーミッション要求の結果
        if (requestCode == permissionRequestCode)
        {
            logger.t("RequestPermissions Start");
            String[] requests = PermissionUtil.requestList;
            if (1 == permissionType)
            {
                requests = PermissionUtil.VIDEO_PERMISSION;
            }
            boolean isPermissionOK = true;
            boolean isOtherOFF = false;
            boolean isRejectOn = false;
            for (int i = 0; i < grantResults.length; i++)
            {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED)
                {
                    boolean show = selfActivity.shouldShowRequestPermissionRationale(requests[i]);
                    if (!show) isOtherOFF = true;
                    else isRejectOn = true;
                    isPermissionOK = false;
                }
            }
            // Any result closes the video prompt. A video request (type 1) continues startup
            // whatever the answer.
            videoPermissionPending = false;

            if (!isPermissionOK && 1 != permissionType)
            {
                logger.t("RequestPermissions fail");
                // permissionDeniedPermanently was set before the request. If the new denials again
                // all lack a rationale, the app continues with the minimal set or opens app
                // settings and finishes. Other failures continue with the minimal set or end with
                // the finish dialog.
                if (permissionDeniedPermanently && !isRejectOn && isOtherOFF)
                {
                    if (PermissionUtil.checkMinimalPermission(getApplicationContext()))
                    {
                        continueStartup();
                    }
                    else
                    {
                        // アプリケーション詳細画面を開いて終了
                        openAppDetailsSettings();
                        finish();
                    }
                }
                else
                {
                    if (PermissionUtil.checkMinimalPermission(getApplicationContext()))
                    {
                        continueStartup();
                    }
                    else
                    {
                        showSelfPermissionFinishDialog();
                    }
                }
            }
            else
            {
                logger.t("RequestPermissions success");
                continueStartup();
            }
        }
        else if (requestCode == locationRequestCode)
        {
            logger.t("mIsShowRequestOtherPermission02Dialog[" + locationDialog02Shown + "]->[false]");
            locationDialog02Shown = false;

            // 許可されてない場合
            if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED)
            {
                // An empty result, as for a canceled request, counts as a denial and shows the
                // explanation dialog.
                showOtherPermission03 = false;
                // パーミッションの設定を行ってもらう
                showOtherPermission02Dialog();
            }
            else
            {
                if (isAnyFeatureEnabled())
                {
                    showOtherPermission03 = true;
                }
                else
                {
                    showOtherPermission03 = false;
                }
                continueStartup();
            }
            return;
        }
        else if (11 == requestCode)
        {
            // A granted camera starts the scan; a refusal continues navigation with the static
            // telephone state.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                // 許可後カメラキャプチャ起動
                startQrCapture();
            }
            else
            {
                startNextActivity2(MainController.getTelephoneState());
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(
            Bundle bundle)
    {
        // Restores eulaShown saved in onSaveInstanceState. This callback runs after onCreate has
        // already made its EULA decision.
        logger.t("onRestoreInstanceState Start.");
        // 基本クラス
        super.onRestoreInstanceState(bundle);
        // フラグ
        eulaShown = bundle.getBoolean("isEULAShown");
    }

    @Override
    protected void onResume()
    {
        logger.t("onResume Start.");
        // 基本クラス
        super.onResume();
        logger.t("onResume End.");
    }

    @Override
    protected void onSaveInstanceState(
            Bundle outState)
    {
        logger.t("onSaveInstanceState Start.");
        // 基本クラス
        super.onSaveInstanceState(outState);
        // フラグ
        outState.putBoolean("isEULAShown", eulaShown);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        logger.t("onStop Start.");
        // Cleared on every stop, including when the battery-optimization screen covers this
        // activity. onActivityResult code 3104 then takes its checkDozeMode branch.
        batteryDialogShown =  false ;

        logger.t("onStop() mUrlSchemeCall[" + urlSchemeCall + "] mUrlSchemeData[" + urlSchemeData + "]");

        // A URL scheme call that was not yet passed to MainActivity is dropped when this screen
        // stops, and a toast tells the user.
        if (urlSchemeCall && urlSchemeData != null)
        {
            // 発信要求を破棄する
            urlSchemeCall = false;
            urlSchemeData = null;
            mainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    Toast.makeText(getApplicationContext(), R.string.outgoing_request_canceled, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    public void onTrimMemory(
            int level)
    {
        String debug = "[";
        logger.t("onTrimMemory Start." + debug + level + "]");
        super.onTrimMemory(level);
    }
}

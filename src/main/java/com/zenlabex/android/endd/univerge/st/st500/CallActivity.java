/*
 * Runs the in-call screen. It binds to the MainController service and registers mICallback. Each
 * onTelStatesChanged delivers a TelephoneState plus the OrcaTelState array of all calls, and the
 * screen then redraws status text, buttons, caller details and talk timers from them. Outgoing
 * calls start from intent data or extras read in onCreate and onNewIntent, which set isMakeCall;
 * the first callback with callState 0 then runs dial() and placeCall(), optionally after a
 * location fix. Handlers bound in setupViews send hold, drop, conference, transfer, DTMF and
 * audio-route requests back through mMainController. Binding follows onResume, onPause and onStop,
 * while mStateLock with mIsRunning and isActivityStopped drops connections and callbacks that
 * arrive after the screen has gone.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import com.zenlabex.android.endd.univerge.st.orca.service.common.DeviceSelectHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.ModelInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.common.customview.SelectDeviceDialog;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.LocationHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.PermissionUtil;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.common.network.SimOperator;
import com.zenlabex.android.endd.univerge.st.orca.service.main.AudioDeviceManager;
import com.zenlabex.android.endd.univerge.st.orca.service.main.CallInfoState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.CallStates;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ConnectionSettings;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ToneSetting;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainControllerCallback;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IntFlagParcel;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.OrcaTelState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ScheduleEntry;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ServiceSettings2;
import com.zenlabex.android.endd.univerge.st.orca.service.main.SettingKey;
import com.zenlabex.android.endd.univerge.st.orca.service.main.SipAccountInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.SlotArrays;
import com.zenlabex.android.endd.univerge.st.orca.service.main.SpecialLogSettingInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StatusRecord;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StringFlagConfig;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StringTriple;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TalkState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TelephoneState;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.dialog.FatalErrorDialog;
import app.dialog.MessageDialogFragment;
import app.dialog.MultiChoiceDialog;
import app.dialog.SingleChoiceDialog;

import app.contact.CallUiUtils;
import app.contact.ContactUtil;
import app.contact.ErrorMessages;
import app.contact.PreferenceViewUtils;

/**
 * コールアクティビティクラス
 */
public final class CallActivity extends AppCompatActivity implements DialpadController.DialpadInputListener {

    /**
     * Assigned first thing in onCreate, before binding or any handler is attached, so the service
     * callbacks, posted runnables and click handlers below all use it without a null check.
     */
    private iMeRuLogger logger = null;
    /**
     * Set once in onCreate from ModelInfo. When true, the geolocation setting is not consulted,
     * isEmergencyNumber returns false at once, the CUSTOM_DIAL and CUSTOM_CALL actions start a
     * call, and a nurse button row with every button hidden is removed instead of being coloured.
     */
    boolean isGT890 = false;
    /**
     * Read from the is_tablet resource. It is passed to DeviceSelectHelper when choosing how the
     * audio-route button behaves, and together with Build.MODEL "rk3288" it makes that button do
     * nothing at all.
     */
    boolean isTablet = false;
    /**
     * ID of the call this screen shows. Every onTelStatesChanged overwrites it, or the ringing
     * call matching notificationCallId replaces it. The drop, hold and unhold buttons act on it,
     * and updateCallInfo picks the caller details by it.
     */
    public String currentCallId = null;
    /**
     * True whenever the latest TelephoneState carries a conferencePartnerCallId other than "-1".
     * It switches the whole screen to the two-party layout and routes hold and unhold through the
     * conference variants of the service calls.
     */
    public boolean isConference = false;
    /**
     * Call state of the current call as the service reports it. The switch statements act on 0, 1,
     * 2, 3, 5, 7, 9 and 16 to 18, and the hold button only acts in state 5.
     */
    public int callState = 0;
    /**
     * Copied from pendingPriority on every callback, or from videoCallType when a ringing call is
     * adopted from a notification. A value of 1 in state 5 enables the video button, provided
     * permission and the video setting also allow it.
     */
    public int _callType = 0;
    /**
     * Guarded by mStateLock. onCreate clears it and onDestroy sets it, so a service connection
     * that completes after destroy unbinds itself instead of driving a dead screen.
     */
    public boolean isActivityStopped = false;

    /**
     * Set in onCreate or onNewIntent when the intent asks for an outgoing call, and kept across
     * recreation through onSaveInstanceState. The callback consumes it: it dials on state 0 or 7,
     * and for any other state it is cleared with a cancel toast.
     */
    private boolean isMakeCall = false;
    /**
     * Set from the VIDEO_CALL extra or a "?type=video" suffix. It makes placeCall send item 1
     * instead of 2 and use the request that skips confirmation.
     */
    private boolean isVideoCall = false;
    private boolean isVideoConnected = false;
    /**
     * Set by onNewIntent for st465call:transferdial: data. Any reported state other than 12 clears
     * it and shows the same cancel toast as a cancelled isMakeCall.
     */
    boolean isTransferCall = false;
    /**
     * Partner call ID of a conference, "-1" when there is none. conferenceCallState is the
     * partner's callState, looked up in callStates on every callback; its values 7 and 9 drive the
     * partner's hold and held display.
     */
    public String conferenceCallId = null;
    public int conferenceCallState = 0;

    /**
     * All three handlers post to the main looper. Work coming from service callbacks therefore
     * always touches views on the UI thread and runs in posting order; the handlers differ only in
     * which helper methods use them.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    final Handler statusHandler = new Handler(Looper.getMainLooper());
    final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Created in onResume to tick every second. It is cancelled in onPause, showDropCall and
     * showBusyTone, and a cancelled timer is only recreated by the next onResume, so the shown
     * duration freezes after a drop.
     */
    private Timer talkTimer = null;
    private Handler timerHandler = new Handler(Looper.getMainLooper());
    /**
     * Milliseconds counted locally since the last resync with the service. updateTalkTimer asks
     * the service again once this passes 30000, and getTalkTime sets it back to 0.
     */
    private long talkTimeBase = 0;
    /**
     * talkTime is the displayed duration in milliseconds and talkTimeStart the elapsedRealtime of
     * the last tick. The conference pair below works the same way for the partner call, but
     * without the 30-second resync.
     */
    private long talkTime = 0;
    private long talkTimeStart = SystemClock.elapsedRealtime();
    private long conferenceTalkTime = 0;
    private long conferenceTalkTimeStart = SystemClock.elapsedRealtime();

    /**
     * True only while the current call is in state 3 and getAdvancedInfo reports multiplier 1.
     * onKeyUp answers the call on a volume up plus down chord only while it is set.
     */
    private boolean isScreenShowing = false;

    /**
     * Set when a callback reports eventType 27. The next redraw makes call_status visible again
     * and clears it, while onPause hides call_status as long as it is set.
     */
    private boolean isDropCallPending = false;
    /**
     * Guarded by mStateLock and true between onResume and onPause. A service connection or state
     * callback that finds it false does no UI work.
     */
    private boolean mIsRunning = true;
    private final Object mStateLock = new Object();
    /**
     * Shallow copy of each callback's array. hasConferenceCall, the conference and transfer
     * pickers, dropCall and getConferenceTalkTime read this snapshot rather than asking the
     * service, so they see the state of the last callback.
     */
    OrcaTelState[] callStates = null;
    /**
     * True when the last TelephoneState had ipDtg 1. With authType 1 the conference button is
     * enabled only while this is set.
     */
    private boolean conferenceVideo = false;

    /**
     * Snapshots fetched once per service connection. soundType and toneDuration come from
     * callInfo, enableCommunicationStateDisplay from telephoneInfo, and the packet-loss switch
     * from connectionInfo.
     */
    ServiceSettings2 callInfo = null;
    CallInfoState telephoneInfo = null;
    SpecialLogSettingInfo connectionInfo = null;
    private Resources resources = null;
    /**
     * True when getVideoSettings().video is 1. When it is false, the video button area is removed
     * from the layout instead of only being disabled.
     */
    private boolean isVideoAllowed = false;
    /**
     * Decides in setupViews whether the nc_ views or the default views are bound to the shared
     * button fields. It is set when the ringer info of the current call, or of the notified
     * ringing call, parses to a non-zero ID.
     */
    private boolean isNurse = false;
    private String mMyNumber = "";

    // 説明：発信要求があり。位置情報取得が必要か判定中です。true:判定中
    private boolean isLocationPending = false;
    // 説明：位置情報取得を待っているダイアルナンバーです。
    private String pendingDlNumber = "";
    // 説明：位置情報取得を待っているディスプレイ名です。
    private String displayName = "";
    // 説明：位置情報ヘルパークラスのインスタンス
    LocationHelper locHelper = null;

    // コントローラーインスタンス
    private IMainController mMainController = null;

    /**
     * コントローラーサービスの接続コールバック
     */
    private ServiceConnection mMainServiceConnection = new ServiceConnection() {

        /**
         * サービスへ接続成功時処理
         *
         * @param arg0 コンポーネント名
         * @param binder サービスのバインダ
         */
        @Override
        public void onServiceConnected(ComponentName arg0, IBinder binder) {
            logger.t("onServiceConnected");
            // Checked under the lock because onPause and onDestroy change these flags on the main
            // thread. A connection that lands after the screen has paused or been destroyed is
            // released at once, and a waiting outgoing request is reported as cancelled instead of
            // being placed.
            synchronized (mStateLock) {
                if (isActivityStopped || !mIsRunning) {
                    logger.t("Activity is not running");
                    logger.t("isMakeCall[" + isMakeCall + "]");
                    if (isMakeCall) {
                        mainHandler.post(new Runnable() {
                            public void run() {
                                Toast.makeText(
                                        CallActivity.this.getApplicationContext(),
                                        R.string.outgoing_request_canceled,
                                        Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    try {
                        unbindService(mMainServiceConnection);
                    } catch (Exception e) {
                        logger.e("unbindService. ", e);
                    }
                    return;
                }
            }

            // From here on the controller is live. Every request method still checks
            // mMainController for null, because onPause, onStop and onDestroy set it back to null.
            mMainController = IMainController.Stub.asInterface(binder);

            try {
                // 発信の場合、位置情報ヘッダの追加設定を確認する。
                if (!isGT890 && isMakeCall) {
                    // Only outgoing calls on models other than the isGT890 one consult the
                    // geolocation setting. The value "1" makes placeCall park the number until
                    // onLocationDone. A failure while reading the setting leaves isLocationPending
                    // false, so the call goes out without waiting.
                    String param = MainController.getSettingValue(0, SettingKey._AddGeolocationHeader.getCode());
                    if (param != null) {
                        isLocationPending = param.equals("1");
                    }
                }
            } catch (Exception e) {
            }

            // With both permission and GPS, the call is delayed behind a blinking progress label
            // while the location is fetched. Otherwise the flag is dropped at once and fixed
            // coordinates are stored, -998.0 without GPS and -999.0 without permission, so
            // placeCall proceeds immediately.
            if (isLocationPending) {
                // 説明：発信要求があり、かつ位置情報が必要の場合。
                if (PermissionUtil.checkPermissionAccessFineLocation(getApplicationContext())) {
                    // 説明：位置情報取得許可有
                    if (PermissionUtil.isGPSEnabled(getApplicationContext())) {
                        // 説明：GPS有効の場合。プログレスバーを表示する。
                        TextView tv = findViewById(R.id.progressbar_text);
                        progressText = tv;
                        if (tv != null) {
                            // 説明：ローディング文字を点滅させる。
                            Animation alpha = new AlphaAnimation(1.0f, 0.2f);
                            alpha.setDuration(800);
                            alpha.setRepeatCount(Animation.INFINITE);
                            alpha.setRepeatMode(Animation.REVERSE);

                            tv.setVisibility(View.VISIBLE);
                            tv.startAnimation(alpha);
                        }
                        ProgressBar pb = findViewById(R.id.progressbar);
                        progressBar = pb;
                        if (pb != null) {
                            pb.setVisibility(View.VISIBLE);
                        }

                        // The returned helper is kept so the drop button can stop the lookup with
                        // AudioDeviceManager.stopLocation before any call ID exists.
                        locHelper = AudioDeviceManager.startLocation(getApplicationContext(),
                                new AudioDeviceManager.LocationCallback() {
                            @Override
                            public void onLocationDone() {
                                logger.t("[NG911] onLocationResult()");
                                // プログレスバーを消す。
                                if (progressText != null) {
                                    progressText.setVisibility(View.GONE);
                                    progressText.clearAnimation();
                                }
                                if (progressBar != null) {
                                    progressBar.setVisibility(View.GONE);
                                }

                                // 位置情報取得完了
                                isLocationPending = false;
                                // Clearing isLocationPending just before this call lets placeCall
                                // dial instead of parking the number again. The number and name
                                // replayed here are the ones placeCall stored while the flag was
                                // set.
                                placeCall(pendingDlNumber, displayName);
                            }
                        });
                    } else {
                        isLocationPending = false;
                        // 説明：GPS無効の場合。
                        AudioDeviceManager.latitude = -998.0; AudioDeviceManager.longitude = -998.0;
                    }
                } else {
                    isLocationPending = false;
                    AudioDeviceManager.latitude = -999.0; AudioDeviceManager.longitude = -999.0;
                }
            }

            // コールバック登録
            registerControllerCallback();

            // Settings are read before setupViews because isNurse, chosen here, decides which set
            // of views setupViews binds. Any failure in this block leaves the defaults: not nurse
            // and video not allowed.
            try {
                int activeProfileId = mMainController.getActiveProfileId();

                mMainController.requestStateUpdate(activeProfileId);

                callInfo = mMainController.getCallSettings();

                telephoneInfo = mMainController.getCallInfoState();

                connectionInfo = mMainController.getSpecialLogSettings();

                isVideoAllowed = 1 == mMainController.getVideoSettings().video;

                TelephoneState teleState = mMainController.getTelephoneState();

                if (null != teleState) {
                    // A non-zero ringer ID on the current call selects the nurse layout.
                    // Otherwise, when the screen was opened from a notification answer, the
                    // ringing call with notificationCallId is checked, since it need not be the
                    // current call.
                    if (CallUiUtils.parseCallRingerId(teleState.ringerInfo) != 0) {
                        // NCモード
                        isNurse = true;
                    } else if (isAnswerFromNotification && StringHelper.isNotNullAndNone(notificationCallId)) {
                        // 通知から応答するコールを探す
                        OrcaTelState[] orcaTelState = mMainController.getOrcaTelStates();
                        for (OrcaTelState state : orcaTelState) {
                            if (state.sipCallId.equals(notificationCallId)
                                    && CallUiUtils.parseCallRingerId(state.ringerInfo) != 0) {
                                isNurse = true;
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }

            // onServiceConnected runs on the main thread. The callbacks post their UI work to the
            // main looper, so that work runs only after this call has bound the icon and button
            // fields it uses.
            setupViews();
        }

        /**
         * サービスから切断時処理
         *
         * @param arg0 コンポーネント名
         */
        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            logger.t("onServiceDisconnected");
            // Only the reference is dropped and the binding itself stays. The next onResume finds
            // null and binds again if initialization is complete.
            mMainController = null;
        }

    };


    /**
     * Receives events from the service. Only onError, onCommunicationState and onTelStatesChanged
     * act; the rest are empty. View changes are posted to mainHandler rather than made directly,
     * because the events need not arrive on the UI thread.
     */
    private IMainControllerCallback mICallback = new IMainControllerCallback.Stub() {

        @Override
        public void onCstaRecordAndStop(ScheduleEntry entry) {
        }

        @Override
        public void onTelephoneState(TelephoneState state) {
        }

        @Override
        public void onError(int code) {
            logger.t("onError error:" + code);
            logger.e("showCallbackErrorDialog() ...");
            showCallbackError(code);
        }

        @Override
        public void onPresence(StringTriple first) {
            logger.t("notifyOnPresence() [" + first.first + "]"
                    + " [" + first.second + "]"
                    + " [" + first.third + "]");
        }

        @Override
        public void onCommunicationState(final IntFlagParcel res) {
            // The three views are bound only near the end of setupViews, so events that arrive
            // before the connection has finished setting up are dropped.
            if (connectionStateArea == null || connectionStateIcon == null || connectionStateText == null) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // With the display switched off, the area is hidden whatever the event says.
                    // Otherwise a false res.flag means there is no change to show, and value3
                    // selects the message.
                    if (telephoneInfo.enableCommunicationStateDisplay == 0) {
                        connectionStateArea.setVisibility(View.GONE);
                    } else {
                        if (!res.flag) {
                            return;
                        }
                        logger.i("notifyOnCommunicationState()"
                                + " Event[" + res.value1 + "]"
                                + " Connection[" + res.value3 + "]"
                                + " packetLostRate[" + res.value2 + "]"
                                + " update[" + res.flag + "]");
                        connectionStateArea.setVisibility(View.VISIBLE);
                        if (res.value3 == 0) {
                            // 通信エラー（回線なし）
                            connectionStateIcon.setImageResource(R.drawable.communication_status_network_is_not_connected);
                            connectionStateText.setText(R.string.connection_state_network_not_connected);
                        } else if (res.value3 == 1) {
                            // ネットワーク移動中
                            connectionStateIcon.setImageResource(R.drawable.communication_status_network_changed);
                            connectionStateText.setText(R.string.connection_state_network_changed);
                        } else if (res.value3 == 2 || res.value3 == 3) {
                            // For value3 2 or 3 with the special log setting on, the raw value2 is
                            // shown as a percentage. Otherwise callInfo.toneDuration acts as the
                            // threshold: with 5, a value2 of 3 shows good and a value2 of 5 or
                            // more shows unstable.
                            if (connectionInfo != null && connectionInfo.enabled) {
                                // パケットロス率を表示
                                connectionStateIcon.setImageResource(R.drawable.communication_status_packet_loss);
                                connectionStateText
                                        .setText(String.format(
                                                getString(R.string.connection_state_packet_loss_percentage),
                                                Integer.valueOf(res.value2)));
                            } else if (callInfo.toneDuration > res.value2) {
                                // 接続良好
                                connectionStateIcon.setImageResource(R.drawable.communication_status_connection_is_good);
                                connectionStateText.setText(R.string.connection_state_good);
                            } else {
                                // 接続不調
                                connectionStateIcon.setImageResource(R.drawable.communication_status_connection_is_unstable);
                                connectionStateText.setText(R.string.connection_state_unstable);
                            }
                        }
                    }
                }
            });
        }

        @Override
        public void onCstaForwarding(StatusRecord record) {
        }

        // Main entry for call updates. It copies the service state into the fields and handles
        // redirection and notification actions when no call is current. It then filters events
        // that need no redraw, sets status text and the button panel on the main thread, places
        // waiting calls and resyncs the talk timers. Each early return skips everything after it,
        // including the redraw.
        @Override
        public void onTelStatesChanged(TelephoneState t, OrcaTelState[] ots) {
            logger.t("onTelStateChange Start."
                    + " init[" + t.initializeState + "]"
                    + " login[" + t.sipLoginState + "]"
                    + " callState[" + CallStates.getStateName(t.callState) + "]"
                    + " CallID[" + t.sipCallId + "]"
                    + " TIME[" + t.callSessionStartTime + "]"
                    + " Dial type[" + t.codeE + "]");

            logTelStates(t, ots);
            final TelephoneState subResult = t;
            OrcaTelState[] orcaTelStates = ots;

            // 通話情報保持
            currentCallId = subResult.sipCallId;
            isConference = !"-1".equals(subResult.conferencePartnerCallId);
            callState = subResult.callState;
            _callType = subResult.pendingPriority;
            callStates = orcaTelStates.clone();
            conferenceCallId = subResult.conferencePartnerCallId;
            conferenceVideo = 1 == subResult.ipDtg;
            try {
                int activeProfileId = mMainController.getActiveProfileId();

                mMainController.getAccountInfo(activeProfileId);
            } catch (Exception e) {
            }

            // ACTION 0 marks a make-call intent, as in onCreate. placeCall removes the extra after
            // sending, so later callbacks read -1 here.
            int intAction = getIntent().getIntExtra("ACTION", -1);
            boolean isGetActiveCallFlag = false;
            // callState 0 means there is no current call. A resultCode other than 1 is treated as
            // an error, which is shown first and ends this callback.
            if (callState == 0) {
                if (subResult.resultCode != 1) {
                    logger.e("showCallbackErrorDialog() ...");
                    showCallbackError(subResult.resultCode);
                    return;
                }

                // Looks for ringing calls in state 3. Unless the screen was opened from a
                // notification action, a ringing call sends the user to IncomingCallActivity, or
                // to MainActivity when a second call is ringing as well.
                for (OrcaTelState tmp : orcaTelStates) {
                    if (3 != tmp.callState) {
                        continue;
                    }
                    if (!isAnswerFromNotification && !isVideoAnswerFromNotification && !isDropFromNotification) {
                        // 着信中のコールがある場合は着信画面またはメイン画面へ遷移
                        Class<?> nextCls = IncomingCallActivity.class;
                        for (OrcaTelState other : orcaTelStates) {
                            if (!other.sipCallId.equals(tmp.sipCallId) && 3 == other.callState) {
                                nextCls = MainActivity.class;
                                break;
                            }
                        }
                        try {
                            int activeProfileIdTmp = mMainController.getActiveProfileId();
                            SipAccountInfo accountInfo = mMainController.getAccountInfo(activeProfileIdTmp);
                            // For authType 4 the redirect happens only when this is not a
                            // make-call intent. On a make-call intent the ringing call is skipped
                            // and the loop goes on, so dialing can continue. For other types, a
                            // make-call intent is first reported with a toast and then redirected
                            // anyway.
                            if (accountInfo.authType == 4) {
                                if (intAction != 0) {
                                    Intent i = new Intent(getApplicationContext(), nextCls);
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(i);
                                    finish();
                                    return;
                                }
                                continue;
                            }
                            if (intAction == 0) {
                                mainHandler.post(new Runnable() {
                                    public void run() {
                                        Toast.makeText(CallActivity.this.getApplicationContext(),
                                                R.string.callback_error_dialcall_call_state_2, Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                            Intent i = new Intent(getApplicationContext(), nextCls);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(i);
                            finish();
                            return;
                        } catch (Exception e) {
                            // A failed controller query skips only this ringing call and does not
                            // abort the callback.
                            logger.e("onTelStateChange error", e);
                            continue;
                        }
                    }
                    // Opened from a notification: the ringing call with the notified ID becomes
                    // current, and isGetActiveCallFlag keeps case 0 below from closing the screen.
                    if (tmp.sipCallId.equals(notificationCallId)) {
                        callState = tmp.callState;
                        currentCallId = tmp.sipCallId;
                        _callType = tmp.videoCallType;
                        isGetActiveCallFlag = true;
                        break;
                    }
                }
            } else {
                // When a call is current, the notification's answer, video answer or drop is sent
                // immediately and the flags are cleared. Returning here means this callback draws
                // nothing; the state change that follows triggers the next redraw.
                if (isAnswerFromNotification) {
                    logger.t("answerCall(false)");
                    answerCall(notificationCallId, false);
                }
                if (isVideoAnswerFromNotification) {
                    logger.t("answerCall(true)");
                    answerCall(notificationCallId, true);
                }
                if (isDropFromNotification) {
                    logger.t("dropCall()");
                    dropCallById(notificationCallId);
                }
                if (isAnswerFromNotification || isVideoAnswerFromNotification || isDropFromNotification) {
                    resetCallState();
                    return;
                }
            }
            // If the partner ID is missing from the array, conferenceCallState keeps the value
            // from the previous callback.
            if (isConference) {
                // 会議相手のコール状態を保持
                for (OrcaTelState orcaTelState : callStates) {
                    if (conferenceCallId.equals(orcaTelState.sipCallId)) {
                        conferenceCallState = orcaTelState.callState;
                        break;
                    }
                }
            }
            // Checked only after the fields are updated. A paused screen therefore keeps the
            // latest call data but does no UI work and places no call.
            synchronized (mStateLock) {
                if (!mIsRunning) {
                    logger.t("Activity is not running");
                    return;
                }
            }
            // Event types 19, 16, 17 and 27 end the callback before any redraw. 27 only records
            // that call_status must be shown again on the next redraw.
            if (19 == subResult.eventType) {
                logger.t("DTMF通知");
                return;
            }
            if (16 == subResult.eventType || 17 == subResult.eventType) {
                return;
            }
            if (27 == subResult.eventType) {
                isDropCallPending = true;
                return;
            }

            if (callState == 3) {
                // 着信中
                ConnectionSettings info;
                try {
                    info = mMainController.getAdvancedInfo();
                } catch (Exception e) {
                    logger.e("getAdvancedInfo error", e);
                    info = null;
                }
                // Only with multiplier 1 can the volume chord in onKeyUp answer the ringing call.
                isScreenShowing = info != null && 1 == info.multiplier;
            } else {
                isScreenShowing = false;
            }

            logger.t("CallStates[" + callState + "]"
                    + " isMakeCall[" + isMakeCall + "]");
            // A call already in progress cancels a waiting outgoing request unless it is in state
            // 7, and a waiting transfer unless the state is 12; either case shows one toast. A
            // make-call request that survives state 7 is dialed after the redraw below.
            if (callState != 0) {
                boolean isShowNotice = false;
                if (isMakeCall && 7 != callState) {
                    logger.t("isMakeCall [" + isMakeCall + "]"
                            + " -> [false],"
                            + " because CallStates is [" + callState + "]");
                    isMakeCall = false;
                    isShowNotice = true;
                }
                if (isTransferCall && 12 != callState) {
                    logger.t("isTransferCall [" + isTransferCall + "]"
                            + " -> [false],"
                            + " because CallStates is [" + callState + "]");
                    isTransferCall = false;
                    isShowNotice = true;
                }
                if (isShowNotice) {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            Toast.makeText(
                                    CallActivity.this
                                            .getApplicationContext(),
                                    R.string.callback_error_dialcall_call_state_2,
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }

            // Sets the status text for the state. Case 0 either dials, closes the screen when no
            // call was adopted, or carries out the notification action on the adopted call.
            switch (callState) {
                case 0:
                    // First callback with no call: dial() reads the intent data or extras and
                    // places the call. Clearing isMakeCall first keeps the dialCall near the end
                    // of this callback from sending it a second time.
                    if (isMakeCall) {
                        isMakeCall = false;
                        dial();
                    } else if (!isGetActiveCallFlag) {
                        logger.t("incomingCallFlag = FALSE -> CallActivity is finish.");
                        finish();
                        return;
                    } else {
                        if (isAnswerFromNotification) {
                            answerCall(notificationCallId, false);
                        }
                        if (isVideoAnswerFromNotification) {
                            answerCall(notificationCallId, true);
                        }
                        if (isDropFromNotification) {
                            dropCallById(notificationCallId);
                        }
                        // Without a notification action, the adopted call is not acted on and the
                        // screen finishes; a waiting drop first makes the drop text visible.
                        if (!isAnswerFromNotification && !isDropFromNotification && !isVideoAnswerFromNotification) {
                            if (isDropCallPending) {
                                showDropCall();
                                mainHandler.post(new Runnable() {
                                    public void run() {
                                        TextView tv = (TextView) findViewById(R.id.call_status);
                                        tv.setVisibility(View.VISIBLE);
                                    }
                                });
                                isDropCallPending = false;
                            }
                            finish();
                        } else {
                            resetCallState();
                        }
                    }
                    break;
                case 1:
                    showMakeCallStatus(subResult);
                    break;
                case 2:
                    showOutgoingStatus(subResult);
                    break;
                case 3:
                    showIncomingStatus();
                    // Notification actions aimed at a ringing call are sent once, and their flags
                    // are cleared whether or not they were set, so a repeated callback cannot
                    // answer twice.
                    if (isAnswerFromNotification) {
                        answerCall(notificationCallId, false);
                    }
                    isAnswerFromNotification = false;
                    if (isVideoAnswerFromNotification) {
                        answerCall(notificationCallId, true);
                    }
                    isVideoAnswerFromNotification = false;
                    if (isDropFromNotification) {
                        dropCallById(notificationCallId);
                    }
                    isDropFromNotification = false;
                    break;
                case 5:
                    // Connected: in a conference both status lines are refreshed from
                    // conferenceCallState, and the notification flags are cleared because the call
                    // has been answered.
                    showConnecting(subResult);
                    if (isConference) {
                        updateConferenceStatus();
                    }
                    resetCallState();
                    break;
                case 7:
                    showHoldStatus();
                    // On hold, only a waiting notification drop is carried out.
                    if (isDropFromNotification) {
                        dropCallById(notificationCallId);
                    }
                    isDropFromNotification = false;
                    break;
                case 9:
                    showHeldStatus();
                    break;
                // States 16 and 17 show the drop text and stop the timer; state 18 gets the same
                // effect from showBusyTone alone.
                case 16:
                case 17:
                    showDropCall();
                    showBusyTone();
                    break;
                case 18:
                    showBusyTone();
                    break;
                default:
                    break;
            }
            // One main-thread pass that sets every view of the call panel from the fields as they
            // are when it runs, not as they were when it was posted. If the controller was lost in
            // between, the pass is skipped.
            mainHandler.post(new Runnable() {
                public void run() {
                    if (mMainController == null) {
                        return;
                    }
                    ConstraintLayout layoutDefault = (ConstraintLayout) findViewById(R.id.default_call_layout);
                    ConstraintLayout layoutNursery = (ConstraintLayout) findViewById(R.id.nc_call_layout);
                    ConstraintLayout layoutBG = (ConstraintLayout) findViewById(R.id.nc_call_view_background_area);

                    View layoutConnected = findViewById(R.id.call_connected_margin);
                    View layoutConference = findViewById(R.id.call_conference_margin);
                    ImageView icoConference = (ImageView) findViewById(R.id.conference_call_voice_image);
                    ConstraintLayout layoutConfStateArea = (ConstraintLayout) findViewById(R.id.call_conference_stateArea);
                    TextView txtCallStatus = (TextView) findViewById(R.id.call_status);
                    ImageButton icoHold = (ImageButton) findViewById(R.id.hold_image);
                    ImageButton icoUnhold = (ImageButton) findViewById(R.id.unhold_image);
                    ImageButton icoDrop = (ImageButton) findViewById(R.id.drop_image);
                    ImageButton icoConfDrop = (ImageButton) findViewById(R.id.conference_drop_image);
                    ImageButton icoBtnHold = (ImageButton) findViewById(R.id.conference_hold_image);
                    ImageButton icoBtnUnhold = (ImageButton) findViewById(R.id.conference_unhold_image);

                    ConstraintLayout layoutConference2 = (ConstraintLayout) findViewById(R.id.call_conference_layout);
                    ConstraintLayout layoutVideo = (ConstraintLayout) findViewById(R.id.call_answer_video_layout);
                    ConstraintLayout layoutTransfer = (ConstraintLayout) findViewById(R.id.call_transfer_layout);

                    ImageView icoCallConference = (ImageView) findViewById(R.id.call_conference);
                    TextView txtCallConference = (TextView) findViewById(R.id.call_conference_text);
                    ImageView icoCallVideo = (ImageView) findViewById(R.id.call_video);
                    TextView txtCallVideo = (TextView) findViewById(R.id.call_video_text);
                    ImageView icoCallTransfer = (ImageView) findViewById(R.id.call_transfer);
                    TextView txtCallTransfer = (TextView) findViewById(R.id.call_transfer_text);
                    ImageView icoCallHold = (ImageView) findViewById(R.id.call_hold);
                    TextView txtCallHold = (TextView) findViewById(R.id.call_hold_text);
                    TextView txtCallTransferCancel = (TextView) findViewById(R.id.transfer_cancel_text);

                    // Blinking 800 ms fade used on the partner's unhold button while the partner
                    // is in state 7. Clearing it first stops a blink left over from an earlier
                    // pass.
                    Animation alpha = new AlphaAnimation(1.0f, 0.2f);
                    alpha.setDuration(800);
                    alpha.setRepeatCount(Animation.INFINITE);
                    alpha.setRepeatMode(Animation.REVERSE);
                    icoBtnUnhold.clearAnimation();

                    if (isDropCallPending) {
                        txtCallStatus.setVisibility(View.VISIBLE);
                        isDropCallPending = false;
                    }
                    // Conference view: the single-call dialpad is closed and the per-party hold,
                    // unhold and drop buttons appear. State 7 swaps hold for unhold on that side,
                    // and state 9 greys out that side's hold button.
                    if (isConference) {
                        if (PreferenceViewUtils.isViewShown(CallActivity.this, R.id.call_dialpad)) {
                            PreferenceViewUtils.setViewVisibility(CallActivity.this, R.id.call_dialpad, View.GONE);
                        }
                        // 会議通話もしくは会議保留状態
                        layoutConnected.setVisibility(View.GONE);
                        layoutConference.setVisibility(View.VISIBLE);
                        layoutConfStateArea.setVisibility(View.VISIBLE);
                        icoConference.setVisibility(View.VISIBLE);
                        layoutConfStateArea.invalidate();
                        icoConference.invalidate();
                        if (7 != callState) {
                            icoHold.setVisibility(View.VISIBLE);
                            icoUnhold.setVisibility(View.GONE);
                        } else {
                            icoHold.setVisibility(View.GONE);
                            icoUnhold.setVisibility(View.VISIBLE);
                        }
                        icoDrop.setVisibility(View.VISIBLE);

                        if (7 != conferenceCallState) {
                            icoBtnHold.setVisibility(View.VISIBLE);
                            icoBtnUnhold.setVisibility(View.GONE);
                        } else {
                            icoBtnHold.setVisibility(View.GONE);
                            icoBtnUnhold.setVisibility(View.VISIBLE);
                        }
                        icoConfDrop.setVisibility(View.VISIBLE);
                        if (9 == callState) {
                            icoHold.setImageResource(R.drawable.actionbar_icon_hold_disabled_vector);
                            icoHold.setEnabled(false);
                        } else {
                            icoHold.setImageResource(R.drawable.actionbar_icon_hold_image);
                            icoHold.setEnabled(true);
                        }
                        // The bottom hold button follows the partner: it is disabled in state 9 or
                        // 7 and enabled otherwise.
                        if (9 == conferenceCallState) {
                            icoBtnHold.setImageResource(R.drawable.actionbar_icon_hold_disabled_vector);
                            icoBtnHold.setEnabled(false);
                            icoCallHold.setEnabled(false);
                            icoCallHold.setImageResource(R.drawable.call_function_button_hold_disabled_image);
                        } else {
                            icoBtnHold.setImageResource(R.drawable.actionbar_icon_hold_image);
                            icoBtnHold.setEnabled(true);
                            if (7 == conferenceCallState) {
                                icoCallHold.setEnabled(false);
                                icoCallHold.setImageResource(R.drawable.call_function_button_hold_disabled_image);
                            } else {
                                icoCallHold.setEnabled(true);
                                icoCallHold.setImageResource(R.drawable.call_function_button_hold_enabled_image);
                            }
                        }

                        // While the partner is in state 7, its strip takes the hold colour and its
                        // unhold button blinks.
                        if (7 == conferenceCallState) {
                            layoutConfStateArea.setBackgroundColor(resources
                                    .getColor(R.color.orca_hold_handle_area));
                            icoBtnUnhold.startAnimation(alpha);
                            txtCallHold.setTextColor(CallActivity.this.resources
                                    .getColor(R.color.orca_disable_button_text_color));
                        } else {
                            layoutConfStateArea.setBackgroundColor(resources
                                    .getColor(R.color.orca_main_color_blue));
                            if (9 == conferenceCallState) {
                                txtCallHold.setTextColor(CallActivity.this.resources
                                        .getColor(R.color.orca_disable_button_text_color));
                            } else {
                                txtCallHold.setTextColor(CallActivity.this.resources
                                        .getColor(R.color.orca_text_color_blue));
                            }
                        }
                        txtCallHold.setText(resources
                                .getString(R.string.status_conference_hold));
                    } else {
                        if (PreferenceViewUtils.isViewShown(CallActivity.this, R.id.conference_call_dialpad)) {
                            PreferenceViewUtils.setViewVisibility(CallActivity.this, R.id.conference_call_dialpad, View.GONE);
                        }
                        layoutConnected.setVisibility(View.VISIBLE);
                        layoutConference.setVisibility(View.GONE);
                        layoutConference2.setVisibility(View.GONE);
                        icoConference.setVisibility(View.GONE);
                        layoutConfStateArea.setVisibility(View.GONE);
                        icoConference.invalidate();
                        layoutConfStateArea.invalidate();
                        icoHold.setVisibility(View.GONE);
                        icoUnhold.setVisibility(View.GONE);
                        icoDrop.setVisibility(View.GONE);
                        icoBtnHold.setVisibility(View.GONE);
                        icoBtnUnhold.setVisibility(View.GONE);
                        icoConfDrop.setVisibility(View.GONE);
                        txtCallHold.setText(resources
                                .getString(R.string.call_activity_hold));
                    }
                    // Only state 5 can enable buttons. Video needs _callType 1, permission and the
                    // video setting, and its area is removed entirely when video is not allowed.
                    // Transfer appears when some call is held and no conference is running.
                    if (5 == callState) {
                        if (1 == _callType
                                && PermissionUtil.isVideoPermissionOK(getApplicationContext())
                                && isVideoAllowed()) {
                            // ビデオ通話
                            icoCallVideo.setEnabled(true);
                            icoCallVideo.setImageResource(
                                    R.drawable.call_function_button_video_enabled_image);
                            txtCallVideo.setTextColor(CallActivity.this.resources
                                    .getColor(R.color.orca_text_color_blue));
                        } else if (isVideoAllowed()) {
                            icoCallVideo.setEnabled(false);
                            icoCallVideo.setImageResource(
                                    R.drawable.call_function_button_video_disabled_image);
                            txtCallVideo.setTextColor(CallActivity.this.resources
                                    .getColor(R.color.orca_disable_button_text_color));
                        } else {
                            layoutVideo.setVisibility(View.GONE);
                            layoutVideo.invalidate();
                        }

                        if (hasConferenceCall() && !isConference) {
                            layoutTransfer.setVisibility(View.VISIBLE);
                            txtCallTransfer.setTextColor(CallActivity.this.resources
                                    .getColor(R.color.orca_text_color_blue));
                            txtCallTransfer.setText(resources
                                    .getString(R.string.call_activity_transfer));
                            txtCallTransferCancel.setVisibility(View.VISIBLE);
                        } else {
                            layoutTransfer.setVisibility(View.GONE);
                            txtCallTransfer.setTextColor(CallActivity.this.resources
                                    .getColor(R.color.orca_disable_button_text_color));
                            txtCallTransfer.setText("");
                            txtCallTransferCancel.setVisibility(View.GONE);
                        }

                        // Hold and conference depend on authType. For types other than 1, 2 and 3
                        // hold is always enabled; for those three it is disabled while another
                        // call is held. Conference needs a held call, and for type 1 also
                        // conferenceVideo. Example: type 1 with one held call and conferenceVideo
                        // false leaves conference disabled.
                        try {
                            int activeProfileId = mMainController.getActiveProfileId();
                            SipAccountInfo accountInfo = mMainController.getAccountInfo(activeProfileId);
                            int serverType = accountInfo.authType;
                            if (1 != serverType && 2 != serverType && 3 != serverType) {
                                icoCallHold.setEnabled(true);
                                icoCallHold.setImageResource(
                                        R.drawable.call_function_button_hold_enabled_image);
                                txtCallHold.setTextColor(CallActivity.this.resources
                                        .getColor(R.color.orca_text_color_blue));
                            } else if (hasConferenceCall()) {
                                // 保留中のコールがある場合、保留ボタンを無効にする。
                                icoCallHold.setEnabled(false);
                                icoCallHold.setImageResource(
                                        R.drawable.call_function_button_hold_disabled_image);
                                txtCallHold.setTextColor(CallActivity.this.resources
                                        .getColor(R.color.orca_disable_button_text_color));
                            } else {
                                icoCallHold.setEnabled(true);
                                icoCallHold.setImageResource(
                                        R.drawable.call_function_button_hold_enabled_image);
                                txtCallHold.setTextColor(CallActivity.this.resources
                                        .getColor(R.color.orca_text_color_blue));
                            }
                            if (!hasConferenceCall() || (1 == serverType && !conferenceVideo)) {
                                // 会議ボタンを無効にする
                                icoCallConference.setEnabled(false);
                                icoCallConference.setImageResource(
                                        R.drawable.call_function_button_conference_disabled_image);
                                txtCallConference.setTextColor(CallActivity.this.resources
                                        .getColor(R.color.orca_disable_button_text_color));
                                layoutConference2.setVisibility(View.GONE);
                            } else {
                                // 会議ボタンを有効にする
                                icoCallConference.setEnabled(true);
                                icoCallConference.setImageResource(
                                        R.drawable.call_function_button_conference_enabled_image);
                                txtCallConference.setTextColor(CallActivity.this.resources
                                        .getColor(R.color.orca_text_color_blue));
                                layoutConference2.setVisibility(View.VISIBLE);
                            }
                            // During a conference, the conference and video buttons are always
                            // disabled, and hold is disabled while the partner is in state 7 or 9.
                            if (isConference) {
                                // 会議通話中
                                layoutConference2.setVisibility(View.VISIBLE);
                                icoCallConference.setEnabled(false);
                                icoCallConference.setImageResource(
                                        R.drawable.call_function_button_conference_disabled_image);
                                txtCallConference.setTextColor(CallActivity.this.resources
                                        .getColor(R.color.orca_disable_button_text_color));
                                if (isVideoAllowed()) {
                                    icoCallVideo.setEnabled(false);
                                    icoCallVideo.setImageResource(
                                            R.drawable.call_function_button_video_disabled_image);
                                    txtCallVideo.setTextColor(CallActivity.this.resources
                                            .getColor(R.color.orca_disable_button_text_color));
                                } else {
                                    layoutVideo.setVisibility(View.GONE);
                                    layoutVideo.invalidate();
                                }
                                if (7 == conferenceCallState || 9 == conferenceCallState) {
                                    icoCallHold.setEnabled(false);
                                    icoCallHold.setImageResource(
                                            R.drawable.call_function_button_hold_disabled_image);
                                    txtCallHold.setTextColor(CallActivity.this.resources
                                            .getColor(R.color.orca_disable_button_text_color));
                                }
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        // Outside state 5, video and hold are disabled. Transfer is offered only
                        // in state 2 (status_outgoing) while another call is held.
                        if (isVideoAllowed()) {
                            icoCallVideo.setEnabled(false);
                            icoCallVideo.setImageResource(
                                    R.drawable.call_function_button_video_disabled_image);
                            txtCallVideo.setTextColor(CallActivity.this.resources
                                    .getColor(R.color.orca_disable_button_text_color));
                        } else {
                            layoutVideo.setVisibility(View.GONE);
                            layoutVideo.invalidate();
                        }
                        if (2 == callState && hasConferenceCall()
                                && !isConference) {
                            layoutTransfer.setVisibility(View.VISIBLE);
                            txtCallTransfer.setTextColor(CallActivity.this.resources
                                    .getColor(R.color.orca_text_color_blue));
                            txtCallTransfer.setText(resources
                                    .getString(R.string.call_activity_transfer));
                            txtCallTransferCancel.setVisibility(View.VISIBLE);
                        } else {
                            layoutTransfer.setVisibility(View.GONE);
                            txtCallTransfer.setTextColor(CallActivity.this.resources
                                    .getColor(R.color.orca_disable_button_text_color));
                            txtCallTransfer.setText("");
                            txtCallTransferCancel.setVisibility(View.GONE);
                        }
                        icoCallHold.setEnabled(false);
                        icoCallHold.setImageResource(
                                R.drawable.call_function_button_hold_disabled_image);
                        txtCallHold.setTextColor(CallActivity.this.resources
                                .getColor(R.color.orca_disable_button_text_color));
                    }
                    // authType 2 never shows the transfer-cancel caption, whatever was chosen
                    // above.
                    try {
                        int activeProfileId = mMainController.getActiveProfileId();
                        SipAccountInfo accountInfo = mMainController.getAccountInfo(activeProfileId);
                        if (2 == accountInfo.authType) {
                            txtCallTransferCancel.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        logger.e(e);
                    }

                    // A non-zero ringer ID shows the nurse layout. The background area made
                    // visible in onCreate is hidden on every pass either way.
                    int mode = CallUiUtils.parseCallRingerId(subResult.ringerInfo);
                    if (mode != 0) {
                        layoutDefault.setVisibility(View.GONE);
                        layoutNursery.setVisibility(View.VISIBLE);
                        layoutBG.setVisibility(View.GONE);
                    } else {
                        layoutDefault.setVisibility(View.VISIBLE);
                        layoutNursery.setVisibility(View.GONE);
                        layoutBG.setVisibility(View.GONE);
                    }
                    layoutDefault.invalidate();
                    layoutNursery.invalidate();
                    layoutBG.invalidate();

                    icoCallVideo.invalidate();
                    icoCallTransfer.invalidate();
                    icoCallHold.invalidate();
                    layoutConfStateArea.invalidate();
                    if (isConference) {
                        icoCallConference.invalidate();
                        txtCallConference.invalidate();
                        layoutConference2.invalidate();
                        layoutConnected.invalidate();
                        layoutConference.invalidate();
                        icoHold.invalidate();
                        icoBtnHold.invalidate();
                        icoUnhold.invalidate();
                        icoBtnUnhold.invalidate();
                        icoDrop.invalidate();
                        icoConfDrop.invalidate();
                    }
                    txtCallHold.invalidate();
                    txtCallTransfer.invalidate();
                    txtCallVideo.invalidate();
                }

            });
            // Still set only when state 7 was reported, because the other states cleared it above.
            // The number comes from the NUMBER extra.
            if (isMakeCall) {
                isMakeCall = false;
                dialCall();
            }
            // 着信中は着信音の音量を操作対象にする
            if (callState == 3) {
                // While ringing, the hardware volume keys change the ring volume; otherwise they
                // control the system's default stream.
                if (AudioManager.STREAM_RING != getVolumeControlStream()) {
                    setVolumeControlStream(AudioManager.STREAM_RING);
                }
            } else {
                if (AudioManager.USE_DEFAULT_STREAM_TYPE != getVolumeControlStream()) {
                    setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
                }
            }
            updateCallInfo(subResult, orcaTelStates);

            // In states 4 to 17, except 10, the talk timers are resynced from the service on each
            // callback, so drift is corrected at every state change and not only every 30 seconds.
            switch (callState) {
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                    talkTime = getTalkTime();
                    talkTimeStart = SystemClock.elapsedRealtime();

                    if (isConference) {
                        conferenceTalkTime = getConferenceTalkTime();
                        conferenceTalkTimeStart = SystemClock.elapsedRealtime();
                    }
                    break;
                default:
                    break;
            }

            // States 0 and 1 skip the route icons and any update of an open device picker. The
            // mute icons are always set from micMuteState.
            if (callState != 0 && callState != 1) {
                updateDeviceIcons(subResult.audioRoute);
                updateDeviceButton(subResult);
            }
            setMuteIcons(subResult.micMuteState);
            // resultCode 1 means success; any other value is shown as a dialog after the redraw.
            if (subResult.resultCode != 1) {
                logger.e("showCallbackErrorDialog() ...");
                showCallbackError(subResult.resultCode);
            }

            logger.t("onTelStateChange End.");
        }

        @Override
        public void onInUcInfo(TelephoneState second, int first) {
        }

        @Override
        public void onCheckSync() {
        }

        @Override
        public void onCstaDoNotDisturb(StringFlagConfig flag) {
        }
    };

    /**
     * Non-null only while the device picker is open. switchAudioDevice will not open a second one,
     * and the picker's listeners and updateDeviceButton set it back to null.
     */
    SelectDeviceDialog deviceSelectDialog = null;

    // ##########################################
    // ############ UIリソース
    // ##########################################

    private LinearLayout connectionStateArea;

    /**
     * The connection state views stay null until setupViews binds them, and onCommunicationState
     * checks them before posting.
     */
    private ImageView connectionStateIcon;

    private TextView connectionStateText;

    /**
     * Route, mute and drop views that setupViews binds from either the nc_ layout or the default
     * layout, so the handlers below work the same in both.
     */
    private ImageView speakerOffIcon = null;

    private ImageView speakerIcon = null;

    private ImageView bluetoothIcon = null;

    private ImageView muteIcon = null;

    private ImageView muteOnIcon = null;

    private ImageButton dropButton = null;

    private TextView speakerText = null;

    private TextView bluetoothText = null;

    private ImageView hdmiIcon = null;

    private TextView hdmiText = null;

    // 説明：ehsButtonアイコン
    private ImageView ehsIcon = null;

    // 説明：ehsボタンテキスト
    private TextView ehsText = null;

    // 説明：dialpadButtonArea
    private ConstraintLayout dialpadButtonArea = null;

    // 説明：muteButtonArea
    private ConstraintLayout muteButtonArea = null;

    // 説明：speakerButtonArea
    private ConstraintLayout speakerButtonArea = null;

    // 説明：プログレスバー
    private ProgressBar progressBar = null;

    // 説明：プログレスバー文字
    private TextView progressText = null;
    /**
     * URIs of the last images loaded for the caller and the conference partner; an equal URI skips
     * the reload.
     */
    private String cImage;
    private String cConferenceImage;
    /**
     * Recreated by every showDialpad and null until the dialpad has been shown once, which onStop
     * checks.
     */
    private DialpadController dialpadController;
    /**
     * mIsVolumeUpHeld follows the volume-up key and mIsVolumeUpDown the volume-down key. onKeyUp
     * answers when one of them is released while the other is still down.
     */
    private boolean mIsVolumeUpDown = false;
    private boolean mIsVolumeUpHeld = false;
    /**
     * Notification actions read by readNotificationExtras. They are carried out in
     * onTelStatesChanged once the service reports state, and cleared by resetCallState or by the
     * state 3 and 7 branches.
     */
    boolean isAnswerFromNotification = false;
    boolean isVideoAnswerFromNotification = false;
    boolean isDropFromNotification = false;
    String notificationCallId = null;
    /**
     * From the DEVICE_SPEAKER extra or "?type=handsfree". It makes placeCall use the request
     * without confirmation, and is cleared after that request.
     */
    boolean isHandsfreeRequested = false;

    /**
     * Runs on the main thread. An empty URI, a failed load or a null bitmap shows the no-image
     * placeholder. The URI is remembered even after a failed load, so a later call with the same
     * URI keeps the placeholder without retrying.
     */
    private void loadCallImage(final String uri) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                logger.t("loadImage [" + uri + "]");
                boolean imagePresent = false;

                if (StringHelper.isNotNullAndNone(uri)) {
                    if (!uri.equals(cImage)) {
                        // 画像差分あり
                        Bitmap bitmap = null;
                        try {
                            bitmap = ContactUtil.loadBitmapFromUri(getContentResolver(), uri);
                        } catch (Exception e) {
                        }
                        if (bitmap != null) {
                            ImageView view = (ImageView) findViewById(R.id.call_voice_image);
                            // Clearing first drops the view's reference to the previous bitmap
                            // before the new one is set.
                            view.setImageBitmap(null);
                            view.setImageBitmap(bitmap);
                            view.setVisibility(android.view.View.VISIBLE);
                            imagePresent = true;
                        }
                    } else {
                        // 画像差分なし
                        imagePresent = true;
                    }
                }
                if (!imagePresent) {
                    ImageView view = (ImageView) findViewById(R.id.call_voice_image);
                    view.setImageBitmap(null);
                    view.setImageResource(R.drawable.no_image_large_vector);
                    view.setVisibility(android.view.View.VISIBLE);
                    logger.t("loadImage View.VISIBLE");
                }
                cImage = uri;
            }
        });
    }

    /**
     * Removes mICallback and reports app display 0 to the service, the counterpart of the 8 sent
     * at registration. A failure shows the connect-error message.
     */
    private void unregisterControllerCallback() {
        if (mMainController != null) {
            try {
                mMainController.unregisterObserver(mICallback);
                mMainController.changeAppDisplay(0, null);
            } catch (Exception e) {
                showConnectError();
            }
        }
    }

    /**
     * Called once a notification action has been sent, so a later callback cannot send it again.
     */
    private void resetCallState() {
        isAnswerFromNotification = false;
        isDropFromNotification = false;
        isVideoAnswerFromNotification = false;
        notificationCallId = null;
    }

    /**
     * Formats milliseconds as H:MM:SS with unbounded hours. Example: 3725000 gives hour 1, minute
     * 62 % 60 = 2 and second 5000 / 1000 = 5, so "1:02:05".
     */
    @SuppressLint("DefaultLocale")
    private static String formatElapsed(long msec) {
        int second = (int) (msec % (1000 * 60) / 1000);
        int minute = (int) (msec / (1000 * 60) % 60);
        int hour = (int) (msec / (1000 * 60 * 60));
        return String.format("%d:%02d:%02d", hour, minute, second);
    }

    /**
     * Joins held calls in state 7 into a conference. Map keys 0..n-1 follow array order, so they
     * match the dialog item positions and the indices of checkedArray. With exactly one held call,
     * makeConference is called with that call and null.
     */
    private void selectConferenceMember() {
        logger.t("selectConferenceMember Start");
        if (mMainController == null) {
            logger.e("selectConferenceMember: mMainController is NULL");
            return;
        }
        final HashMap<Integer, OrcaTelState> selected = new HashMap<Integer, OrcaTelState>();
        int counting = 0;
        for (OrcaTelState state : callStates) {
            if (state.callState == 7) {
                selected.put(counting, state);
                counting++;
            }
        }

        if (counting < 2) {
            // 説明：保留コールが一つのみの場合、そのまま会議
            OrcaTelState selectCallResult = selected.get(0);
            conferenceCall(selectCallResult.sipCallId, null);
            return;
        }
        // 説明：二つ以上の保留のコールの場合、選択ダイアログを表示
        final CharSequence[] chars = new CharSequence[counting];
        for (Integer index : selected.keySet()) {
            String display = null;
            if (StringHelper.isNotNullAndNone(selected.get(index).callerName)) {
                display = selected.get(index).callerName;
            } else if (StringHelper.isNotNullAndNone(selected.get(index).detailD)) {
                display = selected.get(index).detailD;
            }
            if (StringHelper.isNotNullAndNone(display)) {
                chars[index] = display + " [" + selected.get(index).telNumber + "]";
            } else {
                chars[index] = selected.get(index).telNumber;
            }
        }

        final MultiChoiceDialog dialog = new MultiChoiceDialog();
        dialog.setCustomTitle(R.string.select_conference_title);
        dialog.setItems(chars);
        dialog.setPositiveButton(R.string.ok, new MultiChoiceDialog.OnConfirmListener() {
            @Override
            public void onConfirm(boolean[] checkedArray) {
                // Only the first two checked items fill options. With one item checked the second
                // ID stays null, the same shape as the single-held case.
                int index0 = 0;
                int selectedCount = 0;
                String options[] = new String[2];

                for (boolean checked : checkedArray) {
                    if (checked) {
                        OrcaTelState state = selected.get(index0);
                        options[selectedCount] = state.sipCallId;
                        selectedCount++;
                    }
                    index0++;
                }

                conferenceCall(options[0], options[1]);
                dialog.dismiss();
            }
        });

        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(dialog, "select_conference");
            // commitAllowingStateLoss lets the dialog be added even after the state has been
            // saved; in that case the dialog is not restored if the activity is recreated.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            logger.e("Dialog exception", e);
        }

    }

    /**
     * Completes an attended transfer to a held call: directly when there is one, otherwise through
     * a single-choice dialog with nothing preselected (-1) and a cancel button. Unlike the
     * conference picker, it checks callStates for null and skips null entries.
     */
    private void selectTransfer() {
        logger.t("selectTransfer Start");
        if (mMainController == null || callStates == null) {
            logger.e("selectTransfer: mMainController or orcaTelStates is NULL");
            return;
        }
        final HashMap<Integer, OrcaTelState> selected = new HashMap<Integer, OrcaTelState>();
        int counting = 0;
        for (OrcaTelState state : callStates) {
            if (state != null && state.callState == 7) {
                selected.put(counting, state);
                counting++;
            }
        }

        if (counting < 2) {
            OrcaTelState selectCallResult = selected.get(0);
            completeTransfer(selectCallResult.sipCallId);
            return;
        }
        final String[] events = new String[counting];
        for (Integer index : selected.keySet()) {
            String display = null;
            if (StringHelper.isNotNullAndNone(selected.get(index).callerName)) {
                display = selected.get(index).callerName;
            } else if (StringHelper.isNotNullAndNone(selected.get(index).detailD)) {
                display = selected.get(index).detailD;
            }
            if (StringHelper.isNotNullAndNone(display)) {
                events[index] = display + " [" + selected.get(index).telNumber + "]";
            } else {
                events[index] = selected.get(index).telNumber;
            }
        }

        final SingleChoiceDialog dialog = new SingleChoiceDialog();
        dialog.setCustomTitle(R.string.select_transfer_title);
        dialog.setItems(events);
        dialog.setCheckedItem(-1);
        dialog.setShowNegative(true);
        dialog.setItemListener(new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // arg1 is the tapped position, which equals the map key because the keys were
                // assigned in the same order as the items.
                OrcaTelState state = selected.get(arg1);
                String callId = state.sipCallId;
                completeTransfer(callId);
                arg0.dismiss();
            }
        });
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(dialog, "select_transfer");
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            logger.e("Dialog exception", e);
        }
    }

    /**
     * Posts through statusHandler, so it may be called from any thread; a view ID missing from the
     * layout is ignored.
     */
    private void setTextById(final int viewId, final String text) {
        statusHandler.post(new Runnable() {
            @Override
            public void run() {
                TextView target = (TextView) findViewById(viewId);
                if (target != null) {
                    target.setText(text);
                }
            }
        });
    }

    /**
     * Finds the current call and, in a conference, the partner in the array. It posts name and
     * number to the views and loads both images. The name shown is callerName, then detailD, then
     * the number alone in the no-name view. For nurse-call ringer info it also fills the NC panel
     * from that call's ToneSetting.
     */
    private void updateCallInfo(TelephoneState subResult, OrcaTelState[] orcaTelStates) {
        final String recvInfo = subResult.ringerInfo;
        String cn1 = null;
        String credentialInfo1 = null;
        String display1 = null;
        String imageUrl1 = null;
        String cn2 = null;
        String credentialInfo2 = null;
        String display2 = null;
        String imageUrl2 = null;
        for (OrcaTelState state : orcaTelStates) {
            if (!state.sipCallId.equals(currentCallId)) {
                continue;
            }
            display1 = state.callerName;
            credentialInfo1 = state.telNumber;
            cn1 = state.detailD;
            imageUrl1 = state.detailC;
            break;
        }
        if (isConference) {
            for (OrcaTelState state : orcaTelStates) {
                if (!state.sipCallId.equals(conferenceCallId)) {
                    continue;
                }
                display2 = state.callerName;
                credentialInfo2 = state.telNumber;
                cn2 = state.detailD;
                imageUrl2 = state.detailC;
                break;
            }
        }

        // ニックネーム着信の番号抽出
        if (StringHelper.isNotNullAndNone(credentialInfo1)) {
            // Keeps only the part after the first "cid": "ab cid123" splits into "ab " and "123",
            // so "123" is shown. A number without "cid" is left unchanged.
            String[] strSplit = credentialInfo1.split("cid");
            if (strSplit != null && strSplit.length > 1) {
                credentialInfo1 = strSplit[1];
            }
        }

        final String name = display1;
        final String number = credentialInfo1;
        final String recvCn = cn1;
        final String cImageUrl = imageUrl1;

        final String nameConf = display2;
        final String numberConf = credentialInfo2;
        final String recvCn2 = cn2;
        final String cImage2Url = imageUrl2;

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                TextView cName = (TextView) findViewById(R.id.call_name);
                TextView cNumber = (TextView) findViewById(R.id.call_number);
                TextView cNoName = (TextView) findViewById(R.id.call_no_name);
                if (StringHelper.isNotNullAndNone(name)) {
                    cNoName.setVisibility(android.view.View.GONE);
                    cName.setText(name);
                    cName.setVisibility(android.view.View.VISIBLE);
                    cNumber.setText(number);
                    cNumber.setVisibility(android.view.View.VISIBLE);
                } else if (StringHelper.isNotNullAndNone(recvCn)) {
                    cNoName.setVisibility(android.view.View.GONE);
                    cName.setText(recvCn);
                    cName.setVisibility(android.view.View.VISIBLE);
                    cNumber.setText(number);
                    cNumber.setVisibility(android.view.View.VISIBLE);
                } else {
                    cName.setVisibility(android.view.View.GONE);
                    cNoName.setText(number);
                    cNoName.setVisibility(android.view.View.VISIBLE);
                    cNumber.setText(null);
                    cNumber.setVisibility(android.view.View.INVISIBLE);
                }
                // Anonymous or "Operator" callers keep the name line but hide the number line.
                if (isAnonymousCaller(number) || isAnonymousCaller(name) || "Operator".equals(number)) {
                    cNumber.setVisibility(android.view.View.INVISIBLE);
                }

                if (isConference) {
                    TextView cNameConf = (TextView) findViewById(R.id.conference_call_name);
                    TextView cNumberConf = (TextView) findViewById(R.id.conference_call_number);
                    TextView cNoNameConf = (TextView) findViewById(R.id.conference_call_no_name);
                    if (StringHelper.isNotNullAndNone(nameConf)) {
                        cNoNameConf.setVisibility(android.view.View.GONE);
                        cNameConf.setText(nameConf);
                        cNumberConf.setText(numberConf);
                        cNameConf.setVisibility(android.view.View.VISIBLE);
                        cNumberConf.setVisibility(android.view.View.VISIBLE);
                    } else if (StringHelper.isNotNullAndNone(recvCn2)) {
                        cNoNameConf.setVisibility(android.view.View.GONE);
                        cNameConf.setText(recvCn2);
                        cNumberConf.setText(numberConf);
                        cNameConf.setVisibility(android.view.View.VISIBLE);
                        cNumberConf.setVisibility(android.view.View.VISIBLE);
                    } else {
                        cNameConf.setVisibility(android.view.View.GONE);
                        cNoNameConf.setText(numberConf);
                        cNumberConf.setText(null);
                        cNoNameConf.setVisibility(android.view.View.VISIBLE);
                        cNumberConf.setVisibility(android.view.View.INVISIBLE);
                    }
                    if (isAnonymousCaller(numberConf)) {
                        cNumberConf.setVisibility(android.view.View.INVISIBLE);
                    }
                }
            }
        });
        loadCallImage(cImageUrl);
        if (isConference) {
            loadConferenceImage(cImage2Url);
        }
        // NC着信の場合
        if (CallUiUtils.parseCallRingerId(recvInfo) != 0) {
            // Posted separately, with every failure caught and logged, so a missing view or
            // setting leaves the NC panel as it was.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        int activeProfileId = mMainController.getActiveProfileId();
                        int ringerId = CallUiUtils.parseCallRingerId(recvInfo);
                        ToneSetting info = getCallInfoById(activeProfileId, ringerId);
                        TextView ct = (TextView) findViewById(R.id.nc_message);
                        TextView nt1 = (TextView) findViewById(R.id.nc_name_top);
                        TextView nt2 = (TextView) findViewById(R.id.nc_name_middle);
                        TextView nt3 = (TextView) findViewById(R.id.nc_name_bottom);
                        TextView nm1 = (TextView) findViewById(R.id.nc_number);
                        ConstraintLayout call_info_area = (ConstraintLayout) findViewById(R.id.nc_call_info_area);
                        // With multi-line enabled the name is split at "[NL]". "A[NL]B[NL]C" fills
                        // the top, middle and bottom lines; two parts fill top and middle; a
                        // single part goes to the middle line, which is then allowed three lines.
                        if (StringHelper.isNotNullAndNone(recvCn)) {
                            if (isMultiLineEnabled()) {
                                // 名前を[NL]で分割して最大3行で表示する
                                String[] parts = recvCn.split("\\[NL\\]", 0);

                                if (3 <= parts.length) {
                                    nt1.setText(parts[0]);
                                    nt2.setLines(1);
                                    nt2.setText(parts[1]);
                                    nt3.setText(parts[2]);
                                } else if (parts.length == 2) {
                                    nt1.setText(parts[0]);
                                    nt2.setLines(1);
                                    nt2.setText(parts[1]);
                                    nt3.setVisibility(android.view.View.INVISIBLE);
                                } else {
                                    nt1.setVisibility(android.view.View.INVISIBLE);
                                    nt2.setLines(3);
                                    nt2.setText(parts[0]);
                                    nt3.setVisibility(android.view.View.INVISIBLE);
                                }
                            } else {
                                nt1.setVisibility(android.view.View.INVISIBLE);
                                nt2.setLines(3);
                                nt2.setText(recvCn);
                                nt3.setVisibility(android.view.View.INVISIBLE);
                            }
                            nt1.invalidate();
                            nt2.invalidate();
                            nt3.invalidate();
                        }
                        nm1.setText(number);
                        nm1.invalidate();
                        if (info != null) {
                            ct.setText(info.extra);
                            ct.invalidate();
                            updateNurseButtons(info);
                            // info.mode is 1-based: mode 1 picks color_iconcolors[0], prefixed
                            // with "#" for Color.parseColor. An index out of range throws into the
                            // catch below.
                            call_info_area.setBackgroundColor(Color.parseColor(
                                    "#" + resources.getStringArray(R.array.color_iconcolors)[info.mode - 1]));
                            call_info_area.invalidate();
                        }
                    } catch (Exception e) {
                        logger.e(e);
                    }
                }
            });
        }
    }

    private void updateConferenceTalkTime(final String talkTime) {
        if (isConference) {
            setTextById(R.id.conference_call_talktime, talkTime);
        }
    }

    /**
     * Only tells the service. The mute button handler swaps the icons itself, and the next state
     * callback resets them from micMuteState.
     */
    private void setMicMute(boolean muteFlag) {
        logger.t("setMicMute Start");
        if (mMainController == null) {
            logger.e("setMicMute: mMainController is NULL");
            return;
        }
        try {
            mMainController.setMicMute(muteFlag);
        } catch (Exception e) {
            showConnectError();
        }
    }

    // NCボタンの表示を判断して、ボタンエリアの背景色を決める
    private void updateNurseButtons(final ToneSetting info) {
        // flagC, flagD and flagB equal to 0 hide the speaker, mute and dialpad areas.
        // emptyFlagCount counts only areas that were bound, so the all-hidden case needs all three
        // present.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    int emptyFlagCount = 0;
                    if (speakerButtonArea != null) {
                        if (info.flagC == 0) {
                            speakerButtonArea.setVisibility(View.GONE);

                            emptyFlagCount++;
                        } else {
                            speakerButtonArea.setVisibility(View.VISIBLE);
                        }
                        speakerButtonArea.invalidate();
                    }

                    if (muteButtonArea != null) {
                        if (info.flagD == 0) {
                            muteButtonArea.setVisibility(View.GONE);

                            emptyFlagCount++;
                        } else {
                            muteButtonArea.setVisibility(View.VISIBLE);
                        }
                        muteButtonArea.invalidate();
                    }

                    if (dialpadButtonArea != null) {
                        if (info.flagB == 0) {
                            dialpadButtonArea.setVisibility(View.GONE);

                            emptyFlagCount++;
                        } else {
                            dialpadButtonArea.setVisibility(View.VISIBLE);
                        }
                        dialpadButtonArea.invalidate();
                    }

                    // ボタンがすべて非表示の場合の背景色を決めます。
                    ConstraintLayout nc_commd_top_area = (ConstraintLayout) findViewById(
                            R.id.nc_command_top_area);
                    if (nc_commd_top_area != null) {
                        // All three hidden: the isGT890 model removes the row, while other models
                        // fill it with the ringer colour from info.mode, 1-based as in
                        // updateCallInfo.
                        if (3 == emptyFlagCount) {
                            if (isGT890) {
                                nc_commd_top_area.setVisibility(View.GONE);
                            } else {
                                nc_commd_top_area.setBackgroundColor(Color.parseColor(
                                        "#" + resources
                                                .getStringArray(R.array.color_iconcolors)[info.mode
                                                - 1]));
                                nc_commd_top_area.setVisibility(View.VISIBLE);
                            }
                        } else {
                            nc_commd_top_area.setVisibility(View.VISIBLE);
                        }
                        nc_commd_top_area.invalidate();
                    }

                } catch (Exception e) {
                    logger.e(e);
                }
            }
        });
    }

    private void setCallStatus(final String text) {
        setTextById(R.id.call_status, text);
    }

    private void setStatusText(final String text, final boolean isConference) {
        if (isConference) {
            setTextById(R.id.conference_call_status, text);
        } else {
            setTextById(R.id.call_status, text);
        }
    }

    /**
     * Writes the same text to the default and the nurse talk-time views, whichever layout is
     * showing.
     */
    private void setTalkTime(final String talkTime) {
        setTextById(R.id.call_talktime, talkTime);
        setTextById(R.id.nc_call_talktime, talkTime);
    }

    private void clearStatusQueue() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    private void clearTalkQueue() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    private void showConnectError() {
        mainHandler.post(new Runnable() {
            public void run() {
                PreferenceViewUtils.showConnectError(getApplicationContext());
            }
        });
    }

    /**
     * Same effect as showDropCall: the drop text is set and the timer stops, so the shown duration
     * freezes. Both run on the main thread, where the timer's own posts also run, so no tick runs
     * half-way through.
     */
    private void showBusyTone() {
        mainHandler.post(new Runnable() {
            public void run() {
                logger.t("showBusyTone");
                setCallStatus(getString(R.string.status_drop));
                if (talkTimer != null) {
                    talkTimer.cancel();
                    talkTimer = null;
                }
            }
        });
    }

    /**
     * Looks up a message for reasonCode; codes without a message show nothing. One code gets a
     * dialog whose OK restarts MainActivity in a new task and closes this screen. Another closes
     * the screen with no dialog, a listed group uses FatalErrorDialog, and all others get a plain
     * message dialog.
     */
    private void showCallbackError(final int reasonCode) {
        logger.e("showCallbackErrorDialog() Start.");
        final String message = ErrorMessages.getMessage(getApplicationContext(), reasonCode);
        // メッセージがある場合のみダイアログ表示
        if (message != null) {
            mainHandler.post(new Runnable() {
                public void run() {
                    try {
                        logger.e("showCallbackErrorDialog() create dialog...");
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        switch (reasonCode) {
                            case -2147481342: {
                                MessageDialogFragment noAuthDialog = new MessageDialogFragment();
                                noAuthDialog.setMessage(message);
                                noAuthDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        Intent intent2 = new Intent(getApplicationContext(),
                                                MainActivity.class);
                                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        intent2.putExtra("FROM_CALL_ACTIVITY", true);
                                        startActivity(intent2);
                                        unregisterControllerCallback();
                                        finish();
                                    }

                                });
                                ft.add(noAuthDialog, "call_error");
                                ft.commitAllowingStateLoss();
                                break;
                            }
                            case -2147479294:
                                unregisterControllerCallback();
                                finish();
                                break;
                            case -2147469306:
                            case -2147469055:
                            case -2147482368:
                            case -2147482367:
                            case -2147482366:
                            case -2147482365:
                            case -2147482364:
                            case -2147482363:
                            case -2147481341:
                            case -2147479293: {
                                FatalErrorDialog fatalErrorDialog = new FatalErrorDialog();
                                fatalErrorDialog.setMessage(message);
                                ft.add(fatalErrorDialog, "call_fatal_error");
                                ft.commitAllowingStateLoss();
                                break;
                            }
                            default: {
                                MessageDialogFragment errorDialog = new MessageDialogFragment();
                                errorDialog.setMessage(message);
                                ft.add(errorDialog, "call_error");
                                ft.commitAllowingStateLoss();
                                break;
                            }
                        }
                    } catch (Exception e) {
                        logger.e("Dialog exception", e);
                    }
                }
            });
        }
    }

    /**
     * The current call always reads as connected. The partner line shows hold for state 7, held
     * for 9, and connected otherwise.
     */
    private void updateConferenceStatus() {
        mainHandler.post(new Runnable() {
            public void run() {
                if (isConference) {
                    TextView textViewCenter = (TextView) findViewById(R.id.call_status);
                    TextView textView = (TextView) findViewById(R.id.conference_call_status);
                    if (conferenceCallState == 7) {
                        setStatusText(getString(R.string.status_connect), false);
                        setStatusText(getString(R.string.status_hold), true);
                    } else if (conferenceCallState == 9) {
                        setStatusText(getString(R.string.status_connect), false);
                        setStatusText(getString(R.string.status_held), true);
                    } else {
                        setStatusText(getString(R.string.status_connect), false);
                        setStatusText(getString(R.string.status_connect), true);
                    }
                    textViewCenter.invalidate();
                    textView.invalidate();
                }
            }
        });
    }

    private void showConnecting(TelephoneState t) {
        mainHandler.post(new Runnable() {
            public void run() {
                setCallStatus(getString(R.string.status_connect));
            }
        });
    }

    private void showDropCall() {
        mainHandler.post(new Runnable() {
            public void run() {
                logger.t("showDropCall");
                setCallStatus(getString(R.string.status_drop));
                if (talkTimer != null) {
                    talkTimer.cancel();
                    talkTimer = null;
                }
            }
        });
    }

    /**
     * Shows held for the current call and, in a conference, the partner's state with the same
     * mapping as updateConferenceStatus.
     */
    private void showHeldStatus() {
        mainHandler.post(new Runnable() {
            public void run() {
                TextView textViewCenter = (TextView) findViewById(R.id.call_status);
                TextView textView = (TextView) findViewById(R.id.conference_call_status);
                setCallStatus(getString(R.string.status_held));
                if (isConference) {
                    if (conferenceCallState == 7) {
                        setStatusText(getString(R.string.status_hold), true);
                    } else if (conferenceCallState == 9) {
                        setStatusText(getString(R.string.status_held), true);
                    } else {
                        setStatusText(getString(R.string.status_connect), true);
                    }
                }
                textViewCenter.invalidate();
                textView.invalidate();
            }
        });
    }

    /**
     * Handlers use this so that a tap on an area whose icon was disabled or hidden by the redraw
     * does nothing.
     */
    private boolean isViewEnabledAndVisible(View view) {
        return view != null && view.isEnabled() && view.getVisibility() == View.VISIBLE;
    }

    /**
     * イベントコールバック登録
     */
    private void registerControllerCallback() {
        // Registers mICallback and reports display 8 to the service; unregisterControllerCallback
        // reports 0. A failure shows the connect-error message, and the screen then gets no
        // updates.
        if (mMainController != null) {
            try {
                mMainController.registerCallback(mICallback);
                mMainController.changeAppDisplay(8, null);
            } catch (Exception e) {
                showConnectError();
            }
        }
    }

    private void showHoldStatus() {
        setCallStatus(getString(R.string.status_hold));
    }

    /**
     * Binds the shared button fields to the nurse or default views and attaches every click
     * handler. The whole body is one try, so a missing view stops the remaining handlers from
     * being attached and is only logged. The last step restores the default dialpad from
     * preferences.
     */
    private void setupViews() {
        logger.t("ResourceSetter() Start. mIsNurse[" + isNurse + "]");
        if ((isNurse)) {
            speakerOffIcon = (ImageView) findViewById(R.id.nc_call_speaker_off);
            speakerIcon = (ImageView) findViewById(R.id.nc_call_speaker);
            bluetoothIcon = (ImageView) findViewById(R.id.nc_call_bluetooth);
            muteIcon = (ImageView) findViewById(R.id.nc_call_mute);
            muteOnIcon = (ImageView) findViewById(R.id.nc_call_mute_on);
            muteOnIcon = (ImageView) findViewById(R.id.nc_call_mute_on);
            dropButton = (ImageButton) findViewById(R.id.nc_call_drop);
            speakerText = (TextView) findViewById(R.id.nc_call_speaker_text);
            bluetoothText = (TextView) findViewById(R.id.nc_call_bluetooth_text);
            dialpadButtonArea = (ConstraintLayout) findViewById(R.id.nc_dialpad_button_aria);
            muteButtonArea = (ConstraintLayout) findViewById(R.id.nc_mute_button_aria);
            speakerButtonArea = (ConstraintLayout) findViewById(R.id.nc_speaker_button_aria);
            hdmiIcon = (ImageView) findViewById(R.id.nc_call_hdmi);
            hdmiText = (TextView) findViewById(R.id.nc_call_hdmi_text);
            ehsIcon = (ImageView) findViewById(R.id.nc_call_ehs);
            ehsText = (TextView) findViewById(R.id.nc_call_ehs_text);
        } else {
            speakerOffIcon = (ImageView) findViewById(R.id.call_speaker_off);
            speakerIcon = (ImageView) findViewById(R.id.call_speaker);
            bluetoothIcon = (ImageView) findViewById(R.id.call_bluetooth);
            muteIcon = (ImageView) findViewById(R.id.call_mute);
            muteOnIcon = (ImageView) findViewById(R.id.call_mute_on);
            muteOnIcon = (ImageView) findViewById(R.id.call_mute_on);
            dropButton = (ImageButton) findViewById(R.id.call_drop);
            speakerText = (TextView) findViewById(R.id.call_speaker_text);
            bluetoothText = (TextView) findViewById(R.id.call_bluetooth_text);
            dialpadButtonArea = (ConstraintLayout) findViewById(R.id.dialpad_button_aria);
            muteButtonArea = (ConstraintLayout) findViewById(R.id.mute_button_aria);
            speakerButtonArea = (ConstraintLayout) findViewById(R.id.speaker_button_aria);
            hdmiIcon = (ImageView) findViewById(R.id.call_hdmi);
            hdmiText = (TextView) findViewById(R.id.call_hdmi_text);
            ehsIcon = (ImageView) findViewById(R.id.call_ehs);
            ehsText = (TextView) findViewById(R.id.call_ehs_text);
        }

        try {
            final View dialpad_button_aria = dialpadButtonArea;
            dialpad_button_aria.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(android.view.View v) {
                    // The dialpad toggled depends on which panel is showing: the nurse info area
                    // first, then the conference area, then the default. Only the default
                    // dialpad's visibility is stored in preferences. Closing removes the
                    // controller's text watcher.
                    if (PreferenceViewUtils.isViewShown(CallActivity.this, R.id.nc_call_info_area)) {
                        if (PreferenceViewUtils.isViewShown(CallActivity.this, R.id.nc_call_dialpad)) {
                            // ダイアルパッドを表示している場合は閉じる
                            dialpadController.removeTextWatcher();
                            PreferenceViewUtils.setViewVisibility(CallActivity.this,
                                    R.id.nc_call_dialpad, View.GONE);
                        } else {
                            // ダイアルパッドを表示していない場合は表示する
                            showDialpad();
                            PreferenceViewUtils.setViewVisibility(CallActivity.this,
                                    R.id.nc_call_dialpad, View.VISIBLE);
                        }
                    } else if (PreferenceViewUtils.isViewShown(CallActivity.this, R.id.call_conference_stateArea)) {
                        if (PreferenceViewUtils.isViewShown(CallActivity.this, R.id.conference_call_dialpad)) {
                            dialpadController.removeTextWatcher();
                            PreferenceViewUtils.setViewVisibility(CallActivity.this,
                                    R.id.conference_call_dialpad, View.GONE);
                        } else {
                            showDialpad();
                            PreferenceViewUtils.setViewVisibility(CallActivity.this,
                                    R.id.conference_call_dialpad, View.VISIBLE);
                        }
                    } else {
                        if (PreferenceViewUtils.isViewShown(CallActivity.this, R.id.call_dialpad)) {
                            dialpadController.removeTextWatcher();
                            PreferenceViewUtils.setViewVisibility(CallActivity.this,
                                    R.id.call_dialpad, View.GONE);
                            GuiPreferenceHelper
                                    .setDialPadVisible(getApplicationContext(), false);
                        } else {
                            showDialpad();
                            PreferenceViewUtils.setViewVisibility(CallActivity.this,
                                    R.id.call_dialpad, View.VISIBLE);
                            GuiPreferenceHelper.setDialPadVisible(getApplicationContext(), true);
                        }
                    }
                }
            });

            final View button_audio_device = speakerButtonArea;
            button_audio_device.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(android.view.View v) {
                    // 音声経路切替ボタン
                    switchAudioDevice();
                }
            });
            final View button_mute = muteButtonArea;
            button_mute.setOnClickListener(new android.view.View.OnClickListener() {
                // The mute state is read from which icon is visible, so the icons must stay in
                // sync. The next state callback resets them from micMuteState.
                public void onClick(android.view.View v) {
                    // マイクミュートボタン
                    if (muteIcon.getVisibility() == android.view.View.VISIBLE) {
                        // マイクミュートに設定
                        setMicMute(true);
                        muteIcon.setVisibility(android.view.View.INVISIBLE);
                        muteOnIcon.setVisibility(android.view.View.VISIBLE);
                    } else {
                        // マイクミュートを解除
                        setMicMute(false);
                        muteOnIcon.setVisibility(android.view.View.INVISIBLE);
                        muteIcon.setVisibility(android.view.View.VISIBLE);
                    }
                }
            });

            final ImageView activeVideoIcon = (ImageView) findViewById(R.id.call_video);
            ConstraintLayout ll_video = findViewById(R.id.call_answer_video_layout);
            ll_video.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The video icon is enabled only in state 5 with _callType 1, permission and
                    // the setting, so this check follows the last redraw.
                    if (isViewEnabledAndVisible(activeVideoIcon)) {
                        startVideo();
                    }
                }

            });

            final ImageView holdCallIcon = (ImageView) findViewById(R.id.call_hold);
            final ConstraintLayout ll_hold = (ConstraintLayout) findViewById(R.id.call_hold_layout);
            final View.OnClickListener holdOnClickListener = new View.OnClickListener() {
                public void onClick(View v) {
                    // Hold acts only in state 5. In a conference it uses holdConference; otherwise
                    // holdCall, which also switches to MainActivity.
                    if (5 == callState && isViewEnabledAndVisible(holdCallIcon)) {
                        logger.t("onClick holdCall");
                        if (isConference) {
                            conferenceHold();
                        } else {
                            holdCall();
                        }
                    }
                }
            };
            ll_hold.setOnClickListener(holdOnClickListener);

            final ImageView transferCallIcon = (ImageView) findViewById(R.id.call_transfer);
            ConstraintLayout ll_transfer = findViewById(R.id.call_transfer_layout);
            // Hidden until a redraw finds a held call while connected or dialing out.
            ll_transfer.setVisibility(View.GONE);
            final View.OnClickListener completetransferOnClickListener = new View.OnClickListener() {
                public void onClick(View v) {
                    if (isViewEnabledAndVisible(transferCallIcon)) {
                        logger.t("#_#_#_# onClick transfer");
                        selectTransfer();
                    }
                }
            };
            ll_transfer.setOnClickListener(completetransferOnClickListener);

            // 切断ボタンの登録
            dropButton.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(android.view.View v) {
                    logger.t("onClick dropCall [" + currentCallId + "]");
                    // Before any call ID exists and while a location fix is awaited, dropping
                    // cancels the lookup and closes the screen, since there is no call to drop
                    // yet.
                    if (!StringHelper.isNotNullAndNone(currentCallId) && isLocationPending) {
                        // 説明：位置情報取得中の場合は取得をキャンセルして終了する。
                        AudioDeviceManager.stopLocation(locHelper);
                        locHelper = null;
                        finish();
                    } else {
                        dropCall(currentCallId);
                    }
                }
            });

            final ImageView conferenceIcon = (ImageView) findViewById(R.id.call_conference);
            ConstraintLayout ll_conference = findViewById(R.id.call_conference_layout);
            final View.OnClickListener conferenceOnClickListener = new View.OnClickListener() {
                public void onClick(View v) {
                    if (isViewEnabledAndVisible(conferenceIcon)) {
                        try {
                            // Same authType split as for hold: types other than 1, 2 and 3 pick
                            // the held calls locally, while those three ask the service with
                            // makeConferenceForSv.
                            int activeProfileId = mMainController.getActiveProfileId();
                            int serverType = mMainController.getAccountInfo(activeProfileId).authType;
                            if (1 != serverType && 2 != serverType && 3 != serverType) {
                                selectConferenceMember();
                            } else {
                                conferenceCallForSV();
                            }
                        } catch (Exception e) {
                            logger.e(e);
                        }
                    }
                }
            };
            ll_conference.setOnClickListener(conferenceOnClickListener);

            // The per-party buttons act only during a conference. The left set targets
            // currentCallId and the right set conferenceCallId.
            final ImageButton ib_hold = (ImageButton) findViewById(R.id.hold_image);
            ib_hold.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (isConference) {
                        holdCallById(currentCallId);
                    }
                }
            });

            final ImageButton ib_confHold = (ImageButton) findViewById(R.id.conference_hold_image);
            ib_confHold.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (isConference) {
                        holdCallById(conferenceCallId);
                    }
                }
            });

            final ImageButton ib_unhold = (ImageButton) findViewById(R.id.unhold_image);
            ib_unhold.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (isConference) {
                        unholdCall(currentCallId);
                    }
                }
            });

            final ImageButton ib_confUnhold = (ImageButton) findViewById(
                    R.id.conference_unhold_image);
            ib_confUnhold.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (isConference) {
                        unholdCall(conferenceCallId);
                    }
                }
            });

            final ImageButton ib_drop = (ImageButton) findViewById(R.id.drop_image);
            ib_drop.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (isConference) {
                        dropCallById(currentCallId);
                    }
                }
            });

            final ImageButton ib_confdrop = (ImageButton) findViewById(
                    R.id.conference_drop_image);
            ib_confdrop.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (isConference) {
                        dropCallById(conferenceCallId);
                    }
                }
            });
            // Bound only after all handlers; until this line runs, onCommunicationState discards
            // its events.
            connectionStateArea = (LinearLayout) findViewById(R.id.connection_state_Area);
            connectionStateIcon = (ImageView) findViewById(R.id.connection_state_icon);
            connectionStateText = (TextView) findViewById(R.id.connection_state_text);
            // 説明：前回のダイアルパッド表示状態を復元する
            if (GuiPreferenceHelper.isDialPadVisible(getApplicationContext())) {
                showDialpad();
                PreferenceViewUtils.setViewVisibility(this, R.id.call_dialpad, View.VISIBLE);
            } else {
                PreferenceViewUtils.setViewVisibility(this, R.id.call_dialpad, View.GONE);
            }
        } catch (Exception e) {
            logger.e("onCreate button init error.", e);
        }
    }

    /**
     * 電話に出る要求
     *
     * @param ifVideoAnswer true=ビデオ、false=ビデオ以外
     */
    private void answerCall(String id, boolean ifVideoAnswer) {
        // Sends 1 for a video answer and 2 otherwise; the last two arguments are always 1. A null
        // id comes from answerCurrentCall.
        logger.t("answerCall Start. video:" + ifVideoAnswer);
        if (mMainController == null) {
            logger.e("answerCall: mMainController is NULL");
            return;
        }
        int videoOrNot = 2;
        if (ifVideoAnswer) {
            videoOrNot = 1;
        }
        try {
            mMainController.answerCall(id, videoOrNot, 1, 1);
        } catch (Exception e) {
            showConnectError();
        }
    }

    private void showIncomingStatus() {
        setCallStatus(getString(R.string.status_incoming));
    }

    /**
     * Used by the volume-key chord and passes a null call ID.
     */
    private void answerCurrentCall(boolean ifVideoAnswer) {
        answerCall(null, ifVideoAnswer);
    }

    /**
     * Push group calls show the group login wait text instead of the normal outgoing status.
     */
    private void showOutgoingStatus(TelephoneState t) {
        if (t.pushGroupCall) {
            setCallStatus(getString(R.string.main_status_group_call_login_wait));
        } else {
            setCallStatus(getString(R.string.status_outgoing));
        }
    }

    /**
     * Hands the number to the system dialer with ACTION_DIAL, so the user still confirms it there.
     * placeCall closes this screen right after.
     */
    private void dialTel(String number) {
        try {
            Uri uri = Uri.parse("tel:" + number);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(intent);
        } catch (Exception e) {
            logger.e(e);
        }
    }

    /**
     * Same push-group choice as showOutgoingStatus, but for the make-call status of state 1.
     */
    private void showMakeCallStatus(TelephoneState t) {
        if (t.pushGroupCall) {
            setCallStatus(getString(R.string.main_status_group_call_login_wait));
        } else {
            setCallStatus(getString(R.string.status_makecall));
        }
    }

    /**
     * Device IDs follow updateDeviceIcons; failure shows the connect-error message.
     */
    private void changeAudioDevice(int audioDevice) {

        if (mMainController == null) {
            logger.e("changeAudioDevice: mMainController is NULL");
            return;
        }

        try {
            mMainController.changeAudioDevice(audioDevice);
        } catch (Exception e) {
            showConnectError();
        }
    }

    private void startVideo() {
        logger.t("startVideo Start");
        if (mMainController == null) {
            logger.e("startVideo: mMainController is NULL");
            return;
        }

        try {
            mMainController.startVideo(0, 0);
        } catch (Exception e) {
            showConnectError();
        }
    }

    /**
     * Completes an attended transfer with replacesCallId as the other leg.
     */
    private void completeTransfer(String replacesCallId) {
        logger.t("completeTransfer Start [" + replacesCallId + "]");
        if (mMainController == null) {
            logger.e("completeTransfer: mMainController is NULL");
            return;
        }

        try {
            mMainController.completeAttendantTransfer(replacesCallId, null);
        } catch (Exception e) {
            showConnectError();
        }
    }

    /**
     * Reads the current state and, through DeviceSelectHelper.getDeviceSelectType, either does
     * nothing, toggles between route 1 and one other device, or opens the picker. It does nothing
     * while a picker is open, and always on a tablet whose Build.MODEL is "rk3288".
     */
    private void switchAudioDevice() {
        logger.t("switchAudioDevice Start");
        if (mMainController == null) {
            logger.e("switchAudioDevice: mMainController is NULL");
            return;
        }

        if (isTablet && Build.MODEL.equals("rk3288")) {
            return;
        }

        try {
            TelephoneState t = mMainController.getTelephoneState();
            if (t == null) {
                logger.e("main api result is null");
                return;
            }

            if (deviceSelectDialog == null) {
                int soundType;
                if (callInfo != null) {
                    soundType = callInfo.soundType;
                } else {
                    soundType = 0;
                }
                int selectType = DeviceSelectHelper.getDeviceSelectType(t, isTablet, soundType);
                logger.t("switchAudioDevice() selectType[" + selectType + "]");
                // Two-way cases swap route 1 with the case's device: 3 with 0, 5 with 2, 9 with 6
                // and 17 with 4. Example: selectType 5 with audioRoute 1 requests 2, shown with
                // the Bluetooth icon, and any other route requests 1. Types -1 and 1 do nothing.
                switch (selectType) {
                    case -1:
                    case 1:
                        break;
                    case 3:
                        if (t.audioRoute == 1) {
                            changeAudioDevice(0);
                        } else {
                            changeAudioDevice(1);
                        }
                        break;
                    case 5:
                        if (t.audioRoute == 1) {
                            changeAudioDevice(2);
                        } else {
                            changeAudioDevice(1);
                        }
                        break;
                    case 9:
                        if (t.audioRoute == 1) {
                            changeAudioDevice(6);
                        } else {
                            changeAudioDevice(1);
                        }
                        break;
                    case 17:
                        if (t.audioRoute == 1) {
                            changeAudioDevice(4);
                        } else {
                            changeAudioDevice(1);
                        }
                        break;
                    default:
                        // 選択肢が多い場合は選択ダイアログを表示する
                        deviceSelectDialog = new SelectDeviceDialog();
                        deviceSelectDialog.show(getSupportFragmentManager(), "select_device");
                        updateDeviceButton(t);
                        break;
                }
                if (deviceSelectDialog != null) {
                    deviceSelectDialog
                            .setOnSelectListner(new SelectDeviceDialog.OnSelectListener() {
                                @Override
                                public void onSelect(int result) {
                                    // -1 means nothing was chosen. The field is cleared in finally
                                    // so another picker can open even if dismissing fails.
                                    logger.t("Device [" + result + "]");
                                    try {
                                        if (result != -1) {
                                            changeAudioDevice(result);
                                        }
                                        deviceSelectDialog.dismiss();
                                    } catch (Exception e) {
                                    } finally {
                                        deviceSelectDialog = null;
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    logger.t("onCancel()");
                                    deviceSelectDialog = null;
                                }
                            });
                }
            }
        } catch (Exception e) {
            showConnectError();
        }
    }

    /**
     * callId2 may be null, as selectConferenceMember passes it.
     */
    private void conferenceCall(String callId1, String callId2) {
        logger.t("conferenceCall. Start.");
        if (mMainController == null) {
            logger.e("conferenceCall: mMainController is NULL");
            return;
        }
        try {
            mMainController.makeConference(callId1, callId2);
        } catch (Exception e) {
            showConnectError();
        }

    }

    /**
     * In a conference, the service's conference variant is used for either party.
     */
    private void unholdCall(String callId) {
        logger.t("unholdCall Start");
        if (mMainController == null) {
            logger.e("unholdCall: mMainController is NULL");
            return;
        }

        try {
            if (isConference) {
                mMainController.unholdConferenceCall(callId);
            } else {
                mMainController.unholdCall(callId);
            }
        } catch (Exception e) {
            showConnectError();
        }
    }

    private void conferenceCallForSV() {
        logger.t("conferenceCallForSV. Start.");
        if (mMainController == null) {
            logger.e("conferenceCallForSV: mMainController is NULL");
            return;
        }

        try {
            mMainController.makeConferenceForSv();
        } catch (Exception e) {
            showConnectError();
        }

    }

    /**
     * Shows one icon and label for the active route: 0 speaker-off (the plain speaker on model
     * "rk3288"), 1 speaker, 2 Bluetooth, 4 ehs and 6 HDMI; any other ID falls back to speaker-off.
     * Posted via uiHandler, so it runs after setupViews has bound the fields.
     */
    private void updateDeviceIcons(final int deviceId) {
        uiHandler.post(new Runnable() {
            public void run() {
                switch (deviceId) {
                    case 0:
                        if (Build.MODEL.equals("rk3288")) {
                            speakerOffIcon.setVisibility(android.view.View.INVISIBLE);
                            bluetoothIcon.setVisibility(android.view.View.GONE);
                            bluetoothText.setVisibility(android.view.View.GONE);
                            speakerIcon.setVisibility(android.view.View.VISIBLE);
                            speakerText.setVisibility(android.view.View.VISIBLE);
                            hdmiIcon.setVisibility(android.view.View.GONE);
                            hdmiText.setVisibility(android.view.View.GONE);
                            ehsIcon.setVisibility(android.view.View.GONE);
                            ehsText.setVisibility(android.view.View.GONE);
                        } else {
                            speakerIcon.setVisibility(android.view.View.INVISIBLE);
                            bluetoothIcon.setVisibility(android.view.View.GONE);
                            bluetoothText.setVisibility(android.view.View.GONE);
                            speakerOffIcon.setVisibility(android.view.View.VISIBLE);
                            speakerText.setVisibility(android.view.View.VISIBLE);
                            hdmiIcon.setVisibility(android.view.View.GONE);
                            hdmiText.setVisibility(android.view.View.GONE);
                            ehsIcon.setVisibility(android.view.View.GONE);
                            ehsText.setVisibility(android.view.View.GONE);
                        }
                        break;
                    case 1:
                        speakerOffIcon.setVisibility(android.view.View.INVISIBLE);
                        bluetoothIcon.setVisibility(android.view.View.GONE);
                        bluetoothText.setVisibility(android.view.View.GONE);
                        speakerIcon.setVisibility(android.view.View.VISIBLE);
                        speakerText.setVisibility(android.view.View.VISIBLE);
                        hdmiIcon.setVisibility(android.view.View.GONE);
                        hdmiText.setVisibility(android.view.View.GONE);
                        ehsIcon.setVisibility(android.view.View.GONE);
                        ehsText.setVisibility(android.view.View.GONE);
                        break;
                    case 2:
                        speakerIcon.setVisibility(android.view.View.GONE);
                        speakerOffIcon.setVisibility(android.view.View.GONE);
                        speakerText.setVisibility(android.view.View.GONE);
                        bluetoothIcon.setVisibility(android.view.View.VISIBLE);
                        bluetoothText.setVisibility(android.view.View.VISIBLE);
                        hdmiIcon.setVisibility(android.view.View.GONE);
                        hdmiText.setVisibility(android.view.View.GONE);
                        ehsIcon.setVisibility(android.view.View.GONE);
                        ehsText.setVisibility(android.view.View.GONE);
                        break;
                    case 4:
                        speakerIcon.setVisibility(android.view.View.GONE);
                        speakerOffIcon.setVisibility(android.view.View.GONE);
                        speakerText.setVisibility(android.view.View.GONE);
                        bluetoothIcon.setVisibility(android.view.View.GONE);
                        bluetoothText.setVisibility(android.view.View.GONE);
                        hdmiIcon.setVisibility(android.view.View.GONE);
                        hdmiText.setVisibility(android.view.View.GONE);
                        ehsIcon.setVisibility(android.view.View.VISIBLE);
                        ehsText.setVisibility(android.view.View.VISIBLE);
                        break;
                    case 6:
                        speakerIcon.setVisibility(android.view.View.GONE);
                        speakerOffIcon.setVisibility(android.view.View.GONE);
                        speakerText.setVisibility(android.view.View.GONE);
                        bluetoothIcon.setVisibility(android.view.View.GONE);
                        bluetoothText.setVisibility(android.view.View.GONE);
                        hdmiIcon.setVisibility(android.view.View.VISIBLE);
                        hdmiText.setVisibility(android.view.View.VISIBLE);
                        ehsIcon.setVisibility(android.view.View.GONE);
                        ehsText.setVisibility(android.view.View.GONE);
                        break;
                    default:
                        speakerIcon.setVisibility(android.view.View.INVISIBLE);
                        bluetoothIcon.setVisibility(android.view.View.GONE);
                        bluetoothText.setVisibility(android.view.View.GONE);
                        speakerOffIcon.setVisibility(android.view.View.VISIBLE);
                        speakerText.setVisibility(android.view.View.VISIBLE);
                        hdmiIcon.setVisibility(android.view.View.GONE);
                        hdmiText.setVisibility(android.view.View.GONE);
                        ehsIcon.setVisibility(android.view.View.GONE);
                        ehsText.setVisibility(android.view.View.GONE);
                        break;
                }
            }
        });
    }

    /**
     * Drops the call and, if the array snapshot links it to a conference partner other than "-1",
     * drops that partner too; the loop stops at the first match. Failures are only logged, unlike
     * dropCallById.
     */
    private void dropCall(String callId) {
        logger.t("dropCall Start");
        if (mMainController == null) {
            logger.e("dropCall: mMainController is NULL");
            return;
        }
        try {
            mMainController.dropCall(callId);

            if (callStates != null) {
                for (OrcaTelState state : callStates) {
                    if (state != null && state.sipCallId.equals(callId)) {
                        // 関連するコールがあればそれも切断する
                        if (state.conferencePartnerCallId != null && !"-1".equals(state.conferencePartnerCallId)) {
                            mMainController.dropCall(state.conferencePartnerCallId);
                        }
                        return;
                    }
                }
            }

        } catch (Exception e) {
            logger.e("Error", e);
        }
    }

    /**
     * Same local counting as updateTalkTimer but without the 30-second resync. The first tick
     * (time 0) fetches from getConferenceTalkTime, and later ticks add the elapsed milliseconds.
     * Each state callback also resyncs it.
     */
    private void updateConferenceTalkTimer() {
        if (isConference) {
            long nowTime = SystemClock.elapsedRealtime();
            long elaps = nowTime - conferenceTalkTimeStart;
            if (conferenceTalkTime == 0) {
                conferenceTalkTime = getConferenceTalkTime();
            } else {
                conferenceTalkTime += elaps;
                updateConferenceTalkTime(formatElapsed(conferenceTalkTime));
            }
            conferenceTalkTimeStart = SystemClock.elapsedRealtime();
        }

    }

    private void conferenceHold() {
        logger.t("conferenceHold Start");
        if (mMainController == null) {
            logger.e("conferenceHold: mMainController is NULL");
            return;
        }
        try {
            mMainController.holdConference();
        } catch (Exception e) {
            showConnectError();
        }
    }

    /**
     * Subtracts the partner's startTime from SystemClock.elapsedRealtime, so startTime must be on
     * that clock. Example: now 500000 and startTime 440000 give 60000, shown as "0:01:00". In
     * states 7 or 8, or with no partner entry, the view is hidden and the previous value returned;
     * a startTime of 0 or less changes nothing.
     */
    private long getConferenceTalkTime() {
        long time = conferenceTalkTime;
        OrcaTelState conferenceState = null;
        // There is no break, so the last entry with the partner ID wins.
        for (OrcaTelState state : callStates) {
            if (state.sipCallId.equals(conferenceCallId)) {
                conferenceState = state;
            }
        }
        long nowTime = SystemClock.elapsedRealtime();
        if (conferenceState != null && conferenceState.callState != 7
                && conferenceState.callState != 8) {
            long startTime = conferenceState.startTime;
            if (startTime > 0) {
                time = nowTime - startTime;
                if (0 < time) {
                    updateConferenceTalkTime(formatElapsed(time));
                    mainHandler.post(new Runnable() {
                        public void run() {
                            PreferenceViewUtils.setViewVisibility(CallActivity.this,
                                    R.id.conference_call_talktime,
                                    View.VISIBLE);
                        }
                    });
                } else {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            PreferenceViewUtils.setViewVisibility(CallActivity.this,
                                    R.id.conference_call_talktime,
                                    View.INVISIBLE);
                        }
                    });
                }
            }
        } else {
            mainHandler.post(new Runnable() {
                public void run() {
                    PreferenceViewUtils.setViewVisibility(CallActivity.this,
                            R.id.conference_call_talktime,
                            View.INVISIBLE);
                }
            });
        }
        return time;
    }

    /**
     * Decides where the outgoing number comes from. VIEW intents with CATEGORY_BROWSABLE are
     * parsed by URI scheme, and a VIEW intent without categories accepts only tel:. If nothing
     * matched, an ACTION extra of 0 falls back to dialCall with the NUMBER extra.
     */
    private void dial() {
        logger.t("dial() Start.");
        String action = getIntent().getAction();
        boolean isEventHooked = false;
        logger.t("Outgoing for ST500");
        if (Intent.ACTION_VIEW.equals(action)) {
            logger.t("Event Hook @ ACTION.VIEW");
            Set<String> category = getIntent().getCategories();
            if (category != null) {
                // This local shadows the displayName field. placeCall stores its own argument in
                // the field when it parks a number for the location fix.
                String displayName = null;
                for (String tmp : category) {
                    if (tmp != null) {
                        if (tmp.equals(Intent.CATEGORY_BROWSABLE)) {
                            logger.t("Event Hook @ CATEGORY.BROWSABLE");
                            String data = getIntent().getDataString();
                            // tel: is 4 characters, so "tel:100" dials "100".
                            if (data != null && data.startsWith("tel:")) {
                                data = data.substring(4);
                                logger.t("Event Hook @ Outgoing to ["
                                        + data + "]");
                                dialNumber(data);
                                isEventHooked = true;
                            } else if (data != null && data.startsWith("st465call:dial:")) {
                                // substring(15 + 4) removes 19 characters: the 15-character prefix
                                // plus the next four.
                                data = data.substring(15 + 4);
                                logger.t("Event Hook [st465call:dial:] @ Outgoing to ["
                                        + data + "]");
                                dialNumber(data);
                                isEventHooked = true;
                            } else if (data != null && data.startsWith("st465call:transferdial:")) {
                                // substring(15 + 12) removes 27 characters: the 23-character
                                // prefix plus the next four.
                                data = data.substring(15 + 12);
                                logger.t("Event Hook [st465call:transferdial:] @ Outgoing to ["
                                        + data + "]");
                                dialNumber(data);
                                isEventHooked = true;
                            } else if (data != null && data.startsWith("st500://")) {
                                logger.t("st500:// ? [" + data + "]");
                                data = data.substring(8);
                                getIntent().removeExtra("INUC_DIAL_TYPE");
                                // コールタイプの解析
                                if (StringHelper.isNotNullAndNone(data)) {
                                    if (data.contains("?type=video")) {
                                        if (PermissionUtil.isVideoPermissionOK(getApplicationContext())
                                                && isVideoAllowed()) {
                                            isVideoCall = true;
                                            data = data.substring(0, data.indexOf("?type=video"));
                                        } else {
                                            logger.t("Event Hook [st500:// - ?type=video] but, not Video Permission.");

                                            mainHandler.post(new Runnable() {
                                                public void run() {
                                                    try {
                                                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                                                        FatalErrorDialog FatalErrorDialog = new FatalErrorDialog();
                                                        FatalErrorDialog.setMessage(
                                                                getString(R.string.self_permission_finish_message_video));
                                                        ft.add(FatalErrorDialog, "call_fatal");
                                                        ft.commitAllowingStateLoss();
                                                    } catch (Exception e) {
                                                        logger.e("Dialog exception", e);
                                                    }
                                                }
                                            });
                                            return;
                                        }
                                    } else if (data.contains("?type=handsfree")) {
                                        isHandsfreeRequested = true;
                                        data = data.substring(0, data.indexOf("?type=handsfree"));
                                    } else if (data.contains("?name=")) {
                                        String filterString = "?name=";
                                        String urlStr = data.substring(0, data.indexOf(filterString));
                                        // 6 is the length of "?name=".
                                        String nameStr = data.substring(data.indexOf(filterString) + 6);
                                        try {
                                            displayName = URLDecoder.decode(nameStr, "UTF-8");
                                        } catch (Exception e) {
                                            logger.e(e);
                                        }
                                        data = urlStr;
                                    }
                                } else {
                                    data = null;
                                }
                                logger.t("Event Hook [st500://] @ Outgoing to ["
                                        + data + "]"
                                        + " Video[" + isVideoCall + "]"
                                        + " HF[" + isHandsfreeRequested + "]");
                                if (data != null) {
                                    placeCall(data, displayName);
                                    isEventHooked = true;
                                }
                            } else if (data != null && data.startsWith("callto:")) {
                                // callto: is 7 characters.
                                data = data.substring(7);
                                logger.t("Event Hook [callto:] @ Outgoing to ["
                                        + data + "]");
                                dialNumber(data);
                                isEventHooked = true;
                            }
                        }
                    }
                }
            } else {
                String data = getIntent().getDataString();
                if (data != null && data.startsWith("tel:")) {
                    data = data.substring(4);
                    logger.t("Event Hook @ CATEGORY is NULL, but tel:");
                    logger.t("Event Hook @ Outgoing to [" + data + "]");
                    dialNumber(data);
                    isEventHooked = true;
                }
            }
        }
        if (!isEventHooked) {
            int type = getIntent().getIntExtra("ACTION", -1);
            if (type == 0) {
                dialCall();
            }
        }
    }

    /**
     * 1 shows the muted icon; any other value shows the unmuted one.
     */
    private void setMuteIcons(final int muteState) {
        uiHandler.post(new Runnable() {

            @Override
            public void run() {
                if (1 == muteState) {
                    muteIcon.setVisibility(android.view.View.INVISIBLE);
                    muteOnIcon.setVisibility(android.view.View.VISIBLE);
                } else {
                    muteIcon.setVisibility(android.view.View.VISIBLE);
                    muteOnIcon.setVisibility(android.view.View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Uses the NUMBER and DISPLAY_NAME extras and does nothing when NUMBER is empty.
     */
    private void dialCall() {
        logger.t("dialCall Start.");
        String number = getIntent().getStringExtra("NUMBER");
        String displayName = getIntent().getStringExtra("DISPLAY_NAME");
        if (StringHelper.isNotNullAndNone(number)) {
            logger.t("dialCall... Number[" + number + "]");
            placeCall(number, displayName);
        }
    }

    /**
     * Keeps an open picker in line with a new state. If the select type now needs no picker (-1, 1
     * or a two-way type), the picker is dismissed when resumed or visible. Otherwise its rows
     * follow the new type and route.
     */
    private void updateDeviceButton(TelephoneState t) {
        if (t != null) {
            final TelephoneState subResult = t;
            try {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (deviceSelectDialog != null) {
                            int soundType;
                            if (callInfo != null) {
                                soundType = callInfo.soundType;
                            } else {
                                soundType = 0;
                            }
                            int selectType = DeviceSelectHelper
                                    .getDeviceSelectType(subResult, isTablet, soundType);
                            logger.t("updateDeviceButtonImage() selectType[" + selectType + "]");
                            switch (selectType) {
                                case -1:
                                case 1:
                                case 3:
                                case 5:
                                case 9:
                                case 17:
                                    if (deviceSelectDialog.isResumed()
                                            || deviceSelectDialog.isVisible()) {
                                        deviceSelectDialog.dismiss();
                                        deviceSelectDialog = null;
                                    }
                                    break;
                                default:
                                    deviceSelectDialog
                                            .setDeviceVisibility(selectType, subResult.audioRoute);
                                    break;
                            }
                        }
                    }
                });
            } catch (Exception e) {
                logger.e(e);
            }
        }
    }

    private void dialNumber(String number) {
        placeCall(number, null);
    }

    /**
     * Runs every second on the main thread. The first tick fetches from the service, and later
     * ticks add the real elapsed milliseconds; once more than 30000 ms have been counted since the
     * last fetch, the service is asked again. Example: at one tick per second, the 31st tick
     * pushes talkTimeBase past 30000 and getTalkTime resets it to 0.
     */
    private void updateTalkTimer() {
        long nowTime = SystemClock.elapsedRealtime();
        long elaps = nowTime - talkTimeStart;
        if (talkTime == 0) {
            talkTime = getTalkTime();
        } else {
            talkTimeBase += elaps;
            if (30000 < talkTimeBase) {
                talkTime = getTalkTime();
            } else {
                talkTime += elaps;
                setTalkTime(formatElapsed(talkTime));
            }
        }

        talkTimeStart = SystemClock.elapsedRealtime();
    }

    /**
     * Sends the outgoing request, and the order matters. Emergency numbers go to the system dialer
     * before anything else, and an awaited location fix parks the number. Then the number is
     * shortened and checked before the request is sent.
     */
    private void placeCall(String number, String displayName) {
        logger.t("dialCall Start. Number[" + number + "] [" + isVideoCall + "]");
        if (mMainController == null) {
            logger.e("dialCall: mMainController is NULL");
            return;
        }

        if (isEmergencyNumber(number)) {
            dialTel(number);
            isMakeCall = false;
            finish();
            return;
        }

        if (isLocationPending) {
            // 説明：位置情報を取得できたら発信するため、ダイアルナンバーとディスプレイ名を保持する。
            pendingDlNumber = number;
            this.displayName = displayName;
            return;
        }

        try {
            TelephoneState t = mMainController.getTelephoneState();
            if (t == null) {
                logger.e("main api result is null");
                return;
            }

            // Outside transceiver mode, a number without PUSH_GROUP_CALL is cut to its first 36
            // characters.
            if (!mMainController.isTransceiverMode(t.profileId)
                    && number.indexOf("PUSH_GROUP_CALL") == -1
                    && number.length() > 36) {
                number = number.substring(0, 36);
            }

            final int ITEMS = 2;
            final int VIDEO_CALL = 1;

            // item is 1 for video and 2 otherwise.
            int item = ITEMS;
            if (isVideoCall) {
                item = VIDEO_CALL;
            }
            // Push group numbers skip the first-character check.
            if (number.indexOf("PUSH_GROUP_CALL") == -1 && !isValidDialNumber(number)) {
                final String message = getApplicationContext().getString(
                        R.string.drop_call_system_error);
                mainHandler.post(new Runnable() {
                    public void run() {
                        try {
                            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                            FatalErrorDialog FatalErrorDialog = new FatalErrorDialog();
                            FatalErrorDialog.setMessage(message);
                            ft.add(FatalErrorDialog, "call_fatal");
                            ft.commitAllowingStateLoss();
                        } catch (Exception e) {
                            logger.e("Dialog exception", e);
                        }
                    }
                });
                return;
            }

            boolean isSuccess;
            // Plain calls use requestOutgoingCall with the display name. Handsfree or video calls
            // use the variant without confirmation and without a name, and the handsfree request
            // is cleared so it applies to this call only.
            if (!isHandsfreeRequested && !isVideoCall) {
                isSuccess = mMainController.requestOutgoingCall(number, displayName, 0,
                        item, 0, 0, 0);
            } else {
                isSuccess = mMainController.requestOutgoingCallWithoutConfirm(number, 0, item, 0, 0, 0);
                isHandsfreeRequested = false;
            }
            // Removing ACTION stops dial() and the ringing-call redirect in onTelStatesChanged
            // from treating this intent as a make-call request again.
            getIntent().removeExtra("ACTION");

            if (!isSuccess) {
                final TelephoneState failed = mMainController.getTelephoneState();
                if (failed == null) {
                    logger.e("main api result is null");
                    return;
                }
                int reasonCode;
                // The failure reason comes from a fresh state. sipLoginState other than 2 gives
                // one code, with a separate one for push group calls; a non-zero callState gives
                // another; otherwise a third code is used.
                if (failed.sipLoginState != 2) {
                    if (number.indexOf("PUSH_GROUP_CALL") != -1) {
                        reasonCode = -2147481340;
                    } else {
                        reasonCode = -2147482367;
                    }
                } else if (failed.callState != 0) {
                    reasonCode = -2147482366;
                } else {
                    reasonCode = -2147482365;
                }
                final String message = ErrorMessages
                        .getMessage(getApplicationContext(), reasonCode);

                mainHandler.post(new Runnable() {
                    public void run() {
                        try {
                            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                            int state = failed.callState;
                            // States other than 0 and 19 get a dismissible dialog; 0 and 19 get a
                            // fatal one.
                            if (state != 0 && state != 19) {
                                MessageDialogFragment dialog = new MessageDialogFragment();
                                dialog.setMessage(message);
                                dialog.setPositiveButton(R.string.ok,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface arg0, int arg1) {
                                                logger.t("onClick CallStates["
                                                        + CallStates
                                                        .getStateName(failed.callState)
                                                        + "]");
                                                arg0.dismiss();
                                            }

                                        });
                                ft.add(dialog, null);
                                ft.commitAllowingStateLoss();
                            } else {
                                FatalErrorDialog FatalErrorDialog = new FatalErrorDialog();
                                FatalErrorDialog.setMessage(message);
                                ft.add(FatalErrorDialog, "call_fatal");
                                ft.commitAllowingStateLoss();
                            }
                        } catch (Exception e) {
                            logger.e("Dialog exception", e);
                        }
                    }
                });
            }
        } catch (Exception e) {
            showConnectError();
        }
    }

    /**
     * Asks the service for the talk state. Outside talkMode 7 and 8 it takes startMsec as the
     * elapsed milliseconds to show, and hides both views when that is 0 or less. It returns the
     * previous talkTime when the controller is missing, the result is null, or talkMode is 7 or 8.
     * talkTimeBase is reset whenever a controller exists, even after a failed query.
     */
    private long getTalkTime() {
        long time = talkTime;
        if (mMainController != null) {
            try {
                TalkState result = mMainController.getTalkState();
                if (result != null) {
                    if (result.talkMode != 7
                            && result.talkMode != 8) {
                        time = result.startMsec;
                        if (0 < time) {
                            final String timeStr = formatElapsed(time);

                            setTalkTime(timeStr);
                            mainHandler.post(new Runnable() {
                                public void run() {
                                    PreferenceViewUtils.setViewVisibility(CallActivity.this,
                                            R.id.call_talktime, View.VISIBLE);
                                    PreferenceViewUtils.setViewVisibility(CallActivity.this,
                                            R.id.nc_call_talktime,
                                            View.VISIBLE);
                                }
                            });
                        } else {
                            mainHandler.post(new Runnable() {
                                public void run() {
                                    PreferenceViewUtils.setViewVisibility(CallActivity.this,
                                            R.id.call_talktime, View.INVISIBLE);
                                    PreferenceViewUtils.setViewVisibility(CallActivity.this,
                                            R.id.nc_call_talktime,
                                            View.INVISIBLE);
                                }
                            });
                        }
                    }
                } else {
                    logger.e("main api result is null");
                }
            } catch (Exception e) {
                logger.e("getTalkState error", e);
            }
            talkTimeBase = 0;
        }
        return time;
    }

    /**
     * The first character must be a digit, *, #, + or (. After a leading +, the second must be a
     * digit, *, # or (. Examples: "+81" and "(03)" pass, while "+", "++1" and "a1" fail.
     */
    private boolean isValidDialNumber(String number) {
        if (StringHelper.isNotNullAndNone(number)) {
            String no1 = number.substring(0, 1);
            if (!no1.matches("[0-9*#+(]")) {
                return false;
            }
            if ("+".equals(no1)) {
                if (number.length() == 1) {
                    return false;
                }
                String no2 = number.substring(1, 2);
                if (!no2.matches("[0-9*#(]")) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Sends the keypad text to the service as DTMF.
     */
    private void sendDialKey(String text) {
        logger.t("dialPush Start");
        logger.i("dialKey = " + text);
        if (mMainController == null) {
            logger.e("dialPush: mMainController is NULL");
            return;
        }

        try {
            mMainController.sendDtmf(text);
        } catch (Exception e) {
            showConnectError();
        }

    }

    /**
     * Drops only this call; unlike dropCall, a failure shows the connect-error message.
     */
    private void dropCallById(String callId) {
        logger.t("dropCall Start");
        if (mMainController == null) {
            logger.e("dropCall: mMainController is NULL");
            return;
        }
        try {
            mMainController.dropCall(callId);

        } catch (Exception e) {
            showConnectError();
        }
    }

    /**
     * Initialization counts as ready only when MainController.initState is 2. Until then onCreate
     * redirects to SplashActivity, and onResume and onPause skip binding.
     */
    private boolean isInitReady() {
        return MainController.initState == 2;
    }

    /**
     * Copies the notification action flags and call ID, then removes the extras from the Intent,
     * so a later read of the same Intent object cannot repeat an answer or drop.
     */
    private void readNotificationExtras(Intent intent) {
        try {
            isAnswerFromNotification = intent
                    .getBooleanExtra("NOTIFICATION_ANSWER", false);
            isVideoAnswerFromNotification = intent
                    .getBooleanExtra("NOTIFICATION_VIDEO_ANSWER", false);
            isDropFromNotification = intent
                    .getBooleanExtra("NOTIFICATION_DROP", false);
            notificationCallId = intent.getStringExtra("NOTIFICATION_CALL_ID");
            isHandsfreeRequested = intent.getBooleanExtra("DEVICE_SPEAKER", false);
            intent.removeExtra("DEVICE_SPEAKER");
            intent.removeExtra("NOTIFICATION_ANSWER");
            intent.removeExtra("NOTIFICATION_VIDEO_ANSWER");
            intent.removeExtra("NOTIFICATION_DROP");
            intent.removeExtra("NOTIFICATION_CALL_ID");

            logger.t("mIsAnswerFromNotification      ["
                    + isAnswerFromNotification + "]");
            logger.t("mIsVideoAnswerFromNotification ["
                    + isVideoAnswerFromNotification + "]");
            logger.t("mIsDropFromNotification        ["
                    + isDropFromNotification + "]");
            logger.t("mCallIDFromNotification        ["
                    + notificationCallId + "]");
        } catch (Exception e) {
            logger.e(e);
        }
    }

    /**
     * Returns null when the query fails; callers then skip the NC text and colours.
     */
    private ToneSetting getCallInfoById(int sessionId, int callId) {
        ToneSetting dd = null;
        try {
            dd = mMainController.getNurseCallInfo(sessionId, callId);
        } catch (Exception e) {

        }
        return dd;
    }

    private void holdCall() {
        holdCallById(null);
    }

    /**
     * A null callId comes from holdCall. Outside a conference, holding returns to MainActivity in
     * a cleared task and closes this screen after removing the callback.
     */
    private void holdCallById(String callId) {
        logger.t("holdCall Start");
        if (mMainController == null) {
            logger.e("holdCall: mMainController is NULL");
            return;
        }

        try {
            mMainController.holdCall(callId);
            if (!isConference) {
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.putExtra("FROM_CALL_ACTIVITY", true);
                startActivity(i);
                unregisterControllerCallback();
                finish();
            }
        } catch (Exception e) {
            showConnectError();
        }
    }

    /**
     * A failed query counts as multi-line not enabled.
     */
    private boolean isMultiLineEnabled() {
        try {
            return (1 == mMainController
                    .getPhoneModeInfo().nc);
        } catch (Exception e) {
            logger.e(e);
        }
        return false;
    }

    // 非通知の発信者か判断（文字列が無い場合も非通知とみなす）
    private boolean isAnonymousCaller(String label) {
        try {
            String tmp = label.trim().toLowerCase();
            if (!"anonymous".equals(tmp) && !"非通知".equals(tmp)) {
                return false;
            }
        } catch (Exception e) {

        }
        return true;
    }

    // 緊急電話番号の発信か判断
    private boolean isEmergencyNumber(String num) {
        logger.i("isEmergencyNumber(" + num + ") Start.");
        boolean result = false;
        try {
            if (isGT890) {
                return false;
            }
            String data = getIntent().getDataString();
            if (data != null
                    && (data.startsWith("tel:")
                    || data.startsWith("st500://")
                    || data.startsWith("callto:"))) {
                logger.i("data[" + data + "]");

                if (SimOperator.doesItHaveSIM(getApplicationContext())) {
                    // SIMカードが挿入されている
                    SlotArrays slotInfo = mMainController.getEmergencyNumbers();

                    if (slotInfo != null
                            && num != null
                            && !num.isEmpty()
                            && slotInfo.count == 1) {
                        int iCount;
                        final int LOOP_COUNT = 8;
                        for (iCount = 0; iCount < LOOP_COUNT; iCount++) {
                            if (num.equals(slotInfo.names[iCount])) {
                                if (slotInfo.values[iCount] == 1) {
                                    result = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.e(e);
        }
        logger.i("isEmergencyNumber() End. result:[" + result + "]");
        return result;
    }

    private boolean isVideoAllowed() {
        return isVideoAllowed;
    }

    /**
     * 会議相手の画像をURIから読み込んで表示
     */
    private void loadConferenceImage(final String uri) {
        mainHandler.post(new Runnable() {
            public void run() {

                logger.t("loadImage [" + uri + "]");
                boolean imagePresent = false;

                if (StringHelper.isNotNullAndNone(uri)) {
                    if (!uri.equals(cConferenceImage)) {
                        // 画像差分あり
                        Bitmap bitmap = null;
                        try {
                            bitmap = ContactUtil.loadBitmapFromUri(getContentResolver(), uri);
                        } catch (Exception e) {

                        }
                        if (bitmap != null) {
                            ImageView view = (ImageView) findViewById(
                                    R.id.conference_call_voice_image);
                            view.setImageBitmap(null);
                            view.setImageBitmap(bitmap);
                            view.setVisibility(android.view.View.VISIBLE);
                            imagePresent = true;
                        }
                    } else {
                        // 画像差分なし
                        imagePresent = true;
                    }
                }
                if (!imagePresent) {
                    ImageView view = (ImageView) findViewById(
                            R.id.conference_call_voice_image);
                    view.setImageBitmap(null);
                    view.setImageResource(R.drawable.no_image_large_vector);
                    view.setVisibility(android.view.View.VISIBLE);
                    logger.t("loadImage View.VISIBLE");
                }
                cConferenceImage = uri;
            }
        });
    }

    /**
     * TelephoneStateとOrcaTelStateの中身をログに出力
     *
     * @param t
     * @param ots
     */
    public void logTelStates(TelephoneState t, OrcaTelState[] ots) {
        logger.t("################# Call-ID[" + t.sipCallId + "]"
                + " Number[" + t.transferNumber + "]"
                + " Name[" + t.dtmfDigits + "]"
                + " States[" + CallStates.getStateName(t.callState) + "]"
                + " Conf Call-ID[" + t.conferencePartnerCallId + "]"
                + " [" + t.sphereCallId + "]"
                + " HistoryID[" + t.callHistoryId + "]"
                + " X-Ringer-Info[" + t.ringerInfo + "]"
                + " X-URL-Info[" + t.xUrlInfo + "]"
                + " isPushGroupCall[" + t.pushGroupCall + "]");
        if (null == ots) {
            return;
        }
        for (OrcaTelState ot : ots) {
            logger.t("onTelStateChange2 Call-ID[" + ot.sipCallId + "]"
                    + " Number[" + ot.telNumber + "]"
                    + " Name[" + ot.callerName + "]"
                    + " States[" + CallStates.getStateName(ot.callState) + "]"
                    + " Conf Call-ID[" + ot.conferencePartnerCallId + "]"
                    + " [" + ot.confInfo + "]"
                    + " HistoryID[" + ot.callHistoryId + "]"
                    + " X-Ringer-Info[" + ot.ringerInfo + "]"
                    + " X-URL-Info[" + ot.urlInfo + "]"
                    + " isPushGroupCall[" + ot.pushGroupCall + "]");
        }
    }

    /***************************** DialpadListener *****************************/

    @Override
    public void onDialInput(View view, String key) {
        // Every keypad press goes out at once as DTMF.
        sendDialKey(key);
    }

    /**
     * ダイアルパッド表示
     */
    public void showDialpad() {

        // A new controller replaces the old one on every call. It is told whether the nurse info
        // area and the conference state area are shown, which are the three cases of the dialpad
        // handler.
        dialpadController = new DialpadController();
        dialpadController.setupDialpad(CallActivity.this,
                PreferenceViewUtils.isViewShown(this, R.id.nc_call_info_area),
                PreferenceViewUtils.isViewShown(this, R.id.call_conference_stateArea));
        dialpadController.setListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning activity result sets the flag that clears the dialpad number.
        super.onActivityResult(requestCode, resultCode, data);
        logger.t("onActivityResult Start.");
        // ダイアルパッド入力番号をクリアする
        GuiPreferenceHelper.setClearDialNumbar(getApplicationContext(), true);
    }

    /**
     * Sets up logging. It then either restarts through SplashActivity when initialization is
     * incomplete, passing the intent data along, or loads the layout and decides from the intent
     * whether a call should be placed. Binding happens later, in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        logger = iMeRuLogger.getLogger("iMeRuUI");
        try {
            if (!iMeRuLogger.isSettingUpdated) {
                int logLevel = GuiPreferenceHelper.getLogLevel(CallActivity.this);
                iMeRuLogger.setLevel(logLevel);
                int logType = GuiPreferenceHelper.getLogType(CallActivity.this);
                iMeRuLogger.setType(logType, "77778465");
                logger.t("onCreate log setting");
            }
        } catch (Exception e) {

            logger.e("onCreate() log setting error", e);
        }

        logger.t("onCreate Start");

        synchronized (mStateLock) {
            isActivityStopped = false;
        }
        resources = getResources();
        isGT890 = ModelInfo.isGT890(getApplicationContext());
        isTablet = resources.getBoolean(R.bool.is_tablet);
        locHelper = null;
        String data = null;
        Intent intent = null;

        // 初期化が完了していない場合はスプラッシュ画面から起動し直す
        if (!(isInitReady())) {
            data = getIntent().getDataString();
            intent = new Intent(getApplicationContext(), SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("URL_SCHEME_CALL", true);
            intent.putExtra("URL_SCHEME_DATA", data);
            unregisterControllerCallback();
            startActivity(intent);
            finish();
        } else {
            setContentView(R.layout.activity_call);

            ConstraintLayout layoutBG = (ConstraintLayout) findViewById(R.id.nc_call_view_background_area);
            // The background area stays visible until the first redraw hides it.
            layoutBG.setVisibility(View.VISIBLE);

            if (savedInstanceState != null) {
                isVideoConnected = savedInstanceState.getBoolean("isVideoConnected");
            }
            if (isVideoConnected) {
                clearStatusQueue();
            } else {
                clearTalkQueue();
            }
            // Any of these sets isMakeCall: ACTION 0, a VIEW intent with CATEGORY_BROWSABLE, a
            // VIEW intent without categories carrying tel:, or the custom actions on the isGT890
            // model.
            if (getIntent().getIntExtra("ACTION", -1) == 0) {
                logger.t("isMakeCall [" + isMakeCall + "]"
                        + " -> [true],"
                        + " because type is MAKE_CALL");
                isMakeCall = true;
            }

            String action = getIntent().getAction();
            if (Intent.ACTION_VIEW.equals(action)) {
                Set<String> category = getIntent().getCategories();
                if (category != null) {
                    for (String tmp : category) {
                        if (tmp != null) {
                            if (tmp.equals(Intent.CATEGORY_BROWSABLE)) {
                                logger.t("Event Hook @ CATEGORY.BROWSABLE");
                                logger.t("isMakeCall [" + isMakeCall + "]"
                                        + " -> [true]");
                                isMakeCall = true;

                            }
                        }
                    }
                } else {
                    data = getIntent().getDataString();
                    if (data != null && data.startsWith("tel:")) {
                        logger.t("Event Hook @ CATEGORY is NULL, but tel:");
                        logger.t("isMakeCall [" + isMakeCall + "]"
                                + " -> [true]");
                        isMakeCall = true;
                    }
                }
            } else if (isGT890) {
                if (("android.intent.action.CUSTOM_DIAL").equals(action)
                        || ("android.intent.action.CUSTOM_CALL").equals(action)) {
                    logger.t("isMakeCall [" + isMakeCall + "]"
                            + " -> [true], GT890 CUSTOM CALL");
                    isMakeCall = true;
                }
            }

            // A saved value wins over the intent. A screen recreated after the call was placed,
            // which cleared the flag, therefore does not dial again.
            if (null != savedInstanceState) {
                logger.t("isMakeCall [" + isMakeCall + "]"
                        + " -> [" + savedInstanceState.getBoolean("isMakeCall") + "]");
                isMakeCall = savedInstanceState.getBoolean("isMakeCall");
            }

            // Notification extras are read last and then removed from the Intent.
            isVideoCall = getIntent().getIntExtra("VIDEO_CALL", 0) != 0;

            readNotificationExtras(getIntent());
        }
        logger.t("onCreate End");
    }

    /**
     * Marks the activity stopped under the lock so a late onServiceConnected unbinds. It also
     * releases the binding if still held and drops the caller image bitmaps.
     */
    @Override
    protected void onDestroy() {
        logger.t("onDestroy Start.");
        super.onDestroy();
        synchronized (mStateLock) {
            isActivityStopped = true;
        }
        if (mMainController != null) {
            unregisterControllerCallback();
            try {
                unbindService(mMainServiceConnection);
            } catch (Exception e) {
                logger.e("unbindService. ", e);
            }
            mMainController = null;
        }

        try {
            ImageView imageView = (ImageView) findViewById(R.id.call_voice_image);
            if (imageView != null) {
                imageView.setImageBitmap(null);
            }
            ImageView imageView2 = (ImageView) findViewById(R.id.conference_call_voice_image);
            if (imageView2 != null) {
                imageView2.setImageBitmap(null);
            }
        } catch (Exception e) {
            logger.e(e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records volume keys for the answer chord and swallows Back, so the call screen cannot be
        // closed with it. Other keys, including the volume keys, still get the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                mIsVolumeUpHeld = true;
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                mIsVolumeUpDown = true;
                break;
            case KeyEvent.KEYCODE_BACK:
                // 「戻る」ボタンでは画面を閉じない
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Trace: press up, press down, then release up. Down is still held, so the ringing call is
        // answered without video, but only when isScreenShowing is set. Releasing down afterwards
        // finds no key held and does nothing.
        boolean isAnswer = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                mIsVolumeUpHeld = false;
                if (mIsVolumeUpDown) {
                    isAnswer = true;
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                mIsVolumeUpDown = false;
                if (mIsVolumeUpHeld) {
                    isAnswer = true;
                }
                break;
        }

        if (isAnswer) {
            if (isScreenShowing) {
                // 音量UPとDOWNの同時押しで応答
                logger.t("volume key answer call");
                answerCurrentCall(false);
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onLowMemory() {
        logger.t("onLowMemory Start.");
        // Requests a collection and logs the maximum, total and free heap figures.
        Runtime r = Runtime.getRuntime();
        r.gc();
        logger.t("M[" + r.maxMemory() + "]"
                + " T[" + r.totalMemory() + "]"
                + " F[" + r.freeMemory() + "]");
        super.onLowMemory();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Updates the flags for the new request and calls setIntent, because dial(), placeCall and
        // isEmergencyNumber read getIntent() later. Transfer data sets isTransferCall, not
        // isMakeCall.
        super.onNewIntent(intent);
        logger.t("onNewIntent Start.");
        if (intent != null) {
            String data = intent.getDataString();
            String action = intent.getAction();
            if (data != null
                    && (data.startsWith("tel:")
                    || data.startsWith("st500://")
                    || data.startsWith("callto:"))) {
                logger.t("isMakeCall [" + isMakeCall + "]"
                        + " -> [true], tel-Tag");
                isMakeCall = true;
            } else if (data != null && data.startsWith("st465call:transferdial:")) {
                logger.t("[st465call:transferdial:] isMakeCall [" + isMakeCall + "]"
                        + " -> [true], tel-Tag");
                isTransferCall = true;
            } else if (isGT890) {
                if (("android.intent.action.CUSTOM_DIAL").equals(action)
                        || ("android.intent.action.CUSTOM_CALL").equals(action)) {
                    logger.t("isMakeCall [" + isMakeCall + "]"
                            + " -> [true], GT890 CUSTOM CALL");
                    isMakeCall = true;
                }
            }
            readNotificationExtras(intent);
        }
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        // Marks the screen as not running so callbacks still in flight are ignored. It also
        // releases the callback and binding, stops the timer, and hides call_status while a drop
        // is waiting.
        logger.t("onPause Start");
        super.onPause();

        synchronized (mStateLock) {
            mIsRunning = false;
        }
        if (mMainController != null) {
            unregisterControllerCallback();
            // The binding is released only when initialization is complete, matching onResume,
            // which binds only then.
            if (isInitReady()) {
                try {
                    unbindService(mMainServiceConnection);
                } catch (Exception e) {
                    logger.e("unbindService. ", e);
                }
            }

            mMainController = null;
        } else {
            logger.w("Already unbindService.");
        }
        if (talkTimer != null) {
            talkTimer.cancel();
            talkTimer = null;
        }
        if (isDropCallPending) {
            TextView textView = (TextView) findViewById(R.id.call_status);
            textView.setVisibility(View.INVISIBLE);
        }

        logger.t("onPause End");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the same flags as onCreate. It runs after onCreate, so the saved values win
        // here as well.
        super.onRestoreInstanceState(savedInstanceState);
        logger.t("onRestoreInstanceState Start.");
        if (null != savedInstanceState) {
            logger.t("isMakeCall [" + isMakeCall + "]"
                    + " -> [" + savedInstanceState.getBoolean("isMakeCall") + "]");
            isMakeCall = savedInstanceState.getBoolean("isMakeCall");
            isVideoConnected = savedInstanceState.getBoolean("isVideoConnected");
        }
    }

    @Override
    protected void onResume() {
        // Shows over the lock screen, marks the screen as running, and binds. A controller still
        // held is unbound and bound again so the callback is registered fresh. Bind flags of 0
        // mean no auto-create, so the connection only happens while the service exists.
        logger.t("onResume Start");
        super.onResume();

        setShowWhenLocked(true);

        synchronized (mStateLock) {
            mIsRunning = true;
        }

        if (mMainController == null) {
            if (isInitReady()) {
                try {
                    bindService(new Intent(CallActivity.this, MainController.class),
                            mMainServiceConnection, 0);
                } catch (Exception e) {
                    logger.e("bindService. ", e);
                }
            }
        } else {
            logger.t("rebind Service");
            unregisterControllerCallback();
            try {
                unbindService(mMainServiceConnection);
            } catch (Exception e) {
                logger.e("unbindService. ", e);
            }
            mMainController = null;
            try {
                bindService(new Intent(CallActivity.this, MainController.class),
                        mMainServiceConnection, 0);
            } catch (Exception e) {
                logger.e("bindService. ", e);
            }
        }

        // A one-second Timer whose thread only posts to timerHandler, so updateTalkTimer and the
        // conference timer run on the main thread next to the redraws.
        if (talkTimer == null) {
            // 通話時間を1秒ごとに更新する
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    timerHandler.post(new Runnable() {
                        public void run() {
                            updateTalkTimer();
                            if (isConference) {
                                updateConferenceTalkTimer();
                            }
                        }
                    });
                }
            };

            talkTimer = new Timer();

            talkTimer.schedule(timerTask, 0, 1000L);
        }

        // Marks the call history for reload each time this screen comes to the front.
        GuiPreferenceHelper
                .setReloadCallHistory(getApplicationContext(), true);

        logger.t("onResume End");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves isMakeCall so a recreated screen knows whether the call was already placed.
        super.onSaveInstanceState(outState);
        logger.t("onSaveInstanceState Start.");
        logger.t("isMakeCall [" + isMakeCall + "]");
        outState.putBoolean("isMakeCall", isMakeCall);
        outState.putBoolean("isVideoConnected", isVideoConnected);
    }

    @Override
    protected void onStop() {
        // Removes the dialpad's text watcher and releases the binding. onPause has usually done so
        // already, leaving mMainController null here.
        logger.t("onStop Start");
        super.onStop();
        if (dialpadController != null) {
            // ダイアルパッドを閉じる
            dialpadController.removeTextWatcher();
        }
        if (mMainController != null) {
            unregisterControllerCallback();
            try {
                unbindService(mMainServiceConnection);
            } catch (Exception e) {
                logger.e("unbindService. ", e);
            }
            mMainController = null;
        }
    }

    @Override
    public void onTrimMemory(int level) {
        logger.t("onTrimMemory Start.[" + level + "]");
        super.onTrimMemory(level);
    }

    /**
     * 保留中のコールがあるか
     *
     * @return true:保留中のコールあり
     */
    public boolean hasConferenceCall() {
        // Scans the last snapshot from the callbacks rather than the service, so it can lag until
        // the next state change. It decides whether transfer, conference and the single-call hold
        // are offered.
        if (callStates != null) {
            for (OrcaTelState state : callStates) {
                if (7 == state.callState) {
                    return true;
                }
            }
        }
        return false;
    }
}

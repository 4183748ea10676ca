package com.zenlabex.android.endd.univerge.st.st500;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.PermissionUtil;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.CallStates;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainControllerCallback;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.OrcaTelState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TelephoneState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ToneSetting;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StringTriple;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ConnectionSettings;
import com.zenlabex.android.endd.univerge.st.orca.service.main.SipAccountInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IntFlagParcel;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StringFlagConfig;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StatusRecord;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ScheduleEntry;
import com.zenlabex.android.endd.univerge.st.orca.service.main.UserInfo2;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TimeoutSettings;
import com.zenlabex.android.endd.univerge.st.orca.service.main.AppStrings;

import app.dialog.DialogFragmentBase;
import app.dialog.FatalErrorDialog;
import app.dialog.MessageDialogFragment;
import app.dialog.ProfileSelectDialog;

import app.contact.CallUiUtils;
import app.contact.ContactUtil;
import app.contact.ErrorMessages;
import app.contact.PreferenceViewUtils;

import java.util.Iterator;
import java.util.List;

public final class IncomingCallActivity extends AppCompatActivity {
    private iMeRuLogger log = null;

    public String      callId        = null;
    public int         callState     = 0;
    public int         videoCallType = 0;
    public boolean     answerDisabled = false;

    private Resources  resources     = null;
    public  boolean    destroyed     = false;
    private boolean    videoConnected = false;

    final Handler uiHandler = new Handler(Looper.getMainLooper());

    /** 音量キー同時押しで応答するか. */
    private boolean volumeKeyAnswer = false;
    /** 実行中状態. */
    private boolean running = true;

    private final Object lock = new Object();

    OrcaTelState[] callStates = null;
    private boolean hasOtherCall = false;
    private boolean isGt890 = false;
    private String loadedImageUri;
    private String lastText     = "";

    private IMainController    mainController = null;
    private ServiceConnection  serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(final ComponentName name, final IBinder service) {
            log.logTrace("onServiceConnected");
            synchronized (lock) {
                if (destroyed || !running) {
                    log.logTrace("Activity is not running");
                    try {
                        unbindService(serviceConnection);
                    } catch (Exception e) {
                        log.logErrorWithCause("unbindService. ", e);
                    }
                    return;
                }
            }
            mainController = IMainController.Stub.asInterface(service);
            bindMainController();

            setupButtons();
        }

        @Override
        public void onServiceDisconnected(final ComponentName name) {
            log.logTrace("onServiceDisconnected");
            mainController  = null;
        }
    };

    private IMainControllerCallback mainCallback = new IMainControllerCallback.Stub() {
        @Override
        public void onCstaRecordAndStop(final ScheduleEntry message) {
            return;
        }

        @Override
        public void onCstaForwarding(final StatusRecord info) {
            return;
        }

        @Override
        public void onCommunicationState(final IntFlagParcel state) {
            return;
        }

        @Override
        public void onError(final int reason) {
            log.logTrace("onError error:" + reason);
            showErrorDialog(reason);
        }

        @Override
        public void onPresence(final StringTriple state) {
            log.logTrace("notifyOnPresence() [" + state.first + "] [" + state.second + "] [" + state.third + "]");
            return;
        }

        @Override
        public void onCheckSync() {
            return;
        }

        @Override
        public void onCstaDoNotDisturb(final StringFlagConfig info) {
            return;
        }

        @Override
        public void onInUcInfo(final TelephoneState standard, final int userdata) {
            return;
        }

        @Override
        public void onTelephoneState(final TelephoneState state) {
            return;
        }

        @Override
        public void onTelStatesChanged(final TelephoneState std, final OrcaTelState[] infos) {
            log.logTrace("onTelStateChange Start."
                    + " init[" + std.initializeState + "]"
                    + " login[" + std.sipLoginState + "]"
                    + " callState[" + CallStates.getStateName(std.callState) + "]"
                    + " CallID[" + std.sipCallId + "]"
                    + " TIME[" + std.callSessionStartTime + "]"
            );
            logTelStates(std, infos);

            if (null == infos) {
                log.logTrace("onTelStateChange finish. allInfo is null");
                finish();
                return;
            }
            callStates = infos.clone();

            callId        = std.sipCallId;
            callState     = std.callState;
            videoCallType = std.pollCount;
            hasOtherCall  = 1 == std.ipDtg;
            answerDisabled = (5 == std.callState3G);

            boolean hasActiveCall = false;
            if (StringHelper.isNotNullAndNone(selectCallId)) {
                for (int ix = 0; ix < infos.length; ++ix) {
                    if (selectCallId.equals(infos[ix].sipCallId) && 3 == infos[ix].callState) {
                        hasActiveCall = true;
                        callState     = infos[ix].callState;
                        callId        = infos[ix].sipCallId;
                        videoCallType = infos[ix].videoCallType;
                        break;
                    }
                }
            }

            // 複数の呼がある場合は他の画面に遷移
            if (!hasActiveCall && infos.length > 1) {
                boolean hasActive = false;
                for (int ix = 0; ix < infos.length; ++ix) {
                    if (3 == infos[ix].callState) {
                        hasActive = true;
                        break;
                    }
                }
                Class<?> cl = hasActive ? MainActivity.class : CallActivity.class;
                if (!dropFromNotification && !refusalFromNotification) {
                    final Intent intent = new Intent(getApplicationContext(), cl);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    //noinspection deprecation
                    startActivity(intent);

                    unregisterCallback();
                    finish();
                    return;
                }
            }

            // 通知で選択された呼がない場合
            if (!hasActiveCall) {
                for (int ix = 0; ix < infos.length; ++ix) {
                    int state = infos[ix].callState;
                    if (3 == state) {
                        callState     = state;
                        callId        = infos[ix].sipCallId;
                        videoCallType = infos[ix].videoCallType;
                        break;
                    }
                }
            }

            if (refusalFromNotification) {
                refusalFromNotification = false;
                showRefusalDialog(notificationCallId);
            }
            synchronized (lock) {
                if (!running) {
                    log.logTrace("Activity is not running");
                    return;
                }
            }

            if (19 == std.eventType) {
                log.logTrace("DTMF通知");
                return;
            }
            if (16 == std.eventType || 17 == std.eventType) {
                return;
            }
            if (callState != 3) { // 呼出し以外ならFinish
                unregisterCallback();
                finish();
                return;
            }

            ConnectionSettings adv = null;
            try {
                adv = mainController.getAdvancedSettings();
            } catch (Exception e) {
                log.logErrorWithCause("getAdvancedInfo error", e);
            }
            volumeKeyAnswer = adv != null && adv.multiplier == 1;

            if (callState == 3 && dropFromNotification) {
                dropCall(notificationCallId);
            }
            dropFromNotification = false;
            if (callState == 3) {
                if (getVolumeControlStream() != AudioManager.STREAM_RING) {
                    setVolumeControlStream(AudioManager.STREAM_RING);
                }
            } else {
                if (getVolumeControlStream() != Integer.MIN_VALUE) {
                    setVolumeControlStream(Integer.MIN_VALUE);
                }
            }

            updateCallerInfo(std, infos);

            int err = std.resultCode;
            if (err != 1) {
                showErrorDialog(err);
            }

            log.logTrace("onTelStateChange End.");
        }

        private void logTelStates(final TelephoneState std, final OrcaTelState[] allinfo) {
            log.logTrace("#################"
                    + " Call-ID[" + std.sipCallId + "]"
                    + " Number[" + std.telNumber + "]"
                    + " Name[" + std.callerName + "]"
                    + " States[" + CallStates.getStateName(std.callState) + "]"
                    + " Conf Call-ID[" + std.conferencePartnerCallId + "]"
                    + " [" + std.sphereCallId + "]"
                    + " HistoryID[" + std.callHistoryId + "]"
                    + " X-Ringer-Info[" + std.xRingerInfo + "]"
                    + " X-URL-Info[" + std.xUrlInfo + "]"
            );
            if (null == allinfo) {
                return;
            }

            for (int ix = 0; ix < allinfo.length; ++ix) {
                log.logTrace("onTelStateChange2"
                        + " Call-ID[" + allinfo[ix].sipCallId + "]"
                        + " Number[" + allinfo[ix].telNumber + "]"
                        + " Name[" + allinfo[ix].callerName + "]"
                        + " States[" + CallStates.getStateName(allinfo[ix].callState) + "]"
                        + " Conf Call-ID[" + allinfo[ix].conferencePartnerCallId + "]"
                        + " [" + allinfo[ix].sphereCallId + "]"
                        + " HistoryID[" + allinfo[ix].callHistoryId + "]"
                        + " X-Ringer-Info[" + allinfo[ix].xRingerInfo + "]"
                        + " X-URL-Info[" + allinfo[ix].xUrlInfo + "]"
                );

            }
        }
    };

    private void bindMainController() {
        if (null != mainController) {
            try {
                mainController.registerCallback(mainCallback);
                mainController.changeAppDisplay(11, null);
            } catch (Exception e) {
                showServiceError();
            }
        }
    }

    private void answerCall(final String id, final boolean isVideo) {
        log.logTrace("answerCall Start. video:" + isVideo);
        if (null == mainController) {
            log.logError("answerCall: mMainController is NULL");
            return;
        }
        int mode = isVideo ? 1 : 2;
        try {
            mainController.answerCall(id, mode, 1, 1);
        } catch (Exception e) {
            showServiceError();
        }
    }

    private void answerCurrentCall(final boolean isVideo) {
        answerCall(null, isVideo);
    }

    private void dropCall(final String id) {
        log.logTrace("dropCall Start");
        if (null == mainController) {
            log.logError("dropCall: mMainController is NULL");
            return;
        }
        try {
            mainController.dropCall(id);
        } catch (Exception e) {
            showServiceError();
        }
    }


    private boolean isServiceRunning() {
        ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningServiceInfo> serviceInfos = am.getRunningServices(Integer.MAX_VALUE);
        for (Iterator<RunningServiceInfo> i = serviceInfos.iterator(); i.hasNext();) {
            RunningServiceInfo serviceInfo = i.next();
            if (MainController.class.getName().equals(serviceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private int getFlashInterval(final int priority) {
        return 1000 / priority;
    }

    boolean dropFromNotification = false;
    String notificationCallId = null;
    String selectCallId = null;
    private void readNotificationExtras(final Intent intent) {
        if (null == intent) {
            return;
        }
        try {
            dropFromNotification = intent.getBooleanExtra("NOTIFICATION_DROP", false);
            notificationCallId   = intent.getStringExtra("NOTIFICATION_CALL_ID");

            refusalFromNotification = intent.getBooleanExtra("NOTIFICATION_REFUSAL", false);
            intent.removeExtra("NOTIFICATION_REFUSAL");
            intent.removeExtra("NOTIFICATION_DROP");
            intent.removeExtra("NOTIFICATION_CALL_ID");
            selectCallId = intent.getStringExtra("NOTIFICATION_SELECT_CALL_ID");
            intent.removeExtra("NOTIFICATION_SELECT_CALL_ID");

            log.logTrace("mIsDropFromNotification       [" + dropFromNotification + "]");
            log.logTrace("mCallIDFromNotification       [" + notificationCallId   + "]");
            log.logTrace("mCallIDSelectFromNotification [" + selectCallId   + "]");
        } catch (Exception e) {
            log.logException(e);
        }
    }

    private ToneSetting getSpecialCallInfo(final int profile, final int ringerId) {
        ToneSetting ret = null;
        try {
            log.logTrace("getSpecialIncomingCallInfo() ProfileID[" + profile + "] id[" + ringerId + "]");
            ret = mainController.getSpecialIncomingCallInfo(profile, ringerId);
        } catch (Exception e) {
            log.logException(e);
        }
        return ret;
    }

    private boolean isAnonymousCaller() {
        // 非通知発信者かどうかを判定する。
        try{
            final TextView callerViewName   = (TextView)findViewById(R.id.call_name);
            final TextView callerViewNumber = (TextView)findViewById(R.id.call_number);
            String callerNameText   = callerViewName.getText().toString().trim();
            callerNameText = callerNameText.toLowerCase();
            String callerNumberText = callerViewNumber.getText().toString().trim();
            callerNumberText = callerNumberText.toLowerCase();
            if ("anonymous".equals(callerNameText) ||
                "非通知".equals(callerNameText) ||
                "anonymous".equals(callerNumberText) ||
                "非通知".equals(callerNumberText)) {

                return true;
            }
        } catch(Exception e) {
            return true;
        }
        return false;
    }

    private boolean canSendRefusalIm() {
        boolean refual_im_able = false;
        if (null == mainController) {
            return false;
        }

        try {
            if (!GuiPreferenceHelper.isImEnabled(this)) {
                return false;
            }
            int profileInUse = mainController.getProfileInUse();
            SipAccountInfo mainSettings = mainController.getSvInfo(profileInUse);
            TimeoutSettings advancedSettings = mainController.getLoginSettingInfo();
            if (null == mainSettings || null == advancedSettings) {
                log.logError("main api result null");
                return false;
            }
            switch (mainSettings.authType) {
                case 1:
                    refual_im_able = (1 == advancedSettings.interval);
                    break;
                case 2:
                    refual_im_able = (1 == advancedSettings.limit);
                    break;
                case 3:
                    refual_im_able = (1 == advancedSettings.offset);
                    break;
            default:
                break;
            }
        } catch (Exception e) {
            log.logException(e);
        }
        return refual_im_able;
    }

    private boolean isPlaceholderCaller() {
        try{
            final TextView callerViewName   = (TextView)findViewById(R.id.call_name);
            String callerText   = callerViewName.getText().toString().trim();
            callerText = callerText.toLowerCase();
            if (AppStrings.PLACEHOLDER_CALLER_NAME.equals(callerText)) {
                return true;
            }
        } catch(Exception e) {
            // NON_OPERATION
        }

        return false;
    }

    private void loadImage(final String imageUri) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                log.logTrace("loadImage [" + imageUri + "]");
                boolean isLoaded = false;
                if (StringHelper.isNotNullAndNone(imageUri)) {
                    if (!imageUri.equals(loadedImageUri)) {
                        Bitmap thumbnail = null;
                        try {
                            thumbnail = ContactUtil.loadBitmapFromUri(getContentResolver(), imageUri);
                        } catch (Exception e) {
                            // NON_OPERATION
                        }
                        if (null != thumbnail) {
                            isLoaded = true;
                            setRoundedImage(thumbnail);
                        }
                    } else {
                        isLoaded = true;
                    }
                }
                if (!isLoaded) {
                    ImageView imageView = (ImageView)findViewById(R.id.call_voice_image);
                    imageView.setImageResource(R.drawable.no_image_large_vector);
                    imageView.setBackgroundResource(R.drawable.incoming_no_image_background);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setVisibility(View.VISIBLE);
                }

                loadedImageUri = imageUri;
            }
        });
    }

    private void unregisterCallback() {
        if (null != mainController) {
            try {
                mainController.unregisterObserver(mainCallback);
                mainController.changeAppDisplay(0, null);
            } catch (Exception e) {
                showServiceError();
            }
        }
    }

    private void showRefusalDialog(final String id) {
        if (null != mainController) {
            try {
                log.logTrace("Media stop...");
                mainController.stopRinging(true, true, false);
                UserInfo2 imSettings = mainController.getRefusalIMInfo(mainController.getProfileInUse());
                if (null != imSettings) {
                    switch (imSettings.type) {
                        case 1:
                            // 拒否メッセージ送信なし
                            dropCall(id);
                            unregisterCallback();
                            finish();
                            return;
                        case 0:
                            // 拒否メッセージ送信あり
                            break;
                        default:
                            return;
                    }
                    String msg1 = imSettings.message1;
                    if (null == msg1 || msg1.isEmpty()) {
                        msg1 = getString(R.string.refusal_im_message_1_def);
                    }
                    String msg2 = imSettings.message2;
                    if (null == msg2 || msg2.isEmpty()) {
                        msg2 = getString(R.string.refusal_im_message_2_def);
                    }
                    String msg3 = imSettings.message3;
                    if (null == msg3 || msg3.isEmpty()) {
                        msg3 = getString(R.string.refusal_im_message_3_def);
                    }
                    String msg4 = getString(R.string.refusal_im_message_4_def);
                    refusalMessages =
                            new CharSequence[]{msg1, msg2, msg3, msg4};
                    ProfileSelectDialog dialog = new ProfileSelectDialog();
                    dialog.setTitle(R.string.refusal_message_choice);
                    dialog.setItems(refusalMessages);
                    dialog.setItemListener(new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final android.content.DialogInterface dialog, final int which) {
                            TextView numberTextView = (TextView)findViewById(R.id.call_number);
                            if (null != numberTextView) {
                                String number = numberTextView.getText().toString();
                                if (null == number || number.isEmpty()) {
                                    numberTextView = (TextView)findViewById(R.id.call_name);
                                    if (null != numberTextView) {
                                        number = numberTextView.getText().toString();
                                        log.logTrace("Number is NULL -> [" + number + "]");
                                    }
                                }
                                if (3 == which) {
                                    // その他の入力を選択
                                    Intent intent = new Intent(getApplicationContext(),
                                                               ImCreateActivity.class);
                                    intent.putExtra("REFUSAL_REASON_NUMBER",  number);
                                    intent.putExtra("REFUSAL_REASON_MESSAGE", "");
                                    startActivity(intent);
                                } else {
                                    // 固定文言（所定）を選択
                                    if (null != mainController) {
                                        try {
                                            mainController.sendInstantMessage(number, refusalMessages[which].toString()); // 拒否メッセージ
                                        } catch (RemoteException e) {
                                            log.logException(e);
                                        }
                                    }
                                }
                            }
                            dropCall(id);
                            unregisterCallback();
                            finish();
                        }
                    });
                    dialog.setNegativeButton(R.string.refusal_message_notsend, new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final android.content.DialogInterface dialog, final int which) {
                            dropCall(id);
                            unregisterCallback();
                            finish();
                        }
                    });
                    FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                    trans.add(dialog, "refusal");
                    trans.commitAllowingStateLoss();
                }
            } catch (RemoteException e) {
                log.logException(e);
            }
        }
    }

    private void updateCallerInfo(final TelephoneState status, final OrcaTelState[] allinfo) {
        // Set Names and Number of the Caller List
        String mCallerName    = null;
        String mCallerNumber  = null;
        String mFriendlyName  = null;
        String mCompany       = null;
        String mThumbnailUri  = null;
        String mXRingerInfo   = null;
        for (OrcaTelState info : allinfo) {
            if (info.sipCallId.equals(callId)) {
                mCallerName    = info.callerName;
                mCallerNumber  = info.telNumber;
                mFriendlyName  = info.sipDisplayName;
                mCompany       = info.detailD;
                mThumbnailUri  = info.detailC;
                mXRingerInfo   = info.xRingerInfo;
                String mXUrlInfo = info.xUrlInfo;
                log.logTrace("Incoming call ..."
                        + " Name[" + mCallerName + "]"
                        + " Number[" + mCallerNumber + "]"
                        + " Disp-Name[" + mFriendlyName + "]"
                        + " Company[" + mCompany + "]"
                        + " X-Ringer-Info[" + mXRingerInfo + "]"
                        + "  xUrlInfo[" + mXUrlInfo + "]");
                break;
            }
        }
        try {
            final int      profileInUse = mainController.getProfileInUse();
            final String   callerName    = mCallerName;
            final String   callerNumber  = mCallerNumber;
            final String   friendlyName  = mFriendlyName;
            final String   company       = mCompany;
            final String   thumbnailUri  = mThumbnailUri;
            final String   xRingerInfo   = mXRingerInfo;
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    final TextView callerViewName   = (TextView)findViewById(R.id.call_name);
                    final TextView callerViewNumber = (TextView)findViewById(R.id.call_number);
                    final TextView callerCompany    = (TextView)findViewById(R.id.company_name);
                    final ImageButton answerVideo   = (ImageButton)findViewById(R.id.call_answer_video);
                    final TextView answerVideoText  = (TextView)findViewById(R.id.call_answer_video_text) ;
                    final ImageButton answer        = (ImageButton)findViewById(R.id.call_answer);
                    final TextView answerText       = (TextView)findViewById(R.id.call_answer_text) ;
                    // if name field exists include name and number, otherwise contains only number
                    if (StringHelper.isNotNullAndNone(callerName)) {
                        callerViewName.setText(callerName);
                        callerViewName.setVisibility(View.VISIBLE);
                        callerViewNumber.setText(callerNumber);
                        callerCompany.setText(company);
                        callerViewNumber.setVisibility(View.VISIBLE);
                    } else if (StringHelper.isNotNullAndNone(friendlyName)) {
                        callerViewName.setText(friendlyName);
                        callerViewName.setVisibility(View.VISIBLE);
                        callerViewNumber.setText(callerNumber);
                        callerCompany.setText(company);
                        callerViewNumber.setVisibility(View.VISIBLE);
                    } else {
                        callerViewName.setText(callerNumber);
                        callerViewName.setVisibility(View.VISIBLE);
                        callerViewNumber.setText(null);
                        callerCompany.setText(company);
                        callerViewNumber.setVisibility(View.INVISIBLE);
                    }
                    if (isAnonymousCaller()) {
                        callerViewNumber.setVisibility(View.INVISIBLE);
                    }

                    // Show the video answer button only if a video call is possible.
                    if ((1 == videoCallType) && PermissionUtil.isVideoPermissionOK(getApplicationContext()) && PermissionUtil.isVideoActivationOK()) {
                        answerVideo.setVisibility( View.VISIBLE );
                        answerVideoText.setVisibility( View.VISIBLE );
                    } else {
                        answerVideo.setVisibility( View.INVISIBLE );
                        answerVideoText.setVisibility( View.INVISIBLE );
                    }

                    // 応答不可の着信の場合は応答ボタンを無効化する。
                    if (answerDisabled) {
                        answer.setEnabled(false);
                        answerText.setTextColor(resources.getColor(R.color.orca_text_color_white_disabled));
                        answerVideo.setEnabled(false);
                        answerVideoText.setTextColor(resources.getColor(R.color.orca_text_color_white_disabled));
                    } else {
                        answer.setEnabled(true);
                        answerText.setTextColor(resources.getColor(R.color.orca_actionbar_text));
                        answerVideo.setEnabled(true);
                        answerVideoText.setTextColor(resources.getColor(R.color.orca_actionbar_text));
                    }

                    // ナースコール着信の表示
                    if (0 != CallUiUtils.parseCallRingerId(xRingerInfo)) {
                        final int ringerId = CallUiUtils.parseCallRingerId(xRingerInfo);
                        ToneSetting info = getSpecialCallInfo(profileInUse, ringerId);
                        final TextView messageText   = (TextView)findViewById(R.id.nc_call_message);
                        final TextView numberText   = (TextView)findViewById(R.id.nc_call_number);
                        final TextView nameText1   = (TextView)findViewById(R.id.nc_call_name_top);
                        final TextView nameText2   = (TextView)findViewById(R.id.nc_call_name_middle);
                        final TextView nameText3   = (TextView)findViewById(R.id.nc_call_name_bottom);
                        messageText.setText(null != info ? info.extra : null);
                        numberText.setText(callerNumber);
                        if (StringHelper.isNotNullAndNone(friendlyName)) {
                            if (isMultiLineNameEnabled()) {
                                String[] nameArray = friendlyName.split("\\[NL\\]", 0);
                                if (3 <= nameArray.length) {
                                    nameText1.setText(nameArray[0]);
                                    nameText2.setLines(1);
                                    nameText2.setText(nameArray[1]);
                                    nameText3.setText(nameArray[2]);
                                } else if (2 == nameArray.length) {
                                    nameText1.setText(nameArray[0]);
                                    nameText2.setLines(1);
                                    nameText2.setText(nameArray[1]);
                                    nameText3.setVisibility(View.INVISIBLE);
                                } else {
                                    nameText1.setVisibility(View.INVISIBLE);
                                    nameText2.setLines(3);
                                    nameText2.setText(nameArray[0]);
                                    nameText3.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                nameText1.setVisibility(View.INVISIBLE);
                                nameText2.setLines(3);
                                nameText2.setText(friendlyName);
                                nameText3.setVisibility(View.INVISIBLE);
                            }
                        }
                        setNurseCallBackground(info);
                    } else {
                        final ConstraintLayout mIncomingCallArea = (ConstraintLayout)findViewById(R.id.incoming_call_area);
                        if (null != mIncomingCallArea) {
                            mIncomingCallArea.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            loadImage(thumbnailUri);
        } catch (Exception e) {
            log.logException(e);
        }
    }
    private void setNurseCallBackground(final ToneSetting info) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                log.logTrace("setNurseCallRingerBackground() Start.");

                View rootView = findViewById(R.id.incoming_background);
                if (null != rootView) {
                    if (null != info) {
                        // Animation
                        if (0 < info.priority) {
                            log.logTrace("Flush pattern set.");
                            int interval = getFlashInterval(info.priority);
                            Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.animator.flashing_pattern);
                            if (null != anim) {
                                anim.setDuration(interval);
                                rootView.startAnimation(anim);
                            }
                        }
                        log.logTrace("Background set.");
                        if (0 < info.mode) {
                            String[] colorCode = resources.getStringArray(R.array.color_iconcolors);
                            rootView.setBackgroundColor(Color.parseColor("#" + colorCode[info.mode - 1]));
                        }
                        log.logTrace("Visible.");
                        rootView.setVisibility(View.VISIBLE);
                    } else {
                        log.logWarn("Not animation.");
                    }
                }
                final ConstraintLayout mIncomingCallArea = (ConstraintLayout)findViewById(R.id.incoming_call_area);
                final ConstraintLayout mNCIncomingCallArea = (ConstraintLayout)findViewById(R.id.nc_incoming_call_area);

                if (null != mIncomingCallArea && null != mNCIncomingCallArea) {
                    mIncomingCallArea.setVisibility(View.GONE);
                    mNCIncomingCallArea.setVisibility(View.VISIBLE);
                }

                log.logTrace("setNurseCallRingerBackground() End.");
            }
        });
    }

    private void applyVideoLayout() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    private void applyVoiceLayout() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    private void showServiceError() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                PreferenceViewUtils.showConnectError(getApplicationContext());
            }
        });
    }

    private void showErrorDialog(final int errCode) {
        final String msg = ErrorMessages.getMessage(getApplicationContext(), errCode);
        if (null != msg) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        final FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                        switch (errCode) {
                            case -2147482368:
                            case -2147482367:
                            case -2147482366:
                            case -2147482365:
                            case -2147482364:
                            case -2147482363:
                            case -2147481341:
                            case -2147479293:
                            case -2147469306:
                            case -2147469055:
                                DialogFragmentBase fdlg = new FatalErrorDialog();
                                fdlg.setMessage(msg);
                                trans.add(fdlg, "call_fatal_error");
                                break;
                            default:
                                MessageDialogFragment dlg = new MessageDialogFragment();
                                dlg.setMessage(msg);
                                trans.add(dlg, "call_error");
                                break;
                        }
                        trans.commitAllowingStateLoss();
                    } catch (Exception e) {
                        log.logErrorWithCause("Dialog exception", e);
                    }
                }
            });
        }
    }

    private void setupButtons() {
        try {
            final ImageButton declineButton = (ImageButton)findViewById(R.id.call_decline);
            declineButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(final View v){
                    if (null != mainController) {
                        try {
                            if (canSendRefusalIm() && !isAnonymousCaller() && !isPlaceholderCaller() && !hasOtherCall) {
                                showRefusalDialog(callId);
                            } else {
                                log.logTrace("onClick dropCall [" + callId + "]");
                                dropCall(callId);
                                unregisterCallback();
                                finish();
                            }
                        } catch (Exception e) {
                            log.logException(e);
                        }
                    }
                }
            });


            final ImageButton acceptButton = (ImageButton)findViewById(R.id.call_answer);
            acceptButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(final View v){
                    log.logTrace("onClick answerCall [" + callId + "]");
                    answerCall(callId, false);
                    final Intent intent = new Intent(getApplicationContext(), CallActivity.class);

                    //noinspection deprecation
                    startActivity(intent);

                    unregisterCallback();
                    finish();
                }
            });

            final ImageButton acceptVideoButton = (ImageButton)findViewById(R.id.call_answer_video);
            acceptVideoButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(final View v){
                    log.logTrace("onClick answerCall [" + callId + "]");
                    answerCall(callId, true);
                    final Intent intent = new Intent(getApplicationContext(), CallActivity.class);
                    //noinspection deprecation
                    startActivity(intent);

                    unregisterCallback();
                    finish();
                }
            });

            final ImageButton acceptNurseButton = (ImageButton)findViewById(R.id.nc_call_answer);
            acceptNurseButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(final View v){
                    log.logTrace("onClick answer [" + callId + "]");
                    try {
                        int profileInUse = mainController.getProfileInUse();
                        String[] colorCode = resources.getStringArray(R.array.color_iconcolors);
                        ToneSetting info = null;
                        String xRingerInfo = null;
                        for (OrcaTelState tempInfo : callStates) {
                            if (tempInfo.sipCallId.equals(callId)) {
                                xRingerInfo = tempInfo.xRingerInfo;
                                break;
                            }
                        }
                        info = mainController.getSpecialIncomingCallInfo(profileInUse, CallUiUtils.parseCallRingerId(xRingerInfo));
                        answerCall(callId, false);
                        final Intent intent = new Intent(getApplicationContext(), CallActivity.class);
                        if (null != info) {
                            intent.putExtra("IS_NURSE", true);
                            if (0 < info.mode) {
                                intent.putExtra("NC_BACKGROUND_COLOR", Color.parseColor("#" + colorCode[info.mode - 1]));
                            }
                        }
                        //noinspection deprecation
                        startActivity(intent);

                        unregisterCallback();
                        finish();
                    } catch (Exception e) {
                        log.logException(e);
                    }
                }
            });

        } catch (Exception e) {
            log.logErrorWithCause("onCreate button init error.", e);
        }
    }

    private boolean isMultiLineNameEnabled() {
        boolean ret = false;
        try {
            TimeoutSettings advancedSettings = mainController.getLoginSettingInfo();
            ret = (1 == advancedSettings.period);
        } catch (Exception e) {
            log.logException(e);
        }
        return ret;
    }

    private CharSequence[] refusalMessages = null;
    boolean refusalFromNotification = false;

    /**
     * Sets the image cropped to a rounded shape.
     * @param bitmap Image bitmap
     */
    public void setRoundedImage(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float density = resources.getDisplayMetrics().density;
        float size = 250 * density;
        float radius = 250 * density;

        Bitmap mask = Bitmap.createBitmap(
                (int) size, (int) size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        RectF rect1 = new RectF(
                0f, 0f, size, size);
        canvas.drawRoundRect(rect1, radius, radius, new Paint((Paint.ANTI_ALIAS_FLAG)));

        Bitmap circleBitmap = Bitmap.createBitmap(
                (int) size, (int) size, Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(circleBitmap);
        Paint paint1 = new Paint();
        canvas1.drawBitmap(mask, 0, 0, paint1);     // mask

        paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Rect rect2 = new Rect(0, 0, width, height);
        Rect rect3 = new Rect(0, 0, (int) size, (int) size);
        canvas1.drawBitmap(bitmap, rect2, rect3, paint1);

        ImageView imageView = (ImageView)findViewById(R.id.call_voice_image);
        BitmapDrawable outputBitmapDrawable = new BitmapDrawable(getResources(), circleBitmap);
        imageView.setImageDrawable(outputBitmapDrawable);

        imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        log.logInfo("dispatchTouchEvent Start.");
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        log.logTrace("onActivityResult Start.");
        GuiPreferenceHelper.setClearDialNumbar(getApplicationContext(), true);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        log = iMeRuLogger.getLogger("iMeRuUI");
        log.logTrace("onCreate Start");

        synchronized (lock) {
            destroyed = false;
        }

        resources = getResources();
        isGt890    = resources.getBoolean(R.bool.is_gt890);
        if ( !isServiceRunning() ) {
            FatalErrorDialog dlg = new FatalErrorDialog( );
            dlg.setMessage(getString( R.string.callback_error_dialcall_no_service));
            try {
                final FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                trans.add(dlg, "call_fatal");
                trans.commitAllowingStateLoss();
            } catch (Exception e) {
                log.logErrorWithCause("Dialog exception", e);
            }
        } else {
            setContentView(R.layout.activity_incoming_call);

            if (null != savedInstanceState) {
                videoConnected = savedInstanceState.getBoolean("isVideoConnected");
            }
            if (videoConnected) {
                applyVideoLayout();
            } else {
                applyVoiceLayout();
            }
            readNotificationExtras(getIntent());
        }

        log.logTrace("onCreate End");
        return;
    }

    @Override
    protected void onDestroy() {
        log.logTrace("onDestroy Start.");
        super.onDestroy();

        synchronized (lock) {
            destroyed = true;
        }
        if (null != mainController) {
            unregisterCallback();
            try {
                unbindService(serviceConnection);
            } catch (Exception e) {
                log.logErrorWithCause("unbindService. ", e);
            }
            mainController = null;
        }
        return;
    }

    private boolean volumeDownPressed = false;
    private boolean volumeUpPressed   = false;
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        switch(keyCode){
            case KeyEvent.KEYCODE_BACK:
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                volumeDownPressed = true;
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                volumeUpPressed   = true;
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        boolean answerKey = false;
        switch(keyCode){
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                volumeDownPressed = false;
                answerKey         = volumeUpPressed;
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                volumeUpPressed   = false;
                answerKey         = volumeDownPressed;
                break;
            default:
                break;
        }

        if (answerKey && volumeKeyAnswer) {
            log.logTrace("volume key answer call");
            answerCurrentCall(false);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onLowMemory() {
        log.logTrace("onLowMemory Start.");

        Runtime runtime = Runtime.getRuntime();
        runtime.gc();
        log.logTrace("M[" + runtime.maxMemory() + "]"
                   + " T[" + runtime.totalMemory()
                   + "] F[" + runtime.freeMemory() + "]");

        super.onLowMemory();
        return;
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        log.logTrace("onNewIntent Start.");

        readNotificationExtras(intent);
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        log.logTrace("onPause Start");
        super.onPause();

        synchronized (lock) {
            running = false;
        }
        if (null != mainController) {
            unregisterCallback();

            if (isServiceRunning()) {
                try {
                    unbindService(serviceConnection);
                } catch (Exception e) {
                    log.logErrorWithCause("unbindService. ", e);
                }
            }
            mainController = null;
        } else {
            log.logWarn("Already unbindService.");
        }
        log.logTrace("onPause End");
        return;
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        log.logTrace("onRestoreInstanceState Start.");

        if (null != savedInstanceState) {
            videoConnected = savedInstanceState.getBoolean("isVideoConnected");
        }
    }

    @Override
    protected void onResume() {
        log.logTrace("onResume Start");
        super.onResume();

        if (MainController.initState != 2) {
            log.logError("onResume MainController not initialized");
            finish();
            return;
        }

        // ロック画面上にも表示する
        setShowWhenLocked(true);

        synchronized (lock) {
            running = true;
        }
        if (null == mainController) {
            if (isServiceRunning()) {
                try {
                    final Intent intent = new Intent(this, MainController.class);

                    //noinspection deprecation
                    bindService(intent, serviceConnection, 0);
                } catch (Exception e) {
                    log.logErrorWithCause("bindService. ", e);
                }
            }
        } else {
            log.logTrace("rebind Service");
            unregisterCallback();
            try {
                unbindService(serviceConnection);
            } catch (Exception e) {
                log.logErrorWithCause("unbindService. ", e);
            }
            mainController = null;

            try {
                final Intent intent = new Intent(this, MainController.class);

                //noinspection deprecation
                bindService(intent, serviceConnection, 0);
            } catch (Exception e) {
                log.logErrorWithCause("bindService. ", e);
            }
        }

        // Foregroundになったときに強制的に更新する
        GuiPreferenceHelper.setReloadCallHistory(getApplicationContext(), true);

        log.logTrace("onResume End");
        return;
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("isVideoConnected", videoConnected);
    }

    @Override
    protected void onStop() {
        log.logTrace("onStop Start");
        super.onStop();

        if (null != mainController) {
            unregisterCallback();
            try {
                unbindService(serviceConnection);
            } catch (Exception e) {
                log.logErrorWithCause("unbindService. ", e);
            }
            mainController = null;
        }

        return;
    }

    @Override
    public void onTrimMemory(final int level) {
        log.logTrace("onTrimMemory Start.[" + level + "]");

        super.onTrimMemory(level);
        return;
    }

}

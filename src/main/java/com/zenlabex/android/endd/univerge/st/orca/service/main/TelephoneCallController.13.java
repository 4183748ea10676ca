package com.zenlabex.android.endd.univerge.st.orca.service.main;
import android.app.ActivityManager;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.RemoteException;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zenlabex.android.endd.univerge.st.orca.service.common.customview.OrcaWebView;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.CallInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.ISipController;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;
import media.AudioController;

/**
 * オーケストレーター
 * 電話サービス状態の取得と変更を行う
 */
public class TelephoneCallController
{

  /** メイン用コントローラ */
  MainController mainController = null;

  /** 各マネージャクラス */
  AppConfig callManager = null;

  DialerHelper eventHandler = null;

  ConcurrentHashMap<Integer, Integer> callHistoryIds = new ConcurrentHashMap<Integer, Integer>();

  /** SIPインターフェース */
  ISipController sipController = null;

  /** 音声インターフェース */
  AudioController mediaController = null;

  public DeviceSettings vibrator = null;

  public AudioRouter audioHelper = null;
  public AudioDeviceManager audioDeviceManager = null;
  public CallStateManager callStateStore = null;

  /** ロガー */
  iMeRuLogger logger = iMeRuLogger.getLogger("MainController");

  public TelephoneState telephoneState = null;
  Object stateLock2 = null;
  DelayedNotifyThread timeoutThread = null;
  long lastEventTime = 0L;
  long timeoutMillis = 3 * 1000L;

  public int audioPort = 0;

  public int lastSipStatus = 0;
  public int lastStatus = 0;
  public String lastCallId = "";
  public int lastErrorCode = 0;
  public boolean callWaitingToneOn = false;

  public boolean unholdPending = false;
  public int routeState = 0;

  public int dialDevice = 0;


  Thread workerThread = null;

  DeviceChangeThread callHandler = null;

  long callStartTime = 0;

  LinkedList<String> pendingCallIds = null;

  Object callLock = null;

  Object audioLock = null;
  PowerManager.WakeLock wakeLock = null;
  private boolean startupFlag = true;
  private boolean pendingFlag = false;
  private boolean retryFlag = false;
  public int currentIndex = -1;
  private int previousIndex = -1;
  public ConcurrentHashMap<String, OrcaTelState> telStateMap = new ConcurrentHashMap<String, OrcaTelState>();
  final Handler mainHandler = new Handler(Looper.getMainLooper());
  WindowManager windowManager = null;
  int overlayWidth = 0;
  int overlayHeight = 0;
  View overlayView = null;
  OrcaWebView webView = null;
  SwipeRefreshLayout swipeRefreshLayout = null;
  WindowManager overlayWindowManager = null;
  ImageView overlayImage = null;
  RelativeLayout overlayLayout = null;
  boolean overlayShown = false;
  int overlayState = -1;
  TextView titleText = null;
  TextView messageText = null;
  Animation animation = null;
  TransitionDrawable transitionDrawable = null;
  ImageView iconImage = null;
  AlphaAnimation fadeAnimation = null;
  Runnable pendingRunnable = null;
  boolean stopRequested = false;

  private class CallActionThread extends Thread
  {
    TimeoutThread timeoutThread = null;

    IntFlagParcel eventQueue = new IntFlagParcel();

    PushProcessThread callDetails = null;

    boolean callbackPending = false;


    iMeRuLogger apiLogger = iMeRuLogger.getLogger("API_CALLBACK_TEST");

    private class TimeoutThread extends Thread {
      public int lastState = -1;
      public int timeoutMillis = 5000;

      public TimeoutThread( ){}
      @Override
      public void run( ){
        super.run();
        // An interrupt during the wait ends the thread with no event queued, so cancelling the
        // timer suppresses the timeout.
        try { Thread.sleep(timeoutMillis); } catch (Exception e) { return; }
        // Clearing the outer reference before queuing lets a new timer be started while this
        // timeout event is still pending.
        CallActionThread.this.timeoutThread = null;
        eventQueue.flag = true;
        // タイムアウトをイベントキューへ通知する
        ApiEvent apiEvent = new ApiEvent();
        apiEvent.eventType = 1050;
        apiEvent.payload = eventQueue;
        // The queue is read and notified under queueLock; notifyAll wakes the consumer blocked on
        // the same lock. A null queue means the event is dropped.
        synchronized (queueLock)
        {
          LinkedList<ApiEvent> queue = apiEventQueue;
          if (queue != null)
          {
            queue.offer(apiEvent);
            queueLock.notifyAll();
            logger.t("CommunicationStateThread Timeout");
          }
        }
      }
    }

    /**
     * Returns 1 when the activation state was refreshed and 0 when there is no telephone state or
     * the activation key cannot be parsed.
     */
    public int refreshActivation( )
    { TelephoneCallController ctrl = TelephoneCallController.this;
      if (ctrl.telephoneState == null)
      { ctrl.logger.e("activeTelState is null error");
        return 0;
      }
      ReservationSettings settings = ctrl.callManager.settings.reservation1;
      ActivationCodec codec = new ActivationCodec( );
      // The parsed status is stored before validation, so an invalid key still leaves
      // ACTIVATION_INVALID in the state when 0 is returned.
      ctrl.telephoneState.activationStatus = codec.parseActivationInfo(settings.activationKey);
      if ( "ACTIVATION_INVALID".equals(ctrl.telephoneState.activationStatus) )
      { ctrl.logger.e("login profile activationInfo.key is error.");
        return 0;
      }
      // The settings are parsed only after the status has passed the invalid check.
      ctrl.callManager.settings.reservation1.parseSettings(ctrl.telephoneState.activationStatus);
      if (settings.im == 0)
      { ctrl.telephoneState.stepE = 0;
      }
      else
      { ctrl.telephoneState.stepE = 1;
      }
      // The poll count is reset to 1 on every successful refresh.
      ctrl.telephoneState.pollCount = 1;
      // When the activation step is 1 and the telephone is busy, the server type of the current
      // profile decides it: types 1 and 2 keep step 1, any other type resets it to 0. Without
      // backup settings or a current profile the step is left as is.
      if ((ctrl.telephoneState.stepE == 1) && !ctrl.isTelephoneIdle2())
      { if (ctrl.callManager.backupSettings != null)
        { if (ctrl.callManager.currentProfile != null)
          { int serverType = ctrl.callManager.currentProfile.sipAccount.serverType;
            switch (serverType)
            { case 1:
                ctrl.telephoneState.stepE = 1;
                break;
              case 2:
                ctrl.telephoneState.stepE = 1;
                break;
              default:
                ctrl.telephoneState.stepE = 0;
                break;
            }
          }
        }
      }
      ctrl.logger.t("activeTelState change activation [" + ctrl.telephoneState.pollCount + "][" + ctrl.telephoneState.stepE + "]");
      return 1;
    }

    /**
     * 指定番号のコールの保留を解除する。
     *
     * @param  callId  保留を解除する相手のコールID
     * @param  check   true: holdCall で解除、false: 会議メンバーとして解除
     */
    public int holdActiveCall(String callId, boolean check)
    {
      logMethodStart();

      if (false == isCallAvailable())
      {
        logger.e(getLoginStateError());
        postTestResult(-2147479295);
        return 0;
      }

      OrcaTelState telState = callStateStore.findTelState(callId);
      // Unhold is accepted only for a known call whose media state is 7; anything else is reported
      // as a state error.
      if ( (telState != null) && (7 == telState.mediaState) )
      {
        // State 8 is written before the SIP request, so the unhold-in-progress state is already
        // visible to the state update posted next.
        synchronized (stateLock2)
        {
          logger.t("change activeTelState call hold end wait");
          telephoneState.retryCount= 8;
          callStateStore.updateStateValue(callId, 8);
        }
        telephoneState.pendingNumber = callId;
        postStateUpdate(3);
        int status;

        // 保留解除要求
        try
        {
          status = audioPort;
          int sipError = lastSipStatus;
          logger.i("sip holdCall[false][" + callId + "][" + status + "][" + sipError + "]");
          // check selects a plain holdCall(false) or the conference-member unhold.
          if (check == true)
          {
            status = sipController.holdCall(false, callId);
          }
          else
          {
            status = sipController.unholdCallForConferenceMember(callId);
          }
          // On a non-zero SIP result the state goes back to 7 (held) and an error value is posted
          // with state update 3.
          if (status != 0)
          {
            logger.e("sip holdCall error [" + status + "]");
            synchronized (stateLock2)
            {
              logger.t("change activeTelState call hold");
              telephoneState.retryCount=7;
            }
            postStateWithValue(3, -2147479294);
          }
        }
        catch (RemoteException e)
        {
          // A RemoteException is only logged; the method still returns 1 and the state stays at 8.
          logger.e("sip holdCall error [" + e.getMessage() + "]");
        }

        logMethodEnd();
        return 1;
      }
      else
      { logger.e("call states error [" + telephoneState.retryCount + "]");
        postTestResult(-2147479295);
        return 0;
      }
    }

    /**
     * 音声の出力先を変更する。
     *
     * @param  deviceType  切り替え先の音声出力先
     */
    public int changeAudioDevice(int deviceType)
    {
      int errorCode = 0;

      if (false == isCallAvailable())
      { logger.e(getLoginStateError());
        postTestResult(-2147477503);
        return 0;
      }

      // Retry count 0 is treated as no call, so the output cannot be changed.
      if (telephoneState.retryCount == 0)
      { logger.e("call states[" + telephoneState.retryCount + "] error");
        postTestResult(-2147477503);
        return 0;
      }

      // Only device types 0, 1, 2, 4 and 6 are accepted.
      if ( (deviceType != 0) &&
           (deviceType != 1) &&
           (deviceType != 2) &&
           (deviceType != 4) &&
           (deviceType != 6) )
      {
        logger.e("deviceType[" + deviceType + "] error");
        postTestResult(-2147477504);
        return 0;
      }

      // Type 2 needs a connected device (battery level not 0) and Bluetooth enabled in the
      // settings.
      if (deviceType == 2)
      {
        if (telephoneState.batteryLevel == 0)
        { logger.e("Bluetooth device disconnect error");
          postTestResult(-2147477502);
          return 0;
        }
        if (callManager.settings.bluetoothEnabled == 0)
        {
          logger.e("Bluetooth disable error");
          postTestResult(-2147477502);
          return 0;
        }
      }

      // For type 4, EHS mode 0 checks slotE for a connected device, while other modes check slotC
      // for off-hook.
      if (deviceType == 4)
      { if (callManager.settings.ehsMode == 0)
        { if (telephoneState.slotE == 0)
          {
            logger.e("EHS device disconnect error");
            postTestResult(-2147477501);
            return 0;
          }
        }
        else
        { if (telephoneState.slotC == 0)
          {
            logger.e("EHS device on hook error");
            postTestResult(-2147477501);
            return 0;
          }
        }
      }

      // When not ready, type 2 is refused while the resume count is non-zero.
      if ( !isReady() &&
           (deviceType == 2) &&
           (telephoneState.resumeCount != 0))
      {
        postTestResult(-2147477502);
        return 0;
      }

      // switchDevice reports success as 1; any other value is a failure. backupSettings is read
      // without a null check here.
      errorCode = audioDeviceManager.switchDevice(deviceType, callManager.backupSettings.preferredDevice, false);
      if (errorCode != 1)
      {
        logger.e("changeAudioDevice error [" + errorCode + "]");
        postTestResult(-2147477504);
        return 0;
      }

      callStateStore.applyAudioDevice(deviceType);

      synchronized (stateLock2)
      {
        logger.t("change activeTelState audioDevice[" + deviceType + "]");
        // The selected device is kept in dropCount and saved under the pending number, so
        // restoreAudioDevice can apply it again later.
        telephoneState.dropCount = deviceType;
        callStateStore.saveTelState(telephoneState.pendingNumber, telephoneState);
      }

      postStateUpdate(8);
      return 1;
    }

    public void updateAudioDevice(boolean wired)
    {
      int errorCode = 0;
      int deviceType = 0;

      TelephoneState state = telephoneState;
      if (state == null)
      {
        logger.e("activeTelState is null error");
      }
      else
      {
        //  Bluetoothデバイス接続切り替え判断
        if ( (callManager.settings.bluetoothEnabled == 1) &&
             (state.batteryLevel == 1) &&
             (state.resumeCount == 0)  &&
             (callManager.currentProfile != null) )
        {
          deviceType = 2;
        }
        else if ( (state.signalLevel == 1) ||
                  (state.slotD == 1) )
        {
          deviceType = 0;
        }
        else if ( ( (callManager.settings.ehsMode == 0) &&
                    (state.slotE == 1) ) ||
                  ( (callManager.settings.ehsMode == 1) &&
                    (state.slotC == 1) ) )
        {
          deviceType = 4;
        }
        else if (state.maxRetries == 2)
        {
          deviceType = 1;
        }
        else
        {
          deviceType = 0;
        }
        int deviceState = 0;
        // Without wired, the preferred device passed on is 0; with wired it comes from the backup
        // settings if present, else from the main settings.
        if (wired == true)
        {
          if (callManager.backupSettings != null)
          {
            deviceState = callManager.backupSettings.preferredDevice;
          }
          else
          {
            deviceState = callManager.settings.preferredDevice;
          }
        }
        errorCode = audioDeviceManager.switchDevice(deviceType, deviceState, false);
        // A failed switch is only logged; dropCount is still overwritten with the chosen device.
        if (errorCode != 1)
        {
          logger.e("changeAudioDevice error [" + errorCode + "]");
        }
        logger.t("change activeTelState audioDevice[" + deviceType + "]");
        telephoneState.dropCount = deviceType;
        callStateStore.saveTelState(telephoneState.pendingNumber, telephoneState);
      }
    }

    public int handleCallResume(boolean bleConnected, CallInfo callInfo)
    {
      logMethodStart();

      if (false == isCallAvailable())
      {
        logger.e(getLoginStateError());
        return 0;
      }
      // Resume results are handled only while the state is 8, the unhold-in-progress value set by
      // holdActiveCall.
      if (telephoneState.retryCount != 8)
      {
        logger.e("call states error [" + telephoneState.retryCount + "]");
        return 0;
      }

      if (bleConnected == true)
      { unholdPending = false;
      }
      else
      { synchronized (stateLock2)
        {
          logger.t("change activeTelState call hold");
          telephoneState.retryCount=7;
        }
        if (callStateStore.findCallState(callInfo.callID) == null)
        { logger.t("notifyOnTelephoneStateError() call.");
          callStateStore.updateStateValue(callInfo.callID, 7);
          resetActiveTalkState2();
          postStateWithValue(3, -2147479294);
          if (callManager.settings.unholdNotice.noticeMode == 1)
          {
            mainController.showUnholdResultFail();
          }
        }
        else
        { logger.t("notifyOnTelephoneStateError() not call.");
        }
      }
      // The call info is notified in both the success and the failure path.
      notifyCallStateChange(callInfo.callID);
      logMethodEnd();
      return 1;
    }

    public boolean isServerTypeFour( )
    { logger.t("Server type [" + callManager.currentProfile.sipAccount.serverType + "]");
      if (4 == callManager.currentProfile.sipAccount.serverType)
      { return true;
      }
      return false;
    }

    public int applyLoggingLevel( )
    { if (telephoneState == null)
      { return 1;
      }
      try
      {
        int loggingLevel = callManager.settings.loggingSettings.level;
        logger.i("sip setLoggingLevel[" + loggingLevel + "]");

        int result = sipController.setLoggingLevel(loggingLevel);
        if (result != 0)
        {
          logger.e("sip setLoggingLevel error [" + result + "]");
        }
      }
      catch (RemoteException e)
      {
        logger.e("sip setLoggingLevel error [" + e.getMessage() + "]");
      }
      return 1;
    }

    public void notifyCallStateChange(String callId)
    { notifyCallInfo(callId, null, -1, false, false);
    }

    public int restoreAudioDevice( )
    {
      if (false == isCallAvailable())
      {
        return 0;
      }
      callStateStore.applyAudioDevice(telephoneState.dropCount);
      return 1;
    }

    public boolean isTopVideoActivity( )
    {
      boolean result = false;
      try
      {
        ActivityManager manager = (ActivityManager)mainController.getSystemService("activity");
        // Only the top task is inspected; any exception, including an empty task list, yields
        // false.
        ActivityManager.RunningTaskInfo info = manager.getRunningTasks(1).get(0);

        String className = info.topActivity.getClassName();
        if ( (className != null) && className.equals("com.zenlabex.android.endd.univerge.st.orca.VideoActivity") )
        {
          result = true;
        }
      }
      catch (Exception e)
      {
        logger.e("isTopVideoActivity error", e);
      }
      return result;
    }

    public int setMicMute(boolean mute)
    {
      if (!isCallAvailable())
      {
        logger.e(getLoginStateError());
        postTestResult(-2147469823);
        return 0;
      }

      TelephoneState state = telephoneState;
      if (state.retryCount == 0)
      {
        logger.e("call states error [" + telephoneState.retryCount + "]");
        postTestResult(-2147469823);
        return 0;
      }

      // 通話中のときだけメディアへミュートを反映する
      if ( (state.retryCount == 5) ||
           (state.retryCount == 15) ||
           (state.codeE == 2) )
      {
        try
        { int muteFlag = mute ? 1 : 0;
          logger.i("media setAudioMute[" + muteFlag + "]");
          int result = mediaController.setAudioMute(muteFlag);
          if (result != 1)
          {
            logger.e("media setAudioMute error [" + result + "]");
            postTestResult(-2147469824);
            return 0;
          }
        }
        catch (Exception e)
        {
          logger.e("media setAudioMute error [" + e.getMessage() + "]");
        }
      }

      synchronized (stateLock2)
      {
        logger.t("change activeTelState mic mute[" + (mute ? 1 : 0) + "]");
        // attemptCount holds the mute flag as 1 or 0.
        telephoneState.attemptCount = mute ? 1 : 0;
        callStateStore.saveTelState(telephoneState.pendingNumber, telephoneState);
      }

      postStateUpdate(7);
      return 1;
    }

    public void notifyCallState(String callId, int state)
    { notifyCallInfo(callId, null, state, false, false);
    }

    public int onBluetoothDeviceChange(int count)
    {
      logger.i("bluetooth connect change device. count:" + count);

      if (telephoneState == null)
      {
        logger.e("activeTelState is null");
        interruptRetryThread(2422);
        return 0;
      }
      if (isCallAvailable())
      {
        TelephoneState state = telephoneState;
        // States 0, 19, 3, 4 and 16 count as not connected and fall through to the retry interrupt
        // at the end.
        if ( (state.retryCount != 0) &&
             (state.retryCount != 19) &&
             (state.retryCount != 3) &&
             (state.retryCount != 4) &&
             (state.retryCount != 16) )
        {
          if (state.resumeCount == 0)
          {
            if (state.batteryLevel == 1)
            {
              // The current device is reapplied only when Bluetooth (2) is selected, a device is
              // present and it is not already active; this path returns without interrupting the
              // retry thread.
              if (2 == state.dropCount)
              {
                if (audioDeviceManager.isDeviceActive(state.dropCount, callManager.backupSettings.preferredDevice) == false)
                {
                  logger.t("bluetooth connect change device. set audio device. count:" + count);
                  callStateStore.setDeviceFlag(telephoneState.dropCount, false);
                  callStateStore.applyAudioDevice(telephoneState.dropCount);
                }
                return 1;
              }
            }
            logger.t("device state was changed.");
            interruptRetryThread(2422);
            return 1;
          }
          else
          {
            logger.t("3G call state is not idle.");
            interruptRetryThread(2422);
            return 1;
          }
        }
      }
      logger.t("call state is not connected.");
      interruptRetryThread(2422);
      return 1;
    }

  }
}

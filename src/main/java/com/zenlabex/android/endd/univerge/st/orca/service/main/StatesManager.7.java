package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.media.ToneGenerator;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;
import com.zenlabex.android.endd.univerge.st.orca.service.common.customview.OrcaWebView;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.CallInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.ISipController;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;
import media.AudioController;

public class StatesManager {
   MainController mainController = null;
   StatesManager peerController = null;
   AppConfig callManager = null;
   AudioSettings eventHandler = null;
   ConcurrentHashMap<Integer, Integer> callHistoryIds = new ConcurrentHashMap<>();
   NotificationsManager notificationsManager = null;
   ISipController sipController = null;
   AudioController mediaController = null;
   public VibrationController vibrator = null;
   public RingtoneController callSessionManager = null;
   public CallTimings audioHelper = null;
   public RingtonePlayer ringtonePlayer = null;
   public AudioDeviceManager audioDeviceManager = null;
   public MainController2 callStateStore = null;
   public ToneGenerator toneGenerator = null;
   iMeRuLogger logger = iMeRuLogger.getLogger("MainController");
   public TelephoneState telephoneState = null;
   Object stateLock2 = null;
   boolean busy = false;
   long lastActionTime = 0L;
   long lastEventTime = 0L;
   long timeoutMillis = 3000L;
   public String currentServer = "";
   public boolean isCallActive = false;
   public int lastStatus = 0;
   public String lastCallId = "";
   public int lastErrorCode = 0;
   public boolean callWaitingToneOn = false;
   public boolean videoEnabled = false;
   Thread workerThread = null;
   Thread callActionThread = null;
   CallWatchThread callWatchThread = null;
   DeviceChangeThread deviceChangeThread = null;
   long callStartTime = 0L;
   LinkedList<String> pendingCallIds = null;
   Object callLock = null;
   Object queueLock = null;
   Object mediaLock = null;
   Object audioLock = null;
   PowerManager.WakeLock wakeLock = null;
   private boolean autoAnswer = false;
   private boolean ringing = false;
   private final Object alarmLock = new Object();
   int retryCount = 0;
   int callHistoryId = 0;
   private boolean dialing = false;
   public boolean isPushSuspended = false;
   public int activeCallIndex = -1;
   private int lastCallState = -1;
   public ConcurrentHashMap<String, OrcaTelState> telStateMap = new ConcurrentHashMap<>();
   int callCount = 0;
   boolean stateChanged = false;
   final Handler mainHandler = new Handler(Looper.getMainLooper());
   WindowManager windowManager = null;
   View overlayView = null;
   int nextLoginServerCount = 0;
   int overlayState = 0;
   boolean overlayShown = false;
   boolean isReLoginPending = false;
   View webOverlayView = null;
   OrcaWebView webView = null;
   WindowManager overlayWindowManager = null;
   boolean webOverlayShown = false;
   int overlayId = -1;
   TextView titleText = null;
   TextView statusText = null;
   Animation fadeAnimation = null;
   AlphaAnimation alphaAnimation = null;
   boolean busyToneActive = false;
   boolean overlayVisible = false;
   boolean overlayDismissed = false;
   private String networkType = "unknown";
   private PowerManager.WakeLock partialWakeLock;

   // Re-sends the device change event (2406) three times, 200 ms apart.
   private class DeviceChangeThread extends Thread {
      public int deviceId = -1;
      public int deviceState = -1;

      @Override
      public void run() {
         super.run();
         StatesManager.this.logger.i("TerminalIncomingDeviceChangeThread start");
         // Three rounds at 200 ms each send the last event about 600 ms after start.
         for (int i = 0; i < 3; i++) {
            try {
               Thread.sleep(200L);
            } catch (InterruptedException e) {
               StatesManager.this.logger.i("TerminalIncomingDeviceChangeThread end. sleep interrupted");
               return;
            }
            ServiceCommand command = new ServiceCommand();
            command.code = 2406;
            command.deviceId = deviceId;
            command.deviceState = deviceState;
            StatesManager.this.offerStateEvent(command);
         }
         StatesManager.this.deviceChangeThread = null;
         StatesManager.this.logger.i("TerminalIncomingDeviceChangeThread end");
      }
   }

   private class CallActionThread extends Thread {
      TimeoutThread timeoutThread = null;
      IntFlagParcel eventQueue = new IntFlagParcel();
      PushProcessThread callDetails = null;
      boolean callbackPending = false;
      iMeRuLogger apiLogger = iMeRuLogger.getLogger("API_CALLBACK_TEST");
      boolean busy = false;

      public int terminalIncomingCall() {
         logger.t("terminalIncomingCall() Start.");
         telephoneState.mobileCallState = 3;
         logger.i("3G call state incoming");
         reportCallingStatus("");
         if (!isCallAvailable()) {
            logger.i("login states [" + telephoneState.loginState + "]");
            logger.t("terminalIncomingCall() End.");
            return 1;
         }
         lastEventTime = SystemClock.elapsedRealtime();
         boolean deviceCallActive = callStateStore.isDeviceCallActive();
         boolean deviceCallPending = callStateStore.isDeviceCallPending();
         int callState = telephoneState.callState;
         // Call state 0 means no VoIP call is in progress; a device call that is active or pending
         // is then handled according to the configured disconnect mode.
         if (callState == 0 && (deviceCallActive || deviceCallPending)) {
            // Mode 1 forces the device call down through the platform API only when isReady()
            // holds; otherwise the branch falls through to the other modes.
            if (1 == callManager.backupSettings.disconnectMode && isReady()) {
               logger.t("Forced disconnection of Device Call (Android API)");
               audioDeviceManager.forceDisconnectDeviceCall();
            } else {
               int disconnectMode = callManager.backupSettings.disconnectMode;
               if (2 == disconnectMode) {
                  logger.t("Forced disconnection of Device Call (MEDIAS API)");
               } else if (3 == disconnectMode) {
                  logger.t("Forced disconnection of Device Call (SHARP API)");
                  if (deviceCallActive) {
                     ringtonePlayer.stopRingtone();
                     vibrator.stopVibration();
                  }
               } else {
                  postError(-2147477756);
                  if (deviceCallActive) {
                     ringtonePlayer.stopRingtone();
                     vibrator.stopVibration();
                  }
               }
            }
         } else if (callState != 0 && callState != 16 && callState != 17 && callState != 18 && callState != 19) {
            if (isReady()) {
               int disconnectMode = callManager.backupSettings.disconnectMode;
               if (1 == disconnectMode) {
                  logger.t("Forced disconnection of Device Call (Android API)");
                  // On API 31 and later, a Bluetooth route (device 2) is switched to device 0
                  // before the device call is forced down.
                  if (2 == telephoneState.audioDevice && 31 <= Build.VERSION.SDK_INT) {
                     logger.t("terminalIncomingCall Bluetooth rescue for Android12 or later.(Android API)(Bluetooth Device)");
                     changeAudioDevice(0);
                  }
                  audioDeviceManager.forceDisconnectDeviceCall();
               } else if (2 == disconnectMode) {
                  logger.t("Forced disconnection of Device Call (MEDIAS API)");
               } else if (3 == disconnectMode) {
                  logger.t("Forced disconnection of Device Call (SHARP API)");
                  if (2 == telephoneState.audioDevice) {
                     logger.t("Forced disconnection of Device Call (SHARP API)(Bluetooth Device)");
                     if (31 <= Build.VERSION.SDK_INT) {
                        logger.t("terminalIncomingCall Bluetooth rescue for Android12 or later.(SHARP API)(Bluetooth Device)");
                        changeAudioDevice(0);
                     }
                     audioDeviceManager.forceDisconnectDeviceCall();
                  }
               } else {
                  TelephoneState active = telephoneState;
                  if (2 == active.audioDevice) {
                     logger.t("Forced disconnection of Device Call (Other)(Bluetooth Device)");
                     if (31 <= Build.VERSION.SDK_INT) {
                        logger.t("terminalIncomingCall Bluetooth rescue for Android12 or later.(Other)(Bluetooth Device)");
                        changeAudioDevice(0);
                     }
                     audioDeviceManager.forceDisconnectDeviceCall();
                  } else {
                     // With disconnect mode 4 and no Bluetooth route, a call in state 1 gets a
                     // state change notification instead of the call waiting tone.
                     if (4 == disconnectMode) {
                        if (1 == active.callState) {
                           notifyCallStateChange(active.pendingNumber);
                        } else {
                           logger.t("start call waiting tone");
                           callStateStore.startCallWaitingTone(true);
                           callWaitingToneOn = true;
                        }
                     }
                     postError(-2147477756);
                  }
               }
            } else {
               int disconnectMode = callManager.backupSettings.disconnectMode;
               if (2 == disconnectMode) {
                  logger.t("Forced disconnection of Device Call (MEDIAS API)");
               } else if (3 == disconnectMode) {
                  logger.t("Forced disconnection of Device Call (SHARP API)");
                  if (2 == telephoneState.audioDevice) {
                     logger.t("Forced disconnection of Device Call (Bluetooth Device)");
                     audioDeviceManager.forceDisconnectDeviceCall();
                  }
               } else {
                  TelephoneState active = telephoneState;
                  if (1 == active.callState) {
                     notifyCallStateChange(active.pendingNumber);
                  } else {
                     logger.t("start call waiting tone");
                     int audioDevice = telephoneState.audioDevice;
                     // A Bluetooth route is replaced by the device selectAudioDevice returns
                     // before it is handed to the device change thread.
                     if (audioDevice == 2) {
                        audioDevice = callStateStore.selectAudioDevice(true);
                     }
                     if (telephoneState != null) {
                        // Only one DeviceChangeThread runs at a time; an earlier one is
                        // interrupted so its remaining 2406 events are not sent.
                        Thread previous = deviceChangeThread;
                        if (previous != null) {
                           previous.interrupt();
                           deviceChangeThread = null;
                        }
                        deviceChangeThread = new DeviceChangeThread();
                        DeviceChangeThread thread = deviceChangeThread;
                        thread.deviceId = audioDevice;
                        thread.start();
                     }
                     callStateStore.startCallWaitingTone(true);
                     callWaitingToneOn = true;
                  }
                  postError(-2147477756);
               }
            }
         } else if (callState == 18) {
            logger.t("Forced terminate call");
            forceTerminateCall();
         } else {
            logger.i("call states [" + telephoneState.callState + "]");
         }
         logger.t("terminalIncomingCall() End.");
         return 1;
      }

      public void cancelNotification() {
         logger.t("cancelNotificationInUcIM");
         NotificationsManager manager = notificationsManager;
         if (manager != null) {
            manager.cancelAllInucNotifications();
         }
      }

      public int switchActiveCall(String callId, int holdType, CallInfo info) {
         logMethodStart();
         OrcaTelState state = callStateStore.getTelState(callId);
         int currentHistoryId = telephoneState.callHistoryId;
         // When no saved state exists for the call ID, one is built from the active state and
         // CallInfo, and any call history ID saved under the sphere call ID is moved onto it and
         // removed from the map.
         if (state == null) {
            logger.t("orcaTelState is NULL.");
            setTelState2(9, info, 1, telephoneState, null);
            if (callHistoryIds.containsKey(info.sphere_call_id)) {
               int savedHistoryId = callHistoryIds.get(info.sphere_call_id).intValue();
               logger.t("[Seamless HO] CallHistory ID is 0? Call-ID[" + callId + "] sphere_call_id["
                     + telephoneState.sphereCallId + "] CallHistory-ID A[" + telephoneState.callHistoryId + "] O[" + savedHistoryId
                     + "] conferencePartnerCallID[" + info.conferencePartnerCallID + "]");
               telephoneState.callHistoryId = savedHistoryId;
               callHistoryIds.remove(Integer.valueOf(info.sphere_call_id));
            }
            callStateStore.addCallState(callId, telephoneState);
            // The string "-1" marks no conference partner; otherwise the two call IDs are linked
            // in both directions.
            if (!"-1".equals(info.conferencePartnerCallID)) {
               callStateStore.linkCallIds(callId, info.conferencePartnerCallID);
               callStateStore.linkCallIds(info.conferencePartnerCallID, callId);
            }
            state = callStateStore.getTelState(callId);
         }
         if (!isCallAvailable()) {
            logger.e(getLoginStateError());
            return 0;
         }
         TelephoneState active = telephoneState;
         String callAddress = active.operatorName;
         String callType = active.operatorCode;
         synchronized (stateLock2) {
            // Holding the active call changes telephoneState itself; holding another call changes
            // a copy of its saved state, so the active state is left as it was.
            if (callId.equals(telephoneState.pendingNumber)) {
               logger.t("change activeTelState call held");
               setTelState2(9, null, 1, telephoneState, null);
               telephoneState.useVideo = 0;
               logger.t("change useVideo " + telephoneState.useVideo);
               videoEnabled = false;
               callStateStore.saveTelephoneState(callId, telephoneState);
               notifyCallState(callId, holdType);
            } else {
               TelephoneState secondaryState = new TelephoneState();
               callAddress = state.errorInfo;
               callStateStore.copyStateInto(secondaryState, state);
               setTelState2(9, null, 1, secondaryState, null);
               secondaryState.useVideo = 0;
               logger.t("change useVideo " + secondaryState.useVideo);
               callStateStore.saveTelephoneState(callId, secondaryState);
            }
         }
         postStateUpdate(3);
         // The main notification is refreshed only for the active call when waiting mode is 1 and
         // the saved state's remoteId is "-1".
         if (1 == callManager.currentProfile.waitingSettings.mode && callId.equals(telephoneState.pendingNumber) && "-1".equals(state.remoteId)) {
            TelephoneState current = telephoneState;
            String displayName = resolveDisplayName(current.operatorCode, current.phoneTag, current.carrierLabel);
            notificationsManager.showMainNotification(new CallEvent(-1, 1, 2, 9, callAddress, displayName, 0, true, callId));
         }
         logMethodEnd();
         return 1;
      }

      public int loadImHistory(int direction, String callId) {
         boolean available = isCallAvailable();
         int typeFlag = 0;
         if (!available) {
            logger.e(getLoginStateError());
            return 0;
         }
         // Direction 0 selects history type flag 1; any other direction uses 0.
         if (direction == 0) {
            typeFlag = 1;
         }
         ImHistory history = eventHandler.findHistory(telephoneState.codeA, callId, typeFlag);
         if (history != null) {
            postTelStateWithHistory(17, 2, history);
         }
         return 1;
      }

      public int switchAudioDevice(int deviceId, int option) {
         TelephoneState active = telephoneState;
         if (active == null) {
            logger.e("activeTelState is null");
            interruptTerminalThread();
            return 0;
         }
         // Mobile call state 3 means incoming; once it changes, the device switch is skipped and
         // the terminal thread is interrupted.
         if (active.mobileCallState != 3) {
            logger.t("3G call state is changed.");
            interruptTerminalThread();
            return 1;
         }
         if (isCallAvailable()) {
            TelephoneState current = telephoneState;
            int callState = current.callState;
            // The audio device is rerouted only in call states other than 0, 3, 4, 16 and 19; in
            // every other case the terminal thread is interrupted.
            if (callState != 0 && callState != 19 && callState != 3 && callState != 4 && callState != 16) {
               current.audioDevice = deviceId;
               audioDeviceManager.routeAudio(deviceId, callManager.backupSettings.routeMode, false);
               callStateStore.applyAudioDevice(telephoneState.audioDevice);
               synchronized (stateLock2) {
                  callStateStore.updateAudioRoute(telephoneState.pendingNumber, telephoneState.audioDevice);
               }
               postStateUpdate(8);
               return 1;
            }
         }
         interruptTerminalThread();
         return 1;
      }

      public int releaseCall(boolean keepHold, int mode, int status) {
         logMethodStart();
         int previousState = telephoneState.callState;
         boolean available = isCallAvailable();
         int error = 0;
         if (!available) {
            logger.e(getLoginStateError());
            postError(-2147478271);
            return 0;
         }
         TelephoneState active = telephoneState;
         int state = active.callState;
         if (state != 12 && state != 13 && state != 14 && state != 15 && state != 20) {
            logger.e("call states error [" + telephoneState.callState + "]");
            postError(-2147478271);
            return 0;
         }
         // The SIP call is dropped at the end only when the caller asked to keep hold and the
         // state is 13, 14, 15 or 20; state 12 never triggers the drop.
         int isReleaseCall = keepHold && (state == 13 || state == 14 || state == 15 || state == 20) ? 1 : 0;
         int busyType = 4;
         if (state == 15) {
            callStateStore.clearActiveState();
            telephoneState.sequence = 0;
         } else if (state == 14) {
            if (!active.ready) {
               MediaToneControl.stopPlayTone(4, mediaController, logger);
            } else {
               callStateStore.clearActiveState();
               telephoneState.sequence = 0;
            }
         } else if (state == 20) {
            MediaToneControl.stopPlayTone(6, mediaController, logger);
         } else {
            MediaToneControl.stopPlayTone(1, mediaController, logger);
         }
         // An empty pending number means no held call remains, so media and audio routing are torn
         // down; otherwise the held call's operator details are swapped back into the active state
         // and it becomes state 7.
         if (telephoneState.pendingNumber.equals("")) {
            int ret = mediaController.stopAudio();
            if (ret != 1) {
               logger.e("media stopAudio error [" + ret + "]");
            }
            callStateStore.clearStateCache();
            if (4 == callManager.backupSettings.disconnectMode) {
               audioDeviceManager.setSpeakerRoute(false);
            } else {
               audioDeviceManager.setEarpieceRoute(false);
            }
            synchronized (stateLock2) {
               resetActiveTalkState2();
               callStateStore.removeTelState(telephoneState.pendingNumber);
            }
            duringVoIPprocessingStop2(true);
         } else {
            synchronized (stateLock2) {
               logger.t("change activeTelState call hold [" + telephoneState.heldOperatorName + "][" + telephoneState.heldOperatorCode + "]["
                     + telephoneState.heldImsi + "][" + telephoneState.heldPhoneTag + "][" + telephoneState.heldCarrierLabel + "]");
               TelephoneState current = telephoneState;
               current.callState = 7;
               current.operatorName = current.heldOperatorName;
               current.operatorCode = current.heldOperatorCode;
               current.imsi = current.heldImsi;
               current.phoneTag = current.heldPhoneTag;
               current.carrierLabel = current.heldCarrierLabel;
               // The end time is set only once, so repeated releases keep the first end timestamp.
               if (current.endTimeMillis == 0L) {
                  current.endTimeMillis = SystemClock.elapsedRealtime();
               }
               videoEnabled = false;
            }
            int deviceType = telephoneState.audioDevice;
            int resolvedDevice = callStateStore.resolveAudioDevice(deviceType, false);
            // The state is saved again only when the resolved audio device differs, which avoids
            // an extra store write.
            if (resolvedDevice != deviceType) {
               synchronized (stateLock2) {
                  logger.i("change activeTelState audioDevice[" + resolvedDevice + "]");
                  TelephoneState current = telephoneState;
                  current.audioDevice = resolvedDevice;
                  callStateStore.saveTelephoneState(current.pendingNumber, current);
               }
            }
            callStateStore.applyAudioDevice(telephoneState.audioDevice);
            MediaToneControl.startPlayToneWithFallback(null, false, false, mediaController, callManager, logger);
         }
         // Map the release mode and SIP status to the reported end reason.
         int systemType = 2;
         if (mode != 2 && mode != 5) {
            if (mode == 1 || mode == 3) {
               if (status != 486) {
                  busyType = status == 487 ? 5 : 32;
               }
               // Only real SIP response codes (100 and up) are reported as the error value; lower
               // values leave it at 0.
               if (status >= 100) {
                  error = status;
               }
               systemType = busyType;
            } else if (mode != 4) {
               systemType = 99;
            }
         } else {
            systemType = 99;
         }
         if (mode == 0) {
            postStateUpdate(3);
         } else if (mode == 5) {
            postStateWithParams(3, systemType, error, -2147478237);
         } else {
            postStateWithVolume(3, systemType, error);
         }
         // If the SIP drop fails, the call state captured on entry is restored under stateLock2
         // before the failure is reported, so the UI does not show a release that did not happen.
         if (isReleaseCall == 1) {
            if (dropSipCall(telephoneState.lastCallId) != 1) {
               synchronized (stateLock2) {
                  logger.t("change activeTelState call [" + previousState + "]");
                  telephoneState.callState = previousState;
               }
               postStateWithValue(3, -2147478270);
            }
         }
         if (1 == callManager.currentProfile.waitingSettings.mode) {
            TelephoneState current = telephoneState;
            notificationsManager.showMainNotification(new CallEvent(-1, 1, 2, current.callState, current.operatorName, current.operatorCode, 0, true, "-1"));
         }
         logMethodEnd();
         return 1;
      }

      public int holdCall(String callId) {
         logMethodStart();
         logger.t("holdCall() Start. [" + callId + "]");
         if (!isCallAvailable()) {
            logger.e(getLoginStateError());
            postError(-2147479551);
            return 0;
         }
         int callState;
         String pendingNumber;
         // With a call ID, the state comes from the store; getTelState must return non-null for
         // that ID, or this line throws.
         if (callId != null) {
            callState = callStateStore.getTelState(callId).callState;
            pendingNumber = callId;
         } else {
            TelephoneState active = telephoneState;
            pendingNumber = active.pendingNumber;
            callState = active.callState;
         }
         // Only a connected call (state 5) can be held.
         if (5 != callState) {
            logger.e("call states error [" + callState + "]");
            postError(-2147479551);
            return 0;
         }
         // The state is set to hold-wait (6) before the SIP request; on a nonzero SIP result it
         // goes back to 5, and the active state is reverted only when no call ID was passed.
         synchronized (stateLock2) {
            logger.t("change activeTelState call hold start wait");
            setTelState2(6, null, 1, telephoneState, null);
            callStateStore.setCallStateCode(pendingNumber, 6);
         }
         postStateUpdate(3);
         try {
            logger.i("sip holdCall[true][" + pendingNumber + "][0][0]");
            int ret = sipController.holdCall(true, pendingNumber);
            if (ret != 0) {
               logger.e("sip holdCall error [" + ret + "]");
               synchronized (stateLock2) {
                  logger.t("change activeTelState call connect");
                  if (callId == null) {
                     telephoneState.callState = 5;
                  }
                  callStateStore.setCallStateCode(pendingNumber, 5);
               }
               postStateWithValue(3, -2147479550);
            }
         } catch (RemoteException e) {
            logger.e("sip holdCall error [" + e.getMessage() + "]");
         }
         logMethodEnd();
         return 1;
      }

      public int sendInfoVideo() {
         TelephoneState active = telephoneState;
         if (active == null) {
            return 1;
         }
         // INFO for video is sent only when the active call uses video (useVideo 1); otherwise
         // this does nothing.
         if (active.useVideo != 1) {
            return 1;
         }
         try {
            logger.i("sip sendInfoVideo[" + telephoneState.pendingNumber + "]");
            int ret = sipController.sendInfoVideo(telephoneState.pendingNumber);
            if (ret != 0) {
               logger.e("sip sendInfoVideo error [" + ret + "]");
            }
         } catch (RemoteException e) {
            logger.e("sip sendInfoVideo error [" + e.getMessage() + "]");
         }
         return 1;
      }

      public int forceTerminateCall() {
         logMethodStart();
         if (!isCallAvailable()) {
            logger.e(getLoginStateError());
            return 0;
         }
         // Outside state 18, a call in state 16 on server type 3 is dropped instead of reported as
         // an error.
         if (telephoneState.callState != 18) {
            logger.e("call states error [" + telephoneState.callState + "]");
            if (16 == telephoneState.callState && 3 == callManager.currentProfile.networkSettings.serverType) {
               logger.t("System[AspireUX/SV91] State[" + CallStates.getStateName(telephoneState.callState) + "] .");
               return dropCall2(null, false, 0, 1);
            }
            postError(-2147467007);
            return 0;
         }
         return stopBusyTone2(true);
      }

      public void stopNotifications() {
         if (telephoneState == null) {
            logger.e("activeTelState is null error");
            return;
         }
         notificationsManager.cancelVmNotification();
      }
   }
}

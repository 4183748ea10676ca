package com.zenlabex.android.endd.univerge.st.orca.service.main;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import audio.AudioController;
import com.zenlabex.android.endd.univerge.st.orca.service.common.customview.OrcaWebView;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.PermissionUtil;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.CallInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.ISipController;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 通話制御コントローラ
 * 着信音停止、三者通話、CSTAイベント投入、応答処理などを扱う。
 */
public class TelephoneCallController {

	private static final Object LOCK = new Object();
	String jsMessage;

	MainController mainController = null;
	AppConfig AppConfig = null;
	CallDataManager callDataManager = null;
	DialerHelper dialerHelper = null;

	ConcurrentHashMap<Integer, Integer> CallHistoryId = new ConcurrentHashMap<Integer, Integer>(); // 通信履歴DB更新時に使用

	NotificationsManager notificationsManager = null;
	ISipController sipController = null;
	AudioController audioController = null;
	public VibrationController vibrationController = null;
	public RingtoneController ringtoneController = null;
	public CallTimings callTimings = null;
	public RingtonePlayer RingP = null;
	public AudioDeviceManager AudioDev = null;
	public MainController2 mainController2 = null;
	iMeRuLogger isc = iMeRuLogger.getLogger("MainController");
	iMeRuLogger ntwk = iMeRuLogger.getLogger("Network");
	public TelephoneState telephoneState = null;
	Object	stateLock = null;
	ConnectThread connectThread = null;
	ClearPendingThread clearPendingThread = null; // IM着信音停止スレッド
	boolean imRingtonePlaying = false; // IM着信音再生中フラグ
	/** VM着信音再生中フラグ */
	boolean isHeld = false;
	/** 割込IMCall着信音停止スレッド */
	DelayedNotifyThread timeoutThread = null;
	/** 割込IMCall着メロ再生中フラグ */
	boolean inUcImRingtonePlaying = false;
	/** グループ着信音再生中フラグ */
	boolean busy = false;
	long reeTe = 2000;
	long startTime = 0;
	long waitTime = 3000;
	int currentIndex = -1;
	public String currentServer = "";
	public int audioPort = 0;
	public int audioRtcpPort = 0;
	public int videoPort = 0;
	public int lastEventCode = 0;
	public String mySsid = null;
	public String currentBssid = null;
	public boolean isCallActive = false;
	public boolean isNetworkReady = false;
	public int lastStatus = 0;
	public String lastCallId = "";
	public int lastErrorCode = 0;
	public boolean callWaitingToneOn = false;
	public boolean  reconnectEnabled = false;
	public boolean appVisible = false;
	Thread workerThread = null;
	Thread callActionThread = null;
	DeviceChangeThread2 deviceChangeThread = null;
	DeviceChangeThread callHandler = null;
	LinkedList<ServiceCommand> callQueue = null;
	LinkedList<CallEvent2> eventQueue = null;
	LinkedList<String> pendingCallIds = null;
	Object callLock = null;
	Object queueLock = null;
	Object mediaLock = null;
	public int activeProfileId = 0;
	PowerManager.WakeLock wakeLock = null;
	private boolean alarmPathEnabled = true;
	private boolean ringing = false;
	private final Object alarmLock = new Object();
	int activeRequestTag = 0;
	Resources resources = null;
	private boolean dialing = false;
	public boolean isPushSuspended = false;
	private int lastCallState = -1;
	private int eventCount = 0;



	public ConcurrentHashMap<String, OrcaTelState> telStateMap = new ConcurrentHashMap<String, OrcaTelState>();

	int requestCount = 0;

	final Handler mainHandler = new Handler(Looper.getMainLooper());

	WindowManager overlayWindowManager = null;
	View overlayView = null;

	int callHistoryId = 0;
	boolean overlayShown = false;
	OrcaWebView webView = null;
	WindowManager webWindowManager = null;
	boolean webViewShown = false;

	int loginServerId = -1;

	TextView titleText = null;
	TextView messageText = null;
	TextView statusText = null;
	Animation animation = null;
	ImageView iconView = null;
	public String lastMessage = "";
	boolean updateRequested = false;
	boolean checkEnabled = false;
	private String statusLabel = "unknown";
	boolean initialized = false;

	/**
	 * 通話操作、着信音停止、CSTAイベント投入を行うスレッド
	 */
	private class CallActionThread extends Thread {
		TimeoutThread timeout = null;
		IntFlagParcel flagParcel = new IntFlagParcel();
        PushProcessThread details = null;

        boolean callState = false;
        iMeRuLogger logger = iMeRuLogger.getLogger("API_CALLBACK_TEST");
        boolean stopRequested = false;


		/**
		 * stopGroupCallRingtone
		 * グループ着信音停止処理
		 * 着信中でなければ着信音を停止し、音声デバイスを切り替える。
		 */
		public void stopGroupCallRingtone() {
			if (telephoneState == null) {
				isc.e("telState is null error");
				return;
			}

			// busy serves as the group ringtone playing flag; it is cleared before the
			// incoming-call check, so a later call returns early even when the ringtone was left
			// playing for an incoming call.
			if (!busy) {
				isc.i("group call ringtone is stop");
				return;
			}

			busy = false;

			isc.t("stopGroupCallRintone() Start.");

			// While a call is still ringing in, the shared ringtone and audio route belong to that
			// call and are left untouched.
			if (mainController2.hasIncomingCall()) {
				isc.i("call states incoming ring");
				return;
			}

			isc.i("ringtone test stop");
			RingP.stopRingtone();
			// retryCount 0 or 19 sends audio back to the default route; any other state restores
			// the device saved in dropCount before it is applied.
			if (telephoneState.retryCount == 0 || telephoneState.retryCount == 19){
				mainController2.routeToDefault();
			}else{
				mainController2.switchAudioDevice(telephoneState.dropCount, false);
			}
			isc.t("change audio device[" + telephoneState.dropCount+ "]");
			mainController2.applyAudioDevice(telephoneState.dropCount);
			isc.t("stopGroupCallRintone() End.");
		}

		/**
		 * conferenceTwoCalls
		 * 二者通話を三者通話に変更する。
		 * 失敗時は両コールの状態を戻してエラーを通知する。
		 *
		 * @param a        callID1
		 * @param b        callID2
		 * @result sipcommand.conference : 0 or Error
		 */
		public int conferenceTwoCalls(String a, String b) {
			logMethodStart();
			int r = 0;

			try {
				/** 引数調整 */
				if (a == null) {
					a = telephoneState.pendingNumber;
				} else if (b == null) {
					b = telephoneState.pendingNumber;
				}
				isc.t("#__#__# conference !!! [" + a + "] ["+ b + "]");
				// Calls are linked before the SIP request and reverted to status 0 on failure,
				// under stateLock so readers never see one call linked and the other reset.
				mainController2.linkConferenceCalls(b, a);
				r = sipController.conference(b, a);
				if (r == 0) {
					return r;
				}

				isc.e("sip conference error ["+ r + "]");
				synchronized (stateLock) {
					mainController2.setCallStatus(b, 0);
					mainController2.setCallStatus(a, 0);
				}
				// Failure is reported to the UI as state 3 with a fixed error value; a thrown
				// exception skips this report and returns the last value of r.
				postStateWithValue(3, -2147478526);

			} catch (Exception e) {
				isc.e("#__#__# conference !!!", e);
			}

			return r;
		}

		/**
		 * reLogin
		 * 再ログイン処理を行う。
		 * 発着信操作が可能な場合に再ログイン要求を行う。
		 *
		 * @result 1
		 */
		public int reLogin() {
			isc.t("[RE_LOGIN] onSipStackStateChanged() Start. ["+ MainControllerInfo.describeState(telephoneState.callFlags) + "]");

			try {
				cancelReloginTimer();

				if (sipController == null) {
					return 1;
				}

				if (checkLoginProfileSsid()) {
					// Registration is requested only when the profile SSID check passes and the
					// phone is ringing or calling; every path returns 1, even when sipController
					// is null or an exception is caught.
					if (isTelephoneRinging() || isCallingState()) {

						isc.t("[RE_LOGIN] onSipStackStateChanged() registration!!!");
						sipController.registration(true);
					}
				}
			} catch (Exception ee) {
				isc.e("[RE_LOGIN] ", ee);
			}

			return 1;
		}

		/**
		 * stopRingtoneTest
		 * 着メロ試聴で再生されている着信音を停止する。
		 */
		public int stopRingtoneTest() {
			isc.t("stopGroupCallRintoneTest");

			// Stopping runs only while the ringtone test is active (stepA 1), which makes a
			// repeated stop return 0 without touching audio.
			if (telephoneState.stepA != 1) {
				isc.w("testRingtone states error");
				return 0;
			}

			RingP.stopRingtone();
			mainController2.routeToDefault();

			synchronized (stateLock) {
				isc.t("change activeTelState ringtone test off");

				telephoneState.stepA = 0;
			}

			/**
			 * 画面操作を更新する
			 */
			postStateUpdate(12);

			return 1;
		}

		/**
		 * holdFirstCall
		 * 最初に見つかった通話中のコールをホールド状態にする。
		 */
		public int holdFirstCall() {
			logMethodStart();
			try {
				for (OrcaTelState state : mainController2.getAllCallStates()) {
					// Only the first call whose mediaState is 7 is held; the result is 0 whether
					// or not such a call exists.
					if (7 == state.mediaState) {
						holdActiveCall(state.ownId, true);
						return 0;
					}
				}

			} catch (Exception ee) {
				isc.e(ee);
			}

			return 0;
		}

		/**
		 * stopHoldToneTest
		 * 保留音再生停止処理
		 */
		public int stopHoldToneTest() {
			if (telephoneState.stepD != 1) {
				isc.w("testHoldtone states error");
				return 0;
			}

			// 保留音停止処理
			MediaToneControl.stopPlayTone(6, audioController, isc);
			audioController.stopAudio();

			synchronized (stateLock) {
				isc.t("change activeTelState holdtone test off");

				telephoneState.stepD = 0;
				// dropCount -1 clears the remembered audio device together with the hold tone test
				// flag.
				telephoneState.dropCount = -1;
			}

			// 画面表示を変更
			postStateUpdate(15);

			return 1;
		}

		/**
		* conferenceWithCall
		* 指定したコールと通話中のコールの三者通話を開始する。
		*
		* @param callID
		* @result sipcommand.conference : 0 or Error
		*/
		public int conferenceWithCall(String callID) {
			logMethodStart();
			int r = 0;

			try {
				isc.t("#__#__# conference !!! [" + callID + "]");

				OrcaTelState tmpstate = mainController2.findCallState(callID);
				// findCallState may return null, which makes this throw; the catch then logs it
				// and returns 0, so the caller cannot tell it apart from success.
				String connectedID = tmpstate.remoteId;
				r = sipController.conference(callID, connectedID);
				if (r != 0) {
					isc.e("sip conference error [" + r + "]");
					postStateWithValue(3, -2147478526);
				}
			} catch (Exception e) {
				isc.e("#__#__# conference !!!", e);
			}

			return r;
		}

		/**
		 * onDoNotDisturbEvent
		 * 着信拒否設定イベントをキューに投入する。
		 *
		 * @param config
		 */
		public void onDoNotDisturbEvent(StringFlagConfig config) {
			isc.t("[CSTA] on_csta_do_not_disturb_event Start.");

			CallEvent2 tmp = new CallEvent2();

			tmp.code = 1010;
			tmp.payload = config;

			// Events are queued and waiters woken under queueLock; when eventQueue is null the
			// event is silently dropped.
			synchronized (queueLock) {
				if (eventQueue != null) {
					eventQueue.offer(tmp);
					queueLock.notifyAll();
				}
			}

			isc.t("[CSTA] on_csta_do_not_disturb_event End.");
		}

		/**
		 * stopImRingtone
		 * IMメロディ停止処理
		 * VM着信音または割込IMCall着信音の再生中はメロディ停止を行わない。
		 */
		public void stopImRingtone() {
			// A pending delayed stop thread is cancelled first, even when nothing is playing, so
			// it cannot stop a ringtone started afterwards.
			if (clearPendingThread != null) {
				isc.i("stop imRingtoneStopThread");
				clearPendingThread.interrupt();
				clearPendingThread = null;
			}
			if (telephoneState == null) {
				isc.e("telState is null error");
				return;
			}

			if (!imRingtonePlaying) {
				isc.i("im ringtone is stop");
				return;
			}

			// The flag is cleared before the other checks, so the ringtone keeps playing while a
			// VM, interrupt IM or incoming call tone still needs it, and the last tone to stop
			// runs the shared stop.
			imRingtonePlaying = false;

			if (mainController2.hasIncomingCall()) {
				isc.i("call states incoming ring");
				return;
			}

			if (isHeld) {
				isc.i("vm ringtone is playing");
				return;
			}

			if (inUcImRingtonePlaying) {
				isc.i("InUC im ringtone is playing");
				return;
			}

			isc.i("ringtone test stop");
			RingP.stopRingtone();

			if (telephoneState.retryCount == 0 || telephoneState.retryCount == 19){
				mainController2.routeToDefault();
			}else{
				mainController2.switchAudioDevice(telephoneState.dropCount, false);
			}
			isc.t("change audio device[" + telephoneState.dropCount+ "]");
			mainController2.applyAudioDevice(telephoneState.dropCount);

			isc.i("vibrate test stop");
			vibrationController.stopVibration();

			isc.i("lec test stop");
			// Notification event with -1 and a fixed state of 2 sets the main notification back to
			// the idle display with operator name and code.
			notificationsManager.showMainNotification(new CallEvent(-1,
					-1, 2, 0, telephoneState.operatorName,
					telephoneState.operatorCode, 0, false,
					"-1"));


			if (appVisible) {
			 	postStateUpdate(30005);
			}
		}

		// 応答処理
		/**
		 * connectCall
		 * 着信応答処理を行う。
		 * 通話状態に応じて各応答処理に振り分ける。
		 *
		 * @param callInfoParcel
		 * @result 1:成功 0:失敗
		 */
		public int connectCall(CallInfo callInfoParcel) {
			logMethodStart();

			isc.t("connectCall Start. Call-ID[" + callInfoParcel.callID + "] video[" + callInfoParcel.isVideo
					+ "] sphere_call_id[" + callInfoParcel.sphere_call_id + "]");
			// retryCount is captured before any state change so that, after setTelState2 rewrites
			// the tel state, the notification choice can still depend on the state the call was in
			// when answering began.
			int previousState = telephoneState.retryCount;
			boolean status = callInfoParcel.isVideo;

			if (!isCallAvailable()) {
				isc.e(getLoginStateError());
				return 0;
			}

			int errorCode;

			boolean roleFlag2 = false;

			// Any conferencePartnerCallID other than "-1" marks this answer as joining a
			// conference, which also forces audio-only below.
			if (!"-1"
							.equals(callInfoParcel.conferencePartnerCallID)) {
				roleFlag2 = true;
			}

			// Video接続且つカメラ権限NGの場合は音声のみで応答
			if (callInfoParcel.isVideo && !PermissionUtil.checkPermissionCamera(mainController)) {
				isc.e("connectCall [Video] Camera Permission error");
				callInfoParcel.isVideo = false;
				errorCode = 1;
			} else {
				if (true == roleFlag2) { // 会議通話はビデオ非対応
					isc.t("connectCall [Video] Conference is not support video");

					callInfoParcel.isVideo = false;
				} else if (telephoneState.videoMode != 1) {
					isc.t("connectCall [Video] video is disable");
					callInfoParcel.isVideo = false;
				}
				errorCode = 0;
			}

			mainController2.beginConnecting(callInfoParcel.callID);

			{
				// Every state except 3/4, 7/8, 9/10/21 and 13/14 falls through to the default
				// answer path, and 5 or 15 goes to reconnect answering only while reconnectEnabled
				// is set; the branches are checked innermost last, so a state listed in an outer
				// pair never reaches the reconnect check.
				int localState = telephoneState.retryCount;
				if (localState != 4 && localState != 3) {
					if (localState != 14 && localState != 13) {
						if (localState != 8 && localState != 7) {
							if (localState != 10 && localState != 9 && localState != 21) {
								if ((localState == 5 || localState == 15) && reconnectEnabled) {
									return connectCallAnswerReconnect(callInfoParcel); // 応答処理再接続
								} else {
									synchronized (stateLock) {
										isc.t("change activeTelState call connect");

										// Call mode 4 fills operator code, IMSI and IMEI from the
										// contact lookup into a three-element array whose slot
										// order matters; other modes rebuild the CallInfo from the
										// stored call state and abort with 0 when that state
										// cannot be found.
										if (4 == AppConfig.currentProfile.lineSettings.callMode) {
											String[] b = new String[3];
											callDataManager.fillContactInfo(
													callInfoParcel.number, b);
											telephoneState.operatorCode = b[0];
											telephoneState.imsi = b[1];
											telephoneState.imei = b[2];
											setTelState2(
													5,
													callInfoParcel, 1,
													telephoneState, null);
										} else {
											try {
												OrcaTelState tmptelState = mainController2
														.findCallState(callInfoParcel.callID);

												CallInfo call = new CallInfo();

												call.number = tmptelState.errorInfo;
												call.displayName = tmptelState.detailE;

												call.callID = callInfoParcel.callID;
												call.conferencePartnerCallID = callInfoParcel.conferencePartnerCallID;
												call.sphere_call_id = callInfoParcel.sphere_call_id;
												call.XRingerInfo = callInfoParcel.XRingerInfo;
												call.XToneInfo = callInfoParcel.XToneInfo;
												call.setURL(callInfoParcel
														.getURL());
												call.isAudio = callInfoParcel.isAudio;
												call.isVideo = callInfoParcel.isVideo;
												call.disconnectType = callInfoParcel.disconnectType;


												setTelState2(
														5,
														call, 1, telephoneState,
														null);
											} catch (Exception eee) {
												isc.e("tmpOrcaTelState is NULL.");
												return 0;
											}

										}

										mainController2.updateTelState(callInfoParcel.callID, telephoneState);

										/* 三者通話保持 */
										if (roleFlag2 == true) {
											isc.t("Conference conferencePartnerCallID["
													+ callInfoParcel.conferencePartnerCallID
													+ "]");
											mainController2
													.linkConferenceCalls(
															callInfoParcel.callID,
															callInfoParcel.conferencePartnerCallID);
										}
									}

									// previousState is reused: a prior state of 1 is replaced by
									// stepC, anything else becomes 0, and only the resulting value
									// 1 produces the plain answer notification further down.
									if (previousState == 1) {
										previousState = telephoneState.stepC;
									} else {
										previousState = 0;
									}

									if (telephoneState.ready == true) {
										mainController2.clearReadyState();

										telephoneState.sequence = 0;
									}

									/** 通信履歴のコールID更新 */
									int localNetworkType = telephoneState.networkType;
									// When a history ID was recorded for this sphere_call_id, it
									// replaces networkType and is removed from the map, so each
									// recorded ID is used by one answer only; without an entry the
									// current networkType is passed to the history update.
									if (CallHistoryId.containsKey(callInfoParcel.sphere_call_id) == true) {
										localNetworkType = CallHistoryId.get(callInfoParcel.sphere_call_id);
										isc.t("[Seamless HO] CallHistory ID is 0? Call-ID[" + telephoneState.pendingNumber
												+ "] sphere_call_id["+ telephoneState.pendingSlot
												+ "] CallHistory-ID A["	+ telephoneState.networkType
												+ "] O["+ localNetworkType
												+ "] conferencePartnerCallID["	+ callInfoParcel.conferencePartnerCallID
												+ "]");

										telephoneState.networkType = localNetworkType;
										CallHistoryId.remove(callInfoParcel.sphere_call_id);

										mainController2.updateTelState(telephoneState.pendingNumber, telephoneState);
									}

									if (1 == AppConfig.currentProfile.activitySettings.type) {

										String tmpStr = "";
										OrcaTelState tmpOrcaTelState = null;
										if (roleFlag2) {
											tmpOrcaTelState = mainController2.findCallState(callInfoParcel.conferencePartnerCallID);
										}

										tmpStr = resolveDisplayName(
												telephoneState.operatorCode,
												telephoneState.phoneTag,
												telephoneState.carrierLabel);

										notificationsManager.showMainNotification(
												new CallEvent(-1, 1, 2,
														5,
														telephoneState.operatorName,
														tmpStr, 0, true,
														telephoneState.pendingNumber,
														tmpOrcaTelState));
									}
									else if (previousState == 1) {
										notificationsManager.showMainNotification(new CallEvent(
												-1, 1, 2,
												0, "",
												"", 0,
												false,
												telephoneState.pendingNumber));
									}

									callDataManager.updateCallHistoryName(
											AppConfig.selectedIndex,
											localNetworkType, null);

									if (telephoneState.failCount == 1) {
										startVideoActivity(0, null);
									}

									// The media replacement command is queued only when the caller
									// asked for video but the answer went out audio-only, either
									// because the call joins a conference or because camera
									// permission was missing (errorCode 1).
									if ((status == true) && ((roleFlag2 == true) || (errorCode != 0))) {
										isc.t("mediaReplacesCall()....");
										ServiceCommand command = new ServiceCommand();
										command.code = 5103;

										offerStateEvent(command);
									}
									// 保留中のDTMFを1文字ずつ送出
									if (telephoneState.note.length() > 0) {
										// Digits buffered before the call connected are sent one
										// character per DTMF event, in order; the buffer is then
										// cleared and stored so that a later connect does not send
										// them again.
										for (int noteIdx = 0; noteIdx < telephoneState.note.length(); noteIdx++) {
											String str = telephoneState.note
													.substring(noteIdx,
															noteIdx + 1);
											offerDtmfEvent(str);
										}
										telephoneState.note = "";

										mainController2.updateTelState(telephoneState.pendingNumber,telephoneState);
									}

									notifyCallStateChange(callInfoParcel.callID);

			/**
			 * 画面操作を更新する
			 */
			postTelStateWithId(3, callInfoParcel.getURL());

			/** 設定されたActivityを直接立ち上げる */
			if (activeProfileId == 1) {
				try {
									String tmpActivityName = AppConfig.currentProfile.activitySettings.activityClassName;

									// The activity class name must contain a dot; the package is
									// everything before the last dot, so a name such as "a.b.Main"
									// yields package "a.b". A name without a dot throws, which the
									// catch below logs.
									String packageStr = tmpActivityName.substring(0,tmpActivityName.lastIndexOf("."));
									isc.t("intent connectCall Activity[" + packageStr + "][" + tmpActivityName + "]");

									Intent intent = new Intent();
									intent.setClassName(packageStr, tmpActivityName);

									// アクションを設定
									intent.setAction("android.intent.action.VIEW");
									// フラグを付与
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

									mainController.startActivity(intent);

								} catch (Exception e2) {
									isc.e("connect startActivity error", e2);
								}
								activeProfileId = 1;
				}
				// For server type four, the just-answered call is put on hold right away when
				// resumeCount is 5 or the audio device state is 2.
				if (isServerTypeFour()) {
				if (5 == telephoneState.resumeCount
						|| 2 == AudioDev.getDeviceState()) {
					holdCall2(callInfoParcel.callID);
				}
			}

									logMethodEnd();
									return 1;
								}
							}

							return connectCallInState10(callInfoParcel);
						}

						return connectCallInState8(callInfoParcel);
					}

					return connectCallInState14(callInfoParcel);
				}

				return connectCallInState4(callInfoParcel);
			}
		}

		/**
		 * onForwardingEvent
		 * 転送設定イベントをキューに投入する。
		 *
		 * @param record
		 */
		public void onForwardingEvent(StatusRecord record) {
			isc.t("[CSTA] on_csta_forwarding_event Start.");

			CallEvent2 tmp = new CallEvent2();

			tmp.code = 1011;
			tmp.payload = record;

			synchronized (queueLock) {
				if (eventQueue != null) {
					eventQueue.offer(tmp);
					queueLock.notifyAll();
				}
			}

			isc.t("[CSTA] on_csta_forwarding_event End.");
		}

		/**
		 * stopInUcImRingtone
		 * 割込IMCallメロディ停止処理
		 * IM着信音またはVM着信音の再生中はメロディ停止を行わない。
		 */
		public void stopInUcImRingtone() {
			if (timeoutThread != null) {
				isc.i("stop inUcImRingtoneStopThread");
				timeoutThread.interrupt();
				timeoutThread = null;
			}
			if (telephoneState == null) {
				isc.e("telState is null error");
				return;
			}

			if (!inUcImRingtonePlaying) {
				isc.i("im ringtone is stop");
				return;
			}

			inUcImRingtonePlaying = false;

			if (mainController2.hasIncomingCall()) {
				isc.i("call states incoming ring");
				return;
			}

			// The mirror of stopImRingtone: the shared ringtone stops only once no IM, VM or
			// incoming call tone is left using it.
			if (imRingtonePlaying) {
				isc.i("im ringtone is playing");
				return;
			}

			if (isHeld) {
				isc.i("vm ringtone is playing");
				return;
			}

			isc.i("ringtone test stop");
			RingP.stopRingtone();

			if (telephoneState.retryCount == 0 || telephoneState.retryCount == 19){
				mainController2.routeToDefault();
			}else{
				mainController2.switchAudioDevice(telephoneState.dropCount,false);
			}
			isc.t("change audio device["+ telephoneState.dropCount+ "]");
			mainController2.applyAudioDevice(telephoneState.dropCount);

			isc.i("vibrate test stop");
			vibrationController.stopVibration();

			isc.i("lec test stop");
			// Unlike stopImRingtone, this notification passes the current callFlags and retryCount
			// instead of fixed idle values.
			notificationsManager.showMainNotification(new CallEvent(-1,
					-1, telephoneState.callFlags,
					telephoneState.retryCount, telephoneState.operatorName,
					telephoneState.operatorCode, 0, false,
					"-1"));


			if (appVisible) {
			 	postStateUpdate(30005);
			}
		}

	}



}

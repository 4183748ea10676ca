/*
 * Runs as a bound Android service that puts a SIP phone stack behind the ISipController binder and
 * relays stack events back to its clients. Client calls land in mBinder, which checks
 * isSipControllerRunning and forwards to the SIP manager held in sipManager. That manager calls
 * this service's public event methods, which turn each orca_call_info into a CallInfo and
 * broadcast it to every callback registered through addCallback. initialize must run before the
 * call, transfer and messaging methods can succeed, and unInitialize drops the manager again. The
 * service also owns the Wi-Fi and wake locks picked by setPowerSupplyManagementLevel and releases
 * them in onDestroy.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.sip;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated.orca_call_info;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated.orca_x_ringer_info_type;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated.orca_x_tone_info_type;

import util.ConfigData;

/**
 * The public event methods below are the entry points the SIP manager calls. Each one pairs
 * beginBroadcast with finishBroadcast on the same RemoteCallbackList. That list allows only one
 * broadcast at a time, so an event method must not be started from inside another broadcast.
 */
public class SipController extends Service {

	/**
	 * Log
	 */
	private static iMeRuLogger logger = iMeRuLogger.getLogger("SipController");

	/**
	 * oncallbacklist
	 */
	private RemoteCallbackList<ISipControllerCallback> mCallbackList = new RemoteCallbackList<ISipControllerCallback>();

	/**
	 * WifiLock
	 */
	private WifiManager.WifiLock wifiLock;

	private WifiManager wifiManager;

	/**
	 * WakeLock for deep sleep
	 */
	private PowerManager.WakeLock wakeLockBackground;

	/**
	 * WakeLockMstForNotSleep
	 */
	private PowerManager.WakeLock wakeLockNotSleep;

	/**
	 * Null until initialize builds it and null again after unInitialize. Methods that reach it
	 * after passing the running check rely on this field and isSipControllerRunning changing
	 * together.
	 */
	private NECPJSIPManager sipManager = null;

	//cpu
	public static PowerManager.WakeLock incomingWakeLock;
	
	/**
	 * Timeout in milliseconds that on_wake_lock passes to incomingWakeLock.acquire; 1000 means one
	 * second.
	 */
	public static long wakelockTime  = 1000;
	
	public boolean isSipStackStarted = false;

	/**
	 * True from a successful initialize until unInitialize. While it is false, nearly every binder
	 * method returns 1 without touching the manager.
	 */
	private boolean isSipControllerRunning = false;

	/**
	 * Timer type stored by the last initialize call and read back through getmTimerType; USE_ALARM
	 * until initialize runs.
	 */
	private int mTimerType = SIPUTIL.TIMER_TYPE.USE_ALARM;

	/**
	 * Stub handed to every client by onBind. Most methods return 0 for success and 1 for failure;
	 * unInitialize returns 2 when the controller is not running, and holdCall returns the
	 * manager's own result.
	 */
	private final ISipController.Stub mBinder = new ISipController.Stub() {

		// Stores the timer type and creates a fresh partial wake lock on every call, replacing the
		// static one. On first use it builds a new SIP manager and initializes it with this
		// service as its event sink. When the controller is already running, it only stops the
		// existing manager and keeps it, without initializing it again. Either way the
		// registration flag is cleared and 0 is returned.
		@Override
		public int initialize(int timerType) throws RemoteException {

			final String TAG = "initialize";

			if  (sipManager != null){
				logger.t("[API] " + TAG + " Start. SipStack[" + sipManager.getSipStackState() + "] " +
						"PhoneState[" + sipManager.getPhoneState() + "]");
			} else {
				logger.t("[API] " + TAG + " Start.");
			}

			logger.t("[API] " + TAG + "....");

			mTimerType = timerType;

			// Creates a Cpu lock firmly. 
			PowerManager pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
			incomingWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ORCA:com.zenlabex.android.endd.univerge.st.orca.service.sip.SIP_SOCKET");
			// Not reference counted, so the repeated timed acquires from on_wake_lock do not
			// stack, and a single release frees the lock.
			incomingWakeLock.setReferenceCounted(false);

			if(isSipControllerRunning == false ) {

				sipManager = new NECPJSIPManager();

				logger.t("[API] " + TAG + "()...");
				sipManager.initialize(SipController.this);

				isSipControllerRunning = true;
				isRegistrationProcessing = false;
				logger.t("[API] " + TAG + " End.");

				return 0;
			}

			logger.t("[API] stop()...");
			sipManager.stop();
			isRegistrationProcessing = false;
			logger.t("[API] " + TAG + " End.");

			return 0;
		}

		// Returns 2 when initialize has not run. Otherwise it stops the manager, uninitializes it
		// and drops the reference, so the next initialize builds a new manager. The registration
		// and running flags are cleared last.
		@Override
		public int unInitialize() throws RemoteException {

			final String TAG = "unInitialize";

			if  (sipManager != null){
				logger.t("[API] " + TAG + " Start. SipStack[" + sipManager.getSipStackState() + "] " +
						"PhoneState[" + sipManager.getPhoneState() + "]");
			} else {
				logger.t("[API] " + TAG + " Start.");
			}

			if(isSipControllerRunning == false) {
				logger.t("[API] " + TAG + " End. (Error:SipController is not initializing)");
				return 2;
			}

			if (sipManager != null) {
				logger.t("[API] mSipManager.stop()...");
				sipManager.stop();
				logger.t("[API] " + TAG + " ...... SipStack[" + sipManager.getSipStackState() + "] " +
						"PhoneState[" + sipManager.getPhoneState() + "]");
				sipManager.unInitialize();
				// Once this is null, getRegisterServerAddress returns null until the next
				// initialize.
				sipManager = null;
			} else {
				logger.w("[API] already NULL.");
			}

			isRegistrationProcessing = false;
			isSipControllerRunning = false;

			logger.t("[API] " + TAG + " End.");

			return 0;
		}

		// Has no running check; returns null when no manager exists, otherwise whatever the
		// manager reports.
		@Override
		public String getRegisterServerAddress() throws RemoteException {
			String result = null;
			logger.t("getRegisterServerAddress() Start.");
			if(sipManager != null) {
				result = sipManager.getRegisterServerAddress();
			}
			logger.t("getRegisterServerAddress() End. result[" + result + "]");
			return result;
		}

		// Returns 1 when the controller is not running, when the manager throws, or when the
		// manager returns anything other than 0. Only a 0 from the manager sets
		// isRegistrationProcessing, and the flag stays true until resultRegistration clears it.
		@Override
		public int registration(boolean isREG) throws RemoteException {

			final String TAG = "registration";

			if (sipManager != null) {
				logger.t("[API] " + TAG + " Start. REG[" + isREG + "] " +
						"SipStack[" + sipManager.getSipStackState() + "] " +
						"PhoneState[" + sipManager.getPhoneState() + "]");
			} else {
				logger.t("[API] " + TAG + " Start. REG[" + isREG + "]");
			}

			if(isSipControllerRunning == false) {
				logger.t("[API] " + TAG + " End. (Error:SipController is not initializing)");
				return 1;
			}

			int ret = 0;

			try {
				ret = sipManager.registration(isREG);
			} catch (Exception e) {

				logger.e("[API] " + TAG + " End. (Error)", e);
				return 1;
			}

			logger.t("[API] " + TAG + " End. [" + ret + "]");

			// Processing REGIST
			if (ret != 0) {
				return 1;
			}

			// Set only after the manager has accepted the request, so a rejected request never
			// leaves the flag stuck on true.
			isRegistrationProcessing = true;

			return 0;
		}

		// Reports the flag that a successful registration call sets and that resultRegistration,
		// initialize or unInitialize clear.
		@Override
		public boolean isRegisterInProcess() {
			logger.t("isRegistrationProcessing [" + isRegistrationProcessing + "]");
			return isRegistrationProcessing;
		}

		@Override
		public boolean isSipControllerRunning() {
			return isSipControllerRunning;
		}

		// Uses the binder's own isSipControllerRunning for the guard, which reads the same field.
		// Any nonzero result from setSipProperty is folded into 1; for example, a manager result
		// of 3 returns 1.
		@Override
		public int setSipInfo(SipProperty sipProp) {

			final String TAG = "setSipProperty";

			if (sipManager != null) {
				logger.t("[API] " + TAG + " Start. SipStack[" + sipManager.getSipStackState() + "] " +
						"PhoneState[" + sipManager.getPhoneState() + "]");
			} else {
				logger.t("[API] " + TAG + " Start.");
			}


			if (!isSipControllerRunning()) {
				// error
				logger.t("[API] " + TAG + " End. (Error)");
				return 1;
			}

			int ret = sipManager.setSipProperty(sipProp);

			logger.t("[API] " + TAG + " ...... SipStack[" + sipManager.getSipStackState() + "] " +
					"PhoneState[" + sipManager.getPhoneState() + "]");

			if (ret == 0) {
				logger.t("[API] " + TAG + " End.");
				return 0;
			} else {
				logger.t("[API] " + TAG + " End. (Error)");
				return 1;
			}
		}

		@Override
		public int setLoggingLevel(int level) throws RemoteException {
			final String TAG = "setLoggingLevel";
			logger.t("[API] " + TAG + " Start. ["+level+"]");
			
			if(isSipControllerRunning == false) {
				logger.t("[API] " + TAG + " End. (Error:SipController is not initializing)");
				return 1;
			}

			sipManager.setLoggingLevel(level);
			logger.t("[API] " + TAG + " End.");
			return 0;
		}

		// callID must have at least one slot; the method leaves it untouched when the controller
		// is not running. The video flag becomes 1 or 0 for the manager. The manager's result is
		// written as text before the failure check, so a result of -1 leaves "-1" in callID[0] and
		// returns 1, while a result of 5 leaves "5" and returns 0.
		@Override
		public int makeCall(String destUri, boolean video, String[] callID, boolean isPushEnabled, double latitude, double longitude) throws RemoteException {

			final String TAG = "makeCall";

			logger.t("[API] " + TAG + " Start.");
			
			if(isSipControllerRunning == false) {
				logger.t("[API] " + TAG + " End. (Error:SipController is not initializing)");
				return 1;
			}

			int ret = -1;

			ret = sipManager.makeCall(destUri, video == true ? 1 : 0, isPushEnabled, latitude, longitude);

			callID[0] = String.valueOf(ret);

			if (-1 == ret) {
				logger.t("[API] " + TAG + " End. (Failure) [" + ret + "] [" + callID[0] + "]");
				return 1;
			}

			logger.t("[API] " + TAG + " End. (Success) [" + ret + "] [" + callID[0] + "]");
			return 0;

		}

		// The manager's DTMF call gives no result here, so 0 only means the controller was running
		// when the digits were handed over.
		@Override
		public int sendDTMF(String callID, String dtmf) throws RemoteException {

			final String TAG = "sendDtmf";

			logger.t("[API] " + TAG + " Start.");
			
			if(isSipControllerRunning == false) {
				logger.t("[API] " + TAG + " End. (Error:SipController is not initializing)");
				return 1;
			}

			sipManager.sendDtmf(callID, dtmf);
			logger.t("[API] " + TAG + " End.");

			return 0;
		}

		// Same guard and result rule as sendDTMF, but it forwards to the manager's sendDtmfInband.
		@Override
		public int sendDTMFInband(String callID, String dtmf) throws RemoteException {

			final String TAG = "sendDtmfInband";
			
			logger.t("[API] " + TAG + " Start.");
			
			if(isSipControllerRunning == false) {
				logger.t("[API] " + TAG + " End. (Error:SipController is not initializing)");
				return 1;
			}

			sipManager.sendDtmfInband(callID, dtmf);
			logger.t("[API] " + TAG + " End.");

			return 0;
		}

		// video becomes 1 or 0 for the manager; the return value reflects only the running check.
		@Override
		public int answerCall(String callID, boolean video) throws RemoteException {
			final String TAG = "answerCall";
			logger.t("[API] " + TAG + " Start. [" + callID + "]");
			
			if(isSipControllerRunning == false) {
				logger.t("[API] " + TAG + " End. (Error:SipController is not initializing)");
				return 1;
			}

			sipManager.answerCall(callID, video == true ? 1 : 0);
			logger.t("[API] " + TAG + " End.");
			return 0;
		}

		// Forwards to the manager's hangupCall; 0 reflects only the running check.
		@Override
		public int dropCall(String callID) throws RemoteException {
			final String TAG = "dropCall";
			logger.t("[API] " + TAG + " Start. [" + callID + "]");
			
			if(isSipControllerRunning == false) {
				logger.t("[API] " + TAG + " End. (Error:SipController is not initializing)");
				return 1;
			}

			sipManager.hangupCall(callID);
			logger.t("[API] " + TAG + " End.");
			return 0;
		}

		// Like the other forwarding methods, the return value reports only the running check, not
		// whether the transfer went through.
		@Override
		public int blindTransfer(String callID, String transferDest) throws RemoteException {
			final String TAG = "blindTransfer";
			logger.t("[API] " + TAG + " Start.");
			
			if(isSipControllerRunning == false) {
				logger.t("[API] " + TAG + " End. (Error:SipController is not initializing)");
				return 1;
			}

			sipManager.blindTransfer(callID, transferDest);
			logger.t("[API] " + TAG + " End.");
			return 0;
		}

		// Same as blindTransfer, but it forwards to the manager's blindTransferFor3C.
		@Override
		public int blindTransferFor3C(String callID, String transferDest) throws RemoteException {
			final String TAG = "blindTransferFor3C";
			logger.t("[API] " + TAG + " Start.");
			
			if(isSipControllerRunning == false) {
				logger.t("[API] " + TAG + " End. (Error:SipController is not initializing)");
				return 1;
			}

			sipManager.blindTransferFor3C(callID, transferDest);
			logger.t("[API] " + TAG + " End.");
			return 0;
		}

		// call_id_to_be_replaced is passed to the manager unchanged as the second call id.
		@Override
		public int attendantTransfer(String callID, String call_id_to_be_replaced) throws RemoteException {
			final String TAG = "attendantTransfer";
			logger.t("[API] " + TAG + " Start.");
			
			if(isSipControllerRunning == false) {
				logger.t("[API] " + TAG + " End. (Error:SipController is not initializing)");
				return 1;
			}

			sipManager.attendantTransfer(callID, call_id_to_be_replaced);
			logger.t("[API] " + TAG + " End.");
			return 0;
		}

		// callID needs at least one slot, which receives whatever id the manager returns. The
		// method returns 0 whatever that id is.
		@Override
		public int sendIM(String destUri, String msg, String[] callID) throws RemoteException {
			final String TAG = "sendIM";
			logger.t("[API] " + TAG + " Start.");
			
			if(isSipControllerRunning == false) {
				logger.t("[API] " + TAG + " End. (Error:SipController is not initializing)");
				return 1;
			}

			callID[0] = sipManager.sendIM(destUri, msg);
			logger.t("[API] " + TAG + " End. [" + callID[0] + "]");
			return 0;
		}

		// Unlike most methods, returns the manager's own result. enableHold true calls holdCall;
		// false calls unHoldCall with a second argument of 0.
		@Override
		public int holdCall(boolean enableHold, String callID) throws RemoteException {
			final String TAG = "holdCall";
			logger.t("[API] " + TAG + " Start. [" + enableHold + "]");
			
			if(isSipControllerRunning == false) {
				logger.t("[API] " + TAG + " End. (Error:SipController is not initializing)");
				return 1;
			}

			if (enableHold) {
				logger.t("[API] " + TAG + " End.");
				return sipManager.holdCall(callID);
			} else {
				logger.t("[API] " + TAG + " End.");
				return sipManager.unHoldCall(callID, 0);
			}

		}

		// Both ids go to the manager unchanged; 0 reflects only the running check.
		@Override
		public int conference(String callID, String callID2) throws RemoteException {
			final String TAG = "conference";
			logger.t("[API] " + TAG + " Start. [" + callID + "] " + "[" + callID2 + "]");
			
			if(isSipControllerRunning == false) {
				logger.t("[API] " + TAG + " End. (Error:SipController is not initializing)");
				return 1;
			}

			sipManager.conference(callID, callID2);
			logger.t("[API] " + TAG + " End.");
			return 0;
		}

		// RemoteCallbackList keys entries by binder, so registering the same callback twice keeps
		// one entry. A client whose process dies is dropped from the list automatically.
		@Override
		public void addCallback(ISipControllerCallback callback) throws RemoteException {
			final String TAG = "addCallback";
			logger.t("[API] " + TAG + ".");
			mCallbackList.register(callback);
		}

		@Override
		public void removeCallback(ISipControllerCallback callback) throws RemoteException {
			final String TAG = "removeCallback";
			logger.t("[API] " + TAG + ".");
			mCallbackList.unregister(callback);
		}

		// Maps a level constant onto lock actions and returns 0 even for unknown levels, which are
		// only logged. The NONE levels release nothing, so locks taken by earlier calls stay held.
		// The CPU_WIFI levels take a full Wi-Fi lock and then fall into the CPU cases for a
		// partial wake lock. The NOT_SLEEP levels take the screen-dim lock. The W_ levels pick a
		// Wi-Fi mode, and the _CPU variants also take the partial wake lock.
		@Override
		public int setPowerSupplyManagementLevel(int level) throws RemoteException {
			final String logtag = "[Power supply management]";
			logger.t(logtag + "Power supply management level is [" + level + "].");

			switch(level) {
			case SIPUTIL.POWER_SUPPLY_TYPE.NONE_1:
			case SIPUTIL.POWER_SUPPLY_TYPE.NONE_2:
			case SIPUTIL.POWER_SUPPLY_TYPE.NONE_3:
			case SIPUTIL.POWER_SUPPLY_TYPE.NONE_4:
			case SIPUTIL.POWER_SUPPLY_TYPE.NONE_5:
			case SIPUTIL.POWER_SUPPLY_TYPE.NONE_6:
				logger.t(logtag + "Power supply management level is [NONE].");
				break;
			case SIPUTIL.POWER_SUPPLY_TYPE.CPU_WIFI_1:
			case SIPUTIL.POWER_SUPPLY_TYPE.CPU_WIFI_2:
			case SIPUTIL.POWER_SUPPLY_TYPE.CPU_WIFI_3:
			case SIPUTIL.POWER_SUPPLY_TYPE.CPU_WIFI_4:
			case SIPUTIL.POWER_SUPPLY_TYPE.CPU_WIFI_5:
			case SIPUTIL.POWER_SUPPLY_TYPE.CPU_WIFI_6:
				logger.t(logtag + "Power supply management level is [WIFI_MODE_FULL].");
				createWiFiLock(WifiManager.WIFI_MODE_FULL);
				// falls through: these levels also keep the CPU awake
			case SIPUTIL.POWER_SUPPLY_TYPE.CPU_1:
			case SIPUTIL.POWER_SUPPLY_TYPE.CPU_2:
			case SIPUTIL.POWER_SUPPLY_TYPE.CPU_3:
			case SIPUTIL.POWER_SUPPLY_TYPE.CPU_4:
			case SIPUTIL.POWER_SUPPLY_TYPE.CPU_5:
			case SIPUTIL.POWER_SUPPLY_TYPE.CPU_6:
				logger.t(logtag + "Power supply management level is [CPU].");
				// acquireKeepAliveForDeepSleep releases its previous lock first, so calling with a
				// CPU level twice still leaves only one partial wake lock held.
				acquireKeepAliveForDeepSleep();
				break;
			case SIPUTIL.POWER_SUPPLY_TYPE.NOT_SLEEP_1:
			case SIPUTIL.POWER_SUPPLY_TYPE.NOT_SLEEP_2:
			case SIPUTIL.POWER_SUPPLY_TYPE.NOT_SLEEP_3:
			case SIPUTIL.POWER_SUPPLY_TYPE.NOT_SLEEP_4:
			case SIPUTIL.POWER_SUPPLY_TYPE.NOT_SLEEP_5:
			case SIPUTIL.POWER_SUPPLY_TYPE.NOT_SLEEP_6:
				logger.t(logtag + "Power supply management level is [NOT SLEEP].");
				acquireKeepAliveForNotSleep();
				break;
			case SIPUTIL.POWER_SUPPLY_TYPE.W_FULL:
				logger.t(logtag + "Power supply management level is [WIFI_MODE_FULL].");
				createWiFiLock(WifiManager.WIFI_MODE_FULL);
				break;
			case SIPUTIL.POWER_SUPPLY_TYPE.W_FULL_P:
			case SIPUTIL.POWER_SUPPLY_TYPE.W_FULL_P2:
			case SIPUTIL.POWER_SUPPLY_TYPE.W_FULL_P3:
				logger.t(logtag + "Power supply management level is [WIFI_MODE_FULL_HIGH_PERF].");
				createWiFiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF);
				break;
			case SIPUTIL.POWER_SUPPLY_TYPE.W_SCAN:
				logger.t(logtag + "Power supply management level is [WIFI_MODE_SCAN_ONLY].");
				createWiFiLock(WifiManager.WIFI_MODE_SCAN_ONLY);
				break;
			case SIPUTIL.POWER_SUPPLY_TYPE.W_FULL_P_CPU:
				logger.t(logtag + "Power supply management level is [WIFI_MODE_FULL_HIGH_PERF].");
				createWiFiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF);
				logger.t(logtag + "Power supply management level is [CPU].");
				acquireKeepAliveForDeepSleep();
				break;
			case SIPUTIL.POWER_SUPPLY_TYPE.W_SCAN_CPU:
				logger.t(logtag + "Power supply management level is [WIFI_MODE_SCAN_ONLY].");
				createWiFiLock(WifiManager.WIFI_MODE_SCAN_ONLY);
				logger.t(logtag + "Power supply management level is [CPU].");
				acquireKeepAliveForDeepSleep();
				break;
			default:
				logger.t(logtag + "Power supply management level is [OTHER].");
				break;
			}

			return 0;
		}

		// Has no running check. Any exception from the manager, including the NullPointerException
		// when sipManager is null, is caught and logged, so the binder caller never sees it.
		@Override
		public void notifyNowNetwork() throws RemoteException {
			try {
				sipManager.notifyNowNetwork();
			} catch (Exception e){
				logger.e(e);
			}
		}

		// Any nonzero manager result is folded into 1.
		@Override
		public int sendInfoVideo(String callID) throws RemoteException {
			final String TAG = "sendInfoVideo";
			logger.t("[API] " + TAG + " Start. [" + callID + "]");
			
			if(isSipControllerRunning == false) {
				logger.t("[API] " + TAG + " End. (Error:SipController is not initializing)");
				return 1;
			}

			int result = sipManager.sendInfoVideo(callID);

			logger.t("[API] " + TAG + " End. "  + result);

			if (result == 0) {
				return 0;
			} else {
				return 1;
			}
		}

		// Passes 0 as the second argument, the same value holdCall uses when it unholds.
		@Override
		public int unholdCallForConferenceMember(String callID) throws RemoteException {
			final String TAG = "unholdCallForConferenceMember";
			logger.t("[API] " + TAG + " Start.");
			
			if(isSipControllerRunning == false) {
				logger.t("[API] " + TAG + " End. (Error:SipController is not initializing)");
				return 1;
			}

			sipManager.unHoldCallForConferenceMember(callID, 0);
			logger.t("[API] " + TAG + " End.");

			return 0;
		}

		// video becomes 1 or 0 for the manager; 0 reflects only the running check.
		@Override
		public int mediaReplacesCall(String callID, boolean video) throws RemoteException {
			final String TAG = "mediaReplacesCall";
			logger.t("[API] " + TAG + " Start. [" + callID +  "]"+ "[" + video +  "]");
			
			if(isSipControllerRunning == false) {
				logger.t("[API] " + TAG + " End. (Error:SipController is not initializing)");
				return 1;
			}

			sipManager.mediaReplacesCall(callID, video == true ? 1 : 0);

			logger.t("[API] " + TAG + " End.");

			return 0;
		}

		// Always returns 1, without checking the running state or calling the manager.
		@Override
		public int replacesCall(String newCallId, boolean leg, int replaceCallId, int createSession) throws RemoteException {
			return 1;
		}

	};

	/**
	 * setcallinfo
	 */
	private CallInfo setCallInfo(orca_call_info call_info){
		// Builds the CallInfo that the event methods send to clients. Numeric call ids become
		// strings, so a call id of 7 gives "7". When the record marks the display name as Base64
		// UTF-8, the name is decoded with ConfigData.decodeBase64 and turned into text with the
		// platform default charset. A decode failure falls back to the raw string, and a null name
		// skips decoding.
		CallInfo setinfo = new CallInfo();
		setinfo.setCallID(String.valueOf(call_info.getCall_id()));
		setinfo.conferencePartnerCallID = String.valueOf(call_info.getConference_partner_call_id());
		setinfo.sphere_call_id = call_info.getSphere_call_id();
		setinfo.setNumber(call_info.getNumber());

		String display_name = call_info.getDisplay_name();

		logger.t("Base64[" + call_info.getIsEncodingUtf8Base64() + "] [" + display_name + "]");
		if (call_info.getIsEncodingUtf8Base64() && null != display_name) {

			try {

				byte[] results = ConfigData.decodeBase64(display_name);

				setinfo.setDisplayName(new String(results));

			} catch (Exception e) {
				logger.e("Base64[" + call_info.getIsEncodingUtf8Base64() + "] Display-Name[" + display_name + "]", e);
				setinfo.setDisplayName(display_name);
			}

		} else {
			setinfo.setDisplayName(display_name);
		}

		setinfo.setDiversion(call_info.getDiversion());

		setinfo.isEarly = call_info.getIsEalry();
		setinfo.isVideo = call_info.getIsVideo();
		setinfo.isEncodingUtf8Base64 = call_info.getIsEncodingUtf8Base64();
		setinfo.disconnectType = call_info.getDisconnect_type();
		setinfo.setURL(call_info.getX_url_info());

		// Tone

		if (orca_x_tone_info_type.ORCA_SERVICE_SET_TONE == call_info.getX_tone_info_type()) {
			// Only the service-set tone type yields text; every other tone type becomes an empty
			// string.
			setinfo.setXToneInfo("Service-Set-Tone");
		} else {
			setinfo.setXToneInfo("");
		}

		// Ringer

		String ringer = "No-Ringer";

		// Ringer types are mapped to header-style names. NO_RINGER, and any type not listed below,
		// keep the default "No-Ringer".
		if (!(orca_x_ringer_info_type.ORCA_NO_RINGER == call_info.getX_ringer_info_type())) {

			if(orca_x_ringer_info_type.ORCA_NURSE_CALL_RINGER1 == call_info.getX_ringer_info_type()) {
				ringer = "Nurse-Call-Ringer1";
			} else if (orca_x_ringer_info_type.ORCA_NURSE_CALL_RINGER2 == call_info.getX_ringer_info_type()) {
				ringer = "Nurse-Call-Ringer2";
			} else if (orca_x_ringer_info_type.ORCA_NURSE_CALL_RINGER3 == call_info.getX_ringer_info_type()) {
				ringer = "Nurse-Call-Ringer3";
			} else if (orca_x_ringer_info_type.ORCA_NURSE_CALL_RINGER4 == call_info.getX_ringer_info_type()) {
				ringer = "Nurse-Call-Ringer4";
			} else if (orca_x_ringer_info_type.ORCA_NURSE_CALL_RINGER5 == call_info.getX_ringer_info_type()) {
				ringer = "Nurse-Call-Ringer5";
			} else if (orca_x_ringer_info_type.ORCA_NURSE_CALL_RINGER6 == call_info.getX_ringer_info_type()) {
				ringer = "Nurse-Call-Ringer6";
			} else if (orca_x_ringer_info_type.ORCA_NURSE_CALL_RINGER7 == call_info.getX_ringer_info_type()) {
				ringer = "Nurse-Call-Ringer7";
			} else if (orca_x_ringer_info_type.ORCA_NURSE_CALL_RINGER8 == call_info.getX_ringer_info_type()) {
				ringer = "Nurse-Call-Ringer8";
			} else if (orca_x_ringer_info_type.ORCA_NURSE_CALL_RINGER9 == call_info.getX_ringer_info_type()) {
				ringer = "Nurse-Call-Ringer9";
			} else if (orca_x_ringer_info_type.ORCA_NURSE_CALL_RINGER10 == call_info.getX_ringer_info_type()) {
				ringer = "Nurse-Call-Ringer10";
			} else if (orca_x_ringer_info_type.ORCA_NURSE_CALL_RINGER11 == call_info.getX_ringer_info_type()) {
				ringer = "Nurse-Call-Ringer11";
			} else if (orca_x_ringer_info_type.ORCA_NURSE_CALL_RINGER12 == call_info.getX_ringer_info_type()) {
				ringer = "Nurse-Call-Ringer12";
			} else if (orca_x_ringer_info_type.ORCA_NURSE_CALL_RINGER13 == call_info.getX_ringer_info_type()) {
				ringer = "Nurse-Call-Ringer13";
			} else if (orca_x_ringer_info_type.ORCA_NURSE_CALL_RINGER14 == call_info.getX_ringer_info_type()) {
				ringer = "Nurse-Call-Ringer14";
			} else if (orca_x_ringer_info_type.ORCA_NURSE_CALL_RINGER15 == call_info.getX_ringer_info_type()) {
				ringer = "Nurse-Call-Ringer15";
			} else if (orca_x_ringer_info_type.ORCA_EXTERNAL_PRIVATE_CALL_RINGER == call_info.getX_ringer_info_type()) {
				ringer = "External-Private-Call-Ringer";
			} else if (orca_x_ringer_info_type.ORCA_EXTERNAL_PUBLIC_CALL_RINGER == call_info.getX_ringer_info_type()) {
				ringer = "External-Public-Call-Ringer";
			} else if (orca_x_ringer_info_type.ORCA_INTERNAL_CALL_RINGER == call_info.getX_ringer_info_type()) {
				ringer = "Internal-Call-Ringer";
			}
		}

		setinfo.setXRingerInfo(ringer);

		return setinfo;
	}


	/**
	 * Writes the user-agent version into the shared SIPUTIL header field; onCreate calls this
	 * before logging its start banner, so the banner shows the value.
	 */
	private void setVersionName(){
		SIPUTIL.HEADER.UA_VERSION = "8.3.13.2";
	}

	// wakelock
	public void acquireKeepAliveForDeepSleep() {
		// Releases any earlier background lock before creating a new partial wake lock, so
		// repeated calls hold only one. The lock has no timeout and stays held until
		// releaseKeepAliveForDeepSleep or onDestroy.
		final String TAG = "acquireKeepAliveForDeepSleep";
		logger.t(TAG + "() Set [PARTIAL_WAKE_LOCK]");
		releaseKeepAliveForDeepSleep();
		PowerManager pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
		wakeLockBackground = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ORCA:com.zenlabex.android.endd.univerge.st.orca.service.sip.SIP_KEEPALIVE_FOR_DEEPSLEEP");
		wakeLockBackground.acquire();
	}
	
	/**
	 * Creates a screen-dim lock that turns the screen on when acquired and keeps it on briefly
	 * after release. The earlier lock is released first, as with the background lock.
	 */
	public void acquireKeepAliveForNotSleep() {
		final String TAG = "acquireKeepAliveForNotSleep";
		logger.t(TAG + "() Set [SCREEN_DIM_WAKE_LOCK]");
		releaseKeepAliveForNotSleep();
		PowerManager pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
		wakeLockNotSleep = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | 
									PowerManager.ACQUIRE_CAUSES_WAKEUP |
									PowerManager.ON_AFTER_RELEASE, 
									"ORCA:com.zenlabex.android.endd.univerge.st.orca.service.sip.SIP_KEEPALIVE_FOR_NOTSLEEP");
		wakeLockNotSleep.acquire();
	}
	
	/**
	 * connectcall
	 */
	public void connectCall(orca_call_info call_info){
		// Every event method follows this pattern: convert the record once, begin the broadcast,
		// deliver to each registered callback, then finish. A RemoteException from one client is
		// ignored, so the remaining clients still get the event.
		final String TAG = "connectCall";

		CallInfo setinfo = setCallInfo(call_info);

		int cnt = mCallbackList.beginBroadcast();
		for (int i = 0 ; i < cnt ; i++){
			try {
				logger.t("[CB] " + TAG + "()");
				mCallbackList.getBroadcastItem(i).connectCall(setinfo);
			} catch (RemoteException e) {

			}
		}
		mCallbackList.finishBroadcast();
	}

	/**
	 * Releases the previous lock if it is held, then creates a lock for the given mode. The new
	 * lock is acquired only when Wi-Fi is enabled. Otherwise it stays unacquired in wifiLock until
	 * the next call replaces it, and releaseWiFiLock skips it because it is not held.
	 */
	public void createWiFiLock(int mode) {
		releaseWiFiLock();
		wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		switch(mode) {
			case WifiManager.WIFI_MODE_FULL:
				wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL,
						"ST500_WIFI_MODE_FULL.sip");
				break;
			case WifiManager.WIFI_MODE_SCAN_ONLY:
				wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_SCAN_ONLY,
						"ST500_WIFI_MODE_SCAN_ONLY.sip");
				break;
			case WifiManager.WIFI_MODE_FULL_HIGH_PERF:
				wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF,
						"ST500_WIFI_MODE_FULL_HIGH_PERFORMANCE.sip");
			default:
				break;
		}

		if ((wifiManager != null) && (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) && !wifiLock.isHeld()) {
			logger.t("createWiFiLock() Set [WIFI_MODE] type[" + mode + "]");
			wifiLock.acquire();
		}
	}

	/**
	 * disconnectcall
	 */
	public void disconnectCall(orca_call_info call_info){
		// The record's disconnect type is logged and also reaches clients inside the CallInfo.
		final String TAG = "disconnectCall";

		CallInfo setinfo = setCallInfo(call_info);

		int cnt = mCallbackList.beginBroadcast();
		for (int i = 0 ; i < cnt ; i++){
			try {
				logger.t("[CB] " + TAG + "(" + setinfo.disconnectType + ")");
				mCallbackList.getBroadcastItem(i).disconnectCall(setinfo);
			} catch (RemoteException e) {

			}
		}
		mCallbackList.finishBroadcast();
	}

	/**
	 * heldcall
	 */
	public void heldCall(boolean held, String callID, int holdType, orca_call_info call_info) {
		// callID and holdType arrive as separate arguments beside the converted record and are
		// passed through as given.
		final String TAG = "heldCall";

		CallInfo setinfo = setCallInfo(call_info);

		int cnt = mCallbackList.beginBroadcast();
		for (int i = 0 ; i < cnt ; i++) {
			try {
				logger.t("[CB] " + TAG + "()");
				mCallbackList.getBroadcastItem(i).heldCall(held, callID, holdType, setinfo);
			} catch (RemoteException e) {

			}
		}
		mCallbackList.finishBroadcast();
	}

	/**
	 * incomingcall
	 */
	public void incomingCall(orca_call_info call_info) {
		final String TAG = "incomingCall";

		// Logs its start before converting the record, so a failure inside setCallInfo still
		// leaves a trace that an incoming call arrived.
		logger.t(TAG + "() Start.");

		CallInfo setinfo = setCallInfo(call_info);

		int cnt = mCallbackList.beginBroadcast();
		for (int i = 0 ; i < cnt ; i++){
			try {
				logger.t("[CB] " + TAG + "()");
				mCallbackList.getBroadcastItem(i).incomingCall(setinfo);
			} catch (RemoteException e) {

			}
		}
		mCallbackList.finishBroadcast();
	}

	/**
	 * notifyMWI
	 */
	public void notifyMWI(int voiceMessage){
		// The voiceMessage count is relayed to every client unchanged.
		final String TAG = "notifyMWI";

		int cnt = mCallbackList.beginBroadcast();
		for (int i = 0 ; i < cnt ; i++){
			try {
				logger.t("[CB] " + TAG + "(" + voiceMessage + ")");
				mCallbackList.getBroadcastItem(i).notifyMWI(voiceMessage);
			} catch (RemoteException e) {

			}
		}
		mCallbackList.finishBroadcast();
	}

	/**
	 * notifyNetworkEvent
	 */
	public void notifyNetworkEventUI(int networkEventID){
		// Unlike the other broadcasts, this one catches every Exception from a client and logs it,
		// so one failing client cannot stop delivery to the rest.
		final String TAG = "notifyNetworkEventUI";
		logger.t(TAG + "() Start.");

		int cnt = mCallbackList.beginBroadcast();
		for (int i = 0 ; i < cnt ; i++){
			try {
				logger.t("[CB] " + "notifyNetworkEvent" + "()");
				mCallbackList.getBroadcastItem(i).notifyNetworkEvent(networkEventID);
			} catch (Exception e) {
				logger.e(e);
			}
		}
		mCallbackList.finishBroadcast();
	}

	/**
	 * Asks every client and returns the answer of the last one that replies without a
	 * RemoteException. Returns false when no callback is registered or none replies.
	 */
	public boolean notifyWiFiConnect() {
		final String TAG = "notifyWiFiConnect";

		logger.t(TAG + "() Start.");

		boolean ret = false;
		int cnt = mCallbackList.beginBroadcast();
		for (int i = 0 ; i < cnt ; i++){
			try {
				logger.t("[CB] " + TAG + "()");
				ret = mCallbackList.getBroadcastItem(i).notifyWiFiConnect();
			} catch (RemoteException e) {

			}
		}
		mCallbackList.finishBroadcast();

		logger.t(TAG + "() End.");

		return ret;
	}

	/**
	 * onBind
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		// Every bind gets the same stub, so all clients share one controller state and one
		// manager.
		return mBinder;
	}

	/**
	 * oncreate
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		setVersionName();
		logger.t(String.format("############################ SipController Start. Version[%s] ############################", SIPUTIL.HEADER.UA_VERSION));
	}

	/**
	 * ondestroy
	 */
	@Override
	public void onDestroy() {
		// Kills the callback list first, so clients get no events during teardown, then releases
		// all three locks. An exception is swallowed so that super.onDestroy always runs.
		try {
			mCallbackList.kill();
			releaseKeepAliveForDeepSleep();
			releaseKeepAliveForNotSleep();
			releaseWiFiLock();
		} catch (Exception e) {

		}
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		// Only logs the event; the logger null check keeps an early callback from failing.
		try {
			if (null != logger) {
				logger.t("Low Memory...");
			}
		} catch (Exception e){
			// empty
		}
		super.onLowMemory();
	}

	/**
	 * onsipstackstatechanged
	 */
	public void onSipStackStateChanged(){
		final String TAG = "onSipStackStateChanged";

		// The event carries no arguments.
		int cnt = mCallbackList.beginBroadcast();
		for (int i = 0 ; i < cnt ; i++){
			try {
				logger.t("[CB] " + TAG + "()");
				mCallbackList.getBroadcastItem(i).onSipStackStateChanged();
			} catch (RemoteException e) {

			}
		}
		mCallbackList.finishBroadcast();
	}

	/**
	 * onsipstackStop
	 */
	public void onSipStackStop(){
		final String TAG = "onSipStackStop";

		// The event carries no arguments and is sent to every registered client.
		int cnt = mCallbackList.beginBroadcast();
		for (int i = 0 ; i < cnt ; i++){
			try {
				logger.t("[CB] " + TAG + "()");
				mCallbackList.getBroadcastItem(i).onSipStackStop();
			} catch (RemoteException e) {

			}
		}
		mCallbackList.finishBroadcast();
	}

	/**
	 * onStartCommand
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		logger.t("Start... ID[" + startId + "] Intent[" + intent + "]");

		if (null == intent) {
			logger.t("There is a possibility that ST500 was restarted by OS.");
		}

		// START_STICKY asks the system to restart the service after it is killed; such a restart
		// delivers a null intent, which the check above logs.
		return START_STICKY;
	}

	@Override
	public void onTrimMemory(int level) {
		try {
			if (null != logger) {
				logger.t("Trim Memory...[" + level + "]");
			}
		} catch (Exception e){
			// empty
		}
		super.onTrimMemory(level);
	}

	/**
	 * oncallidchanged
	 */
	public void on_call_id_changed(int old_id, int new_id){
		// Ids are passed as ints, unlike the string call ids inside CallInfo; for example, (3, 4)
		// is sent as old 3 and new 4.
		final String TAG = "on_call_id_changed";

		int cnt = mCallbackList.beginBroadcast();
		for (int i = 0 ; i < cnt ; i++){
			try {
				logger.t("[CB] " + TAG + "(" + old_id + ") -> (" + new_id + ")");
				mCallbackList.getBroadcastItem(i).callIdChange(old_id,new_id);
			} catch (RemoteException e) {

			}
		}
		mCallbackList.finishBroadcast();
	}

	/**
	 * oncheck_sync
	 */
	public void on_check_sync(){

		// Logs around the broadcast so that start and end show in the log even when no client is
		// registered.
		final String TAG = "on_check_sync";

		logger.t(TAG + "() Start.");

		int cnt = mCallbackList.beginBroadcast();
		for (int i = 0 ; i < cnt ; i++){
			try {
				logger.t("[CB] " + TAG + "()");
				mCallbackList.getBroadcastItem(i).on_check_sync();
			} catch (RemoteException e) {

			}
		}
		mCallbackList.finishBroadcast();

		logger.t(TAG +"() End.");


	}

	public void on_csta_do_not_disturb(int monitorCrossRefId, String device, boolean doNotDisturbOn)
	{
		// Passes its arguments unchanged to each client's on_csta_do_not_disturb_event.
		final  String TAG = "on_csta_do_not_disturb";
		int cnt = mCallbackList.beginBroadcast();
		for (int i = 0 ; i < cnt ; i++){
			try {
				logger.t("[CB] " + TAG + "()");
				mCallbackList.getBroadcastItem(i).on_csta_do_not_disturb_event(monitorCrossRefId, device, doNotDisturbOn);
			} catch (RemoteException e) {

			}
		}
		mCallbackList.finishBroadcast();
	}

	public void on_csta_forwarding(int monitorCrossRefId, String device, boolean forwardStatus, String forwardingType)
	{
		// Passes its arguments unchanged to each client's on_csta_forwarding_event.
		final String TAG = "on_csta_forwarding";
		int cnt = mCallbackList.beginBroadcast();
		for (int i = 0 ; i < cnt ; i++){
			try {
				logger.t("[CB] " + TAG + "()");
				mCallbackList.getBroadcastItem(i).on_csta_forwarding_event(monitorCrossRefId, device, forwardStatus, forwardingType);
			} catch (RemoteException e) {

			}
		}
		mCallbackList.finishBroadcast();
	}

	public void on_csta_record_and_stop(int receiveType, int monitorCrossRefId, String callId, String deviceId, String cause){
		// Passes all five arguments unchanged to each client.
		final String TAG = "on_csta_record_and_stop";
		int cnt = mCallbackList.beginBroadcast();
		for (int i = 0 ; i < cnt ; i++){
			try {
				logger.t("[CB] " + TAG + "()");
				mCallbackList.getBroadcastItem(i).on_csta_record_and_stop(receiveType, monitorCrossRefId, callId ,deviceId, cause);
			} catch (RemoteException e) {

			}
		}
		mCallbackList.finishBroadcast();
	}

	public void on_presence(String statusNumber, String statusStr, String noteStr){
		// The three presence strings are relayed as received.
		final String TAG = "on_presence";
		int cnt = mCallbackList.beginBroadcast();
		for (int i = 0 ; i < cnt ; i++){
			try {
				logger.t("[CB] " + TAG + "()");
				mCallbackList.getBroadcastItem(i).on_presence(statusNumber, statusStr, noteStr);
			} catch (RemoteException e) {

			}
		}
		mCallbackList.finishBroadcast();
	}

	public void on_wake_lock(){
		final String TAG = "on_wake_lock";
		// Depends on initialize having created incomingWakeLock. With the default wakelockTime of
		// 1000, the CPU is kept awake for one second.
		incomingWakeLock.acquire(wakelockTime);
		logger.t(TAG + "() Start. wakelock [" + wakelockTime + "]msec" );
	}


	/**
	 * outgoingcall
	 */
	public void outgoingCall(orca_call_info call_info){
		final String TAG = "outgoingCall";

		// Same pattern as connectCall, delivered through the clients' outgoingCall.
		CallInfo setinfo = setCallInfo(call_info);

		int cnt = mCallbackList.beginBroadcast();
		for (int i = 0 ; i < cnt ; i++){
			try {
				logger.t("[CB] " + TAG + "()");
				mCallbackList.getBroadcastItem(i).outgoingCall(setinfo);
			} catch (RemoteException e) {

			}
		}
		mCallbackList.finishBroadcast();
	}

	/**
	 * recvim
	 */
	public void recvIM(String from, String msg) {
		// from and msg are relayed to every client as received.
		final String TAG = "recvIM";

		int cnt = mCallbackList.beginBroadcast();
		for (int i = 0 ; i < cnt ; i++){
			try {
				logger.t("[CB] " + TAG + "()");
				mCallbackList.getBroadcastItem(i).recvIM(from, msg);
			} catch (RemoteException e) {

			}
		}
		mCallbackList.finishBroadcast();
	}

	public void releaseKeepAliveForDeepSleep() {
		// Setting the field to null after release stops a second call from releasing the same lock
		// twice.
		if(wakeLockBackground!= null) {
			logger.t("releaseKeepAliveForDeepSleep() Release [PARTIAL_WAKE_LOCK]");
			wakeLockBackground.release();
			wakeLockBackground = null;
		}
	}
	
	public void releaseKeepAliveForNotSleep() {
		// Same release-then-null rule as the background lock.
		if(wakeLockNotSleep != null) {
			logger.t("releaseKeepAliveForNotSleep() Release [SCREEN_DIM_WAKE_LOCK]");
			wakeLockNotSleep.release();
			wakeLockNotSleep = null;
		}
	}

	public void releaseWiFiLock() {
		// Acts only on a held lock. A release failure is logged, and the fields are cleared
		// anyway.
		if(wifiLock != null && wifiLock.isHeld()) {
			logger.t("releaseWiFiLock() Release [WIFI_MODE]");
			try {
				wifiLock.release();
			} catch (Exception e) {
				logger.e("releaseWiFiLock() wifiLock.release()", e);
			}
			wifiLock = null;
			wifiManager = null;
		}
	}

	/**
	 * resultHoldCall
	 */
	public void resultHoldCall(int result, String callID, int holdType, orca_call_info call_info){
		// result, callID and holdType pass through beside the converted record.
		final String TAG = "resultHoldCall";

		CallInfo setinfo = setCallInfo(call_info);

		int cnt = mCallbackList.beginBroadcast();
		for (int i = 0 ; i < cnt ; i++){
			try {
				logger.t("[CB] " + TAG + "()");
				mCallbackList.getBroadcastItem(i).resultHoldCall(result, callID, holdType, setinfo);
			} catch (RemoteException e) {

			}
		}
		mCallbackList.finishBroadcast();
	}

	/**
	 * resultRegistration
	 */
	public void resultRegistration(int resultCode, int expires_time, boolean isInitialize){
		// Clears isRegistrationProcessing only after every client has the result, then calls the
		// manager's releaseReREGISTER when a manager exists.
		final String TAG = "resultRegistration";

		int cnt = mCallbackList.beginBroadcast();
		for (int i = 0 ; i < cnt ; i++){
			try {
				logger.t("[CB] " + TAG + "(" + resultCode + ") expires:" + expires_time);
				mCallbackList.getBroadcastItem(i).resultRegistration(resultCode, expires_time, isInitialize);
			} catch (RemoteException e) {

			}
		}
		mCallbackList.finishBroadcast();
		isRegistrationProcessing =false;

		if (sipManager != null) {
			sipManager.releaseReREGISTER();
		}
	}

	/**
	 * resultsendim
	 */
	public void resultSendIM(String callID, boolean result) {
		final String TAG = "resultSendIM";

		int cnt = mCallbackList.beginBroadcast();
		// true maps to IM_SEND_SUCCESS and false to IM_SEND_FAILURE; the code is computed once for
		// all clients.
		int returnCode = (result == true) ? SIPUTIL.RESULT.IM_SEND_SUCCESS : SIPUTIL.RESULT.IM_SEND_FAILURE;
		for (int i = 0 ; i < cnt ; i++){
			try {
				logger.t("[CB] " + TAG + "()");
				mCallbackList.getBroadcastItem(i).resultSendIM(returnCode, callID);
			} catch (RemoteException e) {

			}
		}
		mCallbackList.finishBroadcast();
	}

	public void sphere_call_id_update(int call_id, int sphere_call_id_old, int sphere_call_id_new) {
		final String TAG = "sphere_call_id_update";
		// Logs all three ids before broadcasting them unchanged.
		logger.t(TAG + "() Start. call_id[" + call_id + "]" + " sphere_call_id_old[" + sphere_call_id_old + "]" + " sphere_call_id_new[" + sphere_call_id_new + "]");

		int cnt = mCallbackList.beginBroadcast();
		for (int i = 0; i < cnt; i++) {
			try {
				logger.t("[CB] " + TAG + "()");
				mCallbackList.getBroadcastItem(i).sphere_call_id_update(call_id, sphere_call_id_old, sphere_call_id_new);
			} catch (RemoteException e) {

			}
		}
		mCallbackList.finishBroadcast();
	}

	/**
	 * doesCallSessionExist
	 */
	public int doesCallSessionExist(){
		// Returns the value from the last client that answers; 0 when no client is registered or
		// every client fails.
		final String TAG = "doesCallSessionExist";
		logger.t(TAG + "() Start.");

		int ret = 0;
		int cnt = mCallbackList.beginBroadcast();
		for (int i = 0 ; i < cnt ; i++){
			try {
				logger.t("[CB] " + TAG + "()");
				ret = mCallbackList.getBroadcastItem(i).doesCallSessionExist();
			} catch (RemoteException e) {

			}
		}
		mCallbackList.finishBroadcast();
		logger.t(TAG + "() End.");
		return ret;
	}

	public ClientCertificateInfo getClientCertificateInfo() {

		// Returns the last client's answer; null when no client is registered or none replies.
		final String TAG = "getClientCertificateInfo";

		logger.t(TAG + "() Start.");

		ClientCertificateInfo ret = null;
		int cnt = mCallbackList.beginBroadcast();
		for (int i = 0 ; i < cnt ; i++){
			try {
				logger.t("[CB] " + TAG + "()");
				ret = mCallbackList.getBroadcastItem(i).getClientCertificateInfo();
			} catch (RemoteException e) {

			}
		}
		mCallbackList.finishBroadcast();

		logger.t(TAG + "() End.");

		return ret;
	}

	public boolean getUseVideoActivationKey()
	{
		// Returns the last client's answer; false when no client is registered or none replies.
		final String TAG = "getUseVideoActivationKey";
		logger.t(TAG + "() Start.");

		boolean ret = false;
		int cnt = mCallbackList.beginBroadcast();
		for (int i = 0 ; i < cnt ; i++){
			try {
				logger.t("[CB] " + TAG + "()");
				ret = mCallbackList.getBroadcastItem(i).getUseVideoActivationKey();
			} catch (RemoteException e) {
				// empty
			}
		}

		mCallbackList.finishBroadcast();

		logger.t(TAG + "() End.");

		return ret;
	}

	/**
	 * Returns the timer type stored by initialize, or USE_ALARM before the first initialize.
	 */
	public int getmTimerType() {
		return mTimerType;
	}

	/**
	 * Declared here but shared with the binder: registration sets it, and initialize, unInitialize
	 * and resultRegistration clear it.
	 */
	public boolean isRegistrationProcessing = false;
}

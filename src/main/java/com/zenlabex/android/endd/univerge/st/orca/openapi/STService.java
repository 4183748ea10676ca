/*
 * Exposes a bound Android service whose ISTService binder lets client apps open numbered sessions,
 * register callbacks, query status and drive calls, profiles and device tests through an
 * IMainController obtained by binding to MainController. Binding and unbinding of that controller
 * are triggered by broadcasts that this class both sends and receives, and once connected it
 * registers mCallback so telephone-state pushes flow into mainControllerCallback. That path caches
 * the latest TelephoneState and OrcaTelState array, turns them into one Event and sends it to
 * every session whose event list asks for that event type. Call-control requests are allowed only
 * when the cached state is logged in and the action appears in the list built by readCallInfo and
 * getCallActionList, which also read and clear the shared transfer flags. A consultation call
 * takes two steps: the active call is held first, and the stored number is dialled on a timer once
 * a later state update reports state 12.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import com.zenlabex.android.endd.univerge.st.orca.openapi.log.OpenApiLog;
import com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1.CallPickup;
import com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1.CallPickupWithScreen;
import com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1.CallVm;
import com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1.CallVmWithScreen;
import com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1.ChangeAudioDevice;
import com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1.DialCallWithScreen;
import com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1.ExportProfile;
import com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1.GetHoldToneList;
import com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1.GetIncomingLampList;
import com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1.GetProfileDefaultDeviceInfo;
import com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1.GetProfileList;
import com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1.GetProfileRingtoneInfo;
import com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1.GetProfileUserInfo;
import com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1.GetProfileVolumeInfo;
import com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1.GetRingtoneList;
import com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1.GetUseProfileInfo;
import com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1.GetVibrationList;
import com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1.ImportConfigureFile;
import com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1.Initialize;
import com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1.Login;
import com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1.LoginCancel;
import com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1.LoginChangeProfile;
import com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1.Logout;
import com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1.LogoutNotUnregister;
import com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1.MakeNewProfile;
import com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1.RemoveProfile;
import com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1.RenameProfile;
import com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1.SetMicMute;
import com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1.SetProfileDefaultDeviceInfo;
import com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1.SetProfileRingtoneInfo;
import com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1.SetProfileUserInfo;
import com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1.SetProfileVolumeInfo;
import com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1.SetUseProfileInfo;
import com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1.StartHoldToneTest;
import com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1.StartIncomingLampTest;
import com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1.StartRingtoneTest;
import com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1.StartVibrationTest;
import com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1.StopHoldToneTest;
import com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1.StopIncomingLampTest;
import com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1.StopRingtoneTest;
import com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1.StopVibrationTest;
import com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1.StopVmIncomingAction;
import com.zenlabex.android.endd.univerge.st.orca.openapi.request.level1.Uninitialize;
import com.zenlabex.android.endd.univerge.st.orca.openapi.request.level2.DialCallWithVideo;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.main.CallStates;
import com.zenlabex.android.endd.univerge.st.orca.service.main.DefaultDeviceInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.HoldToneList;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainControllerCallback;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IncomingLampList;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IntFlagParcel;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.OrcaTelState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ProfileListInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.RingtoneInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.RingtoneList;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ScheduleEntry;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StatusRecord;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StringFlagConfig;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StringTriple;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TalkState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TelephoneState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.UserInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.VibrationList;
import com.zenlabex.android.endd.univerge.st.orca.service.main.VolumeInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One service instance serves every client, so the session map, the cached telephone state and the
 * transfer flags are plain fields shared by the binder threads, the MainController callback and
 * the Timer thread used for deferred dialling.
 */
public class STService extends Service {

    /**
     * Broadcast actions used as a control channel: MyReceiver in this service handles the bind,
     * unbind and log-update actions, while the running action is only sent, from onCreate, and is
     * not in this service's filter.
     */
    public static final String ACTION_BIND_MAIN_SERVICE = "com.zenlabex.android.endd.univerge.st.orca.service.common.ACTION_BIND_MAIN_SERVICE";
    public static final String ACTION_UNBIND_MAIN_SERVICE = "com.zenlabex.android.endd.univerge.st.orca.service.common.ACTION_UNBIND_MAIN_SERVICE";
    public static final String ACTION_RUNNING_MAIN_SERVICE = "com.zenlabex.android.endd.univerge.st.orca.service.common.ACTION_RUNNING_MAIN_SERVICE";
    public static final String ACTION_LOG_UPDATE = "com.zenlabex.android.endd.univerge.st.orca.service.common.ACTION_LOG_UPDATE";
    /**
     * startSession refuses a new session once the map already holds this many entries and answers
     * with sessionId "-101"; with at most 99 open sessions createSessionID needs at most 100
     * candidates to find a free ID.
     */
    private static final int SESSION_LIMIT = 100;
    /**
     * normalizeDialNumber keeps only this many leading characters unless the current profile is in
     * transceiver mode; a 40-character number keeps characters 0 to 35 and loses the last 4.
     */
    private static final int DIAL_MAX_LENGTH = 36;

    public String TAG = "OpenAPI_for_1PCC_IF";
    public STService mySTService = null;
    private String Version = null;
    /**
     * Open sessions, keyed by the decimal string of the ID from createSessionID. Each SessionInfo
     * holds the API level, the requested event types, the client callback list and the pending
     * consultation number with its connected flag. Entries are added only by startSession and
     * removed by endSession or onDestroy.
     */
    private HashMap<String, SessionInfo> Session = new HashMap<String, SessionInfo>();
    /**
     * Last ID handed out; createSessionID starts its search one above it, so IDs keep rising
     * instead of reusing a just-freed low number.
     */
    private int lastSessionID = 0;
    /**
     * Profile list cached by getProfileList and replaced by every readLoginStatus through
     * updateProfileList; getProfileName searches it, so when a refresh fails it becomes null and
     * every profile name resolves to null.
     */
    private ProfileListInfo[] profileList = null;
    /**
     * Latest TelephoneState, fetched lazily by getSt465Info or replaced on each
     * onTelStatesChanged. Status answers and readiness checks read this cache rather than asking
     * MainController each time, so they reflect the last notification.
     */
    private TelephoneState st465_info = null;
    /**
     * Copy of the OrcaTelState array from the last state push, or null when none came with it;
     * readiness and status code scan it for entries with callState 3, which getIncomingCallId
     * looks for, and 7, which getHoldCallId looks for.
     */
    private OrcaTelState[] st500_multiple_info = null;
    private IMainController mMainController = null;
    /**
     * ID of the session that started a consultation call, or null. While set, a held call is
     * mapped to the transfer states, and a later state 12 triggers the deferred dial;
     * cancelTransfer, completeTransfer and several branches of getCallActionList reset it.
     */
    private String consultationCallSessionID = null;
    /**
     * Raised by setupTransfer. Like consultationCallSessionID it switches readCallInfo and
     * getCallActionList to their transfer mapping and stops mainControllerCallback from replacing
     * pending numbers during a hold; getCallActionList clears it in several states.
     */
    private boolean setupTransfer = false;
    /**
     * Set after dialDigits succeeds and cleared by cancelTransfer.
     */
    private boolean dialDigits = false;
    /**
     * True while onTelStatesChanged runs mainControllerCallback; execDialCall checks it and
     * reschedules itself rather than dialling in the middle of a notification.
     */
    private boolean isCallback = false;
    private MyReceiver mReceiver;
    private IntentFilter mIntentFilter;

    /**
     * Receives the outcome of bindMainService. The binder is wrapped and mCallback registered at
     * once, so state pushes start only from this point; until then every call-control request
     * fails in checkMainAPI.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName component, IBinder service) {
            OpenApiLog.getInstance().trace("MainController Connected.");
            mMainController = IMainController.Stub.asInterface(service);
            addCallback();
        }

        @Override
        public void onServiceDisconnected(ComponentName component) {
            OpenApiLog.getInstance().trace("MainController Disconnected.");
            // Clearing the reference makes checkMainAPI throw and isServiceRunning report false
            // until a new bind connects.
            mMainController = null;
        }

    };

    /**
     * Listener handed to MainController through addOpenApiCallback. Only the combined
     * telephone-state update and errors are acted on; every other notification is accepted and
     * ignored.
     */
    private IMainControllerCallback mCallback = new IMainControllerCallback.Stub() {

        @Override
        public void onPresence(StringTriple presence) throws RemoteException {
        }

        @Override
        public void onCstaRecordAndStop(ScheduleEntry warninginfor) throws RemoteException {
        }

        @Override
        public void onCstaForwarding(StatusRecord itsy) throws RemoteException {
        }

        @Override
        public void onCstaDoNotDisturb(StringFlagConfig info) throws RemoteException {
        }

        @Override
        public void onCommunicationState(IntFlagParcel status) throws RemoteException {
        }

        @Override
        public void onCheckSync() throws RemoteException {
        }

        @Override
        public void onInUcInfo(TelephoneState st465, int event) throws RemoteException {
        }

        @Override
        public void onTelephoneState(TelephoneState st465) throws RemoteException {
        }

        @Override
        public void onTelStatesChanged(TelephoneState st465, OrcaTelState[] st500) throws RemoteException {
            // The flag is raised before the work and lowered after it, and the catch in between
            // keeps an exception from skipping the reset, so a queued execDialCall is not
            // postponed for good.
            isCallback = true;
            OpenApiLog.getInstance().trace("MainController.onTelStateChange Start.");
            try {
                mainControllerCallback(st465, st500);
            } catch (Exception error) {
                // mainControllerCallback()中の例外発生時は、ここで処理を中止させ消す
                OpenApiLog.getInstance().trace("MainController.onTelStateChange Error," + error.getMessage());
            }
            isCallback = false;
        }

        // The error code is wrapped in an ErrorStatus event with flags -1 and sent only to
        // sessions listing ErrorStatus, because isRequestEventType matches the code -1 against
        // that type alone.
        @Override
        public void onError(int error) throws RemoteException {
            OpenApiLog.getInstance().error("MainController.onError Start. -> [" + error + "]");
            ErrorStatus errorInfo = new ErrorStatus();
            errorInfo.errorCode = error;
            Event event = new Event();
            event.type = EventType.ErrorStatus;
            event.errorStatus = errorInfo;
            event.flags = -1;

            for (String sessionKey : Session.keySet()) {
                SessionInfo sInfo = Session.get(sessionKey);
                if (!isRequestEventType(-1, sInfo.events)) {
                    continue;
                }
                execUpdate(event, sInfo.callbacks);
            }
        }
    };

    /**
     * Binder returned to clients by onBind. Almost every method first resolves the session with
     * isSession and returns false, null or an error value for an unknown ID. Call-control methods
     * then require isReadyAction and talk to mMainController directly, while profile, device-test
     * and screen variants build a request object from mMainController and the SessionInfo and
     * return its answer.
     */
    private final ISTService.Stub mISTService_Interface = new ISTService.Stub() {
        // Allowed only when AnswerCall is in the current action list, which getCallActionList
        // grants only when an OrcaTelState entry has callState 3. The call ID is then looked up
        // afresh from MainController rather than from the cache.
        @Override
        public boolean answerCall(String id) throws RemoteException {
            Log.v(TAG, "answerCall Start. -> ID[" + id + "]");
            OpenApiLog.getInstance().trace("answerCall Start. -> ID[" + id + "]");
            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                Log.v(TAG, "answerCall Start. return false. 001");
                return false;
            }
            if (!isReadyAction(CallAction.AnswerCall)) {
                OpenApiLog.getInstance().error("Not Ready Call Controll");
                Log.v(TAG, "answerCall Start. return false. 002");
                return false;
            }

            try {
                checkMainAPI();
                // getIncomingCallId returns null when no entry has callState 3 or the query fails,
                // and that value is passed to answerCall as it is.
                String callID = getIncomingCallId();
                if (!mMainController.answerCall(callID, 0, 0, 0)) {
                    OpenApiLog.getInstance().error("MainController.answerCall is Failed");
                    Log.v(TAG, "answerCall Start. return false. 003");
                    return false;
                }
            } catch (RemoteException localRemoteException) {
                OpenApiLog.getInstance().error("" + localRemoteException);
                Log.v(TAG, "answerCall Start. return false. 004");
                return false;
            }
            Log.v(TAG, "answerCall Start. return true.");
            return true;
        }

        // Same flow as answerCall plus an API level 2 check; the only difference in the
        // MainController call is 1 instead of 0 as the second argument.
        @Override
        public boolean answerCallWithVideo(String id) throws RemoteException {
            Log.v(TAG, "answerCallWithVideo Start. -> ID[" + id + "]");
            OpenApiLog.getInstance().trace("answerCallWithVideo Start. -> ID[" + id + "]");
            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                Log.v(TAG, "answerCallWithVideo Start. return false. 001");
                return false;
            }
            if (!APILevel.isLevelInRange("2", Session.get(id).apiLevel)) {
                OpenApiLog.getInstance().invalidApiLevel("2", Session.get(id).apiLevel);
                return false;
            }

            if (!isReadyAction(CallAction.AnswerCall)) {
                OpenApiLog.getInstance().error("Not Ready Call Controll");
                Log.v(TAG, "answerCallWithVideo Start. return false. 002");
                return false;
            }

            try {
                checkMainAPI();
                String callID = getIncomingCallId();
                if (!mMainController.answerCall(callID, 1, 0, 0)) {
                    OpenApiLog.getInstance().error("MainController.answerCall is Failed");
                    Log.v(TAG, "answerCallWithVideo Start. return false. 003");
                    return false;
                }
            } catch (RemoteException localRemoteException) {
                OpenApiLog.getInstance().error("" + localRemoteException);
                Log.v(TAG, "answerCallWithVideo Start. return false. 004");
                return false;
            }
            Log.v(TAG, "answerCallWithVideo Start. return true.");
            return true;
        }

        // Pickup, voicemail and screen variants add no readiness check here; the request object
        // receives mMainController as it stands, which may be null if the controller is not bound.
        @Override
        public boolean callPickup(String id, String pickupnumber) throws RemoteException {
            OpenApiLog.getInstance().trace("callPickup Start. -> ID[" + id + "] number[" + pickupnumber + "]");
            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return false;
            }
            return new CallPickup(mMainController, Session.get(id)).pickupCall(pickupnumber, 0);
        }

        @Override
        public boolean callPickupWithScreen(String id, String pickupnumber) throws RemoteException {
            OpenApiLog.getInstance().trace("callPickupWithScreen Start. -> ID[" + id + "] number[" + pickupnumber + "]");
            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return false;
            }
            return new CallPickupWithScreen(mMainController, Session.get(id)).pickupCallWithScreen(pickupnumber, 0);
        }

        @Override
        public boolean callVm(String id) throws RemoteException {
            OpenApiLog.getInstance().trace("callPickup Start. -> ID[" + id + "]");
            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return false;
            }
            return new CallVm(mMainController, Session.get(id)).callVm(0);
        }

        @Override
        public boolean callVmWithScreen(String id) throws RemoteException {
            OpenApiLog.getInstance().trace("callVmWithScreen Start. -> ID[" + id + "]");
            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return false;
            }
            return new CallVmWithScreen(mMainController, Session.get(id)).callVmWithScreen(0);
        }

        // Requires API level 2 and CancelTransfer, which the action list offers in states 12, 14
        // and 15. All transfer flags are cleared before the drop, so the service leaves transfer
        // mode even if dropCall fails. The call dropped is the active one from getTelephoneState,
        // not the held one from getHoldCallId.
        @Override
        public boolean cancelTransfer(String id) throws RemoteException {
            OpenApiLog.getInstance().trace("cancelTransfer Start. -> ID[" + id + "]");

            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return false;
            }
            if (!APILevel.isLevelInRange("2", Session.get(id).apiLevel)) {
                OpenApiLog.getInstance().invalidApiLevel("2", Session.get(id).apiLevel);
                return false;
            }
            if (!isReadyAction(CallAction.CancelTransfer)) {
                OpenApiLog.getInstance().error("Not Ready Call Controll");
                return false;
            }

            try {
                checkMainAPI();
                consultationCallSessionID = null;
                dialDigits = false;
                setupTransfer = false;
                String callID = getActiveCallId(); /* stop this call */
                if (!mMainController.dropCall(callID)) {
                    OpenApiLog.getInstance().error("MainController.cancelTransfer is Failed");
                    return false;
                }
            } catch (RemoteException localRemoteException) {
                OpenApiLog.getInstance().error("" + localRemoteException);
                return false;
            }
            return true;
        }

        @Override
        public boolean changeAudioDevice(String id, int device) throws RemoteException {
            OpenApiLog.getInstance().trace("changeAudioDevice Start. -> ID[" + id + "]");
            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return false;
            }
            return new ChangeAudioDevice(mMainController, Session.get(id)).changeAudioDevice(device);
        }

        // Requires CompleteTransfer, offered in states 14 and 15. Flags are cleared first;
        // completeAttendantTransfer receives the held call ID first and the active call ID second.
        @Override
        public boolean completeTransfer(String id) throws RemoteException {
            OpenApiLog.getInstance().trace("completeTransfer Start. -> ID[" + id + "]");

            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return false;
            }
            if (!APILevel.isLevelInRange("2", Session.get(id).apiLevel)) {
                OpenApiLog.getInstance().invalidApiLevel("2", Session.get(id).apiLevel);
                return false;
            }
            if (!isReadyAction(CallAction.CompleteTransfer)) {
                OpenApiLog.getInstance().error("Not Ready Call Controll");
                return false;
            }

            try {
                checkMainAPI();
                consultationCallSessionID = null;
                setupTransfer = false;
                String activeID = getActiveCallId();
                String holdID = getHoldCallId();
                if (!mMainController.completeAttendantTransfer(holdID, activeID)) {
                    OpenApiLog.getInstance().error("MainController.completeTransfer is Failed");
                    return false;
                }
            } catch (RemoteException e) {
                OpenApiLog.getInstance().error("" + e);
                return false;
            }
            return true;
        }

        // First half of a two-step consultation: it records the session and target number, then
        // holds the active call. Dialling happens later in execDialCall, once
        // mainControllerCallback sees state 12 while consultationCallSessionID is set, so the
        // number has to stay in SessionInfo until then.
        @Override
        public boolean consultationCall(String id, String connectaddress) throws RemoteException {
            OpenApiLog.getInstance().trace("consultationCall Start. -> ID[" + id + "] Number[" + connectaddress + "]");
            Log.v(TAG, "consultationCall Start. -> ID[" + id + "] Number[" + connectaddress + "]");

            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return false;
            }
            if (!APILevel.isLevelInRange("2", Session.get(id).apiLevel)) {
                OpenApiLog.getInstance().invalidApiLevel("2", Session.get(id).apiLevel);
                return false;
            }
            if (connectaddress == null || connectaddress.length() <= 0) {
                OpenApiLog.getInstance().error("Number is NULL");
                return false;
            }

            if (!isReadyAction(CallAction.ConsultationCall)) {
                OpenApiLog.getInstance().error("Not Ready Call Controll");
                return false;
            }
            try {
                checkMainAPI();
                // Set before the hold is requested so that the state update reporting the hold is
                // already interpreted as a consultation.
                consultationCallSessionID = id;
                OpenApiLog.getInstance().trace("consultationCallSessionID[" + consultationCallSessionID + "]");
                // Trimmed before storing, so the deferred dial uses the same length rule as
                // dialCall.
                connectaddress = normalizeDialNumber(connectaddress);

                // 連絡用に、アドレスを退避。dialCall()の呼び出し後に呼び出し中状態を確認後に呼び出す
                SessionInfo sInfo;
                sInfo = Session.get(id);
                // connected=true stops mainControllerCallback from overwriting connectAddress with
                // the held party's number while the hold is in progress.
                sInfo.connected = true;
                sInfo.connectAddress = connectaddress;
                Session.put(id, sInfo);
                // 保留の呼び出し実施
                String activeID = getActiveCallId(); /* hold this call */
                if (!mMainController.holdCall(activeID)) {
                    OpenApiLog.getInstance().error("MainController.startTransfer is Failed");
                    // When the hold is refused, the pending number is discarded and connected
                    // reset before returning false.
                    sInfo = Session.get(id);
                    sInfo.connected = false;
                    sInfo.connectAddress = "";
                    Session.put(id, sInfo);
                    return false;
                }
            } catch (RemoteException e) {
                OpenApiLog.getInstance().error("" + e);
                OpenApiLog.getInstance().trace("consultationCall 012");
                return false;
            }
            OpenApiLog.getInstance().trace("consultationCall End. -> ID[" + id + "] Number[" + connectaddress + "]");
            return true;
        }

        // Allowed only where DialCall is listed, which is states 0, 7 and 12. The number is
        // trimmed by normalizeDialNumber before dialling, and all option arguments are 0.
        @Override
        public boolean dialCall(String id, String callnumber) throws RemoteException {
            OpenApiLog.getInstance().trace("dialCall Start. -> ID[" + id + "] Number[" + callnumber + "]");
            Log.v(TAG, "dialCall Start. -> ID[" + id + "] Number[" + callnumber + "]");
            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return false;
            }
            if (callnumber == null || callnumber.length() <= 0) {
                OpenApiLog.getInstance().error("Number is NULL");
                return false;
            }

            if (!isReadyAction(CallAction.DialCall)) {
                OpenApiLog.getInstance().error("Not Ready Call Controll");
                return false;
            }
            try {
                checkMainAPI();
                callnumber = normalizeDialNumber(callnumber);
                if (!mMainController.dialCall(callnumber, 0, 0, 0, 0, 0)) {
                    OpenApiLog.getInstance().error("MainController.dialCall is Failed");
                    return false;
                }
            } catch (RemoteException localRemoteException) {
                OpenApiLog.getInstance().trace("" + localRemoteException);
                return false;
            }
            return true;
        }

        @Override
        public boolean dialCallWithScreen(String id, String callnumber) throws RemoteException {
            OpenApiLog.getInstance().trace("dialCallWithScreen Start. -> ID[" + id + "] number[" + callnumber + "]");
            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return false;
            }
            return new DialCallWithScreen(mMainController, Session.get(id)).dialCallWithScreen(callnumber, 0);
        }

        @Override
        public boolean dialCallWithVideo(String id, String callnumber) throws RemoteException {
            OpenApiLog.getInstance().trace("dialCallWithVideo Start. -> ID[" + id + "] number[" + callnumber + "]");
            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return false;
            }
            if (!APILevel.isLevelInRange("2", Session.get(id).apiLevel)) {
                OpenApiLog.getInstance().invalidApiLevel("2", Session.get(id).apiLevel);
                return false;
            }
            return new DialCallWithVideo(mMainController, Session.get(id)).dial(callnumber, 0);
        }

        // API level 2 variant of dialCall, allowed only where DialDigits is listed, which is state
        // 12; the digits are dialled as a new call through dialCall and then dialDigits is raised.
        @Override
        public boolean dialDigits(String id, String digits) throws RemoteException {
            OpenApiLog.getInstance().trace("dialDigits Start. -> ID[" + id + "] Number[" + digits + "]");
            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return false;
            }
            if (!APILevel.isLevelInRange("2", Session.get(id).apiLevel)) {
                OpenApiLog.getInstance().invalidApiLevel("2", Session.get(id).apiLevel);
                return false;
            }
            if (digits == null || digits.length() <= 0) {
                OpenApiLog.getInstance().error("Number is NULL");
                return false;
            }

            if (!isReadyAction(CallAction.DialDigits)) {
                OpenApiLog.getInstance().error("Not Ready Call Controll");
                return false;
            }
            try {
                checkMainAPI();
                digits = normalizeDialNumber(digits);
                if (!mMainController.dialCall(digits, 0, 0, 0, 0, 0)) {
                    OpenApiLog.getInstance().error("MainController.dialCall is Failed");
                    return false;
                }

                dialDigits = true;

            } catch (RemoteException localRemoteException) {
                OpenApiLog.getInstance().error("" + localRemoteException);
                return false;
            }
            return true;
        }

        // Killing the RemoteCallbackList unregisters every client callback of the session, so no
        // further update reaches them, before the entry is removed; an unknown or already ended ID
        // returns false.
        @Override
        public boolean endSession(String id) throws RemoteException {
            OpenApiLog.getInstance().trace("endSession Start. -> ID[" + id + "]");
            if (isSession(id)) {
                Session.get(id).callbacks.kill();
                Session.remove(id);
                return true;
            } else {
                OpenApiLog.getInstance().sessionNotFound(id);
                return false;
            }
        }

        // Like the other profile and test wrappers, it only resolves the session and forwards its
        // arguments unchanged to the request object.
        @Override
        public boolean exportProfile(String id, String pathName, String sourceOS) throws RemoteException {
            OpenApiLog.getInstance().trace("exportProfile Start. -> ID[" + id + "]");
            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return false;
            }
            return new ExportProfile(mMainController, Session.get(id)).exportProfile(pathName, sourceOS);
        }

        @Override
        public HoldToneList[] getHoldToneList(String id) throws RemoteException {
            OpenApiLog.getInstance().trace("getHoldToneList Start. -> ID[" + id + "]");
            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return null;
            }
            return new GetHoldToneList(mMainController, Session.get(id)).getHoldToneList();
        }

        @Override
        public IncomingLampList[] getIncomingLampList(String id) throws RemoteException {
            OpenApiLog.getInstance().trace("getIncomingLampList Start. -> ID[" + id + "]");
            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return null;
            }
            return new GetIncomingLampList(mMainController, Session.get(id)).getIncomingLampList();
        }

        // Answers from the cached TelephoneState, fetching it only if none has arrived yet;
        // readLoginStatus also refetches the profile list on every call.
        @Override
        public LoginStatus getLoginStatus(String id) throws RemoteException {
            OpenApiLog.getInstance().trace("getLoginStatus Start. -> ID[" + id + "]");
            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return null;
            }
            try {
                checkMainAPI();
            } catch (RemoteException e) {
                OpenApiLog.getInstance().error("MainController is NULL");
                return null;
            }

            LoginStatus getStatus = new LoginStatus();
            if (getSt465Info() == null) {
                return null;
            }
            return readLoginStatus(st465_info);
        }

        @Override
        public DefaultDeviceInfo getProfileDefaultDeviceInfo(String id, int profileid) throws RemoteException {
            OpenApiLog.getInstance().trace("getProfileDefaultDeviceInfo Start. -> ID[" + id + "]");

            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return null;
            }
            return new GetProfileDefaultDeviceInfo(mMainController, Session.get(id)).getProfileDefaultDeviceInfo(profileid);
        }

        // The result also replaces the cached profileList used by getProfileName, even when it is
        // null.
        @Override
        public ProfileListInfo[] getProfileList(String id) throws RemoteException {
            OpenApiLog.getInstance().trace("getProfileList Start. -> ID[" + id + "]");

            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return null;
            }
            ProfileListInfo[] result = new GetProfileList(mMainController, Session.get(id)).getProfileList();
            profileList = result;
            return result;
        }

        @Override
        public RingtoneInfo getProfileRingtoneInfo(String id, int profileid, int ringerType) throws RemoteException {
            OpenApiLog.getInstance().trace("getProfileRingtoneInfo Start. -> ID[" + id + "]");
            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return null;
            }
            return new GetProfileRingtoneInfo(mMainController, Session.get(id)).getProfileRingtoneInfo(profileid, ringerType);
        }

        @Override
        public UserInfo getProfileUserInfo(String id, int profileid) throws RemoteException {
            OpenApiLog.getInstance().trace("getProfileUserInfo Start. -> ID[" + id + "]");
            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return null;
            }
            return new GetProfileUserInfo(mMainController, Session.get(id)).getUserInfo(profileid);
        }

        @Override
        public VolumeInfo getProfileVolumeInfo(String id, int profileid) throws RemoteException {
            OpenApiLog.getInstance().trace("getProfileVolumeInfo Start. -> ID[" + id + "]");
            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return null;
            }
            return new GetProfileVolumeInfo(mMainController, Session.get(id)).getVolumeInfo(profileid);
        }

        @Override
        public RingtoneList[] getRingtoneList(String id) throws RemoteException {
            OpenApiLog.getInstance().trace("getRingtoneList Start. -> ID[" + id + "]");
            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return null;
            }
            return new GetRingtoneList(mMainController, Session.get(id)).getRingtoneList();
        }

        // Builds one Event per requested type from the cached state instead of waiting for a
        // callback. Any missing state or exception turns the whole answer into connected=false and
        // discards events already built; types not handled below are skipped without an entry.
        @Override
        public GetStatusResponse getStatus(List<EventType> eventTypeList, String id) throws RemoteException {
            OpenApiLog.getInstance().trace("getStatus Start. -> ID[" + id + "]");
            GetStatusResponse result = new GetStatusResponse();
            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                result.connected = false;
                return result;
            }
            if (eventTypeList == null) {
                OpenApiLog.getInstance().error("EventTypeList is NULL");
                result.connected = false;
                return result;
            }

            // 通知セット作成　Start
            try {
                for (int num = 0; num < eventTypeList.size(); num++) {
                    Event setStatus = new Event();
                    setStatus.type = eventTypeList.get(num);
                    switch (eventTypeList.get(num)) {
                        case InitializeStatus:
                            setStatus.initializeInfo.result = st465_info.initializeState;
                            setStatus.flags = 0;
                            break;

                        // Unlike the callback path, this case always asks getTalkState for the
                        // call timing.
                        case CallStatus:
                            checkMainAPI();
                            if (getSt465Info() == null) {
                                OpenApiLog.getInstance().error("ST465 TelephoneState is NULL");
                                result.connected = false;
                                return result;
                            }
                            TalkState talkState = getTalkState();
                            setStatus.type = EventType.CallStatus;
                            setStatus.callInfo = readCallInfo(st465_info, talkState, st500_multiple_info);
                            setStatus.flags = 0;
                            break;

                        case LoginStatus:
                            checkMainAPI();
                            if (getSt465Info() == null) {
                                OpenApiLog.getInstance().error("ST465 TelephoneState is NULL");
                                result.connected = false;
                                return result;
                            }
                            setStatus.type = EventType.LoginStatus;
                            setStatus.loginStatus = readLoginStatus(st465_info);
                            setStatus.flags = 0;
                            break;

                        // readDeviceStatus keys on the eventType stored in the cache, so this
                        // reports the field of the most recent push only if that push was a device
                        // event; otherwise it gives None with value -1.
                        case DeviceStatus:
                            setStatus.deviceStatus = readDeviceStatus(st465_info);
                            setStatus.flags = 0;
                            break;

                        case VoiceMailStatus:
                            checkMainAPI();
                            if (getSt465Info() == null) {
                                OpenApiLog.getInstance().error("ST465 TelephoneState is NULL");
                                result.connected = false;
                                return result;
                            }
                            setStatus.voiceMailStatus = st465_info.voiceMailStatus;
                            break;

                        // The code comes from the cached resultCode, so it reflects the last state
                        // update rather than a new query.
                        case ErrorStatus:
                            checkMainAPI();
                            if (getSt465Info() == null) {
                                OpenApiLog.getInstance().error("ST465 TelephoneState is NULL");
                                result.connected = false;
                                return result;
                            }
                            ErrorStatus errorInfo = new ErrorStatus();
                            errorInfo.errorCode = st465_info.resultCode;
                            setStatus.type = EventType.ErrorStatus;
                            setStatus.errorStatus = errorInfo;
                            setStatus.flags = 0;
                            break;

                        default:
                            continue;
                    }
                    result.events.add(setStatus);
                }
            } catch (Exception error) {
                OpenApiLog.getInstance().error("" + error);
                result.connected = false;
                return result;
            }
            result.connected = true;
            return result;
        }

        // An unknown session yields GetUseProfileInfo.ERROR_UNKNOWN, since the int return type has
        // no null.
        @Override
        public int getUseProfileInfo(String id) throws RemoteException {

            OpenApiLog.getInstance().trace("getUseProfileInfo Start. -> ID[" + id + "]");
            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return GetUseProfileInfo.ERROR_UNKNOWN;
            }
            return new GetUseProfileInfo(mMainController, Session.get(id)).getUseProfileInfo();
        }

        // Needs no session; version is the string set in onCreate and buildNumber is the fixed "3"
        // also logged as Level[3].
        @Override
        public GetVersionResponse getVersion() throws RemoteException {
            String logVersion = " Version[" + Version + "] Level[3]";
            OpenApiLog.getInstance().trace("getVersion Start." + logVersion);
            GetVersionResponse result = new GetVersionResponse();
            result.version = Version;
            result.buildNumber = "3";
            return result;
        }

        @Override
        public VibrationList[] getVibrationList(String id) throws RemoteException {
            OpenApiLog.getInstance().trace("getVibrationList Start. -> ID[" + id + "]");
            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return null;
            }
            return new GetVibrationList(mMainController, Session.get(id)).getVibrationList();
        }

        // Drops the call whose SIP ID getTelephoneState reports; if that ID is null or empty, it
        // drops the first entry with callState 7 instead. HangupCall is listed in most non-idle
        // states, including 1, 2, 5, 7 and 9.
        @Override
        public boolean hangupCall(String id) throws RemoteException {
            OpenApiLog.getInstance().trace("hangupCall Start. -> ID[" + id + "]");
            Log.v(TAG, "hangupCall Start. -> ID[" + id + "]");
            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return false;
            }
            if (!isReadyAction(CallAction.HangupCall)) {
                OpenApiLog.getInstance().error("Not Ready Call Controll");
                return false;
            }
            try {
                checkMainAPI();
                /* Releases the active call if any,
                 * otherwise, a call of state HELD will be released. */
                String activeID = getActiveCallId();
                if (activeID == null || activeID.isEmpty()) {
                    activeID =  getHoldCallId();
                }
                if (!mMainController.dropCall(activeID)) {
                    OpenApiLog.getInstance().error("MainController.dropCall is Failed");
                    return false;
                }
            } catch (RemoteException e) {
                OpenApiLog.getInstance().error("" + e);
                return false;
            }
            return true;
        }

        // Offered only in state 5; holds the call reported by getTelephoneState.
        @Override
        public boolean holdCall(String id) throws RemoteException {
            OpenApiLog.getInstance().trace("holdCall Start. -> ID[" + id + "]");
            Log.v(TAG, "holdCall Start. -> ID[" + id + "]");
            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return false;
            }
            if (!isReadyAction(CallAction.HoldCall)) {
                OpenApiLog.getInstance().error("Not Ready Call Controll");
                return false;
            }
            try {
                checkMainAPI();
                String activeID = getActiveCallId();
                if (!mMainController.holdCall(activeID)) {
                    OpenApiLog.getInstance().error("MainController.holdCall is Failed");
                    return false;
                }
            } catch (RemoteException e) {
                OpenApiLog.getInstance().error("" + e);
                return false;
            }
            return true;
        }

        @Override
        public boolean importConfigureFile(String id, String fileName) throws RemoteException {
            OpenApiLog.getInstance().trace("importConfigureFile Start. -> ID[" + id + "]");
            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return false;
            }
            return new ImportConfigureFile(mMainController, Session.get(id)).importConfigureFile(fileName);
        }

        @Override
        public boolean initialize(String id) throws RemoteException {
            OpenApiLog.getInstance().trace("initialize Start. -> ID[" + id + "]");
            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return false;
            }
            return new Initialize(mMainController, Session.get(id)).initialize();
        }

        // Reports only whether a MainController binder is held: true from onServiceConnected until
        // a disconnect or unbindMainService.
        @Override
        public boolean isServiceRunning() throws RemoteException {
            boolean result = (mMainController != null);
            OpenApiLog.getInstance().trace("isServiceRunning return:" + result);
            return result;
        }

        // An unknown session gets a LoginResponse with loggedIn=false and errorCode -100 instead
        // of null, so the caller always receives an object.
        @Override
        public LoginResponse login(String id, String loginID, String voiceMailNumber, int userSlotNumber) throws RemoteException {
            OpenApiLog.getInstance().trace("login Start. -> ID[" + id + "]");
            LoginResponse result = new LoginResponse();
            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                result.loggedIn = false;
                result.errorCode =  -100;
                return result;
            }
            return new Login(mMainController, Session.get(id)).login(loginID, voiceMailNumber, userSlotNumber);
        }

        @Override
        public boolean loginCancel(String id) throws RemoteException {
            OpenApiLog.getInstance().trace("loginCancel Start. -> ID[" + id + "]");
            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return false;
            }
            return new LoginCancel(mMainController, Session.get(id)).cancelLogin();
        }

        @Override
        public boolean loginChangeProfile(String id, int slotNumber) throws RemoteException {
            OpenApiLog.getInstance().trace("loginChangeProfile Start. -> ID[" + id + "]");

            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return false;
            }
            return new LoginChangeProfile(mMainController, Session.get(id)).changeLoginProfile(slotNumber);
        }

        @Override
        public boolean logout(String id) throws RemoteException {
            OpenApiLog.getInstance().trace("logout Start. -> ID[" + id + "]");
            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return false;
            }
            return new Logout(mMainController, Session.get(id)).logout();
        }

        @Override
        public boolean logoutNotUnregister(String id) throws RemoteException {
            OpenApiLog.getInstance().trace("logoutNotUnregister Start. -> ID[" + id + "]");
            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return false;
            }
            return new LogoutNotUnregister(mMainController, Session.get(id)).logoutNotUnregister();
        }

        @Override
        public String makeNewProfile(String id, String profilename, String menuName) throws RemoteException {
            OpenApiLog.getInstance().trace("makeNewProfile Start. -> ID[" + id + "]");
            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return null;
            }
            return new MakeNewProfile(mMainController, Session.get(id)).makeNewProfile(profilename, menuName);
        }

        // Adds the client callback to the session's RemoteCallbackList, which execUpdate
        // broadcasts to; a null callback is refused before it reaches the list.
        @Override
        public boolean registerCallback(String id, ISTServiceCallback mISTServiceCallback) throws RemoteException {
            OpenApiLog.getInstance().trace("registerCallback Start. -> ID[" + id + "]");
            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return false;
            }
            if (mISTServiceCallback == null) {
                OpenApiLog.getInstance().error("mISTServiceCallback is NULL");
                return false;
            }

            return Session.get(id).callbacks.register(mISTServiceCallback);
        }

        // Rejecting is a dropCall on the incoming entry's ID, allowed only when the action list
        // holds RejectCall, that is when some entry has callState 3.
        @Override
        public boolean rejectCall(String id) throws RemoteException {
            OpenApiLog.getInstance().trace("rejectCall Start. -> ID[" + id + "]");
            Log.v(TAG, "rejectCall Start. -> ID[" + id + "]");
            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return false;
            }
            if (!isReadyAction(CallAction.RejectCall)) {
                OpenApiLog.getInstance().error("Not Ready Call Controll");
                return false;
            }
            try {
                checkMainAPI();
                String callID = getIncomingCallId();
                if (!mMainController.dropCall(callID))  {
                    OpenApiLog.getInstance().error("MainController.dropCall is Failed");
                    return false;
                }
            } catch (RemoteException e) {
                OpenApiLog.getInstance().error("" + e);
                return false;
            }
            return true;
        }

        @Override
        public boolean removeProfile(String id, int slotNumber) throws RemoteException {
            OpenApiLog.getInstance().trace("removeProfile Start. -> ID[" + id + "]");
            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return false;
            }
            return new RemoveProfile(mMainController, Session.get(id)).removeProfile(slotNumber);
        }

        @Override
        public boolean renameProfile(String id, int slotNumber, String profileName) throws RemoteException {
            OpenApiLog.getInstance().trace("renameProfile Start. -> ID[" + id + "]");
            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return false;
            }
            return new RenameProfile(mMainController, Session.get(id)).renameProfile(slotNumber, profileName);
        }

        // Sends the digits as DTMF on the current call without normalizeDialNumber; SendDigit is
        // listed in states 5 and 15.
        @Override
        public boolean sendDigit(String id, String digit) throws RemoteException {
            OpenApiLog.getInstance().trace("sendDigit Start. -> ID[" + id + "] Digit[" + digit + "]");
            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return false;
            }
            if (digit == null || digit.length() <= 0) {
                OpenApiLog.getInstance().error("mDigit is NULL");
                return false;
            }
            if (!isReadyAction(CallAction.SendDigit)) {
                OpenApiLog.getInstance().error("Not Ready Call Controll");
                return false;
            }

            try {
                checkMainAPI();
                if (!mMainController.sendDtmf(digit)) {
                    OpenApiLog.getInstance().error("MainController.dialPush is Failed");
                    return false;
                }
            } catch (RemoteException e) {
                OpenApiLog.getInstance().error("" + e);
                return false;
            }
            return true;
        }

        @Override
        public boolean setMicMute(String id, boolean isMute) throws RemoteException {
            OpenApiLog.getInstance().trace("setMicMute Start. -> ID[" + id + "]");
            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return false;
            }
            return new SetMicMute(mMainController, Session.get(id)).setMicMute(isMute);
        }

        @Override
        public boolean setProfileDefaultDeviceInfo(String id, int profileId, DefaultDeviceInfo settingInfo) throws RemoteException {
            OpenApiLog.getInstance().trace("setProfileDefaultDeviceInfo Start. -> ID[" + id + "]");

            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return false;
            }
            return new SetProfileDefaultDeviceInfo(mMainController, Session.get(id)).setProfileDefaultDeviceInfo(profileId, settingInfo);
        }

        @Override
        public boolean setProfileRingtoneInfo(String id, int profileId, int ringerType, RingtoneInfo photoInfo) throws RemoteException {
            OpenApiLog.getInstance().trace("setProfileRingtoneInfo Start. -> ID[" + id + "]");
            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return false;
            }
            return new SetProfileRingtoneInfo(mMainController, Session.get(id)).setProfileRingtone(profileId, ringerType, photoInfo);
        }

        @Override
        public boolean setProfileUserInfo(String id, int profileIndex, UserInfo setInfo) throws RemoteException {
            OpenApiLog.getInstance().trace("setProfileUserInfo Start. -> ID[" + id + "]");
            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return false;
            }
            return new SetProfileUserInfo(mMainController, Session.get(id)).setProfileUser(profileIndex, setInfo);
        }

        @Override
        public boolean setProfileVolumeInfo(String id, int profileIndex, VolumeInfo info) throws RemoteException {
            OpenApiLog.getInstance().trace("setProfileVolumeInfo Start. -> ID[" + id + "]");
            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return false;
            }
            return new SetProfileVolumeInfo(mMainController, Session.get(id)).setProfileVolume(profileIndex, info);
        }

        @Override
        public boolean setUseProfileInfo(String id, int slotNumber) throws RemoteException {
            OpenApiLog.getInstance().trace("setUseProfileInfo Start. -> ID[" + id + "]");
            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return false;
            }
            return new SetUseProfileInfo(mMainController, Session.get(id)).setUseProfile(slotNumber);
        }

        // Holds the active call while setupTransfer is raised and no number is pending, so
        // execDialCall is never scheduled for it. With the hold in place and nothing else active,
        // getCallActionList maps state 0 to 12, which offers DialCall and DialDigits for reaching
        // the transfer target.
        @Override
        public boolean setupTransfer(String id) throws RemoteException {
            OpenApiLog.getInstance().trace("setupTransfer Start. -> ID[" + id + "]");

            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return false;
            }
            if (!APILevel.isLevelInRange("2", Session.get(id).apiLevel)) {
                OpenApiLog.getInstance().invalidApiLevel("2", Session.get(id).apiLevel);
                return false;
            }
            if (!isReadyAction(CallAction.SetupTransfer)) {
                OpenApiLog.getInstance().error("Not Ready Call Controll");
                return false;
            }
            // Raised before the hold so the resulting push is already read as a transfer;
            // connected and connectAddress are reset so no earlier consultation number remains.
            setupTransfer = true;
            SessionInfo sInfo;
            sInfo = Session.get(id);
            sInfo.connected = false;
            sInfo.connectAddress = "";
            Session.put(id, sInfo);
            try {
                checkMainAPI();
                // 保留の呼び出し実施
                String activeID = getActiveCallId();
                if (!mMainController.holdCall(activeID)) {
                    OpenApiLog.getInstance().error("MainController.startTransfer is Failed");
                    return false;
                }
            } catch (RemoteException e) {
                OpenApiLog.getInstance().error("" + e);
                return false;
            }
            return true;
        }

        @Override
        public boolean startHoldToneTest(String id, int holdtoneIndex) throws RemoteException {
            OpenApiLog.getInstance().trace("startHoldToneTest Start. -> ID[" + id + "]");
            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return false;
            }
            return new StartHoldToneTest(mMainController, Session.get(id)).startHoldTone(holdtoneIndex);
        }

        @Override
        public boolean startIncomingLampTest(String id, int lampColor) throws RemoteException {
            OpenApiLog.getInstance().trace("startIncomingLampTest Start. -> ID[" + id + "]");
            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return false;
            }
            return new StartIncomingLampTest(mMainController, Session.get(id)).startIncomingLamp(lampColor);
        }

        @Override
        public boolean startRingtoneTest(String id, String url) throws RemoteException {
            OpenApiLog.getInstance().trace("startRingtoneTest Start. -> ID[" + id + "]");
            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return false;
            }
            return new StartRingtoneTest(mMainController, Session.get(id)).startRingtone(url);
        }

        // Opens a session after checking the API level and the session limit, and records which
        // event types the client wants. Failures are returned in sessionId: "-1" for an
        // unsupported level, "-101" at the limit and "-102" when no free ID was found. A null
        // event list is accepted, but isRequestEventType then matches nothing, so that session
        // never receives an update.
        @Override
        public StartSessionResponse startSession(List<EventType> eventList, String apiLevel) throws RemoteException {

            StringBuilder logStrBuilder = new StringBuilder();
            logStrBuilder.append("startSession Start.");
            if (eventList != null) {
                for (EventType event : eventList) {
                    logStrBuilder.append(" Event[" + event + "]");
                }
            }
            logStrBuilder.append(" Level[" + apiLevel + "]");
            String logStr = logStrBuilder.toString();
            OpenApiLog.getInstance().trace(logStr);

            StartSessionResponse result = new StartSessionResponse();

            // API Levelチェック
            if (!APILevel.isSupportedApiLevel(apiLevel)) {
                String detInfo = " Request Level[" + apiLevel + "]";
                String errMsg = "ERROR_SESSION_API_LEVEL. Latest Level[3]" + detInfo;
                OpenApiLog.getInstance().error(errMsg);
                result.started = false;
                result.sessionId = "-1";
                return result;
            }

            // 100件(SESSION_LIMIT)までしかセッションを生成できない
            if (Session.size() >= SESSION_LIMIT) {
                String detailMsg = "Session.size() = " + Session.size();
                OpenApiLog.getInstance().error("SESSION_LIMIT." + detailMsg);
                result.started = false;
                result.sessionId = "-101";
                return result;
            }

            // セッションIDの生成
            int ses_id = createSessionID();
            if (ses_id == -1) {
                OpenApiLog.getInstance().error("ERROR_SESSION_CREATE_ID.");
                result.started = false;
                result.sessionId = "-102";
                return result;
            }

            // セッションの生成
            Session.put("" + ses_id, new SessionInfo());
            // API Level・イベントの登録
            SessionInfo sInfo;
            sInfo = Session.get("" + ses_id);
            // The level string is kept for the APILevel.isLevelInRange checks made by the level 2
            // methods.
            sInfo.apiLevel = apiLevel;
            sInfo.events = eventList;
            Session.put("" + ses_id, sInfo);

            // オープン成功
            result.started = true;
            result.sessionId = ses_id + "";
            return result;

        }

        @Override
        public boolean startVibrationTest(String id, int vibrationIndex) throws RemoteException {
            OpenApiLog.getInstance().trace("startVibrationTest Start. -> ID[" + id + "]");
            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return false;
            }
            return new StartVibrationTest(mMainController, Session.get(id)).startVibration(vibrationIndex);
        }

        @Override
        public boolean stopHoldToneTest(String id) throws RemoteException {
            OpenApiLog.getInstance().trace("stopHoldToneTest Start. -> ID[" + id + "]");
            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return false;
            }
            return new StopHoldToneTest(mMainController, Session.get(id)).stopHoldTone();
        }

        @Override
        public boolean stopIncomingLampTest(String id) throws RemoteException {
            OpenApiLog.getInstance().trace("stopIncomingLampTest Start. -> ID[" + id + "]");
            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return false;
            }
            return new StopIncomingLampTest(mMainController, Session.get(id)).stopIncomingLamp();
        }

        @Override
        public boolean stopRingtoneTest(String id) throws RemoteException {
            OpenApiLog.getInstance().trace("stopRingtoneTest Start. -> ID[" + id + "]");
            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return false;
            }
            return new StopRingtoneTest(mMainController, Session.get(id)).stopRingtone();
        }

        @Override
        public boolean stopVibrationTest(String id) throws RemoteException {
            OpenApiLog.getInstance().trace("stopVibrationTest Start. -> ID[" + id + "]");
            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return false;
            }
            return new StopVibrationTest(mMainController, Session.get(id)).stopVibration();
        }

        @Override
        public boolean stopVmIncomingAction(String id) throws RemoteException {
            OpenApiLog.getInstance().trace("callPickup Start. -> ID[" + id + "]");
            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return false;
            }
            return new StopVmIncomingAction(mMainController, Session.get(id)).stopVmIncoming();
        }

        // Resumes the first entry with callState 7; UnholdCall is offered in states 7 and 12.
        @Override
        public boolean unholdCall(String id) throws RemoteException {
            OpenApiLog.getInstance().trace("unholdCall Start. -> ID[" + id + "]");
            Log.v(TAG, "unholdCall Start. -> ID[" + id + "]");
            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return false;
            }
            if (!isReadyAction(CallAction.UnholdCall)) {
                OpenApiLog.getInstance().error("Not Ready Call Controll");
                return false;
            }
            try {
                checkMainAPI();
                String holdID = getHoldCallId();
                if (!mMainController.unholdCall(holdID)) {
                    OpenApiLog.getInstance().error("MainController.unholdCall is Failed");
                    return false;
                }
            } catch (RemoteException e) {
                OpenApiLog.getInstance().error("" + e);
                return false;
            }
            return true;
        }

        @Override
        public boolean uninitialize(String id) throws RemoteException {
            OpenApiLog.getInstance().trace("uninitialize Start. -> ID[" + id + "]");
            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return false;
            }
            return new Uninitialize(mMainController, Session.get(id)).uninitialize();
        }

        // Removes a callback from the session's list; the result is what
        // RemoteCallbackList.unregister reports, which is false for a callback that was not
        // registered.
        @Override
        public boolean unregisterCallback(String id, ISTServiceCallback mISTServiceCallback) throws RemoteException {
            OpenApiLog.getInstance().trace("unregisterCallback Start. -> ID[" + id + "]");

            if (!isSession(id)) {
                OpenApiLog.getInstance().sessionNotFound(id);
                return false;
            }
            if (mISTServiceCallback == null) {
                OpenApiLog.getInstance().trace("mISTServiceCallback is NULL");
                return false;
            }

            return Session.get(id).callbacks.unregister(mISTServiceCallback);
        }
    };

    /**
     * Asks every registered receiver, including MyReceiver here, to reload log type and level from
     * GuiPreferenceHelper.
     */
    public static void sendLogUpdate(Context context) {
        Intent intent = new Intent();
        intent.setAction(ACTION_LOG_UPDATE);
        context.sendBroadcast(intent);
    }

    /**
     * Triggers bindMainService through MyReceiver, so it affects this service only while its
     * receiver is registered, between onCreate and onDestroy.
     */
    public static void sendBindMainService(Context context) {
        Intent intent = new Intent();
        intent.setAction(ACTION_BIND_MAIN_SERVICE);
        context.sendBroadcast(intent);
    }

    /**
     * Sent from onCreate to announce that the service is up; this service does not listen for it
     * itself.
     */
    public static void sendRunningMainService(Context context) {
        Intent intent = new Intent();
        intent.setAction(ACTION_RUNNING_MAIN_SERVICE);
        context.sendBroadcast(intent);
    }

    /**
     * Counterpart of sendBindMainService, handled by unbindMainService.
     */
    public static void sendUnbindMainService(Context context) {
        Intent intent = new Intent();
        intent.setAction(ACTION_UNBIND_MAIN_SERVICE);
        context.sendBroadcast(intent);
    }

    /**
     * Binds with BIND_AUTO_CREATE so that MainController is created if needed; mMainController is
     * set only later, in onServiceConnected. A non-null controller means a connection already
     * exists, and the request is only logged.
     */
    private void bindMainService() {
        if (mMainController == null) {
            Intent intent = new Intent(mySTService, MainController.class);
            if (!bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE)) {
                OpenApiLog.getInstance().error("bindMainService bind Failed.");
            } else {
                OpenApiLog.getInstance().trace("bindMainService bind Success.");
            }
        } else {
            OpenApiLog.getInstance().trace("unbindMainService mMainController is not null");
        }
    }

    /**
     * Unregisters mCallback while the binder still works, then unbinds. mMainController is cleared
     * here because Android calls onServiceDisconnected only when a connection is lost, not after
     * unbindService.
     */
    private void unbindMainService() {
        if (mMainController != null) {
            OpenApiLog.getInstance().trace("unbindMainService");
            removeCallback();
            unbindService(mServiceConnection);
            mMainController = null;
        } else {
            OpenApiLog.getInstance().trace("unbindMainService mMainController is null");
        }
    }

    /**
     * Called from onServiceConnected. A false result from addOpenApiCallback becomes a
     * RemoteException in checkApiResult and is only logged, so the binding stays up without state
     * pushes.
     */
    private void addCallback() {
        OpenApiLog.getInstance().trace("MainController.addCallback Start.");
        try {
            checkMainAPI();
            checkApiResult(mMainController.addOpenApiCallback(mCallback));
        } catch (RemoteException e) {
            OpenApiLog.getInstance().error("" + e);
        }
    }

    /**
     * Mirror of addCallback used before unbinding; failures are only logged so that unbinding
     * still goes ahead.
     */
    private void removeCallback() {
        OpenApiLog.getInstance().trace("MainController.removeCallback Start.");
        try {
            checkMainAPI();
            checkApiResult(mMainController.unregisterListener(mCallback));
        } catch (RemoteException e) {
            OpenApiLog.getInstance().error("" + e);
        }
    }

    /**
     * Handles the control broadcasts registered in onCreate; only the three actions in the filter
     * arrive, and a null action is only logged.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action == null) {
                OpenApiLog.getInstance().error("onReceive action is null");
            } else if (action.equals(ACTION_BIND_MAIN_SERVICE)) {
                OpenApiLog.getInstance().trace("onReceive ACTION_BIND_MAIN_SERVICE");
                bindMainService();
            } else if (action.equals(ACTION_UNBIND_MAIN_SERVICE)) {
                OpenApiLog.getInstance().trace("onReceive ACTION_UNBIND_MAIN_SERVICE");
                unbindMainService();
            } else if (action.equals(ACTION_LOG_UPDATE)) {
                // Log settings are re-read from preferences; any failure is only logged.
                try {
                    int type = GuiPreferenceHelper.getLogType(mySTService);
                    int level = GuiPreferenceHelper.getLogLevel(mySTService);
                    OpenApiLog.getInstance().trace("onReceive ACTION_LOG_UPDATE type:" + type + " level:" + level);
                    OpenApiLog.configure(type, level);
                } catch (Exception e) {
                    OpenApiLog.getInstance().errorWithException("onReceive ACTION_LOG_UPDATE error", e);
                }
            }
        }
    }

    /**
     * Turns a false answer from MainController into a RemoteException, so callers handle refusal
     * and transport failure in one catch.
     */
    private void checkApiResult(boolean result) throws RemoteException {
        if (!result) {
            OpenApiLog.getInstance().error("MainController method is Failed.");
            throw new RemoteException();
        }
    }

    /**
     * Reports an unbound controller as a RemoteException; callers catch it and return false or
     * null instead of dereferencing null.
     */
    private void checkMainAPI() throws RemoteException {
        if (mMainController == null) {
            throw new RemoteException();
        }
    }

    /**
     * Searches upward from lastSessionID + 1 for a key not yet in Session and records the winner
     * in lastSessionID. Example: lastSessionID 5 with "6" still open returns 7. If no free value
     * turns up within one second of elapsed real time, it returns -1, which startSession reports
     * as "-102".
     */
    private int createSessionID() {
        OpenApiLog.getInstance().trace("createSessionID Start.");
        int result = lastSessionID + 1;
        int timeoutMsec = 1000; // 制限時間：１秒
        long startTime = SystemClock.elapsedRealtime();
        while ((SystemClock.elapsedRealtime() - startTime) < timeoutMsec) { // 無限ループ対策
            if (Session == null) {
                Session = new HashMap<String, SessionInfo>();
            }
            if (!Session.containsKey(Integer.toString(result))) {  // 未付与の値が出るまで作り続ける
                OpenApiLog.getInstance().info("Create SessionID[" + result + "]");
                lastSessionID = result; // lastSessionIDに今回のIDを残す
                return result;
            }
            // Inside the loop, stepping from Integer.MAX_VALUE - 1 gives Integer.MAX_VALUE, which
            // the modulo below turns into 0, so the scan carries on from 0.
            result++;

            // int型の最大値に達したら０に戻す
            result = result % Integer.MAX_VALUE;
        }

        // 制限時間を過ぎても未付与の値が出てこない場合は、セッションIDの生成に失敗
        OpenApiLog.getInstance().error("Takes too long for createSessionID");

        return -1; // セッションIDの生成に失敗
    }

    /**
     * Runs execDialCall once, 50 ms later, on a new java.util.Timer thread, so the dial happens
     * outside the state callback that found state 12.
     */
    private void dialCallReserve() {

        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                execDialCall();
            }
        };

        int sessionUpdateDelay = 50;
        timer.schedule(task, sessionUpdateDelay);
    }

    /**
     * Dials the number stored by consultationCall for consultationCallSessionID. While a state
     * callback is running it reschedules itself another 50 ms later, and it gives up if that
     * session no longer exists. After an attempt, successful or not, connected and connectAddress
     * are reset so that the same number is not dialled again; a RemoteException skips that reset.
     */
    private void execDialCall() {
        OpenApiLog.getInstance().trace("execDialCall() Start.");

        if (isCallback) {

            // callback通知中の場合は、新しくタイマーを再セット
            OpenApiLog.getInstance().info("During callback notification action. -> dialCallReserve");
            dialCallReserve();

        } else {

            // The ID is read once so that the lookup and the later put apply to the same session
            // even if the field changes meanwhile.
            String initSessionID = consultationCallSessionID;
            boolean delResult = false;
            SessionInfo sInfo = Session.get(initSessionID);
            if (sInfo == null) {
                OpenApiLog.getInstance().sessionNotFound(initSessionID);
                return;
            }

            try {

                checkMainAPI();
                // Uses the same all-zero options as dialCall; the number was already trimmed when
                // it was stored.
                delResult = mMainController.dialCall(sInfo.connectAddress, 0, 0, 0, 0, 0);
                if (!delResult) {
                    OpenApiLog.getInstance().error("MainController.dialCall is Failed." + "ID[" + initSessionID + "] Number[" + sInfo.connectAddress + "]");
                }

                // フラグを戻す
                sInfo.connected = false;
                sInfo.connectAddress = "";
                Session.put(initSessionID, sInfo);

            } catch (RemoteException e) {
                OpenApiLog.getInstance().error("" + e);
            }
        }
    }

    /**
     * Sends one event to every callback in a session's RemoteCallbackList. Each client call has
     * its own catch, so one failing client does not stop the rest and finishBroadcast is still
     * reached; RemoteCallbackList needs that before the next beginBroadcast.
     */
    private void execUpdate(Event event, RemoteCallbackList<ISTServiceCallback> callbacks) {
        OpenApiLog.getInstance().trace("execUpdate Start. EventType:" + event.type);
        try {
            int size = callbacks.beginBroadcast();
            for (int i = 0; i < size; ++i) {
                try {
                    callbacks.getBroadcastItem(i).update(event);
                } catch (Exception e) {
                    OpenApiLog.getInstance().errorWithException("callback error", e);
                }
            }
            callbacks.finishBroadcast();
        } catch (Exception e) {
            OpenApiLog.getInstance().errorWithException("execUpdate error", e);
        }
    }

    /**
     * Reads the SIP call ID from a fresh getTelephoneState, not from the cache; any exception,
     * including one from an unbound controller, yields null.
     */
    private String getActiveCallId() {
        String id = null;
        try {
            TelephoneState st465 = mMainController.getTelephoneState();
            if (st465 != null) {
                id = st465.sipCallId;
            }
        } catch (Exception e) {
            OpenApiLog.getInstance().error("getActiveCallId error. Msg:" + e.getMessage() + " Cause:" + e.getCause());
            id = null;
        }
        return id;
    }

    /**
     * Derives the actions a client may take. It scans the OrcaTelState array and stops at the
     * first entry with callState 3 or 7, so an earlier held entry hides a later incoming one. An
     * incoming entry forces state 3; a held entry remaps st465.callState by one of two tables
     * depending on the transfer flags; with neither, a flagged transfer survives only in callState
     * 6. The resulting state selects the list in the switch.
     */
    private CallActionList getCallActionList(TelephoneState st465, OrcaTelState[] st500_multiple) {
        OpenApiLog.getInstance().trace("getCallActionList() CallState[" + st465.callState + "] consultationCallSessionID[" + consultationCallSessionID + "] setupTransfer[" + setupTransfer + "]");
        CallActionList result = new CallActionList();
        boolean isIncomingCall = false; // 呼び出しがある
        boolean isHoldCall = false;  // 保留がある
        int state = st465.callState;
        if (null != st500_multiple) {
            OpenApiLog.getInstance().trace("getCallActionList() null != allInfo");
            for (OrcaTelState tState : st500_multiple) {
                OpenApiLog.getInstance().trace("for... [" + CallStates.getStateName(tState.callState) + "]");
                if (3 == tState.callState) {
                    OpenApiLog.getInstance().trace("isIncomingCall = true;");
                    isIncomingCall = true;
                    break;
                }
                if (7 == tState.callState) {
                    OpenApiLog.getInstance().trace("isHoldCall = true;");
                    isHoldCall = true;
                    break;
                }
            }
        } else {
            OpenApiLog.getInstance().trace("getCallActionList() null == allInfo");
        }
        if (isIncomingCall) {
            state = 3;
        } else if (isHoldCall) {
            // Example: one held entry, no transfer and st465.callState 2 give state 14, whose list
            // is CompleteTransfer, CancelTransfer and HangupCall.
            if (consultationCallSessionID == null && !setupTransfer) {
                if (st465.callState == 1) {
                    state = 13;
                } else if (st465.callState == 2) {
                    state = 14;
                } else if (st465.callState == 5) {
                    state = 15;
                } else if (st465.callState == 16) {
                    state = 16;
                } else {
                    state = 7;
                }
            } else {
                OpenApiLog.getInstance().trace("getCallActionList() Hold あるけど [" + state + "]");
                // During a transfer, state 0 with a held entry becomes 12, the state that
                // mainControllerCallback waits for before the deferred consultation dial.
                if (state == 0) {
                    state = 12;
                } else if (state == 1) {
                    state = 13;
                } else if (state == 2) {
                    state = 14;
                } else if (state == 5) {
                    // Reaching state 5 or 17 during a transfer ends transfer mode here, so the
                    // next evaluation uses the non-transfer table; this method is therefore not
                    // read-only, and every readiness check or status query can change the flags.
                    consultationCallSessionID = null;
                    setupTransfer = false;
                    state = 15;
                } else if (state == 16) {
                    state = 16;
                } else {
                    if (state == 17) {
                        consultationCallSessionID = null;
                        setupTransfer = false;
                    }
                    state = 7;
                }
            }
        } else {
            // No incoming or held entry: a flagged transfer is kept only while st465.callState is
            // 6, reported as 11; any other state clears both flags.
            if (consultationCallSessionID != null || setupTransfer) {
                if (6 == st465.callState) {
                    state = 11;
                } else {
                    consultationCallSessionID = null;
                    setupTransfer = false;
                }
            } else {
                consultationCallSessionID = null;
                setupTransfer = false;
            }
        }
        OpenApiLog.getInstance().trace("getCallActionList() [" + CallStates.getStateName(state) + "] isIncomingCall[" + isIncomingCall + "] isHoldCall[" + isHoldCall + "]");

        // States without a case, such as 16 and 17, give an empty list, which makes isReadyAction
        // refuse every call action.
        switch(state) {
            case 0:
                result.actions.add(CallAction.DialCall);
                break;

            case 3:
                result.actions.add(CallAction.AnswerCall);
                result.actions.add(CallAction.RejectCall);
                break;

            case 2:
                result.actions.add(CallAction.HangupCall);
                break;

            case 9:
                result.actions.add(CallAction.HangupCall);
                break;

            case 5:
                result.actions.add(CallAction.HoldCall);
                result.actions.add(CallAction.ConsultationCall);
                result.actions.add(CallAction.SetupTransfer);
                result.actions.add(CallAction.SendDigit);
                result.actions.add(CallAction.HangupCall);
                break;

            case 7:
                result.actions.add(CallAction.DialCall);
                result.actions.add(CallAction.UnholdCall);
                result.actions.add(CallAction.HangupCall);
                break;

            case 12:
                result.actions.add(CallAction.DialCall);
                result.actions.add(CallAction.UnholdCall);
                result.actions.add(CallAction.CancelTransfer);
                result.actions.add(CallAction.DialDigits);
                result.actions.add(CallAction.HangupCall);
                break;

            case 14:
                result.actions.add(CallAction.CompleteTransfer);
                result.actions.add(CallAction.CancelTransfer);
                result.actions.add(CallAction.HangupCall);
                break;

            case 15:
                result.actions.add(CallAction.CompleteTransfer);
                result.actions.add(CallAction.CancelTransfer);
                result.actions.add(CallAction.SendDigit);
                result.actions.add(CallAction.HangupCall);
                break;

            case 1:
            case 4:
            case 6:
            case 8:
            case 10:
            case 11:
            case 13:
            case 18:
            case 19:
                result.actions.add(CallAction.HangupCall);
                break;

            default:
                break;
        }
        return result;
    }

    /**
     * Turns a TelephoneState eventType into one Event: -1 error, 1 initialize, 2 login, 3 call, 22
     * voicemail, and 7 to 9 or 12 to 15 device. Any other code leaves the Event as constructed;
     * isRequestEventType matches no session for those codes, so such an event is never sent.
     */
    private Event getCallbackEventData(TelephoneState st465, OrcaTelState[] st500_multiple) {
        OpenApiLog.getInstance().trace("getCallbackEventData() Start. [" + st465.eventType + "]");
        Event result = new Event();

        switch (st465.eventType) {
            case -1:
                ErrorStatus errorInfo = new ErrorStatus();
                errorInfo.errorCode = st465.resultCode;
                result.type = EventType.ErrorStatus;
                result.errorStatus = errorInfo;
                result.flags = -1;
                break;

            case 2:
                result.type = EventType.LoginStatus;
                result.loginStatus = readLoginStatus(st465);
                result.flags = 0;
                break;

            case 1:
                InitializeInfo initializeInfo = new InitializeInfo();
                initializeInfo.result = st465.initializeState;
                result.type = EventType.InitializeStatus;
                result.initializeInfo = initializeInfo;
                result.flags = 0;
                break;

            case 22:
                result.type = EventType.VoiceMailStatus;
                result.voiceMailStatus = st465.voiceMailStatus;
                result.flags = 0;
                break;

            // Call timing is fetched only when the first OrcaTelState entry is in a state accepted
            // by isActiveCallExist; otherwise readCallInfo gets null and leaves startTime and
            // connectTime unset.
            case 3:
                TalkState talk = null;
                if (isActiveCallExist(st500_multiple)) {
                    talk = getTalkState();
                }
                result.type = EventType.CallStatus;
                result.callInfo = readCallInfo(st465, talk, st500_multiple);
                result.flags = 0;
                break;

            case 7:
            case 8:
            case 9:
            case 12:
            case 13:
            case 14:
            case 15:
                DeviceStatus deviceInfo = readDeviceStatus(st465);
                result.type = EventType.DeviceStatus;
                result.deviceStatus = deviceInfo;
                result.flags = 0;
                break;

            default:
                break;
        }
        return result;
    }

    /**
     * Queries MainController afresh and returns the SIP call ID of the first entry with callState
     * 7, or null when none exists or the query fails.
     */
    private String getHoldCallId() {
        String id = null;
        try {
            OrcaTelState[] maState = mMainController.getTelStates();
            if (maState != null) {
                for (OrcaTelState state : maState) {
                    if (7 == state.callState) {
                        id = state.sipCallId;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            OpenApiLog.getInstance().error("getHoldCallId error. Msg:" + e.getMessage() + " Cause:" + e.getCause());
            id = null;
        }
        return id;
    }

    /**
     * Same search as getHoldCallId but for callState 3, used by answerCall, answerCallWithVideo
     * and rejectCall.
     */
    private String getIncomingCallId() {
        String id = null;
        try {
            OrcaTelState[] maState = mMainController.getTelStates();
            if (maState != null) {
                for (OrcaTelState state : maState) {
                    if (3 == state.callState) {
                        id = state.sipCallId;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            OpenApiLog.getInstance().error("getIncomingCallId error. Msg:" + e.getMessage() + " Cause:" + e.getCause());
            id = null;
        }
        return id;
    }

    /**
     * Linear search of the cached profileList by profileId; returns null both when the list is
     * missing or empty and when no entry matches.
     */
    private String getProfileName(int profileId) {
        if (profileList == null || profileList.length <= 0) {
            OpenApiLog.getInstance().error("Profile is NULL");
            return null;
        }

        for (ProfileListInfo profileInfo: profileList) {
            if (profileInfo.profileId == profileId) {
                return profileInfo.profileName;
            }
        }
        OpenApiLog.getInstance().error("Not Found ProfileName. -> profileID[" + profileId + "]");
        return null;
    }

    /**
     * Fetches the TelephoneState only while the cache is empty; once set it is replaced only by
     * mainControllerCallback, so repeated calls make no remote request.
     */
    private TelephoneState getSt465Info() {
        if (st465_info == null) {
            try {
                st465_info = mMainController.getTelephoneState();
            } catch (RemoteException error) {
                OpenApiLog.getInstance().error("MainController.getTelephoneState is Failed. " + error);
                st465_info = null;
            }
        }
        return st465_info;
    }

    /**
     * Asks MainController for the TalkState whenever the cached callState is non-zero. When it is
     * 0, the query is made only if some OrcaTelState entry has callState 3 or 7; otherwise it logs
     * and returns null.
     */
    private TalkState getTalkState() {

        if (getSt465Info() == null) {
            OpenApiLog.getInstance().error("ST465 TelephoneState is NULL");
            return null;
        }

        TalkState talkState = null;
        if (st465_info.callState != 0) {
            try {
                talkState = mMainController.getTalkState();
            } catch (RemoteException error) {
                OpenApiLog.getInstance().error("" + error);
                return null;
            }
        } else {
            try {
                // 着信・保留のcallStateを持つバンドがある場合は、TalkStateを取得する
                boolean isCall = false;
                boolean isHold = false;
                if (st500_multiple_info != null) {
                    for (OrcaTelState mediaState : st500_multiple_info) {
                        if (3 == mediaState.callState) {
                            talkState = mMainController.getTalkState();
                            isCall = true;
                            break;
                        } else if (7 == mediaState.callState) {
                            talkState = mMainController.getTalkState();
                            isHold = true;
                            break;
                        }
                    }
                }
                if (!isCall && !isHold) {
                    OpenApiLog.getInstance().error("State is Not CallStates.IDLE. State[" + st465_info.callState + "]");
                }
            } catch (Exception error) {
                OpenApiLog.getInstance().errorWithException("", error);
            }
        }
        return talkState;
    }

    // 先頭バンドの状態で通話中のコールがあるかを判定する
    private boolean isActiveCallExist(OrcaTelState[] st500_multiple) {

        // Only entry 0 is inspected: states 1 to 10 and 16 to 18 count, while 0, 11 to 15 and any
        // other value return false, as does a null or empty array.
        if (st500_multiple == null || st500_multiple.length <= 0) {
            return false;
        }
        switch (st500_multiple[0].callState) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 16:
            case 17:
            case 18:
                return true;
            default:
                break;
        }

        return false;
    }

    /**
     * Gatekeeper for call-control requests. It requires sipLoginState 2 in the cached state, then
     * rebuilds CallInfo from the cache without talk timing and checks whether the action is in its
     * list. Because readCallInfo runs getCallActionList, this check can itself clear the transfer
     * flags, and it reflects the last push rather than the live call.
     */
    private boolean isReadyAction(CallAction actionID) {
        Log.v(TAG, "isReadyAction() Start.");

        // 実行可能アクションが取得できない場合は、アクションの実行はFALSEで返す
        if (!isSt465Login()) {
            Log.v(TAG, "isReadyAction() not login");
            return false;
        }

        CallInfo callInfo = readCallInfo(st465_info, null, st500_multiple_info);
        CallActionList actionList = callInfo.callActions;
        if (actionList == null || actionList.actions == null || actionList.actions.size() <= 0) {
            Log.v(TAG, "isReadyAction() アクションリストの取得に失敗または実行可能なアクションが存在しない");
            return false;
        }

        // 実行可能アクションに指定のアクションが含まれているか
        return (actionList.actions.contains(actionID));
    }

    /**
     * Decides whether a session asked for events with a given TelephoneState eventType by
     * comparing each listed EventType with its codes. Example: a session listing CallStatus and
     * LoginStatus matches 3 and 2 but not 7; a null list matches nothing.
     */
    private boolean isRequestEventType(int cbMode, List<EventType> eventTypeList) {
        if (eventTypeList == null) {
            return false;
        }

        for (int num = 0; num < eventTypeList.size(); num++) {
            switch (eventTypeList.get(num)) {
                case InitializeStatus:
                    if (cbMode == 1) {
                        return true; // 初期化
                    }
                    break;

                case CallStatus:
                    if (cbMode == 3) {
                        return true; // 呼び出し系
                    }
                    break;

                case LoginStatus:
                    if (cbMode == 2) {
                        return true; // ログイン系
                    }
                    break;

                case DeviceStatus:
                    switch (cbMode) {
                        case 7:
                        case 8:
                        case 9:
                        case 12:
                        case 13:
                        case 14:
                        case 15: // デバイス系
                            return true;
                        default:
                            break;
                    }
                    break;

                case VoiceMailStatus:
                    if (cbMode == 22) {
                        return true; // VM系
                    }
                    break;

                case ErrorStatus:
                    if (cbMode == -1) {
                        return true; // エラー系
                    }
                    break;

                default:
                    break;
            }
        }

        return false;
    }

    /**
     * True only for a non-null ID already present in Session; the size test just ends the empty
     * case early.
     */
    private boolean isSession(String id) {
        if (id == null || Session == null || Session.size() <= 0
                || !Session.containsKey(id)) {
            return false;
        }

        return true;
    }

    /**
     * Loads the state if needed and requires sipLoginState 2; readLoginStatus also refreshes
     * profileList, so each readiness check costs a getProfiles call.
     */
    private boolean isSt465Login() {

        if (getSt465Info() == null) {
            return false;
        }

        LoginStatus loginStatus = readLoginStatus(st465_info);
        return (loginStatus.status == 2);
    }

    /**
     * Handles each state push: replaces both caches, brings the profile in use in line, builds one
     * Event, updates each session's pending number for call events, sends the Event to interested
     * sessions, and finally schedules the deferred consultation dial when the new call state is
     * 12.
     */
    private void mainControllerCallback(TelephoneState st465, OrcaTelState[] st500_multiple) {
        OpenApiLog.getInstance().trace("mainControllerCallback Start.");

        st465_info = st465;
        st500_multiple_info = null;
        if (st500_multiple != null) {
            // Cloning keeps later changes to the caller's array out of the cache; the clone is
            // shallow, so the OrcaTelState objects themselves are shared.
            st500_multiple_info = st500_multiple.clone();
        }

        try {
            // ログイン中に使用プロファイルが変わっていれば、MainControllerの現在情報も更新
            if (st465.sipLoginState == 2) {
                // When sipLoginState is 2 and MainController's profile in use differs from the one
                // in the push, useProfile switches it; a failure is only logged and the event is
                // still delivered.
                int profileInUse = mMainController.getProfileInUse();
                int profileId = st465.profileId;
                if (profileInUse != profileId) {
                    mMainController.useProfile(profileId);
                }
            }
        } catch (Exception error) {
            OpenApiLog.getInstance().error("UseProfileInfo Update Error.");
        }

        // Built once, before the session loop, so every session receives the same object; building
        // it also runs getCallActionList, which may clear transfer flags before the loop reads
        // setupTransfer.
        Event setStatus = getCallbackEventData(st465, st500_multiple);

        OrcaTelState telState = null;
        boolean isIncomingCall = false; // 呼び出しがある
        boolean isHoldCall = false;  // 保留がある
        if (null != st500_multiple) {
            for (OrcaTelState mediaState : st500_multiple) {
                if (3 == mediaState.callState) {
                    isIncomingCall = true;
                    telState = mediaState;
                    break;
                }
                if (7 == mediaState.callState) {
                    isHoldCall = true;
                    telState = mediaState;
                    break;
                }
            }
        }
        Log.v(TAG, "mainControllerCallback() isIncomingCall[" + isIncomingCall + "] isHoldCall[" + isHoldCall + "]");

        // For call events with st465.callState 0, each session's connectAddress follows the party
        // of the first incoming or held entry, and with neither entry the pending consultation
        // data is cleared. During a hold, a session with connected=true, or any session while
        // setupTransfer is raised, keeps its stored number.
        for (String sessionKey : Session.keySet()) {
            if (st465.eventType == 3) {
                SessionInfo sInfo = Session.get(sessionKey);
                if (st465.callState == 0) {
                    if (isIncomingCall) {
                        sInfo.connectAddress = telState.telNumber;
                        Session.put(sessionKey, sInfo);
                    } else if (isHoldCall) {
                        if (!sInfo.connected && !setupTransfer) {
                            sInfo.connectAddress = telState.telNumber;
                        }
                        Session.put(sessionKey, sInfo);
                    } else {
                        sInfo.connected = false;
                        sInfo.connectAddress = "";
                        Session.put(sessionKey, sInfo);
                    }
                }
            }

            // Filtering comes after the connectAddress update, so pending numbers are maintained
            // even for sessions that did not ask for CallStatus.
            if (!isRequestEventType(st465.eventType, Session.get(sessionKey).events)) {
                continue;
            }
            execUpdate(setStatus, Session.get(sessionKey).callbacks);
        }

        // Example: after consultationCall holds the call, the next call event has a held entry and
        // st465.callState 0, so readCallInfo gives 12 while consultationCallSessionID is set, and
        // execDialCall is scheduled.
        if (12 == setStatus.callInfo.state
                && consultationCallSessionID != null
                && consultationCallSessionID.length() > 0) {
            OpenApiLog.getInstance().trace("dialCallReserve().... consultationCallSessionID[" + consultationCallSessionID + "]");
            dialCallReserve();
        } else {
            OpenApiLog.getInstance().trace("Not dialCallReserve().... consultationCallSessionID[" + consultationCallSessionID + "] State[" + setStatus.callInfo.state + "]");
        }
    }

    /**
     * Joins the ringer label and the URL tag into one display label: ("A", "B") gives "A [B]",
     * (null, "B") gives "[B]", ("A", "") gives "A", and two empty inputs give an empty string.
     */
    private String mergeRingerInfo(String carrierLabel, String serialTag) {
        StringBuilder result = new StringBuilder();
        if (carrierLabel != null && carrierLabel.length() > 0) {
            result.append(carrierLabel);
        }
        if (serialTag != null && serialTag.length() > 0) {
            // 結合がある場合は、スペース区切り
            if (result.toString().length() > 0) {
                result.append(" ");
            }
            result.append("[");
            result.append(serialTag);
            result.append("]");
        }
        return result.toString();
    }

    /**
     * Reads the live TelephoneState to learn the profile and applies the length limit only outside
     * transceiver mode. Any exception, including a null state or controller, leaves the number
     * unchanged, and dialling still goes ahead.
     */
    private String normalizeDialNumber(String number) {
        try {
            TelephoneState telState = mMainController.getTelephoneState();
            if (!mMainController.isTransceiverMode(telState.profileId)
                    && (number.length() > DIAL_MAX_LENGTH)) {

                OpenApiLog.getInstance().trace("mNumber cut the number of digits for the digit limit."
                        + " before[" + number + "] after[" + number.substring(0, DIAL_MAX_LENGTH) + "]");
                number = number.substring(0, DIAL_MAX_LENGTH);
            }
        } catch (Exception e) {
            OpenApiLog.getInstance().error("Normalize dial number is error."
                    + "   number[" + number + "]"
                    + "   Msg:" + e.getMessage()
                    + "   Cause:" + e.getCause());
            // 制限がかけれないだけなので、処理は継続
        }
        return number;
    }

    /**
     * Builds the CallInfo sent to clients and used by isReadyAction. Its state comes from the
     * first OrcaTelState entry with callState 3 or 7: an incoming entry reports its own callState,
     * a held entry is remapped from st465.callState by the transfer or non-transfer table, and
     * with neither entry a transfer reports 11 while anything else passes st465.callState through.
     */
    private CallInfo readCallInfo(TelephoneState st465, TalkState talksate, OrcaTelState[] st500_multiple) {
        OpenApiLog.getInstance().trace("readCallInfo() Start. State[" + st465.callState + "] consultationCallSessionID[" + consultationCallSessionID + "] setupTransfer[" + setupTransfer + "]");

        OrcaTelState telState = null;
        boolean isIncomingCall = false; // 呼び出しがある
        boolean isHoldCall = false;  // 保留がある
        if (null != st500_multiple) {
            for (OrcaTelState mediaState : st500_multiple) {
                if (3 == mediaState.callState) {
                    isIncomingCall = true;
                    telState = mediaState;
                    break;
                }
                if (7 == mediaState.callState) {
                    isHoldCall = true;
                    telState = mediaState;
                    break;
                }
            }
        }
        CallInfo result = new CallInfo();
        if (telState != null) {
            if (isHoldCall) {
                if (consultationCallSessionID == null && !setupTransfer) {
                    // Example: one held entry, no transfer and st465.callState 5 report 15; a held
                    // call with callState 0 or any unlisted value reports 7.
                    if (st465.callState == 0) {
                        result.state = 7;
                    } else if (st465.callState == 2) {
                        result.state = 14;
                    } else if (st465.callState == 5) {
                        result.state = 15;
                    } else if (st465.callState == 16) {
                        result.state = 16;
                    } else {
                        result.state = 7;
                    }
                } else {
                    if (st465.callState == 0) {
                        result.state = 12;
                    } else if (st465.callState == 1) {
                        result.state = 13;
                    } else if (st465.callState == 2) {
                        result.state = 14;
                    } else if (st465.callState == 5) {
                        result.state = 15;
                    } else if (st465.callState == 16) {
                        result.state = 16;
                    } else {
                        result.state = 7;
                    }
                }
            } else {
                OpenApiLog.getInstance().trace("readCallInfo() Default State 1 [" + telState.callState + "]");
                result.state = telState.callState;
            }
        } else {
            // setupTransfer alone is enough for 11 here, while a consultation also needs
            // st465.callState 6.
            if ((consultationCallSessionID != null && st465.callState == 6)
                    || setupTransfer) {
                result.state = 11;
            } else {
                OpenApiLog.getInstance().trace("readCallInfo() Default State 2 [" + st465.callState + "]");
                result.state = st465.callState;
            }
        }
        result.party = readCallParty(st465, st500_multiple);
        // Timing is copied only when a TalkState is supplied; isReadyAction passes null.
        if (talksate != null) {
            result.startTime = talksate.startMsec;
            result.connectTime = talksate.connectMsec;
        }
        // The action list is computed from the same inputs by getCallActionList, which has its own
        // state mapping and may clear transfer flags.
        result.callActions = getCallActionList(st465, st500_multiple);

        if (telState != null) {
            result.label = mergeRingerInfo(telState.xRingerInfo, telState.xUrlInfo);
        } else {
            result.label = mergeRingerInfo(st465.xRingerInfo, st465.xUrlInfo);
        }
        // The remaining fields are copied from TelephoneState as they are: resultCode as callId,
        // savedSlot as flags and savedLine as direction.
        result.callId = st465.resultCode;
        result.flags = st465.savedSlot;
        result.direction = st465.savedLine;
        return result;
    }

    /**
     * Chooses the number and display name shown for the call: the first incoming or held entry
     * supplies them, except that with a held entry and a non-zero st465.callState the
     * TelephoneState party is shown; with no such entry TelephoneState is used.
     */
    private CallParty readCallParty(TelephoneState st465, OrcaTelState[] st500_multiple) {
        OpenApiLog.getInstance().trace("readCallParty() Start.");
        OrcaTelState telState = null;
        boolean isIncomingCall = false; // 呼び出しがある
        boolean isHoldCall = false;  // 保留がある
        if (null != st500_multiple) {
            for (OrcaTelState mediaState : st500_multiple) {
                if (3 == mediaState.callState) {
                    isIncomingCall = true;
                    telState = mediaState;
                    break;
                }
                if (7 == mediaState.callState) {
                    isHoldCall = true;
                    telState = mediaState;
                    break;
                }
            }
        }
        CallParty result = new CallParty();
        if (telState != null) {
            result.number = telState.telNumber;
            result.displayName = telState.sipDisplayName;

            // 保留中に別の通話があるときは、TelephoneState側の相手情報を返す
            if (isHoldCall && st465.callState != 0) {
                result.number = st465.telNumber;
                result.displayName = st465.sipDisplayName;
            }
        } else {
            result.number = st465.telNumber;
            result.displayName = st465.sipDisplayName;
        }
        return result;
    }

    /**
     * Maps device eventTypes 7 to 9 and 12 to 15 to a DeviceEventType with the matching
     * TelephoneState field as value; any other eventType gives None with value -1.
     */
    private DeviceStatus readDeviceStatus(TelephoneState st465) {
        DeviceStatus result = new DeviceStatus();
        switch (st465.eventType) {
            case 7:
                result.eventType = DeviceEventType.UpdateMicMute;
                result.value = st465.micMuteState;
                return result;

            case 8:
                result.eventType = DeviceEventType.UpdateDeviceChange;
                result.value = st465.audioRoute;
                return result;

            case 9:
                result.eventType = DeviceEventType.UpdateBluetoothConnect;
                result.value = st465.bluetoothConnectionState;
                return result;

            case 12:
                result.eventType = DeviceEventType.UpdateTestRingtone; // テスト着信音設定
                result.value = st465.testRingtoneState;
                return result;

            case 13:
                result.eventType = DeviceEventType.UpdateTestVibrate; // テストバイブレータ設定
                result.value = st465.testVibrateState;
                return result;

            case 14:
                result.eventType = DeviceEventType.UpdateTestLamp;  // テスト着信ランプ設定
                result.value = st465.testLampState;
                return result;

            case 15:
                result.eventType = DeviceEventType.UpdateTestHoldTone;  // テスト保留音設定
                result.value = st465.testHoldToneState;
                return result;

            default:
                break;
        }

        // デバイス関連イベントなし
        result.eventType = DeviceEventType.None;
        result.value = -1;
        return result;
    }

    /**
     * Reports sipLoginState as status, the profile ID in errorCode and the profile name as
     * message. The name lookup refetches all profiles first, so a newly created or renamed profile
     * is found.
     */
    private LoginStatus readLoginStatus(TelephoneState st465) {
        LoginStatus result = new LoginStatus();
        result.status = st465.sipLoginState;
        int profileID = st465.profileId;
        updateProfileList(profileID);
        result.errorCode = profileID;
        result.message = getProfileName(profileID);
        return result;
    }

    /**
     * Replaces the whole cached list from MainController whatever ID is passed; a RemoteException
     * sets the cache to null, so names resolve to null.
     */
    private void updateProfileList(int profileID) {
        try {
            profileList = mMainController.getProfiles();
        } catch (RemoteException error) {
            OpenApiLog.getInstance().error("" + error);
            profileList = null;
        }
    }

    /**
     * Returns the ISTService binder only when the bind Intent's action equals the ISTService
     * interface name; any other Intent gets null, which Android treats as refusing the binding.
     */
    @Override
    public IBinder onBind(Intent intent) {
        OpenApiLog.getInstance().trace("onBind.");
        if (ISTService.class.getName().equals(intent.getAction())) {
            return mISTService_Interface;
        } else {
            OpenApiLog.getInstance().error("Not Found ISTService Class.");
            return null;
        }
    }

    /**
     * Configures logging from preferences first so the rest of startup is logged at the chosen
     * level, then registers the control receiver and broadcasts that the service is running.
     * MainController is not bound here, only when ACTION_BIND_MAIN_SERVICE arrives.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            OpenApiLog.configure(GuiPreferenceHelper.getLogType(this), GuiPreferenceHelper.getLogLevel(this));
        } catch (Exception e) {
            OpenApiLog.getInstance().errorWithException("onCreate log setting error", e);
        }
        OpenApiLog.getInstance().trace("onCreate Start.");

        mySTService = this;
        Version = "8.3.13.2";

        mReceiver = new MyReceiver();
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(ACTION_BIND_MAIN_SERVICE);
        mIntentFilter.addAction(ACTION_UNBIND_MAIN_SERVICE);
        mIntentFilter.addAction(ACTION_LOG_UPDATE);
        registerReceiver(mReceiver, mIntentFilter);

        sendRunningMainService(mySTService);

    }

    /**
     * Unregisters the receiver first so no bind request arrives during teardown, then kills every
     * session's callback list, clears the sessions and finally unbinds from MainController, which
     * also removes mCallback.
     */
    @Override
    public void onDestroy() {
        OpenApiLog.getInstance().trace("onDestroy Start.");

        unregisterReceiver(mReceiver);

        for (String sessionKey : Session.keySet()) {
            SessionInfo data = Session.get(sessionKey);
            // Sessionに保持されているcallbackをkillさせる
            data.callbacks.kill();
        }
        if (!Session.isEmpty()) {
            Session.clear();
        }
        unbindMainService();
        super.onDestroy();
    }
}

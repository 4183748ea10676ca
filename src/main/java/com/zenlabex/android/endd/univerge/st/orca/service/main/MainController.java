/*
 * Runs as an Android service that builds the database, settings store, call and IM history and the
 * call engine in onCreate, then waits for a screen or the OpenAPI to call initialize through the
 * binder. initialize opens the database, starts the engine, notifications and media controllers,
 * and binds the SIP stack and keep-alive services; uninitialize undoes this and puts a fresh
 * engine in place. The SIP callback stub passes stack events into the engine, and engine events
 * reach every registered IMainControllerCallback through one broadcast helper. The static instance
 * and initState let static helpers reach the running service, and the helpers that touch the
 * engine skip it unless initState is 2.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import audio.AudioController;
import audio.VideoController2;

import com.zenlabex.android.endd.univerge.st.orca.openapi.STService;
import com.zenlabex.android.endd.univerge.st.orca.service.common.AppCommonSetting;
import com.zenlabex.android.endd.univerge.st.orca.service.common.KeepAliveService;
import com.zenlabex.android.endd.univerge.st.orca.service.common.contact.ContactItem;
import com.zenlabex.android.endd.univerge.st.orca.service.common.contact.ContactsContentObserver;
import com.zenlabex.android.endd.univerge.st.orca.service.common.contact.FavoriteViewItem;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.CallInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.ClientCertificateInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.ISipController;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.ISipControllerCallback;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.SipController;
import com.zenlabex.android.endd.univerge.st.st500.R;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Map;

/**
 * 全体制御サービス。
 * The service every screen binds: it holds the database, the profile store, the call engine and the
 * notifications, and serves them to the screens and the OpenAPI service through IMainController.
 * The call engine reaches the SIP stack through SipController, which this service binds, and its
 * events come back here and go on to the registered IMainControllerCallbacks.
 */
public class MainController extends Service {

    iMeRuLogger logger = iMeRuLogger.getLogger("MainController");

    /** 呼制御 (the call engine). */
    public TelephoneCallController statesManager = null;

    /** プロファイル/設定 (the profile and settings store). */
    public AppConfig profileManager = null;

    /** データベース. */
    public DatabaseController dbController = null;

    /** 通話履歴. */
    public CallHistoryManager callHistoryManager = null;

    /** IM履歴. */
    public AudioSettings imHistoryManager = null;

    /** 通知. */
    public NotificationsManager notificationsManager = null;

    /** The SIP stack service, set while it is bound. */
    public ISipController sipController = null;

    /** The audio and video controllers, made at initialize and dropped at uninitialize. */
    public AudioController mediaController = null;

    public VideoController2 videoController = null;

    /**
     * Made once with the service and never replaced here, so getSpecialLogSettingInfo and both
     * binder getters hand out this same object, and a change made through one is seen by the
     * others.
     */
    public SpecialLogSettingInfo specialLogSetting = new SpecialLogSettingInfo();

    /** The screens the service opens, as SplashActivity hands them over at initialize. */
    public CallEvent3 activitySetting = null;

    /** Audio test settings (pipe tone, send-loss tests); null unless set. */
    public static MainSettings audioTestSettings = null;

    /** Video test settings (send-loss tests); null unless set. */
    public static MainSettings videoTestSettings = null;

    /** The contacts last loaded for the contact, favorite and IM lists. */
    public static ArrayList<ContactItem> contactItems = null;

    /** The current profile's favorites as the service returned them. */
    public static ProfileRecord[] favoriteItems = null;

    /** The favorite list last built from favoriteItems and contactItems. */
    public static ArrayList<FavoriteViewItem> favoriteItems2 = null;

    /**
     * Guards favoriteItems and favoriteItems2 in clearFavorite and clearFavoriteList; contactItems
     * and favoriteFlag are written without it.
     */
    public static final Object favoriteLock = new Object();

    /** Set when the contacts changed, so that the lists are loaded again. */
    public static boolean favoriteFlag = false;

    /** The current profile's hidden contact labels. */
    public static ArrayParcel hiddenLabelSettings = null;

    /** The controller's initialize state as the screens read it: 0 none, 1 initializing, 2 initialized. */
    public static int initState = 0;

    /** The running service, for the static members; null while it is not running. */
    private static MainController instance = null;

    /** 画面番号 the screens report through changeAppDisplay (0 = none shown). */
    private static final int DISPLAY_INCOMING_CALL = 11;

    /** 初期化結果 codes that only tell the screens that the database was restored. */
    private static final int RESULT_DB_RESTORED = -2147483388;
    private static final int RESULT_DB_OPEN_RESTORED = -2147483386;

    /** 登録されたコールバック. */
    private final RemoteCallbackList<IMainControllerCallback> callbacks = new RemoteCallbackList<IMainControllerCallback>();

    /** The state reported while the call engine is not initialized (initializeState 0). */
    private TelephoneState idleState = null;

    /** The screen that reported itself last through changeAppDisplay. */
    private int displayId = 0;

    /**
     * Made on the main looper in onCreate. State reports from initialize and uninitialize, the
     * unhold toast and web view visibility changes are posted through it.
     */
    private Handler mainHandler = null;

    /** SipControllerとの接続. */
    private final ServiceConnection sipConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Runs on the main thread once bindService in initialize has connected, which is some
            // time after initialize has returned.
            logger.t("SipController connected");
            ISipController sip = ISipController.Stub.asInterface(service);
            try {
                // The stack's events start reaching sipCallback from here on. A failed
                // registration is only logged, and sipController is still set below.
                sip.addCallback(sipCallback);
            } catch (RemoteException e) {
                logger.e("SipController addCallback error", e);
            }
            // Set only after the callback is added, so code that sees a non-null sipController can
            // assume the stack already reports back to this service when the add succeeded.
            sipController = sip;
            // initialize calls bindControllers before this asynchronous connection arrives, so it
            // is called again now that sipController is set.
            if (statesManager != null) {
                statesManager.bindControllers();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            logger.e("SipController disconnected");
            // sipBound stays true, so a later initialize does not bind again, and uninitialize
            // still unbinds the connection the system keeps.
            sipController = null;
        }
    };

    /**
     * Set from bindService's return value. It stops initialize from binding twice and tells
     * uninitialize whether there is a binding to undo. A failed bind leaves it false, so the next
     * initialize tries again.
     */
    private boolean sipBound = false;

    /** KeepAliveServiceとの接続 (nothing is called on it; the binding keeps the watchdog alive). */
    private final ServiceConnection keepAliveConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            logger.t("KeepAliveService connected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            logger.t("KeepAliveService disconnected");
        }
    };

    /**
     * Same role as sipBound, for the keep-alive binding: a failed bindService leaves it false for
     * a retry at the next initialize.
     */
    private boolean keepAliveBound = false;

    /** The OpenAPI service (STService) tells of its start: it is told to bind this service. */
    private final ContactsContentObserver contactsObserver = new ContactsContentObserver();

    /**
     * Registered in onCreate for STService.ACTION_RUNNING_MAIN_SERVICE and removed in onDestroy.
     * Each such broadcast asks STService to bind this service again, whatever the intent carries.
     */
    private final BroadcastReceiver openApiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            STService.sendBindMainService(context);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Strings and the log path are set up before anything here logs or builds the managers
        // that read them.
        AppStrings.loadStrings(this);
        AppStrings.initLogPath(this);
        logger.t("onCreate");
        // Set before the managers are built, so the static helpers can find this service while
        // onCreate is still running.
        instance = this;
        mainHandler = new Handler(Looper.getMainLooper());
        Context context = getApplicationContext();
        // Recorded here for shared code that reads the package name through AppCommonSetting.
        AppCommonSetting.packageName = getPackageName();

        // The service is started with startForegroundService, so it goes to the foreground at once;
        // the real main notification replaces this one at initialize.
        notificationsManager = new NotificationsManager(this, context,
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
        notificationsManager.startForegroundDummy();

        // The database object is only created here. initialize opens it through initDatabase, so
        // the settings store cannot be loaded from it before initialize runs.
        dbController = new DatabaseController(context);
        profileManager = new AppConfig(this, context, dbController);
        callHistoryManager = new CallHistoryManager(this, context, dbController);
        imHistoryManager = new AudioSettings(this, context, dbController);
        // The shared MainController4 singleton is handed the same database and settings store the
        // service uses, so both see one copy of the data.
        MainController4.getInstance().init(dbController, profileManager);
        // The call engine exists from creation on, so binder methods that use statesManager never
        // meet null. It only runs after initialize calls its initialize.
        statesManager = new TelephoneCallController(this);
        idleState = newIdleState();
        // initState is static and outlives a destroyed service in the same process, so a new
        // service starts from 0 again.
        initState = 0;
        registerReceiver(openApiReceiver, new IntentFilter(STService.ACTION_RUNNING_MAIN_SERVICE));
        // A change of the phone's contacts marks the contact and favourite lists for reloading.
        getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactsObserver);
        // Besides answering each broadcast, the service tells STService once at start that it can
        // be bound.
        STService.sendBindMainService(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system does not recreate this service by itself after killing its process. It only
        // runs again when it is started or bound anew.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        logger.t("onBind");
        // Every client, whether a screen or the OpenAPI, gets the same binder, so they all share
        // one controller and one callback list.
        return binder;
    }

    @Override
    public void onDestroy() {
        logger.t("onDestroy");
        // The receiver and contacts observer are removed first, so no bind request or contacts
        // change arrives while the rest is torn down.
        unregisterReceiver(openApiReceiver);
        getContentResolver().unregisterContentObserver(contactsObserver);
        // uninitialize itself refuses any state but 2. For state 2 it stops the engine, media
        // controllers and SIP binding before the database is closed below.
        if (initState != 0) {
            uninitialize();
        }
        // The placeholder foreground notification from onCreate is removed with the service.
        notificationsManager.stopForegroundDummy();
        dbController.close();
        // Unregisters every callback and makes later register calls return false, so no screen is
        // told anything after this point.
        callbacks.kill();
        // Cleared only when it still points at this object, so an instance that set itself since
        // then is not wiped out.
        if (instance == this) {
            instance = null;
        }
        initState = 0;
        super.onDestroy();
    }

    /** The state before initialize; eventType 1 marks the initialize updates (as the OpenAPI reads them). */
    private TelephoneState newIdleState() {
        TelephoneState state = new TelephoneState();
        state.eventType = 1;
        state.initializeState = 0;
        state.sipLoginState = 0;
        state.resultCode = 1;
        return state;
    }

    //---------------------------------------------------------------------
    // 初期化/終了
    //---------------------------------------------------------------------

    /**
     * 初期化: opens the database, loads the store, starts the call engine, the notifications, the
     * audio and video controllers and binds the SIP stack. The result reaches the screens as a
     * state change (initializeState 2 when initialized, resultCode holding the error otherwise).
     */
    synchronized boolean initialize(CallEvent3 display) {
        logger.t("initialize Start.");
        if (initState != 0) {
            logger.e("initialize state error [" + initState + "]");
            return false;
        }
        // The OpenAPI passes null, so the screens handed over by an earlier initialize stay in
        // use.
        if (display != null) {
            activitySetting = display;
        }
        // Both the static initState and idleState.initializeState move to 1, so readers of
        // getTelephoneState2 see the service as initializing until it reaches 2 or fails.
        initState = 1;
        idleState.initializeState = 1;

        // initDatabase returns 1 on success. Either restored code also lets start-up go on, after
        // onError is broadcast. Any other value ends initialize with that value as resultCode: for
        // example a result of 5 is broadcast as resultCode 5 with initializeState 0.
        int result = dbController.initDatabase();
        if (RESULT_DB_RESTORED == result || RESULT_DB_OPEN_RESTORED == result) {
            // The database came back from its backup: the screens are told, and start-up goes on.
            notifyOnError(result);
        } else if (1 != result) {
            logger.e("database initialize error [" + result + "]");
            failInitialize(result);
            return false;
        }
        // Runs only after the database is open, since the store reloads its settings from it.
        profileManager.reloadSettings();

        // The engine must return 1. Anything else ends initialize with the fixed error code, and
        // the database stays open.
        if (1 != statesManager.initialize()) {
            logger.e("call engine initialize error");
            failInitialize(-2147483135);
            return false;
        }
        // activitySetting may still be null when no screen ever passed one, in which case the
        // notifications keep their own setting.
        if (activitySetting != null) {
            notificationsManager.setActivitySetting(activitySetting);
        }
        notificationsManager.initialize();
        // The audio and video controllers are made here and dropped again by their uninitialize.
        mediaController = new AudioController();
        videoController = new VideoController2();
        // The audio controller is told the profile in use at this moment. A profile change later
        // is not passed to it here.
        mediaController.initialize(this, getApplicationContext(), profileManager.getUseProfileId(), 0, 200, 1);
        // The video controller gets the engine itself and the video level from the current
        // profile's video settings.
        videoController.initialize(this, getApplicationContext(), statesManager,
                profileManager.getVideoSettingInfo().level);
        // At this point sipController is usually still null, because the SIP bind below connects
        // asynchronously. onServiceConnected calls bindControllers again once it does.
        statesManager.bindControllers();

        if (!sipBound) {
            sipBound = bindService(new Intent(this, SipController.class), sipConnection, Context.BIND_AUTO_CREATE);
        }
        // The watchdog in its own process binds this service back and restarts the app if this
        // process dies.
        if (!keepAliveBound) {
            keepAliveBound = bindService(new Intent(this, KeepAliveService.class), keepAliveConnection, Context.BIND_AUTO_CREATE);
        }

        // The engine is put into mode 2 only after every controller it drives exists.
        statesManager.setTelephoneMode(2);
        // The screens read resultCode as the result: 1 for a good initialize.
        statesManager.telephoneState.resultCode = 1;
        // Set before the snapshot below, so getTelephoneState2 and getTelStates switch from the
        // idle state to the engine's state from here on.
        initState = 2;
        logger.t("initialize End.");
        // The state and the sessions are copied now, so the broadcast shows the state at the end
        // of initialize even if the engine moves on before the posted runnable runs.
        final TelephoneState initialized = statesManager.getTelephoneStateCopy();
        // eventType 1 marks this report as an initialize update, the same mark newIdleState uses.
        initialized.eventType = 1;
        final OrcaTelState[] sessions = statesManager.getAllCallSessions();
        // Reported from the main looper, as in uninitialize: the caller hears it after this returns,
        // and a screen that initializes again from within a state callback starts no broadcast
        // inside another one.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyOnTelStateChangeWithStates(initialized, sessions);
            }
        });
        return true;
    }

    /**
     * Drops both initState and idleState back to 0, so initialize can be tried again. It does not
     * close the database or stop anything already started.
     */
    private void failInitialize(int code) {
        initState = 0;
        idleState.initializeState = 0;
        TelephoneState state = newIdleState();
        state.resultCode = code;
        // Unlike the success report, this one is broadcast at once on the caller's thread, with an
        // empty session list and the failure code as resultCode.
        notifyOnTelStateChangeWithStates(state, new OrcaTelState[0]);
    }

    /**
     * 終了: stops the call engine and the controllers it drives, unbinds the SIP stack and reports
     * the uninitialized state (initializeState 0), after which the screens stop the service.
     */
    synchronized boolean uninitialize() {
        logger.t("uninitialize Start.");
        if (initState != 2) {
            logger.e("uninitialize state error [" + initState + "]");
            return false;
        }
        // Read before shutdownController, because the engine's login state is needed after it has
        // stopped, to decide whether the account is unregistered.
        boolean loggedIn = statesManager.isLoggedIn();
        // The engine stops before the notifications and media controllers it drives are taken
        // down.
        statesManager.shutdownController();
        notificationsManager.uninitialize2();
        mediaController.uninitialize();
        videoController.uninitialize();
        // Both references are dropped, so anything that reads them after uninitialize finds null
        // until the next initialize makes new ones.
        mediaController = null;
        videoController = null;
        if (sipBound) {
            // Copied into a local because onServiceDisconnected can set sipController to null on
            // the main thread at any time.
            ISipController sip = sipController;
            if (sip != null) {
                try {
                    // The callback is removed before the unregister and unInitialize, so events
                    // these raise do not reach the engine that has just been shut down.
                    sip.removeCallback(sipCallback);
                    // The SIP layer ends as the logout ends it: the account unregistered when logged
                    // in, then the stack uninitialized.
                    if (loggedIn) {
                        sip.registration(false);
                    }
                    sip.unInitialize();
                } catch (RemoteException e) {
                    logger.e("SipController removeCallback error", e);
                }
            }
            // After unbinding, sipController is cleared here, because onServiceDisconnected is not
            // called for a binding this service removes itself.
            unbindService(sipConnection);
            sipBound = false;
            sipController = null;
        }
        if (keepAliveBound) {
            unbindService(keepAliveConnection);
            keepAliveBound = false;
        }
        // A new engine waits for the next initialize; the stopped one keeps no threads.
        statesManager = new TelephoneCallController(this);
        initState = 0;
        // A fresh idle state replaces the one initialize moved to 1, so getTelephoneState2 reports
        // initializeState 0 again.
        idleState = newIdleState();
        logger.t("uninitialize End.");
        // Reported from the main looper: a screen asks for this from within a state callback, and
        // a broadcast cannot start inside another one.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Each callback gets its own new idle object with initializeState 0 and resultCode
                // 1, built when the runnable runs.
                notifyOnTelStateChangeWithStates(newIdleState(), new OrcaTelState[0]);
            }
        });
        return true;
    }

    /**
     * Only state 2 counts; the initializing state 1 does not.
     */
    private boolean isInitialized() {
        return initState == 2;
    }

    //---------------------------------------------------------------------
    // 状態
    //---------------------------------------------------------------------

    /** 端末状態の写し (a copy of the controller state), or null while the service is not running. */
    public static TelephoneState getTelephoneState() {
        // instance is read into a local once, so onDestroy setting it to null between the check
        // and the call cannot cause a null dereference.
        MainController controller = instance;
        if (controller == null) {
            return null;
        }
        return controller.getTelephoneState2();
    }

    /** 通話ごとの状態 (one state per call), or null while the service is not running. */
    public static OrcaTelState[] getTelStates() {
        MainController controller = instance;
        if (controller == null) {
            return null;
        }
        // Once the service runs, callers get an empty array rather than null while it is not
        // initialized. null only means there is no service.
        if (!controller.isInitialized()) {
            return new OrcaTelState[0];
        }
        return controller.statesManager.getAllCallSessions();
    }

    /** The controller state: the engine's while it is initialized, the idle state otherwise. */
    public TelephoneState getTelephoneState2() {
        // Before initialize finishes, callers get a clone of idleState, so they cannot change the
        // service's own copy. A failed clone gives null.
        if (!isInitialized()) {
            try {
                return idleState.clone();
            } catch (CloneNotSupportedException e) {
                return null;
            }
        }
        // While initialized, the engine supplies its own copy of the state.
        return statesManager.getTelephoneStateCopy();
    }

    /** The activation (licence) flags, or null while the service is not running. */
    public static ReservationSettings getAppState() {
        MainController controller = instance;
        // Returns null while initializing (state 1) as well as before initialize, even though the
        // store exists from onCreate.
        if (controller == null || controller.initState != 2) {
            return null;
        }
        return controller.profileManager.getActivationInfo();
    }

    /** The profile in use (0 = none). */
    public static int getUseProfileId() {
        MainController controller = instance;
        // 0 stands for no profile both when there is no service and when it is not initialized.
        if (controller == null || controller.initState != 2) {
            return 0;
        }
        return controller.profileManager.getUseProfileId();
    }

    /** A stored setting value (profile 0 = the common settings). */
    public static String getSettingValue(int profileId, int itemId) {
        return instance.profileManager.getSettingValue(profileId, itemId);
    }

    /** Stores a setting value (profile 0 = the common settings); true when stored. */
    public static boolean setConfigItem(int profileId, int itemId, String value) {
        return 1 == instance.profileManager.setConfigItem(profileId, itemId, value);
    }

    /** A stored setting as JSON ({"value": ...}), or null when it cannot be read. */
    public static String getSettingJson(int profileId, int itemId) {
        // Any exception, including one from a missing service or store, gives null instead of
        // JSON. A stored value of "3" comes back as {"value":"3"}.
        try {
            JSONObject json = new JSONObject();
            json.put("value", instance.profileManager.getSettingValue(profileId, itemId));
            return json.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** A profile's hidden contact labels. */
    public static ArrayParcel getHiddenLabelSettingInfo(int profileId) {
        MainController controller = instance;
        if (controller == null || controller.initState != 2) {
            return null;
        }
        return controller.profileManager.getHiddenLabelSettingInfo(profileId);
    }

    /** A push may be processed unless the SIP stack is busy registering. */
    public static boolean canProcessPush() {
        // False without a running, initialized service. With no SIP binding yet, a push may be
        // processed.
        MainController controller = instance;
        if (controller == null || !controller.isInitialized()) {
            return false;
        }
        ISipController sip = controller.sipController;
        try {
            // A failed remote call counts as not allowed, so a push is never processed when the
            // stack cannot be asked.
            return sip == null || !sip.isRegisterInProcess();
        } catch (RemoteException e) {
            return false;
        }
    }

    /** Hands a received push (or a new push token) to the call engine. */
    public static void dispatchEvent(ParcelRecord record) {
        // A push that arrives while the service is not initialized is dropped here, not queued.
        MainController controller = instance;
        if (controller != null && controller.isInitialized()) {
            controller.statesManager.sendMediaRequest(record);
        }
    }

    /** An In-UC IM push: the In-UC IM notifications give way to the new message. */
    public static void cancelInUcImNotifications() {
        MainController controller = instance;
        if (controller != null && controller.isInitialized()) {
            // Like the other static helpers below, the engine request is skipped without a
            // running, initialized service.
            controller.statesManager.postRetryScanTimeout();
        }
    }

    /** Asks the call engine to register again (after a group call push was handled). */
    public static void requestRegistrationRefresh() {
        MainController controller = instance;
        if (controller != null && controller.isInitialized()) {
            controller.statesManager.sendEvent6058();
        }
    }

    /** Logs in again with the given profile (device provisioning changed). */
    public static void relogin(int profileId) {
        MainController controller = instance;
        if (controller != null && controller.isInitialized()) {
            controller.statesManager.requestChangeProfile(profileId);
        }
    }

    /** Starts the group call ringtone. */
    public static void startGroupCallRingtone() {
        MainController controller = instance;
        if (controller != null && controller.isInitialized()) {
            controller.statesManager.sendEvent9002();
        }
    }

    /** Stops the group call ringtone. */
    public static void stopGroupCallRingtone() {
        MainController controller = instance;
        if (controller != null && controller.isInitialized()) {
            controller.statesManager.sendDisplayOff();
        }
    }

    /** True when no screen of the app is in front. */
    public static boolean isAppBackground2() {
        MainController controller = instance;
        // No running service counts as background as well.
        return controller == null || controller.isAppBackground();
    }

    /**
     * Only clears the cache. favoriteFlag is not set here, unlike in reloadContactSummary.
     */
    public static void clearContacts() {
        contactItems = null;
    }

    public static void clearFavorite() {
        // Both favorite caches are cleared under one lock, so a reader holding favoriteLock never
        // sees the raw list gone while the built list remains.
        synchronized (favoriteLock) {
            favoriteItems = null;
            favoriteItems2 = null;
        }
    }

    public static void clearFavoriteList() {
        // Keeps the raw favorites but drops the built list, so it is built again from
        // favoriteItems and contactItems.
        synchronized (favoriteLock) {
            favoriteItems2 = null;
        }
    }

    /** True when no screen of the app is in front. */
    public boolean isAppBackground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        // getMyMemoryState fills in this process's importance. Any value other than
        // IMPORTANCE_FOREGROUND, such as visible behind another app, counts as background.
        ActivityManager.getMyMemoryState(info);
        return ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND != info.importance;
    }

    /** An incoming call is shown as a screen when the app is in front. */
    public boolean isIncomingCallDisplay() {
        // Decided only by whether the app is in front, not by which screen is shown;
        // isIncomingCallDisplay2 gives that.
        return !isAppBackground();
    }

    /** True while the incoming call screen is the one shown. */
    public boolean isIncomingCallDisplay2() {
        // True only while the last changeAppDisplay reported screen 11. It stays true until a
        // screen reports a different number.
        return DISPLAY_INCOMING_CALL == displayId;
    }

    public SpecialLogSettingInfo getSpecialLogSettingInfo() {
        return specialLogSetting;
    }

    /** The audio track's session (from the audio controller). */
    public void onAudioSessionId(int id) {
        // The session id is only logged; nothing else here uses it.
        logger.i("audio session [" + id + "]");
    }

    /** The audio controller asks for the audio device to be set again. */
    public void onResetAudioDevice(boolean isFailedReset) {
        // Reports from the audio controller are dropped while the engine is not initialized.
        if (isInitialized()) {
            statesManager.sendStateSync(isFailedReset);
        }
    }

    /** Packet loss reported by the audio controller. */
    public void notifyPacketLostRate(int result, int status) {
        if (isInitialized()) {
            statesManager.sendCodedPairCommand(result, status);
        }
    }

    /** Unholding failed and the profile asks for a notice. */
    public void showUnholdResultFail() {
        // Posted to the main looper, so the Toast is made on a thread with a looper whatever
        // thread calls this.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), R.string.callback_error_unholdcall_system, Toast.LENGTH_LONG).show();
            }
        });
    }

    //---------------------------------------------------------------------
    // コールバック通知 (the engine's events to the registered screens)
    //---------------------------------------------------------------------

    private interface CallbackCall {
        /**
         * One remote call to one callback, so each notify method only states what it sends while
         * broadcast handles the list.
         */
        void call(IMainControllerCallback callback) throws RemoteException;
    }

    private void broadcast(CallbackCall call) {
        // RemoteCallbackList allows one broadcast at a time. This lock keeps broadcasts from
        // different threads apart and serializes them with register and unregister. The lock is
        // reentrant, so a broadcast started inside a callback on the same thread would still fail,
        // which is why initialize and uninitialize post their reports.
        synchronized (callbacks) {
            int count = callbacks.beginBroadcast();
            try {
                for (int i = 0; i < count; i++) {
                    // Each callback gets its own try, so one that throws, for example because its
                    // process died, is logged and the rest are still told.
                    try {
                        call.call(callbacks.getBroadcastItem(i));
                    } catch (Exception e) {
                        logger.e("callback error", e);
                    }
                }
            } finally {
                // finishBroadcast runs even if the loop fails, so the list never stays in
                // broadcast mode and blocks the next broadcast.
                callbacks.finishBroadcast();
            }
        }
    }

    /** 状態変化: every screen gets the state, and the state with the calls. */
    public void notifyOnTelStateChangeWithStates(final TelephoneState state, final OrcaTelState[] states) {
        // Each callback gets the plain state first and then the same state with the calls, in that
        // order, before the next callback is called.
        broadcast(new CallbackCall() {
            public void call(IMainControllerCallback callback) throws RemoteException {
                callback.onTelephoneState(state);
                callback.onTelStatesChanged(state, states);
            }
        });
    }

    /**
     * The same broadcast path, carrying the state together with an In-UC code.
     */
    public void notifyOnInUcInfo(final TelephoneState state, final int code) {
        broadcast(new CallbackCall() {
            public void call(IMainControllerCallback callback) throws RemoteException {
                callback.onInUcInfo(state, code);
            }
        });
    }

    /**
     * Used by initialize for the restored-database codes, and open to other callers for any code.
     */
    public void notifyOnError(final int code) {
        broadcast(new CallbackCall() {
            public void call(IMainControllerCallback callback) throws RemoteException {
                callback.onError(code);
            }
        });
    }

    /**
     * No data, only the stack's check-sync event as the engine passes it on.
     */
    public void notifyOnCheckSync() {
        broadcast(new CallbackCall() {
            public void call(IMainControllerCallback callback) throws RemoteException {
                callback.onCheckSync();
            }
        });
    }

    /**
     * The remaining notify methods each forward one engine event object unchanged to every
     * registered callback.
     */
    public void notifyOnCommunicationState(final IntFlagParcel status) {
        broadcast(new CallbackCall() {
            public void call(IMainControllerCallback callback) throws RemoteException {
                callback.onCommunicationState(status);
            }
        });
    }

    public void notifyOnCstaDoNotDisturb(final StringFlagConfig config) {
        broadcast(new CallbackCall() {
            public void call(IMainControllerCallback callback) throws RemoteException {
                callback.onCstaDoNotDisturb(config);
            }
        });
    }

    public void notifyOnCstaForwarding(final StatusRecord record) {
        broadcast(new CallbackCall() {
            public void call(IMainControllerCallback callback) throws RemoteException {
                callback.onCstaForwarding(record);
            }
        });
    }

    public void notifyOnCstaRecordAndStop(final ScheduleEntry entry) {
        broadcast(new CallbackCall() {
            public void call(IMainControllerCallback callback) throws RemoteException {
                callback.onCstaRecordAndStop(entry);
            }
        });
    }

    public void notifyOnPresence(final StringTriple presence) {
        broadcast(new CallbackCall() {
            public void call(IMainControllerCallback callback) throws RemoteException {
                callback.onPresence(presence);
            }
        });
    }

    /** Registers a callback and tells it the current state at once. */
    private boolean addCallback(IMainControllerCallback callback) {
        // A null callback is refused without touching the list.
        if (callback == null) {
            return false;
        }
        boolean registered;
        synchronized (callbacks) {
            // register returns false after kill in onDestroy or when the caller's process has
            // already died. A repeated registration of the same binder replaces the old entry.
            registered = callbacks.register(callback);
        }
        if (registered) {
            // The new callback is told the current state at once and directly, so a screen needs
            // no separate query after registering. A failure here is only logged and the
            // registration stays.
            TelephoneState state = getTelephoneState2();
            OrcaTelState[] states = getTelStates();
            try {
                callback.onTelephoneState(state);
                callback.onTelStatesChanged(state, states);
            } catch (Exception e) {
                logger.e("callback error", e);
            }
        }
        return registered;
    }

    private boolean removeCallback(IMainControllerCallback callback) {
        // A null callback is refused. unregister gives false for a callback that was never
        // registered.
        if (callback == null) {
            return false;
        }
        synchronized (callbacks) {
            return callbacks.unregister(callback);
        }
    }

    //---------------------------------------------------------------------
    // SIPスタックからの通知 (SipController's events, handed to the call engine's queue)
    //---------------------------------------------------------------------

    private final ISipControllerCallback.Stub sipCallback = new ISipControllerCallback.Stub() {
        // The stub's methods run on binder threads and mostly hand each stack event to the engine
        // unchanged, for it to handle on its own queue.
        @Override
        public void resultRegistration(int resultCode, int expiresTime, boolean isInitialize) {
            // The login result from the stack goes to the engine with its expiry time and whether
            // it came from initialize.
            statesManager.onSystemLoginResult(resultCode, expiresTime, isInitialize);
        }

        @Override
        public void incomingCall(CallInfo callInfo) throws RemoteException {
            // おやすみモード: the call is refused at once, and the do-not-disturb notification tells
            // of it when that notification is on.
            if (1 == commonSetting(SettingKey._DoNotDisturb)) {
                logger.t("incoming call refused (do not disturb) [" + callInfo.callID + "]");
                // Local copy, since sipController can become null on another thread. Without a
                // binding the call is not dropped, but it still does not reach the engine.
                ISipController sip = sipController;
                if (sip != null) {
                    sip.dropCall(callInfo.callID);
                }
                if (1 == commonSetting(SettingKey._DoNotDisturbNotification)) {
                    notificationsManager.showDoNotDisturbNotification(0, 0);
                }
                return;
            }
            // Without do-not-disturb, the incoming call goes to the engine's queue like the other
            // stack events.
            statesManager.sendCallInfo(callInfo);
        }

        @Override
        public void outgoingCall(CallInfo callInfo) {
            statesManager.sendEvent2016(callInfo);
        }

        @Override
        public void connectCall(CallInfo callInfo) {
            statesManager.requestCallInfoUpdate(callInfo);
        }

        @Override
        public void disconnectCall(CallInfo callInfo) {
            statesManager.requestCallEnd(callInfo);
        }

        @Override
        public void heldCall(boolean held, String callID, int holdType, CallInfo callInfo) {
            // The far end holds the call (HELD); holdType tells recvonly (2) from inactive (0).
            statesManager.sendCallRequest(callID, holdType, callInfo);
        }

        @Override
        public void resultHoldCall(int result, String callID, int holdType, CallInfo callInfo) {
            // This phone's hold request: result 0 is held (HOLD), any other result a failure.
            statesManager.sendRegisterCall(0 == result, callID, callInfo);
        }

        @Override
        public void recvIM(String from, String msg) {
            statesManager.sendAddressUpdate(from, msg);
        }

        @Override
        public void resultSendIM(int result, String callID) {
            statesManager.sendGroupEvent(result, callID);
        }

        @Override
        public void notifyMWI(int voiceMessage) {
            statesManager.sendFlagCommand(voiceMessage);
        }

        @Override
        public void notifyNetworkEvent(int networkEventID) {
            // Only the fact of a change reaches the engine; networkEventID is not passed on.
            statesManager.notifyNetworkChanged();
        }

        @Override
        public boolean notifyWiFiConnect() {
            // The engine takes a Wi-Fi connect itself only while it holds a push until Wi-Fi is
            // there; otherwise the SIP stack is told of the network and registers again.
            return statesManager.isPushSuspended;
        }

        @Override
        public void onSipStackStateChanged() {
            // The stack is up: the engine registers (its event 8000).
            statesManager.sendRegisterSip();
        }

        @Override
        public void onSipStackStop() {
            // The stack stopped: the engine finishes the logout (its event 1004).
            statesManager.sendLogoutResult();
        }

        @Override
        public void callIdChange(int oldId, int newId) {
            statesManager.sendEvent7000(oldId, newId);
        }

        @Override
        public void sphere_call_id_update(int callId, int sphereCallIdOld, int sphereCallIdNew) {
            statesManager.sendEvent2104(callId, sphereCallIdOld, sphereCallIdNew);
        }

        @Override
        public void on_check_sync() {
            statesManager.sendEvent7030();
        }

        @Override
        public void on_csta_do_not_disturb_event(int monitorCrossRefId, String device, boolean doNotDisturbOn) {
            statesManager.sendEvent7010(monitorCrossRefId, device, doNotDisturbOn);
        }

        @Override
        public void on_csta_forwarding_event(int monitorCrossRefId, String device, boolean forwardStatus, String forwardingType) {
            statesManager.sendEvent7011(monitorCrossRefId, device, forwardStatus, forwardingType);
        }

        @Override
        public void on_csta_record_and_stop(int receiveType, int monitorCrossRefId, String callId, String deviceId, String cause) {
            statesManager.sendEvent7012(receiveType, monitorCrossRefId, callId, deviceId, cause);
        }

        @Override
        public void on_presence(String statusNumber, String statusStr, String noteStr) {
            statesManager.sendEvent7020(statusNumber, statusStr, noteStr);
        }

        @Override
        public int doesCallSessionExist() {
            // Gives the number of live call sessions, not a flag: 0 means none, and 2 means two
            // calls are open.
            return statesManager.getAllCallSessions().length;
        }

        @Override
        public ClientCertificateInfo getClientCertificateInfo() {
            // The stack fetches the certificate through this callback whenever it needs it, so a
            // changed profile certificate is picked up on the next request.
            return loadClientCertificate();
        }

        @Override
        public boolean getUseVideoActivationKey() {
            // Video counts as activated when the activation flags exist and their video field is
            // non-zero.
            ReservationSettings activation = profileManager.getActivationInfo();
            return activation != null && activation.video != 0;
        }
    };

    /**
     * The current profile's client certificate (X.509, PEM or DER) and its private key (PKCS#8,
     * PEM or DER), read from the files the profile names; null when none is set or readable.
     */
    private ClientCertificateInfo loadClientCertificate() {
        // Both the current profile and its SIP account must exist. Either being null gives null,
        // with nothing logged.
        ProfileData profile = profileManager.currentProfile;
        if (profile == null || profile.sipAccount == null) {
            return null;
        }
        String certificatePath = profile.sipAccount.certificatePath;
        String keyPath = profile.sipAccount.privateKeyPath;
        // Both paths must be set and non-empty. A certificate without a key, or the reverse, gives
        // null.
        if (certificatePath == null || certificatePath.isEmpty() || keyPath == null || keyPath.isEmpty()) {
            return null;
        }
        try {
            // CertificateFactory reads both DER bytes and Base64 text between BEGIN and END lines,
            // so the certificate needs no conversion here.
            X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(readFile(certificatePath)));
            byte[] key = readFile(keyPath);
            // The key bytes are read as ASCII only to look for a PEM header. DER bytes rarely
            // contain that text and pass through as they are.
            String text = new String(key, StandardCharsets.US_ASCII);
            if (text.contains("-----BEGIN")) {
                // The header and footer lines are removed, then every whitespace character. The
                // Base64 body that remains is decoded into the DER bytes PKCS8EncodedKeySpec
                // needs. A PKCS#1 or encrypted key would fail in generatePrivate below.
                key = Base64.decode(text.replaceAll("-----[^-]+-----", "").replaceAll("\\s", ""), Base64.DEFAULT);
            }
            // The key algorithm is taken from the certificate's public key, such as RSA or EC, so
            // a key of another type than the certificate fails and gives null.
            PrivateKey privateKey = KeyFactory.getInstance(certificate.getPublicKey().getAlgorithm())
                    .generatePrivate(new PKCS8EncodedKeySpec(key));
            return new ClientCertificateInfo(certificate, privateKey);
        } catch (Exception e) {
            logger.e("client certificate error", e);
            return null;
        }
    }

    private static byte[] readFile(String path) throws IOException {
        // The whole file is read into memory. A missing file throws, and loadClientCertificate
        // turns that into null.
        FileInputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // read returns -1 at the end, which ends the loop. A 10000-byte file arrives as 4096,
            // 4096 and 1808 bytes.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } finally {
            // The stream is closed in finally, so a read error does not leave the file open.
            in.close();
        }
    }

    //---------------------------------------------------------------------
    // IMainController
    //---------------------------------------------------------------------

    private int useProfileId() {
        // The profile in use as the store holds it, which the binder gives under several names.
        return profileManager.getUseProfileId();
    }

    /**
     * Profile 0 holds the common settings. A missing value (parseInt of null) or one that is not a
     * number gives 0, so a broken setting reads as off: "1" gives 1, "on" gives 0.
     */
    private int commonSetting(SettingKey key) {
        try {
            return Integer.parseInt(profileManager.getSettingValue(0, key.getCode()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Runs on binder threads for every bound screen and the OpenAPI. Most methods forward to the
     * engine, store or histories, and "1 ==" turns their int result into a boolean, so any result
     * but 1 reads as false. Several names are aliases for the same call, kept for different
     * callers.
     */
    private final IMainController.Stub binder = new IMainController.Stub() {

        // --- initialize, callbacks, activation ---

        /** 初期化 (SplashActivity with its screens, the OpenAPI with null). */
        public boolean initializeController(CallEvent3 event) {
            // SplashActivity passes its screens; the OpenAPI passes null, which keeps the ones
            // already set.
            return initialize(event);
        }

        /** 終了 (uninitialize). */
        public boolean uninitializeController() {
            // Both binder names reach the same uninitialize and give the same false outside state
            // 2.
            return uninitialize();
        }

        /** 終了 (uninitialize, OpenAPI and MainActivity). */
        public boolean uninitializeService() {
            return uninitialize();
        }

        public boolean registerCallback(IMainControllerCallback callback) {
            // Every register name goes through addCallback, so each caller gets the immediate
            // state report.
            return addCallback(callback);
        }

        public boolean registerObserver(IMainControllerCallback callback) {
            return addCallback(callback);
        }

        /** OpenAPI: addCallback. */
        public boolean addOpenApiCallback(IMainControllerCallback callback) {
            return addCallback(callback);
        }

        /** OpenAPI: removeCallback. */
        public boolean unregisterListener(IMainControllerCallback callback) {
            // Every unregister name goes through removeCallback.
            return removeCallback(callback);
        }

        public boolean unregisterObserver(IMainControllerCallback callback) {
            return removeCallback(callback);
        }

        /** 表示画面の通知 (the screen in front: its number and parameter). */
        public boolean changeAppDisplay(int display, String param) {
            // The screen number is stored even while the service is not initialized, so
            // isIncomingCallDisplay2 follows the screens at all times. The result is true only
            // when the engine also took the change.
            displayId = display;
            return isInitialized() && 1 == statesManager.sendStateChange(display, param);
        }

        /** アクティベーションキー設定. */
        public boolean isNamed(String key) {
            // On success the key is written in three places: the live settings, the backup
            // settings when they exist, and the common item in the database.
            boolean set = 1 == profileManager.setActivationKey(key);
            if (set) {
                // Kept as an imported key is: in the settings, the backup settings and the database.
                profileManager.settings.reservationSettings.activationKey = key;
                if (profileManager.backupSettings != null) {
                    profileManager.backupSettings.reservationSettings.activationKey = key;
                }
                dbController.saveCommonItem(SettingKey._ActivationKey.getCode(), key);
            }
            // The engine rereads the system status after a new key only while it runs; before
            // initialize the stored key simply waits.
            if (set && isInitialized()) {
                statesManager.requestSystemStatus();
            }
            return set;
        }

        /** アクティベーション情報. */
        public ReservationSettings getDelegate() {
            // All four names return the same activation flags from the store.
            return profileManager.getActivationInfo();
        }

        public ReservationSettings getFeatureSettings() {
            return profileManager.getActivationInfo();
        }

        public ReservationSettings getPhoneModeInfo() {
            return profileManager.getActivationInfo();
        }

        public ReservationSettings getVideoSettings() {
            return profileManager.getActivationInfo();
        }

        // --- state ---

        public TelephoneState getTelephoneState() {
            return getTelephoneState2();
        }

        public OrcaTelState[] getTelStates() {
            return MainController.getTelStates();
        }

        public OrcaTelState[] getOrcaTelStates() {
            return MainController.getTelStates();
        }

        public TalkState getTalkState() {
            // statesManager is never null here, since onCreate makes it and uninitialize replaces
            // it, but before initialize it belongs to an engine that is not running.
            return statesManager.getTalkState();
        }

        /** 使用中プロファイル. */
        public int getProfileInUse() {
            // Four aliases for the same profile in use.
            return useProfileId();
        }

        public int getUseProfileId() {
            return useProfileId();
        }

        public int getCurrentProfileId() {
            return useProfileId();
        }

        public int getActiveProfileId() {
            return useProfileId();
        }

        /** The call screen asks for the current state to be sent again. */
        public void requestStateUpdate(int profileId) {
            // profileId is not passed on; the engine gets the same fixed request whichever profile
            // is asked for.
            statesManager.sendRequestCommand(3);
        }

        /** 位置情報の利用 (NG911 geolocation header set in the common settings). */
        public boolean isActive() {
            // Reads the common geolocation header setting; true only when it is exactly 1.
            return 1 == commonSetting(SettingKey._AddGeolocationHeader);
        }

        /** PHS/DECT handsets need the location too. */
        public boolean isReconnecting() {
            ReservationSettings activation = profileManager.getActivationInfo();
            // True when the activation flags exist and either the PHS or the DECT field is
            // non-zero.
            return activation != null && (activation.phs != 0 || activation.dect != 0);
        }

        public String getRegisterServerAddress() throws RemoteException {
            ISipController sip = sipController;
            // An empty string while the SIP stack is not bound; with a binding, the stack's
            // answer, or a RemoteException to the caller.
            return sip == null ? "" : sip.getRegisterServerAddress();
        }

        // --- login ---

        /** システムログイン. */
        public void requestSystemLoginNumbers(int profileId, String[] numbers) {
            // The void login forms return nothing, so a caller cannot tell whether the engine took
            // the request.
            statesManager.requestSystemLoginNumbers(profileId, numbers);
        }

        /** システムログイン (OpenAPI). */
        public boolean requestSystemLogin(int profileId) {
            return 1 == statesManager.requestSystemLogin(profileId);
        }

        /** ログインキャンセル. */
        public boolean requestSystemLoginCancel() {
            return 1 == statesManager.requestSystemLoginCancel();
        }

        /** ログアウト (unregister from the server, force). */
        public boolean requestSystemLogout(boolean unregister, boolean force) {
            return 1 == statesManager.requestSystemLogout(unregister, force);
        }

        /** プロファイル切替. */
        public boolean requestChangeProfile(int profileId) {
            return 1 == statesManager.requestChangeProfile(profileId);
        }

        public void requestChangeProfileWithNumbers(int profileId, String[] numbers) {
            statesManager.requestChangeProfileWithNumbers(profileId, numbers);
        }

        /** 使用プロファイル選択. */
        public boolean useProfile(int profileId) {
            // Only selects the profile in the store; the engine's relogin goes through
            // requestChangeProfile.
            return 1 == profileManager.useProfile(profileId);
        }

        /** 自動切替の優先プロファイル. */
        public IntArrayParcel getProfilePrioritySettings() {
            return profileManager.getProfilePrioritySettings();
        }

        public boolean setProfilePriority(IntArrayParcel order) {
            return 1 == profileManager.setProfilePriority(order);
        }

        // --- calls ---

        /** 発信. */
        public boolean requestOutgoingCall(String number, String name, int type, int item, int video, int speaker, int screen) {
            return 1 == statesManager.requestOutgoingCall(number, name, type, item, video, speaker, screen);
        }

        /** 発信 (no confirmation). */
        public boolean requestOutgoingCallWithoutConfirm(String number, int type, int item, int video, int speaker, int screen) {
            return 1 == statesManager.requestOutgoingCallWithoutConfirm(number, type, item, video, speaker, screen);
        }

        /** 発信 (OpenAPI). */
        public boolean dialCall(String number, int type, int video, int speaker, int item, int screen) {
            return 1 == statesManager.requestOutgoingCallWithoutConfirm(number, type, video, speaker, item, screen);
        }

        /** ダイヤル押下 (a dial pad key: its tone, or its DTMF in a call). */
        public void dialPush(String number) {
            // dialPush and sendDtmf reach the same engine call; dialPush only drops its result.
            statesManager.requestDisplayName(number);
        }

        /** 応答. */
        public boolean answerCall(String callId, int mode, int screen, int user) {
            return 1 == statesManager.sendEvent2023(callId, mode, screen, user);
        }

        /** 切断. */
        public boolean dropCall(String callId) {
            return 1 == statesManager.requestCallTransfer(callId);
        }

        /** 切断 (the call in front). */
        public boolean dropActiveCall() {
            return 1 == statesManager.requestCallTransfer(null);
        }

        /** 保留. */
        public boolean holdCall(String callId) {
            return 1 == statesManager.sendDeviceName(callId);
        }

        /** 保留解除. */
        public boolean unholdCall(String callId) {
            // The flag tells an ordinary unhold (true) from a conference member's unhold (false).
            return 1 == statesManager.sendBooleanCommand(callId, true);
        }

        /** 保留解除 (conference member). */
        public boolean unholdConferenceCall(String callId) {
            return 1 == statesManager.sendBooleanCommand(callId, false);
        }

        public void unholdConference(String callId) {
            // The same request as unholdConferenceCall, with its result dropped.
            statesManager.sendBooleanCommand(callId, false);
        }

        /** 会議の保留. */
        public boolean holdConference() {
            return 1 == statesManager.postEvent2100();
        }

        /** 会議 (SV: the held call joins). */
        public boolean makeConferenceForSv() {
            return 1 == statesManager.requestSipRefresh();
        }

        /** 三者通話. */
        public boolean makeConference(String callId, String otherCallId) {
            return 1 == statesManager.sendLoginEvent(callId, otherCallId);
        }

        /** 転送完了. */
        public boolean completeAttendantTransfer(String callId, String otherCallId) {
            return 1 == statesManager.postKeyPair(callId, otherCallId);
        }

        /** DTMF. */
        public boolean sendDtmf(String digits) {
            return 1 == statesManager.requestDisplayName(digits);
        }

        /** マイクミュート. */
        public boolean setMicMute(boolean mute) {
            return 1 == statesManager.requestCallStatus(mute);
        }

        /** 音声デバイス切替. */
        public boolean changeAudioDevice(int device) {
            return 1 == statesManager.sendDialStatus(device);
        }

        /** ピックアップ. */
        public boolean pickupCall(String number, int type, int screen) {
            return 1 == statesManager.sendEvent2014(number, type, screen);
        }

        /** ボイスメール発信. */
        public boolean callVoiceMail(int profileId, int screen) {
            return 1 == statesManager.sendEvent2015(profileId, screen);
        }

        /** 着信中の鳴動停止 (ringtone, vibration, lamp). */
        public void stopRinging(boolean stopRingtone, boolean stopVibration, boolean stopLamp) {
            statesManager.postDeviceStateFlags(stopRingtone, stopVibration, stopLamp);
        }

        /** ビデオ開始. */
        public void startVideo(int mode, int option) {
            statesManager.sendVibrationLevel(mode, option);
        }

        /** ビデオテスト. */
        public boolean startVideoTest() {
            return 1 == statesManager.sendSuspendPush();
        }

        /** ダイヤルトーン開始/停止 (MainActivity's dial pad; 5106/5107 are the remote video's decode start/stop). */
        public boolean startDialTone() {
            // Both dial tone calls go straight to the engine's call state store, not through its
            // queue, and always return true.
            statesManager.callStateStore.startDialTone();
            return true;
        }

        public boolean stopDialTone() {
            statesManager.callStateStore.stopDialTone();
            return true;
        }

        /** プッシュ通知 (a push launch hands its message to the engine). */
        public void receivePushMessage(ParcelRecord record) {
            // Same engine call as dispatchEvent, but without its check that the service is
            // initialized.
            statesManager.sendMediaRequest(record);
        }

        /** Wi-Fi scan. */
        public void startWifiScan() {
            // The scan request goes to the engine as one request, with no result.
            statesManager.sendUnregister();
        }

        public ConnectionSettings getAdvancedInfo() {
            return profileManager.getAdvancedInfo();
        }

        public ToneSetting getNurseCallInfo(int profileId, int callId) {
            return profileManager.getSpecialIncomingCallInfo(profileId, callId);
        }

        public SlotArrays getEmergencyNumbers() {
            return profileManager.getEmergencySettingInfo();
        }

        // --- IM ---

        /** IM送信. */
        public void sendInstantMessage(String number, String message) {
            statesManager.postHostMessage(number, message);
        }

        /** IM再送. */
        public boolean resendInstantMessage(int id, String number, String message) {
            return 1 == statesManager.sendServerInfo(id, number, message);
        }

        /** IM一斉送信. */
        public void sendInstantMessages(String[] numbers, String message) {
            statesManager.postArrayMessage(numbers, message);
        }

        /** IM着信音停止. */
        public boolean stopImRingtone() {
            return 1 == statesManager.sendSubscribe();
        }

        public ImHistorySummary[] getHistorySummaries(int profileId) {
            // The IM history queries and deletes below act on the store built in onCreate, so they
            // work before initialize too.
            return imHistoryManager.getImHistorySummaries(profileId);
        }

        public ImHistory getImHistory(int profileId, int id) {
            return imHistoryManager.getImHistory(profileId, id);
        }

        public ImHistory[] getImHistories(int profileId, String number) {
            return imHistoryManager.getImHistoriesByNumber(profileId, number);
        }

        public ImMultiSendHistory[] getImMultiSendHistories(int profileId) {
            return imHistoryManager.getMultiSendHistories(profileId);
        }

        /** IM保護. */
        public boolean updateImHistoryProtect(int profileId, int id, int protect) {
            return imHistoryManager.updateProtect(profileId, id, protect);
        }

        /** IM削除. */
        public boolean deleteImHistoryById(int profileId, int id) {
            return imHistoryManager.deleteImHistoryById(profileId, id);
        }

        /** IM全削除 (1 = the protected ones too). */
        public boolean deleteImHistory(int profileId, int deleteType) {
            return imHistoryManager.deleteImHistory(profileId, deleteType);
        }

        /** 一斉送信履歴の削除. */
        public void deleteMultiSendHistoryById(int profileId, int id) {
            imHistoryManager.deleteMultiSendHistoryById(profileId, id);
        }

        /** 一斉送信履歴の全削除. */
        public boolean clearMultiSendHistory(int profileId) {
            return imHistoryManager.clearMultiSendHistory(profileId);
        }

        // --- call history, favorites, shortcuts ---

        public CallHistory[] getCallHistories(int profileId) {
            return callHistoryManager.getCallHistories(profileId);
        }

        public CallHistory[] getCallHistoriesFor(int profileId) {
            return callHistoryManager.getCallHistories(profileId);
        }

        public CallHistory getLatestCallHistory(int profileId) {
            return callHistoryManager.getCallHistory(profileId);
        }

        /** 通話履歴の表示モード. */
        public int getCallHistoryDisplayMode(int profileId) {
            return profileManager.getCallHistoryDisplayMode(profileId);
        }

        public int getCallHistoryDisplayModeFor(int profileId) {
            return profileManager.getCallHistoryDisplayMode(profileId);
        }

        public boolean setCallHistoryDisplayMode(int profileId, int mode) {
            return 1 == profileManager.setCallHistoryDisplayMode(profileId, mode, false);
        }

        /** 通話履歴の全削除. */
        public boolean clearCallHistory(int profileId) {
            // The whole profile's call history is removed; deleteCallHistory takes one entry by
            // its id.
            return callHistoryManager.removeCallHistory(profileId);
        }

        /** 通話履歴の削除. */
        public boolean deleteCallHistory(int profileId, int historyId) {
            return callHistoryManager.deleteCallHistory(profileId, historyId);
        }

        /** 番号ごとのIM履歴削除 (a conversation on the IM list). */
        public boolean deleteImHistoryByNumber(int profileId, String number, int option) {
            return imHistoryManager.deleteImHistoryByNumber(profileId, number, option);
        }

        /** 不在着信の通知とランプを消す. */
        public boolean clearNotifications() {
            // Clears the missed call state through the engine; cancelMissedCallNotification below
            // only removes the notification.
            return 1 == statesManager.clearNotifications();
        }

        public boolean resetLampState() {
            return 1 == statesManager.resetLampState();
        }

        /** 履歴タブ: the missed call notification is read. */
        public void cancelMissedCallNotification() {
            notificationsManager.cancelMissedCallNotification();
        }

        public void resetLamps() {
            notificationsManager.resetLamps();
        }

        public ProfileRecord[] loadFavoriteItems(int profileId) {
            return dbController.loadFavoriteItems(profileId);
        }

        public ProfileRecord[] loadFavoriteItemsByContact(int profileId, long contactId) {
            return dbController.loadFavoriteItemsByContact(profileId, contactId);
        }

        /** お気に入り追加. */
        public int addFavoriteItem(ProfileRecord item) {
            // favoriteFlag is set before the database change, so the lists are marked for
            // reloading even if the change fails.
            favoriteFlag = true;
            return dbController.addFavoriteItem(item);
        }

        /** お気に入り削除. */
        public int deleteFavoriteItem(ProfileRecord item) {
            favoriteFlag = true;
            return dbController.deleteFavoriteItem(item);
        }

        /** お気に入り全削除. */
        public int deleteFavoriteItemsByProfile(int profileId) {
            favoriteFlag = true;
            return dbController.deleteFavoriteItemsByProfile(profileId);
        }

        /** お気に入り並び替え. */
        public int updateFavoriteDisplayIndexes(int profileId, ProfileRecord[] records) {
            // Reordering leaves favoriteFlag alone, unlike add and delete.
            return dbController.updateFavoriteDisplayIndexes(profileId, records);
        }

        /** 連絡先/お気に入りの再読込. */
        public void reloadContactSummary() {
            // Drops the cached contacts and marks the lists for reloading; the favorites cache
            // stays until reloadFavoriteSummary.
            clearContacts();
            favoriteFlag = true;
        }

        public void reloadFavoriteSummary() {
            clearFavorite();
        }

        public ProfileEntry[] getShortcuts(int profileId) {
            return dbController.getShortcuts(profileId);
        }

        public void saveShortcut(int profileId, ProfileEntry entry) {
            dbController.saveShortcut(profileId, entry);
        }

        public void deleteShortcut(int profileId, int shortcutId) {
            dbController.deleteShortcut(profileId, shortcutId);
        }

        // --- voicemail, web portal ---

        /** ボイスメール着信音停止. */
        public boolean stopVmRingtone() {
            return 1 == statesManager.postEvent3102();
        }

        /** ボイスメール通知を消す. */
        public boolean cancelVmNotification() {
            return 1 == statesManager.getDialDevice();
        }

        /** In-UC web: shown (1) or hidden. */
        public void updateWebViewVisibility(int show) {
            // Only 1 shows the web view. Any other value gives GONE, which also frees the layout
            // space.
            final int visibility = (1 == show) ? View.VISIBLE : View.GONE;
            // The visibility change is posted to the main looper, where the engine's web view is
            // updated.
            mainHandler.post(new Runnable() {
                public void run() {
                    statesManager.updateWebViewVisibility(visibility);
                }
            });
        }

        /** In-UC web portal: opened (started when it is not there yet). */
        public boolean openWebView() {
            // Without a web view the engine starts one; otherwise the existing one is shown. The
            // result is true in both cases.
            if (statesManager.webView == null) {
                statesManager.restartWebView();
            } else {
                updateWebViewVisibility(1);
            }
            return true;
        }

        // --- tests and previews ---

        public boolean previewRingtone(String name) {
            // Preview and test names share one engine call each; the void stop...Preview forms
            // only drop the result.
            return 1 == statesManager.sendEvent2341(name);
        }

        public boolean startRingtoneTest(String name) {
            return 1 == statesManager.sendEvent2341(name);
        }

        public void stopRingtonePreview() {
            statesManager.postEvent2342();
        }

        public boolean stopRingtoneTest() {
            return 1 == statesManager.postEvent2342();
        }

        public boolean previewVibration(int pattern) {
            return 1 == statesManager.sendPushMode(pattern);
        }

        public boolean startVibrationTest(int pattern) {
            return 1 == statesManager.sendPushMode(pattern);
        }

        public void stopVibrationPreview() {
            statesManager.postEvent2344();
        }

        public boolean stopVibrationTest() {
            return 1 == statesManager.postEvent2344();
        }

        public boolean previewIncomingLamp(int lamp) {
            return 1 == statesManager.sendEvent2345(lamp);
        }

        public boolean startIncomingLampTest(int lamp) {
            return 1 == statesManager.sendEvent2345(lamp);
        }

        public void stopIncomingLampPreview() {
            statesManager.postEvent2346();
        }

        public boolean stopIncomingLampTest() {
            return 1 == statesManager.postEvent2346();
        }

        /** 保留音テスト. */
        public boolean startHoldToneTest(String name) {
            return 1 == statesManager.sendEvent2347(name);
        }

        public boolean stopHoldToneTest() {
            return 1 == statesManager.sendDisconnect();
        }

        /** グループコール着信音テスト. */
        public boolean startGroupCallToneTest(String tone) {
            return 1 == statesManager.sendEvent9000(tone);
        }

        public boolean stopGroupCallToneTest() {
            return 1 == statesManager.sendWakeUp();
        }

        public RingtoneList[] getRingtones() {
            return statesManager.getRingtoneLists();
        }

        public RingtoneList[] getRingtoneList() {
            return statesManager.getRingtoneLists();
        }

        public VibrationList[] getVibrations() {
            return statesManager.getVibrationLists();
        }

        public VibrationList[] getVibrationList() {
            return statesManager.getVibrationLists();
        }

        public IncomingLampList[] getIncomingLamps() {
            return statesManager.getIncomingLamps();
        }

        public IncomingLampList[] getIncomingLampList() {
            return statesManager.getIncomingLamps();
        }

        public HoldToneList[] getAllHoldTones() {
            return statesManager.getHoldToneLists();
        }

        // --- profiles ---

        public ProfileListInfo[] getProfiles() {
            return profileManager.getProfileList();
        }

        /** プロファイル作成 (copy of copyId, 0 = defaults); the new id, 0 on failure. */
        public int addProfile(int copyId, String name) {
            // The third argument is always 0 here. The new profile's id comes back, and 0 means it
            // was not made.
            return profileManager.addProfile(copyId, name, 0);
        }

        public boolean setProfileName(int profileId, String name) {
            return 1 == profileManager.setProfileName(profileId, name);
        }

        /** プロファイル削除. */
        public boolean deleteProfile(int profileId, boolean ignoreLogin) {
            return 1 == profileManager.deleteProfile(profileId, ignoreLogin);
        }

        /** プロファイルのインポート. */
        public ImportResult importXml(String xml, int overwrite, int limited) {
            return profileManager.ImportXml(xml, overwrite, limited);
        }

        public ImportResult importFromUri(String filename, Uri uri, int overwrite) {
            return profileManager.Import(filename, uri, overwrite, 0);
        }

        public boolean importFromFilePath(String path) {
            ImportResult result = profileManager.importFromFilePath(path);
            // A null import result counts as failure like any resultCode but 1.
            return result != null && 1 == result.resultCode;
        }

        /** プロファイルのエクスポート. */
        public boolean exportProfile(int profileId, String path, Uri uri) {
            return 1 == profileManager.exportProfile(profileId, path, uri);
        }

        public DatedEntry[] getImportRecords() {
            return profileManager.getImportFileHistories();
        }

        /** 編集可否 (item name → editable flag). */
        public Map getItemEditableMap(int profileId) {
            // The editable map comes from the store's network port map for that profile.
            return profileManager.getNetworkPortMap(profileId);
        }

        public UserInfo getUser(int profileId) {
            return profileManager.getUserInfo(profileId);
        }

        public UserInfo getUserInfo(int profileId) {
            return profileManager.getUserInfo(profileId);
        }

        public boolean setUser(int profileId, UserInfo info) {
            // The false passed with each profile setter here is the same for every setter the
            // binder forwards.
            return 1 == profileManager.SetUserInfo(profileId, info, false);
        }

        public VolumeInfo getVolumeInfo(int profileId) {
            return profileManager.getVolumeInfo(profileId);
        }

        public boolean setVolumeInfo(int profileId, VolumeInfo info) {
            return 1 == profileManager.setVolumeInfo(profileId, info, false);
        }

        public DefaultDeviceInfo getDefaultDevice(int profileId) {
            return profileManager.getDefaultDeviceInfo(profileId);
        }

        public boolean setDefaultDevice(int profileId, DefaultDeviceInfo info) {
            return 1 == profileManager.setDefaultDeviceInfo(profileId, info, false);
        }

        public RingtoneInfo getRingtone(int profileId, int kind) {
            return profileManager.getRingtoneInfo(profileId, kind);
        }

        public boolean setRingtoneFor(int profileId, int kind, RingtoneInfo info) {
            return 1 == profileManager.setRingtoneInfo(profileId, kind, info, false);
        }

        /** 着信動作/通知設定. */
        public AppLaunchConfig getIncomingActionInfo(int profileId) {
            return profileManager.getIncomingActionInfo(profileId);
        }

        public AppLaunchConfig getAppLaunchConfig(int profileId) {
            return profileManager.getIncomingActionInfo(profileId);
        }

        public boolean setIncomingActionInfo(int profileId, AppLaunchConfig config) {
            return 1 == profileManager.setIncomingActionInfo(profileId, config, false);
        }

        /** ビデオ通話設定. */
        public CallSettings2 getVideoCallSettings(int profileId) {
            return profileManager.getVideoCallSettings(profileId);
        }

        public boolean setVideoCallSettings(int profileId, CallSettings2 info) {
            return 1 == profileManager.SetVideoCallSettings(profileId, info, false);
        }

        /** 拒否メッセージ. */
        public UserInfo2 getRefusalIMInfo(int profileId) {
            return profileManager.getRefusalIMInfo(profileId);
        }

        public boolean setRefusalReason(int profileId, UserInfo2 info) {
            return 1 == profileManager.setRefusalReason(profileId, info, false);
        }

        /** 通話履歴の表示設定. */
        public NotificationSettings getCallHistoryDisplayInfo(int profileId) {
            return profileManager.getCallHistoryDisplayInfo(profileId);
        }

        public boolean setCallHistoryInfo(int profileId, NotificationSettings settings) {
            return 1 == profileManager.setCallHistoryInfo(profileId, settings, false);
        }

        public CallHistoryDisplaySettingInfo getProfileCallHistoryDisplaySettingInfo(int profileId) {
            // Copies the call history display settings into the screens' form: level becomes
            // useServerCallHistory, type useLocalCallHistory, title the server and uri the
            // transfer setting. null settings give null.
            NotificationSettings settings = profileManager.getCallHistoryDisplayInfo(profileId);
            if (settings == null) {
                return null;
            }
            CallHistoryDisplaySettingInfo info = new CallHistoryDisplaySettingInfo();
            info.useServerCallHistory = settings.level;
            info.useLocalCallHistory = settings.type;
            info.serverCallHistory = settings.title;
            info.serverCallHistoryTransfer = settings.uri;
            return info;
        }

        /** アドレス帳設定. */
        public ServerInfo getAddressbookInfo(int profileId) {
            return profileManager.getAddressbookInfo(profileId);
        }

        public boolean setAddressbookInfo(int profileId, ServerInfo info) {
            return 1 == profileManager.setAddressbookInfo(profileId, info, false);
        }

        public AddressbookSettingInfo getProfileAddressbookSettingInfo(int profileId) {
            // Copies the addressbook server info into the screens' form: version, type, host and
            // userId map to the server and local use flags, the server and its transfer setting.
            // null gives null.
            ServerInfo server = profileManager.getAddressbookInfo(profileId);
            if (server == null) {
                return null;
            }
            AddressbookSettingInfo info = new AddressbookSettingInfo();
            info.useServerAddressbook = server.version;
            info.useLocalAddressbook = server.type;
            info.serverAddressbook = server.host;
            info.serverAddressbookTransfer = server.userId;
            return info;
        }

        /** 特番着信設定. */
        public ToneSetting getSpecialIncomingCallInfo(int profileId, int kind) {
            return profileManager.getSpecialIncomingCallInfo(profileId, kind);
        }

        public boolean saveSpecialCallInfo(int profileId, int kind, ToneSetting setting) {
            return 1 == profileManager.saveSpecialCallInfo(profileId, kind, setting, false);
        }

        public ToneSetting[] getToneSettings(int profileId) {
            // All special incoming call settings of a profile, where getSpecialIncomingCallInfo
            // gives one kind.
            return profileManager.getSpecialIncomingCallInfos(profileId);
        }

        public SipAccountInfo getSvInfo(int profileId) {
            return profileManager.getSvInfo(profileId);
        }

        public SipAccountInfo getSipAccountInfo(int profileId) {
            return profileManager.getSvInfo(profileId);
        }

        public SipAccountInfo getAccountInfo(int profileId) {
            return profileManager.getSvInfo(profileId);
        }

        public boolean setSipAccountInfo(int profileId, SipAccountInfo info) {
            return 1 == profileManager.SetSipAccountInfo(profileId, info, false);
        }

        public QualityInfo getQuality(int profileId) {
            return profileManager.getQualityInfo(profileId);
        }

        public QualityInfo getQualityInfo(int profileId) {
            return profileManager.getQualityInfo(profileId);
        }

        public boolean setQuality(int profileId, QualityInfo info) {
            return 1 == profileManager.setQualityInfo(profileId, info, false);
        }

        /** 発信プレフィックス. */
        public CallSettings getDialPrefixSetting(int profileId) {
            return profileManager.getDialPrefixSetting(profileId);
        }

        public boolean setDialPrefixSetting(int profileId, CallSettings settings) {
            return 1 == profileManager.setDialPrefixSetting(profileId, settings, false);
        }

        /** SIPライブラリ設定. */
        public ShortcutSettings getSipLibrarySettingInfo(int profileId) {
            return profileManager.getSipLibrarySettingInfo(profileId);
        }

        public ShortcutSettings getShortcutSettings(int profileId) {
            return profileManager.getSipLibrarySettingInfo(profileId);
        }

        public boolean setSipLibrarySettingInfo(int profileId, ShortcutSettings settings) {
            return 1 == profileManager.setSipLibrarySettingInfo(profileId, settings, false);
        }

        /** 外線/トランク判定. */
        public ListState getIncomingJudgeInfo(int profileId, int kind) {
            return profileManager.getIncomingJudgeInfo(profileId, kind);
        }

        public boolean setJudgeInfo(int profileId, int kind, ListState option) {
            return 1 == profileManager.setJudgeInfo(profileId, kind, option, false);
        }

        /** 付加サービス (call forwarding numbers). */
        public ScheduledEvent getAdditionalServiceInfo(int profileId, int kind) {
            return profileManager.getAdditionalServiceInfo(profileId, kind);
        }

        public boolean setAdditionalServiceInfo(int profileId, int kind, ScheduledEvent event) {
            return 1 == profileManager.setAdditionalServiceInfo(profileId, kind, event, false);
        }

        /** 使用ダイヤルプラン. */
        public RepeatConfig getProfilePlanInfo(int profileId) {
            return profileManager.getProfilePlanInfo(profileId);
        }

        public boolean setDialPlanReference(int profileId, RepeatConfig config) {
            return 1 == profileManager.SetDialPlanReference(profileId, config, false);
        }

        /** コールピックアップ番号. */
        public String getCallPickupAccessCode(int profileId) {
            return profileManager.getCallPickupAccessCode(profileId);
        }

        public boolean setCallPickupAccessCode(int profileId, String code) {
            return 1 == profileManager.setCallPickupAccessCode(profileId, code, false);
        }

        /** ボイスメール番号. */
        public String getVoiceMailAccessCode(int profileId) {
            return profileManager.getVoiceMailAccessCode(profileId);
        }

        public boolean setVoiceMailAccessCode(int profileId, String code) {
            return 1 == profileManager.setVoiceMailAccessCode(profileId, code, false);
        }

        /** クイックサイレント. */
        public int getQuickSilent(int profileId) {
            return profileManager.getQuickSilent(profileId);
        }

        public boolean setQuickSilent(int profileId, int level) {
            return 1 == profileManager.setQuickSilent(profileId, level, false);
        }

        /** 伏せ置き. */
        public int getPuttingFlatly(int profileId) {
            return profileManager.getPuttingFlatly(profileId);
        }

        public boolean setPuttingFlatly(int profileId, int code) {
            return 1 == profileManager.setPuttingFlatly(profileId, code, false);
        }

        /** タッチ音 (push tone). */
        public boolean isTouchSoundEffect(int profileId) {
            return profileManager.isTouchSoundEffect(profileId);
        }

        public boolean setTouchSoundEffect(int profileId, boolean enabled) {
            return 1 == profileManager.setTouchSoundEffect(profileId, enabled, false);
        }

        /** トランシーバーモード. */
        public boolean isTransceiverMode(int profileId) {
            return profileManager.isUseTransceiverMode(profileId);
        }

        /** 非表示ラベル. */
        public ArrayParcel getHiddenLabelSettingInfo(int profileId) {
            return profileManager.getHiddenLabelSettingInfo(profileId);
        }

        public boolean setHiddenLabelSettings(int profileId, ArrayParcel labels) {
            // Changing the hidden labels marks the contact and favorite lists for reloading,
            // before the store is written.
            favoriteFlag = true;
            return 1 == profileManager.setHiddenLabelSettings(profileId, labels, false);
        }

        /** コーデック一覧 (1 = audio, 2 = video). */
        public StatusInfo[] getCodecList(int kind) {
            int[] codes;
            String[] names;
            // kind 2 gives the two video entries, and any other kind, not just 1, gives the six
            // audio entries.
            if (2 == kind) {
                codes = new int[] {109, 98};
                names = new String[] {"H.264", "H.264 (98)"};
            } else {
                codes = new int[] {0, 8, 9, 18, 118, 125};
                names = new String[] {"G.711\u03bc", "G.711A", "G.722", "G.729a", "G.722.1", "OPUS"};
            }
            StatusInfo[] codecs = new StatusInfo[codes.length];
            // Codes and names are paired by index, so both arrays must keep the same length and
            // order. For kind 2 the list is {109, "H.264"} then {98, "H.264 (98)"}.
            for (int i = 0; i < codes.length; i++) {
                codecs[i] = new StatusInfo();
                codecs[i].code = codes[i];
                codecs[i].text = names[i];
            }
            return codecs;
        }

        // --- dial plans ---

        public DialPlan[] getDialPlans(int profileId) {
            return profileManager.getDialPlans(profileId);
        }

        public DialPlan getDialPlan(int profileId, int planId, int type) {
            return profileManager.getDialPlan(profileId, planId, type);
        }

        public boolean setDialPlan(int profileId, DialPlan plan) {
            return 1 == profileManager.setDialPlan(profileId, plan, false);
        }

        /** ダイヤルプランのコピー. */
        public boolean addDialPlan(int profileId, int planId, int type, String name) {
            // Success here is any non-zero result, the new plan's id, rather than the result 1 the
            // other setters check.
            return 0 != profileManager.addDialPlan(profileId, planId, type, name);
        }

        /** ダイヤルプランの削除. */
        public boolean deleteDialPlan(int profileId, int planId) {
            return 1 == profileManager.deleteDialPlan(profileId, planId);
        }

        public DialPlanRule getDialPlanRule(int profileId, int planId, int type, int ruleId) {
            return profileManager.getDialPlanRule(profileId, planId, type, ruleId);
        }

        public DialPlanRule[] getDialPlanRules(int profileId, int planId, int type) {
            return profileManager.getDialPlanRules(profileId, planId, type);
        }

        public boolean setDialPlanRule(int profileId, DialPlanRule rule) {
            return 1 == profileManager.setDialPlanRule(profileId, rule, false);
        }

        public boolean setDialPlanRules(int profileId, DialPlanRule[] rules) {
            return 1 == profileManager.setDialPlanRules(profileId, rules, false);
        }

        /** ルールの削除. */
        public boolean deleteDialPlanRule(int profileId, int planId, int ruleId) {
            return 1 == profileManager.deleteDialPlanRule(profileId, planId, ruleId);
        }

        // --- common settings ---

        /** おやすみモード. */
        public int getDoNotDisturb() {
            // The common setting getters read through commonSetting, so a missing value reads as
            // 0, while their setters go to the store's own methods.
            return commonSetting(SettingKey._DoNotDisturb);
        }

        public boolean setDoNotDisturb(int flag) {
            return 1 == profileManager.setDoNotDisturb(flag);
        }

        /** おやすみ通知. */
        public int getDoNotDisturbNotification() {
            return commonSetting(SettingKey._DoNotDisturbNotification);
        }

        public boolean setDoNotDisturbNotification(int flag) {
            return 1 == profileManager.setDoNotDisturbNotification(flag);
        }

        /** 非通知着信拒否. */
        public int getBlockingIncomingCall() {
            return commonSetting(SettingKey._BlockingIncomingCall);
        }

        public boolean setBlockingIncomingCall(int flag) {
            return 1 == profileManager.setBlockingIncomingCall(flag);
        }

        /** 自動起動. */
        public boolean isAutoStart() {
            // True only when the common auto start value is exactly 1.
            return 1 == commonSetting(SettingKey._AutoStart);
        }

        public boolean setAutoStart(boolean autoStart) {
            return 1 == profileManager.setAutoStart(autoStart);
        }

        /** カメラ画質. */
        public boolean setVideoQuality(int quality) {
            return 1 == profileManager.setVideoQuality(quality);
        }

        /** ログイン設定. */
        public TimeoutSettings getLoginSettingInfo() {
            return profileManager.getLoginSettingInfo();
        }

        public TimeoutSettings getTimeoutSettings() {
            return profileManager.getLoginSettingInfo();
        }

        public boolean setLoginSettings(TimeoutSettings settings) {
            return 1 == profileManager.setLoginSettings(settings);
        }

        /** 詳細/ログ設定. */
        public ConnectionSettings getAdvancedSettings() {
            return profileManager.getAdvancedInfo();
        }

        public boolean setAdvancedSettings(ConnectionSettings settings) {
            return 1 == profileManager.setAdvancedSettings(settings);
        }

        /** 省電力設定. */
        public ConfigParams getPowerSupplyManagementInfo() {
            return profileManager.GetPowerSupplyManagementInfo();
        }

        public boolean setPowerSupplyManagementInfo(ConfigParams params) {
            return 1 == profileManager.setPowerSupplyManagementInfo(params);
        }

        /** ポート設定. */
        public ServicePorts getServicePorts() {
            return profileManager.getServicePorts();
        }

        public boolean setServicePorts(ServicePorts ports) {
            return 1 == profileManager.setPorts(ports);
        }

        /** オーディオ設定. */
        public ServiceSettings2 getSysAudioSettings() {
            // Three names return the same settings snapshot from the store.
            return profileManager.getSettingsSnapshot();
        }

        public ServiceSettings2 getServiceSettings2() {
            return profileManager.getSettingsSnapshot();
        }

        public ServiceSettings2 getCallSettings() {
            return profileManager.getSettingsSnapshot();
        }

        public boolean setSysAudioSettings(ServiceSettings2 settings) {
            return 1 == profileManager.setSysAudioSettings(settings);
        }

        /** 表示設定 (connection state display). */
        public CallInfoState getDisplaySettings() {
            return profileManager.getDisplaySettings();
        }

        public CallInfoState getCallInfoState() {
            return profileManager.getDisplaySettings();
        }

        public boolean setDisplaySettings(CallInfoState settings) {
            return 1 == profileManager.setDisplaySettings(settings);
        }

        /** 特殊ログ設定. */
        public SpecialLogSettingInfo getSpecialLogSettings() {
            // The same object the service holds, not a copy, so a change a caller makes to it is
            // seen by the service.
            return specialLogSetting;
        }

        public SpecialLogSettingInfo getSpecialLogSettingInfo() {
            return specialLogSetting;
        }

        /** 緊急番号. */
        public SlotArrays getEmergencySettings() {
            return profileManager.getEmergencySettingInfo();
        }

        public boolean setEmergencySettings(SlotArrays numbers) {
            // Emergency numbers are stored through the store; getEmergencySettings and
            // getEmergencyNumbers read the same data.
            return 1 == profileManager.setEmergencySettings(numbers);
        }
    };
}

package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import audio.AudioController;
import audio.VideoController2;

import com.zenlabex.android.endd.univerge.st.orca.service.common.contact.ContactItem;
import com.zenlabex.android.endd.univerge.st.orca.service.common.contact.FavoriteViewItem;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.ISipController;

import java.util.ArrayList;

/**
 * 全体制御サービス。
 * The service every screen binds: it holds the database, the profile store, the call engine and the
 * notifications, and serves them to the screens and the OpenAPI service through IMainController.
 */
public class MainController extends Service {

    /** 呼制御 (the call engine). */
    public TelephoneCallController statesManager = null;

    /** プロファイル/設定 (the profile and settings store). */
    public AppConfig profileManager = null;

    /** データベース. */
    public DatabaseController dbController = null;

    public CallHistoryManager callHistoryManager = null;

    public AudioSettings imHistoryManager = null;

    public NotificationsManager notificationsManager = null;

    public ISipController sipController = null;

    public AudioController mediaController = null;

    public VideoController2 videoController = null;

    public SpecialLogSettingInfo specialLogSetting = new SpecialLogSettingInfo();

    /** The screens the service opens, as SplashActivity hands them over at initialize. */
    public CallEvent3 displaySetting = null;

    /** Audio test settings (pipe tone, send-loss tests); null unless set. */
    public static MainSettings commonHelper = null;

    /** Video test settings (send-loss tests); null unless set. */
    public static MainSettings appState = null;

    /** The contacts last loaded for the contact, favorite and IM lists. */
    public static ArrayList<ContactItem> contactItems = null;

    /** The current profile's favorites as the service returned them. */
    public static ProfileRecord[] favoriteItems = null;

    /** The favorite list last built from favoriteItems and contactItems. */
    public static ArrayList<FavoriteViewItem> favoriteItems2 = null;

    public static final Object favoriteLock = new Object();

    /** Set when the contacts changed, so that the lists are loaded again. */
    public static boolean favoriteFlag = false;

    /** The current profile's hidden contact labels. */
    public static ArrayParcel hiddenLabelSettings = null;

    /** The controller's initialize state as the screens read it (2 = initialized). */
    public static int initState = 0;

    /** The running service, for the static members; null while it is not running. */
    private static MainController instance = null;

    /** 端末状態の写し (a copy of the controller state), or null while the service is not running. */
    public static TelephoneState getTelephoneState() {
        MainController controller = instance;
        if (controller == null || controller.statesManager == null) {
            return null;
        }
        return controller.statesManager.getTelephoneStateCopy();
    }

    /** 通話ごとの状態 (one state per call), or null while the service is not running. */
    public static OrcaTelState[] getTelStates() {
        MainController controller = instance;
        if (controller == null || controller.statesManager == null) {
            return null;
        }
        return controller.statesManager.getAllCallSessions();
    }

    /** The activation (licence) flags, or null while the service is not running. */
    public static ReservationSettings getAppState() {
        MainController controller = instance;
        if (controller == null || controller.profileManager == null) {
            return null;
        }
        return controller.profileManager.getActivationInfo();
    }

    /** The profile in use (0 = none). */
    public static int getStateCount() {
        MainController controller = instance;
        if (controller == null || controller.profileManager == null) {
            return 0;
        }
        return controller.profileManager.getUseProfileId();
    }

    /** A stored setting value (profile 0 = the common settings). */
    public static String getStateName(int profileId, int itemId) {
        return instance.profileManager.getSettingValue(profileId, itemId);
    }

    /** Stores a setting value (profile 0 = the common settings); true when stored. */
    public static boolean matchesState(int profileId, int itemId, String value) {
        return 1 == instance.profileManager.setConfigItem(profileId, itemId, value);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

/*
 * Runs the main tabbed phone screen on top of the MainController service. onResume binds to the
 * service only if it is already running. onServiceConnected then stores the IMainController,
 * registers mainCallback, builds the tabs through TabFragmentAdapter, and runs the wifi-scan,
 * dial-tone and permission checks. Telephone updates arrive in mainCallback.onTelStatesChanged,
 * which opens CallActivity, syncs the profile in use, shows or closes dialogs, logs in or out, and
 * posts a StatusUpdater that redraws the action bar. Tab fragments register in the public callback
 * fields and pull their data back through the interface methods implemented here, most of which
 * fall back to null, -1, 0 or false when the controller is gone. destroyed and resumed are shared
 * with the callback under lock, and dialBlocked marks a finish in progress: while it is set,
 * onPause keeps the binding and the logout path stops the service.
 */
package com.zenlabex.android.endd.univerge.st.st500;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.loader.app.LoaderManager;
import com.zenlabex.android.endd.univerge.st.orca.service.common.contact.ContactItem;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.LocationHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.OrcaTelState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TelephoneState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ConfigParams;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ConnectionSettings;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ServiceSettings2;
import com.zenlabex.android.endd.univerge.st.st500.helper.MainViewPager;
import java.util.ArrayList;
import app.contact.TabFragmentAdapter;
import app.dialog.LoginDialog;
import app.history.ShortCutsListAdapter;
import app.entity.MessageDetail;
import app.contacts.ui.ContactListFragment;
import app.contacts.ui.DialogClickListener;
import app.contacts.ui.DialpadFragment;
import app.contacts.ui.FavoriteListFragment;
import app.contacts.ui.HistoryFragment;
import app.contacts.ui.ImListFragment;
import android.net.Uri;
import android.view.Menu;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.main.CallStates;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainControllerCallback;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IntFlagParcel;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainControllerInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ScheduleEntry;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StatusRecord;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StringFlagConfig;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StringTriple;
import app.dialog.ConfirmDialogFragment;
import app.dialog.DialogFragmentBase;
import app.dialog.MessageDialogFragment;
import app.dialog.ProfileSelectDialog;
import app.history.HoldListAdapter;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.transition.AutoTransition;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.widget.LinearLayout;
import android.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintSet;
import com.zenlabex.android.endd.univerge.st.orca.service.main.AddressbookSettingInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.CallHistoryDisplaySettingInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ProfileEntry;
import app.contact.ContactUtil;
import android.app.ActivityManager;
import android.content.IntentFilter;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.FrameLayout;
import androidx.viewpager.widget.PagerAdapter;
import com.zenlabex.android.endd.univerge.st.orca.service.common.customview.MultiLanguageEditText;
import com.zenlabex.android.endd.univerge.st.orca.service.common.push.GroupCallManager;
import com.zenlabex.android.endd.univerge.st.orca.service.common.push.PushMessage;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ProfileListInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.UserInfo;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import app.contact.PreferenceViewUtils;
import android.content.DialogInterface;
import android.media.AudioManager;
import com.zenlabex.android.endd.univerge.st.orca.service.main.SipAccountInfo;
import app.contact.ErrorMessages;
import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.os.Build;
import android.transition.ChangeBounds;
import androidx.constraintlayout.widget.Guideline;
import com.zenlabex.android.endd.univerge.st.orca.service.common.ModelInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.DialogHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.PermissionUtil;
import com.zenlabex.android.endd.univerge.st.orca.service.common.network.SimOperator;
import com.zenlabex.android.endd.univerge.st.orca.service.main.SlotArrays;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IntArrayParcel;
import app.contacts.ui.BackgroundLocationPermissionRequest;
import app.contacts.ui.PermissionRequester;
import app.contacts.ui.ContactListCallback;
import app.contacts.ui.FineLocationPermissionDialogFragment;
import app.contacts.ui.GpsPermissionDialogFragment;
import android.provider.Settings;
import android.widget.AdapterView;
import androidx.appcompat.widget.Toolbar;
import com.zenlabex.android.endd.univerge.st.orca.service.main.SettingKey;
import java.util.Arrays;
import android.Manifest;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import androidx.loader.content.Loader;
import com.zenlabex.android.endd.univerge.st.orca.service.common.contact.FavoriteViewItem;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.ApplicationHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.main.CallHistory;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ImHistorySummary;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ProfileRecord;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ScheduledEvent;
import java.util.Comparator;
import app.entity.CallLogEntry;
import app.entity.AccountInfo;
import app.history2.ContactListLoader;
import app.history2.FavoriteListLoader;
import app.history2.CallHistoryLoader;
import android.view.Gravity;
import android.view.KeyEvent;
import androidx.legacy.app.ActionBarDrawerToggle;
import com.zenlabex.android.endd.univerge.st.orca.service.main.AudioDeviceManager;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import com.zenlabex.android.endd.univerge.st.orca.openapi.STService;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ArrayParcel;
/**
 * Hosts every tab fragment. The fragments call the interface methods below to read or change
 * controller data, and this class forwards each call to mainController with profileId or with the
 * controller's profile in use. It is also the LoaderCallbacks for the contact loader with id 0; a
 * finished or reset load is only relayed to whichever tab callbacks are registered.
 */
public class MainActivity
        extends AppCompatActivity
        implements ContactListFragment.ContactLoaderProvider
        ,DialpadFragment.DialpadCallback
        ,HistoryFragment.HistoryDataSource
        ,HistoryFragment.DetailLauncher
        ,ContactListFragment.ContactFragmentHost
        ,ImListFragment.ImListCallback
        ,FavoriteListFragment.FavoriteFragmentHost
        ,FavoriteListFragment.FavoriteDataSource
        ,DialogClickListener
        ,LoaderManager.LoaderCallbacks<ArrayList<ContactItem>> {


	/**
	 * Only read in onServiceConnected. While it is false, a connection with no held call
	 * (getHeldCallId returns -1) turns show-when-locked off, undoing what onResume may have turned
	 * on.
	 */
	private boolean showWhenLockedSet = false;
    private boolean wasBound = false;
	/**
	 * Hide-tray task queued by statusTrayOpen2. The old task is removed from uiHandler before a
	 * new one replaces it, so at most one delayed hide is pending at a time.
	 */
	Runnable pendingRunnable = null;
	/**
	 * True only when the controller's sys audio settings report soundVolume 1; it is read again on
	 * each service connection. It gates startDialTone and stopDialTone, and the handset or EHS
	 * off-hook and on-hook handling in onTelStatesChanged.
	 */
	private boolean active = false;
	/**
	 * Tab fragments register themselves through these five public fields, which stay null until
	 * they do. Most uses are null-checked, so a tab that has not registered simply misses that
	 * notification.
	 */
	public ContactListView favoriteCallback = null;
	public ContactListView contactCallback = null;
	public SearchCallback dialStateProvider = null;
    public ListCallback historyCallback = null;
	public ConfirmCallback imCallback = null;

    // Hooks a tab fragment registers on the activity; the ones a tab does not need do nothing.
    public interface BaseFragmentListener {
        void	onCreateTab();
        default void	onHide() { }
        default void	onHoldListUpdated(boolean freeze, String[] entries) { }
        default void	onHoldSipStarted() { }
    }
	/**
	 * Static and passed as the numbers argument of requestSystemLoginNumbers and
	 * requestChangeProfileWithNumbers; nothing in this class assigns it.
	 */
	private static String[] emptyStrings;


    /**
     * Delay in milliseconds (12000, so 12 seconds) after which the runnable from
     * createUrlSchemeTimeout clears a URL scheme call that has not been placed yet. onCreate posts
     * it only for a launch that carries both URL scheme extras.
     */
    public static int URL_SCHEME_DELAY_MS = 12000;
    /**
     * Delay in milliseconds before the hide-tray task closes the status tray again after
     * statusTrayOpen2. The task is only queued while sipLoginState is 2.
     */
    public static int retryIntervalMs = 2000;
    /**
     * Icon inside the dial tab indicator, found by setTabs. setDialTabImageFixDialType tags it
     * with 3104 when the hold list is rebuilt.
     */
    ImageView dialTabIcon;
    /**
     * Icon of the web tab. It stays null until setTabs builds a web tab, and setWebTabIcon does
     * nothing while it is null.
     */
    ImageView webTabIcon;

    /**
     * Listener for the shortcut drawer. onDrawerOpened and onDrawerClosed keep drawerAnimating in
     * step with the drawer, and onPostCreate syncs its state.
     */
    private ActionBarDrawerToggle drawerToggle;
    /**
     * TabFragmentAdapter that ties tabHost to viewPager. setupViewGroup replaces it and
     * refreshTabs clears and refills it. A count of 0 tells onServiceConnected that the tabs still
     * have to be built.
     */
    public TabFragmentAdapter sideMenu;

    private DrawerLayout drawerLayout;
    private TabHost tabHost;
    private MainViewPager viewPager;

    /**
     * Non-cancelable progress dialog shown by showProgressDialog with the during_finish text while
     * the app finishes. dismissProgressDialog closes it on errors and on pause, and callState 3
     * closes it when it releases dialBlocked.
     */
    private ProgressDialog progressDialog;

	private ListView listView;
    /**
     * Confirm dialog reused for the third group of login error codes in showCallbackErrorDialog.
     * An existing one is dismissed and refilled instead of a second one being stacked on top.
     */
    private ConfirmDialogFragment callbackErrorDialog;
	/**
	 * Starts with one blank AccountInfo from onCreate and gets its real rows from
	 * refreshShortCuts. The list click handlers read rows back from it by position.
	 */
	private ShortCutsListAdapter shortCutsAdapter;
	/**
	 * Credentials dialog reused for the two id/password error codes. A second error dismisses the
	 * one on screen before it is refilled and added again.
	 */
	private LoginDialog idPasswordDialog;

	final iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");
	/**
	 * Set to this in onCreate. Anonymous classes use it where the activity itself is needed, such
	 * as building progress dialogs, requesting permissions and sending the unbind request.
	 */
	private MainActivity activity = null;

    /**
     * Defaults until setTabNames loads the localized names in onCreate. The tab switch listener
     * copies one of them into currentTitle, and isOnFavoriteOrContactTab compares against
     * contactsTabName and favoriteTabName.
     */
    private String favoriteTabName = "Favorites";
    private String contactsTabName = "Contacts";
    private String callTabName = "Call";
    private String historyTabName = "History";
    private String imTabName = "IM";
    private String ucTabName = "UC";

    /**
     * Set when the user confirms finishing the app, and saved as "mFinishApp". While it is true:
     * onPause saves the initial tab and keeps the binding; notifyAppDisplay sends nothing;
     * tel-state updates are still handled after pause; two onError codes trigger systemLogout; and
     * onLogoutStateChanged stops the service and finishes instead of returning to the splash
     * screen. callState 3 clears it.
     */
    boolean dialBlocked = false;
	/**
	 * Set true from the ChangeProfile launch extra and saved as "mChangeProfile". While it is
	 * true, onLogoutStateChanged skips the automatic profile choice. It is cleared on a resultCode
	 * other than 1, on an onError dialog, when the re-login flag is set, and on reaching
	 * sipLoginState 2.
	 */
	boolean changeProfile = false;

    /**
     * Lets onLogoutStateChanged show the make-profile dialog when no profile exists.
     * showMakeProfileDialog clears it, and the main-activity refresh path in onLogoutStateChanged
     * sets it back.
     */
    private boolean canShowPrompt = true;
    /**
     * The profile selection dialog after a logout opens only while this is true.
     * showSelectProfileDialog clears it once a non-empty list is shown. Saved as
     * "mShowSelectProfile".
     */
    private boolean isFirstLaunch = true;

    /**
     * Profile the screen works with; 0 means none. It is read from the controller on connection,
     * synced to callSummary.profileId on login, chosen in onLogoutStateChanged, and saved across
     * recreation as "mProfileId".
     */
    int profileId = 0;


    // Flag holds whether WiFi scan referred from Menu has been requested
    private boolean wifiScanRequested = false;

	/**
	 * Reinit dialog created on the UI thread by showReinitDialog. onTelStatesChanged treats a
	 * non-null value as already shown, and dismissReinitDialog nulls it so a later codeC 1 can
	 * show it again.
	 */
	private ProgressDialog progressDialog2 = null;
	/**
	 * Whether the dial tab may swipe, set through setDialInputEmpty. updateSwipeEnabled applies it
	 * only on the dial tab, and updateDialButtons sets it false as soon as the dial field has
	 * text.
	 */
	private boolean dialSwipeEnabled = true;
	/**
	 * Main-looper handler. Callbacks that may run off the UI thread post their view work here or
	 * through runOnUiThread.
	 */
	final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Set in onCreate and onDestroy under lock, and read under lock by the service connection and
     * the tel-state callback. Both skip their work for a destroyed activity unless dialBlocked is
     * set.
     */
    public boolean destroyed = false;
    /**
     * Starts true. It is set false in onPause and true in onResume, always under lock. A false
     * value makes onServiceConnected and onTelStatesChanged stand down, and keeps the idle
     * hold-list path from starting the dial tone.
     */
    private boolean resumed = true;

	/**
	 * True when callState3G is 5 in the latest tel-state update.
	 */
	public boolean isScanning = false;
    /**
     * True when ipDtg is 1 in the latest update; isIMUse then refuses IM for profiles with
     * authType 1.
     */
    public boolean dialLocked = false;
	/**
	 * Monitor that guards destroyed and resumed between the lifecycle methods and the controller
	 * callbacks.
	 */
	private final Object lock = new Object();
	/**
	 * Selects the hold variant of the action bar: the hold icon in getStatusIconForState, the hold
	 * colors and handle text in updateHoldListState, the alternating hold icons in
	 * updateIconState, and showing contentLayout when the drawer opens.
	 */
	boolean holdMenuVisible = false;

	private int blinkOnIconRes = 0;
	private int blinkOffIconRes = 0;
	Resources resources = null;
	/**
	 * Numbers allowed in emergency mode, taken from the EMERGENCY_CALL_NUMBERS extra on every
	 * launch or new intent; null when the extra is absent. isPermittedScheme matches against it,
	 * and notifyHoldListener passes it on while the keyguard is locked. An off-hook with an empty
	 * dial field dials its only entry when it holds exactly one.
	 */
	private String[] allowedSchemes = null;
	ImageView holdBlinkOnIcon = null;
	ImageView dialIcon = null;
	ConstraintLayout holdIconArea = null;
	/**
	 * Opacity pulse from 1.0 to 0.2. updateIconState sets it to 500 ms, repeating in reverse
	 * without end, before starting it on the state icon or the group call icon.
	 */
	private Animation blinkAnimation =
			new AlphaAnimation(1.0f, 0.2f);

	/**
	 * fadeOutAnimation and fadeInAnimation run together on the two hold icons, one fading out
	 * while the other fades in, so the icons appear to swap every 500 ms.
	 */
	private AlphaAnimation fadeOutAnimation =
			new AlphaAnimation(1.0f, 0.0f);

	private AlphaAnimation fadeInAnimation =
			new AlphaAnimation(0.0f, 1.0f);
	private ListView holdListView = null;
	ConstraintLayout contentLayout = null;
	/**
	 * Switches updateIconState between the plain and the active icon layouts. It is set from
	 * sipLoginState 2 on each tel-state update and forced true by onInUcInfo event 30004.
	 */
	private boolean isIconVisible = false;

	/**
	 * Incoming-call flag for the action bar. It selects the call icon, makes the state icon
	 * clickable, changes the hold handle text and lets the drawer open by itself.
	 */
	boolean isCallActive = false;
	/**
	 * Group call flag. It enables the group call icon and drawer, the sort and lock controls, taps
	 * on group call rows, and unlocking when the drawer closes. In updateIconState it also makes
	 * GroupCallManager be checked for a group call that has not ended.
	 */
	boolean isCallActive2 = false;
	/**
	 * Call ids that still exist; locked hold-list rows whose callId is missing here lose their
	 * callKey.
	 */
	ArrayList<String> heldCallIds = new ArrayList<String>();
	/**
	 * Row sources for the hold list. When unlocked they are merged in the order favorites,
	 * history, contacts. When locked they are appended after the kept rows in the order history,
	 * favorites, contacts.
	 */
	ArrayList<MessageDetail> favoriteItems = new ArrayList<MessageDetail>();
	ArrayList<MessageDetail> contactItems = new ArrayList<MessageDetail>();
	ArrayList<MessageDetail> historyItems = new ArrayList<MessageDetail>();
    ImageView handleButton = null;

    private ImageView avatarImage = null;
	/**
	 * Started in onResume when callInProgress is false and setting _AddGeolocationHeader is "1",
	 * and handed to AudioDeviceManager.stopLocation in onPause.
	 */
	LocationHelper locationHelper = null;
	/**
	 * Binder interface of the service. It is null before the connection, after
	 * onServiceDisconnected, and if the bind never completes. Many methods call it inside try
	 * blocks, so a null controller ends up as a logged exception rather than a crash.
	 */
	IMainController mainController = null;
	/**
	 * Intent used to bind in onResume, and later passed to stopService by onLogoutStateChanged
	 * during finish.
	 */
	private Intent serviceIntent = null;
	/**
	 * Connection passed to bindService in onResume, and to unbindService in onPause and in the
	 * finish path.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {

		// Runs when the bind completes. If the activity is already destroyed or paused, it either
		// keeps the controller and its callback for an ongoing finish or unbinds at once, and
		// returns. Otherwise it registers the callback, builds or repairs the tabs, and then runs
		// the wifi scan, dial tone, overlay and location checks in that order.
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			logger.logTrace("onServiceConnected");
			// Decided under lock but acted on outside it, so the return below runs after the lock
			// is released.
			boolean finishApp = false;
			synchronized(lock) {
				if(destroyed || resumed==false) {
					logger.logTrace("Activity is not running");
					finishApp = true;
					// During finish the activity still needs tel-state updates to see the logout
					// complete, so the callback is registered even though the screen is gone.
					if(dialBlocked) {
						logger.logTrace("add Callback of Finish");
						mainController = IMainController.Stub.asInterface(service);
						addCallback();
					} else {
						try {
							// Not finishing: nothing needs the binding, so it is dropped straight
							// away.
							unbindService(serviceConnection);
						} catch (Exception e) {
							logger.logErrorWithCause("unbindService. ", e);
						}
					}
				}
			}
			if(finishApp) {
				return;
			}
			// Stored before any other step, since every step below goes through mainController.
			mainController = IMainController.Stub.asInterface(service);
			if(-1 == getHeldCallId() && !showWhenLockedSet) {
				try {
					setShowWhenLocked(false);
				} catch (Exception e) {
					logger.logException(e);
				}
			}

			addCallback();

			// Read after the callback is registered; it is 0 if the controller has no profile in
			// use.
			profileId = getUseProfileId();

            // An empty adapter means no tabs are built yet. In that case the tabs are built, the
            // saved tab is selected, and each registered fragment gets onCreateTab so it can load
            // data now that the controller exists.
            if (sideMenu.getCount() == 0) {
                setTabs();
                restoreCurrentTab();
                notifyHoldListener();

                if (dialStateProvider != null) {
                    dialStateProvider.onCreateTab();
                }
                if (historyCallback != null) {
                    historyCallback.onCreateTab();
                }
                if (contactCallback != null) {
                    contactCallback.onCreateTab();
                }
                if (imCallback != null) {
                    imCallback.onCreateTab();
                }
                if (favoriteCallback != null) {
                    favoriteCallback.onCreateTab();
                }
            } else {
                // item id 5 marks the web tab
                boolean findWebTab = false;
                int i;
                // Scans every tab id; setTabs adds only the web tab with id 5.
                for (i = 0; i < sideMenu.getCount(); i++) {
                    if (5 == sideMenu.getItemId(i)) {
                        findWebTab = true;
                    }
                }
                // isWebUse needs overlay permission, so the tabs are rebuilt when the permission
                // and the web tab disagree. With permission, a missing web tab triggers a rebuild
                // only when the profile in use has authType 3, and a present web tab just gets its
                // login icon refreshed. Without permission, a present web tab is removed by the
                // rebuild.
                if (hasOverlayPermission()) {
                    if (findWebTab != true && getFirstProfileId() == 3) {
                        refreshTabs();
                    } else if (findWebTab) {
                        try {
                            TelephoneState tstate = mainController.getTelephoneState();
                            setWebTabIcon(tstate.ucLogin);
                        } catch (Exception e) {
                            logger.logException(e);
                        }
                    }
                } else if (findWebTab) {
                    refreshTabs();
                }
            }

            // loginState stays 0 if reading the telephone state throws, so the wifi scan may still
            // start and the dial tone branch is skipped.
            int loginState = 0;
			try {
                loginState = getTelephoneState().sipLoginState;
                try {
                    
                    // store device information.
                    ServiceSettings2 settings = mainController.getSysAudioSettings();
                    // A null settings object, like any soundVolume other than 1, leaves active
                    // false.
                    if (settings != null && settings.soundVolume==1) {
                        active = true;
                    }
                    else {
                        active = false;
                    }
                    
				} catch(Exception e) {
					logger.logException(e);
				}
			} catch (Exception e1) {
				logger.logException(e1);
			}

			// A requested scan is deferred while loginState is 2 and remains requested until a
			// later connection.
			if(wifiScanRequested && 2  !=  loginState) {
				// The toast is shown even when startWifiScan throws, and the finally clears the
				// request even if the toast fails, so one request gives at most one scan attempt.
				try {
					// Start WiFi Scan here
					logger.logTrace("startWifiScan");
					mainController.startWifiScan();
				} catch (Exception ex) {
					logger.logError("startWifiScan error["+ex.getMessage()+"]");
				}
				try {
					Toast.makeText(getApplicationContext(),
									R.string.manual_wifi_scan,Toast.LENGTH_SHORT).show();
				} catch(Exception e) {
					logger.logErrorWithCause("error",e);
				}finally {
					wifiScanRequested = false;
				}
			}

			// With loginState 2 the dial tone starts, and an overlay permission request is made
			// only when the power supply management mode is 0 and the permission is missing.
			if(2 ==  loginState) {
				// startDialTone also requires callInProgress, active, no tone already playing and
				// a handset or EHS off hook, so this call may do nothing.
				startDialTone();
				
				try {
					ConfigParams params = mainController.getPowerSupplyManagementInfo();
					//if it is active call status, check config mode and overlay permission to start popup extension button.
					if (params != null && (params.mode == 0) && !hasOverlayPermission()) {
                        requestOverlayPermission();
					}
				} catch(Exception ex) {
					logger.logException(ex);
				}
			}

			// The ulive access icon is shown only while the dial tab is selected; the tab switch
			// listener keeps it in step afterwards.
			if (isCurrentTab("dial") ) {
				updateUliveAccessIcon(View.VISIBLE);
			} else {
				updateUliveAccessIcon(View.GONE);
			}
			// Runs last, after the controller is set, because the permission dialogs read its
			// active and reconnecting state.
			requestLocationPermissions();
		}

		// Only clears the reference. The callback registration and the tabs stay as they are until
		// the next connection.
		@Override
		public void onServiceDisconnected(ComponentName name) {
			logger.logTrace("onServiceDisconnected");
			mainController = null;
		}
	};

    /**
     * Last overlay permission dialog; a new one is built only when this one is neither resumed nor
     * visible.
     */
    private ConfirmDialogFragment overlayPermissionDialog = null;

    /**
     * Per-call states from the last onTelStatesChanged. hasHistoryOrHold and isIMAvailable search
     * it by sipCallId.
     */
    OrcaTelState[] telStates = null;

    /**
     * Last summary state. Click handlers pass it to lockGroupCallState and updateActionBarInfo,
     * and lockGroupCallState does nothing while it is null.
     */
    TelephoneState telephoneState = null;

	/**
	 * Callback registered with the controller. Its methods can run off the UI thread, which is why
	 * view changes inside are posted with runOnUiThread or uiHandler.
	 */
	private IMainControllerCallback mainCallback = new IMainControllerCallback.Stub() {

		// This callback and the presence, forwarding, sync and do-not-disturb callbacks below only
		// log their values; nothing on screen changes.
		@Override
		public void onCstaRecordAndStop(final ScheduleEntry entry) {
			logger.logTrace("notifyOnCstaRecordAndStop() [" + entry.identifier + "] [" + entry.priority + "] ["
					+ entry.title + "] [" + entry.description + "] [" + entry.location + "]");
		}

		@Override
		public void onPresence(final StringTriple notifyObject) {
			logger.logTrace("notifyOnPresence() [" + notifyObject.first + "] ["
					+ notifyObject.second + "] [" + notifyObject.third + "]");
		}

		@Override
		public void onCstaForwarding(final StatusRecord notifyObject) {
			logger.logTrace("notifyOnCstaForwarding() [" + notifyObject.code + "] ["
					+ notifyObject.message + "] [" + notifyObject.enabled + "] [" + notifyObject.detail + "]");
		}

		// Communication state and plain telephone state notifications are accepted and ignored.
		@Override
		public void onCommunicationState(final IntFlagParcel notifyObject) {
		}

		// Dispatches on eventType alone; updateInfoType is not read. Each handled event posts its
		// UI work to the UI thread.
		@Override
		public void onInUcInfo(final TelephoneState notifyObject,
				int updateInfoType) {
			logger.logTrace("notifyOnInUcInfo updateInfoType[" + notifyObject.eventType
					+ "] isUcLogin[" + notifyObject.ucLogin + "]");
			// Event 30000 returns to the tab remembered in lastNumber when the web tab was opened.
			if (30000 == notifyObject.eventType) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						selectPendingTab();
					}
				});
			} else if (30001 == notifyObject.eventType) {
				// Event 30001 redraws the web tab icon for the new ucLogin and, if the web tab is
				// showing, leaves it for the remembered tab.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setWebTabIcon(notifyObject.ucLogin);
						if (isCurrentTab("web")) {
							selectPendingTab();
						}
					}
				});
			}
			// Event 30003 passes ucBadge to updateUcBadge. Event 30004 forces the active icon
			// layout and redraws with the current drawer state.
			if (30003 == notifyObject.eventType) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						updateUcBadge(notifyObject.ucBadge);
					}
				});
			}
			if (30004 == notifyObject.eventType) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						isIconVisible = true;
						updateIconState(isDrawerOpen2());
					}
				});
			}
		}

		// Main tel-state handler. After the running check, events 50000, 30005, 16 and 17 are
		// handled on their own and return. Otherwise it stores the new state, syncs the profile,
		// manages dialogs, updates the action bar, handles errors and logout, and ends with the
		// logged-in and initialize-state steps. Several early returns skip everything after them,
		// so new handling that must always run belongs before them.
		@Override
		public void onTelStatesChanged(TelephoneState callSummary,
				OrcaTelState[] callInfos) {
			logger.logTrace("onTelStateChange Start. init["+ callSummary.initializeState+"] login["+
					MainControllerInfo.describeState(callSummary.sipLoginState)+ "] forceDeregistration["+ callSummary.forceDeregistration +
					"] callState["+CallStates.getStateName(callSummary.callState)+"] error["+callSummary.resultCode+
					"] profile ID["+ callSummary.profileId+"] TYPE["+ callSummary.eventType+"]");
			logStateChange(callSummary, callInfos);

			// A stopped or destroyed activity ignores the update unless it is finishing, in which
			// case the logout must still be followed through.
			synchronized (lock) {
				if (destroyed || !resumed) {
					logger.logTrace("Activity is not running");
					if(!dialBlocked){
						logger.logTrace("onTelStateChange End.");
						return;
					}
				}
			}
			int eventType = callSummary.eventType;
			// Event 50000 is dropped after logging, before any state is stored.
			if (50000 == eventType) {
				return;
			}
			// Event 30005 only tries to start the dial tone.
			if (30005 == eventType) {
				startDialTone();
				return;
			} else if (16 == eventType || 17 == eventType) {
				try {
					if (mainController != null) {
						// imCallback is only notified while a controller is bound. A failure in
						// the listener or in the badge refresh is logged and never escapes into
						// the binder call.
						if (null != imCallback) {
							imCallback.onHoldSipStarted();
						}
					}
					refreshImBadge(profileId);
				} catch (Exception e) {
					logger.logError(e.toString());
				}
				return;
			}

			// The menu icon shows only for sipLoginState 2. It is set before notifyHoldListener so
			// listeners see the current value.
			isIconVisible = (callSummary.sipLoginState == 2);
			notifyHoldListener();

			int call_status = callSummary.callState;
			// These callState values open CallActivity unless useVideo is 1. An xRingerInfo
			// starting with the "Nurse-Call-Ringer" prefix adds the IS_NURSE extra; a null or
			// empty label leaves it out.
			if (5 == call_status
					|| 9 == call_status
					|| 2 == call_status
					|| 1 == call_status
					|| 12 == call_status
					|| 11 == call_status) {
				boolean entirely = (1 == callSummary.useVideo);
				if (!entirely) {
					Intent intent = new Intent(getApplicationContext(), CallActivity.class);
					String shortName = callSummary.xRingerInfo;
					if (shortName != null && !shortName.isEmpty()) {
						if (shortName.startsWith("Nurse-Call-Ringer")) {
							intent.putExtra("IS_NURSE", true);
						}
					}
					startActivity(intent);
				}
			}

			// Stored only after the early returns above, so events 50000, 30005, 16 and 17 do not
			// replace the saved states.
			telStates = callInfos;
			telephoneState = callSummary;
			// Both flags come from this update alone. dialLocked feeds isIMUse, which the IM tab
			// check further down compares with hasImTab.
			isScanning = 5 == callSummary.callState3G;
			dialLocked = 1 == callSummary.ipDtg;

			// The profile is synced only when dialBlocked is clear, profileId is non-zero and
			// sipLoginState is 2. The controller is told first; profileId and the saved preference
			// change even if that call throws.
			if (!dialBlocked) {
				profileId = getUseProfileId();
				if ((callSummary.profileId != 0) && (2 == callSummary.sipLoginState)) {
					if (profileId != callSummary.profileId) {
						try {
							mainController.useProfile(callSummary.profileId);
						} catch (Exception e) {
							logger.logErrorWithCause("onTelStateChange2 setUseProfileInfo error", e);
						}
						profileId = callSummary.profileId;
						GuiPreferenceHelper.saveProfileID(MainActivity.this.getApplicationContext(), callSummary.profileId);
					}
				}
			}

			// With sipLoginState 1, any open profile dialogs are closed. A field is nulled only after
			// its dismiss succeeds, so a failed dismiss leaves the reference in place.
			if (1 == callSummary.sipLoginState) {
				if (pendingDialog != null) {
					logger.logInfo("プロファイル選択ダイアログ表示中のためダイアログを破棄します");
					try {
						pendingDialog.dismiss();
						pendingDialog = null;
					} catch (Exception e) {
						logger.logErrorWithCause("プロファイル選択ダイアログ削除エラー", e);
					}
				}
				if (messageDialog != null) {
					logger.logInfo("プロファイル作成ダイアログ表示中のためダイアログを破棄します");
					try {
						messageDialog.dismiss();
						messageDialog = null;
					} catch (Exception e) {
						logger.logErrorWithCause("プロファイル作成ダイアログ削除エラー", e);
					}
				}
			}

			// A pending profile change counts as done once a re-login is queued.
			if (changeProfile
					&& GuiPreferenceHelper.isReLogin(getApplicationContext())) {
				changeProfile = false;
			}

			// An update that arrives during finish after destroy skips the action bar, since its
			// views are gone.
			if (destroyed && dialBlocked) {
				logger.logInfo("Activity is destroyed. not update ActionBar");
			} else {
				updateActionBarInfo(profileId, callSummary);
			}
			// codeC 1 with callState 0 shows the reinit dialog at most once and returns before
			// the error and login handling below. Any other combination closes that dialog if it
			// is open.
			if (1 == callSummary.codeC && 0 == callSummary.callState) {
				if (null == progressDialog2) {
					showReinitDialog();
				}
				logger.logTrace("onTelStateChange End.");
				return;
			} else {
				if (null != progressDialog2) {
					dismissReinitDialog();
				}
			}
			// A resultCode other than 1 counts as an error: the pending profile change is abandoned and
			// the error dialog gets the code. Logout handling runs only for a non-error logged-out
			// state.
			if (1 != callSummary.resultCode) {
				changeProfile = false;
				dismissProgressDialog();
				showCallbackErrorDialog(callSummary.resultCode);
			} else if (callSummary.sipLoginState == 0) {
				onLogoutStateChanged(callSummary.initializeState);
			}

			// Called with no profile list and no selection request, so at most it shows the
			// EULA/OSS notice once per activity state (see eulaShown).
			showEulaOssUpdateDialog2(null, false);

			// Logged-in handling. changeProfile is cleared first, so a profile change ends when
			// login is reached.
			if (2 == callSummary.sipLoginState) {
				int callState = callSummary.callState;
				changeProfile = false;
				// Events 3 or 40000 while idle hide the dial and history fragments' transient UI
				// on the UI thread, and collapse the history search if that tab is showing.
				if ((3 == callSummary.eventType
						|| 40000 == callSummary.eventType)
						&& callState == 0) {
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							if (null != dialStateProvider) {
								dialStateProvider.onHide();
							}
							if (null != historyCallback) {
								historyCallback.onHide();
								if (isCurrentTab("history")) {
									historyCallback.collapseSearch();
								}
							}
						}
					});
				}
				// Handset (24) or EHS (29) went off hook
				if (active
						&& ((24 == callSummary.eventType
						&& 1 == callSummary.handsetState)
						|| (29 == callSummary.eventType
						&& 1 == callSummary.ehsHookState))) {
					logger.logTrace("onTelStateChange "
							+ ((24 == callSummary.eventType) ? "Handset" : "EHS") + " OffHook.");
					try {
						// Evaluates as "editText is null, or its text is present and empty": the
						// tone starts when there is no dial field or the field is blank, and not
						// while digits are typed.
						EditText editText = (EditText) findViewById(R.id.dial_edittext);
						if (null == editText || editText.getText() != null && editText.getText().length() == 0) {
							startDialTone();
						}
						// Auto-dial after off-hook runs only when idle, on the dial tab, with
						// callInProgress false and the hold drawer closed. The dial field is read
						// again inside the posted task, after any pending input.
						if (callState == 0
								&& uiHandler != null
								&& isCurrentTab("dial")
								&& !callInProgress
								&& !isDrawerOpen2()) {
							uiHandler.post(new Runnable() {
								@Override
								public void run() {
									try {
										EditText editText = (EditText) findViewById(R.id.dial_edittext);
										if (null != editText) {
											String number = editText.getEditableText().toString();
											logger.logTrace("onTelStateChange OffHook run. number:" + number);
											boolean show = StringHelper.isNotNullAndNone(number);
											if (show) {
												// In emergency mode a typed number is dialed only if
												// it is in allowedSchemes; otherwise a
												// not_emergency_call dialog is shown instead.
												if (emergencyCall) {
													if (isPermittedScheme(number)) {
														placeCallNoName(number, false);
													} else {
														DialogFragmentBase dialog = new MessageDialogFragment();
														dialog.setMessageId(R.string.not_emergency_call);
														FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
														transaction.add(dialog, "notEmergencyNumber");
														transaction.commitAllowingStateLoss();
													}
												} else {
													placeCallNoName(number, false);
												}
											} else if (null != allowedSchemes) {
												if (1 == allowedSchemes.length) {
													logger.logTrace("onTelStateChange OffHook run. emergency number:" + allowedSchemes[0]);
													placeCallNoName(allowedSchemes[0], false);
												}
											}
										}
									} catch (Exception e) {
										logger.logErrorWithCause("onTelStateChange OffHook run error", e);
									}
								}
							});
						}
					} catch (Exception e) {
						logger.logErrorWithCause("onTelStateChange OffHook error", e);
					}
				}
				// On-hook cases: handset (24) state 0, EHS connect (31) state 0, or EHS hook (29)
				// state 0. stopDialTone is called for all three and itself acts only with
				// callInProgress and active.
				if ((24 == callSummary.eventType
						&& 0 == callSummary.handsetState)
						|| (31 == callSummary.eventType
						&& 0 == callSummary.ehsConnectState)
						|| (29 == callSummary.eventType
						&& 0 == callSummary.ehsHookState)) {
					logger.logTrace("onTelStateChange "
							+ ((24 == callSummary.eventType) ? "Handset" : "EHS") + " OnHook.");
					stopDialTone();
					// With no call left, the home screen is brought forward, which moves this
					// activity to the background.
					if (active && callState == 0 && (callInfos == null || callInfos.length == 0)) {
						logger.logTrace("onTelStateChange OnHook. finish");
						Intent intent = new Intent(Intent.ACTION_MAIN);
						intent.addCategory(Intent.CATEGORY_HOME);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				}

				// callState 3 releases dialBlocked and its persisted flag before CallActivity
				// opens with telNumber as NUMBER.
				if (3 == callState) {
					if (dialBlocked) {
						dialBlocked = false;
						GuiPreferenceHelper.setInFinish(MainActivity.this
								.getApplicationContext(), false);
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}
					Intent intent = new Intent(getApplicationContext(), CallActivity.class);
					String shortName = callSummary.telNumber;
					intent.putExtra("NUMBER", shortName);
					startActivity(intent);
				}

				// A URL scheme call is placed once login is reached. The fields are cleared before
				// startActivity, so a later update cannot place the same call twice; the uri comes
				// straight from urlSchemeData.
				logger.logTrace("mUrlSchemeCall[" + urlSchemeCall + "] mUrlSchemeData["
						+ urlSchemeData + "]");
				if (urlSchemeCall && urlSchemeData != null) {
					Uri uri = Uri.parse(urlSchemeData);
					urlSchemeCall = false;
					urlSchemeData = null;
					Intent intent = new Intent(getApplicationContext(), CallActivity.class);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(uri);
					startActivity(intent);
				}

				// Idle with no held call: a change in IM availability since the tabs were built
				// sets the refresh flag. A queued re-login then takes priority. The tab refresh
				// runs only when no re-login is pending; otherwise the flag stays set for a later
				// update.
				if ((0 == callState)
						&& (-1 == getHeldCallId())) {
					if (hasImTab != isIMUse()) {
						if (!GuiPreferenceHelper.isMainActivityTabRefresh(MainActivity.this.getApplicationContext())) {
							logger.logTrace("Tab refresh [IM]");
							GuiPreferenceHelper.setMainActivityTabRefresh(MainActivity.this
									.getApplicationContext(), true);
						}
					}
					if (GuiPreferenceHelper.isReLogin(MainActivity.this.getApplicationContext())) {
						GuiPreferenceHelper.setReLogin(MainActivity.this
								.getApplicationContext(), false);
						logger.logTrace("systemLogin...");
						systemLogin(profileId);
					} else {
						if (GuiPreferenceHelper.isMainActivityTabRefresh(MainActivity.this.getApplicationContext())) {
							GuiPreferenceHelper.setMainActivityTabRefresh(MainActivity.this
									.getApplicationContext(), false);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									refreshTabs();
								}
							});
						}
					}
				}
			} else {
				// Outside sipLoginState 2 and 0, a pending re-login or tab refresh is still honoured.
				// When logged out, only the refresh flag is set, for a later update to act on.
				if (0 != callSummary.sipLoginState) {
					logger.logTrace("info.login != MainControllerInfo.LOGIN_LOGOUT");
					if (GuiPreferenceHelper.isReLogin(MainActivity.this
							.getApplicationContext())) {
						GuiPreferenceHelper.setReLogin(MainActivity.this
								.getApplicationContext(), false);
						logger.logTrace("systemLogin...");
						systemLogin(profileId);
					} else {
						if (GuiPreferenceHelper.isMainActivityTabRefresh(MainActivity.this
								.getApplicationContext())) {
							GuiPreferenceHelper.setMainActivityTabRefresh(MainActivity.this
									.getApplicationContext(), false);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									refreshTabs();
								}
							});
						}
					}
				} else {
					logger.logTrace("info.login == [" + MainControllerInfo.describeState(callSummary.sipLoginState)
							+ "]");
					if (hasImTab != isIMUse()) {
						logger.logTrace("Tab refresh");
						GuiPreferenceHelper.setMainActivityTabRefresh(MainActivity.this
								.getApplicationContext(), true);
					}
				}
			}
			// initializeState 2 either notifies the dial tab if it is selected or resets the dial
			// state.
			if (2 == callSummary.initializeState) {
				if (isCurrentTab("dial")) {
					notifyAppDisplayDial();
				} else {
					resetDialState();
				}
			}
			logger.logTrace("onTelStateChange End.");
		}

		@Override
		public void onCheckSync() {
			logger.logTrace("notifyOnCheckSync() Start.");
		}

		@Override
		public void onCstaDoNotDisturb(final StringFlagConfig notifyObject) {
			logger.logTrace("notifyOnCstaDoNotDisturb() [" + notifyObject.code + "] ["
					+ notifyObject.label + "] [" + notifyObject.enabled + "]");
		}

		@Override
		public void onTelephoneState(TelephoneState state) {
		}

		// Controller error report. While finishing, the two codes in the first case log out.
		// Otherwise those codes, like every other code, close the progress dialog, drop a pending
		// profile change and go to showCallbackErrorDialog.
		@Override
		public void onError(int infoType) {
			logger.logTrace("onError error:" + infoType);
			switch (infoType) {
				case -2147483135:
				case -2147483134:
					if (dialBlocked) {
						systemLogout();
						break;
					}
					// not finishing: handled like any other error
				default:
					dismissProgressDialog();
					changeProfile = false;
					showCallbackErrorDialog(infoType);
					break;
			}
		}
	};

	/**
	 * Set from the EMERGENCY_CALL extra on every launch and new intent. In this mode an off-hook
	 * dials only numbers in allowedSchemes, placeCall finishes the activity after opening
	 * CallActivity, and startVideoCall falls back to a voice call.
	 */
	private boolean emergencyCall = false;

	boolean callPending = false;
	/**
	 * From the PUSH_DIAL_GROUP_CALL extra. When the hold drawer next opens by itself and exactly
	 * one group call is listed, that call is dialed. It is cleared after that drawer check whether
	 * or not a call was made.
	 */
	private boolean pendingGroupDial = false;
	/**
	 * One of the conditions that lets updateHoldListState open the drawer by itself; it is cleared
	 * in the same place as pendingGroupDial.
	 */
	boolean keypadVisible = false;
	/**
	 * URL scheme call waiting for login. Both fields are set from launch extras in onCreate,
	 * consumed on sipLoginState 2, and cleared by clearUrlSchemeCall on timeout or in onStop.
	 */
	private boolean urlSchemeCall = false;
	private String urlSchemeData = null;
	/**
	 * Timeout posted in onCreate. clearUrlSchemeCall removes and nulls it, and it is replaced if
	 * onCreate runs again.
	 */
	Runnable urlSchemeRunnable = null;
	/**
	 * Makes sure the contact loader is started once, either in onCreate or later in onStart once
	 * contact permission exists.
	 */
	boolean contactLoaderStarted = false;
	/**
	 * Direct shortcut call checkbox, cached by initShortCutsView. When it is checked, tapping a
	 * shortcut dials it instead of handing it to the dial field.
	 */
	private CheckBox checkBox = null;

	/**
	 * While true: tab swipes stay off, the shortcut limit is 10, fixed shortcuts are not listed,
	 * the status tray stays closed, and isServerAddressRedundant3 answers false. Emergency numbers
	 * also go to CallActivity instead of the system dialer, and the dial tone may be started or
	 * stopped.
	 */
	boolean callInProgress = false;
	Menu optionsMenu = null;
	/**
	 * Keyguard state seen by the previous updateMenuLockItem. A change rebuilds the tabs when
	 * bound, because setTabs shows only the dial tab while locked with a held call.
	 */
	private boolean hasSearch = false;
	/**
	 * Finish confirmation dialog; it is dismissed and nulled in onPause and after the finish is
	 * confirmed.
	 */
	ConfirmDialogFragment dialogSelector = null;
	/**
	 * True while the shortcut drawer is open or being opened; the back key then only closes the
	 * drawer.
	 */
	private boolean drawerAnimating = false;
	/**
	 * Make-profile dialog; pendingDialog below is the profile selection dialog. Both are dismissed
	 * when sipLoginState becomes 1.
	 */
	MessageDialogFragment messageDialog = null;
	String[] profileNames = null;
	ProfileSelectDialog pendingDialog = null;

	/**
	 * Keeps the EULA/OSS update notice to at most one showing per activity state; saved as
	 * "isEULAShown".
	 */
	private boolean eulaShown = false;
	public String searchText = "";
	/**
	 * Adapter of the hold list. It is replaced on every rebuild, and the row and action listeners
	 * read it at click time.
	 */
	HoldListAdapter holdListAdapter = null;
	/**
	 * Whether the current tabs include IM, and hasWebTab below whether they include web. setTabs
	 * records both so later updates can compare against isIMUse and trigger a rebuild when they
	 * differ.
	 */
	boolean hasImTab = true;
	View callButton = null;
	/**
	 * Indicator view of the web tab; hintView and webTabIcon are found inside it.
	 */
	View dialButton = null;
	boolean hasWebTab = false;
	TextView historyBadge = null;
	/**
	 * Dial tab badge; updateBadge shows it with "0".
	 */
	TextView badgeView = null;
	TextView imBadge = null;
	TextView hintView = null;
	/**
	 * Title of the selected tab, set by the tab switch listener; isOnFavoriteOrContactTab compares
	 * against it.
	 */
	String currentTitle = callTabName;
	/**
	 * Set when the user starts dialing (a digit, a shortcut or the default number) or leaves the
	 * dial tab with a number typed, and cleared in onPause. While it is true, the idle hold-list
	 * path does not restart the dial tone.
	 */
	boolean dialOpenPending = false;

	/**
	 * Tag of the tab left when the web tab was opened, with "history" in place of "web".
	 * selectPendingTab selects it and always clears it.
	 */
	public String lastNumber = null;
	/**
	 * Set before an action bar update started by a tab switch or refreshMenu. While it is true,
	 * updateHoldListState does not open the drawer by itself; the rebuild branch there clears it.
	 */
	public boolean actionBarUpdating = false;

	/**
	 * Set from setSearchVisible and setSearchMode and cleared on every tab switch. While it is
	 * true, isOnFavoriteOrContactTab answers false.
	 */
	boolean callingLocked = false;
	boolean isSearchOpen = false;
	private EditText dialEditText = null;
	private ImageButton backButton = null;
	private ImageButton callButton2 = null;
	private ImageButton clearButton = null;

	/**
	 * Number of a video call waiting for camera permission. It is retried from
	 * onRequestPermissionsResult, or on return from app settings (request 3103).
	 */
	String pendingDialNumber = null;
	/**
	 * Request code of the camera permission request; onRequestPermissionsResult matches on it.
	 */
	private int cameraRequestCode = 11;
	/**
	 * Tracks the user-present receiver so it is only unregistered after being registered.
	 */
	boolean isReceiverRegistered = false;
    private boolean speakerButtonArea = false;

    public interface DialStateProvider {

        void onCallReleased();

        void onHoldSipStarted();

        void onDialTypeReset();

        void onHoldListUpdated(boolean makeUnselectable, String[] targetList);
    }

    /**
     * Runs when the device is unlocked. It redraws the menu for the unlocked state, stops showing
     * over the lock screen and unregisters itself, so onResume must register it again for the next
     * lock.
     */
    private final BroadcastReceiver userPresentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                logger.t("[ACTION_USER_PRESENT] onReceive() Start.");

                updateMenuLockItem();

                logger.t("clear FLAG_DISMISS_KEYGUARD");
                setShowWhenLocked(false);
                registerUnlockReceiver(false);

                logger.t("[ACTION_USER_PRESENT] onReceive() End.");
            } catch (Exception e) {
                logger.e(e);
            }
        }
    };

    /**
     * Shows the location and GPS permission dialogs through this activity's fragment manager.
     */
    private final PermissionRequester permissionRequester = new PermissionRequester(getSupportFragmentManager());

    /**
     * drawerAnimating is cleared first, so the back key stops treating the drawer as open even
     * when drawerLayout is null.
     */
    private void closeDrawer() {
        drawerAnimating = false;
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
        }
    }

    /**
     * The web tab is saved as "history", so restoring the saved tab does not reopen the web tab. A
     * null or "none" tag is not saved.
     */
    private void saveCurrentTab() {
        String tag = getCurrentTabTag();
        if ("web".equals(tag)) {
            tag = "history";
        }
        logger.t("saveCurrentTab [" + tag + "]");
        if (StringHelper.isNotNullAndNone(tag)) {
            GuiPreferenceHelper.setCurrentTabByTag(getApplicationContext(), tag);
        }
    }

    /**
     * Used during finish: saves the current tag as it is, "web" included, without the checks made
     * by saveCurrentTab.
     */
    private void saveInitTab() {
        logger.t("saveInitTab");
        GuiPreferenceHelper.setCurrentTabByTag(getApplicationContext(), getCurrentTabTag());
    }


    /**
     * Copies the profile's address book and call history sources into GUI preferences. Each pair
     * of flags becomes one code: both set gives 3, server only 1, local only 2, neither 0. When
     * the code differs from the stored one, the tab refresh flag is set. Example: server 1 and
     * local 0 with a stored 3 stores 1 and sets the flag.
     */
    private void applyProfileDisplaySettings(int profileId) {
        logger.t("setAddressBookAndHistoryPreferencesSetting Start.");

        CallHistoryDisplaySettingInfo callDisplaySettings = null;
        AddressbookSettingInfo profileInfo;

        try {
            profileInfo = mainController.getProfileAddressbookSettingInfo(profileId);
        } catch (Exception e) {
            initGuiPreferences();
            logger.e(e.toString());
            profileInfo = null;
        }

        if (profileInfo != null) {
            int useAddressBook = GuiPreferenceHelper.getUseAddressBook(getApplicationContext());
            if (profileInfo.useServerAddressbook == 1 && profileInfo.useLocalAddressbook == 1) {
                GuiPreferenceHelper.setUseAddressBook(getApplicationContext(), 3);
                if (3 != useAddressBook) {
                    // 表示に使用するプロファイル設定が変更される時
                    GuiPreferenceHelper.setMainActivityTabRefresh(getApplicationContext(), true);
                }
            } else if (profileInfo.useServerAddressbook == 1) {
                GuiPreferenceHelper.setUseAddressBook(getApplicationContext(), 1);
                if (1 != useAddressBook) {
                    // 表示に使用するプロファイル設定が変更される時
                    GuiPreferenceHelper.setMainActivityTabRefresh(getApplicationContext(), true);
                }
            } else if (profileInfo.useLocalAddressbook == 1) {
                GuiPreferenceHelper.setUseAddressBook(getApplicationContext(), 2);
                if (2 != useAddressBook) {
                    // 表示に使用するプロファイル設定が変更される時
                    GuiPreferenceHelper.setMainActivityTabRefresh(getApplicationContext(), true);
                }
            } else {
                GuiPreferenceHelper.setUseAddressBook(getApplicationContext(), 0);
                if (useAddressBook != 0) {
                    // 表示に使用するプロファイル設定が変更される時
                    GuiPreferenceHelper.setMainActivityTabRefresh(getApplicationContext(), true);
                }
            }

            // The server address book values are stored whatever the code, but only when the
            // setting could be read.
            GuiPreferenceHelper.setServerAddressbook(getApplicationContext(), profileInfo.serverAddressbook);
            GuiPreferenceHelper.setServerAddressbookTransfer(getApplicationContext(), profileInfo.serverAddressbookTransfer);
        } else {
            logger.e("getProfileAddressbookSettingInfo error.");
        }

        // Read separately, so a failure here does not undo the address book settings stored above.
        try {
            callDisplaySettings = mainController.getProfileCallHistoryDisplaySettingInfo(profileId);
        } catch (Exception e) {
            initGuiPreferences();
            logger.e(e.toString());
        }

        if (callDisplaySettings != null) {
            int useCallHistory = GuiPreferenceHelper.getUseCallHistory(getApplicationContext());
            if (callDisplaySettings.useServerCallHistory == 1 && callDisplaySettings.useLocalCallHistory == 1) {
                GuiPreferenceHelper.setUseCallHistory(getApplicationContext(), 3);
                if (3 != useCallHistory) {
                    // 表示に使用するプロファイル設定が変更される時
                    GuiPreferenceHelper.setMainActivityTabRefresh(getApplicationContext(), true);
                }
            } else if (callDisplaySettings.useServerCallHistory == 1) {
                GuiPreferenceHelper.setUseCallHistory(getApplicationContext(), 1);
                if (1 != useCallHistory) {
                    // 表示に使用するプロファイル設定が変更される時
                    GuiPreferenceHelper.setMainActivityTabRefresh(getApplicationContext(), true);
                }
            } else if (callDisplaySettings.useLocalCallHistory == 1) {
                GuiPreferenceHelper.setUseCallHistory(getApplicationContext(), 2);
                if (2 != useCallHistory) {
                    // 表示に使用するプロファイル設定が変更される時
                    GuiPreferenceHelper.setMainActivityTabRefresh(getApplicationContext(), true);
                }
            } else {
                GuiPreferenceHelper.setUseCallHistory(getApplicationContext(), 0);
                if (useCallHistory != 0) {
                    // 表示に使用するプロファイル設定が変更される時
                    GuiPreferenceHelper.setMainActivityTabRefresh(getApplicationContext(), true);
                }
            }

            GuiPreferenceHelper.setServerCallHistory(getApplicationContext(), callDisplaySettings.serverCallHistory);
            GuiPreferenceHelper.setServerCallHistoryTransfer(getApplicationContext(), callDisplaySettings.serverCallHistoryTransfer);
        } else {
            logger.e("getProfileCallHistoryDisplaySettingInfo error.");
        }
    }

    /**
     * Makes the layout the add-shortcut button. A controller failure while counting also enters
     * create mode, because the catch calls setShortCutsMode(1) as well.
     */
    private void setupShortcutClickListener(LinearLayout shortCutPaneLayout) {
        shortCutPaneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ProfileEntry[] shortcuts = mainController.getShortcuts(profileId);

                    // During a call the limit drops from 20 to 10 shortcuts and a different limit
                    // message is shown. The limit is reached when the count equals the maximum, so
                    // 10 shortcuts during a call already blocks another.
                    int maxNumber = 20;
                    String dialogMessage = getString(R.string.short_cut_error_dialog_limit_message);
                    if (callInProgress) {
                        maxNumber = 10;
                        dialogMessage = getString(R.string.gt890_short_cut_error_dialog_limit_message);
                    }

                    // A null shortcut array is not treated as full, so shortcut mode is entered.
                    if (shortcuts != null && maxNumber <= shortcuts.length) {
                        // The shortcut limit is reached: show an error dialog instead
                        DialogFragmentBase errorDialog = new MessageDialogFragment();
                        errorDialog.setTitleId(R.string.short_cut_error_dialog_title);
                        errorDialog.setMessage(dialogMessage);
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.add(errorDialog, null);
                        fragmentTransaction.commitAllowingStateLoss();
                    } else {
                        setShortCutsMode(1);
                    }
                } catch (Exception e) {
                    logger.e("Error", e);
                    setShortCutsMode(1);
                }
            }
        });
    }

    /**
     * Sends one dial pad key to the controller; a failure shows the connection error.
     */
    private void dialNumberFromPush(String number) {
        try {
            if (isControllerReady()) {
                mainController.dialPush(number);
            } else {
                logger.e("dialPush: mMainController is NULL");
            }
        } catch (Exception e) {
            initGuiPreferences();
            logger.e(e.toString());
        }
    }

    /**
     * Selects the saved tab, or "favorite" when none is saved, and opens the web view when the
     * saved tag is "web". The launch intent's historyType can then override the choice. Handled
     * values other than 6 are removed from the intent so the next onResume does not repeat them; 4
     * is removed only after its controller calls succeed.
     */
    private void restoreCurrentTab() {
        logger.t("setCurrentTab() Start.");
        String currentTabTag;

        currentTabTag = GuiPreferenceHelper.getCurrentTabByTag(getApplicationContext());
        logger.t("setCurrentTab [" + currentTabTag + "]");

        if (StringHelper.isNotNullAndNone(currentTabTag)) {
            tabHost.setCurrentTabByTag(currentTabTag);
        } else {
            tabHost.setCurrentTabByTag("favorite");
        }
        // Asks the controller to open its web view only for a saved "web" tag.
        openWebScheme(currentTabTag);
        Intent intent = getIntent();
        // The launching intent may ask for a specific tab
        int historyType = intent.getIntExtra("historyType", -1);
        // 1 opens IM, plus the conversation for NOTIFICATION_IM_NUMBER when that extra is given; 2
        // opens history; 5 opens dial; 4 opens dial and cleans up voice mail; 6 opens web. Every
        // choice except 6 is also saved as the current tab.
        switch (historyType) {
            case 1:
                tabHost.setCurrentTabByTag("im");
                GuiPreferenceHelper.setCurrentTabByTag(getApplicationContext(), "im");
                getIntent().removeExtra("historyType");
                String sender = getIntent().getStringExtra("NOTIFICATION_IM_NUMBER");
                if (sender != null && !sender.isEmpty()) {
                    Intent imIntent = new Intent(getApplicationContext(), ImDetailActivity.class);
                    imIntent.putExtra("SENDER", sender);
                    imIntent.putExtra("DISPLAY_NAME", ContactUtil.findDisplayNameByPhone(getContentResolver(), sender));
                    startActivity(imIntent);
                }
                break;
            case 2:
                tabHost.setCurrentTabByTag("history");
                GuiPreferenceHelper.setCurrentTabByTag(getApplicationContext(), "history");
                getIntent().removeExtra("historyType");
                break;
            case 5:
                tabHost.setCurrentTabByTag("dial");
                GuiPreferenceHelper.setCurrentTabByTag(getApplicationContext(), "dial");
                getIntent().removeExtra("historyType");
                break;
            case 4:
                logger.t("SHOW_VM");
                tabHost.setCurrentTabByTag("dial");
                GuiPreferenceHelper.setCurrentTabByTag(getApplicationContext(), "dial");
                try {
                    mainController.stopVmRingtone();
                    mainController.cancelVmNotification();
                } catch (Exception e) {
                    logger.e(e);
                    sideMenu.notifyDataSetChanged();
                    // On failure the extra stays in the intent, so the voice mail cleanup is tried
                    // again on the next restore.
                    return;
                }

                getIntent().removeExtra("historyType");
                break;
            case 6:
                tabHost.setCurrentTabByTag("web");
                break;
            default:
                break;
        }
        sideMenu.notifyDataSetChanged();
    }

    /**
     * Reads the field once, so the null check and isShowing refer to the same dialog.
     */
    private void dismissProgressDialog() {
        Dialog dialog = this.progressDialog;
        if (dialog != null && dialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Posted to the UI thread. The dial tab icon is tagged 3104 before the dial fragment hears
     * onHoldSipStarted.
     */
    private void setDialTabImageFixDialType() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    logger.t("setDialTabImageFixDialType() Hold SIP.");
                    dialTabIcon.setTag(Integer.valueOf(3104));
                    SearchCallback provider = dialStateProvider;
                    if (provider != null) {
                        provider.onHoldSipStarted();
                    }
                }
            });
        } catch (Exception e) {
            logger.e(e);
        }
    }

    /**
     * Posted, so the check and the null assignment happen on the UI thread after any
     * showReinitDialog task queued before it.
     */
    private void dismissReinitDialog() {
        logger.t("dismissReinitDialog ...");
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog2 != null) {
                    logger.t("dismissReinitDialog Start");
                    if (progressDialog2.isShowing()) {
                        progressDialog2.dismiss();
                    }
                    progressDialog2 = null;
                }
            }
        });
    }

    /**
     * Tells the dial fragment which numbers the hold list may offer, and only while
     * callInProgress. Emergency mode with the keyguard locked passes true with allowedSchemes;
     * every other case passes false and null.
     */
    private void notifyHoldListener() {
        if (callInProgress) {
            if (dialStateProvider != null) {
                if (emergencyCall == true) {
                    if (isKeyguardLocked2() == true) {
                        dialStateProvider.onHoldListUpdated(true, allowedSchemes);
                    } else {
                        dialStateProvider.onHoldListUpdated(false, null);
                    }
                } else {
                    dialStateProvider.onHoldListUpdated(false, null);
                }
            }
        }
    }

    /**
     * Collapses the hold drawer by animating its guideline to 100 percent. The content and the
     * list are hidden when the transition starts. At the end a group call lock is released when
     * backSchemes is true, and the icons are redrawn for a closed drawer.
     */
    private void animateDrawerClose(boolean backSchemes) {
        logger.t("drawerCloseAnimation() Start.");
        try {
            ConstraintLayout holdListDrawerRoot = (ConstraintLayout) findViewById(R.id.hold_list_drawer_root);
            Transition transition = new AutoTransition().addListener(
                    new Transition.TransitionListener() {
                        @Override
                        public void onTransitionStart(Transition transition) {
                            contentLayout.setVisibility(View.GONE);
                            holdListView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onTransitionEnd(Transition transition) {
                            if (backSchemes) {
                                lockGroupCallState(null, false, profileId, telephoneState);
                            }
                            updateIconState(false);
                        }

                        @Override
                        public void onTransitionCancel(Transition transition) {
                        }

                        @Override
                        public void onTransitionPause(Transition transition) {
                        }

                        @Override
                        public void onTransitionResume(Transition transition) {
                        }
                    }
            );
            TransitionManager.beginDelayedTransition(holdListDrawerRoot, transition);

            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(holdListDrawerRoot);
            // 1.0 is the closed position; isDrawerOpen2 treats only 0.0 as open.
            constraintSet.setGuidelinePercent(R.id.hold_list_drawer_guideline, 1.0f);
            constraintSet.applyTo(holdListDrawerRoot);

        } catch (Exception e) {
            logger.e(e);
        }
    }

    /**
     * ステータストレイおよび SearchView の高さを調整する
     */
    private void adjustStatusTrayHeight() {
        // Sets the status tray and search view heights to 44 dp in pixels, truncated toward zero:
        // density 2.0 gives 88 px and density 1.5 gives 66 px. Missing views are ignored.
        try {
            final float dpiRate = resources.getDisplayMetrics().density;

            final int PORTRAIT_HEIGHT_DP = 44;

            float px = dpiRate * PORTRAIT_HEIGHT_DP;
            int newHeight = (int) px;

            ConstraintLayout statusTray = findViewById(R.id.status_tray);
            SearchView searchView = findViewById(R.id.search_view);

            statusTray.getLayoutParams().height = newHeight;
            searchView.getLayoutParams().height = newHeight;

        } catch (Exception e) {

        }
    }

    /**
     * Expands the hold drawer by moving its guideline to 0 percent. The list shows when the
     * transition starts, the content only in hold mode, and the icons are redrawn as open at the
     * end.
     */
    private void animateDrawerOpen() {
        logger.t("drawerOpenAnimation() Start.");
        try {
            ConstraintLayout holdListDrawerRoot = (ConstraintLayout) findViewById(R.id.hold_list_drawer_root);
            Transition transition = new AutoTransition().addListener(
                    new Transition.TransitionListener() {
                        @Override
                        public void onTransitionStart(Transition transition) {

                            holdListView.setVisibility(View.VISIBLE);
                            if (holdMenuVisible) {
                                contentLayout.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onTransitionEnd(Transition transition) {
                            updateIconState(true);
                        }

                        @Override
                        public void onTransitionCancel(Transition transition) {
                        }

                        @Override
                        public void onTransitionPause(Transition transition) {
                        }

                        @Override
                        public void onTransitionResume(Transition transition) {
                        }
                    }
            );

            TransitionManager.beginDelayedTransition(holdListDrawerRoot, transition);

            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(holdListDrawerRoot);
            constraintSet.setGuidelinePercent(R.id.hold_list_drawer_guideline, 0.0f);
            constraintSet.applyTo(holdListDrawerRoot);

        } catch (Exception e) {
            logger.e(e);
        }
    }
    private boolean projectEnable = false;
    ImageView holdBlinkOffIcon = null;
    ImageView stateIcon = null;
    private ImageView groupCallIcon = null;
    private boolean isFilterOff = false;

    /**
     * Redraws the state, group call and hold icons and their click handlers; isVisible says
     * whether the hold drawer is open. It first checks for an unfinished group call, then picks a
     * layout from isIconVisible, holdMenuVisible, isCallActive and isCallActive2, and finally
     * wires the clicks so tapping the visible icon toggles the drawer.
     */
    private void updateIconState(boolean isVisible) {
        logger.t("setIconVisible([" + isIconVisible + "], [" + isVisible + "]) Start. ");
        try {
            // 終了していないグループ通話があるか
            int groupCallCheck = 0;
            // A group call counts as unfinished when any listed message has a subtype other than
            // "end"; this is checked only during a group call.
            if (isCallActive2) {
                ArrayList<PushMessage> list = GroupCallManager.getGroupCallList(getApplicationContext());
                if (list != null && list.size() > 0) {
                    Iterator<PushMessage> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        if (!"end".equals(iterator.next().data.subtype)) {
                            groupCallCheck = 1;
                            break;
                        }
                    }
                }
            }

            int iconClickable;
            // The state icon opens the drawer only when there is something to show: a hold, an
            // incoming call or a group call.
            if (holdMenuVisible || isCallActive || isCallActive2) {
                iconClickable = 1;
            } else {
                iconClickable = 0;
            }

            // Views are looked up once and cached in the fields.
            if (stateIcon == null) {
                stateIcon = (ImageView) findViewById(R.id.actionbar_state_icon_imageview);
            }
            if (groupCallIcon == null) {
                groupCallIcon = (ImageView) findViewById(R.id.actionbar_state_icon_groupCall);
            }
            if (holdBlinkOnIcon == null) {
                holdBlinkOnIcon = (ImageView) findViewById(R.id.actionbar_hold_icon_blink_on_imageview);
            }
            if (holdBlinkOffIcon == null) {
                holdBlinkOffIcon = (ImageView) findViewById(R.id.actionbar_hold_icon_blink_off_imageview);
            }
            if (holdIconArea == null) {
                holdIconArea = (ConstraintLayout) findViewById(R.id.actionbar_hold_icon_area);
            }

            // The state icon is set from the controller's login and call state each time.
            // getActionBarStatusIcon2 falls back to the not-connect icon on failure.
            stateIcon.setImageResource(getActionBarStatusIcon2());
            blinkOnIconRes = R.drawable.actionbar_icon_hold_blink_on_vector;
            blinkOffIconRes = R.drawable.actionbar_icon_hold_blink_off_vector;
            holdBlinkOnIcon.setImageResource(R.drawable.actionbar_icon_hold_blink_on_vector);
            holdBlinkOffIcon.setImageResource(blinkOffIconRes);
            // Animation settings are reapplied on every call; they must be in place before any
            // startAnimation below.
            blinkAnimation.setDuration(500L);
            blinkAnimation.setRepeatCount(Animation.INFINITE);
            blinkAnimation.setRepeatMode(Animation.REVERSE);
            fadeOutAnimation.setRepeatCount(Animation.INFINITE);
            fadeOutAnimation.setRepeatMode(Animation.REVERSE);
            fadeOutAnimation.setDuration(500L);
            fadeInAnimation.setRepeatCount(Animation.INFINITE);
            fadeInAnimation.setRepeatMode(Animation.REVERSE);
            fadeInAnimation.setDuration(500L);


            // Inactive layout: the plain state icon, with the group call icon blinking only for an
            // unfinished group call. A finished group call closes the drawer, which also releases
            // the lock.
            if (!isIconVisible) {
                if (isCallActive2) {
                    stateIcon.setVisibility(View.VISIBLE);
                    stateIcon.clearAnimation();
                    if (groupCallCheck != 0) {
                        groupCallIcon.setVisibility(View.VISIBLE);
                        groupCallIcon.startAnimation(blinkAnimation);
                    } else {
                        groupCallIcon.clearAnimation();
                        groupCallIcon.setVisibility(View.GONE);
                        animateDrawerClose(isCallActive2);
                    }
                    holdBlinkOnIcon.clearAnimation();
                    holdBlinkOffIcon.clearAnimation();
                    holdIconArea.setVisibility(View.GONE);
                } else {
                    stateIcon.setVisibility(View.VISIBLE);
                    stateIcon.clearAnimation();
                    groupCallIcon.clearAnimation();
                    groupCallIcon.setVisibility(View.GONE);
                    holdBlinkOnIcon.clearAnimation();
                    holdBlinkOffIcon.clearAnimation();
                    holdIconArea.setVisibility(View.GONE);
                }
            } else {
                // Hold layout: with the drawer open the state icon blinks. With it closed, the two
                // hold icons alternate in place of the state icon.
                if (holdMenuVisible) {
                    if (isVisible) {
                        stateIcon.setVisibility(View.VISIBLE);
                        stateIcon.startAnimation(blinkAnimation);
                        groupCallIcon.clearAnimation();
                        groupCallIcon.setVisibility(View.GONE);
                        holdBlinkOnIcon.clearAnimation();
                        holdBlinkOffIcon.clearAnimation();
                        holdIconArea.setVisibility(View.GONE);
                    } else {
                        stateIcon.clearAnimation();
                        stateIcon.setVisibility(View.GONE);
                        groupCallIcon.clearAnimation();
                        groupCallIcon.setVisibility(View.GONE);
                        holdIconArea.setVisibility(View.VISIBLE);
                        holdBlinkOnIcon.startAnimation(fadeOutAnimation);
                        holdBlinkOffIcon.startAnimation(fadeInAnimation);
                    }
                } else if (isCallActive) {
                    stateIcon.setVisibility(View.VISIBLE);
                    stateIcon.startAnimation(blinkAnimation);
                    groupCallIcon.clearAnimation();
                    groupCallIcon.setVisibility(View.GONE);
                    holdBlinkOnIcon.clearAnimation();
                    holdBlinkOffIcon.clearAnimation();
                    holdIconArea.setVisibility(View.GONE);
                } else {
                    // Group call layout: an unfinished group call blinks the group call icon
                    // instead of the state icon. A finished one shows the state icon and closes
                    // the drawer.
                    if (isCallActive2) {

                        holdBlinkOnIcon.clearAnimation();
                        holdBlinkOffIcon.clearAnimation();
                        holdIconArea.setVisibility(View.GONE);

                        if (groupCallCheck != 0) {
                            stateIcon.clearAnimation();
                            stateIcon.setVisibility(View.GONE);
                            groupCallIcon.setVisibility(View.VISIBLE);
                            groupCallIcon.startAnimation(blinkAnimation);
                        } else {
                            stateIcon.clearAnimation();
                            stateIcon.setVisibility(View.VISIBLE);
                            groupCallIcon.clearAnimation();
                            groupCallIcon.setVisibility(View.GONE);
                            animateDrawerClose(isCallActive2);
                        }
                    } else {
                        stateIcon.setVisibility(View.VISIBLE);
                        stateIcon.clearAnimation();
                        groupCallIcon.clearAnimation();
                        groupCallIcon.setVisibility(View.GONE);
                        holdBlinkOnIcon.clearAnimation();
                        holdBlinkOffIcon.clearAnimation();
                        holdIconArea.setVisibility(View.GONE);
                    }
                }
                // The hold icon area toggles the drawer. Opening it during a group call first
                // refreshes the action bar so the list is current.
                holdIconArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((TextView) findViewById(R.id.hold_list_handle_text)).setVisibility(View.VISIBLE);
                        if (isDrawerOpen2()) {
                            animateDrawerClose(isCallActive2);
                        } else {
                            if (isCallActive2) {
                                updateActionBarInfo(profileId, telephoneState);
                            }
                            animateDrawerOpen();
                        }
                    }
                });
            }

            groupCallIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((TextView) findViewById(R.id.hold_list_handle_text)).setVisibility(View.VISIBLE);
                    if (isDrawerOpen2()) {
                        animateDrawerClose(isCallActive2);
                    } else {
                        if (isCallActive2) {
                            updateActionBarInfo(profileId, telephoneState);
                        }
                        animateDrawerOpen();
                    }
                }
            });

            // When the group call icon is showing it takes the clicks, so the state icon gets
            // none. Otherwise the state icon toggles the drawer only when iconClickable is 1.
            if (groupCallIcon.getVisibility() == View.VISIBLE) {
                stateIcon.setOnClickListener(null);
            } else {
                if (iconClickable != 0) {
                    stateIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            logger.t("Open/Close Animation");
                            ((TextView) findViewById(R.id.hold_list_handle_text)).setVisibility(View.VISIBLE);
                            if (isDrawerOpen2()) {
                                animateDrawerClose(isCallActive2);
                            } else {
                                if (isCallActive2) {
                                    updateActionBarInfo(profileId, telephoneState);
                                }
                                animateDrawerOpen();
                            }
                        }
                    });
                } else {
                    stateIcon.setOnClickListener(null);
                }
            }
        } catch (Exception e) {
            logger.e("setIconState error", e);
        }
    }

    /**
     * Compares each running service's class name with MainController. onResume finishes the
     * activity when this is false and nothing is finishing.
     */
    private boolean isMainServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (MainController.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Shows the normal menu items when unlocked. When locked, profile, settings and finish are
     * hidden and an unlock item is added once, using the R.string.menu_unlock id as its item id. A
     * change in lock state since the last call rebuilds the tabs when bound.
     */
    private void updateMenuLockItem() {
        logger.t("setMenuLockItem() Start.");
        int lockEnable = R.string.menu_unlock;
        if (optionsMenu == null) {
            logger.t("setMenuLockItem() End.");
            return;
        }
        boolean isLocked = isKeyguardLocked2();
        if (hasSearch != isLocked) {
            logger.t("setMenuLockItem() Lock changed. [" + hasSearch + "] -> [" + isLocked + "]");
            if (mainController != null) {
                refreshTabs();
            }
        }
        hasSearch = isLocked;
        if (isLocked) {
            MenuItem item = null;
            if (optionsMenu.findItem(R.id.menu_select_profile) != null) {
                optionsMenu.findItem(R.id.menu_select_profile).setVisible(false);
            }
            if (optionsMenu.findItem(R.id.menu_settings) != null) {
                optionsMenu.findItem(R.id.menu_settings).setVisible(false);
            }
            if (optionsMenu.findItem(R.id.menu_finish) != null) {
                optionsMenu.findItem(R.id.menu_finish).setVisible(false);
            }
            if (optionsMenu.findItem(lockEnable) == null) {
                item = optionsMenu.add(Menu.NONE, lockEnable, Menu.NONE, getString(R.string.menu_unlock));
                // The unlock item stops tel-state callbacks and stops showing over the lock
                // screen. Returning false leaves the normal handling of the item in place.
                item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        try {
                            unregisterCallback();
                            logger.t("clear FLAG_DISMISS_KEYGUARD");
                            setShowWhenLocked(false);
                        } catch (Exception e) {
                            MainActivity.this.logger.e(e);
                        }
                        return false;
                    }
                });
            }
        } else {
            if (optionsMenu.findItem(R.id.menu_select_profile) != null) {
                optionsMenu.findItem(R.id.menu_select_profile).setVisible(true);
            }
            if (optionsMenu.findItem(R.id.menu_settings) != null) {
                optionsMenu.findItem(R.id.menu_settings).setVisible(true);
            }
            if (optionsMenu.findItem(R.id.menu_finish) != null) {
                optionsMenu.findItem(R.id.menu_finish).setVisible(true);
            }
            if (optionsMenu.findItem(lockEnable) != null) {
                optionsMenu.removeItem(lockEnable);
            }
        }
        logger.t("setMenuLockItem() End.");
    }

    /**
     * ZIP中は待つ
     */
    private void finishWhenZipDone() {
        // Polls every 50 ms, on a new Timer thread each time, until iMeRuLogger reports no zip
        // running. It then clears the in-finish flag and finishes the activity.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (iMeRuLogger.isRunningZip()) {
                    finishWhenZipDone();
                } else {
                    GuiPreferenceHelper.setInFinish(getApplicationContext(), false);
                    finish();
                }
            }
        }, 50L);
    }

    /**
     * Selects the tab recorded in lastNumber and refreshes the adapter. The finally clears
     * lastNumber even when the selection throws, so the recorded tab is used once.
     */
    private void selectPendingTab() {
        // lastNumberがnull以外の時はタブを選択
        try {
            if (lastNumber != null) {
                logger.t("setCurrentTabByTag() [" + lastNumber + "]");
                tabHost.setCurrentTabByTag(lastNumber);
                PagerAdapter adaptor = sideMenu;
                if (adaptor != null) {
                    adaptor.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            logger.e(e);
        } finally {
            lastNumber = null;
        }
    }

    /**
     * ログイン状態に応じたアクションバーのアイコンを取得する.
     *
     * @return アイコンのリソースID
     */
    private int getActionBarStatusIcon2() {
        // Reads loginState, not sipLoginState. 0 gives the not-connect icon, 2 the icon from
        // getSipStatusIcon2, any other value the logout icon, and a failure the not-connect icon.
        int iconResId = R.drawable.actionbar_icon_not_connect_image;
        try {
            TelephoneState currentTelephoneState = mainController.getTelephoneState();
            String strCause = MainControllerInfo.describeState(currentTelephoneState.loginState);
            logger.t("getActionBarStatusIcon() Start. Login[" + strCause + "]");

            int state = currentTelephoneState.loginState;
            if (state != 0) {
                if (state != 2) {
                    return R.drawable.actionbar_icon_logout_image;
                }
                iconResId = getSipStatusIcon2();
            }
            return iconResId;
        } catch (Exception e) {
            logger.e(e);
            return R.drawable.actionbar_icon_not_connect_image;
        }
    }

    /**
     * Returns false when the controller rejects the update or the call throws; the credentials
     * dialog logs in only on true.
     */
    private boolean updateUserInfo(int profileId, UserInfo userInfo) {
        boolean isUpdated = false;
        try {
            isUpdated = mainController.setUser(profileId, userInfo);
        } catch (Exception e) {
            logger.e(e.toString());
        }
        return isUpdated;
    }

    /**
     * Maps a call state to an action bar icon. 0 gives the hold, call or idle icon depending on
     * holdMenuVisible and isCallActive. 1 to 12 and 14 to 18 give the call icon. 13 and any other
     * value give defaultIcon.
     */
    private int getStatusIconForState(int currentStatus, int defaultIcon) {
        switch (currentStatus) {
            case 0:
                if (holdMenuVisible) {
                    return R.drawable.actionbar_icon_hold_image;
                }
                if (isCallActive) {
                    return R.drawable.actionbar_icon_call_image;
                }
                return R.drawable.actionbar_icon_idle_image;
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
            case 11:
            case 12:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
                return R.drawable.actionbar_icon_call_image;
            case 13:
            default:
                return defaultIcon;
        }
    }


    /**
     * true registers for USER_PRESENT and records it; false unregisters only if registered. When a
     * call fails, the failure is logged and the flag keeps the value it had before that call.
     */
    private void registerUnlockReceiver(boolean isLocked) {
        try {
            if (isLocked) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.intent.action.USER_PRESENT");
                registerReceiver(userPresentReceiver, filter);
                isReceiverRegistered = true;
            } else {
                if (isReceiverRegistered) {
                    unregisterReceiver(userPresentReceiver);
                }
                isReceiverRegistered = false;
            }
        } catch (Exception e) {
            logger.e(e);
        }
    }

    /**
     * 現在のタブのTagを取得
     */
    private String getCurrentTabTag() {
        // Returns null when tabHost is not set up or the call throws.
        String tag = null;
        try {
            tag = tabHost.getCurrentTabTag();
        } catch (Exception e) {
            logger.e(e);
        }
        return tag;
    }

    /**
     * Null when unbound or on failure; a failure also shows the connection error.
     */
    private ProfileListInfo[] getProfileListInfo() {
        ProfileListInfo[] listinfo = null;
        try {
            if (isControllerReady()) {
                listinfo = mainController.getProfiles();
            } else {
                logger.e("getProfileListInfo: mMainController is NULL");
            }
        } catch (Exception e) {
            initGuiPreferences();
            logger.e(e.toString());
        }
        return listinfo;
    }

    /**
     * Null when unbound or on failure; callers skip their step on null.
     */
    private UserInfo getProfileUserInfo(int id) {
        UserInfo userInfo = null;
        try {
            if (isControllerReady()) {
                userInfo = mainController.getUser(id);
            } else {
                logger.e("getProfileUserInfo: mMainController is NULL");
            }
        } catch (Exception e) {
            logger.e(e.toString());
        }
        return userInfo;
    }

    /**
     * Switches the shortcut drawer between modes. 0 shows the list, clears the fields, reloads the
     * list and wires the add button. 1 creates a new entry (id "-1"). 2 edits an entry the
     * long-click handler filled in, with the delete area shown. Any other value only reinstalls
     * the input filter.
     */
    private void setShortCutsMode(int buttonType) {
        FrameLayout create_area = (FrameLayout) findViewById(R.id.short_cuts_create_area);
        FrameLayout list_area = (FrameLayout) findViewById(R.id.short_cuts_list_area);
        LinearLayout shortcutSaveButton = (LinearLayout) findViewById(R.id.create_short_cuts);
        ImageView short_cuts_mask = (ImageView) findViewById(R.id.create_short_cuts_mask);
        LinearLayout deleteButton = (LinearLayout) findViewById(R.id.create_short_cuts_delete_area);
        TextView shortCutId = (TextView) findViewById(R.id.short_cuts_id);
        TextView shortCutName = findViewById(R.id.short_cuts_name);
        MultiLanguageEditText shortCutNumber = (MultiLanguageEditText) findViewById(R.id.short_cuts_access_code);

        // Keeps only digits, #, *, + and comma in the access code, so "12a#" becomes "12#".
        // Setting the cleaned text fires this listener again, but the text now matches, so it
        // stops there.
        shortCutNumber.setListener(new MultiLanguageEditText.MultiLanguageEditTextListener() {

            public void afterTextChanged(Editable s) {
                if (s != null && s.length() != 0) {
                    String target = s.toString();

                    // 許可する文字列のみ有効とし、許可しない文字列が含まれる場合は除去して再設定する
                    if (!target.matches("^[0-9#*+,]+$")) {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < s.length(); i++) {
                            String alphabet = String.valueOf(s.charAt(i));
                            if (alphabet.matches("^[0-9#*+,]+$")) {
                                sb.append(s.charAt(i));
                            }
                        }
                        // editTextを置き換える
                        EditText editText = (EditText) findViewById(R.id.short_cuts_access_code);
                        editText.setText(sb.toString());
                        editText.setSelection(sb.length());
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });


        if (buttonType == 0) {
            create_area.setVisibility(View.GONE);
            list_area.setVisibility(View.VISIBLE);

            shortCutId.setText("");
            shortCutName.setText("");
            shortCutNumber.setText("");

            short_cuts_mask.setVisibility(View.GONE);

            setupShortcutClickListener(shortcutSaveButton);

            refreshShortCuts();
        } else if (1 == buttonType) {
            create_area.setVisibility(View.VISIBLE);
            list_area.setVisibility(View.GONE);

            // "-1" marks a new entry; the save handler looks for it to pick a unique name and type
            // 0.
            shortCutId.setText("-1");
            shortCutName.setText("");
            shortCutNumber.setText("");

            shortcutSaveButton.setOnClickListener(null);

            short_cuts_mask.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);

        } else if (2 == buttonType) {
            create_area.setVisibility(View.VISIBLE);
            list_area.setVisibility(View.GONE);

            shortcutSaveButton.setOnClickListener(null);

            short_cuts_mask.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up the display name of the server currently registered. The controller's register
     * server address is compared with the first column of the eight pairs from
     * getProfileDisplayFields, and the matching second column is returned; an address equal to row
     * 1's first column returns row 1's name. No server info, no match or a failure gives the
     * system_sip_address string.
     */
    final String getRegisterServerName2() {
        logger.i("getRegisterServerName() Start.");
        String registerServerName = "";
        try {
            if (mainController.getSvInfo(profileId) != null) {
                // 表示項目取得
                String[][] displayFields = getProfileDisplayFields();
                if (displayFields != null) {
                    // 現在のサーバIPと一致したものを表示
                    String server = mainController.getRegisterServerAddress();
                    if (server != null && !server.isEmpty()) {
                        // Reads exactly eight rows, the number that getProfileDisplayFields
                        // builds.
                        for (int loop = 0; loop < 8; loop++) {
                            if (server.equals(displayFields[loop][0])) {
                                registerServerName = displayFields[loop][1];
                                break;
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            logger.e(e);
        }
        if (registerServerName.isEmpty()) {
            registerServerName = getString(R.string.system_sip_address);
        }
        logger.i("getRegisterServerName() End. [" + registerServerName + "]");

        return registerServerName;
    }

    /**
     * Builds the tab indicators and adds the tabs with ids 0 favorite, 1 contact, 2 dial, 3
     * history, 4 IM and 5 web. IM and web are included only when isIMUse and isWebUse allow them,
     * and the result is recorded in hasImTab and hasWebTab. Locked with a held call, only the dial
     * tab is added; in a right-to-left layout without callInProgress the order is reversed.
     */
    private void setTabs() {
        logger.t("setTab() Start.");
        hasImTab = isIMUse();
        hasWebTab = isWebUse();
        try {
            /* LayoutInflaterクラスのインスタンス化 */
            LayoutInflater inflater =
                    (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View favoritesView = inflater.inflate(R.layout.tab_favorites, null);
            TabHost.TabSpec favoritesSpec = tabHost.newTabSpec("favorite").setIndicator(favoritesView);

            View contactsView = inflater.inflate(R.layout.tab_contacts, null);
            TabHost.TabSpec contactsSpec = tabHost.newTabSpec("contact").setIndicator(contactsView);

            callButton = inflater.inflate(R.layout.tab_dial, null);

            callButton.setTag("dial");
            badgeView = (TextView) callButton.findViewById(R.id.badge_text);
            TabHost.TabSpec dialTabSpec = tabHost.newTabSpec("dial").setIndicator(callButton);
            dialTabIcon = (ImageView) callButton.findViewById(R.id.tab_icon);

            View historyTabView = inflater.inflate(R.layout.tab_history, null);
            historyBadge = (TextView) historyTabView.findViewById(R.id.badge_text);
            TabHost.TabSpec historyTabSpec = tabHost.newTabSpec("history").setIndicator(historyTabView);

            TabHost.TabSpec imTabSpec = null;
            if (hasImTab) {
                View imView = inflater.inflate(R.layout.tab_im, null);
                imTabSpec = tabHost.newTabSpec("im").setIndicator(imView);
                imBadge = (TextView) imView.findViewById(R.id.badge_text);
                imBadge.setVisibility(View.GONE);
            }


            TabHost.TabSpec webTabSpec = null;
            if (hasWebTab) {
                dialButton = inflater.inflate(R.layout.tab_web, null);
                webTabSpec = tabHost.newTabSpec("web").setIndicator(dialButton);
                hintView = (TextView) dialButton.findViewById(R.id.badge_text);
                hintView.setVisibility(View.GONE);
                webTabIcon = (ImageView) dialButton.findViewById(R.id.tab_icon);
                try {
                    setWebTabIcon(mainController.getTelephoneState().ucLogin);
                } catch (Exception e) {
                    logger.e(e);
                }
            }

            boolean isInCall = isKeyguardLocked2() && getHeldCallId() != -1;
            if (isInCall) {
                sideMenu.addTab(dialTabSpec, DialpadFragment.class, null, 2);
            } else if (PreferenceViewUtils.isLayoutRtl(getApplicationContext()) && !callInProgress) {
                // 右から左に並び替え　開始 ************************************************************
                if (hasWebTab) {
                    sideMenu.addTab(webTabSpec, Fragment.class, null, 5);
                }
                if (hasImTab) {
                    sideMenu.addTab(imTabSpec, ImListFragment.class, null, 4);
                }
                sideMenu.addTab(historyTabSpec, HistoryFragment.class, null, 3);
                sideMenu.addTab(dialTabSpec, DialpadFragment.class, null, 2);
                sideMenu.addTab(contactsSpec, ContactListFragment.class, null, 1);
                sideMenu.addTab(favoritesSpec, FavoriteListFragment.class, null, 0);
                // 右から左に並び替え　終了 ************************************************************
            } else {
                sideMenu.addTab(favoritesSpec, FavoriteListFragment.class, null, 0);
                sideMenu.addTab(contactsSpec, ContactListFragment.class, null, 1);
                sideMenu.addTab(dialTabSpec, DialpadFragment.class, null, 2);
                sideMenu.addTab(historyTabSpec, HistoryFragment.class, null, 3);
                if (hasImTab) {
                    sideMenu.addTab(imTabSpec, ImListFragment.class, null, 4);
                }
                if (hasWebTab) {
                    sideMenu.addTab(webTabSpec, Fragment.class, null, 5);
                }
            }

            sideMenu.applyTabStyles();

        } catch (Exception e) {
            logger.e("setTab() ", e);
        }

        logger.t("setTab() End.");
    }

    /**
     * Maps a main and a sub status to a label. Main 1 and 3 to 6 give login wait, main 2 splits by
     * call sub state, and any other main value gives logout. Example: main 2 with sub 8 gives the
     * hold text, and main 2 with sub 13 falls back to login wait.
     */
    final String getStatusText(int mainStatus, int subStatus)
    {
        switch (mainStatus)
        {
        case 1:
        case 3:
        case 4:
        case 5:
        case 6:
            return getString(R.string.main_status_login_wait);
        case 2:
            switch (subStatus)
            {
            case 0:
                return getString(R.string.main_status_login);
            case 1:
                return getString(R.string.main_status_outgoing_start_wait);
            case 2:
                return getString(R.string.main_status_outgoing_ring);
            case 3:
                return getString(R.string.main_status_incoming_ring);
            case 4:
            case 5:
            case 6:
                return getString(R.string.main_status_connect);
            case 7:
            case 8:
                return getString(R.string.main_status_hold);
            case 9:
            case 10:
                return getString(R.string.main_status_held);
            case 11:
            case 12:
            case 14:
            case 15:
                return getString(R.string.main_status_transfer);
            case 16:
            case 17:
            case 18:
                return getString(R.string.main_status_call_finish);
            default:
                return getString(R.string.main_status_login_wait);
            }		
        default:
            return getString(R.string.main_status_logout);
        }
    }

	/**
	 * Loads the localized tab names once in onCreate, replacing the English defaults.
	 */
	private void setTabNames() {
		favoriteTabName = getString(R.string.main_tab_name_favorite);
		contactsTabName = getString(R.string.main_tab_name_contacts);
		callTabName = getString(R.string.main_tab_name_call);
		historyTabName = getString(R.string.main_tab_name_history);
		imTabName = getString(R.string.main_tab_name_im);
        ucTabName = getString(R.string.web_app_name);
	}
	
	/**
	 * Unlike getActionBarStatusIcon2, this reads sipLoginState. Any value but 2 gives the logout
	 * icon, and a failure gives the idle icon.
	 */
	private int getSipStatusIcon2() {
        logger.logTrace("getSipStatusIcon() Start.");
        TelephoneState ts;
        int loginState;
        try {
            ts = mainController.getTelephoneState();
            logger.logTrace("getSipStatusIcon() Start. Login["
					+ MainControllerInfo.describeState(ts.sipLoginState) + "]");			
			loginState = ts.sipLoginState;
		} catch (Exception ex) {
			logger.logException(ex);
			return R.drawable.actionbar_icon_idle_image;
        }
		// 2 is the logged-in state
		if (loginState != 2) {
			return R.drawable.actionbar_icon_logout_image;
		}
		return getStatusIconForState(ts.callState, R.drawable.actionbar_icon_idle_image);
	}

	/**
	 * Picks the enabled or the disabled web tab image from the UC login flag.
	 */
	private void setWebTabIcon(boolean enable)
	{
        if (webTabIcon != null)
        {
            if (enable)
            {
                webTabIcon.setImageResource(R.drawable.tab_icon_web_image);
            }
            else
            {
                webTabIcon.setImageResource(R.drawable.tab_icon_web_disabled_image);
            }
        }
	}


	/**
	 * Builds eight address/name pairs from the server info of profileId. getRegisterServerName2
	 * and isServerAddressRedundant3 read the first column of each row. Returns null when there is
	 * no info or the call throws.
	 */
	private String[][] getProfileDisplayFields() {

		SipAccountInfo info = null;
		try {
			info = mainController.getSvInfo(profileId);
			if(info != null) {
				// Row order matters: row 0 pairs pbxAddress with serverName, row 1 holds the
				// secondary pair, and the remaining rows pair further fields in the same
				// two-column shape.
				String values[][] = {
						{ info.pbxAddress, info.serverName },
						{ info.secondaryPbxAddress, info.secondaryServerName },
						{ info.userAgent, info.displayName },
						{ info.certificatePath, info.outboundProxy },
						{ info.caPath, info.privateKeyPath },
						{ info.instanceId, info.domain },
						{ info.pushToken, info.contactParams },
						{ info.note, info.accountTag } };
				return values;
			}
		} catch (Exception e) {
			logger.logException(e);

		}
		return null;
	}

	/**
	 * Tears down any previous tab host, pager and adapter before setting up new ones, so a
	 * repeated call leaves no old tabs or pages behind. It then installs the listener that runs on
	 * every tab switch.
	 */
	private void setupViewGroup() {
		logger.logTrace("setViewGroup() Start.");
		if (tabHost != null) {
		    tabHost.clearAllTabs();
		}
		tabHost = null;
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		if (viewPager != null) {
		    viewPager.removeAllViews();		    
		}
        viewPager = null;
        viewPager = (MainViewPager) findViewById(R.id.main_pager);
        // Swipe stays off for the whole session while callInProgress.
        if (callInProgress) {
            viewPager.setEnableSwipe(false);
        }
        if (sideMenu != null) {
            sideMenu.destroy();
        }
		sideMenu = null;
		sideMenu = new TabFragmentAdapter(this, tabHost, viewPager);
		// Runs on each switch. Entering dial gets tone and volume handling, and leaving dial
		// resets the dial state. Then swipe, fragment notifications, the title, the status tray
		// and the action bar are updated. A failure in the controller block skips the rest of that
		// block, but enableSwipeDelayed still runs.
		sideMenu.setTabSwitchListener(new TabFragmentAdapter.TabSwitchListener() {
            @Override
            public void onTabSwitched(String oldTag, String newTag) {
            	logger.logTrace("onTabChanged Start. from:" + oldTag + " to:" + newTag);
            	callingLocked = false;
                if ("dial".equals(newTag)) {
                    notifyAppDisplayDial();
                    try {
                        ImageView v = (ImageView)findViewById(R.id.actionbar_search_icon);
                        if (v != null) {
                            v.setVisibility(View.GONE);
                        }
                    }
                    catch (Exception ex) {
                        logger.logException(ex);
                    }
                    updateUliveAccessIcon(0);
                } else {
                    updateUliveAccessIcon(8);
                    // Leaving dial with a number typed sets dialOpenPending, so the tone is not
                    // restarted for that number.
                    if ("dial".equals(oldTag)) {
                        resetDialState();
                    	if (dialStateProvider.hasDialNumber()) {
                    		dialOpenPending = true;
                    	} else {
                    		dialOpenPending = false;
                    	}
                    }
				}
				// Swipe is reapplied for the new tab; a null tag is skipped.
				if(newTag !=null) {
					updateSwipeEnabled(newTag);
				}
                if(contactCallback != null) {
                    logger.logTrace("onTabChanged -> ...");
                    contactCallback.onTabChanged(oldTag, newTag);
                }
                if(favoriteCallback != null) {
                    logger.logTrace("onTabChanged -> ...");
                    favoriteCallback.onTabChanged(oldTag, newTag);
                }
				if(historyCallback != null) {
                    logger.logTrace("onTabChanged -> ...");
                    historyCallback.onTabChanged(oldTag, newTag);
                }
				try {
                    if ("dial".equals(newTag)) {
                        // A delegate reservation4 of 0 uses the localized names from setTabNames;
                        // any other value uses fixed titles.
                        if(mainController.getDelegate().reservation4 == 0) {
                            currentTitle = callTabName;
                        } else {
                            currentTitle = "ダイヤル";
                        }
                    } else if ("contact".equals(newTag)) {
                        if(mainController.getDelegate().reservation4 == 0) {
                            currentTitle = contactsTabName;
                        } else {
                            currentTitle = "連絡先";
                        }
                    } else if ("history".equals(newTag)) {
                        if(mainController.getDelegate().reservation4 == 0) {
                            currentTitle = historyTabName;
                        } else {
                            currentTitle = "履歴";
                        }
                    } else if ("favorite".equals(newTag)) {
                        if(mainController.getDelegate().reservation4 == 0) {
                            currentTitle = favoriteTabName;
                        } else {
                            currentTitle = "お気に入り";
                        }
                    } else if ("im".equals(newTag)) {
                        currentTitle = imTabName;
                    } else if ("web".equals(newTag)) {
						currentTitle = ucTabName;
						try {
							// Remembers the tab to return to when UC events close the web tab.
							lastNumber = oldTag;
                            if ("web".equals(oldTag)) {
                                lastNumber = "history";
                            }
							// Reports the web view as visible to the controller when the web tab
							// opens.
							mainController.updateWebViewVisibility(1);
						} catch (Exception ex) {
							logger.logException(ex);
						}
					}
					SearchView v = (SearchView)findViewById(R.id.search_view);
					if (v != null) {
						v.setVisibility(View.GONE);
						v.invalidate();
						// Reselecting favorite with the tray already open calls statusTrayOpen2
						// again, which restarts the hide timer when logged in. Other switches open
						// the tray when the state is not the close-tray state.
						if ("favorite".equals(oldTag) && "favorite".equals(newTag)) {
							logger.logTrace("onTabChanged() -> statusTrayOpen()");
							ConstraintLayout sv = (ConstraintLayout)findViewById(R.id.status_tray);
							if (sv != null) {
								if (sv.getVisibility() == View.VISIBLE) {
									statusTrayOpen2();
								}
							}
						} else {
							logger.logTrace("onTabChanged() -> isCloseTrayStatus()");
							if (!isCloseTrayStatus2()) {
								statusTrayOpen2();
							}
						}
					} else {
						logger.logTrace("SearchView is NULL.");
					}

					TelephoneState ts = mainController.getTelephoneState();
					// Marks this action bar update as coming from a tab switch, so
					// updateHoldListState does not pop the drawer open.
					actionBarUpdating = true;
					updateActionBarInfo(profileId, ts);

					// Entering or leaving the history tab cancels the missed-call notification, resets the lamps and
					// refreshes the history tab badge.
					if ("history".equals(newTag) ||
							"history".equals(oldTag)) {
						mainController.cancelMissedCallNotification();
						mainController.resetLamps();
						updateHistoryTabBadge2(null);
					}

				} catch (Exception e) {
				}
				// Runs even when the block above throws, since that catch is empty.
				enableSwipeDelayed();
                logger.logTrace("onTabChanged End.");
            }
        });
		logger.logTrace("setViewGroup() End.");
	}

	/**
	 * Returns the authType of the controller's profile in use, or -1 when there is
	 * no positive profileInUse or the lookup throws.
	 */
	private int getFirstProfileId() {
		try {
			int profileInUse = mainController.getProfileInUse();
			if (profileInUse > 0) {
				SipAccountInfo dev = mainController.getSvInfo(profileInUse);
				return dev.authType;
			}
		} catch (Exception ex) {
			logger.logException(ex);
		}
		return -1;
	}

    /**
     * With phoneMode, which callers pass as dialBlocked, the default stream is set without
     * logging. Otherwise the stream is changed and logged only when it differs from the current
     * one.
     */
    private void setVolumeStream(int control, boolean phoneMode)
	{
        if (phoneMode)
        {
            setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
        }
        else
        {
            if(getVolumeControlStream() != control) {
                setVolumeControlStream(control);
                switch (control) {
                    case AudioManager.STREAM_MUSIC:
                        logger.logTrace("setVolumeControlStream SET [AudioManager.STREAM_MUSIC]");
                        break;
                    case AudioManager.USE_DEFAULT_STREAM_TYPE:
                        logger.logTrace("setVolumeControlStream SET [AudioManager.USE_DEFAULT_STREAM_TYPE]");
                        break;
                    default:
                        logger.logTrace("setVolumeControlStream SET [Unknown]:" + control);
                }
            }
        }
    }

	/**
	 * Null when unbound or when the call throws; callers treat null as no state.
	 */
	private TelephoneState getTelephoneState() {
        TelephoneState ts = null;
        try
        {
            if(mainController != null)
            {
                ts = mainController.getTelephoneState();
            }
        } catch (Exception e)
        {
        }
        return ts;
    }

	/**
	 * Shows the connection error through PreferenceViewUtils; many controller failure paths call
	 * it.
	 */
	private void initGuiPreferences() {
        PreferenceViewUtils.showConnectError(getApplicationContext());
	}
    
	/**
	 * Returns the controller's profile in use as the profile id, or 0 when the controller is not ready
	 * or the call throws; callers treat 0 as no profile.
	 */
	private int getUseProfileId() {
		int profileId = 0;
		try {
            if (isControllerReady()) {
                profileId = mainController.getProfileInUse();
            } else {
                logger.logError("getUseProfileInfo: mMainController is NULL");
            }
        } catch (Exception ex) {
            logger.logError(ex.toString());
        }
		return profileId;
	}

	/**
	 * Turns an error code into one of three dialogs on the UI thread. Codes without a message from
	 * ErrorMessages show nothing, and so do codes outside the three groups, as the switch has no
	 * default. The progress dialog is dismissed in every case, before the message check.
	 */
	private void showCallbackErrorDialog(final int errorCode) {
        logger.logTrace("showCallbackErrorDialog[" + errorCode + "]");
		dismissProgressDialog();
		final String errorMessage = ErrorMessages.getMessage(getApplicationContext(), errorCode);
		if (errorMessage == null) {
			return;
		}
		uiHandler.post(new Runnable(){
			@Override
			public void run() {
				// First group: a plain message dialog.
				switch (errorCode) {
                case -2147482830:
                case -2147463167:
                    {
                        DialogFragmentBase df = new MessageDialogFragment();
                        df.setMessage(errorMessage);
                        try {
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.add(df, null);
                            transaction.commitAllowingStateLoss();
                        } catch (Exception ex) {
                            logger.logErrorWithCause("Dialog exception", ex);
                        }
                    }
                    break;
				case -2147482855:
				case -2147482854:
					{
						// Second group: an id/password dialog for the profile in use, filled with
						// its saved credentials. Nothing is shown without a positive profile id or
						// its user info.
						final int userProfileId = getUseProfileId();
                        if (userProfileId > 0) {
                            final UserInfo profileInfo = getProfileUserInfo(userProfileId);
                            if(profileInfo != null) {
                                // An existing dialog is dismissed, and its inner dialog too if
                                // still showing, before it is refilled and added again.
                                if (idPasswordDialog != null) {
                                    idPasswordDialog.dismiss();
                                    Dialog dialog = idPasswordDialog.getDialog();
                                    if (dialog != null) {
                                        if(dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    }
                                } else {
                                    idPasswordDialog = new LoginDialog();
                                }
                                idPasswordDialog.setCredentials(profileInfo.userId, profileInfo.password);
                                idPasswordDialog.setLoginListener(
                                        new LoginDialog.OnLoginListener() {
                                            @Override
                                            public boolean onLogin(
                                                    LoginDialog fragment, String id, String pass) {
                                                logger.logTrace("onInputComplete id password");
                                                profileInfo.userId = id;
                                                profileInfo.password = pass;
                                                // Logs in with the edited credentials only if
                                                // setUser accepts them; the listener returns true
                                                // whether or not the update succeeded.
                                                if (updateUserInfo(
                                                        userProfileId, profileInfo)) {
                                                    systemLogin(userProfileId);
                                                }
                                                return true;
                                            }
                                        });
                                idPasswordDialog.setNegativeButton(
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        });
                                try {
                                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                    transaction.add(idPasswordDialog, null);
                                    transaction.commitAllowingStateLoss();
                                } catch (Exception ex) {
                                    logger.logErrorWithCause("Dialog exception", ex);
                                }
                            }
                        }
                    }

					break;
                case -2147482863:
                case -2147482862:
                case -2147482861:
                case -2147482860:
                case -2147482859:
                case -2147482858:
                case -2147482857:
                case -2147482856:
                case -2147482853:
                case -2147482852:
                case -2147482851:
                case -2147482814:
                case -2147482813:
                case -2147482812:
                    //二重表示を避ける。
                    if(callbackErrorDialog != null) {
                        callbackErrorDialog.dismiss();
                        Dialog dialog = callbackErrorDialog.getDialog();
                        if (dialog != null) {
                            if(dialog.isShowing()){
                                dialog.dismiss();
                            }
                        }
                    } else {
                        callbackErrorDialog = new ConfirmDialogFragment();
                    }
                    // Third group: a confirm dialog with Close, and with Settings, which opens
                    // SettingsActivity and stops the tel-state callback.
                    callbackErrorDialog.setMessage(ErrorMessages.getMessage(getApplicationContext(), errorCode));
                    callbackErrorDialog.setPositiveButton(R.string.close,
                            new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            logger.logTrace("onClick loginErrorDialog Close");
                            callbackErrorDialog.dismiss();
                        }
                    });
                    callbackErrorDialog.setNegativeButton(R.string.title_settings, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    logger.logTrace("onClick loginErrorDialog Settings");
                                    Intent intent = new Intent(getApplicationContext(),
                                            SettingsActivity.class);
                                    startActivity(intent);
                                    unregisterCallback();
                                }
                    })
                    ;

                    logger.logTrace("loginErrorDialog Show");
                    try {
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.add(callbackErrorDialog, null);
                        transaction.commitAllowingStateLoss();
                    } catch (Exception ex) {
                        logger.logErrorWithCause("Dialog exception", ex);
                    }
                    break;
				}
			}});
	}
    
    /**
     * Looks up the dial field and its three buttons again; called in onResume and before a
     * shortcut tap reads the dial field.
     */
    private void getViewInstance2() {
    	logger.logTrace("getViewInstance() Start.");
        dialEditText = (EditText) findViewById(R.id.dial_edittext);
        backButton = (ImageButton) findViewById(R.id.dial_call);
        callButton2 = (ImageButton) findViewById(R.id.dial_call_video);
        clearButton = (ImageButton) findViewById(R.id.dial_delete);
    	logger.logTrace("getViewInstance() End.");
    }

	/**
	 * Shows the EULA/OSS update notice once when either flag is set. Accepting stores the current
	 * EULA and OSS versions as accepted and then, if isSelectProfile is set, opens profile
	 * selection. With no update pending, profile selection opens directly when asked for.
	 */
	private void showEulaOssUpdateDialog2(final ProfileListInfo[] profileList,
			final boolean isSelectProfile) {
		logger.logTrace("showEulaOssUpdateDialog(isSelectProfile[" + isSelectProfile + "]) start.");
		try {
			boolean isEulaUpdate = GuiPreferenceHelper
					.isEulaUpdate(getApplicationContext());
			boolean isOssUpdate = GuiPreferenceHelper
					.isOssUpdate(getApplicationContext());
            logger.logTrace("isEulaUpdate[" + isEulaUpdate + "] isOssUpdate["
					+ isOssUpdate + "] isEULAShown[" + eulaShown + "]");
			if ((isEulaUpdate || isOssUpdate) && (eulaShown == false)) {
                eulaShown = true;
				String title;
				// The title joins the eula and title_menu_oss strings with " / " when both
				// changed, otherwise it is the one that changed; it fills both placeholders of the
				// message.
				if (isEulaUpdate) {
                    if (isOssUpdate) {
						title = getString(R.string.eula) + " / " + getString(R.string.title_menu_oss);
                    } else {
						title = getString(R.string.eula);
					}
				} else {
					title = getString(R.string.title_menu_oss);
				}
				MessageDialogFragment df = new MessageDialogFragment();
				df.setCancelable(false);
				df.setMessage(String.format(getString(R.string.eula_oss_update_message), title, title));
				df.setPositiveButton(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
                        logger.logTrace("onClick");
						int acceptedEulaVersion = GuiPreferenceHelper
								.getCurrentEulaVersion(getApplicationContext());
						GuiPreferenceHelper.setAcceptedEulaVersion(
								getApplicationContext(), acceptedEulaVersion);
						logger.logTrace("acceptedEulaVersion["
										+ acceptedEulaVersion + "]");
						int oss_version = GuiPreferenceHelper.getCurrentOssVersion(getApplicationContext());
						GuiPreferenceHelper.setAcceptedOssVersion(
								getApplicationContext(), oss_version);
						logger.logTrace("acceptedOssVersion["
										+ oss_version + "]");
						if (isSelectProfile == true) {
                            showSelectProfileDialog(profileList, false);
						}
					}
				});
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				transaction.add(df, null);
				transaction.commitAllowingStateLoss();
			} else {
				if (isSelectProfile == true) {
                    showSelectProfileDialog(profileList, false);
				}
			}
		} catch (Exception ex) {
			logger.logException(ex);
		}
	}

	/**
	 * Moves the guideline to the closed position without a transition or listeners, so no unlock
	 * or icon redraw follows.
	 */
	private void closeHoldListDrawer() {
		logger.logTrace("drawerClose() Start.");
		try {
			ConstraintLayout layout = (ConstraintLayout) findViewById(R.id.hold_list_drawer_root);
			ConstraintSet set = new ConstraintSet();
			set.clone(layout);
			set.setGuidelinePercent(R.id.hold_list_drawer_guideline, 1.0f);
			set.applyTo(layout);
		} catch (Exception e) {
		}
	}

	/**
	 * Decides which location-related dialog to offer. Before Android S, or when the logger level
	 * is not 3 and the controller is not active, only the fine location dialog can show, and only
	 * while reconnecting, with level not 3, not active, without the permission and not yet
	 * requested. Otherwise the background location dialog shows if that permission is missing and
	 * not yet requested. Separately, the GPS dialog shows when the level is 3 or the controller is
	 * active or reconnecting, and GPS is off and not yet requested.
	 */
	private void requestLocationPermissions() {
		try {
			int level = this.logger.getLevel();
			if ((3 != level && !mainController.isActive()) || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
				if (mainController.isReconnecting() && (3 != this.logger.getLevel()) && !mainController.isActive() &&
						!PermissionUtil.checkPermissionAccessFineLocation(getApplicationContext()) &&
						!GuiPreferenceHelper.isLocationPermissionRequestDone(getApplicationContext())) {
					ContactListCallback historyUpdated1;
					FineLocationPermissionDialogFragment dgFmt1 =
							new FineLocationPermissionDialogFragment(3 == logger.getLevel(), mainController.isActive(), mainController.isReconnecting());
					historyUpdated1 = new ContactListCallback() {
						@Override
						public void onCancelled() {
						}

						@Override
						public void onClosed() {
						}
					};
					dgFmt1.setListener(historyUpdated1);
					permissionRequester.show(dgFmt1);
				}
			} else if (!PermissionUtil.checkPermissionAccessBackgroundLocation(getApplicationContext()) &&
					!GuiPreferenceHelper.isBackgroundLocationPermissionRequestDone(getApplicationContext())) {
				ContactListCallback historyUpdated3;
				BackgroundLocationPermissionRequest dgFmt3 =
						new BackgroundLocationPermissionRequest((3 == this.logger.getLevel()), mainController.isActive());
				historyUpdated3 = new ContactListCallback() {
					@Override
					public void onCancelled() {
					}

					@Override
					public void onClosed() {
					}
				};
				dgFmt3.setListener(historyUpdated3);
				permissionRequester.show(dgFmt3);
			}

			if ((3 == this.logger.getLevel()) || mainController.isActive() || mainController.isReconnecting()) {
				if (!PermissionUtil.isGPSEnabled(getApplicationContext()) && !GuiPreferenceHelper.isGPSPermissionRequestDone(getApplicationContext())) {
					ContactListCallback historyUpdated2;
					GpsPermissionDialogFragment dgFmt2 =
							new GpsPermissionDialogFragment((3 == this.logger.getLevel()), mainController.isActive(), mainController.isReconnecting());
					historyUpdated2 = new ContactListCallback() {
						@Override
						public void onCancelled() {
						}

						@Override
						public void onClosed() {
						}
					};
					dgFmt2.setListener(historyUpdated2);
					permissionRequester.show(dgFmt2);
				}
			}

		} catch (Exception ex) {
			logger.e(ex);
		}
	}

	/**
	 * Clears canShowPrompt at once, then builds the dialog on the UI thread. OK opens
	 * ProfileListActivity and stops the callback, unless the controller's advanced settings score
	 * is 1, in which case nothing happens.
	 */
	private void showMakeProfileDialog() {
		logger.t("showMakeProfileDialog Start");
		canShowPrompt = false;
		this.uiHandler.post(new Runnable() {
			@Override
			public void run() {
				messageDialog = new MessageDialogFragment();
				messageDialog.setTitleId(R.string.login_config);
				messageDialog.setPositiveButton(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						logger.t("onClick MakeProfileDialog Ok");
						final int PROFILE_SETTING_LOCKED = 1;
						if (mainController != null) {
							try {
								int lockSettingEdit = 0;
								final ConnectionSettings advancedSettings = mainController.getAdvancedSettings();
								if (advancedSettings != null) {
									lockSettingEdit = advancedSettings.score;
								}
								if (lockSettingEdit == PROFILE_SETTING_LOCKED) {
									logger.t("onClick MakeProfileDialog lockSettingEdit[" + lockSettingEdit + "] return");
									return;
								}
							} catch (Exception localException) {
								logger.e(localException);
							}
						}
						Intent intent = new Intent(getApplicationContext(), ProfileListActivity.class);
						startActivity(intent);
						unregisterCallback();
					}
				});
				try {
					FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
					ft.add(messageDialog, null);
					ft.commitAllowingStateLoss();
				} catch (Exception e) {
					logger.e("Dialog exception", e);
				}
			}
		});
	}

	final boolean isCloseTrayStatus2() {
		final TelephoneState telState = getTelState2();
		int sp = 2;
		// Only sipLoginState equal to 2 counts as the close-tray state. A null state gives false.
		if ((telState != null) && (sp == telState.sipLoginState )) {
			logger.t("isCloseTrayStatus() result:TRUE");
			return true;
		}
		logger.t("isCloseTrayStatus() result:FALSE");
		return false;
	}

	/**
	 * On the UI thread, a showing dialog is dismissed and reused; otherwise a new one replaces the
	 * field. It is then shown non-cancelable with the during_finish text.
	 */
	private void showProgressDialog() {
		logger.t("showProgressDialog Start");
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if ((progressDialog != null) && (progressDialog.isShowing())) {
					progressDialog.dismiss();
				} else {
					progressDialog = new ProgressDialog(activity);
				}
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setMessage(getText(R.string.during_finish));
				progressDialog.show();
				DialogHelper.setDialogWidth(progressDialog);
			}
		});
	}

	/**
	 *
	 * @param address
	 * @return boolean
	 */
	private boolean isLongAddress(String address) {
		// Longer than 36 characters counts as long: a 30-character dial field plus a 7-character
		// shortcut gives 37, and the shortcut is refused.
		int LONG_ADDRESS_LENGTH = 36;
		return  ((address != null) && (LONG_ADDRESS_LENGTH < address.length()));
	}

	/**
	 * Posted; the null check on the UI thread keeps two queued calls from creating two dialogs.
	 */
	private void showReinitDialog() {
		logger.t("showReinitDialog ...");
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (progressDialog2 == null) {
					logger.t("showReinitDialog Start");
					progressDialog2 = new ProgressDialog(activity);
					progressDialog2.setMessage(getString(R.string.making_profile));
					progressDialog2.setCancelable(false);
					progressDialog2.show();
					DialogHelper.setDialogWidth(progressDialog2);
				}
			}
		});

	}

	/**
	 * Reads the guideline percent set by the drawer animations. Only exactly 0.0 counts as open,
	 * and a missing view gives false.
	 */
	private boolean isDrawerOpen2() {
		boolean ret = false;

		try {
			Guideline guideline = (Guideline) findViewById(R.id.hold_list_drawer_guideline);
			ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) guideline.getLayoutParams();
			// the drawer counts as open while its guideline sits at 0%
			if (layoutParams.guidePercent == 0.0F) {
				ret = true;
			}
		} catch (Exception e) {
			logger.e(e);
		}
		logger.t("isDrawerOpen() result:[" + ret + "]");
		return ret;
	}


	/**
	 * A null or empty list leads to the make-profile dialog; otherwise ProfileDialogTask is posted
	 * with the list and the cancelable flag.
	 */
	private void showSelectProfileDialog(ProfileListInfo[] profileInfo, boolean cancelable) {
		logger.t("showSelectProfileDialog Start");
		if ((profileInfo == null) || (profileInfo.length == 0)) {
			showMakeProfileDialog();
		} else {
			isFirstLaunch = false;
			uiHandler.post(new ProfileDialogTask(this, profileInfo, cancelable));
		}
	}

	/**
	 * Returns true only with a SIM and a non-empty number found among the eight emergency slots
	 * whose value is 1.
	 */
	private boolean isEmergencyNumber4(String dialNumber) {
		logger.i("isEmergencyNumber(" + dialNumber + ") Start.");
		boolean ret = false;
		try {
			if (SimOperator.doesItHaveSIM(getApplicationContext())) {
				SlotArrays emergencySettings = mainController.getEmergencySettings();
				final int MAX_SLOT_COUNT = 8;
				final int SLOT_EMERGENCY = 1;
				// Checked only when the emergencySettings count is exactly 1. The loop reads 8 slots,
				// so shorter names or values arrays throw, are logged, and give false.
				if ((emergencySettings != null) && (dialNumber != null) && (!dialNumber.isEmpty()) && (emergencySettings.count == SLOT_EMERGENCY)) {
					for (int i = 0; i < MAX_SLOT_COUNT; i++) {
						if ((dialNumber.equals(emergencySettings.names[i])) && (emergencySettings.values[i] == SLOT_EMERGENCY)) {
							ret = true;
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			logger.e(e);
		}
		logger.i("isEmergencyNumber() End. result:[" + ret + "]");
		return ret;
	}

	/**
	 * Starts the dial tone only with callInProgress and active set, when the controller reports no
	 * tone playing and the handset or EHS is off hook (state 1).
	 */
	final void startDialTone() {
		if ((callInProgress) && (active)) {
			try {
				if (isControllerReady()) {
					TelephoneState telState = mainController.getTelephoneState();
					if ((telState != null) && !telState.dialTonePlaying
							&& ((telState.handsetState == 1) || (telState.ehsHookState == 1))) {
						mainController.startDialTone();
					}
				} else {
					logger.e("startDialTone: mMainController is NULL");
				}
			} catch (Exception e) {
				initGuiPreferences();
				logger.e(e.toString());
			}
		}
	}

	/**
	 * IM is off when the delegate's im is 0 or when IM is disabled in GUI preferences. For the
	 * profile's authType, 2 allows IM, 1 allows it unless dialLocked is set, and any other type
	 * gives false.
	 */
	private boolean isIMUse() {
		boolean ret= false;
		if (mainController != null) {
			try {
				com.zenlabex.android.endd.univerge.st.orca.service.main.ReservationSettings delegate = mainController.getDelegate();
				final int IM_DISABLED		= 0;
				if(delegate != null && delegate.im == IM_DISABLED) {
					logger.t("isIMUse End. [false]");
					return false;
				}
				if (GuiPreferenceHelper.isImEnabled(this)) {
					int profileId = mainController.getProfileInUse();
					final int NO_ACTIVE_PROFILE = 0;
					// A profileId of 0 or less means no profile is in use, so the result stays
					// false.
					if(profileId > NO_ACTIVE_PROFILE) {
						SipAccountInfo profile = mainController.getSvInfo(profileId);
						if (profile != null) {
							final int LOAD_BALANCING = 1;
							final int ON_PREMISES = 2;
							switch (profile.authType) {
								case ON_PREMISES:
									ret = true;
									break;
								case LOAD_BALANCING:
									ret = !dialLocked;
									break;
							}
						} else {
							logger.e("main api result is null");
						}
					} else {
						logger.w("Use profile is not setting");
					}
				}
			} catch (Exception e) {
				logger.e(e);
			}
		}
		return ret;
	}

	/**
	 * Opens the status tray with a 200 ms bounds transition unless callInProgress, then replaces
	 * the pending hide task. The new task is queued only when logged in, so outside login the tray
	 * stays open. Synchronized on the activity.
	 */
	final synchronized void statusTrayOpen2() {
        try {
            if (callInProgress) {
                return;
            }
            ConstraintLayout incomingLayout = (ConstraintLayout) findViewById(R.id.status_tray);
            if (incomingLayout != null) {
				final int VISIBLE = 0;
                boolean isVisible = incomingLayout.getVisibility() == VISIBLE;
                logger.t("statusTrayOpen() isVisible[" + isVisible + "]");
                if (!isVisible) {
                    // transition
                    Transition transition = new ChangeBounds();
					final int TRAY_OPEN_DURATION = 200;
					transition.setDuration(TRAY_OPEN_DURATION);
                    TransitionManager.beginDelayedTransition((LinearLayout) findViewById(R.id.main_layout), transition);
                    incomingLayout.setVisibility(View.VISIBLE);
                }
                // Update runnable
                if (pendingRunnable != null) {
                    uiHandler.removeCallbacks(pendingRunnable);
                }
                pendingRunnable = createHideTrayTask();
                if (isCloseTrayStatus2()) {
					uiHandler.postDelayed(pendingRunnable, retryIntervalMs);
				}
            }
        } catch (Exception e) {
        }
	}

	/**
	 * True when the call with this id is ringing in (state 3), so dropping it from the hold list
	 * means refusing it.
	 */
	private boolean hasHistoryOrHold(String callId) {
		if (telStates != null) {
			for (OrcaTelState state : telStates) {
				if (state.sipCallId.equals(callId) && 3 == state.callState) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Decides whether IM can be offered for the ringing call whose sipCallId equals dialNumber,
	 * using the first matching entry.
	 */
	private boolean isIMAvailable(String dialNumber) {
		boolean registered = false;
		String callerName = null;
		String telNumber = null;
		String sipDisplayName = null;
		// telStates must be non-null here. The first entry with this sipCallId and callState 3 is
		// used.
		for(OrcaTelState state : telStates) {
			if(state.sipCallId.equals(dialNumber) && 3 == state.callState){
				registered = true;
				callerName = state.callerName;
				sipDisplayName = state.sipDisplayName;
				telNumber = state.telNumber;
				break;
			}
		}
		if(!registered)	return false;

		// The display detail falls back from callerName to sipDisplayName to telNumber when a value is null
		// or "none" as judged by StringHelper.
		if(!StringHelper.isNotNullAndNone(callerName)){
			if (StringHelper.isNotNullAndNone(sipDisplayName)) {
				callerName = sipDisplayName;
			} else {
				callerName = telNumber;
			}
		}

		final String ANONYMOUS_EN = "anonymous";
		final String ANONYMOUS_JP = "非通知";
		// An anonymous caller in either language, in the chosen detail or the raw telNumber, never
		// gets IM. The comparison ignores case.
		if(ANONYMOUS_EN.equalsIgnoreCase(callerName)
				|| ANONYMOUS_JP.equalsIgnoreCase(callerName)
				|| ANONYMOUS_EN.equalsIgnoreCase(telNumber)
				|| ANONYMOUS_JP.equalsIgnoreCase(telNumber)){
			return false;
		}

		return isIMUse();
	}

	/**
	 * Stops the dial tone under the same callInProgress and active condition as startDialTone,
	 * without checking whether a tone is playing.
	 */
	private void stopDialTone() {
		if ((callInProgress) && (active)) {
			try {
				if (isControllerReady()) {
					mainController.stopDialTone();
				} else {
					logger.e("stopDialTone: mMainController is NULL");
					return;
				}
			} catch (Exception e) {
				initGuiPreferences();
				logger.e(e.toString());
			}
		}
	}

	/**
	 * True while the keyguard reports locked.
	 */
	private boolean isKeyguardLocked2() {
		boolean ret = false;

		KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		if (keyguardManager.isKeyguardLocked()) {
			ret = true;
		}
		return ret;
	}


	/**
	 *
	 * @param profile profile
	 */
	private void systemLogin(final int profile) {
		// Clears the history badge, selects the profile with useProfile, then re-reads the login
		// state and acts on it.
		logger.t("systemLogin Start. ProfileID[" + profile + "]");
		try {
			updateHistoryTabBadge2(null);
			if (isControllerReady()) {
				mainController.useProfile(profile);
				TelephoneState telState = getTelephoneState();
				if (telState != null) {
					int state = telState.sipLoginState;
					logger.t("TelephoneState.login = " + state);
                    // sipLoginState 0 logs in with this profile, 1 or 4 cancel a pending login, and 2
                    // logs out. Other values do nothing.
                    switch (state) {
	                    case 0:
		                    logger.t("systemLogout -> systemLogin");
							// Display settings are applied before requestSystemLoginNumbers so the new profile's
							// fields are in place first.
							applyProfileDisplaySettings(profile);
		                    mainController.requestSystemLoginNumbers(profile, emptyStrings);
		                    break;
	                    case 1:
	                    case 4:
		                    logger.t("systemLogin -> systemLoginCancel");
		                    mainController.requestSystemLoginCancel();
		                    break;
	                    case 2:
		                    logger.t("systemLogin -> systemLogout");
		                    mainController.requestSystemLogout(true, true);
		                    break;
	                    default:
                    }
				} else {
					logger.e("main api result is null");
				}
			} else {
				logger.e("systemLogin: mMainController is NULL");
			}
		} catch (Exception e) {
			initGuiPreferences();
			logger.e(e.toString());
		}
	}


	/**
	 * True when redundant server addresses are configured for the current profile. That requires
	 * callInProgress false, no push notification, a priority list (if any) of exactly one entry
	 * equal to profileId, row 0 set and at least one later row set. Example: rows 0 and 3 set
	 * gives true, only row 0 gives false, and an empty row 0 gives false whatever follows.
	 */
	final boolean isServerAddressRedundant3(){
		logger.i("isServerAddressRedundant() Start.");
		try{
			if(callInProgress){
				logger.i("isServerAddressRedundant() End. mIsGT890["+ callInProgress +"] result[false].");
				return false;
			}

			int index = 0;
			SipAccountInfo profile = mainController.getSvInfo(profileId);
			if(profile != null){
				// Profiles with push notification enabled always answer false.
				if(profile.usePushNotification){
					logger.i("isServerAddressRedundant() End. [false]");
					return false;
				}
				// A missing priority list skips this check; a list that is present must name
				// exactly profileId.
				IntArrayParcel currentProfileId = mainController.getProfilePrioritySettings();
				if (currentProfileId != null) {
					int[] values = currentProfileId.values;
					if((values == null) || (values.length != 1)){
						logger.i("isServerAddressRedundant() End. [false]");
						return false;
					}
					if (profileId != values[0]) {
						logger.i("isServerAddressRedundant() End. profileId miss match. result[false]");
						return false;
					}
				}
				String[][] profiles = getProfileDisplayFields();
				final int MAX_PROFILE_NUM = 8;
				if(profiles != null){
					// redundant when the first entry is set and any later entry is set too
					for(index = 0; index < MAX_PROFILE_NUM; ++index){
						if((index == 0) && (profiles[index][0].isEmpty())){
							break;
						} else if((index != 0) && !(profiles[index][0].isEmpty())){
							logger.i("isServerAddressRedundant() End. [true]");
							return true;
						}
					}
				}
			}
		}catch (Exception ex){
			logger.e(ex);
		}
		logger.i("isServerAddressRedundant() End. [false]");
		return false;
	}

	/**
	 * Clears the history badge, then acts on sipLoginState: 1 or 4 cancel the pending login, 2
	 * logs out, and values not listed do nothing.
	 */
	private void systemLogout() {
		logger.t("systemLogout Start");
		try {
			updateHistoryTabBadge2(null);
			if (isControllerReady()) {
				TelephoneState telState = getTelephoneState();
				if (telState != null) {
					final int DEV_UNKNOWN = 0;
					int login = telState.sipLoginState;
					switch (login) {
						// In state 0, uninitialise only when initializeState is 2. Otherwise logout
						// does nothing.
						case DEV_UNKNOWN:
							int initDetail = telState.initializeState;
							if (2 == initDetail) {
								logger.t("systemLogout -> uninitialize");
								mainController.uninitializeService();
							}
							break;
						case 1:
						case 4:
							logger.t("systemLogout -> systemLoginCancel");
                            mainController.requestSystemLoginCancel();
                            break;
                        case 2:
                            logger.t("systemLogout -> systemLogout");
							mainController.requestSystemLogout(true, true);
                            break;
                    }

                } else {
                    logger.e("main api result is null");
                }

            } else {
                logger.e("systemLogout: mMainController is NULL");
            }
        } catch (Exception e) {
            initGuiPreferences();
            logger.e(e.toString());
        }
    }

	/**
	 *
	 * @param tabTag Tab tag
	 * @return boolean
	 */
	private boolean isCurrentTab(String tabTag) {
		try {
			// Compared against the current tab tag, ignoring case. A null tag throws, is
			// logged, and gives false.
			if(tabTag.equalsIgnoreCase(getCurrentTabTag())) {
				return true;
            }
		} catch (Exception ex) {
			logger.e(ex);
		}
		return false;
	}


	/**
	 * Uninitializes the service; a failure shows the connection error.
	 */
	private void uninitialize() {
		logger.t("uninitialize Start");
		try {
			if (isControllerReady()) {
				mainController.uninitializeService();
			} else {
				logger.e("uninitialize : mMainController is NULL");
			}
		} catch (Exception e) {
			initGuiPreferences();
			logger.e(e.toString());
		}
	}

	/**
	 * True only when the delegate's inUc is not 0, the profile in use has authType 3, overlay
	 * permission is granted, and either the model is not GT890 or the profile has a UC address and
	 * a non-zero port. Any failure gives false.
	 */
	private boolean isWebUse() {
		try {
			logger.t("isWebUse Start.");
			if(mainController != null) {
				com.zenlabex.android.endd.univerge.st.orca.service.main.ReservationSettings delegate = mainController.getDelegate();
				final int ALLOW_UC = 0;
				if(delegate.inUc == ALLOW_UC) {
					logger.t("isWebUse End. [false]");
					return false;
				}

				int profileId = mainController.getProfileInUse();
				SipAccountInfo profile = mainController.getSvInfo(profileId);
				final int ON_PREMISES_UC = 3;
				if(profile != null && profile.authType == ON_PREMISES_UC) {
					if(!hasOverlayPermission()) {
						logger.t("isWebUse End. [false]");
						return false;
					}
					if(!ModelInfo.isGT890(getApplicationContext())) {
						logger.t("isWebUse End. [true]");
						return true;
					}
					if(StringHelper.isNotNullAndNone(profile.ucAddress)
							&& profile.ucPort != 0) {
						logger.t("isWebUse End. [true]");
						return true;
					}
				}
			}
		} catch (Exception e) {
			logger.e(e);
		}
		logger.t("isWebUse End. [false]");
		return false;
	}

	/**
	 * Posts a StatusUpdater with the state and the profile id to the UI thread. tels is read for
	 * the log line first, so it must not be null.
	 */
	@SuppressLint("NewApi")
	private void updateActionBarInfo(final int profileId, final TelephoneState tels) {
        logger.t("updateActionBarInfo Start. profileId[" + profileId + "]" + " init["
                + tels.initializeState + "] login["
				+ MainControllerInfo.describeState(tels.sipLoginState) + "] login(SIP)["
				+ MainControllerInfo.describeState(tels.sipLoginState) + "] callState["
				+ CallStates.getStateName(tels.callState) + "]");
		try {
			uiHandler.post(new StatusUpdater(this, tels, profileId));
		} catch (Exception ex) {
			logger.e("updateActionBarInfo error", ex);
		}
		logger.t("updateActionBarInfo End.");
	}

	/**
	 *
	 * @param name Dial name
	 * @param groupLock Group call lock
	 * @param profileId profileId
	 * @param tels Telephone state(login)
	 */
	final void lockGroupCallState(String name, boolean groupLock, int profileId, TelephoneState tels) {
		// Persists the lock through GroupCallManager, then redraws the action bar only when the
		// drawer is open. A null tels does nothing at all.
		if(null != tels) {
            GroupCallManager.lockGroupCall(getApplicationContext(),name, groupLock);
            if (isDrawerOpen2()) {
                updateActionBarInfo(profileId, tels);
            }
        }
	}

	/**
	 * Runs after a shortcut fills the dial field. With text present, the video button follows the
	 * delegate's video flag, the clear button shows, and swiping on the dial tab stops. An empty
	 * field or missing views change nothing.
	 */
	private void updateDialButtons() {
		if((dialEditText == null || backButton == null) || (clearButton == null)) {
			return;
		}
		int length = dialEditText.length();
		int videoAttached = 0;
		try {
			com.zenlabex.android.endd.univerge.st.orca.service.main.ReservationSettings delegate = mainController.getDelegate();
			videoAttached = delegate.video;
		}catch(Exception e){
		}
		logger.t("length[" + length + "]");
		if(length > 0) {
		    int VIDEO_CALL_SUPPORTED = 1;
		    if(VIDEO_CALL_SUPPORTED == videoAttached) {
		        callButton2.setEnabled(true);
            } else {
		        callButton2.setEnabled(false);
            }
			clearButton.setVisibility(View.VISIBLE);
			setDialInputEmpty(false);
			updateSwipeEnabled("dial");
		}
	}
	

	/**
	 * Restores the default volume stream and reports display 7 to the controller.
	 */
	private void resetDialState() {
		setVolumeStream(AudioManager.USE_DEFAULT_STREAM_TYPE, dialBlocked);
		notifyAppDisplay(7, null);
	}

	/**
	 * Reports display dispId to the controller. Returns false without calling it while dialBlocked
	 * or unbound.
	 */
	private boolean notifyAppDisplay(final int dispId, final String param) {
		boolean result = false;
		if(dialBlocked) {
			return false;
		}
		if (mainController != null) {
			try {
				result = mainController.changeAppDisplay(dispId, param);
			} catch (Exception ex) {
				logger.e(ex.toString());
			}
		}
		return result;
	}

	/**
	 * Routes the volume keys by call state, then reports display 1.
	 */
	private void notifyAppDisplayDial() {
		try {
			TelephoneState telState = getTelephoneState();
			if (telState != null) {
				int callState = telState.callState;
				// callState 0 routes volume keys to the music stream. Any other value restores
				// the default stream.
				if (callState == 0) {
					setVolumeStream(AudioManager.STREAM_MUSIC, dialBlocked);
				} else {
					setVolumeStream(AudioManager.USE_DEFAULT_STREAM_TYPE, dialBlocked);
				}
			} else {
				logger.e("main api result is null.");
			}
		} catch (Exception e) {
			logger.e("notifyAppDisplayDial Failed : " + e);
		}
		notifyAppDisplay(1, null);
	}

	/**
	 * Registers mainCallback and reports display 7; unregisterCallback reverses both with display
	 * 0.
	 */
	private void addCallback() {
		if(mainController != null) {
			try {
				logger.t("addCallback.");
				mainController.registerCallback(mainCallback);
				mainController.changeAppDisplay(7, null);
			} catch (Exception ex) {
				initGuiPreferences();
				logger.e(ex.toString());
			}
		} else {
			logger.e("MainController is NULL.");
		}
	}
    ImageView iconView;

    /**
     * Redraws the hold and incoming UI for a state: colors, handle text, sort and lock controls,
     * the merged list and its action listeners, and whether the drawer opens by itself. callMode
     * is passed on as the profile id when a row tap calls lockGroupCallState.
     */
    final void updateHoldListState(final int callMode, final TelephoneState telephoneStates) {
        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.main_layout);
        ConstraintLayout statusTray = (ConstraintLayout) findViewById(R.id.status_tray);
        Toolbar toolBar = (Toolbar) findViewById(R.id.tool_bar);

        logger.logTrace("[PUSH] updateListDiplayStates() "
            + "Start. "
            + "mIsHoldCall[" + holdMenuVisible + "] "
            + "mIsIncoming[" + isCallActive + "] "
            + "mIsGroupCall[" + isCallActive2 + "]"
        );

        // The hold and incoming UI is used only when sipLoginState is 2 or a group call is active.
        // Otherwise the colors are reset to the normal action bar look and the drawer is closed.
        if ((telephoneStates.sipLoginState != 2) &&
            (!isCallActive2)) {

            mainLayout.setBackgroundColor(resources.getColor(R.color.orca_actionbar_background));
            toolBar.setBackgroundResource(R.color.orca_actionbar_background);
            statusTray.setBackgroundResource(R.color.orca_actionbar_background);
            handleButton.setBackgroundResource(R.drawable.orca_button_background_transparent);

            updateIconState(isDrawerOpen2());
            logger.logTrace("SlidingDrawer close()");
            closeHoldListDrawer();
        } else {
            // The list is rebuilt only when callState is 0, or when it is 6 while the hold menu
            // is visible. Any other value takes the branch at the end, which only refreshes the
            // handle icon.
            if ((telephoneStates.callState == 0) ||
                (holdMenuVisible && (telephoneStates.callState == 6))) {
                // The handle and background colors follow holdMenuVisible. In hold mode the handle
                // text also tells incoming or group calls apart.
                TextView handle = (TextView) findViewById(R.id.hold_list_handle_text);
                final View holdListHandle = (ConstraintLayout) findViewById(R.id.hold_list_handle);

                holdListHandle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        animateDrawerClose(isCallActive2);
                    }
                });

                if (holdMenuVisible) {
                    mainLayout.setBackgroundColor(resources.getColor(R.color.orca_hold_handle_area));
                    toolBar.setBackgroundResource(R.color.orca_hold_handle_area);
                    statusTray.setBackgroundResource(R.color.orca_hold_handle_area);
                    holdListHandle.setBackgroundColor(resources.getColor(R.color.orca_hold_handle_area));

                    if (isCallActive || isCallActive2) {
                        handle.setText(R.string.hold_incoming_list_view_handle);
                    } else {
                        handle.setText(R.string.hold_list_view_handle);
                    }

                    contentLayout.setVisibility(View.VISIBLE);
                } else {
                    mainLayout.setBackgroundColor(resources.getColor(R.color.orca_actionbar_background));
                    toolBar.setBackgroundResource(R.color.orca_actionbar_background);
                    statusTray.setBackgroundResource(R.color.orca_actionbar_background);
                    holdListHandle.setBackgroundColor(resources.getColor(R.color.orca_actionbar_background));
                    handle.setText(R.string.incoming_list_view_handle);

                    contentLayout.setVisibility(View.GONE);
                }

                // Nothing held, incoming or grouped: the drawer closes, and the dial tone restarts
                // if the user is not already dialing and the activity is resumed.
                if (((!holdMenuVisible) && (!isCallActive)) &&
                    (!isCallActive2)) {

                    if (!dialOpenPending) {

                        if (resumed) {
                            startDialTone();
                        }
                    }

                    updateIconState(isDrawerOpen2());
                    handleButton.setBackgroundResource(R.drawable.orca_button_background_transparent);

                    logger.logTrace("SlidingDrawer close()");

                    closeHoldListDrawer();
                } else {

                    ImageView sortMenuButton = (ImageView) findViewById(R.id.hold_list_sort_icon);
                    ImageView lockIcon = (ImageView) findViewById(R.id.hold_list_lock_icon);
                    View separateMenu = findViewById(R.id.dummy_space);

                    View rView = (ConstraintLayout) findViewById(R.id.push_gc_newcome_order_area);
                    View rView1 = (ConstraintLayout) findViewById(R.id.push_gc_oldcome_order_area);
                    ImageView rView2 = (ImageView) findViewById(R.id.push_gc_newcome_order_selected);
                    ImageView rView3 = (ImageView) findViewById(R.id.push_gc_oldcome_order_selected);
                    ConstraintLayout view = (ConstraintLayout) findViewById(R.id.push_gc_order_area);

                    // The order menu starts hidden on every rebuild; the sort button toggles it.
                    view.setVisibility(View.GONE);

                    // Sort mode 0 marks the newest-first option; any other value marks the
                    // oldest-first option.
                    if (GroupCallManager.getSortMode(getApplicationContext()) == 0) {
                        rView2.setVisibility(View.VISIBLE);
                        rView3.setVisibility(View.INVISIBLE);
                    } else {
                        rView2.setVisibility(View.INVISIBLE);
                        rView3.setVisibility(View.VISIBLE);
                    }

                    if (isCallActive2) {
                        sortMenuButton.setVisibility(View.VISIBLE);
                        lockIcon.setVisibility(View.VISIBLE);
                        separateMenu.setVisibility(View.VISIBLE);
                    } else {
                        sortMenuButton.setVisibility(View.GONE);
                        lockIcon.setVisibility(View.GONE);
                        separateMenu.setVisibility(View.GONE);
                    }

                    if (GroupCallManager.isLocked()) {
                        lockIcon.setImageResource(R.drawable.hold_list_lock_image);
                    } else {
                        lockIcon.setImageResource(R.drawable.hold_list_unlock_image);
                    }

                    sortMenuButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            View view = (ConstraintLayout) findViewById(R.id.push_gc_order_area);

                            if (view.getVisibility() == View.VISIBLE) {
                                view.setVisibility(View.GONE);
                            } else {
                                view.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                    lockIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (GroupCallManager.isLocked()) {
                                // Lock解除
                                lockGroupCallState(null, false, profileId, telephoneState);
                            } else {
                                // Lock
                                lockGroupCallState(null, true, profileId, telephoneState);
                            }
                        }
                    });

                    // Each sort option writes its mode to config and redraws through
                    // updateActionBarInfo.
                    rView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MainController.setConfigItem(0, SettingKey._GroupCallSortMode.getCode(), String.valueOf(0));

                            updateActionBarInfo(profileId, telephoneState);
                        }
                    });

                    rView1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MainController.setConfigItem(0, SettingKey._GroupCallSortMode.getCode(), String.valueOf(1));

                            updateActionBarInfo(profileId, telephoneState);
                        }
                    });

                    updateIconState(isDrawerOpen2());

                    holdListView = (ListView) findViewById(R.id.hold_listview);

                    ArrayList<MessageDetail> items = new ArrayList<MessageDetail>();

                    // Locked mode needs existing rows to keep; an empty or missing adapter falls
                    // back to the plain merge below.
                    if ((holdListAdapter != null) && (holdListAdapter.getCount() > 0) && (GroupCallManager.isLocked())) {

                        try {
                            ArrayList<MessageDetail> currentItems = holdListAdapter.getItems();
                            ArrayList<String> itemCallIds = new ArrayList<String>();

                            // When the group call list is locked, the current adapter rows are
                            // kept first and in their existing order, so the visible order does
                            // not jump while locked. The walk stops at the first groupCall row, so
                            // groupCall rows and anything after one are dropped from the kept
                            // prefix.
                            for (MessageDetail item : currentItems) {
                                if (item.groupCall) {
                                    break;
                                }

                                // A row whose callId is no longer among the held call ids loses its
                                // callKey, while the row itself stays in the locked list.
                                if (!heldCallIds.contains(item.callId)) {
                                    item.callKey = null;
                                }

                                // Locked Flag
                                item.groupLocked = true;

                                if (null != favoriteItems) {
                                    if (favoriteItems.size() > 0) {
                                        Iterator<MessageDetail> itr = favoriteItems.iterator();
                                        while (itr.hasNext()) {
                                            MessageDetail ii = itr.next();
                                            // Copy the PIN and LK flags from the matching favorite
                                            // entry, matched by callId. If several favorites share a
                                            // callId, the last match wins.
                                            if (item.callId.equals(ii.callId)) {
                                                // PINFlag
                                                item.incoming = ii.incoming;
                                                // LKFlag
                                                item.locked = ii.locked;
                                            }
                                        }
                                    }
                                }

                                items.add(item);
                                itemCallIds.add(item.callId);
                            }

                            // History, favorite and contact entries are appended only when their
                            // callId was not in the kept prefix, so a locked row never appears
                            // twice. Entries that repeat across these three lists are not
                            // de-duplicated against each other.
                            if (historyItems.size() > 0) {
                                for (MessageDetail item : historyItems) {
                                    if (!itemCallIds.contains(item.callId)) {
                                        items.add(item);
                                    }
                                }
                            }

                            if (favoriteItems.size() > 0) {
                                for (MessageDetail item : favoriteItems) {
                                    if (!itemCallIds.contains(item.callId)) {
                                        items.add(item);
                                    }
                                }
                            }

                            if (contactItems.size() > 0) {
                                for (MessageDetail item : contactItems) {
                                    if (!itemCallIds.contains(item.callId)) {
                                        items.add(item);
                                    }
                                }
                            }

                        } catch (Exception exception) {
                            logger.logErrorWithCause("[PUSH]", exception);
                        }

                    } else {
                        // Unlocked: everything is rebuilt in the order favorites, history,
                        // contacts.
                        if (favoriteItems.size() > 0) {
                            items.addAll(favoriteItems);
                        }
                        if (historyItems.size() > 0) {
                            items.addAll(historyItems);
                        }
                        if (contactItems.size() > 0) {
                            items.addAll(contactItems);
                        }
                    }

                    // A new adapter is built on every update. The click listener and hold listener
                    // below read the holdListAdapter field at click time, so they always use the
                    // latest adapter.
                    holdListAdapter = new HoldListAdapter(getApplicationContext(), items);

                    // The first visible position and its pixel offset are read before the new
                    // adapter is set and are then reapplied, so the list does not jump. A first
                    // row at position 4 scrolled up by 12 px is restored to position 4 with top
                    // -12.
                    int currentTop = 0;
                    final int position = holdListView.getFirstVisiblePosition();

                    View listItem = null;
                    if (holdListView.getCount() > 0 && holdListView.getChildCount() > 0) {
                        listItem = holdListView.getChildAt(0);
                    } else {
                        listItem = null;
                    }
                    currentTop = (listItem == null) ? 0 : listItem.getTop();

                    holdListView.setAdapter(holdListAdapter);
                    holdListView.setSelectionFromTop(position, currentTop);

                    holdListView.setDivider(null);

                    holdListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                            // Rows react to taps only during a group call and only when the row is
                            // a group call.
                            if ((isCallActive2) &&
                                (holdListAdapter.getItem(position).groupCall)) {
                                String dialNumber = holdListAdapter.getItem(position).callId;
                                boolean selected = holdListAdapter.getItem(position).selected;
                                boolean lockState = false;

                                // For a non-selected row this locks the row. If the row is not
                                // groupLocked and a lock is active, it first unlocks, so only one lock
                                // is held at a time. A selected row is unlocked.
                                if (!selected) {
                                    if (!holdListAdapter.getItem(position).groupLocked && GroupCallManager.isLocked()) {
                                        lockGroupCallState(dialNumber, false, callMode, telephoneStates);
                                    }
                                    lockState = true;
                                }
                                lockGroupCallState(dialNumber, lockState, callMode, telephoneStates);
                            }
                        }
                    });

                    holdListAdapter.notifyDataSetInvalidated();

                    // Row actions go straight to the controller; failures in unhold, drop and
                    // answer are swallowed.
                    holdListAdapter.setListener(new HoldListAdapter.HoldActionListener() {

                        @Override
                        public void unhold(String number) {
                            try {
                                mainController.unholdCall(number);

                                Intent callIntent = new Intent(getApplicationContext(), CallActivity.class);
                                startActivity(callIntent);
                            } catch (Exception exception) {
                                ;
                            }
                        }

                        @Override
                        public void unholdConference(String accountId, String conferenceId) {
                            try {
                                mainController.unholdConference(accountId);

                                Intent callIntent = new Intent(getApplicationContext(), CallActivity.class);
                                startActivity(callIntent);
                            } catch (Exception exception) {
                                ;
                            }
                        }

                        // Drops both the account call and the conference call.
                        @Override
                        public void dropConference(String accountId, String conferenceId) {
                            try {
                                mainController.dropCall(accountId);
                                mainController.dropCall(conferenceId);
                            } catch (Exception exception) {
                                ;
                            }
                        }

                        // A ringing call (see hasHistoryOrHold) is refused through
                        // IncomingCallActivity; any other call is dropped.
                        @Override
                        public void drop(String number) {
                            try {
                                if (hasHistoryOrHold(number)) {
                                    Intent ringIntent = new Intent(getApplicationContext(), IncomingCallActivity.class);
                                    ringIntent.putExtra("NOTIFICATION_REFUSAL", true);
                                    ringIntent.putExtra("NOTIFICATION_CALL_ID", number);
                                    startActivity(ringIntent);
                                } else {
                                    // 上記以外
                                    mainController.dropCall(number);
                                }
                            } catch (Exception exception) {
                                ;
                            }
                        }

                        @Override
                        public void answerGroupCall(PushMessage message, String displayName) {
                            try {
                                if (mainController.getTelephoneState() != null) {
                                    // Builds the dial string by joining pkup_no, plt_no, the
                                    // literal "cid", calr_no and displayName with no separators:
                                    // "A", "B", "C" and "D" give "ABcidCD".
                                    String formatCalleNumber = message.data.pkup_no + message.data.plt_no + "cid" + message.data.calr_no + displayName;
                                    String dispName = message.data.calr_nm;

                                    logger.logTrace("[PUSH] DIAL[" + formatCalleNumber + "]");

                                    placeCall(formatCalleNumber, dispName, false);
                                } else {
                                    logger.logTrace("[PUSH] onGroupAnswerClick() telInfo null");
                                }
                            } catch (Exception exception) {
                                logger.logException(exception);
                            }
                        }

                        @Override
                        public void answer(String number) {
                            try {
                                mainController.answerCall(number, 2, 1, 1);
                            } catch (Exception exception) {
                                ;
                            }
                        }
                    });

                    ConstraintLayout holdList = (ConstraintLayout) findViewById(R.id.hold_list_content);
                    holdList.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            animateDrawerClose(isCallActive2);
                        }
                    });

                    // The drawer opens by itself only outside tab-switch updates, when it is
                    // closed, the event is not 40000, and there is a keypad, incoming or hold
                    // reason.
                    if (!actionBarUpdating) {
                        logger.logTrace("SlidingDrawer animateOpen()");

                        if (!isDrawerOpen2() &&
                            (40000 != telephoneStates.eventType) &&
                            (keypadVisible || isCallActive || holdMenuVisible)) {

                            animateDrawerOpen();

                            if (pendingGroupDial) {

                                try {
                                    ArrayList<PushMessage> gclist = GroupCallManager.getGroupCallList(getApplicationContext());

                                    if ((gclist != null) && (1 == gclist.size())) {
                                        // A single listed group call is dialed as
                                        // "PUSH_GROUP_CALL" followed by its ph_sid.
                                        String dialNumber = "PUSH_GROUP_CALL" + gclist.get(0).data.ph_sid;
                                        logger.logTrace("[PUSH] dial [" + dialNumber + "]");

                                        placeCallNoName(dialNumber, false);
                                    }
                                } catch (Exception exception) {
                                    logger.logException(exception);
                                }
                            }
                        }

                        keypadVisible = false;
                        pendingGroupDial = false;
                    }

                    setDialTabImageFixDialType();
                }

                // Cleared on every pass through this branch, so the suppression lasts only until
                // one update reaches it.
                actionBarUpdating = false;
            } else {
                // Other call states only redraw the icons and reset the handle button.
                logger.logTrace("[PHS-Bridge] set SIP");

                updateIconState(isDrawerOpen2());
                handleButton.setBackgroundResource(R.drawable.orca_button_background_transparent);
            }
        }
    }

    private boolean isControllerReady() {
        return mainController != null;
    }

    /*
     * Open App Settings
     */
    private void openAppSettings() {
        // Opens this app's system settings page. Request code 3103 brings the pending video call
        // back in onActivityResult.
        Intent intent;
        logger.logTrace("open ApplicationDetailsSettings");
        intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(intent, 3103);
    }

    /**
     * Hands the number to the system dialer with a tel: URI; placeCall uses it for emergency
     * numbers.
     */
    private void openDialer(String addr) {
        try {
            Uri uri = Uri.parse("tel:" + addr);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(intent);
        } catch (Exception e) {
            logger.logException(e);
        }
    }

    /*
     * Scheme Call
     */
    private void openWebScheme(final String callData) {
        try {
            if (mainController != null) {
                if (callData.equals("web")) {
                    mainController.openWebView();
                }
            }
        } catch (Exception e) {
            logger.logException(e);
        }
    }

    /**
     * Turns swipe off now and back on 100 ms later, except on the dial tab while the field has
     * text. callInProgress keeps swipe off throughout.
     */
    private void enableSwipeDelayed() {
        if (callInProgress) {
            return;
        }
        try {
            // swipe無効
            viewPager.setEnableSwipe(false);
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (isCurrentTab("dial")) {
                            dialEditText = (EditText) findViewById(R.id.dial_edittext);
                            if (dialEditText.getEditableText().length() <= 0) {
                                // 文字未入力時のみ、有効
                                viewPager.setEnableSwipe(true);
                            }
                        } else {
                            viewPager.setEnableSwipe(true);
                        }
                    } catch (Exception e) {
                        ;
                    }
                }
            }, 100);
        } catch (Exception e) {
            logger.logException(e);
        }
    }

    /**
     * Any controller failure resets GUI preferences and reports the history as not cleared
     * (false).
     */
    private boolean removeCallHistory(final int profileId) {
        boolean ret = false;
        try {
            ret = mainController.clearCallHistory(profileId);
        } catch (Exception e) {
            initGuiPreferences();
            logger.logError(e.toString());
            ret = false;
        }
        return ret;
    }

    /**
     * Applies the new profile's display settings before requesting the change. Only when the saved
     * profile differs are the tab refresh flag, the current tab and the profile id saved.
     */
    final void switchProfile(final int profileId) {
        logger.logTrace("changeProfile Start ProfileID[" + profileId + "]");
        try {
            if (isControllerReady()) {
                applyProfileDisplaySettings(profileId);

                mainController.requestChangeProfileWithNumbers(profileId, emptyStrings);
                if (GuiPreferenceHelper.getProfileID(getApplicationContext()) != profileId) {
                    logger.logTrace("Tab refresh [change profile]");
                    GuiPreferenceHelper.setMainActivityTabRefresh(getApplicationContext(), true);
                    saveCurrentTab();
                    // Profile変更時のみ選択中プロファイルを保存
                    GuiPreferenceHelper.saveProfileID(getApplicationContext(), profileId);
                }
            } else {
                logger.logError("changeProfile: mMainController is NULL");
            }
        } catch (Exception e) {
            initGuiPreferences();
            logger.logError(e.toString());
        }
    }

    /**
     * A failure resets GUI preferences and counts as not deleted.
     */
    private boolean removeCallHistoryItem(final int profileId, final int historyId) {
        boolean ret = false;
        try {
            ret = mainController.deleteCallHistory(profileId, historyId);
        } catch (Exception e) {
            initGuiPreferences();
            logger.logError(e.toString());
            ret = false;
        }
        return ret;
    }

    /*
     * Check Scheme
     */
    private boolean isPermittedScheme(String scheme) {
        // Exact string match against allowedSchemes; a null allowedSchemes permits nothing.
        if (allowedSchemes == null) {
            return false;
        }
        return Arrays.asList(allowedSchemes).contains(scheme);
    }

    /*
     * Callbackを削除
     */
    private void unregisterCallback() {
        // Stops callbacks and reports display 0 to the controller.
        if (mainController != null) {
            try {
                logger.logTrace("removeCallback.");
                mainController.unregisterObserver(mainCallback);
                mainController.changeAppDisplay(0, null);
            } catch (Exception e) {
                initGuiPreferences();
                logger.logError(e.toString());
            }
        } else {
            logger.logError("MainController is NULL.");
        }
    }

    /**
     * Overlay permission as reported by Settings.canDrawOverlays.
     */
    private boolean hasOverlayPermission() {
        return Settings.canDrawOverlays(getApplicationContext());
    }

    /**
     * 他のアプリ上で表示する機能の権限チェック
     */
    private void requestOverlayPermission() {
        // Shows at most one overlay permission dialog at a time. OK opens the system overlay
        // settings page for this package; cancel is handled in the negative button below.
        logger.logTrace("##_## requestOverlayPermissionForMarshmallow");
        try {
            if ((overlayPermissionDialog != null) && (overlayPermissionDialog.isResumed() || (overlayPermissionDialog.isVisible()))) {
            } else {
                overlayPermissionDialog = new ConfirmDialogFragment();
                overlayPermissionDialog = new ConfirmDialogFragment();
                overlayPermissionDialog.setCancelable(false);
                overlayPermissionDialog.setMessageId(R.string.self_permission_request_message);
                overlayPermissionDialog.setTitleId(R.string.proximity_type_request_overlay);
                overlayPermissionDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent =
                            new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getApplicationContext().getPackageName()));

                        startActivity(intent);
                        dialog.dismiss();
                    }
                });

                overlayPermissionDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        try {

                            // On cancel, the power supply management config is set to mode 5 before login, so
                            // login proceeds without the overlay permission.
                            ConfigParams conf = mainController.getPowerSupplyManagementInfo();

                            if (conf != null) {
                                conf.mode = 5;
                                mainController.setPowerSupplyManagementInfo(conf);
                            }

                            logger.logTrace("systemLogin...");
                            systemLogin(profileId);
                        } catch (Exception e) {
                            ;
                        }
                        dialog.dismiss();
                    }
                });

                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(overlayPermissionDialog, null);
                fragmentTransaction.commitAllowingStateLoss();
            }
        } catch (Exception exception) {
            ;
        }
    }

    /**
     * Clears the pending URL scheme call and its timeout. A toast tells the user only when a call
     * was actually pending.
     */
    private void clearUrlSchemeCall() {
        logger.logTrace("clearUrlShemeCall() mUrlSchemeCall[" + urlSchemeCall + "] mUrlSchemeData[" + urlSchemeData + "]");
        if ((urlSchemeCall) && (urlSchemeData != null)) {
            Toast.makeText(getApplicationContext(), R.string.outgoing_request_canceled, Toast.LENGTH_LONG).show();
        }
        if (urlSchemeRunnable != null) {
            uiHandler.removeCallbacks(urlSchemeRunnable);
            urlSchemeRunnable = null;
        }
        urlSchemeCall = false;
        urlSchemeData = null;
    }

    /**
     * Requests CAMERA; the result arrives in onRequestPermissionsResult with cameraRequestCode.
     */
    private void requestCameraPermission() {
        activity.requestPermissions(
            new String[]{"android.permission.CAMERA"},
            cameraRequestCode);
    }

    /**
     * Re-applies the dial tab swipe rule when the dial tab is showing.
     */
    @Override
    public void refresh() {
        if ("dial".equalsIgnoreCase(getCurrentTabTag())) {
            updateSwipeEnabled("dial");
        }
    }

    @Override
    public void setSearchVisible(boolean visible) {
        callingLocked = visible;
    }

    /**
     * An emergency number outside callInProgress goes to the system dialer. Anything else sets the
     * clear-dial flag and opens CallActivity with ACTION 0, VIDEO_CALL 0, the speaker flag and the
     * name; in emergency mode the activity then finishes.
     */
    public void placeCall(String number, String name, boolean deviceSpeaker) {
        logger.logTrace("dialCall()");

        if ((isEmergencyNumber4(number)) &&
            (!callInProgress)) {

            openDialer(number);
        } else {
            GuiPreferenceHelper.setClearDialNumbar(getApplicationContext(), true);

            Intent intent = new Intent(getApplicationContext(), CallActivity.class);

            intent.putExtra("ACTION", 0);
            intent.putExtra("NUMBER", number);
            intent.putExtra("VIDEO_CALL", 0);
            intent.putExtra("DEVICE_SPEAKER", deviceSpeaker);
            intent.putExtra("DISPLAY_NAME", name);

            startActivity(intent);

            if (emergencyCall) {
                finish();
            }
        }
    }

    public void placeCallNoName(String number, boolean deviceSpeaker) {
        placeCall(number, null, deviceSpeaker);
    }

    /**
     * Returns -1 when the controller fails or is missing.
     */
    @Override
    public int deleteAllFavorites() {
        int result = -1;
        try {
            result = mainController.deleteFavoriteItemsByProfile(profileId);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Emergency numbers, and any number in emergency mode, go to placeCall as voice calls. Without
     * camera permission, a dialog keeps the number and either requests the permission or, when the
     * system will no longer ask, opens app settings. With permission, CallActivity opens with
     * VIDEO_CALL 1 and callbacks stop.
     */
    public void startVideoCall(String number) {
        if (emergencyCall || isEmergencyNumber4(number)) {
            placeCallNoName(number, false);
            return;
        }

        if (!PermissionUtil.checkPermissionCamera(getApplicationContext())) {
            // When the system will no longer show the permission prompt, the dialog can only send
            // the user to the app settings. The number is kept for the retry on return (3103).
            if (!activity.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                // no more permission check
                pendingDialNumber = number;
                MessageDialogFragment dialog = new MessageDialogFragment();
                dialog.setCancelable(false);
                dialog.setMessageId(R.string.self_permission_request_message_video);
                dialog.setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings();
                    }
                });
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(dialog, null);
                ft.commitAllowingStateLoss();
            } else {
                pendingDialNumber = number;
                MessageDialogFragment dialog = new MessageDialogFragment();
                dialog.setCancelable(false);
                dialog.setMessageId(R.string.self_permission_request_message_video);
                dialog.setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestCameraPermission();
                    }
                });
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(dialog, null);
                ft.commitAllowingStateLoss();
            }
            return;
        } else {
            // clear number
            GuiPreferenceHelper.setClearDialNumbar(getApplicationContext(), true);

            Intent intent = new Intent(getApplicationContext(), CallActivity.class);
            intent.putExtra("ACTION", 0);
            intent.putExtra("NUMBER", number);
            intent.putExtra("VIDEO_CALL", 1);
            startActivity(intent);

            unregisterCallback();
            if (emergencyCall) {
                finish();
            }
        }
    }

    /**
     * Returns the priorityLevel of the first call in state 6 or 7, or -1 when there is none or the
     * read fails. Example: states 2, 7, 6 return the level of the second entry.
     */
    @Override
    public int getHeldCallId() {
        int result = -1;
        OrcaTelState[] states = null;
        try {
            states = mainController.getTelStates();
        } catch (Exception e) {
            logger.e(e);
        }

        if (states != null) {
            for (OrcaTelState state : states) {
                if (7 == state.callState || 6 == state.callState) {
                    result = state.priorityLevel;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Histories of the controller's profile in use; null on failure.
     */
    @Override
    public CallHistory[] getHistories() {
        CallHistory[] callHistories = null;
        try {
            int profileInUse = mainController.getProfileInUse();
            callHistories = mainController.getCallHistoriesFor(profileInUse);
        } catch (Exception e) {
            logger.e(e);
        }
        return callHistories;
    }

    @Override
    public ProfileListInfo[] getProfileList() {
        return getProfileListInfo();
    }

    /**
     * Pickup access code for profileId; null when unbound or on failure.
     */
    @Override
    public String getCallPickupCode() {
        if (mainController != null) {
            try {
                return mainController.getCallPickupAccessCode(profileId);
            } catch (Exception e) {
                logger.e(e);
            }
        }
        return null;
    }

    /**
     * Saves the new favorite order for profileId; returns -1 on failure.
     */
    @Override
    public int commitSortOrder(ProfileRecord[] records) {
        int result = -1;
        try {
            result = mainController.updateFavoriteDisplayIndexes(profileId, records);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Tells the contact tab to clear its list when the loader resets.
     */
    @Override
    public void onLoaderReset(Loader<ArrayList<ContactItem>> loader) {
        logger.i("onLoaderReset()"); //$NON-NLS-1$
        if (contactCallback != null) {
            contactCallback.clearContactList();
        }
    }

    /**
     * Rebuilds the shortcut drawer list. Outside callInProgress it first adds up to eight fixed
     * service entries, then the pickup and voice mail codes, all with type -1. User shortcuts
     * follow with their own type and enabled. Example: slot 3 with a title is labelled by
     * strItems[2], the service_cf_3 string.
     */
    public void refreshShortCuts() {
        try {

            String strItems[] = {
                    getString(R.string.service_cf_1),
                    getString(R.string.service_cf_2),
                    getString(R.string.service_cf_3),
                    getString(R.string.service_cf_4),
                    getString(R.string.service_cf_5),
                    getString(R.string.service_cf_6),
                    getString(R.string.service_cf_7),
                    getString(R.string.service_cf_8)
            };
            ArrayList<AccountInfo> items = new ArrayList<AccountInfo>();
            // During callInProgress only user shortcuts are listed.
            if (!callInProgress) {
                // Slots 1 to 8; a null entry, or one whose title StringHelper rejects, is skipped.
                for (int i = 1; i < 9; i++) {
                    ScheduledEvent shortCuts = mainController.getAdditionalServiceInfo(profileId, i);
                    if (shortCuts != null && StringHelper.isNotNullAndNone(shortCuts.title)) {
                        logger.t("ShrotCuts is not NULL [" + shortCuts.title + "]");
                        AccountInfo item = new AccountInfo();
                        item.setName(strItems[i - 1]);
                        item.setAccessCode(shortCuts.title);
                        // -1 marks a fixed entry, which the long-click handler will not open for
                        // editing.
                        item.setAccountType(-1);
                        items.add(item);
                    }
                }

                String pickupCode = mainController.getCallPickupAccessCode(profileId);
                if (StringHelper.isNotNullAndNone(pickupCode)) {
                    AccountInfo item = new AccountInfo();
                    item.setName(getString(R.string.short_cut_title_call_pickup));
                    item.setAccessCode(pickupCode);
                    item.setAccountType(-1);
                    items.add(item);
                }

                String voiceMailCode = mainController.getVoiceMailAccessCode(profileId);
                if (StringHelper.isNotNullAndNone(voiceMailCode)) {
                    AccountInfo item = new AccountInfo();
                    item.setName(getString(R.string.short_cut_title_voice_mail));
                    item.setAccessCode(voiceMailCode);
                    item.setAccountType(-1);
                    items.add(item);
                }

            }
            // Has its own try block, so a failure reading shortcuts still publishes the fixed
            // shortcuts gathered above. Any earlier failure is swallowed by the outer catch, and
            // the adapter is left unchanged.
            try {
                ProfileEntry[] entries = mainController.getShortcuts(profileId);
                if (entries != null) {
                    for (ProfileEntry profileEntry : entries) {
                        AccountInfo item = new AccountInfo();
                        item.setName(profileEntry.name);
                        item.setAccessCode(profileEntry.uri);
                        item.setAccountType(profileEntry.type);
                        item.setEnabled(true);
                        items.add(item);
                    }
                }
            } catch (Exception e) {
                logger.e("get ShortCuts error", e);
            }

            shortCutsAdapter.setData(items);
            shortCutsAdapter.notifyDataSetInvalidated();
        } catch (Exception e) {
        }
    }

    @Override
    public void setDeleteVisible(boolean visible) {
        // serach open flg
        isSearchOpen = visible;
    }

    /**
     * Wires the drawer's cancel, delete, save and direct-call controls, then loads the list.
     */
    public void initShortCutsView() {
        logger.t("setShortCutsDialView");
        try {
            LinearLayout view = (LinearLayout) findViewById(R.id.create_short_cuts);
            setupShortcutClickListener(view);
            ImageView cancel = (ImageView) findViewById(R.id.create_short_cuts_cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setShortCutsMode(0);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            });
            ImageView delete = (ImageView) findViewById(R.id.create_short_cuts_delete);
            // Deletes the entry whose type equals the id shown in the form, only if it still
            // exists; the form returns to the list either way.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int profileEntryId = Integer.parseInt(((TextView) findViewById(R.id.short_cuts_id)).getText().toString());
                    try {
                        ProfileEntry[] entries = mainController.getShortcuts(profileId);
                        if (entries != null) {
                            for (ProfileEntry profileEntry : entries) {
                                if (profileEntry.type == profileEntryId) {
                                    mainController.deleteShortcut(profileId, profileEntryId);
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        logger.e(e);
                    } finally {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    setShortCutsMode(0);
                }
            });
            ImageView save = (ImageView) findViewById(R.id.create_short_cuts_save);
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        EditText editName = (EditText) findViewById(R.id.short_cuts_name);
                        EditText editNumber = (EditText) findViewById(R.id.short_cuts_access_code);
                        TextView idText = (TextView) findViewById(R.id.short_cuts_id);
                        String shortcutName = editName.getText().toString();
                        String accessCode = editNumber.getText().toString();
                        // Both the name and the access code are required; otherwise an error
                        // dialog shows and nothing is saved.
                        if (StringHelper.isNotNullAndNone(shortcutName) && StringHelper.isNotNullAndNone(accessCode)) {
                            ProfileEntry[] shortcuts = mainController.getShortcuts(profileId);
                            boolean matchFlg = true;
                            String temp = shortcutName;
                            int number = 1;
                            // a new shortcut gets a "_n" suffix until its name is unique
                            if ("-1".equals(idText.getText().toString()) && shortcuts != null) {
                                // Repeats until no shortcut has the candidate name. "name" is tried
                                // first, then "name_2", "name_3" and so on, because number starts
                                // at 1 and is raised before its first use. The existing shortcuts are
                                // read once, so the loop is bounded by their count.
                                while (matchFlg) {
                                    matchFlg = false;
                                    for (ProfileEntry shortcut : shortcuts) {
                                        if (shortcut.name.equals(temp)) {
                                            matchFlg = true;
                                            break;
                                        }
                                    }
                                    if (matchFlg) {
                                        number++;
                                        temp = shortcutName + "_" + number;
                                    }
                                }
                            }


                            ProfileEntry shortcut = new ProfileEntry();
                            shortcut.name = temp;
                            shortcut.uri = accessCode;
                            logger.t("ShortCuts [" + idText.getText().toString() + "] [" + shortcutName + "] [" + accessCode + "]");
                            // A new entry is saved with type 0; an edited one keeps its id as its
                            // type.
                            if ("-1".equals(idText.getText().toString())) {
                                shortcut.type = 0;
                            } else {
                                shortcut.type = Integer.parseInt(idText.getText().toString());
                            }

                            // Saving returns the drawer to list mode, which reloads the list.
                            mainController.saveShortcut(profileId, shortcut);
                            setShortCutsMode(0);
                        } else {
                            // error message
                            DialogFragmentBase dialog = new MessageDialogFragment();
                            dialog.setTitleId(R.string.short_cut_error_dialog_title);
                            dialog.setMessageId(R.string.short_cut_error_dialog_message);
                            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                            ft.add(dialog, null);
                            ft.commitAllowingStateLoss();
                        }
                    } catch (Exception e) {
                        logger.e("Save error", e);
                    } finally {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            });

            ConstraintLayout call = (ConstraintLayout) findViewById(R.id.direct_call_area);
            if (checkBox == null) {
                checkBox = (CheckBox) findViewById(R.id.direct_call_check);
            }
            // The listener is removed while the stored value is loaded, so loading does not write
            // it back.
            checkBox.setOnCheckedChangeListener(null);
            String directShortCutCall = MainController.getSettingValue(0, SettingKey._DirectShortcutCall.getCode());
            if (directShortCutCall != null && directShortCutCall.equals("1")) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            // Tapping the row flips the checkbox, which triggers the listener below.
            call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                    }
                }
            });
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    logger.i("onCheckedChanged() isChecked[" + isChecked + "]");
                    if (isChecked) {
                        MainController.setConfigItem(0, SettingKey._DirectShortcutCall.getCode(), "1");
                    } else {
                        MainController.setConfigItem(0, SettingKey._DirectShortcutCall.getCode(), "0");
                    }
                }
            });
            refreshShortCuts();
        } catch (Exception e) {
            logger.e("ShortCuts error", e);
        }
    }

    /**
     * true means the dial field is empty; updateSwipeEnabled then allows swiping on the dial tab.
     */
    @Override
    public void setDialInputEmpty(boolean empty) {
        dialSwipeEnabled = empty;
    }

    @Override
    public boolean removeHistory(int historyId) {
        logger.t("onClick deleteHistory");

        updateHistoryTabBadge2(null);

        // The badge is cleared first; the return value is whatever the history deletion gives
        // for this profile and historyId.
        return removeCallHistoryItem(profileId, historyId);

    }

    /**
     * Contact loader requested by the contact tab, built on the application context.
     */
    @Override
    public Loader<ArrayList<ContactItem>> createContactLoader(int id, Bundle args) {
        logger.t("onCreateContactListLoader()");
        return new ContactListLoader(getApplicationContext());
    }

    /**
     * Shows or hides the ulive access icon. When isUliveAccessInstalled returns null the icon is
     * hidden whatever is asked, and the image is set only when the icon becomes visible.
     */
    public void updateUliveAccessIcon(int visibility) {
        try {
            ImageView uliveIconView = (ImageView) findViewById(R.id.actionbar_ulive_access_icon);
            if (ApplicationHelper.isUliveAccessInstalled(this.getApplicationContext()) == null) {
                uliveIconView.setVisibility(View.GONE);
                return;
            }

            if (uliveIconView != null) {
                if (uliveIconView.getVisibility() == visibility) {
                    return;
                }
                if (visibility == View.VISIBLE) {
                    uliveIconView.setImageResource(R.drawable.ic_cloud_group);
                }

                uliveIconView.setVisibility(visibility);
            }
        } catch (Exception e) {
            logger.e(e);
        }
    }

    /**
     * Clears the history badge, notifications and lamp state, then places the call.
     */
    @Override
    public void onHistoryDialClick(String number) {
        updateHistoryTabBadge2(null);

        if (mainController != null) {
            try {
                mainController.clearNotifications();
                mainController.resetLampState();
            } catch (Exception e) {
                logger.e(e);
            }
        }
        onDialClick(number);
    }

    /**
     * Same result as getTelephoneState, with a log line.
     */
    public TelephoneState getTelState2() {
        logger.t("getTelState() Start.");
        TelephoneState state = null;
        try {
            state = getTelephoneState();
        } catch (Exception e) {
            logger.e(e);
        }
        return state;
    }

    /**
     * Display mode of the profile in use; 0 on failure.
     */
    @Override
    public int getHistoryDisplayMode() {
        int typeId = 0;
        try {
            int profileInUse = mainController.getProfileInUse();
            typeId = mainController.getCallHistoryDisplayModeFor(profileInUse);
        } catch (Exception e) {
            logger.e(e);
        }
        return typeId;
    }

    @Override
    public boolean deleteAllIm(int deleteType) {
        boolean result = false;
        try {
            int profileInUse = mainController.getProfileInUse();
            // A profileInUse of 0 or less means no profile is in use. In that case nothing is deleted
            // and false is returned.
            if (profileInUse > 0) {
                result = mainController.deleteImHistory(profileInUse, deleteType);
                if (result) {
                    refreshImBadge(profileInUse);
                }
            } else {
                logger.e("Use profile is not setting");
            }
        } catch (Exception e) {
            logger.e(e.toString());
        }
        return result;
    }

    /**
     * Loader for id 0, started in onCreate or onStart; it uses the activity as its context.
     */
    @Override
    public Loader<ArrayList<ContactItem>> onCreateLoader(int id, Bundle args) {
        logger.t("onCreateLoader");
        return new ContactListLoader(this);
    }

    /**
     * Clears the tabs and rebuilds them, reselects the saved or requested tab, resends the
     * hold-list hint, and redraws the action bar from a fresh state.
     */
    public void refreshTabs() {
        logger.t("MainActivity Tab Refresh.");

        sideMenu.clearTabs();
        sideMenu.notifyDataSetChanged();
        setTabs();
        restoreCurrentTab();
        notifyHoldListener();

        try {
            TelephoneState state = mainController.getTelephoneState();
            updateActionBarInfo(profileId, state);
        } catch (Exception e) {
            logger.e(e);
        }
    }

    /**
     * Favorite loader backed by the current controller reference.
     */
    @Override
    public Loader<ArrayList<FavoriteViewItem>> createFavoriteLoader(int id, Bundle args) {
        logger.t("onCreateFavoriteListLoader() new FavoriteListLoader()");
        FavoriteListLoader accessor = new FavoriteListLoader(getApplicationContext(), mainController);
        return accessor;
    }

    /**
     * Call history loader for the given callType, backed by the current controller reference.
     */
    @Override
    public Loader<ArrayList<CallLogEntry>> createLoader(int id, Bundle args, int callType) {
        return new CallHistoryLoader(getApplicationContext(), mainController, callType);
    }

    /**
     * IM summaries of the profile in use, newest first. Null when unbound, without a profile, or
     * on failure.
     */
    @Override
    public ImHistorySummary[] getSummaries() {
        ImHistorySummary[] mHistorySummaries = null;
        try {
            if (mainController != null) {
                int profileInUse = mainController.getProfileInUse();
                if (profileInUse > 0) {
                    mHistorySummaries = mainController.getHistorySummaries(profileInUse);
                    if (mHistorySummaries != null) {
                        Arrays.sort(mHistorySummaries, new HistorySummaryComparator());
                    }
                } else {
                    logger.e("Use profile is not setting");
                }
            }
        } catch (Exception e) {
            logger.e(e.toString());
        }
        return mHistorySummaries;
    }

    /**
     * Adds the SIP login state when it is known, then starts the detail screen.
     */
    @Override
    public void startDetailActivity(Intent intent) {
        logger.t("onContactItemClick");
        if (mainController != null) {
            try {
                TelephoneState state = getTelephoneState();
                if (state != null) {
                    intent.putExtra("LOGIN_STATUS_SIP", state.sipLoginState);
                }
            } catch (Exception e) {
                logger.e("Notification cancel error. Msg[" + e.getMessage() + "] Cause[" + e.getCause() + "]");
            }
        }
        startActivity(intent);

    }

    /**
     * Returns -1 on failure.
     */
    @Override
    public int removeFavorite(ProfileRecord record) {
        int result = -1;
        try {
            result = mainController.deleteFavoriteItem(record);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Redraws the action bar from a fresh state, marked so that updateHoldListState does not open
     * the drawer by itself.
     */
    @Override
    public void refreshMenu() {
        try {
            logger.t("onUpdateActionBar() Start.");
            actionBarUpdating = true;
            updateActionBarInfo(profileId, mainController.getTelephoneState());
        } catch (Exception e) {
            logger.e("onUpdateActionBar()", e);
        }
        logger.t("onUpdateActionBar() End.");
    }

    /**
     * Same cleanup as a tap, then places the call with the device speaker.
     */
    @Override
    public void onHistoryDialLongClick(String number) {
        updateHistoryTabBadge2(null);

        if (mainController != null) {
            try {
                mainController.clearNotifications();
                mainController.resetLampState();
            } catch (Exception e) {
                logger.e(e);
            }
        }
        onFragmentDialLongClick(number);
    }

    /**
     * Hides the status tray with a 200 ms transition. Does nothing when the service is no longer
     * running or the tray is already gone.
     */
    public Runnable createHideTrayTask() {
        return new Runnable() {
            @Override
            public void run() {
                if (!isMainServiceRunning()) {
                    return;
                }
                ConstraintLayout tray = (ConstraintLayout) findViewById(R.id.status_tray);
                if (tray == null) {
                    return;
                }
                if (tray.getVisibility() == View.VISIBLE) {
                    Transition transition = new ChangeBounds();
                    transition.setDuration(200);
                    TransitionManager.beginDelayedTransition((LinearLayout) findViewById(R.id.main_layout), transition);
                    tray.setVisibility(View.GONE);
                }
            }
        };
    }

    /**
     * Clears the history badge, notifications and lamps, adds the SIP login state, then opens the
     * entry's detail.
     */
    @Override
    public void launchDetail(Intent intent, CallLogEntry logEntry) {
        logger.t("onHistoryItemClick");

        updateHistoryTabBadge2(null);

        if (mainController != null) {
            try {
                mainController.clearNotifications();
                mainController.resetLampState();
                TelephoneState state = getTelephoneState();
                if (state != null) {
                    intent.putExtra("LOGIN_STATUS_SIP", state.sipLoginState);
                }
            } catch (Exception e) {
                logger.e("Notification cancel error. Msg[" + e.getMessage() + "] Cause[" + e.getCause() + "]");
            }
        }
        startActivity(intent);

    }

    @Override
    public void onImButtonClick(String displayName, String address, int photoId) {
        logger.t("onFragmentImButtonClick()");
        try {
            // an existing conversation opens its detail, otherwise a new message is created
            if (mainController != null) {
                int profileInUse = mainController.getProfileInUse();
                if (profileInUse > 0) {
                    ImHistorySummary[] mHistorySummaries = mainController.getHistorySummaries(profileInUse);
                    if (mHistorySummaries != null) {
                        for (ImHistorySummary summary : mHistorySummaries) {
                            // Matches the summary's contact to the address exactly.
                            if (summary != null && summary.contact.equals(address)) {
                                Intent intent = new Intent(this.getApplicationContext(), ImDetailActivity.class);
                                intent.putExtra("SENDER", address);
                                intent.putExtra("DISPLAY_NAME", displayName);
                                intent.putExtra("PHOTO_ID", photoId);

                                startActivity(intent);
                                return;
                            }
                        }
                    }
                }
            }
            // With no existing conversation, no profile or no controller, a new message screen
            // opens addressed to the number.
            Intent intent = new Intent(this.getApplicationContext(), ImCreateActivity.class);

            intent.putExtra("REFUSAL_REASON_NUMBER", address);

            startActivity(intent);
        } catch (Exception e) {
            logger.e(e);
        }
    }

    /**
     * True when any entry's sphereCallId is 3; false when none is, or when the read fails.
     */
    public boolean hasHeldCall() {
        OrcaTelState[] states;
        try {
            states = mainController.getTelStates();
        } catch (Exception e) {
            logger.logException(e);
            states = null;
        }
        if (states != null) {
            for (int i = 0; i < states.length; i++) {
                // call state 3 on any line
                if (3 == states[i].sphereCallId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A long press on the call button dials with the device speaker; other keys do nothing.
     */
    @Override
    public void onDialLongPress(View p_view, String p_number) {
        switch (p_view.getId()) {
            case R.id.dial_call:
                placeCallNoName(p_number, true);
                break;

            default:
                break;
        }
    }

    /**
     * Runnable posted by onCreate that drops a URL scheme call still waiting after
     * URL_SCHEME_DELAY_MS.
     */
    Runnable createUrlSchemeTimeout() {

        return new Runnable() {

            @Override
            public void run() {
                logger.logTrace("stopUrlSchemeLogin()");
                clearUrlSchemeCall();
            }
        };
    }

    /**
     * True on the contact or favorite tab while no search lock is set. Which title literals are
     * compared depends on the delegate's reservation4, matching the titles chosen in the tab
     * switch listener. A failure gives false.
     */
    public boolean isOnFavoriteOrContactTab() {
        boolean flag = false;
        try {
            if(0 == mainController.getDelegate().reservation4) {
                if(currentTitle.equals(contactsTabName) || currentTitle.equals(favoriteTabName)) {
                    flag = !callingLocked;
                }
            } else {
                if(currentTitle.equals("\u9023\u7d61\u5148") || currentTitle.equals("\u304a\u6c17\u306b\u5165\u308a")) {
                    flag = !callingLocked;
                }
            }
        } catch(Exception e) {
            logger.logErrorWithCause("Error", e);
        }
        return flag;
    }

    /**
     * Asks the controller to reload the contact and favorite summaries.
     */
    @Override
    public void reloadSummaries() {
        try {
            mainController.reloadContactSummary();
            mainController.reloadFavoriteSummary();
        } catch (Exception e) {
            logger.logException(e);
        }
    }

    /**
     * Returns the contactName of the latest call history entry, or null.
     */
    @Override
    public String getDefaultNumber() {
        String number = null;
        try {
            CallHistory latestEntry = mainController.getLatestCallHistory(profileId);
            if (null != latestEntry) {
                number = latestEntry.contactName;
                // The dialOpenPending guard makes stopDialTone run once per dial session. onPause
                // resets the flag to false.
                if (false == dialOpenPending) {
                    dialOpenPending = true;
                    stopDialTone();
                }
            }
        } catch (Exception e) {
            logger.logErrorWithCause("Error", e);
        }
        return number;
    }

    /**
     * Keypad digits send a key press, and the first one stops the dial tone. The call and video
     * buttons place calls, and the shortcuts key opens the drawer and loads it.
     */
    @Override
    public void onDialPress(View p_view, String p_number) {
        switch (p_view.getId()) {

            case R.id.dial_0:
            case R.id.dial_1:
            case R.id.dial_2:
            case R.id.dial_3:
            case R.id.dial_4:
            case R.id.dial_5:
            case R.id.dial_6:
            case R.id.dial_7:
            case R.id.dial_8:
            case R.id.dial_9:
            case R.id.dial_asterisk:
            case R.id.dial_sharp:
                logger.logTrace("onClick dialPush:" + p_number);
                if (false == dialOpenPending) {
                    dialOpenPending = true;
                    stopDialTone();
                }
                dialNumberFromPush(p_number);
                break;

            case R.id.dial_call:
                logger.logTrace("onClick call");
                placeCallNoName(p_number, false);
                break;

            case R.id.dial_call_video:
                logger.logTrace("onClick call_video");
                startVideoCall(p_number);
                break;

            case R.id.short_cuts:
                if(drawerLayout != null) {
                    drawerAnimating = true;
                    drawerLayout.openDrawer(Gravity.START);
                    initShortCutsView();
                } else  {
                    logger.logError("drawerLayout is NULL.");
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onFragmentVideoDialClick(String p_number) {
        logger.logTrace("onFragmentVideoDialClick()");
        startVideoCall(p_number);
    }

    @Override
    public void onFragmentDialLongClick(String p_number) {
        logger.logTrace("onFragmentDialLongClick()");
        placeCallNoName(p_number, true);
    }

    /**
     * Collects the eight additional service entries; entries may be null, and the list is empty
     * when unbound. A failure stops the loop, so a failure at i 4 returns three entries.
     */
    @Override
    public ArrayList<ScheduledEvent> getEmergencyContacts() {
        ArrayList<ScheduledEvent> list = new ArrayList<ScheduledEvent>();
        if (null != mainController) {

            for (int i = 1; i < 9; i++) {
                try {
                    list.add(mainController.getAdditionalServiceInfo(profileId, i));
                } catch (Exception e) {
                    logger.logException(e);
                    break;
                }
            }

        }

        return list;
    }

    /**
     * Shows "0" when the value equals FlagValues.initialValue and hides the badge otherwise.
     */
    public void updateBadge(int p_value) {
        if (null == badgeView) return;

        if (MainControllerInfo.FlagValues.initialValue == p_value) {
            badgeView.setText("0");
            badgeView.setVisibility(View.VISIBLE);
        } else {
            badgeView.setText("");
            badgeView.setVisibility(View.GONE);
        }
    }

    /*
     * 画面切替後の戻り値を受け取る
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the return from settings (1000) and from app settings (3103).
        logger.logTrace("onActivityResult Start. [" + requestCode + "} [" + resultCode + "] Intent[" + data + "]");
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1000:
                // Settingsから返る場合のみ判定する
                logger.logTrace("onActivityResult Settings -> Main [" + resultCode + "]");
                switch (resultCode) {
                    // Result 1010 means log in again. Without a profile the splash screen restarts
                    // the flow; with one, the tabs are flagged for refresh and login is requested.
                    case 1010:
                        // ログインからやり直す
                        logger.logTrace("onActivityResult Tab refresh Settings -> Main relogin profileId[" + profileId + "]");
                        if (0 == profileId) {
                            // 未選択の場合プロファイル選択に戻る
                            Intent reintent = new Intent(getApplicationContext(), SplashActivity.class);
                            reintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            unregisterCallback();
                            startActivity(reintent);
                            finish();
                        } else {
                            GuiPreferenceHelper.setMainActivityTabRefresh(getApplicationContext(), true);
                            systemLogin(profileId);
                        }
                        break;
                    default:
                        break;
                }
                break;
            // Retries the kept video call once the camera permission is granted.
            case 3103:
            	if (PermissionUtil.checkPermissionCamera(getApplicationContext())
            			&& StringHelper.isNotNullAndNone(pendingDialNumber)) {
            		startVideoCall(pendingDialNumber);
            		pendingDialNumber = null;
            	} else {
                    logger.logTrace(" checkPermissionCamera() is false...");
            	}
            	break;
            default:
                break;
        }

    }

    /**
     * Reads every launch extra and removes it from the intent, so a later getIntent read does not
     * act on it twice. It then builds the layout, tabs, shortcut drawer and toolbar. The
     * controller is not available yet; binding happens in onResume.
     */
    @Override
    protected void onCreate(Bundle p_savedInstanceState) {
        super.onCreate(p_savedInstanceState);
        logger.logTrace("onCreate Start.");
        synchronized (lock) {
            destroyed = false;
        }
        activity = this;
        resources = getResources();

        // The contact loader starts now only with contact permission; onStart retries later.
        if(PermissionUtil.checkPermissionContact(getApplicationContext())) {
            LoaderManager.getInstance(this).initLoader(0, null, this);
            contactLoaderStarted = true;
        }

        Intent intent = getIntent();
        wifiScanRequested = intent.getBooleanExtra("WiFi_Scan", false);
        intent.removeExtra("WiFi_Scan");

        boolean change = intent.getBooleanExtra("ChangeProfile",false);
        // This only ever sets changeProfile to true. A launch without the extra leaves an earlier
        // true value in place.
        if(change == true)
            changeProfile = change;

        // Unless returning from CallActivity, any group call lock is released.
        boolean fromCallActivity = intent.getBooleanExtra("FROM_CALL_ACTIVITY", false);
        if(!fromCallActivity) {
            GroupCallManager.lockGroupCall(getApplicationContext(),null,false);
        }
        intent.removeExtra("FROM_CALL_ACTIVITY");

        emergencyCall = intent.getBooleanExtra("EMERGENCY_CALL", false);
        intent.removeExtra("EMERGENCY_CALL");

        allowedSchemes = intent.getStringArrayExtra("EMERGENCY_CALL_NUMBERS");
        intent.removeExtra("EMERGENCY_CALL_NUMBERS");

        urlSchemeCall = intent.getBooleanExtra("URL_SCHEME_CALL", false);
        urlSchemeData = intent.getStringExtra("URL_SCHEME_DATA");
        intent.removeExtra("URL_SCHEME_CALL");
        intent.removeExtra("URL_SCHEME_DATA");
        logger.logTrace("urlSchemeCall:[" + urlSchemeCall + "] urlSchemeData:[" + urlSchemeData + "]");
        // A URL scheme call gets URL_SCHEME_DELAY_MS to be placed before the timeout drops it.
        if (urlSchemeCall && null != urlSchemeData ) {
            // URLスキームからの起動時のみ有効とする
            if (null != urlSchemeRunnable) {
                uiHandler.removeCallbacks(urlSchemeRunnable);
            }
            urlSchemeRunnable = createUrlSchemeTimeout();
            uiHandler.postDelayed(urlSchemeRunnable, URL_SCHEME_DELAY_MS);
        }
        callPending = intent.getBooleanExtra("PUSH_GROUP_CALL", false);
        intent.removeExtra("PUSH_GROUP_CALL");

        pendingGroupDial = intent.getBooleanExtra("PUSH_DIAL_GROUP_CALL", false);
        intent.removeExtra("PUSH_DIAL_GROUP_CALL");

        setContentView(R.layout.activity_main);
        setupViewGroup();
        listView = (ListView) findViewById(R.id.short_cuts_listview);
        // Shortcut tap: the dial field text plus the access code must pass isLongAddress. The code
        // is then dialed directly when the checkbox is set, or passed to the dial fragment's
        // onTextChanged2. The drawer closes and the dial buttons update either way.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(
                    AdapterView<?> parent,
                    View view,
                    int position,
                    long id) {
                String dialAddress =  null;
                AccountInfo info = shortCutsAdapter.getItem(position);
                CharSequence address = info.getAccessCode();
                if(address != null ) {
                    dialAddress = address.toString();
                }
                logger.logTrace("onItemClick ShortCuts [" + position + "] [" + dialAddress + "]");
                getViewInstance2();
                String number = (dialEditText.getText() != null) ? dialEditText.getText().toString() : "";

                logger.logTrace("onItemClick ShortCuts [" + position + "] [" + number + "]-[" + dialAddress + "]");

                if (!isLongAddress(number + dialAddress)) {

                    try {
                        if (false == dialOpenPending) {
                            dialOpenPending = true;
                            stopDialTone();
                        }
                        if (null != checkBox && checkBox.isChecked()) {
                            placeCallNoName(dialAddress, false);
                        } else {
                            dialStateProvider.onTextChanged2(address);
                        }

                    } catch (Exception toneEx) {
                        logger.logErrorWithCause("onItemClick ShortCuts", toneEx);
                    }
                } else {
                    logger.logError("onItemClick ShortCuts Length error");

                }
                closeDrawer();
                updateDialButtons();
            }
        });

        // A long press opens the edit form for user shortcuts, and fixed entries (type -1) are
        // ignored. The event is always consumed.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                AccountInfo info = shortCutsAdapter.getItem(i);
                if (-1 != info.accountType) {
                    TextView nameView = findViewById(R.id.short_cuts_name);
                    TextView addressView = findViewById(R.id.short_cuts_access_code);
                    TextView accountView = (TextView)findViewById(R.id.short_cuts_id);
                    nameView.setText(info.name);
                    addressView.setText(info.accessCode);
                    accountView.setText(String.valueOf(info.accountType));
                    logger.logTrace("ShortCuts [" + info.accountType + "] [" + info.name + "] [" + info.accessCode + "]");
                    setShortCutsMode(2);

                }
                return true;
            }
        });
        // One blank row keeps the list non-empty until refreshShortCuts fills it.
        ArrayList<AccountInfo> emptInfo = new ArrayList<AccountInfo>();
        emptInfo.add(new AccountInfo());

        shortCutsAdapter = new ShortCutsListAdapter(getApplicationContext(), emptInfo);
        listView.setAdapter(shortCutsAdapter);

        drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this,
                drawerLayout,
                R.drawable.actionbar_icon_logout_image,
                R.string.yes,
                R.string.no) {
            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }

            /** Called when a drawer has settled in a completely open state. */
            @Override
            public void onDrawerOpened(View drawerView) {
                drawerAnimating = true;
            }

            /** Called when a drawer has settled in a completely closed state. */
            @Override
            public void onDrawerClosed(View view) {
                drawerAnimating = false;
                setShortCutsMode(0);
                try {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                    logger.logErrorWithCause("IMM", e);
                }
            }
        };

        drawerLayout.setDrawerListener(drawerToggle);

        // The user cannot swipe the drawer open; only the shortcuts key opens it, through
        // openDrawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        // The toolbar replaces the action bar; its logo and navigation icon are cleared
        // afterwards.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setLogo(null);
        toolbar.setNavigationIcon(null);

        setTabNames();
        adjustStatusTrayHeight();

        logger.logTrace("onCreate End.");
    }

    /**
     * Keeps the menu so updateMenuLockItem can adjust it for the lock state.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu p_menu) {
        getMenuInflater().inflate(R.menu.menu_main, p_menu);
        optionsMenu = p_menu;
        updateMenuLockItem();

        return true;
    }

    /**
     * Marks destroyed under lock so late callbacks stand down, and unregisters the unlock
     * receiver.
     */
    @Override
    protected void onDestroy() {
        logger.logTrace("onDestroy Start.");
        super.onDestroy();

        synchronized (lock) {
            destroyed = true;
        }
        progressDialog = null;
        registerUnlockReceiver(false);
        logger.logTrace("onDestroy End.");
    }

    /**
     * Back closes an open shortcut drawer first, then offers the key to the contact, favorite and
     * history tabs in that order. The first to handle it ends the search.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if(drawerAnimating) {
                closeDrawer();
                return true;
            }
            if(contactCallback != null) {
                if(contactCallback.onBackKeyDown()) {
                    return true;
                }
            }
            if(favoriteCallback != null) {
                if(favoriteCallback.onBackKeyDown()){
                    return true;
                }
            }
            if(historyCallback != null) {
                if(historyCallback.onBackKeyDown()) {
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs a garbage collection and logs the heap figures.
     */
    @Override
    public void onLowMemory() {
        logger.logTrace("onLowMemory Start.");

        // ヒープ量の確認
        Runtime rt = Runtime.getRuntime();
        // ガベージコレクションを呼び出し
        rt.gc();

        logger.logTrace("M["+rt.maxMemory() +"] T["+ rt.totalMemory()+"] F["+rt.freeMemory() +"]");
        super.onLowMemory();
    }

    /**
     * Re-reads the emergency and group call extras for a reused activity and makes the new intent
     * current, so restoreCurrentTab reads its historyType. The URL scheme, wifi scan and profile
     * change extras are read only in onCreate.
     */
    @Override
    protected void onNewIntent(Intent p_intent) {
        super.onNewIntent(p_intent);
        logger.logTrace("onNewIntent Start.");
        emergencyCall = p_intent.getBooleanExtra("EMERGENCY_CALL", false);
        p_intent.removeExtra("EMERGENCY_CALL");

        allowedSchemes = p_intent.getStringArrayExtra("EMERGENCY_CALL_NUMBERS");
        p_intent.removeExtra("EMERGENCY_CALL_NUMBERS");

        callPending = p_intent.getBooleanExtra("PUSH_GROUP_CALL", false);
        p_intent.removeExtra("PUSH_GROUP_CALL");

        pendingGroupDial = p_intent.getBooleanExtra("PUSH_DIAL_GROUP_CALL", false);
        p_intent.removeExtra("PUSH_DIAL_GROUP_CALL");

        setIntent(p_intent);
    }

    /**
     * finish becomes true when the summary state is not idle or any call entry exists. Finish,
     * profile change and settings are then refused with a message.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean finish = false;

        try {
            TelephoneState tel = getTelephoneState();
            if(tel != null) {
                if(tel.callState != 0)
                    finish = true;
            } else {
                logger.logError("main api result is null");
            }

            OrcaTelState[] list = mainController.getTelStates();
            if(list != null) {
                if(1 <= list.length)
                    finish = true;
            }
        } catch(Exception e) {
            logger.logError("onOptionsItemSelected getTelephoneState:" + e.toString());
        }

        DialogFragmentBase msgDialog;
        switch (item.getItemId()) {

            case R.id.menu_finish:
                logger.logTrace("onClick options item finish");
                if(finish) {
                    logger.logTrace("CallStates != IDLE.");
                    msgDialog = new MessageDialogFragment();
                    msgDialog.setMessageId(R.string.finish_app_failure);
                    try {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.add(msgDialog, null);
                        ft.commitAllowingStateLoss();
                    }
                    catch(Exception e) {
                        logger.logErrorWithCause("Dialog exception",e);
                    }
                } else {
                    logger.logTrace("finishDialog.show().");
                    dialogSelector = new ConfirmDialogFragment();
                    dialogSelector.setMessageId(R.string.message_finish);
                    // Re-checks only the summary state before finishing. When confirmed, it sets
                    // dialBlocked, saves profile -1, sets the in-finish flag, clears the advanced
                    // setting mode, shows progress, requests logout, closes the dialog and deletes
                    // all group calls.
                    dialogSelector.setPositiveButton(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            logger.logTrace("onClick system finish");
                            boolean finish = false;
                            try {
                                TelephoneState tel = getTelephoneState();
                                if(tel != null) {
                                    if(tel.callState != 0)
                                        finish = true;
                                }
                            } catch(Exception e) {
                                logger.logErrorWithCause("finishDialog onClick getTelephoneState error", e);
                            }
                            if(!finish) {
                                dialBlocked = true;
                                // The saved profile is set to -1 and the in-finish flag is set
                                // before logout. With dialBlocked true, onPause saves the initial
                                // tab and skips unbinding.
                                GuiPreferenceHelper.saveProfileID(getApplicationContext(), -1);

                                GuiPreferenceHelper.setInFinish(getApplicationContext(), true);
                                GuiPreferenceHelper.setAdvancedSettingMode(getApplicationContext(), false);

                                showProgressDialog();
                                systemLogout();
                                dialog.dismiss();
                                dialogSelector = null;
                                GroupCallManager.delGroupCallAll(getApplicationContext());
                            } else {
                                logger.logTrace("onClick system finish cancel");
                            }
                        }
                    });

                    try {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.add(dialogSelector, null);
                        ft.commitAllowingStateLoss();
                    }
                    catch(Exception e) {
                        logger.logErrorWithCause("Dialog exception",e);
                    }
                }
                break;

            case R.id.menu_select_profile:
                logger.logTrace("onClick options item select_profile");
                if(finish) {
                    msgDialog = new MessageDialogFragment();
                    msgDialog.setMessageId(R.string.change_profile_failure);
                    try {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.add(msgDialog, null);
                        ft.commitAllowingStateLoss();
                    }
                    catch(Exception e) {
                        logger.logErrorWithCause("Dialog exception",e);
                    }
                } else {
                    showSelectProfileDialog(getProfileListInfo(), true);
                }
                break;

            case R.id.menu_settings:
                logger.logTrace("onClick options item settings");
                if(finish) {
                    msgDialog = new MessageDialogFragment();
                    msgDialog.setMessageId(R.string.message_cannot_config_change);

                    try {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.add(msgDialog, null);
                        ft.commitAllowingStateLoss();
                    }
                    catch(Exception e) {
                        logger.logErrorWithCause("Dialog exception",e);
                    }
                } else {
                    Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                    // Settings returns through onActivityResult with request 1000; callbacks are
                    // stopped meanwhile.
                    startActivityForResult(intent, 1000);
                    unregisterCallback();
                }
                break;

        }

        return true;
    }

    /**
     * Stops location, marks the activity not resumed, resets the dial state and tone and, when not
     * finishing, saves the tab and unbinds. During finish the binding is kept so the logout can
     * complete, and the initial tab is saved instead.
     */
    @Override
    protected void onPause() {
        logger.logTrace("onPause Start. [" + dialBlocked + "]");
        closeOptionsMenu();
        super.onPause();

        AudioDeviceManager.stopLocation(locationHelper);

        synchronized (lock) {
            resumed = false;
        }
        resetDialState();
        dismissProgressDialog();
        dialOpenPending = false;
        stopDialTone();
        if (false == dialBlocked) {
            saveCurrentTab();
            // Unbinding is only tried while the service runs.
            if (isMainServiceRunning()) {
                logger.logTrace("removeCallback and unbindService.");
                if (mainController != null) {
                    unregisterCallback();
                    try {
                        unbindService(serviceConnection);
                    } catch (Exception ex) {
                        logger.logErrorWithCause("unbindService. ", ex);
                    }
                } else {
                    logger.logWarn("Already unbindService.");
                }
            }
        } else {
            saveInitTab();
        }

        // Open finish and profile dialogs are dismissed; failures are ignored.
        try {
            if(null != dialogSelector) {
                dialogSelector.dismiss();
                dialogSelector = null;
            }
            if(pendingDialog != null) {
                pendingDialog.dismiss();
                pendingDialog = null;
            }
        } catch (Exception ex) {
        }
        logger.logTrace("onPause End.");
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }
    /**
     * For the camera request, any granted entry counts, and the pending video call is retried.
     * Location results are passed on for every request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        logger.logTrace("onRequestPermissionsResult() Start.");
        if (requestCode == cameraRequestCode) {
            boolean isAllGranted = false;
            for (int i : grantResults) {
                if (i == PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = true;
                }
            }
            if (isAllGranted) {
                startVideoCall(pendingDialNumber);
                pendingDialNumber = null;
            }
        }
        PermissionUtil.checkRequestLocationPermissionsResult(activity, requestCode, grantResults);
    }

    /**
     * Restores the flags written by onSaveInstanceState, under the same keys.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        logger.logTrace("onRestoreInstanceState Start.");
        super.onRestoreInstanceState(savedInstanceState);
        dialBlocked = savedInstanceState.getBoolean("mFinishApp");
        changeProfile = savedInstanceState.getBoolean("mChangeProfile");
        profileId = savedInstanceState.getInt("mProfileId");
        canShowPrompt = savedInstanceState.getBoolean("mShowMakeProfile");
        isFirstLaunch = savedInstanceState.getBoolean("mShowSelectProfile");
        eulaShown = savedInstanceState.getBoolean("isEULAShown");
    }

    /**
     * Decides whether to show over the lock screen, registers the unlock receiver when locked,
     * marks the activity resumed, and binds to the service if it runs. Without a running service
     * and with no finish in progress, the activity closes. Otherwise the search view is hidden,
     * views are looked up, the drawer is closed, and location starts if configured.
     */
    @Override
    protected void onResume() {
        logger.logTrace("onResume Start.");
        super.onResume();

        // A call in state 6 or 7 counts as active media. This reads the static
        // MainController.getTelStates, not the binder, since no binding exists yet.
        boolean mediaActive = false;
        OrcaTelState[] aTelStates = MainController.getTelStates();
        if (aTelStates != null) {
            for (OrcaTelState orcaTelState : aTelStates) {
                if (7 == orcaTelState.callState || 6 == orcaTelState.callState) {
                    mediaActive = true;
                }
            }
        }

        // Shows over the lock screen when locked on versions before Q, or whenever such a call
        // exists.
        if ((isKeyguardLocked2() && Build.VERSION_CODES.Q > Build.VERSION.SDK_INT)
                || mediaActive) {
            logger.logTrace("add FLAG_DISMISS_KEYGUARD");
            setShowWhenLocked(true);
        }

        if (isKeyguardLocked2()) {
            registerUnlockReceiver(true);
            updateMenuLockItem();
        }

        synchronized (lock) {
            resumed = true;
        }

        boolean isRun = false;
        isRun = isMainServiceRunning();
        if (isRun) {
            try {
                serviceIntent = new Intent(this, MainController.class);
                // Flags 0: the bind does not create the service. A false result shows the
                // connection error.
                if (!bindService(serviceIntent, serviceConnection, 0)) {
                    initGuiPreferences();
                }
            } catch (Exception e) {
                logger.logErrorWithCause("MainController service bind error", e);
                initGuiPreferences();
            }
        }

        // During finish only the progress dialog shows; otherwise the saved or requested tab is
        // restored.
        if (dialBlocked) {
            showProgressDialog();
        } else if (isRun) {
            restoreCurrentTab();
        }

        if (!dialBlocked && !isRun) {
            finish();
            return;
        }

        SearchView searchView = findViewById(R.id.search_view);
        if (null != searchView) {
            searchView.setVisibility(View.GONE);
            searchView.invalidate();
        }

        getViewInstance2();

        this.closeDrawer();

        if (!callInProgress) {
            String strHeader = MainController.getSettingValue(0, SettingKey._AddGeolocationHeader.getCode());
            if (strHeader != null && strHeader.equals("1")) {
                locationHelper = AudioDeviceManager.startLocation(this.getApplicationContext(), null);
            }
        }

        logger.logTrace("onResume End.");
    }

    /**
     * Saves the flags that onRestoreInstanceState reads back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        logger.logTrace("onSaveInstanceState Start.");
        super.onSaveInstanceState(outState);
        outState.putBoolean("mFinishApp", dialBlocked);
        outState.putBoolean("mChangeProfile", changeProfile);
        outState.putInt("mProfileId", profileId);
        outState.putBoolean("mShowMakeProfile", canShowPrompt);
        outState.putBoolean("mShowSelectProfile", isFirstLaunch);
        outState.putBoolean("isEULAShown", eulaShown);
    }

    /**
     * Starts the contact loader if the permission arrived after onCreate.
     */
    @Override
    protected void onStart() {
        logger.logTrace("onStart Start.");
        if (!contactLoaderStarted && PermissionUtil.checkPermissionContact(this.getApplicationContext())) {
            LoaderManager.getInstance(this).initLoader(0, null, this);
            contactLoaderStarted = true;
        }
        super.onStart();
        logger.logTrace("onStart End.");
    }

    /**
     * Any pending URL scheme call is cancelled when the screen stops.
     */
    @Override
    protected void onStop() {
        logger.logTrace("onStop Start.");
        clearUrlSchemeCall();
        super.onStop();
        logger.logTrace("onStop End.");
    }

    @Override
    public void onTrimMemory(int level) {
        logger.logTrace("onTrimMemory[" + level + "]");
        super.onTrimMemory(level);
    }

    /**
     * Clears the history badge, then the profile's whole call history.
     */
    @Override
    public boolean deleteAllHistories() {
        logger.logTrace("onClick deleteHistory");
        // Reset notify
        updateHistoryTabBadge2(null);

        return removeCallHistory(profileId);
    }

    /**
     * Hidden label settings of the profile in use; null on failure.
     */
    @Override
    public ArrayParcel getCurrentProfile() {
        ArrayParcel result = null;
        try {
            int nPref = getUseProfileId();
            result = mainController.getHiddenLabelSettingInfo(nPref);
        } catch (Exception e) {
            logger.logException(e);
        }
        return result;
    }

    /**
     * Null, empty or "0" hides the badge and clears the missed-call notifications and lamps. Any
     * other text is shown as the count.
     */
    public void updateHistoryTabBadge2(String countStr) {
        if (null == historyBadge) {
            return;
        }

        runOnUiThread(new Runnable() {
            public void run() {
                logger.logTrace("updateHistoryTabBadge() [" + countStr + "]");
                if ((countStr == null)
                        || countStr.isEmpty() || countStr.equals("0")) {
                    try {
                        mainController.clearNotifications();
                        mainController.resetLampState();
                    } catch (Exception ignored) {
                    }
                    historyBadge.setText("");
                    historyBadge.setVisibility(View.GONE);
                } else {
                    historyBadge.setText(countStr);
                    historyBadge.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Sums pendingCount over the profile's IM summaries: counts 2 and 3 show "5", and a total of 0
     * hides the badge. A RemoteException leaves the badge as it was.
     */
    public void refreshImBadge(int mSlotId) {
        int unReadCount = 0;
        try {
            ImHistorySummary[] imHistValues
                    = mainController.getHistorySummaries(mSlotId);
            if (null != imHistValues) {
                for (ImHistorySummary hist : imHistValues) {
                    unReadCount = unReadCount + hist.pendingCount;
                }
            }
        } catch (RemoteException e) {
            logger.logException(e);
            return;
        }

        final String countStr = String.valueOf(unReadCount);
        if (null == imBadge) {
            return;
        }

        runOnUiThread(new Runnable() {
            public void run() {
                logger.logTrace("updateIMTabBadge() [" + countStr + "]");
                if ((countStr == null)
                        || countStr.isEmpty() || countStr.equals("0")) {
                    imBadge.setText("");
                    imBadge.setVisibility(View.GONE);
                } else {
                    imBadge.setText(countStr);
                    imBadge.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Returns 0 when unbound or on failure.
     */
    @Override
    public int getCallState() {
        TelephoneState tel;
        int callState = 0;
        try {
            tel = mainController.getTelephoneState();
            if (null != tel) {
                callState = tel.callState;
            }
        } catch (Exception ignored) {
        }
        return callState;
    }

    /**
     * Only a non-null result is relayed to the favorite, contact and IM tabs.
     */
    @Override
    public void onLoadFinished(Loader<ArrayList<ContactItem>> loader, ArrayList<ContactItem> arrayContacts) {
        logger.logTrace("onLoadFinished() Start");
        if (arrayContacts != null) {
            if (favoriteCallback != null) {
                favoriteCallback.onMainLoadFinished();
            }
            if (contactCallback != null) {
                contactCallback.onMainLoadFinished();
            }
            if (imCallback != null) {
                imCallback.onMainLoadFinished();
            }
        }
        logger.logTrace("onLoadFinished() End");
    }

    /**
     * Null or empty hides the badge. "0" is shown with the badge color and other counts with the
     * badge text color.
     */
    public void updateUcBadge(final String countStr) {
        if (null == hintView) {
            return;
        }

        runOnUiThread(new Runnable() {
            public void run() {
                logger.logTrace("updateInUcTabBadge() [" + countStr + "]");
                if ((countStr == null)
                        || countStr.isEmpty()) {
                    hintView.setText("");
                    hintView.setVisibility(View.GONE);
                } else {
                    if (countStr.equals("0")) {
                        hintView.setTextColor(
                            getColor(R.color.orca_badge_color));
                        hintView.setText(countStr);
                        hintView.setVisibility(View.VISIBLE);
                    } else {
                        hintView.setTextColor(getColor(R.color.orca_badge_text_color));
                        hintView.setText(countStr);
                        hintView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
    /**
     * Called on logout with initializeState. During finish, 2 uninitializes, and 0 unbinds, stops
     * the service, flags the log export and finishes once zipping ends; other values do nothing.
     * Not finishing, 0 returns to the splash screen; other values, unless a profile change is
     * pending, choose a profile and then log in or ask the user.
     */
    public void onLogoutStateChanged(int nFlag) {
        logger.logTrace("onTelStateChangeLogout() Start. mFinishApp[" + dialBlocked + "]");
        if (dialBlocked) {
            if (nFlag != 0) {
                if (nFlag == 2) {
                    uninitialize();
                }
            } else {
                try {
                    STService.sendUnbindMainService(activity);
                } catch (Exception e) {
                    logger.logErrorWithCause("sendUnbindMainService error", e);
                }
                try {
                    if (mainController != null) {
                        unregisterCallback();
                        try {
                            unbindService(serviceConnection);
                        } catch (Exception e) {
                            logger.logErrorWithCause("unbindService. ", e);
                        }
                    } else {
                        logger.logWarn("Already unbindService.");
                    }
                    // Stops the service after unbinding; finishing then waits for the log zip to
                    // complete.
                    stopService(serviceIntent);
                } catch (Exception e) {
                    logger.logErrorWithCause("MainController service stop error", e);
                }
                GuiPreferenceHelper.setLogExport(getApplicationContext(), true);
                logger.logTrace("LogExport is true");
                finishWhenZipDone();
            }
        } else {
            if (nFlag == 0) {
                logger.logTrace("startActivity() !!");

                Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                unregisterCallback();
                startActivity(intent);

                this.finish();
                return;
            }

            UserInfo cpInfo;
            boolean isShowDialog = false;
            if (!changeProfile) {
                logger.logTrace("change profile.");
                // Retrieve profiles.
                ProfileListInfo[] profiles = getProfileListInfo();
                // Check profile.
                int nTotal = 0;
                int nSetting = 0;
                // nTotal counts the profiles, and nSetting counts those with a non-empty
                // profileDetail.
                if (profiles != null) {
                    nTotal = profiles.length;
                    for (ProfileListInfo profile : profiles) {
                        if (profile.profileDetail != null && !profile.profileDetail.isEmpty()) {
                            nSetting++;
                        }
                    }
                } else {
                    logger.logError("MainController getProfileListInfo error");
                }

                // No profiles: a pending main refresh rebuilds the tabs and re-allows the prompt.
                // The make-profile dialog shows only if allowed and no refresh is pending.
                if (nTotal == 0) {
                    if (GuiPreferenceHelper.isMainActivityRefresh(this.getApplicationContext())) {
                        GuiPreferenceHelper.setMainActivityRefresh(this.getApplicationContext(), false);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                refreshTabs();
                            }
                        });
                        canShowPrompt = true;
                    }
                    if (canShowPrompt) {
                        if (!GuiPreferenceHelper.isMainActivityRefresh(this.getApplicationContext())) {
                            showMakeProfileDialog();
                        }
                    }
                    return;
                } else if (nTotal == 1) {
                    logger.logTrace("Profile 1");
                    profileId = profiles[0].profileId;
                    GuiPreferenceHelper.saveProfileID(getApplicationContext(), profileId);
                } else {
                    // Several profiles with exactly one configured: that one is used. Example:
                    // three profiles with only the second configured selects the second.
                    if (nSetting == 1) {
                        logger.logTrace("KP-Profile 1");
                        for (ProfileListInfo profile : profiles) {
                            if (profile.profileDetail != null && !profile.profileDetail.isEmpty()) {
                                profileId = profile.profileId;
                                break;
                            }
                        }
                        GuiPreferenceHelper.saveProfileID(getApplicationContext(), profileId);
                    } else {
                        int preId = GuiPreferenceHelper.getProfileID(getApplicationContext());
                        // A saved ID of -1 means nothing was saved; the dialog is shown when there
                        // is no current profile or its auto login is off.
                        if (preId == -1) {
                            logger.logTrace("Profiles");
                            if (profileId != 0) {
                                cpInfo = getProfileUserInfo(profileId);
                                if ((cpInfo != null) && cpInfo.autoLogin == 0) {
                                    isShowDialog = true;
                                }
                            } else {
                                isShowDialog = true;
                            }
                        } else {
                            // A saved id is used directly when some profiles are configured; when
                            // none are, it is used only if its user info can be read.
                            logger.logTrace("Saved ProfileID");
                            // Check that the saved profile ID is usable
                            if (nSetting == 0) {
                                cpInfo = getProfileUserInfo(preId);
                                if (cpInfo != null) {
                                    profileId = preId;
                                }
                            } else {
                                profileId = preId;
                            }
                        }
                    }
                }

                // The selection dialog, after any EULA notice, shows only on the first launch;
                // otherwise the decision is only logged.
                if (isShowDialog) {
                    if (isFirstLaunch) {
                        showEulaOssUpdateDialog2(profiles, true);
                    } else {
                        logger.logTrace("isShowDialog [" + isShowDialog + "] "
                                + "[" + isFirstLaunch + "]");
                    }
                } else {
                    // Without a dialog, login starts only when currently logged out, after the
                    // re-login flag is cleared.
                    boolean isStart = false;
                    TelephoneState tel;
                    tel = getTelephoneState();
                    if (tel != null) {
                        if (tel.sipLoginState == 0) {
                            isStart = true;
                        }
                    }
                    if (isStart) {
                        GuiPreferenceHelper.setReLogin(
                                this.getApplicationContext(), false);
                        logger.logTrace("systemLogin...");
                        systemLogin(profileId);
                    }
                }
            }
        }
        logger.logTrace("onTelStateChangeLogout() End.");
    }

    @Override
    public boolean deleteByNumber(int deleteType, String number) {
        boolean isDeleted = false;
        try {
            int nPref = mainController.getProfileInUse();
            // A profile id of 0 or below means no profile is in use, so nothing is deleted.
            if (nPref > 0) {
                isDeleted = mainController.deleteImHistoryByNumber(nPref, number, deleteType);
                if (isDeleted) {
                    refreshImBadge(nPref);
                }
            } else {
                logger.logError("Use profile is not setting");
            }
        } catch (Exception e) {
            logger.logError(e.toString());
        }
        return isDeleted;
    }

    /**
     * No effect while callInProgress. The dial tab follows dialSwipeEnabled, and every other tab
     * swipes.
     */
    public void updateSwipeEnabled(String currentTab) {
        if (callInProgress) {
            return;
        }
        if ("dial".equals(currentTab)) {
            viewPager.setEnableSwipe(dialSwipeEnabled);
        } else {
            viewPager.setEnableSwipe(true);
        }
    }

    /**
     * Voice mail code for profileId; null when unbound or on failure.
     */
    @Override
    public String getVoiceMailCode() {
        String voiceMailCode = null;

        if (null != mainController) {
            try {
                voiceMailCode = mainController.getVoiceMailAccessCode(profileId);
            } catch (Exception e) {
                logger.logException(e);
            }
        }

        return voiceMailCode;
    }

    // Util func for OrcaTel
    public void logStateChange(TelephoneState tel, OrcaTelState[] aStates) {
        // Logs the summary and then each per-call entry; a null list logs only the summary.
        if (null != tel) {
            logger.logTrace("################# Call-ID[" + tel.sipCallId + "] "
                    + "Number[" + tel.telNumber + "] "
                    + "Name[" + tel.callerName + "] "
                    + "States[" + CallStates.getStateName(tel.callState) + "] "
                    + "Conf Call-ID[" + tel.conferencePartnerCallId + "] "
                    + "[" + tel.sphereCallId + "] "
                    + "HistoryID[" + tel.callHistoryId + "]");
        }
        if (null == aStates) {
            return;
        }
        for (OrcaTelState orcaTel : aStates) {
            logger.logTrace("onTelStateChange2 "
                    + "Call-ID[" + orcaTel.sipCallId + "] "
                    + "Number[" + orcaTel.telNumber + "] "
                    + "Name[" + orcaTel.callerName + "] "
                    + "States[" + CallStates.getStateName(orcaTel.callState) + "] "
                    + "Conf Call-ID[" + orcaTel.conferencePartnerCallId + "] "
                    + "[" + orcaTel.sphereCallId + "] "
                    + "HistoryID[" + orcaTel.callHistoryId + "]");
        }
    }
    /**
     * True when the login settings' period is 1, and also when the read fails.
     */
    @Override
    public boolean hasSimSupport() {
        try {
            return (mainController.getLoginSettingInfo().period == 1);
        } catch (Exception e) {
            logger.logException(e);
            return true;
        }
    }

    /**
     * Same effect as setSearchVisible.
     */
    @Override
    public void setSearchMode(boolean mode) {
        this.callingLocked = mode;
    }

    /**
     * Tab dial requests place a voice call without a name.
     */
    @Override
    public void onDialClick(String inputStr) {
        logger.logTrace("onFragmentDialClick()");
        placeCallNoName(inputStr, false);
    }

    // Interface for Search View
    public interface SearchCallback extends BaseFragmentListener {
        /**
         * Dial fragment hooks: whether it holds a number, and text pushed in from a shortcut.
         */
        boolean hasDialNumber();

        void onTextChanged2(CharSequence charSequence);
    }

    // Interface for ContactListView
    public interface ContactListView extends ListCallback {
        /**
         * Clears the contact list.
         */
        void clearList();
    }

    // Interface for item selection event
    public interface ListCallback extends BaseFragmentListener {
        /**
         * Tab switch notice and back-key handling; onBackKeyDown returns true when the fragment
         * consumed the key.
         */
        void onTabChanged(String oldTag, String newTag);

        boolean onBackKeyDown();

        default void collapseSearch() { }

        void onMainLoadFinished();

        default void clearContactList() { }
    }

    /**
     * IM tab hook, notified when the contact load finishes.
     */
    public interface ConfirmCallback extends BaseFragmentListener {
        void onMainLoadFinished();
    }


    // Orders IM history summaries by last time, newest first
    class HistorySummaryComparator implements Comparator {

        /**
         * Compares by the sign of the time difference instead of casting the long difference to
         * int, so large gaps keep their sign. A newer o2 gives 1, which puts it first.
         */
        @Override
        public int compare(Object o1, Object o2) {
            long secVal = ((ImHistorySummary) o2).lastTime.getTime()
                    - ((ImHistorySummary) o1).lastTime.getTime();
            if (secVal > 0) {
                return 1;
            } else if (secVal == 0) {
                return 0;
            } else {
                return -1;
            }
        }

    }
}

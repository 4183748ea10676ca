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
import com.zenlabex.android.endd.univerge.st.orca.service.main.ServiceSettings2;
import com.zenlabex.android.endd.univerge.st.st500.helper.MainViewPager;

import java.util.ArrayList;

import drawer.ProfileDialogController;
import app.contact.TabFragmentAdapter;
import app.dialog.KeepAliveTask;
import app.dialog.LoginDialog;
import app.history.ShortCutsListAdapter;
import app.entity.MessageDetail;

import app.contacts.ui.ContactListFragment;
import app.contacts.ui.DialogClickListener;
import app.contacts.ui.DialpadFragment;
import app.contacts.ui.FavoriteListFragment;
import app.contacts.ui.HistoryFragment;
import app.contacts.ui.ImListFragment;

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


	private boolean showWhenLockedSet = false;
    private boolean wasBound = false;
	Runnable pendingRunnable = null;
	private boolean active = false;
	public ContactListView firstCallback = null;
	public ContactListView callbackListener = null;
	public SearchCallback dialStateProvider = null;
    public ListCallback backKeyHandler = null;
	public ConfirmCallback fifthCallback = null;

    public interface BaseFragmentListener {
        void	onCreateTab();
        void	onHide();
        void	onHoldListUpdated(boolean freeze, String[] entries);
        void	onHoldSipStarted();
    }
	private static String[] emptyStrings;


    public static int URL_SCHEME_DELAY_MS = 12000;
    public static int retryIntervalMs = 2000;
    ImageView dialTabIcon;
    ImageView webTabIcon;

    private ProfileDialogController drawerToggle;
    public TabFragmentAdapter sideMenu;

    private DrawerLayout drawerLayout;
    private TabHost tabHost;
    private MainViewPager viewPager;

    private ProgressDialog progressDialog;

	private ListView listView;
    private KeepAliveTask keepAliveTask;
	private ShortCutsListAdapter shortCutsAdapter;
	private LoginDialog idPasswordDialog;

	final iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");
	private MainActivity activity = null;

    private String favoriteTabName = "Favorites";
    private String contactsTabName = "Contacts";
    private String callTabName = "Call";
    private String historyTabName = "History";
    private String imTabName = "IM";
    private String ucTabName = "UC";

    boolean dialBlocked = false;
	boolean changeProfile = false;

    private boolean canShowPrompt = true;
    private boolean isFirstLaunch = true;

    int profileId = 0;


    // Flag holds whether WiFi scan referred from Menu has been requested
    private boolean wifiScanRequested = false;

	private ProgressDialog progressDialog2 = null;
	private boolean dialSwipeEnabled = true;
	final Handler uiHandler = new Handler(Looper.getMainLooper());
    public boolean destroyed = false;
    private boolean resumed = true;

	public boolean isScanning = false;
    public boolean dialLocked = false;
	private final Object lock = new Object();
	boolean holdMenuVisible = false;

	private int blinkOnIconRes = 0;
	private int blinkOffIconRes = 0;
	Resources resources = null;
	private String[] allowedSchemes = null;
	ImageView holdBlinkOnIcon = null;
	ImageView dialIcon = null;
	ConstraintLayout holdIconArea = null;
	private Animation blinkAnimation =
			new AlphaAnimation(1.0f, 0.2f);

	private AlphaAnimation fadeOutAnimation =
			new AlphaAnimation(1.0f, 0.0f);

	private AlphaAnimation fadeInAnimation =
			new AlphaAnimation(0.0f, 1.0f);
	private ListView holdListView = null;
	ConstraintLayout contentLayout = null;
	private boolean isIconVisible = false;

	boolean isCallActive = false;
	boolean isCallActive2 = false;
	ArrayList<String> heldCallIds = new ArrayList<String>();
	ArrayList<MessageDetail> favoriteItems = new ArrayList<MessageDetail>();
	ArrayList<MessageDetail> contactItems = new ArrayList<MessageDetail>();
	ArrayList<MessageDetail> historyItems = new ArrayList<MessageDetail>();
    ImageView handleButton = null;

    private ImageView avatarImage = null;
	LocationHelper locationHelper = null;
	IMainController mainController = null;
	private Intent serviceIntent = null;
	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			logger.logTrace("onServiceConnected");
			boolean finishApp = false;
			// The check runs under lock so it agrees with lifecycle code that changes destroyed
			// and resumed; the activity may have stopped while the bind was pending.
			synchronized(lock) {
				if(destroyed || resumed==false) {
					logger.logTrace("Activity is not running");
					finishApp = true;
					// When dialBlocked is set the binding is kept and the callback registered even
					// though the activity is no longer running; otherwise the connection is
					// released at once.
					if(dialBlocked) {
						logger.logTrace("add Callback of Finish");
						mainController = IMainController.Stub.asInterface(service);
						addCallback();
					} else {
						try {
							unbindService(serviceConnection);
						} catch (Exception e) {
							logger.logErrorWithCause("unbindService. ", e);
						}
					}
				}
			}
			// Returns only after leaving the lock, so nothing below runs for a stopped activity.
			if(finishApp) {
				return;
			}
			// Every later call in this method goes through mainController, so it must be assigned
			// before them.
			mainController = IMainController.Stub.asInterface(service);
			// Lock-screen display is switched off only when getHeldCallId reports -1 and
			// showWhenLockedSet is false.
			if(-1 == getHeldCallId() && !showWhenLockedSet) {
				try {
					setShowWhenLocked(false);
				} catch (Exception e) {
					logger.logException(e);
				}
			}

			addCallback();

			profileId = getUseProfileId();

            // An empty sideMenu means tabs were never built, so they are created and each
            // registered fragment callback gets onCreateTab; a null callback is skipped.
            if (sideMenu.getCount() == 0) {
                setTabs();
                restoreCurrentTab();
                notifyHoldListener();

                if (dialStateProvider != null) {
                    dialStateProvider.onCreateTab();
                }
                if (backKeyHandler != null) {
                    backKeyHandler.onCreateTab();
                }
                if (callbackListener != null) {
                    callbackListener.onCreateTab();
                }
                if (fifthCallback != null) {
                    fifthCallback.onCreateTab();
                }
                if (firstCallback != null) {
                    firstCallback.onCreateTab();
                }
            } else {
                // item id 5 marks the web tab
                boolean findWebTab = false;
                int i;
                // The loop does not stop at the first match; findWebTab ends true if any item has
                // id 5.
                for (i = 0; i < sideMenu.getCount(); i++) {
                    if (5 == sideMenu.getItemId(i)) {
                        findWebTab = true;
                    }
                }
                // The tab set is rebuilt when it no longer matches the overlay permission: without
                // the permission a present web tab forces a refresh, and with it a missing web tab
                // forces one only when getFirstProfileId returns 3.
                if (hasOverlayPermission()) {
                    if (findWebTab != true && getFirstProfileId() == 3) {
                        refreshTabs();
                    } else if (findWebTab) {
                        try {
                            // A failure reading the telephone state is logged and leaves the web
                            // tab icon as it was.
                            TelephoneState tstate = mainController.getTelephoneState();
                            setWebTabIcon(tstate.locked);
                        } catch (Exception e) {
                            logger.logException(e);
                        }
                    }
                } else if (findWebTab) {
                    refreshTabs();
                }
            }

            // callState stays 0 if reading the telephone state throws, so the wifi scan may still
            // start and the dial tone branch is skipped.
            int callState = 0;
			try {
                callState = getTelephoneState().callFlags;
                try {
                    
                    // store device information.
                    ServiceSettings2 settings = mainController.getDeviceInfo();
                    // active is true only when device info is present and soundVolume is exactly
                    // 1; a null settings object clears it.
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

			// A requested scan is deferred while callState is 2 and remains requested until a
			// later connection.
			if(wifiScanRequested && 2  !=  callState) {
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
					// The flag is cleared in finally, after the scan and toast attempts whether or
					// not they threw, so one request starts the scan at most once.
					wifiScanRequested = false;
				}
			}

			// With callState 2 the dial tone starts, and an overlay permission request is made
			// only when the observer's mode is 0 and the permission is missing.
			if(2 ==  callState) {
				startDialTone();
				
				try {
					ConfigParams params = mainController.getObserver();
					//if it is active call status, check config mode and overlay permission to start popup extension button.
					if (params != null && (params.mode == 0) && !hasOverlayPermission()) {
                        requestOverlayPermission();
					}
				} catch(Exception ex) {
					logger.logException(ex);
				}
			}

			if (isSelfAddress("dial") ) {
				updateUliveAccessIcon(View.VISIBLE);
			} else {
				updateUliveAccessIcon(View.GONE);
			}
			requestLocationPermissions();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			logger.logTrace("onServiceDisconnected");
			// Code running after a disconnect sees a null mainController until the service
			// connects again.
			mainController = null;
		}
	};

    private KeepAliveTask accountHelper = null;

    OrcaTelState[] telStates = null;

    TelephoneState telephoneState = null;

}

package com.zenlabex.android.endd.univerge.st.st500;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TabHost;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import com.zenlabex.android.endd.univerge.st.orca.service.common.contact.ContactItem;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainControllerInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ProfileListInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.SipAccountInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TelephoneState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.UserInfo;
import com.zenlabex.android.endd.univerge.st.st500.helper.MainViewPager;
import app.dialog.ConfirmDialogFragment;
import app.dialog.LoginDialog;
import app.dialog.MessageDialogFragment;
import app.dialog.DialogFragmentBase;
import app.contacts.ui.ContactListFragment;
import app.contacts.ui.DialogClickListener;
import app.contacts.ui.DialpadFragment;
import app.contacts.ui.FavoriteListFragment;
import app.contacts.ui.HistoryFragment;
import app.contacts.ui.ImListFragment;
import app.contact.ErrorMessages;
import app.contact.PreferenceViewUtils;
import app.contact.TabFragmentAdapter;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity 
    implements
        ContactListFragment.ContactFragmentHost,
        DialpadFragment.DialpadCallback,
        HistoryFragment.HistoryDataSource,
        HistoryFragment.DetailLauncher,
        ContactListFragment.ContactLoaderProvider,
        ImListFragment.ImListCallback,
        FavoriteListFragment.FavoriteFragmentHost,
        FavoriteListFragment.FavoriteDataSource,
        DialogClickListener,
        LoaderManager.LoaderCallbacks<ArrayList<ContactItem>> {
    final iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");

    private MainViewPager viewPager;
	private TabHost tabHost;
	private String favoriteTabName = "Favorites";
	private String contactsTabName = "Contacts";
	private String callTabName = "Call";
	private String historyTabName = "History";
	private String imTabName = "IM";
    private String ucTabName = "UC";
    private ConfirmDialogFragment dataHelper;
    private LoginDialog idPasswordDialog;
	int profileId = 0;
	private boolean wifiScanRequested = false;
	final Handler uiHandler = new Handler(Looper.getMainLooper()); 
	private final Object lock = new Object();
	private ListView holdListView = null;
    IMainController mainController = null;
    ImageView webTabIcon;
    public TabFragmentAdapter sideMenu;
    boolean callPending = false;
    private boolean urlSchemeCall = false;

    boolean callInProgress = false;
	MessageDialogFragment messageDialog = null;
	private boolean eulaShown = false;
    public CallEvent firstCallback = null;
    public CallEvent callbackListener = null;
    public SearchCallback dialStateProvider = null;
    public ListCallback backKeyHandler = null;
    String currentTitle = callTabName;
    boolean dialOpenPending = false;
    public String lastNumber = null;
    public boolean actionBarUpdating = false;
    boolean callingLocked = false;

    private EditText dialEditText = null;
    private ImageButton backButton = null;
    private ImageButton callButton2 = null;
    private ImageButton clearButton = null;

    /**
     * Maps the controller's main and sub status pair to a status string. Main status 2 is the only
     * state whose sub status is read; 1 and 3 to 6 are shown as waiting for login, and any other
     * main value as logged out.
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
            // Sub statuses not listed here, including 13, fall back to the waiting-for-login text.
            default:
                return getString(R.string.main_status_login_wait);
            }		
        default:
            return getString(R.string.main_status_logout);
        }
    }

	private void setTabNames() {
		favoriteTabName = getString(R.string.main_tab_name_favorite);
		contactsTabName = getString(R.string.main_tab_name_contacts);
		callTabName = getString(R.string.main_tab_name_call);
		historyTabName = getString(R.string.main_tab_name_history);
		imTabName = getString(R.string.main_tab_name_im);
        ucTabName = getString(R.string.web_app_name);
	}
	
	/**
	 * Returns the action bar icon for the current SIP state. Any controller failure gives the idle
	 * icon, a login state other than 2 gives the logout icon, and only the logged-in state looks
	 * at the retry count.
	 */
	private int getSipStatusIcon2() {
        logger.logTrace("getSipStatusIcon() Start.");
        TelephoneState ts;
        int loginState;
        try {
            ts = mainController.getTelephoneState();
            logger.logTrace("getSipStatusIcon() Start. Login["
					+ MainControllerInfo.describeState(ts.callFlags) + "]");			
			loginState = ts.callFlags;
		} catch (Exception ex) {
			logger.logException(ex);
			return R.drawable.actionbar_icon_idle_image;
        }
		// 2 is the logged-in state
		if (loginState != 2) {
			return R.drawable.actionbar_icon_logout_image;
		}
		return getStatusIconForState(ts.retryCount, R.drawable.actionbar_icon_idle_image);
	}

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
	 * Builds a fixed eight-row table of two fields each from the device record for the current
	 * profile. It returns null when the device is missing or the controller throws.
	 */
	private String[][] getProfileDisplayFields() {

		SipAccountInfo info = null;
		try {
			info = mainController.getDevice(profileId);
			if(info != null) {
				String values[][] = {
						{ info.password, info.username },
						{ info.voicemailNumber, info.iceUser },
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
	 * Rebuilds the tab host, view pager and tab adapter from the layout. Old tabs, pager views and
	 * the old adapter are released first so repeated calls do not leave stale tabs or fragments
	 * attached.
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
        // Swiping stays disabled while a call is in progress so the call screen cannot be paged
        // away.
        if (callInProgress) {
            viewPager.setEnableSwipe(false);
        }
        if (sideMenu != null) {
            sideMenu.destroy();
            sideMenu.release();
        }
		sideMenu = null;
		sideMenu = new TabFragmentAdapter(this, tabHost, viewPager);
		sideMenu.setTabSwitchListener(new TabFragmentAdapter.TabSwitchListener() {
            @Override
            public void onTabSwitched(String oldTag, String newTag) {
            	logger.logTrace("onTabChanged Start. from:" + oldTag + " to:" + newTag);
            	// Any tab change releases the calling lock.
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
                    // The access icon value 0 is passed when the dial tab is shown and 8 for every
                    // other tab.
                    updateUliveAccessIcon(0);
                } else {
                    updateUliveAccessIcon(8);
                    // Leaving the dial tab resets its state and records whether a number was still
                    // typed, so the dial screen can be reopened with it later.
                    if ("dial".equals(oldTag)) {
                        resetDialState();
                    	if (dialStateProvider.hasDialNumber()) {
                    		dialOpenPending = true;
                    	} else {
                    		dialOpenPending = false;
                    	}
                    }
				}
				if(newTag !=null) {
					updateSwipeEnabled(newTag);
				}
                if(callbackListener != null) {
                    logger.logTrace("onTabChanged -> ...");
                    callbackListener.onTabChanged(oldTag, newTag);
                }
                if(firstCallback != null) {
                    logger.logTrace("onTabChanged -> ...");
                    firstCallback.onTabChanged(oldTag, newTag);
                }
				if(backKeyHandler != null) {
                    logger.logTrace("onTabChanged -> ...");
                    backKeyHandler.onTabChanged(oldTag, newTag);
                }
				try {
                    if ("dial".equals(newTag)) {
                        // Operator code 0 uses the localized tab names; any other operator code
                        // uses fixed Japanese titles. The IM and web tabs always use the localized
                        // names.
                        if(mainController.getDelegate().operatorCode == 0) {
                            currentTitle = callTabName;
                        } else {
                            currentTitle = "ダイヤル";
                        }
                    } else if ("contact".equals(newTag)) {
                        if(mainController.getDelegate().operatorCode == 0) {
                            currentTitle = contactsTabName;
                        } else {
                            currentTitle = "連絡先";
                        }
                    } else if ("history".equals(newTag)) {
                        if(mainController.getDelegate().operatorCode == 0) {
                            currentTitle = historyTabName;
                        } else {
                            currentTitle = "履歴";
                        }
                    } else if ("favorite".equals(newTag)) {
                        if(mainController.getDelegate().operatorCode == 0) {
                            currentTitle = favoriteTabName;
                        } else {
                            currentTitle = "お気に入り";
                        }
                    } else if ("im".equals(newTag)) {
                        currentTitle = imTabName;
                    } else if ("web".equals(newTag)) {
						currentTitle = ucTabName;
						try {
							// The tab left for the web tab is remembered so the user can return to
							// it; when it was already the web tab, the history tab is used
							// instead.
							lastNumber = oldTag;
                            if ("web".equals(oldTag)) {
                                lastNumber = "history";
                            }
							mainController.notifyChange(1);
						} catch (Exception ex) {
							logger.logException(ex);
						}
					}
					SearchView v = (SearchView)findViewById(R.id.search_view);
					if (v != null) {
						v.setVisibility(View.GONE);
						v.invalidate();
						// Reselecting the favorites tab reopens the status tray only if it is
						// already visible; any other change reopens it unless it is in the closed
						// state.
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
					// This flag is set before the action bar refresh so code reached from that
					// refresh can tell it came from a tab change.
					actionBarUpdating = true;
					updateActionBarInfo(profileId, ts);

					// Entering or leaving the history tab reloads history, marks it as seen and
					// refreshes the history tab badge.
					if ("history".equals(newTag) ||
							"history".equals(oldTag)) {
						mainController.reloadHistory();
						mainController.markHistoryChecked();
						updateHistoryTabBadge2(null);
					}

				} catch (Exception e) {
				}
				// Swiping is re-enabled after a delay at the end of every tab change, even when
				// the title update above threw.
				enableSwipeDelayed();
                logger.logTrace("onTabChanged End.");
            }
        });
		logger.logTrace("setViewGroup() End.");
	}

	/**
	 * Returns the account id of the device at the controller's priority slot, or -1 when there is
	 * no positive priority or the lookup throws.
	 */
	private int getFirstProfileId() {
		try {
			int priority = mainController.getPriority();
			if (priority > 0) {
				SipAccountInfo dev = mainController.getDevice(priority);
				return dev.accountId;
			}
		} catch (Exception ex) {
			logger.logException(ex);
		}
		return -1;
	}

    /**
     * In phone mode the volume keys always follow the default stream; otherwise the stream is
     * changed and logged only when it differs from the current one.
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
	 * Returns null when the controller is not set or the call throws, so callers must check the
	 * result.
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

	private void initGuiPreferences() {
        PreferenceViewUtils.showConnectError(getApplicationContext());
	}
    
	/**
	 * Returns the controller's priority as the profile id, or 0 when the controller is not ready
	 * or the call throws; callers treat 0 as no profile.
	 */
	private int getUseProfileId() {
		int profileId = 0;
		try {
            if (isControllerReady()) {
                profileId = mainController.getPriority();
            } else {
                logger.logError("getUseProfileInfo: mMainController is NULL");
            }
        } catch (Exception ex) {
            logger.logError(ex.toString());
        }
		return profileId;
	}

	private void showCallbackErrorDialog(final int errorCode) {
        logger.logTrace("showCallbackErrorDialog[" + errorCode + "]");
		// Any progress dialog is dismissed before the error is shown, even when the code has no
		// message and nothing further appears.
		dismissProgressDialog();
		final String errorMessage = ErrorMessages.getMessage(getApplicationContext(), errorCode);
		// Codes with no message text return before anything is posted, so only errors with text
		// ever reach the switch below.
		if (errorMessage == null) {
			return;
		}
		// The dialog work is posted to the main looper because this method can run from a
		// controller callback thread while fragment transactions must run on the UI thread.
		uiHandler.post(new Runnable(){
			@Override
			public void run() {
				switch (errorCode) {
                case -2147482830:
                case -2147463167:
                    {
                        DialogFragmentBase df = new MessageDialogFragment();
                        df.setMessage(errorMessage);
                        try {
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.add(df, null);
                            // The transaction is committed through the shown call on the fragment
                            // transaction; every dialog in this method is shown through the same
                            // begin, add and commit sequence, with failures only logged.
                            transaction.h();
                        } catch (Exception ex) {
                            logger.logErrorWithCause("Dialog exception", ex);
                        }
                    }
                    break;
				case -2147482855:
				case -2147482854:
					{
						// A profile id of zero or less means no usable profile, and no dialog is
						// shown in that case.
						final int userProfileId = getUseProfileId();
                        if (userProfileId > 0) {
                            final UserInfo profileInfo = getProfileUserInfo(userProfileId);
                            if(profileInfo != null) {
                                // The login dialog is kept in a field so a repeated credential
                                // error replaces the open dialog instead of adding a second one.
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
                                            public boolean onInputComplete(
                                                    LoginDialog fragment, String id, String pass) {
                                                logger.logTrace("onInputComplete id password");
                                                // The entered values are written into the profile
                                                // fetched before the dialog opened; a login is
                                                // started only when saving that profile succeeds.
                                                profileInfo.userId = id;
                                                profileInfo.password = pass;
                                                if (updateUserInfo(
                                                        userProfileId, profileInfo)) {
                                                    systemLogin(userProfileId);
                                                }
                                                return true;
                                            }
                                        });
                                idPasswordDialog.setCancelListener(
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        });
                                try {
                                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                    transaction.add(idPasswordDialog, null);
                                    transaction.h();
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
                    if(dataHelper != null) {
                        dataHelper.dismiss();
                        Dialog dialog = dataHelper.getDialog();
                        if (dialog != null) {
                            if(dialog.isShowing()){
                                dialog.dismiss();
                            }
                        }
                    } else {
                        dataHelper = new ConfirmDialogFragment();
                    }
                    // The message is read again for the same error code rather than reusing the
                    // text checked at the top, so it reflects the code passed to this dialog.
                    dataHelper.setMessage(ErrorMessages.getMessage(getApplicationContext(), errorCode));
                    dataHelper.setPositiveButton(R.string.close,
                            new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            logger.logTrace("onClick loginErrorDialog Close");
                            dataHelper.dismiss();
                        }
                    });
                    dataHelper.setNegativeButton(R.string.title_settings, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    logger.logTrace("onClick loginErrorDialog Settings");
                                    Intent intent = new Intent(getApplicationContext(),
                                            SettingsActivity.class);
                                    startActivity(intent);
                                    // Opening settings also unregisters the callback, so this
                                    // activity stops receiving controller events while settings
                                    // are in front.
                                    unregisterCallback();
                                }
                    })
                    ;

                    logger.logTrace("loginErrorDialog Show");
                    try {
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.add(dataHelper, null);
                        transaction.h();
                    } catch (Exception ex) {
                        logger.logErrorWithCause("Dialog exception", ex);
                    }
                    break;
				}
			}});
	}
    
    private void getViewInstance2() {
    	logger.logTrace("getViewInstance() Start.");
        dialEditText = (EditText) findViewById(R.id.dial_edittext);
        backButton = (ImageButton) findViewById(R.id.dial_call);
        callButton2 = (ImageButton) findViewById(R.id.dial_call_video);
        clearButton = (ImageButton) findViewById(R.id.dial_delete);
    	logger.logTrace("getViewInstance() End.");
    }

	/**
	 * Shows the license update notice once per activity instance when the EULA or OSS notice has
	 * changed. The title names whichever changed, or both joined by a slash.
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
                // The flag is set before the dialog is built so a second call during the same
                // session skips straight to profile selection.
                eulaShown = true;
				String title;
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
				// The notice cannot be cancelled; acceptance is recorded only from the positive
				// button, which stores the current EULA and OSS versions as accepted.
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
						// Profile selection follows the notice only after acceptance; when no
						// notice is needed it is shown at once.
						if (isSelectProfile == true) {
                            showSelectProfileDialog(profileList, false);
						}
					}
				});
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				transaction.add(df, null);
				transaction.h();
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
	 * Closes the hold list drawer by moving its guideline to 100 percent of the layout, which
	 * pushes the drawer off the edge.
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


    
}

package com.zenlabex.android.endd.univerge.st.st500;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import com.zenlabex.android.endd.univerge.st.orca.service.common.ModelInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.common.contact.ContactItem;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.DialogHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.PermissionUtil;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.common.network.SimOperator;
import com.zenlabex.android.endd.univerge.st.orca.service.common.push.GroupCallManager;
import com.zenlabex.android.endd.univerge.st.orca.service.main.CallStates;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainControllerInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.OrcaTelState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ProfileListInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TelephoneState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ListenerInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.SlotArrays;
import com.zenlabex.android.endd.univerge.st.orca.service.main.SipAccountInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IntArrayParcel;

import java.util.ArrayList;
import app.dialog.MessageDialogFragment;

import app.contacts.ui.BackgroundLocationPermissionRequest;
import app.contacts.ui.ContactDialogListener;
import app.contacts.ui.ContactListCallback;
import app.contacts.ui.ContactListFragment;
import app.contacts.ui.DialogClickListener;
import app.contacts.ui.DialpadFragment;
import app.contacts.ui.FavoriteListFragment;
import app.contacts.ui.FineLocationPermissionDialogFragment;
import app.contacts.ui.GpsPermissionDialogFragment;
import app.contacts.ui.HistoryFragment;
import app.contacts.ui.ImListFragment;

public class MainActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<ArrayList<ContactItem>>, ContactListFragment.ContactLoaderProvider
		, DialpadFragment.DialpadCallback, ImListFragment.ImListHost, ImListFragment.ImListCallback
		, ContactListFragment.ContactFragmentHost, FavoriteListFragment.FavoriteFragmentHost, HistoryFragment.DetailLauncher, HistoryFragment.HistoryDataSource
		, DialogClickListener{
	final iMeRuLogger				logger									= iMeRuLogger.getLogger("iMeRuUI");

    private MainActivity			activity								= null;
	boolean							dialBlocked								= false;
	private boolean					canShowPrompt							= true;
	private boolean					isFirstLaunch							= true;
	int								profileId								= 0;
	private boolean					wifiScanRequested						= false;
    private ListView			listView;

	private ProgressDialog			progressDialog;
	private ProgressDialog			progressDialog2							= null;
	private static String[]			emptyStrings;
	final Handler					uiHandler								= new Handler(Looper.getMainLooper());
	boolean							callInProgress							= false;
	public boolean					dialLocked								= false;
	ImageView						dialIcon								= null;
	IMainController				mainController							= null;
	OrcaTelState[]							telStates 								= null;
	private boolean					urlSchemeCall							= false;
	private boolean					active									= false;
	MessageDialogFragment 				messageDialog 							= null;
	private EditText				dialEditText							= null;
	private ImageButton				backButton								= null;
	private ImageButton callButton;
	private ImageButton				clearButton								= null;

	Runnable pendingRunnable = null;


	public static int retryIntervalMs = 2000;

	private final ContactDialogListener permissionRequester = new ContactDialogListener(getSupportFragmentManager());

	private void requestLocationPermissions() {
		try {
			int level = this.logger.getLevel();
			// Location prompts split on platform level. Below API 31, or when the log level is not
			// 3 and the controller is inactive, only fine location is considered. Otherwise
			// background location is asked for instead.
			if ((3 != level && !mainController.isActive()) || Build.VERSION.SDK_INT < 31) {
				// The fine location dialog needs all of these: reconnecting, log level not 3,
				// controller inactive, permission not granted, and not asked before. Any one
				// failing shows nothing.
				if (mainController.isReconnecting() && (3 != this.logger.getLevel()) && !mainController.isActive() &&
						!PermissionUtil.checkPermissionAccessFineLocation(getApplicationContext()) &&
						!GuiPreferenceHelper.isLocationPermissionRequestDone(getApplicationContext())) {
					ContactListCallback historyUpdated1;
					FineLocationPermissionDialogFragment dgFmt1 =
							new FineLocationPermissionDialogFragment(3 == logger.getLevel(), mainController.isActive(), mainController.isReconnecting());
					// The callback is empty. The fragment only needs a non-null listener.
					historyUpdated1 = new ContactListCallback() {
						@Override
						public void onContactsChanged() {
						}

						@Override
						public void onSearchCleared() {
						}
					};
					dgFmt1.onHistoryUpdated(historyUpdated1);
					permissionRequester.show(dgFmt1);
				}
			} else if (!PermissionUtil.checkPermissionAccessBackgroundLocation(getApplicationContext()) &&
					!GuiPreferenceHelper.isBackgroundLocationPermissionRequestDone(getApplicationContext())) {
				ContactListCallback historyUpdated3;
				BackgroundLocationPermissionRequest dgFmt3 =
						new BackgroundLocationPermissionRequest((3 == this.logger.getLevel()), mainController.isActive());
				historyUpdated3 = new ContactListCallback() {
					@Override
					public void onContactsChanged() {
					}

					@Override
					public void onSearchCleared() {
					}
				};
				dgFmt3.onHistoryUpdated(historyUpdated3);
				permissionRequester.show(dgFmt3);
			}

			// The GPS check runs on its own, after the location branch. So a GPS dialog can be
			// queued in the same call as a location dialog.
			if ((3 == this.logger.getLevel()) || mainController.isActive() || mainController.isReconnecting()) {
				if (!PermissionUtil.isGPSEnabled(getApplicationContext()) && !GuiPreferenceHelper.isGPSPermissionRequestDone(getApplicationContext())) {
					ContactListCallback historyUpdated2;
					GpsPermissionDialogFragment dgFmt2 =
							new GpsPermissionDialogFragment((3 == this.logger.getLevel()), mainController.isActive(), mainController.isReconnecting());
					historyUpdated2 = new ContactListCallback() {
						@Override
						public void onContactsChanged() {
						}

						@Override
						public void onSearchCleared() {
						}
					};
					dgFmt2.onHistoryUpdated(historyUpdated2);
					permissionRequester.show(dgFmt2);
				}
			}

		} catch (Exception ex) {
			logger.e(ex);
		}
	}

	private void showMakeProfileDialog() {
		logger.t("showMakeProfileDialog Start");
		canShowPrompt = false;
		// Posted to the main looper so this can be called from any thread. canShowPrompt is
		// cleared at once, before the dialog exists.
		this.uiHandler.post(new Runnable() {
			@Override
			public void run() {
				messageDialog = new MessageDialogFragment();
				messageDialog.setTitle(R.string.login_config);
				messageDialog.setPositiveListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						logger.t("onClick MakeProfileDialog Ok");
						// A listener score of 1 means profile editing is locked. The click then
						// does nothing else, and the profile list is not opened.
						final int PROFILE_SETTING_LOCKED = 1;
						if (mainController != null) {
							try {
								int lockSettingEdit = 0;
								final ListenerInfo listenerInfo = mainController.getListenerInfo();
								if (listenerInfo != null) {
									lockSettingEdit = listenerInfo.score;
								}
								if (lockSettingEdit == PROFILE_SETTING_LOCKED) {
									logger.t("onClick MakeProfileDialog lockSettingEdit[" + lockSettingEdit + "] return");
									return;
								}
							} catch (Exception localException) {
								logger.e(localException);
							}
						}
						// The profile list is started before the callback is unregistered. While
						// locked, neither happens and the callback stays registered.
						Intent intent = new Intent(getApplicationContext(), ProfileListActivity.class);
						startActivity(intent);
						unregisterCallback();
					}
				});
				try {
					FragmentTransaction ft = getSupportFragmentManager().m();
					ft.add(messageDialog, null);
					ft.h();
				} catch (Exception e) {
					logger.e("Dialog exception", e);
				}
			}
		});
	}

	final boolean isCloseTrayStatus2() {
		final TelephoneState telState = getTelState2();
		int sp = 2;
		// Only callFlags equal to 2 counts as the close-tray state. A null state gives false.
		if ((telState != null) && (sp == telState.callFlags )) {
			logger.t("isCloseTrayStatus() result:TRUE");
			return true;
		}
		logger.t("isCloseTrayStatus() result:FALSE");
		return false;
	}

	private void showProgressDialog() {
		logger.t("showProgressDialog Start");
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A dialog already on screen is dismissed and the same instance is shown again. A
				// missing or hidden dialog is replaced by a new one.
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
		int LONG_ADDRESS_LENGTH = 36;
		// Only lengths above 36 count as long: 37 characters gives true, 36 gives false, and null
		// gives false.
		return  ((address != null) && (LONG_ADDRESS_LENGTH < address.length()));
	}

	private void showReinitDialog() {
		logger.t("showReinitDialog ...");
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				// The dialog is created only once. Repeated calls while it exists add nothing.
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


	private void showSelectProfileDialog(ProfileListInfo[] profileInfo, boolean cancelable) {
		logger.t("showSelectProfileDialog Start");
		// A null or empty profile list falls back to the make-profile prompt. Only a non-empty
		// list clears isFirstLaunch.
		if ((profileInfo == null) || (profileInfo.length == 0)) {
			showMakeProfileDialog();
		} else {
			isFirstLaunch = false;
			uiHandler.post(new ProfileDialogTask(this, profileInfo, cancelable));
		}
	}

	private boolean isEmergencyNumber4(String dialNumber) {
		logger.i("isEmergencyNumber(" + dialNumber + ") Start.");
		boolean ret = false;
		try {
			// Without a SIM the result is always false.
			if (SimOperator.doesItHaveSIM(getApplicationContext())) {
				SlotArrays registration = mainController.getRegistration();
				final int MAX_SLOT_COUNT = 8;
				final int SLOT_EMERGENCY = 1;
				// Checked only when the registration count is exactly 1. The loop reads 8 slots,
				// so shorter names or values arrays throw, are logged, and give false.
				if ((registration != null) && (dialNumber != null) && (!dialNumber.isEmpty()) && (registration.count == SLOT_EMERGENCY)) {
					for (int i = 0; i < MAX_SLOT_COUNT; i++) {
						// A slot matches only when its name equals the number exactly and its
						// value is 1.
						if ((dialNumber.equals(registration.names[i])) && (registration.values[i] == SLOT_EMERGENCY)) {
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

	final void startDialTone() {
		// Does nothing unless a call is in progress and the activity is active.
		if ((callInProgress) && (active)) {
			try {
				if (isControllerReady()) {
					TelephoneState telState = mainController.getTelephoneState();
					if ((telState != null) && !telState.held
							&& ((telState.priority == 1) || (telState.slotC == 1))) {
						mainController.isDisconnected();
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

	private boolean isIMUse() {
		boolean ret= false;
		if (mainController != null) {
			try {
				com.zenlabex.android.endd.univerge.st.orca.service.main.ReservationSettings delegate = mainController.getDelegate();
				final int IM_DISABLED		= 0;
				// An im value of 0 disables IM before the preference is even read. A null delegate
				// skips this check.
				if(delegate != null && delegate.im == IM_DISABLED) {
					logger.t("isIMUse End. [false]");
					return false;
				}
				if (GuiPreferenceHelper.isImEnabled(this)) {
					int profileId = mainController.getPriority();
					final int NO_ACTIVE_PROFILE = 0;
					// A priority of 0 or less means no profile is in use, so the result stays
					// false.
					if(profileId > NO_ACTIVE_PROFILE) {
						SipAccountInfo profile = mainController.getDevice(profileId);
						if (profile != null) {
							final int LOAD_BALANCING = 1;
							final int ON_PREMISES = 2;
							// authType 2 always allows IM, and 1 allows it only while the dial is
							// unlocked. Any other type leaves false.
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

	final synchronized void statusTrayOpen2() {
        try {
            // The tray is never opened while a call is in progress.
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
					// The tray expands with a 200 ms bounds animation over main_layout.
					final int TRAY_OPEN_DURATION = 200;
					transition.setDuration(TRAY_OPEN_DURATION);
                    TransitionManager.beginDelayedTransition((LinearLayout) findViewById(R.id.main_layout), transition);
                    incomingLayout.setVisibility(View.VISIBLE);
                }
                // Update runnable
                if (pendingRunnable != null) {
                    // Any earlier hide task is removed so only one is ever pending. Its timer
                    // restarts on each open.
                    uiHandler.removeCallbacks(pendingRunnable);
                }
                pendingRunnable = createHideTrayTask();
                // An automatic hide is scheduled only in the close-tray state, after
                // retryIntervalMs (2000 ms unless changed).
                if (isCloseTrayStatus2()) {
					uiHandler.postDelayed(pendingRunnable, retryIntervalMs);
				}
            }
        } catch (Exception e) {
        }
	}

	private boolean isIMAvailable(String dialNumber) {
		boolean registered = false;
		String detailA = null;
		String errorInfo = null;
		String detailE = null;
		// telStates must be non-null here. The first entry with this ownId and mediaState 3 is
		// used.
		for(OrcaTelState state : telStates) {
			if(state.ownId.equals(dialNumber) && 3 == state.mediaState){
				registered = true;
				detailA = state.detailA;
				detailE = state.detailE;
				errorInfo = state.errorInfo;
				break;
			}
		}
		if(!registered)	return false;

		// The display detail falls back from detailA to detailE to errorInfo when a value is null
		// or "none" as judged by StringHelper.
		if(!StringHelper.isNotNullAndNone(detailA)){
			if (StringHelper.isNotNullAndNone(detailE)) {
				detailA = detailE;
			} else {
				detailA = errorInfo;
			}
		}

		final String ANONYMOUS_EN = "anonymous";
		final String ANONYMOUS_JP = "非通知";
		// An anonymous caller in either language, in the chosen detail or the raw errorInfo, never
		// gets IM. The comparison ignores case.
		if(ANONYMOUS_EN.equalsIgnoreCase(detailA)
				|| ANONYMOUS_JP.equalsIgnoreCase(detailA)
				|| ANONYMOUS_EN.equalsIgnoreCase(errorInfo)
				|| ANONYMOUS_JP.equalsIgnoreCase(errorInfo)){
			return false;
		}

		return isIMUse();
	}

	private void stopDialTone() {
		if ((callInProgress) && (active)) {
			try {
				if (isControllerReady()) {
					mainController.isStable();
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
		logger.t("systemLogin Start. ProfileID[" + profile + "]");
		try {
			// The history badge is cleared before any login action, even when the controller is
			// not ready.
			updateHistoryTabBadge2(null);
			if (isControllerReady()) {
				// The profile is selected before the state is read, so the switch acts on the
				// state after selection.
				mainController.isSelected(profile);
				TelephoneState telState = getTelephoneState();
				if (telState != null) {
					int state = telState.callFlags;
					logger.t("TelephoneState.login = " + state);
                    // callFlags 0 logs in with this profile, 1 or 4 cancel a pending login, and 2
                    // logs out. Other values do nothing.
                    switch (state) {
	                    case 0:
		                    logger.t("systemLogout -> systemLogin");
							// Display settings are applied before setTags so the new profile's
							// fields are in place first.
							applyProfileDisplaySettings(profile);
		                    mainController.setTags(profile, emptyStrings);
		                    break;
	                    case 1:
	                    case 4:
		                    logger.t("systemLogin -> systemLoginCancel");
		                    mainController.isRecording();
		                    break;
	                    case 2:
		                    logger.t("systemLogin -> systemLogout");
		                    mainController.setOptions(true, true);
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


	final boolean isServerAddressRedundant3(){
		logger.i("isServerAddressRedundant() Start.");
		try{
			// Never redundant while a call is in progress, or when the profile has video enabled.
			if(callInProgress){
				logger.i("isServerAddressRedundant() End. mIsGT890["+ callInProgress +"] result[false].");
				return false;
			}

			int index = 0;
			SipAccountInfo profile = mainController.getDevice(profileId);
			if(profile != null){
				if(profile.enableVideo){
					logger.i("isServerAddressRedundant() End. [false]");
					return false;
				}
				IntArrayParcel currentProfileId = mainController.getConfig();
				// A null config skips this check. A non-null one must hold exactly one id equal to
				// profileId.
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

	private void systemLogout() {
		logger.t("systemLogout Start");
		try {
			updateHistoryTabBadge2(null);
			if (isControllerReady()) {
				TelephoneState telState = getTelephoneState();
				if (telState != null) {
					final int DEV_UNKNOWN = 0;
					int login = telState.callFlags;
					switch (login) {
						// In state 0, uninitialise only when callSubMode is 2. Otherwise logout
						// does nothing.
						case DEV_UNKNOWN:
							int initDetail = telState.callSubMode;
							if (2 == initDetail) {
								logger.t("systemLogout -> uninitialize");
								mainController.isSwapped();
							}
							break;
						case 1:
						case 4:
							logger.t("systemLogout -> systemLoginCancel");
                            mainController.isRecording();
                            break;
                        case 2:
                            logger.t("systemLogout -> systemLogout");
							mainController.setOptions(true, true);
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
	 * @param dialNumber Dial number
	 * @return boolean
	 */
	private boolean isSelfAddress(String dialNumber) {
		try {
			// Compared against the current tab tag, ignoring case. A null number throws, is
			// logged, and gives false.
			if(dialNumber.equalsIgnoreCase(getCurrentTabTag())) {
				return true;
            }
		} catch (Exception ex) {
			logger.e(ex);
		}
		return false;
	}


	private void uninitialize() {
		logger.t("uninitialize Start");
		try {
			if (isControllerReady()) {
				mainController.isSwapped();
			} else {
				logger.e("uninitialize : mMainController is NULL");
			}
		} catch (Exception e) {
			initGuiPreferences();
			logger.e(e.toString());
		}
	}

	private boolean isWebUse() {
		try {
			logger.t("isWebUse Start.");
			if(mainController != null) {
				com.zenlabex.android.endd.univerge.st.orca.service.main.ReservationSettings delegate = mainController.getDelegate();
				final int ALLOW_UC = 0;
				// A null delegate throws here, and the catch turns that into false.
				if(delegate.inUc == ALLOW_UC) {
					logger.t("isWebUse End. [false]");
					return false;
				}

				int profileId = mainController.getPriority();
				SipAccountInfo profile = mainController.getDevice(profileId);
				final int ON_PREMISES_UC = 3;
				// Only authType 3 can use web. It also needs overlay permission.
				if(profile != null && profile.authType == ON_PREMISES_UC) {
					if(!hasOverlayPermission()) {
						logger.t("isWebUse End. [false]");
						return false;
					}
					if(!ModelInfo.isGT890(getApplicationContext())) {
						logger.t("isWebUse End. [true]");
						return true;
					}
					// GT890 models also need a TURN user and a non-zero TURN port.
					if(StringHelper.isNotNullAndNone(profile.turnUser)
							&& profile.turnPort != 0) {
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

	@SuppressLint("NewApi")
	private void updateActionBarInfo(final int profileId, final TelephoneState tels) {
        // The log line reads tels before the try, so a null tels throws out of this method.
        logger.t("updateActionBarInfo Start. profileId[" + profileId + "]" + " init["
                + tels.callSubMode + "] login["
				+ MainControllerInfo.describeState(tels.callFlags) + "] login(SIP)["
				+ MainControllerInfo.describeState(tels.callFlags) + "] callState["
				+ CallStates.getStateName(tels.retryCount) + "]");
		try {
			// The update is posted to the UI thread because callers may run on other threads.
			uiHandler.post(new ActionBarInfoUpdater(this, tels, profileId));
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
		// A null state changes nothing, not even the group lock. The action bar is refreshed only
		// while the drawer is open.
		if(null != tels) {
            GroupCallManager.lockGroupCall(getApplicationContext(),name, groupLock);
            if (isDrawerOpen2()) {
                updateActionBarInfo(profileId, tels);
            }
        }
	}

	private void updateDialButtons() {
		// Skipped until all three dial views are bound. An empty field also changes nothing below.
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
		    // The call button is enabled only when the delegate video value is 1. A failure
		    // reading it leaves 0 and disables the button.
		    if(VIDEO_CALL_SUPPORTED == videoAttached) {
		        callButton.setEnabled(true);
            } else {
		        callButton.setEnabled(false);
            }
			clearButton.setVisibility(View.VISIBLE);
			setDialInputEmpty(false);
			updateSwipeEnabled("dial");
		}
	}
	

	private void resetDialState() {
		setVolumeStream(AudioManager.USE_DEFAULT_STREAM_TYPE, dialBlocked);
		notifyController(7, null);
	}

	private boolean notifyController(final int method, final String value) {
		boolean result = false;
		// While dialing is blocked no notification reaches the controller, and the result is
		// false.
		if(dialBlocked) {
			return false;
		}
		if (mainController != null) {
			try {
				result = mainController.setDisplayName(method, value);
			} catch (Exception ex) {
				logger.e(ex.toString());
			}
		}
		return result;
	}

	private void notifyAppDisplayDial() {
		try {
			TelephoneState telState = getTelephoneState();
			if (telState != null) {
				int retry = telState.retryCount;
				// retryCount 0 routes volume keys to the music stream. Any other value restores
				// the default stream.
				if (retry == 0) {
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
		// The controller is told about the dial screen even when reading the state failed.
		notifyController(1, null);
	}

	private void addCallback() {
		if(mainController != null) {
			try {
				logger.t("addCallback.");
				// The callback is registered before method 7 is sent, so replies to it can be
				// received.
				mainController.registerCallback(mainCallback);
				mainController.setDisplayName(7, null);
			} catch (Exception ex) {
				initGuiPreferences();
				logger.e(ex.toString());
			}
		} else {
			logger.e("MainController is NULL.");
		}
	}
}

package com.zenlabex.android.endd.univerge.st.st500;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import com.zenlabex.android.endd.univerge.st.orca.service.common.contact.ContactItem;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.CallStates;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainControllerCallback;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IntFlagParcel;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainControllerInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.OrcaTelState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ScheduleEntry;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StatusRecord;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StringFlagConfig;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StringTriple;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TelephoneState;

import java.util.ArrayList;

import contacts.ContactFragment;
import app.contacts.ui.DialogClickListener;
import app.contacts.ui.DialpadFragment;
import contacts.FavoriteFragment;
import contacts.HistoryListFragment;
import app.contacts.ui.ImListFragment;
import controller.ProfileDialogController;
import app.dialog.ConfirmDialogFragment;
import app.dialog.DialogFragmentBase;
import app.dialog.MessageDialogFragment;
import app.dialog.ProfileSelectDialog;
import app.history.HoldListAdapter;

/**
 * The main screen hosts the dial, history, contact, favourite and IM fragments. It reacts to
 * controller state pushed through mainCallback.
 */
public class MainActivity extends AppCompatActivity implements
		ContactFragment.ContactLoaderProvider,
		DialpadFragment.DialpadCallback, HistoryListFragment.HistoryDataSource,
		HistoryListFragment.DetailLauncher, ContactFragment.ContactFragmentHost,
		ImListFragment.ImListCallback, FavoriteFragment.FavoriteFragmentHost, FavoriteFragment.FavoriteDataSource,
		DialogClickListener,
		LoaderManager.LoaderCallbacks<ArrayList<ContactItem>> {

	/**
	 * Base callbacks that every tab fragment registers to receive from the activity.
	 */
	public interface BaseFragmentListener {
		public void onCreateTab();

		public void onHoldSipStarted();

		public void onHide();

		public void onHoldListUpdated(boolean holdExists, String[] numbers);
	};

	public interface ListCallback extends BaseFragmentListener {
		public void collapseSearch();

		public void onFirstItem();

		public void clearContactList();

		public boolean onBackKeyDown();

		public void onItemSelected(
				String contact, String number);
	}

	public interface ContactListView extends ListCallback {
		public void clearList();
	}

	public interface ConfirmCallback extends BaseFragmentListener {
		public void onConfirm();
	}

	public interface SearchCallback extends BaseFragmentListener {
		public void onTextChanged2(final CharSequence text);

		public boolean hasDialNumber();
	}

	/**
	 * IMainControllerCallback.Stub methods run on binder threads. Every UI change below is
	 * therefore posted to the main thread through runOnUiThread or uiHandler.
	 */
	private IMainControllerCallback mainCallback = new IMainControllerCallback.Stub() {

		@Override
		public void onMessage(final ScheduleEntry entry) {
			logger.logTrace("notifyOnCstaRecordAndStop() [" + entry.identifier + "] [" + entry.priority + "] ["
					+ entry.title + "] [" + entry.description + "] [" + entry.location + "]");
		}

		@Override
		public void onHistoryUpdated(final StringTriple notifyObject) {
			logger.logTrace("notifyOnPresence() [" + notifyObject.first + "] ["
					+ notifyObject.second + "] [" + notifyObject.third + "]");
		}

		@Override
		public void onControllerStatus(final StatusRecord notifyObject) {
			logger.logTrace("notifyOnCstaForwarding() [" + notifyObject.code + "] ["
					+ notifyObject.message + "] [" + notifyObject.enabled + "] [" + notifyObject.detail + "]");
		}

		@Override
		public void onDeviceStatus(final IntFlagParcel notifyObject) {
		}

		@Override
		public void onTelephoneStateChanged(final TelephoneState notifyObject,
				int updateInfoType) {
			logger.logTrace("notifyOnInUcInfo updateInfoType[" + notifyObject.callMode
					+ "] isUcLogin[" + notifyObject.locked + "]");
			// Modes 30000, 30001, 30003 and 30004 only touch tabs, badges and the menu icon.
			// onTelStatesChanged does the main state handling.
			if (30000 == notifyObject.callMode) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						selectPendingTab();
					}
				});
			} else if (30001 == notifyObject.callMode) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setWebTabIcon(notifyObject.locked);
						// The pending tab is selected here only when the web tab is showing, after
						// its icon reflects the locked flag.
						if (isSelfAddress("web")) {
							selectPendingTab();
						}
					}
				});
			}
			if (30003 == notifyObject.callMode) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						updateUcBadge(notifyObject.info);
					}
				});
			}
			if (30004 == notifyObject.callMode) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						isIconVisible = true;
						refreshMenuIcon();
					}
				});
			}
		}

		@Override
		public void onTelStatesChanged(TelephoneState callSummary,
				OrcaTelState[] callInfos) {
			logger.logTrace("onTelStateChange Start. init["+ callSummary.callSubMode+"] login["+
					MainControllerInfo.describeState(callSummary.callFlags)+ "] forceDeregistration["+ callSummary.vibrateEnabled +
					"] callState["+CallStates.getStateName(callSummary.retryCount)+"] error["+callSummary.codeD+
					"] profile ID["+ callSummary.codeA+"] TYPE["+ callSummary.callMode+"]");
			logStateChange(callSummary, callInfos);

			// Callbacks arrive on a binder thread, so the lifecycle flags are read under the same
			// lock. When the activity is destroyed or paused, the update is dropped unless
			// dialBlocked is set; that case still has to go through so the blocked state can be
			// cleared.
			synchronized (lock) {
				if (destroyed || !resumed) {
					logger.logTrace("Activity is not running");
					if(!dialBlocked){
						logger.logTrace("onTelStateChange End.");
						return;
					}
				}
			}
			int callMode = callSummary.callMode;
			// Mode 50000 is ignored entirely once logged, so none of the stored state below
			// changes for it.
			if (50000 == callMode) {
				return;
			}
			// Modes 30005, 16 and 17 return before telStates, telephoneState and the flags below
			// are updated, so the stored snapshot keeps the previous summary.
			if (30005 == callMode) {
				startDialTone();
				return;
			} else if (16 == callMode || 17 == callMode) {
				try {
					if (mainController != null) {
						// fifthCallback is only notified while a controller is bound. A failure in
						// the listener or in the badge refresh is logged and never escapes into
						// the binder call.
						if (null != fifthCallback) {
							fifthCallback.onHoldSipStarted();
						}
					}
					refreshImBadge(profileId);
				} catch (Exception e) {
					logger.logError(e.toString());
				}
				return;
			}

			// The menu icon shows only for callFlags 2. It is set before notifyHoldListener so
			// listeners see the current value.
			isIconVisible = (callSummary.callFlags == 2);
			notifyHoldListener();

			int call_status = callSummary.retryCount;
			// These retryCount values open CallActivity unless failCount is 1. A carrierLabel
			// starting with the "Nurse-Call-Ringer" prefix adds the IS_NURSE extra; a null or
			// empty label leaves it out.
			if (5 == call_status
					|| 9 == call_status
					|| 2 == call_status
					|| 1 == call_status
					|| 12 == call_status
					|| 11 == call_status) {
				boolean entirely = (1 == callSummary.failCount);
				if (!entirely) {
					Intent intent = new Intent(getApplicationContext(), CallActivity.class);
					String shortName = callSummary.carrierLabel;
					if (shortName != null && !shortName.isEmpty()) {
						if (shortName.startsWith("Nurse-Call-Ringer")) {
							intent.putExtra("IS_NURSE", true);
						}
					}
					startActivity(intent);
				}
			}

			// The snapshot is stored after the CallActivity launch, so that launch does not depend
			// on these fields.
			telStates = callInfos;
			telephoneState = callSummary;
			isScanning = 5 == callSummary.resumeCount;
			dialLocked = callSummary.active;

			// The profile is synced only when dialBlocked is clear, codeA is non-zero and
			// callFlags is 2. The controller is told first; profileId and the saved preference
			// change even if that call throws.
			if (!dialBlocked) {
				profileId = getUseProfileId();
				if ((callSummary.codeA != 0) && (2 == callSummary.callFlags)) {
					if (profileId != callSummary.codeA) {
						try {
							mainController.isSelected(callSummary.codeA);
						} catch (Exception e) {
							logger.logErrorWithCause("onTelStateChange2 setUseProfileInfo error", e);
						}
						profileId = callSummary.codeA;
						GuiPreferenceHelper.saveProfileID(MainActivity.this.getApplicationContext(), callSummary.codeA);
					}
				}
			}

			// With callFlags 1, any open profile dialogs are closed. A field is nulled only after
			// its dismiss succeeds, so a failed dismiss leaves the reference in place.
			if (1 == callSummary.callFlags) {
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

			// changeProfile is cleared once a re-login is pending.
			if (changeProfile
					&& GuiPreferenceHelper.isReLogin(getApplicationContext())) {
				changeProfile = false;
			}

			if (destroyed && dialBlocked) {
				logger.logInfo("Activity is destroyed. not update ActionBar");
			} else {
				updateActionBarInfo(profileId, callSummary);
			}
			// codeC 1 with retryCount 0 shows the reinit dialog at most once and returns before
			// the error and login handling below. Any other combination closes that dialog if it
			// is open.
			if (1 == callSummary.codeC && 0 == callSummary.retryCount) {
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
			// A codeD other than 1 counts as an error: the pending profile change is abandoned and
			// the error dialog gets the code. Logout handling runs only for a non-error logged-out
			// state.
			if (1 != callSummary.codeD) {
				changeProfile = false;
				dismissProgressDialog();
				showCallbackErrorDialog(callSummary.codeD);
			} else if (callSummary.callFlags == 0) {
				onLogoutStateChanged(callSummary.callSubMode);
			}

			showEulaOssUpdateDialog2(null, false);

			if (2 == callSummary.callFlags) {
				int callCount = callSummary.retryCount;
				changeProfile = false;
				if ((3 == callSummary.callMode
						|| 40000 == callSummary.callMode)
						&& callCount == 0) {
					// Fragment views may only be touched on the main thread, so hiding goes
					// through uiHandler. The history search is collapsed only when that tab is
					// selected.
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							if (null != dialStateProvider) {
								dialStateProvider.onHide();
							}
							if (null != backKeyHandler) {
								backKeyHandler.onHide();
								if (isSelfAddress("history")) {
									backKeyHandler.collapseSearch();
								}
							}
						}
					});
				}
				// Handset (24) or EHS (29) went off hook
				if (active
						&& ((24 == callSummary.callMode
						&& 1 == callSummary.priority)
						|| (29 == callSummary.callMode
						&& 1 == callSummary.slotC))) {
					logger.logTrace("onTelStateChange "
							+ ((24 == callSummary.callMode) ? "Handset" : "EHS") + " OffHook.");
					try {
						// The dial tone starts only when the dial field is missing or empty, so
						// typed digits are not covered by the tone.
						EditText editText = (EditText) findViewById(R.id.dial_edittext);
						if (null == editText || editText.getText() != null && editText.getText().length() == 0) {
							startDialTone();
						}
						// Auto-dial on off-hook needs no calls, the dial tab selected, no call in
						// progress and the drawer closed.
						if (callCount == 0
								&& uiHandler != null
								&& isSelfAddress("dial")
								&& !hasCallInProgress()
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
												// In emergency mode only numbers that pass
												// isPermittedScheme are dialled; anything else shows
												// the not-emergency dialog instead.
												if (emergencyCall) {
													if (isPermittedScheme(number)) {
														placeCallNoName(number, false);
													} else {
														DialogFragmentBase dialog = new MessageDialogFragment();
														dialog.setMessage(R.string.not_emergency_call);
														FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
														transaction.add(dialog, "notEmergencyNumber");
														transaction.h();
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
				// The on-hook test covers modes 24, 31 and 29, each with its own field. The tone
				// always stops. The app sends the user home only when there are no calls and no
				// call entries; a null or empty array both count as none.
				if ((24 == callSummary.callMode
						&& 0 == callSummary.priority)
						|| (31 == callSummary.callMode
						&& 0 == callSummary.slotE)
						|| (29 == callSummary.callMode
						&& 0 == callSummary.slotC)) {
					logger.logTrace("onTelStateChange "
							+ ((24 == callSummary.callMode) ? "Handset" : "EHS") + " OnHook.");
					stopDialTone();
					if (active && callCount == 0 && (callInfos == null || callInfos.length == 0)) {
						logger.logTrace("onTelStateChange OnHook. finish");
						Intent intent = new Intent(Intent.ACTION_MAIN);
						intent.addCategory(Intent.CATEGORY_HOME);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				}

				// callCount 3 releases dialBlocked and its persisted flag before CallActivity
				// opens with operatorName as NUMBER.
				if (3 == callCount) {
					if (dialBlocked) {
						dialBlocked = false;
						GuiPreferenceHelper.setInFinish(MainActivity.this
								.getApplicationContext(), false);
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}
					Intent intent = new Intent(getApplicationContext(), CallActivity.class);
					String shortName = callSummary.operatorName;
					intent.putExtra("NUMBER", shortName);
					startActivity(intent);
				}

				logger.logTrace("mUrlSchemeCall[" + urlSchemeCall + "] mUrlSchemeData["
						+ urlSchemeData + "]");
				// A pending URL-scheme call is consumed once. The fields are cleared before the
				// launch, so a later update cannot start it again.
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

				// Tab refresh and re-login wait until there are no calls and no held call (-1). A
				// pending re-login takes priority over the tab refresh.
				if ((0 == callCount)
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
				// Outside callFlags 2 and 0, a pending re-login or tab refresh is still honoured.
				// When logged out, only the refresh flag is set, for a later update to act on.
				if (0 != callSummary.callFlags) {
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
					logger.logTrace("info.login == [" + MainControllerInfo.describeState(callSummary.callFlags)
							+ "]");
					if (hasImTab != isIMUse()) {
						logger.logTrace("Tab refresh");
						GuiPreferenceHelper.setMainActivityTabRefresh(MainActivity.this
								.getApplicationContext(), true);
					}
				}
			}
			// callSubMode 2 either notifies the dial tab if it is selected or resets the dial
			// state.
			if (2 == callSummary.callSubMode) {
				if (isSelfAddress("dial")) {
					notifyAppDisplayDial();
				} else {
					resetDialState();
				}
			}
			logger.logTrace("onTelStateChange End.");
		}

		@Override
		public void onReset() {
			logger.logTrace("notifyOnCheckSync() Start.");
		}

		@Override
		public void onConnectionChanged(final StringFlagConfig notifyObject) {
			logger.logTrace("notifyOnCstaDoNotDisturb() [" + notifyObject.code + "] ["
					+ notifyObject.label + "] [" + notifyObject.enabled + "]");
		}

		@Override
		public void onTelephoneStateReceived(TelephoneState state) {
		}

		@Override
		public void onError(int infoType) {
			logger.logTrace("onError error:" + infoType);
			// For these two codes while dialBlocked, the app logs out instead of showing an error
			// dialog.
			switch ((int) infoType) {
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

	final iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");
	private String callTabName = "Call";
	
	private ProgressDialog progressDialog;
	private ListView listView;
	boolean dialBlocked = false;
	boolean changeProfile = false;
	private boolean canShowPrompt = true;
	private ProfileDialogController drawerToggle;
	int profileId = 0;
	private boolean wifiScanRequested = false;
	private ProgressDialog progressDialog2 = null;

	/**
	 * Bound to the main looper, so runnables posted from binder threads run on the UI thread.
	 */
	final Handler uiHandler = new Handler(Looper.getMainLooper());
	public boolean destroyed = false;
	private boolean resumed = true;
	public boolean isScanning = false;
	public boolean dialLocked = false;

	/**
	 * Guards destroyed and resumed, which are checked from binder threads.
	 */
	private final Object lock = new Object();

	private String[] allowedSchemes = null;
	private Animation blinkAnimation = new AlphaAnimation(1.0f, 0.2f);
	private AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
	private ListView holdListView = null;
	private boolean isIconVisible = false;

	IMainController mainController = null;
	OrcaTelState[] telStates = null;
	TelephoneState telephoneState = null;

	private boolean emergencyCall = false;

	boolean callPending = false;
	private boolean pendingGroupDial = false;
	boolean keypadVisible = false;
	private boolean urlSchemeCall = false;
	private String urlSchemeData = null;
	Runnable urlSchemeRunnable = null;
	boolean contactLoaderStarted = false;
	private CheckBox checkBox = null;
	Runnable pendingRunnable = null;

	boolean callInProgress = false;
	private boolean active = false;
	Menu optionsMenu = null;
	private boolean hasSearch = false;
	ConfirmDialogFragment dialogSelector = null;
	private boolean drawerAnimating = false;
	MessageDialogFragment messageDialog = null;
	String[] profileNames = null;
	ProfileSelectDialog pendingDialog = null;

	private boolean eulaShown = false;
	public String searchText = "";
	HoldListAdapter contactAdapter = null;

	public ContactListView firstCallback = null;
	public ContactListView callbackListener = null;
	public SearchCallback dialStateProvider = null;
	public ListCallback backKeyHandler = null;
	public ConfirmCallback fifthCallback = null;
	boolean hasImTab = true;
	View callButton = null;
	View dialButton = null;
	boolean hasWebTab = false;
	TextView historyBadge = null;
	TextView badgeView = null;
	TextView imBadge = null;
	TextView hintView = null;
	String currentTitle = callTabName;
	boolean dialOpenPending = false;

	public String lastNumber = null;
	public boolean actionBarUpdating = false;

	boolean callingLocked = false;
	boolean isSearchOpen = false;
	private EditText dialEditText = null;
	private ImageButton backButton = null;
	private ImageButton callButton2 = null;
	private ImageButton clearButton = null;

	String pendingDialNumber = null;
	private int cameraRequestCode = 11;
	boolean isReceiverRegistered = false;

}

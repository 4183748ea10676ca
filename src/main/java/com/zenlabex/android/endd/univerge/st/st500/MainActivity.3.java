package com.zenlabex.android.endd.univerge.st.st500;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.transition.AutoTransition;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TabHost;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import com.zenlabex.android.endd.univerge.st.orca.service.common.contact.ContactItem;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.AddressbookSettingInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.CallHistoryDisplaySettingInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ProfileEntry;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TelephoneState;

import java.util.ArrayList;

import app.dialog.DialogFragmentBase;
import app.dialog.MessageDialogFragment;
import app.contacts.ui.ContactListFragment;
import app.contacts.ui.DialogClickListener;
import app.contacts.ui.DialpadFragment;
import app.contacts.ui.FavoriteListFragment;
import app.contacts.ui.HistoryFragment;
import app.contacts.ui.ImListFragment;
import ui.PermissionRequester;
import app.contact.ContactUtil;
import util.SideMenu;

public class MainActivity extends AppCompatActivity
        implements
        ContactListFragment.ContactLoaderProvider, DialpadFragment.DialpadCallback, HistoryFragment.HistoryDataSource
        , HistoryFragment.DetailLauncher, ContactListFragment.ContactFragmentHost, ImListFragment.ImListCallback
        , FavoriteListFragment.FavoriteFragmentHost, FavoriteListFragment.FavoriteDataSource,
        DialogClickListener,
        LoaderManager.LoaderCallbacks<ArrayList<ContactItem>> {

    ImageView dialTabIcon;
    public SideMenu sideMenu;
    private DrawerLayout drawerLayout;
    private TabHost tabHost;
    private ProgressDialog progressDialog;
    private ListView drawerListView;

    final iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");

    int profileId = 0;

    private boolean wifiScanRequested = false;

    private ProgressDialog progressDialog2 = null;

    final Handler uiHandler = new Handler(Looper.getMainLooper());

    // hold-list-menu
    boolean holdMenuVisible = false;

    Resources resources = null;

    private String[] allowedSchemes = null;
    /**
     * オフフック時のホールドリスト
     */
    private ListView holdListView = null;
    /**
     * オフフック時のコンテンツレイアウト
     */
    ConstraintLayout contentLayout = null;
    IMainController mainController = null;
    TelephoneState telephoneState = null;
    private boolean emergencyCall = false;
    private boolean speakerButtonArea = false;
    Runnable pendingRunnable = null;
    boolean callInProgress = false;
    private boolean drawerAnimating = false;
    public DialTabListener dialStateProvider = null;

    public interface DialStateProvider {

        void onCallReleased();

        void onHoldSipStarted();

        void onDialTypeReset();

        void onHoldListUpdated(boolean makeUnselectable, String[] targetList);
    }

    private final BroadcastReceiver userPresentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                logger.t("[ACTION_USER_PRESENT] onReceive() Start.");

                updateMenuLockItem();

                logger.t("clear FLAG_DISMISS_KEYGUARD");
                // Once the user unlocks, the activity no longer shows over the lock screen and the
                // unlock receiver is unregistered, so this runs once per registration.
                setShowWhenLocked(false);
                registerUnlockReceiver(false);

                logger.t("[ACTION_USER_PRESENT] onReceive() End.");
            } catch (Exception e) {
                logger.e(e);
            }
        }
    };

    private final PermissionRequester permissionRequester = new PermissionRequester(getSupportFragmentManager());

    private void closeDrawer() {
        // The animating flag is cleared even when there is no drawer layout to close.
        drawerAnimating = false;
        if (drawerLayout != null) {
            drawerLayout.f();
        }
    }

    private void saveCurrentTab() {
        String tag = getCurrentTabTag();
        // The web tab is never persisted. Saving "history" instead means a restart reopens history
        // rather than the web view.
        if ("web".equals(tag)) {
            tag = "history";
        }
        logger.t("saveCurrentTab [" + tag + "]");
        // An empty or missing tag is not written, so the previously saved tab is kept. saveInitTab
        // below writes without this check.
        if (StringHelper.isNotNullAndNone(tag)) {
            GuiPreferenceHelper.setCurrentTabByTag(getApplicationContext(), tag);
        }
    }

    private void saveInitTab() {
        logger.t("saveInitTab");
        GuiPreferenceHelper.setCurrentTabByTag(getApplicationContext(), getCurrentTabTag());
    }


    private void applyProfileDisplaySettings(int profileId) {
        logger.t("setAddressBookAndHistoryPreferencesSetting Start.");

        CallHistoryDisplaySettingInfo callDisplaySettings = null;
        AddressbookSettingInfo profileInfo;

        // A controller exception resets the GUI preferences and is then treated like a null
        // result, so the address book step is skipped and the call history step below still runs.
        try {
            profileInfo = mainController.getProfileAddressbookSettingInfo(profileId);
        } catch (Exception e) {
            initGuiPreferences();
            logger.e(e.toString());
            profileInfo = null;
        }

        if (profileInfo != null) {
            int useAddressBook = GuiPreferenceHelper.getUseAddressBook(getApplicationContext());
            // Maps the two profile flags to one stored value: 3 for server and local, 1 for server
            // only, 2 for local only, 0 for neither. Only a flag equal to 1 counts as enabled.
            if (profileInfo.useServerAddressbook == 1 && profileInfo.useLocalAddressbook == 1) {
                GuiPreferenceHelper.setUseAddressBook(getApplicationContext(), 3);
                // The tab refresh flag is set only when the stored value actually changes, so an
                // unchanged profile leaves the tabs as they are.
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

            // These are copied only when the profile info was read; on failure the previous server
            // address book values stay in the preferences.
            GuiPreferenceHelper.setServerAddressbook(getApplicationContext(), profileInfo.serverAddressbook);
            GuiPreferenceHelper.setServerAddressbookTransfer(getApplicationContext(), profileInfo.serverAddressbookTransfer);
        } else {
            logger.e("getProfileAddressbookSettingInfo error.");
        }

        // callDisplaySettings stays null if this throws, which leads to the error log branch
        // below.
        try {
            callDisplaySettings = mainController.getProfileCallHistoryDisplaySettingInfo(profileId);
        } catch (Exception e) {
            initGuiPreferences();
            logger.e(e.toString());
        }

        if (callDisplaySettings != null) {
            int useCallHistory = GuiPreferenceHelper.getUseCallHistory(getApplicationContext());
            // Same encoding as the address book: 3 for both, 1 for server only, 2 for local only,
            // 0 for neither, and the refresh flag is set only when the value changes.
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

    private void setupShortcutClickListener(LinearLayout shortCutPaneLayout) {
        shortCutPaneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ProfileEntry[] units = mainController.getUnits(profileId);

                    // During a call the limit drops from 20 to 10 units and a different limit
                    // message is shown. The limit is reached when the count equals the maximum, so
                    // 10 units during a call already blocks another.
                    int maxNumber = 20;
                    String dialogMessage = getString(R.string.short_cut_error_dialog_limit_message);
                    if (callInProgress) {
                        maxNumber = 10;
                        dialogMessage = getString(R.string.gt890_short_cut_error_dialog_limit_message);
                    }

                    // A null unit array is not treated as full, so shortcut mode is entered.
                    if (units != null && maxNumber <= units.length) {
                        // The shortcut limit is reached: show an error dialog instead
                        DialogFragmentBase errorDialog = new MessageDialogFragment();
                        errorDialog.setTitle(R.string.short_cut_error_dialog_title);
                        errorDialog.setMessage(dialogMessage);
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.add(errorDialog, null);
                        fragmentTransaction.h();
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

    private void dialNumberFromPush(String number) {
        try {
            // If the controller is not ready, the push number is only logged and is not dialed or
            // queued.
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

    private void restoreCurrentTab() {
        logger.t("setCurrentTab() Start.");
        String currentTabTag;

        currentTabTag = GuiPreferenceHelper.getCurrentTabByTag(getApplicationContext());
        logger.t("setCurrentTab [" + currentTabTag + "]");

        // With no saved tab the favorite tab is the default. The launching intent below can still
        // override it.
        if (StringHelper.isNotNullAndNone(currentTabTag)) {
            tabHost.setCurrentTabByTag(currentTabTag);
        } else {
            tabHost.setCurrentTabByTag("favorite");
        }
        openWebScheme(currentTabTag);
        Intent intent = getIntent();
        // The launching intent may ask for a specific tab
        int historyType = intent.getIntExtra("historyType", -1);
        // Each handled type except 6 also persists the chosen tab and removes the extra, so a
        // later restore does not switch tabs again. Type 6 keeps its extra and does not save
        // "web".
        switch (historyType) {
            case 1:
                tabHost.setCurrentTabByTag("im");
                GuiPreferenceHelper.setCurrentTabByTag(getApplicationContext(), "im");
                getIntent().removeExtra("historyType");
                String sender = getIntent().getStringExtra("NOTIFICATION_IM_NUMBER");
                // The IM detail screen opens only for a non-empty sender from the notification.
                if (sender != null && !sender.isEmpty()) {
                    Intent imIntent = new Intent(getApplicationContext(), ImDetailActivity.class);
                    imIntent.putExtra("SENDER", sender);
                    imIntent.putExtra("DISPLAY_NAME", ContactUtil.getDisplayName(getContentResolver(), sender));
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
                // If either controller query throws, the method returns early after refreshing the
                // side menu. The historyType extra is then left on the intent, and the dial tab is
                // still saved.
                try {
                    mainController.isConnected();
                    mainController.isSynced();
                } catch (Exception e) {
                    logger.e(e);
                    sideMenu.refresh();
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
        sideMenu.refresh();
    }

    private void dismissProgressDialog() {
        Dialog dialog = this.progressDialog;
        // The dialog is dismissed only if it exists and is currently showing. The field is not
        // cleared here.
        if (dialog != null && dialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    private void setDialTabImageFixDialType() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    logger.t("setDialTabImageFixDialType() Hold SIP.");
                    // The tag 3104 marks the dial tab icon as being in the hold SIP state. It is
                    // set on the UI thread before the provider is notified.
                    dialTabIcon.setTag(Integer.valueOf(3104));
                    DialStateProvider provider = dialStateProvider;
                    if (provider != null) {
                        provider.onHoldSipStarted();
                    }
                }
            });
        } catch (Exception e) {
            logger.e(e);
        }
    }

    private void dismissReinitDialog() {
        logger.t("dismissReinitDialog ...");
        // This is posted to the main looper, so it is safe to call from any thread. The field is
        // cleared so the dialog is not dismissed twice.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog2 != null) {
                    logger.t("dismissReinitDialog Start");
                    if (progressDialog2.isShowing()) {
                        progressDialog2.dismiss();
                    }
                    // The reference is cleared even when the dialog was not showing.
                    progressDialog2 = null;
                }
            }
        });
    }

    private void notifyHoldListener() {
        // Nothing is sent unless a call is in progress and a provider is registered.
        if (callInProgress) {
            if (dialStateProvider != null) {
                // The hold list is made unselectable and restricted to the allowed schemes only
                // during an emergency call while the keyguard is locked. In every other case the
                // list is selectable and has no filter.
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

    private void animateDrawerClose(boolean backSchemes) {
        logger.t("drawerCloseAnimation() Start.");
        try {
            // Runs after the UI has been restored, so an open or close request simply posts the
            // transition.
            ConstraintLayout holdListDrawerRoot = (ConstraintLayout) findViewById(R.id.hold_list_drawer_root);
            Transition transition = new AutoTransition().addListener(
                    new Transition.TransitionListener() {
                        @Override
                        public void onTransitionStart(Transition transition) {
                            // Content and the hold list are hidden when the close transition
                            // starts, not when it ends, so they vanish before the drawer slides
                            // away.
                            contentLayout.setVisibility(View.GONE);
                            holdListView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onTransitionEnd(Transition transition) {
                            // The group call state is unlocked only after the animation ends, and
                            // only when the caller asked for it.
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
            constraintSet.g(holdListDrawerRoot);
            // Guideline percent 1.0 places the drawer fully off screen; 0.0 in animateDrawerOpen
            // shows it fully. The new constraints must be applied after beginDelayedTransition for
            // the change to be animated.
            constraintSet.v(R.id.hold_list_drawer_guideline, 1.0f);
            constraintSet.c(holdListDrawerRoot);

        } catch (Exception e) {
            logger.e(e);
        }
    }

    /**
     * ステータストレイおよび SearchView の高さを調整する
     */
    private void adjustStatusTrayHeight() {
        try {
            // The height is a fixed 44 dp converted to pixels and truncated. For example, a
            // density of 2.75 gives 121 px. Any failure here is ignored and the layout heights
            // stay as they were.
            final float dpiRate = resources.getDisplayMetrics().density;

            final int PORTRAIT_HEIGHT_DP = 44;

            float px = dpiRate * PORTRAIT_HEIGHT_DP;
            int newHeight = (int) px;

            ConstraintLayout statusTray = findViewById(R.id.status_tray);
            SearchView searchView = findViewById(R.id.search_view);

            // Changing the layout params here does not call requestLayout, so the new height shows
            // up on the next layout pass.
            statusTray.getLayoutParams().height = newHeight;
            searchView.getLayoutParams().height = newHeight;

        } catch (Exception e) {

        }
    }

    private void animateDrawerOpen() {
        logger.t("drawerOpenAnimation() Start.");
        try {
            ConstraintLayout holdListDrawerRoot = (ConstraintLayout) findViewById(R.id.hold_list_drawer_root);
            Transition transition = new AutoTransition().addListener(
                    new Transition.TransitionListener() {
                        @Override
                        public void onTransitionStart(Transition transition) {

                            // The hold list is shown at the start of the transition, but the
                            // content layout only appears when the hold menu is flagged visible.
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
            constraintSet.g(holdListDrawerRoot);
            constraintSet.v(R.id.hold_list_drawer_guideline, 0.0f);
            constraintSet.c(holdListDrawerRoot);

        } catch (Exception e) {
            logger.e(e);
        }
    }
}

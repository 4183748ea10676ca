package com.zenlabex.android.endd.univerge.st.st500;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import com.zenlabex.android.endd.univerge.st.orca.service.common.contact.ContactItem;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.common.push.GroupCallManager;
import com.zenlabex.android.endd.univerge.st.orca.service.common.push.PushMessage;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TelephoneState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ConfigParams;
import com.zenlabex.android.endd.univerge.st.orca.service.main.SettingKey;
import com.zenlabex.android.endd.univerge.st.st500.helper.MainViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import app.dialog.MessageDialogFragment;
import app.dialog.ConfirmDialogFragment;
import app.contact.TabFragmentAdapter;
import app.entity.MessageDetail;

import app.contacts.ui.FavoriteListFragment;
import app.contacts.ui.HistoryFragment;
import app.contacts.ui.ImListFragment;
import app.contacts.ui.ContactListFragment;
import app.contacts.ui.DialpadFragment;
import app.contacts.ui.DialogClickListener;

import app.history.HoldListAdapter;

public class MainActivity extends AppCompatActivity implements ContactListFragment.ContactLoaderProvider, DialpadFragment.DialpadCallback,
    HistoryFragment.HistoryDataSource, HistoryFragment.DetailLauncher, ContactListFragment.ContactFragmentHost, ImListFragment.ImListCallback,
    FavoriteListFragment.FavoriteFragmentHost, FavoriteListFragment.FavoriteDataSource, DialogClickListener, LoaderManager.LoaderCallbacks<ArrayList<ContactItem>> {
    private static String[] emptyStrings;
    ImageView iconView;
    private MainViewPager viewPager;
    public TabFragmentAdapter sideMenu;
    private ListView listView;
    private MainActivity activity = null;

    int profileId = 0;
    private boolean wifiScanRequested = false;
    final Handler uiHandler = new Handler(Looper.getMainLooper());

    private boolean resumed = true;

    private final Object lock = new Object();

    boolean holdMenuVisible = false;

    Resources resources = null;

    private String[] allowedSchemes = null;

    ImageView dialIcon = null;

    private ListView holdListView = null;

    ConstraintLayout contentLayout = null;
    boolean isCallActive = false;
    boolean isCallActive2 = false;

    ArrayList<String> heldCallIds = new ArrayList<String>();

    ArrayList<MessageDetail> favoriteItems = new ArrayList<MessageDetail>();
    ArrayList<MessageDetail> contactItems = new ArrayList<MessageDetail>();
    ArrayList<MessageDetail> historyItems = new ArrayList<MessageDetail>();

    ImageView handleButton = null;

    /*package*/ IMainController mainController = null;
    private ConfirmDialogFragment accountHelper = null;

    TelephoneState telephoneState = null;

    private boolean emergencyCall = false;

    private boolean pendingGroupDial = false;

    boolean keypadVisible = false;

    final iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");

    private boolean urlSchemeCall = false;
    private String urlSchemeData = null;
    Runnable urlSchemeRunnable = null;

    boolean callInProgress = false;

    MessageDialogFragment messageDialog = null;

    // / HoldListView
    HoldListAdapter contactAdapter = null;
    public ContactListView callbackListener = null;
    boolean dialOpenPending = false;

    public boolean actionBarUpdating = false;

    boolean callingLocked = false;

    private EditText dialEditText = null;

    private int cameraRequestCode = 11;

    /**
     * Redraws the hold and incoming list drawer and the bar colors from the current call flags.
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

        // The hold and incoming UI is used only when callFlags is 2 or a group call is active.
        // Otherwise the colors are reset to the normal action bar look and the drawer is closed.
        if ((telephoneStates.callFlags != 2) &&
            (!isCallActive2)) {

            mainLayout.setBackgroundColor(resources.getColor(R.color.orca_actionbar_background));
            toolBar.setBackgroundResource(R.color.orca_actionbar_background);
            statusTray.setBackgroundResource(R.color.orca_actionbar_background);
            handleButton.setBackgroundResource(R.drawable.orca_button_background_transparent);

            updateIconState(isDrawerOpen2());
            logger.logTrace("SlidingDrawer close()");
            closeHoldListDrawer();
        } else {
            // The list is rebuilt only when retryCount is 0, or when it is 6 while the hold menu
            // is visible. Any other count takes the branch at the end, which only refreshes the
            // handle icon.
            if ((telephoneStates.retryCount == 0) ||
                (holdMenuVisible && (telephoneStates.retryCount == 6))) {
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

                // With no held, incoming or group call, the drawer is closed. The dial tone starts
                // only when the activity is resumed and no dial open is pending.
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

                    view.setVisibility(View.GONE);

                    // Sort mode 0 marks the newest-first option as selected; any other value marks
                    // the oldest-first option.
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

                    rView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Store the chosen sort mode and redraw the action bar info, which is
                            // expected to feed back into this list.
                            MainController.matchesState(0, SettingKey._GroupCallSortMode.getKey(), String.valueOf(0));

                            updateActionBarInfo(profileId, telephoneState);
                        }
                    });

                    rView1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MainController.matchesState(0, SettingKey._GroupCallSortMode.getKey(), String.valueOf(1));

                            updateActionBarInfo(profileId, telephoneState);
                        }
                    });

                    updateIconState(isDrawerOpen2());

                    holdListView = (ListView) findViewById(R.id.hold_listview);

                    ArrayList<MessageDetail> items = new ArrayList<MessageDetail>();

                    if ((contactAdapter != null) && (contactAdapter.getCount() > 0) && (GroupCallManager.isLocked())) {

                        try {
                            ArrayList<MessageDetail> currentItems = contactAdapter.getItems();
                            ArrayList<String> itemPaths = new ArrayList<String>();

                            // When the group call list is locked, the current adapter rows are
                            // kept first and in their existing order, so the visible order does
                            // not jump while locked. The walk stops at the first archived row, so
                            // archived rows and anything after one are dropped from the kept
                            // prefix.
                            for (MessageDetail item : currentItems) {
                                if (item.archived) {
                                    break;
                                }

                                // A row whose path is no longer among the held call ids loses its
                                // fileName, while the row itself stays in the locked list.
                                if (!heldCallIds.contains(item.path)) {
                                    item.fileName = null;
                                }

                                // Locked Flag
                                item.starred = true;

                                if (null != favoriteItems) {
                                    if (favoriteItems.size() > 0) {
                                        Iterator<MessageDetail> itr = favoriteItems.iterator();
                                        while (itr.hasNext()) {
                                            MessageDetail ii = itr.next();
                                            // Copy the PIN and LK flags from the matching favorite
                                            // entry, matched by path. If several favorites share a
                                            // path, the last match wins.
                                            if (item.path.equals(ii.path)) {
                                                // PINFlag
                                                item.pinned = ii.pinned;
                                                // LKFlag
                                                item.locked = ii.locked;
                                            }
                                        }
                                    }
                                }

                                items.add(item);
                                itemPaths.add(item.path);
                            }

                            // History, favorite and contact entries are appended only when their
                            // path was not in the kept prefix, so a locked row never appears
                            // twice. Entries that repeat across these three lists are not
                            // de-duplicated against each other.
                            if (historyItems.size() > 0) {
                                for (MessageDetail item : historyItems) {
                                    if (!itemPaths.contains(item.path)) {
                                        items.add(item);
                                    }
                                }
                            }

                            if (favoriteItems.size() > 0) {
                                for (MessageDetail item : favoriteItems) {
                                    if (!itemPaths.contains(item.path)) {
                                        items.add(item);
                                    }
                                }
                            }

                            if (contactItems.size() > 0) {
                                for (MessageDetail item : contactItems) {
                                    if (!itemPaths.contains(item.path)) {
                                        items.add(item);
                                    }
                                }
                            }

                        } catch (Exception exception) {
                            logger.logErrorWithCause("[PUSH]", exception);
                        }

                    } else {
                        // When the list is unlocked or empty, it is rebuilt in the order
                        // favorites, history, contacts, with no de-duplication.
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
                    // below read the contactAdapter field at click time, so they always use the
                    // latest adapter.
                    contactAdapter = new HoldListAdapter(getApplicationContext(), items);

                    int currentTop = 0;
                    // Capture the first visible row and its pixel offset before swapping adapters,
                    // so the list can be put back at the same scroll position. For example, row 3
                    // scrolled 12px up gives position 3 and currentTop -12.
                    final int position = holdListView.getFirstVisiblePosition();

                    View listItem = null;
                    if (holdListView.getCount() > 0 && holdListView.getChildCount() > 0) {
                        listItem = holdListView.getChildAt(0);
                    } else {
                        listItem = null;
                    }
                    currentTop = (listItem == null) ? 0 : listItem.getTop();

                    holdListView.setAdapter(contactAdapter);
                    // Re-apply the saved position after setAdapter, which would otherwise reset
                    // the list to the top. With an empty list, or no child views yet, the offset
                    // falls back to 0.
                    holdListView.setSelectionFromTop(position, currentTop);

                    holdListView.setDivider(null);

                    holdListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                            // Rows react to taps only during a group call and only when the row is
                            // archived.
                            if ((isCallActive2) &&
                                (((MessageDetail) contactAdapter.getItem(position)).archived)) {
                                String dialNumber = ((MessageDetail) contactAdapter.getItem(position)).path;
                                boolean favorite = ((MessageDetail) contactAdapter.getItem(position)).favorite;
                                boolean lockState = false;

                                // For a non-favorite row this locks the row. If another row is not
                                // starred and a lock is active, it first unlocks, so only one lock
                                // is held at a time. A favorite row is unlocked.
                                if (!favorite) {
                                    if (!((MessageDetail) contactAdapter.getItem(position)).starred && GroupCallManager.isLocked()) {
                                        lockGroupCallState(dialNumber, false, callMode, telephoneStates);
                                    }
                                    lockState = true;
                                }
                                lockGroupCallState(dialNumber, lockState, callMode, telephoneStates);
                            }
                        }
                    });

                    contactAdapter.notifyDataSetInvalidated();

                    contactAdapter.setListener(new HoldListAdapter.HoldActionListener() {

                        @Override
                        public void unhold(String number) {
                            try {
                                mainController.hasAccount(number);

                                Intent callIntent = new Intent(getApplicationContext(), CallActivity.class);
                                startActivity(callIntent);
                            } catch (Exception exception) {
                                ;
                            }
                        }

                        @Override
                        public void unholdConference(String accountId, String conferenceId) {
                            try {
                                mainController.removeAccount(accountId);

                                Intent callIntent = new Intent(getApplicationContext(), CallActivity.class);
                                startActivity(callIntent);
                            } catch (Exception exception) {
                                ;
                            }
                        }

                        @Override
                        public void dropConference(String accountId, String conferenceId) {
                            try {
                                mainController.checkUri(accountId);
                                mainController.checkUri(conferenceId);
                            } catch (Exception exception) {
                                ;
                            }
                        }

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
                                    mainController.checkUri(number);
                                }
                            } catch (Exception exception) {
                                ;
                            }
                        }

                        @Override
                        public void answerGroupCall(PushMessage message, String displayName) {
                            try {
                                if (mainController.getTelephoneState() != null) {
                                    // The dial string is the concatenation pickup number + plt
                                    // number + "cid" + caller number + display name, with no
                                    // separators between the parts.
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
                                mainController.connect(number, 2, 1, 1);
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

                    // While the action bar is updating, the drawer is not opened and the pending
                    // keypad and group dial flags are kept for the next pass.
                    if (!actionBarUpdating) {
                        logger.logTrace("SlidingDrawer animateOpen()");

                        // Call mode 40000 never opens the drawer.
                        if (!isDrawerOpen2() &&
                            (40000 != telephoneStates.callMode) &&
                            (keypadVisible || isCallActive || holdMenuVisible)) {

                            animateDrawerOpen();

                            if (pendingGroupDial) {

                                try {
                                    ArrayList<PushMessage> gclist = GroupCallManager.getGroupCallList(getApplicationContext());

                                    // An automatic group call dial happens only when exactly one
                                    // group call is queued. With zero or several queued, nothing
                                    // is dialed, and the pending flag is still cleared below.
                                    if ((gclist != null) && (1 == gclist.size())) {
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

                    setDialTabImageFixDialType2();
                }

                // This flag is reset on every path of this branch, including the close path.
                actionBarUpdating = false;
            } else {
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
        Intent intent;
        logger.logTrace("open ApplicationDetailsSettings");
        intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(intent, 3103);
    }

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
        String scheme = callData;
        try {
            if (mainController != null) {
                if (scheme.equals("web")) {
                    mainController.isStarted();
                }
            }
        } catch (Exception e) {
            logger.logException(e);
        }
    }

    /**
     * Swipe is turned off at once and turned back on after 100 ms. On the dial tab it is
     * re-enabled only if the number field is empty, so a typed number is not lost to a swipe.
     */
    private void enableSwipeDelayed() {
        // During a call, swipe state is left untouched.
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
                        if (isTabSelected("dial")) {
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
     * Any controller failure resets GUI preferences and reports the profile as not expired
     * (false).
     */
    private boolean checkProfileState(final int index) {
        boolean ret = false;
        try {
            ret = mainController.isExpired(index);
        } catch (Exception e) {
            initGuiPreferences();
            logger.logError(e.toString());
            ret = false;
        }
        return ret;
    }

    final void switchProfile(final int profileId) {
        logger.logTrace("changeProfile Start ProfileID[" + profileId + "]");
        try {
            if (isControllerReady()) {
                applyProfileDisplaySettings(profileId);

                mainController.setAddresses(profileId, emptyStrings);
                // The tab refresh and profile save happen only when the profile really changes.
                // saveCurrentTab runs before the new id is stored, so the tab is saved under the
                // old state.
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
     * A failure resets GUI preferences and counts as not switchable.
     */
    private boolean isCallSwitchable(final int setValue1, final int setValue2) {
        boolean ret = false;
        try {
            ret = mainController.setIndex(setValue1, setValue2);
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
        // With no scheme list loaded, every scheme is rejected.
        if (allowedSchemes == null) {
            return false;
        }
        return Arrays.asList(allowedSchemes).contains(scheme);
    }

    /*
     * Callbackを削除
     */
    private void unregisterCallback() {
        if (mainController != null) {
            try {
                logger.logTrace("removeCallback.");
                mainController.unregisterObserver(mainCallback);
                mainController.setDisplayName(0, null);
            } catch (Exception e) {
                initGuiPreferences();
                logger.logError(e.toString());
            }
        } else {
            logger.logError("MainController is NULL.");
        }
    }

    private boolean hasOverlayPermission() {
        return Settings.canDrawOverlays(getApplicationContext());
    }

    /**
     * 他のアプリ上で表示する機能の権限チェック
     */
    private void requestOverlayPermission() {
        logger.logTrace("##_## requestOverlayPermissionForMarshmallow");
        try {
            // If the confirm dialog is already resumed or visible, no second one is added.
            if ((accountHelper != null) && (accountHelper.isResumed() || (accountHelper.isVisible()))) {
            } else {
                accountHelper = new ConfirmDialogFragment();
                accountHelper = new ConfirmDialogFragment();
                accountHelper.setCancelable(false);
                accountHelper.setMessage(R.string.self_permission_request_message);
                accountHelper.setTitle(R.string.proximity_type_request_overlay);
                accountHelper.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent =
                            new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getApplicationContext().getPackageName()));

                        startActivity(intent);
                        dialog.dismiss();
                    }
                });

                accountHelper.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        try {

                            // On cancel, the observer config is set to mode 5 before login, so
                            // login proceeds without the overlay permission.
                            ConfigParams conf = mainController.getObserver();

                            if (conf != null) {
                                conf.mode = 5;
                                mainController.addObserver(conf);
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
                fragmentTransaction.add(accountHelper, null);
                fragmentTransaction.h();
            }
        } catch (Exception exception) {
            ;
        }
    }

    private void clearUrlSchemeCall() {
        logger.logTrace("clearUrlShemeCall() mUrlSchemeCall[" + urlSchemeCall + "] mUrlSchemeData[" + urlSchemeData + "]");
        // The cancel toast is shown only when a scheme call with data was pending. The state is
        // cleared either way.
        if ((urlSchemeCall) && (urlSchemeData != null)) {
            Toast.makeText(getApplicationContext(), R.string.outgoing_request_canceled, Toast.LENGTH_LONG).show();
        }
        // Remove the queued scheme runnable so a cancelled request cannot dial later.
        if (urlSchemeRunnable != null) {
            uiHandler.removeCallbacks(urlSchemeRunnable);
            urlSchemeRunnable = null;
        }
        urlSchemeCall = false;
        urlSchemeData = null;
    }

    private void requestCameraPermission() {
        activity.requestPermissions(
            new String[]{"android.permission.CAMERA"},
            cameraRequestCode);
    }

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
     * Starts an outgoing audio call (VIDEO_CALL 0) and marks the dial field to be cleared.
     */
    public void placeCall(String number, String name, boolean deviceSpeaker) {
        logger.logTrace("dialCall()");

        // An emergency number goes to the system dialer only when no call is in progress. During a
        // call it goes through CallActivity like any other number.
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

            // When this activity was opened for an emergency call, it closes after starting the
            // call screen.
            if (emergencyCall) {
                finish();
            }
        }
    }

    /**
     * Same as placeCall with no display name.
     */
    public void placeCallNoName(String number, boolean deviceSpeaker) {
        placeCall(number, null, deviceSpeaker);
    }
}

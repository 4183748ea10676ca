package com.zenlabex.android.endd.univerge.st.st500;
import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import com.zenlabex.android.endd.univerge.st.orca.service.common.contact.ContactItem;
import com.zenlabex.android.endd.univerge.st.orca.service.common.contact.FavoriteViewItem;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.ApplicationHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.PermissionUtil;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.CallHistory;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ImHistorySummary;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.OrcaTelState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ProfileListInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TelephoneState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ProfileRecord;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ProfileEntry;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ScheduledEvent;
import com.zenlabex.android.endd.univerge.st.orca.service.main.SettingKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import app.dialog.DialogFragmentBase;
import app.dialog.MessageDialogFragment;

import app.contact.TabFragmentAdapter;
import app.contacts.ui.ContactListFragment;
import app.contacts.ui.DialogClickListener;
import app.contacts.ui.DialpadFragment;
import app.contacts.ui.FavoriteListFragment;
import app.contacts.ui.HistoryFragment;
import app.contacts.ui.ImListFragment;
import app.entity.CallLogEntry;
import app.entity.AccountInfo;
import app.history.ShortCutsListAdapter;
import app.history2.ContactListLoader;
import app.history2.FavoriteListLoader;
import app.history2.CallHistoryLoader;

public class MainActivity extends AppCompatActivity implements ContactListFragment.ContactLoaderProvider,
        DialpadFragment.DialpadCallback, HistoryFragment.HistoryDataSource, HistoryFragment.DetailLauncher,
        ContactListFragment.ContactFragmentHost, ImListFragment.ImListCallback, FavoriteListFragment.FavoriteFragmentHost,
        FavoriteListFragment.FavoriteDataSource, DialogClickListener, LoaderManager.LoaderCallbacks<ArrayList<ContactItem>> {
    final iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI"); //$NON-NLS-1$
    public TabFragmentAdapter sideMenu;
    private ListView listView;
    private ShortCutsListAdapter shortCutsAdapter;
    private MainActivity activity = null;
    int profileId = 0;
    private boolean wifiScanRequested = false;
    private ProgressDialog progressDialog2 = null;
    private boolean dialSwipeEnabled = true;
    private final Object lock = new Object();
    ImageView dialIcon = null;
    IMainController mainController = null;
    private boolean emergencyCall = false;
    private boolean urlSchemeCall = false;
    private CheckBox checkBox = null;
    Runnable pendingRunnable = null;
    boolean callInProgress = false;
    private boolean active = false;
    MessageDialogFragment messageDialog = null;
    public ContactListView callbackListener = null;
    public boolean actionBarUpdating = false;
    boolean  isSearchOpen = false;  // serach open flg
    String pendingDialNumber = null;

    @Override
    public int deleteAllFavorites() {
        // Returns -1 when the controller call fails, including when mainController is null, since
        // the exception is swallowed. Callers must treat -1 as an error.
        int result = -1;
        try {
            result = mainController.getCount(profileId);
        } catch (Exception e) {
        }
        return result;
    }

    public void startVideoCall(String number) {
        // Emergency numbers skip the camera check and are placed as a plain call without a name
        // (the false argument), so a missing permission can never block them.
        if (emergencyCall || isEmergencyNumber4(number)) {
            placeCallNoName(number, false);
            return;
        }

        if (!PermissionUtil.checkPermissionCamera(getApplicationContext())) {
            // When the system will no longer show the permission prompt, the dialog can only send
            // the user to the app settings. The number is not kept, because no permission result
            // will come back for it.
            if (!activity.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                // no more permission check
                MessageDialogFragment dialog = new MessageDialogFragment();
                dialog.setCancelable(false);
                dialog.setMessageResource(R.string.self_permission_request_message_video);
                dialog.setOnOkClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings();
                    }
                });
                FragmentTransaction ft = D0().m();
                ft.add(dialog, null);
                ft.h();
            } else {
                // Kept so the call can continue once the camera permission result arrives.
                pendingDialNumber = number;
                MessageDialogFragment dialog = new MessageDialogFragment();
                dialog.setCancelable(false);
                dialog.setMessageResource(R.string.self_permission_request_message_video);
                dialog.setOnOkClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestCameraPermission();
                    }
                });
                FragmentTransaction ft = D0().m();
                ft.add(dialog, null);
                ft.h();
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

            // Unregistered after the call screen is started. In emergency mode this activity then
            // finishes so that only the call screen remains.
            unregisterCallback();
            if (emergencyCall) {
                finish();
            }
        }
    }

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
                // Media states 7 and 6 count as the held call. The first matching state's
                // priorityLevel is returned, and -1 is returned when there is none or the states
                // could not be read.
                if (7 == state.mediaState || 6 == state.mediaState) {
                    result = state.priorityLevel;
                    break;
                }
            }
        }

        return result;
    }

    @Override
    public CallHistory[] getHistories() {
        CallHistory[] callHistories = null;
        try {
            int priority = mainController.getPriority();
            callHistories = mainController.getCallHistoriesFor(priority);
        } catch (Exception e) {
            logger.e(e);
        }
        return callHistories;
    }

    @Override
    public ProfileListInfo[] getProfileList() {
        return getProfileListInfo();
    }

    @Override
    public String getCallPickupCode() {
        if (mainController != null) {
            try {
                return mainController.getLabel(profileId);
            } catch (Exception e) {
                logger.e(e);
            }
        }
        return null;
    }

    // newest summary first
    class HistorySummaryComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            ImHistorySummary lhsSummary = (ImHistorySummary) lhs;
            ImHistorySummary rhsSummary = (ImHistorySummary) rhs;

            // Returns the sign of the difference rather than the long itself, because a
            // millisecond gap wider than the int range would be truncated if cast. A later
            // lastTime sorts first; for example, summaries at 2000 and 1000 ms give diff 1000 > 0,
            // so the 1000 ms summary goes after the 2000 ms one.
            long diff = (rhsSummary.lastTime.getTime() - lhsSummary.lastTime.getTime());
            if (diff > 0) {
                return 1;
            } else if (diff == 0) {
                return 0;
            } else {
                return -1;
            }
        }

    }

    @Override
    public int commitSortOrder(ProfileRecord[] records) {
        // Same contract as above: -1 means the controller call failed or mainController was null.
        int result = -1;
        try {
            result = mainController.addItems(profileId, records);
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<ContactItem>> loader) {
        logger.i("onLoaderReset()"); //$NON-NLS-1$
        if (callbackListener != null) {
            callbackListener.reset();
        }
    }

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
            // While a call is in progress, the forwarding, pickup and voicemail shortcuts are left
            // out and only the user's own units are listed.
            if (!callInProgress) {
                // Indexes 1 to 8 map to strItems[0..7], so the loop bound must stay in step with
                // the eight labels above. Entries that are null, or whose title fails
                // isNotNullAndNone, are skipped.
                for (int i = 1; i < 9; i++) {
                    ScheduledEvent shortCuts = mainController.getMediaInfo(profileId, i);
                    if (shortCuts != null && StringHelper.isNotNullAndNone(shortCuts.title)) {
                        logger.t("ShrotCuts is not NULL [" + shortCuts.title + "]");
                        AccountInfo item = new AccountInfo();
                        item.setUserName(strItems[i - 1]);
                        item.setServerAddress(shortCuts.title);
                        item.setAccountType(-1);
                        items.add(item);
                    }
                }

                String pickupCode = mainController.getLabel(profileId);
                if (StringHelper.isNotNullAndNone(pickupCode)) {
                    AccountInfo item = new AccountInfo();
                    item.setUserName(getString(R.string.short_cut_title_call_pickup));
                    item.setServerAddress(pickupCode);
                    item.setAccountType(-1);
                    items.add(item);
                }

                String voiceMailCode = mainController.getMessage(profileId);
                if (StringHelper.isNotNullAndNone(voiceMailCode)) {
                    AccountInfo item = new AccountInfo();
                    item.setUserName(getString(R.string.short_cut_title_voice_mail));
                    item.setServerAddress(voiceMailCode);
                    item.setAccountType(-1);
                    items.add(item);
                }

            }
            // Has its own try block, so a failure reading units still publishes the fixed
            // shortcuts gathered above. Any earlier failure is swallowed by the outer catch, and
            // the adapter is left unchanged.
            try {
                ProfileEntry[] entries = mainController.getUnits(profileId);
                if (entries != null) {
                    for (ProfileEntry profileEntry : entries) {
                        AccountInfo item = new AccountInfo();
                        item.setUserName(profileEntry.name);
                        item.setServerAddress(profileEntry.uri);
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
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id field must hold an integer. A non-numeric value throws before the try
                    // block, so the keyboard is not hidden and the mode is not reset.
                    int profileEntryId = Integer.parseInt(((TextView) findViewById(R.id.short_cuts_id)).getText().toString());
                    try {
                        ProfileEntry[] entries = mainController.getUnits(profileId);
                        if (entries != null) {
                            for (ProfileEntry profileEntry : entries) {
                                // The delete request is sent only when a unit with this id still
                                // exists, so a stale id does nothing except close the editor.
                                if (profileEntry.type == profileEntryId) {
                                    mainController.checkIndex(profileId, profileEntryId);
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
                        String userName = editName.getText().toString();
                        String serverAddress = editNumber.getText().toString();
                        if (StringHelper.isNotNullAndNone(userName) && StringHelper.isNotNullAndNone(serverAddress)) {
                            ProfileEntry[] units = mainController.getUnits(profileId);
                            boolean matchFlg = true;
                            String temp = userName;
                            int number = 1;
                            // a new shortcut gets a "_n" suffix until its name is unique
                            if ("-1".equals(idText.getText().toString()) && units != null) {
                                // Repeats until no unit has the candidate name. "name" is tried
                                // first, then "name_2", "name_3" and so on, because number starts
                                // at 1 and is raised before its first use. The existing units are
                                // read once, so the loop is bounded by their count.
                                while (matchFlg) {
                                    matchFlg = false;
                                    for (ProfileEntry unit : units) {
                                        if (unit.name.equals(temp)) {
                                            matchFlg = true;
                                            break;
                                        }
                                    }
                                    if (matchFlg) {
                                        number++;
                                        temp = userName + "_" + number;
                                    }
                                }
                            }


                            ProfileEntry unit = new ProfileEntry();
                            unit.name = temp;
                            unit.uri = serverAddress;
                            logger.t("ShortCuts [" + idText.getText().toString() + "] [" + userName + "] [" + serverAddress + "]");
                            // A new shortcut is sent with type 0. An existing one reuses the id
                            // shown in the hidden id field, so the same entry is overwritten
                            // rather than added.
                            if ("-1".equals(idText.getText().toString())) {
                                unit.type = 0;
                            } else {
                                unit.type = Integer.parseInt(idText.getText().toString());
                            }

                            mainController.setUnit(profileId, unit);
                            setShortCutsMode(0);
                        } else {
                            // error message
                            DialogFragmentBase dialog = new MessageDialogFragment();
                            dialog.setTitleResource(R.string.short_cut_error_dialog_title);
                            dialog.setMessageResource(R.string.short_cut_error_dialog_message);
                            FragmentTransaction ft = D0().m();
                            ft.add(dialog, null);
                            ft.h();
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
            // The listener is cleared before the checkbox is set from the stored setting.
            // Otherwise restoring the state would fire onCheckedChanged and write the same value
            // back.
            checkBox.setOnCheckedChangeListener(null);
            String directShortCutCall = MainController.getStateName(0, SettingKey._DirectShortcutCall.getCode());
            // Only the stored value "1" turns the option on; null or any other value shows it as
            // off.
            if (directShortCutCall != null && directShortCutCall.equals("1")) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            // Tapping anywhere in the row toggles the checkbox. The change is then persisted by
            // the listener below, not by this handler.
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
                        MainController.matchesState(0, SettingKey._DirectShortcutCall.getCode(), "1");
                    } else {
                        MainController.matchesState(0, SettingKey._DirectShortcutCall.getCode(), "0");
                    }
                }
            });
            refreshShortCuts();
        } catch (Exception e) {
            logger.e("ShortCuts error", e);
        }
    }

    @Override
    public void setDialInputEmpty(boolean empty) {
        dialSwipeEnabled = empty;
    }

    @Override
    public boolean deleteHistory(int index) {
        logger.t("onClick deleteHistory");

        updateHistoryTabBadge2(null);

        // The badge is cleared first; the return value is whatever the switchability check gives
        // for this profile and index.
        return isCallSwitchable(profileId, index);

    }

    @Override
    public Loader<ArrayList<ContactItem>> createContactLoader(int id, Bundle args) {
        logger.t("onCreateContactListLoader()");
        return new ContactListLoader(getApplicationContext());
    }

    public void updateUliveAccessIcon(int visibility) {
        try {
            ImageView uliveIconView = (ImageView) findViewById(R.id.actionbar_ulive_access_icon);
            // Without the companion app installed, the icon is always hidden, whatever visibility
            // was requested.
            if (ApplicationHelper.isUliveAccessInstalled(this.getApplicationContext()) == null) {
                uliveIconView.setVisibility(View.GONE);
                return;
            }

            if (uliveIconView != null) {
                // Returns early when the icon is already in the requested state, so the image is
                // not reset on every call.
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

    @Override
    public void setFilterText(String filter) {
        updateHistoryTabBadge2(null);

        if (mainController != null) {
            try {
                mainController.isBusy();
                mainController.isDirty();
            } catch (Exception e) {
                logger.e(e);
            }
        }
        onDialClick(filter);
    }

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

    @Override
    public int getTabType() {
        int typeId = 0;
        try {
            int priority = mainController.getPriority();
            typeId = mainController.getCountFor(priority);
        } catch (Exception e) {
            logger.e(e);
        }
        return typeId;
    }

    @Override
    public boolean deleteAt(int index) {
        boolean result = false;
        try {
            int priority = mainController.getPriority();
            // A priority of 0 or less means no profile is in use. In that case nothing is deleted
            // and false is returned.
            if (priority > 0) {
                result = mainController.setVolumeLevel(priority, index);
                // The IM badge is refreshed only after a successful delete, so a failed delete
                // leaves the count as it was.
                if (result) {
                    refreshImBadge(priority);
                }
            } else {
                logger.e("Use profile is not setting");
            }
        } catch (Exception e) {
            logger.e(e.toString());
        }
        return result;
    }

    @Override
    public Loader<ArrayList<ContactItem>> onCreateLoader(int id, Bundle args) {
        logger.t("onCreateLoader");
        return new ContactListLoader(this);
    }

    public void refreshTabs() {
        logger.t("MainActivity Tab Refresh.");

        // Tabs are cleared and rebuilt before the previous tab is restored, because restoring
        // first would point at tabs that are about to be removed.
        sideMenu.clearTabs();
        sideMenu.reloadTabs();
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

    @Override
    public Loader<ArrayList<FavoriteViewItem>> createFavoriteLoader(int id, Bundle args) {
        logger.t("onCreateFavoriteListLoader() new FavoriteListLoader()");
        FavoriteListLoader accessor = new FavoriteListLoader(getApplicationContext(), mainController);
        return accessor;
    }

    @Override
    public Loader<ArrayList<CallLogEntry>> createLoader(int id, Bundle args, int callType) {
        return new CallHistoryLoader(getApplicationContext(), mainController, callType);
    }

    @Override
    public ImHistorySummary[] getSummaries() {
        ImHistorySummary[] mHistorySummaries = null;
        try {
            if (mainController != null) {
                int priority = mainController.getPriority();
                // No profile yields null rather than an empty array, so callers must handle null.
                // Results are sorted newest first.
                if (priority > 0) {
                    mHistorySummaries = mainController.getHistorySummaries(priority);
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

    @Override
    public void startDetailActivity(Intent intent) {
        logger.t("onContactItemClick");
        if (mainController != null) {
            try {
                TelephoneState state = getTelephoneState();
                if (state != null) {
                    // The SIP login state is attached only when the telephone state could be read.
                    // The detail screen starts either way.
                    intent.putExtra("LOGIN_STATUS_SIP", state.callFlags);
                }
            } catch (Exception e) {
                logger.e("Notification cancel error. Msg[" + e.getMessage() + "] Cause[" + e.getCause() + "]");
            }
        }
        startActivity(intent);

    }

    @Override
    public int removeFavorite(ProfileRecord record) {
        int result = -1;
        try {
            result = mainController.sendMessage(record);
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public void refreshMenu() {
        try {
            logger.t("onUpdateActionBar() Start.");
            // Set before the update so other code can tell that the action bar is being refreshed.
            // It is not cleared here.
            actionBarUpdating = true;
            updateActionBarInfo(profileId, mainController.getTelephoneState());
        } catch (Exception e) {
            logger.e("onUpdateActionBar()", e);
        }
        logger.t("onUpdateActionBar() End.");
    }

    @Override
    public void onSearchQueryChanged(String query) {
        updateHistoryTabBadge2(null);

        if (mainController != null) {
            try {
                mainController.isBusy();
                mainController.isDirty();
            } catch (Exception e) {
                logger.e(e);
            }
        }
        onFragmentDialLongClick(query);
    }

    public Runnable createHideTrayTask() {
        return new Runnable() {
            @Override
            public void run() {
                // The task may run after the service has stopped or the layout is gone; either
                // case makes it a no-op.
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
                    // The delayed transition must begin before the visibility change, so the 200
                    // ms ChangeBounds animation can capture the layout both before and after the
                    // tray collapses.
                    TransitionManager.beginDelayedTransition((LinearLayout) findViewById(R.id.main_layout), transition);
                    tray.setVisibility(View.GONE);
                }
            }
        };
    }

    @Override
    public void launchDetail(Intent intent, CallLogEntry logEntry) {
        logger.t("onHistoryItemClick");

        updateHistoryTabBadge2(null);

        if (mainController != null) {
            try {
                mainController.isBusy();
                mainController.isDirty();
                TelephoneState state = getTelephoneState();
                if (state != null) {
                    intent.putExtra("LOGIN_STATUS_SIP", state.callFlags);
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
                int priority = mainController.getPriority();
                if (priority > 0) {
                    ImHistorySummary[] mHistorySummaries = mainController.getHistorySummaries(priority);
                    if (mHistorySummaries != null) {
                        for (ImHistorySummary summary : mHistorySummaries) {
                            // The null check guards against empty slots in the returned array. A
                            // summary whose contact is null would still throw, and that is caught
                            // below.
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
            Intent intent = new Intent(this.getApplicationContext(), ImCreateActivity.class);

            intent.putExtra("REFUSAL_REASON_NUMBER", address);

            startActivity(intent);
        } catch (Exception e) {
            logger.e(e);
        }
    }

    public interface ListCallback extends BaseFragmentListener {
        void update(String n, String s);

        void refresh();

        void reset();

        void clear();

        boolean onBackKeyDown();
    }

}

package com.zenlabex.android.endd.univerge.st.st500;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.zenlabex.android.endd.univerge.st.orca.openapi.STService;
import com.zenlabex.android.endd.univerge.st.orca.service.common.contact.ContactItem;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.LocationHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.PermissionUtil;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.AudioDeviceManager;
import com.zenlabex.android.endd.univerge.st.orca.service.main.CallStates;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ImHistorySummary;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.OrcaTelState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ProfileListInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.SettingKey;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TelephoneState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.UserInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ArrayParcel;
import com.zenlabex.android.endd.univerge.st.st500.helper.MainViewPager;

import java.util.ArrayList;
import java.util.Comparator;

import app.contacts.ui.ContactListFragment;
import app.contacts.ui.DialogClickListener;
import app.contacts.ui.DialpadFragment;
import app.contacts.ui.FavoriteListFragment;
import app.contacts.ui.HistoryFragment;
import app.contacts.ui.ImListFragment;

public class MainActivity extends AppCompatActivity
        implements ContactListFragment.ContactLoaderProvider,
        DialpadFragment.DialpadCallback, HistoryFragment.HistoryDataSource,
        HistoryFragment.DetailLauncher,
        ContactListFragment.ContactFragmentHost,
        ImListFragment.ImListCallback,
        FavoriteListFragment.FavoriteFragmentHost,
        FavoriteListFragment.FavoriteDataSource,
        DialogClickListener,
        LoaderManager.LoaderCallbacks<ArrayList<ContactItem>>

{

    private ListView listView;
    private MainViewPager viewPager;

    private MainActivity activity = null;
    boolean dialBlocked = false;
    boolean changeProfile = false;
    private boolean canShowPrompt = true;
    private boolean isFirstLaunch = true;
    int profileId = 0;
    private ProgressDialog progressDialog2 = null;
    private boolean dialSwipeEnabled = true;
    public boolean destroyed = false;
    private boolean resumed = true;
    private final Object lock = new Object();
    ImageView dialIcon = null;
    LocationHelper locationHelper = null;
    IMainController mainController = null;
    private Intent serviceIntent = null;
    private boolean urlSchemeCall = false;
    boolean contactLoaderStarted = false;
    boolean callInProgress = false;
    Menu optionsMenu = null;
    private boolean eulaShown = false;
    // Instance for callback
    public ContactListView firstCallback = null;
    public ContactListView callbackListener = null;
    public ConfirmCallback fifthCallback = null;
    TextView historyBadge = null;
    TextView imBadge = null;
    TextView hintView = null;
    boolean callingLocked = false;
    String pendingDialNumber = null;
    private int cameraRequestCode = 11;
    final iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        logger.logTrace("onRequestPermissionsResult() Start.");
        // Only the camera request code is handled here; the video call starts if at least one
        // entry in grantResults is granted, not necessarily all of them. An empty grantResults (a
        // cancelled request) leaves the flag false, so no call is placed.
        if (requestCode == cameraRequestCode) {
            boolean isAllGranted = false;
            for (int i : grantResults) {
                if (i == PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = true;
                }
            }
            if (isAllGranted) {
                startVideoCall(pendingDialNumber);
                // Cleared after use so a later grant result cannot redial the same number.
                pendingDialNumber = null;
            }
        }
        // Runs for every request code, including the camera one, so location permission results
        // are checked whatever was requested.
        PermissionUtil.checkRequestLocationPermissionsResult(activity, requestCode, grantResults);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        logger.logTrace("onRestoreInstanceState Start.");
        super.onRestoreInstanceState(savedInstanceState);
        // The keys must match the ones written in onSaveInstanceState exactly; a missing key reads
        // back as false or 0.
        dialBlocked = savedInstanceState.getBoolean("mFinishApp");
        changeProfile = savedInstanceState.getBoolean("mChangeProfile");
        profileId = savedInstanceState.getInt("mProfileId");
        canShowPrompt = savedInstanceState.getBoolean("mShowMakeProfile");
        isFirstLaunch = savedInstanceState.getBoolean("mShowSelectProfile");
        eulaShown = savedInstanceState.getBoolean("isEULAShown");
    }

    @Override
    protected void onResume() {
        logger.logTrace("onResume Start.");
        super.onResume();

        boolean mediaActive = false;
        OrcaTelState[] aTelStates = MainController.getTelStates();
        if (aTelStates != null) {
            for (OrcaTelState orcaTelState : aTelStates) {
                // Media states 6 and 7 count as an active call; any such state lets the activity
                // show over the lock screen even on newer platforms.
                if (7 == orcaTelState.mediaState || 6 == orcaTelState.mediaState) {
                    mediaActive = true;
                }
            }
        }

        // On API levels below Q a locked keyguard alone is enough; from Q onward only an active
        // call triggers it.
        if ((isKeyguardLocked2() && Build.VERSION_CODES.Q > Build.VERSION.SDK_INT)
                || mediaActive) {
            logger.logTrace("add FLAG_DISMISS_KEYGUARD");
            setShowWhenLocked(true);
        }

        if (isKeyguardLocked2()) {
            registerUnlockReceiver(true);
            updateMenuLockItem();
        }

        // resumed is guarded by lock because it may be read from other threads.
        synchronized (lock) {
            resumed = true;
        }

        boolean isRun = false;
        isRun = isMainServiceRunning();
        if (isRun) {
            try {
                serviceIntent = new Intent(this, MainController.class);
                // Flags 0 means bind without creating the service; if the bind is refused,
                // preferences are initialised locally instead.
                if (!bindService(serviceIntent, serviceConnection, 0)) {
                    initGuiPreferences();
                }
            } catch (Exception e) {
                logger.logErrorWithCause("MainController service bind error", e);
                initGuiPreferences();
            }
        }

        // A blocked dial shows the progress dialog, and the activity stays open even when the
        // service is not running.
        if (dialBlocked) {
            showProgressDialog();
        } else if (isRun) {
            restoreCurrentTab();
        }

        // Without a running service and with no blocked dial there is nothing to show, so the
        // activity closes before touching any views.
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
            // The geolocation header setting is read for slot 0, and only the exact value "1"
            // enables the location helper; null or any other value leaves it unset.
            String strHeader = MainController.getStateName(0, SettingKey._AddGeolocationHeader.getCode());
            if (strHeader != null && strHeader.equals("1")) {
                locationHelper = AudioDeviceManager.getLocationHelper(this.getApplicationContext(), null);
            }
        }

        logger.logTrace("onResume End.");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        logger.logTrace("onSaveInstanceState Start.");
        super.onSaveInstanceState(outState);
        // The key names are shared with onRestoreInstanceState; renaming one side silently resets
        // that field.
        outState.putBoolean("mFinishApp", dialBlocked);
        outState.putBoolean("mChangeProfile", changeProfile);
        outState.putInt("mProfileId", profileId);
        outState.putBoolean("mShowMakeProfile", canShowPrompt);
        outState.putBoolean("mShowSelectProfile", isFirstLaunch);
        outState.putBoolean("isEULAShown", eulaShown);
    }

    @Override
    protected void onStart() {
        logger.logTrace("onStart Start.");
        // The loader is started at most once per instance, and only after contact permission is
        // granted; a later onStart retries if permission was missing.
        if (!contactLoaderStarted && PermissionUtil.checkPermissionContact(this.getApplicationContext())) {
            LoaderManager.getInstance(this).initLoader(0, null, this);
            contactLoaderStarted = true;
        }
        super.onStart();
        logger.logTrace("onStart End.");
    }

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

    @Override
    public boolean hasHistoryToDelete() {
        logger.logTrace("onClick deleteHistory");
        // Reset notify
        updateHistoryTabBadge2(null);

        return checkProfileState(profileId);
    }

    @Override
    public ArrayParcel getCurrentProfile() {
        ArrayParcel result = null;
        try {
            // Any failure, including a null mainController, is logged and yields null, so callers
            // must handle a null result.
            int nPref = getUseProfileId();
            result = mainController.getPreference(nPref);
        } catch (Exception e) {
            logger.logException(e);
        }
        return result;
    }

    public void updateHistoryTabBadge2(String countStr) {
        if (null == historyBadge) {
            return;
        }

        runOnUiThread(new Runnable() {
            public void run() {
                logger.logTrace("updateHistoryTabBadge() [" + countStr + "]");
                // Null, empty and "0" all hide the badge; any other text, even if not a number, is
                // shown verbatim.
                if ((countStr == null)
                        || countStr.isEmpty() || countStr.equals("0")) {
                    try {
                        mainController.isBusy();
                        mainController.isDirty();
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

    @Override
    public void startDetailActivity(Intent intent) {
        logger.logTrace("onFavoriteItemClick");
        startActivity(intent);
    }

    public void refreshImBadge(int mSlotId) {
        int unReadCount = 0;
        try {
            // The unread count is the sum of pendingCount over all summaries for the slot; a null
            // array counts as 0, which hides the badge.
            ImHistorySummary[] imHistValues
                    = mainController.getHistorySummaries(mSlotId);
            if (null != imHistValues) {
                for (ImHistorySummary hist : imHistValues) {
                    unReadCount = unReadCount + hist.pendingCount;
                }
            }
        } catch (RemoteException e) {
            logger.logException(e);
            // On a remote failure the badge keeps its previous value rather than being cleared.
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

    @Override
    public int getCallState() {
        TelephoneState tel;
        // Defaults to 0 when the controller is missing, fails, or returns no state.
        int callState = 0;
        try {
            tel = mainController.getTelephoneState();
            if (null != tel) {
                callState = tel.mediaState;
            }
        } catch (Exception ignored) {
        }
        return callState;
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<ContactItem>> loader, ArrayList<ContactItem> arrayContacts) {
        logger.logTrace("onLoadFinished() Start");
        // The callbacks fire only for a non-null result, even if it is empty.
        if (arrayContacts != null) {
            if (firstCallback != null) {
                firstCallback.onFirstItem();
            }
            if (callbackListener != null) {
                callbackListener.onFirstItem();
            }
            if (fifthCallback != null) {
                fifthCallback.onConfirm();
            }
        }
        logger.logTrace("onLoadFinished() End");
    }

    public void updateUcBadge(final String countStr) {
        if (null == hintView) {
            return;
        }

        runOnUiThread(new Runnable() {
            public void run() {
                logger.logTrace("updateInUcTabBadge() [" + countStr + "]");
                // Unlike the other badges, "0" stays visible here, shown in the badge colour,
                // while other counts use the badge text colour.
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
    public void onLogoutStateChanged(int nFlag) {
        logger.logTrace("onTelStateChangeLogout() Start. mFinishApp[" + dialBlocked + "]");
        // With a blocked dial, flag 0 tears down the service and finishes after the log zip, flag
        // 2 uninitialises, and any other flag does nothing.
        if (dialBlocked) {
            if (nFlag != 0) {
                if (nFlag == 2) {
                    uninitialize();
                }
            } else {
                try {
                    // Each teardown step has its own try block so one failure does not skip the
                    // later ones.
                    STService.sendUnbindMainService(activity);
                } catch (Exception e) {
                    logger.logErrorWithCause("sendUnbindMainService error", e);
                }
                try {
                    // A null mainController means the service is already unbound; stopService
                    // still runs in that case.
                    if (mainController != null) {
                        unregisterCallback();
                        try {
                            unbindService(serviceConnection);
                        } catch (Exception e) {
                            logger.logErrorWithCause("unbindService. ", e);
                        }
                    } else {
                        logger.logWarning("Already unbindService.");
                    }
                    stopService(serviceIntent);
                } catch (Exception e) {
                    logger.logErrorWithCause("MainController service stop error", e);
                }
                // Log export is flagged before finishing so it takes place while the activity
                // closes.
                GuiPreferenceHelper.setLogExport(getApplicationContext(), true);
                logger.logTrace("LogExport is true");
                finishWhenZipDone();
            }
        } else {
            // Without a blocked dial, flag 0 restarts from SplashActivity; CLEAR_TOP with
            // SINGLE_TOP reuses an existing splash instance.
            if (nFlag == 0) {
                logger.logTrace("startActivity() !!");

                Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The callback is unregistered before the new activity starts so no state events
                // reach this finishing instance.
                unregisterCallback();
                startActivity(intent);

                this.finish();
                return;
            }

            UserInfo cpInfo;
            boolean isShowDialog = false;
            // Profile selection runs only while no profile change is pending.
            if (!changeProfile) {
                logger.logTrace("change profile.");
                // Retrieve profiles.
                ProfileListInfo[] profiles = getProfileListInfo();
                // Check profile.
                int nTotal = 0;
                int nSetting = 0;
                if (profiles != null) {
                    // nTotal counts all profiles; nSetting counts only those with a non-empty
                    // profileDetail.
                    nTotal = profiles.length;
                    for (ProfileListInfo profile : profiles) {
                        if (profile.profileDetail != null && !profile.profileDetail.isEmpty()) {
                            nSetting++;
                        }
                    }
                } else {
                    logger.logError("MainController getProfileListInfo error");
                }

                if (nTotal == 0) {
                    // The refresh flag is consumed once; after a refresh the prompt is allowed
                    // again but is suppressed while the flag is still set.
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
                    // With several profiles but exactly one configured, that one is chosen; the
                    // loop must find it because nSetting is 1.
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
                        // A saved ID of -1 means nothing was saved; the dialog is shown unless the
                        // current profile exists with flags 0.
                        if (preId == -1) {
                            logger.logTrace("Profiles");
                            if (profileId != 0) {
                                cpInfo = getProfileUserInfo(profileId);
                                if ((cpInfo != null) && cpInfo.flags == (long) 0) {
                                    isShowDialog = true;
                                }
                            } else {
                                isShowDialog = true;
                            }
                        } else {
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

                if (isShowDialog) {
                    if (isFirstLaunch) {
                        // The selection dialog is shown only on the first launch; later passes
                        // just log and neither log in nor prompt.
                        showEulaOssUpdateDialog2(profiles, true);
                    } else {
                        logger.logTrace("isShowDialog [" + isShowDialog + "] "
                                + "[" + isFirstLaunch + "]");
                    }
                } else {
                    boolean isStart = false;
                    TelephoneState tel;
                    tel = getTelephoneState();
                    if (tel != null) {
                        // Login starts only when the telephone state is known and has no call
                        // flags set; a null state skips it.
                        if (tel.callFlags == 0) {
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
    public boolean deleteByNumber(int profileId, String number) {
        boolean isDeleted = false;
        try {
            int nPref = mainController.getPriority();
            // A priority of 0 or below means no profile is in use, so nothing is deleted.
            if (nPref > 0) {
                isDeleted = mainController.setNameWithId(nPref, number, profileId);
                if (isDeleted) {
                    // The IM badge is refreshed with the same value that was passed as the slot.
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

    public void updateSwipeEnabled(String currentTab) {
        // While a call is in progress the swipe setting is left unchanged.
        if (callInProgress) {
            return;
        }
        // Only the dial tab uses dialSwipeEnabled; every other tab always allows swiping.
        if ("dial".equals(currentTab)) {
            viewPager.setEnableSwipe(dialSwipeEnabled);
        } else {
            viewPager.setEnableSwipe(true);
        }
    }

    @Override
    public String getVoiceMailCode() {
        String voiceMailCode = null;

        // Returns null when there is no controller or the lookup fails.
        if (null != mainController) {
            try {
                voiceMailCode = mainController.getMessage(profileId);
            } catch (Exception e) {
                logger.logException(e);
            }
        }

        return voiceMailCode;
    }

    // Util func for OrcaTel
    public void logStateChange(TelephoneState tel, OrcaTelState[] aStates) {
        if (null != tel) {
            logger.logTrace("################# Call-ID[" + tel.pendingNumber + "] "
                    + "Number[" + tel.operatorName + "] "
                    + "Name[" + tel.operatorCode + "] "
                    + "States[" + CallStates.getStateName(tel.mediaState) + "] "
                    + "Conf Call-ID[" + tel.lastError + "] "
                    + "[" + tel.pendingSlot + "] "
                    + "HistoryID[" + tel.networkType + "]");
        }
        if (null == aStates) {
            return;
        }
        for (OrcaTelState orcaTel : aStates) {
            logger.logTrace("onTelStateChange2 "
                    + "Call-ID[" + orcaTel.ownId + "] "
                    + "Number[" + orcaTel.errorInfo + "] "
                    + "Name[" + orcaTel.detailA + "] "
                    + "States[" + CallStates.getStateName(orcaTel.mediaState) + "] "
                    + "Conf Call-ID[" + orcaTel.remoteId + "] "
                    + "[" + orcaTel.callState + "] "
                    + "HistoryID[" + orcaTel.sessionState + "]");
        }
    }
    @Override
    public boolean hasSimSupport() {
        try {
            return (mainController.getListener().status == 1);
        } catch (Exception e) {
            logger.logException(e);
            // A failure is treated as supported, so the UI does not hide SIM features because of
            // an error.
            return true;
        }
    }

    @Override
    public void setSearchMode(boolean mode) {
        this.callingLocked = mode;
    }

    @Override
    public void onDialClick(String inputStr) {
        logger.logTrace("onFragmentDialClick()");
        placeCallNoName(inputStr, false);
    }

    // Interface for Search View
    public interface SearchCallback extends BaseFragmentListener {
        boolean hasDialNumber();

        void onTextChanged2(CharSequence charSequence);
    }

    // Interface for ContactListView
    public interface ContactListView extends ListCallback {
        void clearList();
    }

    // Interface for item selection event
    public interface ListCallback extends BaseFragmentListener {
        void onItemSelected(String accountName, String accountNumber);

        boolean onBackKeyDown();

        void collapseSearch();

        void onFirstItem();

        void clearContactList();
    }

    public interface ConfirmCallback extends BaseFragmentListener {
        void onConfirm();
    }

    // Interface for tab creation event
    public interface BaseFragmentListener {
        void onCreateTab();

        void onHoldSipStarted();

        void onHide();

        void onHoldListUpdated(boolean bHold, String[] strIds);
    }


    // Orders IM history summaries by last time, newest first
    class HistorySummaryComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            // Comparing o2 against o1 puts the newest lastTime first, for example 2000 vs 1000
            // gives 1000 > 0, so o1 sorts after o2. Mapping the sign to -1, 0 or 1 avoids
            // returning a long as an int.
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

package com.zenlabex.android.endd.univerge.st.st500;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.legacy.app.ActionBarDrawerToggle;
import androidx.loader.app.LoaderManager;
import com.zenlabex.android.endd.univerge.st.orca.service.common.contact.ContactItem;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.LocationHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.PermissionUtil;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.common.push.GroupCallManager;
import com.zenlabex.android.endd.univerge.st.orca.service.main.AudioDeviceManager;
import com.zenlabex.android.endd.univerge.st.orca.service.main.CallHistory;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainControllerInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.OrcaTelState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ScheduledEvent;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TelephoneState;

import app.dialog.ConfirmDialogFragment;
import app.dialog.DialogFragmentBase;
import app.dialog.MessageDialogFragment;
import app.dialog.ProfileSelectDialog;
import app.contacts.ui.ContactListFragment;
import app.contacts.ui.DialogClickListener;
import app.contacts.ui.DialpadFragment;
import app.contacts.ui.FavoriteListFragment;
import app.contacts.ui.HistoryFragment;
import app.contacts.ui.ImListFragment;
import app.entity.AccountInfo;
import app.history.ShortCutsListAdapter;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements ContactListFragment.ContactLoaderProvider, DialpadFragment.DialpadCallback,
        HistoryFragment.HistoryDataSource, HistoryFragment.DetailLauncher, ContactListFragment.ContactFragmentHost,
        ImListFragment.ImListCallback, FavoriteListFragment.FavoriteFragmentHost, FavoriteListFragment.FavoriteDataSource,
        DialogClickListener, LoaderManager.LoaderCallbacks<ArrayList<ContactItem>> {
    /**
     * URLスキームでの登録完了待ち時間
     */
    public static int URL_SCHEME_DELAY_MS = 12000;
    final iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");
    private MainActivity activity = null;
    private DrawerLayout mDrawer = null;
    private ListView mListView = null;
    private ShortCutsListAdapter mShortCutsListAdapter = null;
    private String favoriteTabName = "Favorites";
    private String contactsTabName = "Contacts";
    private String historyTabName = "History";
    boolean mInFinish = false;
    boolean mChangeProfile = false;
    int mProfileId = 0;
    private ActionBarDrawerToggle mDrawerToggle = null;
    private boolean mWiFiScanRequest = false;
    final Handler uiHandler = new Handler(Looper.getMainLooper());
    public boolean destroyed = false;
    private boolean mResumed = true;
    private final Object lock = new Object();
    Resources resources = null;
    private String[] mAllowedSchemes = null;
    LocationHelper locationHelper = null;
    IMainController mMainController = null;
    private boolean mEmergencyCall = false;
    boolean mCallPending = false;
    private boolean mPushDial = false;
    private boolean mUrlSchemeCall = false;
    private String mUrlSchemeData = null;
    Runnable urlSchemeRunnable = null;
    boolean contactLoaderStarted = false;
    private CheckBox ReverseCallCheckBox = null;
    Menu optionsMenu = null;
    ConfirmDialogFragment dialogSelector = null;
    private boolean drawerAnimating = false;
    MessageDialogFragment messageDialog = null;
    ProfileSelectDialog pendingDialog = null;
    public TabFragmentListener firstCallback = null;
    public TabFragmentListener callbackListener = null;
    public DialStateProvider mDialStateProvider = null;
    public ListCallback backKeyHandler = null;
    private ProgressDialog progressDialog = null;
    TextView badgeView = null;
    String currentTitle = callTabName;
    boolean mDialOpenPending = false;
    boolean callingLocked = false;
    private EditText mDialEditText = null;
    String mPendingDialNumber = null;

    /**
     * Returns true when any line reports call state 3. A controller failure or a null state array
     * counts as no such call.
     */
    public boolean hasHeldCall() {
        OrcaTelState[] states;
        try {
            states = mMainController.getTelStates();
        } catch (Exception e) {
            logger.logException(e);
            states = null;
        }
        if (states != null) {
            for (int i = 0; i < states.length; i++) {
                // call state 3 on any line
                if (3 == states[i].callState) {
                    return true;
                }
            }
        }
        return false;
    }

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
     * The tab is compared by its title. Operator code 0 uses the configurable English tab names,
     * and any other operator uses the fixed literal titles. The result is false while calling is
     * locked, and also when the controller throws.
     */
    public boolean isOnFavoriteOrContactTab() {
        boolean flag = false;
        try {
            if(0 == mMainController.getDelegate().operatorCode) {
                if(currentTitle.equals(contactsTabName) || currentTitle.equals(favoriteTabName)) {
                    flag = !callingLocked;
                }
            } else {
                // These literals must stay equal to the titles set for non-zero operators, or this
                // check never matches.
                if(currentTitle.equals("\u9023\u7d61\u5148") || currentTitle.equals("\u304a\u6c17\u306b\u5165\u308a")) {
                    flag = !callingLocked;
                }
            }
        } catch(Exception e) {
            logger.logErrorWithCause("Error", e);
        }
        return flag;
    }

    @Override
    public void reloadSummaries() {
        try {
            mMainController.reloadContactSummary();
            mMainController.reloadFavoriteSummary();
        } catch (Exception e) {
            logger.logException(e);
        }
    }

    @Override
    public String getDefaultNumber() {
        String number = null;
        try {
            // Only the latest history entry for the current profile is used. Its contactName is
            // what gets returned as the default number. It stays null when there is no history or
            // the controller fails.
            CallHistory latestEntry = mMainController.getCallHistory(mProfileId);
            if (null != latestEntry) {
                number = latestEntry.contactName;
                // The mDialOpenPending guard makes stopDialTone run once per dial session. onPause
                // resets the flag to false.
                if (false == mDialOpenPending) {
                    mDialOpenPending = true;
                    stopDialTone();
                }
            }
        } catch (Exception e) {
            logger.logErrorWithCause("Error", e);
        }
        return number;
    }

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
                // Every digit, star and sharp key stops the dial tone, but only on the first press
                // after the flag was reset.
                if (false == mDialOpenPending) {
                    mDialOpenPending = true;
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
                if(mDrawer != null) {
                    drawerAnimating = true;
                    mDrawer.H(Gravity.START);
                    initShortCutsView();
                } else  {
                    logger.logError("mDrawer is NULL.");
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

    @Override
    public ArrayList<ScheduledEvent> getEmergencyContacts() {
        ArrayList<ScheduledEvent> list = new ArrayList<ScheduledEvent>();
        if (null != mMainController) {

            // The index runs from 1 to 8, so at most eight entries are returned. The first
            // controller failure stops the loop, and the entries collected so far are kept. With
            // no controller the list is empty.
            for (int i = 1; i < 9; i++) {
                try {
                    list.add(mMainController.getMediaInfo(mProfileId, i));
                } catch (Exception e) {
                    logger.logException(e);
                    break;
                }
            }

        }

        return list;
    }

    public void updateBadge(int p_value) {
        if (null == badgeView) return;

        // A visible "0" is shown only for the initial flag value. Any other value hides the badge
        // and clears its text.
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
        logger.logTrace("onActivityResult Start. [" + requestCode + "} [" + resultCode + "] Intent[" + data + "]");
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Request 1000 is the settings screen started from the options menu.
            case 1000:
                // Settingsから返る場合のみ判定する
                logger.logTrace("onActivityResult Settings -> Main [" + resultCode + "]");
                switch (resultCode) {
                    case 1010:
                        // ログインからやり直す
                        logger.logTrace("onActivityResult Tab refresh Settings -> Main relogin mProfileId[" + mProfileId + "]");
                        // With profile 0, the activity stack is cleared back to the splash screen
                        // and this activity finishes. Callbacks are unregistered before the new
                        // activity starts.
                        if (0 == mProfileId) {
                            // 未選択の場合プロファイル選択に戻る
                            Intent reintent = new Intent(getApplicationContext(), SplashActivity.class);
                            reintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            unregisterCallback();
                            startActivity(reintent);
                            finish();
                        } else {
                            // The tab refresh flag is set before systemLogin so the main screen
                            // rebuilds its tabs after logging in again.
                            GuiPreferenceHelper.setMainActivityTabRefresh(getApplicationContext(), true);
                            systemLogin(mProfileId);
                        }
                        break;
                    default:
                        break;
                }
                break;
            // A video call waiting for camera permission is placed only when the permission is now
            // held and a number is pending. The number is cleared after use, so it is placed only
            // once.
            case 3103:
            	if (PermissionUtil.checkPermissionCamera(getApplicationContext())
            			&& StringHelper.isNotNullAndNone(mPendingDialNumber)) {
            		startVideoCall(mPendingDialNumber);
            		mPendingDialNumber = null;
            	} else {
                    logger.logTrace(" checkPermissionCamera() is false...");
            	}
            	break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle p_savedInstanceState) {
        super.onCreate(p_savedInstanceState);
        logger.logTrace("onCreate Start.");
        // destroyed is written under lock, and onDestroy sets it true under the same lock. Code on
        // other threads that reads it under the lock sees a consistent value.
        synchronized (lock) {
            destroyed = false;
        }
        activity = this;
        resources = getResources();

        if(PermissionUtil.checkPermissionContact(getApplicationContext())) {
            // The contact loader starts only when contact permission is already granted.
            // contactLoaderStarted records this so later code can tell whether the loader still
            // needs starting.
            LoaderManager.c(this).d(0, null, this);
            contactLoaderStarted = true;
        }

        Intent intent = getIntent();
        mWiFiScanRequest = intent.getBooleanExtra("WiFi_Scan", false);
        // Each launch extra is read once and then removed from the intent. A later read of
        // getIntent() then does not act on the same request a second time.
        intent.removeExtra("WiFi_Scan");

        boolean change = intent.getBooleanExtra("ChangeProfile",false);
        // This only ever sets mChangeProfile to true. A launch without the extra leaves an earlier
        // true value in place.
        if(change == true)
            mChangeProfile = change;

        boolean fromCallActivity = intent.getBooleanExtra("FROM_CALL_ACTIVITY", false);
        if(!fromCallActivity) {
            // The group call lock is applied on every launch except one coming back from the call
            // screen.
            GroupCallManager.lockGroupCall(getApplicationContext(),null,false);
        }
        intent.removeExtra("FROM_CALL_ACTIVITY");

        mEmergencyCall = intent.getBooleanExtra("EMERGENCY_CALL", false);
        intent.removeExtra("EMERGENCY_CALL");

        mAllowedSchemes = intent.getStringArrayExtra("EMERGENCY_CALL_NUMBERS");
        intent.removeExtra("EMERGENCY_CALL_NUMBERS");

        mUrlSchemeCall = intent.getBooleanExtra("URL_SCHEME_CALL", false);
        mUrlSchemeData = intent.getStringExtra("URL_SCHEME_DATA");
        intent.removeExtra("URL_SCHEME_CALL");
        intent.removeExtra("URL_SCHEME_DATA");
        logger.logTrace("mUrlSchemeCall:[" + mUrlSchemeCall + "] mUrlSchemeData:[" + mUrlSchemeData + "]");
        // The timeout is armed only when the launch carries both the URL scheme flag and its data.
        // Any earlier timeout is removed first, so only one is pending at a time. When it fires
        // after URL_SCHEME_DELAY_MS (12000 ms by default), the pending URL scheme call is cleared.
        if (mUrlSchemeCall && null != mUrlSchemeData ) {
            // URLスキームからの起動時のみ有効とする
            if (null != urlSchemeRunnable) {
                uiHandler.removeCallbacks(urlSchemeRunnable);
            }
            urlSchemeRunnable = createUrlSchemeTimeout();
            uiHandler.postDelayed(urlSchemeRunnable, URL_SCHEME_DELAY_MS);
        }
        // PUSH_GROUP_CALL and PUSH_DIAL_GROUP_CALL default to false when absent. A launch without
        // them therefore clears any earlier pending push request.
        mCallPending = intent.getBooleanExtra("PUSH_GROUP_CALL", false);
        intent.removeExtra("PUSH_GROUP_CALL");

        mPushDial = intent.getBooleanExtra("PUSH_DIAL_GROUP_CALL", false);
        intent.removeExtra("PUSH_DIAL_GROUP_CALL");

        setContentView(R.layout.activity_main);
        setupViewGroup();
        mListView = (ListView) findViewById(R.id.short_cuts_listview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(
                    AdapterView<?> parent,
                    View view,
                    int position,
                    long id) {
                String dialAddress =  null;
                // The clicked shortcut's address is appended to the number already typed. The
                // combined length is checked before anything is dialed.
                AccountInfo info = (AccountInfo) mShortCutsListAdapter.getItem(position);
                CharSequence address = info.getServerAddress();
                if(address != null ) {
                    dialAddress = address.toString();
                }
                logger.logTrace("onItemClick ShortCuts [" + position + "] [" + dialAddress + "]");
                getViewInstance2();
                String number = (mDialEditText.getText() != null) ? mDialEditText.getText().toString() : "";

                logger.logTrace("onItemClick ShortCuts [" + position + "] [" + number + "]-[" + dialAddress + "]");

                if (!isLongAddress(number + dialAddress)) {

                    try {
                        if (false == mDialOpenPending) {
                            mDialOpenPending = true;
                            stopDialTone();
                        }
                        // With the reverse call box checked, the shortcut address is called at
                        // once. Otherwise the address is handed to the dial state provider as
                        // input text.
                        if (null != ReverseCallCheckBox && ReverseCallCheckBox.isChecked()) {
                            placeCallNoName(dialAddress, false);
                        } else {
                            mDialStateProvider.onTextChanged2(address);
                        }

                    } catch (Exception toneEx) {
                        logger.logErrorWithCause("onItemClick ShortCuts", toneEx);
                    }
                } else {
                    logger.logError("onItemClick ShortCuts Length error");

                }
                // The drawer closes and the dial buttons refresh even when the length check fails.
                closeDrawer();
                updateDialButtons();
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                AccountInfo info = (AccountInfo) mShortCutsListAdapter.getItem(i);
                // Entries with accountType -1 cannot be edited. A long press on one is still
                // consumed, because true is returned.
                if (-1 != info.accountType) {
                    TextView nameView = (EditText)findViewById(R.id.short_cuts_name);
                    TextView addressView = (EditText)findViewById(R.id.short_cuts_access_code);
                    TextView accountView = (TextView)findViewById(R.id.short_cuts_id);
                    nameView.setText(info.userName);
                    addressView.setText(info.serverAddress);
                    accountView.setText(String.valueOf(info.accountType));
                    logger.logTrace("ShortCuts [" + info.accountType + "] [" + info.userName + "] [" + info.serverAddress + "]");
                    setShortCutsMode(2);

                }
                return true;
            }
        });
        // The adapter starts with one blank AccountInfo, so the list is never empty before real
        // shortcuts load.
        ArrayList<AccountInfo> emptInfo = new ArrayList<AccountInfo>();
        emptInfo.add(new AccountInfo());

        mShortCutsListAdapter = new ShortCutsListAdapter(getApplicationContext(), emptInfo);
        mListView.setAdapter(mShortCutsListAdapter);

        mDrawer = (DrawerLayout)findViewById(R.id.drawer_layout);
        mDrawerToggle = new ActionBarDrawerToggle(this,
                mDrawer,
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
                // Closing the drawer resets the shortcut mode to 0 and hides the soft keyboard. A
                // failure to hide the keyboard is only logged.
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

        mDrawer.setDrawerListener(mDrawerToggle);

        // The drawer is locked closed, so it cannot be swiped open. It opens only from the
        // short_cuts button.
        mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        W0(toolbar);
        N0().s(true);

        toolbar.setLogo(null);
        toolbar.setNavigationIcon(null);

        setTabNames();
        adjustStatusTrayHeight();

        logger.logTrace("onCreate End.");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu p_menu) {
        getMenuInflater().inflate(R.menu.menu_main, p_menu);
        optionsMenu = p_menu;
        updateMenuLockItem();

        return true;
    }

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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // While the drawer is open or animating, Back only closes it. Otherwise Back goes to
            // the current tab listener, then the first tab listener, then the list handler. The
            // first one that returns true consumes the key.
            if(drawerAnimating) {
                closeDrawer();
                return true;
            }
            if(callbackListener != null) {
                if(callbackListener.onBackKeyDown()) {
                    return true;
                }
            }
            if(firstCallback != null) {
                if(firstCallback.onBackKeyDown()){
                    return true;
                }
            }
            if(backKeyHandler != null) {
                if(backKeyHandler.onBackKeyDown()) {
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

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

    @Override
    protected void onNewIntent(Intent p_intent) {
        super.onNewIntent(p_intent);
        logger.logTrace("onNewIntent Start.");
        // onNewIntent re-reads only the emergency and push extras. URL scheme, profile change and
        // WiFi scan extras on a reused activity are ignored here.
        mEmergencyCall = p_intent.getBooleanExtra("EMERGENCY_CALL", false);
        p_intent.removeExtra("EMERGENCY_CALL");

        mAllowedSchemes = p_intent.getStringArrayExtra("EMERGENCY_CALL_NUMBERS");
        p_intent.removeExtra("EMERGENCY_CALL_NUMBERS");

        mCallPending = p_intent.getBooleanExtra("PUSH_GROUP_CALL", false);
        p_intent.removeExtra("PUSH_GROUP_CALL");

        mPushDial = p_intent.getBooleanExtra("PUSH_DIAL_GROUP_CALL", false);
        p_intent.removeExtra("PUSH_DIAL_GROUP_CALL");

        // setIntent makes later getIntent() calls return this intent, whose handled extras are
        // already removed.
        setIntent(p_intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // finish becomes true when the telephone state has a non-zero retry count or any call
        // state is listed. It then blocks exit, profile change and settings. On exceptions it
        // stays at whatever value it had already reached.
        boolean finish = false;

        try {
            TelephoneState tel = getTelephoneState();
            if(tel != null) {
                if(tel.retryCount != 0)
                    finish = true;
            } else {
                logger.logError("main api result is null");
            }

            OrcaTelState[] list = mMainController.getTelStates();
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
                    msgDialog.setMessage(R.string.finish_app_failure);
                    try {
                        FragmentTransaction ft = D0().m();
                        ft.d(msgDialog, null);
                        ft.h();
                    }
                    catch(Exception e) {
                        logger.logErrorWithCause("Dialog exception",e);
                    }
                } else {
                    logger.logTrace("finishDialog.show().");
                    dialogSelector = new ConfirmDialogFragment();
                    dialogSelector.setMessage(R.string.message_finish);
                    dialogSelector.setConfirmListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            logger.logTrace("onClick system finish");
                            // The retry count is checked again at confirmation time, because state
                            // can change while the dialog is open.
                            boolean finish = false;
                            try {
                                TelephoneState tel = getTelephoneState();
                                if(tel != null) {
                                    if(tel.retryCount != 0)
                                        finish = true;
                                }
                            } catch(Exception e) {
                                logger.logErrorWithCause("finishDialog onClick getTelephoneState error", e);
                            }
                            if(!finish) {
                                mInFinish = true;
                                // The saved profile is set to -1 and the in-finish flag is set
                                // before logout. With mInFinish true, onPause saves the initial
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
                        FragmentTransaction ft = D0().m();
                        ft.d(dialogSelector, null);
                        ft.h();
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
                    msgDialog.setMessage(R.string.change_profile_failure);
                    try {
                        FragmentTransaction ft = D0().m();
                        ft.d(msgDialog, null);
                        ft.h();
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
                    msgDialog.setMessage(R.string.message_cannot_config_change);

                    try {
                        FragmentTransaction ft = D0().m();
                        ft.d(msgDialog, null);
                        ft.h();
                    }
                    catch(Exception e) {
                        logger.logErrorWithCause("Dialog exception",e);
                    }
                } else {
                    Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                    startActivityForResult(intent, 1000);
                    // Callbacks are unregistered after Settings starts. The result for request
                    // 1000 decides whether to log in again.
                    unregisterCallback();
                }
                break;

        }

        return true;
    }

    @Override
    protected void onPause() {
        logger.logTrace("onPause Start. [" + mInFinish + "]");
        // The options menu is closed before super.onPause, and the dial state and tone are reset.
        closeOptionsMenu();
        super.onPause();

        AudioDeviceManager.release(locationHelper);

        synchronized (lock) {
            mResumed = false;
        }
        resetDialState();
        dismissProgressDialog();
        mDialOpenPending = false;
        stopDialTone();
        // Only a non-finishing pause saves the tab and unbinds. A null controller means unbinding
        // has already happened.
        if (false == mInFinish) {
            saveCurrentTab();
            if (isMainServiceRunning()) {
                logger.logTrace("removeCallback and unbindService.");
                if (mMainController != null) {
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

        // Dialogs are dismissed so they do not stay attached after the pause. Dismiss failures are
        // ignored.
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
        // The drawer toggle has to be synced after the restored state is applied, which is why
        // this happens in onPostCreate.
        mDrawerToggle.syncState();
    }

    public interface ListCallback extends BaseFragmentListener {
        public void onItemSelected(String accessCode, String userName);
        public void collapseSearch();
        public void onFirstItem();
        public void clearContactList();
        public boolean onBackKeyDown();
    }

}

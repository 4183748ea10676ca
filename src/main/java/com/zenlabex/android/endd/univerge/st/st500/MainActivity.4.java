package com.zenlabex.android.endd.univerge.st.st500;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.loader.app.LoaderManager;
import androidx.viewpager.widget.PagerAdapter;
import com.zenlabex.android.endd.univerge.st.orca.service.common.contact.ContactItem;
import com.zenlabex.android.endd.univerge.st.orca.service.common.customview.MultiLanguageEditText;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.common.push.GroupCallManager;
import com.zenlabex.android.endd.univerge.st.orca.service.common.push.PushMessage;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainControllerInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ProfileListInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TelephoneState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.UserInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import app.contacts.ui.ContactListFragment;
import app.contacts.ui.DialogClickListener;
import app.contacts.ui.DialpadFragment;
import app.contacts.ui.FavoriteListFragment;
import app.contacts.ui.HistoryFragment;
import app.contacts.ui.ImListFragment;
import ui.NamedValue;

import app.contact.PreferenceViewUtils;
import app.contact.TabFragmentAdapter;

/**
 * メインアクティビティ.
 */
public class MainActivity extends AppCompatActivity implements ContactListFragment.ContactLoaderProvider, DialpadFragment.DialpadCallback,
        HistoryFragment.HistoryDataSource, HistoryFragment.DetailLauncher, ContactListFragment.ContactFragmentHost,
        ImListFragment.ImListCallback, FavoriteListFragment.FavoriteFragmentHost, FavoriteListFragment.FavoriteDataSource,
        DialogClickListener, LoaderManager.LoaderCallbacks<ArrayList<ContactItem>>
{
    ImageView dialTabIcon;
    ImageView webTabIcon;
    public TabFragmentAdapter sideMenu;
    private TabHost tabHost;
    private ListView nameListView;
    final iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");
    int profileId = 0;
    private boolean projectEnable = false;
    private ProgressDialog m_prgsDlg = null;
    boolean holdMenuVisible = false;
    private int holdBlinkOnResId = 0;
    private int holdBlinkOffResId = 0;
    ImageView holdBlinkOnIcon = null;
    ImageView holdBlinkOffIcon = null;
    ConstraintLayout holdIconArea = null;
    private Animation blinkAnimation = new AlphaAnimation(1.0F, 0.2F);
    private AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0F, 0.0F);
    private AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0F, 1.0F);
    private boolean isIconVisible = false;
    boolean isCallActive = false;
    boolean isCallActive2 = false;
    ImageView stateIcon = null;
    private ImageView groupCallIcon = null;
    /** メインサービスと接続するクラス */
    IMainController mainController = null;
    /** TelephoneState保管 */
    TelephoneState telephoneState = null;
    private boolean isFilterOff = false;
    Runnable pendingRunnable = null;
    boolean callInProgress = false;
    Menu optionsMenu = null;
    // 前回のロック状態
    private boolean hasSearch = false;
    public CallEvent callbackListener = null;
    boolean hasImTab = true;
    View callButton = null;
    View dialButton = null;
    boolean hasWebTab = false;
    TextView historyBadge = null;
    TextView badgeView = null;
    TextView imBadge = null;
    TextView webBadgeView = null;
    // 次に選択するタブのTag
    public String lastNumber = null;
    boolean isReceiverRegistered = false;

    /**
     * Sets the action-bar status icon, the group-call icon and the hold blink pair from
     * holdMenuVisible, isCallActive, isCallActive2 and isIconVisible. The isVisible argument is
     * read only when isIconVisible and holdMenuVisible are both true. Any exception is logged and
     * swallowed, so a partly updated bar can remain.
     */
    private void updateIconState(boolean isVisible) {
        logger.t("setIconVisible([" + isIconVisible + "], [" + isVisible + "]) Start. ");
        try {
            // 終了していないグループ通話があるか
            int groupCallCheck = 0;
            if (isCallActive2) {
                ArrayList<PushMessage> list = GroupCallManager.getGroupCallList(getApplicationContext());
                if (list != null && list.size() > 0) {
                    Iterator<PushMessage> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        // The check compares the "end" constant against the subtype, so a null
                        // subtype counts as not ended and still turns the group-call icon on.
                        if (!"end".equals(iterator.next().data.subtype)) {
                            groupCallCheck = 1;
                            break;
                        }
                    }
                }
            }

            int iconClickable;
            // The state icon opens the drawer only while a hold, a call or the second call flag is
            // active. Otherwise its click listener is cleared further down.
            if (holdMenuVisible || isCallActive || isCallActive2) {
                iconClickable = 1;
            } else {
                iconClickable = 0;
            }

            // Views are looked up lazily and cached in fields. If a resource is missing from the
            // current layout, the later dereference throws and lands in the catch below.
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

            stateIcon.setImageResource(getActionBarStatusIcon2());
            holdBlinkOnResId = R.drawable.actionbar_icon_hold_blink_on_vector;
            holdBlinkOffResId = R.drawable.actionbar_icon_hold_blink_off_vector;
            holdBlinkOnIcon.setImageResource(R.drawable.actionbar_icon_hold_blink_on_vector);
            holdBlinkOffIcon.setImageResource(holdBlinkOffResId);
            // The three animations are reconfigured on every call. Each lasts 500 ms and repeats
            // forever in reverse, so a started icon keeps pulsing until clearAnimation is called.
            blinkAnimation.setDuration(500L);
            blinkAnimation.setRepeatCount(Animation.INFINITE);
            blinkAnimation.setRepeatMode(Animation.REVERSE);
            fadeOutAnimation.setRepeatCount(Animation.INFINITE);
            fadeOutAnimation.setRepeatMode(Animation.REVERSE);
            fadeOutAnimation.setDuration(500L);
            fadeInAnimation.setRepeatCount(Animation.INFINITE);
            fadeInAnimation.setRepeatMode(Animation.REVERSE);
            fadeInAnimation.setDuration(500L);


            // When icons are not in visible mode, nothing blinks except the group-call icon. Its
            // blinking also requires isCallActive2 and an unfinished group call.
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
                        // If there is no open group call, the drawer is closed here. This keeps
                        // the drawer from staying open for a group call that has already ended.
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
                // In hold state, isVisible chooses between the blinking state icon and the hold
                // area. The hold area cross-fades its on and off images with opposite alpha
                // animations.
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
                        // Fade-out on one image and fade-in on the other, with equal duration and
                        // reverse repeat, keep the two images in antiphase. This gives the blink
                        // effect.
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
                // The hold-area listener is attached only in the visible-icon branch. In the other
                // branch it keeps whatever listener was set earlier.
                holdIconArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((TextView) findViewById(R.id.hold_list_handle_text)).setVisibility(View.VISIBLE);
                        if (isDrawerOpen2()) {
                            animateDrawerClose(isCallActive2);
                        } else {
                            // The action bar is refreshed before the drawer opens, so the drawer
                            // shows current group-call information.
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

            // This test must run after the branches above have set the visibility. When the
            // group-call icon is shown, it alone handles clicks and the state icon is made
            // non-clickable.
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
     * Compares class names of running services against MainController. The list is capped only by
     * Integer.MAX_VALUE, so every running service is examined.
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
     * Syncs the options menu with the keyguard state. While locked, the profile, settings and
     * finish items are hidden and an unlock item is added. When unlocked, the reverse happens. The
     * call does nothing if the menu has not been created yet.
     */
    private void updateMenuLockItem() {
        logger.t("setMenuLockItem() Start.");
        // A string resource ID is reused as the menu item ID for the unlock entry. findItem and
        // removeItem depend on these matching.
        int lockEnable = R.string.menu_unlock;
        if (optionsMenu == null) {
            logger.t("setMenuLockItem() End.");
            return;
        }
        boolean isLocked = isKeyguardLocked2();
        // hasSearch holds the previous lock state. The tabs are rebuilt only when the lock state
        // actually changes and the controller is connected.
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
            // Adding only when the item is absent prevents duplicate unlock entries on repeated
            // calls while locked.
            if (optionsMenu.findItem(lockEnable) == null) {
                item = optionsMenu.add(Menu.NONE, lockEnable, Menu.NONE, getString(R.string.menu_unlock));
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
                        // Returning false lets normal menu handling continue after the listener
                        // runs.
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
     * Applies the tab tag stored in lastNumber, if any. The finally block clears it even on
     * failure, so a pending selection is tried only once.
     */
    private void selectPendingTab() {
        // lastNumberがnull以外の時はタブを選択
        try {
            if (lastNumber != null) {
                logger.t("setCurrentTabByTag() [" + lastNumber + "]");
                tabHost.setCurrentTabByTag(lastNumber);
                PagerAdapter adaptor = sideMenu;
                if (adaptor != null) {
                    adaptor.k();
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
        // Login state 0 keeps the not-connected icon, state 2 uses the SIP status icon, and any
        // other state shows the logout icon. An exception, including a null controller, also falls
        // back to not connected.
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
     * Returns false when the controller throws, so callers cannot tell a failed call from a false
     * result.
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
     * Status 0 is idle, and within it hold takes priority over an active call. Statuses 1 to 18
     * except 13 show the call icon. Status 13 and any unknown value return defaultIcon.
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
     * Registers the USER_PRESENT receiver while locked and unregisters it otherwise. The flag
     * guards against unregistering a receiver that was never registered. Two locked calls in a row
     * would register the receiver twice.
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
        // Returns null if the tab host throws.
        String tag = null;
        try {
            tag = tabHost.getCurrentTabTag();
        } catch (Exception e) {
            logger.e(e);
        }
        return tag;
    }

    /**
     * Returns null when the controller is not ready or throws. On exception the GUI preferences
     * are reinitialised first.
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
     * buttonType 0 shows the shortcut list and clears the form. Type 1 opens an empty create form
     * with id "-1" and no delete button. Type 2 opens the form with delete shown but leaves the
     * current field values in place. Any other value only installs the text listener.
     */
    private void setShortCutsMode(int buttonType) {
        FrameLayout create_area = (FrameLayout) findViewById(R.id.short_cuts_create_area);
        FrameLayout list_area = (FrameLayout) findViewById(R.id.short_cuts_list_area);
        LinearLayout shortcutSaveButton = (LinearLayout) findViewById(R.id.create_short_cuts);
        ImageView short_cuts_mask = (ImageView) findViewById(R.id.create_short_cuts_mask);
        LinearLayout deleteButton = (LinearLayout) findViewById(R.id.create_short_cuts_delete_area);
        TextView shortCutId = (TextView) findViewById(R.id.short_cuts_id);
        TextView shortCutName = (EditText) findViewById(R.id.short_cuts_name);
        MultiLanguageEditText shortCutNumber = (MultiLanguageEditText) findViewById(R.id.short_cuts_access_code);

        // A new listener is set on every call. Calling setText from inside it triggers it again,
        // but that second pass sees only allowed characters and stops.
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

    final String getRegisterServerName2() {
        logger.i("getRegisterServerName() Start.");
        String registerServerName = "";
        try {
            if (mainController.getDevice(profileId) != null) {
                // 表示項目取得
                String[][] displayFields = getProfileDisplayFields();
                if (displayFields != null) {
                    // 現在のサーバIPと一致したものを表示
                    String server = mainController.getRegisterServerAddress();
                    if (server != null && !server.isEmpty()) {
                        // Assumes displayFields has at least 8 rows of at least 2 columns. A
                        // shorter array throws and is caught, which falls back to the default
                        // name.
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
        // When there is no device, no display data or no matching server, the default SIP address
        // string is used.
        if (registerServerName.isEmpty()) {
            registerServerName = getString(R.string.system_sip_address);
        }
        logger.i("getRegisterServerName() End. [" + registerServerName + "]");

        return registerServerName;
    }

    /**
     * Builds the tab specs and adds them to sideMenu. IM and web tabs appear only when enabled.
     * The last argument to addTab is each tab's logical index, which stays the same whatever order
     * the tabs are added in.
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
                webBadgeView = (TextView) dialButton.findViewById(R.id.badge_text);
                webBadgeView.setVisibility(View.GONE);
                webTabIcon = (ImageView) dialButton.findViewById(R.id.tab_icon);
                try {
                    setWebTabIcon(mainController.getTelephoneState().locked);
                } catch (Exception e) {
                    logger.e(e);
                }
            }

            // When the keyguard is locked and a held call exists, only the dial tab is added.
            boolean isInCall = isKeyguardLocked2() && getHeldCallId() != -1;
            if (isInCall) {
                sideMenu.addTab(dialTabSpec, DialpadFragment.class, null, 2);
            } else if (PreferenceViewUtils.isLayoutRtl(getApplicationContext()) && !callInProgress) {
                // 右から左に並び替え　開始 ************************************************************
                if (hasWebTab) {
                    sideMenu.addTab(webTabSpec, NamedValue.class, null, 5);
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
                    sideMenu.addTab(webTabSpec, NamedValue.class, null, 5);
                }
            }

            // Styles are applied only after all tabs are added. An exception earlier in the method
            // skips this step.
            sideMenu.applyTabStyles();

        } catch (Exception e) {
            logger.e("setTab() ", e);
        }

        logger.t("setTab() End.");
    }
}

/*
 * Hosts a three-tab picker (favorites, contacts, send history) that hands a chosen number or
 * history list back to its caller through setResult with code 1 and then finishes. onCreate reads
 * the caller's POSITION and ID extras, builds an empty tab adapter over the TabHost and pager, and
 * sets up the toolbar. The tabs themselves are added only when the MainController service connects
 * after onResume binds it, and onPause unbinds it again. A tab-switch listener records the current
 * tab's display name, hides the search view and redraws the action bar title and search icon.
 * stateLock guards isDestroyed and isResumed so that a connection arriving after pause or destroy
 * is dropped and unbound.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.transition.ChangeBounds;
import android.transition.TransitionManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenlabex.android.endd.univerge.st.orca.service.common.ModelInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.common.contact.FavoriteViewItem;
import com.zenlabex.android.endd.univerge.st.orca.service.common.customview.MultiLanguageTextView;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;
import com.zenlabex.android.endd.univerge.st.st500.helper.MainViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;

import app.entity.MultiSendEntry;
import app.contacts.ui.ContactListFragment2;
import app.contacts.ui.FavoriteListFragment2;
import app.contacts.ui.SendHistoryFragment;
import app.history2.FavoriteListLoader;
import app.history2.ImMultiSendHistoryLoader;
import androidx.loader.content.Loader;
import app.contact.PreferenceViewUtils;
import app.contact.TabFragmentAdapter;

/**
 * Implements the callbacks the three tab fragments call into: picking a contact or favorite
 * number, opening or deleting send history, and creating loaders that read through the bound
 * controller.
 */
public class ImPhoneBookActivity extends AppCompatActivity
    implements ContactListFragment2.ContentSelectListener, SendHistoryFragment.HistoryActionListener, FavoriteListFragment2.OnFavoriteCallListener, FavoriteListFragment2.FavoriteLoaderProvider {
    /**
     * Reassigned in onCreate, set to null in onDestroy, and recreated in onServiceConnected if it
     * is null there.
     */
    private iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");
    /**
     * Written under stateLock and read under it in onServiceConnected, so a connection delivered
     * after onDestroy is discarded.
     */
    public boolean isDestroyed = false;
    /**
     * Set false in onPause and true in onResume, both under stateLock; a connection arriving while
     * this is false is unbound immediately.
     */
    private boolean isResumed = true;
    private final Object stateLock = new Object();

    /**
     * Rebuilt by setupTabs and set to null in onDestroy; it starts with no tabs, and
     * onServiceConnected fills it only while its count is zero.
     */
    public TabFragmentAdapter tabManager;
    private TabHost tabHost;
    private MainViewPager mainPager;
    /**
     * Holds the localized display name of the visible tab, not its tag; isContactsOrFavoriteTab
     * and canManageHistory compare it against the three name fields below.
     */
    String currentTabName;

    /**
     * onBackKeyDown returning true makes onKeyDown consume the back key instead of passing it to
     * the default handling.
     */
    public interface TabChangeListener {
        void onTabChanged(String oldTab, String newTab);
        boolean onBackKeyDown();
    }

    public interface SelectionCallback {
    }

    /**
     * Defaults that loadTabNames replaces with localized strings; the tab-switch listener copies
     * one of these into currentTabName.
     */
    private String contactsTabName = "Contacts";
    private String historyTabName = "History";
    private String favoriteTabName = "Favorite";

    /**
     * -1 means the title's original start margin has not been captured yet; updateActionBar
     * records it once and restores it on tabs without search.
     */
    int defaultMarginStart = -1;

    /**
     * Both come from the launching intent (-1 when absent) and are echoed back unchanged in the
     * results from callNumber and onContentClick.
     */
    private int requestPosition = -1;
    private int requestId = -1;

    private Resources resources = null;
    public TabChangeListener tabChangeListener = null;
    public SelectionCallback selectionCallback = null;
    /**
     * When true, the tabs keep favorite-contact-history order even in a right-to-left layout.
     */
    boolean isGt890Model = false;

    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; onPause unbinds only when it
     * is non-null, and the history and favorite loaders receive whatever value it holds at
     * creation.
     */
    private IMainController mainController = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.t("called");
        // Resets the flag under the lock in case this instance previously reached onDestroy.
        synchronized (stateLock) {
            isDestroyed = false;
        }

        resources = getResources();
        currentTabName = contactsTabName;
        isGt890Model = ModelInfo.isGT890(getApplicationContext());

        // -1 when the caller supplied no extra; both values are only passed back in results.
        requestPosition = getIntent().getIntExtra("POSITION", -1);
        requestId = getIntent().getIntExtra("ID", -1);
        logger = iMeRuLogger.getLogger("iMeRuUI");

        // The layout must be inflated before setupTabs, which looks up the tab host and pager by
        // id.
        setContentView(R.layout.activity_main);

        setupTabs();
        loadTabNames();
        Toolbar appbar = findViewById(R.id.tool_bar);
        setSupportActionBar(appbar);

        // setSupportActionBar has just installed the toolbar, so the action bar is available here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        appbar.setLogo(null); // リソースファイルからセットしたロゴを削除
        appbar.setNavigationIcon(null); // パンくずリストを削除

        // Done last so the search view from the inflated layout already exists.
        adjustSearchViewHeight();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        logger.i("called");
        return true;
    }

    /**
     * Sets the search view's height to 44 dp converted to pixels: with density 2.0 that is 88 px,
     * with 1.5 it is 66 px. Any exception, such as a missing view, is ignored and the layout
     * height stays as declared.
     */
    private void adjustSearchViewHeight() {
        try {
            float density = resources.getDisplayMetrics().density;
            int SEARCH_VIEW_HEIGHT = (int) (44 * density);
            View searchView = findViewById(R.id.search_view);
            // Changing the existing params object directly works here because no layout pass has
            // run yet during onCreate.
            searchView.getLayoutParams().height = SEARCH_VIEW_HEIGHT;
        } catch (Exception ignore) {
        }
    }

    /**
     * Replaces the default English names with localized ones from resources.
     */
    private void loadTabNames() {
        favoriteTabName = getString(R.string.main_tab_name_favorite);
        contactsTabName = getString(R.string.main_tab_name_contacts);
        historyTabName = getString(R.string.main_tab_name_history);
    }

    /**
     * Tears down any previous tab host, pager and adapter, then rebuilds them from the current
     * layout. setup() must be called on a TabHost found by findViewById before tabs can be added.
     * The new adapter is empty; tabs are added later in onServiceConnected.
     */
    private void setupTabs() {
        if (tabHost != null) {
            tabHost.clearAllTabs();
        }
        tabHost = null;
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup();

        if (mainPager != null) {
            mainPager.removeAllViews();
        }
        mainPager = null;
        mainPager = (MainViewPager) findViewById(R.id.main_pager);

        if (tabManager != null) {
            tabManager.destroy();
            tabManager.notifyDataSetChanged();
        }
        tabManager = null;
        tabManager = new TabFragmentAdapter(this, tabHost, mainPager);

        // Every tab switch updates the title text, hides the search view and refreshes the action
        // bar and options menu, in that order.
        tabManager.setTabSwitchListener(new TabFragmentAdapter.TabSwitchListener() {
            @Override
            public void onTabSwitched(String oldTabTag, String newTabTag) {
                logger.t("onTabChanged from[" + oldTabTag + "] to[" + newTabTag + "]");
                if (tabChangeListener != null) {
                    tabChangeListener.onTabChanged(oldTabTag, newTabTag);
                }
                // ステータスバーに表示するタブ名変更
                if ("contact".equals(newTabTag)) {
                    currentTabName = contactsTabName;
                } else if ("history".equals(newTabTag)) {
                    currentTabName = historyTabName;
                } else if ("favorite".equals(newTabTag)) {
                    currentTabName = favoriteTabName;
                }
                // Search is closed on every switch, so the search icon in updateActionBar becomes
                // the only way to reopen it.
                SearchView searchView = (SearchView) findViewById(R.id.search_view);
                if (searchView != null) {
                    searchView.setVisibility(View.GONE);
                    searchView.invalidate();
                } else {
                    logger.t("SearchView is NULL.");
                }
                // updateActionBar reads the currentTabName just set above.
                updateActionBar();
                invalidateOptionsMenu();
            }
        });
    }

    /**
     * Posts the action bar refresh to the UI thread. It sets the title, hides the state icon, and
     * then either restores the captured start margin and hides the search icon (history tab) or
     * zeroes the margin and shows the search icon with its click handler (contacts and favorite
     * tabs).
     */
    private void updateActionBar() {
        logger.t("updateActionBarInfo");
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                MultiLanguageTextView multiLanguageTextView = (MultiLanguageTextView) findViewById(R.id.tab_status);
                multiLanguageTextView.setText(currentTabName);
                ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) multiLanguageTextView.getLayoutParams();
                // Captured on the first run only, before any call below sets the margin to 0.
                if (-1 == defaultMarginStart) {
                    defaultMarginStart = constraintLayoutParams.getMarginStart();
                }

                ImageView stateIcon = (ImageView) findViewById(R.id.actionbar_state_icon_imageview);
                stateIcon.setVisibility(android.view.View.GONE);

                ImageView searchIcon = (ImageView) findViewById(R.id.actionbar_search_icon);
                // On the history tab the title may have been shifted to margin 0 on an earlier
                // run, so the original margin is restored.
                if (!isContactsOrFavoriteTab()) {
                    // 表示位置が変わっている可能性があるので戻す
                    constraintLayoutParams.setMarginStart(defaultMarginStart);
                    multiLanguageTextView.setLayoutParams(constraintLayoutParams);
                    searchIcon.setVisibility(android.view.View.GONE);
                    return;
                }
                // On the contacts and favorite tabs the title sits at margin 0 next to the visible
                // search icon.
                constraintLayoutParams.setMarginStart(0);
                multiLanguageTextView.setLayoutParams(constraintLayoutParams);


                searchIcon.setVisibility(View.VISIBLE);
                // Opens search: hides the status tray, animates the search view in, hides this
                // icon, restyles the platform search widget's inner views, and gives the field
                // focus.
                searchIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final SearchView searchView = (SearchView) findViewById(R.id.search_view);
                        if (searchView != null) {
                            ConstraintLayout statusTray = (ConstraintLayout) findViewById(R.id.status_tray);
                            if (statusTray.getVisibility() == View.VISIBLE) {
                                statusTray.setVisibility(View.GONE);
                            }
                            // A 200 ms bounds transition on main_layout animates the views moving
                            // when the search view appears.
                            ChangeBounds changeBounds = new ChangeBounds();
                            changeBounds.setDuration(200);
                            TransitionManager.beginDelayedTransition((LinearLayout) findViewById(R.id.main_layout), changeBounds);
                            searchView.setVisibility(View.VISIBLE);
                            view.setVisibility(View.GONE);

                            // Finds the SearchView's internal text field through the platform's
                            // resource id, looked up by name.
                            final EditText editText = (EditText) searchView.findViewById(resources.getIdentifier("android:id/search_src_text", null, null));

                            // カーソルのDrawableを設定（API 29未満はリフレクションで設定）
                            try {
                                // From API 29 the cursor drawable has a public setter; older
                                // versions set TextView's private field by reflection. Any failure
                                // is ignored and the default cursor stays.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    editText.setTextCursorDrawable(R.drawable.cursor_layout);
                                } else {
                                    Field f_cursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                                    f_cursorDrawableRes.setAccessible(true);
                                    f_cursorDrawableRes.set(editText, R.drawable.cursor_layout);
                                }
                            } catch (Exception ignore) {
                            }

                            editText.setTextColor(Color.BLACK);


                            // The size is given in dp, so it scales with screen density rather
                            // than the user's font scale.
                            editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                            editText.setGravity(Gravity.CENTER_VERTICAL);
                            editText.setHint("");

                            View searchPlate = searchView.findViewById(resources.getIdentifier("android:id/search_plate", null, null));
                            if (null != searchPlate) {
                                searchPlate.setBackgroundColor(Color.WHITE);
                            }

                            ImageView searchButton = (ImageView) searchView.findViewById(resources.getIdentifier("android:id/search_button", null, null));
                            searchButton.setImageResource(R.drawable.search_view_inner_icon_search_image);

                            ImageView searchCloseButton = (ImageView) searchView.findViewById(resources.getIdentifier("android:id/search_close_btn", null, null));
                            searchCloseButton.setImageResource(R.drawable.search_view_inner_icon_cancel_image);
                            // A tap while text is present only clears the text. A tap on an empty
                            // field also closes search and re-evaluates whether the search icon
                            // should show.
                            searchCloseButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    SearchView searchView = (SearchView) findViewById(R.id.search_view);
                                    final EditText editText = (EditText) searchView.findViewById(resources.getIdentifier("android:id/search_src_text", null, null));
                                    String searchWord = editText.getText().toString();
                                    // Checked before clearing, because after setText(null) the
                                    // field is always empty.
                                    boolean isSearching = (searchWord != null && !searchWord.isEmpty());
                                    editText.setText(null);
                                    if (!isSearching) {
                                        ImageView searchIcon = (ImageView) findViewById(R.id.actionbar_search_icon);
                                        View statusTray = (ConstraintLayout) findViewById(R.id.status_tray);
                                        if (searchIcon != null) {
                                            if (isContactsOrFavoriteTab()) {
                                                // The address-book preference decides visibility:
                                                // values 1 and 3 show the search icon, and any other
                                                // value, for example 2, hides it.
                                                switch (GuiPreferenceHelper.getUseAddressBook(getApplicationContext())) {
                                                    case 1:
                                                    case 3:
                                                        searchIcon.setVisibility(View.VISIBLE);
                                                        break;
                                                    default:
                                                        // それ以外のアドレス帳は対象外なので検索アイコン非表示
                                                        searchIcon.setVisibility(View.GONE);
                                                        break;
                                                }
                                            }
                                        }
                                        // Closes the search view if it is open; otherwise it hides
                                        // the status tray if that is showing.
                                        if (searchView.getVisibility() == View.VISIBLE) {
                                            searchView.setVisibility(View.GONE);
                                            searchView.invalidate();
                                        } else if (statusTray.getVisibility() == View.VISIBLE) {
                                            statusTray.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            });

                            // On ACTION_DOWN the view is expanded and focused again. Returning
                            // false lets the touch continue to the widget's normal handling.
                            searchView.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                        SearchView searchView = (SearchView) v;
                                        searchView.setFocusable(true);
                                        searchView.setIconified(false);
                                        searchView.requestFocusFromTouch();
                                    }
                                    return false;
                                }
                            });
                            // Expands the widget and focuses the field right after opening, so the
                            // user can type without another tap.
                            searchView.setFocusable(true);
                            searchView.setIconified(false);
                            searchView.requestFocusFromTouch();
                        } else {
                            logger.t("SearchView is NULL.");
                        }
                    }
                });
            }
        });
    }

    /**
     * Compares display names, so this relies on currentTabName holding one of the values loaded by
     * loadTabNames.
     */
    public boolean isContactsOrFavoriteTab() {
        return currentTabName.equals(contactsTabName) || currentTabName.equals(favoriteTabName);
    }

    @Override
    protected void onStop() {
        super.onStop();
        logger.t("called");
    }

    /**
     * The flag is set under the lock so that a pending onServiceConnected sees it and unbinds. The
     * logger is set to null here; the connection callback recreates it if it still fires.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        logger.t("called");
        synchronized (stateLock) {
            isDestroyed = true;
        }

        tabManager = null;

        tabHost = null;
        mainPager = null;
        logger = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Gives the registered listener the first chance to handle back, for example inside a
        // fragment, before the activity's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (tabChangeListener != null && tabChangeListener.onBackKeyDown()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clears the favorite cache, marks the activity not resumed and unbinds while a controller is
     * held. The matching bind happens in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        logger.t("called");
        MainController.clearFavorite();
        synchronized (stateLock) {
            isResumed = false;
        }
        if (mainController != null) {
            try {
                unbindService(serviceConnection);
            } catch (Exception e) {
                logger.e("unbindService. ", e);
            }
        } else {
            logger.w("Already unbindService.");
        }
    }

    /**
     * Binds with flags 0, which on Android does not create the service. onServiceConnected
     * therefore fires only once MainController is already running.
     */
    @Override
    protected void onResume() {
        super.onResume();
        logger.t("called");
        synchronized (stateLock) {
            isResumed = true;
        }

        final Intent intentMainController = new Intent(ImPhoneBookActivity.this,
            MainController.class);
        bindService(intentMainController, serviceConnection, 0);
    }

    /**
     * Delivers the controller and builds the tabs on first connect. It unbinds at once if the
     * activity has been paused or destroyed by then.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The logger is null after onDestroy, and this callback can still arrive then.
            if (logger == null) {
                logger = iMeRuLogger.getLogger("iMeRuUI");
            }
            logger.t("onServiceConnected");
            synchronized (stateLock) {
                // Both flags are checked under the same lock that onPause and onDestroy use, so
                // the decision is consistent with their updates.
                if (isDestroyed || !isResumed) {
                    logger.t("Activity is not running");
                    try {
                        unbindService(serviceConnection);
                    } catch (Exception e) {
                        logger.e("unbindService. ", e);
                    }
                    return;
                }
            }

            mainController = IMainController.Stub.asInterface(service);

            // Tabs are created only while the adapter is empty, so reconnecting on each resume
            // does not add them again.
            if (0 == tabManager.getCount()) {
                try {
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    String tabSpec = "favorite";
                    View favoriteTabView = inflater.inflate(R.layout.tab_favorites, null);
                    TabHost.TabSpec favoriteTabSpec = tabHost.newTabSpec(tabSpec)
                        .setIndicator(favoriteTabView);

                    tabSpec = "contact";
                    View contactTabView = inflater.inflate(R.layout.tab_contacts, null);
                    TabHost.TabSpec contactTabSpec = tabHost.newTabSpec(tabSpec)
                        .setIndicator(contactTabView);

                    tabSpec = "history";
                    View historyTabView = inflater.inflate(R.layout.tab_history, null);
                    TabHost.TabSpec historyTabSpec = tabHost.newTabSpec(tabSpec)
                        .setIndicator(historyTabView);

                    // In right-to-left layouts, except on GT890 models, the tabs are added in
                    // reverse (history, contact, favorite). Each fragment keeps the same final
                    // argument (2, 1, 0) in both orders.
                    if (PreferenceViewUtils.isLayoutRtl(getApplicationContext()) && !isGt890Model) {
                        tabManager.addTab(historyTabSpec, SendHistoryFragment.class, null, 2);
                        tabManager.addTab(contactTabSpec, ContactListFragment2.class, null, 1);
                        tabManager.addTab(favoriteTabSpec, FavoriteListFragment2.class, null, 0);
                    } else {
                        tabManager.addTab(favoriteTabSpec, FavoriteListFragment2.class, null, 0);
                        tabManager.addTab(contactTabSpec, ContactListFragment2.class, null, 1);
                        tabManager.addTab(historyTabSpec, SendHistoryFragment.class, null, 2);
                    }
                    tabManager.notifyDataSetChanged();
                    tabManager.applyTabStyles();
                } catch (Exception e) {
                    logger.e("addTab failure.", e);
                    if (mainController != null) {
                        try {
                            unbindService(serviceConnection);
                        } catch (Exception ex) {
                            logger.e("unbindService. ", e);
                        }
                    } else {
                        logger.w("Already unbindService.");
                    }
                    finish();
                }
                // Runs after the try block even when it failed, and selects the favorite tab as
                // the starting page.
                tabHost.setCurrentTabByTag("favorite");

            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            logger.t("onServiceDisconnected");
            mainController = null;
        }
    };

    /**
     * Requests a garbage collection and logs the maximum, total and free heap in bytes.
     */
    @Override
    public void onLowMemory() {
        logger.t("onLowMemory Start.");
        Runtime rt = Runtime.getRuntime();
        rt.gc();
        logger.t("M[" + rt.maxMemory() + "] T[" + rt.totalMemory() + "] F[" + rt.freeMemory() + "]");
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        logger.t("onTrimMemory Start.[" + level + "]");
        super.onTrimMemory(level);
    }

    /**
     * Returns the chosen number under the extra key "1" (String.valueOf(1)), together with the
     * caller's POSITION and ID, then closes the picker.
     */
    @Override
    public void callNumber(String strNumber) {
        logger.i("called : "+strNumber);
        Intent intent = new Intent();
        intent.putExtra(String.valueOf(1), strNumber);
        intent.putExtra("POSITION", requestPosition);
        intent.putExtra("ID", requestId);
        setResult(1, intent);
        finish();
    }

    /**
     * A null array leaves the activity open; otherwise the list is returned under
     * "ImSendMaltiList" without POSITION or ID.
     */
    @Override
    public void openHistoryDetail(String[] strLists) {
        logger.i("called");
        if (strLists != null) {
            Intent intent = new Intent();
            intent.putExtra("ImSendMaltiList", strLists);
            setResult(1, intent);
            finish();
        }
    }

    /**
     * Clears all multi-send history for the controller's active profile and returns the
     * controller's result. It returns false when no controller is bound or the call throws.
     */
    @Override
    public boolean isDeleteConfirmed() {
        logger.i("called");
        boolean isPending = false;
        try {
            if (mainController != null) {
                int profileInUse = mainController.getProfileInUse();
                isPending = mainController.clearMultiSendHistory(profileInUse);
            } else {
                logger.e("deleteImSendHistoryId: mMainController is NULL");
            }
        } catch (Exception ex) {
            logger.e(ex.toString());
        }
        return isPending;
    }

    /**
     * Deletes one history entry for the active profile; errors are logged, and the return value is
     * false in every path.
     */
    @Override
    public boolean deleteHistoryItem(int historyId) {
        logger.i("called");
        try {
            if (mainController != null) {
                int profileInUse = mainController.getProfileInUse();
                mainController.deleteMultiSendHistoryById(profileInUse, historyId);
            } else {
                logger.e("deleteImSendHistoryId: mMainController is NULL");
            }
        } catch (Exception ex) {
            logger.e(ex.toString());
        }
        return false;
    }

    /**
     * Returns the same result shape as callNumber: the number under key "1" plus POSITION and ID,
     * with result code 1.
     */
    @Override
    public void onContentClick(String strNumber) {
        logger.i("called : "+strNumber);
        Intent intent = new Intent();
        intent.putExtra(String.valueOf(1), strNumber);
        intent.putExtra("POSITION", requestPosition);
        intent.putExtra("ID", requestId);
        setResult(1, intent);
        finish();
    }

    /**
     * The loader receives mainController as it is now, which is null if the service has not
     * connected yet.
     */
    @Override
    public Loader<ArrayList<MultiSendEntry>> createHistoryLoader(int id, Bundle args) {
        return new ImMultiSendHistoryLoader(getApplicationContext(), mainController);
    }

    /**
     * Clears the favorite cache before the new loader is created.
     */
    @Override
    public Loader<ArrayList<FavoriteViewItem>> createFavoriteLoader(int id, Bundle args) {
        MainController.clearFavorite();
        return new FavoriteListLoader(getApplicationContext(), mainController, true);
    }

    /**
     * True only while the history tab's display name is the current one.
     */
    @Override
    public boolean canManageHistory() {
        return historyTabName.equals(currentTabName);
    }
}

/*
 * Shows the call history list in four tabs, built from CallLogEntry lists that a loader supplies
 * through the host activity's HistoryDataSource. The host activity must implement
 * HistoryDataSource and DetailLauncher. onAttach checks this, and onCreateLoader and the delete
 * paths rely on it. Every reload follows the same path: reloadList disables the list, restarts
 * loader 0 and queues the spinner, then onLoadFinished hands the data to the adapter and clears
 * the spinner. The options menu holds the delete-all and select-delete items. In select mode, the
 * check-all box, item clicks and the remove and cancel areas all change the selected flags of the
 * adapter's entries. The destroyed flag is guarded by lock so that MainActivity callbacks stop
 * touching state once onDestroy has run.
 */
package app.contacts.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.contact.CallUiUtils;
import app.dialog.ConfirmDialogFragment;
import app.entity.CallLogEntry;
import app.history.CallHistoryAdapter;
import app.history.EmergencyCallListener;

import com.zenlabex.android.endd.univerge.st.orca.service.common.customview.MultiLanguageTextView;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.PermissionUtil;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.CallHistory;
import com.zenlabex.android.endd.univerge.st.st500.HistoryDetailActivity;
import com.zenlabex.android.endd.univerge.st.st500.MainActivity;
import com.zenlabex.android.endd.univerge.st.st500.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * この画面は履歴(CallLog)の一覧を表示する画面です。
 *
 */
public class HistoryFragment extends Fragment
        implements LoaderManager.LoaderCallbacks<ArrayList<CallLogEntry>>, EmergencyCallListener {

    /**
     * Set in onAttach from the host activity. It receives the detail Intent that a tap builds when
     * the list is not in select mode.
     */
    private DetailLauncher detailLauncher;

    /**
     * Host activity cast in onAttach. It builds loaders, answers dial clicks and performs every
     * deletion, so it must be set before onCreateView and onCreateLoader run.
     */
    private HistoryDataSource dataSource;
    private CallHistoryAdapter adapter;
    private ProgressBar progressBar;
    private ListView listView;
    private TextView emptyView;
    /**
     * Tab index 0 to 3, set by selectTab. onCreateLoader passes it to the data source, and the
     * select-delete filter reads it.
     */
    private int currentTab = 0;
    /**
     * Read by the item click handler by position and cleared by delete-all. onCreateView replaces
     * it with a one-entry list, and onDestroy sets it to null.
     */
    private ArrayList<CallLogEntry> histories = new ArrayList<CallLogEntry>();
    private iMeRuLogger logger;
    /**
     * Monitor for every read and write of destroyed, which MainActivity's callback checks before
     * it touches the adapter.
     */
    private final Object lock = new Object();
    /**
     * False from onCreate until onDestroy. While true, onCreateTab returns before it uses the
     * adapter, which onDestroy has set to null.
     */
    public boolean destroyed = false;

    /*
     * 実行中の通信処理の有無
     */
    boolean loading;

    /**
     * Services the host activity gives this fragment: dialing, loader creation per tab, display
     * mode, and removal of one history or all of them.
     */
    public interface HistoryDataSource extends DialogClickListener {
        void onHistoryDialLongClick(String number);

        void onHistoryDialClick(String number);

        boolean hasSimSupport();

        Loader<ArrayList<CallLogEntry>> createLoader(int id, Bundle args, int tabType);

        boolean deleteAllHistories();

        int getHistoryDisplayMode();

        boolean removeHistory(int historyId);

        CallHistory[] getHistories();
    }

    /**
     * Lets the host activity decide how to open the detail screen for a tapped entry.
     */
    public interface DetailLauncher {
        public void launchDetail(Intent intent, CallLogEntry entry);
    }

    public HistoryFragment() {
        logger = iMeRuLogger.getLogger("iMeRuUI");
    }

    private Resources resources = null;
    private float hiddenWeight = 0.0f;
    /**
     * Default detail weight. onCreate overwrites it with the float value of
     * fragment_detail_layout_weight_visible.
     */
    private float visibleWeight = 45.0f;

    /**
     * Assigned at the start of onCreateView. isCallHistoryUsed reads its context, so that check
     * only works after the view has been inflated.
     */
    View rootView = null;
    ConstraintLayout animationRoot = null;

    /**
     * 本メソッドは一覧の表示状態を制御します。
     *
     * @param shown
     */
    private void setListShown5(boolean shown) {
        // Marks loading before posting, so that a load which finishes first can cancel the spinner
        // this call asks for.
        logger.i("setListShown() Start. [" + shown + "]");
        // Only a hide request sets the flag. A show request leaves it as it is.
        if (!shown) {
            loading = true;
        }
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                // Does nothing until onCreateView has found both views, which happens only when
                // history is enabled.
                if (progressBar != null && null != listView) {
                    logger.i("setListShown(" + shown + ")...");

                    if (shown) {
                        listView.setVisibility(View.VISIBLE);
                        listView.setEmptyView(emptyView);
                        progressBar.setVisibility(View.GONE);
                    } else {
                        // onLoadFinished clears loading. If the data arrived before this runnable
                        // ran, the list stays as it is and no spinner replaces it.
                        if (loading == true) {
                            logger.i("ProgressBar VISIBLE.");
                            listView.setVisibility(View.GONE);
                            progressBar.setVisibility(View.VISIBLE);
                        } else {
                            logger.i("ProgressBar no action.");
                        }

                        // Resets the flag after each hide request, so that a later hide needs a
                        // new call to set it again.
                        loading = false;
                    }
                }
            }

        });
    }

    private boolean hasActiveFilter() {
        // True when the data source reports a held call id other than -1. onCreateOptionsMenu then
        // removes the delete items.
        return -1 != dataSource.getHeldCallId() ? true : false;
    }

    // Menu状態管理用のMenuオブジェクト
    Menu optionsMenu = null;
    /**
     * Deleteメニューの表示状態を制御します。
     */
    private void updateDeleteMenu(boolean visible) {
        // Uses optionsMenu, which onCreateOptionsMenu stores. Calling this before the menu exists
        // would fail on a null menu.
        if (visible) {
            // String resource ids double as menu item ids. The lookup stops repeated calls, such
            // as one after each onMainLoadFinished, from adding the item twice.
            if (null == optionsMenu.findItem(R.string.menu_delete_all)) {
                // 履歴リスト用のDeleteメニュー(Delete All)
                MenuItem deleteeMenuItemAll = optionsMenu.add(Menu.NONE, R.string.menu_delete_all,
                        Menu.NONE, getActivity().getString(R.string.menu_delete_all));
                deleteeMenuItemAll
                        .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                logger.t("onMenuItemClick DeleteAll Start.");
                                ConfirmDialogFragment dialog = new ConfirmDialogFragment();
                                dialog.setTitleId(R.string.confitm_delete_history_title);
                                dialog.setMessageId(R.string.confitm_delete_history_all);
                                dialog.setPositiveButton(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        logger.t("onClick DeleteAll Start.");
                                        // The local list is cleared and redrawn only when the data
                                        // source reports success. On failure the list stays
                                        // unchanged.
                                        if (dataSource.deleteAllHistories()) {
                                            histories.clear();
                                            adapter.notifyDataSetInvalidated();
                                        }
                                    }
                                });
                                dialog.show(getActivity().getSupportFragmentManager(), "all");
                                // Returning false lets the menu continue its default handling
                                // after the dialog is shown.
                                return false;
                            }
                        });
            }

            // 履歴リスト用のDeleteメニュー(選択削除)
            if (null == optionsMenu.findItem(R.string.menu_favorite_delete_selection)) {
                MenuItem deleteMenuSelection = optionsMenu.add(Menu.NONE,
                        R.string.menu_favorite_delete_selection, Menu.NONE,
                        getActivity().getString(R.string.menu_favorite_delete_selection));
                deleteMenuSelection
                        .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                ArrayList<CallLogEntry> entries = adapter.getEntries();
                                // With no entries, select mode is not entered, so the remove and
                                // cancel area never shows over an empty list.
                                if (null == entries || entries.size() <= 0) {
                                    return false;
                                }
                                // State 2 swaps the tab area for the remove and cancel area
                                // without conditions. The adapter then redraws with its selection
                                // boxes.
                                showActionArea(2);
                                // 削除モード開始
                                adapter.setSelectMode(true);
                                adapter.notifyDataSetInvalidated();
                                return false;
                            }
                        });
            }
        } else {
            // Removes both items, each only if present, so hiding the menu twice is harmless.
            if (null != optionsMenu.findItem(R.string.menu_delete_all)) {
                optionsMenu.removeItem(R.string.menu_delete_all);
            }
            if (null != optionsMenu.findItem(R.string.menu_favorite_delete_selection)) {
                optionsMenu.removeItem(R.string.menu_favorite_delete_selection);
            }
        }
    }

    /**
     * MainActivityにコールバックを登録します。
     */
    private void setupMainActivityCallback() {
        // The callback is installed only on MainActivity. With any other host, tab and load events
        // from the activity are not received.
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).historyCallback = new MainActivity.ListCallback() {

                @Override
                public void onHide() {

                }

                @Override
                public void onCreateTab() {

                    // Checks destroyed under lock and returns if it is set, because onDestroy has
                    // set adapter to null by then.
                    synchronized (lock) {
                        if (destroyed) {
                            return;
                        }
                    }
                    // The adapter reads the SIM support setting again before each reload, in case
                    // it has changed.
                    adapter.setCompactLines(dataSource.hasSimSupport());

                    try {
                        // 最新のデータベースを検索を行います。
                        LoaderManager.getInstance(HistoryFragment.this).restartLoader(0, null,
                                HistoryFragment.this);
                    } catch (Exception e) {
                        logger.e("restartLoader error", e);
                    }
                }

                @Override
                public boolean onBackKeyDown() {
                    return false;
                }

                @Override
                public void onMainLoadFinished() {
                    // Each main load reloads the list and makes sure the delete items exist. Any
                    // exception is logged, so it does not reach MainActivity.
                    try {
                        logger.t("onMenuChange() Start.");

                        // リストを再ロードします。
                        reloadList();

                        updateDeleteMenu(true);

                    } catch (Exception e) {
                        logger.e(e);
                    }
                }

                @Override
                public void onTabChanged(String contactId, String phoneNumber) {
                    // 処理不要
                }
            };
        }
    }

    /**
     * This method checks Using Call History setting.
     */
    private boolean isCallHistoryUsed() {
        // Reads the preference through rootView's context, so onCreateView must have run first.
        int useCallHistory = GuiPreferenceHelper.getUseCallHistory(rootView.getContext());

        logger.t("useCallHistory [" + useCallHistory + "]");

        // Only values 1 and 3 enable the history list. Any other value leads onCreateView to show
        // the history_not_use text instead.
        if ((1 == useCallHistory) || (3 == useCallHistory)) {
            return true;
        }

        return false;
    }

    void setCheckAll(boolean checked) {
        try {
            // The checkbox is looked up through the activity. If it is absent, the null cast
            // fails, and the exception is caught and logged.
            CheckBox checkall = (CheckBox) getActivity().findViewById(R.id.history_check_all);
            checkall.setChecked(checked);
        } catch (Exception e) {
            logger.e(e);
        }
    }

    void updateCheckAllState() {
        try {
            // Sets check-all only when every entry is selected, and never clears it. Clearing is
            // done by setCheckAll(false) elsewhere.
            ArrayList<CallLogEntry> entries = adapter.getEntries();
            if (null == entries) {
                return;
            }

            // The first unselected entry stops the method. For example, entries selected {true,
            // false} leave the box unchanged.
            for (CallLogEntry entry : entries) {
                if (!entry.isSelected()) {
                    return;
                }
            }

            // Reached when every entry is selected, and also when the list is empty, because the
            // loop then has nothing to reject.
            setCheckAll(true);
        } catch (Exception e) {
            logger.e(e);
        }
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<CallLogEntry>> loader) {
        // NOOP
        logger.t("onLoaderReset");
    }

    @Override
    public void onLoadFinished(
            Loader<ArrayList<CallLogEntry>> loader, ArrayList<CallLogEntry> data) {
        logger.t("onLoadFinished Start.");

        // 履歴表示に設定されている場合は処理を行う
        if (isCallHistoryUsed()) {
            // New data reaches the adapter only when history is enabled. When it is disabled, the
            // list keeps its state and stays disabled.
            if (adapter != null) {
                adapter.setData2(data);
            }

            // Re-enables the list that reloadList disabled while the load ran.
            listView.setEnabled(true);
        }

        // Progressを消す
        if (progressBar != null) {
            // Clearing loading here makes any hide runnable still pending in setListShown5 leave
            // the spinner hidden.
            loading = false;
            progressBar.setVisibility(View.GONE);
        }
        logger.t("onLoadFinished End.");
    }

    @Override
    public void onCallClick(String number) {
        dataSource.onHistoryDialClick(number);
    }

    @Override
    public void onCallLongClick(String number) {
        dataSource.onHistoryDialLongClick(number);
    }

    @Override
    public Loader<ArrayList<CallLogEntry>> onCreateLoader(int id, Bundle args) {
        logger.t("onCreateLoader");

        // Passes currentTab, so each restart after selectTab builds a loader for the newly chosen
        // tab.
        return dataSource.createLoader(id, args, currentTab);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        logger.t("onActivityCreated Start.");

        super.onActivityCreated(savedInstanceState);
        // Needed so onCreateOptionsMenu runs. Loader 0 is then started, and later reloads restart
        // it under the same id.
        setHasOptionsMenu(true);

        /**
         * ローダの初期化を行います
         */
        LoaderManager.getInstance(this).initLoader(0, null, this);

        logger.t("onActivityCreated End.");

        return;
    }

    @Override
    public void onAttach(Activity activity) {
        logger.t("onAttach Start.");

        super.onAttach(activity);

        // Fails fast if the host lacks either interface, because later code casts and calls into
        // it without checks.
        if (!(activity instanceof HistoryDataSource)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }

        dataSource = (HistoryDataSource) activity;
        if (!(activity instanceof DetailLauncher)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }

        detailLauncher = (DetailLauncher) activity;

        logger.t("onAttach End.");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        logger.t("onCreate Start.");
        super.onCreate(savedInstanceState);

        // Resets the flag under lock in case this instance is created again after an earlier
        // onDestroy.
        synchronized (lock) {
            destroyed = false;
        }

        this.resources = getResources();

        TypedValue tv = new TypedValue();
        // Resolves references so that a dimen which points to another resource still yields its
        // float value.
        resources.getValue(R.dimen.fragment_detail_layout_weight_visible, tv, true);
        this.visibleWeight = tv.getFloat();

        logger.t("onCreate End.");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        logger.t("onCreateOptionsMenu() Start.");

        // Kept so that updateDeleteMenu and the MainActivity callback can change items after this
        // call.
        optionsMenu = menu;

        // Registers the callback every time the menu is built, replacing any earlier one on
        // MainActivity.
        setupMainActivityCallback();

        // Returns before any adapter use, because the disabled layout never creates an adapter or
        // list handlers.
        if (!isCallHistoryUsed()) {
            return;
        }

        // With an active held call id, the delete items are removed. Otherwise they are added if
        // missing.
        if (hasActiveFilter()) {
            updateDeleteMenu(false);
        } else {
            updateDeleteMenu(true);
        }

        // Each menu build leaves select mode: state 1 restores the tab area, check-all is cleared
        // and selection boxes are hidden.
        showActionArea(1);

        setCheckAll(false);

        adapter.setSelectMode(false);
        // 前回選択タブを表示
        selectTab(currentTab);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logger.t("onCreateView Start().");

        // Assigned before isCallHistoryUsed runs below, because that check reads rootView's
        // context.
        rootView = inflater.inflate(R.layout.fragment_history, container, false);

        animationRoot =
                ((ConstraintLayout) (rootView.findViewById(R.id.menu_animation_root)));

        if (isCallHistoryUsed()) {
            // チェックボックスの処理
            // チェックボックスを初期化
            CheckBox checkBox = (CheckBox) rootView.findViewById(R.id.history_check_all);
            // Applies the box's new state to every entry and passes a copied list to the adapter.
            // The redraw below runs even when the list is empty.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean check = ((CheckBox) v).isChecked();
                    logger.t("onCheckedChanged [" + check + "]");

                    ArrayList<CallLogEntry> entries = adapter.getEntries();
                    if (null != entries && entries.size() > 0) {

                        ArrayList<CallLogEntry> resultList = new ArrayList<CallLogEntry>();

                        // チェックするデータの設定
                        for (int index = 0; index < entries.size(); index++) {
                            CallLogEntry entry = entries.get(index);

                            entry.setSelected(check);

                            resultList.add(entry);
                        }

                        adapter.setData2(resultList);
                    }

                    // Invalidating makes the adapter redraw every row, so the new selection boxes
                    // show at once.
                    adapter.notifyDataSetInvalidated();
                }
            });

            // 選択削除呼び出し
            ConstraintLayout removeArea = (ConstraintLayout) rootView
                    .findViewById(R.id.history_remove_selected_area);
            // Deletes every selected entry, then restores the tab area and reloads from the data
            // source.
            removeArea.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 種別エリアの表示に戻す
                    showActionArea(3);

                    // 一度選択モードから抜ける
                    adapter.setSelectMode(false);

                    // チェック済みのアイテムを取得
                    ArrayList<CallLogEntry> entries = adapter.getEntries();
                    // Display mode 1 removes an entry by its own historyId. Any other mode treats
                    // an entry as a group of records per number and removes the whole group.
                    int displayMode = dataSource.getHistoryDisplayMode();

                    // Walks the adapter's entries as they were before the reload at the end, so
                    // the deletions cannot shift indexes during the loop.
                    for (int i = 0; i < entries.size(); i++) {
                        CallLogEntry entry = entries.get(i);

                        // タブごとに削除項目を選択
                        int historyId = entry.historyId;
                        // Unselected entries are skipped, so with nothing checked this only
                        // restores the tab area and reloads.
                        if (entry.isSelected()) {
                            if (1 == displayMode) {
                                dataSource.removeHistory(historyId);
                            } else {
                                // The full history array is regrouped once for each selected
                                // entry. An empty or null array removes nothing for that entry.
                                CallHistory[] datas = dataSource.getHistories();
                                if (null != datas && datas.length > 0) {
                                    // Maps each number key to its list of records, filled by
                                    // CallUiUtils.groupHistoryByNumber.
                                    HashMap<String, ArrayList<CallHistory>> numberoGrpMap =
                                            new HashMap<String, ArrayList<CallHistory>>();

                                    // 番号でグルーピング
                                    for (CallHistory data : datas) {
                                        // Tab 0 groups every record. Tabs 1 to 3 group only the
                                        // records that match the same filter the tab shows.
                                        if (0 == currentTab) {
                                            CallUiUtils.groupHistoryByNumber(numberoGrpMap, data);
                                        } else if (1 == currentTab) {
                                            // Tab 1 takes direction 2 records with reason 1, or
                                            // cause 7 or 11. For example, direction 2 with reason
                                            // 0 and cause 7 matches.
                                            if (2 == data.direction) {
                                                if ((1 == data.reason)
                                                        || (7 == data.cause)
                                                        || (11 == data.cause)) {
                                                    CallUiUtils.groupHistoryByNumber(numberoGrpMap,
                                                            data);
                                                }
                                            }
                                        } else if (2 == currentTab) {
                                            // Tab 2 takes every record whose direction is not 2.
                                            if (2 != data.direction) {
                                                CallUiUtils.groupHistoryByNumber(numberoGrpMap, data);
                                            }
                                        } else if (3 == currentTab) {
                                            // Tab 3 takes the direction 2 records that tab 1
                                            // rejects. The same direction 2, reason 0, cause 7
                                            // record is excluded here.
                                            if ((2 == data.direction)
                                                    && (1 != data.reason)
                                                    && (7 != data.cause)
                                                    && (11 != data.cause)) {
                                                CallUiUtils.groupHistoryByNumber(numberoGrpMap, data);
                                            }
                                        }
                                    }

                                    // Finds the groups whose first record's type equals the
                                    // entry's historyId.
                                    for (Map.Entry<String, ArrayList<CallHistory>> mapData : numberoGrpMap.entrySet()) {
                                        ArrayList<CallHistory> histories = mapData.getValue();
                                        // グループの先頭のみ比較する
                                        CallHistory tmpdata = histories.get(0);
                                        // Only the first record of each group is compared. The
                                        // other records are removed because they belong to the
                                        // same group.
                                        if (entry.historyId == tmpdata.type) {
                                            // Runs the tab filter again on each record and removes
                                            // the ones that pass, using the record's type as the
                                            // id.
                                            for (CallHistory history : histories) {
                                                // タブごとに削除項目を選択
                                                if (0 == currentTab) {
                                                    dataSource.removeHistory(history.type);
                                                } else if (1 == currentTab) {
                                                    if (2 == history.direction) {
                                                        if ((1 == history.reason)
                                                                || (7 == history.cause)
                                                                || (11 == history.cause)) {
                                                            dataSource.removeHistory(history.type);
                                                        }
                                                    }
                                                } else if (2 == currentTab) {
                                                    if (2 != history.direction) {
                                                        dataSource.removeHistory(history.type);
                                                    }
                                                } else if (3 == currentTab) {
                                                    if ((2 == history.direction)
                                                            && (1 != history.reason)
                                                            && (7 != history.cause)
                                                            && (11 != history.cause)) {
                                                        dataSource.removeHistory(history.type);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // リロード
                    reloadList();
                }
            });

            // キャンセル
            MultiLanguageTextView cancelText =
                    (MultiLanguageTextView) rootView.findViewById(R.id.history_cancel_area);
            // Cancel clears check-all, restores the tab area, leaves select mode and reloads,
            // which discards the selection flags set so far.
            cancelText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    setCheckAll(false);

                    // 種別エリアの表示に戻す
                    showActionArea(3);

                    // 一度選択モードから抜ける
                    adapter.setSelectMode(false);

                    reloadList();
                }
            });

            // The list exists only when history is enabled. Its handlers are attached here, and
            // the else branch below only looks it up.
            listView = (ListView) rootView.findViewById(R.id.history_listview);
            this.listView
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(
                                AdapterView<?> parent, View view, int position, long id) {
                            logger.t("onItemClick position=" + position);

                            try {
                                // Rejects positions beyond the histories list. For example, a size
                                // of 1 with position 1 gives 1 < 2, so the tap is logged and
                                // ignored.
                                if (histories.size() < position + 1) {
                                    logger.e("HistoryList size error(his="
                                            + histories.size() + " pos=" + position + ")");
                                    return;
                                }

                                CallLogEntry entry = histories.get(position);

                                logger.t(
                                        "mAdapter.isRemoveMode()[" + adapter.isSelectMode() + "]");
                                // In select mode a tap toggles the entry's selection. Otherwise it
                                // opens the detail screen.
                                if (adapter.isSelectMode()) {
                                    ArrayList<CallLogEntry> entries = adapter.getEntries();
                                    if (null != entries) {
                                        ArrayList<CallLogEntry> resultList =
                                                new ArrayList<CallLogEntry>();

                                        for (int index = 0; index < entries.size(); index++) {
                                            if (index == position) {
                                                // Toggles the selection. When an entry becomes
                                                // unselected, check-all is cleared, because not
                                                // every entry is selected any more.
                                                boolean checked = entry.isSelected();
                                                checked = checked ? false : true;
                                                logger.t("checked[" + checked + "]");
                                                if (!checked) {
                                                    try {
                                                        setCheckAll(false);
                                                    } catch (Exception e) {
                                                        logger.e(e);
                                                    }
                                                }

                                                entry.setSelected(checked);

                                                resultList.add(entry);
                                            } else {
                                                logger.t("ORG["
                                                        + entries.get(index).isSelected() + "]");
                                                resultList.add(entries.get(index));
                                            }
                                        }

                                        // The rebuilt list keeps the original order, and only the
                                        // tapped position has its flag flipped.
                                        adapter.setData2(resultList);

                                        // チェック有無状態をもとにAllチェックの状態をUpdateする
                                        updateCheckAllState();
                                    }
                                } else {
                                    // The entry and the video permission result go as extras.
                                    // detailLauncher then chooses how to start the activity.
                                    Intent detailIntent = new Intent(
                                            getActivity().getApplicationContext(),
                                            HistoryDetailActivity.class);
                                    detailIntent.putExtra("EXTRA_HISTORY", entry);
                                    detailIntent.putExtra("EXTRA_USE_VIDEO",
                                            PermissionUtil.isVideoActivationOK());

                                    detailLauncher.launchDetail(detailIntent, entry);
                                }
                            } catch (Exception e) {
                                logger.e("error", e);
                            }
                        }
                    });
            // Starts with one blank entry, so the adapter and list have data before the first load
            // arrives.
            histories = new ArrayList<CallLogEntry>();

            // 空のダミーデータを追加
            CallLogEntry dummyEntry = new CallLogEntry();
            histories.add(dummyEntry);
            adapter = new CallHistoryAdapter(getActivity().getApplicationContext(), histories,
                    dataSource.hasSimSupport());
            adapter.setListener(this);
            listView.setAdapter(adapter);

            // The empty view is shown at once. The spinner request below then hides the list until
            // onLoadFinished runs.
            emptyView = (TextView) rootView.findViewById(android.R.id.empty);
            listView.setEmptyView(this.emptyView);
            emptyView.setVisibility(View.VISIBLE);

            // Progressbarを表示
            progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
            // Sets loading first, so the runnable posted by reloadList's own hide request still
            // finds a pending load.
            setListShown5(false);

            // リストを読み込む
            reloadList();

            // Tabボタン設定
            TextView historyAll = (TextView) rootView.findViewById(R.id.history_all);
            // Buttons map to tab indexes: history_all 0, history_incoming 1, history_outgoing 2,
            // history_missed 3. Each one calls selectTab.
            TextView historyIncoming = (TextView) rootView.findViewById(R.id.history_incoming);
            TextView historyOutgoing = (TextView) rootView.findViewById(R.id.history_outgoing);
            TextView historyMissed = (TextView) rootView.findViewById(R.id.history_missed);

            // 全件
            historyAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(0);
                }
            });

            // 着信
            historyIncoming.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(1);
                }
            });

            // 発信
            historyOutgoing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(2);
                }
            });

            // 不在着信
            historyMissed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(3);
                }
            });
        } else {
            // 機能無効時はTextを表示する
            listView = (ListView) rootView.findViewById(R.id.history_listview);
            // When disabled, only the list and empty view are looked up. The adapter, spinner and
            // handlers stay unset.
            emptyView = (TextView) rootView.findViewById(android.R.id.empty);
            emptyView.setText(R.string.history_not_use);
            emptyView.setVisibility(View.VISIBLE);
        }

        logger.t("onCreateView End.");

        return rootView;
    }

    @Override
    public void onDestroy() {
        logger.t("onDestroy Start.");

        super.onDestroy();

        // Sets the flag under lock before clearing fields, so a callback that checks it cannot use
        // the adapter after this point.
        synchronized (lock) {
            destroyed = true;
        }

        // Detaches the adapter from the list before dropping both references.
        if (null != listView) {
            listView.setAdapter(null);
            listView = null;
        }

        adapter = null;
        histories = null;

        logger.t("onDestroy End.");
    }

    @Override
    public void onDetach() {
        logger.t("onDetach Start.");
        super.onDetach();
        logger.t("onDetach End.");
    }

    @Override
    public void onLowMemory() {
        logger.t("onLowMemory Start.");
        super.onLowMemory();
    }

    @Override
    public void onResume() {
        logger.t("onResume Start.");

        super.onResume();

        // 再ロード指定がある場合には、HistoryListを再ロードする。
        if (GuiPreferenceHelper.isReloadCallHistory(getActivity().getApplicationContext())) {
            // Reloads once when the preference flag is set, then clears the flag so the next
            // resume does not reload again.
            reloadList();

            GuiPreferenceHelper.setReloadCallHistory(getActivity().getApplicationContext(), false);
        }

        logger.t("onResume End.");
    }

    public void reloadList() {
        logger.t("reload() Start.");

        // ロード中はListを操作できないようにする
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the main looper. The list stays disabled until onLoadFinished enables it
                // again.
                if (null != listView) {
                    listView.setEnabled(false);
                }
            }
        });
        // Restarting loader 0 calls onCreateLoader again, so the new loader uses the current
        // currentTab.
        LoaderManager.getInstance(HistoryFragment.this).restartLoader(0, null, HistoryFragment.this);

        // Listを出す前に、いったんSpinnerを表示する
        setListShown5(false);
    }

    public void selectTab(int currentTab) {
        logger.t("setHistoryTab() Start. [" + currentTab + "]");

        // 履歴のタブ切り替えボタン
        TextView historyAll = (TextView) getActivity().findViewById(R.id.history_all);
        TextView historyIncoming = (TextView) getActivity().findViewById(R.id.history_incoming);
        TextView historyOutgoing = (TextView) getActivity().findViewById(R.id.history_outgoing);
        TextView historyMissed = (TextView) getActivity().findViewById(R.id.history_missed);

        // Highlights the chosen button and dims the other three. A value outside 0 to 3 changes no
        // styling but is still stored and reloaded.
        if (currentTab == 0) {
            historyAll.setBackgroundResource(R.drawable.history_tab_focus_color_layout);
            historyIncoming.setBackgroundResource(R.color.orca_history_tab_no_focus_color);
            historyOutgoing.setBackgroundResource(R.color.orca_history_tab_no_focus_color);
            historyMissed.setBackgroundResource(R.color.orca_history_tab_no_focus_color);

            // 色を設定
            historyAll.setTextColor(
                    resources.getColor(R.color.orca_fragment_history_tab_text_color_selected));
            historyIncoming.setTextColor(resources.getColor(
                    R.color.orca_fragment_history_tab_text_color_disabled));
            historyOutgoing.setTextColor(resources.getColor(
                    R.color.orca_fragment_history_tab_text_color_disabled));
            historyMissed.setTextColor(resources.getColor(
                    R.color.orca_fragment_history_tab_text_color_disabled));
        } else if (1 == currentTab) {
            historyAll.setBackgroundResource(R.color.orca_history_tab_no_focus_color);
            historyIncoming.setBackgroundResource(R.drawable.history_tab_focus_color_layout);
            historyOutgoing.setBackgroundResource(R.color.orca_history_tab_no_focus_color);
            historyMissed.setBackgroundResource(R.color.orca_history_tab_no_focus_color);

            historyAll.setTextColor(resources.getColor(
                    R.color.orca_fragment_history_tab_text_color_disabled));
            historyIncoming.setTextColor(
                    resources.getColor(R.color.orca_fragment_history_tab_text_color_selected));
            historyOutgoing.setTextColor(resources.getColor(
                    R.color.orca_fragment_history_tab_text_color_disabled));
            historyMissed.setTextColor(resources.getColor(
                    R.color.orca_fragment_history_tab_text_color_disabled));
        } else if (2 == currentTab) {
            historyAll.setBackgroundResource(R.color.orca_history_tab_no_focus_color);
            historyIncoming.setBackgroundResource(R.color.orca_history_tab_no_focus_color);
            historyOutgoing.setBackgroundResource(R.drawable.history_tab_focus_color_layout);
            historyMissed.setBackgroundResource(R.color.orca_history_tab_no_focus_color);

            historyAll.setTextColor(resources.getColor(
                    R.color.orca_fragment_history_tab_text_color_disabled));
            historyIncoming.setTextColor(resources.getColor(
                    R.color.orca_fragment_history_tab_text_color_disabled));
            historyOutgoing.setTextColor(
                    resources.getColor(R.color.orca_fragment_history_tab_text_color_selected));
            historyMissed.setTextColor(resources.getColor(
                    R.color.orca_fragment_history_tab_text_color_disabled));
        } else if (3 == currentTab) {
            historyAll.setBackgroundResource(R.color.orca_history_tab_no_focus_color);
            historyIncoming.setBackgroundResource(R.color.orca_history_tab_no_focus_color);
            historyOutgoing.setBackgroundResource(R.color.orca_history_tab_no_focus_color);
            historyMissed.setBackgroundResource(R.drawable.history_tab_focus_color_layout);

            historyAll.setTextColor(resources.getColor(
                    R.color.orca_fragment_history_tab_text_color_disabled));
            historyIncoming.setTextColor(resources.getColor(
                    R.color.orca_fragment_history_tab_text_color_disabled));
            historyOutgoing.setTextColor(resources.getColor(
                    R.color.orca_fragment_history_tab_text_color_disabled));
            historyMissed.setTextColor(
                    resources.getColor(R.color.orca_fragment_history_tab_text_color_selected));
        }

        // currentTab must be stored before reloadList, because the restarted loader reads it in
        // onCreateLoader.
        this.currentTab = currentTab;
        reloadList();
    }

    /**
     * アニメーション表示
     *
     * @param state
     */
    public void showActionArea(int state) {
        // アニメーション
        Transition transition = new Fade();
        // Starting the delayed transition before the visibility changes lets the Fade animate them
        // over 300 ms.
        transition.setDuration(300);
        // ルートコンテナにTransition効果を与える
        TransitionManager.beginDelayedTransition(animationRoot, transition);

        // View表示切り替え
        ConstraintLayout historyTypeArea =
                (ConstraintLayout) getActivity().findViewById(R.id.history_type_area);
        ConstraintLayout historyRemoveOrCancelArea =
                (ConstraintLayout) getActivity().findViewById(R.id.history_remove_or_cancel_area);

        // State 0 opens the remove area only if it is GONE (8), and state 1 closes it only if it
        // is VISIBLE. States 2 and 3 switch without conditions.
        switch (state) {
            case 0:
                if (8 == historyRemoveOrCancelArea.getVisibility()) {
                    historyTypeArea.setVisibility(View.GONE);
                    historyRemoveOrCancelArea.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                if (historyRemoveOrCancelArea.getVisibility() == View.VISIBLE) {
                    historyTypeArea.setVisibility(View.VISIBLE);
                    historyRemoveOrCancelArea.setVisibility(View.GONE);
                }
                break;
            case 2:
                historyTypeArea.setVisibility(View.GONE);
                historyRemoveOrCancelArea.setVisibility(View.VISIBLE);
                break;
            case 3:
                historyRemoveOrCancelArea.setVisibility(View.GONE);
                historyTypeArea.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * チェック状態をAllチェックに反映させます。
     *
     * @param checked
     */
    @Override
    public void setChecked(boolean checked) {
        // An unchecked row always clears check-all. A checked row sets check-all only if every
        // entry is now selected.
        if (!checked) {
            try {
                setCheckAll(checked);
            } catch (Exception e) {
                logger.e(e);
            }
        } else {
            // チェック有無状態をもとにAllチェックの状態をUpdateする
            updateCheckAllState();
        }
    }

    /**
     * Handler on the main looper. reloadList and setListShown5 post view changes through it, so
     * they run on the UI thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
}

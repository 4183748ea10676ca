/*
 * Lets the user reorder profiles by dragging and saves the new order as the profile priority
 * through a bound controller service. On resume the activity binds to MainController. If the
 * connection arrives while the screen is still running, it registers a callback, starts a loader
 * that fetches the profiles through the controller, and builds the drag-sortable list in sort
 * mode. The commit area turns the adapter's order into an id array, stores it, and may switch the
 * controller to the first profile; the cancel area leaves without saving. Telephone-state
 * callbacks show a progress dialog while codeC is 1, rebuild the list once it clears, and refresh
 * the highlighted profile after a login. The running and destroyed flags, guarded by one lock,
 * stop callbacks and late connections from acting after pause or destroy.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.DialogHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainControllerCallback;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IntArrayParcel;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IntFlagParcel;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.OrcaTelState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ScheduleEntry;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StatusRecord;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StringFlagConfig;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StringTriple;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TelephoneState;
import com.zenlabex.android.endd.univerge.st.st500.customview.DragProfileListView;

import app.contact.PreferenceViewUtils;
import app.entity.ContactGroup;
import app.history.DragProfileAdapter;
import app.history2.ProfileListLoader;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Acts as its own loader callbacks for the profile list and as the adapter's sort-mode listener,
 * so the adapter's reorder toggles reach the list view through onReorderTouched.
 */
public class AutoChangeProfileActivity extends
        FragmentActivity implements
        LoaderManager.LoaderCallbacks<ArrayList<ContactGroup>>
        , DragProfileAdapter.SortModeListener {

    private iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");

    /**
     * destroy flag
     */
    public boolean destroyed = false;

    /**
     * true between onResume and onPause
     */
    private boolean running = true;

    /**
     * guards the destroyed and running flags
     */
    private final Object lock = new Object();

    /**
     * main thread handler
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Non-null only while a controller-reported reload (codeC 1) is in progress; its presence is
     * what makes the completion branch of onTelephoneState rebuild the list.
     */
    private ProgressDialog progressDialog;

    /**
     * Starts with a one-item placeholder list in onCreate; setupList reuses it if present and
     * creates a new one after onDestroy has cleared it.
     */
    private DragProfileAdapter adapter = null;

    /**
     * Last list delivered by the loader, kept as a shallow clone; getProfileList hands the adapter
     * a further copy of it.
     */
    private ArrayList<ContactGroup> profileList = new ArrayList<ContactGroup>();

    private ArrayList<ContactGroup> sortList = new ArrayList<ContactGroup>();

    DragProfileListView listView = null;

    /**
     * Set true whenever setupList runs with an adapter and false when either button area is
     * pressed; it drives both adapter reordering and the list view's sort mode.
     */
    private boolean sortMode = false;

    /**
     * controller
     */
    private IMainController mainController = null;

    /**
     * Profile id the adapter marks as active; 0 until read from the controller, then kept in step
     * with login callbacks that report a different profileId.
     */
    private int useProfileId = 0;

    /**
     * Forwards the adapter's reorder toggle straight to the list view so the list starts or stops
     * handling drags.
     */
    @Override
    public void onReorderTouched(boolean sortMode) {
        listView.setSortMode(sortMode);
    }

    /**
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        logger.t("[AutoChangeProfileActivity]:onCreate Start");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_preference_auto_change_profile);

        // Written under the same lock that onServiceConnected reads, so a connection for this
        // instance is not rejected.
        synchronized (this.lock) {
            this.destroyed = false;
        }

        this.listView = (DragProfileListView) findViewById(R.id.auto_change_profile_listview);
        // A missing list view is only logged; later code checks listView for null before each use.
        if (this.listView == null) {
            logger.e("ListView is NULL.");
        }

        // init adapter
        if (this.adapter == null) {
            // The single empty ContactGroup is a placeholder shown until the loader delivers the
            // real profiles.
            final ArrayList<ContactGroup> list = new ArrayList<ContactGroup>();
            final ContactGroup empty = new ContactGroup();
            list.add(empty);
            this.adapter = new DragProfileAdapter(getApplicationContext(), list);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        logger.t("called");

        // Set under the lock so a connection that completes after destruction sees the flag and
        // unbinds at once.
        synchronized (this.lock) {
            this.destroyed = true;
        }
        this.adapter = null;
        this.listView = null;
        this.sortMode = false;
    }

    /**
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        logger.t("[AutoChangeProfileActivity]:onPause Start");

        super.onPause();
        // Cleared first, so telephone callbacks and a pending onServiceConnected that arrive from
        // now on return early.
        synchronized (this.lock) {
            this.running = false;
        }

        // The controller callback is unregistered before unbinding, while the binder can still be
        // used; an unbind failure is only logged.
        if (this.mainController != null) {
            removeCallback2();
            try {
                unbindService(this.serviceConnection);
            } catch (Exception e) {
                logger.e("unbindService. ", e);
            }
        } else {
            logger.w("Already unbindService.");
        }
    }

    /**
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        logger.t("[EditRuleActivity]:onResume Start");

        super.onResume();

        synchronized (this.lock) {
            this.running = true;
        }
        // Start the controller service
        final Intent bindIntent = new Intent(this, MainController.class);
        // Flags of 0 leave out BIND_AUTO_CREATE, so the connection is delivered only while the
        // MainController service exists; the rest of the setup waits for onServiceConnected.
        this.bindService(bindIntent, this.serviceConnection, 0);
    }

    @Override
    protected void onNewIntent(final Intent newIntent) {
        super.onNewIntent(newIntent);

        logger.t("onNewIntent Start.");
        setIntent(newIntent);

    }

    @Override
    protected void onStop() {
        super.onStop();
        logger.t("called");
    }

    /**
     * @see android.app.Activity#onLowMemory()
     */
    @Override
    public void onLowMemory() {
        logger.t("onLowMemory Start.");
        // Forces a collection before sampling the runtime, so the logged max, total and free heap
        // sizes reflect what remains after it.
        final Runtime runtime = Runtime.getRuntime();
        runtime.gc();

        final long freeSize = runtime.freeMemory();
        final long totalSize = runtime.totalMemory();
        final long maxSize = runtime.maxMemory();
        logger.t("M[" + maxSize + "] T[" + totalSize + "] F[" + freeSize
                + "]");
        super.onLowMemory();
    }

    /**
     * @see android.app.Activity#onTrimMemory(int)
     */
    @Override
    public void onTrimMemory(int level) {
        logger.t("onTrimMemory Start.[" + level + "]");

        super.onTrimMemory(level);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // Every menu item is reported as handled without any action being taken.
        return true;
    }

    /**
     * Data load.
     * @param loader
     * @param list
     */
    @Override
    public void onLoadFinished(final Loader<ArrayList<ContactGroup>> loader,
                   final ArrayList<ContactGroup> list) {
        logger.t("onLoadFinished()");

        // A null list leaves the adapter untouched; the loader is destroyed in either case.
        if (list != null) {

            this.profileList = copyProfileList(list);
            if (this.profileList != null) {
                if (this.adapter != null) {
                    // The adapter is cleared and then given a fresh copy from getProfileList, so
                    // it never holds the same list instance as profileList.
                    this.adapter.clear();
                    final ArrayList<ContactGroup> items = getProfileList();
                    this.adapter.setProfiles(items);
                } else {
                    logger.t("onLoadFinished mAdapter is NULL");
                }

            }

        } else {
            logger.t("onLoadFinished list is NULL");
        }
        // Destroying the loader after one delivery makes the next initLoader call with id 0 build
        // a new ProfileListLoader through onCreateLoader with the current controller, instead of
        // reusing this one.
        LoaderManager.getInstance(this).destroyLoader(loader.getId());
    }

    /**
     * Clears the adapter items when the loader is reset.
     * @param loader
     */
    @Override
    public void onLoaderReset(final Loader<ArrayList<ContactGroup>> loader) {
        logger.t("onLoaderReset()");
        if (this.adapter != null) {
            // Passing null empties the adapter when the loader's data is no longer valid.
            this.adapter.setProfiles(null);
        }
    }

    /**
     * Make copy of the original list.
     * @return ArrayList<ContactGroup>
     */
    private ArrayList<ContactGroup> copyProfileList(
            final ArrayList<ContactGroup> list) {

        // clone gives a shallow copy: a new list holding the same ContactGroup objects.
        return (ArrayList<ContactGroup>) list.clone();

    }

    /**
     * Shows the connection error on the main thread.
     */
    protected void showError() {
        // Posted to the main-looper handler, so it can be called from any thread, including
        // controller callbacks and RemoteException handlers.
        this.handler.post(new Runnable() {

            /**
             * executes
             */
            @Override
            public void run() {
                PreferenceViewUtils
                        .showConnectError(getApplicationContext());
            }
        });
    }

    public ArrayList<ContactGroup> getProfileList() {
        // Shallow copy, so callers can change the list without changing profileList.
        return new ArrayList<ContactGroup>(this.profileList);
    }

    /**
     * @return LoaderCallBack
     */
    @Override
    public Loader<ArrayList<ContactGroup>> onCreateLoader(
            final int id, final Bundle args) {
        logger.t("onCreateLoader()");
        // The loader gets mainController as it is at creation time, which is why initLoader is
        // called only after the field is set in onServiceConnected.
        final Loader<ArrayList<ContactGroup>> loader =
                new ProfileListLoader(getApplicationContext(), this.mainController);
        return loader;
    }

    /**
     * Reads the profile in use from the controller.
     * @return the profile id, 0 if it cannot be read
     */
    private int fetchUseProfileId() {
        // Stays 0 when there is no controller or the call throws; a thrown exception also shows
        // the connection error.
        int profileId = 0;
        try {
            if (this.mainController != null) {
                profileId = this.mainController.getUseProfileId();
            } else {
                logger.e("getUseProfileId: mMainController is NULL");
            }
        } catch (Exception e) {
            showError();
        }
        return profileId;
    }

    /**
     * Builds the reorder screen: attaches the adapter, marks the profile in use, enters sort mode,
     * sets the list view's top offset and wires the cancel and commit areas. It runs after each
     * service connection and again after a reload completes, setting the click listeners anew each
     * time.
     */
    private void setupList() {
        // Rebuilds the adapter only if onDestroy cleared it; otherwise the existing adapter and
        // its loaded items are kept.
        if (this.adapter == null) {
            final ArrayList<ContactGroup> list = new ArrayList<ContactGroup>();
            final ContactGroup empty = new ContactGroup();
            list.add(empty);
            this.adapter = new DragProfileAdapter(getApplicationContext(), list);
        }

        if (this.listView != null) {
            this.listView.setAdapter(this.adapter);
        }

        this.useProfileId = fetchUseProfileId();
        final View sortArea = (LinearLayout) findViewById(R.id.profile_sort_area);
        final View cancelArea = (LinearLayout) findViewById(R.id.profile_sort_cancel_area);
        final View commitArea = (LinearLayout) findViewById(R.id.profile_sort_commit_area);

        if(this.adapter!=null){
            // The adapter is never null at this point, so sort mode is always switched on here and
            // the visibility check below always shows the sort area.
            this.sortMode = true;
            this.adapter.setActiveProfileId(this.useProfileId);
            this.adapter.setSortModeListener(this);
            this.adapter.setReorderEnabled(this.sortMode);
            if (sortArea != null) {
                sortArea.setVisibility(android.view.View.VISIBLE);
                sortArea.invalidate();
            }

            int sortAreaHeight = 0;
            // fallback ActionBar height
            try {
                // The height passed to the list view is 60 density-independent pixels converted to
                // pixels; density 2.0 gives 120 and 1.5 gives 90. If reading the metrics throws, 0
                // is used.
                final float scale = getApplicationContext().getResources()
                        .getDisplayMetrics().density;
                sortAreaHeight = (int) (scale * 60.0F);
            } catch (Exception e) {
                logger.e("getActivity().getActionBar().getHeight()", e);
            }

            if (this.listView != null) {
                this.listView.setActionBarHeight(sortAreaHeight);
            }

        }

        if (sortArea != null) {
            if (this.sortMode == true) {
                sortArea.setVisibility(android.view.View.VISIBLE);
            } else {
                sortArea.setVisibility(android.view.View.GONE);
            }
        }

        if (cancelArea != null) {
            // Ends sort mode, unregisters the controller callback and finishes without writing any
            // priority, so the stored order stays as it was.
            cancelArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    // 並び替え終了
                    AutoChangeProfileActivity.this.sortMode = false;
                    if (AutoChangeProfileActivity.this.adapter != null
                            && AutoChangeProfileActivity.this.listView != null) {

                        AutoChangeProfileActivity.this.adapter.setReorderEnabled(AutoChangeProfileActivity.this.sortMode);
                        AutoChangeProfileActivity.this.listView.setSortMode(AutoChangeProfileActivity.this.sortMode);
                    }

                    removeCallback2();

                    finish();
                }
            });
        }

        if (commitArea != null) {

            commitArea.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    // The order shown in the adapter after any drags is the order that gets saved.
                    final ArrayList<ContactGroup> list = AutoChangeProfileActivity.this.adapter.getProfiles();
                    final IntArrayParcel newOrder = new IntArrayParcel();

                    int groupId;
                    int i = 0;

                    // Sized to the whole list so the copy index can never overflow, then trimmed
                    // to the i ids actually kept.
                    final int[] arr_temp = new int[list.size()];

                    try {

                        // Ids of -2 are skipped and -3 ends the scan, so nothing after it is
                        // saved; for profile ids 5, -2, 7, -3, 9 the saved order is 5, 7.
                        for (final Iterator<ContactGroup> it = list.iterator(); it.hasNext(); ) {
                            groupId = (it.next()).profileId;

                            if (groupId == -2) {
                                continue;
                            } else if (groupId == -3) {
                                break;
                            } else {
                                arr_temp[i++] = groupId;
                            }
                        }

                        final int[] new_order = new int[i];
                        System.arraycopy(arr_temp, 0, new_order, 0, i);
                        newOrder.values = new_order;

                        // With no controller nothing is saved, but the screen still leaves sort
                        // mode and finishes below.
                        if (AutoChangeProfileActivity.this.mainController != null) {

                            /**
                             * 変更前に優先順位を保存
                             */
                            final IntArrayParcel priorityList = AutoChangeProfileActivity.this.mainController.getProfilePrioritySettings();

                            // priorityList setting
                            AutoChangeProfileActivity.this.mainController.setProfilePriority(newOrder);

                            // The previous priority was read before setProfilePriority overwrote
                            // it, so the old and new lists can be compared here.
                            if (newOrder.values.length > 0) {
                                // ProfileListを1件以上設定された場合

                                boolean isEmpty = isPriorityListEmpty(priorityList);
                                // When the previous list was empty, or differs from the new one in
                                // length or at any position, the first saved id (5 in the example
                                // above) becomes the profile in use and a profile change is
                                // requested for it; an identical list triggers neither call.
                                if (isEmpty
                                        || isSamePriorityList(priorityList, newOrder)) {
                                    // リストに差分がある場合

                                    // 再ログイン依頼
                                    int reLoginProfileID = newOrder.values[0];
                                    logger.t("[RE_LOGIN] reLoginProfileID[" + reLoginProfileID + "]");
                                    AutoChangeProfileActivity.this.mainController.useProfile(reLoginProfileID);
                                    AutoChangeProfileActivity.this.mainController.requestChangeProfileWithNumbers(reLoginProfileID, null);
                                } else {
                                    // 同じリストの場合
                                    logger.t("");
                                }
                            } else {
                                // ProfileListが0件の場合
                                boolean isEmpty = isPriorityListEmpty(priorityList);
                                // With nothing saved now, result code 3104 is set only when a
                                // non-empty priority list was cleared; no other path through the
                                // commit handler sets a result.
                                if (isEmpty) {
                                    // リストが0件の場合は再ログイン不要
                                } else {
                                    // リストが1件以上の場合は再ログイン通知
                                    setResult(3104);
                                }
                            }

                        }

                    } catch (Exception e) {
                        // Any failure, including a RemoteException from the controller, is only
                        // logged; the screen still ends sort mode and finishes.
                        logger.e(e);
                    }

                    // 並び替え終了
                    AutoChangeProfileActivity.this.sortMode = false;
                    if (AutoChangeProfileActivity.this.adapter != null
                            && AutoChangeProfileActivity.this.listView != null) {

                        AutoChangeProfileActivity.this.adapter.setReorderEnabled(AutoChangeProfileActivity.this.sortMode);
                        AutoChangeProfileActivity.this.listView.setSortMode(AutoChangeProfileActivity.this.sortMode);
                    }

                    // The callback is unregistered before finishing; onPause will then unbind the
                    // service.
                    removeCallback2();

                    finish();
                }
            });
        }

    }

    private ServiceConnection serviceConnection = new ServiceConnection() {

        /**
         * service connection
         */
        @Override
        public void onServiceConnected(final ComponentName name,
                                       final IBinder service) {
            logger.t("onServiceConnected()");

            synchronized (AutoChangeProfileActivity.this.lock) {
                // A connection that arrives after onPause or onDestroy is released at once, so no
                // callback, loader or list setup is started for an inactive screen.
                if (AutoChangeProfileActivity.this.destroyed || !AutoChangeProfileActivity.this.running) {
                    logger.t("Activity is not running");

                    try {
                        unbindService(AutoChangeProfileActivity.this.serviceConnection);
                    } catch (Exception e) {
                        logger.e("unbindService. ", e);
                    }
                    return;
                }
            }

            // Order matters: the controller must be set before the callback is registered, before
            // the loader is created from it, and before setupList reads the active profile id.
            AutoChangeProfileActivity.this.mainController = IMainController.Stub.asInterface(service);
            addCallback2();
            initLoader();
            setupList();

        }

        /**
         * サービス切断
         */
        @Override
        public void onServiceDisconnected(final ComponentName name) {
            logger.t("onServiceDisconnected()");
            // Only the reference is dropped; later calls check mainController for null before
            // using it.
            AutoChangeProfileActivity.this.mainController = null;
        }
    };

    /**
     * Starts loading the profile list.
     */
    private void initLoader() {

        // Loader id 0; onLoadFinished destroys it after each delivery, so every service connection
        // starts a fresh load.
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    /**
     * callback
     */
    private void addCallback2() {
        logger.t("addCallback()");
        if (this.mainController != null) {
            try {
                // A false return from registerCallback becomes a RemoteException in
                // checkApiResult2 and is reported through showError.
                checkApiResult2(this.mainController.registerCallback(this.controllerCallback));
            } catch (RemoteException e) {
                showError();
            }
        }
    }

    /**
     * callback
     */
    private void removeCallback2() {
        logger.t("removeCallback()");
        if (this.mainController != null) {
            try {
                // Handled like registration: a false return or a remote failure ends in showError.
                checkApiResult2(this.mainController.unregisterObserver(this.controllerCallback));
            } catch (RemoteException e) {
                showError();
            }
        }
    }

    /**
     * Throws a RemoteException when the API call reported failure.
     */
    protected void checkApiResult2(final boolean result) throws RemoteException {
        logger.t("checkApiResult()");
        // Turns a boolean failure into an exception so callers can handle both kinds of failure in
        // one catch.
        if (!result) {
            throw new RemoteException();
        }
    }

    /**
     * コールバック（インナークラス）
     */
    private IMainControllerCallback controllerCallback = new IMainControllerCallback.Stub() {

        /**
         * @see com.zenlabex.android.endd.univerge.st.orca.service.main.IMainControllerCallback#onCstaForwarding(com.zenlabex.android.endd.univerge.st.orca.service.main.StatusRecord)
         */
        @Override
        public void onCstaForwarding(final StatusRecord status) {
        }

        /**
         * status
         */
        @Override
        public void onTelephoneState(final TelephoneState status) {
            logger.t("onTelStateChange Start. init[" + status.initializeState + "] login[" + status.sipLoginState + "]  callState[" + status.callState + "]reinit[" + status.codeC + "]");

            synchronized (AutoChangeProfileActivity.this.lock) {
                // Callbacks after onPause are dropped before any UI work is posted.
                if (!AutoChangeProfileActivity.this.running) {
                    logger.t("Activity is not running");
                    return;
                }
            }

            // Updates with eventType 50000 are ignored.
            if (50000 == status.eventType) {
                return;
            }

            // codeC 1 opens a non-cancelable progress dialog; any other value closes it and
            // rebuilds the list, but only if a dialog was opened earlier.
            if (status.codeC == 1) {
                // 再起動

                if (AutoChangeProfileActivity.this.progressDialog == null && AutoChangeProfileActivity.this.handler != null) {

                    AutoChangeProfileActivity.this.handler.post(new Runnable() {

                        /**
                         * executes
                         */
                        @Override
                        public void run() {

                            // Checked again on the main thread because several callbacks can post
                            // before the first dialog exists, and only one dialog should be
                            // created.
                            if (AutoChangeProfileActivity.this.progressDialog == null) {

                                AutoChangeProfileActivity.this.progressDialog = new ProgressDialog(
                                        AutoChangeProfileActivity.this);
                                AutoChangeProfileActivity.this.progressDialog.setMessage(getString(R.string.making_profile));
                                AutoChangeProfileActivity.this.progressDialog.setCancelable(false);
                                AutoChangeProfileActivity.this.progressDialog.show();
                                DialogHelper.setDialogWidth(AutoChangeProfileActivity.this.progressDialog);
                            }
                        }
                    });
                }
            } else {
                // 完了
                if (AutoChangeProfileActivity.this.handler != null) {

                    AutoChangeProfileActivity.this.handler.post(new Runnable() {

                        /**
                         * executes
                         */
                        @Override
                        public void run() {

                            // setupList runs only when a dialog exists, so the list is rebuilt
                            // once per reload rather than on every state update.
                            if (AutoChangeProfileActivity.this.progressDialog != null) {
                                setupList();
                                if (AutoChangeProfileActivity.this.progressDialog.isShowing()) {
                                    AutoChangeProfileActivity.this.progressDialog.dismiss();
                                }
                                AutoChangeProfileActivity.this.progressDialog = null;
                            }
                        }
                    });
                }
            }

            // 採用プロファイル更新
            try {
                // When sipLoginState is 2, profileId carries the profile id now in use. The list is
                // redrawn only when that id changes.
                if (2 == status.sipLoginState) {
                    // ログイン
                    if (status.profileId != AutoChangeProfileActivity.this.useProfileId) {

                        if (AutoChangeProfileActivity.this.adapter != null
                                && AutoChangeProfileActivity.this.handler != null) {
                            // useProfileId and the adapter's active id are updated on the
                            // callback's thread and only the redraw is posted; for example, login
                            // state 2 with profileId 4 while 3 is active marks 4 and redraws the
                            // list.
                            AutoChangeProfileActivity.this.useProfileId = status.profileId;
                            // 採用中プロファイルを設定
                            AutoChangeProfileActivity.this.adapter.setActiveProfileId(AutoChangeProfileActivity.this.useProfileId);

                            AutoChangeProfileActivity.this.handler.post(new Runnable() {

                                /**
                                 * executes
                                 */
                                @Override
                                public void run() {
                                    // 採用中プロファイルを表示
                                    AutoChangeProfileActivity.this.adapter.notifyDataSetInvalidated();
                                }
                            });
                        }
                    }
                }

            } catch (Exception e) {
                // A failure while updating the active profile is only logged and does not affect
                // the dialog handling above.
                logger.e(e);
            }

        }

        @Override
        public void onTelStatesChanged(final TelephoneState status,
                                       final OrcaTelState[] registrars) {
        }

        @Override
        public void onInUcInfo(TelephoneState status, int codeX) {
        }


        /**
         * error
         */
        @Override
        public void onError(final int errorCode) {
            // Every controller error code leads to the same connection error message.
            showError();
        }

        @Override
        public void onPresence(final StringTriple param) {
        }

        @Override
        public void onCommunicationState(final IntFlagParcel param) {
        }

        /**
         * reset
         */
        @Override
        public void onCheckSync() {
        }

        @Override
        public void onCstaRecordAndStop(final ScheduleEntry res) {

        }

        @Override
        public void onCstaDoNotDisturb(final StringFlagConfig jsonstr) {

        }

    };

    /**
     * PriorityListが空かどうか判定
     */
    private boolean isPriorityListEmpty(IntArrayParcel priorityList) {

        // A null parcel, a null array and zero length all count as empty, which the commit handler
        // treats as having no previous priority.
        if (priorityList != null
                && priorityList.values != null) {
            // nop
        } else {
            logger.t("[RE_LOGIN] priorityList is NULL.");
            return true;
        }

        if (priorityList.values.length == 0) {
            logger.t("[RE_LOGIN] priorityList is 0");
            return true;
        }
        return false;

    }

    /**
     * 優先順位に差分があるか判定
     */
    private boolean isSamePriorityList(IntArrayParcel oldList, IntArrayParcel newList) {

        // Returns true when the lists differ in length or at any position, and false when they
        // match; it also returns false when either parcel or its array is null or an exception is
        // caught. For example, 3, 1, 2 against 3, 2, 1 returns true at index 1.
        try {
            if (oldList != null
                    && oldList.values != null
                    && newList != null
                    && newList.values != null) {
                // nop
            } else {
                logger.t("[RE_LOGIN] priorityList is NULL.");
                return false;
            }

            if (oldList.values.length != newList.values.length) {
                logger.t("[RE_LOGIN] priorityList length is different");
                return true;
            }

            int len = oldList.values.length;
            for (int i = 0; i < len; i++) {
                if (oldList.values[i] != newList.values[i]) {
                    logger.t("[RE_LOGIN] priorityList order is different");
                    return true;
                }
            }
        } catch (Exception e) {
            logger.e(e);
        }

        logger.t("[RE_LOGIN] priorityList is...");
        return false;
    }
}

/*
 * Runs a single-choice list screen with an OK button, and keeps it bound to the main controller
 * service while the screen is in the foreground. onCreate sets the layout and the list and button
 * listeners and reads the intent extras. onResume binds the service, and onServiceConnected
 * registers the service callback and then passes the controller to the subclass. onPause stops any
 * playing item, resets the app display, unregisters the callback and unbinds. The destroyed and
 * running flags are guarded by stateLock so that a bind which completes after pause is released at
 * once. The adapter's playing state marks the checked item, and selectedIndex tracks which item
 * that is.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainControllerCallback;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IntFlagParcel;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.OrcaTelState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ScheduleEntry;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StatusRecord;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StringFlagConfig;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StringTriple;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TelephoneState;

import java.util.ArrayList;

import app.dialog.MessageDialogFragment;
import app.entity.ChoiceItem;
import app.history.PlaybackListAdapter;
import app.contact.ErrorMessages;
import app.contact.PreferenceViewUtils;

public abstract class BaseChoiceActivity extends FragmentActivity {
    // [start] メンバ変数
    protected String selectName = null;
    /**
     * Read from the EXTRA_KIND_TYPE extra in onCreate; it is 0 when the extra is absent.
     */
    protected int kindType;

    // 選択情報
    protected Selection selection = new Selection();
    /**
     * Bound to the main looper so that dialogs and error notices posted from service callbacks run
     * on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");

    /**
     * Written under stateLock in onCreate and onDestroy, and read under the same lock when the
     * service connects.
     */
    public boolean destroyed = false;	// アクティビティは廃棄済か？

    /**
     * True from onResume until onPause; it starts true so a connection that arrives before the
     * first onResume is not refused.
     */
    private boolean running = true;		// アクティビティ実行中か？
    private final Object stateLock = new Object();

    protected IMainController mainController = null;

    /**
     * Service connections are delivered asynchronously, so a connection can arrive after onPause
     * or onDestroy has already run.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder arg1) {
            logger.logTrace("onServiceConnected");
            synchronized (stateLock) {
                // In that case the binding is released at once and mainController stays null, so
                // no callback is registered for a screen that is not showing.
                if (destroyed || !running) { // 状態無効ならサービスをすぐに切り離す
                    logger.logTrace("Activity is not running");
                    try {
                        unbindService(serviceConnection);
                    } catch (Exception e) {
                        logger.logErrorWithCause("unbindService. ", e);
                    }
                    return; // 状態遷移中の復帰なので何もしない
                }
            }

            mainController = IMainController.Stub.asInterface(arg1);
            // The callback is registered before the subclass hook runs; registration failures go
            // to reportServiceError and do not stop the hook.
            registerCallback();

            onControllerConnected(mainController);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            logger.logTrace("onServiceDisconnected");

            // After this, onPause sees a null controller, logs a warning and skips both
            // unregistering and unbinding.
            mainController = null;
        }
    };

    /**
     * Only telephone state changes and errors are acted on; every other service event is ignored.
     */
    private IMainControllerCallback mainControllerCallback = new IMainControllerCallback.Stub() {

        @Override
        public void onTelephoneState(TelephoneState state) {
            BaseChoiceActivity.this.onTelephoneStateChanged(state);
        }

        @Override
        public void onTelStatesChanged(TelephoneState state, OrcaTelState[] telstate) {
        }

        @Override
        public void onInUcInfo(TelephoneState state, int line) {
        }

        @Override
        public void onCstaDoNotDisturb(StringFlagConfig flag) {
        }

        @Override
        public void onCstaForwarding(StatusRecord status) {
        }

        @Override
        public void onCommunicationState(IntFlagParcel flag) {
        }

        @Override
        public void onPresence(StringTriple record) {
        }

        @Override
        public void onCstaRecordAndStop(ScheduleEntry message) {
        }

        @Override
        public void onError(int code) {
            // A null message means the code has no user-facing text, and no dialog is shown.
            if (ErrorMessages.getMessage(getApplicationContext(), code) != null) {
                // エラーメッセージダイアログを表示する。
                final MessageDialogFragment messageDialog = new MessageDialogFragment();
                messageDialog.setMessage(ErrorMessages.getMessage(getApplicationContext(), code));
                // The dialog is shown through the main-thread handler because this callback comes
                // from the service side.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        messageDialog.show(getSupportFragmentManager(), null);
                    }
                });
            }
        }

        @Override
        public void onCheckSync() {
        }
    };
    // [end] メンバ変数

    private void registerCallback() {
        if (mainController == null) {
            return;
        }

        try {
            // A false result is turned into a RemoteException, so a refusal and a transport
            // failure both end in reportServiceError.
            ensureSuccess(mainController.registerCallback(mainControllerCallback));
        } catch (RemoteException e) {
            reportServiceError();
        }
    }

    /**
     * Clears the app name on the phone display by sending display id 0 with a null name; this
     * needs a connected controller.
     */
    private void notifyDisplayReset() {
        // delete a app name shown on the phone display
        notifyAppDisplay(0, null);
    }

    private void unregisterCallback() {
        if (mainController == null) {
            return;
        }

        try {
            ensureSuccess(mainController.unregisterObserver(mainControllerCallback));
        } catch (RemoteException e) {
            reportServiceError();
        }
    }

    /**
     * Lets boolean service results share the RemoteException handling path; false throws an
     * exception with no message.
     */
    protected void ensureSuccess(boolean returnValue) throws RemoteException {
        if (!returnValue) {
            throw new RemoteException();
        }
    }

    /**
     * Index of the item currently playing, or -1 when none; it is kept by toggleItemChecked and
     * clearItemChecked.
     */
    protected int selectedIndex = -1;


    // [start] メンバ変数
    private PlaybackListAdapter choiceAdapter;
    // --------------------------------------------------------------------------------
    // 関数定義
    // --------------------------------------------------------------------------------

    public abstract boolean confirmItemSelection(int position, int state);

    /**
     * Called on each successful bind, and so again after every onResume.
     */
    public abstract void onControllerConnected(IMainController mainController);
    public abstract void onTelephoneStateChanged(TelephoneState state);
    public abstract void onSelectionCleared();
    public abstract void onChoiceItemClick(AdapterView<?> parent, View view, int position, long id);
    public abstract void onOkClick(View view);

    /**
     * An item counts as selected when the adapter reports it as playing; with no adapter, or with
     * pos at or beyond the count (for example pos 3 with 3 items), it is not selected.
     */
    protected boolean isItemSelected(int pos) {
        // 選択状態の判定条件を実装

        // アダプタが無効な場合は、未選択
        if (choiceAdapter == null || pos >= choiceAdapter.getCount()) {
            return false;
        }
        return choiceAdapter.isPlaying(pos);
    }

    /**
     * Returns the controller's result, or false when there is no controller or the call throws; a
     * thrown exception also triggers the connection error notice.
     */
    protected boolean notifyAppDisplay(int dispId, String appName) {
        boolean ret = false;
        try {
            if (mainController != null) {
                ret = mainController.changeAppDisplay(dispId, appName);
            } else {
                logger.logError("notifyAppDisplay: mMainController is NULL");
            }
        } catch (Exception re) {
            reportServiceError();
        }
        return ret;
    }

    /**
     * Keeps at most one item playing. With item 1 playing and pos 2, item 1 is stopped, item 2 is
     * started and selectedIndex becomes 2; clicking 2 again stops it and resets selectedIndex to
     * -1.
     */
    protected void toggleItemChecked(int pos) {

        if (choiceAdapter == null || pos >= choiceAdapter.getCount()) {
            return;
        }

        if (choiceAdapter.isPlaying(selectedIndex) && selectedIndex != pos) {
            choiceAdapter.stopPlay(selectedIndex);
        }
        if (choiceAdapter.isPlaying(pos)) {
            choiceAdapter.stopPlay(pos);
            selectedIndex = -1;
        } else {
            choiceAdapter.togglePlay(pos);
            selectedIndex = pos;
        }

    }

    /**
     * Both branches notify the subclass first. A selected item is then cleared, while an
     * unselected item is toggled on only if confirmItemSelection approves it.
     */
    protected void handleItemClick(final int pos, final int kindtype) {

        if (isItemSelected(pos)) {


            onSelectionCleared();

            // 選択済みなら、選択を解除する。
            clearItemChecked(pos);
        } else {
            // 未選択なら確認のうえ選択する。
            onSelectionCleared();

            if (confirmItemSelection(pos, kindtype)) {
                toggleItemChecked(pos);
            }
        }
    }

    /**
     * A pos of -255 is refused because Selection uses it to mean "nothing chosen"; any other value
     * is stored with its name, and the method returns true.
     */
    protected boolean setSelection(int pos, String savestring) {

        boolean ret = false;

        if (pos != -255) {
            selection.index = pos;
            selection.name = savestring;
            ret = true;
        }
        return ret;
    }

    /**
     * Replaces any earlier adapter, then checks pos in the list and scrolls to it.
     */
    protected void setupChoiceList(ArrayList<ChoiceItem> itemlist, int pos) {

        // 選択項目を設定するアダプタを生成する。
        choiceAdapter = new PlaybackListAdapter(getApplicationContext(), itemlist);

        // リストビューを取得して、アダプタを登録する。
        ListView list = findViewById(R.id.choicelist_listview);
        list.setAdapter(choiceAdapter);
        list.setItemChecked(pos, true);
        list.setSelection(pos);
    }

    /**
     * Posts the connection error notice to the main thread, so it can be called from binder
     * callbacks.
     */
    protected void reportServiceError() {
        handler.post(new Runnable() {

            @Override
            public void run() {
                PreferenceViewUtils.showConnectError(BaseChoiceActivity.this.getApplicationContext());
            }
        });
    }

    /**
     * Does nothing unless pos is playing; it then stops it and resets selectedIndex to -1.
     */
    protected void clearItemChecked(int pos) {
        if (choiceAdapter == null || pos >= choiceAdapter.getCount()) {
            return;
        }

        if (choiceAdapter.isPlaying(pos)) {
            choiceAdapter.stopPlay(pos);
            selectedIndex = -1;
        }
    }

    // --------------------------------------------------------------------------------
    // コールバックイベント
    // --------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.logTrace("Start");

        synchronized (stateLock) {
            destroyed = false;
        }

        // 選択画面のレイアウトを設定する
        setContentView(R.layout.activity_preference_choicelist);

        // 選択リストにリスナーを設定する
        ListView list = findViewById(R.id.choicelist_listview);
        list.setOnItemClickListener(
                new ListView.OnItemClickListener() {

                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        logger.logInfo("onItemClick position " + position);

                        ((ListView) parent).setItemChecked(position, true);
                        // Redraws the rows so the new check state shows; this needs
                        // setupChoiceList to have created the adapter before any click.
                        choiceAdapter.notifyDataSetChanged();

                        onChoiceItemClick(parent, view, position, id);

                    }
                }
        );


        // 確定ボタンにリスナーを設定する
        Button okbutton = findViewById(R.id.choicelist_button);
        okbutton.setOnClickListener(
                new Button.OnClickListener() {

                    public void onClick(View v) {
                        logger.logInfo("onClick OK");


                        onOkClick(v);
                    }
                }
        );

        // インテントを取得して、パラメータを取得する。
        Intent intent = getIntent();
        if (intent != null) {

            // A missing name is stored as an empty string, so subclasses can compare it without a
            // null check.
            selectName = intent.getStringExtra("EXTRA_SELECT_NAME");
            if (selectName == null) {
                selectName = "";
            }

            kindType = intent.getIntExtra("EXTRA_KIND_TYPE", 0);
            // This extra only changes the title; the list and buttons behave the same.
            if (intent.getBooleanExtra("SELECT_HOLD_CONFIM_TONE", false)) {
                setTitle(R.string.hold_confirm_tone);
            }
        }
        logger.logTrace("End");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        logger.logTrace("called");

        synchronized (stateLock) {
            destroyed = true;
        }
    }

    @Override
    public void onLowMemory() {
        logger.logTrace("onLowMemory Start.");
        // Forces a collection and logs the maximum, total and free heap sizes.
        Runtime rt = Runtime.getRuntime();
        rt.gc();

        logger.logTrace("M[" + rt.maxMemory() + "] T[" + rt.totalMemory() + "] F[" + rt.freeMemory() + "]");
        super.onLowMemory();
    }

    @Override
    protected void onPause() {
        super.onPause();
        logger.logTrace("Start");

        // Cleared under the lock before unbinding, so a connection still in flight is released on
        // arrival.
        synchronized (stateLock) {
            running = false;
        }

        // A playing item is stopped through the subclass hook before the controller goes away.
        if (isItemSelected(selectedIndex)) {
            onSelectionCleared();
        }

        // This must run before the unbind below, because it needs mainController.
        notifyDisplayReset();

        // A null controller means the bind never completed or the service disconnected, so there
        // is nothing to unregister or unbind.
        if (mainController != null) {

            unregisterCallback();

            try {
                unbindService(serviceConnection);
            } catch (Exception e) {
                logger.logErrorWithCause("unbindService. ", e);
            }
        } else {
            logger.logWarn("Already unbindService.");
        }

        logger.logTrace("End");
    }

    @Override
    protected void onResume() {
        super.onResume();
        logger.logTrace("called");

        // 実行フラグを初期化する。
        synchronized (stateLock) {
            running = true;
        }

        // サービスに接続する。
        bindService(new Intent(this, MainController.class), serviceConnection, 0);

    }

    @Override
    protected void onStop() {
        super.onStop();
        logger.logTrace("called");
    }

    @Override
    public void onTrimMemory(int level) {
        logger.logTrace("onTrimMemory Start.[" + level + "]");

        super.onTrimMemory(level);
    }

    // --------------------------------------------------------------------------------
    // 内部クラス定義
    // --------------------------------------------------------------------------------
    public static class Selection {
        /**
         * -255 is the "no selection" marker that setSelection refuses to store.
         */
        int index = -255;

        String name = "";

        public boolean isSelected() {
            return index != -255;
        }
    }
}

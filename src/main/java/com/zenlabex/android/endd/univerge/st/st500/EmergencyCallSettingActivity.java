/*
 * Shows and edits up to eight emergency call numbers held by the bound MainController service.
 * Every read and write goes through getEmergencySettings and setEmergencySettings on a SlotArrays
 * whose parallel names, values and flags arrays are indexed by slot. onResume binds the service,
 * onServiceConnected registers controllerCallback and fills the list, and onPause unregisters and
 * unbinds. The running and destroyed flags, guarded by stateLock, decide whether late connections
 * and notifications are still acted on. Taps edit a number, long taps delete one, the menu adds
 * one at the index equal to the list size, and the adapter's checkbox toggles a slot's enable
 * value, with the list reloaded from the service after each successful write.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.contact.PreferenceViewUtils;
import app.dialog.ConfirmDialogFragment;
import app.dialog.DialogFragmentBase;
import app.dialog.EmergencyNumberDialog;
import app.entity.SortOption;
import app.history.EmergencyListAdapter;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.DialogHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainControllerCallback;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IntFlagParcel;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.OrcaTelState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ScheduleEntry;
import com.zenlabex.android.endd.univerge.st.orca.service.main.SlotArrays;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StatusRecord;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StringFlagConfig;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StringTriple;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TelephoneState;

import java.util.ArrayList;
import java.util.Collections;

/**
 *緊急呼出番号設定画面
 */
public class EmergencyCallSettingActivity extends FragmentActivity
        implements EmergencyListAdapter.EmergencyCheckListener {
    private iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");
    /**
     * Set false in onCreate and true in onDestroy, both under stateLock, so a connection that
     * completes after destruction can tell it must unbind instead of using the Activity.
     */
    public boolean destroyed = false;
    /** Activityがフォアグラウンドで動作中か否かのフラグ */
    private boolean running = true;
    /** メインスレッドとのロックを取るオブジェクト */
    private final Object stateLock = new Object();
    /** メインスレッド実行用Handler */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /** 緊急呼び出し設定一覧動的変動設定値を読み込むListView */
    private ListView listView;
    /** OrcaServiceと通信するための連結クラス */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            logger.t("onServiceConnected");
            // bindService is asynchronous, so the connection can arrive after onPause or
            // onDestroy; in that case the binding just made is released at once and nothing is
            // registered or loaded.
            synchronized (stateLock) {
                if (destroyed || !running) {
                    logger.t("Activity is not running");
                    try {
                        unbindService(serviceConnection);
                    } catch (Exception e) {
                        logger.e("unbindService. ", e);
                    }
                    return;
                }
            }
            // Every helper below reads settings through this proxy, so it must be set before
            // registerCallback and loadEmergencyList2 run.
            mainController = IMainController.Stub.asInterface(service);
            registerCallback();

            loadEmergencyList2();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            logger.t("onServiceDisconnected");
            // Called when the service goes away without an unbind; the null makes
            // registerCallback, unregisterCallback and onPause skip service calls until the next
            // connection.
            mainController = null;
        }
    };
    /** OrcaServiceと通信するためのクラス。serviceConnectionが接続された後に、設定される */
    private IMainController mainController = null;
    /**緊急呼出番号数表示のためのカスタマイズ用のAdapterクラスのインスタンス*/
    private EmergencyListAdapter adapter = null;

    /**
     * プログレスダイヤログ。
     * プロファイル作成中に表示します。
     */
    private ProgressDialog progressDialog;

    /** 緊急呼び出し番号リスト */
    private ArrayList<SortOption> emergencyList = new ArrayList<SortOption>();


    /** OrcaServiceからの通知を受け取るコールバック */
    private IMainControllerCallback controllerCallback = new IMainControllerCallback.Stub() {
        @Override
        public void onTelephoneState(TelephoneState state) {
            logger.t("[EmergencyCallSettingActivity]:onTelStateChange Start. init["
                    + state.initializeState + "] login[" + state.sipLoginState + "]  callState["
                    + state.callState + "]" + "reinit[" + state.codeC + "]");

            // Notifications come through the binder stub, possibly off the main thread, so running
            // is read under the same lock that onPause and onResume use; while paused nothing is
            // shown.
            synchronized (stateLock) {
                if (!running) {
                    logger.t("Activity is not running");
                    return;
                }
            }

            // 再初期化中はプログレスダイヤログを表示する
            if (state.codeC == 1) {

                // A non-cancelable progress dialog is built on the main thread; this outer null
                // test only avoids posting when a dialog already exists.
                if (progressDialog == null) {
                    if (mainHandler != null) {

                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again on the main thread because several notifications
                                // can post runnables before the first one runs; without it a
                                // second dialog would be created and the first would lose its only
                                // reference.
                                if (progressDialog == null) {
                                    progressDialog = new ProgressDialog(EmergencyCallSettingActivity.this);
                                    progressDialog.setMessage(getString(R.string.making_profile));
                                    progressDialog.setCancelable(false);
                                    progressDialog.show();
                                    DialogHelper.setDialogWidth(progressDialog);
                                }
                            }
                        });
                    }
                }
            } else {
                // The dismiss is always queued, since a runnable creating the dialog may still be
                // pending on the main thread; the null test inside the runnable decides.
                {

                    if (mainHandler != null) {

                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                // Only a runnable that finds a dialog reloads the list, so the
                                // reload happens once when reinitialisation ends, and ordinary
                                // notifications with no dialog do nothing.
                                if (progressDialog != null) {
                                    loadEmergencyList2();
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    // Cleared so the next reinitialisation notification builds a
                                    // fresh dialog.
                                    progressDialog = null;
                                }
                            }
                        });
                    }
                }
            }
        }

        @Override
        public void onTelStatesChanged(TelephoneState state, OrcaTelState[] calls) {
        }

        @Override
        public void onInUcInfo(TelephoneState state, int resId) {
        }

        @Override
        public void onCommunicationState(IntFlagParcel state) {
        }

        @Override
        public void onCstaForwarding(StatusRecord state) {
        }

        @Override
        public void onCstaDoNotDisturb(StringFlagConfig state) {
        }

        @Override
        public void onError(int resId) {
            // resId is not used; every error notification shows the same connection error.
            reportServiceError();
        }

        @Override
        public void onCstaRecordAndStop(ScheduleEntry message) {
        }

        @Override
        public void onPresence(StringTriple cause) {
        }

        @Override
        public void onCheckSync() {
        }
    };
    /**
     * True while an EmergencyNumberDialog opened here is pending; canShowDialog refuses new
     * dialogs until confirm, cancel or the back key resets it, so a double tap cannot stack two
     * input dialogs.
     */
    boolean useDialogFlag = false;

    /**
     * OrcaServiceへ更新コールバックを登録します。
     */
    private void registerCallback() {
        if (mainController != null) {
            try {
                // checkResult turns a false return into RemoteException so a refused registration
                // is reported the same way as a binder failure.
                checkResult(mainController.registerObserver(controllerCallback));
            } catch (RemoteException e) {
                reportServiceError();
            }
        }
    }

    @Override
    public void onCheckChanged(boolean nextState, int position) {
        logger.i("setChecked(" + nextState + ", " + position + ")");

        // Positions 0 to 7 map directly to the eight service slots; anything beyond is ignored.
        if (position < 8) {
            // The boolean is sent as 1 for on and 0 for off, and the list is reloaded only when
            // the service accepted the write.
            if (commitEmergencyEnable2(position, ((nextState) ? (1) : (0)))) {
                loadEmergencyList2();
            }
        }
    }

    /**
     * Orcaサービスの結果を確認します。
     * @param b サービスの結果をあらわす値
     * @throws RemoteException サービスの結果を確認できない場合の例外
     */
    protected void checkResult(boolean b) throws RemoteException {
        // Converts a service refusal into the exception path that the callers already handle.
        if (b == false) {
            throw new RemoteException();
        }
    }

    /**
     * この Activity を作成します。
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        logger.t("[EmergencyCallSettingActivity] onCreate Start");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference_emergency_call_list);

        // destroyed is shared with onServiceConnected, so it is written under stateLock.
        synchronized (stateLock) {
            destroyed = false;
        }

        listView = (ListView) findViewById(R.id.emergency_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position,
                            long id) {
                logger.t("onItemClick position[" + position + "]");
                // List positions equal slot indexes, because getEmergencyList2 places slot i at
                // index i and the names stay packed from slot 0.
                SortOption option = emergencyList.get(position);
                // An entry whose flag (editable) is 0 cannot be edited, so no dialog opens for it.
                if ((option != null) && (option.editable == 0)) {
                    return;
                }

                // A new fragment is created on each tap; whether it is shown depends on
                // canShowDialog and useDialogFlag.
                final EmergencyNumberDialog dialog = new EmergencyNumberDialog();
                if (canShowDialog(dialog)) {
                    // pattern check = "0-9#*+,"
                    dialog.setAllowedPattern("^[0-9#*+,]+$");
                    // Set before the dialog shows so that further taps are refused until one of
                    // the three listeners below clears it.
                    useDialogFlag = true;
                    // Read fresh from the service; an empty result, also returned when the read
                    // fails, leaves the input empty instead of prefilling it.
                    String number = getEmergencyNumber(position);

                    if (!number.isEmpty()) {
                        dialog.setInitialText(number);
                    }

                    dialog.setConfirmListener(new EmergencyNumberDialog.OnTextConfirmListener() {
                        @Override
                        public void onConfirm(String inputText) {
                            logger.t("OK click inputText[" + inputText
                                    + "]");
                            // An empty confirmation writes nothing but still clears useDialogFlag
                            // below.
                            if (!inputText.isEmpty()) {
                                // Overwrites only the name at this slot; the enable value and flag
                                // of the slot are resent unchanged.
                                boolean inputResult = commitEmergencyNumber2(position, inputText);
                                if (inputResult) {
                                    loadEmergencyList2();
                                }
                            }

                            useDialogFlag = false;
                        }
                    });

                    dialog.setNegativeButton(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            logger.t("Cancel click mUseDialogFlag["
                                    + useDialogFlag + "] -> [false] ");
                            useDialogFlag = false;
                        }
                    });
                    dialog.setBackKeyListener(new EmergencyNumberDialog.OnBackKeyListener() {
                        @Override
                        public void onBackKey(DialogInterface dialog) {
                            logger.t("Back key mUseDialogFlag["
                                    + useDialogFlag + "] -> [false] ");
                            useDialogFlag = false;
                        }
                    });

                    dialog.show(getSupportFragmentManager(), "addEmergencyNumber");
                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
                            long id) {
                logger.t("onItemLongClick position:[" + position + "]");
                // Deletion is offered only when the slot's flag is 1; getEmergencyEnable also
                // returns 1 when the settings cannot be read.
                if (getEmergencyEnable(position) == 1) {
                    final ConfirmDialogFragment dialog = new ConfirmDialogFragment();
                    if (canShowDialog(dialog)) {
                        dialog.setTitleId(R.string.delete_emergency_call_number);
                        // The confirmation text is the summary resource formatted with the slot's
                        // current number, read from the service at this moment.
                        dialog.setMessage(String.format(
                                getString(R.string.delete_emergency_call_number_summary),
                                getEmergencyNumber(position)));
                        dialog.setPositiveButton(new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                logger.i("OK click");
                                // deleteEmergencyEntry shifts later slots down, so after the
                                // reload every entry below the deleted one moves up by one
                                // position.
                                if (deleteEmergencyEntry(position)) {
                                    loadEmergencyList2();
                                }
                            }
                        });
                        dialog.setNegativeButton(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                logger.i("Cancel click");
                            }
                        });

                        dialog.show(getSupportFragmentManager(), "delEmergencyList");
                    }

                }

                // Returning true consumes the long press in every case so the normal item click
                // does not also fire.
                return true;
            }
        });
    }

    /**
     * Activity 上にオプション メニューを表示し，各項目を常にアクションバーに表示します。
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_preference_emergency_call, menu);

        // 各メニュー項目を常にアクションバーに表示
        try {
            int size = menu.size();

            for (int index = 0; index < size; index++) {
                // Forces each inflated item into the action bar; a failure is only logged and the
                // menu is still returned.
                menu.getItem(index).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        } catch (Exception e) {
            logger.e(e);
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Activity を破棄します。
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        logger.t("[EmergencyCallSettingActivity] called");
        synchronized (stateLock) {
            destroyed = true;
        }
    }

    /**
     * 低メモリに達した場合に呼び出されます。
     */
    @Override
    public void onLowMemory() {
        logger.t("onLowMemory Start.");
        Runtime runtime = Runtime.getRuntime();
        // Requests a collection before logging max, total and free heap so the figures reflect
        // memory after it; the Activity itself frees nothing here.
        runtime.gc();
        logger.t("M[" + runtime.maxMemory() + "] T[" + runtime.totalMemory() + "] F["
                + runtime.freeMemory() + "]");
        super.onLowMemory();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        logger.t("[EmergencyCallSettingActivity] onNewIntent Start.");

        // Keeps getIntent returning the latest intent when this Activity instance is reused.
        setIntent(intent);
    }

    /**
     * メニュー項目が選択された場合に呼び出されます。
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if ((item != null) && (item.getItemId() == R.id.add_emergency)) {
            // The current size doubles as the target slot: with 3 entries in slots 0 to 2 the new
            // number goes into slot 3, which keeps the names packed from slot 0.
            final int count = emergencyList.size();
            // Only eight slots exist, so at 8 entries a toast is shown instead of the dialog.
            if (count < 8) {
                final EmergencyNumberDialog dialog = new EmergencyNumberDialog();
                if (canShowDialog(dialog)) {
                    // pattern check = "0-9#*+,"
                    dialog.setAllowedPattern("^[0-9#*+,]+$");
                    useDialogFlag = true;
                    dialog.setConfirmListener(new EmergencyNumberDialog.OnTextConfirmListener() {
                        @Override
                        public void onConfirm(String inputText) {
                            logger.t("OK click inputText[" + inputText
                                    + "]");
                            if (!inputText.isEmpty()) {
                                // count was captured when the menu item was chosen and is used as
                                // the slot for both writes.
                                boolean inputResult = commitEmergencyNumber2(count, inputText);
                                if (inputResult) {
                                    // A new entry is enabled after its number is saved; these are
                                    // two separate service writes, and the list is reloaded
                                    // whatever the second one returns.
                                    commitEmergencyEnable2(count, 1);
                                    loadEmergencyList2();
                                }
                            }

                            useDialogFlag = false;
                        }
                    });

                    dialog.setNegativeButton(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            logger.t("Cancel click mUseDialogFlag["
                                    + useDialogFlag + "] -> [false] ");
                            useDialogFlag = false;
                        }
                    });
                    dialog.setBackKeyListener(new EmergencyNumberDialog.OnBackKeyListener() {
                        @Override
                        public void onBackKey(DialogInterface dialog) {
                            logger.t("Back key mUseDialogFlag["
                                    + useDialogFlag + "] -> [false] ");
                            useDialogFlag = false;
                        }
                    });

                    dialog.show(getSupportFragmentManager(), "addEmergencyNumber");
                }
            } else {
                // メッセージ表示
                Toast.makeText(getApplicationContext(), R.string.out_of_range_error, Toast.LENGTH_SHORT)
                        .show();
            }

        }

        return true;
    }

    /**
     * Activity がバックグラウンドに追いやられる直前にシステムにより呼び出されます。
     * Activity がバックグラウンドにある場合は非同期処理では画面を更新しません。
     */
    @Override
    protected void onPause() {
        logger.t("[EmergencyCallSettingActivity]:onPause Start");
        super.onPause();

        synchronized (stateLock) {
            // Cleared first so callbacks and a late onServiceConnected that check it stop touching
            // the UI before the unbind below.
            running = false;
        }

        if (mainController != null) {
            // The observer is removed before unbinding so the service stops delivering
            // notifications to this Activity.
            unregisterCallback();

            try {
                // Exceptions from unbinding are logged and ignored so onPause always completes.
                unbindService(serviceConnection);
            } catch (Exception e) {
                logger.e("unbindService. ", e);
            }
        } else {
            logger.w("Already unbindService.");
        }
    }

    /**
     * ユーザーがこの Activity と再び対話する直前にシステムにより呼び出されます。
     * 今後、Orca端末から受信する非同期処理に対して画面を更新します。
     */
    @Override
    protected void onResume() {
        logger.t("[EmergencyCallSettingActivity]:onResume Start");
        super.onResume();

        synchronized (stateLock) {
            running = true;
        }

        // Flag 0 means no BIND_AUTO_CREATE, so the connection is delivered only once the service
        // is running; the list is filled in onServiceConnected, not here.
        bindService(new Intent(this, MainController.class), serviceConnection, 0);
    }

    /**
     * Activity は表示されなくなります。
     */
    @Override
    protected void onStop() {
        super.onStop();

        logger.t("[EmergencyCallSettingActivity] called");
    }

    /**
     * システムが実行されているデバイス上のメモリが少なくなったときに呼び出されます。
     */
    @Override
    public void onTrimMemory(int level) {
        logger.t("onTrimMemory Start.[" + level + "]");
        super.onTrimMemory(level);
    }

    /**
     * 緊急呼出の有効・無効状態をOrcaServiceにて永続化保存させます。
     * @param position 値の変更された緊急呼出リストのポジション値
     * @param enable 緊急呼出の有効・無効状態（0：無効　1：有効）
     * @return OrcaServiceの処理結果に対する状態値（trueの場合、緊急呼出の有効・無効状態が保存された）
     */
    private boolean commitEmergencyEnable2(int position, int enable) {
        logger.i(
                "commitEmergencyEnable(position:" + position + ", value:" + enable
                        + ") Start.");
        boolean result = false;

        try {
            // 全緊急番号を更新
            SlotArrays slotArrays = mainController.getEmergencySettings();
            // The whole SlotArrays is read, one entry changed and written back, so the other seven
            // slots are resent unchanged; a position of 8 or more writes nothing and returns
            // false.
            if ((slotArrays != null) && (position < 8)) {
                // values holds the enable state per slot: 0 off, 1 on.
                slotArrays.values[position] = enable;
                result = mainController.setEmergencySettings(slotArrays);
            }
        } catch (Exception e) {
            // Any failure, including a missing connection, is logged and yields false, so callers
            // skip the reload.
            logger.e(e);
        }
        logger.i("commitEmergencyEnable() End. result[" + result + "]");

        return result;
    }

    /**
     * 入力された緊急呼出番号をOrcaServiceにて永続化保存させます。
     * @param position 値の追加、変更された緊急呼出リストのポジション値
     * @param number 緊急呼出の新しい番号
     * @return trueの場合、緊急呼出番号が保存された
     */
    private boolean commitEmergencyNumber2(int position, String number) {
        logger.i("commitEmergencyNumber(position:" + position + ", number:" + number
                + ") Start.");
        boolean result = false;
        try {
            // 変更された緊急番号を保存
            SlotArrays slotArrays = mainController.getEmergencySettings();
            if ((slotArrays != null) && (position < 8)) {
                // Only names changes here; elsewhere a slot counts as present whenever its name is
                // non-empty.
                slotArrays.names[position] = number;
                result = mainController.setEmergencySettings(slotArrays);
            }
        } catch (Exception e) {
            logger.e(e);
        }
        logger.i("commitEmergencyNumber() End. result[" + result + "]");

        return result;
    }

    /**
     * 削除された緊急呼出番号をOrcaServiceにて永続化保存させます。
     * @param position 値の削除された緊急呼出リストのポジション値
     * @return trueの場合、緊急呼出番号が保存された
     */
    private boolean deleteEmergencyEntry(int position) {
        boolean result = false;
        logger.i("deleteEmergencyList(position:" + position + ") Start.");
        try {
            SlotArrays oldSlotArrays = mainController.getEmergencySettings();
            // The result is assembled in a new SlotArrays from the old one and written back whole.
            SlotArrays newSlotArrays = new SlotArrays();
            if ((oldSlotArrays != null) && (position < 8)) {
                // 変更された緊急番号を保存
                newSlotArrays.count = oldSlotArrays.count;
                // Example for position 2: slots 0 and 1 are copied as they are, slots 3 to 7 move
                // to 2 to 6, and slot 7 of the new object gets nothing from this loop, keeping
                // whatever new SlotArrays() gives it.
                for (int i = 0; i < 8; i++) {
                    if (position > i) {
                        newSlotArrays.names[i] = oldSlotArrays.names[i];
                        newSlotArrays.values[i] = oldSlotArrays.values[i];
                        newSlotArrays.flags[i] = oldSlotArrays.flags[i];
                    } else if (i < 8 - 1) {
                        // Reads i + 1, which the i < 7 test keeps within the eight slots.
                        newSlotArrays.names[i] = oldSlotArrays.names[i + 1];
                        newSlotArrays.values[i] = oldSlotArrays.values[i + 1];
                        newSlotArrays.flags[i] = oldSlotArrays.flags[i + 1];
                    }
                }

                // The shifted set replaces the stored one in a single write; the count copied
                // above is sent unchanged.
                result = mainController.setEmergencySettings(newSlotArrays);
            }

        } catch (Exception e) {
            logger.e(e);
        }

        return result;
    }

    /**
     * 現在設定されている緊急呼出番号リストを取得します。
     * @return 緊急呼出リストのSortOption型配列
     */
    private SortOption[] getEmergencyList2() {
        logger.t("getEmergencyList() Start.");
        SortOption[] result = null;
        try {
            SlotArrays slotArrays = mainController.getEmergencySettings();
            if (slotArrays != null) {
                // The array is sized by the number of non-empty names, which matches the loop
                // below while those names occupy slots 0 to count-1, as the add and delete paths
                // keep them.
                int count = getEmergencySettingSize();
                if (count > 0) {
                    result = new SortOption[count];
                    // Slot i is stored at index i so list positions match slot numbers for the
                    // click, long-click and checkbox handlers.
                    for (int i = 0; i < 8; i++) {
                        // Slots with an empty name are skipped and treated as unused.
                        if (!slotArrays.names[i].isEmpty()) {
                            SortOption option = new SortOption();
                            result[i] = option;

                            option.number = slotArrays.names[i];
                            option.enable = slotArrays.values[i];
                            // editable carries the slot's flag. onItemClick refuses to edit an entry
                            // whose editable is 0.
                            option.editable = slotArrays.flags[i];
                        }
                    }
                } else {
                    logger.t("getEmergencyList() size:0");
                }
            }
        } catch (Exception e) {
            // On failure null is returned, which loadEmergencyList2 treats as an empty list.
            logger.e(e);
        }
        logger.t("getEmergencyList() End.");

        return result;
    }

    /**
     * OrcaServiceより指定位置の設定値（flags）を取得します。
     * @param position 緊急呼出リストのポジション値
     * @return 取得した値（取得できない場合は1）
     */
    private int getEmergencyEnable(int position) {
        // Defaults to 1 so that when the settings cannot be read the long press still offers
        // deletion.
        int result = 1;
        try {
            SlotArrays slotArrays = mainController.getEmergencySettings();
            // Compared with the array length rather than 8, so an out-of-range position keeps the
            // default.
            if ((slotArrays != null) && (slotArrays.flags.length > position)) {
                result = slotArrays.flags[position];
            }
        } catch (Exception e) {
            logger.e(e);
        }

        return result;
    }

    /**
     * OrcaServiceより緊急呼出番号を取得します。
     * @param position 緊急呼出リストのポジション値
     * @return 設定された緊急呼出番号
     */
    private String getEmergencyNumber(int position) {
        // Stays empty when the service cannot be reached or the position is past the names array.
        String number = "";
        try {
            SlotArrays slotArrays = mainController.getEmergencySettings();
            if ((slotArrays != null) && (slotArrays.names.length > position)) {
                number = slotArrays.names[position];
            }
        } catch (Exception e) {
            logger.e(e);
        }

        return number;
    }

    /**
     * OrcaServiceより緊急呼出リストの設定単位数を取得します。
     * @return 設定された緊急呼出番号の件数
     */
    private int getEmergencySettingSize() {
        logger.i("getEmergencySettingSize Start.");
        int result = 0;
        int size = 0;
        try {
            // 番号が設定されている件数を取得する
            SlotArrays slotArrays = mainController.getEmergencySettings();
            if (slotArrays != null) {
                for (String object : slotArrays.names) {
                    // Example: two non-empty names followed by six empty ones give 2.
                    if (!object.isEmpty()) {
                        size++;
                    }
                }
                result = size;
            }
        } catch (Exception e) {
            logger.e(e);
            // On a failure part-way through, the count of names seen so far is returned.
            result = size;
        }
        logger.i("getEmergencySettingSize End. result[" + result + "]");


        return result;
    }

    /**
     * ダイヤログ表示が可能か否かを判定します。
     * @param showDialog 表示を試みるダイヤログのフラグメントインスタンス
     * @return true（表示可能）
     */
    private boolean canShowDialog(DialogFragmentBase showDialog) {
        // Refused while another input dialog is pending, and also when this fragment is already
        // resumed or visible.
        if ((showDialog != null) && !useDialogFlag) {
            if (showDialog.isResumed()) {
                return false;
            }

            if (showDialog.isVisible()) {
                return false;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * 現在の緊急呼出リストの設定状態を読み込みリスト表示を更新します。
     */
    private void loadEmergencyList2() {
        logger.t("loadEmergencyList() Start.");
        SortOption[] list = getEmergencyList2();

        // The same ArrayList handed to the adapter on the first load is cleared and refilled
        // rather than replaced.
        emergencyList.clear();
        if ((list != null) && (list.length > 0)) {
            // 値をコピー
            Collections.addAll(emergencyList, list);
        }

        // The adapter and its listener are created once, on the first load; later loads only
        // refresh it.
        if(adapter == null) {
            adapter = new EmergencyListAdapter(getApplicationContext(), emergencyList);
            // リスト変化の通信アダプターを関連付け
            adapter.setListener(this);

            // 緊急呼び出し一覧を表示
            if (listView != null) {

                listView.setAdapter(adapter);
            }
        }

        if (adapter != null) {
            // Tells the ListView its data changed so its rows are rebuilt from the refilled list.
            adapter.notifyDataSetInvalidated();
        }
        logger.t("loadEmergencyList() End.");
    }

    /**
     * OrcaServiceへの更新コールバックの登録を取り消します。
     * <p>onPause時に呼び出されます。
     */
    private void unregisterCallback() {
        if (mainController != null) {
            try {
                // A false result from unregisterObserver is reported like a binder failure.
                checkResult(mainController.unregisterObserver(controllerCallback));
            } catch (RemoteException e) {
                reportServiceError();
            }
        }
    }

    /**
     * OrcaServiceとの通信エラーを画面表示するためのメソッドです。
     * コールバックの登録・解除の失敗時やエラー通知時に呼び出されます。
     */
    protected void reportServiceError() {
        // Posted to the main thread because it is reached from binder callbacks and registration
        // paths that may run on other threads.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                PreferenceViewUtils.showConnectError(getApplicationContext());
            }
        });
    }
}

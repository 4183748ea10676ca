/*
 * Keeps an editable list of up to eight hidden contact labels for one profile, stored in the
 * MainController service and shown in a ListView. Each time the screen resumes it binds to the
 * service. On connection it registers a status callback and fills the list from the service's
 * ArrayParcel record, whose textArray, intArray1 and intArray2 slots give each row's name, enable
 * value and editable value. Tapping a row edits its text, long-pressing it deletes it, a menu item
 * adds a new one, and row checkboxes toggle the enable value. Every change reads the whole record
 * from the service, alters it, writes it back and then reloads the list. Pausing the screen
 * unregisters the callback and unbinds; the isActive and isDestroyed flags, guarded by a shared
 * lock, keep a late connection from being used.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.DialogHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainControllerCallback;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.OrcaTelState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TelephoneState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StringTriple;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IntFlagParcel;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ArrayParcel;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StringFlagConfig;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ScheduleEntry;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StatusRecord;

import java.util.ArrayList;
import java.util.Collections;

import app.dialog.HiddenInputDialog;
import app.dialog.ConfirmDialogFragment;
import app.dialog.DialogFragmentBase;

import app.contact.PreferenceViewUtils;

import app.entity.FilterOption;

import app.history.HiddenLabelListAdapter;

/**
 * Preference screen for the hidden labels of contacts.
 */
public class HiddenLabelOfContactsActivity extends FragmentActivity implements
        HiddenLabelListAdapter.HiddenLabelCheckListener {

    /** Logger. */
    private iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");

    /** To prevent cuncurrent destroy of Activity **/
    public boolean isDestroyed = false;
    /**
     * Cleared in onPause and set in onResume under the lock, so service callbacks arriving on
     * other threads can see whether the screen is in the foreground.
     */
    private boolean isActive = true;
    /**
     * Guards isActive and isDestroyed between the lifecycle methods and the service callbacks.
     */
    private final Object lock = new Object();

    /**
     * Bound to the main looper, so runnables posted from service callbacks can touch dialogs and
     * show errors on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Created once by the first loadList2 call and reused afterwards; later reloads only change
     * the shared items list and tell the adapter its data changed.
     */
    private HiddenLabelListAdapter adapter = null;

    private ListView listView;

    /**
     * Backing list shared with the adapter. loadList2 clears and refills this same instance
     * instead of replacing it, so the adapter keeps seeing current data. Entries may be null where
     * getList2 left a slot empty.
     */
    private ArrayList<FilterOption> items = new ArrayList<FilterOption>();

    /**
     * Non-null only while the profile re-initialization dialog exists; it is created and cleared
     * only inside runnables posted to the main handler.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Service interface, set in onServiceConnected. Every read and write of the label record goes
     * through it, so those helpers are meant to run after a connection.
     */
    private IMainController controller = null;

    /**
     * Profile whose label record is read and written. It comes from the PROFILE_ID extra, and -1
     * means the extra was missing.
     */
    private int mProfileId = 0;

    /**
     * Return the execution result of the call
     *
     * @param success
     *            The execution result of the call
     */
    protected void checkResult(boolean success) throws RemoteException {
        // Turns a false result from the service into a RemoteException, so callers handle a
        // refused call and a broken call in one catch block that leads to resetService.
        if (!success) {
            throw new RemoteException();
        }
    }

    /**
     * Notify the SyncError of service.
     */
    protected void resetService() {
        // Posted to the main handler because it can be called from service callback threads, and
        // the error display needs the UI thread.
        handler.post(new Runnable() { 
            public void run(){
                PreferenceViewUtils.showConnectError(getApplicationContext());
            }
        });
    }

    /**
     * register callback (handler) of MainService to ourself.
     */
    private void registerCallback() {
        if (controller != null) {
            try {
                // Registers controllerCallback so telephone state and error notifications reach
                // this screen; a refusal or remote failure shows the connect error.
                checkResult(controller.registerCallback(this.controllerCallback));
            } catch (RemoteException e) {
                // Notify the SyncError of service.
                resetService();
            }
        }
    }

    /**
     * unregister callback (handler) of MainService from ourself.
     */
    private void unregisterCallback() {
        if (controller != null) {
            try {
                // Mirror of registerCallback, called from onPause before unbinding so the service
                // stops calling into a paused screen.
                checkResult(controller.unregisterObserver(this.controllerCallback));
            } catch (RemoteException e) {
                // Notify the SyncError of service.
                resetService();
            }
        }
    }

    /**
     * The instance of ServiceConnection class which controls the connection to
     * MainService.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        /**
         * Called to accomplish connection with MainService.<br>
         * Run on the main thread of application after the completion of
         * connection establishment.
         *
         * @param className
         *            Class name of MainService
         * @param service
         *            Binder for MainService
         */
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            logger.logTrace("onServiceConnected");

            // Initialize the main service instance
            synchronized (lock) {
                // The bind started in onResume may finish after onPause or onDestroy has run. In
                // that case the connection is released here and the controller is never stored.
                if(isDestroyed || !isActive){
                    logger.logTrace("Activity is not running");
                    try {
                        unbindService(serviceConnection);
                    } catch (Exception e) {
                        logger.logErrorWithCause("unbindService. ", e);
                    }
                    return;
                }
            }
            // Converts the raw binder into the controller interface. Registering the callback and
            // loading the list must follow, because both use controller.
            controller = IMainController.Stub.asInterface(service);
            registerCallback();

            // Load the list and create the adapter
            loadList2();
        }

        /**
         * Method called when the connection to MainService is cut.<br>
         * Connection trouble occurrence.
         *
         * @param className
         *            Class name of MainService
         */
        @Override
        public void onServiceDisconnected(ComponentName className) {
            logger.logTrace("onServiceDisconnected");

            // Delete the reference to MainService instance
            controller = null;
        }

    };

    /**
     * Callback receiving notifications from MainController.
     */
    private IMainControllerCallback controllerCallback = new IMainControllerCallback.Stub() {
        @Override
        public void onPresence(StringTriple presence) {
        }
        @Override
        public void onCstaRecordAndStop(ScheduleEntry entry) {
        }
        @Override
        public void onCstaDoNotDisturb(StringFlagConfig info) {
        }

        /**
         * Notify of the communication state.
         *
         * @param status communication state
         */
        @Override
        public void onCommunicationState(IntFlagParcel status) {
        }

        /**
         * Operation on an in-UC info notification.
         *
         * @param state details of state.
         * @param msg display mode.
         */
        @Override
        public void onInUcInfo(TelephoneState state, int msg) {
        }

        /**
         * Shows a progress dialog while the profile is being re-initialized
         * and dismisses it otherwise.
         *
         * @param state Telephone state
         */
        @Override
        public void onTelephoneState(TelephoneState state) {
            // Logs the full state first, even if the screen is inactive and the event is ignored.
            logger.logTrace("[HiddenLabelOfContactsActivity]"
                + ":onTelStateChange Start. init[" + state.initializeState
                + "] login[" + state.sipLoginState 
                + "]  callState[" + state.callState
                + "]reinit[" + state.codeC 
                + "] updateInfoType[" + state.eventType 
                + "] connectingIP[" + state.connectingIp + "]");
            synchronized (lock) {
                // Ignores state changes while paused, so no progress dialog is created for a
                // screen that is not in the foreground.
                if(!isActive){
                    logger.logTrace("Activity is not running");
                    return;
                }
            }
            // A codeC of 1 shows the blocking "making profile" dialog; any other value removes it
            // if one exists.
            if(1 == state.codeC){
                // The outer null check skips posting when a dialog already exists. The check
                // inside the runnable stops two queued posts from each creating a dialog, because
                // both runnables run in order on the main thread.
                if(mProgressDialog == null && handler != null){
                    handler.post(new Runnable() { 
                        public void run(){
                            if (mProgressDialog == null) {
                                mProgressDialog = new ProgressDialog(HiddenLabelOfContactsActivity.this);
                                mProgressDialog.setMessage(getString(R.string.making_profile));
                                // Not cancelable, so the user cannot dismiss it; it closes only
                                // when a later state with codeC other than 1 arrives.
                                mProgressDialog.setCancelable(false);
                                mProgressDialog.show();
                                DialogHelper.setDialogWidth(mProgressDialog);
                            }
                        }
                    });
                }
            }else{
                // The dismissal runs on the main thread. The field is cleared afterwards so a
                // later codeC of 1 can create a new dialog.
                if(handler != null){
                    handler.post(new Runnable() { 
                        public void run(){
                            if(mProgressDialog != null){
                                if(mProgressDialog.isShowing()){
                                    mProgressDialog.dismiss();
                                }
                                mProgressDialog = null;
                            }
                        }
                    });
                }
            }
        }

        // Every error code from the service is handled the same way, by showing the connect error.
        @Override
        public void onError(int errorCode) {
            // Notify the SyncError of service.
            resetService();
        }
        @Override
        public void onCheckSync() {
            // Do nothing for this time
        }
        @Override
        public void onCstaForwarding(StatusRecord info) {
        }
        @Override
        public void onTelStatesChanged(TelephoneState status, OrcaTelState[] histArray) {
        }
    };

    /**
     * Set while a dialog is shown, to prevent opening another one.
     */
    boolean useDialogFlag = false;

    /**
     * List cursor listener.
     *
     * @param check          check status
     * @param position       position
     */
    @Override
    public void onCheckChanged(boolean check, int position) {
        logger.logInfo("setChecked(" + check + ", " + position + ")");
            // Only slots 0 to 7 exist in the record. The list reloads only when the service
            // accepts the new enable value (1 for checked, 0 for unchecked), so a refused write
            // leaves the list as it was.
            if(position < 8 && commitEnable2(position, (check)? 1 : 0 )){
            MainController.favoriteFlag = true;
            loadList2();
        }
    }

    /**
     * Insert parameter of Enable
     *
     * @param num          num
     * @param enable       permit
     * @return       					    result
     */
    private boolean commitEnable2(int num, int enable) {
        logger.logInfo("commitEnable(position:" + num + ", value:" + enable + ") Start.");
        boolean result = false;

        try {
            // Throws a NullPointerException, caught below, if no controller is bound yet. In that
            // case the method returns false and nothing is written.
            ArrayParcel arr = controller.getHiddenLabelSettingInfo(mProfileId);
            if(arr != null && num < 8) {
                // Each write reads the whole hidden label record, changes one slot and writes the
                // record back, so no other slot is touched. The slot index must be below 8; the
                // check above enforces that.
                arr.intArray1[num] = enable;
                // The returned value is the service's answer to the write. Any exception during
                // the read or the write also leaves result false.
                result = controller.setHiddenLabelSettings(mProfileId, arr);
                MainController.favoriteFlag = true;
            }
        } catch (Exception e) {
            logger.logException(e);
        }

        logger.logInfo("commitEnable(position:" + num + ", value:" + enable + ") End. result[" + result + "]");
        return result;
    }

    /**
     * Insert String.
     *
     * @param num            num
     * @param sting          the string
     * @return       result
     */
    private boolean commitString2(int num, String sting) {
        logger.logInfo("commitString(position:" + num + ", string:" + sting + ") Start.");
        boolean result = false;

        try {
            // Same read-modify-write pattern as commitEnable2, except it replaces the text of one
            // slot. Enable and editable values, and all other slots, are sent back as they were
            // read.
            ArrayParcel arr = controller.getHiddenLabelSettingInfo(mProfileId);

            // Slots are 0 to 7. A num of 8 or more writes nothing and returns false.
            if(arr != null && num < 8) {
                arr.textArray[num] = sting;
                result = controller.setHiddenLabelSettings(mProfileId, arr);
                MainController.favoriteFlag = true;
            }
        } catch (Exception e) {
            logger.logException(e);
        }

        logger.logInfo("commitString(position:" + num + ", string:" + sting + ") End. result[" + result + "]");
        return result;
    }

    /**
     * Delete the list.
     *
     * @param num          num
     * @return       result
     */
    private boolean deleteList2(int num) {
        logger.logInfo("deleteList(position:" + num + ") Start.");
        boolean result = false;

        try {
            ArrayParcel arr = controller.getHiddenLabelSettingInfo(mProfileId);
            // A fresh record that gets the shifted values. Its last slot is never assigned in the
            // loop, so it keeps whatever the ArrayParcel constructor puts there.
            ArrayParcel newarr  = new ArrayParcel();

            if(arr != null && num < 8) {
                // Removes slot num by moving every later slot down one place. Example with num 2:
                // slots 0 and 1 are copied as is, slots 2 to 6 take the old slots 3 to 7, and slot
                // 7 is left at the constructor's value.
                for (int i = 0; i < 8; i++) {
                    if(num > i) {
                        newarr.textArray[i] = arr.textArray[i];
                        newarr.intArray1[i] = arr.intArray1[i];
                        newarr.intArray2[i] = arr.intArray2[i];
                    } else {
                        // Slot 7 has no next slot to copy from, so index i + 1 would fall outside
                        // the eight slots.
                        if (i < 7) {
                            newarr.textArray[i] = arr.textArray[i + 1];
                            newarr.intArray1[i] = arr.intArray1[i + 1];
                            newarr.intArray2[i] = arr.intArray2[i + 1];
                        }

                    }

                }
                result = controller.setHiddenLabelSettings(mProfileId, newarr);
                MainController.favoriteFlag = true;
            }
        } catch (Exception e) {
            logger.logException(e);
        }

        logger.logInfo("deleteList(position:" + num + ") End.");
        return result;
    }

    /**
     * Read label.
     *
     * @param num          num
     * @return             label
     */
    private String getLabel(int num) {
        // Returns this empty string when the record is unavailable, the index is beyond textArray,
        // or the service call fails.
        String ret = "";
        try {
            ArrayParcel arr = controller.getHiddenLabelSettingInfo(mProfileId);
            // The check against the array length keeps a large position from throwing. A negative
            // num is not caught here, but it would end in the catch below.
            if (arr != null && arr.textArray.length > num) {
                ret = arr.textArray[num];
            }
        } catch (Exception e) {
            logger.logException(e);
        }
        return ret;
    }

    /**
     * Read the list.
     *
     * @return             arr
     */
    private FilterOption[] getList2() {
        logger.logTrace("getList() Start.");
        FilterOption[] arr = null;
        try {
            // One service read for the record. getSize below makes its own second read of the same
            // record.
            ArrayParcel newarr = controller.getHiddenLabelSettingInfo(mProfileId);

            if (newarr != null) {
                // The array length equals the number of non-empty labels. For example, three
                // non-empty labels in slots 0 to 2 give an array of length 3 with one option for
                // each slot.
                int size = getSize(); 
                if(size > 0) {
                    arr = new FilterOption[size];
                    // Options are stored at their slot index, so a row's list position matches its
                    // slot number in the record. Empty slots leave null entries.
                    for (int i = 0; i <  8 ; i++) {
                        // Relies on every textArray entry being non-null; a null entry throws, and
                        // the exception is logged and caught below.
                        if(!newarr.textArray[i].isEmpty()){
                            FilterOption opt = new FilterOption();
                            arr[i] = opt;
                            arr[i].name = newarr.textArray[i];
                            arr[i].enable = newarr.intArray1[i];
                            // The editable value decides later whether a tap opens the edit
                            // dialog, since rows with editable 0 cannot be edited.
                            arr[i].editable = newarr.intArray2[i];
                        }
                    }
                } else {
                    logger.logTrace("getList() size:0");
                }
            }
        } catch (Exception e) {
            logger.logException(e);
        }
        logger.logTrace("getList() End.");
        return arr;
    }

    /**
     * get size of list.
     *
     * @return result
     */
    private int getSize() {
        logger.logInfo("getSize Start.");
        int result = 0;

        try {
            ArrayParcel arr = controller.getHiddenLabelSettingInfo(mProfileId);

            if(arr != null) {
                // Counts every non-empty entry in textArray, whatever its position. Any failure,
                // including a missing controller, returns 0, and getList2 then returns null.
                for (String txt : arr.textArray) {
                    if(!txt.isEmpty()){
                        result++;
                    }
                }
            }
        } catch (Exception e) {
            logger.logException(e);
        }

        logger.logInfo("getSize End. result[" + result +"]");
        return result;

    }

    /**
     * Check if it possible to display a dialog
     * <p>
     * Confirmed by mUseDialogFlag and dialog state
     * fragment: fragment to be confirmed
     * @return The possibility of display or not<br>
     *         True:possible to display the dialog<br>
     *         False:impossible to display the dialog<br>
     */
    private boolean canShowDialog(DialogFragmentBase fragment) {

        // A newly built fragment is neither resumed nor visible, so for the new dialogs created by
        // the callers the result depends only on the fragment being non-null and useDialogFlag
        // being false.
        boolean ret = (null != fragment && !useDialogFlag && !fragment.isResumed() && !fragment.isVisible()) ? true
                : false;
        return ret;
    }

    /**
    *     Display for hidden label preference screen.
    */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference_hidden_label_of_contacts);

        // The profile id is required. Without the extra the default of -1 ends the activity before
        // any view or listener is set up.
        mProfileId = getIntent().getIntExtra("PROFILE_ID", -1);
        // Both extras are removed after reading, so they no longer appear in the intent that
        // getIntent returns.
        getIntent().removeExtra("PROFILE_ID");
        getIntent().removeExtra("TITLE");
        if(-1 == mProfileId) {
            logger.logError("Error");
            finish();
            return;
        }
        logger.logTrace("[HiddenLabelOfContactsActivity]" + ":onCreate Start");

        // Clears isDestroyed, so the connection callbacks that follow onResume are accepted.
        synchronized (lock) {
            isDestroyed = false;
        }
        listView = (ListView) findViewById(R.id.hidden_label_listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                    final int position, long arg3) {
                logger.logInfo("onClick position " + position);
                // May return null for a slot that getList2 left empty. The check below treats a
                // null row as editable.
                FilterOption opt = items.get(position);
                // The edit dialog opens only for rows whose editable is non-zero, or for a null
                // entry. Rows with editable 0 cannot be edited.
                if (null == opt || (0 != opt.editable)) {
                    final HiddenInputDialog dialog = new HiddenInputDialog();
                    if (canShowDialog(dialog)) {
                        // The flag is raised before showing the dialog, and every way out
                        // (confirm, cancel, back key) clears it again, so only one input dialog
                        // can be open at a time.
                        if (position >= 0)
                        {
                            useDialogFlag = true;
                            // Fetches the current text from the service instead of using the row
                            // object, which may be null.
                            dialog.setInitialText(getLabel(position));
                            dialog.setConfirmListener(new HiddenInputDialog.OnTextConfirmListener() {
                                @Override
                                public void onConfirm(String inputText) {
                                    logger.logTrace("OK click inputText["+ inputText +"] position[" + position + "]");
                                    // Empty input writes nothing; the flag is still cleared below,
                                    // so the next dialog can open.
                                    if (true == !inputText.isEmpty()) {
                                        // The list reloads only when the service accepts the new
                                        // text.
                                        if(commitString2(position, inputText)){
                                            loadList2();
                                        }
                                    }
                                    useDialogFlag = false;
                                }
                            });
                            dialog.setNegativeButton(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    logger.logTrace("Cancel click mUseDialogFlag[" + useDialogFlag
                                            + "] -> [false] ");
                                    useDialogFlag = false;
                                }
                            });
                            dialog.setBackKeyListener(new HiddenInputDialog.OnBackKeyListener() {
                                @Override
                                public void onBackKey(DialogInterface dialog) {
                                    logger.logTrace("Back key mUseDialogFlag[" + useDialogFlag + "] -> [false] ");
                                    useDialogFlag = false;
                                }
                            });
                            dialog.show(getSupportFragmentManager(), "addLabelString");
                        }
                    }
                }

            }

        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                    final int position, long arg3) {
                logger.logInfo("onLongClick position " + position);
                // The delete confirmation does not set useDialogFlag, so it only waits for an
                // input dialog that is already open.
                ConfirmDialogFragment dialog = new ConfirmDialogFragment();
                if (canShowDialog(dialog)) {
                    dialog.setTitleId(R.string.delete_hidden_label_string);
                    dialog.setMessage(String.format(
                            getString(R.string.delete_hidden_label_string_summary), getLabel(position)));

                    dialog.setPositiveButton(new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            logger.logInfo("OK click");
                            // A successful delete shifts the later labels down one slot. Reloading
                            // the list then moves them up one row.
                            if (deleteList2(position))
                            {
                                loadList2();
                            }
                        }
                    });
                    dialog.setNegativeButton(new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            logger.logInfo("Cancel click");
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "delList");
                }
                // Returning true consumes the long press, so no normal click fires after it.
                return true;
            }
        });
    }

    /**
     * Created when an option menu (menu button) is created on the screen. It
     * creates the menu dynamically and add it to menu
     *
     * @param menu
     *            Object of menu that you want to draw on the option menu
     * @return Whether the options menu are displayed or not
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_preference_hidden_label_string, menu);
        try {
            // Forces every inflated item into the action bar. Any failure while doing so is
            // logged, and the menu still shows.
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        } catch (Exception e) {
            logger.logException(e);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Perform post-cleaning process of the activities
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        logger.logTrace("called");

        synchronized (lock) {
            isDestroyed = true;
        }
    }

    /**
     * Method called when the memory is low
     */
    @Override
    public void onLowMemory() {
        logger.logTrace("onLowMemory Start.");

        /* check the memory used by system */
        Runtime rt = Runtime.getRuntime();
        // Asks for a collection before logging the max, total and free memory figures, so the
        // logged free memory reflects the state after collection.
        rt.gc();
        logger.logTrace("M[" + rt.maxMemory() + "] T["
                + rt.totalMemory() + "] F[" + rt.freeMemory() + "]");

        super.onLowMemory();
    }

    /**
     * Method called when a new Intent is delivered
     *
     * @param newIntent
     *            Intent used to start the activities is stored
     */
    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        logger.logTrace("onNewIntent Start.");

        if (newIntent != null) {
            // Replaces the profile id. The list is not reloaded here; the onResume that follows a
            // new intent binds again, and the connection reloads the list for the new id.
            mProfileId = newIntent.getIntExtra("PROFILE_ID", -1);
            newIntent.removeExtra("PROFILE_ID");
            newIntent.removeExtra("TITLE");
        }

        // Makes getIntent return the new intent, after its extras have been removed.
        setIntent(newIntent);

    }

    /**
     * Method for callback when the option menu (menu button) is selected
     *
     * @param item
     *            Selected menu item
     *
     * @return always true
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (null != item) {
            switch(item.getItemId()){
            case R.id.add_hidden_label_string:
                // The new label goes into the slot right after the current rows. For example, with
                // 3 rows it is written to slot 3 and then enabled.
                final int count = items.size();
                // Eight rows fill the record. A ninth add shows an out-of-range toast and opens no
                // dialog.
                if(8 > count) {
                    final HiddenInputDialog dialog = new HiddenInputDialog();
                    if (canShowDialog(dialog)) {
                        useDialogFlag = true;
                        dialog.setConfirmListener(new HiddenInputDialog.OnTextConfirmListener() {
                            public void onConfirm(String inputText) {
                                logger.logTrace("OK click inputText["+ inputText +"]");
                                if(!inputText.isEmpty())
                                {
                                    // The enable value is written only after the text has been
                                    // stored. Its result is not checked, and the list reloads
                                    // either way.
                                    if(commitString2(count, inputText)){
                                        commitEnable2(count, 1);
                                        loadList2();
                                    }
                                }
                                useDialogFlag = false;
                            }
                        });
                        dialog.setNegativeButton(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                logger.logTrace("Cancel click mUseDialogFlag[" + useDialogFlag
                                        + "] -> [false] ");
                                useDialogFlag = false;
                            }
                        });
                        dialog.setBackKeyListener(new HiddenInputDialog.OnBackKeyListener() {
                            @Override
                            public void onBackKey(DialogInterface dialog) {
                                logger.logTrace("Back key mUseDialogFlag[" + useDialogFlag + "] -> [false] ");
                                useDialogFlag = false;
                            }
                        });
                        dialog.show(getSupportFragmentManager(), "addEmergencyNumber");
                    }
                }else{
                    Toast.makeText(getApplicationContext(), R.string.out_of_range_error, Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
        return true;
    }

    /**
     * Reload the label list and refresh the adapter.
     */
    private void loadList2() {
        logger.logTrace("loadList() Start.");
        // Reads the record from the service. A null result, meaning no labels or a failure, leaves
        // the list empty after the clear below.
        FilterOption[] arrengedItems2 = getList2();
        // Cleared in place because the adapter holds this same list instance.
        items.clear();
        if (arrengedItems2 != null && 0 < arrengedItems2.length) {
            Collections.addAll(items, arrengedItems2);
        }
        // The adapter is attached only once, and this screen listens for checkbox changes on its
        // rows.
        if (adapter == null) {
            adapter = new HiddenLabelListAdapter(getApplicationContext(),
                    items);
            adapter.setListener(this);
            if (null != listView) {
                listView.setAdapter(adapter);
            }
        }
        if (null != adapter) {
            // Called on every reload, including the first, so the ListView redraws from the
            // refilled list.
            adapter.notifyDataSetInvalidated();
        }
        logger.logTrace("loadList() End.");
    }
    /**
     * Unregister the callback and unbind from MainController.
     */
    @Override
    protected void onPause() {
        logger.logTrace("[HiddenLabelOfContactsActivity]" + ":onPause Start");
        super.onPause();
        // Marked inactive before unbinding, so a connection that completes after this point
        // unbinds itself in onServiceConnected.
        synchronized (lock) {
            isActive = false;
        }
        // A null controller means no connection has completed since the screen resumed, so there
        // is no callback to unregister. Only a warning is logged.
        if (controller != null) {
            unregisterCallback();
            try {
                // Failures while unbinding, such as a connection that was never bound, are logged
                // and do not stop the pause.
                unbindService(serviceConnection);
            } catch (Exception e) {
                logger.logErrorWithCause("unbindService. ", e);
            }
        } else {
            logger.logWarn("Already unbindService.");
        }
    }

    /**
     * Method called when the screen displays
     */
    @Override
    protected void onResume() {
        logger.logTrace("[HiddenLabelOfContactsActivity]" + ":onResume Start");
        super.onResume();
        synchronized (lock) {
            // Set before binding, so the onServiceConnected that follows accepts the connection.
            isActive = true;
        }
        Intent intent = new Intent(this, MainController.class);
        // Flag 0 binds without creating the service, so onServiceConnected fires only if
        // MainController is already running. Otherwise the list stays as it was.
        bindService(intent, serviceConnection, 0);
    }

    /**
     * Method called when the activity is no longer visible
     */
    @Override
    protected void onStop() {
        super.onStop();
        logger.logTrace("called");
    }

    /**
     * Method called when the system asks to trim memory
     *
     * @param level
     *            Level of memory
    */
    @Override
    public void onTrimMemory(int level) {
        // Only logs the trim level; this screen frees nothing extra under memory pressure.
        logger.logTrace("onTrimMemory Start.[" + level + "]");
        super.onTrimMemory(level);
    }
}

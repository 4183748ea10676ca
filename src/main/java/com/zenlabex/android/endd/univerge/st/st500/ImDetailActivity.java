/*
 * Shows one instant-message conversation with a single sender and lets the user send, resend,
 * copy, protect and delete messages in it. onResume binds to the MainController service.
 * onServiceConnected registers the callback, fills the header from the intent, wires the listeners
 * and starts the history loader, whose result onLoadFinished sorts, marks with date headers and
 * puts in the adapter. Incoming telephone-state events arrive on another thread and reach the
 * adapter only through runnables posted to the main handler, while isDestroyed and isResumed are
 * shared across threads under stateLock. Selection mode swaps the send bar for a remove/cancel
 * bar, and every path out of it ends in a loader reload; onPause unbinds, drops the loader and
 * also reloads.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.format.DateUtils;
import android.transition.TransitionManager;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.zenlabex.android.endd.univerge.st.orca.service.common.ModelInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.common.customview.MultiLanguageTextView;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.DialogHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainControllerCallback;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ImHistory;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IntFlagParcel;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.OrcaTelState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ScheduleEntry;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StatusRecord;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StringFlagConfig;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StringTriple;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TelephoneState;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import app.contact.ContactUtil;
import app.entity.ImHistoryEntry;
import app.history.MessageDetailAdapter;
import com.zenlabex.android.endd.univerge.st.orca.service.common.animation.RotateCustomAnimation;
import app.history2.ImHistoryLoader;

/**
 * Acts as the loader callback for its own history list and as the adapter's callback, through
 * which the adapter reports date-stamp display and check changes back to the check-all box.
 */
public class ImDetailActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<ArrayList<ImHistoryEntry>>, MessageDetailAdapter.MessageDetailCallback {
    private GestureDetector gestureDetector;
    /**
     * Stays empty until updateActionBarInfo copies the SENDER extra into it. After that it is the
     * key for matching incoming events, for changeAppDisplay and for sendInstantMessage.
     */
    String senderAddress = "";
    private LinearLayout sendArea = null;
    private ListView messageListView = null;
    private MessageDetailAdapter messageAdapter = null;
    private ImageView backImage = null;
    private ImageView sendImage = null;
    private EditText messageInput = null;
    private Context context = null;
    /**
     * Bound to the main looper so that code running on service threads can touch views and the
     * adapter by posting here. onDestroy sets it to null.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the sorted shallow copy made in onLoadFinished. markDateHeaders reads it, so that
     * method must only run after a load has finished.
     */
    private List<ImHistoryEntry> messageList = null;
    private ConstraintLayout removeOrCancelArea = null;
    private MultiLanguageTextView cancelArea = null;
    private LinearLayout removeSelectedArea = null;
    private CheckBox checkAllBox = null;
    private ProgressBar progressBar = null;
    private ImageButton downImageButton = null;
    /**
     * Set before setListShown2 posts its runnable and cleared in onLoadFinished. A load that
     * finishes first therefore stops the posted runnable from showing the progress bar again.
     */
    boolean isLoading = false;
    private Resources resources = null;
    private Toast toast = null;

    private TextView dayStampView = null;
    /**
     * A single Calendar reused to read today's date in both the insert runnable of handleImHistory
     * and updateDayStamp. Both run on the main thread, so they never use it at the same time.
     */
    private Calendar calendar = null;
    /**
     * Guards the send button against a second tap while a send is in progress. Every branch of the
     * send handler resets it.
     */
    private boolean isSending = false;

    private final iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");
    /**
     * Written in onCreate and onDestroy under stateLock and read by the service callbacks, which
     * run on other threads.
     */
    public boolean isDestroyed = false;
    /**
     * Starts true and is flipped under stateLock in onPause and onResume. onServiceConnected uses
     * it to drop a connection that completes after the activity has paused.
     */
    private boolean isResumed = true;
    private final Object stateLock = new Object();

    /**
     * Detached by enterSelectionMode and re-attached by resetSelectionMode, so the message menu
     * cannot open while rows are being marked. Returning true consumes the long press, so the item
     * click listener does not also fire for it.
     */
    AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, final long viewid) {
            try {
                // Refreshes the rows before the menu dialog opens, so the row the menu acts on is
                // drawn with its current state.
                messageAdapter.notifyDataSetChanged();
                showMessageMenu(position);
            } catch (Exception e) {
                logger.e(e.toString());
            }
            return true;
        }
    };

    /**
     * Null before the first connection and after a disconnect. Some callers check for null;
     * others, such as handleImHistory and deleteMessages, rely on their catch blocks instead.
     */
    private IMainController mainController = null;
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(final ComponentName componentName, final IBinder iBinder) {
            logger.t("Start");
            synchronized (stateLock) {
                // bindService completes asynchronously, so the connection can arrive after onPause
                // or onDestroy. In that case the binding is released at once and nothing is
                // registered.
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

            mainController = IMainController.Stub.asInterface(iBinder);

            if (mainController != null) {
                try {
                    mainController.registerCallback(mainControllerCallback);
                    // The first call fills the header and sets senderAddress from the intent, so
                    // the changeAppDisplay check below sees the sender.
                    updateActionBarInfo();
                    // changeAppDisplay(5, address) is sent only when a sender is known. onPause
                    // sends changeAppDisplay(0, null) to undo it.
                    if (!senderAddress.equals("")) {
                        mainController.changeAppDisplay(5, senderAddress);
                    }
                    mainController.stopImRingtone();
                    // This second call finds senderAddress already equal to the SENDER extra and
                    // returns before touching any view.
                    updateActionBarInfo();
                    // Runs on every connection, so each resume installs a fresh set of listeners
                    // that replace the previous ones.
                    setupListeners();
                    // onPause destroys loader 0, so after each reconnect initLoader creates a new
                    // loader that holds the newly connected controller.
                    startLoader();
                } catch (Exception e) {
                    logger.e("RemoteException", e);
                }
            }
            logger.t("End");
        }

        @Override
        public void onServiceDisconnected(final ComponentName componentName) {
            logger.t("onServiceDisconnected");

            // After this, the send button and the delete dialogs see null and skip their remote
            // calls.
            mainController = null;
        }
    };

    /**
     * Receives the service's events. Of all the callbacks, only onTelephoneState acts on them and
     * onError logs; every other callback ignores its event.
     */
    private final IMainControllerCallback mainControllerCallback = new IMainControllerCallback.Stub() {
        @Override
        public void onTelephoneState(TelephoneState state) {
            logger.t("Start");

            logger.i("receivedTelephoneState : " + state.eventType);

            if (state.imHistory != null) {
                logger.i("receiveImHistory ID : " + state.imHistory.id);
                logger.i("receiveImHistory Sender : " + state.imHistory.number);
                logger.i("receiveImHistory Result : " + state.imHistory.direction);
                synchronized (stateLock) {
                    // Only destruction is checked here. A paused but living activity still updates
                    // its list.
                    if (isDestroyed) {
                        logger.t("Activity is destroyed");
                        return;
                    }
                }

                // eventType 16 is applied only when the number matches this thread's sender.
                // eventType 17 is applied whatever the sender is.
                if (state.eventType == 16) {
                    if (state.imHistory.number.equals(senderAddress)) {
                        handleImHistory(false, state);
                    }
                } else if (state.eventType == 17) {
                    handleImHistory(true, state);
                }

                logger.t("End");
            } else {
                logger.t("receiveImHistory is null");
            }
        }

        @Override
        public void onInUcInfo(TelephoneState state, int flag) {
        }

        @Override
        public void onCstaRecordAndStop(ScheduleEntry scheduleEntry) {
        }

        @Override
        public void onCstaForwarding(StatusRecord statusRecord) {
        }

        @Override
        public void onTelStatesChanged(TelephoneState telephoneState, OrcaTelState[] orcaTelStates) {
        }

        @Override
        public void onPresence(StringTriple stringTriple) {
        }

        @Override
        public void onCommunicationState(IntFlagParcel intFlagParcel) {
        }

        @Override
        public void onCstaDoNotDisturb(StringFlagConfig stringFlagConfig) {
        }

        @Override
        public void onCheckSync() {
        }

        @Override
        public void onError(int errorCode) {
            logger.i("receivedErrorCode : " + errorCode);
        }
    };

    /**
     * Also runs from adapter callbacks and click handlers. Any failure, such as a null box after
     * onDestroy, is logged instead of being thrown.
     */
    private void setCheckAllState(boolean state) {
        try {
            checkAllBox.setChecked(state);
            checkAllBox.invalidate();
        } catch (Exception e) {
            logger.e(e);
        }
    }

    private ArrayList<ImHistoryEntry> copyMessageList(ArrayList<ImHistoryEntry> list) {
        // ArrayList.clone returns Object, hence the unchecked cast. The new list holds the same
        // entry objects as the original.
        return (ArrayList<ImHistoryEntry>) list.clone();
    }

    /**
     * Runs on a binder thread. It fetches the full entry, then either replaces the row with the
     * same historyId or appends it. All adapter and list changes are posted to the main handler.
     */
    private void handleImHistory(boolean mode, TelephoneState t) {
        if (t.imHistory == null) {
            logger.w("IM history is NULL.");
            return;
        }
        logger.i("called mode:" + mode + " imID:" + t.imHistory.id + " sendResult:" + t.imHistory.direction);

        int imID = t.imHistory.id;

        try {
            // 優先順位取得
            int profileInUse = mainController.getProfileInUse();

            ImHistory history = null;
            // The event carries only the id, number and direction. The full record, including text
            // and time, is fetched from the controller by profile and id.
            history = mainController.getImHistory(profileInUse, imID);

            if (history == null) {
                logger.w("IM history is NULL.");
                return;
            }

            final ImHistoryEntry ih = new ImHistoryEntry();
            // The entry is built here, on the calling thread, and handed fully formed to the
            // posted runnables below.
            ih.copyFrom(history);
            int foundIndex = -1;
            boolean existsID = false;
            // Direction 2 is skipped, so those entries always take the insert path. Only mode true
            // (eventType 17) searches for an entry with the same historyId to replace.
            if (mode && t.imHistory.direction != 2) {
                // Wait up to about one second for the message to appear in the list
                int count = 10;
                // With count starting at 10, the adapter is scanned 11 times with 10 sleeps of 100
                // ms between them. The calling thread blocks for that whole time when the id never
                // shows up.
                while (true) {
                    for (int i = 0; i < messageAdapter.getCount(); i++) {
                        ImHistoryEntry item = messageAdapter.getItem(i);
                        // Entries are matched by historyId. The same historyId is passed to
                        // updateImHistoryProtect, deleteImHistoryById and resendInstantMessage as the key of the message.
                        if (ih.historyId == item.historyId) {
                            logger.i("ID matched");
                            existsID = true;
                            foundIndex = i;
                            break;
                        }
                    }
                    if (existsID) {
                        break;
                    }
                    if (count <= 0) {
                        logger.i("wait roop time out.");
                        break;
                    }
                    // Each pause gives any pending main-thread change to the adapter, such as an
                    // earlier insert runnable, time to run before the next scan.
                    Thread.sleep(100);
                    count--;
                }
            }
            if (existsID) {
                logger.i("update process start");
                // The row and its index are captured before posting, so the runnable replaces that
                // object at that index.
                final ImHistoryEntry existingM = messageAdapter.getItem(foundIndex);
                final int position = foundIndex;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A replaced row keeps its date header, so the day separator does not
                        // vanish when the updated entry replaces it.
                        if (existingM.showDate) {
                            ih.showDate = true;
                        }
                        // Removing and then inserting at the same index swaps the object without
                        // changing the order of the other rows.
                        messageAdapter.remove(existingM);
                        messageAdapter.insert(ih, position);
                        messageAdapter.notifyDataSetChanged();
                    }
                });
            } else {
                logger.i("insert process start");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A new row is dated by today's date, not by its own sentAt, and gets a
                        // header when today differs from the day of the last row in the list.
                        if (messageAdapter.getCount() > 0) {
                            ImHistoryEntry tmp = messageAdapter.getItem(messageAdapter.getCount()-1);
                            Calendar cal = calendar;
                            cal.setTimeInMillis(System.currentTimeMillis());
                            // 年月日がhistoryのリストの最後のIdetのものと異なれば今回インクリメントされるIdetのものを日付付きでnotified==trueとする
                            if ((cal.get(Calendar.YEAR) != tmp.sentAt.getYear() + 1900 || cal.get(Calendar.MONTH) != tmp.sentAt.getMonth() || cal.get(Calendar.DATE) !=tmp.sentAt.getDate())) {
                                ih.showDate = true;
                            }
                        } else if (messageAdapter.getCount() == 0){
                            // The very first row of an empty list always opens with a date header.
                            ih.showDate = true;
                        }
                        messageAdapter.add(ih);
                        messageAdapter.notifyDataSetChanged();
                    }
                });
            }
            // Posted after the update or insert runnable, so it runs after the adapter has changed
            // and scrolls to the end of the list.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    messageListView.invalidateViews();
                    messageListView.setSelection(messageListView.getCount());
                }
            });
        } catch (Exception e) {
            logger.e(e.toString());
        }
    }

    private void showMessageMenu(final int position) {
        logger.i("called");
        // Captured as final so that the dialog's click handler, which runs later, acts on the row
        // that was pressed, even if rows change meanwhile.
        final ImHistoryEntry selectedImHistoryEntry = messageAdapter.getItem(position);
        String sendString = getString(R.string.menu_imdetail_dialog_copy);
        // A protect of 1 is shown as protected, so the second menu entry toggles between protect and
        // unprotect.
        String isProtect = selectedImHistoryEntry.protect == 1 ? getString(R.string.menu_imdetail_dialog_unprotect) : getString(R.string.menu_imdetail_dialog_protect);
        String deleteString = getString(R.string.menu_imdetail_dialog_delete);
        String resend = getString(R.string.menu_imdetail_dialog_resend);
        String selectString = getString(R.string.cancel);

        // Sent messages also get the resend entry
        String[] ImDetailLongTouchMenu = null;
        // Only sendResult 0 entries get the resend entry. The index of cancel (3 or 4) therefore
        // changes with sendResult, and case 3 checks sendResult again before resending.
        if (selectedImHistoryEntry.sendResult == 0) {
            ImDetailLongTouchMenu = new String[5];
            ImDetailLongTouchMenu[0] = sendString;
            ImDetailLongTouchMenu[1] = isProtect;
            ImDetailLongTouchMenu[2] = deleteString;
            ImDetailLongTouchMenu[3] = resend;
            ImDetailLongTouchMenu[4] = selectString;
        } else {
            ImDetailLongTouchMenu = new String[4];
            ImDetailLongTouchMenu[0] = sendString;
            ImDetailLongTouchMenu[1] = isProtect;
            ImDetailLongTouchMenu[2] = deleteString;
            ImDetailLongTouchMenu[3] = selectString;
        }

        AlertDialog.Builder longTouchMenuDialog = new AlertDialog.Builder(context)
                .setTitle(getString(R.string.menu_imlist_longtouchmenu_title)).setItems(ImDetailLongTouchMenu, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        switch (which) {

                            case 0:
                                // Puts the message text on the system clipboard.
                                ClipboardManager clm = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
                                clm.setText(selectedImHistoryEntry.message);
                                break;
                            case 1:
                                // Only sendResult 1 entries can be protected. For other values
                                // a toast is shown instead.
                                if (selectedImHistoryEntry.sendResult == 1) {

                                    // Asks the controller for the opposite state. The row is
                                    // flipped locally, through (protect+1)%2, only after updateImHistoryProtect
                                    // succeeds. A false result is reported as the protect limit
                                    // being reached.
                                    int latch = selectedImHistoryEntry.protect == 0 ? 1 : 0;
                                    try {
                                        int profileInUse = mainController.getProfileInUse();
                                        if (mainController.updateImHistoryProtect(profileInUse, selectedImHistoryEntry.historyId, latch)) {

                                            // The row is read again by position. Removing it and
                                            // inserting it at the same index keeps its place while
                                            // its flag changes.
                                            ImHistoryEntry ih = messageAdapter.getItem(position);
                                            messageAdapter.remove(ih);
                                            ih.protect=(ih.protect + 1) % 2;
                                            messageAdapter.insert(ih, position);
                                            messageAdapter.notifyDataSetChanged();
                                            messageListView.invalidate();
                                        } else {
                                            String toastStr;
                                            // Toastを作成。出力
                                            toastStr = getString(R.string.imcreate_error_toast_protect_cannot_over);
                                            Toast t = Toast.makeText(context, toastStr, Toast.LENGTH_LONG);
                                            t.show();
                                        }
                                    } catch (Exception e) {
                                        logger.e(e.toString());
                                    }

                                } else {
                                    String toastStr;
                                    // Toastを作成。出力
                                    toastStr = getString(R.string.imcreate_error_toast_protect_cannot);
                                    Toast t = Toast.makeText(context, toastStr, Toast.LENGTH_LONG);
                                    t.show();
                                }
                                break;
                            case 2:
                                // Deleting from the menu does not delete at once. It enters
                                // selection mode with this row already marked, and the remove bar
                                // then performs the deletion.
                                enterSelectionMode(position);
                                break;
                            case 3:
                                if (selectedImHistoryEntry.sendResult == 0) {
                                    try {
                                        TelephoneState ts = mainController.getTelephoneState();
                                        // sipLoginState 2 is the state in which sending is allowed,
                                        // the same check the send button uses. Otherwise the
                                        // not-logged-in toast is shown.
                                        if (ts != null && ts.sipLoginState == 2) {
                                            if (mainController.resendInstantMessage(selectedImHistoryEntry.historyId, selectedImHistoryEntry.phoneNumber, selectedImHistoryEntry.message)) {
                                                if (selectedImHistoryEntry.showDate) {
                                                    // If the resent row carried the day's date header,
                                                    // the header must move to the next row before the
                                                    // resent row is removed.
                                                    ArrayList<ImHistoryEntry> currentItem = messageAdapter.getItems();
                                                    if (currentItem != null) {
                                                        int currentReSendIdx = currentItem.indexOf(selectedImHistoryEntry);
                                                        // The index must exist and must not be the last one,
                                                        // so that a next row is there to take over the
                                                        // header.
                                                        if (currentReSendIdx >= 0 && currentReSendIdx < messageAdapter.getCount() - 1) {
                                                            ImHistoryEntry nextItem = messageAdapter.getItem(currentReSendIdx + 1);
                                                            // The next message on the same day takes over the date header
                                                            if (selectedImHistoryEntry.sentAt.getYear() == nextItem.sentAt.getYear() && selectedImHistoryEntry.sentAt.getMonth() == nextItem.sentAt.getMonth() && selectedImHistoryEntry.sentAt.getDate() == nextItem.sentAt.getDate()) {
                                                                messageAdapter.remove(nextItem);
                                                                nextItem.showDate = true;
                                                                messageAdapter.insert(nextItem, currentReSendIdx + 1);
                                                            }
                                                        }
                                                    }
                                                }
                                                // After a successful resend the old row is removed
                                                // from the list and is not reinserted here.
                                                messageAdapter.remove(selectedImHistoryEntry);
                                                messageAdapter.notifyDataSetChanged();
                                                messageListView.invalidateViews();
                                            } else {
                                                logger.e("resend IM error");
                                            }
                                        } else {
                                            showToast(getString(R.string.imcreate_error_toast_nologin));
                                            isSending = false;
                                        }
                                    } catch (Exception e) {
                                        logger.e(e.toString(), e);
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
        longTouchMenuDialog.show();
    }

    private void startLoader() {
        // With id 0, an existing loader is reused and its last result is delivered again. Only
        // when none exists is onCreateLoader called.
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    /**
     * Can only turn the check-all box on. Turning it off is left to callers through
     * setCheckAllState(false). An empty item list leaves isChkAll true, so the box gets checked.
     */
    private void updateCheckAllState() {
        boolean isChkAll = true;
        try {
            ArrayList<ImHistoryEntry> list = messageAdapter.getItems();
            if (list != null) {
                for (ImHistoryEntry im : list) {
                    // In selection mode, the checked flag of each entry is the selection mark, not
                    // whether the message was read.
                    if (!im.isChecked()) {
                        isChkAll = false;
                        break;
                    }
                }
                // 全て選択状態の時のみ選択状態にする
                if (isChkAll) {
                    setCheckAllState(true);
                }
            }
        } catch (Exception e) {
            logger.e(e);
        }
    }

    /**
     * Fills the toolbar with the sender's name, number and photo. It does nothing when the SENDER
     * extra is missing or empty, or when it equals senderAddress, so it only does work for a new
     * sender.
     */
    private void updateActionBarInfo() {
        logger.i("called");

        TextView actionBarName = findViewById(R.id.actionbar_name);
        TextView actionBarNumber = findViewById(R.id.actionbar_number);
        ImageView actionBarImage = findViewById(R.id.actionbar_photo);

        final String senderInfo = getIntent().getStringExtra("SENDER");
        if (senderInfo == null || senderInfo.length() == 0 || senderAddress.equals(senderInfo)) {
            logger.i("not update the person info");
            return;
        }
        senderAddress = senderInfo;

        // Only preference values 1 and 3 read the name and photo id from the intent and fall back
        // to a contact lookup by number. For other values displayName stays null, but a photo is
        // still looked up by number below.
        int useAddress = GuiPreferenceHelper.getUseAddressBook(getApplicationContext());
        String displayName=null;
        int photoId = -1;
        if(1 == useAddress || 3 == useAddress){
            displayName = getIntent().getStringExtra("DISPLAY_NAME");
            photoId = getIntent().getIntExtra("PHOTO_ID", -1);
            if(displayName == null || displayName.equals("")){
                displayName = ContactUtil.findDisplayNameByPhone(getContentResolver(), senderAddress);
            }
        }

        // The send handler in setupListeners reads this field, and onServiceConnected calls this
        // method before setupListeners.
        messageInput = (EditText) findViewById(R.id.imdetail_message);

        String actionbarNameText = null;
        String actionbarNumberText = null;

        // Without a display name, the raw sender string becomes the title and the number line is
        // hidden. With a name, the number appears under it.
        if (displayName == null || displayName.equals("")) {
            actionbarNameText = senderInfo;
            actionbarNumberText = null;
        } else {
            actionbarNameText = displayName;
            actionbarNumberText = senderInfo;
        }
        actionBarName.setText(actionbarNameText);
        if (null == actionbarNumberText) {
            actionBarNumber.setVisibility(View.GONE);
        } else {
            actionBarNumber.setVisibility(View.VISIBLE);
            actionBarNumber.setText(actionbarNumberText);
        }

        // A photo id from the intent takes precedence. Otherwise the photo is looked up by the
        // sender's number. If no bitmap is found, the image view keeps whatever it already showed.
        if(photoId != -1){
            Bitmap photo = null;
            try {
                photo = ContactUtil.getContactPhoto(getContentResolver(), photoId);
            }
            catch(Exception e){
                logger.e(e.toString());
            }
            if (photo != null) {
                actionBarImage.setImageBitmap(photo);
            }
        }
        else {
            try {
                Bitmap cpb = ContactUtil.getPhotoByPhone(getContentResolver(), senderInfo);
                if (cpb != null) {
                    actionBarImage.setImageBitmap(cpb);
                }
            } catch (Exception e) {
                logger.e(e);
            }
        }
    }

    /**
     * リストを再読み込みする
     */
    private void reloadMessages() {
        // restartLoader discards the current loader and builds a new one through onCreateLoader,
        // which reads the current SENDER extra and controller. Hiding the dummy check here undoes
        // the space reserved by selection mode.
        logger.t("reload Start.");
        setDummyCheckVisible(false);
        setListShown2(false);
        LoaderManager.getInstance(this).restartLoader(0, null, this);
    }

    /**
     * Reverses enterSelectionMode. The entries' checked flags are not cleared here, and every
     * caller follows this with reloadMessages, which replaces the list contents.
     */
    private void resetSelectionMode() {
        setCheckAllState(false);
        messageAdapter.setRemoveMode(false);

        // Animates the following visibility changes inside menuAnimationRoot, which onCreate sets.
        TransitionManager.beginDelayedTransition(menuAnimationRoot);

        removeOrCancelArea.setVisibility(View.GONE);
        sendArea.setVisibility(View.VISIBLE);
        messageListView.setOnItemLongClickListener(itemLongClickListener);
    }

    private void setupListeners() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sendImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Drops taps that arrive while an earlier tap is still being handled.
                if (isSending) return;
                isSending = true;

                String message = messageInput.getText().toString();
                // For an empty input, split returns one empty element, so numOfLines is 1 and the
                // no-message branch below is taken.
                String[] lines = message.split("\n");
                int numOfLines = lines.length;

                if (messageInput.getText().toString().equals("") && numOfLines != 0) {
                    showToast(getString(R.string.imcreate_error_toast_nomessage));
                    isSending = false;
                } else if (StringHelper.getMessageLength(messageInput.getText().toString()) > StringHelper.IM_MESSAGE_MAX) {
                    showToast(getString(R.string.imcreate_error_toast_overmessage));
                    isSending = false;
                } else {
                    // EditTextコントロールのフォーカスを解除する
                    messageInput.clearFocus();
                    try {
                        if (mainController != null) {
                            TelephoneState ts = mainController.getTelephoneState();
                            if (ts != null && ts.sipLoginState == 2) {
                                // The message is sent through sendInstantMessage with the thread's
                                // address. The input is cleared only after the call returns
                                // without an exception.
                                mainController.sendInstantMessage(senderAddress, message);
                                messageInput.setText("");

                            } else {
                                showToast(getString(R.string.imcreate_error_toast_nologin));
                                isSending = false;
                            }
                        } else {
                            // With no controller, nothing is sent and no toast is shown. The flag
                            // is still reset below.
                            logger.e("sendButton.onClick: mMainController is NULL");
                        }
                    } catch (Exception e) {
                        logger.e(e);
                    }
                    // Reached after a send, a failed login check, a missing controller or an
                    // exception, so the button is always usable again.
                    isSending = false;
                }
            }
        });

        // A fully transparent divider 25 pixels high leaves empty space between bubbles without
        // drawing a line.
        ColorDrawable colorDrawable = new ColorDrawable(Color.argb(0, 255, 255, 255));
        messageListView.setDivider(colorDrawable);
        messageListView.setDividerHeight(25);
        messageListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updateDayStamp(firstVisibleItem);

                // Equality means the last row is visible. For example, with 30 rows and 10
                // visible, a first visible row of 20 hides the down button, while 19 shows it.
                if (totalItemCount - visibleItemCount == firstVisibleItem) {
                    downImageButton.setVisibility(View.GONE);
                } else {
                    downImageButton.setVisibility(View.VISIBLE);
                }
                downImageButton.invalidate();

                // Passes the top visible position to the adapter on every scroll, alongside the
                // day stamp update above.
                messageAdapter.setDateStampPosition(firstVisibleItem);
            }
        });

        messageListView.setOnItemLongClickListener(itemLongClickListener);

        // Taps only matter in selection mode, where they toggle the tapped row's mark. Outside
        // selection mode a tap does nothing.
        messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                ImHistoryEntry ih = messageAdapter.getItem(position);
                if (messageAdapter.isRemoveMode()) {
                    ArrayList<ImHistoryEntry> list = messageAdapter.getItems();
                    if (list != null) {
                        ArrayList<ImHistoryEntry> tmpList = new ArrayList<ImHistoryEntry>();
                        for (int i = 0; i < list.size(); i++) {
                            if (i == position) {
                                boolean cb = !ih.isChecked();
                                logger.t("checked[" + cb + "]");
                                // Unmarking any row must uncheck the check-all box.
                                // updateCheckAllState below can only ever check it.
                                if (cb == false) {
                                    try {
                                        setCheckAllState(cb);
                                    } catch (Exception e) {
                                        logger.e(e);
                                    }
                                }
                                ih.setChecked(cb);
                                tmpList.add(ih);
                            } else {
                                logger.t("ORG[" + list.get(i).isChecked() + "]");
                                tmpList.add(list.get(i));
                            }
                        }
                        // The rebuilt list holds the same entry objects, so the adapter sees the
                        // toggled flag and is redrawn.
                        setAdapterItems(tmpList);
                        updateCheckAllState();
                    }
                }
            }
        });

        // Forward list touches to the gesture handling
        messageListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Sends list touches to the activity's onTouchEvent, which stops the ringtone on
                // touch-down and feeds the fling detector. Its result decides whether the list
                // still handles the touch.
                return onTouchEvent(event);
            }
        });

        // Keep list items from taking focus
        messageListView.setDescendantFocusability( ViewGroup.FOCUS_BLOCK_DESCENDANTS );
        cancelArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves selection mode and reloads, which drops every mark made so far.
                resetSelectionMode();
                reloadMessages();
            }
        });

        removeSelectedArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chooses between deleting at once and asking about protected rows.
                onRemoveSelectedClicked();
            }
        });

        checkAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box's state after the click is applied to every row. An empty list is
                // ignored.
                boolean isChkAll = ((CheckBox) v).isChecked();
                ArrayList<ImHistoryEntry> list = messageAdapter.getItems();
                if (list != null && list.size() > 0) {
                    ArrayList<ImHistoryEntry> tmpList = new ArrayList<ImHistoryEntry>();
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setChecked(isChkAll);
                        tmpList.add(list.get(i));
                    }
                    setAdapterItems(tmpList);
                    updateCheckAllState();
                }
            }
        });

        downImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A zero-distance smooth scroll stops any fling still running, so the jump
                        // to the last row is not undone by it.
                        messageListView.smoothScrollBy(0, 0);
                        // 最後を表示
                        messageListView.setSelection(messageListView.getCount() - 1);
                    }
                });
            }
        });

        // Forces a redraw of the controls whose listeners were just set.
        sendArea.invalidate();
        removeOrCancelArea.invalidate();
        cancelArea.invalidate();
        removeSelectedArea.invalidate();
        checkAllBox.invalidate();
        progressBar.invalidate();
        downImageButton.invalidate();
    }

    private void initViews() {
        backImage = (ImageView) findViewById(R.id.imdetail_back_image);
        sendImage = (ImageView) findViewById(R.id.imdetail_send_image);
        messageListView = (ListView) findViewById(R.id.imdetail_listview);
        // The adapter starts with one blank entry, so the list has a row until the loader delivers
        // the real history.
        ArrayList<ImHistoryEntry> initialSize = new ArrayList<ImHistoryEntry>();
        initialSize.add(new ImHistoryEntry());
        messageAdapter = new MessageDetailAdapter(this, R.layout.listview_im_detail, initialSize);
        messageAdapter.setCallback(this);
        messageListView.setAdapter(messageAdapter);

        sendArea = (LinearLayout) findViewById(R.id.imdetail_send_area);

        removeOrCancelArea = findViewById(R.id.imdetail_remove_or_cancel);
        cancelArea = (MultiLanguageTextView) findViewById(R.id.imdetail_cancel_area);
        removeSelectedArea = (LinearLayout) findViewById(R.id.imdetail_remove_selected_area);
        checkAllBox = (CheckBox) findViewById(R.id.imdetail_check_all);
        progressBar = (ProgressBar) findViewById(R.id.imdetail_progressbar);
        downImageButton = findViewById(R.id.imdetail_down_image);

        dayStampView = findViewById(R.id.imdetailDayStamp);
        // Needs resources, so onCreate sets that field before calling initViews.
        calendar = Calendar.getInstance(resources.getConfiguration().locale);

        // Stays visible until onLoadFinished hides it.
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps the send bar for the remove/cancel bar and puts the adapter in remove mode. A position
     * of -1, from the options menu, enters the mode with nothing marked and returns before the
     * keyboard is hidden.
     */
    private void enterSelectionMode(int position) {
        // Without a long-click listener, the message menu cannot open while rows are being marked.
        messageListView.setOnItemLongClickListener(null);

        TransitionManager.beginDelayedTransition(menuAnimationRoot);

        sendArea.setVisibility(View.GONE);
        removeOrCancelArea.setVisibility(View.VISIBLE);
        messageAdapter.setRemoveMode(true);
        // Sets the placeholder to INVISIBLE so it takes up layout space during selection mode.
        setDummyCheckVisible(true);

        if (position < 0) {
            return;
        }

        ImHistoryEntry selectMessage = messageAdapter.getItem(position);
        ArrayList<ImHistoryEntry> list = messageAdapter.getItems();
        if (list != null) {
            ArrayList<ImHistoryEntry> tmpList = new ArrayList<ImHistoryEntry>();
            for (int i = 0; i < list.size(); i++) {
                if (i == position) {
                    selectMessage.setChecked(true);
                    tmpList.add(selectMessage);
                } else {
                    logger.t("ORG[" + list.get(i).isChecked() + "]");
                    tmpList.add(list.get(i));
                }
            }
            // Replacing the items redraws the list with the pressed row shown as marked.
            // updateCheckAllState checks the box if this was the only row.
            setAdapterItems(tmpList);
            updateCheckAllState();
        }

        // キーボードを非表示にする
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 「左→右」フリック処理
     */
    private void finishIfNotSelecting() {
        logger.t("MoveLeftToRight - finish()");
        // A left-to-right swipe closes the conversation, except while rows are being marked.
        if (!messageAdapter.isRemoveMode()) {
            finish();
        }
    }

    /**
     * A value of -1 means onLoadFinished scrolls to the end. deleteMessages stores the top row
     * here before reloading so the view stays put, and onLoadFinished then resets it to -1.
     */
    private int savedScrollPosition = -1;

    /**
     * Mode 0 deletes every marked row. Mode 1 deletes only marked rows with protect 0 and keeps
     * protected ones. Unmarked rows are kept. On the first failed deleteImHistoryById the loop stops and an
     * error dialog is posted.
     */
    private void deleteMessages(int deleteMode) {
        logger.t("selectDeleteMessage(" + deleteMode + ") Start.");
        try {
            // 優先順位取得
            final int profileInUse = mainController.getProfileInUse();
            // list is walked by index, and each row is read through getItem at the same index.
            final ArrayList<ImHistoryEntry> list = messageAdapter.getItems();
            // Despite its name, this collects the rows to keep. Only unmarked rows are added, so
            // every marked row leaves the local list, including a protected row skipped in mode 1.
            // The reload at the end then refills the list from the loader.
            final ArrayList<ImHistoryEntry> deleteList = new ArrayList<ImHistoryEntry>();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    ImHistoryEntry im = messageAdapter.getItem(i);
                    if (im.checked) {
                        // Mode 1 deletes only unprotected messages
                        if ((deleteMode == 0 || deleteMode == 1 && im.protect == 0)
                                && !mainController.deleteImHistoryById(profileInUse, im.historyId)) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setTitle(context.getString(R.string.menu_imlist_delete_title));
                                    builder.setMessage(context.getString(R.string.imdetail_error_delete_failed));
                                    builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                        }
                                    });
                                    builder.show();
                                }
                            });
                            // The failing row and every row after it are then left out of the
                            // local list until the reload.
                            break;
                        }
                    } else {
                        deleteList.add(im);
                    }
                }
                setAdapterItems(deleteList);
                messageAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            logger.e(e);
        }

        // Runs whether or not an exception was thrown, so the remove bar always closes after a
        // delete attempt.
        resetSelectionMode();
        // 削除後のスクロール位置を保持する
        savedScrollPosition = messageListView.getFirstVisiblePosition();

        // リストを更新
        reloadMessages();
    }

    /**
     * 「右→左」フリック処理
     */
    private void handleSwipeRightToLeft() {
        // A right-to-left swipe is recognised but does nothing.
        logger.t("MoveRightToLeft - NOP");
    }

    /**
     * Collects the historyIds of marked rows that are protected. With none, the marked rows are
     * deleted directly. Otherwise the user chooses between deleting all of them, keeping the
     * protected ones, or cancelling. With nothing marked at all, deleteMessages(0) deletes
     * nothing, then closes selection mode and reloads.
     */
    private void onRemoveSelectedClicked() {
        logger.t("selectProtectDeleteCheck() Start.");
        ArrayList<ImHistoryEntry> list = messageAdapter.getItems();
        ArrayList<Integer> oldProtectList = new ArrayList<Integer>();
        if (list != null) {
            for (ImHistoryEntry im : list) {
                if (im.checked && im.protect == 1) {
                    oldProtectList.add(im.historyId);
                }
            }
            if (oldProtectList.size() > 0) {
                // The model flag, set in onCreate, picks between a standard three-button
                // AlertDialog and a custom three-button layout. Both offer the same three choices.
                if(isGt890Model){
                    showProtectedDeleteDialog(oldProtectList);
                } else {
                    showProtectedDeleteThreeButtonDialog(oldProtectList);
                }
            } else {
                deleteMessages(0);
            }
        }
    }

    /**
     * Replaces the adapter's contents and redraws the list. A null list is treated as an unusable
     * profile: a toast is shown and the activity closes.
     */
    private void setAdapterItems(ArrayList<ImHistoryEntry> items) {
        if (items != null) {
            messageAdapter.setData3(items);
            messageAdapter.notifyDataSetChanged();
            messageListView.invalidateViews();
        } else {
            String toastStr = getString(R.string.imdetail_error_toast_profile_notcorrect);
            Toast t = Toast.makeText(context, toastStr, Toast.LENGTH_LONG);
            t.show();
            finish();
        }
    }

    /**
     * Shows the list or the progress bar from any thread by posting to the main handler. Hiding is
     * decided when the runnable runs, by rechecking isLoading, so a load that already finished is
     * not covered up.
     */
    private void setListShown2(final boolean shown) {
        logger.t("setListShown Start.");
        if (!shown) {
            isLoading = true;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Guards against a runnable that runs after onDestroy has cleared these views.
                if ((null != progressBar) && (null != messageListView)) {
                    logger.i("setListShown(" + shown + ")...");
                    if (shown) {
                        dayStampView.setVisibility(View.VISIBLE);
                        messageListView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    } else {
                        if (isLoading) {
                            logger.i("ProgressBar VISIBLE.");
                            dayStampView.setVisibility(View.GONE);
                            messageListView.setVisibility(View.GONE);
                            progressBar.setVisibility(View.VISIBLE);
                        } else {
                            logger.i("ProgressBar no action.");
                        }
                    }
                }
            }
        });
    }

    /**
     * Holds the custom dialog so its button handlers can dismiss it. Each handler does nothing
     * when the field is null, and clears it after acting, so a second tap after dismissal is
     * ignored.
     */
    AlertDialog confirmDialog = null;
    /**
     * Show dialog checking delete
     * @param oldProtectList
     */
    private void showProtectedDeleteThreeButtonDialog(final ArrayList<Integer> oldProtectList) {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    View confirmDialogBtnView = getLayoutInflater().inflate(R.layout.dialog_3button, null);
                    TextView button1 = confirmDialogBtnView.findViewById(R.id.button1);
                    button1.setText(R.string.menu_imlist_delete_true_all);
                    button1.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            if(confirmDialog!=null){
                                try
                                {
                                    confirmDialog.dismiss();
                                    try {
                                        if(mainController!=null){
                                            // These remote calls run in the click handler on the
                                            // main thread. Each protected row is unprotected by
                                            // historyId before the delete.
                                            final int profileInUse = mainController.getProfileInUse();
                                            // Before deleting, each protected row is unprotected
                                            // by updateImHistoryProtect with state 0, so deleteMessages(0)
                                            // can remove it.
                                            for (int i = 0; i < oldProtectList.size(); i++) {
                                                mainController.updateImHistoryProtect(profileInUse, oldProtectList.get(i), 0);
                                            }
                                            deleteMessages(0);
                                        }
                                        else{
                                            logger.e("AlertDialog.onClick: mMainController is NULL");
                                        }
                                    } catch (Exception e) {
                                        logger.e(e.toString());
                                    }
                                    confirmDialog = null;
                                }
                                catch (Exception e)
                                {
                                    logger.e(e);
                                }
                            }
                        }
                    });
                    TextView button2 = confirmDialogBtnView.findViewById(R.id.button2);
                    button2.setText(R.string.menu_imlist_delete_false);
                    button2.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            if(confirmDialog!=null){
                                try
                                {
                                    confirmDialog.dismiss();
                                    // Mode 1 removes only the unprotected marked rows and leaves
                                    // protected ones with the controller.
                                    deleteMessages(1);
                                    confirmDialog = null;
                                }
                                catch (Exception e)
                                {
                                    logger.e(e);
                                }
                            }
                        }
                    });
                    confirmDialogBtnView.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener(){
                        public void onClick(View view) {
                            if(confirmDialog!=null){
                                try
                                {
                                    confirmDialog.dismiss();
                                    // Cancelling deletes nothing. It leaves selection mode and
                                    // reloads, which drops the marks.
                                    resetSelectionMode();
                                    reloadMessages();
                                    confirmDialog = null;
                                }
                                catch (Exception e)
                                {
                                    logger.e(e);
                                }
                            }
                        }
                    });

                    AlertDialog.Builder lBuilder = new AlertDialog.Builder(context);
                    lBuilder.setTitle(getString(R.string.imcreate_dialog_menu_protectcheck_title));
                    lBuilder.setMessage(getString(R.string.imcreate_dialog_menu_protectcheck_multi));
                    lBuilder.setView(confirmDialogBtnView);
                    // The dialog must be shown before its width can be adjusted, so setDialogWidth
                    // runs on the instance that show returns.
                    confirmDialog = lBuilder.show();
                    DialogHelper.setDialogWidth(confirmDialog);
                }
            });
        } catch (Exception e) {
            logger.e(e);
        }
    }

    /**
     * Same three choices as the custom dialog, mapped to the positive, neutral and negative
     * buttons. AlertDialog dismisses itself after any of them, so no dialog field is kept.
     */
    private void showProtectedDeleteDialog(final ArrayList<Integer> oldProtectList) {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(context).setTitle(getString(R.string.imcreate_dialog_menu_protectcheck_title)).
                            setMessage(getString(R.string.imcreate_dialog_menu_protectcheck_multi)).setPositiveButton(getString(R.string.menu_imlist_delete_true_all),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    try {
                                        if(mainController!=null){
                                            final int profileInUse = mainController.getProfileInUse();
                                            for (int i2 = 0; i2 < oldProtectList.size(); i2++) {
                                                mainController.updateImHistoryProtect(profileInUse, oldProtectList.get(i2), 0);
                                            }
                                            deleteMessages(0);
                                        }
                                        else{
                                            logger.e("AlertDialog.onClick: mMainController is NULL");
                                        }
                                    } catch (Exception e) {
                                        logger.e(e.toString());
                                    }
                                }
                            }).setNeutralButton(getString(R.string.menu_imlist_delete_false),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    deleteMessages(1);
                                }
                            }).setNegativeButton(getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    resetSelectionMode();
                                    reloadMessages();
                                }
                            }).show();
                }
            });
        } catch (Exception e) {
            logger.e(e);
        }
    }

    /**
     * Keeps one Toast and changes its text, so quick repeated messages replace each other instead
     * of queueing. A null or empty message is ignored.
     */
    private void showToast(final String message) {
        logger.i("called");
        if (message == null || message.equals(""))
            return;

        if (toast != null) {
            toast.setText(message);
        } else {
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<ImHistoryEntry>> loader) {
    }

    /**
     * Sets showDate on the first entry of each calendar day and clears it on all others, so the
     * adapter can show one date header per day. The list must already be sorted by time. The -1
     * starting values make the first entry always get a header.
     */
    public ArrayList<ImHistoryEntry> markDateHeaders()
    {
        int currentYear = -1;
        int currentMonth = -1;
        int currentDay = -1;
        ArrayList<ImHistoryEntry> markedHistories = new ArrayList<ImHistoryEntry>();
        for(ImHistoryEntry he : messageList)
        {
            // For example, two messages on one day followed by one on the next day get true, false
            // and true.
            if(currentYear != he.sentAt.getYear() || currentMonth != he.sentAt.getMonth() || currentDay != he.sentAt.getDate()) {
                currentYear = he.sentAt.getYear();
                currentMonth = he.sentAt.getMonth();
                currentDay = he.sentAt.getDate();
                he.showDate = true;
            } else {
                he.showDate = false;
            }
            markedHistories.add(he);
        }
        return markedHistories;
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<ImHistoryEntry>> loader, ArrayList<ImHistoryEntry> items) {
        // Finishes the activity when the thread has no messages. Otherwise the history is sorted
        // by time, given date headers and put in the adapter, then the list scrolls to the saved
        // position or to the end.
        logger.t("onLoadFinished() Start. Size[" + items.size() + "]");
        //No history
        if (items.size() == 0){
            finish();
            return;
        }

        // The loader's list is sorted on a shallow copy. The entries are shared, so
        // markDateHeaders changes the showDate flag on the loader's objects too.
        messageList = copyMessageList(items);
        // Ties in time are broken by historyId, so rows always appear in the same order.
        messageList.sort(new MessageTimeComparator());

        if (null != messageAdapter) {
            setAdapterItems(markDateHeaders());

            if(null!=progressBar){
                // Cleared before any pending setListShown2(false) runnable runs, so that runnable
                // leaves the list visible.
                isLoading = false;
                progressBar.setVisibility(View.GONE);
            }

            messageAdapter.notifyDataSetChanged();

            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (null != messageListView) {

                            try {
                                // Sets the adapter on the list again before jumping to the
                                // selection.
                                messageListView.setAdapter(messageAdapter);
                            } catch (Exception e) {
                                logger.e(e);
                            }
                            messageListView.invalidateViews();
                            if (savedScrollPosition >= 0) {
                                messageListView.setSelection(savedScrollPosition);
                            } else {
                                // 最後を表示
                                messageListView.setSelection(messageListView.getCount());
                            }
                            // The day stamp is refreshed for the new top row, since no scroll
                            // event may follow the jump.
                            updateDayStamp(messageListView.getFirstVisiblePosition());
                            messageListView.setVisibility(View.VISIBLE);
                            // The saved position is used once. The next load without a delete
                            // scrolls to the end again.
                            savedScrollPosition = -1;
                        }
                    } catch (Exception e) {

                        logger.e(e);
                    }
                }
            });
        }
    }

    @Override
    public Loader<ArrayList<ImHistoryEntry>> onCreateLoader(int i, Bundle bundle) {
        String sender = getIntent().getStringExtra("SENDER");
        setListShown2(false);
        return new ImHistoryLoader(context, mainController, sender);
    }

    /**
     * ListViewの最上位のアイテムの date
     */
    public void updateDayStamp(final int firstVisibleItem) {
        try {

            if (messageAdapter == null || messageAdapter.getCount() <= 0)
                return;

            ImHistoryEntry item = messageAdapter.getItem(firstVisibleItem);
            if (item == null)
                return;

            if (item.sentAt == null)
                return;

            long date = item.sentAt.getTime();
            int year = item.sentAt.getYear() + 1900;

            Calendar cal = calendar;
            cal.setTimeInMillis(System.currentTimeMillis());
            // 現在の年と同じかどうかでフォーマットを変える
            if (cal.get(Calendar.YEAR) == year)
                dayStampView.setText(DateUtils.formatDateTime(getApplicationContext(), date, DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_ABBREV_ALL));
            else
                dayStampView.setText(DateUtils.formatDateTime(getApplicationContext(), date, DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NUMERIC_DATE
                        | DateUtils.FORMAT_ABBREV_ALL));

            if (dayStampView.getVisibility() != View.VISIBLE) {
                dayStampView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            logger.e(e);
        }
    }

    /**
     * Only ever switches the placeholder between INVISIBLE, which keeps its space, and GONE, which
     * removes it. The placeholder itself is never drawn.
     */
    public void setDummyCheckVisible(boolean isVisible) {
        if (isVisible) {
            findViewById(R.id.dummy_check).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.dummy_check).setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        logger.t("called");
        synchronized (stateLock) {
            isDestroyed = false;
        }
        resources = getResources();
        // Decides which protected-delete dialog style onRemoveSelectedClicked uses.
        isGt890Model = ModelInfo.isGT890(this.getApplicationContext());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The layout must be set before initViews and the toolbar lookup below can find their
        // views.
        setContentView(R.layout.activity_im_detail);
        context = this;

        gestureDetector = new GestureDetector(getApplicationContext(), gestureListener);

        initViews();

        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setLogo(null);
        toolbar.setNavigationIcon(null);
        // Assigned only after initViews. It is read only later, when selection mode is entered or
        // left.
        menuAnimationRoot = findViewById(R.id.menu_animation_root);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        logger.i("called");

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_im_detail, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.t("called");
        synchronized (stateLock) {
            // Set under the lock so a service connection or event arriving after this point
            // returns early.
            isDestroyed = true;
        }

        sendArea = null;
        // Detaching the adapter before dropping the references keeps the list from holding on to
        // it.
        if (messageListView != null)
            messageListView.setAdapter(null);
        messageListView = null;
        messageAdapter = null;

        backImage = null;
        sendImage = null;
        messageInput = null;
        context = null;
        handler = null;
        messageList = null;

        removeOrCancelArea = null;
        cancelArea = null;
        removeSelectedArea = null;
        checkAllBox = null;
        progressBar = null;
        downImageButton = null;

        dayStampView = null;

        calendar = null;

        isLoading = false;
    }

    @Override
    public void onLowMemory() {
        logger.t("onLowMemory Start.");

        Runtime rt = Runtime.getRuntime();
        // Forces a collection and logs the heap figures for diagnosis, before the platform's own
        // handling.
        rt.gc();
        logger.t("M[" + rt.maxMemory() + "] T[" + rt.totalMemory() + "] F[" + rt.freeMemory() + "]");

        super.onLowMemory();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        logger.t("onNewIntent Start.");

        // Replaces the stored intent so the next updateActionBarInfo and onCreateLoader read the
        // new SENDER. The rebind in the following onResume triggers both.
        setIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        logger.t("Start.");

        if(R.id.menu_imDetail_delete == item.getItemId()) {
            // The menu's delete item opens selection mode with nothing marked.
            enterSelectionMode(-1);
        }
        logger.t("End.");
        // Every item, not only delete, is reported as handled.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        logger.t("Start");
        synchronized (stateLock) {
            // Cleared under the lock so a connection completing after this point unbinds itself at
            // once.
            isResumed = false;
        }
        if (mainController != null) {
            try {
                // Clears the app display set on connect, then unregisters, unbinds, and drops the
                // loader, because the controller the loader holds is no longer valid.
                mainController.changeAppDisplay(0, null);

                mainController.unregisterObserver(mainControllerCallback);
                unbindService(serviceConnection);
                LoaderManager.getInstance(this).destroyLoader(0);
            } catch (Exception e) {
                logger.e("unbindService. ", e);
            }
        } else {
            logger.w("Already unbindService.");
        }

        try {
            // skipReload, when true, skips the reset and reload for one pause only and is then
            // cleared.
            if (!skipReload) {
                resetSelectionMode();
                reloadMessages();
            }
            skipReload = false;
        } catch (Exception e) {
            logger.e(e);
        }

        logger.t("End");
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.t("Start");
        synchronized (stateLock) {
            isResumed = true;
        }

        Intent intent = new Intent(this, MainController.class);
        // Flag 0 means no BIND_AUTO_CREATE, so the connection arrives only once the service
        // exists.
        bindService(intent, serviceConnection, 0);
        logger.t("End");
    }

    @Override
    public void onStop() {
        super.onStop();
        logger.t("called");
    }

    /**
     * Turns horizontal flings into navigation. Flings that move more than 250 pixels vertically
     * are ignored. For example, a fling from x 100 to x 300 at 500 px/s moves 200 pixels to the
     * right, past the 120 threshold, and closes the screen unless rows are being marked.
     */
    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
            try {
                if (Math.abs(start.getY() - end.getY()) > 250) {
                    // 縦方向の移動が大きい場合は処理しない
                    return super.onFling(start, end, velocityX, velocityY);
                }

                float X = start.getX() - end.getX();

                // A right-to-left fling of more than 120 pixels at more than 200 px/s is passed to
                // the no-op handler. Otherwise the opposite direction is tested with the same
                // thresholds.
                if (X > 120 && Math.abs(velocityX) > 200) {
                    // 左フリック処理
                    handleSwipeRightToLeft();
                } else {
                    X = end.getX() - start.getX();
                    if (X > 120 && Math.abs(velocityX) > 200) {
                        // 右フリック処理
                        finishIfNotSelecting();
                    }
                }
            } catch (Exception e) {
                // ignore
            }
            return super.onFling(start, end, velocityX, velocityY);
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent e) {

        if(e.getAction() == MotionEvent.ACTION_DOWN && mainController != null) {
            try{
                // Every touch-down pings the controller through stopImRingtone, the same call made right
                // after connecting.
                mainController.stopImRingtone();
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }
        }

        boolean ret = gestureDetector.onTouchEvent(e);

        // Both handlers have already seen the event. The result is true if either of them consumed
        // it.
        return super.onTouchEvent(e) | ret;
    }

    @Override
    public void onTrimMemory(int level) {
        logger.t("onTrimMemory Start.[" + level + "]");

        super.onTrimMemory(level);
    }

    /**
     * Only onPause reads this flag, and it clears the flag after each pause.
     */
    boolean skipReload = false;

    /**
     * Stays false until onCreate asks ModelInfo.
     */
    private boolean isGt890Model = false;

    /**
     * Root of the views whose visibility changes are animated when selection mode is entered or
     * left.
     */
    ConstraintLayout menuAnimationRoot = null;

    @Override
    public void onDateStampShown()
    {
        int stampHeight = dayStampView.getHeight();
        int stampWidth = dayStampView.getWidth();
        if(stampHeight == 0 || stampWidth == 0) {
            return;
        }

        RotateCustomAnimation rotateAnimation = new RotateCustomAnimation(0.0f, 360.0f, stampWidth/2, stampHeight/2, 0.0f, false);
        rotateAnimation.setAxis(0);
        rotateAnimation.setDuration(300);
        rotateAnimation.setFillAfter(true);
        dayStampView.startAnimation(rotateAnimation);
   }

    @Override
    public void setChecked(boolean isChkAll) {
        if (!isChkAll) {
            try {
                setCheckAllState(isChkAll);
            } catch (Exception e) {
                logger.e(e);
            }
        }
        else {
            updateCheckAllState();
        }
    }

    /**
     * Orders entries by sentAt ascending. When two times are equal, entries are ordered by historyId
     * ascending.
     */
    static class MessageTimeComparator implements Comparator<ImHistoryEntry>
    {
        @Override
        public int compare(ImHistoryEntry left, ImHistoryEntry right)
        {
            long lt = left.sentAt.getTime();
            long rt = right.sentAt.getTime();
            if(lt > rt ) {
                return 1;
            }
            // With equal times, the historyIds decide the order.
            if( lt == rt )  {
                // For example, two entries at the same millisecond with ids 7 and 9 give a
                // negative result, so id 7 sorts first.
                return Integer.compare(left.historyId, right.historyId);
            }
            return -1;
        }
    }
};

/*
 * Runs the screen for writing an instant message to one or more phone-number recipients. It binds
 * to the MainController service in onResume and releases it in onPause. Only when the binder
 * arrives does onServiceConnected register the callback, wire the views and restore recipients and
 * text from the activity's intent extras. Recipients live in two parallel lists: addressList holds
 * {id, text} pairs and AddressListAdapter holds the matching integer ids, with a blank line kept
 * at the end for new input. Sending checks the text, login state, duplicates and address format
 * before calling sendInstantMessages. The outcome arrives through onTelStatesChanged or onError,
 * which post a modal dialog on the main thread that closes the screen.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StringFlagConfig;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StatusRecord;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IntFlagParcel;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StringTriple;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainControllerCallback;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ImHistory;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ScheduleEntry;
import com.zenlabex.android.endd.univerge.st.orca.service.main.OrcaTelState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TelephoneState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.history.AddressListAdapter;

public class ImCreateActivity extends AppCompatActivity
        implements AddressListAdapter.AddressActionListener {

    iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");

    final Context context = this;
    /**
     * Set once a completion or error dialog has been queued, so a second matching state change
     * does not open another dialog on top. It is only ever set to true, so each activity instance
     * shows at most one completion dialog.
     */
    private boolean dialogShown = false;

    /**
     * Each entry is {String id, address text}. Entry i is meant to pair with adapter item i, which
     * holds the same id as an Integer. getAddresses returns this same list object, so the adapter
     * sees changes made here.
     */
    private List<String[]> addressList = new ArrayList<>();
    private int nextItemId = 0;
    /**
     * Set by sendMultiMessage to whether more than one address was sent. When true, the completion
     * dialog omits the detail button, because the detail screen is opened with a single sender
     * number.
     */
    private boolean multipleRecipients = false;
    /**
     * Blocks repeated taps on send while a send is being validated or issued. Every rejection path
     * sets it back to false. After a successful send it stays true, so further taps are ignored
     * for this instance.
     */
    private boolean isSending = false;
    public boolean isDestroyed = false;
    private boolean isResumed = true;
    /**
     * Guards isDestroyed and isResumed, because the binder callback runs on a binder thread while
     * the lifecycle methods that change these flags run on the main thread.
     */
    private final Object stateLock = new Object();

    ImageView imageListButton = null;
    ImageView imageSendButton = null;
    EditText messageText = null;
    ListView addressListView = null;
    AddressListAdapter addressAdapter = null;

    /**
     * Callbacks from the service arrive off the UI thread, so dialogs and view changes they
     * trigger are posted through this main-looper handler.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    private IMainController mainController = null;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            logger.t("onServiceConnected");
            synchronized (stateLock) {
                // A bind started in onResume can complete after onPause or onDestroy. In that case
                // the connection is released at once instead of attaching callbacks to a screen
                // that is no longer in the foreground.
                if (isDestroyed || !isResumed) {
                    logger.t("Activity is not running");
                    try {
                        unbindService(serviceConnection);
                    } catch (Exception e) {
                        logger.e(e);
                    }
                    return;
                }
            }
            mainController = IMainController.Stub.asInterface(service);
            try {
                mainController.registerCallback(mainControllerCallback);
                // The display value 6 set here is switched back to 0 in onPause, so the two calls
                // bracket the time this screen is in front.
                mainController.changeAppDisplay(6, null);
                // The line cap rises from the default 10 to 100 before setupResources runs, so a
                // restored recipient list can fill up to 100 lines. addNewInputLine2 refuses to
                // add lines beyond this count.
                maxSendCount = ImCreateActivity.IM_MULTI_SEND_MAX;
                // Runs on every successful connection, so every resume rebinds the view listeners
                // and re-reads the extras that onPause saved into the intent.
                setupResources();
                logger.t("IM_MULTI_SEND_MAX[" + maxSendCount + "]");
            } catch (Exception e) {
                logger.e(e);
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            logger.t("onServiceDisconnected");
            // Only the reference is dropped. Code that uses the controller checks
            // isMainControllerBound and skips the service call when it is null.
            mainController = null;
        }
    };

    /**
     * Of all these callback methods, only onTelStatesChanged and onError act; the rest are empty.
     */
    private IMainControllerCallback mainControllerCallback =
            new IMainControllerCallback.Stub() {
                @Override
                public void onCstaRecordAndStop(ScheduleEntry message) {
                }

                @Override
                public void onTelephoneState(TelephoneState state) {
                }

                @Override
                public void onInUcInfo(TelephoneState state, int flags) {
                }

                @Override
                public void onPresence(StringTriple presence) {
                }

                @Override
                public void onCommunicationState(IntFlagParcel status) {
                }

                @Override
                public void onCstaForwarding(StatusRecord status) {
                }

                @Override
                public void onCstaDoNotDisturb(StringFlagConfig connection) {
                }

                @Override
                public void onTelStatesChanged(final TelephoneState state,
                                               OrcaTelState[] states) {
                    logger.t("onTelStateChange2() Type[" + state.eventType + "]");
                    if (state.imHistory != null) {
                        logger.t("ID[" + state.imHistory.id + "] Sender[" + state.imHistory.number + "] Result[" + state.imHistory.direction + "]");
                    }

                    // After onDestroy the handler and list views have been released, so a late
                    // event must not try to post a dialog.
                    synchronized (stateLock) {
                        if (isDestroyed) {
                            logger.t("Activity is destroyed");
                            return;
                        }
                    }

                    // Only eventType 17, with a history entry whose direction is 2 or 0, ends
                    // composing. Every other state change is ignored after logging.
                    if (17 == state.eventType &&
                        null != state.imHistory &&
                        (2 == state.imHistory.direction ||
                         0 == state.imHistory.direction)) {
                        // The first qualifying event queues the dialog; later ones are ignored
                        // because dialogShown is never cleared.
                        if (false == dialogShown) {
                            dialogShown = true;

                            // AlertDialog must be built and shown on the UI thread, while this
                            // callback runs on a binder thread.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    String title;
                                    String message;
                                    String errorMessage;

                                    try {
                                        title = getString(R.string.imcreate_dialog_title);
                                        message = getString(R.string.imcreate_dialog_message);
                                        errorMessage = getString(R.string.imcreate_dialog_menu_detail);

                                        AlertDialog.Builder builder = new AlertDialog.Builder(ImCreateActivity.this).setTitle(title);
                                        builder.setMessage(message);
                                        // The detail button is offered only for a single-recipient
                                        // send. With several recipients there is no single
                                        // conversation to open.
                                        if (false == multipleRecipients) {
                                            builder.setPositiveButton(errorMessage, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    Intent intent = new Intent(context, ImDetailActivity.class);
                                                    try {
                                                        ImHistory imHistory = null;

                                                        // The stored history entry is looked up with the
                                                        // profile in use and the id carried by the event. If
                                                        // the controller is unbound or the lookup returns
                                                        // null, nothing is started and the screen stays
                                                        // open.
                                                        if (isMainControllerBound()) {
                                                            imHistory =
                                                                    mainController.getImHistory(
                                                                            mainController.getProfileInUse(),
                                                                            state.imHistory.id);
                                                        } else {
                                                            logger.e("onTelStateChange2() MainController is NULL");
                                                        }

                                                        if (null != imHistory) {
                                                            intent.putExtra("SENDER", imHistory.number);
                                                            // Clearing the text and the address list before
                                                            // finish means the onPause that follows saves empty
                                                            // values into the intent extras, so nothing is
                                                            // restored on a later visit.
                                                            messageText.setText("");
                                                            startActivity(intent);
                                                            clearBackUpParams2();
                                                            finish();
                                                        }
                                                    } catch (Exception e) {
                                                        logger.e(e);
                                                    }
                                                }
                                            });
                                        }
                                        errorMessage = getString(R.string.imcreate_dialog_menu_close);
                                        builder.setNegativeButton(errorMessage, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int which) {
                                                clearBackUpParams2();
                                                finish();
                                            }
                                        });
                                        // Not cancelable, so the back key cannot dismiss the
                                        // dialog. The user must choose a button, and every button
                                        // except a failed detail lookup finishes the activity.
                                        builder.setCancelable(false);
                                        builder.show();
                                    } catch (Exception e) {
                                        logger.e(e);
                                    }
                                }
                            });
                        }
                    }
                }

                @Override
                public void onError(final int error) {
                    final int errorCode = error;
                    logger.e("onError() [" + errorCode + "]");
                    // Internal IM errors end message creation with a dialog
                    if (-2147473662 == errorCode ||
                        -2147473661 == errorCode) {
                        // Marking the dialog as shown stops a completion event that arrives
                        // afterwards from opening a second dialog over this error dialog.
                        dialogShown = true;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                String title;
                                String message;
                                String errorMessage;

                                try {
                                    title = getString(R.string.callback_error_im_internal);
                                    message = getString(R.string.imcreate_error_dialog_include_error_number);
                                    errorMessage = getString(R.string.imcreate_dialog_menu_close);

                                    AlertDialog.Builder builder = new AlertDialog.Builder(ImCreateActivity.this).setTitle(title);
                                    builder.setMessage(message);
                                    builder.setPositiveButton(errorMessage, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            clearBackUpParams2();
                                            finish();
                                        }
                                    });
                                    builder.setCancelable(false);
                                    builder.show();

                                } catch (Exception e) {
                                    logger.e(e);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onCheckSync() {
                }
            };

    /**
     * Pixel height of one address row. It is measured once on the first layout as total list
     * height divided by row count, and stays -1 until then, which turns off list resizing.
     */
    public int listViewFirstHeight = -1;
    /**
     * Set by onActivityResult so that the next setupResources, which runs after the resume that
     * follows a result, does not overwrite the picked numbers with the list saved in onPause. The
     * restore path resets it to false afterwards.
     */
    boolean hasActivityResult = false;

    private static final int REQUEST_PHONE_BOOK = 0x00000001;
    private static final int IM_MULTI_SEND_MAX = 100;
    int maxSendCount = 10;
    /**
     * Row count seen at the last resize. It is used to scroll to the bottom only when rows were
     * added, not when they were removed.
     */
    private int lastItemCount = 0;

    /**
     * Empties only the backing list; the adapter rows and the message text stay. Because onPause
     * builds the saved recipient extra from this list, clearing it leaves nothing to restore.
     */
    private void clearBackUpParams2() {
        logger.t("clearBackUpParams() Start.");
        addressList.clear();
        logger.t("clearBackUpParams() End.");
    }

    /**
     * Returns true only when the message is empty and every address line is blank. A false result
     * makes leaving the screen ask for confirmation first.
     */
    private boolean inputClearCheck() {
        logger.t("inputClearCheck() Start.");
        if (messageText != null && 0 < messageText.getText().toString().length()) {
            logger.t("inputClearCheck() End.");
            return false;
        } else if (addressList != null) {
            for (String[] address : addressList) {
                if (!address[1].equals("")) {
                    logger.t("inputClearCheck() End.");
                    return false;
                }
            }
        }
        logger.t("inputClearCheck() End.");
        return true;
    }

    /**
     * Rebuilds both lists from the given numbers, then appends one blank line. A null array leaves
     * everything unchanged. Ids continue from nextItemId rather than restarting. Example:
     * ["100","200"] with nextItemId 5 gives rows 5 and 6 filled and row 7 blank. Numbers beyond
     * maxSendCount are dropped, and a full list gets no blank line.
     */
    final void replaceSendList2(String[] numbers) {
        logger.t("replaceSendList() Start.");

        if (numbers != null) {
            try {
                ArrayAdapter listAdapter;
                addressList.clear();
                listAdapter = addressAdapter;
                if (listAdapter != null) {
                    listAdapter.clear();
                    for (String number : numbers) {
                        logger.t("address[" + number + "]");
                        addNewInputLine2(number);
                    }
                    addNewInputLine2(null);
                    addressAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                logger.e(e);
            }
        }
        logger.t("replaceSendList() End.");
    }

    private void setupResources() {
        ArrayList<String> addressArrayList;

        logger.t("resourceSetter() Start.");

        imageListButton = findViewById(R.id.imcreate_imageList);
        imageListButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkBackActivity2();
            }
        });

        imageSendButton = findViewById(R.id.imcreate_imageSend);
        imageSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String setMessage;

                findViewById(R.id.imcreate_addressitem_addresstext).clearFocus();
                addressListView.clearFocus();

                // The flag is set immediately so a second tap during validation returns here.
                if (isSending) {
                    return;
                }
                isSending = true;

                if (messageText.getText().toString().equals("")) {
                    showToast(getString(R.string.imcreate_error_toast_nomessage));
                    isSending = false;
                    return;
                }

                // Counts filled lines only, so the trailing blank line does not count as a
                // recipient.
                int addrCount = 0;
                for (String[] address : addressList) {
                    if (!address[1].equals("")) {
                        addrCount++;
                    }
                }

                // A multi-send message gets a prefix, leaving less room for the text
                int max = StringHelper.IM_MESSAGE_MAX;
                if (1 < addrCount) {
                    // Example: with two recipients, the limit becomes IM_MESSAGE_MAX minus 7. A
                    // text whose getMessageLength equals IM_MESSAGE_MAX is accepted for one
                    // recipient but rejected for two.
                    max -= 7;
                }
                if (max < StringHelper.getMessageLength(messageText.getText().toString())) {
                    showToast(getString(R.string.imcreate_error_toast_overmessage));
                    isSending = false;
                    return;
                }

                try {
                    if (isMainControllerBound()) {
                        TelephoneState state = mainController.getTelephoneState();
                        // Sending requires login state 2 (LOGIN). If the controller is unbound, the check is
                        // skipped and sending goes ahead anyway.
                        if (2 != state.sipLoginState) {
                            showToast(getString(R.string.imcreate_error_toast_nologin));
                            isSending = false;
                            return;
                        }
                    } else {
                        logger.e("imcreate_imageSend.onClick: mMainController is NULL");
                    }
                } catch (Exception e) {
                    isSending = false;
                    logger.e(e);
                    return;
                }

                // Duplicate addresses are checked only when two or more lines are filled. A single
                // recipient goes straight to sending.
                if (1 < addrCount) {
                    if (onSetToAddressCheckOverlap()) {
                        // The im_multi_send resource text is put in front of the message. Its
                        // length is what the 7-unit reduction above leaves room for.
                        setMessage = getString(R.string.im_multi_send) + messageText.getText().toString();
                        sendMultiMessage(setMessage);
                    } else {
                        showToast(getString(R.string.imcreate_error_toast_overlapaddress));
                        isSending = false;
                    }
                } else if (1 == addrCount) {
                    sendMultiMessage(messageText.getText().toString());
                } else {
                    showToast(getString(R.string.imcreate_error_toast_noaddress));
                    isSending = false;
                }
            }
        });

        messageText = findViewById(R.id.imcreate_messageText);
        // Posted to run after this setup pass. The focus listener below adds a blank address line
        // whenever the message field gains focus.
        handler.post(new Runnable() {
            @Override
            public void run() {
                messageText.clearFocus();
            }
        });

        messageText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean focus) {
                if (focus == true) {
                    onSetToAddress2();
                }
            }
        });

        // checkEmptyAddressText2 returns true when no blank line exists, including for an empty
        // list, so a fresh screen starts with one blank row.
        if (true == checkEmptyAddressText2()) {
            addNewInputLine2(null);
            addressListView.invalidateViews();
        }

        String message = null;
        Intent intent = getIntent();
        String number = null;

        // Two sources feed the screen: refusal-reason extras from another screen, and the backup
        // that onPause writes. A refusal number takes priority and is removed from the intent, so
        // the next resume falls through to the backup path.
        if (intent != null) {
            message = intent.getStringExtra("IM_CREATE_PAUSE_MESSAGE");
            number = intent.getStringExtra("REFUSAL_REASON_NUMBER");
            String refusalReasonMessage = intent.getStringExtra("REFUSAL_REASON_MESSAGE");

            logger.t("Refusal Number[" + number + "] Refusal Message[" + refusalReasonMessage + "] Message[" + message + "]");

            if (null != number) {
                intent.removeExtra("REFUSAL_REASON_NUMBER");
                // A non-empty refusal message replaces the saved text and is removed after use.
                // Otherwise the message saved on pause is shown.
                if (StringHelper.isNotNullAndNone(refusalReasonMessage)) {
                    messageText.setText(refusalReasonMessage);
                    intent.removeExtra("REFUSAL_REASON_MESSAGE");
                } else {
                    messageText.setText(message);
                }
                String[] detailNumber = {number};
                replaceSendList2(detailNumber);
            } else {
                addressArrayList = intent
                        .getStringArrayListExtra("IM_CREATE_PAUSE_NUMBER");
                logger.t("setActivityResult [" + hasActivityResult + "]");
                // Skipped right after a picker result, because onActivityResult has already filled
                // the list with the chosen numbers.
                if (null != addressArrayList && !hasActivityResult) {
                    String[] numbers = new String[addressArrayList.size()];

                    for (int index = 0; index < addressArrayList.size(); index++) {
                        logger.t("onResume Number[" + addressArrayList.get(index) + "]");
                        numbers[index] = addressArrayList.get(index);
                    }
                    replaceSendList2(numbers);
                }
                hasActivityResult = false;

                // onPause stores an empty string when there is no text, so a restored screen can
                // still receive "" here.
                if (null != message) {
                    messageText.setText(message);
                }
            }
        }

        logger.t("resourceSetter() End.");
    }

    /**
     * Builds the recipient array from the non-empty lines and hands it, with the message, to the
     * controller's sendInstantMessages. The address list is then cleared while the message text is kept.
     */
    private void sendMultiMessage(String message) {
        logger.t("sendImMulti() Start.");
        ArrayList<String> sendToAddrList = new ArrayList<String>();

        for (String[] str : addressList) {
            // Blank lines are skipped. Any filled line that fails the checks below aborts the
            // whole send with a toast, and nothing is sent.
            if (StringHelper.isNotNullAndNone(str[1])) {
                String regulStr = str[1];
                // Addresses longer than 36 characters are rejected before the pattern check.
                if (36 < regulStr.length()) {
                    showToast(getString(R.string.imcreate_dialog_menu_invalidateaddress));
                    isSending = false;
                    return;
                }

                // Because matches requires the whole string to fit the pattern, only digits and
                // the characters - + # * ; , are allowed. Example: "03-1234#" passes and "03 1234"
                // fails on the space.
                String regex = "[0-9\\-\\+\\#\\*\\;\\,]+$";
                if (regulStr.matches(regex)) {
                    sendToAddrList.add(str[1]);
                } else {
                    showToast(getString(R.string.imcreate_dialog_menu_invalidateaddress));
                    isSending = false;
                    return;
                }
            }
        }

        int size = sendToAddrList.size();
        String[] sendToAddr = new String[size];

        for (int i = 0; i < size; i++) {
            sendToAddr[i] = sendToAddrList.get(i);
        }

        multipleRecipients = size > 1;

        try {
            // If the controller is unbound, the call throws and is handled by the catch below like
            // any other failure.
            mainController.sendInstantMessages(sendToAddr, message);
        } catch (Exception e) {
            // A failure in the service call is logged and the address list is kept so the send
            // can be retried.
            logger.e(e.getLocalizedMessage());
            isSending = false;
            return;
        }

        clearBackUpParams2();
        logger.t("sendImMulti() End.");
    }

    /**
     * Sizes the list in whole rows. When rows exceed the limit (2 by default), it shows the limit
     * plus half a row. Example with 80 px rows: 1 row gives 80 px, 2 rows give 160 px, and 5 rows
     * give 2.5 × 80 = 200 px.
     */
    private void setListViewHeight2(Integer sizeNumber) {

        logger.t("setListViewHeight() Start. heightNum[" + sizeNumber + "] mListView1stHeight[" + listViewFirstHeight + "]");
        int lineNum = 2;

        if (null != sizeNumber) {
            lineNum = sizeNumber.intValue();
        }

        if (addressAdapter != null) {
            double lineCount = addressAdapter.getCount();
            if (lineCount > (double) lineNum) {
                lineCount = (double) lineNum + 0.5;
            }

            // Until the global layout listener has measured a row height, only the refresh and
            // scroll below run.
            if (listViewFirstHeight > 0) {
                ConstraintLayout.LayoutParams params;

                logger.t("setListViewHeight() height[" + (listViewFirstHeight * lineCount) + "]");
                params = (ConstraintLayout.LayoutParams) addressListView.getLayoutParams();
                params.height = (int) (listViewFirstHeight * lineCount);
                addressListView.setLayoutParams(params);
            }
            try {
                addressListView.invalidateViews();

                logger.t("mListView.getCount()[" + addressListView.getCount() + "]");
                addressAdapter.notifyDataSetChanged();
                // Scrolls to the last row only when the count grew since the previous call, so
                // deletions leave the scroll position alone.
                if (lastItemCount < addressListView.getCount()) {
                    addressListView.smoothScrollToPosition(addressListView.getCount() - 1);
                }
                lastItemCount = addressListView.getCount();
            } catch (Exception e) {
                logger.e(e);
            }
        }
        logger.t("setListViewHeight() End.");
    }

    /**
     * Asks before picked numbers replace recipients the user has already typed. Yes calls
     * replaceSendList2 and No keeps the current list.
     */
    private void showCheckDialog2(String[] strings) {
        logger.t("showCheckDialog() Start.");

        final String[] updateStrings = strings;
        final Context context = this;
        Runnable task = new Runnable() {
            @Override
            public void run() {

                try {
                    new AlertDialog.Builder(context)
                            .setTitle(getString(R.string.imcreate_dialog_menu_replacecheck_title))
                            .setMessage(getString(R.string.imcreate_dialog_menu_replacecheck))
                            .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface builder, int whichButton) {
                                    replaceSendList2(updateStrings);
                                }
                            })
                            .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface builder, int whichButton) {
                                }
                            })
                            .show();
                } catch (Exception e) {
                    logger.e(e);
                }
            }
        };
        handler.post(task);
    }

    /**
     * Holds the last toast so a new message cancels it instead of queuing behind it when errors
     * come quickly.
     */
    private Toast toast = null;

    private void showToast(String string) {
        if (null == string || string.isEmpty()) {
            return;
        }

        if (toast != null) {
            toast.cancel();
        }

        toast = Toast.makeText(context, string, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Adds one line to both lists with the same id, using "" for a null address. When the adapter
     * already holds maxSendCount rows, the line is silently not added.
     */
    private void addNewInputLine2(String address) {
        logger.t("addNewInputLine() Start. address[" + address + "]");

        String input = address;
        if (input == null) {
            input = "";
        }

        if (addressAdapter.getCount() < maxSendCount) {
            try {
                addressList.add(new String[]{String.valueOf(nextItemId), input});
                addressAdapter.add(nextItemId++);
                // Each added line resizes the list and may scroll it to the new bottom row.
                setListViewHeight2(null);
            } catch (Exception e) {
                logger.e(e);
            }
        }
        logger.t("addNewInputLine() End.");
    }

    private boolean isMainControllerBound() {
        return null != mainController;
    }

    /**
     * Used by both the list button and the back key. It leaves at once when nothing was entered,
     * and otherwise asks first. The confirmation has only a Yes button and is cancelable, so
     * dismissing it keeps the screen open.
     */
    private void checkBackActivity2() {
        logger.t("checkBackActivity() Start.");
        if (false == inputClearCheck()) {
            final String title, message, errorMessage;
            title = getString(R.string.imcreate_dialog_menu_returncheck_title);
            message = getString(R.string.imcreate_dialog_menu_returncheck);
            errorMessage = getString(R.string.yes);
            AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(errorMessage, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    clearBackUpParams2();
                    finish();
                }
            });
            builder.show();
        } else {
            clearBackUpParams2();
            finish();
        }
        logger.t("checkBackActivity() End.");
    }

    /**
     * Returns false as soon as one blank line is found. True means every line is filled, or there
     * are none, which callers take as the cue to append a blank line.
     */
    private boolean checkEmptyAddressText2() {
        logger.t("checkEmptyAddressText() Start. [mAddressList is " + addressList.size() + "]");
        boolean result = true;

        for (String[] address : addressList) {
            if (address[1].equals("")) {
                result = false;
                break;
            }
        }
        logger.t("checkEmptyAddressText() End. [" + result + "]");
        return result;
    }

    /**
     * True as soon as any line holds text. It decides whether picked numbers need confirmation
     * before they replace the current list.
     */
    private boolean checkInputAddressText2() {
        logger.t("checkInputAddressText() Start. [" + addressList.size() + "]");
        boolean result = false;
        for (String[] address : addressList) {
            if (!address[1].equals("")) {
                result = true;
                break;
            }
        }
        logger.t("checkInputAddressText() End. (" + result + ")");
        return result;
    }

    /**
     * Returns true when all line texts are distinct. Comparison is exact, so "0312" and "03-12"
     * count as different addresses.
     */
    private boolean onSetToAddressCheckOverlap() {

        logger.t("checkOverlapAddress() Start.");
        Set<String> addrSet = new HashSet<String>();

        for (String[] address : addressList) {
            if (addrSet.contains(address[1])) {
                logger.t("checkOverlapAddress() End.");
                return false;
            }
            addrSet.add(address[1]);
        }
        logger.t("checkOverlapAddress() End.");
        return true;
    }

    /**
     * Called when the message field gains focus. It keeps one blank address line available at the
     * end of the list.
     */
    public void onSetToAddress2() {
        logger.t("onSetToAddress() Start.");
        if (checkEmptyAddressText2()) {
            addNewInputLine2(null);
            addressListView.invalidateViews();
        }
    }

    /**
     * id indexes the adapter while listPosition indexes addressList. Both must point at
     * the same row or the two lists drift apart. A new empty line is added if the deletion removed
     * the last one.
     */
    @Override
    public void deleteAddress(int id, int listPosition) {
        logger.t("onClickDelete() Start.");
        addressAdapter.remove(id);
        addressList.remove(listPosition);
        if (checkEmptyAddressText2()) {
            addNewInputLine2(null);
        }
        setListViewHeight2(null);
        addressListView.invalidateViews();
        logger.t("onClickDelete() End.");
    }

    /**
     * Returns the live list, not a copy, so the adapter and this activity share one set of
     * entries.
     */
    @Override
    public List<String[]> getAddresses() {
        return this.addressList;
    }

    /**
     * The row's id and position travel to the phone-book screen and are expected back in the
     * result extras, so the answer can be written to the same row.
     */
    @Override
    public void selectContact(int id, int position) {
        logger.t("onClickPhoneBook() Start.");
        addressListView.clearFocus();
        Intent intent = new Intent(getApplicationContext(), ImPhoneBookActivity.class);
        intent.putExtra("ID", id);
        intent.putExtra("POSITION", position);
        this.startActivityForResult(intent, REQUEST_PHONE_BOOK);
        logger.t("onClickPhoneBook() End.");
    }

    /**
     * The request code is not checked. The result's shape decides the path: a "ImSendMaltiList"
     * array replaces the list, and otherwise one number fills one row.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int id, position;

        super.onActivityResult(requestCode, resultCode, data);
        logger.t("onActivityResult() Start.");

        if (null == data) {
            return;
        }

        Bundle bundle = data.getExtras();
        if (null == bundle) {
            return;
        }

        // The single-number answer is stored under the key String.valueOf(REQUEST_PHONE_BOOK),
        // which is "1".
        String answer = bundle.getString(String.valueOf(REQUEST_PHONE_BOOK));
        String[] recipients = bundle.getStringArray("ImSendMaltiList");
        if (null == recipients) {
            logger.t("onActivityResult() Start set a number [" + answer + "]");
            position = bundle.getInt("POSITION");
            id = bundle.getInt("ID");
            // The id is looked up in the adapter, but addressList is updated at the returned
            // position, so both must still describe the same row.
            for (int i = 0; i < addressAdapter.getCount(); i++) {
                if (addressAdapter.getItem(i) == id) {
                    logger.t("onActivityResult() mAddressList.set() [" + answer + "]");
                    addressList.set(position, new String[]{String.valueOf(id), answer});
                    logger.t("onActivityResult() addNewInputLine()");
                    if (checkEmptyAddressText2()) {
                        addNewInputLine2(null);
                    }
                    addressAdapter.notifyDataSetChanged();
                    addressListView.invalidateViews();
                }
            }
                // Child views exist only for visible rows, so the index is relative to the first
                // visible position. If the row has scrolled off-screen this is null and only the
                // backing list holds the new number.
                View row = addressListView.getChildAt(position - addressListView.getFirstVisiblePosition());
                if (null != row) {
                    EditText addressText = row.findViewById(R.id.imcreate_addressitem_addresstext);
                    // Writes the number into the visible field as well, so the row shows it
                    // without waiting for the adapter to redraw.
                    addressText.setText(answer);
                    try {
                        logger.t("onActivityResult() onSetToAddress() [" + answer + "]");
                        onSetToAddress2();
                    } catch (Exception e) {
                        logger.e(e.getLocalizedMessage());
                    }
                }
        } else {
            logger.t("start set a numberlist");
            // Numbers the user has typed are kept unless the user agrees to replace them in the
            // confirmation dialog.
            if (true == checkInputAddressText2()) {
                showCheckDialog2(recipients);
            } else {
                logger.t("onActivityResult() replaceSendList() [" + Arrays.toString(recipients) + "]");
                replaceSendList2(recipients);
            }
        }
        // Set on both paths, so the resume that follows does not reapply the recipient list saved
        // in onPause.
        hasActivityResult = true;
        logger.t("setActivityResult [" + hasActivityResult + "]");
    }

    /**
     * Sets up only the list and its adapter. Rows, listeners on the other views and restored data
     * wait until the service connects.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.t("onCreate() Start.");

        synchronized (stateLock) {
            isDestroyed = false;
        }

        setContentView(R.layout.activity_im_create);
        addressAdapter = new AddressListAdapter(this);
        addressListView = findViewById(R.id.imcreate_listview);
        addressListView.setAdapter(addressAdapter);

        // Measures one row's height from the first layout that has rows. Example: a 240 px list
        // with 3 rows gives 80 px. The listener stays registered but does nothing after the first
        // measurement.
        addressListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (0 >= listViewFirstHeight) {
                    if (null != addressListView && 0 < addressListView.getHeight() && 0 < addressListView.getCount()) {
                        listViewFirstHeight = addressListView.getHeight() / addressListView.getCount();
                    }
                }
            }
        });

        addressAdapter.setListener(this);

        logger.t("onCreate() End.");
    }

    /**
     * The destroyed flag is set under the lock before views are released, so a callback that
     * checks the flag does not touch them afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.t("onDestroy()");

        synchronized (stateLock) {
            isDestroyed = true;
        }

        addressAdapter = null;
        addressListView.setAdapter(null);
        addressListView = null;
        handler = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent key) {
        // The back key goes through the same leave-confirmation as the list button instead of
        // closing the screen directly.
        if (KeyEvent.KEYCODE_BACK == key.getKeyCode()) {
            logger.t("onKeyDown() KEYCODE_BACK");
            checkBackActivity2();
            return false;
        }
        return super.onKeyDown(keyCode, key);
    }

    @Override
    public void onLowMemory() {
        logger.t("onLowMemory() Start.");
        super.onLowMemory();
    }

    /**
     * Replacing the intent makes the next setupResources, which runs after the resume, read the
     * new extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        logger.t("onNewIntent() Start.");
        setIntent(intent);
    }

    /**
     * Saves the filled recipients and the text into the activity's own intent, which getIntent
     * returns again on the next resume. It then releases the service so a later resume binds
     * afresh.
     */
    @Override
    public void onPause() {
        super.onPause();
        logger.t("onPause() Start.");

        synchronized (stateLock) {
            isResumed = false;
        }

        String messageData;

        try {
            Intent intent = getIntent();
            ArrayList<String> setToAddressTmp = new ArrayList<>();

            for(String[] address: addressList) {
                if (!address[1].equals("")) {
                    logger.t("onPause Address[" + address[1] + "]");
                    setToAddressTmp.add(address[1]);
                }
            }
            intent.putStringArrayListExtra("IM_CREATE_PAUSE_NUMBER", setToAddressTmp);

            messageData = messageText.getText().toString();
            if (null != messageData && !messageData.isEmpty()) {
                logger.t("onPause Message [" + messageData + "]");
                intent.putExtra("IM_CREATE_PAUSE_MESSAGE", messageData);
            } else {
                logger.t("onPause Message NULL.");
                // An empty string is stored rather than leaving the old extra, so stale text from
                // an earlier pause is not restored.
                intent.putExtra("IM_CREATE_PAUSE_MESSAGE", "");
            }
        } catch (Exception e) {
            logger.e(e);
        }

        if (isMainControllerBound()) {
            try {
                mainController.changeAppDisplay(0, null);
                mainController.unregisterObserver(mainControllerCallback);
            } catch (Exception e) {
                logger.e(e);
            }
            try {
                unbindService(serviceConnection);
            } catch (Exception e) {
                logger.e("unbindService. ", e);
            }
            // Cleared even if unbinding failed, so later code treats the controller as gone until
            // the next connection.
            mainController = null;
        } else {
            logger.w("Already unbindService.");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.t("onResume() Start.");

        synchronized (stateLock) {
            isResumed = true;
        }

        Intent serviceIntent;

        try {
            serviceIntent = new Intent(this, MainController.class);
            // Flags 0 means the bind does not create MainController. The connection arrives only
            // if the service is already running.
            bindService(serviceIntent, serviceConnection, 0);
        } catch (Exception e) {
            logger.e("bindService error.", e);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        logger.t("onStop()");
    }

    @Override
    public void onTrimMemory(int level) {
        logger.t("onTrimMemory() Start.[" + level + "]");
        super.onTrimMemory(level);
    }
}

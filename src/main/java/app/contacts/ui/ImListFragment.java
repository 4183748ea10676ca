/*
 * Shows IM conversation summaries, one row per sender, and lets the user open a conversation,
 * start a new one, refresh the list, and delete histories singly, by selection or all at once. The
 * host activity supplies summaries and performs deletions through ImListCallback. updateImList
 * pulls the summaries, then updateList turns each one into a TransferRecord for TalkListAdapter,
 * adding name and photo from the shared contact list when the address book may be used.
 * MainActivity triggers reloads through the ConfirmCallback installed by registerMainListener.
 * Contacts and summaries are static fields, so every instance of the fragment shares them.
 */
package app.contacts.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenlabex.android.endd.univerge.st.orca.service.common.ModelInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.common.contact.ContactItem;
import com.zenlabex.android.endd.univerge.st.orca.service.common.customview.MultiLanguageTextView;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.DialogHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.PermissionUtil;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ImHistorySummary;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;
import com.zenlabex.android.endd.univerge.st.st500.ImCreateActivity;
import com.zenlabex.android.endd.univerge.st.st500.ImDetailActivity;
import com.zenlabex.android.endd.univerge.st.st500.MainActivity;
import com.zenlabex.android.endd.univerge.st.st500.R;

import app.entity.TransferRecord;
import app.history.TalkListAdapter;

import java.util.ArrayList;

public class ImListFragment extends Fragment implements TalkListAdapter.CheckListener {
    final iMeRuLogger log = iMeRuLogger.getLogger("iMeRuUI");

    /**
     * Static, so all instances share it. updateImList replaces it with MainController.contactItems
     * on the address-book path, and findContactByNumber searches it.
     */
    private static ArrayList<ContactItem> contactItems = new ArrayList<>();
    /**
     * Static cache of the latest summaries from the callback. Null means none are loaded, so
     * updateList shows no rows and asks the activity to reload. The remove-selection and
     * delete-all handlers also read it to decide whether a delete-type dialog is needed.
     */
    private static ImHistorySummary[] summaries = null;

    /**
     * The attached activity, set in onAttach. Every summary read and every delete goes through it.
     */
    private ImListCallback callback;

    // UIオブジェクト
    ListView listView = null;
    Button button = null;
    ImageView makeImage = null;

    Context context = null;
    /**
     * Bound to the main looper so that dialogs and view changes posted from callbacks run on the
     * UI thread. onDestroy sets it to null.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    ProgressBar progressBar = null;
    TalkListAdapter adapter;
    TextView textView;
    /**
     * Makes a second refresh from the menu or from onCreateTab be ignored while one is pending.
     * Only the address-book branch of updateImList sets it back to false.
     */
    boolean reloadPending = false;

    ConstraintLayout removeOrCancelArea = null;
    /**
     * Holds the last dialog opened by showDeleteDialog. The field keeps the reference even after a
     * button clears the local holder.
     */
    AlertDialog dialog = null;

    private ArrayList<TransferRecord> itemList;

    /**
     * Written in onCreate and onDestroy under lock. The MainActivity callbacks read it under the
     * same lock before they touch views or the handler.
     */
    public boolean destroyed = false;
    private final Object lock = new Object();

    /**
     * Read once in onCreate from ModelInfo. confirmDelete uses it to choose between the custom
     * three-button dialog and the plain AlertDialog with a cancel button.
     */
    private boolean isGt890 = false;

    /**
     * Read from GuiPreferenceHelper in onCreateView. updateList and updateImList declare local
     * booleans with the same name, which hide this field and take their value from the permission
     * check instead.
     */
    int useAddressBook = 1;
    ConstraintLayout animationRoot = null;
    /** タブモード 0：デフォルト, 1:削除 */
    private int tabMode = 0;
    /**
     * True while a request to show the progress bar is outstanding. setListShown(false) sets it,
     * updateImList clears it once contacts are present, and the runnable posted by setListShown
     * checks it again before showing the bar.
     */
    boolean progressVisible = false;


    /**
     * 削除結果処理
     * @param delType 削除種別
     */
    final void handleDeleteResult(int delType) {
        // Runs the delete through the activity callback on the calling thread. delType 1 comes
        // from the delete-all buttons of the confirmation dialogs; 0 comes from the other choice,
        // or from the delete-all path when no summary has outgoing messages. On success the
        // summaries are re-read and the rows rebuilt; on failure an error alert is shown.
        log.logInfo("called : " + delType);

        // The strings are resolved here so the posted runnable only needs final locals.
        final String title = getString(R.string.imdetail_error_delete_title);
        final String message = getString(R.string.imdetail_error_delete_failed);
        final String ok = getString(R.string.ok);

        boolean isSuccess = callback.deleteAllIm(delType);
        if (isSuccess) {
            //Summaryをリロードする
            summaries = callback.getSummaries();
            updateList();
        } else {
            // The alert is posted to the main-looper handler so it is built on the UI thread
            // whichever thread ran the delete. Its OK button does nothing beyond the default
            // dismiss.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(context)
                            .setTitle(title)
                            .setMessage(message)
                            .setPositiveButton(ok,
                                               new DialogInterface.OnClickListener() {
                                                   @Override
                                                   public void onClick(DialogInterface dialog, int which) {
                                                   }
                                               })
                            .show();
                }
            });
        }
    }

    /**
     * Same flow as handleDeleteResult, for one sender. callback.deleteByNumber takes the type
     * first and the sender second, the reverse of this method's parameters. On failure the alert
     * uses the list-delete title and the shared failure message.
     */
    final void handleDeleteResultByNumber(String senderId, int delType) {
        log.logInfo("called : " + senderId + " , " + delType);
        boolean isSuccess = callback.deleteByNumber(delType, senderId);
        if (isSuccess) {
            //Summaryをリロードする
            summaries = callback.getSummaries();
            updateList();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                    alertDialog.setTitle(context.getString(R.string.menu_imlist_delete_title));  //タイトル設定
                    alertDialog.setMessage(context.getString(R.string.imdetail_error_delete_failed));  //内容(設定しない場合もあり)
                    alertDialog.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //何もしない
                        }
                    });
                    alertDialog.show();
                }
            });
        }
    }

    /**
     * 電話番号からコンタクトを引く
     * @param number 電話番号
     * @return コンタクト
     */
    private ContactItem findContactByNumber(String number) {
        // Strips hyphens, semicolons, plus signs and commas so the number can be compared with
        // normalizeNumber; for example "+1-555,0100" becomes "15550100". The comparison is exact,
        // so any other separator, such as a space, stays in and prevents a match. The first
        // contact with a matching entry wins; the result is null when contactItems is null or
        // nothing matches.
        number = number.replaceAll("-|;|\\+|,", "");
        if (contactItems != null) {
            for (ContactItem contact : contactItems) {
                for (ContactItem.ContactData data : contact.getContactDataList()) {
                    if (data != null && StringHelper.isNotNullAndNone(data.normalizeNumber)) {
                        if (data.normalizeNumber.equals(number)) {
                            return contact;
                        }
                    }
                }
            }
        }

        return null;
    }


    /******************************************************************************
     * GT890ではキャンセルボタン付きの削除確認ダイアログを表示する
     ******************************************************************************/
    private void confirmDelete(String senderId) {
        // A null senderId means the dialog is for deleting all histories, not one sender.
        log.logInfo("called : " + senderId);
        if (this.isGt890) {
            showDeleteDialogWithCancel(senderId);
        } else {
            showDeleteDialog(senderId);
        }
    }

    /******************************************************************************
     * リスト全体を更新する
     ******************************************************************************/
    private void reload() {
        // Thin wrapper, so every list refresh goes through updateImList.
        log.logTrace("reload() Start.");
        updateImList();
    }

    /**
     * Rebuilds the adapter from the static summaries and skips null entries. A summary with a
     * matching contact gets its display name and photo id; otherwise the record gets null and -1,
     * which is also the case when the address book is not used. With null summaries the adapter
     * gets null data and the activity is asked to reload. Either way the list becomes visible and
     * the progress bar is hidden. Nothing happens once the adapter is gone.
     */
    private void updateList() {
        log.logInfo("called");
        if (adapter != null) {
            adapter.clear();
            if (summaries != null) {
                ArrayList<TransferRecord> items = new ArrayList<>();
                boolean useAddressBook = PermissionUtil.checkPermissionContactAndUseAddressBook(getActivity().getApplicationContext());
                for (ImHistorySummary summ : summaries) {
                    if (summ != null) {
                        int type = summ.kind;
                        ContactItem contactItem = null;
                        if (useAddressBook) {
                            contactItem = findContactByNumber(summ.contact);
                        }

                        TransferRecord transferRecord;
                        if (contactItem != null) {
                            transferRecord = new TransferRecord(type, summ.contact, summ.lastTime, summ.lastMessage,
                                                                summ.pendingCount, contactItem.getDisplayName(),
                                                                contactItem.getPhotoId(), summ.failedCount);
                        } else {
                            transferRecord = new TransferRecord(type, summ.contact, summ.lastTime, summ.lastMessage,
                                                                summ.pendingCount, null, -1, summ.failedCount);
                        }
                        // The same record objects go into the adapter and into the list handed to
                        // setData below.
                        adapter.add(transferRecord);
                        items.add(transferRecord);
                    }
                }
                adapter.setData(items);
            } else {
                adapter.setData(null);
                callback.reloadSummaries();
            }

            listView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
        log.logInfo("finish");
    }

    /*********************************************************************
     * データロード中とデータロード終了後で表示するコンポーネントを制御する<br>
     * @param shown
     ********************************************************************/
    private void setListShown(final boolean shown) {
        // Hiding the list only marks progressVisible at this point. The posted runnable shows the
        // progress bar only if the flag is still set, so an updateImList that cleared it after
        // contacts loaded wins over a stale hide request. Showing the list needs no flag. If
        // either view is gone when the runnable runs, nothing changes.
        log.logInfo("setListShown() Start. [" + shown + "]");

        if (!shown) {
            progressVisible = true;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressBar != null && listView != null) {
                    log.logInfo("setListShown(" + shown + ")...");
                    if (shown) {
                        listView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    } else {
                        if (progressVisible) {
                            log.logInfo("ProgressBar VISIBLE.");
                            listView.setVisibility(View.GONE);
                            progressBar.setVisibility(View.VISIBLE);
                        } else {
                            log.logInfo("ProgressBar no action.");
                        }
                    }
                }
            }
        });
    }

    /******************************************************************************
     * イベントコールバックの登録
     ******************************************************************************/
    private void registerMainListener() {
        // Installs this fragment's handlers as MainActivity's imCallback, replacing any earlier
        // one. Under any other host activity no events are delivered.
        log.logInfo("called");
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            mainActivity.imCallback = new MainActivity.ConfirmCallback() {
                /** ロード完了 */
                @Override
                public void onMainLoadFinished() {
                    // A load that finishes while the fragment is not resumed is dropped; onResume
                    // runs updateImList anyway when the fragment comes back.
                    if (ImListFragment.this.isResumed()) {
                        log.logTrace("onMainLoadFinished() -> updateImList()");
                        updateImList();
                    } else {
                        log.logTrace("onMainLoadFinished() not Reseumed");
                    }
                }

                @Override
                public void onCreateTab() {
                    synchronized (lock) {
                        if (destroyed) {
                            log.logTrace("Activity is destroyed");
                            return;
                        }
                    }

                    // Hides the list with INVISIBLE, which keeps its layout space, while the
                    // tab-triggered reload runs. Exceptions from the reload are only logged.
                    if (!reloadPending) {
                        reloadPending = true;
                        if (listView != null) {
                            listView.setVisibility(View.INVISIBLE);
                        } else {
                            log.logWarn("ListView mListView is null");
                        }
                        try {
                            reload();
                        } catch (Exception e) {
                            log.logException(e);
                        }
                    }
                }

                @Override
                public void onHoldSipStarted() {
                    // The destroyed check comes before the post because onDestroy sets the handler
                    // to null. The posted work runs on the main thread and re-reads the summaries
                    // before rebuilding the rows.
                    synchronized (lock) {
                        if (destroyed) {
                            log.logTrace("Activity is destroyed");
                            return;
                        }
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            log.logInfo("called");
                            updateSummaries();
                            updateList();
                        }
                    });
                }
            };
        }
    }

    /******************************************************************************
     * 削除確認ダイアログ<br>
     *
     * @param address
     ******************************************************************************/
    private void showDeleteDialog(final String address) {
        // Shows the custom three-button layout on the main thread. The first button deletes with
        // type 1, the second with type 0, and button_cancel only dismisses. A null address selects
        // handleDeleteResult for all histories; otherwise handleDeleteResultByNumber runs for that
        // sender and the title shows the address in brackets. The one-element array lets the
        // listeners reach the dialog, which exists only after builder.show() returns. An exception
        // while resolving strings or posting is logged and no dialog appears.
        try {
            String baseTitle = getString(R.string.imcreate_dialog_menu_protectcheck_title);
            final String title = address != null ? baseTitle + "[" + address + "]" : baseTitle;
            final String message = getString(R.string.imcreate_dialog_menu_protectcheck_multi);
            final String delAll = getString(R.string.menu_imlist_delete_true_all);
            final String delOnlyIme = getString(R.string.menu_imlist_delete_false);

            handler.post(new Runnable() {
                @Override
                public void run() {
                    final View customDialog;
                    LayoutInflater inflater = ImListFragment.this.getLayoutInflater();
                    customDialog = inflater.inflate(R.layout.dialog_3button, null);
                    final AlertDialog[] shown = new AlertDialog[1];

                    View buttonOk = customDialog.findViewById(R.id.button1);
                    TextView textOk = (TextView) buttonOk;
                    textOk.setText(delAll);
                    buttonOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // shown holds only this dialog. Checking it ignores repeated taps
                            // after the first one dismissed the dialog and cleared it.
                            if (shown[0] != null) {
                                try {
                                    shown[0].dismiss();

                                    if (address != null) {
                                        // 個別引数が与えられたほう
                                        handleDeleteResultByNumber(address, 1);
                                    } else {
                                        // 全削除
                                        handleDeleteResult(1);
                                    }

                                    // Cleared only after the delete handler returns. If the
                                    // handler throws, the holder keeps pointing at the dismissed
                                    // dialog.
                                    shown[0] = null;
                                } catch (Exception e) {
                                    log.logException(e);
                                }
                            }
                        }
                    });

                    View buttonCancel = customDialog.findViewById(R.id.button2);
                    TextView textCancel = (TextView) buttonCancel;
                    textCancel.setText(delOnlyIme);
                    buttonCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (shown[0] != null) {
                                try {
                                    shown[0].dismiss();
                                    if (address != null) {
                                        // 個別引数が与えられたほう
                                        handleDeleteResultByNumber(address, 0);
                                    } else {
                                        handleDeleteResult(0);
                                    }

                                    shown[0] = null;
                                } catch (Exception e) {
                                    log.logException(e);
                                }
                            }
                        }
                    });

                    View buttonCancel2 = customDialog.findViewById(R.id.button_cancel);
                    buttonCancel2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (shown[0] != null) {
                                try {
                                    shown[0].dismiss();
                                    shown[0] = null;
                                } catch (Exception e) {
                                    log.logException(e);
                                }
                            }
                        }
                    });

                    AlertDialog.Builder builder = new AlertDialog.Builder(context)
                            .setTitle(title)
                            .setMessage(message)
                            .setView(customDialog);

                    // Kept in the field as well as in the holder.
                    shown[0] = builder.show();
                    dialog = shown[0];
                    // Called after show so the width change applies to the displayed dialog.
                    DialogHelper.setDialogWidth(shown[0]);
                }
            });
        } catch (Exception e) {
            log.logException(e);
        }
    }

    /**
     * 削除確認ダイアログ（GT向け）<br>
     */
    private void showDeleteDialogWithCancel(final String senderId) {
        // Plain AlertDialog version of the same choice: positive deletes with type 1, neutral with
        // type 0, and negative does nothing. The framework dismisses the dialog after any of the
        // three. A null senderId again means all histories.
        try {
            String baseTitle = getString(R.string.imcreate_dialog_menu_protectcheck_title);
            final String title = senderId != null ? baseTitle + "[" + senderId + "]" : baseTitle;
            final String message = getString(R.string.imcreate_dialog_menu_protectcheck_multi);
            final String delAll = getString(R.string.menu_imlist_delete_true_all);
            final String delOnlyIme = getString(R.string.menu_imlist_delete_false);
            final String cancel = getString(R.string.cancel);

            handler.post(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                    alertDialog.setTitle(title);  //タイトル設定
                    alertDialog.setMessage(message);  //内容(設定しない場合もあり)
                    // TRUE
                    alertDialog.setPositiveButton(delAll, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (senderId != null) {
                                // 個別引数が与えられたほう
                                handleDeleteResultByNumber(senderId, 1);
                            } else {
                                // 全削除
                                handleDeleteResult(1);
                            }
                        }
                    });
                    // FALSE
                    alertDialog.setNeutralButton(delOnlyIme, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (senderId != null) {
                                // 個別引数が与えられたほう
                                handleDeleteResultByNumber(senderId, 0);
                            } else {
                                handleDeleteResult(0);
                            }
                        }
                    });
                    alertDialog.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // NOP
                        }
                    });
                    alertDialog.show();
                }
            });
        } catch (Exception e) {
            log.logException(e);
        }
    }

    /**********************************************************************************************
     * IM履歴サマリを更新する
     *********************************************************************************************/
    private void updateSummaries() {
        // Leaves the cached summaries unchanged when no callback is attached.
        log.logInfo("updateImHistorySummary() Start.");
        if (callback != null) {
            summaries = callback.getSummaries();
        }
        log.logInfo("updateImHistorySummary() End.");
    }

    /**
     * Every refresh comes through here: onResume, reload, and the load-finished event. On the
     * address-book path it also copies MainController.contactItems into the shared static list
     * and, once contacts exist, swaps the progress bar for the list. Both paths re-read summaries
     * before rebuilding rows, so the rows show the latest data.
     */
    private void updateImList() {
        log.logTrace("updateImList() Start.");

        ArrayList<ContactItem> globalContacts;
        // When contacts cannot be used, the list is revealed and refreshed without contact lookup,
        // and reloadPending is not cleared.
        boolean useAddressBook = PermissionUtil.checkPermissionContactAndUseAddressBook(getActivity().getApplicationContext());

        if (useAddressBook) {
            listView.setVisibility(View.VISIBLE);
            reloadPending = false;
            globalContacts = MainController.contactItems;
            contactItems = globalContacts;

            // ProgressBar
            if (progressBar != null) {
                // While MainController has no contacts yet, the progress state is left as it is
                // and the rows are built without names.
                if (globalContacts != null) {
                    progressVisible = false;
                    setListShown(true);
                }
            }

            // リスト更新
            updateSummaries();
            updateList();
        } else {
            if (listView != null) {
                listView.setVisibility(View.VISIBLE);
            }
            updateSummaries();
            updateList();
        }

        log.logTrace("updateImList() End.");
    }

    /**
     * Inflates the layout and wires the remove, cancel and select-all controls of the remove-mode
     * bar. initViews runs before registerMainListener so the list and adapter exist when
     * MainActivity events arrive.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_im_list, container, false);
        this.animationRoot = (ConstraintLayout) view.findViewById(R.id.menu_animation_root);

        log.logInfo("called");
        initViews(view);
        registerMainListener();
        setHasOptionsMenu(true);

        useAddressBook = GuiPreferenceHelper.getUseAddressBook(view.getContext());

        LinearLayout removeArea = (LinearLayout) view.findViewById(R.id.im_remove_selected_area);
        removeArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The remove button leaves remove mode, then deletes each checked row. A sender
                // whose summary has outgoing messages goes through confirmDelete so the user picks
                // the type; other senders are deleted with type 0 at once. The dialogs are posted,
                // so reload runs before any dialog choice is made, and each later successful
                // delete rebuilds the list again.
                setImTab(0);
                adapter.setRemoveMode(false);
                ArrayList<TransferRecord> items = adapter.getItems();
                if (items != null) {
                    for (int i = 0; i < items.size(); i++) {
                        TransferRecord record = items.get(i);
                        if (record.isEnabled()) {
                            boolean bNeedAlert = false;
                            for (ImHistorySummary summary : summaries) {
                                if (summary.contact.equals(record.sender)) {
                                    if (summary.outgoingCount > 0) {
                                        bNeedAlert = true;
                                        break;
                                    }
                                }
                            }

                            if (bNeedAlert) {
                                confirmDelete(record.sender);
                            } else {
                                handleDeleteResultByNumber(record.sender, 0);
                            }
                        }
                    }
                    reload();
                }
            }
        });

        // キャンセルボタン選択時の処理
        MultiLanguageTextView cancel = (MultiLanguageTextView) view.findViewById(R.id.im_cancel_area);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves remove mode without deleting anything, clears the select-all box
                // and reloads so the rows are redrawn in normal mode.
                setImTab(0);
                setCheckAll(false);
                adapter.setRemoveMode(false);
                reload();
            }
        });

        // 全選択チェックボックス
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.im_check_all);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets every record's enabled flag to the box's new state and passes them to
                // setData in a fresh list. The records are the same objects, now changed, and
                // notifyDataSetInvalidated redraws every row. An empty list leaves everything as
                // it is.
                boolean isChecked = ((CheckBox) v).isChecked();
                ArrayList<TransferRecord> items = adapter.getItems();
                if (items != null && items.size() > 0) {
                    ArrayList<TransferRecord> newTransferRecords = new ArrayList<>();
                    for (TransferRecord record : items) {
                        record.setEnabled(isChecked);
                        newTransferRecords.add(record);
                    }
                    adapter.setData(newTransferRecords);
                    adapter.notifyDataSetInvalidated();
                }
            }
        });

        // A newly created view always starts in default mode, so the same-tab check in setImTab
        // does not skip a later switch to remove mode.
        tabMode = 0;
        return view;
    }

    /**
     * Connects the list, its adapter, its empty view and the new-message image. The fragment
     * registers as the adapter's CheckListener, so row checkbox changes reach setChecked. The list
     * starts invisible and the progress bar visible until the first load reveals the list.
     */
    private void initViews(View view) {
        log.logInfo("called");
        // ListView取得
        listView = (ListView) view.findViewById(R.id.im_list);
        adapter = new TalkListAdapter(getActivity(), R.layout.listview_im_list);
        adapter.setCheckListener(this);
        listView.setAdapter(adapter);
        TextView view1 = view.findViewById(R.id.imlisthistory_empty);
        listView.setEmptyView(view1);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 削除モード
                if (1 == tabMode) {
                    // リスト更新
                    ArrayList<TransferRecord> organized = new ArrayList<>();
                    // In remove mode a tap toggles the row's check instead of opening the
                    // conversation. The list is rebuilt with the tapped record in place of each
                    // row that has the same sender. Unchecking clears the select-all box, and
                    // syncCheckAll checks it again when every row ends up checked.
                    ArrayList<TransferRecord> source = adapter.getItems();
                    if (source != null) {
                        TransferRecord selected = adapter.getItem(position);

                        for (int i = 0; i < source.size(); i++) {
                            //ここで同じデータか検索している
                            if (source.get(i).sender.equals(selected.sender)) {
                                boolean onOff = selected.isEnabled();
                                onOff = !onOff;

                                if (!onOff) {
                                    try {
                                        setCheckAll(false);
                                    } catch ( Exception e) {
                                        log.logException(e);
                                    }
                                }

                                selected.setEnabled(onOff);
                                organized.add(selected);
                            } else {
                                organized.add(source.get(i));
                            }
                        }
                        adapter.setData(organized);
                        syncCheckAll();
                    }
                } else {
                    // 通常モード
                    // Intentを生成し、DetailActivityを指定
                    TransferRecord selected = adapter.getItem(position);

                    // In default mode a tap opens ImDetailActivity with the row's sender, display
                    // name and photo id. A sender without a contact passes null and -1, as set in
                    // updateList.
                    Intent intent = new Intent(context.getApplicationContext(), ImDetailActivity.class);
                    intent.putExtra("SENDER", selected.sender);
                    // displayName carries the display name and photoId carries the photo id. This
                    // matches the TransferRecord constructor order used in updateList.
                    intent.putExtra("DISPLAY_NAME", selected.displayName);
                    intent.putExtra("PHOTO_ID", selected.photoId);
                    context.startActivity(intent);
                }
            }
        });
        listView.setVisibility(View.INVISIBLE);

        makeImage = (ImageView) view.findViewById(R.id.imageListMake);
        makeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled for 500 ms so a quick second tap does not open
                // ImCreateActivity twice. The runnable checks makeImage because onDestroy may have
                // cleared it by then.
                makeImage.setEnabled(false);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (makeImage != null) {
                                makeImage.setEnabled(true);
                            }
                        } catch (Exception e) {
                            log.logException(e);
                        }
                    }
                }, 500L);

                // 画面遷移
                Intent intent = new Intent(context, ImCreateActivity.class);
                startActivity(intent);
            }
        });

        this.removeOrCancelArea = (ConstraintLayout) view.findViewById(R.id.im_remove_or_cancel);
        progressBar = (ProgressBar) view.findViewById(R.id.imlist_progressbar);
        // Stays visible until updateList or setListShown(true) hides it.
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Finds the select-all box through the activity rather than through this fragment's view. Any
     * failure, such as having no activity, is logged and ignored.
     */
    void setCheckAll(boolean check) {
        try {
            CheckBox checkboxAll = getActivity().findViewById(R.id.im_check_all);
            checkboxAll.setChecked(check);
        } catch (Exception e) {
            log.logException(e);
        }
    }

    /**
     * Only ever checks the select-all box and never clears it; callers clear it themselves. An
     * empty item list counts as all checked.
     */
    void syncCheckAll() {
        try {
            ArrayList<TransferRecord> items = adapter.getItems();
            if (items != null) {
                boolean isAll = true;
                for (TransferRecord record : items) {
                    if (!record.isEnabled()) {
                        isAll = false;
                        break;
                    }
                }
                if (isAll) {
                    setCheckAll(true);
                }
            }
        } catch (Exception e) {
            log.logException(e);
        }
    }

    /** タブ変更時の処理 */
    public void setImTab(int tab) {
        // Switching to the current mode does nothing. Mode 0 restores the new-message image and
        // hides the remove bar without touching the adapter, so callers reset remove mode and
        // checks themselves. Mode 1 clears the select-all box, shows the remove bar, puts the
        // adapter in remove mode and reloads. beginDelayedTransition animates these visibility
        // changes under animationRoot. Any other value is stored without changing a view.
        if (tabMode == tab) {
            return;
        }

        tabMode = tab;

        // アニメーション
        // 切り替え時のトランジションを行う
        TransitionManager.beginDelayedTransition(this.animationRoot);
        ArrayList<TransferRecord> items = adapter.getItems();

        switch (tab) {
            case 0: {
                log.logTrace("setImTab() Default.");
                removeOrCancelArea.setVisibility(View.GONE);
                makeImage.setVisibility(View.VISIBLE);
                break;
            }
            case 1: {
                log.logTrace("setImTab() Remove select.");
                // Remove mode is entered only with at least one row. Otherwise tabMode returns to
                // 0 and the views stay in default mode.
                if (items != null && items.size() > 0) {
                    setCheckAll(false);
                    makeImage.setVisibility(View.GONE);
                    removeOrCancelArea.setVisibility(View.VISIBLE);
                    adapter.setRemoveMode(true);
                    reload();
                } else {
                    tabMode = 0;
                }
                break;
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The list stays invisible until a load shows it. setListShown(false) is requested only
        // when the address book is in use, the case in which updateImList later calls
        // setListShown(true) once contacts exist.
        super.onActivityCreated(savedInstanceState);

        listView.setVisibility(View.INVISIBLE);
        if (PermissionUtil.checkPermissionContactAndUseAddressBook(getActivity().getApplicationContext())) {
            setListShown(false);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // The host must implement both ImListCallback and HistoryFragment.DetailLauncher;
        // otherwise IllegalStateException is thrown during attach.
        super.onAttach(activity);
        log.logInfo("called");

        if (!(activity instanceof ImListCallback)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }
        callback = (ImListCallback) activity;
        if (activity instanceof HistoryFragment.DetailLauncher) {
            callback = (ImListCallback) activity;
        } else {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // context holds the activity for dialogs and intents until onDestroy clears it. destroyed
        // is reset under the same lock that the MainActivity callbacks use.
        super.onCreate(savedInstanceState);
        log.logInfo("called");

        this.context = getActivity();

        this.isGt890 = ModelInfo.isGT890(getContext());

        synchronized (this.lock) {
            this.destroyed = false;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, final MenuInflater inflater) {
        // Adds three overflow items: refresh, delete all and delete selection. Each listener
        // returns false, so the click is not consumed here.
        log.logInfo("called");
        final MenuItem item = menu.add(getActivity().getString(R.string.menu_reflesh));
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (!reloadPending) {
                    reloadPending = true;
                    listView.setVisibility(View.INVISIBLE);//何かデータがある場合はその邪魔な画面を隠す
                    reload();
                }
                return false;
            }
        });
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_NEVER);

        final MenuItem item5 = menu.add(getActivity().getString(R.string.menu_imlist_alldelete));
        item5.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Delete all asks for confirmation first. On yes, if any summary has outgoing
                // messages, confirmDelete(null) follows so the user picks the type; otherwise
                // every history is deleted with type 0 at once. With no summaries loaded, a short
                // toast appears instead.
                String title = getString(R.string.imlist_deleteall_dialog_title);
                String message = getString(R.string.imlist_deleteall_dialog_message);
                String yes = getString(R.string.yes);
                String no = getString(R.string.no);

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog.setTitle(title);  //タイトル設定
                alertDialog.setMessage(message);  //内容(設定しない場合もあり)
                alertDialog.setPositiveButton(yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (summaries != null) {
                            boolean bNeedAlert = false;
                            for (ImHistorySummary summary : summaries) {
                                if (summary.outgoingCount > 0) {
                                    bNeedAlert = true;
                                    break;
                                }
                            }

                            if (bNeedAlert) {
                                confirmDelete(null);
                            } else {
                                handleDeleteResult(0);
                            }
                        } else {
                            Toast.makeText(context, getString(R.string.imlist_error_noim), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                alertDialog.setNegativeButton(no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // NOP
                    }
                });
                alertDialog.show();
                return false;
            }
        });

        final MenuItem item6 = menu.add(getActivity().getString(R.string.menu_favorite_delete_selection));
        item6.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Enters remove mode; setImTab keeps default mode when the list has no rows.
                setImTab(1);
                return false;
            }
        });

        MenuItemCompat.setShowAsAction(item5, MenuItem.SHOW_AS_ACTION_NEVER);
    }

    @Override
    public void onDestroy() {
        // destroyed is set under lock before the views are released, so MainActivity callbacks
        // that check it stop before they reach the nulled views and handler. Setting the list's
        // adapter to null drops the list's reference to it.
        super.onDestroy();
        synchronized (lock) {
            destroyed = true;
        }
        adapter = null;
        if (listView != null) {
            listView.setAdapter(null);
        }
        listView = null;
        textView = null;
        button = null;
        makeImage = null;
        context = null;
        handler = null;
        progressBar = null;
        itemList = null;
        removeOrCancelArea = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        log.logInfo("called");
    }

    @Override
    public void onLowMemory() {
        log.logTrace("onLowMemory Start.");
        super.onLowMemory();
    }

    @Override
    public void onResume() {
        // Every resume refreshes contacts, summaries and rows.
        super.onResume();
        log.logInfo("called");
        updateImList();
    }

    /**
     * Called by TalkListAdapter through CheckListener when a row's check changes. Unchecking any
     * row clears the select-all box, and a new check runs syncCheckAll in case it completed the
     * set.
     */
    @Override
    public void setChecked(boolean checked) {
        // チェック済みになったのか
        if (!checked) {
            try {
                setCheckAll(checked);
            } catch (Exception e) {
                log.logException(e);
            }
        } else {
            // 全部チェックされたタイミングがあるはずなので、ここで吸い上げる
            syncCheckAll();
        }
    }

    /**
     * Implemented by the host activity, which holds the IM history. getSummaries supplies the
     * summaries that become rows. The two delete methods return whether the deletion succeeded.
     * reloadSummaries is called when no summaries are cached.
     */
    public interface ImListCallback {
        ImHistorySummary[] getSummaries();

        /**
         * The deleteType parameter receives the delType (0 or 1) from this fragment, not a list
         * index.
         */
        boolean deleteAllIm(int deleteType);

        /**
         * The argument order is type first, then sender, the reverse of
         * handleDeleteResultByNumber.
         */
        boolean deleteByNumber(int deleteType, String senderId);

        void reloadSummaries();
    }
}

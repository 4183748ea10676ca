/*
 * Implements a phone dialpad screen in which twelve keys, long-press symbols and filtered paste
 * edit a single number field capped at 36 characters. Call, video, delete and shortcut buttons
 * hand the number to the host activity through DialpadCallback. onAttach binds that callback and
 * onCreateView wires every view and listener. bindMainActivity runs last and, when the host is a
 * MainActivity, installs a provider through which the activity queries the field and pushes events
 * back in, such as emergency-mode changes. Most edit paths end in refreshDeleteButton, which keeps
 * delete visibility, video enablement and the host's empty flag in step with the field's length.
 */
package app.contacts.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.dialog.MessageDialogFragment;
import app.history.EmergencyCallAdapter;
import app.history.EmergencyCallListener;

import com.zenlabex.android.endd.univerge.st.orca.service.common.ModelInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.PermissionUtil;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ScheduledEvent;
import com.zenlabex.android.endd.univerge.st.st500.MainActivity;
import com.zenlabex.android.endd.univerge.st.st500.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Must be attached to an activity implementing DialpadCallback. The view fields stay null until
 * onCreateView runs, so helpers that touch them depend on that order.
 */
public class DialpadFragment extends Fragment {

    /**
     * The single number field. Every button either reads its whole text or edits it at the current
     * selection, and its text is saved under "dialNumber" across recreation.
     */
    private EditText dialInput = null;
    private ImageButton callButton = null;
    private ImageButton videoCallButton = null;

    /**
     * Layout areas sharing one row. callButtonArea's horizontalWeight is set to 2.0 when a sibling
     * area is hidden and back to 1.0 when it is shown, so the call button fills the freed space.
     */
    ConstraintLayout videoButtonArea = null;
    ConstraintLayout callButtonArea = null;
    ConstraintLayout shortcutButtonArea = null;

    private ImageButton deleteButton = null;
    private ImageButton shortcutsButton = null;
    private TextView numberLabel = null;

    private iMeRuLogger log = iMeRuLogger.getLogger("iMeRuUI");

    /**
     * The host activity, cast in onAttach. It receives every dial request and the field's empty
     * state, and supplies the call state, the default number and the shortcut codes.
     */
    private DialpadCallback callback;

    /**
     * Read once in onCreate from ModelInfo. It gates the access-code and emergency views, dialog
     * dismissal on pause, and selection widening in the paste menu.
     */
    private boolean isGt890 = false;

    /**
     * The contract onAttach checks the host activity against. It also inherits
     * DialogClickListener.
     */
    public interface DialpadCallback extends DialogClickListener {

        /**
         * Receives the pressed view and a string. Keypad presses pass a single symbol, while the
         * call, video and shortcuts buttons pass the whole field, so an implementer tells the
         * cases apart by the view.
         */
        void onDialPress(View v, String number);

        /**
         * Called only from a long press on the call button, with the full non-empty field text.
         */
        void onDialLongPress(View v, String number);

        /**
         * Given true when the field becomes empty and false when it has text. The fragment follows
         * it with refresh on every path shown here.
         */
        void setDialInputEmpty(boolean status);

        void refresh();

        /**
         * Long presses on 0 and * insert their symbol only while this returns 0 or 12.
         */
        int getCallState();

        /**
         * loadShortcutCodes takes the titles of the first eight entries as forwarding codes, in a
         * fixed order.
         */
        ArrayList<ScheduledEvent> getEmergencyContacts();

        /**
         * Inserted into the field when the call button is pressed on an empty field outside
         * emergency mode.
         */
        String getDefaultNumber();

        String getCallPickupCode();

        String getVoiceMailCode();

    }

    /**
     * Shared by all twelve keys. It maps the view id to a character, inserts it at the selection
     * unless the result would pass 36 characters, then refreshes and reports the key. Example:
     * with 36 characters present, pressing 5 tests 37 > 36, so nothing is inserted, but
     * onDialPress still receives "5".
     */
    private final View.OnClickListener digitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            log.t("onClick() Start.");
            if (v == null) {
                return;
            }
            CharSequence digit = digitForId(v.getId());
            String digitStr = null;
            if (digit != null) {
                digitStr = digit.toString();
            }
            String currentText = "";
            if (dialInput.getText() != null) {
                currentText = dialInput.getText().toString();
            }
            // The test adds the key to the whole text regardless of the selection, so replacing a
            // selected part of a full field is also refused.
            if (isTooLong(currentText + digitStr) == false) {
                insertText(digit);
            }
            // This runs even when nothing was inserted, so the host's state is re-sent on every
            // key press.
            refreshDeleteButton();
            if (callback != null) {
                callback.refresh();
                callback.onDialPress(v, digitStr);
            }
        }
    };

    /**
     * Only 0 and * have long-press meanings: 0 inserts "+" and * inserts a pause ",". Every path
     * returns true, which consumes the long press so the short-click listener does not also add
     * the digit.
     */
    private final View.OnLongClickListener digitLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            log.t("onLongClick() Start.");
            if (v == null) {
                return true;
            }
            CharSequence digit = digitForId(v.getId());
            String digitStr = null;
            if (digit != null) {
                digitStr = digit.toString();
            }
            String currentText = "";
            if (dialInput.getText() != null) {
                currentText = dialInput.getText().toString();
            }
            String insertStr = null;
            if ("0".equals(digitStr)) {
                // Both long-press insertions are allowed only while the host reports call state 0
                // or 12. In any other state the press is consumed and the field is unchanged.
                if (callback.getCallState() != 0 && 12 != callback.getCallState()) {
                    return true;
                }
                insertStr = "+";
            } else if ("*".equals(digitStr)) {
                if (callback.getCallState() != 0 && 12 != callback.getCallState()) {
                    return true;
                }
                // A pause cannot start the number, so a long press on * does nothing on an empty
                // field. afterTextChanged also strips a leading comma that arrives by any other
                // path.
                if (currentText == null || currentText.isEmpty()) {
                    return true;
                }
                insertStr = ",";   // pause
            } else {
                return true;
            }

            if (isTooLong(currentText + insertStr) == false) {
                insertText(insertStr);
            }
            refreshDeleteButton();
            if (callback != null) {
                callback.refresh();
                // The host receives the inserted symbol, not the key's digit. For example, a long
                // press on 0 reports "+".
                callback.onDialPress(v, insertStr);
            }
            return true;
        }
    };

    /**
     * Read from the activity intent's "transfer" extra in onCreateView. When true, the shortcuts
     * button is disabled and gets no listeners.
     */
    boolean isTransferMode = false;
    /**
     * Set by a long press on the field so that the focus gained by that press shows the cursor
     * even on an empty field. It is cleared on focus loss and on every text change.
     */
    boolean isLongClick = false;

    /**
     * Access-code shortcut buttons. They are looked up only when isGt890 is true, and otherwise
     * stay null.
     */
    private ImageButton callPickupButton = null;
    private ImageButton voiceMailButton = null;
    private ImageButton forwardAllSetButton = null;
    private ImageButton forwardAllCancelButton = null;
    private ImageButton forwardNoAnsSetButton = null;
    private ImageButton forwardNoAnsCancelButton = null;
    private ImageButton forwardWhileSetButton = null;
    private ImageButton forwardWhileCancelButton = null;
    private ImageButton forwardLogoutSetButton = null;
    private ImageButton forwardLogoutCancelButton = null;

    /**
     * Codes dialed by the matching buttons above, filled by loadShortcutCodes. A button whose code
     * the helper reports as absent is disabled.
     */
    private String callPickupCode = null;
    private String voiceMailCode = null;
    private String forwardAllSetCode = null;
    private String forwardAllCancelCode = null;
    private String forwardNoAnsSetCode = null;
    private String forwardNoAnsCancelCode = null;
    private String forwardWhileSetCode = null;
    private String forwardWhileCancelCode = null;
    private String forwardLogoutSetCode = null;
    private String forwardLogoutCancelCode = null;

    /**
     * Emergency views. Like the shortcut buttons, they are bound only when isGt890 is true.
     */
    ConstraintLayout emergencyArea = null;
    ConstraintLayout accessCodeArea = null;
    /**
     * Set by the host through onHoldListUpdated. While true, the call, call long-press and video
     * paths refuse any number that is not in emergencyNumbers and show a dialog instead.
     */
    private boolean isEmergencyCall = false;
    private String[] emergencyNumbers = null;
    ListView emergencyListView = null;
    EmergencyCallAdapter emergencyAdapter = null;

    /**
     * At most one such dialog is tracked. showNotEmergencyDialog dismisses the previous one before
     * creating another.
     */
    MessageDialogFragment messageDialog = null;

    /**
     * The cap applied to key presses, long presses, pastes and the restored number. Key presses
     * past it are refused, while pasted and restored text is cut to this length.
     */
    private final static int INPUT_MAX_LENGTH = 36;

    /**
     * Uses an exact string match, so "123," does not match "123". With no list supplied it returns
     * false, so in emergency mode every number is refused.
     */
    private boolean isEmergencyNumber(String tel) {
        if (emergencyNumbers == null) {
            return false;
        }
        List<String> telList = Arrays.asList(emergencyNumbers);
        return telList.contains(tel);
    }

    /**
     * Any exception from dismiss is logged and swallowed. In that case the reference is kept,
     * because the assignment after dismiss is skipped.
     */
    private void dismissMessageDialog() {
        try {
            if (this.messageDialog != null) {
                this.messageDialog.dismiss();
                this.messageDialog = null;
            }
        } catch (Exception e) {
            log.e(e);
        }
    }

    /**
     * Maps the twelve key ids to their characters. Any other id gives null.
     */
    private String digitForId(int id) {
        String digits;

        switch (id) {
            case R.id.dial_1:
                digits = "1";
                break;
            case R.id.dial_2:
                digits = "2";
                break;
            case R.id.dial_3:
                digits = "3";
                break;
            case R.id.dial_4:
                digits = "4";
                break;
            case R.id.dial_5:
                digits = "5";
                break;
            case R.id.dial_6:
                digits = "6";
                break;
            case R.id.dial_7:
                digits = "7";
                break;
            case R.id.dial_8:
                digits = "8";
                break;
            case R.id.dial_9:
                digits = "9";
                break;
            case R.id.dial_0:
                digits = "0";
                break;
            case R.id.dial_asterisk:
                digits = "*";
                break;
            case R.id.dial_sharp:
                digits = "#";
                break;
            default:
                digits = null;
                break;
        }

        return digits;
    }

    /**
     * Only lengths above 36 count as too long, so exactly 36 is accepted. Example: 36 gives false
     * and 37 gives true. A null string also gives false.
     */
    private boolean isTooLong(String currentText) {
        if (currentText == null || currentText.length() <= INPUT_MAX_LENGTH) {
            return false;
        }
        return true;
    }


    /**
     * アクティビティにアタッチされた時の処理。
     *
     * @param activity アクティビティコンテキスト
     */
    @Override
    public void onAttach (Activity activity) {
        log.i("onAttach Start.");
        super.onAttach(activity);
        // Fails fast during attachment, so the fragment cannot be hosted by an activity that lacks
        // the callbacks.
        if (activity instanceof DialpadCallback) {
            callback = (DialpadCallback) activity;
        } else {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }
        log.i("onAttach End.");
    }

    /**
     * フラグメントが生成された時の処理。
     *
     * @param savedInstanceState   アクティビティが停止時に受け渡されるバンドル
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        log.t("onCreate Start.");
        super.onCreate(savedInstanceState);
        // Computed here, before onCreateView, because bindShortcutViews and the paste menu read it
        // there.
        isGt890 = ModelInfo.isGT890(getContext());
        log.t("onCreate End.");
    }

    @Override
    public void onDetach() {
        log.i("onDetach Start.");
        super.onDetach();
        log.i("onDetach End.");
    }

    @Override
    public void onLowMemory() {
        log.t("onLowMemory Start.");
        super.onLowMemory();
    }

    /**
     * フラグメントが再開された時の処理。
     */
    @Override
    public void onResume () {
        log.t("onResume Start.");
        super.onResume();
        // A one-shot preference flag set outside this class. It is reset to false below, so only
        // the first resume after it is raised clears the field.
        if (GuiPreferenceHelper.isClearDialNumbar(getActivity().getApplicationContext())) {
            dialInput.getEditableText().clear();
            // The video button is enabled here from the field's input type. The
            // refreshDeleteButton call below then sets it again from the field's length.
            if (dialInput.getInputType() == InputType.TYPE_NULL) {
                videoCallButton.setEnabled(false);
            } else {
                videoCallButton.setEnabled(true);
            }

            deleteButton.setVisibility(View.INVISIBLE);
            GuiPreferenceHelper.setClearDialNumbar(getActivity().getApplicationContext(), false);
            if (callback != null) {
                callback.setDialInputEmpty(true);
                callback.refresh();
            }
        }

        // Runs on every resume, so the delete button, the video button and the host's empty flag
        // always end up following the current field length.
        refreshDeleteButton();

        dialInput.getInputType();

        log.t("onResume End.");
    }

    /**
     * フラグメントが一時停止された時の処理。
     */
    @Override
    public void onPause () {
        log.t("onPause Start.");
        super.onPause();

        // Only isGt890 builds drop the not-emergency dialog when the fragment pauses. On others it
        // stays up.
        if (this.isGt890) {
            dismissMessageDialog();
        }

        log.t("onPause End.");
    }

    @Override
    public void onDestroy () {
        log.t("onDestroy Start.");
        super.onDestroy();
        log.t("onDestroy End.");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        log.i("onCreateView Start.");

        // Inflated with attachToRoot false, because a fragment must return its view unattached for
        // the framework to add.
        View view = inflater.inflate(R.layout.fragment_dial, container, false);

        dialInput = (EditText) view.findViewById(R.id.dial_edittext);
        // Phone input type, with the soft keyboard suppressed on focus, so text arrives only from
        // the on-screen keys, paste and host insertions.
        dialInput.setInputType(InputType.TYPE_CLASS_PHONE);
        dialInput.setShowSoftInputOnFocus(false);

        // On focus, the cursor shows only if the field has text or the focus came from a long
        // press. On focus loss, it hides and the long-press mark is dropped.
        dialInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                log.t("onFocusChange() Start. hasFocus[" + hasFocus + "] mIsLongclick[" + isLongClick + "]");
                if (hasFocus) {
                    if (dialInput.getText().length() == 0) {

                        if (isLongClick) {
                            isLongClick = false;
                            dialInput.setCursorVisible(true);

                        } else {
                            dialInput.setCursorVisible(false);

                        }
                    } else {
                        dialInput.setCursorVisible(true);
                    }

                } else {
                    dialInput.setCursorVisible(false);
                    isLongClick = false;
                }
            }
        });

        // Records the long press before requesting focus so that the focus listener sees it.
        // Returning false lets the EditText's own long-press handling, such as the selection menu,
        // still run.
        dialInput.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                log.t("onLongClick() Start. mIsLongclick[" + isLongClick + "]");
                isLongClick = true;
                if (dialInput.hasFocus()) {
                    dialInput.setCursorVisible(true);
                } else {
                    dialInput.requestFocus();
                }

                return false;
            }
        });

        // The menu shown for a text selection is trimmed to copy, cut, paste and select all. Paste
        // is handled here so that only dialable characters enter the field.
        dialInput.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

                // On isGt890 builds, the selection is widened to begin at position 0 while keeping
                // its end. Example: a selection from 3 to 6 becomes 0 to 6.
                if (isGt890) {
                    // Extend the selection to the start of the input.
                    int start = dialInput.getSelectionStart();
                    if (start != 0) {
                        int end = dialInput.getSelectionEnd();
                        dialInput.setSelection(0, end);
                    }
                }
                // Ids are collected first and removed after the loop, because removing items while
                // indexing by i would shift later items and skip some.
                final int N = menu.size();
                ArrayList<Integer> delidlist = new ArrayList<>();
                for (int i = 0; i < N; i++) {
                    MenuItem menuItem = menu.getItem(i);
                    int id = menuItem.getItemId();
                    if (  id == android.R.id.copy
                       || id == android.R.id.cut
                       || id == android.R.id.paste
                       || id == android.R.id.selectAll) {
                        // skip
                    } else {
                        delidlist.add(id);
                    }
                }
                for (Integer delid : delidlist) {
                    menu.removeItem(delid);
                }
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // Only paste is handled here. Copy, cut and select all return false and fall
                // through to the EditText's default behaviour.
                int itemId = item.getItemId();
                switch (itemId) {
                    case android.R.id.paste: {
                        ClipboardManager clip = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        // An empty clipboard gives null. In that case nothing changes, but the
                        // paste is still consumed.
                        ClipData data = clip.getPrimaryClip();
                        if (data != null) {
                            // Only the first clip item's text is used.
                            ClipData.Item items = data.getItemAt(0);
                            CharSequence text = items.getText();

                            StringBuilder sb = new StringBuilder();
                            // Keeps only digits, #, *, + and commas, testing one character at a
                            // time. Example: "12-34 ab#" becomes "1234#".
                            for (int i = 0; i < text.length(); i++) {
                                String item_text = String.valueOf(text.charAt(i));
                                if (!item_text.matches("^[0-9#*+,]+$")) {
                                    // skip characters that are not dialable
                                } else {
                                    sb.append(text.charAt(i));
                                }
                            }
                            int dialStartPos = dialInput.getSelectionStart();
                            int dialEndPos = dialInput.getSelectionEnd();

                            String pasteText = sb.toString();
                            int pasteTextSize = pasteText.length();
                            // When nothing dialable remains, the field is rewritten with its own
                            // text, which still runs afterTextChanged.
                            if (pasteTextSize == 0) {
                                dialInput.setText(dialInput.getText());
                            } else {
                                // When the whole field is selected, the paste replaces everything
                                // and is cut to 36. Example: 50 pasted digits keep the first 36.
                                if (dialStartPos == 0 && dialEndPos == dialInput.length()) {
                                    int MAX = (INPUT_MAX_LENGTH < pasteTextSize ? INPUT_MAX_LENGTH : pasteTextSize);
                                    dialInput.setText(pasteText.substring(0, MAX));
                                } else {
                                    // Otherwise the text around the selection is kept and the
                                    // paste fills the gap. Example: 20 characters before, 10 after
                                    // and 10 pasted gives 40 > 36, so max = 36 − 30 = 6 and only
                                    // the first 6 pasted characters go in.
                                    String before = dialInput.getText().toString().substring(0, dialStartPos);
                                    String after = dialInput.getText().toString().substring(dialEndPos);
                                    String replace = before + pasteText + after;
                                    if (INPUT_MAX_LENGTH < replace.length()) {
                                        int max = INPUT_MAX_LENGTH - (before.length() + after.length());
                                        pasteText = pasteText.substring(0, max);
                                        replace = before + pasteText + after;
                                        dialInput.setText(replace);
                                    } else {
                                        dialInput.setText(replace);
                                    }
                                }
                            }
                        }

                        // Returning true on paste, even when the clipboard was empty, stops the
                        // default unfiltered paste from running.
                        return true;
                    }
                }

                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });

        // The menu shown for a bare cursor is trimmed to paste and select all. Paste uses the same
        // filtering, but it always splices at the cursor and never widens the selection.
        dialInput.setCustomInsertionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                final int N = menu.size();
                ArrayList<Integer> delidlist = new ArrayList<>();
                for (int i = 0; i < N; i++) {
                    MenuItem menuItem = menu.getItem(i);
                    int id = menuItem.getItemId();
                    if (  id == android.R.id.paste
                            || id == android.R.id.selectAll) {
                        // skip
                    } else {
                        delidlist.add(id);
                    }
                }
                for (Integer delid : delidlist) {
                    menu.removeItem(delid);
                }
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                int itemId = item.getItemId();
                switch (itemId) {
                    case android.R.id.paste: {
                        ClipboardManager clip = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData data = clip.getPrimaryClip();
                        if (data != null) {
                            ClipData.Item items = data.getItemAt(0);
                            CharSequence text = items.getText();

                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < text.length(); i++) {
                                String item_text = String.valueOf(text.charAt(i));
                                if (!item_text.matches("^[0-9#*+,]+$")) {
                                    // skip characters that are not dialable
                                } else {
                                    sb.append(text.charAt(i));
                                }
                            }

                            // With only a cursor, start and end are normally equal, so before and
                            // after together are the full current text.
                            int startPos = dialInput.getSelectionStart();
                            int endPos = dialInput.getSelectionEnd();

                            String pasteText = sb.toString();

                            if (pasteText.length() == 0) {
                                dialInput.setText(dialInput.getText());
                            } else {
                                String before = dialInput.getText().toString().substring(0, startPos);
                                String after = dialInput.getText().toString().substring(endPos);
                                String replace = before + pasteText + after;
                                if (INPUT_MAX_LENGTH < replace.length()) {
                                    int max = INPUT_MAX_LENGTH - (before.length() + after.length());
                                    pasteText = pasteText.substring(0, max);
                                    replace = before + pasteText + after;
                                    dialInput.setText(replace);
                                } else {
                                    dialInput.setText(replace);
                                }
                            }
                        }

                        return true;
                    }
                }

                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });

        // Runs after every change, including setText from paste, the restored number and host
        // insertions through insertText. It feeds the emergency filter, strips a leading pause and
        // refreshes the buttons.
        dialInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                isLongClick = false;
                if (s != null) {

                    // The adapter exists only on isGt890 builds. The emergency list is filtered by
                    // the current input on every change.
                    if (emergencyAdapter != null) {
                        log.e("[EMERGENCY CALL] Input[" + s.toString() + "]");
                        emergencyAdapter.getFilter().filter(s.toString());
                    }

                    // A leading comma is removed by rewriting the rest, which runs this watcher
                    // again. The loop repeats until no comma leads, and the refresh happens in the
                    // final pass. Example: ",,12" becomes ",12" and then "12".
                    if (s.length() > 0 && String.valueOf(s.charAt(0)).equals(",")) {
                        // A leading pause is not allowed; drop it.
                        StringBuilder sb = new StringBuilder();
                        for (int i = 1; i < s.length(); i++) {
                            sb.append(s.charAt(i));
                        }
                        dialInput.setText(sb);
                    } else {
                        refreshDeleteButton();
                        int inputFieldSize = dialInput.length();
                        int start = dialInput.getSelectionStart();
                        int end = dialInput.getSelectionEnd();
                        if (inputFieldSize > 0) {
                            dialInput.setCursorVisible(true);
                        }
                        // When the cursor sits at the end with no selection, focus is cleared, and
                        // the focus listener then hides the cursor. Editing in the middle keeps
                        // focus.
                        if (start == end && end == inputFieldSize) {
                            dialInput.clearFocus();
                        }
                    }
                } else {
                    refreshDeleteButton();
                    int inputFieldSize = dialInput.length();
                    int start = dialInput.getSelectionStart();
                    int end = dialInput.getSelectionEnd();
                    if (inputFieldSize > 0) {
                        dialInput.setCursorVisible(true);
                    }
                    if (start == end && end == inputFieldSize) {
                        dialInput.clearFocus();
                    }
                }
            }
        });

        // All twelve keys share the same click and long-click listeners.
        int[] buttonIds = {
                R.id.dial_0, R.id.dial_1, R.id.dial_2, R.id.dial_3,
                R.id.dial_4, R.id.dial_5, R.id.dial_6, R.id.dial_7,
                R.id.dial_8, R.id.dial_9, R.id.dial_asterisk, R.id.dial_sharp
        };

        for (int buttonId : buttonIds) {
            View dialButton = view.findViewById(buttonId);
            dialButton.setOnClickListener(digitClickListener);
            dialButton.setOnLongClickListener(digitLongClickListener);
        }

        // The restored number is cut to 36 before it is shown. Setting it runs the text watcher,
        // just like typing.
        if (savedInstanceState != null && savedInstanceState.containsKey("dialNumber")) {
            String number = savedInstanceState.getString("dialNumber");
            if (isTooLong(number)) {
                number = number.substring(0, INPUT_MAX_LENGTH);
            }
            dialInput.setText(number);
        }

         callButton = (ImageButton) view.findViewById(R.id.dial_call);
        applyCallButtonLayout();
        if(getActivity() != null) {
            // Read here, before the shortcuts button is wired below, because that wiring depends
            // on it.
            isTransferMode = getActivity().getIntent().getBooleanExtra("transfer",false);
        }

        // Pressing call on an empty field does not dial. Outside emergency mode it fills in the
        // host's default number, so a second press dials it.
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable editable = dialInput.getEditableText();
                String number = editable.toString();

                if (!StringHelper.isNotNullAndNone(number)) {
                    if (callback != null) {
                        if (isEmergencyCall == false) {
                            String defaultNumber = callback.getDefaultNumber();
                            if (StringHelper.isNotNullAndNone(defaultNumber)) {
                                insertText(defaultNumber);
                                refreshDeleteButton();
                            }
                        }
                    }
                    return;
                }
                // A number starting with a pause is never dialed.
                if (number.startsWith(",")) {
                    log.t("Not dial, startWith ,(pause)");
                    return;
                }

                int inputType = dialInput.getInputType();

                // This exact sequence clears the field, but the captured string is still passed on
                // to the host below.
                if ("*#000#".equals(number)) {
                    editable.clear();
                }

                if (callback != null) {
                    // In emergency mode, numbers not in the supplied list are refused with a
                    // dialog. Otherwise the full number goes to the host.
                    if (isEmergencyCall && isEmergencyNumber(number) == false) {
                        showNotEmergencyDialog();
                    } else {
                        callback.onDialPress(v, number);
                    }
                }
            }
        });
        // A long press on an empty field does nothing and inserts no default number. Unlike a
        // short press, it has no leading-pause check.
        callButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                Editable editable = dialInput.getEditableText();
                String number = editable.toString();

                int inputType = dialInput.getInputType();

                if (!StringHelper.isNotNullAndNone(number)) {
                    return true;
                }

                if ("*#000#".equals(number)) {
                    editable.clear();
                }

                if (callback != null) {
                    if (isEmergencyCall && isEmergencyNumber(number) == false) {
                        showNotEmergencyDialog();
                    } else {
                        callback.onDialLongPress(v, number);
                    }
                }

                return true;
            }
        });

        shortcutButtonArea = (ConstraintLayout) view.findViewById(R.id.fragment_shortcut_button_area);
        callButtonArea = (ConstraintLayout) view.findViewById(R.id.fragment_call_button_area);

        videoCallButton = (ImageButton) view.findViewById(R.id.dial_call_video);
        videoButtonArea = (ConstraintLayout) view.findViewById(R.id.fragment_video_button_area);
        // callButtonArea and videoButtonArea must already be looked up, because updateVideoButton
        // changes their visibility and weights.
        updateVideoButton();

        deleteButton = (ImageButton) view.findViewById(R.id.dial_delete);
        // Starts hidden. refreshDeleteButton shows it once the field has text.
        deleteButton.setVisibility(View.INVISIBLE);
        // With a bare cursor after position 0, one character before it is removed; otherwise the
        // selected range is removed. Example: "12345" with the cursor at 3 becomes "1245". A bare
        // cursor at 0 deletes nothing.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable editable = dialInput.getEditableText();
                if (editable.length() > 0) {
                    int startPos = dialInput.getSelectionStart();
                    int endPos = dialInput.getSelectionEnd();
                    if (startPos > 0 && (startPos == endPos)) {
                        startPos--;
                        editable.delete(startPos, endPos);
                    } else {
                        editable.delete(Math.min(startPos, endPos), Math.max(startPos, endPos));
                    }
                }
                // When the field is left empty, the button hides itself and tells the host. The
                // video button is disabled only if the input type is TYPE_NULL.
                if (editable.length() == 0) {
                    v.setVisibility(View.INVISIBLE);
                    callback.setDialInputEmpty(true);
                    callback.refresh();
                    if (dialInput.getInputType() == InputType.TYPE_NULL) {
                        videoCallButton.setEnabled(false);
                    }
                }
            }
        });
        // Clears the whole field. Returning false leaves the long press unconsumed, so the click
        // handler can also run on release, and on the now-empty field it only repeats the
        // empty-state updates.
        deleteButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dialInput.getEditableText().clear();
                v.setVisibility(View.INVISIBLE);
                videoCallButton.setEnabled(false);
                callback.setDialInputEmpty(true);
                callback.refresh();
                return false;
            }
        });

        shortcutsButton = (ImageButton) view.findViewById(R.id.short_cuts);
        if(isTransferMode) {
            shortcutsButton.setEnabled(false);
        } else {
            // Sends the whole field text with this button's view, so the host can tell this
            // request apart from a call.
            shortcutsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String number = dialInput.getEditableText().toString();
                    if (callback != null) {
                        callback.onDialPress(v, number);
                    }
                }
            });
            // Any text other than the fixed sequence returns false, which leaves the long press
            // unconsumed. A match clears the field, sets the advanced-setting preference and
            // vibrates once for 300 ms.
            shortcutsButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Editable editable = dialInput.getEditableText();
                    String number = editable.toString();

                    // Hidden code that turns on the advanced setting mode.
                    if (number != null && number.equals("**#*6722#1")) {
                        editable.clear();
                        callback.setDialInputEmpty(true);
                        callback.refresh();
                        GuiPreferenceHelper.setAdvancedSettingMode(getActivity().getApplicationContext(), true);
                        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                        VibrationEffect vibrationEffect = VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE);
                        vibrator.vibrate(vibrationEffect);
                        return true;
                    }

                    return false;
                }
            });
        }

        // Run after the main wiring. It binds its views only on isGt890 builds.
        bindShortcutViews(view);

        log.i("onCreateView End.");
        // Installed last, so every view the provider's methods touch already exists when the host
        // first calls them.
        bindMainActivity();
        return view;
    }

    /**
     * 文字挿入
     *
     * @param digit 文字
     */
    private void insertText(CharSequence digit) {
        // Replaces the selection with the given text, using min and max because the selection may
        // run backwards. It applies no length cap itself, so the key listeners call isTooLong
        // before using it.
        int start = dialInput.getSelectionStart();
        int end = dialInput.getSelectionEnd();
        dialInput.getText().replace(Math.min(start, end), Math.max(start, end), digit);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the raw field text. onCreateView restores it and cuts it to 36.
        super.onSaveInstanceState(outState);
        if (dialInput != null) {
            outState.putString("dialNumber", dialInput.getEditableText().toString());
        }
    }

    /** コールボタンのレイアウトを変更する。
     *
     */
    private void applyCallButtonLayout() {
        // Also reapplied when the host calls onHide.
        callButton.setBackgroundResource(R.drawable.dialpad_call_button_layout);
    }

    /**
     * Hands MainActivity an object in dialStateProvider through which it can query the field,
     * insert text and push tab, hold and emergency events. Hosts of any other activity type get no
     * provider.
     */
    private void bindMainActivity() {

        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity == false) {
            return;
        }

        MainActivity mainActivity = (MainActivity) activity;
        mainActivity.dialStateProvider = new MainActivity.SearchCallback() {
            @Override
            public boolean hasDialNumber() {
                // Lets the host check whether anything has been typed.
                return dialInput.getText().length() > 0;
            }

            @Override
            public void onTextChanged2(CharSequence digit) {
                // Host-driven insertion at the current selection, with no length check on this
                // path.
                DialpadFragment.this.insertText(digit);
            }

            @Override
            public void onCreateTab() {
                // On tab creation, the video button is refreshed and the shortcut codes are
                // re-read. Button enablement is not recomputed here.
                updateVideoButton();
                loadShortcutCodes();
            }

            @Override
            public void onHoldSipStarted() {
                // Refreshes the video button and recomputes each shortcut button's enablement from
                // the host's held-call id.
                updateVideoButton();
                updateShortcutButtons();
            }

            @Override
            public void onHide() {
                applyCallButtonLayout();
                updateVideoButton();
            }

            @Override
            public void onHoldListUpdated(boolean useEmergency, String[] numbers) {
                log.e("[EMERGENCY CALL] setEmergencyCall(" + useEmergency + ")...");
                // Stores the mode and number list before updateEmergencyUi reads them. That method
                // posts its view work to the UI thread.
                isEmergencyCall = useEmergency;
                emergencyNumbers = numbers;
                updateEmergencyUi();
            }
        };
    }

    /**
     * Entries 0 to 7 supply the eight forwarding codes in a fixed order. A shorter list throws,
     * and the exception is logged, leaving the codes read before the failure set and the rest
     * unchanged.
     */
    private void loadShortcutCodes() {
        try {
            callPickupCode = callback.getCallPickupCode();
            voiceMailCode = callback.getVoiceMailCode();
            ArrayList<ScheduledEvent> scheduledEvents = callback.getEmergencyContacts();
            if (scheduledEvents != null) {
                forwardAllSetCode = scheduledEvents.get(0).title;
                forwardAllCancelCode = scheduledEvents.get(1).title;
                forwardNoAnsSetCode = scheduledEvents.get(2).title;
                forwardNoAnsCancelCode = scheduledEvents.get(3).title;
                forwardWhileSetCode = scheduledEvents.get(4).title;
                forwardWhileCancelCode = scheduledEvents.get(5).title;
                forwardLogoutSetCode = scheduledEvents.get(6).title;
                forwardLogoutCancelCode = scheduledEvents.get(7).title;
            }
        } catch (Exception e) {
            log.e(e);
        }
    }

    private void updateVideoButton() {
        // Installs a fresh listener on each call, replacing the previous one. Like the call
        // button, it blocks a leading pause and applies emergency gating, then reports through
        // onDialPress.
        videoCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                log.t("onClick() Video");
                Editable editable = dialInput.getEditableText();
                String number = editable.toString();

                if (number.startsWith(",")) {
                    log.t("Not dial, startWith ,(pause)");
                    return;
                }
                if ("*#000#".equals(number)) {
                    editable.clear();
                }

                if (callback != null) {
                    if (isEmergencyCall && isEmergencyNumber(number) == false) {
                        showNotEmergencyDialog();
                    } else {
                        callback.onDialPress(v, number);
                    }
                }
            }
        });

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) callButtonArea.getLayoutParams();
        // When video activation is off, or while emergency mode is on, the video area is gone and
        // the call area takes weight 2.0. Otherwise both areas share the row.
        if (PermissionUtil.isVideoActivationOK()) {
            if (isEmergencyCall) {
                videoButtonArea.setVisibility(View.GONE);
                layoutParams.horizontalWeight = 2.0f;
            } else {
                videoButtonArea.setVisibility(View.VISIBLE);
                layoutParams.horizontalWeight = 1.0f;
            }
            callButtonArea.setLayoutParams(layoutParams);

            // Without video permission, the disabled image is shown and the button stays off. With
            // permission, it is enabled only while the field has text.
            if (PermissionUtil.isVideoPermissionOK(this.getContext())) {
                videoCallButton.setImageResource(R.drawable.dialpad_video_call_button_image);
                if (dialInput.getEditableText().length() > 0) {
                    videoCallButton.setEnabled(true);
                } else {
                    videoCallButton.setEnabled(false);
                }
            } else {
                videoCallButton.setImageResource(R.drawable.dialpad_video_call_button_disabled_image);
                videoCallButton.setEnabled(false);
            }
        } else {
            videoButtonArea.setVisibility(View.GONE);
            layoutParams.horizontalWeight = 2.0f;
            callButtonArea.setLayoutParams(layoutParams);
        }
    }

    /**
     * The button is disabled while the host reports a held call id other than -1. Otherwise it is
     * enabled only if its code is present.
     */
    private void updateShortcutButton(ImageButton button, String code) {
        if (-1 != callback.getHeldCallId()) {
            button.setEnabled(false);
        } else {
            if (StringHelper.isNotNullAndNone(code)) {
                button.setEnabled(true);
            } else {
                button.setEnabled(false);
            }
        }
    }

    /**
     * Acts only on isGt890 builds, where the buttons were bound.
     */
    private void updateShortcutButtons() {
        if (isGt890) {
            updateShortcutButton(callPickupButton, callPickupCode);
            updateShortcutButton(voiceMailButton, voiceMailCode);
            updateShortcutButton(forwardAllSetButton, forwardAllSetCode);
            updateShortcutButton(forwardAllCancelButton, forwardAllCancelCode);
            updateShortcutButton(forwardNoAnsSetButton, forwardNoAnsSetCode);
            updateShortcutButton(forwardNoAnsCancelButton, forwardNoAnsCancelCode);
            updateShortcutButton(forwardWhileSetButton, forwardWhileSetCode);
            updateShortcutButton(forwardWhileCancelButton, forwardWhileCancelCode);
            updateShortcutButton(forwardLogoutSetButton, forwardLogoutSetCode);
            updateShortcutButton(forwardLogoutCancelButton, forwardLogoutCancelCode);
        }
    }

    private void refreshDeleteButton() {
        // Does nothing until the views exist. After that, it reports the empty or non-empty state
        // and refreshes the host on every call.
        if (dialInput != null && callButton != null && deleteButton != null) {
            int inputFieldSize = dialInput.length();
            if (inputFieldSize > 0) {
                // With text, the video button is enabled only if video activation is on and a host
                // is attached.
                if (PermissionUtil.isVideoActivationOK() && callback != null) {
                    videoCallButton.setEnabled(true);
                } else {
                    videoCallButton.setEnabled(false);
                }
                deleteButton.setVisibility(View.VISIBLE);
                if(callback != null) {
                    callback.setDialInputEmpty(false);
                    callback.refresh();
                }
            } else {
                videoCallButton.setEnabled(false);
                deleteButton.setVisibility(View.INVISIBLE);
                if(callback != null) {
                    callback.setDialInputEmpty(true);
                    callback.refresh();
                }
            }
        }
    }

    private void dialShortcut(final String code) {
        // Codes the helper reports as absent are ignored, so a tap does nothing.
        if (StringHelper.isNotNullAndNone(code)) {
            callback.onDialClick(code);
        }
    }

    private void bindShortcutViews(View fragmentView) {
        // Any exception during binding stops the remaining steps with nothing logged, leaving
        // later buttons without listeners.
        if (this.isGt890) {
            try {
                callPickupButton = (ImageButton) fragmentView.findViewById(R.id.fragment_dial_callpickup);
                voiceMailButton = (ImageButton) fragmentView.findViewById(R.id.fragment_dial_voice_mail);
                forwardAllSetButton = (ImageButton) fragmentView.findViewById(R.id.fragment_dial_forward_all_set);
                forwardAllCancelButton = (ImageButton) fragmentView.findViewById(R.id.fragment_dial_forward_all_cancel);
                forwardNoAnsSetButton = (ImageButton) fragmentView.findViewById(R.id.fragment_dial_forward_no_ans_set);
                forwardNoAnsCancelButton = (ImageButton) fragmentView.findViewById(R.id.fragment_dial_forward_no_ans_cancel);
                forwardWhileSetButton = (ImageButton) fragmentView.findViewById(R.id.fragment_dial_forward_while_set);
                forwardWhileCancelButton = (ImageButton) fragmentView.findViewById(R.id.fragment_dial_forward_while_cancel);
                forwardLogoutSetButton = (ImageButton) fragmentView.findViewById(R.id.fragment_dial_forward_logout_set);
                forwardLogoutCancelButton = (ImageButton) fragmentView.findViewById(R.id.fragment_dial_forward_logout_cancel);

                // The codes are loaded before the final updateShortcutButtons call, so enablement
                // reflects them.
                loadShortcutCodes();

                accessCodeArea = (ConstraintLayout) fragmentView.findViewById(R.id.fragment_dial_access_code_area);

                // Emergency call area.
                emergencyArea = (ConstraintLayout) fragmentView.findViewById(R.id.fragment_dial_emergency_call_area);
                emergencyListView = (ListView) fragmentView.findViewById(R.id.fragment_dial_emergency_call_list_view);
                emergencyListView.setEmptyView(fragmentView.findViewById(android.R.id.empty));
                // The adapter starts with an empty list. updateEmergencyUi fills it with the
                // numbers the host supplied.
                emergencyAdapter = new EmergencyCallAdapter(this.getContext(), new ArrayList<String>());
                emergencyAdapter.setListener(new EmergencyCallListener() {
                    @Override
                    public void setChecked(boolean checked) {
                    }

                    @Override
                    public void onCallClick(String number) {
                        // A tap on a listed number dials it through onDialClick, and a long tap
                        // goes through onFragmentDialLongClick.
                        callback.onDialClick(number);
                    }

                    @Override
                    public void onCallLongClick(String number) {
                        callback.onFragmentDialLongClick(number);
                    }
                });
                emergencyListView.setAdapter(emergencyAdapter);

                callPickupButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialShortcut(callPickupCode);
                    }
                });
                voiceMailButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialShortcut(voiceMailCode);
                    }
                });
                forwardAllSetButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialShortcut(forwardAllSetCode);
                    }
                });
                forwardAllCancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialShortcut(forwardAllCancelCode);
                    }
                });
                forwardNoAnsSetButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialShortcut(forwardNoAnsSetCode);
                    }
                });
                forwardNoAnsCancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialShortcut(forwardNoAnsCancelCode);
                    }
                });
                forwardWhileSetButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialShortcut(forwardWhileSetCode);
                    }
                });
                forwardWhileCancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialShortcut(forwardWhileCancelCode);
                    }
                });
                forwardLogoutSetButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialShortcut(forwardLogoutSetCode);
                    }
                });
                forwardLogoutCancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialShortcut(forwardLogoutCancelCode);
                    }
                });
                updateShortcutButtons();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns at once on non-isGt890 builds, and otherwise posts all view changes to the UI
     * thread. Emergency mode shows the number list, hides the access-code and shortcut areas,
     * widens the call area and sets the emergency status-bar color. Leaving it restores those
     * views, re-evaluates the shortcut buttons and sets the normal color.
     */
    private void updateEmergencyUi() {
        try {
            log.e("[EMERGENCY CALL] setEmergencyCallList(" + isEmergencyCall + ") Start.");

            if (!this.isGt890) {
                return;
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) callButtonArea.getLayoutParams();
                        if (isEmergencyCall) {
                            if (accessCodeArea != null) {
                                accessCodeArea.setVisibility(View.GONE);
                            }
                            if (emergencyArea != null) {
                                emergencyArea.setVisibility(View.VISIBLE);
                            }
                            if (shortcutButtonArea != null) {
                                shortcutButtonArea.setVisibility(View.GONE);
                                layoutParams.horizontalWeight = 2.0f;
                                callButtonArea.setLayoutParams(layoutParams);
                            }

                            if (emergencyNumbers != null) {
                                // The list is copied into a new ArrayList before it goes to the
                                // adapter. The current input is then applied as a filter so that
                                // the list matches what has been typed.
                                ArrayList<String> numberList = new ArrayList<>(Arrays.asList(emergencyNumbers));
                                emergencyAdapter.setNumbers(numberList);
                                String input = "";
                                if (dialInput.getText() != null) {
                                    input = dialInput.getText().toString();
                                }
                                if (StringHelper.isNotNullAndNone(input)) {
                                    emergencyAdapter.getFilter().filter(input);
                                } else {
                                    // An empty field passes null to the filter rather than the
                                    // empty string.
                                    emergencyAdapter.getFilter().filter(null);
                                }
                                emergencyAdapter.notifyDataSetChanged();
                            }

                            // The window must draw the system bar backgrounds for the status and
                            // navigation bar colors set next to take effect.
                            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                            getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.orca_red));
                            getActivity().getWindow().setNavigationBarColor(getResources().getColor(R.color.orca_transparent));
                        } else {
                            // Each view is touched only if its visibility needs changing. The call
                            // area weight is reset only when the shortcut area was hidden.
                            if (emergencyArea != null && emergencyArea.getVisibility() == View.VISIBLE) {
                                emergencyArea.setVisibility(View.GONE);
                            }
                            if (accessCodeArea != null && accessCodeArea.getVisibility() != View.VISIBLE) {
                                accessCodeArea.setVisibility(View.VISIBLE);
                            }
                            if (shortcutButtonArea != null && shortcutButtonArea.getVisibility() != View.VISIBLE) {
                                shortcutButtonArea.setVisibility(View.VISIBLE);
                                layoutParams.horizontalWeight = 1.0f;
                                callButtonArea.setLayoutParams(layoutParams);
                            }

                            updateShortcutButtons();

                            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                            getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.orca_black));
                            getActivity().getWindow().setNavigationBarColor(getResources().getColor(R.color.orca_transparent));
                        }
                    } catch (Exception e) {
                        log.e(e);
                    }
                }
            });
        } catch (Exception e) {
            log.e(e);
        }
    }

    /**
     * Replaces any tracked dialog with one showing the not-emergency message. Failures, such as
     * showing after the state is saved, are logged and swallowed.
     */
    private void showNotEmergencyDialog() {
        try {
            dismissMessageDialog();
            messageDialog = new MessageDialogFragment();
            messageDialog.setMessageId(R.string.not_emergency_call);
            messageDialog.show(this.getFragmentManager(), "notEmergencyNumber");
        } catch (Exception e) {
            log.e(e);
        }
    }

}

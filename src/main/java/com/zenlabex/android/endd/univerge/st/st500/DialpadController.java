/*
 * Wires a twelve-key dial pad (0–9, * and #) to an EditText in one of three layouts, and reports
 * each entered character to a listener. Key presses append their character to the field, and the
 * TextWatcher then reports every inserted character to the listener and saves it in preferences.
 * The watcher also moves any text typed in the middle of the field to its end. The copy and paste
 * menus are trimmed, and paste strips commas and plus signs. setupDialpad must run before anything
 * else, because it finds the field and restores the saved dial text.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.zenlabex.android.endd.univerge.st.orca.service.common.ModelInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;

import java.util.ArrayList;

public class DialpadController {
    private iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");

    /**
     * The view argument is null when the call comes from the text watcher.
     */
    public interface DialpadInputListener {
        public void onDialInput(View v, String dialCharacter);
    }

    private DialpadInputListener listener;

    public void setListener(DialpadInputListener listener) {
        this.listener = listener;
    }

    private EditText dialEditText = null;
    /**
     * Set from the activity's application context in setupDialpad; the paste handler uses it to
     * reach the clipboard.
     */
    Context context = null;
    /**
     * Set by a long press on the field and cleared when it loses focus; it decides whether an
     * empty focused field shows a cursor.
     */
    boolean longPressed = false;

    // ダイアルパット
    private final View.OnClickListener keyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Unmapped ids give null and append nothing; an append fires the text watcher, which
            // reports the character.
            if (view != null) {
                final String key = getDigitForButton(view.getId());
                if (key != null) {
                    dialEditText.append(key);
                }
            }
        }
    };

    /**
     * Maps a key button id to its character, for example dial_asterisk to "*"; any other id
     * returns null.
     */
    private String getDigitForButton(int resourceId) {
        String digit = null;
        switch (resourceId) {
            case R.id.dial_1: {
                digit = "1";
                break;
            }

            case R.id.dial_2: {
                digit = "2";
                break;
            }

            case R.id.dial_3: {
                digit = "3";
                break;
            }

            case R.id.dial_4: {
                digit = "4";
                break;
            }

            case R.id.dial_5: {
                digit = "5";
                break;
            }

            case R.id.dial_6: {
                digit = "6";
                break;
            }

            case R.id.dial_7: {
                digit = "7";
                break;
            }

            case R.id.dial_8: {
                digit = "8";
                break;
            }

            case R.id.dial_9: {
                digit = "9";
                break;
            }

            case R.id.dial_asterisk: {
                digit = "*";
                break;
            }

            case R.id.dial_0: {
                digit = "0";
                break;
            }

            case R.id.dial_sharp: {
                digit = "#";
                break;
            }
            default: {
                break;
            }
        }

        return digit;
    }
    /**
     * Set in setupDialpad from ModelInfo.isGT890(null); when true, the selection menu forces the
     * selection to start at 0.
     */
    private boolean isSpecialModel = false;

    /**
     * If ncCall is true it takes precedence over conferenceCall. When neither is set, the field
     * and keys are looked up directly in the activity.
     */
    public void setupDialpad(Activity activity, boolean ncCall, boolean conferenceCall) {
        isSpecialModel = ModelInfo.isGT890(null);

        int[] ids = {
                R.id.dial_0,
                R.id.dial_1,
                R.id.dial_2,
                R.id.dial_3,
                R.id.dial_4,
                R.id.dial_5,
                R.id.dial_6,
                R.id.dial_7,
                R.id.dial_8,
                R.id.dial_9,
                R.id.dial_asterisk,
                R.id.dial_sharp
        };
        if (ncCall) {
            dialEditText = activity.findViewById(R.id.nc_call_dialpad).findViewById(R.id.dial_edittext);

            for (int id : ids) {
                activity.findViewById(R.id.nc_call_dialpad).findViewById(id).setOnClickListener(keyClickListener);
            }
        } else if (conferenceCall) {
            dialEditText = activity.findViewById(R.id.conference_call_dialpad).findViewById(R.id.dial_edittext);

            for (int id : ids) {
                activity.findViewById(R.id.conference_call_dialpad).findViewById(id).setOnClickListener(keyClickListener);
            }
        } else {
            dialEditText = activity.findViewById(R.id.dial_edittext);

            for (int id : ids) {
                activity.findViewById(id).setOnClickListener(keyClickListener);
            }
        }
        // The soft keyboard stays hidden on focus, so input comes only from the key buttons or
        // from paste.
        dialEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        dialEditText.setShowSoftInputOnFocus(false);
        dialEditText.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                // Returning false below lets the default long-press handling still open the
                // selection or insertion menu.
                longPressed = true;
                if (dialEditText.hasFocus()) {
                    dialEditText.setCursorVisible(true);
                } else {
                    dialEditText.requestFocus();
                }
                return false;
            }
        });

        context = activity.getApplicationContext();
        // Saved text is restored only when it is non-empty and differs, ignoring case, from the
        // current text; on a first setup the watcher is not attached yet, so the restored text is
        // not reported.
        String restoreDial = GuiPreferenceHelper.getDialpadDial(context);
        String dial = dialEditText.getText().toString();
        if (StringHelper.isNotNullAndNone(restoreDial) && !restoreDial.equalsIgnoreCase(dial)) {
            dialEditText.setText(restoreDial);
        }
        try {
            // Removing before adding means repeated setup calls leave a single watcher on the
            // field.
            dialEditText.removeTextChangedListener(textWatcher);
        } catch (Exception e) {
            logger.logException(e);
        }
        dialEditText.addTextChangedListener(textWatcher);

        dialEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus the cursor shows if the field has text, or if focus came from a long
                // press; losing focus hides it and resets longPressed.
                if (hasFocus) {
                    if (dialEditText.getText().length() == 0) {
                        if (longPressed) {
                            dialEditText.setCursorVisible(true);
                        } else {
                            dialEditText.setCursorVisible(false);
                        }
                    } else {
                        dialEditText.setCursorVisible(true);
                    }
                } else {
                    dialEditText.setCursorVisible(false);
                    longPressed = false;
                }
            }
        });

        // The selection menu keeps only copy and select all; ids are collected first because
        // removing items while indexing the menu would shift the positions.
        dialEditText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                if (isSpecialModel && dialEditText.getSelectionStart() != 0) {
                    dialEditText.setSelection(0, dialEditText.getSelectionEnd());
                }
                int at = menu.size();
                ArrayList<Integer> items = new ArrayList<>();
                for (int i = 0; i < at; i++) {
                    final MenuItem item = menu.getItem(i);
                    int id = item.getItemId();
                    if (id == android.R.id.copy || id == android.R.id.selectAll) {
                    } else {
                        items.add(id);
                    }
                }
                for (int item : items) {
                    menu.removeItem(item);
                }

                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

                // Returning false leaves the kept items to their default handling.
                return false;
            }


            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });

        // The insertion menu keeps paste and select all. Paste is also removed when the text is
        // non-empty and the cursor is not at the end; with "123", a cursor at 3 keeps paste and a
        // cursor at 1 removes it.
        dialEditText.setCustomInsertionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

                int pasteLength = 0;
                if (dialEditText.getText() != null) {
                    pasteLength = dialEditText.getText().length();
                }
                int pasteStartPosition = dialEditText.getSelectionStart();
                int at = menu.size();
                ArrayList<Integer> items = new ArrayList<>();
                for (int i = 0; i < at; i++) {
                    final MenuItem item = menu.getItem(i);
                    int id = item.getItemId();
                    if (id == android.R.id.paste || id == android.R.id.selectAll) {
                    } else {
                        items.add(id);
                    }
                    if (id == android.R.id.paste && pasteLength > 0 && (pasteLength != pasteStartPosition)) {
                        items.add(id);
                    }
                }
                for (int item : items) {
                    menu.removeItem(item);
                }
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                int id = item.getItemId();
                // Only the first clip item is used, and its text is appended at the end without
                // commas or plus signs; for example "+12,34" becomes "1234".
                if (id == android.R.id.paste) {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = clipboard.getPrimaryClip();
                    if (clip != null && clip.getItemAt(0).getText() != null) {
                        CharSequence text = clip.getItemAt(0).getText();
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < text.length(); i++) {
                            if (String.valueOf(text.charAt(i)).equals(",") || String.valueOf(text.charAt(i)).equals("+")) {
                                continue;
                            }
                            builder.append(text.charAt(i));
                        }
                        dialEditText.append(builder);
                    }
                    // Returning true stops the default paste from inserting the raw clipboard text
                    // as well.
                    return true;
                }
                return false;
            }


            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });


    }

    private final TextWatcher textWatcher = new TextWatcher() {
        /**
         * textView内が変化する直前に呼ばれるメソッド.
         * @param charSequence            変化する直前の文字列(編集前のtext)
         * @param start                   変化が始まる位置
         * @param count                   置き換えられる文字数
         * @param after                   新しく入る文字数
         */
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        /**
         * textView内が変化した直後に呼ばれるメソッド.
         * 入力された文字を通知し、末尾以外への入力は末尾に移す。
         * @param charSequence            変化した直後の文字列(編集後のtext)
         * @param start                   変化が始まった位置
         * @param before                  置き換えられた文字数
         * @param count                   新しく入った文字数
         */
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // This skips the single change caused by the setText rewrite below, then clears the
            // flag.
            if (suppressTextWatch) {
                suppressTextWatch = false;
                return;
            }
            String text = charSequence.toString();
            // The inserted span is start to start+count, and each of its characters is passed in
            // order to the listener and to setDialpadDial, but only when a listener is set.
            String input = text.substring(start, start + count);
            for (int i = 0; i < input.length(); i++) {
                if (listener != null) {
                    String dialChar = input.substring(i, i + 1);
                    listener.onDialInput(null, dialChar);
                    GuiPreferenceHelper.setDialpadDial(context, dialChar);
                }
            }

            // For a mid-text insert, with "12", the cursor after 1 and "9" typed: the text is
            // "192", start is 1 and count is 1, so oldString is "12" and the field is set to
            // "129".
            if (start + count != charSequence.length()) {

                String oldString = charSequence.toString().substring(0, start) + charSequence.toString().substring(start + count);
                suppressTextWatch = true;

                dialEditText.setText(oldString + input);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Focus is dropped after every change, which through the focus listener hides the
            // cursor and resets longPressed.
            dialEditText.clearFocus();

        }
    };

    /**
     * Set only just before the watcher's own setText, so that exactly one callback is skipped.
     */
    private boolean suppressTextWatch = false;

    /**
     * Detaches the watcher so later text changes are no longer reported or saved; this needs
     * setupDialpad to have set the field, and any exception is only logged.
     */
    public void removeTextWatcher() {
        try {
            dialEditText.removeTextChangedListener(textWatcher);
        } catch (Exception e) {
            logger.logException(e);
        }
    }
}

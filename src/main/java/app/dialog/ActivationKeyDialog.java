/*
 * Builds an alert dialog in which the user types a hexadecimal key and hands the typed text to a
 * result listener when OK is pressed. The caller sets the listeners and then calls createDialog,
 * which returns an unshown dialog. The cancel listener has to be set before createDialog, because
 * that call decides whether a Cancel button and back-key handling are added at all. Input is
 * capped at 32 characters, and any edit that leaves non-hex characters is rewritten to keep only
 * the hex ones.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.settings.profile.PreferenceHost;

import com.zenlabex.android.endd.univerge.st.orca.service.common.customview.MultiLanguageEditText;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.DialogHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.st500.R;

/***
Dialog for entering a hexadecimal activation key.
***/
public class ActivationKeyDialog {

    AlertDialog.Builder dialogBuilder = null;
    OnActivationKeyListener resultListener = null;
    protected PreferenceHost host;
    IMainController controller;
    private MultiLanguageEditText keyEditText;
    /**
     * The pattern is tested against the whole text and also against single characters in the
     * filter loop, where a one-character string matches only if it is a hex digit.
     */
    private String validationPattern = "^[0-9a-fA-F]+$";
    private OnCancelClickListener cancelListener = null;

    public ActivationKeyDialog(PreferenceHost host, IMainController controller) {
        this.host = host;
        this.controller = controller;
    }

    public AlertDialog createDialog() {

        LayoutInflater inflater = (LayoutInflater) this.host.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View dialogView = inflater.inflate(R.layout.dialog_activation, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this.host.getContext());


        TextView msg = (TextView) dialogView.findViewById(R.id.dialog_text);

        msg.setText(R.string.activation_input_key);

        keyEditText = (MultiLanguageEditText) dialogView.findViewById(R.id.dialog_edittext);

        // The visible-password variation shows the typed characters in plain form instead of
        // masking them.
        keyEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        // The length filter limits the text before the hex filter sees it, so afterTextChanged
        // never handles more than 32 characters.
        keyEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        keyEditText.setHint(this.host.getContext().getString(R.string.activation_key));
        keyEditText.setListener(new MultiLanguageEditText.MultiLanguageEditTextListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Do nothing
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Runs only on non-empty text that fails the pattern. For example, "a1zG" fails,
                // the loop keeps 'a' and '1', and the field is reset to "a1". Text with no hex
                // character at all becomes empty. If setText triggers this listener again, the new
                // text is empty or matches, so nothing more happens.
                if (s != null && s.length() != 0 && !s.toString().matches(ActivationKeyDialog.this.validationPattern)) {
                    StringBuilder incorrectChars = new StringBuilder();
                    for (int i = 0; i < s.length(); ++i) {
                        if (String.valueOf(s.charAt(i)).matches(ActivationKeyDialog.this.validationPattern)) {
                            incorrectChars.append(s.charAt(i));
                        }
                    }
                    keyEditText.setText(incorrectChars.toString());
                    // Puts the cursor after the last kept character so typing continues at the
                    // end.
                    keyEditText.setSelection(incorrectChars.length());
                }
            }
        });

        builder.setView(dialogView);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User clicked the OK button
                EditText keyEdit = dialogView.findViewById(R.id.dialog_edittext);
                // OK is never blocked, so an empty field reaches the listener as an empty string.
                // Without a result listener, OK only dismisses the dialog.
                if (ActivationKeyDialog.this.resultListener != null) {
                    ActivationKeyDialog.this.resultListener.onKeyEntered(keyEdit.getText().toString());
                }
                dialog.dismiss();
            }
        });
        // Both handlers check the field again when they fire, so a listener replaced or cleared
        // after createDialog is respected. Setting one for the first time after this call adds no
        // button, though.
        if (this.cancelListener != null) {
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (ActivationKeyDialog.this.cancelListener != null) {
                        ActivationKeyDialog.this.cancelListener.onCancel(dialog);
                    }
                }
            });
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (ActivationKeyDialog.this.cancelListener != null) {
                            ActivationKeyDialog.this.cancelListener.onCancel(dialog);
                        }
                    }
                    // Returning false leaves the back key to the dialog's own handling after
                    // onCancel has been notified.
                    return false;
                }
            });
        }
        AlertDialog dialog = builder.create();
        // Only outside touches are blocked; the builder's cancelable setting stays at its default.
        dialog.setCanceledOnTouchOutside(false);
        // Attaches the shared show listener. The caller still has to call show on the returned
        // dialog.
        dialog.setOnShowListener(DialogHelper.setOnShowListener());

        return dialog;
    }

    public void setCancelListener(OnCancelClickListener listener) {
        this.cancelListener = listener;
    }

    public void setResultListener(OnActivationKeyListener listener) {
        this.resultListener = listener;
    }

    public interface OnCancelClickListener {

        void onCancel(DialogInterface dialog);
    }

    public interface OnActivationKeyListener {

        void onKeyEntered(String pin);
    }

}

/*
 * A dialog fragment that shows a text field for a key together with import and QR buttons,
 * configured through setters before the dialog is created. setMylayout inflates the import layout
 * and applies the message, hint, initial text, input type and filters. It wires both buttons to
 * the ImportListener and, when a validation pattern is given, removes non-matching characters
 * after each edit. getInputText reads the value back once the view exists. The buttons default to
 * OK and Cancel.
 */
package app.dialog;

import android.app.AlertDialog.Builder;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenlabex.android.endd.univerge.st.orca.service.common.customview.MultiLanguageEditText;
import com.zenlabex.android.endd.univerge.st.st500.R;

/***
Dialog for entering a key, with import and QR code buttons.
***/
public class KeyImportDialogFragment extends ConfirmDialogFragment {

    private MultiLanguageEditText keyEditText;
    private ImportListener importListener = null;
    private View importButton;
    private View qrButton;
    // input text options
    private int inputType;
    private String validationPattern;
    private String initialText;
    private String hint;
    private InputFilter[] inputFilters;
    /**
     * setMessageId is overridden to store here, so the id never reaches the base message field and
     * is shown in the layout's own TextView instead of a separate message view.
     */
    private int messageId2 = 0;

    public KeyImportDialogFragment() {

        super();

        // Set after the parent constructors, so OK and Cancel appear without any setter call.
        this.positiveButtonId = R.string.ok;
        this.negativeButtonId = R.string.cancel;

    }
    public String getInputText() {
        // Valid only after setMylayout has run; until then keyEditText is null.
        return this.keyEditText.getText().toString();
    }

    public void setHint2(String hint) {
        this.hint = hint;
    }

    public void setInitialText(String initialText) { this.initialText = initialText; }

    public void setImportListener(ImportListener importListener) {
        this.importListener = importListener;
    }

    public void setInputFilters(InputFilter[] inputFilters) {
        this.inputFilters = inputFilters;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public void setValidationPattern(String validationPattern) {
        this.validationPattern = validationPattern;
    }

    @Override
    public void setMessageId(int messageId) {
        this.messageId2 = messageId;
    }

    @Override
    void setMylayout(Builder builder) {

        LayoutInflater inflater = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.dialog_activation, null);

        View import_key = inflater.inflate(R.layout.dialog_activation_import, null);

        TextView msg = import_key.findViewById(R.id.dialog_text);

        // Shows the resource id stored through the overridden setMessageId.
        msg.setText(this.messageId2);

        keyEditText = import_key.findViewById(R.id.dialog_edittext);

        keyEditText.setHint(this.hint);
        keyEditText.setText(this.initialText);
        keyEditText.setInputType(this.inputType);

        importButton = import_key.findViewById(R.id.button_import);

        // Each button is wired only if the inflated layout contains its view.
        if (importButton != null) {
            importButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (KeyImportDialogFragment.this.importListener != null) {
                        KeyImportDialogFragment.this.importListener.onImportClick();
                    }
                }
            });
        }

        qrButton = import_key.findViewById(R.id.icon_qr_area);

        if (qrButton != null) {
            qrButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (KeyImportDialogFragment.this.importListener != null) {
                        KeyImportDialogFragment.this.importListener.onQrClick();
                    }

                }
            });
        }

        // A null or empty pattern leaves the field without any character filtering.
        if (this.validationPattern != null && this.validationPattern.length() > 0) {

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
                    // With a pattern such as "^[0-9]+$", typing "12x3" fails the whole-string
                    // test, the loop keeps the characters that match on their own, and the field
                    // becomes "123" with the cursor at the end.
                    if (s != null && s.length() != 0 && !s.toString().matches(KeyImportDialogFragment.this.validationPattern)) {
                        StringBuilder incorrectChars = new StringBuilder();
                        for (int i = 0; i < s.length(); ++i) {
                            if (String.valueOf(s.charAt(i)).matches(KeyImportDialogFragment.this.validationPattern)) {
                                incorrectChars.append(s.charAt(i));
                            }
                        }
                        KeyImportDialogFragment.this.keyEditText.setText(incorrectChars.toString());
                        KeyImportDialogFragment.this.keyEditText.setSelection(incorrectChars.length());
                    }
                }
            });

        }

        // Filters are applied after setText, so the initial text is not checked against them; only
        // later edits are.
        keyEditText.setFilters(this.inputFilters);

        builder.setView(import_key);

    }

    /**
     * Both callbacks run only if a listener is set when the button is clicked.
     */
    public interface ImportListener {

        void onImportClick();

        void onQrClick();

    }

}

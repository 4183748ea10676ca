/*
 * Shows an OK/Cancel dialog, titled from a fixed resource, for entering a rule name in one text
 * field. setInputFilters, setInitialText and the listener setters only store values; setMylayout
 * applies them when it builds the field and then focuses it. The OK click passes the field's
 * current text to the confirm listener. Releases of the back key are reported to an optional
 * back-key listener without being consumed.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.zenlabex.android.endd.univerge.st.st500.R;

public final class RuleNameDialog extends ConfirmDialogFragment {

    public interface OnBackKeyListener {
        public void onBackKey(DialogInterface dialog);
    }

    public void setBackKeyListener(OnBackKeyListener listener) {
        mBackKeyListener = listener;
    }
    private OnBackKeyListener mBackKeyListener = null;


    private EditText mInputField;
    private OnTextConfirmListener mConfirmListener;
    /**
     * Starts empty, so rule names have no length limit unless filters are supplied.
     */
    protected InputFilter[] filters = new InputFilter[0];
    private String mInitialText = null;

    public interface OnTextConfirmListener {
        public void onConfirm(String text);
    }

    /**
     * Replaces the array rather than appending; it must be non-null because EditText.setFilters
     * rejects null, and must be called before the layout is built to have any effect.
     */
    public void setInputFilters(InputFilter[] inputFilters) {
        filters = inputFilters;
    }

    public void setInitialText(String initialText) {
        mInitialText = initialText;
    }

    public RuleNameDialog() {
        titleId = R.string.add_rule;
        positiveButtonId = R.string.ok;
        negativeButtonId = R.string.cancel;
    }

    public void setConfirmListener(OnTextConfirmListener listener) {
        mConfirmListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog,
                    int keyCode, KeyEvent event) {
                // Only the release of the back key triggers the listener, giving one call per
                // press.
                if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (mBackKeyListener != null) {
                        mBackKeyListener.onBackKey(dialog);
                    }
                }
                // False keeps the event unconsumed, so the dialog's default back handling still
                // runs.
                return false;
            }
        });

        return dialog;
    }

    @Override
    void setMylayout(AlertDialog.Builder builder){
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_edittext, null);

        mInputField = (EditText) layout.findViewById(R.id.dialog_edittext);
        mInputField.setHint(R.string.hint_rule_name);
        mInputField.setFilters(filters);
        // Set after the filters, so the filters apply to the initial text too; null gives an empty
        // field.
        mInputField.setText(mInitialText);

        // Focus is requested before the view is attached to the builder; the field keeps it when
        // the dialog opens.
        mInputField.requestFocus();

        setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Read when OK is clicked, so the listener receives the edited text rather than
                // the initial value.
                final String text = mInputField.getEditableText().toString();
                if (mConfirmListener != null) {
                    mConfirmListener.onConfirm(text);
                }
            }
        });

        builder.setView(layout);
    }
}

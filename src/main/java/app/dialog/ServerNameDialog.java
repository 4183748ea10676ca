/*
 * Shows an OK/Cancel dialog, titled from a fixed resource, with one text field for a server name
 * limited to 24 characters. setInitialText and setConfirmListener only store values, which
 * setMylayout applies when it builds the field before focusing it. The OK click passes the field's
 * current text to the confirm listener. The key listener on the created dialog leaves every key,
 * back included, to the dialog's default handling.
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

public final class ServerNameDialog extends ConfirmDialogFragment {

    public interface OnBackKeyListener {
    }

    private EditText mInputField;
    private OnTextConfirmListener mConfirmListener;
    /**
     * LengthFilter(24) caps typed and pasted input at 24 characters. The field is protected so a
     * subclass can replace the array before setMylayout runs.
     */
    protected InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(24)};
    private String mInitialText = null;

    public interface OnTextConfirmListener{
        public void onConfirm(String text);
    }

    public void setInitialText(String initialText) {
        mInitialText = initialText;
    }

    /**
     * 确认按钮被点击时的回调
     * @param listener
     */
    public void setConfirmListener(OnTextConfirmListener listener){
        mConfirmListener= listener;
    }

    public ServerNameDialog() {
        titleId = R.string.editname_profile;
        positiveButtonId = R.string.ok;
        negativeButtonId = R.string.cancel;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        //キー操作に対するオーバーライド
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog,
                                 int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // no back key handler is registered for this dialog
                }
                // Returning false for every key, back included, leaves all key handling to the
                // dialog's defaults.
                return false;
            }
        });
		return dialog;
	}

	@Override
	void setMylayout(AlertDialog.Builder builder){
		//ダイアログ設定
		//レイアウトをセットする
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_edittext, null);

        mInputField = (EditText) layout.findViewById(R.id.dialog_edittext);
        mInputField.setHint(R.string.server_name_hint);
        mInputField.setFilters(filters);
        // Filters are set first, so an initial value over 24 characters is truncated; null shows
        // an empty field.
        mInputField.setText(mInitialText);
        
        setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Read at click time, so the listener receives the current contents of the field.
                final String text = mInputField.getEditableText().toString();
                if (mConfirmListener != null) {
                    mConfirmListener.onConfirm(text);
                }
            }
        });

        mInputField.requestFocus();

        builder.setView(layout);
	}
}

/*
 * Shows an OK/Cancel dialog with one text field for a SIP address, capped at 256 characters. The
 * title can be supplied with setDialogTitle; otherwise it falls back to a resource string, which
 * is also used as the hint. All setters only store values, which setMylayout reads when it builds
 * the view. The OK click passes the field's current text to the confirm listener, and back-key
 * releases are reported to an optional listener without being consumed.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.zenlabex.android.endd.univerge.st.st500.R;

public final class SipAddressDialog extends ConfirmDialogFragment {
	
	public interface OnBackKeyListener {
		public void onBackKey(DialogInterface dialog);
	}
	
	public void setBackKeyListener(OnBackKeyListener listener) {
		mBackKeyListener = listener;
	}
	private OnBackKeyListener mBackKeyListener = null;
	
	
	private EditText mInputField;
	private OnTextConfirmListener mConfirmListener;
	private String title = null;
	/**
	 * LengthFilter(256) caps the address at 256 characters. The field is protected so a subclass
	 * can replace the array before the layout is built.
	 */
	protected InputFilter[] filters = new InputFilter[] { new InputFilter.LengthFilter(256) };
	private String mInitialText = null;

    public interface OnTextConfirmListener {
        public void onConfirm(String text);
    }

    public SipAddressDialog() {
        positiveButtonId = R.string.ok;
        negativeButtonId = R.string.cancel;
    }

    public void setInitialText(String initialText) {
        mInitialText = initialText;
    }

    /**
     * 确认按钮被点击时的回调
     * @param listener
     */
    public void setConfirmListener(OnTextConfirmListener listener) {
        mConfirmListener = listener;
    }

    /**
     * Must be called before setMylayout runs, because the title is only read there.
     */
    public void setDialogTitle(String dialogTitle) {
        title = dialogTitle;
    }

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		
		//キー操作に対するオーバーライド
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog,
					int keyCode, KeyEvent event) {
				// Only ACTION_UP is handled, so each back press reaches the listener once.
				if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					//バックキー押下時の処理
					if (mBackKeyListener != null) {
						mBackKeyListener.onBackKey(dialog);
					}
				}
				// Returning false lets the dialog's default back handling run after the listener.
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

        // A null or empty title falls back to the resource string, and that fallback is stored
        // back into the field.
        if (title == null || title.isEmpty()) {
			title = getString(R.string.system_sip_address);
		}
		builder.setTitle(title);

        mInputField = (EditText) layout.findViewById(R.id.dialog_edittext);
        mInputField.setHint(R.string.system_sip_address);
        mInputField.setFilters(filters);
        // The visible-password variation keeps the address in clear text while keyboards typically
        // turn off suggestions for it.
        mInputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        // Filters are already set, so they also apply to this initial text; null shows an empty
        // field.
        mInputField.setText(mInitialText);
        
        setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The address is read at click time, so the listener sees the latest edits.
                final String text = mInputField.getEditableText().toString();
                if (mConfirmListener != null) {
                    mConfirmListener.onConfirm(text);
                }
            }
        });

        //キーボードを表示
		mInputField.requestFocus();
		
		builder.setView(layout);
	}
}

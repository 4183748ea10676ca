/*
 * Shows an OK/Cancel dialog with a single plain-text field limited to eight characters, titled and
 * hinted from fixed string resources. The setters store the initial text and the listeners, and
 * setMylayout reads them when it builds the view. The OK click passes the field's current text to
 * the confirm listener. A key listener on the created dialog reports back-key releases to an
 * optional back-key listener without consuming them.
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

public final class HiddenInputDialog extends ConfirmDialogFragment {
	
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
	 * LengthFilter(8) caps both typed and pasted input at eight characters. The field is protected
	 * so a subclass can replace the array before setMylayout runs.
	 */
	protected InputFilter[] filters = new InputFilter[] { new InputFilter.LengthFilter(8) };  
	private String mInitialText = null;

    public interface OnTextConfirmListener {
        public void onConfirm(String text);
    }

    public HiddenInputDialog() {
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

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		
		//キー操作に対するオーバーライド
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog,
					int keyCode, KeyEvent event) {
				// Reacting only to ACTION_UP reports each back press once.
				if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					//バックキー押下時の処理
					if (mBackKeyListener != null) {
						mBackKeyListener.onBackKey(dialog);
					}
				}
				// Returning false lets the dialog's own back handling continue after the listener
				// has run.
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
        
        // Falls back to the resource title when title is null or empty, and keeps that fallback in
        // the field.
        if (title == null || title.isEmpty()) {
			title = getString(R.string.dialog_input_hidden_label_string_title);
		}
		builder.setTitle(title);
		
        mInputField = (EditText) layout.findViewById(R.id.dialog_edittext);
        mInputField.setHint(R.string.dialog_input_hidden_label_string_hint);
        // Filters are set before the initial text, so an initial value longer than eight
        // characters is cut to eight too.
        mInputField.setFilters(filters);
        mInputField.setInputType(InputType.TYPE_CLASS_TEXT);
        // A null initial text shows as an empty field.
        mInputField.setText(mInitialText);
        
        setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Read at click time, so the listener receives whatever the field holds at that
                // moment.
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

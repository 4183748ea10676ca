/*
 * Shows an OK/Cancel dialog with one phone-type field for an emergency call number, capped at 32
 * characters. When an allowed pattern is set, characters that fail it are stripped as the user
 * types. The setters only store the initial text, the pattern and the listeners; setMylayout reads
 * them when it builds the view, so values set after it runs do not reach the field. onCreateDialog
 * adds a back-key hook to the base dialog. setMylayout fills the builder, and its OK click hands
 * the field's current text to the confirm listener.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.zenlabex.android.endd.univerge.st.orca.service.common.customview.MultiLanguageEditText;
import com.zenlabex.android.endd.univerge.st.st500.R;

public class EmergencyNumberDialog extends ConfirmDialogFragment {
	
	/**
	 * Called when the back key is released while the dialog is shown. The key is not consumed, so
	 * the dialog's own back handling still runs after this call.
	 */
	public interface OnBackKeyListener {
		public void onBackKey(DialogInterface dialog);
	}
	
	public void setBackKeyListener(OnBackKeyListener listener) {
		mBackKeyListener = listener;
	}
	private OnBackKeyListener mBackKeyListener = null;
	
	
	private MultiLanguageEditText mInputField;
	private OnTextConfirmListener mConfirmListener;
	private String title = null;
	/**
	 * Applied unchanged to the field in setMylayout. The field is protected so a subclass can swap
	 * the array before the layout is built.
	 */
	protected InputFilter[] filters = new InputFilter[] { new InputFilter.LengthFilter(32) };  
	private String mInitialText = null;

    public interface OnTextConfirmListener {
        public void onConfirm(String text);
    }

    public EmergencyNumberDialog() {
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
     * Regular expression that both the whole text and each kept character must match. Null or
     * empty turns the cleanup off, so any character is accepted.
     */
    private String allowedPattern;

	/**
	 * 設定文字列に許可された文字を設定します。
	 * 設定されていない場合、制限されませんので全ての文字列が入力可能となります。
	 *
	 * @param pattern 許可文字定義語句
	 */
	public void setAllowedPattern(String pattern)
	{
		allowedPattern = pattern;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		
		//キー操作に対するオーバーライド
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog,
					int keyCode, KeyEvent event) {
				// Only ACTION_UP is handled, so one press notifies the listener once and not for
				// both its down and up events.
				if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					//バックキー押下時の処理
					if (mBackKeyListener != null) {
						mBackKeyListener.onBackKey(dialog);
					}
				}
				// Returning false leaves the key unconsumed, so the dialog's default back handling
				// still follows the listener call.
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

        // The title falls back to the resource string when it is null or empty. The fallback is
        // stored back into the field, so later builds reuse it.
        if (title == null || title.isEmpty()) {
			title = getString(R.string.emergency_call_number);
		}
		builder.setTitle(title);
		
        mInputField = (MultiLanguageEditText) layout.findViewById(R.id.dialog_edittext);
        mInputField.setHint(R.string.emergency_call_number);
        // Filters are set before the initial text, so an initial value longer than 32 characters
        // is truncated as well.
        mInputField.setFilters(filters);
        mInputField.setInputType(InputType.TYPE_CLASS_PHONE);
        // A null initial text leaves the field empty.
        mInputField.setText(mInitialText);

		// The cleanup listener is attached only after the initial text has been set.
		if(allowedPattern != null && allowedPattern.length() > 0) {
			mInputField.setListener(new MultiLanguageEditText.MultiLanguageEditTextListener() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
					// An empty field is left alone, so clearing the text never triggers a rewrite.
					if (s == null || s.length() == 0) return;
					// On a mismatch every character that fails the pattern on its own is removed,
					// e.g. "1a2" with "[0-9]+" becomes "12"; the setText below fires this callback
					// again, which then ends because nothing more is removed.
					if(true != s.toString().matches(allowedPattern)) {
						StringBuilder sb = new StringBuilder();
						for (int i = 0; i < s.length(); i++) {
							if (true == String.valueOf(s.charAt(i)).matches(allowedPattern)) {
								sb.append(s.charAt(i));
							}
						}
						if (!sb.toString().equals(s.toString())) {
							mInputField.setText(sb.toString());
							// Moves the cursor to the end of the cleaned text instead of leaving
							// it where setText put it.
							mInputField.setSelection(sb.length());
						}
					}
				}
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
			});
		}
        
        setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The text is read at click time rather than cached, so it includes every edit and
                // every cleanup made so far.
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

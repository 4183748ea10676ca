/*
 * Shows an OK/Cancel dialog, titled from a fixed resource, with one text field for a profile name.
 * Input filters and initial text are stored by setters and applied when setMylayout builds the
 * field. The filter array starts empty, so length is unlimited by default. The OK click sends the
 * field's current text to the confirm listener, and back-key releases go to an optional back-key
 * listener.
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

public final class ProfileNameDialog extends ConfirmDialogFragment {
	public interface OnBackKeyListener {
		public void onBackKey(DialogInterface dialog);
	}
	
	public void setBackKeyListener(OnBackKeyListener listener){
		backKeyListener = listener;
	}
	/**
	 * Public, so callers may assign it directly as well as through setBackKeyListener. Null means
	 * back presses are handled only by the dialog itself.
	 */
	public OnBackKeyListener backKeyListener = null;
	private EditText mInputField;
	private OnTextConfirmListener mConfirmListener;
	/**
	 * Empty by default, so nothing limits the name until setInputFilters is called.
	 */
	protected InputFilter[] filters = new InputFilter[0];
	private String mInitialText = null;

	public interface OnTextConfirmListener {
		public void onConfirm(String text);
	}

	public void setInitialText(String initialText){
		mInitialText = initialText;
	}

	public ProfileNameDialog() {
		titleId=R.string.add_profile;
		positiveButtonId = R.string.ok;
		negativeButtonId=R.string.cancel;
	}

	/**
	 * Replaces the array wholesale and must be non-null, since EditText.setFilters rejects null.
	 * It only matters if called before setMylayout runs.
	 */
	public void setInputFilters(InputFilter[] filter){
		filters=filter;
	}
	/**
	 * 确认按钮被点击时的回调
	 * @param listener
	 */
	public void setConfirmListener(OnTextConfirmListener listener){
		mConfirmListener= listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);

		//キー操作に対するオーバーライド
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog,
					int keyCode, KeyEvent event) {
				// ACTION_UP only, so one press notifies once; the returned false leaves the
				// default back handling in place.
				if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					//バックキー押下時の処理
					if (backKeyListener != null) {
						backKeyListener.onBackKey(dialog);
					}
				}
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
		mInputField.setHint(R.string.hitp_profilename);
		mInputField.setFilters(filters);
		// Filters are applied before this, so they also cut or filter the initial text.
		mInputField.setText(mInitialText);

		setPositiveButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The text is taken from the field at click time; with no confirm listener set,
				// the click forwards nothing.
				final String text = mInputField.getEditableText().toString();
				if (mConfirmListener != null) {
					mConfirmListener.onConfirm(text);
				}
			}
		});

		builder.setView(layout);
	}
}

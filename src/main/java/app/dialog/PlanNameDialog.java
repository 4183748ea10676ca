/*
 * Shows an OK/Cancel dialog, titled from a fixed resource, for entering a plan name into one text
 * field. The setters store the input filters, initial text and listeners, and setMylayout applies
 * them when it builds the field. By default no filter is set, so the name length is unlimited. The
 * OK click hands the field's current text to the confirm listener, and back-key releases are
 * reported to an optional back-key listener.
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

public final class PlanNameDialog extends ConfirmDialogFragment {
	
	public interface OnBackKeyListener {
		public void onBackKey(DialogInterface dialog);
	}
	
	public void setBackKeyListener(OnBackKeyListener listener){
		mbackKeyListener= listener;
	}
	private OnBackKeyListener mbackKeyListener = null;
	
	
	private EditText mInputField;
	private OnTextConfirmListener mConfirmListener;
	/**
	 * Empty by default, so no length or character limit applies until setInputFilters supplies
	 * filters.
	 */
	protected InputFilter[] filters = new InputFilter[0];
	private String mInitialText = null;

    public interface OnTextConfirmListener {
        public void onConfirm(String text);
    }

    public void setInitialText(String initialText){
        mInitialText = initialText;
    }
    
    public PlanNameDialog() {
        titleId=R.string.add_plan;
        positiveButtonId = R.string.ok;
        negativeButtonId=R.string.cancel;
    }

    /**
     * Replaces the whole array rather than adding to it. It must be non-null, because
     * EditText.setFilters throws IllegalArgumentException on null, and it only takes effect if
     * called before the layout is built.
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
				// Only the key release is reported. Returning false keeps the dialog's own back
				// handling.
				if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					//バックキー押下時の処理
					if (mbackKeyListener != null) {
						mbackKeyListener.onBackKey(dialog);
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
		mInputField.setHint(R.string.hint_plan_name);
		mInputField.setFilters(filters);
		// Filters are already in place, so they also apply to this initial text; null shows an
		// empty field.
		mInputField.setText(mInitialText);

		setPositiveButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Read at click time, so the listener gets the text as edited, not the initial
				// value.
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

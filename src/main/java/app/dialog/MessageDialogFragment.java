/*
 * Message dialog with an OK positive label that reports each back-key release to an optional
 * listener. It still lets the dialog handle the key as usual.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.zenlabex.android.endd.univerge.st.st500.R;

public class MessageDialogFragment extends DialogFragmentBase {
	private OnBackKeyListener backKeyListener = null;

	public MessageDialogFragment() {
		this.positiveButtonId = R.string.ok;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Reuses the base dialog as built, so only the key handling is added here.
		Dialog dialog = super.onCreateDialog(savedInstanceState);

		// backKeyを押下した時に動作
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// The hook runs only on the up event, so a single press calls it once.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					if (backKeyListener != null) {
						backKeyListener.onBackKey(dialog);
					}
				}
				// アプリバック処理を行う場合
				return false;
			}
		});

		return dialog;
	}

	public interface OnBackKeyListener {
		public void onBackKey(DialogInterface dialog);
	}

	/**
	 * Read at key time, so it may be set before or after the dialog is created.
	 */
	public void setBackKeyListener(OnBackKeyListener listener) {
		this.backKeyListener = listener;
	}
}

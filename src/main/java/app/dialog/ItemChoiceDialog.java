/*
 * Shows a cancelable list of a fixed string array under a caller-set title, with a cancel button,
 * and passes the tapped index to an optional listener. The title is read once in onCreateDialog,
 * so setTitle must come first, while the listener is read at tap time and can be set later.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.zenlabex.android.endd.univerge.st.st500.R;

public final class ItemChoiceDialog extends DialogFragmentBase {
	/**
	 * Kept so onStart can reach the list view built in onCreateDialog.
	 */
	AlertDialog dialog = null;
	private String title = null;
	private OnItemChoiceListener itemListener = null;

	public interface OnItemChoiceListener {
		public void onItemSelected(DialogInterface arg0, int selected);
	}

	public void setItemListener(OnItemChoiceListener itemListener) {
		this.itemListener = itemListener;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)  {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(this.title);
		builder.setItems(R.array.server_name_edit_dialog,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						if(ItemChoiceDialog.this.itemListener != null) {
							ItemChoiceDialog.this.itemListener.onItemSelected(arg0, arg1);
						}
					}
		});

		builder.setCancelable(true);
		builder.setNegativeButton(R.string.cancel, null);
		dialog = builder.create();

		return dialog;
	}

	@Override
	public void onStart() {
		super.onStart();
		// onCreateDialog has already run by this point; with a single item there is nothing to
		// separate, so the divider is dropped.
		if (dialog != null && dialog.getListView().getCount() == 1) {
			dialog.getListView().setDivider(null);
		}
	}
}

/*
 * Cancelable list dialog with the fixed rule-edit items and a cancel button, titled by setTitle,
 * that passes the tapped index to an optional listener.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.zenlabex.android.endd.univerge.st.st500.R;

public final class RuleEditDialogFragment extends DialogFragmentBase {

	private String title = null;
	private OnItemSelectedListener itemListener = null;

	public interface OnItemSelectedListener {
		public void onItemSelected(DialogInterface arg0, int selected);
	}

	public void setItemListener(OnItemSelectedListener itemListener) {
		this.itemListener = itemListener;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)  {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(this.title);
		// The listener receives the position within this array, so adding or reordering its
		// entries changes what each index means.
		builder.setItems(R.array.rule_edit_dialog,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						if(RuleEditDialogFragment.this.itemListener != null) {
							RuleEditDialogFragment.this.itemListener.onItemSelected(arg0, arg1);
						}
					}
		});

		builder.setCancelable(true);
		builder.setNegativeButton(R.string.cancel, null);

		return builder.create();
	}
}

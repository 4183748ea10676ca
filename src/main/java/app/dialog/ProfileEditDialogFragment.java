/*
 * Cancelable list dialog for a profile that shows the in-use item array when the in-use flag is
 * set and the normal array otherwise, and passes the tapped index to an optional listener.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.zenlabex.android.endd.univerge.st.st500.R;

public final class ProfileEditDialogFragment extends DialogFragmentBase {

	private String title = null;
	private OnItemSelectedListener itemListener = null;

	private boolean inUse = false;

	public interface OnItemSelectedListener {
		public void onItemSelected(DialogInterface arg0, int selected);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)  {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(this.title);
		// inUse and the title are read only here, so setInUse and setTitle change nothing once the
		// dialog is built.
		builder.setItems(inUse ? R.array.profile_inuse_edit_dialog : R.array.profile_edit_dialog,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// The index refers to whichever of the two arrays was chosen above.
						if(ProfileEditDialogFragment.this.itemListener != null) {
							ProfileEditDialogFragment.this.itemListener.onItemSelected(arg0, arg1);
						}
					}
		});
		builder.setCancelable(true);
		builder.setNegativeButton(R.string.cancel, null);

		return builder.create();
	}

	public void setInUse(boolean inUse) {
		this.inUse = inUse;
	}

	public void setItemListener(OnItemSelectedListener listener) {
		this.itemListener = listener;
	}
}

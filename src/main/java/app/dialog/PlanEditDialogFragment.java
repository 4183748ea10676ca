/*
 * Cancelable list dialog for a plan whose menu is chosen from four string arrays by the new-plan,
 * in-use and editable flags, and which passes the tapped index to an optional listener. The flags
 * and title are read only in onCreateDialog, so they must be set first, while the listener is read
 * at tap time. onStart removes the list divider when the chosen array has a single item.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.zenlabex.android.endd.univerge.st.st500.R;

public final class PlanEditDialogFragment extends DialogFragmentBase {

	private boolean isNewPlan = false;
	private boolean editable = true;
	AlertDialog dialog = null;
	private String title = null;
	private OnItemSelectedListener itemListener = null;

	private boolean inUse = false;

	public interface OnItemSelectedListener {
		public void onItemSelected(DialogInterface arg0, int selected);
	}

	public void setItemListener(OnItemSelectedListener itemListener) {
		this.itemListener = itemListener;
	}

	public void setNewPlan(boolean isNewPlan) {
		this.isNewPlan = isNewPlan;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)  {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(this.title);
        // Choice order: a new plan gets the pre-edit list; otherwise in-use wins over editable,
        // and a plan neither in use nor editable falls back to the pre-edit list. Example:
        // isNewPlan false, inUse false, editable false gives plan_pre_edit_dialog.
        int rid = R.array.plan_pre_edit_dialog;
        if(!this.isNewPlan) {
            if (this.inUse) {
                rid = R.array.plan_inuse_edit_dialog;
            } else {
                if (this.editable) {
                    rid = R.array.plan_edit_dialog;
                }
            }
        }
		builder.setItems(rid,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						if(PlanEditDialogFragment.this.itemListener != null) {
							PlanEditDialogFragment.this.itemListener.onItemSelected(arg0, arg1);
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
		// onCreateDialog has run by now; a lone item needs no divider.
		if (dialog != null && dialog.getListView().getCount() == 1) {
			dialog.getListView().setDivider(null);
		}
	}

	public void setInUse(boolean inUse) {
		this.inUse = inUse;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}
}

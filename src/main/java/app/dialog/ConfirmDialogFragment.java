/*
 * Confirmation dialog whose inherited positive and negative button labels become yes and no.
 */
package app.dialog;

import com.zenlabex.android.endd.univerge.st.st500.R;

public class ConfirmDialogFragment extends DialogFragmentBase {
	public ConfirmDialogFragment() {
		this.positiveButtonId = R.string.yes;
		this.negativeButtonId = R.string.no;
	}
}

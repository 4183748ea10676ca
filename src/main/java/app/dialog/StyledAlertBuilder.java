/*
 * Extends the AlertDialog builder so titles and messages are shown as custom TextViews with 20dip
 * text and fixed padding. Showing the dialog also adjusts its width and button text size through
 * DialogHelper.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.DialogHelper;

public class StyledAlertBuilder extends AlertDialog.Builder {
	
	
	public StyledAlertBuilder(Context context) {
		super(context);
	}

	@Override
	public StyledAlertBuilder setMessage(int resId) {
		// The message is installed with setView, so it takes the builder's content-view slot; a
		// later setView call on this builder replaces it, and this call replaces an earlier one.
		final TextView tv = new TextView(getContext());
		tv.setText(resId);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		// setPadding takes pixels, while the text size above is in dip.
		tv.setPadding(20, 20, 20, 20);
		super.setView(tv);
		return this;
	}

	/**
	 * String counterpart of setMessage; it returns void, so it cannot be chained like the
	 * builder's other setters.
	 */
	public void setMessageText(String text){
		final TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		tv.setPadding(20, 20, 20, 20);
		super.setView(tv);
	}

	@Override
	public StyledAlertBuilder setTitle(int resId) {
		final TextView tv = new TextView(getContext());
		tv.setText(resId);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		tv.setGravity(Gravity.START);
		tv.setPadding(30, 50, 30, 50);
		// setCustomTitle replaces the builder's standard title view with this TextView.
		super.setCustomTitle(tv);
		return this;
	}

	/**
	 * String counterpart of setTitle; it returns void, so it cannot be chained.
	 */
	public void setTitleText(String text){
		final TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		tv.setGravity(Gravity.START);
		tv.setPadding(30, 50, 30, 50);
		super.setCustomTitle(tv);
	}

    @Override
    public AlertDialog show() {
        final AlertDialog dialog = super.show();

        // Applied after super.show() because the dialog's window and buttons exist only once it
        // has been created and shown.
        DialogHelper.setDialogWidth(dialog);
        DialogHelper.setDialogButtonTextSize(dialog);

        return dialog;
    }

}

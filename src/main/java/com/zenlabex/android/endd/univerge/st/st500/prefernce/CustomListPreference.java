/*
 * A ListPreference that adjusts its dialog after the base class shows it. Button text size and
 * dialog width are set through DialogHelper, and a list with a single entry has its divider
 * removed.
 */
package com.zenlabex.android.endd.univerge.st.st500.prefernce;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.ListPreference;
import android.util.AttributeSet;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.DialogHelper;

public class CustomListPreference extends ListPreference {

    /**
     * Reassigned on each showDialog call and null until the first one.
     */
    AlertDialog alertDialog = null;

    public CustomListPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CustomListPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListPreference(Context context) {
        super(context);
    }

    @Override
    protected void showDialog(Bundle state) {
        super.showDialog(state);

        DialogHelper.setDialogButtonTextSize(getDialog());

        alertDialog = (AlertDialog) getDialog();
        // Only a one-row list loses its divider; longer lists keep theirs.
        if(alertDialog != null && alertDialog.getListView().getCount() == 1) {
            alertDialog.getListView().setDivider(null);
        }
        DialogHelper.setDialogWidth(getDialog());
    }
}

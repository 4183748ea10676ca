/*
 * Retained radio-list dialog whose items come from a resource array or a string array, with one
 * item pre-selected and an optional cancel button. The item listener receives every tap; no
 * positive button is added, and a tap does not close the dialog by itself. All settings are read
 * only in onCreateDialog, so the setters must be called before the dialog is created.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.DialogHelper;
import com.zenlabex.android.endd.univerge.st.st500.R;

public class SingleChoiceDialog extends DialogFragment {
    /**
     * -255 means no custom title; any other value is shown as a blue text title.
     */
    protected int customTitleRes = -255;

    protected int itemsRes = -255;
    protected String[] items = null;
    /**
     * Position selected when the list opens, 0 by default.
     */
    protected int checkedItem = 0;
    protected boolean showNegative = false;

    protected DialogInterface.OnClickListener itemListener = null;

    public SingleChoiceDialog() {
        this.setRetainInstance(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().setOnShowListener(DialogHelper.setOnShowListener());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder bld = new AlertDialog.Builder(getActivity(), R.style.Orca_Theme_Object_Dialog);
        if (customTitleRes != -255) {
            TextView tv = new TextView(getContext());
            tv.setText(customTitleRes);
            tv.setTextColor(getActivity().getResources().getColor(R.color.orca_text_color_blue));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
            tv.setGravity(Gravity.START);
            // Padding values are raw pixels.
            tv.setPadding(30, 50, 30, 50);
            bld.setCustomTitle(tv);
        }

        if (itemsRes != -255) {
            // Resolved to strings so both sources use the same setSingleChoiceItems form; if a
            // string array is also set, the call below replaces this list.
            bld.setSingleChoiceItems(getResources().getStringArray(itemsRes), this.checkedItem, itemListener);
        }
        if (items != null) {
            bld.setSingleChoiceItems(items, this.checkedItem, itemListener);
        }
        // Off by default, so without setShowNegative(true) there is no button at all.
        if (this.showNegative) {
            bld.setNegativeButton(R.string.cancel, null);
        }

        return bld.create();
    }

    public void setCheckedItem(int checked) {
        this.checkedItem = checked;
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    public void setItemListener(DialogInterface.OnClickListener listener) {
        this.itemListener = listener;
    }

    public void setShowNegative(boolean show) {
        this.showNegative = show;
    }

    public void setCustomTitle(int id) {
        this.customTitleRes = id;
    }
}

/*
 * Retained list dialog set up through fields before creation: an optional title, items from a
 * resource array or a text array, optional negative and positive buttons and a key listener. Taps
 * outside do not cancel it, and onStart drops the list divider when there is a single item. The
 * item listener gets the tapped index through the standard click callback.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.DialogHelper;
import com.zenlabex.android.endd.univerge.st.st500.R;

public class ProfileSelectDialog extends DialogFragment {
    /**
     * -255 marks both resource fields as unset.
     */
    protected int titleRes = -255;
    protected int itemsRes = -255;
    protected CharSequence items[] = null;
    protected DialogInterface.OnClickListener itemListener = null;

    protected boolean showNegative = true;
    protected int negativeTextRes = R.string.cancel;
    protected DialogInterface.OnClickListener negativeListener = null;

    protected boolean showPositive = false;
    /**
     * The positive button is off by default and no public setter turns it on, so showPositive and
     * these fields are changed only from subclasses or the same package.
     */
    protected int positiveTextRes = R.string.cancel;
    protected DialogInterface.OnClickListener positiveListener = null;

    protected DialogInterface.OnKeyListener keyListener = null;

    AlertDialog dialog = null;

    public ProfileSelectDialog() {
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
        if (titleRes != -255) {
            bld.setTitle(titleRes);
        }
        if (itemsRes != -255) {
            bld.setItems(itemsRes, itemListener);
        }
        // Applied after the resource array, so when both are set the text array is the one shown.
        if (items != null) {
            bld.setItems(items, itemListener);
        }
        if (showNegative) {
            bld.setNegativeButton(negativeTextRes, negativeListener);
        }

        if (showPositive) {
            bld.setPositiveButton(positiveTextRes, positiveListener);
        }
        if (keyListener != null) {
            bld.setOnKeyListener(keyListener);
        }
        dialog = bld.create();
        // Outside taps are ignored while back-key handling is left to the defaults and the
        // optional key listener.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (dialog != null && dialog.getListView().getCount() == 1) {
            dialog.getListView().setDivider(null);
        }
    }

    public void setItems(CharSequence[] texts) {
        this.items = texts;
    }

    public void setItemListener(DialogInterface.OnClickListener listener) {
        this.itemListener = listener;
    }

    public void setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        this.negativeTextRes = textId;
        this.negativeListener = listener;
    }

    public void setTitle(int id) {
        this.titleRes = id;
    }
}

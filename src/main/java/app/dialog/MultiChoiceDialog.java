/*
 * Checkbox list dialog that keeps its own checked-state array and enables the positive button only
 * while one or two items are checked. setItems supplies the labels and clears the states,
 * setPositiveButton adds the button and its confirm listener, and onCreateDialog builds the dialog
 * from these fields. onStart then takes the positive button and sets its first enabled state and
 * colour. Each checkbox tap updates the array, recounts the checks and forwards the tap to the
 * multi-choice listener. Confirming hands the whole array to the confirm listener.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.DialogHelper;
import com.zenlabex.android.endd.univerge.st.st500.R;

public class MultiChoiceDialog extends DialogFragment {
    /**
     * -255 marks no custom title; any other value is used as a string resource for a blue text
     * title.
     */
    protected int customTitleRes = -255;
    protected CharSequence items[] = null;
    /**
     * Shared with the builder through setMultiChoiceItems and updated by the click handler, so it
     * tracks the taps the user makes.
     */
    protected boolean[] checkedItems = null;
    protected DialogInterface.OnMultiChoiceClickListener multiChoiceListener = null;

    protected boolean showNegative = true;
    protected int negativeTextRes = R.string.cancel;

    protected boolean showPositive = false;
    protected int positiveTextRes = R.string.ok;

    AlertDialog dialog = null;
    /**
     * Set in onStart and used by the click handler, which can only fire once the dialog is on
     * screen.
     */
    Button okButton = null;

    private OnConfirmListener confirmListener = null;

    public MultiChoiceDialog() {
        // Retained so the configured fields survive an activity recreation instead of being lost.
        this.setRetainInstance(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set here because the dialog already exists by this stage of the lifecycle.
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
            // These padding values are raw pixels, not dp.
            tv.setPadding(30, 50, 30, 50);
            bld.setCustomTitle(tv);
        }

        if (items != null) {
            bld.setMultiChoiceItems(items, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    // The tap is recorded first so the count below includes it. Example: with
                    // three items and the first checked, checking the second gives 2 and enables
                    // OK; checking the third gives 3 and disables it.
                    checkedItems[which] = isChecked;
                    int totalChecked = 0;

                    boolean willExecuteOk = false;

                    for(boolean ite : checkedItems)
                    {
                        if(ite) {
                            willExecuteOk = true;
                            totalChecked++;
                        }
                    }

                    // OK is enabled only while one or two items are checked
                    if(willExecuteOk && 3 > totalChecked){
                        okButton.setEnabled(true);
                        okButton.setTextColor(getResources().getColor(R.color.orca_text_color_blue));
                    }else{
                        okButton.setEnabled(false);
                        okButton.setTextColor(getResources().getColor(R.color.orca_text_color_gray));
                    }


                    if (multiChoiceListener != null) {
                        multiChoiceListener.onClick(dialog, which, isChecked);
                    }
                }
            });
        }

        if (showNegative) {
            // A null listener means the button just dismisses the dialog.
            bld.setNegativeButton(negativeTextRes, null);
        }

        if (showPositive) {
            bld.setPositiveButton(positiveTextRes, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    if(confirmListener != null) {
                        // The field itself is passed, not a copy, so the listener sees the same
                        // array the dialog keeps updating.
                        confirmListener.onConfirm(checkedItems);
                    }
                }
            });
        }
        dialog = bld.create();
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The positive button is fetched only after super.onStart() has shown the dialog. Its
        // state follows the items currently checked, which setItems initially leaves unchecked.
        okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        int totalChecked = 0;
        if (checkedItems != null) {
            for (boolean ite : checkedItems) {
                if (ite) {
                    totalChecked++;
                }
            }
        }
        // Same rule as the click handler: 1 or 2 checks enable OK, 0 or 3 and more disable it and
        // turn it gray.
        boolean canConfirm = totalChecked > 0 && 3 > totalChecked;
        okButton.setEnabled(canConfirm);
        okButton.setTextColor(getResources().getColor(canConfirm ? R.color.orca_text_color_blue : R.color.orca_text_color_gray));
    }

    public void setItems(CharSequence[] items) {
        this.items = items;
        // A fresh array sized to the labels, so a new item set never inherits earlier checks; a
        // null argument throws on length.
        checkedItems = new boolean[items.length];
        for (int i = 0; i < items.length; i++)
            checkedItems[i] = false;
    }

    /**
     * Must be called before the dialog is created, because onCreateDialog adds the button only
     * while showPositive is set.
     */
    public void setPositiveButton(int textId, OnConfirmListener listener) {
        positiveTextRes = textId;
        confirmListener = listener;
        showPositive = true;
    }

    public void setCustomTitle(int id) {
        customTitleRes = id;
    }

    public interface OnConfirmListener {
        public void onConfirm(boolean[] checkedItems);
    }
}

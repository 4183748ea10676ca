/*
 * A dialog preference that edits a "from" and a "to" value in two single-line text fields. Callers
 * seed the fields with setValues, may replace the input filters with setFilters, and register a
 * ValueChangeListener. When the dialog is confirmed, both texts go to the listener, and they are
 * kept for the next opening only if it returns true; without a listener the entered text is
 * dropped.
 */
package com.zenlabex.android.endd.univerge.st.st500.prefernce;

import android.content.Context;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import app.settings.profile.InputRangeFilter;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.DialogHelper;
import com.zenlabex.android.endd.univerge.st.st500.R;

public final class InputPortPreference extends DialogPreference {

    /**
     * The default is a single InputRangeFilter shared by both fields; setFilters replaces it for
     * both.
     */
    private InputFilter[] filters = {
            new InputRangeFilter(),
    };

    private EditText fromEditText;
    private EditText toEditText;
    /**
     * Kept as strings so they can go straight into the fields; null until setValues or an accepted
     * edit.
     */
    private String fromValue;
    private String toValue;
    private ValueChangeListener listener;

    public InputPortPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.resetValues();
    }

    public InputPortPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.resetValues();
    }

    private void resetValues() {
        this.fromValue = null;
        this.toValue = null;
    }

    /**
     * The fields exist only after the dialog view has been created, so new filters are applied to
     * them at once if present and are otherwise picked up by onCreateDialogView.
     */
    public void setFilters(InputFilter[] filters) {
        this.filters = filters;

        if (this.fromEditText != null) {
            this.fromEditText.setFilters(filters);
        }
        if (this.toEditText != null) {
            this.toEditText.setFilters(filters);
        }
    }

    public void setListener(ValueChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Takes effect the next time the dialog view is built, not in a dialog already on screen.
     */
    public void setValues(int fromValue, int toValue) {
        this.fromValue = String.valueOf(fromValue);
        this.toValue = String.valueOf(toValue);
    }

    @Override
    protected View onCreateDialogView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.preference_input_port, null);;

        fromEditText = (EditText) dialogView.findViewById(R.id.preference_fromedittext);
        fromEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        fromEditText.setMaxLines(1);
        fromEditText.setSingleLine();
        fromEditText.setFilters(this.filters);
        fromEditText.setText(this.fromValue);
        fromEditText.requestFocus();

        toEditText = (EditText) dialogView.findViewById(R.id.preference_toedittext);
        toEditText.setInputType(InputType.TYPE_CLASS_NUMBER |
                InputType.TYPE_NUMBER_FLAG_DECIMAL);
        toEditText.setMaxLines(1);
        toEditText.setSingleLine();
        toEditText.setFilters(this.filters);
        toEditText.setText(this.toValue);

        return dialogView;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        if (positiveResult == true) {
            if (this.listener != null) {
                String fromValue = fromEditText.getEditableText().toString();
                // force set "0"
                if (fromValue.equals("")) {
                    fromValue = "0";
                }
                String toValue = toEditText.getEditableText().toString();
                // force set "0"
                if (toValue.equals("")) {
                    toValue = "0";
                }

                // Empty fields have already become "0", so from "5060" with an empty to field is
                // sent as ("5060", "0"). The stored values change only when the listener returns
                // true.
                boolean changed = this.listener.onValuesChanged(this, fromValue, toValue);
                if (changed == true) {
                    this.fromValue = fromValue;
                    this.toValue = toValue;
                }
            }
        }
    }

    @Override
    protected void showDialog(Bundle state) {
        super.showDialog(state);

        DialogHelper.setDialogButtonTextSize(getDialog());
        DialogHelper.setDialogWidth(getDialog());
    }


    /**
     * Returning true tells the preference to keep the values shown in the fields.
     */
    public interface ValueChangeListener {
        public boolean onValuesChanged(Preference preference, String fromValue, String toValue);
    }
}

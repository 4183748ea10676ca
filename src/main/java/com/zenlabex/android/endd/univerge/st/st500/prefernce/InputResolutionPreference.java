/*
 * A dialog preference that edits a width and a height in two numeric single-line fields, each with
 * its own input filters. setValues seeds the fields and setFilters may replace either set of
 * filters. On confirm, a ResolutionChangeListener decides whether the entered pair is kept, and
 * the kept strings are what the fields show when the dialog is next built.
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

public final class InputResolutionPreference extends DialogPreference {

    /**
     * Each field has its own InputRangeFilter by default, so setFilters can give width and height
     * different limits.
     */
    private InputFilter[] widthFilters = {
            new InputRangeFilter(),
    };
    private InputFilter[] heightFilters = {
            new InputRangeFilter(),
    };

    private EditText widthEditText;
    private EditText heightEditText;
    /**
     * Null until setValues or an accepted edit; the strings are kept as given, with no numeric
     * check here.
     */
    private String widthValue;
    private String heightValue;
    private ResolutionChangeListener listener;

    public InputResolutionPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.resetValues();
    }

    public InputResolutionPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.resetValues();
    }

    private void resetValues() {
        this.widthValue = null;
        this.heightValue = null;
    }

    /**
     * Fields that already exist get the new arrays at once; otherwise the arrays are applied when
     * the dialog view is next created.
     */
    public void setFilters(InputFilter[] widthFilters, InputFilter[] heightFilters) {
        this.widthFilters = widthFilters;
        this.heightFilters = heightFilters;

        if (this.widthEditText != null) {
            this.widthEditText.setFilters(this.widthFilters);
        }
        if (this.heightEditText != null) {
            this.heightEditText.setFilters(this.heightFilters);
        }
    }

    public void setListener(ResolutionChangeListener listener) {
        this.listener = listener;
    }

    /**
     * No parsing happens here, so the strings reach the fields exactly as passed.
     */
    public void setValues(String widthValue, String heightValue) {
        this.widthValue = widthValue;
        this.heightValue = heightValue;
    }

    @Override
    protected View onCreateDialogView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View dialogView = inflater.inflate(R.layout.preference_input_resolution, null);
        widthEditText = (EditText) dialogView.findViewById(R.id.preference_widthedittext);
        widthEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        widthEditText.setMaxLines(1);
        widthEditText.setSingleLine();
        widthEditText.setFilters(this.widthFilters);
        widthEditText.setText(this.widthValue);

        heightEditText = (EditText) dialogView.findViewById(R.id.preference_heightedittext);
        heightEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        heightEditText.setMaxLines(1);
        heightEditText.setSingleLine();
        heightEditText.setFilters(this.heightFilters);
        heightEditText.setText(this.heightValue);

        // Focus goes to the width field, the first of the pair.
        widthEditText.requestFocus();

        return dialogView;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        // Nothing is read or stored when the dialog is cancelled or no listener is set.
        if (positiveResult == true) {
            if (this.listener != null) {
                String widthValue = this.widthEditText.getEditableText().toString();
                // force set "0"
                if (widthValue.equals("")) {
                    widthValue = "0";
                }
                String heightValue = heightEditText.getEditableText().toString();
                // force set "0"
                if (heightValue.equals("")) {
                    heightValue = "0";
                }

                // Empty fields have already become "0", so width "1280" with an empty height is
                // sent as ("1280", "0"). The pair is stored only if the listener returns true;
                // otherwise the dialog reopens with the old values.
                boolean changed = this.listener.onResolutionChanged(this, widthValue, heightValue);
                if (changed == true) {
                    this.widthValue = widthValue;
                    this.heightValue = heightValue;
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


    public interface ResolutionChangeListener {
        public boolean onResolutionChanged(Preference preference, String widthValue, String heightValue);
    }
}

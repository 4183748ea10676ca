/*
 * A dialog preference that edits one text value in a MultiLanguageEditText. Callers set the
 * starting value, an optional input type, input filters, a per-character pattern and a
 * ValueListener before the dialog opens, and onCreateDialogView applies them to a freshly inflated
 * field. When the dialog is confirmed, the text goes to the listener and is kept only if it
 * returns true. A hint may also come from the XML "hint" attribute.
 */
package com.zenlabex.android.endd.univerge.st.st500.prefernce;

import android.content.Context;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.zenlabex.android.endd.univerge.st.orca.service.common.customview.MultiLanguageEditText;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.DialogHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.st500.R;

public class InputPreference extends DialogPreference {

    protected InputFilter[] filters;
    /**
     * Reassigned each time the dialog view is created, so it refers to the field of the dialog now
     * shown.
     */
    protected MultiLanguageEditText editText;
    private String value;
    private String hint;
    private String filterPattern;
    private ValueListener listener;
    private iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");

    /**
     * 0 leaves the layout's input type in place; any other value is applied to the field.
     */
    private int inputType = 0;

    public InputPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readHint(attrs);
    }

    public InputPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        readHint(attrs);
    }

    private void readHint(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // The raw attribute only tests that a hint is present and non-empty. The text itself comes
        // from the resource id, which falls back to R.string.hint when the attribute is not a
        // resource reference.
        final String maxCountStr = attrs.getAttributeValue(null, "hint");
        if (StringHelper.isNotNullAndNone(maxCountStr)) {
            int hintId = attrs.getAttributeResourceValue(null, "hint", R.string.hint);
            hint = getContext().getResources().getString(hintId);
        }
    }

    public void setFilters(InputFilter[] filters) {
        this.filters = filters;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public void setListener(ValueListener listener) {
        this.listener = listener;
    }

    public void setFilterPattern(String pattern) {
        this.filterPattern = pattern;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    protected View onCreateDialogView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View dialogView = inflater.inflate(R.layout.preference_input, null);

        editText = (MultiLanguageEditText) dialogView.findViewById(R.id.preference_edittext);
        editText.setText(this.value);

        if (inputType != 0) {
            editText.setInputType(inputType);
        }

        if (hint != null && hint.length() > 0) {
            editText.setHint(hint);
        }

        if (this.filters != null && this.filters.length > 0) {
            editText.setFilters(this.filters);
        }

        // Direction follows the starting text. Right-to-left text gets first-strong so each
        // paragraph uses its own direction, other text is forced left-to-right, and an empty field
        // gets first-strong so that what is typed decides.
        final String text = editText.getText().toString();
        //set direction for rtl text with paragraph
        if (StringHelper.isNotNullAndNone(text)) {
            if (StringHelper.isRtlString(text)) {
                editText.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
            } else {
                editText.setTextDirection(View.TEXT_DIRECTION_LTR);
            }
        } else {
            editText.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
        }

        if (filterPattern != null && filterPattern.length() > 0) {
            editText.setListener(new MultiLanguageEditText.MultiLanguageEditTextListener() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable != null) {
                        // An empty field has nothing to strip and is left alone.
                        if (editable.length() == 0) {
                            return;
                        }
                        // The whole text is tested first. If it fails, each character is tested
                        // alone and only matching ones are kept. With pattern "[0-9]*", "12a3"
                        // fails as a whole and "a" fails alone, so the field becomes "123" with
                        // the cursor at its end.
                        if (!editable.toString().matches(filterPattern)) {
                            final StringBuilder builder = new StringBuilder();
                            for (int i = 0; i < editable.length(); i++) {
                                final String s = String.valueOf(editable.charAt(i));
                                if (s.matches(filterPattern)) {
                                    builder.append(editable.charAt(i));
                                }
                            }
                            editText.setText(builder.toString());
                            editText.setSelection(builder.length());
                        }
                    }
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
        }

        editText.requestFocus();

        return dialogView;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        if (positiveResult == true) {
            if (this.listener != null) {
                // Unlike the two-field preferences, an empty entry is passed on as an empty string
                // rather than "0".
                String value = editText.getEditableText().toString();

                // A rejected entry is dropped, and the old value fills the field the next time the
                // dialog opens.
                boolean changed = this.listener.onValueChanged(this, value);
                if (changed == true) {
                    this.value = value;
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


    public interface ValueListener {
        public boolean onValueChanged(InputPreference preference, String value);
    }
}

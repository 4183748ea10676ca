/*
 * A CheckBoxPreference whose title may wrap onto several lines instead of being cut to one line;
 * the four constructors only pass their arguments to the base class.
 */
package com.zenlabex.android.endd.univerge.st.st500.prefernce;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class CustomCheckBoxPreference extends CheckBoxPreference {
    public CustomCheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CustomCheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCheckBoxPreference(Context context) {
        super(context);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        // The title is looked up under the platform id after the base class has bound the row. If
        // the layout has no such view, the title is left unchanged.
        TextView titleView = (TextView) view.findViewById(android.R.id.title);
        if(titleView != null){
            titleView.setSingleLine(false);
        }
    }
}

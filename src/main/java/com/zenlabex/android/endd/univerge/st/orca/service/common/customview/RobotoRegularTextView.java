/*
 * The regular-weight counterpart of the bold Roboto TextView. In each of the three constructors,
 * after super has applied any XML attributes, FontHelper is asked for Roboto-Regular.ttf with the
 * given context. The result is stored in the typeface field and set on the view, so it overrides a
 * typeface chosen by style.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.common.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.FontHelper;

public class RobotoRegularTextView extends TextView {
    private static final String ROBOTO_REGULAR_TTF = "Roboto-Regular.ttf";
    /**
     * Keeps the face set at construction; later typeface changes on the view leave it as it was.
     */
    Typeface typeface;

    public RobotoRegularTextView(Context context) {
        super(context);
        typeface = FontHelper.getTypeface(context, ROBOTO_REGULAR_TTF);
        setTypeface(typeface);
    }

    public RobotoRegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        typeface = FontHelper.getTypeface(context, ROBOTO_REGULAR_TTF);
        setTypeface(typeface);
    }

    public RobotoRegularTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        typeface = FontHelper.getTypeface(context, ROBOTO_REGULAR_TTF);
        setTypeface(typeface);
    }
}

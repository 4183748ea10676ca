/*
 * A TextView that applies a bold Roboto typeface as soon as it is built. Each constructor calls
 * super with the same arguments, asks FontHelper for the face named Roboto-Bold.ttf using the
 * constructing context, keeps it in the typeface field and applies it, so a typeface from XML
 * style attributes is replaced.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.common.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.FontHelper;

public class RobotoBoldTextView extends TextView {

    private static final String ROBOTO_BOLD_TTF = "Roboto-Bold.ttf";
    /**
     * Holds the face applied at construction; later setTypeface calls do not update it.
     */
    Typeface typeface;

    public RobotoBoldTextView(Context context) {
        super(context);
        typeface = FontHelper.getTypeface(context, ROBOTO_BOLD_TTF);
        setTypeface(typeface);
    }

    public RobotoBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        typeface = FontHelper.getTypeface(context, ROBOTO_BOLD_TTF);
        setTypeface(typeface);
    }

    public RobotoBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        typeface = FontHelper.getTypeface(context, ROBOTO_BOLD_TTF);
        setTypeface(typeface);
    }

}

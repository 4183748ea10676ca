/*
 * A TabWidget that stacks its tabs vertically; each tab added through addView(View) without layout
 * params gets full width and an equal share of the height.
 */
package com.zenlabex.android.endd.univerge.st.st500.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabWidget;

public class SideTabWidget extends TabWidget {
    public SideTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(TabWidget.VERTICAL);
    }

    @Override
    public void addView(View child) {
        // Height 0 with weight 1 splits the height evenly among such tabs; a child that already
        // has params keeps them.
        if (child.getLayoutParams() == null) {
            final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    0,
                    1.0f
            );
            lp.setMargins(0,0,0,0);
            child.setLayoutParams(lp);
        }
        super.addView(child);
    }
}

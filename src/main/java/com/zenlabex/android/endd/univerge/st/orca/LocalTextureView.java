/*
 * Declares a TextureView that can be inflated from layout XML; its onMeasure only calls the
 * standard measurement, so the layout alone decides its size.
 */
package com.zenlabex.android.endd.univerge.st.orca;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class LocalTextureView extends TextureView {

    public LocalTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}

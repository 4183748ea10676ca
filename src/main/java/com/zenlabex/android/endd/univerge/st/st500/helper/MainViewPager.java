/*
 * Extends the support ViewPager so that swiping between pages can be switched off. An
 * IllegalArgumentException thrown by the base touch handling is caught and reported as an
 * unhandled event.
 */
package com.zenlabex.android.endd.univerge.st.st500.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MainViewPager extends androidx.viewpager.widget.ViewPager {

    /**
     * Starts true, so the pager acts as a normal ViewPager until setEnableSwipe(false) is called.
     */
    private boolean enableSwipe = true;

    public MainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While swiping is disabled, touches are neither intercepted nor consumed, so they pass on
        // to the page content.
        if (enableSwipe){
            try {
                return super.onInterceptTouchEvent(event);
            } catch (IllegalArgumentException e) {
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (enableSwipe){
            try {
                return super.onTouchEvent(event);
            } catch (IllegalArgumentException e) {
                return false;
            }
        }
        return false;
    }

    public void setEnableSwipe(boolean enableSwipe) {
        this.enableSwipe = enableSwipe;
    }
}

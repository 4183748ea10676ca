/*
 * Counts rapid clicks on a preference and calls a listener once a set number of clicks land within
 * one second. The limit comes from an optional "maxCount" XML attribute and defaults to 3.
 * Reaching the limit fires the listener and restarts the count.
 */
package com.zenlabex.android.endd.univerge.st.st500.prefernce;

import android.content.Context;
import android.os.SystemClock;
import android.preference.Preference;
import android.util.AttributeSet;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;

public class AboutPreference extends Preference {

    private int clickCount;
    /**
     * Replaced only by a positive integer from the XML attribute; a missing, non-numeric, zero or
     * negative value keeps 3.
     */
    private int maxCount = 3;
    private long lastClickTime;
    private int windowElapsed;
    private AboutPreference.MaxClicksListener listener = null;

    public AboutPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readMaxCount(attrs);
    }

    public AboutPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        readMaxCount(attrs);
    }

    private void resetCount() {
        clickCount = 0;
        lastClickTime = SystemClock.elapsedRealtime();
        windowElapsed = 0;
    }

    private void readMaxCount(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        final String maxCountStr = attrs.getAttributeValue(null, "maxCount");
        if (StringHelper.isNotNullAndNone(maxCountStr)) {
            try {
                final int maxValue = Integer.parseInt(maxCountStr);
                if (maxValue > 0) {
                    maxCount = maxValue;
                }
            } catch (NumberFormatException ignore) {
            }
        }
    }

    public void setListener(AboutPreference.MaxClicksListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onClick() {
        super.onClick();
        // Clicks are counted only while a listener is set.
        if (listener != null) {
            final long currentTime = SystemClock.elapsedRealtime();
            // windowElapsed adds up the gaps since the first click of the run, so the whole run
            // must stay under 1000 ms. With maxCount 3, clicks at 0, 400 and 800 ms give sums of
            // 400 and 800 and reach 3, while a click at 1200 ms would restart the count at 1.
            windowElapsed += currentTime - lastClickTime;
            if (windowElapsed < 1000) {
                clickCount++;
            } else {
                clickCount = 1;
                windowElapsed = 0;
            }
            // Equality is used, so the listener fires when the count reaches maxCount, and
            // resetCount then clears the count and window for the next run.
            if (clickCount == maxCount) {
                listener.onMaxClicks();
                resetCount();
            }
            lastClickTime = currentTime;
        }
    }

    public interface MaxClicksListener {
        void onMaxClicks();
    }
}

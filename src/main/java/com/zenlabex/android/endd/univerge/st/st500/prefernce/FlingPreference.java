/*
 * A preference row that reports horizontal swipes. onCreateView attaches a touch listener that
 * records the row width and feeds every touch to a GestureDetector. Its fling callback calls the
 * registered OnFlingListener when horizontal travel exceeds 40% of that width, in either
 * direction. setFlingListener has to be called before such a fling, since the callback calls the
 * listener without checking it.
 */
package com.zenlabex.android.endd.univerge.st.st500.prefernce;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class FlingPreference extends Preference {

	public interface OnFlingListener {
		public void onFling2();
	}

	GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// With a 500 px wide row, a fling needs more than 200 px of horizontal travel. Both
			// directions call the same onFling2.
			float dis_x_min = (float) (width * 0.4);
			if (e1.getX() - e2.getX() > dis_x_min) {
				flingListener.onFling2();
			} else if (e2.getX() - e1.getX() > dis_x_min) {
				flingListener.onFling2();
			}
			if (e1.getY() - e2.getY() > dis_x_min) {
			} else if (e2.getY() - e1.getY() > dis_x_min) {
			}
			// SimpleOnGestureListener returns false here.
			return super.onFling(e1, e2, velocityX, velocityY);
		}
	};

	GestureDetector gestureDetector;
	int width = 0;
	private OnFlingListener flingListener = null;

	public FlingPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(getContext(), gestureListener);
	}

	public FlingPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		gestureDetector = new GestureDetector(getContext(), gestureListener);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		View view = super.onCreateView(parent);
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The width is refreshed on every touch, before the detector sees the event, so
				// the fling threshold follows the current row size.
				width = v.getWidth();
				gestureDetector.onTouchEvent(event);
				// Returning true consumes every touch so the detector receives the whole gesture
				// from its down event. It also keeps these events from the view's own touch
				// handling.
				return true;
			}
		});
		return view;
	}

	public void setFlingListener(OnFlingListener flingListener) {
		this.flingListener = flingListener;
	}

}

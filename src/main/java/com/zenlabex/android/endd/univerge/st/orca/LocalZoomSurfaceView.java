/*
 * Declares a SurfaceView that takes the exact sizes in the parent's measure specs, whatever their
 * mode, and carries a public boolean flag that has a setter.
 */
package com.zenlabex.android.endd.univerge.st.orca;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class LocalZoomSurfaceView extends SurfaceView {  

	public boolean sizeFlag = true;
	
	public LocalZoomSurfaceView(Context context, AttributeSet attrs) {

		super(context, attrs);

	}
  

	@Override  
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec );
		
		// The spec sizes are used raw, so an AT_MOST or UNSPECIFIED spec still yields its size
		// value.
		int width = MeasureSpec.getSize( widthMeasureSpec );
		int height = MeasureSpec.getSize( heightMeasureSpec );

		setMeasuredDimension( width, height );

	}
	
	public void setSizeFlag(boolean flag){
		sizeFlag = flag;
	}
}

/*
 * Measures a SurfaceView to the encoder aspect ratio from VideoController2 when an instance
 * exists, and keeps the parent's default measurement otherwise.
 */
package com.zenlabex.android.endd.univerge.st.orca;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import audio.VideoController2;

public class LocalSurfaceView extends SurfaceView{

	public LocalSurfaceView(Context context, AttributeSet attrs) {
		
		super(context, attrs);

	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec );
		
		int width = MeasureSpec.getSize( widthMeasureSpec );
		int height = MeasureSpec.getSize( heightMeasureSpec );
		
		VideoController2 vc2 = VideoController2.getInstance();
		if(vc2 != null){
			boolean portrait = vc2.portrait == 1;
			// keep the encoder aspect ratio: adjust the height in portrait, the width otherwise
			if (portrait) {
				// Example: width 480 with encodeWidth 640 and encodeHeight 480 gives height 640,
				// using integer division.
				height = vc2.encodeWidth * width / vc2.encodeHeight;
			} else {
				// Example: height 480 with a 640 by 480 encoder gives width 640.
				width = height * vc2.encodeWidth / vc2.encodeHeight;
			}
			setMeasuredDimension( width, height );
		}
	}

}

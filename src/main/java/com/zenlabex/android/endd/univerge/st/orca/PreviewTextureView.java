/*
 * Sizes a TextureView to VideoController2's rotated frame dimensions. It swaps them when cameraApi
 * is 2 and the sensor is turned 90 or 270 degrees, and keeps the default measurement when there is
 * no instance.
 */
package com.zenlabex.android.endd.univerge.st.orca;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import audio.VideoController;
import audio.VideoController2;

public class PreviewTextureView extends TextureView {  

	public PreviewTextureView(Context context, AttributeSet attrs) {

		super(context, attrs);

	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec );
		int width = 0;
		int height = 0;
		VideoController2 vc2 = VideoController2.getInstance();
		if(vc2 != null){
			width = vc2.rotatedWidth;
			height = vc2.rotatedHeight;
			if (vc2.cameraApi == 2) {
				if (VideoController.sensorOrientation == 90
						|| VideoController.sensorOrientation == 270) {
					// Example: rotatedWidth 640 and rotatedHeight 480 with sensorOrientation 90
					// measure as 480 by 640.
					int tempW = width;
					width = height;
					height = tempW;
				}
			}
			setMeasuredDimension( width, height );
		}
	}

}

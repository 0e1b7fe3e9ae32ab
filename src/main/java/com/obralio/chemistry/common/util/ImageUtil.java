/*
 * Shrinks a bitmap to fit a box while keeping its aspect ratio, and returns the same object when
 * it already fits.
 */
package com.obralio.chemistry.common.util;

import android.graphics.Bitmap;

public class ImageUtil {
	public static final int MAX_WIDTH = 650;
	public static final int MAX_HEIGHT = 650;
	
	public static Bitmap handleImage(Bitmap old){
		return handleImage(old, MAX_WIDTH, MAX_HEIGHT);
	}
	public static Bitmap handleImage(Bitmap old,int maxWidth,int maxHeight){
		boolean isResized = false;
		int width = old.getWidth();
		int height = old.getHeight();
		double ratio = width*1.0/height;
		// Width is capped first, then height. Into 650x650, an image of 1300x650 becomes 650x325
		// and one of 400x1000 becomes 260x650.
		if(width>maxWidth){
			width = maxWidth;
			height = (int) (width/ratio);
			isResized = true;
		}
		if(height>maxHeight){
			height = maxHeight;
			width = (int) (height*ratio);
			isResized = true;
		}
		return isResized?Bitmap.createScaledBitmap(old, width, height, false):old;
	}
}

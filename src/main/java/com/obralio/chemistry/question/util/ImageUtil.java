/*
 * Shrinks a bitmap to fit a maximum width and height while keeping its aspect ratio; a bitmap that
 * already fits is returned unchanged.
 */
package com.obralio.chemistry.question.util;

import android.graphics.Bitmap;

public class ImageUtil {
	
	public static final int MAX_WIDTH = 650;
	public static final int MAX_HEIGHT = 650;
	
	public static Bitmap handleImage(Bitmap old){
		return handleImage(old, MAX_WIDTH, MAX_HEIGHT);
	}
	
	public static Bitmap handleImage(Bitmap old, int maxWidth, int maxHeight){
		boolean isResized = false;
		int width = old.getWidth();
		int height = old.getHeight();
		double ratio = width*1.0/height;
		if(width > maxWidth){
			width = maxWidth;
			height = (int)(width / ratio);
			isResized = true;
		}
		
		// The height check runs after the width clamp, so 800x1600 with 650 bounds becomes
		// 650x1300 and then 325x650.
		if(height > maxHeight){
			height = maxHeight;
			width = (int)(height * ratio);
			isResized = true;
		}
		
		return isResized ? Bitmap.createScaledBitmap(old, width, height, false) : old;
		
	}
}

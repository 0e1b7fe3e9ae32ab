/*
 * Draws two strings stacked as a fraction with a bar between them. The width is the wider of the
 * two strings at the current text size, rounded up.
 */
package com.obralio.chemistry.common.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.text.style.ReplacementSpan;

public class FractionSpan extends ReplacementSpan {
	
	private String upStr;
	private String downStr;
	
	public FractionSpan(String upStr, String downStr) {
		this.upStr = upStr;
		this.downStr = downStr;
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, FontMetricsInt fm) {
		return measureSize(paint);
	}
	
	private int measureSize(Paint paint){
		double upsize = paint.measureText(upStr);
		double downsize = paint.measureText(downStr);
		return (int) Math.ceil(upsize>downsize?upsize:downsize);
	}


	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		int width = measureSize(paint);
		float upX = x + (width - paint.measureText(upStr))/2;
		float downX = x + (width - paint.measureText(downStr))/2;
		// Both strings use full size, with baselines 0.6 of the ascent above and below the line
		// baseline. With ascent -20 they sit at y-12 and y+12, and with descent 5 the bar sits at
		// the font-box middle, y-7.5.
		float upY = y + paint.ascent()*0.6f;
		float downY = y - paint.ascent()*0.6f;
		float lineY = y + paint.descent() - (paint.descent()-paint.ascent())/2;
		canvas.drawText(upStr, upX, upY, paint);
		canvas.drawText(downStr, downX, downY, paint);
		canvas.drawLine(x, lineY, x + width, lineY, paint);
	}

}

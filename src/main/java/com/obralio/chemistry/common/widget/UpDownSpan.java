/*
 * Draws two strings stacked, one above and one below the text baseline, both at the paint's size.
 * Each string is centred in a width equal to the wider of the two.
 */
package com.obralio.chemistry.common.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * 上下样式span: 
 * 
 */
public class UpDownSpan extends ReplacementSpan {

	private String upStr;
	private String downStr;

	public UpDownSpan(String up, String down) {
		this.upStr = up;
		this.downStr = down;
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
			Paint.FontMetricsInt fm) {
		return measureSize(paint);
	}

	private int measureSize(Paint paint) {
		double sizeUp = paint.measureText(upStr);
		double sizeDown = paint.measureText(downStr);
		double maxSize = sizeUp > sizeDown ? sizeUp : sizeDown;
		return (int) Math.ceil(maxSize);
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		int width = measureSize(paint);
		float upX = x + (width - paint.measureText(upStr)) / 2;
		float downX = x + (width - paint.measureText(downStr)) / 2;
		// Ascent is negative, so adding 0.6 of it moves the upper string up by the same amount
		// that downY moves the lower one down; e.g. an ascent of −20 places them 12 px above and
		// 12 px below y.
		float upY = y + paint.ascent() * 0.6f;
		float downY = y - paint.ascent() * 0.6f;
		canvas.drawText(upStr, upX, upY,
				paint);
		canvas.drawText(downStr, downX, downY,
				paint);
	}

}

/*
 * Renders a covered range as a superscript at full text size, raising the baseline by 0.6 of the
 * ascent. Like SubSpan, it shows the range without its first 5 and last 6 characters, e.g. range
 * 0–15 shows characters 5 to 8.
 */
package com.obralio.chemistry.common.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * 指数span，即右上角标
 * 
 */
public class SupSpan extends ReplacementSpan {

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
			Paint.FontMetricsInt fm) {
		double size = paint.measureText(getSup(text, start, end));
		return (int) Math.ceil(size);
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		canvas.drawText(getSup(text, start, end), x, y + paint.ascent() * 0.6f,
				paint);
	}

	/**
	 * 获得指数内指
	 * 
	 * @param start
	 * @param end
	 * @return
	 */
	private String getSup(CharSequence text, int start, int end) {
		return text.subSequence(start + 5, end - 6).toString();
	}

}

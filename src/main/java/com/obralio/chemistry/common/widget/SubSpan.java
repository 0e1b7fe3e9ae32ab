/*
 * Renders a covered range as a subscript. getSub drops the range's first 5 and last 6 characters,
 * and measuring and drawing use only what is left. Because ascent is negative, subtracting a third
 * of it moves the baseline down.
 */
package com.obralio.chemistry.common.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import com.obralio.chemistry.common.util.MathUtil;

/**
 * 下角标span
 * 
 */
public class SubSpan extends ReplacementSpan {

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
			Paint.FontMetricsInt fm) {
		return MathUtil.ceil(paint.measureText(getSub(text, start, end)));
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		canvas.drawText(getSub(text, start, end), x, y - paint.ascent() / 3f,
				paint);
	}

	/**
	 * 获得角标内的字符
	 * 
	 * @param start
	 * @param end
	 * @return
	 */
	private String getSub(CharSequence text, int start, int end) {
		return text.subSequence(start + 5, end - 6).toString();
	}

}

/*
 * Draws an element symbol with its oxidation number centred above it in half-size text, in place
 * of a range of text. The reserved width comes from the symbol alone, so a number wider than the
 * symbol overhangs both sides.
 */
package com.obralio.chemistry.common.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * 氧化态span
 * 
 */
public class OxbrSpan extends ReplacementSpan {

	private String element;

	private String oxidationNum;

	public OxbrSpan(String element, String oxidationNum) {
		this.element = element;
		this.oxidationNum = oxidationNum;
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
			Paint.FontMetricsInt fm) {
		return measureSize(paint);
	}

	/**
	 * Rounds the symbol's advance up, e.g. 12.3 px to 13, so the reserved width never falls short;
	 * draw reuses it to centre the number.
	 */
	private int measureSize(Paint paint) {
		double size = paint.measureText(element);
		return (int) Math.ceil(size);
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, final int y, int bottom, Paint paint) {
		canvas.drawText(element, x, y, paint);

		Paint smallPaint = new Paint();
		smallPaint.set(paint);
		smallPaint.setTextSize(paint.getTextSize() / 2);
		int width = measureSize(paint);
		float upX = x + (width - smallPaint.measureText(oxidationNum)) / 2;
		float upY = y + paint.ascent();
		canvas.drawText(oxidationNum, upX, upY, smallPaint);
	}

}

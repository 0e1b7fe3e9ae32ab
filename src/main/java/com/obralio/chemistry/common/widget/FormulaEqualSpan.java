/*
 * A replacement span that draws a two-line equal sign wide enough for its reaction conditions,
 * with the first condition above and the second below. getSize and draw both take the width from
 * the covered text with every = removed, so layout and drawing agree.
 */
package com.obralio.chemistry.common.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;

import com.obralio.chemistry.common.util.MathUtil;

/**
 * Draws an equal sign of two lines, with the reaction conditions
 * (separated by | or /) written above and below it.
 */
public class FormulaEqualSpan extends ReplacementSpan{
	
	private static final String CONDITION_SEPARATOR = "[|/]";
	
	private float strokeWidth;
	
	public FormulaEqualSpan(float strokeWidth) {
		this.strokeWidth = strokeWidth;
	}
	
	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, FontMetricsInt fm) {
		return measureWidth(paint, text, start, end);
	}

	/**
	 * Width is the widest of "==" and the first two condition parts, measured at full text size
	 * and rounded up. 加热|高温 splits into 加热 and 高温; a leading separator leaves an empty first
	 * label, and a third part is ignored.
	 */
	private int measureWidth(Paint paint, CharSequence text, int start, int end) {
		float size = paint.measureText("==");
		String equalText = text.subSequence(start, end).toString().replaceAll("=", "");
		if(!TextUtils.isEmpty(equalText)){
			String[] texts = equalText.split(CONDITION_SEPARATOR);
			if(size<paint.measureText(texts[0])){
				size = paint.measureText(texts[0]);
			}
			if(texts.length>1&&size<paint.measureText(texts[1])){
				size = paint.measureText(texts[1]);
			}
		}
		return MathUtil.ceil(size);
	}
	
	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		// With ascent -20 and descent 5 the gap is 10, so the lower line sits at y-5 and the upper
		// line at y-10.
		float yspan = (paint.descent()-paint.ascent())*4/10;
		float width = measureWidth(paint, text, start, end);
		float y1 = y + paint.descent() - yspan;
		float y2 = y + paint.ascent() + yspan;
		paint.setStrokeWidth(strokeWidth);
		canvas.drawLine(x, y1, x+width, y1, paint);
		canvas.drawLine(x, y2, x+width, y2, paint);
		
		String equalText = text.subSequence(start, end).toString().replaceAll("=", "");
		if(!TextUtils.isEmpty(equalText)){
			String[] texts = equalText.split(CONDITION_SEPARATOR);
			Paint p2 = new Paint();
			p2.set(paint);
			// Labels are drawn at half size and centred over the width. The first baseline sits
			// just above the upper line, and the second label's top rests on the lower line.
			p2.setTextSize(paint.getTextSize()/2f);
			float textY = y2 - p2.descent();
			float textX = x + (width - p2.measureText(texts[0]))/2;
			canvas.drawText(texts[0], textX, textY, p2);
			if(texts.length>1){
				float textDownY = y1 - p2.ascent();
				float textDownX = x + (width - p2.measureText(texts[1]))/2;
				canvas.drawText(texts[1], textDownX, textDownY, p2);
			}
		}
	}

}

/*
 * Draws arrow variants of a reaction sign in place of eqa, eqb and eqc markup. The condition and
 * type come from the constructor rather than the covered text, so the width depends only on the
 * condition and the paint. draw picks one of three routines by type. Each uses the line and
 * half-size label layout of FormulaEqualSpan, then adds short slanted strokes at the line ends.
 */
package com.obralio.chemistry.common.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;

import com.obralio.chemistry.common.util.MathUtil;

/**
 * TypeA: two lines, arrow head at the right end of the upper line
 * and at the left end of the lower line.
 * 
 * TypeB: one line with an arrow head at the right end.
 * 
 * TypeC: one line with an arrow head at the left end.
 * 
 * The condition (separated by | or /) is written above and below the line.
 */
public class FormulaSpecialEqualSpan extends ReplacementSpan{
	
	/**
	 * Either | or / separates the upper condition from the lower one.
	 */
	private static final String CONDITION_SEPARATOR = "[|/]";
	
	private EqualType type;
	private String condition;
	/**
	 * Used as the line thickness; ChemistryTextSpan passes the screen density.
	 */
	private float strokeWidth;
	
	public FormulaSpecialEqualSpan(EqualType type, String condition,
			float strokeWidth) {
		this.type = type;
		this.condition = condition;
		this.strokeWidth = strokeWidth;
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
			FontMetricsInt fm) {
		return measureWidth(paint);
	}

	/**
	 * Width is the widest of "==" and the first two condition parts at full text size, rounded up.
	 * With no condition it is just the width of "==".
	 */
	private int measureWidth(Paint paint) {
		float size = paint.measureText("==");
		if(!TextUtils.isEmpty(condition)){
			String[] texts = condition.split(CONDITION_SEPARATOR);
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
		// A null type draws nothing. instanceOf never returns null, so spans built from markup
		// always draw.
		if(type==EqualType.A){
			drawTypeA(canvas, text, start, end, x, top, y, bottom, paint);
		}else if(type==EqualType.B){
			drawTypeB(canvas, text, start, end, x, top, y, bottom, paint);
		}else if(type==EqualType.C){
			drawTypeC(canvas, text, start, end, x, top, y, bottom, paint);
		}
	}
	
	public void drawTypeA(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		// Same geometry as FormulaEqualSpan: ascent -20 and descent 5 give a gap of 10, with the
		// lower line at y-5 and the upper line at y-10.
		float yspan = (paint.descent()-paint.ascent())*4/10;
		float width = measureWidth(paint);
		float downY = y + paint.descent() - yspan;
		float upY = y + paint.ascent() + yspan;
		paint.setStrokeWidth(strokeWidth);
		canvas.drawLine(x, downY, x+width, downY, paint);
		canvas.drawLine(x, upY, x+width, upY, paint);
		
		if(!TextUtils.isEmpty(condition)){
			String[] texts = condition.split(CONDITION_SEPARATOR);
			Paint p2 = new Paint();
			p2.set(paint);
			p2.setTextSize(paint.getTextSize()/2f);
			float textY = upY - p2.descent();
			float textX = x + (width - p2.measureText(texts[0]))/2;
			canvas.drawText(texts[0], textX, textY, p2);
			if(texts.length>1){
				float textDownY = downY - p2.ascent();
				float textDownX = x + (width - p2.measureText(texts[1]))/2;
				canvas.drawText(texts[1], textDownX, textDownY, p2);
			}
		}
		
		// Each barb is a third of the width of "==" and leaves the line at 30 degrees, since 0.866
		// and 0.5 are the cosine and sine of 30 degrees. A length of 6 gives offsets of about 5.2
		// across and 3 up or down.
		float arrowLength = paint.measureText("==")/3f;
		float arrowUpX1 = x + width - arrowLength*0.866f;
		float arrowUpY1 = upY - arrowLength*0.5f;
		float arrowUpX2 = x + width;
		float arrowUpY2 = upY;
		// This barb slants up and left from the right end of the upper line. The lower barb slants
		// down and right from the left end of the lower line, giving opposite half-arrows.
		canvas.drawLine(arrowUpX1, arrowUpY1, arrowUpX2, arrowUpY2, paint);
		
		float arrowDownX1 = x;
		float arrowDownY1 = downY;
		float arrowDownX2 = x + arrowLength*0.866f;
		float arrowDownY2 = downY + arrowLength*0.5f;
		canvas.drawLine(arrowDownX1, arrowDownY1, arrowDownX2, arrowDownY2, paint);
	}
	
	public void drawTypeB(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		float width = measureWidth(paint);
		// The single line lies midway between ascent and descent; with ascent -20 and descent 5 it
		// sits at y-7.5.
		float equalY = y + paint.descent()*1/2 + paint.ascent()*1/2;
		paint.setStrokeWidth(strokeWidth);
		canvas.drawLine(x, equalY , x+width, equalY, paint);
		if(!TextUtils.isEmpty(condition)){
			String[] texts = condition.split(CONDITION_SEPARATOR);
			Paint p2 = new Paint();
			p2.set(paint);
			p2.setTextSize(paint.getTextSize()/2f);
			float textY = equalY - p2.descent();
			float textX = x + (width - p2.measureText(texts[0]))/2;
			canvas.drawText(texts[0], textX, textY, p2);
			if(texts.length>1){
				// With only one line, the second label hangs just below the same line that the
				// first label sits above.
				float textDownY = equalY - p2.ascent();
				float textDownX = x + (width - p2.measureText(texts[1]))/2;
				canvas.drawText(texts[1], textDownX, textDownY, p2);
			}
		}
		
		float arrowLength = paint.measureText("==")/3f;
		float arrowUpX1 = x + width - arrowLength*0.866f;
		float arrowUpY1 = equalY - arrowLength*0.5f;
		float arrowUpX2 = x + width;
		float arrowUpY2 = equalY;
		// Two barbs meet at the right end, one above the line and one below, forming a full
		// arrowhead that points right.
		canvas.drawLine(arrowUpX1, arrowUpY1, arrowUpX2, arrowUpY2, paint);
		
		float arrowDownX1 = x + width - arrowLength*0.866f;
		float arrowDownY1 = equalY + arrowLength*0.5f;
		float arrowDownX2 = x + width;
		float arrowDownY2 = equalY;
		canvas.drawLine(arrowDownX1, arrowDownY1, arrowDownX2, arrowDownY2, paint);
	}
	
	public void drawTypeC(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		float width = measureWidth(paint);
		float equalY = y + paint.descent()*1/2 + paint.ascent()*1/2;
		paint.setStrokeWidth(strokeWidth);
		canvas.drawLine(x, equalY , x+width, equalY, paint);
		if(!TextUtils.isEmpty(condition)){
			String[] texts = condition.split(CONDITION_SEPARATOR);
			Paint p2 = new Paint();
			p2.set(paint);
			p2.setTextSize(paint.getTextSize()/2f);
			float textY = equalY - p2.descent();
			float textX = x + (width - p2.measureText(texts[0]))/2;
			canvas.drawText(texts[0], textX, textY, p2);
			if(texts.length>1){
				float textDownY = equalY - p2.ascent();
				float textDownX = x + (width - p2.measureText(texts[1]))/2;
				canvas.drawText(texts[1], textDownX, textDownY, p2);
			}
		}
		
		float arrowLength = paint.measureText("==")/3f;
		float arrowUpX1 = x +  arrowLength*0.866f;
		float arrowUpY1 = equalY - arrowLength*0.5f;
		float arrowUpX2 = x;
		float arrowUpY2 = equalY;
		// Mirror of type B: both barbs meet at the left end, so the arrow points left.
		canvas.drawLine(arrowUpX1, arrowUpY1, arrowUpX2, arrowUpY2, paint);
		
		float arrowDownX1 = x + arrowLength*0.866f;
		float arrowDownY1 = equalY + arrowLength*0.5f;
		float arrowDownX2 = x;
		float arrowDownY2 = equalY;
		canvas.drawLine(arrowDownX1, arrowDownY1, arrowDownX2, arrowDownY2, paint);
	}

	public enum EqualType{
		A,B,C;
		//eqa(text)
		public static EqualType instanceOf(String type){
			if("a".equals(type)){
				return EqualType.A;
			}else if("b".equals(type)){
				return EqualType.B;
			}else if("c".equals(type)){
				return EqualType.C;
			}else{
				return EqualType.A;
			}
		}
	}
	
}

package com.obralio.chemistry.common.widget;

import android.graphics.Paint.FontMetricsInt;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.LineHeightSpan;

/**
 * Raises the top of each line holding the span by half the text ascent, the room OxbrSpan needs
 * for its half-size label drawn at the element's top.
 */
public class TopHalfLineHeightSpan implements LineHeightSpan.WithDensity {

	/**
	 * Measured from the text paint, so several spans on one line give the room only once.
	 */
	@Override
	public void chooseHeight(CharSequence text, int start, int end,
			int spanstartv, int v, FontMetricsInt fm, TextPaint paint) {
		if (isInLine(text, start, end)) {
			FontMetricsInt base = paint.getFontMetricsInt();
			enlarge(fm, base.ascent, base.top);
		}
	}

	/**
	 * Without the paint the line's metrics as given serve as the base.
	 */
	@Override
	public void chooseHeight(CharSequence text, int start, int end,
			int spanstartv, int v, FontMetricsInt fm) {
		if (isInLine(text, start, end)) {
			enlarge(fm, fm.ascent, fm.top);
		}
	}

	private void enlarge(FontMetricsInt fm, int ascent, int top) {
		// ascent is negative, so extra is half its size, e.g. -30 gives 15.
		int extra = (int) Math.ceil(-ascent / 2f);
		fm.ascent = Math.min(fm.ascent, ascent - extra);
		fm.top = Math.min(fm.top, top - extra);
	}

	/**
	 * Layout asks every span of a paragraph for each of its lines; only lines the span covers
	 * change.
	 */
	private boolean isInLine(CharSequence text, int start, int end) {
		if (!(text instanceof Spanned)) {
			return true;
		}
		Spanned spanned = (Spanned) text;
		return spanned.getSpanStart(this) < end && spanned.getSpanEnd(this) > start;
	}
}

package com.obralio.chemistry.common.widget;

import android.graphics.Paint.FontMetricsInt;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.LineHeightSpan;

/**
 * Makes each line holding the span tall enough for a two-line fraction: FractionSpan draws the
 * upper text 0.6 ascent above the baseline and the lower text the same distance below, so the
 * line grows by that much at the top and at the bottom.
 */
public class TwoLineHeightSpan implements LineHeightSpan.WithDensity {

	/**
	 * Measured from the text paint, so several spans on one line give the room only once.
	 */
	@Override
	public void chooseHeight(CharSequence text, int start, int end,
			int spanstartv, int v, FontMetricsInt fm, TextPaint paint) {
		if (isInLine(text, start, end)) {
			FontMetricsInt base = paint.getFontMetricsInt();
			enlarge(fm, base.ascent, base.top, base.descent, base.bottom);
		}
	}

	/**
	 * Without the paint the line's metrics as given serve as the base.
	 */
	@Override
	public void chooseHeight(CharSequence text, int start, int end,
			int spanstartv, int v, FontMetricsInt fm) {
		if (isInLine(text, start, end)) {
			enlarge(fm, fm.ascent, fm.top, fm.descent, fm.bottom);
		}
	}

	private void enlarge(FontMetricsInt fm, int ascent, int top, int descent, int bottom) {
		// ascent is negative, so extra is 0.6 of its size, e.g. -30 gives 18.
		int extra = (int) Math.ceil(-ascent * 0.6f);
		fm.ascent = Math.min(fm.ascent, ascent - extra);
		fm.top = Math.min(fm.top, top - extra);
		fm.descent = Math.max(fm.descent, descent + extra);
		fm.bottom = Math.max(fm.bottom, bottom + extra);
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

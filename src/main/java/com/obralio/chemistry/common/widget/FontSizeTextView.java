/*
 * A TextView that applies the same font-size setting as FontSizeCheckBox in each of its three
 * constructors, so its size follows FontSizeUtil's choice.
 */
package com.obralio.chemistry.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.obralio.chemistry.gzhx.util.FontSizeUtil;

public class FontSizeTextView extends TextView {

	public FontSizeTextView(Context context) {
		super(context);
		setFontSize(context);
	}

	public FontSizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFontSize(context);
	}

	public FontSizeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFontSize(context);
	}
	
	private void setFontSize(Context context) {
		// Raw pixel units are used because the dimension resource is already converted to pixels
		// by getDimension.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(FontSizeUtil.getFontSizeDimen(context)));
	}
	

}

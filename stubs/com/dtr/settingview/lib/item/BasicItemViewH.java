// Stand-in for the settings-list library's BasicItemViewH (com.dtr.settingview), which is not served.
package com.dtr.settingview.lib.item;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dtr.settingview.lib.entity.SettingData;

/**
 * A horizontal row: the title on the left, the subtitle on the right.
 */
public class BasicItemViewH extends LinearLayout {

	private TextView titleView;
	private TextView subTitleView;

	public BasicItemViewH(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		int pad = dp(16);
		setPadding(pad, 0, pad, 0);
		setMinimumHeight(dp(48));
		TypedValue ripple = new TypedValue();
		if (context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground,
				ripple, true)) {
			setBackgroundResource(ripple.resourceId);
		}

		titleView = new TextView(context);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		titleView.setTextColor(Color.rgb(0x21, 0x21, 0x21));
		addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		subTitleView = new TextView(context);
		subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		subTitleView.setTextColor(Color.rgb(0x75, 0x75, 0x75));
		subTitleView.setGravity(Gravity.END);
		addView(subTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Shows data's title and subtitle; a null text shows as empty.
	 */
	public void fillData(SettingData data) {
		titleView.setText(data.getTitle());
		subTitleView.setText(data.getSubTitle());
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}

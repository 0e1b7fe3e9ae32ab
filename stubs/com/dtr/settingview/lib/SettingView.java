// Stand-in for the settings-list library's SettingView (com.dtr.settingview), which is not served.
package com.dtr.settingview.lib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dtr.settingview.lib.entity.SettingViewItemData;
import com.dtr.settingview.lib.item.BasicItemViewH;

import java.util.List;

/**
 * A vertical list of setting rows with dividers between them; child i is row i. A tap on a
 * clickable row reports its index.
 */
public class SettingView extends LinearLayout {

	public interface onSettingViewItemClickListener {
		void onItemClick(int index);
	}

	private onSettingViewItemClickListener listener;

	public SettingView(Context context) {
		this(context, null);
	}

	public SettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		// Dividers are drawn between the rows, so child i is row i.
		GradientDrawable divider = new GradientDrawable();
		divider.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
		divider.setSize(1, 1);
		setDividerDrawable(divider);
		setShowDividers(SHOW_DIVIDER_MIDDLE);
	}

	/**
	 * Replaces the rows with one row per item, in list order.
	 */
	public void setAdapter(List<SettingViewItemData> items) {
		removeAllViews();
		for (int i = 0; i < items.size(); i++) {
			SettingViewItemData item = items.get(i);
			BasicItemViewH row = item.getItemView();
			row.fillData(item.getData());
			if (item.isClickable()) {
				final int index = i;
				row.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onItemClick(index);
						}
					}
				});
			}
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
		}
	}

	public void setOnSettingViewItemClickListener(onSettingViewItemClickListener listener) {
		this.listener = listener;
	}
}

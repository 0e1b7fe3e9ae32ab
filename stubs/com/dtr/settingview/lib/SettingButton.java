// Stand-in for the settings-list library's SettingButton (com.dtr.settingview), which is not served.
package com.dtr.settingview.lib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dtr.settingview.lib.entity.SettingViewItemData;
import com.dtr.settingview.lib.item.BasicItemViewH;

/**
 * A single setting row that acts as a button.
 */
public class SettingButton extends LinearLayout {

	public interface onSettingButtonClickListener {
		void onSettingButtonClick();
	}

	private onSettingButtonClickListener listener;

	public SettingButton(Context context) {
		this(context, null);
	}

	public SettingButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
	}

	/**
	 * Shows item's row; a tap on it reports to the listener.
	 */
	public void setAdapter(SettingViewItemData item) {
		removeAllViews();
		BasicItemViewH row = item.getItemView();
		row.fillData(item.getData());
		row.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onSettingButtonClick();
				}
			}
		});
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnSettingButtonClickListener(onSettingButtonClickListener listener) {
		this.listener = listener;
	}
}

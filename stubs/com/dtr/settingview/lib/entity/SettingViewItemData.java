// Stand-in for the settings-list library's SettingViewItemData (com.dtr.settingview), which is not served.
package com.dtr.settingview.lib.entity;

import com.dtr.settingview.lib.item.BasicItemViewH;

/**
 * One row: its texts, the view that shows them and whether a tap reports the row.
 */
public class SettingViewItemData {

	private SettingData data;
	private BasicItemViewH itemView;
	private boolean clickable = true;

	public SettingData getData() {
		return data;
	}

	public void setData(SettingData data) {
		this.data = data;
	}

	public BasicItemViewH getItemView() {
		return itemView;
	}

	public void setItemView(BasicItemViewH itemView) {
		this.itemView = itemView;
	}

	public boolean isClickable() {
		return clickable;
	}

	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}
}

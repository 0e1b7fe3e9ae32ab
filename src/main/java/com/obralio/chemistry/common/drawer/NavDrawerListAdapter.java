package com.obralio.chemistry.common.drawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obralio.chemistry.gzhx.R;

import java.util.List;

/**
 * 抽屉菜单适配器，每行显示图标和标题
 * 
 */
public class NavDrawerListAdapter extends BaseAdapter {

	private Context context;
	private List<NavDrawerItem> navDrawerItems;

	public NavDrawerListAdapter(Context context, List<NavDrawerItem> navDrawerItems) {
		this.context = context;
		this.navDrawerItems = navDrawerItems;
	}

	@Override
	public int getCount() {
		return navDrawerItems.size();
	}

	@Override
	public Object getItem(int position) {
		return navDrawerItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.drawer_list_item, parent, false);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
		TextView title = (TextView) convertView.findViewById(R.id.title);
		NavDrawerItem item = navDrawerItems.get(position);
		icon.setImageResource(item.getIcon());
		title.setText(item.getTitle());
		return convertView;
	}
}

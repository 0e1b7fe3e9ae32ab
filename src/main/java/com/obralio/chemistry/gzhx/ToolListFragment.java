package com.obralio.chemistry.gzhx;

import android.app.ListFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obralio.chemistry.periodictable.RelativeLayoutActivity;

/**
 * 工具列表，点击打开对应工具
 * 
 */
public class ToolListFragment extends ListFragment {

	/**
	 * 工具标题，与TOOL_ACTIVITIES一一对应
	 */
	private static final int[] TOOL_TITLES = { R.string.periodic_table };
	private static final Class<?>[] TOOL_ACTIVITIES = { RelativeLayoutActivity.class };

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		String[] titles = new String[TOOL_TITLES.length];
		for (int i = 0; i < TOOL_TITLES.length; i++) {
			titles[i] = getString(TOOL_TITLES[i]);
		}
		setListAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, titles));
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(getActivity(), TOOL_ACTIVITIES[position]);
		startActivity(intent);
	}
}

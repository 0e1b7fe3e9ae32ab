/*
 * Adds a right-hand chapter drawer to the base screen. init fills the drawer list from
 * getChapterList. Tapping an entry closes the drawer and passes the chapter to showByChapter,
 * while the menu action toggles the drawer open or shut. Entries that isGroupTitle accepts are
 * drawn in a separate colour and disabled.
 */
package com.obralio.chemistry.gzhx;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obralio.chemistry.common.model.Chapter;

import java.util.ArrayList;

/**
 * 有章节抽屉的Activity
 * 
 */
public abstract class BaseActivityWithChapterDrawer extends BaseActivity {

	protected DrawerLayout drawerLayout;
	protected ListView rightSliderMenu;

	@Override
	protected void init(Bundle savedInstanceState) {
		// This runs after setContentView in BaseActivity.onCreate, so these views already exist in
		// the drawer layout, and it runs before the content fragment is placed.
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		// 设置右侧菜单
		rightSliderMenu = (ListView) findViewById(R.id.right_slidermenu);
		ChapterListAdapter chapterListAdapter = new ChapterListAdapter(this,
				getChapterList());
		rightSliderMenu.setAdapter(chapterListAdapter);
		rightSliderMenu
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						drawerLayout.closeDrawer(rightSliderMenu);

						// getItemAtPosition returns this row's Chapter, the same object that
						// getChapterList supplied to the adapter.
						Chapter chapter = (Chapter) rightSliderMenu
								.getItemAtPosition(position);
						showByChapter(chapter);
					}
				});
	}

	@Override
	protected int getActivityLayout() {
		return R.layout.common_activity_with_drawer;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_select_chapter, menu);

		MenuItem item = menu.findItem(R.id.action_select_chapter);
		// The title comes from the subclass, so each screen can label the drawer action
		// differently.
		item.setTitle(getMenuTitle());
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_select_chapter:
			// select chapter
			if (drawerLayout.isDrawerOpen(rightSliderMenu)) {
				drawerLayout.closeDrawer(rightSliderMenu);
			} else {
				drawerLayout.openDrawer(rightSliderMenu);
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 返回展示的章节
	 * 
	 * @return
	 */
	protected abstract ArrayList<Chapter> getChapterList();

	/**
	 * 菜单标题
	 * 
	 * @return
	 */
	protected abstract int getMenuTitle();

	/**
	 * 根据章节显示当前页面内容
	 * 
	 * @param chapter
	 */
	protected abstract void showByChapter(Chapter chapter);

	/**
	 * 是否为组标题(不能点击)
	 * @param ch
	 * @return
	 */
	protected abstract boolean isGroupTitle(Chapter ch);
	
	/**
	 * 章节列表适配器
	 * 
	 */
	private class ChapterListAdapter extends ArrayAdapter<Chapter> {

		public ChapterListAdapter(Context context, ArrayList<Chapter> objects) {
			super(context, 0, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Rows are inflated anew on each call, so the colour and disabled state set for a
			// group title never carry over to another row.
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.list_item_chapter, parent,
					false);

			ViewHolder holder = new ViewHolder();
			holder.title = (TextView) view.findViewById(R.id.title);
			Chapter ch = getItem(position);
			holder.title.setText(ch.getContent());
			// Group rows get a separate colour and a disabled, listener-free title so they read as
			// headings rather than chapters.
			if (isGroupTitle(ch)) {
				holder.title.setTextColor(getResources().getColor(
						R.color.blue4));
				holder.title.setEnabled(false);
				holder.title.setOnClickListener(null);
			}
			return view;
		}

		private class ViewHolder {
			public TextView title;
		}
	}

}

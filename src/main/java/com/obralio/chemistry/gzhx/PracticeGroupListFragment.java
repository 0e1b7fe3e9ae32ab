/*
 * Lists the chapters that ChapterService returns for one textbook code, and opens
 * PracticeListActivity when a row is tapped. The textbook code is set in the fragment's arguments
 * by newInstance and read back in onViewCreated, so the fragment must be built through newInstance
 * for the lookup to get its key. Rows at chapter level 2 are styled apart from the others.
 */
package com.obralio.chemistry.gzhx;

import android.app.ListFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obralio.chemistry.common.model.Chapter;
import com.obralio.chemistry.gzhx.service.ChapterService;

import java.util.ArrayList;

public class PracticeGroupListFragment extends ListFragment{

	/**
	 * Stores the code under "textBookCode", the same key onViewCreated reads, so the value
	 * survives the fragment being recreated from its arguments.
	 */
	public static PracticeGroupListFragment newInstance(String textBookCode){
		PracticeGroupListFragment fragment = new PracticeGroupListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("textBookCode", textBookCode);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		String textBookCode = getArguments().getString("textBookCode", null);
		ChapterService service = ChapterService.getInstance();
		// The chapter list is loaded on the calling thread every time the view is created.
		ArrayList<Chapter> list = service.getChapterForPracticeGroup(getActivity(), textBookCode);
		setListAdapter(new PracticeGroupListAdapter(list));
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is taken from the list view by position, so it is the same Chapter the
				// adapter drew in that row.
				Chapter chapter = (Chapter)getListView().getItemAtPosition(position);
				Intent i = new Intent(getActivity(), PracticeListActivity.class);
				// PracticeListActivity reads this "parentCode" extra to look up the chapter and
				// its practices.
				i.putExtra("parentCode", chapter.getCode());
				startActivity(i);
			}
		});
		
	}
	
	private class PracticeGroupListAdapter extends ArrayAdapter<Chapter>{
		PracticeGroupListAdapter(ArrayList<Chapter> list){
			// The layout id of 0 is never used, because getView inflates list_item_knowledge
			// itself.
			super(getActivity(), 0 , list);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_item_knowledge, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView)convertView.findViewById(R.id.title);
			Chapter chapter = getItem(position);
			// Level-2 chapters get the same text, but in the theme's dark primary colour, with the
			// title view disabled and its click listener cleared; rows at other levels only get
			// their text.
			if(chapter.getLevel() == 2){
				holder.title.setText(chapter.getContent());
				holder.title.setTextColor(getResources().getColor(R.color.theme_default_primary_dark));
				holder.title.setEnabled(false);
				holder.title.setOnClickListener(null);
			}else{
				holder.title.setText(chapter.getContent());
			}
			return convertView;
		}
		
		private class ViewHolder{
			public TextView title;
		}
	}
	
}

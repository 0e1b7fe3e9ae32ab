/*
 * Lists the practice questions stored under one parent code and opens PracticeDetailActivity when
 * one is tapped. The parent code comes in through the arguments set by newInstance.
 * onActivityCreated loads the matching Practice rows from PracticeDao once. That one list backs
 * the adapter and also goes into the detail intent, so a row position and the "currentIndex" extra
 * refer to the same item.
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

import com.obralio.chemistry.common.model.Practice;
import com.obralio.chemistry.common.util.ChemistryTextSpan;
import com.obralio.chemistry.gzhx.db.PracticeDao;

import java.util.ArrayList;
import java.util.List;

public class PracticeListFragment extends ListFragment {

	private String title;
	
	/**
	 * Stores the code under "parentCode", the key onActivityCreated reads.
	 */
	public static PracticeListFragment newInstance(String parentCode){
		PracticeListFragment fragment = new PracticeListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("parentCode", parentCode);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		String parentCode = getArguments().getString("parentCode");
		// Final so the click listener below can hand the whole list on.
		final ArrayList<Practice> practiceList =
				PracticeDao.getInstance(getActivity()).findAllByParentCode(parentCode);
		setListAdapter(new PracticeListAdapter(practiceList));
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(getActivity(), PracticeDetailActivity.class);
				// The tapped position works as an index into the passed list, because the adapter
				// shows practiceList in its own order.
				i.putExtra("currentIndex", position);
				// Putting the list in a parcelable extra requires Practice to be Parcelable.
				i.putParcelableArrayListExtra("practiceList", practiceList);
				startActivity(i);
			}
		});
	}
	

	@Override
	public void onResume() {
		super.onResume();
	}
	
	private class PracticeListAdapter extends ArrayAdapter<Practice>{

		public PracticeListAdapter(List<Practice> objects) {
			super(getActivity(), 0, objects);
		}
		

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row carries the ViewHolder set as its tag below, so findViewById runs
			// only when a row is first inflated.
			if(convertView != null){
				holder = (ViewHolder)convertView.getTag();
			}else{
				LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.list_item_practice, parent, false);
				holder = new ViewHolder();
				holder.content =(TextView) convertView.findViewById(R.id.question);
				holder.options = (TextView)convertView.findViewById(R.id.options);
				convertView.setTag(holder);
			}
			Practice vo = getItem(position);
			new ChemistryTextSpan(getActivity(), holder.content, vo.getQuestion()).span();
			String optionText = vo.getOptionsText();
			// Options may be null; in that case the view is cleared so a recycled row does not
			// keep the previous item's options.
			if(optionText != null){
				new ChemistryTextSpan(getActivity(), holder.options, optionText).span();
			}else{
				holder.options.setText("");
			}
			return convertView;
		}
		
		private class ViewHolder{
			public TextView content;
			public TextView options;
		}
	}

}

/*
 * Shows chapter headings and knowledge items for a chapter code in one list, and opens a tapped
 * item in the detail pager. The code arrives through newInstance's arguments. onViewCreated loads
 * a mixed list from ChapterService, binds it to the adapter, and keeps a knowledge-only copy for
 * the detail screen to page through.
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
import com.obralio.chemistry.common.model.Knowledge;
import com.obralio.chemistry.common.util.ChemistryTextSpan;
import com.obralio.chemistry.gzhx.service.ChapterService;

import java.util.ArrayList;

/**
 * 知识点列表
 * 
 */
public class KnowledgeListFragment extends ListFragment {

	public static KnowledgeListFragment newInstance(String chapterCode) {
		KnowledgeListFragment frg = new KnowledgeListFragment();

		Bundle bd = new Bundle();
		bd.putString("chapterCode", chapterCode);
		frg.setArguments(bd);

		return frg;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Defaults to null when the argument is absent, and that null is passed straight to the
		// service.
		String chapterCode = getArguments().getString("chapterCode", null);

		ChapterService service = ChapterService.getInstance();
		final ArrayList<Object> list = service.getChapterWithKnowledge(
				getActivity(), chapterCode);

		// Only Knowledge entries are copied, in order, so their positions here differ from list
		// positions whenever headings come earlier. The detail screen finds its start by id, not
		// by position.
		final ArrayList<Knowledge> knowledgeList = new ArrayList<Knowledge>();
		for (Object obj : list) {
			if (obj instanceof Knowledge) {
				knowledgeList.add((Knowledge) obj);
			}
		}

		KnowledgeListAdapter adapter = new KnowledgeListAdapter(list);
		setListAdapter(adapter);

		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Object obj = getListView().getItemAtPosition(position);
						// Taps on chapter headings fall through without any effect.
						if (obj instanceof Knowledge) {
							Knowledge kl = (Knowledge) obj;
							Intent i = new Intent(getActivity(),
									KnowledgeDetailActivity.class);
							i.putExtra("knowledge", kl);
							// Sends the whole filtered list so the detail pager can swipe across
							// every knowledge item of this list.
							i.putParcelableArrayListExtra("knowledgeList",
									knowledgeList);
							startActivity(i);
						}
					}
				});
	}

	/**
	 * 知识点适配器
	 * 
	 */
	private class KnowledgeListAdapter extends ArrayAdapter<Object> {

		KnowledgeListAdapter(ArrayList<Object> list) {
			super(getActivity(), 0, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.list_item_knowledge, parent,
					false);

			ViewHolder holder = new ViewHolder();
			holder.title = (TextView) view.findViewById(R.id.title);

			Object obj = getItem(position);

			// Headings get a theme colour and a disabled title. Knowledge titles are not set here;
			// they are passed together with the view to ChemistryTextSpan.span().
			if (obj instanceof Chapter) {
				Chapter ch = (Chapter) obj;
				holder.title.setText(ch.getContent());
				holder.title.setTextColor(getResources().getColor(
						R.color.theme_default_primary_dark));
				holder.title.setEnabled(false);
				holder.title.setOnClickListener(null);

			} else if (obj instanceof Knowledge) {
				Knowledge kl = (Knowledge) obj;
				new ChemistryTextSpan(getActivity(), holder.title,
						kl.getTitle()).span();
			}

			return view;
		}

		private class ViewHolder {
			public TextView title;
		}

	}
}

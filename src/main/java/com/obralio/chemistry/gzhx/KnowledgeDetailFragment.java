/*
 * Displays one knowledge item. newInstance stores it in the arguments bundle. onCreateView reads
 * it back, shows the title with chemistry formatting and has TableModelUtil fill the content
 * container.
 */
package com.obralio.chemistry.gzhx;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obralio.chemistry.common.model.Knowledge;
import com.obralio.chemistry.common.model.TableModelUtil;
import com.obralio.chemistry.common.util.ChemistryTextSpan;

/**
 * 知识点详细信息
 * 
 */
public class KnowledgeDetailFragment extends Fragment {

	public static KnowledgeDetailFragment newInstance(Knowledge kl) {
		KnowledgeDetailFragment frg = new KnowledgeDetailFragment();

		// Keeping the item in the arguments rather than in a field lets the framework rebuild the
		// fragment with the same item, for example when the state pager drops and restores pages.
		Bundle bd = new Bundle();
		bd.putParcelable("knowledge", kl);
		frg.setArguments(bd);

		return frg;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_knowledge_detail,
				container, false);

		Knowledge kl = getArguments().getParcelable("knowledge");

		TextView titleView = (TextView) view.findViewById(R.id.title);
		LinearLayout contentContainer = (LinearLayout) view
				.findViewById(R.id.contentContainer);

		titleView.setText(ChemistryTextSpan.getTextSpan(getActivity(),
				kl.getTitle()));
		// 内容部分由TableModelUtil添加
		TableModelUtil.addText(kl.getContent(), getActivity(), contentContainer);

		return view;
	}

}

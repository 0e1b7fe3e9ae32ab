/*
 * Pages through a list of knowledge items passed in the intent, starting at the one the intent
 * names. init reads both extras and finds the start index. setPagerIndicator, which
 * BasePagerActivity calls after setting the adapter, jumps to that index and keeps the toolbar
 * subtitle on the current item's title.
 */
package com.obralio.chemistry.gzhx;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.obralio.chemistry.common.model.Knowledge;
import com.obralio.chemistry.common.util.ChemistryTextSpan;

import java.util.ArrayList;

/**
 * 知识点详细页面(ViewPager形式)
 * 
 */
public class KnowledgeDetailActivity extends BasePagerActivity {

	private ArrayList<Knowledge> knowledgeList;
	private int currentIndex;

	@Override
	protected void init(Bundle savedInstanceState) {
		Knowledge kl = getIntent().getParcelableExtra("knowledge");
		knowledgeList = getIntent().getParcelableArrayListExtra("knowledgeList");

		getSupportActionBar().setSubtitle(
				ChemistryTextSpan.getTextSpan(KnowledgeDetailActivity.this,
						kl.getTitle()));

		// Items are matched by id. If none matches, currentIndex stays 0 and the first page shows,
		// while the subtitle still shows the passed item's title.
		int len = knowledgeList.size();
		for (int i = 0; i < len; i++) {
			if (kl.getId() == knowledgeList.get(i).getId()) {
				currentIndex = i;
				break;
			}
		}

	}

	@Override
	protected PagerAdapter getPagerAdapter() {
		return new KnowledgePagerAdapter(getFragmentManager());
	}

	@Override
	protected void setPagerIndicator() {
		// setCurrentItem runs before the listener is set, so this jump does not trigger
		// onPageSelected; the subtitle set in init covers the first page.
		viewPager.setCurrentItem(currentIndex);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				Knowledge kl = knowledgeList.get(position);
				getSupportActionBar().setSubtitle(
						ChemistryTextSpan.getTextSpan(
								KnowledgeDetailActivity.this, kl.getTitle()));
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private class KnowledgePagerAdapter extends FragmentStatePagerAdapter {

		public KnowledgePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Knowledge kl = knowledgeList.get(position);
			return KnowledgeDetailFragment.newInstance(kl);
		}

		@Override
		public int getCount() {
			return knowledgeList.size();
		}

	}

}

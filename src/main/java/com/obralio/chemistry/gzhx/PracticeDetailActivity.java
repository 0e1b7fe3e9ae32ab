/*
 * Shows practices one per page: init reads the starting index and the full list from the launching
 * intent. The pager adapter builds a PracticeDetailFragment for each list entry, and
 * setPagerIndicator jumps to the starting page.
 */
package com.obralio.chemistry.gzhx;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.obralio.chemistry.common.model.Practice;

import java.util.ArrayList;

public class PracticeDetailActivity extends BasePagerActivity {
    private int currentIndex;
    private ArrayList<Practice> practiceList;

    @Override
    protected Fragment getFragment() {
        // The single fragment comes from a separate "practice" extra, not from practiceList.
        Practice pr = getIntent().getParcelableExtra("practice");
        return PracticeDetailFragment.newInstance(pr);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // With no "currentIndex" extra the pager starts at page 0.
        currentIndex = getIntent().getIntExtra("currentIndex", 0);
        practiceList = getIntent().getParcelableArrayListExtra("practiceList");

    }

    @Override
    protected PagerAdapter getPagerAdapter() {
        return new PracticePagerAdapter(getFragmentManager());
    }

    @Override
    protected void setPagerIndicator() {
        // currentIndex must lie within practiceList for this jump to land on the intended page.
        viewPager.setCurrentItem(currentIndex);
    }


    private class PracticePagerAdapter extends FragmentStatePagerAdapter {

        public PracticePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // getItem and getCount read practiceList directly, so a launch without a
            // "practiceList" extra fails here with a null list.
            Practice pr = practiceList.get(i);
            return PracticeDetailFragment.newInstance(pr);
        }

        @Override
        public int getCount() {
            return practiceList.size();
        }

    }
}

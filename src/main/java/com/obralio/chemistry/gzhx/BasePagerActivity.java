/*
 * Replaces the single content fragment with a full-screen ViewPager. setContentFragment, called
 * after init, finds the pager, sets the subclass's adapter, then lets the subclass attach its
 * indicator. Unlike the base version, it runs on every creation, and it never calls getFragment.
 */
package com.obralio.chemistry.gzhx;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * 充满整个屏幕的PagerActivity
 * 
 */
public abstract class BasePagerActivity extends BaseActivity {

	protected ViewPager viewPager;

	@Override
	protected Fragment getFragment() {
		return null;
	}

	@Override
	protected int getActivityLayout() {
		return R.layout.common_activity_pager;
	}

	@Override
	protected void setContentFragment(Bundle savedInstanceState) {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(getPagerAdapter());
		setPagerIndicator();
	}

	/**
	 * 设置PagerAdapter
	 * 
	 * @return
	 */
	protected abstract PagerAdapter getPagerAdapter();

	/**
	 * 设置PagerIndicator和事件
	 */
	protected abstract void setPagerIndicator();

}

/*
 * Sets up a toolbar-backed screen. onCreate inflates the layout, installs the toolbar as action
 * bar with an up button, runs the init hook, then places the subclass's fragment in the container.
 * Up finishes the activity, and resume and pause are reported to the analytics agent. Subclasses
 * may replace the layout, init or content placement, but the layout must provide the toolbar and
 * container ids.
 */
package com.obralio.chemistry.gzhx;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.umeng.analytics.MobclickAgent;

/**
 * 处理返回按钮监听事件
 * 
 */
public abstract class BaseActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getActivityLayout());

		Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
		// 设置标题、子标题字体样式
		toolbar.setTitleTextAppearance(this, R.style.TitleText);
		toolbar.setSubtitleTextAppearance(this, R.style.subTitleText);

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		init(savedInstanceState);
		setContentFragment(savedInstanceState);
	}

	/**
	 * 设置内容Fragment
	 * 
	 * @param savedInstanceState
	 */
	protected void setContentFragment(Bundle savedInstanceState) {
		// This runs only on first creation. After a restore the fragment manager already holds the
		// earlier fragment, so that fragment is kept rather than replaced by a new one.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.replace(R.id.container, getFragment()).commit();
		}
	}

	/**
	 * @return Activity布局.<br>
	 *         所有自定义Activity的布局必须使用common_activity_layout布局，同时使用@+id/container<br>
	 */
	protected int getActivityLayout() {
		return R.layout.common_activity_layout;
	}

	/**
	 * 必须在getActivityLayout方法调用后调用
	 * 
	 * @param savedInstanceState
	 */
	protected void init(Bundle savedInstanceState) {
	}

	/**
	 * 必须在init方法调用后调用
	 * 
	 * @return
	 */
	protected abstract Fragment getFragment();

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Respond to the action bar's Up/Home button
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

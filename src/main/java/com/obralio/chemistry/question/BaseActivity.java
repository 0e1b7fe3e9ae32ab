/*
 * Base for the app's screens: onCreate runs the subclass's initCreate between NightOwl's
 * before-create and after-create hooks, then sets the layout's Toolbar as the action bar with an
 * up arrow. onResume passes the activity to NightOwl again.
 */
package com.obralio.chemistry.question;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.asha.nightowllib.NightOwl;

public abstract class BaseActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NightOwl.owlBeforeCreate(this);
		super.onCreate(savedInstanceState);
		// initCreate must set a content view that contains R.id.toolbar, because initActionBar
		// runs after it and looks that Toolbar up.
		initCreate(savedInstanceState);
		NightOwl.owlAfterCreate(this);
		// init Toolbar
		initActionBar();
	}

	protected abstract void initCreate(Bundle savedInstanceState);

	protected void initActionBar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * Action Bar 中item 点击事件的处理方法，点击Home键通常要finish()当前activity，
	 * 而不进入项目默认的主界面
	 * 所以item的id为android.R.id.home时，执行finish()
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()){
			case android.R.id.home:
				finish();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public void onResume() {
		super.onResume();
		NightOwl.owlResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}

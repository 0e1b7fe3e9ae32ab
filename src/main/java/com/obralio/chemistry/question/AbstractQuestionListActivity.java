package com.obralio.chemistry.question;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.obralio.chemistry.user.UserPreferencesUtil;

/**
 * A toolbar screen holding one question list fragment, with the "ask" menu item.
 */
public abstract class AbstractQuestionListActivity extends BaseActivity {

	@Override
	protected void initCreate(Bundle savedInstanceState) {
		setContentView(R.layout.common_activity_layout);
		// On recreation the fragment manager restores the list itself.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.container, getFragment()).commit();
		}
	}

	protected abstract AbstractQuestionListFragmentPulltorefresh getFragment();

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.question_list, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.ask_question) {
			// Only a logged-in user may ask.
			if (UserPreferencesUtil.isLogin(this)) {
				Intent i = new Intent(this, QuestionAskActivity.class);
				startActivity(i);
			} else {
				Toast.makeText(this, R.string.ask_after_login, Toast.LENGTH_SHORT).show();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}

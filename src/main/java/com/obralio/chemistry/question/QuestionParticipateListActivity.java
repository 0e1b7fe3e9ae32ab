/*
 * List of the questions the user took part in. onCreateOptionsMenu returns true without calling
 * super, so the parent's menu is never inflated here.
 */
package com.obralio.chemistry.question;

import android.view.Menu;

public class QuestionParticipateListActivity extends AbstractQuestionListActivity {

	@Override
	protected AbstractQuestionListFragmentPulltorefresh getFragment() {
		return new QuestionParticipateListFragmentPulltorefresh();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
}

/*
 * List screen that shows only the current user's questions, through
 * QuestionMyListFragmentPulltorefresh.
 */
package com.obralio.chemistry.question;

public class QuestionMyListActivity extends AbstractQuestionListActivity {

	@Override
	protected AbstractQuestionListFragmentPulltorefresh getFragment() {
		return new QuestionMyListFragmentPulltorefresh();
	}
	
}

/*
 * Main question list: it supplies the all-questions fragment. For logged-in users it adds menu
 * items that open the user's own questions and the questions they took part in.
 */
package com.obralio.chemistry.question;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.obralio.chemistry.user.UserPreferencesUtil;

public class QuestionListActivity extends AbstractQuestionListActivity {

	@Override
	protected AbstractQuestionListFragmentPulltorefresh getFragment() {
		return new QuestionListFragmentPulltorefresh();
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		//若是登录用户，添加个人查看按钮
		if(UserPreferencesUtil.isLogin(this)){
			// Login is checked when the menu is built, so a guest sees only the menu inherited
			// from the parent.
			getMenuInflater().inflate(R.menu.question_list_login_user, menu);
		}
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    if(item.getItemId()==R.id.my_question){
	    	Intent i = new Intent(QuestionListActivity.this, QuestionMyListActivity.class);
			startActivity(i);
	    }else if(item.getItemId()==R.id.my_participate_question){
	    	Intent i = new Intent(QuestionListActivity.this, QuestionParticipateListActivity.class);
			startActivity(i);
	    }else{
	    	// Other items, including Home, go to the parent's handling.
	    	return super.onOptionsItemSelected(item);
	    }
	    return true;
	}
	
}

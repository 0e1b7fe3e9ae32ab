/*
 * Fetches one page of questions the user took part in through ClientFunctions.participateQuery. It
 * reads the login name from the private "login_user" preferences on each call.
 */
package com.obralio.chemistry.question;

import android.content.Context;
import android.content.SharedPreferences;

import com.obralio.chemistry.question.model.QuestionPage;
import com.obralio.chemistry.question.wsclient.ClientFunctions;

public class QuestionParticipateListFragmentPulltorefresh extends AbstractQuestionListFragmentPulltorefresh {

	
	@Override
	protected QuestionPage getData(int pageNum) {
    	SharedPreferences sp = getActivity().getSharedPreferences("login_user", Context.MODE_PRIVATE);		
    	// If no name is stored, an empty string is sent as the login name.
    	String loginName = sp.getString("loginName", "");
		ClientFunctions cf = new ClientFunctions();
		QuestionPage page = cf.participateQuery(loginName,pageNum);
		return page;
	}
}

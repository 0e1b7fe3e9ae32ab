/*
 * Fetches one page of all questions through ClientFunctions.questionQuery for the page number it
 * is given.
 */
package com.obralio.chemistry.question;

import com.obralio.chemistry.question.model.QuestionPage;
import com.obralio.chemistry.question.wsclient.ClientFunctions;

public class QuestionListFragmentPulltorefresh extends AbstractQuestionListFragmentPulltorefresh {

	@Override
	protected QuestionPage getData(int pageNum) {
		ClientFunctions cf = new ClientFunctions();
		QuestionPage page = cf.questionQuery(pageNum);
		return page;
	}
}

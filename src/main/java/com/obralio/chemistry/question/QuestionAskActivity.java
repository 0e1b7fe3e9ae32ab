/*
 * Screen for asking a new question: the text and optional bitmap go to ClientFunctions.askQuestion
 * with no parent id. On success it shows a toast, opens QuestionAskSuccessActivity and finishes,
 * so Back from the success screen does not return to the filled-in form.
 */
package com.obralio.chemistry.question;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.obralio.chemistry.question.wsclient.ClientFunctions;

import org.json.JSONObject;

/**
 * 提交问题Activity
 *
 */

public class QuestionAskActivity extends AbstractQuestionPostActivity {

	/**
	 * Asking needs no extras, so there is nothing to read.
	 */
	@Override
	protected void init() {
	}

	@Override
	protected JSONObject submitRemote(String loginName,String recordId,String question, Bitmap questionBitmap) {
		ClientFunctions userFunction = new ClientFunctions();
		JSONObject json = userFunction.askQuestion(loginName, recordId, question,
				questionBitmap);
		return json;
	}

	@Override
	protected void afterSuccessPost(JSONObject json) {
		Toast.makeText(QuestionAskActivity.this, R.string.ask_success, Toast.LENGTH_SHORT)
				.show();
		Intent i = new Intent(QuestionAskActivity.this, QuestionAskSuccessActivity.class);
		startActivity(i);
		finish();
	}

	@Override
	protected String getSubmitActionText() {
		return getResources().getString(R.string.submit_question);
	}

	@Override
	protected String getPostText() {
		return "问题";
	}

}

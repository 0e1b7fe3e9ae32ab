/*
 * Screen for posting an answer to a question, whose id arrives as the "parentId" extra. The text
 * and optional bitmap go to ClientFunctions.answerQuestion. On success, the updated question
 * parsed from the response's "question" object is returned with result code 1, and the screen
 * closes.
 */
package com.obralio.chemistry.question;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.obralio.chemistry.question.model.Question;
import com.obralio.chemistry.question.wsclient.ClientFunctions;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionAnswerActivity extends AbstractQuestionPostActivity {

	private Long parentId;

	@Override
	protected void init() {
		 // If the extra is missing this is 0, and 0 is then sent as the parent id.
		 parentId = getIntent().getLongExtra("parentId",0);
	}

	@Override
	protected JSONObject submitRemote(String loginName,String recordId,String question, Bitmap questionBitmap) {
		ClientFunctions userFunction = new ClientFunctions();
		JSONObject json = userFunction.answerQuestion(loginName, recordId, parentId, question,
				questionBitmap);
		return json;
	}

	@Override
	protected void afterSuccessPost(JSONObject json) {
		Toast.makeText(QuestionAnswerActivity.this, R.string.submit_answer_success, Toast.LENGTH_SHORT)
				.show();
		try {
			JSONObject jo = json.getJSONObject("question");
			ClientFunctions userFunction = new ClientFunctions();
			Question question = userFunction.json2Question(jo);
			Intent mIntent = new Intent();
			mIntent.putExtra("question",question);
			// QuestionViewActivity redraws the question only on result code 1. If parsing fails,
			// the screen stays open with a toast and sets no result.
			setResult(1,mIntent);
			finish();
		} catch (JSONException e) {
			Toast.makeText(QuestionAnswerActivity.this, R.string.data_handle_fail,
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	@Override
	protected String getSubmitActionText() {
		return getResources().getString(R.string.submit_answer);
	}

	@Override
	protected String getPostText() {
		return "回答";
	}
}

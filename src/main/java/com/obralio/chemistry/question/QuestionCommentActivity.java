/*
 * Screen for commenting on an answer, whose id arrives as the "parentId" extra. The text and
 * optional bitmap go to ClientFunctions.commentQuestion. On success, the updated question from the
 * response's "question" object is returned with result code 1, and the screen closes.
 */
package com.obralio.chemistry.question;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.obralio.chemistry.question.model.Question;
import com.obralio.chemistry.question.wsclient.ClientFunctions;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionCommentActivity extends AbstractQuestionPostActivity {

	private Long parentId;

	@Override
	protected void init() {
		 // If the extra is missing this is 0, and 0 is sent as the parent id.
		 parentId = getIntent().getLongExtra("parentId",0);
	}

	@Override
	protected JSONObject submitRemote(String loginName,String recordId,String question, Bitmap questionBitmap) {
		ClientFunctions userFunction = new ClientFunctions();
		JSONObject json = userFunction.commentQuestion(loginName, recordId, parentId, question,
				questionBitmap);
		return json;
	}

	@Override
	protected void afterSuccessPost(JSONObject json) {
		Toast.makeText(QuestionCommentActivity.this, R.string.submit_comment_success, Toast.LENGTH_SHORT)
				.show();
		try {
			JSONObject jo = json.getJSONObject("question");
			ClientFunctions userFunction = new ClientFunctions();
			Question question = userFunction.json2Question(jo);
			Intent mIntent = new Intent();
			mIntent.putExtra("question",question);
			// Result code 1 is what QuestionViewActivity checks for COMMENT_QUESTION. A
			// JSONException leaves this screen open with a toast and no result.
			setResult(1,mIntent);
			finish();
		} catch (JSONException e) {
			Toast.makeText(QuestionCommentActivity.this, R.string.data_handle_fail,
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	@Override
	protected String getSubmitActionText() {
		return getResources().getString(R.string.submit_comment);
	}

	@Override
	protected String getPostText() {
		return "评论";
	}
}

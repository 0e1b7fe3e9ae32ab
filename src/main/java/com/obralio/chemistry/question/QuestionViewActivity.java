/*
 * Shows one question with its answers and their comments. After NetCheck reports a connection,
 * ProcessLoadQuestion fetches the full question on the thread pool and puts a QuestionViewFragment
 * into R.id.container. The answer and comment screens are started for a result, and result code 1
 * carries a refreshed question that replaces the fragment.
 */
package com.obralio.chemistry.question;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.image.SmartImageView;
import com.obralio.chemistry.question.model.Question;
import com.obralio.chemistry.question.wsclient.ClientFunctions;
import com.obralio.chemistry.user.NetCheck;
import com.obralio.chemistry.user.UserPreferencesUtil;
import com.obralio.chemistry.user.util.DateTimeUtil;
import com.obralio.chemistry.user.util.DialogFactory;
import com.obralio.chemistry.user.util.StringUtil;

import org.json.JSONException;

public class QuestionViewActivity extends BaseActivity implements NetCheck.NetCheckHandler {

	/**
	 * Request codes checked in onActivityResult; the fragment's comment button also uses
	 * COMMENT_QUESTION.
	 */
	public static final int COMMENT_QUESTION = 1;
	public static final int ANSWER_QUESTION = 2;
	
	private Question question;

	@Override
	protected void initCreate(Bundle savedInstanceState) {
		setContentView(R.layout.common_activity_layout);
		// Only this question's id is used afterwards, for loading and as the parent of a new
		// answer. What is displayed comes from the fresh fetch.
		question = getIntent().getParcelableExtra("question");
		// Loading starts in onNetCheckSuccess. If the check fails, the container stays empty and
		// only a toast appears.
		new NetCheck(this, this).execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		// Both branches do the same thing. Any result code other than 1, such as a cancelled
		// screen, leaves the view unchanged.
		if (requestCode == COMMENT_QUESTION && resultCode == 1) {
			final Question q = data.getParcelableExtra("question");
			// The commit is posted to run later rather than inside onActivityResult, where the
			// activity may still count as having saved its state and a commit can throw.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					QuestionViewActivity.this.getSupportFragmentManager().beginTransaction().replace(R.id.container, QuestionViewFragment.getInstance(q)).commit();
				}
			});
		}else if(requestCode == ANSWER_QUESTION && resultCode == 1){
			final Question q = data.getParcelableExtra("question");
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					QuestionViewActivity.this.getSupportFragmentManager().beginTransaction().replace(R.id.container, QuestionViewFragment.getInstance(q)).commit();
				}
			});
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Draws the question tree passed in its arguments; it fetches nothing itself.
	 */
	public static class QuestionViewFragment extends Fragment {

		private LinearLayout questionContainer;
		private Question question;
		
		public static QuestionViewFragment getInstance(Question question){
			QuestionViewFragment frg = new QuestionViewFragment();
			Bundle bd = new Bundle();
			bd.putParcelable("question", question);
			frg.setArguments(bd);
			return frg;
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_scrollable_container, container, false);
			question = getArguments().getParcelable("question");
			questionContainer = (LinearLayout) rootView.findViewById(R.id.container);
			initContainer();
			return rootView;
		}

		/**
		 * Items appear in tree order: the question, then each answer directly followed by its
		 * comments, for example Q, A1, C1a, C1b, A2. Deeper children are not drawn, and
		 * getChildren must return a list, even an empty one, for each node reached.
		 */
		private void initContainer() {
			questionContainer.addView(initQuestionView(question,PostType.Q));
			for(Question a: question.getChildren()){
				questionContainer.addView(initQuestionView(a,PostType.A));
				for(Question c: a.getChildren()){
					questionContainer.addView(initQuestionView(c,PostType.C));
				}
			}
		}

		private View initQuestionView(final Question q,PostType pt) {
		    LayoutInflater inflater = LayoutInflater.from(getActivity());
		    LinearLayout view = (LinearLayout) inflater.inflate(R.layout.question_view_item, null);
		    String action = null;
		    switch (pt) {
			case Q:
				action = " 提问于 ";
				view.setBackgroundResource(R.drawable.rect_grey);
				break;
			case A:
				action = " 回答于 ";
 				view.setBackgroundResource(R.drawable.rect_grey);
				// Only answer items show the comment button, and the new comment's parent is this
				// answer's id.
				ImageButton commentButton = (ImageButton) view.findViewById(R.id.commentButton);
				commentButton.setVisibility(View.VISIBLE);
				commentButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(UserPreferencesUtil.isLogin(getActivity())){
							Intent i = new Intent(getActivity(), QuestionCommentActivity.class);
							i.putExtra("parentId", q.getId());
							// Started through the activity so that COMMENT_QUESTION reaches
							// QuestionViewActivity.onActivityResult unchanged; a fragment's own
							// call would alter the request code.
							getActivity().startActivityForResult(i,COMMENT_QUESTION);
						}else{
							Toast.makeText(getActivity(), R.string.comment_after_login, Toast.LENGTH_SHORT).show();
						}
					}
				});
				break;
			case C:
				action = " 评论于 ";
 				view.setBackgroundResource(R.drawable.rect_solid_grey);
				break;
			default:
				break;
			}
			TextView titleView = (TextView) view.findViewById(R.id.titleView);
			TextView question = (TextView) view.findViewById(R.id.question);
			SmartImageView questionImage = (SmartImageView) view.findViewById(R.id.questionImage);
			// For example, an answer by "user1" created March 5 at 14:30 gets the title "user1",
			// then the answer label, then "03-05 14:30".
			titleView.setText(q.getAuthor()+action+ DateTimeUtil.dateToStr(q.getCreateTime(),"MM-dd HH:mm"));
			question.setText(Html.fromHtml(q.getContent()));
			// The thumbnail shows only when a thumbnail URL exists. A tap opens the full image
			// only when a separate full-size URL is also set; otherwise the tap does nothing.
			if(StringUtil.isBlank(q.getTmbImgUrl())){
				questionImage.setVisibility(View.GONE);
				System.out.println("gone");
			}else{
				questionImage.setVisibility(View.VISIBLE);
				System.out.println("VISIBLE");
				questionImage.setImageUrl(q.getTmbImgUrl());
				questionImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!StringUtil.isBlank(q.getImgUrl())){
							FullscreenImageFragment frg = FullscreenImageFragment.getInstance(q.getImgUrl());
							frg.show(getFragmentManager(),null);
						}
					}
				});
			}
			return view;
		}
		/**
		 * Picks the label and background for each item, and whether it shows the comment button.
		 */
		enum PostType{Q,A,C};
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    getMenuInflater().inflate(R.menu.question_view, menu);
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean result;
	    if(item.getItemId()==R.id.answer_question){
	    	// Answering requires login, and the answer's parent is the id from the launching
	    	// intent.
	    	if(UserPreferencesUtil.isLogin(QuestionViewActivity.this)){
				Intent i = new Intent(QuestionViewActivity.this, QuestionAnswerActivity.class);
				i.putExtra("parentId", question.getId());
				startActivityForResult(i,ANSWER_QUESTION);
			}else{
				Toast.makeText(QuestionViewActivity.this, R.string.answer_after_login, Toast.LENGTH_SHORT).show();
			}
	    	result = true;
	    }else{
	    	result = super.onOptionsItemSelected(item);
	    }
	    return result;
	}
	
	@Override
	public void onNetCheckSuccess() {
		// The thread pool keeps this load from waiting behind other AsyncTasks on the default
		// serial executor.
		new ProcessLoadQuestion().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,question.getId());
	}
	
	@Override
	public void onNetCheckFail() {
		Toast.makeText(QuestionViewActivity.this, R.string.net_connect_error,
					Toast.LENGTH_SHORT).show();
	}
	
	private class ProcessLoadQuestion extends AsyncTask<Long,Void,Question> {

		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = DialogFactory.progressDialogSimple(QuestionViewActivity.this);
			pDialog.show();
		}
		
		@Override
		protected Question doInBackground(Long... args) {
			ClientFunctions cf = new ClientFunctions();
			Question question;
			try {
				// A JSONException becomes null, which onPostExecute shows as an error toast.
				question = cf.questionGet(args[0]);
			} catch (JSONException e) {
				e.printStackTrace();
				question = null;
			}
			return question;
		}
		
		@Override
		protected void onPostExecute(Question question) {
			pDialog.dismiss();
			if(question == null){
				Toast.makeText(QuestionViewActivity.this, R.string.data_handle_fail,
						Toast.LENGTH_SHORT).show();
			}else{
				QuestionViewActivity.this.getSupportFragmentManager().beginTransaction().replace(R.id.container, QuestionViewFragment.getInstance(question)).commit();
			}
		}
	}

}

package com.obralio.chemistry.question;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obralio.chemistry.question.model.Question;
import com.obralio.chemistry.question.model.QuestionPage;
import com.obralio.chemistry.user.NetCheck;
import com.obralio.chemistry.user.util.DateTimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged question list: pull to refresh reloads page 1, scrolling to the last row loads the next
 * page until totalCount questions are shown. Subclasses say where a page comes from.
 */
public abstract class AbstractQuestionListFragmentPulltorefresh extends Fragment
		implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

	private SwipeRefreshLayout swipeLayout;
	private QuestionAdapter adapter;
	private List<Question> questions = new ArrayList<Question>();
	// The last page loaded and the service's total; 0 until the first page arrives.
	private int pageNum = 0;
	private int totalCount = 0;
	private boolean loading = false;
	// Set by a null or empty reply so scrolling stops asking; pull to refresh clears it.
	private boolean noMore = false;
	// A refresh supersedes a running load: replies of older loads are dropped.
	private int loadGeneration = 0;

	/**
	 * Runs off the main thread. May return null or a page whose questions are null when the
	 * service did not answer.
	 */
	protected abstract QuestionPage getData(int pageNum);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_question_list, container, false);
		swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefresh);
		swipeLayout.setOnRefreshListener(this);
		ListView listView = (ListView) rootView.findViewById(R.id.questionList);
		adapter = new QuestionAdapter();
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(getActivity(), QuestionViewActivity.class);
				i.putExtra("question", questions.get(position));
				startActivity(i);
			}
		});
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		load(1);
	}

	@Override
	public void onRefresh() {
		noMore = false;
		load(1);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The last row is visible: fetch the next page if the service has more.
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
				&& !loading && !noMore && questions.size() < totalCount) {
			load(pageNum + 1);
		}
	}

	private void load(final int page) {
		final int generation = ++loadGeneration;
		loading = true;
		swipeLayout.setRefreshing(true);
		new NetCheck(getActivity(), new NetCheck.NetCheckHandler() {
			@Override
			public void onNetCheckSuccess() {
				new LoadTask(page, generation).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}

			@Override
			public void onNetCheckFail() {
				loading = false;
				swipeLayout.setRefreshing(false);
			}
		}).execute();
	}

	private class LoadTask extends AsyncTask<Void, Void, QuestionPage> {

		private final int page;
		private final int generation;

		LoadTask(int page, int generation) {
			this.page = page;
			this.generation = generation;
		}

		@Override
		protected QuestionPage doInBackground(Void... args) {
			try {
				return getData(page);
			} catch (RuntimeException e) {
				// A missing reply makes the client's parsing fail on null.
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(QuestionPage result) {
			if (generation != loadGeneration || !isAdded()) {
				return;
			}
			loading = false;
			swipeLayout.setRefreshing(false);
			if (result == null || result.getQuestions() == null) {
				noMore = true;
				Toast.makeText(getActivity(), R.string.data_handle_fail, Toast.LENGTH_SHORT).show();
				return;
			}
			if (page == 1) {
				questions.clear();
			}
			if (result.getQuestions().isEmpty()) {
				noMore = true;
			}
			questions.addAll(result.getQuestions());
			pageNum = page;
			totalCount = result.getTotalCount();
			adapter.notifyDataSetChanged();
		}
	}

	private class QuestionAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return questions.size();
		}

		@Override
		public Object getItem(int position) {
			return questions.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.question_list_item, parent, false);
				holder = new ViewHolder();
				holder.author = (TextView) convertView.findViewById(R.id.questionAuthor);
				holder.time = (TextView) convertView.findViewById(R.id.questionTime);
				holder.content = (TextView) convertView.findViewById(R.id.questionContent);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Question q = questions.get(position);
			holder.author.setText(q.getAuthor());
			holder.time.setText(q.getCreateTime() == null ? ""
					: DateTimeUtil.dateToStr(q.getCreateTime(), "MM-dd HH:mm"));
			holder.content.setText(q.getContent() == null ? "" : Html.fromHtml(q.getContent()));
			return convertView;
		}
	}

	private static class ViewHolder {
		TextView author;
		TextView time;
		TextView content;
	}
}

/*
 * Checks the rules around the question-and-answer screens under Robolectric: paging through the
 * user's own questions stops once the total count is loaded, and JSON with nested children is
 * parsed and survives a Parcel round trip. It also checks that answering, commenting and posting
 * are refused without a login, that a bad record id is refused by the service, and that failures
 * and a missing network end in toasts. Data is built through helpers imported statically from
 * QuestionJobsTest, such as user, post, view and posts. Results that arrive later are awaited with
 * RunningService.waitFor on a condition.
 */
package com.obralio.chemistry.question;

import static com.obralio.chemistry.question.QuestionJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Parcel;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.obralio.chemistry.question.model.Question;
import com.obralio.chemistry.question.wsclient.ClientFunctions;
import com.obralio.chemistry.user.UserPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import wsstub.RunningService;

/** Rules under the Q&A jobs: paging, parsing, login gates and failures. */
@RunWith(RobolectricTestRunner.class)
public class QuestionRulesTest {

	@Before
	public void setUp() throws Exception {
		// Runs before each test, so every request below has a running service to reach.
		RunningService.start();
	}

	@Test
	public void pagingStopsAtTotalCount() throws Exception {
		JSONObject u = user(true);
		// Seventeen posts give a full first page of 15 plus two more, so the test sees one page
		// load and then the stop.
		for (int i = 0; i < 17; i++) {
			post(u, null, "m" + i, null);
		}
		ListView lv = list(Robolectric.buildActivity(QuestionMyListActivity.class).setup().get());
		// Only 15 of the 17 rows come in the first load, which fixes the page size at 15 here.
		assertEquals(15, lv.getAdapter().getCount());
		// Reaching the last loaded row, index 14, asks for the next page; the helper's result is
		// true here and false at row 16 once all 17 are in.
		assertTrue(scrollTo(lv, 14));
		RunningService.waitFor(() -> lv.getAdapter().getCount() == 17);
		// The oldest post, m0, ends up last, which fits a newest-first order.
		assertEquals("m0", row(lv, 16));
		// With 17 of 17 loaded, reaching the end must not ask for another page.
		assertFalse(scrollTo(lv, 16));
	}

	@Test
	public void json2QuestionReadsNestedChildren() throws Exception {
		ClientFunctions cf = new ClientFunctions();
		// org.json accepts the unquoted keys and single-quoted strings; the question nests an
		// answer that nests a comment, three levels deep.
		Question q = cf.json2Question(new JSONObject("{id:1,author:'a',content:'q',createTime:1000,ctgcode:'GZ',"
				+ "imgUrl:'i',tmbImgUrl:'t',children:[{id:2,author:'b',content:'ans',createTime:2000,"
				+ "children:[{id:3,author:'c',content:'com',createTime:3000}]}]}"));
		assertEquals(Long.valueOf(1), q.getId());
		assertEquals("GZ", q.getCtgcode());
		assertEquals("t", q.getTmbImgUrl());
		Question c = q.getChildren().get(0).getChildren().get(0);
		assertEquals("com", c.getContent());
		// createTime is read as milliseconds: 3000 becomes a Date whose getTime is 3000.
		assertEquals(3000, c.getCreateTime().getTime());
		// A record with no children key yields an empty list, not null, and a missing imgUrl reads
		// as an empty string.
		assertTrue(c.getChildren().isEmpty());
		assertEquals("", c.getImgUrl());

		Parcel p = Parcel.obtain();
		q.writeToParcel(p, 0);
		// Rewinding to position 0 is needed before reading; otherwise createFromParcel would start
		// after the written data.
		p.setDataPosition(0);
		Question back = Question.CREATOR.createFromParcel(p);
		assertEquals("i", back.getImgUrl());
		assertEquals(Long.valueOf(3), back.getChildren().get(0).getChildren().get(0).getId());
		assertEquals(2000, back.getChildren().get(0).getCreateTime().getTime());
		try {
			// A record holding only id and content must make json2Question throw JSONException.
			cf.json2Question(new JSONObject("{id:4,content:'no time'}"));
			fail();
		} catch (JSONException expected) {
		}
	}

	@Test
	public void loginGatesAndRefusal() throws Exception {
		JSONObject a = user(false);
		Question q = post(a, null, "q", null);
		post(a, q.getId(), "a", null);
		QuestionViewActivity view = view(q.getId());
		shadowOf(view).clickMenuItem(R.id.answer_question);
		assertEquals(view.getString(R.string.answer_after_login), ShadowToast.getTextOfLatestToast());
		// The row at index 1 of the post list has a comment button that gets its own login refusal
		// toast.
		posts(view).getChildAt(1).findViewById(R.id.commentButton).performClick();
		assertEquals(view.getString(R.string.comment_after_login), ShadowToast.getTextOfLatestToast());
		// Neither refusal may start another screen.
		assertNull(shadowOf(view).getNextStartedActivity());

		QuestionAskActivity ask = Robolectric.buildActivity(QuestionAskActivity.class).setup().get();
		// Counting dialogs first lets the check below show that the refused post opened none.
		int dialogs = ShadowDialog.getShownDialogs().size();
		submit(ask, "text");
		assertEquals(ask.getString(R.string.post_after_login), ShadowToast.getTextOfLatestToast());
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

		// With a record id the service does not accept, the post gets past the login gate and is
		// refused by the service instead.
		UserPreferencesUtil.setLoginInfo(ask, a.put("recordId", "stale"));
		submit(ask, "text");
		RunningService.waitFor(() -> "用户验证失败，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ask.isFinishing());
	}

	@Test
	public void failuresShowToasts() throws Exception {
		// Opening a question with id -1 must end in the data-failure toast and no post list.
		Question none = new Question();
		none.setId(-1L);
		QuestionViewActivity view = Robolectric.buildActivity(QuestionViewActivity.class,
				new Intent().putExtra("question", none)).setup().get();
		RunningService.waitFor(() -> view.getString(R.string.data_handle_fail)
				.equals(ShadowToast.getTextOfLatestToast()));
		assertNull(posts(view));
		Question q = post(user(false), null, "q", null);
		RunningService.withoutReply(() -> {
			// Clearing earlier toasts keeps the wait below from matching the toast left by the -1
			// case.
			ShadowToast.reset();
			QuestionViewActivity noReply = Robolectric.buildActivity(QuestionViewActivity.class,
					new Intent().putExtra("question", q)).setup().get();
			RunningService.waitFor(() -> view.getString(R.string.data_handle_fail)
					.equals(ShadowToast.getTextOfLatestToast()));
			assertNull(posts(noReply));
		}, "/ws/question/get/");

		// With no active network the list screen reports a connection error at creation instead of
		// loading.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		QuestionListActivity act = Robolectric.buildActivity(QuestionListActivity.class).setup().get();
		assertEquals(act.getString(R.string.net_connect_error), ShadowToast.getTextOfLatestToast());
		ListView lv = (ListView) act.findViewById(R.id.questionList);
		assertEquals(0, lv.getAdapter().getCount());
		// The ListView sits inside a SwipeRefreshLayout, whose spinner must be off after the
		// failure.
		assertFalse(((SwipeRefreshLayout) lv.getParent()).isRefreshing());
	}
}

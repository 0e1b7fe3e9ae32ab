/*
 * Drives the Q&A screens against the service that RunningService.start() launches before each
 * test. Each test first creates users and posts through the web-service client, then builds
 * activities and follows the intents they start. Loads that finish later on another path are
 * awaited with RunningService.waitFor. User names are made unique with System.nanoTime, so data
 * left by earlier tests does not match later queries.
 */
package com.obralio.chemistry.question;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obralio.chemistry.gzhx.MainActivity;
import com.obralio.chemistry.question.model.Question;
import com.obralio.chemistry.question.wsclient.ClientFunctions;
import com.obralio.chemistry.user.UserPreferencesUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

import wsstub.RunningService;

/** The Q&A jobs, screen by screen, against the web-service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QuestionJobsTest {

	@Before
	public void setUp() throws Exception {
		RunningService.start();
	}

	/**
	 * Registers a user with a unique name and returns the user object from the reply. When login
	 * is true, the user is also saved as logged in, so activities built later act as that user;
	 * the last user saved this way is the one they see.
	 */
	static JSONObject user(boolean login) throws Exception {
		String name = "q" + System.nanoTime();
		JSONObject u = new com.obralio.chemistry.user.wsclient.ClientFunctions()
				.registerUser(name + "@t.cn", name, "pw").getJSONObject("user");
		if (login) {
			UserPreferencesUtil.setLoginInfo(RuntimeEnvironment.getApplication(), u);
		}
		return u;
	}

	/**
	 * A null parentId asks a question, a negative one comments on the answer whose id is
	 * -parentId, and a positive one answers that question. For example, post(a, -ans.getId(), ...)
	 * comments on ans.
	 */
	static Question post(JSONObject u, Long parentId, String text, Bitmap pic) throws Exception {
		ClientFunctions cf = new ClientFunctions();
		String n = u.getString("loginName"), r = u.getString("recordId");
		JSONObject reply = parentId == null ? cf.askQuestion(n, r, text, pic)
				: parentId < 0 ? cf.commentQuestion(n, r, -parentId, text, pic)
				: cf.answerQuestion(n, r, parentId, text, pic);
		return cf.json2Question(reply.getJSONObject("question"));
	}

	static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/**
	 * The intent carries a Question with only its id set. The thread loads later, so the method
	 * waits until the fragment's view exists.
	 */
	static QuestionViewActivity view(long id) throws Exception {
		Question q = new Question();
		q.setId(id);
		QuestionViewActivity a = Robolectric.buildActivity(QuestionViewActivity.class,
				new Intent().putExtra("question", q)).setup().get();
		RunningService.waitFor(() -> posts(a) != null);
		return a;
	}

	/**
	 * The posts container is the first child of the fragment's root view. Null means the fragment
	 * or its view does not exist yet.
	 */
	static ViewGroup posts(QuestionViewActivity a) {
		Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.container);
		return f == null || f.getView() == null ? null : (ViewGroup) ((ViewGroup) f.getView()).getChildAt(0);
	}

	static String title(ViewGroup posts, int i) {
		return ((TextView) posts.getChildAt(i).findViewById(R.id.titleView)).getText().toString();
	}

	/**
	 * Waits until the list has at least one row before returning it.
	 */
	static ListView list(Activity a) throws Exception {
		ListView lv = (ListView) a.findViewById(R.id.questionList);
		RunningService.waitFor(() -> lv.getAdapter().getCount() > 0);
		return lv;
	}

	static String row(ListView lv, int i) {
		return ((Question) lv.getAdapter().getItem(i)).getContent();
	}

	/**
	 * Measures and lays out the list at its current size so the scroll takes effect. It then
	 * reports whether the enclosing SwipeRefreshLayout shows refreshing, which here means a
	 * further page is loading. The list's parent must be a SwipeRefreshLayout.
	 */
	static boolean scrollTo(ListView lv, int pos) {
		lv.setSelection(pos);
		lv.measure(View.MeasureSpec.makeMeasureSpec(lv.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(lv.getHeight(), View.MeasureSpec.EXACTLY));
		lv.layout(lv.getLeft(), lv.getTop(), lv.getRight(), lv.getBottom());
		return ((SwipeRefreshLayout) lv.getParent()).isRefreshing();
	}

	static Bitmap picture(int w, int h) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		return b;
	}

	/**
	 * Fills the post text and submits through the options menu, as a user would.
	 */
	static void submit(Activity form, String text) {
		((EditText) form.findViewById(R.id.postText)).setText(text);
		shadowOf(form).clickMenuItem(R.id.submit);
	}

	@Test
	public void listPagesRefreshesAndOpensThread() throws Exception {
		JSONObject u = user(false);
		// 16 questions fill more than one page, and a page holds 15, newest first, so the list
		// opens with "page15".
		for (int i = 0; i < 16; i++) {
			post(u, null, "page" + i, null);
		}
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(com.obralio.chemistry.gzhx.R.id.qaButton).performClick();
		QuestionListActivity act = follow(home, QuestionListActivity.class);
		ListView lv = list(act);
		assertEquals(15, lv.getAdapter().getCount());
		assertEquals("page15", row(lv, 0));
		// "fresh" is posted after the list loaded and appears only after a refresh. The count
		// stays 15 because a refresh reloads just the first page.
		Question fresh = post(u, null, "fresh", null);
		((SwipeRefreshLayout.OnRefreshListener) act.getSupportFragmentManager()
				.findFragmentById(R.id.container)).onRefresh();
		RunningService.waitFor(() -> "fresh".equals(row(lv, 0)));
		assertEquals(15, lv.getAdapter().getCount());
		// Scrolling to the last row must start the next page. Page 1 now holds "fresh" and page15
		// to page2, so page 2 begins with "page1".
		assertTrue(scrollTo(lv, 14));
		RunningService.waitFor(() -> lv.getAdapter().getCount() > 15);
		assertEquals("page1", row(lv, 15));

		// The row click passes the whole Question as a parcelable; its id must be that of "fresh".
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Intent open = shadowOf(act).peekNextStartedActivity();
		assertEquals(fresh.getId(), ((Question) open.getParcelableExtra("question")).getId());
		QuestionViewActivity thread = follow(act, QuestionViewActivity.class);
		assertTrue(title(posts(thread), 0).startsWith(u.getString("loginName") + " 提问于 "));
	}

	@Test
	public void menuAskAndPersonalLists() throws Exception {
		// With nobody logged in, asking only shows a toast and starts nothing, and the menu has no
		// my_question item.
		QuestionListActivity out = Robolectric.buildActivity(QuestionListActivity.class).setup().get();
		shadowOf(out).clickMenuItem(R.id.ask_question);
		assertEquals(out.getString(R.string.ask_after_login), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(out).getNextStartedActivity());
		assertNull(((Toolbar) out.findViewById(R.id.toolbar)).getMenu().findItem(R.id.my_question));

		// a only posts, and b is the logged-in user. b answers a's question and also asks one of
		// its own.
		JSONObject a = user(false), b = user(true);
		Question qa = post(a, null, "from a", null);
		post(b, qa.getId(), "b answers", null);
		post(b, null, "from b", null);
		QuestionListActivity in = Robolectric.buildActivity(QuestionListActivity.class).setup().get();
		assertNotNull(((Toolbar) in.findViewById(R.id.toolbar)).getMenu().findItem(R.id.my_question));
		shadowOf(in).clickMenuItem(R.id.ask_question);
		follow(in, QuestionAskActivity.class);
		shadowOf(in).clickMenuItem(R.id.my_question);
		ListView mine = list(follow(in, QuestionMyListActivity.class));
		// "My questions" shows only b's own question. The participation list shows a's question,
		// which b answered.
		assertEquals(1, mine.getAdapter().getCount());
		assertEquals("from b", row(mine, 0));
		shadowOf(in).clickMenuItem(R.id.my_participate_question);
		ListView joined = list(follow(in, QuestionParticipateListActivity.class));
		assertEquals(1, joined.getAdapter().getCount());
		assertEquals("from a", row(joined, 0));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void askWithAndWithoutPicture() throws Exception {
		JSONObject u = user(true);
		QuestionAskActivity ask = Robolectric.buildActivity(QuestionAskActivity.class).setup().get();
		// A blank question is rejected with a toast.
		submit(ask, " ");
		assertEquals("请输入问题", ShadowToast.getTextOfLatestToast());
		submit(ask, "no picture");
		// Submitting waits for the service; the form finishes only after it has replied.
		RunningService.waitFor(() -> ask.isFinishing());
		assertEquals(ask.getString(R.string.ask_success), ShadowToast.getTextOfLatestToast());
		QuestionAskSuccessActivity done = follow(ask, QuestionAskSuccessActivity.class);
		// "Continue" closes the success screen and opens a new ask form.
		done.findViewById(R.id.continueAsk).performClick();
		assertTrue(done.isFinishing());
		QuestionAskActivity again = follow(done, QuestionAskActivity.class);

		again.findViewById(R.id.pickImageButton).performClick();
		Intent pick = shadowOf(again).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 1300x650 PNG is served for the picked uri through the content resolver and handed back
		// as the picker result.
		picture(1300, 650).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri uri = Uri.parse("content://gallery/1");
		shadowOf(again.getContentResolver()).registerInputStreamSupplier(uri,
				() -> new ByteArrayInputStream(png.toByteArray()));
		shadowOf(again).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		ImageView shown = (ImageView) again.findViewById(R.id.postImage);
		assertEquals(View.VISIBLE, shown.getVisibility());
		Bitmap scaled = ((BitmapDrawable) shown.getDrawable()).getBitmap();
		// The preview is scaled to 650x325: half the size, with the 2:1 ratio kept.
		assertEquals(650, scaled.getWidth());
		assertEquals(325, scaled.getHeight());
		submit(again, "with picture");
		RunningService.waitFor(() -> again.isFinishing());
		QuestionAskSuccessActivity done2 = follow(again, QuestionAskSuccessActivity.class);
		// The return button closes the success screen without starting anything.
		done2.findViewById(R.id.returnButton).performClick();
		assertTrue(done2.isFinishing());
		assertNull(shadowOf(done2).getNextStartedActivity());

		// The first page lists b's questions newest first, so the question with a picture comes
		// before the one without.
		List<Question> mine = new ClientFunctions().myquestionQuery(u.getString("loginName"), 1).getQuestions();
		assertEquals("with picture", mine.get(0).getContent());
		assertFalse(mine.get(0).getImgUrl().isEmpty());
		assertEquals("no picture", mine.get(1).getContent());
		assertTrue(mine.get(1).getImgUrl().isEmpty());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void threadShowsPostsAndFullPicture() throws Exception {
		JSONObject a = user(false), b = user(false);
		// The content "<b>why</b>" must appear as the text "why", and the picture is 200x100.
		Question q = post(a, null, "<b>why</b>", picture(200, 100));
		// The answer is returned as the first child of the question in the reply.
		Question ans = post(b, q.getId(), "because", null).getChildren().get(0);
		post(a, -ans.getId(), "thanks", null);
		QuestionViewActivity act = view(q.getId());
		ViewGroup posts = posts(act);
		assertEquals(3, posts.getChildCount());
		String an = a.getString("loginName"), bn = b.getString("loginName");
		// Titles read name, action and a time made of two-digit groups: 提问于 for a question, 回答于
		// for an answer and 评论于 for a comment.
		assertTrue(title(posts, 0).matches(an + " 提问于 \\d\\d-\\d\\d \\d\\d:\\d\\d"));
		assertTrue(title(posts, 1).startsWith(bn + " 回答于 "));
		assertTrue(title(posts, 2).startsWith(an + " 评论于 "));
		assertEquals("why", ((TextView) posts.getChildAt(0).findViewById(R.id.question)).getText().toString());
		// Only answers have a comment button; comments do not, and a post without a picture hides
		// its image view.
		assertEquals(View.VISIBLE, posts.getChildAt(1).findViewById(R.id.commentButton).getVisibility());
		assertEquals(View.GONE, posts.getChildAt(2).findViewById(R.id.commentButton).getVisibility());
		assertEquals(View.GONE, posts.getChildAt(1).findViewById(R.id.questionImage).getVisibility());

		ImageView thumb = (ImageView) posts.getChildAt(0).findViewById(R.id.questionImage);
		RunningService.waitFor(() -> thumb.getDrawable() != null);
		// The thumbnail is 120 pixels wide, while the full-screen view loads the 200-pixel
		// original.
		assertEquals(120, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());
		thumb.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		FullscreenImageFragment full = null;
		// Keeps the last FullscreenImageFragment in the manager's list.
		for (Fragment f : act.getSupportFragmentManager().getFragments()) {
			full = f instanceof FullscreenImageFragment ? (FullscreenImageFragment) f : full;
		}
		View root = full.getView();
		ImageView image = (ImageView) root.findViewById(R.id.imageView);
		RunningService.waitFor(() -> image.getDrawable() != null);
		assertEquals(200, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		assertEquals(View.GONE, root.findViewById(R.id.progressBar).getVisibility());
		// A tap on the full-screen view removes the fragment once the looper has run.
		root.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(full.isAdded());
	}

	@Test
	public void answerAndCommentRedrawThread() throws Exception {
		JSONObject b = user(true);
		// b is logged in and replies to a question asked by another user.
		Question q = post(user(false), null, "ask", null);
		QuestionViewActivity act = view(q.getId());
		assertEquals(1, posts(act).getChildCount());

		shadowOf(act).clickMenuItem(R.id.answer_question);
		QuestionAnswerActivity answer = (QuestionAnswerActivity) reply(act, q.getId(), "my answer");
		assertEquals(2, posts(act).getChildCount());
		assertTrue(title(posts(act), 1).startsWith(b.getString("loginName") + " 回答于 "));

		posts(act).getChildAt(1).findViewById(R.id.commentButton).performClick();
		// The answer's id is read from the first child of the question returned in the answer
		// form's result.
		long answerId = shadowOf(answer).getResultIntent().<Question>getParcelableExtra("question")
				.getChildren().get(0).getId();
		reply(act, answerId, "my comment");
		assertEquals(3, posts(act).getChildCount());
		assertTrue(title(posts(act), 2).startsWith(b.getString("loginName") + " 评论于 "));
	}

	/**
	 * Checks that the started form received the expected parentId and builds the form class the
	 * intent names. It submits the text and waits for the form to finish with result code 1. It
	 * then hands that result to the thread screen and runs the looper so the thread redraws with
	 * the new post.
	 */
	private static Activity reply(QuestionViewActivity act, long parentId, String text) throws Exception {
		ShadowActivity.IntentForResult started = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(parentId, started.intent.getLongExtra("parentId", 0));
		Activity form = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName())
				.asSubclass(Activity.class), started.intent).setup().get();
		submit(form, text);
		RunningService.waitFor(() -> form.isFinishing());
		assertEquals(1, shadowOf(form).getResultCode());
		shadowOf(act).receiveResult(started.intent, 1, shadowOf(form).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		return form;
	}
}

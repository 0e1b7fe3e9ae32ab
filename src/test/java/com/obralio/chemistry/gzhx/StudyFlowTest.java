/*
 * Drives the study screens end to end under Robolectric. Each test builds MainActivity, clicks a
 * home button and follows the started intent into the real activity. It then checks action bar
 * subtitles, list rows, the chapter or textbook drawer, and ViewPager pages filled from the app's
 * own data. The helpers pass every intent through a Parcel, advance the main looper's clock so
 * posted and animated work finishes, and find the page the ViewPager shows. A choice made in a
 * drawer is expected to outlive the activity that made it.
 */
package com.obralio.chemistry.gzhx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obralio.chemistry.common.model.Chapter;
import com.obralio.chemistry.common.model.Knowledge;
import com.obralio.chemistry.common.widget.FractionSpan;
import com.obralio.chemistry.common.widget.SubSpan;
import com.obralio.chemistry.gzhx.util.FontSizeUtil;
import com.obralio.chemistry.gzhx.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The study jobs, from the home screen through the real activities and database. */
@RunWith(RobolectricTestRunner.class)
public class StudyFlowTest {

	/**
	 * idleFor moves the main looper's clock forward by ms and runs every task due by then, delayed
	 * ones included.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent sent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), sent.getComponent().getClassName());
		// Writing the intent to a Parcel and reading it back sends the extras through their
		// writeToParcel and CREATOR, as when passing between activities on a device.
		Parcel p = Parcel.obtain();
		sent.writeToParcel(p, 0);
		// Rewinds to the start so reading begins at the first byte written.
		p.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(p);
		p.recycle();
		// Sets the loader the extras bundle uses when unpacked, so the app's Parcelable classes
		// can be found.
		copy.setExtrasClassLoader(type.getClassLoader());
		return Robolectric.buildActivity(type, copy).setup().get();
	}

	private static <T extends Activity> T open(int button, Class<T> type) {
		// Builds a fresh home screen on each call.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(button).performClick();
		return next(main, type);
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(android.R.id.list);
	}

	private static View row(ListView lv, int pos) {
		return lv.getAdapter().getView(pos, null, lv);
	}

	private static void tap(ListView lv, int pos) {
		// Here the id passed equals the position.
		lv.performItemClick(row(lv, pos), pos, pos);
		// Gives the work the click posted 100 ms to run.
		idle(100);
	}

	private static String subtitle(AppCompatActivity a) {
		return a.getSupportActionBar().getSubtitle().toString();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static View page(Activity a) {
		for (Fragment f : a.getFragmentManager().getFragments()) {
			// The page on screen is the fragment whose user-visible hint is set; if none is set
			// the result is null.
			if (f.getUserVisibleHint()) {
				return f.getView();
			}
		}
		return null;
	}

	private static int resId(Drawable d) {
		// A null drawable gives 0, so comparing it with a resource id fails the assertion instead
		// of throwing.
		return d == null ? 0 : shadowOf(d).getCreatedFromResId();
	}

	private static ListView openDrawer(AppCompatActivity a, String title) {
		// The knowledge and practice screens share this menu item id with different titles, as the
		// two callers pass different ones.
		MenuItem item = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_select_chapter);
		assertEquals(title, item.getTitle().toString());
		// Calls the handler directly instead of clicking the toolbar.
		a.onOptionsItemSelected(item);
		assertTrue(drawerOpen(a));
		return (ListView) a.findViewById(R.id.right_slidermenu);
	}

	private static boolean drawerOpen(Activity a) {
		DrawerLayout dl = (DrawerLayout) a.findViewById(R.id.drawer_layout);
		// Fifty 20 ms steps move the clock on by one second, and computeScroll at each step
		// advances the drawer's slide. The same loop serves both opening and closing.
		for (int i = 0; i < 50; i++) {
			idle(20);
			dl.computeScroll();
		}
		return dl.isDrawerOpen(a.findViewById(R.id.right_slidermenu));
	}

	@Test
	public void notesByChapter() {
		KnowledgeListActivity a = open(R.id.knowledgeButton, KnowledgeListActivity.class);
		assertEquals("第一章 从实验学化学", subtitle(a));
		ListView lv = list(a);
		// The six rows mix Chapter header rows, at positions 0 and 3, with Knowledge rows.
		assertEquals(6, lv.getCount());
		assertEquals("1.1.1", ((Chapter) lv.getItemAtPosition(0)).getCode());
		assertFalse(row(lv, 0).isEnabled());
		assertEquals("混合物的分离和提纯", ((Knowledge) lv.getItemAtPosition(1)).getTitle());
		assertEquals("1.1.2", ((Chapter) lv.getItemAtPosition(3)).getCode());

		ListView drawer = openDrawer(a, "选择章节");
		// Ten drawer rows, starting with a disabled textbook header at position 0.
		assertEquals(10, drawer.getCount());
		assertEquals("必修1", text(row(drawer, 0), R.id.title));
		assertFalse(row(drawer, 0).isEnabled());
		assertTrue(row(drawer, 2).isEnabled());
		// Tapping enabled row 2 closes the drawer, changes the subtitle and reloads the list to
		// nine rows starting at section 1.2.1.
		tap(drawer, 2);
		assertFalse(drawerOpen(a));
		assertEquals("第二章 化学物质及其变化", subtitle(a));
		assertEquals("1.2.1", ((Chapter) list(a).getItemAtPosition(0)).getCode());
		assertEquals(9, list(a).getCount());

		// Built without an intent, the new instance still shows the chapter chosen above, so the
		// choice is stored beyond the activity.
		KnowledgeListActivity again = Robolectric.buildActivity(KnowledgeListActivity.class).setup().get();
		assertEquals("第二章 化学物质及其变化", subtitle(again));
		assertEquals("物质的分类", ((Knowledge) list(again).getItemAtPosition(1)).getTitle());
	}

	@Test
	public void noteDetailPages() {
		KnowledgeListActivity a = open(R.id.knowledgeButton, KnowledgeListActivity.class);
		// Row 2 is the second note under the header at row 0, and the detail opens at page 1, so
		// header rows are not counted as pages.
		tap(list(a), 2);
		KnowledgeDetailActivity d = next(a, KnowledgeDetailActivity.class);
		assertEquals(1, d.viewPager.getCurrentItem());
		// The subtitle keeps the raw markup, while the page title renders it as exactly one
		// SubSpan.
		assertEquals("SO<sub>4</sub><sup>2-</sup>的检验", subtitle(d));
		Spanned title = (Spanned) ((TextView) page(d).findViewById(R.id.title)).getText();
		assertEquals(1, title.getSpans(0, title.length(), SubSpan.class).length);

		d.viewPager.setCurrentItem(3);
		idle(100);
		assertEquals("以物质的量为中心的计算", subtitle(d));
		LinearLayout content = (LinearLayout) page(d).findViewById(R.id.contentContainer);
		// Content is split into a leading text, a table and a trailing text. The table's five rows
		// include a heading row whose second cell has weight 2, and the trailing text holds two
		// FractionSpans.
		assertEquals(3, content.getChildCount());
		assertTrue(((TextView) content.getChildAt(0)).getText().toString().startsWith("各物理量"));
		LinearLayout table = (LinearLayout) content.getChildAt(1);
		assertEquals(5, table.getChildCount());
		LinearLayout head = (LinearLayout) table.getChildAt(0);
		assertEquals("计算公式", ((TextView) head.getChildAt(1)).getText().toString());
		assertEquals(2f, ((LinearLayout.LayoutParams) head.getChildAt(1).getLayoutParams()).weight, 0f);
		Spanned after = (Spanned) ((TextView) content.getChildAt(2)).getText();
		assertEquals(2, after.getSpans(0, after.length(), FractionSpan.class).length);
	}

	@Test
	public void practiceGroups() {
		PracticeGroupListActivity a = open(R.id.practiceButton, PracticeGroupListActivity.class);
		assertEquals("必修1", subtitle(a));
		ListView lv = list(a);
		// Twenty rows in all: disabled chapter headers, plus enabled section and review rows.
		assertEquals(20, lv.getCount());
		assertEquals("第一章 从实验学化学", text(row(lv, 0), R.id.title));
		assertFalse(row(lv, 0).isEnabled());
		assertEquals("第一节 化学实验基本方法", text(row(lv, 1), R.id.title));
		assertEquals("复习题", text(row(lv, 3), R.id.title));
		assertTrue(row(lv, 3).isEnabled());

		ListView drawer = openDrawer(a, "选择教材");
		assertEquals(2, drawer.getCount());
		tap(drawer, 1);
		assertEquals("必修2", subtitle(a));
		// Picking the second textbook stores "2" as the practice textbook and reloads the groups
		// from it.
		assertEquals("2", PreferenceUtil.getTextBookForPractice(a));
		assertEquals("第一章 物质结构 元素周期律", text(row(list(a), 0), R.id.title));
	}

	@Test
	public void practiceList() {
		PracticeGroupListActivity g = open(R.id.practiceButton, PracticeGroupListActivity.class);
		// Row 3 is the chapter's review group; its subtitle joins the chapter title to the review
		// label.
		tap(list(g), 3);
		PracticeListActivity review = next(g, PracticeListActivity.class);
		assertEquals("第一章 从实验学化学复习题", subtitle(review));
		ListView lv = list(review);
		assertEquals(2, lv.getCount());
		assertTrue(text(row(lv, 0), R.id.question).startsWith("1 mol H<sub>2</sub>O"));
		assertEquals("A 6.02×10<sup>23</sup>  B 1.204×10<sup>24</sup>  C 3.01×10<sup>23</sup>  D 2",
				text(row(lv, 0), R.id.options));
		// A question without options shows an empty options text.
		assertEquals("", text(row(lv, 1), R.id.options));

		// The group list activity stays usable after the first follow, so a second row can start
		// another list.
		tap(list(g), 1);
		PracticeListActivity section = next(g, PracticeListActivity.class);
		assertEquals("第一节 化学实验基本方法", subtitle(section));
		assertEquals(2, list(section).getCount());
	}

	@Test
	public void practiceDetailGrading() {
		PracticeGroupListActivity g = open(R.id.practiceButton, PracticeGroupListActivity.class);
		tap(list(g), 1);
		PracticeListActivity l = next(g, PracticeListActivity.class);
		tap(list(l), 0);
		PracticeDetailActivity d = next(l, PracticeDetailActivity.class);
		View p = page(d);
		assertTrue(text(p, R.id.question).startsWith("[单选] 下列混合物"));
		// Single-choice questions have no submit button; one click grades the answer at once.
		assertEquals(View.GONE, p.findViewById(R.id.submitButton).getVisibility());
		LinearLayout options = (LinearLayout) p.findViewById(R.id.optionsContainer);
		assertEquals(4, options.getChildCount());
		CheckBox wrong = (CheckBox) options.getChildAt(2);
		// A wrong pick shows checkbox_wrong, then locks all four options and reveals the answer B.
		wrong.performClick();
		assertEquals(R.drawable.checkbox_wrong, resId(wrong.getButtonDrawable()));
		for (int i = 0; i < 4; i++) {
			assertFalse(options.getChildAt(i).isClickable());
		}
		assertEquals(View.VISIBLE, p.findViewById(R.id.answerContainer).getVisibility());
		assertEquals("B", text(p, R.id.answerText));

		d.viewPager.setCurrentItem(1);
		idle(100);
		p = page(d);
		assertTrue(text(p, R.id.question).startsWith("[多选] "));
		options = (LinearLayout) p.findViewById(R.id.optionsContainer);
		options.getChildAt(0).performClick();
		options.getChildAt(1).performClick();
		assertEquals(R.drawable.checkbox_checked, resId(((CheckBox) options.getChildAt(1)).getButtonDrawable()));
		// In multiple choice, picks are only marked checked and nothing is revealed until submit.
		assertEquals(View.GONE, p.findViewById(R.id.answerContainer).getVisibility());
		Drawable plain = options.getChildAt(3).getBackground();
		// A and B are picked and the answer is A,C. Submitting turns A green (right), B red (wrong
		// pick) and C green (missed), and leaves D on its original Drawable object.
		p.findViewById(R.id.submitButton).performClick();
		assertEquals(R.drawable.stroke_green_bg, resId(options.getChildAt(0).getBackground()));
		assertEquals(R.drawable.stroke_red_bg, resId(options.getChildAt(1).getBackground()));
		assertEquals(R.drawable.stroke_green_bg, resId(options.getChildAt(2).getBackground()));
		assertSame(plain, options.getChildAt(3).getBackground());
		assertEquals("A,C", text(p, R.id.answerText));
		assertEquals(View.GONE, p.findViewById(R.id.submitButton).getVisibility());

		tap(list(g), 2);
		l = next(g, PracticeListActivity.class);
		tap(list(l), 0);
		d = next(l, PracticeDetailActivity.class);
		CheckBox right = (CheckBox) ((LinearLayout) page(d).findViewById(R.id.optionsContainer)).getChildAt(0);
		right.performClick();
		// The first option is correct here, so picking it shows checkbox_right.
		assertEquals(R.drawable.checkbox_right, resId(right.getButtonDrawable()));
		d.viewPager.setCurrentItem(1);
		idle(100);
		p = page(d);
		assertTrue(text(p, R.id.question).startsWith("[填空] "));
		// A fill-in question has no options. Its submit button is relabelled and, when clicked,
		// reveals the answer and the explanation.
		assertEquals(0, ((LinearLayout) p.findViewById(R.id.optionsContainer)).getChildCount());
		assertEquals("显示答案", text(p, R.id.submitButton));
		p.findViewById(R.id.submitButton).performClick();
		assertEquals(View.VISIBLE, p.findViewById(R.id.answerContainer).getVisibility());
		assertEquals("4.0", text(p, R.id.answerText));
		assertTrue(text(p, R.id.explainText).startsWith("n(NaOH)"));
	}

	@Test
	public void fontSizeFromHomeDrawer() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Row 1 is the first entry after the header, the font-size entry.
		tap(main.rightSliderMenu, 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Normal is the size checked before any choice is made.
		assertTrue(((RadioButton) dialog.findViewById(R.id.sizeNormal)).isChecked());
		dialog.findViewById(R.id.sizeBig).performClick();
		idle(100);
		// Choosing a size closes the dialog at once and stores "big".
		assertFalse(dialog.isShowing());
		assertEquals("big", FontSizeUtil.getFontSize(main));
		tap(main.rightSliderMenu, 1);
		// Reopening the dialog checks the stored size.
		assertTrue(((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.sizeBig)).isChecked());

		main.findViewById(R.id.knowledgeButton).performClick();
		KnowledgeListActivity a = next(main, KnowledgeListActivity.class);
		// Row 1 of a list opened afterwards is itself a TextView, and its text size must equal the
		// fontsize_big dimension.
		assertEquals(a.getResources().getDimension(R.dimen.fontsize_big),
				((TextView) row(list(a), 1)).getTextSize(), 0f);
	}
}

package com.obralio.chemistry.gzhx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obralio.chemistry.question.QuestionListActivity;
import com.obralio.chemistry.user.Login;
import com.obralio.chemistry.user.UserMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import wsstub.RunningService;

/** Home screen jobs: sections, right drawer and its header and entries, about, tools. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Kept so a test can drive pause and resume on the same activity later.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		RunningService.start();
		// Robolectric runs MainActivity through create, start and resume before each test, after
		// RunningService.start().
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
	}

	/**
	 * getNextStartedActivity removes the intent from the activity's queue, so each call consumes
	 * one start. If no activity was started, next is null and the call fails at getComponent.
	 */
	private <T extends Activity> T follow(Class<T> type) {
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		// The target is built from the very intent MainActivity sent, so any extras reach it.
		return Robolectric.buildActivity(type, next).setup().get();
	}

	private void clickEntry(int titleRes) {
		ListView list = main.rightSliderMenu;
		// Starts at 1 because position 0 is the drawer header. With the header and four entries
		// the count is 5, so i runs from 1 to 4.
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (((TextView) row.findViewById(R.id.title)).getText().equals(main.getString(titleRes))) {
				// The id passed is i - 1, the entry's index without the header row.
				list.performItemClick(row, i, i - 1);
				// Runs the work the click posted, such as a dialog or a toast, before the caller
				// asserts on it.
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new AssertionError("no entry");
	}

	private void toggleDrawer() {
		// clickMenuItem sends the item to the activity as if it were chosen from the options menu.
		shadowOf(main).clickMenuItem(R.id.right_sliding);
		// Moving the clock on by a second and then calling computeScroll settles the drawer's
		// slide, so isDrawerOpen reports its final state.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		main.drawerLayout.computeScroll();
		ShadowLooper.idleMainLooper();
	}

	private static int resOf(ImageView image) {
		// getCreatedFromResId gives the resource id the drawable was loaded from, so it can be
		// compared with R.drawable ids.
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void homeButtonsOpenSections() {
		// The two arrays pair by index: button i must start types[i].
		int[] ids = { R.id.knowledgeButton, R.id.practiceButton, R.id.qaButton, R.id.toolButton };
		Class<?>[] types = { KnowledgeListActivity.class, PracticeGroupListActivity.class,
				QuestionListActivity.class, ToolListActivity.class };
		for (int i = 0; i < ids.length; i++) {
			main.findViewById(ids[i]).performClick();
			follow(types[i].asSubclass(Activity.class));
		}
	}

	@Test
	public void menuItemTogglesDrawer() {
		assertFalse(main.drawerLayout.isDrawerOpen(main.rightSliderMenu));
		toggleDrawer();
		assertTrue(main.drawerLayout.isDrawerOpen(main.rightSliderMenu));
		toggleDrawer();
		assertFalse(main.drawerLayout.isDrawerOpen(main.rightSliderMenu));
	}

	@Test
	public void headerShowsLoginStateAndIsRefreshedOnResume() {
		// The later assertions read these same view objects after resume. The view returned at
		// position 0 must therefore be the one the activity refreshes.
		View header = main.rightSliderMenu.getAdapter().getView(0, null, main.rightSliderMenu);
		ImageView image = (ImageView) header.findViewById(R.id.headImage);
		TextView name = (TextView) header.findViewById(R.id.nameText);
		assertEquals(R.drawable.user_profile_anon, resOf(image));
		assertEquals(main.getString(R.string.loginOrReg), name.getText().toString());
		image.performClick();
		follow(Login.class);
		name.performClick();
		follow(Login.class);

		// Storing a loginName in the login_user preferences, then pausing and resuming, makes the
		// header show the logged-in state.
		main.getSharedPreferences("login_user", 0).edit().putString("loginName", "homeUser").commit();
		controller.pause().resume();
		assertEquals(R.drawable.user_profile, resOf(image));
		assertEquals("homeUser", name.getText().toString());
		name.performClick();
		follow(UserMain.class);
		image.performClick();
		// This click only checks the target class; the activity is not built.
		assertEquals(UserMain.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// An empty loginName counts as logged out, as the anonymous image asserted next shows.
		main.getSharedPreferences("login_user", 0).edit().putString("loginName", "").commit();
		controller.pause().resume();
		assertEquals(R.drawable.user_profile_anon, resOf(image));
		image.performClick();
		follow(Login.class);
	}

	@Test
	public void drawerEntriesHaveIconsAndFontSizeShowsDialog() {
		ListView list = main.rightSliderMenu;
		int[] icons = { R.drawable.icon_font_size, R.drawable.icon_direction, R.drawable.icon_heart,
				R.drawable.icon_info };
		// One more than the icons because the header occupies position 0.
		assertEquals(icons.length + 1, list.getAdapter().getCount());
		for (int i = 0; i < icons.length; i++) {
			View row = list.getAdapter().getView(i + 1, null, list);
			assertEquals(icons[i], resOf((ImageView) row.findViewById(R.id.icon)));
		}
		clickEntry(R.string.fontsize);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The sizeGroup view shows that the dialog is the font-size chooser.
		assertTrue(dialog.findViewById(R.id.sizeGroup) != null);
	}

	@Test
	public void feedbackShowsWelcomeText() {
		clickEntry(R.string.menu_feedback);
		assertEquals(main.getString(R.string.welcome_feedback), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rateStartsMarketOnlyWhenOneResolves() {
		clickEntry(R.string.menu_eval);
		// While nothing resolves the market intent, the rate entry starts no activity.
		assertNull(shadowOf(main).getNextStartedActivity());

		Intent market = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + main.getPackageName()));
		// A ResolveInfo registered for exactly this intent lets the package manager resolve it, so
		// the second click starts it.
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new android.content.pm.ActivityInfo();
		store.activityInfo.packageName = "store";
		store.activityInfo.name = "store.Main";
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(market, store);
		clickEntry(R.string.menu_eval);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		// The started intent carries the same market URI, built from the app's package name.
		assertEquals(market.getData(), started.getData());
	}

	@Test
	public void aboutShowsNameAndVersion() {
		clickEntry(R.string.menu_about);
		AboutActivity about = follow(AboutActivity.class);
		assertEquals(about.getString(R.string.app_name),
				((TextView) about.findViewById(R.id.appNameText)).getText().toString());
		// The version text only has to contain "1.1"; the rest of it is not checked.
		assertTrue(((TextView) about.findViewById(R.id.versionText)).getText().toString()
				.contains("1.1"));
	}

	@Test
	public void toolsListThePeriodicTable() {
		main.findViewById(R.id.toolButton).performClick();
		ToolListActivity tools = follow(ToolListActivity.class);
		ListView list = (ListView) tools.findViewById(android.R.id.list);
		// The tool list holds exactly one entry, the periodic table.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(tools.getString(R.string.periodic_table), list.getAdapter().getItem(0));
	}
}

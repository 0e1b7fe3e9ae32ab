/*
 * Drives each account job through the app's activities under Robolectric: login from the drawer
 * header, registration, the profile rows and logout, editing details, changing password and email,
 * resetting a password, and the collection calls. The static helpers at the top are shared with
 * UserRulesTest: newUser registers a fresh account through ClientFunctions, loggedIn writes it
 * into the login preferences, build and open create activities, and fill, click and await drive
 * and watch the views. click idles the main looper after each press so posted work has run before
 * the next check, while service replies are awaited with RunningService.waitFor.
 */
package com.obralio.chemistry.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.obralio.chemistry.gzhx.MainActivity;
import com.obralio.chemistry.user.util.DateTimeUtil;
import com.obralio.chemistry.user.wsclient.ClientFunctions;
import com.obralio.chemistry.user.wsclient.JSONParser;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import wsstub.RunningService;

/** The account jobs, each through the app's screens against the service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {
	/**
	 * Every account newUser registers gets this password; its seven characters pass the 6-to-100
	 * length check the screens apply.
	 */
	static final String PSW = "secret1";
	/**
	 * Counter appended by unique, so two calls in the same nanosecond still give different names.
	 */
	private static int seq;

	@Before
	public void start() throws Exception {
		RunningService.start();
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static String unique(String prefix) {
		// The modulo keeps the time part to at most nine digits: prefix u with nanoTime
		// 12345678901234 gives u678901234_1 on the first call, long enough for the six-character
		// minimum and far below 100.
		return prefix + System.nanoTime() % 1000000000L + "_" + ++seq;
	}

	static JSONObject newUser(boolean withEmail) throws Exception {
		String name = unique("u");
		// An empty email registers the account without one; the reply's user object carries the
		// fields the tests read, such as loginName, recordId, regTime and email.
		JSONObject r = new ClientFunctions().registerUser(withEmail ? name + "@example.com" : "", name, PSW);
		assertEquals("success", r.getString("result"));
		return r.getJSONObject("user");
	}

	static JSONObject loggedIn(JSONObject u) {
		// No login request is made: the screens read whatever these preferences hold as the
		// logged-in account.
		UserPreferencesUtil.setLoginInfo(app(), u);
		return u;
	}

	static JSONObject verify(String email) {
		// Calls the service's verify-email path directly, so the email counts as verified without
		// the app; ws.context must be set or the URL begins with null.
		return new JSONParser().getJSONFromUrl(System.getProperty("ws.context")
				+ "/ws/appuser/verifyemail?email=" + email);
	}

	static <T extends Activity> T build(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	static <T extends Activity> T open(Activity from, Class<T> type) {
		// Builds the target from the intent the previous screen started, so the app's extras reach
		// it; a null intent or a different class fails the test.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(type, i).setup().get();
	}

	static void fill(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Runs work posted by the click, such as dialogs and toasts shown on the main thread.
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void await(Activity a, int id, String expected) throws Exception {
		// Looks the view up through the decor view and waits until its text equals the expected
		// value.
		RunningService.waitFor(() -> expected.equals(text(a.getWindow().getDecorView(), id)));
	}

	static void finished(Activity a) throws Exception {
		RunningService.waitFor(a::isFinishing);
	}

	static SharedPreferences prefs() {
		// The preference file that holds the login; tests read it to see what the app stored.
		return app().getSharedPreferences("login_user", 0);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static String row(UserMain m, int i) {
		ViewGroup rows = (ViewGroup) m.findViewById(R.id.setting_view_userinfo);
		// Each info row keeps its value in child 1; index 0 is the login name, 1 the email, then
		// on in the order checked in userMainRowsAndLogout.
		return ((TextView) ((ViewGroup) rows.getChildAt(i)).getChildAt(1)).getText().toString();
	}

	@Test
	public void loginFromDrawerHeader() throws Exception {
		JSONObject u = newUser(true);
		String name = u.getString("loginName");
		// Verifying first makes the stored mailChecked below equal 1.
		verify(u.getString("email"));
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		TextView header = (TextView) home.get().findViewById(R.id.nameText);
		// With nobody logged in the header shows the login-or-register text.
		assertEquals(app().getString(R.string.loginOrReg), header.getText().toString());
		header.performClick();
		Login login = open(home.get(), Login.class);
		fill(login, R.id.username, name);
		fill(login, R.id.password, "wrong12");
		click(login, R.id.login);
		await(login, R.id.login_error, "用户名或密码错误");
		assertFalse(UserPreferencesUtil.isLogin(app()));
		// The upper-cased email still logs in, so the match on email ignores case.
		fill(login, R.id.username, u.getString("email").toUpperCase());
		fill(login, R.id.password, PSW);
		click(login, R.id.login);
		finished(login);
		assertEquals(name, prefs().getString("loginName", null));
		assertEquals(u.getString("recordId"), prefs().getString("recordId", null));
		assertEquals(u.getString("regTime"), prefs().getString("regTime", null));
		assertEquals(1, prefs().getInt("mailChecked", 0));
		assertEquals(name, row(open(login, UserMain.class), 0));
		// Pausing and resuming makes the header reread the login and show the name; a click then
		// opens UserMain instead of Login.
		home.pause().resume();
		assertEquals(name, header.getText().toString());
		header.performClick();
		open(home.get(), UserMain.class);

		Login again = build(Login.class);
		click(again, R.id.forgetPsw);
		open(again, PasswordReset.class);
		// The register menu item both opens Register and finishes Login.
		shadowOf(again).clickMenuItem(R.id.action_register);
		open(again, Register.class);
		assertTrue(again.isFinishing());
	}

	@Test
	public void register() throws Exception {
		Register reg = build(Register.class);
		// A name that is already registered must be refused by the service.
		fill(reg, R.id.username, newUser(false).getString("loginName"));
		fill(reg, R.id.password, PSW);
		fill(reg, R.id.repeatPassword, PSW);
		click(reg, R.id.register);
		await(reg, R.id.register_error, "用户名已经存在");
		// The password fields keep their text, so only the name and email change for the second
		// try.
		String name = unique("r");
		fill(reg, R.id.username, name);
		fill(reg, R.id.email, name + "@example.com");
		click(reg, R.id.register);
		finished(reg);
		// A successful registration logs the user in and stores name and email.
		assertEquals("注册成功", toast());
		assertEquals(name, prefs().getString("loginName", null));
		assertEquals(name + "@example.com", prefs().getString("email", null));
		assertEquals(name, row(open(reg, UserMain.class), 0));
	}

	@Test
	public void userMainRowsAndLogout() throws Exception {
		JSONObject u = newUser(true);
		// The added fields go only into the preferences, so the rows show what the app stored
		// locally.
		loggedIn(u.put("realName", "张三").put("gender", "F").put("birthday", "2000-01-02")
				.put("mobilePhone", "13800000000").put("qq", "12345"));
		UserMain main = build(UserMain.class);
		// Expected rows in order: gender F shows as the female label, the unverified email gets a
		// suffix, and regTime and logTime go through DateTimeUtil.dateToStr.
		String[] shown = {u.getString("loginName"), u.getString("email") + " (未验证)", "张三", "女",
				"2000-01-02", "13800000000", "12345",
				DateTimeUtil.dateToStr(new Date(u.getLong("regTime"))),
				DateTimeUtil.dateToStr(new Date(u.getLong("logTime")))};
		ViewGroup rows = (ViewGroup) main.findViewById(R.id.setting_view_userinfo);
		assertEquals(shown.length, rows.getChildCount());
		for (int i = 0; i < shown.length; i++) {
			assertEquals(shown[i], row(main, i));
			rows.getChildAt(i).performClick();
			Intent started = shadowOf(main).getNextStartedActivity();
			// Row 1 opens ChangeEmail, rows 2 to 6 open UserEdit, and rows 0, 7 and 8 open
			// nothing.
			String expected = i == 1 ? ChangeEmail.class.getName()
					: i >= 2 && i <= 6 ? UserEdit.class.getName() : null;
			assertEquals(expected, started == null ? null : started.getComponent().getClassName());
		}
		((ViewGroup) main.findViewById(R.id.setting_button_chgpsw)).getChildAt(0).performClick();
		open(main, ChangePassword.class);

		click(main, R.id.logout);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The negative button cancels logout: still logged in and the screen stays open.
		idle();
		assertTrue(UserPreferencesUtil.isLogin(app()));
		assertFalse(main.isFinishing());
		click(main, R.id.logout);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Confirming logout empties the login preferences, opens Login and finishes UserMain.
		assertTrue(prefs().getAll().isEmpty());
		open(main, Login.class);
		assertTrue(main.isFinishing());
	}

	@Test
	public void userEdit() throws Exception {
		JSONObject u = loggedIn(newUser(true).put("realName", "李四").put("gender", "M").put("qq", "777"));
		UserMain main = build(UserMain.class);
		((ViewGroup) main.findViewById(R.id.setting_view_userinfo)).getChildAt(4).performClick();
		UserEdit edit = open(main, UserEdit.class);
		assertEquals("李四", text(edit.getWindow().getDecorView(), R.id.realName));
		assertEquals("777", text(edit.getWindow().getDecorView(), R.id.qq));
		assertTrue(((CompoundButton) edit.findViewById(R.id.maleRadio)).isChecked());
		edit.findViewById(R.id.birthday).requestFocus();
		idle();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// With no birthday stored, the picker starts 16 years before the current year.
		assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 16, picker.getDatePicker().getYear());
		// DatePicker months start at 0, so month 2 is March and the field reads 1990-03-05.
		picker.updateDate(1990, 2, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("1990-03-05", text(edit.getWindow().getDecorView(), R.id.birthday));
		click(edit, R.id.femaleRadio);
		fill(edit, R.id.mobilePhone, "139");
		click(edit, R.id.submitButton);
		finished(edit);
		assertEquals("修改个人信息成功", toast());
		assertEquals("F", prefs().getString("gender", null));
		assertEquals("1990-03-05", prefs().getString("birthday", null));
		// Fields this screen does not edit, email and recordId, survive the save.
		assertEquals(u.getString("email"), prefs().getString("email", null));
		assertEquals(u.getString("recordId"), prefs().getString("recordId", null));
		assertEquals("1990-03-05", row(open(edit, UserMain.class), 4));
		// A fresh login reads the service's copy, so the phone and the realName that was only
		// stored locally both reached the service.
		JSONObject saved = new ClientFunctions().loginUser(u.getString("loginName"), PSW).getJSONObject("user");
		assertEquals("139", saved.getString("mobilePhone"));
		assertEquals("李四", saved.getString("realName"));
	}

	@Test
	public void changePassword() throws Exception {
		String name = loggedIn(newUser(false)).getString("loginName");
		ChangePassword chg = build(ChangePassword.class);
		fill(chg, R.id.oldPassword, "wrong12");
		fill(chg, R.id.newPassword, "newpass");
		fill(chg, R.id.repeatPassword, "newpass");
		click(chg, R.id.submitButton);
		// A wrong old password is refused by the service and shown in msg_error.
		await(chg, R.id.msg_error, "原密码错误");
		fill(chg, R.id.oldPassword, PSW);
		click(chg, R.id.submitButton);
		await(chg, R.id.msg_error, "密码修改成功");
		assertEquals("密码修改成功", toast());
		// After success the new password field is cleared.
		assertEquals("", text(chg.getWindow().getDecorView(), R.id.newPassword));
		ClientFunctions cf = new ClientFunctions();
		// The old password no longer logs in and the new one does.
		assertEquals("fail", cf.loginUser(name, PSW).getString("result"));
		assertEquals("success", cf.loginUser(name, "newpass").getString("result"));
	}

	@Test
	public void changeEmailAndResend() throws Exception {
		JSONObject u = loggedIn(newUser(true));
		ChangeEmail chg = build(ChangeEmail.class);
		click(chg, R.id.resendEmail);
		// The resend button disables itself once the mail is sent.
		RunningService.waitFor(() -> !chg.findViewById(R.id.resendEmail).isEnabled());
		assertEquals("邮箱验证邮件发送成功", toast());
		assertEquals("success", verify(u.getString("email")).getString("result"));
		// A new screen asking again learns the email is verified and stores mailChecked 1.
		ChangeEmail again = build(ChangeEmail.class);
		click(again, R.id.resendEmail);
		RunningService.waitFor(() -> prefs().getInt("mailChecked", 0) == 1);
		assertEquals("邮箱已经验证", toast());
		assertEquals(u.getString("email"), row(build(UserMain.class), 1));
		// Once verified, the resend button is hidden.
		assertEquals(View.GONE, build(ChangeEmail.class).findViewById(R.id.resendEmail).getVisibility());

		String email = unique("n") + "@example.com";
		fill(again, R.id.email, email);
		fill(again, R.id.password, "wrong12");
		click(again, R.id.submitButton);
		await(again, R.id.msg_error, "密码错误");
		fill(again, R.id.password, PSW);
		click(again, R.id.submitButton);
		await(again, R.id.msg_error, "已发送确认邮件到您的邮箱，请确认");
		assertEquals(email, prefs().getString("email", null));
		// Changing the email resets mailChecked to 0 in the preferences and stores the new address
		// on both sides.
		assertEquals(0, prefs().getInt("mailChecked", -1));
		assertEquals(email + " (未验证)", row(build(UserMain.class), 1));
		assertEquals(email, new ClientFunctions().loginUser(u.getString("loginName"), PSW)
				.getJSONObject("user").getString("email"));
	}

	@Test
	public void passwordReset() throws Exception {
		String email = newUser(true).getString("email");
		PasswordReset reset = build(PasswordReset.class);
		// The x prefix makes an address that was never registered, so the service refuses and the
		// screen stays open.
		fill(reset, R.id.email, "x" + email);
		click(reset, R.id.submitButton);
		await(reset, R.id.msg_error, "该邮箱没有注册");
		assertFalse(reset.isFinishing());
		fill(reset, R.id.email, email);
		click(reset, R.id.submitButton);
		finished(reset);
		assertEquals("重设密码的邮件已经发送到您的邮箱", toast());
	}

	@Test
	public void registered() throws Exception {
		// The name is changed only in the preferences, so the screen can only be showing the
		// stored name.
		loggedIn(newUser(false).put("loginName", "shown_name"));
		Registered done = Robolectric.buildActivity(Registered.class,
				new Intent(app(), Registered.class)).setup().get();
		assertEquals("shown_name", text(done.getWindow().getDecorView(), R.id.loginName));
		click(done, R.id.returnButton);
		assertTrue(done.isFinishing());
		// The return button finishes the screen without starting another.
		assertNull(shadowOf(done).getNextStartedActivity());
	}

	@Test
	public void noNetworkSendsNothing() throws Exception {
		loggedIn(newUser(true));
		// With no active network, every screen below must refuse to send.
		shadowOf((ConnectivityManager) app().getSystemService(Application.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		String net = app().getString(R.string.net_connect_error);
		String name = unique("z");
		// Each row holds the activity class, submit button id, error view id and expected error
		// text, then pairs of field id and value to fill.
		Object[][] screens = {
				{Login.class, R.id.login, R.id.login_error, net, R.id.username, name, R.id.password, PSW},
				{Register.class, R.id.register, R.id.register_error, "Error in Network Connection",
						R.id.username, name, R.id.password, PSW, R.id.repeatPassword, PSW},
				{UserEdit.class, R.id.submitButton, R.id.edit_error, "Error in Network Connection"},
				{ChangePassword.class, R.id.submitButton, R.id.msg_error, net,
						R.id.oldPassword, PSW, R.id.newPassword, PSW, R.id.repeatPassword, PSW},
				{ChangeEmail.class, R.id.submitButton, R.id.msg_error, net, R.id.email, name + "@example.com",
						R.id.password, PSW},
				{PasswordReset.class, R.id.submitButton, R.id.msg_error, net}};
		for (Object[] s : screens) {
			Activity a = build((Class<? extends Activity>) s[0]);
			// Starts at index 4, past the four fixed entries, and steps over id/value pairs.
			for (int i = 4; i < s.length; i += 2) {
				fill(a, (Integer) s[i], (String) s[i + 1]);
			}
			ShadowToast.reset();
			click(a, (Integer) s[1]);
			// Every screen shows the network toast, though Register and UserEdit write a different
			// text into their error view.
			assertEquals(net, toast());
			assertEquals(s[3], text(a.getWindow().getDecorView(), (Integer) s[2]));
			if (a instanceof ChangeEmail) {
				ShadowToast.reset();
				click(a, R.id.resendEmail);
				assertEquals(net, toast());
			}
		}
		assertNull(ShadowDialog.getLatestDialog());
		// The name typed into Login and Register is still free, so neither sent a registration.
		assertEquals("success", new ClientFunctions().registerUser("", name, PSW).getString("result"));
	}

	@Test
	public void noReplyShowsConnectionError() throws Exception {
		JSONObject u = loggedIn(newUser(true));
		// Requests to the four listed paths get no reply inside this block, so each screen must
		// show the connection-error text.
		RunningService.withoutReply(() -> {
			ChangePassword psw = build(ChangePassword.class);
			fill(psw, R.id.oldPassword, PSW);
			fill(psw, R.id.newPassword, "newpass");
			fill(psw, R.id.repeatPassword, "newpass");
			click(psw, R.id.submitButton);
			await(psw, R.id.msg_error, "连接服务器异常");
			UserEdit edit = build(UserEdit.class);
			click(edit, R.id.submitButton);
			await(edit, R.id.edit_error, "连接服务器异常");
			assertFalse(edit.isFinishing());
			ChangeEmail email = build(ChangeEmail.class);
			fill(email, R.id.email, "n" + u.getString("email"));
			fill(email, R.id.password, PSW);
			click(email, R.id.submitButton);
			await(email, R.id.msg_error, "连接服务器异常");
			click(email, R.id.resendEmail);
			RunningService.waitFor(() -> "连接服务器异常".equals(toast()));
		}, "/ws/appuser/chgpsw", "/ws/appuser/edit", "/ws/appuser/chgemail", "/ws/appuser/resendemailcheck");
		// The failed email change left the stored email as it was.
		assertEquals(u.getString("email"), prefs().getString("email", null));
		// The last dialog shown is no longer showing after the failures.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void collectionCalls() throws Exception {
		JSONObject u = newUser(false);
		String name = u.getString("loginName");
		String id = u.getString("recordId");
		ClientFunctions cf = new ClientFunctions();
		// Ids uploaded as 3, 1, 2 come back sorted; deleting 2 leaves [1,3], and a later fetch
		// returns the same.
		assertEquals("[1,2,3]", cf.uploadCollection(name, id, Arrays.asList(3L, 1L, 2L))
				.getJSONArray("practiceIds").toString());
		assertEquals("[1,3]", cf.deleteCollection(name, id, Arrays.asList(2L))
				.getJSONArray("practiceIds").toString());
		JSONObject ids = cf.getCollectIds(name, id);
		assertEquals("success", ids.getString("result"));
		assertEquals("[1,3]", ids.getJSONArray("practiceIds").toString());
		// A record id with extra query text or one that does not match the account makes the call
		// fail.
		assertEquals("fail", cf.getCollectIds(name, id + "&x=1").getString("result"));
		assertEquals("fail", cf.uploadCollection(name, "other", Arrays.asList(4L)).getString("result"));
	}
}

/*
 * Checks the input rules of the account screens: each bad value must be refused with a toast, and
 * a few values that pass those checks are then refused by the service. It reuses UserJobsTest's
 * static helpers; refused fills field id/value pairs, clicks a button and compares the latest
 * toast. Fields keep their text between refused calls, so each call changes only the fields it
 * lists and the earlier ones still hold their last values.
 */
package com.obralio.chemistry.user;

import static com.obralio.chemistry.user.UserJobsTest.PSW;
import static com.obralio.chemistry.user.UserJobsTest.await;
import static com.obralio.chemistry.user.UserJobsTest.build;
import static com.obralio.chemistry.user.UserJobsTest.click;
import static com.obralio.chemistry.user.UserJobsTest.fill;
import static com.obralio.chemistry.user.UserJobsTest.loggedIn;
import static com.obralio.chemistry.user.UserJobsTest.newUser;
import static com.obralio.chemistry.user.UserJobsTest.prefs;
import static com.obralio.chemistry.user.UserJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obralio.chemistry.user.util.RegexCheckUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import wsstub.RunningService;

/** The input checks of the account screens and the service's refusals they show. */
@RunWith(RobolectricTestRunner.class)
public class UserRulesTest {
	/**
	 * 101 'a' characters, one over the 100 limit; new char[101] starts as NUL characters, which
	 * replace turns into 'a'.
	 */
	private static final String LONG = new String(new char[101]).replace('\0', 'a');
	private static final String LONG_EMAIL = LONG.substring(12) + "@example.com";

	@Before
	public void start() throws Exception {
		RunningService.start();
	}

	private static void refused(Activity a, int button, String message, Object... fields) {
		for (int i = 0; i < fields.length; i += 2) {
			fill(a, (Integer) fields[i], (String) fields[i + 1]);
		}
		click(a, button);
		// Only the latest toast is compared, so each refusal must show as a toast.
		assertEquals(message, toast());
	}

	@Test
	public void regexChecks() {
		// User names allow letters, digits and underscore only; empty, spaced or Chinese names
		// fail.
		assertTrue(RegexCheckUtil.checkUserName("Ab_09"));
		assertFalse(RegexCheckUtil.checkUserName(""));
		assertFalse(RegexCheckUtil.checkUserName("ab cd"));
		assertFalse(RegexCheckUtil.checkUserName("张三abc"));
		// Emails need one @, a dot in the domain and no spaces.
		assertTrue(RegexCheckUtil.checkEmail("a.b-c@mail.example.com"));
		assertFalse(RegexCheckUtil.checkEmail("a@example"));
		assertFalse(RegexCheckUtil.checkEmail("a@b@example.com"));
		assertFalse(RegexCheckUtil.checkEmail("a b@example.com"));
		// Birthdays must be real dates written yyyy-MM-dd: 2000 is a leap year, 1999 is not.
		assertTrue(RegexCheckUtil.checkBirthday("2000-02-29"));
		assertFalse(RegexCheckUtil.checkBirthday("1999-02-29"));
		assertFalse(RegexCheckUtil.checkBirthday("1990-2-3"));
		assertFalse(RegexCheckUtil.checkBirthday("1990/02/03"));
	}

	@Test
	public void loginAndRegisterChecks() throws Exception {
		Login login = build(Login.class);
		refused(login, R.id.login, "用户名或Email的长度不能大于100", R.id.username, LONG, R.id.password, PSW);
		// The password still holds PSW, so only the name's form is at fault here.
		refused(login, R.id.login, "用户名或Email输入不合法", R.id.username, "ab cd");
		// 12345 is five characters, one short of six.
		refused(login, R.id.login, "密码的长度要在6和100之间", R.id.username, "abcdef", R.id.password, "12345");
		refused(login, R.id.login, "密码的长度要在6和100之间", R.id.password, LONG);

		Register reg = build(Register.class);
		String length = "用户名的长度要在6和100之间";
		// Six spaces fail the length rule, so the name is trimmed before its length is checked.
		refused(reg, R.id.register, length, R.id.username, "      ");
		refused(reg, R.id.register, length, R.id.username, "abcde");
		refused(reg, R.id.register, length, R.id.username, LONG);
		refused(reg, R.id.register, "用户名只能包含字母数字和下划线", R.id.username, "abc-def");
		// The name is now valid, so the email check is reached.
		refused(reg, R.id.register, "输入的Email不合法", R.id.username, "abcdef", R.id.email, "a@b");
		refused(reg, R.id.register, "Email的长度要小于100", R.id.email, LONG_EMAIL);
		// Clearing the email passes that check, so email is optional and the short password is
		// refused next.
		refused(reg, R.id.register, "密码的长度要在6和100之间", R.id.email, "", R.id.password, "12345");
		// The repeat in upper case is refused, so the comparison is case-sensitive.
		refused(reg, R.id.register, "两次输入的密码不一致", R.id.password, PSW, R.id.repeatPassword,
				PSW.toUpperCase());
		// No dialog opened, so none of these refusals sent a request.
		assertNull(ShadowDialog.getLatestDialog());

		// The password still holds PSW; only the repeat is set to match, leaving the
		// already-registered email for the service to refuse.
		fill(reg, R.id.username, UserJobsTest.unique("e"));
		fill(reg, R.id.email, newUser(true).getString("email"));
		fill(reg, R.id.repeatPassword, PSW);
		click(reg, R.id.register);
		await(reg, R.id.register_error, "该邮箱已经被注册");
		assertFalse(UserPreferencesUtil.isLogin(reg));
	}

	@Test
	public void editChecksAndStaleLogin() throws Exception {
		loggedIn(newUser(false).put("recordId", "stale").put("qq", "1"));
		UserEdit edit = build(UserEdit.class);
		// Dropping 50 of 101 leaves 51 characters, one over the 50 limit.
		String fifty1 = LONG.substring(50);
		// 1990-02-30 fits the pattern but is not a real date.
		refused(edit, R.id.submitButton, "生日格式不合法", R.id.birthday, "1990-02-30");
		// Each call clears the field refused before it, so the next check is reached.
		refused(edit, R.id.submitButton, "手机号的长度要小于50", R.id.birthday, "", R.id.mobilePhone, fifty1);
		refused(edit, R.id.submitButton, "QQ号的长度要小于50", R.id.mobilePhone, "", R.id.qq, fifty1);
		refused(edit, R.id.submitButton, "姓名的长度要小于50", R.id.qq, "2", R.id.realName, fifty1);
		assertNull(ShadowDialog.getLatestDialog());
		fill(edit, R.id.realName, "王五");
		click(edit, R.id.submitButton);
		// With every field valid, the record id the service does not accept makes it refuse, and
		// the stored qq and realName stay as they were.
		await(edit, R.id.edit_error, "用户验证失败，请重新登录");
		assertEquals("1", prefs().getString("qq", null));
		assertEquals("", prefs().getString("realName", null));
	}

	@Test
	public void passwordAndEmailChecks() throws Exception {
		// The checks run before any login is stored, so they happen on the device.
		ChangePassword psw = build(ChangePassword.class);
		refused(psw, R.id.submitButton, "原密码长度要在6和100之间", R.id.oldPassword, "12345");
		refused(psw, R.id.submitButton, "新密码长度要在6和100之间", R.id.oldPassword, PSW,
				R.id.newPassword, LONG);
		// secret2 differs from PSW in one character.
		refused(psw, R.id.submitButton, "重复密码跟新密码输入不一致", R.id.newPassword, PSW,
				R.id.repeatPassword, "secret2");

		JSONObject u = loggedIn(newUser(true));
		ChangeEmail email = build(ChangeEmail.class);
		refused(email, R.id.submitButton, "邮箱格式不合法", R.id.email, "a@b");
		refused(email, R.id.submitButton, "Email的长度要小于100", R.id.email, LONG_EMAIL);
		refused(email, R.id.submitButton, "密码长度要在6和100之间", R.id.email, "a@b.cn", R.id.password, "12345");
		refused(build(PasswordReset.class), R.id.submitButton, "邮箱格式不合法", R.id.email, "a@b");
		assertNull(ShadowDialog.getLatestDialog());

		// The address of another registered account passes the checks and is refused by the
		// service, leaving the stored email unchanged.
		fill(email, R.id.email, newUser(true).getString("email"));
		fill(email, R.id.password, PSW);
		click(email, R.id.submitButton);
		await(email, R.id.msg_error, "该邮箱已经被注册");
		assertEquals(u.getString("email"), prefs().getString("email", null));
	}
}

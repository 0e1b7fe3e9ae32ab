package com.obralio.chemistry.user.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Pattern;

public class RegexCheckUtil {

	private static final Pattern USER_NAME = Pattern.compile("^[A-Za-z0-9_]+$");
	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
	private static final Pattern BIRTHDAY = Pattern.compile("^\\d{4}-\\d{2}-\\d{2}$");

	/**
	 * Letters, digits and underscore only; empty text fails.
	 */
	public static boolean checkUserName(String str) {
		return str != null && USER_NAME.matcher(str).matches();
	}

	/**
	 * name@domain.tld, e.g. "a.b@example.com"; no spaces, one @, a top-level part of 2+ letters.
	 */
	public static boolean checkEmail(String str) {
		return str != null && EMAIL.matcher(str).matches();
	}

	/**
	 * yyyy-MM-dd naming a real date: "1990-02-28" passes, "1990-02-30" and "1990-2-3" fail.
	 */
	public static boolean checkBirthday(String str) {
		if (str == null || !BIRTHDAY.matcher(str).matches()) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		format.setLenient(false);
		try {
			format.parse(str);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}

}

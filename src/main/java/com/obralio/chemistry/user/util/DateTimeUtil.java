package com.obralio.chemistry.user.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtil {

	/**
	 * Formats as "yyyy-MM-dd HH:mm:ss" in the default time zone.
	 */
	public static String dateToStr(Date date) {
		return dateToStr(date, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * Formats with a SimpleDateFormat pattern, e.g. "MM-dd HH:mm".
	 */
	public static String dateToStr(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

}

/*
 * Returns true for null, empty or whitespace-only input, such as "  ".
 */
package com.obralio.chemistry.user.util;

public class StringUtil {
	
	public static boolean isBlank(String str) {
		return str == null || "".equals(str.trim());
	}

}

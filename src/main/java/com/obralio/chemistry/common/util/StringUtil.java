/*
 * True for null, empty or whitespace-only strings such as "  ".
 */
package com.obralio.chemistry.common.util;

public class StringUtil {
	public static boolean isBlank(String str){
		return str==null||"".equals(str.trim());
	}
}

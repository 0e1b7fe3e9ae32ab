package com.obralio.chemistry.common.util;

public class AlphabetUtil {
	/**
	 * The capital letter for a zero-based index: 0 gives "A", 1 gives "B".
	 */
	public static String getByIndex(int index) {
		return String.valueOf((char) ('A' + index));
	}
}

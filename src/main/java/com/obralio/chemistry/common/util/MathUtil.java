/*
 * Rounds a float up to a whole int, e.g. 12.1 becomes 13.
 */
package com.obralio.chemistry.common.util;

public class MathUtil {
	public static int ceil(float size) {
		return (int) Math.ceil(size);
	}
}

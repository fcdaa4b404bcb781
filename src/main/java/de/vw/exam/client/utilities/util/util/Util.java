/*
 * Static string helpers; isEmpty treats null and "" alike but counts a blank " " as non-empty.
 */
package de.vw.exam.client.utilities.util.util;

/**
 * Small static helpers.
 */
public final class Util {

	private Util() {
	}

	/**
	 * True for null and for the empty string.
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}
}

/*
 * Orders texts case-insensitively first, with null treated as the empty text.
 */
package de.vw.exam.client.common.core.comparer;

/**
 * Compares texts as the user reads them.
 */
public final class StringComparer {

	private StringComparer() {
	}

	/**
	 * Orders without regard to case; null counts as the empty text.
	 */
	public static int compareStrings(String s1, String s2) {
		String a = s1 == null ? "" : s1; //$NON-NLS-1$
		String b = s2 == null ? "" : s2; //$NON-NLS-1$
		int result = a.compareToIgnoreCase(b);
		// Texts that differ only in case are then ordered case-sensitively, so the order is total:
		// for "a" and "A" the result is positive, since 'a' (97) is greater than 'A' (65), and "A"
		// comes first.
		return result != 0 ? result : a.compareTo(b);
	}
}

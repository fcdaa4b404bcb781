/*
 * Static access to an element kind's display text, delegating to ElementKind.getEnglishText; a
 * null kind throws NullPointerException.
 */
package de.vw.exam.shared.ws1.basetypes.devel;

import de.vw.exam.shared.ws1.basetypes.ElementKind;

/**
 * Texts under which enum literals are shown.
 */
public final class EnumPresentationUtil {

	private EnumPresentationUtil() {
	}

	/**
	 * The English display text of the kind, e.g. "VariableMapping".
	 */
	public static String getEnglishText(ElementKind kind) {
		return kind.getEnglishText();
	}
}

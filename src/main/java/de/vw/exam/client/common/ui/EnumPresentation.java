/*
 * Turns enum literals into the text shown to the user, with special wording for element kinds.
 */
package de.vw.exam.client.common.ui;

import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.EnumPresentationUtil;

/**
 * The labels under which enum literals are shown.
 */
public final class EnumPresentation {

	private EnumPresentation() {
	}

	/**
	 * The label of the literal; an empty string for null.
	 */
	public static String getLabel(Enum<?> literal) {
		if (literal == null) {
			return ""; //$NON-NLS-1$
		}
		if (literal instanceof ElementKind) {
			// Element kinds get their English text; every other enum shows its constant name
			// unchanged, such as "FOO_BAR".
			return EnumPresentationUtil.getEnglishText((ElementKind) literal);
		}
		return literal.name();
	}
}

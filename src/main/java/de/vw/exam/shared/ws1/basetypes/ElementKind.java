/*
 * Each kind carries a fixed display text beside its constant name; getName returns the constant
 * name, getEnglishText the display text, and getSingleton a one-element set.
 */
package de.vw.exam.shared.ws1.basetypes;

import java.util.Collections;
import java.util.Set;

/**
 * The kinds of model elements the server knows.
 */
public enum ElementKind {

	PROJECT("Project"), //$NON-NLS-1$
	PACKAGE("Package"), //$NON-NLS-1$
	LIBRARY("Library"), //$NON-NLS-1$
	TEST_LOGIC("TestLogic"), //$NON-NLS-1$
	MAPPING_CLASS("MappingClass"), //$NON-NLS-1$
	MAPPING_VARIABLE("MappingVariable"), //$NON-NLS-1$
	SHORT_NAME("Shortname"), //$NON-NLS-1$
	VARIABLE_MAPPING("VariableMapping"), //$NON-NLS-1$
	ENUM("Enumeration"), //$NON-NLS-1$
	ENUM_LITERAL("EnumLiteral"), //$NON-NLS-1$
	STEREOTYPE("Stereotype"); //$NON-NLS-1$

	/**
	 * Set once by the constructor and different from name(), so SHORT_NAME shows as "Shortname".
	 */
	private final String englishText;

	private ElementKind(String englishText) {
		this.englishText = englishText;
	}

	/**
	 * The literal's name, e.g. "VARIABLE_MAPPING".
	 */
	public String getName() {
		return name();
	}

	/**
	 * The name shown to the user, e.g. "VariableMapping".
	 */
	public String getEnglishText() {
		return englishText;
	}

	/**
	 * A set holding only this kind.
	 */
	public Set<ElementKind> getSingleton() {
		// Collections.singleton is immutable, so adding to the returned set throws.
		return Collections.singleton(this);
	}
}

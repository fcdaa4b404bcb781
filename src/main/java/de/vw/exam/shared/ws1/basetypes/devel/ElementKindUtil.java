/*
 * Computes which element kinds a selection tree must display so that a target kind can be reached,
 * for one kind or as the union over several.
 */
package de.vw.exam.shared.ws1.basetypes.devel;

import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.EnumSet;
import java.util.Set;

/**
 * Relations between element kinds.
 */
public final class ElementKindUtil {

	private ElementKindUtil() {
	}

	/**
	 * The kinds a selection tree shows so that elements of the given kind can be reached: the
	 * containers of the model, the kind itself and the kind that holds it.
	 */
	public static Set<ElementKind> getShownTypesTO(ElementKind kind) {
		// MAPPING_VARIABLE gives the four container kinds plus MAPPING_VARIABLE and MAPPING_CLASS;
		// PROJECT gives only the four, because an EnumSet holds no duplicates.
		Set<ElementKind> shown = EnumSet.of(ElementKind.PROJECT, ElementKind.PACKAGE, ElementKind.LIBRARY,
				ElementKind.TEST_LOGIC, kind);
		if (kind == ElementKind.MAPPING_VARIABLE) {
			shown.add(ElementKind.MAPPING_CLASS);
		} else if (kind == ElementKind.ENUM_LITERAL) {
			shown.add(ElementKind.ENUM);
		}
		return shown;
	}

	/**
	 * The kinds a selection tree shows so that elements of any of the given kinds can be reached.
	 */
	public static Set<ElementKind> getShownTypesTO(Set<ElementKind> kinds) {
		// An empty input set gives an empty result.
		Set<ElementKind> shown = EnumSet.noneOf(ElementKind.class);
		for (ElementKind kind : kinds) {
			shown.addAll(getShownTypesTO(kind));
		}
		return shown;
	}
}

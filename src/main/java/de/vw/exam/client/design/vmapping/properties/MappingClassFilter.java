/*
 * Property filter for mapping classes: the constructor hands MappingClassTO and
 * ElementKind.MAPPING_CLASS to the typed base filter, and additionalSelect runs the base select
 * test again with VMMappingClassTO and ElementKind.VARIABLE_MAPPING, so variable-mapping class
 * objects are also tested.
 */
package de.vw.exam.client.design.vmapping.properties;

import de.vw.exam.client.common.properties.filters.BasePropertyFilterTyped;
import de.vw.exam.shared.ws1.base.MappingClassTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.varmapping.VMMappingClassTO;

/**
 * Filter for {@link MappingClassTO}
 */
public class MappingClassFilter extends BasePropertyFilterTyped<MappingClassTO> {

	/**
	 * @see MappingClassFilter#additionalSelect(Object)
	 */
	public MappingClassFilter() {
		super(MappingClassTO.class, ElementKind.MAPPING_CLASS);
	}

	/**
	 * @see de.vw.exam.client.common.properties.filters.BasePropertyFilterTyped#additionalSelect(java.lang.Object)
	 */
	@Override
	protected boolean additionalSelect(Object toTest) {
		return select(toTest, VMMappingClassTO.class, ElementKind.VARIABLE_MAPPING);
	}
}

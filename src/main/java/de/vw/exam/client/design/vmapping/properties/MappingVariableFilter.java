/*
 * Property filter for mapping variables: the constructor names MappingVariableTO and
 * ElementKind.MAPPING_VARIABLE for the typed base filter, and additionalSelect applies the base
 * select test to VMMappingTO with ElementKind.VARIABLE_MAPPING.
 */
package de.vw.exam.client.design.vmapping.properties;

import de.vw.exam.client.common.properties.filters.BasePropertyFilterTyped;
import de.vw.exam.shared.ws1.base.MappingVariableTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.varmapping.VMMappingTO;

/**
 * Filter for {@link MappingVariableTO}
 */
public class MappingVariableFilter extends BasePropertyFilterTyped<MappingVariableTO> {

	/**
	 * @see BasePropertyFilterTyped#BasePropertyFilterTyped(Class, ElementKind)
	 */
	public MappingVariableFilter() {
		super(MappingVariableTO.class, ElementKind.MAPPING_VARIABLE);
	}

	/**
	 * @see de.vw.exam.client.common.properties.filters.BasePropertyFilterTyped#additionalSelect(java.lang.Object)
	 */
	@Override
	protected boolean additionalSelect(Object toTest) {
		// Pairs VMMappingTO with the VARIABLE_MAPPING kind, the same kind the mapping class filter
		// pairs with VMMappingClassTO.
		return select(toTest, VMMappingTO.class, ElementKind.VARIABLE_MAPPING);
	}
}

/*
 * Property filter for variable mappings; the constructor gives the typed base filter both the
 * VariableMappingTO class and the VARIABLE_MAPPING element kind.
 */
package de.vw.exam.client.design.vmapping.properties;

import de.vw.exam.client.common.properties.filters.BasePropertyFilterTyped;
import de.vw.exam.shared.ws1.base.VariableMappingTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

/**
 * {@link BasePropertyFilterTyped} for {@link VariableMappingTO}
 */
public class VariableMappingFilter extends BasePropertyFilterTyped<VariableMappingTO> {

    /**
     * Constructor.
     */
    public VariableMappingFilter() {
	super(VariableMappingTO.class,
		ElementKind.VARIABLE_MAPPING);
    }
}

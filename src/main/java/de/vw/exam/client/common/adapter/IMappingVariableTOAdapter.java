package de.vw.exam.client.common.adapter;

import de.vw.exam.shared.ws1.base.MappingVariableTO;

/**
 * Gives the mapping variable that an object stands for.
 */
public interface IMappingVariableTOAdapter {

	/**
	 * The mapping variable of the object, or null.
	 */
	MappingVariableTO adaptToMappingVariableTO(Object element);
}

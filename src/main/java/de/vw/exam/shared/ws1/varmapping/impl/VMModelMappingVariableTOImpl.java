/*
 * Concrete subclass of VMModelMappingVariableTO that adds no fields or behavior.
 */
package de.vw.exam.shared.ws1.varmapping.impl;

import de.vw.exam.shared.ws1.varmapping.VMModelMappingVariableTO;

/**
 * The model side of a variable in an import.
 */
public class VMModelMappingVariableTOImpl extends VMModelMappingVariableTO {

	private static final long serialVersionUID = 1L;
}

/*
 * Adds no fields and is abstract, so only its subclasses are created.
 */
package de.vw.exam.shared.ws1.varmapping;

/**
 * The values the target variable mapping holds for a variable.
 */
public abstract class VMModelMappingVariableTO extends VMMappingVariableTO {

	private static final long serialVersionUID = 1L;
}

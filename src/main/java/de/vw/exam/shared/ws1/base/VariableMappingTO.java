package de.vw.exam.shared.ws1.base;

/**
 * A variable mapping: the values of mapping variables.
 */
public class VariableMappingTO extends ModelElementTO {

	private static final long serialVersionUID = 1L;
}

package de.vw.exam.shared.ws1.base;

/**
 * A variable mapping: the values of mapping variables.
 */
public class VariableMappingTO extends ModelElementTO {
}

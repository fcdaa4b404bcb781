package de.vw.exam.shared.ws1.base;

/**
 * A mapping variable of a mapping class.
 */
public class MappingVariableTO extends ModelElementTO {
}

package de.vw.exam.shared.ws1.base;

/**
 * A mapping class: a group of mapping variables.
 */
public class MappingClassTO extends ModelElementTO {
}

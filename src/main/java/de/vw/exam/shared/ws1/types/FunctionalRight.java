/*
 * Names the client functions a user's rights can enable, one constant each.
 */
package de.vw.exam.shared.ws1.types;

/**
 * Rights of the user that allow a function of the client.
 */
public enum FunctionalRight {
	OPEN_VARIABLE_MAPPING,
	CREATE_MAPPING_VARIABLE,
	CREATE_DURING_VARIABLE_MAPPING_IMPORT
}

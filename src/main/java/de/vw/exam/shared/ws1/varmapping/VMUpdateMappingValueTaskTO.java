/*
 * Import task for a variable's mapping values; it adds no state and passes all five arguments
 * unchanged to the VMMappingValueTaskTO constructor.
 */
package de.vw.exam.shared.ws1.varmapping;

/**
 * Replaces the values the variable mapping holds for a variable.
 */
public class VMUpdateMappingValueTaskTO extends VMMappingValueTaskTO {

	public VMUpdateMappingValueTaskTO(String classUuid, String classFullname, String variableUuid, String name,
			VMXMLMappingVariableTO values) {
		super(classUuid, classFullname, variableUuid, name, values);
	}
}

/*
 * Adds nothing to VMMappingValueTaskTO. Only its type sets it apart from
 * VMIgnoreMappingValueTaskTO, which is a protocol-only task.
 */
package de.vw.exam.shared.ws1.varmapping;

/**
 * Sets the values of a variable that the variable mapping has none for.
 */
public class VMCreateMappingValueTaskTO extends VMMappingValueTaskTO {

	public VMCreateMappingValueTaskTO(String classUuid, String classFullname, String variableUuid, String name,
			VMXMLMappingVariableTO values) {
		super(classUuid, classFullname, variableUuid, name, values);
	}
}

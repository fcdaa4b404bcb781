/*
 * Holds the same data as VMCreateMappingValueTaskTO, but as a VMProtocolTaskTO it is only listed,
 * so the model's values stay as they are.
 */
package de.vw.exam.shared.ws1.varmapping;

/**
 * Leaves values that the variable mapping already holds as they are.
 */
public class VMIgnoreMappingValueTaskTO extends VMMappingValueTaskTO implements VMProtocolTaskTO {

	public VMIgnoreMappingValueTaskTO(String classUuid, String classFullname, String variableUuid, String name,
			VMXMLMappingVariableTO values) {
		super(classUuid, classFullname, variableUuid, name, values);
	}
}

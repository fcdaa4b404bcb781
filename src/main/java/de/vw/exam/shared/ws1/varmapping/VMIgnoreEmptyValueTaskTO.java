/*
 * Protocol-only import task naming the skipped variable and its class by name only, without uuids.
 * The constructor takes the variable name first and then the class name, the reverse of
 * VMIgnoreCreateMappingClassTaskTO.
 */
package de.vw.exam.shared.ws1.varmapping;

import de.vw.exam.shared.ws1.varmapping.impl.VMImportTaskTOImpl;

/**
 * Leaves out a variable whose values in the file are all empty.
 */
public class VMIgnoreEmptyValueTaskTO extends VMImportTaskTOImpl implements VMProtocolTaskTO {

	private final String variableName;

	private final String className;

	public VMIgnoreEmptyValueTaskTO(String variableName, String className) {
		this.variableName = variableName;
		this.className = className;
	}

	public String getVariableName() {
		return variableName;
	}

	public String getClassName() {
		return className;
	}
}

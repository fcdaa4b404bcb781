/*
 * Protocol-only import task that records which mapping class was skipped and which variable caused
 * it, each by name and uuid. Because it implements VMProtocolTaskTO, the import lists it without
 * acting on it. The four strings are fixed at construction.
 */
package de.vw.exam.shared.ws1.varmapping;

import de.vw.exam.shared.ws1.varmapping.impl.VMImportTaskTOImpl;

/**
 * Leaves a mapping class of the file uncreated for a variable that the model already holds
 * under another parent.
 */
public class VMIgnoreCreateMappingClassTaskTO extends VMImportTaskTOImpl implements VMProtocolTaskTO {

	private final String className;

	private final String classUuid;

	private final String variableName;

	private final String variableUuid;

	public VMIgnoreCreateMappingClassTaskTO(String className, String classUuid, String variableName,
			String variableUuid) {
		this.className = className;
		this.classUuid = classUuid;
		this.variableName = variableName;
		this.variableUuid = variableUuid;
	}

	public String getClassName() {
		return className;
	}

	public String getClassUuid() {
		return classUuid;
	}

	public String getVariableName() {
		return variableName;
	}

	public String getVariableUuid() {
		return variableUuid;
	}
}

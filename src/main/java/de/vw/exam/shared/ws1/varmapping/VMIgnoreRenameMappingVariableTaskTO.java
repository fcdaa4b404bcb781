/*
 * Protocol-only task, the variable counterpart of VMIgnoreRenameMappingClassTaskTO: variableName
 * is the name the model keeps and newName the one from the file. Being a VMProtocolTaskTO, it
 * renames nothing.
 */
package de.vw.exam.shared.ws1.varmapping;

import de.vw.exam.shared.ws1.varmapping.impl.VMImportTaskTOImpl;

/**
 * Keeps the model's name of a mapping variable that the file names differently.
 */
public class VMIgnoreRenameMappingVariableTaskTO extends VMImportTaskTOImpl implements VMProtocolTaskTO {

	private final String variableName;

	private final String newName;

	public VMIgnoreRenameMappingVariableTaskTO(String variableName, String newName) {
		this.variableName = variableName;
		this.newName = newName;
	}

	public String getVariableName() {
		return variableName;
	}

	/**
	 * The name in the file.
	 */
	public String getNewName() {
		return newName;
	}
}

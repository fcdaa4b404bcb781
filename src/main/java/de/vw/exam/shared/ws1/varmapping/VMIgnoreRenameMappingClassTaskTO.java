/*
 * Protocol-only import task pairing the class name the model keeps with the differing name from
 * the file. Both are fixed at construction, and the import records the task without renaming
 * anything.
 */
package de.vw.exam.shared.ws1.varmapping;

import de.vw.exam.shared.ws1.varmapping.impl.VMImportTaskTOImpl;

/**
 * Keeps the model's name of a mapping class that the file names differently.
 */
public class VMIgnoreRenameMappingClassTaskTO extends VMImportTaskTOImpl implements VMProtocolTaskTO {

	private final String className;

	private final String newName;

	public VMIgnoreRenameMappingClassTaskTO(String className, String newName) {
		this.className = className;
		this.newName = newName;
	}

	public String getClassName() {
		return className;
	}

	/**
	 * The name in the file.
	 */
	public String getNewName() {
		return newName;
	}
}

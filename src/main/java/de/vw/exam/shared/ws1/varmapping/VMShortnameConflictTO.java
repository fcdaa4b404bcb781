/*
 * Immutable conflict record naming a shortname, the variables of the mapping that use it, and
 * whether the file itself repeats it.
 */
package de.vw.exam.shared.ws1.varmapping;

import java.util.List;

/**
 * A shortname the file gives a variable is already used by other variables of the mapping, or
 * several times in the file.
 */
public class VMShortnameConflictTO implements VMImportConflictTO {

	private final String name;

	private final List<String> variables;

	private final boolean conflictInImport;

	/**
	 * @param name
	 *            the shortname
	 * @param variables
	 *            the full names of the mapping's variables that use it
	 * @param conflictInImport
	 *            whether the file gives it to several variables
	 */
	public VMShortnameConflictTO(String name, List<String> variables, boolean conflictInImport) {
		this.name = name;
		// Stores the caller's list itself, not a copy, so later changes to that list show through
		// getVariables.
		this.variables = variables;
		this.conflictInImport = conflictInImport;
	}

	public String getName() {
		return name;
	}

	public List<String> getVariables() {
		return variables;
	}

	public boolean isConflictInImport() {
		return conflictInImport;
	}
}

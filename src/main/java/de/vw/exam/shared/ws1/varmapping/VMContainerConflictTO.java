/*
 * Immutable conflict record holding a variable's full name in the model and its name in the file,
 * whose parents differ. Both names are set once and never checked.
 */
package de.vw.exam.shared.ws1.varmapping;

/**
 * The variable belongs to another parent in the model than in the file.
 */
public class VMContainerConflictTO implements VMImportConflictTO {

	private final String fullname;

	private final String importName;

	/**
	 * @param fullname
	 *            the name in the model
	 * @param importName
	 *            the name in the file
	 */
	public VMContainerConflictTO(String fullname, String importName) {
		this.fullname = fullname;
		this.importName = importName;
	}

	public String getFullname() {
		return fullname;
	}

	public String getImportName() {
		return importName;
	}
}

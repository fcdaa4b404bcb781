/*
 * Immutable conflict record holding the clashing variable's full name in the model and the name
 * the file gives it. It has the same shape as VMContainerConflictTO but a different meaning.
 */
package de.vw.exam.shared.ws1.varmapping;

/**
 * A variable the file adds has the name of another variable of the class.
 */
public class VMDuplicateNameConflictTO implements VMImportConflictTO {

	private final String fullname;

	private final String importName;

	/**
	 * @param fullname
	 *            the name in the model
	 * @param importName
	 *            the name in the file
	 */
	public VMDuplicateNameConflictTO(String fullname, String importName) {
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

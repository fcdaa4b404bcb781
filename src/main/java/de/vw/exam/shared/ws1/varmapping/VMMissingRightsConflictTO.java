/*
 * Immutable conflict record holding only the full name of the element the user may not write.
 */
package de.vw.exam.shared.ws1.varmapping;

/**
 * The user may not write the element the task changes.
 */
public class VMMissingRightsConflictTO implements VMImportConflictTO {

	private final String fullname;

	public VMMissingRightsConflictTO(String fullname) {
		this.fullname = fullname;
	}

	public String getFullname() {
		return fullname;
	}
}

/*
 * Immutable conflict record for an element that the model and the file name differently. It
 * carries the element's ElementKind, so one class serves every kind of element.
 */
package de.vw.exam.shared.ws1.varmapping;

import de.vw.exam.shared.ws1.basetypes.ElementKind;

/**
 * The model and the file name the element of one uuid differently.
 */
public class VMNameConflictTO implements VMImportConflictTO {

	/**
	 * Holds the element's kind, not a Java type.
	 */
	private final ElementKind type;

	private final String fullname;

	private final String importName;

	/**
	 * @param type
	 *            the kind of the element
	 * @param fullname
	 *            the name in the model
	 * @param importName
	 *            the name in the file
	 */
	public VMNameConflictTO(ElementKind type, String fullname, String importName) {
		this.type = type;
		this.fullname = fullname;
		this.importName = importName;
	}

	public ElementKind getType() {
		return type;
	}

	public String getFullname() {
		return fullname;
	}

	public String getImportName() {
		return importName;
	}
}

/*
 * Holds the fields every Properties-view details object shares: which element the details describe
 * and whether editing is allowed. Subclasses add the fields for each kind of element.
 */
package de.vw.exam.shared.ws1.properties;

/**
 * The details of a model element that the Properties view shows and edits.
 */
public class DetailsPropertiesTO {

	private String id;

	private boolean readOnly;

	/**
	 * The id of the element the details belong to.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * True when the element may not be changed.
	 */
	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}
}

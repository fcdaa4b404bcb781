/*
 * Adds the element's type name to the common details. Other classes, such as the mapping variable
 * details, build on it.
 */
package de.vw.exam.shared.ws1.properties;

/**
 * The details of an element that has a type.
 */
public class TypeDetailsPropertiesTO extends DetailsPropertiesTO {

	private String pyType;

	/**
	 * The name of the element's py type, e.g. "float".
	 */
	public String getPyType() {
		return pyType;
	}

	public void setPyType(String pyType) {
		this.pyType = pyType;
	}
}

/*
 * Immutable pair of an element id and a version. Both are set once in the constructor, and neither
 * is checked for null.
 */
package de.vw.exam.shared.ws1.types;

/**
 * Names one version of an element; a null version is the current one.
 */
public class ElementVersionIdTO {

	private String elementId;

	private String version;

	public ElementVersionIdTO(String elementId, String version) {
		this.elementId = elementId;
		this.version = version;
	}

	public String getElementId() {
		return elementId;
	}

	public String getVersion() {
		return version;
	}
}

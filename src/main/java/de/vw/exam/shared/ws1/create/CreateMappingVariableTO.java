/*
 * Adds the variable's pyType and default shortname id to the creation request; both stay null
 * until set, and neither is checked here.
 */
package de.vw.exam.shared.ws1.create;

/**
 * Creates a mapping variable in a mapping class.
 */
public class CreateMappingVariableTO extends CreateElementTO {

	private String pyType;

	private String defaultShortnameId;

	public String getPyType() {
		return pyType;
	}

	public void setPyType(String pyType) {
		this.pyType = pyType;
	}

	/**
	 * The id of the variable's default shortname, or null for none.
	 */
	public String getDefaultShortnameId() {
		return defaultShortnameId;
	}

	public void setDefaultShortnameId(String defaultShortnameId) {
		this.defaultShortnameId = defaultShortnameId;
	}
}

/*
 * Carries the request data for creating a variable mapping: the inherited create fields plus an
 * optional category literal name.
 */
package de.vw.exam.shared.ws1.create;

/**
 * Creates a variable mapping, without mapping classes.
 */
public class CreateVariableMappingTO extends CreateElementTO {

	private String category;

	/**
	 * The name of the category literal, or null for none.
	 */
	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}
}

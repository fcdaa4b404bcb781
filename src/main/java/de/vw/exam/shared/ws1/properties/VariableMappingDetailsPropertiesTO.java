/*
 * Carries a variable mapping's current category together with the names a user may choose from.
 */
package de.vw.exam.shared.ws1.properties;

import java.util.ArrayList;
import java.util.List;

/**
 * The category of a variable mapping, with the categories it may have.
 */
public class VariableMappingDetailsPropertiesTO extends DetailsPropertiesTO {

	private String category;

	/**
	 * Final and created empty with the object. There is no setter, so callers fill it by adding to
	 * the list the getter returns.
	 */
	private final List<String> possibleCategories = new ArrayList<>();

	/**
	 * The display name of the category literal, or null.
	 */
	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * The display names of all category literals.
	 */
	public List<String> getPossibleCategories() {
		return possibleCategories;
	}
}

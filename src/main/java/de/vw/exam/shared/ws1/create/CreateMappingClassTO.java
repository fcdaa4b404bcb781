/*
 * Adds the ids of the base mapping classes to the creation request; the list starts empty, is
 * never null and is filled in place.
 */
package de.vw.exam.shared.ws1.create;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates a mapping class in a package.
 */
public class CreateMappingClassTO extends CreateElementTO {

	private final List<String> baseClassIds = new ArrayList<>();

	/**
	 * The ids of the mapping classes the new one inherits from; the live list.
	 */
	public List<String> getBaseClassIds() {
		return baseClassIds;
	}
}

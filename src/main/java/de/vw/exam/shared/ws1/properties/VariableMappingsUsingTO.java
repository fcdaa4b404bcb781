/*
 * Groups the rows that use one element under that element's id. The mappings list is final and
 * starts empty, and callers add to the list the getter returns.
 */
package de.vw.exam.shared.ws1.properties;

import java.util.ArrayList;
import java.util.List;

/**
 * The variable mappings that use a mapping variable or a shortname.
 */
public class VariableMappingsUsingTO {

	private String id;

	private final List<VariableMappingUsingTO> mappings = new ArrayList<>();

	/**
	 * The id of the used element.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * One entry per mapping row that uses the element.
	 */
	public List<VariableMappingUsingTO> getMappings() {
		return mappings;
	}
}

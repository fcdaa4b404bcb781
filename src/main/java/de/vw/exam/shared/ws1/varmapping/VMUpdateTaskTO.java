/*
 * Import task that carries a category name and its uuid as two strings fixed at construction, with
 * the conflict list inherited from VMImportTaskTOImpl.
 */
package de.vw.exam.shared.ws1.varmapping;

import de.vw.exam.shared.ws1.varmapping.impl.VMImportTaskTOImpl;

/**
 * Sets the category of the variable mapping.
 */
public class VMUpdateTaskTO extends VMImportTaskTOImpl {

	/**
	 * Both fields are assigned once in the constructor and stored as given, null included.
	 */
	private final String category;

	private final String categoryUuid;

	/**
	 * @param category
	 *            the name of the category literal
	 * @param categoryUuid
	 *            its uuid
	 */
	public VMUpdateTaskTO(String category, String categoryUuid) {
		this.category = category;
		this.categoryUuid = categoryUuid;
	}

	public String getCategory() {
		return category;
	}

	public String getCategoryUuid() {
		return categoryUuid;
	}
}

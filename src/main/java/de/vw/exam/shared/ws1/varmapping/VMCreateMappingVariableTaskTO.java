/*
 * Immutable import task for a new mapping variable, carrying the name and uuid of its mapping
 * class as well as its own. All four strings are set once in the constructor, unchecked, and the
 * conflict list comes from VMImportTaskTOImpl.
 */
package de.vw.exam.shared.ws1.varmapping;

import de.vw.exam.shared.ws1.varmapping.impl.VMImportTaskTOImpl;

/**
 * Creates a mapping variable of the file that the model lacks.
 */
public class VMCreateMappingVariableTaskTO extends VMImportTaskTOImpl {

	private final String parentFullname;

	private final String parentUuid;

	/**
	 * The variable's own name, not a full name; parentFullname gives its place.
	 */
	private final String name;

	private final String uuid;

	/**
	 * @param parentFullname
	 *            the name of its mapping class
	 * @param parentUuid
	 *            the uuid of its mapping class
	 */
	public VMCreateMappingVariableTaskTO(String parentFullname, String parentUuid, String name, String uuid) {
		this.parentFullname = parentFullname;
		this.parentUuid = parentUuid;
		this.name = name;
		this.uuid = uuid;
	}

	public String getParentFullname() {
		return parentFullname;
	}

	public String getParentUuid() {
		return parentUuid;
	}

	public String getName() {
		return name;
	}

	public String getUuid() {
		return uuid;
	}
}

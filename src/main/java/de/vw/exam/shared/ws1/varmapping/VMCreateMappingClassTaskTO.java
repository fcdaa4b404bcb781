/*
 * Immutable import task carrying the full name and uuid of the mapping class to create. Like the
 * other tasks, it inherits its conflict list from VMImportTaskTOImpl.
 */
package de.vw.exam.shared.ws1.varmapping;

import de.vw.exam.shared.ws1.varmapping.impl.VMImportTaskTOImpl;

/**
 * Creates a mapping class of the file that the model lacks.
 */
public class VMCreateMappingClassTaskTO extends VMImportTaskTOImpl {

	private final String fullname;

	private final String uuid;

	public VMCreateMappingClassTaskTO(String fullname, String uuid) {
		this.fullname = fullname;
		this.uuid = uuid;
	}

	public String getFullname() {
		return fullname;
	}

	public String getUuid() {
		return uuid;
	}
}

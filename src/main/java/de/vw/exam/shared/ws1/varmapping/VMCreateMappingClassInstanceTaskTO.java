/*
 * Immutable import task naming the mapping class by full name and uuid. Both fields are fixed at
 * construction, and the conflict list is inherited from VMImportTaskTOImpl.
 */
package de.vw.exam.shared.ws1.varmapping;

import de.vw.exam.shared.ws1.varmapping.impl.VMImportTaskTOImpl;

/**
 * Adds a mapping class to the variable mapping.
 */
public class VMCreateMappingClassInstanceTaskTO extends VMImportTaskTOImpl {

	private final String fullname;

	private final String classUuid;

	public VMCreateMappingClassInstanceTaskTO(String fullname, String classUuid) {
		this.fullname = fullname;
		this.classUuid = classUuid;
	}

	public String getFullname() {
		return fullname;
	}

	public String getClassUuid() {
		return classUuid;
	}
}

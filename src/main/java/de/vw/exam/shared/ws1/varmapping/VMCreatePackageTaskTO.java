/*
 * Immutable import task holding only the full name of the package to create. Its conflicts are
 * inherited from VMImportTaskTOImpl.
 */
package de.vw.exam.shared.ws1.varmapping;

import de.vw.exam.shared.ws1.varmapping.impl.VMImportTaskTOImpl;

/**
 * Creates a package the import needs.
 */
public class VMCreatePackageTaskTO extends VMImportTaskTOImpl {

	private final String fullname;

	public VMCreatePackageTaskTO(String fullname) {
		this.fullname = fullname;
	}

	public String getFullname() {
		return fullname;
	}
}

/*
 * Base for import tasks that gives each task its own mutable conflict list, returned directly so
 * that callers add and remove conflicts in place.
 */
package de.vw.exam.shared.ws1.varmapping.impl;

import de.vw.exam.shared.ws1.varmapping.VMImportConflictTO;
import de.vw.exam.shared.ws1.varmapping.VMImportTaskTO;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of the import tasks: holds the task's conflicts.
 */
public abstract class VMImportTaskTOImpl implements VMImportTaskTO {

	private final List<VMImportConflictTO> conflicts = new ArrayList<>();

	@Override
	public List<VMImportConflictTO> getConflicts() {
		return conflicts;
	}
}

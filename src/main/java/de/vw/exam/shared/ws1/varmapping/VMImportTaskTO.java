/*
 * Common type of all import tasks; its only member lists the conflicts found for the task.
 */
package de.vw.exam.shared.ws1.varmapping;

import java.util.List;

/**
 * A step of a variable mapping import, with the conflicts the server found for it.
 */
public interface VMImportTaskTO {

	List<VMImportConflictTO> getConflicts();
}

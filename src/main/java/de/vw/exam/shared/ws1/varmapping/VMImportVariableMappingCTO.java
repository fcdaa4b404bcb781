/*
 * Top of an import result: one update task for the category and a list of class instances, each
 * holding its own tasks and variable pairs.
 */
package de.vw.exam.shared.ws1.varmapping;

import de.vw.exam.shared.ws1.anyeditor.RefContextResidentTO;

import java.util.ArrayList;
import java.util.List;

/**
 * What the server computed for importing a mapping file into a variable mapping: the task for
 * its category and the mapping classes of the file with their tasks.
 */
public class VMImportVariableMappingCTO implements RefContextResidentTO {

	/**
	 * Final and empty at start. There is no setter, so callers fill it through the getter.
	 */
	private final List<VMMappingClassInstanceTO> classes = new ArrayList<>();

	private VMUpdateTaskTO updateTask;

	public List<VMMappingClassInstanceTO> getClasses() {
		return classes;
	}

	public VMUpdateTaskTO getUpdateTask() {
		return updateTask;
	}

	public void setUpdateTask(VMUpdateTaskTO updateTask) {
		this.updateTask = updateTask;
	}
}

/*
 * Groups an import's class-level tasks and its variable pairs under the class name. The name is
 * fixed at construction, and both lists are final, start empty and are filled through their
 * getters.
 */
package de.vw.exam.shared.ws1.varmapping;

import java.util.ArrayList;
import java.util.List;

/**
 * A mapping class of an import with the tasks for the class and its variables.
 */
public class VMMappingClassInstanceTO {

	private final String name;

	private final List<VMImportTaskTO> tasks = new ArrayList<>();

	private final List<VMMappingVariablePairTO> variables = new ArrayList<>();

	public VMMappingClassInstanceTO(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<VMImportTaskTO> getTasks() {
		return tasks;
	}

	public List<VMMappingVariablePairTO> getVariables() {
		return variables;
	}
}

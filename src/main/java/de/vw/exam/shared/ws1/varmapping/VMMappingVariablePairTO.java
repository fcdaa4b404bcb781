/*
 * Pairs a variable's model values with its file values under one name, collects the tasks that
 * apply to it, and keeps the user's choice whether to import it.
 */
package de.vw.exam.shared.ws1.varmapping;

import java.util.ArrayList;
import java.util.List;

/**
 * A variable of an import: its values in the model and in the file, the tasks that import it and
 * whether the user imports it.
 */
public class VMMappingVariablePairTO {

	private final String name;

	private final VMModelMappingVariableTO model;

	private final VMXMLMappingVariableTO xml;

	/**
	 * Final and empty at start, filled through getTasks.
	 */
	private final List<VMImportTaskTO> tasks = new ArrayList<>();

	/**
	 * False by default, so a pair is not imported until setImport(true) is called. The accessors
	 * are named isImport and setImport while the field is importing, because import is a Java
	 * keyword.
	 */
	private boolean importing;

	/**
	 * @param model
	 *            the model side, null when the model lacks the variable
	 */
	public VMMappingVariablePairTO(String name, VMModelMappingVariableTO model, VMXMLMappingVariableTO xml) {
		this.name = name;
		this.model = model;
		this.xml = xml;
	}

	public String getName() {
		return name;
	}

	public VMModelMappingVariableTO getModel() {
		return model;
	}

	public VMXMLMappingVariableTO getXml() {
		return xml;
	}

	public List<VMImportTaskTO> getTasks() {
		return tasks;
	}

	public boolean isImport() {
		return importing;
	}

	public void setImport(boolean importing) {
		this.importing = importing;
	}
}

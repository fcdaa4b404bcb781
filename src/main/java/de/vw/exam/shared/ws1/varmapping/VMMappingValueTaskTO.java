/*
 * Base of the value tasks. It names the class and the variable by uuid and name, and reads every
 * value from the VMXMLMappingVariableTO passed in. The getters delegate on each call, so a later
 * change to that object shows through the task. Subclasses differ only in type, which decides
 * whether the values are written or only listed.
 */
package de.vw.exam.shared.ws1.varmapping;

import de.vw.exam.shared.ws1.base.ShortnameTO;
import de.vw.exam.shared.ws1.varmapping.impl.VMImportTaskTOImpl;

/**
 * A task about the values of a variable of a mapping class, which it takes from the file.
 */
public abstract class VMMappingValueTaskTO extends VMImportTaskTOImpl {

	private final String classUuid;

	private final String classFullname;

	private final String variableUuid;

	private final String name;

	/**
	 * Must not be null, because every value getter dereferences it.
	 */
	private final VMXMLMappingVariableTO values;

	/**
	 * @param name
	 *            the name of the variable
	 * @param values
	 *            the file's values
	 */
	protected VMMappingValueTaskTO(String classUuid, String classFullname, String variableUuid, String name,
			VMXMLMappingVariableTO values) {
		this.classUuid = classUuid;
		this.classFullname = classFullname;
		this.variableUuid = variableUuid;
		this.name = name;
		this.values = values;
	}

	public String getClassUuid() {
		return classUuid;
	}

	public String getClassFullname() {
		return classFullname;
	}

	public String getVariableUuid() {
		return variableUuid;
	}

	public String getName() {
		return name;
	}

	public String getShortnameName() {
		return values.getShortnameName();
	}

	public ShortnameTO getShortnameRef() {
		return values.getShortnameRef();
	}

	public String getSimulationVariable() {
		return values.getSimulationVariable();
	}

	public String getUnit() {
		return values.getUnit();
	}

	public String getTask() {
		return values.getTask();
	}

	public String getDescription() {
		return values.getDescription();
	}
}

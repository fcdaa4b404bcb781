/*
 * Holds the six values a mapping row can have; its subclasses carry them for the model side and
 * the file side of an import. The shortname appears twice, as text and as an optional reference,
 * and nothing here keeps the two in step. The serialVersionUID is fixed, so serialized forms stay
 * compatible only while the fields still match.
 */
package de.vw.exam.shared.ws1.varmapping;

import de.vw.exam.shared.ws1.base.ShortnameTO;

import java.io.Serializable;

/**
 * The values of a mapping variable on one side of an import: in the model or in the file.
 */
public abstract class VMMappingVariableTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String shortnameName;

	/**
	 * Java serialization succeeds only if the ShortnameTO assigned here is itself serializable, or
	 * null.
	 */
	private ShortnameTO shortnameRef;

	private String simulationVariable;

	private String unit;

	private String task;

	private String description;

	/**
	 * The shortname as text.
	 */
	public String getShortnameName() {
		return shortnameName;
	}

	public void setShortnameName(String shortnameName) {
		this.shortnameName = shortnameName;
	}

	/**
	 * The shortname element referred to, or null.
	 */
	public ShortnameTO getShortnameRef() {
		return shortnameRef;
	}

	public void setShortnameRef(ShortnameTO shortnameRef) {
		this.shortnameRef = shortnameRef;
	}

	public String getSimulationVariable() {
		return simulationVariable;
	}

	public void setSimulationVariable(String simulationVariable) {
		this.simulationVariable = simulationVariable;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getTask() {
		return task;
	}

	public void setTask(String task) {
		this.task = task;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}

/*
 * Describes one mapping row that uses a given element. To the inherited mapping data it adds the
 * row's counterpart, simulation variable, unit and description. Instances are collected one per
 * row in VariableMappingsUsingTO, and every field is a plain mutable property.
 */
package de.vw.exam.shared.ws1.properties;

import de.vw.exam.shared.ws1.base.VariableMappingTO;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;

/**
 * A variable mapping that uses an element, with the values of the mapping row that uses it.
 */
public class VariableMappingUsingTO extends VariableMappingTO {

	/**
	 * Typed ExpandedReferencingStringTO rather than String, so the counterpart's display text
	 * keeps its references to the model elements it names.
	 */
	private ExpandedReferencingStringTO shortnameOrMappingVariable;

	private String simulationVariable;

	private String unit;

	private String description;

	/**
	 * The other side of the row: its shortname when a mapping variable is used, its mapping
	 * variable when a shortname is used.
	 */
	public ExpandedReferencingStringTO getShortnameOrMappingVariable() {
		return shortnameOrMappingVariable;
	}

	public void setShortnameOrMappingVariable(ExpandedReferencingStringTO shortnameOrMappingVariable) {
		this.shortnameOrMappingVariable = shortnameOrMappingVariable;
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}

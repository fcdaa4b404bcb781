/*
 * Stores the values of one mapping row in an EMF dynamic object of the VM_MAPPING_TO class. Each
 * getter and setter goes through eGet or eSet with a feature literal of VarMappingPackage. A
 * shortname can be held in two ways, as typed text or as a reference to a ShortnameTO, and the
 * default shortname is kept apart from both. No accessor holds state of its own, so the EMF object
 * is the only place the values live.
 */
package de.vw.exam.shared.ws1.varmapping;

import de.vw.exam.shared.ws1.base.MappingVariableTO;
import de.vw.exam.shared.ws1.base.ShortnameTO;

import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

/**
 * The values of one mapping variable in a variable mapping. Every setter notifies, so bound
 * viewers and the editor's dirty state follow each change.
 */
public class VMMappingTO extends DynamicEObjectImpl {

	public VMMappingTO() {
		super(VarMappingPackage.Literals.VM_MAPPING_TO);
	}

	/**
	 * The mapping variable the values are for.
	 */
	public MappingVariableTO getReferredAttribute() {
		// The cast holds only while the feature's type in VarMappingPackage matches
		// MappingVariableTO; otherwise this line throws ClassCastException.
		return (MappingVariableTO) eGet(VarMappingPackage.Literals.VM_MAPPING_TO__REFERRED_ATTRIBUTE);
	}

	public void setReferredAttribute(MappingVariableTO value) {
		eSet(VarMappingPackage.Literals.VM_MAPPING_TO__REFERRED_ATTRIBUTE, value);
	}

	/**
	 * A shortname typed as text.
	 */
	public String getShortnameName() {
		// Returns the text as stored and does not fall back to the referenced or default
		// shortname.
		return (String) eGet(VarMappingPackage.Literals.VM_MAPPING_TO__SHORTNAME_NAME);
	}

	/**
	 * Setting the text does not clear the reference; the two features are independent, so callers
	 * decide which one counts.
	 */
	public void setShortnameName(String value) {
		eSet(VarMappingPackage.Literals.VM_MAPPING_TO__SHORTNAME_NAME, value);
	}

	/**
	 * A shortname element referred to.
	 */
	public ShortnameTO getShortnameRef() {
		return (ShortnameTO) eGet(VarMappingPackage.Literals.VM_MAPPING_TO__SHORTNAME_REF);
	}

	/**
	 * Likewise, setting the reference leaves the shortname text as it was.
	 */
	public void setShortnameRef(ShortnameTO value) {
		eSet(VarMappingPackage.Literals.VM_MAPPING_TO__SHORTNAME_REF, value);
	}

	/**
	 * The default shortname of the mapping variable.
	 */
	public ShortnameTO getDefaultShortname() {
		return (ShortnameTO) eGet(VarMappingPackage.Literals.VM_MAPPING_TO__DEFAULT_SHORTNAME);
	}

	/**
	 * Separate from the row's own shortname, so a row can show both a default and a chosen
	 * shortname.
	 */
	public void setDefaultShortname(ShortnameTO value) {
		eSet(VarMappingPackage.Literals.VM_MAPPING_TO__DEFAULT_SHORTNAME, value);
	}

	public String getSimulationVariable() {
		return (String) eGet(VarMappingPackage.Literals.VM_MAPPING_TO__SIMULATION_VARIABLE);
	}

	public void setSimulationVariable(String value) {
		eSet(VarMappingPackage.Literals.VM_MAPPING_TO__SIMULATION_VARIABLE, value);
	}

	public String getUnit() {
		return (String) eGet(VarMappingPackage.Literals.VM_MAPPING_TO__UNIT);
	}

	public void setUnit(String value) {
		eSet(VarMappingPackage.Literals.VM_MAPPING_TO__UNIT, value);
	}

	public String getTask() {
		return (String) eGet(VarMappingPackage.Literals.VM_MAPPING_TO__TASK);
	}

	public void setTask(String value) {
		eSet(VarMappingPackage.Literals.VM_MAPPING_TO__TASK, value);
	}

	public String getDescription() {
		return (String) eGet(VarMappingPackage.Literals.VM_MAPPING_TO__DESCRIPTION);
	}

	public void setDescription(String value) {
		eSet(VarMappingPackage.Literals.VM_MAPPING_TO__DESCRIPTION, value);
	}
}

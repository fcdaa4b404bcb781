/*
 * An EMF dynamic object whose values live in the features of the VM_MAPPING_CLASS_TO class of
 * VarMappingPackage. The typed accessors only wrap eGet and eSet.
 */
package de.vw.exam.shared.ws1.varmapping;

import de.vw.exam.shared.ws1.base.MappingClassTO;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

/**
 * A mapping class in a variable mapping, with a mapping for each of its variables.
 */
public class VMMappingClassTO extends DynamicEObjectImpl {

	public VMMappingClassTO() {
		super(VarMappingPackage.Literals.VM_MAPPING_CLASS_TO);
	}

	public MappingClassTO getMappingClass() {
		return (MappingClassTO) eGet(VarMappingPackage.Literals.VM_MAPPING_CLASS_TO__MAPPING_CLASS);
	}

	public void setMappingClass(MappingClassTO mappingClass) {
		eSet(VarMappingPackage.Literals.VM_MAPPING_CLASS_TO__MAPPING_CLASS, mappingClass);
	}

	/**
	 * The cast is unchecked because eGet returns Object. A many-valued EMF feature yields an
	 * EList, which callers change in place.
	 */
	@SuppressWarnings("unchecked")
	public EList<VMMappingTO> getMappings() {
		return (EList<VMMappingTO>) eGet(VarMappingPackage.Literals.VM_MAPPING_CLASS_TO__MAPPINGS);
	}
}

/*
 * Dynamic EMF object whose classes list is the containment feature
 * VM_VARIABLE_MAPPING_CTO__CLASSES defined in VarMappingPackage, while the referenced element, the
 * writable flag and the context set are plain Java fields outside the EMF model. Callers fill the
 * mapping by adding to the live list that getClasses returns, as ShortnameTest does with
 * model.getClasses().add(cls).
 */
package de.vw.exam.shared.ws1.varmapping;

import de.vw.exam.shared.ws1.anyeditor.RefContextResidentTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.VariableMappingTO;

import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

/**
 * A variable mapping as the editor edits it: its mapping classes with their mappings.
 */
public class VMVariableMappingCTO extends DynamicEObjectImpl implements RefContextResidentTO {

	private VariableMappingTO variableMapping;

	private boolean writable;

	/**
	 * LinkedHashSet keeps context elements in insertion order and drops duplicates by equals; the
	 * getter hands out this same mutable set, so callers change it in place.
	 */
	private final Set<ModelElementTO> context = new LinkedHashSet<>();

	public VMVariableMappingCTO() {
		// Passing the EClass makes eGet resolve features against VM_VARIABLE_MAPPING_CTO; touching
		// the literal first initializes VarMappingPackage.Literals, so the class and its features
		// exist by then.
		super(VarMappingPackage.Literals.VM_VARIABLE_MAPPING_CTO);
	}

	@SuppressWarnings("unchecked")
	public EList<VMMappingClassTO> getClasses() {
		// The cast holds because the feature is many-valued (unbounded upper bound), and for such
		// features DynamicEObjectImpl's eGet returns an EList.
		return (EList<VMMappingClassTO>) eGet(VarMappingPackage.Literals.VM_VARIABLE_MAPPING_CTO__CLASSES);
	}

	/**
	 * The element this mapping is.
	 */
	public VariableMappingTO getVariableMapping() {
		return variableMapping;
	}

	public void setVariableMapping(VariableMappingTO variableMapping) {
		this.variableMapping = variableMapping;
	}

	/**
	 * False when the mapping was loaded read-only.
	 */
	public boolean isWritable() {
		return writable;
	}

	public void setWritable(boolean writable) {
		this.writable = writable;
	}

	/**
	 * The model elements the mapping refers to.
	 */
	public Set<ModelElementTO> getContext() {
		return context;
	}
}

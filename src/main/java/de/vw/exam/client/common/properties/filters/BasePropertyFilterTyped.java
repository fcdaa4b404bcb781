/*
 * Decides which Properties view tabs apply to a selected object by checking its Java type and its
 * element kind together. The public select runs the type-and-kind test with the fields given at
 * construction, then falls back to additionalSelect, which subclasses can override to accept more
 * objects. The kind comes from the transfer object's own type, or is the variable-mapping kind for
 * any EMF object of the mapping package.
 */
package de.vw.exam.client.common.properties.filters;

import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.varmapping.VarMappingPackage;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.IFilter;

/**
 * Selects the Properties view tabs for objects of a type and element kind. A model element's kind
 * is its type; the rows of the mapping editor (objects of {@link VarMappingPackage}) are of kind
 * {@link ElementKind#VARIABLE_MAPPING}, the kind of the element they are part of.
 * 
 * @param <T>
 *            the type of the selected objects
 */
public class BasePropertyFilterTyped<T> implements IFilter {

	private final Class<T> type;

	private final ElementKind kind;

	public BasePropertyFilterTyped(Class<T> type, ElementKind kind) {
		this.type = type;
		this.kind = kind;
	}

	@Override
	public boolean select(Object toTest) {
		// The fixed type-and-kind test is tried first; additionalSelect only widens the selection
		// and can never reject an object that the first test accepted.
		return select(toTest, type, kind) || additionalSelect(toTest);
	}

	/**
	 * True when the object is of the given type and kind.
	 */
	protected boolean select(Object toTest, Class<?> selectType, ElementKind selectKind) {
		return selectType.isInstance(toTest) && kindOf(toTest) == selectKind;
	}

	/**
	 * Further objects the filter selects; none here.
	 */
	protected boolean additionalSelect(Object toTest) {
		return false;
	}

	/**
	 * Gives null for an object that is neither a model element nor a mapping-package EObject, so
	 * such an object matches only a filter built with a null kind.
	 */
	private static ElementKind kindOf(Object o) {
		if (o instanceof ModelElementTO) {
			return ((ModelElementTO) o).getType();
		}
		// Compares the EClass's package with the package singleton by identity, which covers every
		// class of that package.
		if (o instanceof EObject && ((EObject) o).eClass().getEPackage() == VarMappingPackage.eINSTANCE) {
			return ElementKind.VARIABLE_MAPPING;
		}
		return null;
	}
}

/*
 * Adapter that unwraps a mapping TO into its referred attribute, for both the generic element
 * request and the mapping-variable request.
 */
package de.vw.exam.client.design.vmapping.adapter;

import de.vw.exam.client.common.adapter.IElementTOAdapter;
import de.vw.exam.client.common.adapter.IMappingVariableTOAdapter;
import de.vw.exam.shared.ws1.base.MappingVariableTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingTO;

public class MappingVariableAdapter implements IElementTOAdapter, IMappingVariableTOAdapter {

	@Override
	public ModelElementTO adapt(Object element) {
		return internalAdapt(element);
	}

	@Override
	public MappingVariableTO adaptToMappingVariableTO(Object element) {
		return internalAdapt(element);
	}

	/**
	 * Any element other than a VMMappingTO, including null, yields null.
	 */
	private static MappingVariableTO internalAdapt(Object element) {
		if (element instanceof VMMappingTO) {
			return ((VMMappingTO) element).getReferredAttribute();
		}
		return null;
	}

}

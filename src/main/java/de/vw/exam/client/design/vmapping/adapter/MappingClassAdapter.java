/*
 * Adapter that unwraps a mapping-class TO into its MappingClassTO, for both the generic element
 * request and the mapping-class request.
 */
package de.vw.exam.client.design.vmapping.adapter;

import de.vw.exam.client.common.adapter.IElementTOAdapter;
import de.vw.exam.client.common.adapter.IMappingClassTOAdapter;
import de.vw.exam.shared.ws1.base.MappingClassTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingClassTO;

public class MappingClassAdapter implements IElementTOAdapter, IMappingClassTOAdapter {

	@Override
	public ModelElementTO adapt(Object element) {
		return internalAdapt(element);
	}

	@Override
	public MappingClassTO adaptToMappingClassTO(Object element) {
		return internalAdapt(element);
	}

	/**
	 * Any element other than a VMMappingClassTO, including null, yields null.
	 */
	private static MappingClassTO internalAdapt(Object element) {
		if (element instanceof VMMappingClassTO) {
			return ((VMMappingClassTO) element).getMappingClass();
		}
		return null;
	}

}

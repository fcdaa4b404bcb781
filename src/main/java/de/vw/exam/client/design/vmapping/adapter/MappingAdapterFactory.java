/*
 * Eclipse adapter factory that answers adapter requests for mapping-class and mapping transfer
 * objects with two shared adapter instances. Each returns the underlying model element: the
 * mapping class or the referred attribute.
 */
package de.vw.exam.client.design.vmapping.adapter;

import de.vw.exam.client.common.adapter.IElementTOAdapter;
import de.vw.exam.client.common.adapter.IMappingClassTOAdapter;
import de.vw.exam.client.common.adapter.IMappingVariableTOAdapter;
import de.vw.exam.shared.ws1.varmapping.VMMappingClassTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingTO;

import org.eclipse.core.runtime.IAdapterFactory;

public class MappingAdapterFactory implements IAdapterFactory {

	/**
	 * The adapters hold no state, so one instance of each serves every request.
	 */
	private final IElementTOAdapter mappingVariableAdapter = new MappingVariableAdapter();
	private final IElementTOAdapter mappingClassAdapter = new MappingClassAdapter();

	@Override
	public Object getAdapter(Object adaptableObject, Class adapterType) {
		// A class TO answers element and class requests, and a mapping TO answers element and
		// variable requests. Every other pairing falls through to null.
		if (adapterType == IElementTOAdapter.class) {
			if (adaptableObject instanceof VMMappingClassTO) {
				return mappingClassAdapter;
			}
			if (adaptableObject instanceof VMMappingTO) {
				return mappingVariableAdapter;
			}
		} else if (adapterType == IMappingClassTOAdapter.class) {
			if (adaptableObject instanceof VMMappingClassTO) {
				return mappingClassAdapter;
			}
		} else if (adapterType == IMappingVariableTOAdapter.class) {
			if (adaptableObject instanceof VMMappingTO) {
				return mappingVariableAdapter;
			}
		}
		return null;

	}

	@Override
	public Class[] getAdapterList() {
		return new Class[] { IElementTOAdapter.class,
		IMappingClassTOAdapter.class,
		IMappingVariableTOAdapter.class };
	}

}

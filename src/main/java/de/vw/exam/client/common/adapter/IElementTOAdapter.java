package de.vw.exam.client.common.adapter;

import de.vw.exam.shared.ws1.base.ModelElementTO;

/**
 * Gives the model element that an object, e.g. an editor row, stands for.
 */
public interface IElementTOAdapter {

	/**
	 * The model element of the object, or null.
	 */
	ModelElementTO adapt(Object element);
}

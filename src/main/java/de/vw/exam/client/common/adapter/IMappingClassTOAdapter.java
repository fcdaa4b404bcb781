package de.vw.exam.client.common.adapter;

import de.vw.exam.shared.ws1.base.MappingClassTO;

/**
 * Gives the mapping class that an object stands for.
 */
public interface IMappingClassTOAdapter {

	/**
	 * The mapping class of the object, or null.
	 */
	MappingClassTO adaptToMappingClassTO(Object element);
}

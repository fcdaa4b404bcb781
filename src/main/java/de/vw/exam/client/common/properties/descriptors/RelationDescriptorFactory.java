/*
 * Builds the relation descriptors for the inheritance relations of mapping classes, each pairing a
 * section title with the Properties method that loads the related elements for a given element.
 */
package de.vw.exam.client.common.properties.descriptors;

import de.vw.exam.client.rpc.api.Properties;

/**
 * The relations the relation sections list.
 */
public final class RelationDescriptorFactory {

	/**
	 * Holds only static factory methods, so it is never instantiated.
	 */
	private RelationDescriptorFactory() {
	}

	/**
	 * The mapping classes a mapping class inherits from.
	 */
	public static RelationDescriptor makeParentMappingClass() {
		return new RelationDescriptor("Parent MappingClasses", Properties::loadParentMappingClasses); //$NON-NLS-1$
	}

	/**
	 * The mapping classes that inherit from a mapping class.
	 */
	public static RelationDescriptor makeChildMappingClass() {
		return new RelationDescriptor("Child MappingClasses", Properties::loadChildMappingClasses); //$NON-NLS-1$
	}
}

/*
 * Relation property page for a mapping class that lists two relations, parent mapping class and
 * child mapping class, under the title "MappingClass Relations" with the same image as the mapping
 * class details section.
 */
package de.vw.exam.client.design.vmapping.properties;

import de.vw.exam.client.common.properties.descriptors.RelationDescriptor;
import de.vw.exam.client.common.properties.descriptors.RelationDescriptorFactory;
import de.vw.exam.client.common.properties.pages.AbstractRelationPropertySection;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * RelationProperty Page for MappingClass
 */
public class MappingClassRelationPropertySection extends AbstractRelationPropertySection {

	/**
	 * @see de.vw.exam.client.common.properties.pages.AbstractRelationPropertySection#createRelationDescriptors()
	 */
	@Override
	protected List<RelationDescriptor> createRelationDescriptors() {
		// A new list is built on each call, with the parent descriptor placed before the child
		// descriptor.
		List<RelationDescriptor> ret = new ArrayList<RelationDescriptor>();
		ret.add(RelationDescriptorFactory.makeParentMappingClass());
		ret.add(RelationDescriptorFactory.makeChildMappingClass());
		return ret;
	}
	
	/**
	 * @see de.vw.exam.client.common.properties.pages.AbstractBaseRelationPropertySection#getFormTitle()
	 */
	@Override
	protected String getFormTitle() {
		return "MappingClass Relations";
	}
	
	@Override
	protected ExamImageDescriptor getFormImageDescriptor() {
		return ImageConstants.MAPPING_CLASS;
	}
}

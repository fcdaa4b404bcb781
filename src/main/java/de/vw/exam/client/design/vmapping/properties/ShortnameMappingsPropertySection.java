/*
 * Mappings section for shortnames; its only change is labelling the attribute details
 * "MappingVariable: ".
 */
package de.vw.exam.client.design.vmapping.properties;

/**
 * {@link AbstractMappingsPropertySection} for Shortnames
 */
public class ShortnameMappingsPropertySection  extends AbstractMappingsPropertySection {

    @Override
    protected String getNameForAttributeDetails() {
	return "MappingVariable: ";
    }

}

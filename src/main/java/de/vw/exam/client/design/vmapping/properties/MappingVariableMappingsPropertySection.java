/*
 * Mappings section for mapping variables; its only change is labelling the attribute details
 * "Shortname: ".
 */
package de.vw.exam.client.design.vmapping.properties;

/**
 * {@link AbstractMappingsPropertySection} for MappingVariables
 */
public class MappingVariableMappingsPropertySection extends AbstractMappingsPropertySection {

    @Override
    protected String getNameForAttributeDetails() {
	return "Shortname: ";
    }

}

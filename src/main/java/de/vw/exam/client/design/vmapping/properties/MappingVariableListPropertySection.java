/*
 * Configures the list property page for mapping variables: titles, image, new-element wizard id
 * and the required functional right, all read by the base list section. For the member detail area
 * it builds a MappingVariableListItemPropertySection that holds a reference back to this section.
 * Through that reference the item section can ask this list for a variable's full name by id.
 */
package de.vw.exam.client.design.vmapping.properties;

import de.vw.exam.client.common.properties.pages.AbstractAttributeListPropertySection;
import de.vw.exam.client.common.properties.pages.AbstractDetailsPropertySection;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.shared.ws1.types.FunctionalRight;

import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/**
 * {@link AbstractAttributeListPropertySection} for MappingVariables
 */
public class MappingVariableListPropertySection extends AbstractAttributeListPropertySection {

    @Override
    protected String getMemebersSectionTitle() {
	return "All Mapping Variables";
    }

    @Override
    protected ExamImageDescriptor getFormImageDescriptor() {
	return ImageConstants.MAPPINGVARIABLE;
    }

    @Override
    protected String getFormTitle() {
	return "Mapping Variables";
    }

    @Override
    protected String getNewWizardId() {
	// Identifier of the creation wizard handed to the base list section.
	return "newWizard.vmapping.mappingvariable.createMappingVariable";
    }
    
    @Override
    protected AbstractDetailsPropertySection<?> createMemeberDetailsSection(
	    Form memberForm, 
	    TabbedPropertySheetWidgetFactory factory) 
    {
	// Passing this lets the item section call getFullName on this list when it refreshes.
	MappingVariableListItemPropertySection mappingVariableDetailsSection = new MappingVariableListItemPropertySection(this);
	// The item's widgets are built in memberForm before the section is handed to the base class.
	mappingVariableDetailsSection.createSection(memberForm,factory);
	return mappingVariableDetailsSection;
    }

    @Override
    protected FunctionalRight requiredFunctionalRight() {
	// The base section is given the right to create mapping variables as its requirement.
	return FunctionalRight.CREATE_MAPPING_VARIABLE;
    }
}

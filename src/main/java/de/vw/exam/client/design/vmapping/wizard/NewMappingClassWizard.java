/*
 * Wizard that creates a mapping class and adds one extra page for picking parent mapping classes.
 * addAdditionalPages builds and registers that page. createElement later reads the chosen parents
 * from it and copies their ids into the creation object's base class id list. Because
 * multiInheritancePage is only assigned in addAdditionalPages, createElement depends on that
 * method having run first.
 */
package de.vw.exam.client.design.vmapping.wizard;

import de.vw.exam.client.common.wizards.AbstractEXAMNewSimpleWizard;
import de.vw.exam.client.common.wizards.page.MultipleInheritanceWizardPage;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.shared.ws1.base.MappingClassTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.create.CreateElementTO;
import de.vw.exam.shared.ws1.create.CreateMappingClassTO;
import de.vw.exam.shared.ws1.create.CreateMeta;

import java.util.Set;

/**
 * A wizard to create a new VM Mapping class with basic information.
 */
public class NewMappingClassWizard extends AbstractEXAMNewSimpleWizard {

    /**
     * Page holding the chosen parent classes; null until addAdditionalPages runs.
     */
    private MultipleInheritanceWizardPage<MappingClassTO> multiInheritancePage;

    @Override
    public ExamImageDescriptor getExamImageDescriptor() {
	return ImageConstants.WIZBAN_NEW_MAPPINGCLASS;
    }

    @Override
    public ElementKind getKindOfResourceToCreate() {
	return ElementKind.MAPPING_CLASS;
    }

    @Override
    public CreateElementTO createElement() {
	// A new, empty creation object from the shared factory; only the base class ids are filled in
	// here.
	CreateMappingClassTO newMappingClass = CreateMeta.FACTORY.createCreateMappingClassTO();

	// Transfer the parent classes to the new class:
	newMappingClass.getBaseClassIds().addAll(getElementsIds(multiInheritancePage.getParents()));

	return newMappingClass;
    }

    @Override
    public void addAdditionalPages() {

	// The shown-type filter derived for MAPPING_CLASS limits what the parent page lets the user
	// pick.
	Set<ElementKind> filter = ElementKindUtil.getShownTypesTO(ElementKind.MAPPING_CLASS);

	multiInheritancePage = new MultipleInheritanceWizardPage<>("Select parent MappingClasses", filter,
		"Please select a MappingClass.", "Please select only MappingClasses.");
	multiInheritancePage.setDescription("Select parent MappingClasses.");
	// The page reuses the wizard's full help id.
	multiInheritancePage.setHelp(getFullHelpID());
	addPage(multiInheritancePage);
    }
}

package de.vw.exam.client.design.vmapping.wizard;

import de.vw.exam.client.common.wizards.page.ElementSelector;
import de.vw.exam.client.common.wizards.page.NameContainerDescriptionWithTypeWizardPage;
import de.vw.exam.shared.ws1.base.MappingClassTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.ShortnameTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;

/**
 * Wizard page to choose a name and container and py type for the new
 * MappingVariable.
 */
public class NewMappingVariableWizardPage extends NameContainerDescriptionWithTypeWizardPage<MappingClassTO> {
	
	private ElementSelector shortnameSelector;
	
	
	/**
	 * Constructor for NewMappingVariableWizardPage
	 * @param selection current selection or null
	 */
	@SuppressWarnings("boxing")
	public NewMappingVariableWizardPage(IStructuredSelection selection) {
		// Empty page name. The container must be a mapping class.
		super("", selection, ElementKind.MAPPING_CLASS, false);
	}
	
	@Override
	protected void createDescriptionPart(Composite parent) {
		super.createDescriptionPart(parent);
		// The shortname selector is created right after the description part, so it appears below
		// it.
		createDefaultShortnamePart(parent);
	}
	
	/**
	 * Creates the field to select the default shortname.
	 * @param parent parent composite
	 */
	private void createDefaultShortnamePart(Composite parent) {
		shortnameSelector = new ElementSelector(ElementKind.SHORT_NAME, false);
		shortnameSelector.createPartControl(parent);
	}
	
	/**
	 * Get the selected shortname (null if it is not selected).
	 * @return the shortname or null
	 */
	public ShortnameTO getDefaultShortname() {
		// Null before the page controls exist, and also when the selected element is not a
		// ShortnameTO.
		if (shortnameSelector != null) {
			final ModelElementTO result = (ModelElementTO) shortnameSelector.getSelectedElement();
			if (result instanceof ShortnameTO) {
				return (ShortnameTO) result;
			}
		}
		
		return null;
	}
	
	/**
	 * Get the Id of the selected Shortname (null if no Shortname selected).
	 * @return the Id or null
	 */
	public String getDefaultShortNameId() {
		// Null means the new mapping variable is created with no default shortname.
		ShortnameTO s = getDefaultShortname();
		if (s != null) {
			return s.getId();
		}
		
		return null;
	}
	
}

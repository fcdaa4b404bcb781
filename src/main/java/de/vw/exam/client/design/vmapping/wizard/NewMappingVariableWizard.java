/*
 * Wizard that creates a mapping variable over two pages. The first page collects name, container,
 * PyType and an optional default shortname. The second page collects additional stereotypes.
 * createNewObject fills one creation object from both pages, sends it to the server's modeler
 * service, and wraps the returned browser element with page one's parent element in a
 * CreationResult. Both page fields are set only in addPages, so createNewObject relies on addPages
 * having run.
 */
package de.vw.exam.client.design.vmapping.wizard;

import de.vw.exam.client.common.wizards.AbstractEXAMNewResourceWizard;
import de.vw.exam.client.common.wizards.CreationResult;
import de.vw.exam.client.common.wizards.page.SelectStereotypesWizardPage;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.create.CreateMappingVariableTO;
import de.vw.exam.shared.ws1.create.CreateMeta;

import java.rmi.RemoteException;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

/**
 * A wizard to create a new MappingVariable with
 * basic information.
 */
public class NewMappingVariableWizard extends AbstractEXAMNewResourceWizard {
	
	private NewMappingVariableWizardPage page1;
	private SelectStereotypesWizardPage page2;
	
	/**
	 * Initialize this wizard
	 * @param workbench - workbench
	 * @param sel - selection
	 */
	@Override
	public void init(IWorkbench workbench, IStructuredSelection sel) {
		super.init(workbench, sel);
		
		setPageTitle("MappingVariable");
		setWindowTitle("New MappingVariable");
		// The banner image is set as the default for every page of the wizard.
		setDefaultPageImageDescriptor(ImageHelper.getImageDescriptor(ImageConstants.WIZBAN_NEW_MAPPINGVARIABLE));
	}
	
	@SuppressWarnings("boxing")
	@Override
	public void addPages() {
		page1 = new NewMappingVariableWizardPage(getSelection());
		page1.setDescription("Create a new MappingVariable.");
		// Each page gets its own help id, built from the wizard help id plus "-1" or "-2".
		page1.setHelp(getHelpID() + "-1");
		addPage(page1);
		
		page2 = new SelectStereotypesWizardPage(ElementKind.MAPPING_VARIABLE);
		page2.setDescription("Select additional Stereotypes.");
		page2.setHelp(getHelpID() + "-2");
		addPage(page2);
	}
	
	@Override
	protected CreationResult createNewObject() throws RemoteException, ExamException {
		
		CreateMappingVariableTO newMappingVariable = CreateMeta.FACTORY.createCreateMappingVariableTO();
		page1.fillCreateElementTO(newMappingVariable);
		newMappingVariable.setPyType(page1.getPyType());
		// The id is null when no shortname was selected on the first page.
		newMappingVariable.setDefaultShortnameId(page1.getDefaultShortNameId());
		
		page2.fillCreateElementTO(newMappingVariable);
		
		// RemoteException and ExamException from the server call propagate out of createNewObject
		// unchanged.
		BrowserElementTO newObj = ExamServerRepo.INSTANCE.srv().modeler().createElement(newMappingVariable);
		CreationResult result = new CreationResult();
		result.setCreatedElement(newObj);
		// The container reported for the new element is the parent element chosen on the first
		// page.
		result.setContainer(page1.getParentElement());
		return result;
	}

}

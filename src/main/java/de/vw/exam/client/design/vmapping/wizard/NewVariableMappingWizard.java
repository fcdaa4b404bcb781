/*
 * Two-page wizard for variable mappings. The first page collects name, package, description and a
 * category, and the second collects stereotypes. The window title, page title and first-page
 * description are all built from the English text of VARIABLE_MAPPING. createNewObject copies the
 * page data into a CreateVariableMappingTO, sends it to the server's modeler service, and returns
 * the created element with the chosen package as its container.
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
import de.vw.exam.shared.ws1.basetypes.devel.EnumPresentationUtil;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.create.CreateMeta;
import de.vw.exam.shared.ws1.create.CreateVariableMappingTO;

import java.rmi.RemoteException;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

/**
 * A wizard to create a new variable mapping with basic information.
 */
public class NewVariableMappingWizard
	extends AbstractEXAMNewResourceWizard {
	
	private NewVariableMappingWizardPage page1;
	private SelectStereotypesWizardPage page2;
	
	@Override
	public void init(IWorkbench workbench, IStructuredSelection sel) {
		super.init(workbench, sel);
		
		// Example: the window title is "New " followed by the English text of the kind.
		setWindowTitle("New " + EnumPresentationUtil.getEnglishText(ElementKind.VARIABLE_MAPPING));
		setPageTitle(EnumPresentationUtil.getEnglishText(ElementKind.VARIABLE_MAPPING));
		setDefaultPageImageDescriptor(
		    ImageHelper.getImageDescriptor(ImageConstants.WIZBAN_NEW_VMAPPING));
	}
	
	@SuppressWarnings("boxing")
	@Override
	public void addPages() {
		// The page name is the kind's name, not its English text.
		page1 = new NewVariableMappingWizardPage(ElementKind.VARIABLE_MAPPING.getName(), getSelection());
		page1.setDescription("Create a new " + EnumPresentationUtil.getEnglishText(ElementKind.VARIABLE_MAPPING) + ".");
		page1.setHelp(getHelpID() + "-1");
		addPage(page1);
		
		page2 = new SelectStereotypesWizardPage(ElementKind.VARIABLE_MAPPING);
		page2.setDescription("Select additional Stereotypes.");
		// Unlike the first page, which uses the help id plus "-1", this page uses the full help
		// id.
		page2.setHelp(getFullHelpID());
		addPage(page2);
	}
	
	@Override
	protected CreationResult createNewObject()
	    throws RemoteException, ExamException
	{
		
		CreateVariableMappingTO createTO = CreateMeta.FACTORY.createCreateVariableMappingTO();
		page1.fillCreateElementTO(createTO);
		
		// The category is the display text of the chosen literal, or null when none was chosen.
		createTO.setCategory(page1.getCategory());
		
		page2.fillCreateElementTO(createTO);
		
		// RemoteException and ExamException from the server call propagate to the caller
		// unchanged.
		BrowserElementTO newObj = ExamServerRepo.INSTANCE.srv().modeler().createElement(createTO);
		CreationResult result = new CreationResult();
		result.setCreatedElement(newObj);
		// The container is the package selected on the first page.
		result.setContainer(page1.getPackage());
		
		return result;
	}
	
}

/*
 * Builds wizards whose first page asks for a name, a package and a description, followed by the
 * subclass's pages. init derives the window title, the page title and the banner from the
 * subclass's element kind. addPages creates the first page with the help id suffix -1. On Finish,
 * createNewObject takes the subclass's transfer object and lets the first page add the name,
 * container and description. It then sends the object to the server and returns the new element,
 * with the chosen package as its container.
 */
package de.vw.exam.client.common.wizards;

import de.vw.exam.client.common.wizards.page.NamePackageDescriptionWizardPage;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.create.CreateElementTO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

/**
 * A wizard that creates an element in a package: a first page for its name, package and
 * description, then the pages of the subclass, which also gives the transfer object of its kind.
 */
public abstract class AbstractEXAMNewSimpleWizard extends AbstractEXAMNewResourceWizard {

	private NamePackageDescriptionWizardPage mainPage;

	@Override
	public void init(IWorkbench workbench, IStructuredSelection sel) {
		super.init(workbench, sel);
		String kind = getKindOfResourceToCreate().getEnglishText();
		setWindowTitle("New " + kind); //$NON-NLS-1$
		// Set before addPages, so the inherited addPage titles every page with the kind.
		setPageTitle(kind);
		setDefaultPageImageDescriptor(ImageHelper.getImageDescriptor(getExamImageDescriptor()));
	}

	@Override
	public void addPages() {
		ElementKind kind = getKindOfResourceToCreate();
		mainPage = new NamePackageDescriptionWizardPage(kind.getName(), getSelection());
		mainPage.setDescription("Create a new " + kind.getEnglishText() + "."); //$NON-NLS-1$ //$NON-NLS-2$
		// The first page is always number 1; later pages can take their ids from getFullHelpID.
		mainPage.setHelp(getHelpID() + "-1"); //$NON-NLS-1$
		addPage(mainPage);
		addAdditionalPages();
	}

	/**
	 * Adds the pages that follow the first page.
	 */
	public abstract void addAdditionalPages();

	/**
	 * The kind of the element the wizard creates.
	 */
	public abstract ElementKind getKindOfResourceToCreate();

	/**
	 * The wizard's banner image.
	 */
	public abstract ExamImageDescriptor getExamImageDescriptor();

	/**
	 * A transfer object of the kind to create, filled from the subclass's pages.
	 */
	public abstract CreateElementTO createElement();

	@Override
	protected CreationResult createNewObject() throws RemoteException, ExamException {
		CreateElementTO createTO = createElement();
		// The first page's fields overwrite whatever name, container or description createElement
		// set.
		mainPage.fillCreateElementTO(createTO);
		BrowserElementTO created = ExamServerRepo.INSTANCE.srv().modeler().createElement(createTO);
		CreationResult result = new CreationResult();
		result.setCreatedElement(created);
		// The package chosen on the first page is the container the browser refreshes after
		// Finish.
		result.setContainer(mainPage.getPackage());
		return result;
	}

	/**
	 * The ids of the elements.
	 */
	protected List<String> getElementsIds(List<? extends BrowserElementTO> elements) {
		List<String> ids = new ArrayList<>();
		for (BrowserElementTO element : elements) {
			ids.add(element.getId());
		}
		return ids;
	}
}

/*
 * Base of the New wizards. It stores the selection from init, titles every added page, and derives
 * help ids from the class name. performFinish asks the subclass to create the element and shows a
 * server failure in an error dialog while keeping the wizard open. On success it refreshes the
 * container in the model browser when that view is open, then reveals the new element.
 */
package de.vw.exam.client.common.wizards;

import de.vw.exam.client.application.Application;
import de.vw.exam.client.common.ui.browser.BrowserTools;
import de.vw.exam.client.common.ui.browser.ModelBrowserView;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.rcp.RCPTools;

import java.rmi.RemoteException;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;

/**
 * A File &gt; New wizard that creates a model element on the server. On Finish the element is
 * created and shown in the model browser; when the server refuses, the user is told and the
 * wizard stays open.
 */
public abstract class AbstractEXAMNewResourceWizard extends Wizard implements INewWizard {

	private IStructuredSelection selection;

	/**
	 * Applied to each page in addPage, so it must be set before the pages are added.
	 */
	private String pageTitle;

	@Override
	public void init(IWorkbench workbench, IStructuredSelection sel) {
		this.selection = sel;
	}

	/**
	 * The workbench selection the wizard was started with.
	 */
	public IStructuredSelection getSelection() {
		return selection;
	}

	/**
	 * Sets the title of the pages added from now on.
	 */
	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}

	@Override
	public void addPage(IWizardPage page) {
		super.addPage(page);
		// The title is set after the base call; pages added while pageTitle is null get a null
		// title.
		page.setTitle(pageTitle);
	}

	/**
	 * The help context id of the wizard; its pages append their number.
	 */
	public String getHelpID() {
		return RCPTools.HELP_PREFIX + getClass().getSimpleName();
	}

	/**
	 * The help context id of the next page added, with its number.
	 */
	public String getFullHelpID() {
		// Computed from the pages added so far: with two pages added, the next page's id ends in
		// -3.
		return getHelpID() + "-" + (getPageCount() + 1); //$NON-NLS-1$
	}

	/**
	 * Creates the element on the server from the pages' input.
	 */
	protected abstract CreationResult createNewObject() throws RemoteException, ExamException;

	@Override
	public boolean performFinish() {
		CreationResult result;
		try {
			result = createNewObject();
		} catch (RemoteException | ExamException e) {
			MessageDialog.openError(getShell(), getWindowTitle(), e.getMessage());
			// Returning false keeps the wizard open so the user can correct the input.
			return false;
		}
		IViewPart browser = RCPTools.getActivePage().findView(ModelBrowserView.ID);
		if (browser instanceof ModelBrowserView && result.getContainer() != null) {
			((ModelBrowserView) browser).getViewer().refresh(result.getContainer());
		}
		BrowserTools.showInBrowser(Application.PERSPECTIVE_ID, ModelBrowserView.ID, result.getCreatedElement());
		return true;
	}
}

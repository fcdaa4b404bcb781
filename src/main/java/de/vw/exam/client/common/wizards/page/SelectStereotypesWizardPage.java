/*
 * Offers the stereotypes the server returns for one element kind as a checklist spanning the whole
 * grid, and adds the ids of the checked ones to a creation transfer object. The list is loaded
 * once, when the page content is created; a failure is logged and leaves the list empty. Nothing
 * is checked at first, and the page never sets itself incomplete.
 */
package de.vw.exam.client.common.wizards.page;

import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterLabelProvider;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.create.CreateElementTO;

import java.rmi.RemoteException;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * Wizard page to check the stereotypes a new element gets, among those the server offers for its
 * kind.
 */
public class SelectStereotypesWizardPage extends GridWizardPage {

	private final ElementKind kind;

	private CheckboxTableViewer viewer;

	/**
	 * @param kind
	 *            the kind of the new element
	 */
	public SelectStereotypesWizardPage(ElementKind kind) {
		// The page name is the kind's name plus _STEREOTYPES, distinct from a first page named by
		// the kind alone.
		super(kind.getName() + "_STEREOTYPES"); //$NON-NLS-1$
		this.kind = kind;
	}

	@Override
	protected void createPageContent(Composite parent) {
		viewer = CheckboxTableViewer.newCheckList(parent, SWT.BORDER);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.horizontalSpan = COLUMNS;
		viewer.getTable().setLayoutData(gd);
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(new BrowserWorkbenchAdapterLabelProvider());
		try {
			viewer.setInput(ExamServerRepo.INSTANCE.srv().modeler().getStereotypes(kind));
		} catch (ExamException | RemoteException e) {
			Log.logger(this).error("Could not get the stereotypes of " + kind.getEnglishText() + ".", e); //$NON-NLS-1$ //$NON-NLS-2$
			viewer.setInput(List.of());
		}
	}

	/**
	 * Adds the checked stereotypes to the transfer object.
	 */
	public void fillCreateElementTO(CreateElementTO createTO) {
		for (Object stereotype : viewer.getCheckedElements()) {
			// Ids are appended to the transfer object's list, after any already there.
			createTO.getStereotypeIds().add(((ModelElementTO) stereotype).getId());
		}
	}
}

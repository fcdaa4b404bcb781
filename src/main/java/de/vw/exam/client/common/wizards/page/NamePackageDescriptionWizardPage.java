/*
 * Asks for the name, the container and the description of a new element and puts them into a
 * creation transfer object. The constructor preselects the container: it fetches the server path
 * of the first selected element and takes the innermost element of the container kind.
 * createPageContent lays out the name, the container part and the description in that order;
 * subclasses extend it through the create methods. It validates once at the end. Every name edit
 * and every use of the select button revalidates; getProblem decides the error message and the
 * completion.
 */
package de.vw.exam.client.common.wizards.page;

import de.vw.exam.client.common.ui.controls.SelectElementWizControls;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.create.CreateElementTO;

import java.rmi.RemoteException;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Wizard page for the name, the package and the description of a new element. The package is
 * chosen in a dialog; at first it is the selected package, or the package of the selected element.
 * Subclasses may ask for another kind of container instead of a package.
 */
public class NamePackageDescriptionWizardPage extends GridWizardPage {

	private final ElementKind containerKind;

	/**
	 * Created in the constructor, so the preselected container is fixed before the page's controls
	 * exist.
	 */
	private final SelectElementWizControls<ModelElementTO> containerControls;

	private Text nameText;

	private Text descriptionText;

	/**
	 * @param selection
	 *            the workbench selection, or null
	 */
	public NamePackageDescriptionWizardPage(String pageName, IStructuredSelection selection) {
		this(pageName, selection, ElementKind.PACKAGE);
	}

	/**
	 * @param containerKind
	 *            the kind of the element the new one is created in
	 */
	protected NamePackageDescriptionWizardPage(String pageName, IStructuredSelection selection,
			ElementKind containerKind) {
		super(pageName);
		this.containerKind = containerKind;
		this.containerControls = new SelectElementWizControls<>(containerKind.getSingleton(),
				containerKind.getEnglishText(), containerOf(selection));
	}

	/**
	 * The selected element if it is a container, else the nearest container that holds it.
	 */
	private ModelElementTO containerOf(IStructuredSelection selection) {
		// Only a model element as the first selected item can give a container; other selections,
		// or none, start empty.
		if (selection == null || !(selection.getFirstElement() instanceof ModelElementTO)) {
			return null;
		}
		try {
			List<ModelElementTO> path = ExamServerRepo.INSTANCE.srv().modeler()
					.getPath(((ModelElementTO) selection.getFirstElement()).getId());
			// Walks from the end of the path, so the nearest enclosing container wins: for the
			// path project, package A, package B, element, package B is chosen.
			for (int i = path.size() - 1; i >= 0; i--) {
				if (path.get(i).getType() == containerKind) {
					return path.get(i);
				}
			}
		} catch (ExamException | RemoteException e) {
			// A server failure is only logged and leaves the container unselected.
			Log.logger(this).error("Could not find the container of the selection.", e); //$NON-NLS-1$
		}
		return null;
	}

	@Override
	protected void createPageContent(Composite parent) {
		new Label(parent, SWT.NONE).setText("Name:"); //$NON-NLS-1$
		nameText = new Text(parent, SWT.BORDER);
		nameText.setLayoutData(spanning(new GridData(SWT.FILL, SWT.CENTER, true, false)));
		nameText.setData("name", "name"); //$NON-NLS-1$ //$NON-NLS-2$
		nameText.addModifyListener(this);

		createPackagePart(parent);
		createDescriptionPart(parent);
		// Validating once here shows the first problem before any input.
		validate();
	}

	/**
	 * Creates the controls to choose the package.
	 */
	protected void createPackagePart(Composite parent) {
		containerControls.createControls(parent, getShell(), true, false);
		// The select button revalidates, since choosing a container changes no text this page
		// listens to.
		containerControls.getSelectButton().addListener(SWT.Selection, e -> validate());
	}

	/**
	 * Creates the field for the description.
	 */
	protected void createDescriptionPart(Composite parent) {
		new Label(parent, SWT.NONE).setText("Description:"); //$NON-NLS-1$
		descriptionText = new Text(parent, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
		GridData gd = spanning(new GridData(SWT.FILL, SWT.FILL, true, true));
		gd.heightHint = 60;
		descriptionText.setLayoutData(gd);
		descriptionText.setData("name", "description"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * The layout data spanning the field and button columns.
	 */
	protected static GridData spanning(GridData gd) {
		// With three columns, a field spans two: the field column and the button column.
		gd.horizontalSpan = COLUMNS - 1;
		return gd;
	}

	/**
	 * The chosen package (or container), or null.
	 */
	public ModelElementTO getPackage() {
		return containerControls.getSelection();
	}

	/**
	 * Puts the name, the container and the description into the transfer object.
	 */
	public void fillCreateElementTO(CreateElementTO createTO) {
		// The name is trimmed; the description is taken as entered.
		createTO.setName(nameText.getText().trim());
		// Relies on a chosen container; the page is complete only when getPackage is not null.
		createTO.setContainerId(getPackage().getId());
		createTO.setDescription(descriptionText.getText());
	}

	@Override
	public void modifyText(ModifyEvent e) {
		// Replaces the base check, so checkConstraint is not used by this page.
		validate();
	}

	/**
	 * What keeps the page from being complete, or null.
	 */
	protected String getProblem() {
		// A name of only spaces counts as missing.
		if (nameText.getText().isBlank()) {
			return "Please enter a name."; //$NON-NLS-1$
		}
		if (getPackage() == null) {
			return "Please select a " + containerKind.getEnglishText() + "."; //$NON-NLS-1$ //$NON-NLS-2$
		}
		return null;
	}

	/**
	 * Shows the page's problem and completes the page when there is none.
	 */
	protected void validate() {
		String problem = getProblem();
		setErrorMessage(problem);
		setPageComplete(problem == null);
	}
}

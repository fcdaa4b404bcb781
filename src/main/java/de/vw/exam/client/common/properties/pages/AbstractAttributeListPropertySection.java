/*
 * Shows the members of the selected element in a single-selection list, with a details section
 * beside it for the member picked. The members are loaded through the Properties service;
 * selecting a row passes that member to the details section, which loads and shows its own
 * properties. Nothing is edited in the list itself: New opens the workbench new wizard named by
 * the subclass, initialised with the shown element, and reloads the list when the wizard finishes
 * with OK. New is enabled only when the section is changeable and the server reports the required
 * functional right among the user's rights.
 */
package de.vw.exam.client.common.properties.pages;

import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterLabelProvider;
import de.vw.exam.client.common.ui.provider.TableCollectionContentProvider;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.Properties;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;
import de.vw.exam.shared.ws1.types.FunctionalRight;

import java.rmi.RemoteException;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;
import org.eclipse.ui.wizards.IWizardDescriptor;

/**
 * The members (attributes) of an element, inherited ones included, with the details of the member
 * selected in the list. New opens the new wizard for members; it needs the user's functional
 * right.
 */
public abstract class AbstractAttributeListPropertySection extends AbstractElementListPropertySection<List<ModelElementTO>> {

	/**
	 * Has SWT.SINGLE selection, so the details section always receives at most one member.
	 */
	private TableViewer membersViewer;

	private Button newButton;

	/**
	 * Created by the subclass at the end of createSections, after the members viewer, so it lies
	 * in the second column of the form.
	 */
	private AbstractDetailsPropertySection<?> memberDetails;

	protected abstract String getMemebersSectionTitle();

	/**
	 * The id of the new wizard, in the workbench's new wizard registry, that creates a member.
	 */
	protected abstract String getNewWizardId();

	/**
	 * Creates the section that shows the details of the selected member in the form.
	 */
	protected abstract AbstractDetailsPropertySection<?> createMemeberDetailsSection(Form memberForm,
			TabbedPropertySheetWidgetFactory factory);

	/**
	 * The functional right needed to create members.
	 */
	protected abstract FunctionalRight requiredFunctionalRight();

	@Override
	protected int getFormNumColumns() {
		// Two columns give room for the members section and the details section that the subclass
		// adds to the same form.
		return 2;
	}

	@Override
	protected void createSections(Form f, TabbedPropertySheetWidgetFactory factory) {
		Section section = factory.createSection(f.getBody(), Section.TITLE_BAR | Section.EXPANDED);
		section.setText(getMemebersSectionTitle());
		section.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		Composite clientArea = factory.createComposite(section);
		clientArea.setLayout(new GridLayout());
		section.setClient(clientArea);

		membersViewer = new TableViewer(clientArea, SWT.SINGLE | SWT.V_SCROLL);
		membersViewer.setContentProvider(new TableCollectionContentProvider());
		membersViewer.setLabelProvider(new BrowserWorkbenchAdapterLabelProvider());
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.heightHint = 200;
		membersViewer.getTable().setLayoutData(gd);
		// When the selection empties, getFirstElement gives null, and showElement(null) clears the
		// details. The listener runs only after createSections has finished, so memberDetails is
		// set by then.
		membersViewer.addSelectionChangedListener(
				event -> memberDetails.showElement((ModelElementTO) event.getStructuredSelection().getFirstElement()));

		// The ampersand makes N the button's mnemonic.
		newButton = factory.createButton(clientArea, "&New...", SWT.PUSH); //$NON-NLS-1$
		newButton.addListener(SWT.Selection, event -> openNewWizard());
		factory.paintBordersFor(clientArea);

		memberDetails = createMemeberDetailsSection(f, factory);
	}

	private void openNewWizard() {
		// The wizard is looked up by id each time, so a missing registration is logged and the
		// click does nothing.
		IWizardDescriptor descriptor = PlatformUI.getWorkbench().getNewWizardRegistry().findWizard(getNewWizardId());
		if (descriptor == null) {
			Log.logger(this).error("There is no new wizard " + getNewWizardId()); //$NON-NLS-1$
			return;
		}
		try {
			IWorkbenchWizard wizard = descriptor.createWizard();
			// The wizard gets the shown element as its selection, which tells it where the new
			// member belongs.
			wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(getElement()));
			if (new WizardDialog(getShell(), wizard).open() == Window.OK) {
				// Reloads the members and clears the details only on OK; a cancelled wizard leaves
				// the list as it was.
				refresh();
			}
		} catch (CoreException e) {
			Log.logger(this).error("Could not open the new wizard " + getNewWizardId(), e); //$NON-NLS-1$
		}
	}

	/**
	 * The names of the member's containers from its project down, then its own, each a link to
	 * its element.
	 */
	public ExpandedReferencingStringTO getFullName(String id) {
		// Joins the path's names with dots, each name linked to its element and each dot linked to
		// null. For example, the path [P, a, C] gives "P.a.C". If the server call fails, whatever
		// has been appended so far is returned, possibly empty.
		ExpandedReferencingStringTO name = new ExpandedReferencingStringTO(""); //$NON-NLS-1$
		try {
			for (ModelElementTO part : ExamServerRepo.INSTANCE.srv().modeler().getPath(id)) {
				// A dot goes only between names, so there is none before the first. An empty first
				// name would also suppress the dot that follows it.
				if (!name.getDisplayText().isEmpty()) {
					name.append(".", null); //$NON-NLS-1$
				}
				name.append(part.getName().getDisplayText(), part);
			}
		} catch (ExamException | RemoteException e) {
			Log.logger(this).error("Could not get the path of " + id, e); //$NON-NLS-1$
		}
		return name;
	}

	@Override
	protected List<ModelElementTO> loadProperties(Properties p) throws ExamException, RemoteException {
		return p.loadAttributes(getElement());
	}

	@Override
	protected List<ModelElementTO> saveProperties(Properties p) throws ExamException, RemoteException {
		// the members are changed by their own details section
		return loadProperties(p);
	}

	@Override
	protected void enableDisableControls(boolean readOnly) {
		// Asks the server for the rights on every refresh; a failed call counts as lacking the
		// right.
		newButton.setEnabled(!readOnly && hasRequiredRight());
	}

	private boolean hasRequiredRight() {
		try {
			return ExamServerRepo.INSTANCE.srv().modeler().getFunctionalRights().contains(requiredFunctionalRight());
		} catch (ExamException | RemoteException e) {
			Log.logger(this).error("Could not get the functional rights", e); //$NON-NLS-1$
			return false;
		}
	}

	@Override
	protected boolean synchWidgetsToModel(Widget trigger) {
		return false;
	}

	@Override
	protected void synchModelToWidgets() {
		membersViewer.setInput(properties);
		// The viewer's new input drops the old selection, so the details are cleared to match.
		memberDetails.showElement(null);
	}

	@Override
	protected void synchNullToWidgets() {
		membersViewer.setInput(null);
		memberDetails.showElement(null);
	}
}

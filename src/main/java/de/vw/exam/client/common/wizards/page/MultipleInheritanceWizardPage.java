/*
 * Collects the parents of a new element in a table beside Add and Remove buttons. Add opens a tree
 * dialog limited to the filter kinds, which is validated so that a non-empty selection without
 * containers is needed; accepted elements not yet listed are appended. Remove deletes the selected
 * rows. The same list object is the table's input and the value of getParents, so edits show after
 * a refresh and callers see later changes.
 */
package de.vw.exam.client.common.wizards.page;

import de.vw.exam.client.common.ui.DialogFactory;
import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterLabelProvider;
import de.vw.exam.client.common.ui.dialog.ElementTreeSelectionDialog;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Wizard page listing the parents of a new element, which are added in a dialog and removed from
 * the list.
 * 
 * @param <T>
 *            the transfer object of the parents
 */
public class MultipleInheritanceWizardPage<T extends ModelElementTO> extends GridWizardPage {

	/**
	 * Kinds that only hold other elements, and so cannot be parents.
	 */
	private static final Set<ElementKind> CONTAINERS = EnumSet.of(ElementKind.PROJECT, ElementKind.PACKAGE,
			ElementKind.LIBRARY, ElementKind.TEST_LOGIC);

	private final Set<ElementKind> filter;

	private final String selectMessage;

	private final String onlyMessage;

	/**
	 * Shared by the table and getParents; addParents keeps it free of duplicates.
	 */
	private final List<T> parents = new ArrayList<>();

	private TableViewer viewer;

	/**
	 * @param filter
	 *            the kinds the dialog's tree shows
	 * @param selectMessage
	 *            the dialog's title, and its error while nothing is selected
	 * @param onlyMessage
	 *            the dialog's error while a container is selected
	 */
	public MultipleInheritanceWizardPage(String pageName, Set<ElementKind> filter, String selectMessage,
			String onlyMessage) {
		super(pageName);
		this.filter = filter;
		this.selectMessage = selectMessage;
		this.onlyMessage = onlyMessage;
	}

	@Override
	protected void createPageContent(Composite parent) {
		viewer = new TableViewer(parent, SWT.BORDER | SWT.MULTI);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		// The table fills the label and field columns, leaving the third column for the buttons.
		gd.horizontalSpan = COLUMNS - 1;
		viewer.getTable().setLayoutData(gd);
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(new BrowserWorkbenchAdapterLabelProvider());
		viewer.setInput(parents);

		Composite buttons = new Composite(parent, SWT.NONE);
		buttons.setLayout(new GridLayout(1, true));
		buttons.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));
		Button add = new Button(buttons, SWT.PUSH);
		add.setText("&Add..."); //$NON-NLS-1$
		add.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		add.setData("name", "addParent"); //$NON-NLS-1$ //$NON-NLS-2$
		add.addListener(SWT.Selection, e -> addParents());
		Button remove = new Button(buttons, SWT.PUSH);
		remove.setText("&Remove"); //$NON-NLS-1$
		remove.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		remove.addListener(SWT.Selection, e -> {
			// Rows are removed by equality with the selected objects, then the table is redrawn
			// from the list.
			parents.removeAll(viewer.getStructuredSelection().toList());
			viewer.refresh();
		});
	}

	@SuppressWarnings("unchecked")
	private void addParents() {
		ElementTreeSelectionDialog dialog = DialogFactory.createElementTreeSelectionDialog(getShell(), this::validate,
				filter, true, null);
		dialog.setTitle(selectMessage);
		// Only closing with OK adds anything; cancelling leaves the list and the table unchanged.
		if (dialog.open() == Window.OK) {
			for (Object parent : dialog.getResult()) {
				// Elements already listed are skipped, so picking a parent twice adds it once.
				if (!parents.contains(parent)) {
					parents.add((T) parent);
				}
			}
			viewer.refresh();
		}
	}

	private IStatus validate(Object[] selection) {
		// An empty selection is an error carrying selectMessage.
		if (selection.length == 0) {
			return Status.error(selectMessage);
		}
		for (Object element : selection) {
			// One container anywhere makes the whole selection an error: a parent candidate
			// together with a package fails with onlyMessage.
			if (CONTAINERS.contains(((ModelElementTO) element).getType())) {
				return Status.error(onlyMessage);
			}
		}
		return Status.OK_STATUS;
	}

	/**
	 * The chosen parents, in the order they were added.
	 */
	public List<T> getParents() {
		return parents;
	}
}

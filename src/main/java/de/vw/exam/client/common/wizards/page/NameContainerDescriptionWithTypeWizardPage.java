/*
 * Extends the name, container and description page with a py type field placed right after the
 * container controls, and lets the caller choose the container kind. The field takes part in
 * validation. When a type is required, an empty or blank entry becomes the page's problem, but
 * only once the name and the container are fine.
 */
package de.vw.exam.client.common.wizards.page;

import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Wizard page for the name, the container of a given kind, the description and the py type of a
 * new element.
 * 
 * @param <C>
 *            the transfer object of the container
 */
public class NameContainerDescriptionWithTypeWizardPage<C extends ModelElementTO> extends NamePackageDescriptionWizardPage {

	private final boolean typeRequired;

	private Text typeText;

	/**
	 * @param selection
	 *            the workbench selection, or null; it gives the container at first
	 * @param containerKind
	 *            the kind of the container
	 * @param typeRequired
	 *            whether a py type must be entered
	 */
	public NameContainerDescriptionWithTypeWizardPage(String pageName, IStructuredSelection selection,
			ElementKind containerKind, boolean typeRequired) {
		super(pageName, selection, containerKind);
		this.typeRequired = typeRequired;
	}

	@Override
	protected void createPackagePart(Composite parent) {
		super.createPackagePart(parent);
		new Label(parent, SWT.NONE).setText("Py Type:"); //$NON-NLS-1$
		typeText = new Text(parent, SWT.BORDER);
		typeText.setLayoutData(spanning(new GridData(SWT.FILL, SWT.CENTER, true, false)));
		typeText.setData("name", "pyType"); //$NON-NLS-1$ //$NON-NLS-2$
		// Edits rerun the base page's validate through its modifyText.
		typeText.addModifyListener(this);
	}

	/**
	 * The chosen container, or null.
	 */
	@SuppressWarnings("unchecked")
	public C getParentElement() {
		return (C) getPackage();
	}

	/**
	 * The entered py type, or null.
	 */
	public String getPyType() {
		String type = typeText.getText().trim();
		// Blank input counts as no type: "  " gives null.
		return type.isEmpty() ? null : type;
	}

	@Override
	protected String getProblem() {
		String problem = super.getProblem();
		// Base problems come first, so the type message appears only once the name and container
		// are set.
		if (problem == null && typeRequired && getPyType() == null) {
			return "Please enter a py type."; //$NON-NLS-1$
		}
		return problem;
	}
}

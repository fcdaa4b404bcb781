/*
 * Base for wizard pages laid out in a three-column grid. createControl builds the grid composite,
 * lets the subclass fill it, then attaches the help context if setHelp was called earlier.
 * Subclasses register the page as a modify listener on their fields; each change reruns
 * checkConstraint and sets page completion from its result. setPageStatus maps status severities
 * to the page's message and error message.
 */
package de.vw.exam.client.common.wizards.page;

import de.vw.exam.client.utilities.util.rcp.RCPTools;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * A wizard page whose content sits in a grid of three columns: label, field and button. The page
 * checks its fields whenever one of them changes.
 */
public abstract class GridWizardPage extends WizardPage implements ModifyListener {

	/**
	 * Columns of the page's grid.
	 */
	protected static final int COLUMNS = 3;

	private String helpId;

	protected GridWizardPage(String pageName) {
		super(pageName);
	}

	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(COLUMNS, false));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		createPageContent(composite);
		setControl(composite);
		// setHelp must be called before the control is created; a later call does not reach the
		// composite.
		if (helpId != null) {
			RCPTools.setExamHelp(composite, helpId);
		}
	}

	/**
	 * Creates the page's controls in the grid.
	 */
	protected abstract void createPageContent(Composite parent);

	/**
	 * Marks the page complete when the change meets the page's constraint.
	 */
	@Override
	public void modifyText(ModifyEvent e) {
		setPageComplete(checkConstraint(e));
	}

	/**
	 * Whether the page's fields hold acceptable values after the change; here always.
	 */
	protected boolean checkConstraint(ModifyEvent e) {
		return true;
	}

	/**
	 * Binds the help context to the page.
	 */
	public void setHelp(String helpId) {
		this.helpId = helpId;
	}

	/**
	 * Shows a warning or information of the first status as the page's message and an error of
	 * the second as its error message; an OK status clears them.
	 */
	protected void setPageStatus(IStatus messageStatus, IStatus errorStatus) {
		// Only WARNING and INFO show a message; OK, ERROR or any other severity clears it.
		switch (messageStatus.getSeverity()) {
		case IStatus.WARNING:
			setMessage(messageStatus.getMessage(), IMessageProvider.WARNING);
			break;
		case IStatus.INFO:
			setMessage(messageStatus.getMessage(), IMessageProvider.INFORMATION);
			break;
		default:
			setMessage(null);
		}
		// The error message is shown only for ERROR; any lower severity in errorStatus clears it.
		setErrorMessage(errorStatus.getSeverity() == IStatus.ERROR ? errorStatus.getMessage() : null);
	}
}

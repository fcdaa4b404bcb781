/*
 * A non-modal dialog that drives find and replace on whichever editor is active when a button is
 * pressed, provided that editor implements IFindReplace. The field start carries the search
 * position from one press to the next. It begins with the caller's value, and after each press it
 * becomes START_FROM_SELECTION only if the result was FOUND_NEXT, otherwise START_FROM_TOP. Each
 * press also writes a status line from the result.
 */
package de.vw.exam.client.common.editor.findreplace;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;

/**
 * Finds and replaces text in the active editor. The first search starts where the dialog was
 * opened for, each further one after the current match.
 */
public class FindReplaceDialog extends Dialog {

	/** Button id of Find. */
	public static final int FIND_ID = IDialogConstants.CLIENT_ID + 1;

	/** Button id of Replace. */
	public static final int REPLACE_ID = IDialogConstants.CLIENT_ID + 2;

	/** Button id of Replace All. */
	public static final int REPLACE_ALL_ID = IDialogConstants.CLIENT_ID + 3;

	private final String message;

	private final String initValue;

	private FindStart start;

	private Text findText;

	private Text replaceText;

	private Label status;

	/**
	 * @param message
	 *            what is searched
	 * @param initValue
	 *            the text to find at first, may be null
	 * @param start
	 *            where the first search starts
	 */
	public FindReplaceDialog(String message, String initValue, FindStart start) {
		// The parent is the active window's shell, so the constructor needs a running workbench
		// with an active window.
		super(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
		this.message = message;
		this.initValue = initValue;
		this.start = start;
		// MODELESS together with setBlockOnOpen(false) makes open return at once, so the user can
		// keep working in the editor while the dialog stays up.
		setShellStyle(SWT.DIALOG_TRIM | SWT.RESIZE | SWT.MODELESS);
		setBlockOnOpen(false);
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Find/Replace"); //$NON-NLS-1$
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout(2, false));
		Label info = new Label(area, SWT.WRAP);
		info.setText(message);
		info.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1));
		new Label(area, SWT.NONE).setText("Find:"); //$NON-NLS-1$
		findText = new Text(area, SWT.BORDER);
		// A null initial text shows an empty field.
		findText.setText(initValue == null ? "" : initValue); //$NON-NLS-1$
		findText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		new Label(area, SWT.NONE).setText("Replace with:"); //$NON-NLS-1$
		replaceText = new Text(area, SWT.BORDER);
		replaceText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		status = new Label(area, SWT.NONE);
		status.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1));
		return area;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, FIND_ID, "Find", true); //$NON-NLS-1$
		createButton(parent, REPLACE_ID, "Replace", false); //$NON-NLS-1$
		createButton(parent, REPLACE_ALL_ID, "Replace All", false); //$NON-NLS-1$
		createButton(parent, IDialogConstants.CLOSE_ID, IDialogConstants.CLOSE_LABEL, false);
	}

	@Override
	protected void buttonPressed(int buttonId) {
		// The editor is looked up on every press, so the dialog follows a switch to another
		// editor; an active editor that cannot search closes the dialog just like Close.
		IEditorPart editor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
		if (buttonId == IDialogConstants.CLOSE_ID || !(editor instanceof IFindReplace)) {
			close();
			return;
		}
		IFindReplace target = (IFindReplace) editor;
		FindResult result;
		if (buttonId == FIND_ID) {
			result = target.find(findText.getText(), start);
		} else if (buttonId == REPLACE_ID) {
			result = target.replace(findText.getText(), replaceText.getText(), start);
		} else {
			// Replace All is given no start position.
			result = target.replaceAll(findText.getText(), replaceText.getText());
		}
		// After a match the next search goes on below it; at the end it starts over.
		start = result == FindResult.FOUND_NEXT ? FindStart.START_FROM_SELECTION : FindStart.START_FROM_TOP;
		// Example: Find returning REACHED_BOTTOM shows the wrap notice and has set start to
		// START_FROM_TOP, so the next Find begins at the top.
		status.setText(getStatusText(result));
	}

	private static String getStatusText(FindResult result) {
		switch (result) {
		case REACHED_BOTTOM:
			return "No further match. The next search starts at the top."; //$NON-NLS-1$
		case REACHED_BOTTOM_AFTER_REPLACE:
			return "All matches replaced."; //$NON-NLS-1$
		case NOTHING_DONE:
			return "Nothing to search."; //$NON-NLS-1$
		default:
			// FOUND_NEXT leaves the status line empty, which clears any earlier notice.
			return ""; //$NON-NLS-1$
		}
	}
}

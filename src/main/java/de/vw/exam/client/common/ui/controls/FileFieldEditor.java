/*
 * A preference field editor whose button opens an SWT FileDialog with the given style and filter
 * extensions, starting in the folder and on the file of the current value. The path the dialog
 * returns becomes the field's value, and a cancelled dialog, which returns null, leaves the value
 * unchanged.
 */
package de.vw.exam.client.common.ui.controls;

import java.io.File;

import org.eclipse.jface.preference.StringButtonFieldEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;

/**
 * A text field with a button that chooses its file in a file dialog.
 */
public class FileFieldEditor extends StringButtonFieldEditor {

	private final int fileDialogStyle;

	private String[] filterExtensions;

	/**
	 * @param fileDialogStyle
	 *            the style of the file dialog, e.g. {@code SWT.OPEN} or {@code SWT.SAVE}
	 */
	public FileFieldEditor(String name, String labelText, Composite parent, int fileDialogStyle) {
		super(name, labelText, parent);
		this.fileDialogStyle = fileDialogStyle;
		setChangeButtonText("Browse..."); //$NON-NLS-1$
	}

	/**
	 * The extensions the file dialog offers, e.g. {@code "*.xml"}.
	 */
	public void setFilterExtensions(String[] extensions) {
		this.filterExtensions = extensions;
	}

	/**
	 * The file the dialog starts on.
	 */
	protected String getDefaultFileNameByOpenFileDialog() {
		// Subclasses may override this to start the dialog somewhere other than the field's
		// current value.
		return getStringValue();
	}

	/**
	 * Opens the file dialog; its choice, or null when it is cancelled.
	 */
	@Override
	protected String changePressed() {
		FileDialog dialog = new FileDialog(getShell(), fileDialogStyle);
		if (filterExtensions != null) {
			dialog.setFilterExtensions(filterExtensions);
		}
		// Example: the value "C:\data\in.xml" gives the filter path "C:\data" and the file name
		// "in.xml"; a bare file name has a null parent, so the dialog picks its own start folder.
		File file = new File(getDefaultFileNameByOpenFileDialog());
		dialog.setFilterPath(file.getParent());
		dialog.setFileName(file.getName());
		return dialog.open();
	}
}

/*
 * Base for text-editable viewer columns. Each edit opens a TextCellEditor on the viewer's control,
 * but only while the locking editor is writable, so the cells of a read-only editor cannot be
 * edited. Subclasses supply getValue and setValue.
 */
package de.vw.exam.client.common.editor;

import de.vw.exam.client.common.editor.lock.ILockingEditor;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.widgets.Composite;

/**
 * Edits a column as text, only while the editor may write.
 */
public abstract class TextEditingSupport extends EditingSupport {

	/**
	 * The viewer whose cells are edited.
	 */
	protected final ColumnViewer viewer;

	private final ILockingEditor lockingEditor;

	protected TextEditingSupport(ColumnViewer viewer, ILockingEditor lockingEditor) {
		super(viewer);
		this.viewer = viewer;
		this.lockingEditor = lockingEditor;
	}

	@Override
	protected CellEditor getCellEditor(Object element) {
		// A new cell editor is created for every edit; the cast needs the viewer's control to be a
		// Composite, as tables and trees are.
		return new TextCellEditor((Composite) viewer.getControl());
	}

	@Override
	protected boolean canEdit(Object element) {
		// All rows share the editor's one lock, so the row itself is not consulted.
		return lockingEditor.isWritable();
	}

	/**
	 * A missing value is edited as the empty text.
	 */
	@Override
	protected void initializeCellEditorValue(CellEditor cellEditor, ViewerCell cell) {
		Object value = getValue(cell.getElement());
		// Without this, a null value would reach the text cell editor, which expects a String.
		cellEditor.setValue(value == null ? "" : value); //$NON-NLS-1$
	}
}

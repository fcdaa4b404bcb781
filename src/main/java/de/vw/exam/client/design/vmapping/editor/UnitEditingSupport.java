/*
 * Makes the Unit column editable, but only on rows that hold a VMMappingTO, while every other row
 * stays read-only. TextEditingSupport supplies the text cell editor, and the value read and
 * written is the mapping's unit string.
 */
package de.vw.exam.client.design.vmapping.editor;

import de.vw.exam.client.common.editor.TextEditingSupport;
import de.vw.exam.client.common.editor.lock.ILockingEditor;
import de.vw.exam.shared.ws1.varmapping.VMMappingTO;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * Editing support for the Unit column.
 *
 *
 */
public class UnitEditingSupport extends TextEditingSupport {

  /*
   * Constructor
   *
   * @param viewer
   */
  public UnitEditingSupport(final TreeViewer viewer, final ILockingEditor lockingEditor) {
    super(viewer, lockingEditor);
  }

  /*
   * @param element
   */
  @Override
  protected Object getValue(final Object element) {
    if (element instanceof VMMappingTO) {
      return ((VMMappingTO) element).getUnit();
    }
    return null;
  }

  @Override
  protected CellEditor getCellEditor(final Object element) {
    // A null cell editor keeps JFace from starting an edit on rows other than mappings.
    if (element instanceof VMMappingTO) {
      return super.getCellEditor(element);
    }
    return null;
  }

  /**
   * @param element
   * @param value
   */
  @Override
  protected void setValue(final Object element, final Object value) {
    // The value is cast to String, the value type of a text cell editor.
    if (element instanceof VMMappingTO) {
      ((VMMappingTO) element).setUnit((String) value);
    }
  }
}

/*
 * Declares the operations a variable mapping editor offers: adding a mapping class, deleting a
 * mapping class or a single mapping variable, and exposing the cell editor active in its tree.
 */
package de.vw.exam.client.design.vmapping.editor;

import de.vw.exam.shared.ws1.base.MappingClassTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingClassTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingTO;

import org.eclipse.jface.viewers.CellEditor;

/**
 * Operations of the variable mapping editor.
 *
 */
public interface IVariableMappingEditor {

  public void deleteMappingClass(final VMMappingClassTO vmMappingClass);

  public void addMappingClass(final MappingClassTO mappingClass);

  public CellEditor getActiveCellEditor();

  public void deleteMappingVariable(final VMMappingTO vmMapping);
}

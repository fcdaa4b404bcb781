/*
 * Supplies the Unit column text: a mapping's unit, or an empty string for other rows and for unset
 * units.
 */
package de.vw.exam.client.design.vmapping.editor;

import de.vw.exam.client.common.editor.ObservableMapColumnLabelProvider;
import de.vw.exam.shared.ws1.varmapping.VMMappingTO;

import org.eclipse.core.databinding.observable.map.IObservableMap;

/**
 * Label provider for the VMMappingTO unit column.
 *
 * @see VMMappingTO
 *
 */
public class VMUnitLabelProvider extends ObservableMapColumnLabelProvider {

  /**
   * Constructor
   * 
   * @param attributeMaps The attribute Maps
   * 
   */
  public VMUnitLabelProvider(final IObservableMap[] attributeMaps) {
    super(attributeMaps);
  }

  /** {@inheritDoc} */
  @Override
  public String getText(final Object element) {
    if (element instanceof VMMappingTO) {
      final VMMappingTO currentMapping = (VMMappingTO) element;
      // A null unit is shown as an empty string, so the cell never receives null.
      return (currentMapping.getUnit() == null) ? "" : currentMapping.getUnit();
    }
    return "";
  }
}

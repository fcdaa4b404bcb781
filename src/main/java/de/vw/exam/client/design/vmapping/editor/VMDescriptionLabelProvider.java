/*
 * Supplies the Description column text: a mapping's description, or an empty string for class rows
 * and for mappings without one.
 */
package de.vw.exam.client.design.vmapping.editor;

import de.vw.exam.client.common.editor.ObservableMapColumnLabelProvider;
import de.vw.exam.shared.ws1.varmapping.VMMappingTO;

import org.eclipse.core.databinding.observable.map.IObservableMap;

/**
 * Label provider for the Description column
 *
 */
public class VMDescriptionLabelProvider extends ObservableMapColumnLabelProvider {

  /**
   * constructor
   *
   * @param attributeMaps The attribute Maps
   */
  public VMDescriptionLabelProvider(final IObservableMap[] attributeMaps) {
    super(attributeMaps);
  }

  /** {@inheritDoc} */
  @Override
  public String getText(final Object element) {
    if (element instanceof VMMappingTO) {
      final VMMappingTO currentMapping = (VMMappingTO) element;
      // A null description is shown as an empty string, so the cell never receives null.
      return currentMapping.getDescription() == null ? "" : currentMapping.getDescription();
    }
    return "";
  }
}

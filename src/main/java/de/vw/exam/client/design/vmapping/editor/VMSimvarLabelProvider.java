/*
 * Supplies the Simulation Variable column text: a mapping's simulation variable, or an empty
 * string for other rows and for unset values.
 */
package de.vw.exam.client.design.vmapping.editor;

import de.vw.exam.client.common.editor.ObservableMapColumnLabelProvider;
import de.vw.exam.shared.ws1.varmapping.VMMappingTO;

import org.eclipse.core.databinding.observable.map.IObservableMap;

/**
 * Label provider for the simulation variable column
 *
 */
public class VMSimvarLabelProvider extends ObservableMapColumnLabelProvider {

  /**
   * Constructor
   * 
   * @param attributeMaps The attribute Maps
   */
  public VMSimvarLabelProvider(final IObservableMap[] attributeMaps) {
    super(attributeMaps);
  }

  /** {@inheritDoc} */
  @Override
  public String getText(final Object element) {
    if (element instanceof VMMappingTO) {
      final VMMappingTO currentMapping = (VMMappingTO) element;
      // A null simulation variable is shown as an empty string, so the cell never receives null.
      return (currentMapping.getSimulationVariable() == null) ? "" : currentMapping.getSimulationVariable();
    }
    return "";
  }
}

/*
 * Supplies the shortname column text for mapping rows by finding the mapping's class in the model
 * and asking the Shortname helper for the label; other rows show an empty string.
 */
package de.vw.exam.client.design.vmapping.editor;

import de.vw.exam.client.common.editor.ObservableMapColumnLabelProvider;
import de.vw.exam.client.design.vmapping.Shortname;
import de.vw.exam.shared.ws1.varmapping.VMMappingClassTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingTO;
import de.vw.exam.shared.ws1.varmapping.VMVariableMappingCTO;

import org.eclipse.core.databinding.observable.map.IObservableMap;

/**
 * Label Provider for the shortname column
 * 
 * @see Shortname
 *
 */
public class VMShortnameLabelProvider extends ObservableMapColumnLabelProvider {

  private VMVariableMappingCTO model;

  /**
   * Constructor
   * 
   * @param model
   * @param attributeMaps
   */
  public VMShortnameLabelProvider(final VMVariableMappingCTO model, final IObservableMap[] attributeMaps) {
    super(attributeMaps);
    this.model = model;
  }

  /** {@inheritDoc} */
  @Override
  public String getText(final Object element) {
    if (element instanceof VMMappingTO) {
      final VMMappingTO currentMapping = (VMMappingTO) element;
      // The class lookup result is used without a null check, so every displayed mapping must
      // belong to a class of the model.
      final VMMappingClassTO mc = Shortname.getMappingClassBy(this.model, currentMapping);
      return Shortname.getShortNameLabel(mc.getMappingClass(), currentMapping);
    }
    return "";
  }
}

/*
 * Supplies the name column's icon and text for the two row kinds of the mapping tree. A mapping
 * class row shows its mapping class, and a mapping row shows the attribute it refers to. The icon
 * comes from the IWorkbenchAdapter found for that model element, and the text is its name's
 * display text.
 */
package de.vw.exam.client.design.vmapping.editor;

import de.vw.exam.client.common.adapter.ExamAdapterManager;
import de.vw.exam.client.common.editor.ObservableMapColumnLabelProvider;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingClassTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingTO;

import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * LabelProvider for the name column
 *
 */
public class VMNameLabelProvider extends ObservableMapColumnLabelProvider {

  /**
   * Constructor
   *
   * @param attributeMaps IObservableMaps of the columns
   */
  public VMNameLabelProvider(final IObservableMap[] attributeMaps) {
    super(attributeMaps);
  }

  /** {@inheritDoc} */
  @Override
  public Image getImage(final Object element) {

    ModelElementTO modelElement = null;

    // Any other element leaves modelElement null and gets no image.
    if (element instanceof VMMappingClassTO) {
      modelElement = ((VMMappingClassTO) element).getMappingClass();
    } else if (element instanceof VMMappingTO) {
      modelElement = ((VMMappingTO) element).getReferredAttribute();
    }

    if (modelElement != null) {
      // The adapter is used without a null check, so every mapping class and referred attribute
      // must have an IWorkbenchAdapter registered.
      final IWorkbenchAdapter adapter = (IWorkbenchAdapter) ExamAdapterManager
      .getAdapter(modelElement, IWorkbenchAdapter.class);

      return ImageHelper.getImage(adapter.getImageDescriptor(modelElement));
    }
    return null;
  }

  /** {@inheritDoc} */
  @Override
  public String getText(final Object element) {
    if (element instanceof VMMappingClassTO) {
      final VMMappingClassTO currentClass = (VMMappingClassTO) element;
      // Mapping class, its name and that name are dereferenced without checks, so all three must
      // be set for every class row.
      return currentClass.getMappingClass().getName().getDisplayText();
    }
    if (element instanceof VMMappingTO) {
      final VMMappingTO currentMapping = (VMMappingTO) element;
      return currentMapping.getReferredAttribute().getName().getDisplayText();
    }
    // Elements of any other type fall back to the base label provider's text.
    return super.getText(element);
  }
}

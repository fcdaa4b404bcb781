/*
 * Makes the shortname column editable on mapping rows, using a shortname cell editor whose link
 * clicks open the clicked element in the model browser. Reading and writing go through the
 * Shortname helper, which needs the mapping's class, found by looking the mapping up in the whole
 * variable mapping model. When the helper rejects a new value, an error dialog tells the user the
 * assignment failed.
 */
package de.vw.exam.client.design.vmapping.editor;

import de.vw.exam.client.common.editor.TextEditingSupport;
import de.vw.exam.client.common.editor.lock.ILockingEditor;
import de.vw.exam.client.common.ui.browser.BrowserTools;
import de.vw.exam.client.common.ui.celleditor.ShortnameCellEditor;
import de.vw.exam.client.design.vmapping.IVariableMappingConstants;
import de.vw.exam.client.design.vmapping.Shortname;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingClassTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingTO;
import de.vw.exam.shared.ws1.varmapping.VMVariableMappingCTO;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * Editing support for the shortname column
 *
 */
public class ShortnameEditingSupport extends TextEditingSupport {

  /**
   * The whole variable mapping model, used to find an edited mapping's class and handed to
   * Shortname.setShortName.
   */
  private VMVariableMappingCTO model;

  /**
   * Constructor
   *
   * @param viewer
   * @param locEd
   * @param model
   */
  public ShortnameEditingSupport(final TreeViewer viewer, final ILockingEditor locEd,
      final VMVariableMappingCTO model) {
    super(viewer, locEd);
    this.model = model;
  }

  /*
   * @param element
   */
  @Override
  protected CellEditor getCellEditor(final Object element) {
    if (!(element instanceof VMMappingTO)) {
      return null;
    }

    // A new cell editor is created for each edit, subclassed so that link clicks open the model
    // browser.
    return new ShortnameCellEditor(viewer) {
      @Override
      protected void asyncExecClickOn(final BrowserElementTO b) {
        // A click that resolves to no browser element is ignored.
        if (b != null) {
          BrowserTools.showInBrowser("perspective.modeler.nonRestricted",
              "view.modeler.modelbrowser.nonRestricted", b);
        }
      }
    };
  }

  /*
   * @param element
   */
  @Override
  protected Object getValue(final Object element) {
    if (element instanceof VMMappingTO) {
      final VMMappingTO mapping = (VMMappingTO) element;
      final VMMappingClassTO mc = Shortname.getMappingClassBy(model, mapping);
      // The class lookup result is used without a null check, so the mapping must belong to a
      // class of the model.
      return Shortname.getShortName(mc.getMappingClass(), mapping);
    }
    return null;
  }

  /**
   * @param element
   * @param value
   */
  @Override
  protected void setValue(final Object element, final Object value) {
    if (element instanceof VMMappingTO) {
      final VMMappingTO mapping = (VMMappingTO) element;
      final VMMappingClassTO mcTO = Shortname.getMappingClassBy(model, mapping);

      // A false result means the helper refused the value, and the error dialog is the only
      // feedback given here.
      if (!Shortname.setShortName(model, mcTO.getMappingClass(), mapping, value)) {
        MessageDialog.openError(viewer.getControl().getShell(), IVariableMappingConstants.ERR_ASSIGN_SHORTNAME_TITLE,
        IVariableMappingConstants.ERR_ASSIGN_SHORTNAME_BODY);
      }
    }
  }
}

/*
 * Handles drag-and-drop onto the mapping editor's tree control, which it registers as a drop
 * target for local selections and plain text when constructed. dragOver picks the operation to
 * show for each hover position, and drop repeats the checks before it changes the model. Browser
 * mapping classes are added to the editor as new classes. A dropped ShortnameTO becomes the target
 * row's shortname reference once the duplicate-link validator approves it, and dropped text
 * becomes that row's simulation variable. Both callbacks refuse everything while the locking
 * editor is not writable.
 */
package de.vw.exam.client.design.vmapping.editor;

import de.vw.exam.client.common.editor.lock.ILockingEditor;
import de.vw.exam.client.design.vmapping.IVariableMappingConstants;
import de.vw.exam.shared.ws1.base.ShortnameTO;
import de.vw.exam.shared.ws1.browser.MappingClassBrowserTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingTO;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TreeItem;

public class MappingDropTargetAdapter extends DropTargetAdapter {

  private final Control parent;
  private final DropTarget target;
  private final DuplicateShortnameLinkValidator validator;
  private final ILockingEditor editor;

  public MappingDropTargetAdapter(final Control parent,
      final DuplicateShortnameLinkValidator validator, final ILockingEditor editor) {
    this.parent = parent;
    // SWT allows only one DropTarget per control, so only one adapter can be constructed for a
    // given control.
    this.target = new DropTarget(this.parent, DND.DROP_COPY | DND.DROP_MOVE
        | DND.DROP_DEFAULT);

    // Local selection transfer carries workbench objects such as browser mapping classes and
    // shortnames, while text transfer carries plain strings used as simulation variable names.
    final Transfer[] types = new Transfer[] { LocalSelectionTransfer
        .getTransfer(), TextTransfer.getInstance() };
    this.target.setTransfer(types);
    this.target.addDropListener(this);
    this.validator = validator;
    this.editor = editor;
  }

  @Override
  public void dragEnter(final DropTargetEvent event) {
    // Every drag starts at DROP_NONE, so an operation exists only after dragOver grants it.
    event.detail = DND.DROP_NONE;
  }

  @Override
  public void dragOver(final DropTargetEvent event) {
    final LocalSelectionTransfer dataTransfer = LocalSelectionTransfer
        .getTransfer();
    // The selection is read from the shared LocalSelectionTransfer because event data is only
    // delivered at drop time.
    final IStructuredSelection selection = (IStructuredSelection) dataTransfer
        .getSelection();
    event.feedback = DND.FEEDBACK_SELECT;

    if (!this.editor.isWritable()) {
      event.detail = DND.DROP_NONE;
      return;
    }

    // A selection made only of browser mapping classes may land anywhere, even on empty tree
    // space, so the hovered item is not checked.
    if (this.isSelectionOf(event, MappingClassBrowserTO.class)) {
      event.detail = DND.DROP_MOVE;

    } else {
      final TreeItem item = (TreeItem) event.item;
      if (item != null && item.getData() instanceof VMMappingTO) {
        // Text may be copied onto any mapping row, but a local selection only when its first
        // element is a ShortnameTO.
        if (TextTransfer.getInstance().isSupportedType(
            event.currentDataType)) {
          event.detail = DND.DROP_COPY;
        } else if (LocalSelectionTransfer.getTransfer().isSupportedType(
            event.currentDataType)) {
          final Object element = selection.getFirstElement();
          if (element instanceof ShortnameTO) {
            event.detail = DND.DROP_COPY;
          }
        } else {
          event.detail = DND.DROP_NONE;
        }
      } else {
        event.detail = DND.DROP_NONE;
      }
    }
  }

  @Override
  public void dragLeave(final DropTargetEvent event) {
  }

  @Override
  public void dragOperationChanged(final DropTargetEvent event) {
    // Any change of modifier keys resets the operation to NONE until the next dragOver works it
    // out again.
    event.detail = DND.DROP_NONE;
  }

  @Override
  public void dropAccept(final DropTargetEvent event) {
  }

  @Override
  public void drop(final DropTargetEvent event) {
    final TreeItem item = (TreeItem) event.item;

    // The write check is repeated at drop time, so a read-only editor gets no model change
    // whatever dragOver last allowed.
    if (!this.editor.isWritable()) {
      return;
    }

    // Mapping classes are tested first; a selection that mixes types fails both selection checks
    // and, not being text, is ignored.
    if (this.isSelectionOf(event, MappingClassBrowserTO.class)) {
      this.performMCDrop(event);
    } else if (this.isSelectionOf(event, ShortnameTO.class)) {
      if (!(item.getData() instanceof VMMappingTO)) {
        return;
      }
      final VMMappingTO mapping = (VMMappingTO) item.getData();
      // At drop time event.data holds the structured selection itself; only its first element is
      // used, so dropping several shortnames links just one.
      final IStructuredSelection selection = (IStructuredSelection) event.data;
      final ShortnameTO sn = (ShortnameTO) selection.getFirstElement();
      // The validator rejects the shortname if any other mapping, in any class, already references
      // it; the same row may keep its own shortname.
      if (!this.validator.isValid(mapping,sn)) {
        MessageDialog
            .openError(
                this.parent.getShell(),
                IVariableMappingConstants.ERR_ASSIGN_SHORTNAME_TITLE,
                IVariableMappingConstants.ERR_ASSIGN_SHORTNAME_BODY);
        return;
      }

      mapping.setShortnameRef(sn);
      // The stored shortname name is cleared so that only the new reference describes the row's
      // shortname.
      mapping.setShortnameName(null);

    } else if (TextTransfer.getInstance().isSupportedType(
        event.currentDataType)) {
      if (!(item.getData() instanceof VMMappingTO)) {
        return;
      }
      final VMMappingTO mapping = (VMMappingTO) item.getData();
      mapping.setSimulationVariable((String) event.data);
    }
  }

  /**
   * Returns true only when the current transfer is a local selection and every selected object is
   * an instance of clazz. For example, two browser classes plus one shortname give false for
   * either class. An empty selection yields true, since the loop never clears the flag.
   */
  private static boolean isSelectionOf(final DropTargetEvent event,
      final Class<?> clazz) {

    boolean result = true;

    if (!LocalSelectionTransfer.getTransfer().isSupportedType(
        event.currentDataType)) {
      return false;
    }
    final LocalSelectionTransfer dataTransfer = LocalSelectionTransfer
        .getTransfer();
    final IStructuredSelection selection = (IStructuredSelection) dataTransfer
        .getSelection();

    final Object toDrop[] = selection.toArray();

    for (final Object dropable : toDrop) {
      if (!clazz.isAssignableFrom(dropable.getClass())) {
        result = false;
      }
    }
    return result;
  }

  /**
   * Each MappingClassBrowserTO is added through the concrete VariableMappingEditor, so this path
   * requires the editor passed in to be that class. The tree is refreshed once, after all
   * additions.
   */
  private void performMCDrop(final DropTargetEvent event) {
    final IStructuredSelection selection = (IStructuredSelection) LocalSelectionTransfer
        .getTransfer().getSelection();
    final Object toDrop[] = selection.toArray();

    for (final Object dropable : toDrop) {
      if (dropable instanceof MappingClassBrowserTO) {
        ((VariableMappingEditor) this.editor)
            .addMappingClass((MappingClassBrowserTO) dropable);
      }
    }
    ((VariableMappingEditor) this.editor).treeViewer.refresh();
  }
}

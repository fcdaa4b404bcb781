/*
 * Handler that removes selected mapping classes from the active variable mapping editor. It does
 * nothing unless the editor is writable (when it locks), is a variable mapping editor, and has a
 * non-empty tree selection. The user must also confirm. Each selected class TO is then passed to
 * the editor's deleteMappingClass, and other selected elements are skipped. updateElement sets a
 * fixed button label.
 */
package de.vw.exam.client.design.vmapping.command;

import de.vw.exam.client.common.editor.lock.ILockingEditor;
import de.vw.exam.client.design.vmapping.editor.IVariableMappingEditor;
import de.vw.exam.shared.ws1.varmapping.VMMappingClassTO;

import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.menus.UIElement;

/**
 * A command handler for removing all selected MappingClasses from the active
 * VariableMappingEditor. Furthermore an implementation of {@link IElementUpdater}
 * updates the label of the remove button to "Remove MappingClass".
 * Additionally the editor needs to be opened.
 * 
 * 
 */
public class RemoveMappingClass extends AbstractHandler implements IElementUpdater {

    @Override
    public Object execute(final ExecutionEvent event) throws ExecutionException {
        IEditorPart part = HandlerUtil.getActiveEditorChecked(event);
        // Editors that do not implement ILockingEditor skip this check; a read-only locking editor
        // ends the command silently.
        if (part instanceof ILockingEditor) {
            if (!((ILockingEditor) part).isWritable()) {
                return null;
            }
        }
        if (!(part instanceof IVariableMappingEditor)) {
            return null;
        }

        ISelection sel = HandlerUtil.getCurrentSelectionChecked(event);
        // getCurrentSelectionChecked throws for a null selection, so the null test is only a
        // guard. A non-tree selection does nothing.
        if ((sel != null) && (!sel.isEmpty()) && (sel instanceof ITreeSelection)) {
            // remove with confirmation dialog
            if (showConfirmDialog(event) != 0) {
                // Only 0, the index of "Yes", continues. "No" or closing the dialog returns before
                // any deletion.
                return null;
            }

            ITreeSelection selection = (ITreeSelection) sel;
            // Classes are deleted one call at a time in selection order, and selected mappings are
            // ignored.
            for (Object o : selection.toArray()) {
                if (o instanceof VMMappingClassTO) {
                    IVariableMappingEditor editor = (IVariableMappingEditor) part;
                    editor.deleteMappingClass((VMMappingClassTO) o);
                }
            }
        }

        return null;
    }

    /**
     * The last argument makes "Yes" the default button, so pressing Enter confirms.
     */
    private static int showConfirmDialog(final ExecutionEvent event) throws ExecutionException {
        final String[] buttons = new String[] { "Yes", "No" };
        MessageDialog confirmBox = new MessageDialog(HandlerUtil.getActiveShellChecked(event),
                "Remove MappingClasses", null,
                "Do you really want to remove selected MappingClass(es)?",
                MessageDialog.WARNING, buttons, 0);
        confirmBox.open();

        return confirmBox.getReturnCode();
    }

    @Override
    public void updateElement(final UIElement element, @SuppressWarnings("rawtypes") final Map parameters) {
        // The label is fixed and does not depend on the parameters.
        element.setText("Remove MappingClass");
        element.setTooltip("Remove MappingClass");
    }

}

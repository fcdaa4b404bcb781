/*
 * Handler that opens the find/replace dialog, but only when the active editor is a variable
 * mapping editor. The search text and start position come from the first selected element. A
 * mapping seeds the simulation variable and a mapping class seeds the class name, and both start
 * from the selection. With no usable selection the search starts from the top with an empty
 * string.
 */
package de.vw.exam.client.design.vmapping.command;

import de.vw.exam.client.common.editor.findreplace.FindReplaceDialog;
import de.vw.exam.client.common.editor.findreplace.FindStart;
import de.vw.exam.client.design.vmapping.editor.IVariableMappingEditor;
import de.vw.exam.shared.ws1.varmapping.VMMappingClassTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingTO;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * A command handler opening the find/replace dialog for the active VariableMappingEditor.
 */
public class FindReplace extends AbstractHandler {

    /** {@inheritDoc} */
    @Override
    public Object execute(final ExecutionEvent event) throws ExecutionException {

        final IEditorPart editorPart = HandlerUtil.getActiveEditor(event);
        // getActiveEditor may give null, which also fails the instanceof test and ends the
        // command.
        if (!(editorPart instanceof IVariableMappingEditor)) {
            return null;
        }

        FindStart startPosition = FindStart.START_FROM_TOP;
        String initValue = "";
        final ISelection currentSelection = HandlerUtil.getCurrentSelection(event);

        // Only the first element counts; other selected elements and non-structured selections
        // keep the top-of-list defaults.
        if (currentSelection != null && !currentSelection.isEmpty()) {
            if (currentSelection instanceof IStructuredSelection) {
                final IStructuredSelection strSel = (IStructuredSelection) currentSelection;
                if (strSel.getFirstElement() instanceof VMMappingTO) {
                    startPosition = FindStart.START_FROM_SELECTION;
                    VMMappingTO m = (VMMappingTO) strSel.getFirstElement();
                    // The simulation variable is used as the seed, not the shortname, even though
                    // the dialog searches both.
                    initValue = m.getSimulationVariable();
                } else if (strSel.getFirstElement() instanceof VMMappingClassTO) {
                    startPosition = FindStart.START_FROM_SELECTION;
                    VMMappingClassTO mc = (VMMappingClassTO) strSel.getFirstElement();
                    initValue = mc.getMappingClass().getName().getDisplayText();
                }
            }
        }

        String msg = "Find string inside SimulationVariables or Shortnames\n(References in Shortnames can not be replaced):";

        final FindReplaceDialog dlg = new FindReplaceDialog(msg, initValue, startPosition);
        dlg.open();

        return null;
    }

}

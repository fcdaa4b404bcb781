/*
 * Open-in command that supplies the editor input, editor id, perspective and required right for
 * opening a VariableMappingTO in the variable mapping editor. The base class does the opening.
 */
package de.vw.exam.client.design.vmapping.command;

import de.vw.exam.client.common.editor.input.ExamElementEditorInput;
import de.vw.exam.client.common.ui.commands.AbstractOpenIn;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.ws1.base.VariableMappingTO;
import de.vw.exam.shared.ws1.types.FunctionalRight;

import org.eclipse.ui.IEditorInput;

/**
 * A command handler for opening the selected VariableMappingTO in a
 * VariableMappingEditor.
 * 
 */
public class OpenInVariableMapping extends AbstractOpenIn {

    @Override
    public IEditorInput getEditorInput(final Object element) {
        if (element instanceof VariableMappingTO) {
            // Shows the toolbox view as a side effect before returning the input; any other
            // element type gets null and no view is shown.
            RCPTools.showView("view.application.toolbox.nonRestricted");
            return new ExamElementEditorInput((VariableMappingTO) element);
        }
        return null;
    }

    @Override
    public String getPerspectiveId() {
        return "perspective.modeler.nonRestricted";
    }

    @Override
    public String getEditorId() {
        return "editor.vmapping.editVariableMapping";
    }

    @Override
    public FunctionalRight getRequiredFunctionalRight() {
        return FunctionalRight.OPEN_VARIABLE_MAPPING;
    }

}

/*
 * Runs its steps in a fixed order: it needs a non-empty structured selection, checks the
 * functional right against the server unless the subclass needs none, shows the perspective,
 * builds the editor input from the first selected element and opens the editor. Subclasses supply
 * the input, perspective id, editor id and right. A failure ends either silently or with an error
 * dialog, and execute always returns null.
 */
package de.vw.exam.client.common.ui.commands;

import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.ws1.types.FunctionalRight;

import java.rmi.RemoteException;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Opens the selected element in an editor: checks the user's functional right, switches to the
 * editor's perspective and opens the editor on the element.
 */
public abstract class AbstractOpenIn extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) {
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		// An empty or unstructured selection does nothing and shows no message.
		if (!(selection instanceof IStructuredSelection) || selection.isEmpty()) {
			return null;
		}
		Shell shell = HandlerUtil.getActiveShell(event);
		FunctionalRight right = getRequiredFunctionalRight();
		try {
			// The rights are asked from the server each time the command runs; a server error
			// shows its message and stops before anything opens.
			if (right != null && !ExamServerRepo.INSTANCE.srv().modeler().getFunctionalRights().contains(right)) {
				MessageDialog.openError(shell, "Missing functional right", //$NON-NLS-1$
						"You lack the functional right " + right + " to open this element."); //$NON-NLS-1$ //$NON-NLS-2$
				return null;
			}
		} catch (ExamException | RemoteException e) {
			MessageDialog.openError(shell, "Open failed", e.getMessage()); //$NON-NLS-1$
			return null;
		}
		// The perspective is switched before the input is built, so it changes even when
		// getEditorInput returns null and no editor opens.
		RCPTools.showPerspective(getPerspectiveId());
		// Only the first selected element is opened; any further selected elements are ignored.
		IEditorInput input = getEditorInput(((IStructuredSelection) selection).getFirstElement());
		if (input == null) {
			return null;
		}
		try {
			RCPTools.openEditor(input, getEditorId());
		} catch (PartInitException e) {
			MessageDialog.openError(shell, "Open failed", e.getMessage()); //$NON-NLS-1$
		}
		return null;
	}

	/**
	 * The editor input for the element, or null when the element cannot be opened here.
	 */
	public abstract IEditorInput getEditorInput(Object element);

	public abstract String getPerspectiveId();

	public abstract String getEditorId();

	/**
	 * The right the user needs, or null when none is needed.
	 */
	public abstract FunctionalRight getRequiredFunctionalRight();
}

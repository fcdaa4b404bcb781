/*
 * Acts only when the active part implements IExpandCollapse; the command id picks the operation,
 * and every command other than COLLAPSE_ALL expands, so one handler serves both commands.
 */
package de.vw.exam.client.common.ui.commands;

import de.vw.exam.client.common.ui.viewer.IExpandCollapse;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Expands or, for the collapse command, collapses the whole tree of the active part.
 */
public class ExpandCollapseHandler extends AbstractHandler {

	/**
	 * The id of the collapse command.
	 */
	public static final String COLLAPSE_ALL = "command.common.collapseAll"; //$NON-NLS-1$

	@Override
	public Object execute(ExecutionEvent event) {
		IWorkbenchPart part = HandlerUtil.getActivePart(event);
		if (part instanceof IExpandCollapse) {
			if (COLLAPSE_ALL.equals(event.getCommand().getId())) {
				((IExpandCollapse) part).collapseAll();
			} else {
				((IExpandCollapse) part).expandAll();
			}
		}
		return null;
	}
}

/*
 * Flips the boolean toggle state of the command that was run, through HandlerUtil; the old value
 * it returns is ignored, and execute always returns null.
 */
package de.vw.exam.client.common.ui.commands;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Flips the toggle state of its command.
 */
public class ToggleStateHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		HandlerUtil.toggleCommandState(event.getCommand());
		return null;
	}
}

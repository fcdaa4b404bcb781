package de.vw.exam.client.utilities.util.rcp;

import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;

/**
 * Static helpers around the running workbench.
 */
public final class RCPTools {

	/**
	 * Prefix of every help context id of the client.
	 */
	public static final String HELP_PREFIX = "de.vw.exam.client.assistance.help."; //$NON-NLS-1$

	private RCPTools() {
	}

	/**
	 * Binds the help context of the given part, named after its class, to the control.
	 */
	public static void setExamHelp(IWorkbench workbench, Control control, Object part) {
		workbench.getHelpSystem().setHelp(control, HELP_PREFIX + part.getClass().getSimpleName());
	}
}

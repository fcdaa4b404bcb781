/*
 * Static shortcuts over PlatformUI that need a running workbench: the help methods build context
 * ids, and the view, perspective, editor and service methods all start from getActivePage, which
 * picks the active window or else the first one.
 */
package de.vw.exam.client.utilities.util.rcp;

import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;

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
		// getSimpleName makes a class named MappingView map to
		// "de.vw.exam.client.assistance.help.MappingView"; an anonymous class has an empty simple
		// name, which leaves the bare prefix.
		workbench.getHelpSystem().setHelp(control, HELP_PREFIX + part.getClass().getSimpleName());
	}

	/**
	 * Binds the help context of the given part, named after its class, to the control.
	 */
	public static void setExamHelp(Control control, Object part) {
		setExamHelp(PlatformUI.getWorkbench(), control, part);
	}

	/**
	 * Binds the given help context to the control.
	 */
	public static void setExamHelp(Control control, String helpId) {
		PlatformUI.getWorkbench().getHelpSystem().setHelp(control, helpId);
	}

	/**
	 * The active page of the active workbench window, or of the first window.
	 */
	public static IWorkbenchPage getActivePage() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window == null) {
			// getActiveWorkbenchWindow is null when no window is active, for example when called
			// off the UI thread, so the first open window is used instead.
			window = PlatformUI.getWorkbench().getWorkbenchWindows()[0];
		}
		return window.getActivePage();
	}

	/**
	 * Shows the view with the given id in the active page; null if it cannot be created.
	 */
	public static IViewPart showView(String viewId) {
		try {
			return getActivePage().showView(viewId);
		} catch (PartInitException e) {
			// A part that cannot be created yields null rather than an exception, so callers must
			// check the result.
			return null;
		}
	}

	/**
	 * Switches the active window to the perspective with the given id.
	 */
	public static void showPerspective(String perspectiveId) {
		IWorkbench workbench = PlatformUI.getWorkbench();
		try {
			workbench.showPerspective(perspectiveId, getActivePage().getWorkbenchWindow());
		} catch (WorkbenchException e) {
			// the window keeps its perspective
		}
	}

	/**
	 * Opens, or activates, the editor with the given id on the input.
	 */
	public static IEditorPart openEditor(IEditorInput input, String editorId) throws PartInitException {
		// Unlike showView, this method passes a PartInitException on to the caller.
		return getActivePage().openEditor(input, editorId);
	}

	/**
	 * The service of the given type of the active workbench window.
	 */
	public static <T> T getActiveWorkbenchWindowService(Class<T> api) {
		// Goes through getActivePage, so when no window is active it uses the service of the first
		// window.
		return getActivePage().getWorkbenchWindow().getService(api);
	}
}

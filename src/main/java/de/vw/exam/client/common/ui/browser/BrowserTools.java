package de.vw.exam.client.common.ui.browser;

import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import org.eclipse.ui.IViewPart;

/**
 * Shows elements in the model browser.
 */
public final class BrowserTools {

	private BrowserTools() {
	}

	/**
	 * Switches to the perspective, shows the browser view and selects the element in it.
	 */
	public static void showInBrowser(String perspectiveId, String viewId, BrowserElementTO element) {
		RCPTools.showPerspective(perspectiveId);
		IViewPart view = RCPTools.showView(viewId);
		if (view instanceof ModelBrowserView) {
			((ModelBrowserView) view).select(element);
		}
	}
}

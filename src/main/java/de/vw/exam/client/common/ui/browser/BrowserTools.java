/*
 * Opens an element in the model browser view, and makes structured viewers a drag source of their
 * selection, passed through JFace's local selection transfer.
 */
package de.vw.exam.client.common.ui.browser;

import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.ui.IViewPart;

/**
 * Shows elements in the model browser and drags them from viewers.
 */
public final class BrowserTools {

	private BrowserTools() {
	}

	/**
	 * Lets the viewer's selected elements be dragged as a local selection.
	 */
	public static void addDragSupport(StructuredViewer viewer) {
		// Copy and move are both offered. The data travels only as a local selection, so drops
		// work only within this application.
		viewer.addDragSupport(DND.DROP_COPY | DND.DROP_MOVE, new Transfer[] { LocalSelectionTransfer.getTransfer() },
				new DragSourceAdapter() {
					@Override
					public void dragStart(DragSourceEvent event) {
						// Stores the current selection in the shared transfer when the drag
						// starts, and cancels the drag by setting doit to false when nothing is
						// selected.
						LocalSelectionTransfer.getTransfer().setSelection(viewer.getSelection());
						event.doit = !viewer.getSelection().isEmpty();
					}

					@Override
					public void dragSetData(DragSourceEvent event) {
						// Hands over the selection stored at dragStart rather than reading the
						// viewer again.
						event.data = LocalSelectionTransfer.getTransfer().getSelection();
					}
				});
	}

	/**
	 * Switches to the perspective, shows the browser view and selects the element in it.
	 */
	public static void showInBrowser(String perspectiveId, String viewId, BrowserElementTO element) {
		// The perspective is switched first, so the view opens within it.
		RCPTools.showPerspective(perspectiveId);
		IViewPart view = RCPTools.showView(viewId);
		// The element is selected only when the view shown is a ModelBrowserView; any other view
		// is shown without a selection.
		if (view instanceof ModelBrowserView) {
			((ModelBrowserView) view).select(element);
		}
	}
}

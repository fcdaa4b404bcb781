/*
 * Checks the model browser against the seed data that the connected ModelServerStub serves after
 * UiTestUtil.reset. One test expands the whole tree and collects every item label recursively; the
 * other asks BrowserTools to show a shortname given only by id and reads back the viewer's
 * selection.
 */
package de.vw.exam.client.design.vmapping.browser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.vw.exam.client.application.Application;
import de.vw.exam.client.common.ui.browser.BrowserTools;
import de.vw.exam.client.common.ui.browser.ModelBrowserView;
import de.vw.exam.client.design.vmapping.UiTestUtil;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.ShortnameTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The model browser shows the stand-in's model and selects what it is asked to show.
 */
public class ModelBrowserTest {

	@BeforeAll
	public static void reset() throws Exception {
		UiTestUtil.reset();
	}

	@Test
	public void showsTheSeedModelWithIcons() {
		ModelBrowserView view = (ModelBrowserView) RCPTools.showView(ModelBrowserView.ID);
		// TreeViewer creates child items only when a node is expanded, so expanding first lets
		// collect see every level.
		view.getViewer().expandAll();
		List<String> labels = new ArrayList<>();
		collect(view.getViewer().getTree().getItems(), labels);
		// containsAll ignores order and extra labels, so these names only have to appear somewhere
		// in the tree.
		assertTrue(labels.containsAll(List.of("Demo", "Signals", "Mc_Engine", "Speed", "SN_SPEED", "EngineMapping", "Engine")), labels.toString());
		// Only the first root item's image is checked.
		assertNotNull(view.getViewer().getTree().getItem(0).getImage());
	}

	@Test
	public void showInBrowserSelectsTheElementOfATransferObject() {
		// A transfer object with only id and kind set; the browser resolves it to the full
		// element, whose name SN_TORQUE is checked below.
		ShortnameTO sn = new ShortnameTO();
		sn.setId("snTorque");
		sn.setType(ElementKind.SHORT_NAME);
		BrowserTools.showInBrowser(Application.PERSPECTIVE_ID, ModelBrowserView.ID, sn);

		ModelBrowserView view = (ModelBrowserView) RCPTools.showView(ModelBrowserView.ID);
		ModelElementTO selected = (ModelElementTO) view.getViewer().getStructuredSelection().getFirstElement();
		assertEquals("SN_TORQUE", selected.getName().getDisplayText());
	}

	/**
	 * Pre-order walk: each label is added before the labels of its children.
	 */
	private static void collect(TreeItem[] items, List<String> labels) {
		for (TreeItem item : items) {
			labels.add(item.getText());
			collect(item.getItems(), labels);
		}
	}
}

/*
 * Opens the vmEngine mapping and locates the toolbox by searching the editor's shell for a
 * CTabFolder whose first tab is MappingClasses. Each tab's control is a composite whose first
 * child is a tree, and the test compares the trees' top-level labels with the classes and
 * shortnames of the seed data. Editors are closed after each test without saving, so the next open
 * starts from the server's data.
 */
package de.vw.exam.client.design.vmapping.editor;

import static de.vw.exam.client.design.vmapping.UiTestUtil.openMapping;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.vw.exam.client.design.vmapping.UiTestUtil;
import de.vw.exam.client.utilities.util.rcp.RCPTools;

import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The toolbox shows the mapping editor's tabs.
 */
public class ToolboxTest {

	@BeforeAll
	public static void reset() throws Exception {
		UiTestUtil.reset();
	}

	@AfterEach
	public void closeEditors() {
		RCPTools.getActivePage().closeAllEditors(false);
	}

	@Test
	public void tabsListTheServersElements() throws Exception {
		VariableMappingEditor editor = (VariableMappingEditor) openMapping("vmEngine");
		CTabFolder toolbox = find(editor.getSite().getShell());
		assertEquals(List.of("MappingClasses", "Shortnames"), Arrays.stream(toolbox.getItems()).map(CTabItem::getText).toList());
		// The tree is taken as the first child of each tab's composite, so the casts depend on
		// that layout.
		Tree classes = (Tree) ((Composite) toolbox.getItem(0).getControl()).getChildren()[0];
		Tree shortnames = (Tree) ((Composite) toolbox.getItem(1).getControl()).getChildren()[0];
		// Only the first three classes are compared, in the order the tree shows them.
		assertEquals(List.of("Mc_Brake", "Mc_Engine", "Mc_EngineExt"), texts(classes).subList(0, 3));
		assertTrue(texts(shortnames).contains("SN_PRESSURE"));
	}

	private static List<String> texts(Tree tree) {
		// Top-level items only; children of expanded nodes are not included.
		return Arrays.stream(tree.getItems()).map(TreeItem::getText).toList();
	}

	private static CTabFolder find(Control control) {
		// Identifying the folder by its first tab's text passes over any other tab folders in the
		// shell.
		if (control instanceof CTabFolder && ((CTabFolder) control).getItemCount() > 0
				&& "MappingClasses".equals(((CTabFolder) control).getItem(0).getText())) {
			return (CTabFolder) control;
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				CTabFolder found = find(child);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}

/*
 * Runs inside the started workbench: one test reads the active window's perspective, views, editor
 * area and File menu, the other opens the plug-in's preference page in a non-blocking dialog,
 * types into its fields and applies them. UiTestUtil.reset runs once before both, so the
 * preferences start from their defaults, and the applied values are read back from MappingPlugin's
 * preference store.
 */
package de.vw.exam.client.design.vmapping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.vw.exam.client.common.ui.browser.ModelBrowserView;
import de.vw.exam.client.common.ui.views.ToolboxView;
import de.vw.exam.client.design.vmapping.internal.MappingPlugin;
import de.vw.exam.client.design.vmapping.preferences.MappingPreferenceConstants;

import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The program starts in the modeler perspective, and values applied on the
 * preference page land in the plug-in's preference store.
 */
public class StartAndPreferencesTest {

	/**
	 * Id under which the page is registered; createPreferenceDialogOn opens the dialog with this
	 * page selected.
	 */
	private static final String PAGE_ID = "de.vw.exam.client.design.vmapping.preferences.MappingPreferencePage";

	@BeforeAll
	public static void reset() throws Exception {
		UiTestUtil.reset();
	}

	@Test
	public void startsInModelerPerspective() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage page = window.getActivePage();
		// The perspective the program opens in; the loop below then checks that each required view
		// is open in it.
		assertEquals("perspective.modeler.nonRestricted", page.getPerspective().getId());
		for (String view : List.of(ModelBrowserView.ID, ToolboxView.ID, IPageLayout.ID_PROP_SHEET)) {
			assertNotNull(page.findView(view), view);
		}
		assertTrue(page.isEditorAreaVisible());
		// Item 0 of the menu bar is taken as File; menus filled when shown only list their entries
		// after the SWT.Show event is sent.
		Menu file = window.getShell().getMenuBar().getItem(0).getMenu();
		file.notifyListeners(SWT.Show, new Event());
		// Mnemonic ampersands and accelerator text after a tab are stripped, so an item text like
		// &Save followed by a tab and Ctrl+S compares as Save.
		List<String> items = Arrays.stream(file.getItems()).map(i -> i.getText().replace("&", "").split("\t")[0]).toList();
		// containsAll allows further entries in any order, so only these five must be present.
		assertTrue(items.containsAll(List.of("New", "Save", "Import...", "Export...", "Exit")), items.toString());
	}

	@Test
	public void preferencePageStoresItsValues() {
		PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), PAGE_ID, null, null);
		// Without this, open would run its own event loop until the dialog closed and the test
		// would never continue.
		dialog.setBlockOnOpen(false);
		dialog.open();
		try {
			PreferencePage prefPage = (PreferencePage) dialog.getSelectedPage();
			Composite page = (Composite) prefPage.getControl();
			// Fields are found by their label text, so changing a label on the page breaks these
			// lookups.
			textAfter(page, "Pattern string:").setText("^Mc_");
			textAfter(page, "Replace string:").setText("X");
			textAfter(page, "Protocol path:").setText("/tmp");
			// What "Apply and Close" does for the page.
			assertEquals(true, prefPage.performOk());
		} finally {
			// Closing in finally keeps a failed assertion from leaving the dialog open over later
			// tests.
			dialog.close();
		}

		IPreferenceStore store = MappingPlugin.getDefault().getPreferenceStore();
		// performOk wrote the fields to the plug-in's store, so getString returns the typed
		// values.
		assertEquals("^Mc_", store.getString(MappingPreferenceConstants.PATTERN_STRING));
		assertEquals("X", store.getString(MappingPreferenceConstants.REPLACE_STRING));
		assertEquals("/tmp", store.getString(MappingPreferenceConstants.PROTOCOL_PATH));
	}

	/** The text field that follows the label with the given text. */
	private static Text textAfter(Composite parent, String label) {
		// Depth-first in child order: a label among the composite's direct children is found
		// before nested composites that come later, and the control right after the label is
		// expected to be its Text.
		Control[] children = parent.getChildren();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof Label && label.equals(((Label) children[i]).getText())) {
				return (Text) children[i + 1];
			}
			if (children[i] instanceof Composite) {
				Text t = textAfter((Composite) children[i], label);
				if (t != null) {
					return t;
				}
			}
		}
		// null when no label with that text exists anywhere below parent.
		return null;
	}
}

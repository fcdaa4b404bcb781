package de.vw.exam.client.design.vmapping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import de.vw.exam.client.design.vmapping.internal.MappingPlugin;
import de.vw.exam.client.design.vmapping.preferences.MappingPreferenceConstants;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.jupiter.api.Test;

/**
 * J0 and J17: the program starts in the modeler perspective, and values applied on the
 * preference page land in the plug-in's preference store.
 */
public class StartAndPreferencesTest {

	private static final String PAGE_ID = "de.vw.exam.client.design.vmapping.preferences.MappingPreferencePage";

	@Test
	public void startsInModelerPerspective() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		assertNotNull(window);
		assertEquals("perspective.modeler.nonRestricted", window.getActivePage().getPerspective().getId());
		assertNotNull(window.getActivePage().findView("org.eclipse.ui.views.PropertySheet"));
		assertNotNull(MappingPlugin.getDefault());
	}

	@Test
	public void preferencePageStoresItsValues() {
		PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), PAGE_ID, null, null);
		dialog.setBlockOnOpen(false);
		dialog.open();
		PreferencePage prefPage = (PreferencePage) dialog.getSelectedPage();
		Composite page = (Composite) prefPage.getControl();
		textAfter(page, "Pattern string:").setText("^Mc_");
		textAfter(page, "Replace string:").setText("X");
		textAfter(page, "Protocol path:").setText("/tmp");
		// What "Apply and Close" does for the page.
		assertEquals(true, prefPage.performOk());
		dialog.close();

		IPreferenceStore store = MappingPlugin.getDefault().getPreferenceStore();
		assertEquals("^Mc_", store.getString(MappingPreferenceConstants.PATTERN_STRING));
		assertEquals("X", store.getString(MappingPreferenceConstants.REPLACE_STRING));
		assertEquals("/tmp", store.getString(MappingPreferenceConstants.PROTOCOL_PATH));
	}

	/** The text field that follows the label with the given text. */
	private static Text textAfter(Composite parent, String label) {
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
		return null;
	}
}

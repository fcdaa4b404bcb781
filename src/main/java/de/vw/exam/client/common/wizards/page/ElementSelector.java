/*
 * Wraps a selection control for one element kind. createPartControl puts its label, text and
 * buttons into the parent's grid, passing whether the choice may be removed, and tags the select
 * button with a name. getSelectedElement gives null until createPartControl has run.
 */
package de.vw.exam.client.common.wizards.page;

import de.vw.exam.client.common.ui.controls.SelectElementWizControls;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import org.eclipse.swt.widgets.Composite;

/**
 * A row of a wizard page's grid to choose an element of one kind in a dialog.
 */
public class ElementSelector {

	private final ElementKind kind;

	private final boolean mandatory;

	private SelectElementWizControls<BrowserElementTO> controls;

	/**
	 * @param mandatory
	 *            whether the choice must stay; only an optional one can be removed
	 */
	public ElementSelector(ElementKind kind, boolean mandatory) {
		this.kind = kind;
		this.mandatory = mandatory;
	}

	/**
	 * Creates the label, the text and the buttons in the parent's grid.
	 */
	public void createPartControl(Composite parent) {
		controls = new SelectElementWizControls<>(kind.getSingleton(), kind.getEnglishText(), null);
		controls.createControls(parent, parent.getShell(), true, !mandatory);
		// The tag is built from the kind: "select" followed by the kind's English text.
		controls.getSelectButton().setData("name", "select" + kind.getEnglishText()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * The chosen element, or null.
	 */
	public BrowserElementTO getSelectedElement() {
		return controls == null ? null : controls.getSelection();
	}
}

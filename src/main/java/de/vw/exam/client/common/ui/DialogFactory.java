/*
 * Builds configured dialogs, currently the tree dialog that selects elements of chosen kinds.
 */
package de.vw.exam.client.common.ui;

import de.vw.exam.client.common.ui.dialog.ElementTreeSelectionDialog;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.Set;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;

/**
 * Creates the client's dialogs.
 */
public final class DialogFactory {

	private DialogFactory() {
	}

	/**
	 * A dialog that selects elements in a tree showing the given kinds.
	 * 
	 * @param validator
	 *            checks the selection, or null to accept any
	 * @param multi
	 *            whether several elements may be selected
	 * @param persistenceKey
	 *            the name under which the dialog keeps its size, or null
	 */
	public static ElementTreeSelectionDialog createElementTreeSelectionDialog(Shell shell,
			ISelectionStatusValidator validator, Set<ElementKind> filter, boolean multi, String persistenceKey) {
		// The kind filter and the persistence key go straight to the dialog's constructor.
		ElementTreeSelectionDialog dialog = new ElementTreeSelectionDialog(shell, filter, persistenceKey);
		dialog.setAllowMultiple(multi);
		// The validator is set only when one is given, so a null keeps the dialog's default
		// behaviour.
		if (validator != null) {
			dialog.setValidator(validator);
		}
		return dialog;
	}
}

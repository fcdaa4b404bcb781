/*
 * Builds a label, a read-only text and a button composite into three columns of the parent's grid,
 * and keeps the choice in elementCurrent, which setElement always updates together with the text.
 * The select button opens an element tree dialog limited to elementKind, starting on the current
 * or the initial element, and only a confirmed choice replaces the current one; the clear button
 * sets it to null. createControls must run before the choice can change, since setElement writes
 * to the text it creates. elementAtBegin is never changed after construction.
 */
package de.vw.exam.client.common.ui.controls;

import de.vw.exam.client.common.ui.DialogFactory;
import de.vw.exam.client.common.ui.dialog.ElementTreeSelectionDialog;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import java.util.Set;

import org.eclipse.core.runtime.Status;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;

/**
 * Controls of a wizard page to choose one model element in a dialog: a label, a read-only text
 * with the chosen element's name and the buttons to choose and to clear it, in three columns of
 * the parent's grid.
 * 
 * @param <T>
 *            the transfer object of the elements that can be chosen
 */
public class SelectElementWizControls<T extends BrowserElementTO> {

	/**
	 * The label; the dialog's messages name the element by it.
	 */
	protected final String labelText;

	/**
	 * The kinds that can be chosen.
	 */
	protected final Set<ElementKind> elementKind;

	/**
	 * The element chosen now, or null.
	 */
	protected T elementCurrent;

	/**
	 * The element chosen when the controls were made, or null.
	 */
	protected final T elementAtBegin;

	private Text text;

	private Button selectButton;

	private Button clearButton;

	/**
	 * @param elementAtBegin
	 *            the element chosen at first, or null
	 */
	public SelectElementWizControls(Set<ElementKind> elementKind, String labelText, T elementAtBegin) {
		this.elementKind = elementKind;
		this.labelText = labelText;
		this.elementAtBegin = elementAtBegin;
		this.elementCurrent = elementAtBegin;
	}

	/**
	 * Creates the controls.
	 * 
	 * @param shell
	 *            the parent shell of the selection dialog
	 * @param withLabel
	 *            whether the label takes the first column; without it the text spans two
	 * @param withClearButton
	 *            whether a button clears the choice
	 */
	public void createControls(Composite parent, final Shell shell, boolean withLabel, boolean withClearButton) {
		if (withLabel) {
			new Label(parent, SWT.NONE).setText(labelText + ":"); //$NON-NLS-1$
		}
		text = new Text(parent, SWT.BORDER | SWT.READ_ONLY);
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		// Without a label the text spans two columns, so the row still fills the three columns of
		// the parent's grid.
		gd.horizontalSpan = withLabel ? 1 : 2;
		text.setLayoutData(gd);

		Composite buttons = new Composite(parent, SWT.NONE);
		// Equal-width columns give both buttons the same width, and zero margins line the
		// composite up with the other cells.
		GridLayout layout = new GridLayout(withClearButton ? 2 : 1, true);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		buttons.setLayout(layout);
		selectButton = new Button(buttons, SWT.PUSH);
		selectButton.setText("&Select..."); //$NON-NLS-1$
		selectButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		selectButton.addListener(SWT.Selection, e -> {
			T chosen = getBrowserElementByDialog(shell);
			// A cancelled dialog returns null and leaves the choice unchanged; only the clear
			// button sets it to null.
			if (chosen != null) {
				setElement(chosen);
			}
		});
		if (withClearButton) {
			clearButton = new Button(buttons, SWT.PUSH);
			clearButton.setText("&Remove"); //$NON-NLS-1$
			clearButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			clearButton.addListener(SWT.Selection, e -> setElement(null));
		}
		// Shows the initial element, or an empty text, as soon as the controls exist.
		setElement(elementCurrent);
	}

	private void setElement(T element) {
		elementCurrent = element;
		// An element without a name shows as an empty text, like no element at all.
		text.setText(element == null || element.getName() == null ? "" : element.getName().getDisplayText()); //$NON-NLS-1$
	}

	/**
	 * Lets the user choose an element in a tree of the model.
	 * 
	 * @return the chosen element, or null when the dialog was cancelled
	 */
	@SuppressWarnings("unchecked")
	public T getBrowserElementByDialog(Shell shell) {
		// The label goes into both the title and the validator's error; for example, the label
		// "Project" gives "Please select a Project.".
		final String selectMessage = "Please select a " + labelText + "."; //$NON-NLS-1$ //$NON-NLS-2$
		final ElementTreeSelectionDialog browser = DialogFactory.createElementTreeSelectionDialog(shell,
				createStatusValidator(selectMessage), ElementKindUtil.getShownTypesTO(elementKind), false, null);
		browser.setTitle(selectMessage);
		// Because elementCurrent starts equal to elementAtBegin, the initial element is used only
		// after the choice was cleared.
		if (elementCurrent != null) {
			browser.setInitialSelection(elementCurrent);
		} else if (elementAtBegin != null) {
			browser.setInitialSelection(elementAtBegin);
		}
		// A result that is not a BrowserElementTO is treated like a cancel; the cast to T is
		// unchecked, so the element's kind rests on the validator.
		if (browser.open() == Window.OK && browser.getFirstResult() instanceof BrowserElementTO) {
			return (T) browser.getFirstResult();
		}
		return null;
	}

	/**
	 * A validator that accepts one element of the kinds that can be chosen and otherwise shows the
	 * message as an error.
	 */
	protected ISelectionStatusValidator createStatusValidator(final String message) {
		// Exactly one element must be selected, and its type must be in elementKind; for example,
		// a package selected when only projects are allowed gives the error status with the
		// message.
		return selection -> selection.length == 1 && selection[0] instanceof BrowserElementTO
				&& elementKind.contains(((BrowserElementTO) selection[0]).getType()) ? Status.OK_STATUS
						: Status.error(message);
	}

	public Button getSelectButton() {
		return selectButton;
	}

	/**
	 * The button that clears the choice, null when there is none.
	 */
	public Button getClearButton() {
		return clearButton;
	}

	/**
	 * The chosen element, or null.
	 */
	public T getSelection() {
		return elementCurrent;
	}
}

/*
 * Keeps the ShortnameTO given to doSetValue in reference and shows its name's display text in link
 * colour. doGetValue returns that reference only while the text still equals the name. A click
 * with MOD1 (Ctrl, or Command on macOS) hands the reference to asyncExecClickOn after the event
 * finishes.
 */
package de.vw.exam.client.common.ui.celleditor;

import de.vw.exam.shared.ws1.base.ShortnameTO;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Composite;

/**
 * Edits a shortname, either a reference to a shortname element or a typed text. A reference
 * shows as a link (Ctrl+click follows it); typing another text replaces the reference.
 */
public class ShortnameCellEditor extends TextCellEditor {

	private ShortnameTO reference;

	public ShortnameCellEditor(ColumnViewer viewer) {
		super((Composite) viewer.getControl());
		text.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {
				// Copied so the deferred call uses the reference current at the click, even if
				// doSetValue replaces it before the runnable runs.
				final ShortnameTO clicked = reference;
				if (clicked != null && (e.stateMask & SWT.MOD1) != 0) {
					text.getDisplay().asyncExec(() -> asyncExecClickOn(clicked));
				}
			}
		});
	}

	@Override
	protected void doSetValue(Object value) {
		reference = value instanceof ShortnameTO ? (ShortnameTO) value : null;
		// A null value shows an empty text; any other value that is not a ShortnameTO is passed on
		// unchanged to the text editor.
		super.doSetValue(reference != null ? reference.getName().getDisplayText() : value == null ? "" : value); //$NON-NLS-1$
		// A null foreground restores the default colour for plain typed text.
		text.setForeground(reference != null ? text.getDisplay().getSystemColor(SWT.COLOR_LINK_FOREGROUND) : null);
	}

	/**
	 * The reference while its name is unchanged, else the typed text.
	 */
	@Override
	protected Object doGetValue() {
		Object typed = super.doGetValue();
		// Example: a reference named "Speed" with unchanged text returns the reference; editing to
		// "Speed2" returns the String "Speed2"; editing back to "Speed" returns the reference
		// again.
		if (reference != null && reference.getName().getDisplayText().equals(typed)) {
			return reference;
		}
		return typed;
	}

	/**
	 * Called, outside the click's event, when the link is followed.
	 */
	protected void asyncExecClickOn(BrowserElementTO element) {
		// subclasses show the element
	}
}

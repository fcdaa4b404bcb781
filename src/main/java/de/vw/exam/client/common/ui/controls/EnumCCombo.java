/*
 * Fills a read-only CCombo with the labels of the given literals, in list order, after an optional
 * empty entry, and maps between combo index and literal by subtracting or adding offset.
 */
package de.vw.exam.client.common.ui.controls;

import de.vw.exam.client.common.ui.EnumPresentation;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Composite;

/**
 * A read-only combo that offers the given enum literals by their labels, optionally after an
 * empty entry that stands for none.
 * 
 * @param <E>
 *            the enum
 */
public class EnumCCombo<E extends Enum<E>> {

	private final CCombo ccombo;

	private final List<E> values;

	/** The index of the first literal: 1 behind the empty entry, else 0. */
	private final int offset;

	public EnumCCombo(Composite parent, List<E> values, boolean withEmpty) {
		this.ccombo = new CCombo(parent, SWT.READ_ONLY | SWT.FLAT);
		this.values = values;
		this.offset = withEmpty ? 1 : 0;
		if (withEmpty) {
			ccombo.add(""); //$NON-NLS-1$
		}
		for (E value : values) {
			ccombo.add(EnumPresentation.getLabel(value));
		}
	}

	public CCombo getCcombo() {
		return ccombo;
	}

	/**
	 * The selected literal; null for the empty entry or no selection.
	 */
	public E getSelected() {
		// Example with the empty entry: index 0 gives -1 and so null, index 2 gives values.get(1);
		// with no selection getSelectionIndex is -1, which also yields null.
		int index = ccombo.getSelectionIndex() - offset;
		return index >= 0 ? values.get(index) : null;
	}

	/**
	 * Selects the literal; null selects the empty entry, or nothing without one.
	 */
	public void setSelected(E value) {
		// Without an empty entry, null selects index -1, which clears the combo; with one, a
		// literal missing from the list gives -1 + 1, the empty entry.
		ccombo.select(value == null ? offset - 1 : values.indexOf(value) + offset);
	}
}

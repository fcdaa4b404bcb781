/*
 * Sorts the browser's elements into groups by the ordinal of their kind; ViewerComparator then
 * orders each group by label.
 */
package de.vw.exam.client.common.ui.browser;

import de.vw.exam.shared.ws1.base.ModelElementTO;

import org.eclipse.jface.viewers.ViewerComparator;

/**
 * Orders model elements by kind, then by name.
 */
public class BrowserViewComparator extends ViewerComparator {

	@Override
	public int category(Object element) {
		// Elements with no kind, and non-model objects, fall into category 0 together with the
		// kind of ordinal 0.
		if (element instanceof ModelElementTO && ((ModelElementTO) element).getType() != null) {
			return ((ModelElementTO) element).getType().ordinal();
		}
		return 0;
	}
}

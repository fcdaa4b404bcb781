/*
 * Hides stereotype elements from browser trees and keeps everything else.
 */
package de.vw.exam.client.common.ui.browser;

import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Hides the stereotypes, which are part of the profile and not of the model.
 */
public class BrowserViewFilter extends ViewerFilter {

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		// Objects that are not model elements always pass.
		return !(element instanceof ModelElementTO) || ((ModelElementTO) element).getType() != ElementKind.STEREOTYPE;
	}
}

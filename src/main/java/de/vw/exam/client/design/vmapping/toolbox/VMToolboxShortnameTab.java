/*
 * Toolbox tab whose tree lists only shortnames. Help is attached to the tree viewer's control only
 * after the base create has run, because treeViewer is used right away.
 */
package de.vw.exam.client.design.vmapping.toolbox;

import de.vw.exam.client.common.ui.views.BaseQSToolbox;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.Set;

import org.eclipse.swt.widgets.Composite;

/**
 * {@link BaseQSToolbox} for Shortname
 */
public class VMToolboxShortnameTab extends BaseQSToolbox {

	@Override
	public void create(Composite parent, String editorPartID) {
		super.create(parent, editorPartID);

		RCPTools.setExamHelp(treeViewer.getControl(), this);
	}

	@Override
	protected Set<ElementKind> getElementKindsToDisplay() {
		// A one-element set, so SHORT_NAME is the only kind the tab displays.
		return ElementKind.SHORT_NAME.getSingleton();
	}

}

/*
 * Tree viewer for variable mappings that sends clicks on shortname elements to a model browser
 * view and all other clicks to the base viewer. For column index 2 it turns a mapping variable's
 * shortname reference into link text segments. Every other column, and any item without such a
 * reference, gets null.
 */
package de.vw.exam.client.design.vmapping.imp;

import de.vw.exam.client.common.ui.browser.BrowserTools;
import de.vw.exam.client.common.ui.id.text.TypedIdUtil;
import de.vw.exam.client.common.ui.id.viewer.BaseTypedIdTreeViewer;
import de.vw.exam.client.common.ui.id.viewer.ITypedIdItem;
import de.vw.exam.client.utilities.util.datatypes.TextSegment;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.ShortnameTO;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingVariableTO;

import java.util.Collection;

import org.eclipse.swt.widgets.Composite;

public class MappingTreeViewer extends BaseTypedIdTreeViewer {

	public MappingTreeViewer(Composite parent, int style) {
		super(parent, style);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void elementClicked(ModelElementTO element) {
		// Shortname elements open in the non-restricted modeler perspective and model browser view
		// instead of going through the base click handling.
		if (element instanceof ShortnameTO) {
			BrowserTools.showInBrowser("perspective.modeler.nonRestricted", "view.modeler.modelbrowser.nonRestricted", element);
		} else {
			super.elementClicked(element);
		}
	}

	protected Collection<TextSegment> getTypedIdRegions(ITypedIdItem item, int columnIdx) {
		if (item == null) {
			return null;
		}
		// Only the third column (index 2) holds linkable text; a null item or any other column
		// yields null.
		if (columnIdx == 2) {
			return getTypedIdRegionsForShortname(item);
		}

		return null;
	}
	
	private static Collection<TextSegment> getTypedIdRegionsForShortname(ITypedIdItem item) {
		Object element = item.getEntityFromData();
		if (element == null) {
			return null;
		}
		
		// Items whose data is not a mapping variable, or whose shortname reference is null,
		// produce no segments.
		if (element instanceof VMMappingVariableTO) {
			ShortnameTO sn = ((VMMappingVariableTO) element).getShortnameRef();
			if (sn != null) {
				// The shortname is wrapped as an element link first, and that link is then split
				// into display segments.
				ExpandedReferencingStringTO snLink = TypedIdUtil.createElementLink(sn);
				return TypedIdUtil.convertDisplayTextToSegments(snLink, 0);
			}
		}
		
		return null;
	}
}

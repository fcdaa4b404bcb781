/*
 * Labels the rows of a column viewer that lists variable mappings, showing each mapping's name
 * with a fixed mapping image and a tooltip from the other side of the mapping.
 */
package de.vw.exam.client.common.properties.providers;

import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.properties.VariableMappingUsingTO;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Shows a variable mapping that uses an element by its name, with the other side of its row
 * (shortname or mapping variable) as tooltip.
 */
public class MappingLabelProvider extends ColumnLabelProvider {

	@Override
	public String getText(Object element) {
		// Every element must be a VariableMappingUsingTO; any other element fails the cast.
		return ((VariableMappingUsingTO) element).getName().getDisplayText();
	}

	@Override
	public Image getImage(Object element) {
		// Every row gets the same image, whatever the mapping.
		return ImageHelper.getImage(ImageConstants.VARIABLE_MAPPING);
	}

	@Override
	public String getToolTipText(Object element) {
		VariableMappingUsingTO mapping = (VariableMappingUsingTO) element;
		// With no other side there is no text, and the null return gives no tooltip.
		return mapping.getShortnameOrMappingVariable() == null ? null
				: mapping.getShortnameOrMappingVariable().getDisplayText();
	}
}

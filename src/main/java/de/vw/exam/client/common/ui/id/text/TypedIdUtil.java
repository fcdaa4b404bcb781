/*
 * Static helpers between model elements, typed id texts and link segments: one writes the stored
 * form of references, one builds a display text that links an element's name, and one turns a
 * display text's references into TextSegments carrying their elements.
 */
package de.vw.exam.client.common.ui.id.text;

import de.vw.exam.client.utilities.util.datatypes.TextSegment;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Typed ids name an element by kind and id. In texts they become links to the element.
 */
public final class TypedIdUtil {

	private TypedIdUtil() {
	}

	/**
	 * The text under which the server stores references to the elements: their typed ids one
	 * after the other, e.g. "${SHORT_NAME:sn1}".
	 */
	public static String getDatabaseText(List<ModelElementTO> elements) {
		StringBuilder b = new StringBuilder();
		for (ModelElementTO e : elements) {
			// Example: elements of types A and B with ids 1 and 2 give "${A:1}${B:2}", with no
			// separator between the ids.
			b.append("${").append(e.getType()).append(':').append(e.getId()).append('}'); //$NON-NLS-1$
		}
		return b.toString();
	}

	/**
	 * A text that shows the element's name as a link to it; null for no element.
	 */
	public static ExpandedReferencingStringTO createElementLink(ModelElementTO element) {
		if (element == null) {
			return null;
		}
		// The returned text holds only the element's name, appended together with the element it
		// references.
		return new ExpandedReferencingStringTO().append(element.getName().getDisplayText(), element);
	}

	/**
	 * The referencing parts of the text, shifted by the offset, each with its element.
	 */
	public static Collection<TextSegment> convertDisplayTextToSegments(ExpandedReferencingStringTO text, int offset) {
		List<TextSegment> segments = new ArrayList<>();
		for (ExpandedReferencingStringTO.Reference r : text.getReferences()) {
			// The offset shifts every reference when the text sits behind other text in a widget;
			// PropertyStyleTypedIdStyledText passes 0.
			segments.add(new TextSegment(offset + r.getOffset(), r.getLength(), r.getElement()));
		}
		return segments;
	}
}

/*
 * Builds a display text piece by piece and records, for each piece tied to a model element, its
 * offset and length in that text. append is the only method that adds references. setDisplayText
 * replaces the text without touching the references, so offsets match the text only while it grows
 * through append.
 */
package de.vw.exam.shared.ws1.types;

import de.vw.exam.shared.ws1.base.ModelElementTO;

import java.util.ArrayList;
import java.util.List;

/**
 * A text whose parts may stand for model elements. The display text holds each element's name;
 * every reference names the element and where its name stands in the text.
 */
public class ExpandedReferencingStringTO {

	private String displayText;

	private final List<Reference> references = new ArrayList<>();

	public ExpandedReferencingStringTO() {
	}

	public ExpandedReferencingStringTO(String displayText) {
		this.displayText = displayText;
	}

	public String getDisplayText() {
		return displayText;
	}

	public void setDisplayText(String displayText) {
		this.displayText = displayText;
	}

	/**
	 * Appends text, as a reference to the element when one is given.
	 */
	public ExpandedReferencingStringTO append(String text, ModelElementTO element) {
		// A null text counts as empty, so the first reference starts at offset 0.
		String before = displayText == null ? "" : displayText; //$NON-NLS-1$
		if (element != null) {
			// The offset is the text length before appending. For example, appending "speed" with
			// an element to "a + " records offset 4 and length 5.
			references.add(new Reference(before.length(), text.length(), element));
		}
		displayText = before + text;
		// Returns this so calls can be chained.
		return this;
	}

	public List<Reference> getReferences() {
		return references;
	}

	/**
	 * A part of the display text that stands for an element.
	 */
	public static class Reference {

		private final int offset;
		private final int length;
		private final ModelElementTO element;

		public Reference(int offset, int length, ModelElementTO element) {
			this.offset = offset;
			this.length = length;
			this.element = element;
		}

		public int getOffset() {
			return offset;
		}

		public int getLength() {
			return length;
		}

		public ModelElementTO getElement() {
			return element;
		}
	}
}

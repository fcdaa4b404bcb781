/*
 * Adds no behaviour to ExpandedReferencingStringTO; it only marks the text as an element's name.
 */
package de.vw.exam.shared.ws1.types;

/**
 * The name of a model element. A plain name holds no references.
 */
public class NameTO extends ExpandedReferencingStringTO {

	public NameTO() {
	}

	public NameTO(String displayText) {
		super(displayText);
	}
}

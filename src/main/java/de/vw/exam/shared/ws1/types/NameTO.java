package de.vw.exam.shared.ws1.types;

/**
 * The name of a model element. A plain name holds no references.
 */
public class NameTO extends ExpandedReferencingStringTO {

	private static final long serialVersionUID = 1L;

	public NameTO() {
	}

	public NameTO(String displayText) {
		super(displayText);
	}
}

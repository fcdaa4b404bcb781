/*
 * Read-only view of an element as its id, display name and kind, implemented by ModelElementTO.
 */
package de.vw.exam.shared.ws1.browser;

import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.types.NameTO;

/**
 * An element as the model browser shows it.
 */
public interface BrowserElementTO {

	String getId();

	NameTO getName();

	ElementKind getType();
}

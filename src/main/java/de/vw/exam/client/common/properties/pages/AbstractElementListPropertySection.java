/*
 * Base of the sections that list elements related to the selected one, where being read-only means
 * the lists cannot be changed.
 */
package de.vw.exam.client.common.properties.pages;

/**
 * A section showing lists of elements related to the selected element.
 * 
 * @param <T>
 *            the type of the properties that hold the lists
 */
public abstract class AbstractElementListPropertySection<T> extends AbstractExamPropertySection<T> {

	/**
	 * True when the lists may be changed in the section; otherwise they are read-only.
	 */
	public boolean isListChangeable() {
		return true;
	}

	@Override
	protected boolean isReadOnly() {
		// Derived, so a subclass that overrides isListChangeable to false gets every control
		// disabled.
		return !isListChangeable();
	}

	@Override
	public boolean shouldUseExtraSpace() {
		// List sections take the Properties view's spare vertical space.
		return true;
	}
}

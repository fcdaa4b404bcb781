package de.vw.exam.client.common.editor;

/**
 * An editor that can select the rows of given elements.
 */
public interface ISelectableEditorPart {

	/**
	 * Selects the rows of the elements with the given ids.
	 */
	void selectObjects(String[] typedIds);
}

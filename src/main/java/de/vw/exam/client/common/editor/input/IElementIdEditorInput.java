/*
 * Input of editors that load one element, giving its id and a version id for loading it.
 */
package de.vw.exam.client.common.editor.input;

import de.vw.exam.shared.ws1.types.ElementVersionIdTO;

import org.eclipse.ui.IEditorInput;

/**
 * The input of an editor that edits one model element.
 */
public interface IElementIdEditorInput extends IEditorInput {

	String getElementId();

	ElementVersionIdTO getElementVersionId();
}

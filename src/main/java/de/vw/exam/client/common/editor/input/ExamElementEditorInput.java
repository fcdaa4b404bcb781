/*
 * Editor input that wraps one ModelElementTO and is identified by the element id alone. The
 * version id it gives carries no version. Since it offers no persistable element, the workbench
 * does not restore editors opened with it.
 */
package de.vw.exam.client.common.editor.input;

import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.types.ElementVersionIdTO;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPersistableElement;

/**
 * Opens the current version of a model element. Inputs of the same element are equal, so the
 * workbench activates an open editor instead of opening a second one.
 */
public class ExamElementEditorInput implements IElementIdEditorInput {

	private final ModelElementTO element;

	public ExamElementEditorInput(ModelElementTO element) {
		this.element = element;
	}

	@Override
	public String getElementId() {
		return element.getId();
	}

	@Override
	public ElementVersionIdTO getElementVersionId() {
		// The null second part leaves the version unset, which is how this input asks for the
		// current version.
		return new ElementVersionIdTO(element.getId(), null);
	}

	@Override
	public boolean exists() {
		return false;
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	@Override
	public String getName() {
		// An unnamed element falls back to its id, as the browser label does.
		return element.getName() == null ? element.getId() : element.getName().getDisplayText();
	}

	@Override
	public IPersistableElement getPersistable() {
		return null;
	}

	@Override
	public String getToolTipText() {
		return getName();
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		return null;
	}

	@Override
	public boolean equals(Object obj) {
		// Names and other fields are ignored: two inputs of elements with the same id are equal
		// even if their names differ, and hashCode uses the same id so that the two stay
		// consistent.
		return obj instanceof ExamElementEditorInput && getElementId().equals(((ExamElementEditorInput) obj).getElementId());
	}

	@Override
	public int hashCode() {
		return getElementId().hashCode();
	}
}

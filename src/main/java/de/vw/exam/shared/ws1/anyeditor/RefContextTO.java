/*
 * Carries one editor load: the element's id, the resident object the editor works on, and a pool
 * of referenced elements that callers fill through the live list.
 */
package de.vw.exam.shared.ws1.anyeditor;

import de.vw.exam.shared.ws1.base.ModelElementTO;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/**
 * What the server loads for an editor: the edited object and the elements it refers to.
 */
public class RefContextTO {

	private String elementId;

	private RefContextResidentTO contextResident;

	/**
	 * Created with the object and never replaced, so the getter always returns the same non-null
	 * list; the EList keeps insertion order and allows duplicates.
	 */
	private final EList<ModelElementTO> containedElementsPool = new BasicEList<>();


	/**
	 * The id of the loaded element.
	 */
	public String getElementId() {
		return elementId;
	}

	public void setElementId(String elementId) {
		this.elementId = elementId;
	}

	public RefContextResidentTO getContextResident() {
		return contextResident;
	}

	public void setContextResident(RefContextResidentTO contextResident) {
		this.contextResident = contextResident;
	}

	public EList<ModelElementTO> getContainedElementsPool() {
		return containedElementsPool;
	}
}

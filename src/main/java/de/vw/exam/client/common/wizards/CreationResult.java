/*
 * Carries a wizard's outcome to performFinish: the created element, which is revealed in the
 * browser, and its container, which is refreshed there; a null container skips the refresh.
 */
package de.vw.exam.client.common.wizards;

import de.vw.exam.shared.ws1.browser.BrowserElementTO;

/**
 * What a wizard created: the new element and the element that contains it.
 */
public class CreationResult {

	private BrowserElementTO createdElement;

	private BrowserElementTO container;

	public BrowserElementTO getCreatedElement() {
		return createdElement;
	}

	public void setCreatedElement(BrowserElementTO createdElement) {
		this.createdElement = createdElement;
	}

	public BrowserElementTO getContainer() {
		return container;
	}

	public void setContainer(BrowserElementTO container) {
		this.container = container;
	}
}

/*
 * Builds a proxy URI from the scheme, the element kind and the id, and stores it on the transfer
 * object in place.
 */
package de.vw.exam.shared.ecore.data;

import de.vw.exam.shared.ws1.base.ModelElementTO;

/**
 * Marks transfer objects as references to elements the server holds.
 */
public final class ExamProxy {

	/**
	 * Scheme of the proxy URIs.
	 */
	public static final String SCHEME = "exam"; //$NON-NLS-1$

	private ExamProxy() {
	}

	/**
	 * Sets the proxy URI of the element from its kind and id, e.g. "exam:/SHORT_NAME/sn1".
	 */
	public static void setProxyURI(ModelElementTO element) {
		// A kind of MAPPING_CLASS with id "mc7" gives "exam:/MAPPING_CLASS/mc7"; a null kind or id
		// becomes the text "null".
		element.setProxyURI(SCHEME + ":/" + element.getType() + "/" + element.getId()); //$NON-NLS-1$ //$NON-NLS-2$
	}
}

/*
 * Mutable bean for an element's id, name, kind and proxy URI; equality and hashing use the id
 * alone, so it works as a map key only while its id stays unchanged.
 */
package de.vw.exam.shared.ws1.base;

import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.types.NameTO;

/**
 * A model element as the server hands it out. Two transfer objects of the same id stand for the
 * same element, whatever their class.
 */
public class ModelElementTO implements BrowserElementTO {

	private String id;

	private NameTO name;

	private ElementKind type;

	private String proxyURI;

	@Override
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public NameTO getName() {
		return name;
	}

	public void setName(NameTO name) {
		this.name = name;
	}

	@Override
	public ElementKind getType() {
		return type;
	}

	public void setType(ElementKind type) {
		this.type = type;
	}

	/**
	 * Set when the element is sent as a reference to an element the server holds.
	 */
	public String getProxyURI() {
		return proxyURI;
	}

	public void setProxyURI(String proxyURI) {
		this.proxyURI = proxyURI;
	}

	@Override
	public boolean equals(Object obj) {
		// Compares ids only and ignores name, kind and class, so a ShortnameTO and a
		// ModelElementTO that both have id "x" are equal; a null id matches no object.
		return obj instanceof ModelElementTO && id != null && id.equals(((ModelElementTO) obj).id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public String toString() {
		// For example, kind PACKAGE with no name prints "PACKAGE:null".
		return type + ":" + (name == null ? null : name.getDisplayText()); //$NON-NLS-1$
	}
}

/*
 * Read-only pair set by the constructor, holding the lock flag and an optional reason; there are
 * no setters, so a changed answer needs a new object.
 */
package de.vw.exam.shared.ws1.anyeditor;

/**
 * The lock state of an element for the user: locked for him, so he may write it, or not.
 */
public class LockedObjectTO {

	private boolean locked;

	private String reason;

	public LockedObjectTO(boolean locked, String reason) {
		this.locked = locked;
		this.reason = reason;
	}

	/**
	 * True when the user holds the lock and may write the element.
	 */
	public boolean isLocked() {
		return locked;
	}

	/**
	 * Why the user holds no lock, or null.
	 */
	public String getReason() {
		return reason;
	}
}

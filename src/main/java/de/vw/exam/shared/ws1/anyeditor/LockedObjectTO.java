package de.vw.exam.shared.ws1.anyeditor;

/**
 * The lock state of an element for the user: locked for him, so he may write it, or not.
 */
public class LockedObjectTO {

	private boolean locked;

	private String lockedBy;

	public LockedObjectTO(boolean locked, String lockedBy) {
		this.locked = locked;
		this.lockedBy = lockedBy;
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
	public String getLockedBy() {
		return lockedBy;
	}
}

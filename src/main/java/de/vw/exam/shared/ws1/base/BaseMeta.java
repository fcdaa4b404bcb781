/*
 * Singleton factory whose createShortnameTO returns a new, empty ShortnameTO with all fields null
 * on every call.
 */
package de.vw.exam.shared.ws1.base;

/**
 * Creates the base transfer objects.
 */
public final class BaseMeta {

	/**
	 * The factory instance.
	 */
	public static final BaseMeta FACTORY = new BaseMeta();

	private BaseMeta() {
	}

	public ShortnameTO createShortnameTO() {
		return new ShortnameTO();
	}
}

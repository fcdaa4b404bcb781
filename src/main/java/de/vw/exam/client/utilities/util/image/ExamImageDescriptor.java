/*
 * Immutable holder of an image path; the package-private constructor lets only classes in this
 * package create one.
 */
package de.vw.exam.client.utilities.util.image;

/**
 * Names an image file of the client's plug-in.
 */
public final class ExamImageDescriptor {

	private final String path;

	ExamImageDescriptor(String path) {
		this.path = path;
	}

	/**
	 * The image's path in the plug-in.
	 */
	public String getPath() {
		return path;
	}
}

/*
 * Immutable record of a text range, given by offset and length, with an attached object.
 */
package de.vw.exam.client.utilities.util.datatypes;

/**
 * A part of a text, with the object it stands for.
 */
public class TextSegment {

	private final int offset;

	private final int length;

	private final Object data;

	public TextSegment(int offset, int length, Object data) {
		this.offset = offset;
		this.length = length;
		this.data = data;
	}

	public int getOffset() {
		return offset;
	}

	public int getLength() {
		return length;
	}

	/**
	 * The object the part stands for.
	 */
	public Object getData() {
		return data;
	}

	/**
	 * True when the given position lies in the part.
	 */
	public boolean contains(int position) {
		// The range is half-open: offset 5 with length 3 covers 5, 6 and 7 but not 8, and length 0
		// contains nothing.
		return position >= offset && position < offset + length;
	}
}

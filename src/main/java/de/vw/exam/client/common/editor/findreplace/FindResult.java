package de.vw.exam.client.common.editor.findreplace;

/**
 * The outcome of a find or replace.
 */
public enum FindResult {
	/** Nothing to search in or for. */
	NOTHING_DONE,
	/** The next match is selected. */
	FOUND_NEXT,
	/** No further match. */
	REACHED_BOTTOM,
	/** Every match was replaced. */
	REACHED_BOTTOM_AFTER_REPLACE
}

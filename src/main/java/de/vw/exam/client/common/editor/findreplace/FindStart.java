/*
 * Tells an IFindReplace editor whether a search begins at the top or at the current selection.
 */
package de.vw.exam.client.common.editor.findreplace;

/**
 * Where a search starts.
 */
public enum FindStart {
	START_FROM_TOP,
	START_FROM_SELECTION
}

/*
 * Contract between FindReplaceDialog and an editor: the dialog passes the search text, the
 * replacement and the start position, and shows the returned FindResult.
 */
package de.vw.exam.client.common.editor.findreplace;

/**
 * An editor the find/replace dialog searches in.
 */
public interface IFindReplace {

	FindResult find(String text, FindStart start);

	FindResult replace(String text, String replacement, FindStart start);

	FindResult replaceAll(String text, String replacement);
}

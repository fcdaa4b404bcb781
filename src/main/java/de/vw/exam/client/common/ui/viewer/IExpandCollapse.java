/*
 * Declares expanding and collapsing a whole tree in one call each.
 */
package de.vw.exam.client.common.ui.viewer;

/**
 * A part whose tree can be expanded and collapsed as a whole.
 */
public interface IExpandCollapse {

	void expandAll();

	void collapseAll();
}

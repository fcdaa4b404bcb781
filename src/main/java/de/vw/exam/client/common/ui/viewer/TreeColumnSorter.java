/*
 * Keeps one column's sort order for a tree. The header listener calls activate, which records the
 * direction, marks the column in the tree, and installs or reuses this comparator. compare then
 * flips the subclass's ascending result for a descending sort, so each column needs its own
 * instance.
 */
package de.vw.exam.client.common.ui.viewer;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * Sorts a tree by one column. A click on the column's header sorts by it, a second click turns
 * the direction.
 */
public abstract class TreeColumnSorter extends ViewerComparator {

	private final TreeViewer viewer;

	private final TreeColumn column;

	private int direction = SWT.UP;

	protected TreeColumnSorter(TreeViewer viewer, TreeColumn column) {
		this.viewer = viewer;
		this.column = column;
		column.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				boolean sorted = viewer.getTree().getSortColumn() == column;
				// A click on another column's header always starts ascending; on this column, UP
				// becomes DOWN and DOWN becomes UP.
				activate(sorted && direction == SWT.UP ? SWT.DOWN : SWT.UP);
			}
		});
	}

	/**
	 * Sorts the tree by this column in the given direction, SWT.UP or SWT.DOWN.
	 */
	public void activate(int sortDirection) {
		direction = sortDirection;
		viewer.getTree().setSortColumn(column);
		viewer.getTree().setSortDirection(sortDirection);
		// When this comparator is already installed, a refresh re-sorts with the new direction;
		// otherwise installing it sorts the tree.
		if (viewer.getComparator() == this) {
			viewer.refresh();
		} else {
			viewer.setComparator(this);
		}
	}

	@Override
	public int compare(Viewer v, Object e1, Object e2) {
		int result = doCompare(v, e1, e2);
		// Negation mirrors the ascending order: a doCompare result of -1 for (a, b) becomes 1 when
		// the direction is DOWN.
		return direction == SWT.DOWN ? -result : result;
	}

	/**
	 * Compares in ascending order.
	 */
	protected abstract int doCompare(Viewer viewer, Object e1, Object e2);
}

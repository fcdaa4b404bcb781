/*
 * A TableViewer that installs the shared IDENTITY comparer when it is built, so rows are found,
 * updated and refreshed by object identity rather than by equals.
 */
package de.vw.exam.client.common.ui.id.viewer;

import org.eclipse.jface.viewers.IElementComparer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Composite;

/**
 * A table of objects that stand for model elements. Several rows may stand for the same element
 * (and so be equal), so the rows are told apart by identity.
 */
public class BaseTypedIdTableViewer extends TableViewer {

	/**
	 * Tells elements apart by identity.
	 */
	static final IElementComparer IDENTITY = new IElementComparer() {
		@Override
		public boolean equals(Object a, Object b) {
			// Two equal but distinct row objects stay two rows; finding a row needs the very
			// object that was given as input.
			return a == b;
		}

		@Override
		public int hashCode(Object element) {
			// The identity hash keeps hashing consistent with the == test above.
			return System.identityHashCode(element);
		}
	};

	public BaseTypedIdTableViewer(Composite parent, int style) {
		super(parent, style);
		setComparer(IDENTITY);
	}
}

/*
 * Turns a table's input into its rows: a collection gives its elements as an array, and anything
 * else, null included, gives no rows.
 */
package de.vw.exam.client.common.ui.provider;

import java.util.Collection;

import org.eclipse.jface.viewers.IStructuredContentProvider;

/**
 * The rows of a table whose input is a collection; none for any other input.
 */
public class TableCollectionContentProvider implements IStructuredContentProvider {

	@Override
	public Object[] getElements(Object inputElement) {
		return inputElement instanceof Collection ? ((Collection<?>) inputElement).toArray() : new Object[0];
	}
}

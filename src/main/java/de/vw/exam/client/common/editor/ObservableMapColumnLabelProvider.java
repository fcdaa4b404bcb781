/*
 * Cell label provider that fills a column from observable attribute maps; the base class redraws a
 * row's cell whenever any of the maps changes for that row.
 */
package de.vw.exam.client.common.editor;

import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.jface.databinding.viewers.ObservableMapCellLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.graphics.Image;

/**
 * A column's labels, refreshed whenever one of the observed attributes of a row changes.
 */
public class ObservableMapColumnLabelProvider extends ObservableMapCellLabelProvider {

	@SuppressWarnings("rawtypes")
	public ObservableMapColumnLabelProvider(IObservableMap[] attributeMaps) {
		super(attributeMaps);
	}

	@Override
	public void update(ViewerCell cell) {
		Object element = cell.getElement();
		// The text comes only from the first map; further maps in the array only trigger redraws.
		cell.setText(getText(element));
		cell.setImage(getImage(element));
	}

	/**
	 * The row's value of the first observed attribute.
	 */
	public String getText(Object element) {
		Object value = attributeMaps[0].get(element);
		// A row without a value shows an empty cell instead of "null".
		return value == null ? "" : value.toString(); //$NON-NLS-1$
	}

	public Image getImage(Object element) {
		// Rows have no image unless a subclass overrides this.
		return null;
	}
}

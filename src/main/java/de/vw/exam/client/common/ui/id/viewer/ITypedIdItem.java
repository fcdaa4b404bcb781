package de.vw.exam.client.common.ui.id.viewer;

/**
 * A row of a viewer that shows typed-id links.
 */
public interface ITypedIdItem {

	/**
	 * The element the row shows.
	 */
	Object getEntityFromData();
}

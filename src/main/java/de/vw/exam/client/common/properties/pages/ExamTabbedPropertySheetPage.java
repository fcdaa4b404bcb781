/*
 * Gives the client's parts a tabbed Properties page whose tabs are chosen by the contributor
 * passed to it.
 */
package de.vw.exam.client.common.properties.pages;

import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/**
 * The Properties view page of the client's parts: the tabs contributed for the part's
 * contributor id.
 */
public class ExamTabbedPropertySheetPage extends TabbedPropertySheetPage {

	/**
	 * The contributor decides which contributed tabs the page shows.
	 */
	public ExamTabbedPropertySheetPage(ITabbedPropertySheetPageContributor contributor) {
		super(contributor);
	}
}

/*
 * Base of the sections that show one details transfer object per element in a single titled grid
 * of controls that the subclass supplies. The details are loaded with loadDetails for the shown
 * element and written back with storeDetails, whose result replaces the shown properties. Whether
 * the controls may change them follows the read-only flag carried in the details.
 */
package de.vw.exam.client.common.properties.pages;

import de.vw.exam.client.rpc.api.Properties;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.properties.DetailsPropertiesTO;

import java.rmi.RemoteException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/**
 * A section showing and editing the details of an element in one titled section of controls.
 * The details of a read-only element cannot be changed.
 * 
 * @param <T>
 *            the type of the details
 */
public abstract class AbstractDetailsPropertySection<T extends DetailsPropertiesTO> extends AbstractExamPropertySection<T> {

	/**
	 * The title of the section of controls.
	 */
	protected String getSectionTitle() {
		return "Details"; //$NON-NLS-1$
	}

	/**
	 * The number of grid columns of the section's controls.
	 */
	protected abstract int getSectionCompositeNumColumns();

	/**
	 * Creates the controls in the section's grid.
	 */
	protected abstract void createSectionCompositeControls(Composite clientArea, TabbedPropertySheetWidgetFactory factory);

	@Override
	protected void createSections(Form form, TabbedPropertySheetWidgetFactory factory) {
		// A details form has exactly one section, in the body's single default column.
		createSection(form, factory);
	}

	/**
	 * Creates the section with its controls in the form's body.
	 */
	protected Section createSection(Form f, TabbedPropertySheetWidgetFactory factory) {
		Section section = factory.createSection(f.getBody(), Section.TITLE_BAR | Section.EXPANDED);
		section.setText(getSectionTitle());
		section.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		Composite clientArea = factory.createComposite(section);
		// The subclass sets the column count; the false flag lets the columns differ in width.
		clientArea.setLayout(new GridLayout(getSectionCompositeNumColumns(), false));
		createSectionCompositeControls(clientArea, factory);
		factory.paintBordersFor(clientArea);
		section.setClient(clientArea);
		return section;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected T loadProperties(Properties p) throws ExamException, RemoteException {
		// The cast is unchecked: details of another subtype are not caught here and fail only
		// where a subclass uses them as T.
		return (T) p.loadDetails(element);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected T saveProperties(Properties p) throws ExamException, RemoteException {
		// Sends the edited properties and returns the server's stored version, which the base
		// class then shows in place of the edit.
		return (T) p.storeDetails(properties);
	}

	@Override
	protected boolean isReadOnly() {
		// The read-only flag comes from the server's details. The base class calls this only when
		// properties is not null.
		return properties.isReadOnly();
	}
}

/*
 * Base of the details sections whose first control is an editable text field for the element's
 * type, written to the details' PyType. typeAtBegin remembers the value last shown or written, so
 * synchWidgetsToModel reports a change only when the field differs from it. The constructor flag
 * can keep the field disabled even for editable details.
 */
package de.vw.exam.client.common.properties.pages;

import de.vw.exam.shared.ws1.properties.TypeDetailsPropertiesTO;

import java.util.Objects;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/**
 * Details that start with the element's type.
 * 
 * @param <T>
 *            the type of the details
 */
public abstract class AbstractTypeDetailsPropertySection<T extends TypeDetailsPropertiesTO> extends AbstractDetailsPropertySection<T> {

	/**
	 * When true, the type field stays disabled even when the details may be changed.
	 */
	private final boolean typeReadOnly;

	private Text type;

	/**
	 * The type last read from or written to the details.
	 */
	private String typeAtBegin;

	/**
	 * @param typeReadOnly
	 *            true shows the type without letting it be changed
	 */
	protected AbstractTypeDetailsPropertySection(boolean typeReadOnly) {
		this.typeReadOnly = typeReadOnly;
	}

	/**
	 * The number of grid columns the type field spans.
	 */
	protected abstract int getTypeHorizontalSpan();

	@Override
	protected void createSectionCompositeControls(Composite clientArea, TabbedPropertySheetWidgetFactory factory) {
		factory.createLabel(clientArea, "Type:"); //$NON-NLS-1$
		type = factory.createText(clientArea, null);
		GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		gd.horizontalSpan = getTypeHorizontalSpan();
		type.setLayoutData(gd);
		// Registering the field routes its Enter and focus-loss events to handlePropertyChanged.
		addWidget(type);
	}

	@Override
	protected void enableDisableControls(boolean readOnly) {
		type.setEnabled(!readOnly && !typeReadOnly);
	}

	@Override
	protected boolean synchWidgetsToModel(Widget trigger) {
		if (Objects.equals(typeAtBegin, type.getText())) {
			return false;
		}
		typeAtBegin = type.getText();
		properties.setPyType(typeAtBegin);
		return true;
	}

	@Override
	protected void synchModelToWidgets() {
		// Maps a null type to an empty string, so an untouched empty field compares equal and is
		// not stored.
		typeAtBegin = notNull(properties.getPyType());
		type.setText(typeAtBegin);
	}

	@Override
	protected void synchNullToWidgets() {
		// Any text now differs from null, but no store follows, because handlePropertyChanged
		// returns early while no properties are shown.
		typeAtBegin = null;
		type.setText(""); //$NON-NLS-1$
	}
}

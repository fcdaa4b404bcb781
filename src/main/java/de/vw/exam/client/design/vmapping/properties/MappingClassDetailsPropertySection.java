/*
 * Shows and edits the details of a mapping class in a two-column property form with three text
 * fields, two enum combos and three check boxes, each after its label. Every control has a
 * companion AtBegin field that holds the value last loaded from or written to the properties
 * object. synchModelToWidgets fills both control and baseline from properties, and
 * synchNullToWidgets resets them. synchWidgetsToModel writes back only the controls whose current
 * value differs from their baseline, then moves that baseline forward. A change made through the
 * lean check box also raises an element-contents notification after the base handling.
 */
package de.vw.exam.client.design.vmapping.properties;

import de.vw.exam.client.common.properties.pages.AbstractDetailsPropertySection;
import de.vw.exam.client.common.ui.controls.EnumCCombo;
import de.vw.exam.client.rpc.api.notifications.ElementChangedNotifier;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.shared.ws1.basetypes.BusType;
import de.vw.exam.shared.ws1.basetypes.BusTypeDetail;
import de.vw.exam.shared.ws1.properties.MappingClassDetailsPropertiesTO;

import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/**
 * Property UI section for MappingClass
 */
public class MappingClassDetailsPropertySection extends AbstractDetailsPropertySection<MappingClassDetailsPropertiesTO> {
	
	/* text fields and combos */
	private Text busId;
	
	/**
	 * Each AtBegin field pairs with the control declared just above it; synchWidgetsToModel calls
	 * a setter on properties only when the control's value differs from this baseline.
	 */
	private String busIdAtBegin;
	
	private Text pvUuid;
	
	private String pvUuidAtBegin;
	
	private Text arUuid;
	
	private String arUuidAtBegin;
	
	protected EnumCCombo<BusType> busType;

	/**
	 * Enum baselines are compared with the combo selection by reference, and null stands for no
	 * selection.
	 */
	protected BusType busTypeAtBegin = null;
	
	protected EnumCCombo<BusTypeDetail> flexrayType;

	protected BusTypeDetail flexrayAtBegin = null;
	
	/* check buttons */
	private Button routed;
	
	/**
	 * Boolean baselines start as false, the same state synchNullToWidgets gives a cleared,
	 * unchecked box.
	 */
	private boolean routedAtBegin;
	
	private Button lean;
	
	private boolean leanAtBegin;
	
	private Button bus;
	
	private boolean busAtBegin;

	/**
	 * @see de.vw.exam.client.common.properties.pages.AbstractBasePropertySection#getFormImageDescriptor()
	 */
	@Override
	protected ExamImageDescriptor getFormImageDescriptor() {
		return ImageConstants.MAPPING_CLASS;
	}

	/**
	 * @see de.vw.exam.client.common.properties.pages.AbstractBasePropertySection#getFormTitle()
	 */
	@Override
	protected String getFormTitle() {
		return "Mapping Class";
	}

	/**
	 * @see de.vw.exam.client.common.properties.pages.AbstractBasePropertySection#getSectionCompositeNumColumns()
	 */
	@Override
	protected int getSectionCompositeNumColumns() {
		// Two columns, so every label and its control fill exactly one row.
		return 2;
	}

	/**
	 * @see de.vw.exam.client.common.properties.pages.AbstractBasePropertySection#createSectionCompositeControls(org.eclipse.swt.widgets.Composite,
	 *      org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory)
	 */
	@Override
	protected void createSectionCompositeControls(final @NonNull Composite clientArea,
			final @NonNull TabbedPropertySheetWidgetFactory factory) {

		/* bus id */
		factory.createLabel(clientArea, "Bus Id:", SWT.NONE);
		busId = factory.createText(clientArea, null);
		busId.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		// Each of the eight controls that synchWidgetsToModel reads is passed to addWidget, here
		// and in createBooleanButton.
		addWidget(busId);

		/* pvUUID */
		factory.createLabel(clientArea, "PV-UUID:", SWT.NONE);
		pvUuid = factory.createText(clientArea, null);
		pvUuid.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		addWidget(pvUuid);

		/* arUUID */
		factory.createLabel(clientArea, "AR-UUID:", SWT.NONE);
		arUuid = factory.createText(clientArea, null);
		arUuid.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		addWidget(arUuid);

		/* busType */
		factory.createLabel(clientArea, "Bus Type:");

		busType = new EnumCCombo<BusType>(clientArea, BusType.VALUES, true);
		factory.adapt(busType.getCcombo(), false, false);
		busType.getCcombo().setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		// Marks the CCombo so the form toolkit's border painting draws a text-field border around
		// it, matching the text fields above.
		busType.getCcombo().setData(FormToolkit.KEY_DRAW_BORDER, FormToolkit.TEXT_BORDER);
		addWidget(busType.getCcombo());
		
		factory.createLabel(clientArea, "Flexray-Channel:");

		flexrayType = new EnumCCombo<BusTypeDetail>(clientArea, BusTypeDetail.VALUES, true);
		factory.adapt(flexrayType.getCcombo(), false, false);
		flexrayType.getCcombo().setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		flexrayType.getCcombo().setData(FormToolkit.KEY_DRAW_BORDER, FormToolkit.TEXT_BORDER);
		addWidget(flexrayType.getCcombo());
		
		/* check buttons */
		routed = createBooleanButton(clientArea, factory, "Routed:");

		lean = createBooleanButton(clientArea, factory, "Lean:");

		bus = createBooleanButton(clientArea, factory, "Bus:");
	}

	
	/**
	 * Creates a label and then a check box with no text of its own, which together take one row of
	 * the two-column grid; the box is passed to addWidget before it is returned.
	 */
	private Button createBooleanButton(final Composite clientArea, final TabbedPropertySheetWidgetFactory factory, final String label) {
		factory.createLabel(clientArea, label, SWT.NONE);
		final Button button = factory.createButton(clientArea, null, SWT.CHECK);
		// A default GridData keeps the check box at its natural size instead of stretching it
		// across the column like the text fields.
		button.setLayoutData(new GridData());
		addWidget(button);

		return button;
	}

	/**
	 * @see de.vw.exam.client.common.properties.pages.AbstractBasePropertySection#enableDisableControls(boolean)
	 */
	@Override
	protected void enableDisableControls(final boolean readOnly) {
		// When readOnly is true all eight input controls are disabled; the labels are left as they
		// are.
		busId.setEnabled(!readOnly);
		pvUuid.setEnabled(!readOnly);
		arUuid.setEnabled(!readOnly);
		busType.getCcombo().setEnabled(!readOnly);
		flexrayType.getCcombo().setEnabled(!readOnly);
		routed.setEnabled(!readOnly);
		lean.setEnabled(!readOnly);
		bus.setEnabled(!readOnly);
	}

	/**
	 * @see de.vw.exam.client.common.properties.pages.AbstractDetailsPropertySection#handlePropertyChanged(org.eclipse.swt.widgets.Widget)
	 */
	@Override
	protected void handlePropertyChanged(Widget trigger) {
		// Base handling runs for every trigger; only the lean check box goes on to the
		// notification below, so changes to the other controls raise no extra notice here.
		super.handlePropertyChanged(trigger);

		// inform about changes if lean has been changed
		if (trigger != lean) {
			return;
		}
		
		ElementChangedNotifier.notifyElementContentsModified(element);
	}

	/**
	 * @see de.vw.exam.client.common.properties.pages.AbstractBasePropertySection#synchWidgetsToModel(org.eclipse.swt.widgets.Widget)
	 */
	@Override
	protected boolean synchWidgetsToModel(Widget trigger) {
		// Every control is checked, not only trigger, so one call flushes all pending edits; for
		// example, if busId went from "A" to "B" and lean was toggled, both setters run and true
		// is returned.
		boolean changed = false;

		/* bus id */
		if (!Objects.equals(busIdAtBegin, busId.getText())) {
			changed = true;
			// Moving the baseline to the written value makes a repeated call with no new edits
			// return false.
			busIdAtBegin = busId.getText();
			properties.setBusId(busIdAtBegin);
		}

		/* pv */
		if (!Objects.equals(pvUuidAtBegin, pvUuid.getText())) {
			changed = true;
			pvUuidAtBegin = pvUuid.getText();
			properties.setPvUuid(pvUuidAtBegin);
		}
		
		/* ar */
		if (!Objects.equals(arUuidAtBegin, arUuid.getText())) {
			changed = true;
			arUuidAtBegin = arUuid.getText();
			properties.setArUuid(arUuidAtBegin);
		}

		/* bus type */
		if (busTypeAtBegin != busType.getSelected()) {
			changed = true;
			busTypeAtBegin = busType.getSelected();
			properties.setBusType(busTypeAtBegin);
		}
		
		/* flexray type */
		if (flexrayAtBegin != flexrayType.getSelected()) {
			changed = true;
			flexrayAtBegin = flexrayType.getSelected();
			properties.setBusTypeDetail(flexrayAtBegin);
		}

		/* routed */
		if (routedAtBegin != routed.getSelection()) {
			changed = true;
			routedAtBegin = routed.getSelection();
			properties.setRouted(routedAtBegin);
		}
		
		/* lean */
		if (leanAtBegin != lean.getSelection()) {
			changed = true;
			leanAtBegin = lean.getSelection();
			properties.setLean(leanAtBegin);
		}
		
		/* bus */
		if (busAtBegin != bus.getSelection()) {
			changed = true;
			busAtBegin = bus.getSelection();
			properties.setBus(busAtBegin);
		}
		
		return changed;
	}

	/**
	 * @see de.vw.exam.client.common.properties.pages.AbstractBasePropertySection#synchModelToWidgets()
	 */
	@Override
	protected void synchModelToWidgets() {
		/* bus id */
		busIdAtBegin = notNull(properties.getBusId());
		// The baseline is the text the widget shows, so an unset value is not written back as an
		// empty one when another widget changes.
		this.busId.setText(busIdAtBegin);

		/* pv */
		pvUuidAtBegin = notNull(properties.getPvUuid());
		this.pvUuid.setText(pvUuidAtBegin);
		
		/* ar */
		arUuidAtBegin = notNull(properties.getArUuid());
		this.arUuid.setText(arUuidAtBegin);

		/* bus type */
		busTypeAtBegin = properties.getBusType();
		// Enum and boolean baselines are taken straight from properties, without the notNull step
		// used for the text fields.
		this.busType.setSelected(busTypeAtBegin);
		
		/* flexray */
		flexrayAtBegin = properties.getBusTypeDetail();
		this.flexrayType.setSelected(flexrayAtBegin);
		
		/* routed */
		routedAtBegin = properties.isRouted();
		this.routed.setSelection(routedAtBegin);
		
		/* lean */
		leanAtBegin = properties.isLean();
		this.lean.setSelection(leanAtBegin);
		
		/* bus */
		busAtBegin = properties.isBus();
		this.bus.setSelection(busAtBegin);
	}

	/**
	 * @see de.vw.exam.client.common.properties.pages.AbstractBasePropertySection#synchNullToWidgets()
	 */
	@Override
	protected void synchNullToWidgets() {
		/* bus id */
		busIdAtBegin = null;
		// Here the text baselines become null while the fields show empty text, whereas
		// synchModelToWidgets keeps baseline and field text equal.
		busId.setText("");
		
		/* pvUuid */
		pvUuidAtBegin = null;
		pvUuid.setText("");
		
		/* arUuid */
		arUuidAtBegin = null;
		arUuid.setText("");
		
		/* bus type */
		busTypeAtBegin = null;
		busType.setSelected(null);
		
		/* flexray type */
		flexrayAtBegin = null;
		flexrayType.setSelected(null);
		
		/* routed */
		routedAtBegin = false;
		routed.setSelection(false);
		
		/* lean */
		leanAtBegin = false;
		lean.setSelection(false);
		
		/* bus */
		busAtBegin = false;
		bus.setSelection(false);
	}
}

/*
 * Adds mapping-variable fields below the base type details in a four-column form: bus id, PV and
 * AR UUID texts, a bus attribute type combo, a flexray channel combo, and a default short name
 * chosen through a dialog. Each sync method calls the base version first and then handles these
 * fields with AtBegin baselines, so synchWidgetsToModel writes only values that differ from what
 * was last loaded or written. The short name has no editable widget. The Select and Remove buttons
 * set currentShortNameId, and synchWidgetsToModel turns that id into a new ShortnameTO or null.
 */
package de.vw.exam.client.design.vmapping.properties;

import de.vw.exam.client.common.properties.pages.AbstractTypeDetailsPropertySection;
import de.vw.exam.client.common.ui.DialogFactory;
import de.vw.exam.client.common.ui.controls.EnumCCombo;
import de.vw.exam.client.common.ui.dialog.ElementTreeSelectionDialog;
import de.vw.exam.client.common.ui.id.text.PropertyStyleTypedIdStyledText;
import de.vw.exam.client.common.ui.id.text.TypedIdUtil;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.shared.ws1.base.BaseMeta;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.ShortnameTO;
import de.vw.exam.shared.ws1.basetypes.BusAttributeType;
import de.vw.exam.shared.ws1.basetypes.BusTypeDetail;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.properties.MappingVariableDetailsPropertiesTO;

import java.util.Objects;
import java.util.Set;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/**
 * Property UI section for mappingVariable details
 */
public class MappingVariableDetailsPropertySection
		extends AbstractTypeDetailsPropertySection<MappingVariableDetailsPropertiesTO> {

	private Text busIdText;

	private Text pvUuid;

	private String pvUuidAtBegin;

	private Text arUuid;

	private String arUuidAtBegin;

	protected EnumCCombo<BusAttributeType> busAttType;

	protected BusAttributeType busAttTypeAtBegin = null;

	protected EnumCCombo<BusTypeDetail> flexrayType;

	protected BusTypeDetail flexrayAtBegin = null;
	
	/**
	 * Read-only display of the chosen short name as an element link; its content is only ever set
	 * from code.
	 */
	protected PropertyStyleTypedIdStyledText shortNameText;

	private Button shortNameButton;
	
	private Button clearButton;

	private String busIdAtBegin;
	
	/**
	 * Id of the default short name as last loaded or written; a difference from currentShortNameId
	 * is what marks the short name as changed.
	 */
	private String shortNameIdAtBegin;
	
	/**
	 * Working id set by the Select and Remove buttons and reset by both sync-to-widget methods;
	 * null means no short name.
	 */
	protected String currentShortNameId;
	
	/**
	 * C'tor
	 */
	public MappingVariableDetailsPropertySection() {
		super(false);
	}

	/**
	 * @see de.vw.exam.client.common.properties.pages.AbstractBasePropertySection#getSectionCompositeNumColumns()
	 */
	@Override
	protected int getSectionCompositeNumColumns() {
		// Four columns: a label plus a control spanning three, or in the short name row a label,
		// the display text and two buttons.
		return 4;
	}

	/**
	 * @see de.vw.exam.client.common.properties.pages.AbstractTypeDetailsPropertySection#getTypeHorizontalSpan()
	 */
	@Override
	protected int getTypeHorizontalSpan() {
		// A span of three lines the base type control up with the other controls, each of which
		// follows its label across the remaining three columns.
		return 3;
	}

	/**
	 * @see de.vw.exam.client.common.properties.pages.AbstractBasePropertySection#createSectionCompositeControls(org.eclipse.swt.widgets.Composite,
	 *      org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory)
	 */
	@Override
	protected void createSectionCompositeControls(final @NonNull Composite clientArea,
			final @NonNull TabbedPropertySheetWidgetFactory factory) {
		// Base controls are created first, so they take the top rows of the grid.
		super.createSectionCompositeControls(clientArea, factory);

		/* bus id */
		Label label = factory.createLabel(clientArea, "Bus Id:");
		GridData gd = new GridData();
		label.setLayoutData(gd);

		this.busIdText = factory.createText(clientArea, null);
		gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		gd.horizontalSpan = 3;
		busIdText.setLayoutData(gd);
		addWidget(busIdText);

		/* pvUUID */
		factory.createLabel(clientArea, "PV-UUID:", SWT.NONE);
		gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		gd.horizontalSpan = 3;
		pvUuid = factory.createText(clientArea, null);
		pvUuid.setLayoutData(gd);
		addWidget(pvUuid);

		/* arUUID */
		factory.createLabel(clientArea, "AR-UUID:", SWT.NONE);
		gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		gd.horizontalSpan = 3;
		arUuid = factory.createText(clientArea, null);
		arUuid.setLayoutData(gd);
		addWidget(arUuid);

		/* bus attribute type */
		label = factory.createLabel(clientArea, "Bus Attribute Type:");
		gd = new GridData(SWT.FILL, SWT.CENTER, false, false);
		label.setLayoutData(gd);

		busAttType = new EnumCCombo<BusAttributeType>(clientArea, BusAttributeType.VALUES, true);
		factory.adapt(busAttType.getCcombo(), false, false);
		gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		gd.horizontalSpan = 3;
		busAttType.getCcombo().setLayoutData(gd);
		busAttType.getCcombo().setData(FormToolkit.KEY_DRAW_BORDER, FormToolkit.TEXT_BORDER);
		addWidget(busAttType.getCcombo());

		/* flexray type */
		label = factory.createLabel(clientArea, "Flexray-Channel:");
		gd = new GridData(SWT.FILL, SWT.CENTER, false, false);
		label.setLayoutData(gd);

		flexrayType = new EnumCCombo<BusTypeDetail>(clientArea, BusTypeDetail.VALUES, true);
		factory.adapt(flexrayType.getCcombo(), false, false);
		gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		gd.horizontalSpan = 3;
		flexrayType.getCcombo().setLayoutData(gd);
		flexrayType.getCcombo().setData(FormToolkit.KEY_DRAW_BORDER, FormToolkit.TEXT_BORDER);
		addWidget(flexrayType.getCcombo());

		/* default short name */
		label = factory.createLabel(clientArea, "Default Shortname:");
		gd = new GridData(SWT.FILL, SWT.CENTER, false, false);
		label.setLayoutData(gd);

		// Not passed to addWidget, unlike the inputs above; its value reaches the model only
		// through currentShortNameId.
		shortNameText = new PropertyStyleTypedIdStyledText(clientArea, SWT.READ_ONLY);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		shortNameText.setLayoutData(gd);
		
		clearButton = factory.createButton(clientArea, "&Remove", SWT.NONE);
		gd = new GridData(SWT.FILL, SWT.FILL, false, false);
		clearButton.setLayoutData(gd);
		// Registered before addWidget; SWT notifies listeners in the order they were added, so the
		// id is cleared before any listener added later sees the click.
		clearButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Only the working id and the display change here; the model keeps the old short
				// name until synchWidgetsToModel finds the id differs from its baseline and writes
				// null.
				currentShortNameId = null;
				shortNameText.setDisplayText((String)null);
			}
		});
		addWidget(clearButton);
		
		shortNameButton = factory.createButton(clientArea, "&Select", SWT.NONE);
		gd = new GridData(SWT.FILL, SWT.FILL, false, false);
		shortNameButton.setLayoutData(gd);
		shortNameButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The class's simple name serves as the dialog's persistence key and null gives no
				// initial selection; a cancel or a result that is not a short name returns null,
				// which leaves the current choice unchanged.
				ShortnameTO sTO = openShortnameSelectionDialog(getShell(),
						MappingVariableDetailsPropertySection.this.getClass().getSimpleName(), null);
				if (sTO != null) {
					currentShortNameId = sTO.getId();
					shortNameText.setDisplayText(TypedIdUtil.createElementLink(sTO));
				}
			}
		});
		addWidget(shortNameButton);
		
	}

	/**
	 * @see de.vw.exam.client.common.properties.pages.AbstractBasePropertySection#getFormImageDescriptor()
	 */
	@Override
	protected ExamImageDescriptor getFormImageDescriptor() {
		return ImageConstants.MAPPINGVARIABLE;
	}

	/**
	 * @see de.vw.exam.client.common.properties.pages.AbstractBasePropertySection#getFormTitle()
	 */
	@Override
	protected String getFormTitle() {
		return "Mapping Variable";
	}

	/**
	 * @see de.vw.exam.client.common.properties.pages.AbstractTypeDetailsPropertySection#enableDisableControls(boolean)
	 */
	@Override
	protected void enableDisableControls(final boolean readOnly) {
		super.enableDisableControls(readOnly);

		busIdText.setEnabled(!readOnly);
		pvUuid.setEnabled(!readOnly);
		arUuid.setEnabled(!readOnly);
		busAttType.getCcombo().setEnabled(!readOnly);
		flexrayType.getCcombo().setEnabled(!readOnly);
		// shortNameText is created read-only, so only the two buttons that change it are toggled.
		shortNameButton.setEnabled(!readOnly);
		clearButton.setEnabled(!readOnly);
	}

	/**
	 * @see de.vw.exam.client.common.properties.pages.AbstractDetailsPropertySection#synchModelToWidgets()
	 */
	@Override
	protected void synchModelToWidgets() {
		super.synchModelToWidgets();

		/* bus id */
		busIdAtBegin = notNull(properties.getBusId());
		this.busIdText.setText(busIdAtBegin);

		/* pv */
		pvUuidAtBegin = notNull(properties.getPvUuid());
		this.pvUuid.setText(pvUuidAtBegin);

		/* ar */
		arUuidAtBegin = notNull(properties.getArUuid());
		this.arUuid.setText(arUuidAtBegin);

		/* bus attribute type */
		busAttTypeAtBegin = properties.getAttributeType();
		this.busAttType.setSelected(busAttTypeAtBegin);

		/* flexray */
		flexrayAtBegin = properties.getBusTypeDetail();
		this.flexrayType.setSelected(flexrayAtBegin);
		
		/* default shortname */
		ShortnameTO dsn = properties.getDefaultShortname();
		// A missing short name gives a null baseline; currentShortNameId is reset to it, which
		// discards any selection not yet written.
		shortNameIdAtBegin = dsn == null ? null : dsn.getId();
		currentShortNameId = shortNameIdAtBegin;
		shortNameText.setDisplayText(TypedIdUtil.createElementLink(dsn));
	}

	/**
	 * @see de.vw.exam.client.common.properties.pages.AbstractDetailsPropertySection#synchNullToWidgets()
	 */
	@Override
	protected void synchNullToWidgets() {
		super.synchNullToWidgets();

		/* bus id */
		busIdAtBegin = null;
		busIdText.setText("");

		/* pvUuid */
		pvUuidAtBegin = null;
		pvUuid.setText("");

		/* arUuid */
		arUuidAtBegin = null;
		arUuid.setText("");

		/* bus attribute type */
		busAttTypeAtBegin = null;
		busAttType.setSelected(null);

		/* flexray type */
		flexrayAtBegin = null;
		flexrayType.setSelected(null);

		/* default short name */
		shortNameIdAtBegin = null;
		currentShortNameId = null;
		shortNameText.setDisplayText((String)null);
	}

	/**
	 * @see de.vw.exam.client.common.properties.pages.AbstractDetailsPropertySection#synchWidgetsToModel(org.eclipse.swt.widgets.Widget)
	 */
	@Override
	protected boolean synchWidgetsToModel(Widget trigger) {
		// Starts from the base result, so a change in the base fields also makes the call return
		// true.
		boolean changed = super.synchWidgetsToModel(trigger);

		/* bus id */
		if (!Objects.equals(busIdAtBegin, busIdText.getText())) {
			changed = true;
			busIdAtBegin = busIdText.getText();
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

		/* bus attribute type */
		if (!Objects.equals(busAttTypeAtBegin, busAttType.getSelected())) {
			changed = true;
			busAttTypeAtBegin = busAttType.getSelected();
			properties.setAttributeType(busAttTypeAtBegin);
		}

		/* flexray type */
		if (!Objects.equals(flexrayAtBegin, flexrayType.getSelected())) {
			changed = true;
			flexrayAtBegin = flexrayType.getSelected();
			properties.setBusTypeDetail(flexrayAtBegin);
		}
		
		/* default shortname */
		if (!Objects.equals(shortNameIdAtBegin, currentShortNameId)) {
			shortNameIdAtBegin = currentShortNameId;
			// A null id and an empty id both clear the default short name; for example, an id of
			// "" leads to setDefaultShortname(null).
			if (currentShortNameId != null && !currentShortNameId.isEmpty()) {
				// A fresh ShortnameTO carrying only the id and the SHORT_NAME kind is written, not
				// the object that was picked in the dialog.
				ShortnameTO sto = BaseMeta.FACTORY.createShortnameTO();
				sto.setId(currentShortNameId);
				sto.setType(ElementKind.SHORT_NAME);
				properties.setDefaultShortname(sto);
			}
			else {
				properties.setDefaultShortname(null);
			}
			changed = true;
		}

		return changed;
	}
	/**
	 * Opens a tree dialog limited to the element kinds ElementKindUtil gives for SHORT_NAME and
	 * returns the first result when it is a ShortnameTO, otherwise null; initObject becomes the
	 * initial selection only when it is a ModelElementTO.
	 */
	protected static ShortnameTO openShortnameSelectionDialog(Shell shell, String persistenceKey, Object initObject) {
		ShortnameTO selection = null;
		Set<ElementKind> filter = ElementKindUtil.getShownTypesTO(ElementKind.SHORT_NAME);
		ElementTreeSelectionDialog browser = DialogFactory.createElementTreeSelectionDialog(shell,
				null, filter, false, persistenceKey);
		browser.setExcludeProjectIfUnambiguous(true);
		browser.setTitle("Select short name");
		if (initObject instanceof ModelElementTO) {
			browser.setInitialSelection(initObject);
		}
		int rc = browser.open();
		// Only CANCEL ends early; any other return code goes on to read the first result.
		if (rc == Dialog.CANCEL) {
			return null;
		}
		Object result = browser.getFirstResult();
		if (result instanceof ShortnameTO) {
			selection = (ShortnameTO) result;
		}
		return selection;
	}
}

/*
 * Property section that shows, read-only, which variable mappings an element uses. loadProperties
 * fetches them for the current element, and synchModelToWidgets fills the table and clears the
 * details. Picking a row fills the detail fields from that row, and a double-click opens the
 * mapping in its editor. Saving writes nothing and only reloads, and the list is marked as not
 * changeable. Subclasses supply the label of the first detail row through
 * getNameForAttributeDetails.
 */
package de.vw.exam.client.design.vmapping.properties;

import de.vw.exam.client.common.editor.ISelectableEditorPart;
import de.vw.exam.client.common.editor.input.ExamElementEditorInput;
import de.vw.exam.client.common.properties.pages.AbstractElementListPropertySection;
import de.vw.exam.client.common.properties.pages.AbstractExamPropertySection;
import de.vw.exam.client.common.properties.providers.MappingLabelProvider;
import de.vw.exam.client.common.ui.id.text.PropertyStyleTypedIdStyledText;
import de.vw.exam.client.common.ui.id.viewer.BaseTypedIdTableViewer;
import de.vw.exam.client.common.ui.provider.TableCollectionContentProvider;
import de.vw.exam.client.rpc.api.Properties;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.ws1.properties.VariableMappingUsingTO;
import de.vw.exam.shared.ws1.properties.VariableMappingsUsingTO;

import java.rmi.RemoteException;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/**
 * A section listing the variable mappings used by an element, with a read
 * only detail section for the selected mapping.
 * 
 * @see VariableMappingsUsingTO
 */
public abstract class AbstractMappingsPropertySection extends
		AbstractElementListPropertySection<VariableMappingsUsingTO> {

	private Section mappingsSection;
	private BaseTypedIdTableViewer variableMappingListViewer;
	private Section detailSection;
	private PropertyStyleTypedIdStyledText shortNameOrMappingVariable;
	private Text simulationVariable;
	private Text unit;
	private Text description;
	private Label fullScopedNameLabel;
	private MappingLabelProvider mappingLabelProvider;

	/**
	 * ctr
	 */
	public AbstractMappingsPropertySection() {
		super();
	}

	@Override
	protected int getFormNumColumns() {
		return 2;
	}

	@Override
	protected String getFormTitle() {
		return "Mapping";
	}

	@Override
	protected ExamImageDescriptor getFormImageDescriptor() {
		return ImageConstants.VARIABLE_MAPPING;
	}

	/**
	 * Marks the mapping list as read-only for the base section.
	 */
	@Override
	public boolean isListChangeable() {
		return false;
	}

	@Override
	protected VariableMappingsUsingTO loadProperties(Properties p)
			throws ExamException, RemoteException {
		return p.loadMappings(getElement());
	}

	/**
	 * Nothing is written to the server. The result is the freshly loaded mappings, so a save only
	 * refreshes what is shown.
	 */
	@Override
	protected VariableMappingsUsingTO saveProperties(Properties p)
			throws ExamException, RemoteException {
		return this.loadProperties(p);
	}

	@Override
	protected void createSections(Form f, TabbedPropertySheetWidgetFactory factory) {
		// Both sections are built first and then given GridData that fills the form body in both
		// directions.
		createVariableMappingListSection(f.getBody(), factory);
		mappingsSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true));

		createVariableMappingDetailSection(f.getBody(), factory);
		// Replaces the TableWrapData set while building the detail section.
		detailSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
	}

	/**
	 * Creates a section showing the list of variable mappings.
	 * 
	 * @param parent
	 * @param factory
	 */
	private void createVariableMappingListSection(Composite parent,
			TabbedPropertySheetWidgetFactory factory) {

		mappingsSection = factory.createSection(parent, Section.TITLE_BAR
				| Section.EXPANDED);
		mappingsSection.setText("VariableMappings");
		Composite clientArea = factory.createComposite(mappingsSection);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		clientArea.setLayout(layout);
		mappingsSection.setClient(clientArea);

		mappingLabelProvider = new MappingLabelProvider();

		// SWT.MULTI allows several rows to be selected, but the detail and open handlers use only
		// the first one.
		variableMappingListViewer = new BaseTypedIdTableViewer(clientArea,
				SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		variableMappingListViewer.setLabelProvider(mappingLabelProvider);
		variableMappingListViewer
				.setContentProvider(new TableCollectionContentProvider());

		variableMappingListViewer
				.addSelectionChangedListener(new ISelectionChangedListener() {
					@Override
					public void selectionChanged(SelectionChangedEvent event) {
						IStructuredSelection selection = (IStructuredSelection) event
								.getSelection();
						Object obj = selection.getFirstElement();
						// Anything other than a mapping usage, including an empty selection,
						// clears the details.
						if (obj instanceof VariableMappingUsingTO) {
							updateDetails((VariableMappingUsingTO) obj);
						} else {
							clearDetails();
						}
					}
				});
		variableMappingListViewer.addDoubleClickListener(new IDoubleClickListener() {
			@Override
			public void doubleClick(DoubleClickEvent event) {
				IStructuredSelection selection = (IStructuredSelection) event
						.getSelection();
				Object obj = selection.getFirstElement();
				if (obj instanceof VariableMappingUsingTO) {
					openMapping((VariableMappingUsingTO) obj);
				}
			}
		});
		ColumnViewerToolTipSupport.enableFor(variableMappingListViewer,
				ToolTip.NO_RECREATE);

		GridData ld = new GridData(SWT.FILL, SWT.FILL, true, true);
		// The table spans seven rows of the two-column client area, and heightHint gives it a
		// preferred height of 200 pixels.
		ld.verticalSpan = 7;
		ld.heightHint = 200;
		variableMappingListViewer.getTable().setLayoutData(ld);

		// The tool bar has no items; it is only placed in the section's title bar.
		ToolBarManager tbm = new ToolBarManager(SWT.FLAT);
		ToolBar tb = tbm.createControl(mappingsSection);
		tbm.update(true);
		mappingsSection.setTextClient(tb);

		AbstractExamPropertySection.EXAM_FORM_TOOLKIT.paintBordersFor(clientArea);
	}

	/**
	 * Creates a section showing the read only detailed values of a mapping.
	 * 
	 * @param parent
	 * @param factory
	 */
	private void createVariableMappingDetailSection(Composite parent,
			TabbedPropertySheetWidgetFactory factory) {
		detailSection = factory.createSection(parent, Section.TITLE_BAR
				| Section.EXPANDED);
		detailSection.setText("Mapping Details");

		TableWrapLayout layout = new TableWrapLayout();
		TableWrapData twd = new TableWrapData(TableWrapData.FILL_GRAB,
				TableWrapData.FILL_GRAB);
		detailSection.setLayoutData(twd);
		Composite clientArea = factory.createComposite(detailSection);
		detailSection.setClient(clientArea);
		clientArea.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB,
				TableWrapData.TOP));
		layout.numColumns = 2;
		clientArea.setLayout(layout);
		factory.paintBordersFor(clientArea);

		// create the single entries
		fullScopedNameLabel = factory.createLabel(clientArea,
				getNameForAttributeDetails());
		TableWrapData td = new TableWrapData();
		fullScopedNameLabel.setLayoutData(td);

		shortNameOrMappingVariable = new PropertyStyleTypedIdStyledText(
				clientArea, SWT.READ_ONLY);
		td = new TableWrapData(TableWrapData.FILL_GRAB);
		shortNameOrMappingVariable.setLayoutData(td);

		Label label = factory.createLabel(clientArea, "SimulationVariable:");
		td = new TableWrapData();
		label.setLayoutData(td);
		simulationVariable = factory.createText(clientArea, null, SWT.READ_ONLY);
		td = new TableWrapData(TableWrapData.FILL_GRAB);
		simulationVariable.setLayoutData(td);

		label = factory.createLabel(clientArea, "Unit:");
		td = new TableWrapData();
		label.setLayoutData(td);
		unit = factory.createText(clientArea, null, SWT.READ_ONLY);
		td = new TableWrapData(TableWrapData.FILL_GRAB);
		unit.setLayoutData(td);

		label = factory.createLabel(clientArea, "Description:");
		td = new TableWrapData();
		label.setLayoutData(td);
		description = factory.createText(clientArea, null, SWT.READ_ONLY);
		td = new TableWrapData(TableWrapData.FILL_GRAB);
		description.setLayoutData(td);
	}

	@Override
	protected void enableDisableControls(boolean readOnly) {
		// nothing to do here
	}

	/**
	 * Nothing is copied into the model, since every widget here is read-only; false is returned
	 * for every trigger.
	 */
	@Override
	protected boolean synchWidgetsToModel(Widget trigger) {
		// nothing to do here
		return false;
	}

	@Override
	protected void synchModelToWidgets() {
		// A new input drops the old table selection, so the details are cleared to match.
		variableMappingListViewer.setInput(properties.getMappings());
		clearDetails();
	}

	@Override
	protected void synchNullToWidgets() {
		// Empties the table when there is no element, and clears the details as well.
		variableMappingListViewer.setInput(null);
		clearDetails();
	}

	protected abstract String getNameForAttributeDetails();

	/**
	 * Shows the given detail to the read only details section of the
	 * properties.
	 * 
	 * @param selection
	 *            the detailed mapping which to show
	 */
	protected void updateDetails(VariableMappingUsingTO selection) {
		// The styled text takes the value as it is, while the three plain text fields go through
		// notNull.
		shortNameOrMappingVariable.setDisplayText(selection
				.getShortnameOrMappingVariable());
		simulationVariable.setText(notNull(selection.getSimulationVariable()));
		unit.setText(notNull(selection.getUnit()));
		description.setText(notNull(selection.getDescription()));
	}

	/**
	 * Clears the detail section.
	 */
	protected void clearDetails() {
		shortNameOrMappingVariable.setDisplayText("");
		simulationVariable.setText("");
		unit.setText("");
		description.setText("");
	}

	/**
	 * Go to the Mapping Modeler and open the VariableMapping attached to the
	 * double clicked VariableMappingUsingTO.
	 * 
	 * @param selection
	 *            the selected VariableMapping
	 */
	protected void openMapping(VariableMappingUsingTO selection) {
		// The perspective is switched first and stays switched even if opening the editor fails.
		RCPTools.showPerspective("perspective.modeler.nonRestricted");
		IEditorPart part = null;
		try {
			// Opens the editor on the mapping usage itself. On PartInitException the error is
			// logged and part stays null, so nothing is selected afterwards.
			part = RCPTools.openEditor(new ExamElementEditorInput(selection),
					"editor.vmapping.editVariableMapping");
		} catch (PartInitException e) {
			Log
					.logger(this)
					.error(
							"Could not open editor with ID editor.vmapping.editVariableMapping",
							e);
		}
		// Only an editor that can select objects is told to select the id of the loaded properties
		// object.
		if (part != null && part instanceof ISelectableEditorPart) {
			((ISelectableEditorPart) part)
					.selectObjects(new String[] { properties.getId() });
		}
	}
}

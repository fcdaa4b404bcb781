/*
 * Exercises the plug-in's tabbed Properties view sections against the stub server. show or showRow
 * puts an element into the selection, and tab lets the view follow and picks a tab by id. The
 * section's widgets are then found by layout order with after, button and table. Edits are
 * committed by firing the SWT events the sections listen to, and checked by reloading details from
 * the server. Tests that edit save the element's details first and store them back in finally,
 * because all tests share one server state.
 */
package de.vw.exam.client.design.vmapping.properties;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.vw.exam.client.common.ui.browser.ModelBrowserView;
import de.vw.exam.client.design.vmapping.UiTestUtil;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.Properties;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.server.stub.ModelServerStub;
import de.vw.exam.shared.ws1.base.MappingClassTO;
import de.vw.exam.shared.ws1.base.MappingVariableTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.VariableMappingTO;
import de.vw.exam.shared.ws1.basetypes.BusAttributeType;
import de.vw.exam.shared.ws1.basetypes.BusType;
import de.vw.exam.shared.ws1.basetypes.BusTypeDetail;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.create.CreateMappingVariableTO;
import de.vw.exam.shared.ws1.properties.DetailsPropertiesTO;
import de.vw.exam.shared.ws1.properties.MappingClassDetailsPropertiesTO;
import de.vw.exam.shared.ws1.properties.MappingVariableDetailsPropertiesTO;
import de.vw.exam.shared.ws1.properties.VariableMappingDetailsPropertiesTO;
import de.vw.exam.shared.ws1.types.FunctionalRight;
import de.vw.exam.shared.ws1.varmapping.VMMappingClassTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.IFilter;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.views.properties.PropertySheet;
import org.eclipse.ui.views.properties.tabbed.ISection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Properties view shows the plug-in's tabs for what is selected in the model browser
 * and stores the changes on the server.
 */
public class PropertiesViewTest {

	/**
	 * The page last shown by tab; after, button and table search only this page, so tab must run
	 * before them.
	 */
	private static TabbedPropertySheetPage page;

	@BeforeAll
	public static void reset() throws Exception {
		UiTestUtil.reset();
	}

	/** A change of "lean" refreshes the class in the model browser, which then shows a variable added meanwhile. */
	@Test
	public void mappingClassDetailsAreShownAndStored() throws Exception {
		// Saved before the try block so the finally block can restore the stub's state for the
		// other tests.
		DetailsPropertiesTO before = properties().loadDetails(el("mcBrake"));
		try {
			MappingClassDetailsPropertySection s = (MappingClassDetailsPropertySection) show(el("mcBrake"), "mappingClass");
			assertEquals(BusType.FLEXRAY, s.busType.getSelected());
			assertEquals(BusTypeDetail.A, s.flexrayType.getSelected());
			assertFalse(s.synchWidgetsToModel(null));
			TreeViewer browser = ((ModelBrowserView) RCPTools.showView(ModelBrowserView.ID)).getViewer();
			// Expanded one level so the browser already holds the class's children before a
			// variable is added on the server.
			browser.expandToLevel(el("mcBrake"), 1);
			CreateMappingVariableTO added = new CreateMappingVariableTO();
			added.setName("Added");
			added.setContainerId("mcBrake");
			// Created on the server directly, so the browser does not show it until something
			// refreshes the class.
			ExamServerRepo.INSTANCE.srv().modeler().createElement(added);
			Text busId = after("Bus Id:");
			busId.setText("0x2A0");
			// DefaultSelection is the event SWT sends for Enter in a Text, and the section commits
			// the field on it.
			fire(busId, SWT.DefaultSelection);
			// Storing the bus id does not refresh the browser; only the lean change below does, as
			// the later assertion shows.
			assertFalse(children(browser, "mcBrake").contains("Added"));
			Button lean = after("Lean:");
			lean.setSelection(true);
			fire(lean, SWT.Selection);

			MappingClassDetailsPropertiesTO stored = (MappingClassDetailsPropertiesTO) properties().loadDetails(el("mcBrake"));
			assertEquals("0x2A0", stored.getBusId());
			assertTrue(stored.isLean());
			assertTrue(children(browser, "mcBrake").contains("Added"));
			assertFalse(s.synchWidgetsToModel(lean));
		} finally {
			properties().storeDetails(before);
		}
	}

	@Test
	public void mappingVariableDetailsAreShownAndStored() throws Exception {
		DetailsPropertiesTO before = properties().loadDetails(el("mvSpeed"));
		try {
			MappingVariableDetailsPropertySection s = (MappingVariableDetailsPropertySection) show(el("mvSpeed"), "mappingVariable");
			assertEquals(BusAttributeType.SIGNAL, s.busAttType.getSelected());
			assertEquals("SN_SPEED", s.shortNameText.getText());
			Text type = after("Type:");
			assertEquals("float", type.getText());
			type.setText("int");
			fire(type, SWT.DefaultSelection);
			// Remove clears the default shortname: the stored value becomes null while the text
			// field shows an empty string.
			fire(button("&Remove"), SWT.Selection);

			MappingVariableDetailsPropertiesTO stored = (MappingVariableDetailsPropertiesTO) properties().loadDetails(el("mvSpeed"));
			assertEquals("int", stored.getPyType());
			assertNull(stored.getDefaultShortname());
			assertEquals("", s.shortNameText.getText());
			assertFalse(s.synchWidgetsToModel(type));
		} finally {
			properties().storeDetails(before);
		}
	}

	@Test
	public void categoryIsStoredUnlessReadOnly() throws Exception {
		DetailsPropertiesTO before = properties().loadDetails(el("vmEmpty"));
		try {
			VariableMappingDetailsPropertySection s = (VariableMappingDetailsPropertySection) show(el("vmEmpty"), "variableMapping");
			CCombo category = after("Category:");
			// The items come in this order, so index 2 selected below is Body.
			assertEquals(List.of("Engine", "Chassis", "Body"), List.of(category.getItems()));
			assertEquals("Chassis", category.getText());
			category.select(2);
			fire(category, SWT.Selection);
			assertEquals("Body", ((VariableMappingDetailsPropertiesTO) properties().loadDetails(el("vmEmpty"))).getCategory());
			assertFalse(s.synchWidgetsToModel(category));

			// For vmReleased the same tab shows the category combo disabled, so no change can be
			// made there.
			show(el("vmReleased"), "variableMapping");
			assertFalse(after("Category:").isEnabled());
		} finally {
			properties().storeDetails(before);
		}
	}

	@Test
	public void relationsAndMappingVariablesOfAMappingClass() throws Exception {
		show(el("mcEngineExt"), "mappingClassRelations");
		// Table 0 of mcEngineExt names Mc_Engine, and table 1 of mcEngine names Mc_EngineExt: the
		// relation shows from both ends, in opposite tables.
		assertEquals(List.of(List.of("Mc_Engine"), List.of()), List.of(texts(0), texts(1)));
		show(el("mcEngine"), "mappingClassRelations");
		assertEquals(List.of(), texts(0));
		assertTrue(texts(1).contains("Mc_EngineExt"));

		show(el("mcEngineExt"), "mappingVariables");
		// Only the first four rows are compared, so any rows after them may vary.
		assertEquals(List.of("Boost", "Speed", "Torque", "Temperature"), texts(0).subList(0, 4));
		assertTrue(button("&New...").isEnabled());
		// Row 1 is Speed; the detail fields below it show the qualified name and the type.
		select(1);
		assertEquals("Demo.Signals.Mc_Engine.Speed", ((StyledText) after("Name:")).getText());
		assertEquals("float", ((Text) after("Type:")).getText());

		ModelServerStub stub = (ModelServerStub) ExamServerRepo.INSTANCE.get();
		// Without CREATE_MAPPING_VARIABLE the New... button is disabled. The right is put back in
		// finally because the stub's set is shared.
		stub.getRights().remove(FunctionalRight.CREATE_MAPPING_VARIABLE);
		try {
			show(el("mcEngine"), "mappingVariables");
			assertFalse(button("&New...").isEnabled());
		} finally {
			stub.getRights().add(FunctionalRight.CREATE_MAPPING_VARIABLE);
		}
	}

	/** The mappings that use an element; a double-click opens the mapping with the element's row selected. */
	@Test
	public void usageListsShowTheMappings() throws Exception {
		show(el("mvSpeed"), "mappingVariableMappings");
		assertEquals(List.of("EngineMapping"), texts(0));
		select(0);
		assertEquals("SN_ENGINE_SPEED", ((StyledText) after("Shortname: ")).getText());
		assertEquals("Model/Engine/n_Eng", ((Text) after("SimulationVariable:")).getText());
		try {
			// A double-click arrives as DefaultSelection on the table; it opens the mapping in an
			// editor with the element's row selected.
			fire(table(0), SWT.DefaultSelection);
			IEditorPart editor = RCPTools.getActivePage().getActiveEditor();
			assertEquals("EngineMapping", editor.getTitle());
			VMMappingTO row = (VMMappingTO) ((IStructuredSelection) editor.getSite().getSelectionProvider().getSelection()).getFirstElement();
			assertEquals("mvSpeed", row.getReferredAttribute().getId());
		} finally {
			// Closed without saving, so later tests start with no editor open.
			RCPTools.getActivePage().closeAllEditors(false);
		}

		show(el("snBoost"), "shortnameMappings");
		assertEquals(List.of("ReleasedMapping"), texts(0));
		select(0);
		assertEquals("Boost", ((StyledText) after("MappingVariable: ")).getText());
	}

	@Test
	public void filtersSelectModelElementsAndEditorRows() {
		VMMappingClassTO classRow = new VMMappingClassTO();
		// kind sets the element type the filters test; the plain MappingClassTO passed below has
		// no type and is rejected.
		classRow.setMappingClass(kind(new MappingClassTO(), ElementKind.MAPPING_CLASS));
		VMMappingTO row = new VMMappingTO();
		row.setReferredAttribute(kind(new MappingVariableTO(), ElementKind.MAPPING_VARIABLE));

		// MappingClassFilter accepts the class element and its editor row, but rejects the
		// variable row and the untyped class.
		assertEquals(List.of(true, true, false, false),
				selects(new MappingClassFilter(), classRow.getMappingClass(), classRow, row, new MappingClassTO()));
		assertEquals(List.of(true, true, false), selects(new MappingVariableFilter(), row, row.getReferredAttribute(), classRow));
		// A plain ModelElementTO with the VARIABLE_MAPPING kind is rejected while a
		// VariableMappingTO of that kind is accepted, so the filter checks the object's class as
		// well as its kind.
		assertEquals(List.of(true, false, false), selects(new VariableMappingFilter(),
				kind(new VariableMappingTO(), ElementKind.VARIABLE_MAPPING), row, kind(new ModelElementTO(), ElementKind.VARIABLE_MAPPING)));
	}

	/** A row selected in the open editor shows the section of its mapping class or variable. */
	@Test
	public void editorRowsShowTheSectionsOfTheirElements() throws Exception {
		IEditorPart editor = UiTestUtil.openMapping("vmEngine");
		try {
			// The editor's selection provider is its tree viewer; expandAll creates the child
			// items before getItem reads them.
			TreeViewer rows = (TreeViewer) editor.getSite().getSelectionProvider();
			rows.expandAll();
			// Item 1 is a class row, and its first child is a variable row.
			TreeItem engine = rows.getTree().getItem(1);
			assertTrue(showRow(rows, engine.getData(), "mappingClass") instanceof MappingClassDetailsPropertySection);
			MappingVariableDetailsPropertySection speed = (MappingVariableDetailsPropertySection) showRow(rows,
					engine.getItem(0).getData(), "mappingVariable");
			// The variable section shows the variable's own default shortname SN_SPEED, not the
			// SN_ENGINE_SPEED its mapping uses.
			assertEquals("SN_SPEED", speed.shortNameText.getText());
			assertEquals("float", ((Text) after("Type:")).getText());
		} finally {
			RCPTools.getActivePage().closeAllEditors(false);
		}
	}

	private static Properties properties() throws Exception {
		return ExamServerRepo.INSTANCE.srv().properties();
	}

	private static ModelElementTO el(String id) {
		ModelElementTO to = new ModelElementTO();
		to.setId(id);
		return to;
	}

	private static <T extends ModelElementTO> T kind(T to, ElementKind kind) {
		to.setType(kind);
		return to;
	}

	/**
	 * Selects the element in the model browser and shows the tab of the Properties view.
	 */
	private static ISection show(ModelElementTO element, String tab) throws Exception {
		// VIEW_VISIBLE shows the Properties view without activating it, so the browser stays the
		// active part whose selection the view follows.
		RCPTools.getActivePage().showView(IPageLayout.ID_PROP_SHEET, null, IWorkbenchPage.VIEW_VISIBLE);
		((ModelBrowserView) RCPTools.showView(ModelBrowserView.ID)).select(element);
		return tab(tab);
	}

	/**
	 * Selects the row in the open editor and shows the tab of the Properties view.
	 */
	private static ISection showRow(TreeViewer rows, Object row, String tab) {
		// Setting the viewer's selection fires a selection change, which the Properties view picks
		// up through the editor's site.
		rows.setSelection(new StructuredSelection(row));
		return tab(tab);
	}

	/**
	 * Lets the Properties view follow the selection and shows its tab.
	 */
	private static ISection tab(String tab) {
		// Dispatches until the queue is empty, so the Properties view has handled the new
		// selection before the page is read.
		while (Display.getCurrent().readAndDispatch()) {
			// let the Properties view follow
		}
		PropertySheet sheet = (PropertySheet) RCPTools.getActivePage().findView(IPageLayout.ID_PROP_SHEET);
		page = (TabbedPropertySheetPage) sheet.getCurrentPage();
		// A tab id is this prefix plus the short name the tests pass; the first section of the
		// chosen tab is returned for the caller to cast.
		page.setSelectedTab("propertyTab.vmapping." + tab);
		return page.getCurrentTab().getSectionAtIndex(0);
	}

	private static List<Boolean> selects(IFilter filter, Object... objects) {
		// One boolean per object, in argument order.
		return Arrays.stream(objects).map(filter::select).toList();
	}

	private static List<String> children(TreeViewer browser, String id) {
		// Reads the browser's current items for the element, not the server's children, so the
		// result shows whether the browser was refreshed.
		return Arrays.stream(((TreeItem) browser.testFindItem(el(id))).getItems()).map(TreeItem::getText).toList();
	}

	private static void fire(Widget widget, int type) {
		// An empty Event carries no item or detail, so only handlers that read the widget's own
		// state can react to it.
		widget.notifyListeners(type, new Event());
	}

	private static List<Control> visible(Control control, List<Control> all) {
		// Builds a pre-order list; a hidden control is skipped together with all its children, so
		// controls inside hidden composites are never found.
		if (control.isVisible()) {
			all.add(control);
			if (control instanceof Composite) {
				for (Control child : ((Composite) control).getChildren()) {
					visible(child, all);
				}
			}
		}
		return all;
	}

	/** The visible control that follows the label. */
	@SuppressWarnings("unchecked")
	private static <C extends Control> C after(String label) {
		// Because the list is pre-order, the control after a label is the next control in layout
		// order. Lookups therefore depend on each field following its label.
		List<Control> all = visible(page.getControl(), new ArrayList<>());
		for (int i = 0; i < all.size(); i++) {
			if (all.get(i) instanceof Label && label.equals(((Label) all.get(i)).getText())) {
				// A label that is the last visible control makes this throw
				// IndexOutOfBoundsException instead of the AssertionError below.
				return (C) all.get(i + 1);
			}
		}
		throw new AssertionError("no " + label);
	}

	private static Button button(String text) {
		for (Control c : visible(page.getControl(), new ArrayList<>())) {
			if (c instanceof Button && text.equals(((Button) c).getText())) {
				return (Button) c;
			}
		}
		throw new AssertionError("no " + text);
	}

	private static Table table(int index) {
		// The index counts visible Tables in pre-order; an index past the end throws.
		return (Table) visible(page.getControl(), new ArrayList<>()).stream().filter(Table.class::isInstance).toList().get(index);
	}

	private static List<String> texts(int table) {
		List<String> texts = new ArrayList<>();
		for (TableItem item : table(table).getItems()) {
			// getText() returns the first column of each row.
			texts.add(item.getText());
		}
		return texts;
	}

	/** Selects the row of the first table as a click does. */
	private static void select(int row) {
		// select alone sends no event, so Selection is fired to make the section react as it would
		// to a click.
		table(0).select(row);
		fire(table(0), SWT.Selection);
	}
}

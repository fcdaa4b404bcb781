/*
 * Drives VariableMappingEditor end to end: each test opens a mapping from the model browser
 * through UiTestUtil, acts through commands, cell editors, simulated drops and dialog buttons, and
 * checks the editor's model or widgets. The seed data holds vmEngine, which opens writable, and
 * vmReleased, which opens read-only. Dialog answers are queued with pressInNextDialog before the
 * action that opens the dialog; after each test leftover answers are dropped and editors closed
 * without saving, so unsaved edits do not carry over, while reset runs only once per class, so a
 * saved mapping stays on the connected server for later tests.
 */
package de.vw.exam.client.design.vmapping.editor;

import static de.vw.exam.client.design.vmapping.UiTestUtil.execute;
import static de.vw.exam.client.design.vmapping.UiTestUtil.openMapping;
import static de.vw.exam.client.design.vmapping.UiTestUtil.pressInNextDialog;
import static de.vw.exam.client.design.vmapping.UiTestUtil.selectInBrowser;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.vw.exam.client.design.vmapping.IVariableMappingConstants;
import de.vw.exam.client.design.vmapping.UiTestUtil;
import de.vw.exam.client.design.vmapping.internal.MappingPlugin;
import de.vw.exam.client.design.vmapping.preferences.MappingPreferenceConstants;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.utilities.util.datatypes.TextSegment;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.server.stub.ModelServerStub;
import de.vw.exam.shared.ws1.base.ShortnameTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.MappingClassBrowserTO;
import de.vw.exam.shared.ws1.types.FunctionalRight;
import de.vw.exam.shared.ws1.types.NameTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingClassTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingTO;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The mapping editor as the program opens it, driven through its commands.
 */
public class VariableMappingEditorTest {

	@BeforeAll
	public static void reset() throws Exception {
		UiTestUtil.reset();
	}

	@AfterEach
	public void closeEditors() {
		// Dropped first so that an answer meant for a dialog that never opened cannot press a
		// button in a later test.
		UiTestUtil.dropAnswers();
		// false closes without asking to save, discarding unsaved edits.
		RCPTools.getActivePage().closeAllEditors(false);
	}

	@Test
	public void opensLockedWithItsClassesAndRefusesWithoutTheRight() throws Exception {
		// Opening is the browser selection plus the open command, as the user does it.
		VariableMappingEditor editor = (VariableMappingEditor) openMapping("vmEngine");
		assertTrue(editor.isWritable());
		// The <DeadLinks> group is listed before the mapping classes; vmEngine's only class here
		// is Mc_Engine.
		assertEquals(List.of("<DeadLinks>", "Mc_Engine"), texts(editor.treeViewer.getTree().getItems()));
		// Six columns; the edits below use column 1 for the shortname, 3 for the unit and 4 for
		// the task.
		assertEquals(6, editor.treeViewer.getTree().getColumnCount());
		assertFalse(((VariableMappingEditor) openMapping("vmReleased")).isWritable());
		// Called directly so that both editors are closed before opening again with the right
		// removed.
		closeEditors();

		ModelServerStub server = (ModelServerStub) ExamServerRepo.INSTANCE.get();
		// The rights set is changed in place on the connected server; the finally block puts the
		// right back so later tests can open mappings.
		server.getRights().remove(FunctionalRight.OPEN_VARIABLE_MAPPING);
		try {
			// The refusal message is answered with OK, and openMapping finds no active editor
			// because all were closed above.
			pressInNextDialog("OK");
			assertNull(openMapping("vmEngine"));
		} finally {
			server.getRights().add(FunctionalRight.OPEN_VARIABLE_MAPPING);
		}
	}

	@Test
	public void editingACellMakesTheEditorDirtyOnlyWhileWritable() throws Exception {
		VariableMappingEditor editor = (VariableMappingEditor) openMapping("vmEngine");
		VMMappingTO torque = mapping(editor, "Torque");
		// Column 3 is the unit; Enter writes the value straight into the mapping and marks the
		// editor dirty.
		edit(editor, torque, 3, "kNm");
		assertEquals("kNm", torque.getUnit());
		assertTrue(editor.isDirty());

		VariableMappingEditor readOnly = (VariableMappingEditor) openMapping("vmReleased");
		// On a read-only editor editElement activates no cell editor.
		readOnly.treeViewer.editElement(mapping(readOnly, "Boost"), 3);
		assertFalse(readOnly.treeViewer.isCellEditorActive());
	}

	@Test
	public void aShortnameUsedInTheMappingIsRefused() throws Exception {
		VariableMappingEditor editor = (VariableMappingEditor) openMapping("vmEngine");
		VMMappingTO torque = mapping(editor, "Torque");
		// Queued before the edit because the refusal dialog opens during it.
		pressInNextDialog("OK");
		// OLD_SIGNAL is already in use in the mapping, so the edit is refused and Torque keeps
		// ENG_TORQUE.
		edit(editor, torque, 1, "OLD_SIGNAL");
		assertEquals("ENG_TORQUE", torque.getShortnameName());
	}

	@Test
	public void saveStoresTheMappingWithGeneratedShortnames() throws Exception {
		// Set again before opening because other tests change them; with ^Mc_ replaced by X,
		// Mc_Engine and Temperature give XEngineTemperature.
		MappingPlugin.getDefault().getPreferenceStore().setValue(MappingPreferenceConstants.PATTERN_STRING, "^Mc_");
		MappingPlugin.getDefault().getPreferenceStore().setValue(MappingPreferenceConstants.REPLACE_STRING, "X");
		VariableMappingEditor editor = (VariableMappingEditor) openMapping("vmEngine");
		// Column 4 is the task; giving Temperature a value is what makes save store a generated
		// shortname for it.
		edit(editor, mapping(editor, "Temperature"), 4, "Task_1s");
		editor.doSave(null);
		assertFalse(editor.isDirty());
		// Closing and opening again reads the mapping back from the server, so the checks below
		// see what was stored.
		closeEditors();

		VMMappingTO temperature = mapping((VariableMappingEditor) openMapping("vmEngine"), "Temperature");
		assertEquals("Task_1s", temperature.getTask());
		assertEquals("XEngineTemperature", temperature.getShortnameName());
	}

	@Test
	public void selectingAMappingClassInTheBrowserAddsIt() throws Exception {
		VariableMappingEditor editor = (VariableMappingEditor) openMapping("vmEngine");
		// With vmEngine open, selecting a mapping class in the browser adds it with its mappings
		// and makes the editor dirty.
		selectInBrowser("mcBrake");
		assertTrue(texts(editor.treeViewer.getTree().getItems()).contains("Mc_Brake"));
		assertEquals(List.of("Pressure", "Wear", "SN_PRESSURE_Limit"), names(cls(editor, "Mc_Brake")));
		assertTrue(editor.isDirty());
		VMMappingTO limit = mapping(editor, "SN_PRESSURE_Limit");
		// getTypedIdRegions yields the linked text segments for the mapping; the first carries the
		// ShortnameTO snPressure as its data.
		TextSegment link = ((MappingEditorTreeViewer) editor.treeViewer).getTypedIdRegions(() -> limit, 0).iterator().next();
		assertEquals("snPressure", ((ShortnameTO) link.getData()).getId());
	}

	@Test
	public void droppedShortnamesTextAndClassesLandInTheMapping() throws Exception {
		VariableMappingEditor editor = (VariableMappingEditor) openMapping("vmEngine");
		// Rows exist only under expanded classes, so the tree is expanded before testFindItem
		// looks for the row.
		editor.treeViewer.expandAll();
		VMMappingTO temperature = mapping(editor, "Temperature");
		TreeItem row = (TreeItem) editor.treeViewer.testFindItem(temperature);

		// A shortname dropped on a row becomes that mapping's shortname reference.
		drop(editor, row, LocalSelectionTransfer.getTransfer(), shortname("snTorque"));
		assertEquals("snTorque", temperature.getShortnameRef().getId());
		// snEngineSpeed is already in use in the mapping, so the drop is refused with a dialog and
		// the reference stays snTorque.
		pressInNextDialog("OK");
		drop(editor, row, LocalSelectionTransfer.getTransfer(), shortname("snEngineSpeed"));
		assertEquals("snTorque", temperature.getShortnameRef().getId());

		// Plain text dropped on a row becomes its simulation variable.
		drop(editor, row, TextTransfer.getInstance(), "Model/Engine/T_Oil");
		assertEquals("Model/Engine/T_Oil", temperature.getSimulationVariable());

		// A dropped browser class is added with its mappings, as selecting it in the browser does.
		MappingClassBrowserTO brake = new MappingClassBrowserTO();
		brake.setId("mcBrake");
		drop(editor, row, LocalSelectionTransfer.getTransfer(), brake);
		assertEquals(List.of("Pressure", "Wear", "SN_PRESSURE_Limit"), names(cls(editor, "Mc_Brake")));

		// the tree, refreshed after its class list changed, closes without an error
		List<IStatus> logged = new ArrayList<>();
		// Captures statuses logged by any plug-in while the editor closes.
		ILogListener listener = (status, plugin) -> logged.add(status);
		Platform.addLogListener(listener);
		try {
			closeEditors();
		} finally {
			Platform.removeLogListener(listener);
		}
		// List.of() equals any empty list, so this asserts that nothing was logged.
		assertEquals(List.of(), logged);
	}

	@Test
	public void removeClassAndClearMappingsAfterConfirmation() throws Exception {
		VariableMappingEditor editor = (VariableMappingEditor) openMapping("vmEngine");
		editor.treeViewer.expandAll();
		VMMappingTO torque = mapping(editor, "Torque");
		// Two mappings from different classes: Torque under Mc_Engine and OldSignal under
		// <DeadLinks>.
		editor.treeViewer.setSelection(new StructuredSelection(new Object[] { torque, mapping(editor, "OldSignal") }));
		// Yes confirms the removal in the dialog that the command opens.
		pressInNextDialog("Yes");
		execute("command.vmapping.removeMappingVariable");
		// A mapping of a class keeps its row with its values cleared to empty strings, while the
		// dead link is removed from its group.
		assertEquals("", torque.getSimulationVariable());
		assertTrue(cls(editor, "<DeadLinks>").getMappings().isEmpty());

		editor.treeViewer.setSelection(new StructuredSelection(cls(editor, "Mc_Engine")));
		pressInNextDialog("Yes");
		execute("command.vmapping.removeMappingClass");
		// Removing Mc_Engine leaves only the <DeadLinks> group.
		assertEquals(List.of("<DeadLinks>"), texts(editor.treeViewer.getTree().getItems()));

		VariableMappingEditor readOnly = (VariableMappingEditor) openMapping("vmReleased");
		readOnly.treeViewer.setSelection(new StructuredSelection(classes(readOnly).get(0)));
		// No answer is queued because on the read-only editor the command opens no dialog, and the
		// class count stays 1.
		execute("command.vmapping.removeMappingClass");
		assertEquals(1, classes(readOnly).size());
	}

	@Test
	public void copyPutsTheSelectedRowsOnTheClipboard() throws Exception {
		VariableMappingEditor editor = (VariableMappingEditor) openMapping("vmEngine");
		editor.treeViewer.expandAll();
		editor.treeViewer.setSelection(new StructuredSelection(new Object[] { cls(editor, "Mc_Engine"), mapping(editor, "Speed") }));
		// Runs the workbench copy command, which the editor handles for its current selection.
		execute("org.eclipse.ui.edit.copy");
		Clipboard clipboard = new Clipboard(editor.treeViewer.getControl().getDisplay());
		// A class row gives its name alone, a mapping row its six column values joined by
		// semicolons, and every row ends with a newline.
		assertEquals("Mc_Engine\nSpeed;SN_ENGINE_SPEED;Model/Engine/n_Eng;rpm;Task_10ms;Engine speed\n",
				clipboard.getContents(TextTransfer.getInstance()));
		// The clipboard holds a native resource and is disposed after use.
		clipboard.dispose();
	}

	@Test
	public void findAndReplaceWorkThroughTheDialog() throws Exception {
		VariableMappingEditor editor = (VariableMappingEditor) openMapping("vmEngine");
		editor.treeViewer.expandAll();
		editor.treeViewer.setSelection(StructuredSelection.EMPTY);
		execute("org.eclipse.ui.edit.findReplace");
		// execute returns with the dialog open, so the display's active shell is taken as the
		// dialog.
		Shell dialog = editor.getSite().getShell().getDisplay().getActiveShell();
		try {
			// Text fields in widget order: index 0 is the find field, index 1 the replace field.
			List<Text> texts = UiTestUtil.texts(dialog);
			texts.get(0).setText("Model/Engine/M_");
			// Find selects the mapping whose simulation variable matches the text, here Torque.
			press(dialog, "Find");
			assertEquals(mapping(editor, "Torque"), editor.treeViewer.getStructuredSelection().getFirstElement());
			texts.get(0).setText("Model/Engine");
			texts.get(1).setText("Sim");
			// Replace All swaps only the matched part: Speed's Model/Engine/n_Eng becomes
			// Sim/n_Eng.
			press(dialog, "Replace All");
			assertEquals("Sim/n_Eng", mapping(editor, "Speed").getSimulationVariable());
		} finally {
			// Closed in finally so the dialog does not stay open over later tests.
			dialog.close();
		}
	}

	@Test
	public void expandAllCollapseAllAndFlatModeShowingTheMappingsOfTheClassSelectedInTheBrowser() throws Exception {
		VariableMappingEditor editor = (VariableMappingEditor) openMapping("vmEngine");
		execute("command.common.expandAll");
		// The two expandable rows are <DeadLinks> and Mc_Engine.
		assertEquals(2, editor.treeViewer.getExpandedElements().length);
		execute("command.common.collapseAll");
		assertEquals(0, editor.treeViewer.getExpandedElements().length);

		// Flat mode lists only the mappings of the class selected in the browser.
		execute(IVariableMappingConstants.TOGGLE_GROUPING_STATE_COMMAND_ID);
		try {
			selectInBrowser("mcEngine");
			assertEquals(List.of("Speed", "Temperature", "Torque"), texts(editor.treeViewer.getTree().getItems()));
		} finally {
			// Toggling again in finally restores grouped mode for later tests; the grouped roots
			// are checked right after.
			execute(IVariableMappingConstants.TOGGLE_GROUPING_STATE_COMMAND_ID);
		}
		assertEquals(List.of("<DeadLinks>", "Mc_Engine"), texts(editor.treeViewer.getTree().getItems()));
	}

	/** Shortnames sort by the referenced shortname's name, else by the typed name. */
	@Test
	public void sortingAndColumnWidthsAreRememberedForTheNextEditor() throws Exception {
		VariableMappingEditor editor = (VariableMappingEditor) openMapping("vmEngine");
		Tree tree = editor.treeViewer.getTree();
		TreeColumn shortname = tree.getColumn(1);
		try {
			// Speed refers to SN_ENGINE_SPEED, Torque has the typed ENG_TORQUE
			shortname.notifyListeners(SWT.Selection, new Event());
			// The first click sorts ascending: ENG_TORQUE comes before SN_ENGINE_SPEED.
			assertEquals(List.of("Torque", "Speed"), sortedNames(editor));
			// A second click on the same column reverses the direction.
			shortname.notifyListeners(SWT.Selection, new Event());
			assertEquals(List.of("Speed", "Torque"), sortedNames(editor));
			// Pending events are drained so the column layout has set the widths before column 0
			// is widened.
			layOut(tree);
			// Widening column 0 to three times column 1 gives the next editor a width to remember.
			tree.getColumn(0).setWidth(3 * tree.getColumn(1).getWidth());
			closeEditors();

			editor = (VariableMappingEditor) openMapping("vmEngine");
			tree = editor.treeViewer.getTree();
			// Sort column and direction come back from the closed editor: after two clicks the
			// direction is DOWN.
			assertEquals("ShortName", tree.getSortColumn().getText());
			assertEquals(SWT.DOWN, tree.getSortDirection());
			layOut(tree);
			assertTrue(tree.getColumn(0).getWidth() > 2 * tree.getColumn(1).getWidth());
		} finally {
			// Clicking column 0 in finally sorts by that column again, so later editors do not
			// open sorted by shortname.
			tree.getColumn(0).notifyListeners(SWT.Selection, new Event());
		}
	}

	private static void layOut(Tree tree) {
		// Runs queued events until none remain; any asyncExec runnables queued before also run
		// here.
		while (tree.getDisplay().readAndDispatch()) {
			// the column layout sets the widths
		}
	}

	private static List<String> sortedNames(VariableMappingEditor editor) {
		// getSortedChildren applies the viewer's sorter; the filter keeps Speed and Torque in that
		// sorted order and drops the class's other mappings.
		return Arrays.stream(editor.treeViewer.getSortedChildren(cls(editor, "Mc_Engine")))
				.map(m -> ((VMMappingTO) m).getReferredAttribute().getName().getDisplayText())
				.filter(List.of("Speed", "Torque")::contains).toList();
	}

	/** The mapping classes the tree shows in grouped mode. */
	@SuppressWarnings("unchecked")
	static List<VMMappingClassTO> classes(VariableMappingEditor editor) {
		// In grouped mode the viewer's input is the list of mapping classes; the cast is
		// unchecked.
		return (List<VMMappingClassTO>) editor.treeViewer.getInput();
	}

	static VMMappingClassTO cls(VariableMappingEditor editor, String name) {
		// Throws NoSuchElementException when no class has that display name.
		return classes(editor).stream().filter(c -> c.getMappingClass().getName().getDisplayText().equals(name)).findFirst()
				.orElseThrow();
	}

	/**
	 * Searches every class including <DeadLinks>; the first mapping with that display name wins,
	 * and an unknown name fails with an AssertionError naming it.
	 */
	static VMMappingTO mapping(VariableMappingEditor editor, String name) {
		for (VMMappingClassTO c : classes(editor)) {
			for (VMMappingTO m : c.getMappings()) {
				if (m.getReferredAttribute().getName().getDisplayText().equals(name)) {
					return m;
				}
			}
		}
		throw new AssertionError(name);
	}

	/** Types the value into the cell and presses Enter. */
	private static void edit(VariableMappingEditor editor, VMMappingTO mapping, int column, String value) {
		// Expanding first makes the mapping's row exist, so editElement can activate a cell editor
		// on it.
		editor.treeViewer.expandAll();
		editor.treeViewer.editElement(mapping, column);
		// The cell editor's control is taken to be a Text for the edited columns.
		Text text = (Text) editor.getActiveCellEditor().getControl();
		text.setText(value);
		// DefaultSelection is the event Enter sends to a Text; the cell editor applies the value
		// on it.
		text.notifyListeners(SWT.DefaultSelection, new Event());
	}

	/**
	 * Builds a DropTargetEvent for the row by hand and calls the tree's first drop listener, taken
	 * to be a MappingDropTargetAdapter, directly, without any drag-over events before it.
	 */
	static void drop(VariableMappingEditor editor, TreeItem row, Transfer transfer, Object data) throws Exception {
		// SWT keeps the tree's DropTarget in the widget data under DROP_TARGET_KEY.
		DropTarget target = (DropTarget) editor.treeViewer.getTree().getData(DND.DROP_TARGET_KEY);
		// DNDEvent is package-private in SWT, so it is created through reflection with access
		// forced and then wrapped by the public DropTargetEvent constructor that takes it.
		Constructor<?> eventType = Class.forName("org.eclipse.swt.dnd.DNDEvent").getDeclaredConstructor();
		eventType.setAccessible(true);
		Event dndEvent = (Event) eventType.newInstance();
		dndEvent.widget = target;
		Constructor<DropTargetEvent> constructor = DropTargetEvent.class.getConstructor(eventType.getDeclaringClass());
		DropTargetEvent event = constructor.newInstance(dndEvent);
		event.item = row;
		// The first supported type of the transfer tells the adapter which transfer the data came
		// from.
		event.currentDataType = transfer.getSupportedTypes()[0];
		// LocalSelectionTransfer holds its data in the transfer itself, so the selection is set
		// there as well as in the event.
		if (transfer instanceof LocalSelectionTransfer) {
			LocalSelectionTransfer.getTransfer().setSelection(new StructuredSelection(data));
			event.data = new StructuredSelection(data);
		} else {
			event.data = data;
		}
		((MappingDropTargetAdapter) target.getDropListeners()[0]).drop(event);
	}

	/**
	 * Id and display name are both the argument; the drop checks compare the id.
	 */
	private static ShortnameTO shortname(String id) {
		ShortnameTO sn = new ShortnameTO();
		sn.setId(id);
		sn.setType(ElementKind.SHORT_NAME);
		sn.setName(new NameTO(id));
		return sn;
	}

	private static void press(Shell dialog, String button) {
		// Sends Selection to the button with that text, as a click would.
		UiTestUtil.find(dialog, button).notifyListeners(SWT.Selection, new Event());
	}

	private static List<String> texts(TreeItem[] items) {
		return Arrays.stream(items).map(TreeItem::getText).toList();
	}

	private static List<String> names(VMMappingClassTO cls) {
		// Display names of the class's mappings in list order.
		return cls.getMappings().stream().map(m -> m.getReferredAttribute().getName().getDisplayText()).toList();
	}
}

/*
 * Runs File > Import end to end against the stub server. Each test imports a file into vmEmpty
 * through the registered wizard, answers the resolve dialog, then reloads vmEmpty from the server
 * to see what changed. importInto points the protocol preference at the file's folder and fills
 * and checks the wizard page. It then arms a timer that finds the resolve dialog and presses a
 * button, and lets finish dispatch events until the three jobs end. The tests count vmEmpty's
 * classes before an import and read the new class at that index.
 */
package de.vw.exam.client.design.vmapping.imp;

import static de.vw.exam.client.design.vmapping.UiTestUtil.texts;
import static de.vw.exam.client.design.vmapping.exp.ExportVariableMappingWizardTest.check;
import static de.vw.exam.client.design.vmapping.exp.ExportVariableMappingWizardTest.finish;
import static de.vw.exam.client.design.vmapping.exp.ExportVariableMappingWizardTest.openWizard;
import static de.vw.exam.client.design.vmapping.exp.ExportVariableMappingWizardTest.tree;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.vw.exam.client.design.vmapping.UiTestUtil;
import de.vw.exam.client.design.vmapping.exp.ExportVariableMappingJob;
import de.vw.exam.client.design.vmapping.internal.MappingPlugin;
import de.vw.exam.client.design.vmapping.preferences.MappingPreferenceConstants;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.server.stub.ModelServerStub;
import de.vw.exam.shared.ws1.base.VariableMappingTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.properties.VariableMappingDetailsPropertiesTO;
import de.vw.exam.shared.ws1.types.ElementVersionIdTO;
import de.vw.exam.shared.ws1.types.FunctionalRight;
import de.vw.exam.shared.ws1.varmapping.VMMappingClassTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingTO;
import de.vw.exam.shared.ws1.varmapping.VMVariableMappingCTO;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * File > Import of EngineMapping's file and of a hand-made file into EmptyMapping; each file
 * adds its classes to it once.
 */
public class ImportVariableMappingWizardTest {

	@BeforeAll
	public static void reset() throws Exception {
		UiTestUtil.reset();
	}

	@Test
	public void resolveDialogShowsTheTasksAndOkImportsThem() throws Exception {
		Path dir = Files.createTempDirectory("vmapping");
		Path file = dir.resolve("engine.vmx.xml");
		VariableMappingTO engine = new VariableMappingTO();
		engine.setId("vmEngine");
		// The export job is run directly, not through the wizard, and joined, so the file exists
		// before the import reads it.
		ExportVariableMappingJob export = new ExportVariableMappingJob(engine, file.toString());
		export.schedule();
		export.join();
		// Class count before any import; after a successful import, the new class is read at this
		// index.
		int classes = load().getClasses().size();

		// Cancel in the resolve dialog must leave vmEmpty untouched, which the unchanged class
		// count checks.
		List<String> rows = importInto(file, "Cancel");
		// rows holds every label of the resolve tree, flattened depth first, so class, variable
		// and side labels are all in one list.
		assertTrue(rows.containsAll(List.of("Mc_Engine", "Speed", "Torque", "Model", "XML-File")), rows.toString());
		assertEquals(classes, load().getClasses().size());

		importInto(file, "OK");
		// OK imports, so the new class sits at the index equal to the old count.
		VMMappingClassTO engineClass = load().getClasses().get(classes);
		assertEquals("Mc_Engine", engineClass.getMappingClass().getName().getDisplayText());
		VMMappingTO speed = engineClass.getMappings().get(0);
		assertEquals("Model/Engine/n_Eng", speed.getSimulationVariable());
		assertEquals("snEngineSpeed", speed.getShortnameRef().getId());
		// The protocol lands in the file's folder because importInto set PROTOCOL_PATH to it; it
		// is found by its extension, not by its name.
		Path protocol = Files.list(dir).filter(p -> p.toString().endsWith(ImportVariableMappingUtil.PROTOCOL_EXT)).findFirst().orElseThrow();
		String html = Files.readString(protocol);
		assertTrue(html.contains("Set Category of VariableMapping to Engine")
				&& html.contains("Create mapping value for variable Torque in instance Mc_Engine with ENG_TORQUE;"), html);
	}

	/**
	 * A file without uuids, or with those of a shortname and a class for variables, imports into
	 * new elements and leaves those two as they were.
	 */
	@Test
	public void idsMissingOrOfAnotherKindGiveNewElements() throws Exception {
		int classes = load().getClasses().size();
		importInto(handMadeFile(), "OK");
		List<String> mappings = new ArrayList<>();
		VMMappingClassTO hand = load().getClasses().get(classes);
		hand.getMappings().forEach(m -> mappings.add(m.getReferredAttribute().getName().getDisplayText() + ":" + m.getUnit()));
		assertEquals("Mc_Hand", hand.getMappingClass().getName().getDisplayText());
		assertEquals(List.of("NoId:V", "Sn:A", "Mc:W"), mappings);
		// The uuids snSpeed and mcBrake still lead to a shortname and a class with their old
		// names, so the import created variables beside them instead of changing them.
		BrowserElementTO speed = ExamServerRepo.INSTANCE.srv().modeler().findByUuid("snSpeed");
		BrowserElementTO brake = ExamServerRepo.INSTANCE.srv().modeler().findByUuid("mcBrake");
		assertEquals(List.of(ElementKind.SHORT_NAME, "SN_SPEED", ElementKind.MAPPING_CLASS, "Mc_Brake"),
				List.of(speed.getType(), speed.getName().getDisplayText(), brake.getType(), brake.getName().getDisplayText()));
	}

	/**
	 * Without the right to create elements during an import, the server refuses the whole import:
	 * neither the category nor the classes change.
	 */
	@Test
	public void importRefusedForAMissingRightChangesNothing() throws Exception {
		// This is the stub's own rights set, so removing a right from it changes what the server
		// allows until the finally block puts it back.
		Set<FunctionalRight> rights = ((ModelServerStub) ExamServerRepo.INSTANCE.get()).getRights();
		String category = category();
		int classes = load().getClasses().size();
		// The right is removed only after the baseline is read, so category() and load() above ran
		// with full rights.
		rights.remove(FunctionalRight.CREATE_DURING_VARIABLE_MAPPING_IMPORT);
		try {
			importInto(handMadeFile(), "OK");
		} finally {
			rights.add(FunctionalRight.CREATE_DURING_VARIABLE_MAPPING_IMPORT);
		}
		// Equality with the value read before shows that the file's category was not applied
		// either.
		assertEquals(category, category());
		assertEquals(classes, load().getClasses().size());
	}

	/**
	 * A file as a user writes one: category Body, a class Mc_Hand without uuid and its variables.
	 */
	private static Path handMadeFile() throws Exception {
		// Each call writes into a new temporary directory, so one import's protocol never mixes
		// with another's.
		return Files.writeString(Files.createTempDirectory("vmapping").resolve("hand.vmx.xml"),
				"<variableMapping categoryUuid=\"litBody\"><mappingClass name=\"Mc_Hand\">"
						+ "<mappingVariable name=\"NoId\" unit=\"V\"/><mappingVariable uuid=\"snSpeed\" name=\"Sn\" unit=\"A\"/>"
						+ "<mappingVariable uuid=\"mcBrake\" name=\"Mc\" unit=\"W\"/></mappingClass></variableMapping>");
	}

	/**
	 * Imports the file into EmptyMapping through the registered wizard, the protocol going next to
	 * the file, and presses the button in the resolve dialog; the labels of the dialog's mapping
	 * tree.
	 */
	private static List<String> importInto(Path file, String button) throws Exception {
		// Set before the wizard opens, so the protocol job writes next to the imported file.
		MappingPlugin.getDefault().getPreferenceStore().setValue(MappingPreferenceConstants.PROTOCOL_PATH, file.getParent().toString());
		WizardDialog dialog = openWizard(PlatformUI.getWorkbench().getImportWizardRegistry(),
				ImportVariableMappingWizard.class.getName(), StructuredSelection.EMPTY);
		// As in the export test, the first Text in the shell is the file field.
		texts(dialog.getShell()).get(0).setText(file.toString());
		check(dialog.getShell(), "Demo", "Mappings", "EmptyMapping");
		List<String> rows = new ArrayList<>();
		Display display = Display.getCurrent();
		// The resolve dialog opens while finish() is dispatching events, so a timer looks for it
		// every 100 ms instead of waiting here. The tree labels are collected before the button is
		// pressed, because the dialog closes afterwards.
		display.timerExec(100, new Runnable() {
			/** Looks for the dialog for ten seconds at most. */
			private int tries = 100;

			@Override
			public void run() {
				for (Shell shell : display.getShells()) {
					// The wizard's own shell is also visible but fails the title check.
					if (shell.isVisible() && "Resolve Variable Mapping Import Conflict".equals(shell.getText())) {
						collect(tree(shell).getItems(), rows);
						UiTestUtil.find(shell, button).notifyListeners(SWT.Selection, new Event());
						return;
					}
				}
				// Re-arms itself until the count runs out; after that the dialog is left
				// unanswered.
				if (--tries > 0) {
					display.timerExec(100, this);
				}
			}
		});
		finish(dialog, CreateImportStructureJob.NAME, ImportVariableMappingJob.NAME,
				"Generate Protocol for VariableMapping-Import");
		// The timer fills rows on this thread during finish(), so the list is complete by the time
		// it is returned, provided the dialog appeared.
		return rows;
	}

	private static void collect(TreeItem[] items, List<String> labels) {
		for (TreeItem item : items) {
			labels.add(item.getText());
			// Depth first: each label is followed by the labels of its descendants.
			collect(item.getItems(), labels);
		}
	}

	private static String category() throws Exception {
		// Reads the stored details of vmEmpty's VariableMapping from the server on every call, so
		// it reflects the server's current state.
		return ((VariableMappingDetailsPropertiesTO) ExamServerRepo.INSTANCE.srv().properties()
				.loadDetails(load().getVariableMapping())).getCategory();
	}

	private static VMVariableMappingCTO load() throws Exception {
		// vmEmpty is loaded with a null version, and the context-resident object is cast to the
		// mapping CTO.
		return (VMVariableMappingCTO) ExamServerRepo.INSTANCE.srv().vmapping()
				.load(new ElementVersionIdTO("vmEmpty", null)).getContextResident();
	}
}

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
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.shared.ws1.base.VariableMappingTO;
import de.vw.exam.shared.ws1.types.ElementVersionIdTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingClassTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingTO;
import de.vw.exam.shared.ws1.varmapping.VMVariableMappingCTO;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;

/**
 * J13: File > Import of EngineMapping's file into EmptyMapping, which no other test uses; it is
 * imported into only once.
 */
public class ImportVariableMappingWizardTest {

	@Test
	public void resolveDialogShowsTheTasksAndOkImportsThem() throws Exception {
		Path dir = Files.createTempDirectory("vmapping");
		Path file = dir.resolve("engine.vmx.xml");
		VariableMappingTO engine = new VariableMappingTO();
		engine.setId("vmEngine");
		ExportVariableMappingJob export = new ExportVariableMappingJob(engine, file.toString());
		export.schedule();
		export.join();
		MappingPlugin.getDefault().getPreferenceStore().setValue("protocolPath", dir.toString());

		List<String> rows = importInto(file, "Cancel");
		assertTrue(rows.containsAll(List.of("Mc_Engine", "Speed", "Torque", "Model", "XML-File")), rows.toString());
		assertTrue(load().getClasses().isEmpty());

		importInto(file, "OK");
		VMMappingClassTO engineClass = load().getClasses().get(0);
		assertEquals("Mc_Engine", engineClass.getMappingClass().getName().getDisplayText());
		VMMappingTO speed = engineClass.getMappings().get(0);
		assertEquals("Model/Engine/n_Eng", speed.getSimulationVariable());
		assertEquals("snEngineSpeed", speed.getShortnameRef().getId());
		Path protocol = Files.list(dir).filter(p -> p.toString().endsWith(".protocol.html")).findFirst().orElseThrow();
		String html = Files.readString(protocol);
		assertTrue(html.contains("Set Category of VariableMapping to Engine")
				&& html.contains("Create mapping value for variable Torque in instance Mc_Engine with ENG_TORQUE;"), html);
	}

	/**
	 * Imports the file into EmptyMapping through the registered wizard and presses the button in
	 * the resolve dialog; the labels of the dialog's mapping tree.
	 */
	private static List<String> importInto(Path file, String button) throws Exception {
		WizardDialog dialog = openWizard(PlatformUI.getWorkbench().getImportWizardRegistry(),
				ImportVariableMappingWizard.class.getName(), StructuredSelection.EMPTY);
		texts(dialog.getShell()).get(0).setText(file.toString());
		check(dialog.getShell(), "Demo", "Mappings", "EmptyMapping");
		List<String> rows = new ArrayList<>();
		Display display = Display.getCurrent();
		display.timerExec(100, new Runnable() {
			@Override
			public void run() {
				for (Shell shell : display.getShells()) {
					if (shell.isVisible() && "Resolve Variable Mapping Import Conflict".equals(shell.getText())) {
						collect(tree(shell).getItems(), rows);
						UiTestUtil.find(shell, button).notifyListeners(SWT.Selection, new Event());
						return;
					}
				}
				display.timerExec(100, this);
			}
		});
		finish(dialog, CreateImportStructureJob.NAME, ImportVariableMappingJob.NAME,
				"Generate Protocol for VariableMapping-Import");
		return rows;
	}

	private static void collect(TreeItem[] items, List<String> labels) {
		for (TreeItem item : items) {
			labels.add(item.getText());
			collect(item.getItems(), labels);
		}
	}

	private static VMVariableMappingCTO load() throws Exception {
		return (VMVariableMappingCTO) ExamServerRepo.INSTANCE.srv().vmapping()
				.load(new ElementVersionIdTO("vmEmpty", null)).getContextResident();
	}
}

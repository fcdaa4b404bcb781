/*
 * Drives the export wizard in a running workbench. It opens the wizard from the export registry,
 * fills the file field and presses Finish, then reads the written file or the page's messages. The
 * static helpers openWizard, finish, check and tree are also used by the import wizard test, so a
 * change to them affects both tests. They send SWT events and dispatch on Display.getCurrent(), so
 * they must run on the UI thread.
 */
package de.vw.exam.client.design.vmapping.exp;

import static de.vw.exam.client.design.vmapping.UiTestUtil.texts;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.vw.exam.client.design.vmapping.UiTestUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.wizards.IWizardRegistry;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * File > Export of a variable mapping, and the helpers the import test shares.
 */
public class ExportVariableMappingWizardTest {

	@BeforeAll
	public static void reset() throws Exception {
		UiTestUtil.reset();
	}

	@Test
	public void exportWritesTheMappingsValues() throws Exception {
		Path dir = Files.createTempDirectory("vmapping");
		// The selection comes from the model browser after vmEngine is selected there, so the
		// wizard's init receives the mapping to export instead of an empty selection.
		IStructuredSelection selection = UiTestUtil.selectInBrowser("vmEngine").getViewer().getStructuredSelection();
		WizardDialog dialog = openWizard(PlatformUI.getWorkbench().getExportWizardRegistry(),
				ExportVariableMappingWizard.class.getName(), selection);
		Path file = dir.resolve("engine.vmx.xml");
		// The first Text in the dialog's shell is taken as the destination field, so these tests
		// depend on the page's widget order.
		texts(dialog.getShell()).get(0).setText(file.toString());
		// Finish returns before the export job ends, so finish() waits for the job by name before
		// the file is read.
		finish(dialog, ExportVariableMappingJob.NAME);

		String xml = Files.readString(file);
		// The whole XML is passed as the failure message, so a failed check shows what was
		// written.
		assertTrue(xml.contains("Model/Engine/n_Eng") && xml.contains("SN_ENGINE_SPEED") && xml.contains("ENG_TORQUE"), xml);
	}

	@Test
	public void pageSaysWhatIsMissing() throws Exception {
		Path dir = Files.createTempDirectory("vmapping");
		WizardDialog dialog = openWizard(PlatformUI.getWorkbench().getExportWizardRegistry(),
				ExportVariableMappingWizard.class.getName(), StructuredSelection.EMPTY);
		try {
			WizardPage page = (WizardPage) dialog.getCurrentPage();
			Text file = texts(dialog.getShell()).get(0);
			// Setting the text runs the field's modify listeners, so the page's error message is
			// already updated when it is read on the next line.
			file.setText("");
			assertEquals("Please select a vmx-file as destination for the export.", page.getErrorMessage());
			// An existing file is used so that the file check passes; the page then reports the
			// missing mapping instead.
			file.setText(Files.createFile(dir.resolve("old.vmx.xml")).toString());
			assertEquals("Please select the VariableMapping you want to export.", page.getErrorMessage());
			assertFalse(page.isPageComplete());

			check(dialog.getShell(), "Demo", "Mappings", "EngineMapping");
			assertEquals(null, page.getErrorMessage());
			// Once a mapping is checked the error clears, but with an already existing destination
			// file the complete page still carries a WARNING-type message.
			assertEquals(IMessageProvider.WARNING, page.getMessageType());
			assertTrue(page.isPageComplete());
		} finally {
			// The dialog was opened without blocking, so it has to be closed here or it would stay
			// open during later tests.
			dialog.close();
		}
	}

	/**
	 * Opens the registered wizard as File > Export or Import does, without waiting for it.
	 */
	public static WizardDialog openWizard(IWizardRegistry registry, String id, IStructuredSelection selection)
			throws Exception {
		IWorkbenchWizard wizard = registry.findWizard(id).createWizard();
		wizard.init(PlatformUI.getWorkbench(), selection);
		WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		// Without this, open() would run the dialog's own event loop and block the test until the
		// dialog closed.
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	/**
	 * Presses Finish and waits until the jobs of the names are done, answering the dialogs they
	 * open.
	 */
	public static void finish(WizardDialog dialog, String... jobNames) throws InterruptedException {
		// Notifying Selection on the button runs its listeners as a click would, so no real mouse
		// input is needed.
		UiTestUtil.find(dialog.getShell(), "&Finish").notifyListeners(SWT.Selection, new Event());
		Display display = Display.getCurrent();
		List<String> names = Arrays.asList(jobNames);
		// find(null) returns every job the manager knows. The loop ends once none of them has one
		// of the given names. Events keep being dispatched meanwhile, so dialogs the jobs open,
		// and timers that answer them, can run. When no event is pending, the thread sleeps 20 ms.
		while (Arrays.stream(Job.getJobManager().find(null)).anyMatch(job -> names.contains(job.getName()))) {
			if (!display.readAndDispatch()) {
				Thread.sleep(20);
			}
		}
	}

	/**
	 * Expands the tree inside the control along the labels and checks the last item, as a click
	 * on its check box does.
	 */
	public static void check(Control control, String... path) {
		Tree tree = tree(control);
		TreeItem[] items = tree.getItems();
		TreeItem item = null;
		for (String label : path) {
			// If a label is missing at that level, orElseThrow fails the test with
			// NoSuchElementException.
			item = Arrays.stream(items).filter(i -> label.equals(i.getText())).findFirst().orElseThrow();
			Event expand = new Event();
			expand.item = item;
			// Firing Expand runs the tree's expand listeners, so a lazy content provider creates
			// the children before getItems reads them.
			tree.notifyListeners(SWT.Expand, expand);
			items = item.getItems();
		}
		// With an empty path, item stays null and this call throws NullPointerException.
		item.setChecked(true);
		Event click = new Event();
		click.item = item;
		// A detail of SWT.CHECK marks the selection event as a check-box toggle, which is how a
		// checkbox viewer tells a check apart from a plain selection.
		click.detail = SWT.CHECK;
		tree.notifyListeners(SWT.Selection, click);
	}

	/**
	 * The first tree inside the control.
	 */
	public static Tree tree(Control control) {
		// Searches depth first in child order and returns the first Tree found; returns null if
		// there is none anywhere below the control.
		if (control instanceof Tree) {
			return (Tree) control;
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				Tree tree = tree(child);
				if (tree != null) {
					return tree;
				}
			}
		}
		return null;
	}
}

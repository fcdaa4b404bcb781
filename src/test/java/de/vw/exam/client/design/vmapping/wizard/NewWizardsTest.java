/*
 * Drives File > New wizards end to end in the running workbench. Each test opens a wizard from the
 * registry in a non-blocking dialog, fills its fields and answers the element selection dialogs
 * the wizard opens. It then calls performFinish and checks the result both in the model browser
 * and in the server's data, read through ExamServerRepo. Fields and buttons are found by the value
 * stored under the "name" data key, not by their labels. The answer to a nested dialog is
 * registered with UiTestUtil before the click that opens it, and the open wizard dialog is kept in
 * a field so it can be closed after each test.
 */
package de.vw.exam.client.design.vmapping.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.vw.exam.client.application.Application;
import de.vw.exam.client.common.ui.browser.ModelBrowserView;
import de.vw.exam.client.design.vmapping.UiTestUtil;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.server.stub.ModelServerStub;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.properties.MappingVariableDetailsPropertiesTO;
import de.vw.exam.shared.ws1.properties.VariableMappingDetailsPropertiesTO;
import de.vw.exam.shared.ws1.types.FunctionalRight;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The File &gt; New wizards create their elements on the stand-in with the values entered
 * and show them in the browser.
 */
public class NewWizardsTest {

	/**
	 * Set by open and closed after each test; a test that opens a second wizard must close the
	 * first one itself, because open overwrites this field.
	 */
	private WizardDialog dialog;

	@BeforeAll
	public static void reset() throws Exception {
		// Runs once for the class, not before each test; the test that connects to other seed data
		// calls it again in its finally block.
		UiTestUtil.reset();
	}

	@AfterEach
	public void closeDialog() {
		UiTestUtil.dropAnswers();
		// Null only when a test failed before open assigned the field.
		if (dialog != null) {
			dialog.close();
		}
	}

	/** With nothing selected in the browser, the package is chosen among the project's packages. */
	@Test
	public void newVariableMappingInAChosenPackageWithCategory() throws Exception {
		// With an empty selection the wizard has no package to start from, so the package is
		// picked through the Select... dialog.
		Composite page = open("newWizard.vmapping.variablemapping.createVariableMapping", StructuredSelection.EMPTY);
		text(page, "name").setText("WizardMapping");
		// Registered before the click that opens the dialog; the list is filled only once the
		// dialog has been answered, so it is read after the click.
		List<String> packages = answerDialog("Demo", "Mappings");
		click(UiTestUtil.find(page, "&Select..."));
		// The list holds the labels of the last level the path passed through: the children of
		// Demo, in tree order.
		assertEquals(List.of("Mappings", "Shortnames", "Signals", "Types"), packages);
		List<String> offered = answerDialog("Engine");
		click(find(page, c -> "selectCategory".equals(c.getData("name"))));
		assertEquals(List.of("Body", "Chassis", "Engine"), offered);

		// pkgMappings is the package picked at Demo > Mappings above, and finish checks that the
		// new mapping sits there.
		ModelElementTO created = finish("WizardMapping", ElementKind.VARIABLE_MAPPING, "pkgMappings");
		assertEquals("Engine", ((VariableMappingDetailsPropertiesTO) ExamServerRepo.INSTANCE.srv().properties()
				.loadDetails(created)).getCategory());
	}

	@Test
	public void withoutTheCategoryEnumTheCategoryCannotBeChosen() throws Exception {
		// the seed data without the Categories enum, its literals and the categories that name them
		Path data = Files.createTempFile("nocategories", ".txt");
		try (InputStream seed = new URL(System.getProperty(Application.SERVER_SETTING)).openStream()) {
			// Drops every line holding that marker and cuts each category attribute out of the
			// remaining lines; for example, "x;category=Engine" becomes "x".
			Files.write(data, new String(seed.readAllBytes(), StandardCharsets.UTF_8).lines()
					.filter(l -> !l.contains("4f58d222")).map(l -> l.replaceAll(";?category=\\w+", "")).toList());
		}
		UiTestUtil.connect(data.toUri().toURL());
		try {
			// The package comes from the browser selection, so only the category button is left to
			// check.
			Composite page = open("newWizard.vmapping.variablemapping.createVariableMapping", browserSelection("pkgMappings"));
			assertFalse(find(page, c -> "selectCategory".equals(c.getData("name"))).isEnabled());
		} finally {
			// In finally, so the later tests leave the filtered data even when the assertion
			// fails.
			UiTestUtil.reset();
		}
	}

	@Test
	public void newMappingClassWithParentThenNewVariableInIt() throws Exception {
		// pkgSignals is selected in the browser, so the new class is created there, as finish
		// checks.
		Composite page = open("newWizard.vmapping.mappingclass.createMappingClass", browserSelection("pkgSignals"));
		text(page, "name").setText("Mc_Wizard");
		answerDialog("Demo", "Signals", "Mc_Engine");
		// The parent is chosen on the wizard's second page, whose control is searched for the
		// addParent button.
		click(find((Composite) dialog.getCurrentPage().getNextPage().getControl(),
				c -> "addParent".equals(c.getData("name"))));
		ModelElementTO mc = finish("Mc_Wizard", ElementKind.MAPPING_CLASS, "pkgSignals");
		assertEquals(List.of("mcEngine"), ids(ExamServerRepo.INSTANCE.srv().properties().loadParentMappingClasses(mc)));
		// Closed here because the next open replaces the dialog field, and closeDialog only
		// reaches the last one.
		dialog.close();

		// the variable wizard starts on the new class, which the browser selects
		page = open("newWizard.vmapping.mappingvariable.createMappingVariable", browserSelection(mc.getId()));
		text(page, "name").setText("WizardVar");
		text(page, "pyType").setText("float");
		answerDialog("Demo", "Shortnames", "SN_BOOST");
		click(find(page, c -> "selectShortname".equals(c.getData("name"))));
		ModelElementTO mv = finish("WizardVar", ElementKind.MAPPING_VARIABLE, mc.getId());
		MappingVariableDetailsPropertiesTO details = (MappingVariableDetailsPropertiesTO) ExamServerRepo.INSTANCE.srv()
				.properties().loadDetails(mv);
		assertEquals("float", details.getPyType());
		assertEquals("snBoost", details.getDefaultShortname().getId());
	}

	/** The stand-in refuses a mapping variable without the right, and the wizard shows the refusal. */
	@Test
	public void newMappingVariableWithoutTheRightCreatesNothing() throws Exception {
		// Only ModelServerStub offers getRights; the set it returns is the one the server answers
		// from, so removing a right takes effect at once.
		Set<FunctionalRight> rights = ((ModelServerStub) ExamServerRepo.INSTANCE.get()).getRights();
		rights.remove(FunctionalRight.CREATE_MAPPING_VARIABLE);
		try {
			Composite page = open("newWizard.vmapping.mappingvariable.createMappingVariable", browserSelection("mcBrake"));
			text(page, "name").setText("Refused");
			List<String> shown = new ArrayList<>();
			// Closes every open error dialog and records its title, so the test sees which refusal
			// was shown.
			UiTestUtil.answerNextDialog(() -> {
				for (Shell shell : Display.getCurrent().getShells()) {
					if (shell.getData() instanceof MessageDialog error) {
						shown.add(shell.getText());
						error.close();
					}
				}
			});
			// Finish is called directly; false means the wizard stayed open after the refusal.
			assertFalse(dialog.getCurrentPage().getWizard().performFinish());
			// Exactly one error dialog was shown, and its title names the wizard.
			assertEquals(List.of("New MappingVariable"), shown);
		} finally {
			// Restored in finally, because the rights set is shared with the tests that run after
			// this one.
			rights.add(FunctionalRight.CREATE_MAPPING_VARIABLE);
		}
		// Checked on the server, after the right is back, that no child of mcBrake is named
		// Refused.
		assertFalse(names(ExamServerRepo.INSTANCE.srv().modeler().getChildren("mcBrake")).contains("Refused"));
	}

	private static IStructuredSelection browserSelection(String id) {
		// Selects the element in the browser view first and returns that viewer's selection, as a
		// user would do before choosing File > New.
		return UiTestUtil.selectInBrowser(id).getViewer().getStructuredSelection();
	}

	/**
	 * Opens the registered wizard on the selection, as File &gt; New does.
	 */
	private Composite open(String wizardId, IStructuredSelection selection) throws Exception {
		// findWizard gives null for an unknown id, so a wrong id ends here with a
		// NullPointerException.
		INewWizard wizard = (INewWizard) PlatformUI.getWorkbench().getNewWizardRegistry().findWizard(wizardId)
				.createWizard();
		// Called before the dialog creates the pages, so the pages can start from the selection.
		wizard.init(PlatformUI.getWorkbench(), selection);
		dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		// Without this, open would run the event loop until the dialog closed, and the test could
		// not go on to fill the fields.
		dialog.setBlockOnOpen(false);
		dialog.open();
		// The control of the first page, the one the fields are searched in.
		return (Composite) dialog.getCurrentPage().getControl();
	}

	/**
	 * Presses Finish; the browser selects the new element, which the stand-in holds with the name
	 * and kind in the container. Returns the element.
	 */
	private ModelElementTO finish(String name, ElementKind kind, String containerId) throws Exception {
		IWizard wizard = dialog.getCurrentPage().getWizard();
		// Checked first, so a required value that is missing fails here rather than inside
		// performFinish.
		assertTrue(wizard.canFinish());
		// an error the server reports closes and fails the test
		UiTestUtil.pressInNextDialog(IDialogConstants.OK_LABEL);
		boolean finished = wizard.performFinish();
		// Dropped before the assertion, so an OK answer that no error dialog used is not left
		// waiting for a later dialog, even when finish failed.
		UiTestUtil.dropAnswers();
		assertTrue(finished);
		// After finish the browser selects the new element; its id is read from there, because the
		// server chose it.
		ModelElementTO selected = (ModelElementTO) ((ModelBrowserView) RCPTools.showView(ModelBrowserView.ID)).getViewer()
				.getStructuredSelection().getFirstElement();
		// The path runs from the root to the element: the last entry is the element and the one
		// before it is its container, so it needs at least two entries.
		List<ModelElementTO> path = ExamServerRepo.INSTANCE.srv().modeler().getPath(selected.getId());
		ModelElementTO created = path.get(path.size() - 1);
		// Compared as one list, so a failure shows the name, kind and container together.
		assertEquals(List.of(name, kind, containerId),
				List.of(created.getName().getDisplayText(), created.getType(), path.get(path.size() - 2).getId()));
		return created;
	}

	private static List<String> ids(List<ModelElementTO> elements) {
		return elements.stream().map(ModelElementTO::getId).toList();
	}

	private static List<String> names(List<ModelElementTO> elements) {
		return elements.stream().map(e -> e.getName().getDisplayText()).toList();
	}

	/**
	 * Answers the next element selection dialog: picks the element at the path of labels and
	 * presses OK. Returns the labels the dialog offers beside the picked element, once it was
	 * answered.
	 */
	private static List<String> answerDialog(String... path) {
		List<String> offered = new ArrayList<>();
		UiTestUtil.answerNextDialog(() -> {
			Shell shell = null;
			for (Shell s : Display.getCurrent().getShells()) {
				// Keeps the last shell whose data is an ElementTreeSelectionDialog; if there is
				// none, shell stays null and the cast below fails.
				shell = s.getData() instanceof ElementTreeSelectionDialog ? s : shell;
			}
			// Taken before the try, so the finally block can close the dialog even when the path
			// is not found.
			Window window = (Window) shell.getData();
			try {
				Tree tree = (Tree) find(shell, Tree.class::isInstance);
				TreeItem[] items = tree.getItems();
				TreeItem item = null;
				for (String label : path) {
					// Cleared at each level, so after the loop it holds the labels of the last
					// level; for Demo, Signals, Mc_Engine that is the children of Signals.
					offered.clear();
					for (TreeItem i : items) {
						offered.add(i.getText());
						item = label.equals(i.getText()) ? i : item;
					}
					Event expand = new Event();
					expand.item = item;
					// JFace tree viewers create child items when they receive SWT.Expand; without
					// this event, getItems of a node that was never expanded would not list its
					// children.
					tree.notifyListeners(SWT.Expand, expand);
					items = item.getItems();
				}
				// Tree.setSelection sends no event, so the Selection event below is what lets the
				// viewer and the dialog see the pick before OK is pressed.
				tree.setSelection(item);
				Event select = new Event();
				select.item = item;
				tree.notifyListeners(SWT.Selection, select);
				click(UiTestUtil.find(shell, IDialogConstants.OK_LABEL));
			} finally {
				// Runs even when the lookup fails, so no selection dialog is left open for the
				// next test.
				window.close();
			}
		});
		return offered;
	}

	private static void click(Control button) {
		// Sends the Selection event straight to the control's listeners, without going through the
		// event loop.
		button.notifyListeners(SWT.Selection, new Event());
	}

	private static Text text(Composite parent, String name) {
		// Gives null when no control carries the name; the caller then fails at setText.
		return (Text) find(parent, c -> name.equals(c.getData("name")));
	}

	/**
	 * Searches depth first in child order and returns the first match, so a matching composite is
	 * found before any of its children; it returns null when nothing matches.
	 */
	private static Control find(Composite parent, Predicate<Control> test) {
		for (Control c : parent.getChildren()) {
			if (test.test(c)) {
				return c;
			}
			if (c instanceof Composite) {
				Control found = find((Composite) c, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}

package de.vw.exam.client.design.vmapping.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.vw.exam.client.common.ui.browser.ModelBrowserView;
import de.vw.exam.client.design.vmapping.UiTestUtil;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.Modeler;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.create.CreateElementTO;
import de.vw.exam.shared.ws1.create.CreateMappingClassTO;
import de.vw.exam.shared.ws1.create.CreateMappingVariableTO;
import de.vw.exam.shared.ws1.create.CreateVariableMappingTO;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * J14-J16: the File &gt; New wizards create their elements on the stand-in with the values entered
 * and show them in the browser. The server is watched for the requests the wizards send.
 */
public class NewWizardsTest {

	private final ExamServer server = ExamServerRepo.INSTANCE.get();

	private final List<CreateElementTO> sent = new ArrayList<>();

	private WizardDialog dialog;

	@AfterEach
	public void restore() {
		dialog.close();
		ExamServerRepo.INSTANCE.connect(server);
	}

	@Test
	public void newVariableMappingWithCategoryAndStereotype() {
		Composite page = open("newWizard.vmapping.variablemapping.createVariableMapping", "pkgMappings", false);
		text(page, "name").setText("WizardMapping");
		text(page, "description").setText("made by the wizard");
		List<String> offered = answerDialog("Engine");
		click(find(page, c -> "selectCategory".equals(c.getData("name"))));
		assertEquals(List.of("Body", "Chassis", "Engine"), offered);
		((Table) find((Composite) dialog.getCurrentPage().getNextPage().getControl(), Table.class::isInstance))
				.getItem(0).setChecked(true);

		CreateVariableMappingTO to = (CreateVariableMappingTO) finish("WizardMapping");
		assertEquals("Engine", to.getCategory());
		assertEquals(List.of("stVerified"), to.getStereotypeIds());
		assertEquals("pkgMappings", to.getContainerId());
		assertEquals("made by the wizard", to.getDescription());
	}

	@Test
	public void withoutTheCategoryEnumTheCategoryCannotBeChosen() {
		Composite page = open("newWizard.vmapping.variablemapping.createVariableMapping", "pkgMappings", true);
		assertFalse(find(page, c -> "selectCategory".equals(c.getData("name"))).isEnabled());
	}

	@Test
	public void newMappingClassWithParentThenNewVariableInIt() {
		Composite page = open("newWizard.vmapping.mappingclass.createMappingClass", "pkgSignals", false);
		text(page, "name").setText("Mc_Wizard");
		answerDialog("Demo", "Signals", "Mc_Engine");
		click(find((Composite) dialog.getCurrentPage().getNextPage().getControl(),
				c -> "addParent".equals(c.getData("name"))));
		CreateMappingClassTO mc = (CreateMappingClassTO) finish("Mc_Wizard");
		assertEquals(List.of("mcEngine"), mc.getBaseClassIds());
		assertEquals("pkgSignals", mc.getContainerId());
		dialog.close();

		// the variable wizard starts on the new class, which the browser selects
		String classId = selected().getId();
		page = open("newWizard.vmapping.mappingvariable.createMappingVariable", classId, false);
		text(page, "name").setText("WizardVar");
		text(page, "pyType").setText("float");
		answerDialog("Demo", "Shortnames", "SN_BOOST");
		click(find(page, c -> "selectShortname".equals(c.getData("name"))));
		CreateMappingVariableTO mv = (CreateMappingVariableTO) finish("WizardVar");
		assertEquals(classId, mv.getContainerId());
		assertEquals("float", mv.getPyType());
		assertEquals("snBoost", mv.getDefaultShortnameId());
	}

	/**
	 * Selects the element in the browser, connects a server that records the creation requests
	 * (and has no category enum if asked) and opens the wizard on the browser's selection.
	 */
	private Composite open(String wizardId, String selectedId, boolean noCategories) {
		IStructuredSelection selection = UiTestUtil.selectInBrowser(selectedId).getViewer().getStructuredSelection();
		Modeler modeler = server.modeler();
		Modeler spy = (Modeler) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Modeler.class },
				(proxy, method, args) -> {
					if (method.getName().equals("createElement")) {
						sent.add((CreateElementTO) args[0]);
					} else if (noCategories && method.getName().equals("findByUuid")) {
						return null;
					}
					try {
						return method.invoke(modeler, args);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				});
		ExamServerRepo.INSTANCE.connect((ExamServer) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ExamServer.class },
				(proxy, method, args) -> method.getName().equals("modeler") ? spy : method.invoke(server, args)));
		try {
			INewWizard wizard = (INewWizard) PlatformUI.getWorkbench().getNewWizardRegistry().findWizard(wizardId)
					.createWizard();
			wizard.init(PlatformUI.getWorkbench(), selection);
			dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		dialog.setBlockOnOpen(false);
		dialog.open();
		return (Composite) dialog.getCurrentPage().getControl();
	}

	/**
	 * Presses Finish and checks that the browser selects the new element; returns the request.
	 */
	private CreateElementTO finish(String name) {
		IWizard wizard = dialog.getCurrentPage().getWizard();
		assertTrue(wizard.canFinish());
		assertTrue(wizard.performFinish());
		assertEquals(name, selected().getName().getDisplayText());
		return sent.get(sent.size() - 1);
	}

	private static ModelElementTO selected() {
		ModelBrowserView view = (ModelBrowserView) RCPTools.showView(ModelBrowserView.ID);
		return (ModelElementTO) view.getViewer().getStructuredSelection().getFirstElement();
	}

	/**
	 * Answers the next element selection dialog: picks the element at the path of labels and
	 * presses OK. Returns the labels the dialog offers at its top, once it was answered.
	 */
	private static List<String> answerDialog(String... path) {
		List<String> offered = new ArrayList<>();
		Display display = Display.getCurrent();
		display.asyncExec(() -> {
			Shell shell = null;
			for (Shell s : display.getShells()) {
				shell = s.getData() instanceof ElementTreeSelectionDialog ? s : shell;
			}
			Window window = (Window) shell.getData();
			try {
				Tree tree = (Tree) find(shell, Tree.class::isInstance);
				TreeItem[] items = tree.getItems();
				TreeItem item = null;
				for (TreeItem i : items) {
					offered.add(i.getText());
				}
				for (String label : path) {
					for (TreeItem i : items) {
						item = label.equals(i.getText()) ? i : item;
					}
					Event expand = new Event();
					expand.item = item;
					tree.notifyListeners(SWT.Expand, expand);
					items = item.getItems();
				}
				tree.setSelection(item);
				Event select = new Event();
				select.item = item;
				tree.notifyListeners(SWT.Selection, select);
				click(UiTestUtil.find(shell, IDialogConstants.OK_LABEL));
			} finally {
				window.close();
			}
		});
		return offered;
	}

	private static void click(Control button) {
		button.notifyListeners(SWT.Selection, new Event());
	}

	private static Text text(Composite parent, String name) {
		return (Text) find(parent, c -> name.equals(c.getData("name")));
	}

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

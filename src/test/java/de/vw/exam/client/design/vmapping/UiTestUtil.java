/*
 * Helpers that drive the running workbench from tests on the UI thread: reset connects
 * ExamServerRepo to a new ModelServerStub and restores the plug-in preferences, and the browser
 * and command helpers act as a user would. A dialog runs its own event loop while it waits, so
 * answers are queued beforehand with asyncExec and run when that loop dispatches them; ANSWERS
 * tracks which are still pending so that dropAnswers can disarm leftovers when a test ends. find
 * and texts walk the widget tree recursively.
 */
package de.vw.exam.client.design.vmapping;

import de.vw.exam.client.application.Application;
import de.vw.exam.client.common.ui.browser.ModelBrowserView;
import de.vw.exam.client.design.vmapping.internal.MappingPlugin;
import de.vw.exam.client.design.vmapping.preferences.MappingPreferenceConstants;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.server.stub.ModelServerStub;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.handlers.IHandlerService;

/**
 * Drives the started program as a user does: browser selection, commands and dialog buttons.
 */
public final class UiTestUtil {

	/** Answers queued for dialogs that have not opened yet. */
	private static final List<Runnable> ANSWERS = new ArrayList<>();

	private UiTestUtil() {
	}

	/**
	 * Connects a fresh stand-in on the seed data, as the start does, and puts the plug-in's
	 * preferences back to their defaults, so that a test class starts as the program does.
	 */
	public static void reset() throws Exception {
		// The data address is read from the system property named by Application.SERVER_SETTING,
		// the same setting the program starts from.
		connect(new URL(System.getProperty(Application.SERVER_SETTING)));
		IPreferenceStore store = MappingPlugin.getDefault().getPreferenceStore();
		// Only these three keys are reset; setToDefault makes the store report their defaults
		// again, undoing values that earlier test classes wrote.
		for (String key : List.of(MappingPreferenceConstants.PATTERN_STRING, MappingPreferenceConstants.REPLACE_STRING,
				MappingPreferenceConstants.PROTOCOL_PATH)) {
			store.setToDefault(key);
		}
	}

	/**
	 * Connects a stand-in on the data at the address.
	 */
	public static void connect(URL data) {
		// Each call hands ExamServerRepo a new ModelServerStub built from the data at the address.
		ExamServerRepo.INSTANCE.connect(new ModelServerStub(data));
	}

	/**
	 * Activates the model browser and selects the element with the given id in it.
	 */
	public static ModelBrowserView selectInBrowser(String id) {
		ModelBrowserView view = (ModelBrowserView) RCPTools.showView(ModelBrowserView.ID);
		// Activating the view makes it the active part, so commands and listeners that follow the
		// active part's selection see what is selected next.
		view.getSite().getPage().activate(view);
		// A bare element with only its id set; the view is left to find its own element by that
		// id.
		ModelElementTO element = new ModelElementTO();
		element.setId(id);
		view.select(element);
		return view;
	}

	/**
	 * Runs the command as its menu item does.
	 */
	public static void execute(String commandId) throws Exception {
		// Goes through the window's handler service, so whichever handler is active in the current
		// context runs, as for a menu click; executeCommand throws when the command is not enabled
		// or not handled.
		RCPTools.getActivePage().getWorkbenchWindow().getService(IHandlerService.class).executeCommand(commandId, null);
	}

	/**
	 * Opens the mapping with "Open in VariableMapping" from the browser.
	 */
	public static IEditorPart openMapping(String id) throws Exception {
		selectInBrowser(id);
		execute("command.vmapping.openInVariableMapping");
		// The editor active after the command; with no editors open and the open refused, this is
		// null.
		return RCPTools.getActivePage().getActiveEditor();
	}

	/**
	 * Presses the button in the dialog that opens next, once it waits for the user.
	 */
	public static void pressInNextDialog(String buttonText) {
		answerNextDialog(() -> {
			// The last visible shell is taken as the dialog that is waiting.
			Shell[] shells = Display.getCurrent().getShells();
			int last = shells.length - 1;
			// hidden shells, such as the drop-down lists of combos, are no dialogs
			while (!shells[last].isVisible()) {
				last--;
			}
			// Sending Selection runs the button's listeners as a click would.
			find(shells[last], buttonText).notifyListeners(SWT.Selection, new Event());
		});
	}

	/**
	 * Runs the answer once the dialog that opens next waits for the user; the answer is dropped
	 * by {@link #dropAnswers()} if no dialog opened.
	 */
	public static void answerNextDialog(Runnable answer) {
		// The wrapper gives each answer its own identity, so remove(this) takes out exactly this
		// entry even when the same Runnable is queued twice.
		Runnable once = new Runnable() {
			@Override
			public void run() {
				// remove returns false once dropAnswers has cleared the list, so an answer left
				// over from an earlier test does nothing when it finally runs.
				if (ANSWERS.remove(this)) {
					answer.run();
				}
			}
		};
		ANSWERS.add(once);
		// asyncExec runs on the next readAndDispatch, which a dialog's blocking open performs, so
		// the answer runs while that dialog waits.
		Display.getCurrent().asyncExec(once);
	}

	/**
	 * Drops the answers whose dialogs never opened; called when a test ends.
	 */
	public static void dropAnswers() {
		// The runnables stay in the display's queue, but once the list is empty they find nothing
		// to remove and do nothing.
		ANSWERS.clear();
	}

	/**
	 * The button with the text inside the control.
	 */
	public static Button find(Control control, String text) {
		// Compares the exact button text, mnemonic ampersand included; the search is depth-first,
		// returns the first match in child order and null when there is none.
		if (control instanceof Button && text.equals(((Button) control).getText())) {
			return (Button) control;
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				Button b = find(child, text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	/**
	 * The text fields inside the control, in order.
	 */
	public static List<Text> texts(Control control) {
		// Collects in depth-first child order, which callers treat as field order, as the find
		// dialog test does with indexes 0 and 1.
		List<Text> texts = new ArrayList<>();
		if (control instanceof Text) {
			texts.add((Text) control);
		} else if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				texts.addAll(texts(child));
			}
		}
		return texts;
	}
}

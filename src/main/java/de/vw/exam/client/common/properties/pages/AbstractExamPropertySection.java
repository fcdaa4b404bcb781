/*
 * Base of the Properties view sections: it builds a titled form, takes the shown element from the
 * selection, loads its properties from the server and keeps widgets and properties in step.
 * setInput only records the element; refresh, or showElement, loads the properties and then fills
 * or empties the widgets and enables the controls. A change in a registered widget flows through
 * synchWidgetsToModel, saveProperties and back into the widgets. The element and properties fields
 * are shared with subclasses, and the load and save hooks read them.
 */
package de.vw.exam.client.common.properties.pages;

import de.vw.exam.client.common.adapter.ExamAdapterManager;
import de.vw.exam.client.common.adapter.IElementTOAdapter;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.Properties;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import java.rmi.RemoteException;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/**
 * Base of the client's Properties view sections: a titled form showing properties of the selected
 * model element that are loaded from the server. An editor row stands for the element its
 * {@link IElementTOAdapter} gives. A change in a widget registered with {@link #addWidget(Widget)}
 * is written to the properties by {@link #synchWidgetsToModel(Widget)} and stored on the server.
 * 
 * @param <T>
 *            the type of the properties
 */
public abstract class AbstractExamPropertySection<T> extends AbstractPropertySection {

	/**
	 * The toolkit whose look the client's forms share.
	 */
	public static final FormToolkit EXAM_FORM_TOOLKIT = new FormToolkit(Display.getDefault());

	/**
	 * The element shown, or null.
	 */
	protected ModelElementTO element;

	/**
	 * The element's properties as the server gave them last; null when none are shown.
	 */
	protected T properties;

	@Override
	public void createControls(Composite parent, TabbedPropertySheetPage page) {
		// The form goes into the parent of this section, and the subclass's createSections runs
		// last, once title, image, heading and body layout are in place.
		super.createControls(parent, page);
		TabbedPropertySheetWidgetFactory factory = getWidgetFactory();
		Form form = factory.createForm(parent);
		form.setText(getFormTitle());
		form.setImage(ImageHelper.getImage(getFormImageDescriptor()));
		factory.decorateFormHeading(form);
		form.getBody().setLayout(new GridLayout(getFormNumColumns(), false));
		createSections(form, factory);
	}

	@Override
	public void setInput(IWorkbenchPart part, ISelection selection) {
		super.setInput(part, selection);
		// Requires a structured selection; any other ISelection fails the cast.
		Object selected = ((IStructuredSelection) selection).getFirstElement();
		// A null first element clears the element. Loading waits for the next refresh.
		if (selected instanceof ModelElementTO || selected == null) {
			element = (ModelElementTO) selected;
		} else {
			IElementTOAdapter adapter = (IElementTOAdapter) ExamAdapterManager.getAdapter(selected, IElementTOAdapter.class);
			// An object with no IElementTOAdapter leaves the section with no element, so refresh
			// shows nothing.
			element = adapter == null ? null : adapter.adapt(selected);
		}
	}

	@Override
	public void refresh() {
		// Loads from the server again on every refresh; no cached properties are reused.
		showElement(element);
	}

	/**
	 * Loads the properties of the element from the server and shows them; null shows none.
	 */
	protected void showElement(ModelElementTO toShow) {
		element = toShow;
		// Cleared before loading, so a failed load leaves null: the widgets are emptied and the
		// controls disabled, as for a null element.
		properties = null;
		if (toShow != null) {
			try {
				properties = loadProperties(ExamServerRepo.INSTANCE.srv().properties());
			} catch (ExamException | RemoteException e) {
				Log.logger(this).error("Could not load the properties of " + toShow, e); //$NON-NLS-1$
			}
		}
		synchToWidgets();
	}

	private void synchToWidgets() {
		if (properties == null) {
			synchNullToWidgets();
		} else {
			synchModelToWidgets();
		}
		// Controls are disabled while nothing is loaded, and otherwise follow isReadOnly.
		enableDisableControls(properties == null || isReadOnly());
	}

	/**
	 * Stores the properties when a change of the widget changed them, then shows them as stored.
	 * A text field counts as changed when Enter is pressed in it or it loses the focus.
	 */
	protected void addWidget(Widget widget) {
		Listener listener = event -> handlePropertyChanged(widget);
		if (widget instanceof Text) {
			// Enter and focus loss can both fire for one edit. The second event stores nothing
			// only because synchWidgetsToModel returns false when the widget equals what was last
			// written.
			widget.addListener(SWT.DefaultSelection, listener);
			widget.addListener(SWT.FocusOut, listener);
		} else {
			widget.addListener(SWT.Selection, listener);
		}
	}

	/**
	 * Writes the widgets to the properties; if that changed them, stores them on the server and
	 * shows them as stored. If the server refuses, the element is shown as the server holds it.
	 */
	protected void handlePropertyChanged(Widget trigger) {
		// Nothing is stored while no properties are shown, or when the widget did not change them.
		if (properties == null || !synchWidgetsToModel(trigger)) {
			return;
		}
		try {
			properties = saveProperties(ExamServerRepo.INSTANCE.srv().properties());
			// Shows the stored version the server returned, without loading it again.
			synchToWidgets();
		} catch (ExamException | RemoteException e) {
			Log.logger(this).error("Could not store the properties of " + element, e); //$NON-NLS-1$
			// On failure the edit is dropped and the element is reloaded as the server holds it;
			// if that load also fails, the widgets are emptied.
			showElement(element);
		}
	}

	/**
	 * The element shown, or null.
	 */
	protected ModelElementTO getElement() {
		return element;
	}

	/**
	 * True when the shown properties may not be changed.
	 */
	protected boolean isReadOnly() {
		return false;
	}

	/**
	 * The number of columns of the form's body.
	 */
	protected int getFormNumColumns() {
		return 1;
	}

	/**
	 * The shell for dialogs the section opens.
	 */
	protected Shell getShell() {
		// Display.getCurrent is null off the UI thread, so this must be called on it.
		return Display.getCurrent().getActiveShell();
	}

	/**
	 * The text, or an empty one for null.
	 */
	protected static String notNull(String text) {
		return text == null ? "" : text; //$NON-NLS-1$
	}

	protected abstract String getFormTitle();

	protected abstract ExamImageDescriptor getFormImageDescriptor();

	/**
	 * Creates the sections of the form, in its body.
	 */
	protected abstract void createSections(Form form, TabbedPropertySheetWidgetFactory factory);

	/**
	 * The properties of {@link #element}, from the server.
	 */
	protected abstract T loadProperties(Properties p) throws ExamException, RemoteException;

	/**
	 * Stores {@link #properties} on the server and returns them as stored.
	 */
	protected abstract T saveProperties(Properties p) throws ExamException, RemoteException;

	/**
	 * Disables the controls that change the properties when they are read-only.
	 */
	protected abstract void enableDisableControls(boolean readOnly);

	/**
	 * Writes the widgets that differ from the properties shown to the properties.
	 * 
	 * @return true when that changed the properties
	 */
	protected abstract boolean synchWidgetsToModel(Widget trigger);

	/**
	 * Shows {@link #properties} in the widgets.
	 */
	protected abstract void synchModelToWidgets();

	/**
	 * Empties the widgets.
	 */
	protected abstract void synchNullToWidgets();
}

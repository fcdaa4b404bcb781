/*
 * Base wizard page for importing or exporting a variable mapping. It pairs a read-only file path
 * field, filled only through a browse dialog, with a checked workspace tree from which one
 * variable mapping can be chosen. The constructor takes an initial mapping from the caller's
 * selection. createPageContent builds the path field before the tree and then restores the last
 * path from the dialog settings, while the nested check listener keeps the selected field in step
 * with the tree. Callers read the result through getFilePath, which also stores the path for the
 * next run, and getSelectedVariableMapping.
 */
package de.vw.exam.client.design.vmapping.internal;

import de.vw.exam.client.common.ui.browser.BrowserViewComparator;
import de.vw.exam.client.common.ui.browser.BrowserViewFilter;
import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterContentProvider;
import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterLabelProvider;
import de.vw.exam.client.common.ui.controls.FieldDecorator;
import de.vw.exam.client.common.ui.controls.FileFieldEditor;
import de.vw.exam.client.common.wizards.page.GridWizardPage;
import de.vw.exam.client.utilities.util.color.ColorHelper;
import de.vw.exam.shared.ws1.base.VariableMappingTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.EnumSet;
import java.util.Set;

import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ContainerCheckedTreeViewer;

/**
 * Super class to import and export wizard pages.
 * 
 * 
 */
public class AbstractImportExportMappingWizardPage extends GridWizardPage {

	/**
	 * Dialog settings key that getFilePath writes the path under and createPageContent reads it
	 * back from.
	 */
	protected static final String LAST_LOCATION_KEY = "lastFileLoc";

	protected FileFieldEditor fileEditor;

	protected ContainerCheckedTreeViewer viewer;

	/**
	 * The one checked mapping, or null; set from the initial selection and afterwards only by
	 * CheckStateListener.
	 */
	protected VariableMappingTO selected;

	protected final String fileEditorLabel;

	/**
	 * Default constructor.
	 * 
	 * @param pageName
	 *            the name of the wizard page
	 * @param fileEditorLabel
	 *            label of the file field editor
	 * @param currentSelection
	 *            the current selection in the EXAM project tree
	 */
	public AbstractImportExportMappingWizardPage(String pageName,
			String fileEditorLabel, IStructuredSelection currentSelection) {
		super(pageName);
		this.fileEditorLabel = fileEditorLabel;

		// Only the first selected element counts, and currentSelection must not be null. Any other
		// kind of element leaves selected null, so nothing is checked in the tree.
		Object o = currentSelection.getFirstElement();
		if (o instanceof VariableMappingTO) {
			this.selected = (VariableMappingTO) o;
		}
	}

	/**
	 * Standard method to create the controls of the page
	 */
	protected void createPageContent(Composite parent) {
		// The path part is built first because the restore below writes into fileEditor. SWT.SAVE
		// is passed as the browse dialog style here, whatever the page is used for.
		createVMXPathPart(parent, SWT.SAVE);
		this.createTreePart(parent);

		String filename = getDialogSettings().get(LAST_LOCATION_KEY);
		if (filename != null) {
			fileEditor.setStringValue(filename);
		}

		// Runs the page's modify handling once, so the page state reflects the restored path and
		// the preselected mapping before the user acts.
		modifyText(null);
	}

	/**
	 * Creates the tree viewer to chose the VW-Variable mapping to export/import
	 * the data.
	 * 
	 * @param parent
	 *            parent composite
	 */
	protected void createTreePart(Composite parent) {
		Label l = new Label(parent, SWT.NONE);
		l.setLayoutData(new GridData(SWT.NONE, SWT.NONE, false, true));
		l.setText("VariableMapping:");

		viewer = new ContainerCheckedTreeViewer(parent, SWT.BORDER | SWT.H_SCROLL
				| SWT.V_SCROLL);

		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.horizontalSpan = 2;
		viewer.getTree().setLayoutData(gd);

		// Only these element kinds appear, so the tree reaches mappings through test logic,
		// libraries and packages.
		Set<ElementKind> filter = EnumSet.of(ElementKind.TEST_LOGIC,
				ElementKind.LIBRARY, ElementKind.PACKAGE,
				ElementKind.VARIABLE_MAPPING);
		viewer.setContentProvider(new BrowserWorkbenchAdapterContentProvider(
				filter, false));
		viewer.setLabelProvider(new BrowserWorkbenchAdapterLabelProvider());
		viewer.setUseHashlookup(true);

		IWorkspaceRoot wsroot = ResourcesPlugin.getWorkspace().getRoot();
		viewer.setInput(wsroot);

		viewer.setComparator(new BrowserViewComparator());
		viewer.addFilter(new BrowserViewFilter());
		viewer.addCheckStateListener(new CheckStateListener());

		if (selected != null) {
			// Checking in code does not notify check listeners, so selected stays as the
			// constructor set it.
			viewer.setCheckedElements(new VariableMappingTO[] { selected });
		}
	}

	/**
	 * Creates the file text field for the path of file to export/import.
	 */
	protected void createVMXPathPart(final Composite parent,
			final int fileDialogStyle) {
		fileEditor = new FileFieldEditor(fileEditorLabel, fileEditorLabel,
				parent, fileDialogStyle) {

			@Override
			protected String getDefaultFileNameByOpenFileDialog() {
				// Seeds the browse dialog with the path currently in the text field.
				return fileEditor.getTextControl(parent).getText();
			}
		};

		fileEditor.setFilterExtensions(new String[] {"*.vmx.xml", "*.*" });

		Text fileText = fileEditor.getTextControl(parent);
		fileText.addModifyListener(this);
		// Read-only, so the path changes only through the browse dialog; the modify listener still
		// fires when the editor sets the text. The white background keeps the field from looking
		// disabled.
		fileText.setEditable(false);
		fileText.setBackground(ColorHelper.get("white"));
		FieldDecorator.decorateFieldAsRequired(fileEditor
				.getTextControl(parent));
	}

	/**
	 * Returns the chosen file path and remembers it in the dialog settings.
	 * 
	 * @return the chosen file path
	 */
	public String getFilePath() {
		String filename = fileEditor.getStringValue();
		// Each call overwrites the stored location with the current value, so the next page opened
		// starts from it.
		getDialogSettings().put(LAST_LOCATION_KEY, filename);
		return filename;
	}

	protected boolean checkConstraint(ModifyEvent e) {
		return true;
	}

	/**
	 * Returns the selected VariableMapping
	 * 
	 * @return the selected VariableMapping
	 */
	public VariableMappingTO getSelectedVariableMapping() {
		return selected;
	}

	// -------------------------------------------------------------------------
	//
	// Helper.
	//
	// -------------------------------------------------------------------------

	final class CheckStateListener implements ICheckStateListener {

		/**
		 * Keeps at most one mapping checked. Checking any other element is undone, checking a
		 * mapping unchecks the previous one, and unchecking clears selected. For example, with A
		 * selected, checking B unchecks A and sets selected to B; unchecking B then sets selected
		 * to null.
		 */
		public void checkStateChanged(CheckStateChangedEvent event) {
			Object elm = event.getElement();

			if (!(elm instanceof VariableMappingTO)) {
				if (event.getChecked()) {
					event.getCheckable().setChecked(elm, false);
				}
			} else {
				if (event.getChecked()) {

					// This is a reference comparison. The setChecked call below does not call this
					// listener again, because changes made in code do not notify listeners.
					if (selected != null && selected != elm) {
						event.getCheckable().setChecked(selected, false);
					}

					selected = (VariableMappingTO) elm;
				} else {
					selected = null;
				}
			}

			// Lets the page re-evaluate its state after every check change, including ones that
			// were undone.
			modifyText(null);
		}
	}
}

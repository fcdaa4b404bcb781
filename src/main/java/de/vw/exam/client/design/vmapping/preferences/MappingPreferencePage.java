/*
 * Preference page with two groups: a pattern and replace string for default short names, and a
 * directory for the import protocol. The editors store their values in the mapping plug-in's
 * preference store under the keys from MappingPreferenceConstants. The workbench passes itself
 * through init, and createFieldEditors uses it to register the help link.
 */
package de.vw.exam.client.design.vmapping.preferences;

import de.vw.exam.client.design.vmapping.internal.MappingPlugin;
import de.vw.exam.client.utilities.util.rcp.RCPTools;

import org.eclipse.jface.preference.DirectoryFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * The variable mapping preference page. It holds the default shortname
 * pattern and replace strings and the protocol path for the VariableMapping
 * import.
 * 
 * 
 */
public class MappingPreferencePage extends FieldEditorPreferencePage implements
		IWorkbenchPreferencePage {

	// Container fields
	private Group shortnameGroup = null;

	private IWorkbench workbench;

	/**
	 * Constructor.
	 */
	public MappingPreferencePage() {
		// FLAT leaves each group's column count as set below, instead of aligning all editors to
		// one shared grid.
		super(FLAT);
		setPreferenceStore(MappingPlugin.getDefault().getPreferenceStore());
	}

	/**
	 * Builds a grid layout with columns of unequal width and the given margins in pixels.
	 */
	private static GridLayout createLayout(final int numOfColumns,
			final int top, final int bottom, final int left, final int right) {
		GridLayout l = new GridLayout(numOfColumns, false);
		l.marginTop = top;
		l.marginBottom = bottom;
		l.marginLeft = left;
		l.marginRight = right;
		return l;
	}

	@Override
	public void createFieldEditors() {
		Composite c = getFieldEditorParent();
		GridLayout layout = new GridLayout(1, true);
		c.setLayout(layout);

		// Short name part
		shortnameGroup = new Group(c, SWT.SHADOW_ETCHED_IN);
		shortnameGroup.setText("Default Shortnames");
		shortnameGroup.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

		StringFieldEditor edit1 = new StringFieldEditor(
				MappingPreferenceConstants.PATTERN_STRING,
				"Pattern string:", shortnameGroup);
		edit1.getTextControl(shortnameGroup).setToolTipText(
				"Example: (?:.*?)(FBUS_|BUS_)?(TX_|RX_)(?:.*)");

		StringFieldEditor edit2 = new StringFieldEditor(
				MappingPreferenceConstants.REPLACE_STRING, "Replace string:",
				shortnameGroup);
		edit2.getTextControl(shortnameGroup).setToolTipText("Example: $2$1");

		addField(edit1);
		addField(edit2);

		// Set after the editors are created, so this layout is the one the group keeps. Its two
		// columns hold a label and a text field per row.
		shortnameGroup.setLayout(createLayout(2, 5, 5, 5, 5));

		// Import/Export part
		Group importGroup = new Group(c, SWT.SHADOW_ETCHED_IN);
		importGroup.setText("VariableMapping import");
		importGroup.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

		DirectoryFieldEditor edit3 = new DirectoryFieldEditor(
				MappingPreferenceConstants.PROTOCOL_PATH, "Protocol path:",
				importGroup);
		addField(edit3);

		// Three columns fit the directory editor's label, text field and browse button.
		importGroup.setLayout(createLayout(3, 5, 5, 5, 5));

		// Relies on init having stored the workbench before the field editors are built.
		RCPTools.setExamHelp(workbench, getControl(), this);
	}

	/**
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(
	 *      org.eclipse.ui.IWorkbench)
	 */
	public void init(IWorkbench iw) {
		workbench = iw;
	}

}

/*
 * Lays out the modeler perspective around the editor area and names the new-wizard shortcuts that
 * the File > New submenu offers in it.
 */
package de.vw.exam.client.application;

import de.vw.exam.client.common.ui.browser.ModelBrowserView;
import de.vw.exam.client.common.ui.views.ToolboxView;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The modeler perspective: the model browser, the editor area with the toolbox beside it and the
 * Properties view below it.
 */
public class ModelerPerspective implements IPerspectiveFactory {

	@Override
	public void createInitialLayout(IPageLayout layout) {
		String editorArea = layout.getEditorArea();
		// Each ratio is the left or top share of the space split off the editor area. The browser
		// takes 25% on the left. With RIGHT, 0.72 stays with the editor, so the toolbox gets 28%.
		// The bottom folder likewise gets 35% below the editor.
		layout.addView(ModelBrowserView.ID, IPageLayout.LEFT, 0.25f, editorArea);
		layout.addView(ToolboxView.ID, IPageLayout.RIGHT, 0.72f, editorArea);
		IFolderLayout bottom = layout.createFolder("bottom", IPageLayout.BOTTOM, 0.65f, editorArea); //$NON-NLS-1$
		bottom.addView(IPageLayout.ID_PROP_SHEET);
		layout.addNewWizardShortcut("newWizard.vmapping.variablemapping.createVariableMapping"); //$NON-NLS-1$
		layout.addNewWizardShortcut("newWizard.vmapping.mappingclass.createMappingClass"); //$NON-NLS-1$
		layout.addNewWizardShortcut("newWizard.vmapping.mappingvariable.createMappingVariable"); //$NON-NLS-1$
	}
}

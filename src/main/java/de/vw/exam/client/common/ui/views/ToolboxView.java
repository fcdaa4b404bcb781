/*
 * Shows, in a tab folder, the toolbox tabs that extensions register for the id of the active
 * editor. The view listens to the page: activating an editor or closing one recomputes the tabs,
 * and showTabsFor skips the work when the editor id is unchanged. Each matching extension is
 * instantiated as a BaseQSToolbox and builds its controls on its own page in the folder. The
 * listener added in createPartControl is removed in dispose.
 */
package de.vw.exam.client.common.ui.views;

import de.vw.exam.client.utilities.util.log.Log;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.part.ViewPart;

/**
 * The toolbox: the tabs that plug-ins contribute for the active editor.
 */
public class ToolboxView extends ViewPart implements IPartListener2 {

	/**
	 * The id of the view.
	 */
	public static final String ID = "view.application.toolbox.nonRestricted"; //$NON-NLS-1$

	/**
	 * The extension point of the tabs: elements "tab" with the attributes editorId, name and
	 * class (a {@link BaseQSToolbox}).
	 */
	public static final String TABS_POINT = "de.vw.exam.client.design.vmapping.toolboxTabs"; //$NON-NLS-1$

	private CTabFolder folder;

	/**
	 * Id of the editor whose tabs are shown; null when no editor was active.
	 */
	private String editorId;

	@Override
	public void createPartControl(Composite parent) {
		folder = new CTabFolder(parent, SWT.TOP | SWT.BORDER);
		getSite().getPage().addPartListener(this);
		showTabsFor(getSite().getPage().getActiveEditor());
	}

	@Override
	public void dispose() {
		getSite().getPage().removePartListener(this);
		super.dispose();
	}

	@Override
	public void partActivated(IWorkbenchPartReference ref) {
		if (ref.getPart(false) instanceof IEditorPart) {
			showTabsFor((IEditorPart) ref.getPart(false));
		}
	}

	@Override
	public void partClosed(IWorkbenchPartReference ref) {
		if (ref.getPart(false) instanceof IEditorPart) {
			showTabsFor(getSite().getPage().getActiveEditor());
		}
	}

	/**
	 * Replaces the tabs by those contributed for the editor's id.
	 */
	private void showTabsFor(IEditorPart editor) {
		String id = editor == null ? null : editor.getSite().getId();
		// An unchanged id keeps the tabs. A null id never matches, so with no active editor the
		// folder is cleared and stays empty.
		if (id != null && id.equals(editorId) || folder.isDisposed()) {
			return;
		}
		editorId = id;
		for (CTabItem item : folder.getItems()) {
			// The page composite is disposed explicitly, because disposing a tab item does not
			// dispose its control.
			item.getControl().dispose();
			item.dispose();
		}
		for (IConfigurationElement tab : Platform.getExtensionRegistry().getConfigurationElementsFor(TABS_POINT)) {
			// Only tabs registered for exactly this editor id are built.
			if (!tab.getAttribute("editorId").equals(id)) { //$NON-NLS-1$
				continue;
			}
			try {
				BaseQSToolbox toolbox = (BaseQSToolbox) tab.createExecutableExtension("class"); //$NON-NLS-1$
				Composite page = new Composite(folder, SWT.NONE);
				page.setLayout(new FillLayout());
				// A CoreException while instantiating skips only this tab; the remaining tabs are
				// still built.
				toolbox.create(page, id);
				CTabItem item = new CTabItem(folder, SWT.NONE);
				item.setText(tab.getAttribute("name")); //$NON-NLS-1$
				item.setControl(page);
			} catch (CoreException e) {
				Log.logger(this).error("Could not create the toolbox tab " + tab.getAttribute("name"), e); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		if (folder.getItemCount() > 0) {
			folder.setSelection(0);
		}
	}

	@Override
	public void setFocus() {
		folder.setFocus();
	}
}

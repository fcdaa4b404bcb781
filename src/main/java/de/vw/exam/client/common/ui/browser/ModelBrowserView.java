/*
 * Shows the workspace root in a multi-select tree whose content, labels, order and filtering come
 * from the browser providers, and publishes the tree's selection to the workbench site.
 * createPartControl must run before any other method, because it creates the viewer that select,
 * setFocus, getViewer and the change listener all use. A listener on ElementChangedNotifier is
 * added in createPartControl and removed in dispose, so changed elements are refreshed only while
 * the view exists. select asks the server for an element's path, expands the containers along it
 * and then selects the element.
 */
package de.vw.exam.client.common.ui.browser;

import de.vw.exam.client.common.properties.pages.ExamTabbedPropertySheetPage;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.notifications.ElementChangedNotifier;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import java.rmi.RemoteException;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;

/**
 * The model browser: the server's projects with their packages and elements. Its selection is the
 * workbench selection, and selected elements can be dragged.
 */
public class ModelBrowserView extends ViewPart implements ITabbedPropertySheetPageContributor {

	/**
	 * The id of the view.
	 */
	public static final String ID = "view.modeler.modelbrowser.nonRestricted"; //$NON-NLS-1$

	/**
	 * The contributor id of the Properties view tabs.
	 */
	public static final String CONTRIBUTOR_ID = "de.vw.exam.client.properties.browsercontribution"; //$NON-NLS-1$

	/**
	 * Null until createPartControl runs; every method that touches it assumes the part control
	 * already exists.
	 */
	private TreeViewer viewer;

	/**
	 * Refreshes an element whose contents were changed.
	 */
	private final Consumer<ModelElementTO> changeListener = element -> viewer.refresh(element);

	@Override
	public void createPartControl(Composite parent) {
		viewer = new TreeViewer(parent, SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
		viewer.setContentProvider(new BrowserWorkbenchAdapterContentProvider(null, true));
		viewer.setLabelProvider(new BrowserWorkbenchAdapterLabelProvider());
		viewer.setComparator(new BrowserViewComparator());
		viewer.addFilter(new BrowserViewFilter());
		// Hash lookup speeds up finding the item of an element, as refresh(element) and
		// expandToLevel(element) do, and it requires elements whose equals and hashCode agree.
		viewer.setUseHashlookup(true);
		viewer.setInput(ResourcesPlugin.getWorkspace().getRoot());
		// Making the viewer the site's selection provider lets the Properties view and other parts
		// follow the browser's selection.
		getSite().setSelectionProvider(viewer);

		MenuManager menu = new MenuManager();
		// The additions group marker is where contributions registered for this view's context
		// menu are placed; registerContextMenu exposes the menu under the site's id.
		menu.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
		viewer.getControl().setMenu(menu.createContextMenu(viewer.getControl()));
		getSite().registerContextMenu(menu, viewer);

		BrowserTools.addDragSupport(viewer);
		// The same Consumer instance is passed to removeListener in dispose, so removal matches
		// this registration.
		ElementChangedNotifier.addListener(changeListener);
	}

	@Override
	public void dispose() {
		ElementChangedNotifier.removeListener(changeListener);
		super.dispose();
	}

	/**
	 * Expands the element's containers and selects the element.
	 */
	public void select(BrowserElementTO element) {
		try {
			// Every path entry except the last is expanded one level, in path order, so each
			// expansion creates the item of the next entry.
			List<ModelElementTO> path = ExamServerRepo.INSTANCE.srv().modeler().getPath(element.getId());
			for (ModelElementTO container : path.subList(0, path.size() - 1)) {
				viewer.expandToLevel(container, 1);
			}
		} catch (ExamException | RemoteException e) {
			Log.logger(this).error("Could not find " + element + " in the model.", e); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// The selection is set even when the path lookup failed, so an element whose item already
		// exists is still selected; true also reveals it.
		viewer.setSelection(new StructuredSelection(element), true);
	}

	/**
	 * The tree of the browser.
	 */
	public TreeViewer getViewer() {
		return viewer;
	}

	@Override
	public void setFocus() {
		viewer.getControl().setFocus();
	}

	@Override
	public String getContributorId() {
		return CONTRIBUTOR_ID;
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		if (adapter == IPropertySheetPage.class) {
			// A new tabbed page is created on each request and tied to this view, so its tabs come
			// from CONTRIBUTOR_ID.
			return adapter.cast(new ExamTabbedPropertySheetPage(this));
		}
		return super.getAdapter(adapter);
	}
}

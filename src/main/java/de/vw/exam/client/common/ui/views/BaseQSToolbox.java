/*
 * Fills one toolbox tab with a flat, sorted list of server elements that can be dragged out.
 * create builds the tree viewer, asks the server once for the elements of the kinds the subclass
 * names, and adds drag support. The list is loaded only in create and is not refreshed later.
 */
package de.vw.exam.client.common.ui.views;

import de.vw.exam.client.common.ui.browser.BrowserTools;
import de.vw.exam.client.common.ui.browser.BrowserViewComparator;
import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterLabelProvider;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * A tab of the toolbox: the server's elements of some kinds, to be dragged into the editor the
 * tab belongs to.
 */
public abstract class BaseQSToolbox {

	/**
	 * The elements of the tab.
	 */
	protected TreeViewer treeViewer;

	/**
	 * Creates the tab's controls for the editor with the given id.
	 */
	public void create(Composite parent, String editorPartID) {
		treeViewer = new TreeViewer(parent, SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
		treeViewer.setContentProvider(new ITreeContentProvider() {
			@Override
			public Object[] getElements(Object input) {
				// The input is the list set in create; its elements become the top-level rows.
				return ((List<?>) input).toArray();
			}

			@Override
			public Object[] getChildren(Object parent) {
				// Every element is a leaf, so the tree shows a single flat level.
				return new Object[0];
			}

			@Override
			public Object getParent(Object element) {
				return null;
			}

			@Override
			public boolean hasChildren(Object element) {
				return false;
			}
		});
		treeViewer.setLabelProvider(new BrowserWorkbenchAdapterLabelProvider());
		treeViewer.setComparator(new BrowserViewComparator());
		try {
			// One server call per create; when it fails, the error is logged and no input is set,
			// so the tab stays empty.
			treeViewer.setInput(ExamServerRepo.INSTANCE.srv().modeler().getElements(getElementKindsToDisplay()));
		} catch (ExamException | RemoteException e) {
			Log.logger(this).error("Could not get the toolbox elements from the server. ", e); //$NON-NLS-1$
		}
		// Drag support is added even when loading failed.
		BrowserTools.addDragSupport(treeViewer);
	}

	/**
	 * The kinds of the elements the tab lists.
	 */
	protected abstract Set<ElementKind> getElementKindsToDisplay();
}

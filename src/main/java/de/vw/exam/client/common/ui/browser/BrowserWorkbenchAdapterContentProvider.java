/*
 * Supplies the children of the model browser trees, filtered by element kind. getElements turns
 * the workspace root into the server's project list; below that, children come from the workbench
 * adapters and pass through isShown. hasChildren calls the same filtered getChildren, so container
 * emptiness is checked recursively and can trigger calls further down the tree.
 */
package de.vw.exam.client.common.ui.browser;

import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.ui.model.BaseWorkbenchContentProvider;

/**
 * Content of the model browser trees. The workspace root stands for the server's repository and
 * has its projects as children; a model element has the children its workbench adapter gives.
 * Only elements of the kinds in the filter are shown.
 */
public class BrowserWorkbenchAdapterContentProvider extends BaseWorkbenchContentProvider {

	/**
	 * Kinds that only hold other elements.
	 */
	private static final Set<ElementKind> CONTAINERS = EnumSet.of(ElementKind.PROJECT, ElementKind.PACKAGE,
			ElementKind.LIBRARY, ElementKind.TEST_LOGIC);

	/**
	 * With a null filter every element is shown.
	 */
	private final Set<ElementKind> filter;

	private final boolean showEmptyContainers;

	/**
	 * @param filter
	 *            the kinds to show, null for all; projects are always shown
	 * @param showEmptyContainers
	 *            whether a container that holds no element of a shown kind is shown; in a tree
	 *            that shows only containers, every container is shown
	 */
	public BrowserWorkbenchAdapterContentProvider(Set<ElementKind> filter, boolean showEmptyContainers) {
		this.filter = filter;
		this.showEmptyContainers = showEmptyContainers;
	}

	@Override
	public Object[] getElements(Object element) {
		if (element instanceof IWorkspaceRoot) {
			try {
				// Projects under the root are returned without isShown, so the kind filter never
				// hides them.
				return ExamServerRepo.INSTANCE.srv().modeler().getProjects().toArray();
			} catch (ExamException | RemoteException e) {
				Log.logger(this).error("Could not get the projects from the server. ", e); //$NON-NLS-1$
				// On failure the tree shows no projects rather than an error.
				return new Object[0];
			}
		}
		return getChildren(element);
	}

	@Override
	public Object[] getChildren(Object element) {
		List<Object> shown = new ArrayList<>();
		for (Object child : super.getChildren(element)) {
			if (isShown(child)) {
				shown.add(child);
			}
		}
		return shown.toArray();
	}

	@Override
	public boolean hasChildren(Object element) {
		// Builds the full filtered child list just to test it for emptiness, which can recurse
		// through nested containers.
		return getChildren(element).length > 0;
	}

	private boolean isShown(Object element) {
		// Every child is assumed to be a ModelElementTO; any other child fails the cast.
		ElementKind kind = ((ModelElementTO) element).getType();
		if (filter == null) {
			return true;
		}
		// Projects pass the kind check even when the filter lacks them.
		if (!filter.contains(kind) && kind != ElementKind.PROJECT) {
			return false;
		}
		// Emptiness is checked only for containers, and only when empty containers are hidden and
		// the filter also names a non-container kind. For example, a filter of {PACKAGE} alone
		// shows every package.
		if (showEmptyContainers || !CONTAINERS.contains(kind) || CONTAINERS.containsAll(filter)) {
			return true;
		}
		// A container is shown when at least one child is shown, applied recursively. For example,
		// with a filter of {PACKAGE, X}, where X is not a container kind, a package holding only
		// empty packages is hidden.
		return getChildren(element).length > 0;
	}
}

/*
 * Wraps the platform tree selection dialog with the browser's label, content, order and filter,
 * starting at the workspace root. When asked to, open replaces that root with the only project.
 * getDialogBoundsSettings keeps the dialog's size in the plugin's dialog settings under
 * persistenceKey.
 */
package de.vw.exam.client.common.ui.dialog;

import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.common.ui.browser.BrowserViewComparator;
import de.vw.exam.client.common.ui.browser.BrowserViewFilter;
import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterContentProvider;
import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterLabelProvider;
import de.vw.exam.client.design.vmapping.internal.MappingPlugin;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.widgets.Shell;

/**
 * Selects model elements in a tree of the server's model that shows the given kinds.
 */
public class ElementTreeSelectionDialog extends org.eclipse.ui.dialogs.ElementTreeSelectionDialog {

	private final String persistenceKey;

	private boolean excludeProjectIfUnambiguous;

	/**
	 * @param persistenceKey
	 *            the name under which the dialog keeps its size, or null
	 */
	public ElementTreeSelectionDialog(Shell parent, Set<ElementKind> filter, String persistenceKey) {
		// The content provider gets the kinds to show, and false where the model browser passes
		// true.
		super(parent, new BrowserWorkbenchAdapterLabelProvider(), new BrowserWorkbenchAdapterContentProvider(filter, false));
		this.persistenceKey = persistenceKey;
		setComparator(new BrowserViewComparator());
		addFilter(new BrowserViewFilter());
		setInput(ResourcesPlugin.getWorkspace().getRoot());
	}

	/**
	 * With a single project, the tree starts below it.
	 */
	public void setExcludeProjectIfUnambiguous(boolean exclude) {
		this.excludeProjectIfUnambiguous = exclude;
	}

	@Override
	public int open() {
		// The projects are asked from the server at each open; with zero or several projects, or
		// on a server error, the input stays as it was.
		if (excludeProjectIfUnambiguous) {
			try {
				List<ModelElementTO> projects = ExamServerRepo.INSTANCE.srv().modeler().getProjects();
				if (projects.size() == 1) {
					setInput(projects.get(0));
				}
			} catch (ExamException | RemoteException e) {
				Log.logger(this).error("Could not get the projects from the server. ", e); //$NON-NLS-1$
			}
		}
		return super.open();
	}

	@Override
	protected IDialogSettings getDialogBoundsSettings() {
		if (persistenceKey == null) {
			// Null settings make the platform dialog keep no bounds.
			return null;
		}
		IDialogSettings settings = MappingPlugin.getDefault().getDialogSettings();
		IDialogSettings section = settings.getSection(persistenceKey);
		// The section is created on first use, so all dialogs opened with the same key share one
		// stored size.
		return section != null ? section : settings.addNewSection(persistenceKey);
	}
}

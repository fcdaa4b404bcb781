/*
 * Base of editors that each edit one server model element. It holds the loaded context, the model,
 * the dirty flag and the lock state, and subclasses build their controls through createControl and
 * store through saveContents. Writability follows the lock alone, and TextEditingSupport checks it
 * before every cell edit. The editor is its own part listener; when it closes while writable, it
 * unlocks the element on the server. doSave reports store failures in the log and in an error
 * dialog.
 */
package de.vw.exam.client.common.editor;

import de.vw.exam.client.common.editor.lock.ILockingEditor;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.anyeditor.LockedObjectTO;
import de.vw.exam.shared.ws1.anyeditor.RefContextTO;

import java.rmi.RemoteException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;

/**
 * An editor of one model element that the server loads into {@link #context}. It edits the
 * element only while it holds the element's lock, which it gives up when it closes.
 * 
 * @param <T>
 *            the type of the edited model
 */
public abstract class AbstractExamEditor<T> extends EditorPart implements ILockingEditor, IPartListener {

	/**
	 * The edited model, the resident of the context.
	 */
	protected T model;

	/**
	 * What the server loaded for the editor.
	 */
	protected RefContextTO context;

	/**
	 * True while the model holds changes not yet saved.
	 */
	protected boolean dirty;

	/**
	 * The last lock state the server reported; it is null until getLocks has run, and null counts
	 * as read-only.
	 */
	private LockedObjectTO lock;

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		setSite(site);
		setInput(input);
		setPartName(input.getName());
		// Evaluated once here, so the suffix shows the lock state at init; a lock taken later does
		// not change the tooltip.
		setTitleToolTip(getElementType() + " " + input.getName() + (isWritable() ? "" : " (read-only)")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * Asks the server to lock the loaded element for the user.
	 */
	protected void getLocks() throws ExamException, RemoteException {
		// Reads the element id from context, so context must be set first; the server's answer
		// replaces the lock state whether or not the lock was granted.
		updateModelLockingStatus(ExamServerRepo.INSTANCE.srv().modeler().lock(context.getElementId()));
	}

	/**
	 * Takes over the lock state the server reported.
	 */
	protected void updateModelLockingStatus(LockedObjectTO lockedObject) {
		this.lock = lockedObject;
	}

	@Override
	public boolean isWritable() {
		return lock != null && lock.isLocked();
	}

	/**
	 * Marks the editor as changed.
	 */
	protected void setDirty() {
		dirty = true;
		// PROP_DIRTY makes the workbench refresh the dirty marker and the Save action; this method
		// only ever sets the flag.
		firePropertyChange(PROP_DIRTY);
	}

	@Override
	public boolean isDirty() {
		return dirty;
	}

	@Override
	public void createPartControl(Composite parent) {
		createControl(parent);
	}

	/**
	 * Creates the editor's controls.
	 */
	public abstract void createControl(Composite parent);

	@Override
	public void doSave(IProgressMonitor monitor) {
		try {
			saveContents(monitor);
		} catch (ExamException | RemoteException e) {
			Log.logger(this).error("Could not save " + getPartName(), e); //$NON-NLS-1$
			// After a failed store the editor stays dirty, so the user can try to save again.
			MessageDialog.openError(getSite().getShell(), "Save failed", e.getMessage()); //$NON-NLS-1$
		}
	}

	/**
	 * Stores the model on the server and clears the dirty state when it was stored.
	 */
	protected abstract void saveContents(IProgressMonitor monitor) throws ExamException, RemoteException;

	@Override
	public void doSaveAs() {
		// an element is saved under its own name only
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	/**
	 * The kind of the edited element as the user reads it.
	 */
	protected abstract String getElementType();

	/**
	 * The perspective the editor belongs in.
	 */
	public abstract String getPreferredPerspectiveId();

	/**
	 * Gives the viewer a context menu to which commands contribute under the editor's id.
	 */
	protected void hookContextMenu(StructuredViewer viewer) {
		MenuManager menuManager = new MenuManager();
		// The menu is emptied and refilled each time it opens, so contributions can follow the
		// current selection.
		menuManager.setRemoveAllWhenShown(true);
		menuManager.addMenuListener((IMenuManager manager) -> manager.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS)));
		viewer.getControl().setMenu(menuManager.createContextMenu(viewer.getControl()));
		// Registering with the site opens the menu to plug-in contributions under the editor's id
		// and ties them to the viewer's selection.
		getSite().registerContextMenu(menuManager, viewer);
	}

	@Override
	public void partClosed(IWorkbenchPart part) {
		// As a part listener it can be told about other parts; it unlocks only when this editor
		// closes, and only if it holds the lock.
		if (part != this || !isWritable()) {
			return;
		}
		try {
			ExamServerRepo.INSTANCE.srv().modeler().unlock(context.getElementId());
		} catch (ExamException | RemoteException e) {
			// An unlock failure is only logged, since the editor is closing anyway.
			Log.logger(this).error("Could not unlock " + getPartName(), e); //$NON-NLS-1$
		}
	}

	@Override
	public void partActivated(IWorkbenchPart part) {
		// nothing to do
	}

	@Override
	public void partBroughtToTop(IWorkbenchPart part) {
		// nothing to do
	}

	@Override
	public void partDeactivated(IWorkbenchPart part) {
		// nothing to do
	}

	@Override
	public void partOpened(IWorkbenchPart part) {
		// nothing to do
	}
}

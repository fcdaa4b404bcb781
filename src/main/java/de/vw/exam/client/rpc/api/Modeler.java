package de.vw.exam.client.rpc.api;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.anyeditor.LockedObjectTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.create.CreateElementTO;
import de.vw.exam.shared.ws1.types.FunctionalRight;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Set;

/**
 * The model services of the server.
 */
public interface Modeler {

	/**
	 * The projects of the repository.
	 */
	List<ModelElementTO> getProjects() throws ExamException, RemoteException;

	/**
	 * The elements the given one contains.
	 */
	List<ModelElementTO> getChildren(String id) throws ExamException, RemoteException;

	/**
	 * The containers of the element from its project down, followed by the element itself.
	 */
	List<ModelElementTO> getPath(String id) throws ExamException, RemoteException;

	/**
	 * All elements of the given kinds.
	 */
	List<ModelElementTO> getElements(Set<ElementKind> kinds) throws ExamException, RemoteException;

	/**
	 * The element with the given uuid, or null.
	 */
	BrowserElementTO findByUuid(String uuid) throws ExamException, RemoteException;

	/**
	 * Creates the element and returns it as the browser shows it.
	 */
	BrowserElementTO createElement(CreateElementTO element) throws ExamException, RemoteException;

	/**
	 * The stereotypes that elements of the given kind may have.
	 */
	List<ModelElementTO> getStereotypes(ElementKind kind) throws ExamException, RemoteException;

	/**
	 * The functional rights of the user.
	 */
	Set<FunctionalRight> getFunctionalRights() throws ExamException, RemoteException;

	/**
	 * Locks the element for the user. The answer says whether he holds the lock.
	 */
	LockedObjectTO lock(String id) throws ExamException, RemoteException;

	/**
	 * Gives up the user's lock of the element.
	 */
	void unlock(String id) throws ExamException, RemoteException;
}

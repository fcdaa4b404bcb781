/*
 * Pairs a relation's title with a loader that fetches the related elements through the Properties
 * service. load delegates to the loader unchanged, so ExamException and RemoteException from the
 * server pass through to the caller.
 */
package de.vw.exam.client.common.properties.descriptors;

import de.vw.exam.client.rpc.api.Properties;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import java.rmi.RemoteException;
import java.util.List;

/**
 * A relation of model elements that a relation section lists: its title and how the server gives
 * the related elements.
 */
public class RelationDescriptor {

	/**
	 * Loads the elements related to an element.
	 */
	@FunctionalInterface
	public interface Loader {
		List<ModelElementTO> load(Properties p, ModelElementTO element) throws ExamException, RemoteException;
	}

	private final String title;

	private final Loader loader;

	public RelationDescriptor(String title, Loader loader) {
		this.title = title;
		this.loader = loader;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * The elements related to the element.
	 */
	public List<ModelElementTO> load(Properties p, ModelElementTO element) throws ExamException, RemoteException {
		return loader.load(p, element);
	}
}

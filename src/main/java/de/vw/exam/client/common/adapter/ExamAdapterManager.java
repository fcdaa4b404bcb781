/*
 * Static entry to the platform's adapter lookup: Adapters.adapt returns the object itself when it
 * is already of the type, else asks the object and then the registered factories, such as
 * ModelElementAdapterFactory.
 */
package de.vw.exam.client.common.adapter;

import org.eclipse.core.runtime.Adapters;

/**
 * Finds the adapters the client's plug-ins register for the transfer objects.
 */
public final class ExamAdapterManager {

	private ExamAdapterManager() {
	}

	/**
	 * The adapter of the given type for the object, or null.
	 */
	public static Object getAdapter(Object adaptable, Class<?> adapterType) {
		return Adapters.adapt(adaptable, adapterType);
	}
}

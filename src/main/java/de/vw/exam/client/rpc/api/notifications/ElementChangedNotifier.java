/*
 * Static broadcast point: parts register a Consumer, and notifyElementContentsModified hands the
 * changed element to each of them on the caller's thread.
 */
package de.vw.exam.client.rpc.api.notifications;

import de.vw.exam.shared.ws1.base.ModelElementTO;

import java.util.function.Consumer;

import org.eclipse.core.runtime.ListenerList;

/**
 * Tells the client's parts that the contents of a model element were changed on the server.
 */
public final class ElementChangedNotifier {

	/**
	 * ListenerList ignores a listener added twice and notifies over a snapshot, so listeners may
	 * add or remove themselves during a notification.
	 */
	private static final ListenerList<Consumer<ModelElementTO>> LISTENERS = new ListenerList<>();

	private ElementChangedNotifier() {
	}

	/**
	 * The listener is told of every element whose contents were modified.
	 */
	public static void addListener(Consumer<ModelElementTO> listener) {
		LISTENERS.add(listener);
	}

	public static void removeListener(Consumer<ModelElementTO> listener) {
		LISTENERS.remove(listener);
	}

	/**
	 * Tells the listeners that the element's contents were modified.
	 */
	public static void notifyElementContentsModified(ModelElementTO element) {
		for (Consumer<ModelElementTO> listener : LISTENERS) {
			listener.accept(element);
		}
	}
}

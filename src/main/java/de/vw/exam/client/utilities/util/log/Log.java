/*
 * Turns each error or warning into an Eclipse Status and writes it to the log of the bundle that
 * loaded the owning class.
 */
package de.vw.exam.client.utilities.util.log;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Writes to the log of the plug-in that holds the logging class.
 */
public final class Log {

	private final Class<?> owner;

	private Log(Class<?> owner) {
		this.owner = owner;
	}

	/**
	 * The logger for the given object's class.
	 */
	public static Log logger(Object owner) {
		// Uses the runtime class, so a subclass instance logs under the subclass's bundle; a null
		// owner throws NullPointerException.
		return new Log(owner.getClass());
	}

	public void error(String message) {
		log(IStatus.ERROR, message, null);
	}

	public void error(String message, Throwable t) {
		log(IStatus.ERROR, message, t);
	}

	public void warn(String message, Throwable t) {
		log(IStatus.WARNING, message, t);
	}

	private void log(int severity, String message, Throwable t) {
		Bundle bundle = FrameworkUtil.getBundle(owner);
		// Outside OSGi there is no bundle, so the class name serves as the plug-in id and the
		// status goes to standard error.
		String id = bundle == null ? owner.getName() : bundle.getSymbolicName();
		Status status = new Status(severity, id, message, t);
		if (bundle != null) {
			ILog.of(bundle).log(status);
		} else {
			System.err.println(status);
		}
	}
}

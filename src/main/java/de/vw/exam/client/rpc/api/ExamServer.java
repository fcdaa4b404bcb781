/*
 * Describes one server connection: whether it is connected, and the service objects callers use
 * for modeling, mappings, job results and properties.
 */
package de.vw.exam.client.rpc.api;

/**
 * A connection to the model server, with its services.
 */
public interface ExamServer {

	boolean isConnected();

	/**
	 * Browsing, finding, creating and locking model elements.
	 */
	Modeler modeler();

	/**
	 * Loading, saving, exporting and importing variable mappings.
	 */
	VMapping vmapping();

	/**
	 * The results of operations the server runs as jobs.
	 */
	Jobs jobs();

	/**
	 * The properties the Properties view shows and edits.
	 */
	Properties properties();
}

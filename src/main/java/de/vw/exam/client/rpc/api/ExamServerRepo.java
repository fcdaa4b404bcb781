/*
 * One server handle for the whole client: connect replaces it, get returns it unchecked, and srv
 * returns it only while it reports itself connected.
 */
package de.vw.exam.client.rpc.api;

import de.vw.exam.client.rpc.api.exception.ExamException;

/**
 * Holds the client's connection to the model server.
 */
public enum ExamServerRepo {

	INSTANCE;

	private volatile ExamServer server;

	/**
	 * Makes the given server the one all requests go to.
	 */
	public void connect(ExamServer examServer) {
		this.server = examServer;
	}

	/**
	 * The server, or null when the client is not connected.
	 */
	public ExamServer get() {
		return server;
	}

	/**
	 * The connected server.
	 * 
	 * @throws ExamException
	 *             when the client is not connected
	 */
	public ExamServer srv() throws ExamException {
		// Reads the volatile field once, so the check and the return see the same server.
		ExamServer s = server;
		if (s == null || !s.isConnected()) {
			throw new ExamException("Not connected to a server."); //$NON-NLS-1$
		}
		return s;
	}
}

/*
 * Checked exception that carries only a message; the client's server calls declare it beside
 * RemoteException.
 */
package de.vw.exam.client.rpc.api.exception;

/**
 * The server refused or failed a request.
 */
public class ExamException extends Exception {

	private static final long serialVersionUID = 1L;

	public ExamException(String message) {
		super(message);
	}
}

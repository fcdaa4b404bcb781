/*
 * Subtype of ExamException for requests the user has no right to, so catching ExamException also
 * catches it.
 */
package de.vw.exam.client.rpc.api.exception;

/**
 * The user lacks the right for the request.
 */
public class AuthorizationException extends ExamException {

	private static final long serialVersionUID = 1L;

	public AuthorizationException(String message) {
		super(message);
	}
}

/*
 * Fixes hasResult to false, so run ends with OK_STATUS once the server job finishes without error
 * and never calls handleResult.
 */
package de.vw.exam.client.common.core.job;

/**
 * A server job whose operation yields no result: it only reports success or failure.
 */
public abstract class ServerProgressJobWithoutResult extends ServerProgressJob<Object> {

	protected ServerProgressJobWithoutResult(String name) {
		super(name);
	}

	@Override
	protected boolean hasResult() {
		return false;
	}
}

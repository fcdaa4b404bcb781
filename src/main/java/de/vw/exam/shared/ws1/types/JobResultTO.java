/*
 * Reports a server job's state. While finished is false the job is still running; once it is true,
 * either errorMessage or jobResult holds the outcome.
 */
package de.vw.exam.shared.ws1.types;

/**
 * The state of a server job and, once it is done, its result or the reason it failed.
 */
public class JobResultTO {

	private boolean finished;

	private String errorMessage;

	/**
	 * Typed Object, so the receiver must know which result type the job produces and cast to it.
	 */
	private Object jobResult;

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	/**
	 * Why the job failed, or null.
	 */
	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public Object getJobResult() {
		return jobResult;
	}

	public void setJobResult(Object jobResult) {
		this.jobResult = jobResult;
	}
}

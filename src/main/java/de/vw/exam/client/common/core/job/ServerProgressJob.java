/*
 * Runs a server operation as an Eclipse background job. run calls executeOperation to start the
 * operation, then polls the server's job service every POLL_INTERVAL milliseconds until the server
 * reports the job as finished. An error message reported by the server, or a thrown ExamException
 * or RemoteException, becomes an ERROR status. Cancelling the monitor or interrupting the thread
 * yields CANCEL_STATUS. Otherwise, when hasResult is true, extractResult casts the server's result
 * and handleResult turns it into the job's status.
 */
package de.vw.exam.client.common.core.job;

import de.vw.exam.client.design.vmapping.internal.MappingPlugin;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.types.JobResultTO;

import java.rmi.RemoteException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * A job that starts an operation on the server, follows the server's job id until that job is
 * finished and hands its result on. A failure, thrown or reported by the server, becomes an ERROR
 * status.
 *
 * @param <R>
 *            the type of the operation's result
 */
public abstract class ServerProgressJob<R> extends Job {

	/** Milliseconds between two looks at the server job. */
	private static final long POLL_INTERVAL = 200;

	protected ServerProgressJob(String name) {
		super(name);
	}

	/**
	 * Starts the operation on the server.
	 *
	 * @return the id of the server job
	 */
	protected abstract int executeOperation() throws RemoteException, ExamException;

	/**
	 * Whether the operation yields a result that {@link #handleResult(Object)} takes.
	 */
	protected abstract boolean hasResult();

	/**
	 * The result of the finished server job.
	 */
	@SuppressWarnings("unchecked")
	protected R extractResult(JobResultTO jobResult) {
		return (R) jobResult.getJobResult();
	}

	/**
	 * Works with the result; the returned status is the job's.
	 */
	protected IStatus handleResult(R result) {
		return Status.OK_STATUS;
	}

	/**
	 * The connected server.
	 */
	protected ExamServer getServer() throws ExamException {
		return ExamServerRepo.INSTANCE.srv();
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		// The server reports no amount of work, so progress stays indeterminate.
		monitor.beginTask(getName(), IProgressMonitor.UNKNOWN);
		try {
			int jobId = executeOperation();
			JobResultTO jobResult = getServer().jobs().getJobResult(jobId);
			// Cancellation is only noticed between polls, so it takes effect after at most about
			// 200 ms plus one server call; nothing here stops the server job.
			while (!jobResult.isFinished()) {
				if (monitor.isCanceled()) {
					return Status.CANCEL_STATUS;
				}
				Thread.sleep(POLL_INTERVAL);
				jobResult = getServer().jobs().getJobResult(jobId);
			}
			if (jobResult.getErrorMessage() != null) {
				// Example: a job named "Export" whose server job reported the message "disk full"
				// ends with the status text "Export: disk full".
				return new Status(IStatus.ERROR, MappingPlugin.PLUGIN_ID, getName() + ": " + jobResult.getErrorMessage()); //$NON-NLS-1$
			}
			return hasResult() ? handleResult(extractResult(jobResult)) : Status.OK_STATUS;
		} catch (ExamException | RemoteException e) {
			return new Status(IStatus.ERROR, MappingPlugin.PLUGIN_ID, getName() + ": " + e.getMessage(), e); //$NON-NLS-1$
		} catch (InterruptedException e) {
			// sleep clears the interrupt flag when it throws, so it is set again for code further
			// up the thread.
			Thread.currentThread().interrupt();
			return Status.CANCEL_STATUS;
		} finally {
			monitor.done();
		}
	}
}

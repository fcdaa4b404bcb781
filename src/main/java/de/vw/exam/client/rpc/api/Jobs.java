package de.vw.exam.client.rpc.api;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.types.JobResultTO;

import java.rmi.RemoteException;

/**
 * The results of operations the server runs as jobs.
 */
public interface Jobs {

	/**
	 * The state of the job, with its result once it is done.
	 */
	JobResultTO getJobResult(int jobId) throws ExamException, RemoteException;
}

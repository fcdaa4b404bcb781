/* Stand-in for the EXAM model server, which is a separate program: the results of its jobs. */
package de.vw.exam.server.stub;

import de.vw.exam.client.rpc.api.Jobs;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.types.JobResultTO;

/**
 * Answers with the jobs the repository ran (see {@link StubRepository#runJob}); they are all
 * finished.
 */
class StubJobs implements Jobs {

	private final StubRepository repository;

	StubJobs(StubRepository repository) {
		this.repository = repository;
	}

	@Override
	public JobResultTO getJobResult(int jobId) throws ExamException {
		return repository.jobResult(jobId);
	}
}

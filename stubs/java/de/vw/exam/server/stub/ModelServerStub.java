/* Stand-in for the EXAM model server, which is a separate program: this class runs in the client's process instead. */
package de.vw.exam.server.stub;

import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.Jobs;
import de.vw.exam.client.rpc.api.Modeler;
import de.vw.exam.client.rpc.api.Properties;
import de.vw.exam.client.rpc.api.VMapping;
import de.vw.exam.shared.ws1.types.FunctionalRight;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Set;

/**
 * An in-process model server holding the model of a seed data file (format: see the top of
 * {@code stubs/model.txt}) in memory. Nothing is written back to the file.
 */
public class ModelServerStub implements ExamServer {

	private final StubRepository repository;

	private final Modeler modeler;

	private final VMapping vmapping;

	private final Jobs jobs;

	/**
	 * Reads the model from the data file (UTF-8).
	 *
	 * @throws UncheckedIOException
	 *             when the file cannot be read or holds a malformed line
	 */
	public ModelServerStub(URL model) {
		try {
			repository = new StubRepository(model);
		} catch (IOException e) {
			throw new UncheckedIOException("Could not read the model " + model, e);
		}
		modeler = new StubModeler(repository);
		vmapping = new StubVMapping(repository);
		jobs = new StubJobs(repository);
	}

	@Override
	public boolean isConnected() {
		return repository != null;
	}

	@Override
	public Modeler modeler() {
		return modeler;
	}

	@Override
	public VMapping vmapping() {
		return vmapping;
	}

	@Override
	public Jobs jobs() {
		return jobs;
	}

	@Override
	public Properties properties() {
		return new StubProperties(repository);
	}

	/**
	 * The user's functional rights: the live set the server answers from, so a test can take a
	 * right away and give it back.
	 */
	public Set<FunctionalRight> getRights() {
		return repository.rights();
	}
}

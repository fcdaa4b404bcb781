/* Stand-in for the EXAM model server, which is a separate program: its model services. */
package de.vw.exam.server.stub;

import de.vw.exam.client.rpc.api.Modeler;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.server.stub.StubRepository.Element;
import de.vw.exam.shared.ws1.anyeditor.LockedObjectTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.create.CreateElementTO;
import de.vw.exam.shared.ws1.types.FunctionalRight;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * Browsing, finding, creating and locking the repository's elements. Every answer is built anew from the
 * repository's records.
 */
class StubModeler implements Modeler {

	private final StubRepository repository;

	private final StubCreation creation;

	StubModeler(StubRepository repository) {
		this.repository = repository;
		this.creation = new StubCreation(repository);
	}

	@Override
	public List<ModelElementTO> getProjects() {
		return StubRepository.toTOs(repository.children(null));
	}

	@Override
	public List<ModelElementTO> getChildren(String id) throws ExamException {
		repository.require(id);
		return StubRepository.toTOs(repository.children(id));
	}

	@Override
	public List<ModelElementTO> getPath(String id) throws ExamException {
		return StubRepository.toTOs(repository.path(id));
	}

	@Override
	public List<ModelElementTO> getElements(Set<ElementKind> kinds) {
		return StubRepository.toTOs(repository.elements(kinds));
	}

	@Override
	public BrowserElementTO findByUuid(String uuid) {
		Element e = repository.element(uuid);
		return e == null ? null : StubRepository.toTO(e);
	}

	@Override
	public BrowserElementTO createElement(CreateElementTO element) throws ExamException {
		return creation.create(element);
	}

	/**
	 * The stereotypes whose attribute {@value StubRepository#APPLIES_TO} lists the kind.
	 */
	@Override
	public List<ModelElementTO> getStereotypes(ElementKind kind) {
		List<ModelElementTO> list = new ArrayList<>();
		for (Element e : repository.elements(ElementKind.STEREOTYPE.getSingleton())) {
			if (e.list(StubRepository.APPLIES_TO).contains(kind.name())) {
				list.add(StubRepository.toTO(e));
			}
		}
		return list;
	}

	@Override
	public Set<FunctionalRight> getFunctionalRights() {
		Set<FunctionalRight> copy = EnumSet.noneOf(FunctionalRight.class);
		copy.addAll(repository.rights());
		return copy;
	}

	@Override
	public LockedObjectTO lock(String id) throws ExamException {
		return repository.lock(id, StubRepository.USER);
	}

	@Override
	public void unlock(String id) throws ExamException {
		repository.unlock(id, StubRepository.USER);
	}
}

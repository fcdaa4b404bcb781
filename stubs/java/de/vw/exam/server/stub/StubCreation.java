/* Stand-in for the EXAM model server, which is a separate program: creating model elements. */
package de.vw.exam.server.stub;

import static de.vw.exam.server.stub.StubRepository.CATEGORY;
import static de.vw.exam.server.stub.StubRepository.PY_TYPE;

import de.vw.exam.client.rpc.api.exception.AuthorizationException;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.server.stub.StubRepository.Element;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.create.CreateElementTO;
import de.vw.exam.shared.ws1.create.CreateMappingClassTO;
import de.vw.exam.shared.ws1.create.CreateMappingVariableTO;
import de.vw.exam.shared.ws1.create.CreateVariableMappingTO;
import de.vw.exam.shared.ws1.types.FunctionalRight;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Creates variable mappings and mapping classes in a package and mapping variables in a mapping
 * class, each under a new uuid. A name must be given and be new in its container; a mapping
 * variable needs the user's right to create one.
 */
class StubCreation {

	private final StubRepository repository;

	StubCreation(StubRepository repository) {
		this.repository = repository;
	}

	/**
	 * Creates the element the transfer object describes.
	 *
	 * @return the new element as the browser shows it
	 */
	BrowserElementTO create(CreateElementTO to) throws ExamException {
		Map<String, String> attributes = new LinkedHashMap<>();
		ElementKind kind;
		ElementKind containerKind = ElementKind.PACKAGE;
		if (to instanceof CreateVariableMappingTO vm) {
			kind = ElementKind.VARIABLE_MAPPING;
			put(attributes, CATEGORY, repository.categoryId(vm.getCategory()));
		} else if (to instanceof CreateMappingClassTO mc) {
			kind = ElementKind.MAPPING_CLASS;
			put(attributes, StubRepository.BASES, ids(mc.getBaseClassIds(), ElementKind.MAPPING_CLASS));
		} else if (to instanceof CreateMappingVariableTO mv) {
			if (!repository.rights().contains(FunctionalRight.CREATE_MAPPING_VARIABLE)) {
				throw new AuthorizationException("The user has no right to create mapping variables.");
			}
			kind = ElementKind.MAPPING_VARIABLE;
			containerKind = ElementKind.MAPPING_CLASS;
			put(attributes, PY_TYPE, mv.getPyType());
			if (mv.getDefaultShortnameId() != null) {
				put(attributes, StubRepository.DEFAULT_SHORTNAME,
						repository.require(mv.getDefaultShortnameId(), ElementKind.SHORT_NAME).id());
			}
		} else {
			throw new ExamException("Elements of this kind cannot be created.");
		}
		ids(to.getStereotypeIds(), ElementKind.STEREOTYPE);
		String name = to.getName() == null ? "" : to.getName().trim();
		if (name.isEmpty()) {
			throw new ExamException("The name is missing.");
		}
		if (to.getContainerId() == null) {
			throw new ExamException("The " + containerKind.getEnglishText() + " is missing.");
		}
		synchronized (repository) {
			Element container = repository.require(to.getContainerId(), containerKind);
			for (Element sibling : repository.children(container.id())) {
				if (sibling.name().equals(name)) {
					throw new ExamException(container.name() + " already holds an element named " + name + ".");
				}
			}
			Element created = new Element(kind, UUID.randomUUID().toString(), container.id(), name, attributes);
			repository.putElement(created);
			return StubRepository.toTO(created);
		}
	}

	/**
	 * The ids, comma separated, after checking that each names an element of the kind.
	 */
	private String ids(List<String> ids, ElementKind kind) throws ExamException {
		for (String id : ids) {
			repository.require(id, kind);
		}
		return String.join(",", ids);
	}

	private static void put(Map<String, String> attributes, String key, String value) {
		if (value != null && !value.isEmpty()) {
			attributes.put(key, value);
		}
	}
}

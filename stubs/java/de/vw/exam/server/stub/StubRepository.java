/* Stand-in for the EXAM model server, which is a separate program: the in-memory repository behind the stand-in's services. */
package de.vw.exam.server.stub;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.anyeditor.LockedObjectTO;
import de.vw.exam.shared.ws1.base.MappingVariableTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.ShortnameTO;
import de.vw.exam.shared.ws1.base.VariableMappingTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.LiteralBrowserTO;
import de.vw.exam.shared.ws1.browser.MappingClassBrowserTO;
import de.vw.exam.shared.ws1.types.FunctionalRight;
import de.vw.exam.shared.ws1.types.JobResultTO;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;
import de.vw.exam.shared.ws1.types.NameTO;
import de.vw.exam.shared.ws1.types.PlaceholderNameTO;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The repository of the stand-in server: elements, the value rows of the variable mappings,
 * the user's functional rights, locks and job results, read from the seed data file (its format
 * is documented at the top of {@code stubs/model.txt}). It keeps only its own immutable records;
 * the services build fresh transfer objects from them, so the client never shares an object
 * with the repository.
 */
final class StubRepository {

	/**
	 * The user the client works as.
	 */
	static final String USER = "stubUser";

	/** Element attribute: true when the element may not be changed. */
	static final String READ_ONLY = "readOnly";
	/** Mapping attribute: the ids of its mapping classes, comma separated. */
	static final String CLASSES = "classes";
	/** Mapping class attribute: the ids of its base classes, comma separated. */
	static final String BASES = "bases";
	/** Mapping variable attribute: the id of its default shortname. */
	static final String DEFAULT_SHORTNAME = "defaultShortname";
	/** Stereotype attribute: the element kinds it applies to, comma separated. */
	static final String APPLIES_TO = "appliesTo";

	/** Value row fields. */
	static final String SHORTNAME_NAME = "shortnameName";
	static final String SHORTNAME_REF = "shortnameRef";
	static final String SIMULATION_VARIABLE = "simulationVariable";
	static final String UNIT = "unit";
	static final String TASK = "task";
	static final String DESCRIPTION = "description";
	/** The name of the row's mapping variable, shown when the variable is gone. */
	static final String VARIABLE_NAME = "variableName";

	/** Variable mapping attribute: the id of its category literal. */
	static final String CATEGORY = "category";

	/** Mapping variable attribute: its py type. */
	static final String PY_TYPE = "pyType";

	/** The enum whose literals are the categories of variable mappings. */
	static final String CATEGORIES = "4f58d222-0a68-40a5-8337-a0de34de1948";

	/** Element attribute: where the placeholders of the element's name stand. */
	static final String PLACEHOLDERS = "placeholders";

	/**
	 * A model element; parentId is null for a project.
	 */
	record Element(ElementKind kind, String id, String parentId, String name, Map<String, String> attributes) {

		Element {
			attributes = Collections.unmodifiableMap(new LinkedHashMap<>(attributes));
		}

		String attribute(String key) {
			return attributes.get(key);
		}

		/**
		 * The comma separated entries of the attribute, empty when it is not set.
		 */
		List<String> list(String key) {
			return splitList(attributes.get(key));
		}

		boolean isReadOnly() {
			return Boolean.parseBoolean(attributes.get(READ_ONLY));
		}

		/**
		 * A copy with the attribute set, or removed for a null value.
		 */
		Element with(String key, String value) {
			Map<String, String> a = new LinkedHashMap<>(attributes);
			if (value == null) {
				a.remove(key);
			} else {
				a.put(key, value);
			}
			return new Element(kind, id, parentId, name, a);
		}
	}

	/**
	 * The values of one mapping variable of one mapping class in a variable mapping. The fields
	 * hold only non-empty values, keyed by the field names above.
	 */
	record ValueRow(String mappingId, String classId, String variableId, Map<String, String> fields) {

		ValueRow {
			fields = Collections.unmodifiableMap(new LinkedHashMap<>(fields));
		}

		String field(String key) {
			return fields.get(key);
		}
	}

	private final Map<String, Element> elements = new LinkedHashMap<>();

	private final List<ValueRow> values = new ArrayList<>();

	private final Set<FunctionalRight> rights = new CopyOnWriteArraySet<>();

	/** element id → user holding its lock */
	private final Map<String, String> locks = new HashMap<>();

	private final Map<Integer, JobResultTO> jobs = new HashMap<>();

	private int lastJobId;

	/**
	 * Reads the seed data file.
	 */
	StubRepository(URL model) throws IOException {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(model.openStream(), StandardCharsets.UTF_8))) {
			int lineNo = 0;
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				lineNo++;
				if (line.isBlank() || line.startsWith("#")) {
					continue;
				}
				try {
					readRecord(line.split("\t", -1));
				} catch (RuntimeException e) {
					throw new IOException(model + " line " + lineNo + ": " + e.getMessage(), e);
				}
			}
		}
		for (Element e : new ArrayList<>(elements.values())) {
			if (e.name().contains("${")) { //$NON-NLS-1$
				putElement(expandPlaceholders(e));
			}
		}
	}

	/**
	 * The id of the category literal with the given name; null for none.
	 */
	String categoryId(String category) throws ExamException {
		if (category == null || category.isEmpty()) {
			return null;
		}
		for (Element literal : children(CATEGORIES)) {
			if (literal.name().equals(category)) {
				return literal.id();
			}
		}
		throw new ExamException("Unknown category: " + category);
	}

	/**
	 * Replaces each placeholder "${id}" in the element's name by the name of the element with that
	 * id, and notes where it stands in the attribute {@value #PLACEHOLDERS} as
	 * "KIND:id@offset+length" entries.
	 */
	private Element expandPlaceholders(Element e) {
		StringBuilder name = new StringBuilder();
		List<String> places = new ArrayList<>();
		Matcher m = Pattern.compile("\\$\\{([^}]*)\\}").matcher(e.name()); //$NON-NLS-1$
		int last = 0;
		while (m.find()) {
			Element ref = element(m.group(1));
			name.append(e.name(), last, m.start());
			places.add(ref.kind() + ":" + ref.id() + "@" + name.length() + "+" + ref.name().length()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			name.append(ref.name());
			last = m.end();
		}
		name.append(e.name().substring(last));
		Map<String, String> attributes = new LinkedHashMap<>(e.attributes());
		attributes.put(PLACEHOLDERS, String.join(",", places)); //$NON-NLS-1$
		return new Element(e.kind(), e.id(), e.parentId(), name.toString(), attributes);
	}

	private void readRecord(String[] f) {
		switch (f[0]) {
		case "element" -> putElement(new Element(ElementKind.valueOf(f[1]), f[2], "-".equals(f[3]) ? null : f[3], f[4],
				f.length > 5 ? parseMap(f[5]) : Map.of()));
		case "value" -> values.add(new ValueRow(f[1], f[2], f[3], f.length > 4 ? parseMap(f[4]) : Map.of()));
		case "right" -> rights.add(FunctionalRight.valueOf(f[1]));
		case "lock" -> locks.put(f[1], f[2]);
		default -> throw new IllegalArgumentException("unknown record " + f[0]);
		}
	}

	private static Map<String, String> parseMap(String text) {
		Map<String, String> map = new LinkedHashMap<>();
		for (String entry : text.split(";")) {
			int eq = entry.indexOf('=');
			if (eq > 0) {
				map.put(entry.substring(0, eq).trim(), entry.substring(eq + 1));
			} else if (!entry.isBlank() && !"-".equals(entry.trim())) {
				throw new IllegalArgumentException("not key=value: " + entry);
			}
		}
		return map;
	}

	/**
	 * The non-empty entries of a comma separated list.
	 */
	static List<String> splitList(String text) {
		List<String> list = new ArrayList<>();
		if (text != null) {
			for (String s : text.split(",")) {
				if (!s.isBlank()) {
					list.add(s.trim());
				}
			}
		}
		return list;
	}

	// ---- elements

	/**
	 * The element, or null.
	 */
	synchronized Element element(String id) {
		return id == null ? null : elements.get(id);
	}

	/**
	 * The element if it is of the given kind, else null.
	 */
	Element element(String id, ElementKind kind) {
		Element e = element(id);
		return e != null && e.kind() == kind ? e : null;
	}

	/**
	 * The element.
	 *
	 * @throws ExamException
	 *             when there is none with the id
	 */
	synchronized Element require(String id) throws ExamException {
		Element e = elements.get(id);
		if (e == null) {
			throw new ExamException("Unknown element: " + id);
		}
		return e;
	}

	/**
	 * The element, which must be of the given kind.
	 */
	Element require(String id, ElementKind kind) throws ExamException {
		Element e = require(id);
		if (e.kind() != kind) {
			throw new ExamException(e.name() + " is not a " + kind.getEnglishText() + ".");
		}
		return e;
	}

	/**
	 * Adds the element, or replaces the one with its id in place.
	 */
	synchronized void putElement(Element element) {
		elements.put(element.id(), element);
	}

	/**
	 * Sets an attribute of the element; a null value removes it.
	 */
	synchronized void setAttribute(String id, String key, String value) throws ExamException {
		putElement(require(id).with(key, value));
	}

	/**
	 * All elements of the given kinds, in file order.
	 */
	synchronized List<Element> elements(Set<ElementKind> kinds) {
		List<Element> list = new ArrayList<>();
		for (Element e : elements.values()) {
			if (kinds.contains(e.kind())) {
				list.add(e);
			}
		}
		return list;
	}

	/**
	 * The direct children of the element (null: the projects), in file order.
	 */
	synchronized List<Element> children(String parentId) {
		List<Element> list = new ArrayList<>();
		for (Element e : elements.values()) {
			if (parentId == null ? e.parentId() == null : parentId.equals(e.parentId())) {
				list.add(e);
			}
		}
		return list;
	}

	/**
	 * The containers of the element from its project down, then the element itself.
	 */
	synchronized List<Element> path(String id) throws ExamException {
		List<Element> path = new ArrayList<>();
		for (Element e = require(id); e != null; e = e.parentId() == null ? null : elements.get(e.parentId())) {
			path.add(0, e);
		}
		return path;
	}

	/**
	 * The mapping variables of the mapping class and of its base classes (attribute
	 * {@value #BASES}, transitively): own variables first, each variable once.
	 */
	synchronized List<Element> variables(String classId) {
		List<Element> list = new ArrayList<>();
		collectVariables(classId, new HashSet<>(), list);
		return list;
	}

	private void collectVariables(String classId, Set<String> visited, List<Element> list) {
		Element mc = elements.get(classId);
		if (mc == null || !visited.add(classId)) {
			return;
		}
		for (Element child : children(classId)) {
			if (child.kind() == ElementKind.MAPPING_VARIABLE) {
				list.add(child);
			}
		}
		for (String base : mc.list(BASES)) {
			collectVariables(base, visited, list);
		}
	}

	// ---- mapping values

	/**
	 * The value rows of the variable mapping, in stored order.
	 */
	synchronized List<ValueRow> values(String mappingId) {
		List<ValueRow> list = new ArrayList<>();
		for (ValueRow row : values) {
			if (row.mappingId().equals(mappingId)) {
				list.add(row);
			}
		}
		return list;
	}

	/**
	 * Stores the variable mapping's content: its mapping classes (attribute {@value #CLASSES})
	 * and value rows, replacing the old ones.
	 */
	synchronized void storeMapping(String mappingId, List<String> classIds, List<ValueRow> rows) throws ExamException {
		setAttribute(mappingId, CLASSES, String.join(",", classIds));
		values.removeIf(row -> row.mappingId().equals(mappingId));
		values.addAll(rows);
	}

	// ---- rights

	/**
	 * The user's functional rights: the live set, which may be changed.
	 */
	Set<FunctionalRight> rights() {
		return rights;
	}

	// ---- locks

	/**
	 * Locks the element for the user unless it is read-only or another user holds its lock.
	 */
	synchronized LockedObjectTO lock(String id, String user) throws ExamException {
		LockedObjectTO state = lockState(id, user);
		if (state.getReason() == null) {
			locks.put(id, user);
			return new LockedObjectTO(true, null);
		}
		return state;
	}

	/**
	 * Gives up the user's lock of the element, if he holds it.
	 */
	synchronized void unlock(String id, String user) throws ExamException {
		require(id);
		locks.remove(id, user);
	}

	/**
	 * True when the user holds the element's lock.
	 */
	synchronized boolean isLockedBy(String id, String user) {
		return user.equals(locks.get(id));
	}

	/**
	 * The element's lock state for the user, without changing it: locked when he holds the lock,
	 * else not locked with the reason he cannot lock it, or with a null reason when he may.
	 */
	synchronized LockedObjectTO lockState(String id, String user) throws ExamException {
		Element e = require(id);
		String owner = locks.get(id);
		if (user.equals(owner)) {
			return new LockedObjectTO(true, null);
		}
		if (e.isReadOnly()) {
			return new LockedObjectTO(false, e.name() + " is read-only.");
		}
		if (owner != null) {
			return new LockedObjectTO(false, "Locked by " + owner + ".");
		}
		return new LockedObjectTO(false, null);
	}

	// ---- jobs

	/**
	 * Runs the work at once and keeps its result, or its failure's message, as a finished job.
	 *
	 * @return the job's id
	 */
	int runJob(Callable<Object> work) {
		JobResultTO result = new JobResultTO();
		try {
			result.setJobResult(work.call());
		} catch (Exception e) {
			result.setErrorMessage(e.getMessage() != null ? e.getMessage() : e.toString());
		}
		result.setFinished(true);
		synchronized (this) {
			jobs.put(++lastJobId, result);
			return lastJobId;
		}
	}

	/**
	 * A copy of the job's state.
	 */
	synchronized JobResultTO jobResult(int jobId) throws ExamException {
		JobResultTO stored = jobs.get(jobId);
		if (stored == null) {
			throw new ExamException("Unknown job: " + jobId);
		}
		JobResultTO copy = new JobResultTO();
		copy.setFinished(stored.isFinished());
		copy.setErrorMessage(stored.getErrorMessage());
		copy.setJobResult(stored.getJobResult());
		return copy;
	}

	// ---- transfer objects

	/**
	 * A new transfer object for the element, of the class the client expects for its kind.
	 */
	static ModelElementTO toTO(Element e) {
		ModelElementTO to = switch (e.kind()) {
		case MAPPING_CLASS -> new MappingClassBrowserTO();
		case MAPPING_VARIABLE -> new MappingVariableTO();
		case SHORT_NAME -> new ShortnameTO();
		case VARIABLE_MAPPING -> new VariableMappingTO();
		case ENUM_LITERAL -> new LiteralBrowserTO();
		default -> new ModelElementTO();
		};
		to.setId(e.id());
		to.setType(e.kind());
		to.setName(e.attribute(PLACEHOLDERS) == null ? new NameTO(e.name()) : placeholderName(e));
		return to;
	}

	/**
	 * The name of an element with placeholders, each a reference to the element it names.
	 */
	private static PlaceholderNameTO placeholderName(Element e) {
		PlaceholderNameTO name = new PlaceholderNameTO();
		name.setDisplayText(e.name());
		for (String place : splitList(e.attribute(PLACEHOLDERS))) {
			String[] p = place.split("[:@+]"); //$NON-NLS-1$
			int offset = Integer.parseInt(p[2]);
			int length = Integer.parseInt(p[3]);
			Element ref = new Element(ElementKind.valueOf(p[0]), p[1], null, e.name().substring(offset, offset + length), Map.of());
			name.getReferences().add(new ExpandedReferencingStringTO.Reference(offset, length, toTO(ref)));
		}
		return name;
	}

	/**
	 * New transfer objects for the elements.
	 */
	static List<ModelElementTO> toTOs(List<Element> list) {
		List<ModelElementTO> tos = new ArrayList<>();
		for (Element e : list) {
			tos.add(toTO(e));
		}
		return tos;
	}
}

/* Stand-in for the EXAM model server, which is a separate program: export and import of variable mapping files. */
package de.vw.exam.server.stub;

import static de.vw.exam.server.stub.StubRepository.CATEGORY;
import static de.vw.exam.server.stub.StubRepository.CLASSES;
import static de.vw.exam.server.stub.StubRepository.DESCRIPTION;
import static de.vw.exam.server.stub.StubRepository.SHORTNAME_NAME;
import static de.vw.exam.server.stub.StubRepository.SHORTNAME_REF;
import static de.vw.exam.server.stub.StubRepository.SIMULATION_VARIABLE;
import static de.vw.exam.server.stub.StubRepository.TASK;
import static de.vw.exam.server.stub.StubRepository.UNIT;
import static de.vw.exam.server.stub.StubRepository.VARIABLE_NAME;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.server.stub.StubRepository.Element;
import de.vw.exam.server.stub.StubRepository.ValueRow;
import de.vw.exam.server.stub.StubVMapping.Refs;
import de.vw.exam.shared.ws1.anyeditor.RefContextTO;
import de.vw.exam.shared.ws1.base.ShortnameTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.types.FileTO;
import de.vw.exam.shared.ws1.types.FunctionalRight;
import de.vw.exam.shared.ws1.types.impl.TypesFactoryImpl;
import de.vw.exam.shared.ws1.varmapping.VMContainerConflictTO;
import de.vw.exam.shared.ws1.varmapping.VMCreateMappingClassInstanceTaskTO;
import de.vw.exam.shared.ws1.varmapping.VMCreateMappingClassTaskTO;
import de.vw.exam.shared.ws1.varmapping.VMCreateMappingValueTaskTO;
import de.vw.exam.shared.ws1.varmapping.VMCreateMappingVariableTaskTO;
import de.vw.exam.shared.ws1.varmapping.VMDuplicateNameConflictTO;
import de.vw.exam.shared.ws1.varmapping.VMIgnoreCreateMappingClassTaskTO;
import de.vw.exam.shared.ws1.varmapping.VMIgnoreEmptyValueTaskTO;
import de.vw.exam.shared.ws1.varmapping.VMIgnoreMappingValueTaskTO;
import de.vw.exam.shared.ws1.varmapping.VMIgnoreRenameMappingClassTaskTO;
import de.vw.exam.shared.ws1.varmapping.VMIgnoreRenameMappingVariableTaskTO;
import de.vw.exam.shared.ws1.varmapping.VMIgnoreUpdateTaskTO;
import de.vw.exam.shared.ws1.varmapping.VMImportConflictTO;
import de.vw.exam.shared.ws1.varmapping.VMImportTaskTO;
import de.vw.exam.shared.ws1.varmapping.VMImportVariableMappingCTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingClassInstanceTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingValueTaskTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingVariablePairTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingVariableTO;
import de.vw.exam.shared.ws1.varmapping.VMMissingFunctionalRightConflictTO;
import de.vw.exam.shared.ws1.varmapping.VMMissingRightsConflictTO;
import de.vw.exam.shared.ws1.varmapping.VMNameConflictTO;
import de.vw.exam.shared.ws1.varmapping.VMProtocolTaskTO;
import de.vw.exam.shared.ws1.varmapping.VMShortnameConflictTO;
import de.vw.exam.shared.ws1.varmapping.VMUpdateMappingValueTaskTO;
import de.vw.exam.shared.ws1.varmapping.VMUpdateTaskTO;
import de.vw.exam.shared.ws1.varmapping.VMXMLMappingVariableTO;
import de.vw.exam.shared.ws1.varmapping.impl.VMModelMappingVariableTOImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Exports variable mappings to the stand-in's own mapping file and imports such files, each as a
 * job of the repository. The file is plain XML:
 *
 * <pre>
 * &lt;variableMapping uuid="vmEngine" name="EngineMapping" categoryUuid="litEngine" category="Engine"&gt;
 *   &lt;mappingClass uuid="mcEngine" name="Mc_Engine"&gt;
 *     &lt;mappingVariable uuid="mvSpeed" name="Speed" shortnameName="SN_ENGINE_SPEED" shortnameRef="snEngineSpeed"
 *         simulationVariable="Model/Engine/n_Eng" unit="rpm" task="Task_10ms" description="Engine speed"/&gt;
 * </pre>
 *
 * One mappingClass per class of the mapping and one mappingVariable per variable of the class,
 * inherited ones included; shortnameName is the typed shortname or the name of the one referred
 * to, shortnameRef the uuid of that one. A missing attribute is an empty value. An import creates
 * the classes and variables the model lacks under their uuid, or under a new one when that is
 * empty or taken.
 */
class StubImportExport {

	private static final String MAPPING = "variableMapping";
	private static final String CLASS = "mappingClass";
	private static final String VARIABLE = "mappingVariable";
	private static final String UUID = "uuid";
	private static final String NAME = "name";
	private static final String CATEGORY_UUID = "categoryUuid";

	/** The value fields the file holds besides the shortname. */
	private static final String[] FIELDS = { SIMULATION_VARIABLE, UNIT, TASK, DESCRIPTION };

	private final StubRepository repository;

	StubImportExport(StubRepository repository) {
		this.repository = repository;
	}

	/**
	 * Starts the export of the mapping; the job's result is the file, a {@link FileTO}.
	 */
	int exportVariableMapping(String mappingId) {
		return repository.runJob(() -> export(mappingId));
	}

	/**
	 * Starts comparing the file with the mapping; the job's result is a {@link RefContextTO}
	 * holding a {@link VMImportVariableMappingCTO}.
	 */
	int createImportTasks(String mappingId, FileTO file) {
		return repository.runJob(() -> {
			try (InputStream in = file.getFileContent().getInputStream()) {
				return importContext(mappingId, DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in));
			}
		});
	}

	/**
	 * Starts carrying out the tasks on the mapping.
	 */
	int importVariableMapping(String mappingId, List<VMImportTaskTO> tasks) {
		return repository.runJob(() -> {
			apply(mappingId, tasks);
			return null;
		});
	}

	// ---- export

	private FileTO export(String mappingId) throws Exception {
		Element vm = repository.require(mappingId, ElementKind.VARIABLE_MAPPING);
		Element category = repository.element(vm.attribute(CATEGORY), ElementKind.ENUM_LITERAL);
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Node root = add(doc, MAPPING, UUID, vm.id(), NAME, vm.name(), CATEGORY_UUID,
				category == null ? null : category.id(), CATEGORY, category == null ? null : category.name());
		List<ValueRow> rows = repository.values(mappingId);
		for (String classId : vm.list(CLASSES)) {
			Element mc = repository.element(classId, ElementKind.MAPPING_CLASS);
			if (mc == null) {
				continue;
			}
			Node c = add(root, CLASS, UUID, mc.id(), NAME, mc.name());
			for (Element var : repository.variables(classId)) {
				ValueRow row = row(rows, classId, var.id());
				Element sn = row == null ? null : repository.element(row.field(SHORTNAME_REF), ElementKind.SHORT_NAME);
				org.w3c.dom.Element v = add(c, VARIABLE, UUID, var.id(), NAME, var.name(), SHORTNAME_NAME,
						sn != null ? sn.name() : field(row, SHORTNAME_NAME), SHORTNAME_REF, sn == null ? null : sn.id());
				for (String key : FIELDS) {
					if (field(row, key) != null) {
						v.setAttribute(key, field(row, key));
					}
				}
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.transform(new DOMSource(doc), new StreamResult(out));
		FileTO file = TypesFactoryImpl.eINSTANCE.createFileTO();
		file.setFileContent(new DataHandler(new BytesDataSource(vm.name() + ".vmx.xml", out.toByteArray())));
		return file;
	}

	/**
	 * Appends a new XML element with the attributes (name, value, ...; null values left out).
	 */
	private static org.w3c.dom.Element add(Node parent, String tag, String... attributes) {
		Document doc = parent instanceof Document d ? d : parent.getOwnerDocument();
		org.w3c.dom.Element e = doc.createElement(tag);
		for (int i = 0; i < attributes.length; i += 2) {
			if (attributes[i + 1] != null) {
				e.setAttribute(attributes[i], attributes[i + 1]);
			}
		}
		parent.appendChild(e);
		return e;
	}

	// ---- comparing

	/**
	 * The import structure: the category task, and for each class of the file its tasks and a
	 * pair for each of its variables with their tasks and conflicts.
	 */
	private RefContextTO importContext(String mappingId, Document doc) throws ExamException {
		Element vm = repository.require(mappingId, ElementKind.VARIABLE_MAPPING);
		org.w3c.dom.Element root = doc.getDocumentElement();
		List<ValueRow> rows = repository.values(mappingId);
		Refs refs = new Refs();
		VMImportVariableMappingCTO cto = new VMImportVariableMappingCTO();
		String refused = repository.lockState(mappingId, StubRepository.USER).getReason();
		cto.setUpdateTask(with(categoryTask(vm, root.getAttribute(CATEGORY_UUID)),
				refused == null ? null : new VMMissingRightsConflictTO(vm.name())));
		Map<String, Integer> inFile = new LinkedHashMap<>();
		NodeList variables = root.getElementsByTagName(VARIABLE);
		for (int i = 0; i < variables.getLength(); i++) {
			inFile.merge(((org.w3c.dom.Element) variables.item(i)).getAttribute(SHORTNAME_NAME), 1, Integer::sum);
		}
		NodeList classes = root.getElementsByTagName(CLASS);
		Set<String> newIds = new HashSet<>();
		for (int i = 0; i < classes.getLength(); i++) {
			cto.getClasses().add(instance(vm, (org.w3c.dom.Element) classes.item(i), rows, inFile, refs, newIds));
		}
		RefContextTO context = new RefContextTO();
		context.setElementId(mappingId);
		context.setContextResident(cto);
		context.getContainedElementsPool().addAll(refs.pool());
		return context;
	}

	/**
	 * Sets the file's category, or keeps the mapping's when the file names none of the model's
	 * literals or the same one.
	 */
	private VMUpdateTaskTO categoryTask(Element vm, String categoryId) {
		Element literal = repository.element(categoryId, ElementKind.ENUM_LITERAL);
		String current = vm.attribute(CATEGORY);
		if (literal == null || literal.id().equals(current)) {
			Element kept = repository.element(current, ElementKind.ENUM_LITERAL);
			return new VMIgnoreUpdateTaskTO(kept == null ? null : kept.name(), current);
		}
		return new VMUpdateTaskTO(literal.name(), literal.id());
	}

	private VMMappingClassInstanceTO instance(Element vm, org.w3c.dom.Element c, List<ValueRow> rows,
			Map<String, Integer> inFile, Refs refs, Set<String> newIds) {
		String classId = c.getAttribute(UUID);
		String name = c.getAttribute(NAME);
		Element mc = repository.element(classId, ElementKind.MAPPING_CLASS);
		String className = mc == null ? name : mc.name();
		VMMappingClassInstanceTO inst = new VMMappingClassInstanceTO(className);
		if (mc == null) {
			classId = newId(classId, newIds);
			inst.getTasks().add(with(new VMCreateMappingClassTaskTO(name, classId), missingRight()));
		} else if (!mc.name().equals(name)) {
			inst.getTasks().add(with(new VMIgnoreRenameMappingClassTaskTO(mc.name(), name),
					new VMNameConflictTO(ElementKind.MAPPING_CLASS, mc.name(), name)));
		}
		if (!vm.list(CLASSES).contains(classId)) {
			inst.getTasks().add(new VMCreateMappingClassInstanceTaskTO(className, classId));
		}
		List<Element> modelVars = mc == null ? List.of() : repository.variables(classId);
		NodeList variables = c.getElementsByTagName(VARIABLE);
		for (int i = 0; i < variables.getLength(); i++) {
			org.w3c.dom.Element v = (org.w3c.dom.Element) variables.item(i);
			String varId = v.getAttribute(UUID);
			String varName = v.getAttribute(NAME);
			Element mv = repository.element(varId, ElementKind.MAPPING_VARIABLE);
			VMXMLMappingVariableTO xml = xml(v, refs);
			VMMappingVariablePairTO pair;
			if (mv == null) {
				varId = newId(varId, newIds);
				pair = new VMMappingVariablePairTO(varName, null, xml);
				VMImportTaskTO create = with(new VMCreateMappingVariableTaskTO(className, classId, varName, varId),
						missingRight());
				for (Element other : modelVars) {
					if (other.name().equals(varName)) {
						create.getConflicts().add(new VMDuplicateNameConflictTO(className + "." + other.name(), varName));
					}
				}
				pair.getTasks().add(create);
			} else if (!modelVars.contains(mv)) {
				// the model has the variable under another parent: nothing of it is imported
				pair = new VMMappingVariablePairTO(mv.name(), null, xml);
				pair.getTasks().add(with(new VMIgnoreCreateMappingClassTaskTO(name, classId, varName, varId),
						new VMContainerConflictTO(repository.element(mv.parentId()).name() + "." + mv.name(),
								name + "." + varName)));
				pair.setImport(true);
				inst.getVariables().add(pair);
				continue;
			} else {
				pair = new VMMappingVariablePairTO(mv.name(), model(row(rows, classId, varId), refs), xml);
				if (!mv.name().equals(varName)) {
					pair.getTasks().add(with(new VMIgnoreRenameMappingVariableTaskTO(mv.name(), varName),
							new VMNameConflictTO(ElementKind.MAPPING_VARIABLE, className + "." + mv.name(), varName)));
				}
			}
			pair.getTasks().add(valueTask(classId, className, varId, pair, rows, inFile));
			pair.setImport(true);
			inst.getVariables().add(pair);
		}
		return inst;
	}

	/**
	 * Ignores empty file values, else creates, keeps or updates the mapping's values; a shortname
	 * that other variables of the mapping or of the file use is a conflict.
	 */
	private VMImportTaskTO valueTask(String classId, String className, String varId, VMMappingVariablePairTO pair,
			List<ValueRow> rows, Map<String, Integer> inFile) {
		VMXMLMappingVariableTO xml = pair.getXml();
		if (isEmpty(xml)) {
			return new VMIgnoreEmptyValueTaskTO(pair.getName(), className);
		}
		VMMappingValueTaskTO task;
		if (pair.getModel() == null || isEmpty(pair.getModel())) {
			task = new VMCreateMappingValueTaskTO(classId, className, varId, pair.getName(), xml);
		} else if (key(pair.getModel()).equals(key(xml))) {
			task = new VMIgnoreMappingValueTaskTO(classId, className, varId, pair.getName(), xml);
		} else {
			task = new VMUpdateMappingValueTaskTO(classId, className, varId, pair.getName(), xml);
		}
		String shortname = xml.getShortnameName();
		if (!shortname.isEmpty()) {
			List<String> users = new ArrayList<>();
			for (ValueRow row : rows) {
				if (shortname.equals(shortname(row)) && !(row.classId().equals(classId) && row.variableId().equals(varId))) {
					Element mc = repository.element(row.classId());
					users.add((mc == null ? row.classId() : mc.name()) + "." + row.field(VARIABLE_NAME));
				}
			}
			boolean twice = inFile.get(shortname) > 1;
			if (!users.isEmpty() || twice) {
				task.getConflicts().add(new VMShortnameConflictTO(shortname, users, twice));
			}
		}
		return task;
	}

	/**
	 * The file's values of the variable; the reference is the model's shortname of the file's
	 * uuid, if there is one.
	 */
	private VMXMLMappingVariableTO xml(org.w3c.dom.Element v, Refs refs) {
		VMXMLMappingVariableTO xml = new VMXMLMappingVariableTO();
		xml.setShortnameName(v.getAttribute(SHORTNAME_NAME));
		Element sn = repository.element(v.getAttribute(SHORTNAME_REF), ElementKind.SHORT_NAME);
		if (sn != null) {
			xml.setShortnameRef((ShortnameTO) refs.get(sn));
		}
		xml.setSimulationVariable(v.getAttribute(SIMULATION_VARIABLE));
		xml.setUnit(v.getAttribute(UNIT));
		xml.setTask(v.getAttribute(TASK));
		xml.setDescription(v.getAttribute(DESCRIPTION));
		return xml;
	}

	/**
	 * The mapping's values of the variable (none for a null row).
	 */
	private VMModelMappingVariableTOImpl model(ValueRow row, Refs refs) {
		VMModelMappingVariableTOImpl model = new VMModelMappingVariableTOImpl();
		if (row != null) {
			model.setShortnameName(row.field(SHORTNAME_NAME));
			Element sn = repository.element(row.field(SHORTNAME_REF), ElementKind.SHORT_NAME);
			if (sn != null) {
				model.setShortnameRef((ShortnameTO) refs.get(sn));
			}
			model.setSimulationVariable(row.field(SIMULATION_VARIABLE));
			model.setUnit(row.field(UNIT));
			model.setTask(row.field(TASK));
			model.setDescription(row.field(DESCRIPTION));
		}
		return model;
	}

	/**
	 * The shortname of the row as text: the name of the one referred to, else the typed one.
	 */
	private String shortname(ValueRow row) {
		Element sn = repository.element(row.field(SHORTNAME_REF), ElementKind.SHORT_NAME);
		return sn != null ? sn.name() : row.field(SHORTNAME_NAME);
	}

	/**
	 * The values as one text, for comparing; null and empty values alike.
	 */
	private static String key(VMMappingVariableTO v) {
		ShortnameTO sn = v.getShortnameRef();
		return String.join(";", sn != null ? sn.getName().getDisplayText() : nullToEmpty(v.getShortnameName()),
				sn != null ? sn.getId() : "", nullToEmpty(v.getSimulationVariable()), nullToEmpty(v.getUnit()),
				nullToEmpty(v.getTask()), nullToEmpty(v.getDescription()));
	}

	private static boolean isEmpty(VMMappingVariableTO v) {
		return key(v).replace(";", "").isEmpty();
	}

	private static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}

	/**
	 * The file's id for a new element, or a new one when the file gives none or the id is taken:
	 * by an element of the model or by another new element of the file.
	 */
	private String newId(String id, Set<String> newIds) {
		return id.isEmpty() || repository.element(id) != null || !newIds.add(id) ? java.util.UUID.randomUUID().toString() : id;
	}

	/**
	 * The conflict for creating model elements, or null when the user may.
	 */
	private VMImportConflictTO missingRight() {
		return repository.rights().contains(FunctionalRight.CREATE_DURING_VARIABLE_MAPPING_IMPORT) ? null
				: new VMMissingFunctionalRightConflictTO();
	}

	private static <T extends VMImportTaskTO> T with(T task, VMImportConflictTO conflict) {
		if (conflict != null) {
			task.getConflicts().add(conflict);
		}
		return task;
	}

	// ---- importing

	/**
	 * Carries out the tasks, protocol-only ones aside: sets the category, creates mapping classes
	 * (in the mapping's package) and variables, adds classes to the mapping and stores values.
	 */
	private void apply(String mappingId, List<VMImportTaskTO> tasks) throws ExamException {
		Element vm = repository.require(mappingId, ElementKind.VARIABLE_MAPPING);
		String refused = repository.lockState(mappingId, StubRepository.USER).getReason();
		if (refused != null) {
			throw new ExamException(refused);
		}
		requireRight(tasks);
		List<String> classIds = new ArrayList<>(vm.list(CLASSES));
		List<ValueRow> rows = repository.values(mappingId);
		for (VMImportTaskTO task : tasks) {
			if (task instanceof VMProtocolTaskTO) {
				continue;
			}
			if (task instanceof VMUpdateTaskTO t) {
				repository.setAttribute(mappingId, CATEGORY, t.getCategoryUuid());
			} else if (task instanceof VMCreateMappingClassTaskTO t) {
				repository.putElement(new Element(ElementKind.MAPPING_CLASS, t.getUuid(), vm.parentId(), t.getFullname(), Map.of()));
			} else if (task instanceof VMCreateMappingVariableTaskTO t) {
				repository.putElement(new Element(ElementKind.MAPPING_VARIABLE, t.getUuid(), t.getParentUuid(), t.getName(), Map.of()));
			} else if (task instanceof VMCreateMappingClassInstanceTaskTO t && !classIds.contains(t.getClassUuid())) {
				classIds.add(t.getClassUuid());
			} else if (task instanceof VMMappingValueTaskTO t) {
				rows.removeIf(row -> row.classId().equals(t.getClassUuid()) && row.variableId().equals(t.getVariableUuid()));
				rows.add(new ValueRow(mappingId, t.getClassUuid(), t.getVariableUuid(), fields(t)));
			}
		}
		repository.storeMapping(mappingId, classIds, rows);
	}

	/**
	 * Refuses the tasks, before any is carried out, when they create elements and the user may not.
	 */
	private void requireRight(List<VMImportTaskTO> tasks) throws ExamException {
		for (VMImportTaskTO task : tasks) {
			if ((task instanceof VMCreateMappingClassTaskTO || task instanceof VMCreateMappingVariableTaskTO) && missingRight() != null) {
				throw new ExamException("The user has no right to create elements during an import.");
			}
		}
	}

	private static Map<String, String> fields(VMMappingValueTaskTO t) {
		Map<String, String> fields = new LinkedHashMap<>();
		if (t.getShortnameRef() != null) {
			fields.put(SHORTNAME_REF, t.getShortnameRef().getId());
		} else {
			put(fields, SHORTNAME_NAME, t.getShortnameName());
		}
		put(fields, SIMULATION_VARIABLE, t.getSimulationVariable());
		put(fields, UNIT, t.getUnit());
		put(fields, TASK, t.getTask());
		put(fields, DESCRIPTION, t.getDescription());
		put(fields, VARIABLE_NAME, t.getName());
		return fields;
	}

	private static void put(Map<String, String> fields, String key, String value) {
		if (value != null && !value.isEmpty()) {
			fields.put(key, value);
		}
	}

	private static ValueRow row(List<ValueRow> rows, String classId, String variableId) {
		for (ValueRow row : rows) {
			if (row.classId().equals(classId) && row.variableId().equals(variableId)) {
				return row;
			}
		}
		return null;
	}

	private static String field(ValueRow row, String key) {
		return row == null ? null : row.field(key);
	}

	/**
	 * The content of an exported file.
	 */
	private record BytesDataSource(String name, byte[] bytes) implements DataSource {

		@Override
		public String getName() {
			return name;
		}

		@Override
		public InputStream getInputStream() {
			return new ByteArrayInputStream(bytes);
		}

		@Override
		public OutputStream getOutputStream() throws IOException {
			throw new IOException("An exported file cannot be written.");
		}

		@Override
		public String getContentType() {
			return "text/xml";
		}
	}
}

/* Stand-in for the EXAM model server, which is a separate program: its variable mapping services. */
package de.vw.exam.server.stub;

import static de.vw.exam.server.stub.StubRepository.DESCRIPTION;
import static de.vw.exam.server.stub.StubRepository.SHORTNAME_NAME;
import static de.vw.exam.server.stub.StubRepository.SHORTNAME_REF;
import static de.vw.exam.server.stub.StubRepository.SIMULATION_VARIABLE;
import static de.vw.exam.server.stub.StubRepository.TASK;
import static de.vw.exam.server.stub.StubRepository.UNIT;
import static de.vw.exam.server.stub.StubRepository.VARIABLE_NAME;

import de.vw.exam.client.rpc.api.VMapping;
import de.vw.exam.client.rpc.api.exception.AuthorizationException;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.server.stub.StubRepository.Element;
import de.vw.exam.server.stub.StubRepository.ValueRow;
import de.vw.exam.shared.ws1.anyeditor.LockedObjectTO;
import de.vw.exam.shared.ws1.anyeditor.RefContextTO;
import de.vw.exam.shared.ws1.base.MappingClassTO;
import de.vw.exam.shared.ws1.base.MappingVariableTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.ShortnameTO;
import de.vw.exam.shared.ws1.base.VariableMappingTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.types.ElementVersionIdTO;
import de.vw.exam.shared.ws1.types.FileTO;
import de.vw.exam.shared.ws1.types.FunctionalRight;
import de.vw.exam.shared.ws1.types.NameTO;
import de.vw.exam.shared.ws1.varmapping.VMImportTaskTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingClassTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingClassesCTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingTO;
import de.vw.exam.shared.ws1.varmapping.VMVariableMappingCTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.EList;

/**
 * Loads and saves variable mappings. A mapping's classes are its attribute
 * {@value StubRepository#CLASSES}; its values are the repository's value rows. Rows whose
 * mapping variable is gone are handed out in a last class named {@value #DEAD_LINKS_NAME}.
 * Export and import are done by {@link StubImportExport}.
 */
class StubVMapping implements VMapping {

	/** Id of the class that holds the mappings of variables that are gone. */
	static final String DEAD_LINKS_ID = "DeadLinks";

	/** Name of that class, as the client knows it. */
	static final String DEAD_LINKS_NAME = "<DeadLinks>";

	protected final StubRepository repository;

	private final StubImportExport importExport;

	StubVMapping(StubRepository repository) {
		this.repository = repository;
		this.importExport = new StubImportExport(repository);
	}

	/**
	 * The current mapping; the stand-in keeps no versions, so the version is ignored.
	 */
	@Override
	public RefContextTO load(ElementVersionIdTO versionId) throws ExamException {
		if (!repository.rights().contains(FunctionalRight.OPEN_VARIABLE_MAPPING)) {
			throw new AuthorizationException("The user has no right to open variable mappings."); //$NON-NLS-1$
		}
		String id = versionId.getElementId();
		RefContextTO context = new RefContextTO();
		context.setElementId(id);
		Refs refs = new Refs();
		context.setContextResident(loadMapping(id, refs));
		context.getContainedElementsPool().addAll(refs.pool());
		return context;
	}

	/**
	 * Builds the variable mapping with its classes and values, dead links last; the elements it
	 * refers to are gathered in refs.
	 */
	VMVariableMappingCTO loadMapping(String mappingId, Refs refs) throws ExamException {
		Element vm = repository.require(mappingId, ElementKind.VARIABLE_MAPPING);
		VMVariableMappingCTO cto = new VMVariableMappingCTO();
		cto.setVariableMapping((VariableMappingTO) StubRepository.toTO(vm));
		cto.setWritable(!vm.isReadOnly());
		List<ValueRow> rows = repository.values(mappingId);
		for (String classId : vm.list(StubRepository.CLASSES)) {
			Element mc = repository.element(classId);
			if (mc != null) {
				cto.getClasses().add(mappingClass(mc, rows, refs));
			}
		}
		List<ValueRow> dead = new ArrayList<>();
		for (ValueRow row : rows) {
			if (isDead(row)) {
				dead.add(row);
			}
		}
		if (!dead.isEmpty()) {
			cto.getClasses().add(deadLinks(dead, refs));
		}
		cto.getContext().addAll(refs.pool());
		return cto;
	}

	/**
	 * Stores the mapping's classes and its non-empty mappings; the user must hold its lock.
	 */
	@Override
	public LockedObjectTO save(VMVariableMappingCTO mapping, EList<ModelElementTO> containedElementsPool)
			throws ExamException {
		String id = mapping.getVariableMapping().getId();
		Element vm = repository.require(id, ElementKind.VARIABLE_MAPPING);
		if (vm.isReadOnly()) {
			throw new ExamException(vm.name() + " is read-only.");
		}
		if (!repository.isLockedBy(id, StubRepository.USER)) {
			throw new ExamException(vm.name() + " is not locked by you.");
		}
		List<String> classIds = new ArrayList<>();
		for (VMMappingClassTO c : mapping.getClasses()) {
			if (!isDeadLinks(c.getMappingClass())) {
				classIds.add(c.getMappingClass().getId());
			}
		}
		repository.storeMapping(id, classIds, rows(id, mapping));
		return new LockedObjectTO(true, null);
	}

	/**
	 * The value rows for the mapping: one per mapping with a non-empty field. Dead links keep the
	 * class their stored row had.
	 */
	List<ValueRow> rows(String mappingId, VMVariableMappingCTO mapping) {
		Map<String, String> deadClasses = new LinkedHashMap<>();
		for (ValueRow row : repository.values(mappingId)) {
			deadClasses.putIfAbsent(row.variableId(), row.classId());
		}
		List<ValueRow> rows = new ArrayList<>();
		for (VMMappingClassTO c : mapping.getClasses()) {
			String classId = c.getMappingClass().getId();
			boolean dead = isDeadLinks(c.getMappingClass());
			for (VMMappingTO m : c.getMappings()) {
				Map<String, String> fields = new LinkedHashMap<>();
				put(fields, SHORTNAME_NAME, m.getShortnameName());
				put(fields, SHORTNAME_REF, m.getShortnameRef() == null ? null : m.getShortnameRef().getId());
				put(fields, SIMULATION_VARIABLE, m.getSimulationVariable());
				put(fields, UNIT, m.getUnit());
				put(fields, TASK, m.getTask());
				put(fields, DESCRIPTION, m.getDescription());
				if (fields.isEmpty()) {
					continue;
				}
				MappingVariableTO var = m.getReferredAttribute();
				put(fields, VARIABLE_NAME, name(var));
				String rowClass = dead ? deadClasses.getOrDefault(var.getId(), DEAD_LINKS_ID) : classId;
				rows.add(new ValueRow(mappingId, rowClass, var.getId(), fields));
			}
		}
		return rows;
	}

	@Override
	public VMMappingClassesCTO getMappingClass(MappingClassTO mappingClass) throws ExamException {
		Element mc = repository.require(mappingClass.getId(), ElementKind.MAPPING_CLASS);
		Refs refs = new Refs();
		VMMappingClassesCTO cto = new VMMappingClassesCTO();
		cto.getClasses().add(mappingClass(mc, List.of(), refs));
		cto.getContainedElementsPool().addAll(refs.pool());
		return cto;
	}

	@Override
	public int exportVariableMapping(String variableMappingId) {
		return importExport.exportVariableMapping(variableMappingId);
	}

	@Override
	public int createImportTasks(String variableMappingId, FileTO file) {
		return importExport.createImportTasks(variableMappingId, file);
	}

	@Override
	public int importVariableMapping(String variableMappingId, List<VMImportTaskTO> tasks) {
		return importExport.importVariableMapping(variableMappingId, tasks);
	}

	/**
	 * The mapping class with one mapping per variable, inherited ones included, holding the
	 * values of the row of that class and variable among rows.
	 */
	VMMappingClassTO mappingClass(Element mc, List<ValueRow> rows, Refs refs) {
		VMMappingClassTO c = new VMMappingClassTO();
		c.setMappingClass((MappingClassTO) refs.get(mc));
		for (Element var : repository.variables(mc.id())) {
			ValueRow found = null;
			for (ValueRow row : rows) {
				if (row.classId().equals(mc.id()) && row.variableId().equals(var.id())) {
					found = row;
					break;
				}
			}
			VMMappingTO m = mapping((MappingVariableTO) refs.get(var), found, refs);
			Element defaultSn = repository.element(var.attribute(StubRepository.DEFAULT_SHORTNAME), ElementKind.SHORT_NAME);
			if (defaultSn != null) {
				m.setDefaultShortname((ShortnameTO) refs.get(defaultSn));
			}
			c.getMappings().add(m);
		}
		return c;
	}

	/**
	 * The class {@value #DEAD_LINKS_NAME} with a mapping for each row.
	 */
	VMMappingClassTO deadLinks(List<ValueRow> rows, Refs refs) {
		MappingClassTO dead = new MappingClassTO();
		dead.setId(DEAD_LINKS_ID);
		dead.setName(new NameTO(DEAD_LINKS_NAME));
		dead.setType(ElementKind.MAPPING_CLASS);
		VMMappingClassTO c = new VMMappingClassTO();
		c.setMappingClass(dead);
		for (ValueRow row : rows) {
			MappingVariableTO var = new MappingVariableTO();
			var.setId(row.variableId());
			var.setName(new NameTO(row.field(VARIABLE_NAME)));
			var.setType(ElementKind.MAPPING_VARIABLE);
			c.getMappings().add(mapping(var, row, refs));
		}
		return c;
	}

	/**
	 * A mapping of the variable with the row's values (none for a null row).
	 */
	VMMappingTO mapping(MappingVariableTO var, ValueRow row, Refs refs) {
		VMMappingTO m = new VMMappingTO();
		m.setReferredAttribute(var);
		if (row != null) {
			m.setShortnameName(row.field(SHORTNAME_NAME));
			Element sn = repository.element(row.field(SHORTNAME_REF), ElementKind.SHORT_NAME);
			if (sn != null) {
				m.setShortnameRef((ShortnameTO) refs.get(sn));
			}
			m.setSimulationVariable(row.field(SIMULATION_VARIABLE));
			m.setUnit(row.field(UNIT));
			m.setTask(row.field(TASK));
			m.setDescription(row.field(DESCRIPTION));
		}
		return m;
	}

	/**
	 * True for a row whose mapping variable is gone.
	 */
	boolean isDead(ValueRow row) {
		return repository.element(row.variableId(), ElementKind.MAPPING_VARIABLE) == null;
	}

	static boolean isDeadLinks(MappingClassTO mc) {
		return DEAD_LINKS_ID.equals(mc.getId());
	}

	private static void put(Map<String, String> fields, String key, String value) {
		if (value != null && !value.isEmpty()) {
			fields.put(key, value);
		}
	}

	private static String name(ModelElementTO to) {
		return to.getName() == null ? null : to.getName().getDisplayText();
	}

	/**
	 * The elements one answer refers to: one transfer object per element, shared within the
	 * answer, in the order they were first referred to.
	 */
	static final class Refs {

		private final Map<String, ModelElementTO> byId = new LinkedHashMap<>();

		ModelElementTO get(Element e) {
			return byId.computeIfAbsent(e.id(), id -> StubRepository.toTO(e));
		}

		Collection<ModelElementTO> pool() {
			return byId.values();
		}
	}
}

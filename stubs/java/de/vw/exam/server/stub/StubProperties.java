/* Stand-in for the EXAM model server, which is a separate program: its Properties view services. */
package de.vw.exam.server.stub;

import static de.vw.exam.server.stub.StubRepository.BASES;
import static de.vw.exam.server.stub.StubRepository.CATEGORIES;
import static de.vw.exam.server.stub.StubRepository.CATEGORY;
import static de.vw.exam.server.stub.StubRepository.DEFAULT_SHORTNAME;
import static de.vw.exam.server.stub.StubRepository.PY_TYPE;

import de.vw.exam.client.rpc.api.Properties;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.server.stub.StubRepository.Element;
import de.vw.exam.server.stub.StubRepository.ValueRow;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.ShortnameTO;
import de.vw.exam.shared.ws1.basetypes.BusAttributeType;
import de.vw.exam.shared.ws1.basetypes.BusType;
import de.vw.exam.shared.ws1.basetypes.BusTypeDetail;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.properties.DetailsPropertiesTO;
import de.vw.exam.shared.ws1.properties.MappingClassDetailsPropertiesTO;
import de.vw.exam.shared.ws1.properties.MappingVariableDetailsPropertiesTO;
import de.vw.exam.shared.ws1.properties.VariableMappingDetailsPropertiesTO;
import de.vw.exam.shared.ws1.properties.VariableMappingUsingTO;
import de.vw.exam.shared.ws1.properties.VariableMappingsUsingTO;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;
import de.vw.exam.shared.ws1.types.NameTO;

import java.util.ArrayList;
import java.util.List;

/**
 * The details the Properties view shows, kept as element attributes (keys below; enums by their
 * literal's name, flags as "true", empty values not at all; unset texts are handed out empty); the variable mappings whose value
 * rows use an element; the inheritance of mapping classes (attribute {@value StubRepository#BASES}).
 */
class StubProperties implements Properties {

	static final String BUS_ID = "busId";
	static final String PV_UUID = "pvUuid";
	static final String AR_UUID = "arUuid";
	/** Mapping class: a {@link BusType}. */
	static final String BUS_TYPE = "busType";
	/** The FlexRay channel, a {@link BusTypeDetail}. */
	static final String BUS_TYPE_DETAIL = "busTypeDetail";
	static final String ROUTED = "routed";
	static final String LEAN = "lean";
	static final String BUS = "bus";
	/** Mapping variable: a {@link BusAttributeType}. */
	static final String BUS_ATTRIBUTE_TYPE = "busAttributeType";

	private final StubRepository repository;

	StubProperties(StubRepository repository) {
		this.repository = repository;
	}

	@Override
	public DetailsPropertiesTO loadDetails(ModelElementTO element) throws ExamException {
		Element e = repository.require(element.getId());
		DetailsPropertiesTO to = switch (e.kind()) {
		case MAPPING_CLASS -> mappingClass(e);
		case MAPPING_VARIABLE -> mappingVariable(e);
		case VARIABLE_MAPPING -> variableMapping(e);
		default -> throw new ExamException(e.name() + " has no details.");
		};
		to.setId(e.id());
		to.setReadOnly(e.isReadOnly());
		return to;
	}

	private static MappingClassDetailsPropertiesTO mappingClass(Element e) {
		MappingClassDetailsPropertiesTO to = new MappingClassDetailsPropertiesTO();
		to.setBusId(text(e, BUS_ID));
		to.setPvUuid(text(e, PV_UUID));
		to.setArUuid(text(e, AR_UUID));
		to.setBusType(literal(BusType.class, e.attribute(BUS_TYPE)));
		to.setBusTypeDetail(literal(BusTypeDetail.class, e.attribute(BUS_TYPE_DETAIL)));
		to.setRouted(Boolean.parseBoolean(e.attribute(ROUTED)));
		to.setLean(Boolean.parseBoolean(e.attribute(LEAN)));
		to.setBus(Boolean.parseBoolean(e.attribute(BUS)));
		return to;
	}

	private MappingVariableDetailsPropertiesTO mappingVariable(Element e) {
		MappingVariableDetailsPropertiesTO to = new MappingVariableDetailsPropertiesTO();
		to.setPyType(text(e, PY_TYPE));
		to.setBusId(text(e, BUS_ID));
		to.setPvUuid(text(e, PV_UUID));
		to.setArUuid(text(e, AR_UUID));
		to.setAttributeType(literal(BusAttributeType.class, e.attribute(BUS_ATTRIBUTE_TYPE)));
		to.setBusTypeDetail(literal(BusTypeDetail.class, e.attribute(BUS_TYPE_DETAIL)));
		Element sn = repository.element(e.attribute(DEFAULT_SHORTNAME), ElementKind.SHORT_NAME);
		to.setDefaultShortname(sn == null ? null : (ShortnameTO) StubRepository.toTO(sn));
		return to;
	}

	private VariableMappingDetailsPropertiesTO variableMapping(Element e) {
		VariableMappingDetailsPropertiesTO to = new VariableMappingDetailsPropertiesTO();
		Element category = repository.element(e.attribute(CATEGORY), ElementKind.ENUM_LITERAL);
		to.setCategory(category == null ? null : category.name());
		for (Element literal : repository.children(CATEGORIES)) {
			to.getPossibleCategories().add(literal.name());
		}
		return to;
	}

	/**
	 * Stores the details on their element, which must be of their kind and writable.
	 */
	@Override
	public DetailsPropertiesTO storeDetails(DetailsPropertiesTO details) throws ExamException {
		synchronized (repository) {
			Element e;
			if (details instanceof MappingClassDetailsPropertiesTO d) {
				e = writable(d, ElementKind.MAPPING_CLASS).with(BUS_ID, text(d.getBusId()))
						.with(PV_UUID, text(d.getPvUuid())).with(AR_UUID, text(d.getArUuid()))
						.with(BUS_TYPE, name(d.getBusType())).with(BUS_TYPE_DETAIL, name(d.getBusTypeDetail()))
						.with(ROUTED, flag(d.isRouted())).with(LEAN, flag(d.isLean())).with(BUS, flag(d.isBus()));
			} else if (details instanceof MappingVariableDetailsPropertiesTO d) {
				String shortname = d.getDefaultShortname() == null ? null
						: repository.require(d.getDefaultShortname().getId(), ElementKind.SHORT_NAME).id();
				e = writable(d, ElementKind.MAPPING_VARIABLE).with(PY_TYPE, text(d.getPyType()))
						.with(BUS_ID, text(d.getBusId())).with(PV_UUID, text(d.getPvUuid()))
						.with(AR_UUID, text(d.getArUuid())).with(BUS_ATTRIBUTE_TYPE, name(d.getAttributeType()))
						.with(BUS_TYPE_DETAIL, name(d.getBusTypeDetail())).with(DEFAULT_SHORTNAME, shortname);
			} else if (details instanceof VariableMappingDetailsPropertiesTO d) {
				e = writable(d, ElementKind.VARIABLE_MAPPING).with(CATEGORY, repository.categoryId(d.getCategory()));
			} else {
				throw new ExamException("Unknown details: " + details);
			}
			repository.putElement(e);
			return loadDetails(StubRepository.toTO(e));
		}
	}

	private Element writable(DetailsPropertiesTO details, ElementKind kind) throws ExamException {
		Element e = repository.require(details.getId(), kind);
		if (e.isReadOnly()) {
			throw new ExamException(e.name() + " is read-only.");
		}
		return e;
	}

	/**
	 * One entry per value row that has the element as its mapping variable or refers to it as
	 * its shortname.
	 */
	@Override
	public VariableMappingsUsingTO loadMappings(ModelElementTO element) throws ExamException {
		String id = repository.require(element.getId()).id();
		VariableMappingsUsingTO to = new VariableMappingsUsingTO();
		to.setId(id);
		for (Element vm : repository.elements(ElementKind.VARIABLE_MAPPING.getSingleton())) {
			for (ValueRow row : repository.values(vm.id())) {
				boolean byVariable = row.variableId().equals(id);
				if (byVariable || id.equals(row.field(StubRepository.SHORTNAME_REF))) {
					to.getMappings().add(using(vm, row, byVariable));
				}
			}
		}
		return to;
	}

	private VariableMappingUsingTO using(Element vm, ValueRow row, boolean byVariable) {
		VariableMappingUsingTO to = new VariableMappingUsingTO();
		to.setId(vm.id());
		to.setType(ElementKind.VARIABLE_MAPPING);
		to.setName(new NameTO(vm.name()));
		Element other = byVariable ? repository.element(row.field(StubRepository.SHORTNAME_REF), ElementKind.SHORT_NAME)
				: repository.element(row.variableId(), ElementKind.MAPPING_VARIABLE);
		to.setShortnameOrMappingVariable(other != null
				? new ExpandedReferencingStringTO().append(other.name(), StubRepository.toTO(other))
				: new ExpandedReferencingStringTO(row.field(byVariable ? StubRepository.SHORTNAME_NAME : StubRepository.VARIABLE_NAME)));
		to.setSimulationVariable(row.field(StubRepository.SIMULATION_VARIABLE));
		to.setUnit(row.field(StubRepository.UNIT));
		to.setDescription(row.field(StubRepository.DESCRIPTION));
		return to;
	}

	@Override
	public List<ModelElementTO> loadAttributes(ModelElementTO mappingClass) throws ExamException {
		return StubRepository.toTOs(repository.variables(repository.require(mappingClass.getId(), ElementKind.MAPPING_CLASS).id()));
	}

	@Override
	public List<ModelElementTO> loadParentMappingClasses(ModelElementTO mappingClass) throws ExamException {
		List<Element> parents = new ArrayList<>();
		for (String id : repository.require(mappingClass.getId(), ElementKind.MAPPING_CLASS).list(BASES)) {
			Element parent = repository.element(id, ElementKind.MAPPING_CLASS);
			if (parent != null) {
				parents.add(parent);
			}
		}
		return StubRepository.toTOs(parents);
	}

	@Override
	public List<ModelElementTO> loadChildMappingClasses(ModelElementTO mappingClass) throws ExamException {
		String id = repository.require(mappingClass.getId(), ElementKind.MAPPING_CLASS).id();
		List<Element> children = new ArrayList<>();
		for (Element mc : repository.elements(ElementKind.MAPPING_CLASS.getSingleton())) {
			if (mc.list(BASES).contains(id)) {
				children.add(mc);
			}
		}
		return StubRepository.toTOs(children);
	}

	private static <E extends Enum<E>> E literal(Class<E> type, String name) {
		return name == null ? null : Enum.valueOf(type, name);
	}

	private static String name(Enum<?> literal) {
		return literal == null ? null : literal.name();
	}

	/**
	 * The text attribute; an empty text when it is not set.
	 */
	private static String text(Element e, String key) {
		String value = e.attribute(key);
		return value == null ? "" : value;
	}

	private static String text(String value) {
		return value == null || value.isEmpty() ? null : value;
	}

	private static String flag(boolean value) {
		return value ? "true" : null;
	}
}

/*
 * Carries the Properties-view data of a mapping variable: the py type inherited from
 * TypeDetailsPropertiesTO, the same bus identifiers a mapping class has, the bus attribute type
 * and channel detail, and the default shortname. Getters and setters only store and return
 * references, and no field is checked or derived.
 */
package de.vw.exam.shared.ws1.properties;

import de.vw.exam.shared.ws1.base.ShortnameTO;
import de.vw.exam.shared.ws1.basetypes.BusAttributeType;
import de.vw.exam.shared.ws1.basetypes.BusTypeDetail;

/**
 * The type, bus details and default shortname of a mapping variable.
 */
public class MappingVariableDetailsPropertiesTO extends TypeDetailsPropertiesTO {

	private String busId;

	private String pvUuid;

	private String arUuid;

	private BusAttributeType attributeType;

	private BusTypeDetail busTypeDetail;

	/**
	 * The setter stores the given reference as it is, so changes made later to that ShortnameTO
	 * show through this object.
	 */
	private ShortnameTO defaultShortname;

	public String getBusId() {
		return busId;
	}

	public void setBusId(String busId) {
		this.busId = busId;
	}

	public String getPvUuid() {
		return pvUuid;
	}

	public void setPvUuid(String pvUuid) {
		this.pvUuid = pvUuid;
	}

	public String getArUuid() {
		return arUuid;
	}

	public void setArUuid(String arUuid) {
		this.arUuid = arUuid;
	}

	public BusAttributeType getAttributeType() {
		return attributeType;
	}

	public void setAttributeType(BusAttributeType attributeType) {
		this.attributeType = attributeType;
	}

	/**
	 * The FlexRay channel.
	 */
	public BusTypeDetail getBusTypeDetail() {
		return busTypeDetail;
	}

	public void setBusTypeDetail(BusTypeDetail busTypeDetail) {
		this.busTypeDetail = busTypeDetail;
	}

	/**
	 * The shortname a new mapping of the variable gets, or null.
	 */
	public ShortnameTO getDefaultShortname() {
		return defaultShortname;
	}

	public void setDefaultShortname(ShortnameTO defaultShortname) {
		this.defaultShortname = defaultShortname;
	}
}

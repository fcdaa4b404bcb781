/*
 * Extends the common details with the bus data of a mapping class: identifiers, bus type, channel
 * detail and three independent flags. All fields are plain mutable properties with no validation,
 * so nothing ties the flags to each other or to the bus type, and a sender must fill them
 * consistently.
 */
package de.vw.exam.shared.ws1.properties;

import de.vw.exam.shared.ws1.basetypes.BusType;
import de.vw.exam.shared.ws1.basetypes.BusTypeDetail;

/**
 * The bus details of a mapping class.
 */
public class MappingClassDetailsPropertiesTO extends DetailsPropertiesTO {

	private String busId;

	private String pvUuid;

	private String arUuid;

	private BusType busType;

	private BusTypeDetail busTypeDetail;

	/**
	 * Each of the three booleans is false until set, so an unfilled object reads as not routed,
	 * not lean and no bus.
	 */
	private boolean routed;

	private boolean lean;

	private boolean bus;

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

	public BusType getBusType() {
		return busType;
	}

	public void setBusType(BusType busType) {
		this.busType = busType;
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

	public boolean isRouted() {
		return routed;
	}

	public void setRouted(boolean routed) {
		this.routed = routed;
	}

	public boolean isLean() {
		return lean;
	}

	public void setLean(boolean lean) {
		this.lean = lean;
	}

	public boolean isBus() {
		return bus;
	}

	public void setBus(boolean bus) {
		this.bus = bus;
	}
}

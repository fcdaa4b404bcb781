/*
 * Mutable request bean: callers set the name, container and description and add stereotype ids to
 * the list, then pass this object or a subclass to the server.
 */
package de.vw.exam.shared.ws1.create;

import java.util.ArrayList;
import java.util.List;

/**
 * What the server needs to create a model element: its name, the element that contains it, its
 * description and stereotypes. The subclass says which kind of element is created.
 */
public class CreateElementTO {

	private String name;

	private String containerId;

	private String description;

	/**
	 * Final and created with the object, so the list is never null; an ArrayList keeps order and
	 * accepts the same id twice.
	 */
	private final List<String> stereotypeIds = new ArrayList<>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The id of the package or element the new element is created in.
	 */
	public String getContainerId() {
		return containerId;
	}

	public void setContainerId(String containerId) {
		this.containerId = containerId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * The ids of the stereotypes the new element gets; the live list.
	 */
	public List<String> getStereotypeIds() {
		return stereotypeIds;
	}
}

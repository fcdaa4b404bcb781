package de.vw.exam.shared.ws1.varmapping;

import de.vw.exam.shared.ws1.base.ModelElementTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Mapping classes with empty mappings for their variables, and the elements they refer to.
 */
public class VMMappingClassesCTO {

	private final List<VMMappingClassTO> classes = new ArrayList<>();

	private final List<ModelElementTO> containedElementsPool = new ArrayList<>();

	public List<VMMappingClassTO> getClasses() {
		return classes;
	}

	public List<ModelElementTO> getContainedElementsPool() {
		return containedElementsPool;
	}
}

/*
 * Three channel literals; VALUES holds them in an unmodifiable list, so callers cannot reorder or
 * extend it.
 */
package de.vw.exam.shared.ws1.basetypes;

import java.util.List;

/**
 * The FlexRay channel a mapping class or variable is sent on.
 */
public enum BusTypeDetail {

	A, B, AB;

	/**
	 * All literals, in declaration order.
	 */
	public static final List<BusTypeDetail> VALUES = List.of(values());
}

/*
 * Four bus kinds, also exposed as VALUES, an unmodifiable list fixed at class load.
 */
package de.vw.exam.shared.ws1.basetypes;

import java.util.List;

/**
 * The bus a mapping class is sent on.
 */
public enum BusType {

	CAN, FLEXRAY, LIN, ETHERNET;

	/**
	 * All literals, in declaration order.
	 */
	public static final List<BusType> VALUES = List.of(values());
}

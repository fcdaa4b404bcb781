/*
 * Bus attribute kinds with VALUES, an unmodifiable list of all three built once at class load.
 */
package de.vw.exam.shared.ws1.basetypes;

import java.util.List;

/**
 * What a mapping variable is on its bus.
 */
public enum BusAttributeType {

	SIGNAL, PDU, FRAME;

	/**
	 * All literals, in declaration order.
	 */
	public static final List<BusAttributeType> VALUES = List.of(values());
}

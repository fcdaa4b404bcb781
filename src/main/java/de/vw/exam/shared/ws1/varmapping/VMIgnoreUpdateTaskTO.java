/*
 * Passes category and uuid to VMUpdateTaskTO. Implementing VMProtocolTaskTO makes the update
 * listed but not applied.
 */
package de.vw.exam.shared.ws1.varmapping;

/**
 * Keeps the category the variable mapping already has.
 */
public class VMIgnoreUpdateTaskTO extends VMUpdateTaskTO implements VMProtocolTaskTO {

	public VMIgnoreUpdateTaskTO(String category, String categoryUuid) {
		super(category, categoryUuid);
	}
}

/*
 * Hands out new FileTO objects through a shared static instance. Every call returns a fresh, empty
 * FileTO.
 */
package de.vw.exam.shared.ws1.types.impl;

import de.vw.exam.shared.ws1.types.FileTO;

/**
 * Creates the transfer objects of the types package.
 */
public class TypesFactoryImpl {

	/**
	 * The factory instance.
	 */
	public static final TypesFactoryImpl eINSTANCE = new TypesFactoryImpl();

	public FileTO createFileTO() {
		return new FileTO();
	}
}

/*
 * Singleton factory whose methods each return a fresh, empty creation request of the named
 * subtype, with null fields and empty id lists.
 */
package de.vw.exam.shared.ws1.create;

/**
 * Creates the transfer objects that ask the server to create elements.
 */
public final class CreateMeta {

	/**
	 * The factory instance.
	 */
	public static final CreateMeta FACTORY = new CreateMeta();

	private CreateMeta() {
	}

	public CreateVariableMappingTO createCreateVariableMappingTO() {
		return new CreateVariableMappingTO();
	}

	public CreateMappingVariableTO createCreateMappingVariableTO() {
		return new CreateMappingVariableTO();
	}

	public CreateMappingClassTO createCreateMappingClassTO() {
		return new CreateMappingClassTO();
	}
}

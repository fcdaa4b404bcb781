package de.vw.exam.client.design.vmapping.preferences;

/**
 * Constants used in preferences storage.
 * 
 * 
 */
public class MappingPreferenceConstants {

	// Keys for preference fields
	public static final String PATTERN_STRING = "patternString";

	public static final String REPLACE_STRING = "replaceString";

	/**
	 * These names are the stored keys; renaming one orphans values saved under the old name.
	 */
	public static final String PROTOCOL_PATH = "protocolPath";

	// The private constructor
	private MappingPreferenceConstants() {
		// nothing to do
	}
}

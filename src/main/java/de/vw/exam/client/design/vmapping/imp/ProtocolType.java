/*
 * Integer codes for which kind of import protocol to generate, ranging from none or all entries to
 * changes only or a single kind of conflict. The codes are 0, then 2 through 9.
 */
package de.vw.exam.client.design.vmapping.imp;

public class ProtocolType {
	public static final int GENERATE_TYPE_NONE = 0;
	public static final int GENERATE_TYPE_ALL = 2;
	public static final int GENERATE_TYPE_CHANGESONLY = 3;
	public static final int GENERATE_TYPE_CONFLICTSONLY = 4;
	public static final int GENERATE_TYPE_RIGHTSCONFLICTSONLY = 5;
	public static final int GENERATE_TYPE_SHORTNAMECONFLICTSONLY = 6;
	public static final int GENERATE_TYPE_DUPLICATEATTNAMECONFLICTSONLY = 7;
	public static final int GENERATE_TYPE_PARENTCONFLICTSONLY = 8;
	public static final int GENERATE_TYPE_DIFFNAMESONLY = 9;

	
	private ProtocolType() {
		
	}
	
}

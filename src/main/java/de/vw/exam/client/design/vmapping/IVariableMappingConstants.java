/*
 * Column names, the placeholder mapping-class name, the shortname error text and the command and
 * context identifiers used by the variable mapping editor. Shared here so that handlers, the
 * editor and its views use the same strings.
 */
package de.vw.exam.client.design.vmapping;

public interface IVariableMappingConstants {

	public static final String COL_NAME_MAPPING_VAR = "MappingVariable";

	public static final String COL_NAME_SHORT_NAME = "ShortName";

	public static final String COL_NAME_SIM_VAR = "SimulationVariable";

	public static final String COL_NAME_UNIT = "Unit";

	public static final String COL_NAME_TASK = "Task";

	public static final String COL_NAME_DESCR = "Description";

	public static final String DUMMY_MAPPING_CLASS_NAME = "<DeadLinks>";

	public static final String ERR_ASSIGN_SHORTNAME_TITLE = "Assign Shortname";

	/**
	 * Message body for a shortname refused because Shortname.setShortName returned false, which
	 * happens when another mapping already uses it.
	 */
	public static final String ERR_ASSIGN_SHORTNAME_BODY = "The Shortname could not be assigned to the MappingVariable.\nIt is already used in the current VariableMapping.";

	public static final String TOGGLE_GROUPING_STATE_COMMAND_ID = "command.vmapping.toggleGroupingState.editVariableMapping";

	public static final String VARIABLE_MAPPING_EDITOR_CONTEXT = "de.vw.exam.client.design.vmappingeditor.context";

}

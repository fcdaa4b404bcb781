/*
 * Static helpers that turn variable-mapping import tasks and conflicts into description texts and
 * colour names for the HTML import protocol. Task and conflict descriptions come from instanceof
 * chains in which the first matching type wins, with a placeholder text when no type matches. The
 * three value task types share one semicolon-joined value string. Shortname conflicts return an
 * HTML list instead of plain text. Colours are plain names: gray for protocol tasks, red for
 * rights and shortname conflicts, and orange for all other conflicts.
 */
package de.vw.exam.client.design.vmapping.imp;

import de.vw.exam.client.common.ui.EnumPresentation;
import de.vw.exam.shared.ws1.varmapping.VMContainerConflictTO;
import de.vw.exam.shared.ws1.varmapping.VMCreateMappingClassInstanceTaskTO;
import de.vw.exam.shared.ws1.varmapping.VMCreateMappingClassTaskTO;
import de.vw.exam.shared.ws1.varmapping.VMCreateMappingValueTaskTO;
import de.vw.exam.shared.ws1.varmapping.VMCreateMappingVariableTaskTO;
import de.vw.exam.shared.ws1.varmapping.VMCreatePackageTaskTO;
import de.vw.exam.shared.ws1.varmapping.VMDuplicateNameConflictTO;
import de.vw.exam.shared.ws1.varmapping.VMIgnoreCreateMappingClassTaskTO;
import de.vw.exam.shared.ws1.varmapping.VMIgnoreEmptyValueTaskTO;
import de.vw.exam.shared.ws1.varmapping.VMIgnoreMappingValueTaskTO;
import de.vw.exam.shared.ws1.varmapping.VMIgnoreRenameMappingClassTaskTO;
import de.vw.exam.shared.ws1.varmapping.VMIgnoreRenameMappingVariableTaskTO;
import de.vw.exam.shared.ws1.varmapping.VMIgnoreUpdateTaskTO;
import de.vw.exam.shared.ws1.varmapping.VMImportConflictTO;
import de.vw.exam.shared.ws1.varmapping.VMImportTaskTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingValueTaskTO;
import de.vw.exam.shared.ws1.varmapping.VMMissingFunctionalRightConflictTO;
import de.vw.exam.shared.ws1.varmapping.VMMissingRightsConflictTO;
import de.vw.exam.shared.ws1.varmapping.VMNameConflictTO;
import de.vw.exam.shared.ws1.varmapping.VMProtocolTaskTO;
import de.vw.exam.shared.ws1.varmapping.VMShortnameConflictTO;
import de.vw.exam.shared.ws1.varmapping.VMUpdateMappingValueTaskTO;
import de.vw.exam.shared.ws1.varmapping.VMUpdateTaskTO;

public class ProtocolDataProvider {
	/**
	 * Colour names are inserted verbatim into an HTML font color attribute by ProtocolGenerator.
	 */
	private static final String GRAY = "Gray";
	private static final String RED = "Red";
	private static final String ORANGE = "Orange";
	/**
	 * Separator placed between the five fields that createValueString joins.
	 */
	private static final String DELIMITER = ";";
	
	/**
	 * Only static methods are offered, and the private constructor blocks instantiation.
	 */
	private ProtocolDataProvider() {
		
	}
	
	public static String getTaskDescription(VMImportTaskTO task) {
		// Returned unchanged for a null task or for any task type that none of the checks below
		// matches.
		String descr = "<Unknown task>";
		// Checks run in order and only the first match applies, so if one task type extends
		// another, the subtype's check has to stay above the supertype's.
		if (task instanceof VMCreateMappingClassInstanceTaskTO) {
			descr = "Create instance for " + ((VMCreateMappingClassInstanceTaskTO)task).getFullname();
		} else if (task instanceof VMCreateMappingClassTaskTO) {
			VMCreateMappingClassTaskTO t = (VMCreateMappingClassTaskTO) task;  
			// The uuid suffix is left out when no uuid is set; for example, class A.B with uuid u1
			// reads "Create mapping class A.B with uuid u1", and without a uuid it reads "Create
			// mapping class A.B".
			String withUUID = t.getUuid() == null ? "" : (" with uuid " + t.getUuid()); 
			descr = "Create mapping class " + t.getFullname() + withUUID;
		} else if (task instanceof VMCreateMappingVariableTaskTO) {
			VMCreateMappingVariableTaskTO t = (VMCreateMappingVariableTaskTO) task; 
			String withUUID = t.getUuid() == null ? "" : (" with uuid " + t.getUuid());
			descr = "Create mapping attribute " + t.getParentFullname() + "." + t.getName() + withUUID;
		} else if (task instanceof VMCreatePackageTaskTO) {
			descr = "Create package " + ((VMCreatePackageTaskTO)task).getFullname();
		} else if (task instanceof VMIgnoreCreateMappingClassTaskTO) {
			VMIgnoreCreateMappingClassTaskTO t = (VMIgnoreCreateMappingClassTaskTO) task;
			descr = "Ignore creating mapping class "
					+ t.getClassName() + "(" + t.getClassUuid() + ")"
					+ " for attribute "
					+ t.getVariableName() + "(" + t.getVariableUuid() + ")"
					+ ", because target model has already a different parent for it!";
		} else if (task instanceof VMIgnoreEmptyValueTaskTO) {
			VMIgnoreEmptyValueTaskTO t = (VMIgnoreEmptyValueTaskTO) task;
			descr = "Ignore empty mapping value for variable " + t.getVariableName() + " in instance " + t.getClassName();
		} else if (task instanceof VMIgnoreRenameMappingClassTaskTO) {
			VMIgnoreRenameMappingClassTaskTO t = (VMIgnoreRenameMappingClassTaskTO) task;
			descr = "Ignore rename class " + t.getClassName() + " to " + t.getNewName();
		} else if (task instanceof VMIgnoreRenameMappingVariableTaskTO) {
			VMIgnoreRenameMappingVariableTaskTO t = (VMIgnoreRenameMappingVariableTaskTO) task;
			descr = "Ignore rename variable " + t.getVariableName() + " to " + t.getNewName();
		} else if (task instanceof VMCreateMappingValueTaskTO) {
			// This task and the next two are passed to createValueString, which takes a
			// VMMappingValueTaskTO, so all three must be assignable to it and share its value
			// fields.
			VMCreateMappingValueTaskTO t = (VMCreateMappingValueTaskTO) task;
			descr = "Create mapping value for variable " + t.getName() + " in instance " + t.getClassFullname() + " with " + createValueString(t);
		} else if (task instanceof VMIgnoreMappingValueTaskTO) {
			VMIgnoreMappingValueTaskTO t = (VMIgnoreMappingValueTaskTO) task;
			descr = "Ignore same-valued attribute value for attribute " + t.getName() + " in instance " + t.getClassFullname() + " with " + createValueString(t);
		} else if (task instanceof VMUpdateMappingValueTaskTO) {
			VMUpdateMappingValueTaskTO t = (VMUpdateMappingValueTaskTO) task;
			descr = "Update mapping value for variable " + t.getName() + " in instance " + t.getClassFullname() + " with " + createValueString(t);
		} else if (task instanceof VMIgnoreUpdateTaskTO) {
			VMIgnoreUpdateTaskTO t = (VMIgnoreUpdateTaskTO) task;
			descr = "Ignore already set Category of VariableMapping to " + t.getCategory();
		} else if (task instanceof VMUpdateTaskTO) {
			VMUpdateTaskTO t = (VMUpdateTaskTO) task;
			descr = "Set Category of VariableMapping to " + t.getCategory();
		}
		return descr;
	}
	
	public static String getTaskColor(VMImportTaskTO task) {
		// Only protocol tasks get a colour; the null returned for all others makes the generator
		// write the description without a font tag.
		if (task instanceof VMProtocolTaskTO) {
			return GRAY;
		}
		return null;
	}

	/**
	 * Joins five fields in a fixed order with semicolons, and a null field appears as the text
	 * null. Example: shortname SN, variable v, unit km, task T and description D give SN;v;km;T;D.
	 */
	private static String createValueString(VMMappingValueTaskTO valueTask) {
		StringBuilder b = new StringBuilder();
		b.append(valueTask.getShortnameName());
		b.append(DELIMITER);
		b.append(valueTask.getSimulationVariable());
		b.append(DELIMITER);
		b.append(valueTask.getUnit());
		b.append(DELIMITER);
		b.append(valueTask.getTask());
		b.append(DELIMITER);
		b.append(valueTask.getDescription());
		return b.toString();
	}

	public static String getConflictDescription(VMImportConflictTO conflict) {
		// Returned for a null conflict or for any conflict type not matched below.
		String descr = "<Unknown conflict>";
		if (conflict instanceof VMMissingFunctionalRightConflictTO) {
			descr = "Missing Functional Rights: Functional Right \"Create During Variable Mapping Import\" Required!";
		} else if (conflict instanceof VMContainerConflictTO) {
			VMContainerConflictTO c = (VMContainerConflictTO) conflict;
			descr = "Different Parent" + " : " + c.getFullname() + " <-> " + c.getImportName();
		} else if (conflict instanceof VMDuplicateNameConflictTO) {
			VMDuplicateNameConflictTO c = (VMDuplicateNameConflictTO) conflict;
			descr = "Same Name Variable" + " : " + c.getFullname() + " <-> " + c.getImportName();
		} else if (conflict instanceof VMMissingRightsConflictTO) {
			descr = "Missing Rights: Write-Right Required on " +  ((VMMissingRightsConflictTO) conflict).getFullname();
		} else if (conflict instanceof VMNameConflictTO) {
			VMNameConflictTO c = (VMNameConflictTO) conflict;
			// The conflict type is shown through its enum label, for example "Different <label>
			// Name : A.B <-> C".
			descr = "Different " + EnumPresentation.getLabel(c.getType()) + " Name" + " : " + c.getFullname() + " <-> " + c.getImportName();
		} else if (conflict instanceof VMShortnameConflictTO) {
			// Unlike the other branches, this one returns at once. It builds an HTML list with one
			// item per conflicting variable, plus an extra item when the import itself repeats the
			// value.
			VMShortnameConflictTO c = (VMShortnameConflictTO) conflict;
			StringBuffer sb = new StringBuffer();
			sb.append("ShortNameValue Conflict On: " + c.getName());
			
			// This ul ends up nested inside the li item that the generator wraps around each
			// conflict description.
			sb.append("<ul>");
			for (String s: c.getVariables()) {
				sb.append("<li>" + s + "</li>");
			}
			
			if (c.isConflictInImport()) {
				sb.append("<li>Import contains this value multiple times!</li>");
			}
			
			sb.append("</ul>");
			return sb.toString();
		}
		return descr;
	}
	
	public static String getConflictColor(VMImportConflictTO conflict) {
		
		// Rights, functional-right and shortname conflicts are red; every other conflict,
		// including null and unknown types, is orange.
		if (conflict instanceof VMMissingRightsConflictTO || conflict instanceof VMMissingFunctionalRightConflictTO || conflict instanceof VMShortnameConflictTO) {
			return RED;
		} else {
			return ORANGE;
		}
	}

}

/*
 * Subtype of VMMappingVariableTO that adds no fields or behavior; only its type distinguishes it.
 */
package de.vw.exam.shared.ws1.varmapping;

/**
 * The values the mapping file holds for a variable. The shortname name is the file's text, the
 * reference the model's shortname of the uuid the file names, if there is one.
 */
public class VMXMLMappingVariableTO extends VMMappingVariableTO {

	private static final long serialVersionUID = 1L;
}

package de.vw.exam.shared.ws1.varmapping;

/**
 * The user lacks the functional right to create model elements during an import.
 */
public class VMMissingFunctionalRightConflictTO implements VMImportConflictTO {
}

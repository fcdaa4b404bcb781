package de.vw.exam.shared.ws1.varmapping;

/**
 * A conflict the server found between a mapping file and the model.
 */
public interface VMImportConflictTO {
}

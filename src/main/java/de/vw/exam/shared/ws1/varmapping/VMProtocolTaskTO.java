package de.vw.exam.shared.ws1.varmapping;

/**
 * An import task that only goes into the protocol: carrying out the import leaves it out.
 */
public interface VMProtocolTaskTO extends VMImportTaskTO {
}

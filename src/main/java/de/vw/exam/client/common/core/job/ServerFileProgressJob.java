/*
 * Narrows the polling server job to FileTO results and gives subclasses a way to write such a file
 * to disk.
 */
package de.vw.exam.client.common.core.job;

import de.vw.exam.shared.ws1.types.FileTO;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A server job whose result is a file.
 */
public abstract class ServerFileProgressJob extends ServerProgressJob<FileTO> {

	protected ServerFileProgressJob(String name) {
		super(name);
	}

	/**
	 * Writes the file's content to the named file, replacing it.
	 */
	protected void saveToFile(FileTO file, String filename) throws IOException {
		// The stream is closed even when writing fails; an existing file of that name is
		// overwritten.
		try (OutputStream out = new FileOutputStream(filename)) {
			file.getFileContent().writeTo(out);
		}
	}
}

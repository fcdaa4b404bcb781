/*
 * Holds a file's content as a javax.activation DataHandler. The object only stores and returns the
 * handler it was given.
 */
package de.vw.exam.shared.ws1.types;

import javax.activation.DataHandler;

/**
 * A file sent to or from the server.
 */
public class FileTO {

	private DataHandler fileContent;

	public DataHandler getFileContent() {
		return fileContent;
	}

	public void setFileContent(DataHandler fileContent) {
		this.fileContent = fileContent;
	}
}

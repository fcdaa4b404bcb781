/*
 * Writes and reads whole text files as UTF-8 through java.nio.file.Files.
 */
package de.vw.exam.client.utilities.util.file;

import de.vw.exam.client.utilities.util.log.Log;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

/**
 * Reading and writing text files (UTF-8).
 */
public final class FileTools {

	private FileTools() {
	}

	/**
	 * Writes the text to the file, after its content when append is true, else in its place. A
	 * failure is logged to the given log.
	 */
	public static void writeStringInFile(File file, String text, boolean append, Log log) {
		try {
			// CREATE makes a missing file, and then APPEND adds to the end or TRUNCATE_EXISTING
			// empties the file first, so append false replaces all the old content.
			Files.writeString(file.toPath(), text, StandardCharsets.UTF_8, StandardOpenOption.CREATE,
					append ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING,
					StandardOpenOption.WRITE);
		} catch (IOException e) {
			// Nothing is thrown or returned on failure, so callers learn of it only from the log.
			log.error("Could not write the file " + file, e); //$NON-NLS-1$
		}
	}

	/**
	 * The content of the file.
	 */
	public static String readTextFile(String filename) throws IOException {
		// Bytes that are not valid UTF-8 make Files.readString throw an IOException subclass.
		return Files.readString(Paths.get(filename), StandardCharsets.UTF_8);
	}
}

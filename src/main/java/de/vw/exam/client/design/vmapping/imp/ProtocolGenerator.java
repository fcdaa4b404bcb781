/*
 * Writes an import protocol as one HTML file: a header with an optional title and a one-column
 * table, then one row per import task, then the closing tags. Each row holds the task description
 * in its colour, followed by a bulleted list of the task's conflicts, with texts and colours taken
 * from ProtocolDataProvider. Every piece is written by a separate FileTools call on the same file,
 * so the calls must stay in header, rows, end order.
 */
package de.vw.exam.client.design.vmapping.imp;

import de.vw.exam.client.utilities.util.file.FileTools;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.client.utilities.util.util.Util;
import de.vw.exam.shared.ws1.varmapping.VMImportConflictTO;
import de.vw.exam.shared.ws1.varmapping.VMImportTaskTO;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ProtocolGenerator {
	private final File protocolFile;
	
	public ProtocolGenerator(File file) {
		this.protocolFile = file;
	}
	
	public void writeProtocol(List<VMImportTaskTO> tasks, String title) {
		// make sure the file can be opened for appending before writing the protocol
		try (final FileOutputStream fileStream = new FileOutputStream(protocolFile, true);) {
			// nop
		} catch (FileNotFoundException e) {
			// If the file cannot be opened, nothing is written and the failure is only logged.
			Log.logger(this).warn("Error opening file for writing: " + protocolFile, e);
			return;
		} catch (IOException e) {
			Log.logger(this).warn("Error writing to file: " + protocolFile, e);
			return;
		}
		
		String html = getTableWithHeaderHtml(title);
		// The header is the only write that passes false; the rows and the closing tags all pass
		// true and come after it.
		FileTools.writeStringInFile(protocolFile, html, false, Log.logger(this));
		
		for (VMImportTaskTO task : tasks) {
			writeTaskHTML(task);
		}
		
		html = getTableWithEndHtml();
		FileTools.writeStringInFile(protocolFile, html, true, Log.logger(this));
	}
	
	private void writeTaskHTML(VMImportTaskTO task) {
		StringBuffer sb = new StringBuffer();
		// A task without conflicts leaves the buffer empty, and getHtmlUl then adds no list.
		for (VMImportConflictTO c : task.getConflicts()) {
			sb.append(getHtmlLi(ProtocolDataProvider.getConflictDescription(c), ProtocolDataProvider.getConflictColor(c)));
		}
		String desc = getHtmlFont(ProtocolDataProvider.getTaskDescription(task), ProtocolDataProvider.getTaskColor(task));
		desc += getHtmlUl(sb.toString());
		String descHTML = getHtmlNewColumn(desc);
		String html = getHtmlNewRow(descHTML);
		FileTools.writeStringInFile(protocolFile, html, true, Log.logger(this));
	}
	
	private static String getTableWithHeaderHtml(String title) {
		// A null title leaves out both the title element and the bold heading.
		return "<html><head>"
				+ (title == null ? "" : ( "<title>" + title + "</title>" ))
				+ "</head><body>"
				+ (title == null ? "" : ( "<b><font size=1>" + title + "</font></b>" ))
				+ "<table border=\"1\" style=\"font-size:8pt\"><tr><th>Description</th></tr>";
	}
	
	private static String getTableWithEndHtml() {
		return "</table></html>";
	}
	
	private static String getHtmlLi(String text, String color) {
		// Empty conflict descriptions are dropped rather than producing empty list items.
		if (Util.isEmpty(text)) {
			return "";
		}
		return "<li>" + getHtmlFont(text, color) + "</li>";
	}
	
	private static String getHtmlFont(String text, String color) {
		if (Util.isEmpty(text)) {
			return "";
		}
		// Without a colour the text is written as it is, which happens for every task that is not
		// a protocol task.
		if (Util.isEmpty(color)) {
			return text;
		}
		return "<font color=\"" + color + "\">" + text + "</font>";
	}
	
	private static String getHtmlUl(String liList) {
		if (Util.isEmpty(liList)) {
			return "";
		}
		return "<ul STYLE=\"margin-top:0px; margin-bottom:0px;\">" + liList + "</ul>";
	}
	
	private static String getHtmlNewColumn(String content) {
		return "<td>" + getHtmlNewLine(content) + "</td>";
	}
	
	private static String getHtmlNewRow(String htmlColumns) {
		return "<tr>" + htmlColumns + "</tr>";
	}
	
	private static String getHtmlNewLine(String content) {
		if (content == null) {
			return "";
		}
		return content;
	}
}

/*
 * Copy command for the variable mapping editor. While a cell editor is active, the copy is handed
 * to it and the selection is not used. Otherwise each selected mapping becomes one
 * semicolon-separated line and each selected class one line with its name, in selection order. The
 * text goes to the system clipboard as plain text.
 */
package de.vw.exam.client.design.vmapping.command;

import de.vw.exam.client.design.vmapping.editor.IVariableMappingEditor;
import de.vw.exam.shared.ws1.varmapping.VMMappingClassTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingTO;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * A command handler for copying all selected MappingClasses and/or MappingVariables to
 * the clipboard.
 * 
 * 
 */
public class CopyMappings extends AbstractHandler {
	
	private static final String DELIMITER = ";";
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		IEditorPart editor = HandlerUtil.getActiveEditorChecked(event);
		if (editor instanceof IVariableMappingEditor) {
			CellEditor ce = ((IVariableMappingEditor) editor).getActiveCellEditor();
			// An active cell editor means a cell is being edited, so its own text copy takes
			// precedence over copying rows.
			if (ce != null) {
				ce.performCopy();
				return null;
			}
		}
		ISelection sel = HandlerUtil.getCurrentSelection(event);
		if (!(sel instanceof StructuredSelection)) {
			return null;
		}
		IStructuredSelection selection = (IStructuredSelection) sel;
		if (!selection.isEmpty()) {
			StringBuilder builder = new StringBuilder();
			for (Object obj : selection.toArray()) {
				if (obj instanceof VMMappingTO) {
					VMMappingTO mapping = (VMMappingTO) obj;
					appendMapping(builder, mapping);
				} else if (obj instanceof VMMappingClassTO) {
					builder.append(((VMMappingClassTO) obj).getMappingClass().getName().getDisplayText());
					builder.append("\n");
				}
			}
			// The clipboard is left untouched when the selection holds no mappings or classes.
			if (builder.length() > 0) {
				Clipboard cb = new Clipboard(PlatformUI.getWorkbench().getDisplay());
				cb.setContents(new Object[] { builder.toString() }, new Transfer[] { TextTransfer.getInstance() });
				// The Clipboard wraps an operating system resource and is disposed right after
				// setting the contents.
				cb.dispose();
			}
		}
		return null;
	}
	
	/**
	 * Fields are attribute, shortname, simulation variable, unit, task and description. Null
	 * fields print as "null": attribute "Speed", typed name "CSpeed", simulation variable "v",
	 * unit "km/h", no task and description "d" give "Speed;CSpeed;v;km/h;null;d".
	 */
	private static void appendMapping(StringBuilder builder, VMMappingTO mapping) {
		builder.append(mapping.getReferredAttribute().getName().getDisplayText()).append(DELIMITER);
		if (mapping.getShortnameRef() != null) {
			builder.append(mapping.getShortnameRef().getName().getDisplayText());
		} else {
			// Only the reference or the typed name is copied; a default or generated shortname is
			// not resolved here.
			builder.append(mapping.getShortnameName());
		}
		builder.append(DELIMITER);
		builder.append(mapping.getSimulationVariable()).append(DELIMITER);
		builder.append(mapping.getUnit()).append(DELIMITER);
		builder.append(mapping.getTask()).append(DELIMITER);
		builder.append(mapping.getDescription());
		builder.append("\n");
	}
	
}

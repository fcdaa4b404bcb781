package de.vw.exam.client.design.vmapping.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.vw.exam.client.common.ui.viewer.TreeColumnSorter;
import de.vw.exam.shared.ws1.base.MappingVariableTO;
import de.vw.exam.shared.ws1.base.ShortnameTO;
import de.vw.exam.shared.ws1.types.NameTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingClassTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingTO;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeColumn;
import org.junit.jupiter.api.Test;

/**
 * The column sorters of the mapping editor.
 */
public class ColumnSorterTest {

	@Test
	public void shortnamesSortByReferenceOrTypedNameInTheChosenDirection() {
		Shell shell = new Shell();
		try {
			TreeViewer viewer = new TreeViewer(shell);
			TreeColumnSorter sorter = VariableMappingColumnSorterFactory.createShortnameSorter(viewer,
					new TreeColumn(viewer.getTree(), SWT.NONE));
			VMMappingTO typed = new VMMappingTO();
			typed.setShortnameName("b_typed");
			VMMappingTO referenced = new VMMappingTO();
			ShortnameTO sn = new ShortnameTO();
			sn.setName(new NameTO("A_REF"));
			referenced.setShortnameRef(sn);

			sorter.activate(SWT.UP);
			assertTrue(sorter.compare(viewer, referenced, typed) < 0);
			sorter.activate(SWT.DOWN);
			assertTrue(sorter.compare(viewer, referenced, typed) > 0);
			assertEquals(0, sorter.compare(viewer, new VMMappingClassTO(), typed));

			TreeColumnSorter names = VariableMappingColumnSorterFactory.createNameSorter(viewer,
					new TreeColumn(viewer.getTree(), SWT.NONE));
			names.activate(SWT.UP);
			assertTrue(names.compare(viewer, variable("speed"), variable("Torque")) < 0);
		} finally {
			shell.dispose();
		}
	}

	private static VMMappingTO variable(String name) {
		VMMappingTO m = new VMMappingTO();
		MappingVariableTO v = new MappingVariableTO();
		v.setName(new NameTO(name));
		m.setReferredAttribute(v);
		return m;
	}
}

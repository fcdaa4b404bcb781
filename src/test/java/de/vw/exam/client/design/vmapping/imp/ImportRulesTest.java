/*
 * Checks the import's rules without a workbench: which tasks of an import structure are imported,
 * which reach the protocol under each ProtocolType, how tasks and conflicts are worded and
 * colored, and what the resolve dialog's tree shows. The constructor builds one
 * VMImportVariableMappingCTO: a category task, class Mc_A with a class task and three variable
 * pairs, and class Mc_B with one pair whose task ignores an unchanged value. JUnit creates a new
 * instance for each test, so every test gets a fresh structure.
 */
package de.vw.exam.client.design.vmapping.imp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.varmapping.VMCreateMappingClassInstanceTaskTO;
import de.vw.exam.shared.ws1.varmapping.VMCreateMappingValueTaskTO;
import de.vw.exam.shared.ws1.varmapping.VMIgnoreEmptyValueTaskTO;
import de.vw.exam.shared.ws1.varmapping.VMIgnoreMappingValueTaskTO;
import de.vw.exam.shared.ws1.varmapping.VMIgnoreRenameMappingVariableTaskTO;
import de.vw.exam.shared.ws1.varmapping.VMIgnoreUpdateTaskTO;
import de.vw.exam.shared.ws1.varmapping.VMImportTaskTO;
import de.vw.exam.shared.ws1.varmapping.VMImportVariableMappingCTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingClassInstanceTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingVariablePairTO;
import de.vw.exam.shared.ws1.varmapping.VMNameConflictTO;
import de.vw.exam.shared.ws1.varmapping.VMShortnameConflictTO;
import de.vw.exam.shared.ws1.varmapping.VMUpdateMappingValueTaskTO;
import de.vw.exam.shared.ws1.varmapping.VMXMLMappingVariableTO;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The rules the import rests on: which tasks are imported, which go into the protocol and how,
 * and which rows the resolve dialog shows.
 */
public class ImportRulesTest {

	/**
	 * One value object is shared by every pair and task, so the tree test can compare the imported
	 * side by identity.
	 */
	private final VMXMLMappingVariableTO values = new VMXMLMappingVariableTO();
	private final VMIgnoreUpdateTaskTO keepCategory = new VMIgnoreUpdateTaskTO("Engine", "litEngine");
	private final VMCreateMappingClassInstanceTaskTO addClass = new VMCreateMappingClassInstanceTaskTO("Mc_A", "a");
	private final VMIgnoreRenameMappingVariableTaskTO rename = new VMIgnoreRenameMappingVariableTaskTO("X", "Y");
	private final VMUpdateMappingValueTaskTO update = new VMUpdateMappingValueTaskTO("a", "Mc_A", "x", "X", values);
	private final VMCreateMappingValueTaskTO unchosen = new VMCreateMappingValueTaskTO("a", "Mc_A", "z", "Z", values);
	private final VMIgnoreEmptyValueTaskTO empty = new VMIgnoreEmptyValueTaskTO("E", "Mc_A");
	private final VMIgnoreMappingValueTaskTO same = new VMIgnoreMappingValueTaskTO("b", "Mc_B", "s", "S", values);
	/**
	 * x is chosen for import and carries both a name-conflict task and an update with a shortname
	 * conflict; z is not chosen, so its create task must stay out of both import and protocol.
	 */
	private final VMMappingVariablePairTO x = pair("X", true, rename, update);
	private final VMMappingVariablePairTO z = pair("Z", false, unchosen);
	private final VMImportVariableMappingCTO cto = new VMImportVariableMappingCTO();

	public ImportRulesTest() {
		values.setShortnameName("SN");
		values.setUnit("km");
		rename.getConflicts().add(new VMNameConflictTO(ElementKind.MAPPING_VARIABLE, "Mc_A.X", "Y"));
		// This conflict names Mc_A.W, which the protocol test expects to find in the written HTML.
		update.getConflicts().add(new VMShortnameConflictTO("SN", List.of("Mc_A.W"), true));
		cto.setUpdateTask(keepCategory);
		VMMappingClassInstanceTO a = new VMMappingClassInstanceTO("Mc_A");
		a.getTasks().add(addClass);
		// E is chosen but holds only an empty-value task; Mc_B's pair S holds only a same-value
		// task.
		a.getVariables().addAll(List.of(x, z, pair("E", true, empty)));
		VMMappingClassInstanceTO b = new VMMappingClassInstanceTO("Mc_B");
		b.getVariables().add(pair("S", true, same));
		cto.getClasses().addAll(List.of(a, b));
	}

	@Test
	public void importTakesTheChosenNonProtocolTasksAndTheProtocolFollowsItsFilter() {
		TaskListProvider provider = new TaskListProvider();
		// Trace: the category task, rename and the ignore tasks of E and S are left out, and so is
		// unchosen z's create task. That leaves the class task first, then x's update, giving
		// [addClass, update].
		assertEquals(List.of(addClass, update), provider.getImportTasks(cto));
		// ALL lists every task in structure order: the category task, then each class's own tasks,
		// then each pair's tasks. Only the tasks of the unchosen pair z are missing.
		assertEquals(List.of(keepCategory, addClass, rename, update, empty, same),
				provider.getProtocolTasks(cto, ProtocolType.GENERATE_TYPE_ALL));
		assertEquals(List.of(addClass, update), provider.getProtocolTasks(cto, ProtocolType.GENERATE_TYPE_CHANGESONLY));
		// CONFLICTSONLY keeps the tasks that carry conflicts, rename and update.
		// SHORTNAMECONFLICTSONLY keeps only update, and DIFFNAMESONLY keeps only rename.
		assertEquals(List.of(rename, update), provider.getProtocolTasks(cto, ProtocolType.GENERATE_TYPE_CONFLICTSONLY));
		assertEquals(List.of(update), provider.getProtocolTasks(cto, ProtocolType.GENERATE_TYPE_SHORTNAMECONFLICTSONLY));
		assertEquals(List.of(rename), provider.getProtocolTasks(cto, ProtocolType.GENERATE_TYPE_DIFFNAMESONLY));
		assertEquals(List.of(), provider.getProtocolTasks(cto, ProtocolType.GENERATE_TYPE_NONE));
	}

	@Test
	public void protocolDescribesEachTaskByItsMostSpecificType() {
		assertEquals("Ignore already set Category of VariableMapping to Engine", ProtocolDataProvider.getTaskDescription(keepCategory));
		// The value part joins the fields of values with ';', and unset fields print as null,
		// giving SN;null;km;null;null.
		assertEquals("Ignore same-valued attribute value for attribute S in instance Mc_B with SN;null;km;null;null",
				ProtocolDataProvider.getTaskDescription(same));
		assertEquals("Gray", ProtocolDataProvider.getTaskColor(same));
		assertEquals("Red", ProtocolDataProvider.getConflictColor(update.getConflicts().get(0)));
		assertEquals("Different MappingVariable Name : Mc_A.X <-> Y",
				ProtocolDataProvider.getConflictDescription(rename.getConflicts().get(0)));
	}

	@Test
	public void protocolFileIsWrittenAnew() throws Exception {
		Path dir = Files.createTempDirectory("vmapping");
		Path file = dir.resolve("p.protocol.html");
		// Two generators write to the same file, and the second write must replace the first
		// instead of appending, so "First" must be gone.
		new ProtocolGenerator(file.toFile()).writeProtocol(List.of(update), "First");
		new ProtocolGenerator(file.toFile()).writeProtocol(List.of(update), "Second");
		String html = Files.readString(file);
		assertTrue(!html.contains("First") && html.contains("<li><font color=\"Red\">ShortNameValue Conflict On: SN<ul>"
				+ "<li>Mc_A.W</li><li>Import contains this value multiple times!</li></ul></font></li>"), html);
	}

	@Test
	public void treeShowsOnlyWhatCanBeImported() {
		MappingTreeContentProvider provider = new MappingTreeContentProvider();
		// Only Mc_A is returned: Mc_B's only pair holds nothing but an ignore task. Inside Mc_A, E
		// is left out as well, although it is chosen.
		Object[] classes = provider.getElements(cto);
		assertEquals(1, classes.length);
		assertArrayEquals(new Object[] { x, z }, provider.getChildren(classes[0]));
		// The pair has no existing side, so a VMEmptyMappingTO placeholder comes first and the
		// shared imported values second.
		Object[] sides = provider.getChildren(z);
		assertTrue(sides[0] instanceof VMEmptyMappingTO && sides[1] == values);
	}

	private VMMappingVariablePairTO pair(String name, boolean chosen, VMImportTaskTO... tasks) {
		// The second argument is null, so no pair has an existing counterpart, and all pairs share
		// the values object.
		VMMappingVariablePairTO pair = new VMMappingVariablePairTO(name, null, values);
		pair.setImport(chosen);
		pair.getTasks().addAll(List.of(tasks));
		return pair;
	}
}

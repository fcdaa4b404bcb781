package de.vw.exam.client.rpc.api;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.anyeditor.LockedObjectTO;
import de.vw.exam.shared.ws1.anyeditor.RefContextTO;
import de.vw.exam.shared.ws1.base.MappingClassTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.types.ElementVersionIdTO;
import de.vw.exam.shared.ws1.types.FileTO;
import de.vw.exam.shared.ws1.varmapping.VMImportTaskTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingClassesCTO;
import de.vw.exam.shared.ws1.varmapping.VMVariableMappingCTO;

import java.rmi.RemoteException;
import java.util.List;

import org.eclipse.emf.common.util.EList;

/**
 * The variable mapping services of the server. Operations that return an int start a job on the
 * server; its result is fetched with {@link Jobs#getJobResult(int)}.
 */
public interface VMapping {

	/**
	 * Loads the variable mapping with the elements it refers to. A mapping classes whose
	 * variables are gone hold their values in a class named "&lt;DeadLinks&gt;".
	 */
	RefContextTO load(ElementVersionIdTO versionId) throws ExamException, RemoteException;

	/**
	 * Stores the mapping; the user must hold its lock.
	 */
	LockedObjectTO save(VMVariableMappingCTO mapping, EList<ModelElementTO> containedElementsPool)
			throws ExamException, RemoteException;

	/**
	 * The mapping class with an empty mapping for each of its variables.
	 */
	VMMappingClassesCTO getMappingClass(MappingClassTO mappingClass) throws ExamException, RemoteException;

	/**
	 * Starts the export of the mapping to a mapping file; the job's result is the file.
	 */
	int exportVariableMapping(String variableMappingId) throws ExamException, RemoteException;

	/**
	 * Starts comparing the mapping file with the mapping; the job's result is a RefContextTO
	 * holding the import structure with its tasks and conflicts.
	 */
	int createImportTasks(String variableMappingId, FileTO file) throws ExamException, RemoteException;

	/**
	 * Starts carrying out the given import tasks on the mapping.
	 */
	int importVariableMapping(String variableMappingId, List<VMImportTaskTO> tasks) throws ExamException, RemoteException;
}

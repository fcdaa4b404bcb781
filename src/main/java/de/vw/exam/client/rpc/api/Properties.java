package de.vw.exam.client.rpc.api;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.properties.DetailsPropertiesTO;
import de.vw.exam.shared.ws1.properties.VariableMappingsUsingTO;

import java.rmi.RemoteException;
import java.util.List;

/**
 * The services of the server behind the Properties view.
 */
public interface Properties {

	/**
	 * The details of the element by its kind: a MappingClassDetailsPropertiesTO,
	 * MappingVariableDetailsPropertiesTO or VariableMappingDetailsPropertiesTO.
	 */
	DetailsPropertiesTO loadDetails(ModelElementTO element) throws ExamException, RemoteException;

	/**
	 * Stores the details on their element and returns them as stored now.
	 * 
	 * @throws ExamException
	 *             when the element is read-only
	 */
	DetailsPropertiesTO storeDetails(DetailsPropertiesTO details) throws ExamException, RemoteException;

	/**
	 * The variable mappings that use the mapping variable or shortname, one per mapping row.
	 */
	VariableMappingsUsingTO loadMappings(ModelElementTO element) throws ExamException, RemoteException;

	/**
	 * The mapping variables of the mapping class, inherited ones included.
	 */
	List<ModelElementTO> loadAttributes(ModelElementTO mappingClass) throws ExamException, RemoteException;

	/**
	 * The mapping classes the mapping class inherits from.
	 */
	List<ModelElementTO> loadParentMappingClasses(ModelElementTO mappingClass) throws ExamException, RemoteException;

	/**
	 * The mapping classes that inherit from the mapping class.
	 */
	List<ModelElementTO> loadChildMappingClasses(ModelElementTO mappingClass) throws ExamException, RemoteException;
}

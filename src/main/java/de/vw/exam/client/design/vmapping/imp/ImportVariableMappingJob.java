package de.vw.exam.client.design.vmapping.imp;

import de.vw.exam.client.common.core.job.ServerProgressJobWithoutResult;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.varmapping.VMImportTaskTO;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Schedulable Job, that triggers the import of a VariableMapping to the
 * connected server.
 */
public class ImportVariableMappingJob extends ServerProgressJobWithoutResult {

    /** Name of this Job, used as Job-Name-Parameter. */
    public static final String NAME = "Import VariableMapping";

    /**
     * The tasks as chosen in the conflict dialog. They are sent to the server unchanged.
     */
    protected final List<VMImportTaskTO> tasks;

    protected final ModelElementTO varMapping;

    /**
     * Creates a new ImportVariableMappingJob.
     * 
     * @param tasks the list of tasks to import
     * @param variableMapping the VariableMapping on which the values will be imported
     */
    public ImportVariableMappingJob(List<VMImportTaskTO> tasks, ModelElementTO variableMapping) {
        super(NAME);
        this.tasks = tasks;
        this.varMapping = variableMapping;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int executeOperation() throws RemoteException, ExamException {
        ExamServer server = ExamServerRepo.INSTANCE.get();

        // The connection is checked when the job runs, not when it is scheduled, because it may
        // drop in between. Without a connection the job fails with a RemoteException.
        if (server != null && server.isConnected()) {
            return server.vmapping().importVariableMapping(this.varMapping.getId(), this.tasks);
        }
        throw new RemoteException("A server connection is required to start the import");
    }
}

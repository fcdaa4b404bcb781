package de.vw.exam.client.design.vmapping.exp;

import de.vw.exam.client.common.core.job.ServerFileProgressJob;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.base.VariableMappingTO;
import de.vw.exam.shared.ws1.types.FileTO;

import java.io.IOException;
import java.rmi.RemoteException;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Job that exports a VariableMapping to an XML file.
 * 
 */
public class ExportVariableMappingJob extends ServerFileProgressJob {

    /**
     * Also used as the wizard window title and as the page title and description.
     */
    public static final String NAME = "Export VariableMapping";

    private final VariableMappingTO mapping;
    private final String filename;

    // ==[ >>> CONSTRUCTION >>> ]======================================================================================

    /**
     * Creates a new Export Job for the given VariableMapping, exporting to the given file.
     * 
     * @param mapping
     *            The VariableMapping.
     * @param filename
     *            The filename.
     */
    public ExportVariableMappingJob(VariableMappingTO mapping, String filename) {
        super(ExportVariableMappingJob.NAME);

        this.mapping = mapping;
        this.filename = filename;
    }
    /**
     * {@inheritDoc}
     */
    protected int executeOperation() throws RemoteException, ExamException {
        // Only the id of the mapping is sent to the server. A null mapping throws here.
        return getServer().vmapping().exportVariableMapping(mapping.getId());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean hasResult() {
        // Declares that this operation produces a file, which is then written in handleResult.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected IStatus handleResult(FileTO result) {
        try {
            saveToFile(result, filename);
            return Status.OK_STATUS;
        }
        catch (IOException e) {
            // A failed write is reported as an ERROR status carrying the IOException message,
            // rather than being thrown.
            return new Status(IStatus.ERROR, "de.vw.exam.client.design.modeler", e.getMessage(), e);
        }
    }
}

/*
 * Runs the first stage of a variable-mapping import as a server job and then lets the user review
 * the result. executeOperation uploads the chosen import file as a FileTO and asks the server to
 * build import tasks for the mapping's id. extractResult takes a RefContextTO out of the
 * JobResultTO, and handleResult shows it in a ResolveImportConflictDialog on the UI thread. Unless
 * the dialog is cancelled, it then schedules an ImportVariableMappingJob for the chosen tasks and
 * a GenerateProtocolJob for the protocol file. The three constructor fields feed every one of
 * these steps.
 */
package de.vw.exam.client.design.vmapping.imp;

import de.vw.exam.client.common.core.job.ServerProgressJob;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.anyeditor.RefContextTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.types.FileTO;
import de.vw.exam.shared.ws1.types.JobResultTO;
import de.vw.exam.shared.ws1.types.impl.TypesFactoryImpl;
import de.vw.exam.shared.ws1.varmapping.VMImportTaskTO;
import de.vw.exam.shared.ws1.varmapping.VMImportVariableMappingCTO;

import java.io.File;
import java.rmi.RemoteException;
import java.util.List;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Schedulable Job, that triggers the creation of a VMImportStructure for a 
 * given VariableMapping on the server.
 */
public class CreateImportStructureJob extends ServerProgressJob<RefContextTO> {

    /** Name of this Job, used as Job-Name-Parameter. */
    public static final String NAME = "Create Import VariableMapping Structure";

    /**
     * Path of the file whose content is uploaded; it also appears in the dialog title.
     */
    protected final String importFile;
    
    /**
     * Target path for the protocol; it is passed both to the dialog and to GenerateProtocolJob.
     */
    protected final String protocolFile;

    /**
     * Its id selects the server-side mapping, its name goes into the dialog title, and it is
     * handed on to ImportVariableMappingJob.
     */
    protected final ModelElementTO varMapping;

    /**
     * Creates a new CreateImportStructureJob.
     * 
     * @param filename the file to import
     * @param protocol the protocolfile for informing about importresults
     * @param variableMapping the VariableMapping on which the values will be imported
     */
    public CreateImportStructureJob(String filename, String protocol, ModelElementTO variableMapping) {
        super(NAME);
        importFile = filename;
        protocolFile = protocol;
        varMapping = variableMapping;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int executeOperation() throws RemoteException, ExamException {
        // A missing server and a disconnected server are treated the same: both skip the call and
        // end in the RemoteException below.
        ExamServer server = ExamServerRepo.INSTANCE.get();

        if (server != null && server.isConnected()) {

            // Create FileTO and assign File
            FileTO file = TypesFactoryImpl.eINSTANCE.createFileTO();
            // The file is neither read nor checked for existence here, because FileDataSource
            // opens it only when its content is requested.
            file.setFileContent(new DataHandler(new FileDataSource(new File(this.importFile))));
            
            // Create ImportTasks
            return server.vmapping().createImportTasks(this.varMapping.getId(), file);
        }
        // Reached only when no connected server is available, so the job fails before any upload.
        throw new RemoteException("A server connection is required to start the import");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean hasResult() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected RefContextTO extractResult(JobResultTO jobResult) {
        Object result = jobResult.getJobResult();

        // Any other result type, including null, yields null.
        if (result instanceof RefContextTO) {
            return (RefContextTO)result;
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected IStatus handleResult(final RefContextTO result) {
        // syncExec runs the dialog on the display thread and blocks this job until the runnable
        // finishes. As a result, super.handleResult runs only after the follow-up jobs are
        // scheduled or the dialog is cancelled.
        PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {

            @Override
            public void run() {

                // This is null when no application window is active, and it is passed to the
                // dialog as is.
                Shell shell = PlatformUI.getWorkbench().getDisplay().getActiveShell();

                // Set the Info-Text for the ResolveImportConflictDialog
                String title = "Importing " + CreateImportStructureJob.this.importFile + " into VariableMapping "
                        + CreateImportStructureJob.this.varMapping.getName().getDisplayText();

                // Create the dialog...
                ResolveImportConflictDialog dlg = new ResolveImportConflictDialog(shell,
                        (VMImportVariableMappingCTO)result.getContextResident(), CreateImportStructureJob.this.protocolFile, title);
                // Blocks until the user closes the dialog; the return code decides whether
                // anything further happens.
                int returncode = dlg.open();

                // Stop if the dialog was cancelled
                if (returncode == Window.CANCEL) {

                    // Do nothing
                    return;
                }

                // These are the tasks left after the user's choices in the dialog.
                List<VMImportTaskTO> tasks = dlg.getImportTasks();
                // An empty list schedules no import, but the protocol below is still generated.
                if (!tasks.isEmpty()) {

                    // Perform the Import
                    ImportVariableMappingJob job = new ImportVariableMappingJob(tasks, CreateImportStructureJob.this.varMapping);
                    // Marks the job as user-initiated, so its progress is shown to the user.
                    job.setUser(true);
                    job.schedule();
                }

                // Create the Protocolfile
                GenerateProtocolJob gpJob = new GenerateProtocolJob(dlg.getProtocolTasks(), CreateImportStructureJob.this.protocolFile, title);
                // Scheduled regardless of the import, with no ordering set between this job and
                // the import job.
                gpJob.schedule();
            }
        });

        return super.handleResult(result);
    }
}

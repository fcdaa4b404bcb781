/*
 * Background job that writes the import protocol. run hands the task list and title to a
 * ProtocolGenerator for the target file and returns OK_STATUS without checking the outcome.
 */
package de.vw.exam.client.design.vmapping.imp;

import de.vw.exam.shared.ws1.varmapping.VMImportTaskTO;

import java.io.File;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class GenerateProtocolJob extends Job {

    private final List<VMImportTaskTO> tasks;
    private final String protocolFile;
    private final String title;
    
    public GenerateProtocolJob(List<VMImportTaskTO> tasks, String protocolFile, String title) {
        super("Generate Protocol for VariableMapping-Import");
        this.tasks = tasks;
        this.protocolFile = protocolFile;
        this.title = title;
    }

    @Override
    protected IStatus run(IProgressMonitor monitor) {
        // UNKNOWN tells the monitor that no amount of work can be given, so it shows activity
        // only.
        monitor.beginTask("Generating protocol...", IProgressMonitor.UNKNOWN);
        ProtocolGenerator gen = new ProtocolGenerator(new File(this.protocolFile));
        gen.writeProtocol(this.tasks, this.title);
        monitor.done();
        return Status.OK_STATUS;
    }

}

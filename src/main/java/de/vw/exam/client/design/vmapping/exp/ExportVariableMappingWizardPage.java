/*
 * Validates the export page whenever its text changes and turns the outcome into a page status and
 * the complete flag. A connected server is checked first, then a non-blank file path, then a
 * selected mapping. An existing target file only raises a warning and still lets the page
 * complete.
 */
package de.vw.exam.client.design.vmapping.exp;

import de.vw.exam.client.design.vmapping.internal.AbstractImportExportMappingWizardPage;
import de.vw.exam.client.design.vmapping.internal.MappingPlugin;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;

import java.io.File;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.events.ModifyEvent;

/**
 * WizardPage for exporting a VariableMapping.
 * 
 */
public class ExportVariableMappingWizardPage extends AbstractImportExportMappingWizardPage {

    // =[ > > >   CONSTRUCTION   > > > ]===============================================================================

    /**
     * Creates a new WizardPage for choosing the dest vmx-file.
     * 
     * @param currentSelection
     *            The current workbench selection.
     */
    public ExportVariableMappingWizardPage(IStructuredSelection currentSelection) {
        // The first two arguments are the page name and the label for the file field; title and
        // description are then set to the job name, and the wizard later replaces the description.
        super("Export VariableMapping", "Export to file:", currentSelection);
        setTitle(ExportVariableMappingJob.NAME);
        setDescription(ExportVariableMappingJob.NAME);
    }

    // =[ > > >   PUBLIC API   > > > ]==================================================================================

    /**
     * {@inheritDoc}
     */
    @Override
    public void modifyText(ModifyEvent event) {
        // Starts as complete with an OK status, and each failing check below lowers it.
        boolean completed = true;
        IStatus status = Status.OK_STATUS;

        ExamServer server = ExamServerRepo.INSTANCE.get();

        if (server != null && server.isConnected()) {
            String filePath = fileEditor.getStringValue();

            // A path made only of spaces trims to length 0 and is rejected like a missing one.
            if (filePath == null || filePath.trim().length() == 0) {
                status = new Status(IStatus.ERROR, MappingPlugin.PLUGIN_ID,
                        "Please select a vmx-file as destination for the export.");
                completed = false;
            }

            else {
                File f = new File(filePath);

                // The warning leaves completed set to true, so the user can still finish and
                // overwrite the file.
                if (f.exists())
                    status = new Status(IStatus.WARNING, MappingPlugin.PLUGIN_ID,
                            "The given vmx-file already exists and will be overwritten without further notice.");

                // Checked after the file test, so a missing selection replaces the overwrite
                // warning with an error.
                if (selected == null) {
                    completed = false;
                    status = new Status(IStatus.ERROR, MappingPlugin.PLUGIN_ID,
                            "Please select the VariableMapping you want to export.");
                }
            }
        }

        else {
            // Without a connected server, the path and the selection are not examined at all.
            completed = false;
            status = new Status(IStatus.ERROR, MappingPlugin.PLUGIN_ID,
                    "Please create or open a project for export.");
        }

        setPageStatus(status, status);
        setPageComplete(completed);
    }

}

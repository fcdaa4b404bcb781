/*
 * Export wizard that collects a variable mapping and a target file on a single page and hands them
 * to an ExportVariableMappingJob. The constructor attaches a dialog settings section, and init
 * records the workbench selection and builds the help ID. addPages builds the page from that
 * selection, and performFinish schedules the export in the background. init therefore has to run
 * before addPages and createPageControls, which read the fields it sets.
 */
package de.vw.exam.client.design.vmapping.exp;

import de.vw.exam.client.design.vmapping.internal.MappingPlugin;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.ws1.base.VariableMappingTO;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Wizard for exporting a VariableMapping to a VMX-file.
 * 
 */
public class ExportVariableMappingWizard extends Wizard
        implements IExportWizard {

    /**
     * Name of the dialog settings section that every instance of this wizard shares.
     */
    private static final String DS_SECTION = "MappingExportWizard"; //$NON-NLS-1$

    private IStructuredSelection currentSelection;
    private ExportVariableMappingWizardPage page;

    private String helpID;

    // =[ > > >   CONSTRUCTION   > > > ]===============================================================================

    /**
     * Default constructor.
     */
    public ExportVariableMappingWizard() {
        IDialogSettings workbenchSettings = MappingPlugin
                .getDefault()
                .getDialogSettings();

        // Reuses a section saved earlier under this name and only creates one on first use, so
        // stored values are not replaced by an empty section.
        IDialogSettings section = workbenchSettings.getSection(DS_SECTION);

        if (section == null)
            section = workbenchSettings.addNewSection(DS_SECTION);

        setDialogSettings(section);
    }

    // =[ > > >   PUBLIC API   > > > ]==================================================================================

    /**
     * {@inheritDoc}
     */
    public void init(IWorkbench workbench, IStructuredSelection currentSel) {
        currentSelection = currentSel;

        // The help ID is a fixed prefix plus the simple class name, giving
        // de.vw.exam.client.assistance.help.ExportVariableMappingWizard for this class; a subclass
        // gets its own name in place of it.
        helpID = new StringBuilder()
                .append("de.vw.exam.client.assistance.help.") //$NON-NLS-1$
                .append(getClass()
                        .getSimpleName())
                .toString();

        setWindowTitle(ExportVariableMappingJob.NAME);
        setDefaultPageImageDescriptor(ImageHelper
                .getImageDescriptor(ImageConstants.WIZBAN_EXPORT_VMAPPING));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addPages() {
        page = new ExportVariableMappingWizardPage(currentSelection);
        // Replaces the description that the page constructor set to the job name.
        page.setDescription("Export the selected VariableMapping as XML to a VMX-file."); //$NON-NLS-1$
        page.setHelp(getHelpID());

        addPage(page);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean performFinish() {
        VariableMappingTO sel = page.getSelectedVariableMapping();
        String filePath = page.getFilePath();

        // The job runs asynchronously and performFinish returns true at once, so the wizard closes
        // before the export finishes, and a failure is reported through the status the job
        // returns.
        ExportVariableMappingJob job = new ExportVariableMappingJob(sel, filePath);
        // Marks the job as user-initiated so the platform shows its progress to the user.
        job.setUser(true);
        job.schedule();

        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void createPageControls(Composite pageContainer) {
        // The page controls are built first, and the help is then bound to the container shell
        // with the ID computed in init.
        super.createPageControls(pageContainer);

        // set help
        RCPTools.setExamHelp(getContainer().getShell(), helpID);
    }

    // =[ > > >   PROTECTED METHODS   > > > ]===========================================================================

    /**
     * Getter: help ID.
     * 
     * @return the helpID
     */
    protected String getHelpID() {
        return helpID;
    }

}

/*
 * Eclipse import wizard that gathers a source file, a protocol file and a target VariableMapping
 * on one page, then hands them to a CreateImportStructureJob on finish. The workbench calls init
 * before addPages, so the selection and help id stored there are available when the page is built.
 * Dialog settings are kept in a named section of the plugin's settings, so values such as the
 * page's last file location persist between runs.
 */
package de.vw.exam.client.design.vmapping.imp;

import de.vw.exam.client.design.vmapping.internal.MappingPlugin;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.ws1.base.VariableMappingTO;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;

/**
 * VariableMapping Import Wizard.
 *
 */
public class ImportVariableMappingWizard extends Wizard implements IImportWizard {

    /**
     * Name of the dialog-settings section shared by every instance of this wizard.
     */
    private static final String DS_SECTION = "MappingImportWizard";

    private IStructuredSelection currentSelection; 

    private ImportVariableMappingWizardPage page;

    private String helpID;

    /**
     * Create wizard instance and set dialog settings.
     */
    public ImportVariableMappingWizard() {
        IDialogSettings workbenchSettings = MappingPlugin.getDefault().getDialogSettings();
        // Reuses the existing section, or creates it the first time the wizard is opened.
        IDialogSettings section = workbenchSettings.getSection(DS_SECTION);

        if (section == null) {
            section = workbenchSettings.addNewSection(DS_SECTION);
        }
        
        setDialogSettings(section);
    }

    /**
     * Add the wizard pages.
     */
    @Override
    public void addPages() {
        // Relies on init having already stored the selection; otherwise the page receives null.
        this.page = new ImportVariableMappingWizardPage(this.currentSelection);
        this.page.setDescription("Import the vmx-file into the selected VariableMapping.");
        // The help id is also set in init, so this is null if init has not run.
        this.page.setHelp(getHelpID());
        addPage(this.page);

    }

    @Override
    public boolean performFinish() {
        // Get VariableMapping, whose Variables are to import
        VariableMappingTO sel = this.page.getSelectedVariableMapping();
        String filePath = this.page.getFilePath();
        String pFilePath = this.page.getProtocolFilePath();
                
        // Create Job to import the vmx-values
        CreateImportStructureJob job = new CreateImportStructureJob(filePath, pFilePath, sel);
        
        job.setUser(true); // The Execution of this Job was caused by a direct user-action
        // schedule returns at once; the import continues in the background after the wizard
        // closes.
        job.schedule();
        
        // Always returns true, so the wizard closes whatever the job's later outcome.
        return true;
    }

    @Override
    public void createPageControls(Composite pageContainer) {
        super.createPageControls(pageContainer);
        // Help can be attached only after the page controls exist, because only then does the
        // container's shell hold them.
        RCPTools.setExamHelp(getContainer().getShell(), this.helpID);
    }

    /**
     * getter helpID.
     * @return the helpID 
     */
    protected String getHelpID() {
        return this.helpID;
    }

    @Override
    public void init(IWorkbench workbench, IStructuredSelection currentSel) {
        this.currentSelection = currentSel;
        // The id is built from the class's simple name, giving
        // "de.vw.exam.client.assistance.help.ImportVariableMappingWizard" for this class.
        this.helpID = "de.vw.exam.client.assistance.help." + getClass().getSimpleName(); //$NON-NLS-1$
        setWindowTitle("Import VariableMapping");
        setDefaultPageImageDescriptor(ImageHelper.getImageDescriptor(ImageConstants.WIZBAN_IMPORT_VMAPPING));
    }
}

package de.vw.exam.client.design.vmapping.imp;

import de.vw.exam.client.common.ui.controls.FieldDecorator;
import de.vw.exam.client.common.ui.controls.FileFieldEditor;
import de.vw.exam.client.design.vmapping.internal.AbstractImportExportMappingWizardPage;
import de.vw.exam.client.design.vmapping.internal.MappingPlugin;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.utilities.util.color.ColorHelper;
import de.vw.exam.client.utilities.util.util.Util;

import java.io.File;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * The VariableMapping-Import-Wizard-Page.
 *
 */
public class ImportVariableMappingWizardPage extends AbstractImportExportMappingWizardPage {
    
    /** The FileEditor for specifying the protocol for the variable mapping.*/
	private FileFieldEditor protocolFileEditor;
    
	/** The Text-Control for the protocol-file. */
    protected Text protocolFileText;

    /**
     * Create a new wizard page instance to import VariableMappings.
     * 
     * @param currentSelection the current selection
     */
    public ImportVariableMappingWizardPage(final IStructuredSelection currentSelection) {
        super("Import VariableMapping", "Import file:", currentSelection);
        setTitle("Import VariableMapping");
        setDescription("Import VariableMapping");
    }

    /**
     * Create the content of this page as well as related listeners.
     * 
     * @param parent the parent
     */
    @Override
    protected void createPageContent(Composite parent) {
        // Create a part of this wizard-page, where the user can choose a vmx-xml-file
        createVMXPathPart(parent, SWT.OPEN);

        // Create a part, where the protocolfilepath can be specified 
        createProtocolPathPart(parent);
        
        // Create a Part of this wizard-page, where an already created VarMaping can be chosen
        createTreePart(parent);

        // Restores the import file path remembered in the dialog settings, if one exists.
        String filename = getDialogSettings().get(LAST_LOCATION_KEY);

        if (filename != null) {
            this.fileEditor.setStringValue(filename);
        }

        // Validates once with a null event, so the page starts with the right status and
        // completeness before any input. modifyText does not use the event.
        modifyText(null);
    }

    @Override
    protected void createVMXPathPart(Composite parent, int fileDialogStyle) {
    	super.createVMXPathPart(parent, fileDialogStyle);
    	final Text importFileText = this.fileEditor.getTextControl(parent);
    	importFileText.addModifyListener(new ModifyListener() {
			
			@Override
			public void modifyText(ModifyEvent e) {
				String text = importFileText.getText();
				
				if (!Util.isEmpty(text)) {
					File f = new File(text);
					// Example: "engine.vmx.xml" becomes "engine", then "engine_" below.
					String simpleName = f.getName().replaceAll(".vmx.xml", "");
					
					// Adds an underscore only if none is there yet, so "engine_.vmx.xml" yields
					// "engine_", not "engine__".
					if (!simpleName.endsWith("_")) {
						simpleName += "_";
					}
					// Every change of the import path replaces the protocol path, even one picked
					// in the dialog, as long as a valid protocol directory is set in the
					// preferences.
					changeProtocolFileText(simpleName);
				}
			}
		});
    }
    
    /**
     * Creates a Part of this wizard-page, where specifying the protocol-filepath.
     * @param parent the parent
     */
    protected void createProtocolPathPart(Composite parent){
    	
    	// Create the Part, where the protocolfile will be specified
    	this.protocolFileEditor = new FileFieldEditor("Protocol File", "Protocol file:", parent, SWT.SAVE){
    		
    		@Override
    		protected String getDefaultFileNameByOpenFileDialog() {
    			// The save dialog opens with the current protocol path as its default name.
    			return ImportVariableMappingWizardPage.this.protocolFileText.getText();
    		}
    	};
    	
    	// The first entry is the filter the dialog starts with.
    	this.protocolFileEditor.setFilterExtensions(new String[] {ImportVariableMappingUtil.X_PROTOCOL_EXT,
    			  													"*.*"});
    	
    	this.protocolFileText = this.protocolFileEditor.getTextControl(parent);
    	
    	// Decorate the Textfield as neccessary 
        this.protocolFileText.addModifyListener(this);
        // The protocol path can only come from the save dialog or the automatic generation, since
        // typing is blocked. The white background keeps the read-only field looking like an input.
        this.protocolFileText.setEditable(false);
        this.protocolFileText.setBackground(ColorHelper.get("white"));
        
        FieldDecorator.decorateFieldAsRequired(this.protocolFileEditor.getTextControl(parent));
    }
    
    /**
     * change the protocolfile-Text.<br />
     * The text is only changed, if a protocol directory is set in the preferences.
     * @param prefix given prefix
     */
    protected void changeProtocolFileText(String prefix){
    	// This is null when the preferences hold no existing directory, and the field is then left
    	// as it is.
    	String pFile = ImportVariableMappingUtil.getProtocolFileByCurrentTime(prefix);
    	
    	if (pFile != null){
    		this.protocolFileText.setText(pFile);
    	}
    }
    

    public String getProtocolFilePath(){
    	// The value may be empty, and modifyText then keeps the page incomplete.
    	return this.protocolFileEditor.getStringValue();
    }
    
    
    @Override
    public void modifyText(ModifyEvent e) {
        // set default values
        boolean completed = true;
        IStatus status = Status.OK_STATUS;

        ExamServer server = ExamServerRepo.INSTANCE.get();

        // The checks run in order: server, protocol file, import file, selection. The first
        // failing check sets the message.
        if (server == null || !server.isConnected()) {
            completed = false;
            status = new Status(IStatus.ERROR, MappingPlugin.PLUGIN_ID, "Please create or open a project for import.");
        } 

        else {
            String filePath = this.fileEditor.getStringValue();
            
            String pFilePath = this.protocolFileEditor.getStringValue();

            if(pFilePath == null || pFilePath.trim().length() == 0){
            	status = new Status(IStatus.ERROR, MappingPlugin.PLUGIN_ID, "Please select a protocol-file for the import.");
            	completed = false;
            }
            
            else if (filePath == null || filePath.trim().length() == 0) {
                status = new Status(IStatus.ERROR, MappingPlugin.PLUGIN_ID, "Please select a vmx-file as source for the import.");
                completed = false;
            } 
            else{
            	
            	// Check, if the given Protocolfile already exists and given an Information, that the file will be overwritten.
            	if (new File(pFilePath).exists()){
            		// The Protocol-File exists add a warning
            		status = new Status(IStatus.WARNING, MappingPlugin.PLUGIN_ID, "The given protocol-file already exists and will be overwritten without further notice!");
            	}

            	// A missing selection replaces the overwrite warning with an error. The warning
            	// alone never blocks completion.
            	if (this.selected == null) {
            		completed = false;
            		status = new Status(IStatus.ERROR, MappingPlugin.PLUGIN_ID, "Please select the VariableMapping you want to import to.");
            	}
            }
        }

        setPageStatus(status, status);

        setPageComplete(completed);
    }
}

/*
 * Adds a read-only "Name:" field above the mapping variable details, showing the full name of the
 * element being edited. The full name does not come from the properties object. Each refresh first
 * lets the base class fill its widgets, then asks the owning list section for the name by the
 * element's id. Clearing the section also resets this field.
 */
package de.vw.exam.client.design.vmapping.properties;

import de.vw.exam.client.common.properties.pages.AbstractAttributeListPropertySection;
import de.vw.exam.client.common.ui.id.text.PropertyStyleTypedIdStyledText;
import de.vw.exam.shared.ws1.properties.MappingVariableDetailsPropertiesTO;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/**
 * adds completePathname to the {@link MappingVariableDetailsPropertySection} 
 */
public class MappingVariableListItemPropertySection extends MappingVariableDetailsPropertySection {

    private PropertyStyleTypedIdStyledText fullName;
    /**
     * Owning list section, used here only to look up full names by element id.
     */
    private AbstractAttributeListPropertySection parentSection;
    
    public MappingVariableListItemPropertySection(AbstractAttributeListPropertySection parentSection) {
	this.parentSection = parentSection;
    }
    
    @Override
    protected Section createSection(
	    Form f, 
	    TabbedPropertySheetWidgetFactory factory) 
    {
	// Overriding in this package makes createSection callable from
	// MappingVariableListPropertySection, which sits in the same package but is not a subclass.
	return super.createSection(f, factory);
    }
    @Override
    protected void createSectionCompositeControls(Composite clientArea,
            TabbedPropertySheetWidgetFactory factory) 
    {

	//fullpathname
	Label label = factory.createLabel(clientArea, "Name:");
	GridData gd = new GridData();
	label.setLayoutData(gd);
	
	// Read-only, so the full name is shown but cannot be edited here.
	fullName = new PropertyStyleTypedIdStyledText(clientArea, SWT.READ_ONLY);
	gd = new GridData(SWT.FILL, SWT.FILL, true, false);
	// The label takes one grid cell and the text spans the next three cells, filling them
	// horizontally but not growing vertically.
	gd.horizontalSpan=3;
	fullName.setLayoutData(gd); 
	
	// The base controls are created after the name row, so the name row comes first in the grid.
	super.createSectionCompositeControls(clientArea, factory);
    }

    @Override
    protected void synchModelToWidgets() {
	super.synchModelToWidgets();
	// The base refresh must run first; the full name is then resolved through the parent section
	// from the current element's id.
	fullName.setDisplayText(parentSection.getFullName(properties.getId()));
    }
    
    @Override
    protected void synchNullToWidgets() {
	super.synchNullToWidgets();
	// The cast picks the String overload of setDisplayText, so the null clears the field.
	fullName.setDisplayText((String) null);
    }
    
}

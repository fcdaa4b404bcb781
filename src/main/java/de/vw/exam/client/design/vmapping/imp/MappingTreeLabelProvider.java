/*
 * Supplies icons and text for the import review table-tree, one column at a time. Column 0 shows
 * names, with icons for class instances and pairs. Column 1 shows a checked or unchecked image
 * from the pair's import flag. Columns 2 to 6 show the shortname, simulation variable, unit, task
 * and description of VMMappingVariableTO rows. Any row whose type a column does not handle gets
 * null for that column.
 */
package de.vw.exam.client.design.vmapping.imp;

import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.base.ShortnameTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingClassInstanceTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingVariablePairTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingVariableTO;
import de.vw.exam.shared.ws1.varmapping.VMModelMappingVariableTO;
import de.vw.exam.shared.ws1.varmapping.VMXMLMappingVariableTO;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Label provider for the Trees and Tables used for the VariableMapping-Import
 * (VMImportVariableMappingCTOs).
 *
 */
public class MappingTreeLabelProvider extends LabelProvider implements ITableLabelProvider {

    /**
     * The four images are fetched once per provider through ImageHelper; this class never disposes
     * them.
     */
    private final Image mcImg = ImageHelper.getImage(ImageConstants.MAPPING_CLASS);
    private final Image mcaImg = ImageHelper.getImage(ImageConstants.MAPPINGVARIABLE);
    private final Image checkedImg = ImageHelper.getImage(ImageConstants.CHECKED);
    private final Image uncheckedImg = ImageHelper.getImage(ImageConstants.UNCHECK);
    
    @Override
    public Image getColumnImage(Object element, int columnIndex) {
        // Only class instances and variable pairs get a name icon; model and XML rows get none.
        if (columnIndex == 0) {
            if (element instanceof VMMappingClassInstanceTO) {
                return this.mcImg;
            }
            if (element instanceof VMMappingVariablePairTO) {
                return this.mcaImg;
            }
        }
        else if (columnIndex == 1) {
            if (element instanceof VMMappingVariablePairTO) {
                VMMappingVariablePairTO pair = (VMMappingVariablePairTO) element;
                // The image follows isImport, so refreshing the row after the flag changes
                // switches the box.
                if (pair.isImport()) {
                    return this.checkedImg;
                }
                else {
                    return this.uncheckedImg;
                }
            }
        }
        
        // Null for any other column or element type.
        return null;
    }

    @Override
    public String getColumnText(Object element, int columnIndex) {
        switch (columnIndex) {
        case 0:
            return getNameText(element);
        // Column 1 carries only the check image, so it has no text.
        case 1:
            // do nothing, image is required
            return null;
        case 2:
            return getShortnameText(element);
        case 3:
            return getSimVarText(element);
        case 4:
            return getUnitText(element);
        case 5:
            return getTaskText(element);
        case 6:
            return getDescrText(element);
        // Columns beyond 6 have no content.
        default:
            return null;
        }
    }
    
    private static String getNameText(Object element) {
        if (element instanceof VMMappingClassInstanceTO) {
            return ((VMMappingClassInstanceTO)element).getName();
        }
        if (element instanceof VMMappingVariablePairTO) {
            return ((VMMappingVariablePairTO)element).getName();
        }
        if (element instanceof VMModelMappingVariableTO) {
            // Model and XML variable rows are labelled by their kind rather than by a name.
            return "Model";
        }
        if (element instanceof VMXMLMappingVariableTO) {
            return "XML-File";
        }
        
        return null;
    }
    
    private static String getShortnameText(Object element) {
        if (element instanceof VMMappingVariableTO) {
            VMMappingVariableTO var = (VMMappingVariableTO)element;
            // The referenced shortname's display text is preferred; the stored shortname name is
            // used only when no reference is set.
            ShortnameTO sn = var.getShortnameRef();
            if (sn != null) {
                return sn.getName().getDisplayText();
            }
            return var.getShortnameName();
        }
        return null;
    }

    private static String getSimVarText(Object element) {
        if (element instanceof VMMappingVariableTO) {
            VMMappingVariableTO var = (VMMappingVariableTO)element;
            // Null is turned into an empty string, so variable rows show an empty cell, while
            // other row types get null.
            return var.getSimulationVariable() == null ? "" : var.getSimulationVariable();
        }
        return null;
    }

    private static String getUnitText(Object element) {
        if (element instanceof VMMappingVariableTO) {
            VMMappingVariableTO var = (VMMappingVariableTO)element;
            // Same rule as the simulation variable: a null unit shows as an empty cell.
            return var.getUnit() == null ? "" : var.getUnit();
        }
        return null;
    }

    private static String getTaskText(Object element) {
        if (element instanceof VMMappingVariableTO) {
            VMMappingVariableTO var = (VMMappingVariableTO)element;
            // A null task becomes an empty cell rather than null.
            return var.getTask() == null ? "" : var.getTask();
        }
        return null;
    }

    private static String getDescrText(Object element) {
        if (element instanceof VMMappingVariableTO) {
            VMMappingVariableTO var = (VMMappingVariableTO)element;
            // A null description becomes an empty string, in the same way as the other text
            // columns.
            return var.getDescription() == null ? "" : var.getDescription();
        }
        return null;
    }
}

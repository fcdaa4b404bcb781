/*
 * Shows and edits only the category of a variable mapping, through one read-only combo box. A
 * refresh from the model loads the combo with the possible categories from the properties object
 * and remembers the current category in categoryAtBegin. Writing back compares the combo text with
 * that remembered value and calls setCategory only when they differ. It also updates the
 * remembered value, so a second call with the same text reports no change. Clearing empties the
 * combo and forgets the value.
 */
package de.vw.exam.client.design.vmapping.properties;

import de.vw.exam.client.common.properties.pages.AbstractDetailsPropertySection;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.shared.ws1.properties.VariableMappingDetailsPropertiesTO;

import java.util.List;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/**
 * This section shows no basis properties of a variable mapping, only its
 * category.
 */
@SuppressWarnings("restriction")
public class VariableMappingDetailsPropertySection extends
        AbstractDetailsPropertySection<VariableMappingDetailsPropertiesTO> {

    private CCombo categoryCombo;
    /**
     * Last category known to match the model; the baseline for change detection in
     * synchWidgetsToModel.
     */
    private String categoryAtBegin;

    @Override
    protected ExamImageDescriptor getFormImageDescriptor() {
	return ImageConstants.VARIABLE_MAPPING;
    }

    @Override
    protected String getFormTitle() {
	return "VariableMapping";
    }

    @Override
    protected String getSectionTitle() {
	return "Category of Task";
    }

    @Override
    protected int getSectionCompositeNumColumns() {
	return 2;
    }

    @Override
    protected void createSectionCompositeControls(@NonNull Composite clientArea,
	    @NonNull TabbedPropertySheetWidgetFactory factory) {

	factory.createLabel(clientArea, "Category:", SWT.NONE);
	// READ_ONLY limits the combo to the loaded items; typing free text is not possible.
	categoryCombo = factory.createCCombo(clientArea,
		SWT.READ_ONLY);
	categoryCombo.setLayoutData(new GridData(SWT.FILL,
		SWT.FILL, true, false));

	addWidget(categoryCombo);
    }

    @Override
    protected void enableDisableControls(boolean readOnly) {
	// A readOnly value of true disables the combo, and false enables it.
	categoryCombo.setEnabled(!readOnly);
    }

    @Override
    protected boolean synchWidgetsToModel(@NonNull Widget trigger) {

	boolean changed = false;

	// Objects.equals copes with a null category taken from the model.
	if (!Objects.equals(categoryAtBegin, categoryCombo.getText())) {
	    changed = true;
	    // The baseline is updated together with the model, so the next call with unchanged text
	    // returns false.
	    categoryAtBegin = categoryCombo.getText();
	    this.properties.setCategory(categoryAtBegin);
	}
	return changed;

    }

    @Override
    protected void synchModelToWidgets() {

	categoryAtBegin = properties.getCategory();
	// Old selection and items are cleared before the new list is loaded, so no categories from a
	// previously shown element remain.
	categoryCombo.deselectAll();
	categoryCombo.removeAll();
	final List<String> possibleCategories = this.properties.getPossibleCategories();
	categoryCombo.setItems(possibleCategories.toArray(new String[possibleCategories.size()]));

	// With no category in the model, the combo keeps the empty text left by removeAll.
	if (categoryAtBegin != null) {
	    categoryCombo.setText(categoryAtBegin);
	}
    }

    @Override
    protected void synchNullToWidgets() {
	categoryAtBegin = null;
	categoryCombo.deselectAll();
	categoryCombo.removeAll();
    }

}

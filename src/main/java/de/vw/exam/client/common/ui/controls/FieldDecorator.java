/*
 * Static helper that puts the field-assist registry's standard required decoration, its image and
 * description, at the top left of a control.
 */
package de.vw.exam.client.common.ui.controls;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;

/**
 * Decorations of input fields.
 */
public final class FieldDecorator {

	private FieldDecorator() {
	}

	/**
	 * Marks the field as one the user must fill in.
	 */
	public static void decorateFieldAsRequired(Control control) {
		FieldDecoration required = FieldDecorationRegistry.getDefault()
				.getFieldDecoration(FieldDecorationRegistry.DEC_REQUIRED);
		// No reference to the decoration is kept, so it cannot be hidden later through this class;
		// it stays until the control is disposed.
		ControlDecoration decoration = new ControlDecoration(control, SWT.TOP | SWT.LEFT);
		decoration.setImage(required.getImage());
		decoration.setDescriptionText(required.getDescription());
	}
}

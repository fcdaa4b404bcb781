/*
 * Maps a colour name to SWT's shared system colour by looking up the matching COLOR_ constant
 * through reflection.
 */
package de.vw.exam.client.utilities.util.color;

import java.util.Locale;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * Colours by name.
 */
public final class ColorHelper {

	private ColorHelper() {
	}

	/**
	 * The system colour of the name, e.g. "white" for {@link SWT#COLOR_WHITE}; it must not be
	 * disposed.
	 *
	 * @throws IllegalArgumentException
	 *             when SWT has no colour of that name
	 */
	public static Color get(String name) {
		try {
			// Uppercasing with Locale.ROOT gives the same field name under every locale, so
			// "dark_gray" becomes COLOR_DARK_GRAY; a null name throws NullPointerException.
			int id = SWT.class.getField("COLOR_" + name.toUpperCase(Locale.ROOT)).getInt(null); //$NON-NLS-1$
			return Display.getDefault().getSystemColor(id);
		} catch (NoSuchFieldException | IllegalAccessException e) {
			throw new IllegalArgumentException("Unknown colour: " + name, e); //$NON-NLS-1$
		}
	}
}

package de.vw.exam.client.utilities.util.plugin;

import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Base class of the client's UI plug-in activators. Preference store and dialog settings are
 * those of {@link AbstractUIPlugin}, kept per plug-in.
 */
public abstract class AbstractBasicUIPlugin extends AbstractUIPlugin {
}

package de.vw.exam.client.design.vmapping.internal;

import de.vw.exam.client.utilities.util.plugin.AbstractBasicUIPlugin;

/**
 * The activator class controls the plug-in life cycle
 */
public class MappingPlugin extends AbstractBasicUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "de.vw.exam.client.design.vmapping";

	// The shared instance
	private static MappingPlugin plugin;

	/**
	 * The constructor
	 */
	public MappingPlugin() {
		// getDefault returns null until the framework has created this activator.
		plugin = this;
	}

	/**
	 * Returns the shared instance
	 * 
	 * @return the shared instance
	 */
	public static MappingPlugin getDefault() {
		return plugin;
	}


}

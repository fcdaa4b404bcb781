/*
 * Builds one descriptor per client image at class load and maps each constant to a PNG path inside
 * the plug-in: icons go under icons/ and wizard banners under icons/wizban/.
 */
package de.vw.exam.client.utilities.util.image;

/**
 * The client's images. They are blank placeholders.
 */
public final class ImageConstants {

	/**
	 * These are built in this order during class initialisation; the helper methods read no static
	 * state, so they can be called from these initialisers.
	 */
	public static final ExamImageDescriptor PROJECT = icon("project"); //$NON-NLS-1$
	public static final ExamImageDescriptor PACKAGE = icon("package"); //$NON-NLS-1$
	public static final ExamImageDescriptor MAPPING_CLASS = icon("mapping_class"); //$NON-NLS-1$
	public static final ExamImageDescriptor MAPPINGVARIABLE = icon("mapping_variable"); //$NON-NLS-1$
	public static final ExamImageDescriptor SHORTNAME = icon("shortname"); //$NON-NLS-1$
	public static final ExamImageDescriptor VARIABLE_MAPPING = icon("variable_mapping"); //$NON-NLS-1$
	public static final ExamImageDescriptor ENUM = icon("enum"); //$NON-NLS-1$
	public static final ExamImageDescriptor ENUM_LITERAL = icon("enum_literal"); //$NON-NLS-1$
	public static final ExamImageDescriptor STEREOTYPE = icon("stereotype"); //$NON-NLS-1$
	public static final ExamImageDescriptor CHECKED = icon("checked"); //$NON-NLS-1$
	/**
	 * The constant's name differs from its file name: UNCHECK points to icons/unchecked.png.
	 */
	public static final ExamImageDescriptor UNCHECK = icon("unchecked"); //$NON-NLS-1$
	public static final ExamImageDescriptor WIZBAN_EXPORT_VMAPPING = wizban("export_vmapping"); //$NON-NLS-1$
	public static final ExamImageDescriptor WIZBAN_IMPORT_VMAPPING = wizban("import_vmapping"); //$NON-NLS-1$
	public static final ExamImageDescriptor WIZBAN_NEW_VMAPPING = wizban("new_vmapping"); //$NON-NLS-1$
	public static final ExamImageDescriptor WIZBAN_NEW_MAPPINGCLASS = wizban("new_mappingclass"); //$NON-NLS-1$
	public static final ExamImageDescriptor WIZBAN_NEW_MAPPINGVARIABLE = wizban("new_mappingvariable"); //$NON-NLS-1$

	private ImageConstants() {
	}

	/**
	 * For example, icon("checked") gives "icons/checked.png", a path relative to the plug-in root
	 * against which ImageHelper resolves it.
	 */
	private static ExamImageDescriptor icon(String name) {
		return new ExamImageDescriptor("icons/" + name + ".png"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * For example, wizban("new_vmapping") gives "icons/wizban/new_vmapping.png".
	 */
	private static ExamImageDescriptor wizban(String name) {
		return new ExamImageDescriptor("icons/wizban/" + name + ".png"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}

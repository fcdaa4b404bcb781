/*
 * Static helpers that resolve, assign and generate the shortname of each mapping in a variable
 * mapping model. A mapping's shortname is taken, in order, from its reference, its typed name or
 * its default shortname. If none is set, a name is generated from a preference regex applied to
 * the class name plus the attribute name. setShortName refuses a name another mapping of the model
 * already shows. buildShortName walks every mapping once: filled mappings without a shortname get
 * the default or a generated one, and otherwise empty mappings lose one that equals the default or
 * the generated name.
 */
package de.vw.exam.client.design.vmapping;

import de.vw.exam.client.common.ui.id.text.TypedIdUtil;
import de.vw.exam.client.design.vmapping.internal.MappingPlugin;
import de.vw.exam.client.design.vmapping.preferences.MappingPreferenceConstants;
import de.vw.exam.client.utilities.util.util.Util;
import de.vw.exam.shared.ws1.base.MappingClassTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.ShortnameTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingClassTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingTO;
import de.vw.exam.shared.ws1.varmapping.VMVariableMappingCTO;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.preference.IPreferenceStore;

public class Shortname {

	private Shortname() {
	}

	/**
	 * Matches by identity (==), not equals, and returns null when no class holds the mapping. The
	 * break only leaves the inner loop, so if one instance sat in two classes the last one would
	 * win.
	 */
	public static VMMappingClassTO getMappingClassBy(final VMVariableMappingCTO model, final VMMappingTO mapping) {
		VMMappingClassTO mcTO = null;
		for (VMMappingClassTO cls : model.getClasses()) {
			for (VMMappingTO m : cls.getMappings()) {
				if (mapping == m) {
					mcTO = cls;
					break;
				}
			}
		}
		return mcTO;
	}

	/**
	 * Yields the text isUsedShortName compares: reference as database text, else a non-empty typed
	 * name, else the default as database text, else null. There is no generated fallback, so a
	 * mapping showing only a generated name never blocks it.
	 */
	private static String getShortNameRefLinkOrShortNameNameOrDefaultShortNameLink(VMMappingTO mapping) {
		ShortnameTO shortnameRef = mapping.getShortnameRef();
		if (shortnameRef != null) {
			return TypedIdUtil.getDatabaseText(Arrays.asList(shortnameRef));
		}
		if (!Util.isEmpty(mapping.getShortnameName())) {
			return mapping.getShortnameName();
		}
		ShortnameTO defaultSN = mapping.getDefaultShortname();
		if (defaultSN != null) {
			return TypedIdUtil.getDatabaseText(Arrays.asList(defaultSN));
		}
		return null;
	}

	/**
	 * Assigns the given shortname (a ShortnameTO reference or a plain string) to the
	 * mapping, unless it is already used by another mapping of the given model.<br />
	 * Returns false and leaves the mapping unchanged if the shortname is already used.
	 */

	public static boolean setShortName(final VMVariableMappingCTO model, final MappingClassTO mc, final VMMappingTO mapping, Object name) {
		// Stays empty when name is neither a ShortnameTO nor a String (for example null). The
		// uniqueness check is then skipped and both fields below are cleared.
		String shortNameIdLinkOrString = "";
		String shortnameName = null;
		ShortnameTO shortnameRef = null;
		if (name instanceof ShortnameTO) {
			// Converted to database text so it compares equal to the text other mappings'
			// references produce in isUsedShortName.
			shortNameIdLinkOrString = TypedIdUtil.getDatabaseText(Arrays.asList((ModelElementTO) name));

			shortnameRef = (ShortnameTO) name;
		} else if (name instanceof String) {
			shortNameIdLinkOrString = (String) name;
			shortnameName = shortNameIdLinkOrString;
		}
		// Checked before any setter runs, so a refused name leaves the mapping as it was.
		if (isUsedShortName(model, mapping, shortNameIdLinkOrString)) {
			return false;
		}
		// At most one of the two fields ends up set, so assigning a string drops an earlier
		// reference and vice versa.
		mapping.setShortnameName(shortnameName);
		mapping.setShortnameRef(shortnameRef);
		return true;
	}

	/**
	 * The shortname fields are not looked at, so a mapping that holds only a shortname counts as
	 * empty here.
	 */
	private static boolean isEmptyExceptSN(VMMappingTO mapping) {
		if (Util.isEmpty(mapping.getUnit())
				&& Util.isEmpty(mapping.getSimulationVariable())
				&& Util.isEmpty(mapping.getTask())
				&& Util.isEmpty(mapping.getDescription())) {

			return true;
		}
		return false;
	}

	/**
	 * Builds short names determined by the content of given VmappingCTO builds serie
	 * of shortnames (build by shortname-pattern: className + AttName)
	 */
	public static void buildShortName(final VMVariableMappingCTO model) {
		for (VMMappingClassTO c : model.getClasses()) {
			for (VMMappingTO m : c.getMappings()) {
				// to avoid deleting the shortname, we must check that all but the shortname are empty
				String cn = c.getMappingClass().getName().getDisplayText();
				String an = m.getReferredAttribute().getName().getDisplayText();
				if (!isEmptyExceptSN(m)) {
					// Fills in only when neither a typed name nor a reference exists, so an
					// explicit choice is never replaced.
					if (Util.isEmpty(m.getShortnameName()) && m.getShortnameRef() == null) {
						// The default shortname wins over a generated name; continue skips
						// generation for this mapping.
						if (m.getDefaultShortname() != null) {
							m.setShortnameRef(m.getDefaultShortname());
							continue;
						}
						m.setShortnameName(getPreferenceShortName(cn, an));
					}
				} else {
					// For an empty mapping a reference equal to its default carries no
					// information, so both fields are reset to fall back on the default.
					if (m.getShortnameRef() != null && m.getShortnameRef().equals(
							m.getDefaultShortname())) {
						m.setShortnameName(null);
						m.setShortnameRef(null);
					}
					// A typed name that differs from the generated one is kept. Only an exact
					// match with the current pattern result is cleared below.
					if (Util.isEmpty(m.getShortnameName()) || !m.getShortnameName().equals(getPreferenceShortName(cn, an))) {
						continue;
					}
					m.setShortnameName(null);
					// a generated shortname of an otherwise empty mapping is not kept
				}

			}
		}
	}

	/**
	 * An empty name never counts as used, so clearing a shortname always succeeds. The mapping
	 * itself is skipped by identity so re-assigning its own name passes.
	 */
	private static boolean isUsedShortName(final VMVariableMappingCTO model, final VMMappingTO mapping, String shortNameIdLinkOrString) {
		if (Util.isEmpty(shortNameIdLinkOrString)) {
			return false;
		}

		for (VMMappingClassTO cls : model.getClasses()) {
			for (VMMappingTO att : cls.getMappings()) {
				if (att == mapping) {
					continue;
				}
				String linkOrString = getShortNameRefLinkOrShortNameNameOrDefaultShortNameLink(att);
				if (shortNameIdLinkOrString.equals(linkOrString)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Returns a ShortnameTO or a String, with the same precedence as the comparison text above
	 * plus the generated name as the last step. mc is used only for that last step.
	 */
	public static Object getShortName(MappingClassTO mc, VMMappingTO mapping) {
		if (mapping.getShortnameRef() != null) {
			return mapping.getShortnameRef();
		}
		if (!Util.isEmpty(mapping.getShortnameName())) {
			return mapping.getShortnameName();
		}
		ShortnameTO defaultSn = mapping.getDefaultShortname();
		if (defaultSn != null) {
			return defaultSn;
		}
		return getPreferenceShortName(mc.getName().getDisplayText(), mapping.getReferredAttribute().getName().getDisplayText());
	}

	/**
	 * References and default shortnames show their display name, and strings show as they are. Any
	 * other result gives an empty label.
	 */
	public static String getShortNameLabel(MappingClassTO mc, VMMappingTO mapping) {
		Object sn = getShortName(mc, mapping);
		if (sn instanceof ShortnameTO) {
			return ((ShortnameTO) sn).getName().getDisplayText();
		}
		if (sn instanceof String) {
			return (String) sn;
		}
		return "";
	}

	/**
	 * Pattern and replacement are read from the plugin preference store on every call, so edits
	 * apply at once. If either is empty, the bare attribute name is returned.
	 */
	private static String getPreferenceShortName(String className, String attName) {
		IPreferenceStore prefs = MappingPlugin.getDefault().getPreferenceStore();
		String patternStr = prefs.getString(MappingPreferenceConstants.PATTERN_STRING);
		String replaceStr = prefs.getString(MappingPreferenceConstants.REPLACE_STRING);

		if (Util.isEmpty(patternStr) || Util.isEmpty(replaceStr)) {
			return attName;
		}

		// An invalid regex throws PatternSyntaxException, and a group reference in the replacement
		// beyond the pattern's groups throws at replaceAll. Both fall back to the attribute name.
		try {
			Pattern pattern = Pattern.compile(patternStr);
			Matcher matcher = pattern.matcher(className);
			// Example with pattern "^Cls", replacement "C", class "ClsEngine" and attribute
			// "Speed": find succeeds, replaceAll gives "CEngine", and the result is
			// "CEngineSpeed". Without a match the attribute name alone is returned.
			if (matcher.find()) {
				return matcher.replaceAll(replaceStr) + attName;
			} else {
				return attName;
			}
		} catch (Throwable t) {
			// may happen if something goes wrong with the user editable pattern
			return attName;
		}

	}

}

/*
 * Exercises the Shortname rules on a one-class mapping built before each test: a mapping class
 * named Mc_Engine holding mappings for Speed and Torque. The plug-in's preference store supplies
 * the pattern and replacement that the generated shortname is derived from, so every test relies
 * on createModel having set them. The tests check that a shortname is unique within the mapping,
 * the order in which the shown shortname is chosen, and how buildShortName fills or clears the
 * stored names.
 */
package de.vw.exam.client.design.vmapping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.vw.exam.client.design.vmapping.internal.MappingPlugin;
import de.vw.exam.client.design.vmapping.preferences.MappingPreferenceConstants;
import de.vw.exam.shared.ws1.base.MappingClassTO;
import de.vw.exam.shared.ws1.base.MappingVariableTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.ShortnameTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.types.NameTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingClassTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingTO;
import de.vw.exam.shared.ws1.varmapping.VMVariableMappingCTO;

import org.eclipse.jface.preference.IPreferenceStore;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The shortname rules the editor's cells, drops and save rest on.
 */
public class ShortnameTest {

	/**
	 * Fields with initializers are fresh for each test because JUnit Jupiter creates a new
	 * instance per test method by default.
	 */
	private final VMVariableMappingCTO model = new VMVariableMappingCTO();

	private final ShortnameTO snA = shortname("snA");

	private VMMappingTO speed;

	private VMMappingTO torque;

	private MappingClassTO engine;

	@BeforeEach
	public void createModel() {
		IPreferenceStore prefs = MappingPlugin.getDefault().getPreferenceStore();
		// The preference store outlives each test, so both values are set again every time; with
		// ^Mc_ replaced by X, class Mc_Engine becomes XEngine and mapping Speed yields
		// XEngineSpeed.
		prefs.setValue(MappingPreferenceConstants.PATTERN_STRING, "^Mc_");
		prefs.setValue(MappingPreferenceConstants.REPLACE_STRING, "X");
		VMMappingClassTO cls = new VMMappingClassTO();
		engine = named(new MappingClassTO(), "Mc_Engine");
		cls.setMappingClass(engine);
		speed = mapping("Speed");
		torque = mapping("Torque");
		cls.getMappings().add(speed);
		cls.getMappings().add(torque);
		model.getClasses().add(cls);
	}

	@Test
	public void aShortnameUsedByAnotherMappingIsRefusedAndTheMappingKeepsItsOwn() {
		// Uniqueness goes by the shortname's id across the whole model: another ShortnameTO with
		// id snA is refused for torque, yet accepted again for speed, which already holds it.
		assertTrue(Shortname.setShortName(model, engine, speed, snA));
		assertFalse(Shortname.setShortName(model, engine, torque, shortname("snA")));
		assertTrue(Shortname.setShortName(model, engine, speed, shortname("snA")));
		// Typed names follow the same rule, and setting a string leaves shortnameRef null instead
		// of creating a reference.
		assertTrue(Shortname.setShortName(model, engine, torque, "TQ"));
		assertFalse(Shortname.setShortName(model, engine, speed, "TQ"));
		assertSame(null, torque.getShortnameRef());

		// With its typed name cleared, torque's default snB still counts as in use, so speed
		// cannot take snB.
		torque.setDefaultShortname(shortname("snB"));
		torque.setShortnameName(null);
		assertFalse(Shortname.setShortName(model, engine, speed, shortname("snB")));
		// Passing null is accepted and clears speed's reference.
		assertTrue(Shortname.setShortName(model, engine, speed, null));
		assertNull(speed.getShortnameRef());
	}

	@Test
	public void theShownShortnameIsTheReferenceThenTheNameThenTheDefaultThenThePattern() {
		// Nothing set on speed, so the pattern result is shown: Mc_Engine becomes XEngine,
		// followed by Speed.
		assertEquals("XEngineSpeed", Shortname.getShortName(engine, speed));
		speed.setDefaultShortname(snA);
		// A default wins over the pattern, and getShortName returns the ShortnameTO itself, not
		// its text.
		assertSame(snA, Shortname.getShortName(engine, speed));
		speed.setShortnameName("SPD");
		// A typed name wins over the default; getShortNameLabel gives text for either kind.
		assertEquals("SPD", Shortname.getShortNameLabel(engine, speed));
		speed.setShortnameRef(shortname("snC"));
		// A reference wins over everything and is shown by its name.
		assertEquals("snC", Shortname.getShortNameLabel(engine, speed));

		// When the pattern is not a valid regular expression, as with a lone parenthesis, or does
		// not match the class name, as ^Other does not, the class part is left out and only the
		// attribute name Torque is shown.
		MappingPlugin.getDefault().getPreferenceStore().setValue(MappingPreferenceConstants.PATTERN_STRING, "(");
		assertEquals("Torque", Shortname.getShortName(engine, torque));
		MappingPlugin.getDefault().getPreferenceStore().setValue(MappingPreferenceConstants.PATTERN_STRING, "^Other");
		assertEquals("Torque", Shortname.getShortName(engine, torque));
	}

	@Test
	public void buildingShortnamesFillsMappingsWithValuesAndClearsEmptyOnes() {
		// A unit makes a mapping hold values: speed gets its default snA as reference, torque the
		// generated name XEngineTorque.
		speed.setUnit("rpm");
		speed.setDefaultShortname(snA);
		torque.setUnit("Nm");
		Shortname.buildShortName(model);
		assertSame(snA, speed.getShortnameRef());
		assertEquals("XEngineTorque", torque.getShortnameName());

		// With the units removed the mappings hold no values, so the reference and name set above
		// are cleared again.
		speed.setUnit(null);
		torque.setUnit(null);
		Shortname.buildShortName(model);
		assertNull(speed.getShortnameRef());
		assertNull(torque.getShortnameName());

		// A name typed by the user survives a rebuild even though the mapping holds no other
		// values.
		torque.setShortnameName("TYPED");
		Shortname.buildShortName(model);
		assertEquals("TYPED", torque.getShortnameName());
	}

	/**
	 * Mapping whose referred attribute is a MappingVariableTO carrying the given id and display
	 * name.
	 */
	private VMMappingTO mapping(String name) {
		VMMappingTO m = new VMMappingTO();
		m.setReferredAttribute(named(new MappingVariableTO(), name));
		return m;
	}

	/**
	 * Id and name are both the argument, so two instances with the same argument count as the same
	 * shortname for setShortName.
	 */
	private static ShortnameTO shortname(String id) {
		ShortnameTO sn = named(new ShortnameTO(), id);
		sn.setType(ElementKind.SHORT_NAME);
		return sn;
	}

	/**
	 * Sets id and display name to the same string, so lookups by either one match.
	 */
	private static <T extends ModelElementTO> T named(T to, String name) {
		to.setId(name);
		to.setName(new NameTO(name));
		return to;
	}
}

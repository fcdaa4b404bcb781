/*
 * Builds an EMF metamodel at run time: one EPackage holding three EClasses, linked by many-valued
 * containment references and carrying single-valued attributes. The nested Literals class creates
 * every classifier and feature in static initializers, which run in textual order the first time
 * any literal is touched. Dynamic objects such as VMVariableMappingCTO pass these EClasses to
 * DynamicEObjectImpl and read their features through eGet.
 */
package de.vw.exam.shared.ws1.varmapping;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;

/**
 * The EMF model of the variable mapping transfer objects that the editor binds to: a variable
 * mapping holds mapping classes, a mapping class holds mappings.
 */
public final class VarMappingPackage {

	/**
	 * The package itself.
	 */
	public static final EPackage eINSTANCE = EcoreFactory.eINSTANCE.createEPackage();

	private VarMappingPackage() {
	}

	/**
	 * The classes and features of the package.
	 */
	public static final class Literals {

		/**
		 * Order matters: the three EClasses are declared first because the features below pass
		 * them as owner or type, and a static field read before its initializer ran would still be
		 * null.
		 */
		public static final EClass VM_VARIABLE_MAPPING_CTO = eClass("VMVariableMappingCTO"); //$NON-NLS-1$

		public static final EClass VM_MAPPING_CLASS_TO = eClass("VMMappingClassTO"); //$NON-NLS-1$

		public static final EClass VM_MAPPING_TO = eClass("VMMappingTO"); //$NON-NLS-1$

		/**
		 * Containment means a mapping class added to classes gets the CTO as its eContainer and is
		 * taken out of any container it had before.
		 */
		public static final EReference VM_VARIABLE_MAPPING_CTO__CLASSES = containment(VM_VARIABLE_MAPPING_CTO, "classes", VM_MAPPING_CLASS_TO); //$NON-NLS-1$

		/**
		 * EJAVA_OBJECT lets the attribute hold any Java object, such as the MappingClassTO that
		 * ShortnameTest sets, without an EMF type for it.
		 */
		public static final EAttribute VM_MAPPING_CLASS_TO__MAPPING_CLASS = attribute(VM_MAPPING_CLASS_TO, "mappingClass", EcorePackage.Literals.EJAVA_OBJECT); //$NON-NLS-1$

		public static final EReference VM_MAPPING_CLASS_TO__MAPPINGS = containment(VM_MAPPING_CLASS_TO, "mappings", VM_MAPPING_TO); //$NON-NLS-1$

		public static final EAttribute VM_MAPPING_TO__REFERRED_ATTRIBUTE = attribute(VM_MAPPING_TO, "referredAttribute", EcorePackage.Literals.EJAVA_OBJECT); //$NON-NLS-1$

		/**
		 * shortnameName is a plain string, while shortnameRef and defaultShortname hold objects
		 * such as ShortnameTO.
		 */
		public static final EAttribute VM_MAPPING_TO__SHORTNAME_NAME = attribute(VM_MAPPING_TO, "shortnameName", EcorePackage.Literals.ESTRING); //$NON-NLS-1$

		public static final EAttribute VM_MAPPING_TO__SHORTNAME_REF = attribute(VM_MAPPING_TO, "shortnameRef", EcorePackage.Literals.EJAVA_OBJECT); //$NON-NLS-1$

		public static final EAttribute VM_MAPPING_TO__DEFAULT_SHORTNAME = attribute(VM_MAPPING_TO, "defaultShortname", EcorePackage.Literals.EJAVA_OBJECT); //$NON-NLS-1$

		public static final EAttribute VM_MAPPING_TO__SIMULATION_VARIABLE = attribute(VM_MAPPING_TO, "simulationVariable", EcorePackage.Literals.ESTRING); //$NON-NLS-1$

		public static final EAttribute VM_MAPPING_TO__UNIT = attribute(VM_MAPPING_TO, "unit", EcorePackage.Literals.ESTRING); //$NON-NLS-1$

		public static final EAttribute VM_MAPPING_TO__TASK = attribute(VM_MAPPING_TO, "task", EcorePackage.Literals.ESTRING); //$NON-NLS-1$

		public static final EAttribute VM_MAPPING_TO__DESCRIPTION = attribute(VM_MAPPING_TO, "description", EcorePackage.Literals.ESTRING); //$NON-NLS-1$

		private Literals() {
		}

		/**
		 * Sets the package's name, prefix and namespace on the first call only, detected by the
		 * still-null nsURI; the first literal created is VM_VARIABLE_MAPPING_CTO, so the package
		 * has its identity before any class is added.
		 */
		private static EClass eClass(String name) {
			if (eINSTANCE.getNsURI() == null) {
				eINSTANCE.setName("varmapping"); //$NON-NLS-1$
				eINSTANCE.setNsPrefix("varmapping"); //$NON-NLS-1$
				eINSTANCE.setNsURI("http://www.vw.de/exam/shared/ws1/varmapping"); //$NON-NLS-1$
			}
			EClass c = EcoreFactory.eINSTANCE.createEClass();
			c.setName(name);
			eINSTANCE.getEClassifiers().add(c);
			return c;
		}

		/**
		 * UNBOUNDED_MULTIPLICITY (-1) as upper bound makes each containment many-valued, which is
		 * why eGet returns a list for it.
		 */
		private static EReference containment(EClass owner, String name, EClass type) {
			EReference r = EcoreFactory.eINSTANCE.createEReference();
			r.setContainment(true);
			r.setUpperBound(EStructuralFeature.UNBOUNDED_MULTIPLICITY);
			return add(owner, name, type, r);
		}

		/**
		 * Attributes keep the default bounds, so each holds a single value.
		 */
		private static EAttribute attribute(EClass owner, String name, EClassifier type) {
			return add(owner, name, type, EcoreFactory.eINSTANCE.createEAttribute());
		}

		/**
		 * Adding the feature to the owner's feature list is what makes it a feature of that class;
		 * the generic return gives callers back the same object as EReference or EAttribute.
		 */
		private static <F extends EStructuralFeature> F add(EClass owner, String name, EClassifier type, F feature) {
			feature.setName(name);
			feature.setEType(type);
			owner.getEStructuralFeatures().add(feature);
			return feature;
		}
	}
}

package de.vw.exam.client.design.vmapping.editor;

import de.vw.exam.shared.ws1.base.ShortnameTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingClassTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingTO;
import de.vw.exam.shared.ws1.varmapping.VMVariableMappingCTO;

import java.util.Iterator;

/**
 * This class checks, if the links between MappingVariables and Shortnames
 * of a VMVariableMapping are unique.
 */
public class DuplicateShortnameLinkValidator {
  /**
   * The variable mapping whose classes and mappings are scanned on every check.
   */
  private VMVariableMappingCTO model;

  /**
   * Constructor
   * 
   * @param model The model holding the information of a Variablemapping.
   */
  public DuplicateShortnameLinkValidator(final VMVariableMappingCTO model) {
    this.model = model;
  }

  /**
   * Checks if the given Shortname is already used by another VMMappingTO of the VariableMapping.
   * 
   * @param mapping The VMMapping under check
   * @param shortname The new Shortname
   * @return <code>true</code> if it is valid, <code>false</code> otherwise.
   */
  public boolean isValid(final VMMappingTO mapping,
      final ShortnameTO shortname) {
    // Walks every mapping of every class, so cost grows with the total number of mappings.
    VMMappingClassTO cls;
    for (final Iterator i = this.model.getClasses().iterator(); i
        .hasNext();) {
      cls = (VMMappingClassTO) i.next();
      VMMappingTO m;
      for (final Iterator j = cls.getMappings().iterator(); j
          .hasNext();) {
        m = (VMMappingTO) j.next();
        // The mapping under check is skipped, so re-assigning its own shortname stays valid. The
        // shortname must not be null, because it receives the equals call.
        if (!m.equals(mapping) && shortname.equals(m
            .getShortnameRef())) {

          return false; // The shortName is used twice in
          // the model.
        }
      }
    }
    return true;
  }
}

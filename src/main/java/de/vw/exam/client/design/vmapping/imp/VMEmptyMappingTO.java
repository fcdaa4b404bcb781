/*
 * Mapping variable whose simulation variable, unit, description and shortname name all read as
 * empty strings, and whose shortname reference is null.
 */
package de.vw.exam.client.design.vmapping.imp;

import de.vw.exam.shared.ws1.base.ShortnameTO;
import de.vw.exam.shared.ws1.varmapping.impl.VMModelMappingVariableTOImpl;

public class VMEmptyMappingTO extends VMModelMappingVariableTOImpl {

   private static final long serialVersionUID = -7276021466560279533L;

   @Override
   public String getSimulationVariable() {
      return "";
   }

   @Override
   public String getUnit() {
      return "";
   }

   @Override
   public String getDescription() {
      return "";
   }

   @Override
   public ShortnameTO getShortnameRef() {
      // Null rather than an empty object, so callers reading the reference must handle null.
      return null;
   }

   @Override
   public String getShortnameName() {
      return "";
   }
}

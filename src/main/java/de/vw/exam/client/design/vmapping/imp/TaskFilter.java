package de.vw.exam.client.design.vmapping.imp;

import de.vw.exam.shared.ws1.varmapping.VMContainerConflictTO;
import de.vw.exam.shared.ws1.varmapping.VMDuplicateNameConflictTO;
import de.vw.exam.shared.ws1.varmapping.VMImportConflictTO;
import de.vw.exam.shared.ws1.varmapping.VMImportTaskTO;
import de.vw.exam.shared.ws1.varmapping.VMMissingFunctionalRightConflictTO;
import de.vw.exam.shared.ws1.varmapping.VMMissingRightsConflictTO;
import de.vw.exam.shared.ws1.varmapping.VMNameConflictTO;
import de.vw.exam.shared.ws1.varmapping.VMProtocolTaskTO;
import de.vw.exam.shared.ws1.varmapping.VMShortnameConflictTO;

/**
 * Decides by protocol type which tasks go into the protocol. Types outside 0 and 2 to 9 select
 * every task, like type 2.
 */
public class TaskFilter {
   
   private final int protocolType;

   public TaskFilter(int protocolType) {
      this.protocolType = protocolType;
   }
   
   public boolean select(VMImportTaskTO task) {
      switch (protocolType) {
         case 0: // nothing
            return false;
            
         case 3: // changes only
            // Everything except protocol-only tasks.
            return !(task instanceof VMProtocolTaskTO);
            
         case 4: // any conflict
            return !task.getConflicts().isEmpty();

         case 2: // all
            return true;
            
         case 5: // missing rights
         case 6: // shortname conflicts
         case 7: // duplicate name conflicts
         case 8: // parent class conflicts
         case 9: // different names
            return filterConflicts(task);
            
      }
      return true;
   }

   /**
    * True if at least one conflict matches the type. A task without conflicts never matches.
    */
   private boolean filterConflicts(VMImportTaskTO task) {
      for (VMImportConflictTO conflict : task.getConflicts()) {
         boolean match = false;
         switch (protocolType) {
            // Missing rights covers both general and functional right conflicts.
            case 5:
               match = conflict instanceof VMMissingRightsConflictTO || 
                       conflict instanceof VMMissingFunctionalRightConflictTO;
               break;
            case 6:
               match = conflict instanceof VMShortnameConflictTO;
               break;
            case 7:
               match = conflict instanceof VMDuplicateNameConflictTO;
               break;
            case 8:
               match = conflict instanceof VMContainerConflictTO;
               break;
            case 9:
               match = conflict instanceof VMNameConflictTO;
         }
         if(match)
            return true;
      }
      return false;
   }

}

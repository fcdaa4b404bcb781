/*
 * Decides, for one protocol type fixed at construction, whether an import task appears in the
 * protocol; TaskListProvider applies it to each candidate task. The single-conflict types keep a
 * task when at least one of its conflicts has the matching class.
 */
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
 * Decides by protocol type which tasks go into the protocol. Types that no ProtocolType
 * constant names select every task, like GENERATE_TYPE_ALL.
 */
public class TaskFilter {
   
   private final int protocolType;

   public TaskFilter(int protocolType) {
      this.protocolType = protocolType;
   }
   
   /**
    * Changes-only keeps every task that is not a VMProtocolTaskTO, whether or not it has
    * conflicts. Conflicts-only keeps a task with at least one conflict of any kind. The case
    * labels require the ProtocolType constants to be compile-time ints with distinct values.
    */
   public boolean select(VMImportTaskTO task) {
      switch (protocolType) {
         case ProtocolType.GENERATE_TYPE_NONE: // nothing
            return false;
            
         case ProtocolType.GENERATE_TYPE_CHANGESONLY: // changes only
            return !(task instanceof VMProtocolTaskTO);
            
         case ProtocolType.GENERATE_TYPE_CONFLICTSONLY: // any conflict
            return !task.getConflicts().isEmpty();

         case ProtocolType.GENERATE_TYPE_ALL: // all
            return true;
            
         case ProtocolType.GENERATE_TYPE_RIGHTSCONFLICTSONLY: // missing rights
         case ProtocolType.GENERATE_TYPE_SHORTNAMECONFLICTSONLY: // shortname conflicts
         case ProtocolType.GENERATE_TYPE_DUPLICATEATTNAMECONFLICTSONLY: // duplicate name conflicts
         case ProtocolType.GENERATE_TYPE_PARENTCONFLICTSONLY: // parent class conflicts
         case ProtocolType.GENERATE_TYPE_DIFFNAMESONLY: // different names
            return filterConflicts(task);
            
      }
      return true;
   }

   /**
    * Scans conflicts in order and stops at the first match; a task with no conflicts is rejected.
    * For example, a task holding a VMShortnameConflictTO and a VMNameConflictTO passes both the
    * ShortName and the Different Names filter. instanceof also accepts subclasses of each checked
    * type.
    */
   private boolean filterConflicts(VMImportTaskTO task) {
      for (VMImportConflictTO conflict : task.getConflicts()) {
         boolean match = false;
         switch (protocolType) {
            case ProtocolType.GENERATE_TYPE_RIGHTSCONFLICTSONLY:
               // Two conflict classes both count as missing rights.
               match = conflict instanceof VMMissingRightsConflictTO || 
                       conflict instanceof VMMissingFunctionalRightConflictTO;
               break;
            case ProtocolType.GENERATE_TYPE_SHORTNAMECONFLICTSONLY:
               match = conflict instanceof VMShortnameConflictTO;
               break;
            case ProtocolType.GENERATE_TYPE_DUPLICATEATTNAMECONFLICTSONLY:
               match = conflict instanceof VMDuplicateNameConflictTO;
               break;
            case ProtocolType.GENERATE_TYPE_PARENTCONFLICTSONLY:
               match = conflict instanceof VMContainerConflictTO;
               break;
            case ProtocolType.GENERATE_TYPE_DIFFNAMESONLY:
               match = conflict instanceof VMNameConflictTO;
         }
         if(match)
            return true;
      }
      return false;
   }

}

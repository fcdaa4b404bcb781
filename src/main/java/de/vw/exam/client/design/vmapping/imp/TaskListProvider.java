/*
 * Builds the two task lists the conflict dialog needs from one import mapping: a filtered list for
 * the protocol, and the list of tasks to apply. Both walk the update task first, then each class's
 * own tasks followed by its variables' tasks, and both skip variables whose import flag is off.
 * They differ in how a class qualifies and in what they drop.
 */
package de.vw.exam.client.design.vmapping.imp;

import de.vw.exam.shared.ws1.varmapping.VMImportTaskTO;
import de.vw.exam.shared.ws1.varmapping.VMImportVariableMappingCTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingClassInstanceTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingVariablePairTO;
import de.vw.exam.shared.ws1.varmapping.VMProtocolTaskTO;
import de.vw.exam.shared.ws1.varmapping.VMUpdateTaskTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TaskListProvider {

   /**
    * A class is relevant as soon as any of its variables is marked for import, so its class tasks
    * are considered even if all its variable tasks get filtered out. The update task goes through
    * the filter like any other task.
    */
   public List<VMImportTaskTO> getProtocolTasks(VMImportVariableMappingCTO cto, int protocolType) {
      List<VMImportTaskTO> tasks = new ArrayList<VMImportTaskTO>();
      TaskFilter filter = new TaskFilter(protocolType);
      addFilteredTasks(tasks, Collections.<VMImportTaskTO>singletonList(cto.getUpdateTask()), filter);
      for (VMMappingClassInstanceTO inst : cto.getClasses()) {
         boolean isClassRelevant = false;
         for (VMMappingVariablePairTO pair : inst.getVariables()) {
            if(pair.isImport()) {
               isClassRelevant = true;
               break;
            }
         }
         if(isClassRelevant) {
            addFilteredTasks(tasks, inst.getTasks(), filter);
            
            for (VMMappingVariablePairTO pair : inst.getVariables()) {
               if(pair.isImport()) {
                  addFilteredTasks(tasks, pair.getTasks(), filter);
               }
            }
         }
      }
      return tasks;
   }

   /**
    * Drops VMProtocolTaskTO entries instead of using a TaskFilter. A class's own tasks are added
    * only when its imported variables yield at least one non-protocol task. For example, a class
    * whose only imported variable has only protocol tasks appears in the protocol list but
    * contributes nothing here.
    */
   public List<VMImportTaskTO> getImportTasks(VMImportVariableMappingCTO cto) {
      List<VMImportTaskTO> tasks = new ArrayList<VMImportTaskTO>();
      VMUpdateTaskTO updateTask = cto.getUpdateTask();
      if(!(updateTask instanceof VMProtocolTaskTO))
         tasks.add(updateTask);
      
      for (VMMappingClassInstanceTO inst : cto.getClasses()) {
         // Computed first to decide relevance but appended after the class tasks, which keeps
         // class-before-variable order.
         List<VMImportTaskTO> variableTasks = getNonProtocolTasks(inst.getVariables());
         if(!variableTasks.isEmpty()) {
            tasks.addAll(getNonProtocolTasks(inst));
            tasks.addAll(variableTasks);
         }
      }
      return tasks;
   }

   private static List<VMImportTaskTO> getNonProtocolTasks(List<VMMappingVariablePairTO> variables) {
      List<VMImportTaskTO> tasks = new ArrayList<VMImportTaskTO>();
      for (VMMappingVariablePairTO var : variables) {
         tasks.addAll(getNonProtocolTasks(var));
      }
      return tasks;
   }

   private static List<VMImportTaskTO> getNonProtocolTasks(VMMappingVariablePairTO variable) {
      List<VMImportTaskTO> tasks = new ArrayList<VMImportTaskTO>();
      if(variable.isImport()) {
         for (VMImportTaskTO task : variable.getTasks()) {
            if(!(task instanceof VMProtocolTaskTO))
               tasks.add(task);
         }
      }
      return tasks;
   }

   /**
    * No import check here; the caller decides whether the class counts.
    */
   private static List<VMImportTaskTO> getNonProtocolTasks(VMMappingClassInstanceTO inst) {
      List<VMImportTaskTO> tasks = new ArrayList<VMImportTaskTO>();
      for (VMImportTaskTO task : inst.getTasks()) {
         if(!(task instanceof VMProtocolTaskTO))
            tasks.add(task);
      }
      return tasks;
   }

   private static void addFilteredTasks(List<VMImportTaskTO> tasks, List<VMImportTaskTO> unfiltered, TaskFilter filter) {
      for (VMImportTaskTO task : unfiltered) {
         if(filter.select(task)) {
            tasks.add(task);
         }
      }
   }
}

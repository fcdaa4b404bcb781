/*
 * A resizable JFace dialog that lets the user choose which variable pairs of a variable-mapping
 * import to apply, and previews the resulting HTML protocol. On the Mapping tab, vmapping is shown
 * as a tree. Clicking an already selected variable row toggles its import flag, and Select All and
 * Unselect All set every flag. On the Protocol tab, a radio button picks a protocol type. The
 * tasks are filtered through TaskListProvider and TaskFilter and written by ProtocolGenerator to
 * protocolFilePath in a cancelable background job. The file is then loaded into the browser and
 * deleted. lastType, generatedType and refreshProtocolRequired track which protocol is shown,
 * which one last succeeded, and whether mapping edits have made it stale; getImportTasks and
 * getProtocolTasks expose the result.
 */
package de.vw.exam.client.design.vmapping.imp;

import de.vw.exam.client.utilities.util.file.FileTools;
import de.vw.exam.shared.ws1.varmapping.VMImportTaskTO;
import de.vw.exam.shared.ws1.varmapping.VMImportVariableMappingCTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingClassInstanceTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingVariablePairTO;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;

/**
 * createDialogArea builds all widgets, but the two task getters need none of them, since they read
 * only vmapping, lastType and isOnlyProtocol.
 */
public class ResolveImportConflictDialog extends TrayDialog {
   
   /**
    * Temporary HTML file that each protocol run writes, reads back into the browser and then
    * deletes; the same path is reused for every run.
    */
   private String  protocolFilePath;
   /**
    * Import data shown in the tree; Select All, Unselect All and row toggles change its import
    * flags in place, and both task getters read it.
    */
   protected VMImportVariableMappingCTO   vmapping;
   /**
    * Heading handed to the protocol generator, not the window text, which createDialogArea sets to
    * a fixed string.
    */
   protected String title;
   
   private Browser browser;
   protected MappingTreeViewer    mappingTV;
   /**
    * Mirrors the checkbox; while true, getImportTasks returns nothing, so only the protocol is
    * produced.
    */
   protected boolean isOnlyProtocol = false;
   /**
    * Set whenever an import flag changes and cleared by a successful generation; it is checked
    * only when the Protocol tab gets selected, so edits made on the Mapping tab show up on the
    * next switch.
    */
   protected boolean refreshProtocolRequired = true;
   
   protected TabFolder folder;
   protected Button bOnlyProtocol;
   private Button  bAll, bDiff, bConfs, bRight, bDiffNames;
   private Button  bSNConf, bANConf, bPTConf;
   
   /**
    * Row of the previous tree selection event; a second event on the same row toggles its import
    * flag.
    */
   private TreeItem  lastSelectionItem;
   
   public ResolveImportConflictDialog(Shell parentShell, VMImportVariableMappingCTO vmapping, String protocolFilePath, String title) {
      super(parentShell);
      this.vmapping = vmapping;
      this.protocolFilePath = protocolFilePath;
      this.title = title;
   }

   @Override
   protected Control createDialogArea(Composite parent) {
      Composite composite = (Composite)super.createDialogArea(parent);

      createTreePart(composite);
      
      // Set title of dialog
      getShell().setText("Resolve Variable Mapping Import Conflict");
      return composite;
   }
   
   protected void createTreePart(Composite parent) {
      folder = new TabFolder(parent, SWT.NONE);
      GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
      gd.horizontalSpan = 2;
      folder.setLayoutData(gd);
      
      // Index 1 is the Protocol tab because createMappingPart adds its tab first; SWT sends no
      // event for folder.setSelection, so refresh switching to this tab triggers nothing here.
      folder.addSelectionListener(new SelectionAdapter() {
         @Override
         public void widgetSelected(SelectionEvent e) {
            if(     folder.getSelectionIndex() == 1 
                 && refreshProtocolRequired      ) {
               refreshProtocol();
            }
         }
      });

      // Mapping must come first: it takes tab index 0, and createProtocolPart ends by calling
      // refresh, which uses mappingTV.
      createMappingPart();
      createProtocolPart();
      
   }
   
   private void createMappingPart() {
      TabItem mappingTab = new TabItem(folder, SWT.NONE);
      mappingTab.setText("Mapping");
      
      Composite mComp = new Composite(folder, SWT.NONE);
      mComp.setLayout(new GridLayout());
      mappingTab.setControl(mComp);
      createMappingTreeViewer(mComp);
   }
   
   private void createProtocolPart() {
      TabItem ptcTab = new TabItem(folder, SWT.NONE);
      ptcTab.setText("Protocol");
      
      Composite pComp = new Composite(folder, SWT.NONE);
      pComp.setLayout(new GridLayout());
      ptcTab.setControl(pComp);
      
      Group g = new Group(pComp, SWT.NONE);
      // Five columns put All, Changes, Conflicts and two empty labels on the first row, and the
      // five single-conflict filters on the second.
      g.setLayout(new GridLayout(5, false));
      GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
      g.setLayoutData(gd);
      g.setText("Show");
      
      bAll = new Button(g, SWT.RADIO);
      bAll.setText("All");
      // Each radio regenerates the protocol for its own type via refreshProtocol(int); none is
      // checked until refresh picks All or Conflicts.
      bAll.addSelectionListener(new OnSelectionProtocolRefresher(this, ProtocolType.GENERATE_TYPE_ALL));

      bDiff = new Button(g, SWT.RADIO);
      bDiff.setText("Changes");
      bDiff.addSelectionListener(new OnSelectionProtocolRefresher(this, ProtocolType.GENERATE_TYPE_CHANGESONLY));
      
      bConfs = new Button(g, SWT.RADIO);
      bConfs.setText("Conflicts");
      bConfs.addSelectionListener(new OnSelectionProtocolRefresher(this, ProtocolType.GENERATE_TYPE_CONFLICTSONLY));
     
      new Label(g, SWT.NONE);
      
      new Label(g, SWT.NONE);
      bRight = new Button(g, SWT.RADIO);
      bRight.setText("Missing Rights");
      bRight.addSelectionListener(new OnSelectionProtocolRefresher(this, ProtocolType.GENERATE_TYPE_RIGHTSCONFLICTSONLY));
      
      bDiffNames = new Button(g, SWT.RADIO);
      bDiffNames.setText("Different Names");
      bDiffNames.addSelectionListener(new OnSelectionProtocolRefresher(this, ProtocolType.GENERATE_TYPE_DIFFNAMESONLY));
      
      bSNConf = new Button(g, SWT.RADIO);
      bSNConf.setText("ShortName Conflicts");
      bSNConf.addSelectionListener(new OnSelectionProtocolRefresher(this, ProtocolType.GENERATE_TYPE_SHORTNAMECONFLICTSONLY));
      
      bANConf= new Button(g, SWT.RADIO);
      bANConf.setText("AttributeName Conflicts");
      bANConf.addSelectionListener(new OnSelectionProtocolRefresher(this, ProtocolType.GENERATE_TYPE_DUPLICATEATTNAMECONFLICTSONLY));
      
      bPTConf= new Button(g, SWT.RADIO);
      bPTConf.setText("ParentClass Conflicts");
      bPTConf.addSelectionListener(new OnSelectionProtocolRefresher(this, ProtocolType.GENERATE_TYPE_PARENTCONFLICTSONLY));

      browser = new Browser(pComp, SWT.BORDER);
      gd = new GridData(SWT.FILL, SWT.FILL, true, true);
      browser.setLayoutData(gd);
      
      bOnlyProtocol = new Button(pComp, SWT.CHECK);
      bOnlyProtocol.setText("Generate protocol only with selected entries (don't change EXAM model!)");
      bOnlyProtocol.setSelection(isOnlyProtocol);
      gd = new GridData(SWT.FILL, SWT.FILL, true, false);
      bOnlyProtocol.setLayoutData(gd);
      bOnlyProtocol.addSelectionListener(new SelectionAdapter() {
         @Override
         public void widgetSelected(SelectionEvent e) {
            isOnlyProtocol = bOnlyProtocol.getSelection();
         }
      });
      // Runs last because refresh needs browser, bConfs and bAll. With conflicts it opens the
      // Protocol tab on Conflicts; otherwise lastType goes back to all and All is selected.
      refresh();
      // Generates again for whatever refresh left in lastType: All after its else branch, or
      // Conflicts again when conflicts were found.
      refreshProtocol();
   }

   private void createMappingTreeViewer(Composite parentComp) {
      mappingTV = new MappingTreeViewer(parentComp, SWT.FULL_SELECTION);
      Tree tree = mappingTV.getTree();
      GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
      tree.setLayoutData(gd);

      TreeViewerColumn col;
      // Widths are only starting values, since refresh packs every column to its content.
      col = new TreeViewerColumn(mappingTV, SWT.RIGHT);
      col.getColumn().setText("Browser");
      col.getColumn().setWidth(200);
      col.getColumn().setMoveable(false);
      
      col = new TreeViewerColumn(mappingTV, SWT.LEFT);
      col.getColumn().setText("Import");
      col.getColumn().setWidth(20);
      col.getColumn().setMoveable(false);
      
      col = new TreeViewerColumn(mappingTV, SWT.LEFT);
      col.getColumn().setText("ShortName");
      col.getColumn().setWidth(100);
      col.getColumn().setMoveable(false);
      
      col = new TreeViewerColumn(mappingTV, SWT.LEFT);
      col.getColumn().setText("SimulationVariable name");
      col.getColumn().setWidth(100);
      col.getColumn().setMoveable(false);
      
      col = new TreeViewerColumn(mappingTV, SWT.LEFT);
      col.getColumn().setText("Unit");
      col.getColumn().setWidth(100);
      col.getColumn().setMoveable(false);
      
      col = new TreeViewerColumn(mappingTV, SWT.LEFT);
      col.getColumn().setText("Task");
      col.getColumn().setWidth(100);
      col.getColumn().setMoveable(false);
      
      col = new TreeViewerColumn(mappingTV, SWT.LEFT);
      col.getColumn().setText("Description");
      col.getColumn().setWidth(100);
      col.getColumn().setMoveable(false);
      
      tree.setHeaderVisible(true);
      tree.setLinesVisible(true);
      // Plain and default selection both go through selectionTreeItem, so Enter or a double click
      // also counts as a selection event.
      tree.addSelectionListener(new SelectionListener() {
         
         @Override
         public void widgetSelected(SelectionEvent event) {
            selectionTreeItem(event);
         }
         
         @Override
         public void widgetDefaultSelected(SelectionEvent event) {
            selectionTreeItem(event);
         }
      });
      
      Composite buttonComp = new Composite(parentComp, SWT.NONE);
      buttonComp.setLayout(new GridLayout(2, false));
      gd = new GridData();
      buttonComp.setLayoutData(gd);
      
      Button selAll = new Button(buttonComp,SWT.PUSH);
      selAll.setText("Select All");
      selAll.addSelectionListener(new SelectionAdapter(){
         public void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {
            // Covers every pair of every class, not only the visible or expanded ones; the viewer
            // refresh repaints the rows, and the flag makes the Protocol tab regenerate when it is
            // next selected.
            for (VMMappingClassInstanceTO inst : vmapping.getClasses()) {
               for (VMMappingVariablePairTO var : inst.getVariables()) {
                  var.setImport(true);
               }
            }
            mappingTV.refresh();
            refreshProtocolRequired = true;
         }
      });
      
      Button unselAll = new Button(buttonComp,SWT.PUSH);
      unselAll.setText("Unselect All");
      unselAll.addSelectionListener(new SelectionAdapter(){
         public void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {
            for (VMMappingClassInstanceTO inst : vmapping.getClasses()) {
               for (VMMappingVariablePairTO var : inst.getVariables()) {
                  var.setImport(false);
               }
            }
            mappingTV.refresh();
            // With no pair imported, getProtocolTasks keeps at most the update task, and
            // getImportTasks keeps at most that task.
            refreshProtocolRequired = true;
         }
      });
      
      mappingTV.getTree().pack();
   }
   
   /**
    * Toggles only on a repeated event for the same row. Clicking A records it, clicking A again
    * flips A's import flag, and clicking B then only records B. lastSelectionItem stays A after a
    * toggle, so a third click on A flips it back. Class rows are recorded but never flipped,
    * because only VMMappingVariablePairTO data is toggled.
    */
   protected void selectionTreeItem(SelectionEvent event) {
      TreeItem item = (TreeItem) event.item;
      if(lastSelectionItem == item) {
         Object d = item.getData();
         if(d instanceof VMMappingVariablePairTO) {
            VMMappingVariablePairTO v = (VMMappingVariablePairTO) d;
            v.setImport(!v.isImport());
            // Refreshes only this element's row rather than the whole tree.
            mappingTV.refresh(d);
            refreshProtocolRequired = true;
         }
      }
      else {
         lastSelectionItem = item;
      }
   }

   public void refresh() {
      // Providers are set before setInput because the viewer needs them to build the tree; calling
      // refresh again rebuilds everything from vmapping.
      mappingTV.setLabelProvider(new MappingTreeLabelProvider());
      mappingTV.setContentProvider(new MappingTreeContentProvider());
      mappingTV.setInput(vmapping);
      mappingTV.expandAll();
      // Packs after expandAll so the widths also fit the nested rows.
      for (TreeColumn tc : mappingTV.getTree().getColumns()) {
         tc.pack();
      }
      // True only if the type changed to conflicts and the generated protocol contains a task with
      // conflicts. If lastType already was conflicts, nothing is generated and the else branch runs.
      if(refreshProtocol(ProtocolType.GENERATE_TYPE_CONFLICTSONLY)) {
         // Shows the Protocol tab with Conflicts checked; setSelection does not notify the radio's
         // listener, so no further generation starts here.
         folder.setSelection(1);
         bConfs.setSelection(true);
      }
      else {
         // Reached for a conflict-free result and also for a failed or canceled run. Forcing All
         // and marking the protocol stale makes the next refreshProtocol or tab switch generate
         // the full protocol.
         lastType = ProtocolType.GENERATE_TYPE_ALL;
         refreshProtocolRequired = true;
         bAll.setSelection(true);
      }
   }
   
   /**
    * Read by getProtocolTasks, including from the background job, so it decides which filter both
    * the shown protocol and the returned task list use.
    */
   protected int getGenerateProtocolType() {
      return lastType;
   }
   
   // protocol type currently shown
   private int lastType = ProtocolType.GENERATE_TYPE_ALL;
   // protocol type last generated, taken back into lastType when generating another one fails
   private int generatedType = ProtocolType.GENERATE_TYPE_ALL;
   /**
    * SWT also reports widgetSelected for the radio being deselected, and when that radio's type is
    * the one shown, this check turns its event into a no-op. Otherwise lastType is set before
    * generating, because the job reads it through getGenerateProtocolType.
    */
   protected boolean refreshProtocol(int showType) {
      if(lastType == showType)
         return false;
      lastType = showType;
      return refreshProtocol();
   }
   
   /**
    * @return true if protocol includes conflict task 
    */
   protected boolean refreshProtocol() {
      // run(true, true, p) runs the job in a separate thread with a Cancel button and blocks until
      // it ends; exceptions thrown by the job arrive wrapped in InvocationTargetException.
      try {
         GenerateProtocolProgress p = new GenerateProtocolProgress(protocolFilePath, browser);
         new ProgressMonitorDialog(getShell()).run(true, true, p);
         // Only a completed run clears the stale flag and records the type as generated.
         refreshProtocolRequired = false;
         generatedType = lastType;
         return p.isConflictTaskFound();
      } 
      catch(InvocationTargetException e) {
         // the browser still shows the protocol generated last
         lastType = generatedType;
         MessageDialog.openError(getShell(), "Generating Protocol Error", e.getMessage());
      } 
      catch(InterruptedException e) {
         // canceled by the user
      }
      // Also reached on cancel: lastType keeps the new type and the stale flag stays as it was.
      // Because the job checks for cancel only after filling the browser, the new protocol may
      // already be on screen.
      return false;
   }
   
   // no Help button
   public boolean isHelpAvailable() { return false; }
   
   // dialog is resizable
   protected boolean isResizable() {
     return true;
   }

   /**
    * Rebuilt on every call from the current import flags and lastType.
    */
   public List<VMImportTaskTO> getProtocolTasks() {
      return new TaskListProvider().getProtocolTasks(vmapping, getGenerateProtocolType());
   }
   public List<VMImportTaskTO> getImportTasks() {
      // While the protocol-only box is checked, this returns the immutable shared empty list, so
      // no import task reaches the model.
      if(isOnlyProtocol)
         return Collections.EMPTY_LIST;
      return new TaskListProvider().getImportTasks(vmapping);
   }
   
   /**
    * Background job for one protocol run; it is an inner, non-static class so it can call
    * getProtocolTasks and read title from the dialog.
    */
   class GenerateProtocolProgress implements IRunnableWithProgress {
      private String pFilePath;
      protected final Browser browser;
      /**
       * Written by run in the worker thread and read by refreshProtocol after
       * ProgressMonitorDialog.run returns.
       */
      private boolean isConflictTaskFound = false;
      
      public GenerateProtocolProgress(String protocolFilePath, Browser browser) {
         this.pFilePath = protocolFilePath;
         this.browser = browser;
      }
      
      public boolean isConflictTaskFound() {
         return isConflictTaskFound;
      }
      
      public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
         
         // Reset so that a reused instance never reports an earlier run's result.
         isConflictTaskFound = false;

         List<VMImportTaskTO> tasks = getProtocolTasks();

         // UNKNOWN gives an indeterminate progress bar, since no work count is reported.
         monitor.beginTask("Creating Variable mapping protocol",IProgressMonitor.UNKNOWN);
         
         File pFile = new File(pFilePath);
         ProtocolGenerator gen = new ProtocolGenerator(pFile);
         gen.writeProtocol(tasks, title);
         // Checks only the filtered tasks. With conflicts only any task at all means a conflict, while
         // changes only hides conflicts on protocol-only tasks.
         for (VMImportTaskTO t : tasks) {
            if(!t.getConflicts().isEmpty()) {
               isConflictTaskFound = true;
               break;
            }
         }
         try {
            String html = FileTools.readTextFile(pFilePath);
            // set browser 
            PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
               public void run() {
                  if(!browser.isDisposed()) {
                     browser.setText(html);
                  }
               }
            });
         } catch(Exception e) {
            // A read failure shows a fixed message instead of failing the run, so refreshProtocol
            // still counts the run as generated.
            PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
               public void run() {
                  browser.setText("No Protocol Generated!");
               }
            });
         } finally {
            // The file only carries the HTML to the browser and is removed whether or not reading
            // succeeded.
            pFile.delete();
         }
         monitor.done();
         // Cancel is checked only here, after the protocol was written and shown; the thrown
         // exception makes refreshProtocol skip its success steps.
         if(monitor.isCanceled()) {
            throw new InterruptedException("Generating protocol was canceled");
         }
      };
   }

   /**
    * One instance per radio button, each bound to its protocol type; it is static and holds an
    * explicit reference to the dialog.
    */
   static class OnSelectionProtocolRefresher extends SelectionAdapter {
      private ResolveImportConflictDialog dialog;
      private int generateType;
      
      public OnSelectionProtocolRefresher(ResolveImportConflictDialog dialog, int generateType) {
         super();
         this.dialog = dialog;
         this.generateType = generateType;
      }

      @Override
      public void widgetSelected(SelectionEvent e) {
         dialog.refreshProtocol(generateType);
      }
   }
}

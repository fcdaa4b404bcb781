/*
 * Loads a variable mapping from the server and shows it as an editable six-column tree of mapping
 * classes and their mapping entries, then saves it back to the server. init loads the model and
 * its context before createControl builds the tree. bind then turns each row's EMF features into
 * observable maps; the label providers read from these maps, and the editor listens on them so
 * that an edit marks it dirty. Column widths and the sort column and direction are kept in a
 * dialog-settings section, which must exist before createTree runs. Selections in the model
 * browser can add mapping classes or, when grouping is off, replace the tree input with one
 * class's mappings; a successful grouping-toggle command re-runs setInput. Find and replace walk
 * the rows in displayed order and match against shortname names and simulation variables.
 */
package de.vw.exam.client.design.vmapping.editor;

import de.vw.exam.client.common.editor.AbstractExamEditor;
import de.vw.exam.client.common.editor.EditorObservableListTreeContentProvider;
import de.vw.exam.client.common.editor.ISelectableEditorPart;
import de.vw.exam.client.common.editor.findreplace.FindResult;
import de.vw.exam.client.common.editor.findreplace.FindStart;
import de.vw.exam.client.common.editor.findreplace.IFindReplace;
import de.vw.exam.client.common.editor.input.IElementIdEditorInput;
import de.vw.exam.client.common.properties.pages.ExamTabbedPropertySheetPage;
import de.vw.exam.client.common.ui.id.viewer.BaseTypedIdTreeViewer;
import de.vw.exam.client.common.ui.viewer.IExpandCollapse;
import de.vw.exam.client.common.ui.viewer.TreeColumnSorter;
import de.vw.exam.client.design.vmapping.IVariableMappingConstants;
import de.vw.exam.client.design.vmapping.Shortname;
import de.vw.exam.client.design.vmapping.internal.MappingPlugin;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.AuthorizationException;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.client.utilities.util.util.ContextUtil;
import de.vw.exam.shared.ecore.data.ExamProxy;
import de.vw.exam.shared.ws1.anyeditor.LockedObjectTO;
import de.vw.exam.shared.ws1.base.MappingClassTO;
import de.vw.exam.shared.ws1.base.MappingVariableTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.ShortnameTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.EnumPresentationUtil;
import de.vw.exam.shared.ws1.types.ElementVersionIdTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingClassTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingClassesCTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingTO;
import de.vw.exam.shared.ws1.varmapping.VMVariableMappingCTO;
import de.vw.exam.shared.ws1.varmapping.VarMappingPackage;

import java.lang.reflect.Field;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IExecutionListener;
import org.eclipse.core.commands.NotHandledException;
import org.eclipse.core.commands.State;
import org.eclipse.core.databinding.observable.map.IMapChangeListener;
import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.core.databinding.observable.map.MapChangeEvent;
import org.eclipse.core.databinding.observable.set.IObservableSet;
import org.eclipse.core.databinding.property.Properties;
import org.eclipse.core.databinding.property.value.IValueProperty;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.databinding.IEMFListProperty;
import org.eclipse.emf.databinding.IEMFValueProperty;
import org.eclipse.jface.databinding.viewers.ObservableListTreeContentProvider;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.handlers.RegistryToggleState;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;

/**
 * Editor class of the variablemapping. Contains all the necessary code to show the
 * model behind the mapping model in a tree view.
 * The root element of the tree that represents the model will be
 * {@link VMVariableMappingCTO}
 */
public class VariableMappingEditor extends AbstractExamEditor<VMVariableMappingCTO> implements
        ISelectableEditorPart, IMapChangeListener, ITabbedPropertySheetPageContributor, ISelectionListener,
        IExpandCollapse, IVariableMappingEditor, IFindReplace, IExecutionListener {

    /**
     * Dialog-settings section, under the plugin's settings, that holds every key below;
     * createControl creates it on first use.
     */
    private static final String MAPPING_EDITOR_PROPERTY_SECTION = "de.exam.mapping.editor.propertySection"; //$NON-NLS-1$

    /**
     * Saved index of the sorted tree column; it is used directly as an index into the sorter array
     * built in createTree, whose order matches the tree columns.
     */
    private static final String TREE_SORT_COLUMN = "de.exam.mapping.editor.treeSortColumn"; //$NON-NLS-1$

    /**
     * Saved SWT sort direction, passed as is to the sorter's activate method on the next start.
     */
    private static final String TREE_SORT_DIRECTION = "de.exam.mapping.editor.treeSortDirection"; //$NON-NLS-1$

    /**
     * Per-column width keys; saveColumnWeight stores pixel widths here, and getColumnWeight reads
     * them back as relative column weights rather than as fixed widths.
     */
    private static final String MAPPINGVAR_TREE_COLUMN_WIDTH = "de.exam.mapping.editor.mappingvarTreeColumnWidth"; //$NON-NLS-1$

    private static final String SHORTNAME_TREE_COLUMN_WIDTH = "de.exam.mapping.editor.shortnameTreeColumnWidth"; //$NON-NLS-1$

    private static final String SIMVAR_TREE_COLUMN_WIDTH = "de.exam.mapping.editor.simvarTreeColumnWidth"; //$NON-NLS-1$

    private static final String UNIT_TREE_COLUMN_WIDTH = "de.exam.mapping.editor.unitTreeColumnWidth"; //$NON-NLS-1$

    private static final String TASK_TREE_COLUMN_WIDTH = "de.exam.mapping.editor.taskTreeColumnWidth"; //$NON-NLS-1$

    private static final String DESCRIPTION_TREE_COLUMN_WIDTH = "de.exam.mapping.editor.descriptionTreeColumnWidth"; //$NON-NLS-1$

    /**
     * The viewer for the tree
     */
    protected BaseTypedIdTreeViewer treeViewer;

    /**
     * One observable map per label property, created by bind over the content provider's known
     * elements; stays null until createTree has run, and createControl and partClosed iterate over
     * it.
     */
    private IObservableMap[] observableMaps = null;

    /**
     * Settings section for this editor, assigned in createControl before createTree runs; reading
     * or saving widths and sort state before that would dereference null.
     */
    private IDialogSettings settings;

    @Override
    public void init(IEditorSite site, IEditorInput input) throws PartInitException {
        // Only element-id inputs load a model from the server; for any other input, model and
        // context are left untouched and super.init still runs.
        if (input instanceof IElementIdEditorInput) {
            try {
                ElementVersionIdTO versionId = ((IElementIdEditorInput) input).getElementVersionId();

                // The server returns the whole context; its resident object is the mapping root
                // that the tree and the save path work on.
                context = ExamServerRepo.INSTANCE.srv().vmapping().load(versionId);
                model = (VMVariableMappingCTO) context.getContextResident();
                getLocks();

            } catch (AuthorizationException e) {
                // An authorization failure is reduced to its message for the part; other server
                // failures keep the original exception as cause.
                throw new PartInitException(e.getMessage());
            } catch (ExamException | RemoteException e) {
                throw new PartInitException("Could not open editor. ", e); //$NON-NLS-1$
            }
        }
        super.init(site, input);
    }

    @Override
    public void createControl(Composite parent) {
        IContextService contextService = getSite().getService(IContextService.class);
        ContextUtil.activateBranch(contextService, IVariableMappingConstants.VARIABLE_MAPPING_EDITOR_CONTEXT);

        IDialogSettings workbenchSettings = MappingPlugin.getDefault().getDialogSettings();
        // A missing section is created right away so that later getInt calls meet an empty
        // section, throw NumberFormatException and fall back to defaults, instead of failing on
        // null.
        settings = workbenchSettings.getSection(MAPPING_EDITOR_PROPERTY_SECTION);
        if (settings == null) {
            settings = workbenchSettings.addNewSection(MAPPING_EDITOR_PROPERTY_SECTION);
        }

        // the parent gets a grid layout
        GridLayout layout = new GridLayout(1, true);
        parent.setLayout(layout);

        // add a treecomposite to be the only child of the parent
        Composite c = new Composite(parent, 16);
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);

        // createTree depends on settings and model, so it must run after the section lookup above
        // and after init has loaded the model.
        Tree tree = createTree(c);

        c.setLayoutData(gd);

        // register selections from the tree - important for the properties view
        getSite().setSelectionProvider(treeViewer);

        // Register update on command state
        ICommandService commandService = PlatformUI.getWorkbench().getService(ICommandService.class);
        // Lets postExecuteSuccess react to the grouping toggle; dispose removes this listener
        // again.
        commandService.addExecutionListener(this);

        // Refreshes the UI elements bound to the grouping toggle command.
        commandService.refreshElements(IVariableMappingConstants.TOGGLE_GROUPING_STATE_COMMAND_ID, null);

        // Sets an input only when grouping is on; with grouping off the tree stays empty until a
        // mapping class is selected in the model browser.
        setInput();

        // The maps exist only after bind has run inside createTree; listening on them routes every
        // change of a bound feature on a known row to handleMapChange.
        for (IObservableMap map : observableMaps) {
            map.addMapChangeListener(this);
        }
        RCPTools.setExamHelp(getSite().getWorkbenchWindow().getWorkbench(), tree, this);
        // listen on part events
        getEditorSite().getWorkbenchWindow().getPartService().addPartListener(this);
        // listen on the model browser's selection
        getSite().getPage().addSelectionListener("view.modeler.modelbrowser.nonRestricted", this); //$NON-NLS-1$

        // Packs the tree once its input is set and all listeners are in place.
        treeViewer.getTree().pack();
    }

    @Override
    public void partClosed(IWorkbenchPart part) {
        // Only this editor's own close event detaches the map listeners; close events of other
        // parts go straight to the superclass.
        if (part == this) {
            for (IObservableMap map : observableMaps) {
                map.removeMapChangeListener(this);
            }
        }
        super.partClosed(part);
    }

    private Tree createTree(Composite parent) {

        // column layout for the tree
        TreeColumnLayout layout = new TreeColumnLayout();

        // TreeColumnLayout must be the layout of a composite whose only child is the tree, which
        // is why createControl wraps the tree in its own composite.
        parent.setLayout(layout);
        treeViewer = new MappingEditorTreeViewer(parent, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);

        // prepare tree
        Tree newTree = treeViewer.getTree();
        newTree.setHeaderVisible(true);
        newTree.setLinesVisible(true);
        newTree.setData("name", "varMappingTree"); //$NON-NLS-1$ //$NON-NLS-2$

        // Sorters are kept in an array indexed like the tree columns so that the saved sort column
        // index can pick one once all six columns exist.
        TreeColumnSorter[] treeColumnsSorter = new TreeColumnSorter[6]; // remember sorters for later init

        // add columns
        TreeViewerColumn mappingVarCol = new TreeViewerColumn(treeViewer, SWT.NONE);
        mappingVarCol.getColumn().setText(IVariableMappingConstants.COL_NAME_MAPPING_VAR);
        treeColumnsSorter[0] = VariableMappingColumnSorterFactory
                .createNameSorter(treeViewer, mappingVarCol.getColumn());
        // The weight is this column's saved width, or 50 when none is saved, so on a first start
        // all columns share the space equally.
        layout.setColumnData(mappingVarCol.getColumn(), new ColumnWeightData(getColumnWeight(0), false));

        TreeViewerColumn shortnameCol = new TreeViewerColumn(treeViewer, SWT.NONE);
        shortnameCol.getColumn().setText(IVariableMappingConstants.COL_NAME_SHORT_NAME);
        treeColumnsSorter[1] = VariableMappingColumnSorterFactory.createShortnameSorter(treeViewer,
                shortnameCol.getColumn());
        layout.setColumnData(shortnameCol.getColumn(), new ColumnWeightData(getColumnWeight(1), false));
        // Every column except the mapping-variable column gets in-place editing support; only the
        // shortname editor also receives the model.
        shortnameCol.setEditingSupport(new ShortnameEditingSupport(treeViewer, this,
                model));

        TreeViewerColumn simvarCol = new TreeViewerColumn(treeViewer, SWT.NONE);
        simvarCol.getColumn().setText(IVariableMappingConstants.COL_NAME_SIM_VAR);
        treeColumnsSorter[2] = VariableMappingColumnSorterFactory.createSimVarSorter(treeViewer,
                simvarCol.getColumn());
        layout.setColumnData(simvarCol.getColumn(), new ColumnWeightData(getColumnWeight(2), false));
        simvarCol.setEditingSupport(new SimVarEditingSupport(treeViewer, this));

        TreeViewerColumn unitCol = new TreeViewerColumn(treeViewer, SWT.NONE);
        unitCol.getColumn().setText(IVariableMappingConstants.COL_NAME_UNIT);
        treeColumnsSorter[3] = VariableMappingColumnSorterFactory.createUnitSorter(treeViewer, unitCol.getColumn());
        layout.setColumnData(unitCol.getColumn(), new ColumnWeightData(getColumnWeight(3), false));
        unitCol.setEditingSupport(new UnitEditingSupport(treeViewer, this));

        // sorter index matches the tree column index (task column is the fifth column)
        TreeViewerColumn taskCol = new TreeViewerColumn(treeViewer, SWT.NONE);
        taskCol.getColumn().setText(IVariableMappingConstants.COL_NAME_TASK);
        treeColumnsSorter[4] = VariableMappingColumnSorterFactory.createTaskSorter(treeViewer, taskCol.getColumn());
        // The task column is created fifth but its weight comes from case 5, which reads the task
        // width key; saveColumnWeight writes column 4's width to that same key, so the pair stays
        // consistent.
        layout.setColumnData(taskCol.getColumn(), new ColumnWeightData(getColumnWeight(5), false));
        taskCol.setEditingSupport(new TaskEditingSupport(treeViewer, this));

        TreeViewerColumn descrCol = new TreeViewerColumn(treeViewer, SWT.NONE);
        descrCol.getColumn().setText(IVariableMappingConstants.COL_NAME_DESCR);
        treeColumnsSorter[5] = VariableMappingColumnSorterFactory.createDescrSorter(treeViewer, descrCol.getColumn());
        // The description column is the sixth tree column; case 4 of getColumnWeight reads the
        // description width key, which saveColumnWeight fills from column 5.
        layout.setColumnData(descrCol.getColumn(), new ColumnWeightData(getColumnWeight(4), false));
        descrCol.setEditingSupport(new DescriptionEditingSupport(treeViewer, this));

        // activate saved sorting before filling the tree
        try {
            // The saved column index selects a sorter and the saved direction is applied to it; if
            // either key is missing, getInt throws NumberFormatException and the name column is
            // sorted ascending instead.
            treeColumnsSorter[settings.getInt(TREE_SORT_COLUMN)].activate(settings.getInt(TREE_SORT_DIRECTION));
        } catch (NumberFormatException e) {
            treeColumnsSorter[0].activate(SWT.UP);
        }

        // Attaches drop handling to the tree control, with a DuplicateShortnameLinkValidator built
        // over the model.
        new MappingDropTargetAdapter(treeViewer.getControl(),
                new DuplicateShortnameLinkValidator(model), this);

        // bind data to the treeviewer
        bind(treeViewer);
        // The array lists description before task, which differs from the order the columns were
        // created in; setLabelProviders uses the same order, so each column still gets its
        // matching provider.
        setLabelProviders(new TreeViewerColumn[] { mappingVarCol, shortnameCol, simvarCol, unitCol, descrCol,
                taskCol });

        // sets the context menu for the tree
        hookContextMenu(treeViewer);

        treeViewer.getTree().pack();

        // listen on resizing and saves it
        ControlAdapter resizeListener = new ControlAdapter() {
            // A resize of any one column saves the current widths of all six columns.
            @Override
            public void controlResized(ControlEvent e) {
                saveColumnWeight(treeViewer);
            }
        };

        // listen on sorting and saves it
        SelectionListener sortListener = new SelectionAdapter() {
            // Each click on a column header saves the tree's current sort column and direction.
            @Override
            public void widgetSelected(SelectionEvent e) {
                saveSortColumnAndDirection(treeViewer);
            }
        };

        // add these listeners do columns of the tree
        for (TreeColumn column : treeViewer.getTree().getColumns()) {
            column.addControlListener(resizeListener);
            column.addSelectionListener(sortListener);
        }

        return newTree;
    }

    private void bind(TreeViewer viewer) {
        // The label properties whose order, in the array below, fixes the order of the observable
        // maps handed to every label provider.
        IEMFValueProperty shortnameNameProp = EMFProperties
                .value(VarMappingPackage.Literals.VM_MAPPING_TO__SHORTNAME_NAME);
        IEMFValueProperty shortnameRefProp = EMFProperties.value(VarMappingPackage.Literals.VM_MAPPING_TO__SHORTNAME_REF);
        IEMFValueProperty simvarProp = EMFProperties
                .value(VarMappingPackage.Literals.VM_MAPPING_TO__SIMULATION_VARIABLE);
        IEMFValueProperty unitProp = EMFProperties.value(VarMappingPackage.Literals.VM_MAPPING_TO__UNIT);
        IEMFValueProperty taskProp = EMFProperties.value(VarMappingPackage.Literals.VM_MAPPING_TO__TASK);
        IEMFValueProperty descrProp = EMFProperties.value(VarMappingPackage.Literals.VM_MAPPING_TO__DESCRIPTION);

        IValueProperty[] labelProperties = new IValueProperty[] { shortnameNameProp, shortnameRefProp, simvarProp,
                unitProp, taskProp, descrProp };
        // The factory and structure advisor supply the tree's children and parents; the
        // known-elements set holds the rows the content provider currently knows about.
        ObservableListTreeContentProvider cp = new EditorObservableListTreeContentProvider(
                new VariableMappingTreeFactory(), new VariableMappingTreeStructureAdvisor());
        viewer.setContentProvider(cp);
        IObservableSet set = cp.getKnownElements();
        // Observes each property on every known element, so a row's cells are refreshed, and
        // handleMapChange fires, whenever one of these six features changes.
        observableMaps = Properties.observeEach(set, labelProperties);
    }

    /**
     * Expects columns in the order mapping variable, shortname, simulation variable, unit,
     * description, task; index 4 must be the description column and index 5 the task column.
     */
    private void setLabelProviders(TreeViewerColumn[] columns) {
        columns[0].setLabelProvider(new VMNameLabelProvider(observableMaps));
        columns[1].setLabelProvider(new VMShortnameLabelProvider(model, observableMaps));
        columns[2].setLabelProvider(new VMSimvarLabelProvider(observableMaps));
        columns[3].setLabelProvider(new VMUnitLabelProvider(observableMaps));
        columns[4].setLabelProvider(new VMDescriptionLabelProvider(observableMaps));
        columns[5].setLabelProvider(new VMTaskLabelProvider(observableMaps));
    }

    /**
     * Saves the current width of all columns
     * 
     * @param viewer
     *            TreeViewer thats contains the columns
     */
    protected void saveColumnWeight(TreeViewer viewer) {
        Tree tree = viewer.getTree();
        // Pixel widths are stored and later reused as weights, so the proportions survive a
        // restart: widths of 200 and 100 become weights 200 and 100, and the first column stays
        // twice as wide.
        settings.put(MAPPINGVAR_TREE_COLUMN_WIDTH, tree.getColumn(0).getWidth());
        settings.put(SHORTNAME_TREE_COLUMN_WIDTH, tree.getColumn(1).getWidth());
        settings.put(SIMVAR_TREE_COLUMN_WIDTH, tree.getColumn(2).getWidth());
        settings.put(UNIT_TREE_COLUMN_WIDTH, tree.getColumn(3).getWidth());
        settings.put(TASK_TREE_COLUMN_WIDTH, tree.getColumn(4).getWidth());
        settings.put(DESCRIPTION_TREE_COLUMN_WIDTH, tree.getColumn(5).getWidth());
    }

    /**
     * Saves the current sort column and sort direction
     * 
     * @param viewer
     *            TreeViewer thats contains the column
     */
    protected void saveSortColumnAndDirection(TreeViewer viewer) {
        Tree tree = viewer.getTree();
        // Without a sort column only the direction is written, so the previously saved column
        // index stays in place.
        if (tree.getSortColumn() != null) {
            settings.put(TREE_SORT_COLUMN, tree.indexOf(tree.getSortColumn()));
        }
        settings.put(TREE_SORT_DIRECTION, tree.getSortDirection());
    }

    private int getColumnWeight(int column) {
        // Fallback weight for a missing key, where getInt throws NumberFormatException, and for
        // any column number outside 0 to 5.
        int weight = 50;
        try {
            switch (column) {
            case 0: // MappingVariable
                weight = settings.getInt(MAPPINGVAR_TREE_COLUMN_WIDTH);
                break;
            case 1: // ShortnameName
                weight = settings.getInt(SHORTNAME_TREE_COLUMN_WIDTH);
                break;
            case 2: // SimVar
                weight = settings.getInt(SIMVAR_TREE_COLUMN_WIDTH);
                break;
            case 3: // Unit
                weight = settings.getInt(UNIT_TREE_COLUMN_WIDTH);
                break;
            // Cases 4 and 5 follow the label-provider order (description, then task), not the
            // order of the tree columns.
            case 4: // Description
                weight = settings.getInt(DESCRIPTION_TREE_COLUMN_WIDTH);
                break;
            case 5: // Task
                weight = settings.getInt(TASK_TREE_COLUMN_WIDTH);
                break;
            // no default
            }
        } catch (NumberFormatException e) {
            // keep the default weight
        }
        return weight;
    }

    @Override
    protected void saveContents(IProgressMonitor monitor) throws ExamException, RemoteException {
        // A read-only model is never sent; only an error is logged, and the editor stays dirty.
        if (!model.isWritable()) {
            Log.logger(this).error("VariableMapping is read-only. Cannot save. "); //$NON-NLS-1$
            return;
        }

        ExamServer server = ExamServerRepo.INSTANCE.get();
        // With no server, or a disconnected one, the method returns without saving or raising an
        // error, and the dirty flag stays set.
        if (server != null && server.isConnected()) {

            // create new shortnames if necessary
            Shortname.buildShortName(model);

            // Add missing entries into context
            for (VMMappingClassTO c : model.getClasses()) {
                // Each mapping class, referred attribute and shortname reference is added to the
                // model's context and given a proxy URI; null attributes and null shortname
                // references are skipped.
                model.getContext().add(c.getMappingClass());
                ExamProxy.setProxyURI(c.getMappingClass());
                for (VMMappingTO m : c.getMappings()) {
                    MappingVariableTO att = m.getReferredAttribute();
                    if (att != null) {
                        model.getContext().add(att);
                        ExamProxy.setProxyURI(att);
                    }
                    ShortnameTO sn = m.getShortnameRef();
                    if (sn != null) {
                        model.getContext().add(sn);
                        ExamProxy.setProxyURI(sn);
                    }
                }
            }

            try {
                EList<ModelElementTO> containedElementsPool = context.getContainedElementsPool();
                // The server returns lock information, from which the editor's locking status is
                // updated.
                LockedObjectTO rval = server.vmapping().save(model, containedElementsPool);
                updateModelLockingStatus(rval);
                // The dirty flag is cleared only after the save call returns; an exception from
                // save leaves the editor dirty and propagates to the caller.
                dirty = false;
                firePropertyChange(IEditorPart.PROP_DIRTY);
            } finally {
                // recover context
                context.setContextResident(model);
            }
        }
    }

    @Override
    public void dispose() {
        // Undoes the part, selection and command listener registrations made in createControl; the
        // map listeners are removed in partClosed instead.
        getEditorSite().getWorkbenchWindow().getPartService().removePartListener(this);
        getSite().getPage().removeSelectionListener("view.modeler.modelbrowser.nonRestricted", this); //$NON-NLS-1$
        ICommandService commandService = PlatformUI.getWorkbench().getService(ICommandService.class);
        commandService.removeExecutionListener(this);

        super.dispose();
    }

    @Override
    public String getContributorId() {
        // Contributor id under which the tabbed properties view looks up its tabs and sections for
        // this editor.
        return "de.vw.exam.client.properties.browsercontribution"; //$NON-NLS-1$
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object getAdapter(@SuppressWarnings("rawtypes") Class adapter) {
        // Each request for a property sheet page gets a new tabbed page bound to this editor.
        if (adapter == IPropertySheetPage.class) {
            return new ExamTabbedPropertySheetPage(this);
        }
        return super.getAdapter(adapter);
    }

    @Override
    public void setFocus() {
        treeViewer.getTree().setFocus();
    }

    @Override
    public String getPreferredPerspectiveId() {
        return "perspective.modeler.nonRestricted"; //$NON-NLS-1$
    }

    @Override
    public void selectObjects(String[] typedIds) {
        // select element or element's attribute
        List<Object> toSelect = new ArrayList<>();
        // An id that matches a class selects that class and ends the search for that id.
        // Otherwise, the first mapping in each class whose attribute or shortname id matches is
        // selected and its class expanded, so one id can select mappings in several classes.
        for (String id : typedIds) {

            for (VMMappingClassTO cls : model.getClasses()) {

                if (cls.getMappingClass().getId().equals(id)) {
                    toSelect.add(cls);
                    break;
                }

                for (VMMappingTO mapping : cls.getMappings()) {
                    if (mapping.getReferredAttribute() != null && mapping.getReferredAttribute().getId().equals(id)) {
                        toSelect.add(mapping);
                        // Expanding the class two levels creates its mapping rows in the tree, so
                        // the selection can reach and reveal them.
                        treeViewer.expandToLevel(cls, 2);
                        break;
                    }

                    ShortnameTO shortname = mapping.getShortnameRef();
                    if (shortname != null && shortname.getId().equals(id)) {
                        toSelect.add(mapping);
                        treeViewer.expandToLevel(cls, 2);
                        break;
                    }
                }
            }
        }
        // With no match the current selection is kept; passing true reveals the selected rows by
        // scrolling them into view.
        if (!toSelect.isEmpty()) {
            StructuredSelection selection = new StructuredSelection(toSelect);
            treeViewer.setSelection(selection, true);
        }
    }

    @Override
    public void handleMapChange(MapChangeEvent event) {
        // Only the first change on a clean editor calls setDirty; events with no changed keys, and
        // changes while the editor is already dirty, do nothing.
        if (!isDirty() && event.diff.getChangedKeys().size() > 0) {
            setDirty();
        }
    }

    @Override
    public void selectionChanged(IWorkbenchPart part, ISelection sel) {
        // check if this editor is active
        if (getEditorSite().getPage().getActiveEditor() != this) {
            return;
        }
        // check if new mappingclasses where selected in the system tree
        if (isWritable() && sel != null && !sel.isEmpty() && sel instanceof IStructuredSelection) {

            Object element = ((IStructuredSelection) sel).getFirstElement();
            if (element instanceof MappingClassTO) {
                addMappingClass((MappingClassTO) element);
            }
        }

        ICommandService cmdService = RCPTools.getActiveWorkbenchWindowService(ICommandService.class);
        Command command = cmdService.getCommand(IVariableMappingConstants.TOGGLE_GROUPING_STATE_COMMAND_ID);
        State state = command.getState(RegistryToggleState.STATE_ID);
        // Grouping counts as on whenever the toggle state does not hold a Boolean.
        Boolean tree = Boolean.TRUE;
        Object obj = state.getValue();
        if (obj instanceof Boolean) {
            tree = (Boolean) obj;
        }

        // set new input for treeviewer. the input depends on what was selected
        if (!tree) {
            setInputBasedOnSelection(sel);
        }
    }

    /**
     * When grouping is on, the input becomes the observable list of all mapping classes; when it
     * is off, the current input is left as it is until a selection in the model browser replaces
     * it.
     */
    private void setInput() {
        ICommandService cmdService = RCPTools.getActiveWorkbenchWindowService(ICommandService.class);
        Command command = cmdService.getCommand(IVariableMappingConstants.TOGGLE_GROUPING_STATE_COMMAND_ID);
        State state = command.getState(RegistryToggleState.STATE_ID);
        Boolean tree = Boolean.TRUE;
        Object obj = state.getValue();
        if (obj instanceof Boolean) {
            tree = (Boolean) obj;
        }
        if (tree) {
            IEMFListProperty classes = EMFProperties.list(VarMappingPackage.Literals.VM_VARIABLE_MAPPING_CTO__CLASSES);
            treeViewer.setInput(classes.observe(model));
        }
    }

    /**
     * Sets the treeviewer input to the clicked mpping class
     * 
     * @param selection
     *            The selection
     */
    private void setInputBasedOnSelection(ISelection selection) {
        // An empty selection, an element that is not a mapping class, or a class with no wrapper
        // in the model all clear the tree.
        if (selection != null && !selection.isEmpty()) {
            Object element = ((IStructuredSelection) selection).getFirstElement();
            boolean found = false;
            if (element instanceof MappingClassTO) {
                // get only the mappings of clicked element and set them as input to tree
                for (VMMappingClassTO mc : model.getClasses()) {
                    // Wrappers are matched by equality of the class they wrap, and the first
                    // matching wrapper supplies the mappings list.
                    if (mc.getMappingClass().equals(element)) {
                        IEMFListProperty attributes = EMFProperties
                                .list(VarMappingPackage.Literals.VM_MAPPING_CLASS_TO__MAPPINGS);
                        treeViewer.setInput(attributes.observe(mc));
                        found = true;
                        break;
                    }
                }
            }
            if (!found) {
                treeViewer.setInput(null);
            }
        } else {
            treeViewer.setInput(null);
        }
    }

    @Override
    public void expandAll() {
        // The tree is hidden while it expands and shown again afterwards, so it is redrawn once
        // instead of at every step.
        treeViewer.getTree().setVisible(false);
        treeViewer.expandAll();
        treeViewer.getTree().setVisible(true);
    }

    @Override
    public void collapseAll() {
        treeViewer.getTree().setVisible(false);
        // The selection is cleared first so that no selected row is left hidden inside a collapsed
        // class.
        treeViewer.setSelection(null);
        treeViewer.collapseAll();
        treeViewer.getTree().setVisible(true);
    }

    @Override
    public void deleteMappingClass(VMMappingClassTO cls) {
        // Removes the class wrapper together with all its mappings; when grouping is on, the
        // observed class list updates the tree.
        model.getClasses().remove(cls);
        setDirty();
    }

    @Override
    public void deleteMappingVariable(VMMappingTO variable) {
        // Every class wrapper is searched for the same mapping object.
        for (VMMappingClassTO mappingClass : model.getClasses()) {
            int index = mappingClass.getMappings().indexOf(variable);
            // In an ordinary class the row stays and only its mapped values are blanked, so the
            // attribute remains listed.
            if (index > -1) {
                // remove mapping
                mappingClass.getMappings().get(index).setDescription(""); //$NON-NLS-1$
                mappingClass.getMappings().get(index).setShortnameName(""); //$NON-NLS-1$
                mappingClass.getMappings().get(index).setShortnameRef(null);
                mappingClass.getMappings().get(index).setSimulationVariable(""); //$NON-NLS-1$
                mappingClass.getMappings().get(index).setTask(""); //$NON-NLS-1$
                mappingClass.getMappings().get(index).setUnit(""); //$NON-NLS-1$
            }

            // In the class whose display name equals DUMMY_MAPPING_CLASS_NAME, the row is blanked
            // and then removed outright; remove has no effect if the row is not in that class.
            if (mappingClass.getMappingClass().getName().getDisplayText().equals(IVariableMappingConstants.DUMMY_MAPPING_CLASS_NAME)) {
                // delete attribute
                mappingClass.getMappings().remove(variable);
            }
        }
        // The editor is marked dirty even when the mapping was found in no class.
        setDirty();
    }

    @Override
    public void addMappingClass(MappingClassTO cls) {
        // A class that is already wrapped is ignored without calling the server.
        for (VMMappingClassTO mc : model.getClasses()) {
            if (mc.getMappingClass().equals(cls)) {
                // There is already an entry for this class
                return;
            }
        }

        try {
            VMMappingClassesCTO mcContext = ExamServerRepo.INSTANCE.srv().vmapping().getMappingClass(cls);
            if (mcContext != null) {
                // The elements the new wrappers refer to go into the context pool first, then the
                // wrappers into the model; a null reply changes nothing.
                context.getContainedElementsPool().addAll(mcContext.getContainedElementsPool());
                model.getClasses().addAll(mcContext.getClasses());
                setDirty();
            }
        } catch (ExamException | RemoteException e) {
            // A server failure is only logged; the model stays unchanged and the editor is not
            // marked dirty.
            Log.logger(this).error("Could not get MappingClass instance from server. ", e); //$NON-NLS-1$
        }
    }

    @Override
    public CellEditor getActiveCellEditor() {
        if (treeViewer != null) {
            ColumnViewerEditor viewerEditor = treeViewer.getColumnViewerEditor();
            if (viewerEditor != null) {
                // The ColumnViewerEditor provides no functionality to obtain the CellEditor. As a last resort check
                // private field ColumnViewerEditor.cellEditor via reflection.
                try {
                    // JFace offers no getter for the active cell editor, so the private field is
                    // read by reflection.
                    Field cellEditorField = ColumnViewerEditor.class.getDeclaredField("cellEditor"); //$NON-NLS-1$
                    if (cellEditorField == null) {
                        return null;
                    }
                    // give access to this private field via reflection
                    cellEditorField.setAccessible(true);
                    return (CellEditor) cellEditorField.get(viewerEditor);
                } catch (NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Searches in all simulation variables and shortnames for <code>text</code> and selects the next match.
     * 
     * @param text
     *            Text to search for.
     * @param start
     *            Where the search starts.
     * @return the result of the search.
     */
    @Override
    public FindResult find(String text, FindStart start) {
        // Null or empty search text does nothing and leaves the selection unchanged.
        if (text == null || text.isEmpty()) {
            return FindResult.NOTHING_DONE;
        }

        // The rows come in displayed order: each top-level row, followed by its sorted children
        // when it is a class row.
        List<Object> content = getSortedContents();
        if (content.isEmpty()) {
            return FindResult.NOTHING_DONE;
        }

        int startIndex = 0;
        if (start == FindStart.START_FROM_SELECTION) {
            // start with next item after selection
            IStructuredSelection selection = (IStructuredSelection) treeViewer.getSelection();
            if (selection != null && !selection.isEmpty()) {
                Object first = selection.getFirstElement();
                // The search starts just after the first selected row, for example at index 4 for
                // a selection at index 3; a row missing from the list gives indexOf -1, so the
                // search starts at 0.
                startIndex = content.indexOf(first) + 1;
            }
        }
        // Only mapping rows are tested and class rows are skipped; the search does not wrap, so
        // running past the last row returns REACHED_BOTTOM.
        for (int i = startIndex; i < content.size(); i++) {
            Object obj = content.get(i);
            if (obj instanceof VMMappingTO) {
                VMMappingTO mapping = (VMMappingTO) obj;
                // Passing a null replacement makes findReplace only test for a match without
                // changing anything.
                boolean hasMatch = findReplace(mapping, text, null);
                if (hasMatch) {
                    treeViewer.setSelection(new StructuredSelection(mapping));
                    return FindResult.FOUND_NEXT;
                }
            }
        }
        return FindResult.REACHED_BOTTOM;
    }

    @Override
    public FindResult replace(String text, String replacement, FindStart start) {
        // Only the first selected row is changed, and only when starting from the selection; find
        // then moves on to the next match after it.
        if (start == FindStart.START_FROM_SELECTION) {
            // Replace in current selection
            IStructuredSelection selection = (IStructuredSelection) treeViewer.getSelection();
            if (selection != null && !selection.isEmpty()) {
                Object first = selection.getFirstElement();
                if (first instanceof VMMappingTO) {
                    VMMappingTO mapping = (VMMappingTO) first;
                    findReplace(mapping, text, replacement);
                }
            }
        }
        return find(text, start);
    }

    /**
     * Checks both the shortname name and the simulation variable, so one call can change both
     * fields. Replacement is literal and covers every occurrence: replacing "ab" with "x" in
     * "abab" gives "xx". Null fields are skipped.
     */
    private static boolean findReplace(VMMappingTO mapping, String text, String replacement) {
        boolean hasMatch = false;
        String shortname = mapping.getShortnameName();
        if (shortname != null && shortname.contains(text)) {
            hasMatch = true;
            if (replacement != null) {
                String replaced = shortname.replace(text, replacement);
                mapping.setShortnameName(replaced);
            }
        }
        String simVar = mapping.getSimulationVariable();
        if (simVar != null && simVar.contains(text)) {
            hasMatch = true;
            if (replacement != null) {
                String replaced = simVar.replace(text, replacement);
                mapping.setSimulationVariable(replaced);
            }
        }
        return hasMatch;
    }

    @Override
    public FindResult replaceAll(String text, String replacement) {
        if (text == null || text.isEmpty()) {
            return FindResult.NOTHING_DONE;
        }

        List<Object> content = getSortedContents();
        if (content.isEmpty()) {
            return FindResult.NOTHING_DONE;
        }

        // Every mapping in the gathered rows is processed; the result is the same whether or not
        // anything matched.
        for (Object obj : content) {
            if (obj instanceof VMMappingTO) {
                VMMappingTO mapping = (VMMappingTO) obj;
                findReplace(mapping, text, replacement);
            }
        }
        return FindResult.REACHED_BOTTOM_AFTER_REPLACE;
    }

    private List<Object> getSortedContents() {
        List<Object> result = new ArrayList<>();
        // Work through sorted table: iterate over the toplevel items and then over their sorted children
        for (TreeItem item : treeViewer.getTree().getItems()) {
            Object data = item.getData();
            result.add(data);
            if (data instanceof VMMappingClassTO) {
                // getSortedChildren asks the content provider and applies the viewer's filters and
                // sorter, so children of collapsed classes are included, in display order.
                for (Object child : treeViewer.getSortedChildren(data)) {
                    result.add(child);
                }
            }
        }
        return result;
    }

    @Override
    public void notHandled(String commandId, NotHandledException exception) {
        // Only successful executions are of interest.
    }

    @Override
    public void postExecuteFailure(String commandId, ExecutionException exception) {
        // Only successful executions are of interest.
    }

    @Override
    public void postExecuteSuccess(String commandId, Object returnValue) {
        // Only the grouping toggle is handled: after it succeeds, setInput reloads the full class
        // list if grouping is now on and otherwise leaves the current input as it is.
        switch (commandId) {
        case IVariableMappingConstants.TOGGLE_GROUPING_STATE_COMMAND_ID:
            setInput();
            break;
        // no default
        }
    }

    @Override
    public void preExecute(String commandId, ExecutionEvent event) {
        // Only successful executions are of interest.
    }

    @Override
    protected String getElementType() {
        return EnumPresentationUtil.getEnglishText(ElementKind.VARIABLE_MAPPING);
    }
}

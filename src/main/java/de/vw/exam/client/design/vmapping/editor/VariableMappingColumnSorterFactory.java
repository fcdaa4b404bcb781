/*
 * Builds the column sorters for the variable mapping tree, with one static factory method per
 * column. Each method returns an anonymous TreeColumnSorter bound to the given viewer and column.
 * Its doCompare override casts both elements and compares one text value through
 * StringComparer.compareStrings. When the two elements are not both of the types a sorter expects,
 * the pair is reported as equal. The name sorter is the only one that compares VMMappingClassTO
 * pairs, so every other sorter treats all class rows as equal.
 */
package de.vw.exam.client.design.vmapping.editor;

import de.vw.exam.client.common.core.comparer.StringComparer;
import de.vw.exam.client.common.ui.viewer.TreeColumnSorter;
import de.vw.exam.shared.ws1.varmapping.VMMappingClassTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingTO;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * Factory for TreeColumnSorters.
 * 
 */
public class VariableMappingColumnSorterFactory {

    /**
     * Private so the class is only used through its static factory methods.
     */
    private VariableMappingColumnSorterFactory() {
        // hidden
    }

    /**
     * Creates a {@link TreeColumnSorter} for sorting by name.
     * 
     * @param viewer
     *            the TreeViewer.
     * @param column
     *            The TreeColumn.
     * @return The TreeColumnSorter
     */
    public static TreeColumnSorter createNameSorter(TreeViewer viewer,
            TreeColumn column) {

        // The name sorter reads a different value depending on the element kind: the mapping class
        // name for class rows and the referred attribute name for mapping rows.
        return new TreeColumnSorter(viewer, column) {

            @Override
            protected int doCompare(Viewer viewer, Object e1, Object e2) {
                // Stays 0 when the two elements are of different kinds, for example a
                // VMMappingClassTO against a VMMappingTO, so such a pair counts as equal.
                int retVal = 0;

                if (e1 instanceof VMMappingClassTO
                        && e2 instanceof VMMappingClassTO) {

                    VMMappingClassTO cto1 = (VMMappingClassTO) e1;
                    VMMappingClassTO cto2 = (VMMappingClassTO) e2;

                    // Compares the display text of the mapping class name; the getter chain is
                    // dereferenced without checks, so each class element must carry a mapping
                    // class with a name.
                    retVal = StringComparer
                            .compareStrings(cto1
                                    .getMappingClass()
                                    .getName()
                                    .getDisplayText(), cto2
                                    .getMappingClass()
                                    .getName()
                                    .getDisplayText());
                }

                else if (e1 instanceof VMMappingTO && e2 instanceof VMMappingTO) {

                    VMMappingTO mto1 = (VMMappingTO) e1;
                    VMMappingTO mto2 = (VMMappingTO) e2;

                    // Mapping rows sort by the display text of the referred attribute's name, not
                    // by any text stored on the mapping itself.
                    retVal = StringComparer.compareStrings(mto1
                            .getReferredAttribute()
                            .getName()
                            .getDisplayText(), mto2.getReferredAttribute()
                            .getName()
                            .getDisplayText());
                }

                return retVal;
            }

        };

    }

    /**
     * Creates a {@link TreeColumnSorter} for sorting by shortname.
     * 
     * @param viewer
     *            the TreeViewer.
     * @param column
     *            The TreeColumn.
     * @return The TreeColumnSorter
     */
    public static TreeColumnSorter createShortnameSorter(TreeViewer viewer,
            TreeColumn column) {

        return new TreeColumnSorter(viewer, column) {

            @Override
            protected int doCompare(Viewer viewer, Object e1, Object e2) {
                int retVal = 0;
                // Both values start as empty strings but are only read inside the branch that
                // reassigns them.
                String val1 = "";
                String val2 = "";

                if (e1 instanceof VMMappingTO && e2 instanceof VMMappingTO) {

                    VMMappingTO to1 = (VMMappingTO) e1;
                    VMMappingTO to2 = (VMMappingTO) e2;

                    // A set shortname reference takes precedence over the stored shortname name.
                    // If to1 has no reference and name "A" while to2 references a shortname named
                    // "B", then "A" is compared with "B".
                    val1 = to1.getShortnameRef() == null ? to1
                            .getShortnameName() : to1.getShortnameRef()
                            .getName()
                            .getDisplayText();

                    val2 = to2.getShortnameRef() == null ? to2
                            .getShortnameName() : to2.getShortnameRef()
                            .getName()
                            .getDisplayText();

                    retVal = StringComparer.compareStrings(val1, val2);
                }

                return retVal;
            }

        };
    }

    /**
     * Creates a {@link TreeColumnSorter} for sorting by simulation variable.
     * 
     * @param viewer
     *            the TreeViewer.
     * @param column
     *            The TreeColumn.
     * @return The TreeColumnSorter
     */
    public static TreeColumnSorter createSimVarSorter(TreeViewer viewer,
            TreeColumn column) {

        return new TreeColumnSorter(viewer, column) {

            @Override
            protected int doCompare(Viewer viewer, Object e1, Object e2) {
                int retVal = 0;

                // Only pairs of mapping rows are compared here; a pair with a class row yields 0
                // under this sorter and the unit, task and description sorters.
                if (e1 instanceof VMMappingTO && e2 instanceof VMMappingTO) {

                    VMMappingTO to1 = (VMMappingTO) e1;
                    VMMappingTO to2 = (VMMappingTO) e2;

                    // The simulation variable strings are compared directly as stored on each
                    // mapping.
                    retVal = StringComparer.compareStrings(to1
                            .getSimulationVariable(), to2.getSimulationVariable());
                }

                return retVal;
            }

        };
    }

    /**
     * Creates a {@link TreeColumnSorter} for sorting by unit.
     * 
     * @param viewer
     *            the TreeViewer.
     * @param column
     *            The TreeColumn.
     * @return The TreeColumnSorter
     */
    public static TreeColumnSorter createUnitSorter(TreeViewer viewer,
            TreeColumn column) {

        return new TreeColumnSorter(viewer, column) {

            @Override
            protected int doCompare(Viewer viewer, Object e1, Object e2) {
                int retVal = 0;

                if (e1 instanceof VMMappingTO && e2 instanceof VMMappingTO) {

                    VMMappingTO to1 = (VMMappingTO) e1;
                    VMMappingTO to2 = (VMMappingTO) e2;

                    // Units are compared as plain strings through StringComparer, not by any
                    // numeric or physical meaning of the unit.
                    retVal = StringComparer.compareStrings(to1.getUnit(), to2.getUnit());
                }

                return retVal;
            }

        };

    }

    /**
     * Creates a {@link TreeColumnSorter} for sorting by task.
     * 
     * @param viewer
     *            the TreeViewer.
     * @param column
     *            The TreeColumn.
     * @return The TreeColumnSorter
     */
    public static TreeColumnSorter createTaskSorter(TreeViewer viewer,
            TreeColumn column) {

        return new TreeColumnSorter(viewer, column) {

            @Override
            protected int doCompare(Viewer viewer, Object e1, Object e2) {
                int retVal = 0;

                if (e1 instanceof VMMappingTO && e2 instanceof VMMappingTO) {

                    VMMappingTO to1 = (VMMappingTO) e1;
                    VMMappingTO to2 = (VMMappingTO) e2;

                    // Task text is compared as stored on each mapping.
                    retVal = StringComparer.compareStrings(to1.getTask(), to2.getTask());
                }

                return retVal;
            }
        };
    }

    /**
     * Creates a {@link TreeColumnSorter} for sorting by description.
     * 
     * @param viewer
     *            the TreeViewer.
     * @param column
     *            The TreeColumn.
     * @return The TreeColumnSorter
     */
    public static TreeColumnSorter createDescrSorter(TreeViewer viewer,
            TreeColumn column) {

        return new TreeColumnSorter(viewer, column) {

            @Override
            protected int doCompare(Viewer viewer, Object e1, Object e2) {
                int retVal = 0;

                if (e1 instanceof VMMappingTO && e2 instanceof VMMappingTO) {

                    VMMappingTO to1 = (VMMappingTO) e1;
                    VMMappingTO to2 = (VMMappingTO) e2;

                    // Descriptions are compared as stored strings.
                    retVal = StringComparer.compareStrings(to1.getDescription(), to2
                            .getDescription());
                }

                return retVal;
            }

        };
    }

}

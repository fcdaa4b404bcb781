/*
 * Tells the variable mapping tree that only VMMappingClassTO elements can have children, matching
 * VariableMappingTreeFactory, and reports no parent for any element.
 */
package de.vw.exam.client.design.vmapping.editor;

import de.vw.exam.shared.ws1.varmapping.VMMappingClassTO;

import org.eclipse.jface.databinding.viewers.TreeStructureAdvisor;

/**
 * TreeStructureAdvisor for the VariableMapping TreeViewer.
 * 
 */
public class VariableMappingTreeStructureAdvisor extends
        TreeStructureAdvisor {

    /**
     * {@inheritDoc}
     */
    public Object getParent(Object element) {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public Boolean hasChildren(Object element) {

        if (element instanceof VMMappingClassTO)
            return Boolean.TRUE;

        return Boolean.FALSE;
    }

}

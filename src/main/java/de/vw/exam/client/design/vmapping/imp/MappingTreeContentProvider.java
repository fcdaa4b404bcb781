/*
 * Builds the import review tree from a VMImportVariableMappingCTO. The root's children are its
 * class instances, each instance's children are its variable pairs, and each pair's children are
 * its model variable and XML variable. Instances and pairs are shown only when they carry at least
 * one task that is not a VMProtocolTaskTO. getParent always returns null, so viewers cannot walk
 * up from a node.
 */
package de.vw.exam.client.design.vmapping.imp;

import de.vw.exam.shared.ws1.varmapping.VMImportTaskTO;
import de.vw.exam.shared.ws1.varmapping.VMImportVariableMappingCTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingClassInstanceTO;
import de.vw.exam.shared.ws1.varmapping.VMMappingVariablePairTO;
import de.vw.exam.shared.ws1.varmapping.VMProtocolTaskTO;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content provider for the Trees and Tables used for the VariableMapping-Import
 * (VMImportVariableMappingCTOs).<br />
 *
 */
public class MappingTreeContentProvider implements ITreeContentProvider {

    @Override
    public Object[] getChildren(Object parentElement) {
        if (parentElement instanceof VMImportVariableMappingCTO) {
            // The root's children are the same filtered instances that getElements returns as
            // top-level elements.
            return getElements(parentElement);
        }
        else if (parentElement instanceof VMMappingClassInstanceTO) {
            // Pairs that hold only protocol tasks are dropped, so the list can be shorter than
            // getVariables.
            List<VMMappingVariablePairTO> pairs = new ArrayList<VMMappingVariablePairTO>();
            for (VMMappingVariablePairTO pair : ((VMMappingClassInstanceTO)parentElement).getVariables()) {
                if (isRelevantForImport(pair)) {
                    pairs.add(pair);
                }
            }
            return pairs.toArray(new VMMappingVariablePairTO[pairs.size()]);
        }
        else if (parentElement instanceof VMMappingVariablePairTO) {
            Object[] rval = new Object[2];
            Object model = ((VMMappingVariablePairTO)parentElement).getModel();
            // A missing model is replaced with a placeholder, so every pair still has exactly two
            // children.
            if (model == null) {
                model = new VMEmptyMappingTO();
            }
            rval[0] = model;
            rval[1] = ((VMMappingVariablePairTO)parentElement).getXml();
            return rval;
        }
        
        // Every other type is a leaf.
        return new Object[0];
    }

    @Override
    public Object getParent(Object element) {
        return null;
    }

    @Override
    public boolean hasChildren(Object element) {
        // Instances and pairs always report children; for instances this matches getElements,
        // which keeps only instances with at least one relevant pair.
        if (element instanceof VMMappingClassInstanceTO || element instanceof VMMappingVariablePairTO) {
            return true;
        }
        return false;
    }

    @Override
    public Object[] getElements(Object inputElement) {
        if (inputElement instanceof VMImportVariableMappingCTO) {
            return getRelevantInstances((VMImportVariableMappingCTO)inputElement);
        }
        return new Object[0];
    }

    @Override
    public void dispose() {
       // nothing to do
    }

    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
       // nothing to do
    }

    private static VMMappingClassInstanceTO[] getRelevantInstances(VMImportVariableMappingCTO cto) {
        List<VMMappingClassInstanceTO> instances = new ArrayList<VMMappingClassInstanceTO>();
        
        // The labelled continue adds each instance once, at its first relevant pair, and skips its
        // remaining pairs.
        next_inst:for (VMMappingClassInstanceTO inst : cto.getClasses()) {
            for (VMMappingVariablePairTO pair : inst.getVariables()) {
                if (isRelevantForImport(pair)) {
                    instances.add(inst);
                    continue next_inst;
                }
            }
        }
        
        return instances.toArray(new VMMappingClassInstanceTO[instances.size()]);
    }
    
    /**
     * With tasks [VMProtocolTaskTO] the result is false; with [VMProtocolTaskTO, any other task]
     * it is true; with no tasks it is false.
     */
    private static boolean isRelevantForImport(VMMappingVariablePairTO pair) {
        for (VMImportTaskTO task : pair.getTasks()) {
            if (!(task instanceof VMProtocolTaskTO)) {
                return true;
            }
        }
        return false;
    }
}

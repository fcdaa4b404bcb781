/*
 * Supplies the child lists for the variable mapping tree. An observable list passed in as input is
 * returned as is, and a VMMappingClassTO yields an observable over its mappings feature. Every
 * other element gets null, meaning it has no child list.
 */
package de.vw.exam.client.design.vmapping.editor;

import de.vw.exam.shared.ws1.varmapping.VMMappingClassTO;
import de.vw.exam.shared.ws1.varmapping.VarMappingPackage;

import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.masterdetail.IObservableFactory;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.databinding.IEMFListProperty;

/**
 * Factory for VMMappingClassTOs.
 * 
 */
public class VariableMappingTreeFactory implements IObservableFactory {

    /**
     * One list property is created per factory and reused to observe every class element it is
     * given.
     */
    private IEMFListProperty mappings = EMFProperties
            .list(VarMappingPackage.Literals.VM_MAPPING_CLASS_TO__MAPPINGS);

    /**
     * {@inheritDoc}
     */
    public IObservable createObservable(Object target) {

        if (target instanceof IObservableList)
            return (IObservable) target;

        if (target instanceof VMMappingClassTO)
            return mappings.observe(target);

        return null;
    }

}

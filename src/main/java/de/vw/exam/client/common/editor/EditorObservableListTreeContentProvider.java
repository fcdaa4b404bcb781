/*
 * Tree content provider that takes each element's children from an observable list made by the
 * factory, so the tree updates itself when such a list changes. The structure advisor supplies
 * parents and whether an element has children; nothing is added to the JFace base class.
 */
package de.vw.exam.client.common.editor;

import org.eclipse.core.databinding.observable.masterdetail.IObservableFactory;
import org.eclipse.jface.databinding.viewers.ObservableListTreeContentProvider;
import org.eclipse.jface.databinding.viewers.TreeStructureAdvisor;

/**
 * Content of an editor's tree from observable lists, so that the tree follows changes of the
 * model.
 */
public class EditorObservableListTreeContentProvider extends ObservableListTreeContentProvider {

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public EditorObservableListTreeContentProvider(IObservableFactory listFactory, TreeStructureAdvisor structureAdvisor) {
		super(listFactory, structureAdvisor);
	}
}

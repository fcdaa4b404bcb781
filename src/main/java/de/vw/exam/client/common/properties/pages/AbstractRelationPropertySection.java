/*
 * Lists, for the selected element, the elements reached through each relation the subclass
 * describes, one read-only multi-selection table per descriptor. createSections fixes the
 * descriptors and builds the viewers in the same order. loadProperties asks each descriptor in
 * turn for its list, and synchModelToWidgets matches list i to viewer i. The descriptors exist
 * only after createControls, so no load may come before it.
 */
package de.vw.exam.client.common.properties.pages;

import de.vw.exam.client.common.properties.descriptors.RelationDescriptor;
import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterLabelProvider;
import de.vw.exam.client.common.ui.provider.TableCollectionContentProvider;
import de.vw.exam.client.rpc.api.Properties;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/**
 * Lists the elements related to the selected element, one titled list per
 * {@link RelationDescriptor}. The properties hold the related elements of each descriptor, in
 * the descriptors' order.
 */
public abstract class AbstractRelationPropertySection extends AbstractElementListPropertySection<List<List<ModelElementTO>>> {

	/**
	 * Set by createSections and read by every load; it must not change afterwards, or the loaded
	 * lists no longer match the viewers.
	 */
	private List<RelationDescriptor> descriptors;

	/**
	 * Holds one viewer per descriptor, at the descriptor's index.
	 */
	private final List<TableViewer> viewers = new ArrayList<>();

	/**
	 * The relations to list, in the order they are shown.
	 */
	protected abstract List<RelationDescriptor> createRelationDescriptors();

	@Override
	public boolean isListChangeable() {
		// Makes isReadOnly true, so the base class always passes true to enableDisableControls.
		return false;
	}

	@Override
	protected void createSections(Form f, TabbedPropertySheetWidgetFactory factory) {
		descriptors = createRelationDescriptors();
		for (RelationDescriptor descriptor : descriptors) {
			Section section = factory.createSection(f.getBody(), Section.TITLE_BAR | Section.EXPANDED);
			section.setText(descriptor.getTitle());
			section.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			Composite clientArea = factory.createComposite(section);
			clientArea.setLayout(new GridLayout());
			section.setClient(clientArea);
			TableViewer viewer = new TableViewer(clientArea, SWT.MULTI | SWT.V_SCROLL);
			viewer.setContentProvider(new TableCollectionContentProvider());
			viewer.setLabelProvider(new BrowserWorkbenchAdapterLabelProvider());
			GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
			gd.heightHint = 80;
			viewer.getTable().setLayoutData(gd);
			viewers.add(viewer);
		}
	}

	@Override
	protected List<List<ModelElementTO>> loadProperties(Properties p) throws ExamException, RemoteException {
		// Makes one server call per relation. A failure in any call aborts the whole load, so the
		// base class empties every list rather than showing only some.
		List<List<ModelElementTO>> related = new ArrayList<>();
		for (RelationDescriptor descriptor : descriptors) {
			related.add(descriptor.load(p, getElement()));
		}
		return related;
	}

	@Override
	protected List<List<ModelElementTO>> saveProperties(Properties p) throws ExamException, RemoteException {
		// nothing is edited here
		return loadProperties(p);
	}

	@Override
	protected void enableDisableControls(boolean readOnly) {
		// nothing to change
	}

	@Override
	protected boolean synchWidgetsToModel(Widget trigger) {
		return false;
	}

	@Override
	protected void synchModelToWidgets() {
		for (int i = 0; i < viewers.size(); i++) {
			// Index i pairs viewer i with the list of descriptor i. Both were built in the
			// descriptors' order, so properties has as many entries as there are viewers.
			viewers.get(i).setInput(properties.get(i));
		}
	}

	@Override
	protected void synchNullToWidgets() {
		for (TableViewer viewer : viewers) {
			viewer.setInput(null);
		}
	}
}

/*
 * Adapts model element transfer objects to IWorkbenchAdapter so that workbench viewers can show
 * them as a tree. One shared adapter asks the server's modeler service for an element's children,
 * labels the element with its name and picks an icon by its type. getAdapterList announces the one
 * adapter type, and getAdapter hands the shared adapter out for any ModelElementTO.
 */
package de.vw.exam.client.common.adapter;

import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import java.rmi.RemoteException;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.WorkbenchAdapter;

/**
 * Gives model elements their workbench adapter: children from the server, the name as label and
 * an icon by kind.
 */
public class ModelElementAdapterFactory implements IAdapterFactory {

	private final WorkbenchAdapter elementAdapter = new WorkbenchAdapter() {

		@Override
		public Object[] getChildren(Object element) {
			try {
				// Every expansion is a server call; on failure the node is logged and shows no
				// children instead of failing the viewer.
				return ExamServerRepo.INSTANCE.srv().modeler().getChildren(((ModelElementTO) element).getId()).toArray();
			} catch (ExamException | RemoteException e) {
				Log.logger(this).error("Could not get the children of " + element, e); //$NON-NLS-1$
				return NO_CHILDREN;
			}
		}

		@Override
		public String getLabel(Object element) {
			ModelElementTO to = (ModelElementTO) element;
			// An element without a name is labelled with its id.
			return to.getName() == null ? to.getId() : to.getName().getDisplayText();
		}

		@Override
		public ImageDescriptor getImageDescriptor(Object element) {
			ExamImageDescriptor image = getImage((ModelElementTO) element);
			// An element without a type gets no icon.
			return image == null ? null : ImageHelper.getImageDescriptor(image);
		}
	};

	private static ExamImageDescriptor getImage(ModelElementTO element) {
		if (element.getType() == null) {
			return null;
		}
		switch (element.getType()) {
		case PROJECT:
			return ImageConstants.PROJECT;
		case MAPPING_CLASS:
			return ImageConstants.MAPPING_CLASS;
		case MAPPING_VARIABLE:
			return ImageConstants.MAPPINGVARIABLE;
		case SHORT_NAME:
			return ImageConstants.SHORTNAME;
		case VARIABLE_MAPPING:
			return ImageConstants.VARIABLE_MAPPING;
		case ENUM:
			return ImageConstants.ENUM;
		case ENUM_LITERAL:
			return ImageConstants.ENUM_LITERAL;
		case STEREOTYPE:
			return ImageConstants.STEREOTYPE;
		default:
			// Any type not listed above shows the package icon.
			return ImageConstants.PACKAGE;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
		// The adapter manager consults a factory only for the types in getAdapterList, so the
		// requested type is not checked again here.
		return adaptableObject instanceof ModelElementTO ? (T) elementAdapter : null;
	}

	@Override
	public Class<?>[] getAdapterList() {
		return new Class<?>[] { org.eclipse.ui.model.IWorkbenchAdapter.class };
	}
}

/*
 * Turns image descriptors of this plug-in into SWT images and caches each image by its descriptor,
 * so repeated requests share one instance.
 */
package de.vw.exam.client.utilities.util.image;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.FrameworkUtil;

/**
 * Creates images once and keeps them for the client's lifetime.
 */
public final class ImageHelper {

	private static final Map<ImageDescriptor, Image> IMAGES = new HashMap<>();

	private ImageHelper() {
	}

	public static ImageDescriptor getImageDescriptor(ExamImageDescriptor descriptor) {
		// The plug-in is the bundle that loaded this class, so paths always resolve inside it.
		String bundleId = FrameworkUtil.getBundle(ImageHelper.class).getSymbolicName();
		return AbstractUIPlugin.imageDescriptorFromPlugin(bundleId, descriptor.getPath());
	}

	public static Image getImage(ExamImageDescriptor descriptor) {
		return getImage(getImageDescriptor(descriptor));
	}

	/**
	 * The image of the descriptor, or null for a null descriptor.
	 */
	public static synchronized Image getImage(ImageDescriptor descriptor) {
		if (descriptor == null) {
			return null;
		}
		// The map keys on the descriptor's equals and hashCode, and the synchronisation means that
		// concurrent first requests create the image only once.
		return IMAGES.computeIfAbsent(descriptor, ImageDescriptor::createImage);
	}
}

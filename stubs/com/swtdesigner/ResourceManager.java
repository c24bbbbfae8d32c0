/*
 * Stand-in for SWT Designer's com.swtdesigner.ResourceManager, which no package registry serves:
 * only the member the plug-in calls, written for this project.
 */
package com.swtdesigner;

import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.jface.resource.ImageDescriptor;

public class ResourceManager {

	/** The image at a path inside a plug-in's bundle; a missing image gives the missing-image descriptor. */
	public static ImageDescriptor getPluginImageDescriptor(Plugin plugin, String path) {
		URL url = FileLocator.find(plugin.getBundle(), new Path(path), null);
		return url == null ? ImageDescriptor.getMissingImageDescriptor() : ImageDescriptor.createFromURL(url);
	}
}

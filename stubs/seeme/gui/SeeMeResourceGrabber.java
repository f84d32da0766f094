// Stand-in for the host program that loads this plug-in (not part of the plug-in).
package seeme.gui;

import java.util.ResourceBundle;

import seeme.plugin.PlugInDetail;

public class SeeMeResourceGrabber {

	/** The key's text from the resource bundle that the plug-in class names in its PlugInDetail. */
	public static String getText(Class<?> plugIn, String key) {
		String bundle = plugIn.getAnnotation(PlugInDetail.class).resourceBundle();
		return ResourceBundle.getBundle(bundle, java.util.Locale.getDefault(), plugIn.getClassLoader()).getString(key);
	}

}

/*
 * Acts as the plugin's single shared access point. The constructor stores the instance in a static
 * field and loads an optional resource bundle. Static helpers then resolve text strings and the
 * switch icon. They also expose the source image of whichever ImageView was last registered
 * through setView. getImage and getSwitchImage both depend on state set elsewhere, so both return
 * null until that state exists.
 */
package edu.torrirex.mip;

import edu.torrirex.mip.views.ImageView;

import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class MIPImagePlugin extends AbstractUIPlugin {

	private static MIPImagePlugin plugin;
	/**
	 * Is null when the bundle cannot be found; getResourceString then falls back to returning keys
	 * unchanged.
	 */
	private static ResourceBundle resourceBundle;

	public static ImageView view;

	public MIPImagePlugin() {
		super();
		plugin = this;
		try {
			resourceBundle = ResourceBundle.getBundle("edu.torrirex.mip.MIPImagePluginResources");
		} catch (MissingResourceException x) {
			resourceBundle = null;
		}
	}

	public static MIPImagePlugin getDefault() {
		return plugin;
	}

	public static IWorkspace getWorkspace() {
		return ResourcesPlugin.getWorkspace();
	}

	/**
	 * Returns the key itself when there is no bundle or the key is absent, so callers always get a
	 * usable string.
	 */
	public static String getResourceString(String key) {
		ResourceBundle bundle = resourceBundle;
		try {
			return (bundle != null) ? bundle.getString(key) : key;
		} catch (MissingResourceException e) {
			return key;
		} catch (NullPointerException e) {
			return key;
		}
	}

	public ResourceBundle getResourceBundle() {
		return resourceBundle;
	}

	public static Image getSwitchImage() {
		Image ret = null;
		try {
			// Resolves the plugin's installed root directory to a local URL so the icon path below
			// can be resolved against it.
			URL baseUrl = Platform
					.asLocalURL(Platform.find(getDefault().getBundle(),
							new Path(".")));
			URL url = new URL(baseUrl, "icons/Switch12.gif");
			ret = ImageDescriptor.createFromURL(url).createImage();
		} catch (Exception ex) {
			// Any lookup or decoding failure is printed and the method returns null instead of
			// throwing.
			ex.printStackTrace();
		}
		return ret;
	}

	public static void setView(ImageView view) {
		MIPImagePlugin.view = view;
	}

	/**
	 * Reads through the registered view's panel to its canvas; returns null until setView has
	 * supplied a view.
	 */
	public static Image getImage() {
		if (view == null)
			return null;
		return view.imagePanel.imageCanvas.getSourceImage();
	}
}

/*
 * Hosts the image panel in a workbench view and fills it from plugin extensions. When the part
 * control is created, the panel is built with undo and redo handlers, then sessions, image loaders
 * and toolkit check buttons are read from three extension points. Finally a context menu is added,
 * the histogram view is linked as an image observer, and a default session is installed. Each
 * extension element is created on its own, so one bad element is logged and skipped without
 * stopping the rest.
 */
package edu.torrirex.mip.views;

import edu.torrirex.mip.MIPImagePlugin;
import edu.torrirex.mip.component.canvas.IImageObserver;
import edu.torrirex.mip.component.canvas.session.IImageSession;
import edu.torrirex.mip.component.loader.IImageLoader;
import edu.torrirex.mip.component.loader.ImageLoaderFactory;
import edu.torrirex.mip.gui.ImagePanel;
import edu.torrirex.mip.gui.actiondelegate.RedoActionDelegate;
import edu.torrirex.mip.gui.actiondelegate.UndoActionDelegate;
import edu.torrirex.mip.gui.sessiondelegate.DefaultMIPSession;
import edu.torrirex.mip.gui.sessiondelegate.IPanelSession;
import edu.torrirex.mip.gui.toolkitdelegate.IToolkitCheckButton;

import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.ViewPart;

/**
 * 
 * This class defines the image view which is the center part of the image analyzer 
 * window.
 */
public class ImageView extends ViewPart {
	/**
	 * Stays null until createPartControl runs, so setFocus, dispose and the register methods must
	 * not be called before that.
	 */
	public ImagePanel imagePanel;

	
	public ImageView() {
		// Hands this instance to the plugin before any control exists, so imagePanel is still null
		// at this point.
		MIPImagePlugin.setView(this);
	}
	
	public void createPartControl(Composite frame) {
		
		imagePanel = createGUI(frame);
		
		// Sessions and check buttons read imagePanel and its toolkit setting, so they must be
		// registered after createGUI has assigned the panel.
		registerSessions();
		registerLoaders();
		registerCheckButtons();
		
		createContextMenu();
		
		// findView returns null when the histogram view is not open, and the resulting
		// NullPointerException is swallowed here along with any other failure, leaving the
		// histogram unlinked.
		try {
			HistogramView hv = (HistogramView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findView("edu.torrirex.mip.views.HistogramView");
			hv.panel.reloadImage(imagePanel.imageCanvas.getImageData());
			registerImageObserver(hv);
		} catch (Exception e) {
		}
		
		setTitleToolTip(MIPImagePlugin.getResourceString("toolkit.tip"));
		
		// Installed last, after the extension sessions are registered, so the panel starts in this
		// default session.
		DefaultMIPSession ds = new DefaultMIPSession();
		ds.setPanel(imagePanel);
		ds.setSessionPrompt(getResourceString("session.default.prompt"));
		imagePanel.setSession(ds);
	}

	public void setFocus() {
		imagePanel.setFocus();
	}


	public void dispose() {
		imagePanel.dispose();
		super.dispose();
		
	}
	
	private ImagePanel createGUI(Composite parent) {
		imagePanel = new ImagePanel(parent);
		
		// The global undo and redo actions read the imagePanel field only when they run, so it is
		// enough that the field is set before they are first used.
		registerRedoUndo();
	
		imagePanel.initGUI();
		
		return imagePanel;
	}
	
	private void createContextMenu() {
		this.getSite().registerContextMenu(imagePanel.imageCanvas.getContextMenuManager(), this.getSite().getSelectionProvider());
	}
	
	private void registerRedoUndo(){
		this.getViewSite().getActionBars().setGlobalActionHandler(ActionFactory.UNDO.getId(), new Action(){

			public void run() {
				UndoActionDelegate.run(imagePanel.imageCanvas);
			}});
		this.getViewSite().getActionBars().setGlobalActionHandler(ActionFactory.REDO.getId(), new Action(){

			public void run() {
				RedoActionDelegate.run(imagePanel.imageCanvas);				
			}});
	}
	
	public void registerImageObserver(IImageObserver observer){
		imagePanel.imageCanvas.registerImageObserver(observer);
	}
	
	public void removeImageObserver(IImageObserver observer){
		imagePanel.imageCanvas.removeImageObserver(observer);
	}
	
	

	/**
	 * Each loader element's "class" attribute is created as an IImageLoader and handed to the
	 * shared ImageLoaderFactory, so every call registers the loaders again.
	 */
	public void registerLoaders() {
		IExtensionRegistry pluginRegistry = Platform.getExtensionRegistry();
		
		IExtensionPoint point = pluginRegistry.getExtensionPoint("edu.torrirex.mip.imageloaders");
		
		IExtension[] extensions = point.getExtensions();
		
		for(int e = 0; e < extensions.length; e++) {
			IConfigurationElement[] elements = extensions[e].getConfigurationElements();
			
			for(int f = 0; f < elements.length; f++) {
				try {
					IImageLoader loader = (IImageLoader)elements[f].createExecutableExtension("class");
					
					ImageLoaderFactory.registerLoader(loader);
				} catch(Exception ex) {
					System.err.println(elements[f].getName() + " createion failed!");
					ex.printStackTrace();
				}
			}
		}
	}

	public String getResourceString(String id) {
		return MIPImagePlugin.getResourceString(id);
	}

	/**
	 * Resolves the bundle root to a local URL that icon paths are made relative to, and returns
	 * null if that resolution fails with an IOException.
	 */
	public URL getInstallURL() {
		try {
			return Platform.asLocalURL(Platform.find(Platform.getBundle("edu.torrirex.mip"), new Path(".")));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	

	public void registerSessions() {
		IExtensionRegistry pluginRegistry = Platform.getExtensionRegistry();
		
		IExtensionPoint point = pluginRegistry.getExtensionPoint("edu.torrirex.mip.sessiondelegates");
		
		IExtension[] extensions = point.getExtensions();
		
		for(int e = 0; e < extensions.length; e++) {
			IConfigurationElement[] elements = extensions[e].getConfigurationElements();
			
			for(int f = 0; f < elements.length; f++) {
				try {
						IImageSession session = (IImageSession)elements[f].createExecutableExtension("class");
						// Only sessions that implement IPanelSession are given the panel; others
						// get just the icon, id and strings below.
						if (session instanceof IPanelSession)
							((IPanelSession) session).setPanel(imagePanel);
						
						URL url = getInstallURL();
						// The icon path is resolved against the install URL. A missing icon
						// attribute or a null base URL throws here, and the catch below skips the
						// whole session.
						url = new URL(url, elements[f].getAttribute("icon").trim());
						session.setSessionIcon(ImageDescriptor.createFromURL(url));
						// Boolean parses "true" in any case as true, while a missing attribute or
						// any other text, such as "yes", gives false.
						session.setSessionSelected((new Boolean(elements[f].getAttribute("selected"))).booleanValue());
						String id = elements[f].getAttribute("id").trim();
						session.setSessionID(id);
						// The trimmed id selects resource keys, so an id of "zoom" looks up
						// "zoom.tooltip" and "zoom.description".
						session.setSessionToolTip(getResourceString(id+".tooltip"));
						session.setSessionPrompt(getResourceString(id+".description"));
						
						imagePanel.registerSession(id, session);
				} catch(Exception ex) {
					// The raw attribute is printed without trim, so a missing id shows as null.
					System.err.println(elements[f].getAttribute("id") + " creation failed!");
					ex.printStackTrace();
				}
			}
		}
	}
	
	public void registerCheckButtons(){
		IExtensionRegistry pluginRegistry = Platform.getExtensionRegistry();
		
		IExtensionPoint point = pluginRegistry.getExtensionPoint("edu.torrirex.mip.toolkitcheckbuttons");
		
		IExtension[] extensions = point.getExtensions();
		
		for(int e = 0; e < extensions.length; e++) {
			IConfigurationElement[] elements = extensions[e].getConfigurationElements();
			
			for(int f = 0; f < elements.length; f++) {
				try {
						IToolkitCheckButton button = (IToolkitCheckButton)elements[f].createExecutableExtension("class");
						
						URL url = getInstallURL();
						url = new URL(url, elements[f].getAttribute("icon").trim());
						button.setIcon(ImageDescriptor.createFromURL(url));
						String id = elements[f].getAttribute("id").trim();
						button.setId(id);
						button.setToolTip(getResourceString(id+".tooltip"));
						// Each button receives the panel's toolkit setting and is then registered
						// with that same setting under its id.
						button.setToolkitSetting(imagePanel.getTkSetting());
						imagePanel.getTkSetting().registerCHKButtonHandler(id, button);
				} catch(Exception ex) {
					System.err.println(elements[f].getAttribute("id") + " creation failed!");
					ex.printStackTrace();
				}
			}
		}
	}

}

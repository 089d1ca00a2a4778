package edu.torrirex.mip.component.canvas;

import edu.torrirex.mip.component.views.IImageSurface;
import edu.torrirex.mip.component.views.IThumbView;
import edu.torrirex.mip.component.views.ThumbView;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchActionConstants;

/**
 * Adds the context menu (zoom operations, the session's entries, the additions group) and the link
 * to the thumb view: the canvas is the surface the thumb view shows, and as its own draw observer
 * it passes every zoom and scroll on to the open thumb view.
 */
public class ThumbedImageCanvas extends SessionedImageCanvas implements IImageSurface,
		IDrawObserver
{
	private MenuManager contextMenuManager = new MenuManager();

	public ThumbedImageCanvas(Composite parent)
	{
		this(parent, SWT.NONE);
	}

	public ThumbedImageCanvas(Composite parent, int style)
	{
		super(parent, style);
		// The menu is emptied and refilled on every show, so enabled states and session entries
		// match that moment.
		contextMenuManager.setRemoveAllWhenShown(true);
		contextMenuManager.addMenuListener(new IMenuListener()
		{
			public void menuAboutToShow(IMenuManager manager)
			{
				initContextMenu(manager);
			}
		});
		setMenu(contextMenuManager.createContextMenu(this));
		// Zooms and scrolls reach the thumb view through this canvas's own onZoom and
		// onSynchronize.
		registerDrawObserver(this);
		addControlListener(new ControlAdapter()
		{
			public void controlResized(ControlEvent e)
			{
				// A resize changes the visible area the thumb view outlines.
				updateThumbView();
			}
		});
		// Every new canvas replaces the previous one as the thumb view's surface.
		ThumbView.setSurface(this);
	}

	public MenuManager getContextMenuManager()
	{
		return contextMenuManager;
	}

	/**
	 * Fills the context menu each time it is shown.
	 */
	public void initContextMenu(IMenuManager menuManager)
	{
		addZoomAction(menuManager, "Zoom In", 0);
		addZoomAction(menuManager, "Zoom Out", 1);
		addZoomAction(menuManager, "Fit Window", 2);
		addZoomAction(menuManager, "Original Size", 3);
		if (session != null)
		{
			menuManager.add(new Separator());
			session.initContextMenu(menuManager);
		}
		// The additions group is added last, so contributed entries follow the zoom and session
		// items.
		menuManager.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
	}

	private void addZoomAction(IMenuManager menuManager, String text, final int op)
	{
		Action action = new Action(text)
		{
			public void run()
			{
				// op is 0 to 3 in the order of the addZoomAction calls. Any other value runs
				// showOriginal.
				if (op == 0)
					zoomIn();
				else if (op == 1)
					zoomOut();
				else if (op == 2)
					fitCanvas();
				else
					showOriginal();
			}
		};
		// Without an image the four zoom entries are still listed, but disabled.
		action.setEnabled(sourceImage != null);
		menuManager.add(action);
	}

	public void setImageData(ImageData data)
	{
		super.setImageData(data);
		updateThumbView();
	}

	private IThumbView getThumbView()
	{
		IThumbView view = ThumbView.getInstance();
		// A view whose canvas is already disposed counts as no view.
		return view == null || view.isDisposed() ? null : view;
	}

	/**
	 * Hands the open thumb view the image, transform and view size.
	 */
	private void updateThumbView()
	{
		IThumbView view = getThumbView();
		if (view != null)
			view.setImage(sourceImage, getTX(), getTY(), getScaleX(), getScaleY(), getSX(), getSY());
	}

	public void onZoom(AffineImageCanvas imgCanvas)
	{
		IThumbView view = getThumbView();
		if (view != null)
			view.onISZoom(getScaleX(), getScaleY());
	}

	public void onSynchronize(AffineImageCanvas imgCanvas)
	{
		IThumbView view = getThumbView();
		if (view != null)
			view.onISScroll(getTX(), getTY(), getScaleX(), getScaleY());
	}

	public Image getImage()
	{
		return sourceImage;
	}

	public double getTX()
	{
		return transform.getTranslateX();
	}

	public double getTY()
	{
		return transform.getTranslateY();
	}

	/**
	 * Width of the visible area in screen pixels.
	 */
	public double getSX()
	{
		return getClientArea().width;
	}

	/**
	 * Height of the visible area in screen pixels.
	 */
	public double getSY()
	{
		return getClientArea().height;
	}

	public double getScaleX()
	{
		return transform.getScaleX();
	}

	public double getScaleY()
	{
		return transform.getScaleY();
	}

	public void onTVScroll(double tx, double ty)
	{
		scrollTo(tx, ty);
	}

	/**
	 * Zooms to the scale asked (one scale for both axes) and tells the thumb view the scale
	 * reached.
	 */
	public void onTVZoom(double newSX, double newSY)
	{
		// Only newSX is read. newSY is ignored.
		zoomTo(newSX);
		IThumbView view = getThumbView();
		if (view != null)
			view.synchronizeZoom(getScaleX(), getScaleY());
	}

	public boolean isFocused()
	{
		return isFocusControl();
	}
}

package edu.torrirex.mip.component.canvas;

import edu.torrirex.mip.component.loader.IImageLoader;
import edu.torrirex.mip.component.loader.ImageLoaderFactory;

import java.awt.geom.AffineTransform;
import java.io.File;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.ScrollBar;

/**
 * Shows sourceImage under an AffineTransform of scale and translation. Every paint is built in the
 * off-screen screenImage (image between the contributors' prePaint and paint, then postPaint) and
 * copied to the widget at once. The scroll bars, when the style asks for them, follow the
 * transform; an image smaller than the view is centred.
 */
public class AffineImageCanvas extends Canvas
{
	/**
	 * Zoom stays within these scales.
	 */
	public static final double MIN_SCALE = 1.0 / 32, MAX_SCALE = 32;

	protected Image sourceImage;

	/**
	 * The data sourceImage was made from; getRGB reads it.
	 */
	protected ImageData sourceData;

	/**
	 * The last painted view without the selection frame, as large as the client area.
	 */
	protected Image screenImage;

	/**
	 * Image to screen coordinates; kept at equal scale on both axes and whole-pixel translation.
	 */
	protected AffineTransform transform = new AffineTransform();

	/**
	 * Each list holds an object at most once, and calls go in registration order.
	 */
	protected Vector paintContributors = new Vector();

	protected Vector imageObservers = new Vector();

	protected Vector drawObservers = new Vector();

	public AffineImageCanvas(Composite parent)
	{
		this(parent, SWT.NONE);
	}

	public AffineImageCanvas(Composite parent, int style)
	{
		super(parent, style);
		addPaintListener(new PaintListener()
		{
			public void paintControl(PaintEvent e)
			{
				paintCanvas(e.gc);
			}
		});
		addControlListener(new ControlAdapter()
		{
			public void controlResized(ControlEvent e)
			{
				syncScrollBars();
			}
		});
		addDisposeListener(new DisposeListener()
		{
			public void widgetDisposed(DisposeEvent e)
			{
				if (sourceImage != null)
					sourceImage.dispose();
				if (screenImage != null)
					screenImage.dispose();
			}
		});
		// A bar is null when the style has no H_SCROLL or V_SCROLL.
		final ScrollBar h = getHorizontalBar(), v = getVerticalBar();
		SelectionAdapter scroller = new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				// A bar's selection is the negated translation. An axis with no bar keeps its
				// current translation.
				scrollTo(h == null ? transform.getTranslateX() : -h.getSelection(), v == null
						? transform.getTranslateY() : -v.getSelection());
			}
		};
		if (h != null)
			h.addSelectionListener(scroller);
		if (v != null)
			v.addSelectionListener(scroller);
	}

	/**
	 * Renders the view into screenImage and copies it onto gc.
	 */
	protected void paintCanvas(GC gc)
	{
		Rectangle client = getClientArea();
		// A zero-sized area, such as a minimized window, cannot back an Image.
		if (client.width <= 0 || client.height <= 0)
			return;
		// Recreated only when the client area changes size.
		if (screenImage == null || screenImage.getBounds().width != client.width
				|| screenImage.getBounds().height != client.height)
		{
			if (screenImage != null)
				screenImage.dispose();
			screenImage = new Image(getDisplay(), client.width, client.height);
		}
		GC sgc = new GC(screenImage);
		sgc.setBackground(getBackground());
		sgc.fillRectangle(0, 0, client.width, client.height);
		// All contributors run each phase in turn: prePaint under the image, paint over it,
		// postPaint last.
		contribute(sgc, 0);
		if (sourceImage != null)
		{
			Rectangle b = sourceImage.getBounds();
			Point p = SWT2dUtil.transformPoint2(transform, new Point(0, 0));
			Point q = SWT2dUtil.transformPoint2(transform, new Point(b.width, b.height));
			// nearest pixel, so a zoomed pixel shows as the square the read-out names
			sgc.setInterpolation(SWT.NONE);
			// Destination is the transformed bounds. For example, a 100x50 image at scale 2 with
			// translation (10, 0) draws at (10, 0) as 200x100.
			sgc.drawImage(sourceImage, 0, 0, b.width, b.height, p.x, p.y, q.x - p.x, q.y - p.y);
		}
		contribute(sgc, 1);
		contribute(sgc, 2);
		sgc.dispose();
		// One copy of the finished picture, so the widget never shows a partly drawn view.
		gc.drawImage(screenImage, 0, 0);
	}

	private void contribute(GC gc, int phase)
	{
		for (int i = 0; i < paintContributors.size(); i++)
		{
			IPaintContributor c = (IPaintContributor) paintContributors.get(i);
			if (phase == 0)
				c.prePaint(gc);
			else if (phase == 1)
				c.paint(gc);
			else
				c.postPaint(gc);
		}
	}

	/**
	 * Keeps the translation in range (an image larger than the view may not leave a gap, a smaller
	 * one is centred), sets the scroll bars from it, redraws and tells the draw observers
	 * onSynchronize.
	 */
	protected void syncScrollBars()
	{
		if (sourceImage != null)
		{
			Rectangle b = sourceImage.getBounds(), client = getClientArea();
			double sx = transform.getScaleX(), sy = transform.getScaleY();
			// Keeps the scales, zeroes any shear, and refits both translations.
			transform.setTransform(sx, 0, 0, sy, fit(transform.getTranslateX(), b.width * sx,
					client.width, getHorizontalBar()), fit(transform.getTranslateY(), b.height
					* sy, client.height, getVerticalBar()));
		}
		redraw();
		for (int i = 0; i < drawObservers.size(); i++)
			((IDrawObserver) drawObservers.get(i)).onSynchronize(this);
	}

	private double fit(double t, double size, int view, ScrollBar bar)
	{
		// The result is a whole pixel. For example, 200 wide in a 300 view centres at 50, and 800
		// wide in a 300 view clamps into -500..0.
		t = Math.rint(size <= view ? (view - size) / 2 : Math.max(view - size, Math.min(0, t)));
		if (bar != null)
		{
			// Selection is -t, the range is the image size (at least the view), and the thumb and
			// page are one view.
			bar.setValues((int) Math.max(0, -t), 0, (int) Math.max(view, Math.ceil(size)), view,
					10, view);
			// Disabled when the whole image fits.
			bar.setEnabled(size > view);
		}
		return t;
	}

	/**
	 * Moves the image to the translation (tx, ty), kept in range by syncScrollBars.
	 */
	public void scrollTo(double tx, double ty)
	{
		transform.setTransform(transform.getScaleX(), 0, 0, transform.getScaleY(), tx, ty);
		syncScrollBars();
	}

	/**
	 * Multiplies the scale by factor (within MIN_SCALE and MAX_SCALE), keeping the centre of the
	 * view in place, and tells the draw observers onZoom.
	 */
	public void zoom(double factor)
	{
		if (sourceImage == null)
			return;
		double s = transform.getScaleX();
		// The resulting scale is clamped, not the factor. At scale 16, factor 4 becomes 2 so the
		// scale stops at 32.
		factor = Math.max(MIN_SCALE, Math.min(MAX_SCALE, s * factor)) / s;
		Rectangle client = getClientArea();
		AffineTransform t = AffineTransform.getTranslateInstance(client.width / 2.0,
				client.height / 2.0);
		t.scale(factor, factor);
		t.translate(-client.width / 2.0, -client.height / 2.0);
		// Applied in screen space after the current transform: move the centre to the origin,
		// scale, then move back, so the centre pixel stays put.
		transform.preConcatenate(t);
		syncScrollBars();
		for (int i = 0; i < drawObservers.size(); i++)
			((IDrawObserver) drawObservers.get(i)).onZoom(this);
	}

	public void zoomTo(double scale)
	{
		zoom(scale / transform.getScaleX());
	}

	public void zoomIn()
	{
		zoom(2);
	}

	public void zoomOut()
	{
		zoom(0.5);
	}

	/**
	 * Scales the whole image into the view.
	 */
	public void fitCanvas()
	{
		if (sourceImage == null)
			return;
		Rectangle b = sourceImage.getBounds(), client = getClientArea();
		// The smaller ratio fits both axes. For example, 400x200 in a 200x200 view gives 0.5.
		zoomTo(Math.min((double) client.width / b.width, (double) client.height / b.height));
	}

	public void showOriginal()
	{
		zoomTo(1);
	}

	/**
	 * Returns a copy of the image to screen transform.
	 */
	public AffineTransform getTransform()
	{
		// A copy, so callers cannot move the view without syncScrollBars.
		return new AffineTransform(transform);
	}

	public Image getSourceImage()
	{
		return sourceImage;
	}

	/**
	 * Returns the data of the image shown; subclasses that keep their own working data override it,
	 * and onFileSave writes what it returns.
	 */
	public ImageData getImageData()
	{
		return sourceData;
	}

	/**
	 * Replaces the image (null for none), disposing the old one, redraws and tells each image
	 * observer onImageChanged.
	 */
	public void setImageData(ImageData data)
	{
		// The new Image is made before the old one is disposed, so sourceImage never refers to a
		// disposed image.
		Image old = sourceImage;
		sourceData = data;
		sourceImage = data == null ? null : new Image(getDisplay(), data);
		if (old != null)
			old.dispose();
		// Refits the translation to the new size before observers hear of the change.
		syncScrollBars();
		for (int i = 0; i < imageObservers.size(); i++)
			((IImageObserver) imageObservers.get(i)).onImageChanged(this, data);
	}

	/**
	 * Returns the colour of the image pixel (x, y), or null outside the image.
	 */
	public RGB getRGB(int x, int y)
	{
		if (sourceData == null || x < 0 || y < 0 || x >= sourceData.width || y >= sourceData.height)
			return null;
		return sourceData.palette.getRGB(sourceData.getPixel(x, y));
	}

	/**
	 * Loads the file through the loader registered for its extension and shows it at scale 1.
	 * 
	 * @exception SWTException
	 *                if no loader takes the format or the file cannot be read
	 */
	public Image reloadImage(String path)
	{
		// Text after the last dot. A path without a dot passes the whole path as the format.
		String format = path.substring(path.lastIndexOf('.') + 1);
		ImageData data;
		try
		{
			data = ImageLoaderFactory.createLoaderFor(format, IImageLoader.READ).readImageData(path);
		}
		catch (Exception e)
		{
			// An SWTException passes through unchanged. Any other failure becomes
			// ERROR_UNSUPPORTED_FORMAT.
			throw e instanceof SWTException ? (SWTException) e : new SWTException(
					SWT.ERROR_UNSUPPORTED_FORMAT, e.getMessage());
		}
		// Reached only after a successful read, so a failed load leaves the current image and
		// view.
		transform.setToIdentity();
		setImageData(data);
		return sourceImage;
	}

	public void onFileOpen()
	{
		FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
		dialog.setFilterExtensions(filters(ImageLoaderFactory.getReadFormats()));
		String path = dialog.open();
		if (path != null)
			reloadImage(path);
	}

	/**
	 * Writes getImageData() to the chosen file in the format named by its extension, or by the
	 * chosen filter when it has none; a failure is shown in a message box.
	 */
	public void onFileSave()
	{
		ImageData data = getImageData();
		if (data == null)
			return;
		String[] formats = ImageLoaderFactory.getWriteFormats();
		FileDialog dialog = new FileDialog(getShell(), SWT.SAVE);
		dialog.setFilterExtensions(filters(formats));
		// The dialog asks before replacing an existing file.
		dialog.setOverwrite(true);
		String path = dialog.open();
		if (path == null)
			return;
		// Only the file name is checked, so a dot in a folder name is not taken for an extension.
		String name = path.substring(path.lastIndexOf(File.separatorChar) + 1);
		String format = name.substring(name.lastIndexOf('.') + 1);
		if (name.indexOf('.') < 0 && formats.length > 0)
			path += "." + (format = formats[Math.max(0, dialog.getFilterIndex() - 1)]);
		try
		{
			ImageLoaderFactory.createLoaderFor(format, IImageLoader.WRITE).writeImageData(format,
					path, data);
		}
		catch (Exception e)
		{
			MessageBox box = new MessageBox(getShell(), SWT.ICON_ERROR | SWT.OK);
			box.setMessage(path + ": " + e.getMessage());
			box.open();
		}
	}

	/**
	 * File dialog filters: all formats together, then each alone.
	 */
	private static String[] filters(String[] formats)
	{
		// For example, {"png", "bmp"} gives {"*.png;*.bmp", "*.png", "*.bmp"}.
		String[] f = new String[formats.length + 1];
		f[0] = "";
		for (int i = 0; i < formats.length; i++)
		{
			f[i + 1] = "*." + formats[i];
			f[0] += (i > 0 ? ";" : "") + f[i + 1];
		}
		return f;
	}

	public void registerPaintContributor(IPaintContributor c)
	{
		if (!paintContributors.contains(c))
			paintContributors.add(c);
	}

	public void removePaintContributor(IPaintContributor c)
	{
		paintContributors.remove(c);
	}

	public void registerImageObserver(IImageObserver o)
	{
		if (!imageObservers.contains(o))
			imageObservers.add(o);
	}

	public void removeImageObserver(IImageObserver o)
	{
		imageObservers.remove(o);
	}

	public void registerDrawObserver(IDrawObserver o)
	{
		if (!drawObservers.contains(o))
			drawObservers.add(o);
	}
}

package edu.torrirex.mip.component.canvas;

import edu.torrirex.mip.component.canvas.session.IImageSession;

import java.awt.geom.AffineTransform;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.LineAttributes;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

/**
 * Adds the current interaction session and the selection to the canvas. The selection frame is
 * drawn as marching ants without XOR (which GTK3 does not give everywhere): erasing puts back the
 * clean pixels of screenImage, and the last frame drawn is painted again on every repaint while
 * the transform is the one it was drawn under.
 */
public class SessionedImageCanvas extends AffineImageCanvas
{
	protected IImageSession session;

	/**
	 * Selection in image coordinates, or null.
	 */
	protected Rectangle selectRect;

	private Cursor cursor;

	/**
	 * Frame drawn last in screen coordinates and the transform then, or null once erased.
	 */
	private Rectangle frameRect;

	private AffineTransform frameTransform;

	/**
	 * Dash offset, moved on each frame drawn so the ants march.
	 */
	private int antPhase;

	public SessionedImageCanvas(Composite parent)
	{
		this(parent, SWT.NONE);
	}

	public SessionedImageCanvas(Composite parent, int style)
	{
		super(parent, style);
		addDisposeListener(new DisposeListener()
		{
			public void widgetDisposed(DisposeEvent e)
			{
				// This disposes the last cursor the canvas was given, including one taken from a
				// session. replaceCursor disposes the earlier ones.
				if (cursor != null)
					cursor.dispose();
			}
		});
	}

	/**
	 * Ends the current session and detaches it as mouse, mouse-move and key listener, then attaches
	 * the new one, begins it and takes its cursor (null for the default one).
	 */
	public void setSession(IImageSession newSession)
	{
		if (session != null)
		{
			// The old session is ended and unhooked before the new one is stored, so no event
			// reaches both.
			session.endSession();
			removeMouseListener(session);
			removeMouseMoveListener(session);
			removeKeyListener(session);
		}
		session = newSession;
		if (session == null)
			return;
		addMouseListener(session);
		addMouseMoveListener(session);
		addKeyListener(session);
		session.beginSession(this);
		// The cursor is read after beginSession, so a cursor the session makes there is used.
		replaceCursor(session.getSessionCursor());
	}

	/**
	 * Shows the system cursor of the given SWT.CURSOR_* style.
	 */
	public void changeCursor(int style)
	{
		replaceCursor(new Cursor(getDisplay(), style));
	}

	private void replaceCursor(Cursor c)
	{
		// The new cursor is set before the old one is disposed, so the control never holds a
		// disposed cursor.
		setCursor(c);
		if (cursor != null)
			cursor.dispose();
		cursor = c;
	}

	public Rectangle getSelectRect()
	{
		return selectRect;
	}

	/**
	 * Stores the selection (image coordinates, null or empty for none) and tells each image
	 * observer onSelectionChanged.
	 */
	public void setSelectRect(Rectangle rect)
	{
		selectRect = rect;
		// With no selection the remembered frame is dropped, so paintCanvas stops redrawing it.
		if (rect == null || rect.width == 0 || rect.height == 0)
			frameRect = null;
		for (int i = 0; i < imageObservers.size(); i++)
			((IImageObserver) imageObservers.get(i)).onSelectionChanged(this, rect);
	}

	public Image getScreenImage()
	{
		return screenImage;
	}

	/**
	 * Maps a screen rectangle, which may have negative sizes, to the normalised image rectangle it
	 * covers, clipped to the image.
	 */
	public Rectangle screenToImage(Rectangle rect)
	{
		Rectangle r = SWT2dUtil.absRect(rect);
		// The far corner is exclusive: r.x + r.width is the first column past the rect.
		Point p = SWT2dUtil.inverseTransformPoint2(transform, new Point(r.x, r.y));
		Point q = SWT2dUtil.inverseTransformPoint2(transform, new Point(r.x + r.width, r.y
				+ r.height));
		r = new Rectangle(p.x, p.y, q.x - p.x, q.y - p.y);
		if (sourceImage == null)
			return r;
		r = r.intersection(sourceImage.getBounds());
		// Callers get width and height 0, never negative, when the rect covers none of the image.
		return r.width > 0 && r.height > 0 ? r : new Rectangle(r.x, r.y, 0, 0);
	}

	/**
	 * Maps an image rectangle to screen coordinates under the current transform; null stays null.
	 */
	public Rectangle imageToScreen(Rectangle rect)
	{
		if (rect == null)
			return null;
		Point p = SWT2dUtil.transformPoint2(transform, new Point(rect.x, rect.y));
		Point q = SWT2dUtil.transformPoint2(transform, new Point(rect.x + rect.width, rect.y
				+ rect.height));
		return new Rectangle(p.x, p.y, q.x - p.x, q.y - p.y);
	}

	/**
	 * Draws the selection frame rect (screen coordinates) on gc, or with erase set puts back the
	 * pixels under the frame drawn there before. Works whatever the XOR mode of gc.
	 */
	public void drawFrame(GC gc, Rectangle rect, boolean erase)
	{
		boolean xor = gc.getXORMode();
		// XOR is off while pixels are copied back or ants drawn, and it is restored at the end.
		gc.setXORMode(false);
		if (erase)
		{
			if (screenImage != null)
			{
				// The strips cover the outline drawRectangle paints, which is width+1 by height+1
				// pixels. For (10,10,4,3) that is columns 10 to 14 and rows 10 to 13.
				Rectangle[] strips = { new Rectangle(rect.x, rect.y, rect.width + 1, 1),
						new Rectangle(rect.x, rect.y + rect.height, rect.width + 1, 1),
						new Rectangle(rect.x, rect.y, 1, rect.height + 1),
						new Rectangle(rect.x + rect.width, rect.y, 1, rect.height + 1) };
				for (int i = 0; i < strips.length; i++)
				{
					// Clipping to screenImage keeps drawImage from reading outside its source.
					Rectangle s = strips[i].intersection(screenImage.getBounds());
					if (s.width > 0 && s.height > 0)
						gc.drawImage(screenImage, s.x, s.y, s.width, s.height, s.x, s.y, s.width,
								s.height);
				}
			}
			// Only the remembered frame is forgotten. Erasing any other rect leaves frameRect to
			// be repainted.
			if (rect.equals(frameRect))
				frameRect = null;
		}
		else
		{
			// The phase runs 0 to 7, one period of the 4-on 4-off dash.
			antPhase = (antPhase + 1) % 8;
			drawAnts(gc, rect);
			frameRect = new Rectangle(rect.x, rect.y, rect.width, rect.height);
			// The transform is kept so paintCanvas can tell whether this screen rect still fits
			// the image.
			frameTransform = getTransform();
		}
		gc.setXORMode(xor);
	}

	private void drawAnts(GC gc, Rectangle r)
	{
		LineAttributes attributes = gc.getLineAttributes();
		Color fg = gc.getForeground();
		gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
		gc.setLineAttributes(new LineAttributes(1));
		// A solid white line under the black dashes keeps the frame visible on any background.
		// Line attributes and colour are put back afterwards.
		gc.drawRectangle(r);
		gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_BLACK));
		gc.setLineAttributes(new LineAttributes(1, SWT.CAP_FLAT, SWT.JOIN_MITER, SWT.LINE_CUSTOM,
				new float[] { 4, 4 }, antPhase, 10));
		gc.drawRectangle(r);
		gc.setLineAttributes(attributes);
		gc.setForeground(fg);
	}

	/**
	 * Paints the view, then the frame drawn last if the view has not moved since.
	 */
	protected void paintCanvas(GC gc)
	{
		super.paintCanvas(gc);
		// After a zoom or scroll the stored screen rect no longer matches the image, so it is not
		// drawn.
		if (frameRect != null && transform.equals(frameTransform))
			drawAnts(gc, frameRect);
	}
}

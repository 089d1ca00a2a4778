package edu.torrirex.mip.component.views;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.part.ViewPart;

/**
 * Shows the whole image of an image surface scaled into the view, with the surface's visible area
 * outlined in red. Dragging in it scrolls the surface and the mouse wheel zooms it. The surface
 * (the last one made) and the open view find each other through setSurface and getInstance, in
 * whatever order the two are created.
 */
public class ThumbView extends ViewPart implements IThumbView
{
  private static IImageSurface surface;

  private static ThumbView instance;

  private Canvas canvas;

  private Image image;

  /**
   * The surface's translation, scale and visible size in screen pixels.
   */
  private double tx, ty, sx = 1, sy = 1, width, height;

  /**
   * Last mouse position of a drag, null when no drag.
   */
  private Point dragPoint;

  /**
   * Makes s the surface that the thumb view shows, and shows it in the open view.
   */
  public static void setSurface(IImageSurface s)
  {
    surface = s;
    if (instance != null && !instance.isDisposed())
    {
      instance.follow();
    }
  }

  /**
   * Returns the thumb view last opened, or null.
   */
  public static IThumbView getInstance()
  {
    return instance;
  }

  public void createPartControl(Composite parent)
  {
    // The view created last becomes the instance. dispose clears it only while it is still this
    // view.
    instance = this;
    canvas = new Canvas(parent, SWT.DOUBLE_BUFFERED);
    canvas.addPaintListener(new PaintListener()
    {
      public void paintControl(PaintEvent e)
      {
        paint(e.gc);
      }
    });
    canvas.addMouseListener(new MouseAdapter()
    {
      public void mouseDown(MouseEvent e)
      {
        // Only the left button starts a drag.
        dragPoint = e.button == 1 ? new Point(e.x, e.y) : null;
      }

      public void mouseUp(MouseEvent e)
      {
        dragPoint = null;
      }
    });
    canvas.addMouseMoveListener(new MouseMoveListener()
    {
      public void mouseMove(MouseEvent e)
      {
        double f = fitScale();
        // f > 0 guards the division. Multiplying by sx turns image pixels into translation units:
        // with f 0.1 and sx 2, a 5-pixel drag moves tx by 100.
        if (dragPoint != null && f > 0 && hasSurface())
        {
          // a move of d thumb pixels moves the visible area by d / f image pixels
          surface.onTVScroll(tx - (e.x - dragPoint.x) / f * sx, ty - (e.y - dragPoint.y) / f * sy);
          // The point is reset on every move, so each step scrolls only by the newest delta.
          dragPoint = new Point(e.x, e.y);
        }
      }
    });
    canvas.addListener(SWT.MouseVerticalWheel, new Listener()
    {
      public void handleEvent(Event e)
      {
        if (hasSurface() && image != null)
        {
          // One step up doubles both scales. Down, or a count of 0, halves them.
          double k = e.count > 0 ? 2 : 0.5;
          surface.onTVZoom(sx * k, sy * k);
        }
      }
    });
    // This covers a surface set before the view was opened.
    if (surface != null)
    {
      follow();
    }
  }

  private boolean hasSurface()
  {
    return surface != null && !surface.isDisposed();
  }

  private void follow()
  {
    if (hasSurface())
    {
      setImage(surface.getImage(), surface.getTX(), surface.getTY(), surface.getScaleX(),
          surface.getScaleY(), surface.getSX(), surface.getSY());
    }
  }

  /**
   * Thumb pixels per image pixel, 0 without an image.
   */
  private double fitScale()
  {
    if (image == null || image.isDisposed() || canvas.isDisposed())
    {
      return 0;
    }
    Rectangle b = image.getBounds(), area = canvas.getClientArea();
    // The whole image fits with its aspect kept. A 400x300 image in a 200x200 area gives min(0.5,
    // 0.667) = 0.5.
    return Math.min((double) area.width / b.width, (double) area.height / b.height);
  }

  private void paint(GC gc)
  {
    double f = fitScale();
    if (f <= 0 || !hasSurface())
    {
      return;
    }
    Rectangle b = image.getBounds();
    Rectangle thumb = new Rectangle(0, 0, (int) (b.width * f), (int) (b.height * f));
    gc.drawImage(image, 0, 0, b.width, b.height, 0, 0, thumb.width, thumb.height);
    // The visible area in image pixels starts at -tx/sx and spans width/sx, and times f gives
    // thumb pixels. With tx -200, sx 2 and f 0.5, x is 50.
    Rectangle visible = new Rectangle((int) (-tx / sx * f), (int) (-ty / sy * f),
        (int) (width / sx * f), (int) (height / sy * f)).intersection(thumb);
    gc.setForeground(canvas.getDisplay().getSystemColor(SWT.COLOR_RED));
    // One is taken off because drawRectangle paints width+1 pixels. This keeps the outline inside
    // the clipped area.
    gc.drawRectangle(visible.x, visible.y, Math.max(0, visible.width - 1),
        Math.max(0, visible.height - 1));
  }

  public void onISZoom(double newScaleX, double newScaleY)
  {
    sx = newScaleX;
    sy = newScaleY;
    repaint();
  }

  public void onISScroll(double newTx, double newTy, double newSX, double newSY)
  {
    tx = newTx;
    ty = newTy;
    onISZoom(newSX, newSY);
  }

  public void synchronizeZoom(double currentSX, double currentSY)
  {
    onISZoom(currentSX, currentSY);
  }

  public void repaint()
  {
    if (!isDisposed())
    {
      canvas.redraw();
    }
  }

  /**
   * The visible area given by canvas_sX and canvas_sY is the surface's size in screen pixels.
   */
  public void setImage(Image newImage, double newTx, double newTy, double newSX, double newSY,
      double canvas_sX, double canvas_sY)
  {
    image = newImage;
    width = canvas_sX;
    height = canvas_sY;
    onISScroll(newTx, newTy, newSX, newSY);
  }

  public boolean isDisposed()
  {
    // Before createPartControl the canvas is null, so the view counts as disposed.
    return canvas == null || canvas.isDisposed();
  }

  public void setFocus()
  {
    canvas.setFocus();
  }

  public void dispose()
  {
    // If an older view is disposed after a newer one opened, the newer one stays the instance.
    if (instance == this)
    {
      instance = null;
    }
    super.dispose();
  }
}

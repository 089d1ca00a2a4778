/*
 * Exercises an SWTImageCanvas inside a fresh shell, with the test class itself registered as the
 * canvas's image and draw observer, so every callback lands in the shared calls list and
 * assertions can check the last notification or the order of them. The tests cover pixel lookup
 * and selection, the mapping of rectangles between screen and image coordinates, scroll clamping,
 * zoom and fit, session switching, the timer-driven selection frame, frame drawing under XOR mode,
 * and reloading through a registered loader. Each test builds its picture with grey() on the new
 * canvas that setUp makes and tearDown disposes with the shell.
 */
package edu.torrirex.mip.component.canvas;

import static org.junit.Assert.*;

import edu.torrirex.mip.component.canvas.session.AbstractImageSession;
import edu.torrirex.mip.component.canvas.session.BasicSelectSession;
import edu.torrirex.mip.component.loader.AbstractLoader;
import edu.torrirex.mip.component.loader.ImageLoaderFactory;

import java.io.File;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ImageCanvasTest implements IImageObserver, IDrawObserver
{
	private Shell shell;

	private SWTImageCanvas canvas;

	/**
	 * Image and selection callbacks store null when another canvas reports, so assertSame on the
	 * last entry also checks the source.
	 */
	private Vector calls = new Vector();

	@Before
	public void setUp()
	{
		shell = new Shell(Display.getDefault());
		canvas = new SWTImageCanvas(shell, SWT.H_SCROLL | SWT.V_SCROLL);
		// 80 by 60 is smaller than the 200 by 100 test image, so the image can scroll and zoom and
		// fit behave differently from a view that holds it whole.
		canvas.setSize(80, 60);
		canvas.registerImageObserver(this);
		canvas.registerDrawObserver(this);
	}

	@After
	public void tearDown()
	{
		shell.dispose();
	}

	public void onImageChanged(AffineImageCanvas c, ImageData d)
	{
		calls.add(c == canvas ? d : null);
	}

	public void onSelectionChanged(AffineImageCanvas c, Rectangle r)
	{
		calls.add(c == canvas ? r : null);
	}

	public void onZoom(AffineImageCanvas c)
	{
		calls.add("zoom");
	}

	public void onSynchronize(AffineImageCanvas c)
	{
		calls.add("sync");
	}

	/**
	 * 200 by 100, grey with pixel (5,6) of (1,2,3).
	 */
	private ImageData grey()
	{
		// With these channel masks a pixel value 0x808080 reads back as RGB(128,128,128) and
		// 0x010203 as RGB(1,2,3).
		ImageData d = new ImageData(200, 100, 24, new PaletteData(0xFF0000, 0xFF00, 0xFF));
		for (int y = 0; y < 100; y++)
			for (int x = 0; x < 200; x++)
				d.setPixel(x, y, 0x808080);
		d.setPixel(5, 6, 0x010203);
		return d;
	}

	@Test
	public void imageAndSelectionReachTheObservers()
	{
		ImageData d = grey();
		canvas.setImageData(d);
		assertSame(d, calls.get(calls.size() - 1));
		assertEquals(new RGB(1, 2, 3), canvas.getRGB(5, 6));
		// Both edges are checked: x 200 is one past the width, y -1 one before the top.
		assertNull(canvas.getRGB(200, 6));
		assertNull(canvas.getRGB(5, -1));
		Rectangle r = new Rectangle(1, 2, 3, 4);
		canvas.setSelectRect(r);
		assertSame(r, calls.get(calls.size() - 1));
		assertSame(r, canvas.getSelectRect());
	}

	@Test
	public void screenAndImageRectanglesMapBothWays()
	{
		canvas.setImageData(grey());
		// With the view shifted by (-20,-10), screen points gain (20,10) in the image:
		// (30,20,-10,-10) normalises to (20,10,10,10) and becomes (40,20,10,10); (170,80) becomes
		// (190,90) and its size is clipped to the 10 by 10 left in the image; x -100 becomes -80,
		// and the width ending at -30 clips to 0.
		canvas.scrollTo(-20, -10);
		// a drag up and to the left gives negative sizes
		assertEquals(new Rectangle(40, 20, 10, 10), canvas.screenToImage(new Rectangle(30, 20, -10,
				-10)));
		assertEquals(new Rectangle(190, 90, 10, 10), canvas.screenToImage(new Rectangle(170, 80,
				500, 500)));
		assertEquals(0, canvas.screenToImage(new Rectangle(-100, 0, 50, 5)).width);
		canvas.zoomIn();
		Rectangle r = new Rectangle(11, 7, 6, 3);
		// At scale 2 each image pixel covers whole screen pixels, so the round trip must give back
		// the same rectangle.
		assertEquals(r, canvas.screenToImage(canvas.imageToScreen(r)));
		assertNull(canvas.imageToScreen(null));
	}

	@Test
	public void zoomKeepsTheCentreClampsAndNotifies()
	{
		canvas.setImageData(grey());
		Rectangle client = canvas.getClientArea();
		// 200 by 100 scrolls in the small view and cannot move past its edges
		canvas.scrollTo(-1000, 5);
		// Scrolling past the right edge stops at client.width - 200, and a positive y of 5 is
		// clamped to 0.
		assertEquals(client.width - 200, canvas.getTransform().getTranslateX(), 0);
		assertEquals(0, canvas.getTransform().getTranslateY(), 0);
		canvas.scrollTo(-50, -30);
		// The image point shown at the view's centre while translated by (-50,-30) at scale 1;
		// after zooming to 2 it must still map to the centre within a pixel.
		double cx = (client.width / 2.0 + 50), cy = (client.height / 2.0 + 30);
		calls.clear();
		canvas.zoomIn();
		// The synchronize callback comes before the zoom callback.
		assertEquals("[sync, zoom]", calls.toString());
		assertEquals(2, canvas.getTransform().getScaleX(), 0);
		assertEquals(client.width / 2.0, cx * 2 + canvas.getTransform().getTranslateX(), 1);
		assertEquals(client.height / 2.0, cy * 2 + canvas.getTransform().getTranslateY(), 1);
		canvas.zoomTo(1000);
		assertEquals(AffineImageCanvas.MAX_SCALE, canvas.getTransform().getScaleY(), 0);
		// an image smaller than the view is centred
		canvas.fitCanvas();
		// Fitting scales the 200-pixel width to the client width and centres the shorter scaled
		// height vertically.
		assertEquals(client.width, canvas.getTransform().getScaleX() * 200, 1);
		assertEquals((client.height - 100 * canvas.getTransform().getScaleY()) / 2, canvas
				.getTransform().getTranslateY(), 1);
	}

	@Test
	public void newSessionEndsTheOldAndTakesItsEvents()
	{
		Session a = new Session(), b = new Session();
		canvas.setSession(a);
		canvas.notifyListeners(SWT.MouseDown, new Event());
		canvas.setSession(b);
		canvas.notifyListeners(SWT.MouseDown, new Event());
		// Replacing a session ends it, so only a gets "end"; b stays open.
		assertEquals("begin down end ", a.log);
		assertEquals("begin down ", b.log);
		assertSame(canvas, b.canvas());
	}

	static class Session extends AbstractImageSession
	{
		String log = "";

		public void beginSession(Object c)
		{
			// super.beginSession keeps the canvas it is given in sessionCanvas, which canvas()
			// reads back.
			super.beginSession(c);
			log += "begin ";
		}

		public void endSession()
		{
			log += "end ";
		}

		public void mouseDown(MouseEvent e)
		{
			log += "down ";
		}

		Object canvas()
		{
			return sessionCanvas;
		}
	}

	@Test
	public void selectFrameIsRedrawnByOneLoopOnlyWhileTheSessionRuns() throws Exception
	{
		canvas.setImageData(grey());
		shell.open();
		// A one-element array lets the anonymous session add to the count.
		final int[] frames = { 0 };
		BasicSelectSession select = new BasicSelectSession()
		{
			public void drawSelectionFrame(Rectangle oldRect, Rectangle newRect)
			{
				frames[0]++;
			}
		};
		canvas.setSession(select);
		spin(frames, 200);
		// two clicks within 100 ms
		for (int i = 0; i < 2; i++)
		{
			Event e = new Event();
			e.button = 1;
			e.x = e.y = 10;
			canvas.notifyListeners(SWT.MouseDown, e);
			e.x = 40;
			e.y = 30;
			canvas.notifyListeners(SWT.MouseUp, e);
		}
		// one loop draws every 100 ms
		assertTrue(spin(frames, 1000) < 15);
		canvas.setSession(null);
		// With no session the frame loop stops, and putting a session back starts it again.
		assertEquals(0, spin(frames, 300));
		canvas.setSession(select);
		assertTrue(spin(frames, 300) > 0);
	}

	private int spin(int[] frames, long ms) throws InterruptedException
	{
		// Clears the count, then pumps events for the given time, sleeping 5 ms when the queue is
		// empty so that timers can fire.
		frames[0] = 0;
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end;)
			if (!canvas.getDisplay().readAndDispatch())
				Thread.sleep(5);
		return frames[0];
	}

	@Test
	public void frameIsDrawnWithoutXorErasedAndRepainted()
	{
		canvas.setImageData(grey());
		Image shown = new Image(canvas.getDisplay(), 80, 60);
		GC gc = new GC(shown);
		try
		{
			canvas.paintCanvas(gc);
			Rectangle r = new Rectangle(10, 10, 30, 20);
			gc.setXORMode(true);
			canvas.drawFrame(gc, r, false);
			assertTrue(gc.getXORMode());
			// (10,15) lies on the left edge of the frame; drawing marks it and erasing with true
			// brings back the grey.
			assertFalse(isGrey(shown, 10, 15));
			canvas.drawFrame(gc, r, true);
			assertTrue(isGrey(shown, 10, 15));
			// a repaint shows the last frame drawn until the selection is cleared
			canvas.drawFrame(gc, r, false);
			gc.setXORMode(false);
			canvas.paintCanvas(gc);
			// x 40 is the right edge of the rectangle (10 + 30), so the repaint still shows the
			// last frame.
			assertFalse(isGrey(shown, 40, 15));
			canvas.setSelectRect(null);
			canvas.paintCanvas(gc);
			assertTrue(isGrey(shown, 40, 15));
		}
		finally
		{
			gc.dispose();
			shown.dispose();
		}
	}

	private static boolean isGrey(Image image, int x, int y)
	{
		ImageData d = image.getImageData();
		// The pixel is read through the palette of the image's own data, since its depth need not
		// be 24.
		return new RGB(128, 128, 128).equals(d.palette.getRGB(d.getPixel(x, y)));
	}

	@Test
	public void reloadTakesTheLoaderOfTheExtensionAndKeepsTheImageOnFailure() throws Exception
	{
		AbstractLoader loader = new AbstractLoader()
		{
			public ImageData readImageData(String path)
			{
				return new ImageData(path);
			}

			public void writeImageData(String format, String path, ImageData img)
			{
			}
		};
		// Registers this loader for the "canvastest" extension; it reads the file with SWT, so the
		// PNG saved below loads.
		loader.READ_FORMATS = new String[] { "canvastest" };
		ImageLoaderFactory.registerLoader(loader);
		File file = File.createTempFile("canvas", ".canvastest");
		file.deleteOnExit();
		ImageLoader saver = new ImageLoader();
		saver.data = new ImageData[] { grey() };
		saver.save(file.getPath(), SWT.IMAGE_PNG);
		canvas.setImageData(grey());
		canvas.zoomIn();
		Image image = canvas.reloadImage(file.getPath());
		assertEquals(new Rectangle(0, 0, 200, 100), image.getBounds());
		// A reload returns the scale to 1 after the earlier zoom to 2.
		assertEquals(1, canvas.getTransform().getScaleX(), 0);
		assertEquals(new RGB(1, 2, 3), canvas.getRGB(5, 6));
		try
		{
			canvas.reloadImage(file.getPath() + ".unknown");
			fail();
		}
		catch (SWTException e)
		{
		}
		// A failed reload for an unknown extension leaves the earlier source image in place.
		assertSame(image, canvas.getSourceImage());
	}
}

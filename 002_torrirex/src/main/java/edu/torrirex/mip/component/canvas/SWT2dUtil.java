package edu.torrirex.mip.component.canvas;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.util.Arrays;

import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Static helpers between SWT geometry and image data and the java.awt.geom transform the canvas
 * draws under.
 */
public class SWT2dUtil
{
	/**
	 * Maps an image point to the screen pixel that holds it; a tiny margin keeps 4.9999999 from
	 * falling to 4.
	 */
	public static Point transformPoint2(AffineTransform af, Point pt)
	{
		return toPoint(af.transform(new Point2D.Double(pt.x, pt.y), null));
	}

	/**
	 * Maps a screen point back to the image pixel under it, or (0,0) for a transform without
	 * inverse.
	 */
	public static Point inverseTransformPoint2(AffineTransform af, Point pt)
	{
		try
		{
			return toPoint(af.inverseTransform(new Point2D.Double(pt.x, pt.y), null));
		}
		catch (NoninvertibleTransformException e)
		{
			// A transform with scale 0 has no inverse and lands here, so callers never have to
			// handle the exception.
			return new Point(0, 0);
		}
	}

	private static Point toPoint(Point2D p)
	{
		// floor, not an int cast, so a point left of or above the origin, such as -0.5, gives -1
		// and not 0.
		return new Point((int) Math.floor(p.getX() + 1e-9), (int) Math.floor(p.getY() + 1e-9));
	}

	/**
	 * Returns a new rectangle over the same area with width and height not negative; (10,10,-4,5)
	 * gives (6,10,4,5).
	 */
	public static Rectangle absRect(Rectangle r)
	{
		return new Rectangle(Math.min(r.x, r.x + r.width), Math.min(r.y, r.y + r.height), Math
				.abs(r.width), Math.abs(r.height));
	}

	/**
	 * Returns a direct 32-bit copy (red 0xFF0000, green 0xFF00, blue 0xFF) with the same colours
	 * and alpha.
	 */
	public static ImageData createDepth32Data(ImageData src)
	{
		ImageData dst = new ImageData(src.width, src.height, 32, new PaletteData(0xFF0000, 0xFF00,
				0xFF));
		// One row buffer serves every line. It holds src pixel values that convertLine turns into
		// dst pixels through their RGB.
		int[] line = new int[src.width];
		for (int y = 0; y < src.height; y++)
		{
			src.getPixels(0, y, src.width, line, 0);
			convertLine(line, src.palette, dst.palette);
			dst.setPixels(0, y, src.width, line, 0);
		}
		// The copy has the same size as src, so the alpha bytes line up pixel for pixel.
		dst.alpha = src.alpha;
		if (src.alphaData != null)
			dst.alphaData = (byte[]) src.alphaData.clone();
		return dst;
	}

	/**
	 * Copies the part of src inside rect into the same place of dst, converting colours when the
	 * two palettes differ; the part of rect outside either image is left out.
	 */
	public static void setSubImage(ImageData dst, ImageData src, Rectangle rect)
	{
		// Clipping to both images keeps getPixels and setPixels in bounds. A rect (-5,-5,10,10) on
		// two 100x100 images copies only (0,0,5,5).
		Rectangle r = absRect(rect).intersection(new Rectangle(0, 0, dst.width, dst.height))
				.intersection(new Rectangle(0, 0, src.width, src.height));
		if (r.width <= 0 || r.height <= 0)
			return;
		int[] line = new int[r.width];
		for (int y = r.y; y < r.y + r.height; y++)
		{
			src.getPixels(r.x, y, r.width, line, 0);
			// When depth and palette match, the raw values are copied unchanged, which is exact
			// and skips the RGB lookup.
			if (src.depth != dst.depth || !samePalette(src.palette, dst.palette))
				convertLine(line, src.palette, dst.palette);
			dst.setPixels(r.x, y, r.width, line, 0);
		}
	}

	private static boolean samePalette(PaletteData a, PaletteData b)
	{
		if (a.isDirect)
			return b.isDirect && a.redMask == b.redMask && a.greenMask == b.greenMask
					&& a.blueMask == b.blueMask;
		return !b.isDirect && Arrays.equals(a.getRGBs(), b.getRGBs());
	}

	private static void convertLine(int[] line, PaletteData from, PaletteData to)
	{
		for (int x = 0; x < line.length; x++)
			line[x] = to.getPixel(from.getRGB(line[x]));
	}
}

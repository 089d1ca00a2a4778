/*
 * Tests how SWT2dUtil maps points between image and screen through an AffineTransform, how it
 * normalises rectangles, how it converts image data to 32-bit depth and how it copies a clipped
 * rectangle from one image into another. Each test builds a small ImageData or transform and
 * checks exact points or pixel colours.
 */
package edu.torrirex.mip.component.canvas;

import static org.junit.Assert.assertEquals;

import java.awt.geom.AffineTransform;

import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.junit.Test;

public class SWT2dUtilTest
{
	private static final RGB RED = new RGB(255, 0, 0), GREEN = new RGB(0, 255, 0);

	@Test
	public void mapsToTheScreenPixelAndBackToTheImagePixel()
	{
		// Scale 2 and shift (-10,6) send image (7,3) to (2*7-10, 2*3+6) = (4,12).
		AffineTransform af = new AffineTransform(2, 0, 0, 2, -10, 6);
		assertEquals(new Point(4, 12), SWT2dUtil.transformPoint2(af, new Point(7, 3)));
		// both screen pixels of a zoomed image pixel map back to it, left of the origin too
		assertEquals(new Point(7, 3), SWT2dUtil.inverseTransformPoint2(af, new Point(5, 13)));
		// (-11+10)/2 is -0.5 and (-1-6)/2 is -3.5, so expecting (-1,-4) means the inverse rounds
		// down; truncating toward zero would give (0,-3).
		assertEquals(new Point(-1, -4), SWT2dUtil.inverseTransformPoint2(af, new Point(-11, -1)));
		// 0.29 * 100 is 28.999999999999996 in doubles
		af = AffineTransform.getScaleInstance(0.29, 0.29);
		// Expecting 29 and not 28 shows the forward map does not simply truncate.
		assertEquals(new Point(29, 29), SWT2dUtil.transformPoint2(af, new Point(100, 100)));
		// Width -4 from x 10 gives x 6 and width 4, and height -5 from y 7 gives y 2 and height 5.
		assertEquals(new Rectangle(6, 2, 4, 5), SWT2dUtil.absRect(new Rectangle(10, 7, -4, -5)));
	}

	@Test
	public void depth32CopyKeepsColoursAndAlpha()
	{
		// Index 0 is RED and index 1 is GREEN, so pixel (0,0) stays red while (1,0) becomes green.
		ImageData src = new ImageData(2, 1, 8, new PaletteData(new RGB[] { RED, GREEN }));
		src.setPixel(1, 0, 1);
		src.alphaData = new byte[] { 10, 20 };
		ImageData d = SWT2dUtil.createDepth32Data(src);
		assertEquals(32, d.depth);
		assertEquals(RED, d.palette.getRGB(d.getPixel(0, 0)));
		assertEquals(GREEN, d.palette.getRGB(d.getPixel(1, 0)));
		// The second pixel's alpha of 20 must carry over into the copy.
		assertEquals(20, d.getAlpha(1, 0));
	}

	@Test
	public void subImageCopiesOnlyTheNormalisedClippedRectangle()
	{
		// The new direct 32-bit image starts with all pixels 0, which is black; the check below
		// relies on this.
		ImageData dst = new ImageData(4, 4, 32, new PaletteData(0xFF0000, 0xFF00, 0xFF));
		// Every source pixel gets index 1, which is RED in this palette.
		ImageData src = new ImageData(4, 4, 8, new PaletteData(new RGB[] { GREEN, RED }));
		for (int y = 0; y < 4; y++)
			src.setPixels(0, y, 4, new int[] { 1, 1, 1, 1 }, 0);
		// (2,2,-1,5) is (1,2,1,5), of which rows 2 and 3 lie in the images
		SWT2dUtil.setSubImage(dst, src, new Rectangle(2, 2, -1, 5));
		for (int y = 0; y < 4; y++)
			for (int x = 0; x < 4; x++)
				assertEquals(x + "," + y, x == 1 && y >= 2 ? RED : new RGB(0, 0, 0), dst.palette
						.getRGB(dst.getPixel(x, y)));
	}
}

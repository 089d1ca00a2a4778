/*
 * Checks AbstractImageDelegate.convolve through a GaussianDelegate, used only as a concrete
 * subclass: a normalised box kernel leaves a uniform image unchanged, an impulse reproduces the
 * kernel, edges repeat the border pixel, and sums outside 0..255 are clamped.
 */
package edu.torrirex.mip.algorithmdelegate;

import static org.junit.Assert.assertEquals;

import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.junit.Test;

public class ConvolveTest {

	private final AbstractImageDelegate d = new GaussianDelegate();

	/** A 24-bit image (red in the low byte) whose pixels have grey levels v. */
	private static ImageData grey(int w, int[] v) {
		// Grey pixels have equal channels, so reading red alone checks each channel.
		ImageData img = new ImageData(w, v.length / w, 24, new PaletteData(0xFF, 0xFF00, 0xFF0000));
		for (int i = 0; i < v.length; i++)
			img.setPixel(i % w, i / w, img.palette.getPixel(new RGB(v[i], v[i], v[i])));
		return img;
	}

	private static int red(ImageData img, int x, int y) {
		return img.palette.getRGB(img.getPixel(x, y)).red;
	}

	@Test
	public void uniformStaysUniformAndImpulseGivesKernel() {
		// The nine weights sum to 1 and clamped edge reads repeat 90, so every output stays 90.
		float[][] box = { { 1 / 9f, 1 / 9f, 1 / 9f }, { 1 / 9f, 1 / 9f, 1 / 9f }, { 1 / 9f, 1 / 9f, 1 / 9f } };
		ImageData out = d.convolve(grey(3, new int[] { 90, 90, 90, 90, 90, 90 }), box);
		for (int i = 0; i < 6; i++)
			assertEquals(90, red(out, i % 3, i / 3));
		// kernel[i][j] weighs pixel (x+1-j, y+1-i); at (2,2), i=j=2 hits the centre 100, giving
		// 0.4*100 = 40.
		float[][] k = { { 0, 0.1f, 0 }, { 0.2f, 0.3f, 0 }, { 0, 0, 0.4f } };
		out = d.convolve(grey(3, new int[] { 0, 0, 0, 0, 100, 0, 0, 0, 0 }), k);
		for (int i = 0; i < 9; i++)
			assertEquals(Math.round(k[i / 3][i % 3] * 100), red(out, i % 3, i / 3));
		assertEquals(24, out.depth);
	}

	@Test
	public void edgesRepeatTheBorderPixelAndValuesAreClamped() {
		// With kw = 3, weight j = 0 reads x+1: pixel 0 takes 20, and pixel 2 clamps x = 3 back to
		// 2, taking 30.
		ImageData out = d.convolve(grey(3, new int[] { 10, 20, 30 }), new float[][] { { 1, 0, 0 } });
		assertEquals(20, red(out, 0, 0));
		assertEquals(30, red(out, 2, 0));
		// 2*200 = 400 clamps to 255; -1*200 clamps to 0.
		assertEquals(255, red(d.convolve(grey(1, new int[] { 200 }), new float[][] { { 2 } }), 0, 0));
		assertEquals(0, red(d.convolve(grey(1, new int[] { 200 }), new float[][] { { -1 } }), 0, 0));
	}
}

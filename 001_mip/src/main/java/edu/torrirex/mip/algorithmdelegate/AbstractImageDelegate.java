package edu.torrirex.mip.algorithmdelegate;

import edu.torrirex.mip.gui.ImageProcessCanvas;
import edu.torrirex.mip.gui.actiondelegate.AbstractViewActionDelegate;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;

/**
 * Base of the image operations contributed to the image view. run keeps the canvas's undo data,
 * so subclasses call super.run(action) before they change the image.
 */
public abstract class AbstractImageDelegate extends AbstractViewActionDelegate {

	/**
	 * Duration of the last operation in seconds, set by subclasses.
	 */
	protected double totalTime = 0;

	public void run(IAction action) {
		getCanvas().backupUndoData();
	}

	public ImageProcessCanvas getCanvas() {
		return view.imagePanel.imageCanvas;
	}

	/**
	 * The canvas's current data, or null when no image is loaded.
	 */
	public ImageData getImageData() {
		return getCanvas().getImageData();
	}

	public void showTime(long t) {
		view.imagePanel.showTime(t);
	}

	/**
	 * Returns a new image of the same size, depth and palette in which red, green and blue are each
	 * convolved with the kernel centred on the pixel: kernel[i][j] weighs the pixel (x + kw/2 - j,
	 * y + kh/2 - i), so an impulse reproduces the kernel. Coordinates outside the image are clamped
	 * to the nearest edge pixel and results are rounded and clamped to 0..255. The source has a
	 * direct palette, as the canvas's 32-bit data always has.
	 */
	public ImageData convolve(ImageData src, float[][] kernel) {
		// Each channel is decoded once into its own array, so the kernel loop reads plain ints and
		// not one palette lookup per tap.
		int w = src.width, h = src.height;
		PaletteData pal = src.palette;
		int[][] ch = new int[3][w * h];
		int[] line = new int[w];
		for (int y = 0; y < h; y++) {
			src.getPixels(0, y, w, line, 0);
			for (int x = 0; x < w; x++) {
				RGB c = pal.getRGB(line[x]);
				ch[0][y * w + x] = c.red;
				ch[1][y * w + x] = c.green;
				ch[2][y * w + x] = c.blue;
			}
		}
		// The result starts blank, so writes to it never change the pixels still being read from
		// ch.
		ImageData ret = new ImageData(w, h, src.depth, pal);
		ret.alpha = src.alpha;
		if (src.alphaData != null)
			ret.alphaData = (byte[]) src.alphaData.clone();
		// The kernel needs at least one row, and every row must be as long as the first.
		int kh = kernel.length, kw = kernel[0].length;
		int[] v = new int[3];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				for (int c = 0; c < 3; c++) {
					float s = 0;
					for (int i = 0; i < kh; i++) {
						// Out-of-range rows repeat the edge. With kh = 3 at y = 0, i = 2 asks for
						// row -1 and gets row 0.
						int yy = Math.min(h - 1, Math.max(0, y + kh / 2 - i));
						for (int j = 0; j < kw; j++) {
							int xx = Math.min(w - 1, Math.max(0, x + kw / 2 - j));
							s += kernel[i][j] * ch[c][yy * w + xx];
						}
					}
					// Rounded, then clamped. For example, a sum of 400.0 gives 255 and -200.0
					// gives 0.
					v[c] = Math.min(255, Math.max(0, Math.round(s)));
				}
				// line's source row is already copied into ch, so it is reused as the output row.
				line[x] = pal.getPixel(new RGB(v[0], v[1], v[2]));
			}
			ret.setPixels(0, y, w, line, 0);
		}
		return ret;
	}
}

package edu.torrirex.mip.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/**
 * Draws the red, green and blue histograms of an image, or of a region of it, one above the
 * other, each bar scaled to the highest count of its channel.
 */
public class HistogramPanel extends Canvas {

	/**
	 * Same order as the first index of counts: red, green, blue.
	 */
	private static final int[] COLORS = { SWT.COLOR_RED, SWT.COLOR_GREEN, SWT.COLOR_BLUE };

	/**
	 * Counts per channel (red, green, blue) and level 0..255.
	 */
	int[][] counts = new int[3][256];

	private ImageData imageData;

	private Rectangle region;

	public HistogramPanel(Composite parent, int style) {
		super(parent, style | SWT.DOUBLE_BUFFERED);
		addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				paint(e.gc);
			}
		});
	}

	/**
	 * Counts the image within the current region; null gives empty histograms.
	 */
	public void reloadImage(ImageData data) {
		imageData = data;
		count();
	}

	/**
	 * Restricts the counts to a rectangle in image coordinates; null or empty counts the whole
	 * image.
	 */
	public void setSelectRect(Rectangle rect) {
		region = rect;
		count();
	}

	private void count() {
		counts = new int[3][256];
		if (imageData != null) {
			Rectangle r = new Rectangle(0, 0, imageData.width, imageData.height);
			if (region != null && !region.isEmpty())
				r = r.intersection(region);
			int[] line = new int[Math.max(0, r.width)];
			for (int y = r.y; y < r.y + r.height; y++) {
				imageData.getPixels(r.x, y, r.width, line, 0);
				for (int x = 0; x < r.width; x++) {
					RGB c = imageData.palette.getRGB(line[x]);
					counts[0][c.red]++;
					counts[1][c.green]++;
					counts[2][c.blue]++;
				}
			}
		}
		// count can run from an image observer after the widget is gone.
		if (!isDisposed())
			redraw();
	}

	private void paint(GC gc) {
		Rectangle area = getClientArea();
		int h = area.height / 3;
		for (int c = 0; c < 3; c++) {
			// Starting at 1 lets an empty channel divide safely and draw bars of height 0.
			int max = 1;
			for (int i = 0; i < 256; i++)
				max = Math.max(max, counts[c][i]);
			gc.setBackground(getDisplay().getSystemColor(COLORS[c]));
			// Each band is h high. Its bars stop 2 pixels above the next band and are at most h -
			// 4 tall.
			int bottom = (c + 1) * h - 2;
			for (int i = 0; i < 256; i++) {
				// Spreads 256 levels over the width. Below 256 pixels, neighbouring levels share a
				// column, and the max keeps each bar 1 pixel wide.
				int x0 = i * area.width / 256, x1 = (i + 1) * area.width / 256;
				// The long product keeps large counts times the band height from overflowing an
				// int.
				int bar = (int) ((long) counts[c][i] * (h - 4) / max);
				gc.fillRectangle(x0, bottom - bar, Math.max(1, x1 - x0), bar);
			}
		}
	}
}

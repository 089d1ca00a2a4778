/*
 * Checks HistogramPanel's counts for a whole image, for a selection that reaches past the image,
 * after the selection is cleared, and with no image, where every count is zero.
 */
package edu.torrirex.mip.gui;

import static org.junit.Assert.assertEquals;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class HistogramPanelTest {

	@Test
	public void countsTheImageOrTheSelection() {
		Shell shell = new Shell(Display.getDefault());
		try {
			HistogramPanel p = new HistogramPanel(shell, SWT.NONE);
			// red in the low byte, as the masks say; the right column is (10, 20, 30)
			ImageData img = new ImageData(3, 2, 32, new PaletteData(0xFF, 0xFF00, 0xFF0000));
			img.setPixel(2, 0, img.palette.getPixel(new RGB(10, 20, 30)));
			img.setPixel(2, 1, img.palette.getPixel(new RGB(10, 20, 30)));
			p.reloadImage(img);
			assertEquals(4, p.counts[0][0]);
			assertEquals(2, p.counts[0][10]);
			assertEquals(2, p.counts[1][20]);
			assertEquals(2, p.counts[2][30]);
			// Intersected with the 3×2 image this keeps only pixel (2,1): one count at blue 30 and
			// none at 0.
			p.setSelectRect(new Rectangle(2, 1, 5, 5));
			assertEquals(1, p.counts[2][30]);
			assertEquals(0, p.counts[2][0]);
			p.setSelectRect(null);
			assertEquals(2, p.counts[2][30]);
			// A null image empties every channel.
			p.reloadImage(null);
			assertEquals(0, p.counts[2][30] + p.counts[0][0]);
		} finally {
			shell.dispose();
		}
	}
}

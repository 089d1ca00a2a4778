/*
 * Runs a GaussianDelegate on a canvas that holds a checkerboard with a selection, checks that only
 * the selected pixels change, to mid grey, that a time is shown, and that undo restores every
 * pixel from the data saved before the run.
 */
package edu.torrirex.mip.algorithmdelegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import edu.torrirex.mip.gui.ImagePanel;
import edu.torrirex.mip.gui.ImageProcessCanvas;
import edu.torrirex.mip.gui.actiondelegate.UndoActionDelegate;
import edu.torrirex.mip.views.ImageView;

import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class GaussianDelegateTest {

	@Test
	public void blursOnlyTheSelectionAndUndoBringsItBack() {
		Shell shell = new Shell(Display.getDefault());
		try {
			ImageView view = new ImageView();
			// Starts at -1 so a value of zero or more proves showTime was called.
			final long[] shown = { -1 };
			view.imagePanel = new ImagePanel(shell) {
				public void showTime(long t) {
					shown[0] = t;
				}
			};
			ImageProcessCanvas canvas = view.imagePanel.imageCanvas = new ImageProcessCanvas(shell);
			ImageData img = new ImageData(12, 12, 24, new PaletteData(0xFF0000, 0xFF00, 0xFF));
			for (int i = 0; i < 144; i++)
				img.setPixel(i % 12, i / 12, (i % 12 + i / 12) % 2 == 0 ? 0xFFFFFF : 0);
			// A copy taken before the run, to compare against.
			ImageData orig = (ImageData) img.clone();
			canvas.setImageData(img);
			canvas.setSelectRect(new Rectangle(3, 4, 5, 2));
			GaussianDelegate g = new GaussianDelegate();
			g.init(view);
			g.run(null);
			assertTrue(shown[0] >= 0);
			ImageData out = canvas.getImageData();
			Rectangle sel = new Rectangle(3, 4, 5, 2);
			for (int i = 0; i < 144; i++) {
				int x = i % 12, y = i / 12, p = out.getPixel(x, y);
				if (sel.contains(x, y))
					assertTrue(p != orig.getPixel(x, y) && (p & 0xFF) > 60 && (p & 0xFF) < 200);
				else
					assertEquals(orig.getPixel(x, y), p);
			}
			// Undo restores the data AbstractImageDelegate.run backed up before the blur.
			UndoActionDelegate.run(canvas);
			for (int i = 0; i < 144; i++)
				assertEquals(orig.getPixel(i % 12, i / 12), canvas.getImageData().getPixel(i % 12, i / 12));
		} finally {
			shell.dispose();
		}
	}
}

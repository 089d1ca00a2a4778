package edu.torrirex.mip.views;

import edu.torrirex.mip.MIPImagePlugin;
import edu.torrirex.mip.component.canvas.AffineImageCanvas;
import edu.torrirex.mip.component.canvas.IImageObserver;
import edu.torrirex.mip.gui.HistogramPanel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

/**
 * Shows the histograms of the image view's image, or of its selection, and follows their changes.
 */
public class HistogramView extends ViewPart implements IImageObserver {

	public HistogramPanel panel;

	/**
	 * An image view that already exists registered no histogram view, so this view registers
	 * itself with it and loads its image.
	 */
	public void createPartControl(Composite parent) {
		panel = new HistogramPanel(parent, SWT.NONE);
		// The plugin's image view, or null when none is open.
		ImageView iv = MIPImagePlugin.view;
		if (iv != null && iv.imagePanel != null) {
			iv.registerImageObserver(this);
			// The canvas data may be null, which gives empty histograms.
			panel.reloadImage(iv.imagePanel.imageCanvas.getImageData());
		}
	}

	public void setFocus() {
		panel.setFocus();
	}

	public void dispose() {
		ImageView iv = MIPImagePlugin.view;
		// Same test as in createPartControl, so only a view that registered removes itself.
		if (iv != null && iv.imagePanel != null)
			iv.removeImageObserver(this);
		super.dispose();
	}

	public void onImageChanged(AffineImageCanvas imgCanvas, ImageData imgData) {
		// Notifications can still arrive after the panel's widget is disposed.
		if (!panel.isDisposed())
			panel.reloadImage(imgData);
	}

	public void onSelectionChanged(AffineImageCanvas imgCanvas, Rectangle rect) {
		if (!panel.isDisposed())
			panel.setSelectRect(rect);
	}
}

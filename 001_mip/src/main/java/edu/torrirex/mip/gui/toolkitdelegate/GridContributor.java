/*
 * Paints a dashed red grid over the canvas image after the normal paint. postPaint works in image
 * coordinates and maps each line's end points through the canvas transform. It then restores the
 * line style, width and foreground that it changed. The canvas must be set through setCanvas
 * before any painting happens.
 */
package edu.torrirex.mip.gui.toolkitdelegate;

import edu.torrirex.mip.component.canvas.IPaintContributor;
import edu.torrirex.mip.component.canvas.SWT2dUtil;
import edu.torrirex.mip.gui.ImageProcessCanvas;

import java.awt.geom.AffineTransform;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

public class GridContributor implements IPaintContributor {

	/**
	 * The spacing is in image pixels, not screen pixels, because the points are transformed
	 * afterwards.
	 */
	private final int GRID_SIZE = 40;
	ImageProcessCanvas canvas;

	/* (non-Javadoc)
         * @see edu.torrirex.mip.component.canvas.IPaintContributor#prePaint(org.eclipse.swt.graphics.GC)
         */
	@Override
	public void prePaint(GC gc) {
		// nothing to do here
	}

	/* (non-Javadoc)
         * @see edu.torrirex.mip.component.canvas.IPaintContributor#paint(org.eclipse.swt.graphics.GC)
         */
	@Override
	public void paint(GC gc) {
		// nothing to do here
	}

	/* (non-Javadoc)
         * @see edu.torrirex.mip.component.canvas.IPaintContributor#postPaint(org.eclipse.swt.graphics.GC)
         */
	@Override
	public void postPaint(GC gc) {
		Image sourceImage = canvas.getSourceImage();
		// With no image, or a disposed one, there is nothing to draw a grid over.
		if (sourceImage == null || sourceImage.isDisposed()) {
			return;
		}
		AffineTransform transform = canvas.getTransform();
		Rectangle imageBound = sourceImage.getBounds();

		// These are saved so the graphics context is handed back unchanged to whatever paints
		// next.
		int lineStyle = gc.getLineStyle();
		int lineWidth = gc.getLineWidth();
		Color foreColor = gc.getForeground();

		// A new Color is an SWT resource, so it is disposed at the end of this method.
		Color newColor = new Color(canvas.getDisplay(), 255, 0, 0);
		gc.setLineWidth(1);
		gc.setLineStyle(SWT.LINE_DASHDOTDOT);
		gc.setForeground(newColor);
		// draw vertical lines
		for (int i = 1; i <= imageBound.width / GRID_SIZE; i++) {
			Point p1 = SWT2dUtil.transformPoint2(transform, new Point(i * GRID_SIZE, 0));
			Point p2 = SWT2dUtil.transformPoint2(transform, new Point(i * GRID_SIZE, imageBound.height));
			gc.drawLine(p1.x, p1.y, p2.x, p2.y);
		}
		// draw horizontal lines
		for (int i = 1; i <= imageBound.height / GRID_SIZE; i++) {
			Point p1 = SWT2dUtil.transformPoint2(transform, new Point(0, i * GRID_SIZE));
			Point p2 = SWT2dUtil.transformPoint2(transform, new Point(imageBound.width, i * GRID_SIZE));
			gc.drawLine(p1.x, p1.y, p2.x, p2.y);
		}
		gc.setLineStyle(lineStyle);
		gc.setLineWidth(lineWidth);
		gc.setForeground(foreColor);
		newColor.dispose();
	}

	public ImageProcessCanvas getCanvas() {
		return canvas;
	}

	public void setCanvas(ImageProcessCanvas canvas) {
		this.canvas = canvas;
	}
}

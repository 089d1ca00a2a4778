/*
 * Listener told of a canvas's new image data or changed selection rectangle, each callback naming
 * the canvas it came from.
 */
package edu.torrirex.mip.component.canvas;

import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Rectangle;

public interface IImageObserver
{
	public void onImageChanged(AffineImageCanvas imgCanvas, ImageData imgData);
	public void onSelectionChanged(AffineImageCanvas imgCanvas, Rectangle rect);
}

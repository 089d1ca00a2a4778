/*
 * Listener with zoom and synchronize callbacks, each receiving the affected canvas.
 */
package edu.torrirex.mip.component.canvas;

public interface IDrawObserver
{
	public void onZoom(AffineImageCanvas imgCanvas);
	public void onSynchronize(AffineImageCanvas imgCanvas);
}

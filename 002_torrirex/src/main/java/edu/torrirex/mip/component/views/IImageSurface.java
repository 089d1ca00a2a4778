/*
 * Declares a surface that hands out an SWT image with paired horizontal and vertical double
 * values, takes scroll and zoom calls, and reports whether it is disposed, focused and visible.
 */
package edu.torrirex.mip.component.views;

import org.eclipse.swt.graphics.Image;

public interface IImageSurface
{
  public Image getImage();

  public double getTX();

  public double getTY();

  public double getSX();

  public double getSY();

  public double getScaleX();

  public double getScaleY();

  public void onTVScroll(double tx, double ty);

  public void onTVZoom(double newSX, double newSY);

  public boolean isDisposed();

  public boolean isFocused();

  public boolean isVisible();

}

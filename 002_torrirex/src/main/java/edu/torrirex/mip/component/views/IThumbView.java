package edu.torrirex.mip.component.views;

import org.eclipse.swt.graphics.Image;

/**
 * A small overview of an image surface. It keeps its own zoom and scroll in step with that
 * surface.
 */
public interface IThumbView
{
  /**
   * Shows the 'zoom' effect on the thumbview based on the new Scale-x and the
   * new Scale-y
   * 
   * @param newScaleX
   * @param newScaleY
   */
  public void onISZoom(double newScaleX, double newScaleY);

  /**
   * Shows the 'scroll' effect on the thumbview based on the new Translate-x,
   * the new Translate-y, the new Scale-x, and the new Scale-y.
   * 
   * @param newTx
   * @param newTy
   * @param newSX
   * @param newSY
   */
  public void onISScroll(double newTx, double newTy, double newSX, double newSY);

  /**
   * Synchronizes the zoom between the two views using the actual input. (This
   * guarantees the scales are the same between the two view since the canvas
   * does not draw at the absoluate dimensions we set)
   * 
   * @param currentSX
   * @param currentSY
   */
  public void synchronizeZoom(double currentSX, double currentSY);

  /**
   * Repaints the thumbview.
   */
  public void repaint();

  /**
   * Changes the thumb view if the image has changed
   * 
   * @param newImage
   * @param newTx
   * @param newTy
   * @param newSX
   * @param newSY
   * @param canvas_sX
   * @param canvas_sY
   */
  public void setImage(Image newImage, double newTx, double newTy, double newSX, double newSY, double canvas_sX, double canvas_sY);

  /**
   * Returns whether or not the object is disposed
   * 
   * @return true if the object is disposed
   */
  public boolean isDisposed();

}

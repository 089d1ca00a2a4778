/*
 * Extends the image canvas with a cached ImageData copy of the shown image and single-step undo
 * and redo snapshots. It can also merge a processed result into only the user's selection.
 * Processing code reads getImageData, computes a new ImageData and hands it to reloadSelectImage.
 * Writes go through setImageData, which updates the superclass and the cache together. The backup
 * methods copy the current data so later edits do not alter the saved snapshot.
 */
package edu.torrirex.mip.gui;

import edu.torrirex.mip.component.canvas.SWT2dUtil;
import edu.torrirex.mip.component.canvas.SWTImageCanvas;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Composite;

public class ImageProcessCanvas extends SWTImageCanvas {

	/**
	 * When set, this takes priority over the source image in getImageData.
	 */
	private ImageData imageData = null;

	private ImageData undoData = null;
	private ImageData redoData = null;
	
	public ImageData getImageData() {
		if (imageData != null)
			return imageData;
		if (sourceImage == null)
			return null;
		return sourceImage.getImageData();
	}

	public void setImageData(ImageData id) {
		super.setImageData(id);
		imageData = id;
	}
	
	public Image reloadImage(String path) {
		
		try {
			super.reloadImage(path);
			if (sourceImage != null) {
				// Caches a 32-bit-depth copy so later getImageData calls return that format rather
				// than the file's own.
				imageData = SWT2dUtil
						.createDepth32Data(sourceImage.getImageData());
			}
		} catch (Exception ex) {
			// Any load or conversion failure is printed and the method returns null, leaving the
			// cache as it was.
			System.out.println("Incorrect file format!");
			return null;
		}
		return sourceImage;
	}

	public ImageProcessCanvas(Composite parent) {
		super(parent);
	}

	public ImageProcessCanvas(Composite parent, int style) {
		super(parent, style);
	}

	
	public ImageData getRedoData() {
		return redoData;
	}

	public ImageData getUndoData() {
		return undoData;
	}

	public void backupUndoData() {
		ImageData src = getImageData();
		// Clones the data so later edits to the live image do not alter the snapshot; each backup
		// replaces the previous one.
		if(src != null) undoData = (ImageData)src.clone();
	}
	
	public void restoreFromUndo() {
		setImageData(undoData);
		// Clears the snapshot after using it, so undo is one step deep.
		undoData = null;	
	}
	public void backupRedoData() {
		ImageData src = getImageData();
		if(src != null) redoData = (ImageData)src.clone();
		
	}
	public void restoreFromRedo() {
		setImageData(redoData);
		redoData = null;
	}
	
	/**
	 * Only update the region selected by user, if there's any.
	 * @param rslt the processed image data
	 */
	public void reloadSelectImage(ImageData rslt) {

		// With no selection, or one of zero width or height, the whole result replaces the image.
		if(selectRect == null
				|| (selectRect.width == 0 || selectRect.height == 0)){
			setImageData(rslt);
			return;
		}

		// Otherwise the current data is the target that setSubImage receives along with the result
		// and the rectangle, and it is then set back so the canvas shows the change.
		ImageData srcData = getImageData();
		SWT2dUtil.setSubImage(srcData, rslt, selectRect);
		setImageData(srcData);
	}
	
	public void initContextMenu(IMenuManager manager) {
		super.initContextMenu(manager);
	}

}

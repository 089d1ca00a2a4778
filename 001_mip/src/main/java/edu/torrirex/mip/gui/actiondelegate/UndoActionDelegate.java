package edu.torrirex.mip.gui.actiondelegate;

import edu.torrirex.mip.gui.ImageProcessCanvas;

import org.eclipse.jface.action.IAction;

/**
 * Restores the image from undo data, keeping the current image for redo.
 */
public class UndoActionDelegate extends AbstractViewActionDelegate {

	public void run(IAction action) {
		ImageProcessCanvas imageCanvas = view.imagePanel.imageCanvas;
		run(imageCanvas);
	}

	/**
	 * Static so the step can run on a canvas without going through an action.
	 */
	public static void run(ImageProcessCanvas imageCanvas) {
		// Does nothing when no undo data exists; the current image is backed up before it is
		// overwritten.
		if (imageCanvas.getUndoData() != null) {
			// saves current image data as redo data
			imageCanvas.backupRedoData();

			// copy the undo data back to the image
			imageCanvas.restoreFromUndo();
			imageCanvas.redraw();
		}
	}
}

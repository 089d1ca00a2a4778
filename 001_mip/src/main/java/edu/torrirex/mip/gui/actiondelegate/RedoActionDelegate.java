package edu.torrirex.mip.gui.actiondelegate;

import edu.torrirex.mip.gui.ImageProcessCanvas;

import org.eclipse.jface.action.IAction;

/**
 * Restores the image from redo data, keeping the current image for undo.
 */
public class RedoActionDelegate extends AbstractViewActionDelegate {

	public void run(IAction action) {
		ImageProcessCanvas imageCanvas = view.imagePanel.imageCanvas;
		run(imageCanvas);
	}

	/**
	 * Static so the step can run on a canvas without going through an action.
	 */
	public static void run(ImageProcessCanvas imageCanvas) {
		// Does nothing when no redo data exists.
		if(imageCanvas.getRedoData() != null) {
			// saves current image data as undo data
			imageCanvas.backupUndoData();
			
			// copy the redo data back to the image
			imageCanvas.restoreFromRedo();
			imageCanvas.redraw();
		}		
	}
}

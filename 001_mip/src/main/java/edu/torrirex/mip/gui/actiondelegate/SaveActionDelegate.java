/*
 * Forwards the save action to the hosting view's canvas through onFileSave.
 */
package edu.torrirex.mip.gui.actiondelegate;

import org.eclipse.jface.action.IAction;

public class SaveActionDelegate extends AbstractViewActionDelegate {

	public void run(IAction action) {
		view.imagePanel.imageCanvas.onFileSave();
	}
}

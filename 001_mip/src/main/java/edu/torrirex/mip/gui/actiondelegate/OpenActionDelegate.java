/*
 * Forwards the open action to the hosting view's canvas through onFileOpen; init only defers to
 * the base class, which keeps that view.
 */
package edu.torrirex.mip.gui.actiondelegate;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IViewPart;

public class OpenActionDelegate extends AbstractViewActionDelegate {

	/*
	 * (non-Javadoc)
	 * 
	 * @see edu.torrirex.mip.gui.actiondelegate.AbstractViewActionDelegate#init(org.
	 * eclipse.ui.IViewPart)
	 */
	@Override
	public void init(IViewPart viewPart) {
		super.init(viewPart);
	}

	public void run(IAction action) {
		view.imagePanel.imageCanvas.onFileOpen();
	}
}

/*
 * Base for view action delegates: it keeps the hosting ImageView from init so subclasses can reach
 * its image panel, and ignores selection changes.
 */
package edu.torrirex.mip.gui.actiondelegate;

import edu.torrirex.mip.views.ImageView;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

public abstract class AbstractViewActionDelegate implements IViewActionDelegate {
	protected ImageView view = null;

	@Override
	public void init(IViewPart viewPart) {
		// Any other kind of part leaves view null.
		if (viewPart instanceof ImageView) {
			this.view = (ImageView) viewPart;
		}
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
	}
}

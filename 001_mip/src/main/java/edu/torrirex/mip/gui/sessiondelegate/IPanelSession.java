/*
 * An image session that also holds the ImagePanel it serves.
 */
package edu.torrirex.mip.gui.sessiondelegate;

import edu.torrirex.mip.component.canvas.session.IImageSession;
import edu.torrirex.mip.gui.ImagePanel;

public interface IPanelSession extends IImageSession {
	public void setPanel(ImagePanel panel);
	public ImagePanel getPanel();
}

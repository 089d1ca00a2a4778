/*
 * Extends the default canvas session so that the first mouse move or key press runs the panel's
 * tab-key handling, once.
 */
package edu.torrirex.mip.gui.sessiondelegate;

import edu.torrirex.mip.component.canvas.session.DefaultSession;
import edu.torrirex.mip.gui.ImagePanel;

import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseEvent;

public class DefaultMIPSession extends DefaultSession {
	/**
	 * This flag is static, so the one-time trigger is shared by every instance: once any session
	 * fires it, none fires again.
	 */
	static boolean firstRun = true;
	private ImagePanel panel;

	@Override
	public void mouseMove(MouseEvent e) {
		super.mouseMove(e);
		if (firstRun) {
			firstRun = false;
			if (panel != null) {
				panel.onTabKey();
			}
		}
	}

	@Override
	public void keyPressed(KeyEvent e) {
		super.keyPressed(e);
		if (firstRun) {
			firstRun = false;
			if (panel != null) {
				panel.onTabKey();
			}
		}
	}

	public void setPanel(ImagePanel panel) {
		this.panel = panel;
	}
}

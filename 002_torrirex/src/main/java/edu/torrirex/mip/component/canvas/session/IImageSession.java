package edu.torrirex.mip.component.canvas.session;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.graphics.Cursor;

/**
 * A canvas interaction mode that receives the canvas's mouse, motion and key events between
 * beginSession and endSession.
 */
public interface IImageSession extends MouseListener, MouseMoveListener,
		KeyListener
{

	/**
	 * called while current session is about to start
	 */
	public void beginSession(Object canvas);	
	/**
	 * called while current session is ended up
	 */
	public void endSession();
	
	/**
	 * called while current session invoked
	 */	
	public void run();

	/**
	 * called to retrieve current session id
	 * 
	 * @return Session ID
	 */
	public String getSessionID();

	public void setSessionID(String iD);

	public String getSessionPrompt();

	public void setSessionPrompt(String prompt);

	public String getSessionToolTip();

	public void setSessionToolTip(String toolTip);

	/**
	 * BasicSelectSession builds a new Cursor on every call, and the caller must dispose it.
	 */
	public Cursor getSessionCursor();

	public void setSessionCursor(Cursor cursor);

	public ImageDescriptor getSessionIcon();

	public void setSessionIcon(ImageDescriptor icon);

	public void setSessionSelected(boolean sessionSelected);

	public boolean isSessionSelected();

	/**
	 * add a menu manager and its entities
	 * 
	 * @param menuMgr
	 *            passed menu manager
	 */
	public void initContextMenu(IMenuManager menuMgr);
}

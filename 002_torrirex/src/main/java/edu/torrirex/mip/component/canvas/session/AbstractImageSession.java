package edu.torrirex.mip.component.canvas.session;

import edu.torrirex.mip.component.canvas.SessionedImageCanvas;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Cursor;

/**
 * Base of the image sessions: keeps id, prompt, tooltip, cursor, icon and selected flag, and the
 * canvas the session runs on. The listener methods do nothing until overridden.
 */
public abstract class AbstractImageSession implements IImageSession
{
	/**
	 * The canvas passed to beginSession, or null before it.
	 */
	protected SessionedImageCanvas sessionCanvas;

	private String sessionID;

	private String sessionPrompt;

	private String sessionToolTip;

	/**
	 * This class never disposes the cursor. SessionedImageCanvas disposes the one it took when it
	 * is replaced or the canvas is disposed.
	 */
	private Cursor sessionCursor;

	private ImageDescriptor sessionIcon;

	private boolean sessionSelected;

	/**
	 * Without an id, getSessionID returns null until setSessionID is called.
	 */
	public AbstractImageSession()
	{
	}

	public AbstractImageSession(String id)
	{
		sessionID = id;
	}

	public void beginSession(Object canvas)
	{
		// Any other object is ignored and sessionCanvas keeps its previous value, null if the
		// session never began.
		if (canvas instanceof SessionedImageCanvas)
			sessionCanvas = (SessionedImageCanvas) canvas;
	}

	/**
	 * Does nothing by default. sessionCanvas stays set after the session ends.
	 */
	public void endSession()
	{
	}

	public void run()
	{
	}

	public String getSessionID()
	{
		return sessionID;
	}

	public void setSessionID(String iD)
	{
		sessionID = iD;
	}

	public String getSessionPrompt()
	{
		return sessionPrompt;
	}

	public void setSessionPrompt(String prompt)
	{
		sessionPrompt = prompt;
	}

	public String getSessionToolTip()
	{
		return sessionToolTip;
	}

	public void setSessionToolTip(String toolTip)
	{
		sessionToolTip = toolTip;
	}

	/**
	 * Returns the cursor set by setSessionCursor, null (the default cursor) if none.
	 */
	public Cursor getSessionCursor()
	{
		return sessionCursor;
	}

	public void setSessionCursor(Cursor cursor)
	{
		sessionCursor = cursor;
	}

	public ImageDescriptor getSessionIcon()
	{
		return sessionIcon;
	}

	public void setSessionIcon(ImageDescriptor icon)
	{
		sessionIcon = icon;
	}

	public void setSessionSelected(boolean sessionSelected)
	{
		this.sessionSelected = sessionSelected;
	}

	public boolean isSessionSelected()
	{
		return sessionSelected;
	}

	/**
	 * Adds nothing by default. ThumbedImageCanvas calls this after a separator, and only for the
	 * active session.
	 */
	public void initContextMenu(IMenuManager menuMgr)
	{
	}

	public void mouseDoubleClick(MouseEvent e)
	{
	}

	public void mouseDown(MouseEvent e)
	{
	}

	public void mouseUp(MouseEvent e)
	{
	}

	public void mouseMove(MouseEvent e)
	{
	}

	public void keyPressed(KeyEvent e)
	{
	}

	public void keyReleased(KeyEvent e)
	{
	}
}

package edu.torrirex.mip.component.canvas.session;

/**
 * Session with only the AbstractImageSession defaults.
 */
public class DefaultSession extends AbstractImageSession
{
	/**
	 * constructor of derived session must call default constructor of this
	 * class
	 */
	public DefaultSession()
	{
		super();
	}
}

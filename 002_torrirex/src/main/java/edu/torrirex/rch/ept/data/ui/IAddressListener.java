package edu.torrirex.rch.ept.data.ui;

/**
 * Both containers implement this to forward events from the selectors they hold.
 */
public interface IAddressListener
{
	/**
	 Fired by IAddressSelectors when the address upon which they are reporting changes.  The
	 source is passed as the argument.
	 
	 @param source IAddressSelector announcing the change
	 */
	
	public void addressChanged(IAddressSelector source);
}

package edu.torrirex.rch.ept.data;

/**
 * An exception that is thrown when a resource cannot be accessed and no more information
 * can be given.
 * 
 * @see edu.torrirex.rch.ept.data
 */
public class InsufficientPermissionException extends ResourceNotFoundException {
	
	/**
	 * Constructs a new InsufficientPermissionException with a
	 * <code>null</code> message.
	 */
	public InsufficientPermissionException() {
	}
	
	/**
	 * Constructs a new InsufficientPermissionException with
	 * the specified detail message.
	 * 
	 * @param msg The detail message.
	 */
	public InsufficientPermissionException(String msg) {
		// A ResourceNotFoundException subclass, so handlers for missing resources also catch
		// refused access, and the two look alike.
		super(msg);
	}
	
}

package edu.torrirex.rch.ept.data;

/**
 * An exception that is thrown when a null resource address is
 * encountered.
 * 
 * @see edu.torrirex.rch.ept.data
 */
public class NullAddressException extends RuntimeException {
	
	/**
	 * Constructs a new NullAddressException with a
	 * <code>null</code> message.
	 */
	public NullAddressException() {
	}
	
	/**
	 * Constructs a new NullAddressException with
	 * the specified detail message.
	 * 
	 * @param msg The detail message.
	 */
	public NullAddressException(String msg) {
		// Unchecked, so callers are not forced to declare or catch it.
		super(msg);
	}
	
}

package edu.torrirex.rch.ept.data;

/**
 * An exception that is thrown when a protocol requested in a resource address
 * is not recognized.
 * 
 * @see edu.torrirex.rch.ept.data
 */
public class UnknownProtocolException extends RuntimeException {
	
	/**
	 * Constructs a new UnknownProtocolException with a
	 * <code>null</code> message.
	 */
	public UnknownProtocolException() {
	}
	
	/**
	 * Constructs a new UnknownProtocolException with the specified detail
	 * message.
	 * 
	 * @param msg The detail message.
	 */
	public UnknownProtocolException(String msg) {
		// Unchecked. A driver throws it when asked to handle an address for a different protocol.
		super(msg);
	}
	
}

package edu.torrirex.rch.ept.data;

/**
 * An exception that is thrown when an invalid node path is provided.
 * 
 * @see edu.torrirex.rch.ept.data
 */
public class InvalidNodePathException extends DataAccessException {
	
	/**
	 * Constructs a new InvalidNodePathException with a
	 * <code>null</code> message.
	 */
	public InvalidNodePathException() {
	}
	
	/**
	 * Constructs a new InvalidNodePathException with
	 * the specified detail message.
	 * 
	 * @param msg The detail message.
	 */
	public InvalidNodePathException(String msg) {
		// Raised by node-path operations when the given path cannot be resolved in the document.
		super(msg);
	}
	
}

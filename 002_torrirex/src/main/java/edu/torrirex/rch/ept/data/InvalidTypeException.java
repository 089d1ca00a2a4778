package edu.torrirex.rch.ept.data;

/**
 * An exception that is thrown when an incorrect return type is given.
 * 
 * @see edu.torrirex.rch.ept.data
 */
public class InvalidTypeException extends RuntimeException {
	
	/**
	 * Constructs a new InvalidTypeException with a <code>null</code>
	 * message.
	 */
	public InvalidTypeException() {
	}
	
	/**
	 * Constructs a new InvalidTypeException with the specified detail
	 * message.
	 * 
	 * @param msg The detail message.
	 */
	public InvalidTypeException(String msg) {
		// Unchecked, so an invalid RT_* return code can pass through callers that do not declare
		// it.
		super(msg);
	}
	
}

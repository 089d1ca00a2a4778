package edu.torrirex.rch.ept.data;

/**
 * An exception that is thrown when a query is not well
 * formed.
 * 
 * @see edu.torrirex.rch.ept.data
 */
public class MalformedQueryException extends DataAccessException {
	
	/**
	 * Constructs a new MalformedQueryException with a
	 * <code>null</code> message.
	 */
	public MalformedQueryException() {
	}
	
	/**
	 * Constructs a new MalformedQueryException with
	 * the specified detail message.
	 * 
	 * @param msg The detail message.
	 */
	public MalformedQueryException(String msg) {
		// Raised by queryXML and queryCXML when the query text cannot be parsed.
		super(msg);
	}
	
}

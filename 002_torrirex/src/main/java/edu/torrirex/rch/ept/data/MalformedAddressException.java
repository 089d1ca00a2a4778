package edu.torrirex.rch.ept.data;

/**
 * An exception that is thrown when an address for a resource is malformed.
 * 
 * @see edu.torrirex.rch.ept.data
 */
public class MalformedAddressException extends DataAccessException {
	
	/**
	 * Constructs a new MalformedAddressException with a
	 * <code>null</code> message.
	 */
	public MalformedAddressException() {
	}
	
	/**
	 * Constructs a new MalformedAddressException with
	 * the specified detail message.
	 * 
	 * @param msg The detail message.
	 */
	public MalformedAddressException(String msg) {
		// DataLayerEditorInput rewraps this as an IOException when opening streams.
		super(msg);
	}
	
}

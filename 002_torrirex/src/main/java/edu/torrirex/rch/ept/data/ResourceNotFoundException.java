package edu.torrirex.rch.ept.data;

/**
 * An exception that is thrown when a resource cannot be found.
 * 
 * @see edu.torrirex.rch.ept.data
 */
public class ResourceNotFoundException extends DataAccessException {
	
	/**
	 * Constructs a new ResourceNotFoundException with a <code>null</code>
	 * message.
	 */
	public ResourceNotFoundException() {
	}
	
	/**
	 * Constructs a new ResourceNotFoundException with the specified detail
	 * message.
	 * 
	 * @param msg The detail message.
	 */
	public ResourceNotFoundException(String msg) {
		// DirectoryNotFoundException and InsufficientPermissionException extend this, so a handler
		// for it catches both.
		super(msg);
	}
	
}

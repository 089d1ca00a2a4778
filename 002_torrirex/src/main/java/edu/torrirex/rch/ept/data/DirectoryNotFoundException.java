package edu.torrirex.rch.ept.data;

/**
 * An exception that is thrown when a directory cannot be found.
 * 
 * @see edu.torrirex.rch.ept.data
 */
public class DirectoryNotFoundException extends ResourceNotFoundException {

	/**
	 * Constructs a new DirectoryNotFoundException with a
	 * <code>null</code> message.
	 */
	public DirectoryNotFoundException() {
	}

	/**
	 * Constructs a new DirectoryNotFoundException with
	 * the specified detail message.
	 * 
	 * @param msg The detail message.
	 */
	public DirectoryNotFoundException(String msg) {
		// Being a ResourceNotFoundException, it is caught by any handler written for missing
		// resources.
		super(msg);
	}

}

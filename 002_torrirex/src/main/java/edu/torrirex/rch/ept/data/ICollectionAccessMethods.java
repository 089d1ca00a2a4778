package edu.torrirex.rch.ept.data;

import java.io.IOException;
import java.util.regex.Pattern;

/**
 * Collection operations, all keyed by address. A refused create or delete returns false; a
 * malformed address or a repository communication failure throws instead. deleteCollection with
 * force set removes whatever is at the address, collection or not. scanCollection takes a compiled
 * Pattern and can recurse into child collections. Both listing methods return a ResourceList, so
 * results come back sorted by address ignoring case, with addresses differing only in case kept
 * once.
 */
public interface ICollectionAccessMethods {
	
	/**
	 * Determines if the resource at the given address is a collection.
	 * 
	 * @param address The address of the collection.
	 * @return <code>true</code> if the resource at the given address is a
	 * collection.
	 * @throws MalformedAddressException If the address is malformed.
	 * @throws IOException If a communication error occurs with the repository.
	 */
	boolean isCollection(String address) throws MalformedAddressException, IOException;
	
	/**
	 * Creates a new collection at the given address.
	 * 
	 * @param address The address of the collection.
	 * @return <code>true</code> if the resource was created, <code>false</code> if the resource
	 * was not created (for example, if the user does not have permission to access the resource).
	 * @throws MalformedAddressException If the address is malformed.
	 * @throws IOException If a communication error occurs with the repository.
	 */
	boolean createCollection(String address) throws MalformedAddressException, IOException;
	
	/**
	 * Deletes a collection.
	 * 
	 * @param address The address of the collection.
	 * @param force Whether to force the deletion (<code>true</code>) or not (<code>false</code>).
	 * <p><code>true</code> will delete the resource at the address even if it is not a collection.
	 * <code>false</code> will not delete the resource at the address if it is not a collection.</p>
	 * @return <code>true</code> if the resource was deleted, <code>false</code> if the
	 * resource was not deleted (for example, if the user does not have permission to access the
	 * resource).
	 * @throws MalformedAddressException If the address is malformed.
	 * @throws IOException If a communication error occurs with the repository.
	 */
	boolean deleteCollection(String address, boolean force) throws MalformedAddressException, IOException;
	
	/**
	 * Gets the contents of a collection.
	 * 
	 * @param address The address of the collection.
	 * @return A ResourceList of the resources in the collection.
	 * @throws MalformedAddressException If the address is malformed.
	 * @throws ResourceNotFoundException If the collection can not be found.
	 * @throws IOException If a communication error occurs with the repository.
	 */
	ResourceList getCollectionContents(String address) throws MalformedAddressException, ResourceNotFoundException, IOException;

	/**
	 * Searches a collection.
	 * 
	 * @param address The address of the collection.
	 * @param searchPattern The regular expression search pattern.
	 * @param recursive Whether the search should recurse into child collections
	 * (<code>true</code>) or not (<code>false</code>).
	 * @return A ResourceList of the resources found.
	 * @throws MalformedAddressException If the address is malformed.
	 * @throws ResourceNotFoundException If the collection can not be found.
	 * @throws IOException If a communication error occurs with the repository.
	 */
	ResourceList scanCollection(String address, Pattern searchPattern, boolean recursive) throws MalformedAddressException, ResourceNotFoundException, IOException;

}

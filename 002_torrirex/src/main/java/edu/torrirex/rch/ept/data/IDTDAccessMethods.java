package edu.torrirex.rch.ept.data;

import java.io.IOException;

/**
 * storeDTD returns false when the store is refused, and only reading declares
 * ResourceNotFoundException. saveActions decides whether any actions tied to the DTD are saved
 * with it.
 */
public interface IDTDAccessMethods {

	/**
	 * Gets a DTD from the repository.
	 * 
	 * @param address The address of the DTD.
	 * @return The DTD text.
	 * @throws MalformedAddressException If the address is malformed.
	 * @throws ResourceNotFoundException If the given address cannot be found.
	 * @throws IOException If a communication error occurs with the repository.
	 */
	String getDTD(String address) throws MalformedAddressException, ResourceNotFoundException, IOException;
	
	/**
	 * Stores a DTD onto the repository.
	 * 
	 * @param address The address of the DTD.
	 * @param dtd The DTD text.
	 * @param saveActions Whether to save any actions associated with the DTD (<code>true</code>)
	 * or not (<code>false</code>).
	 * @return <code>true</code> if the resource was created or changed, <code>false</code> if the
	 * resource was not created or changed (for example, if the user does not have permission to
	 * access the resource).
	 * @throws MalformedAddressException If the address is malformed.
	 * @throws IOException If a communication error occurs with the repository.
	 */
	boolean storeDTD(String address, String dtd, boolean saveActions) throws MalformedAddressException, IOException;
	
}

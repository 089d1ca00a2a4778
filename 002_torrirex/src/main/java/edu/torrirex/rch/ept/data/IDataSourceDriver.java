package edu.torrirex.rch.ept.data;

import edu.torrirex.rch.ept.data.ui.IAddressSelector;

/**
 * This interface describes the methods needed to access data.  These methods should
 * be as generic as possible so that the data source is not restricted.
 * 
 * @see edu.torrirex.rch.ept.data.IDataAccessMethods
 */
public interface IDataSourceDriver extends IDataAccessMethods {
	
	/**
	 * Gets the protocol identifier that this driver is for.
	 * 
	 * @return The protocol identifier.
	 */
	String getProtocolIdentifier();
	
	/**
	 * Sets the protocol identifier that this driver is for.
	 * 
	 * @param protocolIdentifier The protocol identifier.
	 */
	void setProtocolIdentifier(String protocolIdentifier);
	
	/**
	 * Gets the name of the repository.
	 * 
	 * @return The name of the repository.
	 */
	String getName();
	
	/**
	 * Sets the name of the repository.
	 * 
	 * @param name The name of the repository.
	 */
	void setName(String name);
	
	/**
	 * Gets the human identifiable name of the IDataSourceDriver.  For example, "local file
	 * system" or "HAPI server".
	 * 
	 * @return The human identifiable name of the IDataSourceDriver.
	 * 
	 * @see java.lang.Object#toString()
	 */
	String toString();
	
	/**
	 * Returns the address selector to be used with this driver.
	 * 
	 * @return The address selector to be used with this driver.
	 */
	IAddressSelector getAddressSelector();
	
}

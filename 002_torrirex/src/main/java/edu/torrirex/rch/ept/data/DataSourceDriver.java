package edu.torrirex.rch.ept.data;

/**
 * An abstract class implementation of the IDataSourceDriver interface.
 * 
 * @see IDataSourceDriver
 * @see edu.torrirex.rch.ept.data.DataFactory
 */
public abstract class DataSourceDriver implements IDataSourceDriver {
	/**
	 * Both fields start null and stay so until the setters are called. stripProtocolFromAddress
	 * needs the protocol identifier set before it runs.
	 */
	private String protocolIdentifier = null;
	private String name = null;
	
	/**
	 * A no-argument constructor, so the protocol and name are always supplied through the setters
	 * afterward.
	 */
	public DataSourceDriver(){}
	
	/**
	 * Sets the protocol identifier that this driver is for.  The protocol identifier is
	 * the protocol in the address (e.g. "dsed" in the address "dsed://path/to/resource").
	 * 
	 * @param protocolIdentifier The protocol identifier.
	 * 
	 * @see IDataSourceDriver#setProtocolIdentifier(String)
	 */
	public void setProtocolIdentifier(String protocolIdentifier) {
		this.protocolIdentifier = protocolIdentifier;
	}
	
	/**
	 * Gets the protocol identifier that this driver is for.
	 * 
	 * @return The protocol identifier.
	 * 
	 * @see IDataSourceDriver#getProtocolIdentifier()
	 */
	public String getProtocolIdentifier() {
		return protocolIdentifier;
	}
	
	/**
	 * Strips the protocol from the specified address and gets just the address.
	 * 
	 * @param address The address to pull the strip from.
	 * @return The same address without the protocol identifier.
	 * @throws MalformedAddressException If the address is malformed.
	 * @throws UnknownProtocolException If the protocol does not match this driver's.
	 * 
	 * @see edu.torrirex.rch.ept.data.DataFactory
	 * @see IDataConstants#SEP_PROTOCOL
	 */
	protected String stripProtocolFromAddress(String address) throws MalformedAddressException, UnknownProtocolException {
		int index = address.indexOf(IDataConstants.SEP_PROTOCOL);
		if (index != -1) {
			String protocol = address.substring(0, index);
			// An address for another protocol raises UnknownProtocolException, which is unchecked.
			if (protocolIdentifier.equalsIgnoreCase(protocol)) {
				return address.substring(index + IDataConstants.SEP_PROTOCOL.length());
			}
			else {
				throw new UnknownProtocolException("Driver for protocol '" + protocolIdentifier + "' "
					+ "got request for protocol '" + protocol + "'");
			}
		}
		else {
			// An address without any "://" is malformed, and the exception message is the address
			// itself.
			throw new MalformedAddressException(address);
		}
	}
	
	/**
	 * Sets the name of the repository.
	 * 
	 * @param name The name of the repository.
	 * 
	 * @see edu.torrirex.rch.ept.data.IDataSourceDriver#setName(String)
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Gets the name of the repository.
	 * 
	 * @return The name of the repository.
	 * 
	 * @see edu.torrirex.rch.ept.data.IDataSourceDriver#getName()
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Gets the name of the repository.
	 * 
	 * @return The name of the repository.
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// toString gives the repository name, so it returns null until setName has been called.
		return name;
	}
}

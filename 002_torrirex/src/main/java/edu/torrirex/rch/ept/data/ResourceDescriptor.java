package edu.torrirex.rch.ept.data;

/**
 * A descriptor that defines a particular resource.
 * 
 * @see edu.torrirex.rch.ept.data
 */
public class ResourceDescriptor implements Comparable {
	
	private String address;
	private short type;
	
	static public final short R_UNKNOWN = -1;
	static public final short R_COLLECTION = 0;
	static public final short R_TEXT = 1;
	static public final short R_XML = 2;
	static public final short R_DTD = 3;
	static public final short R_IMAGE = 4;
	
	
	/**
	 * Create a new descriptor to the resource at the given address.
	 * 
	 * @param address The address of the resource.
	 * @throws NullAddressException If the address is null.
	 * @throws UnknownProtocolException If the protocol in the address is
	 * unknown.
	 * @throws MalformedAddressException If the address is malformed.
	 */
	public ResourceDescriptor(String address) throws NullAddressException, UnknownProtocolException, MalformedAddressException {
		if (address == null)
			throw new NullAddressException();
		// The type is fixed at construction, so a later change to the resource is not reflected.
		this.address = address;
		
		// determine the type of the resource
		type = getTypeFromAddress();
	}
	
	/**
	 * Gets the type from the address.  If the address does not contain a known type,
	 * this method returns ResourceDescriptor.R_UNKNOWN.
	 * 
	 * @return The type of resource represented by the address.  One of the ResourceDescriptor.R_*
	 * constant values.
	 */
	private short getTypeFromAddress() {
		// The collection test runs first and swallows any failure. A collection whose name ends in
		// ".xml" is still R_COLLECTION, and a failed lookup falls back to the extension.
		try {
			if (DataFactory.getInstance().isCollection(address))
				return R_COLLECTION;
		} catch (Exception e) {}
		
		// get the extension
		int index = address.lastIndexOf(IDataConstants.SEP_EXTENSION);
		String extension = address.substring(index + 1, address.length());
		
		// The checks run in this order, and the first matching list decides the type.
		if (matches(extension, IDataConstants.EXT_TEXT))
			return R_TEXT;
		else if (matches(extension, IDataConstants.EXT_XML))
			return R_XML;
		else if (matches(extension, IDataConstants.EXT_DTD))
			return R_DTD;
		else if (matches(extension, IDataConstants.EXT_IMAGE))
			return R_IMAGE;
		else {
			return R_UNKNOWN;
		}
	}
	
	/**
	 * Determines if the given string matches any of the extensions.
	 * 
	 * @param extension The extension to match.
	 * @param validExtensions An array of valid extensions.
	 * @return <code>true</code> if the extension matches a valid extension.
	 */
	private boolean matches(String extension, String[] validExtensions) {
		// The comparison ignores case, so "Xml" matches "XML".
		for (int i = 0; i < validExtensions.length; i++)
			if (extension.equalsIgnoreCase(validExtensions[i]))
				return true;
		return false;
	}
	
	/**
	 * Gets the resource's address.
	 * 
	 * @return The resource's address.
	 */
	public String getAddress() {
		return address;
	}
	
	/**
	 * Gets the resource's type.
	 * 
	 * @return The resource's type.  One of the ResourceDescriptor.R_* constant values.
	 */
	public short getType() {
		return type;
	}
	
	/**
	 * Gets the resource's name.
	 * 
	 * @return The resource's name.  That is the stuff after the last IDataConstants.SEP_MAJOR
	 * in the address.  If the resource is a collection, then this method will chop off the
	 * trailing separator character and return the name of the collection.
	 */
	public String getName() {
		int index;
		if (address.endsWith(IDataConstants.SEP_MAJOR)) {
			index = address.lastIndexOf(IDataConstants.SEP_MAJOR);
			index = address.lastIndexOf(IDataConstants.SEP_MAJOR, index - 1);
		}
		else {
			index = address.lastIndexOf(IDataConstants.SEP_MAJOR);
		}
		String name = address.substring(index + 1, address.length() - (address.endsWith(IDataConstants.SEP_MAJOR) ? 1 : 0));
		return name;
	}
	
	/**
	 * Determines if this description is referring to a collection (directory) or
	 * not.
	 * 
	 * @return <code>true</code> if this description is referring to a collection
	 * (directory).
	 */
	public boolean isCollection() {
		if (type == R_COLLECTION)
			return true;
		else
			return false;
	}
	
	/**
	 * Compares this object to another ResourceDescriptor.
	 * 
	 * @param object The ResourceDescriptor object to compare.
	 * @return Returns a negative integer value if this object comes before the
	 * other object, <code>0</code> if the objects are the same, or a positive
	 * integer value if this object comes after the other object, based on a
	 * case insensitive lexicographical ordering of the two objects' addresses.
	 */
	public int compareTo(Object object) {
		if (object instanceof ResourceDescriptor) {
			ResourceDescriptor rd = (ResourceDescriptor) object;
			// Only addresses are compared, ignoring case, so a ResourceList keeps one of "A.txt"
			// and "a.txt" whatever their types.
			return address.compareToIgnoreCase(rd.getAddress());
		}
		else {
			// Comparing with any other class throws AssertionError, an Error rather than
			// ClassCastException.
			throw new AssertionError("ResourceDescriptor cannot be compared to an object of class: " + object.getClass());
		}
	}
	
}

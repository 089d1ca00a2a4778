package edu.torrirex.rch.ept.data;

/**
 * This interface defines the methods used to access the data in a repository.
 *
 * @see edu.torrirex.rch.ept.data.IDataSourceDriver
 */
public interface IDataAccessMethods extends ITextAccessMethods, IDTDAccessMethods, IImageAccessMethods,
		ICollectionAccessMethods, IXMLAccessMethods, IConcurrentXMLAccessMethods, IGenericResourceAccessMethods {

	/**
	 * The flag to indicate the end of file has been reached during a read.
	 */
	static final int EOF = -1;
	
	/**
	 * Specifies that an XML statement should return the result as an
	 * XML document.
	 */
	static final short RT_DOCUMENT = 0;
	
	/**
	 * Specifies that an XML statement should return the result as a
	 * list of nodes.  Each object in the list will be of type Node.
	 */
	static final short RT_NODELIST = 1;
	
	/**
	 * Specifies that an XML statement should return the result as a
	 * list of strings, with each object in the list being of type
	 * String.
	 */
	static final short RT_STRINGS = 2;
	
}

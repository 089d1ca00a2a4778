package edu.torrirex.rch.ept.data;

import java.io.IOException;

import org.dom4j.Node;

public interface IConcurrentXMLAccessMethods {

	/**
	 * Gets concurrent XML from the given node in an XML document.
	 * 
	 * @param address The address of the XML document.
	 * @param node An array of nodes, starting from the root.  The last index in the array
	 * is the node you are requesting.
	 * @return The concurrent XML text, or <code>null</code> if there is no version data
	 * defined at the given node and no ancestor has been versioned.
	 * @throws MalformedAddressException If the address is malformed.
	 * @throws ResourceNotFoundException If the given address cannot be found.
	 * @throws IOException If a communication error occurs with the repository.
	 */
	String getCXML(String address, String[] node) throws MalformedAddressException, ResourceNotFoundException, IOException;

	/**
	 * Stores or inserts concurrent XML into the given node in an XML document.
	 * 
	 * @param address The address of the XML document.
	 * @param node An array of nodes, starting from the root.  The last index in the array
	 * is the node you are storing XML into.
	 * @param cxml The concurrent XML text to store.
	 * @param overwriteChildren Whether to overwrite the children (<code>true</code>) or not
	 * (<code>false</code>).
	 * @return <code>true</code> if the resource was changed, <code>false</code> if the resource was
	 * not changed (for example, if the user does not have permission to access the resource).
	 * @throws MalformedAddressException If the address is malformed.
	 * @throws IOException If a communication error occurs with the repository.
	 */
	boolean storeCXML(String address, String[] node, String cxml, boolean overwriteChildren) throws MalformedAddressException, IOException;

	/**
	 * Inserts an XML node into the parent node using concurrent XML.
	 * 
	 * @param address The address of the resource.
	 * @param parentNode The path of the parent node, starting from the document's root.
	 * @param afterNode The name of the sibling node that the child node should be
	 * added after, or if the sibling node name cannot be found, then the node should
	 * be the last node.  Set this value to <code>null</code> to add to the end of the list
	 * of child nodes.
	 * @param node The new node to add.
	 * @throws MalformedAddressException If the address is malformed.
	 * @throws ResourceNotFoundException If the given address cannot be found.
	 * @throws InvalidNodePathException If an invalid node path is given.
	 * @throws IOException If a communication error occurs with the repository.
	 */
	void insertCXML(String address, String parentNode, String afterNode, Node node) throws MalformedAddressException, ResourceNotFoundException, InvalidNodePathException, IOException;

	/**
	 * Replaces an XML node with another node using concurrent XML.
	 * 
	 * @param address The address of the resource.
	 * @param parentNode The path of the parent node, starting from the document's root.
	 * @param oldNode The name of the node to replaces.  Use <code>#document</code> to replace
	 * the root of the document.
	 * @param node The new node to insert.
	 * @throws MalformedAddressException If the address is malformed.
	 * @throws ResourceNotFoundException If the given address cannot be found.
	 * @throws InvalidNodePathException If an invalic node path is given.
	 * @throws IOException If a communication error occurs with the repository.
	 */
	void replaceCXML(String address, String parentNode, String oldNode, Node node) throws MalformedAddressException, ResourceNotFoundException, InvalidNodePathException, IOException;

	/**
	 * Deletes an XML node from the parent node using concurrent XML.
	 * 
	 * @param address The address of the resource.
	 * @param parentNode The path of the parent node, starting from the document's root.
	 * @param node The name of the node to delete.
	 * @return <code>true</code> if the resource was changed, <code>false</code> if the resource was
	 * not changed (for example, if the user does not have permission to access the resource).
	 * @throws MalformedAddressException If the address is malformed.
	 * @throws ResourceNotFoundException If the given address cannot be found.
	 * @throws InvalidNodePathException If an invalid node path is given.
	 * @throws IOException If a communication error occurs with the repository.
	 */
	boolean deleteCXML(String address, String parentNode, String node) throws MalformedAddressException, ResourceNotFoundException, InvalidNodePathException, IOException;

	/**
	 * Replaces the contents of a node with new text using concurrent XML.  This method is
	 * useful when a node contains a large amount of text and it is simpler to replace the
	 * entire content of the node with specific text instead of breaking the change into
	 * multiple small changes (which would be the case if the insertCXML or storeCXML
	 * methods were used instead).
	 * 
	 * @param address The address of the XML document.
	 * @param offset The character offset into the document's text indicating where the new
	 * text should be inserted.  The new text will be inserted <b>before</b> this location.
	 * @param count The number of characters in the document's text to remove before inserting
	 * the new text.  This value must be at least greater than zero and within the bounds of
	 * the document's text.
	 * @param text The new text to insert.  This value must not be <code>null</code>.  If
	 * there is to be no text inserted, use the empty string <code>""</code> instead.
	 * @throws MalformedAddressException If the address is malformed.
	 * @throws ResourceNotFoundException If the given address cannot be found.
	 * @throws IndexOutOfBoundsException If an offset is out of bounds.
	 * @throws IOException If a communication error occurs with the repository.
	 */
	void replaceCXMLContent(String address, int offset, int count, String text) throws MalformedAddressException, ResourceNotFoundException, IndexOutOfBoundsException, IOException;

	/**
	 * Queries concurrent XML for the given query.
	 * 
	 * @param address The address of the XML document.
	 * @param node An array of nodes, starting from the root.  The last index in the array
	 * is the node you are querying.
	 * @param query The QNAME to get data from.
	 * @param returnType The type of data to return.  Must be one of the
	 * IDataAccessMethods.RT_* constants.
	 * @return The requested data.  If the RT_DOCUMENT type was requested, a Document object
	 * will be returned.  If the RT_NODELIST type was requested, a List object will be
	 * returned.  If the RT_STRINGS type was requested, a String[] object will be returned.
	 * @throws MalformedQueryException If the query is not well formed.
	 * @throws InvalidTypeException If the return type is not defined.
	 * @throws MalformedAddressException If the address is malformed.
	 * @throws ResourceNotFoundException If the given address cannot be found.
	 * @throws IOException If a communication error occurs with the repository.
	 */
	Object queryCXML(String address, String[] node, String query, short returnType) throws MalformedAddressException, ResourceNotFoundException, MalformedQueryException, IOException, InvalidTypeException;
	
}

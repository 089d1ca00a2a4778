package edu.torrirex.rch.ept.data;

import java.io.IOException;

import org.dom4j.Document;
import org.dom4j.Node;

/**
 * Whole-document and node-level XML access through dom4j. The three-argument storeXML lacks the
 * clean flag, which formats the XML when it is stored. insertXML takes a parent path whose steps
 * may carry a comma and a number, as in "root/part1/nextpart1,index/node". replaceXML and
 * deleteXML take plain slash paths such as "root/part1/part2/node". replaceXMLContent removes
 * count characters from the document's text starting at offset and inserts the new text before
 * offset. count must be greater than zero, and the text must not be null; use "" for no text. With
 * "0123456789", offset 2, count 2 and "x" give "01x456789". queryXML must be given one of the
 * IDataAccessMethods.RT_* codes and returns a Document, a List or a String[] to match. An unknown
 * code raises InvalidTypeException, which is unchecked. deleteXML returns false when the change is
 * refused.
 */
public interface IXMLAccessMethods {

	/**
	 * Gets a DOM4J XML Document from the repository.
	 * 
	 * @param address The address of the XML file.
	 * @return The corresponding DOM4J Document.
	 * @throws MalformedAddressException If the address is malformed.
	 * @throws ResourceNotFoundException If the given address cannot be found.
	 * @throws IOException If a communication error occurs with the repository.
	 */
	Document getXMLDocument(String address) throws MalformedAddressException, ResourceNotFoundException, IOException;
	
	/**
	 * Gets a String XML document from the repository.
	 * 
	 * @param address The address of the XML file.
	 * @return The corresponding XML text.
	 * @throws MalformedAddressException If the address is malformed.
	 * @throws ResourceNotFoundException If the given address cannot be found.
	 * @throws IOException If a communication error occurs with the repository.
	 */
	String getXML(String address) throws MalformedAddressException, ResourceNotFoundException, IOException;

	/**
	 * Stores an XML Document onto the repository.
	 * 
	 * @param address The address of the XML document.
	 * @param xml The XML to be stored.
	 * @param saveActions Whether to save any actions associated with the XML
	 * (<code>true</code>) or not (<code>false</code>).
	 * @return <code>true</code> if the resource was created or changed,
	 * <code>false</code> if the resource was not created or changed (for
	 * example, if the user does not have permission to access the resource).
	 * @throws MalformedAddressException If the address is malformed.
	 * @throws IOException If a communication error occurs with the repository.
	 */
	boolean storeXML(String address, Document xml, boolean saveActions) throws MalformedAddressException, IOException;
	
	/**
	 * Stores an XML Document onto the repository.
	 * 
	 * @param address The address of the XML document.
	 * @param xml The XML Document to be stored.
	 * @param saveActions Whether to save any actions associated with the XML
	 * (<code>true</code>) or not (<code>false</code>).
	 * @param clean A flag to see if the XML should be formatted properly when
	 * stored.
	 * @return <code>true</code> if the resource was created or changed,
	 * <code>false</code> if the resource was not created or changed (for
	 * example, if the user does not have permission to access the resource).
	 * @throws MalformedAddressException If the address is malformed.
	 * @throws IOException If a communication error occurs with the repository.
	 */
	boolean storeXML(String address, Document xml, boolean saveActions, boolean clean) throws MalformedAddressException, IOException;
	
	/**
	 * Inserts an XML node into the parent node.
	 * 
	 * @param address The address of the resource.
	 * @param parentNode The node to split that is an ancestor of the new node.  The format
	 * is <code>root/part1/nextpart1,index/part2/nextpart2,3/node</code>.
	 * @param node The new node to add.
	 * @throws MalformedAddressException If the address is malformed.
	 * @throws ResourceNotFoundException If the given address cannot be found.
	 * @throws InvalidNodePathException If an invalic node path is given.
	 * @throws IOException If a communication error occurs with the repository.
	 */
	void insertXML(String address, String parentNode, Node node) throws MalformedAddressException, ResourceNotFoundException, InvalidNodePathException, IOException;

	/**
	 * Replaces an XML node with another node.
	 * 
	 * @param address The address of the resource.
	 * @param parentNode The parent that holds the node to replace.  The format is
	 * <code>root/part1/part2/node</code>.
	 * @param node The new node to insert.
	 * @throws MalformedAddressException If the address is malformed.
	 * @throws ResourceNotFoundException If the given address cannot be found.
	 * @throws InvalidNodePathException If an invalic node path is given.
	 * @throws IOException If a communication error occurs with the repository.
	 */
	void replaceXML(String address, String parentNode, Node node) throws MalformedAddressException, ResourceNotFoundException, InvalidNodePathException, IOException;
	
	/**
	 * Replaces the contents of a node with new text.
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
	void replaceXMLContent(String address, int offset, int count, String text) throws MalformedAddressException, ResourceNotFoundException, IndexOutOfBoundsException, IOException;

	/**
	 * Deletes an XML node from the parent node.
	 * 
	 * @param address The address of the resource.
	 * @param node The node to delete is an ancestor of the new node.  The format
	 * is <code>root/part1/part2/node</code>.
	 * @return <code>true</code> if the resource was changed, <code>false</code> if the resource was
	 * not changed (for example, if the user does not have permission to access the resource).
	 * @throws MalformedAddressException If the address is malformed.
	 * @throws ResourceNotFoundException If the given address cannot be found.
	 * @throws InvalidNodePathException If an invalid node path is given.
	 * @throws IOException If a communication error occurs with the repository.
	 */
	boolean deleteXML(String address, String node) throws MalformedAddressException, ResourceNotFoundException, InvalidNodePathException, IOException;
	
	/**
	 * Query the XML document for the given query.
	 * 
	 * @param address The address of the XML document.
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
	Object queryXML(String address, String query, short returnType) throws MalformedAddressException, ResourceNotFoundException, MalformedQueryException, IOException, InvalidTypeException;
	
}

package edu.torrirex.rch.ept.data;

import java.io.IOException;

/**
 * Text offsets count characters, and a count must be greater than zero and stay inside the text.
 * Text arguments must not be null; pass "" for no text. With "0123456789", replaceText(a, 5, 3,
 * "ab") removes "567" and inserts before offset 5, giving "01234ab89". insertText(a, 0, "x")
 * prepends. storeText with overwrite false creates no resource.
 */
public interface ITextAccessMethods {

	/**
	 * Gets a subset of text from the repository.
	 * 
	 * @param address The address of the resource.
	 * @param offset The position in the text where the subset should start.  The
	 * character at this position is included in the subset.
	 * @param count The number of characters to retrieve from the text.  This value
	 * must be greater than zero and must be within the bounds of the document.
	 * @return The subset of text.
	 * @throws MalformedAddressException If the address is malformed.
	 * @throws ResourceNotFoundException If the given address cannot be found.
	 * @throws IndexOutOfBoundsException If an offset is out of bounds.
	 * @throws IOException If a communication error occurs with the repository.
	 */
	String getText(String address, int offset, int count) throws MalformedAddressException, ResourceNotFoundException, IndexOutOfBoundsException, IOException;
	
	/**
	 * Stores data onto the repository.
	 * 
	 * @param address The address of the resource.
	 * @param text The text to store.  This value must not be <code>null</code>.  If
	 * there is to be no text stored, use the empty string <code>""</code> instead.
	 * @param overwrite Whether to overwrite any existing resource (<code>true</code>) or
	 * not (<code>false</code>).  If this value is <code>false</code>, no resource will be
	 * created.
	 * @return <code>true</code> if the resource was created, overwritten, or deleted,
	 * <code>false</code> if the resource was not created, overwritten, or deleted (for
	 * example, if the user does not have permission to access the resource).
	 * @throws MalformedAddressException If the address is malformed.
	 * @throws IOException If a communication error occurs with the repository.
	 */
	boolean storeText(String address, String text, boolean overwrite) throws MalformedAddressException, IOException;
	
	/**
	 * Inserts data into the repository.
	 * 
	 * @param address The address of the resource.
	 * @param offset The character offset into the document's text indicating where the new
	 * text should be inserted.  The new text will be inserted <b>before</b> this location.
	 * @param text The text to store.  This value must not be <code>null</code>.  If there
	 * is to be no text inserted, use the empty string <code>""</code> instead.
	 * @throws MalformedAddressException If the address is malformed.
	 * @throws ResourceNotFoundException If the given address cannot be found.
	 * @throws IndexOutOfBoundsException If an offset is out of bounds.
	 * @throws IOException If a communication error occurs with the repository.
	 */
	void insertText(String address, int offset, String text) throws MalformedAddressException, ResourceNotFoundException, IndexOutOfBoundsException, IOException;
	
	/**
	 * Replaces a subset of text with another subset of text.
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
	void replaceText(String address, int offset, int count, String text) throws MalformedAddressException, ResourceNotFoundException, IndexOutOfBoundsException, IOException;

}

package edu.torrirex.rch.ept.data;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;

import org.eclipse.core.runtime.QualifiedName;

/**
 * Generic byte-level access to any resource. canRead and canWrite answer with a boolean instead of
 * throwing when a resource is absent; DataLayerEditorInput.exists relies on this.
 * getOutputStream(address) is the same as getOutputStream(address, false), which overwrites rather
 * than appends. Persistent properties are keyed by an Eclipse QualifiedName, and a null result
 * means no property is stored under that name. deleteResource, storeResource and renameResource
 * report a refused operation by returning false. Malformed addresses and communication failures
 * throw. storeResource and renameResource only replace an existing resource when overwrite is
 * true. renameResource throws ResourceNotFoundException when the old address is missing, and
 * treats a malformed old or new address alike.
 */
public interface IGenericResourceAccessMethods {

	/**
	 * Checks to see if a resource can be read.
	 * 
	 * @param address
	 *            The address of the resource to check.
	 * @return <code>true</code> if the resoource can be read from,
	 *         <code>false</code> if the resource can not be read from.
	 * @throws MalformedAddressException
	 *             If the address is malformed.
	 * @throws IOException
	 *             If a communication error occurs between the factory and its
	 *             drivers.
	 */
	boolean canRead(String address) throws MalformedAddressException, IOException;

	/**
	 * Checks to see if a resource can be written to.
	 * 
	 * @param address
	 *            The address of the resource to check.
	 * @return <code>true</code> if the resoource can be written to,
	 *         <code>false</code> if the resource can not be written to.
	 * @throws MalformedAddressException
	 *             If the address is malformed.
	 * @throws IOException
	 *             If a communication error occurs between the factory and its
	 *             drivers.
	 */
	boolean canWrite(String address) throws MalformedAddressException, IOException;

	/**
	 * Deletes a resource.
	 * 
	 * @param address
	 *            The address of the resource.
	 * @return <code>true</code> if the resource was deleted, <code>false</code>
	 *         if the resource was not deleted (for example, if the user does not
	 *         have permission to access the resource).
	 * @throws MalformedAddressException
	 *             If the address is malformed.
	 * @throws IOException
	 *             If a communication error occurs with the repository.
	 */
	boolean deleteResource(String address) throws MalformedAddressException, IOException;

	/**
	 * Gets an input stream from the resource.
	 * 
	 * @return An input stream.
	 * @throws MalformedAddressException
	 *             If the address is malformed.
	 * @throws ResourceNotFoundException
	 *             If the resource is not found.
	 * @throws IOException
	 *             If a communication error happens between the factory and its
	 *             driver.
	 */
	BufferedInputStream getInputStream(String address) throws MalformedAddressException, ResourceNotFoundException, IOException;

	/**
	 * Gets an output stream to the resource. This method is equivalent to
	 * calling <code>getOutputStream(false)</code>.
	 * 
	 * @return An output stream.
	 * @throws MalformedAddressException
	 *             If the address is malformed.
	 * @throws ResourceNotFoundException
	 *             If the resource is not found.
	 * @throws IOException
	 *             If a communication error happens between the factory and its
	 *             driver.
	 */
	BufferedOutputStream getOutputStream(String address) throws MalformedAddressException, ResourceNotFoundException, IOException;

	/**
	 * Gets an output stream to the resource.
	 * 
	 * @param append
	 *            <code>true</code> if any bytes written to this stream are to
	 *            be appended to the existing resource, <code>false</code> if
	 *            the existing resource is to be overwritten.
	 * @return An output stream.
	 * @throws MalformedAddressException
	 *             If the address is malformed.
	 * @throws ResourceNotFoundException
	 *             If the resource is not found.
	 * @throws IOException
	 *             If a communication error happens between the factory and its
	 *             driver.
	 */
	BufferedOutputStream getOutputStream(String address, boolean append) throws MalformedAddressException, ResourceNotFoundException, IOException;

	/**
	 * Gets a persistent property from an address.
	 * 
	 * @param address
	 *            The address of the resource to get the property from.
	 * @param qualifiedName
	 *            The qualified name of the property.
	 * @return The value of the property, or <code>null</code> if no property
	 *         was found for the given qualified name.
	 * @throws MalformedAddressException
	 *             If the address is malformed.
	 * @throws IOException
	 *             If a communication error occurs with the repository.
	 */
	String getPersistentProperty(String address, QualifiedName qualifiedName) throws MalformedAddressException, ResourceNotFoundException, IOException;

	/**
	 * Sets a persistent property to an address.
	 * 
	 * @param address
	 *            The address of the resource to get the property from.
	 * @param qualifiedName
	 *            The qualified name of the property.
	 * @param value
	 *            The value of the property.
	 * @throws MalformedAddressException
	 *             If the address is malformed.
	 * @throws IOException
	 *             If a communication error occurs with the repository.
	 */
	void setPersistentProperty(String address, QualifiedName qualifiedName, String value) throws MalformedAddressException, ResourceNotFoundException, IOException;

	/**
	 * Stores a resource onto the repository.
	 * 
	 * @param address
	 *            The address of the resource.
	 * @param bytes
	 *            The contents of the resource.
	 * @param overwrite
	 *            A flag to see if the original resource should be overwritten
	 *            (<code>true</code>) or not (<code>false</code>).
	 * @return <code>true</code> if the resource was created or overwritten,
	 *         <code>false</code> if the resource was not created, renamed, or
	 *         overwritten (for example, if the user does not have permission to
	 *         access the resource).
	 * @throws MalformedAddressException
	 *             If the address is malformed.
	 * @throws IOException
	 *             If a communication error occurs with the repository.
	 */
	boolean storeResource(String address, BufferedInputStream bytes, boolean overwrite) throws MalformedAddressException, IOException;

	/**
	 * Renames a resource.
	 * 
	 * @param oldAddress
	 *            The address of the resource to rename.
	 * @param newAddress
	 *            The new address of the resource.
	 * @param overwrite
	 *            A flag to see if the new resource should be overwritten
	 *            (<code>true</code>) or not (<code>false</code>).
	 * @return <code>true</code> if the resource was created or renamed,
	 *         <code>false</code> if the resource was not created, renamed, or
	 *         overwritten (for example, if the user does not have permission to
	 *         access the resource).
	 * @throws ResourceNotFoundException
	 *             If the old address is not found.
	 * @throws MalformedAddressException
	 *             If the old or new address is malformed.
	 * @throws IOException
	 *             If a communication error occurs with the repository.
	 */
	boolean renameResource(String oldAddress, String newAddress, boolean overwrite) throws ResourceNotFoundException, MalformedAddressException, IOException;

}

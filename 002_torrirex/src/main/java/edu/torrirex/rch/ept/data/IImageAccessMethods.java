package edu.torrirex.rch.ept.data;

import java.io.IOException;
import java.net.URL;

import org.eclipse.swt.graphics.ImageData;

/**
 * getImage returns SWT ImageData for the whole image. In storeImage the image bytes come from the
 * source URL, so ResourceNotFoundException there refers to that URL, not to the target address.
 */
public interface IImageAccessMethods {

	/**
	 * Gets all the data of the image from the repository.
	 * 
	 * @param address
	 *            The address of the image.
	 * @return All of the image data.
	 * @throws MalformedAddressException
	 *             If the address is malformed.
	 * @throws ResourceNotFoundException
	 *             If the given address cannot be found.
	 * @throws IOException
	 *             If a communication error occurs with the repository.
	 */
	ImageData getImage(String address) throws MalformedAddressException, ResourceNotFoundException, IOException;

	/**
	 * Stores image onto the repository.
	 * 
	 * @param address
	 *            The address of the image.
	 * @param source
	 *            The source of the image data.
	 * @param saveActions
	 *            Whether to save any actions associated with the image
	 *            (<code>true</code>) or not (<code>false</code>).
	 * @return <code>true</code> if the resource was changed, <code>false</code>
	 *         if the resource was not changed (for example, if the user does
	 *         not have permission to access the resource).
	 * @throws MalformedAddressException
	 *             If the address is malformed.
	 * @throws ResourceNotFoundException
	 *             If the source of the image data cannot be found.
	 * @throws IOException
	 *             If a communication error occurs with the repository.
	 */
	boolean storeImage(String address, URL source, boolean saveActions) throws MalformedAddressException, ResourceNotFoundException, IOException;

}

package edu.torrirex.rch.ept.data;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.PlatformUI;

/**
 * A concrete implementation of the IDataLayerEditorInput interface.
 * 
 * @see IDataLayerEditorInput
 * @see edu.torrirex.rch.ept.data
 */
public class DataLayerEditorInput implements IDataLayerEditorInput {
	/**
	 * The address is fixed for the life of the input. Equality, the tooltip and every stream call
	 * use it.
	 */
	private final String address;
	private final String baseName;
	
	
	/**
	 * Create an anonymous implementation of an IDataLayerEditor input, using the given
	 * address.
	 * 
	 * @param address The address to load from and save to.
	 * @throws MalformedAddressException If the address is not valid according to the
	 * addressing rules.
	 * @throws IOException If a communication error happens with the source.
	 */
	public DataLayerEditorInput(String address) throws MalformedAddressException, IOException {
		this.address = address;
		baseName = address.substring(address.lastIndexOf(IDataConstants.SEP_MAJOR.charAt(0)) + 1);
		/*
		 * Check to see if the address is readable.  If so, great!  The user may want to edit
		 * a resource and we can open it.  If not, then it is not readable yet.  We will assume
		 * that this is because the user wants to open the editor and create a new resource
		 * when the user saves this editor.  For some editors, this will work.  For example,
		 * this type of editor could open a text editor by setting some default content, and
		 * then when the user saves the editor, the content is stored into the resource.  For
		 * resources such as images, this is most likely not possible, and therefore the
		 * editor is assumed to not be able to save its content.
		 */
		try {
			// Opening and closing a stream probes the address. A malformed address or an
			// IOException fails construction. A missing resource or unknown protocol is ignored,
			// so an editor can still open for a resource that does not exist yet.
			DataFactory.getInstance().getInputStream(address).close();
		} catch (ResourceNotFoundException rnfe) {
		} catch (UnknownProtocolException upe) {}
	}
	
	/**
	 * Gets the address that will be used to load the resource.
	 * 
	 * @return The address that will be used to load the resource.
	 * 
	 * @see IDataLayerEditorInput#getAddress()
	 */
	public String getAddress() {
		return address;
	}
	
	public boolean exists() {
		try {
			// Any failure is reported as a nonexistent input rather than thrown, because
			// IEditorInput.exists declares no checked exceptions.
			return DataFactory.getInstance().canRead(getAddress());
		} catch (MalformedAddressException e) {
			// can't happen
			System.err.println("DLEditorInput: can't happen: address now malformed");
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			System.err.println("DLEditorInput: canRead() stopped working");
			return false;
		}
	}

	public ImageDescriptor getImageDescriptor() {
		// The icon is looked up by file name, so the extension in baseName decides which icon is
		// shown.
		return PlatformUI.getWorkbench().getEditorRegistry().getImageDescriptor(baseName);
	}

	public String getName() {
		return baseName;
	}

	public IPersistableElement getPersistable() {
		// Returning null tells the workbench this input cannot be persisted, so it is not restored
		// later.
		return null;
	}

	public String getToolTipText() {
		return getAddress();
	}

	public Object getAdapter(Class adapter) {
		// No adapter is offered for any requested type.
		return null;
	}
	
	/**
	 * Gets an input stream from the resource.
	 * 
	 * @return An input stream.
	 * @throws ResourceNotFoundException If the resource is not found.
	 * @throws IOException If a communication error happens between the factory
	 * and its driver.
	 * 
	 * @see edu.torrirex.rch.ept.data.DataFactory#getInputStream(String)
	 */
	public BufferedInputStream getInputStream() throws ResourceNotFoundException, IOException {
		try {
			// A malformed address or unknown protocol is rewrapped as an IOException with the
			// original as its cause. Callers then only handle ResourceNotFoundException and
			// IOException.
			return DataFactory.getInstance().getInputStream(getAddress());
		} catch (MalformedAddressException mae) {
			IOException ioe = new IOException("DLEI.getInputStream: malformed address");
			ioe.initCause(mae);
			throw ioe;
		} catch (UnknownProtocolException upe) {
			IOException ioe = new IOException("DLEI.getInputStream: unknown protocol");
			ioe.initCause(upe);
			throw ioe;
		}
	}
	
	/**
	 * Gets an output stream to the resource.
	 * 
	 * @param append <code>true</code> if any bytes written to this stream are to
	 * be appended to the existing resource, <code>false</code> if the existing
	 * resource is to be overwritten.
	 * @return An output stream.
	 * @throws ResourceNotFoundException If the resource is not found.
	 * @throws IOException If a communication error happens between the factory
	 * and its driver.
	 * 
	 * @see edu.torrirex.rch.ept.data.DataFactory#getOutputStream(String, boolean)
	 */
	public BufferedOutputStream getOutputStream(boolean append) throws ResourceNotFoundException, IOException {
		try {
			// Same rewrapping as getInputStream. The append flag is passed to the factory
			// unchanged.
			return DataFactory.getInstance().getOutputStream(getAddress(), append);
		} catch (MalformedAddressException mae) {
			IOException ioe = new IOException("DLEI.getOutputStream: malformed address");
			ioe.initCause(mae);
			throw ioe;
		} catch (UnknownProtocolException upe) {
			IOException ioe = new IOException("DLEI.getOutputStream: unknown protocol");
			ioe.initCause(upe);
			throw ioe;
		}
	}
	
	/**
	 * Gets an output stream to the resource.  This method is equivalent to calling
	 * <code>getOutputStream(false)</code>.
	 * 
	 * @return An output stream.
	 * @throws ResourceNotFoundException If the resource is not found.
	 * @throws IOException If a communication error happens between the factory
	 * and its driver.
	 * 
	 * @see edu.torrirex.rch.ept.data.DataFactory#getOutputStream(String, boolean)
	 */
	public BufferedOutputStream getOutputStream() throws ResourceNotFoundException, IOException {
		return getOutputStream(false);
	}
	
	/**
	 * Determines if the given object is equivalent to this one.
	 * 
	 * @param obj The object to compare to this one.
	 * @return <code>true</code> if the given object is equivalent to this one.
	 */
	public boolean equals(Object obj) {
		// Two inputs are equal when their addresses match exactly, case included.
		if (obj != null && obj instanceof DataLayerEditorInput) {
			return ((DataLayerEditorInput)obj).getAddress().equals(getAddress());
		}
		else {
			return false;
		}
	}
	
	/**
	 * Hash code of the address, so that equal inputs have equal hash codes.
	 * 
	 * @return The hash code of this input.
	 */
	public int hashCode() {
		return getAddress().hashCode();
	}
	
}

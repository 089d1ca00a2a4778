package edu.torrirex.rch.ept.data.ui;

import edu.torrirex.rch.ept.data.MalformedAddressException;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 A selector for addresses, optionally relative to a root address.
 */
public interface IAddressSelector
{
	/*
	 Existence modes for setExistenceMode(int).
	 */
	
	public static final int OPEN = 1;
	
	/**
	 * Containers pass any int through to every selector unchanged, without checking it against
	 * these constants.
	 */
	public static final int CREATE = 2;
	
	public static final int SAVE = 3;
    
	/**
	 Add a listener to be notified when the address selector's selection changes.
	 */
	
	public void addAddressListener(IAddressListener listener);
	
	/**
	 * A HashSet removes a listener completely, but a LinkedList removes only the first of repeated
	 * registrations.
	 */
	public void removeAddressListener(IAddressListener listener);
	
	/**
	 Set the root address against which addresses of this selector are relative.
	 
	 @param  root				String representing an operative address
	 */
	
	public void setRelative(String root) throws MalformedAddressException;
	
	/**
	 Switch the address selector to absolute addresses.
	 */
	
	public void setAbsolute();
	
	/**
	 Return whether this selector works relative to a root address.
	 */
	
	public boolean isRelative();
	
	/**
	 Return the root property specified for the address selector.  This is the address at which
	 an absolute address path will begin for interpreting a relative address.
	 */
	
	public String getRoot();
	
	/**
	 Indicate whether for listings produced by this selector, only directories should be shown.
	 */
	
	public void setDirectories(boolean directories);
	
	/**
	 Return true if this selector should show only directories.
	 */
	
	public boolean isDirectories();
	
	/**
	 Make the actual control used by this address selector.
	 */
	
	public Control makeControl(Composite parent);
	
	/**
	 Return the control that implements this address selector.
	 */
	
	public Control getControl();
	
	/**
	 Return true if this address selector has an address value assigned to it.
	 */
	
	public boolean hasAddress();
	
	/**
	 Return the address selected in this selector.
	 */
	
	public String getAddress();
	
	/**
	 Set the existence mode of the address.
	 
	 @param  mode	One of three constants CREATE, OPEN, or SAVE
	 */
	
	public void setExistenceMode(int mode);
	
	/**
	 Return the existence mode.
	 
	 @return The mode, following calls to setExistenceMode(int).
	 */
	
	public int getExistenceMode();
}

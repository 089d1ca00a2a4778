package edu.torrirex.rch.ept.data;

import org.eclipse.ui.IEditorInput;

/**
 * The interface to be used by the IDataLayerEditor as its input.
 * 
 * @see edu.torrirex.rch.ept.data
 */
public interface IDataLayerEditorInput extends IEditorInput {
	
	/**
	 * Gets the address that will be used to load and save the resource.
	 * 
	 * @return The address that will be used to load and save the resource.
	 */
	public String getAddress();
	
}

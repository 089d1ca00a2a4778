package edu.torrirex.rch.ept.data;

import java.util.EventListener;

/**
 * This interface defines the interface that must be implemented to listen
 * for resource changes.
 * 
 * @see edu.torrirex.rch.ept.data.ResourceChangeEvent
 */
public interface IResourceChangeListener extends EventListener {

	/**
	 * Notifies the listener that a resource has changed.
	 * 
	 * @param e The resource change event details.
	 */
	void resourceChanged(ResourceChangeEvent e);
	
}

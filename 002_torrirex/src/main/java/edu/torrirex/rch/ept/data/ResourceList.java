package edu.torrirex.rch.ept.data;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * This class defines a list of ResourceDescriptors.
 * 
 * @see edu.torrirex.rch.ept.data.ResourceDescriptor
 */
public class ResourceList {
	
	/**
	 * Ordered by ResourceDescriptor.compareTo, so iteration follows address order ignoring case.
	 * An element equal to an existing one by that order is not added, and the first one kept
	 * stays.
	 */
	private TreeSet resourceDescriptors;
	
	
	/**
	 * Create a new ResourceList.
	 */
	public ResourceList() {
		resourceDescriptors = new TreeSet();
	}
	
	/**
	 * Add a ResourceDescriptor to the list.  Nothing happens if the
	 * ResourceDescriptor is already in the list.
	 * 
	 * @param rd The ResourceDescriptor to add to the list.
	 */
	public void add(ResourceDescriptor rd) {
		resourceDescriptors.add(rd);
	}
	
	/**
	 * Adds the ResourceDescriptors from the specified ResourceList to this ResourceList.
	 * 
	 * @param rl The ResourceList to add the ResourceDescriptors from.
	 */
	public void add(ResourceList rl) {
		// Elements already present by case-insensitive address are skipped, and this list keeps
		// its own copy.
		resourceDescriptors.addAll(rl.resourceDescriptors);
	}
	
	/**
	 * Removes all elements from the list.  The list will be empty after this method
	 * returns.
	 */
	public void clear() {
		resourceDescriptors.clear();
	}
	
	/**
	 * Determines if the specified ResourceDescriptor is in the list or not.
	 * 
	 * @param rd The ResourceDescriptor to look for.
	 * @return <code>true</code> if the ResourceDescriptor is in the list, or <code>false</code>
	 * if the ResourceDescriptor is not in the list.
	 */
	public boolean contains(ResourceDescriptor rd) {
		return resourceDescriptors.contains(rd);
	}
	
	/**
	 * Returns an iterator over the ResourceDescriptor elements in the list.
	 * 
	 * @return An iterator over the ResourceDescriptor elements in the list.
	 */
	public Iterator elements() {
		return resourceDescriptors.iterator();
	}
	
	/**
	 * Determines if the list contains any ResourceDescriptor elements.
	 * 
	 * @return <code>true</code> if the list contains no ResourceDescriptor elements.
	 */
	public boolean isEmpty() {
		return resourceDescriptors.isEmpty();
	}
	
	/**
	 * Removes a specified ResourceDescriptor element from the list.
	 * 
	 * @param rd The ResourceDescriptor to remove.
	 * @return <code>true</code> if the list changed as a result of the operation.
	 */
	public boolean remove(ResourceDescriptor rd) {
		return resourceDescriptors.remove(rd);
	}
	
	/**
	 * Returns the number of ResourceDescriptor elements in the list.
	 * 
	 * @return The number of ResourceDescriptor elements in the list. 
	 */
	public int size() {
		return resourceDescriptors.size();
	}
	
	/**
	 * Returns an array of ResourceDescriptor objects that contains all of the elements
	 * in this list.
	 * 
	 * @return An array of ResourceDescriptor objects that contains all of the elements
	 * in this list.
	 */
	public ResourceDescriptor[] toArray() {
		// The returned array is in the same sorted order as the iterator.
		return (ResourceDescriptor[]) resourceDescriptors.toArray(new ResourceDescriptor[0]);
	}
	
	/**
	 * Gets the first ResourceDescriptor in the list.
	 * 
	 * @return The first ResourceDescriptor in the list.
	 */
	public ResourceDescriptor first() {
		// TreeSet.first throws NoSuchElementException when the list is empty, so check isEmpty
		// first.
		return (ResourceDescriptor) resourceDescriptors.first();
	}
	
}

/*
 * Routes each data operation to a driver picked by the protocol prefix of the address, which is
 * the text before the first "://". Drivers are loaded once from the Eclipse extension registry
 * when the singleton is built, and are kept in a static table keyed by protocol identifier. Every
 * operation first calls getProtocolFromAddress, which throws on a null address, a missing "://" or
 * an unregistered protocol, and then hands the call to that driver. Operations that change data
 * then build a ResourceChangeEvent from the address and the call's arguments. That event goes to
 * the listener set stored under the event's source, while read operations only delegate.
 */
package edu.torrirex.rch.ept.data;

import edu.torrirex.rch.ept.data.ui.IAddressSelector;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Pattern;

import org.dom4j.Document;
import org.dom4j.Node;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.swt.graphics.ImageData;

/**
 * Implements IDataAccessMethods purely by delegation, so callers use this one object for every
 * protocol instead of picking drivers themselves.
 */
public class DataFactory implements IDataAccessMethods {

	/**
	 * Created eagerly during class initialization, before the two field declarations below are
	 * processed; those declarations must stay without initializers, or they would run after this
	 * constructor and overwrite the tables it just filled.
	 */
	private static DataFactory instance = new DataFactory();
	/**
	 * Maps a protocol identifier string to its IDataSourceDriver; written only while the
	 * constructor runs, and a later driver reporting the same protocol replaces an earlier one.
	 */
	private static Hashtable dataSourceDrivers;
	private static Hashtable listeners;

	
	/**
	 * Constructor
	 */
	private DataFactory() {
		// Both tables must exist before loadDataSourceDrivers runs, because it puts drivers into
		// dataSourceDrivers.
		dataSourceDrivers = new Hashtable();
		listeners = new Hashtable();
		loadDataSourceDrivers();
	}
	
	/**
	 * Get the singleton instance of this factory.
	 *
	 * @return The singleton instance of the DataFactory
	 */
	public static DataFactory getInstance() {
		return instance;
	}
	
	
	/**
	 * Load all defined data source drivers.
	 */
	private static void loadDataSourceDrivers() {
		// Platform.getExtensionRegistry can return null when no registry is available; the method
		// then stops and the driver table stays empty, so every later address lookup throws
		// UnknownProtocolException.
		IExtensionRegistry extensionRegistry = Platform.getExtensionRegistry();
		if (extensionRegistry == null) {
			return;
		}
		
		// Reads the extension point declared under the plugin namespace; a missing point, like a
		// missing registry, simply leaves no drivers registered.
		IExtensionPoint point = extensionRegistry.getExtensionPoint("edu.torrirex.rch.ept.data", "dataSourceDriverExtensions");
		if (point != null) {
			IExtension[] extensions = point.getExtensions();
			IExtension currentExtension;
			IConfigurationElement[] configElements;
			for (int i = 0; i < extensions.length; i++) {
				currentExtension = extensions[i];
				configElements = currentExtension.getConfigurationElements();
				IConfigurationElement config;
				for (int j = 0; j < configElements.length; j++) {
					config = configElements[j];
				
					// Only configuration elements named "dataSourceDriver" produce drivers, and
					// any other element kinds under the same extensions are ignored.
					if (config.getName().equals("dataSourceDriver")) {
						processDataSourceDriverElement(config);
					}
				}
			}
		}
	}
	
	/**
	 * Create a data source driver object for the configuration element that
	 * was passed in.
	 * @param element The configuration element that identifies a data source
	 *                driver extension.
	 */
	private static void processDataSourceDriverElement(
			IConfigurationElement element) {
		IDataSourceDriver dataSourceDriver = null;
		try {
			// createExecutableExtension instantiates the class named by the element's "class"
			// attribute; the name and protocol attributes are then pushed into the driver.
			dataSourceDriver = (IDataSourceDriver) 
				element.createExecutableExtension("class");
			dataSourceDriver.setName(
					element.getAttribute("name"));
			dataSourceDriver.setProtocolIdentifier(
					element.getAttribute("protocol"));
			
			dataSourceDrivers.put(dataSourceDriver.getProtocolIdentifier(), 
					dataSourceDriver);
		} catch (CoreException e) {
			// A CoreException is logged and that element skipped, so one broken driver does not
			// stop the others from loading.
			System.err.println("Unable to create data source driver. " + 
					e.getStatus().getMessage());
		}
	}
	
	/**
	 * Get String array of those protocols for which there are drivers registered.
	 *
	 * @return String array of the registered protocol identifiers
	 */
	public String[] getRegisteredProtocolIdentifiers() {
		// Hashtable key order is unspecified, so callers must not rely on the order of the
		// returned array; the array is a snapshot and later table changes do not affect it.
		Set keys = dataSourceDrivers.keySet();
		return (String[]) keys.toArray(new String[keys.size()]);
	}
	
	/**
	 * Gets the driver for the given protocol name.
	 *
	 * @param protocolIdentifier
	 * @return The driver registered for the given protocol identifier.
	 */
	public IDataSourceDriver getDriverForProtocolIdentifier(String protocolIdentifier) {
		// Returns null for an unregistered identifier, unlike getDriverFromAddress, which throws
		// instead.
		return (IDataSourceDriver) dataSourceDrivers.get(protocolIdentifier);
	}
	
	/**
	 * Get the corresponding address selector for the identifier passed in.
	 *
	 * @param protocolIdentifier
	 * @return Address selector object
	 */
	public IAddressSelector getAddressSelector(String protocolIdentifier) {
		IDataSourceDriver dsd = getDriverForProtocolIdentifier(protocolIdentifier);
		// An unknown protocol yields null rather than an exception, so callers must check the
		// result.
		if (dsd == null) return null;
		return dsd.getAddressSelector();
	}
		
	/**
	 * Assumes address is of the form protocolIdentifier://...
	 * @param address
	 * @return the appropriate data source driver for the address
	 * @throws MalformedAddressException If the given address cannot be
	 * interpreted as an absolute address.
	 */
	public IDataSourceDriver getDriverFromAddress(String address)
		throws MalformedAddressException {
		
		// getProtocolFromAddress only returns keys present in the table, and Hashtable holds no
		// null values, so this lookup yields a driver whenever it returns normally.
		return (IDataSourceDriver) dataSourceDrivers.get(
				getProtocolFromAddress(address));
	}
	
	/**
	 * Returns the protocol identifier used by the address passed in.
	 * Address must be of the form <i>protocolIdentifier</i>://...
	 *
	 * @param address
	 * @return The protocol identifier from the given address.
	 * @throws MalformedAddressException if the address is relative.
	 */
	public String getProtocolFromAddress(String address)
		throws MalformedAddressException {
	
		// Null is rejected with its own exception type before any string handling, so no
		// NullPointerException escapes from indexOf.
		if (address == null) {
			throw new NullAddressException();
		}
			
		String protocol = null;
		int index = address.indexOf("://");
		if (index != -1) {
			protocol = address.substring(0, index);
			if (dataSourceDrivers.containsKey(protocol)) {
				return protocol;
			} 
			else {
				// The address is well formed but names a protocol with no driver.
				throw new UnknownProtocolException(protocol);
			}
		} else {
			// No "://" at all, as in a relative path such as "a/b", so no protocol can be
			// extracted.
			throw new MalformedAddressException(address); 
		}
	}
	
	/**
	 * Does this address contain something like 'prot://'
	 */
	public boolean isAbsoluteAddress(String address)
		throws NullAddressException {
		if (address == null) {
			throw new NullAddressException();
		}
		
		// Make sure the address contains '://'.
    	int index = address.indexOf("://");
    	if (index == -1) {
    		return false;
    	} else {
    		return true;
    	}
	}
	
	/**
	 * Creates the set on the first registration for an address; HashSet ignores a second add of
	 * the same listener, so each listener is called at most once per event.
	 */
	public void addResourceChangeListener(String resourceAddress, IResourceChangeListener listener) {
	    if (listeners.containsKey(resourceAddress)) {
	        HashSet listenerSet = (HashSet)listeners.get(resourceAddress);
	        listenerSet.add(listener);
	    }
	    else {
	        HashSet listenerSet = new HashSet();
	        listenerSet.add(listener);
	        listeners.put(resourceAddress, listenerSet);
	    }
	}
	
	/**
	 * Removing from an unknown address is a no-op, and an emptied set stays in the table under its
	 * address.
	 */
	public void removeResourceChangeListener(String resourceAddress, IResourceChangeListener listener) {
	    if (listeners.containsKey(resourceAddress)) {
	        HashSet listenerSet = (HashSet)listeners.get(resourceAddress);
	        listenerSet.remove(listener);
	    }
	}
	
	/**
	 * Listeners run synchronously on the caller's thread in HashSet order, after the driver has
	 * already applied the change. An exception from one listener propagates to the caller and
	 * skips the rest. A listener must not add or remove listeners for the same address inside
	 * resourceChanged, because the set is being iterated.
	 */
	private void notifyResourceChangeListeners(ResourceChangeEvent event) {
	    if (listeners.containsKey(event.getSource())) {
	        Object listItem;
	        HashSet listenerSet = (HashSet)listeners.get(event.getSource());
	        Iterator listenerList = listenerSet.iterator();
	        while (listenerList.hasNext()) {
	            listItem = listenerList.next();
	            // A null entry in the set is skipped rather than cast and called.
	            if (listItem != null) {
	                IResourceChangeListener listener = (IResourceChangeListener)listItem;
	                listener.resourceChanged(event);
	            }
	        }
	    }
	}

	@Override
	public boolean canRead(String address)
		throws MalformedAddressException, IOException {	
		// Address validation happens before any driver is touched, so a bad address throws
		// MalformedAddressException or one of the other exceptions above, never a
		// NullPointerException here.
		IDataSourceDriver dataSource = (IDataSourceDriver) dataSourceDrivers.get(
				getProtocolFromAddress(address));
		return dataSource.canRead(address);
	}
	
	@Override
	public boolean canWrite(String address)
		throws MalformedAddressException, IOException {	
		IDataSourceDriver dataSource = (IDataSourceDriver) dataSourceDrivers.get(
				getProtocolFromAddress(address));
		return dataSource.canWrite(address);
	}
	
	@Override
	public boolean isCollection(String address)
		throws MalformedAddressException, IOException {
		IDataSourceDriver dataSource = (IDataSourceDriver) dataSourceDrivers.get(
				getProtocolFromAddress(address));
		return dataSource.isCollection(address);
	}

    @Override
    public boolean createCollection(String address) 
        throws MalformedAddressException, IOException {
		IDataSourceDriver dataSource = (IDataSourceDriver) dataSourceDrivers.get(
				getProtocolFromAddress(address));
		// The driver call comes first; if it throws, no event is sent.
		boolean result = dataSource.createCollection(address);
		
	    // The event is sent whatever the boolean result is, so listeners also hear about a
	    // createCollection that returned false.
	    ResourceChangeEvent event = new ResourceChangeEvent(ResourceChangeEvent.E_CREATE_COLLECTION, address);
	    notifyResourceChangeListeners(event);
		
		return result;
    }
    
	@Override
	public boolean deleteCollection(String address, boolean force) 
        throws MalformedAddressException, IOException {
		IDataSourceDriver dataSource = (IDataSourceDriver) dataSourceDrivers.get(
				getProtocolFromAddress(address));
		boolean result = dataSource.deleteCollection(address, force);

		ResourceChangeEvent event = new ResourceChangeEvent(ResourceChangeEvent.E_DELETE_COLLECTION, address);
		// The force flag is boxed so it can travel in the event's parameter map under "force".
		event.addParameter("force", new Boolean(force));
		notifyResourceChangeListeners(event);
		
		return result;
	}
	
	@Override
	public boolean deleteResource(String address)
		throws MalformedAddressException, IOException {
		IDataSourceDriver dataSource = (IDataSourceDriver) dataSourceDrivers.get(
				getProtocolFromAddress(address));
		// As with the other mutations, the delete event fires even when the driver returns false.
		boolean result = dataSource.deleteResource(address);

		ResourceChangeEvent event = new ResourceChangeEvent(ResourceChangeEvent.E_DELETE_RESOURCE, address);
		notifyResourceChangeListeners(event);
		
		return result;
	}
	
	@Override
	public String getText(String address, int beginIndex, int endIndex)
		throws MalformedAddressException, ResourceNotFoundException,
			IndexOutOfBoundsException, IOException {
		IDataSourceDriver dataSource = (IDataSourceDriver) dataSourceDrivers.get(
				getProtocolFromAddress(address));
		// Read-only text access sends no event; index checking is left to the driver.
		return dataSource.getText(address, beginIndex, endIndex);
	}
	
	@Override
	public boolean storeText(String address, String content, boolean force)
		throws MalformedAddressException, IOException {
		IDataSourceDriver dataSource = (IDataSourceDriver) dataSourceDrivers.get(
			getProtocolFromAddress(address));
		// The stored text and the force flag are both attached to the event, so listeners can see
		// the new content without reading it back.
		boolean result =dataSource.storeText(address, content, force);
		
		ResourceChangeEvent event = new ResourceChangeEvent(ResourceChangeEvent.E_STORE_TEXT, address);
		event.addParameter("content", content);
		event.addParameter("force", new Boolean(force));
		notifyResourceChangeListeners(event);
		
		return result;
	}
	
	@Override
	public void insertText(String address, int atIndex, String newContent)
		throws MalformedAddressException, ResourceNotFoundException, 
			IndexOutOfBoundsException, IOException {
		IDataSourceDriver dataSource = (IDataSourceDriver) dataSourceDrivers.get(
				getProtocolFromAddress(address));
		// For void mutations, the event is sent only if the driver returns normally.
		dataSource.insertText(address, atIndex, newContent);
		
		ResourceChangeEvent event = new ResourceChangeEvent(ResourceChangeEvent.E_INSERT_TEXT, address);
		// The insert position and text are recorded so listeners can apply the same edit
		// incrementally.
		event.addParameter("atIndex", new Integer(atIndex));
		event.addParameter("newContent", newContent);
		notifyResourceChangeListeners(event);
	}	
	
	@Override
	public void replaceText(String address, int beginIndex, int endIndex, String newContent)
		throws MalformedAddressException, ResourceNotFoundException, 
			IndexOutOfBoundsException, IOException {
		IDataSourceDriver dataSource = (IDataSourceDriver) dataSourceDrivers.get(
				getProtocolFromAddress(address));
		// The replaced range is passed to the driver and recorded unchanged in the event as
		// "beginIndex" and "endIndex".
		dataSource.replaceText(address, beginIndex, endIndex, newContent);
		
		 ResourceChangeEvent event = new ResourceChangeEvent(ResourceChangeEvent.E_REPLACE_TEXT, address);
		event.addParameter("beginIndex", new Integer(beginIndex));
		event.addParameter("endIndex", new Integer(endIndex));
		event.addParameter("newContent", newContent);
		notifyResourceChangeListeners(event);
	}
	
	@Override
	public Document getXMLDocument(String address)
		throws MalformedAddressException, ResourceNotFoundException, IOException {	
		IDataSourceDriver dataSource = (IDataSourceDriver) dataSourceDrivers.get(
				getProtocolFromAddress(address));
		return dataSource.getXMLDocument(address);
	}
	
	@Override
	public String getXML(String address)
		throws MalformedAddressException, ResourceNotFoundException, IOException {
		IDataSourceDriver dataSource = (IDataSourceDriver) dataSourceDrivers.get(
				getProtocolFromAddress(address));
		return dataSource.getXML(address);
	}
	
	@Override
	public boolean storeXML(String address, Document content, boolean force, boolean indent)
		throws MalformedAddressException, IOException {
		IDataSourceDriver dataSource = (IDataSourceDriver) dataSourceDrivers.get(
				getProtocolFromAddress(address));
		// The indent flag goes to the driver but is not recorded; this overload and the one below
		// send identical E_STORE_XML events.
		boolean result = dataSource.storeXML(address, content, force, indent);
		
		 ResourceChangeEvent event = new ResourceChangeEvent(ResourceChangeEvent.E_STORE_XML, address);
		event.addParameter("content", content);
		event.addParameter("force", new Boolean(force));
		notifyResourceChangeListeners(event);
		
		return result;
	}
	
	@Override
	public boolean storeXML(String address, Document content, boolean force)
		throws MalformedAddressException, IOException {
		IDataSourceDriver dataSource = (IDataSourceDriver) dataSourceDrivers.get(
				getProtocolFromAddress(address));
		// Same event shape as the indenting overload, so listeners cannot tell the two apart.
		boolean result = dataSource.storeXML(address, content, force);
		
		 ResourceChangeEvent event = new ResourceChangeEvent(ResourceChangeEvent.E_STORE_XML, address);
		event.addParameter("content", content);
		event.addParameter("force", new Boolean(force));
		notifyResourceChangeListeners(event);
		
		return result;
	}
	
	@Override
	public void insertXML(String address, String xpath, Node newContent)
		throws MalformedAddressException, ResourceNotFoundException,
			InvalidNodePathException, IOException {	
		IDataSourceDriver dataSource = (IDataSourceDriver) dataSourceDrivers.get(
				getProtocolFromAddress(address));
		// The XPath and the node are passed to the driver, and the same XPath and node are placed
		// in the event.
		dataSource.insertXML(address, xpath, newContent);
		
		ResourceChangeEvent event = new ResourceChangeEvent(ResourceChangeEvent.E_INSERT_XML, address);
		event.addParameter("xpath", xpath);
		event.addParameter("newContent", newContent);
		notifyResourceChangeListeners(event);
	}
	
	@Override
	public void replaceXML(String address, String xpath, Node newContent)
		throws MalformedAddressException, ResourceNotFoundException,
			InvalidNodePathException, IOException {	
		IDataSourceDriver dataSource = (IDataSourceDriver) dataSourceDrivers.get(
				getProtocolFromAddress(address));
		// The replace event carries the XPath and the new node, not the node that was replaced.
		dataSource.replaceXML(address, xpath, newContent);
		
		ResourceChangeEvent event = new ResourceChangeEvent(ResourceChangeEvent.E_REPLACE_XML, address);
		event.addParameter("xpath", xpath);
		event.addParameter("newContent", newContent);
		notifyResourceChangeListeners(event);
	}
	
	@Override
	public void replaceXMLContent(String xmlResourceAddress, int beginIndex, int endIndex, String newContent)
		throws MalformedAddressException, ResourceNotFoundException,
			IndexOutOfBoundsException, IOException {
		IDataSourceDriver dataSource = (IDataSourceDriver) dataSourceDrivers.get(
				getProtocolFromAddress(xmlResourceAddress));
		// Unlike replaceXML, this edits by character range within the XML resource, so the event
		// carries indexes instead of an XPath.
		dataSource.replaceXMLContent(xmlResourceAddress, beginIndex, endIndex, newContent);
		
		ResourceChangeEvent event = new ResourceChangeEvent(ResourceChangeEvent.E_REPLACE_XML_CONTENT, xmlResourceAddress);
		event.addParameter("beginIndex", new Integer(beginIndex));
		event.addParameter("endIndex", new Integer(endIndex));
		event.addParameter("newContent", newContent);
		notifyResourceChangeListeners(event);
	}
	
	@Override
	public boolean deleteXML(String address, String xpath)
		throws MalformedAddressException, ResourceNotFoundException,
			InvalidNodePathException, IOException {
		IDataSourceDriver dataSource = (IDataSourceDriver) dataSourceDrivers.get(
				getProtocolFromAddress(address));
		// The delete event fires even when the driver returns false.
		boolean result = dataSource.deleteXML(address, xpath);

		ResourceChangeEvent event = new ResourceChangeEvent(ResourceChangeEvent.E_DELETE_XML, address);
		event.addParameter("xpath", xpath);
		notifyResourceChangeListeners(event);
		
		return result;
	}
	
	@Override
	public Object queryXML(String xmlResourceAddress, String query, short returnType)
		throws MalformedAddressException, ResourceNotFoundException, 
			MalformedQueryException, IOException, InvalidTypeException {
		IDataSourceDriver dataSource = (IDataSourceDriver) dataSourceDrivers.get(
				getProtocolFromAddress(xmlResourceAddress));
		// Queries only read data, so no event is sent; the meaning of returnType is left to the
		// driver.
		return dataSource.queryXML(xmlResourceAddress, query, returnType);
	}
	
	@Override
	public String getCXML(String address, String[] dtdIDs)
		throws MalformedAddressException, ResourceNotFoundException,
			IOException {	
		IDataSourceDriver dataSource = (IDataSourceDriver) dataSourceDrivers.get(
				getProtocolFromAddress(address));
		// The DTD identifier array is passed straight to the driver and sends no event.
		return dataSource.getCXML(address, dtdIDs);
	}
	
	@Override
	public boolean storeCXML(String address, String[] dtdIDs, String content, boolean force)
		throws MalformedAddressException, IOException {
		IDataSourceDriver dataSource = (IDataSourceDriver) dataSourceDrivers.get(
				getProtocolFromAddress(address));
		// The whole dtdIDs array is attached to the event along with the content and the force
		// flag.
		boolean result = dataSource.storeCXML(address, dtdIDs, content, force);
		
		ResourceChangeEvent event = new ResourceChangeEvent(ResourceChangeEvent.E_STORE_CXML, address);
		event.addParameter("dtdIDs", dtdIDs);
		event.addParameter("content", content);
		event.addParameter("force", new Boolean(force));
		notifyResourceChangeListeners(event);
		
		return result;
	}
	
	@Override
	public void insertCXML(String address, String dtdID, String xpath, Node newContent)
		throws MalformedAddressException, ResourceNotFoundException,
			InvalidNodePathException, IOException {	
		IDataSourceDriver dataSource = (IDataSourceDriver) dataSourceDrivers.get(
				getProtocolFromAddress(address));
		// Records dtdID and xpath so listeners know which document view and node changed.
		dataSource.insertCXML(address, dtdID, xpath, newContent);
		
		ResourceChangeEvent event = new ResourceChangeEvent(ResourceChangeEvent.E_INSERT_CXML, address);
		event.addParameter("dtdID", dtdID);
		event.addParameter("xpath", xpath);
		event.addParameter("newContent", newContent);
		notifyResourceChangeListeners(event);
	}
	
	@Override
	public void replaceCXML(String address, String dtdID, String xpath, Node newContent)
		throws MalformedAddressException, ResourceNotFoundException,
			InvalidNodePathException, IOException {	
		IDataSourceDriver dataSource = (IDataSourceDriver) dataSourceDrivers.get(
				getProtocolFromAddress(address));
		dataSource.replaceCXML(address, dtdID, xpath, newContent);
		
		ResourceChangeEvent event = new ResourceChangeEvent(ResourceChangeEvent.E_REPLACE_CXML, address);
		event.addParameter("dtdID", dtdID);
		event.addParameter("xpath", xpath);
		event.addParameter("newContent", newContent);
		notifyResourceChangeListeners(event);
	}
	
	@Override
	public void replaceCXMLContent(String xmlResourceAddress, int beginIndex, int endIndex, String newContent)
		throws MalformedAddressException, ResourceNotFoundException,
			IndexOutOfBoundsException, IOException {
		IDataSourceDriver dataSource = (IDataSourceDriver) dataSourceDrivers.get(
				getProtocolFromAddress(xmlResourceAddress));
		// The range-based CXML edit mirrors replaceXMLContent but uses its own event type.
		dataSource.replaceCXMLContent(xmlResourceAddress, beginIndex, endIndex, newContent);
		
		ResourceChangeEvent event = new ResourceChangeEvent(ResourceChangeEvent.E_REPLACE_CXML_CONTENT, xmlResourceAddress);
		event.addParameter("beginIndex", new Integer(beginIndex));
		event.addParameter("endIndex", new Integer(endIndex));
		event.addParameter("newContent", newContent);
		notifyResourceChangeListeners(event);
	}
	
	@Override
	public boolean deleteCXML(String address, String dtdID, String xpath)
		throws MalformedAddressException, ResourceNotFoundException,
			InvalidNodePathException, IOException {
		IDataSourceDriver dataSource = (IDataSourceDriver) dataSourceDrivers.get(
				getProtocolFromAddress(address));
		// As with deleteXML, the event is sent whatever the boolean result is.
		boolean result = dataSource.deleteCXML(address, dtdID, xpath);

		ResourceChangeEvent event = new ResourceChangeEvent(ResourceChangeEvent.E_DELETE_CXML, address);
		event.addParameter("dtdID", dtdID);
		event.addParameter("xpath", xpath);
		notifyResourceChangeListeners(event);
		
		return result;
	}
	
	@Override
	public Object queryCXML(String xmlResourceAddress, String[] dtdID, String query, short returnType)
		throws MalformedAddressException, ResourceNotFoundException, 
			MalformedQueryException, IOException, InvalidTypeException {
		IDataSourceDriver dataSource = (IDataSourceDriver) dataSourceDrivers.get(
				getProtocolFromAddress(xmlResourceAddress));
		// Read-only, so no listeners are notified.
		return dataSource.queryCXML(xmlResourceAddress, dtdID, query, returnType);
	}
	
	@Override
	public String getDTD(String ID) throws MalformedAddressException, 
		ResourceNotFoundException, IOException {
		IDataSourceDriver dataSource = (IDataSourceDriver) dataSourceDrivers.get(
				getProtocolFromAddress(ID));
		return dataSource.getDTD(ID);
	}
	
	@Override
	public boolean storeDTD(String ID, String content, boolean force)
	throws MalformedAddressException, IOException {
		IDataSourceDriver dataSource = (IDataSourceDriver) dataSourceDrivers.get(
				getProtocolFromAddress(ID));
		// The event source is the DTD ID, so listeners registered under that exact ID string are
		// notified.
		boolean result = dataSource.storeDTD(ID, content, force);
		
		ResourceChangeEvent event = new ResourceChangeEvent(ResourceChangeEvent.E_STORE_DTD, ID);
		event.addParameter("content", content);
		event.addParameter("force", new Boolean(force));
		notifyResourceChangeListeners(event);
		
		return result;
	}
	
	@Override
	public ImageData getImage(String address) 
		throws MalformedAddressException, ResourceNotFoundException, IOException {
		IDataSourceDriver dataSource = (IDataSourceDriver) dataSourceDrivers.get(
				getProtocolFromAddress(address));
		// Image retrieval is delegated as is, with no event.
		return dataSource.getImage(address);
	}
	
    @Override
    public boolean storeImage(String address, URL source, boolean force) 
		throws MalformedAddressException, ResourceNotFoundException, IOException {
 		IDataSourceDriver dataSource = (IDataSourceDriver) dataSourceDrivers.get(
 				getProtocolFromAddress(address));
 		// The event records the source URL the image was stored from, not the image data.
 		boolean result = dataSource.storeImage(address, source, force);
 		
 		ResourceChangeEvent event = new ResourceChangeEvent(ResourceChangeEvent.E_STORE_IMAGE, address);
 		event.addParameter("source", source);
 		event.addParameter("force", new Boolean(force));
 		notifyResourceChangeListeners(event);
 		
 		return result;
    }
    
	@Override
	public ResourceList getCollectionContents(String collectionAddress)
		throws MalformedAddressException, ResourceNotFoundException,
			IOException {
		IDataSourceDriver dataSource = (IDataSourceDriver) dataSourceDrivers.get(
				getProtocolFromAddress(collectionAddress));
		// Listing a collection reads only, so no event is sent.
		return dataSource.getCollectionContents(collectionAddress);
	}
	
	@Override
	public ResourceList scanCollection(String address, Pattern pattern, boolean includeCollections)
		throws MalformedAddressException, ResourceNotFoundException,
			IOException {
		IDataSourceDriver dataSource = (IDataSourceDriver) dataSourceDrivers.get(
				getProtocolFromAddress(address));
		// Pattern matching and recursion rules belong to the driver; this method only selects the
		// driver.
		return dataSource.scanCollection(address, pattern, includeCollections);
	}
	
	@Override
	public BufferedInputStream getInputStream(String address)
		throws MalformedAddressException, ResourceNotFoundException,
			IOException {
		IDataSourceDriver dataSource = (IDataSourceDriver) dataSourceDrivers.get(
				getProtocolFromAddress(address));
		// The returned stream is the driver's, and the caller must close it.
		return dataSource.getInputStream(address);
	}
	
	@Override
	public BufferedOutputStream getOutputStream(String address)
		throws MalformedAddressException, ResourceNotFoundException,
			IOException {
		IDataSourceDriver dataSource = (IDataSourceDriver) dataSourceDrivers.get(
				getProtocolFromAddress(address));
		// Writes made through this stream bypass the factory, so no ResourceChangeEvent is sent
		// for them.
		return dataSource.getOutputStream(address);	
	}
	
	@Override
	public BufferedOutputStream getOutputStream(String address, boolean append)
		throws MalformedAddressException, ResourceNotFoundException,
			IOException {
		IDataSourceDriver dataSource = (IDataSourceDriver) dataSourceDrivers.get(
				getProtocolFromAddress(address));
		// The append flag is passed through; as with the overload above, writes through the stream
		// are not reported.
		return dataSource.getOutputStream(address, append);	
	}
	
	@Override
	public String getPersistentProperty(String address, QualifiedName key)
		throws MalformedAddressException, ResourceNotFoundException,
			IOException {
		IDataSourceDriver dataSource = (IDataSourceDriver) dataSourceDrivers.get(
				getProtocolFromAddress(address));
		// Property reads use the Eclipse QualifiedName as the key and send no event.
		return dataSource.getPersistentProperty(address, key);
	}

	@Override
	public void setPersistentProperty(String address, QualifiedName key, String value)
		throws MalformedAddressException, ResourceNotFoundException,
			IOException {
		IDataSourceDriver dataSource = (IDataSourceDriver) dataSourceDrivers.get(
				getProtocolFromAddress(address));
		// Setting a property sends no event, so listeners are not told about property changes.
		dataSource.setPersistentProperty(address, key, value);
	}
	
	/**
	 * Both addresses are validated first, so a malformed or unknown address on either side throws
	 * instead of returning false.
	 */
	@Override
	public boolean renameResource(String srcAddress, String destAddress, boolean force)
		throws ResourceNotFoundException, MalformedAddressException, IOException {
		// don't allow renaming across protocols
		if (!getProtocolFromAddress(srcAddress).equals(
				getProtocolFromAddress(destAddress))) {
			return false;
		}
		else {
			IDataSourceDriver dataSource = (IDataSourceDriver) dataSourceDrivers.get(
					getProtocolFromAddress(srcAddress));
			// A successful rename sends no event, so listeners keyed by the old address are not
			// told and stay keyed there.
			return dataSource.renameResource(srcAddress, destAddress, force);
		}
	}

	@Override
	public boolean storeResource(String address, BufferedInputStream source, boolean force)
		throws MalformedAddressException,  IOException {
		IDataSourceDriver dataSource = (IDataSourceDriver) dataSourceDrivers.get(
				getProtocolFromAddress(address));
		// The caller's input stream is passed to the driver; the driver's result is returned only
		// after listeners have run.
		boolean result = dataSource.storeResource(address, source, force);
		
		ResourceChangeEvent event = new ResourceChangeEvent(ResourceChangeEvent.E_STORE_RESOURCE, address);
		// The event holds the same stream object that was handed to the driver, along with the
		// force flag.
		event.addParameter("source", source);
		event.addParameter("force", new Boolean(force));
		notifyResourceChangeListeners(event);

		return result;
	}		
}

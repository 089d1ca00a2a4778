package edu.torrirex.rch.ept.data;

import java.util.Hashtable;

/**
 * This class defines an event that happens when a resource in a repository
 * is changed.  Listeners can get the exact change via the getType() and
 * getParameter(String) methods.
 * 
 * @see IResourceChangeListener
 */
public class ResourceChangeEvent {
	
	/**
	 * A collection was created.
	 */
	public static final short E_CREATE_COLLECTION = 1;
	
	/**
	 * A collection was deleted.
	 */
	public static final short E_DELETE_COLLECTION = 2;
	
	/**
	 * A resource was deleted.
	 */
	public static final short E_DELETE_RESOURCE = 3;
	
	/**
	 * The content of a resource was stored.
	 */
	public static final short E_STORE_RESOURCE = 4;
	
	/**
	 * The content of a text resource was stored.
	 */
	public static final short E_STORE_TEXT = 10;
	
	/**
	 * Content in a text resource was inserted.
	 */
	public static final short E_INSERT_TEXT = 11;
	
	/**
	 * Content in a text resource was replaced.
	 */
	public static final short E_REPLACE_TEXT = 12;
	
	/**
	 * The content of an XML document resource was stored.
	 */
	public static final short E_STORE_XML = 21;
	
	/**
	 * Content in an XML document resource was inserted.
	 */
	public static final short E_INSERT_XML = 22;
	
	/**
	 * An XML node was replaced in an XML document resource.
	 */
	public static final short E_REPLACE_XML = 23;
	
	/**
	 * The content in an XML document resource was replaced.
	 */
	public static final short E_REPLACE_XML_CONTENT = 24;
	
	/**
	 * An XML node was deleted in an XML document resource.
	 */
	public static final short E_DELETE_XML = 25;
	
	/**
	 * The content of a DTD document resource was stored.
	 */
	public static final short E_STORE_DTD = 31;
	
	/**
	 * The content of an image document resource was stored.
	 */
	public static final short E_STORE_IMAGE = 41;
	
	/**
	 * The concurrent XML content was stored to an XML document
	 * resource.
	 */
	public static final short E_STORE_CXML = 51;
	
	/**
	 * Concurrent XML content was inserted into an XML document
	 * resource.
	 */
	public static final short E_INSERT_CXML = 52;
	
	/**
	 * Concurrent XML content was replaced in an XML document
	 * resource.
	 */
	public static final short E_REPLACE_CXML = 53;
	
	/**
	 * Concurrent XML content was replaced with text in an XML
	 * document resource.
	 */
	public static final short E_REPLACE_CXML_CONTENT = 54;
	
	/**
	 * Concurrent XML content was deleted from an XML
	 * document resource.
	 */
	public static final short E_DELETE_CXML = 55;
	
	
	/**
	 * Type codes are grouped by resource kind: 1 to 4 general, 10s text, 20s XML, 30s DTD, 40s
	 * image, 50s concurrent XML. New codes should keep to their kind's range.
	 */
	private short type;
	private String source;
	/**
	 * Parameter keys depend on the event type. Hashtable rejects a null name or value with
	 * NullPointerException.
	 */
	private Hashtable parameters;
	
	
	/**
	 * Create a new resource change event.
	 * 
	 * @param type The type of change.
	 * @param source The source of the resource being changed.  This should be the
	 * addressed of the resource being changed.
	 */
	public ResourceChangeEvent(short type, String source) {
		this.type = type;
		this.source = source;
		parameters = new Hashtable();
	}
	
	/**
	 * Gets the type of the event.
	 * 
	 * @return The type of the event.
	 */
	public short getType() {
		return type;
	}
	
	/**
	 * Sets the type of the event.
	 * 
	 * @param type The type of the event.
	 */
	protected void setType(short type) {
		this.type = type;
	}
	
	/**
	 * Gets the source of the event.
	 * 
	 * @return The source of the event.
	 */
	public String getSource() {
		return source;
	}
	
	/**
	 * Sets the source of the event.
	 * 
	 * @param source The source of the event.
	 */
	protected void setSource(String source) {
		// The setters are protected, so only this package and subclasses can change an event after
		// it is created.
		this.source = source;
	}
	
	/**
	 * Adds a parameter to the event.  Because the parameters can vary
	 * for each type of event (and may not exist for all types of event),
	 * they are kept as a hash table instead of an array.
	 * 
	 * @param name The name of the parameter.
	 * @param value The value of the parameter.
	 */
	protected void addParameter(String name, Object value) {
		parameters.put(name, value);
	}
	
	/**
	 * Gets a parameter from the event.
	 * 
	 * @param name The name of the parameter.
	 * @return The value of the parameter.
	 */
	public Object getParameter(String name) {
		// Returns null when the event carries no parameter with that name.
		return parameters.get(name);
	}
	
}

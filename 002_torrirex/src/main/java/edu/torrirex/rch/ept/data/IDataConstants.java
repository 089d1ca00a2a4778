package edu.torrirex.rch.ept.data;

/**
 * Interface for constants needed by the data layer.  These constants should not
 * be needed or used by classes outside of the data layer.  They are declared as
 * <code>public</code> in case they are needed.
 */
public interface IDataConstants {
	
	/**
	 * The plug-in identifier equals this package name.
	 */
	public static final String PLUGIN_ID = "edu.torrirex.rch.ept.data";
	/**
	 * The plug-in identifier followed by a dot, used to build qualified names such as
	 * "edu.torrirex.rch.ept.data.x".
	 */
	public static final String PREFIX = PLUGIN_ID + ".";
	
	/**
	 * Element and attribute names for driver and address selector contributions. Changing one
	 * stops existing declarations that use the old name from being matched.
	 */
	public static final String TAG_DATA_SOURCE_DRIVER = "dataSourceDriver";
	public static final String TAG_ADDRESS_SELECTOR = "addressSelector";
	public static final String ATT_CLASS = "class";
	public static final String ATT_WIZARD_CLASS = "wizardclass";
	public static final String ATT_NAME = "name";
	public static final String ATT_PROTOCOL = "protocol";
	
	/**
	 * A plain key, not built from PREFIX.
	 */
	public static final String PP_DATA_SOURCE_DRIVER_EXTENSIONS = "dataSourceDriverExtensions";
	
	/**
	 * The protocol separator used in the address of a resource.
	 */
	public static final String SEP_PROTOCOL = "://";
	
	/**
	 * The major separator used in the address of a resource.  This is currently "/"
	 * 
	 * @see #SEP_MINOR
	 */
	public static final String SEP_MAJOR = "/";
	
	/**
	 * The minor separator used in the address of a resource.  This is currently ":"
	 * 
	 * @see #SEP_MAJOR
	 */
	public static final String SEP_MINOR = ":";
	
	/**
	 * The separator between the end of the file's name and the file's extension.
	 * This is currently "."
	 * 
	 * @see #EXT_COLLECTION
	 * @see #EXT_TEXT
	 * @see #EXT_XML
	 * @see #EXT_DTD
	 * @see #EXT_IMAGE
	 */
	public static final String SEP_EXTENSION = ".";
	
	/**
	 * The extension for a collection.  There is no extension for collections.  This
	 * is provided as a reminder to check for collections whether they had an extension
	 * or not.
	 * 
	 * @see #EXT_TEXT
	 * @see #EXT_XML
	 * @see #EXT_DTD
	 * @see #EXT_IMAGE
	 * @see #SEP_EXTENSION
	 */
	public static final String EXT_COLLECTION = "";
	
	/**
	 * The extensions for a text file.  These are the extensions that are valid and
	 * will be used to determine the type of a resource. <b>Extensions in this array
	 * must be specified in upper case to simplify case insensitive lookups.</b>
	 * 
	 * @see #EXT_COLLECTION
	 * @see #EXT_XML
	 * @see #EXT_DTD
	 * @see #EXT_IMAGE
	 * @see #SEP_EXTENSION
	 */
	public static final String[] EXT_TEXT = { "TXT" };
	
	/**
	 * The extensions for an XML file.  These are the extensions that are valid and
	 * will be used to determine the type of a resource. <b>Extensions in this array
	 * must be specified in upper case to simplify case insensitive lookups.</b>
	 * 
	 * @see #EXT_COLLECTION
	 * @see #EXT_TEXT
	 * @see #EXT_DTD
	 * @see #EXT_IMAGE
	 * @see #SEP_EXTENSION
	 */
	public static final String[] EXT_XML = { "XML" };
	
	/**
	 * The extensions for a DTD (Document Type Definition) file.  These are the
	 * extensions that are valid and will be used to determine the type of a
	 * resource. <b>Extensions in this array must be specified in upper case to
	 * simplify case insensitive lookups.</b>
	 * 
	 * @see #EXT_COLLECTION
	 * @see #EXT_TEXT
	 * @see #EXT_XML
	 * @see #EXT_IMAGE
	 * @see #SEP_EXTENSION
	 */
	public static final String[] EXT_DTD = { "DTD" };
	
	/**
	 * The extensions for an image file.  These are the extensions that are valid
	 * and will be used to determine the type of a resource. <b>Extensions in this
	 * array must be specified in upper case to simplify case insensitive lookups.</b>
	 * 
	 * @see #EXT_COLLECTION
	 * @see #EXT_TEXT
	 * @see #EXT_XML
	 * @see #EXT_DTD
	 * @see #SEP_EXTENSION
	 */
	public static final String[] EXT_IMAGE = { "BMP", "JPG", "JPEG", "GIF", "TIFF" };
	
	/**
	 * The default protocol used by the internal file system driver.
	 */
	static final String DEFAULT_FILESYSTEM_DRIVER_PROTOCOL = "file";
	
}

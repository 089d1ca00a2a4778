package edu.torrirex.rch.ept.data;

import edu.torrirex.rch.ept.data.ui.FileAddressSelector;
import edu.torrirex.rch.ept.data.ui.IAddressSelector;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.UserDefinedFileAttributeView;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.dom4j.Branch;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.InvalidXPathException;
import org.dom4j.Node;
import org.dom4j.XPathException;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.ImageData;

/**
 * The internal driver for the local file system. The path of an address is what follows the
 * protocol, so "file:///tmp/a.txt" names /tmp/a.txt and "file://a.txt" names a.txt under the
 * working folder. Collections are folders, and their addresses in listings end with "/". Text is
 * read and written as UTF-8. The driver fires no change events; DataFactory does that.
 * 
 * @see DataFactory
 * @see IDataConstants#DEFAULT_FILESYSTEM_DRIVER_PROTOCOL
 */
public class FileSystemDriver extends DataSourceDriver {

	/**
	 * Gets the file an address names.
	 * 
	 * @param address The address of the resource.
	 * @return The file at the path of the address.
	 * @throws MalformedAddressException If the address has no protocol or no path.
	 */
	private File file(String address) throws MalformedAddressException {
		// An address with nothing after the protocol names no file and is refused.
		String path = stripProtocolFromAddress(address);
		if (path.length() == 0) {
			throw new MalformedAddressException(address);
		}
		return new File(path);
	}

	/**
	 * A file can be written when it is a writable file, or when it is absent and its folder is
	 * writable.
	 */
	private static boolean writable(File f) {
		// getAbsoluteFile comes first because a bare name such as "a.txt" has no parent of its
		// own, and getParentFile would give null.
		File parent = f.getAbsoluteFile().getParentFile();
		// An existing folder is never writable as a file. An absent file needs an existing,
		// writable folder, since nothing here creates missing folders.
		return f.exists() ? f.isFile() && f.canWrite() : parent != null && parent.isDirectory() && parent.canWrite();
	}

	/**
	 * Writes the bytes to the file, replacing its contents.
	 * 
	 * @return <code>false</code> if the file cannot be written.
	 */
	private static boolean store(File f, InputStream in) throws IOException {
		// Checking first turns a missing folder or a read-only target into false instead of an
		// exception from Files.copy.
		if (!writable(f)) {
			return false;
		}
		// Files.copy does not close the stream; whoever opened it closes it.
		Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return true;
	}

	private boolean store(String address, String text) throws MalformedAddressException, IOException {
		return store(file(address), new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
	}

	private String read(String address) throws MalformedAddressException, ResourceNotFoundException, IOException {
		InputStream in = getInputStream(address);
		try {
			// Malformed UTF-8 bytes become replacement characters instead of failing.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

	/**
	 * Removes count characters at offset from the text at the address and inserts the text
	 * before offset.
	 * 
	 * @throws InsufficientPermissionException If the file cannot be written.
	 */
	private void splice(String address, int offset, int count, String text) throws MalformedAddressException,
			ResourceNotFoundException, IOException {
		// The file is read before the arguments are checked, so a missing file reports
		// ResourceNotFoundException even when the range is also bad.
		String old = read(address);
		if (text == null) {
			throw new NullPointerException("text must not be null; use \"\"");
		}
		// Offsets count UTF-16 chars of the decoded text, not bytes. For "abcdef", offset 2, count
		// 3 and "X" give "abXf"; offset 6 with count 0 appends.
		if (offset < 0 || count < 0 || offset + count > old.length()) {
			throw new IndexOutOfBoundsException("offset " + offset + ", count " + count + ", length " + old.length());
		}
		if (!store(address, old.substring(0, offset) + text + old.substring(offset + count))) {
			throw new InsufficientPermissionException(address);
		}
	}

	public boolean canRead(String address) throws MalformedAddressException, IOException {
		return file(address).canRead();
	}

	/**
	 * An absent file can be written when its folder can.
	 */
	public boolean canWrite(String address) throws MalformedAddressException, IOException {
		return writable(file(address));
	}

	/**
	 * Deletes a file or an empty folder.
	 */
	public boolean deleteResource(String address) throws MalformedAddressException, IOException {
		return file(address).delete();
	}

	/**
	 * A missing, unreadable or folder resource gives ResourceNotFoundException.
	 */
	public BufferedInputStream getInputStream(String address) throws MalformedAddressException,
			ResourceNotFoundException, IOException {
		try {
			// FileInputStream raises FileNotFoundException for a missing file, a folder or a file
			// it may not read, and all three map to ResourceNotFoundException.
			return new BufferedInputStream(new FileInputStream(file(address)));
		} catch (FileNotFoundException e) {
			throw new ResourceNotFoundException(address + ": " + e.getMessage());
		}
	}

	public BufferedOutputStream getOutputStream(String address) throws MalformedAddressException,
			ResourceNotFoundException, IOException {
		return getOutputStream(address, false);
	}

	/**
	 * An absent file is created; a missing folder or a file that cannot be opened gives
	 * ResourceNotFoundException.
	 */
	public BufferedOutputStream getOutputStream(String address, boolean append) throws MalformedAddressException,
			ResourceNotFoundException, IOException {
		try {
			// With append the existing bytes are kept and writing starts after them; without it
			// the file is truncated on opening.
			return new BufferedOutputStream(new FileOutputStream(file(address), append));
		} catch (FileNotFoundException e) {
			throw new ResourceNotFoundException(address + ": " + e.getMessage());
		}
	}

	/**
	 * Gets the workspace file at a location.
	 * 
	 * @return The workspace file, or <code>null</code> when no workspace runs or the file is not
	 *         in it.
	 */
	private static IFile workspaceFile(File f) {
		try {
			// getWorkspace throws IllegalStateException when no workspace is open, and
			// getFileForLocation gives null for a location outside every project.
			IFile file = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(new Path(f.getAbsolutePath()));
			// A location inside a project may still be unknown to the workspace; such a file falls
			// back to file attributes.
			return file != null && file.exists() ? file : null;
		} catch (IllegalStateException e) {
			return null;
		}
	}

	/**
	 * Gets the file of an existing resource.
	 * 
	 * @throws ResourceNotFoundException If nothing is at the address.
	 */
	private File existing(String address) throws MalformedAddressException, ResourceNotFoundException {
		File f = file(address);
		if (!f.exists()) {
			throw new ResourceNotFoundException(address);
		}
		return f;
	}

	private static UserDefinedFileAttributeView attributes(File f) throws IOException {
		// null means the file store has no user-defined attributes. It is raised as IOException so
		// that callers can tell an unsupported file system from a missing property.
		UserDefinedFileAttributeView view = Files.getFileAttributeView(f.toPath(), UserDefinedFileAttributeView.class);
		if (view == null) {
			throw new IOException("No user attributes on " + f);
		}
		return view;
	}

	/**
	 * A workspace file keeps its properties in the workspace, through its IFile (where Utils reads
	 * the "location"/"URL" property). Any other file keeps them in its user-defined file
	 * attributes, named by the qualified name's string, so they stay with the file when it is
	 * renamed. A file system without such attributes answers IOException.
	 */
	public String getPersistentProperty(String address, QualifiedName qualifiedName) throws MalformedAddressException,
			ResourceNotFoundException, IOException {
		File f = existing(address);
		IFile file = workspaceFile(f);
		if (file != null) {
			try {
				return file.getPersistentProperty(qualifiedName);
			} catch (CoreException e) {
				throw new IOException(e.getMessage(), e);
			}
		}
		UserDefinedFileAttributeView view = attributes(f);
		// The same QualifiedName always maps to the same attribute name.
		String key = qualifiedName.toString();
		if (!view.list().contains(key)) {
			return null;
		}
		// The buffer is sized to the stored value, so one read fills it.
		ByteBuffer buffer = ByteBuffer.allocate(view.size(key));
		view.read(key, buffer);
		// flip sets the limit to what was read and the position back to 0. Without it decode would
		// see no remaining bytes.
		buffer.flip();
		return StandardCharsets.UTF_8.decode(buffer).toString();
	}

	/**
	 * Stored where getPersistentProperty reads; a <code>null</code> value removes the property.
	 */
	public void setPersistentProperty(String address, QualifiedName qualifiedName, String value)
			throws MalformedAddressException, ResourceNotFoundException, IOException {
		File f = existing(address);
		IFile file = workspaceFile(f);
		if (file != null) {
			try {
				// A null value removes the workspace property as well.
				file.setPersistentProperty(qualifiedName, value);
			} catch (CoreException e) {
				throw new IOException(e.getMessage(), e);
			}
			return;
		}
		UserDefinedFileAttributeView view = attributes(f);
		String key = qualifiedName.toString();
		if (value != null) {
			// write replaces any earlier value of the attribute.
			view.write(key, StandardCharsets.UTF_8.encode(value));
		} else if (view.list().contains(key)) {
			view.delete(key);
		}
	}

	public boolean storeResource(String address, BufferedInputStream bytes, boolean overwrite)
			throws MalformedAddressException, IOException {
		File f = file(address);
		// Without overwrite an existing file is left untouched and false is returned. The stream
		// is not closed here; the caller owns it.
		return (overwrite || !f.exists()) && store(f, bytes);
	}

	/**
	 * Moves a file or folder; a move the file system refuses returns <code>false</code>.
	 */
	public boolean renameResource(String oldAddress, String newAddress, boolean overwrite)
			throws ResourceNotFoundException, MalformedAddressException, IOException {
		File from = existing(oldAddress);
		File to = file(newAddress);
		if (to.exists() && !overwrite) {
			return false;
		}
		try {
			// REPLACE_EXISTING is always passed because the overwrite decision was taken above. A
			// non-empty target folder still makes the move fail, which returns false.
			Files.move(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public String getText(String address, int offset, int count) throws MalformedAddressException,
			ResourceNotFoundException, IndexOutOfBoundsException, IOException {
		String text = read(address);
		// Unlike insertText, an empty range (count 0) is refused. For "abcdef", offset 1 and count
		// 3 give "bcd".
		if (count <= 0 || offset < 0 || offset + count > text.length()) {
			throw new IndexOutOfBoundsException("offset " + offset + ", count " + count + ", length " + text.length());
		}
		return text.substring(offset, offset + count);
	}

	/**
	 * With overwrite <code>false</code> nothing is written or created, and <code>false</code> is
	 * returned.
	 */
	public boolean storeText(String address, String text, boolean overwrite) throws MalformedAddressException,
			IOException {
		return overwrite && store(address, text);
	}

	public void insertText(String address, int offset, String text) throws MalformedAddressException,
			ResourceNotFoundException, IndexOutOfBoundsException, IOException {
		splice(address, offset, 0, text);
	}

	public void replaceText(String address, int offset, int count, String text) throws MalformedAddressException,
			ResourceNotFoundException, IndexOutOfBoundsException, IOException {
		// A count of 0 would be a plain insert, which is insertText's job, so at least one
		// character must be replaced.
		if (count <= 0) {
			throw new IndexOutOfBoundsException("count " + count);
		}
		splice(address, offset, count, text);
	}

	/**
	 * A file that is not well-formed XML gives IOException with the parser's error as its cause.
	 */
	public Document getXMLDocument(String address) throws MalformedAddressException, ResourceNotFoundException,
			IOException {
		InputStream in = getInputStream(address);
		try {
			// The file's URI is the system id, so relative DTD and entity references resolve
			// against the file's folder.
			return new SAXReader().read(in, file(address).toURI().toString());
		} catch (DocumentException e) {
			throw new IOException(address + ": " + e.getMessage(), e);
		} finally {
			in.close();
		}
	}

	/**
	 * The file's text as it is stored.
	 */
	public String getXML(String address) throws MalformedAddressException, ResourceNotFoundException, IOException {
		return read(address);
	}

	/**
	 * A plain file keeps no actions, so saveActions is ignored.
	 */
	public boolean storeXML(String address, Document xml, boolean saveActions) throws MalformedAddressException,
			IOException {
		return storeXML(address, xml, saveActions, false);
	}

	/**
	 * Written as UTF-8; without clean the nodes are written as they are, with clean the XML is
	 * indented. A plain file keeps no actions, so saveActions is ignored.
	 */
	public boolean storeXML(String address, Document xml, boolean saveActions, boolean clean)
			throws MalformedAddressException, IOException {
		File f = file(address);
		if (!writable(f)) {
			return false;
		}
		// The file is truncated on opening, before any XML is written.
		OutputStream out = new FileOutputStream(f);
		try {
			// new OutputFormat() adds no indentation or newlines. createPrettyPrint indents, trims
			// text and puts each element on its own line. Both write UTF-8.
			XMLWriter writer = new XMLWriter(out, clean ? OutputFormat.createPrettyPrint() : new OutputFormat());
			writer.write(xml);
			// XMLWriter buffers through its own writer. flush pushes the text into out before out
			// is closed, or the tail would not reach the file.
			writer.flush();
		} finally {
			out.close();
		}
		return true;
	}

	/**
	 * Finds the element at a slash path whose first step names the root element. When indexed, a
	 * step "name,i" takes the i-th child element of that name, counting from 0; any other step
	 * takes the first.
	 * 
	 * @throws InvalidNodePathException If no element is found or an index is not a number.
	 */
	private static Element find(Document doc, String path, boolean indexed) throws InvalidNodePathException {
		Element element = null;
		// split takes the separator as a regular expression. Empty steps from a leading or doubled
		// separator are skipped below.
		String[] steps = path.split(IDataConstants.SEP_MAJOR);
		for (int i = 0; i < steps.length; i++) {
			String name = steps[i];
			int index = 0;
			// Without indexing a comma stays part of the name.
			int comma = indexed ? name.indexOf(',') : -1;
			if (comma != -1) {
				try {
					// Spaces after the comma are trimmed, so "item, 2" works. A negative index
					// never counts down to 0, so it finds no element.
					index = Integer.parseInt(name.substring(comma + 1).trim());
				} catch (NumberFormatException e) {
					throw new InvalidNodePathException(path);
				}
				name = name.substring(0, comma);
			}
			if (name.length() == 0) {
				continue;
			}
			// The first named step is matched against the root element alone; later steps search
			// the current element's children.
			List children = element == null ? Collections.singletonList(doc.getRootElement()) : element.elements();
			Element next = null;
			for (Iterator it = children.iterator(); it.hasNext() && next == null;) {
				Element child = (Element) it.next();
				// index counts down only on name matches. "item,1" skips the first "item" and
				// takes the second.
				if (child.getQualifiedName().equals(name) && index-- == 0) {
					next = child;
				}
			}
			if (next == null) {
				throw new InvalidNodePathException(path);
			}
			element = next;
		}
		// A path made only of separators matches nothing and is refused.
		if (element == null) {
			throw new InvalidNodePathException(path);
		}
		return element;
	}

	private void save(String address, Document doc) throws MalformedAddressException, IOException,
			InsufficientPermissionException {
		if (!storeXML(address, doc, false)) {
			throw new InsufficientPermissionException(address);
		}
	}

	/**
	 * A copy of the node is added as the last child of the element at parentNode.
	 */
	public void insertXML(String address, String parentNode, Node node) throws MalformedAddressException,
			ResourceNotFoundException, InvalidNodePathException, IOException {
		Document doc = getXMLDocument(address);
		// A clone is added because a dom4j node has at most one parent; the caller's node stays
		// where it was.
		find(doc, parentNode, true).add((Node) node.clone());
		save(address, doc);
	}

	/**
	 * A copy of the node takes the place of the element at parentNode, which may be the root.
	 */
	public void replaceXML(String address, String parentNode, Node node) throws MalformedAddressException,
			ResourceNotFoundException, InvalidNodePathException, IOException {
		Document doc = getXMLDocument(address);
		Element old = find(doc, parentNode, false);
		// The root element has no parent element, so the document itself holds it.
		Branch parent = old.getParent() != null ? (Branch) old.getParent() : doc;
		List content = parent.content();
		// set keeps the replaced element's position among its siblings, text and comments
		// included.
		content.set(content.indexOf(old), node.clone());
		save(address, doc);
	}

	/**
	 * Replaces characters of the document's stored text, as replaceText does.
	 */
	public void replaceXMLContent(String address, int offset, int count, String text)
			throws MalformedAddressException, ResourceNotFoundException, IndexOutOfBoundsException, IOException {
		replaceText(address, offset, count, text);
	}

	/**
	 * Deleting the root element is refused, since a document needs one.
	 */
	public boolean deleteXML(String address, String node) throws MalformedAddressException,
			ResourceNotFoundException, InvalidNodePathException, IOException {
		Document doc = getXMLDocument(address);
		Element element = find(doc, node, false);
		if (element.isRootElement()) {
			return false;
		}
		element.detach();
		return storeXML(address, doc, false);
	}

	/**
	 * The query is an XPath expression over the document. RT_NODELIST gives the selected nodes (or
	 * the value of an expression that selects none), RT_STRINGS their string values, and
	 * RT_DOCUMENT a new document whose root element "results" holds a copy of each selected
	 * element and the string value of anything else.
	 */
	public Object queryXML(String address, String query, short returnType) throws MalformedAddressException,
			ResourceNotFoundException, MalformedQueryException, IOException, InvalidTypeException {
		// The type is checked before the file is read.
		if (returnType != RT_DOCUMENT && returnType != RT_NODELIST && returnType != RT_STRINGS) {
			throw new InvalidTypeException("Unknown return type " + returnType);
		}
		List nodes;
		try {
			// A malformed expression gives InvalidXPathException and a failing evaluation
			// XPathException. They are separate unchecked types, and both become
			// MalformedQueryException.
			nodes = getXMLDocument(address).selectNodes(query);
		} catch (InvalidXPathException e) {
			throw new MalformedQueryException(e.getMessage());
		} catch (XPathException e) {
			throw new MalformedQueryException(e.getMessage());
		}
		if (returnType == RT_NODELIST) {
			return nodes;
		}
		// String values are built for RT_DOCUMENT too, where every item that is not an element is
		// added as text.
		String[] strings = new String[nodes.size()];
		Document result = DocumentHelper.createDocument(DocumentHelper.createElement("results"));
		for (int i = 0; i < strings.length; i++) {
			Object item = nodes.get(i);
			strings[i] = item instanceof Node ? ((Node) item).getStringValue() : String.valueOf(item);
			if (returnType == RT_DOCUMENT && item instanceof Element) {
				// createCopy gives a detached copy, since an element that already has a parent
				// cannot be added to another.
				result.getRootElement().add(((Element) item).createCopy());
			} else if (returnType == RT_DOCUMENT) {
				result.getRootElement().addText(strings[i]);
			}
		}
		return returnType == RT_STRINGS ? (Object) strings : result;
	}

	/**
	 * A plain file keeps no concurrent-XML version data, so this always answers <code>null</code>.
	 */
	public String getCXML(String address, String[] node) throws MalformedAddressException,
			ResourceNotFoundException, IOException {
		return null;
	}

	/**
	 * A plain file cannot keep concurrent XML, so the store is refused: nothing is written and
	 * <code>false</code> is returned.
	 */
	public boolean storeCXML(String address, String[] node, String cxml, boolean overwriteChildren)
			throws MalformedAddressException, IOException {
		return false;
	}

	/**
	 * Without version data the node is inserted into the plain XML: a copy goes after the first
	 * child element named afterNode of the element at parentNode, or last when there is none.
	 */
	public void insertCXML(String address, String parentNode, String afterNode, Node node)
			throws MalformedAddressException, ResourceNotFoundException, InvalidNodePathException, IOException {
		Document doc = getXMLDocument(address);
		Element parent = find(doc, parentNode, false);
		// element() gives the first child element of that name, or null. A null or unmatched
		// afterNode appends the copy at the end.
		Element after = afterNode == null ? null : parent.element(afterNode);
		List content = parent.content();
		// Positions count within content(), so text and comments count too. The copy goes right
		// after afterNode.
		content.add(after == null ? content.size() : content.indexOf(after) + 1, node.clone());
		save(address, doc);
	}

	/**
	 * Without version data the node replaces the child element oldNode of parentNode in the plain
	 * XML, as replaceXML does; "#document" replaces the root element.
	 */
	public void replaceCXML(String address, String parentNode, String oldNode, Node node)
			throws MalformedAddressException, ResourceNotFoundException, InvalidNodePathException, IOException {
		// For "#document" the path is just the root's name, which find matches against the root
		// element. replaceXML then reads the document a second time.
		replaceXML(address, "#document".equals(oldNode) ? getXMLDocument(address).getRootElement().getQualifiedName()
				: parentNode + IDataConstants.SEP_MAJOR + oldNode, node);
	}

	/**
	 * Without version data the child element node of parentNode is deleted from the plain XML, as
	 * deleteXML does.
	 */
	public boolean deleteCXML(String address, String parentNode, String node) throws MalformedAddressException,
			ResourceNotFoundException, InvalidNodePathException, IOException {
		return deleteXML(address, parentNode + IDataConstants.SEP_MAJOR + node);
	}

	/**
	 * Without version data this replaces characters of the document's stored text, as
	 * replaceXMLContent does.
	 */
	public void replaceCXMLContent(String address, int offset, int count, String text)
			throws MalformedAddressException, ResourceNotFoundException, IndexOutOfBoundsException, IOException {
		replaceXMLContent(address, offset, count, text);
	}

	/**
	 * Without version data the query runs over the plain document, as queryXML does; the node
	 * array is not used.
	 */
	public Object queryCXML(String address, String[] node, String query, short returnType)
			throws MalformedAddressException, ResourceNotFoundException, MalformedQueryException, IOException,
			InvalidTypeException {
		return queryXML(address, query, returnType);
	}

	/**
	 * The DTD's text as it is stored.
	 */
	public String getDTD(String address) throws MalformedAddressException, ResourceNotFoundException, IOException {
		return read(address);
	}

	/**
	 * Writes the DTD's text, replacing any file there. A plain file keeps no actions, so
	 * saveActions is ignored.
	 */
	public boolean storeDTD(String address, String dtd, boolean saveActions) throws MalformedAddressException,
			IOException {
		return store(address, dtd);
	}

	/**
	 * A file in no format SWT reads gives IOException.
	 */
	public ImageData getImage(String address) throws MalformedAddressException, ResourceNotFoundException,
			IOException {
		InputStream in = getInputStream(address);
		try {
			return new ImageData(in);
		} catch (SWTException e) {
			throw new IOException(address + ": " + e.getMessage(), e);
		} finally {
			in.close();
		}
	}

	/**
	 * Copies the bytes at the URL into the file, replacing any file there. A plain file keeps no
	 * actions, so saveActions is ignored.
	 */
	public boolean storeImage(String address, URL source, boolean saveActions) throws MalformedAddressException,
			ResourceNotFoundException, IOException {
		// The address is checked before the source is opened, so a malformed address opens no
		// connection.
		File f = file(address);
		InputStream in;
		try {
			in = source.openStream();
		} catch (FileNotFoundException e) {
			// Only FileNotFoundException is mapped. Other failures to open the URL pass on as
			// IOException.
			throw new ResourceNotFoundException(source.toString());
		}
		try {
			return store(f, in);
		} finally {
			in.close();
		}
	}

	public boolean isCollection(String address) throws MalformedAddressException, IOException {
		return file(address).isDirectory();
	}

	/**
	 * Creates the folder and any missing parent folders; <code>false</code> if it exists.
	 */
	public boolean createCollection(String address) throws MalformedAddressException, IOException {
		return file(address).mkdirs();
	}

	/**
	 * A folder is deleted with all it holds.
	 */
	public boolean deleteCollection(String address, boolean force) throws MalformedAddressException, IOException {
		File f = file(address);
		// Without force only a folder is deleted. With force a plain file at the address is
		// deleted too.
		return (force || f.isDirectory()) && delete(f);
	}

	/**
	 * Deletes a file, or a folder with its contents; a symbolic link is deleted, not followed.
	 */
	private static boolean delete(File f) {
		// A link is not listed, so a link to a folder is removed without touching what it points
		// to. listFiles gives null for a plain file, which then goes straight to delete.
		File[] children = Files.isSymbolicLink(f.toPath()) ? null : f.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			// A child that cannot be deleted leaves the folder non-empty, and the final delete
			// then answers false.
			delete(children[i]);
		}
		return f.delete();
	}

	public ResourceList getCollectionContents(String address) throws MalformedAddressException,
			ResourceNotFoundException, IOException {
		return list(address, null, false);
	}

	/**
	 * Lists the resources whose name contains a match of the pattern (Matcher.find), folders
	 * included; recursive scans do not follow symbolic links.
	 */
	public ResourceList scanCollection(String address, Pattern searchPattern, boolean recursive)
			throws MalformedAddressException, ResourceNotFoundException, IOException {
		return list(address, searchPattern, recursive);
	}

	/**
	 * Lists a folder.
	 * 
	 * @param pattern Names to keep, or <code>null</code> to keep all.
	 * @throws DirectoryNotFoundException If the address is not a folder.
	 */
	private ResourceList list(String address, Pattern pattern, boolean recursive) throws MalformedAddressException,
			ResourceNotFoundException {
		// listFiles gives null for a missing path, a plain file or a folder it cannot read.
		File[] children = file(address).listFiles();
		if (children == null) {
			throw new DirectoryNotFoundException(address);
		}
		String base = address.endsWith(IDataConstants.SEP_MAJOR) ? address : address + IDataConstants.SEP_MAJOR;
		ResourceList result = new ResourceList();
		for (int i = 0; i < children.length; i++) {
			File child = children[i];
			String childAddress = base + child.getName() + (child.isDirectory() ? IDataConstants.SEP_MAJOR : "");
			// The pattern sees only the name, not the path. A folder is descended into whether or
			// not its own name matches.
			if (pattern == null || pattern.matcher(child.getName()).find()) {
				result.add(new ResourceDescriptor(childAddress));
			}
			// isDirectory follows links, so a linked folder is listed with a trailing separator
			// but is never entered. This keeps a link cycle from recursing forever.
			if (recursive && child.isDirectory() && !Files.isSymbolicLink(child.toPath())) {
				result.add(list(childAddress, pattern, true));
			}
		}
		return result;
	}

	/**
	 * A new FileAddressSelector for this driver's protocol.
	 */
	public IAddressSelector getAddressSelector() {
		return new FileAddressSelector(getProtocolIdentifier());
	}
}

package edu.torrirex.rch.ept.data;

import static org.junit.Assert.*;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.SWT;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileSystemDriverTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private DataFactory factory = DataFactory.getInstance();

	@BeforeClass
	public static void registry() throws Exception {
		// JUnit runs this before any test instance exists, so the registry is installed before the
		// factory field below first touches DataFactory.
		PluginXmlRegistry.install();
	}

	private String at(String name) {
		return "file://" + new File(tmp.getRoot(), name).getPath();
	}

	private static BufferedInputStream bytes(String s) {
		return new BufferedInputStream(new ByteArrayInputStream(s.getBytes()));
	}

	/**
	 * Passes only when getText throws IndexOutOfBoundsException for this offset and count.
	 */
	private void assertOutOfBounds(String a, int offset, int count) throws Exception {
		try {
			factory.getText(a, offset, count);
			fail(offset + "," + count);
		} catch (IndexOutOfBoundsException e) {
		}
	}

	@Test
	public void textOffsetsAndOverwrite() throws Exception {
		String a = at("t.txt");
		assertFalse(factory.storeText(a, "x", false));
		assertFalse(new File(tmp.getRoot(), "t.txt").exists());
		assertTrue(factory.storeText(a, "0123456789", true));
		assertFalse(factory.storeText(a, "lost", false));
		// Replacing 3 chars at 5 ("567") with "ab" makes "01234ab89", and inserting "x" at 0 makes
		// "x01234ab89", 10 chars long.
		factory.replaceText(a, 5, 3, "ab");
		factory.insertText(a, 0, "x");
		assertEquals("x01234ab89", factory.getText(a, 0, 10));
		assertEquals("123", factory.getText(a, 2, 3));
		// A count of 0 is rejected, as is 8+3 running past the 10 chars and a negative offset.
		assertOutOfBounds(a, 0, 0);
		assertOutOfBounds(a, 8, 3);
		assertOutOfBounds(a, -1, 2);
		try {
			factory.replaceText(a, 2, 0, "y");
			fail();
		} catch (IndexOutOfBoundsException e) {
		}
	}

	@Test
	public void xmlNodePathsAndQueries() throws Exception {
		String x = at("d.xml");
		assertTrue(factory.storeXML(x, DocumentHelper.parseText("<r><p>a</p><p>b</p></r>"), false));
		// ",1" picks the second p (from 0), so q goes after "b"; the plain "r/p" below replaces
		// the first p with s.
		factory.insertXML(x, "r/p,1", DocumentHelper.createElement("q"));
		factory.replaceXML(x, "r/p", DocumentHelper.createElement("s"));
		assertEquals("<r><s/><p>b<q/></p></r>", factory.getXMLDocument(x).getRootElement().asXML());
		assertEquals("b", ((String[]) factory.queryXML(x, "//p", IDataAccessMethods.RT_STRINGS))[0]);
		assertEquals(2, ((List) factory.queryXML(x, "/r/*", IDataAccessMethods.RT_NODELIST)).size());
		Document d = (Document) factory.queryXML(x, "//p", IDataAccessMethods.RT_DOCUMENT);
		// The RT_DOCUMENT result wraps copies of the matches in a <results> root.
		assertEquals("<results><p>b<q/></p></results>", d.getRootElement().asXML());
		assertTrue(factory.deleteXML(x, "r/s"));
		// The root element cannot be deleted; replacing it is allowed, as the end of this test
		// shows.
		assertFalse(factory.deleteXML(x, "r"));
		// After the delete only one p is left, so index 1 is past the end; x names no child, and
		// "p" does not start at the root r.
		String[] bad = { "r/p,1", "r/x", "p" };
		for (int i = 0; i < bad.length; i++) {
			try {
				factory.insertXML(x, bad[i], DocumentHelper.createElement("q"));
				fail(bad[i]);
			} catch (InvalidNodePathException e) {
			}
		}
		try {
			factory.deleteXML(x, "r/p,0");
			fail();
		} catch (InvalidNodePathException e) {
		}
		try {
			factory.queryXML(x, "//p[", IDataAccessMethods.RT_STRINGS);
			fail();
		} catch (MalformedQueryException e) {
		}
		try {
			factory.queryXML(x, "//p", (short) 7);
			fail();
		} catch (InvalidTypeException e) {
		}
		// Replacing the root path swaps the whole root element.
		factory.replaceXML(x, "r", DocumentHelper.createElement("n"));
		assertEquals("n", factory.getXMLDocument(x).getRootElement().getName());
	}

	@Test
	public void collectionsListAndScan() throws Exception {
		String dir = at("c");
		assertTrue(factory.createCollection(dir));
		factory.storeText(dir + "/b.TXT", "", true);
		factory.storeText(dir + "/a.xml", "", true);
		factory.createCollection(dir + "/sub");
		factory.storeText(dir + "/sub/c.txt", "", true);
		// Only direct children are listed, so sub/c.txt does not appear, and the order is a.xml,
		// b.TXT, sub.
		ResourceDescriptor[] list = factory.getCollectionContents(dir).toArray();
		assertEquals(3, list.length);
		// A collection's address ends with "/" but its name does not.
		assertEquals(dir + "/sub/", list[2].getAddress());
		assertEquals("sub", list[2].getName());
		short[] types = { ResourceDescriptor.R_XML, ResourceDescriptor.R_TEXT, ResourceDescriptor.R_COLLECTION };
		for (int i = 0; i < 3; i++) {
			assertEquals(types[i], list[i].getType());
		}
		Pattern txt = Pattern.compile("(?i)txt$");
		assertEquals(1, factory.scanCollection(dir, txt, false).size());
		// Without recursion only b.TXT matches; recursion adds sub/c.txt.
		assertEquals(2, factory.scanCollection(dir, txt, true).size());
		try {
			factory.getCollectionContents(dir + "/a.xml");
			fail();
		} catch (ResourceNotFoundException e) {
		}
		assertFalse(factory.deleteCollection(dir + "/a.xml", false));
		assertTrue(factory.deleteCollection(dir + "/a.xml", true));
		// The folder is deleted with false even though it still holds b.TXT and sub.
		assertTrue(factory.deleteCollection(dir, false));
		assertFalse(factory.isCollection(dir));
	}

	@Test
	public void storeAndRenameOverwriteRules() throws Exception {
		String a = at("a"), b = at("b");
		assertTrue(factory.storeResource(a, bytes("1"), false));
		// With false, an existing resource is not overwritten and keeps "1".
		assertFalse(factory.storeResource(a, bytes("2"), false));
		assertEquals("1", factory.getText(a, 0, 1));
		assertTrue(factory.storeResource(a, bytes("2"), true));
		factory.storeText(b, "b", true);
		assertFalse(factory.renameResource(a, b, false));
		// With true the rename replaces b, which now holds a's "2", and a is gone.
		assertTrue(factory.renameResource(a, b, true));
		assertEquals("2", factory.getText(b, 0, 1));
		assertFalse(factory.canRead(a));
		try {
			factory.renameResource(a, b, true);
			fail();
		} catch (ResourceNotFoundException e) {
		}
	}

	@Test
	public void changeEventsReachListener() throws Exception {
		final Vector events = new Vector();
		String a = at("e.txt");
		factory.addResourceChangeListener(a, new IResourceChangeListener() {
			public void resourceChanged(ResourceChangeEvent e) {
				events.add(e);
			}
		});
		factory.storeText(a, "x", true);
		factory.insertText(a, 1, "y");
		// The listener is registered for e.txt only, so storing other.txt adds no third event.
		factory.storeText(at("other.txt"), "z", true);
		assertEquals(2, events.size());
		assertEquals(ResourceChangeEvent.E_STORE_TEXT, ((ResourceChangeEvent) events.get(0)).getType());
		// The insert event carries the inserted text under "newContent".
		assertEquals("y", ((ResourceChangeEvent) events.get(1)).getParameter("newContent"));
	}

	@Test
	public void badAddresses() throws Exception {
		// One address has no scheme and the other has a scheme with no path.
		String[] malformed = { "/tmp/x", "file://" };
		for (int i = 0; i < malformed.length; i++) {
			try {
				factory.canRead(malformed[i]);
				fail(malformed[i]);
			} catch (MalformedAddressException e) {
			}
		}
		try {
			factory.canRead("nope://x");
			fail();
		} catch (UnknownProtocolException e) {
		}
		try {
			// The temporary folder is a collection, so it has no input stream.
			factory.getInputStream(at(""));
			fail();
		} catch (ResourceNotFoundException e) {
		}
	}

	@Test
	public void propertiesAndImages() throws Exception {
		String a = at("p.bmp");
		QualifiedName url = new QualifiedName("location", "URL");
		ImageData data = new ImageData(3, 2, 24, new PaletteData(0xFF, 0xFF00, 0xFF0000));
		ImageLoader loader = new ImageLoader();
		loader.data = new ImageData[] { data };
		File source = tmp.newFile("src.bmp");
		loader.save(source.getPath(), SWT.IMAGE_BMP);
		assertTrue(factory.storeImage(a, source.toURI().toURL(), false));
		assertEquals(3, factory.getImage(a).width);
		try {
			// A source URL that points at no file makes storeImage throw.
			factory.storeImage(a, new File(tmp.getRoot(), "none").toURI().toURL(), false);
			fail();
		} catch (ResourceNotFoundException e) {
		}
		assertNull(factory.getPersistentProperty(a, url));
		factory.setPersistentProperty(a, url, "http://x/y.png");
		assertEquals("http://x/y.png", factory.getPersistentProperty(a, url));
		// Setting a property to null removes it, so reading it gives null again.
		factory.setPersistentProperty(a, url, null);
		assertNull(factory.getPersistentProperty(a, url));
		try {
			factory.getPersistentProperty(at("none"), url);
			fail();
		} catch (ResourceNotFoundException e) {
		}
	}
}

/*
 * Tests that a GeneralAddressSelector in a shell offers "file" as its first protocol and reports
 * the address built from the typed text to its listeners, first as an absolute address and then
 * relative to a root. Its Combo and Text are reached by searching the shell's widget tree.
 */
package edu.torrirex.rch.ept.data.ui;

import static org.junit.Assert.*;

import edu.torrirex.rch.ept.data.PluginXmlRegistry;

import java.util.Vector;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

public class FileAddressSelectorTest {

	/**
	 * Searches depth-first, checking the control before its children, and returns the first match
	 * or null; a control that is not a Composite has no children to search.
	 */
	private static Control find(Control c, Class type) {
		if (type.isInstance(c)) {
			return c;
		}
		Control[] children = c instanceof Composite ? ((Composite) c).getChildren() : new Control[0];
		for (int i = 0; i < children.length; i++) {
			Control found = find(children[i], type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void generalSelectorAnswersFileAddresses() throws Exception {
		// The registry must be in place before DataFactory is first used.
		PluginXmlRegistry.install();
		Shell shell = new Shell(Display.getDefault());
		try {
			GeneralAddressSelector selector = new GeneralAddressSelector(shell);
			selector.setAbsolute();
			final Vector seen = new Vector();
			selector.addAddressListener(new IAddressListener() {
				public void addressChanged(IAddressSelector source) {
					seen.add(source.getAddress());
				}
			});
			assertEquals("file", ((Combo) find(shell, Combo.class)).getItem(0));
			Text text = (Text) find(shell, Text.class);
			// The listener runs as soon as the text changes, so the last address it saw is the new
			// one.
			text.setText("/tmp/a.txt");
			assertEquals("file:///tmp/a.txt", seen.lastElement());
			selector.setRelative("file:///tmp/r/");
			text.setText("b.txt");
			assertEquals("file:///tmp/r/b.txt", seen.lastElement());
			// The root comes back without the trailing slash it was given.
			assertEquals("file:///tmp/r", selector.getRoot());
		} finally {
			// Disposing in finally closes the shell even when an assertion fails.
			shell.dispose();
		}
	}
}

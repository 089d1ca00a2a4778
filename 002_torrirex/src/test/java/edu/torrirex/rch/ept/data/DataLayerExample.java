package edu.torrirex.rch.ept.data;

import edu.torrirex.rch.ept.data.ui.GeneralAddressSelector;
import edu.torrirex.rch.ept.data.ui.IAddressListener;
import edu.torrirex.rch.ept.data.ui.IAddressSelector;

import java.util.Arrays;

import org.dom4j.DocumentHelper;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * The data layer's example. It does the host's part (an extension registry from 002's
 * plugin.xml), then through DataFactory stores and reads back a text and an XML resource with a
 * change listener registered, lists a folder with the type of each resource, and opens a shell with
 * a GeneralAddressSelector that prints each address chosen in it.
 * 
 * Arguments: text address, XML address, folder address, and optionally the seconds after which
 * the shell closes by itself, e.g. "file:///tmp/dl/note.txt file:///tmp/dl/note.xml file:///tmp/dl 30".
 */
public class DataLayerExample {

	/**
	 * Indexed by getType() + 1, so a type must lie in -1..4.
	 */
	private static final String[] TYPES = { "unknown", "collection", "text", "XML", "DTD", "image" };

	public static void main(String[] args) throws Exception {
		// Exit code 2 signals wrong usage before anything is touched.
		if (args.length < 3) {
			System.err.println("usage: DataLayerExample TEXT-ADDRESS XML-ADDRESS FOLDER-ADDRESS [SECONDS]");
			System.exit(2);
		}
		// Must run before DataFactory is first used, because the factory loads its drivers only
		// once.
		PluginXmlRegistry.install();
		DataFactory factory = DataFactory.getInstance();
		String text = args[0], xml = args[1], folder = args[2];

		IResourceChangeListener listener = new IResourceChangeListener() {
			public void resourceChanged(ResourceChangeEvent e) {
				System.out.println("event " + e.getType() + " on " + e.getSource());
			}
		};
		// Listeners are added before the stores so that their events are printed.
		factory.addResourceChangeListener(text, listener);
		factory.addResourceChangeListener(xml, listener);
		factory.createCollection(folder);

		factory.storeText(text, "Hello, world", true);
		factory.replaceText(text, 7, 5, "data layer");
		System.out.println("text: " + factory.getText(text, 0, 17));

		factory.storeXML(xml, DocumentHelper.parseText("<notes><note>first</note></notes>"), false);
		// The path "notes" is the root, so the second note becomes its last child.
		factory.insertXML(xml, "notes", DocumentHelper.createElement("note").addText("second"));
		System.out.println("xml: " + factory.getXML(xml));
		String[] notes = (String[]) factory.queryXML(xml, "/notes/note", IDataAccessMethods.RT_STRINGS);
		System.out.println("notes: " + Arrays.asList(notes));

		ResourceDescriptor[] contents = factory.getCollectionContents(folder).toArray();
		System.out.println("contents of " + folder + ":");
		for (int i = 0; i < contents.length; i++) {
			System.out.println("  " + TYPES[contents[i].getType() + 1] + "\t" + contents[i].getName());
		}

		Display display = new Display();
		final Shell shell = new Shell(display);
		shell.setText("Choose an address");
		shell.setLayout(new FillLayout());
		GeneralAddressSelector selector = new GeneralAddressSelector(shell);
		selector.setAbsolute();
		selector.addAddressListener(new IAddressListener() {
			public void addressChanged(IAddressSelector source) {
				System.out.println("address: " + source.getAddress());
			}
		});
		shell.setSize(500, 80);
		shell.open();
		if (args.length > 3) {
			// The argument is in seconds and timerExec takes milliseconds; closing the shell ends
			// the loop below.
			display.timerExec(Integer.parseInt(args[3]) * 1000, new Runnable() {
				public void run() {
					shell.close();
				}
			});
		}
		// Runs until the shell is disposed, either by the user or by the timer.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		display.dispose();
	}
}

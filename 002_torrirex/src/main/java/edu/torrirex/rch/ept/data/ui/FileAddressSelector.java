package edu.torrirex.rch.ept.data.ui;

import edu.torrirex.rch.ept.data.IDataConstants;
import edu.torrirex.rch.ept.data.MalformedAddressException;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Text;

/**
 * The address selector of the local file system driver: a text field holding a path and a button
 * that browses for it, with a folder dialog when only directories are wanted and otherwise a file
 * dialog to open (OPEN) or to save (CREATE, and SAVE, which asks before overwriting). In relative
 * mode a path that is not absolute is read against the root, and browsing starts there. Listeners
 * are told of every change of the text and of the root. getAddress always answers an absolute
 * address of the driver's protocol, such as "file:///home/me/a.txt".
 */
public class FileAddressSelector implements IAddressSelector
{

	/**
	 * The protocol and its separator, such as "file://".
	 */
	private final String prefix;
	/**
	 * The path of the root, or <code>null</code> in absolute mode.
	 */
	private String root = null;
	private boolean directories = false;
	private int existenceMode = OPEN;
	/**
	 * A HashSet keeps one entry for a listener added twice, and calls listeners in no set order.
	 */
	private Set listeners = new HashSet();
	private Composite control;
	private Text text;

	/**
	 * Creates a selector whose addresses carry the given protocol.
	 * 
	 * @param protocol The protocol identifier of the driver, such as "file".
	 */
	public FileAddressSelector(String protocol)
	{
		prefix = protocol + IDataConstants.SEP_PROTOCOL;
	}

	public void addAddressListener(IAddressListener listener)
	{
		listeners.add(listener);
	}

	public void removeAddressListener(IAddressListener listener)
	{
		listeners.remove(listener);
	}

	private void fireAddressListeners()
	{
		Iterator i = listeners.iterator();
		while (i.hasNext())
		{
			((IAddressListener) i.next()).addressChanged(this);
		}
	}

	/**
	 * @throws MalformedAddressException If the root is not an address of this selector's protocol.
	 */
	public void setRelative(String root) throws MalformedAddressException
	{
		if (!root.startsWith(prefix))
		{
			throw new MalformedAddressException(root);
		}
		this.root = new File(root.substring(prefix.length())).getPath();
		// The same text now gives a different address, so listeners are told.
		fireAddressListeners();
	}

	public void setAbsolute()
	{
		root = null;
		fireAddressListeners();
	}

	public boolean isRelative()
	{
		return root != null;
	}

	/**
	 * @return The root address, or <code>null</code> in absolute mode.
	 */
	public String getRoot()
	{
		return root == null ? null : prefix + root;
	}

	public void setDirectories(boolean directories)
	{
		this.directories = directories;
	}

	public boolean isDirectories()
	{
		return directories;
	}

	public Control makeControl(Composite parent)
	{
		control = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = layout.marginHeight = 0;
		control.setLayout(layout);
		text = new Text(control, SWT.BORDER);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		text.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				fireAddressListeners();
			}
		});
		Button browse = new Button(control, SWT.PUSH);
		browse.setText("Browse...");
		browse.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				browse();
			}
		});
		return control;
	}

	/**
	 * Opens the dialog and puts the chosen path in the text field, relative to the root when it
	 * lies below it.
	 */
	private void browse()
	{
		String path;
		if (directories)
		{
			DirectoryDialog dialog = new DirectoryDialog(control.getShell());
			// In absolute mode the root is null and the dialog opens at its own default folder.
			dialog.setFilterPath(root);
			path = dialog.open();
		}
		else
		{
			// CREATE and SAVE both open a save dialog. Only SAVE asks before replacing an existing
			// file.
			FileDialog dialog = new FileDialog(control.getShell(), existenceMode == OPEN ? SWT.OPEN : SWT.SAVE);
			dialog.setOverwrite(existenceMode == SAVE);
			dialog.setFilterPath(root);
			path = dialog.open();
		}
		if (path != null)
		{
			// The separator is part of the test. Root "/home/me" shortens "/home/me/a.txt" to
			// "a.txt" but leaves "/home/meat/a.txt" whole.
			if (root != null && path.startsWith(root + File.separator))
			{
				path = path.substring(root.length() + 1);
			}
			// setText fires the modify listener, so a chosen path reaches the address listeners.
			text.setText(path);
		}
	}

	public Control getControl()
	{
		return control;
	}

	public boolean hasAddress()
	{
		// Before makeControl there is no text field, and so no address.
		return text != null && text.getText().length() > 0;
	}

	/**
	 * @return The address of the path in the text field, or <code>null</code> if it is empty.
	 */
	public String getAddress()
	{
		if (!hasAddress())
		{
			return null;
		}
		File f = new File(text.getText());
		// An absolute path in the text is kept as it is, even in relative mode.
		if (root != null && !f.isAbsolute())
		{
			f = new File(root, text.getText());
		}
		return prefix + f.getPath();
	}

	public void setExistenceMode(int mode)
	{
		existenceMode = mode;
	}

	public int getExistenceMode()
	{
		return existenceMode;
	}
}

/*
 * Wraps an AddressSelectorContainer with a read-only protocol dropdown, so the user can switch
 * protocols while entering absolute addresses. Picking an item shows that protocol's selector in
 * the container. The container's address events are forwarded to this selector's own listeners.
 * setRelative locks the dropdown to the root's protocol, and setAbsolute unlocks it.
 */
package edu.torrirex.rch.ept.data.ui;

import edu.torrirex.rch.ept.data.DataFactory;
import edu.torrirex.rch.ept.data.MalformedAddressException;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
	 The GeneralAddressSelector is intended to serve as a single address selector widget that can
	 handle protocols dynamically.  Its difference from the AddressSelectorContainer is that it
	 presents a dropdown list of protocols presently available, and displays as the protocol
	 address selector the corresponding selector therefor.
	*/
	

public class GeneralAddressSelector extends Composite implements IAddressSelector, IAddressListener
{
	/**
	 Dropdown list of the available protocols.
	 */
	
	Combo driver;
	
	/**
	 Container holding the address selector of each protocol.
	 */
	
	AddressSelectorContainer asc;
	
	/**
	 * Being a set, this ignores a listener added twice, and the order in which listeners are
	 * notified is not fixed.
	 */
	Set listeners = new HashSet();
	
	public GeneralAddressSelector(Composite parent)
	{
		super(parent, SWT.NONE);
		setLayout(new GridLayout(2, false));
		
		String[] drivers = DataFactory.getInstance().getRegisteredProtocolIdentifiers();
		// The combo is created before the container, so it takes the left cell of the two-column
		// grid.
		driver = new Combo(this, SWT.DROP_DOWN | SWT.READ_ONLY);
		for(int i = 0; i < drivers.length; i++)
		{
			// Like the container, this skips protocols without a selector, so item 0 is the
			// protocol the container shows first.
			if(DataFactory.getInstance().getAddressSelector(drivers[i]) != null)
			{
				driver.add(drivers[i]);
			}
		}
		driver.select(0);
		// The dropdown stays disabled until setAbsolute is called.
		driver.setEnabled(false);
		driver.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				// asc is assigned below, but selection events arrive only after the constructor
				// has returned.
				Combo c = (Combo) e.getSource();
				String protocol = c.getItem(c.getSelectionIndex());
				asc.displaySelector(protocol);
			}
		});
		
		asc = new AddressSelectorContainer(this);
		asc.addAddressListener(this);
		asc.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
	}

	public void addAddressListener(IAddressListener listener)
	{
		listeners.add(listener);
	}

	public void removeAddressListener(IAddressListener listener)
	{
		listeners.remove(listener);
	}

	public String getAddress()
	{
		return asc.getAddress();
	}

	public void setRelative(String root) throws MalformedAddressException
	{
		// Called first, so a malformed root throws before the dropdown changes.
		asc.setRelative(root);
		
		int sepIndex = root.indexOf("://");
		if(sepIndex >= 0)
		{
			String dsd = root.substring(0, sepIndex);
			for(int i = 0; i < driver.getItemCount(); i++)
			{
				if(dsd.equals(driver.getItem(i)))
				{
					if(driver.getSelectionIndex() != i)
					{
						driver.select(i);
						// asc already shows this protocol, so no second change event is fired
						// here.
						asc.displaySelector(dsd);
					}
					break;
				}
			}
		}
		// In relative mode the protocol is fixed by the root, so the user may not change it.
		driver.setEnabled(false);
	}

	public void setAbsolute()
	{
		driver.setEnabled(true);
		asc.setAbsolute();
	}

	public boolean isRelative()
	{
		return asc.isRelative();
	}

	public String getRoot()
	{
		return asc.getRoot();
	}

	public void setDirectories(boolean dir)
	{
		asc.setDirectories(dir);
	}

	public boolean isDirectories()
	{
		return asc.isDirectories();
	}

	public Control makeControl(Composite parent)
	{
		throw new IllegalStateException("GeneralAddressSelector.makeControl() should not be called");
	}

	public Control getControl()
	{
		return this;
	}

	public boolean hasAddress()
	{
		return asc.hasAddress();
	}

	public void addressChanged(IAddressSelector source)
	{
		// The container forwards only changes from its visible selector, plus protocol switches.
		fireAddressListeners(source);
	}

    /**
     Set the existence mode of the contained selectors.
     */
	 
    public void setExistenceMode(int mode)
    {
    	asc.setExistenceMode(mode);
    }
    
    /**
     Return the existence mode.
     @return The mode, following calls to setExistenceMode(int).
     */
    
    public int getExistenceMode()
    {
    	return asc.getExistenceMode();
    }

    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        
        // The dropdown is enabled only in absolute mode, keeping the lock set by setRelative.
        driver.setEnabled(enabled && !isRelative());
        asc.setEnabled(enabled);
    }

    private void fireAddressListeners(IAddressSelector source)
    {
        Iterator i = listeners.iterator();
        while(i.hasNext())
        {
            IAddressListener l = (IAddressListener) i.next();
            l.addressChanged(source);
        }
    }

}

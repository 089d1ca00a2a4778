package edu.torrirex.rch.ept.data.ui;

import edu.torrirex.rch.ept.data.DataFactory;
import edu.torrirex.rch.ept.data.MalformedAddressException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 The AddressSelectorContainer is a container class that holds one address selector per
 registered protocol and shows one of them at a time.
 */

class AddressSelectorContainer extends Composite implements IAddressListener, IAddressSelector
{
	/**
	 * Only the selector whose control is topControl is visible; the other selectors' controls stay
	 * in this composite, hidden.
	 */
	private StackLayout	stackLayout;
	
	/**
	 The address selectors, keyed by protocol identifier.
	 */
	
    private HashMap selectors = new HashMap();
    
    /**
     The top is the address selector that is currently selected;
     */
    
    private IAddressSelector top;
    
    /**
     * Listeners are notified when the top selector changes, or when the top selector reports an
     * address change. A listener added twice is notified twice.
     */
    private List listeners = new LinkedList();
    
    /**
     Construct an AddressSelectorContainer.  A selector is created for every registered protocol
     that provides one, and the first of them is displayed.
     */
    
    public AddressSelectorContainer(Composite parent)
    {
    	super(parent, SWT.NONE);
        
        boolean first = true;
        
        // The layout must be assigned before the loop, because displaySelector() sets
        // stackLayout.topControl.
        this.setLayout(stackLayout = new StackLayout());

        // Null identifiers and protocols without a selector are skipped. If none remain, top stays
        // null and the getters below that delegate to top throw NullPointerException.
        String ids[] = DataFactory.getInstance().getRegisteredProtocolIdentifiers();
        for(int j = 0; j < ids.length; j++)
        {
        	String id = ids[j];
        	if(id != null)
        	{
            	IAddressSelector sel = DataFactory.getInstance().getAddressSelector(id);
                if(sel != null)
                {
                	// Selectors start out in absolute mode
                	sel.setAbsolute();
            		
            		// Make the control for the selector
                	sel.makeControl(this);
                    // The container listens to every selector, but addressChanged() forwards only
                    // events from the top one.
                    sel.addAddressListener(this);
                	selectors.put(id, sel);
                    
                    // Only the first usable protocol is displayed, so top always refers to a
                    // selector in the map once any selector exists.
                    if(first)
                    {
                    	displaySelector(id);
                    	first = false;
                    }
                }
        	}
        }
    }
    
    /**
     Make an IAddressSelector the current control in the underlying stack layout.
     */
    
    public void displaySelector(String protocolId)
    {
        // An unknown protocol id changes nothing and fires no event.
        IAddressSelector sel = getSelector(protocolId);
        IAddressSelector oldTop = top;
        if(sel != null)
        {
            top = sel;
            
            stackLayout.topControl = sel.getControl();
            // Listeners fire only on a real switch; redisplaying the current selector only lays it
            // out again.
            if(top != oldTop)
            {
                fireAddressListeners(sel);
            }
            // StackLayout shows a new topControl only after the composite is laid out again.
            layout();
        }
    }
    
    /**
     Return the address selector, if any, associated with the protocol identifier.
     */
    
    IAddressSelector getSelector(String protocolId)
    {
        return (IAddressSelector) selectors.get(protocolId);
    }
    
    /**
     Set the root to display by setting selector to the appropriate subclass based on the
     protocol specification in root; then make root the address for that selector
     
     @param root Address to display
     @throws MalformedAddressException If the factory or the selector finds root malformed
     */
    
    public void setRelative(String root) throws MalformedAddressException
    {
        try
        {
            String protocol = DataFactory.getInstance().getProtocolFromAddress(root);
            IAddressSelector selector = getSelector(protocol);
            // With no selector for the protocol, the message is printed and the display and root
            // are left unchanged.
            if(selector == null)
            {
                System.err.println("WNPP.ASC.setRelative(): no selector for " + root);
                return;
            }

            // Display comes first so that the selector is already top when setRelative() runs. Any
            // change it reports is then forwarded rather than dropped by addressChanged().
            displaySelector(protocol);
            
            selector.setRelative(root);
        }
        catch(MalformedAddressException e)
        {
            System.err.println("WNPP.ASC.setRelative(): malformed address " + root);
            throw e;
        }
    }
    
    /**
     Set whether all address selectors show directories only.
     */
    
    public void setDirectories(boolean directories)
    {
    	// Applied to every selector, not just top, so switching protocols keeps the setting.
    	Iterator i = selectors.values().iterator();
    	while(i.hasNext())
    	{
			IAddressSelector sel = (IAddressSelector) i.next();
			sel.setDirectories(directories);
    	}
    }
    
    public void setAbsolute()
    {
    	Iterator i = selectors.values().iterator();
    	while(i.hasNext())
    	{
			IAddressSelector sel = (IAddressSelector) i.next();
			sel.setAbsolute();
    	}
    }
    
    /**
     Deactivate (or activate) all selectors
     */
    
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        // Each selector's control is also set explicitly, so its own enabled state matches the
        // container.
        Iterator i = selectors.values().iterator();
        while(i.hasNext())
        {
            IAddressSelector sel = (IAddressSelector) i.next();
            sel.getControl().setEnabled(enabled);
        }
    }
    
    public void addAddressListener(IAddressListener listener)
    {
        listeners.add(listener);
    }
    
    public void removeAddressListener(IAddressListener listener)
    {
        listeners.remove(listener);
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
    
    /**
     * Events from hidden selectors are ignored.
     */
    public void addressChanged(IAddressSelector source)
    {
        // Only fire address change listeners if the source selector is the top selector
        if(source == top)
        {
            fireAddressListeners(source);
        }
    }
    
    /**
     Return the address of the top selector
     */
    
    public String getAddress()
    {
        return top.getAddress();
    }
    
    /**
     Return the control, which is this container itself.
     */
    
    public Control getControl()
    {
        return this;
    }
    
    /**
     Return the root of the top selector
     */
    
    public String getRoot()
    {
        return top.getRoot();
    }
    
    /**
     Return whether an address has been selected
     */
    
    public boolean hasAddress()
    {
        return top.hasAddress();
    }
    
    /**
     Return whether the top selector shows directories only.
     */
    
    public boolean isDirectories()
    {
        return top.isDirectories();
    }
    
    public boolean isRelative()
    {
    	return top.isRelative();
    }

    public Control makeControl(Composite parent)
    {
    	// The container is its own control and is built in its constructor.
    	throw new IllegalStateException("AddressSelectorContainer.makeControl not implemented");
    }

	/**
	 Set the existence mode on all selectors.
	 
	 @param  mode	The existence mode, as one of the values OPEN, CREATE, or SAVE
	 */
	
	public void setExistenceMode(int mode)
	{
		// Every selector gets the mode, so it survives a protocol switch.
		Iterator i = selectors.values().iterator();
    	while(i.hasNext())
    	{
			IAddressSelector sel = (IAddressSelector) i.next();
			sel.setExistenceMode(mode);
    	}
	}
	
	/**
	 Return the existence mode of the top selector.
	 @return The mode, following calls to setExistenceMode(int).
	 */

	public int getExistenceMode()
	{
		return top.getExistenceMode();
	}
}
